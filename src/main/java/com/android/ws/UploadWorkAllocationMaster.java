/*
 * Uploads locally stored work allocation records to a server from a full-screen activity. onCreate
 * loads localized labels, the user name, key pair and base URL, and the encrypted IMEI and role
 * code. When a network is available and the workAllocatioUploadMaster table has rows, it starts
 * SendBulkToServerTask. That task builds XML from the table and encrypts it on the UI thread in
 * onPreExecute, posts it with a salted SHA-384 password hash in doInBackground, and shows the
 * reply in onPostExecute. Errors are queued in NregaErrorList during the task and written to the
 * error log table only once it finishes.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("SimpleDateFormat")
public class UploadWorkAllocationMaster extends Activity {
	
	/**
	 * WorkAllocationoutput holds the last response value parsed in doInBackground and becomes the
	 * task result. encryXmlFile is set in onPreExecute and read in doInBackground, so AsyncTask
	 * ordering makes it available before the post; it stays null on a first run if createXml
	 * throws.
	 */
	private String IMEINumber,role_code,GlobalK_value_Pair,GlobalBase_url,
	timeStamp,GlobalUname,GlobalPassword,WorkAllocationoutput,ErrorCurrentdate, encryXmlFile;
	
	private Button back_btnClick,home_btnClick,exit_btnClick;
	private TextView showBulkData,tv_nrega,tv_homePage,tv_versionName;
	
	/**
	 * mps is keyed by the key-value pair from GlobalClass and encrypts the upload XML;
	 * user_encrypt only encrypts the label keys used for the database lookup.
	 */
	private Crypto mps,user_encrypt;
	/**
	 * Maps label keys to display text; fun_accessLabelFromDB replaces the whole map with the
	 * controller's result.
	 */
	private HashMap<String, String> dbLabelData=new HashMap<String, String>();
	private NregaErrorLog nregaErrorLogObj;
	private GlobalMethods globalMethodAccessObject;
	/**
	 * Filled by createXml and doInBackground, then handed to insertErrorLogMasterData in
	 * onPostExecute.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	private DBController dbController;
	private NregaUploadData updata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws when the
		// content view already exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.uploadworkallocationbulkdata);
		// Captured once, so every error entry queued by this screen carries the day the activity
		// was created, in MM/dd/yyyy form.
		ErrorCurrentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		
		/** initialize DBcontroller	 */
		dbController=new DBController(this);
		// Must exist before fun_accessLabelFromDB, which encrypts each label key with it.
		user_encrypt = new Crypto("10101");

		/** function call to view id objects from xml */
		try 
		{
			// Views are bound first, then the labels are loaded, then applied; an exception in any
			// call skips the calls after it in this block.
			fun_getViewById();
			fun_accessLabelFromDB();  
			fun_AsignLabelsXmlComp();
			
		}
		catch(Exception E)
		{
			E.toString();
		}
		
		/** Creating object of globalmethod for accessing common methods **/
		globalMethodAccessObject = new GlobalMethods(UploadWorkAllocationMaster.this);
		
		// globalMethodAccessObject is created just above because this line, the exit listener and
		// the network check below all use it.
		tv_versionName.setText("Version Number : "+globalMethodAccessObject.getApplicationVersionName());	
		
		/** function call to click on back button */
		back_btnClick.setOnClickListener(new OnClickListener()
		  {
		  @Override
		  public void onClick(View v) 
			  {
			  // Returns to the upload menu and finishes this activity so it is not left on the
			  // back stack.
			  Intent ib = new Intent(UploadWorkAllocationMaster.this,NregaUploadData.class);
			  startActivity(ib);
			  finish();
			  } 
		  });  
		
		/** function call to click on home button */
		 home_btnClick.setOnClickListener(new OnClickListener()
		  {
		  @Override
		  public void onClick(View v) 
			  {
			  Intent ib = new Intent(UploadWorkAllocationMaster.this,NregaHomePage.class);
			  startActivity(ib);
			  finish();
			  } 
		  });  

		 exit_btnClick.setOnClickListener(new OnClickListener()
		  {
		  @Override
		  public void onClick(View v) 
			  {
				  // Only shows the dialog; this activity is not finished here.
				  globalMethodAccessObject.showCustomDialog();
					
			  } 
		  });  
		 
		 /** Try to get all values from Global file **/
		 try
		 {
			 // The cast succeeds only when the application object is a GlobalClass; otherwise the
			 // catch below leaves all credential fields null.
			 GlobalClass globalData = (GlobalClass) getApplicationContext();
			 GlobalUname = globalData.getUname();
			 GlobalPassword = globalData.getPassword_db();
			 GlobalK_value_Pair = globalData.getK_valuePair();
			 
			 SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
			 // Yields null when no url was saved under the data preferences.
			 GlobalBase_url = sharedPreferences.getString("url", null);	
			 mps=new Crypto(GlobalK_value_Pair);
			 
				/** get encrypted IMEI no and role code */
				 ArrayList<String> getIMEI_and_RoleCode = globalMethodAccessObject.getEncrypDetailForHttpRequest(false,GlobalUname);
				 // Index 0 holds the encrypted IMEI and index 1 the role code; if the list is null
				 // or empty both fields stay null.
				 if(getIMEI_and_RoleCode != null && getIMEI_and_RoleCode.size()>0)
				 {
			      	/** get an encrypted IMEI no  */
					IMEINumber = getIMEI_and_RoleCode.get(0);
					role_code = getIMEI_and_RoleCode.get(1);
				    
				 }
		 }
			 catch(Exception E)
			 {
				 E.toString();
			 }
		
		/** Check internet connection; if it is available, send the data to the server */
		
			if (!globalMethodAccessObject.isNetworkAvailable())
			{
				// Offline, a dialog is shown and no upload task is started.
				globalMethodAccessObject.createDialogBox(updata);
			}
			else
			{
				/*************  Send pending error logs first, then upload the work allocation data ********/
				if(dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster") != 0)
				{
					new ErrorLogXmlFormat(UploadWorkAllocationMaster.this);
				}
				
				// With an empty upload table the localized no-record message is shown and no
				// network request is made.
				if(dbController.getDataCountFromTable("SELECT count(*) FROM workAllocatioUploadMaster") == 0)
				{
					showBulkData.setText(dbLabelData.get("thereisnorecordtoupload"));
				}
				else
				{	
					new SendBulkToServerTask().execute("PARAMS");
				}
			}	
	}
	

		/*************************************************************************
	    * @category getting all id from xml
	    **************************************************************************/
	private void fun_getViewById() 
	{
		// Runs after setContentView, since findViewById searches the inflated
		// uploadworkallocationbulkdata layout and would return null before it.
		showBulkData=(TextView) findViewById(R.id.bulkUploadWorkAllocationextViewid);
		exit_btnClick = (Button) findViewById(R.id.logoutid);
		back_btnClick =(Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick =(Button) findViewById(R.id.HOME_WORK_DEMAND);
		tv_versionName = (TextView) findViewById(R.id.tv_upwrkAllocVersionNumber);
		tv_homePage = (TextView) findViewById(R.id.outputid);
		tv_nrega = (TextView) findViewById(R.id.MgnregaTextid);
	}
	
	/*************************************************************************
		 * @category assigning all labels based on selected language
		 **************************************************************************/
	private void fun_AsignLabelsXmlComp() 
	{
		// Keys read here must be among those requested in fun_accessLabelFromDB for the text to be
		// found.
		tv_nrega.setText(dbLabelData.get("mgnrega"));
		tv_homePage.setText(dbLabelData.get("output"));
		back_btnClick.setText(dbLabelData.get("back"));
	} 

	/*************************************************************************
		 * @category accessing labels value from DB
		 **************************************************************************/
 	private void fun_accessLabelFromDB() 
 	{
		// Each key is encrypted with user_encrypt, wrapped in single quotes and joined by commas,
		// giving text of the form 'a','b',... that is passed whole to getLabels.
		String moduleQuery="'"+user_encrypt.encrypt("mgnrega")+
				"','"+user_encrypt.encrypt("output")+
				"','"+user_encrypt.encrypt("back")+
				"','"+user_encrypt.encrypt("thereisnorecordtoupload")+
				"','"+user_encrypt.encrypt("yes")+
				"','"+user_encrypt.encrypt("checkyourinternetconnection")+
				"','"+user_encrypt.encrypt("checkyourinternetconnection")+
				"','"+user_encrypt.encrypt("pleasewait")+
				"','"+user_encrypt.encrypt("loading")+"'";
		dbLabelData = dbController.getLabels(moduleQuery);
	}
 	
	@SuppressLint("SimpleDateFormat")
	public String createXml()  throws IllegalArgumentException,
  	IllegalStateException, IOException
	  	{
		
		// Builds one item element per row of the upload table, in the order the controller returns
		// them, inside a single root element, and returns the XML text; any serializer failure is
		// queued and rethrown as IOException.
		ArrayList<WorkAllocationMaster> getWorkAllocationUploadDetails = dbController.getWorkAllocationUploadMasterData();
	  	XmlSerializer serializer = Xml.newSerializer();
	  	StringWriter writer = new StringWriter();
	  	serializer.setOutput(writer);
	  	String nameSpace = null;
	  	try
	  	{
	  	SimpleDateFormat dt1 = new SimpleDateFormat("MM/dd/yyyy");
	  	SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
	  	// No encoding argument is given and the document is declared standalone; indentation is
	  	// enabled only for output that follows.
	  	serializer.startDocument(nameSpace, true);
	  	serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	  	serializer.startTag(nameSpace, "root");
	  	for (int i = 0; i < getWorkAllocationUploadDetails.size(); i ++) 
	  	{
	  		WorkAllocationMaster avc = getWorkAllocationUploadDetails.get(i);
	  		serializer.startTag(nameSpace, "item");
	  			
	  			serializer.startTag(nameSpace, "Reg_No");
		  		serializer.text(avc.getReg_no());
		  		serializer.endTag(nameSpace, "Reg_No");
		  		
		  		serializer.startTag(nameSpace, "Applicant_No");
		  		serializer.text(avc.getApplicant_no());
		  		serializer.endTag(nameSpace, "Applicant_No");
		  		
		  		/** Convert the dates from dd-MM-yyyy to MM/dd/yyyy  */
		  		Date str_DemandDate = new Date();
		  		Date str_DemandTo = new Date();
		  		try
		  		{
		  			str_DemandDate = dt.parse(avc.getDemand_date_from());
		  			str_DemandTo = dt.parse(avc.getDemand_date_to());
		  		}catch (java.text.ParseException e) {
		  			e.printStackTrace();
		  		}
		  		String strDemadFrom = dt1.format(str_DemandDate);
		  		String strDemanTo = dt1.format(str_DemandTo);
		  		/** End of the date Conversion Format */
		  		
		  		serializer.startTag(nameSpace, "Allocation_From");
		  		
		  		serializer.text(strDemadFrom);
		  		serializer.endTag(nameSpace, "Allocation_From");
		  		
		  		serializer.startTag(nameSpace, "Days_Allotted");
		  		// Days_Allotted is filled from the record's balance days value.
		  		serializer.text(avc.getBal_days());
		  		serializer.endTag(nameSpace, "Days_Allotted");
		  	
		  		serializer.startTag(nameSpace, "Wrk_SiteAbv_5km");
		  		serializer.text(avc.getWorkDistance());
		  		serializer.endTag(nameSpace, "Wrk_SiteAbv_5km");
		  		
		  		serializer.startTag(nameSpace, "Allocation_To");
		  		serializer.text(strDemanTo);
		  		serializer.endTag(nameSpace, "Allocation_To");
		  		
		  		serializer.startTag(nameSpace, "work_code");
		  		serializer.text(avc.getWork_code());
		  		serializer.endTag(nameSpace, "work_code");
		  		  		
		  		serializer.startTag(nameSpace, "dem_id");
		  		serializer.text(avc.getDemand_id());
		  		serializer.endTag(nameSpace, "dem_id");
		  		
		  		serializer.startTag(nameSpace, "id");
		  		serializer.text(avc.getId());
		  		serializer.endTag(nameSpace, "id");
		  		
		  		serializer.endTag(nameSpace, "item");
		  		}
			  	serializer.endTag(nameSpace, "root");
			  	serializer.endDocument();
			  	serializer.flush();
		  	}
	  	catch (Exception e) 
		{
			// The error is only queued in NregaErrorList; it reaches the database in
			// onPostExecute. The partly written XML is not returned.
			nregaErrorLogObj = new NregaErrorLog();
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("xml error"+e.toString());
			NregaErrorList.add(nregaErrorLogObj);
			throw new IOException(e.toString());
		}
	  	
	  		// Reached only when serialization finished without an exception.
	  		return writer.toString();
	}
	
	private class SendBulkToServerTask extends AsyncTask<String, Void, String> {
		/**
		 * Created when the task is constructed, on the UI thread, using this activity as context.
		 */
		private final ProgressDialog dialog = new ProgressDialog(UploadWorkAllocationMaster.this);	

		@Override
		protected void onPreExecute() {
			/** Displays a progress dialog while the data is posted to the server */
			dialog.setTitle(dbLabelData.get("pleasewait"));
			dialog.setMessage(dbLabelData.get("loading"));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			
			/************************************************************************************************************/
			/** Encrypting Xml */
			try {
				String requiredXmlFileData = createXml();
				encryXmlFile = mps.encrypt(requiredXmlFileData);
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			}

		@Override
		protected String doInBackground(final String... data) {

			try
			{
				
				// A new client is made for each upload and its connection manager is shut down in
				// the finally block below.
				HttpClient httpClient=new DefaultHttpClient();
				String url = GlobalBase_url+"/wrkalloc.svc/updalloc";
				HttpPost httpPost = new HttpPost(url);
				BufferedReader br = null;
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
				timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new java.util.Date());
				// pwd is the 96-digit hex SHA-384 of the stored password followed by the random
				// string from NregaLoginPageReg; that same random string is also sent in plain as
				// saltvalue.
				nameValuePairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random)));
				nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
				nameValuePairs.add(new BasicNameValuePair("filexml", encryXmlFile));
				nameValuePairs.add(new BasicNameValuePair("role", role_code));
				
				/** Salt Value */
				nameValuePairs.add(new BasicNameValuePair("saltvalue",NregaLoginPageReg.str_random));
				
				// All six fields are sent as a URL-encoded form body in UTF-8.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
				
				try
				{
					// Any failure from here through parsing is caught below, and the exception
					// text becomes the message shown on screen.
					HttpResponse response=httpClient.execute(httpPost);
					// readLine drops line breaks, so the response lines are joined with no
					// separator before parsing.
					br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())),2048);
					
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
					 sb.append(line);
					}
					String testData =sb.toString();
					// XML parsing to get the response values
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					dbf.setValidating(true);
					// XML parsing
					Document doc = (Document) db.parse(new InputSource(new StringReader(testData)));
					doc.getDocumentElement().normalize();
					// Allocation, Authentication_xml and Errors are scanned in that order, and
					// each match overwrites WorkAllocationoutput with its response element's value
					// attribute, so the last match wins. An element without a response child makes
					// item(0) null, and the resulting exception is caught as described above.
					NodeList Work_AllocationData_Node = doc.getElementsByTagName("Allocation");
					for(int i = 0; i < Work_AllocationData_Node.getLength(); i++)
					{
						Element testElement5 = (Element) Work_AllocationData_Node.item(i);
				      	NodeList textList5 = testElement5.getElementsByTagName("response");
				      	Element testElement6 = (Element) textList5.item(0);
				      	WorkAllocationoutput = testElement6.getAttribute("value");
				      	// The local upload table is cleared whenever an Allocation element is
				      	// present, even if Errors elements follow later in the same reply.
				      	dbController.deleteTableFromDataBase("workAllocatioUploadMaster");	/** Delete Bulk-data from the table */
					}
					Work_AllocationData_Node = doc.getElementsByTagName("Authentication_xml");
					for(int i = 0; i < Work_AllocationData_Node.getLength(); i++)
					{
						Element testElement1 = (Element) Work_AllocationData_Node.item(i);
				      	NodeList textList1 = testElement1.getElementsByTagName("response");
				      	Element testElement3 = (Element) textList1.item(0);
				      	WorkAllocationoutput = testElement3.getAttribute("value");
					}
					Work_AllocationData_Node = doc.getElementsByTagName("Errors");
					for(int i = 0; i < Work_AllocationData_Node.getLength(); i++)
					{
						Element testElement1 = (Element) Work_AllocationData_Node.item(i);
				      	NodeList textList1 = testElement1.getElementsByTagName("response");
				      	Element testElement3 = (Element) textList1.item(0);
				      	WorkAllocationoutput = testElement3.getAttribute("value");
					}
					
				}catch(Exception e)
				{
					WorkAllocationoutput=e.toString();
				}
				finally
				{
					if (br != null)
					{
						try
						{
							br.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					// Runs whether or not the request succeeded, releasing the client's
					// connections.
					httpClient.getConnectionManager().shutdown();
				}
			}
			
			catch (Exception e) 
			{
				// Catches failures outside the inner try, such as building the form entity or a
				// RuntimeException from hashing; the task then returns whatever
				// WorkAllocationoutput already held.
				e.printStackTrace();
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendBulkToServerTask"+e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			return WorkAllocationoutput;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// onPostExecute runs on the UI thread after doInBackground, so touching the dialog and
			// TextView here is allowed.
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
			}
			
			/******** Storing Error log values in database ***/
			dbController.insertErrorLogMasterData(NregaErrorList);
		    /** setting Authentication code and other error message   */
			showBulkData.setText(result);
		}
		
		
	}
	
	/**
	 * Returns the padded lowercase hex SHA-384 digest of its argument, exactly as produced by
	 * generateSHA384Hash.
	 */
	private String getEncryptedPasword(String str_pwd)
	{
		 String md5;
		 md5 = generateSHA384Hash(str_pwd);
        return md5;
	}
	
	public String generateSHA384Hash(String password) 
	{
	    try 
	    {
	        // getBytes uses the platform default charset. BigInteger with signum 1 reads the 48
	        // digest bytes as a positive number, and toString(16) drops leading zeros. For
	        // example, a digest starting with byte 0x0a prints as 95 digits beginning with a, and
	        // the loop prepends one 0 to reach 96.
	        final byte[] result = MessageDigest.getInstance("SHA-384").digest(password.getBytes());
	        String hashedPwd = new BigInteger(1, result).toString(16);
	        while (hashedPwd.length() < 96) { //40 for SHA-1, 64 for SHA-256, 96 for SHA-384, and 128 for SHA-512
	            hashedPwd = "0" + hashedPwd;
	        }
	        return hashedPwd;
	    } 
	    catch (NoSuchAlgorithmException e) 
	    {
	    	// After the toast the failure is rethrown unchecked; when called from doInBackground,
	    	// the outer catch there queues it as an error log entry.
	    	Toast.makeText(getApplicationContext(), R.string.codeGenFail,
					Toast.LENGTH_LONG).show();
	        throw new RuntimeException(e);
	    }
	}
	
	/** Back key is disabled on this screen */
	@Override
	public void onBackPressed() 
	{
	}
}
