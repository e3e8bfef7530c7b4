/*
 * Runs the download screen shown after login. onCreate reads the session values, then either goes
 * straight to ApplicationTutor, when a saved preference says the required data is present, or
 * starts a chain of AsyncTasks. Each task posts the user name, a salted SHA-384 password hash, the
 * device detail, the role and the salt to a server. It parses the XML reply, decrypts the payload
 * with the mps Crypto, stores rows through DBController and starts the next task from its
 * onPostExecute. The tasks share serverValidations, errorMsg, encryptValue, decryptValue,
 * serviceDataCount and isReqDataDownloaded; this works only because each task starts after the
 * previous one has ended. The main run goes fin year, role mapping and language, then a
 * role-dependent muster roll or measurement book download, and ends in downloadedComplete or
 * downloadFailed.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.os.AsyncTask;
import com.android.ws.domain.ModuleViseRole;
import com.android.ws.domain.UserRoles;
import com.android.ws.utilities.Utils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import com.android.ws.domain.EmpDaysBeanClass;
import com.ey.aadhaar.domain.WorkProposedStatusBean;
import java.io.UnsupportedEncodingException;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MeasurementBookMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.GroupMaster;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.WorkMaster;
import org.apache.http.protocol.HTTP;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.RegistrationMaster;
import com.android.ws.domain.workCatBean;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import com.android.ws.domain.LanguageSupportBean;

/**
 * The SimpleDateFormat lint warning is suppressed because the formats in onCreate and
 * convertServerDateFormat are built without an explicit Locale, so they follow the device default.
 */
