/*
 * Runs a one-shot upload of locally stored field records from a dialog: on creation it counts
 * pending rows in five tables and, when rows exist, the network is up and credentials loaded,
 * starts a chain of five AsyncTasks that upload work demand, measurement book, muster roll
 * attendance, work allocation and IPPE planning data in that fixed order. Each stage builds an XML
 * document from DBController rows in onPreExecute on the UI thread, encrypts it with the shared
 * Crypto instance, posts it as the filexml form field to a service path under
 * NregaLoginPageReg.testingServerUrl, and parses the XML reply, whose element names decide the
 * stage's status text and whether its local table is cleared. Each task starts the next from its
 * onPostExecute, so a stage whose upload fails still hands on to the next one. Many failures are
 * added to NregaErrorList, which is written to the error log table, and the final summary shows
 * all five statuses with the stored error count.
 */
package com.android.ws.NregaDialogs;

import android.content.Context;
import android.database.DatabaseUtils;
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds the views and the shared fields that the five chained inner tasks read and write directly;
 * only one stage is in flight at a time because each is started by its predecessor's
 * onPostExecute.
 */
public class UploadAllDataDlg extends DialogFragment {

	/**
	 * Bound in initializeViews, then updated by each stage's onPreExecute while uploading and by
	 * showResult at the end.
	 */
	TextView title;
	TextView description;
	Button btnAction;
	ProgressBar progressBar;
	/**
	 * Per-stage status text set in doInBackground and joined by getOutputCollection; a stage whose
	 * reply holds none of the expected elements leaves its field unchanged, which on a first run
	 * is null and prints as the text null.
	 */
	private String WorkDemandoutput, MeasurementBookoutput, WorkAllocationoutput, iPPEWorkOutput, mustrollOutPut;
	/**
	 * encryXmlFile carries the encrypted payload from onPreExecute to doInBackground and is reused
	 * in turn by the work demand, measurement, allocation and IPPE stages; Msr_encryXmlFile
	 * belongs to the attendance stage alone and is reset before each build so a missing payload
	 * can be detected.
	 */
	private String encryXmlFile, Msr_encryXmlFile; 
	/**
	 * Taken from positions 0 and 1 of the list from getEncrypDetailForHttpRequest and sent as the
	 * imeino and role fields of every request.
	 */
	private String IMEINumber,role_code;
	/**
	 * GlobalUname and GlobalPassword come from the GlobalClass application object;
	 * ErrorCurrentdate is the MM/dd/yyyy text of the day the view was created and stamps every
	 * error entry of this run.
	 */
	private String GlobalPassword, GlobalUname, GlobalBase_url, ErrorCurrentdate= null;
	/**
	 * Key material passed to the Crypto constructor for mps, which encrypts every payload; mps is
	 * reset to null when setup fails, and onCreateView checks that before starting any upload.
	 */
	private String GlobalK_value_Pair;
	private Crypto mps;
    private Crypto user_encrypt;
	/**
	 * nregaErrorLogObj is replaced for each failure and appended to NregaErrorList; the list is
	 * written to the database after the allocation stage and again in getOutputCollection.
	 */
	private NregaErrorLog nregaErrorLogObj;
	private ArrayList<NregaErrorLog> NregaErrorList= new ArrayList<NregaErrorLog>();
	private NregaUploadData uploaddata;
	private GlobalMethods globalMethodAccessObject;
	private DBController dbController;
	/**
	 * Filled by createSingleXml; kept as a field so the attendance task can write the very same
	 * rows back through insertUpdateMustRollMasterData after a successful upload.
	 */
	private ArrayList<MusterRollAttendanceMaster> musterRollAttendanceLocallyMasterArrayList;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are bound before anything else because showResult and every task touch them, and
		// the DBController and GlobalMethods below must exist before the counts are queried.
		View view = inflater.inflate(R.layout.downloading_data, container);
		initializeViews(view);
		
		dbController= new DBController(getActivity());
		user_encrypt=new Crypto("10101");
		// uploaddata is only handed to createDialogBox when the network is unavailable.
		uploaddata=new NregaUploadData();
		SimpleDateFormat sdf;
		sdf= new SimpleDateFormat("MM/dd/yyyy");
		// Fixed once per dialog; every error entry logged during this run carries this day rather
		// than the moment of the failure.
		ErrorCurrentdate= sdf.format(new Date());
		globalMethodAccessObject= new GlobalMethods(getActivity());
		
