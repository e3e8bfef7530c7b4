/*
 * Downloads muster-roll attendance records for the user's financial year from a server, replaces
 * the local attendance table with them, and shows the outcome on screen. onCreate loads labels,
 * the last stored financial year, credentials and device details, then starts MsrNumberAccessTask
 * if the network is available. The task posts a form with a salted SHA-384 password hash, parses
 * the XML reply and records the outcome in shared fields. Those fields are
 * musterRollAttendanceCheckValidationServer, EncryptMustRollAttValue and mustRollDataCount.
 * callNextActivity reads these fields on the UI thread to pick the message.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.utilities.Utils;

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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Screen activity that has no title bar and runs full screen; it moves to other screens only
 * through its three buttons, because the hardware back key is ignored.
 */
public class DownloadMustRollAttendance extends Activity {

    private TextView tv_homePage;//output
    private TextView tv_nrega;//mgnrega
    private TextView tv_versionName;
    private TextView downloadoutput_screenTextView;
    private LinearLayout linearLayoutTextShow;
    private Button back_btnClick;
    private Button home_btnClick;
    private Button exit_btnClick;
    /**
     * Taken from index 0 of the list returned by getEncrypDetailForHttpRequest and sent as the
     * imeino form field.
     */
    private String IMEINumber;
    private String GlobalUname;
    private String timeStamp;
    private String GlobalPassword;
    private String GlobalK_value_Pair;
    /**
     * Taken from index 1 of the same list and sent as the role form field.
     */
    private String role_code;
    /**
     * Outcome code set in doInBackground and read by callNextActivity: 1 means NREGA data, 2 means
     * an Authentication_xml reply, 3 means an Errors reply and 4 means an exception; it keeps the
     * int default 0 if no tag matched.
     */
    private int musterRollAttendanceCheckValidationServer;
    /**
     * Holds the encrypted payload in case 1 and the text shown to the user in cases 2, 3 and 4, so
     * its meaning depends on the outcome code.
     */
    private String EncryptMustRollAttValue;
    /**
     * Plain XML obtained by decrypting the NREGA response value with mps; it is parsed only in
     * case 1.
     */
    private String DecryptMustRollAttValue;
    private MusterRollAttendanceMaster MusterRollAttendanceMasterMobj;
    private String GlobalBase_url;
    private String m_fin_year;
    private FinYearMaster finYear;
    private GlobalMethods globalMethodAccessObject;
    private Crypto user_encrypt;
    private DBController dbController;
    private Crypto mps;
    private String  ErrorCurrentdate;
    private NregaErrorLog nregaErrorLogObj;
    private ProgressBar spinner;
    private RelativeLayout re;
    /**
     * Label texts read from the database, looked up by their plain names such as "back"; it is
     * filled by fun_accessLabelFromDB before any label is read.
     */
    private HashMap<String, String> dbLabelData=new HashMap<String, String>();
    /**
     * Error entries collected in memory when doInBackground fails.
     */
    private ArrayList<NregaErrorLog> NregaErrorList=new ArrayList<NregaErrorLog>();
    /**
     * Starts as the number of msrdtl nodes, then is reset to the number of records that parsed
     * without error; that second value is the one displayed.
     */
    private int mustRollDataCount=0;
    /**
     * Passed to createDialogBox when no network is available.
     */
    private NregaDownloadData downdata;
    /**
     * Sets up the window and helpers, loads labels and session data, then either shows a
     * no-network dialog or starts the download; the button listeners are attached in both cases.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.downloadoutputscreen);
        //=========Assign=========
        this.user_encrypt = new Crypto("10101");
        // Database access used for labels, financial years, the attendance table and the error-log
        // count.
        this.dbController = new DBController(DownloadMustRollAttendance.this);
        downdata= new NregaDownloadData();
        //=========Call Getview by Id==========
        try{
            // The views must be looked up before fun_AsignLabelsXmlComp writes to them, and labels
            // must be loaded first, so these three calls keep this order.
            fun_getViewById();
            fun_accessLabelFromDB();
            //===== Assign Xml Compontent=============
            fun_AsignLabelsXmlComp();
        }catch(Exception e){
            e.printStackTrace();
        }
        //creating object for automatically global methods access
        globalMethodAccessObject = new GlobalMethods(DownloadMustRollAttendance.this);
        //**** Show Version Name **********
        tv_versionName.setText("Version Number : "+globalMethodAccessObject.getApplicationVersionName());
        //Current Date
        ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        //access finYear from databases
        ArrayList<FinYearMaster> finyearlist;
        // When several years are stored, the loop overwrites finYear each time and keeps the last
        // row; with an empty list m_fin_year stays null and the finyear form field is posted as
        // null.
        finyearlist= dbController.getfinYearMasterData();
        if(finyearlist.size() > 0){
            for(int nregaFR = 0; nregaFR < finyearlist.size(); nregaFR++){
                finYear= finyearlist.get(nregaFR);
                m_fin_year=finYear.getFinYear();
            }
        }
        //accessing global data
        try {
            // The application object is cast to GlobalClass to read the logged-in user's name,
            // password and key pair; any failure here is only printed and later steps see null
            // fields.
            GlobalClass gc = (GlobalClass)getApplicationContext();
            GlobalUname=gc.getUname();
            GlobalPassword=gc.getPassword_db();
            GlobalK_value_Pair=gc.getK_valuePair();
            SharedPreferences settings = getSharedPreferences("data", 0);
            GlobalBase_url = settings.getString("url", null);

            // Built from the session key pair and used later to decrypt the server's NREGA
            // response value.
            this.mps = new Crypto(GlobalK_value_Pair);
            // The list is read by position: element 0 is the IMEI and element 1 is the role code.
            ArrayList<String> imeidata = globalMethodAccessObject.getEncrypDetailForHttpRequest(false, GlobalUname);
            if(imeidata != null && imeidata.size() > 0)
            {
                IMEINumber = imeidata.get(0);
                role_code = imeidata.get(1);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        // The progress layout is inflated only when the task runs, so callNextActivity, which uses
        // that layout, is reached only through the task.
        if (!globalMethodAccessObject.isNetworkAvailable()) {
            globalMethodAccessObject.createDialogBox(downdata);
        }else {
            MsrNumberAccessTask msrNTask = new MsrNumberAccessTask();
            msrNTask.execute("PARAMS");
        }

        // Back opens the download menu screen and finishes this one, so it is not left on the
        // stack.
        back_btnClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent finddemand = new Intent(DownloadMustRollAttendance.this,NregaDownloadData.class);
                startActivity(finddemand);
                finish();

            }
        });
        // Home returns to the home page and likewise finishes this activity.
        home_btnClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent finddemand = new Intent(DownloadMustRollAttendance.this,
                        NregaHomePage.class);
                startActivity(finddemand);
                finish();
            }
        });
        //--------------Showing logout alert messsage-----------
        exit_btnClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Exit shows the shared logout confirmation dialog rather than closing directly.
                globalMethodAccessObject.showCustomDialog();
            }
        });
    }

    //========= Initializing XML Component=============================================
    private void fun_getViewById(){
        // Binds the views from downloadoutputscreen; every later use of these fields depends on
        // this having run.
        downloadoutput_screenTextView = (TextView)findViewById(R.id.DownloadOutputScreenTextViewId);
        exit_btnClick = (Button)findViewById(R.id.logoutid);
        linearLayoutTextShow = (LinearLayout)findViewById(R.id.ShowDownloadText);
        back_btnClick = (Button)findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
        home_btnClick = (Button)findViewById(R.id.HOME_WORK_DEMAND);
        tv_homePage = (TextView)findViewById(R.id.outputid);
        tv_nrega = (TextView)findViewById(R.id.MgnregaTextid);
        tv_versionName = (TextView) findViewById(R.id.tv_downallversionNumber);
    }

    //==================User Define
    // Static TextView, EditView, RadioButton , Checkbox Data==========================================================================================================
    private void fun_AsignLabelsXmlComp()
    {
        // Missing keys in dbLabelData return null, so a label absent from the database leaves its
        // view without text.
        tv_nrega.setText(dbLabelData.get("mgnrega"));
        tv_homePage.setText(dbLabelData.get("output"));
        back_btnClick.setText(dbLabelData.get("back"));

        tv_homePage = (TextView)findViewById(R.id.outputid);
        tv_nrega = (TextView)findViewById(R.id.MgnregaTextid);
    }

    // access labels.xml data from data base to fill-in textview, button and edittext in design
    private void fun_accessLabelFromDB()
    {
        // Builds a quoted, comma-separated list of encrypted label keys, for example 'x','y',
        // which getLabels receives as one string; the same Crypto key must be used here as when
        // the labels were stored.
        String  labelname="'"+user_encrypt.encrypt("mgnrega")+"',"+
                "'"+user_encrypt.encrypt("output")+"',"+
                "'"+user_encrypt.encrypt("back")+"',"+
                "'"+user_encrypt.encrypt("musterrollattdatadowncompletely")+"',"+
                "'"+user_encrypt.encrypt("checkyourinternetconnection")+"',"+
                "'"+user_encrypt.encrypt("yes")+"',"+
                "'"+user_encrypt.encrypt("connectivityproblem")+"',"+
                "'"+user_encrypt.encrypt("connectionerrormustroll")+"',"+
                "'"+user_encrypt.encrypt("authfailuremustRoll")+"',"+
                "'"+user_encrypt.encrypt("mustrollnotaval4entry")+"'";
        // Replaces the empty map created at field initialisation; callNextActivity later reads
        // "musterrollattdatadowncompletely" from this map.
        dbLabelData=dbController.getLabels(labelname);
    }

    /**
     * Left empty so the hardware back key does nothing while a download may be running.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Runs the download off the UI thread and hands results back through activity fields, since
     * doInBackground returns null.
     */
    private class MsrNumberAccessTask extends AsyncTask<String, Void, String>{

