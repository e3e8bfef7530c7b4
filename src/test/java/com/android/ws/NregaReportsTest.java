/*
 * Checks the report and verification screens, each built directly from the Intent its code reads.
 * Each test builds one screen, presses its controls, and reads the views, dialogs, toasts or the
 * next started activity. The attendance-status test also checks the limits of the date picker and
 * the date text the picker writes back. nextStarted reads the class name of the activity most
 * recently started through the application.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reports and verification screens, each started by the Intent its code reads. */
@RunWith(RobolectricTestRunner.class)
public class NregaReportsTest {

	private static String nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	/** Get data decrypts the code's sample string with the placeholder key "YOUR_SECRET_KEY", which gives nothing to list. */
	@Test
	public void verifyAttendanceGetDataApproveAndReject() {
		NregaVerifyAttendance screen = Robolectric.buildActivity(NregaVerifyAttendance.class).setup().get();
		// Get data leaves the data area and the approve/reject bar hidden, because nothing was
		// decrypted to list.
		screen.findViewById(R.id.getdata).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.verify_data).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.linapprjct).getVisibility());

		screen.findViewById(R.id.btn_approved).performClick();
		assertEquals("data uploaded successfully.", ShadowToast.getTextOfLatestToast());

		// Reject hides itself and shows a revert-reason spinner with four entries, the first of
		// which is the prompt.
		screen.findViewById(R.id.btn_rejected).performClick();
		Spinner reasons = screen.findViewById(R.id.spn_revert);
		assertEquals(View.VISIBLE, reasons.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_rejected).getVisibility());
		assertEquals(4, reasons.getAdapter().getCount());
		assertEquals("Reason for revert", reasons.getAdapter().getItem(0));
	}

	@Test
	public void attendanceStatusShowsItsTableAndALastMonthDatePicker() {
		NregaApprovedActivity screen = Robolectric.buildActivity(NregaApprovedActivity.class).setup().get();
		screen.findViewById(R.id.getdata).performClick();
		screen.findViewById(R.id.getdata).performClick();
		TableLayout table = screen.findViewById(R.id.tblyt);
		// The table holds three children, and its row at index 2 shows the second applicant as
		// absent.
		assertEquals(3, table.getChildCount());
		TableRow row = (TableRow) table.getChildAt(2);
		assertEquals("Applicant 2", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("Absent", ((TextView) row.getChildAt(1)).getText().toString());

		screen.findViewById(R.id.S_Att_calendr).performClick();
		// Idling the main looper lets the click's dialog appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.MONTH, -1);
		// The picker allows dates from one month back up to now. A 60-second tolerance covers the
		// time between the dialog's calendar and this one.
		assertEquals(monthAgo.getTimeInMillis(), picker.getDatePicker().getMinDate(), 60000);
		assertEquals(System.currentTimeMillis(), picker.getDatePicker().getMaxDate(), 60000);
		Calendar today = Calendar.getInstance();
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The field shows year, month and day without zero padding, with one added to Calendar's
		// zero-based month; the 5th of March shows as year-3-5.
		String date = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
		assertEquals(date, ((TextView) screen.findViewById(R.id.S_Fromdt)).getText().toString());
	}

	@Test
	public void reportsListShowsTheThreeReports() {
		NregaReportview screen = Robolectric.buildActivity(NregaReportview.class).setup().get();
		ListView list = screen.findViewById(R.id.content_listreport);
		assertEquals(3, list.getAdapter().getCount());
		ListModels last = (ListModels) list.getAdapter().getItem(2);
		// The last of the three reports takes its name from index 2 of the reportentry array and
		// carries the tag FINANCIAL STATEMENT.
		assertEquals(screen.getResources().getStringArray(R.array.reportentry)[2], last.getSubjectName());
		assertEquals("FINANCIAL STATEMENT", last.getSubjectTags());
	}

	@Test
	public void webSiteLoadsTheSiteAndBackGoesToLogin() throws Exception {
		String site = TestApp.server().baseUrl();
		NregaWebSiteBrowse screen = Robolectric.buildActivity(NregaWebSiteBrowse.class).setup().get();
		// The web view loads the test server's base address; back opens the login screen and
		// finishes.
		assertEquals(site, shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("Version Number : 2.24", ((TextView) screen.findViewById(R.id.tv_websiteVersionNumber)).getText().toString());
		screen.findViewById(R.id.BACK_webite).performClick();
		assertEquals(NregaLoginPageReg.class.getName(), nextStarted());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noDataScreenShowsItsMessageAndHomeOpensTheHomePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoDataForDataEntry.class).putExtra("nodata", "No muster roll to enter");
		NoDataForDataEntry screen = Robolectric.buildActivity(NoDataForDataEntry.class, intent).setup().get();
		// The screen shows the "nodata" extra as its message, and home opens the home page and
		// finishes.
		assertEquals("No muster roll to enter", ((TextView) screen.findViewById(R.id.nodataOutputMsgTextViewId)).getText().toString());
		screen.findViewById(R.id.NO_DATA_OUTPUT_HOME).performClick();
		assertEquals(NregaHomePage.class.getName(), nextStarted());
		assertTrue(screen.isFinishing());
	}
}
