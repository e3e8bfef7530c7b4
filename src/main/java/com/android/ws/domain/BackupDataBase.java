/*
 * Builds a plain-text SQL backup of five local transaction tables and writes it to external
 * storage. Constructing the class starts a background task at once. That task reads each table's
 * rows through DBController and turns each table into one multi-row insert statement, passing
 * selected columns through user_encrypt before quoting them with sql(). It then overwrites a
 * single file with the result. After the write, the task reads the same file back line by line on
 * the main thread.
 */
package com.android.ws.domain;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Environment;

import com.android.ws.core.database.db.DBController;

import encrypt.Crypto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Has no public methods beyond the constructor; all work is done by the task the constructor
 * starts, and callers get no handle to it or to its result.
 */
public class BackupDataBase {
	private DBController dbController;
	private BufferedReader reader;
	/**
	 * Held as a field rather than a local so the finally block in doInBackground can close it
	 * whether or not the write succeeded; it stays null if opening the file throws.
	 */
	private BufferedWriter obj_WriteToFile = null;
	ArrayList<RegistrationMaster> reg_Master;
	File backUpfile;
	String villageCode, reg_no;
	StringBuilder builder, readbuilder;

	/**
	 * Upper bound, in characters, on a single line read back in onPostExecute. Each insert
	 * statement is written on one line, so this effectively limits the size of a whole table's
	 * statement, not of one row.
	 */
	final private int MAX_STR_LEN = 50000;
	/**
	 * Shared by every encrypt call in the task, so all encrypted columns in one backup are
	 * produced with the same Crypto instance.
	 */
	private Crypto user_encrypt;

    private Context context;

    /**
     * The context must be usable for DBController, because the database is opened here before the
     * task starts.
     */
    public BackupDataBase(Context mContext){

        this.context = mContext;

        // Created before the task is executed, because doInBackground uses it on the worker thread
        // from its first row onward.
        user_encrypt = new Crypto("10101");


        dbController = new DBController(context);


        // Runs as a side effect of construction; the string argument is never read by
        // doInBackground. The task is not retained, so it cannot be cancelled or awaited from
        // here.
        new DataBaseBackup().execute("PARAMS");

    }

	/** A value as an SQL literal: quoted with its quotes doubled, or NULL. */
	private static String sql(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}



	/**
	 * Does the reading, formatting and file write off the main thread, then a read-back in
	 * onPostExecute on the main thread. It shares builder, backUpfile and reader with the
	 * enclosing instance.
	 */
	private class DataBaseBackup extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The five tables are appended in a fixed order, each as "insert into T(cols) values"
		 * followed by its row tuples and then a newline, a semicolon and a newline. Returns false
		 * only when opening or writing the file throws IOException. In every other case, including
		 * empty tables, it returns true.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			File sdCard = Environment.getExternalStorageDirectory();
			// The directory path is fixed under external storage and is rebuilt independently in
			// onPostExecute, so the two must be changed together.
			backUpfile = new File(sdCard.getAbsolutePath() + "/BackUpDB/"
					+ "TransBackup");
			// mkdirs also creates BackUpDB if it is absent; its boolean result is not checked, so
			// a failure only shows up later as an IOException when the file is opened.
			if (!backUpfile.exists())
				backUpfile.mkdirs();
			File file = new File(backUpfile, "TransactionBackup");

			// A fresh builder per run, so the file holds only this run's data; the whole backup is
			// assembled in memory before anything is written.
			builder = new StringBuilder();

