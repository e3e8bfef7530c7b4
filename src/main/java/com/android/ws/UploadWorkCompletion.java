/*
 * Uploads the work completion records stored on the device to the server and shows the server's
 * reply on screen. onCreate loads the screen labels, wires the navigation buttons and reads the
 * credentials, key pair and base URL. When the network is up and the NregaWorkCompletion table has
 * rows, it starts SendUploadWorkCompletionToServerTask. That task builds and encrypts the XML from
 * createWorkCompletionXml in onPreExecute, posts it in doInBackground, and turns the reply into
 * WorkAllocationoutput. The fields encryXmlFile, WorkAllocationoutput, geoTaggingCheck,
 * workDemandMasterArrayList and NregaErrorList carry state between these steps, and onPostExecute
 * saves the collected errors and removes rows once the upload succeeds.
 */
package com.android.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class UploadWorkCompletion extends Activity {

	/**
	 * user_encrypt uses a fixed key to encrypt label keys for the label lookup, while mps uses the
	 * session key pair from GlobalClass to encrypt the upload payload.
	 */
	private Crypto mps, user_encrypt;
	/**
	 * Set in onPreExecute; it stays null when the XML could not be built, and doInBackground then
	 * skips the request.
	 */
	private String encryXmlFile;
	/**
	 * Text shown to the user after the task; it comes from a response value attribute or from the
	 * connectivity-problem label.
	 */
	private String WorkAllocationoutput;
	private GlobalMethods globalMethodAccessObject;
	private String GlobalUname, GlobalPassword;
	private String GlobalK_value_Pair, IMEINumber;
	private String GlobalBase_url;
	private TextView showBulkData;
	private String role_code;
	private String timeStamp;
	private Button exit_btnClick, back_btnClick, home_btnClick;
	private NregaUploadData uploaddata;
	private TextView tv_versionName, tv_homePage, tv_nrega;
	/**
	 * Label texts are read with plain names such as "pleasewait"; a missing label yields null from
	 * HashMap.get.
	 */
	private HashMap<String, String> dbLabelData = new HashMap<String, String>();
	private String className = "UploadWorkCompletion";
	private LogEventClass logObject;
	private DBController dbController;
	private String ErrorCurrentdate;
	private NregaErrorLog nregaErrorLogObj;
	/**
	 * Errors from XML building and from the upload collect here and are written to the error log
	 * table in onPostExecute.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	/**
	 * Filled in createWorkCompletionXml, and the same rows are passed to deleteCompleteTaggedWork
	 * after a successful upload.
	 */
	ArrayList<WorkCompletionBean> workDemandMasterArrayList;
	ArrayList<WorkCompletionBean> uploadDetails = new ArrayList<WorkCompletionBean>();
	/**
	 * Becomes 1 only when the reply contains an IPPEWORKS element, which tells onPostExecute to
	 * delete the uploaded work.
	 */
	private int geoTaggingCheck = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_upload_work_completion);
		// ============= asign encrpt key for label keys ==============
		user_encrypt = new Crypto("10101");
		// ===============================================================
		logObject = new LogEventClass(getApplicationContext());
		logObject.fun_GeneralLogEvents(className, "onCreate()",
				"call onCreate() of NregaUploadWorkCompletion", "success");

		// The same MM/dd/yyyy string serves as the error-log date and as phy_comp_date for every
		// uploaded work element.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		ErrorCurrentdate = sdf.format(new Date());
		dbController = new DBController(this);
		uploaddata = new NregaUploadData();
		// Views must be bound before labels are assigned, because fun_AsignLabelsXmlComp sets text
		// on them; a failure here is swallowed and onCreate carries on.
		try {
			fun_getViewById();
			fun_accessLabelFromDB();
			fun_AsignLabelsXmlComp(); // asigning label from db to components
		} catch (Exception e) {
			e.toString();
		}
		// Needed before the version text, the encryption details and the network check below.
		globalMethodAccessObject = new GlobalMethods(this);
		tv_versionName
				.setText("Version Number : "
						+ globalMethodAccessObject.getApplicationVersionName());

		// Back goes to NregaUploadData and finishes this screen, so it is not kept on the back
		// stack.
		back_btnClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UploadWorkCompletion.this,
							NregaUploadData.class);
				startActivity(intent);
				finish();
			}
		});
		home_btnClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(UploadWorkCompletion.this,
							NregaHomePage.class);
				startActivity(intent);
				finish();
			}
		});
		exit_btnClick = (Button) findViewById(R.id.logoutid);
		exit_btnClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();
			}
		});
		try {
			GlobalClass globalClassObj = (GlobalClass) this
					.getApplicationContext(); // casting applicationclass
			GlobalUname = globalClassObj.getUname(); // asigning public values
			GlobalPassword = globalClassObj.getPassword_db();
			GlobalK_value_Pair = globalClassObj.getK_valuePair();
			SharedPreferences sharedPref = this.getSharedPreferences("data",
					Activity.MODE_PRIVATE);
			// The base URL comes from the private "data" preferences and is null if it was never
			// stored.
			GlobalBase_url = sharedPref.getString("url", null);
			// The payload cipher must exist before the task runs, since onPreExecute encrypts with
			// it.
			mps = new Crypto(GlobalK_value_Pair);
			// -----------Encrypt Detail for Http request---------------
			ArrayList<String> encrpt_detail = globalMethodAccessObject
					.getEncrypDetailForHttpRequest(false, GlobalUname);
			// Index 0 holds the IMEI and index 1 the role code, and both are sent as POST fields;
			// if the list is empty, both stay null.
			if (encrpt_detail != null && encrpt_detail.size() > 0) {
				IMEINumber = encrpt_detail.get(0);
				Log.d("IMEI nO ", IMEINumber);
				role_code = encrpt_detail.get(1);
				Log.d("Role Code ", role_code);
			}
			// ---------------------------------------------------------
		} catch (Exception e) {
			e.toString();
		}
		// Offline: a dialog is shown and nothing is uploaded.
		if (!globalMethodAccessObject.isNetworkAvailable()) {
			globalMethodAccessObject.createDialogBox(uploaddata);
		} else {
			int errorLogCount = dbController
					.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");
			Log.d("count of Error log ", "" + errorLogCount);
			// A non-empty error log makes ErrorLogXmlFormat run before the work completion upload
			// starts.
			if (errorLogCount != 0) {
				new ErrorLogXmlFormat(this);
			}
			int rowCount = dbController
					.getDataCountFromTable("SELECT count(*) FROM NregaWorkCompletion");
			// The task starts only when at least one row exists, so with zero rows the output text
			// stays empty.
			if (rowCount > 0) {
				uploadDetails = dbController.getWorkCompletionReport();
				new SendUploadWorkCompletionToServerTask().execute("PARAMS");
			}

		}
	}

	// ------------ initilizatiob of all layout componenets------------
	private void fun_getViewById() {
		logObject
				.fun_GeneralLogEvents(
						className,
						"initilize()",
						"call initilize() of WokrCompletion for access ids of all layout componants",
						"success");
		// ---------- link TextView
		showBulkData = (TextView) findViewById(R.id.bulkUploadMustRollAttendanceTextViewid);
		exit_btnClick = (Button) findViewById(R.id.logoutid);
		back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);
		tv_versionName = (TextView) findViewById(R.id.tv_uploadmrollAttVersionNumber);
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
	}

	// ---------------post upload work completion to server---------------------
	private class SendUploadWorkCompletionToServerTask extends
			AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(
				UploadWorkCompletion.this);

		@Override
		protected void onPreExecute() {
			// The progress dialog is modal (not cancelable) until onPostExecute dismisses it.
			dialog.setTitle(dbLabelData.get("pleasewait"));
			dialog.setMessage(dbLabelData.get("loading"));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// The XML is built and encrypted here on the UI thread, before doInBackground reads
			// encryXmlFile.
			try {
				String encryBulkUploadDetailString = null;
				encryBulkUploadDetailString = createWorkCompletionXml();
				if (encryBulkUploadDetailString != null) {
					encryXmlFile = mps.encrypt(encryBulkUploadDetailString);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// With no payload, the current output is returned without contacting the server.
			if (encryXmlFile == null) {
				return WorkAllocationoutput;
			}
			try {
				final HttpClient httpclient = new DefaultHttpClient();
				String http_server_Link = GlobalBase_url + "/offAuth.svc/compwrk";
				HttpPost httppost = new HttpPost(http_server_Link);

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy.MM.dd.HH.mm.ss");
				timeStamp = sdf.format(new Date());
				nameValuePairs
						.add(new BasicNameValuePair("pwd", GlobalPassword));
				nameValuePairs
						.add(new BasicNameValuePair("imeino", IMEINumber));
				nameValuePairs.add(new BasicNameValuePair("filexml",
						encryXmlFile));
				nameValuePairs.add(new BasicNameValuePair("role", role_code));
				// Execute HTTP Post Request
				String encryDataMethod = encryXmlFile;
				// The form is URL-encoded as UTF-8 with the fields Uname, pwd, imeino, filexml
				// (the encrypted XML) and role.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				try {
					HttpResponse responsehp = httpclient.execute(httppost);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(responsehp.getEntity()
									.getContent()), 2048);
					StringBuilder text = new StringBuilder();
					String line;
					// Response lines are joined without separators before they are parsed as XML.
					while ((line = reader.readLine()) != null) {

						text.append(line);
					}
					reader.close();
					String xml_hp_data = text.toString();
					Document doc = null;
					DocumentBuilderFactory f = DocumentBuilderFactory
							.newInstance();
					// Entity references in the reply are not expanded while parsing.
					f.setExpandEntityReferences(false);
					DocumentBuilder builder;

					builder = f.newDocumentBuilder();

					f.setValidating(true);
					doc = builder.parse(new InputSource(new StringReader(
							xml_hp_data)));
					doc.getDocumentElement().normalize();
					// Three reply shapes are checked in order: IPPEWORKS, Authentication_xml and
					// Errors. Each reads the value attribute of its first response child, and a
					// later match overwrites the text of an earlier one.
					NodeList retu = doc.getElementsByTagName("IPPEWORKS");
					NodeList returnNode1 = null;
					for (int k = 0; k < retu.getLength(); k++) {
						Element fstElmnt = (Element) retu.item(k);
						returnNode1 = fstElmnt
								.getElementsByTagName("response");
						Element returnNodeElement1 = (Element) returnNode1
								.item(0);
						WorkAllocationoutput = returnNodeElement1
								.getAttribute("value");
						// Only an IPPEWORKS reply counts as success: the local table is cleared
						// and geoTaggingCheck is set so that onPostExecute also deletes the tagged
						// work.
						dbController
								.deleteTableFromDataBase("NregaWorkCompletion");
						geoTaggingCheck = 1;

					}
					retu = doc.getElementsByTagName("Authentication_xml");
					for (int k = 0; k < retu.getLength(); k++) {
						Element fstElmnt = (Element) retu.item(k);
						returnNode1 = fstElmnt
								.getElementsByTagName("response");
						Element returnNodeElement1 = (Element) returnNode1
								.item(0);
						WorkAllocationoutput = returnNodeElement1
								.getAttribute("value");

					}
					retu = doc.getElementsByTagName("Errors");
					for (int k = 0; k < retu.getLength(); k++) {
						Element fstElmnt = (Element) retu.item(k);
						returnNode1 = fstElmnt
								.getElementsByTagName("response");
						Element returnNodeElement1 = (Element) returnNode1
								.item(0);
						WorkAllocationoutput = returnNodeElement1
								.getAttribute("value");
					}

				} catch (Exception e) {
					// Any request or parsing failure replaces the output with the
					// connectivity-problem label before the exception is rethrown.
					WorkAllocationoutput = dbLabelData.get("connectivityproblem");
					// The outer catch prints and logs it.
					throw e;
				} finally {
					// Connections are released whether or not the request succeeded.
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				// Each failure, including one rethrown above or one from building the form entity,
				// becomes one NregaErrorLog entry.
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("UploadWorkCompletion");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendBulkToServerTask"
						+ e1.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			return WorkAllocationoutput;
		}

		@Override
		protected void onPostExecute(String s) {

			// The dialog is dismissed before the output text is updated.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Error entries from both XML building and the upload are stored in one call.
			dbController.insertErrorLogMasterData(NregaErrorList);
			showOutput();
			// geoTaggingCheck ==1 then delete uploaded work completion data
			if (geoTaggingCheck == 1) {
				// The rows passed here are the ones read while building the XML, not a fresh
				// query.
				dbController.deleteCompleteTaggedWork(workDemandMasterArrayList);
			}
		}

		public void showOutput() {
			showBulkData.setText(WorkAllocationoutput + "\n");
		}

	}

	/**
	 * Re-reads the rows from the database and returns them as <workcomp> with one <work> element
	 * per row. Any exception inside the try is logged to NregaErrorList, and null is returned so
	 * that nothing is uploaded.
	 */
	public String createWorkCompletionXml() throws IllegalArgumentException,
			IllegalStateException, IOException {
		// Stored in a field so that onPostExecute can pass the same rows to
		// deleteCompleteTaggedWork.
		workDemandMasterArrayList = dbController.getWorkCompletionReport();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		try {

			// Writes a standalone document with the default encoding, and the indent-output
			// feature pretty-prints it.
			serializer.startDocument(null, true);
			serializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			serializer.startTag(null, "workcomp");
			for (int result = 0; result < workDemandMasterArrayList.size(); result++) {

				WorkCompletionBean obj = workDemandMasterArrayList.get(result);
				serializer.startTag(null, "work");

				serializer.startTag(null, "work_code");
				serializer.text(obj.getWorkCode());
				serializer.endTag(null, "work_code");

				// Only the part after the first colon of each stored coordinate is sent; for
				// example, "a:12.34" gives "12.34". A value with no colon throws, and the catch
				// turns that into a null return.
				String[] lat1 = obj.getLatitude().split(":");
				serializer.startTag(null, "longitude");
				serializer.text(lat1[1]);
				serializer.endTag(null, "longitude");

				String[] lang = obj.getLongitude().split(":");
				serializer.startTag(null, "latitide");
				serializer.text(lang[1]);
				serializer.endTag(null, "latitide");

				serializer.startTag(null, "accuracy");
				serializer.text(obj.getAccuracy());
				serializer.endTag(null, "accuracy");

				serializer.startTag(null, "nrega_assetID");
				serializer.text(obj.getNregaAssetId());
				serializer.endTag(null, "nrega_assetID");

				serializer.startTag(null, "assetID_mob");
				serializer.text(obj.getAssetId());
				serializer.endTag(null, "assetID_mob");

				serializer.startTag(null, "asset_name");
				serializer.text(obj.getAssetName());
				serializer.endTag(null, "asset_name");

				// The completion date is the device date captured in onCreate, not a value taken
				// from the row.
				serializer.startTag(null, "phy_comp_date");
				serializer.text(ErrorCurrentdate);
				serializer.endTag(null, "phy_comp_date");

				serializer.startTag(null, "photo");
				serializer.text(obj.getWorkCompletionPhoto());
				serializer.endTag(null, "photo");
				serializer.endTag(null, "work");
			}
			// The tags must be closed and the serializer flushed before writer.toString, or
			// buffered output could be missing from the string.
			serializer.endTag(null, "workcomp");
			serializer.endDocument();
			serializer.flush();

		} catch (Exception e) {
			nregaErrorLogObj = new NregaErrorLog();
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkCompletion");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj
					.setM_Message("creating xml error in work completion upload"
							+ e.toString());
			NregaErrorList.add(nregaErrorLogObj);
			return null;
		}
		return writer.toString();
	}

	// =======================================================================================
	private void fun_AsignLabelsXmlComp() {
		logObject
				.fun_GeneralLogEvents(
						className,
						"fun_AsignLabelsXmlComp()",
						"call fun_AsignLabelsXmlComp() of NregaUploadWorkCompletion for asign labels of all layout componants",
						"success");

		// Labels are shown only after fun_accessLabelFromDB has filled dbLabelData.
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));
	}

	private void fun_accessLabelFromDB() {
		// Each key is encrypted with user_encrypt and quoted into a comma-separated list such as
		// 'k1','k2' for the label query. Every label the task reads (pleasewait, loading,
		// connectivityproblem) must appear in this list.
		String keyLabelList = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("output") + "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("thereisnorecordtoupload") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection") + "','"
				+ user_encrypt.encrypt("pleasewait") + "','"
				+ user_encrypt.encrypt("loading") + "'";

		dbLabelData = dbController.getLabels(keyLabelList);
	}
	// ==========================================================================================
}
