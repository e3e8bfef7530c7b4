/*
 * Downloads measurement book records and then measurement book activity records from the server,
 * saves each set through DBController, and reports progress and the outcome in a dialog.
 * onCreateView reads the user name, password and key from the application object and the IMEI
 * number and role code from GlobalMethods, then starts MsrBookAccessTask if the network is
 * available. That task's onPostExecute always starts ActivityNumberAccessTask, passing on its own
 * status and message. The second task's onPostExecute calls showResult with both outcomes
 * combined. The two tasks share the dialog's fields: the views, the Crypto instance, the
 * credentials, the per-download state codes and the running flags that the Cancel button reads.
 */
package com.android.ws.NregaDialogs;

import android.content.Context;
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

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MeasurementBookMaster;
import com.android.ws.domain.NregaErrorLog;
import com.google.android.gms.internal.zzir;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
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

public class DownloadMeasurementBookDlg extends DialogFragment {

    private MsrBookAccessTask regtask;
    private ActivityNumberAccessTask applicantTask;
    private String GlobalBase_url, GlobalUname, GlobalPassword, GlobalK_value_Pair,
            EncryptMBookValue, DecryptMBookValue, EncryptActivityValue, DecryptActivityValue,
            IMEINumber, role_code, ErrorCurrentdate;
    /**
     * Limit on the length of any single response line. The two readers abort with an exception
     * past it, so the limit applies to each line, not to the whole body.
     */
    private final int MAX_STR_LEN = 500000;
    /**
     * One NregaErrorLog is appended here each time a response fails to parse in either task.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
    /**
     * Built in onCreateView from the application's key pair, and used to decrypt the payload
     * inside each NREGA response.
     */
    private Crypto mps;
    private GlobalMethods globalMethodAccessObject;
    TextView title,description;
    Button btnAction;
    ProgressBar progressBar;
    private NregaErrorLog nregaErrorLogObj;
    /**
     * All four are shared with the tasks. The two state codes take 0 when no known envelope was
     * found, 2 for an Authentication_xml reply, 3 for an Errors reply and 4 for any parse or
     * record failure. The two counts hold how many mb and ACT records the decrypted payloads
     * contained.
     */
    private int mbActivityCheckValidationServer = 0,mbBookCheckValidationServer= 0,mbookMsrDataCount = 0,mbookActivityDataCount = 0;/*mbActivityCheckValidationServer = 1, valid server response*/
    /**
     * Reused as the current record while parsing, and replaced with a new instance for each mb or
     * ACT element.
     */
    private MeasurementBookMaster MeasurementBookMobj;
    private MeasurementActivityMaster MeasurementActivityobj;
    private DBController dbController;
    private String m_fin_year;

    // logging event object to record the error
    private LogEventClass logObject;
    private String className="DownloadMeasurementBookDlg";

    // Declare the boolean variable for the msr asynctask status
    private boolean isMsrAsyncTaskRuning=false,isAsyncTaskRuning=false;

