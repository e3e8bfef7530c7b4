/*
 * Drives today's attendance screen on muster-roll data seeded by UploadTestData.attendance. open
 * picks position 1 in the work-code spinner, then in the muster-roll spinner, idling after each.
 * upload presses the button, idles and reads the message shown by the fragment tagged
 * UploadAttendanceDlg. The success test checks the rows the server stored, that no local row is
 * left submitted but not uploaded, one alarm, one notification, and the spinner after the dialog's
 * action. The failure test makes the server refuse twice and checks that the local row stays
 * pending.
 */
package com.android.ws.modules.uploadattendance_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ws.EntryData;
import com.android.ws.R;
import com.android.ws.TestApp;
import com.android.ws.UploadTestData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Today's attendance: work code, muster roll, its rows, and UploadAttendanceDlg's JSON upload and answers. */
@RunWith(RobolectricTestRunner.class)
public class UplodAdattendanceDetailsActivityTest {

	/** Logs in, runs the post-login download (financial years) and opens the screen on the muster roll. */
	private static UplodAdattendanceDetailsActivity open(String msr, String work, String... workers) throws Exception {
		EntryData.loggedIn("0601001001GG", "Gg@12345");
		// Each worker string seeds one attendance row for the given muster roll and work code.
		UploadTestData.attendance(msr, work, -1, workers);
		UplodAdattendanceDetailsActivity screen = Robolectric.buildActivity(UplodAdattendanceDetailsActivity.class).setup().get();
		((Spinner) screen.findViewById(R.id.spnwork_code)).setSelection(1);
		// Idling lets the work-code selection take effect before the muster-roll spinner is set.
		TestApp.idle(0.5);
		((Spinner) screen.findViewById(R.id.spnmsr_no)).setSelection(1);
		TestApp.idle(0.5);
		return screen;
	}

	private static String upload(UplodAdattendanceDetailsActivity screen) throws Exception {
		screen.findViewById(R.id.button_upload).performClick();
		TestApp.idle(3);
		// The fragment and its view must exist by now, or getView fails; the idle above gives the
		// upload time to answer.
		return ((TextView) screen.getSupportFragmentManager().findFragmentByTag("UploadAttendanceDlg").getView()
				.findViewById(R.id.dialog_description)).getText().toString();
	}

	@Test
	public void uploadFlagsTheRowsRemindsAtTwoAndNotifies() throws Exception {
		UplodAdattendanceDetailsActivity screen = open("5001", "0601001001/WC/1001", "CH-01-001-001-001/1|1|Ram Kumar|P",
				"CH-01-001-001-001/1|2|Kamla Devi|A");
		assertEquals("0601001001/WC/1001", ((Spinner) screen.findViewById(R.id.spnwork_code)).getSelectedItem());
		RecyclerView rows = screen.findViewById(R.id.muster_roll_recycler);
		// Two seeded workers give three adapter items.
		assertEquals(3, rows.getAdapter().getItemCount());

		assertEquals("Attendance uploaded successfully.", upload(screen));
		List<Map<String, String>> stored = TestApp.server().store.rows("uploaded_attendance", "MusterRollNo", "5001");
		assertEquals(2, stored.size());
		// Stored rows follow the seeded order, so the second row is the worker marked absent.
		assertEquals("A", stored.get(1).get("DayAtt"));
		// The first stored row must carry this exact GroupPic string.
		assertEquals("R1JPVVA=", stored.get(0).get("GroupPic"));
		// No local row may stay submitted and not uploaded after a successful upload.
		assertEquals(0, UploadTestData.db().getDataCountFromTable(
				"SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1 AND isRcrdUplded=0"));
		assertEquals(1, shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		assertEquals(1, shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// The dialog's action button must leave the work-code spinner with a single entry.
		screen.getSupportFragmentManager().findFragmentByTag("UploadAttendanceDlg").getView().findViewById(R.id.btn_action)
				.performClick();
		assertEquals(1, ((Spinner) screen.findViewById(R.id.spnwork_code)).getCount());
	}

	@Test
	public void failureCodesShowTheirMessagesAndKeepTheRows() throws Exception {
		UplodAdattendanceDetailsActivity screen = open("5002", "0601001001/RC/1002", "CH-01-001-001-003/4|1|Geeta Bai|P");
		Store store = TestApp.server().store;
		// A server row with the same muster roll, job card, applicant and today's yyyy-MM-dd date
		// makes the server answer that the attendance was already uploaded.
		Map<String, String> sent = new LinkedHashMap<>();
		sent.put("MusterRollNo", "5002");
		sent.put("JobCardNumber", "CH-01-001-001-003/4");
		sent.put("ApplicantNumber", "1");
		sent.put("AttendanceDate", UploadTestData.date("yyyy-MM-dd", 0));
		store.add("uploaded_attendance", sent);
		assertEquals("Attendance has already been uploaded.", upload(screen));

		// Changes the version row the server answers so it differs from the app's, and swaps it
		// back in finally whatever the assertion does.
		store.set("version", "current", "2.24", "current", "2.25");
		try {
			assertEquals("Please update your application.", upload(screen));
		} finally {
			store.set("version", "current", "2.25", "current", "2.24");
		}
		// After both refusals the one seeded row is still submitted and not uploaded.
		assertEquals(1, UploadTestData.db().getDataCountFromTable(
				"SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1 AND isRcrdUplded=0"));
	}
}
