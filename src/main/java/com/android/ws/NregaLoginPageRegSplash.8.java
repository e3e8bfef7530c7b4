package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.utilities.Utils;

import encrypt.Crypto;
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
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity  {

    private String GlobalUname, IMEINumber;
    private List<ListModels> downloadedContent;
    private int serviceDataCount, serverValidations;
    private String errorMsg;
    private String encryptValue, decryptValue, role_code, finyearValue;
    private Crypto mps;
    private ListView contentList;
    private CustomDwnldScrAdapter adapter;
    private DBController dbController;
    private boolean isReqDataDownloaded;

    /**
     * Fin year data
     * */
    private class FinYearAccessTask extends AsyncTask<String, Void, String> {

        ArrayList<FinYearMaster> FinYearMasterList = new ArrayList<>();
        private String tag = getString(R.string.fin_year_data);

        @Override

        protected void onPreExecute() {

            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);
            adapter = new CustomDwnldScrAdapter(NregaLoginPageRegSplash.this, downloadedContent);
            contentList.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... arg) {
            try {

                String finURL = Utils.getURL(GlobalUname.substring(0, 2), "fin");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(finURL);

                List<NameValuePair> fincredentials = new ArrayList<>(5);
                fincredentials.add(new BasicNameValuePair("Uname", GlobalUname));
                fincredentials.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                fincredentials.add(new BasicNameValuePair("imeino", IMEINumber));
                fincredentials.add(new BasicNameValuePair("role", role_code));
                fincredentials.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(fincredentials, HTTP.UTF_8));

                HttpResponse finResponse = httpClient.execute(httpPost);
                BufferedReader rdExist = new BufferedReader(new InputStreamReader(finResponse.getEntity().getContent()), 2048);
                String lineEx;
                StringBuilder sbEx = new StringBuilder();
                while ((lineEx = rdExist.readLine()) != null) {
                    if (lineEx.length() > 500000) {
                        throw new Exception("Input String too long");
                    }
                    sbEx.append(lineEx);
                }
                String finsource = sbEx.toString();
                DocumentBuilderFactory dbFinFactory = DocumentBuilderFactory.newInstance();
                dbFinFactory.setExpandEntityReferences(false);
                DocumentBuilder dbFinBuilder = dbFinFactory.newDocumentBuilder();
                dbFinFactory.setValidating(true);

                Document finXMLDoc = dbFinBuilder.parse(new InputSource(new StringReader(finsource)));
                finXMLDoc.getDocumentElement().normalize();
                NodeList finMastList = finXMLDoc.getElementsByTagName("FIN_YEAR");
                serviceDataCount = finMastList.getLength();

                for (int s = 0; s < serviceDataCount; s++) {
                    serverValidations = 1;
                    FinYearMaster finYearMaster = new FinYearMaster();
                    Element finYearApiRootList = (Element) finMastList.item(s);
                    NodeList finYearNode = finYearApiRootList.getElementsByTagName("response");
                    Element finYearList = (Element) finYearNode.item(0);
                    finyearValue = finYearList.getAttribute("value").trim();
                    finYearMaster.setFinYear(finyearValue);
                    FinYearMasterList.add(finYearMaster);
                }
            } catch (Exception e) {

                e.printStackTrace();
                serverValidations =2;
                errorMsg = e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            errorMsg += " in Fin Year Service";
            if (serverValidations == 1) {

                dbController.insertFinYearMasterData(FinYearMasterList);
                appendLogMessage(getResources().getString(R.string.finyeardataloadedsuccessfullyindb) + "\n" +getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));


                    for (ListModels model : downloadedContent) {

                        if (model.getSubjectTags().equals(tag)) {

                            model.setSubjectIcon(R.drawable.ic_success_tick);
                        }
                    }

                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            } else {
                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {

                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }


                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            }

            // Execute Role code Mapping Data
                RoleCodeMappingService roleCodeDataLoad = new RoleCodeMappingService();
                roleCodeDataLoad.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,"PARAMS");

        }
    }


    /**
     * Work Allocation details
     * */
    private class WorkAllocationAccess extends AsyncTask<String, Void, String> {

        private String tag = getString(R.string.work_alocation_data);
        private ArrayList<WorkAllocationBean> masterAllocationList = new ArrayList<>();

        @Override
        protected void onPreExecute() {

            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);

            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... arg) {

            try {
                HttpClient allocHttpClient = new DefaultHttpClient();

                String allocStrURL = NregaLoginPageReg.testingServerUrl + GlobalMethods.workAllocationApi;
                HttpPost allocHttpPost = new HttpPost(allocStrURL);

                List<NameValuePair> allocCredentials = new ArrayList<>(5);
                allocCredentials.add(new BasicNameValuePair("Uname", GlobalUname));
                allocCredentials.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                allocCredentials.add(new BasicNameValuePair("imeino", IMEINumber));

                allocCredentials.add(new BasicNameValuePair("role", role_code));
                allocCredentials.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                allocHttpPost.setEntity(new UrlEncodedFormEntity(allocCredentials, HTTP.UTF_8));
                HttpResponse allocResponse = allocHttpClient.execute(allocHttpPost);
                BufferedReader rdAlloc = new BufferedReader(new InputStreamReader(allocResponse.getEntity().getContent()), 2048);

                String lineAlloc;
                StringBuilder sbAlloc = new StringBuilder();

                while ((lineAlloc = rdAlloc.readLine()) != null) {

                    sbAlloc.append(lineAlloc);
                }
                String sourceAlloc = sbAlloc.toString();

                DocumentBuilderFactory dbAllocFactory = DocumentBuilderFactory.newInstance();
                dbAllocFactory.setExpandEntityReferences(false);
                dbAllocFactory.setNamespaceAware(true);
                dbAllocFactory.setIgnoringComments(true);
                dbAllocFactory.setIgnoringElementContentWhitespace(true);
                dbAllocFactory.setCoalescing(true);

                DocumentBuilder dbAllocBuilder = dbAllocFactory.newDocumentBuilder();
                dbAllocFactory.setValidating(true);
                Document allocXMLDoc = dbAllocBuilder.parse(new InputSource(new StringReader(sourceAlloc)));
                allocXMLDoc.getDocumentElement().normalize();
                NodeList allocNregaNode = allocXMLDoc.getElementsByTagName("NREGA");

                for (int m = 0; m < allocNregaNode.getLength(); m++) {

                    serverValidations = 1;
                    Element allocNregaAPiRootList = (Element) allocNregaNode.item(m);
                    NodeList nresponseNode = allocNregaAPiRootList.getElementsByTagName("response");
                    Element n1responseList = (Element) nresponseNode.item(0);
                    encryptValue = n1responseList.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList allocErrorNode = allocXMLDoc.getElementsByTagName("Authentication_xml");
                for (int a = 0; a < allocErrorNode.getLength(); a++) {
                    serverValidations = 2;
                    Element allocErrorRootList = (Element) allocErrorNode.item(a);
                    NodeList errorNodenew = allocErrorRootList.getElementsByTagName("response");
                    Element allocErr = (Element) errorNodenew.item(0);
                    errorMsg = allocErr.getAttribute("value");
                }

                NodeList allocErrorsNode = allocXMLDoc.getElementsByTagName("Errors");
                for (int c = 0; c < allocErrorsNode.getLength(); c++) {

                    serverValidations = 3;
                    Element allocErrorsRootList = (Element) allocErrorsNode.item(c);
                    NodeList errorNodenew1 = allocErrorsRootList.getElementsByTagName("response");
                    Element allocErr_1 = (Element) errorNodenew1.item(0);
                    errorMsg = allocErr_1.getAttribute("value");
                }

                // Parse the decrypted allocation data
                if (serverValidations ==1)
                {

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    dbFactory.setExpandEntityReferences(false);
                    DocumentBuilder dbbuilder = dbFactory.newDocumentBuilder();
                    dbFactory.setValidating(true);
                    Document xmlDoc = dbbuilder.parse(new InputSource(new StringReader(decryptValue)));
                    xmlDoc.getDocumentElement().normalize();
                    NodeList allocNodes = xmlDoc.getElementsByTagName("Alloc");

                    serviceDataCount = allocNodes.getLength();

                    for (int k = 0; k < serviceDataCount; k++)
                    {
                        try
                        {
                            WorkAllocationBean allocationBean = new WorkAllocationBean();
                            Element allocElement = (Element) allocNodes.item(k);

                            allocationBean.setReg_No(allocElement.getElementsByTagName("Reg_no").item(0).getTextContent());
                            allocationBean.setApplicant_no(allocElement.getElementsByTagName("Applicant_no").item(0).getTextContent());
                            allocationBean.setApplicant_name(allocElement.getElementsByTagName("Applicant_name").item(0).getTextContent());
                            allocationBean.setDemand_left_form(allocElement.getElementsByTagName("demand_left_from").item(0).getTextContent());
                            allocationBean.setDemand_left_to(allocElement.getElementsByTagName("demand_left_to").item(0).getTextContent());
                            allocationBean.setBal_days(allocElement.getElementsByTagName("bal_days").item(0).getTextContent());
                            allocationBean.setDemand_id(allocElement.getElementsByTagName("demand_id").item(0).getTextContent());
                            allocationBean.setId(allocElement.getElementsByTagName("id").item(0).getTextContent());
                            masterAllocationList.add(allocationBean);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            errorMsg += " in Work Allocation Service";
            if (serverValidations == 1) {

                dbController.insertWorkAllocationMasterData(masterAllocationList);
                appendLogMessage(getResources().getString(R.string.workallocationdataloadedsuccessfullylocaldb) + "\n" +getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));


                for (ListModels model : downloadedContent) {

                    if (model.getSubjectTags().equals(tag)) {

                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }

                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            } else {

                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {

                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }


                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged(); // Notify to CustomDwnldScrAdapter
            }

        }
    }

}
