/*
 * Downloads work allocation records for the logged-in user in the background and stores them
 * locally. doInBackground posts the username, a salted SHA-384 password hash, and the encrypted
 * device number and role to the work-allocation API. It reads the XML reply and checks its NREGA,
 * Authentication_xml and Errors sections in that order to decide success. On success it decrypts
 * the embedded XML, maps each Alloc element to a WorkAllocationBean and inserts the list through
 * DBController, noting whether the row count changed. The returned message feeds onPostExecute,
 * which notifies only when rows were added and clears the "DownAlloc" pending flag on success.
 */
package global.buss.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkAllocationBean;

import encrypt.Crypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DownloadAllocationInBg extends AsyncTask<String, Void, String> {

	/**
	 * status means the reply held decryptable allocation data; isRecUpdated means the table's row
	 * count changed after insertion. Both are written in doInBackground and read in onPostExecute.
	 */
	private boolean status = false,isRecUpdated = false;
	private DBController dbController;
	private GlobalMethods globalMethodAccessObject;
	private ArrayList<WorkAllocationBean> masterAllocationList = new ArrayList<WorkAllocationBean>();
	/**
	 * encAllocValue doubles as the message returned to onPostExecute; decAllocValue holds the
	 * decrypted allocation XML that is parsed when status is true.
	 */
	private String encAllocValue,decAllocValue;
	private Context context;

	public DownloadAllocationInBg(Context context) {
		this.context = context;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created here on the UI thread, before doInBackground uses them.
		dbController = new DBController(context);
		globalMethodAccessObject = new GlobalMethods(context);
	}
	@Override	
	protected String doInBackground(String... params) {

		try {
			SharedPreferences pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);

			// The key pair stored in the "data" preferences keys the crypto used for the role, the
			// device number and the reply.
			String gobalk_value = pref.getString("db_k_value_pair","");
			Crypto user_encrypt = new Crypto(gobalk_value);

			String unm=pref.getString("usernameDb","");
			pref.getString("passDb","");
			pref.getString("db_base_url","");

			String role = user_encrypt.encrypt(pref.getString("role_code",""));
			String imeinumber=user_encrypt.encrypt(globalMethodAccessObject.getIMEINumber(unm));

			HttpClient httpclient = new DefaultHttpClient();
			String url = NregaLoginPageReg.testingServerUrl + GlobalMethods.workAllocationApi;
			HttpPost httppost = new HttpPost(url);
			MultipartEntityBuilder mpEntity = MultipartEntityBuilder.create();
			mpEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			mpEntity.addPart("uname", new StringBody(unm, ContentType.TEXT_PLAIN ));
			// The password is sent only as the hex SHA-384 of password plus salt; the same salt is
			// also sent as saltvalue.
			mpEntity.addPart("pwd", new StringBody(getEncryptedPasword(NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random), ContentType.TEXT_PLAIN));
			mpEntity.addPart("imeino" , new StringBody(imeinumber,ContentType.TEXT_PLAIN));
			mpEntity.addPart("role" , new StringBody(role,ContentType.TEXT_PLAIN));
			mpEntity.addPart("saltvalue" , new StringBody(NregaLoginPageReg.str_random,ContentType.TEXT_PLAIN));
			httppost.setEntity(mpEntity.build());
			StringBuilder responseout =  new StringBuilder();
			try {
				HttpResponse response = httpclient.execute(httppost);
				BufferedReader reader= new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
				String line;
				while(( line = reader.readLine()) != null) {
					responseout.append(line);
				}
				reader.close();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			String responseString =  responseout.toString();

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			factory.setValidating(true);
			Document doc = builder.parse(new InputSource(new StringReader(responseString)));

			doc.getDocumentElement().normalize();

			// A successful response carries the encrypted allocation XML in NREGA/response@value
			NodeList dataErrors = doc.getElementsByTagName("NREGA");
			// Only the first response value of each NREGA element is decrypted; a non-null result
			// marks success, and the message set here is overwritten later in the status branch.
			for (int temp = 0; temp < dataErrors.getLength(); temp++) {
				Element element = (Element) dataErrors.item(temp);
				NodeList nodes = element.getElementsByTagName("response");
				Element element1 = (Element) nodes.item(0);
				encAllocValue = element1.getAttribute("value");
				decAllocValue = user_encrypt.decrypt(encAllocValue);

				if(decAllocValue!= null){
					status = true;
					encAllocValue = context.getResources().getString(R.string.parseError);
				}
			}

			// An Authentication_xml section clears status, and its raw encrypted value becomes the
			// returned message; since this loop runs after the NREGA loop, it overrides an earlier
			// success.
			NodeList authErrors = doc.getElementsByTagName("Authentication_xml");
			for (int temp = 0; temp < authErrors.getLength(); temp++) {
				Element element = (Element) authErrors.item(temp);
				NodeList nodes = element.getElementsByTagName("response");
				Element element1 = (Element) nodes.item(0);
				encAllocValue = element1.getAttribute("value");
				decAllocValue = user_encrypt.decrypt(encAllocValue);
				status = false;
			}

			// An Errors section likewise clears status and returns its value without decrypting
			// it.
			NodeList errorErrors = doc.getElementsByTagName("Errors");
			for (int temp = 0; temp < errorErrors.getLength(); temp++) {
				Element element = (Element) errorErrors.item(temp);
				NodeList nodes = element.getElementsByTagName("response");
				Element element1 = (Element) nodes.item(0);
				encAllocValue = element1.getAttribute("value");
				status = false;
			}
			if(status){

				DocumentBuilderFactory factory1 = DocumentBuilderFactory.newInstance();
				factory1.setExpandEntityReferences(false);
				DocumentBuilder builder1 = factory1.newDocumentBuilder();
				factory1.setValidating(true);
				Document doc1 = builder1.parse(new InputSource(new StringReader(decAllocValue)));
				doc1.getDocumentElement().normalize();

				NodeList nList = doc1.getElementsByTagName("Alloc");
				int len = nList.getLength();
				// Each Alloc must contain all eight child tags; a missing tag makes item(0) null
				// and throws, so that record is skipped, status is cleared and the error message
				// is set, while later records still load.
				for (int temp = 0; temp < len; temp++) {
					try {
						WorkAllocationBean bean = new WorkAllocationBean();
						Element element1 = (Element) nList.item(temp);
						bean.setReg_No(element1.getElementsByTagName("Reg_no").item(0).getTextContent());
						bean.setApplicant_no(element1.getElementsByTagName("Applicant_no").item(0).getTextContent());
						bean.setApplicant_name(element1.getElementsByTagName("Applicant_name").item(0).getTextContent());
						bean.setDemand_left_form(element1.getElementsByTagName("demand_left_from").item(0).getTextContent());
						bean.setDemand_left_to(element1.getElementsByTagName("demand_left_to").item(0).getTextContent());
						bean.setBal_days(element1.getElementsByTagName("bal_days").item(0).getTextContent());
						bean.setDemand_id(element1.getElementsByTagName("demand_id").item(0).getTextContent());
						bean.setId(element1.getElementsByTagName("id").item(0).getTextContent());
						masterAllocationList.add(bean);
					}catch (Exception e) {
						e.printStackTrace();
						status = false;
						encAllocValue = context.getResources().getString(R.string.dataSavingError);
					}
				}
				if (authErrors.getLength() + errorErrors.getLength() + dataErrors.getLength() == 0) {
					encAllocValue = context.getResources().getString(R.string.invalidResponce);
					status = false;
				} else {
					// The message reads like "12 Allocation: " plus the saved-data text. The
					// counts before and after the insert decide isRecUpdated: 40 rows before and
					// 52 after sets it, while an insert that adds no rows leaves it false.
					encAllocValue = masterAllocationList.size()+ " Allocation: " + context.getResources().getString(R.string.dataSaved);
					int datacounttable = dbController.getDataCountFromTable("SELECT count(*) FROM workAllocatioMaster");
					dbController.insertWorkAllocationMasterData(masterAllocationList);
					int datacounttable1 = dbController.getDataCountFromTable("SELECT count(*) FROM workAllocatioMaster");
					if(datacounttable != datacounttable1){
						isRecUpdated = true;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			encAllocValue = context.getResources().getString(R.string.networkError);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			encAllocValue = context.getResources().getString(R.string.parseError);
		} catch (SAXException e) {
			e.printStackTrace();
			encAllocValue = context.getResources().getString(R.string.dataErrorMsg);
		}
		return encAllocValue;
	}

	private String getEncryptedPasword(String pass) {
		String encPass = generateSHA384Hash(pass);
		return encPass;
	}
	/**
	 * Returns the digest as lowercase hex padded to 96 characters, because 48 digest bytes give 96
	 * hex digits and BigInteger drops leading zeros. A digest starting with byte 0x0A prints 95
	 * digits and gets one "0" prepended. The input bytes come from the platform default charset.
	 */
	public String generateSHA384Hash(String databasePassword) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-384");
			byte[] hash = digest.digest(databasePassword.getBytes());
			BigInteger bigInt = new BigInteger(1, hash);
			String hashtext = bigInt.toString(16);
			while (hashtext.length() < 96) {
				hashtext = "0" + hashtext;
			}
			databasePassword = hashtext;
		} catch (NoSuchAlgorithmException e) {
			// If the algorithm is missing, it shows codeGenFail and throws unchecked, which
			// escapes doInBackground, since only IO and XML exceptions are caught there.
			Toast.makeText(context, R.string.codeGenFail, Toast.LENGTH_SHORT).show();
			throw new RuntimeException(e);
		}
		return databasePassword;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A notification is sent only if this run actually added rows, so a repeated download with
		// no new data stays silent.
		if(result != null && result.length() > 0){
			if(isRecUpdated){
				globalMethodAccessObject.sendNotification(result);
			}
			
		}
		if(status){
			SharedPreferences prefrence = context.getSharedPreferences("data", Context.MODE_PRIVATE);
			// Edits a copy because the set returned by getStringSet must not be modified in place;
			// "DownAlloc" is removed only after a successful download.
			Set<String> dataStorage = new HashSet<String>(prefrence.getStringSet("Uploadable", new HashSet<String>()));
			if(dataStorage.contains("DownAlloc")){
				dataStorage.remove("DownAlloc");
				prefrence.edit().putStringSet("Uploadable", dataStorage).apply();
			}
		}
	}
}
