package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.ws.AssetDetailBean;
import com.android.ws.WorkCompletionBean;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MeasurementBookMaster;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;
import com.android.ws.domain.WorkDemandMaster;

import encrypt.Crypto;
import java.util.ArrayList;

/**
 * SQLite access for the measurement book, work demand, work completion and asset tables. Each
 * method opens the database, works inside one transaction and closes the database before
 * returning, so no connection is held between calls. Exceptions are printed and swallowed. Callers
 * get whatever was collected before the failure, often an empty list, and never an exception.
 */
@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {


    /**
     * Encrypts selected columns on insert and decrypts them on read. Lookups on an encrypted
     * column encrypt the search value and compare for equality, so they only match if encrypt
     * returns the same output every time for the same input.
     */
    private Crypto user_encrypt;


    /**
     * Returns one entry per distinct act_code whose act_name equals the given name. The list is
     * empty when nothing matches or the query fails.
     */
    public ArrayList<MeasurementActivityMaster> getMeasurementBookActivityCodeData(String act_name) {
        MeasurementActivityMaster measurementActivityMaster;
        ArrayList<MeasurementActivityMaster> measurementActivityMastersList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query = "select distinct act_code from nregaMeasurementBookActivityMaster where act_name= ?";
            Cursor cursor = db.rawQuery(query, new String[]{act_name});
            if (cursor.moveToFirst()) {
                do {
                    measurementActivityMaster = new MeasurementActivityMaster();
                    measurementActivityMaster.setMeasurementBookActivity_Code(cursor.getString(0));
                    measurementActivityMastersList.add(measurementActivityMaster);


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

        return measurementActivityMastersList;
    }

    /**
     * Inserts one NregaMeasurementBookBulkMaster row per element, and a null list inserts nothing.
     * db.insert reports a rejected row by returning -1. That result is not checked, so the loop
     * moves on to the next element.
     */
    public void insertMeasurementBookBulkMasterData(ArrayList<NregaMeasurementBulkDataMaster> measurementBulkDataMasterArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            if (measurementBulkDataMasterArrayList != null) {
                for (int i = 0; i < measurementBulkDataMasterArrayList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("workcode", measurementBulkDataMasterArrayList.get(i).getMBulk_work_code());
                    values.put("msrno", measurementBulkDataMasterArrayList.get(i).getMBulk_msr_no());
                    values.put("mdate", measurementBulkDataMasterArrayList.get(i).getMBulk_mdate());
                    values.put("mbookno", measurementBulkDataMasterArrayList.get(i).getMBulk_mbookno());
                    values.put("pageno", measurementBulkDataMasterArrayList.get(i).getMBulk_pageno());
                    values.put("actcode", measurementBulkDataMasterArrayList.get(i).getMBulk_actcode());
                    values.put("qty", measurementBulkDataMasterArrayList.get(i).getMBulk_qty());
                    values.put("uprice", measurementBulkDataMasterArrayList.get(i).getMBulk_uprice());
                    values.put("labcomp", measurementBulkDataMasterArrayList.get(i).getMBulk_labcomp());
                    values.put("longitude", measurementBulkDataMasterArrayList.get(i).getMBulk_longitude());
                    values.put("latitude", measurementBulkDataMasterArrayList.get(i).getMBulk_latitude());
                    values.put("wphoto", measurementBulkDataMasterArrayList.get(i).getMBulk_wphoto());
                    values.put("finYear", measurementBulkDataMasterArrayList.get(i).getBulk_finYear());

                    db.insert("NregaMeasurementBookBulkMaster", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so rows inserted before a caught exception are still
            // committed. A batch is not all-or-nothing, and a failure part-way leaves the earlier
            // rows in the table.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Runs the caller's SQL as given and reads columns by position. The query must therefore
     * return at least nine columns, starting in the order workcode, msrno, mdate, mbookno, pageno,
     * actcode, qty, uprice, labcomp.
     */
    public ArrayList<NregaMeasurementBulkDataMaster> getNregaMeasurementBulkDataMasterData(String query) {
        ArrayList<NregaMeasurementBulkDataMaster> nregaMeasurementSixtyMasterList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();

            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    NregaMeasurementBulkDataMaster nregaMeasurementSixtyMaster = new NregaMeasurementBulkDataMaster();
                    nregaMeasurementSixtyMaster.setMBulk_work_code(cursor.getString(0));
                    nregaMeasurementSixtyMaster.setMBulk_msr_no(cursor.getString(1));
                    nregaMeasurementSixtyMaster.setMBulk_mdate(cursor.getString(2));
                    nregaMeasurementSixtyMaster.setMBulk_mbookno(cursor.getString(3));
                    nregaMeasurementSixtyMaster.setMBulk_pageno(cursor.getString(4));
                    nregaMeasurementSixtyMaster.setMBulk_actcode(cursor.getString(5));
                    nregaMeasurementSixtyMaster.setMBulk_qty(cursor.getString(6));
                    nregaMeasurementSixtyMaster.setMBulk_uprice(cursor.getString(7));
                    nregaMeasurementSixtyMaster.setMBulk_labcomp(cursor.getString(8));
                    nregaMeasurementSixtyMaster.setMBulk_longitude(cursor.getString(5));
                    nregaMeasurementSixtyMaster.setMBulk_latitude(cursor.getString(6));
                    nregaMeasurementSixtyMaster.setMBulk_wphoto(cursor.getString(7));
                    nregaMeasurementSixtyMaster.setBulk_finYear(cursor.getString(8));


                    nregaMeasurementSixtyMasterList.add(nregaMeasurementSixtyMaster);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return nregaMeasurementSixtyMasterList;
    }


    /**
     * Block_Code and Work_Code are stored encrypted. Msr_no and fin_year stay plain, so the reads
     * below can filter and list them without decrypting.
     */
    public void insertMeasurementBookMasterData(ArrayList<MeasurementBookMaster> measurementBookMasterArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            if (measurementBookMasterArrayList != null) {
                for (int i = 0; i < measurementBookMasterArrayList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("Block_Code", user_encrypt.encrypt(measurementBookMasterArrayList.get(i).getMBBlock_code()));
                    values.put("Work_Code", user_encrypt.encrypt(measurementBookMasterArrayList.get(i).getMBWorkcode()));
                    values.put("Msr_no", measurementBookMasterArrayList.get(i).getMBMsr_no());
                    values.put("fin_year", measurementBookMasterArrayList.get(i).getMBFin_year());

                    db.insert("nregaMeasurementBookMaster", null, values);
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

    /**
     * Stores a single completion record. A null bean writes nothing, but the database is still
     * opened, a transaction is run, and the database is closed.
     */
    public void insertWorkCompletionReport(WorkCompletionBean workCompletionBean) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            if (workCompletionBean != null) {
                ContentValues values = new ContentValues();
                values.put("workCode", workCompletionBean.getWorkCode());
                values.put("currentDate", workCompletionBean.getCurrentDate());
                values.put("latitude", workCompletionBean.getLatitude());
                values.put("longitude", workCompletionBean.getLongitude());
                values.put("image_data", workCompletionBean.getWorkCompletionPhoto());
                values.put("nregaAssetId", workCompletionBean.getNregaAssetId());
                values.put("assetId", workCompletionBean.getAssetId());
                values.put("assetName", workCompletionBean.getAssetName());
                values.put("accuracy", workCompletionBean.getAccuracy());
                db.insert("NregaWorkCompletion", null, values);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Reads every NregaWorkCompletion row and passes the columns by position to the
     * WorkCompletionBean constructor. The table's column order must match the constructor's
     * parameter order, and column 8 must hold accuracy as a float.
     */
    public ArrayList<WorkCompletionBean> getWorkCompletionReport() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<WorkCompletionBean> workCompletionMasterList = new ArrayList<>();
        WorkCompletionBean handler;
        Cursor cursor = null;
        try {
            // Begin Transaction
            db.beginTransaction();
            String selectQuery = "SELECT * FROM " + "NregaWorkCompletion";

            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            while (cursor.moveToNext()) {
                handler = new WorkCompletionBean(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getFloat(8));
                workCompletionMasterList.add(handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End Transaction
            if (cursor != null) {
                // Closed in finally so the cursor is released even when reading a row throws.
                cursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }

        return workCompletionMasterList;
    }


    /**
     * Deletes every WorkForGeoTagging row whose stored work_code equals the encrypted work code of
     * a given bean. A null list throws inside the try and is only printed. An empty list deletes
     * nothing.
     */
    public void deleteCompleteTaggedWork(ArrayList<WorkCompletionBean> tagWorkAllData) {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Begin Transaction
            db.beginTransaction();
            // Single Delete Query
            for (int i = 0; i < tagWorkAllData.size(); i++) {
                db.execSQL("DELETE FROM WorkForGeoTagging where work_code=?",
                        new Object[]{user_encrypt.encrypt(tagWorkAllData.get(i).getWorkCode())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End Transaction
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Fills only assetId and assetName. insertNregaAssetID writes nregaAssetId into the same
     * assetDetail table, so which id column a row carries depends on the method that wrote it.
     * Columns not put here take the table's default.
     */
    public void insertAssetID(WorkCompletionBean workCompletionBean) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            if (workCompletionBean != null) {
                ContentValues values = new ContentValues();
                values.put("assetId", workCompletionBean.getAssetId());
                values.put("assetName", workCompletionBean.getAssetName());
                db.insert("assetDetail", null, values);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Inserts one assetDetail row per bean with its nregaAssetId and name. A null or empty list
     * writes nothing.
     */
    public void insertNregaAssetID(ArrayList<AssetDetailBean> assetDetailBeans) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            if (assetDetailBeans != null && assetDetailBeans.size() > 0) {
                for (int i = 0; i < assetDetailBeans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("nregaAssetId", assetDetailBeans.get(i).getNregaAssetId());
                    values.put("assetName", assetDetailBeans.get(i).getAssetName());
                    db.insert("assetDetail", null, values);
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

    public ArrayList<AssetDetailBean> getAssetData() {
        ArrayList<AssetDetailBean> assetDetailBeans = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();

            // select * is mapped by position into the three-string constructor, so the first three
            // assetDetail columns must be in the order that constructor expects.
            Cursor cursor = db.rawQuery("select * from assetDetail", null);
            if (cursor.moveToFirst()) {
                do {
                    AssetDetailBean detailBean = new AssetDetailBean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                    assetDetailBeans.add(detailBean);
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
        return assetDetailBeans;
    }


    /**
     * Lists each financial year in nregaMeasurementBookMaster once. fin_year is stored
     * unencrypted, so the distinct works on the real values.
     */
    public ArrayList<MeasurementBookMaster> getMeasurementBookMasterData() {
        MeasurementBookMaster mBook;
        ArrayList<MeasurementBookMaster> measurementBookMasterList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select distinct fin_year from nregaMeasurementBookMaster", null);
            if (cursor.moveToFirst()) {
                do {
                    mBook = new MeasurementBookMaster();
                    mBook.setMBFin_year(cursor.getString(0));
                    measurementBookMasterList.add(mBook);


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
        return measurementBookMasterList;
    }


    /**
     * Returns the decrypted work codes recorded for one financial year. The distinct is applied to
     * the stored encrypted text, so it only removes duplicates when the same code always encrypts
     * to the same text.
     */
    public ArrayList<MeasurementBookMaster> getMeasurementBookMasterWorkCodeData(String fin_year) {
        ArrayList<MeasurementBookMaster> measurementBookMastersList = new ArrayList<>();
        MeasurementBookMaster measurementBookMaster;


        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query = "SELECT distinct Work_Code FROM nregaMeasurementBookMaster where fin_year = ?";
            Cursor cursor = db.rawQuery(query, new String[]{fin_year});
            if (cursor.moveToFirst()) {
                do {
                    measurementBookMaster = new MeasurementBookMaster();
                    measurementBookMaster.setMBWorkcode(user_encrypt.decrypt(cursor.getString(0)));
                    measurementBookMastersList.add(measurementBookMaster);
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
        return measurementBookMastersList;
    }

    /**
     * Work_Code is stored encrypted, so the plain work code is encrypted before the comparison.
     * Msr_no is read as an int, and under SQLite's conversion rules a non-numeric value reads as
     * 0.
     */
    public ArrayList<MeasurementBookMaster> getMeasurementBookMasterMSRDataData(String workcode) {
        ArrayList<MeasurementBookMaster> measurementBookMastersList = new ArrayList<>();
        MeasurementBookMaster measurementBookMaster;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query = "SELECT Msr_no FROM nregaMeasurementBookMaster where Work_Code = ?";
            Cursor cursor = db.rawQuery(query, new String[]{user_encrypt.encrypt(workcode)});
            if (cursor.moveToFirst()) {
                do {
                    measurementBookMaster = new MeasurementBookMaster();
                    measurementBookMaster.setMBMsr_no(cursor.getInt(0));
                    measurementBookMastersList.add(measurementBookMaster);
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
        return measurementBookMastersList;
    }

    /**
     * Village_Code, Reg_no, Applicant_no, no_of_days and aadhaarNumber are encrypted. The dates,
     * holidays and exemption flag are stored as given, and a null list inserts nothing.
     */
    public void insertWorkDemandMasterData(ArrayList<WorkDemandMaster> workDemandMasterArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            if (workDemandMasterArrayList != null) {
                for (int i = 0; i < workDemandMasterArrayList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("Village_Code", user_encrypt.encrypt(workDemandMasterArrayList.get(i).getWdvillageCode()));
                    values.put("Reg_no", user_encrypt.encrypt(workDemandMasterArrayList.get(i).getWdReg_no()));
                    values.put("Applicant_no", user_encrypt.encrypt(workDemandMasterArrayList.get(i).getWdApplicant_no()));
                    values.put("date_of_application", workDemandMasterArrayList.get(i).getWdDate_of_Application());
                    values.put("demand_start_date", workDemandMasterArrayList.get(i).getWdDemand_start_date());
                    values.put("no_of_days", user_encrypt.encrypt(workDemandMasterArrayList.get(i).getWdNo_of_days()));
                    values.put("holidays", workDemandMasterArrayList.get(i).getWdHolidays());
                    values.put("demand_end_date", workDemandMasterArrayList.get(i).getWdDemand_end_date());
                    values.put("isAadhaarExem", workDemandMasterArrayList.get(i).getAadhaarExemption());
                    values.put("aadhaarNumber", user_encrypt.encrypt(workDemandMasterArrayList.get(i).getAadhaarNumber()));
                    db.insert("NregaWorkDemandMaster", null, values);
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

    /**
     * Reads all demand rows by position 0 to 9. The table's column order must line up with these
     * indexes. Columns 0, 1, 2, 5 and 9 are decrypted, matching the columns encrypted in
     * insertWorkDemandMasterData.
     */
    public ArrayList<WorkDemandMaster> getWorkDemandMasterData() {
        ArrayList<WorkDemandMaster> workDemandMasterList = new ArrayList<>();
        WorkDemandMaster handler;

        // Begin Transaction
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String selectQuery = "SELECT * FROM " + "NregaWorkDemandMaster";

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {

                    handler = new WorkDemandMaster();
                    handler.setWdVillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    handler.setWdReg_no(user_encrypt.decrypt(cursor.getString(1)));
                    handler.setWdApplicant_no(user_encrypt.decrypt(cursor.getString(2)));
                    handler.setWdDate_of_Application(cursor.getString(3));
                    handler.setWdDemand_start_date(cursor.getString(4));
                    handler.setWdNo_of_days(user_encrypt.decrypt(cursor.getString(5)));
                    handler.setWdHolidays(cursor.getString(6));
                    handler.setWdDemand_end_date(cursor.getString(7));
                    handler.setAadhaarExemption(cursor.getString(8));
                    // A null Aadhaar column becomes an empty string instead of being passed to
                    // decrypt.
                    if (cursor.getString(9) != null)
                        handler.setAadhaarNumber("" + user_encrypt.decrypt(cursor.getString(9)));
                    else
                        handler.setAadhaarNumber("");
                    // Adding to list
                    workDemandMasterList.add(handler);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End Transaction
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        return workDemandMasterList;
    }

    public ArrayList<WorkDemandMaster> getWorkDemandMasterDataFilterByVillage(String villageCode) {
        ArrayList<WorkDemandMaster> workDemandMasterList = new ArrayList<>();
        WorkDemandMaster handler;

        // Begin Transaction
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String selectQuery = "SELECT * FROM " + "NregaWorkDemandMaster";

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    handler = new WorkDemandMaster();
                    handler.setWdVillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    handler.setWdReg_no(user_encrypt.decrypt(cursor.getString(1)));
                    handler.setWdApplicant_no(user_encrypt.decrypt(cursor.getString(2)));
                    handler.setWdDate_of_Application(cursor.getString(3));
                    handler.setWdDemand_start_date(cursor.getString(4));
                    handler.setWdNo_of_days(user_encrypt.decrypt(cursor.getString(5)));
                    handler.setWdHolidays(cursor.getString(6));
                    handler.setWdDemand_end_date(cursor.getString(7));
                    handler.setAadhaarExemption(cursor.getString(8));
                    if (cursor.getString(9) != null)
                        handler.setAadhaarNumber("" + user_encrypt.decrypt(cursor.getString(9)));
                    else
                        handler.setAadhaarNumber("");
                    // Adding to list
                    workDemandMasterList.add(handler);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End Transaction
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        return workDemandMasterList;
    }


    /**
     * Finds rows for one registration and applicant number, encrypting both search values first
     * because those columns are stored encrypted. Only columns 0 to 7 are mapped, so the Aadhaar
     * exemption flag and number stay unset on the returned objects.
     */
    public ArrayList<WorkDemandMaster> getWorkDemandMasterDataTodateWise(String regno, String applicantNo) {
        ArrayList<WorkDemandMaster> workDemandMasterList = new ArrayList<WorkDemandMaster>();
        WorkDemandMaster handler;

        // Begin Transaction
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query = "SELECT * FROM NregaWorkDemandMaster where Reg_no = ? and Applicant_no = ?";

            Cursor cursor = db.rawQuery(query, new String[]{user_encrypt.encrypt(regno), user_encrypt.encrypt(applicantNo)});
            if (cursor.moveToFirst()) {
                do {
                    handler = new WorkDemandMaster();
                    handler.setWdVillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    handler.setWdReg_no(user_encrypt.decrypt(cursor.getString(1)));
                    handler.setWdApplicant_no(user_encrypt.decrypt(cursor.getString(2)));
                    handler.setWdDate_of_Application(cursor.getString(3));
                    handler.setWdDemand_start_date(cursor.getString(4));
                    handler.setWdNo_of_days(user_encrypt.decrypt(cursor.getString(5)));
                    handler.setWdHolidays(cursor.getString(6));
                    handler.setWdDemand_end_date(cursor.getString(7));
                    // Adding to list
                    workDemandMasterList.add(handler);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End Transaction
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return workDemandMasterList;
    }

    /**
     * Uses the same lookup and column mapping as getWorkDemandMasterDataTodateWise.
     */
    public ArrayList<WorkDemandMaster> getWorkDemandMasterDataTodateWiseCheck(String regno, String applicantNo, String texguidData) {
        ArrayList<WorkDemandMaster> workDemandMasterList = new ArrayList<WorkDemandMaster>();
        WorkDemandMaster handler;

        // Begin Transaction
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query = "SELECT * FROM NregaWorkDemandMaster where Reg_no = ? and Applicant_no = ?";

            Cursor cursor = db.rawQuery(query, new String[]{user_encrypt.encrypt(regno), user_encrypt.encrypt(applicantNo)});
            if (cursor.moveToFirst()) {
                do {
                    handler = new WorkDemandMaster();
                    handler.setWdVillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    handler.setWdReg_no(user_encrypt.decrypt(cursor.getString(1)));
                    handler.setWdApplicant_no(user_encrypt.decrypt(cursor.getString(2)));
                    handler.setWdDate_of_Application(cursor.getString(3));
                    handler.setWdDemand_start_date(cursor.getString(4));
                    handler.setWdNo_of_days(user_encrypt.decrypt(cursor.getString(5)));
                    handler.setWdHolidays(cursor.getString(6));
                    handler.setWdDemand_end_date(cursor.getString(7));
                    // Adding to list
                    workDemandMasterList.add(handler);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End Transaction
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return workDemandMasterList;
    }


}
