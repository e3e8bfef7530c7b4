/*
 * Drives the work demand screen under Robolectric, reading the results from the test server's
 * store and the app's own tables. formForSita picks a village and a job card the way a person
 * would. save clicks the local save button and runs the main looper long enough for the upload to
 * answer. The first test saves online and expects the server to get the row, with nothing left
 * pending locally. The second goes offline and walks the validation toasts in order: village, then
 * job card, then Aadhaar. The third checks that each village offers its own job cards.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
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
public class NregaWorkDemandTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The form with Rampur chosen and Sita Devi's job card picked from the search. */
	private NregaWorkDemand formForSita() throws Exception {
		NregaWorkDemand screen = Robolectric.buildActivity(NregaWorkDemand.class).setup().get();
		((Spinner) screen.findViewById(R.id.villageSpinId)).setSelection(1);
		TestApp.idle(0.5);
		EditText search = screen.findViewById(R.id.edit_search_jcn);
		search.requestFocus();
		search.setText("Sita");
		// The job card is chosen from the search suggestions, so the applicant spinner fills with
		// that card's applicants.
		EntryData.pick("Sita Devi");
		return screen;
	}

	private void save(NregaWorkDemand screen) throws Exception {
		screen.findViewById(R.id.localbtnid).performClick();
		// Three seconds of looper time gives the save, and the upload it starts, time to finish
		// before the assertions.
		TestApp.idle(3);
	}

	@Test
	public void demandIsSavedAndSentToTheServer() throws Exception {
		EntryData.download();
		// The row count is taken first because the shared store may already hold uploads for this
		// card, so the test checks for exactly one more.
		List<Map<String, String>> before = TestApp.server().store.rows("uploaded_demand", "Reg_No", "CH-01-001-001-001/2");
		NregaWorkDemand screen = formForSita();
		assertEquals("Sita Devi", ((Spinner) screen.findViewById(R.id.applicantSpinId)).getSelectedItem());
		((EditText) screen.findViewById(R.id.noOfDaysEditId)).setText("5");
		save(screen);

		assertEquals(app.getString(R.string.workdemandloadedSuccessfullyindb),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		List<Map<String, String>> after = TestApp.server().store.rows("uploaded_demand", "Reg_No", "CH-01-001-001-001/2");
		assertEquals(before.size() + 1, after.size());
		// The newest row is the one this save sent; Sita Devi is applicant 1 on card /2 and the
		// demand starts today.
		Map<String, String> sent = after.get(after.size() - 1);
		assertEquals("1", sent.get("Applicant_No"));
		assertEquals("5", sent.get("Days_Demanded"));
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), sent.get("work_demand_from"));
		// After a successful upload neither a pending local row nor the UpDemand flag is left.
		assertEquals(0, TestApp.count("NregaWorkDemandMaster"));
		assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getStringSet("Uploadable", null).contains("UpDemand"));
	}

	@Test
	public void incompleteOrClashingDemandIsRefusedAndOfflineDemandWaitsForUpload() throws Exception {
		EntryData.download();
		// Offline, saves stay in NregaWorkDemandMaster instead of going to the server.
		EntryData.offline();
		NregaWorkDemand screen = Robolectric.buildActivity(NregaWorkDemand.class).setup().get();
		save(screen);
		assertEquals(app.getString(R.string.selectvillage), ShadowToast.getTextOfLatestToast());
		((Spinner) screen.findViewById(R.id.villageSpinId)).setSelection(1);
		save(screen);
		assertEquals(app.getString(R.string.selectjcnumber), ShadowToast.getTextOfLatestToast());

		screen = formForSita();
		((EditText) screen.findViewById(R.id.noOfDaysEditId)).setText("5");
		// After the exempted click, saving asks for an Aadhaar number; a 12-digit number then lets
		// the save through.
		screen.findViewById(R.id.exempted).performClick();
		save(screen);
		assertEquals(app.getString(R.string.enterAadharNo), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.enterAadhaar)).setText("999941057058");
		save(screen);
		assertEquals(1, TestApp.count("NregaWorkDemandMaster"));
		assertTrue(app.getSharedPreferences("data", Context.MODE_PRIVATE).getStringSet("Uploadable", null).contains("UpDemand"));

		// Saving the same demand a second time is refused with demandExist, and the count stays at
		// one.
		save(screen);
		assertEquals(app.getString(R.string.demandExist), ShadowToast.getTextOfLatestToast());
		assertEquals(1, TestApp.count("NregaWorkDemandMaster"));
	}

	@Test
	public void anotherVillageOffersItsOwnJobCards() throws Exception {
		EntryData.download();
		NregaWorkDemand screen = Robolectric.buildActivity(NregaWorkDemand.class).setup().get();
		Spinner villages = screen.findViewById(R.id.villageSpinId);
		villages.setSelection(1);
		TestApp.idle(0.5);
		// Switching to the second village must replace the job card list, since Mohan Lal is found
		// only after this change.
		villages.setSelection(2);
		TestApp.idle(0.5);
		EditText search = screen.findViewById(R.id.edit_search_jcn);
		search.requestFocus();
		search.setText("Mohan");
		EntryData.pick("Mohan Lal");
		assertEquals("Mohan Lal", ((Spinner) screen.findViewById(R.id.applicantSpinId)).getSelectedItem());
	}
}
