/*
 * Drives the muster-roll issue screen under Robolectric against the test server. A shared helper
 * logs in as the programme officer, runs the work download and opens the screen from the
 * data-entry menu, and another confirms a date picker on the date it opens with. One test fills
 * every field, submits, and checks both the row the server stored and the answer screen with its
 * three navigation buttons. The other checks that a missing work code is refused on the device,
 * and that an emptied end date reaches the server, which refuses it and stores no row.
 */
package com.android.ws;

import static com.android.ws.EntryData.clickMenuRow;
import static com.android.ws.EntryData.loggedIn;
import static com.android.ws.NregaMusterRollAttendanceTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NregaIssueMusterRollTest {

	/** Logs in as the programme officer (the download brings the financial years), downloads the works and opens Issue Muster Roll from the data-entry menu. */
	private NregaIssueMusterRoll issueScreen(Application app) throws Exception {
		loggedIn("0601001001PO", "Po@12345");
		TestApp.start(new Intent(app, DownloadWork.class));
		// Three seconds of idling give the download time to finish before the menu is used.
		TestApp.idle(3);
		// Drops whatever the download started, so the next started activity that is read comes
		// from the menu click.
		shadowOf(app).clearNextStartedActivities();
		return TestApp.start(clickMenuRow(app, "ISSUE_MUSTROLL"));
	}

	/**
	 * Opens the date picker from the given calendar button and presses its positive button, which
	 * accepts the date the dialog opens on; the tests expect that date to be today.
	 */
	private static void pickToday(NregaIssueMusterRoll screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The short idle lets the screen apply the chosen date before the next step.
		TestApp.idle(0.2);
	}

	@Test
	public void issuesAMusterRollAndShowsTheAnswer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NregaIssueMusterRoll screen = issueScreen(app);
		// Rows are appended, so the count taken before the upload is the index of the row this
		// test adds.
		int before = TestApp.server().store.rows("musterroll").size();
		select((Spinner) screen.findViewById(R.id.issueFinancialyearSpinnerID), "2025-2026");
		select((Spinner) screen.findViewById(R.id.issueWorkCodeSpinnerID), "0601001001/LD/1003");
		pickToday(screen, R.id.MsrStartDateCalenderid);
		pickToday(screen, R.id.MsrEndDateCalenderid);
		screen.findViewById(R.id.uploadissueMustRoll).performClick();
		TestApp.idle(3);

		// The server stores the from and to dates as month/day/year, so today is formatted that
		// way for the comparison.
		String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		Map<String, String> issued = TestApp.server().store.rows("musterroll").get(before);
		assertEquals("0601001001/LD/1003 " + today + " " + today + " 2025-2026",
				issued.get("work") + " " + issued.get("from") + " " + issued.get("to") + " " + issued.get("finyear"));
		// One answer Intent is started three times, giving a fresh output screen for each button,
		// because each button leaves its screen.
		Intent answer = shadowOf(app).getNextStartedActivity();
		NregaUploadDataOutput output = TestApp.start(answer);
		assertEquals("Muster roll " + issued.get("msr_no") + " issued for work 0601001001/LD/1003 from " + today + " to " + today,
				((TextView) output.findViewById(R.id.uploadDataOutputMsg)).getText().toString());
		output.findViewById(R.id.moreDataEntryUpload).performClick();
		// "More data entry" and back both return to the issue screen, while home opens the home
		// page.
		assertEquals(NregaIssueMusterRoll.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		TestApp.start(answer).findViewById(R.id.backUploadOutput).performClick();
		assertEquals(NregaIssueMusterRoll.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		TestApp.start(answer).findViewById(R.id.homeUploadOutput).performClick();
		assertEquals(NregaHomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMissingWorkCodeIsRefusedAndTheServersRefusalShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NregaIssueMusterRoll screen = issueScreen(app);
		int before = TestApp.server().store.rows("musterroll").size();
		// With nothing selected the click stops at a toast, and no activity is started.
		screen.findViewById(R.id.uploadissueMustRoll).performClick();
		assertEquals("Select work code", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// a new start date empties the end date, which the server refuses
		select((Spinner) screen.findViewById(R.id.issueWorkCodeSpinnerID), "0601001001/LD/1003");
		pickToday(screen, R.id.MsrStartDateCalenderid);
		// Picking only the start date leaves the end field empty, because choosing a start date
		// clears the end date.
		assertEquals("", ((EditText) screen.findViewById(R.id.MsrEndDateEditTextId)).getText().toString());
		screen.findViewById(R.id.uploadissueMustRoll).performClick();
		TestApp.idle(3);
		// The server's refusal comes back as the "msg" extra of the screen started next, and the
		// row count stays unchanged.
		assertEquals("Invalid muster roll dates", shadowOf(app).getNextStartedActivity().getStringExtra("msg"));
		assertEquals(before, TestApp.server().store.rows("musterroll").size());
	}
}
