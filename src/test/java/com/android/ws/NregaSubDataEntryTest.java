/*
 * Robolectric tests of the data-entry submenu NregaSubDataEntry and the checks it makes before
 * opening an entry screen. Each test logs a user in first, starts the screen, and reads the tags
 * of the rows its list adapter builds to see which entries that role is offered. The third test
 * then changes device and database state one step at a time: the automatic time settings, a
 * missing muster roll, an attendance row dated yesterday, and an oversized database file. After
 * each change it checks the dialog, snackbar or finishing that the condition leads to.
 */
package com.android.ws;

import static com.android.ws.EntryData.clickRow;
import static com.android.ws.EntryData.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;

import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NregaSubDataEntryTest {

	/**
	 * Asks the adapter for every position up to getCount instead of reading laid-out children, so
	 * rows that are not on screen are included; tags come back in adapter order, which the
	 * assertions compare as an ordered list.
	 */
	private static List<Object> rowTags(NregaSubDataEntry menu) {
		ListView rows = menu.findViewById(R.id.content_list);
		List<Object> tags = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			tags.add(rows.getAdapter().getView(i, null, rows).getTag());
		}
		return tags;
	}

	@Test
	public void rowsFollowTheRoleAndTheToolbarGoesHomeOrAsksToLogOut() throws Exception {
		// The MM user is offered only the muster-roll attendance row and the attendance photo row.
		Application app = loggedIn("0601001001MM", "Mm@12345");
		NregaSubDataEntry menu = TestApp.start(new Intent(app, NregaSubDataEntry.class));
		assertEquals(Arrays.asList("MUSTROLL_ATT", "ATTENDANCE_PHOTO"), rowTags(menu));

		// Logout only opens a confirmation dialog, checked by its text; Home is then pressed while
		// that dialog is still up.
		shadowOf(menu).clickMenuItem(R.id.user_logout);
		assertEquals(app.getString(R.string.logoutMessage),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exitTextView)).getText().toString());
		shadowOf(menu).clickMenuItem(R.id.home_icon);
		// Home starts NregaHomePage and finishes this screen.
		assertEquals(NregaHomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theMeasurementRoleHasNoAttendanceRow() throws Exception {
		TestApp.login("0601001001MW", "Mw@12345");
		// This role gets MEASUREMENT_BOOK where the MM role had MUSTROLL_ATT; the photo row stays
		// last.
		assertEquals(Arrays.asList("MEASUREMENT_BOOK", "ATTENDANCE_PHOTO"),
				rowTags(TestApp.start(new Intent(RuntimeEnvironment.getApplication(), NregaSubDataEntry.class))));
	}

	@Test
	public void dateTimeDatabaseSizeMusterRollsAndYesterdaysPhotoGateTheScreens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestApp.login("0601001001PO", "Po@12345");
		// AUTO_TIME is switched on but AUTO_TIME_ZONE is not yet, so starting the screen shows the
		// combined wrong date/time and set time zone message.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
		NregaSubDataEntry menu = TestApp.start(new Intent(app, NregaSubDataEntry.class));
		assertEquals(Arrays.asList("MUSTROLL_ATT", "MEASUREMENT_BOOK", "ISSUE_MUSTROLL", "ATTENDANCE_PHOTO"), rowTags(menu));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.incorrectDateTime) + " " + app.getString(R.string.setAutoTimeZoneMsg),
				((TextView) dialog.findViewById(R.id.exitTextView)).getText().toString());
		// Answering No on the date/time dialog finishes the screen.
		dialog.findViewById(R.id.exit_noButton).performClick();
		assertTrue(menu.isFinishing());
		// With the automatic time zone on as well, the next start shows no date/time dialog, so
		// row clicks reach their own checks.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);

		// no muster roll was downloaded for this role
		menu = TestApp.start(new Intent(app, NregaSubDataEntry.class));
		// The row click gives null, and after half a second the snackbar says no muster roll is
		// available for entry.
		assertNull(clickRow(menu, "MUSTROLL_ATT"));
		TestApp.idle(0.5);
		assertEquals(app.getString(R.string.mustrollnotaval4entry), ((TextView) menu.findViewById(R.id.snackbar_text)).getText().toString());

		// yesterday's afternoon photo of a muster roll is not uploaded
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		// Written straight into the app's database so that the photo row finds yesterday's
		// attendance and refuses with the second-photo-not-uploaded message.
		new DBController(app).getWritableDatabase().execSQL("insert into tableUploadedAttendance(workCode, msrNumber, attendanceUploadDate)"
				+ " values ('0601001001/WC/1001', 5001, '" + yesterday + "')");
		assertNull(clickRow(menu, "ATTENDANCE_PHOTO"));
		android.support.v7.app.AlertDialog refusal = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.secondphotonotuploaded), ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
		// Confirming the refusal finishes the screen once the main looper has run.
		refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0.5);
		assertTrue(menu.isFinishing());

		// the database has grown past 500 MB
		try (RandomAccessFile file = new RandomAccessFile(app.getDatabasePath("androidsqlite.db"), "rw")) {
			// 501 * 1024 * 1024 = 525,336,576 bytes, just past the 500 MB limit; extending the
			// file needs no real rows.
			file.setLength(501L * 1024 * 1024);
		}
		menu = TestApp.start(new Intent(app, NregaSubDataEntry.class));
		// Once the file is that large, the attendance row is stopped by an alert titled dbAlert.
		assertNull(clickRow(menu, "MUSTROLL_ATT"));
		assertEquals(app.getString(R.string.dbAlert), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}
}
