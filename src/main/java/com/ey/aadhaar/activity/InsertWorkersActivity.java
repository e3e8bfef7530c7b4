/*
 * Lets the user look up locally stored workers by job card ID within a chosen village. onCreate
 * shows three counts read from DBController: all workers, workers whose Aadhaar number is set, and
 * the difference, which is pending. It also fills the village spinner behind a placeholder entry.
 * The search button checks the input, queries the database and passes the matching workers to
 * setDataToWorkerList, which fills or clears the result list and its column headers. Scan results
 * received in onActivityResult are only shown as a toast.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.domain.IntentIntegrator;
import com.ey.aadhaar.domain.IntentResult;
import com.ey.aadhaar.domain.VillageVO;
import com.ey.aadhaar.domain.Worker;
import com.ey.aadhaar.domain.WorkersInfoVO;

import java.util.ArrayList;
import java.util.List;

public class InsertWorkersActivity extends Activity {
	private EditText editText1;
	private DBController dbController;
	private ImageButton btnSearch;
	/**
	 * Read by setDataToList to decide between showing results and the not-found toast.
	 */
	private ArrayList<WorkersInfoVO> alAadharInfos;
	TextView countaadhar, countTextaadhar, countAadhaarNuNotNull,
			countTextAadhaarNuNotNull, countforaadharupdate,
			countforaadharupdatetext;
	/**
	 * Holds the latest search result; setDataToWorkerList sets it to null when nothing was found.
	 */
	private ArrayList<Worker> workersInfo;
	private ListView list_search;
	private ArrayList<Worker> getWorkersList = new ArrayList<Worker>();
	private ArrayList<Worker> getWorkersListAadharNuNotNull = new ArrayList<Worker>();
	/**
	 * onResume refreshes the list only when this is non-null.
	 */
	private String aadhaarNumber = null;

	private Spinner villageSpinner;
	List<VillageVO> listVillages = new ArrayList<VillageVO>();
	ArrayAdapter<VillageVO> villagespinnerArrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.updateworkers_info);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
		dbController = new DBController(InsertWorkersActivity.this);

		countaadhar = (TextView) findViewById(R.id.countaadhar);
		countTextaadhar = (TextView) findViewById(R.id.countTextaadhar);
		
		countAadhaarNuNotNull = (TextView) findViewById(R.id.countAadhaarNuNotNull);
		countTextAadhaarNuNotNull = (TextView) findViewById(R.id.countTextAadhaarNuNotNull);
		
		countforaadharupdate = (TextView) findViewById(R.id.countforaadharupdate);
		countforaadharupdatetext = (TextView) findViewById(R.id.countforaadharupdatetext);

		getWorkersListAadharNuNotNull = dbController.getWorkersListAadhaarNumNotNull();
		getWorkersList = dbController.getWorkersList();

		// A null or empty worker list shows "No records available" instead of a count.
		if (getWorkersList != null && getWorkersList.size() > 0) {

			countaadhar.setText(String.valueOf(getWorkersList.size()));
			countTextaadhar.setText(" Total number of worker records : ");
		} else {
			countaadhar.setText("");
			countTextaadhar.setText(" No records available ");
		}

		if (getWorkersListAadharNuNotNull != null &&  getWorkersListAadharNuNotNull.size() > 0) {

			countAadhaarNuNotNull.setText(String.valueOf(getWorkersListAadharNuNotNull.size()));
			countTextAadhaarNuNotNull.setText(" Total number of updated worker records : ");
		} else {
			countAadhaarNuNotNull.setText("");
			countTextAadhaarNuNotNull.setText(" Updated records :0 ");		
		}

		// The pending count is total minus updated. For example, 120 workers with 45 updated shows
		// 75. Two empty lists show 0, but a null list, or more updated than total, shows "no
		// records available" instead.
		if (getWorkersList != null && getWorkersListAadharNuNotNull != null && getWorkersList.size() >= getWorkersListAadharNuNotNull.size()) {

			countforaadharupdate.setText(String.valueOf(getWorkersList.size() - getWorkersListAadharNuNotNull.size()));
			countforaadharupdatetext.setText(" Pending update : ");
		} else {
			countforaadharupdate.setText("");
			countforaadharupdatetext.setText(" no records available ");
		}

		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		editText1 = (EditText) findViewById(R.id.familyIdtxt);

		villagespinnerArrayAdapter = new ArrayAdapter<VillageVO>(this,
				android.R.layout.simple_spinner_item);

		// Placeholder with code "00" sits at position 0, so the spinner starts on "Select" and the
		// real villages follow it.
		VillageVO vo = new VillageVO("00", "Select", "One");
		villagespinnerArrayAdapter.add(vo);
		list_search = (ListView) findViewById(R.id.list_search);

		villageSpinner = (Spinner) findViewById(R.id.SpinnerVillage);

		listVillages = dbController.getVillageList();

		villagespinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// Villages are added after the placeholder, keeping their database order.
		villagespinnerArrayAdapter.addAll(listVillages);
		villageSpinner.setAdapter(villagespinnerArrayAdapter);

		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					String familyid = editText1.getText().toString();
					VillageVO vil = (VillageVO) villageSpinner
							.getSelectedItem();

					// checkvalidations already rejects empty text with its own toast, so the else
					// branch below is reached only when the two checks disagree.
					if (checkvalidations()) {
						if (!familyid.equalsIgnoreCase("")) {
							workersInfo = new ArrayList<Worker>();
							// Searches with the code of the selected item, which is "00" when the
							// placeholder is still selected.
							workersInfo = getSearchList(familyid,
									vil.getVillage_code());
							setDataToWorkerList();
						} else {
							Toast.makeText(InsertWorkersActivity.this,
									"Please enter search field.",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Hardware is not supporting", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.item1:

			Intent intent = new Intent(InsertWorkersActivity.this, NregaHomePage.class);
			startActivity(intent);
			finish();
			break;
		
		case R.id.item5:

			Intent intent1 = new Intent(InsertWorkersActivity.this, GetSyncDataActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.item4:

			// item4 restarts this same screen, which reloads the counts and clears the search.
			Intent intent2 = new Intent(InsertWorkersActivity.this, InsertWorkersActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.item3:

			Intent intent3 = new Intent(InsertWorkersActivity.this, GetWorkersActivity.class);
			startActivity(intent3);
			finish();
			break;
		case R.id.item12:

			Intent intent5 = new Intent(InsertWorkersActivity.this, ExportDataActivity.class);
			startActivity(intent5);
			finish();
			break;
		case R.id.item13:

			Intent intent6 = new Intent(InsertWorkersActivity.this, AboutActivity.class);
			startActivity(intent6);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	protected void onResume() {
		// The list is refreshed only when aadhaarNumber is set; workersInfo is first replaced with
		// an empty list.
		super.onResume();
		if (aadhaarNumber != null) {
			workersInfo = new ArrayList<Worker>();

			setDataToList();

		}
	}

	/** Shows the worker results in the list and reveals the column headers. */
	public void setDataToList() {
		if (alAadharInfos != null && alAadharInfos.size() > 0) {

			list_search.setAdapter(new SearchWorkersInfoActivity(workersInfo, this));
			TextView textView = (TextView) findViewById(R.id.TextView04);
			TextView textView01 = (TextView) findViewById(R.id.TextView05);
			TextView textView02 = (TextView) findViewById(R.id.TextView06);

			textView.setVisibility(View.VISIBLE);
			textView01.setVisibility(View.VISIBLE);
			textView02.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "Results for name not found.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows the search results in the list, or clears it when nothing was found. */
	public void setDataToWorkerList() {

		TextView textView = (TextView) findViewById(R.id.TextView04);
		TextView textView01 = (TextView) findViewById(R.id.TextView05);
		TextView textView02 = (TextView) findViewById(R.id.TextView06);

		// A null result, which getSearchList returns when dbController is null, is handled the
		// same as an empty one.
		if (workersInfo != null && workersInfo.size() > 0) {

			list_search.setAdapter(new SearchWorkersInfoActivity(
					workersInfo, this));
			textView.setVisibility(View.VISIBLE);
			textView01.setVisibility(View.VISIBLE);
			textView02.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.INVISIBLE);
			textView01.setVisibility(View.INVISIBLE);
			textView02.setVisibility(View.INVISIBLE);

			// Cleared so that no stale result remains after a failed search.
			workersInfo = null;

			list_search.setAdapter(null);
			Toast toast = Toast.makeText(this, "Results for name not found.",
					Toast.LENGTH_SHORT);
			// The duration set here replaces LENGTH_SHORT, so the toast shows for the long
			// duration.
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();

		}
	}

	/**
	 * Passes both values straight to the database search and returns null only when no controller
	 * exists.
	 */
	public ArrayList<Worker> getSearchList(String searchvariable,
			String villageid) {
		if (dbController != null) {
			return dbController.getWorkersListBySearch(searchvariable, villageid);
		} else {
			return null;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for results that are not scan results, and those are
		// ignored.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);
		if (scanResult != null) {
			// handle scan result
			Toast.makeText(this, scanResult.getContents(), Toast.LENGTH_LONG)
					.show();
		}
	}

	public boolean checkvalidations() {

		// Only an empty field is rejected; any other text, including spaces, passes.
		if (editText1.getText().toString().equalsIgnoreCase("")) {
			Toast.makeText(InsertWorkersActivity.this,
					"Please enter proper Job Card ID", Toast.LENGTH_SHORT)
					.show();
			return false;

		}
		return true;
	}

}
