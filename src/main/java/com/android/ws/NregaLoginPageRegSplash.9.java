package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.RegistrationMaster;
import com.android.ws.domain.workCatBean;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class NregaLoginPageRegSplash extends AppCompatActivity {

    private String decryptValue;
    private String encryptValue;
    private String errorMsg;
    private String ErrorCurrentdate;
    private NregaErrorLog nregaErrorLogObj;//error log entry of the last failed download
    private ArrayList<NregaErrorLog> NregaErrorList;
    private String GlobalUname, IMEINumber, role_code;
    private int serverValidations,serviceDataCount;
    private Crypto mps;
    private List<ListModels> downloadedContent;
    private DBController dbController;
    private boolean isReqDataDownloaded;
    private CustomDwnldScrAdapter adapter;

    //Registration data download
    @SuppressLint("StaticFieldLeak")
    private class RegistrationAccessTask extends AsyncTask<String, Void, String> {
        ArrayList<RegistrationMaster> RegistrationmasterList = new ArrayList<>();
        private String tag = getString(R.string.registration_data);

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);
            adapter.notifyDataSetChanged();
            //Initialize the variable serverValidations as 0 otherwise it always set as 1
            serverValidations=0;
        }

        @SuppressLint("WrongThread")
        protected String doInBackground(String... params) {

            try {
                //Registration service api url and pass the parameters for response
                HttpParams parameters = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(parameters, 120000);
                HttpClient webResponse = new DefaultHttpClient(parameters);
                String webRequestUrl = NregaLoginPageReg.testingServerUrl+ GlobalMethods.registrationAccessApi;
                HttpPost request = new HttpPost(webRequestUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
                HttpResponse validateResponse = webResponse.execute(request); //Request to Web Server

                //Response from the Web Server
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(validateResponse.getEntity().getContent()), 2048);

                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                String returnResult = builder.toString();

                //Response getting in xml format --- This parse all the 3 Node
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                dbFactory.setValidating(true);
                Document doc = dBuilder.parse(new InputSource(new StringReader(returnResult)));
                doc.getDocumentElement().normalize();
                NodeList NodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < NodeList.getLength(); i++) {
                    serverValidations = 1;
                    Node nNode = NodeList.item(i);
                    Element eElement = (Element) nNode;
                    NodeList nodeList = eElement.getElementsByTagName("response");
                    Node node = nodeList.item(0);
                    Element childElement = (Element) node;
                    encryptValue = childElement.getAttribute("value");

                    //Decrypt the REST web service response of encrypt value using the Crypto object
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList errNodeList = doc.getElementsByTagName("Authentication_xml");

                for (int i = 0; i < errNodeList.getLength(); i++) {

                    serverValidations = 2;

                    Node n_Node = errNodeList.item(i);
                    Element element_ = (Element) n_Node;
                    NodeList nList = element_.getElementsByTagName("response");
                    Node _node = nList.item(0);
                    Element child_Element = (Element) _node;
                    errorMsg = child_Element.getAttribute("value");
                }

                NodeList ErrorNodeList = doc.getElementsByTagName("Errors");

                for (int i = 0; i < ErrorNodeList.getLength(); i++) {
                    serverValidations = 3;
                    Node n2_Node = ErrorNodeList.item(i);
                    Element element2 = (Element) n2_Node;
                    NodeList nl2 = element2.getElementsByTagName("response");
                    Node _node2 = nl2.item(0);
                    Element child_Element2 = (Element) _node2;
                    errorMsg = child_Element2.getAttribute("value");
                }

                if (serverValidations == 1) {

                    //Response getting in xml format --- This parse text node only from XML
                    DocumentBuilderFactory dbFactoryPreferences = DocumentBuilderFactory.newInstance();
                    dbFactoryPreferences.setExpandEntityReferences(false);
                    DocumentBuilder dBuilderPreferences = dbFactoryPreferences.newDocumentBuilder();
                    dbFactoryPreferences.setValidating(true);

                    Document docPreferences = dBuilderPreferences.parse(new InputSource(new StringReader(decryptValue)));
                    docPreferences.getDocumentElement().normalize();

                    NodeList serviceNodeList = docPreferences.getElementsByTagName("JCN");

                    serviceDataCount = serviceNodeList.getLength();
                    String headOfHouse = "", regNo = "", villageCode = "", familyId = "", fra_benificiary = "";
                    for (int j = 0; j < serviceDataCount; j++) {
                        try {
                            RegistrationMaster registrationMasterObj = new RegistrationMaster();
                            Node nNode = serviceNodeList.item(j);
                            Element eElement = (Element) nNode;

                            //Head of house
                            Element headNode = (Element) eElement.getElementsByTagName("Head_of_household").item(0);
                            //Take a count value of Head of house
                            int headOfHouseChildount = headNode.getChildNodes().getLength();

                            if (headOfHouseChildount > 0) {
                                headOfHouse = headNode.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setRHeadOfHouse(headOfHouse);
                            } else {
                                headOfHouse = "";
                                registrationMasterObj.setRHeadOfHouse(headOfHouse);
                            }

                            //Registration no
                            Element nRegNo = (Element) eElement.getElementsByTagName("Reg_no").item(0);
                            int regNoChildcount = nRegNo.getChildNodes().getLength();

                            if (regNoChildcount > 0) {
                                regNo = nRegNo.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setRReg_no(regNo);
                            } else {
                                regNo = "";
                                registrationMasterObj.setRReg_no(regNo);
                            }
                            //Village code
                            Element nVillagecode = (Element) eElement.getElementsByTagName("Village_Code").item(0);
                            int villageCodeChildcount = nVillagecode.getChildNodes().getLength();

                            if (villageCodeChildcount > 0) {
                                villageCode = nVillagecode.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setRVillage_code(villageCode);
                            } else {
                                villageCode = "";
                                registrationMasterObj.setRVillage_code(villageCode);
                            }
                            //Family id
                            Element nFamilyId = (Element) eElement.getElementsByTagName("Family_Id").item(0);
                            int familyIdChildcount = nFamilyId.getChildNodes().getLength();

                            if (familyIdChildcount > 0) {
                                familyId = nFamilyId.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setFamId(familyId);
                            } else {
                                familyId = "";
                                registrationMasterObj.setFamId(familyId);
                            }
                            //FRA beneficiary
                            Element nFra_benificiary = (Element) eElement.getElementsByTagName("FRA_Beneficiary").item(0);
                            int fra_benificiaryChildcount = nFra_benificiary.getChildNodes().getLength();

                            if (fra_benificiaryChildcount > 0) {
                                fra_benificiary = nFra_benificiary.getChildNodes().item(0).getNodeValue().trim();
                                registrationMasterObj.setFra_benificiary(fra_benificiary);
                            } else {
                                fra_benificiary = "";
                                registrationMasterObj.setFra_benificiary(fra_benificiary);
                            }
                            RegistrationmasterList.add(j, registrationMasterObj);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                serverValidations = 4;
                errorMsg = e.toString();
                //Create the Instance of the NregaErrorLog
                nregaErrorLogObj = new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("NregaLoginPageSplash");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("doInBackground() of RegistrationAccessTask Exception=" + e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            //Whatever error coming from the web service should append the message last
            errorMsg = errorMsg + " in Registration Service";
            if (serverValidations == 1) {
                //Insert all the Registration data in local db
                dbController.insertRegistrationMasterData(RegistrationmasterList);
                appendLogMessage(getResources().getString(R.string.registrationdataloadedsuccessfullyindb) + "\n"
                        + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                //Due to the web service error message
                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new ApplicantAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }

    //Ippe Data download
    @SuppressLint("StaticFieldLeak")
    private class IPPE_WorkCategory extends AsyncTask<String, Void, String> {
        ArrayList<workCatBean> workCatmasterList = new ArrayList<>();
        private String tag = "Ippe Data";

        @Override
        protected void onPreExecute() {
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels model = new ListModels();
            model.setSubjectName(tag);
            model.setSubjectIcon(R.drawable.ic_back_black);
            model.setSubjectTags(tag);
            downloadedContent.add(model);
            adapter.notifyDataSetChanged();
            //Initialize the variable serverValidations as 0 otherwise it always set as 1
            serverValidations = 0;
        }

        @SuppressLint("WrongThread")
        protected String doInBackground(String... params) {

            try {
                //IPPE data service api url and pass the parameters for response
                HttpClient webResponse = new DefaultHttpClient();
                String webRequestUrl = NregaLoginPageReg.testingServerUrl + GlobalMethods.IPPEDataApi;
                HttpPost request = new HttpPost(webRequestUrl);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse validateResponse = webResponse.execute(request); //Request to Web Server

                //Response from the Web Server
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(validateResponse.getEntity().getContent()), 2048);

                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 500000) {
                        throw new Exception("Input String too long");
                    }
                    builder.append(line);
                }
                String returnResult = builder.toString();

                //Response getting in xml format --- This parse all the 3 Node
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                dbFactory.setValidating(true);
                Document doc = dBuilder.parse(new InputSource(new StringReader(returnResult)));
                doc.getDocumentElement().normalize();
                NodeList NodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < NodeList.getLength(); i++) {
                    serverValidations = 1;
                    Node nNode = NodeList.item(i);
                    Element eElement = (Element) nNode;
                    NodeList nodeList = eElement.getElementsByTagName("response");
                    Node node = nodeList.item(0);
                    Element childElement = (Element) node;
                    encryptValue = childElement.getAttribute("value");

                    //Decrypt the REST web service response of encrypt value using the Crypto object
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList errNodeList = doc.getElementsByTagName("Authentication_xml");

                for (int i = 0; i < errNodeList.getLength(); i++) {
                    serverValidations = 2;

                    Node n_Node = errNodeList.item(i);
                    Element element_ = (Element) n_Node;
                    NodeList nList = element_.getElementsByTagName("response");
                    Node _node = nList.item(0);
                    Element child_Element = (Element) _node;
                    errorMsg = child_Element.getAttribute("value");
                }

                NodeList ErrorNodeList = doc.getElementsByTagName("Errors");

                for (int i = 0; i < ErrorNodeList.getLength(); i++) {
                    serverValidations = 3;
                    Node n2_Node = ErrorNodeList.item(i);
                    Element element2 = (Element) n2_Node;
                    NodeList nl2 = element2.getElementsByTagName("response");
                    Node _node2 = nl2.item(0);
                    Element child_Element2 = (Element) _node2;
                    errorMsg = child_Element2.getAttribute("value");
                }

                if (serverValidations == 1) {
                    //Response getting in xml format --- This parse text node only from XML
                    DocumentBuilderFactory dbFactoryPreferences = DocumentBuilderFactory.newInstance();
                    dbFactoryPreferences.setExpandEntityReferences(false);
                    DocumentBuilder dBuilderPreferences = dbFactoryPreferences.newDocumentBuilder();
                    dbFactoryPreferences.setValidating(true);

                    Document docPreferences = dBuilderPreferences.parse(new InputSource(new StringReader(decryptValue)));
                    docPreferences.getDocumentElement().normalize();
                    NodeList serviceNodeList = docPreferences.getElementsByTagName("CAT");

                    serviceDataCount = serviceNodeList.getLength();
                    String workCatcode = "0", workCatname = "";
                    for (int j = 0; j < serviceDataCount; j++) {
                        try {
                            workCatBean workCatbeanobj = new workCatBean();
                            Node nNode = serviceNodeList.item(j);
                            Element eElement = (Element) nNode;

                            //Work category code
                            Element WorkCatCode = (Element) eElement.getElementsByTagName("Work_Cat_Code").item(0);
                            workCatcode = WorkCatCode.getChildNodes().item(0).getNodeValue().trim();
                            workCatbeanobj.setStr_workCatCode(workCatcode);

                            //Work category name
                            Element WorkCatname = (Element) eElement.getElementsByTagName("work_cat_Name").item(0);
                            workCatname = WorkCatname.getChildNodes().item(0).getNodeValue().trim();
                            workCatbeanobj.setStr_workCatName(workCatname);

                            workCatmasterList.add(workCatbeanobj);
                        } catch (Exception ee) {
                            ee.printStackTrace();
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

        protected void onPostExecute(String result) {
            //Whatever error coming from the web service should append the message last
            errorMsg = errorMsg + " in IPPE Work Category";

            if (serverValidations == 1) {
                //Insert all the work category data in local db
                dbController.insertWorkCategoryDataInLocalDB(workCatmasterList);

                appendLogMessage(getResources().getString(R.string.workcatdatainlocal) + "\n"
                        + getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));

                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_success_tick);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                //Due to the web service error message
                appendLogMessage(errorMsg);

                for (ListModels model : downloadedContent) {
                    if (model.getSubjectTags().equals(tag)) {
                        model.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                    }
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            new WorkStatusAccessTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
        }
    }
}
