package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;
import com.android.ws.domain.AttVerificationBean;
import com.android.ws.domain.LocationMaster;
import com.android.ws.domain.WorkAllocationBean;
import com.ey.aadhaar.domain.Registration;
import com.ey.aadhaar.domain.VillageVO;
import com.ey.aadhaar.domain.Worker;
import com.ey.aadhaar.domain.WorkersInfoVO;

import encrypt.Crypto;
import java.util.ArrayList;
import java.util.List;

/**
 * Database read, insert, update and table-maintenance methods for the app's
 * local SQLite tables.
 */
@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {

	/**
	 * Columns written through encrypt must be read back through decrypt, and plain columns must
	 * stay plain on both sides, or reads return ciphertext or fail to decrypt.
	 */
	private Crypto user_encrypt;

	/**
	 * Inserts one NregaLocMaster row per entry. Null leaves the table unchanged. currentDate,
	 * k_value and date_change are stored unencrypted; all other columns are encrypted.
	 */
	public void insertLocationMasterData(ArrayList<LocationMaster> masList) {
		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();

			if (masList != null) {

				for (int i = 0; i < masList.size(); i++) {

					ContentValues values = new ContentValues();

					values.put("state_code",
							user_encrypt.encrypt(masList.get(i).getMState_code()));
					values.put("state_name",
							user_encrypt.encrypt(masList.get(i).getMState_name()));
					values.put("district_name",
							user_encrypt.encrypt(masList.get(i).getMDistrict_name()));
					values.put("block_name",
							user_encrypt.encrypt(masList.get(i).getMBlock_name()));
					values.put("panchayat_name",
							user_encrypt.encrypt(masList.get(i).getMPanchayat_name()));
					values.put("district_code",
							user_encrypt.encrypt(masList.get(i).getMDistrict_code()));
					values.put("block_code",
							user_encrypt.encrypt(masList.get(i).getMBlock_code()));
					values.put("panchayat_code",
							user_encrypt.encrypt(masList.get(i).getMPanchayat_code()));
					values.put("pwd",
							user_encrypt.encrypt(masList.get(i).getMpwd()));
					values.put("currentDate",
							masList.get(i).getMcurrent_date());
					values.put("k_value",
							masList.get(i).getMk_value());
					values.put("login_pwd",
							user_encrypt.encrypt(masList.get(i)
									.getMlogin_pwd()));
					values.put("imei_no",
							user_encrypt.encrypt(masList.get(i)
									.getMimei_no()));
					values.put("app_version",
							user_encrypt.encrypt(masList.get(i)
									.getMversion()));
					values.put("base_url",
							user_encrypt.encrypt(masList.get(i)
									.getMBaseUrl()));
					values.put("date_change",
							masList.get(i).getMdate_change());
					values.put("login_pwd_decrypt",
							user_encrypt.encrypt(masList.get(i)
									.getMlogin_pwd_decrypt()));
					values.put("dbt_dist",
							user_encrypt.encrypt(masList.get(i)
									.getDbt_district()));
					values.put("role",
							user_encrypt.encrypt(masList.get(i)
									.getRole_code()));
					values.put("userName",
							user_encrypt.encrypt(masList.get(i)
									.getUserName()));

					database.insert(
							"NregaLocMaster", null,
							values);

				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			// Marking success in finally commits every row written before an exception, so an
			// exception part-way keeps the earlier rows.
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}

	
		
	/**
	 * Returns the new row id, -1 if SQLite rejected the row, or 0 if an exception came before the
	 * insert ran.
	 */
	public long insertuploadData(String docName, String docImage) {
		
		 long rowInserted = 0; 
		SQLiteDatabase database = this.getWritableDatabase();
		try {

			database.beginTransaction();

			ContentValues values = new ContentValues();
				values.put("docname",docName );
			    values.put("docimage",docImage );
			 
				// insert returns -1 rather than throwing on a constraint failure.
				rowInserted = database.insert("Doc_detail", null,values);
				
				if (rowInserted != -1) {
				    Toast.makeText(null, "New row added, row id: " + rowInserted, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(null,"Something wrong",Toast.LENGTH_SHORT).show();	
				}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
		
		return rowInserted;
	}
	/**
	 * Reads columns by position, so the indexes below must follow the NregaLocMaster column order
	 * used by insertLocationMasterData.
	 */
	public ArrayList<LocationMaster> getLocationMasterData() {

		ArrayList<LocationMaster> locparMasList = new ArrayList<LocationMaster>();
		SQLiteDatabase database = this.getReadableDatabase();

		try {

			database.beginTransaction();
			String selectQuery = "SELECT * FROM NregaLocMaster";
			Cursor cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				do {

					LocationMaster paramVO = new LocationMaster();

					paramVO.setMState_code(user_encrypt.decrypt(cursor.getString(0)));
					paramVO.setMState_name(user_encrypt.decrypt(cursor.getString(1)));
					paramVO.setMDistrict_name(user_encrypt.decrypt(cursor.getString(2)));
					paramVO.setMBlock_name(user_encrypt.decrypt(cursor.getString(3)));
					paramVO.setMPanchayat_name(user_encrypt.decrypt(cursor.getString(4)));
					paramVO.setMDistrict_code(user_encrypt.decrypt(cursor.getString(5)));
					paramVO.setMBlock_code(user_encrypt.decrypt(cursor.getString(6)));
					paramVO.setMPanchayat_code(user_encrypt.decrypt(cursor.getString(7)));
					paramVO.setMpwd(user_encrypt.decrypt(cursor.getString(8)));
					// Columns 9, 10 and 15 are read without decrypt because they are written
					// unencrypted.
					paramVO.setMcurrent_date(cursor.getString(9));
					paramVO.setMk_value(cursor.getString(10));
					paramVO.setMlogin_pwd(user_encrypt.decrypt(cursor.getString(11)));
					paramVO.setMimei_no(user_encrypt.decrypt(cursor.getString(12)));
					paramVO.setMversion(user_encrypt.decrypt(cursor.getString(13)));
					paramVO.setMBaseUrl(user_encrypt.decrypt(cursor.getString(14)));
					paramVO.setMdate_change(cursor.getString(15));
					paramVO.setMlogin_pwd_decrypt(user_encrypt.decrypt(cursor.getString(16)));
					paramVO.setDbt_district(user_encrypt.decrypt(cursor.getString(17)));
					paramVO.setRole_code(user_encrypt.decrypt(cursor.getString(18)));
					paramVO.setUserName(user_encrypt.decrypt(cursor.getString(19)));

					locparMasList.add(paramVO);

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

		return locparMasList;
	}

	/**
	 * Returns the row id of the last insert only. It is -1 if that last row was rejected, and 0
	 * for a null or empty list.
	 */
	public long insertWorkAllocationMasterData(
			ArrayList<WorkAllocationBean> workAllocationlist) {
		long i = 0;

		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();

			if (workAllocationlist != null) {
				for (int j = 0; j < workAllocationlist.size(); j++) {

					ContentValues values = new ContentValues();

					values.put("reg_no",
							user_encrypt.encrypt(workAllocationlist.get(j).getReg_No()));
					values.put("app_no",
							user_encrypt.encrypt(workAllocationlist.get(j).getApplicant_no()));
					values.put("app_name",
							user_encrypt.encrypt(workAllocationlist.get(j).getApplicant_name()));
					// Demand dates are stored unencrypted, unlike the other columns.
					values.put(
							"demand_date_from",
							workAllocationlist.get(j).getDemand_left_form());
					values.put(
							"demand_date_to",
							workAllocationlist.get(j).getDemand_left_to());
					values.put("bal_days",
							user_encrypt.encrypt(workAllocationlist.get(j).getBal_days()));
					values.put("demand_id",
							user_encrypt.encrypt(workAllocationlist.get(j).getDemand_id()));
					values.put("id",
							user_encrypt.encrypt(workAllocationlist.get(j).getId()));

					i = database.insert(
							"workAllocatioMaster",
							null, values);

				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}

		return i;
	}

	
	/**
	 * Sets dayatt to "A" on every attendance row with this muster roll number and work code, not
	 * on a single worker.
	 */
	public void insertUpdateMustRollMasterDataEmptySelection(String workCode, String msrNo) {
		
		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();


			ContentValues values = new ContentValues();
			
			values.put("dayatt", "A");

			int rows = database.update("nregaMusterRollAttendanceMaster", values,
					"MSR_No=? AND work_code =?", new String[]{msrNo,workCode});
			Log.d("Affected Rows: ", " "+rows);
			
		}

		catch (Exception e) {

			e.printStackTrace();

		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}
	
	/**
	 * No WHERE clause, so date_change becomes "Y" on every NregaLocMaster row.
	 */
	public void insertUpdateLocationMasterDataByDateChange() {

		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();

			String UPDATE = "update NregaLocMaster set date_change=?";
			database.execSQL(UPDATE, new Object[] { "Y" });

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}
	
	/**
	 * Sets date_change back to "N" on every row, the opposite of
	 * insertUpdateLocationMasterDataByDateChange.
	 */
	public void insertUpdateLocationMasterDataByDateChangeAfterLogin() {

		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();

			String UPDATE = "update NregaLocMaster set date_change=?";
			database.execSQL(UPDATE, new Object[] { "N" });

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}
	
	/**
	 * Runs the given SQL as is and collects only column 0 of each row. Set isEncrypted to match
	 * how that column was stored.
	 */
	public ArrayList<String> getVerificationData(String qry, boolean isEncrypted) {

		ArrayList<String> records = new ArrayList<String>();
		
		SQLiteDatabase database = this.getReadableDatabase();

		try {

			database.beginTransaction();
			
			Cursor cursor = database.rawQuery(qry, null);
			
			Log.d("kiran dbctrl qry : ", qry);
			
			if (cursor.moveToFirst()) {

				do {
					
					if(isEncrypted){
						Log.d("kiran dbctrl qry : ", user_encrypt.decrypt(cursor.getString(0)));
						records.add(user_encrypt.decrypt(cursor.getString(0)));	
					} else {
						Log.d("kiran dbctrl qry : ", cursor.getString(0));
						records.add(cursor.getString(0));	
					}
					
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

		return records;
	}
	
	/**
	 * The parameter holds the whole SQL query. Its first three columns must be encrypted applicant
	 * name, family id and head of household, in that order.
	 */
	public ArrayList<AttVerificationBean> getVerifiedDataForTable(String date) {

		ArrayList<AttVerificationBean> applicantDetailsList = new ArrayList<AttVerificationBean>();
		applicantDetailsList.clear();
		
		SQLiteDatabase database = this.getReadableDatabase();

		try {

			database.beginTransaction();
			
			Cursor cursor = database.rawQuery(date, null);
			
			if (cursor.moveToFirst()) {

				do {
					
					AttVerificationBean detail = new AttVerificationBean();
					detail.setApplicant_name(user_encrypt.decrypt(cursor.getString(0)));
					detail.setFam_Id(user_encrypt.decrypt(cursor.getString(1)));
					detail.setHead_Of_HouseHold(user_encrypt.decrypt(cursor.getString(2)));
					applicantDetailsList.add(detail);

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

		return applicantDetailsList;
	}
	
	/**
	 * A null argument returns before any database is opened.
	 */
	public void insertAadhar(WorkersInfoVO mainObj){
		if(mainObj !=null){
			SQLiteDatabase database = this.getWritableDatabase();

			try {

				database.beginTransaction();

				ContentValues values = new ContentValues();

				values.put("aadharNo",
						user_encrypt.encrypt(mainObj.getAadharNo()));
				values.put("enrollmentId",
						user_encrypt.encrypt(mainObj.getEnrollmentId()));
				values.put("name",
						user_encrypt.encrypt(mainObj.getName()));
				values.put("mobileNo",
						user_encrypt.encrypt(mainObj.getMobileNo()));
				values.put("address",
						user_encrypt.encrypt(mainObj.getAddress()));

				database.insert("aadhar", null, values);
			} catch (Exception e) {

				e.printStackTrace();

			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
				database.close();
			}
		}
	}
	/**
	 * Drops and recreates workers, discarding all of its rows, including any not yet synced.
	 */
	public void refreshTables() {

		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();
			database.execSQL("DROP TABLE IF EXISTS workers");
			database.execSQL("CREATE TABLE workers"
					+ " ( "
					+ "state_code"
					+ " TEXT, "
					+ "district_code"
					+ " TEXT,"
					+ "block_code"
					+ " TEXT,"
					+ "panchayat_code"
					+ " TEXT,"
					+ "village_code"
					+ " TEXT,"
					+ "registration_no"
					+ " TEXT NOT NULL,"
					+ "applicant_no"
					+ " TEXT NOT NULL,"
					+ "applicant_name"
					+ " TEXT,"
					+ "AadhaarNumber"
					+ " TEXT,"
					+ "EnrollmentID"
					+ " TEXT,"
					+ "isUpdated"
					+ " NUMERIC,"
					+ "isSync"
					+ " NUMERIC,"
					+ "PRIMARY KEY (registration_no, applicant_no))");

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}

	/**
	 * workers columns are stored unencrypted. The loop inserts rows one by one, and rows that
	 * duplicate the key are skipped while the loop goes on.
	 */
	public void insertWorkersData(ArrayList<Worker> list) {
		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();

			if (list != null) {

				for (int i = 0; i < list.size(); i++) {

					ContentValues values = new ContentValues();

					values.put("state_code", list.get(i).getState_code());
					values.put("district_code", list.get(i).getDistrict_code());
					values.put("block_code", list.get(i).getBlock_code());
					values.put("panchayat_code", list.get(i).getPanchayat_code());
					// Spaces are removed from village_code so that getWorkersListBySearch, which
					// strips its argument the same way, finds the row. For example, "01 02" is
					// stored as "0102".
					values.put("village_code", list.get(i).getVillage_code().replaceAll(" ", ""));
					values.put("registration_no", list.get(i).getReg_no());
					values.put("applicant_no", list.get(i).getApplicant_no());
					values.put("applicant_name", list.get(i).getApplicant_name());
					// Integer.valueOf throws on a non-numeric flag. Rows inserted before it stay
					// committed.
					values.put("isUpdated", Integer.valueOf(list.get(i).getIsUpdated()));
					values.put("isSync", Integer.valueOf(list.get(i).getIsSync()));

					database.insert("workers", null, values);

				}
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
	 * Only the three key columns are encrypted. isRegistered is stored as given.
	 */
	public void insertRegistrationData(Registration registration) {

		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();

			if (registration != null) {

					ContentValues values = new ContentValues();
					values.put("panchayat_code", user_encrypt.encrypt(registration.getPanchayatCode()));
					values.put("mobile_no", user_encrypt.encrypt(registration.getMobileNo()));
					values.put("imei_no", user_encrypt.encrypt(registration.getImeiNo()));
					values.put("isRegistered", registration.getIsRegistered());

					database.insert("registration",
							null, values);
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
	 * The same panchayatCode is stored on every village row. A null or empty list inserts nothing.
	 */
	public void insertVillageData(String panchayatCode, List<VillageVO> list) {
		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();

			if (list != null && list.size()>0) {

				for (int i = 0; i < list.size(); i++) {

					ContentValues values = new ContentValues();

					values.put("panchayat_code", panchayatCode);
					values.put("village_code", list.get(i).getVillage_code());
					values.put("village_name", list.get(i).getVillage_name());

					// village_code alone is the primary key, so a code already present returns -1
					// and that row is not added.
					database.insert("village", null, values);
				}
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
	 * Drops and recreates registration and village, clearing both. IF NOT EXISTS has no effect
	 * right after the drops.
	 */
	public void deleteTables() {

		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();
			database.execSQL("DROP TABLE IF EXISTS registration");
			database.execSQL("DROP TABLE IF EXISTS village");

			database.execSQL("CREATE TABLE IF NOT EXISTS registration"
					+ " ("
					+ "panchayat_code"
					+ " TEXT NOT NULL,"
					+ "mobile_no"
					+ " TEXT NOT NULL ,"
					+ "imei_no"
					+ " TEXT NOT NULL,"
					+ "isRegistered"
					+ " NUMERIC,"
					+ "PRIMARY KEY ("
					+ "panchayat_code"
					+ ", "
					+ "mobile_no"
					+ ","
					+ "imei_no" + ")" + ")");
			
			database.execSQL("CREATE TABLE IF NOT EXISTS village"
					+ " (" + "panchayat_code"
					+ " TEXT," + "village_code" + " TEXT NOT NULL,"
					+ "village_name" + " TEXT," + "PRIMARY KEY ("
					+ "village_code" + ")" + ")");

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}

	/**
	 * Returns every registration row, and an empty list when none exist. Column positions follow
	 * the registration schema created in deleteTables.
	 */
	public ArrayList<Registration> checkIsRegistered() {

		ArrayList<Registration> list = new ArrayList<Registration>();
		SQLiteDatabase database = this.getReadableDatabase();

		try {

			database.beginTransaction();
			String selectQuery = "SELECT * FROM REGISTRATION";
			Cursor cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				do {
					Registration registration = new Registration();

					registration.setPanchayatCode(user_encrypt.decrypt(cursor.getString(0)));
					registration.setMobileNo(user_encrypt.decrypt(cursor.getString(1)));
					registration.setImeiNo(user_encrypt.decrypt(cursor.getString(2)));
					registration.setIsRegistered(cursor.getString(3));

					list.add(registration);

					Log.d("Kiran--at db ", "imeino-----"+registration.getImeiNo());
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
		return list;
	}
	
	
	public void updateWorkersData(Worker updatedWorker) {

		if(updatedWorker != null){
			SQLiteDatabase database = this.getWritableDatabase();
			
			try {
				database.beginTransaction();
				ContentValues values = new ContentValues();
				
				values.put("AadhaarNumber", updatedWorker.getAadhaarNumber());
				values.put("EnrollmentID", updatedWorker.getEnrollmentId());
				values.put("applicant_name", updatedWorker.getApplicant_name());
				values.put("isUpdated", Integer.valueOf(updatedWorker.getIsUpdated()));
				values.put("isSync", Integer.valueOf(updatedWorker.getIsSync()));
				
				// This matches against applicant_no encrypted, while insertWorkersData stores it
				// plain. A row matches only if the stored value equals the encrypted form.
				database.update("workers", values,
						"registration_no = ? AND applicant_no = ?",
						new String[] {updatedWorker.getReg_no(), user_encrypt.encrypt(updatedWorker.getApplicant_no())});

			} catch (Exception e) {

				e.printStackTrace();

			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
				database.close();
			}
		}
	}
	
	/**
	 * Sets isSync to 1 for each worker, matched on unencrypted registration and applicant numbers
	 * as insertWorkersData stores them.
	 */
	public void updateSyncValue(ArrayList<Worker> syncedWorkers) {

		SQLiteDatabase database = this.getWritableDatabase();
		
		try {
			database.beginTransaction();
			
			if(syncedWorkers != null){
				for (int i = 0; i < syncedWorkers.size(); i++) {
					
					ContentValues values = new ContentValues();
					
					values.put("isSync", 1);
					
					database.update("workers", values,
							"registration_no = ? AND applicant_no = ?",
							new String[] {syncedWorkers.get(i).getReg_no(), syncedWorkers.get(i).getApplicant_no()});
				}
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
	 * Indexes 1 and 2 are village_code and village_name in the column order created by
	 * deleteTables. Index 0 is panchayat_code and is not read.
	 */
	public ArrayList<VillageVO> getVillageList() {

		ArrayList<VillageVO> list = new ArrayList<VillageVO>();
		SQLiteDatabase database = this.getReadableDatabase();

		try {

			database.beginTransaction();
			String selectQuery = "SELECT * FROM village";
			Cursor cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				do {
					VillageVO vo = new VillageVO(cursor.getString(1), cursor.getString(2));
				
					list.add(vo);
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
		return list;
	}
	
	/**
	 * villageCode must be non-null, since replaceAll is called on it before the try block.
	 */
	public ArrayList<Worker> getWorkersListBySearch(String regNo, String villageCode) {
		villageCode = villageCode.replaceAll(" ", "");
		ArrayList<Worker> list = new ArrayList<Worker>();
		SQLiteDatabase database = this.getReadableDatabase();
		try {
			database.beginTransaction();
			String selectQuery = "SELECT * FROM workers where "
					+ "registration_no like ? " + "and " + "village_code =?";
			// The leading % makes this a suffix match on registration_no. For example, regNo "123"
			// matches "AB/0123" and "123" but not "1234".
			Cursor cursor = database.rawQuery(selectQuery, new String[] {"%"+regNo, villageCode });

			if (cursor.moveToFirst()) {
				do {
					Worker worker = new Worker();
					// Indexes follow the workers schema from refreshTables. isUpdated and isSync
					// (10 and 11) are not read, so they keep their Worker defaults.
					worker.setState_code(cursor.getString(0));
					worker.setDistrict_code(cursor.getString(1));
					worker.setBlock_code(cursor.getString(2));
					worker.setPanchayat_code(cursor.getString(3));
					worker.setVillage_code(cursor.getString(4));
					worker.setReg_no(cursor.getString(5));
					worker.setApplicant_no(cursor.getString(6));
					worker.setApplicant_name(cursor.getString(7));
					worker.setAadhaarNumber(cursor.getString(8));
					worker.setEnrollmentId(cursor.getString(9));
					list.add(worker);
					
				} while (cursor.moveToNext());
			}
			
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
		return list;
	}
	
}
