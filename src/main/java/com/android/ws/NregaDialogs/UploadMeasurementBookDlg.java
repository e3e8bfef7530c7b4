/*
 * Uploads the measurement book records stored in the local database to a server, from a dialog
 * that shows progress and then the outcome. onCreateView reads the credentials, key, device number
 * and role, then starts SendBulkToServerTask only when the network is up and
 * NregaMeasurementBookBulkMaster has rows. The task's onPreExecute builds XML through createXml,
 * encrypts it into encryXmlFile and appends it to a backup file. doInBackground posts that text
 * with a salted, hashed password and parses the reply, and onPostExecute stores the collected
 * error logs and calls showResult. The local tables are cleared only when the reply holds a
 * Measurement element, so a failed upload leaves the rows for another try.
 */
package com.android.ws.NregaDialogs;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.NregaUploadData;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MultiActDataBean;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * Dialog fragment that runs one upload when its view is created, and closes only through its
 * button once showResult has re-enabled it.
 */
public class UploadMeasurementBookDlg extends DialogFragment {
    TextView title, description;
    Button btnAction;
    ProgressBar progressBar;
    private String GlobalPassword, GlobalUname, GlobalBase_url;
    private String IMEINumber, role_code;
    private Crypto crypto;
    /**
     * Encrypted XML payload, written in onPreExecute on the UI thread and read in doInBackground;
     * the ordering of AsyncTask callbacks guarantees it is set before the POST is built.
     */
    private String encryXmlFile;
    SendBulkToServerTask sendbulkData;
    private BufferedWriter obj_WriteToFile;
    private String ErrorCurrentdate;
    /**
     * Reused holder for the most recent error entry; each failure creates a new instance before
     * adding it to NregaErrorList.
     */
    private NregaErrorLog nregaErrorLogObj;
    private DBController dbController;
    /**
     * Error entries gathered by createXml and doInBackground, written to the database in a single
     * batch by onPostExecute.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with the container but without an attach flag follows the LayoutInflater
        // default of attaching when the parent is not null.
        View v = inflater.inflate(R.layout.downloading_data, container);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        // Timestamp stamped on every error log entry from this dialog, formatted month/day/year
        // and fixed at view creation rather than at the moment of failure.
        ErrorCurrentdate = sdf.format(new Date());
        dbController = new DBController(getActivity());
        new NregaUploadData();

        initializeViews(v);
        final GlobalMethods gm = new GlobalMethods(getActivity());
        try {
            GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();
            GlobalPassword = globalVariable.getPassword_db();
            GlobalUname = globalVariable.getUname();
            // The key pair value from the application object seeds the Crypto instance used later
            // to encrypt the upload XML.
            String K_value = globalVariable.getK_valuePair();
            SharedPreferences sharedPref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
            // Base URL is read here but the POST in doInBackground builds its address from
            // NregaLoginPageReg.testingServerUrl instead.
            GlobalBase_url = sharedPref.getString("url", null);
            crypto = new Crypto(K_value);
            ArrayList<String> listOfNetData = null;
            // Index 0 of the returned list is taken as the IMEI number and index 1 as the role
            // code; both stay null when the list is null or empty, and are then posted as such.
            listOfNetData = gm.getEncrypDetailForHttpRequest(false, GlobalUname);
            if (listOfNetData != null && listOfNetData.size() > 0) {
                IMEINumber = listOfNetData.get(0);
                role_code = listOfNetData.get(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateAction();
            }
        });

        // With no network the dialog goes straight to its failed state and no task is started.
        if (!gm.isNetworkAvailable()) {
            showResult(false, getResources().getString(R.string.networkError));
        } else {
            // The error log formatter is constructed only when NregaErrorLogMaster already holds
            // entries.
            if (dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster") != 0) {
                new ErrorLogXmlFormat(getActivity());
            }

            int a = dbController.getDataCountFromTable("SELECT count(*) FROM NregaMeasurementBookBulkMaster");
            // A zero count shows both a toast and the failed state; otherwise the background
            // upload begins.
            if (a == 0) {
                Toast.makeText(getActivity(), "No record to upload", Toast.LENGTH_SHORT).show();
                showResult(false, "No record to upload");
            } else {
                sendbulkData = new SendBulkToServerTask();
                // The argument string is ignored by doInBackground; execute only needs something
                // to pass.
                sendbulkData.execute("PARAMS");
            }
        }
        return v;
    }

    /**
     * Closing the dialog is the button's only action; the button is disabled while uploading, so
     * it works only after showResult.
     */
    private void initiateAction() {
        dismiss();
    }

