package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.LanguageSupportBean;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MeasurementBookMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.RegistrationMaster;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.WorkMaster;
import com.android.ws.domain.workCatBean;
import com.ey.aadhaar.domain.WorkProposedStatusBean;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Suppresses the lint warning about building SimpleDateFormat without an explicit Locale, so both
 * date formats in this class follow the device default locale.
 */
@SuppressLint("SimpleDateFormat")
public class NregaDownloadAllDataCollection extends Activity {

	/**
	 * Spinner of the task that started most recently; each onPreExecute looks it up again after
	 * inflating a progress layout, then tints it.
	 */
	private ProgressBar spinner;
	/**
	 * Loading layout from the downloadingprogressbar layout, made visible by each task that
	 * inflates that layout; the work category and work status tasks inflate the plain loading
	 * layout and leave this field as it was.
	 */
	private RelativeLayout re;
	/**
	 * Local database access for the label lookup and the stored server URL, and for every insert
	 * after a successful parse.
	 */
	private DBController dbController;
	/**
	 * Request identity sent with every call: user name, password and decryption key pair come from
	 * the GlobalClass application object, and IMEINumber and role_code come from GlobalMethods.
	 * GlobalBase_url ends up holding the URL read from the database; timeStamp holds the time of
	 * the registration request.
	 */
	private String GlobalUname, GlobalPassword, GlobalK_value_Pair,
			GlobalBase_url, IMEINumber, role_code, timeStamp;
	/**
	 * Scratch beans: each parse loop puts a fresh object in one of these fields for every record
	 * before adding it to its list, so every list holds distinct objects rather than one shared
	 * instance.
	 */
	private RegistrationMaster RegMobj;
	private VillageMaster VillageMobj;
	private FinYearMaster finYearMobj;
	/**
	 * Per-table outcome codes, all starting at 0: 1 means the server sent an NREGA payload, 2 an
	 * Authentication_xml reply, 3 an Errors reply, and 4 that an exception was thrown while
	 * fetching, parsing or inserting. The financial-year code uses only 1 (at least one FIN_YEAR
	 * element) and 2 (exception). callNextActivity shows any value outside 1 to 3, including 0, as
	 * a connection error.
	 */
	private int regCheckValidationServer = 0, villageCheckValidationServer = 0,
			workCheckValidationServer = 0, applicantCheckValidationServer = 0,
			mbActivityCheckValidationServer = 0,
			workStatusCheckValidationServer = 0,
			mbBookCheckValidationServer = 0,
			IPPE_WorkCategoryCheckValidationServer = 0,
			workAllocationCheckValidationServer = 0,
			SupportedLanguageMasterCheckValidationServer = 0,
			musterRollAttendanceCheckValidationServer = 0,
			finYearCheckValidationServer = 0;
	/**
	 * Raw response attribute and decrypted text for each table. Only the decrypted text of an
	 * NREGA reply is parsed further; the Errors branch stores just the raw value and never
	 * decrypts it.
	 */
	private String EncryptWorkstatusValue, DecryptWorkstatusValue,
			EncryptWorkCategoryValue, DecryptWorkCategoryValue,
			DecryptSupportValue, EncryptSupportValue, EncryptRegValue,
			DecryptRegValue, EncryptApplicantValue, DecryptApplicantValue,
			EncryptWorkValue, DecryptWorkValue, EncryptVillValue,
			DecryptVillValue, EncryptActivityValue, DecryptActivityValue,
			EncryptAllocationValue, DecryptAllocationValue, EncryptMBookValue,
			DecryptMBookValue, EncryptMustRollAttValue, DecryptMustRollAttValue;
	/**
	 * Row counts, each set to the number of record elements found in the decrypted payload before
	 * the parse loop starts; they are shown only when the matching status is 1.
	 */
	private int RegCount, VillageCount, WorkCount, ApplicantCount,
			WorkAllocationDataCount,
			MeasurementBookMasterActivityCount,
			MeasurementBookMasterCount,
			MusterRollAttendanceCount;
	/**
	 * user_encrypt, built from a fixed literal in onCreate, encrypts label keys for the label
	 * query; mps, built from GlobalK_value_Pair, decrypts the response payloads of every task.
	 */
	private Crypto user_encrypt, mps;
	/**
	 * Translated label text looked up by plain key name. It is filled once by
	 * fun_accessLabelFromDB before any task starts and is read by every toast and by
	 * callNextActivity; get returns null for a key that is absent.
	 */
	private HashMap<String, String> dbLabelData;
	private LanguageSupportBean language;
	/**
	 * Parsed languages. Like workStatusList and masterAllocationList, this is an Activity field
	 * rather than a task field, so it lasts as long as the Activity.
	 */
	private ArrayList<LanguageSupportBean> LanguageList = new ArrayList<LanguageSupportBean>();
	/**
	 * Error record from the latest failure; each catch block assigns a new object here before
	 * adding it to NregaErrorList, so earlier records are not overwritten.
	 */
	private NregaErrorLog nregaErrorLogObj;
	/**
	 * Work allocation rows filled by WorkAllocationAccess and passed whole to
	 * insertWorkAllocationMasterData.
	 */
	private ArrayList<WorkAllocationBean> masterAllocationList = new ArrayList<WorkAllocationBean>();
	private ApplicantMaster ApplicantMobj;
	private WorkMaster WorkMobj;
	private WorkAllocationBean object;
	private MeasurementActivityMaster MeasurementActivityobj;
	private MusterRollAttendanceMaster MusterRollAttendanceMasterMobj;
	private MeasurementBookMaster MeasurementBookMobj;
	/**
	 * Footer buttons: back closes this screen, home moves to the home screen and exit opens the
	 * shared custom dialog.
	 */
	private Button back_btnClick, exit_downloadAllData_btnClick, home_btnClick;
	/**
	 * Holds the result text views; it becomes visible only when callNextActivity runs.
	 */
	private LinearLayout linearLayoutTextShow;
	private GlobalMethods globalMethodAccessObject;
	/**
	 * The first eight result views each show one table, in chain order from registration to work
	 * allocation. downloadoutput_screenTextView8 gathers financial year, language, work status and
	 * work category into one text. The last three views are header labels and the version line.
	 */
	private TextView downloadoutput_screenTextView, tv_versionName, tv_homePage,
			tv_nrega, downloadoutput_screenTextView1,
			downloadoutput_screenTextView2, downloadoutput_screenTextView3,
			downloadoutput_screenTextView4, downloadoutput_screenTextView5,
			downloadoutput_screenTextView6, downloadoutput_screenTextView7,
			downloadoutput_screenTextView8;
	/**
	 * Date the screen opened, as zero-padded month/day/four-digit-year text, stamped on every
	 * error record from this run.
	 */
	private String ErrorCurrentdate;
	/**
	 * Passed to createDialogBox when no network is available.
	 */
	private NregaDownloadData downdata;
	/**
	 * Error records in the order the tasks fail, one per catch block reached; cleared in onCreate.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	/**
	 * Work status rows filled by WorkStatusAccessTask and inserted from its onPostExecute.
	 */
	private ArrayList<WorkProposedStatusBean> workStatusList = new ArrayList<WorkProposedStatusBean>();
	private WorkProposedStatusBean workStatus;
	private workCatBean workCat;
	/**
	 * Counts for work category, language, work status and financial year rows; the last three
	 * start at 0 explicitly.
	 */
	private int workCatDataCount,
			languageCount = 0, workStatusCount = 0, finCount = 0;

	@Override
	protected void onResume() {
		super.onResume();

		// The session check runs on every resume, including the first one right after onCreate,
		// and passes 7 as this screen's number.
		int screen = 7;
		globalMethodAccessObject.isSessionAvailable(this, screen);
	}

