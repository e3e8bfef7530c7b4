/*
 * Downloads three data sets from the server one after another (registration records, then
 * applicant records, then applicant group records) and stores each in the local database through
 * DBController. Each stage is an AsyncTask that posts a form to the server, parses the XML reply,
 * decrypts the payload with mps, turns the inner XML into domain objects and inserts them.
 * onCreateView starts the registration task. Its onPostExecute starts the applicant task, passing
 * its status and message along, and that task starts the group task in the same way. The group
 * task calls showResult with the combined status and the joined messages. The stages share the
 * fragment's fields: credentials, device and role values, the Crypto instance, the validation
 * codes, the record counts and the running flags that the Cancel button reads.
 */
package com.android.ws.NregaDialogs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.GroupMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.RegistrationMaster;
import com.google.android.gms.internal.zzir;

import encrypt.Crypto;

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
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The dialog owns the whole download chain. Closing it with the action button is the only exit,
 * and which task gets cancelled depends on the running flags.
 */
public class DownloadWorkerDlg extends DialogFragment {
    /**
     * title switches between downloading, success and failed. description gets one line appended
     * per stage while work runs, then showResult replaces all of it with the final message.
     */
    TextView title, description;
    /**
     * Labelled Cancel at first and disabled while a download runs. showResult relabels it OK and
     * enables it, but every click still goes through initiateAction.
     */
    Button btnAction;
    private DBController dbController;
    /**
     * Read from the GlobalClass application object in onCreateView. The applicant and group tasks
     * read GlobalPassword again on their background threads before building their requests.
     */
    private String GlobalUname;
    private String GlobalPassword;
    /**
     * Filled from index 0 of getEncrypDetailForHttpRequest. It stays null when that list is null
     * or empty, and null is then sent as the imeino form value.
     */
    private String IMEINumber;
    /**
     * Task handles are kept as fields so initiateAction can cancel whichever task is still
     * running.
     */
    private RegistrationAccessTask registrationData;
    private ApplicantAccessTask applicanttask;
    /**
     * Collects one NregaErrorLog entry for each stage whose parse or save step throws. The shown
     * code only adds to the list.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<>();
    private NregaErrorLog nregaErrorLogObj;
    /**
     * Set once per dialog from the current day in MM/dd/yyyy form. Every error log entry from this
     * dialog carries that same string.
     */
    private String ErrorCurrentdate;
    private String role_code;
    /**
     * The plain XML produced by mps.decrypt from the registration reply. It is parsed again only
     * when the reply carried an NREGA header.
     */
    private String DecryptRegValue;
    /**
     * Serves two roles: first the raw encrypted value from the reply, then the user-facing message
     * for the registration stage. That message is handed to ApplicantAccessTask and ends up in the
     * final dialog text.
     */
    private String EncryptRegValue;
    private String GlobalBase_url;
    ProgressBar progressBar;
    /**
     * Outcome code for the registration reply: 0 means no known header, 1 an NREGA data block, 2
     * Authentication_xml, 3 Errors, and 4 a record, parse or save failure. The header loops run in
     * that order, so the last header found wins.
     */
    private int regCheckValidationServer = 0;
    /**
     * Outcome code shared by the applicant and group stages, using the same meanings as
     * regCheckValidationServer. The WorkersGroupMaster constructor resets it to 0 so the applicant
     * result does not leak into the group checks.
     */
    private int applicantCheckValidationServer = 0;
    /**
     * Number of JCN elements in the decrypted registration XML. It sets the progress range and is
     * shown in the success message.
     */
    private int workerDetailCount = 0;
    /**
     * Number of APP elements in the applicant payload. The group stage overwrites it with its own
     * APP count.
     */
    private int applicantDataCount = 0;
    /**
     * Created from the application's key-value string. All three stages use its decrypt to unwrap
     * the response value attributes.
     */
    private Crypto mps;
    /**
     * Both flags are read only by initiateAction. isRegAsyncTaskRunning is true from registration
     * onPreExecute until the end of its onPostExecute, and isAppAsyncTaskRunning is set by the
     * applicant and group stages and cleared in showResult.
     */
    private boolean isRegAsyncTaskRunning = false;
    private boolean isAppAsyncTaskRunning = false;

