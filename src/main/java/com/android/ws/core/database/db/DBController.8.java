package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.android.ws.domain.Ippe_WorkPlanningBean;
import com.android.ws.domain.LanguageLabelsBean;
import com.android.ws.domain.LanguageSupportBean;
import com.android.ws.domain.workCatBean;
import com.ey.aadhaar.domain.WorkProposedStatusBean;
import com.ey.aadhaar.domain.Worker;

import encrypt.Crypto;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {

	private Crypto user_encrypt;
    public ArrayList<Worker> getWorkersListBySelection(String reg_no, String card_no){
        ArrayList<Worker> regList = new ArrayList<Worker>();
        SQLiteDatabase database=this.getReadableDatabase();
        try {
            database.beginTransaction();
            String sql="SELECT * FROM workers where registration_no = ? AND applicant_no = ?";
            Cursor cursor = database.rawQuery(sql,new String[]{reg_no,card_no});
            if(cursor.moveToFirst()){
                do{
                    Worker regBean=new Worker();
                    regBean.setState_code(cursor.getString(0));
                    regBean.setDistrict_code(cursor.getString(1));
                    regBean.setBlock_code(cursor.getString(2));
                    regBean.setPanchayat_code(cursor.getString(3));
                    regBean.setVillage_code(cursor.getString(4));
                    regBean.setReg_no(cursor.getString(5));
                    regBean.setApplicant_no(cursor.getString(6));
                    regBean.setApplicant_name(cursor.getString(7));
                    regBean.setAadhaarNumber(cursor.getString(8));
                    regBean.setEnrollmentId(cursor.getString(9));
                    regBean.setIsUpdated(cursor.getInt(10));
                    regList.add(regBean);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
        return regList;
    }

    public ArrayList<Worker> getWorkersList(){
        ArrayList<Worker> regList = new ArrayList<Worker>();
        SQLiteDatabase database=this.getReadableDatabase();
        try {
            database.beginTransaction();
            String sql="SELECT * FROM workers";
            Cursor cursor = database.rawQuery(sql,null);
            if(cursor.moveToFirst()){
                do{
                    Worker regBean=new Worker();
                    regBean.setState_code(cursor.getString(0));
                    regBean.setDistrict_code(cursor.getString(1));
                    regBean.setBlock_code(cursor.getString(2));
                    regBean.setPanchayat_code(cursor.getString(3));
                    regBean.setVillage_code(cursor.getString(4));
                    regBean.setReg_no(cursor.getString(5));
                    regBean.setApplicant_no(cursor.getString(6));
                    regBean.setApplicant_name(cursor.getString(7));
                    regBean.setAadhaarNumber(cursor.getString(8));
                    regBean.setEnrollmentId(cursor.getString(9));
                    regBean.setIsUpdated(cursor.getInt(10));
                    regBean.setIsSync(cursor.getInt(11));
                    regList.add(regBean);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
        return regList;
    }

    public ArrayList<Worker> getWorkersListForSync(){
        ArrayList<Worker> regList = new ArrayList<Worker>();
        SQLiteDatabase database=this.getReadableDatabase();
        try {
            database.beginTransaction();
            String sql="SELECT * FROM workers where isSync = ? and isUpdated = ?";
            Cursor cursor = database.rawQuery(sql,new String[]{"0","1"});
            if(cursor.moveToFirst()){
                do{
                    Worker regBean=new Worker();
                    regBean.setState_code(cursor.getString(0));
                    regBean.setDistrict_code(cursor.getString(1));
                    regBean.setBlock_code(cursor.getString(2));
                    regBean.setPanchayat_code(cursor.getString(3));
                    regBean.setVillage_code(cursor.getString(4));
                    regBean.setReg_no(cursor.getString(5));
                    regBean.setApplicant_no(cursor.getString(6));
                    regBean.setApplicant_name(cursor.getString(7));
                    regBean.setAadhaarNumber(cursor.getString(8));
                    regBean.setEnrollmentId(cursor.getString(9));
                    regBean.setIsUpdated(cursor.getInt(10));
                    regBean.setIsSync(cursor.getInt(11));

                    regList.add(regBean);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
        return regList;
    }
    public ArrayList<Worker> getWorkersListAadhaarNumNotNull(){
        ArrayList<Worker> regList = new ArrayList<Worker>();
        SQLiteDatabase database=this.getReadableDatabase();
        try {
            database.beginTransaction();
            String sql="SELECT * FROM workers WHERE AadhaarNumber IS NOT NULL";
            Cursor cursor = database.rawQuery(sql,null);
            if(cursor.moveToFirst()){
                do{
                    Worker regBean=new Worker();
                    regBean.setState_code(cursor.getString(0));
                    regBean.setDistrict_code(cursor.getString(1));
                    regBean.setBlock_code(cursor.getString(2));
                    regBean.setPanchayat_code(cursor.getString(3));
                    regBean.setVillage_code(cursor.getString(4));
                    regBean.setReg_no(cursor.getString(5));
                    regBean.setApplicant_no(cursor.getString(6));
                    regBean.setApplicant_name(cursor.getString(7));
                    regBean.setAadhaarNumber(cursor.getString(8));
                    regBean.setEnrollmentId(cursor.getString(9));
                    regBean.setIsUpdated(cursor.getInt(10));
                    regBean.setIsSync(cursor.getInt(11));
                    regList.add(regBean);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
        return regList;
    }

	public void insertWorkPlanningDataInLocalDB(ArrayList<Ippe_WorkPlanningBean> workPlaningValues) {
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues contentValues ;
			if(workPlaningValues != null && workPlaningValues.size()>0){
				for(int value = 0;value < workPlaningValues.size();value++){
					contentValues = new ContentValues();
					contentValues.put("FinYear",workPlaningValues.get(value).getStr_finYear());
					contentValues.put("Village_Name",user_encrypt.encrypt(workPlaningValues.get(value).getStr_village()));
					contentValues.put("Priority",workPlaningValues.get(value).getStr_prority());
					contentValues.put("Proposal_Date",workPlaningValues.get(value).getStr_proposalDate());
					contentValues.put("Work_Name",user_encrypt.encrypt(workPlaningValues.get(value).getStr_workName()));
					contentValues.put("Work_Cat",user_encrypt.encrypt(workPlaningValues.get(value).getStr_workCat()));
					contentValues.put("Estimated_PDays",user_encrypt.encrypt(workPlaningValues.get(value).getStr_estimatedPersonDays()));
					contentValues.put("Estimated_Cost",user_encrypt.encrypt(workPlaningValues.get(value).getStr_estimatedCost()));
					contentValues.put("Exp_WorkStartDate",workPlaningValues.get(value).getStr_expStartDate());
					contentValues.put("Img_Data",user_encrypt.encrypt(workPlaningValues.get(value).getStr_imageData()));
					contentValues.put("Latitude",workPlaningValues.get(value).getStr_latitude());
					contentValues.put("Longitude",workPlaningValues.get(value).getStr_longitude());
					contentValues.put("workStatus",user_encrypt.encrypt(workPlaningValues.get(value).getStr_workProStatus()));
					db.insert("NregaIPPEworkPlanningTransactionData", null, contentValues);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	public void insertWorkCategoryDataInLocalDB(ArrayList<workCatBean> workCategoryValues) {
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues contentValues ;
			if(workCategoryValues != null && workCategoryValues.size()>0){
				for(int value = 0;value < workCategoryValues.size();value++){
					contentValues = new ContentValues();
					contentValues.put("work_cat_code",user_encrypt.encrypt(workCategoryValues.get(value).getStr_workCatCode()));
					contentValues.put("work_cat_name",user_encrypt.encrypt(workCategoryValues.get(value).getStr_workCatName()));
					db.insert("NregaWorkCategoryData", null, contentValues);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	public ArrayList<workCatBean> getWorkCategoryMasterData() {
		SQLiteDatabase db=this.getReadableDatabase();
		ArrayList<workCatBean> workCatValues = new ArrayList<workCatBean>();
		try{
			db.beginTransaction();
			String sql="Select * from NregaWorkCategoryData";
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor.moveToFirst()){
				do{
					workCatBean workCatvalues = new workCatBean();
					workCatvalues.setStr_workCatCode(user_encrypt.decrypt(cursor.getString(0)));
					workCatvalues.setStr_workCatName(user_encrypt.decrypt(cursor.getString(1)));
					workCatValues.add(workCatvalues);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		return workCatValues;
	}

	public void insertSupportedLanguageMasterData(ArrayList<LanguageSupportBean> languageSupported) {

		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues contentValues ;
			if(languageSupported != null && languageSupported.size()>0){
				for(int lang = 0;lang < languageSupported.size();lang++){
					contentValues = new ContentValues();
					contentValues.put("LBLLANGID",user_encrypt.encrypt(languageSupported.get(lang).getLanguage_id()));
					contentValues.put("LAGUAGE_DESC",user_encrypt.encrypt(languageSupported.get(lang).getLanguage_description()));
					db.insert("NregaSupportedLanguageMaster", null, contentValues);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	public void clearFinRoleLanguageData() {
		SQLiteDatabase database=this.getWritableDatabase();
		try {
			database.beginTransaction();
			database.execSQL("delete from NregaFinYearMaster");
			database.execSQL("delete from moduleViseRoleMapping");
			database.execSQL("delete from NregaSupportedLanguageMaster");
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}
	public ArrayList<LanguageSupportBean> getSupportedLanguage() {
			SQLiteDatabase db=this.getReadableDatabase();
			ArrayList<LanguageSupportBean> supportedLangValues = new ArrayList<LanguageSupportBean>();
			try{
				db.beginTransaction();
				String sql="Select distinct LBLLANGID ,LAGUAGE_DESC from NregaSupportedLanguageMaster  ";
				Cursor cursor = db.rawQuery(sql,null);
				if(cursor.moveToFirst()){
					do{
						LanguageSupportBean languageValues = new LanguageSupportBean();
						languageValues.setLanguage_id(user_encrypt.decrypt(cursor.getString(0)));
						languageValues.setLanguage_description(user_encrypt.decrypt(cursor.getString(1)));
						supportedLangValues.add(languageValues);
					}while(cursor.moveToNext());
				}
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			finally {
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}
			return supportedLangValues;
	}

	public void insertLanguageLabelMasterData(ArrayList<LanguageLabelsBean> langLabelsValues,String keyValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues contentValues ;
			if(langLabelsValues != null && langLabelsValues.size()>0){
				for(int langLabel = 0;langLabel < langLabelsValues.size();langLabel++){
					contentValues = new ContentValues();
					contentValues.put("LBLLANGID",user_encrypt.encrypt(langLabelsValues.get(langLabel).getLangID().toString()));
					contentValues.put("LBLKEY",user_encrypt.encrypt(langLabelsValues.get(langLabel).getLangKey()));
					contentValues.put("LBLVALUE",user_encrypt.encrypt(langLabelsValues.get(langLabel).getLangValue()));

					try {
						String params[] = new String[1];
						params[0]=user_encrypt.encrypt(langLabelsValues.get(langLabel).getLangKey());
						db.insert("NregaMultiLangLabelMaster", null, contentValues);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					try {
						ContentValues values=new ContentValues();
						values.put("value", user_encrypt.encrypt(keyValue));
						db.update("NregaLanguageOptions", values, "key=?", new String[]{user_encrypt.encrypt("language")});
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	public void updateNregaLanguageOptionsMasterData(String language) {
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			try {
				ContentValues values=new ContentValues();
				values.put("value",user_encrypt.encrypt(language));
				db.update("NregaLanguageOptions", values, "key=?", new String[]{user_encrypt.encrypt("language")});
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}

	}

	public ArrayList<Ippe_WorkPlanningBean> getIppeWorkPlanningUploadMasterData() {
		SQLiteDatabase db=this.getReadableDatabase();
		ArrayList<Ippe_WorkPlanningBean> workPlanningValues = new ArrayList<Ippe_WorkPlanningBean>();
		try{
			db.beginTransaction();
			String sql="SELECT * FROM NregaIPPEworkPlanningTransactionData";
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor.moveToFirst()){
				do{
					Ippe_WorkPlanningBean workMasterValue = new Ippe_WorkPlanningBean();
					workMasterValue.setStr_finYear(cursor.getString(1));
					workMasterValue.setStr_village(user_encrypt.decrypt(cursor.getString(2)));
					workMasterValue.setStr_prority(cursor.getString(3));
					workMasterValue.setStr_proposalDate(cursor.getString(4));
					workMasterValue.setStr_workName(user_encrypt.decrypt(cursor.getString(5)));
					workMasterValue.setStr_workCat(user_encrypt.decrypt(cursor.getString(6)));
					workMasterValue.setStr_estimatedPersonDays(user_encrypt.decrypt(cursor.getString(7) + ""));
					workMasterValue.setStr_estimatedCost(user_encrypt.decrypt(cursor.getString(8)));
					workMasterValue.setStr_expStartDate(cursor.getString(9));
					workMasterValue.setStr_imageData(user_encrypt.decrypt(cursor.getString(10)));
					workMasterValue.setStr_latitude(cursor.getString(11));
					workMasterValue.setStr_longitude(cursor.getString(12));
					workMasterValue.setStr_workProStatus(user_encrypt.decrypt(cursor.getString(13)));
					workPlanningValues.add(workMasterValue);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		return workPlanningValues;
	}
	public int getUploadIppeWorkPlanningLocalTransactionMasterDataCount() {
		SQLiteDatabase db=this.getReadableDatabase();
		int count=0;
		try{
			db.beginTransaction();
			String sql="SELECT count(*) FROM NregaIPPEworkPlanningTransactionData";
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor.moveToFirst()){
				count=cursor.getInt(0);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		return count;
	}
	public void UpdateLocationMasterBaseUrl(String baseurl) {
		SQLiteDatabase db=this.getWritableDatabase();
		try{
			// rawQuery would only prepare the statement; execSQL actually runs the update
			db.execSQL("update NregaLocMaster set base_url=?",new Object[]{user_encrypt.encrypt(baseurl)});
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}
	}

	public ArrayList<String> getJobcardFilterMasterData(String village, String filterJobcardNo) {
		SQLiteDatabase db=this.getReadableDatabase();
		ArrayList<String> filterResult = new ArrayList<String>();
		try{
			int i;

			String sql="select reg_no from nregaRegMaster where village_code = ?";
			Cursor cursor = db.rawQuery(sql,new String[]{user_encrypt.encrypt(village)});
			if(cursor.moveToFirst()){
				do{
					String regNo = user_encrypt.decrypt(cursor.getString(0));
					if(regNo.contains(filterJobcardNo)){
						filterResult.add(regNo);
					}
				}while(cursor.moveToNext());
			}
			cursor.close();

			String sqlpartbcompletetable="SELECT * FROM nregaRegMaster";
			Cursor cursor2 = db.rawQuery(sqlpartbcompletetable,null);
			Log.d("nregaRegMaster", " Table complete data");
			if(cursor2.moveToFirst()){
				i = 1;
				do{
					Log.d("Row number "+i, user_encrypt.decrypt(cursor2.getString(0)) +", "+user_encrypt.decrypt(cursor2.getString(1))+", "+user_encrypt.decrypt(cursor2.getString(2))
							+", "+user_encrypt.decrypt(cursor2.getString(3))+", "+user_encrypt.decrypt(cursor2.getString(4))+", "+user_encrypt.decrypt(cursor2.getString(5)));
					i++;
				}while(cursor2.moveToNext());
			}
			cursor2.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.close();
		}
		return filterResult;
	}
	public void getFileDataForDatabaseImport(String str_UploadingData) {
		SQLiteDatabase db=this.getWritableDatabase();
		try{
			db.execSQL(str_UploadingData);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}

	}

	public void insertWorkProposedStatusMasterData(ArrayList<WorkProposedStatusBean> workProStatus) {

		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues contentValues ;
			if(workProStatus != null && workProStatus.size()>0){
				for(int lang = 0;lang < workProStatus.size();lang++){
					contentValues = new ContentValues();
					contentValues.put("work_cat_code",user_encrypt.encrypt(workProStatus.get(lang).getStr_workCatCode()));
					contentValues.put("work_pro_status",user_encrypt.encrypt(workProStatus.get(lang).getStr_proStatusDescription()));
					db.insert("NregaWorkProStatusData", null, contentValues);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	public ArrayList<String> getWorkStatusMasterData(String workCatCode) {
		SQLiteDatabase db=this.getReadableDatabase();
		ArrayList<String> workStatus = new ArrayList<String>();
		try{
			String sql="select work_pro_status from NregaWorkProStatusData where work_cat_code = ?";
			Cursor cursor = db.rawQuery(sql,new String[]{user_encrypt.encrypt(workCatCode)});
			if(cursor.moveToFirst()){
				do{
					String workstatus = user_encrypt.decrypt(cursor.getString(0));
					workStatus.add(workstatus);
				}while(cursor.moveToNext());
			}
			cursor.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			db.close();
		}
		return workStatus;
	}
	public String getKeyFromDataBase() {
		SQLiteDatabase db=this.getWritableDatabase();
		String key_value=null;
		try{
			String sql="select k_value from NregaLocMaster";
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor.moveToFirst()){
				do{
					key_value=cursor.getString(0);

				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}
		return key_value;
	}
    public int getDataCountFromTable(String table){
        return getDataCountFromTable(table,null);
    }

    
}
