/*
 * Uploads the locally stored work demand records to a server and shows the result in a dialog.
 * onCreateView reads the user name, a key string and the device and role details, checks the
 * network and whether the work demand table has any rows, and then starts a background task. That
 * task's onPreExecute builds XML from every work demand row and encrypts it on the UI thread.
 * doInBackground then posts it as a form with hashed credentials, reads the XML reply, and on a
 * Demand reply clears the work demand table. Shared fields carry the encrypted XML, the reply
 * message and queued error entries between these steps, so they must run in that order.
 */
package com.android.ws.NregaDialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.WorkDemandMaster;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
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

public class UploadWorkDlg extends DialogFragment {

    /**
     * Failure entries queued by createXml and doInBackground; onPostExecute writes the whole list
     * to the error log table.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
    private DBController dbController;
    /**
     * Date in MM/dd/yyyy form, set once in onCreateView and stamped on every queued error entry.
     */
    private String ErrorCurrentdate;
    /**
     * Message returned by doInBackground and shown by showResult: either the value attribute of
     * the reply's response element or a string resource.
     */
    private String WorkDemandoutput;
    SendBulkToServerTask sendbulkData;

    TextView title, description;
    Button btnAction;
    ProgressBar progressBar;

    private NregaErrorLog nregaErrorLogObj;

    private String GlobalUname;
    private String GlobalPassword;
    private String IMEINumber;
    private String role_code;

