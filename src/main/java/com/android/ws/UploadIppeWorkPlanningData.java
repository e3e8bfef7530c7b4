/*
 * Uploads locally stored IPPE work-planning records to the server and shows the server's reply.
 * onCreate binds views, loads the screen's labels from the database, reads the login details, and
 * starts SendBulkIppeToServerTask only when the network is up and the local record count is
 * non-zero. The task builds XML from the records with createXml on the UI thread, encrypts it, and
 * appends it to a backup file. It then posts the payload on a worker thread and parses the reply
 * into the text shown on screen. The fields iPPEWorkOutput and encryXmlFile carry state between
 * the task's three phases.
 */
package com.android.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import java.text.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.Ippe_WorkPlanningBean;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
import org.xmlpull.v1.XmlSerializer;

public class UploadIppeWorkPlanningData extends Activity {
	private Button btn_back, btn_Home, btn_exit;
	private GlobalMethods globalMethodAccessObject;

	/**
	 * Result text shown at the end. It is set by onPreExecute on an IOException and by
	 * doInBackground from the server reply or an exception message, then passed to onPostExecute.
	 */
	private String iPPEWorkOutput;
	/**
	 * Encrypted XML payload. onPreExecute writes it on the UI thread and doInBackground reads it,
	 * which is safe to rely on because AsyncTask always runs onPreExecute first; it stays null if
	 * building or encrypting failed.
	 */
	private String encryXmlFile;
	private TextView tv_versionName;
	private TextView showBulkData, tv_nrega, tv_output;

	private NregaUploadData updata;
	private DBController dbController;
	private String IMEINumber;
	private String GlobalUname;
	private String GlobalPassword;
	private String GlobalK_value_Pair;
	private String GlobalBase_url;

