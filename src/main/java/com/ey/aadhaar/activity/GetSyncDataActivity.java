/*
 * Loads the workers still waiting for upload and the device registration from the local database,
 * and builds one XML payload string from those workers when the screen is created. It lists the
 * pending workers with a count. The sync button runs a background SOAP call that sends the
 * registration's panchayat code and IMEI together with that payload. Only when the call returns
 * does it mark the same workers as synced. The shared field checkException carries the outcome
 * from the background thread to the UI thread.
 */
package com.ey.aadhaar.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.domain.Registration;
import com.ey.aadhaar.domain.Worker;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetSyncDataActivity extends Activity implements Serializable{

	/**
	 * This class is used for Syncing the updated Worker details to Server
	 */

	private static final long serialVersionUID = 1L;
	/**
	 * Created in onCreate and later used from the sync task's background thread to mark records as
	 * synced.
	 */
	private DBController dbController;
	/**
	 * Built once in onCreate and never rebuilt, so workers added to the sync queue after the
	 * screen opened are not in the payload until the activity is recreated.
	 */
	String completeXmlRequest = "";
	StringBuilder sb = new StringBuilder();
	private ImageButton syncBtn;
	private TextView count;
	private ListView syncList;
	/**
	 * Null means the last sync succeeded; the background task sets a message on failure, and
	 * onPostExecute shows it and resets the field to null.
	 */
	private String checkException = null;
	TextView jobId;
	TextView applicant_Name;
	TextView aadhaar_No;
	TextView counttext;
	ArrayList<Worker> getsynclist = new ArrayList<Worker>();
	/**
	 * Only element 0 is read by the sync task; an empty list makes get(0) throw there, and that is
	 * reported as a sync failure.
	 */
	ArrayList<Registration> registrationList = new ArrayList<Registration>();

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.getsyncdata);

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#990000")));

		try {
			dbController = new DBController(this);

			// Fetching the Worker details which yet to be uploaded to server
			getsynclist = dbController.getWorkersListForSync();

			// Fetching registration details
			registrationList = dbController.checkIsRegistered();

			// Building the Intermediate XML request for uploading the data into
			// the server, this functionality applies when required to sync the
			// data on clicking the Sync Now button
			if (getsynclist != null && getsynclist.size() > 0) {
				// Begining of XML Request declaration
				sb.append("<UploadAadhaar>");
				// One worker with Reg_no R1, Applicant_no 2, Aadhaar_no 9, name A&B and EID E
				// gives
				// <UploadAadhaar><updAADHAAR><Reg_no>R1</Reg_no><Applicant_no>2</Applicant_no><Aadhaar_no>9</Aadhaar_no><Name_as_per_aadhaar>A&amp;B</Name_as_per_aadhaar><EID_NO>E</EID_NO></updAADHAAR></UploadAadhaar>.
				completeXmlRequest = completeXmlRequest + "<UploadAadhaar>";
				// Looping all records in the getsynclist
				for (int i = 0; i < getsynclist.size(); i++) {

					completeXmlRequest = completeXmlRequest
							+ "<updAADHAAR><Reg_no>"
							+ escapeXml(getsynclist.get(i).getReg_no())
							+ "</Reg_no><Applicant_no>"
							+ escapeXml(getsynclist.get(i).getApplicant_no())
							+ "</Applicant_no><Aadhaar_no>"
							+ escapeXml(getsynclist.get(i).getAadhaarNumber())
							+ "</Aadhaar_no><Name_as_per_aadhaar>"
							+ escapeXml(getsynclist.get(i).getApplicant_name())
							+ "</Name_as_per_aadhaar><EID_NO>"
							+ escapeXml(getsynclist.get(i).getEnrollmentId())
							+ "</EID_NO></updAADHAAR>";

				}
				// Closing of XML Request declaration
				completeXmlRequest = completeXmlRequest + "</UploadAadhaar>";

			}


			counttext = (TextView) findViewById(R.id.countText);

			count = (TextView) findViewById(R.id.count);

			syncList = (ListView) findViewById(R.id.syncdata_search);

			jobId = (TextView) findViewById(R.id.TextView04);

			applicant_Name = (TextView) findViewById(R.id.TextView05);

			aadhaar_No = (TextView) findViewById(R.id.TextView06);

			// Making the visible of jobId,applicantName,aadhaarNumber
			// AppicationDetails;
			if (getsynclist != null && getsynclist.size() > 0) {
				syncList.setAdapter(new SyncDataInfoActivity(getsynclist, this));
				
				jobId.setVisibility(View.VISIBLE);
				applicant_Name.setVisibility(View.VISIBLE);
				aadhaar_No.setVisibility(View.VISIBLE);
				
				// Picks singular or plural wording, so 1 shows "1 record available for sync" and 3
				// shows "3 records available for sync".
				if (getsynclist.size() == 1) 
				{
					count.setText(String.valueOf(getsynclist.size()));
					counttext
							.setText(" record available for sync");

				} else {
					count.setText(String.valueOf(getsynclist.size()));
					counttext
							.setText(" records available for sync");

				}

			} else {

				jobId.setVisibility(View.INVISIBLE);
				applicant_Name.setVisibility(View.INVISIBLE);
				aadhaar_No.setVisibility(View.INVISIBLE);
				counttext.setText("No records available for sync");
				// Nulls the list when nothing is pending. The click handler below queries the
				// database again rather than relying on this list.
				getsynclist = null;
				syncList.setAdapter(null);
			}
			

			syncBtn = (ImageButton) findViewById(R.id.syncDBBtn);

			syncBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Counts pending workers from the database at click time. The upload still
					// sends the payload and list captured in onCreate.
					if (dbController.getWorkersListForSync() != null
							&& dbController.getWorkersListForSync().size() > 0) {
						new SyncDataSoapAccess().execute("PARAMS");

					} else {
						Toast.makeText(getApplicationContext(),
								"No records available for sync!",
								Toast.LENGTH_LONG).show();

					}

				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Escapes a value for use as XML element text in the upload request.
	 */
	private static String escapeXml(Object value) {
		// TextUtils.htmlEncode replaces <, >, &, ' and " with entities so values cannot break the
		// element structure. Null becomes an empty element, and other objects go through
		// String.valueOf first.
		return value == null ? "" : TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		return true;
	}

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
	 * This method checks if the device has an active internet connection
	 * 
	 * @param Context
	 *            Method takes the "getApplicationCotext()" as argument
	 * @return Returns true if having an Active Internet Connection else false
	 */
	public boolean hasActiveInternetConnection(Context context) {
		// Checks local connectivity first, so the HTTP probe only runs when a network is up;
		// otherwise it shows a toast and returns false.
		if (isNetworkAvailable()) {
			HttpURLConnection urlc = null;
			try {
				urlc = (HttpURLConnection) (new URL(
						com.android.ws.utilities.Utils.server("http://www.google.com")).openConnection());
				urlc.setRequestProperty("User-Agent", "Test");
				urlc.setRequestProperty("Connection", "close");
				// Waits at most 1.5 seconds to connect. An IOException from a timeout or failed
				// request falls through to return false.
				urlc.setConnectTimeout(1500);
				urlc.connect();
				// Any status other than 200, including redirects, counts as no connection.
				return (urlc.getResponseCode() == 200);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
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
		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Left empty so the back key does nothing; the screen is left through the menu items, each of
	 * which finishes it.
	 */
	@Override
	public void onBackPressed()

	{

	}

	private class SyncDataSoapAccess extends AsyncTask<String, Void, String> {

		/***
		 * Dialog class object is responsible for showing progress for background
		 * processing
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				GetSyncDataActivity.this);

		final String NAMESPACE = "http://nrega.nic.in/";

		final String URL = com.android.ws.utilities.Utils.server("http://203.0.113.10/netnrega/uid/Upload_aadhaar.asmx");

		final String METHOD_NAME = "pushAadhaar";

		final String SOAP_ACTION = "http://nrega.nic.in/pushAadhaar";

		/***
		 * Response text returned by the web service, blank until a call
		 * succeeds
		 */
		String webResponse = "";

		@Override
		protected void onPreExecute() {

			this.dialog.setTitle("Sync Data");
			this.dialog.setMessage("Syncing.....");
			this.dialog.show();

		}

		protected String doInBackground(String... urlString) {

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.getServiceConnection()
						.setRequestProperty("Content-Type", "text/xml");

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// Sends the three request parameters, with the whole XML payload passed as one
				// string value.
				request.addProperty("Panchayat_Code",
						registrationList.get(0).getPanchayatCode());
				request.addProperty("imeino",
						registrationList.get(0).getImeiNo());
				request.addProperty("file_aadhaar", completeXmlRequest);
				androidHttpTransport.debug = true;

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// Makes ksoap2 encode the request the way .NET web services expect, with
				// parameters qualified by the namespace.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				androidHttpTransport.call(SOAP_ACTION, envelope);

				// Uses toString on the response object, so a primitive or complex result is shown
				// as its text form.
				webResponse = (String) envelope.getResponse().toString();

				// Runs only after call returns without throwing, so workers are marked synced only
				// when the server answered.
				dbController.updateSyncValue(getsynclist);
			} catch (Exception e) {

				checkException = "Failed to sync workers data. Please try again or check your internet speed.";

				e.printStackTrace();
			} catch (Error e) {

				checkException = "Failed to sync workers data. Please try again or check your internet speed.";

				e.printStackTrace();
			}

			// Always returns null; success or failure is carried by checkException and webResponse
			// instead.
			return null;
		}

		@SuppressLint("WrongConstant")
		@Override
		protected void onPostExecute(String result) {
			if (checkException == null) {
				Toast toast = Toast.makeText(getApplicationContext(),
						webResponse, Toast.LENGTH_LONG);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			} else {

				Toast toast = Toast.makeText(getApplicationContext(),
						checkException, Toast.LENGTH_LONG);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// Resets the shared flag so the next sync run starts as successful unless it fails
			// again.
			checkException = null;

		}

	}

}
