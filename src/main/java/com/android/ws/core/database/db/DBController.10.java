package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import com.android.ws.core.database.table.AttendancePhoto;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.utilities.DatabaseStatus;

import encrypt.Crypto;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helper over the attendance tables. Every method opens its own connection, runs inside a
 * transaction and closes the database before returning. setTransactionSuccessful is called in
 * finally, so writes made before an exception are still committed.
 */
@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {
    /**
     * Work codes are encrypted with this before matching against nregaMusterRollAttendanceMaster,
     * and several columns read from that table are decrypted with it. Columns of
     * tableUploadedAttendance and tableAttendancePhoto are compared in plain text.
     */
    private Crypto user_encrypt;

    /**
     * Returns the distinct MSR numbers uploaded today for the work code. Returns an empty list
     * when there are none or the query fails.
     */
    public List<String> getUploadedMSRNo(String workCode) {
        List<String> uploadedAttendance = new ArrayList<>();
        Date date = Calendar.getInstance().getTime();
        // Display a date in year-month-day format
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Rows match only if attendanceUploadDate was stored in this same four-digit-year,
        // two-digit month and day form for the device's current day.
        String uploadDate = formatter.format(date);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String getUploadedRecords_Query = "select distinct msrNumber from tableUploadedAttendance" +
                    " where workCode = ? and attendanceUploadDate = ?";

            Cursor cursor = db.rawQuery(getUploadedRecords_Query, new String[]{workCode, uploadDate});
            if (cursor.moveToFirst()) {
                do {
                    uploadedAttendance.add(cursor.getString(0));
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

        return uploadedAttendance;
    }

    /**
     * Returns MSR numbers whose attendance is submitted (flag "1") but not yet uploaded (flag "0")
     * for the given date. The work code is encrypted to match the stored column, while dateTime is
     * compared as given.
     */
    public List<String> getmustroll_data(String work_code, String dateTime) {
        List msrNo = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();

            String getAllMusterRollQuery = "select distinct MSR_No" +
                    " from nregaMusterRollAttendanceMaster where work_code = ?" +
                    " and isAttendanceSubmited = ?" +
                    " and isRcrdUplded = ? " +
                    " AND Att_date = ?";

            Cursor cursor = db.rawQuery(getAllMusterRollQuery, new String[]{user_encrypt.encrypt(work_code),
                    "1", "0", dateTime});
            if (cursor.moveToFirst()) {
                do {
                    // Concatenating with "" turns a NULL MSR_No into the four-letter string "null"
                    // rather than a null entry.
                    msrNo.add("" + cursor.getString(cursor.getColumnIndex("MSR_No")));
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
        return msrNo;
    }

    /**
     * Returns the uploadtime of the last matching row, or "" when none match. With no ORDER BY,
     * which row comes last depends on the order SQLite returns them.
     */
    public String get_time(String workCode, String msrNumber) {
        String getMsr = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();

            String getAllMusterRollQuery = "select uploadtime" +
                    " from tableUploadedAttendance" +
                    " where workCode = ?" +
                    " and msrNumber = ?";
            Cursor cursor = db.rawQuery(getAllMusterRollQuery, new String[]{workCode, msrNumber});
            if (cursor.moveToFirst()) {
                do {
                    getMsr = cursor.getString(cursor.getColumnIndex("uploadtime"));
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
        return getMsr;
    }

    /**
     * Returns one upload date for the pair, the last distinct value read. Returns "" if there is
     * none.
     */
    public String getUploadedDate(String workCode, String msrNumber) {
        String uploadedDate = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String getUploadedRecords_Query = "select distinct attendanceUploadDate" +
                    " from tableUploadedAttendance" +
                    " where workCode = ?" +
                    " and msrNumber = ?";

            Cursor cursor = db.rawQuery(getUploadedRecords_Query, new String[]{workCode, msrNumber});
            if (cursor.moveToFirst()) {
                do {
                    uploadedDate = cursor.getString(0);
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
        return uploadedDate;
    }

    public String get_previous_data(String workCode, String msrNumber) {
        String uploadedDate = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String getUploadedRecords_Query = "select distinct attendanceUploadDate" +
                " from tableUploadedAttendance" +
                " where workCode = ? and msrNumber = ? ";

            // The work code and MSR number fill the two placeholders.
            Cursor cursor = db.rawQuery(getUploadedRecords_Query, new String[]{workCode, msrNumber,"0"});
            if (cursor.moveToFirst()) {
                do {
                    uploadedDate = cursor.getString(0);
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
        return uploadedDate;
    }

    public String getprevious2day(String workCode, String msrNumber) {
        String uploadedDate = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String getUploadedRecords_Query = "select distinct attendanceUploadDate" +
                " from tableUploadedAttendance" +
                " where workCode = ? and msrNumber = ? ";

            Cursor cursor = db.rawQuery(getUploadedRecords_Query, new String[]{workCode, msrNumber});
            if (cursor.moveToFirst()) {
                do {
                    uploadedDate = cursor.getString(0);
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
        return uploadedDate;
    }

    /**
     * Returns a DatabaseStatus pairing the saved flag with a message meant for the user.
     */
    public DatabaseStatus insertAttendancePhotoData(AttendancePhoto attendancePhoto) {
        boolean isImageSaved = false;
        String errMessage = "";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("workCode", attendancePhoto.getWorkCode());
            values.put("msrNumber", attendancePhoto.getMsrNumber());
            values.put("userName", attendancePhoto.getUserName());
            values.put("attendanceUploadDate", attendancePhoto.getAttendanceUploadDate());
            values.put("attendanceImage", attendancePhoto.getAttendanceImage());
            values.put("uploadPhotoDate", attendancePhoto.getPhotoUploadDate());
            values.put("stateCode", attendancePhoto.getStateCode());
            values.put("latitude", attendancePhoto.getLatitude());
            values.put("longitude", attendancePhoto.getLongitude());
            // Inserting Row
            db.insert("tableAttendancePhoto", null, values);
            // Reached only if insert returned without throwing.
            isImageSaved = true;
            errMessage = "Attendance Image Saved Successfully";
        } catch (Exception e) {
            e.printStackTrace();
            errMessage = "Something went wrong !!! Please try again later.";
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return new DatabaseStatus(isImageSaved, errMessage);
    }

    /**
     * Counts uploaded-attendance rows with a photo captured (set by updateAttnPhotoTakenStatus)
     * but flg_firstphoto still 0. Update_SecondPhoto_Flag removes a row from this count. Returns 0
     * on failure.
     */
    public int getAttendancePhotoCount() {
        int attendanceTakenCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();

            String getMGNREGACounts_Query = "select count(*) from tableUploadedAttendance" +
                    " where flg_firstphoto = ? and " +
                    "isPhotoCapturedFlag = ?";

            cursor = db.rawQuery(getMGNREGACounts_Query, new String[]{
                "0",
                "1"
            });
            if (cursor.moveToFirst()) {
                attendanceTakenCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here, not in the try block, releases the cursor even when the query throws.
            if (cursor != null) {
                cursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return attendanceTakenCount;
    }

    public List<AttendancePhoto> getAttendancePhotoData() {
        List<AttendancePhoto> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
            // DISTINCT over all columns drops only rows identical in every column.
            String getAttendanceImages_Query = "select distinct * from tableAttendancePhoto";
            Cursor cursor = db.rawQuery(getAttendanceImages_Query, null);
            if (cursor.moveToFirst()) {
                do {
                    AttendancePhoto attendancePhoto = new AttendancePhoto();
                    attendancePhoto.setWorkCode(cursor.getString(cursor.getColumnIndex("workCode")));
                    attendancePhoto.setMsrNumber(cursor.getString(cursor.getColumnIndex("msrNumber")));
                    attendancePhoto.setPhotoUploadDate(cursor.getString(cursor.getColumnIndex("uploadPhotoDate")));
                    attendancePhoto.setAttendanceImage(cursor.getString(cursor.getColumnIndex("attendanceImage")));
                    attendancePhoto.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    attendancePhoto.setAttendanceUploadDate(cursor.getString(cursor.getColumnIndex("attendanceUploadDate")));
                    attendancePhoto.setStateCode(cursor.getString(cursor.getColumnIndex("stateCode")));
                    attendancePhoto.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    attendancePhoto.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    data.add(attendancePhoto);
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
        return data;
    }

    /**
     * Deletes the photo rows for the work code and MSR number, then the matching rows in
     * tableUploadedAttendance. The second delete runs from finally, so it happens even if the
     * first one throws. Each delete has its own transaction, so one can commit without the other.
     */
    public void deleteAttendancePhotoData(AttendancePhoto attendancePhoto) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.beginTransaction();
            String whereClause = "workCode=? AND msrNumber=?";
            String[] whereArgs = new String[]{
                    attendancePhoto.getWorkCode(),
                    attendancePhoto.getMsrNumber()
            };
            database.delete("tableAttendancePhoto", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
            // Called after close, since the helper opens a new connection for it.
            deleteUploadedAttnPhotoData(attendancePhoto);
        }
    }

    private void deleteUploadedAttnPhotoData(AttendancePhoto attendancePhoto) {
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            database.beginTransaction();

            String whereClause = "workCode=? AND msrNumber=?";
            String[] whereArgs = new String[]{
                    attendancePhoto.getWorkCode(),
                    attendancePhoto.getMsrNumber()
            };

            database.delete("tableUploadedAttendance", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Passing "" makes both tables lose every row.
     */
    public void deleteAllPreviousAttnPhotoData() {
        deleteAllPreviousAttnPhotoData("");
    }

    /**
     * With a date, keeps only rows uploaded on that date and removes every other date from both
     * tables. With null or "", removes everything. Rows whose attendanceUploadDate is NULL survive
     * the <> filter, because comparing with NULL is never true in SQL.
     */
    public void deleteAllPreviousAttnPhotoData(String uploadDate) {
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            database.beginTransaction();

            String query = "DELETE FROM tableAttendancePhoto";
            if (!TextUtils.isEmpty(uploadDate)) {
                query += " where attendanceUploadDate <> ?";
                database.execSQL(query, new Object[]{uploadDate});
            } else {
                database.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
            // Runs after the photo table is cleared, with the same date, so both tables use the
            // same filter.
            deleteAllPreviousAttnData(uploadDate);
        }
    }

    public void deleteAllPreviousAttnData() {
        deleteAllPreviousAttnData("");
    }

    private void deleteAllPreviousAttnData(String uploadDate) {
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            database.beginTransaction();

            String query = "DELETE FROM tableUploadedAttendance";
            if (!TextUtils.isEmpty(uploadDate)) {
                query += " where attendanceUploadDate <> ?";
                database.execSQL(query, new Object[]{uploadDate});
            } else {
                database.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Opposite of deleteAllPreviousAttnPhotoData: removes only the rows on the given date. A null
     * or "" date removes every row from both tables.
     */
    public void deleteAllAttnPhotoData(String uploadDate) {
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            database.beginTransaction();

            String query = "DELETE FROM tableAttendancePhoto";
            if (!TextUtils.isEmpty(uploadDate)) {
                query += " where attendanceUploadDate = ?";
                database.execSQL(query, new Object[]{uploadDate});
            } else {
                database.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
            deleteAllAttnData(uploadDate);
        }
    }

    private void deleteAllAttnData(String uploadDate) {
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            database.beginTransaction();

            String query = "DELETE FROM tableUploadedAttendance";
            if (!TextUtils.isEmpty(uploadDate)) {
                query += " where attendanceUploadDate = ?";
                database.execSQL(query, new Object[]{uploadDate});
            } else {
                database.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Marks a photo as captured for every row of this work code and MSR number, whatever their
     * upload date.
     */
    public void updateAttnPhotoTakenStatus(String workCode, String msrNumber) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("isPhotoCapturedFlag", 1);

            String whereClause = "workCode = ? AND msrNumber = ?";
            String[] whereArgs = new String[]{workCode, msrNumber};

            database.update("tableUploadedAttendance", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Returns the flag of the first distinct value read. If rows for that day hold both 0 and 1,
     * either may come back. Returns 0 when no row matches or the query fails.
     */
    public int getUploadedAttnFlag(String workCode, String msrNumber, String attendanceDate) {
        int isAttnTaken = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String getUploadedRecords_Query = "select distinct isPhotoCapturedFlag" +
                    " from tableUploadedAttendance" +
                    " where workCode = ? and " +
                    "msrNumber = ? and " +
                    "attendanceUploadDate = ?";

            Cursor cursor = db.rawQuery(getUploadedRecords_Query, new String[]{workCode, msrNumber, attendanceDate});
            if (cursor.moveToFirst()) {
                isAttnTaken = cursor.getInt(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return isAttnTaken;
    }

    /**
     * Loads not-yet-uploaded attendance rows for one MSR and date. The work code is encrypted to
     * match storage. Block, work, panchayat, registration and applicant fields are decrypted on
     * read, while MSR number, dates, day fields and coordinates are read as stored.
     */
    public ArrayList<MusterRollAttendanceMaster> get_datatobe_uploaded(String work_code, String msr_no, String dateTime) {
        ArrayList<MusterRollAttendanceMaster> musterroll_detail_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String getAllMusterRollQuery_new = "select * from nregaMusterRollAttendanceMaster where work_code =? and MSR_No = ?" +
                    " and isRcrdUplded=0  AND Att_date = ?";
            Cursor cursor = db.rawQuery(getAllMusterRollQuery_new, new String[]{user_encrypt.encrypt(work_code), msr_no, dateTime});
            cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    MusterRollAttendanceMaster musterRollDetails = new MusterRollAttendanceMaster();
                    musterRollDetails.setMustRollBlock_code(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("Block_code"))));
                    musterRollDetails.setMustRollWork_Code(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("work_code"))));
                    musterRollDetails.setMustRollPanchayat_code(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("Panchayat_code"))));
                    musterRollDetails.setMustRollMsr_No(cursor.getString(cursor.getColumnIndex("MSR_No")));
                    musterRollDetails.setMustRolldt_from(cursor.getString(cursor.getColumnIndex("Dt_From")));
                    musterRollDetails.setMustRolldt_to(cursor.getString(cursor.getColumnIndex("dt_to")));
                    musterRollDetails.setMustRollreg_no(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("reg_no"))));
                    musterRollDetails.setMustRollApplicant_no(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("Applicant_no"))));
                    musterRollDetails.setMustRollApplicant_name(user_encrypt.decrypt(cursor.getString(cursor.getColumnIndex("Applicant_Name"))));
                    musterRollDetails.setMustRollAtt_date(cursor.getString(cursor.getColumnIndex("Att_date")));
                    musterRollDetails.setMustRolldayno(cursor.getString(cursor.getColumnIndex("dayno")));
                    musterRollDetails.setMustRolldayatt(cursor.getString(cursor.getColumnIndex("dayatt")));
                    musterRollDetails.setMuster_latitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    musterRollDetails.setMuster_longitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    musterRollDetails.setDatewithtime(cursor.getString(cursor.getColumnIndex("Att_time")));
                    // Column 14 is read by position, so this depends on the table's column order.
                    // A NULL or non-numeric value throws here and ends the loop. Rows added before
                    // it remain in the returned list.
                    if (Integer.parseInt(cursor.getString(14)) == 1) {
                        musterRollDetails.setRecordUploaded(true);
                    } else {
                        musterRollDetails.setRecordUploaded(false);
                    }
                    musterroll_detail_list.add(musterRollDetails);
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

        return musterroll_detail_list;
    }

    /**
     * Sets flg_firstphoto to 1 for every row of this work code and MSR number. That takes them out
     * of getAttendancePhotoCount.
     */
    public void Update_SecondPhoto_Flag(AttendancePhoto multiphoto) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("flg_firstphoto", 1);

            String whereClause = "workCode = ? AND msrNumber = ?";
            String[] whereArgs = new String[]{multiphoto.getWorkCode(), multiphoto.getMsrNumber()};

            db.update("tableUploadedAttendance", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }

}
