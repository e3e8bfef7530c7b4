/*
 * Tests the measurement-book screen on books, muster rolls and activities downloaded for a
 * measurement-role user. Before each test, location permissions are granted, the user is logged
 * in, and the measurement-book download dialog fills the local tables. One test fills the form,
 * measures one activity row, supplies a camera photo and a GPS fix, and saves. It then checks the
 * bulk row, the activity row and the output screen. The other saves again and again, fixing one
 * gap at a time, and expects each refusal toast in turn with nothing stored.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.ws.NregaDialogs.DownloadMeasurementBookDlg;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MultiActDataBean;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Measurement book entry (NregaMeasurementBook) on the books, muster rolls and activities that the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class NregaMeasurementBookTest {

	/**
	 * The work whose book, muster roll 4001 and two activity rows the tests use.
	 */
	private static final String WORK = "0601001001/LD/1003";

	private Application app;
	private Store store;

	@Before
	public void downloadedBooks() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Location permissions are granted so the screen may read the last known GPS location at
		// save time.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		store = TestApp.server().store;
		EntryData.loggedIn("0601001001MW", "Mw@12345");
		// Runs the measurement-book download, so the spinners have works, muster rolls and
		// activities to offer.
		EntryData.download(new DownloadMeasurementBookDlg());
	}

	@Test
	public void measurementSavedForTheUpload() throws Exception {
		NregaMeasurementBook book = TestApp.start(EntryData.clickMenuRow(app, "MEASUREMENT_BOOK"));
		LinearLayout activities = fill(book);
		// This work has two activity rows; only row 0 gets values.
		assertEquals(2, activities.getChildCount());
		// Row 0 gets quantity 40, unit price 150 and labour component 6000.
		activity(activities, 0, "40", "150", "6000");
		takePhoto(book);
		locate();
		book.findViewById(R.id.mb_saveButton).performClick();

		DBController db = new DBController(app);
		List<NregaMeasurementBulkDataMaster> saved = db.getNregaMeasurementBulkDataMasterData("select * from NregaMeasurementBookBulkMaster");
		assertEquals(1, saved.size());
		NregaMeasurementBulkDataMaster row = saved.get(0);
		// The financial year saved comes from the server's book row for this work, not from
		// anything typed.
		assertEquals(store.rows("mbook", "work", WORK).get(0).get("finyear"), row.getBulk_finYear());
		// The muster roll, date, book number and page number are those entered in fill.
		assertEquals(WORK + " 4001 10/12/2026 12 3", row.getMBulk_work_code() + " " + row.getMBulk_msr_no() + " "
				+ row.getMBulk_mdate() + " " + row.getMBulk_mbookno() + " " + row.getMBulk_pageno());
		assertEquals("30.7333 76.7794", row.getMBulk_latitude() + " " + row.getMBulk_longitude());
		assertTrue(row.getMBulk_wphoto().length() > 0);
		// Only the measured row is stored for muster roll 4001; row 1, left blank, is not saved.
		List<MultiActDataBean> measured = db.getMultiActDataFromLocal("select * from multiActivityData where msr_code='4001'");
		assertEquals(1, measured.size());
		assertEquals("A101 40 150 6000", measured.get(0).getActivity_code() + " " + measured.get(0).getQuantity() + " "
				+ measured.get(0).getUnit() + " " + measured.get(0).getLabComp());
		// A successful save opens the upload output screen with the saved message in its "msg"
		// extra.
		Intent output = shadowOf(app).getNextStartedActivity();
		assertEquals(NregaUploadDataOutput.class.getName(), output.getComponent().getClassName());
		assertEquals(app.getString(R.string.de_mbSaved), output.getStringExtra("msg"));
	}

	@Test
	public void incompleteMeasurementRefusedWithItsMessage() throws Exception {
		// Each save is refused for the first gap still open: quantity, then labour component, then
		// photo, then location. Each step fills one gap so the next message appears.
		NregaMeasurementBook book = Robolectric.buildActivity(NregaMeasurementBook.class).setup().get();
		LinearLayout activities = fill(book);
		assertEquals(app.getString(R.string.de_enterQuantity), saveSays(book));
		// Row 0 stays blank, yet once row 1 has a quantity and price the refusal moves on to the
		// missing labour component.
		activity(activities, 1, "5", "200", "");
		assertEquals(app.getString(R.string.de_enterLabComp), saveSays(book));
		activity(activities, 1, "5", "200", "1000");
		assertEquals(app.getString(R.string.de_captureWorkSitePhoto), saveSays(book));
		takePhoto(book);
		// No GPS fix is set in this test, so the location message is the last refusal, and both
		// tables stay empty.
		assertEquals(app.getString(R.string.de_locationUnavailable), saveSays(book));
		assertEquals(0, TestApp.count("NregaMeasurementBookBulkMaster") + TestApp.count("multiActivityData"));
	}

	/** Chooses the work and its muster roll and enters date, book and page; gives the activity rows. */
	private static LinearLayout fill(NregaMeasurementBook book) throws Exception {
		// Idling lets the work spinner fill. The loop keeps the last position whose item equals
		// the work code.
		TestApp.idle(0.5);
		Spinner works = book.findViewById(R.id.mb_workCodeSpinner);
		for (int i = 0; i < works.getCount(); i++) {
			if (WORK.equals(works.getItemAtPosition(i))) {
				works.setSelection(i);
			}
		}
		TestApp.idle(0.5);
		Spinner msrs = book.findViewById(R.id.mb_msrNoSpinner);
		// After the work is chosen, the muster-roll spinner must offer 4001 at position 1.
		assertEquals("4001", msrs.getItemAtPosition(1));
		msrs.setSelection(1);
		((EditText) book.findViewById(R.id.mb_dateEdit)).setText("10/12/2026");
		((EditText) book.findViewById(R.id.mb_bookNoEdit)).setText("12");
		((EditText) book.findViewById(R.id.mb_pageNoEdit)).setText("3");
		return book.findViewById(R.id.mb_activityLayout);
	}

	private static void activity(LinearLayout activities, int index, String quantity, String unitPrice, String labour) {
		View row = activities.getChildAt(index);
		((EditText) row.findViewById(R.id.mbRow_quantity)).setText(quantity);
		((EditText) row.findViewById(R.id.mbRow_unitPrice)).setText(unitPrice);
		((EditText) row.findViewById(R.id.mbRow_labourComp)).setText(labour);
	}

	private static void takePhoto(NregaMeasurementBook book) {
		book.findViewById(R.id.mb_cameraButton).performClick();
		// Answers the camera Intent with a 40 by 30 bitmap in the "data" extra, which is where a
		// capture Intent without an output file returns its thumbnail.
		Intent camera = shadowOf(book).getNextStartedActivityForResult().intent;
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(book).receiveResult(camera, Activity.RESULT_OK, photo);
	}

	private void locate() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.7333);
		fix.setLongitude(76.7794);
		// Sets a GPS fix as the last known location, which the save reads.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/**
	 * Presses save and returns the latest toast, where a refused save shows its reason.
	 */
	private static String saveSays(NregaMeasurementBook book) {
		book.findViewById(R.id.mb_saveButton).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
