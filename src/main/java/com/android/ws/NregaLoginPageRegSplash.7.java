package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.WorkMaster;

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
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity{
    private String GlobalUname;
    private String IMEINumber;
    String stage1_status,stage2_status;

    private String encryptValue;
    private String decryptValue;
    private String errorMsg;
    private int serviceDataCount;
    private int serverValidations;
    private String role_code;

    private List<ListModels> downloadedContent;
    private CustomDwnldScrAdapter adapter;
    private DBController dbController;
    private Crypto mps;
    private boolean isReqDataDownloaded;


    private class VillageAccessTask extends AsyncTask<String, Void, String> {
        private ArrayList<VillageMaster> VillagemasterList = new ArrayList<>();
        private String tag = getString(R.string.village_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag+getResources().getString(R.string.downloading));
            ListModels subject = new ListModels();
            subject.setSubjectName(tag);
            subject.setSubjectIcon(R.drawable.ic_back_black);
            subject.setSubjectTags(tag);
            downloadedContent.add(subject);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                HttpClient Client = new DefaultHttpClient();
                String URL_connect = NregaLoginPageReg.testingServerUrl+GlobalMethods.villageApi;
                HttpPost httppostreq = new HttpPost(URL_connect);

                GlobalClass gb = (GlobalClass) getApplicationContext();
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                //* don't consider from global class
                param.add(new BasicNameValuePair("state_code","06"));
                param.add(new BasicNameValuePair("district_code", "0601"));
                param.add(new BasicNameValuePair("block_code", "0601001"));
                param.add(new BasicNameValuePair("Panchayat_Code", "0601001001"));

                httppostreq.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
                HttpResponse response = Client.execute(httppostreq);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                String sResponse;
                StringBuilder s = new StringBuilder();

                while ((sResponse = reader.readLine()) != null)
                    s = s.append(sResponse);
                String xmlRecords = s.toString();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource is = new InputSource(new StringReader(xmlRecords));
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();

                NodeList nodeLst = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeLst.getLength(); i++) {
                    serverValidations = 1;
                    Element fstElmnt = (Element) nodeLst.item(i);
                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                    Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    encryptValue = fstNmElmnt.getAttribute("value");
                }

                if (serverValidations == 1) {

                    DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                    dbf1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = dbf1.newDocumentBuilder();
                    dbf1.setValidating(true);
                    InputSource is1 = new InputSource(new StringReader(encryptValue));
                    Document doc1 = db1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    NodeList nodeLst1 = doc1.getElementsByTagName("Village");

                    serviceDataCount = nodeLst1.getLength();

                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            VillageMaster districmastr = new VillageMaster();
                            Element fstElmnt = (Element) nodeLst1.item(i);

                            Element fsteElmnt1 = (Element) fstElmnt.getElementsByTagName("village_code").item(0);
                            if (fsteElmnt1.getChildNodes().getLength() > 0) {
                                districmastr.setVvillageCode(fsteElmnt1.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setVvillageCode("");
                            }
                            Element fsteElmn2 = (Element) fstElmnt.getElementsByTagName("village_name").item(0);
                            if (fsteElmn2.getChildNodes().getLength() > 0) {
                                districmastr.setVvillageName(fsteElmn2.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setVvillageName("");
                            }
                            VillagemasterList.add(districmastr);
                        } catch (Exception e) {
                            // an entry that fails to parse is skipped
                            e.printStackTrace();
                        }

                    }
                    return null;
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
            errorMsg = errorMsg + " in Village Service ";
            if (serverValidations == 1) {
                dbController.insertVillageMasterData(VillagemasterList);
                appendLogMessage(getResources().getString(R.string.villagedatadowncompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new WorkAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    private class WorkAccessTask extends AsyncTask<String, Void, String> {
        ArrayList<WorkMaster> WorkmasterList = new ArrayList<WorkMaster>();
        private String tag = getString(R.string.work_access_data);
        @Override
        protected void onPreExecute() {
            appendLogMessage(tag+getResources().getString(R.string.downloading));
            ListModels subject = new ListModels();
            subject.setSubjectName(tag);
            subject.setSubjectIcon(R.drawable.ic_back_black);
            subject.setSubjectTags(tag);
            downloadedContent.add(subject);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                HttpClient Client = new DefaultHttpClient();
                String URL_connect = NregaLoginPageReg.testingServerUrl+GlobalMethods.workAccessApi;
                HttpPost httppostreq = new HttpPost(URL_connect);
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("Uname", GlobalUname));
                param.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                param.add(new BasicNameValuePair("imeino", IMEINumber));
                param.add(new BasicNameValuePair("role", role_code));
                param.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                httppostreq.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
                HttpResponse response = Client.execute(httppostreq);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                String sResponse;
                StringBuilder s = new StringBuilder();

                while ((sResponse = reader.readLine()) != null)
                    s = s.append(sResponse);
                String xmlRecords = s.toString();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource is = new InputSource(new StringReader(xmlRecords));
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();

                NodeList nodeLst = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeLst.getLength(); i++) {
                    serverValidations = 1;
                    Element fstElmnt = (Element) nodeLst.item(i);
                    NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("response");
                    Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    encryptValue = fstNmElmnt.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);

                }

                NodeList wselst = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < wselst.getLength(); i++) {
                    serverValidations = 2;
                    Element fstElmnt1 = (Element) wselst.item(i);
                    NodeList fstNmElmntLst1 = fstElmnt1.getElementsByTagName("response");
                    Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);

                    errorMsg = fstNmElmnt1.getAttribute("value");

                }

                NodeList wselst1 = doc.getElementsByTagName("Errors");
                for (int i = 0; i < wselst1.getLength(); i++) {
                    serverValidations = 3;
                    Element fstElmnt1 = (Element) wselst1.item(i);
                    NodeList fstNmElmntLst1 = fstElmnt1.getElementsByTagName("response");
                    Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);

                    errorMsg = fstNmElmnt1.getAttribute("value");

                }
                if (serverValidations == 1) {

                    DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                    dbf1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = dbf1.newDocumentBuilder();
                    dbf1.setValidating(true);
                    InputSource is1 = new InputSource(new StringReader(decryptValue));
                    Document doc1 = db1.parse(is1);
                    doc1.getDocumentElement().normalize();
                    NodeList nodeLst1 = doc1.getElementsByTagName("Work");

                    serviceDataCount = nodeLst1.getLength();

                    for (int i = 0; i < serviceDataCount; i++) {
                        try {
                            WorkMaster districmastr = new WorkMaster();
                            Element fstElmnt = (Element) nodeLst1.item(i);

                            Element fsteElmnt1 = (Element) fstElmnt.getElementsByTagName("work_code").item(0);
                            if (fsteElmnt1.getChildNodes().getLength() > 0) {
                                districmastr.setWWorkcode(fsteElmnt1.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setWWorkcode("");
                            }
                            Element fsteElmn2 = (Element) fstElmnt.getElementsByTagName("work_name").item(0);
                            if (fsteElmn2.getChildNodes().getLength() > 0) {
                                districmastr.setWworkname(fsteElmn2.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setWworkname("");
                            }
                            Element fsteElmn3 = (Element) fstElmnt.getElementsByTagName("workstatus").item(0);
                            if (fsteElmn3.getChildNodes().getLength() > 0) {
                                districmastr.setWork_status(fsteElmn3.getChildNodes().item(0).getNodeValue().trim());
                            } else {
                                districmastr.setWork_status("");
                            }
                            Element fsteElmn4 = (Element) fstElmnt.getElementsByTagName("stage1_status").item(0);
                            if (fsteElmn4.getChildNodes().getLength() > 0) {
                                NodeList workstagestatus = fsteElmn4.getChildNodes();
                                stage1_status = (workstagestatus.item(0).getNodeValue().trim());
                                districmastr.setStage1_status(stage1_status);
                            } else {
                                districmastr.setStage1_status("");
                            }

                            Element fsteElmn5 = (Element) fstElmnt.getElementsByTagName("stage2_status").item(0);
                            if (fsteElmn5.getChildNodes().getLength() > 0) {
                                NodeList workstage2status = fsteElmn5.getChildNodes();
                                stage2_status = (workstage2status.item(0).getNodeValue().trim());
                                districmastr.setStage2_status(stage2_status);
                            } else {
                                districmastr.setStage2_status("");
                            }
                            WorkmasterList.add(districmastr);
                        } catch (Exception e) {
                            // an entry that fails to parse is skipped
                            e.printStackTrace();
                        }

                    }
                    return null;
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
            errorMsg = errorMsg + " in Work Master Service";
            if (serverValidations == 1) {
                dbController.insertWorkMasterData(WorkmasterList);
                dbController.insertWorkGeoTagging(WorkmasterList);
                appendLogMessage(getResources().getString(R.string.workdatadowncompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for(ListModels model: downloadedContent){
                    if(model.getSubjectTags().equals(tag)){
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new RegistrationAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

}
