/*
 * Sends a getApplicants SOAP request when the submit button is tapped, and shows a toast if the
 * call fails. Each tap runs a new GetWorkersListSoapAccess task. Its background step posts the
 * panchayat code, mobile number and IMEI fields as SOAP 1.1 and reads the Workers element of the
 * reply. A null result means success and leaves the screen unchanged.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.ws.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WorkersListWebserviceActivity extends Activity implements View.OnClickListener {

	ImageButton submitbtn;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.workerlist);

		submitbtn = (ImageButton) findViewById(R.id.submitButton);
		submitbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new task is created for each tap because an AsyncTask instance can be executed
				// only once.
				new GetWorkersListSoapAccess().execute("PARAMS"); 
			}
		});
	}

	private class GetWorkersListSoapAccess extends AsyncTask<String, Void, String> {

		// ---------------WebServices WEB METHOD---------------------
		// NAMESPACE
		final String NAMESPACE = "http://ws.example/";
		// URL
		final String URL = com.android.ws.utilities.Utils.server("http://203.0.113.10/netnrega/uid/jobCardDetail.asmx");
		// WEB_METHOD_NAME
		final String WORKERS_METHOD_NAME = "getApplicants";
		// SOAP ACTION
		final String WORKERS_SOAP_ACTION = "http://ws.example/getApplicants";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				SoapObject request = new SoapObject(NAMESPACE, WORKERS_METHOD_NAME);

				// Add parameters to send UserInfo Details
				request.addProperty("Panchayat_Code","0102002001");
				request.addProperty("mobile_no","9000000002");
				request.addProperty("imeino","AABBBBBBCCCCCCD");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				androidHttpTransport.call(WORKERS_SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.getResponse();

				// If the Workers element is missing or the reply is not a SoapObject, the call
				// throws and is reported as "error".
				SoapObject outerobj = (SoapObject) response.getProperty("Workers");

				for (int i = 0; i < outerobj.getPropertyCount(); i++) {

					PropertyInfo pInfo = new PropertyInfo();
					outerobj.getPropertyInfo(i, pInfo);

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any non-null string marks failure for onPostExecute; the exception itself is
				// only printed.
				return "error";
			}
			return null;
		}

		protected void onPostExecute(String result) {

			Log.d("WSTEST", "POST EXECUTE");

			Log.d("WSTEST", "POST EXECUTE 2");

			// Failure is shown as a short toast; success shows nothing.
			if (result != null) {
				Toast.makeText(WorkersListWebserviceActivity.this, "Request failed", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * The submit button uses the anonymous listener set in onCreate, not this method.
	 */
	@Override
	public void onClick(View arg0) {
		
	}

	/**
	 * The empty body swallows the back key on this screen.
	 */
	public void onBackPressed() 
	{

	}
}
