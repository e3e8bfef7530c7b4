/*
 * Drives the worker, work and village rows of DownloadWorkDemandPart against the test server.
 * clickRow taps a row, waits for its dialog and returns the title and description shown. The tests
 * check both those texts and the table row counts. They cover a refused login and an offline
 * device, where nothing is written, and the three older download screens, which must show counts,
 * hide their progress and go back to the part.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** The worker, work and village rows of DownloadWorkDemandPart and their dialogs, and the older screens that return to it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkDemandPartTest {

	/** Clicks the row, lets the dialog download, gives its title and description. */
	static String[] clickRow(DownloadWorkDemandPart part, int row, String tag) throws Exception {
		shadowOf((ListView) part.findViewById(R.id.content_list)).performItemClick(row);
		// Four seconds of idle lets the dialog finish its download before its texts are read.
		TestApp.idle(4);
		DialogFragment dialog = (DialogFragment) part.getSupportFragmentManager().findFragmentByTag(tag);
		String[] shown = {((TextView) dialog.getView().findViewById(R.id.dialog_title)).getText().toString(),
				((TextView) dialog.getView().findViewById(R.id.dialog_description)).getText().toString()};
		// Presses the dialog's action button, so the next row can open its own dialog.
		dialog.getView().findViewById(R.id.btn_action).performClick();
		return shown;
	}

	@Test
	public void rowsDownloadWorkersWorksAndVillages() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		DownloadWorkDemandPart part = Robolectric.buildActivity(DownloadWorkDemandPart.class).setup().get();

		String[] workers = clickRow(part, 0, "WORKER_DETAIL");
		assertEquals("Success", workers[0]);
		// The totals in the text match the table counts asserted below.
		assertEquals("Registration data saved\nTotal  = 4\nApplicant data saved\nTotal  = 5\nApplicant Group data saved\nTotal  = 2",
				workers[1]);
		assertEquals(4, TestApp.count("NregaRegMaster"));
		assertEquals(5, TestApp.count("NregaApplicantMaster"));
		assertEquals(2, TestApp.count("ApplicantGroupMaster"));

		assertEquals("Work data saved\nTotal  = 3", clickRow(part, 1, "WORK_DETAIL")[1]);
		assertEquals(3, TestApp.count("NregaWorkMaster"));
		assertEquals("Village data saved\nTotal  = 3", clickRow(part, 2, "VILLAGE_DETAIL")[1]);
		assertEquals(3, TestApp.count("NregaVillageMaster"));
	}

	@Test
	public void refusedOrOfflineDownloadShowsTheMessageAndWritesNothing() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		DownloadWorkDemandPart part = Robolectric.buildActivity(DownloadWorkDemandPart.class).setup().get();
		Store store = TestApp.server().store;
		// Changes the password on the server side only, so the app's stored credentials are
		// refused with AUTH001.
		store.set("user", "name", "0601001001GG", "password", "Changed@1");
		try {
			String[] works = clickRow(part, 1, "WORK_DETAIL");
			assertEquals("Failed", works[0]);
			assertEquals("AUTH001", works[1]);
			assertEquals(0, TestApp.count("NregaWorkMaster"));
		} finally {
			// Restores the server-side password even if an assertion above fails.
			store.set("user", "name", "0601001001GG", "password", "Gg@12345");
		}

		// With no active network, the village download fails before contacting the server.
		shadowOf((ConnectivityManager) part.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String[] villages = clickRow(part, 2, "VILLAGE_DETAIL");
		assertEquals(part.getString(R.string.networkError), villages[1]);
		assertEquals(0, TestApp.count("NregaVillageMaster"));
	}

	@Test
	public void olderScreensDownloadAndGoBackToThePart() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		Class<?>[] screens = {DownloadWorkerDetail.class, DownloadWork.class, DownloadVillages.class};
		String[] shown = {"Registrations saved.\nData Count = 4", "Works saved.\nData Count = 3", "Villages saved.\nData Count = 3"};
		for (int i = 0; i < screens.length; i++) {
			Activity screen = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), screens[i]));
			TestApp.idle(4);
			assertEquals(shown[i], text(screen, R.id.DownloadOutputScreenTextViewId));
			if (i == 0) {
				// Only the worker screen has a second text, for applicants.
				assertEquals("Applicants saved.\nData Count = 5", text(screen, R.id.DownloadOutputScreenTextViewId1));
			}
			assertTrue(screen.findViewById(R.id.ShowDownloadText).isShown());
			assertFalse(progressShown(screen));
			screen.findViewById(R.id.BACK_WORK_DEMAND_OUTPUT).performClick();
			assertEquals(DownloadWorkDemandPart.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(4, TestApp.count("NregaRegMaster"));
		assertEquals(5, TestApp.count("NregaApplicantMaster"));
		assertEquals(3, TestApp.count("NregaWorkMaster"));
		// WorkForGeoTagging also has three rows once the screens have run.
		assertEquals(3, TestApp.count("WorkForGeoTagging"));
		assertEquals(3, TestApp.count("NregaVillageMaster"));
	}

	/** Whether any "Downloading data" block of the screen is still shown. */
	static boolean progressShown(Activity screen) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches views whose text contains the downloading label, case-insensitively.
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.downloadingdata), View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// isShown also needs every ancestor to be visible, so a block inside a hidden parent
			// counts as finished.
			if (view.isShown()) {
				return true;
			}
		}
		return false;
	}

	static String text(Activity screen, int id) {
		// Trimmed so surrounding whitespace in the screen text does not affect the comparisons.
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}
}
