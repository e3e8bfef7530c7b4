package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.WorkAllocationMasterData;
import com.android.ws.domain.WorkBulkDemandInfoBean;
import com.android.ws.domain.workpreviewdemand;

import encrypt.Crypto;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every method opens its own database, works inside one transaction and closes the database in
 * finally. Exceptions are printed and never rethrown, so callers only see the default result: 0,
 * false, or the rows read so far. Because setTransactionSuccessful runs in finally, rows written
 * before an exception are still committed.
 */
@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {

    /**
     * This encrypts block, work, panchayat, registration and applicant columns before they are
     * written. Any query that filters on one of those columns must pass the encrypted value.
     * MSR_No, dates and dayatt are stored as plain text.
     */
    private Crypto user_encrypt;

    public long insertUpdateMustRollMasterData(ArrayList<MusterRollAttendanceMaster> muster_roll_daily_data, String currentDate) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.beginTransaction();
            // This clears any earlier rows for the first row's work code, MSR number and
            // attendance date before inserting, so saving the same day again replaces it rather
            // than duplicating it. work_code is stored encrypted, so the match only works if
            // encrypt gives the same output for the same input. An empty list throws here, the
            // exception is caught, and 0 is returned.
            int deletedRow = db.delete("nregaMusterRollAttendanceMaster", "work_code=? AND MSR_No=? AND Att_date=?", new String[]{user_encrypt.encrypt(muster_roll_daily_data.get(0).getMustRollWork_Code()), muster_roll_daily_data.get(0).getMustRollMsr_No(), muster_roll_daily_data.get(0).getMustRollAtt_date()});
            Log.d("deleted row: ", deletedRow + " of workcode: " + muster_roll_daily_data.get(0).getMustRollWork_Code() + "and msr no: " + muster_roll_daily_data.get(0).getMustRollMsr_No());
            for (int i = 0; i < muster_roll_daily_data.size(); i++) {
                ContentValues muster_attendance = new ContentValues();
                String str2 = muster_roll_daily_data.get(i).getMustRollBlock_code();
                muster_attendance.put("Block_code", user_encrypt.encrypt(str2));
                String str3 = muster_roll_daily_data.get(i).getMustRollWork_Code();
                muster_attendance.put("work_code", user_encrypt.encrypt(str3));
                String str4 = muster_roll_daily_data.get(i).getMustRollPanchayat_code();
                muster_attendance.put("Panchayat_code", user_encrypt.encrypt(str4));
                String str5 = muster_roll_daily_data.get(i).getMustRollMsr_No();
                muster_attendance.put("MSR_No", str5);
                String str6 = muster_roll_daily_data.get(i).getMustRolldt_from();
                muster_attendance.put("Dt_From", str6);
                String str7 = muster_roll_daily_data.get(i).getMustRolldt_to();
                muster_attendance.put("dt_to", str7);
                String str8 = muster_roll_daily_data.get(i).getMustRollreg_no();
                muster_attendance.put("reg_no", user_encrypt.encrypt(str8));
                String str9 = muster_roll_daily_data.get(i).getMustRollApplicant_no();
                muster_attendance.put("Applicant_no", user_encrypt.encrypt(str9));
                String str10 = muster_roll_daily_data.get(i).getMustRollApplicant_name();
                muster_attendance.put("Applicant_Name", user_encrypt.encrypt(str10));
                // Every row gets the caller's currentDate as its attendance date, and its dayno is
                // measured against that date.
                String str11 = currentDate;
                muster_attendance.put("Att_date", str11);
                // Dt_From comes in as MM/dd/yyyy, and it is reformatted below so both dates can be
                // parsed with one pattern. If the text does not match, parse throws, and every row
                // not yet inserted is skipped.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date date = sdf.parse(muster_roll_daily_data.get(i).getMustRolldt_from());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
                String now = sdf1.format(date);

                // day number of the attendance date, counted from the muster roll start date (1-based)
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                // currentDate must be in yyyy-MM-dd form. The start date was rebuilt as yyyy-M-d,
                // and the non-strict parser with this pattern still reads its one-digit month and
                // day. Both dates parse to midnight in the default time zone. For example, a start
                // on the 5th and attendance on the 7th of the same month give a difference of two
                // days, so dayNo is 3.
                Date currAttDate = sdf2.parse(currentDate);
                Date monsterRollStartDate = sdf2.parse(now);
                long difference = currAttDate.getTime() - monsterRollStartDate.getTime();
                // 86,400,000 ms make one day, and integer division drops any partial day. The + 1
                // makes the start date itself day 1, so attendance before the start date gives 0
                // or less.
                long dayNo = (difference / (1000 * 60 * 60 * 24) + 1);
                System.out.println("difference between days: " + dayNo);

                String dayno = Long.toString(dayNo);
                muster_attendance.put("dayno", dayno);

                String str12 = muster_roll_daily_data.get(i).getMustRolldayatt();
                muster_attendance.put("dayatt", str12);


                if (muster_roll_daily_data.get(i).isRecordUploaded() == true) {
                    muster_attendance.put("isRcrdUplded", 1);
                } else {
                    muster_attendance.put("isRcrdUplded", 0);
                }

                Log.d("Attendance: ", " block " + muster_roll_daily_data.get(i).getMustRollBlock_code());
                // Only the row id of the last insert is kept, or -1 if that insert failed. This is
                // not a count of the rows written.
                result = db.insert("nregaMusterRollAttendanceMaster", null, muster_attendance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        // This is called only after the transaction has ended and the database is closed.
        getMusterRollAttendanceTotalMasterData();
        Log.d("updated query", "insertUpdateMustRollMasterData: ");
        return result;
    }

    /**
     * The list is read by position: index 0 is MSR_No, 1 is the work code in plain form and 2 is
     * the attendance date. Only the first matching row is looked at. If no row matches, the result
     * is false.
     */
    public boolean checkEitherAutoUploadIsMarked(ArrayList<String> queryto_upload) {
        boolean alreadyMarked = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.beginTransaction();
            Cursor c = db.rawQuery("Select autoUploadMarked from nregaMusterRollAttendanceLocallyInsertMaster where MSR_No=? AND work_code=? AND Att_date=? ", new String[]{queryto_upload.get(0), user_encrypt.encrypt(queryto_upload.get(1)), queryto_upload.get(2)});
            if (c.moveToFirst()) {
                int autoUploadValue = c.getInt(0);
                if (autoUploadValue > 0) {
                    alreadyMarked = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        getMusterRollAttendanceTotalMasterData();
        Log.d("updated query", "insertUpdateMustRollMasterData: ");
        return alreadyMarked;
    }

    /**
     * The result is the total number of rows updated. Matching on ID as well means each entry
     * marks at most its own row, even when several rows share the work code, MSR number and date.
     */
    public int updateUploadStatus(ArrayList<MusterRollAttendanceMaster> dataArray) {
        int result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            // A null or empty list skips the loop and returns 0.
            if (dataArray != null && dataArray.size() > 0) {
                for (MusterRollAttendanceMaster en : dataArray) {
                    String date = en.getMustRollAtt_date();
                    String work_code = en.getMustRollWork_Code();
                    String msr_no = en.getMustRollMsr_No();

                    ContentValues cv = new ContentValues();
                    cv.put("isRcrdUplded", 1);
                    result += db.update("nregaMusterRollAttendanceMaster", cv, "work_code=? AND MSR_No=? AND Att_date=? AND ID=?", new String[]{user_encrypt.encrypt(work_code), msr_no, date, en.getATT_ID()});

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * onTimeUpload decides autoUploadMarked for every row in this batch. queryAutoUploadMarkedData
     * later selects on that flag.
     */
    public long insertAttendanceHistory(ArrayList<MusterRollAttendanceMaster> muster_roll_daily_data, boolean onTimeUpload) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.beginTransaction();
            String insertingTime = "";
            // The time is formatted once before the loop, so every row in one call gets the same
            // insertTime.
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            insertingTime = simpleDateFormat.format(date);
            // Returning here still runs finally, so the transaction ends and the database is
            // closed.
            if (muster_roll_daily_data == null) {
                return result; // returning zero
            }
            for (int i = 0; i < muster_roll_daily_data.size(); i++) {
                ContentValues muster_attendance = new ContentValues();
                String str2 = muster_roll_daily_data.get(i).getMustRollBlock_code();
                muster_attendance.put("Block_code", user_encrypt.encrypt(str2));
                String str3 = muster_roll_daily_data.get(i).getMustRollWork_Code();
                muster_attendance.put("work_code", user_encrypt.encrypt(str3));
                String str4 = muster_roll_daily_data.get(i).getMustRollPanchayat_code();
                muster_attendance.put("Panchayat_code", user_encrypt.encrypt(str4));
                String str5 = muster_roll_daily_data.get(i).getMustRollMsr_No();
                muster_attendance.put("MSR_No", str5);
                String str6 = muster_roll_daily_data.get(i).getMustRolldt_from();
                muster_attendance.put("Dt_From", str6);
                String str7 = muster_roll_daily_data.get(i).getMustRolldt_to();
                muster_attendance.put("dt_to", str7);
                String str8 = muster_roll_daily_data.get(i).getMustRollreg_no();
                muster_attendance.put("reg_no", user_encrypt.encrypt(str8));
                String str9 = muster_roll_daily_data.get(i).getMustRollApplicant_no();
                muster_attendance.put("Applicant_no", user_encrypt.encrypt(str9));
                String str10 = muster_roll_daily_data.get(i).getMustRollApplicant_name();
                muster_attendance.put("Applicant_Name", user_encrypt.encrypt(str10));

                String str11 = muster_roll_daily_data.get(i).getMustRollAtt_date();
                muster_attendance.put("Att_date", str11);

                String str12 = muster_roll_daily_data.get(i).getMustRolldayno();
                // In this table dayno is written encrypted, unlike Att_date and dayatt.
                muster_attendance.put("dayno", user_encrypt.encrypt(str12));
                String str13 = muster_roll_daily_data.get(i).getMustRolldayatt();
                muster_attendance.put("dayatt", str13);

                String str14 = muster_roll_daily_data.get(i).getMustRollLongitude();
                muster_attendance.put("longitude", str14);
                String str15 = muster_roll_daily_data.get(i).getMustRollLatitude();
                muster_attendance.put("latitude", str15);
                if (muster_roll_daily_data.get(i).isRecordUploaded() == true) {
                    muster_attendance.put("isRcrdUplded", 1);
                } else {
                    muster_attendance.put("isRcrdUplded", 0);
                }
                if (onTimeUpload) {
                    muster_attendance.put("autoUploadMarked", 1);
                } else {
                    muster_attendance.put("autoUploadMarked", 0);
                }
                muster_attendance.put("insertTime", insertingTime);

                Log.d("Att history", " block " + muster_roll_daily_data.get(i).getMustRollBlock_code());
                result = db.insert("musterRollAttendanceHistory", null, muster_attendance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return result;
    }

    public ArrayList<MusterRollAttendanceMaster> queryRawDataFromDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MusterRollAttendanceMaster> arrayList = new ArrayList<>();
        MusterRollAttendanceMaster musterRollAttendanceMaster;
        try {
            db.beginTransaction();
            // Columns are read by position from select *, so indexes 0 to 15 depend on the table's
            // column order. Adding or reordering columns shifts every getString below.
            Cursor cursor = db.rawQuery("select * from musterRollAttendanceHistory where isRcrdUplded = 0", null);
            if (cursor.moveToFirst()) {
                do {
                    musterRollAttendanceMaster = new MusterRollAttendanceMaster();
                    // Concatenating with an empty string turns a null column into the text "null"
                    // before decrypt. The columns that do not do this pass null straight through.
                    musterRollAttendanceMaster.setMustRollBlock_code(user_encrypt.decrypt("" + cursor.getString(0)));
                    musterRollAttendanceMaster.setMustRollWork_Code(user_encrypt.decrypt("" + cursor.getString(1)));
                    musterRollAttendanceMaster.setMustRollPanchayat_code(user_encrypt.decrypt(cursor.getString(2)));
                    musterRollAttendanceMaster.setMustRollMsr_No(cursor.getString(3));
                    musterRollAttendanceMaster.setMustRolldt_from(cursor.getString(4));
                    musterRollAttendanceMaster.setMustRolldt_to(cursor.getString(5));
                    musterRollAttendanceMaster.setMustRollreg_no(user_encrypt.decrypt(cursor.getString(6)));
                    musterRollAttendanceMaster.setMustRollApplicant_no(user_encrypt.decrypt(cursor.getString(7)));
                    musterRollAttendanceMaster.setMustRollApplicant_name(user_encrypt.decrypt(cursor.getString(8)));
                    musterRollAttendanceMaster.setMustRollAtt_date(cursor.getString(9));
                    musterRollAttendanceMaster.setMustRolldayno(cursor.getString(10));
                    musterRollAttendanceMaster.setMustRolldayatt(cursor.getString(11));
                    musterRollAttendanceMaster.setMustRollLongitude(cursor.getString(12));
                    musterRollAttendanceMaster.setMustRollLatitude(cursor.getString(13));
                    // Integer.parseInt throws on a null or non-numeric value, which ends the loop.
                    // The rows already added are still returned.
                    int intRecored = Integer.parseInt(cursor.getString(14));
                    if (intRecored == 0) {
                        musterRollAttendanceMaster.setRecordUploaded(true);
                    } else {
                        musterRollAttendanceMaster.setRecordUploaded(false);
                    }
                    musterRollAttendanceMaster.setInsertingTime(cursor.getString(15));
                    arrayList.add(musterRollAttendanceMaster);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return arrayList;
    }

    public ArrayList<MusterRollAttendanceMaster> queryAutoUploadMarkedData() {
        ArrayList<MusterRollAttendanceMaster> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            // Only rows that are not yet uploaded and were saved with onTimeUpload set are
            // returned. The column order is the same as in queryRawDataFromDB.
            Cursor cursor = db.rawQuery("select * from musterRollAttendanceHistory where isRcrdUplded = 0 AND autoUploadMarked = 1", null);
            if (cursor.moveToFirst()) {
                do {
                    MusterRollAttendanceMaster musterRollAttendanceMaster = new MusterRollAttendanceMaster();
                    musterRollAttendanceMaster.setMustRollBlock_code(user_encrypt.decrypt("" + cursor.getString(0)));
                    musterRollAttendanceMaster.setMustRollWork_Code(user_encrypt.decrypt("" + cursor.getString(1)));
                    musterRollAttendanceMaster.setMustRollPanchayat_code(user_encrypt.decrypt(cursor.getString(2)));
                    musterRollAttendanceMaster.setMustRollMsr_No(cursor.getString(3));
                    musterRollAttendanceMaster.setMustRolldt_from(cursor.getString(4));
                    musterRollAttendanceMaster.setMustRolldt_to(cursor.getString(5));
                    musterRollAttendanceMaster.setMustRollreg_no(user_encrypt.decrypt(cursor.getString(6)));
                    musterRollAttendanceMaster.setMustRollApplicant_no(user_encrypt.decrypt(cursor.getString(7)));
                    musterRollAttendanceMaster.setMustRollApplicant_name(user_encrypt.decrypt(cursor.getString(8)));
                    musterRollAttendanceMaster.setMustRollAtt_date(cursor.getString(9));
                    musterRollAttendanceMaster.setMustRolldayno(cursor.getString(10));
                    musterRollAttendanceMaster.setMustRolldayatt(cursor.getString(11));
                    musterRollAttendanceMaster.setMustRollLongitude(cursor.getString(12));
                    musterRollAttendanceMaster.setMustRollLatitude(cursor.getString(13));
                    int intRecored = Integer.parseInt(cursor.getString(14));
                    if (intRecored == 0) {
                        musterRollAttendanceMaster.setRecordUploaded(true);
                    } else {
                        musterRollAttendanceMaster.setRecordUploaded(false);
                    }
                    musterRollAttendanceMaster.setInsertingTime(cursor.getString(15));
                    arrayList.add(musterRollAttendanceMaster);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return arrayList;
    }

    public ArrayList<workpreviewdemand> getWorkerBuklPreviewListData() {

        ArrayList<workpreviewdemand> list = new ArrayList<workpreviewdemand>();

        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            workpreviewdemand data;
            db.beginTransaction();

            // Only columns 1 and 2 are used, as registration number and applicant number. Both are
            // stored encrypted.
            Cursor c = db.rawQuery("select * from NregaWorkDemandMaster", null);
            if (c.moveToFirst()) {
                do {
                    data = new workpreviewdemand();
                    data.setReg_no(user_encrypt.decrypt(c.getString(1)));
                    data.setApplicant_no(user_encrypt.decrypt(c.getString(2)));
                    list.add(data);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        Log.d("tt", "get nrega village data ");
        return list;
    }

    public ArrayList<WorkBulkDemandInfoBean> getWorkerBuklDamandListData() {

        ArrayList<WorkBulkDemandInfoBean> list = new ArrayList<WorkBulkDemandInfoBean>();

        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            WorkBulkDemandInfoBean workbulkinfo;
            db.beginTransaction();

            // The inner joins return only applicants whose registration and village rows both
            // exist. Age is read as a plain integer, and the other four columns are decrypted.
            Cursor c = db.rawQuery("select A.Reg_no, B.Village_Name, C.Applicant_no, C.Applicant_Name, C.Age \n " +
                    "from NregaRegMaster A inner join NregaVillageMaster B on A.Village_Code = B.Village_Code " +
                    "inner join NregaApplicantMaster C on C.Reg_no = A.Reg_no\n" +
                    " where B.Village_Code = A.Village_Code and C.Reg_no = A.Reg_no", null);

            if (c.moveToFirst()) {
                do {
                    workbulkinfo = new WorkBulkDemandInfoBean();
                    workbulkinfo.setReg_no(user_encrypt.decrypt(c.getString(0)));
                    workbulkinfo.setVillage_name(user_encrypt.decrypt(c.getString(1)));
                    workbulkinfo.setApplicant_no(user_encrypt.decrypt(c.getString(2)));
                    workbulkinfo.setApplicant_name(user_encrypt.decrypt(c.getString(3)));
                    workbulkinfo.setAge(c.getInt(4));
                    list.add(workbulkinfo);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        Log.d("tt", "get nrega village data ");
        return list;
    }

    public ArrayList<WorkBulkDemandInfoBean> getWorkerGroupListData(String group_id) {

        ArrayList<WorkBulkDemandInfoBean> list = new ArrayList<WorkBulkDemandInfoBean>();

        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            WorkBulkDemandInfoBean workgroupinfo;
            db.beginTransaction();

            Cursor c = db.rawQuery("select A.Reg_no, B.Village_Name, C.Applicant_no, C.Applicant_Name, C.Age \n " +
                    "from NregaRegMaster A inner join NregaVillageMaster B on A.Village_Code = B.Village_Code " +
                    "inner join NregaApplicantMaster C on C.Reg_no = A.Reg_no\n" +
                    " where B.Village_Code = A.Village_Code and C.Reg_no = A.Reg_no and C.Group_Id = ?", new String[]{group_id});

            if (c.moveToFirst()) {
                do {

                    workgroupinfo = new WorkBulkDemandInfoBean();
                    user_encrypt.decrypt(c.getString(0));
                    workgroupinfo.setReg_no(user_encrypt.decrypt(c.getString(0)));
                    workgroupinfo.setVillage_name(user_encrypt.decrypt(c.getString(1)));
                    workgroupinfo.setApplicant_no(user_encrypt.decrypt(c.getString(2)));
                    workgroupinfo.setApplicant_name(user_encrypt.decrypt(c.getString(3)));
                    workgroupinfo.setAge(c.getInt(4));
                    list.add(workgroupinfo);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        Log.d("tt", "get nrega village data ");
        return list;
    }

    public ArrayList<WorkAllocationMasterData> getDataForWorkAllocation() {

        ArrayList<WorkAllocationMasterData> list = new ArrayList<WorkAllocationMasterData>();

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            WorkAllocationMasterData data;
            // Columns 3 and 4, the demand dates, are read as plain text. Every other column is
            // decrypted, so the stored column order must match these indexes.
            Cursor c = db.rawQuery("SELECT * FROM workAllocatioMaster", null);
            if (c.moveToFirst()) {
                do {
                    data = new WorkAllocationMasterData();

                    data.setReg_no(user_encrypt.decrypt(c.getString(0)));
                    data.setApp_no(user_encrypt.decrypt(c.getString(1)));
                    data.setApp_name(user_encrypt.decrypt(c.getString(2)));
                    data.setDemand_dateFrom(c.getString(3));
                    data.setDemand_dateTo(c.getString(4));
                    data.setBal_days(user_encrypt.decrypt(c.getString(5)));
                    data.setDemand_id(user_encrypt.decrypt(c.getString(6)));
                    data.setId(user_encrypt.decrypt(c.getString(7)));

                    list.add(data);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        return list;
    }

    public ArrayList<MeasurementActivityMaster> getMeasurementBookActivityMasterData(String workcode) {

        ArrayList<MeasurementActivityMaster> list = new ArrayList<MeasurementActivityMaster>();

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            MeasurementActivityMaster data;
            // The work code is encrypted before the lookup because work_code is stored encrypted.
            // All three columns returned are decrypted, including the work code.
            Cursor c = db.rawQuery("select * from nregaMeasurementBookActivityMaster where work_code= ?", new String[]{user_encrypt.encrypt(workcode)});
            if (c.moveToFirst()) {
                do {
                    data = new MeasurementActivityMaster();
                    data.setMeasurementBookActivity_Code(user_encrypt.decrypt(c.getString(0)));
                    data.setMeasurementBookActivity_Name(user_encrypt.decrypt(c.getString(1)));
                    data.setMeasurementBookWork_code(user_encrypt.decrypt(c.getString(2)));
                    list.add(data);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        return list;
    }


}