			ArrayList<WorkDemandMaster> workDemandUploadMaster = dbController
					.getWorkDemandMasterData();
			builder.append("insert into nregaWorkDemandMaster(Village_Code, Reg_no,Applicant_no,"
					+ "date_of_application,demand_start_date,no_of_days,holidays,demand_end_date) "
					+ "values");
			// The last row is told apart by its index so that only the tuples before it get a
			// trailing comma. For example, with two rows the text is "values (a,…) , (b,…)"
			// followed by newline and ";". With zero rows the loop never runs, and the header is
			// followed directly by ";".
			for (int iI = 0; iI < workDemandUploadMaster.size(); iI++) {
				WorkDemandMaster workDemandMaster = workDemandUploadMaster
						.get(iI);

				String wdvillageCode = workDemandMaster.getWdvillageCode();
				String wdReg_no = workDemandMaster.getWdReg_no();
				String wdApplicant_no = workDemandMaster.getWdApplicant_no();
				String wdDate_of_Application = workDemandMaster
						.getWdDate_of_Application();
				String wdDemand_start_date = workDemandMaster
						.getWdDemand_start_date();
				String wdNo_of_days = workDemandMaster.getWdNo_of_days();
				String wdHolidays = workDemandMaster.getWdHolidays();
				String wdDemand_end_date = workDemandMaster
						.getWdDemand_end_date();

				// Village code, registration number, applicant number and day count go through
				// encrypt before quoting. The dates and holidays are quoted as they are, so
				// encrypt runs before sql and any quote in its output is doubled.
				if (iI == workDemandUploadMaster.size() - 1) {
					builder.append(" ("
							+ sql(user_encrypt.encrypt(wdvillageCode))
							+ ","
							+ sql(user_encrypt.encrypt(wdReg_no))
							+ ","
							+ sql(user_encrypt.encrypt(wdApplicant_no))
							+ ","
							+ sql(wdDate_of_Application)
							+ ","
							+ sql(wdDemand_start_date)
							+ ","
							+ sql(user_encrypt.encrypt(wdNo_of_days))
							+ ","
							+ sql(wdHolidays)
							+ ","
							+ sql(wdDemand_end_date)
							+ ")"

					);
				} else {
					// Same tuple as the last-row branch; only the trailing " ," differs, and the
					// two branches must be kept identical column for column.
					builder.append(" ("
							+ sql(user_encrypt.encrypt(wdvillageCode))
							+ ","
							+ sql(user_encrypt.encrypt(wdReg_no))
							+ ","
							+ sql(user_encrypt.encrypt(wdApplicant_no))
							+ ","
							+ sql(wdDate_of_Application)
							+ ","
							+ sql(wdDemand_start_date)
							+ ","
							+ sql(user_encrypt.encrypt(wdNo_of_days))
							+ ","
							+ sql(wdHolidays)
							+ ","
							+ sql(wdDemand_end_date)
							+ ")"

					+ " ,");
				}
			}
			// The semicolon sits on its own line so that each statement is one line followed by a
			// terminator line. This is also why the read-back line-length check applies per table.
			builder.append("\n");
			builder.append(";");
			builder.append("\n");

			// This table's rows come from a query string passed in here, unlike the other four
			// tables, whose DBController getters take no SQL.
			ArrayList<NregaMeasurementBulkDataMaster> nregaMeasurementBulkDataMasterData = dbController
					.getNregaMeasurementBulkDataMasterData("select * from NregaMeasurementBookBulkMaster");


			builder.append("insert into nregaMeasurementBookBulkMaster(workcode, msrno,mdate,mbookno,pageno,actcode,qty,"
					+"uprice,labcomp,longitude,latitude,wphoto) "
					+"values ");