	/**
	 * This method is used to get the Download output Screen, after data
	 * Downloading, This activity contains label related to registration data
	 * downloading , village data downloading, applicant data downloading, work
	 * data downloading, and work allocation data downloading
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the title bar and goes full screen; requestWindowFeature has to come before
		// setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the soft keyboard hidden whenever this window takes focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.downloadoutputscreen);

		// The controller must exist before fun_accessLabelFromDB, which queries the labels through
		// it.
		dbController = new DBController(this);

		downdata = new NregaDownloadData();
		// The label keys are encrypted before the query, so this encryptor must be ready before
		// fun_accessLabelFromDB builds its key list.
		user_encrypt = new Crypto("10101");
		NregaErrorList.clear();
		// Order matters: initilize binds the views and fun_accessLabelFromDB fills dbLabelData,
		// and both must finish before fun_AsignLabelsXmlComp sets the view text.
		initilize();
		fun_accessLabelFromDB();
		fun_AsignLabelsXmlComp();

		// Created here because the version line, the network check, the button handlers and
		// onResume all use it, and onResume runs only after onCreate returns.
		globalMethodAccessObject = new GlobalMethods(
				NregaDownloadAllDataCollection.this);

		tv_versionName.setText("Version Number : "
				+ globalMethodAccessObject.getApplicationVersionName());

		// Computed once, so every error record from this run carries the same date string even if
		// the chain continues past midnight.
		SimpleDateFormat ErrorCurrentDateFormat = new SimpleDateFormat(
				"MM/dd/yyyy");
		Date ErrorCurrentdate = new Date();
		this.ErrorCurrentdate = ErrorCurrentDateFormat.format(ErrorCurrentdate);

		// The application object holds the logged-in user's credentials and key pair for the whole
		// app.
		GlobalClass global = ((GlobalClass) getApplicationContext());
		this.GlobalUname = global.getUname();
		this.GlobalPassword = global.getPassword_db();
		this.GlobalK_value_Pair = global.getK_valuePair();
		this.GlobalBase_url = global.getBase_url();

		// The URL from the database replaces the one just read from the application object.
		GlobalBase_url = dbController.getUrl();
		// A single decryptor shared by all twelve tasks; they run one at a time, so it is never
		// used by two threads at once.
		mps = new Crypto(GlobalK_value_Pair);

		// Index 0 is sent as imeino and index 1 as role. When the list is null or empty, both
		// fields stay null for every request.
		ArrayList<String> params = globalMethodAccessObject
				.getEncrypDetailForHttpRequest(false, GlobalUname);

		if (params != null && params.size() > 0) {

			IMEINumber = params.get(0);
			role_code = params.get(1);

		}

		// Without a network only the dialog is shown and no task starts, so callNextActivity never
		// runs and the result text stays hidden. The button handlers below are still attached.
		if (!globalMethodAccessObject.isNetworkAvailable()) {
			globalMethodAccessObject.createDialogBox(downdata);
		} else {
			// Starts the chain with registration. Every task starts the next from its
			// onPostExecute, so requests run strictly one after another and share the Activity
			// fields without overlapping.
			RegistrationAccessTask obj = new RegistrationAccessTask();
			obj.execute(new String[] { "PARAMS" });

		}
		// Back only finishes the Activity; finish does not cancel a task that is already running.
		back_btnClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		home_btnClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				globalMethodAccessObject
						.goToHomeScreen(NregaDownloadAllDataCollection.this);
			}
		});

		// Exit hands over to the shared custom dialog in GlobalMethods.
		exit_downloadAllData_btnClick.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();
			}
		});
	}

	/**
	 *This method is used to initialize all the Controls(Buttons, EditText,
	 * Layout, etc) which are used in the Activity
	 */
	private void initilize() {

		// Every id looked up here must exist in the downloadoutputscreen layout; otherwise
		// findViewById returns null and the later setText or setOnClickListener call throws.
		linearLayoutTextShow = (LinearLayout) findViewById(R.id.ShowDownloadText);

		downloadoutput_screenTextView = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId);
		downloadoutput_screenTextView1 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId1);
		downloadoutput_screenTextView2 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId2);
		downloadoutput_screenTextView3 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId3);
		downloadoutput_screenTextView4 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId4);
		downloadoutput_screenTextView5 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId5);
		downloadoutput_screenTextView6 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId6);
		downloadoutput_screenTextView7 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId7);
		downloadoutput_screenTextView8 = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId8);
		exit_downloadAllData_btnClick = (Button) findViewById(R.id.logoutid);

		back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);

		tv_versionName = (TextView) findViewById(R.id.tv_downallversionNumber);
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);

	}

	/**
	 * The empty body disables the hardware back key, so the screen can be left only through the
	 * on-screen buttons.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * This method is used to check the, count of all the downloaded data from
	 * server,
	 * and to show to the user, data downloading is successfully or not
	 */
	public void callNextActivity() {

		// Hides the splash container that holds every inflated progress layout and reveals the
		// results. This runs on the UI thread through the Handler posted by WorkStatusAccessTask.
		findViewById(R.id.mbSplashid).setVisibility(View.GONE);
		linearLayoutTextShow.setVisibility(View.VISIBLE);

		// Each table follows the same four-way choice: 1 prints the success label and the row
		// count, 2 the authentication-failure label, 3 the no-data label, and anything else (0 or
		// 4) the connection-error label. For example, status 1 with RegCount 25 prints the success
		// label, a newline and Registration Data Count = 25.
		if (regCheckValidationServer == 1) {

			downloadoutput_screenTextView.setText(dbLabelData
					.get("registrationdataloadedsuccessfullyindb")
					+ "\nRegistration Data Count = "
					+ String.valueOf(RegCount));

		} else if (regCheckValidationServer == 2) {
			// Because of the empty-string prefix, a label missing from dbLabelData appears as the
			// word null rather than as empty text.
			downloadoutput_screenTextView.setText(""
					+ dbLabelData.get("authfailurereg"));

		}

		else if (regCheckValidationServer == 3) {
			downloadoutput_screenTextView.setText(""
					+ dbLabelData.get("regdatanotaval4entry"));

		} else {
			downloadoutput_screenTextView.setText(""
					+ dbLabelData.get("connectionerrorreg"));

		}

		// Success lines from here on start with a newline, which puts a blank line above the
		// label; failure lines do not.
		if (villageCheckValidationServer == 1) {

			downloadoutput_screenTextView1.setText("\n"
					+ dbLabelData.get("villagedatadowncompletely")
					+ "\nVillage Data Count = " + String.valueOf(VillageCount));

		} else if (villageCheckValidationServer == 2) {
			downloadoutput_screenTextView1.setText(""
					+ dbLabelData.get("authfailurevillage"));

		} else if (villageCheckValidationServer == 3) {
			downloadoutput_screenTextView1.setText(""
					+ dbLabelData.get("villdatanotaval4entry"));

		} else {
			downloadoutput_screenTextView1.setText(""
					+ dbLabelData.get("connectionerrorvillage"));

		}

		if (workCheckValidationServer == 1) {

			downloadoutput_screenTextView2.setText("\n"
					+ dbLabelData.get("workdatadowncompletely")
					+ "\nWork Data Count = " + String.valueOf(WorkCount));

		} else if (workCheckValidationServer == 2) {
			downloadoutput_screenTextView2.setText(""
					+ dbLabelData.get("authfailurewrkdata"));

		} else if (workCheckValidationServer == 3) {
			downloadoutput_screenTextView2.setText(""
					+ dbLabelData.get("wrkdatanitaval4entry"));

		} else {
			downloadoutput_screenTextView2.setText(""
					+ dbLabelData.get("connectionerrorwrkdata"));

		}

		// Applicant comes after work, matching the chain order; its authentication-failure text
		// has a fixed phrase appended straight after the label.
		if (applicantCheckValidationServer == 1) {

			downloadoutput_screenTextView3.setText("\n"
					+ dbLabelData.get("applicantdataloadedsuccessfully")
					+ "\nApplicant Data Count = "
					+ String.valueOf(ApplicantCount));

		} else if (applicantCheckValidationServer == 2) {
			downloadoutput_screenTextView3.setText(dbLabelData
					.get("authfailureapplicant") + "in applicant Data");

		} else if (applicantCheckValidationServer == 3) {
			downloadoutput_screenTextView3.setText(""
					+ dbLabelData.get("appdatanotaval4entry"));

		} else {
			downloadoutput_screenTextView3.setText(""
					+ dbLabelData.get("connectionerrorapplicant"));

		}

		// The measurement book line uses the mbook label keys, while the toasts of its task use
		// the msrNo keys for codes 2 and 4.
		if (mbBookCheckValidationServer == 1) {

			downloadoutput_screenTextView4.setText("\n"
					+ dbLabelData.get("measurementmsrnodatadownloadcompletely")
					+ "\nMeasureument MSR Data Count = "
					+ String.valueOf(MeasurementBookMasterCount));

		} else if (mbBookCheckValidationServer == 2) {
			downloadoutput_screenTextView4.setText(""
					+ dbLabelData.get("authfailurembook"));

		} else if (mbBookCheckValidationServer == 3) {
			downloadoutput_screenTextView4.setText(""
					+ dbLabelData.get("mbdatanotaval4entry"));

		} else {
			downloadoutput_screenTextView4.setText(""
					+ dbLabelData.get("connectionerrormbook"));

		}

		if (mbActivityCheckValidationServer == 1) {

			downloadoutput_screenTextView5
					.setText("\n"
							+ dbLabelData
									.get("measurementactivitydatadownloadedcompletely")
							+ "\nMeasureument Activity Data Count = "
							+ String.valueOf(MeasurementBookMasterActivityCount));

		} else if (mbActivityCheckValidationServer == 2) {
			downloadoutput_screenTextView5.setText(""
					+ dbLabelData.get("authfailureactivity"));

		} else if (mbActivityCheckValidationServer == 3) {
			downloadoutput_screenTextView5.setText(""
					+ dbLabelData.get("activitydatanotaval4entry"));

		} else {
			downloadoutput_screenTextView5.setText(""
					+ dbLabelData.get("connectionerroractivity"));

		}

		// Muster roll attendance; its no-data text alone, among the failure texts, starts with a
		// newline.
		if (musterRollAttendanceCheckValidationServer == 1) {

			downloadoutput_screenTextView6
					.setText("\n"
							+ dbLabelData
									.get("mustrollattdatasucessfullyloadedindb")
							+ "\nMusterRoll Attendance Data Count = "
							+ String.valueOf(MusterRollAttendanceCount));

		} else if (musterRollAttendanceCheckValidationServer == 2) {
			downloadoutput_screenTextView6.setText(""
					+ dbLabelData.get("authfailuremustRoll"));

		} else if (musterRollAttendanceCheckValidationServer == 3) {
			downloadoutput_screenTextView6.setText("\n"
					+ dbLabelData.get("mustrollnotaval4entry"));

		} else {
			downloadoutput_screenTextView6.setText(""
					+ dbLabelData.get("connectionerrormustroll"));

		}

		// Work allocation fills the eighth view and is the last table with a view of its own.
		if (workAllocationCheckValidationServer == 1) {

			downloadoutput_screenTextView7
					.setText("\n"
							+ dbLabelData
									.get("workallocationdataloadedsuccessfullylocaldb")
							+ "\nWork Allocation Data Count = "
							+ String.valueOf(WorkAllocationDataCount));

		} else if (workAllocationCheckValidationServer == 2) {
			downloadoutput_screenTextView7.setText(""
					+ dbLabelData.get("authfailureworkalloc"));

		} else if (workAllocationCheckValidationServer == 3) {
			downloadoutput_screenTextView7.setText(""
					+ dbLabelData.get("allocdatanotaval4entry"));

		} else {
			downloadoutput_screenTextView7.setText(""
					+ dbLabelData.get("connectionerrorworkAlloc"));

		}

		// The last view collects four results in chain order: financial year, language, work
		// status, then work category.
		String finyear = "";

		// Financial year has only two outcomes. With status 0 (no FIN_YEAR element and no
		// exception) nothing is added here, so the string starts with the newline of the language
		// part.
		if (finYearCheckValidationServer == 1) {

			finyear = dbLabelData.get("finyeardataloadedsuccessfullyindb")
					+ "\nFin Year Data Count = " + String.valueOf(finCount);

		} else if (finYearCheckValidationServer == 2) {
			finyear = "\n" + dbLabelData.get("connectionerrorfinyr");

		}

		// Each later part starts with a newline so it sits on its own line. For example, fin
		// status 1 with finCount 2 and language status 3 gives the fin label, Fin Year Data Count
		// = 2, then the language no-data label on a new line.
		if (SupportedLanguageMasterCheckValidationServer == 1) {
			finyear += ("\n" + dbLabelData.get("suplangmaster")
					+ "\nLanguage Data Count = " + String.valueOf(languageCount));

		} else if (SupportedLanguageMasterCheckValidationServer == 2) {
			finyear += ("\n" + dbLabelData.get("authfailurelangsupmast"));

		} else if (SupportedLanguageMasterCheckValidationServer == 3) {
			finyear += ("\n" + dbLabelData.get("suplangnotaval4entry"));

		} else {
			finyear += ("\n" + dbLabelData.get("connectionerrorlangsupmaster"));

		}

		// Work status and work category use the same four-way choice as the tables above, with
		// their own label keys.
		if (workStatusCheckValidationServer == 1) {
			finyear += ("\n" + dbLabelData.get("wrkstatusdatadowncompletely")
					+ "\nWork Status Data Count = " + String.valueOf(workStatusCount));

		} else if (workStatusCheckValidationServer == 2) {
			finyear += ("\n" + dbLabelData.get("authfailurewrkStatus"));

		} else if (workStatusCheckValidationServer == 3) {
			finyear += ("\n" + dbLabelData.get("wrkprosdatanotaval4entry"));

		} else {
			finyear += ("\n" + dbLabelData.get("connectionerrorwrkStatus"));

		}

		if (IPPE_WorkCategoryCheckValidationServer == 1) {
			finyear += ("\n" + dbLabelData.get("workcatdatainlocal")
					+ "\nWork Category Data Count = " + String.valueOf(workCatDataCount));

		} else if (IPPE_WorkCategoryCheckValidationServer == 2) {
			finyear += ("\n" + dbLabelData.get("authfailureippe"));

		} else if (IPPE_WorkCategoryCheckValidationServer == 3) {
			finyear += ("\n" + dbLabelData.get("ippedatanotaval4entry"));

		} else {
			finyear += ("\n" + dbLabelData.get("connectionerrorippe"));

		}

		// All four parts go into one view in a single call.
		downloadoutput_screenTextView8.setText(finyear);

	}

	/**
	 * This method is used to assign the label text to all the controls(like
	 * buttons, text view, edit text etc) in this Activity according user
	 * language selection from Local database
	 */
	private void fun_AsignLabelsXmlComp() {

		// The labels come from dbLabelData, so fun_accessLabelFromDB must have run first. A key
		// missing from the map passes null, which the TextView shows as empty text.
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));

	}

	/**
	 * This method is used to access label text from Local database according to
	 * user language selection or choice
	 */
	private void fun_accessLabelFromDB() {

		// Builds a quoted, comma-separated list such as 'k1','k2', where each entry is a label key
		// encrypted with user_encrypt. Any key read by a toast or a result line must be listed
		// here, or dbLabelData.get returns null for it; some keys appear twice.
		String LabelText = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("output") + "','"
				+ user_encrypt.encrypt("back")
				+ "','"
				+ user_encrypt.encrypt("registrationdataloadedsuccessfullyindb")
				+ "','" + user_encrypt.encrypt("thereisnoregdata") + "','"
				+ user_encrypt.encrypt("villagedatadowncompletely") + "','"
				+ user_encrypt.encrypt("measurementmsrnodatadownloadcompletely") + "','"
				+ user_encrypt.encrypt("measurementactivitydatadownloadedcompletely")
				+ "','" + user_encrypt.encrypt("mustrollattdatasucessfullyloadedindb")
				+ "','"
				+ user_encrypt.encrypt("workallocationdataloadedsuccessfullylocaldb")
				+ "','" + user_encrypt.encrypt("workdatadowncompletely") + "','"
				+ user_encrypt.encrypt("datainsertedsuccessfully")
				+ "','" + user_encrypt.encrypt("finyeardataloadedsuccessfullyindb")
				+ "','" + user_encrypt.encrypt("applicantdataloadedsuccessfully")
				+ "','" + user_encrypt.encrypt("connectionerrorreg") + "','"
				+ user_encrypt.encrypt("regdatanotaval4entry") + "','"
				+ user_encrypt.encrypt("authfailurereg") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("yes") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection")
				+ "','" + user_encrypt.encrypt("notodattrecord")
				+ "','" + user_encrypt.encrypt("workcatdatainlocal")
				+ "','" + user_encrypt.encrypt("langlabeldatalodedinlocal")
				+ "','" + user_encrypt.encrypt("suplangmaster")
				+ "','" + user_encrypt.encrypt("authfailurevillage")
				+ "','" + user_encrypt.encrypt("connectionerrorvillage")
				+ "','" + user_encrypt.encrypt("villdatanotaval4entry")
				+ "','" + user_encrypt.encrypt("wrkdatanitaval4entry")
				+ "','" + user_encrypt.encrypt("authfailurewrkdata")
				+ "','" + user_encrypt.encrypt("connectionerrorwrkdata")
				+ "','" + user_encrypt.encrypt("connectionerrorapplicant")
				+ "','" + user_encrypt.encrypt("authfailureapplicant")
				+ "','" + user_encrypt.encrypt("appdatanotaval4entry")
				+ "','" + user_encrypt.encrypt("connectionerrorfinyr")
				+ "','" + user_encrypt.encrypt("connectionerrorworkAlloc")
				+ "','" + user_encrypt.encrypt("authfailureworkalloc")
				+ "','" + user_encrypt.encrypt("allocdatanotaval4entry")
				+ "','" + user_encrypt.encrypt("connectionerrormbook")
				+ "','" + user_encrypt.encrypt("authfailurembook")
				+ "','" + user_encrypt.encrypt("authfailureactivity")
				+ "','" + user_encrypt.encrypt("connectionerroractivity")
				+ "','" + user_encrypt.encrypt("activitydatanotaval4entry")
				+ "','" + user_encrypt.encrypt("mbdatanotaval4entry")
				+ "','" + user_encrypt.encrypt("mustrollnotaval4entry")
				+ "','" + user_encrypt.encrypt("connectionerrormustroll")
				+ "','" + user_encrypt.encrypt("authfailuremustRoll")
				+ "','" + user_encrypt.encrypt("authfailureworkalloc")
				+ "','" + user_encrypt.encrypt("connectionerrorworkAlloc")
				+ "','" + user_encrypt.encrypt("allocdatanotaval4entry")
				+ "','" + user_encrypt.encrypt("connectionerrorfinyr")
				+ "','" + user_encrypt.encrypt("connectionerrorlangsupmaster")
				+ "','" + user_encrypt.encrypt("authfailurelangsupmast")
				+ "','" + user_encrypt.encrypt("suplangnotaval4entry")
				+ "','" + user_encrypt.encrypt("wrkstatusdatadowncompletely")
				+ "','" + user_encrypt.encrypt("authfailurewrkStatus")
				+ "','" + user_encrypt.encrypt("connectionerrorwrkStatus")
				+ "','" + user_encrypt.encrypt("wrkprosdatanotaval4entry")
				+ "','" + user_encrypt.encrypt("connectionerrorippe")
				+ "','" + user_encrypt.encrypt("authfailureippe")
				+ "','" + user_encrypt.encrypt("ippedatanotaval4entry")
				+ "','" + user_encrypt.encrypt("authfailuremsrNo") + "','"
				+ user_encrypt.encrypt("connectionerrormsrNo") + "','"
				+ user_encrypt.encrypt("mbdatanotaval4entry") + "'";

		// getLabels turns the encrypted key list into the label map; every caller reads the map by
		// the plain key names.
		dbLabelData = dbController.getLabels(LabelText);

	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Work proposal status details) for download, when user get
	 * the service from server then this method check the xml validation and
	 * parse the xml according to tag and store in domain(after all the
	 * validation). After that the data is inserted into Local database and the
	 * result screen is shown after a delay
	 */
	private class WorkStatusAccessTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Adds the small loading layout to the splash container and tints its spinner by
			// multiplying the drawable with opaque red.
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.loading, ll, true);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Default client with no timeout set; it is shut down in finally whether the request
			// succeeds or fails.
			HttpClient httpClient = new DefaultHttpClient();
			try {

				// Work status endpoint on offauth.svc, built on the static server URL in
				// NregaLoginPageReg that every task uses.
				String base_url = NregaLoginPageReg.testingServerUrl + "/offauth.svc/wrkprostatusnew";

				HttpPost httpPost = new HttpPost(base_url);
				// The same four form fields as the other tasks (user name, password, IMEI number
				// and role), sent form-encoded as UTF-8.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);

				// Reads the whole body through a 2048-character buffer. readLine drops line
				// breaks, so lines are joined with nothing between them; markup is unaffected, but
				// text split across two lines is joined without a space.
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				// Entity references are left unexpanded when the envelope is parsed.
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Envelope rule shared by the tasks: an NREGA element holds the encrypted payload
				// in the value attribute of its first response child. The loops run NREGA, then
				// Authentication_xml, then Errors, so a later match overwrites the status, and a
				// reply with none of these tags leaves it at 0.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					workStatusCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptWorkstatusValue = elementResponse
							.getAttribute("value");

					DecryptWorkstatusValue = mps
							.decrypt(EncryptWorkstatusValue);

				}

				// An Authentication_xml reply sets status 2, and its value is decrypted in the
				// same way.
				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					workStatusCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptWorkstatusValue = elementResponse
							.getAttribute("value");

					DecryptWorkstatusValue = mps
							.decrypt(EncryptWorkstatusValue);

				}

				// An Errors reply sets status 3 and keeps only the raw attribute, without
				// decrypting it.
				nList = doc.getElementsByTagName("Errors");
				for (int temp = 0; temp < nList.getLength(); temp++) {

					workStatusCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptWorkstatusValue = elementResponse
							.getAttribute("value");

				}

				// Only status 1 leads to parsing the decrypted text as a second XML document.
				if (workStatusCheckValidationServer == 1) {

					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptWorkstatusValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();
					// Each STATUS element becomes one bean; for example, three STATUS elements
					// give workStatusCount 3 and three list entries.
					NodeList rList = doc1.getElementsByTagName("STATUS");
					workStatusCount = rList.getLength();
					for (int count = 0; count < workStatusCount; count++) {

						workStatus = new WorkProposedStatusBean();

						Node rNode = rList.item(count);

						Element rElement = (Element) rNode;

						// A missing work_cat_code tag makes item(0) return null, so the
						// getChildNodes call throws and the catch sets status 4 with nothing
						// saved. A present but empty tag yields the empty string instead.
						Element fElementWorkCatCode = (Element) rElement
								.getElementsByTagName("work_cat_code").item(0);

						// Text comes from the first child node only and is trimmed, so a value of
						// ' 05 ' is stored as '05'.
						if (fElementWorkCatCode.getChildNodes().getLength() > 0) {
							String workCatCode = fElementWorkCatCode
									.getChildNodes().item(0).getNodeValue()
									.trim();
							workStatus.setStr_workCatCode(workCatCode);
						} else {
							String workCatCode = "";
							workStatus.setStr_workCatCode(workCatCode);
						}

						Element fElementproStatusDesc = (Element) rElement
								.getElementsByTagName("pro_status_desc").item(0);

						if (fElementproStatusDesc.getChildNodes().getLength() > 0) {
							String proStatusDesc = fElementproStatusDesc
									.getChildNodes().item(0).getNodeValue()
									.trim();
							workStatus.setStr_proStatusDescription(proStatusDesc);
						} else {
							String proStatusDesc = "";
							workStatus.setStr_proStatusDescription(proStatusDesc);
						}

						// Adding at index count appends, because the list starts empty and count
						// rises from 0.
						workStatusList.add(count, workStatus);

					}

				}
			} catch (Exception ex) {
				// Any failure in the request, parsing or decryption ends up here: status 4 and an
				// error record naming this task and giving the exception text.
				ex.printStackTrace();
				workStatusCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("WorkStatusAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				// Releases the client's connections whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dbController
					.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");
			// Unlike the other tasks, this one inserts on the UI thread in onPostExecute, and only
			// for status 1.
			if (workStatusCheckValidationServer == 1) {

				dbController.insertWorkProposedStatusMasterData(workStatusList);

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("wrkstatusdatadowncompletely"),
						Toast.LENGTH_LONG).show();
			}

			else if (workStatusCheckValidationServer == 2) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailurewrkStatus"),
						Toast.LENGTH_LONG).show();
			}

			else if (workStatusCheckValidationServer == 3) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("wrkprosdatanotaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorwrkStatus"),
						Toast.LENGTH_LONG).show();
			}
			
			// The last task starts no further download; the Handler, created on the UI thread,
			// runs callNextActivity there 15000 ms (15 seconds) after this method returns.
			Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
			
		      public void run() {
		    	  callNextActivity();
		      }
		 }, 15000);

		}
	}

	/**
	 * This Nested class is used to download the work category list from the
	 * server, parse it and store it in the Local database
	 */
	private class IPPE_WorkCategory
			extends AsyncTask<String, Void, String> {
		/**
		 * Work category rows for this task instance; a new list is created each time the task is
		 * constructed.
		 */
		ArrayList<workCatBean> workCatmasterList = new ArrayList<workCatBean>();

		@Override
		protected void onPreExecute() {
			// Uses the plain loading layout, like the work status task, so the loading-layout
			// field re is not touched here.
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.loading, ll, true);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {
			// Default client without a timeout, shut down in finally.
			HttpClient httpClient = new DefaultHttpClient();
			try {

				String base_url = NregaLoginPageReg.testingServerUrl
						+ "/offAuth.svc/wrkcatnew";

				HttpPost httpPost = new HttpPost(base_url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				// Posts the four identity fields to offAuth.svc/wrkcatnew and reads the whole
				// reply before parsing.
				HttpResponse response = httpClient.execute(httpPost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule as every task: NREGA sets 1 and decrypts, Authentication_xml
				// sets 2, Errors sets 3, and later tags win.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					IPPE_WorkCategoryCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptWorkCategoryValue = elementResponse
							.getAttribute("value");

					DecryptWorkCategoryValue = mps
							.decrypt(EncryptWorkCategoryValue);

				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					IPPE_WorkCategoryCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptWorkCategoryValue = elementResponse
							.getAttribute("value");

					DecryptWorkCategoryValue = mps
							.decrypt(EncryptWorkCategoryValue);

				}

				nList = doc.getElementsByTagName("Errors");
				for (int temp = 0; temp < nList.getLength(); temp++) {

					IPPE_WorkCategoryCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptWorkCategoryValue = elementResponse
							.getAttribute("value");

				}

				// Work category data is parsed and stored only for an NREGA reply.
				if (IPPE_WorkCategoryCheckValidationServer == 1) {
					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptWorkCategoryValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();
					// Each CAT element yields one bean from its Work_Cat_Code and work_cat_Name
					// children. Tag names are case-sensitive, so these spellings must match the
					// server's exactly.
					NodeList rList = doc1.getElementsByTagName("CAT");
					workCatDataCount = rList.getLength();
					for (int count = 0; count < workCatDataCount; count++) {

						workCat = new workCatBean();

						Node rNode = rList.item(count);
						Element rElement = (Element) rNode;

						Element fElementWorkCatCode = (Element) rElement
								.getElementsByTagName("Work_Cat_Code").item(0);

						if (fElementWorkCatCode.getChildNodes().getLength() > 0) {
							String workCatCode = fElementWorkCatCode
									.getChildNodes().item(0).getNodeValue()
									.trim();
							workCat.setStr_workCatCode(workCatCode);
						} else {
							String workCatCode = "";
							workCat.setStr_workCatCode(workCatCode);
						}

						Element fElementproStatusDesc = (Element) rElement
								.getElementsByTagName("work_cat_Name").item(0);

						if (fElementproStatusDesc.getChildNodes().getLength() > 0) {
							String proStatusDesc = fElementproStatusDesc
									.getChildNodes().item(0).getNodeValue()
									.trim();
							workCat.setStr_workCatName(proStatusDesc);
						} else {
							String proStatusDesc = "";
							workCat.setStr_workCatName(proStatusDesc);
						}

						workCatmasterList.add(workCat);
					}
					// The insert runs on the worker thread right after all categories are parsed,
					// so a throw on any record skips it completely.
					dbController
							.insertWorkCategoryDataInLocalDB(workCatmasterList);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Status 4 makes both the toast and the summary line show the connection-error
				// label.
				IPPE_WorkCategoryCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("IPPEWorkCatTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);

			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The toast reports the outcome; any status outside 1 to 3 shows the connection-error
			// label.
			if (IPPE_WorkCategoryCheckValidationServer == 1) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("workcatdatainlocal"),
						Toast.LENGTH_LONG).show();

			}

			else if (IPPE_WorkCategoryCheckValidationServer == 2) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailureippe"),
						Toast.LENGTH_LONG).show();
			}

			else if (IPPE_WorkCategoryCheckValidationServer == 3) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("ippedatanotaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorippe"),
						Toast.LENGTH_LONG).show();
			}
			
			// Starts the final task whatever the outcome, so one failed table never stops the
			// chain.
			WorkStatusAccessTask obj = new WorkStatusAccessTask();
			obj.execute(new String[] { "PARAMS" });

		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(supported language details) for download, when user get
	 * the service from server then this method check the xml validation and
	 * parse the xml according to tag and store in domain(after all the
	 * validation). then this method insert the data into Local database
	 */
	private class SupportedLanguageMaster extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Adds the downloadingprogressbar layout to the splash container and makes its loading
			// layout visible.
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {

			// The client and form pairs are built outside the try; the nested try blocks below
			// each catch one type of exception.
			HttpClient httpClient = new DefaultHttpClient();

			String base_url = NregaLoginPageReg.testingServerUrl
					+ "/offAuth.svc/lansuppnew";

			HttpPost httpPost = new HttpPost(base_url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Uname", GlobalUname));
			pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

			pairs.add(new BasicNameValuePair("imeino", IMEINumber));
			pairs.add(new BasicNameValuePair("role", role_code));

			// Exception paths differ in this task: SAXException and the final catch-all set status
			// 4, while the other four catches only log and leave the status at 0. Both 0 and 4 are
			// shown as a connection error.
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				try {
					HttpResponse response = httpClient.execute(httpPost);

					BufferedReader in = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()), 2048);
					StringBuilder builder = new StringBuilder();
					String line = null;

					while ((line = in.readLine()) != null) {
						builder.append(line);
					}
					in.close();

					String xmlstr = builder.toString();

					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					dbf.setExpandEntityReferences(false);

					DocumentBuilder db;
					try {
						db = dbf.newDocumentBuilder();
						dbf.setValidating(true);
						// A feature name the factory does not support makes setFeature throw
						// ParserConfigurationException, which the matching catch logs.
						dbf.setFeature(
								"http://javax.xml.XMLConstants/feature/secure-processing",
								true);

						try {
							InputSource is = new InputSource(
									new StringReader(xmlstr));
							org.w3c.dom.Document doc;
							doc = db.parse(is);

							doc.getDocumentElement().normalize();
							// Same envelope rule as the other tasks, nested one level deeper.
							NodeList nList = doc.getElementsByTagName("NREGA");

							for (int temp = 0; temp < nList.getLength(); temp++) {

								SupportedLanguageMasterCheckValidationServer = 1;

								Node nNode = nList.item(temp);
								Element eElement = (Element) nNode;

								Node nodeResponse = eElement
										.getElementsByTagName("response").item(
												0);
								Element elementResponse = (Element) nodeResponse;
								EncryptSupportValue = elementResponse
										.getAttribute("value");
								DecryptSupportValue = mps
										.decrypt(EncryptSupportValue);

							}

							nList = doc.getElementsByTagName("Authentication_xml");

							for (int temp = 0; temp < nList.getLength(); temp++) {

								SupportedLanguageMasterCheckValidationServer = 2;

								Node nNode = nList.item(temp);
								Element eElement = (Element) nNode;

								Node nodeResponse = eElement
										.getElementsByTagName("response").item(
												0);
								Element elementResponse = (Element) nodeResponse;
								EncryptSupportValue = elementResponse
										.getAttribute("value");
								DecryptSupportValue = mps
										.decrypt(EncryptSupportValue);

							}

							nList = doc.getElementsByTagName("Errors");

							for (int temp = 0; temp < nList.getLength(); temp++) {

								SupportedLanguageMasterCheckValidationServer = 3;

								Node nNode = nList.item(temp);
								Element eElement = (Element) nNode;

								Node nodeResponse = eElement
										.getElementsByTagName("response").item(
												0);
								Element elementResponse = (Element) nodeResponse;
								EncryptSupportValue = elementResponse
										.getAttribute("value");
							}

							// Languages are parsed only when the reply was an NREGA envelope.
							if (SupportedLanguageMasterCheckValidationServer == 1) {

								DocumentBuilderFactory dbf1 = DocumentBuilderFactory
										.newInstance();
								dbf1.setExpandEntityReferences(false);

								DocumentBuilder db1;

								db1 = dbf1.newDocumentBuilder();
								dbf1.setValidating(true);
								InputSource is1 = new InputSource(
										new StringReader(DecryptSupportValue));
								org.w3c.dom.Document doc1 = db1.parse(is1);

								doc1.getDocumentElement().normalize();
								// Each Lang element gives one language bean from LBLLANGID and
								// LAGUAGE_DESC; these spellings must match the server exactly.
								NodeList rList = doc1
										.getElementsByTagName("Lang");
								languageCount = rList.getLength();
								for (int count = 0; count < languageCount; count++) {

									language = new LanguageSupportBean();

									Node rNode = rList.item(count);
									Element rElement = (Element) rNode;

									Element fElementLanguageId = (Element) rElement
											.getElementsByTagName("LBLLANGID")
											.item(0);

									if (fElementLanguageId.getChildNodes()
											.getLength() > 0) {
										String language_id = fElementLanguageId
												.getChildNodes().item(0)
												.getNodeValue().trim();
										language.setLanguage_id(language_id);
									} else {
										String language_id = "";
										language.setLanguage_id(language_id);
									}

									Element fElementLanguageDesc = (Element) rElement
											.getElementsByTagName("LAGUAGE_DESC")
											.item(0);

									if (fElementLanguageDesc.getChildNodes()
											.getLength() > 0) {
										String language_description = fElementLanguageDesc
												.getChildNodes().item(0)
												.getNodeValue().trim();
										language.setLanguage_description(language_description);
									} else {
										String language_description = "";
										language.setLanguage_description(language_description);
									}

									// Appends to the Activity-level LanguageList, because count
									// rises from 0 on an empty list.
									LanguageList.add(count, language);
								}

								// Inserted on the worker thread only after every language has been
								// parsed.
								dbController
										.insertSupportedLanguageMasterData(LanguageList);

							}

						} catch (SAXException e) {
							// A malformed envelope or payload sets status 4 and records the error.
							e.printStackTrace();
							SupportedLanguageMasterCheckValidationServer = 4;
							nregaErrorLogObj = new NregaErrorLog();
							nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
							nregaErrorLogObj
									.setM_ModuleName("NregaDownloadAllDataCollection");
							nregaErrorLogObj
									.setM_MethodName("doInBackground() method");
							nregaErrorLogObj.setM_Message("SupportedLanguageMaster="
									+ e.toString());
							NregaErrorList.add(nregaErrorLogObj);
						}
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
						nregaErrorLogObj = new NregaErrorLog();
						nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
						nregaErrorLogObj
								.setM_ModuleName("NregaDownloadAllDataCollection");
						nregaErrorLogObj
								.setM_MethodName("doInBackground() method");
						nregaErrorLogObj.setM_Message("SupportedLanguageMaster="
								+ e.toString());
						NregaErrorList.add(nregaErrorLogObj);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					nregaErrorLogObj = new NregaErrorLog();
					nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
					nregaErrorLogObj
							.setM_ModuleName("NregaDownloadAllDataCollection");
					nregaErrorLogObj.setM_MethodName("doInBackground() method");
					nregaErrorLogObj.setM_Message("SupportedLanguageMaster="
							+ e.toString());
					NregaErrorList.add(nregaErrorLogObj);
				} catch (IOException e) {
					// Network and stream failures land here; the status keeps its current value,
					// usually 0.
					nregaErrorLogObj = new NregaErrorLog();
					nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
					nregaErrorLogObj
							.setM_ModuleName("NregaDownloadAllDataCollection");
					nregaErrorLogObj.setM_MethodName("doInBackground() method");
					nregaErrorLogObj.setM_Message("SupportedLanguageMaster="
							+ e.toString());
					NregaErrorList.add(nregaErrorLogObj);
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SupportedLanguageMaster="
						+ e.toString());
				NregaErrorList.add(nregaErrorLogObj);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				// The catch-all covers runtime failures, such as a missing tag that leaves a null
				// element, and sets status 4.
				SupportedLanguageMasterCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SupportedLanguageMaster="
						+ e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				// Shut down in the outer finally, so every path above releases the connection.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (SupportedLanguageMasterCheckValidationServer == 1) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("suplangmaster"),
						Toast.LENGTH_LONG).show();

			}

			else if (SupportedLanguageMasterCheckValidationServer == 2) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailurelangsupmast"),
						Toast.LENGTH_LONG).show();
			}

			else if (SupportedLanguageMasterCheckValidationServer == 3) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("suplangnotaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorlangsupmaster"),
						Toast.LENGTH_LONG).show();
			}

			// Continues with the work category task whatever the outcome.
			IPPE_WorkCategory obj = new IPPE_WorkCategory();
			obj.execute(new String[] { "PARAMS" });

		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Muster roll Measure number in measurement book) for
	 * download, when user get the service from server then this method check
	 * the xml validation and parse the xml according to tag and store in
	 * domain(after all the validation). then this method insert the data into
	 * Local database
	 */
	private class MsrMeasureNumberAccessTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Measurement book rows for this task instance.
		 */
		private ArrayList<MeasurementBookMaster> MeasurementBookmasterList = new ArrayList<MeasurementBookMaster>();

		@Override
		protected void onPreExecute() {
			// Same progress setup as the other tasks that use downloadingprogressbar.
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// Measurement book endpoint on mbservice.svc, sent the same four identity fields.
				String base_url = NregaLoginPageReg.testingServerUrl + "/mbservice.svc/dwnmbnew";

				HttpPost httpPost = new HttpPost(base_url);

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));
				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					mbBookCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptMBookValue = elementResponse.getAttribute("value");
					DecryptMBookValue = mps.decrypt(EncryptMBookValue);
				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					mbBookCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptMBookValue = elementResponse.getAttribute("value");
					DecryptMBookValue = mps.decrypt(EncryptMBookValue);
				}

				nList = doc.getElementsByTagName("Errors");
				for (int temp = 0; temp < nList.getLength(); temp++) {

					mbBookCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptMBookValue = elementResponse.getAttribute("value");

				}

				// Parses and stores measurement book rows only for an NREGA reply.
				if (mbBookCheckValidationServer == 1) {
					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptMBookValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();
					// Each mb element gives Block_code, Work_Code, msr_no and finyear.
					NodeList rList = doc1.getElementsByTagName("mb");

					MeasurementBookMasterCount = rList.getLength();
					for (int count = 0; count < MeasurementBookMasterCount; count++) {

						MeasurementBookMobj = new MeasurementBookMaster();

						Node rNode = rList.item(count);
						Element rElement = (Element) rNode;

						Element fElementBlockCode = (Element) rElement
								.getElementsByTagName("Block_code").item(0);
						if (fElementBlockCode.getChildNodes().getLength() > 0) {
							String blockCode = fElementBlockCode
									.getChildNodes().item(0).getNodeValue()
									.trim();
							MeasurementBookMobj.setMBBlock_code(blockCode);
						} else {
							String blockCode = "";
							MeasurementBookMobj.setMBBlock_code(blockCode);
						}

						Element fElementWorkCode = (Element) rElement
								.getElementsByTagName("Work_Code").item(0);
						if (fElementWorkCode.getChildNodes().getLength() > 0) {
							String workCode = fElementWorkCode.getChildNodes()
									.item(0).getNodeValue().trim();
							MeasurementBookMobj.setMBWorkcode(workCode);
						} else {
							String workCode = "";
							MeasurementBookMobj.setMBWorkcode(workCode);
						}

						Element fElementMsrNo = (Element) rElement
								.getElementsByTagName("msr_no").item(0);
						// msr_no is parsed as an int. An empty tag gives 0, ' 12 ' gives 12, and a
						// non-numeric value makes parseInt throw, so the catch sets status 4 and
						// no measurement book rows are stored.
						if (fElementMsrNo.getChildNodes().getLength() > 0) {
							String msrNo = fElementMsrNo.getChildNodes()
									.item(0).getNodeValue().trim();
							MeasurementBookMobj.setMBMsr_no(Integer
									.parseInt(msrNo));
						} else {
							MeasurementBookMobj.setMBMsr_no(0);
						}

						Element fElementFinYear = (Element) rElement
								.getElementsByTagName("finyear").item(0);
						if (fElementFinYear.getChildNodes().getLength() > 0) {
							String finYear = fElementFinYear.getChildNodes()
									.item(0).getNodeValue().trim();
							MeasurementBookMobj.setMBFin_year(finYear);
						} else {
							String finYear = "";
							MeasurementBookMobj.setMBFin_year(finYear);
						}

						MeasurementBookmasterList.add(count,
								MeasurementBookMobj);

					}

					// One insert for the whole list, after the loop, so a failure on any record
					// means no rows from this table are stored.
					dbController
							.insertMeasurementBookMasterData(MeasurementBookmasterList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Status 4 makes the toast below show the connectionerrormsrNo label.
				mbBookCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("MsrMbookMeasureNumberAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the activity download first, then reports this table's outcome; both happen
			// in this UI-thread call.
			ActivityNumberAccessTask obj = new ActivityNumberAccessTask();
			obj.execute(new String[] { "PARAMS" });

			// The toasts use the msrNo label keys for authentication failure and connection error;
			// the summary line for this table uses the mbook keys.
			if (mbBookCheckValidationServer == 1) {
				Toast.makeText(
						getApplicationContext(),
						dbLabelData
								.get("measurementmsrnodatadownloadcompletely"),
						Toast.LENGTH_LONG).show();
			} else if (mbBookCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailuremsrNo"), Toast.LENGTH_LONG)
						.show();
			}

			else if (mbBookCheckValidationServer == 3) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("mbdatanotaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrormsrNo"),
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Activity In Measurement number with its
	 * work code) for download, when user get the service from
	 * server then this method check the xml validation and parse the xml
	 * according to tag and store in domain(after all the validation). then this
	 * method insert the data into Local database
	 */
	private class ActivityNumberAccessTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Measurement activity rows for this task instance.
		 */
		private ArrayList<MeasurementActivityMaster> MeasurementBookActivityList = new ArrayList<MeasurementActivityMaster>();

		@Override
		protected void onPreExecute() {
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// Activity endpoint on mbservice.svc, sent the same four identity fields.
				String base_url = NregaLoginPageReg.testingServerUrl
						+ "/mbservice.svc/dwnmbactnew";

				HttpPost httpPost = new HttpPost(base_url);

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));
				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					mbActivityCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptActivityValue = elementResponse
							.getAttribute("value");
					DecryptActivityValue = mps.decrypt(EncryptActivityValue);
				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					mbActivityCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptActivityValue = elementResponse
							.getAttribute("value");
					DecryptActivityValue = mps.decrypt(EncryptActivityValue);
				}

				nList = doc.getElementsByTagName("Errors");
				for (int temp = 0; temp < nList.getLength(); temp++) {

					mbActivityCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptActivityValue = elementResponse
							.getAttribute("value");

				}

				// Activities are parsed only for an NREGA reply.
				if (mbActivityCheckValidationServer == 1) {
					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptActivityValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();
					// Each ACT element gives act_code, act_name and work_code, all kept as trimmed
					// strings, so the work code is stored as text.
					NodeList rList = doc1.getElementsByTagName("ACT");

					MeasurementBookMasterActivityCount = rList.getLength();
					for (int count = 0; count < MeasurementBookMasterActivityCount; count++) {

						MeasurementActivityobj = new MeasurementActivityMaster();

						Node rNode = rList.item(count);
						Element rElement = (Element) rNode;

						Element fElementActivityCode = (Element) rElement
								.getElementsByTagName("act_code").item(0);
						if (fElementActivityCode.getChildNodes().getLength() > 0) {
							String activityCode = fElementActivityCode
									.getChildNodes().item(0).getNodeValue()
									.trim();
							MeasurementActivityobj
									.setMeasurementBookActivity_Code(activityCode);
						} else {
							String activityCode = "";
							MeasurementActivityobj
									.setMeasurementBookActivity_Code(activityCode);
						}

						Element fElementActivityName = (Element) rElement
								.getElementsByTagName("act_name").item(0);
						if (fElementActivityName.getChildNodes().getLength() > 0) {
							String activityName = fElementActivityName
									.getChildNodes().item(0).getNodeValue()
									.trim();
							MeasurementActivityobj
									.setMeasurementBookActivity_Name(activityName);
						} else {
							String activityName = "";
							MeasurementActivityobj
									.setMeasurementBookActivity_Name(activityName);
						}

						Element fElementWorkCode = (Element) rElement
								.getElementsByTagName("work_code").item(0);
						if (fElementWorkCode.getChildNodes().getLength() > 0) {
							String workCode = fElementWorkCode.getChildNodes()
									.item(0).getNodeValue().trim();
							MeasurementActivityobj
									.setMeasurementBookWork_code(workCode);
						} else {
							String workCode = "";
							MeasurementActivityobj
									.setMeasurementBookWork_code(workCode);
						}

						MeasurementBookActivityList.add(count,
								MeasurementActivityobj);

					}

					// Inserted on the worker thread after every activity has been parsed.
					dbController
							.insertMeasurementBookActivityMasterData(MeasurementBookActivityList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				mbActivityCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("ActivityNumberAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the muster roll attendance download before showing this table's toast.
			MsrNumberAccessTask obj = new MsrNumberAccessTask();
			obj.execute(new String[] { "PARAMS" });

			if (mbActivityCheckValidationServer == 1) {
				Toast.makeText(
						getApplicationContext(),
						dbLabelData
								.get("measurementactivitydatadownloadedcompletely"),
						Toast.LENGTH_LONG).show();
			} else if (mbActivityCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailureactivity"),
						Toast.LENGTH_LONG).show();
			}

			else if (mbActivityCheckValidationServer == 3) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("activitydatanotaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerroractivity"),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Muster roll Attendance detail for the fixed FIN year sent
	 * in the request) for download, when user get the service from server then
	 * this method check the xml validation and parse the xml according to tag
	 * and store in domain(after all the validation). then this method insert
	 * the data into Local database
	 */
	private class MsrNumberAccessTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Attendance rows for this task instance.
		 */
		private ArrayList<MusterRollAttendanceMaster> MusterRollAttendanceMasterList = new ArrayList<MusterRollAttendanceMaster>();

		@Override
		protected void onPreExecute() {
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {
			HttpClient httpClient = new DefaultHttpClient();
			try {

				// Attendance endpoint on mustroll.svc.
				String base_url = NregaLoginPageReg.testingServerUrl
						+ "/mustroll.svc/dwnmsrnew";

				HttpPost httpPost = new HttpPost(base_url);

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));

				 // Unlike the other requests, this one also posts a finyear field, whose value is
				 // a fixed literal.
				 pairs.add(new BasicNameValuePair("finyear", "2014-2015"));

				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));
				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					musterRollAttendanceCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptMustRollAttValue = elementResponse
							.getAttribute("value");
					DecryptMustRollAttValue = mps
							.decrypt(EncryptMustRollAttValue);
				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					musterRollAttendanceCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptMustRollAttValue = elementResponse
							.getAttribute("value");
					DecryptMustRollAttValue = mps
							.decrypt(EncryptMustRollAttValue);
				}

				nList = doc.getElementsByTagName("Errors");
				for (int temp = 0; temp < nList.getLength(); temp++) {

					musterRollAttendanceCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptMustRollAttValue = elementResponse
							.getAttribute("value");

				}

				// Attendance rows are parsed only for an NREGA reply.
				if (musterRollAttendanceCheckValidationServer == 1) {
					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptMustRollAttValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();
					// Each msrdtl element is one attendance record with twelve child tags, all
					// kept as trimmed strings, dates and day number included. A missing tag, for
					// example dayatt, throws and aborts the whole table with status 4.
					NodeList rList = doc1.getElementsByTagName("msrdtl");

					MusterRollAttendanceCount = rList.getLength();
					for (int count = 0; count < MusterRollAttendanceCount; count++) {

						MusterRollAttendanceMasterMobj = new MusterRollAttendanceMaster();

						Node rNode = rList.item(count);
						Element rElement = (Element) rNode;

						Element fElementBlockCode = (Element) rElement
								.getElementsByTagName("Block_code").item(0);
						if (fElementBlockCode.getChildNodes().getLength() > 0) {
							String blockCode = fElementBlockCode
									.getChildNodes().item(0).getNodeValue()
									.trim();
							MusterRollAttendanceMasterMobj
									.setMustRollBlock_code(blockCode);
						} else {
							String blockCode = "";
							MusterRollAttendanceMasterMobj
									.setMustRollBlock_code(blockCode);
						}

						Element fElementWorkCode = (Element) rElement
								.getElementsByTagName("work_code").item(0);
						if (fElementWorkCode.getChildNodes().getLength() > 0) {
							String workCode = fElementWorkCode.getChildNodes()
									.item(0).getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRollWork_Code(workCode);
						} else {
							String workCode = "";
							MusterRollAttendanceMasterMobj
									.setMustRollWork_Code(workCode);
						}

						Element fElementPanchayatCode = (Element) rElement
								.getElementsByTagName("Panchayat_code").item(0);
						if (fElementPanchayatCode.getChildNodes().getLength() > 0) {
							String panchayatCode = fElementPanchayatCode
									.getChildNodes().item(0).getNodeValue()
									.trim();
							MusterRollAttendanceMasterMobj
									.setMustRollPanchayat_code(panchayatCode);
						} else {
							String panchayatCode = "";
							MusterRollAttendanceMasterMobj
									.setMustRollPanchayat_code(panchayatCode);
						}

						// MSR_No stays a string here, while the measurement book task parses its
						// msr_no into an int.
						Element fElementMsrNo = (Element) rElement
								.getElementsByTagName("MSR_No").item(0);
						if (fElementMsrNo.getChildNodes().getLength() > 0) {
							String msrNo = fElementMsrNo.getChildNodes()
									.item(0).getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRollMsr_No(msrNo);
						} else {
							String msrNo = "";
							MusterRollAttendanceMasterMobj
									.setMustRollMsr_No(msrNo);
						}

						Element fElementDtFrom = (Element) rElement
								.getElementsByTagName("Dt_From").item(0);
						if (fElementDtFrom.getChildNodes().getLength() > 0) {
							String dtFrom = fElementDtFrom.getChildNodes()
									.item(0).getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRolldt_from(dtFrom);

						} else {
							String dtFrom = "";
							MusterRollAttendanceMasterMobj
									.setMustRolldt_from(dtFrom);
						}

						Element fElementDtTo = (Element) rElement
								.getElementsByTagName("dt_to").item(0);
						if (fElementDtTo.getChildNodes().getLength() > 0) {
							String dtTo = fElementDtTo.getChildNodes().item(0)
									.getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRolldt_to(dtTo);
						} else {
							String dtTo = "";
							MusterRollAttendanceMasterMobj
									.setMustRolldt_to(dtTo);
						}

						Element fElementRegNo = (Element) rElement
								.getElementsByTagName("reg_no").item(0);
						if (fElementRegNo.getChildNodes().getLength() > 0) {
							String regNo = fElementRegNo.getChildNodes()
									.item(0).getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRollreg_no(regNo);
						} else {
							String regNo = "";
							MusterRollAttendanceMasterMobj
									.setMustRollreg_no(regNo);
						}

						Element fElementApplicantNo = (Element) rElement
								.getElementsByTagName("Applicant_no").item(0);
						if (fElementApplicantNo.getChildNodes().getLength() > 0) {
							String ApplicantNo = fElementApplicantNo
									.getChildNodes().item(0).getNodeValue()
									.trim();
							MusterRollAttendanceMasterMobj
									.setMustRollApplicant_no(ApplicantNo);
						} else {
							String ApplicantNo = "";
							MusterRollAttendanceMasterMobj
									.setMustRollApplicant_no(ApplicantNo);
						}

						Element fElementApplicantName = (Element) rElement
								.getElementsByTagName("Applicant_Name").item(0);
						if (fElementApplicantName.getChildNodes().getLength() > 0) {
							String appName = fElementApplicantName
									.getChildNodes().item(0).getNodeValue()
									.trim();
							MusterRollAttendanceMasterMobj
									.setMustRollApplicant_name(appName);
						} else {
							String appName = "";
							MusterRollAttendanceMasterMobj
									.setMustRollApplicant_name(appName);
						}

						Element fElementAttDate = (Element) rElement
								.getElementsByTagName("Att_date").item(0);
						if (fElementAttDate.getChildNodes().getLength() > 0) {
							String attDate = fElementAttDate.getChildNodes()
									.item(0).getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRollAtt_date(attDate);
						} else {
							String attDate = "";
							MusterRollAttendanceMasterMobj
									.setMustRollAtt_date(attDate);
						}

						Element fElementdayno = (Element) rElement
								.getElementsByTagName("dayno").item(0);
						if (fElementdayno.getChildNodes().getLength() > 0) {
							String dayno = fElementdayno.getChildNodes()
									.item(0).getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRolldayno(dayno);
						} else {
							String dayno = "";
							MusterRollAttendanceMasterMobj
									.setMustRolldayno(dayno);
						}

						Element fElementdayatt = (Element) rElement
								.getElementsByTagName("dayatt").item(0);
						if (fElementdayatt.getChildNodes().getLength() > 0) {
							String dayatt = fElementdayatt.getChildNodes()
									.item(0).getNodeValue().trim();
							MusterRollAttendanceMasterMobj
									.setMustRolldayatt(dayatt);
						} else {
							String dayatt = "";
							MusterRollAttendanceMasterMobj
									.setMustRolldayatt(dayatt);
						}

						MusterRollAttendanceMasterList.add(count,
								MusterRollAttendanceMasterMobj);

					}

					// Inserted on the worker thread after the whole list is built.
					dbController
							.insertMusterRollAttendanceMasterData(MusterRollAttendanceMasterList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Status 4 makes both the toast and the summary show the connection-error label.
				musterRollAttendanceCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj
						.setM_Message("MsrAttendanceNumberAccessTask="
								+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the work allocation download before reporting this table's outcome.
			WorkAllocationAccess obj = new WorkAllocationAccess();
			obj.execute(new String[] { "PARAMS" });

			if (musterRollAttendanceCheckValidationServer == 1) {
				Toast.makeText(
						getApplicationContext(),
						dbLabelData
								.get("mustrollattdatasucessfullyloadedindb"),
						Toast.LENGTH_LONG).show();
			} else if (musterRollAttendanceCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailuremustRoll"),
						Toast.LENGTH_LONG).show();
			}

			else if (musterRollAttendanceCheckValidationServer == 3) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("mustrollnotaval4entry"),
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrormustroll"),
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Allocated work to particular user) for download, when user
	 * get the service from server then this method check the xml validation
	 * and parse the xml according to tag and store in domain(after all the
	 * validation). then this method insert the data into Local database
	 */
	private class WorkAllocationAccess extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {

			// nNode is declared once and reused by all three envelope loops.
			Node nNode;

			HttpClient httpClient = new DefaultHttpClient();
			try {
				// Allocation endpoint on wrkalloc.svc, sent the same four identity fields.
				String base_url = NregaLoginPageReg.testingServerUrl
						+ "/wrkalloc.svc/dwndmdallocnew";
				HttpPost httpPost = new HttpPost(base_url);

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));
				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// This envelope factory is namespace aware, drops comments and merges CDATA into
				// text nodes; the payload factory below uses none of these settings.
				dbf.setExpandEntityReferences(false);
				dbf.setNamespaceAware(true);
				dbf.setIgnoringComments(true);
				dbf.setIgnoringElementContentWhitespace(true);
				dbf.setCoalescing(true);
				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					workAllocationCheckValidationServer = 1;
					nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptAllocationValue = elementResponse
							.getAttribute("value");
					DecryptAllocationValue = mps
							.decrypt(EncryptAllocationValue);
				}

				nList = doc.getElementsByTagName("Authentication_xml");
				for (int temp = 0; temp < nList.getLength(); temp++) {

					workAllocationCheckValidationServer = 2;
					nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptAllocationValue = elementResponse
							.getAttribute("value");
					DecryptAllocationValue = mps
							.decrypt(EncryptAllocationValue);
				}

				nList = doc.getElementsByTagName("Errors");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					workAllocationCheckValidationServer = 3;
					nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);

					Element elementResponse = (Element) nodeResponse;

					EncryptAllocationValue = elementResponse
							.getAttribute("value");

				}

				// Allocation rows are parsed only for an NREGA reply.
				if (workAllocationCheckValidationServer == 1) {
					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptAllocationValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();
					// Each Alloc element is read with getTextContent, which returns all text under
					// a tag untrimmed, instead of the first-child-and-trim approach of the other
					// tasks. An empty tag gives the empty string; a missing tag throws and gives
					// status 4.
					NodeList rList = doc1.getElementsByTagName("Alloc");
					WorkAllocationDataCount = rList.getLength();
					for (int count = 0; count < WorkAllocationDataCount; count++) {

						object = new WorkAllocationBean();

						Node rNode = rList.item(count);
						Element rElement = (Element) rNode;

						String strFin = rElement.getElementsByTagName("Reg_no")
								.item(0).getTextContent();

						object.setReg_No(strFin);

						String strFinYear = rElement
								.getElementsByTagName("Applicant_no").item(0)
								.getTextContent();

						object.setApplicant_no(strFinYear);

						String appName = rElement
								.getElementsByTagName("Applicant_name").item(0)
								.getTextContent();

						object.setApplicant_name(appName);

						String demandLeftFrom = rElement
								.getElementsByTagName("demand_left_from")
								.item(0).getTextContent();

						object.setDemand_left_form(demandLeftFrom);

						String demandLeftTo = rElement
								.getElementsByTagName("demand_left_to").item(0)
								.getTextContent();

						object.setDemand_left_to(demandLeftTo);

						String remDays = rElement
								.getElementsByTagName("bal_days").item(0)
								.getTextContent();

						object.setBal_days(remDays);

						String demandId = rElement
								.getElementsByTagName("demand_id").item(0)
								.getTextContent();

						object.setDemand_id(demandId);

						// The id tag is looked up by name among all descendants of the Alloc
						// element, so it takes the first id found at any depth.
						String id = rElement.getElementsByTagName("id").item(0)
								.getTextContent();
						object.setId(id);

						// Appends to the Activity-level list that is passed to the insert below.
						masterAllocationList.add(object);
					}

					// Inserted on the worker thread after every allocation has been parsed.
					dbController
							.insertWorkAllocationMasterData(masterAllocationList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				workAllocationCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("WorkAllocationAccess="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the financial-year download before reporting this table's outcome.
			FinYearAccessTask obj = new FinYearAccessTask();
			obj.execute(new String[] { "PARAMS" });

			if (workAllocationCheckValidationServer == 1) {
				Toast.makeText(
						getApplicationContext(),
						dbLabelData
								.get("workallocationdataloadedsuccessfullylocaldb"),
						Toast.LENGTH_LONG).show();

			} else if (workAllocationCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailureworkalloc"),
						Toast.LENGTH_LONG).show();

			}

			else if (workAllocationCheckValidationServer == 3) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("allocdatanotaval4entry"),
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorworkAlloc"),
						Toast.LENGTH_LONG).show();

			}

		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available financial years for download, when user get the service from
	 * server then this method parse the xml according to tag and store in
	 * domain. then this method insert the data into Local database
	 */
	private class FinYearAccessTask extends AsyncTask<String, Void, String> {

		/**
		 * Financial-year rows for this task instance.
		 */
		ArrayList<FinYearMaster> FinYearMasterList = new ArrayList<FinYearMaster>();

		@Override
		protected void onPreExecute() {
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {
			HttpClient httpClient = new DefaultHttpClient();
			try {

				// Financial-year endpoint on offAuth.svc, sent the same four identity fields.
				String base_url = NregaLoginPageReg.testingServerUrl + "/offAuth.svc/FYearnew";

				HttpPost httpPost = new HttpPost(base_url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// There is no encrypted envelope here: FIN_YEAR elements are read straight from
				// the reply, each giving the trimmed value attribute of its first response child.
				// Two FIN_YEAR elements give finCount 2 and two beans.
				NodeList nList = doc.getElementsByTagName("FIN_YEAR");

				finCount = nList.getLength();

				for (int temp = 0; temp < finCount; temp++) {

					// Status becomes 1 only when at least one FIN_YEAR element exists; an
					// Authentication_xml or Errors reply just leaves it at 0.
					finYearCheckValidationServer = 1;

					finYearMobj = new FinYearMaster();

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					String finType = elementResponse.getAttribute("value")
							.trim();
					finYearMobj.setFinYear(finType);
					FinYearMasterList.add(finYearMobj);

				}

				// The insert runs even when no FIN_YEAR element was found, and then receives an
				// empty list.
				dbController.insertFinYearMasterData(FinYearMasterList);

			} catch (Exception ex) {
				ex.printStackTrace();
				// The failure code here is 2, not 4, which matches the two-outcome handling in
				// callNextActivity and in onPostExecute below.
				finYearCheckValidationServer = 2;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("FinYearAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);

			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the supported-language download before reporting this table's outcome.
			SupportedLanguageMaster obj = new SupportedLanguageMaster();
			obj.execute(new String[] { "PARAMS" });

			// Status 0 shows no toast at all for this table.
			if (finYearCheckValidationServer == 1) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("finyeardataloadedsuccessfullyindb"),
						Toast.LENGTH_LONG).show();
			}

			else if (finYearCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorfinyr"),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Applicant details) for download, when user get the service
	 * from server then this method check the xml validation and parse the xml
	 * according to tag and store in domain(after all the validation). then
	 * this method insert the data into Local database
	 */
	private class ApplicantAccessTask extends AsyncTask<String, Void, String> {

		/**
		 * Applicant rows for this task instance.
		 */
		ArrayList<ApplicantMaster> ApplicantmasterList = new ArrayList<ApplicantMaster>();

		@Override
		protected void onPreExecute() {
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			try {

				// Applicant endpoint on offAuth.svc, sent the same four identity fields.
				String base_url = NregaLoginPageReg.testingServerUrl + "/offAuth.svc/Appnew";

				HttpPost httpPost = new HttpPost(base_url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					applicantCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptApplicantValue = elementResponse
							.getAttribute("value");
					DecryptApplicantValue = mps
							.decrypt(EncryptApplicantValue);

				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					applicantCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptApplicantValue = elementResponse
							.getAttribute("value");
					DecryptApplicantValue = mps
							.decrypt(EncryptApplicantValue);

				}

				nList = doc.getElementsByTagName("Errors");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					applicantCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptApplicantValue = elementResponse
							.getAttribute("value");
				}

				// Applicants are parsed only for an NREGA reply.
				if (applicantCheckValidationServer == 1) {

					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptApplicantValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();

					// Each APP element gives name, age, disabled flag, registration number and
					// applicant number.
					NodeList rList = doc1.getElementsByTagName("APP");
					ApplicantCount = rList.getLength();

					for (int count = 0; count < ApplicantCount; count++) {
						ApplicantMobj = new ApplicantMaster();

						Node rNode = rList.item(count);

						Element rElement = (Element) rNode;

						Element fElementApplicant = (Element) rElement
								.getElementsByTagName("Applicant_Name").item(0);

						if (fElementApplicant.getChildNodes().getLength() > 0) {

							String applicantName = fElementApplicant
									.getChildNodes().item(0).getNodeValue()
									.trim();
							ApplicantMobj.setAApplicant_name(applicantName);

						} else {
							String applicantName = "";
							ApplicantMobj.setAApplicant_name(applicantName);
						}

						Element fElementAge = (Element) rElement
								.getElementsByTagName("Age").item(0);

						// Age goes through Integer.parseInt: an empty tag gives 0 and ' 34 ' gives
						// 34 after trimming. A non-numeric age throws, so no applicant from this
						// reply is saved and the status becomes 4.
						if (fElementAge.getChildNodes().getLength() > 0) {

							String age = fElementAge.getChildNodes().item(0)
									.getNodeValue().trim();
							ApplicantMobj.setAAge(Integer.parseInt(age));

						} else {
							ApplicantMobj.setAAge(0);
						}

						Element fElementAppDisabled = (Element) rElement
								.getElementsByTagName("disabled").item(0);

						if (fElementAppDisabled.getChildNodes().getLength() > 0) {

							String disabled = fElementAppDisabled
									.getChildNodes().item(0).getNodeValue()
									.trim();
							ApplicantMobj.setADisabled(disabled);

						} else {
							String disabled = "";
							ApplicantMobj.setADisabled(disabled);
						}

						Element fElementAppRegNo = (Element) rElement
								.getElementsByTagName("Reg_no").item(0);

						if (fElementAppRegNo.getChildNodes().getLength() > 0) {

							String regNo = fElementAppRegNo.getChildNodes()
									.item(0).getNodeValue().trim();
							ApplicantMobj.setAReg_no(regNo);

						} else {
							String regNo = "";
							ApplicantMobj.setAReg_no(regNo);
						}

						Element fElementAppNo = (Element) rElement
								.getElementsByTagName("Applicant_no").item(0);

						if (fElementAppNo.getChildNodes().getLength() > 0) {

							String appNo = fElementAppNo.getChildNodes()
									.item(0).getNodeValue().trim();
							ApplicantMobj.setAApplicant_no(appNo);

						} else {
							String appNo = "";
							ApplicantMobj.setAApplicant_no(appNo);
						}

						ApplicantmasterList.add(ApplicantMobj);
					}

					// Inserted on the worker thread after every applicant has been parsed.
					dbController
							.insertApplicantMasterData(ApplicantmasterList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				applicantCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("ApplicantAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the measurement book download before reporting this table's outcome.
			MsrMeasureNumberAccessTask obj = new MsrMeasureNumberAccessTask();
			obj.execute(new String[] { "PARAMS" });

			if (applicantCheckValidationServer == 1) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("applicantdataloadedsuccessfully"),
						Toast.LENGTH_LONG).show();
			}

			else if (applicantCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailureapplicant"),
						Toast.LENGTH_LONG).show();
			}

			else if (applicantCheckValidationServer == 3) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("appdatanotaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorapplicant"),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Work details) for download, when user get the service from
	 * server then this method check the xml validation and parse the xml
	 * according to tag and store in domain(after all the validation). then
	 * this method insert the data into Local database
	 */
	private class WorkAccessTask extends AsyncTask<String, Void, String> {

		/**
		 * Work rows for this task instance.
		 */
		ArrayList<WorkMaster> WorkmasterList = new ArrayList<WorkMaster>();

		@Override
		protected void onPreExecute() {
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {
			HttpClient httpClient = new DefaultHttpClient();
			try {

				// Work endpoint on offAuth.svc, sent the same four identity fields.
				String base_url = NregaLoginPageReg.testingServerUrl + "/offAuth.svc/Worknew";

				HttpPost httpPost = new HttpPost(base_url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					workCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptWorkValue = elementResponse.getAttribute("value");
					DecryptWorkValue = mps.decrypt(EncryptWorkValue);

				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					workCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptWorkValue = elementResponse.getAttribute("value");
					DecryptWorkValue = mps.decrypt(EncryptWorkValue);

				}

				nList = doc.getElementsByTagName("Errors");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					workCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptWorkValue = elementResponse.getAttribute("value");
				}

				// Works are parsed only for an NREGA reply.
				if (workCheckValidationServer == 1) {

					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptWorkValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();

					// Each Work element gives work_code and work_name, both trimmed, or the empty
					// string when the tag is empty.
					NodeList rList = doc1.getElementsByTagName("Work");
					WorkCount = rList.getLength();

					for (int count = 0; count < WorkCount; count++) {

						WorkMobj = new WorkMaster();

						Node rNode = rList.item(count);
						Element rElement = (Element) rNode;

						Element fElementWorkCode = (Element) rElement
								.getElementsByTagName("work_code").item(0);

						if (fElementWorkCode.getChildNodes().getLength() > 0) {

							String workCode = fElementWorkCode.getChildNodes()
									.item(0).getNodeValue().trim();
							WorkMobj.setWWorkcode(workCode);
						} else {
							String workCode = "";
							WorkMobj.setWWorkcode(workCode);
						}

						Element fElementWorkName = (Element) rElement
								.getElementsByTagName("work_name").item(0);
						if (fElementWorkName.getChildNodes().getLength() > 0) {

							String workName = fElementWorkName.getChildNodes()
									.item(0).getNodeValue().trim();
							WorkMobj.setWworkname(workName);

						} else {
							String workName = "";
							WorkMobj.setWworkname(workName);
						}

						WorkmasterList.add(count, WorkMobj);
					}

					// The same list is written twice, first to the work master and then to the
					// geo-tagging table; if the first insert throws, the second is skipped and the
					// status becomes 4.
					dbController.insertWorkMasterData(WorkmasterList);
					dbController.insertWorkGeoTagging(WorkmasterList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				workCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("WorkAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the applicant download before reporting this table's outcome.
			ApplicantAccessTask obj = new ApplicantAccessTask();
			obj.execute(new String[] { "PARAMS" });

			if (workCheckValidationServer == 1) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("workdatadowncompletely"),
						Toast.LENGTH_LONG).show();
			} else if (workCheckValidationServer == 2) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailurewrkdata"),
						Toast.LENGTH_LONG).show();
			}

			else if (workCheckValidationServer == 3) {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("wrkdatanitaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorwrkdata"),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available xml(Village details) for download, when user get the service
	 * from server then this method check the xml validation and parse the xml
	 * according to tag and store in domain(after all the validation). then
	 * this method insert the data into Local database
	 */
	private class VillageAccessTask extends AsyncTask<String, Void, String> {
		/**
		 * Village rows for this task instance.
		 */
		private ArrayList<VillageMaster> VillagemasterList = new ArrayList<VillageMaster>();

		@Override
		protected void onPreExecute() {
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();
			try {

				// Village endpoint on offAuth.svc, sent the same four identity fields.
				String base_url = NregaLoginPageReg.testingServerUrl + "/offAuth.svc/Villnew";

				HttpPost httpPost = new HttpPost(base_url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));
				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				HttpResponse response = httpClient.execute(httpPost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					villageCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptVillValue = elementResponse.getAttribute("value");

					DecryptVillValue = mps.decrypt(EncryptVillValue);

				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					villageCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptVillValue = elementResponse.getAttribute("value");

					DecryptVillValue = mps.decrypt(EncryptVillValue);

				}

				nList = doc.getElementsByTagName("Errors");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					villageCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptVillValue = elementResponse.getAttribute("value");

				}

				// Villages are parsed only for an NREGA reply.
				if (villageCheckValidationServer == 1) {

					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptVillValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();

					// Each Vill element gives Village_Code and Village_Name; fElementName is
					// reused for the second tag.
					NodeList rList = doc1.getElementsByTagName("Vill");
					VillageCount = rList.getLength();
					for (int count = 0; count < VillageCount; count++) {

						VillageMobj = new VillageMaster();

						Node rNode = rList.item(count);

						Element rElement = (Element) rNode;

						Element fElementName = (Element) rElement
								.getElementsByTagName("Village_Code").item(0);

						if (fElementName.getChildNodes().getLength() > 0) {

							String villageCode = fElementName.getChildNodes()
									.item(0).getNodeValue().trim();
							VillageMobj.setVvillageCode(villageCode);

						} else {
							String villageCode = "";
							VillageMobj.setVvillageCode(villageCode);
						}

						fElementName = (Element) rElement
								.getElementsByTagName("Village_Name").item(0);

						if (fElementName.getChildNodes().getLength() > 0) {

							String villageName = fElementName.getChildNodes()
									.item(0).getNodeValue().trim();
							VillageMobj.setVvillageName(villageName);

						} else {
							String villageName = "";
							VillageMobj.setVvillageName(villageName);
						}

						VillagemasterList.add(count, VillageMobj);
					}

					// Inserted on the worker thread after every village has been parsed.
					dbController.insertVillageMasterData(VillagemasterList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				villageCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("VillageAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Starts the work download before reporting this table's outcome.
			WorkAccessTask obj = new WorkAccessTask();
			obj.execute(new String[] { "PARAMS" });

			if (villageCheckValidationServer == 1) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("villagedatadowncompletely"),
						Toast.LENGTH_LONG).show();

			} else if (villageCheckValidationServer == 2) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailurevillage"),
						Toast.LENGTH_LONG).show();
			}

			else if (villageCheckValidationServer == 3) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("villdatanotaval4entry"),
						Toast.LENGTH_LONG).show();
			} else {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorvillage"),
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * This Nested class and method is used to request to server to get the
	 * available registration xml for download, when user get the service from
	 * server then this method check the xml validation and parse the xml
	 * according to tag and store in domain(after all the validation). then
	 * this method insert the data into Local database
	 */
	private class RegistrationAccessTask extends
			AsyncTask<String, Void, String> {
		/**
		 * Registration rows for this task instance.
		 */
		private ArrayList<RegistrationMaster> RegistrationmasterList = new ArrayList<RegistrationMaster>();

		@Override
		protected void onPreExecute() {
			// First progress view added to the splash container in the chain; each later task adds
			// another copy.
			LinearLayout ll = (LinearLayout) findViewById(R.id.mbSplashid);
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, ll,
					true);
			re = (RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			spinner = (ProgressBar) findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000,
					android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		@Override
		protected String doInBackground(String... arg0) {
			// Only this task sets a connection timeout, 120000 ms or two minutes; it limits
			// connecting to the server, not the wait for the reply.
			final HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 120000);
			HttpClient httpClient = new DefaultHttpClient(params);
			try {

				// Registration endpoint on offAuth.svc.
				String base_url = NregaLoginPageReg.testingServerUrl + "/offAuth.svc/Regnew";

				HttpPost httpPost = new HttpPost(base_url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("Uname", GlobalUname));

				// Records the request time in timeStamp as dot-separated year, month, day, hour,
				// minute and second; it is not one of the posted fields.
				timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
						.format(new Date());

				pairs.add(new BasicNameValuePair("pwd", GlobalPassword));

				pairs.add(new BasicNameValuePair("imeino", IMEINumber));
				pairs.add(new BasicNameValuePair("role", role_code));

				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				String xmlstr = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is = new InputSource(new StringReader(xmlstr));
				org.w3c.dom.Document doc;
				doc = db.parse(is);

				doc.getDocumentElement().normalize();
				// Same envelope rule: NREGA sets 1 and decrypts, Authentication_xml sets 2, Errors
				// sets 3.
				NodeList nList = doc.getElementsByTagName("NREGA");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					regCheckValidationServer = 1;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptRegValue = elementResponse.getAttribute("value");

					DecryptRegValue = mps.decrypt(EncryptRegValue);

				}

				nList = doc.getElementsByTagName("Authentication_xml");

				for (int temp = 0; temp < nList.getLength(); temp++) {

					regCheckValidationServer = 2;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptRegValue = elementResponse.getAttribute("value");

					DecryptRegValue = mps.decrypt(EncryptRegValue);
				}

				nList = doc.getElementsByTagName("Errors");

				for (int temp = 0; temp < nList.getLength(); temp++) {
					regCheckValidationServer = 3;

					Node nNode = nList.item(temp);
					Element eElement = (Element) nNode;

					Node nodeResponse = eElement.getElementsByTagName(
							"response").item(0);
					Element elementResponse = (Element) nodeResponse;
					EncryptRegValue = elementResponse.getAttribute("value");

				}

				// Registrations are parsed only for an NREGA reply.
				if (regCheckValidationServer == 1) {

					DocumentBuilderFactory dbf1 = DocumentBuilderFactory
							.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1;

					db1 = dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					InputSource is1 = new InputSource(new StringReader(
							DecryptRegValue));
					org.w3c.dom.Document doc1 = db1.parse(is1);

					doc1.getDocumentElement().normalize();

					// Each JCN element is one registration: head of household, registration
					// number, village code and family id, all trimmed strings. For example, four
					// JCN elements give RegCount 4 and a summary line ending in Registration Data
					// Count = 4.
					NodeList rList = doc1.getElementsByTagName("JCN");
					RegCount = rList.getLength();
					for (int count = 0; count < RegCount; count++) {

						RegMobj = new RegistrationMaster();

						Node rNode = rList.item(count);

						Element rElement = (Element) rNode;

						Element fElementHeadOfHousehold = (Element) rElement
								.getElementsByTagName("Head_of_household")
								.item(0);

						if (fElementHeadOfHousehold.getChildNodes()
								.getLength() > 0) {

							String Head = fElementHeadOfHousehold
									.getChildNodes().item(0).getNodeValue()
									.trim();
							RegMobj.setRHeadOfHouse(Head);

						} else {
							String Head = "";
							RegMobj.setRHeadOfHouse(Head);
						}

						Element fElementRegNo = (Element) rElement
								.getElementsByTagName("Reg_no").item(0);

						if (fElementRegNo.getChildNodes().getLength() > 0) {

							String regNo = fElementRegNo.getChildNodes()
									.item(0).getNodeValue().trim();
							RegMobj.setRReg_no(regNo);

						} else {
							String regNo = "";
							RegMobj.setRReg_no(regNo);
						}

						Element fElementVillCode = (Element) rElement
								.getElementsByTagName("Village_Code").item(0);

						if (fElementVillCode.getChildNodes().getLength() > 0) {

							String villagCode = fElementVillCode
									.getChildNodes().item(0).getNodeValue()
									.trim();

							RegMobj.setRVillage_code(villagCode);

						} else {
							String villagCode = "";
							RegMobj.setRVillage_code(villagCode);
						}

						Element fElementfamiId = (Element) rElement
								.getElementsByTagName("Family_Id").item(0);

						if (fElementfamiId.getChildNodes().getLength() > 0) {

							String famId = fElementfamiId.getChildNodes()
									.item(0).getNodeValue().trim();
							RegMobj.setFamId(famId);

						} else {
							String famId = "";
							RegMobj.setFamId(famId);
						}

						RegistrationmasterList.add(count, RegMobj);
					}

					// Inserted on the worker thread after every registration has been parsed.
					dbController
							.insertRegistrationMasterData(RegistrationmasterList);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Status 4 makes the toast and the first summary line show the connectionerrorreg
				// label.
				regCheckValidationServer = 4;
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj
						.setM_ModuleName("NregaDownloadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("RegistrationAccessTask="
						+ ex.toString());
				NregaErrorList.add(nregaErrorLogObj);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Unlike the tasks that start the next one first, this one shows its toast before
			// starting the village task.
			if (regCheckValidationServer == 1) {

				Toast.makeText(
						getApplicationContext(),
						dbLabelData.get("registrationdataloadedsuccessfullyindb"),
						Toast.LENGTH_LONG).show();

			} else if (regCheckValidationServer == 2) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("authfailurereg"), Toast.LENGTH_LONG)
						.show();
			} else if (regCheckValidationServer == 3) {

				Toast.makeText(getApplicationContext(),
						dbLabelData.get("regdatanotaval4entry"),
						Toast.LENGTH_LONG).show();
			}

			else {
				Toast.makeText(getApplicationContext(),
						dbLabelData.get("connectionerrorreg"),
						Toast.LENGTH_LONG).show();
			}

			// Starts the village download; registration is first in the chain because onCreate
			// launches it directly.
			VillageAccessTask obj = new VillageAccessTask();
			obj.execute(new String[] { "PARAMS" });
		}
	}

}
