/*
 * Uploads the measurement book records saved on the device to the server as one encrypted XML
 * payload and shows the server's reply. onCreate loads screen labels, session credentials and the
 * base URL. It starts SendBulkToServerTask only when the network is up and
 * NregaMeasurementBookBulkMaster has rows. The task builds the XML with createXml and encrypts it
 * in onPreExecute, posts it in doInBackground, and shows the result in onPostExecute. The stages
 * share encryXmlFile, MeasurementBookoutput and NregaErrorList through fields.
 */
package com.android.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MultiActDataBean;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class NregaUploadMeasurementBookBulkData extends Activity {

	private TextView showBulkData, tv_versionName, tv_homePage, tv_nrega;
	private Button back_btnClick, exit_btnClick, home_btnClick;

	/**
	 * Replaced as a whole by fun_accessLabelFromDB. Lookups use the plain label names, and a name
	 * the database did not return gives null.
	 */
	private HashMap<String, String> dbLabelData = new HashMap<String, String>();

	/**
	 * encryXmlFile is set on the UI thread before the upload runs; null there makes doInBackground
	 * skip the request. MeasurementBookoutput ends up holding the last response value parsed, or
	 * the text of an exception.
	 */
	private String MeasurementBookoutput, encryXmlFile, timeStamp,
			GlobalUname, GlobalBase_url, GlobalPassword, GlobalK_value_Pair,
			role_code, IMEINumber, ErrorCurrentdate;

	/**
	 * mps is keyed with the session key pair and encrypts the upload payload; user_encrypt uses a
	 * fixed key and only encrypts label names so they match the stored label keys.
	 */
	private Crypto mps, user_encrypt;
	/**
	 * Kept as a field so the finally block in onPreExecute can reach it to close the backup file.
	 */
	private BufferedWriter obj_WriteToFile;
	private GlobalMethods globalMethodAccessObject;
	private DBController dbController;
	private NregaErrorLog nregaErrorLogObj;

	/**
	 * Gathers error entries from createXml and doInBackground; onPostExecute writes them to the
	 * database.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	/**
	 * Handed to createDialogBox when there is no network.
	 */
	private NregaUploadData nregauploaddata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.uploadmeasurementbookbulkdata);

		nregauploaddata = new NregaUploadData();
		// Must exist before fun_accessLabelFromDB, which encrypts every label name with it.
		user_encrypt = new Crypto("10101");
		// Formatted once, as month/day/year with slashes, so every error entry from this screen
		// carries the date the screen opened.
		ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy")
				.format(new Date());

		// Created before the try below because the label lookup queries the database through it.
		dbController = new DBController(NregaUploadMeasurementBookBulkData.this);

		try {

			// Views must be bound before fun_AsignLabelsXmlComp sets their text, and labels must
			// be loaded before they are assigned, so this order is required.
			fun_getViewById();
			fun_accessLabelFromDB();
			fun_AsignLabelsXmlComp();

		} catch (Exception e) {
			// A failure here only shows code C_M22001; onCreate goes on and still uses the views
			// afterwards.
			e.toString();
			Toast.makeText(getApplicationContext(),"Error Code : C_M22001", Toast.LENGTH_LONG).show();
		}

		globalMethodAccessObject = new GlobalMethods(NregaUploadMeasurementBookBulkData.this);

		tv_versionName.setText("Version Number : "+ globalMethodAccessObject.getApplicationVersionName());

		back_btnClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Goes back to the upload menu and finishes this screen so it is not left on the
				// back stack.
				Intent backHomeWorkDemandOutput = new Intent(NregaUploadMeasurementBookBulkData.this,NregaUploadData.class);
				startActivity(backHomeWorkDemandOutput);
				NregaUploadMeasurementBookBulkData.this.finish();

			}
		});

		home_btnClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent homePage1 = new Intent(NregaUploadMeasurementBookBulkData.this,NregaHomePage.class);
				startActivity(homePage1);
				NregaUploadMeasurementBookBulkData.this.finish();

			}
		});

		exit_btnClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();
			}
		});

		try {
			// The cast works only if the application object is a GlobalClass; otherwise the
			// exception is caught and code C_M22002 is shown.
			GlobalClass obj = (GlobalClass) getApplicationContext();
			GlobalUname = obj.getUname();
			GlobalPassword = obj.getPassword_db();
			GlobalK_value_Pair = obj.getK_valuePair();

			SharedPreferences sp = getSharedPreferences("data",MODE_PRIVATE);
			// Base URL saved under key "url" in the private "data" preferences, or null if it was
			// never stored.
			GlobalBase_url = sp.getString("url", null);
			// Must be built here, before the task's onPreExecute encrypts the payload with it.
			mps = new Crypto(GlobalK_value_Pair);

			// Index 0 is used as the IMEI and index 1 as the role code; when the list is null or
			// empty, both fields stay null.
			ArrayList<String> encryptDetail = globalMethodAccessObject.getEncrypDetailForHttpRequest(false,GlobalUname);
			if (encryptDetail != null && encryptDetail.size() > 0) {
				IMEINumber = encryptDetail.get(0);
				role_code = encryptDetail.get(1);
			}

		} catch (Exception e) {

			e.toString();
			Toast.makeText(getApplicationContext(),"Error Code : C_M22002", Toast.LENGTH_LONG).show();
		}

		// Without a network the dialog is shown and no upload is tried.
		if (!globalMethodAccessObject.isNetworkAvailable()) {
			globalMethodAccessObject.createDialogBox(nregauploaddata);

		} else {

			// If error-log rows are waiting, an ErrorLogXmlFormat is built for this activity
			// before the upload check.
			if (dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster") != 0) {
				new ErrorLogXmlFormat(NregaUploadMeasurementBookBulkData.this);
			}

			// An empty bulk table only shows the "nothing to upload" label.
			if (dbController.getDataCountFromTable("SELECT count(*) FROM NregaMeasurementBookBulkMaster") == 0) {
				showBulkData.setText(dbLabelData.get("thereisnorecordtoupload"));

			} else {

				// The "PARAMS" argument is never read by doInBackground.
				new SendBulkToServerTask().execute("PARAMS");

			}
		}
	}

	private void fun_getViewById() {

		showBulkData = (TextView) findViewById(R.id.bulkUploadMeasurementBookTextViewid);
		exit_btnClick = (Button) findViewById(R.id.logoutid);
		back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);
		tv_versionName = (TextView) findViewById(R.id.tv_uploadmbookVersionNumber);
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);

	}

	private void fun_AsignLabelsXmlComp() {
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));
	}

	/**
	 * Builds a quoted, comma-separated list of encrypted label names, e.g. 'x','y', for getLabels
	 * to match against stored keys. It covers the labels that onPreExecute and the empty-table
	 * message read as well.
	 */
	private void fun_accessLabelFromDB() {

		String strSQL = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("output") + "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("thereisnorecordtoupload") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection") + "','"
				+ user_encrypt.encrypt("yes") + "','"
				+ user_encrypt.encrypt("loading") + "','"
				+ user_encrypt.encrypt("pleasewait") + "'";

		dbLabelData = dbController.getLabels(strSQL);
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the XML build and file backup happen on the UI thread.
	 */
	private class SendBulkToServerTask extends
			AsyncTask<String, Void, String> {

		/**
		 * A non-cancelable dialog is shown before the XML is built and dismissed only in
		 * onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				NregaUploadMeasurementBookBulkData.this);

		protected void onPreExecute() {

			this.dialog.setTitle(dbLabelData.get("pleasewait"));
			this.dialog.setMessage(dbLabelData.get("loading"));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();

			try {

				// If createXml throws, the catch below handles it and encryXmlFile is not updated,
				// so doInBackground posts nothing when it is still null.
				String bulk_XmlFile = createXml();
				encryXmlFile = mps.encrypt(bulk_XmlFile);

				mps.decrypt(encryXmlFile);

				// Keep an encrypted backup copy of every upload on external storage
				File dir = new File(Environment.getExternalStorageDirectory()	.getAbsolutePath()+ "/MBFILE/fileBackup");

				// mkdirs creates both MBFILE and fileBackup in one call.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, "mbfile.txt");

				try {

					// Opened in append mode, so each upload adds one line to mbfile.txt rather
					// than replacing earlier copies.
					obj_WriteToFile = new BufferedWriter(new FileWriter(file,	true));
					obj_WriteToFile.append(encryXmlFile);
					obj_WriteToFile.newLine();

				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				// Closing flushes the buffered text to the file; an IOException on close is only
				// printed.
				if (obj_WriteToFile != null) {
					try {
						obj_WriteToFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Always returns null; the outcome reaches onPostExecute through MeasurementBookoutput and
		 * NregaErrorList.
		 */
		protected String doInBackground(String... urls) {

			try {

				if (encryXmlFile == null) {
					return null;
				}

				HttpClient httpclient = new DefaultHttpClient();
				// The service path is appended to the stored base URL.
				String Bulk_XmlFile_URL = GlobalBase_url + "/mbservice.svc/updmb";
				HttpPost httppost = new HttpPost(Bulk_XmlFile_URL);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Uname",GlobalUname));

				timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new java.util.Date());

				nameValuePairs.add(new BasicNameValuePair("pwd",GlobalPassword));
				nameValuePairs.add(new BasicNameValuePair("imeino",IMEINumber));
				nameValuePairs.add(new BasicNameValuePair("role", role_code));

				// The encrypted XML is sent as form field filexml, form-encoded as UTF-8 along
				// with the credential fields.
				nameValuePairs.add(new BasicNameValuePair("filexml",encryXmlFile));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

				HttpResponse httpResponse = httpclient.execute(httppost);

				// The body is read line by line and joined without line breaks, which still parses
				// as XML.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()), 2048);

				StringBuilder stringBuilder = new StringBuilder();
				String inputLine = "";

				while ((inputLine = bufferedReader.readLine()) != null) {
					stringBuilder.append(inputLine);			}
				bufferedReader.close();
				// Releases the client's connections once the body has been read.
				httpclient.getConnectionManager().shutdown();

				String ServerResponse = stringBuilder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Entity references are not expanded when the reply is parsed.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();

				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(ServerResponse));
				Document doc = db.parse(is);

				doc.getDocumentElement().normalize();

				// A Measurement element means the upload was accepted: its response value is
				// shown, and both local tables are emptied. multiActivityData is cleared too
				// because createXml read activities from it.
				NodeList nodeLst = doc.getElementsByTagName("Measurement");

				for (int i = 0; i < nodeLst.getLength(); i++) {

					Node fstNode = nodeLst.item(i);
					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst = fstElmnt
							.getElementsByTagName("response");
					// A Measurement, Errors or Authentication_xml element with no response child
					// makes this null; the exception is caught and its text is shown instead.
					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);

					MeasurementBookoutput = fstNmElmnt
							.getAttribute("value");
					dbController.deleteTableFromDataBase("NregaMeasurementBookBulkMaster");
					dbController.deleteTableFromDataBase("multiActivityData");
				}

				// Errors and Authentication_xml replies set the message but leave the local data
				// for another try. These checks run after the Measurement check, so in a reply
				// holding both, the tables are cleared and the later message is shown.
				nodeLst = doc.getElementsByTagName("Errors");

				for (int i = 0; i < nodeLst.getLength(); i++) {

					Node fstNode = nodeLst.item(i);
					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);

					MeasurementBookoutput = fstNmElmnt.getAttribute("value");}

				nodeLst = doc.getElementsByTagName("Authentication_xml");

				for (int i = 0; i < nodeLst.getLength(); i++) {

					Node fstNode = nodeLst.item(i);
					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
					Element fstNmElmnt = (Element) fstNmElmntLst.item(0);

					MeasurementBookoutput = fstNmElmnt.getAttribute("value");
				}

				return null;

			} catch (Exception e) {
				e.printStackTrace();
				MeasurementBookoutput = e.toString();

				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("NregaUploadMeasurementBookBulkData");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("doInBackground in SendBulkToServerTask"	+ e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			return null;
		}

		protected void onPostExecute(String content) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// To insert error log xml to database table
			dbController.insertErrorLogMasterData(NregaErrorList);
			showBulkData.setText(MeasurementBookoutput);
		}
	}

	/**
	 * Writes one item per row of NregaMeasurementBookBulkMaster under root, with the row's fields,
	 * an activities block and then location and photo. An empty table gives an empty root.
	 */
	public String createXml() throws IllegalArgumentException,IllegalStateException, IOException {

		ArrayList<NregaMeasurementBulkDataMaster> measure_sp_BulkData = null;
		measure_sp_BulkData = dbController.getNregaMeasurementBulkDataMasterData("select * from NregaMeasurementBookBulkMaster");

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);

		try {
			// Writes a standalone XML declaration; indentation is turned on just after it.
			serializer.startDocument(null, true);
			serializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);

			serializer.startTag(null, "root");
			for (int i = 0; i < measure_sp_BulkData.size(); i++) {
				NregaMeasurementBulkDataMaster measurebulkXmlFile = measure_sp_BulkData.get(i);

				serializer.startTag(null, "item");

				serializer.startTag(null, "FinYear");
				serializer.text(measurebulkXmlFile.getBulk_finYear());
				serializer.endTag(null, "FinYear");

				serializer.startTag(null, "workcode");
				serializer.text(measurebulkXmlFile.getMBulk_work_code());
				serializer.endTag(null, "workcode");

				serializer.startTag(null, "msrno");
				serializer.text(measurebulkXmlFile.getMBulk_msr_no());
				serializer.endTag(null, "msrno");

				serializer.startTag(null, "mdate");
				serializer.text(measurebulkXmlFile.getMBulk_mdate());
				serializer.endTag(null, "mdate");

				serializer.startTag(null, "mbookno");
				serializer.text(measurebulkXmlFile.getMBulk_mbookno());
				serializer.endTag(null, "mbookno");

				serializer.startTag(null, "pageno");
				serializer.text(measurebulkXmlFile.getMBulk_pageno());
				serializer.endTag(null, "pageno");

				// Activities are matched by msr_code equal to the row's msrno, which
				// sqlEscapeString quotes; String.valueOf turns a null number into the text "null".
				String strSQL = "Select * from multiActivityData where msr_code=" + DatabaseUtils.sqlEscapeString(String.valueOf(measurebulkXmlFile.getMBulk_msr_no()));

				ArrayList<MultiActDataBean> Act_bulkData = new ArrayList<MultiActDataBean>();
				Act_bulkData = dbController.getMultiActDataFromLocal(strSQL);
				serializer.startTag(null, "activities");

				// Rows with stored activities get one activity element each, e.g. 3
				// multiActivityData rows give 3 activity elements. Otherwise a single activity is
				// built from the measurement row's own code, qty, uprice and labcomp columns.
				if (Act_bulkData.size() > 0) {

					for (int j = 0; j < Act_bulkData.size(); j++) {
						MultiActDataBean multiActDataBean = Act_bulkData.get(j);

						serializer.startTag(null, "activity");
						serializer.startTag(null, "actcode");
						serializer.text(multiActDataBean.getActivity_code());
						serializer.endTag(null, "actcode");

						serializer.startTag(null, "qty");
						serializer.text(multiActDataBean.getQuantity());
						serializer.endTag(null, "qty");

						serializer.startTag(null, "uprice");
						serializer.text(multiActDataBean.getUnit());
						serializer.endTag(null, "uprice");

						serializer.startTag(null, "labcomp");
						serializer.text(multiActDataBean.getLabComp());
						serializer.endTag(null, "labcomp");

						serializer.endTag(null, "activity");
					}

				} else {

					serializer.startTag(null, "activity");
					serializer.startTag(null, "actcode");
					serializer.text(measurebulkXmlFile.getMBulk_actcode());
					serializer.endTag(null, "actcode");

					serializer.startTag(null, "qty");
					serializer.text(measurebulkXmlFile.getMBulk_qty());
					serializer.endTag(null, "qty");

					serializer.startTag(null, "uprice");
					serializer.text(measurebulkXmlFile.getMBulk_uprice());
					serializer.endTag(null, "uprice");

					serializer.startTag(null, "labcomp");
					serializer.text(measurebulkXmlFile.getMBulk_labcomp());
					serializer.endTag(null, "labcomp");

					serializer.endTag(null, "activity");
				}
				serializer.endTag(null, "activities");

				serializer.startTag(null, "longitude");
				serializer.text(measurebulkXmlFile.getMBulk_longitude());
				serializer.endTag(null, "longitude");

				serializer.startTag(null, "latitude");
				serializer.text(measurebulkXmlFile.getMBulk_latitude());
				serializer.endTag(null, "latitude");

				serializer.startTag(null, "wphoto");
				serializer.text(measurebulkXmlFile.getMBulk_wphoto());
				serializer.endTag(null, "wphoto");

				serializer.endTag(null, "item");
			}

			serializer.endTag(null, "root");

			serializer.endDocument();
			serializer.flush();

		} catch (Exception e) {
			// Runs on the UI thread when called from onPreExecute, so the toast can be shown. The
			// error is logged and then rethrown as IllegalStateException, so the caller's catch
			// stops the backup and the encryption.
			Toast.makeText(getApplicationContext(),"Error Code : C_M22003", Toast.LENGTH_LONG).show();

			nregaErrorLogObj = new NregaErrorLog();
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("NregaUploadMeasurementBookBulkData");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("xml error" + e.toString());
			NregaErrorList.add(nregaErrorLogObj);
			throw new IllegalStateException(e.toString());
		}

		// The serialized document is returned as one string, ready to be encrypted.
		String XmlFile = writer.toString();
		return XmlFile;

	}

	// The back key is disabled on this screen
	public void onBackPressed() {
	}
}
