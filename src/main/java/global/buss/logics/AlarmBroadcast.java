/*
 * Backs up pending local transaction rows to an encrypted text file whenever its broadcast arrives
 * and a network is available. onReceive builds the DBController, the GlobalMethods helper and a
 * column-level Crypto, then starts DataBaseBackup. That task reads five local tables and turns
 * each non-empty one into a multi-row SQL insert with chosen columns encrypted. It then encrypts
 * the whole script again with a key read from the database and overwrites TransactionBackup.txt
 * under BackUpDB/TransBackup in external storage. SetAlarm and CancelAlarm schedule and remove a
 * repeating broadcast to this same class, building matching PendingIntents so the cancel finds the
 * alarm that was set.
 */
package global.buss.logics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.Ippe_WorkPlanningBean;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;
import com.android.ws.domain.RegistrationMaster;
import com.android.ws.domain.WorkAllocationMaster;
import com.android.ws.domain.WorkDemandMaster;

import encrypt.Crypto;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class AlarmBroadcast extends BroadcastReceiver {

    /**
     * Encrypts single column values as each insert row is built; set in onReceive from
     * GlobalMethods.getEncryptkey() before the task starts.
     */
    Crypto user_encrypt;
    /**
     * Encrypts the finished insert script as one string; created inside the background task from
     * the key stored in the database.
     */
    Crypto dbKeyCrypto;

    String GlobalK_value_Pair;

    String villageCode;
    GlobalMethods globalMethodAccessObject;

    ArrayList<RegistrationMaster> reg_Master;
    String reg_no;
    /**
     * The BackUpDB/TransBackup directory on external storage, reassigned on each background run;
     * the backup file is created inside it.
     */
    File backUpfile;
    /**
     * Holds the SQL script for the current run; a new builder replaces it at the start of each
     * doInBackground, so no text carries over from an earlier run.
     */
    StringBuilder builder;
    StringBuilder readbuilder;


    /**
     * Writer for the backup file, kept as a field so the finally block can close whatever was
     * opened.
     */
    BufferedWriter obj_WriteToFile;

    Context context;
    /**
     * Source of every table's rows and of the file-encryption key; recreated on every onReceive.
     */
    private DBController dbController;

    /**
     * Fills the shared fields the background task reads, in this order: context, dbController,
     * globalMethodAccessObject, then user_encrypt, whose key comes from GlobalMethods. The task
     * starts only when isNetworkAvailable() is true, so an alarm that arrives offline produces no
     * backup.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        dbController = new DBController(context);
        globalMethodAccessObject = new GlobalMethods(context);
        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());

        if (globalMethodAccessObject.isNetworkAvailable()) {
            new DataBaseBackup().execute("PARAMS");
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP alarm that first fires now and then every 2*60*1000 =
     * 120000 ms, two minutes, sending an explicit broadcast to this class. Request code 0 and the
     * same target class are what let CancelAlarm rebuild an equal PendingIntent.
     */
    public void SetAlarm(Context context)
    {
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmBroadcast.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 2*60*1000, pi); // Millisec * Second * Minute
    }

    /**
     * AlarmManager matches PendingIntents by request code and Intent target, so this freshly built
     * one with code 0 and AlarmBroadcast as its component identifies the alarm set by SetAlarm.
     */
    public void CancelAlarm(Context context)
    {
        Intent intent = new Intent(context, AlarmBroadcast.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }



    /**
     * Runs the backup off the main thread; it reads dbController, user_encrypt and other outer
     * fields, so onReceive must have filled them first. The Boolean result says whether the file
     * was written.
     */
    private class DataBaseBackup extends AsyncTask<String,Void,Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // mkdirs runs only when the directory is absent and its result is not checked, so a
            // failed create surfaces only as an IOException when the file is opened.
            File path = Environment.getExternalStorageDirectory();
            backUpfile = new File (path.getAbsolutePath() + "/BackUpDB/" + "TransBackup");

            String fname = "TransactionBackup" + ".txt";

            if(!backUpfile.exists())
                backUpfile.mkdirs();

            File file = new File(backUpfile,fname);

            builder = new StringBuilder();

            // Each table block follows one pattern: an empty list adds nothing; otherwise one
            // insert header, one parenthesised row per record with a trailing comma on all but the
            // last, then a semicolon. With three rows, indices 0 and 1 end in a comma and index 2
            // does not, giving the shape values ('a') ,('b') ,('c');.
            ArrayList<WorkDemandMaster> arrayListWorkDemandMaste = dbController.getWorkDemandMasterData();

            if (arrayListWorkDemandMaste.size() > 0) {
                // Village code, registration number, applicant number and no_of_days are
                // encrypted; the three dates and holidays are written as stored.
                builder.append("insert into nregaWorkDemandMaster(Village_Code, Reg_no,Applicant_no,date_of_application,demand_start_date,no_of_days,holidays,demand_end_date) values");
                for (int i = 0; i < arrayListWorkDemandMaste.size(); i++) {

                    WorkDemandMaster workDemandMaster = arrayListWorkDemandMaste.get(i);

                    // This local villageCode hides the field of the same name, which this method
                    // leaves untouched.
                    String villageCode = workDemandMaster.getWdvillageCode();
                    String regNo = workDemandMaster.getWdReg_no();
                    String applicantNo = workDemandMaster.getWdApplicant_no();
                    String dateOfApplication = workDemandMaster.getWdDate_of_Application();
                    String demandStartDate = workDemandMaster.getWdDemand_start_date();
                    String noOfDays = workDemandMaster.getWdNo_of_days();
                    String holidays = workDemandMaster.getWdHolidays();
                    String demandEndDate = workDemandMaster.getWdDemand_end_date();

                    if (i == arrayListWorkDemandMaste.size() - 1) {
                        builder.append(" ('" + (user_encrypt.encrypt(villageCode)) + "','" + (user_encrypt.encrypt(regNo)) + "','" + (user_encrypt.encrypt(applicantNo)) + "','" + dateOfApplication + "','" + demandStartDate + "','" + (user_encrypt.encrypt(noOfDays)) + "','" + holidays + "','" + demandEndDate + "')");
                    }else{
                        builder.append(" ('" + (user_encrypt.encrypt(villageCode)) + "','" + (user_encrypt.encrypt(regNo)) + "','" + (user_encrypt.encrypt(applicantNo)) + "','" + dateOfApplication + "','" + demandStartDate + "','" + (user_encrypt.encrypt(noOfDays)) + "','" + holidays + "','" + demandEndDate + "') ,");
                    }
                }
                // The semicolon ends this statement so the next table's insert can follow directly
                // in the same string.
                builder.append(";");
            }

            // Unlike the other tables, this one is fetched by handing a full SELECT to
            // DBController; the query selects all rows of NregaMeasurementBookBulkMaster.
            ArrayList<NregaMeasurementBulkDataMaster> arrayListNregaMeasurementBulkDataMaster = dbController.getNregaMeasurementBulkDataMasterData("select * from NregaMeasurementBookBulkMaster");

            if (arrayListNregaMeasurementBulkDataMaster.size() > 0) {
                builder.append("insert into nregaMeasurementBookBulkMaster(workcode, msrno,mdate,mbookno,pageno,actcode,qty,uprice,labcomp,longitude,latitude,wphoto,finYear) values ");

                for (int i = 0; i < arrayListNregaMeasurementBulkDataMaster.size(); i++) {

                    NregaMeasurementBulkDataMaster nregaMeasurementBulkDataMaster = arrayListNregaMeasurementBulkDataMaster.get(i);

                    String mBulk_work_code = nregaMeasurementBulkDataMaster.getMBulk_work_code();
                    String mBulk_msr_no = nregaMeasurementBulkDataMaster.getMBulk_msr_no();
                    String mBulk_mdate = nregaMeasurementBulkDataMaster.getMBulk_mdate();
                    String mBulk_pageno = nregaMeasurementBulkDataMaster.getMBulk_pageno();
                    String mBulk_longitude = nregaMeasurementBulkDataMaster.getMBulk_longitude();
                    String mBulk_latitude = nregaMeasurementBulkDataMaster.getMBulk_latitude();
                    String mBulk_wphoto = nregaMeasurementBulkDataMaster.getMBulk_wphoto();

                    if (i == arrayListNregaMeasurementBulkDataMaster.size() - 1) {
                        // Each row gives every listed column, as plain as the table holds it.
                        builder.append(" ('" + mBulk_work_code + "','" + mBulk_msr_no + "','" + mBulk_mdate + "','" + nregaMeasurementBulkDataMaster.getMBulk_mbookno() + "','" + mBulk_pageno + "','" + nregaMeasurementBulkDataMaster.getMBulk_actcode() + "','" + nregaMeasurementBulkDataMaster.getMBulk_qty() + "','" + nregaMeasurementBulkDataMaster.getMBulk_uprice() + "','" + nregaMeasurementBulkDataMaster.getMBulk_labcomp() + "','" + mBulk_longitude + "','" + mBulk_latitude + "','" + mBulk_wphoto + "','" + nregaMeasurementBulkDataMaster.getBulk_finYear() + "')");
                    }else{
                        builder.append(" ('" + mBulk_work_code + "','" + mBulk_msr_no + "','" + mBulk_mdate + "','" + nregaMeasurementBulkDataMaster.getMBulk_mbookno() + "','" + mBulk_pageno + "','" + nregaMeasurementBulkDataMaster.getMBulk_actcode() + "','" + nregaMeasurementBulkDataMaster.getMBulk_qty() + "','" + nregaMeasurementBulkDataMaster.getMBulk_uprice() + "','" + nregaMeasurementBulkDataMaster.getMBulk_labcomp() + "','" + mBulk_longitude + "','" + mBulk_latitude + "','" + mBulk_wphoto + "','" + nregaMeasurementBulkDataMaster.getBulk_finYear() + "'),");
                    }
                }
                builder.append(";");
            }

            ArrayList<WorkAllocationMaster> arrayListWorkAllocationUploadMaster = dbController.getWorkAllocationUploadMasterData();
            if (arrayListWorkAllocationUploadMaster.size() > 0) {
                // Every column here except the two demand dates is encrypted, including id.
                builder.append("insert into workAllocatioUploadMaster(reg_no, app_name, work_code, demand_date_from, demand_date_to, bal_days, workDistance, demand_id, Applicant_no, id) values");
                for (int i = 0; i < arrayListWorkAllocationUploadMaster.size(); i++) {

                    WorkAllocationMaster workAllocationMaster = arrayListWorkAllocationUploadMaster.get(i);
                    String regNo = workAllocationMaster.getReg_no();
                    String appName = workAllocationMaster.getApp_name();
                    String workCode = workAllocationMaster.getWork_code();
                    String demandDateFrom = workAllocationMaster.getDemand_date_from();
                    String demandDateTo = workAllocationMaster.getDemand_date_to();
                    String balanceDays = workAllocationMaster.getBal_days();
                    String workDistance = workAllocationMaster.getWorkDistance();
                    String demand_id = workAllocationMaster.getDemand_id();
                    String applicantNo = workAllocationMaster.getApplicant_no();
                    String id = workAllocationMaster.getId();

                    if (i == arrayListWorkAllocationUploadMaster.size() - 1) {
                        builder.append(" ('" + (user_encrypt.encrypt(regNo)) + "','" + (user_encrypt.encrypt(appName)) + "','" + (user_encrypt.encrypt(workCode)) + "','" + demandDateFrom + "','" + demandDateTo + "','" + (user_encrypt.encrypt(balanceDays)) + "','" + (user_encrypt.encrypt(workDistance)) + "','" + (user_encrypt.encrypt(demand_id)) + "','" + (user_encrypt.encrypt(applicantNo)) + "','" + (user_encrypt.encrypt(id)) + "')");
                    }else{
                        builder.append(" ('" + (user_encrypt.encrypt(regNo)) + "','" + (user_encrypt.encrypt(appName)) + "','" + (user_encrypt.encrypt(workCode)) + "','" + demandDateFrom + "','" + demandDateTo + "','" + (user_encrypt.encrypt(balanceDays)) + "','" + (user_encrypt.encrypt(workDistance)) + "','" + (user_encrypt.encrypt(demand_id)) + "','" + (user_encrypt.encrypt(applicantNo)) + "','" + (user_encrypt.encrypt(id)) + "'),");
                    }
                }
                builder.append(";");
            }


            ArrayList<MusterRollAttendanceMaster> arrayListAttendanceDataUpload = dbController.getMusterRollAttendanceLocallyInsertMasterData();
            if (arrayListAttendanceDataUpload.size() > 0) {
                // Block, work and panchayat codes, registration and applicant numbers, applicant
                // name and dayno are encrypted; MSR number, the dates, dayatt and the coordinates
                // stay as stored.
                builder.append("insert into nregaMusterRollAttendanceLocallyInsertMaster(Block_code,work_code,Panchayat_code,MSR_No,Dt_From,dt_to,reg_no,Applicant_no,Applicant_Name,Att_date,dayno,dayatt,longitude,latitude) values");
                for (int i = 0; i < arrayListAttendanceDataUpload.size(); i++) {

                    MusterRollAttendanceMaster musterRollAttendanceMaster = arrayListAttendanceDataUpload.get(i);
                    String musterBlockCode = musterRollAttendanceMaster.getMustRollBlock_code();
                    String musterWorkCode = musterRollAttendanceMaster.getMustRollWork_Code();
                    String musterPanchayatCode = musterRollAttendanceMaster.getMustRollPanchayat_code();
                    String musterMsrNo = musterRollAttendanceMaster.getMustRollMsr_No();
                    String musterDtFrom = musterRollAttendanceMaster.getMustRolldt_from();
                    String musterDtTo = musterRollAttendanceMaster.getMustRolldt_to();
                    String musterRegNo = musterRollAttendanceMaster.getMustRollreg_no();
                    String musterApplicantNo = musterRollAttendanceMaster.getMustRollApplicant_no();
                    String musterApplicantName = musterRollAttendanceMaster.getMustRollApplicant_name();
                    String musterAttDate = musterRollAttendanceMaster.getMustRollAtt_date();
                    String musterDayNo = musterRollAttendanceMaster.getMustRolldayno();
                    String getMustRolldayatt = musterRollAttendanceMaster.getMustRolldayatt();
                    String musterLongitude = musterRollAttendanceMaster.getMustRollLongitude();
                    String musterLatitude = musterRollAttendanceMaster.getMustRollLatitude();

                    if (i == arrayListAttendanceDataUpload.size() - 1) {
                        builder.append(" ('" + (user_encrypt.encrypt(musterBlockCode)) + "','" + (user_encrypt.encrypt(musterWorkCode)) + "','" + (user_encrypt.encrypt(musterPanchayatCode)) + "','" + musterMsrNo + "','" + musterDtFrom + "','" + musterDtTo + "','" + (user_encrypt.encrypt(musterRegNo)) + "','" + (user_encrypt.encrypt(musterApplicantNo)) + "','" + (user_encrypt.encrypt(musterApplicantName)) + "','" + musterAttDate + "','" + (user_encrypt.encrypt(musterDayNo)) + "','" + getMustRolldayatt + "','" + musterLongitude + "','" + musterLatitude + "')");
                    }else{
                        builder.append(" ('" + (user_encrypt.encrypt(musterBlockCode)) + "','" + (user_encrypt.encrypt(musterWorkCode)) + "','" + (user_encrypt.encrypt(musterPanchayatCode)) + "','" + musterMsrNo + "','" + musterDtFrom + "','" + musterDtTo + "','" + (user_encrypt.encrypt(musterRegNo)) + "','" + (user_encrypt.encrypt(musterApplicantNo)) + "','" + (user_encrypt.encrypt(musterApplicantName)) + "','" + musterAttDate + "','" + (user_encrypt.encrypt(musterDayNo)) + "','" + getMustRolldayatt + "','" + musterLongitude + "','" + musterLatitude + "'),");
                    }
                }
                builder.append(";");
            }


            ArrayList<Ippe_WorkPlanningBean> arrayListIppeWorkPlanningData = dbController.getIppeWorkPlanningUploadMasterData();

            if (arrayListIppeWorkPlanningData.size() > 0) {
                // Village, work name, category, estimated person-days, estimated cost and image
                // data are encrypted; financial year, priority, the two dates and the coordinates
                // are not.
                builder.append("insert into NregaIPPEworkPlanningTransactionData(FinYear ,  Village_Name , Priority , Proposal_Date   , Work_Name  ,Work_Cat , Estimated_PDays  , Estimated_Cost  ,  Exp_WorkStartDate  , Img_Data  , Latitude  , Longitude  ) values");
                for (int i = 0; i < arrayListIppeWorkPlanningData.size(); i++) {

                    Ippe_WorkPlanningBean ippe_WorkPlanningBean = arrayListIppeWorkPlanningData.get(i);
                    String ippe_work_FinYear = ippe_WorkPlanningBean.getStr_finYear();
                    String ippe_work_village = ippe_WorkPlanningBean.getStr_village();
                    String ippe_work_prority = ippe_WorkPlanningBean.getStr_prority();
                    String ippe_work_proposalDate = ippe_WorkPlanningBean.getStr_proposalDate();
                    String ippe_work_workName = ippe_WorkPlanningBean.getStr_workName();
                    String ippe_work_workCat = ippe_WorkPlanningBean.getStr_workCat();
                    String ippe_work_estimatedPersonDays = ippe_WorkPlanningBean.getStr_estimatedPersonDays();
                    String ippe_work_estimatedCost = ippe_WorkPlanningBean.getStr_estimatedCost();

                    String ippe_work_expStartDate = ippe_WorkPlanningBean.getStr_expStartDate();
                    String ippe_work_imageData = ippe_WorkPlanningBean.getStr_imageData();
                    String ippe_work_latitude = ippe_WorkPlanningBean.getStr_latitude();
                    String ippe_work_longitude = ippe_WorkPlanningBean.getStr_longitude();

                    if (i == arrayListIppeWorkPlanningData.size() - 1) {
                        builder.append(" ('" + ippe_work_FinYear + "','" + (user_encrypt.encrypt(ippe_work_village)) + "','" + ippe_work_prority + "','" + ippe_work_proposalDate + "','" + (user_encrypt.encrypt(ippe_work_workName)) + "','" + (user_encrypt.encrypt(ippe_work_workCat)) + "','" + (user_encrypt.encrypt(ippe_work_estimatedPersonDays)) + "','" + (user_encrypt.encrypt(ippe_work_estimatedCost)) + "','" + ippe_work_expStartDate + "','" + (user_encrypt.encrypt(ippe_work_imageData)) + "','" + ippe_work_latitude + "','" + ippe_work_longitude + "')");
                    }else{
                        builder.append(" ('" + ippe_work_FinYear + "','" + (user_encrypt.encrypt(ippe_work_village)) + "','" + ippe_work_prority + "','" + ippe_work_proposalDate + "','" + (user_encrypt.encrypt(ippe_work_workName)) + "','" + (user_encrypt.encrypt(ippe_work_workCat)) + "','" + (user_encrypt.encrypt(ippe_work_estimatedPersonDays)) + "','" + (user_encrypt.encrypt(ippe_work_estimatedCost)) + "','" + ippe_work_expStartDate + "','" + (user_encrypt.encrypt(ippe_work_imageData)) + "','" + ippe_work_latitude + "','" + ippe_work_longitude + "'),");
                    }
                }
                builder.append(";");
            }

            // The script holds up to five insert statements in the fixed order demand,
            // measurement, allocation, attendance, work planning; when every list is empty it has
            // no text, and the file is still rewritten.
            String maxIdBackup = builder.toString();



            // The whole-script encryption uses this database key rather than the GlobalMethods key
            // used for columns, so encrypted columns end up under two different keys.
            String key = dbController.getKeyFromDataBase();


            // Concatenating with the empty literal always gives Crypto a String; if
            // getKeyFromDataBase returns null, the key becomes the text null.
            dbKeyCrypto = new Crypto("" + (key));
            String maxIdBackupCrypto = dbKeyCrypto.encrypt(maxIdBackup);


            try {
                //false overwrites the existing backup file, which the previous run left read-only
                file.setWritable(true, false);
                obj_WriteToFile = new BufferedWriter(new FileWriter(file, false));
                obj_WriteToFile.append(maxIdBackupCrypto);
                // Permissions are removed right after the text is appended; the writer already
                // holds the open file, so the buffered text and the newline still reach it when it
                // is closed in finally.
                file.setWritable(false, false);
                file.setReadOnly();
                obj_WriteToFile.newLine();


                // true is returned before the finally block closes the writer; an IOException from
                // close is only printed and does not change the result to false.
                return true;


            } catch (IOException e) {
                // An IOException while opening or appending yields false; the finally block still
                // tries to close the writer.
                e.printStackTrace();
                return false;
            } finally {
                if (obj_WriteToFile != null) try {
                    obj_WriteToFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }



        /**
         * The result is neither shown nor acted on, so a failed write leaves only the printed
         * stack trace.
         */
        @Override
        protected void onPostExecute(Boolean Result) {
        }
    }
}