    /**
     * Builds the dialog view, wires the action button, loads credentials and crypto settings, then
     * starts the download chain. Any exception while loading local settings skips the download and
     * shows localDataFailToRead in the dialog.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.downloading_data, container);
        initializeObjects(v);
        // The button reads Cancel until showResult turns it into OK.
        btnAction.setText(getResources().getString(R.string.cancel));

        dbController = new DBController(getActivity());
        GlobalMethods globalMethods = new GlobalMethods(getActivity());

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel any running download and close the dialog
                initiateAction();
            }
        });

        try {
            SimpleDateFormat getCurrentdate = new SimpleDateFormat("MM/dd/yyyy");
            ErrorCurrentdate = getCurrentdate.format(new Date());

            // The cast requires the application object to be a GlobalClass. A ClassCastException
            // here falls into the catch below and shows the local-data failure message.
            GlobalClass aUtils = (GlobalClass) getActivity().getApplicationContext();
            GlobalUname = aUtils.getUname();
            GlobalPassword = aUtils.getPassword_db();
            String getKvaluePair = aUtils.getK_valuePair();
            GlobalBase_url = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getString("url", null);
            mps = new Crypto(getKvaluePair);

            // The returned list holds the IMEI at index 0 and the role code at index 1. Both
            // fields stay null if the list is null or empty.
            ArrayList<String> encrypDetailForHttpRequest = globalMethods.getEncrypDetailForHttpRequest(false, GlobalUname);
            if (encrypDetailForHttpRequest != null && encrypDetailForHttpRequest.size() > 0) {
                IMEINumber = encrypDetailForHttpRequest.get(0);
                role_code = encrypDetailForHttpRequest.get(1);
            }

            // Without network no task is created, so the dialog goes straight to a failed result
            // with an enabled OK button.
            if (!globalMethods.isNetworkAvailable())
                showResult(false, getResources().getString(R.string.networkError));
            else {
                // Only the registration stage is started here; the later stages are started from
                // the onPostExecute of the stage before them.
                registrationData = new RegistrationAccessTask();
                registrationData.execute("PARAMS");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showResult(false, getResources().getString(R.string.localDataFailToRead));
        }
        return v;
    }

    /**
     * Cancels at most one task, preferring registration, and then always dismisses. A cancelled
     * AsyncTask does not run onPostExecute, so cancelling stops the chain before the next stage is
     * created.
     */
    private void initiateAction() {

        if (isRegAsyncTaskRunning) {
            //cancel Registration worker downloading Task
            registrationData.cancel(true);
        } else if (isAppAsyncTaskRunning) {
            //cancel Applicant worker downloading Task
            applicanttask.cancel(true);
        }
        // Runs whether or not anything was cancelled, so after showResult the OK label just closes
        // the dialog.
        dismiss();//close the dialog
    }

