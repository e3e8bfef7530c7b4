package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.android.ws.domain.EmpDaysBeanClass;
import com.android.ws.domain.ModuleViseRole;
import com.android.ws.domain.MultiActDataBean;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;
import com.android.ws.domain.UserRoles;
import com.ey.aadhaar.domain.ZeroAttCloser;

import encrypt.Crypto;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {
    /**
     * Encrypts column values on insert and decrypts them on read. A column written through encrypt
     * must be read back through decrypt.
     */
    private Crypto user_encrypt;

    public int getDataCountFromTable(String query, String[] args) {
        SQLiteDatabase database = getReadableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.rawQuery(query, args);
            // Reads only column 0 of the first row, as an int, so the query should return a single
            // count-like value. Returns 0 when there are no rows or the query fails.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
        return count;
    }

    public ArrayList<String> getColumNames(String tableName) {
        SQLiteDatabase database = getReadableDatabase();

        ArrayList<String> data = new ArrayList<String>();
        Cursor cur = null;
        try {
            database.beginTransaction();

            // The argument is run as a full query. Names come from the result's columns in
            // select-list order, so no rows are needed.
            cur = database.rawQuery(tableName, null);
            String[] columnNames = cur.getColumnNames();
            for (int counter = 0; counter < columnNames.length; counter++) {
                data.add(counter, columnNames[counter]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return data;
    }

    public long getDataBaseSize() {
        SQLiteDatabase db = getReadableDatabase();

        try {
            // Size in bytes of the database file. Returns 0 when the file is missing or reading
            // its length throws.
            File f = new File(db.getPath());
            return f.length();
        } catch (Exception e) {
            return 0;
        } finally {
            db.close();
        }
    }

    public void deleteTableFromDataBase(String TABLE_NAME) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();
            // A null where clause removes every row but keeps the table and its schema.
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

        }
    }

    public void deleteTableWithWhereClause(String query_record_for_delete) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();

            // Runs the whole statement exactly as passed, so the caller builds the table name and
            // condition.
            db.execSQL(query_record_for_delete);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    public int getFraDays(String query) {
        SQLiteDatabase database = getReadableDatabase();

        Cursor cur = null;
        int frainfo = 0;

        try {
            database.beginTransaction();

            cur = database.rawQuery(query, null);

            if (!cur.moveToFirst()) {
                return 0;
            } else {
                // Each pass overwrites frainfo, so the result is column 0 of the last row.
                // Returning from inside try still runs finally, which closes the cursor and the
                // database first.
                do {
                    frainfo = cur.getInt(0);
                } while (cur.moveToNext());
                return frainfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();

            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();

        }
        return frainfo;
    }

    public void insertEmpDaysMasterData(
            ArrayList<EmpDaysBeanClass> fra_master_list ) {

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (fra_master_list != null && fra_master_list.size() > 0) {
                for (int i = 0; i < fra_master_list.size(); i++) {
                    // toString() on a null field throws here. The catch then ends the loop, so
                    // rows from that one on are not inserted.
                    ContentValues cValues = new ContentValues();
                    // Each column is encrypted before it is stored, and readers such as
                    // getFraBenificiaryValue decrypt them.
                    cValues.put("panchayatCode",
                            user_encrypt.encrypt(fra_master_list.get(i).getPanchayat_code().toString()));
                    cValues.put("eliEmpDays",
                            user_encrypt.encrypt(fra_master_list.get(i).getElig_empDays().toString()));
                    cValues.put("days_worked",
                            user_encrypt.encrypt(fra_master_list.get(i).getDays_alreadyWorked()));

                    db.insert("EmpDays", null, cValues);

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

    public ArrayList<String> getFraBenificiaryValue(String QUERY) {
        ArrayList<String> getDATA = new ArrayList<String>();

        SQLiteDatabase database = getReadableDatabase();

        Cursor cur = null;

        try {
            database.beginTransaction();

            cur = database.rawQuery(QUERY, null);

            // Returns a flat list with two decrypted entries per row: column 0, then column 1. For
            // example, 3 rows give 6 entries, and row k sits at indexes 2k and 2k+1. The query
            // must select at least two encrypted columns.
            if (cur.moveToFirst()) {
                do {
                    getDATA.add(user_encrypt.decrypt(cur.getString(0)));
                    getDATA.add(user_encrypt.decrypt(cur.getString(1)));

                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();

            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
        return getDATA;
    }

    // ============================================
    // GET THE APP URL
    // =========================================
    public String getUrl() {
        String ip = null;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cur = null;
        try {
            // Depends on select * putting the wanted value at column 14. The loop keeps the last
            // row's value, and null is returned when the table is empty or the read fails.
            cur = database.rawQuery("select * from NregaLocMaster", null);
            if (cur.moveToFirst()) {

                do {
                    // String concatenation turns a null column into the text "null" before it is
                    // decrypted.
                    ip = user_encrypt.decrypt("" + cur.getString(14));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
            database.close();
        }
        return ip;
    }

    public ArrayList<ZeroAttCloser> getZeroAttAndCloserDetail(String msr_no){

        ArrayList<ZeroAttCloser> zerolist = new ArrayList<ZeroAttCloser>();

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = null;
        try {
            db.beginTransaction();

            // MSR_No is compared with the plain msr_no argument, so it must be stored unencrypted.
            // dt_to and MSR_No are read as stored, while Block_code and work_code are decrypted.
            cursor = db.rawQuery("select distinct Block_code,work_code,dt_to,MSR_No from nregaMusterRollAttendanceMaster where MSR_No = ?",new String[]{msr_no});
            if (cursor.moveToFirst()) {

                do {
                    ZeroAttCloser zero = new ZeroAttCloser();
                    zero.setBlock_code(user_encrypt.decrypt(cursor.getString(0)));
                    zero.setWork_code(user_encrypt.decrypt(cursor.getString(1)));
                    zero.setMust_to_date(cursor.getString(2));
                    zero.setMustroll_number(cursor.getString(3));

                    zerolist.add(zero);

                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return zerolist;
    }

    public void insertZeroAttCloserData(
            ArrayList<ZeroAttCloser> zeroattlist) {

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (zeroattlist != null && zeroattlist.size() > 0) {
                for (int i = 0; i < zeroattlist.size(); i++) {
                    // muster_roll_no, muster_to_date and fin_year are stored plain. The other
                    // columns are encrypted, and every reader must decrypt exactly those.
                    ContentValues cValues = new ContentValues();
                    // A null state, district or block code throws, and the catch stops the loop at
                    // that row.
                    cValues.put("state_code",user_encrypt.encrypt(zeroattlist.get(i).getState_code().toString()));
                    cValues.put("district_code",user_encrypt.encrypt(zeroattlist.get(i).getDistrict_code().toString()));
                    cValues.put("block_code", user_encrypt.encrypt(zeroattlist.get(i).getBlock_code().toString()));
                    cValues.put("muster_roll_no", zeroattlist.get(i).getMustroll_number());
                    cValues.put("muster_to_date", zeroattlist.get(i).getMust_to_date());
                    cValues.put("work_code", user_encrypt.encrypt(zeroattlist.get(i).getWork_code()));
                    cValues.put("fin_year", zeroattlist.get(i).getFin_year());
                    cValues.put("status", user_encrypt.encrypt(zeroattlist.get(i).getStatus()));

                    db.insert("zerAttAndCloser", null, cValues);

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

    public void insertUserRoles(
            ArrayList<UserRoles> zeroattlist) { //RoleMapping

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (zeroattlist != null && zeroattlist.size() > 0) {
                for (int i = 0; i < zeroattlist.size(); i++) {
                    ContentValues cValues = new ContentValues();
                    // Both role columns are encrypted.
                    cValues.put("role_code",user_encrypt.encrypt(zeroattlist.get(i).getRole_code().toString()));
                    cValues.put("role_desc",user_encrypt.encrypt(zeroattlist.get(i).getRole_description().toString()));

                    db.insert("roleMapping", null, cValues);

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

    public void insertModuleViseUserRoles(
            ArrayList<ModuleViseRole> zeroattlist) {

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (zeroattlist != null && zeroattlist.size() > 0) {
                for (int i = 0; i < zeroattlist.size(); i++) {
                    ContentValues cValues = new ContentValues();
                    // Both columns are encrypted. getRoleModuleFromTables decrypts module_code
                    // when it is selected first.
                    cValues.put("role_code",user_encrypt.encrypt(zeroattlist.get(i).getRole_code().toString()));
                    cValues.put("module_code",user_encrypt.encrypt(zeroattlist.get(i).getModule_code().toString()));

                    db.insert("moduleViseRoleMapping", null, cValues);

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

    public ArrayList<ZeroAttCloser> getZeroAttAndCloserMasterSaveDataForUpload(){
        ArrayList<ZeroAttCloser> zerolist = new ArrayList<ZeroAttCloser>();

        SQLiteDatabase db = getReadableDatabase();


        try {
            db.beginTransaction();

            // Reads by position from select *. The table's columns 0–7 must stay in the order
            // insertZeroAttCloserData writes them. Columns 3, 4 and 6 are stored plain and the
            // rest are decrypted.
            Cursor cursor = db.rawQuery("select * from zerAttAndCloser ",null);
            if (cursor.moveToFirst()) {

                do {

                    ZeroAttCloser zeroAttCloser = new ZeroAttCloser();
                    zeroAttCloser.setState_code(user_encrypt.decrypt(cursor.getString(0)));
                    zeroAttCloser.setDistrict_code(user_encrypt.decrypt(cursor.getString(1)));
                    zeroAttCloser.setBlock_code(user_encrypt.decrypt(cursor.getString(2)));
                    zeroAttCloser.setMustroll_number(cursor.getString(3));
                    zeroAttCloser.setMust_to_date(cursor.getString(4));
                    zeroAttCloser.setWork_code(user_encrypt.decrypt(cursor.getString(5)));
                    zeroAttCloser.setFin_year(cursor.getString(6));
                    zeroAttCloser.setStatus(user_encrypt.decrypt(cursor.getString(7)));

                    zerolist.add(zeroAttCloser);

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
        return zerolist;
    }

    public void inserMultiActData(ArrayList<MultiActDataBean> multi_sub_list,String msr_data){
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();

            if (multi_sub_list != null && multi_sub_list.size() > 0) {
                for (int i = 0; i < multi_sub_list.size(); i++) {
                    // Every row gets the same msr_code from msr_data. Unlike the other tables,
                    // these columns are not encrypted.
                    ContentValues cValues = new ContentValues();
                    cValues.put("msr_code",msr_data);
                    cValues.put("activity",multi_sub_list.get(i).getActivity().toString());
                    cValues.put("quantity",multi_sub_list.get(i).getQuantity().toString());
                    cValues.put("lab_comp", multi_sub_list.get(i).getLabComp().toString());
                    cValues.put("unit_price", multi_sub_list.get(i).getUnit().toString());
                    cValues.put("act_code", multi_sub_list.get(i).getActivity_code().toString());

                    db.insert("multiActivityData", null, cValues);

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

    public ArrayList<MultiActDataBean> getMultiActDataFromLocal(String query){

        ArrayList<MultiActDataBean> multi_list = new ArrayList<MultiActDataBean>();

        SQLiteDatabase db = getReadableDatabase();

        try {
            db.beginTransaction();

            // Column 0 is skipped. Columns 1–5 must be activity, quantity, lab_comp, unit_price
            // and act_code, as in a select that lists msr_code first. Values are read as stored,
            // without decryption.
            Cursor cursor = db.rawQuery(query,null);
            if (cursor.moveToFirst()) {

                do {

                    MultiActDataBean multiActDataBean = new MultiActDataBean();
                    multiActDataBean.setActivity(cursor.getString(1));
                    multiActDataBean.setQuantity(cursor.getString(2));
                    multiActDataBean.setLabComp(cursor.getString(3));
                    multiActDataBean.setUnit(cursor.getString(4));
                    multiActDataBean.setActivity_code(cursor.getString(5));

                    multi_list.add(multiActDataBean);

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
        return multi_list;
    }

    public ArrayList<ModuleViseRole> getRoleModuleFromTables(String query, String[] args){
        ArrayList<ModuleViseRole> roles_list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        try {
            db.beginTransaction();

            // Column 0 of the query must be an encrypted module code. Any other selected columns
            // are ignored.
            Cursor cursor = db.rawQuery(query,args);
            if (cursor.moveToFirst()) {

                do {
                    ModuleViseRole module_list = new ModuleViseRole();
                    module_list.setModule_code(user_encrypt.decrypt(cursor.getString(0)));
                    roles_list.add(module_list);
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
        return roles_list;
    }

    public ArrayList<NregaMeasurementBulkDataMaster> getNregaMeasurementBulkDataMasterDataForGrid(){
        ArrayList<NregaMeasurementBulkDataMaster> getAllData = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        try {
            db.beginTransaction();

            // Reads by position from select *, so columns 0–11 must keep the order of the setters
            // below. No value is decrypted.
            Cursor cursor = db.rawQuery("select * from NregaMeasurementBookBulkMaster",null);
            if (cursor.moveToFirst()) {

                do {
                    NregaMeasurementBulkDataMaster bulkDataMaster = new NregaMeasurementBulkDataMaster();

                    bulkDataMaster.setMBulk_work_code(cursor.getString(0));
                    bulkDataMaster.setMBulk_msr_no(cursor.getString(1));
                    bulkDataMaster.setMBulk_mdate(cursor.getString(2));
                    bulkDataMaster.setMBulk_mbookno(cursor.getString(3));
                    bulkDataMaster.setMBulk_pageno(cursor.getString(4));
                    bulkDataMaster.setMBulk_actcode(cursor.getString(5));
                    bulkDataMaster.setMBulk_qty(cursor.getString(6));
                    bulkDataMaster.setMBulk_uprice(cursor.getString(7));
                    bulkDataMaster.setMBulk_labcomp(cursor.getString(8));
                    bulkDataMaster.setMBulk_longitude(cursor.getString(9));
                    bulkDataMaster.setMBulk_latitude(cursor.getString(10));
                    bulkDataMaster.setMBulk_wphoto(cursor.getString(11));

                    getAllData.add(bulkDataMaster);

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
        return getAllData;
    }

    public String executeQuerys(String queryString){
        SQLiteDatabase database = getReadableDatabase();
        String no_of_selection ="";

        try {
            database.beginTransaction();

            Cursor cursor = database.rawQuery(queryString,null);
            if (cursor.moveToFirst()) {
                do{
                    // Keeps the first column of the last row. A null column becomes "null", and ""
                    // is returned when there are no rows or the query fails.
                    no_of_selection =""+cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
        return no_of_selection;
    }

    /**
     * The caller supplies the open database and handles its transaction and closing; this method
     * only inserts one row. The date uses yyyy-MM-dd, which getUploadedWorkCode matches exactly,
     * and the time uses a 12-hour clock with a marker, e.g. "02:05 PM".
     */
    public void insertUploadedAttendanceData(SQLiteDatabase db, MusterRollAttendanceMaster attendanceMaster) {

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        String currDate = out.format(currentTime);
        String CurrTime = new SimpleDateFormat("hh:mm a").format(new Date());

        ContentValues cValues = new ContentValues();

        cValues.put("workCode",attendanceMaster.getMustRollWork_Code());
        cValues.put("msrNumber",attendanceMaster.getMustRollMsr_No());
        cValues.put("attendanceUploadDate",currDate);
        cValues.put("uploadtime",CurrTime);

        db.insert("tableUploadedAttendance", null, cValues);

    }

    public List<String> getUploadedWorkCode(){
        List<String> ms_code = new ArrayList<>();
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        String currDate = out.format(currentTime);

        SQLiteDatabase db = getReadableDatabase();
        try {
            db.beginTransaction();
            // Matches only rows stamped with today's date in the same yyyy-MM-dd default-locale
            // format that insertUploadedAttendanceData writes. Changing either format breaks the
            // match. Returns an empty list when nothing was uploaded today.
            Cursor cursor = db.rawQuery("select distinct workCode from tableUploadedAttendance where attendanceUploadDate = ?", new String[]{currDate});
            if (cursor.moveToFirst()) {
                do {
                    ms_code.add(cursor.getString(0));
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
        return ms_code;
    }
}