    private void initializeViews(View v) {
        title = (TextView) v.findViewById(R.id.dialog_title);
        description = (TextView) v.findViewById(R.id.dialog_description);
        btnAction = (Button) v.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) v.findViewById(R.id.dwnldProgress);
        title.setText(getResources().getString(R.string.uploading));
    }

    /**
     * Switches the dialog from progress to result: the title reflects status, the progress bar
     * hides, the message is shown and the button becomes an enabled OK that dismisses.
     */
    public void showResult(boolean status, String msg) {
        if (status) {
            title.setText(getResources().getString(R.string.success));
        } else {
            title.setText(getResources().getString(R.string.failed));
        }
        btnAction.setEnabled(true);
        btnAction.setText(getResources().getString(R.string.ok));
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(msg);
    }

    /**
     * Runs the upload in three stages: payload preparation on the UI thread, the network call and
     * reply parsing in the background, and result display back on the UI thread.
     */
    private class SendBulkToServerTask extends AsyncTask<String, Void, String> {

        private String MeasurementBookoutput;
        /**
         * Starts false and is set only from the reply, so any path that never reaches a matching
         * element reports failure.
         */
        private boolean status;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.uploadingMB));
            try {
                // Building and encrypting the XML here runs on the UI thread, before
                // doInBackground starts.
                String bulkxmlMultiActBook = createXml();
                encryXmlFile = crypto.encrypt(bulkxmlMultiActBook);

                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/MBFILE/fileBackup");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                File backupFile = new File(mediaStorageDir, "mbfile.txt");
                try {
                    // The FileWriter opens in append mode, so each upload adds one encrypted line
                    // to mbfile.txt instead of replacing earlier backups.
                    obj_WriteToFile = new BufferedWriter(new FileWriter(backupFile, true));
                    obj_WriteToFile.append(encryXmlFile);
                    obj_WriteToFile.newLine();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            } finally {
                //closing object
                if (obj_WriteToFile != null)
                    try {
                        obj_WriteToFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                String serverUrl = GlobalMethods.uploadMeasureBookApi;
                String uploadMsrUrl = NregaLoginPageReg.testingServerUrl + serverUrl;
                HttpPost httppost = new HttpPost(uploadMsrUrl);

                List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
                httpParam.add(new BasicNameValuePair("Uname", GlobalUname));
                // The password is concatenated with the shared random salt and hashed; the same
                // salt is sent as saltvalue so both sides can combine them the same way.
                httpParam.add(new BasicNameValuePair("pwd", getEncryptedPasword(GlobalPassword + NregaLoginPageReg.str_random)));
                httpParam.add(new BasicNameValuePair("imeino", IMEINumber));
                httpParam.add(new BasicNameValuePair("role", role_code));
                httpParam.add(new BasicNameValuePair("filexml", encryXmlFile));
                httpParam.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                httppost.setEntity(new UrlEncodedFormEntity(httpParam, "UTF-8"));

                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                try {
                    HttpResponse response = client.execute(httppost);
                    // The reply is read line by line and joined without line breaks, which is
                    // harmless for the XML parsed below.
                    reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } finally {
                        // The nested finally shuts the connection manager down even if closing the
                        // reader throws.
                        client.getConnectionManager().shutdown();
                    }
                }
                String result = sb.toString();

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded when the reply is parsed.
                factory.setExpandEntityReferences(false);
                DocumentBuilder db = factory.newDocumentBuilder();
                factory.setValidating(true);
                InputSource is = new InputSource(new StringReader(result));
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();
                // A Measurement element marks success: for each one the response value becomes the
                // message, both upload tables are deleted and status is set true.
                NodeList nodedata = doc.getElementsByTagName("Measurement");

                for (int i = 0; i < nodedata.getLength(); i++) {
                    Node node = nodedata.item(i);
                    Element fstElmnt = (Element) node;
                    NodeList nodelst = fstElmnt.getElementsByTagName("response");
                    // When a matched element has no response child, item(0) is null and
                    // getAttribute throws, so the catch below reports the generic upload failure
                    // instead.
                    MeasurementBookoutput = ((Element) nodelst.item(0)).getAttribute("value");
                    dbController.deleteTableFromDataBase("NregaMeasurementBookBulkMaster");
                    dbController.deleteTableFromDataBase("multiActivityData");
                    status = true;
                }

                // Errors and Authentication_xml are checked after Measurement, so if a reply
                // carries several kinds the last one processed sets the message and status to
                // failure, although the tables may already have been cleared.
                nodedata = doc.getElementsByTagName("Errors");
                for (int i = 0; i < nodedata.getLength(); i++) {
                    Node node = nodedata.item(i);
                    Element fstElmnt = (Element) node;
                    NodeList nodelst = fstElmnt.getElementsByTagName("response");
                    MeasurementBookoutput = ((Element) nodelst.item(0)).getAttribute("value");
                    status = false;
                }

                nodedata = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < nodedata.getLength(); i++) {
                    Node node = nodedata.item(i);
                    Element fstElmnt = (Element) node;
                    NodeList nodelst = fstElmnt.getElementsByTagName("response");
                    MeasurementBookoutput = ((Element) nodelst.item(0)).getAttribute("value");
                    status = false;
                }

                // At this point nodedata holds the Authentication_xml list, so the sum counts all
                // three recognised elements; a reply with none of them gets the invalid-response
                // message.
                if ((nodedata.getLength()
                        + doc.getElementsByTagName("Measurement").getLength()
                        + doc.getElementsByTagName("Errors").getLength()) == 0) {
                    MeasurementBookoutput = getResources().getString(R.string.invalidResponce);
                    status = false;
                }

            } catch (final Exception e) {
                e.printStackTrace();
                MeasurementBookoutput = getResources().getString(R.string.uploadFail);
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaUploadMeasurementBookBulkData");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("doInBackground in SendBulkToServerTask" + e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            return MeasurementBookoutput;
        }

        @Override
        protected void onPostExecute(String result) {
            // Errors from createXml and from doInBackground are inserted together here, on the UI
            // thread, before the result is shown.
            dbController.insertErrorLogMasterData(NregaErrorList);
            showResult(status, result);
        }
    }

    /**
     * Serialises every row of NregaMeasurementBookBulkMaster into a root element with one item per
     * row, each holding fields, an activities list, coordinates and a photo value.
     */
    public String createXml() throws IllegalArgumentException,
            IllegalStateException, IOException {
        ArrayList<NregaMeasurementBulkDataMaster> BulkList = dbController.getNregaMeasurementBulkDataMasterData("select * from NregaMeasurementBookBulkMaster");
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        try {
            // The document is declared standalone and then indented; serialiser failures are
            // caught below, so a partial document can still be returned.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "root");
            for (int i = 0; i < BulkList.size(); i++) {

                NregaMeasurementBulkDataMaster nregaMeasurementBulkDataMaster = (NregaMeasurementBulkDataMaster) BulkList.get(i);

                serializer.startTag(null, "item");

                serializer.startTag(null, "FinYear");
                serializer.text(nregaMeasurementBulkDataMaster.getBulk_finYear());
                serializer.endTag(null, "FinYear");

                serializer.startTag(null, "workcode");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_work_code());
                serializer.endTag(null, "workcode");

                serializer.startTag(null, "msrno");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_msr_no());
                serializer.endTag(null, "msrno");

                serializer.startTag(null, "mdate");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_mdate());
                serializer.endTag(null, "mdate");

                serializer.startTag(null, "mbookno");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_mbookno());
                serializer.endTag(null, "mbookno");

                serializer.startTag(null, "pageno");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_pageno());
                serializer.endTag(null, "pageno");

                /******************** multiple activity entries of this measurement ******************/

                String msrNo = nregaMeasurementBulkDataMaster.getMBulk_msr_no();
                // quotes are doubled so the value stays a single SQL literal
                String query = "Select * from multiActivityData where msr_code='" + (msrNo == null ? null : msrNo.replace("'", "''")) + "'";
                // Activities come from multiActivityData rows whose msr_code matches this
                // measurement number.
                ArrayList<MultiActDataBean> multiActDataArrList = dbController.getMultiActDataFromLocal(query);

                serializer.startTag(null, "activities");
                if (multiActDataArrList.size() > 0) {
                    for (int j = 0; j < multiActDataArrList.size(); j++) {
                        MultiActDataBean multiActInnerObj = (MultiActDataBean) multiActDataArrList.get(j);
                        serializer.startTag(null, "activity");

                        serializer.startTag(null, "actcode");
                        serializer.text(multiActInnerObj.getActivity_code());
                        serializer.endTag(null, "actcode");

                        serializer.startTag(null, "qty");
                        serializer.text(multiActInnerObj.getQuantity());
                        serializer.endTag(null, "qty");

                        serializer.startTag(null, "uprice");
                        serializer.text(multiActInnerObj.getUnit());
                        serializer.endTag(null, "uprice");

                        serializer.startTag(null, "labcomp");
                        serializer.text(multiActInnerObj.getLabComp());
                        serializer.endTag(null, "labcomp");

                        serializer.endTag(null, "activity");
                    }
                } else {
                    serializer.startTag(null, "activity");
                    serializer.startTag(null, "actcode");
                    serializer.text(nregaMeasurementBulkDataMaster.getMBulk_actcode());
                    serializer.endTag(null, "actcode");

                    serializer.startTag(null, "qty");
                    serializer.text(nregaMeasurementBulkDataMaster.getMBulk_qty());
                    serializer.endTag(null, "qty");

                    serializer.startTag(null, "uprice");
                    serializer.text(nregaMeasurementBulkDataMaster.getMBulk_uprice());
                    serializer.endTag(null, "uprice");

                    serializer.startTag(null, "labcomp");
                    serializer.text(nregaMeasurementBulkDataMaster.getMBulk_labcomp());
                    serializer.endTag(null, "labcomp");
                    serializer.endTag(null, "activity");
                }
                serializer.endTag(null, "activities");

                serializer.startTag(null, "longitude");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_longitude());
                serializer.endTag(null, "longitude");

                serializer.startTag(null, "latitude");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_latitude());
                serializer.endTag(null, "latitude");

                serializer.startTag(null, "wphoto");
                serializer.text(nregaMeasurementBulkDataMaster.getMBulk_wphoto());
                serializer.endTag(null, "wphoto");

                serializer.endTag(null, "item");
            }
            serializer.endTag(null, "root");
            serializer.endDocument();
            serializer.flush();
        } catch (Exception e) {
            // Serialiser errors show an error code toast and queue an error log entry; the text
            // written so far is still returned and encrypted.
            Toast.makeText(getActivity().getApplicationContext(), "Error Code : C_M22003", Toast.LENGTH_LONG).show();
            nregaErrorLogObj = new NregaErrorLog();
            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
            nregaErrorLogObj.setM_ModuleName("NregaUploadMeasurementBookBulkData");
            nregaErrorLogObj.setM_MethodName("createXml() method");
            nregaErrorLogObj.setM_Message("xml error" + e.toString());
            NregaErrorList.add(nregaErrorLogObj);
        }
        return writer.toString();
    }

    /**
     * Returns the SHA-384 hex text of the salted password despite the local variable's name.
     */
    private String getEncryptedPasword(String password) {
        String get_SHA_512_SecurePassword = generateSHA384Hash(password);
        return get_SHA_512_SecurePassword;
    }

    /**
     * Hashes the string's bytes in the platform default charset with SHA-384 and returns lowercase
     * hexadecimal.
     */
    public String generateSHA384Hash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-384");
            byte[] messageDigest = md.digest(input.getBytes());
            // The positive signum makes the 48 digest bytes read as an unsigned number, so the hex
            // text never carries a minus sign.
            BigInteger number = new BigInteger(1, messageDigest);
            String hashtext = number.toString(16);
            // Zero pad to the full 96 hex chars.
            while (hashtext.length() < 96) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
            // A missing SHA-384 provider shows a toast and rethrows unchecked; in doInBackground
            // the generic catch turns this into an upload failure.
            throw new RuntimeException(e);
        }
    }

}