    /**
     * DialogFragment needs a public no-argument constructor so the framework can recreate the
     * fragment.
     */
    public DownloadMeasurementBookDlg() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloading_data,container);
        // The views must be bound before anything below touches btnAction, or before showResult
        // can run on the error paths.
        initializeObjects(view);
        btnAction.setText(getResources().getString(R.string.cancel));
        dbController=new DBController(getActivity());
        globalMethodAccessObject = new GlobalMethods(getActivity());
        // The log, database and helper objects must exist before the task starts, because the
        // task's callbacks use all three.
        logObject = new LogEventClass(getActivity().getApplicationContext());

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same listener serves both states of the button: Cancel while downloading,
                // and OK after showResult.
                initiateAction();
            }
        });

        try{
            // Error log entries created during this dialog all carry this day, formatted
            // month/day/year.
            SimpleDateFormat ff = new SimpleDateFormat("MM/dd/yyyy");
            ErrorCurrentdate = ff.format(new Date());
            GlobalClass appState = ((GlobalClass)getActivity().getApplicationContext());
            GlobalUname = appState.getUname();
            GlobalPassword = appState.getPassword_db();
            GlobalK_value_Pair = appState.getK_valuePair();

            SharedPreferences preferences = getActivity().getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            // Stored for reference only; both requests build their URL from
            // NregaLoginPageReg.testingServerUrl.
            GlobalBase_url = preferences.getString("url", null);
            // Built once here, so both tasks decrypt with the key pair read at dialog creation.
            mps=new Crypto(GlobalK_value_Pair);

            //getting IMEI number and role code
            ArrayList<String> encrypDetailForHttpRequest=globalMethodAccessObject.getEncrypDetailForHttpRequest(false,GlobalUname);
            // Index 0 holds the IMEI and index 1 the role code. With a null or empty list both
            // stay null and are sent that way. A list with a single entry throws at get(1) and
            // ends in the catch below, which reports localDataFailToRead.
            if(encrypDetailForHttpRequest!=null&&encrypDetailForHttpRequest.size()>0){
                IMEINumber = encrypDetailForHttpRequest.get(0);
                role_code = encrypDetailForHttpRequest.get(1);
            }

            // Without a network no task is started and regtask stays null, so the dialog goes
            // straight to its failed state.
            if (!(globalMethodAccessObject.isNetworkAvailable())){
                showResult(false,getResources().getString(R.string.networkError));
            }else{
                regtask = new MsrBookAccessTask();
                regtask.execute("PARAMS");
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while reading the stored session data is reported in the dialog rather
            // than thrown.
            showResult(false,getResources().getString(R.string.localDataFailToRead));
        }
        return view;
    }

    /**
     * This will close the dialog box
     */
    private void initiateAction() {
        // Passing true to cancel lets the running task's thread be interrupted. The dialog is
        // dismissed whether or not a task was running.
        if(isAsyncTaskRuning){
            regtask.cancel(true);
        }else if(isMsrAsyncTaskRuning){
            applicantTask.cancel(true);
        }
        dismiss();
    }

    /**
     * This will initiate the objects
     * @param view
     */
    private void initializeObjects(View view) {
        title = (TextView) view.findViewById(R.id.dialog_title);
        description= (TextView) view.findViewById(R.id.dialog_description);
        btnAction = (Button) view.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) view.findViewById(R.id.dwnldProgress);

    }

    /**
     * show result and description of the event to the user
     * @param isSuccess
     * @param msg
     */
    public void showResult(boolean isSuccess, String msg){
        // Clearing the flag means that a later press of the button, now labelled OK, only
        // dismisses the dialog.
        isAsyncTaskRuning=false;
        if(isSuccess)
        title.setText(getResources().getString(R.string.success));
        else
        title.setText(getResources().getString(R.string.failed));

        // The button was disabled by each task's onPreExecute and is re-enabled here as OK.
        btnAction.setText(getResources().getString(R.string.ok));
        btnAction.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        description.setText(msg);
        Log.e("Downloading status",msg);

    }



    /**
     * First stage. It posts the credentials to the measurement book API, parses the XML reply in
     * onPostExecute, and stores any mb records before handing its status and message to
     * ActivityNumberAccessTask.
     */
    private class MsrBookAccessTask extends AsyncTask<String, Void, String> {

        /**
         * isDownloadSuccess turns false when the HTTP exchange fails, so onPostExecute skips
         * parsing. mBookStatus ends true only when an NREGA payload was decrypted and no record
         * failed.
         */
        boolean isDownloadSuccess = true;
        boolean mBookStatus=false;
        private ArrayList<MeasurementBookMaster> MeasurementBookmasterList = new ArrayList<MeasurementBookMaster>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. Disabling the button here blocks cancel
            // until showResult or the second task re-enables it.
            isMsrAsyncTaskRuning=true;
            progressBar.setVisibility(View.VISIBLE);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.downloadingMB));
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result=null;
            HttpClient httpclient = null;
            try {
                logObject.fun_GeneralLogEvents(className, "doInBackground() of MsrMeasureNumberAccessTask", "doInBackground() of MsrMeasureNumberAccessTask for downloading Msr Measurement Number Data", "success");

                HttpParams httpParameters = new BasicHttpParams();
                // A 30 second socket read timeout, so a stalled server ends in the catch below
                // with downloadError.
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);

                httpclient = new DefaultHttpClient(httpParameters);
                // The endpoint is the shared server URL plus the measurement book path held by
                // GlobalMethods.
                String url_select = NregaLoginPageReg.testingServerUrl + GlobalMethods.measurementBookApi;
               HttpPost httppost = new HttpPost(url_select);
                List<NameValuePair> list = new ArrayList<NameValuePair>();// used creating params and write below
                // params
                /*Params Containing in list
                    1) Uname
                    2) pwd
                    3) imeino
                    4) role */
                list.add(new BasicNameValuePair("Uname", GlobalUname));
                // The same four form fields are sent by both tasks, URL-encoded as UTF-8.
                list.add(new BasicNameValuePair("pwd", GlobalPassword));
                list.add(new BasicNameValuePair("imeino", IMEINumber));
                list.add(new BasicNameValuePair("role", role_code));

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
                httppost.setEntity(entity);

                // doInBackground runs off the main thread, so the title change is handed to
                // zzir.runOnUiThread instead of touching the view directly.
                zzir.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title.setText(getResources().getString(R.string.downloading));
                    }
                });

                HttpResponse response = httpclient.execute(httppost);

                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined without separators, so the XML is parsed as a single line of
                // text.
                while ((line = rd.readLine()) != null){
                    if (line.length() > MAX_STR_LEN)
                        throw new Exception ("Input String too long");
                    sb.append(line);
                }
                result = sb.toString();

            } catch (Exception e) {
                e.printStackTrace();
                isDownloadSuccess = false;
                // This message becomes the first task's text for the final result, because the
                // parse step is skipped when isDownloadSuccess is false.
                EncryptMBookValue = getResources().getString(R.string.downloadError);

            } finally {
                // Runs whether or not the request failed, releasing the client's connections.
                if (httpclient != null)
                    httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so both XML parses and the database insert
            // below happen there.
            if (isDownloadSuccess) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    // Entity references are kept as nodes rather than replaced by their text.
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    dbf.setValidating(true);
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));

                    Document doc = db.parse(is);
                    doc.getDocumentElement().normalize();

                    // getElementsByTagName searches the whole tree. Only the first response child
                    // of each matching element is read. A matching element with no response child
                    // makes item(0) null and leads to the outer catch.
                    NodeList node_NREGA_xml = doc.getElementsByTagName("NREGA");
                    for (int i = 0; i < node_NREGA_xml.getLength(); i++) {
                        mbBookCheckValidationServer = 1;
                        Element Statuselement = (Element) node_NREGA_xml.item(i);
                        NodeList fstNmElmntLst = Statuselement.getElementsByTagName("response");
                        Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                        fstNmElmnt.getAttribute("name");
                        EncryptMBookValue = fstNmElmnt.getAttribute("value");
                        // The value attribute holds an encrypted XML document. It is decrypted
                        // here and parsed again below in the state 1 branch.
                        DecryptMBookValue = mps.decrypt(EncryptMBookValue);
                        mBookStatus = true;
                    }

                    NodeList node_ResGenerated_xml = doc
                            .getElementsByTagName("Authentication_xml");
                    for (int i = 0; i < node_ResGenerated_xml.getLength(); i++) {
                        // The three loops run in this order, so when several envelope types appear
                        // the last one found decides the state. For example, an NREGA element
                        // together with an Errors element leaves state 3 and mBookStatus false.
                        mbBookCheckValidationServer = 2;
                        Element Genelement = (Element) node_ResGenerated_xml.item(i);
                        NodeList fstNmElmntLst1 = Genelement.getElementsByTagName("response");
                        Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);
                        fstNmElmnt1.getAttribute("name");
                        EncryptMBookValue = fstNmElmnt1.getAttribute("value");
                        mBookStatus = false;
                    }

                    NodeList node_Errors_xml = doc.getElementsByTagName("Errors");
                    for (int i = 0; i < node_Errors_xml.getLength(); i++) {
                        mbBookCheckValidationServer = 3;
                        Element Errorelement = (Element) node_Errors_xml.item(i);
                        NodeList fstNmElementLst2 = Errorelement.getElementsByTagName("response");
                        Element fstNmElement2 = (Element) fstNmElementLst2.item(0);
                        fstNmElement2.getAttribute("name");
                        // For Authentication_xml and Errors replies, the server's value attribute
                        // is kept undecrypted as the message shown to the user.
                        EncryptMBookValue = fstNmElement2.getAttribute("value");
                        mBookStatus = false;
                    }

                    // cleared when any record fails to parse
                    boolean saveFlag=true;
                    // Only a decrypted NREGA payload is parsed for records. States 2 and 3 keep
                    // the server message and leave the list empty.
                    if (mbBookCheckValidationServer == 1) {

                        DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                        dbf1.setExpandEntityReferences(false);
                        DocumentBuilder db1 = dbf1.newDocumentBuilder();
                        dbf1.setValidating(true);
                        InputSource is1 = new InputSource();
                        is1.setCharacterStream(new StringReader(
                                DecryptMBookValue));

                        Document doc1 = db1.parse(is1);
                        doc1.getDocumentElement().normalize();

                        NodeList node_DecodeDate_xml = doc1.getElementsByTagName("mb");
                        // The progress bar's maximum is the record count. With 3 mb records the
                        // bar is set to 0, 1 and 2 as each one is added.
                        mbookMsrDataCount = node_DecodeDate_xml.getLength();
                        progressBar.setMax(mbookMsrDataCount);
                        progressBar.setProgress(0);
                        for (int i = 0; i < mbookMsrDataCount; i++) {

                            try {
                                MeasurementBookMobj = new MeasurementBookMaster();
                                Element ele1 = (Element) node_DecodeDate_xml.item(i);

                                Element element1 = (Element) ele1.getElementsByTagName("Block_code").item(0);
                                int len1 = element1.getChildNodes().getLength();
                                if (len1 > 0) {
                                    // Only the first child node's text is taken and trimmed. An
                                    // empty element stores "", and a missing element throws into
                                    // the record's catch.
                                    String block_code = element1.getChildNodes().item(0).getNodeValue().trim();
                                    MeasurementBookMobj.setMBBlock_code(block_code);
                                } else {
                                    MeasurementBookMobj.setMBBlock_code("");
                                }

                                Element element2 = (Element) ele1.getElementsByTagName("Work_Code").item(0);
                                int len2 = element2.getChildNodes().getLength();
                                if (len2 > 0) {
                                    String work_code = element2.getChildNodes().item(0).getNodeValue().trim();
                                    MeasurementBookMobj.setMBWorkcode(work_code);
                                } else {
                                    MeasurementBookMobj.setMBWorkcode("");
                                }

                                Element element3 = (Element) ele1.getElementsByTagName("msr_no").item(0);
                                int len3 = element3.getChildNodes().getLength();
                                if (len3 > 0) {
                                    String msr_no = element3.getChildNodes().item(0).getNodeValue().trim();
                                    // A non-numeric msr_no throws NumberFormatException into the
                                    // record's catch, while an empty one stores 0.
                                    MeasurementBookMobj.setMBMsr_no(Integer.parseInt(msr_no));
                                } else {
                                    MeasurementBookMobj.setMBMsr_no(0);
                                }

                                Element element4 = (Element) ele1.getElementsByTagName("finyear").item(0);
                                int len4 = element4.getChildNodes().getLength();
                                if (len4 > 0) {
                                    String finYear = element4.getChildNodes().item(0).getNodeValue().trim();
                                    MeasurementBookMobj.setMBFin_year(finYear);
                                } else {
                                    MeasurementBookMobj.setMBFin_year("");
                                }

                                // add(i, ...) relies on every earlier record having been added.
                                // After one record fails, the list's size trails i, so each later
                                // add also throws into the same catch.
                                MeasurementBookmasterList.add(i, MeasurementBookMobj);
                                progressBar.setProgress(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A single bad record marks the whole download as failed. saveFlag
                                // stays false, so none of the parsed records are inserted.
                                mbBookCheckValidationServer = 4;
                                EncryptMBookValue = getResources().getString(R.string.dataSavingError);
                                saveFlag = false;
                                mBookStatus = false;
                            }

                        } // for end
                    } // server responce

                    // db insertion
                    if (saveFlag && mbBookCheckValidationServer != 0) {
                        // Reached when no record failed and some envelope was found. For states 2
                        // and 3 the list passed in is empty.
                        dbController.insertMeasurementBookMasterData(MeasurementBookmasterList);
                    } else {
                        // With no NREGA, Authentication_xml or Errors element at all, the reply is
                        // reported as invalid. When a record failed, the dataSavingError message
                        // set in the loop is kept.
                        int a = node_NREGA_xml.getLength() + node_ResGenerated_xml.getLength()
                                + node_Errors_xml.getLength();
                        if (a == 0) {
                            EncryptMBookValue = getResources().getString(R.string.invalidResponce);
                            mBookStatus = false;
                        }
                    }

                } catch (Exception e) {
                    // Catches malformed outer or inner XML, a missing response child and
                    // decryption failures, then logs the error through LogEventClass and
                    // NregaErrorList.
                    e.printStackTrace();
                    mbBookCheckValidationServer = 4;
                    mBookStatus = false;
                    EncryptMBookValue = getResources().getString(R.string.errorData);
                    logObject.fun_ErrorEvents(className, "doInBackground() of MsrMeasureNumberAccessTask", "doInBackground() of MsrMeasureNumberAccessTask , Exception=" + e.toString(), "fail");
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("DownloadMeasurementBook");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("MsrMeasureNumberAccessTask=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                }
            } // server failure check

            // The flag is cleared before the second task starts. From here on, initiateAction
            // relies on isAsyncTaskRuning, which the next task sets in its onPreExecute.
            isMsrAsyncTaskRuning=false;
            // On success the message becomes a summary with the record count, such as "Measurement
            // Book <dataSaved> \n <dCount> = 3", and it replaces the downloading text.
            if (mbBookCheckValidationServer == 1) {
                EncryptMBookValue ="Measurement Book "+ getResources().getString(R.string.dataSaved)+" \n "+
                getResources().getString(R.string.dCount)+" = "+
                String.valueOf(mbookMsrDataCount);
                description.setText(EncryptMBookValue);
            }
            // The activity download starts whatever the outcome of this one. The status and
            // message built above are carried forward for the combined result.
            applicantTask = new ActivityNumberAccessTask(mBookStatus,EncryptMBookValue);
            applicantTask.execute("PARAMS");
        } // onpost execute end
    } //asynctask end

    //Activity
    private class ActivityNumberAccessTask extends AsyncTask<String, Void, String> {

        /**
         * mBookStatus and mBookMessage come from the first task. activityStatus ends true only
         * when the ACT payload was decrypted and every record parsed.
         */
        boolean mBookStatus,activityStatus;
        String mBookMessage;
        private ArrayList<MeasurementActivityMaster> MeasurementBookActivityList = new ArrayList<MeasurementActivityMaster>();
        boolean isDownloadSuccess=true;

        ActivityNumberAccessTask(boolean mBookStatus, String mBookMessage ){
            this.mBookStatus=mBookStatus;
            this.mBookMessage=mBookMessage;
        }

        @Override
        protected void onPreExecute() {
            // This flag lets the Cancel button cancel this task, and showResult clears it.
            isAsyncTaskRuning=true;
            progressBar.setVisibility(View.VISIBLE);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            // The text is appended so that the measurement book summary from the first task stays
            // visible.
            description.append("\n"+getResources().getString(R.string.downloadingMBActivity));
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result=null;
            HttpClient httpclient = null;
            try {
                // No socket timeout is set for this client, so the HttpClient defaults apply here.
                httpclient = new DefaultHttpClient();
                String url_select = NregaLoginPageReg.testingServerUrl + GlobalMethods.measurementBookActivityApi;
                HttpPost httppost = new HttpPost(url_select);
                List<NameValuePair> list = new ArrayList<NameValuePair>();// used creating params and write below
                // params
                /*Params Containing in list
                        1) Uname
                        2) pwd
                        3) imeino
                        4) role */
                list.add(new BasicNameValuePair("Uname", GlobalUname));
                list.add(new BasicNameValuePair("pwd", GlobalPassword));
                list.add(new BasicNameValuePair("imeino", IMEINumber));
                list.add(new BasicNameValuePair("role", role_code));
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);

                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = rd.readLine()) != null){
                    if (line.length() > MAX_STR_LEN)
                        throw new Exception ("Input String too long");
                    sb.append(line);
                }
                result = sb.toString();

            } catch (Exception e) {
                e.printStackTrace();
                isDownloadSuccess = false;
                // Becomes this task's message for showResult, since parsing is skipped when
                // isDownloadSuccess is false.
                EncryptActivityValue = getResources().getString(R.string.downloadError);
            } finally {
                if (httpclient != null)
                    httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (isDownloadSuccess){
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    dbf.setValidating(true);
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));

                    Document doc = db.parse(is);
                    doc.getDocumentElement().normalize();

                    // The envelope handling matches the first task: NREGA leads to decryption and
                    // state 1, Authentication_xml to 2 and Errors to 3. Later loops override
                    // earlier ones.
                    NodeList node_NREGA_xml = doc.getElementsByTagName("NREGA");
                    for (int i = 0; i < node_NREGA_xml.getLength(); i++) {
                        mbActivityCheckValidationServer = 1;
                        Element Statuselement = (Element) node_NREGA_xml.item(i);
                        NodeList fstNmElmntLst = Statuselement.getElementsByTagName("response");
                        Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                        EncryptActivityValue = fstNmElmnt.getAttribute("value");
                        DecryptActivityValue = mps.decrypt(EncryptActivityValue);
                        activityStatus = true;
                    }

                    NodeList node_ResGenerated_xml = doc
                            .getElementsByTagName("Authentication_xml");
                    for (int i = 0; i < node_ResGenerated_xml.getLength(); i++) {
                        mbActivityCheckValidationServer = 2;
                        Element Genelement = (Element) node_ResGenerated_xml.item(i);
                        NodeList fstNmElmntLst1 = Genelement.getElementsByTagName("response");
                        Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);
                        EncryptActivityValue = fstNmElmnt1.getAttribute("value");
                        activityStatus=false;
                    }

                    NodeList node_Errors_xml = doc.getElementsByTagName("Errors");
                    for (int i = 0; i < node_Errors_xml.getLength(); i++) {
                        mbActivityCheckValidationServer = 3;
                        Element Errorelement = (Element) node_Errors_xml.item(i);
                        NodeList fstNmElementLst2 = Errorelement.getElementsByTagName("response");
                        Element fstNmElement2 = (Element) fstNmElementLst2.item(0);
                        EncryptActivityValue = fstNmElement2.getAttribute("value");
                        activityStatus=false;
                    }

                    // cleared when any record fails to parse
                    boolean saveFlag=true;
                    // Only a decrypted NREGA payload is parsed for ACT records.
                    if (mbActivityCheckValidationServer == 1) {

                        DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                        dbf1.setExpandEntityReferences(false);
                        DocumentBuilder db1 = dbf1.newDocumentBuilder();
                        dbf1.setValidating(true);
                        InputSource is1 = new InputSource();
                        is1.setCharacterStream(new StringReader(
                                DecryptActivityValue));

                        Document doc1 = db1.parse(is1);
                        doc1.getDocumentElement().normalize();

                        NodeList node_DecodeDate_xml = doc1.getElementsByTagName("ACT");
                        mbookActivityDataCount = node_DecodeDate_xml.getLength();
                        // The maximum here is the count minus one. With 5 ACT records the bar's
                        // maximum is 4, and progress reaches 4 on the last record.
                        progressBar.setMax(mbookActivityDataCount-1);
                        progressBar.setProgress(0);
                        for (int i = 0; i < mbookActivityDataCount; i++) {
                            try {
                                MeasurementActivityobj = new MeasurementActivityMaster();
                                Element ele1 = (Element) node_DecodeDate_xml.item(i);

                                Element element1 = (Element) ele1.getElementsByTagName("act_code").item(0);
                                int len1 = element1.getChildNodes().getLength();
                                if (len1 > 0) {
                                    // Each field takes the trimmed text of its first child, or ""
                                    // when the element is empty. A missing element throws into the
                                    // record's catch.
                                    String actCode = element1.getChildNodes().item(0).getNodeValue().trim();
                                    MeasurementActivityobj.setMeasurementBookActivity_Code(actCode);
                                } else {
                                    MeasurementActivityobj.setMeasurementBookActivity_Code("");
                                }

                                Element element2 = (Element) ele1.getElementsByTagName("act_name").item(0);
                                int len2 = element2.getChildNodes().getLength();
                                if (len2 > 0) {
                                    String actName = element2.getChildNodes().item(0).getNodeValue().trim();
                                    MeasurementActivityobj.setMeasurementBookActivity_Name(actName);
                                } else {
                                    MeasurementActivityobj.setMeasurementBookActivity_Name("");
                                }

                                Element element3 = (Element) ele1.getElementsByTagName("work_code").item(0);
                                int len3 = element3.getChildNodes().getLength();
                                if (len3 > 0) {
                                    String workCode = element3.getChildNodes().item(0).getNodeValue().trim();
                                    MeasurementActivityobj.setMeasurementBookWork_code(workCode);
                                } else {
                                    MeasurementActivityobj.setMeasurementBookWork_code("");
                                }

                                // Same indexing as the first task: after a failed record, later
                                // add(i, ...) calls also throw, and saveFlag is already false.
                                MeasurementBookActivityList.add(i, MeasurementActivityobj);
                                progressBar.setProgress(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mbActivityCheckValidationServer = 4;
                                EncryptActivityValue = getResources().getString(R.string.errorData);
                                saveFlag=false;
                                activityStatus = false;
                            }

                        } // for end
                    } // server responce

                    if (saveFlag && mbActivityCheckValidationServer != 0) {
                        // Runs when some envelope was found and no record failed. For
                        // Authentication_xml or Errors replies the list passed in is empty.
                        dbController.insertMeasurementBookActivityMasterData(MeasurementBookActivityList);
                    } else {
                        int a = node_NREGA_xml.getLength() + node_ResGenerated_xml.getLength()
                                + node_Errors_xml.getLength();
                        // An empty count means the reply had none of the three known envelopes.
                        if (a == 0) {
                            EncryptActivityValue = getResources().getString(R.string.invalidResponce);
                            activityStatus = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mbActivityCheckValidationServer = 4;
                    activityStatus = false;
                    // Any parse or decryption failure for the activity reply ends here with state
                    // 4, and is recorded in NregaErrorList.
                    EncryptActivityValue = getResources().getString(R.string.dataSavingError);
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("DownloadMeasurementBook");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("ActivityNumberAccessTask=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                }
            }

                // On success the activity message becomes a saved-records summary with the ACT
                // count.
                if (mbActivityCheckValidationServer == 1) {
                    EncryptActivityValue = "Measurement Book Activity "+ getResources().getString(R.string.dataSaved)+"\n "+
                            getResources().getString(R.string.dCount)+" = "+
                            String.valueOf(mbookActivityDataCount);
                }
                // The dialog shows success only when both downloads succeeded. The two messages
                // are joined directly: if the measurement book succeeded but the activities
                // failed, the title reads failed and the text shows the book summary followed by
                // the activity error.
                showResult(mBookStatus && activityStatus,mBookMessage.concat(EncryptActivityValue));

        }
    };

}