    /**
     * Built from the key string held by GlobalClass; used only to encrypt the generated XML in
     * onPreExecute.
     */
    private Crypto mps;
    /**
     * Stays null if XML creation or encryption failed, which makes doInBackground fail at once and
     * report an upload failure.
     */
    private String encryXmlFile;
    private String GlobalBase_url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloading_data, container);

        // Month-first pattern, so for example the 5th of March gives 03/05 followed by the year.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        ErrorCurrentdate = sdf.format(new Date());
        dbController = new DBController(getActivity());
        NregaUploadData Upload = new NregaUploadData();

        initializeViews(view);


        GlobalMethods methodObj = new GlobalMethods(this.getActivity());
        try {
            // Any exception in this block is only printed, so the user name, key, IMEI number and
            // role code can stay null.
            GlobalClass globalObj = (GlobalClass) this.getActivity().getApplicationContext();
            GlobalUname = globalObj.getUname();


            String base_uerPass = globalObj.getK_valuePair();

            SharedPreferences sharedPrefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
            GlobalBase_url = sharedPrefs.getString("url", null);

            mps = new Crypto(base_uerPass);

            // The first entry is used as the IMEI number and the second as the role code.
            ArrayList<String> details = methodObj.getEncrypDetailForHttpRequest(false, GlobalUname);
            if (details != null && details.size() > 0) {
                IMEINumber = details.get(0);
                role_code = details.get(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isNetAvail = methodObj.isNetworkAvailable();

        // With no network the dialog shows the failure message at once, and no task is started.
        if (!isNetAvail) {
            showResult(false, getResources().getString(R.string.networkError));
        } else {

            String qry1 = "SELECT count(*) FROM NregaErrorLogMaster";
            long count = dbController.getDataCountFromTable(qry1);
            if (count != 0) {
                ErrorLogXmlFormat xmlformat = new ErrorLogXmlFormat(getActivity());
            }


            // An empty work demand table gives a toast and a failure result; otherwise the upload
            // task starts, and doInBackground ignores its argument.
            String qry = "SELECT count(*) FROM NregaWorkDemandMaster";
            long size = dbController.getDataCountFromTable(qry);
            if (size == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.thereisnorecordtoupload), Toast.LENGTH_SHORT).show();
                showResult(false, getResources().getString(R.string.thereisnorecordtoupload));
            } else {
                sendbulkData = new SendBulkToServerTask();
                sendbulkData.execute("PARAMS");
            }
        }

        // The button only closes the dialog; onPreExecute disables it and showResult enables it
        // again as OK.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initiateAction();
            }
        });
        return view;
    }

    private void initializeViews(View view) {

        title = (TextView) view.findViewById(R.id.dialog_title);
        description = (TextView) view.findViewById(R.id.dialog_description);
        btnAction = (Button) view.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) view.findViewById(R.id.dwnldProgress);
        title.setText(getResources().getString(R.string.uploading));
    }

    private void initiateAction() {
        dismiss();
    }

    /**
     * Writes a root element holding one item per work demand row, with eight child elements in a
     * fixed order, so two rows give two item elements; an empty list gives an empty root.
     */
    public String createXml() throws IllegalArgumentException, IllegalStateException, IOException {

        ArrayList<WorkDemandMaster> WorkDemandMasterdata = dbController.getWorkDemandMasterData();

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        try {
            // Null encoding and standalone set to true in the XML declaration; indentation is
            // switched on just after it.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "root");
            for (int k = 0; k < WorkDemandMasterdata.size(); k++) {
                WorkDemandMaster wm_data = WorkDemandMasterdata.get(k);
                serializer.startTag(null, "item");
                serializer.startTag(null, "Reg_No");
                serializer.text(wm_data.getWdReg_no());
                serializer.endTag(null, "Reg_No");
                serializer.startTag(null, "Applicant_No");
                serializer.text(wm_data.getWdApplicant_no());
                serializer.endTag(null, "Applicant_No");
                serializer.startTag(null, "Dt_app_submit");
                serializer.text(wm_data.getWdDate_of_Application());
                serializer.endTag(null, "Dt_app_submit");
                serializer.startTag(null, "work_demand_from");
                serializer.text(wm_data.getWdDemand_start_date());
                serializer.endTag(null, "work_demand_from");
                serializer.startTag(null, "Days_Demanded");
                serializer.text(wm_data.getWdNo_of_days());
                serializer.endTag(null, "Days_Demanded");
                serializer.startTag(null, "HoliDays_Allowed");
                serializer.text(wm_data.getWdHolidays());
                serializer.endTag(null, "HoliDays_Allowed");
                serializer.startTag(null, "isAadhaarExempted");
                serializer.text(wm_data.getAadhaarExemption());
                serializer.endTag(null, "isAadhaarExempted");
                serializer.startTag(null, "aadhaarNumber");
                serializer.text(wm_data.getAadhaarNumber());
                serializer.endTag(null, "aadhaarNumber");
                serializer.endTag(null, "item");
            }
            serializer.endTag(null, "root");
            serializer.endDocument();
            serializer.flush();
        } catch (Exception e) {
            // The failure is queued. It is written to the database in onPostExecute, and the
            // partial text written so far is not returned.
            nregaErrorLogObj = new NregaErrorLog();
            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
            nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkDemandBulk");
            nregaErrorLogObj.setM_MethodName("createXml() method");
            nregaErrorLogObj.setM_Message("creating xml error in work demand upload" + e.toString());
            NregaErrorList.add(nregaErrorLogObj);
            throw new IOException(e.toString());
        }
        return writer.toString();
    }

    /**
     * Serves both the early exits in onCreateView and the end of the upload: it sets the title to
     * success or failed, hides the progress bar and shows the message.
     */
    public void showResult(boolean withSuccess, String resultMessage) {
        if (withSuccess)
            title.setText(getResources().getString(R.string.success));
        else
            title.setText(getResources().getString(R.string.failed));

        btnAction.setEnabled(true);
        btnAction.setText(getResources().getString(R.string.ok));
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(resultMessage);
    }

    /**
     * Hashes the given text with generateSHA384Hash; the caller passes the password joined to the
     * random salt.
     */
    private String getEncryptedPasword(String password) {
        return generateSHA384Hash(password);
    }
    public String generateSHA384Hash(String message) {



        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-384");
            // Bytes come from the platform default charset, so the hash depends on that encoding
            // for non-ASCII text.
            byte[] hash = md.digest(message.getBytes());

            // Signum 1 reads the 48 digest bytes as a positive number, but toString(16) drops
            // leading zero digits.
            BigInteger number = new BigInteger(1, hash);
            StringBuilder hexString = new StringBuilder(number.toString(16));

            // Pads back to 96 hex characters (48 bytes × 2). For example, a digest starting 00 0a
            // prints with 93 characters, so three zeros are added in front.
            while (hexString.length() < 96) {
                hexString.insert(0, '0');
            }

            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // The toast runs before the RuntimeException, so the user sees a message while the
            // caller fails.
            Toast.makeText(getContext(),R.string.codeGenFail,Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }
        return digest;
    }

    /**
     * Runs the upload; onPreExecute and onPostExecute run on the UI thread, and doInBackground
     * runs on a worker thread.
     */
    private class SendBulkToServerTask extends AsyncTask<String, Void, String> {
        /**
         * False by default; it becomes true only on a Demand element, and any later
         * Authentication_xml or Errors element sets it back to false.
         */
        boolean status;
        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.uploadingWorkDemand));
            // The XML is built and encrypted before the network call, and a failure here is only
            // printed.
            try {
                String xmlfile = createXml();
                encryXmlFile = mps.encrypt(xmlfile);

            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Throwing here routes a missing payload into the same catch block as network and
                // parse failures.
                if (encryXmlFile == null) throw new IOException("Work demand xml not created");
                HttpClient httpclient = new DefaultHttpClient();
                // The address comes from static fields of the login page class plus the upload API
                // path.
                String uplodUrl = NregaLoginPageReg.testingServerUrl+ GlobalMethods.uploadWorkApi;
                HttpPost httppost = new HttpPost(uplodUrl);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // The password is sent as the SHA-384 hex of the stored password plus the random
                // salt, and the same salt goes in saltvalue.
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("filexml", encryXmlFile));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                // The six pairs are sent as a UTF-8 URL-encoded form body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response_web = httpclient.execute(httppost);

                // The reply is read line by line and the lines are joined without separators,
                // which is enough for XML parsing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response_web.getEntity().getContent()), 2048);

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                httpclient.getConnectionManager().shutdown();
                String Responce = sb.toString();

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Entity reference expansion is turned off before the builder is created from this
                // factory.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                Document doc = db.parse(new InputSource(new StringReader(Responce)));
                doc.getDocumentElement().normalize();
                // Each Demand element takes its message from the first response child's value
                // attribute, deletes the whole work demand table and sets status true.
                NodeList nList_status = doc.getElementsByTagName("Demand");
                for (int i = 0; i < nList_status.getLength(); i++) {
                    Node nNode = nList_status.item(i);
                    Element eElement = (Element) nNode;
                    NodeList root = eElement.getElementsByTagName("response");
                    Node child = root.item(0);
                    eElement = (Element) child;
                    WorkDemandoutput = eElement.getAttribute("value");
                    dbController.deleteTableFromDataBase("NregaWorkDemandMaster");
                    status=true;
                }
                // These loops run after the Demand loop, so an authentication or error element
                // overrides both the message and the status.
                NodeList nList_errorstatus = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < nList_errorstatus.getLength(); i++) {
                    Node nNode = nList_errorstatus.item(i);
                    Element eElement = (Element) nNode;
                    NodeList root = eElement.getElementsByTagName("response");
                    Node child = root.item(0);
                    eElement = (Element) child;
                    WorkDemandoutput = eElement.getAttribute("value");
                    status=false;
                }
                NodeList nList_error = doc.getElementsByTagName("Errors");
                for (int i = 0; i < nList_error.getLength(); i++) {
                    Node nNode = nList_error.item(i);
                    Element eElement = (Element) nNode;
                    NodeList root = eElement.getElementsByTagName("response");
                    Node child = root.item(0);
                    eElement = (Element) child;
                    WorkDemandoutput = eElement.getAttribute("value");
                    status=false;
                }
                // A reply with none of the three known elements counts as an invalid response.
                if (nList_status.getLength()+nList_errorstatus.getLength()+nList_error.getLength()==0) {
                    WorkDemandoutput = getResources().getString(R.string.invalidResponce);
                    status=false;
                }



            } catch (Exception exception) {
                exception.printStackTrace();
                // Any failure, such as a missing payload, a network error, a parse error or a
                // missing response child, gives the generic upload failure message and a queued
                // error entry.
                WorkDemandoutput = getResources().getString(R.string.uploadFail);

                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkDemandBulk");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SendBulkToServerTask Exception=" + exception.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }

            return WorkDemandoutput;
        }

        @Override
        protected void onPostExecute(String result) {
            // Queued errors are saved first, then the result is shown using status and the
            // returned message.
            dbController.insertErrorLogMasterData(NregaErrorList);
            showResult(status,result);
        }

    }

}