		try {
			ArrayList<String> encrypdetail=null;
			// The application object must be a GlobalClass; any other type makes the cast throw,
			// and the catch below treats that like any other setup failure.
			GlobalClass globalObj=(GlobalClass) getActivity().getApplicationContext();
			GlobalPassword=globalObj.getPassword_db();
			GlobalUname=globalObj.getUname();
			GlobalK_value_Pair=globalObj.getK_valuePair();
			GlobalBase_url= getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getString("url", null);
			// mps is built before the encryption details are checked, so the catch has to reset it
			// to null for a failed check to keep the upload from starting.
			mps=new Crypto(GlobalK_value_Pair);
			encrypdetail=globalMethodAccessObject.getEncrypDetailForHttpRequest(false, GlobalUname);
			// Needs at least two entries, index 0 for IMEINumber and index 1 for role_code; a null
			// or one-entry list is handled as a setup failure through the exception below.
			if(encrypdetail!=null && encrypdetail.size()>1){
				IMEINumber=encrypdetail.get(0);
				role_code=encrypdetail.get(1);
			} else {
				throw new IllegalStateException("Encryption detail not available");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null mps is the only failure signal passed on from setup; onCreateView later shows
			// Upload Failed instead of starting the chain.
			mps=null;
		}

		// The button only dismisses the dialog; every stage disables it while running and
		// showResult enables it again.
		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initiateAction();
			}
		});

		// Without network only the GlobalMethods dialog is shown; the counts, uploads and result
		// text are all skipped, so this dialog keeps its Uploading title.
		if(!globalMethodAccessObject.isNetworkAvailable()){
			globalMethodAccessObject.createDialogBox(uploaddata);
		} else{
			// For Uploading Error Log Data 
			if(dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster")!=0){
				// Built only when the error log table holds at least one row; the instance is not
				// kept, so whatever it does happens in its constructor.
				new ErrorLogXmlFormat(getActivity());
			} 

			// Each count is a separate SELECT count(*) through getDataCountFromTable, run on the
			// UI thread.
			int WorkDemandTotalRecord= dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkDemandMaster");
			int MeasurementBookTotalRecord= dbController.getDataCountFromTable("SELECT count(*) FROM NregaMeasurementBookBulkMaster");
			// Attendance counts only rows marked submitted and not yet uploaded, whereas the other
			// four counts take every row of their table.
			int MustRollAttndanceTotalRecord= dbController.getDataCountFromTable("SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1 AND isRcrdUplded=0");
			int WorkAllocationUploadMaster= dbController.getDataCountFromTable("SELECT count(*) FROM workAllocatioUploadMaster");
			int Ippe_UploadMasterTotalRecord= dbController.getDataCountFromTable("SELECT count(*) FROM NregaIPPEworkPlanningTransactionData");

			// The chain starts when the sum is positive, so a table with no rows still gets its
			// stage and posts a root element with no items. Example: 3 work demand rows and 0
			// elsewhere sum to 3, and all five stages run.
			int totalRecord= WorkDemandTotalRecord+MeasurementBookTotalRecord+MustRollAttndanceTotalRecord+WorkAllocationUploadMaster+
					Ippe_UploadMasterTotalRecord;
			// Checked in this order, so an empty queue wins over a setup failure: with zero rows
			// the user sees No record to upload even when mps is null.
			if (totalRecord==0) {
				Toast.makeText(getActivity(), "No record to upload", Toast.LENGTH_SHORT).show();
				// Both the toast and the dialog text report the empty case, and no task is
				// created.
				showResult("No record to upload");
			} else if (mps == null) {
				// Reached when rows are pending but setup left mps null; nothing is sent and the
				// local rows stay in their tables.
				showResult("Upload Failed");
			} else {
				// Only the first task is started here; each later one is started from its
				// predecessor's onPostExecute, which runs on the UI thread.
				new SendWorkDemandBulkToServerTask().execute("PARAMS");
			}
		}
		return view;
	}

	/**
	 * Closes the dialog; since the button is disabled while stages run, in normal flow this only
	 * happens after showResult has enabled it.
	 */
	private void initiateAction() {
		dismiss();
	}

	/**
	 * The heading set here stays until showResult replaces it with Result.
	 */
	private void initializeViews(View view) {
		title = (TextView) view.findViewById(R.id.dialog_title);
		description = (TextView) view.findViewById(R.id.dialog_description);
		btnAction = (Button) view.findViewById(R.id.btn_action);
		progressBar = (ProgressBar) view.findViewById(R.id.dwnldProgress);
        title.setText("Uploading");
	}

	/**
	 * Puts the dialog into its finished state: progress hidden, text shown, and the button an
	 * enabled Ok that dismisses. Used for the early exits in onCreateView and for the final
	 * summary.
	 */
	public void showResult(String result) {
		title.setText("Result");
		btnAction.setEnabled(true);
		btnAction.setText("Ok");
		progressBar.setVisibility(View.GONE);
		description.setVisibility(View.VISIBLE);
		description.setText(result);
	}

    //Creating Xml File for Work Demand
    public String createWorkDemandXml() throws IllegalArgumentException, IllegalStateException, IOException {
        String item = null;
        String rootelement = "root";
        // Writes one item per WorkDemandMaster row with its six fields as text in a fixed order;
        // an empty list yields just the root element.
        ArrayList<WorkDemandMaster> workDemandMaster = dbController.getWorkDemandMasterData();
        XmlSerializer serializerObject = Xml.newSerializer();

        // The whole XML is built in memory in this StringWriter and returned as one string for
        // encryption.
        StringWriter writer = new StringWriter();
        serializerObject.setOutput(writer);
        try {

            // startDocument with standalone true writes the XML declaration, the indent feature
            // only adds whitespace, and the writer holds the complete text only after endDocument
            // and flush have run.
            serializerObject.startDocument(null, true);
            serializerObject.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializerObject.startTag(null, rootelement);

            for (int i = 0; i < workDemandMaster.size(); i++) {
                WorkDemandMaster workDemmd = workDemandMaster.get(i);
                item = "item";
                serializerObject.startTag(null, item);

                String Reg_No = "Reg_No";
                serializerObject.startTag(null, Reg_No);
                String Reg_Nov=workDemmd.getWdReg_no();
                serializerObject.text(Reg_Nov);
                serializerObject.endTag(null, Reg_No);

                String Applicant_No="Applicant_No";
                serializerObject.startTag(null, Applicant_No);
                String Applicant_Nov=workDemmd.getWdApplicant_no();
                serializerObject.text(Applicant_Nov);
                serializerObject.endTag(null, Applicant_No);

                String Dt_app_submit="Dt_app_submit";
                serializerObject.startTag(null, Dt_app_submit);
                String Dt_app_submitv=workDemmd.getWdDate_of_Application();
                serializerObject.text(Dt_app_submitv);
                serializerObject.endTag(null, Dt_app_submit);

                String work_demand_from="work_demand_from";
                serializerObject.startTag(null, work_demand_from);
                String work_demand_fromv=workDemmd.getWdDemand_start_date();
                serializerObject.text(work_demand_fromv);
                serializerObject.endTag(null, work_demand_from);

                String Days_Demanded="Days_Demanded";
                serializerObject.startTag(null, Days_Demanded);
                String Days_Demandedv= workDemmd.getWdNo_of_days();
                serializerObject.text(Days_Demandedv);
                serializerObject.endTag(null, Days_Demanded);

                String HoliDays_Allowed="HoliDays_Allowed";
                serializerObject.startTag(null, HoliDays_Allowed);
                String HoliDays_Allowedv= workDemmd.getWdHolidays();
                serializerObject.text(HoliDays_Allowedv);
                serializerObject.endTag(null, HoliDays_Allowed);

                serializerObject.endTag(null, item);
            }

            serializerObject.endTag(null, rootelement);
            serializerObject.endDocument();
            serializerObject.flush();
        } catch (Exception e) {
            // A serializer failure is logged to NregaErrorList rather than thrown, and the method
            // still returns whatever text the writer holds so far, which onPreExecute then
            // encrypts and sends.
            nregaErrorLogObj= new NregaErrorLog();
            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
            nregaErrorLogObj.setM_ModuleName("NregaHomePageUploadWorkDemandBulk");
            nregaErrorLogObj.setM_MethodName("createXml() method");
            nregaErrorLogObj.setM_Message("creating xml error in work demand upload"+e.toString());
            NregaErrorList.add(nregaErrorLogObj);
        }
        return writer.toString();
    }

    //Creating Xml File for MeasurementBook
    public String createMeasurementXml() throws IllegalArgumentException, IllegalStateException, IOException {
        String MeasurementBookChild = null;
        String rootelement = "root";
        // The same query variable is reused further down for each row's activity lookup.
        String query = "select * from NregaMeasurementBookBulkMaster";
        ArrayList<NregaMeasurementBulkDataMaster> nregaMeasurementBulkDataMasterLst = dbController.getNregaMeasurementBulkDataMasterData(query);


        // Measurement items also carry the wphoto text, so the string built here can be large
        // before it is encrypted.
        XmlSerializer serializerObject = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializerObject.setOutput(writer);

        try {
            serializerObject.startDocument(null, true);
            serializerObject.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializerObject.startTag(null, rootelement);

            for (int i = 0; i < nregaMeasurementBulkDataMasterLst.size(); i++) {
                NregaMeasurementBulkDataMaster nregaMeasurementBulkDataMaster = nregaMeasurementBulkDataMasterLst.get(i);
                MeasurementBookChild = "item";
                serializerObject.startTag(null, MeasurementBookChild);

                String FinYear = "FinYear";
                serializerObject.startTag(null, FinYear);
                String FinYearv=nregaMeasurementBulkDataMaster.getBulk_finYear();
                serializerObject.text(FinYearv);
                serializerObject.endTag(null, FinYear);

                String workcode="workcode";
                serializerObject.startTag(null, workcode);
                String workcodev=nregaMeasurementBulkDataMaster.getMBulk_work_code();
                serializerObject.text(workcodev);
                serializerObject.endTag(null, workcode);

                String msrno="msrno";
                serializerObject.startTag(null, msrno);
                String msrnov=nregaMeasurementBulkDataMaster.getMBulk_msr_no();
                serializerObject.text(msrnov);
                serializerObject.endTag(null, msrno);

                String mdate="mdate";
                serializerObject.startTag(null, mdate);
                String mdatev=nregaMeasurementBulkDataMaster.getMBulk_mdate();
                 serializerObject.text(mdatev);
                serializerObject.endTag(null, mdate);

                String mbookno="mbookno";
                serializerObject.startTag(null, mbookno);
                String mbooknov= nregaMeasurementBulkDataMaster.getMBulk_mbookno();
                serializerObject.text(mbooknov);
                serializerObject.endTag(null, mbookno);

                String pageno="pageno";
                serializerObject.startTag(null, pageno);
                String pagenov= nregaMeasurementBulkDataMaster.getMBulk_pageno();
               serializerObject.text(pagenov);
                serializerObject.endTag(null, pageno);

                // Activities are linked by msr_code equal to this row's measurement number;
                // sqlEscapeString wraps the value in single quotes and doubles any quote inside,
                // so ab'c becomes 'ab''c', and String.valueOf turns a null number into the text
                // null first.
                query="Select * from multiActivityData where msr_code="+DatabaseUtils.sqlEscapeString(String.valueOf(nregaMeasurementBulkDataMaster.getMBulk_msr_no()));
                ArrayList<MultiActDataBean> multiActDataBean= dbController.getMultiActDataFromLocal(query);

                // The activities element is always written, so a measurement with no matching
                // activity rows still sends an empty activities element.
                String activities="activities";
                serializerObject.startTag(null, activities);

                if(multiActDataBean.size()>0){
                    for(int a=0; a<multiActDataBean.size(); a++){
                        MultiActDataBean actDataBean= multiActDataBean.get(a);
                        String activity="activity";
                        serializerObject.startTag(null, activity);

                        String actcode="actcode";
                        serializerObject.startTag(null, actcode);
                        String actcodev=actDataBean.getActivity_code();
                        serializerObject.text(actcodev);
                        serializerObject.endTag(null, actcode);

                        String qty="qty";
                        serializerObject.startTag(null, qty);
                        String qtyv=actDataBean.getQuantity();
                        serializerObject.text(qtyv);
                        serializerObject.endTag(null, qty);

                        String uprice="uprice";
                        serializerObject.startTag(null, uprice);
                        String upricev=actDataBean.getUnit();
                        serializerObject.text(upricev);
                        serializerObject.endTag(null, uprice);

                        String labcomp="labcomp";
                        serializerObject.startTag(null, labcomp);
                        String labcompv=actDataBean.getLabComp();
                        serializerObject.text(labcompv);
                        serializerObject.endTag(null, labcomp);
                        
                        serializerObject.endTag(null, activity); 
                    }
                }
                
                serializerObject.endTag(null, activities);
 
                String longitude="longitude";
                serializerObject.startTag(null, longitude);
                String longitudev=nregaMeasurementBulkDataMaster.getMBulk_longitude();
                serializerObject.text(longitudev);
                serializerObject.endTag(null, longitude);
                
                String latitude="latitude";
                serializerObject.startTag(null, latitude);
                String latitudev=nregaMeasurementBulkDataMaster.getMBulk_latitude();
                serializerObject.text(latitudev);
                serializerObject.endTag(null, latitude);
                
                String wphoto="wphoto";
                serializerObject.startTag(null, wphoto);
                String wphotov=nregaMeasurementBulkDataMaster.getMBulk_wphoto();
                serializerObject.text(wphotov);
                serializerObject.endTag(null, wphoto);
                
                serializerObject.endTag(null, MeasurementBookChild);
 
             }
            serializerObject.endTag(null, rootelement);
            serializerObject.endDocument();
            serializerObject.flush();
        } catch (Exception e) {
        	// Same recovery as the work demand builder, logged under module name
        	// NregaUploadMeasurementBookBulkData; the partial text is still returned and sent.
        	nregaErrorLogObj= new NregaErrorLog();
            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
            nregaErrorLogObj.setM_ModuleName("NregaUploadMeasurementBookBulkData");
            nregaErrorLogObj.setM_MethodName("createXml() method");
            nregaErrorLogObj.setM_Message("xml error"+e.toString());
            NregaErrorList.add(nregaErrorLogObj);
        }
        return writer.toString();
    }

    //Creating Xml File for Mustroll Attendance Data
    public String createSingleXml() throws IllegalArgumentException, IllegalStateException, IOException {
        String MustrollChild = null;
        String rootelement = "root";
        // Stored in the shared field, not a local, because the attendance task's success path
        // writes this same list back to the database.
        musterRollAttendanceLocallyMasterArrayList =dbController.getMusterRollAttendanceLocallyInsertMasterData();
        // Only the last entry of this list is used, on every item; an empty list makes get(-1)
        // throw, which the catch at the end turns into an IOException.
        ArrayList<FinYearMaster> finYears = dbController.getfinYearMasterData();
        XmlSerializer serializerObject = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializerObject.setOutput(writer);
        try {
            serializerObject.startDocument(null, true);
            serializerObject.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializerObject.startTag(null, rootelement);
            // One item per locally stored attendance row, each describing a single day identified
            // by DayNo.
            for (int i = 0; i < musterRollAttendanceLocallyMasterArrayList.size(); i++) {
                MusterRollAttendanceMaster MusterRollMaster = musterRollAttendanceLocallyMasterArrayList.get(i);
                MustrollChild ="item";
                serializerObject.startTag(null, MustrollChild);
                String BlockCode="BlockCode";
                serializerObject.startTag(null,BlockCode);
                String BlockCodev= MusterRollMaster.getMustRollBlock_code();
                serializerObject.text(BlockCodev);
                serializerObject.endTag(null, BlockCode);

                String JobCardNumber="JobCardNumber";
                serializerObject.startTag(null, JobCardNumber);
                String JobCardNumberv=MusterRollMaster.getMustRollreg_no();
                serializerObject.text(JobCardNumberv);
                serializerObject.endTag(null, JobCardNumber);

                String ApplicantName="ApplicantName";
                serializerObject.startTag(null, ApplicantName);
                String ApplicantNamev=MusterRollMaster.getMustRollApplicant_name();
                serializerObject.text(ApplicantNamev);
                serializerObject.endTag(null, ApplicantName);

                String ApplicantNumber="ApplicantNumber";
                serializerObject.startTag(null, ApplicantNumber);
                String ApplicantNumberv=MusterRollMaster.getMustRollApplicant_no();
                serializerObject.text(ApplicantNumberv);
                serializerObject.endTag(null, ApplicantNumber);

                String MusterRollNo="MusterRollNo";
                serializerObject.startTag(null,MusterRollNo);
                String MusterRollNov=MusterRollMaster.getMustRollMsr_No();
                serializerObject.text(MusterRollNov);
                serializerObject.endTag(null, MusterRollNo);

                String MusterFromDate="MusterFromDate";
                serializerObject.startTag(null, MusterFromDate);
                String MusterFromDatev=MusterRollMaster.getMustRolldt_from();
                serializerObject.text(MusterFromDatev);
                serializerObject.endTag(null, MusterFromDate);

                String MusterToDate="MusterToDate";
                serializerObject.startTag(null, MusterToDate);
                String MusterToDatev=MusterRollMaster.getMustRolldt_to();
                serializerObject.text(MusterToDatev);
                serializerObject.endTag(null, MusterToDate);

                String WorkCode="WorkCode";
                serializerObject.startTag(null, WorkCode);
                String WorkCodev=MusterRollMaster.getMustRollWork_Code();
                serializerObject.text(WorkCodev);
                serializerObject.endTag(null, WorkCode);

                String AttendanceDate="AttendanceDate";
                serializerObject.startTag(null, AttendanceDate);
                String AttendanceDatev=MusterRollMaster.getMustRollAtt_date();
                serializerObject.text(AttendanceDatev);
                serializerObject.endTag(null,AttendanceDate);

                String FINYEAR="FINYEAR";
                serializerObject.startTag(null,FINYEAR);
                String FINYEARv=finYears.get(finYears.size() - 1).getFinYear();
                serializerObject.text(FINYEARv);
                serializerObject.endTag(null, FINYEAR);

                String GPSLatitude="GPSLatitude";
                serializerObject.startTag(null,GPSLatitude);
                String GPSLatitudev=MusterRollMaster.getMustRollLatitude();
                serializerObject.text(GPSLatitudev);
                serializerObject.endTag(null, GPSLatitude);

                String GPSLongitude="GPSLongitude";
                serializerObject.startTag(null,GPSLongitude);
                String GPSLongitudev=MusterRollMaster.getMustRollLongitude();
                serializerObject.text(GPSLongitudev);
                serializerObject.endTag(null, GPSLongitude);

                String DayNo="DayNo";
                serializerObject.startTag(null,DayNo);
                String DayNov=MusterRollMaster.getMustRolldayno();
                serializerObject.text(DayNov);
                serializerObject.endTag(null,DayNo);

                String DayAtt="DayAtt";
                serializerObject.startTag(null,DayAtt);
                // Every uploaded attendance row is marked with the fixed value P.
                String DayAttv= "P";
                serializerObject.text(DayAttv);
                serializerObject.endTag(null,DayAtt);

                serializerObject.endTag(null, MustrollChild);
          }
            serializerObject.endTag(null, rootelement);
            serializerObject.endDocument();
            serializerObject.flush();
        } catch (Exception e) {
            // Unlike the other builders, failures propagate: the cause is rethrown as an
            // IOException, onPreExecute catches it, Msr_encryXmlFile stays null, and
            // doInBackground then fails with Attendance xml not created, logging an entry and
            // reporting Upload Failed.
            e.printStackTrace();
            throw new IOException(e.toString());
        }
        return writer.toString();
    }

    // Creating XML for WorkAllocation
    public String createAllocationXml() throws IllegalArgumentException, IllegalStateException, IOException {
        String item = null;
        String rootelement = "root";
        ArrayList<WorkAllocationMaster> workAllocationMaster =dbController.getWorkAllocationUploadMasterData();

        XmlSerializer serializerObject = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializerObject.setOutput(writer);
        try {

            // formatter reads the stored dates as dd-MM-yyyy and formatter1 writes them as
            // MM/dd/yyyy, so a stored day 05, month 03 is sent as 03/05 with the same year.
            SimpleDateFormat formatter1=new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat formatter =new SimpleDateFormat("dd-MM-yyyy");
            serializerObject.startDocument(null, true);
            serializerObject.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializerObject.startTag(null, rootelement);

            for (int i = 0; i < workAllocationMaster.size(); i++) {
                WorkAllocationMaster allocat = workAllocationMaster.get(i);
                item = "item";
                serializerObject.startTag(null, item);

                String Reg_No = "Reg_No";
                serializerObject.startTag(null, Reg_No);
                String Reg_Nov=allocat.getReg_no();
                serializerObject.text(Reg_Nov);
                serializerObject.endTag(null, Reg_No);

                String Applicant_No="Applicant_No";
                serializerObject.startTag(null, Applicant_No);
                String Applicant_Nov=allocat.getApplicant_no();
                serializerObject.text(Applicant_Nov);
                serializerObject.endTag(null, Applicant_No);

                // Both dates start as the current time; if the first parse throws ParseException
                // neither is replaced, and if only the second throws, date1 keeps the current
                // time, so today is sent in place of the unparsed value. A null stored date makes
                // parse throw NullPointerException instead, which reaches the outer catch and
                // leaves the document unfinished.
                Date date = new Date(); 
                Date date1 = new Date(); 
        		try {
        			date = formatter.parse(allocat.getDemand_date_from());
        			date1 = formatter.parse(allocat.getDemand_date_to());
        		}catch (java.text.ParseException e) {
        			e.printStackTrace();
        		}

        		String dateStrFrom=formatter1.format(date);
        		String dateStrTo=formatter1.format(date1);
        		
                // Allocation_From and Allocation_To get the reformatted dates; Days_Allotted is
                // filled from getBal_days.
                String Allocation_From="Allocation_From";
                serializerObject.startTag(null,Allocation_From);
                String Allocation_Fromv= dateStrFrom;
                serializerObject.text(Allocation_Fromv);
                serializerObject.endTag(null, Allocation_From);

                String Days_Allotted="Days_Allotted";
                serializerObject.startTag(null,Days_Allotted);
                String Days_Allottedv=allocat.getBal_days();
                serializerObject.text(Days_Allottedv);
                serializerObject.endTag(null,Days_Allotted);

                String Wrk_SiteAbv_5km="Wrk_SiteAbv_5km";
                serializerObject.startTag(null, Wrk_SiteAbv_5km);
                String Wrk_SiteAbv_5kmv=allocat.getWorkDistance();
                serializerObject.text(Wrk_SiteAbv_5kmv);
                serializerObject.endTag(null, Wrk_SiteAbv_5km);

                String Allocation_To="Allocation_To";
                serializerObject.startTag(null, Allocation_To);
                String Allocation_Tov=dateStrTo;
                serializerObject.text(Allocation_Tov);
                serializerObject.endTag(null, Allocation_To);

                String work_code="work_code";
                serializerObject.startTag(null, work_code);
                String work_codev=allocat.getWork_code();
                serializerObject.text(work_codev);
                serializerObject.endTag(null, work_code);

                String dem_id="dem_id";
                serializerObject.startTag(null, dem_id);
                String dem_idv=allocat.getDemand_id();
                serializerObject.text(dem_idv);
                serializerObject.endTag(null, dem_id);

                String id="id";
                serializerObject.startTag(null,id);
                String idv=allocat.getId();
                serializerObject.text(idv);
                serializerObject.endTag(null,id);

                serializerObject.endTag(null, item);
            }
            serializerObject.endTag(null, rootelement);
            serializerObject.endDocument();
            serializerObject.flush();

        } catch (Exception e) {
        	// Logged under module name UploadWorkAllocationMaster; as in the other builders, the
        	// partial text is still returned and sent.
        	nregaErrorLogObj= new NregaErrorLog();
            nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
            nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
            nregaErrorLogObj.setM_MethodName("createXml() method");
            nregaErrorLogObj.setM_Message("xml error"+e.toString());
            NregaErrorList.add(nregaErrorLogObj);
        }
        return writer.toString();
    }

 // Creating XML for IPPE 
    public String createIppeXml() throws IllegalArgumentException, IllegalStateException, IOException {
        String item = null;
        // This builder uses the capitalised Root and Item element names, unlike the lowercase root
        // and item of the other four.
        String rootelement = "Root";
        ArrayList<Ippe_WorkPlanningBean> ippeWorkPlaningMaster =dbController.getIppeWorkPlanningUploadMasterData();

        XmlSerializer serializerObject = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializerObject.setOutput(writer);
        try {

        	// Here the stored dates are parsed as dd/MM/yyyy, with slashes, and rewritten as
        	// MM/dd/yyyy.
        	SimpleDateFormat formatter1=new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat formatter =new SimpleDateFormat("dd/MM/yyyy");
            serializerObject.startDocument(null, true);
            serializerObject.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializerObject.startTag(null, rootelement);

            for (int i = 0; i < ippeWorkPlaningMaster.size(); i++) {
            	Ippe_WorkPlanningBean ippe = ippeWorkPlaningMaster.get(i);
                item = "Item";
                serializerObject.startTag(null, item);

                String finYear = "finYear";
                serializerObject.startTag(null, finYear);
                String finYearv=ippe.getStr_finYear();
                serializerObject.text(finYearv);
                serializerObject.endTag(null, finYear);

                String Village="Village";
                serializerObject.startTag(null, Village);
                String Villagev=ippe.getStr_village();
                serializerObject.text(Villagev);
                serializerObject.endTag(null, Village);

                String Prority="Prority";
                serializerObject.startTag(null, Prority);
                String Priorityv=ippe.getStr_prority();
                serializerObject.text(Priorityv);
                serializerObject.endTag(null, Prority);

               
                Date date = new Date(); 
                Date date1 = new Date(); 
        		// Same fallback as the allocation builder: a ParseException leaves the current
        		// date in whichever value was not yet parsed.
        		try {
        			date = formatter.parse(ippe.getStr_proposalDate());
        			date1 = formatter.parse(ippe.getStr_expStartDate());
        		}catch (java.text.ParseException e) {
        			e.printStackTrace();
        		}

        		// Proposal_Date is written from the proposal date and Exp_Work_Start_Date from the
        		// expected start date.
        		String dateStrFrom=formatter1.format(date);
        		String dateStrTo=formatter1.format(date1);
        		
                String Proposal_Date="Proposal_Date";
                serializerObject.startTag(null,Proposal_Date);
                String Proposal_Datev=dateStrFrom;
                serializerObject.text(Proposal_Datev);
                serializerObject.endTag(null, Proposal_Date);

                String Work_Name="Work_Name";
                serializerObject.startTag(null,Work_Name);
                String Work_Namev=ippe.getStr_workName();
                serializerObject.text(Work_Namev);
                serializerObject.endTag(null,Work_Name);

                String Work_Cat="Work_Cat";
                serializerObject.startTag(null, Work_Cat);
                String Work_Catv=ippe.getStr_workCat();
                serializerObject.text(Work_Catv);
                serializerObject.endTag(null, Work_Cat);

                String Work_Pro_Status="Work_Pro_Status";
                serializerObject.startTag(null, Work_Pro_Status);
                String Work_Pro_Statusv=ippe.getStr_workProStatus();
                serializerObject.text(Work_Pro_Statusv);
                serializerObject.endTag(null, Work_Pro_Status);

                String Estimated_PDays="Estimated_PDays";
                serializerObject.startTag(null, Estimated_PDays);
                String Estimated_PDaysv=ippe.getStr_estimatedPersonDays();
                serializerObject.text(Estimated_PDaysv);
                serializerObject.endTag(null, Estimated_PDays);

                String Estimated_Cost="Estimated_Cost";
                serializerObject.startTag(null, Estimated_Cost);
                String Estimated_Costv=ippe.getStr_estimatedCost();
                serializerObject.text(Estimated_Costv);
                serializerObject.endTag(null, Estimated_Cost);

                String Exp_Work_Start_Date="Exp_Work_Start_Date";
                serializerObject.startTag(null, Exp_Work_Start_Date);
                String Exp_Work_Start_Datev=dateStrTo;
                serializerObject.text(Exp_Work_Start_Datev);
                serializerObject.endTag(null, Exp_Work_Start_Date);

                // The image is sent as the stored text from getStr_imageData, inside the XML that
                // is encrypted as a whole.
                String Image_Data="Image_Data";
                serializerObject.startTag(null, Image_Data);
                String Image_Datav=ippe.getStr_imageData();
                serializerObject.text(Image_Datav);
                serializerObject.endTag(null, Image_Data);

                String Latitude="Latitude";
                serializerObject.startTag(null, Latitude);
                String Latitudev=ippe.getStr_latitude();
                serializerObject.text(Latitudev);
                serializerObject.endTag(null, Latitude);

                String Longitude="Longitude";
                serializerObject.startTag(null, Longitude);
                String Longitudev=ippe.getStr_longitude();
                serializerObject.text(Longitudev);
                serializerObject.endTag(null, Longitude);
                
                serializerObject.endTag(null, item);
               
            }
            serializerObject.endTag(null, rootelement);
            serializerObject.endDocument();
            serializerObject.flush();

        } catch (Exception e) { 
        	// Failures here are only printed; nothing is added to NregaErrorList, and the partial
        	// text is still returned.
        	e.printStackTrace();
        }
        return writer.toString();
    }

    // AsyncTask for Sending Work Demand Bulk Data
    private class SendWorkDemandBulkToServerTask extends AsyncTask<String , Void ,String> {
        /**
         * First stage. onPreExecute runs on the UI thread, so the database read, XML build and
         * encryption below all finish there before doInBackground starts; the progress bar is
         * indeterminate because no per-row progress is published.
         */
        protected void onPreExecute(){ 
        	
            // These view changes reach the screen only after onPreExecute returns, since the build
            // and encryption below also occupy the UI thread.
            progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			btnAction.setEnabled(false);
			description.setVisibility(View.VISIBLE);
			description.setText("Uploading Work Demand Data...");

            try {
                String xmlStringToSend = createWorkDemandXml();
                encryXmlFile = mps.encrypt(xmlStringToSend);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // Each stage creates its own DefaultHttpClient; none is shared between tasks.
            HttpClient DemandHttpClient = new DefaultHttpClient();
            try{
                 String WorkServiceUrl = NregaLoginPageReg.testingServerUrl;
                // Work demand endpoint: the static base URL followed by /offdmd.svc/upddmdnew.
                WorkServiceUrl=WorkServiceUrl+"/offdmd.svc/upddmdnew";
                HttpPost DemandhttpPost = new HttpPost(WorkServiceUrl);
                List<NameValuePair> demand_data = new ArrayList<NameValuePair>();
                demand_data.add(new BasicNameValuePair("Uname", GlobalUname));

                // pwd is the 96-digit SHA-384 hex of NregaLoginPageReg.userPassword followed by
                // the salt str_random, and the same salt goes in saltvalue. The allocation stage
                // builds pwd the same way, the measurement stage hashes GlobalPassword instead,
                // and the attendance and IPPE stages send GlobalPassword unhashed with no salt.
                demand_data.add(new BasicNameValuePair("pwd",
                        getEncryptedPasword(NregaLoginPageReg.userPassword
                                + NregaLoginPageReg.str_random)));

                demand_data.add(new BasicNameValuePair("imeino", IMEINumber));
                demand_data.add(new BasicNameValuePair("filexml", encryXmlFile));
                demand_data.add(new BasicNameValuePair("role", role_code));
                demand_data.add(new BasicNameValuePair("saltvalue",
                        NregaLoginPageReg.str_random));

                // Fields are URL-encoded as UTF-8; the encrypted XML travels in filexml.
                DemandhttpPost.setEntity (new UrlEncodedFormEntity(demand_data, "UTF-8"));
                // Blocks on the background thread until the server answers; the body is parsed
                // whatever the HTTP status.
                HttpResponse DemandResponse = DemandHttpClient.execute(DemandhttpPost);
                // Lines are appended without separators, so the reply becomes one string with its
                // line breaks removed before parsing.
                BufferedReader DemandreaderBufferedReader = new BufferedReader(new InputStreamReader(DemandResponse.getEntity().getContent()), 2048);

                StringBuilder stringBuilderBuilder = new StringBuilder();
                String line = null;
                while ((line = DemandreaderBufferedReader.readLine()) != null) {
                    stringBuilderBuilder.append(line);
                }
                DemandreaderBufferedReader.close();
                String XMlString = stringBuilderBuilder.toString();

                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                // Entity references are kept as reference nodes instead of being replaced by their
                // text.
                docFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                docFactory.setValidating(true);

                // normalize merges adjacent text nodes before elements are looked up by tag name.
                Document workDemandDocument= docBuilder.parse(new InputSource(new StringReader(XMlString)));
                workDemandDocument.getDocumentElement().normalize();

                // A Demand element marks success: its response value becomes the status and the
                // whole NregaWorkDemandMaster table is cleared, whatever the value says. The loops
                // run Demand, Authentication_xml, Errors, each overwriting WorkDemandoutput, so a
                // later element's text wins; an element with no response child makes getAttribute
                // throw before the delete, which lands in the catch.
                NodeList MeasurementBooknList = workDemandDocument.getElementsByTagName("Demand");
                for (int s = 0; s < MeasurementBooknList.getLength() ; s++) {
                    Element eElement = (Element) (((Element) MeasurementBooknList.item(s)).getElementsByTagName("response").item(0));
                    WorkDemandoutput=eElement.getAttribute("value");
                    // Repeated for every Demand element; after the first pass the table is already
                    // empty.
                    dbController.deleteTableFromDataBase("NregaWorkDemandMaster");
                }

                NodeList AuthenticationList = workDemandDocument.getElementsByTagName("Authentication_xml");
                for(int a=0; a<AuthenticationList.getLength(); a++){
                    Element eElement = (Element) (((Element) AuthenticationList.item(a)).getElementsByTagName("response").item(0));
                    WorkDemandoutput=eElement.getAttribute("value");
                    // The server's value is read and then replaced, so an Authentication_xml reply
                    // shows There is no record to upload unless an Errors element follows.
                    WorkDemandoutput ="There is no record to upload";
                }

                NodeList ErrorsList = workDemandDocument.getElementsByTagName("Errors");
                for(int e=0; e<ErrorsList.getLength(); e++){
                    Element eElement = (Element) (((Element) ErrorsList.item(e)).getElementsByTagName("response").item(0));
                    WorkDemandoutput=eElement.getAttribute("value");
                }
            } catch(Exception e) {

                e.printStackTrace();
                // Covers every failure from building the request to parsing the reply, and
                // overwrites any status set before the failure.
                WorkDemandoutput="Upload Failed";
                nregaErrorLogObj= new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("UploadAllDataCollection");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SendWorkDemandBulkToServerTask Exception="+e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            } finally {
                // Shut down in finally here, so it also runs on failure; the later stages shut
                // their client down only after a reply has been read.
                DemandHttpClient.getConnectionManager().shutdown();
            }
            // The result is unused; the status travels through WorkDemandoutput.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts the measurement stage whatever this stage's outcome was.
            new SendMeasurementBulkToServerTask().execute("PARAMS");

        }
    }

    // AsycTask for Sending MeasurementBook Bulk Data.
    private class SendMeasurementBulkToServerTask extends AsyncTask<String , Void ,String> {
        /**
         * Second stage, same flow as the work demand task, built from the measurement book and
         * activity tables.
         */
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			btnAction.setEnabled(false);
			description.setVisibility(View.VISIBLE);
			description.setText("Uploading Measurement Book Data...");

            try {
                String xmlStringToSend = createMeasurementXml();
                encryXmlFile = mps.encrypt(xmlStringToSend);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient MeasurementhttpClient = new DefaultHttpClient();
                 String newserviceUrl = NregaLoginPageReg.testingServerUrl;
                // Measurement endpoint: the base URL followed by /mbservice.svc/updmbnew.
                newserviceUrl =newserviceUrl+"/mbservice.svc/updmbnew";

                HttpPost MeasurementhttpPost = new HttpPost(newserviceUrl);
                List<NameValuePair> MeasurementBookPairs = new ArrayList<NameValuePair>();
                MeasurementBookPairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // Hashes GlobalPassword, not NregaLoginPageReg.userPassword, with the same salt
                // that is sent as saltvalue.
                MeasurementBookPairs.add(new BasicNameValuePair("pwd", getEncryptedPasword(GlobalPassword + NregaLoginPageReg.str_random)));
                MeasurementBookPairs.add(new BasicNameValuePair("imeino", IMEINumber));
                MeasurementBookPairs.add(new BasicNameValuePair("filexml", encryXmlFile));
                MeasurementBookPairs.add(new BasicNameValuePair("role", role_code));
                MeasurementBookPairs.add(new BasicNameValuePair("saltvalue", NregaLoginPageReg.str_random));

                MeasurementhttpPost.setEntity(new UrlEncodedFormEntity(MeasurementBookPairs, "UTF-8"));
                HttpResponse MeasurementhttpResponse = MeasurementhttpClient.execute(MeasurementhttpPost);
                BufferedReader MeasurementBookRedear = new BufferedReader(new InputStreamReader(MeasurementhttpResponse.getEntity().getContent()), 2048);
                StringBuilder builderString = new StringBuilder();
                String line ;
                while ((line = MeasurementBookRedear.readLine()) != null) {
                    builderString.append(line);
                }
                MeasurementBookRedear.close();
                MeasurementhttpClient.getConnectionManager().shutdown();
                String XMlString = builderString.toString();
                // A body of exactly Bad Request is turned into an IOException, so the stage
                // reports Upload Failed and logs it instead of passing that text to the XML
                // parser.
                if(XMlString.equals("Bad Request")){
                    throw new IOException(XMlString);
                }

                DocumentBuilderFactory docFactory=DocumentBuilderFactory.newInstance();
                docFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder=docFactory.newDocumentBuilder();
                docFactory.setValidating(true);
                Document newMeasurementXmlDocument= docBuilder.parse(new InputSource(new StringReader(XMlString)));
                newMeasurementXmlDocument.getDocumentElement().normalize();

                // A Measurement element clears both NregaMeasurementBookBulkMaster and
                // multiActivityData, removing parent rows and their activities together. Here the
                // loops run Measurement, Errors, Authentication_xml, so an Authentication_xml
                // reply's text wins over an Errors one.
                NodeList MeasurementBooknList = newMeasurementXmlDocument.getElementsByTagName("Measurement");
                for (int s = 0; s < MeasurementBooknList.getLength() ; s++) {
                    Element eElement = (Element) (((Element) MeasurementBooknList.item(s)).getElementsByTagName("response").item(0));
                    MeasurementBookoutput=eElement.getAttribute("value");
                    dbController.deleteTableFromDataBase("NregaMeasurementBookBulkMaster");
                    dbController.deleteTableFromDataBase("multiActivityData");
                }

                NodeList ErrorsList = newMeasurementXmlDocument.getElementsByTagName("Errors");
                for(int e=0; e<ErrorsList.getLength(); e++){
                    Element eElement = (Element) (((Element) ErrorsList.item(e)).getElementsByTagName("response").item(0));
                    MeasurementBookoutput=eElement.getAttribute("value");
                    // Both Errors and Authentication_xml replies are shown as the fixed No record
                    // to upload! rather than the server's value.
                    MeasurementBookoutput="No record to upload!";
                }

                NodeList AuthenticationList = newMeasurementXmlDocument.getElementsByTagName("Authentication_xml");
                for(int a=0; a<AuthenticationList.getLength(); a++){
                    Element eElement = (Element) (((Element) AuthenticationList.item(a)).getElementsByTagName("response").item(0));
                    MeasurementBookoutput=eElement.getAttribute("value");
                    MeasurementBookoutput="No record to upload!";
                }
            } catch(Exception e) {
                e.printStackTrace();
                // Overwrites any status set before the failure; the entry is logged with the
                // exception text appended to the task name.
                MeasurementBookoutput="Upload Failed";

                nregaErrorLogObj= new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("UploadAllDataCollection");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SendMeasurementBulkToServerTask"+e.toString());
                NregaErrorList.add(nregaErrorLogObj);

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts the attendance stage whatever this stage's outcome was.
            new SendUploadMustRollBulkToServerTask().execute("PARAMS");

        }
    }

    //AsyncTask for Sending Mustroll Attendance Data
    private class SendUploadMustRollBulkToServerTask extends AsyncTask<String , Void ,String> {

        /**
         * Third stage. The payload field is cleared first, so if createSingleXml throws, the null
         * check in doInBackground stops the upload.
         */
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			btnAction.setEnabled(false);
			description.setVisibility(View.VISIBLE);
			description.setText("Uploading Attendance Data...");

            try {
                Msr_encryXmlFile = null;
                String MsrString = createSingleXml();
                Msr_encryXmlFile = mps.encrypt(MsrString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed build or encryption leaves the field null, which ends the stage here as
                // Upload Failed with a log entry.
                if (Msr_encryXmlFile == null) throw new IOException("Attendance xml not created");
                HttpClient MustRollhttpClient = new DefaultHttpClient();
                 String newserviceUrl = NregaLoginPageReg.testingServerUrl;
                // Attendance endpoint: the base URL followed by /mustroll.svc/updmsrnew.
                newserviceUrl =newserviceUrl+"/mustroll.svc/updmsrnew";
                HttpPost MustRollhttpPost = new HttpPost(newserviceUrl);
                List<NameValuePair> MustRollPairs = new ArrayList<NameValuePair>();
                MustRollPairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // GlobalPassword is sent as stored, unhashed, and this request carries no
                // saltvalue field.
                MustRollPairs.add(new BasicNameValuePair("pwd", GlobalPassword));
                MustRollPairs.add(new BasicNameValuePair("imeino", IMEINumber));
                MustRollPairs.add(new BasicNameValuePair("filexml", Msr_encryXmlFile));
                MustRollPairs.add(new BasicNameValuePair("role", role_code));

                MustRollhttpPost.setEntity (new UrlEncodedFormEntity(MustRollPairs, "UTF-8"));
                HttpResponse MustRollhttpResponse = MustRollhttpClient.execute(MustRollhttpPost);
                BufferedReader MustRollbufReader = new BufferedReader(new InputStreamReader(MustRollhttpResponse.getEntity().getContent()), 2048);

                StringBuilder mystringBuilder = new StringBuilder();
                String mline ;
                while ((mline = MustRollbufReader.readLine()) != null) {
                    mystringBuilder.append(mline);
                }
                MustRollbufReader.close();
                MustRollhttpClient.getConnectionManager().shutdown();
                String mstring = mystringBuilder.toString();

                DocumentBuilderFactory docFactory=DocumentBuilderFactory.newInstance();
                docFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder=docFactory.newDocumentBuilder();
                docFactory.setValidating(true);
                Document documentParse= docBuilder.parse(new InputSource(new StringReader(mstring)));
                documentParse.getDocumentElement().normalize();

                // On a Mustroll element the uploaded rows are written back through
                // insertUpdateMustRollMasterData with an empty second argument, then
                // nregaMusterRollAttendanceLocallyInsertMaster is cleared. The loops then run
                // Errors and Authentication_xml, each overwriting mustrollOutPut.
                NodeList MusterrollList = documentParse.getElementsByTagName("Mustroll");
                for (int s = 0; s < MusterrollList.getLength() ; s++) {
                    Element eElement = (Element) (((Element) MusterrollList.item(s)).getElementsByTagName("response").item(0));
                    mustrollOutPut= eElement.getAttribute("value");
                    dbController.getMusterRollAttendanceTotalMasterData();
                    dbController.insertUpdateMustRollMasterData(musterRollAttendanceLocallyMasterArrayList, "");
                    dbController.deleteTableFromDataBase("nregaMusterRollAttendanceLocallyInsertMaster");
                }

                NodeList ErrorsList = documentParse.getElementsByTagName("Errors");
                for(int e=0; e<ErrorsList.getLength(); e++){
                    Element eElement = (Element) (((Element) ErrorsList.item(e)).getElementsByTagName("response").item(0));
                    mustrollOutPut=eElement.getAttribute("value");
                }

                NodeList AuthenticationList = documentParse.getElementsByTagName("Authentication_xml");
                for(int a=0; a<AuthenticationList.getLength(); a++){
                    Element eElement = (Element) (((Element) AuthenticationList.item(a)).getElementsByTagName("response").item(0));
                    mustrollOutPut=eElement.getAttribute("value");
                    // An Authentication_xml reply is shown as No record to upload! in place of the
                    // server's value.
                    mustrollOutPut="No record to upload!";
                }
            } catch(Exception e) {

                e.printStackTrace();
                // Logged as UploadMSRDataToServer followed by the exception text.
                mustrollOutPut="Upload Failed";

                nregaErrorLogObj= new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("UploadAllDataCollection");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("UploadMSRDataToServer"+e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts the allocation stage whatever this stage's outcome was.
            new SendAllocationBulkToServerTask().execute("PARAMS");

        }
    }


    // AsyncTask for Sending Work Allocation Data

    private class SendAllocationBulkToServerTask extends AsyncTask<String , Void ,String> {
        /**
         * Fourth stage; it also writes the accumulated error entries to the database when it
         * finishes.
         */
        protected void onPreExecute(){ 
            progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			btnAction.setEnabled(false);
			description.setVisibility(View.VISIBLE);
			description.setText("Uploading Allocation Data...");

            try {
                String xmlStringToSend = createAllocationXml();
                encryXmlFile = mps.encrypt(xmlStringToSend);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient AllocationhttpClient = new DefaultHttpClient();
                 String WorkService = NregaLoginPageReg.testingServerUrl;
                // Allocation endpoint: the base URL followed by /wrkalloc.svc/updallocnew.
                WorkService=WorkService+"/wrkalloc.svc/updallocnew";

                HttpPost AllocationhttpPost = new HttpPost(WorkService);
                List<NameValuePair> AllocationrPairs = new ArrayList<NameValuePair>();
                AllocationrPairs.add(new BasicNameValuePair("Uname", GlobalUname));

                // pwd is built as in the work demand stage, from NregaLoginPageReg.userPassword
                // plus the salt.
                AllocationrPairs.add(new BasicNameValuePair("pwd",
                        getEncryptedPasword(NregaLoginPageReg.userPassword
                                + NregaLoginPageReg.str_random)));

                AllocationrPairs.add(new BasicNameValuePair("imeino", IMEINumber));
                AllocationrPairs.add(new BasicNameValuePair("filexml", encryXmlFile));
                AllocationrPairs.add(new BasicNameValuePair("role", role_code));
                AllocationrPairs.add(new BasicNameValuePair("saltvalue",
                        NregaLoginPageReg.str_random));

                AllocationhttpPost.setEntity(new UrlEncodedFormEntity(AllocationrPairs, "UTF-8"));
                // Failures while sending or reading the response are not written to the error log
                try {
                    HttpResponse AllocationResponse = AllocationhttpClient.execute(AllocationhttpPost);
                    BufferedReader AllocationbufReader = new BufferedReader(new InputStreamReader(AllocationResponse.getEntity().getContent()), 2048);
                    StringBuilder AllocationbuilderStr = new StringBuilder();
                    String Allocationline ;
                    while ((Allocationline = AllocationbufReader.readLine()) != null) {
                        AllocationbuilderStr.append(Allocationline);
                    }
                    AllocationbufReader.close();
                    AllocationhttpClient.getConnectionManager().shutdown();
                    String XMlString = AllocationbuilderStr.toString();

                    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                    docFactory.setExpandEntityReferences(false);
                    DocumentBuilder docBuilder=docFactory.newDocumentBuilder();
                    docFactory.setValidating(true);
                    Document doc= docBuilder.parse(new InputSource(new StringReader(XMlString)));
                    doc.getDocumentElement().normalize();

                    // An Allocation element clears workAllocatioUploadMaster; the loops run
                    // Allocation, Authentication_xml, Errors, and all three show the server's
                    // value unchanged.
                    NodeList MeasurementBooknList = doc.getElementsByTagName("Allocation");
                    for (int s = 0; s < MeasurementBooknList.getLength() ; s++) {
                        Element eElement = (Element) (((Element) MeasurementBooknList.item(s)).getElementsByTagName("response").item(0));
                        WorkAllocationoutput=eElement.getAttribute("value");
                        dbController.deleteTableFromDataBase("workAllocatioUploadMaster");
                    }

                    NodeList AuthenticationList = doc.getElementsByTagName("Authentication_xml");
                    for(int a=0; a<AuthenticationList.getLength(); a++){
                        Element eElement = (Element) (((Element) AuthenticationList.item(a)).getElementsByTagName("response").item(0));
                        WorkAllocationoutput=eElement.getAttribute("value");
                    }

                    NodeList ErrorsList = doc.getElementsByTagName("Errors");
                    for(int e=0; e<ErrorsList.getLength(); e++){
                        Element eElement = (Element) (((Element) ErrorsList.item(e)).getElementsByTagName("response").item(0));
                        WorkAllocationoutput=eElement.getAttribute("value");
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    WorkAllocationoutput="Upload Failed";
                }
            } catch(Exception e) {
                // Only failures before the request is sent reach this outer catch, such as
                // building the form entity or hashing the password; these are logged.
                e.printStackTrace();
                WorkAllocationoutput="Upload Failed";
                nregaErrorLogObj= new NregaErrorLog();
                nregaErrorLogObj.setM_DateTime(ErrorCurrentdate);
                nregaErrorLogObj.setM_ModuleName("UploadWorkAllocationMaster");
                nregaErrorLogObj.setM_MethodName("doInBackground() method");
                nregaErrorLogObj.setM_Message("SendBulkToServerTask"+e.toString());
                NregaErrorList.add(nregaErrorLogObj);
            }
            // Returned, but onPostExecute ignores it; getOutputCollection reads the field.
            return WorkAllocationoutput;
        }

        @Override
        protected void onPostExecute(String result) {
        	// Error Log Master
            dbController.insertErrorLogMasterData(NregaErrorList);
            // Entries from the first four stages were written to the error log just before this;
            // clearing the list keeps getOutputCollection from writing them a second time.
            NregaErrorList.clear();
            // Starts the IPPE stage whatever this stage's outcome was.
            new SendBulkIppeToServerTask().execute("PARAMS");
        }
    }

    // AsyncTask for Sending IPPE Bulk Data
    private class SendBulkIppeToServerTask extends AsyncTask<String , Void ,String> {
        /**
         * Last stage; it leaves the views as the allocation stage set them, so the text still
         * reads Uploading Allocation Data... while IPPE data is sent.
         */
        protected void onPreExecute(){ 
            try {
                String xmlStringToSend = createIppeXml();
                encryXmlFile = mps.encrypt(xmlStringToSend);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient IppehttpClient = new DefaultHttpClient();
                 String ippeServiceUrl = NregaLoginPageReg.testingServerUrl;
                // IPPE endpoint: the base URL followed by /offAuth.svc/wippenew.
                ippeServiceUrl=ippeServiceUrl+"/offAuth.svc/wippenew";
                HttpPost IppehttpPost = new HttpPost(ippeServiceUrl);

                List<NameValuePair> IppedataPairs = new ArrayList<NameValuePair>();
                IppedataPairs.add(new BasicNameValuePair("Uname", GlobalUname));
                // Like the attendance stage, sends GlobalPassword unhashed and no saltvalue field.
                IppedataPairs.add(new BasicNameValuePair("pwd", GlobalPassword));
                IppedataPairs.add(new BasicNameValuePair("imeino", IMEINumber));
                IppedataPairs.add(new BasicNameValuePair("filexml", encryXmlFile));
                IppedataPairs.add(new BasicNameValuePair("role", role_code));
                IppehttpPost.setEntity(new UrlEncodedFormEntity(IppedataPairs, "UTF-8"));
                HttpResponse IppehttpResponse = IppehttpClient.execute(IppehttpPost);

                BufferedReader IpperederString = new BufferedReader(new InputStreamReader(IppehttpResponse.getEntity().getContent()), 2048);
                StringBuilder builderStr = new StringBuilder();
                String line ;
                while ((line = IpperederString.readLine()) != null) {
                    builderStr.append(line);
                }
                IpperederString.close();
                IppehttpClient.getConnectionManager().shutdown();
                String XMlString = builderStr.toString();

                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                docFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                docFactory.setValidating(true);
                Document doc= docBuilder.parse(new InputSource(new StringReader(XMlString)));
                doc.getDocumentElement().normalize();

                // An IPPEWORKS element clears NregaIPPEworkPlanningTransactionData; the loops run
                // IPPEWORKS, Authentication_xml, Errors, each overwriting iPPEWorkOutput so the
                // last match wins.
                NodeList MeasurementBooknList = doc.getElementsByTagName("IPPEWORKS");
                for (int s = 0; s < MeasurementBooknList.getLength() ; s++) {
                    Element eElement = (Element) (((Element) MeasurementBooknList.item(s)).getElementsByTagName("response").item(0));
                    iPPEWorkOutput=eElement.getAttribute("value");
                    dbController.deleteTableFromDataBase("NregaIPPEworkPlanningTransactionData");
                }
                NodeList AuthenticationList = doc.getElementsByTagName("Authentication_xml");
                for(int a=0; a<AuthenticationList.getLength(); a++){
                    Element eElement = (Element) (((Element) AuthenticationList.item(a)).getElementsByTagName("response").item(0));
                    iPPEWorkOutput=eElement.getAttribute("value");
                } 
                NodeList ErrorsList = doc.getElementsByTagName("Errors");
            	for(int e=0; e<ErrorsList.getLength(); e++){
                    Element eElement = (Element) (((Element) ErrorsList.item(e)).getElementsByTagName("response").item(0));
                    iPPEWorkOutput=eElement.getAttribute("value");
            	}
            } catch(Exception e) {
                // Failures here set Upload Failed but add nothing to NregaErrorList, so they do
                // not raise the error count shown at the end.
                e.printStackTrace();
                iPPEWorkOutput="Upload Failed";
            }
            return iPPEWorkOutput;
        }

        @Override
        protected void onPostExecute(String result) {
             // Ends the chain; onPostExecute runs on the UI thread, so the summary can update the
             // views.
             getOutputCollection();
        }
    }

    /**
     * Writes NregaErrorList once more; in this chain it holds nothing new, since the allocation
     * stage cleared it and the IPPE stage logs nothing. It then counts every row of
     * NregaErrorLogMaster, entries stored before this run included, and shows one labelled line
     * per stage; a stage whose status was never set prints as null.
     */
    public  void  getOutputCollection(){
    	// Error Log Master
        dbController.insertErrorLogMasterData(NregaErrorList);
        // Read after the insert so any entries just written are included in the count.
        int ErrorcountLog= dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster");

        showResult("Work Demand : "+WorkDemandoutput+"\n\n Measurement Book : "+
                MeasurementBookoutput+"\n \n MustRoll Attendance : "+mustrollOutPut+"\n \n Work Allocation :"+
                WorkAllocationoutput+ "\n\nIPPE Data : "+iPPEWorkOutput+"\n\nError Count: "+ErrorcountLog);
    }
    /**
     * Returns the SHA-384 hex of the text with no further transformation.
     */
    private String getEncryptedPasword(String pwdtxt) {
        String encrytpedPwd = "";
        String hashedStr = generateSHA384Hash(pwdtxt);
        encrytpedPwd = hashedStr;
        return encrytpedPwd;
    }
    /**
     * Hashes the bytes of input in the platform default charset and returns 96 lowercase hex
     * digits, 48 bytes at two digits each. BigInteger drops leading zeros, so the loop pads: a
     * digest whose first byte is 0x0a gives 95 digits starting with a, and one 0 is prepended.
     */
    public String generateSHA384Hash(String input) {
        String hashString = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-384");
            byte[] data = input.getBytes();
            byte[] hashVal = digest.digest(data);
            hashString = new BigInteger(1, hashVal).toString(16);
            while (hashString.length() < 96) {
                hashString = "0" + hashString;
            }
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is unavailable the method does not return normally; when called
            // from a task's doInBackground, the exception lands in that task's catch and the stage
            // reports Upload Failed.
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_LONG)
                    .show();
            throw new RuntimeException(e);
        }
        return hashString;
    }

}
