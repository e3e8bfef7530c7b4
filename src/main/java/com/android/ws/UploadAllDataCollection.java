/*
 * Uploads five kinds of locally stored records to the server, one module at a time: work demands,
 * measurement book entries with their activities, muster roll attendance, work allocations and
 * IPPE work planning. onCreate reads the session values, checks connectivity and counts pending
 * rows; if any exist it starts the first AsyncTask. Each task builds an XML document from database
 * rows in onPreExecute, encrypts it, posts it with the user's credentials in doInBackground,
 * parses the reply, deletes the uploaded rows on success, and starts the next task from
 * onPostExecute. The tasks share the encrypted payload fields, the per-module result strings and
 * NregaErrorList, and the last task calls getOutputCollection to persist errors and show a
 * summary.
 */
package com.android.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import java.text.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.Ippe_WorkPlanningBean;
import com.android.ws.domain.MultiActDataBean;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;
import com.android.ws.domain.WorkAllocationMaster;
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

public class UploadAllDataCollection extends Activity{
	private Button exit;
	private Button back_btnClick;
	private Button home_btnClick;
	/**
	 * Encrypted XML payload for the task that is running. It is written in onPreExecute and read
	 * in doInBackground by four of the five tasks. Sharing one field works because each task is
	 * started only from the previous task's onPostExecute, so two payloads never overlap.
	 */
	private String encryXmlFile;
	private String IMEINumber;
	private TextView showBulkData;
	/**
	 * Result text for each module, taken from the server reply. A value stays null if that
	 * module's request fails or its reply has no matching element, and getOutputCollection then
	 * prints "null" for it.
	 */
	private String WorkDemandoutput,MeasurementBookoutput,WorkAllocationoutput, mustrollOutPut;
	private String GlobalUname;
	private String GlobalPassword;
	private String GlobalK_value_Pair;
	private String GlobalBase_url;
	/**
	 * Failures collected from the tasks and the XML builders during one run. The whole list is
	 * written to the error log table through insertErrorLogMasterData.
	 */
	private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
	/**
	 * Scratch reference used while building a log entry. A new NregaErrorLog is created for each
	 * failure, so the entries in the list are never the same object.
	 */
	private NregaErrorLog nregaErrorLogObj;
	private String ErrorCurrentdate;
	private GlobalMethods globalMethodAccessObject;
	private DBController dbController;
	private String role_code;
	private NregaUploadData uploaddata;
	private Crypto user_encrypt;
	private TextView tv_versionName, tv_homePage, tv_nrega;
	/**
	 * Maps plain label keys to display text loaded by fun_accessLabelFromDB. get returns null for
	 * any key that the load did not find.
	 */
	private HashMap<String,String> dbLabelData = new HashMap<String,String>();
	private String timeStamp, iPPEWorkOutput;
	/**
	 * Built from the session key pair in onCreate and used for every upload payload. It is
	 * separate from user_encrypt, which only encrypts label keys for the database lookup.
	 */
	private Crypto mps;
	private String Msr_encryXmlFile;
	/**
	 * Filled by createSingleXml with the rows it serializes. The muster roll task reuses the list
	 * after a successful reply, so the rows copied into the master table are exactly the ones that
	 * were sent.
	 */
	private ArrayList<MusterRollAttendanceMaster> musterRollAttendanceLocallyMasterArrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// title feature is requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The layout must be set before initilize, because findViewById returns null without it.
		setContentView(R.layout.uploadworkdemandbulkdata);
		dbController=new DBController(this);
		// Label keys are stored encrypted, so each lookup key is encrypted with this same Crypto
		// before it is queried.
		user_encrypt = new Crypto("10101");
		uploaddata = new NregaUploadData();

		initilize();/**initializing controllers**/

		// Labels are loaded before fun_AsignLabelsXmlComp reads them; in the reverse order every
		// label would be null.
		fun_accessLabelFromDB();
		fun_AsignLabelsXmlComp();
		
		/**get class object which contains generalized methods**/
		globalMethodAccessObject=new GlobalMethods(this);
	    tv_versionName.setText("Version Number : "+globalMethodAccessObject.getApplicationVersionName());
		// Timestamp stamped on every error entry of this run, formatted as zero-padded
		// month/day/year.
		ErrorCurrentdate=new SimpleDateFormat("MM/dd/yyyy").format(new Date());

