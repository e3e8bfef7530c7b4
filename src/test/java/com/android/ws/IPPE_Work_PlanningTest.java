/*
 * Tests IPPE work planning end to end on a simulated device, for a user who is logged in and has
 * the village and IPPE masters stored. The first test goes from the planning menu to the form,
 * fills it in, uploads, and reads the saved upload row back from the local database. The second
 * test takes the same form through each of its checks in turn and reads the toast that each save
 * attempt leaves. The static helpers act on the live activity and idle the main looper, so spinner
 * listeners and date callbacks have run before the next step. Both tests rely on the setup method
 * having granted location permissions and downloaded the masters first.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ws.NregaDialogs.DownloadIPPEDlg;
import com.android.ws.NregaDialogs.DownloadVillageDlg;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.Ippe_WorkPlanningBean;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** IPPE work planning (IPPE_Planning, then IPPE_Work_Planning) on the masters that the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class IPPE_Work_PlanningTest {

	/**
	 * Assigned again before each test, so the permissions and the started-activity queue on its
	 * shadow belong to the test that is running.
	 */
	private Application app;

	/**
	 * Runs before each test: it logs in first, then stores the village and IPPE masters that fill
	 * chooses its spinner entries from.
	 */
	@Before
	public void downloadedMasters() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted, so the planning screen may read the last known
		// GPS fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		EntryData.loggedIn("0601001001GG", "Gg@12345");
		EntryData.download(new DownloadVillageDlg());
		EntryData.download(new DownloadIPPEDlg());
	}

	@Test
	public void workPlanSaved() throws Exception {
		// A fixed fix; the form must show it as "latitude & longitude", and the saved row must
		// carry the same coordinates to within 1e-9.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.7333);
		fix.setLongitude(76.7794);
		// Set before the planning screen is started, so the fix is already in place when its
		// lat/long field is checked.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		IPPE_Planning menu = Robolectric.buildActivity(IPPE_Planning.class).setup().get();
		// Half a second of idling lets the menu's posted work finish before the list is read.
		TestApp.idle(0.5);
		assertEquals(app.getString(R.string.ippe), menu.getTitle().toString());
		ListView rows = menu.findViewById(R.id.content_list);
		assertEquals(1, rows.getChildCount()); // labour planning is removed
		// The click only records the start of IPPE_Work_Planning; TestApp.start then makes that
		// recorded intent a live activity.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		IPPE_Work_Planning plan = TestApp.start(shadowOf(app).getNextStartedActivity());
		TestApp.idle(0.5);
		assertEquals("Village", ((TextView) plan.findViewById(R.id.tv_ippe_village)).getText().toString());
		assertEquals("30.7333 & 76.7794", text(plan, R.id.etLatLong_ippe_EditId));
		fill(plan);
		Spinner years = plan.findViewById(R.id.sp_ippe_finYearId);
		// Index 1 is the first real year after the prompt; the saved row must hold whatever item
		// this selects.
		years.setSelection(1);
		// A start date seven days ahead passes the not-in-the-past check that the second test
		// trips with -1.
		pickDate(plan, R.id.exp_workStart_DateToBtn, 7);
		takePhoto(plan);
		// Upload saves the plan locally, so the result is read straight from the DBController
		// tables.
		plan.findViewById(R.id.upload).performClick();

		List<Ippe_WorkPlanningBean> saved = new DBController(app).getIppeWorkPlanningUploadMasterData();
		assertEquals(1, saved.size());
		Ippe_WorkPlanningBean row = saved.get(0);
		assertEquals(years.getSelectedItem(), row.getStr_finYear());
		// Seven fields are joined with "|" so one assertion shows every mismatch: 10, Farm pond,
		// 120 and 50000 come from fill, WC and Proposed are the first category and status, and the
		// code is the first village.
		assertEquals("0601001001001|10|Farm pond|WC|Proposed|120|50000", row.getStr_village() + "|" + row.getStr_prority() + "|"
				+ row.getStr_workName() + "|" + row.getStr_workCat() + "|" + row.getStr_workProStatus() + "|"
				+ row.getStr_estimatedPersonDays() + "|" + row.getStr_estimatedCost());
		// Both dates are compared with the text the form displayed, so the test does not depend on
		// the date format the screen uses.
		assertEquals(text(plan, R.id.et_proposalDate) + text(plan, R.id.et_exp_work_start_date), row.getStr_proposalDate() + row.getStr_expStartDate());
		assertEquals(30.7333, Double.parseDouble(row.getStr_latitude()), 1e-9);
		assertEquals(76.7794, Double.parseDouble(row.getStr_longitude()), 1e-9);
		// A non-empty image field shows that the 40x30 bitmap from takePhoto was stored with the
		// row.
		assertTrue(row.getStr_imageData().length() > 0);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.workplandatalodedinlocal), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void invalidPlanRefusedWithItsMessage() throws Exception {
		// Built directly, with no GPS fix set, so the screen opens its GPS settings dialog at
		// once.
		IPPE_Work_Planning plan = Robolectric.buildActivity(IPPE_Work_Planning.class).setup().get();
		TestApp.idle(0.5);
		assertEquals(app.getString(R.string.gpsSettingsMessage), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		// With nothing entered, the village is the first check reported; each later step fixes one
		// field and expects the next message.
		assertEquals(app.getString(R.string.selectvillage), saveSays(plan));
		fill(plan);
		((EditText) plan.findViewById(R.id.et_ippe_priority)).setText("101");
		// A priority of 101 is one above the allowed range of 1 to 100.
		assertEquals("Priority must be between 1 and 100", saveSays(plan));
		((EditText) plan.findViewById(R.id.et_ippe_priority)).setText("10");
		((EditText) plan.findViewById(R.id.et_ippe_estimatedCost)).setText("1000001");
		// 1000001 is one rupee over the 1000000 limit.
		assertEquals("The estimated cost must not exceed 1000000", saveSays(plan));
		((EditText) plan.findViewById(R.id.et_ippe_estimatedCost)).setText("50000");
		// The picker refuses yesterday with its own toast, so the start date stays empty and the
		// next save asks for it.
		pickDate(plan, R.id.exp_workStart_DateToBtn, -1);
		assertEquals("The expected work start date must not be in the past", ShadowToast.getTextOfLatestToast());
		assertEquals("Enter the expected work start date", saveSays(plan));
		pickDate(plan, R.id.exp_workStart_DateToBtn, 0);
		// Today's start date is accepted, so the missing photo is reported next.
		assertEquals("Take the work site photo", saveSays(plan));
		takePhoto(plan);
		// With every field valid, only the missing location is left, because this test never set a
		// fix.
		assertEquals("Location not found. Turn on GPS and open this screen again.", saveSays(plan));
		// Tomorrow as the proposal date is refused by that picker's own toast.
		pickDate(plan, R.id.proposalDateToBtn, 1);
		assertEquals("Date should be equal or less then current date", ShadowToast.getTextOfLatestToast());
		// None of the refused saves wrote a row.
		assertEquals(0, TestApp.count("NregaIPPEworkPlanningTransactionData"));
	}

	/** Village, priority, today's proposal date, category WC and its first status, name, person-days and cost. */
	private static void fill(IPPE_Work_Planning plan) throws Exception {
		// The village is chosen first and the category before the work type, because the work type
		// spinner holds the statuses of the chosen category.
		choose(plan, R.id.sp_ippe_villageName);
		((EditText) plan.findViewById(R.id.et_ippe_priority)).setText("10");
		pickDate(plan, R.id.proposalDateToBtn, 0);
		choose(plan, R.id.sp_workCatId);
		choose(plan, R.id.sp_workType);
		((EditText) plan.findViewById(R.id.ippe_workCode)).setText("Farm pond");
		((EditText) plan.findViewById(R.id.et_ippe_estimateddays)).setText("120");
		((EditText) plan.findViewById(R.id.et_ippe_estimatedCost)).setText("50000");
	}

	/** The first entry after the prompt, once the spinner has told its listener. */
	private static void choose(IPPE_Work_Planning plan, int spinner) {
		((Spinner) plan.findViewById(spinner)).setSelection(1);
		// Idling delivers the queued onItemSelected call, so any spinner that depends on this one
		// is filled before the next choice.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks today plus days in the date dialog that the button opens. */
	private static void pickDate(IPPE_Work_Planning plan, int button, int days) {
		plan.findViewById(button).performClick();
		// The button opens a DatePickerDialog, which is then the latest dialog, so the cast holds.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// days may be negative or zero; Calendar.add rolls over month and year, so -1 on the first
		// of a month gives the last day of the month before.
		day.add(Calendar.DAY_OF_MONTH, days);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button runs the form's date-set listener; idling afterwards lets its field
		// update or refusal toast appear.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void takePhoto(IPPE_Work_Planning plan) {
		plan.findViewById(R.id.camera_ippe_btnid).performClick();
		// This is the camera intent recorded by startActivityForResult; passing that same intent
		// back matches the result to its request.
		Intent camera = shadowOf(plan).getNextStartedActivityForResult().intent;
		// The "data" extra carries a 40x30 bitmap as the camera's thumbnail result.
		shadowOf(plan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Presses upload and returns the latest toast, which is how each validation message is read.
	 */
	private static String saveSays(IPPE_Work_Planning plan) {
		plan.findViewById(R.id.upload).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
