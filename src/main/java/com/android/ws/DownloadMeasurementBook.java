/*
 * Downloads measurement book records and measurement activity records from a web service, saves
 * them to the local SQLite database and reports the outcome on screen. onCreate loads the labels,
 * the user's credentials and the decryption key, then starts MsrNumberAccessTask if a network is
 * available. When that task finishes, its onPostExecute starts ActivityNumberAccessTask, so the
 * two downloads always run one after the other. Each task writes its status code, message text and
 * record count into fields of the activity. callNextActivity reads both sets of fields at the end
 * to fill the two result text views.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MeasurementBookMaster;
import com.android.ws.domain.NregaErrorLog;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Screen that runs the two-step download. The status fields mbBookCheckValidationServer and
 * mbActivityCheckValidationServer use 1 for data received, 2 for an Authentication_xml reply, 3
 * for an Errors reply and 4 for an exception. They stay at their default 0 when the reply has none
 * of the expected tags.
 */
@SuppressLint("SimpleDateFormat")
public class DownloadMeasurementBook extends Activity {
	/**
	 * Upper limit, in characters, on any single line of a server reply. A longer line aborts the
	 * download through the task's catch block, which sets status 4.
	 */
	private final int MAX_STR_LEN = 500000;
	private DBController dbController;
	private NregaDownloadData downdata;
	private LinearLayout linearLayoutTextShow;
	private ProgressBar spinner;
	/**
	 * Error records built in the catch blocks of both tasks. Each record holds the session date,
	 * the module name, the method name and the exception text.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList;
	// Download measurement book master
	private MeasurementBookMaster MeasurementBookMobj;
	/**
	 * mps decrypts server payloads with the key pair from GlobalClass. user_encrypt encrypts label
	 * keys so that they match the stored label rows.
	 */
	private Crypto mps, user_encrypt;
	/**
	 * The Encrypt*Value fields also serve as the message shown to the user. They hold the raw
	 * reply value for statuses 2 and 3, the exception text for status 4, and a single space after
	 * a record fails to parse.
	 */
	private String DecryptMBookValue, EncryptMBookValue, GlobalUname,
			timeStamp, GlobalBase_url, EncryptActivityValue,
			DecryptActivityValue, IMEINumber, ErrorCurrentdate, GlobalPassword, GlobalK_value_Pair,role_code;
	/**
	 * Status codes and saved-record counts shared between the background tasks and
	 * callNextActivity. The counts are only meaningful when the matching status is 1.
	 */
	private int mbBookCheckValidationServer, mbookMsrDataCount, mbActivityCheckValidationServer, mbookActivityDataCount;
	private TextView downloadoutput_screenTextView, tv_nrega, tv_versionName,
			tv_homePage,downloadoutput_screenTextView1;
	private Button exit_btnClick, back_btnClick, home_btnClick;
	private GlobalMethods globalMethodAccessObject;
	private MeasurementActivityMaster MeasurementActivityobj;
	private RelativeLayout re;
	private NregaErrorLog nregaErrorLogObj;
	private String className="DownloadMeasurementBook";
	/**
	 * Maps each plain label name, such as "back", to its display text. It is replaced wholesale by
	 * fun_accessLabelFromDB.
	 */
	private HashMap<String,String> dbLabelData=new HashMap<String,String>();
	private LogEventClass logObject;
	/**
	 * Sets up the screen, loads the labels and the session credentials, and starts the download
	 * chain. Button listeners are attached after the task starts, but that is still on the UI
	 * thread, before any result can arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.downloadoutputscreen);
		NregaErrorList = new ArrayList<NregaErrorLog>();
		mbookMsrDataCount = 0;
		mbookActivityDataCount=0;
		// This key must be the same one used when the label table was filled, or the encrypted
		// lookups in fun_accessLabelFromDB will match nothing.
		user_encrypt = new Crypto("10101");
		logObject=new LogEventClass(getApplicationContext());
		logObject.fun_GeneralLogEvents(className, "onCreate() of DownloadMeasurementBook",
				"onCreate() of DownloadMeasurementBook",
				"success");
		dbController = new DBController(this);
		downdata = new NregaDownloadData();
		// The three calls run in this order because labels are assigned to views that must already
		// be found and to data that must already be loaded. Any failure is swallowed, which leaves
		// some labels blank.
		try {
			fun_getViewById();
			fun_accessLabelFromDB();
			fun_AsignLabelsXmlComp();
		} catch (Exception e) {
			e.toString();
		}
		globalMethodAccessObject = new GlobalMethods(this);
		tv_versionName
				.setText("Version Number : " + globalMethodAccessObject.getApplicationVersionName());
		// The date is taken once, so every error record from this screen carries the day it was
		// opened, in month/day/year form.
		SimpleDateFormat sdfcurdate = new SimpleDateFormat("MM/dd/yyyy");
		ErrorCurrentdate = sdfcurdate.format(new Date());
		try {
			// The application object holds the logged-in user's name, password and key pair. These
			// are read here and sent with both download requests.
			GlobalClass globalClass = (GlobalClass) getApplicationContext();
			GlobalUname = globalClass.getUname();
			GlobalPassword = globalClass.getPassword_db(); //password
			GlobalK_value_Pair=globalClass.getK_valuePair();
			SharedPreferences prefs = getSharedPreferences("data",
					MODE_PRIVATE);
			GlobalBase_url = prefs.getString("url", null);
			Log.d("Global Key Value Pair", String.valueOf(GlobalK_value_Pair.length()));
			//create instance of Crypto class for decryption of data
			mps = new Crypto(GlobalK_value_Pair);
			// Index 0 of the returned list is used as the IMEI and index 1 as the role code. Both
			// are posted as the imeino and role form fields.
			ArrayList<String> encr_detail = globalMethodAccessObject
					.getEncrypDetailForHttpRequest(false, GlobalUname);
			if (encr_detail != null || (encr_detail != null&&encr_detail.size()>0)) {
				IMEINumber = encr_detail.get(0);
				Log.d("IMEI nO ",IMEINumber);
				role_code=encr_detail.get(1);
				Log.d("Role Code ",role_code);
			}
		} catch (Exception e) {
			e.toString();
		}
		// Without a network only a dialog is shown and no task runs. The result area then stays
		// hidden and callNextActivity is never reached.
		if (!globalMethodAccessObject.isNetworkAvailable()) {
			globalMethodAccessObject.createDialogBox(downdata);
		} else {
			// Starts the chain: MsrNumberAccessTask on completion starts ActivityNumberAccessTask,
			// whose onPostExecute calls callNextActivity.
			new MsrNumberAccessTask().execute("PARAMS");
		}
		// Back button click
		back_btnClick.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Back returns to the download menu and finishes this screen. This is needed
				// because the hardware back key is disabled below.
				Intent computerIntent = new Intent(
						DownloadMeasurementBook.this, NregaDownloadData.class);
				startActivity(computerIntent);
				finish();
			}
		});

		// Home button click
		home_btnClick.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent computerIntent = new Intent(
						DownloadMeasurementBook.this, NregaHomePage.class);
				startActivity(computerIntent);
				finish();
			}
		});
		// Exit Button Click
		exit_btnClick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Exit delegates to the shared dialog in GlobalMethods instead of closing
				// directly.
				globalMethodAccessObject.showCustomDialog();
			}
		});

	}
	// Get Views By their Ids
	private void fun_getViewById() {
		// Must run before any label assignment or listener setup, since those calls dereference
		// these fields.
		linearLayoutTextShow = (LinearLayout) findViewById(R.id.ShowDownloadText);
		downloadoutput_screenTextView = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId);
		exit_btnClick = (Button) findViewById(R.id.logoutid);
		back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
		tv_versionName = (TextView) findViewById(R.id.tv_downallversionNumber);
		downloadoutput_screenTextView1=(TextView)findViewById(R.id.DownloadOutputScreenTextViewId1);
	}
	/**
	 * Copies three loaded labels onto the header views and the back button. A missing key gives
	 * null, which clears that view's text.
	 */
	private void fun_AsignLabelsXmlComp(){
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
	}
	/**
	 * Builds a single quoted, comma-separated list of encrypted label keys, 'k1','k2',…, for one
	 * getLabels call. The results are read back under the plain names, as in
	 * dbLabelData.get("back"). To use a new label here, add its key to this list first.
	 */
	private void fun_accessLabelFromDB(){
		String arr="'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("output")+ "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("measurementmsrnodatadownloadcompletely") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection")+"','"
				+ user_encrypt.encrypt("yes")+"','"
				+ user_encrypt.encrypt("authfailuremsrNo")+"','"
				+ user_encrypt.encrypt("authfailureactivity")+"','"
				+ user_encrypt.encrypt("mbdatanotaval4entry")+"','"
				+ user_encrypt.encrypt("activitydatanotaval4entry")+"','"
				+ user_encrypt.encrypt("connectionerrormsrNo")+"','"
				+ user_encrypt.encrypt("connectionerroractivity")+"','"
				+ user_encrypt.encrypt("measurementactivitydatadownloadedcompletely")+"'";
		dbLabelData=dbController.getLabels(arr);
	}
	// Async Class For fetching Data From Server through HTTP Response
	private class ActivityNumberAccessTask extends
			AsyncTask<String, Void, String> {
		/**
		 * Records parsed from the activity payload. They are collected here and inserted together
		 * after parsing.
		 */
		private ArrayList<MeasurementActivityMaster> MeasurementBookActivityList;
		public ActivityNumberAccessTask() {
			MeasurementBookActivityList = new ArrayList<MeasurementActivityMaster>();
		}
		/**
		 * Inflates the progress layout into the mbSplashid container and colours the spinner red.
		 * callNextActivity later hides that container.
		 */
		protected void onPreExecute() {
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(
					R.layout.downloadingprogressbar, linearLayout);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(Color.RED,
					android.graphics.PorterDuff.Mode.MULTIPLY);
		}

		/**
		 * Posts the credentials to the activity endpoint, reads the XML reply and classifies it.
		 * On a data reply it decrypts and parses the records and stores them. The default client
		 * used here has no explicit timeouts, unlike the one in MsrNumberAccessTask.
		 */
		@Override
		protected String doInBackground(String... params) {
			HttpClient activityClient = new DefaultHttpClient();
			try {
				String serviceURL=NregaLoginPageReg.testingServerUrl + "/mbservice.svc/dwnmbactnew";
				HttpPost post = new HttpPost(serviceURL);
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("Uname", GlobalUname));
				params1.add(new BasicNameValuePair("pwd", GlobalPassword));
				params1.add(new BasicNameValuePair("imeino",IMEINumber));
				params1.add(new BasicNameValuePair("role",role_code));
				// The four fields are form-URL-encoded as UTF-8 in the request body.
				post.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				HttpResponse response = activityClient.execute(post);
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 8 * 256);
				String line;
				StringBuilder total = new StringBuilder();
				// readLine drops line breaks, so the reply is rebuilt as one string with no
				// newlines.
				while ((line = rd.readLine()) != null) {
					if (line.length() > MAX_STR_LEN) {
						throw new Exception("Input String too long");
					} else {
						total.append(line);
					}
				}
				String result=total.toString();	

				String xmlStr = result.toString();
				if (null != xmlStr) {
					javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory
							.newInstance();
					// Entity references are left unexpanded while the server reply is parsed.
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					dbf.setValidating(true);
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(xmlStr));
					Document doc = db.parse(is);
					doc.getDocumentElement().normalize();
					NodeList nodedata4NREGA = doc
							.getElementsByTagName("NREGA");
					// The three tag loops run in order, and each match overwrites the status. If a
					// reply holds both NREGA and Errors, the status ends as 3 and the data is not
					// parsed. For example, a reply of NREGA/response value="X" gives status 1, and
					// DecryptActivityValue becomes mps.decrypt("X").
					for (int i = 0; i < nodedata4NREGA.getLength(); i++) {
						mbActivityCheckValidationServer = 1;
						Element elementMB = (Element) nodedata4NREGA.item(i);
						NodeList responseNodeMB = elementMB
								.getElementsByTagName("response");
						Element lineMB0 = (Element) responseNodeMB.item(0);
						EncryptActivityValue = lineMB0
								.getAttribute("value");
						// Only the NREGA payload is decrypted. With several NREGA elements, only
						// the last one's value is kept.
						DecryptActivityValue = mps.decrypt(EncryptActivityValue);
					}
					NodeList nodedataforauthentication = doc
							.getElementsByTagName("Authentication_xml");
					for (int i = 0; i < nodedataforauthentication.getLength(); i++) {
						mbActivityCheckValidationServer = 2;
						Element elementMB = (Element) nodedataforauthentication
								.item(i);
						NodeList responseNodeMB = elementMB
								.getElementsByTagName("response");
						Element lineMB0 = (Element) responseNodeMB.item(0);
						// For authentication and error replies the value attribute is kept as-is
						// and later shown as the message.
						EncryptActivityValue = lineMB0.getAttribute("value");

					}
					NodeList nodedataforError = doc
							.getElementsByTagName("Errors");
					for (int i = 0; i < nodedataforError.getLength(); i++) {
						mbActivityCheckValidationServer = 3;
						Element elementMB = (Element) nodedataforError.item(i);
						NodeList responseNodeMB = elementMB
								.getElementsByTagName("response");
						Element lineMB0 = (Element) responseNodeMB.item(0);
						EncryptActivityValue = lineMB0.getAttribute("value");
					}
					// The decrypted payload is itself an XML document. Each ACT element in it
					// holds act_code, act_name and work_code children.
					if (mbActivityCheckValidationServer == 1) {
						javax.xml.parsers.DocumentBuilderFactory dbf1 = javax.xml.parsers.DocumentBuilderFactory
								.newInstance();
						dbf1.setExpandEntityReferences(false);
						DocumentBuilder db1 = dbf1.newDocumentBuilder();
						dbf1.setValidating(true);
						InputSource is1 = new InputSource();
						is1.setCharacterStream(new StringReader(
								DecryptActivityValue));
						Document doc1 = db1.parse(is1);
						doc1.getDocumentElement().normalize();
						NodeList mb = doc1
								.getElementsByTagName("ACT");
						mbookActivityDataCount = mb.getLength();
						try {
							for (int j = 0; j < mbookActivityDataCount; j++) {
								// Each record has its own try block, so one bad ACT element is
								// skipped and the rest are still saved. For example, a record
								// missing act_name makes item(0) null, throws, and is dropped.
								try {
									MeasurementActivityobj = new MeasurementActivityMaster();
									Element element = (Element) mb
											.item(j);

									Element element1 = (Element) element
											.getElementsByTagName("act_code")
											.item(0);
									// An element with no child text, such as an empty act_code, is
									// stored as an empty string instead of being skipped.
									if (element1.getChildNodes()
											.getLength() > 0) {
										String actCode = element1
												.getChildNodes().item(0)
												.getNodeValue().trim();
										MeasurementActivityobj
												.setMeasurementBookActivity_Code(actCode);
									} else {
										MeasurementActivityobj
												.setMeasurementBookActivity_Code("");
									}
									Element element2 = (Element) element
											.getElementsByTagName("act_name")
											.item(0);
									if (element2.getChildNodes()
											.getLength() > 0) {
										String actName = element2.getChildNodes().item(0).getNodeValue();
										MeasurementActivityobj
												.setMeasurementBookActivity_Name((actName).trim());
									} else {
										MeasurementActivityobj
												.setMeasurementBookActivity_Name("");
									}
									Element element3 = (Element) element
											.getElementsByTagName("work_code")
											.item(0);
									if (element3
											.getChildNodes()
											.getLength() > 0) {
										String workCode = element3
												.getChildNodes().item(0)
												.getNodeValue().trim();
										MeasurementActivityobj
												.setMeasurementBookWork_code(workCode);
									} else {
										MeasurementActivityobj
												.setMeasurementBookWork_code("");
									}
								
								
									MeasurementBookActivityList.add(MeasurementActivityobj);

								} catch (Exception e) {
									e.printStackTrace();
									EncryptActivityValue = " ";
								}

							}

						} catch (Exception e) {
							e.toString();
						}
						// The count is reset to the number of records actually parsed. For
						// example, 10 ACT elements with 2 failures give 8.
						mbookActivityDataCount = MeasurementBookActivityList.size();
						// insert Measurement Book Activity Data into SQLite database
						dbController
								.insertMeasurementBookActivityMasterData(MeasurementBookActivityList);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Status 4 makes the exception text the message that is shown, whatever status the
				// reply had before.
				mbActivityCheckValidationServer = 4;
				EncryptActivityValue = e.toString();
				// record the error log
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("DownloadMeasurementBook");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("ActivityNumberAccessTask="
						+ e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				// The connection manager is shut down whether the request succeeded or failed.
				activityClient.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			dbController
					.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");
			// A successful download shows the stored completion label. Every other status shows
			// the text held in EncryptActivityValue.
			if (mbActivityCheckValidationServer == 1) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("measurementactivitydatadownloadedcompletely"), Toast.LENGTH_LONG).show();
			} else if (mbActivityCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(), EncryptActivityValue,
						Toast.LENGTH_LONG).show();
			} else if (mbActivityCheckValidationServer == 3) {
				Toast.makeText(getApplicationContext(), EncryptActivityValue,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), EncryptActivityValue,
						Toast.LENGTH_LONG).show();
			}
			// This is the last step of the chain. Both tasks have finished by now, so all status
			// fields are final.
			callNextActivity();
		}
	}
	// Async Class For fetching Data From Server through HTTP Response
	private class MsrNumberAccessTask extends
			AsyncTask<String, Void, String> {
		/**
		 * Measurement book records parsed from the mb payload. They are inserted together once
		 * parsing ends.
		 */
		private ArrayList<MeasurementBookMaster> MeasurementBookmasterList;
		public MsrNumberAccessTask() {
			MeasurementBookmasterList = new ArrayList<MeasurementBookMaster>();
		}
		@Override
		protected void onPreExecute() {
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(
					R.layout.downloadingprogressbar, linearLayout);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(Color.RED,
					android.graphics.PorterDuff.Mode.MULTIPLY);
		}
		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = null;
			try {
				logObject.fun_GeneralLogEvents(className, "doInBackground() of MsrMeasureNumberAccessTask",
						"doInBackground() of MsrMeasureNumberAccessTask for downloading Msr Measurement Number Data",
						"success");
				// 2 × 60 × 1000 = 120000 ms, used for both the connection timeout and the socket
				// read timeout.
				int mTimeout = 2 * 60 * 1000; // 2 mins
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, mTimeout);
				HttpConnectionParams.setSoTimeout(httpParams, mTimeout);
				
				httpClient = new DefaultHttpClient(httpParams);
				
				// Sends the same four form fields as the activity task, but to the measurement
				// book endpoint.
				String serviceURL=NregaLoginPageReg.testingServerUrl + "/mbservice.svc/dwnmbnew";
				HttpPost post = new HttpPost(serviceURL);
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("Uname", GlobalUname));
				timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new java.util.Date());
				
				params1.add(new BasicNameValuePair("pwd", GlobalPassword));
				params1.add(new BasicNameValuePair("imeino",IMEINumber));
				params1.add(new BasicNameValuePair("role",role_code));
				post.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				HttpResponse response = httpClient.execute(post);
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 8 * 256);
				String line;
				StringBuilder total = new StringBuilder();
				// The same per-line length check as the activity task. An oversized line throws
				// into the outer catch and sets status 4.
				while ((line = rd.readLine()) != null) {
					if (line.length() > MAX_STR_LEN) {
						throw new Exception("Input String too long");
					} else {
						total.append(line);
					}
				}
				String result=total.toString();	

				String xmlStr = result.toString();
				if (null != xmlStr) {
					javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory
							.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					dbf.setValidating(true);
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(xmlStr));
					Document doc = db.parse(is);
					doc.getDocumentElement().normalize();
					NodeList nodedata4NREGA = doc
							.getElementsByTagName("NREGA");
					// Same classification as the activity task: NREGA gives 1, Authentication_xml
					// gives 2 and Errors gives 3, and a later match overrides an earlier one.
					for (int i = 0; i < nodedata4NREGA.getLength(); i++) {
						mbBookCheckValidationServer = 1;
						Element elementMB = (Element) nodedata4NREGA.item(i);
						NodeList responseNodeMB = elementMB
								.getElementsByTagName("response");
						Element lineMB0 = (Element) responseNodeMB.item(0);
						lineMB0.getAttribute("name");
						EncryptMBookValue = lineMB0
								.getAttribute("value");
						DecryptMBookValue = mps.decrypt(EncryptMBookValue);
					}
					NodeList nodedataforauthentication = doc
							.getElementsByTagName("Authentication_xml");
					for (int i = 0; i < nodedataforauthentication.getLength(); i++) {
						mbBookCheckValidationServer = 2;
						Element elementMB = (Element) nodedataforauthentication
								.item(i);
						NodeList responseNodeMB = elementMB
								.getElementsByTagName("response");
						Element lineMB0 = (Element) responseNodeMB.item(0);
						lineMB0.getAttribute("name");
						EncryptMBookValue = lineMB0.getAttribute("value");

					}
					NodeList nodedataforError = doc
							.getElementsByTagName("Errors");
					for (int i = 0; i < nodedataforError.getLength(); i++) {
						mbBookCheckValidationServer = 3;
						Element elementMB = (Element) nodedataforError.item(i);
						NodeList responseNodeMB = elementMB
								.getElementsByTagName("response");
						Element lineMB0 = (Element) responseNodeMB.item(0);
						lineMB0.getAttribute("name");
						EncryptMBookValue = lineMB0.getAttribute("value");
					}
					if (mbBookCheckValidationServer == 1) {
						javax.xml.parsers.DocumentBuilderFactory dbf1 = javax.xml.parsers.DocumentBuilderFactory
								.newInstance();
						dbf1.setExpandEntityReferences(false);
						DocumentBuilder db1 = dbf1.newDocumentBuilder();
						dbf1.setValidating(true);
						InputSource is1 = new InputSource();
						is1.setCharacterStream(new StringReader(
								DecryptMBookValue));
						Document doc1 = db1.parse(is1);
						doc1.getDocumentElement().normalize();
						// Each mb element is expected to contain Block_code, Work_Code, msr_no and
						// finyear children.
						NodeList mb = doc1
								.getElementsByTagName("mb");
						mbookMsrDataCount = mb.getLength();
						try {
							for (int j = 0; j < mbookMsrDataCount; j++) {
								// A failed record is dropped and leaves EncryptMBookValue set to a
								// single space. That space is shown only if the final status is
								// not 1.
								try {
									MeasurementBookMobj = new MeasurementBookMaster();
									Element element = (Element) mb
											.item(j);

									Element element1 = (Element) element
											.getElementsByTagName("Block_code")
											.item(0);
									if (element1.getChildNodes()
											.getLength() > 0) {
										String blockCode = element1
												.getChildNodes().item(0)
												.getNodeValue().trim();
										MeasurementBookMobj
												.setMBBlock_code(blockCode);
									} else {
										MeasurementBookMobj
												.setMBBlock_code("");
									}
									Element element2 = (Element) element
											.getElementsByTagName("Work_Code")
											.item(0);
									if (element2.getChildNodes()
											.getLength() > 0) {
										String workCode = element2
												.getChildNodes().item(0)
												.getNodeValue().trim();
										MeasurementBookMobj
												.setMBWorkcode(workCode);
									} else {
										MeasurementBookMobj
												.setMBWorkcode("");
									}
									Element element3 = (Element) element
											.getElementsByTagName("msr_no")
											.item(0);
									if (element3
											.getChildNodes()
											.getLength() > 0) {
										String msrNumber = element3
												.getChildNodes().item(0)
												.getNodeValue().trim();
										// msr_no must be a decimal integer. A value like "12" is
										// stored as 12, an empty element as 0, and non-numeric
										// text throws, which drops that record.
										MeasurementBookMobj
												.setMBMsr_no(Integer
														.parseInt(msrNumber));
									} else {
										MeasurementBookMobj
												.setMBMsr_no(0);
									}
									Element element4 = (Element) element
											.getElementsByTagName("finyear")
											.item(0);
									if (element4.getChildNodes()
											.getLength() > 0) {
										String finYear = element4
												.getChildNodes().item(0)
												.getNodeValue().trim();
										MeasurementBookMobj
												.setMBFin_year(finYear);
									} else {
										MeasurementBookMobj
												.setMBFin_year("");
									}
									MeasurementBookmasterList.add(MeasurementBookMobj);

								} catch (Exception e) {
									e.printStackTrace();
									EncryptMBookValue = " ";
								}

							}

						} catch (Exception e) {
							e.toString();
						}
						// The displayed count is the number of records successfully parsed, not
						// the number of mb elements received.
						mbookMsrDataCount = MeasurementBookmasterList.size();
						// insert Measurement Book Data into SQLite database
						dbController
								.insertMeasurementBookMasterData(MeasurementBookmasterList);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				mbBookCheckValidationServer = 4;
				EncryptMBookValue = e.toString();
				logObject.fun_ErrorEvents(className, "doInBackground() of MsrMeasureNumberAccessTask", 
						"doInBackground() of MsrMeasureNumberAccessTask , Exception="+e.toString(), "fail");
				// record the error log
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("DownloadMeasurementBook");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("MsrMeasureNumberAccessTask="
						+ e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// The activity download starts only after this one has fully finished, whatever its
			// status, so the two tasks never run at the same time.
			new ActivityNumberAccessTask().execute("PARAMS");
		}
	}
	// Call Next Activity
		public void callNextActivity() {
			// Hides the progress container and shows the result area. The first text view reports
			// the measurement book result and the second reports the activity result.
			findViewById(R.id.mbSplashid).setVisibility(View.GONE);
			linearLayoutTextShow.setVisibility(View.VISIBLE);
			// Status 1 shows the completion label and the saved-record count, for example "Data
			// Count = 4". Statuses 2, 3, 4 and 0 all show the stored message text.
			if (mbBookCheckValidationServer  == 1) {
				downloadoutput_screenTextView
				.setText("\n"+ dbLabelData.get("measurementmsrnodatadownloadcompletely")+"\nData Count = "+String.valueOf(mbookMsrDataCount ));
			} else if (mbBookCheckValidationServer  == 2) {
				downloadoutput_screenTextView.setText("" + EncryptMBookValue);
			} else if (mbBookCheckValidationServer  == 3) {
				downloadoutput_screenTextView.setText("" + EncryptMBookValue);
			} else {
				downloadoutput_screenTextView.setText("" + EncryptMBookValue);
			}
			
			// Same selection for the activity result, using the activity status, count and
			// message.
			if (mbActivityCheckValidationServer  == 1) {
				downloadoutput_screenTextView1
				.setText("\n"+ dbLabelData.get("measurementactivitydatadownloadedcompletely")+"\nData Count = "+String.valueOf(mbookActivityDataCount ));
			} else if (mbActivityCheckValidationServer  == 2) {
				downloadoutput_screenTextView1.setText("" + EncryptActivityValue);
			} else if (mbActivityCheckValidationServer  == 3) {
				downloadoutput_screenTextView1.setText("" + EncryptActivityValue);
			} else {
				downloadoutput_screenTextView1.setText("" + EncryptActivityValue);
			}
		}

	/**
	 * The hardware back key is ignored, so this screen can only be left through the Back, Home or
	 * Exit buttons.
	 */
	@Override
	public void onBackPressed() {
	}

}
