/*
 * Downloads two master lists in sequence from a server, work categories and then proposed work
 * statuses, and stores each in the local database through DBController. onCreateView reads the
 * credentials and key from the application object and starts IPPE_WorkCategory. That task's
 * onPostExecute starts WorkStatusAccessTask, passing on its own success flag and message. The
 * second task's onPostExecute hands both outcomes to showResult. The credential fields,
 * IMEINumber, role_code and mps must be set before the first task runs. The two running flags tell
 * initiateAction which task to cancel.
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

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.workCatBean;
import com.ey.aadhaar.domain.WorkProposedStatusBean;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DownloadIPPEDlg extends DialogFragment {

    /**
     * These views are bound in initializeObjects, which must run before any task or showResult
     * touches them.
     */
    Button btnAction;
    TextView title, description;
    ProgressBar progressBar;

    /**
     * Both tasks send these four values as form fields on every request. IMEINumber and role_code
     * stay null when getEncrypDetailForHttpRequest returns null or an empty list.
     */
    private String globalUname, globalPassword, IMEINumber, role_code;
    /**
     * Decrypts the "value" attribute of the response inside an NREGA element, in both tasks.
     */
    private Crypto mps;
    private DBController dbController;
    private String GlobalBase_url;
    /**
     * Both task references are kept so initiateAction can cancel whichever one is running.
     */
    private WorkStatusAccessTask workStatusAsync;
    private IPPE_WorkCategory ippeWorkCategory;

    public DownloadIPPEDlg() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.downloading_data, container);

        initializeObjects(mView);

        // The button starts as Cancel and showResult relabels it OK. Either label runs
        // initiateAction, which cancels any running task and then closes the dialog.
        btnAction.setText(getResources().getString(R.string.cancel));
        dbController = new DBController(getActivity());
        final GlobalMethods globalMethods = new GlobalMethods(getActivity());

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateAction();
            }
        });

        // Any exception while reading the stored values or starting the first task is reported
        // through showResult as localDataFailToRead.
        try {
            // The cast needs the application object to be a GlobalClass. Any other type throws
            // ClassCastException, which the catch below reports.
            GlobalClass global = (GlobalClass)getActivity().getApplicationContext();

            globalUname = global.getUname();
            globalPassword = global.getPassword_db();
            String k_valuePair = global.getK_valuePair();

            SharedPreferences sp = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
            GlobalBase_url = sp.getString("url", null);
            // mps must be built here, before the first task starts, because onPostExecute decrypts
            // with it.
            mps = new Crypto(k_valuePair);

            // As used here, index 0 holds the device number sent as "imeino" and index 1 the role
            // code sent as "role".
            ArrayList<String> data = globalMethods.getEncrypDetailForHttpRequest(false, globalUname);

            if (data != null && data.size() > 0) {
                IMEINumber = data.get(0);
                role_code = data.get(1);
            }
            // The download chain starts only when a network is available. Otherwise the failure is
            // shown at once, ippeWorkCategory stays null and both running flags stay false.
            if(globalMethods.isNetworkAvailable()) {
                ippeWorkCategory = new IPPE_WorkCategory();
                // doInBackground builds its own URL, so the "PARAMS" argument is not read.
                ippeWorkCategory.execute("PARAMS");
            } else {
                showResult(false, "Error in network connection.");
            }
        }catch(Exception e){
            e.printStackTrace();
            showResult(false, getResources().getString(R.string.localDataFailToRead));
        }

        return mView;
    }

    /**
     * Each task's onPreExecute sets its flag. The category flag is cleared at the end of that
     * task's onPostExecute, and the status flag is cleared in showResult.
     */
    private boolean isWrkCatTaskRunning = false;
    private boolean isWrkStatusTaskRunning = false;

    /**
     * The category task is checked first. At most one task is cancelled, and the dialog is
     * dismissed whether or not a task was running.
     */
    private void initiateAction() {
        if(isWrkCatTaskRunning) {
            ippeWorkCategory.cancel(true);
        } else if(isWrkStatusTaskRunning) {
            workStatusAsync.cancel(true);
        }
        dismiss();
    }

    private void initializeObjects(View mView) {
        title = (TextView) mView.findViewById(R.id.dialog_title);
        description = (TextView) mView.findViewById(R.id.dialog_description);
        btnAction = (Button) mView.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) mView.findViewById(R.id.dwnldProgress);
    }

    /**
     * Called once on a startup error, or at the end of WorkStatusAccessTask. value chooses the
     * success or failed title. The call then ends the busy state: the status flag is cleared, the
     * OK button is enabled and the spinner is hidden.
     */
    public void showResult(boolean value, String result) {
        if(value) {
            title.setText(getResources().getString(R.string.success));
        } else {
            title.setText(getResources().getString(R.string.failed));
        }
        isWrkStatusTaskRunning = false;
        btnAction.setText(getResources().getString(R.string.ok));
        btnAction.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(result);
        Log.d("Dowloading status: ", result);
    }

    //////////////////////////* Method to Download Works Category and save to DB Asynchronously *//////////////////////////

    private class IPPE_WorkCategory extends AsyncTask<String, Void, String> {

        /**
         * getResponseString holds the raw response body. encryptWrkCatgryValue is the message
         * passed on to the next task: a server value, an error text or the final count summary.
         */
        private String getResponseString, encryptWrkCatgryValue;
        boolean wrkCategoryTaskStatus;
        /**
         * wrkCatServerValidation codes: 1 means NREGA data, 2 Authentication_xml, 3 Errors, 4 a
         * download or parse failure. It stays 0 when the body has none of the three tags.
         */
        private int serviceDataCount, wrkCatServerValidation;
        boolean isDownloadSuccess;
        private ArrayList<workCatBean> workCatmasterList;

        public IPPE_WorkCategory() {
            getResponseString = null;
            isDownloadSuccess = true;
            workCatmasterList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. The button is disabled until showResult
            // enables it again.
            isWrkCatTaskRunning = true;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.downloadingWorkCat));
        }

        @Override
        protected String doInBackground(String... url) {
            try {

                HttpClient httpClient = new DefaultHttpClient();

                String url_select = NregaLoginPageReg.testingServerUrl + GlobalMethods.IPPEDataApi;
                try {

                HttpPost httpPost = new HttpPost(url_select);

                // The same four fields, posted as a UTF-8 form body.
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", globalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", globalPassword));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpClient.execute(httpPost);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);

                StringBuilder sb = new StringBuilder();

                String line;
                // readLine drops line breaks, so the lines are joined without them. Any one line
                // longer than MAX_STR_LEN (500000 characters) throws and is handled as a download
                // failure.
                while ((line = in.readLine()) != null) {
                    if (line.length() > MAX_STR_LEN)
                        throw new Exception("Input String too long");
                    sb.append(line);
                }
                getResponseString = sb.toString();
                } finally {
                    // The connection manager is shut down whether reading succeeded or threw.
                    httpClient.getConnectionManager().shutdown();
                }

            } catch (Exception e) {
                // A failure skips all parsing in onPostExecute, because isDownloadSuccess is
                // false, and sets code 4 with downloadError. getResponseString stays null.
                e.printStackTrace();
                isDownloadSuccess = false;
                wrkCatServerValidation = 4;
                encryptWrkCatgryValue = getResources().getString(R.string.downloadError);
            }
            return getResponseString;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread. It reads the getResponseString field rather than result,
            // though both hold the same value.
            if (isDownloadSuccess) {
                try {
                    DocumentBuilderFactory dbFactoryResponse = DocumentBuilderFactory.newInstance();
                    dbFactoryResponse.setExpandEntityReferences(false);
                    DocumentBuilder dBuilderResponse = dbFactoryResponse.newDocumentBuilder();
                    dbFactoryResponse.setValidating(true);
                    Document doc = dBuilderResponse.parse(new InputSource(new StringReader(getResponseString)));
                    doc.getDocumentElement().normalize();
                    NodeList nListResponse = doc.getElementsByTagName("NREGA");
                    String decryptWrkCatValue = "";

                    // Only the first response child of each NREGA element is read. With several
                    // NREGA elements, the last one decides the decrypted payload.
                    for (int temp = 0; temp < nListResponse.getLength(); temp++) {
                        Element eElementResponse = (Element) nListResponse.item(temp);
                        NodeList nlistResponse = eElementResponse.getElementsByTagName("response");
                        Element returnResonse = (Element) nlistResponse.item(0);
                        encryptWrkCatgryValue = returnResonse.getAttribute("value");
                        decryptWrkCatValue = mps.decrypt(encryptWrkCatgryValue);
                        wrkCategoryTaskStatus = true;
                        wrkCatServerValidation = 1;
                    }

                    // These loops run after the NREGA loop and overwrite its code. If a body holds
                    // both NREGA and Errors, it ends with code 3 and the Errors value. The
                    // priority is Errors, then Authentication_xml, then NREGA.
                    NodeList nListAuthenticationError = doc.getElementsByTagName("Authentication_xml");

                    for (int temp = 0; temp < nListAuthenticationError.getLength(); temp++) {
                        Element eElementAuthentication = (Element) nListAuthenticationError.item(temp);
                        NodeList nlistAuthentication = eElementAuthentication.getElementsByTagName("response");
                        Element returnAuthentication = (Element) nlistAuthentication.item(0);
                        // Authentication and error values are kept as sent, not decrypted, and
                        // become the displayed message.
                        encryptWrkCatgryValue = returnAuthentication.getAttribute("value");
                        wrkCategoryTaskStatus = false;
                        wrkCatServerValidation = 2;
                    }

                    NodeList nListError = doc.getElementsByTagName("Errors");
                    for (int temp = 0; temp < nListError.getLength(); temp++) {
                        Element eElementErr = (Element) nListError.item(temp);
                        NodeList nlistErr = eElementErr.getElementsByTagName("response");
                        Element returnErr = (Element) nlistErr.item(0);
                        encryptWrkCatgryValue  = returnErr.getAttribute("value");
                        wrkCategoryTaskStatus = false;
                        wrkCatServerValidation = 3;
                    }
                    // status becomes false if any single row fails to parse.
                    boolean status = true;
                    // Only code 1 parses the decrypted payload, as a second XML document.
                    if (wrkCatServerValidation == 1) {
                        DocumentBuilderFactory dbFactoryWrkCat = DocumentBuilderFactory.newInstance();
                        dbFactoryWrkCat.setExpandEntityReferences(false);
                        DocumentBuilder dBuilderWrkCat = dbFactoryWrkCat.newDocumentBuilder();
                        dbFactoryWrkCat.setValidating(true);
                        Document docWrkCat = dBuilderWrkCat.parse(new InputSource(new StringReader(decryptWrkCatValue)));
                        docWrkCat.getDocumentElement().normalize();
                        NodeList nListWrkCate = docWrkCat.getElementsByTagName("CAT");

                        // Counts all CAT elements. The count reaches the summary only when every
                        // row parsed, since one bad row turns the outcome into code 4.
                        serviceDataCount = nListWrkCate.getLength();

                        for (int cntWrkCat = 0; cntWrkCat < serviceDataCount; cntWrkCat++) {
                            // A CAT without Work_Cat_Code or work_cat_Name, or with an empty one,
                            // throws here. The row is skipped, status turns false and the loop
                            // goes on to the next row.
                            try {
                                workCatBean workCategory = new workCatBean();
                                Element eElementWrkCat = (Element) nListWrkCate.item(cntWrkCat);

                                Element NCODE = (Element) eElementWrkCat.getElementsByTagName("Work_Cat_Code").item(0);
                                workCategory.setStr_workCatCode(NCODE.getChildNodes().item(0).getNodeValue().trim());

                                Element NMAME = (Element) eElementWrkCat.getElementsByTagName("work_cat_Name").item(0);
                                workCategory.setStr_workCatName(NMAME.getChildNodes().item(0).getNodeValue().trim());

                                workCatmasterList.add(workCategory);
                            } catch (Exception e) {
                                e.printStackTrace();
                                status = false;
                            }
                        }
                    } else {
                        // For codes 0, 2 and 3 the list stays empty, and that empty list is what
                        // reaches the insert below.
                        status = true;
                    }

                    if (status) {
                        dbController.insertWorkCategoryDataInLocalDB(workCatmasterList);
                    } else {
                        // One bad row discards the whole list: nothing is inserted, and the
                        // message becomes parseError with code 4.
                        wrkCategoryTaskStatus = false;
                        wrkCatServerValidation = 4;
                        encryptWrkCatgryValue = getResources().getString(R.string.parseError);
                        if (nListResponse.getLength() + nListAuthenticationError.getLength() + nListError.getLength() == 0) {
                            wrkCategoryTaskStatus = false;
                            encryptWrkCatgryValue = getResources().getString(R.string.parseError);
                        }
                    }
                } catch (Exception e) {
                    // Malformed XML, a decrypt failure or a missing response child all end here as
                    // code 4 with invalidResponce.
                    e.printStackTrace();
                    wrkCatServerValidation = 4;
                    wrkCategoryTaskStatus = false;
                    encryptWrkCatgryValue = getResources().getString(R.string.invalidResponce);
                }
            }

            // Example: a payload with 12 CAT elements, all valid, gives "Work Category " plus
            // dataSaved, a newline, then dCount " = 12". It is shown at once.
            if (wrkCatServerValidation == 1) {
                encryptWrkCatgryValue = "Work Category " + getResources().getString(R.string.dataSaved) + "\n"  + getResources().getString(R.string.dCount)
                        + " = " + String.valueOf(serviceDataCount);
                description.setText(encryptWrkCatgryValue);
            }

            // The status download always follows, whatever the category outcome. The category
            // success flag and message travel into the new task's constructor.
            workStatusAsync = new WorkStatusAccessTask(wrkCategoryTaskStatus, encryptWrkCatgryValue);
            workStatusAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
            // executeOnExecutor runs the new task's onPreExecute before returning, so the status
            // flag is already set when this flag clears.
            isWrkCatTaskRunning = false;
        }
    }

    //////////////////////////* Method to Download Works Category and save to DB Asynchronously *////////////////////////////

    ///////////////////////////* Method to Download Works Proposed Status and update DB Asynchronously *////////////////////////////

    private class WorkStatusAccessTask extends AsyncTask<String, Void, String> {

        /**
         * encryptWrkCatValue holds the first task's message and wrkCatStatus its success flag. The
         * other fields mirror IPPE_WorkCategory, with codes 1 to 4 meaning the same things.
         */
        private String getResponseString, encryptWrkStatusValue, encryptWrkCatValue ;
        private boolean isDownloadSuccess, wrkCatStatus, wrkTaskStatus;
        private int serviceDataCount, wrkStatusServerValidation;
        private ArrayList<WorkProposedStatusBean> workStatusList;

        WorkStatusAccessTask(boolean status, String data) {
            this.getResponseString = null;
            this.isDownloadSuccess = true;
            this.workStatusList = new ArrayList<>();
            this.wrkCatStatus = status;
            this.encryptWrkCatValue = data;
        }


        @Override
        protected void onPreExecute() {
            isWrkStatusTaskRunning = true;
            description.setVisibility(View.VISIBLE);
            // Appends to the text rather than replacing it, so the category summary stays visible
            // while statuses download.
            description.append("\n" + getResources().getString(R.string.downloadingWorkStatus));
        }

        @Override
        protected String doInBackground(String... url) {
            try {

                HttpClient httpClient = new DefaultHttpClient();

                // Same request as the category task, with the same four form fields; only the
                // endpoint differs.
                String url_select = NregaLoginPageReg.testingServerUrl + GlobalMethods.workStatusAccessApi;
                try {

                HttpPost httpPost = new HttpPost(url_select);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", globalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", globalPassword));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpClient.execute(httpPost);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);

                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = in.readLine()) != null) {
                    if (line.length() > MAX_STR_LEN)
                        throw new Exception("Input String too long");
                    sb.append(line);
                }
                getResponseString = sb.toString();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }

            } catch (Exception e) {
                // As in the category task, a failure skips parsing and sets code 4 with
                // downloadError.
                e.printStackTrace();
                isDownloadSuccess = false;
                wrkStatusServerValidation = 4;
                encryptWrkStatusValue = getResources().getString(R.string.downloadError);
            }

            return getResponseString;
        }

        @Override
        protected void onPostExecute(String result) {

            if (isDownloadSuccess) {
                try {
                    DocumentBuilderFactory dbFactoryResponse = DocumentBuilderFactory.newInstance();
                    dbFactoryResponse.setExpandEntityReferences(false);
                    DocumentBuilder dBuilderResponse = dbFactoryResponse.newDocumentBuilder();
                    dbFactoryResponse.setValidating(true);
                    Document doc = dBuilderResponse.parse(new InputSource(new StringReader(getResponseString)));
                    doc.getDocumentElement().normalize();
                    NodeList nListResponse = doc.getElementsByTagName("NREGA");
                    String decryptWrkStatusValue = "";

                    for (int temp = 0; temp < nListResponse.getLength(); temp++) {
                        Element eElementResponse = (Element) nListResponse.item(temp);
                        NodeList nlistResponse = eElementResponse.getElementsByTagName("response");
                        Element returnResonse = (Element) nlistResponse.item(0);
                        encryptWrkStatusValue = returnResonse.getAttribute("value");
                        decryptWrkStatusValue = mps.decrypt(encryptWrkStatusValue);
                        wrkTaskStatus = true;
                        wrkStatusServerValidation = 1;
                    }

                    // The precedence is the same as in the category task: an Errors element
                    // overrides Authentication_xml, which overrides NREGA.
                    NodeList nListAuthenticationError = doc.getElementsByTagName("Authentication_xml");

                    for (int temp = 0; temp < nListAuthenticationError.getLength(); temp++) {
                        Element eElementAuthentication = (Element) nListAuthenticationError.item(temp);
                        NodeList nlistAuthentication = eElementAuthentication.getElementsByTagName("response");
                        Element returnAuthentication = (Element) nlistAuthentication.item(0);
                        encryptWrkStatusValue = returnAuthentication.getAttribute("value");
                        wrkTaskStatus = false;
                        wrkStatusServerValidation = 2;
                    }

                    NodeList nListError = doc.getElementsByTagName("Errors");
                    for (int temp = 0; temp < nListError.getLength(); temp++) {
                        Element eElementErr = (Element) nListError.item(temp);
                        NodeList nlistErr = eElementErr.getElementsByTagName("response");
                        Element returnErr = (Element) nlistErr.item(0);
                        encryptWrkStatusValue = returnErr.getAttribute("value");
                        wrkTaskStatus = false;
                        wrkStatusServerValidation = 3;
                    }

                    boolean status = true;
                    if (wrkStatusServerValidation == 1) {
                        DocumentBuilderFactory dbFactoryWrkCat = DocumentBuilderFactory.newInstance();
                        dbFactoryWrkCat.setExpandEntityReferences(false);
                        DocumentBuilder dBuilderWrkCat = dbFactoryWrkCat.newDocumentBuilder();
                        dbFactoryWrkCat.setValidating(true);
                        Document docWrkCat = dBuilderWrkCat.parse(new InputSource(new StringReader(decryptWrkStatusValue)));
                        docWrkCat.getDocumentElement().normalize();
                        // Each STATUS element becomes one WorkProposedStatusBean, built from its
                        // first work_cat_code and pro_status_desc.
                        NodeList nListWorkStatus = docWrkCat.getElementsByTagName("STATUS");

                        serviceDataCount = nListWorkStatus.getLength();

                        for (int cntWrkStatus = 0; cntWrkStatus < serviceDataCount; cntWrkStatus++) {
                            try {
                                WorkProposedStatusBean ippeWorkStatus = new WorkProposedStatusBean();
                                Element eElementWrkStatus = (Element) nListWorkStatus.item(cntWrkStatus);

                                Element NCODE = (Element) eElementWrkStatus.getElementsByTagName("work_cat_code").item(0);
                                // An empty element such as <work_cat_code/> has no child nodes and
                                // is stored as "". A missing element still throws, and that fails
                                // the whole list.
                                if (NCODE.getChildNodes().getLength() > 0) {
                                    ippeWorkStatus.setStr_workCatCode(NCODE.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    ippeWorkStatus.setStr_workCatCode("");
                                }

                                Element NMAME = (Element) eElementWrkStatus.getElementsByTagName("pro_status_desc").item(0);
                                if (NMAME.getChildNodes().getLength() > 0) {
                                    ippeWorkStatus.setStr_proStatusDescription(NMAME.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    ippeWorkStatus.setStr_proStatusDescription("");
                                }

                                workStatusList.add(ippeWorkStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                                status = false;
                            }
                        }
                    } else {
                        status = true;
                    }

                    if (status) {
                        dbController.insertWorkProposedStatusMasterData(workStatusList);
                    } else {
                        // As with categories, a single bad row means nothing is inserted and the
                        // outcome becomes code 4 with parseError.
                        wrkTaskStatus = false;
                        wrkStatusServerValidation = 4;
                        encryptWrkStatusValue = getResources().getString(R.string.parseError);
                        if (nListResponse.getLength() + nListAuthenticationError.getLength() + nListError.getLength() == 0) {
                            encryptWrkStatusValue = getResources().getString(R.string.parseError);
                            wrkTaskStatus = false;
                        }
                    }
                } catch (Exception e) {
                    // Parse or decrypt failures here report invalidDate as the message.
                    e.printStackTrace();
                    wrkStatusServerValidation = 4;
                    wrkTaskStatus = false;
                    encryptWrkStatusValue = getResources().getString(R.string.invalidDate);
                }
            }

            // On code 1 the message becomes a count summary, for example "Work Status " plus
            // dataSaved, a newline, then dCount " = 30" for 30 STATUS rows.
            if (wrkStatusServerValidation == 1) {
                encryptWrkStatusValue = "Work Status " + getResources().getString(R.string.dataSaved) + "\n" + getResources().getString(R.string.dCount)
                        + " = " + String.valueOf(serviceDataCount);
            }

            // Success needs both tasks to succeed. The text is the category message, a newline,
            // then the status message. A null category message, which happens when that response
            // had none of the three tags, is shown as parseError.
            showResult(wrkCatStatus && wrkTaskStatus, (encryptWrkCatValue == null ? getResources().getString(R.string.parseError) : encryptWrkCatValue).concat("\n" + encryptWrkStatusValue));
        }
    }
    //////////////////////////* Method to Download Works Proposed Status and update DB Asynchronously *////////////////////////////

    private final int MAX_STR_LEN = 500000;
}
