/*
 * Downloads the worker list for the registered panchayat from a SOAP service and stores it in the
 * local database, but only while no workers are stored yet. onCreate loads the registration rows
 * and wires the fetch button, which starts GetWorkersListSoapAccess. Its background step builds
 * the request from the first registration row and a device identifier, turns each returned record
 * into a Worker and inserts the whole batch. Failure reaches the UI thread through the shared
 * checkException field; on success the task opens MainActivity and finishes this screen.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.domain.Registration;
import com.ey.aadhaar.domain.Worker;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetWorkersActivity extends Activity implements OnClickListener {
	private DBController dbController;
	/**
	 * Holds the outcome of the latest fetch: null means success, and a message means failure.
	 * doInBackground sets it and onPostExecute reads it and then resets it to null.
	 */
	private String checkException = null;
	ImageButton submitbtn;
	/**
	 * Filled in onCreate from checkIsRegistered; only element 0 is read, for the panchayat code
	 * and in log output.
	 */
	ArrayList<Registration> registrationList = new ArrayList<Registration>();
	/**
	 * Cleared and rebuilt on each fetch, then passed to the database insert as an ArrayList.
	 */
	List<Worker> listworkers = new ArrayList<Worker>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.getworkerslist);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
		TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		dbController = new DBController(GetWorkersActivity.this);
		registrationList = dbController.checkIsRegistered();
		submitbtn = (ImageButton) findViewById(R.id.fetchSubmitBtn);
		submitbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetching is skipped when the local worker table already has rows, so a second
				// download never duplicates data; a null or empty result allows the fetch.
				if (dbController.getWorkersList() != null && dbController.getWorkersList().size() != 0) {
					Toast.makeText(getApplicationContext(), "Worker data already loaded",
							Toast.LENGTH_LONG).show();
				} else {
					// doInBackground never reads its parameters, so this argument has no effect on
					// the request.
					new GetWorkersListSoapAccess().execute(new String[] { "PARAMS" });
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
		// Each menu entry starts its target screen and then finishes this one, so this screen is
		// not left on the back stack; item3 restarts this same screen.
		case R.id.item1:

			Intent intent = new Intent(GetWorkersActivity.this, NregaHomePage.class);
			startActivity(intent);
			finish();
			break;
		
		case R.id.item5:

			Intent intent1 = new Intent(GetWorkersActivity.this, GetSyncDataActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.item4:

			Intent intent2 = new Intent(GetWorkersActivity.this, InsertWorkersActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.item3:

			Intent intent3 = new Intent(GetWorkersActivity.this, GetWorkersActivity.class);
			startActivity(intent3);
			finish();
			break;
		case R.id.item12:

			Intent intent5 = new Intent(GetWorkersActivity.this, ExportDataActivity.class);
			startActivity(intent5);
			finish();
			break;
		case R.id.item13:

			Intent intent6 = new Intent(GetWorkersActivity.this, AboutActivity.class);
			startActivity(intent6);
			finish();
			break;
		default:
			// Unhandled ids fall through to the framework; every handled id returns true to mark
			// the click consumed.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Runs the fetch in three steps: onPreExecute shows a blocking dialog on the UI thread,
	 * doInBackground does the network call and database insert, and onPostExecute reports the
	 * result and navigates.
	 */
	private class GetWorkersListSoapAccess extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(GetWorkersActivity.this);
		final String NAMESPACE = "http://service.example/";
		final String URL = com.android.ws.utilities.Utils.server("http://203.0.113.6/netnrega/uid/jobCardDetail.asmx");
		final String WORKERS_SOAP_ACTION = "http://service.example/getApplicants";
		final String WORKERS_METHOD_NAME = "getApplicants";
		/**
		 * Stays empty when the encryption helper returns no data, and is then sent as an empty
		 * imeino value.
		 */
		String IMEINumber ="";

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Loading workers data");
			dialog.setMessage("Loading.....");
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss it while the request is running.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				GlobalClass global = (GlobalClass) GetWorkersActivity.this
						.getApplicationContext();

				ArrayList<String> receivedDatafromEnc = null;
				receivedDatafromEnc = new GlobalMethods(
						GetWorkersActivity.this)
						.getEncrypDetailForHttpRequest(
								true, global.getUname());

				if (receivedDatafromEnc != null
						&& receivedDatafromEnc.size() > 0) {

					// Only the first entry of the helper's result is used, as the imeino request
					// property.
					IMEINumber = receivedDatafromEnc.get(0);

				}
				// Timeout is 120 * 1000 = 120000 ms, that is two minutes.
				HttpTransportSE httpTransport = new HttpTransportSE(URL,
						120 * 1000);
				SoapObject request = new SoapObject(NAMESPACE,
						WORKERS_METHOD_NAME);
				// If registrationList is empty, get(0) throws IndexOutOfBoundsException, which the
				// catch below turns into the failure message.
				Log.d("Dev--soap test ", "Panchayat_Code-----"+registrationList.get(0).getPanchayatCode()); // testing
				Log.d("Dev--soap test ", "imeino-----"+registrationList.get(0).getImeiNo());
				Log.d("Dev--soap test ", "imeino-dev----"+IMEINumber); // testing

				request.addProperty("Panchayat_Code",registrationList.get(0).getPanchayatCode());
				request.addProperty("imeino",IMEINumber);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 serialize the request in the style .NET ASMX services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				httpTransport.call(WORKERS_SOAP_ACTION, envelope);
				SoapObject mainObj = (SoapObject) envelope.getResponse();
				envelope.toString();
				// The response must hold a Workers element whose children are the worker records;
				// a missing element or wrong type throws and ends in the failure path.
				SoapObject test = (SoapObject) mainObj.getProperty("Workers");
				listworkers.clear();

				for (int i = 0; i < test.getPropertyCount(); i++) {
					PropertyInfo p1 = new PropertyInfo();
					test.getPropertyInfo(i, p1);
					SoapObject list = (SoapObject) test.getProperty(i);

					// creating object to store all user details
					Worker worker = new Worker();
					// Fields are read by position, 0 to 7, so the server's element order must
					// match this mapping exactly.
					worker.setState_code(list.getProperty(0).toString());
					worker.setDistrict_code(list.getProperty(1).toString());
					worker.setBlock_code(list.getProperty(2).toString());
					worker.setPanchayat_code(list.getProperty(3).toString());
					worker.setVillage_code(list.getProperty(4).toString());
					worker.setReg_no(list.getProperty(5).toString());
					worker.setApplicant_no(list.getProperty(6).toString());
					worker.setApplicant_name(list.getProperty(7).toString());
					// Each downloaded record starts with both flags at 0.
					worker.setIsUpdated(0);
					worker.setIsSync(0);
					// Adding records to an array list
					listworkers.add(worker);
				}

				// Adding details to DB
				dbController.insertWorkersData((ArrayList<Worker>) listworkers);

			} catch (Exception e) {
				// Catching Error as well as Exception means any failure ends in the same message.
				// Records are inserted only after all of them have been parsed, so a parse failure
				// writes nothing to the database.
				checkException = "Failed to load workers data. Missing or slow data connection.";
				dialog.dismiss();
			} catch (Error e) {
				checkException = "Failed to load workers data. Missing or slow data connection.";
				dialog.dismiss();
			}

			// The result is always null; the outcome is passed through checkException instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On success it confirms with a toast, opens MainActivity and finishes, so this screen
			// cannot be returned to.
			if (checkException == null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getApplicationContext(),
						"Worker data loaded successfully", Toast.LENGTH_LONG).show();
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
				finish();
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				Toast.makeText(getApplicationContext(), checkException,
						Toast.LENGTH_LONG).show();
			}
			// Reset so that the next attempt starts from a clean state.
			checkException = null;
		}
	}
	/**
	 * Returns true only when the network is up and a request to the resolved URL answers HTTP 200.
	 * An IOException or any other status gives false. The request blocks, so on Android it must
	 * run off the main thread.
	 */
	public boolean hasActiveInternetConnection(Context context) {
		if (isNetworkAvailable()) {
			HttpURLConnection urlc = null;
			try {
				urlc = (HttpURLConnection) (new URL(
						com.android.ws.utilities.Utils.server("http://www.google.com")).openConnection());
				urlc.setRequestProperty("User-Agent", "Test");
				urlc.setRequestProperty("Connection", "close");
				// Connect timeout is 1500 ms, so an unreachable host fails quickly.
				urlc.setConnectTimeout(1500);
				urlc.connect();
				System.out.println("connected");
				return (urlc.getResponseCode() == 200);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return, so the connection is always
				// released.
				if (urlc != null) {
					urlc.disconnect();
				}
			}
		} else {
			Toast.makeText(context, "No Internet connection please connect",
					Toast.LENGTH_LONG).show();

		}
		return false;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Requires both a known active network and a connected state; no active network gives
		// false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
