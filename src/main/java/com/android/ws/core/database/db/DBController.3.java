package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.MusterRollPicturesBean;

import encrypt.Crypto;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {
	/**
	 * Every method dereferences this to encrypt codes before storing or matching them and to
	 * decrypt them on read. It must be set before any call.
	 */
	private Crypto user_encrypt;

	/*
	 * Muster Roll Picture module methods start from here.
	 */
	public void insertMusterRollAttendanceImages(MusterRollPicturesBean data, boolean autoUploadMarker){
		// Each method opens the database and closes it in finally. A caller must not keep using a
		// database object obtained from this helper across these calls.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {           
			sqLiteDatabase.beginTransaction();
			// A null bean inserts nothing, but the empty transaction is still committed.
			if(data != null){
				ContentValues contentValues = new ContentValues();
				// Block, Panchayat and work codes are stored encrypted. MSR_No, Att_date, images
				// and coordinates stay plain, so they can be matched without encrypting the query
				// value.
				contentValues.put("Block_code", user_encrypt.encrypt(data.getBlock_Code()));
				contentValues.put("Panchayat_code", user_encrypt.encrypt(data.getPanchayat_code()));
				contentValues.put("work_code", user_encrypt.encrypt(data.getWork_Code()));
				contentValues.put("MSR_No", data.getMsr_No());
				contentValues.put("Att_date", data.getAtt_date());
				contentValues.put("Workers_B64", data.getWorkersImg());
				contentValues.put("WorkSite_B64", data.getWorkSiteImg());
				contentValues.put("longitude", data.getLongitude());
				contentValues.put("latitude", data.getLatitude());

				// SQLite has no boolean type, so flags are stored as 1 or 0.
				if(data.isRecordUploaded()){
					contentValues.put("isRcrdUplded", 1);
				}else{
					contentValues.put("isRcrdUplded", 0);
				}

				if(autoUploadMarker) {
					contentValues.put("autoUploadMarked", 1);
				}else{
					contentValues.put("autoUploadMarked", 0);
				}

				sqLiteDatabase.insert("musterRollAttendanceImageMaster", null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction is always marked successful here, even after an exception, so any
			// rows written before the failure are committed. Exceptions are only printed, so
			// callers cannot tell a failed write from an empty one.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
	//muster roll pictures
	public ArrayList<MusterRollPicturesBean> getMusterRollAttendanceImages(ArrayList<String> keys){
		ArrayList<MusterRollPicturesBean> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Key order here is MSR_No, work code, Att_date. Only the work code is encrypted, so
			// it matches the encrypted value stored by the insert.
			Cursor cursor = sqLiteDatabase.rawQuery("select * from musterRollAttendanceImageMaster where MSR_No=? and work_code=? and Att_date=?", new String[]{keys.get(0), user_encrypt.encrypt(keys.get(1)), keys.get(2)});
			if (cursor.moveToFirst()) {
				do{
					MusterRollPicturesBean musterRollBean = new MusterRollPicturesBean();
					// Prefixing "" turns a null column into the text "null" before decrypting. The
					// work code read below has no prefix, so a null there reaches decrypt as null.
					musterRollBean.setBlock_Code(user_encrypt.decrypt("" + cursor.getString(0)));
					musterRollBean.setPanchayat_code(user_encrypt.decrypt("" + cursor.getString(1)));
					musterRollBean.setWork_Code(user_encrypt.decrypt(cursor.getString(2)));
					// Reads are positional, so they depend on the table declaring its columns in
					// this order. Reordering or adding columns in the schema shifts every index in
					// these readers.
					musterRollBean.setMsr_No(cursor.getString(3));
					musterRollBean.setAtt_date(cursor.getString(4));
					musterRollBean.setWorkersImg(cursor.getString(5));
					musterRollBean.setWorkSiteImg(cursor.getString(6));
					musterRollBean.setLongitude(cursor.getString(7));
					musterRollBean.setLatitude(cursor.getString(8));
					if(Integer.parseInt(cursor.getString(9)) == 0){
						musterRollBean.setRecordUploaded(true);
					}else{
						musterRollBean.setRecordUploaded(false);
					}
					data.add(musterRollBean);
				}while(cursor.moveToNext());
			}
			// The cursor is closed only on the normal path. An exception during row mapping skips
			// this line.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//get musterroll images not yet uploaded.
	public ArrayList<MusterRollPicturesBean> getMusterRollCompleteImages(){
		ArrayList<MusterRollPicturesBean> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Selects only rows whose isRcrdUplded flag is 0.
			Cursor cursor = sqLiteDatabase.rawQuery("select * from musterRollAttendanceImageMaster where isRcrdUplded = 0", null);
			if (cursor.moveToFirst()) {
				do{
					MusterRollPicturesBean musterRollBean = new MusterRollPicturesBean();
					musterRollBean.setBlock_Code(user_encrypt.decrypt("" + cursor.getString(0)));
					musterRollBean.setPanchayat_code(user_encrypt.decrypt("" + cursor.getString(1)));
					musterRollBean.setWork_Code(user_encrypt.decrypt(cursor.getString(2)));
					musterRollBean.setMsr_No(cursor.getString(3));
					musterRollBean.setAtt_date(cursor.getString(4));
					musterRollBean.setWorkersImg(cursor.getString(5));
					musterRollBean.setWorkSiteImg(cursor.getString(6));
					musterRollBean.setLongitude(cursor.getString(7));
					musterRollBean.setLatitude(cursor.getString(8));
					if(Integer.parseInt(cursor.getString(9)) == 0){
						musterRollBean.setRecordUploaded(true);
					}else{
						musterRollBean.setRecordUploaded(false);
					}
					data.add(musterRollBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//get auto upload marked images
	public ArrayList<MusterRollPicturesBean> getMusterRollAutoUploadMarkedImages(){
		ArrayList<MusterRollPicturesBean> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Rows must be both not uploaded and marked for automatic upload.
			Cursor cursor = sqLiteDatabase.rawQuery("select * from musterRollAttendanceImageMaster where isRcrdUplded = 0 AND autoUploadMarked = 1", null);
			if (cursor.moveToFirst()) {
				do{
					MusterRollPicturesBean musterRollBean = new MusterRollPicturesBean();
					musterRollBean.setBlock_Code(user_encrypt.decrypt("" + cursor.getString(0)));
					musterRollBean.setPanchayat_code(user_encrypt.decrypt("" + cursor.getString(1)));
					musterRollBean.setWork_Code(user_encrypt.decrypt(cursor.getString(2)));
					musterRollBean.setMsr_No(cursor.getString(3));
					musterRollBean.setAtt_date(cursor.getString(4));
					musterRollBean.setWorkersImg(cursor.getString(5));
					musterRollBean.setWorkSiteImg(cursor.getString(6));
					musterRollBean.setLongitude(cursor.getString(7));
					musterRollBean.setLatitude(cursor.getString(8));
					if(Integer.parseInt(cursor.getString(9)) == 0){
						musterRollBean.setRecordUploaded(true);
					}else{
						musterRollBean.setRecordUploaded(false);
					}
					data.add(musterRollBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//update musterroll images
	public int updateMusterRollAttendanceImages(ArrayList<String> keys, String workerImage, String worksiteImage) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		int rowAffect = 0;
		try {           
			sqLiteDatabase.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("Workers_B64", workerImage);
			values.put("WorkSite_B64", worksiteImage);
			// Key order differs from the reader: work code, MSR_No, Att_date. Returns the number
			// of rows changed, which stays 0 if nothing matches or an exception is caught.
			rowAffect = sqLiteDatabase.update("musterRollAttendanceImageMaster", values, "work_code=? and MSR_No=? and Att_date=?",
					new String[] { user_encrypt.encrypt(keys.get(0)), keys.get(1), keys.get(2) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return rowAffect;
	}
	//mark muster roll attendance as uploaded
	public void updateMusterRoll_Uploaded(ArrayList<MusterRollAttendanceMaster> data) {
		// Sets isRcrdUplded to 1 in the attendance table. An empty list throws inside the try, and
		// the exception is only printed.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			ContentValues values = new ContentValues();
			String[] ss = {user_encrypt.encrypt(data.get(0).getMustRollWork_Code()), data.get(0).getMustRollMsr_No(), data.get(0).getMustRollAtt_date()};
			for (MusterRollAttendanceMaster d : data) {
				values.put("isRcrdUplded", 1);
				sqLiteDatabase.update("nregaMusterRollAttendanceMaster", values, "work_code=? and MSR_No=? and Att_date=?",
						ss);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sqLiteDatabase != null) {
				sqLiteDatabase.setTransactionSuccessful();
				sqLiteDatabase.endTransaction();
				sqLiteDatabase.close();
			}
		}
	}
	//delete uploaded musroll
	public void deleteMustRollMasterData(ArrayList<MusterRollAttendanceMaster> data) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Each element is deleted by its own encrypted work code, MSR_No and date.
			if (data != null && data.size() > 0) {
				for(MusterRollAttendanceMaster master1 : data) {
					int deleted = sqLiteDatabase.delete("nregaMusterRollAttendanceMaster", "work_code=? AND MSR_No=? AND Att_date=?",
							new String[] {user_encrypt.encrypt(master1.getMustRollWork_Code()), master1.getMustRollMsr_No(), master1.getMustRollAtt_date()});
					Log.d("deleted row: ", deleted+" of workcode: "+data.get(0).getMustRollWork_Code()+"and msr no: "+data.get(0).getMustRollMsr_No());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
	//insert muster roll attendance rows, replacing the rows stored for the same attendance date
	public void insertMusterRollAttendanceMasterData(ArrayList<MusterRollAttendanceMaster> data){
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {           
			sqLiteDatabase.beginTransaction();
			if(data != null) {
				if(!data.isEmpty()) {
					// Only the first element's Att_date is used, and the delete matches on date
					// alone. Every stored row for that date is removed, whatever its work code,
					// before the list is inserted. All elements are therefore expected to share
					// one date. An empty list deletes nothing.
					sqLiteDatabase.execSQL("DELETE FROM nregaMusterRollAttendanceMaster where Att_date=?", new Object[]{data.get(0).getMustRollAtt_date()});
				}
				for(int i=0; i < data.size(); i++){
					ContentValues values = new ContentValues();
					values.put("Block_code",user_encrypt.encrypt( data.get(i).getMustRollBlock_code()));
					values.put("work_code", user_encrypt.encrypt(data.get(i).getMustRollWork_Code()));
					values.put("Panchayat_code", user_encrypt.encrypt(data.get(i).getMustRollPanchayat_code()));
					values.put("MSR_No", data.get(i).getMustRollMsr_No());
					values.put("Dt_From", data.get(i).getMustRolldt_from());
					values.put("dt_to", data.get(i).getMustRolldt_to());
					values.put("reg_no",user_encrypt.encrypt( data.get(i).getMustRollreg_no()));
					values.put("Applicant_no", user_encrypt.encrypt(data.get(i).getMustRollApplicant_no()));
					values.put("Applicant_Name", user_encrypt.encrypt(data.get(i).getMustRollApplicant_name()));
					values.put("Att_date", data.get(i).getMustRollAtt_date());
					values.put("dayno", user_encrypt.encrypt(data.get(i).getMustRolldayno()));
					values.put("dayatt", data.get(i).getMustRolldayatt());

					if(data.get(i).isRecordUploaded()){
						values.put("isRcrdUplded", 1);
					}else{
						values.put("isRcrdUplded", 0);
					}

					// Rows always start unsubmitted, whatever the bean holds.
					values.put("isAttendanceSubmited", 0);
					values.put("longitude", data.get(i).getMuster_longitude());
					values.put("latitude", data.get(i).getMuster_latitude());
					Log.d("dev db att ", " block "+data.get(i).getMustRollBlock_code());

					sqLiteDatabase.insert("nregaMusterRollAttendanceMaster", null, values);
				}
			}
		} catch (Exception e) {
			Log.d("dev db att exe", e.getMessage());
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
	 //get distinct work codes not yet uploaded.
	public ArrayList<MusterRollAttendanceMaster> getMusterRollAttendanceMasterData(){
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Each work code appears once, however many attendance rows it has.
			Cursor cursor = sqLiteDatabase.rawQuery("select distinct work_code from nregaMusterRollAttendanceMaster where isRcrdUplded='0'", null);
			if (cursor.moveToFirst()) {
				do{
					MusterRollAttendanceMaster activityBean = new MusterRollAttendanceMaster();
					activityBean.setMustRollWork_Code(user_encrypt.decrypt(cursor.getString(0)));
					data.add(activityBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//get all rows of nregaMusterRollAttendanceMaster........
	public ArrayList<MusterRollAttendanceMaster> getMusterRollAttendanceTotalMasterData(){
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			Cursor cursor = sqLiteDatabase.rawQuery("select * from nregaMusterRollAttendanceMaster", null);
			if (cursor.moveToFirst()) {
				do{
					MusterRollAttendanceMaster activityBean = new MusterRollAttendanceMaster();
					activityBean.setMustRollBlock_code(user_encrypt.decrypt(cursor.getString(0)));
					activityBean.setMustRollWork_Code(user_encrypt.decrypt(cursor.getString(1)));
					activityBean.setMustRollPanchayat_code(user_encrypt.decrypt(cursor.getString(2)));
					activityBean.setMustRollMsr_No(cursor.getString(3));
					activityBean.setMustRolldt_from(cursor.getString(4));
					activityBean.setMustRolldt_to(cursor.getString(5));
					activityBean.setMustRollreg_no(user_encrypt.decrypt(cursor.getString(6)));
					activityBean.setMustRollApplicant_no(user_encrypt.decrypt(cursor.getString(7)));
					activityBean.setMustRollApplicant_name(user_encrypt.decrypt(cursor.getString(8)));
					activityBean.setMustRollAtt_date(cursor.getString(9));
					activityBean.setMustRolldayno(user_encrypt.decrypt(cursor.getString(10)));
					activityBean.setMustRolldayatt(cursor.getString(11));
					// In this table a stored 0 means not uploaded.
					if (Integer.parseInt(cursor.getString(12)) == 0) {
						activityBean.setRecordUploaded(false);
					} else {
						activityBean.setRecordUploaded(true);
					}
					data.add(activityBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//get distinct submitted, not yet uploaded work codes for an attendance date
	public ArrayList<MusterRollAttendanceMaster> getworkData(String datee){
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Only rows that are submitted but not yet uploaded, for the given date, count here.
			Cursor cursor = sqLiteDatabase.rawQuery("select distinct work_code  from nregaMusterRollAttendanceMaster where  isAttendanceSubmited=1 AND isRcrdUplded=0 AND Att_date = ?", new String[]{datee});
			cursor.moveToFirst();
			cursor.getCount();

			if (cursor.moveToFirst()) {
				do {
					MusterRollAttendanceMaster activityBean = new MusterRollAttendanceMaster();
					// The column is read by name, so this query does not depend on column order.
					activityBean.setMustRollWork_Code(user_encrypt.decrypt("" + cursor.getString(cursor.getColumnIndex("work_code"))));
					data.add(activityBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//get distinct msr no with location for a work code not yet uploaded
	public ArrayList<MusterRollAttendanceMaster> getMusterRollAttendanceMsr_no_MasterData(String work_code){
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// DISTINCT applies to the whole triple. An MSR_No saved with two different coordinate
			// pairs comes back twice, once per pair.
			Cursor cursor = sqLiteDatabase.rawQuery("select distinct MSR_No,latitude,longitude from nregaMusterRollAttendanceMaster where work_code = ? and isRcrdUplded=?", new String[] {user_encrypt.encrypt(work_code), "0"});
			if (cursor.moveToFirst()) {
				do{
					MusterRollAttendanceMaster activityBean = new MusterRollAttendanceMaster();
					activityBean.setMustRollMsr_No(cursor.getString(0));
					activityBean.setMuster_latitude(cursor.getString(1));
					activityBean.setMuster_longitude(cursor.getString(2));
					data.add(activityBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//get only distinct msr no for a work code.
	public ArrayList<MusterRollAttendanceMaster> getMusterRollAttendanceMsrNoFilterData(String work_code){
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Unlike the query above, this one ignores isRcrdUplded, so MSR numbers of uploaded
			// rows are listed too.
			Cursor cursor = sqLiteDatabase.rawQuery("select distinct MSR_No from nregaMusterRollAttendanceMaster where work_code = ?", new String[] {user_encrypt.encrypt(work_code)});
			if (cursor.moveToFirst()) {
				do{
					MusterRollAttendanceMaster activityBean = new MusterRollAttendanceMaster();
					activityBean.setMustRollMsr_No(cursor.getString(0));
					data.add(activityBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	//get unsubmitted, not yet uploaded rows for a work code, msr no and date
	public ArrayList<MusterRollAttendanceMaster> getMusterRollAttendanceDateWise(String workCode, String msr_no, String date){
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// Rows must be unsubmitted and not uploaded. DISTINCT * collapses rows that are
			// identical in every column.
			Cursor cursor = sqLiteDatabase.rawQuery("select distinct * from nregaMusterRollAttendanceMaster where work_code =? and MSR_No = ?  and Att_date = ? and isAttendanceSubmited = 0 and isRcrdUplded = 0", new String[] {user_encrypt.encrypt(workCode), msr_no, date});
			if (cursor.moveToFirst()) {
				do{
					MusterRollAttendanceMaster activityBean = new MusterRollAttendanceMaster();
					activityBean.setMustRollBlock_code(user_encrypt.decrypt(cursor.getString(0)));
					activityBean.setMustRollWork_Code(user_encrypt.decrypt(cursor.getString(1)));
					activityBean.setMustRollPanchayat_code(user_encrypt.decrypt(cursor.getString(2)));
					activityBean.setMustRollMsr_No(cursor.getString(3));
					activityBean.setMustRolldt_from(cursor.getString(4));
					activityBean.setMustRolldt_to(cursor.getString(5));
					activityBean.setMustRollreg_no(user_encrypt.decrypt(cursor.getString(6)));
					activityBean.setMustRollApplicant_no(user_encrypt.decrypt(cursor.getString(7)));
					activityBean.setMustRollApplicant_name(user_encrypt.decrypt(cursor.getString(8)));
					activityBean.setMustRollAtt_date(cursor.getString(9));
					activityBean.setMustRolldayno(user_encrypt.decrypt(cursor.getString(10)));
					activityBean.setMustRolldayatt(cursor.getString(11));
					if(Integer.parseInt(cursor.getString(14)) == 1){
						activityBean.setRecordUploaded(true);
					}else{
						activityBean.setRecordUploaded(false);
					}
					data.add(activityBean);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return data;
	}
	/*
	 * Measurement book activity Master Module start from here. 
	 */
	// insert activity details
	public void insertMeasurementBookActivityMasterData(ArrayList<MeasurementActivityMaster> data){
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {           
			sqLiteDatabase.beginTransaction();
			// Nothing is removed first. Inserting the same list twice stores each activity twice
			// unless the schema rejects it.
			if(data != null){
				for(int i=0; i < data.size(); i++){
					ContentValues contentValues = new ContentValues();
					contentValues.put("act_code", user_encrypt.encrypt(data.get(i).getMeasurementBookActivity_Code()));
					contentValues.put("act_name", user_encrypt.encrypt(data.get(i).getMeasurementBookActivity_Name()));
					// All three columns are stored encrypted, so any lookup on them must encrypt
					// its argument first.
					contentValues.put("work_code", user_encrypt.encrypt(data.get(i).getMeasurementBookWork_code()));
					sqLiteDatabase.insert("nregaMeasurementBookActivityMaster", null, contentValues);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
}
