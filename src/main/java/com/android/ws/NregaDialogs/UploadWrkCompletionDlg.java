/*
 * A dialog uploads locally stored work-completion records to a remote service and reports the
 * outcome. On creation it loads the session credentials from the application object and checks the
 * network. If the NregaWorkCompletion table has rows, it starts
 * SendUploadWorkCompletionToServerTask. That task builds and encrypts an XML payload before
 * running, posts it in the background, and reads the XML reply to set a status and a message. The
 * steps share fragment fields: encryXmlFile carries the payload, workDemandMasterArrayList the
 * records sent, geoTaggingCheck the success flag and NregaErrorList the failures, which
 * onPostExecute writes back to the database.
 */
package com.android.ws.NregaDialogs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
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
import com.android.ws.WorkCompletionBean;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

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

public class UploadWrkCompletionDlg extends DialogFragment {

    /**
     * Built from the key-pair string of the application object and used only to encrypt the XML
     * payload before it is posted.
     */
    private Crypto mps;

    private String IMEINumber;
    private String role_code;
    private String GlobalPassword;
    private String GlobalUname;
    private String GlobalBase_url;
    private String encryXmlFile;
    /**
     * Today's date in MM/dd/yyyy form, set in onCreateView. It is used both as the time on error
     * log entries and as the phy_comp_date sent for every work.
     */
    private String ErrorCurrentdate;

    private DBController dbController;
    private NregaErrorLog nregaErrorLogObj;

    /**
     * Error entries collected during XML building and the upload, then saved in one batch in
     * onPostExecute.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
    /**
     * Holds the records that were serialised into the payload, so onPostExecute can pass the same
     * list to deleteCompleteTaggedWork.
     */
    ArrayList<WorkCompletionBean> workDemandMasterArrayList;

    ArrayList<WorkCompletionBean> uploadDetails = new ArrayList<WorkCompletionBean>();

    /**
     * Set to 1 on the background thread when the reply contains an IPPEWORKS element, and read on
     * the main thread in onPostExecute to decide whether tagged works are removed.
     */
    private int geoTaggingCheck=0;

