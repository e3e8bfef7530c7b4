/*
 * Downloads the village list for the logged-in user from the server and stores it in the local
 * database, showing progress and the final status in a dialog. On creation, onCreateView reads the
 * credentials, the decryption key and the device details, then starts VillageAccessTask if a
 * network is available. Its doInBackground posts a form with a hashed password and returns the raw
 * XML reply. onPostExecute then reads the outcome tag, decrypts and parses the village rows, and
 * saves them through DBController. The outer fields are shared state between the dialog and the
 * task, and showResult writes the closing title, message and button state.
 */
package com.android.ws.NregaDialogs;

import android.content.SharedPreferences;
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
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.VillageMaster;
import com.google.android.gms.internal.zzir;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DownloadVillageDlg extends DialogFragment {
    /**
     * Holds the encrypted payload first, then gets reused as the message text that showResult
     * finally displays.
     */
    private String EncryptVillValue;
    private String DecryptVillValue;
    private Crypto mps;
    /**
     * Number of Vill elements in the decrypted reply, used for the progress range and the final
     * success message.
     */
    private int villageDataCount = 0;
    TextView title, description;
    Button btnAction;
    ProgressBar progressBar;
    // Instance fields and data
    private String IMEINumber;
    private String role_code;
    private String GlobalUname;
    private String GlobalPassword;
    private String GlobalBase_url;
    /**
     * Outcome code set in onPostExecute: 0 no known tag, 1 NREGA data, 2 Authentication_xml, 3
     * Errors, 4 a parse or row failure.
     */
    private int villageCheckValidationServer = 0;
    private String ErrorCurrentdate;
    private DBController dbController;
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();    // NregaErrorLog  class object
    /**
     * Set in onPreExecute and cleared in showResult, so the action button cancels the task only
     * while it is running.
     */
    private boolean isAsyncTaskRunning = false;
    VillageAccessTask villagetask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These fields must all be set before the task starts, because doInBackground and
        // onPostExecute read them directly.
        View view = inflater.inflate(R.layout.downloading_data, container);
        initializeObjects(view);
        // The button starts as Cancel and only becomes OK once showResult runs.
        btnAction.setText(getResources().getString(R.string.cancel));
        dbController = new DBController(getActivity());
        GlobalMethods globalMethods = new GlobalMethods(getActivity());
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initiateAction();
            }
        });
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            ErrorCurrentdate = sdf.format(new Date());
            // Global Variable
            GlobalClass my_app = (GlobalClass) getActivity().getApplicationContext();
            GlobalUname = my_app.getUname();
            GlobalPassword = my_app.getPassword_db();
            String k_valuePair = my_app.getK_valuePair();
            SharedPreferences settings = getActivity().getSharedPreferences("data", 0);// preferences
            GlobalBase_url = settings.getString("url", null);
            // Used to decrypt the server response
            mps = new Crypto(k_valuePair);

            // Fetching IMEINumber & role_code
            ArrayList<String> GamList = globalMethods.getEncrypDetailForHttpRequest(false, GlobalUname);
            // IMEINumber and role_code are set only when the helper returns at least one entry;
            // otherwise they stay null and are posted that way.
            if (!(GamList == null || GamList.size() <= 0)) {
                IMEINumber = GamList.get(0);
                role_code = GamList.get(1);
            }
            // Without a network the task never starts and the dialog goes straight to a failure
            // state with the network error text.
            if (globalMethods.isNetworkAvailable()) {
                villagetask = new VillageAccessTask();
                villagetask.execute(new String[]{"PARAMS"});
            } else {
                showResult(false, getResources().getString(R.string.networkError));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading local settings or building the Crypto instance ends in a
            // failure dialog instead of a download.
            showResult(false, getResources().getString(R.string.localDataFailToRead));
        }
        return view;
    }

    /**
     * Shared handler for Cancel and OK: it cancels a running task with interruption, then always
     * closes the dialog.
     */
    private void initiateAction(){
        if(isAsyncTaskRunning){
            villagetask.cancel(true);
        }
        dismiss();
    }
    private void initializeObjects(View view) {
        title = (TextView)view.findViewById(R.id.dialog_title);
        description = (TextView)view.findViewById(R.id.dialog_description);
        btnAction = (Button)view.findViewById(R.id.btn_action);
        progressBar = (ProgressBar)view.findViewById(R.id.dwnldProgress);
    }

    /**
     * Moves the dialog to its closing state: the title depends on isSuccess, the spinner is
     * hidden, and the button is re-enabled as OK.
     */
    public void showResult(boolean isSuccess, String message){
        if(isSuccess){
            title.setText(getResources().getString(R.string.success));
        }else{
            title.setText(getResources().getString(R.string.failed));
        }
        isAsyncTaskRunning = false;
        btnAction.setText(getResources().getString(R.string.ok));
        btnAction.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(message);
        Log.e("Downloading Status: ", message);
    }

    /**
     * Runs the request off the UI thread in doInBackground, then parses and saves the reply on the
     * UI thread in onPostExecute.
     */
    private class VillageAccessTask extends AsyncTask<String, Void, String> {
        /**
         * Cleared only by doInBackground's catch; when it is false, onPostExecute skips all
         * parsing and goes straight to the error log check and showResult.
         */
        boolean isDownloadSuccess = true;
        /**
         * Final success flag passed to showResult, overwritten by whichever outcome branch runs
         * last.
         */
        private boolean status;
        private ArrayList<VillageMaster> VillagemasterList = new ArrayList<VillageMaster>();
        @Override
        protected void onPreExecute() {
            isAsyncTaskRunning = true;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            // The button is disabled for the whole run, so the dialog cannot be dismissed through
            // it while the download is in progress.
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.downloadingVillage));
        }// onPreExecute method ends here

        @Override
        protected String doInBackground(String... params) {
            try {
                final HttpParams httpParameters = new BasicHttpParams();
                // Only the socket read timeout is set, to 30 seconds; a read that stalls longer
                // throws and lands in the catch below.
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                // creating DefaultHttpClient and HttpPost objects
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String finalUrl = NregaLoginPageReg.testingServerUrl+ GlobalMethods.villageAccessApi;
                HttpPost httppost = new HttpPost(finalUrl);
                // creating array List and passing value to the server
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // The pwd field is the SHA-384 hex of the user password joined with str_random,
                // and the same random value is sent separately as saltvalue.
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                // The title change is posted with runOnUiThread because this code runs on the
                // worker thread and must not touch views directly.
                zzir.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title.setText(getResources().getString(R.string.downloading));
                    }
                });
                HttpResponse resp = httpclient.execute(httppost);
                BufferedReader in = null;
                in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()), 2048);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    // A single line longer than 500000 characters aborts the read: the connection
                    // is shut down and the thrown exception sends control to the catch, which
                    // reports a download error.
                    if (line.length() > 500000) {
                        httpclient.getConnectionManager().shutdown();
                        throw new Exception("Input String too long");
                    }
                    builder.append(line);
                }
                in.close();
                httpclient.getConnectionManager().shutdown();
                return builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                isDownloadSuccess = false;
                // On failure the error text goes into EncryptVillValue, and null is returned as
                // the result.
                EncryptVillValue = getResources().getString(R.string.errorInDownload);
            }
            return null;
        }// do in background method ends here

        @Override
        protected void onPostExecute(String result) {
            if(isDownloadSuccess) {
                description.setText(getResources().getString(R.string.saving));
                try {
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                            .newInstance();
                    documentBuilderFactory.setExpandEntityReferences(false);
                    DocumentBuilder documentBuilder = null;
                    documentBuilder = documentBuilderFactory
                            .newDocumentBuilder();
                    InputSource src = null;
                    documentBuilderFactory.setValidating(true);
                    src = new InputSource(new StringReader(result));
                    Document doc = null;
                    doc = documentBuilder.parse(src);
                    doc.getDocumentElement().normalize();
                    // The three tag loops run in a fixed order, so later matches overwrite earlier
                    // ones; a reply holding both NREGA and Errors ends with code 3 and status
                    // false.
                    NodeList Success = doc.getElementsByTagName("NREGA");
                    for (int s = 0; s < Success.getLength(); s++) {
                        villageCheckValidationServer = 1;
                        Node Successnode = Success.item(s);
                        Element element = (Element) Successnode;
                        // ---retrieve the attributes of the response node---
                        NodeList response = element.getElementsByTagName("response");
                        // Only the first response child is read; its value attribute is the
                        // encrypted payload, which is decrypted with the key from onCreateView.
                        Element line = (Element) response.item(0);
                        Log.d("first attribute", line.getAttribute("name"));
                        EncryptVillValue = line.getAttribute("value");
                        DecryptVillValue = mps.decrypt(EncryptVillValue);
                        Log.d("second attribute" + "", EncryptVillValue);
                        status = true;
                    }
                    NodeList AuthError = doc.getElementsByTagName("Authentication_xml");
                    for (int s = 0; s < AuthError.getLength(); s++) {
                        villageCheckValidationServer = 2;
                        Node errornode = AuthError.item(s);
                        Element element = (Element) errornode;
                        // ---retrieve the attributes of the response node---
                        NodeList response = element.getElementsByTagName("response");
                        // For authentication and error replies the value attribute is kept as
                        // plain text, not decrypted, and becomes the message shown to the user.
                        Element line = (Element) response.item(0);
                        Log.d("first attribute", line.getAttribute("name"));
                        EncryptVillValue = line.getAttribute("value");
                        Log.d("second attribute", EncryptVillValue);
                        status = false;
                    }
                    NodeList Errors = doc.getElementsByTagName("Errors");
                    for (int s = 0; s < Errors.getLength(); s++) {
                        villageCheckValidationServer = 3;
                        Node errornode = Errors.item(s);
                        Element element = (Element) errornode;
                        // ---retrieve the attributes of the response node---
                        NodeList response = element.getElementsByTagName("response");
                        Element line = (Element) response.item(0);
                        Log.d("first attribute", line.getAttribute("name"));
                        EncryptVillValue = line.getAttribute("value");
                        Log.d("second attribute", EncryptVillValue);
                        status = false;
                    }

                    boolean isXmlValid = true;
                    // The decrypted text is itself XML and is parsed a second time, but only when
                    // the last matched tag was NREGA.
                    if (villageCheckValidationServer == 1) {
                        // Gets the Response Content ******************
                        DocumentBuilderFactory documentBuilderFactory1 = DocumentBuilderFactory
                                .newInstance();
                        documentBuilderFactory1
                                .setExpandEntityReferences(false);
                        DocumentBuilder documentBuilder1 = null;
                        documentBuilder1 = documentBuilderFactory1
                                .newDocumentBuilder();
                        InputSource src1 = null;
                        documentBuilderFactory1.setValidating(true);
                        src1 = new InputSource(new StringReader(DecryptVillValue));
                        Document doc1 = null;
                        doc1 = documentBuilder1.parse(src1);
                        doc1.getDocumentElement().normalize();
                        NodeList response = doc1.getElementsByTagName("Vill");
                        villageDataCount = response.getLength();
                        progressBar.setIndeterminate(false);
                        // The maximum is count minus one because progress is set to the zero-based
                        // row index; for 10 villages the bar runs from 0 to 9.
                        progressBar.setMax(villageDataCount-1);
                        progressBar.setProgress(0);

                        // Reading of Village MasterData start here
                        for (int i = 0; i < villageDataCount; i++) {
                            // Each row is wrapped in its own try, so a bad row flags the whole
                            // reply invalid but the loop still visits the remaining rows.
                            try{
                            VillageMaster villageMaster = new VillageMaster();
                            Element element = (Element) response.item(i);
                            // Village code Tags Value
                            Element vill_cod_Value = (Element) element.getElementsByTagName("village_code").item(0);
                            // An empty village_code element becomes an empty string; if the
                            // element is missing altogether, item(0) is null and the row fails in
                            // the catch.
                            if (vill_cod_Value.getChildNodes().getLength() > 0) {
                                String stateCode = vill_cod_Value.getChildNodes().item(0).getNodeValue().trim();
                                Log.d("stateCode", stateCode);
                                villageMaster.setVvillageCode(stateCode);
                            } else {
                                villageMaster.setVvillageCode("");
                            }

                            // Village name Tags Value
                            Element vill_nm_Value = (Element) element.getElementsByTagName("village_name").item(0);
                            if (vill_nm_Value.getChildNodes().getLength() > 0) {
                                String stateName = vill_nm_Value.getChildNodes().item(0).getNodeValue().trim();
                                Log.d("stateName", stateName);
                                villageMaster.setVvillageName(stateName);
                            } else {
                                villageMaster.setVvillageName("");
                            }

                            // Rows are stored at their own index, so the list order matches the
                            // order of Vill elements in the reply.
                            VillagemasterList.add(i, villageMaster);
                            progressBar.setProgress(i);
                         }catch (Exception e) {
                            isXmlValid = false;
                            status = false;
                            e.printStackTrace();
                            // Code 4 keeps the success message below from replacing the errorData
                            // text.
                            villageCheckValidationServer = 4;
                            EncryptVillValue = getResources().getString(R.string.errorData);
                        }}
                    }
                    // Rows are saved only when every row parsed and some known tag was found; for
                    // codes 2 and 3 the list passed is still empty, because rows are only read for
                    // code 1.
                    if(isXmlValid && villageCheckValidationServer != 0){
                        dbController.insertVillageMasterData(VillagemasterList);
                    }else{
                        // if servervalidation id not perform than print InvalidResponce
                        if (Success.getLength() + AuthError.getLength() + Errors.getLength() == 0) {
                            EncryptVillValue = getResources().getString(R.string.invalidResponce);
                            status= false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    villageCheckValidationServer = 4;
                    status = false;
                    EncryptVillValue = getResources().getString(R.string.dataSavingError);
                    // Parse and save failures are recorded as NregaErrorLog entries in
                    // NregaErrorList with the date captured in onCreateView.
                    NregaErrorLog errorLog = new NregaErrorLog();
                    errorLog.setM_DateTime(ErrorCurrentdate);
                    errorLog.setM_ModuleName("DownloadVillages");
                    errorLog.setM_MethodName("doInBackground() method");
                    errorLog.setM_Message("VillageAccessTask=" + e.toString());
                    NregaErrorList.add(errorLog);
                }// catch method ends here
            }
            // Error Log Table
            int count_error = dbController
                    .getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");// ErrorLog table
            Log.d("count of Error log ", "" + count_error);
            if (count_error != 0) {
                new ErrorLogXmlFormat(getActivity());
            }
            // if servervalidation succsess than print server response message
            if (villageCheckValidationServer == 1) {
                EncryptVillValue = "Village "+getResources().getString(R.string.dataSaved) + "\n"
                        + getResources().getString(R.string.dCount) + " = "
                        + String.valueOf(villageDataCount);
            }
            showResult(status, EncryptVillValue);
        }// on Post Execute method ends here

    }

    /**
     * Gives the hex digest of the password plus random value for the pwd field.
     */
    private String getEncryptedPasword(String str_pwd_sum) {
        String strMsgDigest = generateSHA384Hash(str_pwd_sum);
        return strMsgDigest;
    }
    /**
     * Returns the SHA-384 digest of the input's default-charset bytes as lowercase hex; if the
     * algorithm is missing it shows a toast and rethrows unchecked.
     */
    public String generateSHA384Hash(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-384");
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getContext(),R.string.codeGenFail,Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
        byte[] messageDigest = md.digest(input.getBytes());
        // Signum 1 makes the 48 digest bytes read as a non-negative number, so the hex text never
        // gets a minus sign.
        BigInteger number = new BigInteger(1, messageDigest);
        String hashtext = number.toString(16);

        // SHA-384 gives 48 bytes, which is 96 hex digits, but BigInteger drops leading zeros; a
        // digest starting with byte 0x0A prints only 95 digits and gets one "0" prepended.
        while (hashtext.length() < 96) {
            hashtext = "0" + hashtext;
        }

        return hashtext;
    }
}