	/**
	 * Keyed with the key pair from GlobalClass and used only for the upload payload; labels use
	 * user_encrypt instead.
	 */
	private Crypto mps;
	/**
	 * Backup-file writer, opened and closed within a single onPreExecute call.
	 */
	private BufferedWriter obj_WriteToFile;
	private Crypto user_encrypt;
	private String timeStamp;
	/**
	 * Labels keyed by plain names such as "back"; filled by fun_accessLabelFromDB and read by the
	 * count check and the progress dialog, so it must be loaded before either runs.
	 */
	private HashMap<String, String> dbLabelData;
	private String role_code;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.upload_ippe_work_planning_data);
		dbController = new DBController(this);

		user_encrypt = new Crypto("10101");
		/******************** OBJECT CREATION **************************/

		updata = new NregaUploadData();

		// fun_getViewById must run before fun_AsignLabelsXmlComp, which writes into the views it
		// finds, and the labels must be loaded in between.
		try {
			fun_getViewById();
			/** Capturing Labels from DB **/

			fun_accessLabelFromDB();
			/** Assigning Labels to Components **/
			fun_AsignLabelsXmlComp();
		} catch (Exception e) {
			e.toString();
		}

		globalMethodAccessObject = new GlobalMethods(this);
		tv_versionName.setText("Version Number : "
				+ globalMethodAccessObject.getApplicationVersionName());

		/*********************************************************************************/
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(UploadIppeWorkPlanningData.this,
						NregaUploadData.class);
				startActivity(i);
				finish();

			}
		});

		btn_Home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_Get_Data = new Intent(
						UploadIppeWorkPlanningData.this, NregaHomePage.class);
				startActivity(intent_Get_Data);
				finish();
			}
		});

		btn_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();
			}
		});

		/*******************************
		 * SENDING BULK DATA TO SERVER *****************************
		 */
		try {
			// Login details come from the Application object, which must be a GlobalClass. The
			// base URL comes from the "data" preferences and is null if "url" was never saved,
			// giving a request URL starting with "null".
			GlobalClass globalClassObj = (GlobalClass) getApplicationContext();
			GlobalUname = globalClassObj.getUname();
			GlobalPassword = globalClassObj.getPassword_db();
			GlobalK_value_Pair = globalClassObj.getK_valuePair();
			SharedPreferences pre = getSharedPreferences("data",
					MODE_PRIVATE);
			GlobalBase_url = pre.getString("url", null);
			mps = new Crypto(GlobalK_value_Pair);
			// *********************IMEI Number Coding**********************//

			ArrayList<String> imeiDetails = globalMethodAccessObject
					.getEncrypDetailForHttpRequest(false, GlobalUname);
			// When the list is null or empty, IMEINumber and role_code stay null and are posted as
			// such.
			if (imeiDetails != null && imeiDetails.size() > 0) {
				IMEINumber = imeiDetails.get(0);
				role_code = imeiDetails.get(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// *********************************IMEI END********************//
		if (globalMethodAccessObject.isNetworkAvailable()) {
			if (dbController
					.getUploadIppeWorkPlanningLocalTransactionMasterDataCount() == 0) {
				showBulkData
						.setText(dbLabelData.get("thereisnorecordtoupload"));
			} else {
				// The "PARAMS" argument is not read by doInBackground.
				SendBulkIppeToServerTask sendBulkDataToServer = new SendBulkIppeToServerTask();
				sendBulkDataToServer.execute("PARAMS");
			}
		} else {

			globalMethodAccessObject.createDialogBox(updata);
		}

	}

	/** Assigning KEY - Value Pair to the Resource Variables **/
	private void fun_AsignLabelsXmlComp() {
		btn_back.setText(dbLabelData.get("back"));
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_output.setText(dbLabelData.get("output"));
	}

	/**
	 * Captures all labels from the DB into the label key_values_Map<K,V>
	 **/
	private void fun_accessLabelFromDB() {
		// Each label key is encrypted separately and wrapped in single quotes, then the keys are
		// joined with commas to form a list of ten, e.g. 'k1','k2',...,'k10'. getLabels takes this
		// list and returns a map that is read back by the plain names.
		String keys = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("yes") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection") + "','"
				+ user_encrypt.encrypt("thereisnorecordtoupload") + "','"
				+ user_encrypt.encrypt("output") + "','"
				+ user_encrypt.encrypt("pleasewait") + "','"
				+ user_encrypt.encrypt("loading") + "','"
				+ user_encrypt.encrypt("ippeuploadsuccessfully") + "'";

		dbLabelData = dbController.getLabels(keys);

	}

	private void fun_getViewById() {

		btn_back = (Button) findViewById(R.id.BACK_IPPE_WORK_UPLOAD);
		btn_Home = (Button) findViewById(R.id.HOME_IPPE_WORK_UPLOAD);
		btn_exit = (Button) findViewById(R.id.logoutid);
		showBulkData = (TextView) findViewById(R.id.bulkUploadIppeWorkDataViewid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
		tv_output = (TextView) findViewById(R.id.outputid);
		tv_versionName = (TextView) findViewById(R.id.tv_upippeVersionNumber);
	}

	/**
	 * Runs one upload: prepare and back up the payload on the UI thread, post it on a worker
	 * thread, then show the result on the UI thread.
	 */
	private class SendBulkIppeToServerTask extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(
				UploadIppeWorkPlanningData.this);

		// can use UI thread here
		protected void onPreExecute() {
			dialog.setTitle(dbLabelData.get("pleasewait"));
			dialog.setMessage(dbLabelData.get("loading"));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			try {
				// An exception inside createXml arrives here as an IOException. Its message goes
				// into iPPEWorkOutput while encryXmlFile stays null, so doInBackground skips the
				// request and returns that message.
				String xml = createXml();
				encryXmlFile = mps.encrypt(xml);
				File sdCardDir = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "IPPEFILE" + File.separator
						+ "fileBackup");
				String strSDCardPath = sdCardDir.toString();

				if (!sdCardDir.exists())
					sdCardDir.mkdirs();

				// FileWriter is opened in append mode, so each upload adds one encrypted line
				// after earlier ones in IPPEFILE/fileBackup/ippefile.txt.
				File backUpFile = new File(strSDCardPath, "ippefile.txt");
				try {
					obj_WriteToFile = new BufferedWriter(new FileWriter(
							backUpFile, true));

					obj_WriteToFile.append(encryXmlFile);
					obj_WriteToFile.newLine();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				iPPEWorkOutput = e.toString();
			} finally {

				// Closing here flushes the buffered line; without it the appended payload might
				// not reach the file.
				if (obj_WriteToFile != null) {
					try {
						obj_WriteToFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// automatically done on worker thread (separate from UI thread)
		protected String doInBackground(final String... args) {
			// A null payload means preparation failed, so the text set in onPreExecute is returned
			// without any network call.
			if (encryXmlFile == null) {
				return iPPEWorkOutput;
			}
			try {

				HttpClient httpClient = new DefaultHttpClient();
				// The payload is posted as a URL-encoded UTF-8 form to the fixed
				// "/offAuth.svc/wippe" path under the stored base URL.
				String url = GlobalBase_url + "/offAuth.svc/wippe";
				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));

				DateFormat targetFormat = new SimpleDateFormat(
						"yyyy.MM.dd.HH.mm.ss");
				Date date1 = new Date();

				timeStamp = targetFormat.format(date1);
				nameValuePairs.add(new BasicNameValuePair("pwd", GlobalPassword));
				nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
				nameValuePairs.add(new BasicNameValuePair("filexml",
						encryXmlFile));
				nameValuePairs.add(new BasicNameValuePair("role", role_code));

				String s = encryXmlFile;
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				try {

					HttpResponse response = httpClient.execute(httpPost);
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()), 2048);
					String line = "";
					StringBuilder responseText = new StringBuilder();
					// readLine drops line breaks, so a multi-line XML reply is joined into one
					// string before parsing.
					while ((line = rd.readLine()) != null) {
						responseText.append(line);
					}
					rd.close();

					String responseString = responseText.toString();

					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					// Entity references in the reply are left unexpanded.
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					dbf.setValidating(true);
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(responseString));
					Document doc = db.parse(is);
					doc.getDocumentElement().normalize();

					// Every IPPEWORKS node takes the value attribute of its first response child
					// as the output and clears the local transaction table. The table is therefore
					// emptied only when the reply contains this node.
					NodeList fnodes = doc.getElementsByTagName("IPPEWORKS");
					for (int i = 0; i < fnodes.getLength(); i++) {
						Element element2 = (Element) fnodes.item(i);
						NodeList name2 = element2
								.getElementsByTagName("response");
						Element line2 = (Element) name2.item(0);
						iPPEWorkOutput = line2.getAttribute("value");
						dbController
								.deleteTableFromDataBase("NregaIPPEworkPlanningTransactionData");

					}

					/******* IPPE Work PlanBean Response Data *********/
					NodeList m = doc.getElementsByTagName("Authentication_xml");
					// An Authentication_xml reply overwrites the output text but leaves the local
					// table untouched.
					for (int i = 0; i < m.getLength(); i++) {
						Element element2 = (Element) m.item(i);
						NodeList name2 = element2
								.getElementsByTagName("response");
						Element line2 = (Element) name2.item(0);
						iPPEWorkOutput = line2.getAttribute("value");

					}

					// Errors is checked last, so its response value wins over any earlier match.
					// For a reply with both IPPEWORKS and Errors, the table is still cleared but
					// the error text is shown.
					NodeList errorOutput = doc.getElementsByTagName("Errors");
					for (int i = 0; i < errorOutput.getLength(); i++) {
						Element element2 = (Element) errorOutput.item(i);
						NodeList name2 = element2
								.getElementsByTagName("response");
						Element line2 = (Element) name2.item(0);
						iPPEWorkOutput = line2.getAttribute("value");

					}

				} catch (Exception e) {
					// Failures in sending or parsing become the shown text.
					iPPEWorkOutput = e.toString();
				} finally {
					// Releases the client's connections whether the request succeeded or not.
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Catches failures in building the request, such as encoding the form entity.
				iPPEWorkOutput = e.toString();
			}
			return iPPEWorkOutput;
		}

		// can use UI thread here
		protected void onPostExecute(final String result) {
			// Guarded so dismiss is skipped if the dialog is no longer showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showBulkData.setText(result);
		}
	}

	/**
	 * Serialises every pending work-planning record from the database into a Root element with one
	 * Item per record, in the same field order each time. An empty list yields an empty Root. Any
	 * failure is rethrown as an IOException carrying the original exception's text.
	 */
	public String createXml() throws IllegalArgumentException,
			IllegalStateException, IOException {
		String str_finYear = "";
		String str_village = "";
		String str_prority = "";
		String str_workName = "";
		String str_workCat = "";
		String str_workProStatus = "";
		String str_estimatedPersonDays = "";
		String str_estimatedCost = "";
		String str_imageData = "";
		String str_latitude = "";
		String str_longitude = "";

		ArrayList<Ippe_WorkPlanningBean> ippeWorkPlan = dbController
				.getIppeWorkPlanningUploadMasterData();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		xmlSerializer.setOutput(writer);

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat currentformatter = new SimpleDateFormat(
					"dd/MM/yyyy");

			// Declares UTF-8-less default encoding with standalone="yes"; indentation is turned on
			// right after, before the first tag.
			xmlSerializer.startDocument(null, Boolean.valueOf(true));

			xmlSerializer
					.setFeature(
							"http://xmlpull.org/v1/doc/features.html#indent-output",
							true);
			xmlSerializer.startTag(null, "Root");
			for (int j = 0; j < ippeWorkPlan.size(); j++) {

				Ippe_WorkPlanningBean ippeWorkPlanBean = (Ippe_WorkPlanningBean) ippeWorkPlan
						.get(j);
				xmlSerializer.startTag(null, "Item");
				str_finYear = ippeWorkPlanBean.getStr_finYear();
				xmlSerializer.startTag(null, "finYear");
				xmlSerializer.text(str_finYear);
				xmlSerializer.endTag(null, "finYear");
				str_village = ippeWorkPlanBean.getStr_village();
				xmlSerializer.startTag(null, "Village");
				xmlSerializer.text(str_village);
				xmlSerializer.endTag(null, "Village");
				str_prority = ippeWorkPlanBean.getStr_prority();
				xmlSerializer.startTag(null, "Prority");
				xmlSerializer.text(str_prority);
				xmlSerializer.endTag(null, "Prority");
				// Each date defaults to the current time, so if either stored date fails to parse
				// as dd/MM/yyyy, that field is sent as today's date.
				Date date1 = new Date();
				Date date2 = new Date();
				try {
					date1 = currentformatter.parse(ippeWorkPlanBean
							.getStr_proposalDate());
					date2 = currentformatter.parse(ippeWorkPlanBean
							.getStr_expStartDate());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// Reformats from dd/MM/yyyy to MM/dd/yyyy, swapping the day and month positions;
				// for example, day 07 of month 09 stored as 07/09/yyyy is sent as 09/07/yyyy.
				String proposalDate = dateFormat.format(date1);
				String expWorkStartDate = dateFormat.format(date2);
				xmlSerializer.startTag(null, "Proposal_Date");
				xmlSerializer.text(proposalDate);
				xmlSerializer.endTag(null, "Proposal_Date");
				str_workName = ippeWorkPlanBean.getStr_workName();
				xmlSerializer.startTag(null, "Work_Name");
				xmlSerializer.text(str_workName);
				xmlSerializer.endTag(null, "Work_Name");
				str_workCat = ippeWorkPlanBean.getStr_workCat();
				xmlSerializer.startTag(null, "Work_Cat");
				xmlSerializer.text(str_workCat);
				xmlSerializer.endTag(null, "Work_Cat");
				str_workProStatus = ippeWorkPlanBean.getStr_workProStatus();
				xmlSerializer.startTag(null, "Work_Pro_Status");
				xmlSerializer.text(str_workProStatus);
				xmlSerializer.endTag(null, "Work_Pro_Status");
				str_estimatedPersonDays = ippeWorkPlanBean
						.getStr_estimatedPersonDays();
				xmlSerializer.startTag(null, "Estimated_PDays");
				xmlSerializer.text(str_estimatedPersonDays);
				xmlSerializer.endTag(null, "Estimated_PDays");
				str_estimatedCost = ippeWorkPlanBean.getStr_estimatedCost();
				xmlSerializer.startTag(null, "Estimated_Cost");
				xmlSerializer.text(str_estimatedCost);
				xmlSerializer.endTag(null, "Estimated_Cost");
				xmlSerializer.startTag(null, "Exp_Work_Start_Date");
				xmlSerializer.text(expWorkStartDate);
				xmlSerializer.endTag(null, "Exp_Work_Start_Date");
				str_imageData = ippeWorkPlanBean.getStr_imageData();
				xmlSerializer.startTag(null, "Image_Data");
				xmlSerializer.text(str_imageData);
				xmlSerializer.endTag(null, "Image_Data");
				str_latitude = ippeWorkPlanBean.getStr_latitude();
				xmlSerializer.startTag(null, "Latitude");
				xmlSerializer.text(str_latitude);
				xmlSerializer.endTag(null, "Latitude");
				str_longitude = ippeWorkPlanBean.getStr_longitude();
				xmlSerializer.startTag(null, "Longitude");
				xmlSerializer.text(str_longitude);
				xmlSerializer.endTag(null, "Longitude");
				xmlSerializer.endTag(null, "Item");
			}
			xmlSerializer.endTag(null, "Root");
			xmlSerializer.endDocument();
			xmlSerializer.flush();

		} catch (Exception e) {
			// a partly written document is not returned
			throw new IOException(e.toString());
		}
		// The writer is read only after endDocument and flush, so the returned string holds the
		// complete document.
		return writer.toString();

	}

	/**
	 * With the system back key ignored, the screen is left only through the Back and Home buttons,
	 * both of which finish this activity.
	 */
	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}
}