    TextView title,description;
    Button btnAction;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.downloading_data,container);
        dbController=new DBController(getActivity());

        NregaUploadData nrg= new NregaUploadData();

        initializeViews(view);

        LogEventClass aa = new LogEventClass(getActivity().getApplicationContext());
        aa.fun_GeneralLogEvents("UploadWorkCompletion", "onCreate()", "call onCreate() of NregaUploadWorkCompletion", "success");

        // Computed once per dialog, so an upload that runs past midnight still uses the date on
        // which the dialog opened.
        ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        GlobalMethods methods = new GlobalMethods(getActivity());
        try {
            // The cast only works if the app's Application class is GlobalClass. Any exception
            // here is printed and leaves the credential fields null.
            GlobalClass gbv = (GlobalClass) getActivity().getApplicationContext();
            GlobalPassword    = gbv.getPassword_db();
            GlobalUname       = gbv.getUname();
            String k_str      = gbv.getK_valuePair();
            GlobalBase_url    = getActivity().getSharedPreferences("data", 0).getString("url", null);
            mps               = new Crypto(k_str);

            // The first entry of the returned list becomes IMEINumber and the second becomes
            // role_code. Both are sent as form fields on the request.
            ArrayList<String> loginD= methods.getEncrypDetailForHttpRequest(false, GlobalUname);
            if (loginD!=null && loginD.size()>0){
                IMEINumber = loginD.get(0);
                role_code   = loginD.get(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the dialog. It stays disabled while the upload runs and
                // is re-enabled by showResult.
                initiateAction();
            }
        });

        // Without a network the dialog goes straight to a failed result and no task is started.
        if (!methods.isNetworkAvailable()){
            showResult(false,getResources().getString(R.string.networkError));
        }
        else {

            Log.d("count of Error log ", ""+dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster"));

            // The upload starts only when at least one work-completion row exists. For example, a
            // count of 0 shows the "nothing to upload" message instead.
            if (dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkCompletion")>0) {
                uploadDetails = dbController.getWorkCompletionReport();

                new SendUploadWorkCompletionToServerTask().execute("PARAMS");
            }
            else{
                showResult(false,getResources().getString(R.string.thereisnorecordtoupload));
            }
        }
        return view;
    }

    private void initiateAction() {
        dismiss();
    }

    private void initializeViews(View view) {
        title = (TextView) view.findViewById(R.id.dialog_title);
        description = (TextView) view.findViewById(R.id.dialog_description);
        btnAction = (Button) view.findViewById(R.id.btn_action);
        progressBar= (ProgressBar) view.findViewById(R.id.dwnldProgress);
        title.setText(getResources().getString(R.string.uploading));
    }

    /**
     * Used for every final state: network error, empty table and server reply. It hides the
     * progress bar, shows desc, and turns the button into an OK button that dismisses the dialog.
     */
    public void showResult(boolean res,String desc) {
        if (res) {

            title.setText(getResources().getString(R.string.success));
        } else {
            title.setText(getResources().getString(R.string.failed));
        }
        btnAction.setEnabled(true);
        btnAction.setText(getResources().getString(R.string.ok));
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(desc);
    }
    /**
     * Its status field defaults to false, so any path that never sets it, such as an exception, is
     * reported as a failure.
     */
    private class SendUploadWorkCompletionToServerTask extends AsyncTask<String , Void , String> {
        private boolean status;
        private String WorkCompletionoutput;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.uploadingWorkCompletion));
            // Runs on the main thread, so the database read and the encryption happen before
            // doInBackground starts. If either throws, the trace is printed and the upload still
            // proceeds.
            try {
                String fileXmL =createWorkCompletionXml();
                encryXmlFile = mps.encrypt(fileXmL);
            }
            catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The endpoint is the static testing server URL of NregaLoginPageReg joined with
                // the upload API path. The url stored in shared preferences is not read here.
                String gaston = NregaLoginPageReg.testingServerUrl;
                String APINAME = GlobalMethods.uploadWorkCompletionApi;
                String url = gaston + APINAME;
                HttpPost httppost = new HttpPost(url);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // The password is sent as the SHA-384 hex digest of the stored password joined
                // with the random salt. The same salt goes out separately in saltvalue.
                nameValuePairs.add(new BasicNameValuePair("pwd" ,  getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("filexml", encryXmlFile));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue",NregaLoginPageReg.str_random));

                String enString = encryXmlFile;

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpClient.execute(httppost);

                // Reads the reply line by line with a 2048-character buffer. The lines are joined
                // without separators, which the XML parser tolerates.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);

                StringBuilder stringBuilder = new StringBuilder();

                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                String cont = stringBuilder.toString();

                DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
                // Entity references are left unexpanded while the reply is parsed into a DOM.
                dbfac.setExpandEntityReferences(false);
                DocumentBuilder db = dbfac.newDocumentBuilder();
                dbfac.setValidating(true);

                Document doc = db.parse(new InputSource(new StringReader(cont)));

                doc.getDocumentElement().normalize();

                NodeList wcXml,authXml, errorXml;

                // The three reply forms are checked in order IPPEWORKS, Authentication_xml,
                // Errors. A later match overwrites the message and status, so an Errors element
                // overrides an earlier success.
                wcXml =doc.getElementsByTagName("IPPEWORKS");
                for (int i = 0; i < wcXml.getLength(); i++) {

                    Node fstNode = wcXml.item(i);

                    Element fstElmnt = (Element) fstNode;
                    // Only the value attribute of the first response child is taken. A missing
                    // response element throws and falls into the catch below.
                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                    Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    WorkCompletionoutput = fstNmElmnt.getAttribute("value");

                    // On success the whole NregaWorkCompletion table is cleared, not just the rows
                    // that were sent. It runs once for each IPPEWORKS element found.
                    dbController.deleteTableFromDataBase("NregaWorkCompletion");

                    geoTaggingCheck=1;

                    status = true;
                }
                authXml = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < authXml.getLength(); i++) {

                    Node fstNode = authXml.item(i);

                    Element fstElmnt = (Element) fstNode;
                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                    Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    WorkCompletionoutput = fstNmElmnt.getAttribute("value");

                    status=false;
                }
                errorXml = doc.getElementsByTagName("Errors");
                for (int i = 0; i < errorXml.getLength(); i++) {

                    Node fstNode = errorXml.item(i);

                    Element fstElmnt = (Element) fstNode;
                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                    Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    WorkCompletionoutput = fstNmElmnt.getAttribute("value");

                    status=false;
                }

                // A well-formed reply with none of the three element names is reported as an
                // invalid response. For example, lengths 0, 0 and 0 give len 0 and status false.
                int len=wcXml.getLength()+authXml.getLength()+errorXml.getLength();
                if (len==0){
                    WorkCompletionoutput=getResources().getString(R.string.invalidResponce);
                    status=false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any network, parse or lookup failure replaces the message with the generic
                // upload-failure text and records a log entry. Status keeps whatever value it
                // already had.
                WorkCompletionoutput = getResources().getString(R.string.uploadFail);

                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("UploadWorkCompletion");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SendBulkToServerTask" + e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            return WorkCompletionoutput;
        }

        @Override
        protected void onPostExecute(String result) {
            // Called on every completion, even when the list is empty, so the entries from XML
            // building and from the upload are both persisted.
            dbController.insertErrorLogMasterData(NregaErrorList);

            // The tagged-work cleanup runs only after a reply containing IPPEWORKS. It uses the
            // list read when the payload was built.
            if(geoTaggingCheck==1){
                dbController.deleteCompleteTaggedWork(workDemandMasterArrayList);
            }

            showResult(status,result);
        }
    }

    /**
     * Reads the current work-completion rows into workDemandMasterArrayList and writes one work
     * element per row inside a workcomp root. The result is returned as an XML string.
     */
    public String createWorkCompletionXml() throws IllegalArgumentException, IllegalStateException, IOException{
        workDemandMasterArrayList=dbController.getWorkCompletionReport();

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        try {
            serializer.startDocument(null,Boolean.TRUE);
            // Turns on indented output. It is set after startDocument, before the first tag is
            // written.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output",true);
            serializer.startTag(null, "workcomp");
            for(int workCompList=0; workCompList<workDemandMasterArrayList.size();workCompList++){
                WorkCompletionBean workCompletionBeanObj=workDemandMasterArrayList.get(workCompList);
                serializer.startTag(null, "work");

                //work code
                serializer.startTag(null, "work_code");
                serializer.text(workCompletionBeanObj.getWorkCode());
                serializer.endTag(null, "work_code");

                //Longitude
                String[] latlog=workCompletionBeanObj.getLatitude().split(":");
                serializer.startTag(null, "longitude");
                serializer.text(latlog[1]);
                serializer.endTag(null, "longitude");

                // Mirrors the step above: the second part of the longitude field is written under
                // the tag latitide.
                String[] latitide=workCompletionBeanObj.getLongitude().split(":");
                serializer.startTag(null, "latitide");
                serializer.text(latitide[1]);
                serializer.endTag(null, "latitide");

                serializer.startTag(null, "accuracy");
                serializer.text(workCompletionBeanObj.getAccuracy());
                serializer.endTag(null, "accuracy");

                serializer.startTag(null, "nrega_assetID");
                serializer.text(workCompletionBeanObj.getNregaAssetId());
                serializer.endTag(null, "nrega_assetID");

                serializer.startTag(null, "assetID_mob");
                serializer.text(workCompletionBeanObj.getAssetId());
                serializer.endTag(null, "assetID_mob");

                serializer.startTag(null, "asset_name");
                serializer.text(workCompletionBeanObj.getAssetName());
                serializer.endTag(null, "asset_name");

                serializer.startTag(null, "phy_comp_date");
                // The physical completion date is not read from the record. It is the date the
                // dialog was opened.
                serializer.text(ErrorCurrentdate);
                serializer.endTag(null, "phy_comp_date");

                serializer.startTag(null, "photo");
                serializer.text(workCompletionBeanObj.getWorkCompletionPhoto());
                serializer.endTag(null, "photo");
                serializer.endTag(null, "work");
            }
            serializer.endTag(null, "workcomp");
            serializer.endDocument();
            serializer.flush();

        } catch (Exception e) {
            nregaErrorLogObj = new NregaErrorLog();
            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
            nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkCompletion");
            nregaErrorLogObj.setM_MethodName("createXml() method");
            nregaErrorLogObj.setM_Message("creating xml error in work completion upload"+e.toString());
            NregaErrorList.add(nregaErrorLogObj);
        }
        return writer.toString();
    }
    private String getEncryptedPasword(String scure){
        return generateSHA384Hash(scure);
    }

    /**
     * SHA-384 gives 48 bytes, which is 96 hex digits. BigInteger drops leading zeros, so a hash
     * whose first byte is 0x0a prints as 95 digits and gets one '0' added in front. getBytes uses
     * the platform default charset.
     */
    public  String generateSHA384Hash(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-384");
            byte[] hash = digest.digest(message.getBytes());

            String hexHash = (new BigInteger(1, hash)).toString(16);
            while (hexHash.length() < 96) {
                hexHash = "0" + hexHash;
            }

            return hexHash;
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-384 algorithm shows a toast and is rethrown unchecked. In
            // doInBackground the general catch then turns it into an upload failure.
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }
    }
}
