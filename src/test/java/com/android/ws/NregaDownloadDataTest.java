/*
 * Drives the download hub: each list row starts its own download screen, which runs its downloads,
 * shows the counts, stores the rows and returns to the hub on Back. openRow builds the hub, clicks
 * a row, starts the recorded screen and idles; backReturnsToTheHub presses Back and checks which
 * activity starts next. Further tests cover the download-all summary and its table counts, the row
 * that only starts the worker-part screen, and the offline case, where OK on the error dialog
 * reopens the hub.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.android.ws.NregaDialogs.DownloadDialogsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The download hub and the screens that its rows open and whose Back returns to it. */
@RunWith(RobolectricTestRunner.class)
public class NregaDownloadDataTest {

	/** Opens the hub's row and gives the screen it starts, after its downloads. */
	static Activity openRow(int row, double seconds) throws Exception {
		NregaDownloadData hub = Robolectric.buildActivity(NregaDownloadData.class).setup().get();
		// Clicks the row at the given list position.
		shadowOf((ListView) hub.findViewById(R.id.content_list)).performItemClick(row);
		// The click only records the start; TestApp.start makes that screen a live activity, and
		// idling gives its downloads the stated number of seconds.
		Activity screen = TestApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TestApp.idle(seconds);
		return screen;
	}

	static void backReturnsToTheHub(Activity screen) {
		// Every download screen uses the same Back button id, so this helper serves each row.
		screen.findViewById(R.id.BACK_WORK_DEMAND_OUTPUT).performClick();
		assertEquals(NregaDownloadData.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void musterRollRow() throws Exception {
		TestApp.login("0601001001MM", "Mm@12345");
		// The financial years are stored first, because the muster roll download finds nothing
		// without them.
		DownloadDialogsTest.storeFinYears();
		Activity screen = openRow(0, 4);
		assertEquals(DownloadMustRollAttendance.class, screen.getClass());
		assertEquals("Muster roll attendance saved.\nData Count = 5",
				DownloadWorkDemandPartTest.text(screen, R.id.DownloadOutputScreenTextViewId));
		// All five rows are dated today in yyyy-MM-dd form.
		assertEquals(5, TestApp.count("nregaMusterRollAttendanceMaster where Att_date='" + UploadTestData.date("yyyy-MM-dd", 0) + "'"));
		backReturnsToTheHub(screen);
	}

	@Test
	public void musterRollRowWithNothingToDownloadKeepsTheUnsentAttendance() throws Exception {
		TestApp.login("0601001001MM", "Mm@12345");
		// Attendance from three days ago, submitted but not uploaded; with no financial years
		// stored there is nothing to download.
		UploadTestData.attendance("5001", "0601001001/WC/1001", -3, "CH-01-001-001-001/1|1|Ram Kumar|P");
		openRow(0, 4);
		// The unsent row is still there after the download screen has run.
		assertEquals(1, TestApp.count("nregaMusterRollAttendanceMaster where isAttendanceSubmited=1 AND isRcrdUplded=0"));
	}

	@Test
	public void measurementBookRow() throws Exception {
		TestApp.login("0601001001MW", "Mw@12345");
		Activity screen = openRow(1, 4);
		assertEquals(DownloadMeasurementBook.class, screen.getClass());
		assertEquals("Measurement books saved.\nData Count = 2", DownloadWorkDemandPartTest.text(screen, R.id.DownloadOutputScreenTextViewId));
		assertEquals("Measurement activities saved.\nData Count = 3",
				DownloadWorkDemandPartTest.text(screen, R.id.DownloadOutputScreenTextViewId1));
		// The progress indicator is hidden once the downloads finish.
		assertFalse(DownloadWorkDemandPartTest.progressShown(screen));
		assertEquals(2, TestApp.count("nregaMeasurementBookMaster"));
		assertEquals(3, TestApp.count("nregaMeasurementBookActivityMaster"));
		backReturnsToTheHub(screen);
	}

	@Test
	public void allocationDemandRow() throws Exception {
		TestApp.login("0601001001SS", "Ss@12345");
		Activity screen = openRow(2, 4);
		assertEquals(DownloadAllocationData.class, screen.getClass());
		// The server's store is shared between tests, so the expected text uses the count actually
		// stored.
		int rows = TestApp.count("workAllocatioMaster");
		assertTrue(rows > 0);
		assertEquals("Work allocations saved.\nData Count = " + rows, DownloadWorkDemandPartTest.text(screen, R.id.DownloadOutputScreenTextViewId));
		backReturnsToTheHub(screen);
	}

	@Test
	public void downloadAllRowRunsEveryStepAndShowsTheSummary() throws Exception {
		TestApp.login("0601001001PO", "Po@12345");
		// 25 seconds, because this row runs every download step one after another.
		Activity screen = openRow(3, 25);
		assertEquals(NregaDownloadAllDataCollection.class, screen.getClass());
		assertEquals("Registrations saved.\nRegistration Data Count = 4",
				DownloadWorkDemandPartTest.text(screen, R.id.DownloadOutputScreenTextViewId));
		// Its muster-roll step asks for the financial year 2014-2015, for which the stand-in holds none.
		assertEquals(screen.getString(R.string.mustrollnotaval4entry),
				DownloadWorkDemandPartTest.text(screen, R.id.DownloadOutputScreenTextViewId6));
		assertEquals("Work allocations saved.\nWork Allocation Data Count = " + TestApp.count("workAllocatioMaster"),
				DownloadWorkDemandPartTest.text(screen, R.id.DownloadOutputScreenTextViewId7));
		assertFalse(DownloadWorkDemandPartTest.progressShown(screen));
		String[] tables = {"NregaRegMaster", "NregaVillageMaster", "NregaWorkMaster", "NregaApplicantMaster",
				"nregaMeasurementBookMaster", "nregaMeasurementBookActivityMaster", "nregaMusterRollAttendanceMaster",
				"NregaFinYearMaster", "NregaSupportedLanguageMaster", "NregaWorkCategoryData",
				"NregaWorkProStatusData", "WorkForGeoTagging"};
		// The counts match the tables by index; muster roll is 0, in line with the not-available
		// message above.
		int[] counts = {4, 3, 3, 5, 2, 3, 0, 3, 2, 3, 5, 3};
		for (int i = 0; i < tables.length; i++) {
			assertEquals(tables[i], counts[i], TestApp.count(tables[i]));
		}
		screen.findViewById(R.id.BACK_WORK_DEMAND_OUTPUT).performClick();
		// On this screen Back finishes it, where the single-row screens start the hub again.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void workersWorksAndVillagesRow() throws Exception {
		// No login is needed, because the row only starts DownloadWorkDemandPart and nothing is
		// downloaded here.
		NregaDownloadData hub = Robolectric.buildActivity(NregaDownloadData.class).setup().get();
		shadowOf((ListView) hub.findViewById(R.id.content_list)).performItemClick(4);
		assertEquals(DownloadWorkDemandPart.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineScreenSaysSoAndOkReopensTheHub() throws Exception {
		TestApp.login("0601001001MW", "Mw@12345");
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the screen treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity screen = TestApp.start(new Intent(app, DownloadMeasurementBook.class));
		TestApp.idle(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.networkError), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(1);
		assertEquals(NregaDownloadData.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Nothing was stored while offline.
		assertEquals(0, TestApp.count("nregaMeasurementBookMaster"));
	}
}
