/*
 * Downloads the work-allocation records for the signed-in user from the server, stores them in the
 * local database and shows the outcome on screen. onCreate loads labels and credentials, then
 * starts WorkAllocationAccess if the network is available. Its background step posts the
 * credentials, reads the XML reply and records the kind of reply in
 * workAllocationCheckValidationServer. It also fills masterAllocationList when the reply is a data
 * response. onPostExecute writes that list to the database, then callNextActivity turns the same
 * state code into the message shown. The state code, both allocation strings and the list are
 * fields shared by the activity and the task.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.WorkAllocationBean;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Screen with no title bar and no back-key navigation; the only ways out are the logout, back and
 * home buttons wired in onCreate.
 */
@SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
public class DownloadAllocationData extends Activity {
	// Reused for each parsed Alloc element; a new bean is created per record before it is added to
	// masterAllocationList.
	private WorkAllocationBean object;

	private Crypto mps;

	private Button exit_downloadAllData_btnClick;
	private LinearLayout linearLayoutTextShow;
	private Button back_btnClick;
	private Button home_btnClick;
	private TextView tv_homePage;
	private TextView tv_nrega;
	private TextView tv_versionName;

	private NregaDownloadData downdata;

	// Filled only by doInBackground and written to the database in onPostExecute when the reply
	// was a data response.
	private ArrayList<WorkAllocationBean> masterAllocationList = new ArrayList<WorkAllocationBean>();

	private String IMEINumber;
	private String role_code;
	private RelativeLayout re;
	private ProgressBar spinner;
	private String timeStamp;
	// helper for shared app operations (dialogs, network, version)
	private GlobalMethods globalMethodAccessObject;
	private String className = "DownloadAllocationData";

	// Replaced in fun_accessLabelFromDB; later code reads it with the plain label names, so a
	// label missing from the database shows as "null" text.
	private HashMap<String, String> dbLabelData = new HashMap<String, String>();

	private DBController dbController;
	private TextView downloadoutput_screenTextView;

	private Crypto user_encrypt;

	// Validation variables
	private int workAllocationCheckValidationServer = 0;
	// Outcome code held in the field just above: 0 no known tag, 1 NREGA data, 2
	// Authentication_xml, 3 Errors, 4 exception during the request or parsing.
	private NregaErrorLog nregaErrorLogObj;
	private String ErrorCurrentdate;
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	private LogEventClass logObject;