		back_btnClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Goes back to the upload menu and finishes this screen, so it is not left on the
				// back stack.
				Intent loginPage=new Intent(UploadAllDataCollection.this,NregaUploadData.class);
				startActivity(loginPage);
				finish();
			}
		});
		/**click on home icon and redirect to home page**/
		this.home_btnClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Goes to the home page and also finishes this screen.
				Intent loginPage=new Intent(UploadAllDataCollection.this,NregaHomePage.class);
				startActivity(loginPage);
				finish();
			}
		});
		/**click on exit icon and exit application**/
		this.exit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();
			}
		});

		/**access global variable**/
		final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		GlobalUname = globalVariable.getUname();
		GlobalPassword = globalVariable.getPassword_db();
		//getting current date and time
		timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
		GlobalK_value_Pair = globalVariable.getK_valuePair();
		GlobalBase_url = globalVariable.getBase_url();
		// The payload Crypto can only be built after the key pair has been read from the
		// application object.
		mps=new Crypto(GlobalK_value_Pair);
		/**Retreive Encrypted IMEI and role id**/
		ArrayList<String> encyR = globalMethodAccessObject.
				getEncrypDetailForHttpRequest(false, GlobalUname);
		// Index 0 holds the IMEI and index 1 the role code. If the list is null or empty, both
		// fields stay null and are posted that way.
		if(encyR!=null && encyR.size()>0){
			IMEINumber = encyR.get(0);
			role_code = encyR.get(1);
		}
		/**checks the network connectivity**/
		if(!globalMethodAccessObject.isNetworkAvailable()){
			// Without a network only a dialog is shown and no upload task starts.
			globalMethodAccessObject.createDialogBox(uploaddata);
		} else {
			// When the error log table has rows, an ErrorLogXmlFormat is constructed with this
			// activity before any upload begins.
			if(dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster")!=0){
				new ErrorLogXmlFormat(UploadAllDataCollection.this);
			}
			int countWorkDemandRecord=dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkDemandMaster");
			int getDateCountFromBook=dbController.getDataCountFromTable("SELECT count(*) FROM NregaMeasurementBookBulkMaster");
			// Only attendance that has been submitted and not yet uploaded counts as pending here.
			int musterRollCount=dbController.getDataCountFromTable("SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1 AND isRcrdUplded=0");
			int ippeUploadCount=dbController.getDataCountFromTable("SELECT count(*) FROM NregaIPPEworkPlanningTransactionData");
			int countWorkAllocationRecord=dbController.getDataCountFromTable("SELECT count(*) FROM workAllocatioUploadMaster");
			// Sum of pending rows across the five modules. For example, 2 demands + 0 measurements
			// + 3 attendance rows + 0 allocations + 0 IPPE rows gives 5, which starts the chain.
			// Only a total of 0 shows the "nothing to upload" label.
			int localDBCount=countWorkDemandRecord+getDateCountFromBook+musterRollCount+countWorkAllocationRecord+ippeUploadCount;
			if(localDBCount==0)
			{
				//If No data available to upload
				showBulkData.setText(dbLabelData.get("thereisnorecordtoupload"));
			} else {
				// The chain always begins with work demand, and every later task runs even if its
				// own table is empty. The "PARAMS" argument is never read.
				new SendWorkDemandBulkToServerTask().execute("PARAMS");
			}
		}
	}

	/**Method initializes all controllers**/
	private void initilize() {
		// These ids belong to the uploadworkdemandbulkdata layout set in onCreate.
		this.showBulkData=(TextView)findViewById(R.id.bulkUploadWorkDemandTextViewid);

		this.exit=(Button)findViewById(R.id.logoutid);
		this.back_btnClick=(Button)findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		this.home_btnClick=(Button)findViewById(R.id.HOME_WORK_DEMAND);
		tv_versionName = (TextView)findViewById(R.id.tv_updemandVersionNumber);
		this.tv_homePage=(TextView)findViewById(R.id.outputid);
		this.tv_nrega=(TextView)findViewById(R.id.MgnregaTextid);
	}

	/**
	 * method assigns labels to controllers
	 */
	private void fun_AsignLabelsXmlComp()
	{
		/**Assign labels to controllers**/
		this.tv_nrega.setText(dbLabelData.get("mgnrega"));
		this.tv_homePage.setText(dbLabelData.get("output"));
		this.back_btnClick.setText(dbLabelData.get("back"));
	}

	/**
	 * method reads data from data base
	 * mostly labels data
	 */
	private void fun_accessLabelFromDB() {
		// Builds a quoted, comma-separated list of encrypted keys in the form 'k1','k2', one entry
		// for each label this screen uses.
		String enc_str = "'"+user_encrypt.encrypt("mgnrega")
				+"','"+user_encrypt.encrypt("output")
				+"','"+user_encrypt.encrypt("back")
				+"','"+user_encrypt.encrypt("thereisnorecordtoupload")
				+"','"+user_encrypt.encrypt("yes")
				+"','"+user_encrypt.encrypt("connectivityproblem")
				+"','"+user_encrypt.encrypt("checkyourinternetconnection")
				+"','"+user_encrypt.encrypt("loading")
				+"','"+user_encrypt.encrypt("pleasewait")+"'";
		// Replaces the whole map, so any entry put in before this call is lost.
		dbLabelData = dbController.getLabels(enc_str);
	}

	/**
	 * First step of the chain: uploads work demand rows and then starts the measurement task.
	 */
	private class SendWorkDemandBulkToServerTask extends AsyncTask<String, Void,String > {
		/**
		 * The dialog is created when the task is constructed. That happens on the UI thread,
		 * because every execute call here comes from onCreate or onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(UploadAllDataCollection.this);
		final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		/**
		 * Shadows the activity field of the same name; both are read from the same application
		 * object.
		 */
		final String GlobalUname = globalVariable.getUname();

		@Override
		protected void onPreExecute() {
			this.dialog.setTitle(dbLabelData.get("pleasewait"));
			this.dialog.setMessage(dbLabelData.get("loading"));
			this.dialog.setIndeterminate(true);
			// The dialog cannot be cancelled, so the user cannot touch the screen while the upload
			// runs.
			this.dialog.setCancelable(false);
			this.dialog.show();

			try {
				// The XML is built on the UI thread before the background work starts, so the
				// database reads happen here. Only the three listed exception types are caught;
				// any other exception would leave onPreExecute.
				String xml=createWorkDemandXml();
				encryXmlFile = mps.encrypt(xml);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected String doInBackground(String... urls) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// Endpoint for work demand, appended to the base URL from the session.
				String url_offDemand=GlobalBase_url+"/offdmd.svc/upddmd";
				HttpPost httpPostData=new HttpPost(url_offDemand);
				// Every task posts the same five form fields, and only the contents of filexml
				// change.
				List<NameValuePair> authParams = new ArrayList<NameValuePair>();
				authParams.add(new BasicNameValuePair("Uname",GlobalUname));
				authParams.add(new BasicNameValuePair("pwd", GlobalPassword));
				authParams.add(new BasicNameValuePair("imeino", IMEINumber));
				authParams.add(new BasicNameValuePair("filexml", encryXmlFile));
				authParams.add(new BasicNameValuePair("role", role_code));

				// The fields are sent form-URL-encoded in UTF-8, so the encrypted payload travels
				// as one escaped field value.
				httpPostData.setEntity(new UrlEncodedFormEntity(authParams, HTTP.UTF_8));

				HttpResponse responcehttppost = httpClient.execute(httpPostData);
				// Uses a 2048-character buffer over the response body.
				BufferedReader rd = new BufferedReader(new InputStreamReader(responcehttppost.getEntity().getContent()),2048);
				String line="";String XMLLine="";
				// Lines are joined with no separator, so any line breaks in the reply are dropped
				// before parsing.
				while ((line = rd.readLine()) != null)
				{
					XMLLine=XMLLine+line;
				}
				rd.close();
				// Each task creates its own client and shuts down its connection manager once the
				// body has been read.
				httpClient.getConnectionManager().shutdown();

				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				// Entity references in the reply are not expanded when it is parsed.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db=dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is=new InputSource();
				is.setCharacterStream(new StringReader(XMLLine));
				// A reply that is not well-formed XML throws here. The outer catch logs it and the
				// local table is kept for the next attempt.
				Document Metadoc=db.parse(is);

				Metadoc.getDocumentElement().normalize();
				// Success marker. Each Demand element sets the result from its first response
				// child and clears the table, so with several elements the last value wins. With
				// none, the rows are kept.
				NodeList work_demandList=Metadoc.getElementsByTagName("Demand");

				for (int txn = 0; txn < work_demandList.getLength(); txn++)
				{
					Element element_attr = (Element) work_demandList.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					// If a Demand element has no response child, item(0) returns null and the
					// getAttribute call throws. The catch below logs that, and the table is not
					// deleted.
					Element Metaline = (Element) responsenode.item(0);
					WorkDemandoutput=Metaline.getAttribute("value");
					dbController.deleteTableFromDataBase("NregaWorkDemandMaster");
				}

				// An Authentication_xml reply sets the result text but never deletes the table.
				NodeList UserAuthenticationerror=Metadoc.getElementsByTagName("Authentication_xml");
				for (int txn = 0; txn < UserAuthenticationerror.getLength(); txn++)
				{
					Element element_attr = (Element) UserAuthenticationerror.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					WorkDemandoutput=Metaline.getAttribute("value");
					WorkDemandoutput = "There is no record to upload";
				}
				// Errors are read last, so an error message replaces any earlier value. These rows
				// also stay in the table.
				NodeList Error_Message=Metadoc.getElementsByTagName("Errors");
				for (int txn = 0; txn < Error_Message.getLength(); txn++)
				{
					Element element_attr = (Element) Error_Message.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					WorkDemandoutput=Metaline.getAttribute("value");
				}
			}
			/**Any failure during the upload is logged**/
			catch(Exception e)
			{
				e.printStackTrace();
				nregaErrorLogObj=new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("UploadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendWorkDemandBulkToServerTask Exception="+e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			return null;
		}
		protected void onPostExecute(String txns) {
			
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// The next module starts whatever happened here, so one failed upload does not block
			// the others.
			new SendMeasurementBulkToServerTask().execute("PARAMS");
		}

	}

	/**
	 * Creating Work Demand Xml
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public String createWorkDemandXml() throws IllegalArgumentException,IllegalStateException, IOException
	{
		/**Retrieves Work demand data from local database**/
		ArrayList<WorkDemandMaster> demandList = dbController.getWorkDemandMasterData();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xmlSerializer.setOutput(writer);
		try {
			// Writes the XML declaration with standalone set to true.
			xmlSerializer.startDocument(null, Boolean.valueOf(true));
			// Turns on indented output, so each element is written on its own line.
			xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			// Shape of the output: root, then one item per demand holding six child elements in a
			// fixed order.
			xmlSerializer.startTag(null, "root");

			for (int i = 0; i < demandList.size(); i++)
			{
				WorkDemandMaster workDemandBulkObj = demandList.get(i);				
				xmlSerializer.startTag(null, "item");

				/**Reg_NoTag**/
				xmlSerializer.startTag(null, "Reg_No");
				xmlSerializer.text(workDemandBulkObj.getWdReg_no());
				xmlSerializer.endTag(null, "Reg_No");

				/**ApplicantNoTag**/
				xmlSerializer.startTag(null, "Applicant_No");
				xmlSerializer.text(workDemandBulkObj.getWdApplicant_no());
				xmlSerializer.endTag(null, "Applicant_No");

				/**Dt_app_submitTag**/
				xmlSerializer.startTag(null, "Dt_app_submit");
				xmlSerializer.text(workDemandBulkObj.getWdDate_of_Application());
				xmlSerializer.endTag(null, "Dt_app_submit");

				/**work_demand_fromTag**/
				xmlSerializer.startTag(null, "work_demand_from");
				xmlSerializer.text(workDemandBulkObj.getWdDemand_start_date());
				xmlSerializer.endTag(null, "work_demand_from");

				/**Days_DemandedTag**/
				xmlSerializer.startTag(null, "Days_Demanded");
				xmlSerializer.text(workDemandBulkObj.getWdNo_of_days());
				xmlSerializer.endTag(null, "Days_Demanded");

				/**HoliDays_AllowedTag**/
				xmlSerializer.startTag(null, "HoliDays_Allowed");
				xmlSerializer.text(workDemandBulkObj.getWdHolidays());
				xmlSerializer.endTag(null, "HoliDays_Allowed");
				xmlSerializer.endTag(null, "item");
			}

			xmlSerializer.endTag(null, "root");
			xmlSerializer.endDocument();
			xmlSerializer.flush();
		} catch (Exception excep) {
			nregaErrorLogObj=new NregaErrorLog();//creating object for list Preparation
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkDemandBulk");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("creating xml error in work demand upload"+excep.toString());
			NregaErrorList.add(nregaErrorLogObj);
			// On failure the entry is logged and null is returned, and onPreExecute then passes
			// null to encrypt.
			return null;
		}
		return writer.toString();
	}

	/**
	 * Second step: uploads measurement book entries with their nested activities, then starts the
	 * muster roll task.
	 */
	private class SendMeasurementBulkToServerTask extends AsyncTask<String, Void,String > {
		final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		final String GlobalUname = globalVariable.getUname();
		private final ProgressDialog dialog = new ProgressDialog(UploadAllDataCollection.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setTitle(dbLabelData.get("pleasewait"));
			this.dialog.setMessage(dbLabelData.get("loading"));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();
			try {
				String xml=createMeasurementXml();
				// Overwrites the shared payload field that the work demand task has finished
				// using.
				encryXmlFile = mps.encrypt(xml);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected String doInBackground(String... urls) {
			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				// Endpoint for the measurement book.
				String MesurementbookUrl=GlobalBase_url+"/mbservice.svc/updmb";
				HttpPost httpPostData=new HttpPost(MesurementbookUrl);

				/**passing parameters to the webservice**/
				List<NameValuePair> authParams = new ArrayList<NameValuePair>();
				authParams.add(new BasicNameValuePair("Uname",GlobalUname));
				authParams.add(new BasicNameValuePair("pwd", GlobalPassword));
				authParams.add(new BasicNameValuePair("imeino", IMEINumber));
				authParams.add(new BasicNameValuePair("filexml", encryXmlFile));
				authParams.add(new BasicNameValuePair("role", role_code));

				httpPostData.setEntity(new UrlEncodedFormEntity(authParams, HTTP.UTF_8));

				HttpResponse responcehttppost = httpClient.execute(httpPostData);
				BufferedReader rd = new BufferedReader(new InputStreamReader(responcehttppost.getEntity().getContent()),2048);
				String line="";String XMLLine="";
				while ((line = rd.readLine()) != null)
				{
					XMLLine=XMLLine+line;
				}
				rd.close();
				httpClient.getConnectionManager().shutdown();
				// A plain "Bad Request" body is turned into an IOException, so it is logged with
				// that text instead of as a parse failure.
				if(XMLLine.equals("Bad Request"))
				{
					throw new IOException(XMLLine);
				}

				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db=dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is=new InputSource();
				is.setCharacterStream(new StringReader(XMLLine));
				Document Metadoc=db.parse(is);

				Metadoc.getDocumentElement().normalize();
				// On success both the measurement table and multiActivityData are cleared, because
				// the activities were sent nested inside their measurement items.
				NodeList work_authenticate=Metadoc.getElementsByTagName("Measurement");
				for (int txn = 0; txn < work_authenticate.getLength(); txn++)
				{
					Element element_attr = (Element) work_authenticate.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					MeasurementBookoutput = Metaline.getAttribute("value");
					// Both deletes run together, so no activity row is left behind without the
					// measurement it belongs to.
					dbController.deleteTableFromDataBase("NregaMeasurementBookBulkMaster");
					dbController.deleteTableFromDataBase("multiActivityData");
				}
				NodeList Error_Message=Metadoc.getElementsByTagName("Errors");
				for (int txn = 0; txn < Error_Message.getLength(); txn++)
				{
					Element element_attr = (Element) Error_Message.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					MeasurementBookoutput = Metaline.getAttribute("value");
					MeasurementBookoutput = dbLabelData.get("thereisnorecordtoupload");
				}
				NodeList UserAuthenticationerror=Metadoc.getElementsByTagName("Authentication_xml");
				for (int txn = 0; txn < UserAuthenticationerror.getLength(); txn++)
				{
					Element element_attr = (Element) UserAuthenticationerror.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					MeasurementBookoutput=Metaline.getAttribute("value");
					MeasurementBookoutput = dbLabelData.get("thereisnorecordtoupload");
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				nregaErrorLogObj=new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("UploadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendMeasurementBulkToServerTask"+e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			return null;
		}
		/**
		 * Dismisses the dialog before the next task shows its own.
		 */
		protected void onPostExecute(String txns) {

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// Starts the muster roll upload whatever the outcome here.
			new SendUploadMustRollBulkToServerTask().execute("PARAMS");
		}

	}

	/**
	 * Creating Measurement book xml
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public String createMeasurementXml() throws IllegalArgumentException,IllegalStateException, IOException
	{
		// Reads every row of the measurement bulk table with a raw query.
		ArrayList<NregaMeasurementBulkDataMaster> measurement_list =dbController.getNregaMeasurementBulkDataMasterData("select * from NregaMeasurementBookBulkMaster");
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xmlSerializer.setOutput(writer);
		try {
			xmlSerializer.startDocument(null, Boolean.valueOf(true));
			xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			xmlSerializer.startTag(null, "root");
			for (int i = 0; i < measurement_list.size(); i++)
			{
				NregaMeasurementBulkDataMaster bulkObj = measurement_list.get(i);

				xmlSerializer.startTag(null, "item");

				xmlSerializer.startTag(null, "FinYear");
				xmlSerializer.text(bulkObj.getBulk_finYear());
				xmlSerializer.endTag(null, "FinYear");

				xmlSerializer.startTag(null, "workcode");
				xmlSerializer.text(bulkObj.getMBulk_work_code());
				xmlSerializer.endTag(null, "workcode");

				xmlSerializer.startTag(null, "msrno");
				xmlSerializer.text(bulkObj.getMBulk_msr_no());
				xmlSerializer.endTag(null, "msrno");

				xmlSerializer.startTag(null, "mdate");
				xmlSerializer.text(bulkObj.getMBulk_mdate());
				xmlSerializer.endTag(null, "mdate");

				xmlSerializer.startTag(null, "mbookno");
				xmlSerializer.text(bulkObj.getMBulk_mbookno());
				xmlSerializer.endTag(null, "mbookno");

				xmlSerializer.startTag(null, "pageno");
				xmlSerializer.text(bulkObj.getMBulk_pageno());
				xmlSerializer.endTag(null, "pageno");


				/**Multiple activities added to xml**/
				String sql="Select * from multiActivityData where msr_code="+DatabaseUtils.sqlEscapeString(String.valueOf(bulkObj.getMBulk_msr_no()));
				ArrayList<MultiActDataBean> multiBean=dbController.getMultiActDataFromLocal(sql);
				// The activities element is always written; an entry with no activities gets an
				// empty one.
				xmlSerializer.startTag(null, "activities");
				if(multiBean.size()>0)
				{
					for (int k = 0; k < multiBean.size(); k++)
					{
						MultiActDataBean obj = multiBean.get(k);
						// Each activity writes its code, quantity, unit price and labour
						// component, in that order.
						xmlSerializer.startTag(null, "activity");
						xmlSerializer.startTag(null, "actcode");
						xmlSerializer.text(obj.getActivity_code());
						xmlSerializer.endTag(null, "actcode");

						xmlSerializer.startTag(null, "qty");
						xmlSerializer.text(obj.getQuantity());
						xmlSerializer.endTag(null, "qty");

						xmlSerializer.startTag(null, "uprice");
						xmlSerializer.text(obj.getUnit());
						xmlSerializer.endTag(null, "uprice");

						xmlSerializer.startTag(null, "labcomp");
						xmlSerializer.text(obj.getLabComp());
						xmlSerializer.endTag(null, "labcomp");
						xmlSerializer.endTag(null, "activity");
					}
				}
				xmlSerializer.endTag(null, "activities");

				// Longitude, latitude and photo come after the activities inside each item.
				xmlSerializer.startTag(null, "longitude");
				xmlSerializer.text(bulkObj.getMBulk_longitude());
				xmlSerializer.endTag(null, "longitude");

				xmlSerializer.startTag(null, "latitude");
				xmlSerializer.text(bulkObj.getMBulk_latitude());
				xmlSerializer.endTag(null, "latitude");

				xmlSerializer.startTag(null, "wphoto");
				xmlSerializer.text(bulkObj.getMBulk_wphoto());
				xmlSerializer.endTag(null, "wphoto");
				xmlSerializer.endTag(null, "item");
			}
			xmlSerializer.endTag(null, "root");
			xmlSerializer.endDocument();
			xmlSerializer.flush();
		} catch (Exception excep) {
			nregaErrorLogObj=new NregaErrorLog();//creating object for list Preparation
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("NregaUploadMeasurementBookBulkData");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("xml error"+excep.toString());
			NregaErrorList.add(nregaErrorLogObj);//Adding List of Object with data
			// On failure the entry is logged and null is returned instead of a partial document.
			return null;
		}
		return writer.toString();
	}
      
   /**
    * Third step: uploads muster roll attendance, then starts the work allocation task.
    */
   private class SendUploadMustRollBulkToServerTask extends AsyncTask<String, Void,String > {
		private final ProgressDialog dialog = new ProgressDialog(UploadAllDataCollection.this);
		final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
	    final String GlobalUname = globalVariable.getUname();
		@Override
		protected void onPreExecute() {
			this.dialog.setTitle(dbLabelData.get("pleasewait"));
			this.dialog.setMessage(dbLabelData.get("loading"));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();
			try {
				// Besides returning the XML, this call fills
				// musterRollAttendanceLocallyMasterArrayList, which the success branch below
				// relies on.
				String xml=createSingleXml();
				// Uses its own payload field, Msr_encryXmlFile, instead of the shared
				// encryXmlFile.
				Msr_encryXmlFile = mps.encrypt(xml);// Encrypting XML value
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		protected String doInBackground(String... urls) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// Endpoint for muster roll attendance.
				String url_updMsr = GlobalBase_url+"/mustroll.svc/updmsr";
				HttpPost httpPostData = new HttpPost(url_updMsr);

				List<NameValuePair> authParams = new ArrayList<NameValuePair>();
				authParams.add(new BasicNameValuePair("Uname",GlobalUname));
				authParams.add(new BasicNameValuePair("pwd", GlobalPassword));
				authParams.add(new BasicNameValuePair("imeino", IMEINumber));
				authParams.add(new BasicNameValuePair("filexml", Msr_encryXmlFile));
				authParams.add(new BasicNameValuePair("role", role_code));
				httpPostData.setEntity(new UrlEncodedFormEntity(authParams, HTTP.UTF_8));
				HttpResponse responcehttppost = httpClient.execute(httpPostData);

				BufferedReader rd = new BufferedReader(new InputStreamReader(responcehttppost.getEntity().getContent()),2048);
				String line="";
				String XMLLine="";
				while ((line = rd.readLine()) != null) {
					XMLLine = XMLLine+line;
				}
				rd.close();
				httpClient.getConnectionManager().shutdown();
				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db=dbf.newDocumentBuilder();
				dbf.setValidating(true);
				InputSource is=new InputSource();
				is.setCharacterStream(new StringReader(XMLLine));
				Document Metadoc=db.parse(is);
				Metadoc.getDocumentElement().normalize();
				// The Mustroll element marks success; only then are the rows moved out of the
				// locally-insert table.
				NodeList updateAttendance=Metadoc.getElementsByTagName("Mustroll");
				for (int txn = 0; txn < updateAttendance.getLength(); txn++)
				{
					Element element_attr = (Element) updateAttendance.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					mustrollOutPut = Metaline.getAttribute("value");
					/**After success the uploaded rows are moved to the master table and the local table is cleared**/
					dbController.getMusterRollAttendanceTotalMasterData();
					// Writes the same list that was serialized in onPreExecute into the master
					// table, passing an empty string as the second argument.
					dbController.insertUpdateMustRollMasterData(musterRollAttendanceLocallyMasterArrayList, "");
					dbController.deleteTableFromDataBase("nregaMusterRollAttendanceLocallyInsertMaster");
				}
				// An Errors reply only sets the message text, and the local rows are kept.
				NodeList updateMusterRollError=Metadoc.getElementsByTagName("Errors");
				for (int txn = 0; txn < updateMusterRollError.getLength(); txn++) {
					Element element_attr = (Element) updateMusterRollError.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					mustrollOutPut = Metaline.getAttribute("value");
				}
				NodeList UserAuthenticationerror=Metadoc.getElementsByTagName("Authentication_xml");
				for (int txn = 0; txn < UserAuthenticationerror.getLength(); txn++)
				{
					Element element_attr = (Element) UserAuthenticationerror.item(txn);
					NodeList responsenode = element_attr.getElementsByTagName("response");
					Element Metaline = (Element) responsenode.item(0);
					mustrollOutPut = Metaline.getAttribute("value");
					mustrollOutPut = dbLabelData.get("thereisnorecordtoupload");
				}
			} catch (Exception e) {
				// Failures are logged under this task's name, and no table is changed.
				e.printStackTrace();
				nregaErrorLogObj = new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("UploadAllDataCollection");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendUploadMustRollBulkToServerTask"+e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			return null;
		}
		protected void onPostExecute(String txns) {

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
           
			// Starts the work allocation upload next.
			new SendAllocationBulkToServerTask().execute("PARAMS");
		}
	}
   
  /* UPLOAD MUSTER ROLL BULK DATA COLLECTION
    */
   public String createSingleXml() throws IllegalArgumentException,IllegalStateException, IOException
   {

	   // Stores the list in a field as well as serializing it, so the upload task can reuse it
	   // after success.
	   musterRollAttendanceLocallyMasterArrayList = dbController.getMusterRollAttendanceLocallyInsertMasterData();
	   XmlSerializer xmlSerializer = Xml.newSerializer();
	   StringWriter writer = new StringWriter();
	   xmlSerializer.setOutput(writer);

	   try {
		   xmlSerializer.startDocument(null, Boolean.valueOf(true));
		   xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		   xmlSerializer.startTag(null, "root");
		   // The muster rolls are downloaded for the last financial year stored, so their
		   // attendance goes with it.
		   ArrayList<FinYearMaster> finYears = dbController.getfinYearMasterData();

		   // One item per attendance row, with thirteen child elements in a fixed order.
		   for (int i = 0; i < musterRollAttendanceLocallyMasterArrayList.size(); i++) {

			   MusterRollAttendanceMaster musterRollAttendanceObject = musterRollAttendanceLocallyMasterArrayList.get(i);
			   xmlSerializer.startTag(null, "item");

			   xmlSerializer.startTag(null, "BlockCode");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollBlock_code());
			   xmlSerializer.endTag(null, "BlockCode");

			   xmlSerializer.startTag(null, "JobCardNumber");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollreg_no());
			   xmlSerializer.endTag(null, "JobCardNumber");

			   xmlSerializer.startTag(null, "ApplicantName");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollApplicant_name());
			   xmlSerializer.endTag(null, "ApplicantName");

			   xmlSerializer.startTag(null, "ApplicantNumber");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollApplicant_no());
			   xmlSerializer.endTag(null, "ApplicantNumber");

			   xmlSerializer.startTag(null, "MusterRollNo");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollMsr_No());
			   xmlSerializer.endTag(null, "MusterRollNo");

			   xmlSerializer.startTag(null, "MusterFromDate");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRolldt_from());
			   xmlSerializer.endTag(null, "MusterFromDate");

			   xmlSerializer.startTag(null, "MusterToDate");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRolldt_to());
			   xmlSerializer.endTag(null, "MusterToDate");

			   xmlSerializer.startTag(null, "WorkCode");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollWork_Code());
			   xmlSerializer.endTag(null, "WorkCode");

			   xmlSerializer.startTag(null, "AttendanceDate");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollAtt_date());
			   xmlSerializer.endTag(null, "AttendanceDate");

			   xmlSerializer.startTag(null, "FINYEAR");
			   // Takes the last element of the stored financial year list. If that list is empty
			   // and there is at least one row, get(-1) throws, the catch returns null and no XML
			   // is produced.
			   xmlSerializer.text(finYears.get(finYears.size() - 1).getFinYear());
			   xmlSerializer.endTag(null, "FINYEAR");

			   xmlSerializer.startTag(null, "GPSLatitude");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollLatitude());
			   xmlSerializer.endTag(null, "GPSLatitude");

			   xmlSerializer.startTag(null, "GPSLongitude");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRollLongitude());
			   xmlSerializer.endTag(null, "GPSLongitude");

			   xmlSerializer.startTag(null, "DayNo");
			   xmlSerializer.text(musterRollAttendanceObject.getMustRolldayno());
			   xmlSerializer.endTag(null, "DayNo");

			   xmlSerializer.startTag(null, "DayAtt");
			   // Every row is sent with attendance marked "P", whatever is stored.
			   xmlSerializer.text("P");
			   xmlSerializer.endTag(null, "DayAtt");
			   xmlSerializer.endTag(null, "item");
		   }

		   xmlSerializer.endTag(null, "root");
		   xmlSerializer.endDocument();
		   xmlSerializer.flush();

	   } catch (Exception e) {

		   // Unlike the other builders, this one returns null without adding an entry to
		   // NregaErrorList.
		   return null;
	   }
	   return writer.toString();
   }

   public void getOutputCollection()
   {
	   // Persists every error collected during the run before showing the summary.
	   dbController.insertErrorLogMasterData(NregaErrorList);
	   dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");
	   // Builds the summary from the five result fields. A module that got no reply shows "null".
	   showBulkData.setText("Work Demand"+"    :  " +WorkDemandoutput+"     \n\n"+" \n \n"+ 
			   " Measurement Book"+"   :  " +MeasurementBookoutput+"\n \n \n \n"+ 
			   " MustRoll Attendance"+"   :  " +mustrollOutPut+"\n \n \n \n"+ 
			   " Work Allocation"+"   :"+WorkAllocationoutput+"\n\n\n"+"IPPE Data"+"  :  "+iPPEWorkOutput);
   }

   /*//------------------------------------------------------------------------------------------------------------------------------------------------------
   WORK ALLOCATION XML AND SENDING TO THE SERVER
    *///----------------------------------------------------------------------------------------------------------------------------------------------------

   private class SendAllocationBulkToServerTask extends AsyncTask<String, Void,String > {
		/**
		 * Fourth step: uploads work allocations. This task has no GlobalUname field of its own, so
		 * it posts the activity's field.
		 */
		private final ProgressDialog dialog = new ProgressDialog(UploadAllDataCollection.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setTitle(dbLabelData.get("pleasewait"));
			this.dialog.setMessage(dbLabelData.get("loading"));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();

			try {
				String xml=createAllocationXml();
				// Reuses the shared payload field, which the measurement task has finished with.
				encryXmlFile = mps.encrypt(xml);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected String doInBackground(String... urls) {

			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				// Endpoint for work allocation.
				String url_offWrkAlloc=GlobalBase_url+"/wrkalloc.svc/updalloc";
				HttpPost httpPostData=new HttpPost(url_offWrkAlloc);

				List<NameValuePair> authParams = new ArrayList<NameValuePair>();
				authParams.add(new BasicNameValuePair("Uname",GlobalUname));
				authParams.add(new BasicNameValuePair("pwd", GlobalPassword));
				authParams.add(new BasicNameValuePair("imeino", IMEINumber));
				authParams.add(new BasicNameValuePair("filexml", encryXmlFile));
				authParams.add(new BasicNameValuePair("role", role_code));

				httpPostData.setEntity(new UrlEncodedFormEntity(authParams, HTTP.UTF_8));
				// The inner catch only prints failures in the request, read or parse steps. Those
				// failures are not added to NregaErrorList; only errors raised while building the
				// request reach the outer catch.
				try
				{
					HttpResponse responcehttppost = httpClient.execute(httpPostData);
					BufferedReader rd = new BufferedReader(new InputStreamReader(responcehttppost.getEntity().getContent()),2048);
					String line="";  String XMLLine="";

					while ((line = rd.readLine()) != null)
					{
						XMLLine=XMLLine+line;
					}
					rd.close();
					httpClient.getConnectionManager().shutdown();

					DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db=dbf.newDocumentBuilder();
					dbf.setValidating(true);
					InputSource is=new InputSource();
					is.setCharacterStream(new StringReader(XMLLine));
					Document Metadoc=db.parse(is);

					Metadoc.getDocumentElement().normalize();
					// An Allocation element marks success and clears the allocation upload table.
					NodeList workAllocationList=Metadoc.getElementsByTagName("Allocation");
					for (int txn = 0; txn < workAllocationList.getLength(); txn++)
					{
						Element element_attr = (Element) workAllocationList.item(txn);
						NodeList responsenode = element_attr.getElementsByTagName("response");
						Element Metaline = (Element) responsenode.item(0);
						WorkAllocationoutput=Metaline.getAttribute("value");
						dbController.deleteTableFromDataBase("workAllocatioUploadMaster");
					}
					// Authentication and Errors replies only set the message, and the rows are
					// kept.
					NodeList UserAuthenticationerror=Metadoc.getElementsByTagName("Authentication_xml");
					for (int txn = 0; txn < UserAuthenticationerror.getLength(); txn++)
					{
						Element element_attr = (Element) UserAuthenticationerror.item(txn);
						NodeList responsenode = element_attr.getElementsByTagName("response");
						Element Metaline = (Element) responsenode.item(0);
						WorkAllocationoutput=Metaline.getAttribute("value");
					}
					NodeList  errors=Metadoc.getElementsByTagName("Errors");
					for (int txn = 0; txn < errors.getLength(); txn++)
					{
						Element element_attr = (Element) errors.item(txn);
						NodeList responsenode = element_attr.getElementsByTagName("response");
						Element Metaline = (Element) responsenode.item(0);
						WorkAllocationoutput=Metaline.getAttribute("value");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				nregaErrorLogObj=new NregaErrorLog();
				nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
				nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
				nregaErrorLogObj.setM_MethodName("doInBackground() method");
				nregaErrorLogObj.setM_Message("SendBulkToServerTask"+e.toString());
				NregaErrorList.add(nregaErrorLogObj);
			}
			// Returns the result text, but onPostExecute does not read it.
			return WorkAllocationoutput;
		}
		protected void onPostExecute(String txns) {

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// The error list is written to the log table here, before the last task starts.
			dbController.insertErrorLogMasterData(NregaErrorList);
			// Starts the IPPE upload, the last step of the chain.
			new SendBulkIppeToServerTask().execute("PARAMS");
		}
	}

   public String createAllocationXml() throws IllegalArgumentException,IllegalStateException, IOException
   {
	   // Reads every pending allocation row.
	   ArrayList<WorkAllocationMaster> workAlloation = dbController.getWorkAllocationUploadMasterData();
	   XmlSerializer xmlSerializer = Xml.newSerializer();
	   StringWriter writer = new StringWriter();
	   xmlSerializer.setOutput(writer);

	   try {
		   // Stored dates use day-month-year with dashes and are sent as month/day/year. For
		   // example, 05-11-YYYY becomes 11/05/YYYY.
		   SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		   SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");

		   xmlSerializer.startDocument(null, Boolean.valueOf(true));
		   xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

		   xmlSerializer.startTag(null, "root");
		   for (int i = 0; i < workAlloation.size(); i++) {
			   WorkAllocationMaster allocObj = workAlloation.get(i);
			   xmlSerializer.startTag(null, "item");
			   xmlSerializer.startTag(null, "Reg_No");
			   xmlSerializer.text(allocObj.getReg_no());
			   xmlSerializer.endTag(null, "Reg_No");

			   xmlSerializer.startTag(null, "Applicant_No");
			   xmlSerializer.text(allocObj.getApplicant_no());
			   xmlSerializer.endTag(null, "Applicant_No");
			   // Both dates start as the current time. If a parse fails, the current date is sent
			   // in its place.
			   Date date = new Date();
			   Date date1 = new Date();
				try {
					// If the from date fails to parse, the to date is never parsed, so both go out
					// as today. SimpleDateFormat is lenient by default, so an out-of-range day or
					// month rolls over instead of failing.
					date = format1.parse(allocObj.getDemand_date_from());
					date1 = format1.parse(allocObj.getDemand_date_to());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			   String d = format.format(date).toString();
			   String dd = format.format(date1).toString();
			   xmlSerializer.startTag(null, "Allocation_From");
			   xmlSerializer.text(d);
			   xmlSerializer.endTag(null, "Allocation_From");

			   xmlSerializer.startTag(null, "Days_Allotted");
			   // Days_Allotted carries the balance-days value of the row.
			   xmlSerializer.text(allocObj.getBal_days());
			   xmlSerializer.endTag(null, "Days_Allotted");

			   xmlSerializer.startTag(null, "Wrk_SiteAbv_5km");
			   xmlSerializer.text(allocObj.getWorkDistance());
			   xmlSerializer.endTag(null, "Wrk_SiteAbv_5km");

			   // Allocation_To is written after the distance flag, not next to Allocation_From.
			   xmlSerializer.startTag(null, "Allocation_To");
			   xmlSerializer.text(dd);
			   xmlSerializer.endTag(null, "Allocation_To");

			   xmlSerializer.startTag(null, "work_code");
			   xmlSerializer.text(allocObj.getWork_code());
			   xmlSerializer.endTag(null, "work_code");

			   xmlSerializer.startTag(null, "dem_id");
			   xmlSerializer.text(allocObj.getDemand_id());
			   xmlSerializer.endTag(null, "dem_id");
			   // dem_id and id close each item so the server can match the allocation to its
			   // demand.
			   xmlSerializer.startTag(null, "id");
			   xmlSerializer.text(allocObj.getId());
			   xmlSerializer.endTag(null, "id");
			   xmlSerializer.endTag(null, "item");
		   }
		   xmlSerializer.endTag(null, "root");
		   xmlSerializer.endDocument();
		   xmlSerializer.flush();

	   } catch (Exception excep) {
		   nregaErrorLogObj=new NregaErrorLog();//creating object for list Preparation
		   nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
		   nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
		   nregaErrorLogObj.setM_MethodName("createXml() method");
		   nregaErrorLogObj.setM_Message("xml error"+excep.toString());
		   NregaErrorList.add(nregaErrorLogObj);//Adding List of Object with data
		   // On failure the entry is logged and null is returned.
		   return null;
	   }
	   return writer.toString();
   }
   
   /*//------------------------------------------------------------------------------------------------------------------------------------------------------
   IPPE WORK PLANNING DATA XML AND SENDING TO THE SERVER
    *///----------------------------------------------------------------------------------------------------------------------------------------------------

   
   private class SendBulkIppeToServerTask extends AsyncTask<String, Void,String > {
		/**
		 * Last step: uploads IPPE work planning rows, then shows the summary.
		 */
		private final ProgressDialog dialog = new ProgressDialog(UploadAllDataCollection.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setTitle(dbLabelData.get("pleasewait"));
			this.dialog.setMessage(dbLabelData.get("loading"));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();

			try {
				String xml=createIppeXml();
				// Reuses the shared payload field, now free after the allocation task.
				encryXmlFile = mps.encrypt(xml);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected String doInBackground(String... urls) {

			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				// Endpoint for IPPE work planning.
				String url_offWrkAlloc=GlobalBase_url+"/offAuth.svc/wippe";
				HttpPost httpPostData=new HttpPost(url_offWrkAlloc);

				List<NameValuePair> authParams = new ArrayList<NameValuePair>();
				authParams.add(new BasicNameValuePair("Uname",GlobalUname));
				authParams.add(new BasicNameValuePair("pwd", GlobalPassword));
				authParams.add(new BasicNameValuePair("imeino", IMEINumber));
				authParams.add(new BasicNameValuePair("filexml", encryXmlFile));
				authParams.add(new BasicNameValuePair("role", role_code));

				httpPostData.setEntity(new UrlEncodedFormEntity(authParams, HTTP.UTF_8));
				// Both the inner and the outer catch only print. IPPE failures never reach
				// NregaErrorList, so they do not appear in the error log.
				try
				{
					HttpResponse responcehttppost = httpClient.execute(httpPostData);
					BufferedReader rd = new BufferedReader(new InputStreamReader(responcehttppost.getEntity().getContent()),2048);
					String line="";  String XMLLine="";

					while ((line = rd.readLine()) != null)
					{
						XMLLine=XMLLine+line;
					}
					rd.close();
					httpClient.getConnectionManager().shutdown();

					DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db=dbf.newDocumentBuilder();
					dbf.setValidating(true);
					InputSource is=new InputSource();
					is.setCharacterStream(new StringReader(XMLLine));
					Document Metadoc=db.parse(is);

					Metadoc.getDocumentElement().normalize();
					// An IPPEWORKS element marks success and clears the IPPE transaction table.
					NodeList ippeEntry=Metadoc.getElementsByTagName("IPPEWORKS");
					for (int txn = 0; txn < ippeEntry.getLength(); txn++)
					{
						Element element_attr = (Element) ippeEntry.item(txn);
						NodeList responsenode = element_attr.getElementsByTagName("response");
						Element Metaline = (Element) responsenode.item(0);
						iPPEWorkOutput=Metaline.getAttribute("value");
						dbController.deleteTableFromDataBase("NregaIPPEworkPlanningTransactionData");
					}
					// Authentication and Errors replies only set the message; Errors is read last,
					// so it wins.
					NodeList UserAuthenticationerror=Metadoc.getElementsByTagName("Authentication_xml");
					for (int txn = 0; txn < UserAuthenticationerror.getLength(); txn++)
					{
						Element element_attr = (Element) UserAuthenticationerror.item(txn);
						NodeList responsenode = element_attr.getElementsByTagName("response");
						Element Metaline = (Element) responsenode.item(0);
						iPPEWorkOutput=Metaline.getAttribute("value");
					}
					NodeList  errors=Metadoc.getElementsByTagName("Errors");
					for (int txn = 0; txn < errors.getLength(); txn++)
					{
						Element element_attr = (Element) errors.item(txn);
						NodeList responsenode = element_attr.getElementsByTagName("response");
						Element Metaline = (Element) responsenode.item(0);
						iPPEWorkOutput=Metaline.getAttribute("value");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();	
			}
			// Returns the result text, which onPostExecute does not read.
			return iPPEWorkOutput;
		}
		protected void onPostExecute(String txns) {

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			
			// Ends the chain: persists the errors and writes the summary to the screen.
			getOutputCollection();
		}
    }

   public String createIppeXml() throws IllegalArgumentException,IllegalStateException, IOException
   {
	   // Reads every pending IPPE planning row.
	   ArrayList<Ippe_WorkPlanningBean> ippeWorkPlanningList = dbController.getIppeWorkPlanningUploadMasterData();
	   XmlSerializer xmlSerializer = Xml.newSerializer();
	   StringWriter writer = new StringWriter();
	   xmlSerializer.setOutput(writer);

	   try {
		   SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		   // Stored dates use day/month/year with slashes and are sent as month/day/year. For
		   // example, 05/11/YYYY becomes 11/05/YYYY.
		   SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");

		   xmlSerializer.startDocument(null, Boolean.valueOf(true));
		   xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

		   // This payload uses the capitalised element names Root and Item, unlike the other
		   // modules.
		   xmlSerializer.startTag(null, "Root");
		   for (int i = 0; i < ippeWorkPlanningList.size(); i++) {
			   Ippe_WorkPlanningBean obj = ippeWorkPlanningList.get(i);
			   xmlSerializer.startTag(null, "Item");
			   xmlSerializer.startTag(null, "finYear");
			   xmlSerializer.text(obj.getStr_finYear());
			   xmlSerializer.endTag(null, "finYear");

			   xmlSerializer.startTag(null, "Village");
			   xmlSerializer.text(obj.getStr_village());
			   xmlSerializer.endTag(null, "Village");

			   xmlSerializer.startTag(null, "Prority");
			   xmlSerializer.text(obj.getStr_prority());
			   xmlSerializer.endTag(null, "Prority");

			   // Both dates default to the current time. A failed parse sends today, and if the
			   // proposal date fails, the start date is not parsed at all.
			   Date date = new Date();
			   Date date1 = new Date();
				try {
					date = format1.parse(obj.getStr_proposalDate());
					date1 = format1.parse(obj.getStr_expStartDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			   String proDate = format.format(date).toString();
			   String wrkDate = format.format(date1).toString();
			   
			   xmlSerializer.startTag(null, "Proposal_Date");
			   xmlSerializer.text(proDate);
			   xmlSerializer.endTag(null, "Proposal_Date");

			   xmlSerializer.startTag(null, "Work_Name");
			   xmlSerializer.text(obj.getStr_workName());
			   xmlSerializer.endTag(null, "Work_Name");

			   xmlSerializer.startTag(null, "Work_Cat");
			   xmlSerializer.text(obj.getStr_workCat());
			   xmlSerializer.endTag(null, "Work_Cat");

			   xmlSerializer.startTag(null, "Work_Pro_Status");
			   xmlSerializer.text(obj.getStr_workProStatus());
			   xmlSerializer.endTag(null, "Work_Pro_Status");

			   xmlSerializer.startTag(null, "Estimated_PDays");
			   xmlSerializer.text(obj.getStr_estimatedPersonDays());
			   xmlSerializer.endTag(null, "Estimated_PDays");

			   xmlSerializer.startTag(null, "Estimated_Cost");
			   xmlSerializer.text(obj.getStr_estimatedCost());
			   xmlSerializer.endTag(null, "Estimated_Cost");

			   xmlSerializer.startTag(null, "Exp_Work_Start_Date");
			   xmlSerializer.text(wrkDate);
			   xmlSerializer.endTag(null, "Exp_Work_Start_Date");

			   // The image data is written as element text inside each item, along with the
			   // latitude and longitude.
			   xmlSerializer.startTag(null, "Image_Data");
			   xmlSerializer.text(obj.getStr_imageData());
			   xmlSerializer.endTag(null, "Image_Data");

			   xmlSerializer.startTag(null, "Latitude");
			   xmlSerializer.text(obj.getStr_latitude());
			   xmlSerializer.endTag(null, "Latitude");

			   xmlSerializer.startTag(null, "Longitude");
			   xmlSerializer.text(obj.getStr_longitude());
			   xmlSerializer.endTag(null, "Longitude");
			   xmlSerializer.endTag(null, "Item");
		   }
		   xmlSerializer.endTag(null, "Root");
		   xmlSerializer.endDocument();
		   xmlSerializer.flush();

	   } catch (Exception excep) {
		   excep.printStackTrace();
		   // Prints the failure and returns null without logging it.
		   return null;
	   }
	   return writer.toString();
   }

   /*//------------------------------------------------------------------------------------------------------------------------------------------------------
   WORK COMPLETION DATA XML
    *///----------------------------------------------------------------------------------------------------------------------------------------------------

   public String createWorkCompletionXml() throws IllegalArgumentException, IllegalStateException, IOException {
		// Calling local database object
		ArrayList<WorkCompletionBean> workCompletaionList = dbController.getWorkCompletionReport();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xmlSerializer.setOutput(writer);
		try {
			xmlSerializer.startDocument(null, Boolean.valueOf(true));
			xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			xmlSerializer.startTag(null, "workcomp");
			for (int i = 0; i < workCompletaionList.size(); i++)
			{
				WorkCompletionBean obj = workCompletaionList.get(i);
				xmlSerializer.startTag(null, "work");

				xmlSerializer.startTag(null, "work_code");
				xmlSerializer.text(obj.getWorkCode());
				xmlSerializer.endTag(null, "work_code");

				xmlSerializer.startTag(null, "longitude");
				xmlSerializer.text(obj.getLatitude());
				xmlSerializer.endTag(null, "longitude");

				xmlSerializer.startTag(null, "latitide");
				xmlSerializer.text(obj.getLongitude());
				xmlSerializer.endTag(null, "latitide");

				xmlSerializer.startTag(null, "accuracy");
				xmlSerializer.text(obj.getAccuracy());
				xmlSerializer.endTag(null, "accuracy");

				xmlSerializer.startTag(null, "nrega_assetID");
				xmlSerializer.text(obj.getAssetName());
				xmlSerializer.endTag(null, "nrega_assetID");

				xmlSerializer.startTag(null, "assetID_mob");
				xmlSerializer.text(obj.getAssetId());
				xmlSerializer.endTag(null, "assetID_mob");

				xmlSerializer.startTag(null, "asset_name");
				xmlSerializer.text(obj.getAssetName());
				xmlSerializer.endTag(null, "asset_name");

				xmlSerializer.startTag(null, "phy_comp_date");
				xmlSerializer.text(obj.getCurrentDate());
				xmlSerializer.endTag(null, "phy_comp_date");

				xmlSerializer.startTag(null, "photo");
				xmlSerializer.text(obj.getWorkCompletionPhoto());
				xmlSerializer.endTag(null, "photo");
				xmlSerializer.endTag(null, "work");

			}
			xmlSerializer.endTag(null, "workcomp");
			xmlSerializer.endDocument();
			xmlSerializer.flush();
		} catch (Exception excep) {
			nregaErrorLogObj = new NregaErrorLog();// creating object for list Preparation
			nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
			nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkDemandBulk");
			nregaErrorLogObj.setM_MethodName("createXml() method");
			nregaErrorLogObj.setM_Message("creating xml error in work demand upload" + excep.toString());
			NregaErrorList.add(nregaErrorLogObj);// Adding List of Object with data
		}
		return writer.toString();
	}

	/**
	 * Empty override, so the hardware back key does nothing. The screen can only be left through
	 * the back, home or exit buttons, and the upload chain cannot be abandoned by pressing back.
	 */
	@Override
	public void onBackPressed() {
	}
}