@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity {
    /**
     * Session values. The first two characters of GlobalUname pick the server in Utils.getURL.
     * role_code_plain is the role code in clear text and chooses the final download branch.
     * role_code and IMEINumber come from getEncrypDetailForHttpRequest and are posted as they are.
     * ErrorCurrentdate stamps each error log record. finyearValue keeps the last FIN_YEAR value,
     * which the muster roll request sends.
     */
    private String GlobalUname, GlobalPassword, GlobalBase_url, role_code_plain, role_code, IMEINumber, ErrorCurrentdate, finyearValue;
    /**
     * user_encrypt is built from GlobalMethods.getEncryptkey and encrypts local values, such as
     * the role code used in the module lookup. mps is built from the GlobalClass key pair and
     * decrypts every server payload. onRestart rebuilds user_encrypt but not mps, so mps keeps the
     * key read in onCreate.
     */
    private Crypto user_encrypt, mps;
    /**
     * Same limit as the literal 500000 that several read loops compare each response line against.
     */
    private final int MAX_STR_LEN = 500000;
    private GlobalMethods globalMethodAccessObject;
    private Toolbar toolbar;
    /**
     * Scratch reference reused by every catch block. Each failure assigns a new instance before
     * adding it to NregaErrorList, so records already added are not overwritten.
     */
    private NregaErrorLog nregaErrorLogObj;
    private DBController dbController;
    /**
     * Shared by all tasks. It holds the server's Authentication_xml or Errors text, or an
     * exception text, and each onPostExecute appends its service name. Only
     * SupportedLanguageMaster clears it, so the suffixes pile up until something reassigns it. For
     * example, a null message after the fin year step reads "null in Fin Year Service" and then
     * gains " in RoleCode Mapping Service".
     */
    private String errorMsg;
    /**
     * encryptValue is the raw value attribute of the NREGA response element, and decryptValue is
     * that text decrypted with mps. Each task overwrites both, and its second XML parse reads
     * decryptValue.
     */
    private String decryptValue, encryptValue;
    /**
     * Error records collected by the tasks' catch blocks. They are cleared in onCreate and written
     * in one batch by downloadedComplete. Retry does not clear the list, so a later
     * downloadedComplete also writes the records from runs that ended in downloadFailed.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
    private Button proceedButton, exitApp, btnRetry;
    private LinearLayout progressLayout;
    private TextView subTitle, logDescription;
    /**
     * role and mappedroles are the child counts logged by RoleCodeMappingService. serviceDataCount
     * is the item count of the task that ran last and appears in its success message.
     */
    private int mappedroles, role, serviceDataCount;
    /**
     * Outcome code of the current task. It is reset to 0 in onPreExecute and set to 1 for each
     * NREGA element, 2 for each Authentication_xml element and 3 for each Errors element, scanned
     * in that order. An exception sets 4, or 2 in FinYearAccessTask. The last scan that finds
     * something wins, so a reply holding both NREGA and Errors ends at 3 and counts as a failure.
     */
    private int serverValidations = 0;
    private ListView contentList;
    private CustomDwnldScrAdapter adapter;
    /**
     * Rows shown by the list adapter, one per started task. Each row is found again by its tag to
     * swap the initial icon for a tick or a cross. The Retry button empties the list before the
     * chain restarts.
     */
    private List<ListModels> downloadedContent = new ArrayList<ListModels>();
    /**
     * Stage statuses read by WorkAccessTask. Each Work element overwrites them, so after the loop
     * they hold the last element's values; an element with an empty stage tag leaves the earlier
     * value in place.
     */
    String stage1_status = "", stage2_status = "";

    /**
     * Left empty, so the Back key does nothing on this screen. The user leaves only through
     * Proceed, which opens the tutor, or Exit, which is shown after a failure.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Cleared by the failure branch of any task and set back to true only in startDataDownloading,
     * so one failed step makes the whole run fail. SupportedLanguageMaster reads it to choose
     * between the role-specific downloads and downloadFailed, and downloadedComplete stores it as
     * a preference.
     */
    private boolean isReqDataDownloaded = true;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Order matters here. Views must be bound before the click listeners are set and before any
     * task touches subTitle or progressLayout. mps and the session fields must be filled before
     * startDataDownloading posts a request. Exceptions in the two setup blocks are caught and
     * dropped, which leaves the affected fields null for the code that follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.data_downloading_screen);
        globalMethodAccessObject = new GlobalMethods(this);
        // Built before initializeViews and fun_accessLabelFromDB, because the latter encrypts
        // every key with user_encrypt.
        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());
        dbController = new DBController(NregaLoginPageRegSplash.this);
        // Starts every run with no error records, since the list only grows in the tasks' catch
        // blocks.
        NregaErrorList.clear();

        try {

            initializeViews();
            fun_accessLabelFromDB();
        } catch (Exception e) {
            String msg = e.getMessage();
        }

        // ToolBar
        setSupportActionBar(toolbar);
        // Date stamp for every error log record. It is fixed when the screen is created, so all
        // records from this screen carry that day, e.g. 03/15/2020.
        ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        try {
            GlobalClass global = (GlobalClass) getApplicationContext();
            GlobalUname = global.getUname();
            GlobalPassword = global.getPassword_db();
            String getKey = global.getK_valuePair();
            role_code_plain = global.getRole_code();

            // The key-pair Crypto that decrypts every server payload. It is created only here, so
            // every task depends on onCreate having reached this line.
            mps = new Crypto(getKey);

            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            GlobalBase_url = pref.getString("url", null);
            // Index 0 is taken as the device identifier and index 1 as the role code sent to the
            // server. When the list is null or empty, both fields stay null.
            ArrayList<String> requestEncrypDetail = globalMethodAccessObject.getEncrypDetailForHttpRequest(false, GlobalUname);

            if (requestEncrypDetail != null && requestEncrypDetail.size() > 0) {
                IMEINumber = requestEncrypDetail.get(0);
                role_code = requestEncrypDetail.get(1);
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }

        // Button Click even ton Proceed
        proceedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                callNextActivity();
            }
        });

        // RetryButtom Event
        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The rows are removed and the adapter notified before the chain restarts, so rows
                // from the failed run disappear. FinYearAccessTask.onPreExecute then binds a new
                // adapter to the same list.
                downloadedContent.clear();
                adapter.notifyDataSetChanged();
                startDataDownloading();
            }
        });

        // Exit Button Event
        exitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // The flag is saved as true only by downloadedComplete after a run in which no step
        // failed. The default false covers a first install, and SupportedLanguageMaster resets it
        // to false during every run.
        boolean isReqDataDownl = pref.getBoolean(GlobalMethods.isRequiredDataDownloaded, false);
        if (isReqDataDownl) {
            callNextActivity();
        } else {
            startDataDownloading();
        }
    }

    /**
     * Puts the screen into the downloading state and starts the first task. Proceed is shown but
     * disabled until downloadedComplete enables it, and Exit and Retry come back only through
     * downloadFailed. The flag is reset here because the tasks only ever clear it.
     */
    public void startDataDownloading() {
        // Intial Setup of Task
        setTitle(getResources().getString(R.string.downloadingdata));
        subTitle.setText(getResources().getString(R.string.downloadmsg));
        progressLayout.setVisibility(View.VISIBLE);
        // Hide Content
        exitApp.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
        // Make button visible
        proceedButton.setVisibility(View.VISIBLE);
        proceedButton.setEnabled(false);

        isReqDataDownloaded = true;

        // Task to make : 1 -> Check Params
        new FinYearAccessTask().execute(new String[]{"PARAMS"});
    }


    /**
     * Binds every view the tasks use. contentList gets its adapter later, in
     * FinYearAccessTask.onPreExecute, so adapter calls are valid only after that task has started.
     */
    private void initializeViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(getResources().getString(R.string.downloadingdata));
        subTitle = (TextView) findViewById(R.id.subject);
        logDescription = (TextView) findViewById(R.id.logContent);
        // ScrollingMovementMethod lets the TextView scroll its own text, which appendLogMessage
        // depends on when it calls scrollBy.
        logDescription.setMovementMethod(new ScrollingMovementMethod());
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        proceedButton = (Button) findViewById(R.id.btnProceed);
        proceedButton.setEnabled(false);
        exitApp = (Button) findViewById(R.id.exitApp);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        contentList = (ListView) findViewById(R.id.contentList);
    }

    /**
     * Appends a message with a dashed separator line and scrolls so that the newest line stays
     * visible.
     */
    private void appendLogMessage(String msg) {
        if (logDescription != null) {
            logDescription.append(msg + "\n -------- \n");
            // Scroll to bottom automatically
            final Layout layout = logDescription.getLayout();
            if (layout != null) {
                // Distance from the bottom of the visible area to the bottom of the last line. For
                // example, a last-line bottom of 900 px, scrollY 200 and height 500 give 200, so
                // the view scrolls 200 px down. A zero or negative value means the text already
                // fits. getLayout is null until the view has been laid out, hence the check above.
                int scrollDelta = layout.getLineBottom(logDescription.getLineCount() - 1) - logDescription.getScrollY() - logDescription.getHeight();
                if (scrollDelta > 0) {
                    logDescription.scrollBy(0, scrollDelta);
                }
            }
        }
    }

    /**
     * Rebuilds the GlobalMethods helper and user_encrypt when the activity returns from the
     * stopped state. mps and the session fields keep the values read in onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        globalMethodAccessObject = new GlobalMethods(this);
        user_encrypt = new Crypto((globalMethodAccessObject.getEncryptkey()));
    }


    /**
     * Failure end state. It hides the progress area and Proceed, shows Exit and Retry, and calls
     * clearFinRoleLanguageData before Retry can restart the chain. It saves no preference, because
     * SupportedLanguageMaster has already stored false for the downloaded flag.
     */
    private void downloadFailed() {
        setTitle(getResources().getString(R.string.dStatus));
        subTitle.setText(getResources().getString(R.string.errorInDownload));
        progressLayout.setVisibility(View.GONE);
        exitApp.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.VISIBLE);
        proceedButton.setVisibility(View.GONE);
        dbController.clearFinRoleLanguageData();
    }

    // Builds the quoted list of encrypted label keys; the result is not used further
    private void fun_accessLabelFromDB() {
        // Each key goes through user_encrypt, so this can run only after onCreate has created it.
        // onCreate calls it inside a try block, which swallows any exception from Crypto.
        String msg = "'" + user_encrypt.encrypt("mgnrega") + "',";
        msg += "'" + user_encrypt.encrypt("registrationdataloadedsuccessfullyindb") + "',";
        msg += "'" + user_encrypt.encrypt("thereisnoregdata") + "',";
        msg += "'" + user_encrypt.encrypt("villagedatadowncompletely") + "',";
        msg += "'" + user_encrypt.encrypt("measurementmsrnodatadownloadcompletely") + "',";
        msg += "'" + user_encrypt.encrypt("measurementactivitydatadownloadedcompletely") + "',";
        msg += "'" + user_encrypt.encrypt("mustrollattdatasucessfullyloadedindb") + "',";
        msg += "'" + user_encrypt.encrypt("workallocationdataloadedsuccessfullylocaldb") + "',";
        msg += "'" + user_encrypt.encrypt("workdatadowncompletely") + "',";
        msg += "'" + user_encrypt.encrypt("datainsertedsuccessfully") + "',";
        msg += "'" + user_encrypt.encrypt("finyeardataloadedsuccessfullyindb") + "',";
        msg += "'" + user_encrypt.encrypt("applicantdataloadedsuccessfully") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerror") + "',";
        msg += "'" + user_encrypt.encrypt("invalidrequest") + "',";
        msg += "'" + user_encrypt.encrypt("authenticationerror") + "',";
        msg += "'" + user_encrypt.encrypt("suplangmaster") + "',";
        msg += "'" + user_encrypt.encrypt("workcatdatainlocal") + "',";
        msg += "'" + user_encrypt.encrypt("applicantdataloadedsuccessfully") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorreg") + "',";
        msg += "'" + user_encrypt.encrypt("regdatanotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("authfailurereg") + "',";
        msg += "'" + user_encrypt.encrypt("connectivityproblem") + "',";
        msg += "'" + user_encrypt.encrypt("yes") + "',";
        msg += "'" + user_encrypt.encrypt("checkyourinternetconnection") + "',";
        msg += "'" + user_encrypt.encrypt("notodattrecord") + "',";
        msg += "'" + user_encrypt.encrypt("workcatdatainlocal") + "',";
        msg += "'" + user_encrypt.encrypt("langlabeldatalodedinlocal") + "',";
        msg += "'" + user_encrypt.encrypt("suplangmaster") + "',";
        msg += "'" + user_encrypt.encrypt("authfailurevillage") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorvillage") + "',";
        msg += "'" + user_encrypt.encrypt("villdatanotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("wrkdatanitaval4entry") + "',";

        msg += "'" + user_encrypt.encrypt("authfailurewrkdata") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorwrkdata") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorapplicant") + "',";
        msg += "'" + user_encrypt.encrypt("authfailureapplicant") + "',";
        msg += "'" + user_encrypt.encrypt("appdatanotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorfinyr") + "',";

        msg += "'" + user_encrypt.encrypt("connectionerrorworkAlloc") + "',";
        msg += "'" + user_encrypt.encrypt("authfailureworkalloc") + "',";
        msg += "'" + user_encrypt.encrypt("allocdatanotaval4entry") + "',";

        msg += "'" + user_encrypt.encrypt("connectionerrormbook") + "',";
        msg += "'" + user_encrypt.encrypt("authfailurembook") + "',";

        msg += "'" + user_encrypt.encrypt("authfailureactivity") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerroractivity") + "',";
        msg += "'" + user_encrypt.encrypt("activitydatanotaval4entry") + "',";

        msg += "'" + user_encrypt.encrypt("mbdatanotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("mustrollnotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrormustroll") + "',";
        msg += "'" + user_encrypt.encrypt("authfailuremustRoll") + "',";
        msg += "'" + user_encrypt.encrypt("authfailureworkalloc") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorworkAlloc") + "',";
        msg += "'" + user_encrypt.encrypt("allocdatanotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorlangsupmaster") + "',";
        msg += "'" + user_encrypt.encrypt("authfailurelangsupmast") + "',";
        msg += "'" + user_encrypt.encrypt("suplangnotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("wrkstatusdatadowncompletely") + "',";
        msg += "'" + user_encrypt.encrypt("authfailurewrkStatus") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrorwrkStatus") + "',";
        msg += "'" + user_encrypt.encrypt("wrkprosdatanotaval4entry") + "',";

        msg += "'" + user_encrypt.encrypt("connectionerrorippe") + "',";
        msg += "'" + user_encrypt.encrypt("authfailureippe") + "',";
        msg += "'" + user_encrypt.encrypt("ippedatanotaval4entry") + "',";
        msg += "'" + user_encrypt.encrypt("authfailuremsrNo") + "',";
        msg += "'" + user_encrypt.encrypt("connectionerrormsrNo") + "',";
        // The last key has no trailing comma, so the string is a comma-separated list of quoted,
        // encrypted values, e.g. 'x','y','z'.
        msg += "'" + user_encrypt.encrypt("mbdatanotaval4entry") + "'";
    }

    /**
     * Opens ApplicationTutor and finishes this activity, so Back from the tutor does not return to
     * the download screen.
     */
    public void callNextActivity() {
        Intent i = new Intent(NregaLoginPageRegSplash.this, ApplicationTutor.class);
        startActivity(i);
        finish();
    }

    /**
     * End state for a run that was not sent to downloadFailed. It is reached after the muster roll
     * task, after the measurement book activity task, or when no role task applies. It writes the
     * collected error logs, marks the first login as done, stores status as the downloaded flag,
     * and enables Proceed whatever the status. The next launch skips the download only when status
     * was true.
     */
    private void downloadedComplete(boolean status) {
        dbController.insertErrorLogMasterData(NregaErrorList);
        setTitle("Data Status");
        appendLogMessage("Task finished");
        // Two separate edits of the same "data" file that onCreate reads; apply() writes each one
        // in the background.
        getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean(GlobalMethods.isFirstTimeLogin, false).apply();
        getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean(GlobalMethods.isRequiredDataDownloaded, status).apply();
        if (status) {
            subTitle.setText(getResources().getString(R.string.dDownloaded));
        } else {
            subTitle.setText(getResources().getString(R.string.retrymsg));
        }
        progressLayout.setVisibility(View.GONE);
        proceedButton.setEnabled(true);
    }

    /**
     * Callers pass the password with the random salt appended, and the same salt is posted as
     * saltvalue. The result is a one-way SHA-384 hex digest, not a value that can be decrypted.
     */
    private String getEncryptedPasword(String pswd) {
        String toEncrypt = generateSHA384Hash(pswd);
        return toEncrypt;
    }

    /**
     * A missing SHA-384 provider shows a toast and is rethrown as a RuntimeException. Otherwise
     * the result is always 96 lower-case hex characters.
     */
    public String generateSHA384Hash(String text) {

        String result = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-384");
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getApplicationContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();

            throw new RuntimeException(e);
        }
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] bytes = md.digest(text.getBytes());
        // Signum 1 makes the 48-byte digest a non-negative number, so toString(16) never starts
        // with a minus sign.
        BigInteger bigInt = new BigInteger(1, bytes);
        result = bigInt.toString(16);
        // A SHA-384 digest is 48 bytes, or 96 hex digits, but toString drops leading zeros. A
        // digest starting with byte 0x0a yields 95 digits, so one "0" is prepended, keeping the
        // length at 96.
        while (result.length() < 96) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Turns the server's MM/dd/yyyy dates into yyyy-MM-dd; for example, 03/15/2020 becomes
     * 2020-03-15. Text that fails to parse is returned unchanged. The parser is lenient, so
     * 13/01/2020 rolls over to 2021-01-01 instead of failing.
     */
    static String convertServerDateFormat(String date) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
            Date dateOld = fmt.parse(date);
            SimpleDateFormat fmtNew = new SimpleDateFormat("yyyy-MM-dd");
            return fmtNew.format(dateOld);
        } catch (Exception e) {
            return date;
        }
    }

	/*
	 * Downloads the user roles and the module-wise role mappings from the server,
	 * parses the XML reply, stores them locally and then starts the supported
	 * language download.
	 */
	private class RoleCodeMappingService extends AsyncTask<String, Void, String> {
		/**
		 * Label for this task's row and the tag by which onPostExecute finds that row in
		 * downloadedContent again.
		 */
		private String tag;

		/**
		 * getString needs the activity's resources; the task is built on the UI thread in
		 * FinYearAccessTask.onPostExecute.
		 */
		private RoleCodeMappingService() {
			tag = getString(R.string.role_code_data);
		}

		// Adds the download entry before the request starts
		@Override
		protected void onPreExecute() {
			// log the message
			appendLogMessage(tag + getResources().getString(R.string.downloading));

			ListModels list = new ListModels();
			list.setSubjectName(tag);
			list.setSubjectIcon(R.drawable.ic_back_black);
			list.setSubjectTags(tag);
			downloadedContent.add(list);

			// update the adapter
			adapter.notifyDataSetChanged();
			// Reset before doInBackground runs, so the code left by the fin year task cannot
			// decide this task's outcome.
			serverValidations = 0;
		}

		/**
		 * Posts the credentials to the "role" URL, then parses the reply twice. The first parse
		 * reads the outer status elements; on status 1, a second parse reads the decrypted payload
		 * for roles and module mappings. Each exception type is caught separately and logged to
		 * NregaErrorList. serverValidations is not changed in any catch, so onPostExecute judges
		 * the step by the status scans alone.
		 */
		protected String doInBackground(String... data) {
			HttpClient mHttpClient;
			HttpPost mHttpPost;
			HttpResponse mHttpResponse;
			BufferedReader mBufferedReader;
			String output;
			Node nod;
			StringBuilder response;
			NodeList nList;
			NodeList nodeList;
			Element mEelement;
			Element mEelement1;
			String returnval, urlStr;

			// The first two characters of the user name select the server through Utils.getURL, as
			// in the fin year, muster roll and language tasks.
			urlStr = Utils.getURL(GlobalUname.substring(0, 2), "role");
			// Create Apache HttpClient
			mHttpClient = new DefaultHttpClient();
			mHttpPost = new HttpPost(urlStr);
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
			// This task hashes GlobalPassword from GlobalClass with the salt, while the other
			// tasks hash NregaLoginPageReg.userPassword.
			nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(GlobalPassword + NregaLoginPageReg.str_random)));
			nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
			nameValuePairs.add(new BasicNameValuePair("role", role_code));
			nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
			try {
				mHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				try {
					// url call response
					mHttpResponse = mHttpClient.execute(mHttpPost);
					// The response body is read line by line through a 2048-character buffer, and
					// the lines are joined without separators.
					mBufferedReader = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent()), 2048);

					// Get the response
					response = new StringBuilder();

					while ((output = mBufferedReader.readLine()) != null) {
						// A line over 500000 characters is dropped. The exception thrown here is
						// caught at once, so reading goes on and the XML is parsed without that
						// line.
						if (output.length() <= 500000) {
							response.append(output);
						} else // If it crosses specified limit throwing exception
						{
							try {
								throw new Exception("Input String too long");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}// end if
					}// end while

					returnval = response.toString(); // XML reply

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// Entity references are left unexpanded in both the outer and the payload
					// parse.
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db;
					try {
						db = dbf.newDocumentBuilder();
						dbf.setValidating(true);

						try {
							Document doc = db.parse(new InputSource(new StringReader(returnval)));
							doc.getDocumentElement().normalize();

							// encrypted role data
							nList = doc.getElementsByTagName("NREGA");
							// Each NREGA element overwrites encryptValue and decryptValue, so with
							// several elements only the last is kept. Its first response child's
							// value attribute holds the encrypted payload.
							for (int loop = 0; loop < nList.getLength(); loop++) {
								serverValidations = 1;
								Element nollistelement = (Element) nList.item(loop);
								NodeList nl = nollistelement.getElementsByTagName("response");
								mEelement1 = (Element) nl.item(0);
								encryptValue = mEelement1.getAttribute("value");

								decryptValue = mps.decrypt(encryptValue);
							}
							// authentication list
							nList = doc.getElementsByTagName("Authentication_xml");
							// Authentication failures and server errors carry their text in the
							// same response/value shape, and that text becomes errorMsg for
							// onPostExecute.
							for (int loop = 0; loop < nList.getLength(); loop++) {
								serverValidations = 2;
								Element authenElement = (Element) nList.item(loop);
								NodeList nl = authenElement.getElementsByTagName("response");
								mEelement1 = (Element) nl.item(0);
								errorMsg = mEelement1.getAttribute("value");
							}
							// error list
							nList = doc.getElementsByTagName("Errors");
							for (int loop = 0; loop < nList.getLength(); loop++) {
								serverValidations = 3;
								Element errorElement = (Element) nList.item(loop);
								NodeList nl = errorElement.getElementsByTagName("response");
								mEelement = (Element) nl.item(0);
								errorMsg = mEelement.getAttribute("value");
							}

							// Only a reply whose last status scan found NREGA reaches the payload
							// parse; codes 2 and 3 leave the role tables untouched.
							if (serverValidations == 1) {
								ArrayList<ModuleViseRole> ModulerolesList = new ArrayList<>();
								ArrayList<UserRoles> UserrolesList = new ArrayList<>();

								DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
								dbf1.setExpandEntityReferences(false);
								DocumentBuilder db1;
								db1 = dbf1.newDocumentBuilder();
								dbf1.setValidating(true);
								Document doc1 = db1.parse(new InputSource(new StringReader(decryptValue)));
								doc1.getDocumentElement().normalize();
								// The payload is expected to hold a ROLES element whose first
								// child lists the roles and whose last child lists the module
								// mappings. getFirstChild and getLastChild take whatever nodes are
								// there, and the children of both are cast to Element.
								nod = doc1.getElementsByTagName("ROLES").item(0);
								Node rolesQuery = nod.getFirstChild();
								Node rolesModule = nod.getLastChild();

								// Roles
								role = rolesQuery.getChildNodes().getLength();
								nodeList = rolesQuery.getChildNodes();
								// There is no per-item catch in this loop, so a malformed role
								// sends control to the outer catch before insertUserRoles runs,
								// and no roles are stored.
								for (int loop = 0; loop < role; loop++) {
									UserRoles oUserRoles = new UserRoles();
									Node node = nodeList.item(loop);
									Element rolelement = (Element) node;
									Element rolecodeelement = (Element) rolelement.getElementsByTagName("role_code").item(0);
									// An empty role_code element stores an empty string instead of
									// throwing, and non-empty text is trimmed.
									if (rolecodeelement.getChildNodes().getLength() > 0) {
										nod = rolecodeelement.getChildNodes().item(0);
										oUserRoles.setRole_code(nod.getNodeValue().trim());
									} else {
										oUserRoles.setRole_code("");
									}
									Element roledescelement = (Element) rolelement.getElementsByTagName("role_desc").item(0);
									if (roledescelement.getChildNodes().getLength() > 0) {
										nod = roledescelement.getChildNodes().item(0);
										oUserRoles.setRole_description(nod.getNodeValue().trim());
									} else {
										oUserRoles.setRole_description("");
									}
									UserrolesList.add(loop, oUserRoles);
								}
								// Roles are stored before the mappings are read, so a failure in
								// the mapping loop still leaves the roles in the database.
								dbController.insertUserRoles(UserrolesList);

								// RolesMapping
								mappedroles = rolesModule.getChildNodes().getLength();
								nodeList = rolesModule.getChildNodes();
								for (int loop = 0; loop < mappedroles; loop++) {
									ModuleViseRole oModuleViseRole = new ModuleViseRole();
									Node node = nodeList.item(loop);
									Element rolelement = (Element) node;
									Element rolecodeelement = (Element) rolelement.getElementsByTagName("ROLE_CODE").item(0);
									if (rolecodeelement.getChildNodes().getLength() > 0) {
										nod = rolecodeelement.getChildNodes().item(0);
										oModuleViseRole.setRole_code(nod.getNodeValue().trim());
									} else {
										oModuleViseRole.setRole_code("");
									}
									Element roledescelement = (Element) rolelement.getElementsByTagName("MODULECODE").item(0);
									if (roledescelement.getChildNodes().getLength() > 0) {
										nod = roledescelement.getChildNodes().item(0);
										oModuleViseRole.setModule_code(nod.getNodeValue().trim());
									} else {
										oModuleViseRole.setModule_code("");
									}
									ModulerolesList.add(loop, oModuleViseRole);
								}
								// These mappings are what SupportedLanguageMaster later queries
								// from moduleViseRoleMapping to choose the role-specific download.
								dbController.insertModuleViseUserRoles(ModulerolesList);
							}
						} catch (SAXException e) {
							// Reached when either parse meets input that is not well-formed XML.
							// The record is queued in NregaErrorList and written only when
							// downloadedComplete runs.
							errorMsg = e.getMessage();
							e.printStackTrace();
							// Create Error Log
							nregaErrorLogObj = new NregaErrorLog();
							nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
							nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
							nregaErrorLogObj.setM_MethodName("doInBackground() method");
							nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
							NregaErrorList.add(nregaErrorLogObj);
						}
					} catch (ParserConfigurationException e) {
						errorMsg = e.getMessage();
						e.printStackTrace();
						// Create Error Log
						nregaErrorLogObj = new NregaErrorLog();
						nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
						nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
						nregaErrorLogObj.setM_MethodName("doInBackground() method");
						nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
						NregaErrorList.add(nregaErrorLogObj);
					}
				} catch (ClientProtocolException e) {
					errorMsg = e.getMessage();
					e.printStackTrace();
					// Create Error Log
					nregaErrorLogObj = new NregaErrorLog();
					nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
					nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
					nregaErrorLogObj.setM_MethodName("doInBackground() method");
					nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
					NregaErrorList.add(nregaErrorLogObj);
				} catch (IOException e) {
					errorMsg = e.getMessage();
					appendLogMessage("Connection Interrupted!");
					// Create Error Log
					nregaErrorLogObj = new NregaErrorLog();
					nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
					nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
					nregaErrorLogObj.setM_MethodName("doInBackground() method");
					nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
					NregaErrorList.add(nregaErrorLogObj);
					e.printStackTrace();
				}
			} catch (Exception e) {
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplashs");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
				NregaErrorList.add(nregaErrorLogObj);
				e.printStackTrace();
			}
			return null;
		}

		// When work done on doInBackground this method will start
		protected void onPostExecute(String data) {
			// The suffix is added on success too, so errorMsg keeps growing across tasks until it
			// is reassigned.
			errorMsg = errorMsg + " in RoleCode Mapping Service";
			if (serverValidations == 1) {
				// log the message
				appendLogMessage("Role code and role mapping data save successfully in local");

				// Both counts are the child node counts of the two ROLES children, giving log text
				// such as "Roles = 5" and "Roles Mapped Modules = 12" after the count label.
				appendLogMessage("\n" + getResources().getString(R.string.dCount) + "Roles" + " = " + String.valueOf(role) + (getResources().getString(R.string.dCount)) + "Roles Mapped Modules" + " = " + String.valueOf(mappedroles));

				// Every row with this tag is marked. The tag comes from a string resource, so two
				// tasks with the same label text would mark each other's rows.
				for (ListModels list : downloadedContent) {
					if (list.getSubjectTags().equals(tag))
						list.setSubjectIcon(R.drawable.ic_success_tick);
				}
				// update the adapter
				adapter.notifyDataSetChanged();

			} else {
				// log the message
				appendLogMessage(errorMsg);
				for (ListModels list : downloadedContent) {
					if (list.getSubjectTags().equals(tag))
						list.setSubjectIcon(R.drawable.ic_clear_black_24dp);
				}
				// update the adapter
				isReqDataDownloaded = false;
				// Clearing the flag does not stop the chain; it is acted on only at the end of
				// SupportedLanguageMaster.
				adapter.notifyDataSetChanged();
			}

			// Runs whatever the outcome, so a role failure still lets the language list download.
			new SupportedLanguageMaster().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
		}

	}// Role Code mapping end

    /**
     * Downloads employment-day rows from testingServerUrl plus employeeDaysDemandApi, stores them
     * on status 1, and starts RegistrationAccessTask whatever the outcome. It follows the same
     * three-status reply protocol as the other tasks, and its catch blocks also add error log
     * records.
     */
    private class EmpDaysDemandService extends AsyncTask<String, Void, String> {

        /**
         * Fixed English label, used both as the row text and as the tag that finds the row again.
         */
        private String tag = "Employee Data";

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));

            ListModels mList = new ListModels();
            mList.setSubjectName(tag);
            mList.setSubjectIcon(R.drawable.ic_back_black);
            mList.setSubjectTags(tag);
            downloadedContent.add(mList);
            adapter.notifyDataSetChanged();

            // Reset before doInBackground so the previous task's code cannot leak into this one.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            String projects = NregaLoginPageReg.testingServerUrl + GlobalMethods.employeeDaysDemandApi;
            HttpPost httppost = new HttpPost(projects);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
            // The salt from NregaLoginPageReg is appended before hashing and also sent on its own
            // as saltvalue.
            String uinstring = getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random);
            nameValuePairs.add(new BasicNameValuePair("pwd", uinstring));
            nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
            nameValuePairs.add(new BasicNameValuePair("role", role_code));
            nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);

                    StringBuilder sb = new StringBuilder();

                    String line;
                    // This read loop has no line-length limit, unlike the role and fin year tasks.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    String xml = sb.toString();
                    /************* Getting XML from Server side *************/
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db;
                    dbf.setExpandEntityReferences(false);
                    try {
                        db = dbf.newDocumentBuilder();
                        dbf.setValidating(true);
                        InputSource inStream = new InputSource();
                        inStream.setCharacterStream(new StringReader(xml));
                        try {
                            Document doc = db.parse(inStream);
                            // normalize the document
                            doc.getDocumentElement().normalize();
                            NodeList nodeList;
                            nodeList = doc.getElementsByTagName("NREGA");
                            // Same protocol as the other tasks: NREGA sets code 1 and carries the
                            // encrypted payload, Authentication_xml sets 2, and Errors sets 3.
                            for (int i = 0; i < nodeList.getLength(); i++) {

                                serverValidations = 1;
                                Node fstNode = nodeList.item(i);
                                Element fstElmnt = (Element) fstNode;
                                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                                Element fstNmElm = (Element) fstNmElmntLst.item(0);
                                encryptValue = fstNmElm.getAttribute("value");
                                decryptValue = mps.decrypt(encryptValue);

                            }
                            nodeList = doc.getElementsByTagName("Authentication_xml");
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                serverValidations = 2;
                                Node fstNode = nodeList.item(i);
                                Element fstElmnt = (Element) fstNode;
                                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                                Element fstNmElm = (Element) fstNmElmntLst.item(0);
                                errorMsg = fstNmElm.getAttribute("value");
                            }

                            nodeList = doc.getElementsByTagName("Errors");
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                serverValidations = 3;
                                Node fstNode = nodeList.item(i);
                                Element fstElmnt = (Element) fstNode;
                                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                                Element fstNmElm = (Element) fstNmElmntLst.item(0);
                                errorMsg = fstNmElm.getAttribute("value");
                            }
                            // The payload is parsed only when the last status scan found NREGA.
                            if (serverValidations == 1) {
                                DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                                DocumentBuilder dbd = null;
                                dbf1.setExpandEntityReferences(false);
                                dbd = dbf1.newDocumentBuilder();
                                dbf1.setValidating(true);
                                InputSource inSource1 = new InputSource();
                                inSource1.setCharacterStream(new StringReader(decryptValue));

                                Document doc1 = dbd.parse(inSource1);

                                // normalize the document
                                doc1.getDocumentElement().normalize();
                                NodeList nodeList1;
                                // Each Days element becomes one bean. A missing text child stores
                                // an empty string, and an absent tag makes item(0) null, which the
                                // per-entry catch swallows.
                                nodeList1 = doc1.getElementsByTagName("Days");
                                serviceDataCount = nodeList1.getLength();
                                int count = serviceDataCount;
                                final ArrayList<EmpDaysBeanClass> servicedata = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    try {
                                        EmpDaysBeanClass empDaysBeanClass = new EmpDaysBeanClass();
                                        Element fstNmElement = (Element) nodeList1.item(i);

                                        Element ePanchayatCode = (Element) fstNmElement.getElementsByTagName("Panchayat_Code").item(0);
                                        if (ePanchayatCode.getChildNodes().getLength() > 0) {
                                            empDaysBeanClass.setPanchayat_code(ePanchayatCode.getChildNodes().item(0).getNodeValue().trim());
                                        } else {
                                            empDaysBeanClass.setPanchayat_code("");
                                        }

                                        Element eeligibal_employment_days = (Element) fstNmElement.getElementsByTagName("eligibal_employment_days").item(0);
                                        if (eeligibal_employment_days.getChildNodes().getLength() > 0) {
                                            empDaysBeanClass.setElig_empDays(eeligibal_employment_days.getChildNodes().item(0).getNodeValue().trim());
                                        } else {
                                            empDaysBeanClass.setElig_empDays("");
                                        }

                                        Element efra_days = (Element) fstNmElement.getElementsByTagName("fra_days").item(0);
                                        if (efra_days.getChildNodes().getLength() > 0) {
                                            empDaysBeanClass.setElig_empDays(efra_days.getChildNodes().item(0).getNodeValue().trim());
                                        } else {
                                            empDaysBeanClass.setElig_empDays("");
                                        }
                                        servicedata.add(i, empDaysBeanClass);
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                                // The rows are written here on the worker thread, whereas several
                                // other tasks write in onPostExecute.
                                dbController.insertEmpDaysMasterData(servicedata);
                            }
                        } catch (SAXException e1) {
                            errorMsg = e1.getMessage();
                            e1.printStackTrace();
                            nregaErrorLogObj = new NregaErrorLog();
                            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                            nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                            nregaErrorLogObj.setM_MethodName("doInBackground() method");
                            nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e1.toString());
                            NregaErrorList.add(nregaErrorLogObj);
                        }
                    } catch (ParserConfigurationException e) {
                        errorMsg = e.toString();
                        e.printStackTrace();
                        nregaErrorLogObj = new NregaErrorLog();
                        nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                        nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                        nregaErrorLogObj.setM_MethodName("doInBackground() method");
                        nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                        NregaErrorList.add(nregaErrorLogObj);
                    }
                } catch (ClientProtocolException e) {
                    errorMsg = e.toString();
                    e.printStackTrace();
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                } catch (IOException e) {
                    errorMsg = e.toString();

                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);

                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplashs");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                NregaErrorList.add(nregaErrorLogObj);

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The service name is appended even on success, so the shared message keeps growing.
            errorMsg = errorMsg + " in EmyDays Service";
            if (serverValidations == 1) {
                appendLogMessage("Emp days Data Save successfully in local database");
                appendLogMessage("\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();

            } else {
                appendLogMessage(errorMsg);
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with RegistrationAccessTask, whatever the outcome.
            new RegistrationAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    /**
     * Downloads proposed work statuses, one per work category, from workStatusAccessApi. Rows are
     * collected in doInBackground and written in onPostExecute only on status 1. Any exception
     * sets code 4 and puts the exception text in errorMsg. ApplicantAccessTask starts next.
     */
    private class WorkStatusAccessTask extends AsyncTask<String, Void, String> {

        private String tag = "Work Status Data";

        /**
         * Filled on the worker thread and read in onPostExecute on the UI thread; AsyncTask orders
         * these two steps.
         */
        private ArrayList<WorkProposedStatusBean> workStatusList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));

            ListModels mList = new ListModels();
            mList.setSubjectName(tag);
            mList.setSubjectIcon(R.drawable.ic_back_black);
            mList.setSubjectTags(tag);
            downloadedContent.add(mList);
            adapter.notifyDataSetChanged();

            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String projects = NregaLoginPageReg.testingServerUrl + GlobalMethods.workStatusAccessApi;
                HttpPost httppost = new HttpPost(projects);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                String uinstring = getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random);
                nameValuePairs.add(new BasicNameValuePair("pwd", uinstring));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);

                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Here an over-long line aborts the whole download: the exception reaches the
                    // outer catch and sets code 4.
                    if (line.length() > 500000) {
                        throw new Exception("Input String too long");
                    }
                    sb.append(line);
                }

                String xml = sb.toString();

                /************* Getting XML from Server side *************/
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xml));


                Document doc = db.parse(inStream);

                // normalize the document
                doc.getDocumentElement().normalize();
                NodeList nodeList;
                // The last NREGA element wins; its response value is decrypted with mps into
                // decryptValue.
                nodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeList.getLength(); i++) {

                    serverValidations = 1;

                    org.w3c.dom.Node fstNode = nodeList.item(i);

                    org.w3c.dom.Element fstElmnt = (org.w3c.dom.Element) fstNode;

                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");

                    org.w3c.dom.Element fstNmElm = (org.w3c.dom.Element) fstNmElmntLst.item(0);

                    encryptValue = fstNmElm.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                nodeList = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    serverValidations = 2;
                    org.w3c.dom.Node fstNode = nodeList.item(i);

                    org.w3c.dom.Element fstElmnt = (org.w3c.dom.Element) fstNode;

                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");

                    org.w3c.dom.Element fstNmElm = (org.w3c.dom.Element) fstNmElmntLst.item(0);

                    errorMsg = fstNmElm.getAttribute("value");
                }

                nodeList = doc.getElementsByTagName("Errors");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    serverValidations = 3;
                    org.w3c.dom.Node fstNode = nodeList.item(i);

                    org.w3c.dom.Element fstElmnt = (org.w3c.dom.Element) fstNode;

                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");

                    org.w3c.dom.Element fstNmElm = (org.w3c.dom.Element) fstNmElmntLst.item(0);

                    errorMsg = fstNmElm.getAttribute("value");
                }

                // Status 1 only. The payload's STATUS elements each hold a work category code and
                // a status description.
                if (serverValidations == 1) {
                    DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dbd;
                    dbf1.setExpandEntityReferences(false);
                    dbd = dbf1.newDocumentBuilder();
                    dbf1.setValidating(true);
                    InputSource inSource1 = new InputSource();
                    inSource1.setCharacterStream(new StringReader(decryptValue));

                    Document doc1 = dbd.parse(inSource1);
                    // normalize the document
                    doc1.getDocumentElement().normalize();
                    NodeList nodeList1;
                    // serviceDataCount counts STATUS elements, including any that fail to parse
                    // and are skipped.
                    nodeList1 = doc1.getElementsByTagName("STATUS");
                    serviceDataCount = nodeList1.getLength();
                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            WorkProposedStatusBean workProposedStatusBean = new WorkProposedStatusBean();
                            org.w3c.dom.Element fstNmElement = (org.w3c.dom.Element) nodeList1.item(i);

                            org.w3c.dom.Element ele_work_cat_code = (org.w3c.dom.Element) fstNmElement.getElementsByTagName("work_cat_code").item(0);
                            // An empty work_cat_code stores an empty string, and the text is
                            // trimmed.
                            if (ele_work_cat_code.getChildNodes().getLength() > 0) {
                                workProposedStatusBean.setStr_workCatCode(ele_work_cat_code.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                workProposedStatusBean.setStr_workCatCode("");
                            }

                            org.w3c.dom.Element ele_pro_status_desc = (org.w3c.dom.Element) fstNmElement.getElementsByTagName("pro_status_desc").item(0);
                            if (ele_pro_status_desc.getChildNodes().getLength() > 0) {
                                workProposedStatusBean.setStr_proStatusDescription(ele_pro_status_desc.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                workProposedStatusBean.setStr_proStatusDescription("");
                            }
                            workStatusList.add(i, workProposedStatusBean);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Code 4 marks a local failure, such as a network, parse or decryption exception,
                // as distinct from the server's codes 2 and 3.
                serverValidations = 4;
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in Work Status Service";
            if (serverValidations == 1) {
                // The database write happens on the UI thread, after the status check.
                dbController.insertWorkProposedStatusMasterData(workStatusList);
                String message = getResources().getString(R.string.wrkstatusdatadowncompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount);
                appendLogMessage(message);
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with ApplicantAccessTask, whatever the outcome.
            new ApplicantAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }


    // measurement book Activity
    private class MeasurementBookActivityTask extends AsyncTask<String, Void, String> {

        /**
         * Activity rows from ACT elements, written to the database in onPostExecute only on status
         * 1.
         */
        private ArrayList<MeasurementActivityMaster> MeasurementBookActivityList;
        private String tag;

        /**
         * Runs on the UI thread, where MeasurementBookAccessTask.onPostExecute creates the task.
         */
        MeasurementBookActivityTask() {
            MeasurementBookActivityList = new ArrayList<>();
            tag = "Measurement Book Activity";
        }

        @Override
        protected void onPreExecute() {
            String string = tag + getResources().getString(R.string.downloading);
            appendLogMessage(string);

            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            // Reset so that the measurement book task's code does not carry over.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            MeasurementActivityMaster measurementBookActivity;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                String URL = NregaLoginPageReg.testingServerUrl + GlobalMethods.measurementBookActivityApi;
                HttpPost httpPost = new HttpPost(URL);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname",GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword( NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpClient.execute(httpPost);

                BufferedReader bd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = bd.readLine()) != null) {
                    // An over-long line throws, and the outer catch turns it into code 4.
                    if (line.length() > 500000)
                        throw new Exception("Input String too long");

                    text.append(line);
                }
                String xmlData = text.toString();

                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
                documentBuilderFactory.setValidating(true);
                Document doc = db.parse(new InputSource(new StringReader(xmlData)));
                doc.getDocumentElement().normalize();

                NodeList Responsenodlist = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 1;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    encryptValue = r1.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                Responsenodlist = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 2;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }
                Responsenodlist = doc.getElementsByTagName("Errors");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 3;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }

                // The activity payload is parsed only after a reply whose last status scan found
                // NREGA.
                if (serverValidations == 1) {

                    DocumentBuilderFactory documentBuilderFactory1 = DocumentBuilderFactory.newInstance();
                    documentBuilderFactory1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = documentBuilderFactory1.newDocumentBuilder();
                    documentBuilderFactory1.setValidating(true);
                    Document doc1 = db1.parse(new InputSource(new StringReader(decryptValue)));
                    doc1.getDocumentElement().normalize();

                    NodeList nodeList = doc1.getElementsByTagName("ACT");
                    serviceDataCount = nodeList.getLength();
                    for (int j = 0; j < serviceDataCount; j++) {

                        try {
                            measurementBookActivity = new MeasurementActivityMaster();
                            Element fstElmntlnk6 = (Element) nodeList.item(j);
                            Element fstNmElmnt51 = (Element) fstElmntlnk6.getElementsByTagName("act_code").item(0);
                            // Empty elements store empty strings; an absent tag throws and only
                            // that entry is dropped.
                            if (fstNmElmnt51.getChildNodes().getLength() > 0)
                                measurementBookActivity.setMeasurementBookActivity_Code(fstNmElmnt51.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBookActivity.setMeasurementBookActivity_Code("");

                            Element fstNmElmnt6 = (Element) fstElmntlnk6.getElementsByTagName("act_name").item(0);
                            if (fstNmElmnt6.getChildNodes().getLength() > 0)
                                measurementBookActivity.setMeasurementBookActivity_Name(fstNmElmnt6.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBookActivity.setMeasurementBookActivity_Name("");

                            Element fstNmElmnt61 = (Element) fstElmntlnk6.getElementsByTagName("work_code").item(0);
                            if (fstNmElmnt61.getChildNodes().getLength() > 0)
                                measurementBookActivity.setMeasurementBookWork_code(fstNmElmnt61.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBookActivity.setMeasurementBookWork_code("");

                            // appended, so one skipped entry does not shift the index of the following ones
                            MeasurementBookActivityList.add(measurementBookActivity);
                        } catch (Exception e) {
                            e.getMessage();
                            // The per-entry failure code goes into errorMsg, but the task stays at
                            // status 1, so onPostExecute takes the success branch and does not
                            // print it.
                            errorMsg = " Error Code : C_M02014 ";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The suffix is appended whatever the outcome.
            errorMsg = errorMsg + " in MBook Activity Number Service";

            if (serverValidations == 1) {
                // Written on the UI thread after the status check, so a failed reply leaves the
                // table as it was.
                dbController.insertMeasurementBookActivityMasterData(MeasurementBookActivityList);

                appendLogMessage(getResources().getString(R.string.measurementactivitydatadownloadedcompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_success_tick);
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Last step of the measurement book branch: the run ends here with the accumulated
            // flag.
            downloadedComplete(isReqDataDownloaded);
        }
    }


    //Measurement book
    private class MeasurementBookAccessTask extends AsyncTask<String, Void, String> {

        /**
         * Rows from mb elements, written to the database in onPostExecute only on status 1.
         */
        private ArrayList<MeasurementBookMaster> MeasurementBookmasterList;
        private String tag;

        /**
         * Runs on the UI thread, where SupportedLanguageMaster.onPostExecute creates the task for
         * the MW role.
         */
        MeasurementBookAccessTask() {
            MeasurementBookmasterList = new ArrayList<>();
            tag = "Measurement Book Data";
        }

        @Override
        protected void onPreExecute() {
            String string = tag + getResources().getString(R.string.downloading);
            appendLogMessage(string);

            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            MeasurementBookMaster measurementBook;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                String URL = NregaLoginPageReg.testingServerUrl + GlobalMethods.measurementBookApi;
                HttpPost httpPost = new HttpPost(URL);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword( NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpClient.execute(httpPost);

                BufferedReader bd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder text = new StringBuilder();
                String line;
                // This read loop has no line-length limit.
                while ((line = bd.readLine()) != null) {
                    text.append(line);
                }
                String xmlData = text.toString();

                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
                documentBuilderFactory.setValidating(true);
                Document doc = db.parse(new InputSource(new StringReader(xmlData)));
                doc.getDocumentElement().normalize();

                NodeList Responsenodlist = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 1;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    encryptValue = r1.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                Responsenodlist = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 2;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }
                Responsenodlist = doc.getElementsByTagName("Errors");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 3;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }

                // The payload is parsed only after a reply whose last status scan found NREGA.
                if (serverValidations == 1) {

                    DocumentBuilderFactory documentBuilderFactory1 = DocumentBuilderFactory.newInstance();
                    documentBuilderFactory1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = documentBuilderFactory1.newDocumentBuilder();
                    documentBuilderFactory1.setValidating(true);
                    Document doc1 = db1.parse(new InputSource(new StringReader(decryptValue)));
                    doc1.getDocumentElement().normalize();

                    NodeList nodeList = doc1.getElementsByTagName("mb");
                    serviceDataCount = nodeList.getLength();
                    for (int j = 0; j < serviceDataCount; j++) {

                        try {
                            measurementBook = new MeasurementBookMaster();
                            Element fstElmntlnk5 = (Element) nodeList.item(j);
                            Element fstNmElmnt51 = (Element) fstElmntlnk5.getElementsByTagName("Block_code").item(0);
                            if (fstNmElmnt51.getChildNodes().getLength() > 0)
                                measurementBook.setMBBlock_code(fstNmElmnt51.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBook.setMBBlock_code("");

                            Element fstNmElmnt62 = (Element) fstElmntlnk5.getElementsByTagName("Work_Code").item(0);
                            if (fstNmElmnt62.getChildNodes().getLength() > 0)
                                measurementBook.setMBWorkcode(fstNmElmnt62.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBook.setMBWorkcode("");

                            // msr_no must be an integer. A non-numeric value makes parseInt throw,
                            // and the per-entry catch drops that row; an empty element stores 0.
                            Element fstNmElmnt63 = (Element) fstElmntlnk5.getElementsByTagName("msr_no").item(0);
                            if (fstNmElmnt63.getChildNodes().getLength() > 0)
                                measurementBook.setMBMsr_no(Integer.parseInt(fstNmElmnt63.getChildNodes().item(0).getNodeValue().trim()));
                            else
                                measurementBook.setMBMsr_no(0);

                            Element fstNmElmnt64 = (Element) fstElmntlnk5.getElementsByTagName("finyear").item(0);
                            if (fstNmElmnt64.getChildNodes().getLength() > 0)
                                measurementBook.setMBFin_year(fstNmElmnt64.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBook.setMBFin_year("");

                            // appended, so one skipped entry does not shift the index of the following ones
                            MeasurementBookmasterList.add(measurementBook);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            errorMsg = errorMsg + " in Msr Mbook Number Service";

            if (serverValidations == 1) {
                dbController.insertMeasurementBookMasterData(MeasurementBookmasterList);
                appendLogMessage(getResources().getString(R.string.measurementmsrnodatadownloadcompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_success_tick);
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always moves on to the activity download, so both measurement book steps run even if
            // this one fails.
            new MeasurementBookActivityTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }



    /**
     * Downloads muster roll attendance for the fin year found earlier, replaces the local
     * attendance table on status 1, and ends the run by calling downloadedComplete. It is started
     * for the GG, MM and SS roles by SupportedLanguageMaster, and also by WorkersGroupAccess.
     */
    private class MustrollAttendanceAccessTask extends AsyncTask<String, Void, String> {

        /**
         * getString runs when the task object is built, on the UI thread in whichever
         * onPostExecute creates it.
         */
        private String tag = getString(R.string.mustroll_attendance_data);

        private ArrayList<MusterRollAttendanceMaster> MusterRollAttendanceMasterList = new ArrayList<MusterRollAttendanceMaster>();

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels items = new ListModels();
            items.setSubjectName(tag);
            items.setSubjectIcon(R.drawable.ic_back_black);
            items.setSubjectTags(tag);
            downloadedContent.add(items);
            adapter.notifyDataSetChanged();
            // Reset so the language task's code cannot decide this task's outcome.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = null;
            MusterRollAttendanceMaster musterRollAttendanceMaster;
            try {
                String link = Utils.getURL(GlobalUname.substring(0, 2), "download");
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(link);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("finyear", finyearValue));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = client.execute(post);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder str = new StringBuilder();
                String line;
                // This read loop has no line-length limit.
                while ((line = bufferedReader.readLine()) != null) {
                    str.append(line);
                }

                result = str.toString();

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource oInputSource = new InputSource(new StringReader(result));
                Document doc = db.parse(oInputSource);
                doc.getDocumentElement().normalize();

                // serverValidations: 1 = encrypted data received, 2 = authentication failure, 3 = server error
                NodeList nodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    serverValidations = 1;
                    Element Fault = (Element) nodeList.item(i);
                    Element line1 = (Element) Fault.getElementsByTagName("response").item(0);
                    encryptValue = line1.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList nodeList1 = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < nodeList1.getLength(); i++) {
                    serverValidations = 2;
                    Element Fault = (Element) nodeList1.item(i);
                    Element line1 = (Element) Fault.getElementsByTagName("response").item(0);
                    errorMsg = line1.getAttribute("value");
                }

                NodeList nodeList2 = doc.getElementsByTagName("Errors");
                for (int i = 0; i < nodeList2.getLength(); i++) {
                    serverValidations = 3;
                    Element Fault = (Element) nodeList2.item(i);
                    Element line1 = (Element) Fault.getElementsByTagName("response").item(0);
                    errorMsg = line1.getAttribute("value");
                }

                // The same factory and builder variables are reused for the decrypted payload;
                // each msrdtl element is one attendance row with thirteen fields.
                if (serverValidations == 1) {
                    dbf = DocumentBuilderFactory.newInstance();
                    dbf.setExpandEntityReferences(false);
                    db = dbf.newDocumentBuilder();
                    dbf.setValidating(true);
                    oInputSource = new InputSource(new StringReader(decryptValue));
                    doc = db.parse(oInputSource);
                    doc.getDocumentElement().normalize();

                    NodeList msrNumberxmlNodeList = doc.getElementsByTagName("msrdtl");
                    serviceDataCount = msrNumberxmlNodeList.getLength();
                    for (int i = 0; i < msrNumberxmlNodeList.getLength(); i++) {
                        try {
                            musterRollAttendanceMaster = new MusterRollAttendanceMaster();

                            Element Fault = (Element) msrNumberxmlNodeList.item(i);

                            // Every listed tag must exist. item(0) is null for a missing tag, the
                            // next call throws, and the per-entry catch drops that row.
                            Element element = (Element) (Fault.getElementsByTagName("Block_code").item(0));
                            int childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollBlock_code(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollBlock_code("");
                            }

                            element = (Element) (Fault.getElementsByTagName("work_code").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollWork_Code(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollWork_Code("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Panchayat_code").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollPanchayat_code(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollPanchayat_code("");
                            }

                            element = (Element) (Fault.getElementsByTagName("MSR_No").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollMsr_No(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollMsr_No("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Dt_From").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldt_from(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldt_from("");
                            }

                            element = (Element) (Fault.getElementsByTagName("dt_to").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldt_to(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldt_to("");
                            }

                            element = (Element) (Fault.getElementsByTagName("reg_no").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollreg_no(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollreg_no("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Applicant_no").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollApplicant_no(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollApplicant_no("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Applicant_Name").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollApplicant_name(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollApplicant_name("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Att_date").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                // Attendance dates are stored in yyyy-MM-dd form, e.g. 04/01/2021
                                // becomes 2021-04-01; unparseable text is kept as sent.
                                String dateValue = element.getChildNodes().item(0).getNodeValue().trim();
                                dateValue = convertServerDateFormat(dateValue);
                                musterRollAttendanceMaster.setMustRollAtt_date(dateValue);
                            } else {
                                musterRollAttendanceMaster.setMustRollAtt_date("");
                            }

                            element = (Element) (Fault.getElementsByTagName("dayno").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldayno(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldayno("");
                            }

                            element = (Element) (Fault.getElementsByTagName("dayatt").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldayatt(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldayatt("");
                            }

                            // The cipher text is stored exactly as received; nothing here decrypts
                            // it.
                            element = (Element) (Fault.getElementsByTagName("uid_enc_cipher").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setUid_encrypt_cipher(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setUid_encrypt_cipher("");
                            }
                            MusterRollAttendanceMasterList.add(musterRollAttendanceMaster);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                serverValidations = 4;
                // On an exception only the service name is appended, and errorMsg keeps its
                // earlier text; onPostExecute then appends a second suffix.
                errorMsg = errorMsg + " in MsrNumber Service";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in " + "MusterRollAttendance Service";
            if (serverValidations == 1) {
                // The table is emptied before the insert, so attendance is replaced, not merged.
                // This runs only on status 1, so a failed download keeps the old rows.
                dbController.deleteTableFromDataBase("nregaMusterRollAttendanceMaster");
                dbController.insertMusterRollAttendanceMasterData(MusterRollAttendanceMasterList);
                appendLogMessage(getResources().getString(R.string.mustrollattdatasucessfullyloadedindb) + "\n" +
                        getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels item : downloadedContent) {
                    if (item.getSubjectTags().equals(tag))
                        item.setSubjectIcon(R.drawable.ic_success_tick);
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels item : downloadedContent) {
                    if (item.getSubjectTags().equals(tag))
                        item.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Ends the run: downloadedComplete writes the logs, stores the flag and enables
            // Proceed.
            downloadedComplete(isReqDataDownloaded);
        }
    }


    /**
     * Downloads worker groups from groupAccessApi. On status 1 it parses the APP elements into
     * GroupMaster rows and writes them in onPostExecute. It then starts
     * MustrollAttendanceAccessTask whatever the outcome.
     */
    private class WorkersGroupAccess extends AsyncTask<String, Void, String> {
        ArrayList<GroupMaster> groupMasterList = new ArrayList<>();
        private String tag = getString(R.string.workers_group_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            // Reset before doInBackground so the previous task's code does not carry over.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String groupAccessCompleteUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.groupAccessApi;
                HttpPost httppost = new HttpPost(groupAccessCompleteUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // This read loop has no line-length limit.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String str_xml = sb.toString();
                DocumentBuilderFactory DocFactory = DocumentBuilderFactory.newInstance();
                DocFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuild = DocFactory.newDocumentBuilder();
                DocFactory.setValidating(true);
                InputSource is = new InputSource(new StringReader(str_xml));
                Document doc = docBuild.parse(is);
                doc.getDocumentElement().normalize();
                NodeList list = doc.getElementsByTagName("NREGA");
                /* Successfully validated on Server */
                for (int i = 0; i < list.getLength(); i++) {
                    serverValidations = 1;
                    Element node_results = (Element) list.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    //Encrypted Value
                    encryptValue = data.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }
                NodeList list_Authentication_xml = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < list_Authentication_xml.getLength(); i++) {
                    serverValidations = 2;
                    Element node_results = (Element) list_Authentication_xml.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                NodeList list_Errors = doc.getElementsByTagName("Errors");
                for (int i = 0; i < list_Errors.getLength(); i++) {
                    serverValidations = 3;
                    Element node_results = (Element) list_Errors.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                // The group payload is parsed only after a reply whose last status scan found
                // NREGA.
                if (serverValidations == 1) {
                    DocumentBuilderFactory DocFactory1 = DocumentBuilderFactory.newInstance();
                    DocFactory1.setExpandEntityReferences(false);
                    DocumentBuilder docBuild1 = DocFactory1.newDocumentBuilder();
                    DocFactory1.setValidating(true);
                    InputSource is1 = new InputSource(new StringReader(decryptValue));
                    Document doc1 = docBuild1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    NodeList app_list = doc1.getElementsByTagName("APP");
                    serviceDataCount = app_list.getLength();
                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            GroupMaster bean = new GroupMaster();
                            Element app_node = (Element) app_list.item(i);
                            try {
                                Element appNameNode = (Element) app_node.getElementsByTagName("group_name").item(0);
                                // Unlike most tasks, a missing tag here stores an empty string,
                                // because the element is null-checked before use.
                                if (appNameNode != null && appNameNode.getChildNodes().getLength() > 0) {
                                    bean.setGroupNameId(appNameNode.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setGroupNameId("");
                                }
                                Element building = (Element) app_node.getElementsByTagName("job_card_no").item(0);
                                if (building != null && building.getChildNodes().getLength() > 0) {
                                    bean.setJobCardNo(building.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setJobCardNo("");
                                }
                                Element room = (Element) app_node.getElementsByTagName("Applicant_No").item(0);
                                if (room != null && room.getChildNodes().getLength() > 0) {
                                    bean.setApplicantNo(room.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setApplicantNo("");
                                }
                                Element item = (Element) app_node.getElementsByTagName("Mate_name").item(0);
                                if (item != null && item.getChildNodes().getLength() > 0) {
                                    bean.setMateName(item.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setMateName("");
                                }
                                Element incharge = (Element) app_node.getElementsByTagName("id").item(0);
                                if (incharge != null && incharge.getChildNodes().getLength() > 0) {
                                    bean.setGrpId(incharge.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setGrpId("");
                                }
                                // Rows are appended, so a dropped entry does not shift the ones
                                // after it.
                                groupMasterList.add(bean);
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in Group Master Service";
            if (serverValidations == 1) {
                // Written on the UI thread, only on status 1.
                dbController.insertGroupMasterData(groupMasterList);
                appendLogMessage(getResources().getString(R.string.applicantdataloadedsuccessfully) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with the muster roll attendance download.
            new MustrollAttendanceAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    /**
     * Downloads applicants from applicantAccessApi. On status 1 it parses the APP elements into
     * ApplicantMaster rows and writes them in onPostExecute. It then starts WorkersGroupAccess
     * whatever the outcome.
     */
    private class ApplicantAccessTask extends AsyncTask<String, Void, String> {
        ArrayList<ApplicantMaster> ApplicantmasterList = new ArrayList<>();
        private String tag = getString(R.string.application_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            // Reset before doInBackground so the previous task's code does not carry over.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String applicantAccessCompleteUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.applicantAccessApi;
                HttpPost httppost = new HttpPost(applicantAccessCompleteUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // This read loop has no line-length limit.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String str_xml = sb.toString();
                DocumentBuilderFactory DocFactory = DocumentBuilderFactory.newInstance();
                DocFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuild = DocFactory.newDocumentBuilder();
                DocFactory.setValidating(true);
                InputSource is = new InputSource(new StringReader(str_xml));
                Document doc = docBuild.parse(is);
                doc.getDocumentElement().normalize();
                NodeList list = doc.getElementsByTagName("NREGA");
                /* Successfully validated on Server */
                for (int i = 0; i < list.getLength(); i++) {
                    serverValidations = 1;
                    Element node_results = (Element) list.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    //Encrypted Value
                    encryptValue = data.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }
                NodeList list_Authentication_xml = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < list_Authentication_xml.getLength(); i++) {
                    serverValidations = 2;
                    Element node_results = (Element) list_Authentication_xml.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                NodeList list_Errors = doc.getElementsByTagName("Errors");
                for (int i = 0; i < list_Errors.getLength(); i++) {
                    serverValidations = 3;
                    Element node_results = (Element) list_Errors.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                // The applicant payload is parsed only after a reply whose last status scan found
                // NREGA.
                if (serverValidations == 1) {
                    DocumentBuilderFactory DocFactory1 = DocumentBuilderFactory.newInstance();
                    DocFactory1.setExpandEntityReferences(false);
                    DocumentBuilder docBuild1 = DocFactory1.newDocumentBuilder();
                    DocFactory1.setValidating(true);
                    InputSource is1 = new InputSource(new StringReader(decryptValue));
                    Document doc1 = docBuild1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    NodeList app_list = doc1.getElementsByTagName("APP");
                    serviceDataCount = app_list.getLength();
                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            ApplicantMaster bean = new ApplicantMaster();
                            Element app_node = (Element) app_list.item(i);
                            try {
                                Element appNameNode = (Element) app_node.getElementsByTagName("Applicant_Name").item(0);
                                if (appNameNode != null && appNameNode.getChildNodes().getLength() > 0) {
                                    bean.setAApplicant_name(appNameNode.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setAApplicant_name("");
                                }
                                Element building = (Element) app_node.getElementsByTagName("Age").item(0);
                                if (building != null && building.getChildNodes().getLength() > 0) {
                                    // Age must be numeric. A non-number throws and the inner catch
                                    // drops that applicant, while a missing or empty tag stores 0.
                                    bean.setAAge(Integer.parseInt(building.getChildNodes().item(0).getNodeValue().trim()));
                                } else {
                                    bean.setAAge(0);
                                }
                                Element room = (Element) app_node.getElementsByTagName("disabled").item(0);
                                if (room != null && room.getChildNodes().getLength() > 0) {
                                    bean.setADisabled(room.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setADisabled("");
                                }
                                Element item = (Element) app_node.getElementsByTagName("Reg_no").item(0);
                                if (item != null && item.getChildNodes().getLength() > 0) {
                                    bean.setAReg_no(item.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setAReg_no("");
                                }
                                Element incharge = (Element) app_node.getElementsByTagName("Applicant_no").item(0);
                                if (incharge != null && incharge.getChildNodes().getLength() > 0) {
                                    bean.setAApplicant_no(incharge.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setAApplicant_no("");
                                }
                                Element taluk = (Element) app_node.getElementsByTagName("uid_no").item(0);
                                if (taluk != null && taluk.getChildNodes().getLength() > 0) {
                                    bean.setUid_no(taluk.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setUid_no("");
                                }
                                Element districtBoolean = (Element) app_node.getElementsByTagName("Group_Id").item(0);
                                if (districtBoolean != null && districtBoolean.getChildNodes().getLength() > 0) {
                                    bean.setGroupId(districtBoolean.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    // A missing or empty Group_Id is stored as the text
                                    // "Undefined" rather than an empty string.
                                    bean.setGroupId("Undefined");
                                }
                                // Rows are appended, so a dropped applicant does not shift the
                                // ones after it.
                                ApplicantmasterList.add(bean);
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in Applicant Master Service";
            if (serverValidations == 1) {
                dbController.insertApplicantMasterData(ApplicantmasterList);
                appendLogMessage(getResources().getString(R.string.applicantdataloadedsuccessfully) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with the worker group download.
            new WorkersGroupAccess().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }


    /**
     * Downloads villages for a fixed set of area codes. It parses the response value directly as
     * XML, stores the rows on status 1, and starts WorkAccessTask whatever the outcome.
     */
    private class VillageAccessTask extends AsyncTask<String, Void, String> {
        private ArrayList<VillageMaster> VillagemasterList = new ArrayList<>();
        private String tag = getString(R.string.village_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag+getResources().getString(R.string.downloading));
            ListModels subject = new ListModels();
            subject.setSubjectName(tag);
            subject.setSubjectIcon(R.drawable.ic_back_black);
            subject.setSubjectTags(tag);
            downloadedContent.add(subject);
            adapter.notifyDataSetChanged();
            // Reset before doInBackground so the previous task's code does not carry over.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                HttpClient Client = new DefaultHttpClient();
                String URL_connect = NregaLoginPageReg.testingServerUrl+GlobalMethods.villageApi;
                HttpPost httppostreq = new HttpPost(URL_connect);

                GlobalClass gb = (GlobalClass) getApplicationContext();
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                //* don't consider from global class
                param.add(new BasicNameValuePair("state_code","06"));
                // Every call requests the same state, district, block and panchayat codes,
                // whatever the logged-in user; no credentials are posted.
                param.add(new BasicNameValuePair("district_code", "0601"));
                param.add(new BasicNameValuePair("block_code", "0601001"));
                param.add(new BasicNameValuePair("Panchayat_Code", "0601001001"));

                httppostreq.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
                HttpResponse response = Client.execute(httppostreq);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                String sResponse;
                StringBuilder s = new StringBuilder();

                while ((sResponse = reader.readLine()) != null)
                    s = s.append(sResponse);
                String xmlRecords = s.toString();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource is = new InputSource(new StringReader(xmlRecords));
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();

                // Only NREGA is scanned here, with no Authentication_xml or Errors check, so any
                // other reply leaves code 0 and counts as a failure.
                NodeList nodeLst = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeLst.getLength(); i++) {
                    serverValidations = 1;
                    Element fstElmnt = (Element) nodeLst.item(i);
                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                    Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    encryptValue = fstNmElmnt.getAttribute("value");
                }

                if (serverValidations == 1) {

                    DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                    dbf1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = dbf1.newDocumentBuilder();
                    dbf1.setValidating(true);
                    // The response value is parsed as XML as it stands, without mps.decrypt, so
                    // this service's attribute must hold plain XML.
                    InputSource is1 = new InputSource(new StringReader(encryptValue));
                    Document doc1 = db1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    NodeList nodeLst1 = doc1.getElementsByTagName("Village");

                    // One row per Village element, with code and name. A missing tag throws inside
                    // the per-entry try and drops only that village.
                    serviceDataCount = nodeLst1.getLength();

                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            VillageMaster districmastr = new VillageMaster();
                            Element fstElmnt = (Element) nodeLst1.item(i);

                            Element fsteElmnt1 = (Element) fstElmnt.getElementsByTagName("village_code").item(0);
                            if (fsteElmnt1.getChildNodes().getLength() > 0) {
                                districmastr.setVvillageCode(fsteElmnt1.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setVvillageCode("");
                            }
                            Element fsteElmn2 = (Element) fstElmnt.getElementsByTagName("village_name").item(0);
                            if (fsteElmn2.getChildNodes().getLength() > 0) {
                                districmastr.setVvillageName(fsteElmn2.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setVvillageName("");
                            }
                            VillagemasterList.add(districmastr);
                        } catch (Exception e) {
                            // an entry that fails to parse is skipped
                            e.printStackTrace();
                        }

                    }
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in Village Service ";
            if (serverValidations == 1) {
                // Written on the UI thread, only on status 1.
                dbController.insertVillageMasterData(VillagemasterList);
                appendLogMessage(getResources().getString(R.string.villagedatadowncompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with the work download.
            new WorkAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    /**
     * Downloads works from workAccessApi. On status 1 it parses the Work elements into WorkMaster
     * rows and writes them to two tables. It then starts RegistrationAccessTask whatever the
     * outcome.
     */
    private class WorkAccessTask extends AsyncTask<String, Void, String> {
        ArrayList<WorkMaster> WorkmasterList = new ArrayList<WorkMaster>();
        private String tag = getString(R.string.work_access_data);
        @Override
        protected void onPreExecute() {
            appendLogMessage(tag+getResources().getString(R.string.downloading));
            ListModels subject = new ListModels();
            subject.setSubjectName(tag);
            subject.setSubjectIcon(R.drawable.ic_back_black);
            subject.setSubjectTags(tag);
            downloadedContent.add(subject);
            adapter.notifyDataSetChanged();
            // Reset before doInBackground so the previous task's code does not carry over.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                HttpClient Client = new DefaultHttpClient();
                String URL_connect = NregaLoginPageReg.testingServerUrl+GlobalMethods.workAccessApi;
                HttpPost httppostreq = new HttpPost(URL_connect);
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("Uname", GlobalUname));
                param.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                param.add(new BasicNameValuePair("imeino", IMEINumber));
                param.add(new BasicNameValuePair("role", role_code));
                param.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                httppostreq.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
                HttpResponse response = Client.execute(httppostreq);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                String sResponse;
                StringBuilder s = new StringBuilder();

                // This read loop has no line-length limit.
                while ((sResponse = reader.readLine()) != null)
                    s = s.append(sResponse);
                String xmlRecords = s.toString();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource is = new InputSource(new StringReader(xmlRecords));
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();

                NodeList nodeLst = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeLst.getLength(); i++) {
                    serverValidations = 1;
                    Element fstElmnt = (Element) nodeLst.item(i);
                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                    Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    encryptValue = fstNmElmnt.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);

                }

                NodeList wselst = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < wselst.getLength(); i++) {
                    serverValidations = 2;
                    Element fstElmnt1 = (Element) wselst.item(i);
                    NodeList fstNmElmntLst1 = fstElmnt1.getElementsByTagName("response");
                    Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);

                    errorMsg = fstNmElmnt1.getAttribute("value");

                }

                NodeList wselst1 = doc.getElementsByTagName("Errors");
                for (int i = 0; i < wselst1.getLength(); i++) {
                    serverValidations = 3;
                    Element fstElmnt1 = (Element) wselst1.item(i);
                    NodeList fstNmElmntLst1 = fstElmnt1.getElementsByTagName("response");
                    Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);

                    errorMsg = fstNmElmnt1.getAttribute("value");

                }
                // The work payload is parsed only after a reply whose last status scan found
                // NREGA.
                if (serverValidations == 1) {

                    DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                    dbf1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = dbf1.newDocumentBuilder();
                    dbf1.setValidating(true);
                    InputSource is1 = new InputSource(new StringReader(decryptValue));
                    Document doc1 = db1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    // Each Work element must contain work_code, work_name, workstatus,
                    // stage1_status and stage2_status. An absent tag throws and drops that work.
                    NodeList nodeLst1 = doc1.getElementsByTagName("Work");

                    serviceDataCount = nodeLst1.getLength();

                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            WorkMaster districmastr = new WorkMaster();
                            Element fstElmnt = (Element) nodeLst1.item(i);

                            Element fsteElmnt1 = (Element) fstElmnt.getElementsByTagName("work_code").item(0);
                            if (fsteElmnt1.getChildNodes().getLength() > 0) {
                                districmastr.setWWorkcode(fsteElmnt1.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setWWorkcode("");
                            }
                            Element fsteElmn2 = (Element) fstElmnt.getElementsByTagName("work_name").item(0);
                            if (fsteElmn2.getChildNodes().getLength() > 0) {
                                districmastr.setWworkname(fsteElmn2.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setWworkname("");
                            }
                            Element fsteElmn3 = (Element) fstElmnt.getElementsByTagName("workstatus").item(0);
                            if (fsteElmn3.getChildNodes().getLength() > 0) {
                                districmastr.setWork_status(fsteElmn3.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setWork_status("");
                            }
                            Element fsteElmn4 = (Element) fstElmnt.getElementsByTagName("stage1_status").item(0);
                            if (fsteElmn4.getChildNodes().getLength() > 0) {
                                NodeList workstagestatus = fsteElmn4.getChildNodes();
                                // The stage value also goes to the activity field, so the field
                                // ends up holding the last non-empty value seen.
                                stage1_status = (workstagestatus.item(0).getNodeValue().trim());
                                districmastr.setStage1_status(stage1_status);
                            } else {
                                districmastr.setStage1_status("");
                            }

                            Element fsteElmn5 = (Element) fstElmnt.getElementsByTagName("stage2_status").item(0);
                            if (fsteElmn5.getChildNodes().getLength() > 0) {
                                NodeList workstage2status = fsteElmn5.getChildNodes();
                                stage2_status = (workstage2status.item(0).getNodeValue().trim());
                                districmastr.setStage2_status(stage2_status);
                            } else {
                                districmastr.setStage2_status("");
                            }
                            WorkmasterList.add(districmastr);
                        } catch (Exception e) {
                            // an entry that fails to parse is skipped
                            e.printStackTrace();
                        }

                    }
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in Work Master Service";
            if (serverValidations == 1) {
                // The same list feeds two tables, the work master and the geo-tagging data.
                dbController.insertWorkMasterData(WorkmasterList);
                dbController.insertWorkGeoTagging(WorkmasterList);
                appendLogMessage(getResources().getString(R.string.workdatadowncompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with the registration download.
            new RegistrationAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }


    /**
     * Fin year data
     * */
    private class FinYearAccessTask extends AsyncTask<String, Void, String> {

        /**
         * Fin year rows built from the plain FIN_YEAR reply, written in onPostExecute only on
         * status 1.
         */
        ArrayList<FinYearMaster> FinYearMasterList = new ArrayList<>();
        /**
         * getString runs when the task is built in startDataDownloading, on the UI thread.
         */
        private String tag = getString(R.string.fin_year_data);

        @Override

        protected void onPreExecute() {

            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);
            // The adapter is created here, in the first task of each run, and bound to
            // downloadedContent. Later tasks only call notifyDataSetChanged, so they require this
            // task to have started first.
            adapter = new CustomDwnldScrAdapter(NregaLoginPageRegSplash.this, downloadedContent);
            contentList.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            // Reset so that a Retry does not start with the previous run's last code.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... arg) {
            try {

                // The first two characters of the user name select the server. A name shorter than
                // two characters throws, and the catch below turns that into a failure.
                String finURL = Utils.getURL(GlobalUname.substring(0, 2), "fin");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(finURL);

                List<NameValuePair> fincredentials = new ArrayList<>(5);
                fincredentials.add(new BasicNameValuePair("Uname", GlobalUname));
                fincredentials.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                fincredentials.add(new BasicNameValuePair("imeino", IMEINumber));
                fincredentials.add(new BasicNameValuePair("role", role_code));
                fincredentials.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(fincredentials, HTTP.UTF_8));

                HttpResponse finResponse = httpClient.execute(httpPost);
                BufferedReader rdExist = new BufferedReader(new InputStreamReader(finResponse.getEntity().getContent()), 2048);
                String lineEx;
                StringBuilder sbEx = new StringBuilder();
                while ((lineEx = rdExist.readLine()) != null) {
                    // An over-long line aborts this task through the catch below.
                    if (lineEx.length() > 500000) {
                        throw new Exception("Input String too long");
                    }
                    sbEx.append(lineEx);
                }
                String finsource = sbEx.toString();
                DocumentBuilderFactory dbFinFactory = DocumentBuilderFactory.newInstance();
                dbFinFactory.setExpandEntityReferences(false);
                DocumentBuilder dbFinBuilder = dbFinFactory.newDocumentBuilder();
                dbFinFactory.setValidating(true);

                Document finXMLDoc = dbFinBuilder.parse(new InputSource(new StringReader(finsource)));
                finXMLDoc.getDocumentElement().normalize();
                // The fin year reply is not encrypted. Each FIN_YEAR element carries one year in
                // its response value attribute, and there is no Authentication_xml or Errors scan.
                NodeList finMastList = finXMLDoc.getElementsByTagName("FIN_YEAR");
                serviceDataCount = finMastList.getLength();

                // Code 1 is set only when at least one FIN_YEAR element exists, so an empty reply
                // leaves 0 and fails the step. finyearValue keeps the last year read; with two
                // elements, it is the second.
                for (int s = 0; s < serviceDataCount; s++) {
                    serverValidations = 1;
                    FinYearMaster finYearMaster = new FinYearMaster();
                    Element finYearApiRootList = (Element) finMastList.item(s);
                    NodeList finYearNode = finYearApiRootList.getElementsByTagName("response");
                    Element finYearList = (Element) finYearNode.item(0);
                    finyearValue = finYearList.getAttribute("value").trim();
                    finYearMaster.setFinYear(finyearValue);
                    FinYearMasterList.add(finYearMaster);
                }
            } catch (Exception e) {

                e.printStackTrace();
                // Exceptions use code 2 here instead of 4; onPostExecute checks only for 1, so the
                // effect is the same.
                serverValidations =2;
                errorMsg = e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // An unset errorMsg becomes "null in Fin Year Service" through string concatenation.
            errorMsg += " in Fin Year Service";
            if (serverValidations == 1) {

                // Written on the UI thread, only on status 1.
                dbController.insertFinYearMasterData(FinYearMasterList);
                appendLogMessage(getResources().getString(R.string.finyeardataloadedsuccessfullyindb) + "\n" +getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));


                    for (ListModels model : downloadedContent) {

                        if (model.getSubjectTags().equals(tag)) {

                            model.setSubjectIcon(R.drawable.ic_success_tick);
                        }
                    }

                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            } else {
                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {

                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }


                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            }

            // Execute Role code Mapping Data
                RoleCodeMappingService roleCodeDataLoad = new RoleCodeMappingService();
                // Runs whatever the outcome, so a fin year failure still lets the role mapping
                // download.
                roleCodeDataLoad.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,"PARAMS");

        }
    }


    /**
     * Work Allocation details
     * */
    private class WorkAllocationAccess extends AsyncTask<String, Void, String> {

        /**
         * Label and tag for this task's row, read from a string resource when the task is built.
         */
        private String tag = getString(R.string.work_alocation_data);
        /**
         * Allocation rows from Alloc elements, written in onPostExecute only on status 1.
         */
        private ArrayList<WorkAllocationBean> masterAllocationList = new ArrayList<>();

        @Override
        protected void onPreExecute() {

            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);

            adapter.notifyDataSetChanged();
            // Reset before doInBackground so the previous task's code does not carry over.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... arg) {

            try {
                HttpClient allocHttpClient = new DefaultHttpClient();

                String allocStrURL = NregaLoginPageReg.testingServerUrl + GlobalMethods.workAllocationApi;
                HttpPost allocHttpPost = new HttpPost(allocStrURL);

                List<NameValuePair> allocCredentials = new ArrayList<>(5);
                allocCredentials.add(new BasicNameValuePair("Uname", GlobalUname));
                allocCredentials.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                allocCredentials.add(new BasicNameValuePair("imeino", IMEINumber));

                allocCredentials.add(new BasicNameValuePair("role", role_code));
                allocCredentials.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                allocHttpPost.setEntity(new UrlEncodedFormEntity(allocCredentials, HTTP.UTF_8));
                HttpResponse allocResponse = allocHttpClient.execute(allocHttpPost);
                BufferedReader rdAlloc = new BufferedReader(new InputStreamReader(allocResponse.getEntity().getContent()), 2048);

                String lineAlloc;
                StringBuilder sbAlloc = new StringBuilder();

                // This read loop has no line-length limit.
                while ((lineAlloc = rdAlloc.readLine()) != null) {

                    sbAlloc.append(lineAlloc);
                }
                String sourceAlloc = sbAlloc.toString();

                DocumentBuilderFactory dbAllocFactory = DocumentBuilderFactory.newInstance();
                dbAllocFactory.setExpandEntityReferences(false);
                // The outer parse is namespace aware and drops comments and ignorable whitespace;
                // coalescing merges CDATA sections into the neighbouring text.
                dbAllocFactory.setNamespaceAware(true);
                dbAllocFactory.setIgnoringComments(true);
                dbAllocFactory.setIgnoringElementContentWhitespace(true);
                dbAllocFactory.setCoalescing(true);

                DocumentBuilder dbAllocBuilder = dbAllocFactory.newDocumentBuilder();
                dbAllocFactory.setValidating(true);
                Document allocXMLDoc = dbAllocBuilder.parse(new InputSource(new StringReader(sourceAlloc)));
                allocXMLDoc.getDocumentElement().normalize();
                NodeList allocNregaNode = allocXMLDoc.getElementsByTagName("NREGA");

                for (int m = 0; m < allocNregaNode.getLength(); m++) {

                    serverValidations = 1;
                    Element allocNregaAPiRootList = (Element) allocNregaNode.item(m);
                    NodeList nresponseNode = allocNregaAPiRootList.getElementsByTagName("response");
                    Element n1responseList = (Element) nresponseNode.item(0);
                    encryptValue = n1responseList.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList allocErrorNode = allocXMLDoc.getElementsByTagName("Authentication_xml");
                for (int a = 0; a < allocErrorNode.getLength(); a++) {
                    serverValidations = 2;
                    Element allocErrorRootList = (Element) allocErrorNode.item(a);
                    NodeList errorNodenew = allocErrorRootList.getElementsByTagName("response");
                    Element allocErr = (Element) errorNodenew.item(0);
                    errorMsg = allocErr.getAttribute("value");
                }

                NodeList allocErrorsNode = allocXMLDoc.getElementsByTagName("Errors");
                for (int c = 0; c < allocErrorsNode.getLength(); c++) {

                    serverValidations = 3;
                    Element allocErrorsRootList = (Element) allocErrorsNode.item(c);
                    NodeList errorNodenew1 = allocErrorsRootList.getElementsByTagName("response");
                    Element allocErr_1 = (Element) errorNodenew1.item(0);
                    errorMsg = allocErr_1.getAttribute("value");
                }

                // Parse the decrypted allocation data
                if (serverValidations ==1)
                {

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    dbFactory.setExpandEntityReferences(false);
                    DocumentBuilder dbbuilder = dbFactory.newDocumentBuilder();
                    dbFactory.setValidating(true);
                    Document xmlDoc = dbbuilder.parse(new InputSource(new StringReader(decryptValue)));
                    xmlDoc.getDocumentElement().normalize();
                    NodeList allocNodes = xmlDoc.getElementsByTagName("Alloc");

                    serviceDataCount = allocNodes.getLength();

                    for (int k = 0; k < serviceDataCount; k++)
                    {
                        try
                        {
                            WorkAllocationBean allocationBean = new WorkAllocationBean();
                            Element allocElement = (Element) allocNodes.item(k);

                            // getTextContent returns all the text under the element. A missing tag
                            // makes item(0) null, and the resulting NullPointerException drops
                            // that row in the catch below.
                            allocationBean.setReg_No(allocElement.getElementsByTagName("Reg_no").item(0).getTextContent());
                            allocationBean.setApplicant_no(allocElement.getElementsByTagName("Applicant_no").item(0).getTextContent());
                            allocationBean.setApplicant_name(allocElement.getElementsByTagName("Applicant_name").item(0).getTextContent());
                            allocationBean.setDemand_left_form(allocElement.getElementsByTagName("demand_left_from").item(0).getTextContent());
                            allocationBean.setDemand_left_to(allocElement.getElementsByTagName("demand_left_to").item(0).getTextContent());
                            allocationBean.setBal_days(allocElement.getElementsByTagName("bal_days").item(0).getTextContent());
                            allocationBean.setDemand_id(allocElement.getElementsByTagName("demand_id").item(0).getTextContent());
                            allocationBean.setId(allocElement.getElementsByTagName("id").item(0).getTextContent());
                            // Rows are appended, so a dropped allocation does not shift the ones
                            // after it.
                            masterAllocationList.add(allocationBean);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The service name is appended whatever the outcome.
            errorMsg += " in Work Allocation Service";
            if (serverValidations == 1) {

                // Written on the UI thread, only on status 1.
                dbController.insertWorkAllocationMasterData(masterAllocationList);
                appendLogMessage(getResources().getString(R.string.workallocationdataloadedsuccessfullylocaldb) + "\n" +getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));


                for (ListModels model : downloadedContent) {

                    if (model.getSubjectTags().equals(tag)) {

                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }

                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            } else {

                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {

                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }


                // This task starts no further task and does not call downloadedComplete.
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            }

        }
    }


    //Registration data download
    @SuppressLint("StaticFieldLeak")
    private class RegistrationAccessTask extends AsyncTask<String, Void, String> {
        /**
         * Registration rows from JCN elements, written in onPostExecute only on status 1.
         */
        ArrayList<RegistrationMaster> RegistrationmasterList = new ArrayList<>();
        /**
         * Label and tag for this task's row, read when the task is built on the UI thread.
         */
        private String tag = getString(R.string.registration_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);
            adapter.notifyDataSetChanged();
            //Initialize the variable serverValidations as 0 otherwise it always set as 1
            serverValidations=0;
        }

        @SuppressLint("WrongThread")
        protected String doInBackground(String... params) {

            try {
                //Registration service api url and pass the parameters for response
                HttpParams parameters = new BasicHttpParams();
                // Read timeout of 120000 ms, two minutes, set only for this task; the other tasks
                // use the client defaults.
                HttpConnectionParams.setSoTimeout(parameters, 120000);
                HttpClient webResponse = new DefaultHttpClient(parameters);
                String webRequestUrl = NregaLoginPageReg.testingServerUrl+ GlobalMethods.registrationAccessApi;
                HttpPost request = new HttpPost(webRequestUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
                HttpResponse validateResponse = webResponse.execute(request); //Request to Web Server

                //Response from the Web Server
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(validateResponse.getEntity().getContent()), 2048);

                StringBuilder builder = new StringBuilder();
                String line;
                // This read loop has no line-length limit.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                String returnResult = builder.toString();

                //Response getting in xml format --- This parse all the 3 Node
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                dbFactory.setValidating(true);
                Document doc = dBuilder.parse(new InputSource(new StringReader(returnResult)));
                doc.getDocumentElement().normalize();
                NodeList NodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < NodeList.getLength(); i++) {
                    serverValidations = 1;
                    Node nNode = NodeList.item(i);
                    Element eElement = (Element) nNode;
                    NodeList nodeList = eElement.getElementsByTagName("response");
                    Node node = nodeList.item(0);
                    Element childElement = (Element) node;
                    encryptValue = childElement.getAttribute("value");

                    //Decrypt the REST web service response of encrypt value using the Crypto object
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList errNodeList = doc.getElementsByTagName("Authentication_xml");

                for (int i = 0; i < errNodeList.getLength(); i++) {

                    serverValidations = 2;

                    Node n_Node = errNodeList.item(i);
                    Element element_ = (Element) n_Node;
                    NodeList nList = element_.getElementsByTagName("response");
                    Node _node = nList.item(0);
                    Element child_Element = (Element) _node;
                    errorMsg = child_Element.getAttribute("value");
                }

                NodeList ErrorNodeList = doc.getElementsByTagName("Errors");

                for (int i = 0; i < ErrorNodeList.getLength(); i++) {
                    serverValidations = 3;
                    Node n2_Node = ErrorNodeList.item(i);
                    Element element2 = (Element) n2_Node;
                    NodeList nl2 = element2.getElementsByTagName("response");
                    Node _node2 = nl2.item(0);
                    Element child_Element2 = (Element) _node2;
                    errorMsg = child_Element2.getAttribute("value");
                }

                // The registration payload is parsed only after a reply whose last status scan
                // found NREGA.
                if (serverValidations == 1) {

                    //Response getting in xml format --- This parse text node only from XML
                    DocumentBuilderFactory dbFactoryPreferences = DocumentBuilderFactory.newInstance();
                    dbFactoryPreferences.setExpandEntityReferences(false);
                    DocumentBuilder dBuilderPreferences = dbFactoryPreferences.newDocumentBuilder();
                    dbFactoryPreferences.setValidating(true);

                    Document docPreferences = dBuilderPreferences.parse(new InputSource(new StringReader(decryptValue)));
                    docPreferences.getDocumentElement().normalize();

                    NodeList serviceNodeList = docPreferences.getElementsByTagName("JCN");

                    serviceDataCount = serviceNodeList.getLength();
                    // Each local is reassigned for every JCN entry before use, so no value from
                    // the previous entry reaches the next bean.
                    String headOfHouse = "", regNo = "", villageCode = "", familyId = "", fra_benificiary = "";
                    for (int j = 0; j < serviceDataCount; j++) {
                        try {
                            RegistrationMaster registrationMasterObj = new RegistrationMaster();
                            Node nNode = serviceNodeList.item(j);
                            Element eElement = (Element) nNode;

                            //Head of house
                            Element headNode = (Element) eElement.getElementsByTagName("Head_of_household").item(0);
                            //Take a count value of Head of house
                            int headOfHouseChildount = headNode.getChildNodes().getLength();

                            // An empty Head_of_household stores an empty string; an absent tag
                            // makes headNode null and drops that entry in the catch below.
                            if (headOfHouseChildount > 0) {
                                headOfHouse = headNode.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setRHeadOfHouse(headOfHouse);
                            } else {
                                headOfHouse = "";
                                registrationMasterObj.setRHeadOfHouse(headOfHouse);
                            }

                            //Registration no
                            Element nRegNo = (Element) eElement.getElementsByTagName("Reg_no").item(0);
                            int regNoChildcount = nRegNo.getChildNodes().getLength();

                            if (regNoChildcount > 0) {
                                regNo = nRegNo.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setRReg_no(regNo);
                            } else {
                                regNo = "";
                                registrationMasterObj.setRReg_no(regNo);
                            }
                            //Village code
                            Element nVillagecode = (Element) eElement.getElementsByTagName("Village_Code").item(0);
                            int villageCodeChildcount = nVillagecode.getChildNodes().getLength();

                            if (villageCodeChildcount > 0) {
                                villageCode = nVillagecode.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setRVillage_code(villageCode);
                            } else {
                                villageCode = "";
                                registrationMasterObj.setRVillage_code(villageCode);
                            }
                            //Family id
                            Element nFamilyId = (Element) eElement.getElementsByTagName("Family_Id").item(0);
                            int familyIdChildcount = nFamilyId.getChildNodes().getLength();

                            if (familyIdChildcount > 0) {
                                familyId = nFamilyId.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setFamId(familyId);
                            } else {
                                familyId = "";
                                registrationMasterObj.setFamId(familyId);
                            }
                            //FRA beneficiary
                            Element nFra_benificiary = (Element) eElement.getElementsByTagName("FRA_Beneficiary").item(0);
                            int fra_benificiaryChildcount = nFra_benificiary.getChildNodes().getLength();

                            if (fra_benificiaryChildcount > 0) {
                                fra_benificiary = nFra_benificiary.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setFra_benificiary(fra_benificiary);
                            } else {
                                fra_benificiary = "";
                                registrationMasterObj.setFra_benificiary(fra_benificiary);
                            }
                            RegistrationmasterList.add(j, registrationMasterObj);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                // A network, parse or decryption failure becomes code 4, and a record is queued
                // for the error log table.
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
                //Create the Instance of the NregaErrorLog
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaLoginPageSplash");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("doInBackground() of RegistrationAccessTask Exception=" + e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            //Whatever error coming from the web service should append the message last
            errorMsg = errorMsg + " in Registration Service";
            // Written on the UI thread, only on status 1.
            if (serverValidations == 1) {
                //Insert all the Registration data in local db
                dbController.insertRegistrationMasterData(RegistrationmasterList);
                appendLogMessage(getResources().getString(R.string.registrationdataloadedsuccessfullyindb) + "\n"
                        + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                //Due to the web service error message
                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with the applicant download.
            new ApplicantAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    //Ippe Data download
    @SuppressLint("StaticFieldLeak")
    private class IPPE_WorkCategory extends AsyncTask<String, Void, String> {
        /**
         * Work category rows from CAT elements, written in onPostExecute only on status 1.
         */
        ArrayList<workCatBean> workCatmasterList = new ArrayList<>();
        /**
         * Fixed English label, used both as the row text and as the tag that finds the row again.
         */
        private String tag = "Ippe Data";

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);
            adapter.notifyDataSetChanged();
            //Initialize the variable serverValidations as 0 otherwise it always set as 1
            serverValidations = 0;
        }

        @SuppressLint("WrongThread")
        protected String doInBackground(String... params) {

            try {
                //IPPE data service api url and pass the parameters for response
                HttpClient webResponse = new DefaultHttpClient();
                String webRequestUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.IPPEDataApi;
                HttpPost request = new HttpPost(webRequestUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse validateResponse = webResponse.execute(request); //Request to Web Server

                //Response from the Web Server
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(validateResponse.getEntity().getContent()), 2048);

                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // An over-long line aborts this task through the outer catch, which sets code
                    // 4.
                    if (line.length() > 500000) {
                        throw new Exception("Input String too long");
                    }
                    builder.append(line);
                }
                String returnResult = builder.toString();

                //Response getting in xml format --- This parse all the 3 Node
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                dbFactory.setValidating(true);
                Document doc = dBuilder.parse(new InputSource(new StringReader(returnResult)));
                doc.getDocumentElement().normalize();
                NodeList NodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < NodeList.getLength(); i++) {
                    serverValidations = 1;
                    Node nNode = NodeList.item(i);
                    Element eElement = (Element) nNode;
                    NodeList nodeList = eElement.getElementsByTagName("response");
                    Node node = nodeList.item(0);
                    Element childElement = (Element) node;
                    encryptValue = childElement.getAttribute("value");

                    //Decrypt the REST web service response of encrypt value using the Crypto object
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList errNodeList = doc.getElementsByTagName("Authentication_xml");

                for (int i = 0; i < errNodeList.getLength(); i++) {
                    serverValidations = 2;

                    Node n_Node = errNodeList.item(i);
                    Element element_ = (Element) n_Node;
                    NodeList nList = element_.getElementsByTagName("response");
                    Node _node = nList.item(0);
                    Element child_Element = (Element) _node;
                    errorMsg = child_Element.getAttribute("value");
                }

                NodeList ErrorNodeList = doc.getElementsByTagName("Errors");

                for (int i = 0; i < ErrorNodeList.getLength(); i++) {
                    serverValidations = 3;
                    Node n2_Node = ErrorNodeList.item(i);
                    Element element2 = (Element) n2_Node;
                    NodeList nl2 = element2.getElementsByTagName("response");
                    Node _node2 = nl2.item(0);
                    Element child_Element2 = (Element) _node2;
                    errorMsg = child_Element2.getAttribute("value");
                }

                // The category payload is parsed only after a reply whose last status scan found
                // NREGA.
                if (serverValidations == 1) {
                    //Response getting in xml format --- This parse text node only from XML
                    DocumentBuilderFactory dbFactoryPreferences = DocumentBuilderFactory.newInstance();
                    dbFactoryPreferences.setExpandEntityReferences(false);
                    DocumentBuilder dBuilderPreferences = dbFactoryPreferences.newDocumentBuilder();
                    dbFactoryPreferences.setValidating(true);

                    Document docPreferences = dBuilderPreferences.parse(new InputSource(new StringReader(decryptValue)));
                    docPreferences.getDocumentElement().normalize();
                    NodeList serviceNodeList = docPreferences.getElementsByTagName("CAT");

                    serviceDataCount = serviceNodeList.getLength();
                    String workCatcode = "0", workCatname = "";
                    for (int j = 0; j < serviceDataCount; j++) {
                        try {
                            workCatBean workCatbeanobj = new workCatBean();
                            Node nNode = serviceNodeList.item(j);
                            Element eElement = (Element) nNode;

                            //Work category code
                            Element WorkCatCode = (Element) eElement.getElementsByTagName("Work_Cat_Code").item(0);
                            // No empty-element check here: an empty Work_Cat_Code makes item(0)
                            // null, the call throws, and the catch drops that category.
                            workCatcode = WorkCatCode.getChildNodes().item(0).getNodeValue().trim();
                            workCatbeanobj.setStr_workCatCode(workCatcode);

                            //Work category name
                            Element WorkCatname = (Element) eElement.getElementsByTagName("work_cat_Name").item(0);
                            workCatname = WorkCatname.getChildNodes().item(0).getNodeValue().trim();
                            workCatbeanobj.setStr_workCatName(workCatname);

                            // Rows are appended, so a dropped category does not shift the ones
                            // after it.
                            workCatmasterList.add(workCatbeanobj);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();

            }
            return null;
        }

        protected void onPostExecute(String result) {
            //Whatever error coming from the web service should append the message last
            errorMsg = errorMsg + " in IPPE Work Category";

            // Written on the UI thread, only on status 1.
            if (serverValidations == 1) {
                //Insert all the work category data in local db
                dbController.insertWorkCategoryDataInLocalDB(workCatmasterList);

                appendLogMessage(getResources().getString(R.string.workcatdatainlocal) + "\n"
                        + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));

                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                //Due to the web service error message
                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            // Always continues with the work status download.
            new WorkStatusAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    /**
     * Downloads the supported languages and stores them on status 1. Its onPostExecute then
     * decides how the run ends: it looks up the modules mapped to the user's role, starts the
     * muster roll or measurement book chain where one applies, and otherwise calls
     * downloadedComplete, or downloadFailed if an earlier step failed.
     */
    private class SupportedLanguageMaster extends AsyncTask<String, Void, String> {
        /**
         * Label and tag for this task's row, read when RoleCodeMappingService.onPostExecute builds
         * the task.
         */
        private String subject = getString(R.string.language_support_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(subject + getResources().getString(R.string.downloading));
            ListModels listModels = new ListModels();
            listModels.setSubjectName(subject);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(subject);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            // Reset so that the role task's code cannot decide this task's outcome.
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            // errorMsg is cleared first, which drops the suffixes from the fin year and role
            // steps. A failure that sets no message shows as "null in Language Service".
            errorMsg = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                String urlName = Utils.getURL(GlobalUname.substring(0,2), "lang");
                HttpPost httppost = new HttpPost(urlName);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                try {
                    HttpResponse httpresponse = httpclient.execute(httppost);
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(httpresponse.getEntity()
                                    .getContent()), 2048);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // A line over 500000 characters is dropped. The exception is caught at
                        // once, so reading continues and the XML is parsed without that line.
                        if (line.length() > 500000) {
                            try {
                                throw new Exception("Input String too long");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            sb.append(line);
                        }
                    }
                    String result = sb.toString();
                    Document linedoc = null;
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setExpandEntityReferences(false);
                    try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        dbf.setValidating(true);
                        try {
                            linedoc = db.parse(new InputSource(
                                    new StringReader(result)));
                            linedoc.getDocumentElement().normalize();
                            NodeList encryptxmlNode = linedoc.getElementsByTagName("NREGA");
                            for (int s = 0; s < encryptxmlNode.getLength(); s++) {
                                serverValidations = 1;
                                Node firstSNode = encryptxmlNode.item(s);
                                Element eElement = (Element) firstSNode;
                                NodeList nameLNodeList = eElement.getElementsByTagName("response");
                                Element nameElement = (Element) nameLNodeList.item(0);
                                encryptValue = nameElement.getAttribute("value");
                                decryptValue = mps.decrypt(encryptValue);
                            }
                            NodeList xmlNodes = linedoc.getElementsByTagName("Authentication_xml");
                            for (int s = 0; s < xmlNodes.getLength(); s++) {
                                serverValidations = 2;
                                Node firstSNode = xmlNodes.item(s);
                                Element eElement = (Element) firstSNode;
                                NodeList nameLNodeList = eElement.getElementsByTagName("response");
                                Element nameElement = (Element) nameLNodeList.item(0);
                                errorMsg = nameElement.getAttribute("value");
                            }
                            NodeList validationErrorNodes = linedoc.getElementsByTagName("Errors");
                            for (int s = 0; s < validationErrorNodes.getLength(); s++) {
                                serverValidations = 3;
                                Node firstSNode = validationErrorNodes.item(s);
                                Element eElement = (Element) firstSNode;
                                NodeList nameLNodeList = eElement.getElementsByTagName("response");
                                Element nameElement = (Element) nameLNodeList.item(0);
                                errorMsg = nameElement.getAttribute("value");
                            }
                            // The language payload is parsed only after a reply whose last status
                            // scan found NREGA.
                            if(serverValidations ==1){
                                ArrayList<LanguageSupportBean> languageSupportArray =null;
                                Document doc = null;
                                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                                dbFactory.setExpandEntityReferences(false);
                                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                                dbFactory.setValidating(true);
                                doc = dBuilder.parse(new InputSource(new StringReader(
                                        decryptValue)));
                                doc.getDocumentElement().normalize();
                                NodeList xmlStateNodes1 = doc.getElementsByTagName("Lang");
                                serviceDataCount = xmlStateNodes1.getLength();
                                languageSupportArray = new ArrayList<LanguageSupportBean>();

                                for (int s = 0; s < xmlStateNodes1.getLength(); s++) {
                                    try {
                                        LanguageSupportBean languageSupportBeanData = new LanguageSupportBean();
                                        Node firstSNode = xmlStateNodes1.item(s);
                                        Element eElement = (Element) firstSNode;
                                        NodeList nameLNodeList = eElement.getElementsByTagName("LBLLANGID");
                                        Element nameElement = (Element) nameLNodeList.item(0);
                                        // An empty LBLLANGID stores an empty string; an absent tag
                                        // makes nameElement null, and the catch drops that
                                        // language.
                                        if(nameElement.getChildNodes().getLength()>0) {
                                            languageSupportBeanData.setLanguage_id(nameElement.getChildNodes().item(0).getNodeValue().trim());
                                        }else{
                                            languageSupportBeanData.setLanguage_id("");
                                        }

                                        NodeList LAGUAGEDESCNodeList = eElement.getElementsByTagName("LAGUAGE_DESC");
                                        Element LAGUAGEDESCNodeElement = (Element) LAGUAGEDESCNodeList.item(0);
                                        if(LAGUAGEDESCNodeElement.getChildNodes().getLength()>0){
                                            languageSupportBeanData.setLanguage_description(LAGUAGEDESCNodeElement.getChildNodes()
                                                    .item(0).getNodeValue().trim());
                                        }else{
                                            languageSupportBeanData.setLanguage_description("");
                                        }
                                        languageSupportArray.add(s,languageSupportBeanData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Written here on the worker thread, inside the status-1 branch.
                                dbController.insertSupportedLanguageMasterData(languageSupportArray);
                            }
                        } catch (SAXException e) {
                            e.printStackTrace();
                            errorMsg = e.getMessage();
                            nregaErrorLogObj = new NregaErrorLog();
                            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                            nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                            nregaErrorLogObj.setM_MethodName("doInBackground() method");
                            nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                            NregaErrorList.add(nregaErrorLogObj);
                        }
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                        errorMsg = e.getMessage();
                        nregaErrorLogObj = new NregaErrorLog();
                        nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                        nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                        nregaErrorLogObj.setM_MethodName("doInBackground() method");
                        nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                        NregaErrorList.add(nregaErrorLogObj);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                } catch (IOException e) {
                    errorMsg = e.getMessage();
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                errorMsg = e.getMessage();
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                NregaErrorList.add(nregaErrorLogObj);
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(final String result) {
            // The service name is appended whatever the outcome.
            errorMsg = errorMsg+" in Language Service";
            if (serverValidations == 1) {
                String content = getResources().getString(R.string.suplangmaster)+"\n"+
                        getResources().getString(R.string.dCount) +  " = "
                        + String.valueOf(serviceDataCount);
                appendLogMessage(content);
                for (ListModels listModels : downloadedContent) {
                    if(listModels.getSubjectTags().equals(subject)){
                        listModels.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {

                appendLogMessage(errorMsg);
                for (ListModels listModels : downloadedContent) {
                    if(listModels.getSubjectTags().equals(subject)){
                        listModels.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }

            SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
            // The downloaded flag is forced to false before the outcome is known. If the app
            // closes mid-chain, the next launch downloads again; only downloadedComplete can set
            // the flag back to true.
            prefs.edit().putBoolean(GlobalMethods.isRequiredDataDownloaded, false).apply();

            // The flag here reflects all steps so far: fin year, role mapping and language. Any
            // one failure sends the run to downloadFailed.
            if (isReqDataDownloaded) {
                String getModule = "Select module_code from moduleViseRoleMapping where role_code=?";
                // The lookup argument is the role code encrypted with user_encrypt, so it matches
                // only rows whose role_code column holds values encrypted with the same key.
                String bundleRole[] = new String[]{user_encrypt.encrypt(role_code_plain)};
                ArrayList<ModuleViseRole> listModule = dbController.getRoleModuleFromTables(getModule,bundleRole);
                // An empty result, such as a role with no mapping rows, ends the run at once
                // through the else branch below.
                if (listModule.size() > 0) {
                    boolean taskStarted = false;
                    for (int i = 0; i < listModule.size(); i++) {
                        ModuleViseRole roleModule = listModule.get(i);
                        // GG, MM and SS roles get the muster roll attendance download when one of
                        // their modules is ALLOC. The MW role gets the measurement book chain for
                        // an MBOOK module. Each matching row starts its own task, and no other
                        // role or module starts anything.
                        if (role_code_plain.equals("GG") ||
                                role_code_plain.equals("MM") ||
                                role_code_plain.equals("SS") ) {

                            if(roleModule.getModule_code().equals("ALLOC")){
                                taskStarted = true;
                                MustrollAttendanceAccessTask mustrollAttendanceAccessTask = new MustrollAttendanceAccessTask();
                                mustrollAttendanceAccessTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
                            }
                        } else {
                            if (role_code_plain.equals("MW")) {
                                if(roleModule.getModule_code().equals("MBOOK")){
                                    taskStarted = true;
                                    new MeasurementBookAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
                                }
                            }
                        }
                    }
                    // When no row matched, nothing else would call downloadedComplete, so it is
                    // called here; otherwise the started chain ends with that call.
                    if (!taskStarted) {
                        downloadedComplete(isReqDataDownloaded);
                    }
                }else{

                      downloadedComplete(isReqDataDownloaded);
                }
            } else {
                // A failed fin year, role or language step skips the role-specific downloads and
                // shows Exit and Retry.
                downloadFailed();
            }
        }
    }
}