			for (int iI = 0; iI < nregaMeasurementBulkDataMasterData.size(); iI++) {
				NregaMeasurementBulkDataMaster nregaMeasurementBulkDataMaster = nregaMeasurementBulkDataMasterData
						.get(iI);

				String mBulk_work_code = nregaMeasurementBulkDataMaster.getMBulk_work_code();
				String mBulk_msr_no = nregaMeasurementBulkDataMaster.getMBulk_msr_no();
				String mBulk_mdate = nregaMeasurementBulkDataMaster.getMBulk_mdate();
				String mBulk_pageno = nregaMeasurementBulkDataMaster.getMBulk_pageno();
				String mBulk_actcode = nregaMeasurementBulkDataMaster.getMBulk_actcode();
				String mBulk_qty = nregaMeasurementBulkDataMaster.getMBulk_qty();
				String mBulk_uprice = nregaMeasurementBulkDataMaster.getMBulk_uprice();
				String mBulk_labcomp = nregaMeasurementBulkDataMaster.getMBulk_labcomp();
				String mBulk_longitude = nregaMeasurementBulkDataMaster.getMBulk_longitude();
				String mBulk_latitude = nregaMeasurementBulkDataMaster.getMBulk_latitude();
				String mBulk_wphoto = nregaMeasurementBulkDataMaster.getMBulk_wphoto();

				// Work code, page number, activity code, quantity, unit price, labour component
				// and photo are encrypted. Measurement number, date and the coordinates are
				// written unencrypted.
				if (iI == nregaMeasurementBulkDataMasterData.size() - 1) {
					builder.append(" ("
							+ sql(user_encrypt.encrypt(mBulk_work_code))
							+ ","
							+ sql(mBulk_msr_no)
							+ ","
							+ sql(mBulk_mdate)
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_pageno))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_actcode))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_qty))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_uprice))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_labcomp))
							+ ","
							+ sql(mBulk_longitude)
							+ ","
							+ sql(mBulk_latitude)
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_wphoto))
							+ ")");

				} else {
					builder.append(" ("
							+ sql(user_encrypt.encrypt(mBulk_work_code))
							+ ","
							+ sql(mBulk_msr_no)
							+ ","
							+ sql(mBulk_mdate)
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_pageno))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_actcode))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_qty))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_uprice))
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_labcomp))
							+ ","
							+ sql(mBulk_longitude)
							+ ","
							+ sql(mBulk_latitude)
							+ ","
							+ sql(user_encrypt.encrypt(mBulk_wphoto))
							+ "),");

				}
			}
			builder.append("\n");
			builder.append(";");
			builder.append("\n");


			ArrayList<WorkAllocationMaster> workAllocationMaster = dbController
					.getWorkAllocationUploadMasterData();

			// Ten columns, each filled from the matching getter. Every field is encrypted except
			// the two demand dates.
			builder.append("insert into workAllocatioUploadMaster(reg_no, app_name, work_code,"
					+" demand_date_from, demand_date_to, bal_days, workDistance, demand_id, Applicant_no, id) "
					+"values");

			// The loop-local reg_no declared inside this loop hides the instance field of the same
			// name, so that field is untouched here.
			for (int iI = 0; iI < workAllocationMaster.size(); iI++) {
				WorkAllocationMaster workAllocMaster = workAllocationMaster
						.get(iI);

				String reg_no = workAllocMaster.getReg_no();
				String app_name = workAllocMaster.getApp_name();
				String work_code = workAllocMaster.getWork_code();
				String demand_date_from = workAllocMaster.getDemand_date_from();
				String demand_date_to = workAllocMaster.getDemand_date_to();
				String bal_days = workAllocMaster.getBal_days();
				String workDistance = workAllocMaster.getWorkDistance();
				String demand_id = workAllocMaster.getDemand_id();
				String applicant_no = workAllocMaster.getApplicant_no();
				String id = workAllocMaster.getId();

				if (iI == workAllocationMaster.size() - 1) {
					builder.append(" ("
							+ sql(user_encrypt.encrypt(reg_no))
							+ ","
							+ sql(user_encrypt.encrypt(app_name))
							+ ","
							+ sql(user_encrypt.encrypt(work_code))
							+ ","
							+ sql(demand_date_from)
							+ ","
							+ sql(demand_date_to)
							+ ","
							+ sql(user_encrypt.encrypt(bal_days))
							+ ","
							+ sql(user_encrypt.encrypt(workDistance))
							+ ","
							+ sql(user_encrypt.encrypt(demand_id))
							+ ","
							+ sql(user_encrypt.encrypt(applicant_no))
							+ ","
							+ sql(user_encrypt.encrypt(id))
							+ ")");

				} else {
					builder.append(" ("
							+ sql(user_encrypt.encrypt(reg_no))
							+ ","
							+ sql(user_encrypt.encrypt(app_name))
							+ ","
							+ sql(user_encrypt.encrypt(work_code))
							+ ","
							+ sql(demand_date_from)
							+ ","
							+ sql(demand_date_to)
							+ ","
							+ sql(user_encrypt.encrypt(bal_days))
							+ ","
							+ sql(user_encrypt.encrypt(workDistance))
							+ ","
							+ sql(user_encrypt.encrypt(demand_id))
							+ ","
							+ sql(user_encrypt.encrypt(applicant_no))
							+ ","
							+ sql(user_encrypt.encrypt(id))
							+ "),");

				}
			}
			builder.append("\n");
			builder.append(";");
			builder.append("\n");

			ArrayList<MusterRollAttendanceMaster> musterRollAttendanceUploadMaster = dbController
					.getMusterRollAttendanceLocallyInsertMasterData();

			// Fourteen columns in the same order as the tuple below. Block, work and panchayat
			// codes, registration and applicant numbers and day number are encrypted; the
			// remaining fields, including the applicant name, are written as they are.
			builder.append("insert into nregaMusterRollAttendanceLocallyInsertMaster(Block_code,work_code,"
					+"Panchayat_code,MSR_No,Dt_From,dt_to,reg_no,Applicant_no,Applicant_Name,Att_date,dayno,dayatt,longitude,latitude) "
					+"values");


			for (int iI = 0; iI < musterRollAttendanceUploadMaster.size(); iI++) {
				MusterRollAttendanceMaster musterRollAttendanceMaster = musterRollAttendanceUploadMaster
						.get(iI);

				String mustRollBlock_code = musterRollAttendanceMaster.getMustRollBlock_code();
				String mustRollWork_Code = musterRollAttendanceMaster.getMustRollWork_Code();
				String mustRollPanchayat_code = musterRollAttendanceMaster.getMustRollPanchayat_code();
				String mustRollMsr_No = musterRollAttendanceMaster.getMustRollMsr_No();
				String mustRolldt_from = musterRollAttendanceMaster.getMustRolldt_from();
				String mustRolldt_to = musterRollAttendanceMaster.getMustRolldt_to();
				String mustRollreg_no = musterRollAttendanceMaster.getMustRollreg_no();
				String mustRollApplicant_no = musterRollAttendanceMaster.getMustRollApplicant_no();
				String mustRollApplicant_name = musterRollAttendanceMaster.getMustRollApplicant_name();
				String mustRollAtt_date = musterRollAttendanceMaster.getMustRollAtt_date();
				String mustRolldayno = musterRollAttendanceMaster.getMustRolldayno();
				String mustRolldayatt = musterRollAttendanceMaster.getMustRolldayatt();
				String mustRollLongitude = musterRollAttendanceMaster.getMustRollLongitude();
				String mustRollLatitude = musterRollAttendanceMaster.getMustRollLatitude();

				if (iI == musterRollAttendanceUploadMaster.size() - 1) {
					builder.append(" ("
							+ sql(user_encrypt.encrypt(mustRollBlock_code))
							+ ","
							+ sql(user_encrypt.encrypt(mustRollWork_Code))
							+ ","
							+ sql(user_encrypt.encrypt(mustRollPanchayat_code))
							+ ","
							+ sql(mustRollMsr_No)
							+ ","
							+ sql(mustRolldt_from)
							+ ","
							+ sql(mustRolldt_to)
							+ ","
							+ sql(user_encrypt.encrypt(mustRollreg_no))
							+ ","
							+ sql(user_encrypt.encrypt(mustRollApplicant_no))
							+ ","
							+ sql(mustRollApplicant_name)
							+ ","
							+ sql(mustRollAtt_date)
							+ ","
							+ sql(user_encrypt.encrypt(mustRolldayno))
							+ ","
							+ sql(mustRolldayatt)
							+ ","
							+ sql(mustRollLongitude)
							+ ","
							+ sql(mustRollLatitude)
							+ ")");
				} else {
					builder.append(" ("
							+ sql(user_encrypt.encrypt(mustRollBlock_code))
							+ ","
							+ sql(user_encrypt.encrypt(mustRollWork_Code))
							+ ","
							+ sql(user_encrypt.encrypt(mustRollPanchayat_code))
							+ ","
							+ sql(mustRollMsr_No)
							+ ","
							+ sql(mustRolldt_from)
							+ ","
							+ sql(mustRolldt_to)
							+ ","
							+ sql(user_encrypt.encrypt(mustRollreg_no))
							+ ","
							+ sql(user_encrypt.encrypt(mustRollApplicant_no))
							+ ","
							+ sql(mustRollApplicant_name)
							+ ","
							+ sql(mustRollAtt_date)
							+ ","
							+ sql(user_encrypt.encrypt(mustRolldayno))
							+ ","
							+ sql(mustRolldayatt)
							+ ","
							+ sql(mustRollLongitude)
							+ ","
							+ sql(mustRollLatitude)
							+ "),"
					);
				}
			}
			builder.append("\n");
			builder.append(";");
			builder.append("\n");

			ArrayList<Ippe_WorkPlanningBean> ippeWorkPlanningUploadMasterData = dbController
					.getIppeWorkPlanningUploadMasterData();

			// The column list includes extra spaces, which SQL ignores. Village, work name,
			// category, estimated person-days, estimated cost and image data are encrypted;
			// financial year, priority, dates and coordinates are not.
			builder.append("insert into NregaIPPEworkPlanningTransactionData(FinYear ,  Village_Name , "
					+"Priority , Proposal_Date   , Work_Name  ,Work_Cat , Estimated_PDays  , Estimated_Cost "
					+" ,  Exp_WorkStartDate  , Img_Data  , Latitude  , Longitude  ) "
					+"values");

			for (int iI = 0; iI < ippeWorkPlanningUploadMasterData.size(); iI++) {
				Ippe_WorkPlanningBean ippeWorkPlanning = ippeWorkPlanningUploadMasterData
						.get(iI);

				String str_finYear  = ippeWorkPlanning.getStr_finYear();
				String str_village  = ippeWorkPlanning.getStr_village();
				String str_prority = ippeWorkPlanning.getStr_prority();
				String str_proposalDate = ippeWorkPlanning.getStr_proposalDate();
				String str_workName = ippeWorkPlanning.getStr_workName();
				String str_workCat = ippeWorkPlanning.getStr_workCat();
				String str_estimatedPersonDays = ippeWorkPlanning.getStr_estimatedPersonDays();
				String str_estimatedCost = ippeWorkPlanning.getStr_estimatedCost();
				String str_expStartDate = ippeWorkPlanning.getStr_expStartDate();
				String str_imageData = ippeWorkPlanning.getStr_imageData();
				String str_latitude = ippeWorkPlanning.getStr_latitude();
				String str_longitude = ippeWorkPlanning.getStr_longitude();


				if (iI == ippeWorkPlanningUploadMasterData.size() - 1) {
					builder.append(" ("
							+ sql(str_finYear)
							+ ","
							+ sql(user_encrypt.encrypt(str_village)) 
							+ ","
							+ sql(str_prority)
							+ ","
							+ sql(str_proposalDate) 
							+ ","
							+ sql(user_encrypt.encrypt(str_workName))
							+ ","
							+ sql(user_encrypt.encrypt(str_workCat)) 
							+ ","
							+ sql(user_encrypt.encrypt(str_estimatedPersonDays)) 
							+ ","
							+ sql(user_encrypt.encrypt(str_estimatedCost))
							+ ","
							+ sql(str_expStartDate)
							+ ","
							+ sql(user_encrypt.encrypt(str_imageData)) 
							+ ","
							+ sql(str_latitude) 
							+ ","
							+ sql(str_longitude)+")");
				} else {
					builder.append(" ("
							+ sql(str_finYear)
							+ ","
							+ sql(user_encrypt.encrypt(str_village))
							+ ","
							+ sql(str_prority)
							+ ","
							+ sql(str_proposalDate)
							+ ","
							+ sql(user_encrypt.encrypt(str_workName))
							+ ","
							+ sql(user_encrypt.encrypt(str_workCat))
							+ ","
							+ sql(user_encrypt.encrypt(str_estimatedPersonDays))
							+ ","
							+ sql(user_encrypt.encrypt(str_estimatedCost))
							+ ","
							+ sql(str_expStartDate)
							+ ","
							+sql(user_encrypt.encrypt(str_imageData))
							+ ","
							+ sql(str_latitude)
							+ ","
							+ sql(str_longitude)+"),");
				}
			}
			builder.append("\n");
			builder.append(";");
			builder.append("\n");

			// Built once from the complete builder, so the file is written in a single append
			// rather than table by table.
			String str_data = builder.toString();
			try {

				// The false flag truncates any previous backup, so the file always reflects only
				// the latest run.
				obj_WriteToFile = new BufferedWriter(new FileWriter(file,
						false));

				obj_WriteToFile.append(str_data);
				// Adds a final line separator after the last ";" line, so the file ends with a
				// newline.
				obj_WriteToFile.newLine();
				obj_WriteToFile.close();
			} catch (IOException e) {

				e.printStackTrace();
				return false;
			} finally {
				// Runs after the close in the try as well, so the writer may be closed twice on
				// success; the second close is wrapped separately so its IOException cannot
				// replace the method's result.
				try {
					if (obj_WriteToFile != null) {
						obj_WriteToFile.close();
					}
				} catch (IOException e) {

					e.printStackTrace();
				}

			}

			// Reached after the finally block when no IOException occurred, including when every
			// table was empty.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {

				String filePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				File yourFile = new File(filePath + "/BackUpDB/"
						+ "TransBackup/" + "TransactionBackup");
				FileInputStream stream = new FileInputStream(yourFile);

				reader = new BufferedReader(new InputStreamReader(stream));

				// A new local builder that hides the readbuilder field. Lines are concatenated
				// without separators, and the text is dropped when the method returns.
				StringBuilder readbuilder = new StringBuilder();
				String line = "";

				while ((line = reader.readLine()) != null) {

					// A line longer than 50000 characters aborts the read through the generic
					// catch below. Because a table's whole insert statement is one line, a table
					// with enough rows stops the read-back at that statement.
					if (line.length() > MAX_STR_LEN) {
						throw new Exception("Input String too long");
					}

					readbuilder.append(line);


				}
				reader.close();

			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {

					e.printStackTrace();
				}

			}

		}
	}

}
