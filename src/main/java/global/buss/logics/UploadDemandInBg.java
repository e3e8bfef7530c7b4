/*
 * Uploads locally saved work demands to a server in the background, following the same request and
 * response pattern as the allocation upload. doInBackground notes the highest demand row id,
 * serializes the demand rows through createXml, and posts the encrypted XML with credentials and a
 * salted password hash. When the server accepts the batch, only rows up to that noted id are
 * deleted. The status field passes success to onPostExecute, which notifies the user, clears
 * "UpDemand" from the pending-upload set on success, and restarts an alarm after every completed
 * run.
 */
package global.buss.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Xml;
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkDemandMaster;

import encrypt.Crypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class UploadDemandInBg extends AsyncTask<String, Void, String>{

	private Context context;
	private String workDemandoutput;
	private DBController dbController;
	/**
	 * Becomes true only on a Demand element that no later Authentication_xml or Errors element
	 * overrides; it is read in onPostExecute.
	 */
	private boolean status=false;
	private GlobalMethods globalMethodAccessObject;

	public UploadDemandInBg(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// doInBackground and createXml use these, so the task has to be started through execute()
		// to run this first.
		dbController=new DBController(context);
		globalMethodAccessObject=new GlobalMethods(context);
	}

	@Override
	protected String doInBackground(String... params) {


		try {

			SharedPreferences pp = context.getSharedPreferences("data", context.MODE_PRIVATE);
			String dbKeyValuePair= pp.getString("db_k_value_pair", "");
			// The Crypto built from the stored key encrypts the role, the device value and the XML
			// payload.
			Crypto crypto=new Crypto(dbKeyValuePair);
			String user_name = pp.getString("usernameDb", "");
			String user_pass = pp.getString("passDb", "");
			String imeino_no = pp.getString("db_base_url", "");

			String role_code = pp.getString("role_code", "");
			String role_code_encrypt = crypto.encrypt(role_code);

			String imeino_no_encrypt = crypto.encrypt(globalMethodAccessObject.getIMEINumber(user_name));

			String responseXml = null;
			// Demands saved while the request is in flight get later row ids, and stay for the
			// next upload.
			int lastSentRow = dbController.getDataCountFromTable("SELECT max(rowid) FROM NregaWorkDemandMaster");
			//***************** Creating XML Data ************************************
			responseXml = createXml();
			// An empty string means no rows or a serializer failure; the task returns noData with
			// status false, and the alarm is still restarted in onPostExecute.
			if (responseXml.length()==0) {
				return context.getResources().getString(R.string.noData);
			}
			responseXml=crypto.encrypt(responseXml);
			//***************** Creating Web Request Object ****************************
			HttpClient httpClient = new DefaultHttpClient();
			String url =	NregaLoginPageReg.testingServerUrl +
					GlobalMethods.uploadWorkApi;
			HttpPost httpPost = new HttpPost(url);

			//***************** Setting Web Request Form Parameters ********************
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			builder.addPart("uname", new StringBody(user_name, ContentType.TEXT_PLAIN));
			// The hex SHA-384 of the in-memory password plus str_random; the raw str_random is
			// also sent as saltvalue.
			builder.addPart("pwd", new StringBody(getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random), ContentType.TEXT_PLAIN));
			builder.addPart("imeino", new StringBody(imeino_no_encrypt, ContentType.TEXT_PLAIN));
			builder.addPart("role", new StringBody(role_code_encrypt, ContentType.TEXT_PLAIN));
			builder.addPart("filexml", new StringBody(responseXml, ContentType.TEXT_PLAIN));
			builder.addPart("saltvalue", new StringBody(NregaLoginPageReg.str_random, ContentType.TEXT_PLAIN));

			httpPost.setEntity(builder.build());
			//***************** Sending Request ****************************************
			String dataString;
			try {
				HttpResponse response = httpClient.execute(httpPost);

				//***************** Reading Response ***************************************
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
				try {
					String line = "";
					StringBuilder sb = new StringBuilder();
					// Lines are joined without their line breaks before being parsed.
					while ((line = rd.readLine()) != null) {
						sb.append(line);
					}
					dataString = sb.toString();
				} finally {
					rd.close();
				}
			} finally {
				// Runs even when execute or reading fails; the IOException then becomes
				// networkError in the outer catch.
				httpClient.getConnectionManager().shutdown();
			}

			//***************** Getting Response Data ************************************
			DocumentBuilderFactory db=DocumentBuilderFactory.newInstance();
			db.setExpandEntityReferences(false);
			DocumentBuilder dbd=db.newDocumentBuilder();

			db.setValidating(true);

			InputSource is=new InputSource(new
					StringReader(dataString));
			Document xmlResult=dbd.parse(is);
			xmlResult.getDocumentElement().normalize();

			//************** Getting Response Data ******************
			NodeList dataList=xmlResult.getElementsByTagName("Demand");
			// Each Demand element takes its response value as the message and marks success.
			for (int s=0;s<dataList.getLength();s++){
				Node singleDataNode=dataList.item(s);
				Element dataElement=(Element)singleDataNode;
				Element errorCodeNode=(Element)dataElement.getElementsByTagName("response").item(0);
				workDemandoutput=errorCodeNode.getAttribute("value");
				// For example, if lastSentRow is 12, rows 1 to 12 are removed and a demand saved
				// as row 13 during the request stays queued; repeated Demand elements delete
				// nothing more.
				dbController.getWritableDatabase().delete("NregaWorkDemandMaster", "rowid <= ?", new String[]{String.valueOf(lastSentRow)});
				status=true;
			}

			NodeList authDataList=xmlResult.getElementsByTagName("Authentication_xml");
			// Checked after Demand, so an authentication or error reply overrides both the message
			// and status, though rows already deleted stay deleted.
			for (int s=0;s<authDataList.getLength();s++){
				Node singleDataNode=authDataList.item(s);
				Element dataElement=(Element)singleDataNode;
				Element errorCodeNode=(Element)dataElement.getElementsByTagName("response").item(0);
				workDemandoutput=errorCodeNode.getAttribute("value");
				status=false;
			}
			//***************** Getting Response Data ************************************
			NodeList errorList=xmlResult.getElementsByTagName("Errors");
			for (int s=0;s<errorList.getLength();s++){

				Node singleDataNode=errorList.item(s);
				Element dataElement=(Element)singleDataNode;

				Element errorCodeNode=(Element)dataElement.getElementsByTagName("response").item(0);
				workDemandoutput=errorCodeNode.getAttribute("value");
				status=false;
			}

			// No recognized element at all yields invalidResponce.
			if (dataList.getLength()+authDataList.getLength()+errorList.getLength()==0){
				workDemandoutput=context.getResources().getString(R.string.invalidResponce);
				status=false;
			}

		} catch (IOException e) {
			// Each caught failure maps to a resource message; status keeps whatever value it had
			// before the failure, which is false unless a Demand element had already been
			// processed.
			e.printStackTrace();
			workDemandoutput=context.getResources().getString(R.string.networkError);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			workDemandoutput=context.getResources().getString(R.string.parseError);
		} catch (SAXException e) {
			e.printStackTrace();
			workDemandoutput=context.getResources().getString(R.string.dataErrorMsg);

		}
		return workDemandoutput;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result.length()>0){
			globalMethodAccessObject.sendNotification(result);
		}

		if (status) {
			SharedPreferences pp = context.getSharedPreferences("data", context.MODE_PRIVATE);
			// Copied because the set returned by getStringSet must not be modified directly.
			Set<String> uploadables = new HashSet<String>(pp.getStringSet("Uploadable", new HashSet<String>()));

			if (uploadables.contains("UpDemand")) {
				uploadables.remove("UpDemand");
				pp.edit().putStringSet("Uploadable", uploadables).apply();
			}
		}

		// Runs whether the upload succeeded, failed or found nothing to send.
		globalMethodAccessObject.startAlarmFor2Hour();
	}


	public String createXml() throws IllegalArgumentException, IllegalStateException, IOException{
		// Writes one item per saved demand. Unlike the allocation upload, dates are sent exactly
		// as stored, with no format conversion. Returns empty for no rows or any exception inside
		// the serializing block, which also sets noData.
		ArrayList<WorkDemandMaster> workDemandMasterData=dbController.getWorkDemandMasterData();
		if (workDemandMasterData.size()==0){
			return "";
		}
		XmlSerializer serializer=Xml.newSerializer();
		StringWriter writer=new StringWriter();
		serializer.setOutput(writer);

		try {
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			serializer.startTag(null, "root");
			for (int i = 0; i < workDemandMasterData.size(); i++) {
				WorkDemandMaster clobj = workDemandMasterData.get(i);
				serializer.startTag(null, "item");

				serializer.startTag(null, "Reg_No");
				serializer.text(clobj.getWdReg_no());
				serializer.endTag(null, "Reg_No");

				serializer.startTag(null, "Applicant_No");
				serializer.text(clobj.getWdApplicant_no());
				serializer.endTag(null, "Applicant_No");

				serializer.startTag(null, "Dt_app_submit");
				serializer.text(clobj.getWdDate_of_Application());
				serializer.endTag(null, "Dt_app_submit");

				serializer.startTag(null, "work_demand_from");
				serializer.text(clobj.getWdDemand_start_date());
				serializer.endTag(null, "work_demand_from");

				serializer.startTag(null, "Days_Demanded");
				serializer.text(clobj.getWdNo_of_days());
				serializer.endTag(null, "Days_Demanded");

				serializer.startTag(null, "HoliDays_Allowed");
				serializer.text(clobj.getWdHolidays());
				serializer.endTag(null, "HoliDays_Allowed");

				// Both Aadhaar fields are sent as the row stores them.
				serializer.startTag(null, "isAadhaarExempted");
				serializer.text(clobj.getAadhaarExemption());
				serializer.endTag(null, "isAadhaarExempted");

				serializer.startTag(null, "aadhaarNumber");
				serializer.text(clobj.getAadhaarNumber());
				serializer.endTag(null, "aadhaarNumber");

				serializer.endTag(null, "item");
			}
			serializer.endTag(null, "root");

			serializer.endDocument();
			serializer.flush();

		} catch (Exception e) {
			writer.flush();
			e.printStackTrace();
			workDemandoutput=context.getResources().getString(R.string.noData);
			return "";
		}

		return writer.toString();
	}

	private String getEncryptedPasword(String password) {
		// Delegates to the SHA-384 hex helper below.
		return generateSHA384Hash(password);
	}

	public String generateSHA384Hash(String password) {
		// SHA-384 Implementation
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-384");
			// The digest is 48 bytes, and toString(16) loses leading zero nibbles, so the loop
			// below restores the width of 96 hex digits.
			byte[] hash = digest.digest(password.getBytes());
			BigInteger bigInt = new BigInteger(1,hash);
			String encryptedPasswordServer = bigInt.toString(16);
			// left-pad to the full 96 hex digits of a SHA-384 digest
			while(encryptedPasswordServer.length() < 96 ){
				encryptedPasswordServer = "0"+encryptedPasswordServer;
			}
			return encryptedPasswordServer;
		} catch (NoSuchAlgorithmException e) {
			// The unchecked exception is outside the exceptions doInBackground catches.
			Toast.makeText(context, R.string.codeGenFail, Toast.LENGTH_LONG).show();
			throw new RuntimeException(e);
		}
	}
}
