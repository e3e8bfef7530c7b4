/*
 * Tests NregaUploadData, the upload menu: which rows each role sees, the popups that count pending
 * local records, and the uploads those popups start. UploadTestData seeds local rows before a
 * popup is opened, so the count it shows includes them. After an upload the tests read the newest
 * row the server stored in the matching table and count the local tables to prove the sent records
 * were deleted. Helpers log in and build the menu, list the row tags, press Upload and idle while
 * the background call runs, and fetch the last stored server row.
 */
package com.android.ws;

import static com.android.ws.UploadTestData.dialogText;
import static com.android.ws.UploadTestData.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.ws.NregaDialogs.DownloadDialogsTest;
import com.android.ws.NregaDialogs.UploadAllocationDlg;
import com.android.ws.NregaDialogs.UploadWorkDlg;
import com.android.ws.core.database.table.AttendancePhoto;
import com.android.ws.modules.uploadattendance_detail.UplodAdattendanceDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** The upload menu, its popups and the upload dialogs they open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NregaUploadDataTest {

	/**
	 * The login has to come before the build, because the menu picks its rows from the logged-in
	 * role.
	 */
	private static NregaUploadData menu(String user, String password) throws Exception {
		TestApp.login(user, password);
		return Robolectric.buildActivity(NregaUploadData.class).setup().get();
	}

	private static List<String> rows(NregaUploadData menu) {
		ListView list = menu.findViewById(R.id.content_list);
		// populateItems lays out the list's children in the test environment; without it
		// getChildCount would not reflect the adapter.
		shadowOf(list).populateItems();
		List<String> tags = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			tags.add((String) list.getChildAt(i).getTag());
		}
		return tags;
	}

	/** Clicks Upload in the popup and lets the dialog's upload finish. */
	private static void upload(View popup) throws Exception {
		popup.findViewById(R.id.btn_upload).performClick();
		// Three seconds of looper time let the dialog's server call and the local delete finish
		// before anything is asserted.
		TestApp.idle(3);
	}

	private static Map<String, String> lastStored(String table) throws Exception {
		// Server tables only grow, so the newest row is the one this test just sent; the call
		// throws if the table is empty.
		List<Map<String, String>> rows = TestApp.server().store.rows(table);
		return rows.get(rows.size() - 1);
	}

	@Test
	public void allRowsForOtherRolesAndAnEmptyTableCannotBeUploaded() throws Exception {
		NregaUploadData menu = menu("0601001001PO", "Po@12345");
		assertEquals("[UPLD_ATTENDANCE, UPLD_MEASUREMENT_BOOK, UPLD_IPPE_WORK, UPLD_WORK_COMP, UPLD_ALL_DATA, Upload_Image]",
				rows(menu).toString());

		// Index 3 is the work completion row; with nothing stored the count is 0, and both Upload
		// and Show detail are disabled.
		View popup = popup(menu, 3);
		assertEquals("Work Completion: Number of records", ((TextView) popup.findViewById(R.id.data_subject)).getText());
		assertEquals("0", ((TextView) popup.findViewById(R.id.records_count)).getText());
		assertFalse(popup.findViewById(R.id.btn_upload).isEnabled());
		assertFalse(popup.findViewById(R.id.show_detail).isEnabled());
		// Cancel dismisses the popup window.
		popup.findViewById(R.id.btn_cancel).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// Row 0, attendance, opens UplodAdattendanceDetailsActivity instead of a popup.
		popup(menu, 0);
		assertEquals(UplodAdattendanceDetailsActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void measurementBookIsShownUploadedColumnByColumnAndDeleted() throws Exception {
		NregaUploadData menu = menu("0601001001MW", "Mw@12345");
		assertEquals("[UPLD_MEASUREMENT_BOOK, Upload_Image]", rows(menu).toString());
		UploadTestData.measurementBook();
		View popup = popup(menu, 0);
		assertEquals("1", ((TextView) popup.findViewById(R.id.records_count)).getText());
		popup.findViewById(R.id.show_detail).performClick();
		// One header row plus the single record gives two table children.
		assertEquals(2, ((TableLayout) popup.findViewById(R.id.tlGridTable)).getChildCount());

		upload(popup);
		// The result dialog is looked up by its fragment tag, which matches the row tag.
		assertEquals("Success: 1 record(s) uploaded successfully", dialogText(menu, "UPLD_MEASUREMENT_BOOK"));
		Map<String, String> stored = lastStored("uploaded_mb_activity");
		assertEquals("2026-2027", stored.get("FinYear"));
		assertEquals("76.78", stored.get("longitude"));
		assertEquals("30.73", stored.get("latitude"));
		assertEquals("TUI=", stored.get("wphoto"));
		assertEquals("A102", stored.get("actcode"));
		// After a successful upload, both the master table and its activity table are empty.
		assertEquals(0, TestApp.count("NregaMeasurementBookBulkMaster") + TestApp.count("multiActivityData"));
	}

	@Test
	public void anAuthenticationAnswerIsShownAndDeletesNothing() throws Exception {
		NregaUploadData menu = menu("0601001001MW", "Mw@12345");
		UploadTestData.measurementBook();
		Store store = TestApp.server().store;
		// Changing the password on the server makes the upload fail authentication; the finally
		// block restores it so later tests against the same server still log in.
		store.set("user", "name", "0601001001MW", "password", "Changed@1");
		try {
			upload(popup(menu, 0));
		} finally {
			store.set("user", "name", "0601001001MW", "password", "Mw@12345");
		}
		assertEquals("Failed: AUTH001", dialogText(menu, "UPLD_MEASUREMENT_BOOK"));
		// A failed upload keeps the local record so that it can be sent again.
		assertEquals(1, TestApp.count("NregaMeasurementBookBulkMaster"));
	}

	@Test
	public void ippePlansAreUploadedAndDeleted() throws Exception {
		NregaUploadData menu = menu("0601001001PO", "Po@12345");
		UploadTestData.ippe();
		upload(popup(menu, 2));
		assertEquals("Success: 1 record(s) uploaded successfully", dialogText(menu, "UPLD_IPPE_WORK"));
		Map<String, String> stored = lastStored("uploaded_ippe");
		assertEquals("New pond", stored.get("Work_Name"));
		assertEquals("05/02/2026", stored.get("Proposal_Date"));
		assertEquals(0, TestApp.count("NregaIPPEworkPlanningTransactionData"));
	}

	@Test
	public void workCompletionIsUploadedAndDeleted() throws Exception {
		NregaUploadData menu = menu("0601001001PO", "Po@12345");
		UploadTestData.workCompletion();
		upload(popup(menu, 3));
		assertEquals("Success: 1 record(s) uploaded successfully", dialogText(menu, "UPLD_WORK_COMP"));
		Map<String, String> stored = lastStored("uploaded_work_completion");
		assertEquals("0601001001/WC/1001", stored.get("work_code"));
		assertEquals("AS1", stored.get("nrega_assetID"));
		assertEquals(0, TestApp.count("NregaWorkCompletion"));
	}

	@Test
	public void allDataUploadsItsFiveStepsAndShowsOneResult() throws Exception {
		NregaUploadData menu = menu("0601001001PO", "Po@12345");
		// The server needs financial years for the attendance step; the five seed calls give the
		// popup its count of 5.
		DownloadDialogsTest.storeFinYears();
		UploadTestData.demand();
		UploadTestData.measurementBook();
		UploadTestData.allocation();
		UploadTestData.ippe();
		UploadTestData.attendance("5002", "0601001001/RC/1002", -1, "CH-01-001-001-002/3|1|Mohan Lal|P");
		// Sizes are read before the upload because the server store may already hold rows, so the
		// checks compare differences.
		int attendance = TestApp.server().store.rows("uploaded_attendance").size();
		int activities = TestApp.server().store.rows("uploaded_mb_activity").size();
		View popup = popup(menu, 4);
		assertEquals("All Data: Number of records", ((TextView) popup.findViewById(R.id.data_subject)).getText());
		assertEquals("5", ((TextView) popup.findViewById(R.id.records_count)).getText());
		assertTrue(popup.findViewById(R.id.btn_upload).isEnabled());
		upload(popup);
		// The all-data result joins the five step results in a fixed order, each with its own
		// separator, and ends with the error count.
		assertEquals("Result: Work Demand : 1 record(s) uploaded successfully\n\n Measurement Book : 1 record(s) uploaded successfully"
				+ "\n \n MustRoll Attendance : 1 record(s) uploaded successfully\n \n Work Allocation :1 record(s) uploaded successfully"
				+ "\n\nIPPE Data : 1 record(s) uploaded successfully\n\nError Count: 0", dialogText(menu, "UPLD_ALL_DATA"));
		assertEquals(attendance + 1, TestApp.server().store.rows("uploaded_attendance").size());
		// The single measurement book record arrives as two rows in uploaded_mb_activity.
		assertEquals(activities + 2, TestApp.server().store.rows("uploaded_mb_activity").size());
		assertEquals(0, TestApp.count("NregaWorkDemandMaster") + TestApp.count("NregaMeasurementBookBulkMaster")
				+ TestApp.count("multiActivityData") + TestApp.count("workAllocatioUploadMaster")
				+ TestApp.count("NregaIPPEworkPlanningTransactionData"));
	}

	@Test
	public void allDataWithOnlyAttendanceUploadsIt() throws Exception {
		NregaUploadData menu = menu("0601001001PO", "Po@12345");
		DownloadDialogsTest.storeFinYears();
		UploadTestData.attendance("5002", "0601001001/RC/1002", -1, "CH-01-001-001-002/3|1|Mohan Lal|P");
		int attendance = TestApp.server().store.rows("uploaded_attendance").size();
		upload(popup(menu, 4));
		assertTrue(dialogText(menu, "UPLD_ALL_DATA").contains("MustRoll Attendance : 1 record(s) uploaded successfully"));
		assertEquals(attendance + 1, TestApp.server().store.rows("uploaded_attendance").size());
		List<Map<String, String>> years = TestApp.server().store.rows("finyear");
		// The attendance is sent with the financial year from the last row of the server's finyear
		// table.
		assertEquals(years.get(years.size() - 1).get("value"), lastStored("uploaded_attendance").get("FINYEAR"));
	}

	@Test
	public void workDemandDialogUploadsAndAnEmptyTableHasNothingToUpload() throws Exception {
		NregaUploadData menu = menu("0601001001PO", "Po@12345");
		// With an empty table the dialog has nothing to send, so one second of idle is enough to
		// show its answer.
		new UploadWorkDlg().show(menu.getSupportFragmentManager(), "empty");
		TestApp.idle(1);
		assertEquals("Failed: There is no record to upload.", dialogText(menu, "empty"));

		UploadTestData.demand();
		new UploadWorkDlg().show(menu.getSupportFragmentManager(), "demand");
		TestApp.idle(3);
		assertEquals("Success: 1 record(s) uploaded successfully", dialogText(menu, "demand"));
		assertEquals("CH-01-001-001-001/1", lastStored("uploaded_demand").get("Reg_No"));
		assertEquals(0, TestApp.count("NregaWorkDemandMaster"));
	}

	@Test
	public void workAllocationDialogUploadsAndDeletes() throws Exception {
		NregaUploadData menu = menu("0601001001PO", "Po@12345");
		UploadTestData.allocation();
		new UploadAllocationDlg().show(menu.getSupportFragmentManager(), "allocation");
		TestApp.idle(3);
		assertEquals("Success: 1 record(s) uploaded successfully", dialogText(menu, "allocation"));
		Map<String, String> stored = lastStored("uploaded_allocation");
		// The allocation start date arrives as UploadTestData.date gives it for offset 1, in
		// MM/dd/yyyy form.
		assertEquals(UploadTestData.date("MM/dd/yyyy", 1), stored.get("Allocation_From"));
		assertEquals("D7001", stored.get("dem_id"));
		assertEquals(0, TestApp.count("workAllocatioUploadMaster"));
	}

	@Test
	public void secondPhotoWaitsForTodaysAttendanceThenUploads() throws Exception {
		EntryData.loggedIn("0601001001GG", "Gg@12345");
		UploadTestData.attendance("4001", "0601001001/LD/1003", -20, "CH-01-001-001-002/3|1|Mohan Lal|P");
		// A photo dated today at 14:05, marked as taken, gives the image row something to send.
		UploadTestData.db().insertAttendancePhotoData(new AttendancePhoto("0601001001/LD/1003", "4001", "0601001001GG",
				UploadTestData.date("yyyy-MM-dd", 0), "UEhPVE8=", UploadTestData.date("yyyy-MM-dd 14:05:00", 0), "06", "30.73", "76.78"));
		UploadTestData.db().updateAttnPhotoTakenStatus("0601001001/LD/1003", "4001");
		NregaUploadData menu = Robolectric.buildActivity(NregaUploadData.class).setup().get();
		assertEquals("[UPLD_ATTENDANCE, Upload_Image]", rows(menu).toString());
		// Index 1 is Upload_Image; while today's attendance has not been uploaded, it only answers
		// with a message to upload that first.
		upload(popup(menu, 1));
		assertEquals("Uploading: Upload today's attendance first, then the group photos.", dialogText(menu, "Upload_Image"));

		UplodAdattendanceDetailsActivity attendance = Robolectric.buildActivity(UplodAdattendanceDetailsActivity.class).setup().get();
		((Spinner) attendance.findViewById(R.id.spnwork_code)).setSelection(1);
		TestApp.idle(0.5);
		((Spinner) attendance.findViewById(R.id.spnmsr_no)).setSelection(1);
		TestApp.idle(0.5);
		attendance.findViewById(R.id.button_upload).performClick();
		TestApp.idle(3);

		// A new menu is built so that it reads the local state left by the attendance upload.
		menu = Robolectric.buildActivity(NregaUploadData.class).setup().get();
		upload(popup(menu, 1));
		assertEquals("Uploaded: Workers' group photo uploaded successfully.", dialogText(menu, "Upload_Image"));
		Map<String, String> stored = lastStored("uploaded_second_photo");
		assertEquals("4001", stored.get("MusterRollNo"));
		assertEquals("UEhPVE8=", stored.get("GroupPic2"));
		// The photo row is removed once the server has it.
		assertEquals(0, UploadTestData.db().getAttendancePhotoCount());
	}
}
