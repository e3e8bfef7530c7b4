/*
 * Downloads work-allocation records from the server inside a progress dialog and stores them in
 * the local database. onCreateView reads the user name, password and crypto key from the
 * application object. If the network is up it starts WorkAllocationAccess; if not, it reports
 * failure at once. The task posts a form with a salted SHA-384 password hash, reads the XML reply,
 * decrypts the payload and builds WorkAllocationBean rows. The background step leaves its outcome
 * in shared fields (status code, message text, row list), and onPostExecute reads them to save the
 * rows and call showResult.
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
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.WorkAllocationBean;
import com.google.android.gms.internal.zzir;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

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

public class DownloadAllocationDlg extends DialogFragment {
    ProgressBar progressBar;
    TextView title, description;
    Button btnAction;
    private DBController dbController;
    /**
     * EncryptAllocationValue first holds the raw response attribute, then is overwritten with the
     * text shown to the user; DecryptAllocationValue holds decrypted XML and is parsed only when
     * the status is 1.
     */
    private String EncryptAllocationValue, DecryptAllocationValue;
    /**
     * Stays null when the network check fails, which is harmless because isAsyncTaskRuning then
     * stays false and initiateAction never touches it.
     */
    WorkAllocationAccess allocationData;
    // 1 = allocation data received, 2 = authentication failure, 3 = server error, 4 = local failure
    private int workAllocationCheckValidationServer = 0;
    private LogEventClass logObject;
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
    private String ErrorCurrentdate;
    /**
     * Number of Alloc elements in the decrypted XML, counting any that later fail to parse; it is
     * the figure shown in the success message.
     */
    private int allocationDataCount = 0;
    /**
     * IMEINumber and role_code stay null when getEncrypDetailForHttpRequest returns null or an
     * empty list.
     */
    private String GlobalUname, GlobalPassword, GlobalBase_url, role_code, IMEINumber;
    /**
     * Filled on the background thread and read in onPostExecute only after doInBackground has
     * returned.
     */
    private ArrayList<WorkAllocationBean> masterAllocationList = new ArrayList<WorkAllocationBean>();
    private Crypto mps;
    /**
     * Set true in onPreExecute and cleared in showResult, so it marks the span in which the task
     * may still be working.
     */
    private boolean isAsyncTaskRuning = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloading_data, container);
        initializeObjects(view);
        // The button starts as Cancel; onPreExecute disables it and showResult relabels it OK and
        // enables it again.
        btnAction.setText(getResources().getString(R.string.cancel));
        dbController = new DBController(getActivity());
        final GlobalMethods globalMethods = new GlobalMethods(getActivity());
        logObject = new LogEventClass(getActivity().getApplicationContext());
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initiateAction();
            }
        });

        try {
            // One date stamp per dialog, reused for every error-log row the task creates.
            ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
            GlobalClass globalClass = (GlobalClass) getActivity().getApplicationContext();
            GlobalUname = globalClass.getUname();
            GlobalPassword = globalClass.getPassword_db();
            String k_valuePair = globalClass.getK_valuePair();
            final SharedPreferences preferences = getActivity().getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            GlobalBase_url = preferences.getString("url", null);
            // The Crypto instance is built from the application's key value and is used only by
            // the background task to decrypt response payloads.
            mps = new Crypto(k_valuePair);

            // The first entry is used as the device number and the second as the role code, so a
            // non-empty list must have at least two entries.
            ArrayList<String> userDetails = globalMethods.getEncrypDetailForHttpRequest(false, GlobalUname);

            if (userDetails != null && userDetails.size() > 0) {
                IMEINumber = userDetails.get(0);
                role_code = userDetails.get(1);
            }

            if (globalMethods.isNetworkAvailable() == false) {
                showResult(false, getResources().getString(R.string.networkError));
            } else {
                allocationData = new WorkAllocationAccess();
                // The task is created fresh for each view creation, since an AsyncTask instance
                // can be executed only once.
                allocationData.execute(new String[]{"PARAMS"});
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading application data or preferences ends the dialog in the
            // failed state without starting the task.
            showResult(false, getResources().getString(R.string.localDataFailToRead));
        }

        return view;
    }

    /**
     * cancel(true) interrupts the background thread, and a cancelled AsyncTask skips
     * onPostExecute, so nothing is written to the database.
     */
    private void initiateAction() {
        if (isAsyncTaskRuning)
            allocationData.cancel(true);
        dismiss();
    }

    private void initializeObjects(View view) {
        title = (TextView) view.findViewById(R.id.dialog_title);
        description = (TextView) view.findViewById(R.id.dialog_description);
        btnAction = (Button) view.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) view.findViewById(R.id.dwnldProgress);
    }

    /**
     * Final state for every path: the title shows success or failure, the spinner hides, and the
     * message is followed by the fixed work-allocation note.
     */
    public void showResult(boolean aSuccess, String aResult) {
        if (aSuccess)
            title.setText(getResources().getString(R.string.success));
        else
            title.setText(getResources().getString(R.string.failed));

        isAsyncTaskRuning = false;
        btnAction.setEnabled(true);
        btnAction.setText(getResources().getString(R.string.ok));
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(aResult + "\n" + getString(R.string.wrkallocationmsg));
        Log.e("Downloading Status: ", aResult);
    }

    private String getEncryptedPasword(String password) {
        return generateSHA384Hash(password);
    }

    /**
     * BigInteger.toString(16) drops leading zeros, so a digest whose first byte is 0x00 yields
     * fewer than 96 characters; the loop pads back to 96, two hex digits for each of the 48 digest
     * bytes.
     */
    public String generateSHA384Hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-384");
            byte[] encodedhash = digest.digest(password.getBytes());
            BigInteger number = new BigInteger(1, encodedhash);
            String hashtext = number.toString(16);

            while (hashtext.length() < 96) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            // The RuntimeException thrown here is caught by doInBackground's outer catch, which
            // turns it into status 4.
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
    }

    /**
     * Outcome is passed back through the outer fields, not through the result string.
     */
    private class WorkAllocationAccess extends AsyncTask<String, Void, String> {
        /**
         * The final value is the success flag handed to showResult; each root tag found overwrites
         * it.
         */
        boolean blnResult = false;

        @Override
        protected void onPreExecute() {
            isAsyncTaskRuning = true;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            description.setVisibility(View.VISIBLE);
            // The button stays disabled until showResult re-enables it and relabels it OK. Back
            // and outside taps cannot close the dialog either, so the result finds it attached.
            btnAction.setEnabled(false);
            setCancelable(false);
            description.setText(getResources().getString(R.string.downloadingAllocation));
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpParams httpParameters = new BasicHttpParams();
                // Both socket read and connection setup time out after 30 seconds; a timeout ends
                // in the outer catch with status 4.
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String url = NregaLoginPageReg.testingServerUrl + GlobalMethods.workAllocationApi;
                HttpPost httpPost = new HttpPost(url);
                List nameValuePairs = new ArrayList();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // pwd is the SHA-384 hex of the login password followed by the random salt, and
                // the same salt is sent alone as saltvalue.
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                // doInBackground runs off the UI thread, so the title change is posted to it.
                zzir.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title.setText(getResources().getString(R.string.downloading));
                    }
                });

                HttpResponse response = httpClient.execute(httpPost);
                // readLine drops line breaks, so the body is joined into one string before XML
                // parsing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder builder = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                httpClient.getConnectionManager().shutdown();

                String str = builder.toString();
                DocumentBuilder builder2 = null;
                DocumentBuilderFactory builderFactory = null;
                Document doc;

                builderFactory = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded, comments are skipped and CDATA is merged
                // into text nodes.
                builderFactory.setExpandEntityReferences(false);
                builderFactory.setNamespaceAware(true);
                builderFactory.setIgnoringComments(true);
                builderFactory.setIgnoringElementContentWhitespace(true);
                builderFactory.setCoalescing(true);
                builder2 = builderFactory.newDocumentBuilder();
                builderFactory.setValidating(true);

                doc = builder2.parse(new InputSource(new StringReader(str)));
                doc.getDocumentElement().normalize();
                // Three root kinds are checked in turn: NREGA, Authentication_xml, Errors. A later
                // match overwrites the status, message and flag, so a reply holding both NREGA and
                // Errors ends as status 3 and failure.
                NodeList nodeList_AllocationList = doc.getElementsByTagName("NREGA");

                for (int i = 0; i < nodeList_AllocationList.getLength(); i++) {
                    workAllocationCheckValidationServer = 1;
                    Node fstNode = nodeList_AllocationList.item(i);
                    Element fstElmnt = (Element) fstNode;
                    NodeList lstNmElmnt = fstElmnt.getElementsByTagName("response");
                    // item(0) is null when no response child exists; the following getAttribute
                    // then throws and the outer catch sets status 4.
                    Element lstNmElmntData = (Element) lstNmElmnt.item(0);
                    EncryptAllocationValue = lstNmElmntData.getAttribute("value");
                    // The decrypted value is itself XML, parsed below only if status is still 1.
                    DecryptAllocationValue = mps.decrypt(EncryptAllocationValue);
                    blnResult = true;
                }
                NodeList nodeList_AuthenticationAllocation = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < nodeList_AuthenticationAllocation.getLength(); i++) {
                    workAllocationCheckValidationServer = 2;
                    Node fstNode = nodeList_AuthenticationAllocation.item(i);
                    Element fstElmnt = (Element) fstNode;
                    NodeList lstNmElmnt = fstElmnt.getElementsByTagName("response");
                    Element lstNmElmntData = (Element) lstNmElmnt.item(0);
                    EncryptAllocationValue = lstNmElmntData.getAttribute("value");
                    DecryptAllocationValue = mps.decrypt(EncryptAllocationValue);
                    blnResult = false;
                }
                NodeList nodeList_Error = doc.getElementsByTagName("Errors");
                for (int i = 0; i < nodeList_Error.getLength(); i++) {
                    workAllocationCheckValidationServer = 3;
                    Node fstNode = nodeList_Error.item(i);
                    Element fstElmnt = (Element) fstNode;
                    NodeList lstNmElmnt = fstElmnt.getElementsByTagName("response");
                    Element lstNmElmntData = (Element) lstNmElmnt.item(0);
                    // Error payloads are not decrypted; this attribute value goes to showResult as
                    // the message.
                    EncryptAllocationValue = lstNmElmntData.getAttribute("value");
                    blnResult = false;
                }
                // Status 1 here means an NREGA root was found and neither of the other two roots
                // was.
                if (workAllocationCheckValidationServer == 1) {
                    DocumentBuilder builderDecrypt = null;
                    DocumentBuilderFactory builderFactoryDecrypt = null;
                    Document docDecrypt;
                    builderFactoryDecrypt = DocumentBuilderFactory.newInstance();
                    builderFactoryDecrypt.setExpandEntityReferences(false);
                    builderDecrypt = builderFactoryDecrypt.newDocumentBuilder();
                    builderFactoryDecrypt.setValidating(true);
                    docDecrypt = builderDecrypt.parse(new InputSource(new StringReader(DecryptAllocationValue)));
                    docDecrypt.getDocumentElement().normalize();
                    NodeList nodeList_Alloc = docDecrypt.getElementsByTagName("Alloc");
                    allocationDataCount = nodeList_Alloc.getLength();
                    // Each Alloc is parsed in its own try; a missing child tag sets status 4 but
                    // the loop goes on, so later rows still join masterAllocationList. With status
                    // 4, onPostExecute saves none of them.
                    for (int j = 0; j < allocationDataCount; j++) {
                        try {
                            WorkAllocationBean WorkAllocationData = new WorkAllocationBean();
                            Node nodeFst = nodeList_Alloc.item(j);
                            Element elmntFst = (Element) nodeFst;
                            WorkAllocationData.setReg_No(elmntFst.getElementsByTagName("Reg_no").item(0).getTextContent());
                            WorkAllocationData.setApplicant_no(elmntFst.getElementsByTagName("Applicant_no").item(0).getTextContent());
                            WorkAllocationData.setApplicant_name(elmntFst.getElementsByTagName("Applicant_name").item(0).getTextContent());
                            WorkAllocationData.setDemand_left_form(elmntFst.getElementsByTagName("demand_left_from").item(0).getTextContent());
                            WorkAllocationData.setDemand_left_to(elmntFst.getElementsByTagName("demand_left_to").item(0).getTextContent());
                            WorkAllocationData.setBal_days(elmntFst.getElementsByTagName("bal_days").item(0).getTextContent());
                            WorkAllocationData.setDemand_id(elmntFst.getElementsByTagName("demand_id").item(0).getTextContent());
                            WorkAllocationData.setId(elmntFst.getElementsByTagName("id").item(0).getTextContent());
                            masterAllocationList.add(WorkAllocationData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            workAllocationCheckValidationServer = 4;
                            blnResult = false;
                            EncryptAllocationValue = getResources().getString(R.string.dataSavingError);
                        }
                    }
                }
                // With none of the three roots present the status stays 0, so nothing is saved and
                // showResult reports the invalid-response text as a failure.
                int countData = nodeList_AllocationList.getLength() + nodeList_AuthenticationAllocation.getLength() + nodeList_Error.getLength();
                if (countData == 0) {
                    EncryptAllocationValue = getResources().getString(R.string.invalidResponce);
                    blnResult = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network, parse and missing-element failures all arrive here; the error row is
                // only added to the in-memory NregaErrorList.
                workAllocationCheckValidationServer = 4;
                EncryptAllocationValue = getResources().getString(R.string.errorData);
                logObject.fun_ErrorEvents(getActivity().getClass().getName(), "doInBackground() of WorkAllocationAccess", "doInBackground() of WorkAllocationAccess Exception=" + e.toString(), "fail");
                NregaErrorLog row = new NregaErrorLog();
                row.setM_DateTime(ErrorCurrentdate);
                row.setM_ModuleName("DownloadAllocationData");
                row.setM_MethodName("doInBackground() method");
                row.setM_Message("WorkAllocationAccess" + e.toString());
                NregaErrorList.add(row);
            }
            // Always null; onPostExecute relies on the shared fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Counts rows already in the error-log table and creates ErrorLogXmlFormat only when
            // that count is non-zero.
            if (dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster") != 0) {
                ErrorLogXmlFormat createErrorfile = new ErrorLogXmlFormat(getActivity());
            }
            // Only status 1 saves rows. For example, 5 Alloc elements give the message
            // "Allocation: " plus the saved text, a new line, then the count label and " = 5".
            if (workAllocationCheckValidationServer == 1) {
                EncryptAllocationValue = "Allocation: " + getResources().getString(R.string.dataSaved) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(allocationDataCount);
                dbController.insertWorkAllocationMasterData(masterAllocationList);
            }
            // At status 1 blnResult is true, because no later root and no row failure reset it.
            showResult(blnResult, EncryptAllocationValue);
        }

    }
}
