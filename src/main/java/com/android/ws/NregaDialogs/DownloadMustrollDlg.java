/*
 * Downloads muster roll attendance records for the logged-in user from a server, shows progress
 * and the outcome in a dialog, and stores the records in the local database. onCreateView first
 * gathers what the request needs: the financial year, the credentials and key, and the device and
 * role details. It builds the Crypto used for decryption and only then starts MsrNumberAccessTask,
 * and only if the network is up. The task's doInBackground posts a form and returns the raw XML
 * reply, and onPostExecute sorts the reply by its tags, decrypts and parses the NREGA payload,
 * saves all records or none, and passes the final message to showResult. EncryptMustRollAttValue
 * is shared state that holds in turn the encrypted payload, a server message or an error text, and
 * whatever it holds last is what the user sees.
 */
package com.android.ws.NregaDialogs;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.utilities.Utils;
import com.google.android.gms.internal.zzir;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

/**
 * Dialog whose single button reads Cancel until showResult relabels it OK; a press always ends in
 * dismissing the dialog.
 */
public class DownloadMustrollDlg extends DialogFragment {
    public static final String ENCRYPTION_ALGORITHM = "SHA-512";
	/**
	 * True from the task's onPreExecute until showResult runs; initiateAction uses it to decide
	 * whether there is a task to cancel.
	 */
	private boolean isAsyncTaskRunning;
	private final int MAX_STR_LEN = 500000;
    TextView title;
    TextView description;
    Button btnAction;
    ProgressBar progressBar;
    /**
     * Collects an NregaErrorLog entry each time handling the reply fails in onPostExecute.
     */
    private ArrayList<NregaErrorLog> NregaErrorList = new  ArrayList<NregaErrorLog>();
	private DBController dbController;
	/**
	 * Filled in onCreateView before the task starts; the task reads the user name, year, device
	 * number and role from here, so they must be set before execute is called.
	 */
	private String GlobalUname,GlobalPassword,m_fin_year,IMEINumber,role_code,
			EncryptMustRollAttValue,GlobalBase_url,DecryptMustRollAttValue,ErrorCurrentdate;
	/**
	 * mustRollDataCount is the number of msrdtl entries in the decrypted payload.
	 * musterRollAttendanceCheckValidationServer records the kind of reply: 0 nothing parsed, 1
	 * data, 2 Authentication_xml, 3 Errors, 4 local parsing or saving failure.
	 */
	private int mustRollDataCount=0,musterRollAttendanceCheckValidationServer=0;
	/**
	 * Built from the application's key pair in onCreateView and used to decrypt the NREGA payload.
	 */
	private Crypto mps;
	