	// Holds the decrypted inner XML of the last NREGA or Authentication_xml response element.
	private String DecryptAllocationValue;
	// Holds the raw response attribute, or an exception text, and is what callNextActivity shows
	// for every outcome other than 1.
	private String EncryptAllocationValue;
	// Ends as the number of records actually parsed, which can be lower than the number of Alloc
	// elements.
	private int allocationDataCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.downloadoutputscreen);
		// Key used only to encrypt the label names sent to the database query.
		user_encrypt = new Crypto("10101");

		logObject = new LogEventClass(getApplicationContext());
		dbController = new DBController(DownloadAllocationData.this);
		downdata = new NregaDownloadData();
		// define all labels
		try {
			// get view by ids
			fun_getViewById();

			// access labels from DB
			fun_accessLabelFromDB();

			// Xml components assigning with labels from db
			fun_AsignLabelsXmlComp();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Created after the label setup because the version text and the network check below
		// depend on it.
		globalMethodAccessObject = new GlobalMethods(
				DownloadAllocationData.this);

		// Get application version name
		String versionName = globalMethodAccessObject
				.getApplicationVersionName();
		tv_versionName.setText("Version Number : " + versionName);

		// get the current date
		try {
			// Date stamp put on any error-log entry made later by the download task.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			ErrorCurrentdate = sdf.format(new Date());

			// taking values from global state
			GlobalClass gcObj = (GlobalClass) getApplicationContext();
			// Credentials and the decryption key come from the application object, so this screen
			// assumes the login flow has already set them.
			GlobalUname = gcObj.getUname();
			GlobalPassword = gcObj.getPassword_db();
			GlobalK_value_Pair = gcObj.getK_valuePair();

			// fetch base url from shared preferences
			GlobalBase_url = getSharedPreferences("data", MODE_PRIVATE)
					.getString("url", null);

			
			// Decrypts the server's response values; a null key pair here fails inside this try
			// and is only logged.
			mps = new Crypto(GlobalK_value_Pair);
			ArrayList<String> encrypDetailArrayList = globalMethodAccessObject
					.getEncrypDetailForHttpRequest(false, GlobalUname);
			// Index 0 is the device number and index 1 the role code; a list with one entry throws
			// at get(1) and leaves both fields null.
			if (encrypDetailArrayList != null
					&& encrypDetailArrayList.size() > 0) {

				IMEINumber = encrypDetailArrayList.get(0);

				role_code = encrypDetailArrayList.get(1);

			}

		} catch (Exception e) {
			e.printStackTrace();
			logObject.fun_ErrorEvents(className, "onCreate()",
					"onCreate() Exception=" + e.toString(), "fail");
		}
		// check internet connectivity
		if (!globalMethodAccessObject.isNetworkAvailable()) {
			// dialog box for internet
			globalMethodAccessObject.createDialogBox(downdata);
		} else {
			// call to download data
			new WorkAllocationAccess().execute(new String[] { "PARAMS" });
		}

		// Logout is delegated to the shared helper's dialog.
		exit_downloadAllData_btnClick
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// code for logout
						globalMethodAccessObject.showCustomDialog();
					}
				});

		// Restarts the download menu and closes this screen so it is not kept on the back stack.
		back_btnClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// go back to the download menu
				Intent loginPg = new Intent(DownloadAllocationData.this,
						NregaDownloadData.class);
				startActivity(loginPg);
				finish();
			}
		});

		home_btnClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// go to the home page
				Intent loginPg = new Intent(DownloadAllocationData.this,
						NregaHomePage.class);
				startActivity(loginPg);
				finish();
			}
		});

	}

	// Must run before fun_AsignLabelsXmlComp and before tv_versionName is used, or those calls hit
	// null views.
	private void fun_getViewById() {
		downloadoutput_screenTextView = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId);
		exit_downloadAllData_btnClick = (Button) findViewById(R.id.logoutid);
		linearLayoutTextShow = (LinearLayout) findViewById(R.id.ShowDownloadText);
		back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
		tv_versionName = (TextView) findViewById(R.id.tv_downallversionNumber);
	}

	// Fills the title, heading and back-button text from the labels loaded by
	// fun_accessLabelFromDB.
	private void fun_AsignLabelsXmlComp() {
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);

	}

	// Builds a quoted, comma-separated list of the encrypted label keys, for example 'k1','k2',
	// and passes it to getLabels.
	private void fun_accessLabelFromDB() {
		String getLabelsData = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("output") + "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("workallocationdatadowncompletely")
				+ "','" + user_encrypt.encrypt("authfailureworkalloc") + "','"
				+ user_encrypt.encrypt("connectionerrorworkAlloc") + "','"
				+ user_encrypt.encrypt("allocdatanotaval4entry") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection")
				+ "','" + user_encrypt.encrypt("yes") + "','"
				+ user_encrypt.encrypt("workallocationdataloadedsuccessfullylocaldb") + "'";

		// Includes the success message key that callNextActivity reads after a data download.
		dbLabelData = dbController.getLabels(getLabelsData);

	}

	// Filled in onCreate from the application object and shared preferences; GlobalUname is sent
	// with the request.
	private String GlobalUname;
	private String GlobalPassword;
	private String GlobalK_value_Pair;

	private String GlobalBase_url;

	// get password
	private String getEncryptedPasword(String str_password) {
		// Returns the SHA-384 hex digest of the given text; the caller appends the salt before
		// hashing.
		String pwd;
		pwd = generateSHA384Hash(str_password);
		return pwd;
	}
	
	// Uses the platform default charset for getBytes, so the same password can hash differently on
	// devices with another default.
	public String generateSHA384Hash(String input) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-384");
			byte[] messageDigest = md.digest(input.getBytes());
			// A signum of 1 keeps the digest positive; toString drops leading zeros, so a digest
			// starting with byte 0x00 gives 94 hex digits and the loop below adds two zeros to
			// reach 96.
			BigInteger number = new BigInteger(1, messageDigest);
			String hashtext = number.toString(16);
			// zero pad to the full 96 hex chars
			while (hashtext.length() < 96) {
				hashtext = "0" + hashtext;
			}
			return hashtext;
		} catch (NoSuchAlgorithmException e) {
			// Shows a short notice before rethrowing, so a missing SHA-384 provider ends the
			// caller with a runtime exception.
			Toast.makeText(
					getApplicationContext(),
					R.string.codeGenFail,
					Toast.LENGTH_SHORT).show();
			throw new RuntimeException(e);
		}
	}

	// Runs the request off the UI thread; its result string is always null, and all outcomes pass
	// through the activity's fields.
	private class WorkAllocationAccess extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// fetch linear layout
			LinearLayout footerLayout = (LinearLayout) findViewById(R.id.mbSplashid);
			// access xml
			getLayoutInflater()
					.inflate(R.layout.downloadingprogressbar, footerLayout);
			// Fetched from the layout inflated just above; callNextActivity hides it again, so it
			// must be set before the task finishes.
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(RelativeLayout.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			// Tints the spinner red by multiplying its drawable colour.
			spinner.getIndeterminateDrawable().setColorFilter(Color.RED,
					PorterDuff.Mode.MULTIPLY);
		}

		@Override
		protected String doInBackground(String... Params) {
			HttpClient client = null;
			try {
				HttpParams param = new BasicHttpParams();
				// Read timeout of 120000 ms, that is two minutes; no connect timeout is set here.
				HttpConnectionParams.setSoTimeout(param, 120000);
				client = new DefaultHttpClient(param);
				
				// The base URL comes from the login screen's static field, not from the one read
				// from shared preferences.
				String restURL = NregaLoginPageReg.testingServerUrl + "/wrkalloc.svc/dwndmdallocnew";

				HttpPost httpPost = new HttpPost(restURL);

				// Add data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
				timeStamp = sdf.format(new Date());

				// The password and random salt from the login screen are concatenated, then
				// hashed; the same salt is sent in clear as saltvalue so the server can repeat the
				// hash.
				nameValuePairs.add(new BasicNameValuePair("pwd",getEncryptedPasword((NregaLoginPageReg.userPassword) + NregaLoginPageReg.str_random)));
				nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
				nameValuePairs.add(new BasicNameValuePair("role", role_code));
				nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				// Execute HTTP Post Request
				HttpResponse response = client.execute(httpPost);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()),
						2048);
				StringBuilder stringBuilder = new StringBuilder();

				String line = null;
				// Lines are joined without separators, so the XML text loses its line breaks.
				while ((line = in.readLine()) != null) {
					stringBuilder.append(line);
				}
				in.close();

				String result = stringBuilder.toString();
				
				InputSource is = new InputSource();
				// convert string to xml doc
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// Entity references are not expanded, whitespace-only text in elements is dropped
				// and CDATA is merged into text nodes.
				documentBuilderFactory.setExpandEntityReferences(false);
				documentBuilderFactory.setNamespaceAware(true);
				documentBuilderFactory.setIgnoringComments(true);
				documentBuilderFactory
						.setIgnoringElementContentWhitespace(true);
				documentBuilderFactory.setCoalescing(true);
				DocumentBuilder docBuilder = documentBuilderFactory
						.newDocumentBuilder();
				documentBuilderFactory.setValidating(true);
				is.setCharacterStream(new StringReader(result));
				Document doc = docBuilder.parse(is);
				doc.getDocumentElement().normalize();
				NodeList response_nodeList = doc.getElementsByTagName("NREGA");

				// If several NREGA elements exist, the last one's value wins; a missing response
				// child throws and the catch below sets outcome 4.
				for (int j = 0; j < response_nodeList.getLength(); j++) {
					workAllocationCheckValidationServer = 1;
					Element e = (Element) response_nodeList.item(j);
					Element element1 = (Element) e.getElementsByTagName(
							"response").item(0);
					EncryptAllocationValue = element1.getAttribute("value");
					DecryptAllocationValue = mps
							.decrypt(EncryptAllocationValue);
				}

				// Checked after NREGA, so a reply holding both tags ends with outcome 2.
				NodeList responseauth_nodeList = doc
						.getElementsByTagName("Authentication_xml");
				for (int j = 0; j < responseauth_nodeList.getLength(); j++) {
					workAllocationCheckValidationServer = 2;
					Element res_element = (Element) responseauth_nodeList
							.item(j);
					Element res_element1 = (Element) res_element
							.getElementsByTagName("response").item(0);
					EncryptAllocationValue = res_element1
							.getAttribute("value");
					DecryptAllocationValue = mps
							.decrypt(EncryptAllocationValue);
				}

				// The Errors value is kept as read, without decryption, and this check runs last,
				// so it overrides outcomes 1 and 2.
				NodeList errors_nodeList = doc.getElementsByTagName("Errors");
				for (int i = 0; i < errors_nodeList.getLength(); i++) {
					workAllocationCheckValidationServer = 3;
					Element element1 = (Element) errors_nodeList.item(i);
					Element e1 = (Element) element1.getElementsByTagName(
							"response").item(0);
					EncryptAllocationValue = e1.getAttribute("value");
				}

				// Only a data response is parsed further; its decrypted text must itself be an XML
				// document with Alloc elements.
				if (workAllocationCheckValidationServer == 1) {
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					dbf.setValidating(true);

					// Use String reader
					InputSource isc = new InputSource();
					isc.setCharacterStream(new StringReader(
							DecryptAllocationValue));

					// Parse the XML
					Document docc = db.parse(isc);
					docc.getDocumentElement().normalize();

					NodeList nList_allocData = docc
							.getElementsByTagName("Alloc");

					allocationDataCount = nList_allocData.getLength();
			
					// Each record sits in its own try, so one Alloc missing a field, for example
					// bal_days, is skipped without stopping the others.
					for (int i = 0; i < allocationDataCount; i++) {
						try {
							object = new WorkAllocationBean();
							Node n = nList_allocData.item(i);
							Element e = (Element) n;
							String str_Reg_No = (e.getElementsByTagName("Reg_no")
									.item(0).getTextContent());
							object.setReg_No(str_Reg_No);

							String str_Applicant_no = (e
									.getElementsByTagName("Applicant_no").item(0)
									.getTextContent());
							object.setApplicant_no(str_Applicant_no);
							String str_Applicant_Name = (e
									.getElementsByTagName("Applicant_name").item(0)
									.getTextContent());
							object.setApplicant_name(str_Applicant_Name);
							String str_demand_left_from = (e
									.getElementsByTagName("demand_left_from")
									.item(0).getTextContent());
							object.setDemand_left_form(str_demand_left_from);
							String str_demand_left_to = (e
									.getElementsByTagName("demand_left_to").item(0)
									.getTextContent());
							object.setDemand_left_to(str_demand_left_to);
							String str_bal_days = (e.getElementsByTagName("bal_days")
									.item(0).getTextContent());
							object.setBal_days(str_bal_days);
							String str_demand_id = (e
									.getElementsByTagName("demand_id").item(0)
									.getTextContent());
							object.setDemand_id(str_demand_id);
							String str_id = (e.getElementsByTagName("id").item(0)
									.getTextContent());
							object.setId(str_id);

							// adding the values
							masterAllocationList.add(object);
							
						} catch (Exception e) {
							e.printStackTrace();
							// A failed record clears this value; it is not shown for outcome 1.
							EncryptAllocationValue = "";
						}
					}
					// Recounted from the list, so with five Alloc elements and one bad record the
					// screen reports 4.
					allocationDataCount = masterAllocationList.size();

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure in the request, parsing or decryption lands here with the exception
				// text as the message to display.
				workAllocationCheckValidationServer = 4;
				EncryptAllocationValue = ex.toString();
				// logs events for exception occurred
				logObject.fun_ErrorEvents(className,
						"doInBackground() of WorkAllocationAccess",
						"doInBackground() of WorkAllocationAccess Exception="
								+ ex.toString(), "fail");
				// store the data to be print in log
				nregaErrorLogObj = new NregaErrorLog();
				// Entries are kept in NregaErrorList in memory alongside the event log call above.
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("DownloadAllocationData");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj
						.setM_Message("WorkAllocationAccess" + ex.toString());
				NregaErrorList.add(nregaErrorLogObj);

			} finally {
				// Releases the client's connections on both success and failure.
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}

			return null;
		}

		/**
		 * Runs on the UI thread, so the database write and screen update happen after the
		 * background step ends.
		 */
		@Override
		protected void onPostExecute(String result) {
			// to print the logs
			if (dbController
					.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster") != 0) {
				// Constructed only when the error-log table has rows.
				new ErrorLogXmlFormat(DownloadAllocationData.this);

			}

			// Database insert happens only for a data response; outcomes 2 and 3 write nothing.
			if (workAllocationCheckValidationServer == 1) {
				dbController.insertWorkAllocationMasterData(masterAllocationList);

			} else if (workAllocationCheckValidationServer == 2) {

			} else if (workAllocationCheckValidationServer == 3) {

			}
			// Called for every outcome so the spinner is always replaced by a message.
			callNextActivity();

		}
	}

	public void callNextActivity() {
		// Depends on re set in onPreExecute; calling this before the task starts would fail on a
		// null layout.
		re.setVisibility(RelativeLayout.INVISIBLE);
		linearLayoutTextShow.setVisibility(LinearLayout.VISIBLE);
		// Outcome 1 shows the loaded-successfully label plus the record count; every other outcome
		// shows EncryptAllocationValue as text.
		if (workAllocationCheckValidationServer == 1) {
			downloadoutput_screenTextView
					.setText("\n" + dbLabelData.get("workallocationdataloadedsuccessfullylocaldb") +
							"\nData Count = " + String.valueOf(allocationDataCount));

		} else if (workAllocationCheckValidationServer == 2) {
			downloadoutput_screenTextView
					.setText(EncryptAllocationValue + "");

		} else if (workAllocationCheckValidationServer == 3) {
			downloadoutput_screenTextView
					.setText(EncryptAllocationValue + "");

		} else {
			downloadoutput_screenTextView
					.setText(EncryptAllocationValue + "");
		}
	}

	// Left empty so the hardware back key cannot leave the screen mid-download.
	@Override
	public void onBackPressed() {
		// disable back button
	}
}