        /**
         * Collects the parsed records; it is re-created when an NREGA response arrives, so only
         * records from this reply are inserted.
         */
        ArrayList<MusterRollAttendanceMaster> MusterRollAttendanceMasterList = new ArrayList<MusterRollAttendanceMaster>();

        /**
         * Runs on the UI thread before the download: it inflates the progress layout into
         * mbSplashid and keeps the resulting layout in re for callNextActivity to hide.
         */
        @Override
        protected void onPreExecute() {
            LinearLayout lm = (LinearLayout) findViewById(R.id.mbSplashid);
            getLayoutInflater().inflate(R.layout.downloadingprogressbar, lm);
            re = (RelativeLayout) findViewById(R.id.loadingLayout);
            re.setVisibility(View.VISIBLE);
            spinner = (ProgressBar) findViewById(R.id.progressBar1);
            // 0xFFFF0000 is opaque red in ARGB, multiplied into the spinner drawable to tint it.
            spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
        }

        /**
         * Posts the request, parses the reply and sets the outcome code; any exception anywhere
         * inside the outer try, including a user name shorter than two characters, ends in outcome
         * 4.
         */
        @Override
        protected String doInBackground(String... dataValue) {

            List<NameValuePair > nValuePairs;
            try {
                // The endpoint is chosen from the first two characters of the user name and the
                // "download" service type.
                String urlFinalGet=Utils.getURL(GlobalUname.substring(0,2),"download");
                HttpParams httpParams = new BasicHttpParams();
                // Sets the socket read timeout to 120000 ms, which is two minutes without data
                // before the request fails.
                HttpConnectionParams.setSoTimeout(httpParams, 120000);
                HttpClient client = new DefaultHttpClient(httpParams);
                HttpPost post= new HttpPost(urlFinalGet);
                nValuePairs = new ArrayList<NameValuePair>();

                nValuePairs.add(new BasicNameValuePair("Uname",GlobalUname));
                nValuePairs.add(new BasicNameValuePair("finyear",m_fin_year));
                timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
                // The password is concatenated with the login salt and hashed to 96 hex
                // characters; the same salt is also sent as saltvalue so the two sides can match.
                nValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
                nValuePairs.add(new BasicNameValuePair("imeino",IMEINumber));
                nValuePairs.add(new BasicNameValuePair("role",role_code));
                nValuePairs.add(new BasicNameValuePair("saltvalue",NregaLoginPageReg.str_random));
                post.setEntity(new UrlEncodedFormEntity(nValuePairs, "UTF-8"));
                HttpResponse response2 = client.execute(post);
                // Lines are appended without separators, so the XML is rebuilt as a single line;
                // this is fine for parsing because line breaks between tags are not needed.
                BufferedReader in = new BufferedReader(new InputStreamReader(response2.getEntity().getContent()),2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
                String final_xml=sb.toString();

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded when the server reply is parsed.
                factory.setExpandEntityReferences(false);
                DocumentBuilder Docu = factory.newDocumentBuilder();
                factory.setValidating(true);
                InputSource is = new InputSource( new StringReader( final_xml ) );

                org.w3c.dom.Document doc = Docu.parse( is );
                doc.getDocumentElement().normalize();
                //if Auth_pass is true
                NodeList Authentication = doc.getElementsByTagName("NREGA");
                // The three tag checks run in this order and each overwrites the outcome code, so
                // if a reply held both NREGA and Errors, the final code would be 3.
                for(int i=0; i<Authentication.getLength(); i++)
                {
                    musterRollAttendanceCheckValidationServer = 1;
                    //Authentication
                    Element Authenticationobj = (Element) Authentication.item(i);
                    // Takes the value attribute of the first response child; a missing response
                    // element makes this a null dereference and sends control to the outer catch.
                    Authenticationobj = (Element) Authenticationobj.getElementsByTagName("response").item(0);
                    EncryptMustRollAttValue = Authenticationobj.getAttribute("value");
                    // Only this branch decrypts; the other two branches keep the attribute as it
                    // arrived and later display it directly.
                    DecryptMustRollAttValue = mps.decrypt(EncryptMustRollAttValue);
                }

                //if Err is true
                NodeList Err_msg = doc.getElementsByTagName("Authentication_xml");
                for(int i=0; i<Err_msg.getLength(); i++){

                    // Outcome 2: the server's authentication message is kept in
                    // EncryptMustRollAttValue for display.
                    musterRollAttendanceCheckValidationServer=2;
                    //error message
                    Element Errobj = (Element) Err_msg.item(i);
                    Errobj = (Element) Errobj.getElementsByTagName("response").item(0);
                    EncryptMustRollAttValue = Errobj.getAttribute("value");
                }

                //if Err is true for invalid msr no err msg
                NodeList Err_msg1 = doc.getElementsByTagName("Errors");
                for(int i=0; i<Err_msg1.getLength(); i++){

                    // Outcome 3: the server's error message, such as for an invalid muster roll,
                    // is kept for display.
                    musterRollAttendanceCheckValidationServer = 3;
                    //error message
                    Element Errobj1 = (Element) Err_msg1.item(i);
                    Errobj1 = (Element) Errobj1.getElementsByTagName("response").item(0);
                    EncryptMustRollAttValue = Errobj1.getAttribute("value");
                }

                // Only a successful NREGA reply touches the database; outcomes 2 to 4 leave the
                // stored attendance table unchanged.
                if (musterRollAttendanceCheckValidationServer == 1) {

                    MusterRollAttendanceMasterList = new ArrayList<MusterRollAttendanceMaster>();
                    DocumentBuilderFactory factory1 = DocumentBuilderFactory.newInstance();
                    factory1.setExpandEntityReferences(false);
                    DocumentBuilder Docu1 = factory1.newDocumentBuilder();
                    factory1.setValidating(true);
                    // The decrypted text is itself an XML document and is parsed with a second
                    // builder.
                    InputSource is1 = new InputSource(new StringReader(DecryptMustRollAttValue));

                    org.w3c.dom.Document doc1 = Docu1.parse(is1);
                    doc1.getDocumentElement().normalize();

                    NodeList MusterRollNumberNode = doc1.getElementsByTagName("msrdtl");
                    // Each msrdtl element becomes one MusterRollAttendanceMaster record.
                    mustRollDataCount=MusterRollNumberNode.getLength();

                    for(int j=0; j<mustRollDataCount; j++){

                        // The try is per record, so one bad record is skipped and the rest still
                        // load; for example, if 10 msrdtl nodes arrive and 2 lack a tag, 8 are
                        // stored.
                        try {

                            MusterRollAttendanceMasterMobj= new MusterRollAttendanceMaster();

                            Element musterrollobj = (Element) MusterRollNumberNode.item(j);
                            // For each field, a tag with child nodes gives the trimmed value of
                            // its first child, while an empty tag gives ""; a missing tag makes
                            // item(0) null and fails the record.
                            int textcount = 0;
                            //Block_code
                            Element  Block_code = (Element) musterrollobj.getElementsByTagName("Block_code").item(0);
                            // Only the first child node is read, so text split across several
                            // child nodes would keep only its first part.
                            textcount = Block_code.getChildNodes().getLength();
                            if (textcount > 0) {

                                String Block_codeValue = Block_code.getChildNodes().item(0).getNodeValue();
                                Block_codeValue = Block_codeValue.trim();
                                MusterRollAttendanceMasterMobj.setMustRollBlock_code(Block_codeValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollBlock_code("");
                            }

                            //work_code
                            Element  work_code = (Element) musterrollobj.getElementsByTagName("work_code").item(0);
                            textcount = work_code.getChildNodes().getLength();
                            if (textcount > 0) {

                                String work_codeValue = work_code.getChildNodes().item(0).getNodeValue();
                                work_codeValue =work_codeValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRollWork_Code(work_codeValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollWork_Code("");
                            }

                            //Panchayat_code
                            Element  Panchayat_code = (Element) musterrollobj.getElementsByTagName("Panchayat_code").item(0);
                            textcount = Panchayat_code.getChildNodes().getLength();
                            if (textcount > 0) {

                                String Panchayat_codeValue = Panchayat_code.getChildNodes().item(0).getNodeValue();
                                Panchayat_codeValue =Panchayat_codeValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRollPanchayat_code(Panchayat_codeValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollPanchayat_code("");
                            }

                            //msr_number
                            Element  msr_number = (Element) musterrollobj.getElementsByTagName("MSR_No").item(0);
                            textcount = msr_number.getChildNodes().getLength();
                            if (textcount > 0) {

                                String msr_numberValue = msr_number.getChildNodes().item(0).getNodeValue();
                                msr_numberValue =msr_numberValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRollMsr_No(msr_numberValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollMsr_No("");
                            }

                            //dt_from
                            Element  dt_from = (Element) musterrollobj.getElementsByTagName("Dt_From").item(0);
                            textcount = dt_from.getChildNodes().getLength();
                            if (textcount > 0) {

                                String dt_fromValue = dt_from.getChildNodes().item(0).getNodeValue();
                                dt_fromValue =dt_fromValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRolldt_from(dt_fromValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRolldt_from("");
                            }

                            //dt_to
                            Element  dt_to = (Element) musterrollobj.getElementsByTagName("dt_to").item(0);
                            textcount = dt_to.getChildNodes().getLength();
                            if (textcount > 0) {

                                String dt_toValue = dt_to.getChildNodes().item(0).getNodeValue();
                                dt_toValue =dt_toValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRolldt_to(dt_toValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRolldt_to("");
                            }

                            //reg_no
                            Element  reg_no = (Element) musterrollobj.getElementsByTagName("reg_no").item(0);
                            textcount = reg_no.getChildNodes().getLength();
                            if (textcount > 0) {

                                String reg_noValue = reg_no.getChildNodes().item(0).getNodeValue();
                                reg_noValue =reg_noValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRollreg_no(reg_noValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollreg_no("");
                            }

                            //Applicant_no
                            Element  Applicant_no = (Element) musterrollobj.getElementsByTagName("Applicant_no").item(0);
                            textcount = Applicant_no.getChildNodes().getLength();
                            if (textcount > 0) {

                                String Applicant_noValue = Applicant_no.getChildNodes().item(0).getNodeValue();
                                Applicant_noValue =Applicant_noValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRollApplicant_no(Applicant_noValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollApplicant_no("");
                            }

                            //Applicant_Name
                            Element  Applicant_name = (Element) musterrollobj.getElementsByTagName("Applicant_Name").item(0);
                            textcount = Applicant_name.getChildNodes().getLength();
                            if (textcount > 0) {

                                String Applicant_nameValue = Applicant_name.getChildNodes().item(0).getNodeValue();
                                Applicant_nameValue =Applicant_nameValue.trim();
                                MusterRollAttendanceMasterMobj.setMustRollApplicant_name(Applicant_nameValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollApplicant_name("");
                            }

                            //Att_date
                            Element  Att_date = (Element) musterrollobj.getElementsByTagName("Att_date").item(0);
                            textcount = Att_date.getChildNodes().getLength();
                            if (textcount > 0) {

                                String Att_dateValue = Att_date.getChildNodes().item(0).getNodeValue();
                                Att_dateValue =Att_dateValue .trim();
                                // Unlike the other fields, the attendance date is passed through
                                // convertServerDateFormat before it is stored.
                                MusterRollAttendanceMasterMobj.setMustRollAtt_date(NregaLoginPageRegSplash.convertServerDateFormat(Att_dateValue));
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRollAtt_date("");
                            }

                            //dayno
                            Element  dayno = (Element) musterrollobj.getElementsByTagName("dayno").item(0);
                            textcount = dayno.getChildNodes().getLength();
                            if (textcount > 0) {

                                String daynoValue = dayno.getChildNodes().item(0).getNodeValue();
                                daynoValue =daynoValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRolldayno(daynoValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRolldayno("");
                            }

                            //dayatt
                            Element  dayatt = (Element) musterrollobj.getElementsByTagName("dayatt").item(0);
                            textcount = dayatt.getChildNodes().getLength();
                            if (textcount > 0) {

                                String dayattValue = dayatt.getChildNodes().item(0).getNodeValue();
                                dayattValue =dayattValue .trim();
                                MusterRollAttendanceMasterMobj.setMustRolldayatt(dayattValue);
                            } else {
                                MusterRollAttendanceMasterMobj.setMustRolldayatt("");
                            }

                            // A new object is created on every pass, so each list entry is a
                            // separate record even though the same field holds it.
                            MusterRollAttendanceMasterList.add(MusterRollAttendanceMasterMobj);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Records this code for a skipped record, but in outcome 1
                            // callNextActivity shows the label and count, not this text.
                            EncryptMustRollAttValue=" Error Code : C_M14003 ";
                        }
                    }

                    // The displayed count is set to the records actually parsed, not the number of
                    // nodes received.
                    mustRollDataCount=MusterRollAttendanceMasterList.size();
                    //truncate tables from data base
                    dbController.deleteTableFromDataBase("nregaMusterRollAttendanceMaster");
                    // The table is cleared just before this insert, so it ends up holding exactly
                    // this reply's records; a reply with zero msrdtl nodes leaves it empty.
                    dbController.insertMusterRollAttendanceMasterData(MusterRollAttendanceMasterList);
                }

            }catch(Exception e)
            {
                e.printStackTrace();
                // Any exception becomes outcome 4 and its text is shown to the user by
                // callNextActivity.
                musterRollAttendanceCheckValidationServer=4;
                EncryptMustRollAttValue=e.toString();
                // The entry is stamped with the MM/dd/yyyy date taken in onCreate and names this
                // module and method.
                nregaErrorLogObj= new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("DownloadMustRollAttendance");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("MsrNumberAccessTask="+e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            // Results travel through the activity fields instead; AsyncTask makes writes done here
            // visible to onPostExecute.
            return null;
        }
        /**
         * Runs on the UI thread after doInBackground: if the error-log table has any rows it
         * builds an ErrorLogXmlFormat for this activity, then updates the screen.
         */
        @Override
        protected void onPostExecute (String result1){

            //*************************  Error generated ***********************************
            int chkErrorLog = dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");
            // count(*) returns 0 for an empty table, so the error-log helper is built only when at
            // least one row exists.
            if(chkErrorLog != 0)
            {
                ErrorLogXmlFormat errorLog= new ErrorLogXmlFormat(DownloadMustRollAttendance.this);
            }

            // Passes the parsed-record count, which is used only for outcome 1.
            callNextActivity(mustRollDataCount);

        }
    }

    /**
     * Hides the progress layout set in onPreExecute, shows the text area and chooses the message
     * from the outcome code.
     */
    public void callNextActivity(int datacount)
    {

        re.setVisibility(View.INVISIBLE);
        linearLayoutTextShow.setVisibility(View.VISIBLE);
        // Example for outcome 1 with 8 records: a newline, the completed-download label, then
        // "Data Count = 8" on its own line.
        if(musterRollAttendanceCheckValidationServer == 1)
        {
            downloadoutput_screenTextView.setText("\n" +dbLabelData.get("musterrollattdatadowncompletely") + "\nData Count = " + String.valueOf(datacount));
        }
        else if(musterRollAttendanceCheckValidationServer == 2)
        {
            // Outcomes 2 and 3 show the server text as it arrived; outcome 3 adds a leading
            // newline.
            downloadoutput_screenTextView.setText("" +
                    EncryptMustRollAttValue);
        }
        else if(musterRollAttendanceCheckValidationServer == 3)
        {
            downloadoutput_screenTextView.setText("\n" +
                    EncryptMustRollAttValue);
        }
        else
        {
            // Covers outcome 4, which shows the exception text, and outcome 0, where no known tag
            // was found.
            downloadoutput_screenTextView.setText("" +
                    EncryptMustRollAttValue);
        }
    }

    //Encrypt Password
    private String getEncryptedPasword(String message_digest) {

        // The password sent to the server is the SHA-384 digest of its input, encoded as lowercase
        // hex.
        return generateSHA384Hash(message_digest);
    }
    /**
     * Hashes the string's bytes in the platform default charset and returns 96 lowercase hex
     * characters; a missing algorithm shows a toast and throws.
     */
    public String generateSHA384Hash(String requiredString) {
        String hashString = null;
        try {
            MessageDigest msgDigestObj = MessageDigest.getInstance("SHA-384");
            byte[] hash = msgDigestObj.digest(requiredString.getBytes());
            // Signum 1 makes the 48-byte digest read as a non-negative number, so no minus sign
            // can appear.
            BigInteger number = new BigInteger(1, hash);
            StringBuilder hexString = new StringBuilder(number.toString(16));

            // Pad with leading zeros
            while (hexString.length() < 96) {
                // toString(16) drops leading zero digits; for a digest starting 00 0a, the hex is
                // 93 characters long, so three zeros are added back to reach the fixed 96.
                hexString.insert(0, '0');
            }
            hashString = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // The failure is reported to the user and then re-thrown unchecked, so callers never
            // receive a null hash.
            Toast.makeText(getApplicationContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }
        return hashString;
    }

    /**
     * Works the same way as the SHA-384 method, but for a 64-byte SHA-512 digest, giving 128 hex
     * characters.
     */
    public String generateSHA512Hash(String requiredString) {
        String hashString = null;
        try {
            MessageDigest msgDigestObj = MessageDigest.getInstance("SHA-512");
            byte[] hash = msgDigestObj.digest(requiredString.getBytes());
            BigInteger number = new BigInteger(1, hash);
            StringBuilder hexString = new StringBuilder(number.toString(16));

            // Pad with leading zeros
            while (hexString.length() < 128)
            {
                // Pads to 128 characters, which is two hex digits for each of the 64 digest bytes.
                hexString.insert(0, '0');
            }
            hashString = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getApplicationContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }
        return hashString;
    }
}