	/**
	 * Kept so initiateAction can cancel the running download.
	 */
	MsrNumberAccessTask regtask;

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloading_data, container);
	     
        // Views must be bound before any other step, since showResult in the catch below writes to
        // them.
        initializeObjects(view);
		
		btnAction.setText(getResources().getString(R.string.cancel));
		dbController = new DBController(getActivity());
		final GlobalMethods globalMethod= new GlobalMethods(getActivity());
	
		btnAction.setOnClickListener(new View.OnClickListener() 
		{	
			 @Override
			 public void onClick(View v) 
			 {
				  initiateAction();
			  }
		});
		
		try 
		{
		       // Date stamped on any error log entry written during this run.
		       SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		       ErrorCurrentdate=sdf.format(new Date());
		       ArrayList<FinYearMaster> finyear=dbController.getfinYearMasterData();	
		    	if(finyear.size()>0)
		    	{
		    		// The loop keeps the last row's year; with no rows m_fin_year stays null.
		    		for(int i=0;i<finyear.size();i++)
		    		{  
		    			m_fin_year=finyear.get(i).getFinYear();	
		    		}
		    	}	
			GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();		
			
			GlobalUname=globalVariable.getUname();
			GlobalPassword=globalVariable.getPassword_db();
			String m_k_valuePair=globalVariable.getK_valuePair();
			GlobalBase_url=getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE).getString("url", null);
			// The Crypto must exist before the task starts, because onPostExecute decrypts with
			// it.
			mps=new Crypto(m_k_valuePair);	
			
			ArrayList<String> detail = globalMethod.getEncrypDetailForHttpRequest(false,GlobalUname);
			// Only a non-empty list is read; its first entry is taken as the device number and its
			// second as the role code.
			if (detail != null && detail.size() > 0) {
			IMEINumber = detail.get(0);
			role_code = detail.get(1);	
			}
			
			// Without a network the task is never created, so regtask stays null and the dialog
			// goes straight to the failure message.
			if(globalMethod.isNetworkAvailable())
			{
				regtask = new MsrNumberAccessTask();
				regtask.execute("PARAMS"); 
				
			}else			
			{						
				showResult(false, getResources().getString(R.string.networkError));			
			}	
		} 
		catch (Exception e) 
		{
			// Any failure reading local data or the application object ends in the
			// localDataFailToRead message instead of a download.
			e.printStackTrace();
			showResult(false, getResources().getString(R.string.localDataFailToRead));
		}		
        return view;
    }
    
    /**
     * Handles every press of the dialog's button.
     */
    private void initiateAction()
    {
  	  // The flag keeps cancel from being called when no task was started; cancel(true) also
  	  // interrupts the background thread if the request is still running.
  	  if(isAsyncTaskRunning)
  	  {
  		  regtask.cancel(true);
  	  }
  	  
  	  this.dismiss();
    }
    
    private void initializeObjects(View view)
    {
    	title 		 = (TextView) view.findViewById(R.id.dialog_title);
  	  	description  = (TextView) view.findViewById(R.id.dialog_description);
  	  	btnAction 	 = (Button)   view.findViewById(R.id.btn_action);
  	  	progressBar	 = (ProgressBar) view.findViewById(R.id.dwnldProgress);
    }
    
    /**
     * Show the Title and Description based on the Status
     */
    public void showResult(boolean status, String text)
    {
  	  if(status)
  	  {
  		  title.setText(getResources().getString(R.string.success));
  	  }
  	  else
  	  {
  		  title.setText(getResources().getString(R.string.failed));
  	  }
  	  
  	  // Clearing the flag here means a later press of the button only dismisses the dialog.
  	  isAsyncTaskRunning = false;
  	  btnAction.setText(getResources().getString(R.string.ok));
  	  btnAction.setEnabled(true);
  	  progressBar.setVisibility(View.GONE);
  	  description.setVisibility(View.VISIBLE);
  	  description.setText(text);
  	  Log.e("Downloading Status: ", text); 
    }
    
    @SuppressWarnings("unused")
	private String getEncryptedPasword(String current) throws NoSuchAlgorithmException {
        // Returns the SHA-384 hex digest of the input; doInBackground sends it as the pwd field.
        return generateSHA384Hash(current);
    }
 
    public String generateSHA384Hash(String current) {
        String generatedPassword = "";
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-384");
            // getBytes without a charset uses the platform default encoding.
            byte[] hash = digest.digest(current.getBytes());
            // Signum 1 makes the 48-byte hash a non-negative number; toString(16) drops leading
            // zeros, so a hash whose first byte is 0x0a gives 95 digits and the loop below puts
            // one '0' back to reach 96.
            BigInteger number = new BigInteger(1, hash);

            StringBuilder hexString = new StringBuilder(number.toString(16));
            while (hexString.length() < 96) {
                hexString.insert(0, '0');
            }
            generatedPassword = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        	 // The toast is shown before rethrowing, so the caller still receives an unchecked
        	 // exception.
        	 Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
        return generatedPassword;
    }

    /**
     * Same scheme as generateSHA384Hash with a 64-byte SHA-512 digest, padded to 128 hex digits.
     */
    public String generateSHA512Hash(String current){
        String generatedPassword = "";
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = digest.digest(current.getBytes());
            BigInteger number = new BigInteger(1, hash);

            StringBuilder hexString = new StringBuilder(number.toString(16));
            while (hexString.length() < 128) {
                hexString.insert(0, '0');
            }
            generatedPassword = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
        return generatedPassword;
    }

    /**
     * Hex digest of the password's UTF-8 bytes using ENCRYPTION_ALGORITHM, SHA-512.
     */
    public static String encryptPassword(String password) throws NoSuchAlgorithmException {
        String encrypted = null;
        MessageDigest digest = MessageDigest.getInstance(ENCRYPTION_ALGORITHM);
        // StandardCharsets exists only from KitKat, so older devices look up UTF-8 by name; both
        // give the same bytes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            digest.update(password.getBytes(StandardCharsets.UTF_8));
        } else {
            digest.update(password.getBytes(Charset.forName("UTF-8")));
        }
        StringBuilder hexString = new StringBuilder();
        byte[] hash = digest.digest();
        // %02x keeps the leading zero of each byte, e.g. 0x05 gives "05", so the result is always
        // 128 characters with no padding loop.
        for (byte byte_value : hash) {
            hexString.append(String.format("%02x", byte_value));
        }
        encrypted = hexString.toString();
        return encrypted;
    }
     
    /**
     * Background download of the muster roll; doInBackground returns the reply text or null, and
     * onPostExecute does all parsing and saving on the UI thread.
     */
    private class MsrNumberAccessTask extends AsyncTask<String, Integer, String> {	    	
		/**
		 * Set false only when the request or reading fails; onPostExecute then skips parsing
		 * entirely.
		 */
		boolean isDownloadSuccess=true;
		ArrayList<MusterRollAttendanceMaster> MusterRollAttendanceMasterList = new ArrayList<MusterRollAttendanceMaster>();
		/**
		 * Starts false, so any path that never sets it reports failure.
		 */
		private boolean status;
		@Override
		protected void onPreExecute() 
		{			
			// Disables the button for the whole run; showResult re-enables it.
			isAsyncTaskRunning = true;
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			progressBar.setMax(100);
			btnAction.setEnabled(false);
			description.setVisibility(View.VISIBLE);
			description.setText(getResources().getString(R.string.downloadingAttdance));
		
		}			
			
			@Override
			protected String doInBackground(String... params) {
				try {
					
					 // The first two characters of the user name select the URL; a shorter name
					 // throws here and ends in the download failure path.
					 String url = Utils.getURL(GlobalUname.substring(0, 2),"download");	                 
					 HttpParams paramstimeout = new BasicHttpParams();
					 // Only the socket read timeout of 30000 ms, i.e. 30 seconds, is set on these
					 // parameters.
					 HttpConnectionParams.setSoTimeout(paramstimeout, 30000);	
					HttpClient client = new DefaultHttpClient(paramstimeout);	
					HttpPost post = new HttpPost(url);	
					List<NameValuePair> value = new ArrayList<NameValuePair>();
					value.add(new BasicNameValuePair("Uname", GlobalUname));
					value.add(new BasicNameValuePair("finyear", m_fin_year));
	          
					// The stored password plus the login's random salt is hashed with SHA-384; the
					// same salt is also sent on its own as saltvalue.
					value.add(new BasicNameValuePair("pwd",getEncryptedPasword((NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random))));
					value.add(new BasicNameValuePair("imeino", IMEINumber));
					value.add(new BasicNameValuePair("role", role_code));
					value.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));
					post.setEntity(new UrlEncodedFormEntity(value, HTTP.UTF_8));
					 
					 // doInBackground does not run on the UI thread, so the title change is handed
					 // to zzir.runOnUiThread instead of being set directly.
					 zzir.runOnUiThread(new Runnable() {
							public void run() 
							{
								 title.setText(getResources().getString(R.string.downloading));
								
							}
				        });
					
					
					// make POST request to the given URL
					HttpResponse responsePOST = client.execute(post);
					
					System.out.println("======= responsePOST "+responsePOST);
					
					// receive response as inputStream
					BufferedReader reader = new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()), 2048);
					String line = null;
	                StringBuilder sb = new StringBuilder();
					try {
				    // Lines are joined with no line breaks between them.
				    while ((line = reader.readLine()) != null) {
				    	
				        sb.append(line);
				        System.out.println("======= line "+line);
				    }
				   	  return sb.toString();
					} finally {
						// The reader is closed even if reading throws.
						reader.close();
					}
					
				} catch (Exception e) {
				     e.printStackTrace();
				     // With this flag false, onPostExecute skips parsing, status stays false and
				     // this downloadFailed text is what showResult displays.
				     isDownloadSuccess = false;
				     EncryptMustRollAttValue = getResources().getString(R.string.downloadFailed); 
				} 
				return null;
			}
			
			@Override
			protected void onProgressUpdate(Integer... progress) {
				 // Called directly from onPostExecute below rather than through publishProgress,
				 // which works since both run on the UI thread.
				 progressBar.setProgress(progress[0]);				 
		    }

			
			@Override
			protected void onPostExecute(final String result) {
				if(isDownloadSuccess)
				{					
					try
					{
						 DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			             // Entity references in the reply are left unexpanded.
			             dbFactory.setExpandEntityReferences(false);
			             DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			             dbFactory.setValidating(true); 
			             Document doc = dBuilder.parse(new InputSource(new StringReader(result)));
			             
			             doc.getDocumentElement().normalize();
			             
			           // NREGA response carries the encrypted muster roll data
				       NodeList nodeauthentication = doc.getElementsByTagName("NREGA");
				       // An NREGA element marks a data reply; its response attribute is decrypted
				       // with mps into DecryptMustRollAttValue.
				       for (int temp = 0; temp < nodeauthentication.getLength(); temp++) 
					   {	
						   musterRollAttendanceCheckValidationServer=1;				             
						   Element fstElmnt1 = (Element) nodeauthentication.item(temp);			 
						   NodeList fstNmElmntLst1 = fstElmnt1.getElementsByTagName("response");
						   // Each matching element needs a response child; without one
						   // getAttribute throws and the outer catch reports errorData.
						   Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);	
						   
						   EncryptMustRollAttValue = fstNmElmnt1.getAttribute("value");
						   System.out.println("======= EncryptMustRollAttValue "+EncryptMustRollAttValue);
						   DecryptMustRollAttValue = mps.decrypt(EncryptMustRollAttValue);
						   System.out.println("======= DecryptMustRollAttValue received");
						   status = true;
					   }
				       
				       // The three tag checks run in order and each overwrites the code, status
				       // and message, so a reply holding both NREGA and Errors ends with code 3.
				       NodeList nodefailed = doc.getElementsByTagName("Authentication_xml");
				       for (int temp = 0; temp < nodefailed.getLength(); temp++) 
					   {	
						   musterRollAttendanceCheckValidationServer=2;				             
						   Element fstElmnt1 = (Element) nodefailed.item(temp);			 
						   NodeList fstNmElmntLst1 = fstElmnt1.getElementsByTagName("response");
						   Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);	
						   
						   EncryptMustRollAttValue = fstNmElmnt1.getAttribute("value");
						   status = false;
					   }
				       
				       NodeList nodeemptyData = doc.getElementsByTagName("Errors");
				       for (int temp = 0; temp < nodeemptyData.getLength(); temp++) 
					   {	
						   musterRollAttendanceCheckValidationServer=3;				             
						   Element fstElmnt1 = (Element) nodeemptyData.item(temp);			 
						   NodeList fstNmElmntLst1 = fstElmnt1.getElementsByTagName("response");
						   Element fstNmElmnt1 = (Element) fstNmElmntLst1.item(0);	
						   
						   EncryptMustRollAttValue = fstNmElmnt1.getAttribute("value");
						   status = false;
					   }
				       
				       // Only code 1 leads to parsing; codes 2 and 3 keep the server's response
				       // value as the message.
				       if(musterRollAttendanceCheckValidationServer==1) 
				       {				    	   
							MusterRollAttendanceMasterList = new ArrayList<MusterRollAttendanceMaster>();
							
							DocumentBuilderFactory dbFactory1 = DocumentBuilderFactory.newInstance();
				            dbFactory1.setExpandEntityReferences(false);
				            DocumentBuilder dBuilder1 = dbFactory1.newDocumentBuilder();	          
				            dbFactory1.setValidating(true); 
				            // The decrypted text is itself an XML document whose msrdtl elements
				            // are the records.
				            Document doc1 = dBuilder1.parse(new InputSource(new StringReader(DecryptMustRollAttValue)));
				          
				            // normalize merges adjacent text nodes, so the first child read for
				            // each field below holds the whole text.
				            doc1.getDocumentElement().normalize();
							NodeList  nodeList = doc1.getElementsByTagName("msrdtl");
							mustRollDataCount = nodeList.getLength();
							
							// records are saved only if every entry was read without error
							boolean saveData = true;
							// Each field below follows one rule: a missing tag throws and fails
							// the record, an empty tag stores "", otherwise the first child's text
							// is trimmed and stored.
							for (int i= 0; i< nodeList.getLength(); i++) 
							{ 
							   try 
							   { 
								   MusterRollAttendanceMaster master = new MusterRollAttendanceMaster();
								   Element fstElmnt = (Element) nodeList.item(i);
								   Element block_code = (Element) fstElmnt.getElementsByTagName("Block_code").item(0);
								   int blockcodelength = block_code.getChildNodes().getLength(); 
							      if(blockcodelength>0)
							      {
							    	  master.setMustRollBlock_code(block_code.getChildNodes().item(0).getNodeValue().trim());  
							      }else
							      {								    	  
							    	  master.setMustRollBlock_code("");
							      }
							      
							      Element workcode = (Element) fstElmnt.getElementsByTagName("work_code").item(0);
							      int workcodelength = workcode.getChildNodes().getLength();
							      if(workcodelength>0)
							      {
							    	  master.setMustRollWork_Code(workcode.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRollWork_Code("");
							      }
							      
							      Element Panchayatcode = (Element) fstElmnt.getElementsByTagName("Panchayat_code").item(0);
							      int Panchayatcodelength = Panchayatcode.getChildNodes().getLength();
							      if(Panchayatcodelength>0)
							      {
							    	  master.setMustRollPanchayat_code(Panchayatcode.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRollPanchayat_code("");
							      }
							      
							      Element msrno = (Element) fstElmnt.getElementsByTagName("MSR_No").item(0);
							      int msrnolength = msrno.getChildNodes().getLength();
							      if(msrnolength>0)
							      {
							    	  master.setMustRollMsr_No(msrno.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRollMsr_No("");
							      }
							      
							      Element dtfrom = (Element) fstElmnt.getElementsByTagName("Dt_From").item(0);
							      int dtfromlength = dtfrom.getChildNodes().getLength();
							      if(dtfromlength>0)
							      {
							    	  master.setMustRolldt_from(dtfrom.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRolldt_from("");
							      }
							      
							      Element dt_to = (Element) fstElmnt.getElementsByTagName("dt_to").item(0);
							      int dt_tolength = dt_to.getChildNodes().getLength();
							      if(dt_tolength>0)
							      {
							    	  master.setMustRolldt_to(dt_to.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRolldt_to("");
							      }
							      
							      Element reg_no = (Element) fstElmnt.getElementsByTagName("reg_no").item(0);
							      int reg_nolength = reg_no.getChildNodes().getLength();
							      if(reg_nolength>0)
							      {
							    	  master.setMustRollreg_no(reg_no.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRollreg_no("");
							      }
							      
							      Element Applicant_no = (Element) fstElmnt.getElementsByTagName("Applicant_no").item(0);
							      int Applicant_nolength = Applicant_no.getChildNodes().getLength();
							      if(Applicant_nolength>0)
							      {
							    	  master.setMustRollApplicant_no(Applicant_no.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRollApplicant_no("");
							      }
							      
							      Element Applicant_Name = (Element) fstElmnt.getElementsByTagName("Applicant_Name").item(0);
							      int Applicant_Namelength = Applicant_Name.getChildNodes().getLength();
							      if(Applicant_Namelength>0)
							      {
							    	  master.setMustRollApplicant_name(Applicant_Name.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRollApplicant_name("");
							      }
							      
							      Element Att_date = (Element) fstElmnt.getElementsByTagName("Att_date").item(0);
							      int Att_datelength = Att_date.getChildNodes().getLength();
							      if(Att_datelength>0)
							      {
							    	  String attDate = Att_date.getChildNodes().item(0).getNodeValue().trim();
							    	  // Att_date arrives as MM/dd/yyyy and is stored as
							    	  // yyyy-MM-dd; text that does not parse is stored unchanged.
							    	  master.setMustRollAtt_date(convertServerDateFormat(attDate));
							      }else
							      {
							    	  master.setMustRollAtt_date("");
							      }
							      
							      Element dayno = (Element) fstElmnt.getElementsByTagName("dayno").item(0);
							      int daynolength = dayno.getChildNodes().getLength();
							      if(daynolength>0)
							      {
							    	  master.setMustRolldayno(dayno.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRolldayno("");
							      }
							      
							      Element dayatt = (Element) fstElmnt.getElementsByTagName("dayatt").item(0);
							      int dayattlength = dayatt.getChildNodes().getLength();
							      if(dayattlength>0)
							      {
							    	  master.setMustRolldayatt(dayatt.getChildNodes().item(0).getNodeValue().trim());
							      }else
							      {
							    	  master.setMustRolldayatt("");
							      }
								   
								   MusterRollAttendanceMasterList.add(i,master);
								   // Progress is i*100/count, e.g. with 4 records it reports 0,
								   // 25, 50 and 75, so the last call stays below 100.
								   onProgressUpdate((i*100)/mustRollDataCount);	
									   
							   }catch(Exception ex)
							   { 
								   
								   ex.printStackTrace();
								   status = false;
									// Code 4 stops the record count message from replacing
									// dataSavingError at the end, and saveData false keeps the
									// whole batch from being written.
									musterRollAttendanceCheckValidationServer=4;
									EncryptMustRollAttValue = getResources().getString(R.string.dataSavingError);									
								   saveData = false;
							   }
							} 
							if(saveData)
							{
								// All records go to the database in one call, and only when every
								// entry was read.
								dbController.insertMusterRollAttendanceMasterData(MusterRollAttendanceMasterList); 
								
								 Date currentDate = Calendar.getInstance().getTime();
								 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
				    		 	 String getdate = dateFormat.format(currentDate);
				    		 	 // deleteAllAttnPhotoData is then called with today's date in
				    		 	 // yyyy-MM-dd form.
				    		 	 dbController.deleteAllAttnPhotoData(getdate);
							}
							
				       }else 
					   {
						   // A reply with none of the three known tags is reported as an invalid
						   // response.
						   if((nodeauthentication.getLength() + nodefailed.getLength() + nodeemptyData.getLength()) == 0)
						   {
							   EncryptMustRollAttValue = getResources().getString(R.string.invalidResponce);
							   status = false;
						   }
					   }
			             
					
				  }catch(Exception ex)
				  {
					  // Covers malformed XML, a failed decryption or a missing response element;
					  // an error log entry with this run's date is added to NregaErrorList.
					  ex.printStackTrace();
					  status = false;
					  musterRollAttendanceCheckValidationServer=4;
					  EncryptMustRollAttValue = getResources().getString(R.string.errorData);
					  NregaErrorLog resobj = new NregaErrorLog();
					  resobj.setM_DateTime(ErrorCurrentdate);
					  resobj.setM_ModuleName("DownloadMustRollAttendance");
					  resobj.setM_MethodName("doInBackground() method");
					  resobj.setM_Message("MsrNumberAccessTask="+ex.toString()); 
					  NregaErrorList.add(resobj);	
				  } 
				}
				   
				   // Runs whether or not the download worked; when the error log table has any
				   // rows, ErrorLogXmlFormat is constructed with the activity.
				   String NregaError = "SELECT count(*) FROM NregaErrorLogMaster";
			   		int errorcount =	dbController.getDataCountFromTable(NregaError);	
			   		if(errorcount!=0)
			   		{
			   			 new ErrorLogXmlFormat(getActivity());
			   		}
			   		
			   		// On success the message becomes the count plus the Recorddownld string, e.g.
			   		// 12 records give "12" followed by that text.
			   		if(musterRollAttendanceCheckValidationServer==1)			   		
					{
			   			EncryptMustRollAttValue = String.valueOf(mustRollDataCount) + getString(R.string.Recorddownld);
					}										    
				// status and EncryptMustRollAttValue at this point decide the title and text, and
				// showResult also clears isAsyncTaskRunning.
				showResult(status, EncryptMustRollAttValue);
		}
    }
 
    
    /**
     * Converts MM/dd/yyyy to yyyy-MM-dd; any parse failure is swallowed and the input is returned
     * as it was.
     */
    private String convertServerDateFormat(String date)
    {
    	try 
        {
    		DateFormat convertDate = new SimpleDateFormat("MM/dd/yyyy");
            Date d = convertDate.parse(date);
            SimpleDateFormat convertDate1 = new SimpleDateFormat("yyyy-MM-dd");
            date = convertDate1.format(d);  
        } catch (Exception e) { }
    	
    	return date;
    }
}
