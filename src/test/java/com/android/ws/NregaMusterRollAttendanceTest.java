/*
 * Tests muster-roll attendance entry and supplies public static helpers that other tests import,
 * such as select in the issue test. saveAttendance goes through the menu, picks a work and a
 * muster roll, marks the first worker, answers the camera and sets a GPS fix before saving.
 * Because the save reads both the photo and the location, those steps must come before the save
 * click. rows reads the app's database directly, so the tests can compare whole query results as
 * one string. One test checks every table written by a save and the upload screen that lists it;
 * the other checks zero attendance and the required photo.
 */
package com.android.ws;

import static com.android.ws.EntryData.clickMenuRow;
import static com.android.ws.EntryData.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.modules.uploadattendance_detail.UplodAdattendanceDetailsActivity;
import com.ey.aadhaar.domain.ZeroAttCloser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NregaMusterRollAttendanceTest {

	/**
	 * Formatted as year-month-day to match the Att_date and upload-date values in the database.
	 */
	public static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Through the menu: marks the first worker of work 0601001001/WC/1001, MSR 5001 present if asked, takes the photo and saves. */
	public static NregaMusterRollAttendance saveAttendance(Application app, boolean firstPresent) throws Exception {
		// A logged-in user with the attendance menu row is needed first.
		NregaMusterRollAttendance screen = TestApp.start(clickMenuRow(app, "MUSTROLL_ATT"));
		select((Spinner) screen.findViewById(R.id.att_workCodeSpinner), "0601001001/WC/1001");
		select((Spinner) screen.findViewById(R.id.att_msrNoSpinner), "5001");
		((ListView) screen.findViewById(R.id.att_workerList)).setItemChecked(0, firstPresent);
		screen.findViewById(R.id.att_cameraButton).performClick();
		takePhoto(screen);
		here(app);
		screen.findViewById(R.id.att_saveButton).performClick();
		return screen;
	}

	/**
	 * Selects every position whose item equals the text, so the last match wins, and a missing
	 * item leaves the selection unchanged. Items are compared with equals on the item, so a null
	 * item would throw. The half-second idle lets selection listeners fill dependent spinners.
	 */
	public static void select(Spinner spinner, String item) throws Exception {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
			}
		}
		TestApp.idle(0.5);
	}

	/** Answers the camera Intent the screen started with a small picture. */
	public static void takePhoto(Activity screen) {
		// Checks that the screen asked for an image capture, then answers with a 4 by 4 bitmap in
		// the "data" extra.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
	}

	public static void here(Application app) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(30.5);
		location.setLongitude(76.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Each column is joined by commas and each row ends with a semicolon; two rows of (P, 1) give
	 * "P,1;A,1;", and no rows give an empty string. Each call opens and closes its own database
	 * handle.
	 */
	public static String rows(String sql) {
		SQLiteDatabase db = new DBController(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		StringBuilder out = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				out.append(i == 0 ? "" : ",").append(cursor.getString(i));
			}
			out.append(";");
		}
		cursor.close();
		db.close();
		return out.toString();
	}

	@Test
	public void savesTodaysAttendanceAndGroupPhotoForTheUpload() throws Exception {
		Application app = loggedIn("0601001001MM", "Mm@12345");
		saveAttendance(app, true);

		NregaUploadDataOutput output = TestApp.start(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.de_attendanceSaved), ((TextView) output.findViewById(R.id.uploadDataOutputMsg)).getText().toString());
		// Three workers are saved for today: the first present and the other two absent. Each is
		// marked submitted with the location set in here.
		assertEquals("P,1,30.5,76.25;A,1,30.5,76.25;A,1,30.5,76.25;",
				rows("select dayatt, isAttendanceSubmited, latitude, longitude from nregaMusterRollAttendanceMaster where MSR_No=5001 and Att_date='" + TODAY + "'"));
		assertEquals("0601001001/WC/1001,5001," + TODAY + ";", rows("select workCode, msrNumber, attendanceUploadDate from tableUploadedAttendance"));
		// The group photo is stored with the muster roll, date and latitude, and length(...)>0
		// yields 1 when the photo is not empty.
		assertEquals("5001," + TODAY + ",30.5,1;", rows("select MSR_No, Att_date, latitude, length(Workers_B64)>0 from musterRollAttendanceImageMaster"));
		// One history row is written for each of the three workers.
		assertEquals(3, TestApp.count("musterRollAttendanceHistory"));

		// the attendance upload lists what was saved
		UplodAdattendanceDetailsActivity upload = TestApp.start(new Intent(app, UplodAdattendanceDetailsActivity.class));
		select((Spinner) upload.findViewById(R.id.spnwork_code), "0601001001/WC/1001");
		select((Spinner) upload.findViewById(R.id.spnmsr_no), "5001");
		// The upload screen lists the same three workers, with the first shown present on day
		// number 4.
		assertEquals(3, upload.showworker_list.size());
		MusterRollAttendanceMaster first = upload.showworker_list.get(0);
		assertEquals("Ram Kumar P 4", first.getMustRollApplicant_name() + " " + first.getMustRolldayatt() + " " + first.getMustRolldayno());
	}

	@Test
	public void zeroAttendanceIsRecordedAndAPhotoIsRequired() throws Exception {
		Application app = loggedIn("0601001001MM", "Mm@12345");
		NregaMusterRollAttendance screen = TestApp.start(clickMenuRow(app, "MUSTROLL_ATT"));
		select((Spinner) screen.findViewById(R.id.att_workCodeSpinner), "0601001001/WC/1001");
		select((Spinner) screen.findViewById(R.id.att_msrNoSpinner), "5001");
		// Saving without the group photo is refused with a toast; no screen opens and nothing is
		// queued.
		screen.findViewById(R.id.att_saveButton).performClick();
		assertEquals(app.getString(R.string.de_takeGroupPhoto), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, TestApp.count("tableUploadedAttendance"));

		// With the photo taken and nobody present, the save goes through. All three are absent,
		// and a zero-attendance row with status Z is queued for upload.
		saveAttendance(app, false);
		assertEquals("A;A;A;", rows("select dayatt from nregaMusterRollAttendanceMaster where MSR_No=5001 and Att_date='" + TODAY + "'"));
		ZeroAttCloser zero = new DBController(app).getZeroAttAndCloserMasterSaveDataForUpload().get(0);
		assertEquals("5001 0601001001/WC/1001 06 Z", zero.getMustroll_number() + " " + zero.getWork_code() + " " + zero.getState_code() + " " + zero.getStatus());
	}
}
