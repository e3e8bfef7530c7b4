package com.android.ws;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.LanguageSupportBean;
import com.android.ws.domain.ModuleViseRole;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.utilities.Utils;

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
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity {
    private DBController dbController;
    private Crypto mps;
    private Crypto user_encrypt;

    //For adding multiple download status on list
    private com.android.ws.Adapters.CustomDwnldScrAdapter adapter;
    private List<ListModels> downloadedContent;

    private String GlobalUname;
    private int role;
    private String role_code_plain;
    private boolean isReqDataDownloaded;
    private String IMEINumber;
    private String role_code;
    private String errorMsg;
    private String ErrorCurrentdate;
    private String encryptValue;
    private String decryptValue;
    private int serviceDataCount;
    private ArrayList<NregaErrorLog> NregaErrorList;
    private NregaErrorLog nregaErrorLogObj;
    private int serverValidations;

    private class SupportedLanguageMaster extends AsyncTask<String, Void, String> {
        private String subject = getString(R.string.language_support_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(subject + getResources().getString(R.string.downloading));
            ListModels listModels = new ListModels();
            listModels.setSubjectName(subject);
            listModels.setSubjectIcon(R.drawable.ic_back_black);
            listModels.setSubjectTags(subject);
            downloadedContent.add(listModels);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            errorMsg = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                String urlName = Utils.getURL(GlobalUname.substring(0,2), "lang");
                HttpPost httppost = new HttpPost(urlName);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                try {
                    HttpResponse httpresponse = httpclient.execute(httppost);
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(httpresponse.getEntity()
                                    .getContent()), 2048);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        if (line.length() > 500000) {
                            try {
                                throw new Exception("Input String too long");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            sb.append(line);
                        }
                    }
                    String result = sb.toString();
                    Document linedoc = null;
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setExpandEntityReferences(false);
                    try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        dbf.setValidating(true);
                        try {
                            linedoc = db.parse(new InputSource(
                                    new StringReader(result)));
                            linedoc.getDocumentElement().normalize();
                            NodeList encryptxmlNode = linedoc.getElementsByTagName("NREGA");
                            for (int s = 0; s < encryptxmlNode.getLength(); s++) {
                                serverValidations = 1;
                                Node firstSNode = encryptxmlNode.item(s);
                                Element eElement = (Element) firstSNode;
                                NodeList nameLNodeList = eElement.getElementsByTagName("response");
                                Element nameElement = (Element) nameLNodeList.item(0);
                                encryptValue = nameElement.getAttribute("value");
                                decryptValue = mps.decrypt(encryptValue);
                            }
                            NodeList xmlNodes = linedoc.getElementsByTagName("Authentication_xml");
                            for (int s = 0; s < xmlNodes.getLength(); s++) {
                                serverValidations = 2;
                                Node firstSNode = xmlNodes.item(s);
                                Element eElement = (Element) firstSNode;
                                NodeList nameLNodeList = eElement.getElementsByTagName("response");
                                Element nameElement = (Element) nameLNodeList.item(0);
                                errorMsg = nameElement.getAttribute("value");
                            }
                            NodeList validationErrorNodes = linedoc.getElementsByTagName("Errors");
                            for (int s = 0; s < validationErrorNodes.getLength(); s++) {
                                serverValidations = 3;
                                Node firstSNode = validationErrorNodes.item(s);
                                Element eElement = (Element) firstSNode;
                                NodeList nameLNodeList = eElement.getElementsByTagName("response");
                                Element nameElement = (Element) nameLNodeList.item(0);
                                errorMsg = nameElement.getAttribute("value");
                            }
                            if(serverValidations ==1){
                                ArrayList<LanguageSupportBean> languageSupportArray =null;
                                Document doc = null;
                                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                                dbFactory.setExpandEntityReferences(false);
                                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                                dbFactory.setValidating(true);
                                doc = dBuilder.parse(new InputSource(new StringReader(
                                        decryptValue)));
                                doc.getDocumentElement().normalize();
                                NodeList xmlStateNodes1 = doc.getElementsByTagName("Lang");
                                serviceDataCount = xmlStateNodes1.getLength();
                                languageSupportArray = new ArrayList<LanguageSupportBean>();

                                for (int s = 0; s < xmlStateNodes1.getLength(); s++) {
                                    try {
                                        LanguageSupportBean languageSupportBeanData = new LanguageSupportBean();
                                        Node firstSNode = xmlStateNodes1.item(s);
                                        Element eElement = (Element) firstSNode;
                                        NodeList nameLNodeList = eElement.getElementsByTagName("LBLLANGID");
                                        Element nameElement = (Element) nameLNodeList.item(0);
                                        if(nameElement.getChildNodes().getLength()>0) {
                                            languageSupportBeanData.setLanguage_id(nameElement.getChildNodes().item(0).getNodeValue().trim());
                                        }else{
                                            languageSupportBeanData.setLanguage_id("");
                                        }

                                        NodeList LAGUAGEDESCNodeList = eElement.getElementsByTagName("LAGUAGE_DESC");
                                        Element LAGUAGEDESCNodeElement = (Element) LAGUAGEDESCNodeList.item(0);
                                        if(LAGUAGEDESCNodeElement.getChildNodes().getLength()>0){
                                            languageSupportBeanData.setLanguage_description(LAGUAGEDESCNodeElement.getChildNodes()
                                                    .item(0).getNodeValue().trim());
                                        }else{
                                            languageSupportBeanData.setLanguage_description("");
                                        }
                                        languageSupportArray.add(s,languageSupportBeanData);
                                        dbController.insertSupportedLanguageMasterData(languageSupportArray);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (SAXException e) {
                            e.printStackTrace();
                            errorMsg = e.getMessage();
                            nregaErrorLogObj = new NregaErrorLog();
                            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                            nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                            nregaErrorLogObj.setM_MethodName("doInBackground() method");
                            nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                            NregaErrorList.add(nregaErrorLogObj);
                        }
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                        errorMsg = e.getMessage();
                        nregaErrorLogObj = new NregaErrorLog();
                        nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                        nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                        nregaErrorLogObj.setM_MethodName("doInBackground() method");
                        nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                        NregaErrorList.add(nregaErrorLogObj);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                } catch (IOException e) {
                    errorMsg = e.getMessage();
                    nregaErrorLogObj = new NregaErrorLog();
                    nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                    nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                    nregaErrorLogObj.setM_MethodName("doInBackground() method");
                    nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                    NregaErrorList.add(nregaErrorLogObj);
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                errorMsg = e.getMessage();
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaDownloadAllDataCollection");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SupportedLanguageMaster="+e.toString());
                NregaErrorList.add(nregaErrorLogObj);
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(final String result) {
            errorMsg = errorMsg+" in Language Service";
            if (serverValidations == 1) {
                String content = getResources().getString(R.string.suplangmaster)+"\n"+
                        getResources().getString(R.string.dCount) +  " = "
                        + String.valueOf(serviceDataCount);
                appendLogMessage(content);
                for (ListModels listModels : downloadedContent) {
                    if(listModels.getSubjectTags().equals(subject)){
                        listModels.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {

                appendLogMessage(errorMsg);
                for (ListModels listModels : downloadedContent) {
                    if(listModels.getSubjectTags().equals(subject)){
                        listModels.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }

            SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
            prefs.edit().putBoolean(GlobalMethods.isRequiredDataDownloaded, isReqDataDownloaded).apply();

            if (isReqDataDownloaded) {
                String getModule = "Select module_code from MODULE_LNGViseRoleMapping where role_code=?";
                String bundleRole[] = new String[]{user_encrypt.encrypt(role_code_plain)};
                ArrayList<ModuleViseRole> listModule = dbController.getRoleModuleFromTables(getModule,bundleRole);
                if (listModule.size() > 0) {
                    for (int i = 0; i < listModule.size(); i++) {
                        ModuleViseRole roleModule = listModule.get(i);
                        if (role_code_plain.equals("GG") ||
                                role_code_plain.equals("MM") ||
                                role_code_plain.equals("SS") ) {

                            if(roleModule.getModule_code().equals("ALLOC")){
                                MustrollAttendanceAccessTask mustrollAttendanceAccessTask = new MustrollAttendanceAccessTask();
                                mustrollAttendanceAccessTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
                            }
                        } else {
                            if (role_code_plain.equals("MW")) {
                                if(roleModule.getModule_code().equals("MBOOK")){

                                }
                            }
                        }
                    }
                }else{

                      downloadedComplete(isReqDataDownloaded);
                }
            } else {
                downloadFailed();
            }
        }
    }

}
