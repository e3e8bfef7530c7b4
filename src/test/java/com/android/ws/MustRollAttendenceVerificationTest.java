/*
 * Checks the muster roll attendance verification report against attendance saved through the
 * muster roll test's helper, after the worker details have downloaded. The report's work code and
 * muster roll spinners are chosen, a date is confirmed and Show fills the present and absent
 * worker tables. Spinner entries load in the background, so each step waits for a count or for a
 * set time before it acts.
 */
package com.android.ws;

import static com.android.ws.EntryData.loggedIn;
import static com.android.ws.NregaMusterRollAttendanceTest.saveAttendance;
import static com.android.ws.NregaMusterRollAttendanceTest.select;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MustRollAttendenceVerificationTest {

	@Test
	public void showsTheSavedDaysPresentAndAbsentWorkersAndThePhoto() throws Exception {
		Application app = loggedIn("0601001001MM", "Mm@12345");
		final DownloadWorkerDetail download = TestApp.start(new Intent(app, DownloadWorkerDetail.class));
		// Waits up to 20 seconds for the download's done text, so the workers exist before
		// attendance is saved against them.
		TestApp.idleUntil(() -> download.findViewById(R.id.ShowDownloadText).getVisibility() == View.VISIBLE, 20);
		saveAttendance(app, true);
		// Drops the activity starts recorded while saving, so they are not left queued once the
		// report opens.
		shadowOf(app).clearNextStartedActivities();

		MustRollAttendenceVerification report = TestApp.start(new Intent(app, MustRollAttendenceVerification.class));
		final Spinner workCodes = report.findViewById(R.id.workCode_Spinner);
		final Spinner msrNos = report.findViewById(R.id.msrNo_Spinner);
		// Waits up to 5 seconds until work codes beyond the prompt entry have loaded.
		TestApp.idleUntil(() -> workCodes.getCount() > 1, 5);
		select(workCodes, "0601001001/WC/1001");
		// Each selection event loads the numbers on a thread of its own: let them all finish first.
		TestApp.idleUntil(() -> msrNos.getCount() > 1, 5);
		TestApp.idle(1);
		select(msrNos, "5001");
		report.findViewById(R.id.Att_calendr).performClick();
		TestApp.idle(0.5);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0.5);
		report.findViewById(R.id.btn_shw).performClick();
		TestApp.idle(1);

		TableLayout present = report.findViewById(R.id.pWorker);
		// Two rows: row 0 comes before the one worker marked present, whose third cell holds the
		// name.
		assertEquals(2, present.getChildCount());
		assertEquals("Ram Kumar", ((TextView) ((TableRow) present.getChildAt(1)).getChildAt(2)).getText().toString());
		// Three rows in the absent table.
		assertEquals(3, ((TableLayout) report.findViewById(R.id.aWorker)).getChildCount());
		// The group photo button and the muster roll image are both expected to be shown once the
		// saved day is found.
		assertEquals(View.VISIBLE, report.findViewById(R.id.workers_group_pic_btn).getVisibility());
		assertEquals(View.VISIBLE, report.findViewById(R.id.mustroll_img).getVisibility());
	}
}
