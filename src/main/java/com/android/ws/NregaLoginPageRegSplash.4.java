package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MeasurementBookMaster;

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

    private int serverValidations;
    private String encryptValue, decryptValue;
    private String role_code;
    private String IMEINumber,GlobalUname;
    private String errorMsg;
    private int serviceDataCount;
    private DBController dbController;
    private Crypto mps;
    private boolean isReqDataDownloaded;
    private com.android.ws.Adapters.CustomDwnldScrAdapter adapter;
    private List<ListModels> downloadedContent;

    // measurement book Activity
    private class MeasurementBookActivityTask extends AsyncTask<String, Void, String> {

        private ArrayList<MeasurementActivityMaster> MeasurementBookActivityList;
        private String tag;

        MeasurementBookActivityTask() {
            MeasurementBookActivityList = new ArrayList<>();
            tag = "Measurement Book Activity";
        }

        @Override
        protected void onPreExecute() {
            String string = tag + getResources().getString(R.string.downloading);
            appendLogMessage(string);

            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            MeasurementActivityMaster measurementBookActivity;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                String URL = NregaLoginPageReg.testingServerUrl + GlobalMethods.measurementBookActivityApi;
                HttpPost httpPost = new HttpPost(URL);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname",GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword( NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpClient.execute(httpPost);

                BufferedReader bd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = bd.readLine()) != null) {
                    if (line.length() > 500000)
                        throw new Exception("Input String too long");

                    text.append(line);
                }
                String xmlData = text.toString();

                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
                documentBuilderFactory.setValidating(true);
                Document doc = db.parse(new InputSource(new StringReader(xmlData)));
                doc.getDocumentElement().normalize();

                NodeList Responsenodlist = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 1;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    encryptValue = r1.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                Responsenodlist = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 2;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }
                Responsenodlist = doc.getElementsByTagName("Errors");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 3;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }

                if (serverValidations == 1) {

                    DocumentBuilderFactory documentBuilderFactory1 = DocumentBuilderFactory.newInstance();
                    documentBuilderFactory1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = documentBuilderFactory1.newDocumentBuilder();
                    documentBuilderFactory1.setValidating(true);
                    Document doc1 = db1.parse(new InputSource(new StringReader(decryptValue)));
                    doc1.getDocumentElement().normalize();

                    NodeList nodeList = doc1.getElementsByTagName("ACT");
                    serviceDataCount = nodeList.getLength();
                    for (int j = 0; j < serviceDataCount; j++) {

                        try {
                            measurementBookActivity = new MeasurementActivityMaster();
                            Element fstElmntlnk6 = (Element) nodeList.item(j);
                            Element fstNmElmnt51 = (Element) fstElmntlnk6.getElementsByTagName("act_code").item(0);
                            if (fstNmElmnt51.getChildNodes().getLength() > 0)
                                measurementBookActivity.setMeasurementBookActivity_Code(fstNmElmnt51.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBookActivity.setMeasurementBookActivity_Code("");

                            Element fstNmElmnt6 = (Element) fstElmntlnk6.getElementsByTagName("act_name").item(0);
                            if (fstNmElmnt6.getChildNodes().getLength() > 0)
                                measurementBookActivity.setMeasurementBookActivity_Name(fstNmElmnt6.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBookActivity.setMeasurementBookActivity_Name("");

                            Element fstNmElmnt61 = (Element) fstElmntlnk6.getElementsByTagName("work_code").item(0);
                            if (fstNmElmnt61.getChildNodes().getLength() > 0)
                                measurementBookActivity.setMeasurementBookWork_code(fstNmElmnt61.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBookActivity.setMeasurementBookWork_code("");

                            // appended, so one skipped entry does not shift the index of the following ones
                            MeasurementBookActivityList.add(measurementBookActivity);
                        } catch (Exception e) {
                            e.getMessage();
                            errorMsg = " Error Code : C_M02014 ";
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
            errorMsg = errorMsg + " in MBook Activity Number Service";

            if (serverValidations == 1) {
                dbController.insertMeasurementBookActivityMasterData(MeasurementBookActivityList);

                appendLogMessage(getResources().getString(R.string.measurementactivitydatadownloadedcompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_success_tick);
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            downloadedComplete(isReqDataDownloaded);
        }
    }


    //Measurement book
    private class MeasurementBookAccessTask extends AsyncTask<String, Void, String> {

        private ArrayList<MeasurementBookMaster> MeasurementBookmasterList;
        private String tag;

        MeasurementBookAccessTask() {
            MeasurementBookmasterList = new ArrayList<>();
            tag = "Measurement Book Data";
        }

        @Override
        protected void onPreExecute() {
            String string = tag + getResources().getString(R.string.downloading);
            appendLogMessage(string);

            ListModels listModels = new ListModels();
            listModels.setSubjectName(tag);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(tag);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            MeasurementBookMaster measurementBook;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                String URL = NregaLoginPageReg.testingServerUrl + GlobalMethods.measurementBookApi;
                HttpPost httpPost = new HttpPost(URL);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword( NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpClient.execute(httpPost);

                BufferedReader bd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = bd.readLine()) != null) {
                    text.append(line);
                }
                String xmlData = text.toString();

                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
                documentBuilderFactory.setValidating(true);
                Document doc = db.parse(new InputSource(new StringReader(xmlData)));
                doc.getDocumentElement().normalize();

                NodeList Responsenodlist = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 1;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    encryptValue = r1.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                Responsenodlist = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 2;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }
                Responsenodlist = doc.getElementsByTagName("Errors");
                for (int i = 0; i < Responsenodlist.getLength(); i++) {

                    serverValidations = 3;

                    Element rnode1 = (Element) Responsenodlist.item(i);
                    NodeList response_nlist = rnode1.getElementsByTagName("response");

                    Element r1 = (Element) response_nlist.item(0);
                    errorMsg = r1.getAttribute("value");
                }

                if (serverValidations == 1) {

                    DocumentBuilderFactory documentBuilderFactory1 = DocumentBuilderFactory.newInstance();
                    documentBuilderFactory1.setExpandEntityReferences(false);
                    DocumentBuilder db1 = documentBuilderFactory1.newDocumentBuilder();
                    documentBuilderFactory1.setValidating(true);
                    Document doc1 = db1.parse(new InputSource(new StringReader(decryptValue)));
                    doc1.getDocumentElement().normalize();

                    NodeList nodeList = doc1.getElementsByTagName("mb");
                    serviceDataCount = nodeList.getLength();
                    for (int j = 0; j < serviceDataCount; j++) {

                        try {
                            measurementBook = new MeasurementBookMaster();
                            Element fstElmntlnk5 = (Element) nodeList.item(j);
                            Element fstNmElmnt51 = (Element) fstElmntlnk5.getElementsByTagName("Block_code").item(0);
                            if (fstNmElmnt51.getChildNodes().getLength() > 0)
                                measurementBook.setMBBlock_code(fstNmElmnt51.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBook.setMBBlock_code("");

                            Element fstNmElmnt62 = (Element) fstElmntlnk5.getElementsByTagName("Work_Code").item(0);
                            if (fstNmElmnt62.getChildNodes().getLength() > 0)
                                measurementBook.setMBWorkcode(fstNmElmnt62.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBook.setMBWorkcode("");

                            Element fstNmElmnt63 = (Element) fstElmntlnk5.getElementsByTagName("msr_no").item(0);
                            if (fstNmElmnt63.getChildNodes().getLength() > 0)
                                measurementBook.setMBMsr_no(Integer.parseInt(fstNmElmnt63.getChildNodes().item(0).getNodeValue().trim()));
                            else
                                measurementBook.setMBMsr_no(Integer.parseInt(""));

                            Element fstNmElmnt64 = (Element) fstElmntlnk5.getElementsByTagName("finyear").item(0);
                            if (fstNmElmnt64.getChildNodes().getLength() > 0)
                                measurementBook.setMBFin_year(fstNmElmnt64.getChildNodes().item(0).getNodeValue().trim());
                            else
                                measurementBook.setMBFin_year("");

                            // appended, so one skipped entry does not shift the index of the following ones
                            MeasurementBookmasterList.add(measurementBook);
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

            errorMsg = errorMsg + " in Msr Mbook Number Service";

            if (serverValidations == 1) {
                dbController.insertMeasurementBookMasterData(MeasurementBookmasterList);
                appendLogMessage(getResources().getString(R.string.measurementmsrnodatadownloadcompletely) + "\n" + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_success_tick);
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels listModels : downloadedContent) {
                    if (listModels.getSubjectTags().equals(tag))
                        listModels.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new MeasurementBookActivityTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }


    }
