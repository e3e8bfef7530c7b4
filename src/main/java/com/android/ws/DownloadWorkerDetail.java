/*
 * Downloads worker registration records and then applicant records from a remote service, stores
 * each batch in the local database and shows one status text per batch. onCreate loads localized
 * labels, reads the session user name, key pair and encrypted device details, and, if the network
 * is up, starts RegistrationAccessTask. That task's onPostExecute starts ApplicantAccessTask,
 * whose onPostExecute calls callNextActivity, so the two requests always run one after the other.
 * The tasks and the display share the activity fields: a status code per batch (1 NREGA reply, 2
 * Authentication_xml reply, 3 Errors reply, 4 exception), the raw or decrypted response values and
 * the record counts.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.RegistrationMaster;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class DownloadWorkerDetail extends Activity{
	
	/**
	 * mps is built from the session key pair and decrypts response "value" attributes;
	 * user_encrypt only encrypts the label keys passed to the label lookup.
	 */
	private Crypto mps,user_encrypt;
	private final int MAX_STR_LEN=500000;
	private DBController dbController;
	/**
	 * Filled by fun_accessLabelFromDB and read with plain key names; a missing key yields null,
	 * which string concatenation in callNextActivity prints as "null".
	 */
	private HashMap<String, String> dbLabelData=new HashMap<String, String>();
	private Button exit_btnClick,back_btnClick,home_btnClick;
	/**
	 * Catch blocks append one entry per failure here; the list is only added to within this class.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList=new ArrayList<NregaErrorLog>();
	private NregaErrorLog nregaErrorLogObj;
	/**
	 * Set in onCreate in MM/dd/yyyy form and stamped on each error log entry.
	 */
	private String ErrorCurrentdate;
	/**
	 * Holds the raw "value" attribute of the registration reply, or an error code or exception
	 * text; callNextActivity shows it whenever the registration status is not 1.
	 */
	private String EncryptRegValue;
	private String EncryptApplicantValue;
	/**
	 * Decrypted registration XML. It is parsed for JCN records only when the status is still 1
	 * after the tag loops.
	 */
	private String DecryptRegValue;
	private String DecryptApplicantValue;
	/**
	 * Equals the number of JCN elements found, so records skipped by the per-record catch are
	 * still counted.
	 */
	private int workerDetailCount=0;
	/**
	 * Registration status: 1 NREGA, 2 Authentication_xml, 3 Errors, 4 exception. The tag loops run
	 * in that order, so with several tags the last one wins. For example, a reply holding both
	 * NREGA and Errors ends with 3.
	 */
	private int regCheckValidationServer;
	private int applicantDataCount=0;
	/**
	 * Same codes as the registration status, but there is no onPreExecute reset, so a reply
	 * without any of the three tags leaves the field's default of 0.
	 */
	private int applicantCheckValidationServer;
	private TextView downloadoutput_screenTextView;
	
	private TextView downloadoutput_screenTextView1;
	
	private LinearLayout linearLayoutTextShow;
	
	private TextView tv_homePage,tv_nrega,tv_versionName; 
	
	/**
	 * Passed to createDialogBox when no network is available.
	 */
	private DownloadWorkDemandPart downdata;
	private String GlobalUname,GlobalPassword,GlobalK_value_pair,GlobalBase_url;
	private RegistrationMaster RegMobj;
	private ApplicantMaster ApplicantMobj;
	/**
	 * Taken from index 0 of the encrypted detail list; it stays null if that list is null or
	 * empty. It is sent as "imeino".
	 */
	private String IMEINumber;
	/**
	 * Taken from index 1 of the same list and sent as "role".
	 */
	private String role_code;
	private RelativeLayout re;
	private ProgressBar spinner;
	private GlobalMethods globalMethodAccessObject;
	private String timeStamp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadoutputscreen);
		// Label keys must be encrypted with this instance before fun_accessLabelFromDB runs, which
		// is why it is built first.
		user_encrypt = new Crypto("10101");
		dbController = new DBController(this);
		downdata=new DownloadWorkDemandPart();
		
		// View lookup has to come before label assignment, because fun_AsignLabelsXmlComp writes
		// into those views. Any exception is swallowed, which leaves the labels unset.
		try {
			fun_getViewById();
			fun_accessLabelFromDB();
			fun_AsignLabelsXmlComp();
		} catch (Exception e) {
			e.toString();
		}
		
		globalMethodAccessObject=new GlobalMethods(DownloadWorkerDetail.this);
		tv_versionName.setText("Version Number : "+globalMethodAccessObject.getApplicationVersionName());
		
		try {
		
			// Error log date, e.g. 03/07/2024 style month/day/year.
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
			ErrorCurrentdate=sdf1.format(new Date());
		    // The cast needs the application object to be a GlobalClass; a ClassCastException
		    // lands in the catch below, and the session fields stay null.
		    GlobalClass g=(GlobalClass)getApplicationContext();
		    GlobalUname = g.getUname();
		    GlobalPassword = g.getPassword_db();
		    GlobalK_value_pair=g.getK_valuePair();
		    SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
			GlobalBase_url = pref.getString("url", null);
			
			
			mps = new Crypto(GlobalK_value_pair);
			
			// Index 0 is the device number and index 1 the role. A one-element list sets
			// IMEINumber, then get(1) throws into the catch and role_code stays null.
			ArrayList<String> encrypedValueArr = globalMethodAccessObject.getEncrypDetailForHttpRequest(false, GlobalUname);
		   	if(encrypedValueArr!=null && encrypedValueArr.size()>0)
		   	{
		   		IMEINumber=encrypedValueArr.get(0);
		   		role_code=encrypedValueArr.get(1);
		   	}
		   	mps = new Crypto(GlobalK_value_pair);
		} catch (Exception e) {
			e.toString();
		}
		
		// Offline, only the dialog is shown: neither task starts, so callNextActivity never runs
		// and the result texts are never filled.
		if (!(globalMethodAccessObject.isNetworkAvailable()))
		{
			globalMethodAccessObject.createDialogBox(downdata);
		}
		else
		{
		      try {
					// The "PARAMS" argument is ignored by doInBackground; it only starts the
					// registration-then-applicant chain.
					new RegistrationAccessTask().execute("PARAMS");
				} catch (Exception e) {
				}
		}
		
		
		back_btnClick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() after startActivity removes this screen from the back stack, so
				// returning to it means restarting both downloads.
				Intent back_btnIntent = new Intent(DownloadWorkerDetail.this, DownloadWorkDemandPart.class);
				startActivity(back_btnIntent);
				finish();
			}
		});
		
		home_btnClick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Also finishes this activity, so the home page replaces it rather than stacking
				// on top.
				Intent home_btn = new Intent(DownloadWorkerDetail.this,
				NregaHomePage.class);
				startActivity(home_btn);
				finish();	
				
		}
			});
		
		exit_btnClick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Exit goes through the shared dialog in GlobalMethods.
				globalMethodAccessObject.showCustomDialog();
				
			}
		});

	}



	/**
	 * Caches the views of the downloadoutputscreen layout; it must run after setContentView, or
	 * findViewById returns null and later setText calls throw.
	 */
	private void fun_getViewById() {
	
		linearLayoutTextShow=(LinearLayout)findViewById(R.id.ShowDownloadText);
		downloadoutput_screenTextView=(TextView)findViewById(R.id.DownloadOutputScreenTextViewId);
		exit_btnClick=(Button)findViewById(R.id.logoutid);
		back_btnClick=(Button)findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick=(Button)findViewById(R.id.HOME_WORK_DEMAND);
		tv_homePage = (TextView)findViewById(R.id.outputid); 
		tv_nrega = (TextView)findViewById(R.id.MgnregaTextid); 
		downloadoutput_screenTextView1=(TextView)findViewById(R.id.DownloadOutputScreenTextViewId1);
		tv_versionName = (TextView) findViewById(R.id.tv_downallversionNumber);
	
	}

	/**
	 * Sets only the three header texts; the result labels are used later in callNextActivity.
	 */
	private void fun_AsignLabelsXmlComp() {
	
		// Show Labels On based on language selection
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));
		tv_homePage = (TextView)findViewById(R.id.outputid); 
		tv_nrega = (TextView)findViewById(R.id.MgnregaTextid); 

	
	}

	/**
	 * Builds a comma-separated list of single-quoted encrypted keys, 'E(mgnrega)','E(output)',…,
	 * for dbController.getLabels. The returned map is then read with the plain key names.
	 * "applicantdataloadedsuccessfully" appears twice in the list.
	 */
	private void fun_accessLabelFromDB() {
	
		String labelDetail = ""
								+ "'"
								+ user_encrypt.encrypt("mgnrega")
								+ "','"
								+ user_encrypt.encrypt("output")
								+ "','"
								+ user_encrypt.encrypt("back")
								+ "','"
								+ user_encrypt.encrypt("workerdatadowncompletely")
								+ "','"
								+ user_encrypt.encrypt("yes")
								+ "','"

								+ user_encrypt.encrypt("checkyourinternetconnection")
								+ "','"
								+ user_encrypt.encrypt("authfailureworker")
								+ "','"
								+ user_encrypt.encrypt("connectivityproblem")
								+ "','"
								+ user_encrypt.encrypt("connectionerrorreg")
								+ "','"
								+ user_encrypt.encrypt("authfailurereg")
								+ "','"
								+ user_encrypt.encrypt("regdatanotaval4entry")
								 + "', '"
								+ user_encrypt.encrypt("applicantdataloadedsuccessfully")
								+ "','"
								+ user_encrypt.encrypt("appdatanotaval4entry")
								+ "','"
								+ user_encrypt.encrypt("connectionerrorapplicant")
								+ "','"
								+ user_encrypt.encrypt("authfailureapplicant")
								+ "','"
								+ user_encrypt.encrypt("registrationdataloadedsuccessfullyindb")
								+ "','"
								+ user_encrypt.encrypt("applicantdataloadedsuccessfully")
								+ "'";
		
		// Access labels from the database
		 dbLabelData = dbController.getLabels(labelDetail);
	
	}
	
	/**
	 * Runs on the UI thread once both tasks have finished. It hides the progress container and
	 * shows the text area.
	 */
	public void callNextActivity() {
	
		findViewById(R.id.mbSplashid).setVisibility(View.GONE);
		linearLayoutTextShow.setVisibility(View.VISIBLE);
		
		// Status 1 shows the localized success label plus the record count; e.g. 25 JCN elements
		// gives "<label>\nData Count = 25". Any other status shows EncryptRegValue as is: the
		// encrypted reply for 2, the Errors value for 3, exception text for 4. A per-record error
		// code set while the status is 1 is therefore never shown.
		if (regCheckValidationServer==1)
		{
			downloadoutput_screenTextView.setText(dbLabelData.get("registrationdataloadedsuccessfullyindb")+"\nData Count = "+ String.valueOf(workerDetailCount) );
			
		}
		else if (regCheckValidationServer==2)
		{
			downloadoutput_screenTextView.setText(EncryptRegValue+"");
		}
		else if (regCheckValidationServer==3)
		{
			downloadoutput_screenTextView.setText(EncryptRegValue+"");
		}
		else 
		{
			downloadoutput_screenTextView.setText(EncryptRegValue+"");
		}
		
		
		// Same mapping for applicants. The leading newline separates it visually from the
		// registration text, and status 0 (no known tag) falls to the last branch.
		if (applicantCheckValidationServer==1)
		{
			
			downloadoutput_screenTextView1.setText("\n"+dbLabelData.get("applicantdataloadedsuccessfully")+"\nData Count = "+String.valueOf(applicantDataCount));
			
		}
		else if (applicantCheckValidationServer==2)
		{
			downloadoutput_screenTextView1.setText(EncryptApplicantValue+"");
		}
		else if (applicantCheckValidationServer==3)
		{
			downloadoutput_screenTextView1.setText(EncryptApplicantValue+"");
		}
		else
		{
			
			downloadoutput_screenTextView1.setText(EncryptApplicantValue+"");
		}
	}
	
	/**
	 * Only delegates to the SHA-384 helper; both tasks call it with the password followed by the
	 * salt.
	 */
	private String getEncryptedPasword(String userPass) {
		String enPass = generateSHA384Hash(userPass);
		return enPass;
	}

	/**
	 * Hashes the string's default-charset bytes and returns lowercase hex padded to 96 characters,
	 * twice the 48-byte digest. BigInteger drops leading zero digits, so a digest starting 0x00
	 * 0x0A prints 93 characters and the loop adds three zeros back.
	 */
	public String generateSHA384Hash(String toHash) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-384"); /* MessageDigest with SHA-384 Algorithm */
			byte[] hash = digest.digest(toHash.getBytes());
			BigInteger bigInt = new BigInteger(1, hash);
			String hashText = bigInt.toString(16);
			while (hashText.length() < 96) {
				hashText = "0" + hashText;
			}
			return hashText;
		} catch (NoSuchAlgorithmException e) {
			// Shows a toast and rethrows as RuntimeException. Inside the tasks this lands in their
			// catch and yields status 4.
			Toast tMsg = Toast.makeText(getApplicationContext(), R.string.codeGenFail, Toast.LENGTH_SHORT);  /* Code generation Fail Toast */
			tMsg.show();
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Empty body, so the hardware back key does nothing here; leaving is possible only through the
	 * back, home and exit buttons.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	
	
	/**
	 * Runs first in the chain. It posts credentials to the Regnew endpoint, classifies the reply
	 * and stores the JCN records.
	 */
	private class RegistrationAccessTask  extends AsyncTask<String, Void, String> {
		
		String getResponseString = null;
		/**
		 * A fresh list per task instance; it is inserted into the database in one call after all
		 * records are parsed.
		 */
		private ArrayList<RegistrationMaster> RegistrationmasterList = new ArrayList<RegistrationMaster>();

		@Override
		protected void onPreExecute() {
			// Starts at 1, so a reply with none of the three tags is treated as data.
			// DecryptRegValue is then null, new StringReader(null) throws, and the outer catch
			// sets status 4.
			regCheckValidationServer=1;
			LinearLayout view1=(LinearLayout)findViewById(R.id.mbSplashid);
			
			// Inflates the progress layout into the mbSplashid container, which callNextActivity
			// later hides.
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, view1);
			re=(RelativeLayout) findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			
			spinner=(ProgressBar)findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
			
		}

		@Override
		protected String doInBackground(String... params) {
			
        try {
        	HttpParams connectionparam = new BasicHttpParams();
            // Both the connect and the read timeouts are 120 seconds, so a silent server fails
            // after two minutes with status 4.
            int timeoutConnection = 120 * 1000; 
            HttpConnectionParams.setConnectionTimeout(connectionparam, timeoutConnection);

            int timeoutSocket = 120 * 1000;
            HttpConnectionParams.setSoTimeout(connectionparam, timeoutSocket);
			
			HttpClient httpClient = new DefaultHttpClient(connectionparam);
			String url=NregaLoginPageReg.testingServerUrl;
			
			HttpPost post = new HttpPost(url+"/offAuth.svc/Regnew");
		
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
		 	timeStamp = sdf.format(new Date());
			// pwd is the SHA-384 hex of password plus salt; the same salt goes in plain form as
			// "saltvalue".
			nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
			nameValuePairs.add(new BasicNameValuePair("imeino",IMEINumber));
			nameValuePairs.add(new BasicNameValuePair("role",role_code));
			nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
			
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));	
			
			HttpResponse response = httpClient.execute(post);			
			
			// Lines are joined without separators, so line breaks in the reply are dropped before
			// XML parsing.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
			StringBuilder builder = new StringBuilder();
			try {
	         for (String line = null; (line = reader.readLine()) != null;) 
	         {
	             builder.append(line);
	         }
			} finally {
				reader.close();
			}
	         
	         getResponseString = builder.toString();
	         
	       
	         
			
				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				// Entity references are left unexpanded while parsing the server reply.
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db=dbf.newDocumentBuilder();
				dbf.setValidating(true);
				
				Document xmlDoc=db.parse(new InputSource(new StringReader(getResponseString)));
				 xmlDoc.getDocumentElement().normalize();
				
				
				NodeList errorList = xmlDoc.getElementsByTagName("NREGA"); // NREGA NodeList
				
				// Each NREGA element overwrites the value, so the last one wins. A response
				// element without a "response" child makes line null and throws into the outer
				// catch.
				for (int i=0;i<errorList.getLength();i++)
				{
					regCheckValidationServer=1;
					Element eElement = (Element) errorList.item(i);
					NodeList value = eElement.getElementsByTagName("response");
			        Element line = (Element) value.item(0);
			        EncryptRegValue = line.getAttribute("value");
					DecryptRegValue= mps.decrypt(EncryptRegValue);
				}
				
				
				NodeList authenticationList = xmlDoc.getElementsByTagName("Authentication_xml"); // Auth NodeList
				
				for (int i=0;i<authenticationList.getLength();i++)
				{
					regCheckValidationServer=2;
					Element eElement = (Element) authenticationList.item(i);
					NodeList value = eElement.getElementsByTagName("response");
			        Element line = (Element) value.item(0);
			        EncryptRegValue = line.getAttribute("value");
					DecryptRegValue= mps.decrypt(EncryptRegValue);
				}
				
				NodeList errors = xmlDoc.getElementsByTagName("Errors"); // Error NodeList
				
				// Unlike the other two loops, the Errors value is not decrypted, so
				// callNextActivity shows it still encrypted.
				for (int i=0;i<errors.getLength();i++)
				{
					regCheckValidationServer=3;
					Element eElement = (Element) errors.item(i);
					NodeList value = eElement.getElementsByTagName("response");
			        Element line = (Element) value.item(0);
			        EncryptRegValue = line.getAttribute("value");
				}
				
				
				// Only a status of 1 leads to parsing of the decrypted payload; statuses 2 and 3
				// skip straight to returning.
				if (regCheckValidationServer==1)
				{
					
					DocumentBuilderFactory dbf1=DocumentBuilderFactory.newInstance();
					dbf1.setExpandEntityReferences(false);

					DocumentBuilder db1=dbf1.newDocumentBuilder();
					dbf1.setValidating(true);
					
					Document xmlDoc1=db1.parse(new InputSource(new StringReader(DecryptRegValue)));
					 xmlDoc1.getDocumentElement().normalize();
				

					// Each JCN element becomes one RegistrationMaster with head of household,
					// registration number, village code and family id.
					NodeList jcnList = xmlDoc1.getElementsByTagName("JCN"); // JCN NodeList
					workerDetailCount=jcnList.getLength();
				 
				 for (int j=0;j<workerDetailCount;j++)    
				 {
					 try {
						 RegMobj = new RegistrationMaster();
						 Element jcnElement = (Element) jcnList.item(j);
						 
						 Element HeadOfHouseholdElement = (Element) jcnElement.getElementsByTagName("Head_of_household").item(0);
						 int HeadOfHouseholdLength=HeadOfHouseholdElement.getChildNodes().getLength();
						 
						 // An element with no child nodes gives the empty string; the text of the
						 // first child is trimmed.
						 if(HeadOfHouseholdLength>0){
							 String HeadOfHousehold = HeadOfHouseholdElement.getChildNodes().item(0).getNodeValue().trim();
							 RegMobj.setRHeadOfHouse(HeadOfHousehold);
						 }
						 else
						 {
							 String HeadOfHousehold ="";
							 RegMobj.setRHeadOfHouse(HeadOfHousehold);
						 }
						 
						 // If a JCN lacks one of the four child elements, item(0) is null and the
						 // next call throws. The inner catch skips only that record and sets the
						 // error code text.
						 Element RegNoElement = (Element) jcnElement.getElementsByTagName("Reg_no").item(0);
						 
						 int RegNoEleLength=RegNoElement.getChildNodes().getLength();
						 
						 if (RegNoEleLength>0){
							 String RegNo = RegNoElement.getChildNodes().item(0).getNodeValue().trim();
							 RegMobj.setRReg_no(RegNo);
						 }
						 else{
							 String RegNo="";
							 RegMobj.setRReg_no(RegNo);
						 }
						 
						 Element VillageCdeElement = (Element) jcnElement.getElementsByTagName("Village_Code").item(0);
						 
						 int VillageCdeLength=VillageCdeElement.getChildNodes().getLength();
						 
						 if(VillageCdeLength>0){
							 String VillageCde = VillageCdeElement.getChildNodes().item(0).getNodeValue().trim();
							 RegMobj.setRVillage_code(VillageCde);
						 }
						 else
						 {
							 String VillageCde = ""; 
							 RegMobj.setRVillage_code(VillageCde);
						 }

						 Element Family_IdElement = (Element) jcnElement.getElementsByTagName("Family_Id").item(0);
						 
						 int Family_IdLength=Family_IdElement.getChildNodes().getLength();
						 
						 if(Family_IdLength>0){
							 String fam_id = Family_IdElement.getChildNodes().item(0).getNodeValue().trim();
							 RegMobj.setFamId(fam_id);
						 }
						 else
						 {
							 String fam_id = ""; 
							 RegMobj.setFamId(fam_id);
						 }
				
						 RegistrationmasterList.add(RegMobj);
						
					 } catch (Exception e) {
						 EncryptRegValue="Error Code : C_M17003";
					 }
				  }
				  // Inserted after the loop even when the list is empty, e.g. when every record
				  // failed.
				  dbController.insertRegistrationMasterData(RegistrationmasterList);		
				}
		} 
        catch (Exception e) {
        	e.printStackTrace();	
        	regCheckValidationServer=4;
        	EncryptRegValue=e.toString();
        	
        		nregaErrorLogObj=new NregaErrorLog();
    			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
    			nregaErrorLogObj.setM_ModuleName("DownloadWorkerDetail");
    			nregaErrorLogObj.setM_MethodName("doInBackground() method");
    			nregaErrorLogObj.setM_Message("Registration Exception="+e.toString());
    			NregaErrorList.add(nregaErrorLogObj);
        	
		}
        // The result is unused; all outcomes travel through the activity fields.
        return null;
	}
		@Override
		protected void onPostExecute(String str) {

			// Starting the applicant task here guarantees it runs only after the registration task
			// has finished; its onPostExecute then renders both results.
			new ApplicantAccessTask().execute("PARAMS");
		  
		  if (regCheckValidationServer==1)
		  {
		  }
		  else if (regCheckValidationServer==2)
		  {
		  }
		  else if (regCheckValidationServer==2)
		  {
		  }
		  else 
		  {
		  }
		  
		
      }
	}
	
	/**
	 * Second step of the chain: fetches applicant records from the Appnew endpoint and stores
	 * them.
	 */
	private class ApplicantAccessTask extends AsyncTask<String, Void, String> {
		
		String getResponseString=null;
		ArrayList<ApplicantMaster> ApplicantmasterList = new ArrayList<ApplicantMaster>();
		
		@Override
		protected void onPreExecute() {
			
			LinearLayout view1=(LinearLayout)findViewById(R.id.mbSplashid);
			
			// Inflates the progress layout again into the same container.
			getLayoutInflater().inflate(R.layout.downloadingprogressbar, view1);
			re=(RelativeLayout)findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);
			
			spinner=(ProgressBar)findViewById(R.id.progressBar1);
			spinner.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
			
		
		}

		@Override
		protected String doInBackground(String... params) {
			
			BufferedReader reader;
			StringBuilder builder;
			
	       try {
               // No timeouts are set here, unlike the registration request, so the client's
               // default parameters apply.
               HttpClient httpClient = new DefaultHttpClient();
				    String url = NregaLoginPageReg.testingServerUrl;
					HttpPost post = new HttpPost(url + "/offAuth.svc/Appnew");
					GlobalClass g=(GlobalClass)getApplicationContext();
		    	    GlobalPassword = g.getPassword_db();
		    	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			 	    timeStamp = sdf.format(new Date());
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
					nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
					nameValuePairs.add(new BasicNameValuePair("imeino",IMEINumber));
					nameValuePairs.add(new BasicNameValuePair("role",role_code));
					nameValuePairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
				
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));	
					HttpResponse response = httpClient.execute(post);
					
					// reader and builder are set only in this try. Its catch returns early, so the
					// reading code below always has both.
					reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
					builder = new StringBuilder();
	       }
	       catch (Exception e) {
	        	e.printStackTrace();
	        	// A request failure sets status 4, records the exception text, logs an entry and
	        	// ends the task before any reading.
	        	applicantCheckValidationServer=4;
	        	EncryptApplicantValue=e.toString();
	        	
	        		nregaErrorLogObj=new NregaErrorLog();
	    			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
	    			nregaErrorLogObj.setM_ModuleName("DownloadWorkerDetail");
	    			nregaErrorLogObj.setM_MethodName("doInBackground() method");
	    			nregaErrorLogObj.setM_Message("ApplicantData Exception="+e.toString());
	    			NregaErrorList.add(nregaErrorLogObj);
	    			return null;
	       }
	       
	       try {
			         for (String line = null; (line = reader.readLine()) != null;) 
			         { 
			             builder.append(line); 
			             
			         }
			         
			         getResponseString = builder.toString();
			         
			         	
						DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
						dbf.setExpandEntityReferences(false);

						DocumentBuilder db=dbf.newDocumentBuilder();
						dbf.setValidating(true);
						
						Document xmlDoc=db.parse(new InputSource(new StringReader(getResponseString)));
						 xmlDoc.getDocumentElement().normalize();
						
						
						NodeList errorList = xmlDoc.getElementsByTagName("NREGA"); // NREGA NodeList
						
						// The status is set by tag in the same order as in the registration task,
						// so the last matching tag decides the outcome.
						for (int i=0;i<errorList.getLength();i++)
						{
							applicantCheckValidationServer=1;
							Element eElement = (Element) errorList.item(i);
							NodeList value = eElement.getElementsByTagName("response");
					        Element line = (Element) value.item(0);
					        EncryptApplicantValue = line.getAttribute("value");
					        DecryptApplicantValue= mps.decrypt(EncryptApplicantValue);
						}
						
						NodeList authenticationList = xmlDoc.getElementsByTagName("Authentication_xml"); // Auth NodeList
						
						for (int i=0;i<authenticationList.getLength();i++)
						{
							applicantCheckValidationServer=2;
							Element eElement = (Element) authenticationList.item(i);
							NodeList value = eElement.getElementsByTagName("response");
					        Element line = (Element) value.item(0);
					        EncryptApplicantValue = line.getAttribute("value");
					        DecryptApplicantValue= mps.decrypt(EncryptApplicantValue);
						}
						
						NodeList errors = xmlDoc.getElementsByTagName("Errors"); // Error NodeList
						
						for (int i=0;i<errors.getLength();i++)
						{
							// As for registration, the Errors value is shown without decryption.
							applicantCheckValidationServer=3;
							Element eElement = (Element) errors.item(i);
							NodeList value = eElement.getElementsByTagName("response");
					        Element line = (Element) value.item(0);
					        EncryptApplicantValue = line.getAttribute("value");
						}
						
						// Only status 1 parses the decrypted applicant XML; if no known tag
						// appeared, the status stays 0 and nothing is stored.
						if (applicantCheckValidationServer==1)
						{
						DocumentBuilderFactory dbf1=DocumentBuilderFactory.newInstance();
						dbf1.setExpandEntityReferences(false);

						DocumentBuilder db1=dbf1.newDocumentBuilder();
						dbf1.setValidating(true);
						
						Document xmlDoc1=db1.parse(new InputSource(new StringReader(DecryptApplicantValue)));
						 xmlDoc1.getDocumentElement().normalize();
					
					   
					// Each APP element becomes one ApplicantMaster with name, age, disabled flag,
					// registration number and applicant number.
					NodeList jcnList = xmlDoc1.getElementsByTagName("APP"); // APP NodeList
					 applicantDataCount=jcnList.getLength();
					for (int j=0;j<applicantDataCount;j++)
					{
						try {
						ApplicantMobj = new ApplicantMaster();
							
						Element APPElement = (Element) jcnList.item(j);
				    	
					    Element APPNameElement = (Element) APPElement.getElementsByTagName("Applicant_Name").item(0);
					 	int APPNameLength=APPNameElement.getChildNodes().getLength();
						
					 	String applicant_name;
						 if(APPNameLength>0)
						 {
						   applicant_name = APPNameElement.getChildNodes().item(0).getNodeValue().trim();
						   ApplicantMobj.setAApplicant_name(applicant_name);
						 }
						 else
						 {
						 
					       applicant_name = "";
					       ApplicantMobj.setAApplicant_name(applicant_name);
					     }        
				    
				        Element APPAgeElement = (Element) APPElement.getElementsByTagName("Age").item(0);
					 	int APPAgeElementLength=APPAgeElement.getChildNodes().getLength();
						
					 	int age;
						 if(APPAgeElementLength>0)
						 {
						   String appage = APPAgeElement.getChildNodes().item(0).getNodeValue().trim();
						      // A non-numeric age throws NumberFormatException, and the inner
						      // catch skips that applicant with code C_M17004. An empty Age
						      // element gives 0.
						      age = Integer.parseInt(appage);
						   ApplicantMobj.setAAge(age);
						   
						 }
						 else
						 {
						 
					       age= 0;
					       ApplicantMobj.setAAge(age);
					     }    
				
				        Element disableElement = (Element) APPElement.getElementsByTagName("disabled").item(0);
					 	int disableLength=disableElement.getChildNodes().getLength();
						
					 	String disabled;
						 if(disableLength>0)
						 {
						   disabled = disableElement.getChildNodes().item(0).getNodeValue().trim();
						   ApplicantMobj.setADisabled(disabled);
						 }
						 else
						 {
						 
					       disabled = "";
					       ApplicantMobj.setADisabled(disabled);
					     }    

				        Element RegNoElement = (Element) APPElement.getElementsByTagName("Reg_no").item(0);
					 	int RegNoLength=RegNoElement.getChildNodes().getLength();
						
					 	String reg_no;
						 if(RegNoLength>0)
						 {
						   reg_no = RegNoElement.getChildNodes().item(0).getNodeValue().trim();
						   ApplicantMobj.setAReg_no(reg_no);
						 }
						 else
						 {
						 
					       reg_no = "";
					       ApplicantMobj.setAReg_no(reg_no);
					     }    

				        Element AppNoElement = (Element) APPElement.getElementsByTagName("Applicant_no").item(0);
					 	int AppNoLength=AppNoElement.getChildNodes().getLength();
						
					 	String applicant_no;
						 if(AppNoLength>0)
						 {
						     applicant_no = AppNoElement.getChildNodes().item(0).getNodeValue().trim();
						     ApplicantMobj.setAApplicant_no(applicant_no);
						 }
						 else
						 {
						 
					       applicant_no = "";
						   ApplicantMobj.setAApplicant_no(applicant_no);
					     }
						 
					     // Only fully parsed applicants reach the list; applicantDataCount still
					     // counts every APP element.
					     ApplicantmasterList.add(ApplicantMobj);
						
						} catch (Exception e) {
							e.toString();
							EncryptApplicantValue="Error Code : C_M17004";	  
						}
						
					}
					
					// The whole list is inserted in one call after the loop.
					dbController.insertApplicantMasterData(ApplicantmasterList);		
						}
			     } 
	   			catch (Exception e) {
	   				// reading or parsing failed: report the error
	   				applicantCheckValidationServer=4;
	   				// A read or parse failure sets status 4 and the exception text, but unlike the
	   				// request failure it adds no error log entry.
	   				EncryptApplicantValue=e.toString();
	   		}
	   			finally {
	   				// Always runs; close errors are ignored so they cannot replace the status set
	   				// above.
	   				try { reader.close(); } catch (Exception e) { }
	   		}
	   return null;
		}

	
        @Override
        protected void onPostExecute(String str) {
        	
        	// Counts rows in the NregaErrorLogMaster table, and ErrorLogXmlFormat is constructed
        	// only when at least one row exists.
        	int count=dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");
        	
        	if (count!=0)
			{
				ErrorLogXmlFormat error=new ErrorLogXmlFormat(DownloadWorkerDetail.this);
			}
        	
        	 if (applicantCheckValidationServer==1)
        	  {
        		
        	  }
        	  else if (applicantCheckValidationServer==2)
        	  {
        		  
        	  }
        	  else if (applicantCheckValidationServer==3)
        	  {
        		
        	  }
        	  else 
        	  {
        		
        	    }
        	 
        	// Runs on the UI thread after both downloads, turning the two status codes into the
        	// visible texts.
        	callNextActivity();
        	 
        	
        }	
	}

}
