/*
 * Drives the bulk-allocation worker list through Robolectric. Each save starts the list with
 * Intent extras for the date range, day count, work code and holiday flag, finds one worker's row
 * by name, clicks its selectworker box, presses save and idles. Results are checked in two places:
 * the test server's uploaded_allocation rows for the demand, and the local demand row, which
 * geetasDemand rereads from DBController on every call. EntryData.download() must run first, or
 * there is no demand row to look up.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkAllocationMasterData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The worker list of bulk allocation, started by the Intent that WorkBulkAllocationActivity's Choose workers builds. */
@RunWith(RobolectricTestRunner.class)
public class WorkBulkAllocationListTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Geeta Bai's demand row in workAllocatioMaster, or null. */
	private WorkAllocationMasterData geetasDemand() {
		// Scans every row that getDataForWorkAllocation returns and takes the first whose app_name
		// matches exactly; it yields null once the demand is fully allocated, which the final
		// assertNull relies on.
		for (WorkAllocationMasterData row : new DBController(app).getDataForWorkAllocation()) {
			if (row.getApp_name().equals("Geeta Bai")) {
				return row;
			}
		}
		return null;
	}

	/** The list for Geeta Bai's allocation from..to (MM/dd/yyyy) for days, her box ticked as often as given, then saved. */
	private void allocate(String from, String to, int days, int ticks) throws Exception {
		// Demand rows keep dates as MM/dd/yyyy while the screen's extras want dd-MM-yyyy plus a
		// trailing space, so each date is parsed with the first format and re-emitted with the
		// second.
		SimpleDateFormat stored = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat shown = new SimpleDateFormat("dd-MM-yyyy");
		WorkBulkAllocationList list = TestApp.start(new Intent(app, WorkBulkAllocationList.class)
				.putExtra("FromDate", shown.format(stored.parse(from)) + " ").putExtra("ToDate", shown.format(stored.parse(to)) + " ")
				.putExtra("No_of_day", String.valueOf(days)).putExtra("WorkCode", "0601001001/RC/1002")
				.putExtra("localsaveHolidays", "N"));
		// Lets the screen's pending work run so the list is filled before it is read.
		TestApp.idle(1);
		ListView workers = list.findViewById(R.id.workerList);
		// Makes the ListView build its row views, without which the text search below finds
		// nothing.
		shadowOf(workers).populateItems();
		ArrayList<View> geeta = new ArrayList<>();
		// The first view whose text matches the name is taken, and its parent is treated as the
		// row that holds the selectworker checkbox.
		workers.findViewsWithText(geeta, "Geeta Bai", View.FIND_VIEWS_WITH_TEXT);
		// With two clicks, as the first test uses, save is expected to report that nothing is
		// selected, so an even count leaves the worker unticked.
		for (int i = 0; i < ticks; i++) {
			((View) geeta.get(0).getParent()).findViewById(R.id.selectworker).performClick();
		}
		list.findViewById(R.id.savebutton).performClick();
		TestApp.idle(3);
	}

	@Test
	public void chosenWorkerIsAllocatedAndHerRemainingDemandFollows() throws Exception {
		EntryData.download();
		WorkAllocationMasterData demand = geetasDemand();
		int balance = Integer.parseInt(demand.getBal_days());
		// Rows already on the server for this demand are recorded so only the growth by one is
		// checked.
		List<Map<String, String>> before = TestApp.server().store.rows("uploaded_allocation", "dem_id", demand.getDemand_id());
		// The two-click attempt must save nothing and show the noWcSelected toast.
		allocate(demand.getDemand_dateFrom(), demand.getDemand_dateFrom(), 1, 2);
		assertEquals(app.getString(R.string.noWcSelected), ShadowToast.getTextOfLatestToast());
		allocate(demand.getDemand_dateFrom(), demand.getDemand_dateFrom(), 1, 1);

		assertEquals(app.getString(R.string.aDataSavedSuccess),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		List<Map<String, String>> after = TestApp.server().store.rows("uploaded_allocation", "dem_id", demand.getDemand_id());
		assertEquals(before.size() + 1, after.size());
		assertEquals("1", after.get(after.size() - 1).get("Days_Allotted"));
		assertEquals("0601001001/RC/1002", after.get(after.size() - 1).get("work_code"));
		// One day is allotted from the demand's start, so the remaining demand should start one
		// day later and lose one day of balance; for example a balance of 5 becomes 4.
		Calendar next = Calendar.getInstance();
		next.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(demand.getDemand_dateFrom()));
		next.add(Calendar.DATE, 1);
		WorkAllocationMasterData left = geetasDemand();
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(next.getTime()), left.getDemand_dateFrom());
		assertEquals(String.valueOf(balance - 1), left.getBal_days());

		// Allocating every remaining day over the remaining range is expected to remove the demand
		// row entirely.
		allocate(left.getDemand_dateFrom(), left.getDemand_dateTo(), balance - 1, 1);
		assertNull(geetasDemand());
	}

	@Test
	public void emptyListShowsItsNotice() throws Exception {
		// Logs in as a different user and opens the list without downloading data; the screen must
		// show its empty notice and hide the save button.
		TestApp.login("0601001001GG", "Gg@12345");
		WorkBulkAllocationList list = TestApp.start(new Intent(app, WorkBulkAllocationList.class)
				.putExtra("FromDate", "01-01-2030 ").putExtra("ToDate", "01-01-2030 ").putExtra("No_of_day", "1")
				.putExtra("WorkCode", "0601001001/RC/1002").putExtra("localsaveHolidays", "N"));
		TestApp.idle(1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.noWorkerMsg).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.savebutton).getVisibility());
	}
}
