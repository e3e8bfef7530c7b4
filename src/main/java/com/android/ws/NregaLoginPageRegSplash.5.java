package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.utilities.Utils;

import encrypt.Crypto;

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

    private DBController dbController;
    private String errorMsg, decryptValue;
    private int serverValidations, serviceDataCount;
    private String GlobalUname, IMEINumber, finyearValue, role_code, encryptValue;
    private Crypto mps;
    private List<ListModels> downloadedContent;
    private boolean isReqDataDownloaded;
    private CustomDwnldScrAdapter adapter;

    private class MustrollAttendanceAccessTask extends AsyncTask<String, Void, String> {

        private String tag = getString(R.string.mustroll_attendance_data);

        private ArrayList<MusterRollAttendanceMaster> MusterRollAttendanceMasterList = new ArrayList<MusterRollAttendanceMaster>();

        @Override
        protected void onPreExecute() {
            dbController.deleteTableFromDataBase("nregaMusterRollAttendanceMaster");
            appendLogMessage(tag + getResources().getString(R.string.downloading));
            ListModels items = new ListModels();
            items.setSubjectName(tag);
            items.setSubjectIcon(R.drawable.ic_back_black);
            items.setSubjectTags(tag);
            downloadedContent.add(items);
            adapter.notifyDataSetChanged();
            serverValidations = 0;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = null;
            MusterRollAttendanceMaster musterRollAttendanceMaster;
            try {
                String link = Utils.getURL(GlobalUname.substring(0, 2), "download");
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(link);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("finyear", finyearValue));
                nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random)));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("role", role_code));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = client.execute(post);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder str = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    str.append(line);
                }

                result = str.toString();

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                dbf.setValidating(true);
                InputSource oInputSource = new InputSource(new StringReader(result));
                Document doc = db.parse(oInputSource);
                doc.getDocumentElement().normalize();

                // serverValidations: 1 = encrypted data received, 2 = authentication failure, 3 = server error
                NodeList nodeList = doc.getElementsByTagName("NREGA");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    serverValidations = 1;
                    Element Fault = (Element) nodeList.item(i);
                    Element line1 = (Element) Fault.getElementsByTagName("response").item(0);
                    encryptValue = line1.getAttribute("value");
                    decryptValue = mps.decrypt(encryptValue);
                }

                NodeList nodeList1 = doc.getElementsByTagName("Authentication_xml");
                for (int i = 0; i < nodeList1.getLength(); i++) {
                    serverValidations = 2;
                    Element Fault = (Element) nodeList1.item(i);
                    Element line1 = (Element) Fault.getElementsByTagName("response").item(0);
                    errorMsg = line1.getAttribute("value");
                }

                NodeList nodeList2 = doc.getElementsByTagName("Errors");
                for (int i = 0; i < nodeList2.getLength(); i++) {
                    serverValidations = 3;
                    Element Fault = (Element) nodeList2.item(i);
                    Element line1 = (Element) Fault.getElementsByTagName("response").item(0);
                    errorMsg = line1.getAttribute("value");
                }

                if (serverValidations == 1) {
                    dbf = DocumentBuilderFactory.newInstance();
                    dbf.setExpandEntityReferences(false);
                    db = dbf.newDocumentBuilder();
                    dbf.setValidating(true);
                    oInputSource = new InputSource(new StringReader(decryptValue));
                    doc = db.parse(oInputSource);
                    doc.getDocumentElement().normalize();

                    NodeList msrNumberxmlNodeList = doc.getElementsByTagName("msrdtl");
                    serviceDataCount = msrNumberxmlNodeList.getLength();
                    for (int i = 0; i < msrNumberxmlNodeList.getLength(); i++) {
                        try {
                            musterRollAttendanceMaster = new MusterRollAttendanceMaster();

                            Element Fault = (Element) msrNumberxmlNodeList.item(i);

                            Element element = (Element) (Fault.getElementsByTagName("Block_code").item(0));
                            int childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollBlock_code(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollBlock_code("");
                            }

                            element = (Element) (Fault.getElementsByTagName("work_code").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollWork_Code(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollWork_Code("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Panchayat_code").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollPanchayat_code(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollPanchayat_code("");
                            }

                            element = (Element) (Fault.getElementsByTagName("MSR_No").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollMsr_No(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollMsr_No("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Dt_From").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldt_from(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldt_from("");
                            }

                            element = (Element) (Fault.getElementsByTagName("dt_to").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldt_to(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldt_to("");
                            }

                            element = (Element) (Fault.getElementsByTagName("reg_no").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollreg_no(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollreg_no("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Applicant_no").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollApplicant_no(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollApplicant_no("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Applicant_Name").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRollApplicant_name(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRollApplicant_name("");
                            }

                            element = (Element) (Fault.getElementsByTagName("Att_date").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                String dateValue = element.getChildNodes().item(0).getNodeValue().trim();
                                dateValue = convertServerDateFormat(dateValue);
                                musterRollAttendanceMaster.setMustRollAtt_date(dateValue);
                            } else {
                                musterRollAttendanceMaster.setMustRollAtt_date("");
                            }

                            element = (Element) (Fault.getElementsByTagName("dayno").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldayno(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldayno("");
                            }

                            element = (Element) (Fault.getElementsByTagName("dayatt").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setMustRolldayatt(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setMustRolldayatt("");
                            }

                            element = (Element) (Fault.getElementsByTagName("uid_enc_cipher").item(0));
                            childLength = element.getChildNodes().getLength();
                            if (childLength > 0) {
                                musterRollAttendanceMaster.setUid_encrypt_cipher(element.getChildNodes().item(0)
                                        .getNodeValue().trim());
                            } else {
                                musterRollAttendanceMaster.setUid_encrypt_cipher("");
                            }
                            MusterRollAttendanceMasterList.add(musterRollAttendanceMaster);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                serverValidations = 4;
                errorMsg = errorMsg + " in MsrNumber Service";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            errorMsg = errorMsg + " in " + "MusterRollAttendance Service";
            if (serverValidations == 1) {
                dbController.insertMusterRollAttendanceMasterData(MusterRollAttendanceMasterList);
                appendLogMessage(getResources().getString(R.string.mustrollattdatasucessfullyloadedindb) + "\n" +
                        getResources().getString(R.string.dCount) + " = " + String.valueOf(serviceDataCount));
                for (ListModels item : downloadedContent) {
                    if (item.getSubjectTags().equals(tag))
                        item.setSubjectIcon(R.drawable.ic_success_tick);
                }
                adapter.notifyDataSetChanged();
            } else {
                appendLogMessage(errorMsg);
                for (ListModels item : downloadedContent) {
                    if (item.getSubjectTags().equals(tag))
                        item.setSubjectIcon(R.drawable.ic_clear_black_24dp);
                }
                isReqDataDownloaded = false;
                adapter.notifyDataSetChanged();
            }
            downloadedComplete(isReqDataDownloaded);
        }
    }

}
