/*
 * Uploads locally stored work allocation rows to a server from a dialog that shows progress and
 * then the result. When the view is created it checks the network and whether the upload table
 * holds rows, and only then starts the background task. The task builds an XML document from the
 * database rows and encrypts it on the UI thread, then posts it with a salted password hash and
 * reads the XML reply. An Allocation reply clears the upload table and reports success, while
 * Authentication_xml or Errors replies report failure. Errors caught along the way collect in a
 * shared list that is written to the error log table when the task finishes.
 */
package com.android.ws.NregaDialogs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.NregaUploadData;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.WorkAllocationMaster;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class UploadAllocationDlg extends DialogFragment{
	Button btnAction;

	/**
	 * encryXmlFile is written in onPreExecute and read in doInBackground, so a null value there
	 * means building or encrypting the XML failed.
	 */
	private String encryXmlFile,ErrorCurrentdate, IMEINumber,role_code;

	private Crypto mps;
	TextView title,  description;

	ProgressBar progressBar;

	private NregaErrorLog nregaErrorLogObj;
	private DBController dbController;

	private String GlobalUname,GlobalBase_url;

	/**
	 * Collects error log entries from both createXml and the background task; onPostExecute stores
	 * them all in one database call.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();

	public UploadAllocationDlg() {
		// Empty constructor required for DialogFragment
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.downloading_data, container);

		// Entries logged during this dialog's life all carry this month/day/year stamp taken when
		// the view was created.
		ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		dbController = new DBController(getActivity());
		NregaUploadData uploadDataObj = new NregaUploadData();

		initializeViews(view);
		GlobalMethods objGlob =	new GlobalMethods(getActivity());
		try
		{
			// Assumes the application context is a GlobalClass; any failure in this block is only
			// printed, leaving the user, URL, crypto and device fields null.
			GlobalClass globalClass = (GlobalClass)getActivity().getApplicationContext();
			GlobalUname = globalClass.getUname();
			String Globalk_valuePair = globalClass.getK_valuePair();
			SharedPreferences shared = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
			GlobalBase_url = shared.getString("url", null);
			mps = new Crypto(Globalk_valuePair);

			// The first entry is used as the device number and the second as the role code, both
			// later sent as form fields.
			ArrayList<String>imeiData = objGlob.getEncrypDetailForHttpRequest(false, GlobalUname);
			if (imeiData != null && imeiData.size() > 0) {
				IMEINumber = imeiData.get(0);
				role_code = imeiData.get(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The button starts disabled during upload and is enabled by showResult, so it only
		// dismisses the dialog once a result is shown.
		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initiateAction();
			}
		});

// Check internet connection and upload

		if(!objGlob.isNetworkAvailable())
		{
			showResult(false,getResources().getString(R.string.networkError));
		}
		else{
			// If the error log table has rows, an ErrorLogXmlFormat is constructed for this
			// activity before the upload check.
			String sql ="SELECT count(*) FROM NregaErrorLogMaster";
			if(dbController.getDataCountFromTable(sql)!=0){
				new ErrorLogXmlFormat(getActivity());
			}
			// With no rows to upload the task is not started, and the user sees the same message
			// as both a toast and the dialog result.
			sql = "SELECT count(*) FROM workAllocatioUploadMaster";
			if(dbController.getDataCountFromTable(sql) == 0)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.thereisnorecordtoupload), Toast.LENGTH_SHORT).show();
				showResult(false,getResources().getString(R.string.thereisnorecordtoupload));
			}
			else{
				new SendBulkToServerTask().execute("PARAMS");
			}
		}

		return view;
	}

	private void initiateAction() {
		dismiss();
	}

	private void initializeViews(View view) {

		title = (TextView) view.findViewById(R.id.dialog_title);
		description = (TextView) view.findViewById(R.id.dialog_description);
		btnAction = (Button) view.findViewById(R.id.btn_action);
		progressBar = (ProgressBar) view.findViewById(R.id.dwnldProgress);
		title.setText(getResources().getString(R.string.uploading));
	}

	/**
	 * Shared by the start-up checks and the task's final step; it hides the progress bar and turns
	 * the button into an OK button that dismisses the dialog.
	 */
	public void showResult(boolean isDownloadSuccess, String resultMessage) {
		if (isDownloadSuccess) {
			title.setText(getResources().getString(R.string.success));
		} else {
			title.setText(getResources().getString(R.string.failed));
		}
		btnAction.setEnabled(true);
		btnAction.setText(getResources().getString(R.string.ok));
		progressBar.setVisibility(View.GONE);
		description.setVisibility(View.VISIBLE);

		description.setText(resultMessage);
	}

	/**
	 * Reads every row from the upload table and writes each as an item element under root, with
	 * one child element per field. Any serializer failure is logged in the error list and rethrown
	 * as an IOException, which onPreExecute catches. An empty table yields a root element with no
	 * items.
	 */
	@SuppressLint("SimpleDateFormat")
	public String createXml() throws IllegalArgumentException,
	IllegalStateException, IOException {

		ArrayList<WorkAllocationMaster> workAllocatioUploadArr = dbController.getWorkAllocationUploadMasterData();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		xmlSerializer.setOutput(writer);

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
			xmlSerializer.startDocument(null, Boolean.TRUE);
			xmlSerializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			xmlSerializer.startTag(null, "root");

			for (int i = 0; i < workAllocatioUploadArr.size(); i++) {

				WorkAllocationMaster workAlloUpload = workAllocatioUploadArr.get(i);


				xmlSerializer.startTag(null, "item");


				xmlSerializer.startTag(null, "Reg_No");
				xmlSerializer.text(workAlloUpload.getReg_no());
				xmlSerializer.endTag(null, "Reg_No");

				xmlSerializer.startTag(null, "Applicant_No");
				xmlSerializer.text(workAlloUpload.getApplicant_no());
				xmlSerializer.endTag(null, "Applicant_No");

				// Both dates default to the current time, so if a stored date does not parse as
				// day-month-year, today's date is sent instead.
				Date dateobj1 = new Date();
				Date dateobj2 = new Date();
				try {
					dateobj1 = dateFormat1.parse(workAlloUpload.getDemand_date_from());
					dateobj2 = dateFormat1.parse(workAlloUpload.getDemand_date_to());
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				// Reformats day-month-year dashes into month/day/year slashes; for example, day 07
				// month 04 becomes 04/07 followed by the year.
				String allocatedFromDate = dateFormat.format(dateobj1);
				String allocatedToDate = dateFormat.format(dateobj2);

				xmlSerializer.startTag(null, "Allocation_From");
				xmlSerializer.text(allocatedFromDate);
				xmlSerializer.endTag(null, "Allocation_From");
				
				xmlSerializer.startTag(null, "Days_Allotted");
				xmlSerializer.text(workAlloUpload.getBal_days());
				xmlSerializer.endTag(null, "Days_Allotted");

				xmlSerializer.startTag(null, "Wrk_SiteAbv_5km");
				xmlSerializer.text(workAlloUpload.getWorkDistance());
				xmlSerializer.endTag(null, "Wrk_SiteAbv_5km");

				xmlSerializer.startTag(null, "Allocation_To");
				xmlSerializer.text(allocatedToDate);
				xmlSerializer.endTag(null, "Allocation_To");

				xmlSerializer.startTag(null, "work_code");
				xmlSerializer.text(workAlloUpload.getWork_code());
				xmlSerializer.endTag(null, "work_code");

				xmlSerializer.startTag(null, "dem_id");
				xmlSerializer.text(workAlloUpload.getDemand_id());
				xmlSerializer.endTag(null, "dem_id");

				xmlSerializer.startTag(null, "id");
				xmlSerializer.text(workAlloUpload.getId());
				xmlSerializer.endTag(null, "id");

				xmlSerializer.endTag(null, "item");
			}

			xmlSerializer.endTag(null, "root");
			xmlSerializer.endDocument();
			xmlSerializer.flush();
		} catch (Exception e) {
			nregaErrorLogObj = new NregaErrorLog();
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("xml error"+e.toString());
			NregaErrorList.add(nregaErrorLogObj);
			throw new IOException(e);

		}
		return writer.toString();
	}

	/**
	 * Builds the pwd form field by hashing the string it is given, with no other change.
	 */
	private String getEncryptedPasword(String password) {
		return (generateSHA384Hash(password));
	}

	/**
	 * Returns the SHA-384 digest of the platform-default bytes of the input as 96 lowercase hex
	 * digits.
	 */
	public String generateSHA384Hash(String clearPass) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-384");
			byte[] hash = digest.digest(clearPass.getBytes());
			// The digest is 48 bytes, and the sign value 1 keeps it positive. Leading zero bytes
			// vanish in toString, so a digest starting 0x0a gives 95 digits and needs one '0'
			// added.
			BigInteger number = new BigInteger(1, hash);
			StringBuilder hexString = new StringBuilder(number.toString(16));
			// Left-pad with zeros to the full 96 hex digits
			while (hexString.length() < 96)
				hexString.insert(0, '0');
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// The toast is shown before the exception propagates, so it is shown only when this
			// runs on the UI thread.
			Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the upload: onPreExecute on the UI thread prepares the encrypted payload,
	 * doInBackground posts it and parses the reply, and onPostExecute stores logged errors and
	 * shows the outcome.
	 */
	private class SendBulkToServerTask extends AsyncTask<String, Void, String> {
		/**
		 * Stays false unless an Allocation element is found and no later Authentication_xml or
		 * Errors element overrides it.
		 */
		boolean status;
		private String workAllocationOutput;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			btnAction.setEnabled(false);
			description.setVisibility(View.VISIBLE);
			description.setText(getResources().getString(R.string.uploadingAllocation));
			// Cleared first so a failure in createXml or encryption leaves null rather than a
			// payload from an earlier run.
			encryXmlFile = null;
			try {
				String xmlFiletext = createXml();
				encryXmlFile = mps.encrypt(xmlFiletext);
			} catch (IllegalArgumentException | IllegalStateException
					| IOException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				// Turns a failed payload build into the shared catch path, so the user sees the
				// upload failure message.
				if (encryXmlFile == null) {
					throw new IOException("allocation xml not created");
				}

				HttpClient httpclient = new DefaultHttpClient();
				// The target is the login page's server URL joined with the allocation upload path
				// from GlobalMethods.
				String URL = NregaLoginPageReg.testingServerUrl + GlobalMethods.upLoadAllocationApi;
				HttpPost httppost = new HttpPost(URL);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Uname",
						GlobalUname));
				// The password is concatenated with the random salt before hashing, and the same
				// salt is sent in plain form in saltvalue.
				nameValuePairs.add(new BasicNameValuePair("pwd",
						getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));

				nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
				nameValuePairs.add(new BasicNameValuePair("filexml",encryXmlFile));
				nameValuePairs.add(new BasicNameValuePair("role",role_code));
				nameValuePairs.add(new BasicNameValuePair("saltvalue",NregaLoginPageReg.str_random));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				StringBuilder builder = new StringBuilder();
				try {
					HttpResponse response = httpclient.execute(httppost);
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()), 2048);
					try {
						// Lines are joined without separators, which is enough for parsing the XML
						// reply.
						for (String line; (line = reader.readLine()) != null;) {
							builder.append(line);
						}
					} finally {
						reader.close();
					}
				} finally {
					// The connection manager is shut down even if executing the request or reading
					// the reply throws.
					httpclient.getConnectionManager().shutdown();
				}
				String resp = builder.toString();

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Entity references are not expanded while the server reply is parsed.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();

				// Parse the server response
				dbf.setValidating(true);
				Document doc1 = db.parse(new InputSource(new StringReader(resp)));
				doc1.getDocumentElement().normalize();
				// Each Allocation element clears the whole upload table and marks success. Its
				// response value becomes the message, and a later element overwrites an earlier
				// one.
				NodeList temp = doc1.getElementsByTagName("Allocation");
				for (int s = 0; s < temp.getLength(); s++) {
					Node node = temp.item(s);
					Element elem = (Element) node;
					Element xmlResp = (Element) elem.getElementsByTagName("response").item(0);
					workAllocationOutput = xmlResp.getAttribute("value");
					dbController.deleteTableFromDataBase("workAllocatioUploadMaster");
					status = true;
				}

				// Authentication_xml and Errors are read after Allocation, so if several kinds
				// appear, the last Errors message and a failed status win.
				NodeList temp1 = doc1.getElementsByTagName("Authentication_xml");
				for (int s = 0; s < temp1.getLength(); s++) {
					Node node = temp1.item(s);
					Element elem = (Element) node;
					Element xmlResp = (Element) elem.getElementsByTagName("response").item(0);
					workAllocationOutput = xmlResp.getAttribute("value");
					status = false;
				}
				NodeList temp2 = doc1.getElementsByTagName("Errors");
				for (int s = 0; s < temp2.getLength(); s++) {
					Node node = temp2.item(s);
					Element elem = (Element) node;
					Element xmlResp = (Element) elem.getElementsByTagName("response").item(0);
					workAllocationOutput = xmlResp.getAttribute("value");
					status = false;
				}
				// A well-formed reply with none of the three expected elements is treated as
				// failure with the invalid response message.
				if (temp.getLength() + temp1.getLength() + temp2.getLength() == 0) {
					workAllocationOutput = getResources().getString(R.string.invalidResponce);
					status = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				workAllocationOutput = getResources().getString(R.string.uploadFail);
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendBulkToServerTask"+e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			return workAllocationOutput;

		}

		/**
		 * Writes every error collected in this run, including one from createXml, before showing
		 * the final status and message.
		 */
		@Override
		protected void onPostExecute(String result) {
			dbController.insertErrorLogMasterData(NregaErrorList);
			showResult(status, result);
		}
	}
}
