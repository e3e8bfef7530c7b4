/*
 * Seeds one pending row per upload table through UploadTestData after a real login, then starts
 * each upload activity directly. run builds the activity, idles three seconds so its request
 * reaches the test server, and returns the trimmed text of the view that shows the answer. The
 * tests compare that text, the server's uploaded_* rows and the local table counts.
 * UploadAllDataCollection reports each step as "name : result" on its own line, so its answers are
 * matched with (?s) regular expressions.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.android.ws.NregaDialogs.DownloadDialogsTest;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** The older upload screens, started by their Intents: each sends its table to the pref url's service and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class OlderUploadScreensTest {

	private static String run(Class<? extends Activity> screen, int answer) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		TestApp.idle(3);
		return ((TextView) activity.findViewById(answer)).getText().toString().trim();
	}

	@Test
	public void eachScreenUploadsItsTableAndDeletesIt() throws Exception {
		// The uploads use the logged-in user's credentials, as
		// anAuthenticationAnswerKeepsTheIppePlans shows by changing the server-side password.
		TestApp.login("0601001001PO", "Po@12345");
		UploadTestData.measurementBook();
		UploadTestData.ippe();
		UploadTestData.workCompletion();
		UploadTestData.demand();
		UploadTestData.allocation();
		// Each seeded table holds exactly one row, so every screen should report one record.
		String done = "1 record(s) uploaded successfully";
		assertEquals(done, run(NregaUploadMeasurementBookBulkData.class, R.id.bulkUploadMeasurementBookTextViewid));
		assertEquals(done, run(UploadIppeWorkPlanningData.class, R.id.bulkUploadIppeWorkDataViewid));
		assertEquals(done, run(UploadWorkCompletion.class, R.id.bulkUploadMustRollAttendanceTextViewid));
		assertEquals(done, run(NregaUploadWorkDemandBulk.class, R.id.bulkUploadWorkDemandTextViewid));
		assertEquals(done, run(UploadWorkAllocationMaster.class, R.id.bulkUploadWorkAllocationextViewid));
		// The measurement book row carries the FinYear set in UploadTestData.measurementBook.
		assertEquals("2026-2027", TestApp.server().store.rows("uploaded_mb").get(TestApp.server().store.rows("uploaded_mb").size() - 1)
				.get("FinYear"));
		// A sum of zero means every table was emptied, including the book's activity rows in
		// multiActivityData.
		assertEquals(0, TestApp.count("NregaMeasurementBookBulkMaster") + TestApp.count("multiActivityData")
				+ TestApp.count("NregaIPPEworkPlanningTransactionData")
				+ TestApp.count("NregaWorkCompletion") + TestApp.count("NregaWorkDemandMaster") + TestApp.count("workAllocatioUploadMaster"));
	}

	@Test
	public void anAuthenticationAnswerKeepsTheIppePlans() throws Exception {
		TestApp.login("0601001001PO", "Po@12345");
		UploadTestData.ippe();
		Store store = TestApp.server().store;
		// Changing the password in the store makes the server answer AUTH001; the finally block
		// puts it back even when an assertion fails.
		store.set("user", "name", "0601001001PO", "password", "Changed@1");
		try {
			assertTrue(run(UploadIppeWorkPlanningData.class, R.id.bulkUploadIppeWorkDataViewid).contains("AUTH001"));
			assertTrue(run(UploadAllDataCollection.class, R.id.bulkUploadWorkDemandTextViewid).matches("(?s).*IPPE Data *: *AUTH001.*"));
		} finally {
			store.set("user", "name", "0601001001PO", "password", "Po@12345");
		}
		// A refused upload leaves the IPPE row in place for a later try.
		assertEquals(1, TestApp.count("NregaIPPEworkPlanningTransactionData"));
	}

	@Test
	public void allDataCollectionUploadsEveryTable() throws Exception {
		TestApp.login("0601001001PO", "Po@12345");
		// The attendance upload sends the newest stored financial year, which the assertion on
		// FINYEAR reads back from the finyear rows.
		DownloadDialogsTest.storeFinYears();
		UploadTestData.demand();
		UploadTestData.measurementBook();
		UploadTestData.allocation();
		UploadTestData.ippe();
		// Muster roll 5002, whose period starts yesterday (-1), with one present worker.
		UploadTestData.attendance("5002", "0601001001/RC/1002", -1, "CH-01-001-001-002/3|1|Mohan Lal|P");
		int attendance = TestApp.server().store.rows("uploaded_attendance").size();
		int activities = TestApp.server().store.rows("uploaded_mb_activity").size();
		String answer = run(UploadAllDataCollection.class, R.id.bulkUploadWorkDemandTextViewid);
		for (String step : new String[] {"Work Demand", "Measurement Book", "MustRoll Attendance", "Work Allocation", "IPPE Data"}) {
			assertTrue(answer, answer.matches("(?s).*" + step + " *: *1 record\\(s\\) uploaded successfully.*"));
		}
		List<Map<String, String>> sent = TestApp.server().store.rows("uploaded_attendance");
		assertEquals(attendance + 1, sent.size());
		List<Map<String, String>> years = TestApp.server().store.rows("finyear");
		assertEquals(years.get(years.size() - 1).get("value"), sent.get(sent.size() - 1).get("FINYEAR"));
		// Two more activity rows are expected because the seeded measurement book has two
		// activities, A101 and A102.
		assertEquals(activities + 2, TestApp.server().store.rows("uploaded_mb_activity").size());
		assertEquals(0, TestApp.count("NregaWorkDemandMaster") + TestApp.count("NregaMeasurementBookBulkMaster")
				+ TestApp.count("multiActivityData") + TestApp.count("workAllocatioUploadMaster")
				+ TestApp.count("NregaIPPEworkPlanningTransactionData"));
	}

	@Test
	public void allDataCollectionWithOnlyAttendanceUploadsIt() throws Exception {
		TestApp.login("0601001001PO", "Po@12345");
		DownloadDialogsTest.storeFinYears();
		UploadTestData.attendance("5002", "0601001001/RC/1002", -1, "CH-01-001-001-002/3|1|Mohan Lal|P");
		int attendance = TestApp.server().store.rows("uploaded_attendance").size();
		String answer = run(UploadAllDataCollection.class, R.id.bulkUploadWorkDemandTextViewid);
		assertTrue(answer, answer.matches("(?s).*MustRoll Attendance *: *1 record\\(s\\) uploaded successfully.*"));
		assertEquals(attendance + 1, TestApp.server().store.rows("uploaded_attendance").size());
	}
}
