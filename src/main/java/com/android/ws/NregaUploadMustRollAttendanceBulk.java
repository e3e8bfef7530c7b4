/*
 * Uploads offline attendance and muster-roll closure records to a remote service, then shows the
 * server's reply. onCreate reads the session user, encrypts the password with a timestamp and
 * counts pending rows in the local database. It then picks one path: a no-records message, the
 * closure task followed by the attendance task, or the attendance task alone. The closure task
 * builds XML from uploadDetails and posts it to the closemsr endpoint, and its onPostExecute
 * starts the attendance task, which posts XML built from pending attendance rows to updmsr. Both
 * tasks share the encrypted payload field, the session fields and the two output strings that
 * showOutput joins on screen.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaErrorLog;
import com.ey.aadhaar.domain.ZeroAttCloser;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds state shared by onCreate and both AsyncTasks. Fields are written on the UI thread in
 * onPreExecute and read in doInBackground, so each phase relies on the one before it having set
 * them.
 */
public class NregaUploadMustRollAttendanceBulk extends Activity {
	private TextView showBulkData;
	private Button exit_btnClick, back_btnClick, home_btnClick;
	private DBController dbController;
	private NregaUploadData uploaddata;
	/**
	 * Server reply text for the attendance upload and for the closure upload. They start as empty
	 * strings, not null, because the attendance task's onPostExecute tests closerMsrOutPut's
	 * length and showOutput prints both.
	 */
	private String mustrollOutPut = "", closerMsrOutPut = "";
	private ZeroAttCloser closer;
	private TextView tv_versionName, tv_homePage, tv_nrega;
	private GlobalMethods globalMethodAccessObject;
	private Crypto user_encrypt;
	/**
	 * Label texts from the database, looked up elsewhere by the plain names passed in
	 * fun_accessLabelFromDB; a name missing from that list gives null.
	 */
	private HashMap<String, String> dbLabelData = new HashMap<String, String>();
	/**
	 * Pending attendance rows, reloaded by both createSingleXml and createZeroAttXml; after a
	 * server success, the same list is handed to insertUpdateMustRollMasterData.
	 */
	private ArrayList<MusterRollAttendanceMaster> musterRollAttendanceLocallyMasterArrayList;
	/**
	 * Msr_encryXmlFile carries the encrypted XML from a task's onPreExecute to its doInBackground.
	 * Both tasks write it, which works because the attendance task is started only after the
	 * closure task has finished.
	 */
	private String GlobalUname, GlobalPassword, IMEINumber, Msr_encryXmlFile,
			GlobalK_value_Pair, GlobalBase_url, role_code;
	private Crypto mps;
	private String timeStamp, ErrorCurrentdate;
	GlobalClass globalVariable;
	private LogEventClass logObject;
	private String className = "NregaUploadMustRollAttendanceBulk";
	/**
	 * Error records gathered by createZeroAttXml and the closure task's doInBackground, written to
	 * the database in that task's onPostExecute.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	private NregaErrorLog nregaErrorLogObj;
	/**
	 * Closure records to upload, filled in onCreate before the closure task starts and read by
	 * createZeroAttXml.
	 */
	ArrayList<ZeroAttCloser> uploadDetails = new ArrayList<ZeroAttCloser>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.uploadmustrollattendancebulkdata);
		user_encrypt = new Crypto("10101");
		logObject = new LogEventClass(getApplicationContext());
		logObject.fun_GeneralLogEvents(className, "onCreate()",
				"call onCreate() of NregaUploadMustRollAttendanceBulk",
				"success");
		Date todayDate = new Date();
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat currentDate = new SimpleDateFormat("MM/dd/yyyy");
		// Start date in MM/dd/yyyy form, stamped on each NregaErrorLog created in this class.
		ErrorCurrentdate = currentDate.format(todayDate);

		dbController = new DBController(this);
		uploaddata = new NregaUploadData();

		// View lookup must come first, because fun_AsignLabelsXmlComp writes into the views found
		// by fun_getViewById and reads the map filled by fun_accessLabelFromDB.
		try {
			fun_getViewById();
			fun_accessLabelFromDB();
			fun_AsignLabelsXmlComp();
		} catch (Exception ex) {
			ex.toString();
		}

		globalMethodAccessObject = new GlobalMethods(this);
		tv_versionName.setText("Version Number : "
				+ globalMethodAccessObject.getApplicationVersionName());
		// back_btnClick for moving in nregaUploadData Screen
		back_btnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						NregaUploadMustRollAttendanceBulk.this,
						NregaUploadData.class);
				startActivity(intent);
				finish();
			}
		});

		// home_btnClick for moving in nregaHomePage Screen
		home_btnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						NregaUploadMustRollAttendanceBulk.this,
						NregaHomePage.class);
				startActivity(intent);
				finish();
			}
		});

		// logout_btn
		exit_btnClick = (Button) findViewById(R.id.logoutid);
		exit_btnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling logout Method from GlobalMethods Class
				globalMethodAccessObject.showCustomDialog();
			}
		});
		// ---------Getting Uname,Password,Imei----------
		try {
			globalVariable = (GlobalClass) getApplicationContext();
			GlobalUname = globalVariable.getUname();
			GlobalPassword = globalVariable.getPassword_db();
			// The password sent to the server is the stored password, two pipes and this
			// yyyy.MM.dd.HH.mm.ss timestamp, encrypted with the session key pair. It is built once
			// here and then sent by both tasks.
			timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
					.format(new Date());
			GlobalK_value_Pair = globalVariable.getK_valuePair();
			mps = new Crypto(GlobalK_value_Pair);
			GlobalPassword = mps.encrypt(GlobalPassword + "||" + timeStamp);
			SharedPreferences pref = getSharedPreferences("data",
					Context.MODE_PRIVATE);
			// Server base URL from the private preferences file named data; each task appends its
			// endpoint path to it.
			GlobalBase_url = pref.getString("url", null);
			ArrayList<String> medhods = globalMethodAccessObject.getEncrypDetailForHttpRequest(
                    false,GlobalUname);
            // Index 0 is taken as the device number and index 1 as the role code, so a non-empty
            // list must hold at least two entries.
            if( medhods != null && medhods.size()>0) {
			IMEINumber = medhods.get(0);
			role_code = medhods.get(1);
            }
		} catch (Exception ex) {
			ex.toString();
		}
		// ---------Network Check and zeroOutput Check Method-------------
		if (!globalMethodAccessObject.isNetworkAvailable()) {
			// for showing poup on main UI
			globalMethodAccessObject.createDialogBox(uploaddata);
		} else {
			// --------------error log details start here-------
			String Errorcount = "SELECT count(*) FROM NregaErrorLogMaster";
			int countErr = dbController.getDataCountFromTable(Errorcount);
			ErrorLogXmlFormat errorObj;
			if (countErr != 0) {
				errorObj = new ErrorLogXmlFormat(this);
			}
			// --------------error log details end here-------
			int locallyDataCount = dbController
					.getDataCountFromTable("SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1 AND isRcrdUplded=0");
			// Pending attendance means submitted but not yet uploaded (isAttendanceSubmited=1 and
			// isRcrdUplded=0); any row in zerAttAndCloser counts as a pending closure.
			String zeroClCount = "select count(*) from zerAttAndCloser";
			int resultCount = dbController.getDataCountFromTable(zeroClCount);
			// for zero output
			if (locallyDataCount == 0 && resultCount == 0) {
				showBulkData.setText(dbLabelData.get("thereisnorecordtoupload"));
			} else if (resultCount > 0) {
				// Closures take priority. The closure task starts the attendance task when it
				// finishes, so this branch sends both kinds, closures first.
				uploadDetails = dbController
						.getZeroAttAndCloserMasterSaveDataForUpload();
				for (int j = 0; j < uploadDetails.size(); j++) {
					closer = uploadDetails.get(j);
					if (closer.getStatus().equals("Z")) {
						showBulkData.setText(dbLabelData
								.get("thereisnorecordtoupload"));
					} else {
						showBulkData.setText(dbLabelData
								.get("thereisnorecordtoupload"));
					}
				}
				// The string argument is not read by either task.
				new SendZeroAttendanceServerTask().execute("PARAMS");
			} else {
				// Execute Bulk Upload
				new SendUploadMustRollBulkToServerTask()
						.execute("PARAMS");
			}
		}
	}

	// ------------------- Access ID Methods---------------------
	private void fun_getViewById() {
		logObject
				.fun_GeneralLogEvents(
						className,
						"initilize()",
						"call initilize() of NregaUploadMustRollAttendanceBulk for access ids of all layout componants",
						"success");
		// Components from uploadmustrollattendancebulkdata
		showBulkData             = (TextView) findViewById(R.id.bulkUploadMustRollAttendanceTextViewid);
		exit_btnClick            = (Button) findViewById(R.id.logoutid);
		back_btnClick            = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick            = (Button) findViewById(R.id.HOME_WORK_DEMAND);
		tv_versionName           = (TextView) findViewById(R.id.tv_uploadmrollAttVersionNumber);
		// labels
		tv_homePage              = (TextView) findViewById(R.id.outputid);
		tv_nrega                 = (TextView) findViewById(R.id.MgnregaTextid);
	}
    // -------------- end here-------------------------------
	// --------------for fun_Asign Labels of Xml of Components
	private void fun_AsignLabelsXmlComp() {
		logObject
				.fun_GeneralLogEvents(
						className,
						"fun_AsignLabelsXmlComp()",
						"call fun_AsignLabelsXmlComp() of NregaUploadMustRollAttendanceBulk for asign labels of all layout componants",
						"success");

		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));
	}

	// ----accessing label from data base and storing into a array list------
	private void fun_accessLabelFromDB() {
		// Each label name is encrypted with user_encrypt and quoted, giving a comma-separated list
		// for getLabels. Every label used on this screen or in the progress dialogs must appear
		// here.
		String query = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("output") + "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("thereisnorecordtoupload") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection") + "','"
				+ user_encrypt.encrypt("pleasewait") + "','"
				+ user_encrypt.encrypt("loading") + "'";
		dbLabelData = dbController.getLabels(query);
	}

	// for showing zeroOutput After upload
	private void showzeroOutput() {
		// Shown when nothing was pending and the closure step left no message.
		showBulkData.setText(dbLabelData.get("thereisnorecordtoupload"));
	}

	// for creating a Single XML
	public String createSingleXml() {
		logObject
				.fun_GeneralLogEvents(
						className,
						"createXmlAndUploadData() of SendUploadMustRollBulkToServerTask",
						"call createXmlAndUploadData() for creating xml of mustroll data",
						"success");
		// Reloads pending rows; the attendance task reads this same list to decide whether to send
		// a request at all.
		musterRollAttendanceLocallyMasterArrayList = (dbController
				.getMusterRollAttendanceLocallyInsertMasterData());
		String finalSiglePdXml;
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument(null, true);
			xmlSerializer.startTag(null, "root");
			// The muster rolls are downloaded for the last financial year stored, so their
			// attendance goes with it.
			ArrayList<FinYearMaster> finYears = dbController.getfinYearMasterData();
			for (int i = 0; i < musterRollAttendanceLocallyMasterArrayList
					.size(); i++) {
				MusterRollAttendanceMaster musuerRollObj = musterRollAttendanceLocallyMasterArrayList
						.get(i);
				// Each pending row becomes one item element, with its fields in this fixed order.
				xmlSerializer.startTag(null, "item");

				xmlSerializer.startTag(null, "BlockCode");
				xmlSerializer.text(musuerRollObj.getMustRollBlock_code());
				xmlSerializer.endTag(null, "BlockCode");

				xmlSerializer.startTag(null, "JobCardNumber");
				xmlSerializer.text(musuerRollObj.getMustRollreg_no());
				xmlSerializer.endTag(null, "JobCardNumber");

				xmlSerializer.startTag(null, "ApplicantName");
				xmlSerializer.text(musuerRollObj.getMustRollApplicant_name());
				xmlSerializer.endTag(null, "ApplicantName");

				xmlSerializer.startTag(null, "ApplicantNumber");
				xmlSerializer.text(musuerRollObj.getMustRollApplicant_no());
				xmlSerializer.endTag(null, "ApplicantNumber");

				xmlSerializer.startTag(null, "MusterRollNo");
				xmlSerializer.text(musuerRollObj.getMustRollMsr_No());
				xmlSerializer.endTag(null, "MusterRollNo");

				xmlSerializer.startTag(null, "MusterFromDate");
				xmlSerializer.text(musuerRollObj.getMustRolldt_from());
				xmlSerializer.endTag(null, "MusterFromDate");

				xmlSerializer.startTag(null, "MusterToDate");
				xmlSerializer.text(musuerRollObj.getMustRolldt_to());
				xmlSerializer.endTag(null, "MusterToDate");

				xmlSerializer.startTag(null, "WorkCode");
				xmlSerializer.text(musuerRollObj.getMustRollWork_Code());
				xmlSerializer.endTag(null, "WorkCode");

				xmlSerializer.startTag(null, "AttendanceDate");
				xmlSerializer.text(musuerRollObj.getMustRollAtt_date());
				xmlSerializer.endTag(null, "AttendanceDate");

				xmlSerializer.startTag(null, "FINYEAR");
				// Every item gets the same value. An empty financial-year table throws here, and
				// the catch below turns that into an empty return string.
				xmlSerializer.text(finYears.get(finYears.size() - 1).getFinYear());
				xmlSerializer.endTag(null, "FINYEAR");

				xmlSerializer.startTag(null, "GPSLatitude");
				xmlSerializer.text(musuerRollObj.getMustRollLatitude());
				xmlSerializer.endTag(null, "GPSLatitude");

				xmlSerializer.startTag(null, "GPSLongitude");
				xmlSerializer.text(musuerRollObj.getMustRollLongitude());
				xmlSerializer.endTag(null, "GPSLongitude");

				xmlSerializer.startTag(null, "DayNo");
				xmlSerializer.text(musuerRollObj.getMustRolldayno());
				xmlSerializer.endTag(null, "DayNo");
				xmlSerializer.startTag(null, "DayAtt");
				// Every uploaded row is marked present.
				xmlSerializer.text("P");
				xmlSerializer.endTag(null, "DayAtt");
				xmlSerializer.endTag(null, "item");
			}
			xmlSerializer.endTag(null, "root");
			xmlSerializer.endDocument();
			finalSiglePdXml = writer.toString();
			return finalSiglePdXml;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Reached only after an exception; the caller then logs and encrypts an empty payload.
		return "";
	}

	// for showing Output
	public void showOutput() {
		// Both messages are shown, one per line; either is empty if its upload did not set it.
		showBulkData.setText(mustrollOutPut + "\n" + closerMsrOutPut);
	}

	/**
	 * Builds the closure XML from uploadDetails, one CLOSEMSR element per record. It also reloads
	 * the pending attendance list, which the closure task writes back after a success. Any failure
	 * while writing is logged, queued in NregaErrorList and rethrown as IOException.
	 */
	public String createZeroAttXml() throws IllegalArgumentException,
	IllegalStateException, IOException {
		String finalXmlForCloser = null;
		musterRollAttendanceLocallyMasterArrayList = dbController
				.getMusterRollAttendanceLocallyInsertMasterData();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xmlSerializer.setOutput(writer);
		try {
			xmlSerializer.startDocument(null, true);
			// Indented output changes only the whitespace of the payload.
			xmlSerializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);

			xmlSerializer.startTag(null, "root");

			for (int i = 0; i < uploadDetails.size(); i++) {
				ZeroAttCloser closer = uploadDetails.get(i);
				xmlSerializer.startTag(null, "CLOSEMSR");

				xmlSerializer.startTag(null, "STATECODE");
				xmlSerializer.text(closer.getState_code());
				xmlSerializer.endTag(null, "STATECODE");

				xmlSerializer.startTag(null, "DISTRICTCODE");
				xmlSerializer.text(closer.getDistrict_code());
				xmlSerializer.endTag(null, "DISTRICTCODE");

				xmlSerializer.startTag(null, "BLOCKCODE");
				xmlSerializer.text(closer.getBlock_code());
				xmlSerializer.endTag(null, "BLOCKCODE");

				xmlSerializer.startTag(null, "MUSTERROLLNO");
				xmlSerializer.text(closer.getMustroll_number());
				xmlSerializer.endTag(null, "MUSTERROLLNO");

				xmlSerializer.startTag(null, "MUSTERTODATE");
				xmlSerializer.text(closer.getMust_to_date());
				xmlSerializer.endTag(null, "MUSTERTODATE");

				xmlSerializer.startTag(null, "WORKCODE");
				xmlSerializer.text(closer.getWork_code());
				xmlSerializer.endTag(null, "WORKCODE");

				// The financial year is shortened: 2015-2016 splits into 2015 and 2016, characters
				// 2 to 3 of each give 15 and 16, and the result is 1516. A value without a hyphen,
				// or with a part shorter than four characters, throws and is handled by the catch
				// below.
				String financialyear = closer.getFin_year().trim();
				String[] financialyeararray = financialyear.split("-");
				String yearstartfrom = financialyeararray[0].substring(2, 4);
				String yearendto = financialyeararray[1].substring(2, 4);
				String simpleinputcloser = yearstartfrom.concat(yearendto);
				xmlSerializer.startTag(null, "FINYEAR");
				xmlSerializer.text(simpleinputcloser);
				xmlSerializer.endTag(null, "FINYEAR");

				xmlSerializer.startTag(null, "STATUS");
				xmlSerializer.text(closer.getStatus());
				xmlSerializer.endTag(null, "STATUS");

				xmlSerializer.endTag(null, "CLOSEMSR");

			}
			xmlSerializer.endTag(null, "root");
			xmlSerializer.endDocument();
			xmlSerializer.flush();
		} catch (Exception e) {
			logObject.fun_ErrorEvents(className, "createZeroAttXml() of SendUploadMustRollBulkToServerTask", "call createZeroAttXml(), Exception="+ e.toString(), "fail");
			nregaErrorLogObj = new NregaErrorLog();
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("NregaUploadMustRollAttendanceBulk");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("xml error" + e.toString());
			NregaErrorList.add(nregaErrorLogObj);
			// Rethrowing makes onPreExecute skip encryption, which leaves Msr_encryXmlFile null
			// for the check in doInBackground.
			throw new IOException(e.toString());
		}
		finalXmlForCloser = writer.toString();
		return finalXmlForCloser;
	}

	/**
	 * Posts pending closures to the closemsr endpoint, then starts the attendance upload from
	 * onPostExecute whatever the outcome, so closures are always sent before attendance.
	 */
	private class SendZeroAttendanceServerTask extends
	AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(
				NregaUploadMustRollAttendanceBulk.this);

		@Override
		protected void onPreExecute() {
			dialog.setTitle(dbLabelData.get("pleasewait"));
			dialog.setMessage(dbLabelData.get("loading"));
			dialog.setIndeterminate(true);
			// Non-cancelable dialog that stays up from onPreExecute until onPostExecute dismisses
			// it.
			dialog.setCancelable(false);
			dialog.show();
			try {
				// The XML is built and encrypted here on the UI thread, so the payload is ready
				// before doInBackground starts the request.
				String xml = createZeroAttXml();
				logObject
				.fun_GeneralLogEvents(className,
						"onPreExecute() of SendUploadMustRollBulkToServerTask",
						"call onPreExecute(),Created XML=" + xml,
						"success");
				Msr_encryXmlFile = mps.encrypt(xml);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				logObject
				.fun_ErrorEvents(
						className,
						"onPreExecute() of SendUploadMustRollBulkToServerTask",
						"call onPreExecute(),Exception=" + e.toString(),
						"fail");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				logObject
				.fun_ErrorEvents(
						className,
						"onPreExecute() of SendUploadMustRollBulkToServerTask",
						"call onPreExecute(),Exception=" + e.toString(),
						"fail");
			} catch (IOException e) {
				e.printStackTrace();
				logObject
				.fun_ErrorEvents(
						className,
						"onPreExecute() of SendUploadMustRollBulkToServerTask",
						"call onPreExecute(),Exception=" + e.toString(),
						"fail");
			}
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = null;
			try {
				logObject
				.fun_GeneralLogEvents(
						className,
						"doInBackground() of SendUploadMustRollBulkToServerTask",
						"call doInBackground() for upload data to server ",
						"success");
				// Stops before any request if building or encrypting the XML failed in
				// onPreExecute; the exception text then becomes the closure message.
				if (Msr_encryXmlFile == null) throw new IOException("closure xml not created");
				httpclient = new DefaultHttpClient();
				String serviceUrl = GlobalBase_url + "/mustroll.svc/closemsr";
				HttpPost httppost = new HttpPost(serviceUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Uname",
						GlobalUname));
				nameValuePairs.add(new BasicNameValuePair("pwd",
						GlobalPassword));
				nameValuePairs.add(new BasicNameValuePair("imeino",
						IMEINumber));
				nameValuePairs.add(new BasicNameValuePair("filexml",
						Msr_encryXmlFile));
				nameValuePairs.add(new BasicNameValuePair("role",
						role_code));
				// Form-encoded as UTF-8, with the user name, the timestamped encrypted password,
				// the device number, the encrypted XML and the role.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				// Lines are joined with no separators before parsing, which keeps the XML intact.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(entity.getContent()), 2048);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				String xmlString = sb.toString();
				DocumentBuilderFactory dbfac = DocumentBuilderFactory
						.newInstance();
				dbfac.setExpandEntityReferences(false);
				DocumentBuilder docBuilder = dbfac.newDocumentBuilder();

				dbfac.setValidating(true);
				Document doc = docBuilder.parse(new InputSource(
						new StringReader(xmlString)));
				doc.getDocumentElement().normalize();
                /*---------for data upload success------------*/
				NodeList nodeLst = doc.getElementsByTagName("Mustroll");
				for (int s = 0; s < nodeLst.getLength(); s++) {
					Element fstElmnt = (Element) nodeLst.item(s);
					NodeList xmResponseNameList = fstElmnt
							.getElementsByTagName("response");
					Element xmlResponseNameElement = (Element) xmResponseNameList
							.item(0);
					closerMsrOutPut = xmlResponseNameElement
							.getAttribute("value");
					dbController.getMusterRollAttendanceTotalMasterData();
					dbController.insertUpdateMustRollMasterData(musterRollAttendanceLocallyMasterArrayList, "");
					String tableName = "zerAttAndCloser";
					dbController.deleteTableFromDataBase(tableName);
				}
				/*-----------error check or validation check-----------*/
				NodeList errorNameList = doc.getElementsByTagName("Errors");
				// Errors and then Authentication_xml are read after Mustroll, so when several
				// appear, the last one read sets the message shown.
				for (int s = 0; s < errorNameList.getLength(); s++) {
					Element elemnt = (Element) errorNameList.item(s);
					NodeList zeroNameList = elemnt
							.getElementsByTagName("response");
					// If a matched element has no response child, item(0) is null and the next
					// line throws, sending control to the catch.
					Element erorNameTag1 = (Element) zeroNameList.item(0);
					closerMsrOutPut = erorNameTag1
							.getAttribute("value");
				}
                /*-------------------authentication-------------------------*/
				NodeList authenticateLst = doc
						.getElementsByTagName("Authentication_xml");
				for (int i = 0; i < authenticateLst.getLength(); i++) {
					Element AuthenticateElemt = (Element) authenticateLst
							.item(i);
					NodeList valueLst = AuthenticateElemt
							.getElementsByTagName("response");
					Element authenticateValueElemnt = (Element) valueLst.item(0);
					closerMsrOutPut = authenticateValueElemnt
							.getAttribute("value");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception text is shown to the user in place of a server reply.
				closerMsrOutPut = e.toString();
				logObject.fun_ErrorEvents(className, "doInBackground() of SendUploadMustRollBulkToServerTask", "call doInBackground() Exception="+ e.toString(),"fail");
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("NregaUploadMustRollAttendanceBulk");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendUploadMustRollBulkToServerTask" + e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				if (httpclient != null) {
					// Shuts down the client's connections whether or not the request succeeded.
					httpclient.getConnectionManager().shutdown();
				}
			}
			// Results travel through fields, so the return value is not used.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Saves the collected error records, then starts the attendance upload whether or not
			// the closure upload succeeded.
			dbController.insertErrorLogMasterData(NregaErrorList);
			new SendUploadMustRollBulkToServerTask().execute("PARAMS");
		}
	}

	/***************************************************************
	 * Background Worker Thread to Upload data to Server
	 * 
	 * 
	 **************************************************************/
	private class SendUploadMustRollBulkToServerTask extends
	AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(NregaUploadMustRollAttendanceBulk.this);

		@Override
		protected void onPreExecute() {
			dialog.setTitle(dbLabelData.get("pleasewait"));
			dialog.setMessage(dbLabelData.get("loading"));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			try {
				// Building the attendance XML also reloads
				// musterRollAttendanceLocallyMasterArrayList, which doInBackground and
				// onPostExecute read.
				String singleDataXml = createSingleXml();
				logObject.fun_GeneralLogEvents(className, "onPreExecute() of SendUploadMustRollBulkToServerTask", "call onPreExecute(),Created XML="+ singleDataXml, "success");
				Log.d("xml generated ---", singleDataXml);
				// The key pair and base URL are read again and the cipher rebuilt before
				// encrypting, so this step does not depend on mps having been set in onCreate.
				globalVariable = (GlobalClass) getApplicationContext();
				GlobalK_value_Pair = globalVariable.getK_valuePair();
				SharedPreferences pref = getSharedPreferences("data",Context.MODE_PRIVATE);
				GlobalBase_url = pref.getString("url", null);
				mps = new Crypto(GlobalK_value_Pair);
				Msr_encryXmlFile = mps.encrypt(singleDataXml);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// No request is made when there are no pending rows, and mustrollOutPut keeps its
			// current value.
			if (musterRollAttendanceLocallyMasterArrayList.size() == 0) {
				return null;
			} else {
				HttpClient httpclient = null;
				try {
					// Cleared so that a reply with none of the expected elements shows an empty
					// attendance message.
					mustrollOutPut = "";
					logObject
					.fun_GeneralLogEvents(className,
							"doInBackground() of SendUploadMustRollBulkToServerTask",
							"call doInBackground() for upload data to server ",
							"success");
					httpclient = new DefaultHttpClient();

					String serviceUrl = GlobalBase_url + "/mustroll.svc/updmsr";

					HttpPost httppost = new HttpPost(serviceUrl);
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				    // The device number and role are fetched again for this request.
				    ArrayList<String> medhods = globalMethodAccessObject.getEncrypDetailForHttpRequest(
				                false,GlobalUname);
       				 if( medhods != null && medhods.size()>0) {
				    	 IMEINumber = medhods.get(0);
				   		 role_code = medhods.get(1);
				    }

					nameValuePairs.add(new BasicNameValuePair("Uname",
							GlobalUname));

					timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
							.format(new Date());

					nameValuePairs.add(new BasicNameValuePair("pwd",
							GlobalPassword));
					nameValuePairs.add(new BasicNameValuePair("imeino",
							IMEINumber));

					nameValuePairs.add(new BasicNameValuePair("filexml",
							Msr_encryXmlFile));
					nameValuePairs.add(new BasicNameValuePair("role",role_code));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							HTTP.UTF_8));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(entity.getContent()), 2048);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						Log.d(" line ---", line);
						sb.append(line);
					}
					reader.close();
					String xmlString = sb.toString();
					DocumentBuilderFactory dbfac = DocumentBuilderFactory
							.newInstance();
					dbfac.setExpandEntityReferences(false);
					DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
					dbfac.setValidating(true);

					Document doc = docBuilder.parse(new InputSource(
							new StringReader(xmlString)));
					doc.getDocumentElement().normalize();
		                /*---------for data upload success------------*/
					NodeList nodeLst = doc.getElementsByTagName("Mustroll");
					// On success, the attendance list is written back through
					// insertUpdateMustRollMasterData. As in the closure task, later Errors and
					// Authentication_xml elements override the message.
					for (int s = 0; s < nodeLst.getLength(); s++) {
						Element fstElmnt = (Element) nodeLst.item(s);
						NodeList xmResponseNameList = fstElmnt
								.getElementsByTagName("response");
						Element xmlResponseNameElement = (Element) xmResponseNameList
								.item(0);
						mustrollOutPut = xmlResponseNameElement
												.getAttribute("value");
						dbController.getMusterRollAttendanceTotalMasterData();
						dbController.insertUpdateMustRollMasterData(
								musterRollAttendanceLocallyMasterArrayList, "");
					}
					/*-----------error check or validation check-----------*/
					NodeList errorNameList = doc.getElementsByTagName("Errors");
					for (int s = 0; s < errorNameList.getLength(); s++) {
						Element elemnt = (Element) errorNameList.item(s);
						NodeList zeroNameList = elemnt
								.getElementsByTagName("response");
						Element erorNameTag1 = (Element) zeroNameList.item(0);
						mustrollOutPut = erorNameTag1
												.getAttribute("value");
					}
					/*-------------------authentication-------------------------*/
					NodeList authenticateLst = doc
							.getElementsByTagName("Authentication_xml");
					for (int i = 0; i < authenticateLst.getLength(); i++) {
						Element AuthenticateElemt = (Element) authenticateLst
								.item(i);
						NodeList valueLst = AuthenticateElemt
								.getElementsByTagName("response");
						Element authenticateValueElemnt = (Element) valueLst
								.item(0);
						mustrollOutPut = authenticateValueElemnt
												.getAttribute("value");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The exception text becomes the attendance message shown by showOutput.
					mustrollOutPut = e.toString();
					logObject.fun_ErrorEvents(className, "doInBackground() of SendUploadMustRollBulkToServerTask", "call doInBackground() Exception="+ e.toString(),"fail");
				} finally {
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The no-records text appears only when no attendance was pending and the closure step
			// produced no message; otherwise both messages are printed.
			if (musterRollAttendanceLocallyMasterArrayList.size() == 0 && closerMsrOutPut.length() == 0) {

				showzeroOutput();
			} else {
				showOutput();
			}
		}
	}
}
