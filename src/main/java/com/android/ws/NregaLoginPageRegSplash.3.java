package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.EmpDaysBeanClass;
import com.android.ws.domain.NregaErrorLog;
import com.ey.aadhaar.domain.WorkProposedStatusBean;

import encrypt.Crypto;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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
import org.xml.sax.SAXException;

@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity {
    private String role_code;
    private NregaErrorLog nregaErrorLogObj;
    private ArrayList<NregaErrorLog> NregaErrorList;
    private String IMEINumber;
    private String GlobalUname;
    private String errorMsg;
    private String encryptValue;
    private String decryptValue;
    private int serviceDataCount;
    private int serverValidations;
    private String ErrorCurrentdate;
    private DBController dbController;
    private Crypto mps;
    private List<ListModels> downloadedContent;
    private CustomDwnldScrAdapter adapter;
    private boolean isReqDataDownloaded;

    private class EmpDaysDemandService extends AsyncTask<String, Void, String> {

        private String tag = "Employee Data";

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));

            ListModels mList = new ListModels();
            mList.setSubjectName(tag);
            mList.setSubjectIcon(R.drawable.ic_back_black);
            mList.setSubjectTags(tag);
            downloadedContent.add(mList);
            adapter.notifyDataSetChanged();

            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            String projects = NregaLoginPageReg.testingServerUrl + GlobalMethods.employeeDaysDemandApi;
            HttpPost httppost = new HttpPost(projects);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
            String uinstring = getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random);
            nameValuePairs.add(new BasicNameValuePair("pwd", uinstring));
            nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
            nameValuePairs.add(new BasicNameValuePair("role", role_code));
            nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);

                    StringBuilder sb = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    String xml = sb.toString();
                    /************* Getting XML from Server side *************/
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db;
                    dbf.setExpandEntityReferences(false);
                    try {
                        db = dbf.newDocumentBuilder();
                        dbf.setValidating(true);
                        InputSource inStream = new InputSource();
                        inStream.setCharacterStream(new StringReader(xml));
                        try {
                            Document doc = db.parse(inStream);
                            // normalize the document
                            doc.getDocumentElement().normalize();
                            NodeList nodeList;
                            nodeList = doc.getElementsByTagName("NREGA");
                            for (int i = 0; i < nodeList.getLength(); i++) {

                                serverValidations = 1;
                                Node fstNode = nodeList.item(i);
                                Element fstElmnt = (Element) fstNode;
                                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                                Element fstNmElm = (Element) fstNmElmntLst.item(0);
                                encryptValue = fstNmElm.getAttribute("value");
                                decryptValue = mps.decrypt(encryptValue);

                            }
                            nodeList = doc.getElementsByTagName("Authentication_xml");
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                serverValidations = 2;
                                Node fstNode = nodeList.item(i);
                                Element fstElmnt = (Element) fstNode;
                                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                                Element fstNmElm = (Element) fstNmElmntLst.item(0);
                                errorMsg = fstNmElm.getAttribute("value");
                            }

                            nodeList = doc.getElementsByTagName("Errors");
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                serverValidations = 3;
                                Node fstNode = nodeList.item(i);
                                Element fstElmnt = (Element) fstNode;
                                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                                Element fstNmElm = (Element) fstNmElmntLst.item(0);
                                errorMsg = fstNmElm.getAttribute("value");
                            }
                            if (serverValidations == 1) {
                                DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                                DocumentBuilder dbd = null;
                                dbf1.setExpandEntityReferences(false);
                                dbd = dbf1.newDocumentBuilder();
                                dbf1.setValidating(true);
                                InputSource inSource1 = new InputSource();
                                inSource1.setCharacterStream(new StringReader(decryptValue));

                                Document doc1 = dbd.parse(inSource1);

                                // normalize the document
                                doc1.getDocumentElement().normalize();
                                NodeList nodeList1;
                                nodeList1 = doc1.getElementsByTagName("Days");
                                serviceDataCount = nodeList1.getLength();
                                int count = serviceDataCount;
                                final ArrayList<EmpDaysBeanClass> servicedata = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    try {
                                        EmpDaysBeanClass empDaysBeanClass = new EmpDaysBeanClass();
                                        Element fstNmElement = (Element) nodeList1.item(i);

                                        Element ePanchayatCode = (Element) fstNmElement.getElementsByTagName("Panchayat_Code").item(0);
                                        if (ePanchayatCode.getChildNodes().getLength() > 0) {
                                            empDaysBeanClass.setPanchayat_code(ePanchayatCode.getChildNodes().item(0).getNodeValue().trim());
                                        } else {
                                            empDaysBeanClass.setPanchayat_code("");
                                        }

                                        Element eeligibal_employment_days = (Element) fstNmElement.getElementsByTagName("eligibal_employment_days").item(0);
                                        if (eeligibal_employment_days.getChildNodes().getLength() > 0) {
                                            empDaysBeanClass.setElig_empDays(eeligibal_employment_days.getChildNodes().item(0).getNodeValue().trim());
                                        } else {
                                            empDaysBeanClass.setElig_empDays("");
                                        }

                                        Element efra_days = (Element) fstNmElement.getElementsByTagName("fra_days").item(0);
                                        if (efra_days.getChildNodes().getLength() > 0) {
                                            empDaysBeanClass.setElig_empDays(efra_days.getChildNodes().item(0).getNodeValue().trim());
                                        } else {
                                            empDaysBeanClass.setElig_empDays("");
                                        }
                                        servicedata.add(i, empDaysBeanClass);
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                                dbController.insertEmpDaysMasterData(servicedata);
                            }
                        } catch (SAXException e1) {
                            errorMsg = e1.getMessage();
                            e1.printStackTrace();
                            nregaErrorLogObj = new NregaErrorLog();
                            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                            nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                            nregaErrorLogObj.setM_MethodName("doInBackground() method");
                            nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e1.toString());
                            NregaErrorList.add(nregaErrorLogObj);
                        }
                    } catch (ParserConfigurationException e) {
                        errorMsg = e.toString();
                        e.printStackTrace();
                        nregaErrorLogObj = new NregaErrorLog();
                        nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                        nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                        nregaErrorLogObj.setM_MethodName("doInBackground() method");
                        nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                        NregaErrorList.add(nregaErrorLogObj);
                    }
                } catch (ClientProtocolException e) {
                    errorMsg = e.toString();
                    e.printStackTrace();
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                } catch (IOException e) {
                    errorMsg = e.toString();

                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                    NregaErrorList.add(nregaErrorLogObj);

                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplashs");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SupportedLanguageMaster=" + e.toString());
                NregaErrorList.add(nregaErrorLogObj);

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in EmyDays Service";
            if (serverValidations == 1) {
                appendLogMessage("Emp days Data Save successfully in local database");
                appendLogMessage("\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();

            } else {
                appendLogMessage(errorMsg);
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new RegistrationAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    private class WorkStatusAccessTask extends AsyncTask<String, Void, String> {

        private String tag = "Work Status Data";

        private ArrayList<WorkProposedStatusBean> workStatusList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));

            ListModels mList = new ListModels();
            mList.setSubjectName(tag);
            mList.setSubjectIcon(R.drawable.ic_back_black);
            mList.setSubjectTags(tag);
            downloadedContent.add(mList);
            adapter.notifyDataSetChanged();

            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String projects = NregaLoginPageReg.testingServerUrl + GlobalMethods.workStatusAccessApi;
                HttpPost httppost = new HttpPost(projects);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                String uinstring = getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random);
                nameValuePairs.add(new BasicNameValuePair("pwd", uinstring));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);

                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 500000) {
                        throw new Exception("Input String too long");
                    }
                    sb.append(line);
                }

                String xml = sb.toString();

                /************* Getting XML from Server side *************/
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(xml));


                Document doc = db.parse(inStream);

                // normalize the document
                doc.getDocumentElement().normalize();
                NodeList nodeList;
                nodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeList.getLength(); i++) {

                    serverValidations = 1;

                    org.w3c.dom.Node fstNode = nodeList.item(i);

                    org.w3c.dom.Element fstElmnt = (org.w3c.dom.Element) fstNode;

                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");

                    org.w3c.dom.Element fstNmElm = (org.w3c.dom.Element) fstNmElmntLst.item(0);

                    encryptValue = fstNmElm.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                nodeList = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    serverValidations = 2;
                    org.w3c.dom.Node fstNode = nodeList.item(i);

                    org.w3c.dom.Element fstElmnt = (org.w3c.dom.Element) fstNode;

                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");

                    org.w3c.dom.Element fstNmElm = (org.w3c.dom.Element) fstNmElmntLst.item(0);

                    errorMsg = fstNmElm.getAttribute("value");
                }

                nodeList = doc.getElementsByTagName("Errors");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    serverValidations = 3;
                    org.w3c.dom.Node fstNode = nodeList.item(i);

                    org.w3c.dom.Element fstElmnt = (org.w3c.dom.Element) fstNode;

                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");

                    org.w3c.dom.Element fstNmElm = (org.w3c.dom.Element) fstNmElmntLst.item(0);

                    errorMsg = fstNmElm.getAttribute("value");
                }

                if (serverValidations == 1) {
                    DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dbd;
                    dbf1.setExpandEntityReferences(false);
                    dbd = dbf1.newDocumentBuilder();
                    dbf1.setValidating(true);
                    InputSource inSource1 = new InputSource();
                    inSource1.setCharacterStream(new StringReader(decryptValue));

                    Document doc1 = dbd.parse(inSource1);
                    // normalize the document
                    doc1.getDocumentElement().normalize();
                    NodeList nodeList1;
                    nodeList1 = doc1.getElementsByTagName("STATUS");
                    serviceDataCount = nodeList1.getLength();
                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            WorkProposedStatusBean workProposedStatusBean = new WorkProposedStatusBean();
                            org.w3c.dom.Element fstNmElement = (org.w3c.dom.Element) nodeList1.item(i);

                            org.w3c.dom.Element ele_work_cat_code = (org.w3c.dom.Element) fstNmElement.getElementsByTagName("work_cat_code").item(0);
                            if (ele_work_cat_code.getChildNodes().getLength() > 0) {
                                workProposedStatusBean.setStr_workCatCode(ele_work_cat_code.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                workProposedStatusBean.setStr_workCatCode("");
                            }

                            org.w3c.dom.Element ele_pro_status_desc = (org.w3c.dom.Element) fstNmElement.getElementsByTagName("pro_status_desc").item(0);
                            if (ele_pro_status_desc.getChildNodes().getLength() > 0) {
                                workProposedStatusBean.setStr_proStatusDescription(ele_pro_status_desc.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                workProposedStatusBean.setStr_proStatusDescription("");
                            }
                            workStatusList.add(i, workProposedStatusBean);
                        } catch (Exception e) {
                            e.getMessage();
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
            errorMsg = errorMsg + " in Work Status Service";
            if (serverValidations == 1) {
                dbController.insertWorkProposedStatusMasterData(workStatusList);
                String message = getResources().getString(R.string.wrkstatusdatadowncompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount);
                appendLogMessage(message);
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels mList : downloadedContent) {
                    if (mList.getSubjectTags().equals(tag)) {
                        mList.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new ApplicantAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

}
