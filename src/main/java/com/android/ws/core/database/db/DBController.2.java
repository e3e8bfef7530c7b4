package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.workAllocationAppNo_AppName;

import encrypt.Crypto;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every method opens its own connection and closes it before returning. Identifier columns are
 * stored through user_encrypt, so those columns can only be matched by passing an encrypted
 * argument and must be decrypted after reading. Date, MSR and flag columns stay plain text.
 */
@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {

    private Crypto user_encrypt = null;

    //Upload Work Allocation Data
    public void insertWorkAllocationUploadMasterData(
            ArrayList<WorkAllocationBean> workAllBeanArrayList) {
        // Demand dates are stored as plain text, and every other field goes through encrypt. A
        // null or empty list writes no rows.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            if (workAllBeanArrayList != null
                    && workAllBeanArrayList.size() > 0) {
                for (int i = 0; i < workAllBeanArrayList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("reg_no",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i)
                                    .getReg_No()));
                    values.put(
                            "app_name",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i)
                                    .getApplicant_name()));
                    values.put(
                            "work_code",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i)
                                    .getWork_code()));
                    values.put("demand_date_from", workAllBeanArrayList
                            .get(i).getDemand_left_form());
                    values.put(
                            "demand_date_to",
                            workAllBeanArrayList.get(i).getDemand_left_to());
                    values.put(
                            "bal_days",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i)
                                    .getBal_days()));
                    values.put(
                            "workDistance",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i)
                                    .getWork_distance()));
                    values.put(
                            "demand_id",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i).getDemand_id()));
                    values.put(
                            "Applicant_no",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i)
                                    .getApplicant_no()));
                    values.put(
                            "id",
                            user_encrypt.encrypt(workAllBeanArrayList.get(i)
                                    .getId()));
                    db.insert("workAllocatioUploadMaster", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    public void updateAttISRecord(String qry) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.rawQuery(qry, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    public void updateAllocationMasterAccordingRemaining(String qry,
                                                         String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.rawQuery(qry, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    // Demand periods and remaining days for an applicant name, as "dd-MM-yyyy to dd-MM-yyyy - n days"
    @SuppressLint("SimpleDateFormat")
    public ArrayList<String> getDemandDateFromAccordingToRegCode(String app) {
        ArrayList<String> demand = new ArrayList<String>();
        SQLiteDatabase db=this.getReadableDatabase();
        try{
            db.beginTransaction();
            // The app_name match works only if encrypt gives the same ciphertext for the same name
            // each time. DISTINCT applies to the stored date pair and encrypted bal_days together.
            Cursor cursor=db.rawQuery("SELECT distinct demand_date_from,demand_date_to,bal_days FROM workAllocatioMaster WHERE app_name=?", new String[] {user_encrypt.encrypt(app)});

            // Stored dates are read as MM/dd/yyyy and shown as dd-MM-yyyy, so "07/03/…" is shown
            // as "03-07-…".
            final SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
            if(cursor.moveToFirst()){
                do{
                    String date_from = cursor.getString(0).toString();
                    String date_to = cursor.getString(1).toString();
                    String remaining_days = user_encrypt.decrypt(cursor.getString(2).toString());
                    Date dateObj1 = new Date();
                    Date dateObj2 = new Date();
                    try {
                        dateObj1 = sdf1.parse(date_from);
                        dateObj2 = sdf1.parse(date_to);
                        String d_from = sf.format(dateObj1);
                        String d_to = sf.format(dateObj2);
                        String demand_day =d_from+" to "+d_to+" - "+remaining_days+" days";
                        demand.add(demand_day);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return demand;
    }

    /**
     * Takes the job card number and the demand period as dd-MM-yyyy, which is the format
     * getDemandDateFromAccordingToRegCode produces. Returns each matching allocation's demand id,
     * applicant number and id, decrypted.
     */
    public ArrayList<workAllocationAppNo_AppName> getDemandIdFromWorkAllocationData(String jobcard, String date_from, String date_to){
        final SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

        Date dateObj1 = new Date();
        Date dateObj2 = new Date();
        // If either date fails to parse, that bound keeps the current date from new Date(), and
        // the query runs with it.
        try {
            dateObj1 = sf.parse(date_from);
            dateObj2 = sf.parse(date_to);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These are converted back to MM/dd/yyyy so they compare against the plain stored demand
        // dates.
        String d_from = sdf1.format(dateObj1);
        String d_to = sdf1.format(dateObj2);
        ArrayList<workAllocationAppNo_AppName> list=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        try{
            db.beginTransaction();
            // The trailing % lets a stored date with extra text after the day still match. reg_no
            // is compared in encrypted form.
            Cursor cursor=db.rawQuery("SELECT demand_id,app_no,id FROM workAllocatioMaster where reg_no= ? AND demand_date_from like ? AND demand_date_to like ?", new String[]{user_encrypt.encrypt(jobcard),d_from+"%",d_to+"%"});
            if(cursor.moveToFirst()){
                do{
                    workAllocationAppNo_AppName appNo_appName=new workAllocationAppNo_AppName();
                    appNo_appName.setDemand_id(user_encrypt.decrypt(cursor.getString(0)));
                    appNo_appName.setApp_no(user_encrypt.decrypt(cursor.getString(1)));
                    appNo_appName.setId(user_encrypt.decrypt(cursor.getString(2)));
                    list.add(appNo_appName);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return  list;
    }

    // Get Jobcard Number According TO Village Code
    public ArrayList<String> getJobCardNumberAccordingToVillageCode(String vc) {
        ArrayList<String> jcn = new ArrayList<String>();
        SQLiteDatabase db=this.getReadableDatabase();
        try{
            db.beginTransaction();
            // Village_Code is stored encrypted, so the code is encrypted before comparing.
            // Returned job card numbers are decrypted.
            Cursor cursor=db.rawQuery("SELECT distinct Reg_no FROM NregaRegMaster WHERE Village_Code=?", new String[] {user_encrypt.encrypt(vc)});

            if(cursor.moveToFirst()){
                do{
                    String regno = user_encrypt.decrypt(cursor.getString(0));
                    jcn.add(regno);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return jcn;
    }

    /**
     * Deletes rows flagged isRcrdUplded=1 from the four attendance tables. Returns the sum of rows
     * removed from all four. If a delete throws, that table and the ones after it count as 0.
     */
    public int deleteUploadedAttendance() {
        int nregaMusterRollAttendanceMaster = 0, nregaMusterRollAttendanceLcllyInsrtdRecordsCount = 0, musterRollAttendanceHistory = 0, musterRollAttendanceImageMaster = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            nregaMusterRollAttendanceMaster = db.delete("nregaMusterRollAttendanceMaster", "isRcrdUplded=1", null);
            nregaMusterRollAttendanceLcllyInsrtdRecordsCount = db.delete("nregaMusterRollAttendanceLocallyInsertMaster", "isRcrdUplded=1", null);
            musterRollAttendanceHistory = db.delete("musterRollAttendanceHistory", "isRcrdUplded=1", null);
            musterRollAttendanceImageMaster = db.delete("musterRollAttendanceImageMaster", "isRcrdUplded=1", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        Log.d("Deleted Record: ", "nregaMusterRollAttendanceMaster"
                + ": " + nregaMusterRollAttendanceMaster
                + ", "
                + "nregaMusterRollAttendanceLocallyInsertMaster"
                + ": " + nregaMusterRollAttendanceLcllyInsrtdRecordsCount
                + ", "
                + "musterRollAttendanceHistory" + ": "
                + musterRollAttendanceHistory + ", "
                + "musterRollAttendanceImageMaster" + ": "
                + musterRollAttendanceImageMaster);
        return nregaMusterRollAttendanceMaster
                + nregaMusterRollAttendanceLcllyInsrtdRecordsCount
                + musterRollAttendanceHistory + musterRollAttendanceImageMaster;
    }

    /**
     * reg_no is encrypted, so SQL cannot filter on it. Every row is decrypted and matched in Java
     * with a case-sensitive substring test. Repeated job card numbers are all returned.
     */
    public ArrayList<String> getjcnAllocationFilterMasterData(String jcn) {
        ArrayList<String> sList = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT reg_no FROM workAllocatioMaster", null);
            if (cursor.moveToFirst()) {
                do {
                    String msr = user_encrypt.decrypt(cursor.getString(0));
                    if (msr.contains(jcn)) {
                        sList.add(msr);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return sList;
    }

    // Manage Work Filter Data
    public ArrayList<String> getWorkCodeFilterMasterData(String word) {
        ArrayList<String> sList = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select distinct work_code from nregaMusterRollAttendanceMaster", null);
            if (cursor.moveToFirst()) {
                do {
                    String msr = user_encrypt.decrypt(cursor.getString(0));
                    if (msr.toLowerCase().contains(word.toLowerCase())) {
                        sList.add(msr);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return sList;
    }

    /**
     * Returns every work code decrypted, in table order, with no filtering.
     */
    public ArrayList<String> getWorkCodeMasterData() {
        ArrayList<String> sList = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT work_code FROM NregaWorkMaster", null);
            if (cursor.moveToFirst()) {
                do {
                    String msr = user_encrypt.decrypt(cursor.getString(0));
                    sList.add(msr);
                }while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return sList;
    }


    public void insertErrorLogMasterData(
            ArrayList<NregaErrorLog> errorLogMasterDatArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            // A null list inserts nothing. Error fields are stored as plain text.
            if (errorLogMasterDatArrayList != null) {
                for (int i = 0; i < errorLogMasterDatArrayList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("error_DateTime", errorLogMasterDatArrayList.get(i).getM_DateTime());
                    values.put("error_ModuleName", errorLogMasterDatArrayList.get(i).getM_ModuleName());
                    values.put("error_MethodName", errorLogMasterDatArrayList.get(i).getM_MethodName());
                    values.put("error_Message", errorLogMasterDatArrayList.get(i).getM_Message());
                    db.insert("NregaErrorLogMaster", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    public ArrayList<NregaErrorLog> getErrorLogMasterData() {
        ArrayList<NregaErrorLog> negaErErrorDetails = new ArrayList<NregaErrorLog>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            // Columns are read by position, so the table's column order must be error_DateTime,
            // error_ModuleName, error_MethodName, error_Message.
            Cursor cursor = db.rawQuery("SELECT * FROM NregaErrorLogMaster", null);
            if (cursor.moveToFirst()) {
                do {
                    NregaErrorLog errorLogMasterData = new NregaErrorLog();
                    errorLogMasterData.setM_DateTime(cursor.getString(0));
                    errorLogMasterData.setM_ModuleName(cursor.getString(1));
                    errorLogMasterData.setM_MethodName(cursor.getString(2));
                    errorLogMasterData.setM_Message(cursor.getString(3));
                    negaErErrorDetails.add(errorLogMasterData);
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
        return negaErErrorDetails;
    }

    /**
     * Returns the row id of the last insert only: -1 if that insert failed, and 0 for a null or
     * empty list.
     */
    public long insertFinYearMasterData(
            ArrayList<FinYearMaster> negaFinYearMasterData) {
        SQLiteDatabase db = this.getWritableDatabase();
        long response = 0;
        try {
            db.beginTransaction();
            if (negaFinYearMasterData != null) {
                for (int i = 0; i < negaFinYearMasterData.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("fin_year", negaFinYearMasterData.get(i).getFinYear());
                    response = db.insert("NregaFinYearMaster", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return response;
    }

    public ArrayList<FinYearMaster> getfinYearMasterData() {
        ArrayList<FinYearMaster> finYearDetails = new ArrayList<FinYearMaster>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            // The fin year is read from column 0 of SELECT *, so it must be the table's first
            // column.
            Cursor cursor = db.rawQuery("SELECT * FROM NregaFinYearMaster", null);
            if (cursor.moveToFirst()) {
                do {
                    FinYearMaster finYearMasterData = new FinYearMaster();
                    finYearMasterData.setFinYear(cursor.getString(0));
                    finYearDetails.add(finYearMasterData);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return finYearDetails;
    }

    /**
     * When val is false, msrcheckvalue is not put at all, so the column's default applies. The row
     * id is taken before the finally block closes the transaction.
     */
    public long insertmsrvalue(String msr,boolean val,String wrkcode) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("wrkcode", wrkcode);
            values.put("msrnumber", msr);
            if (val) {
                values.put("msrcheckvalue", "1");
            }
            return db.insert("msrcheck_detail", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return 0;
    }

    /**
     * Replaces one MSR's attendance for a day. Existing rows for the first bean's work code, MSR
     * number and olddate are deleted, and every bean is then inserted with Att_date set to
     * crntime. The list must be non-empty, and all beans are expected to share the first bean's
     * work code and MSR number. crntime must be yyyy-MM-dd. Returns the row id of the last insert.
     */
    public long UpdateMusterRollAttendanceLocallyInsertMasterData(
            ArrayList<MusterRollAttendanceMaster> listMsterRollDetailsBean,
            boolean autoUploadMarked, String crntime,String epochtime,String olddate) {
        SQLiteDatabase db = this.getWritableDatabase();

        long response = 0;
        try {
            db.beginTransaction();

            // work_code is matched encrypted, while MSR_No and Att_date are matched as plain text.
            db.delete(
                    "nregaMusterRollAttendanceMaster",
                    "work_code=? AND MSR_No=? AND Att_date=?",
                    new String[]{
                            user_encrypt.encrypt(listMsterRollDetailsBean
                                    .get(0).getMustRollWork_Code()),
                            listMsterRollDetailsBean.get(0).getMustRollMsr_No(),olddate});


            if (listMsterRollDetailsBean != null
                    && listMsterRollDetailsBean.size() > 0) {
                for (MusterRollAttendanceMaster objMusterRollAttendanceMaster : listMsterRollDetailsBean) {
                    ContentValues values = new ContentValues();
                    values.put("Block_code",
                            user_encrypt
                                    .encrypt(objMusterRollAttendanceMaster
                                            .getMustRollBlock_code()));
                    values.put("work_code",
                            user_encrypt
                                    .encrypt(objMusterRollAttendanceMaster
                                            .getMustRollWork_Code()));
                    values.put("Panchayat_code",
                            user_encrypt
                                    .encrypt(objMusterRollAttendanceMaster
                                            .getMustRollPanchayat_code()));
                    values.put(
                            "MSR_No",
                            objMusterRollAttendanceMaster
                                    .getMustRollMsr_No());
                    // crntime is stored as the attendance date, so a later replace of this day
                    // must pass the same value as olddate.
                    values.put("Att_date", crntime);
                    values.put("dt_to",
                            objMusterRollAttendanceMaster.getMustRolldt_to());
                    values.put("reg_no", user_encrypt
                            .encrypt(objMusterRollAttendanceMaster
                                    .getMustRollreg_no()));
                    values.put(
                            "Applicant_no",
                            user_encrypt.encrypt(objMusterRollAttendanceMaster
                                    .getMustRollApplicant_no()));
                    values.put(
                            "Applicant_Name",
                            user_encrypt
                                    .encrypt(objMusterRollAttendanceMaster
                                            .getMustRollApplicant_name()));
                    values.put("Dt_From",
                            objMusterRollAttendanceMaster
                                    .getMustRolldt_from());
                    // Dt_From is MM/dd/yyyy. It is rewritten as yyyy-M-d and then parsed with
                    // yyyy-MM-dd, which SimpleDateFormat accepts with single-digit month and day.
                    // Both dates then share one pattern.
                    String dtfrom = objMusterRollAttendanceMaster
                            .getMustRolldt_from();
                    SimpleDateFormat formatter =
                            new SimpleDateFormat("yyyy-M-d");
                    Date date1 =
                            new SimpleDateFormat("MM/dd/yyyy").parse(dtfrom);

                    String dateInString = formatter.format(date1).toString();

                    String dtCrnt = crntime;   //local current date

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date d1 = sdf.parse(dtCrnt);
                    Date d2 = sdf.parse(dateInString);

                    // day number of the attendance date within the muster roll, counted from 1
                    long diff = d1.getTime() - d2.getTime();
                    // Whole days between Dt_From and crntime, plus 1. Attendance on the first
                    // muster roll day gives dayno 1, and two days later gives 3.
                    long dayCount = diff / (1000 * 60 * 60 * 24) + 1;

                    String diffdays = String.valueOf(dayCount);
                    System.out.println("difference between days: " + diffdays);
                    values.put("dayno", diffdays);

                    values.put(
                            "dayatt",
                            objMusterRollAttendanceMaster
                                    .getMustRolldayatt());
                    values.put(
                            "longitude",
                            objMusterRollAttendanceMaster
                                    .getMustRollLongitude());
                    values.put(
                            "latitude",
                            objMusterRollAttendanceMaster
                                    .getMustRollLatitude());

                    // The three booleans are stored as 1/0 integers.
                    if (objMusterRollAttendanceMaster.isRecordUploaded()) {
                        values.put("isRcrdUplded", 1);
                    } else {
                        values.put("isRcrdUplded", 0);
                    }

                    if (objMusterRollAttendanceMaster.isMsrCloserChecked()) {
                        values.put("isMsrChecked", 1);
                    } else {
                        values.put("isMsrChecked", 0);
                    }

                    if (autoUploadMarked) {
                        values.put("autoUploadMarked", 1);
                    } else {
                        values.put("autoUploadMarked", 0);
                    }

                    // Every row written here is marked submitted.
                    // getMusterRollAttendanceLocallyInsertMasterData selects on this flag.
                    values.put("isAttendanceSubmited",
                            1);
                    values.put("Att_time", epochtime);

                    response =
                            db.insert("nregaMusterRollAttendanceMaster",
                                    null, values);
                }
                // Receives the open db, so its writes can share this transaction. It is called
                // once, with the first bean only.
                insertUploadedAttendanceData(db, listMsterRollDetailsBean.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return response;
    }


    /**
     * Attedates must hold the work code in plain text at index 0, the MSR number at 1, and the
     * Att_date value as stored at 2. Only the work code is encrypted before matching. Returns the
     * number of rows deleted.
     */
    public int clearLocalTodaysAttendance(ArrayList<String> Attedates) {
        SQLiteDatabase db = this.getWritableDatabase();
        int response = 0;

        try {
            db.beginTransaction();
            response =
                    db.delete("nregaMusterRollAttendanceMaster",
                            "work_code"
                                    + "=? and "
                                    + "MSR_No"
                                    + "=? and " + "Att_date"
                                    + "=?", new String[] {user_encrypt.encrypt(Attedates.get(0)), Attedates.get(1), Attedates.get(2)});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return response;
    }

    /**
     * Returns attendance that has been submitted but not yet uploaded. Columns are looked up by
     * name, so the column order of SELECT * does not matter.
     */
    public ArrayList<MusterRollAttendanceMaster> getMusterRollAttendanceLocallyInsertMasterData()
    {
        ArrayList<MusterRollAttendanceMaster> musterRollAttendanceMasterArrayList = new ArrayList<MusterRollAttendanceMaster>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select *  from nregaMusterRollAttendanceMaster"
                    + " where isAttendanceSubmited=1 AND isRcrdUplded=0", null);
            cursor.moveToFirst();
            cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    MusterRollAttendanceMaster objMusterRollAttendanceMaster = new MusterRollAttendanceMaster();
                    // "" + turns a null Block_code or work_code into the text "null" before
                    // decrypt. The other encrypted columns pass null straight through.
                    objMusterRollAttendanceMaster.setMustRollBlock_code(user_encrypt.decrypt("" + cursor.getString(cursor.getColumnIndex("Block_code"))));
                    objMusterRollAttendanceMaster.setMustRollWork_Code(user_encrypt.decrypt("" + cursor.getString(cursor.getColumnIndex("work_code"))));
                    objMusterRollAttendanceMaster.setMustRollPanchayat_code(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("Panchayat_code"))));
                    objMusterRollAttendanceMaster.setMustRollMsr_No(cursor.getString(cursor.getColumnIndex("MSR_No")));
                    objMusterRollAttendanceMaster.setMustRolldt_from(cursor.getString(cursor.getColumnIndex("Dt_From")));
                    objMusterRollAttendanceMaster.setMustRolldt_to(cursor.getString(cursor.getColumnIndex("dt_to")));
                    objMusterRollAttendanceMaster.setMustRollreg_no(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("reg_no"))));
                    objMusterRollAttendanceMaster.setMustRollApplicant_no(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("Applicant_no"))));
                    objMusterRollAttendanceMaster.setMustRollApplicant_name(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("Applicant_Name"))));
                    objMusterRollAttendanceMaster.setMustRollAtt_date(cursor.getString(cursor.getColumnIndex("Att_date")));
                    objMusterRollAttendanceMaster.setMustRolldayno(cursor.getString(cursor.getColumnIndex("dayno")));
                    objMusterRollAttendanceMaster.setMustRolldayatt(cursor.getString(cursor.getColumnIndex("dayatt")));
                    objMusterRollAttendanceMaster.setMustRollLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    objMusterRollAttendanceMaster.setMustRollLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    objMusterRollAttendanceMaster.setATT_ID(cursor.getString(cursor.getColumnIndex("ID")));
                    // isRcrdUplded is stored as an integer, and Boolean.parseBoolean is true only
                    // for the text "true".
                    objMusterRollAttendanceMaster.setRecordUploaded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isRcrdUplded"))));
                    musterRollAttendanceMasterArrayList.add(objMusterRollAttendanceMaster);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return musterRollAttendanceMasterArrayList;
    }
}
