/*
 * Uploads every locally stored work demand record to the server in one encrypted batch and shows
 * the server's reply on screen. onCreate binds views and loads labels, then reads credentials from
 * the application object and checks the network. If the NregaWorkDemandMaster table has rows, it
 * starts SendBulkToServerTask. That task builds the XML with createXml and encrypts it in
 * onPreExecute, posts it and parses the reply in doInBackground, and in onPostExecute stores the
 * collected error entries and displays the result. The phases pass data through the fields
 * encryXmlFile, WorkDemandoutput and NregaErrorList.
 */
package com.android.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.WorkDemandMaster;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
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

public class NregaUploadWorkDemandBulk extends Activity
{
	
	private Button back_btnClick,home_btnClick,exit_btnClick;
	private GlobalMethods globalMethodAccessObject;
	
	private TextView tv_versionName,tv_homePage;
	private NregaErrorLog nregaErrorLogObj;
	private String ErrorCurrentdate;
	private TextView showBulkData,tv_nrega;
	/**
	 * Filled from GlobalClass and shared preferences in onCreate; the user name, password, IMEI
	 * and role are sent as form fields with each upload.
	 */
	private String GlobalPassword,GlobalUname,GlobalK_value_Pair,GlobalBase_url;
	/**
	 * WorkDemandoutput is the text shown after the upload: either a response value from the server
	 * reply or the text of a caught exception.
	 */
	private String IMEINumber,timeStamp,role_code,WorkDemandoutput;
	/**
	 * mps is keyed with the session key pair and encrypts the outgoing XML; user_encrypt uses a
	 * fixed key and only encrypts label ids for the database lookup.
	 */
	private Crypto mps,user_encrypt;
	/**
	 * Set in onPreExecute; it stays null if createXml throws, and doInBackground turns that into
	 * an error message.
	 */
	private String encryXmlFile;
	private DBController dbController;
	/**
	 * Maps plain label keys such as "mgnrega" to display text; get returns null for any key the
	 * database did not supply.
	 */
	private HashMap<String, String> dbLabelData = new HashMap<String, String>();
	private NregaUploadData             nregauploaddata;
	/**
	 * Collects error entries from createXml and doInBackground; onPostExecute writes them all to
	 * the database.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		setContentView(R.layout.uploadworkdemandbulkdata);
		
		// Captured once when the screen opens and stamped on every error entry logged during this
		// upload.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		 Date date = new Date();
		 ErrorCurrentdate=dateFormat.format(date);
		
		dbController = new DBController(this);
		user_encrypt=new Crypto("10101");
		nregauploaddata=new NregaUploadData();
		 // Failures while binding views or loading labels are swallowed so the screen still opens.
		 try{
	        	
	        	fun_getViewById();
	    		
	    	    fun_accessLabelFromDB();
	            
	    	    fun_AsignLabelsXmlComp();	    	    
	        }catch(Exception excep){excep.toString();}
		
		// Created after the views exist; the click handlers and the network check below depend on
		// it.
		globalMethodAccessObject = new GlobalMethods(NregaUploadWorkDemandBulk.this);
	
	    tv_versionName.setText("Version Number : " + globalMethodAccessObject.getApplicationVersionName());
	    
	    back_btnClick.setOnClickListener(new View.OnClickListener() {
	   		 public void onClick(View v) 
	   		 {
	   			 // Finishing here keeps this upload screen off the back stack.
	   			 Intent k = new Intent(NregaUploadWorkDemandBulk.this, NregaUploadData.class);
	   			 startActivity(k);
	   			 finish();
			  }
	   	 });
	    home_btnClick.setOnClickListener(new View.OnClickListener() {
		   		 public void onClick(View v) 
		   		 {
		   			 Intent k = new Intent(NregaUploadWorkDemandBulk.this, NregaHomePage.class);
		   			 startActivity(k);
		   			finish();
				  }
		   	 });
	        
	    exit_btnClick.setOnClickListener(new View.OnClickListener() {
	   		 public void onClick(View v) 
	   		 {
	   			 globalMethodAccessObject.showCustomDialog();
			  }
	   	 });
		try
		{
			GlobalClass que = ((GlobalClass)getApplicationContext());
			
			GlobalPassword = que.getPassword_db();
			GlobalUname = que.getUname();
			GlobalK_value_Pair = que.getK_valuePair();
			GlobalBase_url= getSharedPreferences("data", 0).getString("url",
					null);
			mps = new Crypto(GlobalK_value_Pair);
			
			// Index 0 is read as the IMEI and index 1 as the role code; with fewer than two
			// entries both fields stay null.
			ArrayList<String> m_aList = globalMethodAccessObject.getEncrypDetailForHttpRequest(false,GlobalUname);
			if (m_aList != null && m_aList.size()>1) {
				
				IMEINumber = m_aList.get(0);
				role_code = m_aList.get(1);

			}
		}catch (Exception e) {e.toString();}
		
		
		// Without a network, a dialog is shown and no upload or error-log handling happens.
		if (!globalMethodAccessObject.isNetworkAvailable())
	    {	
	     	globalMethodAccessObject.createDialogBox(nregauploaddata);
	    }
	    else
	    {
	     	int ErrorLogMasterCount=dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");
	    	
	    	// ErrorLogXmlFormat is only constructed when the error log table has at least one row.
	    	if(ErrorLogMasterCount!=0)
			 {
				new ErrorLogXmlFormat(NregaUploadWorkDemandBulk.this);
		    	
			 }
	    	
	    	int DataCount=dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkDemandMaster");
	    	// With zero pending demands, the task is never started and the "no record" label is
	    	// shown instead.
	    	if(DataCount==0)
	    	{
	    		showBulkData.setText(dbLabelData.get("thereisnorecordtoupload"));
	    	}
	    	else
	    	{
	            // doInBackground ignores the "PARAMS" argument; everything it needs comes from
	            // fields.
	            new SendBulkToServerTask().execute("PARAMS");  
	    	}
	    }
	}
	
   /**
    * Must run before the label assignment and before the listeners in onCreate, which use these
    * fields.
    */
   private void fun_getViewById()
    {
    	showBulkData = (TextView) findViewById(R.id.bulkUploadWorkDemandTextViewid);
    	exit_btnClick = (Button) findViewById(R.id.logoutid);
		back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);
		tv_versionName=(TextView) findViewById(R.id.tv_updemandVersionNumber);
		tv_homePage=(TextView)findViewById(R.id.outputid);
		tv_nrega=(TextView)findViewById(R.id.MgnregaTextid);
		
    }
   
   private void fun_AsignLabelsXmlComp()
   {
   	    
   		tv_nrega.setText(dbLabelData.get("mgnrega"));
   		tv_homePage.setText(dbLabelData.get("output"));
   		back_btnClick.setText(dbLabelData.get("back"));
   		
   }
    /**
     * Builds a quoted, comma-separated list of encrypted label ids, for example 'A','B',…, which
     * is passed to getLabels; the resulting map is still read by plain key names.
     */
    private void fun_accessLabelFromDB()
    {

        String str_lab_id = "'" + user_encrypt.encrypt("mgnrega") + "','"
                + user_encrypt.encrypt("output") + "','"
                + user_encrypt.encrypt("back") + "','"
                + user_encrypt.encrypt("thereisnorecordtoupload") + "','"
                + user_encrypt.encrypt("checkyourinternetconnection") + "','"
                + user_encrypt.encrypt("yes") + "','"
                + user_encrypt.encrypt("connectivityproblem") + "','"
                + user_encrypt.encrypt("loading") + "','"
                + user_encrypt.encrypt("pleasewait") + "'";

        dbLabelData = dbController.getLabels(str_lab_id);

    }
	
    /**
     * Runs one upload: XML is prepared and encrypted on the UI thread, the HTTP post and reply
     * parsing run in the background, and the UI update runs back on the UI thread.
     */
    private class SendBulkToServerTask extends AsyncTask<String, Void, String>
	{
    	/**
    	 * Not cancelable, so the user cannot leave the progress dialog until onPostExecute
    	 * dismisses it.
    	 */
    	private final ProgressDialog dialog = new ProgressDialog(NregaUploadWorkDemandBulk.this);
    	@Override
		protected void onPreExecute()
		{
    		
    		
    		    dialog.setTitle(dbLabelData.get("pleasewait"));
	            dialog.setMessage(dbLabelData.get("loading"));  
	            dialog.setIndeterminate(true);
	            dialog.setCancelable(false);  
	            dialog.show(); 

	            // createXml and the encryption run here on the UI thread; on any of the caught
	            // exceptions, encryXmlFile keeps its previous value, which is null on first use.
	            try {
					String xmlFile=createXml();
					encryXmlFile = mps.encrypt(xmlFile);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	          
			
		}
    	@Override
		protected String doInBackground(String... arg)
		{

    		

			try {

				// Thrown into the catch below, so a missing XML shows up as the on-screen message
				// and an error log entry.
				if (encryXmlFile == null) throw new IOException("Work demand xml not created");
				HttpClient hc = new DefaultHttpClient();
				String Url = NregaLoginPageReg.testingServerUrl +"/offdmd.svc/upddmdnew";
				HttpPost hp = new HttpPost(Url);

                List<NameValuePair> ListNameValuePair=new ArrayList<NameValuePair>();
                ListNameValuePair.add(new BasicNameValuePair("Uname", GlobalUname));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        		 Date date = new Date();
        		 timeStamp=dateFormat.format(date);
                ListNameValuePair.add(new BasicNameValuePair("pwd", GlobalPassword));
                ListNameValuePair.add(new BasicNameValuePair("imeino", IMEINumber));
                ListNameValuePair.add(new BasicNameValuePair("filexml", encryXmlFile));
                ListNameValuePair.add(new BasicNameValuePair("role", role_code));
                
                // Fields are sent form-URL-encoded as UTF-8.
                hp.setEntity(new UrlEncodedFormEntity(ListNameValuePair,HTTP.UTF_8));
                HttpResponse response = hc.execute(hp);
                // readLine strips line breaks, so the whole reply is joined into one string before
                // parsing.
                BufferedReader reader = new BufferedReader(
                		new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder builder = new StringBuilder();
                String line;
                for ( ;(line=reader.readLine())!= null;) {
                	builder.append(line );
				}
                reader.close();
                hc.getConnectionManager().shutdown();
                String responseXml=builder.toString();
                 
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        // Entity references are left unexpanded while the reply is parsed.
		        dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();

				dbf.setValidating(true);

				Document doc = db.parse(new InputSource(new StringReader(responseXml)));

				// -- Normalize the xml
				doc.getDocumentElement ().normalize ();

				// A "Demand" response means the upload succeeded, so the local demands are cleared
				NodeList insPPElement = doc.getElementsByTagName("Demand");

				// Each Demand element takes the value attribute of its first response child and
				// clears the local table. With no Demand element, the rows are kept. A missing
				// response child makes getAttribute throw, and that is caught below.
				for(int j = 0; j < insPPElement.getLength();j++)
				{
					Element element1 = (Element) insPPElement .item(j);

					NodeList list1 = element1.getElementsByTagName("response");
					Element eleBg = (Element) list1.item(0);
					WorkDemandoutput = eleBg.getAttribute("value");
					dbController.deleteTableFromDataBase("NregaWorkDemandMaster");
				}
				
				// Authentication_xml and then Errors are read after Demand, so the last match
				// wins: a reply with both Demand and Errors shows the Errors value, even though
				// the table was already cleared.
				NodeList insToTElement = doc.getElementsByTagName("Authentication_xml");
				for(int j = 0; j < insToTElement.getLength();j++)
				{
					Element element1 = (Element) insToTElement .item(j);
			
					NodeList list1 = element1.getElementsByTagName("response");
					Element eleBg = (Element) list1.item(0);
					WorkDemandoutput = eleBg.getAttribute("value");
				}
				NodeList insErrElement = doc.getElementsByTagName("Errors");
				for(int j = 0; j < insErrElement.getLength();j++)
				{
					Element element1 = (Element) insErrElement .item(j);
			
					NodeList list1 = element1.getElementsByTagName("response");
					Element eleBg = (Element) list1.item(0);
					WorkDemandoutput = eleBg.getAttribute("value");
				}
			
				
			} catch (Exception ex) {
				
				// Any failure in the request, the read or the parsing becomes the on-screen
				// message and one error log entry.
				WorkDemandoutput = ex.toString();
				ex.printStackTrace();
				nregaErrorLogObj=new NregaErrorLog();
 				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
 				nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkDemandBulk");
 				nregaErrorLogObj.setM_MethodName("doInBackground() method");
 				nregaErrorLogObj.setM_Message("SendBulkToServerTask Exception="+ex.toString());
 				NregaErrorList.add(nregaErrorLogObj);
			}
			
			// The result is handed over through WorkDemandoutput, not through this return value.
			return null;
		}
    	@Override
    	protected void onPostExecute(String Result) 
    	{
    		if (dialog.isShowing())
             {  
                 dialog.dismiss();  
             }
    		// Runs on the UI thread after every upload, with an empty list when nothing failed.
    		dbController.insertErrorLogMasterData(NregaErrorList);
    		
    		showBulkData.setText(WorkDemandoutput);
    	}
	}
    /**
     * Reads all pending work demands and writes them as one root element with an item per record,
     * each item holding eight child tags. An empty table yields a root with no items. Any
     * serializer error is logged and rethrown as an IOException.
     */
    public String createXml()throws IllegalArgumentException, IllegalStateException, IOException
	{
		ArrayList<WorkDemandMaster> dataArrayListCollection=dbController.getWorkDemandMasterData();
		XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        try
        {
        	// Declares the document standalone and writes no encoding attribute.
        	serializer.startDocument(null, true);
        	serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output",true);
			serializer.startTag(null, "root");
			
         	for(int index=0; index<dataArrayListCollection.size();index++)
	   		{
         		WorkDemandMaster workDemandMasterObj=dataArrayListCollection.get(index);
				
				serializer.startTag(null, "item");
				
		   		serializer.startTag(null, "Reg_No");
		   		serializer.text(workDemandMasterObj.getWdReg_no());
				serializer.endTag(null, "Reg_No");
				
				serializer.startTag(null, "Applicant_No");
				serializer.text(workDemandMasterObj.getWdApplicant_no());
				serializer.endTag(null, "Applicant_No");
				
				serializer.startTag(null, "Dt_app_submit");
				serializer.text(workDemandMasterObj.getWdDate_of_Application());
				serializer.endTag(null, "Dt_app_submit");
				
				serializer.startTag(null, "work_demand_from");
				serializer.text(workDemandMasterObj.getWdDemand_start_date());
				serializer.endTag(null, "work_demand_from");
				
				serializer.startTag(null, "Days_Demanded");
				serializer.text(workDemandMasterObj.getWdNo_of_days());
				serializer.endTag(null, "Days_Demanded");
				
				serializer.startTag(null, "HoliDays_Allowed");							
				serializer.text(workDemandMasterObj.getWdHolidays());
				serializer.endTag(null, "HoliDays_Allowed");
				
				//Aadhaar exempted status
				serializer.startTag(null, "isAadhaarExempted");							
				// Records the Aadhaar exemption flag, followed by the Aadhaar number, as the last
				// two fields of each item.
				serializer.text(workDemandMasterObj.getAadhaarExemption());
				serializer.endTag(null, "isAadhaarExempted");
				
				serializer.startTag(null, "aadhaarNumber");
				serializer.text(workDemandMasterObj.getAadhaarNumber());
				serializer.endTag(null, "aadhaarNumber");
				serializer.endTag(null, "item");
				
	   		}
         	
         	serializer.endTag(null, "root");
			
			serializer.endDocument();
			serializer.flush();
        }
        catch (Exception e) 
		{
        	nregaErrorLogObj=new NregaErrorLog();
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkDemandBulk");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("creating xml error in work demand upload"+e.toString());
			NregaErrorList.add(nregaErrorLogObj);
			throw new IOException(e.toString());
		}
        
        // Returns the whole serialized document, which onPreExecute then encrypts.
        return writer.toString();
		
	}
	/**
	 * The back key does nothing, so the buttons are the only way to leave this screen.
	 */
	@Override
	public void onBackPressed() {
		// back key is disabled on this screen
	}
	
    
}
