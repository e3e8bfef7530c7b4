/*
 * Covers bulk work demand. The form passes the chosen village and number of days to the worker
 * list, and a worker picked by name is saved as one demand row. The preview screen then lists that
 * worker's job card. A second test confirms that today can be picked and is written to the date
 * field as day/month/year followed by a space.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ws.domain.WorkBulkDemandInfoBean;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NregaBulkDemandActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void chosenWorkersAreSavedAndListedInThePreview() throws Exception {
		// The masters are downloaded while online, and the rest of the test then runs offline.
		EntryData.download();
		EntryData.offline();
		NregaBulkDemandActivity form = Robolectric.buildActivity(NregaBulkDemandActivity.class).setup().get();
		((Spinner) form.findViewById(R.id.spinnerDemandVillage)).setSelection(1);
		((EditText) form.findViewById(R.id.number_of_days)).setText("3");
		// The button only records the start of the worker list; its intent must carry the code of
		// the village at spinner index 1.
		form.findViewById(R.id.loadworkerDetail).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("0601001001001", next.getStringExtra("village_code"));

		NregaBulkDemandList list = TestApp.start(next);
		assertEquals(app.getString(R.string.noofdays) + "3", ((TextView) list.findViewById(R.id.noofdays)).getText().toString());
		ListView workers = list.findViewById(R.id.workerList);
		// populateItems lays out the rows, so item positions and clicks reach the adapter.
		shadowOf(workers).populateItems();
		// Every row whose applicant is Kamla Devi is clicked; the single demand row expected
		// afterwards shows that one worker was picked.
		for (int i = 0; i < workers.getCount(); i++) {
			if (((WorkBulkDemandInfoBean) workers.getItemAtPosition(i)).getApplicant_name().equals("Kamla Devi")) {
				shadowOf(workers).performItemClick(i);
			}
		}
		list.findViewById(R.id.savebutton).performClick();
		// Three seconds lets the save finish and its result dialog appear.
		TestApp.idle(3);
		assertEquals(app.getString(R.string.demandSavedSuccess),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(1, TestApp.count("NregaWorkDemandMaster"));

		// The preview takes the village name and the number of days as extras, the same way the
		// list screen received them.
		Nregabulkdemandpreview preview = TestApp.start(new Intent(app, Nregabulkdemandpreview.class)
				.putExtra("village_name", "Rampur").putExtra("number_of_days", "3"));
		ListView previewed = preview.findViewById(R.id.workerListpreview);
		shadowOf(previewed).populateItems();
		assertEquals(1, previewed.getCount());
		// The job card is shown with a leading space and in parentheses.
		assertEquals(" (CH-01-001-001-001/1)", ((TextView) previewed.getChildAt(0).findViewById(R.id.preview_jc_no)).getText().toString());
	}

	@Test
	public void todayCanBePickedAsTheDemandDate() throws Exception {
		// Only a login: picking a date needs no downloaded masters.
		TestApp.login("0601001001GG", "Gg@12345");
		NregaBulkDemandActivity form = Robolectric.buildActivity(NregaBulkDemandActivity.class).setup().get();
		form.findViewById(R.id.demandStartDateButton).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0.25);
		// The month is zero-based in Calendar, hence the +1, and nothing is zero-padded: day 5 of
		// month index 2 gives "5/3/" then the year and a space.
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + " ",
				((EditText) form.findViewById(R.id.applicantcalenderEditxt)).getText().toString());
	}
}