    /**
     * Must run before any other method touches the views, since all of them use these fields
     * without null checks.
     */
    private void initializeObjects(View v) {
        title = (TextView) v.findViewById(R.id.dialog_title);
        description = (TextView) v.findViewById(R.id.dialog_description);
        btnAction = (Button) v.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) v.findViewById(R.id.dwnldProgress);
    }

    /**
     * Ends the visible download: sets the title from the status and re-enables the button as OK.
     * It hides the progress bar and replaces the accumulated progress lines with
     * downloadingStatus. It also clears isAppAsyncTaskRunning but leaves isRegAsyncTaskRunning as
     * it was.
     */
    public void showResult(boolean downloadCurrentStatus, String downloadingStatus) {
        if (downloadCurrentStatus) {
            //downloading success
            title.setText(getResources().getString(R.string.success));
        } else {
            //worker downloading failed
            title.setText(getResources().getString(R.string.failed));
        }
        isAppAsyncTaskRunning = false;
        btnAction.setText(getResources().getString(R.string.ok));
        btnAction.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(downloadingStatus);
        Log.d("Dowloading status: ", downloadingStatus);
    }

    /**
     * Both request-building stages call this with the password and the random salt joined into one
     * string. The server receives the hash, not the input.
     */
    private String getEncryptedPasword(String rawPassword) {
        return generateSHA384Hash(rawPassword);
    }

    /**
     * Hashes the text's bytes in the platform default charset with SHA-384 and returns 96
     * lowercase hex characters. On NoSuchAlgorithmException it shows a toast and rethrows as
     * RuntimeException.
     */
    public String generateSHA384Hash(String password) {
        String encryptedPassword = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-384");
            byte[] bytes = messageDigest.digest(password.getBytes());
            // Signum 1 makes the 48 digest bytes read as a positive number, so a high first bit
            // does not produce a minus sign in the hex text.
            BigInteger bigInt = new BigInteger(1, bytes);
            encryptedPassword = bigInt.toString(16);
            // BigInteger.toString drops leading zeros. For example, a digest starting with bytes
            // 00 0a prints as "a…", so three zeros are put back to reach 96 characters (48 bytes ×
            // 2).
            while (encryptedPassword.length() < 96) {
                encryptedPassword = "0" + encryptedPassword;
            }
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
        return encryptedPassword;
    }

    //private class starts from here
    private class RegistrationAccessTask extends AsyncTask<String, Void, String> {
        /**
         * Stays null when the request throws, and that null is what onPostExecute receives.
         */
        private String getResponseString = null;
        private ArrayList<RegistrationMaster> RegistrationmasterList = new ArrayList<>();
        /**
         * True only when an NREGA header was read and no later Authentication_xml or Errors header
         * or outer exception reset it.
         */
        boolean regAccessTaskStatus = false;
        /**
         * Set to false only by a network or read exception in doInBackground. It makes
         * onPostExecute skip all parsing.
         */
        boolean isDownloadSuccess = true;


        /**
         * Runs on the UI thread before doInBackground. It marks the stage as running so
         * initiateAction cancels this task and shows an indeterminate spinner.
         */
        @Override
        protected void onPreExecute() {
            isRegAsyncTaskRunning = true;
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            // The button stays disabled for the whole chain; only showResult enables it again.
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.downloadingReg));

        }

        /**
         * Runs off the UI thread and returns the whole response body as one string. Any exception,
         * including a timeout or the rethrow from generateSHA384Hash, makes it return null and
         * records errorInDownload as the stage message.
         */
        protected String doInBackground(String... args) {

            try {
                HttpParams httpParameters = new BasicHttpParams();
                // Connection setup and each socket read are limited to 30 seconds. Going past
                // either limit throws and is handled by the catch below.
                int timeoutConnection = 30 * 1000;//30 sec.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 30 * 1000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                // The target is the login page's static server URL plus the registration API path
                // from GlobalMethods.
                String postReceiverUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.registrationAccessApi;
                // create HttpPost
                HttpPost httpPost = new HttpPost(postReceiverUrl);

                List<NameValuePair> urlParametersregistrationAccess = new ArrayList<NameValuePair>();
                urlParametersregistrationAccess.add(new BasicNameValuePair("Uname", GlobalUname));
                // The hash input is the user password followed by the random salt, and the same
                // salt is also sent on its own as saltvalue.
                urlParametersregistrationAccess.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                urlParametersregistrationAccess.add(new BasicNameValuePair("imeino", IMEINumber));
                urlParametersregistrationAccess.add(new BasicNameValuePair("role", role_code));
                urlParametersregistrationAccess.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                // The pairs are sent as an application/x-www-form-urlencoded body in UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(urlParametersregistrationAccess, HTTP.UTF_8));
                // The Runnable only changes the title text to the downloading string.
                zzir.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title.setText(getResources().getString(R.string.downloading));
                    }
                });
                HttpResponse response = httpClient.execute(httpPost);
                // readLine strips line breaks, so a multi-line XML reply is joined into one line
                // before parsing.
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                    httpClient.getConnectionManager().shutdown();
                }

                getResponseString = sb.toString();
                System.out.println("------" + getResponseString);
            } catch (Exception e) {
                e.printStackTrace();
                isDownloadSuccess = false;
                EncryptRegValue = getResources().getString(R.string.errorInDownload);
            }

            return getResponseString;
        }

        /**
         * Runs on the UI thread with doInBackground's string. It sorts the reply by top-level
         * header, parses and stores records for an NREGA reply, sets the stage message, and then
         * starts the applicant stage in every case.
         */
        @Override
        protected void onPostExecute(String args) {
            if (isDownloadSuccess) {
                try {
                    // Entity reference expansion is turned off before the builder is created. An
                    // empty or non-XML body makes parse throw, which lands in the outer catch as
                    // dataSavingError.
                    DocumentBuilderFactory dbrf = DocumentBuilderFactory.newInstance();

                    dbrf.setExpandEntityReferences(false);
                    DocumentBuilder dbr = dbrf.newDocumentBuilder();
                    Document docr_encry = null;
                    dbrf.setValidating(true);
                    docr_encry = dbr.parse(new InputSource(new StringReader(args)));
                    docr_encry.getDocumentElement().normalize();
                    //getting  data from  node list
                    NodeList encrynodelstr = docr_encry.getElementsByTagName("NREGA");
                    // Each NREGA element takes the value attribute of its first response child and
                    // decrypts it. If that child is missing, item(0) is null and the next call
                    // throws into the outer catch.
                    for (int len = 0; len < encrynodelstr.getLength(); len++) {
                        regCheckValidationServer = 1;
                        Element encrynodeValue = (Element) encrynodelstr.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        EncryptRegValue = emuenc.getAttribute("value");
                        DecryptRegValue = mps.decrypt(EncryptRegValue);
                        regAccessTaskStatus = true;
                    }

                    // An Authentication_xml header is decrypted too, but it sets code 2 and a
                    // false status, so no records are parsed.
                    NodeList encrynodelstr1 = docr_encry.getElementsByTagName("Authentication_xml");
                    for (int len = 0; len < encrynodelstr1.getLength(); len++) {
                        regCheckValidationServer = 2;
                        Element encrynodeValue = (Element) encrynodelstr1.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        EncryptRegValue = emuenc.getAttribute("value");
                        DecryptRegValue = mps.decrypt(EncryptRegValue);
                        regAccessTaskStatus = false;
                    }
                    //Error header
                    NodeList encrynodelstr4 = docr_encry.getElementsByTagName("Errors");
                    for (int len = 0; len < encrynodelstr4.getLength(); len++) {
                        regCheckValidationServer = 3;
                        Element encrynodeValue = (Element) encrynodelstr4.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        EncryptRegValue = emuenc.getAttribute("value");
                        regAccessTaskStatus = false;
                    }
                    boolean insertDataStatus = true;
                    // Only a code of 1 reaches record parsing. Codes 2 and 3 keep the header value
                    // as the message.
                    if (regCheckValidationServer == 1) {

                        DocumentBuilderFactory dbrf2 = DocumentBuilderFactory.newInstance();
                        dbrf2.setExpandEntityReferences(false);
                        DocumentBuilder dbr2 = dbrf2.newDocumentBuilder();
                        Document docr_decry = null;
                        dbrf2.setValidating(true);
                        docr_decry = dbr2.parse(new InputSource(new StringReader(DecryptRegValue)));
                        docr_decry.getDocumentElement().normalize();
                        //data from nodelist
                        NodeList	decrynodelstr = docr_decry.getElementsByTagName("JCN");
                        workerDetailCount = decrynodelstr.getLength();
                        // The maximum is count minus one because progress is set to the zero-based
                        // loop index; with 10 records the last index 9 fills the bar.
                        progressBar.setMax(workerDetailCount - 1);
                        progressBar.setProgress(0);
                        for (int len = 0; len < workerDetailCount; len++) {

                            try {
                                RegistrationMaster rAvailableRecord = new RegistrationMaster();
                                Element decrynodeValue = (Element) decrynodelstr.item(len);
                                NodeList decrynodeValueName1 = decrynodeValue.getElementsByTagName("Head_of_household");
                                Element emudec1 = (Element) decrynodeValueName1.item(0);
                                // Each field reads the first matching child element. A missing or
                                // empty element gives "", otherwise the first child's text is
                                // trimmed, so "<Reg_no> 12 </Reg_no>" stores "12".
                                if (emudec1 != null && emudec1.getChildNodes().getLength() > 0) {

                                    NodeList decmname = emudec1.getChildNodes();
                                    rAvailableRecord.setRHeadOfHouse(decmname.item(0).getNodeValue().trim());
                                } else {

                                    rAvailableRecord.setRHeadOfHouse("");
                                }

                                NodeList decrynodeValueName2 = decrynodeValue.getElementsByTagName("Reg_no");
                                Element emudec2 = (Element) decrynodeValueName2.item(0);
                                if (emudec2 != null && emudec2.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname1 = emudec2.getChildNodes();
                                    rAvailableRecord.setRReg_no(decdeptname1.item(0).getNodeValue().trim());
                                } else {

                                    rAvailableRecord.setRReg_no("");
                                }

                                NodeList decrynodeValueName3 = decrynodeValue.getElementsByTagName("Village_Code");
                                Element emudec3 = (Element) decrynodeValueName3.item(0);
                                if (emudec3 != null && emudec3.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname2 = emudec3.getChildNodes();
                                    rAvailableRecord.setRVillage_code(decdeptname2.item(0).getNodeValue().trim());
                                } else {
                                    rAvailableRecord.setRVillage_code("");

                                }

                                NodeList decrynodeValueName4 = decrynodeValue.getElementsByTagName("Family_Id");
                                Element emudec4 = (Element) decrynodeValueName4.item(0);
                                if (emudec4 != null && emudec4.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname3 = emudec4.getChildNodes();
                                    rAvailableRecord.setFamId(decdeptname3.item(0).getNodeValue().trim());
                                } else {

                                    rAvailableRecord.setFamId("");
                                }

                                // The record is placed at index len in the list, which is the
                                // list's current size while every earlier record succeeded.
                                RegistrationmasterList.add(len, rAvailableRecord);

                                // Progress is reset to 0 before being set to the current index.
                                progressBar.setProgress(0);
                                progressBar.setProgress(len);

                            } catch (Exception e) {
                                regCheckValidationServer = 4;
                                EncryptRegValue = getResources().getString(R.string.errorData);
                                e.printStackTrace();
                                insertDataStatus = false;
                            }
                        }
                    }

                    // Stores the list only if no record failed and at least one known header was
                    // present. For a code 2 or 3 reply the list passed in is empty.
                    if (insertDataStatus && encrynodelstr.getLength() + encrynodelstr1.getLength() + encrynodelstr4.getLength() > 0) {
                        // insert registration master data
                        dbController.insertRegistrationMasterData(RegistrationmasterList);
                    } else if (encrynodelstr.getLength() + encrynodelstr1.getLength() + encrynodelstr4.getLength() == 0) {
                        EncryptRegValue = getResources().getString(R.string.invalidResponce);
                        regAccessTaskStatus = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    regCheckValidationServer = 4;
                    regAccessTaskStatus = false;
                    EncryptRegValue = getResources().getString(R.string.dataSavingError);
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("DownloadWorkerDetail");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("Registration Exception=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                }
            }
            // On code 1 the stage message becomes "Registration <dataSaved>", a newline, and
            // "<dCount> = N", for example N = 25. The same text is shown at once in the
            // description.
            if (regCheckValidationServer == 1) {
                EncryptRegValue = "Registration " + getResources().getString(R.string.dataSaved) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(workerDetailCount);
                description.setText(EncryptRegValue);
            }
            // The applicant stage starts even when registration failed, carrying the failed status
            // and its message so the final result reflects both.
            applicanttask = new ApplicantAccessTask(regAccessTaskStatus, EncryptRegValue);
            applicanttask.execute("PARAMS");

            // execute runs the next task's onPreExecute right away on this thread, so
            // isAppAsyncTaskRunning is already true when this flag clears.
            isRegAsyncTaskRunning = false;
        }


    }

    //Applicant Master Download Worker
    private class ApplicantAccessTask extends AsyncTask<String, Void, String> {
        private String getResponseString = null;
        private String EncryptApplicantValue;
        private String DecryptApplicantValue;
        ArrayList<ApplicantMaster> ApplicantmasterList = new ArrayList<>();
        /**
         * regAccessTaskStatus is the registration result passed in. applicantStatus starts false
         * and becomes true only when an NREGA header is read.
         */
        boolean regAccessTaskStatus, applicantStatus;
        boolean isDownloadSuccess = true;
        /**
         * The registration message, kept so it can be joined to this stage's message.
         */
        String encryptRegValue;

        ApplicantAccessTask(boolean AccessTaskStatus, String responseRegValue) {
            this.regAccessTaskStatus = AccessTaskStatus;
            this.encryptRegValue = responseRegValue;
        }

        @Override
        protected void onPreExecute() {
            // Marks the stage as running for initiateAction and appends a downloading line under
            // the registration text.
            isAppAsyncTaskRunning = true;
            description.setVisibility(View.VISIBLE);
            description.append("\n" + getResources().getString(R.string.downloadingApp));
        }

        /**
         * Returns the response body as one string, or null after any exception with
         * errorInDownload as the message. This client is built without the explicit timeouts used
         * by the registration stage.
         */
        protected String doInBackground(String... args) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                String postReceiverUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.applicantAccessApi;
                GlobalClass aUtils = (GlobalClass) getActivity().getApplicationContext();
                GlobalPassword = aUtils.getPassword_db();
                // create HttpPost
                HttpPost httpPost = new HttpPost(postReceiverUrl);
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("Uname", GlobalUname));
                // The password field is the same salted SHA-384 hash sent by the registration
                // stage, with the salt also sent as saltvalue.
                urlParameters.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                urlParameters.add(new BasicNameValuePair("imeino", IMEINumber));
                urlParameters.add(new BasicNameValuePair("role", role_code));
                urlParameters.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, HTTP.UTF_8));
                HttpResponse posponse = httpClient.execute(httpPost);
                System.out.println("responsePOST" + posponse.getEntity().toString());
                BufferedReader in = new BufferedReader(new InputStreamReader(posponse.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;

                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        System.out.println(line);
                    }
                } finally {
                    in.close();
                    httpClient.getConnectionManager().shutdown();
                }
                getResponseString = sb.toString();
                System.out.println("---response1 : " + getResponseString);
            } catch (Exception e) {
                e.printStackTrace();
                isDownloadSuccess = false;
                EncryptApplicantValue = getResources().getString(R.string.errorInDownload);
            }
            return getResponseString;
        }

        /**
         * Applies the same header codes as the registration stage to
         * applicantCheckValidationServer. For code 1 it parses APP records and inserts them, then
         * starts the group stage with both statuses combined.
         */
        @Override
        protected void onPostExecute(String args) {

            if (isDownloadSuccess) {
                try {
                    DocumentBuilderFactory dbrf = DocumentBuilderFactory.newInstance();

                    dbrf.setExpandEntityReferences(false);
                    DocumentBuilder dbr = dbrf.newDocumentBuilder();

                    Document docr_encry = null;
                    dbrf.setValidating(true);
                    docr_encry = dbr.parse(new InputSource(new StringReader(args)));
                    docr_encry.getDocumentElement().normalize();
                    //reading  data from  node list
                    NodeList encrynodelstr = docr_encry.getElementsByTagName("NREGA");
                    // An NREGA header yields the decrypted applicant payload and sets the status
                    // true. The later header loops can still override both.
                    for (int len = 0; len < encrynodelstr.getLength(); len++) {
                        System.out.println("---NREGA response : " + args);
                        applicantCheckValidationServer = 1;
                        Element encrynodeValue = (Element) encrynodelstr.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        String response_name = emuenc.getAttribute("name");
                        EncryptApplicantValue = emuenc.getAttribute("value");
                        System.out.println("---NREGA EncryptApplicantValue : " + EncryptApplicantValue);
                        DecryptApplicantValue = mps.decrypt(EncryptApplicantValue);
                        applicantStatus = true;
                    }

                    NodeList encrynodelstr1 = docr_encry.getElementsByTagName("Authentication_xml");
                    for (int len = 0; len < encrynodelstr1.getLength(); len++) {
                        applicantCheckValidationServer = 2;
                        Element encrynodeValue = (Element) encrynodelstr1.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        EncryptApplicantValue = emuenc.getAttribute("value");
                        DecryptApplicantValue = mps.decrypt(EncryptApplicantValue);
                        applicantStatus = false;
                    }
                    //getting error header from here
                    NodeList encrynodelstr4 = docr_encry.getElementsByTagName("Errors");
                    // As in registration, an Errors value is kept undecrypted and becomes the
                    // stage message.
                    for (int len = 0; len < encrynodelstr4.getLength(); len++) {
                        applicantCheckValidationServer = 3;
                        Element encrynodeValue = (Element) encrynodelstr4.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        EncryptApplicantValue = emuenc.getAttribute("value");
                        applicantStatus = false;
                    }
                    boolean applicantDataStatus = true;
                    // Only code 1 parses the decrypted applicant XML.
                    if (applicantCheckValidationServer == 1) {

                        DocumentBuilderFactory dbrf2 = DocumentBuilderFactory.newInstance();

                        dbrf2.setExpandEntityReferences(false);
                        DocumentBuilder dbr2 = dbrf2.newDocumentBuilder();

                        Document docr_decry = null;
                        dbrf2.setValidating(true);
                        docr_decry = dbr2.parse(new InputSource(new StringReader(DecryptApplicantValue)));
                        docr_decry.getDocumentElement().normalize();
                        NodeList decrynodelstr = docr_decry.getElementsByTagName("APP");
                        applicantDataCount = decrynodelstr.getLength();
                        progressBar.setMax(applicantDataCount - 1);
                        progressBar.setProgress(0);
                        for (int len = 0; len < applicantDataCount; len++) {

                            try {
                                ApplicantMaster aAvailableRecord = new ApplicantMaster();
                                Element decrynodeValue = (Element) decrynodelstr.item(len);
                                NodeList decrynodeValueName1 = decrynodeValue.getElementsByTagName("Applicant_Name");
                                Element emudec1 = (Element) decrynodeValueName1.item(0);
                                // Missing or empty text fields become "". The trimmed text of the
                                // first child node is stored otherwise.
                                if (emudec1 != null && emudec1.getChildNodes().getLength() > 0) {

                                    NodeList decmname = emudec1.getChildNodes();
                                    aAvailableRecord.setAApplicant_name(decmname.item(0).getNodeValue().trim());
                                } else {

                                    aAvailableRecord.setAApplicant_name("");
                                }

                                NodeList decrynodeValueName2 = decrynodeValue.getElementsByTagName("Age");
                                Element emudec2 = (Element) decrynodeValueName2.item(0);
                                if (emudec2 != null && emudec2.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname1 = emudec2.getChildNodes();
                                    // Age must parse as an integer. A non-numeric value throws
                                    // NumberFormatException into the per-record catch, and a
                                    // missing Age becomes 0.
                                    aAvailableRecord.setAAge(Integer.parseInt(decdeptname1.item(0).getNodeValue().trim()));
                                } else {

                                    aAvailableRecord.setAAge(0);
                                }

                                NodeList decrynodeValueName3 = decrynodeValue.getElementsByTagName("disabled");
                                Element emudec3 = (Element) decrynodeValueName3.item(0);
                                if (emudec3 != null && emudec3.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname2 = emudec3.getChildNodes();
                                    aAvailableRecord.setADisabled(decdeptname2.item(0).getNodeValue().trim());
                                } else {
                                    aAvailableRecord.setADisabled("");

                                }

                                NodeList decrynodeValueName4 = decrynodeValue.getElementsByTagName("Reg_no");
                                Element emudec4 = (Element) decrynodeValueName4.item(0);
                                if (emudec4 != null && emudec4.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname3 = emudec4.getChildNodes();
                                    aAvailableRecord.setAReg_no(decdeptname3.item(0).getNodeValue().trim());
                                } else {

                                    aAvailableRecord.setAReg_no("");
                                }

                                NodeList decrynodeValueName5 = decrynodeValue.getElementsByTagName("Applicant_no");
                                Element emudec5 = (Element) decrynodeValueName5.item(0);
                                if (emudec5 != null && emudec5.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname4 = emudec5.getChildNodes();
                                    aAvailableRecord.setAApplicant_no(decdeptname4.item(0).getNodeValue().trim());
                                } else {
                                    aAvailableRecord.setAApplicant_no("");
                                }

                                NodeList decrynodeValueName6 = decrynodeValue.getElementsByTagName("uid_no");
                                Element emudec6 = (Element) decrynodeValueName6.item(0);
                                if (emudec6 != null && emudec6.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname5 = emudec6.getChildNodes();
                                    aAvailableRecord.setUid_no(decdeptname5.item(0).getNodeValue().trim());
                                } else {

                                    aAvailableRecord.setUid_no("");
                                }

                                NodeList decrynodeValueName7 = decrynodeValue.getElementsByTagName("Group_Id");
                                Element emudec7 = (Element) decrynodeValueName7.item(0);
                                if (emudec7 != null && emudec7.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname6 = emudec7.getChildNodes();
                                    aAvailableRecord.setGroupId(decdeptname6.item(0).getNodeValue().trim());
                                } else {

                                    // A missing or empty Group_Id is stored as "Undefined", not as
                                    // "".
                                    aAvailableRecord.setGroupId("Undefined");
                                }
                                ApplicantmasterList.add(aAvailableRecord);

                                progressBar.setProgress(0);
                                progressBar.setProgress(len);

                            } catch (Exception e) {
                                applicantCheckValidationServer = 4;
                                EncryptApplicantValue = getResources().getString(R.string.errorData);
                                e.printStackTrace();
                                applicantDataStatus = false;
                            }
                        }
                    }

                    // When every record parsed, the list is inserted. A returned count of zero or
                    // less is treated as a save failure with dataSavingError and a false status.
                    if (applicantDataStatus) {
                        //insert records
                        if (dbController.insertApplicantMasterData(ApplicantmasterList) > 0) {

                        } else {
                            applicantStatus = false;
                            EncryptApplicantValue = getResources().getString(R.string.dataSavingError);
                        }
                    } else if (encrynodelstr.getLength() + encrynodelstr1.getLength() + encrynodelstr4.getLength() == 0) {
                        EncryptApplicantValue = getResources().getString(R.string.invalidResponce);
                        applicantStatus = false;
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    applicantCheckValidationServer = 4;
                    applicantStatus = false;
                    EncryptApplicantValue = getResources().getString(R.string.dataSavingError);
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("DownloadWorkerDetail");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("ApplicantData Exception=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                }
            }
            // Only a true status with code 1 replaces the message with "Applicant <dataSaved>" and
            // the record count.
            if (applicantStatus && applicantCheckValidationServer == 1) {

                EncryptApplicantValue = "Applicant " + getResources().getString(R.string.dataSaved) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(applicantDataCount);
            }
            // The next stage gets true only if both registration and applicant succeeded, and one
            // message with the two stage messages on separate lines.
            WorkersGroupMaster groupMaster = new WorkersGroupMaster(regAccessTaskStatus && applicantStatus, encryptRegValue.concat("\n" + EncryptApplicantValue));
            groupMaster.execute("param");
        }
    }

    //Group Master Access Class
    private class WorkersGroupMaster extends AsyncTask<String, Void, String> {
        private String getResponseString = null;
        private String encryptGroupMasterData;
        private String decryptGroupMasterData;
        String encryptRegValue;
        /**
         * lastApiStatus is the combined status of the first two stages. groupAccessApiStatus
         * starts false and becomes true only on an NREGA header.
         */
        boolean lastApiStatus, groupAccessApiStatus;
        ArrayList<GroupMaster> groupMastersList = new ArrayList<>();
        boolean isDownloadSuccess = true;

        /**
         * Resets the shared outcome code so the header checks below start from 0 rather than the
         * applicant stage's value.
         */
        WorkersGroupMaster(boolean status, String encryptValue) {
            applicantCheckValidationServer = 0;
            this.lastApiStatus = status;
            this.encryptRegValue = encryptValue;
        }

        @Override
        protected void onPreExecute() {
            // Keeps isAppAsyncTaskRunning set for initiateAction and appends another downloading
            // line to the description.
            isAppAsyncTaskRunning = true;
            description.setVisibility(View.VISIBLE);
            description.append("\n" + getResources().getString(R.string.downloadingApp));
        }

        /**
         * Returns the response body or null. Unlike the other two stages, this request sends the
         * value from getPassword_db directly as pwd and sends no saltvalue field.
         */
        protected String doInBackground(String... args) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                String postReceiverUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.groupAccessApi;
                GlobalClass aUtils = (GlobalClass) getActivity().getApplicationContext();
                GlobalPassword = aUtils.getPassword_db();
                // create HttpPost
                HttpPost httpPost = new HttpPost(postReceiverUrl);
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("Uname", GlobalUname));
                urlParameters.add(new BasicNameValuePair("pwd", GlobalPassword));
                urlParameters.add(new BasicNameValuePair("imeino", IMEINumber));
                urlParameters.add(new BasicNameValuePair("role", role_code));
                httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, HTTP.UTF_8));
                HttpResponse posponse = httpClient.execute(httpPost);
                System.out.println("responsePOST" + posponse.getEntity().toString());
                BufferedReader in = new BufferedReader(new InputStreamReader(posponse.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;

                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        System.out.println(line);
                    }
                } finally {
                    in.close();
                    httpClient.getConnectionManager().shutdown();
                }
                getResponseString = sb.toString();
                System.out.println("---response1 : " + getResponseString);
            } catch (Exception e) {
                e.printStackTrace();
                isDownloadSuccess = false;
                encryptGroupMasterData = getResources().getString(R.string.errorInDownload);
            }
            return getResponseString;
        }

        @Override
        protected void onPostExecute(String args) {
            // Applies the same header handling and outcome codes as the applicant stage, then
            // parses group records for code 1.
            if (isDownloadSuccess) {
                try {
                    DocumentBuilderFactory dbrf = DocumentBuilderFactory.newInstance();

                    dbrf.setExpandEntityReferences(false);
                    DocumentBuilder dbr = dbrf.newDocumentBuilder();

                    Document docr_encry = null;
                    dbrf.setValidating(true);
                    docr_encry = dbr.parse(new InputSource(new StringReader(args)));
                    docr_encry.getDocumentElement().normalize();
                    NodeList encrynodelstr = docr_encry.getElementsByTagName("NREGA");
                    for (int len = 0; len < encrynodelstr.getLength(); len++) {
                        System.out.println("---NREGA response : " + args);
                        applicantCheckValidationServer = 1;
                        Element encrynodeValue = (Element) encrynodelstr.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        String response_name = emuenc.getAttribute("name");
                        encryptGroupMasterData = emuenc.getAttribute("value");
                        System.out.println("---NREGA encryptGroupMasterData : " + encryptGroupMasterData);
                        decryptGroupMasterData = mps.decrypt(encryptGroupMasterData);
                        groupAccessApiStatus = true;
                    }

                    NodeList encrynodelstr1 = docr_encry.getElementsByTagName("Authentication_xml");
                    for (int len = 0; len < encrynodelstr1.getLength(); len++) {
                        applicantCheckValidationServer = 2;
                        Element encrynodeValue = (Element) encrynodelstr1.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        encryptGroupMasterData = emuenc.getAttribute("value");
                        decryptGroupMasterData = mps.decrypt(encryptGroupMasterData);
                        groupAccessApiStatus = false;
                    }
                    //getting Error Header from here
                    NodeList encrynodelstr4 = docr_encry.getElementsByTagName("Errors");
                    for (int len = 0; len < encrynodelstr4.getLength(); len++) {
                        applicantCheckValidationServer = 3;
                        Element encrynodeValue = (Element) encrynodelstr4.item(len);
                        NodeList encrynodeValueName = encrynodeValue.getElementsByTagName("response");
                        Element emuenc = (Element) encrynodeValueName.item(0);
                        encryptGroupMasterData = emuenc.getAttribute("value");
                        groupAccessApiStatus = false;
                    }
                    boolean applicantDataStatus = true;
                    // Only an NREGA reply leads to parsing the decrypted group XML.
                    if (applicantCheckValidationServer == 1) {

                        DocumentBuilderFactory dbrf2 = DocumentBuilderFactory.newInstance();

                        dbrf2.setExpandEntityReferences(false);
                        DocumentBuilder dbr2 = dbrf2.newDocumentBuilder();

                        Document docr_decry = null;
                        dbrf2.setValidating(true);
                        docr_decry = dbr2.parse(new InputSource(new StringReader(decryptGroupMasterData)));
                        docr_decry.getDocumentElement().normalize();
                        NodeList decrynodelstr = docr_decry.getElementsByTagName("APP");
                        // Overwrites the applicant count with the number of group records, which
                        // drives the progress range and the final count shown.
                        applicantDataCount = decrynodelstr.getLength();
                        progressBar.setMax(applicantDataCount - 1);
                        progressBar.setProgress(0);
                        for (int len = 0; len < applicantDataCount; len++) {

                            try {
                                GroupMaster masterRecord = new GroupMaster();
                                Element decrynodeValue = (Element) decrynodelstr.item(len);
                                NodeList decrynodeValueName1 = decrynodeValue.getElementsByTagName("group_name");
                                Element emudec1 = (Element) decrynodeValueName1.item(0);
                                // Each group field falls back to "" when its element is missing or
                                // empty, and stores the trimmed first child text otherwise.
                                if (emudec1 != null && emudec1.getChildNodes().getLength() > 0) {

                                    NodeList decmname = emudec1.getChildNodes();
                                    masterRecord.setGroupNameId(decmname.item(0).getNodeValue().trim());
                                } else {

                                    masterRecord.setGroupNameId("");
                                }

                                NodeList decrynodeValueName2 = decrynodeValue.getElementsByTagName("job_card_no");
                                Element emudec2 = (Element) decrynodeValueName2.item(0);
                                if (emudec2 != null && emudec2.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname1 = emudec2.getChildNodes();
                                    masterRecord.setJobCardNo(decdeptname1.item(0).getNodeValue().trim());
                                } else {

                                    masterRecord.setJobCardNo("");
                                }

                                NodeList decrynodeValueName3 = decrynodeValue.getElementsByTagName("Applicant_No");
                                Element emudec3 = (Element) decrynodeValueName3.item(0);
                                if (emudec3 != null && emudec3.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname2 = emudec3.getChildNodes();
                                    masterRecord.setApplicantNo(decdeptname2.item(0).getNodeValue().trim());
                                } else {
                                    masterRecord.setApplicantNo("");

                                }

                                NodeList decrynodeValueName4 = decrynodeValue.getElementsByTagName("Mate_name");
                                Element emudec4 = (Element) decrynodeValueName4.item(0);
                                if (emudec4 != null && emudec4.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname3 = emudec4.getChildNodes();
                                    masterRecord.setMateName(decdeptname3.item(0).getNodeValue().trim());
                                } else {

                                    masterRecord.setMateName("");
                                }

                                NodeList decrynodeValueName7 = decrynodeValue.getElementsByTagName("id");
                                Element emudec7 = (Element) decrynodeValueName7.item(0);
                                if (emudec7 != null && emudec7.getChildNodes().getLength() > 0) {

                                    NodeList decdeptname6 = emudec7.getChildNodes();
                                    masterRecord.setGrpId(decdeptname6.item(0).getNodeValue().trim());
                                } else {

                                    masterRecord.setGrpId("");
                                }
                                groupMastersList.add(masterRecord);

                                progressBar.setProgress(0);
                                progressBar.setProgress(len);

                            } catch (Exception e) {
                                applicantCheckValidationServer = 4;
                                encryptGroupMasterData = getResources().getString(R.string.errorData);
                                e.printStackTrace();
                                applicantDataStatus = false;
                            }
                        }
                    }

                    // The insert needs all records parsed and at least one known header. A
                    // returned count of zero or less becomes a dataSavingError failure.
                    if (applicantDataStatus && encrynodelstr.getLength() + encrynodelstr1.getLength() + encrynodelstr4.getLength() > 0) {

                        //insert records
                        if (dbController.insertGroupMasterData(groupMastersList) > 0) {

                        } else {
                            groupAccessApiStatus = false;
                            encryptGroupMasterData = getResources().getString(R.string.dataSavingError);
                        }
                    } else if (encrynodelstr.getLength() + encrynodelstr1.getLength() + encrynodelstr4.getLength() == 0) {
                        encryptGroupMasterData = getResources().getString(R.string.invalidResponce);
                        groupAccessApiStatus = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    applicantCheckValidationServer = 4;
                    groupAccessApiStatus = false;
                    encryptGroupMasterData = getResources().getString(R.string.dataSavingError);
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("DownloadWorkerDetail");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("ApplicantData Exception=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                }
            }
            // On success the group message becomes "Applicant Group <dataSaved>" with the group
            // record count.
            if (groupAccessApiStatus && applicantCheckValidationServer == 1) {

                encryptGroupMasterData = "Applicant Group " + getResources().getString(R.string.dataSaved) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(applicantDataCount);
            }
            // The final result is success only if all three stages succeeded. Its text is the
            // registration, applicant and group messages on separate lines, replacing the progress
            // lines shown during download.
            showResult(lastApiStatus && groupAccessApiStatus, encryptRegValue.concat("\n" + encryptGroupMasterData));
        }
    }

}
