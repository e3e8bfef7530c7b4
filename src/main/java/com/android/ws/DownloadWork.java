/*
 * Downloads the user's work list from the server in a background task, stores it in the local
 * database, and shows the result on the same screen. onCreate loads label texts from the database
 * and reads the session user, password key and device and role values. It then either shows a
 * no-network dialog or starts WorkAccessTask. The task posts a form, parses the XML reply, and
 * records in workCheckValidationServer which kind of reply arrived, keeping its text in
 * EncryptWorkValue. onPostExecute then calls callNextActivity, which reads those shared fields to
 * choose the message.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.android.ws.domain.WorkMaster;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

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

@SuppressLint("SimpleDateFormat") public class DownloadWork extends Activity
{

    private GlobalMethods globalMethodAccessObject;
    private String role_code;
    private TextView tv_versionName;
    /**
     * Outcome of the download: 0 until set, 1 for an NREGA reply, 2 for Authentication_xml, 3 for
     * Errors, 4 when doInBackground threw. The three parsing loops run in that order, so a later
     * element type overwrites an earlier one.
     */
    private int workCheckValidationServer;
    private ProgressBar spinner;
    private RelativeLayout re;
    private Crypto mps;
    private Button exit_btnClick;
    private Button back_btnClick;
    private Button home_btnClick;
    private int serverValidations;
    /**
     * Receives one entry from each failure caught in doInBackground, carrying the date, module,
     * method and exception text.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<>();
    private com.android.ws.core.database.db.DBController dbController;
    private TextView tv_homePage;
    private TextView tv_nrega;
    private String ErrorCurrentdate;
    private NregaErrorLog nregaErrorLogObj;
    private WorkMaster WorkMobj;
    /**
     * First holds the number of Work elements in the decrypted reply, then is replaced by the
     * number actually parsed, so entries that failed are not counted.
     */
    private int workDataCount = 0;
    /**
     * Text shown for outcomes 2, 3 and 4: the raw value attribute of the last response element
     * read, a per-entry error code, or an exception's text.
     */
    private String EncryptWorkValue;
    private String DecryptWorkValue;
    private Crypto user_encrypt;
    private String IMEINumber;
    private LinearLayout linearLayoutTextShow;
    private TextView downloadoutput_screenTextView;
    private DownloadWorkDemandPart downdata;
    private int serviceDataCount = 0;
    private String encryptValue;
    private String decryptValue;
    private String errorMsg;
    private HashMap<String, String> dbLabelData = new HashMap<String, String>();
    private String timeStamp;
    private String GlobalUname;
    private String GlobalPassword;
    private String GlobalK_value_Pair;
    private String GlobalBase_url;
    /**
     * Limit on a single line of the reply, not on the whole body; a longer line aborts the
     * download and ends in outcome 4.
     */
    private final int MAX_STR_LEN=500000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the window flags are set first
        // and the layout is inflated last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.downloadoutputscreen);

        // Cipher used only to encrypt the label names passed to the database lookup in
        // fun_accessLabelFromDB.
        user_encrypt = new Crypto("10101");
        dbController = new com.android.ws.core.database.db.DBController(this);
        downdata = new DownloadWorkDemandPart();

        // Order matters: views are found before labels are assigned, and labels are fetched before
        // assignment. An exception is swallowed so the screen still opens, but the remaining steps
        // of this block are skipped.
        try {
            fun_getViewById();
            fun_accessLabelFromDB();
            fun_AsignLabelsXmlComp();
        } catch (Exception e) {
            e.toString();
        }

        globalMethodAccessObject = new GlobalMethods(this);
        tv_versionName.setText("Version Number : " + globalMethodAccessObject.getApplicationVersionName());
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            // Month/day/year stamp written into any error log entry built later by the task.
            ErrorCurrentdate = dateFormat.format(new Date());

            GlobalClass getUserNmae = (GlobalClass) getApplicationContext();
            GlobalUname = getUserNmae.getUname();
            GlobalPassword = getUserNmae.getPassword_db();
            GlobalK_value_Pair = getUserNmae.getK_valuePair();
            SharedPreferences myPrefs = getSharedPreferences("data", MODE_PRIVATE);

            GlobalBase_url = myPrefs.getString("url", null);
            // Keyed with the session key pair value; decrypts the value attribute of an NREGA
            // reply.
            mps = new Crypto(GlobalK_value_Pair);
            // Index 0 is read as the device number and index 1 as the role code. A null or empty
            // list leaves both null. A list with only one item throws on get(1), which the catch
            // below logs, leaving role_code null.
            ArrayList<String> encrytDetailData1 = globalMethodAccessObject.getEncrypDetailForHttpRequest(false, GlobalUname);
            if (encrytDetailData1 != null && encrytDetailData1.size() > 0) {
                IMEINumber = encrytDetailData1.get(0);
                Log.d("IMEI nO ", IMEINumber);
                role_code = encrytDetailData1.get(1);
                Log.d("Role Code ", role_code);
            }
        } catch (Exception e) {
            Log.e("DownloadWork", "Failed to read user session or create cipher", e);
        }

        // Without a network the task never starts, so the loading view is never created and
        // callNextActivity is not reached.
        if (!globalMethodAccessObject.isNetworkAvailable())//network is unavailable
        {
            globalMethodAccessObject.createDialogBox(downdata);
        } else {
            WorkAccessTask obj = new WorkAccessTask();
            obj.execute(new String[]{"PARAMS"});
        }
        //back button
        back_btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here keeps this result screen off the back stack when returning to the
                // download menu.
                Intent intent = new Intent(DownloadWork.this, DownloadWorkDemandPart.class);
                startActivity(intent);
                finish();
            }
        });
        //home button
        home_btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent screenNext = new Intent(DownloadWork.this, NregaHomePage.class);
                startActivity(screenNext);
                finish();
            }
        });
        //logout button
        exit_btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalMethodAccessObject.showCustomDialog();
            }
        });


    }

    /**
     * Must run before onCreate attaches the button listeners and sets the version text, since
     * those use the fields bound here.
     */
    private void fun_getViewById() {

        linearLayoutTextShow = (LinearLayout) findViewById(R.id.ShowDownloadText);
        downloadoutput_screenTextView = (TextView) findViewById(R.id.DownloadOutputScreenTextViewId);
        exit_btnClick = (Button) findViewById(R.id.logoutid);
        back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
        home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);
        tv_homePage = (TextView) findViewById(R.id.outputid);
        tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
        tv_versionName = (TextView) this.findViewById(R.id.tv_downallversionNumber);

    }

    /**
     * A key missing from dbLabelData yields null, which TextView displays as empty text.
     */
    private void fun_AsignLabelsXmlComp() {
        tv_nrega.setText(dbLabelData.get("mgnrega"));
        tv_homePage.setText(dbLabelData.get("output"));
        back_btnClick.setText(dbLabelData.get("back"));
        tv_homePage = (TextView) findViewById(R.id.outputid);
        tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
    }

    //access the data from the database for Lables
    private void fun_accessLabelFromDB() {
        String str_mrnrega = user_encrypt.encrypt("mgnrega");
        String str_output = user_encrypt.encrypt("output");
        String str_back = user_encrypt.encrypt("back");
        String str_downalllocdata = user_encrypt.encrypt("workdatadowncompletely");
        String str_connectivityproblem = user_encrypt.encrypt("connectivityproblem");
        String str_yes = user_encrypt.encrypt("yes");
        String str_checkyourinternetconnection = user_encrypt.encrypt("checkyourinternetconnection");
        String str_applicantdataloadedsuccessfully = user_encrypt.encrypt("applicantdataloadedsuccessfully");
        String str_wrkdatanitaval4entry = user_encrypt.encrypt("wrkdatanitaval4entry");
        String str_connectionerrorwrkdata = user_encrypt.encrypt("connectionerrorwrkdata");
        String str_authfailurewrkdata = user_encrypt.encrypt("authfailurewrkdata");
        String LableNameResult = "'" + str_mrnrega + "','" + str_output + "','" + str_back + "','" + str_downalllocdata + "',"
                + "'" + str_connectivityproblem + "','" + str_yes + "','" + str_checkyourinternetconnection + "','"
                + str_applicantdataloadedsuccessfully + "','" + str_wrkdatanitaval4entry + "','" + str_connectionerrorwrkdata + "',"
                + "'" + str_authfailurewrkdata + "'";
        dbLabelData = dbController.getLabels(LableNameResult);
    }


    /**
     * Holds the parsed works for this one execution; callNextActivity reports its final size
     * through workDataCount.
     */
    private class WorkAccessTask extends AsyncTask<String, Void, String> {
        ArrayList<WorkMaster> WorkmasterList = new ArrayList<>();

        /**
         * Runs on the UI thread before doInBackground. It inflates the progress layout into the
         * splash container, then binds re and spinner. callNextActivity later hides re, so this
         * must have run first.
         */
        protected void onPreExecute() {
            LinearLayout linear_loading = (LinearLayout) findViewById(R.id.mbSplashid);
            LayoutInflater inflater = DownloadWork.this.getLayoutInflater();
            inflater.inflate(R.layout.downloadingprogressbar, linear_loading);
            re = (RelativeLayout) findViewById(R.id.loadingLayout);
            re.setVisibility(View.VISIBLE);
            spinner = (ProgressBar) findViewById(R.id.progressBar1);
            spinner.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        }


        //downloads the work list from the server and saves it into the local database
        @Override
        protected String doInBackground(String... params) {
            try {
                // 120000 ms is a two-minute read timeout; no connect timeout is set, so the client
                // default applies.
                int timeoutSocket = 120000;
                HttpParams httpParametrs = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParametrs, timeoutSocket);
                HttpClient httpClient;
                httpClient = new DefaultHttpClient(httpParametrs);
                String NREGA_SERVER_URL;
                NREGA_SERVER_URL = NregaLoginPageReg.testingServerUrl + "/offAuth.svc/Worknew";
                HttpPost httpPost = new HttpPost(NREGA_SERVER_URL);
                //creating the request parameters
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                timeStamp = sdf.format(new Date());
                // The password sent is the SHA-384 hex of the login password followed by the
                // random salt. The same salt also travels on its own as saltvalue.
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                //creating an entity for utf-8 and setting its all namevaluepairs to it...
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost);
                String xmlStr;
                // readLine strips line breaks and the lines are joined without them, so the XML is
                // parsed from one continuous string.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder builder = new StringBuilder();
                try {
                    // A single over-long line throws out of the loop. The nested finally blocks
                    // still close the reader and shut down the connection manager, even if close
                    // itself throws.
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        if(line.length() <= MAX_STR_LEN){
                            builder.append(line);
                        }else{
                            throw new Exception("Input String too long");
                        }
                    }
                } finally {
                    try {
                        reader.close();
                    } finally {
                        httpClient.getConnectionManager().shutdown();
                    }
                }
                xmlStr = builder.toString();

                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                // Entity references are not expanded while parsing the server reply.
                factory.setExpandEntityReferences(false);
                DocumentBuilder db = factory.newDocumentBuilder();
                factory.setValidating(true);
                Document doc = db.parse(new InputSource(new StringReader(xmlStr)));
                doc.getDocumentElement().normalize();

                //successful response with the encrypted work data
                NodeList nodeList_NREGA = doc.getElementsByTagName("NREGA");
                for (int temp = 0; temp < nodeList_NREGA.getLength(); temp++)
                {
                    workCheckValidationServer = 1;
                    Node node_return = nodeList_NREGA.item(temp);
                    Element element = (Element) node_return;
                    NodeList authNodeList = element.getElementsByTagName("response");
                    Element authElement = (Element) authNodeList.item(0);
                    Log.d("first attribute", authElement.getAttribute("name"));
                    EncryptWorkValue = authElement.getAttribute("value");
                    DecryptWorkValue = mps.decrypt(EncryptWorkValue);
                    Log.d("second attribute", DecryptWorkValue);
                }
                //authentication response
                NodeList nodeList_NAL = doc.getElementsByTagName("Authentication_xml");
                for (int temp = 0; temp < nodeList_NAL.getLength(); temp++)
                {
                    workCheckValidationServer = 2;
                    Node node_return = nodeList_NAL.item(temp);
                    Element element = (Element) node_return;
                    NodeList authNodeList = element.getElementsByTagName("response");
                    Element authElement = (Element) authNodeList.item(0);
                    Log.d("first attribute", authElement.getAttribute("name"));
                    EncryptWorkValue = authElement.getAttribute("value");
                    Log.d("second attribute", EncryptWorkValue);
                }
                //error response
                NodeList nodeList_Errors = doc.getElementsByTagName("Errors");
                for (int temp = 0; temp < nodeList_Errors.getLength(); temp++)
                {
                    workCheckValidationServer = 3;
                    Node node_return = nodeList_Errors.item(temp);
                    Element element = (Element) node_return;
                    NodeList authNodeList = element.getElementsByTagName("response");
                    Element authElement = (Element) authNodeList.item(0);
                    Log.d("first attribute", authElement.getAttribute("name"));
                    EncryptWorkValue = authElement.getAttribute("value");
                    Log.d("second attribute", EncryptWorkValue);
                }
                // Reached only when the reply had NREGA elements and neither of the other two
                // kinds, because the later loops would have overwritten the outcome with 2 or 3.
                if (workCheckValidationServer == 1) {
                    DocumentBuilderFactory factory1 = DocumentBuilderFactory.newInstance();
                    factory1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = factory1.newDocumentBuilder();
                    InputSource is1 = new InputSource();
                    // The decrypted text is itself an XML document and is parsed a second time.
                    is1.setCharacterStream(new StringReader(DecryptWorkValue));
                    factory1.setValidating(true);
                    Document doc1 = db1.parse(is1);
                    doc1.getDocumentElement().normalize();

                    // Each Work element becomes one WorkMaster built from work_code, work_name and
                    // workstatus; an empty element is stored as "". If a child element is absent,
                    // item(0) returns null and the entry throws. That entry is then skipped, and
                    // the error code is kept for display.
                    NodeList nodeList = doc1.getElementsByTagName("Work");
                    workDataCount = nodeList.getLength();

                    for (int i = 0; i < workDataCount; i++) {
                        try {
                            WorkMobj = new WorkMaster();
                            Node node = nodeList.item(i);
                            Element e2 = (Element) node;
                            //Get work code
                            Element workCode = (Element) e2.getElementsByTagName("work_code").item(0);
                            int workCodeExists = workCode.getChildNodes().getLength();
                            if (workCodeExists > 0) {
                                // Only the first child node's value is used, trimmed of
                                // surrounding whitespace.
                                String stateCode = workCode.getChildNodes().item(0).getNodeValue().trim();
                                Log.d("stateCode", stateCode);
                                WorkMobj.setWWorkcode(stateCode);
                            } else {
                                WorkMobj.setWWorkcode("");
                            }
                            //Get work name
                            Element workName = (Element) e2.getElementsByTagName("work_name").item(0);
                            int workNameExists = workName.getChildNodes().getLength();
                            if (workNameExists > 0) {
                                String stateName = workName.getChildNodes().item(0).getNodeValue().trim();
                                Log.d("stateName", stateName);
                                WorkMobj.setWworkname(stateName);
                            } else {
                                WorkMobj.setWworkname("");
                            }
                            //Get work status
                            Element workstatus = (Element) e2.getElementsByTagName("workstatus").item(0);
                            int workstatusExists = workstatus.getChildNodes().getLength();
                            if (workstatusExists > 0) {
                                String workStatus = workstatus.getChildNodes().item(0).getNodeValue().trim();
                                WorkMobj.setWork_status(workStatus);
                            } else {
                                WorkMobj.setWork_status("");
                            }
                            WorkmasterList.add(WorkMobj);
                            Log.d("locationMaster", WorkmasterList.toString() + WorkMobj.getWworkname());

                        } catch (Exception e) {
                            Log.e("DownloadWork", "Work entry parse failed", e);
                            EncryptWorkValue = "Error Code : C_M16003";
                            errorMsg = EncryptWorkValue;
                        }

                    }

                    // Example: 10 Work elements with 2 lacking work_name gives 8 saved works, a
                    // count of 8, and the error code shown beneath it.
                    workDataCount = WorkmasterList.size();
                    //save the downloaded works into the local database
                    dbController.insertWorkMasterData(WorkmasterList);
                    dbController.insertWorkGeoTagging(WorkmasterList);
                }
            } catch (Exception e) {
                // Any failure in download, parsing, hashing or saving lands here. The exception
                // text becomes the on-screen message, and an error log entry is queued.
                e.printStackTrace();
                workCheckValidationServer = 4;
                EncryptWorkValue = e.toString();
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("DownloadWork");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("WorkAccessTask=" + e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            // The result is passed through fields rather than this return value, which
            // onPostExecute ignores.
            return null;
        }


        @Override
        protected void onPostExecute(String text) {
            // Runs on the UI thread. When the error log table has rows, an ErrorLogXmlFormat is
            // constructed for this activity; the reference is not kept.
            if (dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster") != 0) {
                ErrorLogXmlFormat errorlogxml = new ErrorLogXmlFormat(DownloadWork.this);
            }
            callNextActivity();
        }

        private String getEncryptedPasword(String passwd) {
            String EnpccryptedPwd;
            EnpccryptedPwd = generateSHA384Hash(passwd);
            return EnpccryptedPwd;

        }

        /**
         * The 48-byte digest is read as a positive BigInteger and printed in hex. That drops
         * leading zeros, so the loop pads to 96 digits. For example, a digest starting with byte
         * 0x0A prints 95 digits and gets one "0" prepended. The string's bytes use the platform
         * default charset.
         */
        public String generateSHA384Hash(String input) {
            String SHA_384_algorithmValue="SHA-384";
            try {
                MessageDigest md = MessageDigest.getInstance(SHA_384_algorithmValue);
                byte[] messageDigest = md.digest(input.getBytes());
                BigInteger number = new BigInteger(1, messageDigest);

                String hashtext = number.toString(16);

                while (hashtext.length() < 96) {
                    hashtext = "0" + hashtext;
                }
                return hashtext;
            } catch (NoSuchAlgorithmException e) {
                Toast.makeText(getApplicationContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
                // Rethrown unchecked, so inside doInBackground it is caught by the outer handler
                // and ends in outcome 4.
                throw new RuntimeException(e);
            }

        }

    }

    /**
     * Swaps the loading view for the text area. Outcome 1 shows the "workdatadowncompletely"
     * label, "Data Count = " with the saved count, and any per-entry error code. Every other
     * outcome, including 0, shows EncryptWorkValue.
     */
    public void callNextActivity() {

        re.setVisibility(View.INVISIBLE);
        linearLayoutTextShow.setVisibility(View.VISIBLE);
        if (workCheckValidationServer == 1) {
            downloadoutput_screenTextView.setText("\n" + dbLabelData.get("workdatadowncompletely") + "\nData Count = " + String.valueOf(workDataCount) + (errorMsg != null ? "\n" + errorMsg : ""));
        } else if (workCheckValidationServer == 2) {
            downloadoutput_screenTextView.setText("" + EncryptWorkValue);
        } else if (workCheckValidationServer == 3) {
            downloadoutput_screenTextView.setText("" + EncryptWorkValue);
        } else {
            downloadoutput_screenTextView.setText("" + EncryptWorkValue);
        }
    }

    /**
     * The hardware back key does nothing; leaving this screen goes through the back, home or
     * logout buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
