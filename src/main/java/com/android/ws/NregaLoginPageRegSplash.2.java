package com.android.ws;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.android.ws.Adapters.CustomDwnldScrAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.ModuleViseRole;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.UserRoles;
import com.android.ws.utilities.Utils;

import encrypt.Crypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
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

	private List<ListModels> downloadedContent;
	private CustomDwnldScrAdapter adapter;
	private String GlobalUname;
	private String GlobalPassword;
	private String IMEINumber;
	private String ErrorCurrentdate;
	private Crypto mps;
	private ArrayList<NregaErrorLog> NregaErrorList;
	private NregaErrorLog nregaErrorLogObj;
	private String errorMsg, role_code;
	private boolean isReqDataDownloaded;
	private int serverValidations;
	private String encryptValue;
	private DBController dbController;

	private int role, mappedroles;
	private String decryptValue;

	/*
	 * Downloads the user roles and the module-wise role mappings from the server,
	 * parses the XML reply, stores them locally and then starts the supported
	 * language download.
	 */
	private class RoleCodeMappingService extends AsyncTask<String, Void, String> {
		private String tag;

		private RoleCodeMappingService() {
			tag = getString(R.string.role_code_data);
		}

		// Adds the download entry before the request starts
		@Override
		protected void onPreExecute() {
			// log the message
			appendLogMessage(tag + getResources().getString(R.string.downloading));

			ListModels list = new ListModels();
			list.setSubjectName(tag);
			list.setSubjectIcon(R.drawable.ic_back_black);
			list.setSubjectTags(tag);
			downloadedContent.add(list);

			// update the adapter
			adapter.notifyDataSetChanged();
			serverValidations = 0;
		}

		protected String doInBackground(String... data) {
			HttpClient mHttpClient;
			HttpPost mHttpPost;
			HttpResponse mHttpResponse;
			BufferedReader mBufferedReader;
			String output;
			Node nod;
			StringBuilder response;
			NodeList nList;
			NodeList nodeList;
			Element mEelement;
			Element mEelement1;
			String returnval, urlStr;

			urlStr = Utils.getURL(GlobalUname.substring(0, 2), "role");
			// Create Apache HttpClient
			mHttpClient = new DefaultHttpClient();
			mHttpPost = new HttpPost(urlStr);
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
			nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(GlobalPassword + NregaLoginPageReg.str_random)));
			nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
			nameValuePairs.add(new BasicNameValuePair("role", role_code));
			nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
			try {
				mHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				try {
					// url call response
					mHttpResponse = mHttpClient.execute(mHttpPost);
					mBufferedReader = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent()), 2048);

					// Get the response
					response = new StringBuilder();

					while ((output = mBufferedReader.readLine()) != null) {
						if (output.length() <= 500000) {
							response.append(output);
						} else // If it crosses specified limit throwing exception
						{
							try {
								throw new Exception("Input String too long");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}// end if
					}// end while

					returnval = response.toString(); // XML reply

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db;
					try {
						db = dbf.newDocumentBuilder();
						dbf.setValidating(true);

						try {
							Document doc = db.parse(new InputSource(new StringReader(returnval)));
							doc.getDocumentElement().normalize();

							// encrypted role data
							nList = doc.getElementsByTagName("NREGA");
							for (int loop = 0; loop < nList.getLength(); loop++) {
								serverValidations = 1;
								Element nollistelement = (Element) nList.item(loop);
								NodeList nl = nollistelement.getElementsByTagName("response");
								mEelement1 = (Element) nl.item(0);
								encryptValue = mEelement1.getAttribute("value");

								decryptValue = mps.decrypt(encryptValue);
							}
							// authentication list
							nList = doc.getElementsByTagName("Authentication_xml");
							for (int loop = 0; loop < nList.getLength(); loop++) {
								serverValidations = 2;
								Element authenElement = (Element) nList.item(loop);
								NodeList nl = authenElement.getElementsByTagName("response");
								mEelement1 = (Element) nl.item(0);
								encryptValue = mEelement1.getAttribute("value");
							}
							// error list
							nList = doc.getElementsByTagName("Errors");
							for (int loop = 0; loop < nList.getLength(); loop++) {
								serverValidations = 3;
								Element errorElement = (Element) nList.item(loop);
								NodeList nl = errorElement.getElementsByTagName("response");
								mEelement = (Element) nl.item(0);
								errorMsg = mEelement.getAttribute("value");
							}

							if (serverValidations == 1) {
								ArrayList<ModuleViseRole> ModulerolesList = new ArrayList<>();
								ArrayList<UserRoles> UserrolesList = new ArrayList<>();

								DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
								dbf1.setExpandEntityReferences(false);
								DocumentBuilder db1;
								db1 = dbf1.newDocumentBuilder();
								dbf1.setValidating(true);
								Document doc1 = db1.parse(new InputSource(new StringReader(decryptValue)));
								doc1.getDocumentElement().normalize();
								nod = doc1.getElementsByTagName("ROLES").item(0);
								Node rolesQuery = nod.getFirstChild();
								Node rolesModule = nod.getLastChild();

								// Roles
								role = rolesQuery.getChildNodes().getLength();
								nodeList = rolesQuery.getChildNodes();
								for (int loop = 0; loop < role; loop++) {
									UserRoles oUserRoles = new UserRoles();
									Node node = nodeList.item(loop);
									Element rolelement = (Element) node;
									Element rolecodeelement = (Element) rolelement.getElementsByTagName("role_code").item(0);
									if (rolecodeelement.getChildNodes().getLength() > 0) {
										nod = rolecodeelement.getChildNodes().item(0);
										oUserRoles.setRole_code(nod.getNodeValue().trim());
									} else {
										oUserRoles.setRole_code("");
									}
									Element roledescelement = (Element) rolelement.getElementsByTagName("role_desc").item(0);
									if (roledescelement.getChildNodes().getLength() > 0) {
										nod = roledescelement.getChildNodes().item(0);
										oUserRoles.setRole_description(nod.getNodeValue().trim());
									} else {
										oUserRoles.setRole_description("");
									}
									UserrolesList.add(loop, oUserRoles);
								}
								dbController.insertUserRoles(UserrolesList);

								// RolesMapping
								mappedroles = rolesModule.getChildNodes().getLength();
								nodeList = rolesModule.getChildNodes();
								for (int loop = 0; loop < mappedroles; loop++) {
									ModuleViseRole oModuleViseRole = new ModuleViseRole();
									Node node = nodeList.item(loop);
									Element rolelement = (Element) node;
									Element rolecodeelement = (Element) rolelement.getElementsByTagName("ROLE_CODE").item(0);
									if (rolecodeelement.getChildNodes().getLength() > 0) {
										nod = rolecodeelement.getChildNodes().item(0);
										oModuleViseRole.setRole_code(nod.getNodeValue().trim());
									} else {
										oModuleViseRole.setRole_code("");
									}
									Element roledescelement = (Element) rolelement.getElementsByTagName("MODULECODE").item(0);
									if (roledescelement.getChildNodes().getLength() > 0) {
										nod = roledescelement.getChildNodes().item(0);
										oModuleViseRole.setModule_code(nod.getNodeValue().trim());
									} else {
										oModuleViseRole.setModule_code("");
									}
									ModulerolesList.add(loop, oModuleViseRole);
								}
								dbController.insertModuleViseUserRoles(ModulerolesList);
							}
						} catch (SAXException e) {
							errorMsg = e.getMessage();
							e.printStackTrace();
							// Create Error Log
							nregaErrorLogObj = new NregaErrorLog();
							nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
							nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
							nregaErrorLogObj.setM_MethodName("doInBackground() method");
							nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
							NregaErrorList.add(nregaErrorLogObj);
						}
					} catch (ParserConfigurationException e) {
						errorMsg = e.getMessage();
						e.printStackTrace();
						// Create Error Log
						nregaErrorLogObj = new NregaErrorLog();
						nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
						nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
						nregaErrorLogObj.setM_MethodName("doInBackground() method");
						nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
						NregaErrorList.add(nregaErrorLogObj);
					}
				} catch (ClientProtocolException e) {
					errorMsg = e.getMessage();
					e.printStackTrace();
					// Create Error Log
					nregaErrorLogObj = new NregaErrorLog();
					nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
					nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
					nregaErrorLogObj.setM_MethodName("doInBackground() method");
					nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
					NregaErrorList.add(nregaErrorLogObj);
				} catch (IOException e) {
					errorMsg = e.getMessage();
					appendLogMessage("Connection Interrupted!");
					// Create Error Log
					nregaErrorLogObj = new NregaErrorLog();
					nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
					nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplash");
					nregaErrorLogObj.setM_MethodName("doInBackground() method");
					nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
					NregaErrorList.add(nregaErrorLogObj);
					e.printStackTrace();
				}
			} catch (Exception e) {
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("NregaLoginPageRegSplashs");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("RoleCodeMappingService=" + e.toString());
				NregaErrorList.add(nregaErrorLogObj);
				e.printStackTrace();
			}
			return null;
		}

		// When work done on doInBackground this method will start
		protected void onPostExecute(String data) {
			errorMsg = errorMsg + " in RoleCode Mapping Service";
			if (serverValidations == 1) {
				// log the message
				appendLogMessage("Role code and role mapping data save successfully in local");

				appendLogMessage("\n" + getResources().getString(R.string.dCount) + "Roles" + " = " + String.valueOf(role) + (getResources().getString(R.string.dCount)) + "Roles Mapped Modules" + " = " + String.valueOf(mappedroles));

				for (ListModels list : downloadedContent) {
					if (list.getSubjectTags().equals(tag))
						list.setSubjectIcon(R.drawable.ic_success_tick);
				}
				// update the adapter
				adapter.notifyDataSetChanged();

			} else {
				// log the message
				appendLogMessage(errorMsg);
				for (ListModels list : downloadedContent) {
					if (list.getSubjectTags().equals(tag))
						list.setSubjectIcon(R.drawable.ic_clear_black_24dp);
				}
				// update the adapter
				isReqDataDownloaded = false;
				adapter.notifyDataSetChanged();
			}

			new SupportedLanguageMaster().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "PARAMS");
		}

	}// Role Code mapping end
}
