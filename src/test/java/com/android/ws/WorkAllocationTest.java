/*
 * Covers allocating Sita Devi's seeded demand D7001 to a work. sitasDemand picks her job card
 * through the search and selects the demand spinner entry that starts tomorrow, in dd-MM-yyyy.
 * Each test then picks work 1001 the same way and presses upload. The first test checks the toast
 * for a missing work and the row sent to the server. The second allocates only part of the demand
 * and checks which days are left.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkAllocationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Focus is given before the text is typed, as in every search these tests drive.
	 */
	private static void type(WorkAllocation screen, int field, String text) {
		EditText search = screen.findViewById(field);
		search.requestFocus();
		search.setText(text);
	}

	/** The screen with Sita Devi's seeded demand D7001 chosen: from tomorrow, 14 days. */
	private static WorkAllocation sitasDemand() throws Exception {
		EntryData.download();
		WorkAllocation screen = Robolectric.buildActivity(WorkAllocation.class).setup().get();
		type(screen, R.id.searchJob, "Sita");
		EntryData.pick("Sita Devi");
		TestApp.idle(0.5);
		String from = UploadTestData.date("dd-MM-yyyy", 1);
		Spinner demands = screen.findViewById(R.id.dateSpinner);
		// The loop selects the entry whose text starts with tomorrow's date; if no entry matches,
		// the selection is left as it was.
		for (int i = 0; i < demands.getCount(); i++) {
			if (demands.getItemAtPosition(i).toString().startsWith(from)) {
				demands.setSelection(i);
			}
		}
		return screen;
	}

	@Test
	public void demandIsAllocatedToAWorkAndSent() throws Exception {
		WorkAllocation screen = sitasDemand();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// With no dates changed, the balance is the demand's full 14 days.
		assertEquals("14", ((EditText) screen.findViewById(R.id.bal_days)).getText().toString());
		screen.findViewById(R.id.uploadAlloc).performClick();
		assertEquals(app.getString(R.string.selectworkcode), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.searchWorkCode, "1001");
		EntryData.pick("0601001001/WC/1001");
		List<Map<String, String>> before = TestApp.server().store.rows("uploaded_allocation", "dem_id", "D7001");
		screen.findViewById(R.id.uploadAlloc).performClick();
		TestApp.idle(3);

		assertEquals(app.getString(R.string.workallocationdataloadedsuccessfullylocaldb),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		List<Map<String, String>> after = TestApp.server().store.rows("uploaded_allocation", "dem_id", "D7001");
		assertEquals(before.size() + 1, after.size());
		Map<String, String> sent = after.get(after.size() - 1);
		assertEquals("CH-01-001-001-001/2", sent.get("Reg_No"));
		assertEquals("0601001001/WC/1001", sent.get("work_code"));
		assertEquals("14", sent.get("Days_Allotted"));
		// The server gets Allocation_From in MM/dd/yyyy, although the screen shows dd-MM-yyyy.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(tomorrow.getTime()), sent.get("Allocation_From"));
	}

	@Test
	public void allocationInsideADemandLeavesTheRestOfItsDaysOnBothSides() throws Exception {
		WorkAllocation screen = sitasDemand();
		type(screen, R.id.searchWorkCode, "1001");
		EntryData.pick("0601001001/WC/1001");
		((EditText) screen.findViewById(R.id.allocationDateFrom)).setText(UploadTestData.date("dd-MM-yyyy", 3));
		((EditText) screen.findViewById(R.id.allocationDatTo)).setText(UploadTestData.date("dd-MM-yyyy", 5));
		((EditText) screen.findViewById(R.id.bal_days)).setText("3");
		screen.findViewById(R.id.uploadAlloc).performClick();
		TestApp.idle(3);

		// The days after the allocation, 6 to 14, must be stored as one row; the where clause can
		// ride in count's argument because the table name is joined straight into the select.
		assertEquals(1, TestApp.count("workAllocatioMaster where demand_date_from='" + UploadTestData.date("MM/dd/yyyy", 6)
				+ "' and demand_date_to='" + UploadTestData.date("MM/dd/yyyy", 14) + "'"));
	}
}
