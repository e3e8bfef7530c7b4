/*
 * Shows each download dialog over the download hub, waits for its download, and checks both the
 * title and description it reports and the rows it stored locally. storeFinYears copies the
 * financial years the test server holds into the local table; the muster roll dialog finds nothing
 * until those years are stored. The error-log test shows that a stored error entry is sent to the
 * server and removed locally when another download runs.
 */
package com.android.ws.NregaDialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.android.ws.EntryData;
import com.android.ws.NregaDownloadData;
import com.android.ws.R;
import com.android.ws.TestApp;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.NregaErrorLog;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download dialogs that no screen of the code opens, shown over the download hub as the others are shown. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogsTest {

	/** Shows the dialog, lets it download, gives its title and description. */
	static String[] show(DialogFragment dialog) throws Exception {
		// EntryData.download shows the dialog and waits for its download, so the views read
		// afterwards hold the final result.
		EntryData.download(dialog);
		// Index 0 is the title and index 1 the description.
		return new String[] {((TextView) dialog.getView().findViewById(R.id.dialog_title)).getText().toString(),
				((TextView) dialog.getView().findViewById(R.id.dialog_description)).getText().toString()};
	}

	/** The financial years as FYearnew gives them, stored as the post-login download stores them. */
	public static void storeFinYears() throws Exception {
		// One FinYearMaster per server "finyear" row, with only its year value set.
		ArrayList<FinYearMaster> years = new ArrayList<FinYearMaster>();
		for (Map<String, String> row : TestApp.server().store.rows("finyear")) {
			FinYearMaster year = new FinYearMaster();
			year.setFinYear(row.get("value"));
			years.add(year);
		}
		new DBController(RuntimeEnvironment.getApplication()).insertFinYearMasterData(years);
	}

	@Test
	public void allocationDemand() throws Exception {
		TestApp.login("0601001001SS", "Ss@12345");
		String[] shown = show(new DownloadAllocationDlg());
		assertEquals("Success", shown[0]);
		// The seeded demand, plus what other tests' uploads may have added to the shared stand-in.
		int rows = TestApp.count("workAllocatioMaster");
		assertTrue(rows > 0);
		// Note the two spaces after "Total" in the dialog's text.
		assertEquals("Allocation: data saved\nTotal  = " + rows + "\nWork can now be allocated against the downloaded demands.", shown[1]);
	}

	@Test
	public void backDuringTheAllocationDownloadLeavesTheDialogToShowItsResult() throws Exception {
		TestApp.login("0601001001SS", "Ss@12345");
		DownloadAllocationDlg dialog = new DownloadAllocationDlg();
		// showNow commits the dialog at once, so getDialog is ready for the back press that
		// follows.
		dialog.showNow(Robolectric.buildActivity(NregaDownloadData.class).setup().get().getSupportFragmentManager(), "download");
		// Back is pressed while the download is still running.
		dialog.getDialog().onBackPressed();
		// Four seconds lets the download finish and write its result into the same dialog.
		TestApp.idle(4);
		assertEquals("Success", ((TextView) dialog.getView().findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void measurementBooksAndActivities() throws Exception {
		TestApp.login("0601001001MW", "Mw@12345");
		String[] shown = show(new DownloadMeasurementBookDlg());
		assertEquals("Success", shown[0]);
		// The two saved counts run together, with no separator between "= 2" and the activity
		// part.
		assertEquals("Measurement Book data saved \n Total  = 2Measurement Book Activity data saved\n Total  = 3", shown[1]);
		assertEquals(2, TestApp.count("nregaMeasurementBookMaster"));
		assertEquals(3, TestApp.count("nregaMeasurementBookActivityMaster"));
	}

	@Test
	public void musterRollsOfTheLastFinancialYear() throws Exception {
		TestApp.login("0601001001MM", "Mm@12345");
		// Before any financial year is stored, the dialog reports failure and stores nothing.
		String[] none = show(new DownloadMustrollDlg());
		assertEquals("Failed", none[0]);
		assertEquals("No Record Found", none[1]);
		assertEquals(0, TestApp.count("nregaMusterRollAttendanceMaster"));

		// With the years stored, the same dialog finds and saves the five attendance rows.
		storeFinYears();
		String[] shown = show(new DownloadMustrollDlg());
		assertEquals("Success", shown[0]);
		assertEquals("5 records downloaded.", shown[1]);
		assertEquals(5, TestApp.count("nregaMusterRollAttendanceMaster"));
	}

	@Test
	public void ippeWorkCategoriesAndStatuses() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		String[] shown = show(new DownloadIPPEDlg());
		assertEquals("Success", shown[0]);
		assertEquals("Work Category data saved\nTotal  = 3\nWork Status data saved\nTotal  = 5", shown[1]);
		assertEquals(3, TestApp.count("NregaWorkCategoryData"));
		assertEquals(5, TestApp.count("NregaWorkProStatusData"));
	}

	@Test
	public void storedErrorLogIsUploadedWithADownload() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		NregaErrorLog error = new NregaErrorLog();
		error.setM_DateTime("01/02/2026");
		error.setM_ModuleName("UploadWorkDlg");
		error.setM_MethodName("doInBackground() method");
		error.setM_Message("upload failed");
		ArrayList<NregaErrorLog> errors = new ArrayList<NregaErrorLog>();
		errors.add(error);
		new DBController(RuntimeEnvironment.getApplication()).insertErrorLogMasterData(errors);
		// Counted first because the server's store is shared between tests, so only the increase
		// is asserted.
		int uploaded = TestApp.server().store.rows("uploaded_error_log").size();

		show(new DownloadVillageDlg());
		// Exactly one more uploaded entry, the one inserted above.
		assertEquals(uploaded + 1, TestApp.server().store.rows("uploaded_error_log").size());
		// The local error log is emptied after the upload.
		assertEquals(0, TestApp.count("NregaErrorLogMaster"));
	}
}
