/*
 * Runs the attendance photo screen after attendance has been saved, using helpers shared with
 * NregaMusterRollAttendanceTest. photoScreen opens the screen from its menu row, picks a work code
 * and muster roll by text, presses the camera button and supplies a photo through takePhoto. With
 * a known location, save writes one tableAttendancePhoto row, shows a toast and finishes. With no
 * last known GPS location it shows de_locationUnavailable and writes nothing. saveAttendance runs
 * before photoScreen in both tests.
 */
package com.android.ws.modules.attendance_photo;

import static com.android.ws.EntryData.clickMenuRow;
import static com.android.ws.EntryData.loggedIn;
import static com.android.ws.NregaMusterRollAttendanceTest.TODAY;
import static com.android.ws.NregaMusterRollAttendanceTest.here;
import static com.android.ws.NregaMusterRollAttendanceTest.rows;
import static com.android.ws.NregaMusterRollAttendanceTest.saveAttendance;
import static com.android.ws.NregaMusterRollAttendanceTest.select;
import static com.android.ws.NregaMusterRollAttendanceTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Spinner;

import com.android.ws.R;
import com.android.ws.TestApp;
import com.android.ws.core.database.db.DBController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendancePhotoActivityTest {

	/**
	 * The work code is chosen before the muster roll number; takePhoto then delivers the camera
	 * result that save needs.
	 */
	private AttendancePhotoActivity photoScreen(Application app) throws Exception {
		AttendancePhotoActivity screen = TestApp.start(clickMenuRow(app, "ATTENDANCE_PHOTO"));
		select((Spinner) screen.findViewById(R.id.photo_workCodeSpinner), "0601001001/WC/1001");
		select((Spinner) screen.findViewById(R.id.photo_msrNoSpinner), "5001");
		screen.findViewById(R.id.photo_cameraButton).performClick();
		takePhoto(screen);
		return screen;
	}

	@Test
	public void savesTheAfternoonPhotoWithItsLocation() throws Exception {
		Application app = loggedIn("0601001001MM", "Mm@12345");
		saveAttendance(app, true);
		AttendancePhotoActivity screen = photoScreen(app);
		screen.findViewById(R.id.photo_saveButton).performClick();

		assertTrue(screen.isFinishing());
		assertEquals("Attendance Image Saved Successfully", ShadowToast.getTextOfLatestToast());
		// rows joins the columns with commas and ends each row with ";"; the last column is 1 only
		// when the stored image is non-empty, and latitude and longitude must read 30.5 and 76.25.
		assertEquals("0601001001/WC/1001,5001,0601001001MM," + TODAY + ",06,30.5,76.25,1;", rows(
				"select workCode, msrNumber, userName, attendanceUploadDate, stateCode, latitude, longitude, length(attendanceImage)>0 from tableAttendancePhoto"));
		// the photo upload counts it
		assertEquals(1, new DBController(app).getAttendancePhotoCount());
	}

	@Test
	public void aMusterRollOfAnEarlierDayIsOfferedAgainAndALocationIsNeeded() throws Exception {
		Application app = loggedIn("0601001001MM", "Mm@12345");
		// Seeds an earlier-day row with both photo flags set; after saveAttendance it must carry
		// today's date and both flags reset to 0, so the muster roll can be photographed again.
		new DBController(app).getWritableDatabase().execSQL("insert into tableUploadedAttendance(workCode, msrNumber, attendanceUploadDate, isPhotoCapturedFlag, flg_firstphoto)"
				+ " values ('0601001001/WC/1001', 5001, '2000-01-01', 1, 1)");
		saveAttendance(app, true);
		assertEquals(TODAY + ",0,0;", rows("select attendanceUploadDate, isPhotoCapturedFlag, flg_firstphoto from tableUploadedAttendance"));

		// Clearing the last known GPS location leaves save with no coordinates.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		AttendancePhotoActivity screen = photoScreen(app);
		screen.findViewById(R.id.photo_saveButton).performClick();
		assertEquals(app.getString(R.string.de_locationUnavailable), ShadowToast.getTextOfLatestToast());
		// Nothing may be written when the location is missing.
		assertEquals(0, TestApp.count("tableAttendancePhoto"));
	}
}
