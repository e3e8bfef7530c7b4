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

/**
 * The SimpleDateFormat patterns here use the device default locale.
 */
@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity {
    private String GlobalUname, GlobalPassword, GlobalBase_url, role_code_plain, role_code, IMEINumber, ErrorCurrentdate, finyearValue;
    private Crypto user_encrypt, mps;
    private final int MAX_STR_LEN = 500000;
    private GlobalMethods globalMethodAccessObject;
    private Toolbar toolbar;
    private NregaErrorLog nregaErrorLogObj;
    private DBController dbController;
    private String errorMsg;
    private String decryptValue, encryptValue;
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
    private Button proceedButton, exitApp, btnRetry;
    private LinearLayout progressLayout;
    private TextView subTitle, logDescription;
    private int mappedroles, role, serviceDataCount;
    private int serverValidations = 0;
    private ListView contentList;
    private CustomDwnldScrAdapter adapter;
    private List<ListModels> downloadedContent = new ArrayList<ListModels>();
    String stage1_status = "", stage2_status = "";

    /**
     * The back key is ignored, so the screen is left only through Proceed or Exit.
     */
    @Override
    public void onBackPressed() {
    }

    private boolean isReqDataDownloaded = true;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.data_downloading_screen);
        globalMethodAccessObject = new GlobalMethods(this);
        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());
        dbController = new DBController(NregaLoginPageRegSplash.this);
        NregaErrorList.clear();

        try {

            initializeViews();
            fun_accessLabelFromDB();
        } catch (Exception e) {
            String msg = e.getMessage();
        }

        // ToolBar
        setSupportActionBar(toolbar);
        // The date is built with the same MM/dd/yyyy pattern that convertServerDateFormat expects
        // as input.
        ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        // Exceptions while reading the session values are caught, so any value not yet read stays
        // null.
        try {
            GlobalClass global = (GlobalClass) getApplicationContext();
            GlobalUname = global.getUname();
            GlobalPassword = global.getPassword_db();
            String getKey = global.getK_valuePair();
            role_code_plain = global.getRole_code();

            mps = new Crypto(getKey);

            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            GlobalBase_url = pref.getString("url", null);
            ArrayList<String> requestEncrypDetail = globalMethodAccessObject.getEncrypDetailForHttpRequest(false, GlobalUname);

            // Index 0 is taken as IMEINumber and index 1 as role_code. A null or empty list leaves
            // both null.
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
        // A stored true skips the download and goes straight to the next activity. A missing key
        // counts as false and starts a download.
        boolean isReqDataDownl = pref.getBoolean(GlobalMethods.isRequiredDataDownloaded, false);
        if (isReqDataDownl) {
            callNextActivity();
        } else {
            startDataDownloading();
        }
    }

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
        // Proceed stays visible but disabled until downloadedComplete enables it.
        proceedButton.setEnabled(false);

        // Reset for every run, including retries, before the first task starts.
        isReqDataDownloaded = true;

        // Task to make : 1 -> Check Params
        new FinYearAccessTask().execute(new String[]{"PARAMS"});
    }


    private void initializeViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(getResources().getString(R.string.downloadingdata));
        subTitle = (TextView) findViewById(R.id.subject);
        logDescription = (TextView) findViewById(R.id.logContent);
        logDescription.setMovementMethod(new ScrollingMovementMethod());
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        proceedButton = (Button) findViewById(R.id.btnProceed);
        proceedButton.setEnabled(false);
        exitApp = (Button) findViewById(R.id.exitApp);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        contentList = (ListView) findViewById(R.id.contentList);
    }

    private void appendLogMessage(String msg) {
        if (logDescription != null) {
            logDescription.append(msg + "\n -------- \n");
            // Scroll to bottom automatically
            final Layout layout = logDescription.getLayout();
            // getLayout() is null until the view has been laid out once. The text is still
            // appended, but no scroll happens.
            if (layout != null) {
                // Distance from the visible bottom edge to the bottom of the last line. With a
                // line bottom of 900, scrollY 200 and height 500, the view scrolls down by 200.
                // Zero or less means the last line is already visible.
                int scrollDelta = layout.getLineBottom(logDescription.getLineCount() - 1) - logDescription.getScrollY() - logDescription.getHeight();
                if (scrollDelta > 0) {
                    logDescription.scrollBy(0, scrollDelta);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the helper and the Crypto instance with the key read now, replacing the ones
        // from onCreate.
        globalMethodAccessObject = new GlobalMethods(this);
        user_encrypt = new Crypto((globalMethodAccessObject.getEncryptkey()));
    }


    /**
     * Swaps the progress view for the Exit and Retry buttons and clears the stored financial-year,
     * role and language data through the controller.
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
        // The last entry has no trailing comma, so the string is a complete comma-separated list
        // of quoted values.
        msg += "'" + user_encrypt.encrypt("mbdatanotaval4entry") + "'";
    }

    public void callNextActivity() {
        Intent i = new Intent(NregaLoginPageRegSplash.this, ApplicationTutor.class);
        startActivity(i);
        finish();
    }

    private void downloadedComplete(boolean status) {
        // The collected error entries are written before the UI changes, whatever the status.
        dbController.insertErrorLogMasterData(NregaErrorList);
        setTitle("Data Status");
        appendLogMessage("Task finished");
        if (status) {
            subTitle.setText(getResources().getString(R.string.dDownloaded));
        } else {
            subTitle.setText(getResources().getString(R.string.retrymsg));
        }
        progressLayout.setVisibility(View.GONE);
        // Proceed is enabled whether the run succeeded or not. Only the subtitle text differs.
        proceedButton.setEnabled(true);
    }

    /**
     * Returns the SHA-384 hex digest of the input. Nothing is encrypted here.
     */
    private String getEncryptedPasword(String pswd) {
        String toEncrypt = generateSHA384Hash(pswd);
        return toEncrypt;
    }

    public String generateSHA384Hash(String text) {

        String result = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-384");
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getApplicationContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();

            throw new RuntimeException(e);
        }
        // getBytes() uses the platform default charset, so the same text can hash differently
        // where that charset differs.
        byte[] bytes = md.digest(text.getBytes());
        // Signum 1 makes the digest read as a positive number, so the hex text never carries a
        // minus sign.
        BigInteger bigInt = new BigInteger(1, bytes);
        result = bigInt.toString(16);
        // BigInteger.toString(16) drops leading zero digits, so pad back to the full 96 hex
        // characters of a 48-byte SHA-384 digest. If the first byte is 0x0a, the raw string has 95
        // characters and gains one "0".
        while (result.length() < 96) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Turns month/day/year text into year-month-day. Input that does not parse is returned
     * unchanged rather than failing.
     */
    private String convertServerDateFormat(String date) {
        try {
            // A new formatter is built on each call, because SimpleDateFormat instances keep
            // mutable state.
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
            Date dateOld = fmt.parse(date);
            SimpleDateFormat fmtNew = new SimpleDateFormat("yyyy-MM-dd");
            return fmtNew.format(dateOld);
        } catch (Exception e) {
            return date;
        }
    }
}
