/*
 * Shows a dialog that downloads the user's work list from the server, decrypts and parses it, and
 * saves it to the local database. onCreateView reads credentials, the key and device details from
 * the application object, then starts WorkAccessTask only when the network is available. The task
 * posts the login form in doInBackground, and onPostExecute parses the reply, sets status,
 * workCheckValidationServer and the message in EncryptWorkValue, and passes them to showResult.
 * The single button cancels a running task and closes the dialog, and becomes an OK button once a
 * result is shown.
 */
package com.android.ws.NregaDialogs;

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
import com.android.ws.domain.WorkMaster;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Dialog fragment that owns the views, the shared state and the task; the task writes its outcome
 * into the outer fields, which showResult then reads.
 */
public class DownloadWorkDlg extends DialogFragment {

    private final int MAX_STR_LEN = 500000;
    private String GlobalUname;
    private String GlobalPassword;
    private String GlobalK_value_Pair;
    //EncryptDecpterData
    private Crypto mps;
    /**
     * Holds the message shown by showResult, not only encrypted text: it is reused for the
     * server's raw value, local error strings and the final success summary.
     */
    private String EncryptWorkValue;
    private String DecryptWorkValue;
    private GlobalMethods globalMethodAccessObject;
    private String GlobalBase_url;
    private DBController dbController;
    private WorkMaster WorkMobj;
    private int workDataCount;
    private String role_code, IMEINumber;
    /**
     * Outcome code: 0 before any reply is parsed, 1 for an NREGA work reply, 2 for
     * Authentication_xml, 3 for Errors, 4 when parsing or a work row fails.
     */
    private int workCheckValidationServer = 0;      // for DownLoadWorkDataFromServer
    private NregaErrorLog nregaErrorLogObj;
    private String ErrorCurrentdate;
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<>();

    TextView title, description;
    Button btnAction;
    ProgressBar progressBar;

