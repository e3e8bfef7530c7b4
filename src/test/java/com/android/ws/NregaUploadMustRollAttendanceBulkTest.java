/*
 * Tests NregaUploadMustRollAttendanceBulk, which sends stored muster-roll closures and then
 * pending attendance as soon as it starts, with no user input. Each test seeds the local database,
 * builds the activity and idles four seconds. It then checks the rows the server stored, the
 * emptied local closure table, and the per-step result text.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.ws.NregaDialogs.DownloadDialogsTest;
import com.ey.aadhaar.domain.ZeroAttCloser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older bulk upload: the muster-roll closures (closemsr), then the day's attendance (updmsr). */
@RunWith(RobolectricTestRunner.class)
public class NregaUploadMustRollAttendanceBulkTest {

	/** Muster roll 5001 with all its workers absent, and its closure as the attendance screen stores it. */
	private static void zeroAttendanceMusterRoll() {
		// One worker marked absent; the detail read back for roll 5001 is completed with state,
		// district, year and status "Z" before it is stored as a closure row.
		UploadTestData.attendance("5001", "0601001001/WC/1001", -3, "CH-01-001-001-001/1|1|Ram Kumar|A");
		ArrayList<ZeroAttCloser> zero = UploadTestData.db().getZeroAttAndCloserDetail("5001");
		for (ZeroAttCloser closer : zero) {
			closer.setState_code("06");
			closer.setDistrict_code("0601");
			closer.setFin_year("2026-2027");
			closer.setStatus("Z");
		}
		UploadTestData.db().insertZeroAttCloserData(zero);
	}

	@Test
	public void closesTheZeroAttendanceMusterRollThenUploadsTheAttendance() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		DownloadDialogsTest.storeFinYears();
		zeroAttendanceMusterRoll();
		// The saved closure is read back, renumbered 5003 and stored again, so two closures in the
		// same district wait to be sent.
		ArrayList<ZeroAttCloser> sameDistrict = UploadTestData.db().getZeroAttAndCloserMasterSaveDataForUpload();
		sameDistrict.get(0).setMustroll_number("5003");
		UploadTestData.db().insertZeroAttCloserData(sameDistrict);
		UploadTestData.attendance("5002", "0601001001/RC/1002", -1, "CH-01-001-001-002/3|1|Mohan Lal|P");
		int attendance = TestApp.server().store.rows("uploaded_attendance").size();

		NregaUploadMustRollAttendanceBulk screen = Robolectric.buildActivity(NregaUploadMustRollAttendanceBulk.class).setup().get();
		TestApp.idle(4);

		List<Map<String, String>> closures = TestApp.server().store.rows("uploaded_msr_closure");
		// The closures arrive in the order they were stored: 5001 second to last, 5003 last.
		assertEquals("5001", closures.get(closures.size() - 2).get("MUSTERROLLNO"));
		Map<String, String> closure = closures.get(closures.size() - 1);
		assertEquals("5003", closure.get("MUSTERROLLNO"));
		// The year "2026-2027" arrives as "2627", the last two digits of each year.
		assertEquals("2627", closure.get("FINYEAR"));
		assertEquals("Z", closure.get("STATUS"));
		assertEquals(0, TestApp.count("zerAttAndCloser"));
		List<Map<String, String>> sent = TestApp.server().store.rows("uploaded_attendance");
		assertEquals(attendance + 1, sent.size());
		assertEquals("5002", sent.get(sent.size() - 1).get("MusterRollNo"));
		List<Map<String, String>> years = TestApp.server().store.rows("finyear");
		assertEquals(years.get(years.size() - 1).get("value"), sent.get(sent.size() - 1).get("FINYEAR"));
		// One result line for each upload step, with the surrounding whitespace trimmed.
		assertEquals("1 record(s) uploaded successfully\n2 record(s) uploaded successfully",
				((TextView) screen.findViewById(R.id.bulkUploadMustRollAttendanceTextViewid)).getText().toString().trim());
	}

	@Test
	public void closesTheMusterRollWhenNoAttendanceIsLeftToSend() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		zeroAttendanceMusterRoll();
		// With every attendance row marked uploaded the attendance step has nothing to send, yet
		// the closure is still uploaded and removed locally.
		UploadTestData.db().getWritableDatabase().execSQL("update nregaMusterRollAttendanceMaster set isRcrdUplded=1");
		int closures = TestApp.server().store.rows("uploaded_msr_closure").size();

		Robolectric.buildActivity(NregaUploadMustRollAttendanceBulk.class).setup();
		TestApp.idle(4);

		assertEquals(closures + 1, TestApp.server().store.rows("uploaded_msr_closure").size());
		assertEquals(0, TestApp.count("zerAttAndCloser"));
	}
}
