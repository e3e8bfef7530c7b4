/*
 * Uploads locally saved work-planning records to a server from a dialog and shows the outcome.
 * onCreateView reads the login name, password, Crypto key and encrypted device and role values
 * from the application object, then starts SendBulkIppeToServerTask only when the network is up
 * and records are waiting. The task builds XML with createXml, encrypts it, appends it to a backup
 * file, posts it with a SHA-384 hash of the password and salt, and reads the XML reply. The fields
 * encryXmlFile and iPPEWorkOutput, and the task's status flag, carry results from the background
 * step to onPostExecute, which passes them to showResult; the OK button then dismisses the dialog.
 */
package com.android.ws.NregaDialogs;

import java.text.ParseException;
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
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.Ippe_WorkPlanningBean;

import encrypt.Crypto;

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

public class UploadIppeDlg extends DialogFragment{
    private String GlobalUname;
    private String GlobalPassword,GlobalBase_url;
    private String IMEINumber;
    TextView title,description;
    Button btnAction;
    ProgressBar progressBar;
    private DBController dbController;
    /**
     * Message shown when the task ends: a response value from the server or a localized failure
     * string, set only in doInBackground.
     */
    private String iPPEWorkOutput;
    private Crypto mps;
    /**
     * encryXmlFile holds the encrypted XML of the current upload; the upload step checks it for
     * null before it sends anything.
     */
    private String encryXmlFile,role_code;
    /**
     * Writer for the backup file, opened and closed inside doInBackground.
     */
    private BufferedWriter obj_WriteToFile;
    UploadIppeDlg.SendBulkIppeToServerTask sendbulkData;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloading_data, container);
        dbController = new DBController(getActivity());
        new com.android.ws.NregaUploadData();
        initializeViews(view);
        GlobalMethods obj_Methods = new GlobalMethods(getActivity());
        try {
            // A failure anywhere in this block is only printed, so any field not yet assigned
            // stays null.
            GlobalClass obj_GlobalClass = (GlobalClass) getActivity().getApplicationContext();
            GlobalPassword = obj_GlobalClass.getPassword_db();
            GlobalUname = obj_GlobalClass.getUname();
            String k_valuePair = obj_GlobalClass.getK_valuePair();
            GlobalBase_url = getActivity().getSharedPreferences("data",0).getString("url",null);
            mps = new Crypto(k_valuePair);
            ArrayList<String> encrypted_ImeiNoRoleCode = obj_Methods.getEncrypDetailForHttpRequest(false,GlobalUname);

            // Entry 0 is used as the IMEI value and entry 1 as the role code; a null or empty list
            // leaves both fields null.
            if (encrypted_ImeiNoRoleCode!=null  && encrypted_ImeiNoRoleCode.size()>0) {
                IMEINumber = encrypted_ImeiNoRoleCode.get(0);
                role_code = encrypted_ImeiNoRoleCode.get(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached before any upload starts; onPreExecute disables the button
        // until showResult enables it again.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateAction();
            }
        });
        // Without a network, or with zero pending records, the dialog goes straight to a failed
        // result and no task is started.
        if (obj_Methods.isNetworkAvailable()) {
            int uploadIppeWorkPlanningLocalTransactionMasterDataCount = dbController.getUploadIppeWorkPlanningLocalTransactionMasterDataCount();
            if (uploadIppeWorkPlanningLocalTransactionMasterDataCount == 0) {
                Toast.makeText(getActivity(), "" + getResources().getString(R.string.thereisnorecordtoupload), Toast.LENGTH_SHORT).show();
                showResult(false, "" + getResources().getString(R.string.thereisnorecordtoupload));
            } else {
                sendbulkData = new UploadIppeDlg.SendBulkIppeToServerTask();
                // The "PARAMS" argument is not read by doInBackground.
                sendbulkData.execute("PARAMS");
            }
        } else {
            showResult(false,getResources().getString(R.string.networkError));
        }
        return view;
    }

    private void initiateAction() {
        // Closing the dialog is the button's only action, used once a result is shown.
        dismiss();
    }

    private void initializeViews(View view) {
        title= view.findViewById(R.id.dialog_title);
        description = view.findViewById(R.id.dialog_description);
        btnAction = view.findViewById(R.id.btn_action);
        progressBar = view.findViewById(R.id.dwnldProgress);
        // The title stays at "uploading" until showResult replaces it with success or failed.
        title.setText(getResources().getString(R.string.uploading));
    }

    /**
     * Switches the dialog from progress to result: the flag picks the title, the spinner is
     * hidden, and the button becomes an enabled OK.
     */
    public void showResult(boolean success,String data_from_server) {
        if (success) {
            title.setText(getResources().getString(R.string.success));
        }else{
            title.setText(getResources().getString(R.string.failed));
        }
        btnAction.setEnabled(true);

        btnAction.setText(getResources().getString(R.string.ok));
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(data_from_server);
    }
    /**
     * Reads every pending work-planning bean from the database and writes one Item per bean under
     * a single Root, with child elements in a fixed order; an empty list gives a Root with no
     * items.
     */
    public String createXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ArrayList<Ippe_WorkPlanningBean> arrCollectIppeData = dbController.getIppeWorkPlanningUploadMasterData();
        XmlSerializer Serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        Serializer.setOutput(writer);
        Ippe_WorkPlanningBean obj_NregaSeparateConvergenceRefBean ;
        SimpleDateFormat df = null;
        SimpleDateFormat sdf = null;
        String Str_EN_DT = "",str_et_dt="";
        // Both dates are declared outside the loop, so when a date fails to parse the item reuses
        // the previous item's value, or the current time for the first item.
        Date EN_DT=new Date(),et_DT=new Date();
        try {
            // The stored dates are day-first and the server gets them month-first: day and month
            // swap places and the year stays last.
            df = new SimpleDateFormat("MM/dd/yyyy");
            sdf = new SimpleDateFormat("dd/MM/yyyy");
            Serializer.startDocument(null, true);
            // Indentation only affects whitespace between tags, not the element text.
            Serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            Serializer.startTag(null, "Root");

            for (int i=0;i<arrCollectIppeData.size();i++){
                obj_NregaSeparateConvergenceRefBean = arrCollectIppeData.get(i);
                Serializer.startTag(null, "Item");

                Serializer.startTag(null, "finYear");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_finYear() );
                Serializer.endTag(null, "finYear");

                Serializer.startTag(null, "Village");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_village());
                Serializer.endTag(null, "Village");

                Serializer.startTag(null, "Prority");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_prority() );
                Serializer.endTag(null, "Prority");

                try {
                    EN_DT = sdf.parse(obj_NregaSeparateConvergenceRefBean.getStr_proposalDate());
                    et_DT = sdf.parse(obj_NregaSeparateConvergenceRefBean.getStr_expStartDate());

                } catch( ParseException e) {
                    e.printStackTrace();
                }
                Str_EN_DT = df.format(EN_DT);
                str_et_dt = df.format(et_DT);

                Serializer.startTag(null, "Proposal_Date");
                Serializer.text(Str_EN_DT );
                Serializer.endTag(null, "Proposal_Date");

                Serializer.startTag(null, "Work_Name");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_workName() );
                Serializer.endTag(null, "Work_Name");

                Serializer.startTag(null, "Work_Cat");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_workCat() );
                Serializer.endTag(null, "Work_Cat");

                Serializer.startTag(null, "Work_Pro_Status");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_workProStatus() );
                Serializer.endTag(null, "Work_Pro_Status");

                Serializer.startTag(null, "Estimated_PDays");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_estimatedPersonDays() );
                Serializer.endTag(null, "Estimated_PDays");

                Serializer.startTag(null, "Estimated_Cost");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_estimatedCost() );
                Serializer.endTag(null, "Estimated_Cost");

                Serializer.startTag(null, "Exp_Work_Start_Date");
                Serializer.text(str_et_dt );
                Serializer.endTag(null, "Exp_Work_Start_Date");

                Serializer.startTag(null, "Image_Data");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_imageData() );
                Serializer.endTag(null, "Image_Data");

                Serializer.startTag(null, "Latitude");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_latitude() );
                Serializer.endTag(null, "Latitude");

                Serializer.startTag(null, "Longitude");
                Serializer.text(obj_NregaSeparateConvergenceRefBean.getStr_longitude() );
                Serializer.endTag(null, "Longitude");

                Serializer.endTag(null, "Item");
            }
            Serializer.endTag(null, "Root");
            Serializer.endDocument();
            Serializer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.toString());
        }
        String dataWrite = writer.toString();
        return dataWrite;
    }
    /**
     * The outgoing password is not the password itself but the SHA-384 hex of the text passed in.
     */
    private String getEncryptedPasword(String detailsForPasswordGeneration) {
        return generateSHA384Hash(detailsForPasswordGeneration);
    }
    /**
     * Hashes the string's bytes in the platform default charset and returns 96 lowercase hex
     * digits; BigInteger with signum 1 keeps the value positive, so no minus sign appears.
     */
    public  String generateSHA384Hash(String str){
        MessageDigest crypt;
        String generatedId="";
        StringBuilder hexString;
        try {
            crypt = MessageDigest.getInstance("SHA-384");
            byte[] sha384hash = crypt.digest(str.getBytes());
            BigInteger number = new BigInteger(1, sha384hash);
            // toString(16) drops leading zero digits: a digest whose first byte is 0x0A gives 95
            // digits starting with "a", and the loop below adds one "0".
            generatedId = number.toString(16);
            // left-pad to the full 96 hex digits of a SHA-384 digest
            while (generatedId.length()<96){
                hexString = new StringBuilder("0");
                generatedId = hexString.append(generatedId).toString();
            }
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-384 provider shows a toast and then aborts with an unchecked
            // exception.
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }
        return generatedId;
    }
    /**
     * Runs the upload off the main thread; status stays false unless an IPPEWORKS reply is parsed.
     */
    private class SendBulkIppeToServerTask extends AsyncTask<String, Void, String> {
        private boolean status;

        @Override
        protected void onPreExecute() {
            // Shows an endless spinner and disables the button so the dialog cannot be dismissed
            // during the upload.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.uploadingIPPE));
        }
        @Override
        protected String doInBackground(String... data) {
            // The plans, their photos included, are read, encrypted and written off the main thread.
            try {
                String XML_DATA_STRING = createXml();
                encryXmlFile = mps.encrypt(XML_DATA_STRING);
                // The backup folder sits under the external storage root and is created when
                // absent.
                File folderName = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/IPPEFILE" +"/fileBackup");
                if(!folderName.exists())folderName.mkdirs();
                File file = new File(folderName, "ippefile.txt");
                try {
                    // The writer opens in append mode, so each upload adds one encrypted line to
                    // ippefile.txt rather than replacing it.
                    obj_WriteToFile = new BufferedWriter(new FileWriter(file, true));
                    obj_WriteToFile.append(encryXmlFile);
                    obj_WriteToFile.newLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }finally {
                // The writer is closed whether or not the append succeeded.
                if(obj_WriteToFile !=null){
                    try {
                        obj_WriteToFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // When building or encrypting failed, this jumps to the catch below, which reports
                // uploadFail without contacting the server.
                if (encryXmlFile == null) throw new IOException("IPPE xml not created");
                HttpClient httpClient = new DefaultHttpClient();
                StringBuilder builder = new StringBuilder();
                // The URL comes from the static fields of NregaLoginPageReg and GlobalMethods, not
                // from GlobalBase_url.
                String url_api = NregaLoginPageReg.testingServerUrl + GlobalMethods.uploadIppeApi;

                HttpPost httpPost = new HttpPost(url_api);

                List<NameValuePair> nameValuePairs_authentication = new ArrayList<NameValuePair>();
                nameValuePairs_authentication.add(new BasicNameValuePair("Uname", GlobalUname));
                // The pwd field hashes the stored password followed by str_random, and the same
                // str_random is sent separately as saltvalue.
                nameValuePairs_authentication.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs_authentication.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs_authentication.add(new BasicNameValuePair("filexml",  encryXmlFile));
                nameValuePairs_authentication.add(new BasicNameValuePair("role",role_code));
                nameValuePairs_authentication.add(new BasicNameValuePair("saltvalue",NregaLoginPageReg.str_random));

                // All six fields go as a URL-encoded form in UTF-8, the encrypted XML included.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs_authentication, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // The body is read line by line and joined without line breaks before it is parsed
                // as XML.
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()), 2048);
                String line = "";
                while ((line = rd.readLine()) != null) {
                    builder.append(line);
                }
                rd.close();
                httpClient.getConnectionManager().shutdown();
                String XMLResponse = builder.toString();
                Document doc = null;
                 DocumentBuilder db;
                DocumentBuilderFactory dbf;
                dbf = DocumentBuilderFactory.newInstance();
                // Entity references in the reply are not expanded.
                dbf.setExpandEntityReferences(false);
                db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                doc = db.parse(new InputSource(new StringReader(XMLResponse)));
                doc.getDocumentElement().normalize();
                // Three reply kinds are checked in turn: IPPEWORKS, Authentication_xml and Errors;
                // each takes the value attribute of its first response child as the message, and a
                // later kind overwrites an earlier one.
                NodeList nodeList_IPPE_WORK = doc.getElementsByTagName("IPPEWORKS");
                // nodelist is not iterable, so we are using for loop
                for (int i = 0; i < nodeList_IPPE_WORK.getLength(); i++) {
                    Node node = nodeList_IPPE_WORK.item(i);
                    Element firstPersonElement = (Element) node;
                    NodeList responseList = firstPersonElement
                            .getElementsByTagName("response");
                    // Without a response child this element is null, and the NullPointerException
                    // goes to the outer catch, which reports uploadFail.
                    Element responseElement = (Element) responseList.item(0);
                    iPPEWorkOutput = responseElement.getAttribute("value");
                    // Only an IPPEWORKS reply clears the local transaction table, so records stay
                    // queued after authentication or server errors.
                    dbController.deleteTableFromDataBase("NregaIPPEworkPlanningTransactionData");
                    status = true;
                }
                NodeList nl = doc.getElementsByTagName("Authentication_xml");
                // nodelist is not iterable, so we are using for loop
                for (int i = 0; i < nl.getLength(); i++) {
                    Node node = nl.item(i);
                    Element firstPersonElement = (Element) node;
                    NodeList responseList = firstPersonElement
                            .getElementsByTagName("response");
                    Element responseElement = (Element) responseList.item(0);
                    iPPEWorkOutput = responseElement.getAttribute("value");
                    // An authentication reply marks the upload failed and shows the server's
                    // message.
                    status = false;
                }

                NodeList nl_error = doc.getElementsByTagName("Errors");
                // nodelist is not iterable, so we are using for loop
                for (int i = 0; i < nl_error.getLength(); i++) {
                    Node node = nl_error.item(i);
                    Element firstPersonElement = (Element) node;

                    NodeList responseList = firstPersonElement
                            .getElementsByTagName("response");
                    Element responseElement = (Element) responseList.item(0);
                    iPPEWorkOutput = responseElement.getAttribute("value");

                    // An Errors reply likewise marks failure and shows its message.
                    status = false;
                }

                // A reply that contains none of the three tags is shown as an invalid response.
                if ((nodeList_IPPE_WORK.getLength()
                        + nl.getLength()
                        + nl_error.getLength()) == 0) {
                    iPPEWorkOutput = getResources().getString(R.string.invalidResponce);
                    status = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception here, from network, parsing or the missing encrypted XML, replaces
                // the message with uploadFail; status keeps the value it already had.
                iPPEWorkOutput=getResources().getString(R.string.uploadFail);
            }
            return iPPEWorkOutput;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the views can be updated with the final flag and
            // message.
            showResult(status,result);
        }
    }
}