    /**
     * Set in onPreExecute and cleared by showResult; initiateAction reads it so cancel is only
     * called on a task that has started and not yet reported.
     */
    private boolean isAsyncTaskRunning=false;
    WorkAccessTask worktask;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.downloading_data,container);
        initializeObjects(v);

        btnAction.setText(getResources().getString(R.string.cancel));

        dbController = new DBController(getActivity());
        globalMethodAccessObject = new GlobalMethods(getActivity());

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateAction();
            }
        });

            try {

                // Date stamp for error log entries, taken once when the dialog is built, so every
                // entry from this dialog carries the same day.
                ErrorCurrentdate=new SimpleDateFormat(("MM/dd/yyyy")).format(new Date());
                GlobalClass globalobj=(GlobalClass) getActivity().getApplicationContext();
                GlobalUname= globalobj.getUname();
                GlobalPassword= globalobj.getPassword_db();
                GlobalK_value_Pair =globalobj.getK_valuePair();
                GlobalBase_url =getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE).getString("url", null);
                // The key pair from the application object builds the decryptor later used on the
                // NREGA reply value.
                mps =new Crypto(GlobalK_value_Pair);
                ArrayList<String> returnValues = globalMethodAccessObject.getEncrypDetailForHttpRequest(false,GlobalUname);
                // The first two entries are read as device number and role; with fewer entries
                // both stay null.
                if (returnValues != null && returnValues.size() > 1) {
                    IMEINumber = returnValues.get(0);
                    role_code = returnValues.get(1);
                }

                // With no network the task is never created, so worktask stays null;
                // isAsyncTaskRunning is still false, which keeps initiateAction from calling
                // cancel on it.
                if (!globalMethodAccessObject.isNetworkAvailable()){
                    showResult(false,getResources().getString(R.string.networkError));
                }
                else {
                    worktask = new WorkAccessTask();
                    worktask.execute("PARAMS");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure reading the application object or preferences, including the cast of
                // the application context, ends in a failure result instead of a download.
                showResult(false,getResources().getString(R.string.localDataFailToRead));
            }
        return v;
    }

    private void initiateAction() {

        // cancel(true) may interrupt the blocking HTTP call; a cancelled AsyncTask skips
        // onPostExecute, so nothing is parsed or saved after dismiss.
        if(isAsyncTaskRunning)
            worktask.cancel(true);

        dismiss();
    }

    private void initializeObjects(View v) {
        title=v.findViewById(R.id.dialog_title);
        description=v.findViewById(R.id.dialog_description);
        btnAction=v.findViewById(R.id.btn_action);
        progressBar=v.findViewById(R.id.dwnldProgress);
    }

    public void showResult(boolean error,String msg)
    {
        // The flag chooses the title: true shows the success string, false the failed string. The
        // rest ends the running state and turns the button into OK, whose click now only dismisses
        // because isAsyncTaskRunning is false.
        if(error)
            title.setText(getResources().getString(R.string.success));
        else
            title.setText(getResources().getString(R.string.failed));

        isAsyncTaskRunning=false;
        btnAction.setEnabled(true);
        btnAction.setText(getResources().getString(R.string.ok));
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(msg);
        Log.e("Download status: ",msg);
    }

    //Work master Data Access
    private class WorkAccessTask extends AsyncTask<String, Void, String> {
        /**
         * Rows collected in reply order and handed as one list to both database inserts.
         */
        ArrayList<WorkMaster> WorkmasterList = new ArrayList<>();
        /**
         * Stays false unless an NREGA element is found and no later Authentication_xml or Errors
         * element or row failure resets it.
         */
        private boolean status;
        /**
         * Cleared only when the request or reading its body throws; onPostExecute then skips
         * parsing and shows the message doInBackground left in EncryptWorkValue.
         */
        boolean isDownloadSuccess=true;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the button is disabled before the
            // network call starts; it is enabled again only in showResult.
            isAsyncTaskRunning=true;

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            btnAction.setEnabled(false);

            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.downloadingWork));
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                //init server
                int timeoutConnection=30000;
                HttpParams httpParameters = new BasicHttpParams();
                // Sets a 30 second read timeout on the socket; a stalled reply throws and is
                // reported through the catch below.
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpPost httpPost = new HttpPost(NregaLoginPageReg.testingServerUrl + GlobalMethods.workAccessApi);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // The password sent is the SHA-384 hex of the stored password followed by the
                // random salt, and the same salt goes in saltvalue; for password abc and salt 123
                // the string hashed is abc123.
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                // Execute HTTP Post Request
                zzir.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title.setText(getResources().getString(R.string.downloading));
                    }
                });
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()), 2048);
                    StringBuilder builder = new StringBuilder();
                    try {
                        // readLine drops line breaks, so the reply is joined into one line before
                        // XML parsing.
                        for (String line; (line = reader.readLine()) != null; ) {
                            builder.append(line);
                        }
                    } finally {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                    }
                    return builder.toString();
                } finally {
                    // The connection manager is shut down whether the read succeeds or throws,
                    // after the body has been fully read.
                    httpClient.getConnectionManager().shutdown();
                }


            } catch (Exception e) {
                e.printStackTrace();
                isDownloadSuccess=false;
                // Message used when isDownloadSuccess is false; onPostExecute passes it to
                // showResult with status still false.
                EncryptWorkValue=getResources().getString(R.string.errorInDownload);
                return null;
            }

        }

        @Override
        protected void onPostExecute(String response) {

            // Parsing and the database insert below both run here on the UI thread.
            if(isDownloadSuccess) {
                try {

                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Entity references in the reply are not expanded.
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = null;
                    builder = factory.newDocumentBuilder();
                    factory.setValidating(true);

                    Document doc = builder.parse(new InputSource(new StringReader(response)));
                    doc.getDocumentElement().normalize();
                    // The three tag checks run in this order and each later match overwrites the
                    // code and message; a reply holding both NREGA and Errors ends with code 3,
                    // status false and the Errors value as message.
                    NodeList nList1 = doc.getElementsByTagName("NREGA");
                    for (int i = 0; i < nList1.getLength(); i++) {
                        workCheckValidationServer = 1;
                        Element nElement1 = (Element) nList1.item(i);
                        Element attr = (Element) nElement1.getElementsByTagName("response").item(0);
                        Log.d("first attribute", attr.getAttribute("name"));
                        EncryptWorkValue = attr.getAttribute("value");
                        // Only the NREGA branch decrypts; its decrypted value is itself an XML
                        // document of Work elements, parsed below.
                        DecryptWorkValue = mps.decrypt(EncryptWorkValue);
                        Log.d("second attribute", DecryptWorkValue);
                        status = true;
                    }

                    NodeList nList2 = doc.getElementsByTagName("Authentication_xml");
                    for (int i1 = 0; i1 < nList2.getLength(); i1++) {
                        workCheckValidationServer = 2;
                        Element nElement1 = (Element) nList2.item(i1);
                        Element attr = (Element) nElement1.getElementsByTagName("response").item(0);
                        Log.d("first attribute", attr.getAttribute("name"));
                        EncryptWorkValue = attr.getAttribute("value");
                        // Authentication and error replies keep the raw value as the message shown
                        // to the user.
                        Log.d("second attribute", EncryptWorkValue);
                        status = false;
                    }
                    NodeList nList3 = doc.getElementsByTagName("Errors");
                    for (int i2 = 0; i2 < nList3.getLength(); i2++) {
                        workCheckValidationServer = 3;
                        Element nElement1 = (Element) nList3.item(i2);
                        Element attr = (Element) nElement1.getElementsByTagName("response").item(0);
                        Log.d("first attribute", attr.getAttribute("name"));
                        EncryptWorkValue = attr.getAttribute("value");
                        Log.d("second attribute", EncryptWorkValue);
                        status = false;
                    }

                    // Parse the decrypted work list
                    if (workCheckValidationServer == 1) {
                        Document doc2 = null;
                        try {
                            DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
                            factory2.setExpandEntityReferences(false);
                            DocumentBuilder builder2 = factory2.newDocumentBuilder();
                            factory2.setValidating(true);

                            doc2 = builder2.parse(new InputSource(new StringReader(DecryptWorkValue)));
                            doc2.getDocumentElement().normalize();
                        } catch (Exception ex) {
                            // Rethrown so a bad decrypted document reaches the outer catch, which
                            // logs it and reports dataSavingError.
                            throw ex;
                        }
                        NodeList rootNodeIs = doc2.getElementsByTagName("Work");
                        workDataCount = rootNodeIs.getLength();
                        // The progress maximum is the number of Work elements; for 3 works it is 3
                        // and progress is set to 0, 1, 2 as each row is added.
                        progressBar.setMax(workDataCount);
                        progressBar.setProgress(0);
                        for (int i = 0; i < workDataCount; i++) {
                            try {
                                WorkMobj = new WorkMaster();

                                Element rootElement = (Element) rootNodeIs.item(i);
                                // Each of work_code, work_name and workstatus must be present in a
                                // Work element; a missing one makes item(0) null and the row
                                // throws. An empty element stores an empty string, otherwise its
                                // first child's trimmed text is stored.
                                Element stCode = (Element) rootElement.getElementsByTagName("work_code").item(0);
                                if (stCode.getChildNodes().getLength() > 0) {
                                    String ss = stCode.getChildNodes().item(0).getNodeValue();
                                    ss = ss.trim();
                                    Log.d("stateCode", ss);
                                    WorkMobj.setWWorkcode(ss);
                                } else {
                                    WorkMobj.setWWorkcode("");
                                }
                                Element stName = (Element) rootElement.getElementsByTagName("work_name").item(0);
                                if (stName.getChildNodes().getLength() > 0) {
                                    String ss = stName.getChildNodes().item(0).getNodeValue();
                                    ss = ss.trim();
                                    Log.d("stateName", ss);
                                    WorkMobj.setWworkname(ss);
                                } else {
                                    WorkMobj.setWworkname("");
                                }
                                Element WWorkStatus = (Element) rootElement.getElementsByTagName("workstatus").item(0);
                                if (WWorkStatus.getChildNodes().getLength() > 0) {
                                    String ss = WWorkStatus.getChildNodes().item(0).getNodeValue();
                                    ss = ss.trim();
                                    WorkMobj.setWork_status(ss);
                                } else {
                                    WorkMobj.setWork_status("");
                                }

                                //Work master list Element
                                WorkmasterList.add(i, WorkMobj);
                                progressBar.setProgress(i);
                                Log.d("locationMaster", WorkmasterList.toString() + WorkMobj.getWworkname());
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                                // A failed row marks the whole download as failed with errorData,
                                // so no rows are saved. Since rows are added at index i, once one
                                // row is skipped each later add at an index beyond the list size
                                // also throws and lands here.
                                workCheckValidationServer = 4;
                                status = false;
                                EncryptWorkValue = getResources().getString(R.string.errorData);
                            }
                        }
                    }
                    // Both inserts run only when every row parsed; code 4 from any row skips them.
                    if (workCheckValidationServer == 1) {
                        //Insert data to local database
                        dbController.insertWorkMasterData(WorkmasterList);
                        dbController.insertWorkGeoTagging(WorkmasterList);
                    } else {
                        // A reply with none of the three tags gets invalidResponce; a reply with a
                        // tag but a failed row keeps errorData.
                        if ((nList1.getLength() + nList2.getLength() + nList3.getLength()) == 0) {
                            status = false;
                            EncryptWorkValue = getResources().getString(R.string.invalidResponce);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Parse or insert failures add an entry to NregaErrorList and show
                    // dataSavingError.
                    workCheckValidationServer = 4;
                    status = false;
                    EncryptWorkValue = getResources().getString(R.string.dataSavingError);
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("DownloadWork");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("WorkAccessTask=" + ex.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                }
            }

            //Save and read error/exception file in xml
            int ErrorHashMapCount = dbController.getDataCountFromTable("SELECT count(*) FROM " + "NregaErrorLogMaster");
            if (ErrorHashMapCount != 0) {
                ErrorLogXmlFormat ObJecterrorLog = new ErrorLogXmlFormat(getActivity());
            }

            if (workCheckValidationServer == 1) {
                // On success the message becomes a summary with the row count; 12 saved works give
                // a count line ending in = 12.
                EncryptWorkValue = "Work "+getResources().getString((R.string.dataSaved))+"\n"+ getResources().getString((R.string.dCount)) + " = " + String.valueOf(workDataCount);
            }
            // A true status shows the success title, so only a fully parsed and saved NREGA reply
            // is reported as success.
            showResult(status, EncryptWorkValue);
        }

    }

    private String getEncryptedPasword(String userPassword) {
        // Hashes the given string as is; the caller appends the salt before calling.
        return generateSHA384Hash(userPassword);
    }


    /**
     * Function to generate hash code for password string in SHA-384 algorithm.
     *
     * @param password to be converted in SHA-384 algorithm.
     * @return the hash as a 96 character hexadecimal string
     */
    public String generateSHA384Hash(String password) {
        MessageDigest messageDigest = null;
        try {
            //Create MessageDigest instance for SHA-384
            messageDigest = MessageDigest.getInstance("SHA-384");
            //Add password bytes to digest
            messageDigest.update(password.getBytes());
            //Get the hash's bytes
            byte[] bytes = messageDigest.digest();
            //Convert it to hexadecimal format
            BigInteger number = new BigInteger(1, bytes);
            // BigInteger with signum 1 treats the 48 digest bytes as positive, and toString(16)
            // drops leading zero digits; a digest starting with byte 0x0A gives 95 digits.
            String hashText = number.toString(16);

            // add leading zeroes
            int hashLength = 96;
            // Left pads with zeros to the fixed 96 characters, 48 bytes times 2 hex digits, so the
            // example above gains one leading 0.
            while (hashText.length() < hashLength) {
                hashText = "0".concat(hashText);
            }
            return hashText;
        } catch (NoSuchAlgorithmException e1) {
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_SHORT).show();
            // Rethrown unchecked; when called from doInBackground the exception reaches its outer
            // catch and is reported as errorInDownload.
            throw new RuntimeException(e1);
        }
    }


}
