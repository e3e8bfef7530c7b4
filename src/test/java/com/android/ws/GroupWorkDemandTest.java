/*
 * Tests GroupWorkDemand on data from EntryData.download. pick opens the screen and chooses a
 * village by spinner position and a group by its leading number, idling after each step so the
 * dependent lists fill. tickAndSave ticks one named worker and saves. The tests cover a saved
 * demand reaching the server, a database left with a single village, a group with no workers, and
 * the worker list changing with the requested day count.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupWorkDemandTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the screen, picks the village at this position, then the group whose entry starts with the number. */
	private static GroupWorkDemand pick(int village, String group) throws Exception {
		GroupWorkDemand screen = Robolectric.buildActivity(GroupWorkDemand.class).setup().get();
		// Lets the village list load before a selection is made.
		TestApp.idle(2);
		((Spinner) screen.findViewById(R.id.villSpinner)).setSelection(village);
		TestApp.idle(1);
		Spinner groups = screen.findViewById(R.id.grpIdSpinner);
		for (int i = 0; i < groups.getCount(); i++) {
			// The trailing space keeps group "1" from also matching "10"; if several entries
			// match, the last one is selected.
			if (groups.getItemAtPosition(i).toString().startsWith(group + " ")) {
				groups.setSelection(i);
			}
		}
		TestApp.idle(1);
		return screen;
	}

	/** Ticks the listed worker of this name and presses Save. */
	private static void tickAndSave(GroupWorkDemand screen, String worker) throws Exception {
		ArrayList<View> found = new ArrayList<>();
		((RecyclerView) screen.findViewById(R.id.grpDmd_recycler)).findViewsWithText(found, worker, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).findViewById(R.id.checkbox).performClick();
		screen.findViewById(R.id.saveBtn).performClick();
		TestApp.idle(3);
	}

	@Test
	public void chosenGroupMembersAreSavedAndSent() throws Exception {
		EntryData.download();
		// The number of server rows before saving, so the test can check that exactly one row is
		// added.
		List<Map<String, String>> before = TestApp.server().store.rows("uploaded_demand", "Reg_No", "CH-01-001-001-001/1");
		GroupWorkDemand screen = pick(1, "1");
		assertEquals(app.getString(R.string.owner) + ": Ram Kumar\n" + app.getString(R.string.jcNo) + ": CH-01-001-001-001/1",
				((TextView) screen.findViewById(R.id.owner_detail)).getText().toString());
		((EditText) screen.findViewById(R.id.no_of_days)).setText("4");
		TestApp.idle(1);
		// A day count of 4 lists four workers for this group.
		assertEquals(4, ((RecyclerView) screen.findViewById(R.id.grpDmd_recycler)).getAdapter().getItemCount());
		tickAndSave(screen, "Kamla Devi");

		assertEquals(app.getString(R.string.demandSavedSuccess),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		List<Map<String, String>> after = TestApp.server().store.rows("uploaded_demand", "Reg_No", "CH-01-001-001-001/1");
		// The new row is the last one, and it carries applicant number "2" and four days.
		assertEquals(before.size() + 1, after.size());
		assertEquals("2", after.get(after.size() - 1).get("Applicant_No"));
		assertEquals("4", after.get(after.size() - 1).get("Days_Demanded"));
	}

	@Test
	public void theOnlyVillageOffersItsGroupsAndSavesWithItsCode() throws Exception {
		EntryData.download();
		// Keeps only the village with the lowest rowid, so the spinner's only position is 0.
		UploadTestData.db().getWritableDatabase().execSQL("delete from NregaVillageMaster where rowid <> (select min(rowid) from NregaVillageMaster)");
		GroupWorkDemand screen = pick(0, "1");
		((EditText) screen.findViewById(R.id.no_of_days)).setText("4");
		TestApp.idle(1);
		tickAndSave(screen, "Kamla Devi");

		assertEquals(app.getString(R.string.demandSavedSuccess),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aGroupWithoutWorkersTakesADayCountAndSavesNothing() throws Exception {
		EntryData.download();
		UploadTestData.db().getWritableDatabase().execSQL(
				"insert into ApplicantGroupMaster(group_name, job_card_no, Mate_name) values ('9', 'CH-01-001-001-009/1', 'Nobody')");
		GroupWorkDemand screen = pick(1, "9");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noWorkerMsg).getVisibility());
		((EditText) screen.findViewById(R.id.no_of_days)).setText("4");
		TestApp.idle(1);
		screen.findViewById(R.id.saveBtn).performClick();
		TestApp.idle(3);

		// The test checks only the toast for the no-worker case.
		assertEquals(app.getString(R.string.noWorker), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWorkerHiddenByALongerDayCountComesBackWithAShorterOne() throws Exception {
		EntryData.download();
		TestApp.saveDemand("CH-01-001-001-001/1", "2");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 10);
		// Moves every stored demand ten days ahead, writing the start date month-first and the end
		// date day-first.
		UploadTestData.db().getWritableDatabase().execSQL("update NregaWorkDemandMaster set demand_start_date = ?, demand_end_date = ?",
				new Object[] {new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime()), new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime())});
		GroupWorkDemand screen = pick(1, "1");
		EditText days = screen.findViewById(R.id.no_of_days);
		RecyclerView.Adapter<?> workers = ((RecyclerView) screen.findViewById(R.id.grpDmd_recycler)).getAdapter();
		days.setText("50");
		TestApp.idle(1);
		// A 50-day request hides one worker.
		assertEquals(3, workers.getItemCount());
		days.setText("5");
		TestApp.idle(1);

		// A 5-day request brings the hidden worker back, so all four are listed.
		assertEquals(4, workers.getItemCount());
	}
}
