/*
 * Downloads the village list for the logged-in user from a remote service, saves it in the local
 * database and shows the outcome on screen. onCreate sets up the views and looks up display labels
 * from the database, then reads the user's credentials from the application object and shared
 * preferences. When isNetworkAvailable reports a connection, it starts VillageAccessTask;
 * otherwise it shows a dialog. The task posts the credentials and parses the XML reply into
 * village records, and it records a status code in villageCheckValidationServer. callNextActivity
 * then reads that code, villageDataCount and EncryptVillValue to choose the text it shows.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.VillageMaster;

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
public class DownloadVillages extends Activity{
	private LinearLayout linearLayoutTextShow;
	private TextView downloadoutput_screenTextView;
	private Button home_btnClick, back_btnClick, exit_btnClick;
	/**
	 * EncryptVillValue is reused for three things: the encrypted payload from an NREGA reply, the
	 * server's message from an Authentication_xml or Errors reply, or the exception text after a
	 * failure. callNextActivity shows it for every status except 1.
	 */
	private String DecryptVillValue,EncryptVillValue,role_code,GlobalBase_url;
	private DBController dbController;
	private String GlobalK_value_Pair, GlobalPassword, GlobalUname;
	private Crypto mps;
	private TextView tv_homePage, tv_nrega, tv_versionName;
	private DownloadWorkDemandPart downloadPart;
	/**
	 * Status of the last download: 1 for an NREGA reply, 2 for Authentication_xml, 3 for Errors
	 * and 4 for an exception. It stays 0 if the reply contains none of these tags. The tag checks
	 * run in that order, so the last matching tag wins; a reply with both NREGA and Errors ends at
	 * 3.
	 */
	private int villageCheckValidationServer;
	private GlobalMethods globalMethodAccessObject;
	/**
	 * Limit on the length of a single response line. A longer line throws, and the catch block in
	 * doInBackground turns that into status 4.
	 */
	private final int MAX_STR_LEN = 500000;
	private ProgressBar spinner;
	private String IMEINumber;
	/**
	 * Maps label keys to display text. fun_accessLabelFromDB replaces this map, and a key that is
	 * not in it gives null.
	 */
	private HashMap<String, String> dbLabelData = new HashMap<String, String>();
	private RelativeLayout re;
	private Crypto user_encrypt;
	private NregaErrorLog nregaErrorLogObj;
	private ArrayList<NregaErrorLog> NregaErrorList= new ArrayList<NregaErrorLog>();
	private String ErrorCurrentdate;
	/**
	 * First holds the number of Vill elements, then the number of records that were actually
	 * parsed.
	 */
	private int villageDataCount=0;
	private VillageMaster VillageMobj;
	private String timeStamp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.downloadoutputscreen);
		
		// Used only to encrypt the label key names before they are looked up in the database.
		user_encrypt=new Crypto("10101");
		
		downloadPart = new DownloadWorkDemandPart();
		
		dbController=new DBController(DownloadVillages.this);
		
		// The views must be found before fun_AsignLabelsXmlComp sets their text, and the labels
		// must be loaded before they are assigned. Any exception is swallowed, so onCreate carries
		// on.
		try
		{
			fun_getViewById();
			fun_accessLabelFromDB();
			fun_AsignLabelsXmlComp();
		}
		catch (Exception ex) 
		{
			ex.toString();
		}
		
		globalMethodAccessObject = new GlobalMethods(DownloadVillages.this);
		tv_versionName.setText("Version Number : "+globalMethodAccessObject.getApplicationVersionName());
		
		try
		{
			//error Log Report
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
			// Formatted once, when the screen is created, and used as the date on any error log
			// entry made by the task.
			ErrorCurrentdate=  formatter.format(new Date());
			
			GlobalClass globalAccessObject = (GlobalClass) getApplicationContext();
			GlobalUname = globalAccessObject.getUname();
			GlobalPassword = globalAccessObject.getPassword_db();
			GlobalK_value_Pair = globalAccessObject.getK_valuePair();
			SharedPreferences pref = getSharedPreferences("data",Context.MODE_PRIVATE);
			GlobalBase_url = pref.getString("url", null);
			// mps decrypts the NREGA payload in doInBackground. It is built here, before the task
			// is started further down.
			mps = new Crypto(GlobalK_value_Pair);
			
			// Index 0 is the IMEI and index 1 is the role code. If the list is null or empty, both
			// stay null and are sent that way.
			ArrayList<String> paramValue = globalMethodAccessObject.getEncrypDetailForHttpRequest(false,GlobalUname);
			if(paramValue != null && paramValue.size()>0)
			{
				IMEINumber = paramValue.get(0);
				Log.d("IMEI nO ", IMEINumber);
				role_code = paramValue.get(1);
				Log.d("Role Code ", role_code);
			}
		}
		catch (Exception ex) 
		{
			ex.toString();
		}
		
		// The task starts only after the credentials above have been loaded, because
		// doInBackground reads those fields.
		if (!globalMethodAccessObject.isNetworkAvailable())
		{
			globalMethodAccessObject.createDialogBox(downloadPart);
		}
		else
		{
			new VillageAccessTask().execute("PARAMS");
		}	
		// Returns to DownloadWorkDemandPart and finishes this screen, so it is not left on the
		// back stack.
		back_btnClick.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(DownloadVillages.this,DownloadWorkDemandPart.class);
				startActivity(i);
				finish();
			}
		});
		home_btnClick.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(DownloadVillages.this,NregaHomePage.class);
				startActivity(i);
				finish();
			}
		});

		exit_btnClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();
			}
		});
	}

	/**************************** Access UI Id *****************************************/
	private void fun_getViewById() 
	{
		linearLayoutTextShow = (LinearLayout)findViewById(R.id.ShowDownloadText);
		downloadoutput_screenTextView=(TextView)findViewById(R.id.DownloadOutputScreenTextViewId);
		exit_btnClick = (Button)findViewById(R.id.logoutid);
		back_btnClick = (Button)findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button)findViewById(R.id.HOME_WORK_DEMAND);
		tv_homePage = (TextView)findViewById(R.id.outputid);
		tv_nrega = (TextView)findViewById(R.id.MgnregaTextid);
		tv_versionName = (TextView)findViewById(R.id.tv_downallversionNumber);
	}
	/**************************** Assign Labels Xml Wise *****************************************/
	private void fun_AsignLabelsXmlComp() 
	{
		// Any key missing from dbLabelData sets null text on these views.
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));

		tv_homePage = (TextView)findViewById(R.id.outputid);
		tv_nrega = (TextView)findViewById(R.id.MgnregaTextid);
		
	}
	
	/********************************Access All Label and Store in Array List****************************************/
	private void fun_accessLabelFromDB() 
	{
		// Builds a quoted, comma-separated list of the ten encrypted label keys, in the form
		// 'k1','k2',…,'k10', which is passed to getLabels.
		String labelTitles1 = "'"+user_encrypt.encrypt("mgnrega") + "'"+ ","
				+ "'" + user_encrypt.encrypt("output") + "'" + "," + "'"
				+ user_encrypt.encrypt("back")
				+ "','"+user_encrypt.encrypt("villagedatadowncompletely")
				+"','"+user_encrypt.encrypt("yes")
				+"','"+user_encrypt.encrypt("checkyourinternetconnection")
				+"','"+user_encrypt.encrypt("connectivityproblem")
				+"','"+user_encrypt.encrypt("villdatanotaval4entry")
				+"','"+user_encrypt.encrypt("authfailurevillage")
				+"','"+user_encrypt.encrypt("connectionerrorvillage")+"'";
		
		dbLabelData =dbController.getLabels(labelTitles1);
	}
	
	/**
	 * The back key does nothing here. Users leave the screen with the on-screen back, home or exit
	 * buttons.
	 */
	@Override
	public void onBackPressed() {
		// Back key is ignored on this screen
	}
	
	private class VillageAccessTask extends AsyncTask<String,Void,String>
	{
		/**
		 * Each task instance collects its own list. It is inserted into the database in one call
		 * after all elements are parsed.
		 */
		private ArrayList<VillageMaster> VillagemasterList=new ArrayList<VillageMaster>();
		//'Before execute the task show progress bar up to completing the task.....................
		protected void onPreExecute() 
		{
			// Inflates the progress layout and sets re and spinner. callNextActivity later hides
			// re, so it depends on this method having run first.
			LinearLayout layout = (LinearLayout)findViewById(R.id.mbSplashid);
			LayoutInflater inflater = getLayoutInflater();
			View progressBar = inflater.inflate(R.layout.downloadingprogressbar  ,  layout);
			
			re =  (RelativeLayout)findViewById(R.id.loadingLayout);
			re.setVisibility(View.VISIBLE);  
	        spinner = (ProgressBar)findViewById(R.id.progressBar1);
	        spinner.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
	     
		}
		//'Data Fetch From Web Server and process in background .....................
		@Override
		protected String doInBackground(String... urls)
		{
			try
			{
				// 120000 ms, which is two minutes, used for both the connection timeout and the
				// socket read timeout.
				int timeOut = 120000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,timeOut);
				HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				String url = NregaLoginPageReg.testingServerUrl + "/offAuth.svc/Villnew";
				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new  BasicNameValuePair("Uname",GlobalUname));
				timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
				// The password and the salt are joined and then hashed with SHA-384. The same salt
				// is also sent on its own as saltvalue.
				nameValuePairs.add(new  BasicNameValuePair("pwd",getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
				nameValuePairs.add(new  BasicNameValuePair("imeino",IMEINumber));
				nameValuePairs.add(new  BasicNameValuePair("role",role_code));
				nameValuePairs.add(new  BasicNameValuePair("saltvalue",NregaLoginPageReg.str_random));
				
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				HttpResponse response = httpClient.execute(httpPost);
				// Lines are appended without separators, so the whole reply is joined into one
				// string before parsing.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
			    StringBuilder sb = new StringBuilder();

			    String line = null;
			    try {
			    while ((line = reader.readLine()) != null) 
			    {
			    	if(line.length() > MAX_STR_LEN)
					{
						throw new Exception("Input String too long");
					}
			        sb.append(line);
			    }
			    } finally {
			    	reader.close();
			    	httpClient.getConnectionManager().shutdown();
			    }
			    String XMLResult = sb.toString();
			    
			    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Turns off entity-reference expansion for this parser.
                factory.setExpandEntityReferences(false);
				DocumentBuilder db = factory.newDocumentBuilder();
				factory.setValidating(true);
				Document doc1 = db.parse(new InputSource(new StringReader(XMLResult)));
				doc1.getDocumentElement().normalize();
				
				// Each of the three loops looks for its own tag and reads the value attribute of
				// the first response child. Only the NREGA branch decrypts that value.
				NodeList nodeList5 = doc1.getElementsByTagName("NREGA");
				for (int temp5 = 0; temp5 < nodeList5.getLength(); temp5++) 
				{
					villageCheckValidationServer=1;
					Element element = (Element) nodeList5.item(temp5);
					NodeList article_nameList = element.getElementsByTagName("response");
					Element element2 = (Element) article_nameList.item(0);
					Log.d("first attribute", element2.getAttribute("name"));
					EncryptVillValue = element2.getAttribute("value");
					DecryptVillValue=mps.decrypt(EncryptVillValue);
					Log.d("second attribute", EncryptVillValue);
				}
				NodeList nodeList=doc1.getElementsByTagName("Authentication_xml");
				for (int temp5 = 0; temp5 < nodeList.getLength(); temp5++) 
				{
					villageCheckValidationServer=2;
					Element element = (Element) nodeList.item(temp5);
					NodeList article_nameList = element.getElementsByTagName("response");
					Element element2 = (Element) article_nameList.item(0);
					Log.d("first attribute", element2.getAttribute("name"));
					EncryptVillValue = element2.getAttribute("value");
					Log.d("second attribute", EncryptVillValue);
				}
				NodeList nodeList1=doc1.getElementsByTagName("Errors");
				for (int temp5 = 0; temp5 < nodeList1.getLength(); temp5++) 
				{
					villageCheckValidationServer=3;
					Element element = (Element) nodeList1.item(temp5);
					NodeList article_nameList = element.getElementsByTagName("response");
					Element element2 = (Element) article_nameList.item(0);
					Log.d("first attribute", element2.getAttribute("name"));
					EncryptVillValue = element2.getAttribute("value");
					Log.d("second attribute", EncryptVillValue);
				}
				
				// Any reply other than NREGA stops here. EncryptVillValue is left holding the
				// server message that will be displayed.
				if(villageCheckValidationServer!=1)
				{
					return null;
				}
			   /**********************************Start XML Parsing Area****** Vill ****************************************/ 
				DocumentBuilderFactory factory1 = DocumentBuilderFactory.newInstance();
                factory1.setExpandEntityReferences(false);
				DocumentBuilder db1 = factory1.newDocumentBuilder();
				factory1.setValidating(true);
				// The decrypted payload is parsed as a second XML document, in which each Vill
				// element carries village_code and village_name.
				Document doc11 = db1.parse(new InputSource(new StringReader(DecryptVillValue)));
				doc11.getDocumentElement().normalize();
				
				NodeList nodeList1vill = doc11.getElementsByTagName("Vill");
				villageDataCount=nodeList1vill.getLength();
				
				for (int temp51 = 0; temp51 < villageDataCount; temp51++) 
				{
					try
					{
						VillageMobj=new VillageMaster();
						Element eElement5vill = (Element) nodeList1vill.item(temp51);
						Element stateCode = (Element)eElement5vill.getElementsByTagName("village_code").item(0);
						// An empty element is stored as an empty string. A missing element makes
						// item(0) null, so the inner catch skips that village and overwrites
						// EncryptVillValue. The status stays 1, though, so the success message is
						// still shown.
						if(stateCode.getChildNodes().getLength()>0)
						{
							String stateCodedb=stateCode.getChildNodes().item(0).getNodeValue().trim();
							Log.d("stateCode", stateCodedb);
							VillageMobj.setVvillageCode(stateCodedb);
						}
						else{
							VillageMobj.setVvillageCode("");
						}
						Element stateName = (Element)eElement5vill.getElementsByTagName("village_name").item(0);
						if(stateName.getChildNodes().getLength()>0)
						{
							String stateNamedb=stateName.getChildNodes().item(0).getNodeValue().trim();
							Log.d("stateName", stateNamedb);
							VillageMobj.setVvillageName(stateNamedb);
						}
						else
						{
							VillageMobj.setVvillageName("");
						}
						VillagemasterList.add(VillageMobj);
					}
					catch(Exception e)
					{
						e.toString();
						EncryptVillValue = "Error Code : C_M15003";
					}
				}
				
				// Recounted from the parsed list. For example, ten Vill elements with two broken
				// ones give a count of 8.
				villageDataCount=VillagemasterList.size();
				dbController.insertVillageMasterData(VillagemasterList);
			}
			/* Record any failure and keep it for the error log */
            catch (Exception e) 
			{
            	// A failure in the request, either parse, the decryption or the database insert
            	// gives status 4. The exception text becomes the displayed message, and an entry
            	// is added to NregaErrorList.
            	e.printStackTrace();
            	villageCheckValidationServer=4;
            	EncryptVillValue=e.toString();
            	//error Log Report
    			nregaErrorLogObj = new NregaErrorLog();
    			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
    			nregaErrorLogObj.setM_ModuleName("DownloadVillages");
    			nregaErrorLogObj.setM_MethodName("doInBackground() method");
    			nregaErrorLogObj.setM_Message("VillageAccessTask="+e.toString());
    			NregaErrorList.add(nregaErrorLogObj);
			}
			// The result is always null. The outcome is passed to onPostExecute through the
			// activity fields instead.
			return null;
		}
		
		protected void onPostExecute(String data)
		{
			String mysqlInsert="SELECT count(*) FROM NregaErrorLogMaster";
    		// If NregaErrorLogMaster has any rows, an ErrorLogXmlFormat is built for this activity
    		// before the result is shown.
    		int errorLogCount=dbController.getDataCountFromTable(mysqlInsert);
    		Log.d("count of Error log ", ""+errorLogCount);
    		if(errorLogCount!=0)
    		{
    			ErrorLogXmlFormat errorFormat=new ErrorLogXmlFormat(DownloadVillages.this);
    		}
			// Both branches call callNextActivity, so the result screen appears for every status.
			if(villageCheckValidationServer == 1 || villageCheckValidationServer == 2)
			{
				callNextActivity();
			}

			else
			{	
				callNextActivity();
			}
		}
		
	}
	
	/********************* Show the download result ******************************/
	public void callNextActivity()
	{
		// Hides the progress overlay that onPreExecute showed and shows the result area.
		re.setVisibility(View.INVISIBLE);
		linearLayoutTextShow.setVisibility(View.VISIBLE);
		
		if(villageCheckValidationServer==1)
		{
			// Shows the completion label followed by the count, for example "Data Count = 8".
			downloadoutput_screenTextView.setText("\n"+dbLabelData.get("villagedatadowncompletely")+"\nData Count = "+String.valueOf(villageDataCount));	
		}
		else if(villageCheckValidationServer==2)
		{
			// For statuses 2, 3 and 4, and for 0, the text of EncryptVillValue is shown as it is.
			downloadoutput_screenTextView.setText(""+EncryptVillValue);
		}
		else if(villageCheckValidationServer==3)
		{
			downloadoutput_screenTextView.setText(""+EncryptVillValue);
		}
		else
		{
			downloadoutput_screenTextView.setText(""+EncryptVillValue);
		}
	}
	
	/***********************SHA ENCRYPTION**************************************************/
	private String getEncryptedPasword(String password) 
	{
		// The variable holds the SHA-384 hex string from generateSHA384Hash.
		String md5 = null;
		md5=generateSHA384Hash(password);
		return md5;
	}

	public String generateSHA384Hash(String password) {
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-384");
			// getBytes uses the platform default charset, so the hash depends on how the password
			// is encoded.
			md.update(password.getBytes());
			byte byteData[] = md.digest();
			// Signum 1 keeps the 48-byte digest non-negative. toString(16) drops leading zeros, so
			// a digest whose first byte is 0x0a gives 95 hex digits and gets one '0' added in
			// front.
			BigInteger number = new BigInteger(1, byteData);
			String hashtext = number.toString(16);
			// Zero pad the hash to 96 hex digits (SHA-384).
			while (hashtext.length() < 96) {
				hashtext = "0" + hashtext;
			}
			return hashtext;
		}
		catch (NoSuchAlgorithmException e) 
		{
			// Shows a toast and then rethrows as a RuntimeException, so the caller never receives
			// a null hash.
			Toast.makeText(getApplicationContext(), R.string.codeGenFail,Toast.LENGTH_SHORT).show();
			throw new RuntimeException(e);
		}
	}
	
}
