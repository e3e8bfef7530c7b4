package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.GroupMaster;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity {
    private Crypto mps;
    private CustomDwnldScrAdapter adapter;
    private String GlobalUname, IMEINumber, role_code, errorMsg;
    private boolean isReqDataDownloaded;
    private List<ListModels> downloadedContent;
    private DBController dbController;
    private int serverValidations, serviceDataCount;
    private String encryptValue, decryptValue;

    private class WorkersGroupAccess extends AsyncTask<String, Void, String> {
        ArrayList<GroupMaster> groupMasterList = new ArrayList<>();
        private String tag = getString(R.string.workers_group_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String groupAccessCompleteUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.groupAccessApi;
                HttpPost httppost = new HttpPost(groupAccessCompleteUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String str_xml = sb.toString();
                DocumentBuilderFactory DocFactory = DocumentBuilderFactory.newInstance();
                DocFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuild = DocFactory.newDocumentBuilder();
                DocFactory.setValidating(true);
                InputSource is = new InputSource(new StringReader(str_xml));
                Document doc = docBuild.parse(is);
                doc.getDocumentElement().normalize();
                NodeList list = doc.getElementsByTagName("NREGA");
                /* Successfully validated on Server */
                for (int i = 0; i < list.getLength(); i++) {
                    serverValidations = 1;
                    Element node_results = (Element) list.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    //Encrypted Value
                    encryptValue = data.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }
                NodeList list_Authentication_xml = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < list_Authentication_xml.getLength(); i++) {
                    serverValidations = 2;
                    Element node_results = (Element) list_Authentication_xml.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                NodeList list_Errors = doc.getElementsByTagName("Errors");
                for (int i = 0; i < list_Errors.getLength(); i++) {
                    serverValidations = 3;
                    Element node_results = (Element) list_Errors.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                if (serverValidations == 1) {
                    DocumentBuilderFactory DocFactory1 = DocumentBuilderFactory.newInstance();
                    DocFactory1.setExpandEntityReferences(false);
                    DocumentBuilder docBuild1 = DocFactory1.newDocumentBuilder();
                    DocFactory1.setValidating(true);
                    InputSource is1 = new InputSource(new StringReader(decryptValue));
                    Document doc1 = docBuild1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    NodeList app_list = doc1.getElementsByTagName("APP");
                    serviceDataCount = app_list.getLength();
                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            GroupMaster bean = new GroupMaster();
                            Element app_node = (Element) app_list.item(i);
                            try {
                                Element appNameNode = (Element) app_node.getElementsByTagName("group_name").item(0);
                                if (appNameNode != null && appNameNode.getChildNodes().getLength() > 0) {
                                    bean.setGroupNameId(appNameNode.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setGroupNameId("");
                                }
                                Element building = (Element) app_node.getElementsByTagName("job_card_no").item(0);
                                if (building != null && building.getChildNodes().getLength() > 0) {
                                    bean.setJobCardNo(building.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setJobCardNo("");
                                }
                                Element room = (Element) app_node.getElementsByTagName("Applicant_No").item(0);
                                if (room != null && room.getChildNodes().getLength() > 0) {
                                    bean.setApplicantNo(room.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setApplicantNo("");
                                }
                                Element item = (Element) app_node.getElementsByTagName("Mate_name").item(0);
                                if (item != null && item.getChildNodes().getLength() > 0) {
                                    bean.setMateName(item.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setMateName("");
                                }
                                Element incharge = (Element) app_node.getElementsByTagName("id").item(0);
                                if (incharge != null && incharge.getChildNodes().getLength() > 0) {
                                    bean.setGrpId(incharge.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setGrpId("");
                                }
                                groupMasterList.add(bean);
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }
                        } catch (Exception e) {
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
            errorMsg = errorMsg + " in Group Master Service";
            if (serverValidations == 1) {
                dbController.insertGroupMasterData(groupMasterList);
                appendLogMessage(getResources().getString(R.string.applicantdataloadedsuccessfully) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new MustrollAttendanceAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    private class ApplicantAccessTask extends AsyncTask<String, Void, String> {
        ArrayList<ApplicantMaster> ApplicantmasterList = new ArrayList<>();
        private String tag = getString(R.string.application_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String applicantAccessCompleteUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.applicantAccessApi;
                HttpPost httppost = new HttpPost(applicantAccessCompleteUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String str_xml = sb.toString();
                DocumentBuilderFactory DocFactory = DocumentBuilderFactory.newInstance();
                DocFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuild = DocFactory.newDocumentBuilder();
                DocFactory.setValidating(true);
                InputSource is = new InputSource(new StringReader(str_xml));
                Document doc = docBuild.parse(is);
                doc.getDocumentElement().normalize();
                NodeList list = doc.getElementsByTagName("NREGA");
                /* Successfully validated on Server */
                for (int i = 0; i < list.getLength(); i++) {
                    serverValidations = 1;
                    Element node_results = (Element) list.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    //Encrypted Value
                    encryptValue = data.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }
                NodeList list_Authentication_xml = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < list_Authentication_xml.getLength(); i++) {
                    serverValidations = 2;
                    Element node_results = (Element) list_Authentication_xml.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                NodeList list_Errors = doc.getElementsByTagName("Errors");
                for (int i = 0; i < list_Errors.getLength(); i++) {
                    serverValidations = 3;
                    Element node_results = (Element) list_Errors.item(i);
                    Element data = (Element) node_results.getElementsByTagName("response").item(0);
                    errorMsg = data.getAttribute("value");
                }
                if (serverValidations == 1) {
                    DocumentBuilderFactory DocFactory1 = DocumentBuilderFactory.newInstance();
                    DocFactory1.setExpandEntityReferences(false);
                    DocumentBuilder docBuild1 = DocFactory1.newDocumentBuilder();
                    DocFactory1.setValidating(true);
                    InputSource is1 = new InputSource(new StringReader(decryptValue));
                    Document doc1 = docBuild1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    NodeList app_list = doc1.getElementsByTagName("APP");
                    serviceDataCount = app_list.getLength();
                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            ApplicantMaster bean = new ApplicantMaster();
                            Element app_node = (Element) app_list.item(i);
                            try {
                                Element appNameNode = (Element) app_node.getElementsByTagName("Applicant_Name").item(0);
                                if (appNameNode != null && appNameNode.getChildNodes().getLength() > 0) {
                                    bean.setAApplicant_name(appNameNode.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setAApplicant_name("");
                                }
                                Element building = (Element) app_node.getElementsByTagName("Age").item(0);
                                if (building != null && building.getChildNodes().getLength() > 0) {
                                    bean.setAAge(Integer.parseInt(building.getChildNodes().item(0).getNodeValue().trim()));
                                } else {
                                    bean.setAAge(0);
                                }
                                Element room = (Element) app_node.getElementsByTagName("disabled").item(0);
                                if (room != null && room.getChildNodes().getLength() > 0) {
                                    bean.setADisabled(room.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setADisabled("");
                                }
                                Element item = (Element) app_node.getElementsByTagName("Reg_no").item(0);
                                if (item != null && item.getChildNodes().getLength() > 0) {
                                    bean.setAReg_no(item.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setAReg_no("");
                                }
                                Element incharge = (Element) app_node.getElementsByTagName("Applicant_no").item(0);
                                if (incharge != null && incharge.getChildNodes().getLength() > 0) {
                                    bean.setAApplicant_no(incharge.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setAApplicant_no("");
                                }
                                Element taluk = (Element) app_node.getElementsByTagName("uid_no").item(0);
                                if (taluk != null && taluk.getChildNodes().getLength() > 0) {
                                    bean.setUid_no(taluk.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setUid_no("");
                                }
                                Element districtBoolean = (Element) app_node.getElementsByTagName("Group_Id").item(0);
                                if (districtBoolean != null && districtBoolean.getChildNodes().getLength() > 0) {
                                    bean.setGroupId(districtBoolean.getChildNodes().item(0).getNodeValue().trim());
                                } else {
                                    bean.setGroupId("Undefined");
                                }
                                ApplicantmasterList.add(bean);
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }
                        } catch (Exception e) {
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
            errorMsg = errorMsg + " in Applicant Master Service";
            if (serverValidations == 1) {
                dbController.insertApplicantMasterData(ApplicantmasterList);
                appendLogMessage(getResources().getString(R.string.applicantdataloadedsuccessfully) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels element : downloadedContent) {
                    if (element.getSubjectTags().equals(tag)) {
                        element.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new WorkersGroupAccess().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

}
