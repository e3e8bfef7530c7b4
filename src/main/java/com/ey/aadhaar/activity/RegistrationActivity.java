/*
 * Registers the device for a panchayat and loads that panchayat's village list from a SOAP service
 * before it opens the main screen. onCreate derives the panchayat code from the signed-in user
 * name, takes the IMEI value from the first entry of the encrypted request details, fills a
 * Registration object, then starts SoapVillageAccessTask. The task fetches villages on a
 * background thread. Only when that succeeds does onPostExecute save the registration and the
 * villages through the shared DBController and open MainActivity. On failure nothing is saved, and
 * the activity closes with a toast.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.domain.Registration;
import com.ey.aadhaar.domain.VillageVO;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RegistrationActivity extends Activity{
	private DBController dbController;
	private GlobalMethods globalMethodAccessObject;
	/**
	 * Stays empty when the encrypted request details come back null or empty, and is copied into
	 * the registration as it is.
	 */
	private String imeiNo="";
	/**
	 * Holds the user name from GlobalClass, cut to its first 10 characters when it is 12 long; the
	 * request and both database inserts use this value as the panchayat code.
	 */
	private String GlobalUname; 
	private Registration registration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_register);
		
		this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
		dbController= new DBController(this);
		globalMethodAccessObject = new GlobalMethods(this);
		// Runs before any insert, so the tables are in place when onPostExecute writes to them.
		dbController.refreshTables();
		
		GlobalClass gc = ((GlobalClass) getApplicationContext());
		GlobalUname = gc.getUname();
		// A 12-character user name carries the 10-digit panchayat code as its prefix
		if(GlobalUname.length()==12)
		{
			GlobalUname = GlobalUname.substring(0, 10);
		}
		// Called with the already trimmed code; only the first element of the returned list is
		// used.
		ArrayList<String> list=globalMethodAccessObject.getEncrypDetailForHttpRequest(true, GlobalUname);
		if(list!=null && list.size()>0)
			imeiNo = list.get(0);
		
		registration=new Registration();
		registration.setPanchayatCode(GlobalUname);
		registration.setImeiNo(imeiNo);
		registration.setMobileNo("9000000001");
		registration.setIsRegistered("Yes");
		
		// doInBackground ignores this argument and reads GlobalUname and registration from the
		// enclosing activity instead.
		new SoapVillageAccessTask().execute("PARAMS"); //Sending Dummy parameters
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {

		case R.id.item1:
			startActivity(new Intent(this,NregaHomePage.class));
			this.finish();
			return true;
			
			case R.id.item3:
				startActivity(new Intent(this,GetWorkersActivity.class));
				this.finish();
				return true;
			case R.id.item4:
				startActivity(new Intent(this,InsertWorkersActivity.class));
				this.finish();
				return true;
			case R.id.item5:
				startActivity(new Intent(this,GetSyncDataActivity.class));
				this.finish();
				return true;	
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The empty body consumes the back key, so this screen closes only through the task's finish
	 * calls or the menu.
	 */
	public void onBackPressed() 
    {
        
    }
	
	public void onClick(View v) {
	}
	
	private class SoapVillageAccessTask extends AsyncTask<String, Void, String> {

		// ---------------Village Webservices Web Methods---------------------
		// NAMESPACE
		final String NAMESPACE = "http://ws.example/";
		// URL
		final String URL = com.android.ws.utilities.Utils.server("http://203.0.113.10/netnrega/uid/getlocation.asmx");
		// WEB_METHOD_NAME
		final String VILLAGE_METHOD_NAME = "getvillage";
		// SOAP ACTION
		final String VILLAGE_SOAP_ACTION = "http://ws.example/getvillage";

		/**
		 * Not cancelable, so the user cannot interact while the village request runs;
		 * onPostExecute dismisses it on both outcomes.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				RegistrationActivity.this);

		/**
		 * Filled only in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work has completed.
		 */
		List<VillageVO> listvillage = new ArrayList<>();

		protected void onPreExecute() {

			dialog.setTitle("PLEASE WAIT !!!!!!");
			dialog.setMessage("Loading !!!!");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				SoapObject request = new SoapObject(NAMESPACE, VILLAGE_METHOD_NAME);

				// Add parameters to send Panchayat_Code
				request.addProperty("Panchayt_Code", GlobalUname);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// dotNet makes ksoap2 encode the request in the form .NET asmx services expect.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				androidHttpTransport.call(VILLAGE_SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.getResponse();
				// The reply must contain a Villages element; if it is absent or not a SoapObject,
				// the call throws and control lands in the catch block.
				SoapObject outerobj = (SoapObject) response.getProperty("Villages");

				for (int i = 0; i < outerobj.getPropertyCount(); i++) {

					PropertyInfo pInfo = new PropertyInfo();
					outerobj.getPropertyInfo(i, pInfo);
					SoapObject obj = (SoapObject) outerobj.getProperty(i);
					// Each village entry passes its first two properties, in that order, to
					// VillageVO; the third argument is always empty.
					VillageVO villageVo = new VillageVO(obj.getProperty(0).toString(), obj.getProperty(1).toString(),"");
					listvillage.add(villageVo);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Cleared so that a list left partly filled by an error midway is never used.
				listvillage.clear();
				return "ERROR";
			}
			// Null signals success; onPostExecute treats any non-null result as failure.
			return null;
		}

		protected void onPostExecute(String result) {

			Log.d("WSTEST", "POST EXECUTE OF VILLAGE WEB SERVICE--------");
			// Failure path: nothing is written to the database before the activity closes.
			if (result != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "Unable to load villages. Please try again.", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// The registration row is written before the villages, and both only after a
			// successful fetch.
			dbController.insertRegistrationData(registration);
			dbController.insertVillageData(GlobalUname, listvillage);
			Log.d("WSTEST", "POST EXECUTE 2");

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			startActivity(new Intent(getApplicationContext(),MainActivity.class));
			finish();
		}

	}
}
