package com.ey.aadhaar.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.domain.Worker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ExportDataActivity extends Activity {

	private CSVWriter csvWrite;
	private FileWriter fw;
	private DBController dbController = null;
	ImageButton exportBtn;
	ImageButton exportSyncBtn;

	/**
	 * This ArrayList stores the workers details fetched from Database
	 */
	ArrayList<Worker> getworkerslist = new ArrayList<Worker>();

	/**
	 * This ArrayList stores the workers details marked for sync, fetched from
	 * Database
	 */
	ArrayList<Worker> getsynclist = new ArrayList<Worker>();

	File file = null;

	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.exportworkersdata);

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#990000")));

		try {
			dbController = new DBController(this);

			getworkerslist = dbController.getWorkersList();

			getsynclist = dbController.getWorkersListForSync();

			exportBtn = (ImageButton) findViewById(R.id.exportBtn);

			exportBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new ExportDatabaseCSVTask().execute("PARAMS");

				}
			});

			exportSyncBtn = (ImageButton) findViewById(R.id.exportSync);

			exportSyncBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new ExportSyncDataTask().execute("PARAMS");

				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * This Method is used for making action bar settings
	 * 
	 * @param Menu
	 *            menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		return true;
	}

	/**
	 * This Method is used for performing some actions depending upon the item
	 * selected from ActionBar
	 * 
	 * @param MenuItem
	 *            item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1:
			startActivity(new Intent(this, NregaHomePage.class));
			finish();
			return true;
		case R.id.item3:
			startActivity(new Intent(this, GetWorkersActivity.class));
			finish();
			return true;
		case R.id.item4:
			startActivity(new Intent(this, InsertWorkersActivity.class));
			finish();
			return true;
		case R.id.item5:
			startActivity(new Intent(this, GetSyncDataActivity.class));
			finish();
			return true;
		case R.id.item12:
			startActivity(new Intent(this, ExportDataActivity.class));
			finish();
			return true;
		case R.id.item13:
			startActivity(new Intent(this, AboutActivity.class));
			finish();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Overriding the OnBackPressed method
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * 
	 * This Inner Class is used for Exporting Database to CSV File and storing
	 * Storage Card.
	 * 
	 */

	private class ExportDatabaseCSVTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				ExportDataActivity.this);

		/**
		 * method that should be used when setting up your task. This method
		 * runs on the main thread
		 */
		protected void onPreExecute() {

			this.dialog.setMessage("Exporting database...");
			this.dialog.show();
		}

		/**
		 * Writes the CSV file on a background thread.
		 */
		protected Boolean doInBackground(final String... args) {

			File exportDir = new File(Environment.getExternalStorageDirectory(),
					"");
			if (!exportDir.exists()) {
				exportDir.mkdirs();
			}
			file = new File(exportDir, "FullWorkerList.csv");
			try {

				file.createNewFile();
				fw = new FileWriter(file);
				csvWrite = new CSVWriter(fw);
				String arrStr1[] = { "State Code", "District Code",
						"Block Code", "Panchayat Code", "Village Code",
						"Job Card Id", "Applicant Number", "Applicant Name",
						"Aadhaar Number", "Enrolment Id", "isUpdated",
						"isSync" };
				csvWrite.writeNext(arrStr1);
				if (getworkerslist.size() > 0) {
					for (int i = 0; i < getworkerslist.size(); i++) {
						Worker val = getworkerslist.get(i);

						String arrStr[] = {
								val.getState_code(),
								val.getDistrict_code(),
								val.getBlock_code(),
								val.getPanchayat_code(),
								val.getVillage_code(),
								val.getReg_no(),
								val.getApplicant_no(),
								val.getApplicant_name(),
								val.getAadhaarNumber(),
								val.getEnrollmentId(),
								String.valueOf(val.getIsUpdated()),
								String.valueOf(val.getIsSync()) };

						csvWrite.writeNext(arrStr);
					}

				}
				csvWrite.close();

				return true;
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				try {
					if (fw != null) {
						fw.close();

					}
					if (csvWrite != null) {
						csvWrite.close();
					}
				} catch (IOException e) {
					// this is going to be serious, i cannot close the files!
					e.printStackTrace();
				}

			}
			return false;
		}

		/**
		 * It is executed on the main thread of your application. This is where
		 * you process the result of your background operation and update your
		 * UI
		 */
		protected void onPostExecute(final Boolean success) {

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (success) {
				Toast.makeText(
						ExportDataActivity.this,
						"Worker data file FullWorkerList.csv exported to path - "
								+ Environment.getExternalStorageDirectory()
										.getPath() + " ", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(ExportDataActivity.this,
						"Worker data export failed. Please try again later",
						Toast.LENGTH_LONG).show();
				;
			}
		}
	}

	/**
	 * 
	 * This Inner Class is used for Exporting Database to CSV File and storing
	 * Storage Card.
	 * 
	 */

	private class ExportSyncDataTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				ExportDataActivity.this);

		/**
		 * method that should be used when setting up your task. This method
		 * runs on the main thread
		 */
		protected void onPreExecute() {

			this.dialog.setMessage("Exporting database...");
			this.dialog.show();
		}

		/**
		 * Writes the CSV file on a background thread.
		 */
		protected Boolean doInBackground(final String... args) {

			File exportDir = new File(Environment.getExternalStorageDirectory(),
					"");
			if (!exportDir.exists()) {
				exportDir.mkdirs();
			}
			file = new File(exportDir, "UpdatedWorkerList.csv");
			try {

				file.createNewFile();
				fw = new FileWriter(file);
				csvWrite = new CSVWriter(fw);

				String arrStr1[] = { "State Code", "District Code",
						"Block Code", "Panchayat Code", "Village Code",
						"Job Card Id", "Applicant Number", "Applicant Name",
						"Aadhaar Number", "Enrolment Id", "isUpdated",
						"isSync" };
				csvWrite.writeNext(arrStr1);
				if (getsynclist.size() > 0) {
					for (int i = 0; i < getsynclist.size(); i++) {
						Worker val = getsynclist.get(i);

						String arrStr[] = {
								val.getState_code(),
								val.getDistrict_code(),
								val.getBlock_code(),
								val.getPanchayat_code(),
								val.getVillage_code(),
								val.getReg_no(),
								val.getApplicant_no(),
								val.getApplicant_name(),
								val.getAadhaarNumber(),
								val.getEnrollmentId(),
								String.valueOf(val.getIsUpdated()),
								String.valueOf(val.getIsSync()) };

						csvWrite.writeNext(arrStr);
					}

				}
				csvWrite.close();

				return true;
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				try {
					if (csvWrite != null) {
						csvWrite.close();
					}
					if (fw != null) {
						fw.close();

					}
				} catch (IOException e) {
					// this is going to be serious, i cannot close the files!
					e.printStackTrace();
				}

			}
			return false;
		}

		/**
		 * It is executed on the main thread of your application. This is where
		 * you process the result of your background operation and update your
		 * UI
		 */
		protected void onPostExecute(final Boolean success) {

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (success) {
				Toast.makeText(
						ExportDataActivity.this,
						"Sync data file UpdatedWorkerList.csv exported to path - "
								+ Environment.getExternalStorageDirectory()
										.getPath() + " ", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(ExportDataActivity.this,
						"Sync data export failed. Please try again later",
						Toast.LENGTH_LONG).show();
				;
			}
		}
	}

}
