package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.WorkAllocationMaster;

import encrypt.Crypto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens and creates the app's single SQLite file, androidsqlite.db. Most stored identifiers and
 * names pass through user_encrypt, so reads must decrypt and lookups must encrypt their keys.
 */
@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {
    String className = "DBController";

    private Crypto user_encrypt;
    private File filename;

        /**
         * Schema version 5. Raising it makes SQLiteOpenHelper call onUpgrade on the next open of
         * an existing database.
         */
        public DBController(Context context) {
        super(context, "androidsqlite.db", null, 5);
        // getDatabasePath only resolves the location; the file exists only after the first open.
        this.filename = context.getDatabasePath("androidsqlite.db");
        Log.d("database path ", this.filename.toString());
        this.user_encrypt = new Crypto("10101");
    }

        /**
         * Returns the resolved path of the database file, whether or not it has been created yet.
         */
        public File getDBFile() {
        return this.filename;
    }

        /**
         * Runs only when the database file does not exist yet, or when onUpgrade calls it. Each
         * statement uses IF NOT EXISTS, so repeated runs keep tables that already exist.
         */
        @Override
    public void onCreate(SQLiteDatabase database) {

                String query = "CREATE TABLE IF NOT EXISTS NregaWorkCategoryData("
                + "work_cat_code Text,"
                + "work_cat_name Text,"
                + "PRIMARY KEY(work_cat_code)"
                + ")";
        database.execSQL(query);
        // A device registration is unique per panchayat, mobile number and IMEI together.
        String register = "CREATE TABLE IF NOT EXISTS registration ("
                + "panchayat_code TEXT NOT NULL,"
                + "mobile_no TEXT NOT NULL ,"
                + "imei_no TEXT NOT NULL,"
                + "isRegistered NUMERIC,"
                + "PRIMARY KEY (panchayat_code, mobile_no,imei_no))";
        database.execSQL(register);
        // Table for Worker
        String worker = "CREATE TABLE IF NOT EXISTS workers ("
                + " state_code TEXT, "
                + "district_code TEXT,"
                + "block_code TEXT,"
                + "panchayat_code TEXT,"
                + "village_code TEXT,"
                + "registration_no TEXT NOT NULL,"
                + "applicant_no TEXT NOT NULL,"
                + "applicant_name TEXT,"
                + "AadhaarNumber TEXT,"
                + "EnrollmentID TEXT,"
                + "isUpdated NUMERIC,"
                + "isSync NUMERIC,"
                +
                "PRIMARY KEY (registration_no, applicant_no))";
        database.execSQL(worker);
        String village = "CREATE TABLE IF NOT EXISTS village ("
                + "panchayat_code TEXT,"
                + "village_code TEXT NOT NULL,"
                + "village_name TEXT,"
                + "PRIMARY KEY (village_code))";
        database.execSQL(village);

         String roleMapping = "CREATE TABLE IF NOT EXISTS roleMapping(ID INTEGER PRIMARY KEY   AUTOINCREMENT,role_code TEXT , role_desc TEXT )";
        database.execSQL(roleMapping);

        String moduleViseRoleMapping = "CREATE TABLE IF NOT EXISTS moduleViseRoleMapping(ID INTEGER PRIMARY KEY   AUTOINCREMENT,role_code TEXT , module_code TEXT)";
        database.execSQL(moduleViseRoleMapping);

          String multiActivityData = "CREATE TABLE IF NOT EXISTS multiActivityData(msr_code TEXT , activity TEXT,quantity TEXT,lab_comp TEXT , unit_price TEXT,act_code TEXT )";
        database.execSQL(multiActivityData);

//workComplation
        String workCompletion = "CREATE TABLE IF NOT EXISTS NregaWorkCompletion("
                +"workCode Text,"
                +"currentDate Text,"
                + "latitude Text,"
                + "longitude Text,"
                + "image_data nvarchar(1000),"
                + "nregaAssetId Text,"
                + "assetId Text,"
                + "assetName Text,"
                + "accuracy Text,"

                + "PRIMARY KEY(workCode)"
                + ")";
        database.execSQL(workCompletion);
        String assetTable = "CREATE TABLE IF NOT EXISTS assetDetail("
                + "assetId Text,"
                + "nregaAssetId Text,"
                + "assetName Text,"
                + "PRIMARY KEY(assetId,nregaAssetId)"
                + ")";
        database.execSQL(assetTable);
        String workForGeoTagging = "CREATE TABLE IF NOT EXISTS WorkForGeoTagging("
                + "work_code TEXT,"
                + "work_name TEXT ,"
                + "work_status TEXT,"
                +
                "PRIMARY KEY (work_code))";
        database.execSQL(workForGeoTagging);
        String docDetail = "CREATE TABLE IF NOT EXISTS Doc_detail(ID INTEGER PRIMARY KEY   AUTOINCREMENT,docname TEXT , docimage BLOB )";
        database.execSQL(docDetail);
        String msrCheckDetail = "CREATE TABLE IF NOT EXISTS msrcheck_detail(ID INTEGER PRIMARY KEY AUTOINCREMENT,wrkcode TEXT,msrnumber TEXT,msrcheckvalue TEXT )";
        database.execSQL(msrCheckDetail);
        String docLink = "CREATE TABLE IF NOT EXISTS Doc_link(ID INTEGER PRIMARY KEY   AUTOINCREMENT,doc_id TEXT , State_Code Text,District_Code Text,Block_Code Text, " +
                "Panchayat_Code Text,Village_Code Text,uname Text,Entry_Date Text,Doc_path Text,imeino Text,Doc_type Text,Doc_name Text)";
        database.execSQL(docLink);
        String wrkPrgsStaus = "CREATE TABLE IF NOT EXISTS NregaWorkProStatusData(work_cat_code Text,work_pro_status Text)";
        database.execSQL(wrkPrgsStaus);

        String zer = "CREATE TABLE IF NOT EXISTS zerAttAndCloser("
                + "state_code Text,"
                + "district_code Text,"
                +"block_code Text,"
                + "muster_roll_no Text,"
                + "muster_to_date Text,"
                + "work_code Text,"
                + "fin_year Text,"
                + "status Text,"
                + "PRIMARY KEY(district_code)"
                + ")";
        database.execSQL(zer);
        String encoding = "PRAGMA androidsqlite='UTF-8'";
        database.execSQL(encoding);
//create table for language selected option
        String langOptions = "CREATE TABLE IF NOT EXISTS NregaLanguageOptions(key Text,value Text)";
        database.execSQL(langOptions);
        // The language key and value are stored encrypted. getLabels finds this row by encrypting
        // "language" the same way.
        String encryptedLangKey = user_encrypt.encrypt("language");
        String encryptedLanguage = user_encrypt.encrypt("EN");
        // The encrypted values are placed between single quotes in the SQL text, so they must not
        // contain a quote themselves.
        database.execSQL("INSERT INTO NregaLanguageOptions VALUES('" + encryptedLangKey + "','" + encryptedLanguage + "')");

        String supportedLangs = "CREATE TABLE IF NOT EXISTS NregaSupportedLanguageMaster(LBLLANGID TEXT,LAGUAGE_DESC varchar(100))";
        database.execSQL(supportedLangs);

        String ippeWorkPlanning = "CREATE TABLE IF NOT EXISTS NregaIPPEworkPlanningTransactionData( ID INTEGER PRIMARY KEY   AUTOINCREMENT ,FinYear TEXT,  Village_Name TEXT , Priority tinyInt , Proposal_Date  Date_Time , Work_Name TEXT ,Work_Cat TEXT, Estimated_PDays float , Estimated_Cost double ,  Exp_WorkStartDate DateTime , Img_Data TEXT , Latitude double , Longitude double ,workStatus TEXT)";
        database.execSQL(ippeWorkPlanning);

        String multiLabelMaster = "CREATE TABLE IF NOT EXISTS NregaMultiLangLabelMaster (LBLKEY \tvarchar(50), LBLVALUE \tnvarchar(200) , LBLLANGID TEXT )";
        database.execSQL(multiLabelMaster);

        String localMaster = "CREATE TABLE IF NOT EXISTS NregaLocMaster( " + "state_code TEXT , " + " state_name TEXT , "
                + "district_name TEXT , " + "block_name  TEXT , " + "panchayat_name TEXT , "
                + "district_code TEXT , " + "block_code TEXT , " + " panchayat_code TEXT , "
                + "pwd TEXT , " + "currentDate TEXT , " + "k_value TEXT , " + "login_pwd TEXT , "
                + "imei_no TEXT , " + "app_version TEXT , " + "base_url TEXT , " + "date_change char(1) , "
                + "login_pwd_decrypt TEXT ," + "dbt_dist TEXT,"+ "role TEXT," + "userName TEXT , PRIMARY KEY (panchayat_code))";
        database.execSQL(localMaster);

////Demand details registration table
        String nregaReg = "CREATE TABLE IF NOT EXISTS NregaRegMaster( " + "Head_of_household TEXT,"
                + "Caste TEXT," + "Reg_no TEXT," + "Village_Code TEXT,"
                + "fam_Id nvarchar(100)," + " fra_benificary TEXT, days_already_worked TEXT, PRIMARY KEY (Reg_no))";
        database.execSQL(nregaReg);


        ////Demand  details Applicant table
        String nregaApplicant = "CREATE TABLE IF NOT EXISTS NregaApplicantMaster(Applicant_Name TEXT, Age NUMERIC, "
                + "disabled TEXT, Reg_no TEXT, Applicant_no TEXT, Uid_no TEXT, Group_Id TEXT)";
        database.execSQL(nregaApplicant);

        ////Applicant group table
        String applicantGroup = "CREATE TABLE IF NOT EXISTS ApplicantGroupMaster(group_name TEXT, job_card_no NUMERIC, "
                + "Applicant_No TEXT, Mate_name TEXT, " + "id TEXT)";
        database.execSQL(applicantGroup);


        String nregaWorkMaster = "CREATE TABLE IF NOT EXISTS NregaWorkMaster( "
                + "work_code TEXT,"
                + "work_name TEXT ,"
                + "work_status TEXT,"
                +"PRIMARY KEY (work_code))";
        database.execSQL(nregaWorkMaster);


        String valliageMaster = "CREATE TABLE IF NOT EXISTS NregaVillageMaster( "
                + "Village_Code TEXT,"
                + "Village_Name TEXT ,"
                +"PRIMARY KEY (Village_Code))";
        database.execSQL(valliageMaster);

        String nregaMaster = "CREATE TABLE IF NOT EXISTS nregaMeasurementBookMaster(Block_Code char(7), "
                + "Work_Code nvarchar(100), "
                + "Msr_no bigint(8),"
                + "fin_year char(9)," +
                "PRIMARY KEY (Block_Code ,Work_Code,Msr_no))";
        // Measurement book rows are unique per block, work and MSR number.
        database.execSQL(nregaMaster);

////create table for muster roll and attendace entry to store locally


        String musterAttendanceMaster = "create table IF NOT EXISTS nregaMusterRollAttendanceMaster(Block_code char(7),work_code nvarchar(100),Panchayat_code  char(10) ," +
                "MSR_No bigint(8),Dt_From datetime ,dt_to datetime ,reg_no varchar(30),Applicant_no TEXT ,"
                + "Applicant_Name nvarchar(100),Att_date datetime ,dayno TEXT, dayatt char(1), longitude varchar(30), latitude varchar(30), isRcrdUplded BOOL, autoUploadMarked BOOL, isMsrChecked INTEGER,"
                + "isAttendanceSubmited BOOL,Att_time TEXT,Uid_encrypt TEXT)";
        database.execSQL(musterAttendanceMaster);

        String MBActivity = "create table  IF NOT EXISTS nregaMeasurementBookActivityMaster(act_code varchar(20),"
                + " act_name nvarchar(1000), "
                + "work_code nvarchar(100), "
                + "PRIMARY KEY (act_code, work_code))";
        database.execSQL(MBActivity);

        String MBBulk = "create table IF NOT EXISTS NregaMeasurementBookBulkMaster (workcode nvarchar(100) , msrno bigint(8) , mdate datetime , mbookno TEXT , pageno TEXT , actcode varchar(30) , qty TEXT , uprice TEXT, labcomp TEXT , longitude varchar(30) , latitude varchar(30), wphoto TEXT,finYear TEXT)";
        database.execSQL(MBBulk);

        ////create table for fininacial year

        String nregaFinYear = "create table IF NOT EXISTS NregaFinYearMaster (fin_year char(9),PRIMARY KEY (fin_year))";
        database.execSQL(nregaFinYear);

////create table for work demand
        String nregaWorkDemant = "CREATE TABLE IF NOT EXISTS NregaWorkDemandMaster( " + "Village_Code TEXT,"
                + "Reg_no TEXT , " + "Applicant_no TEXT ," + "date_of_application datetime, "
                + "demand_start_date datetime ,no_of_days TEXT, holidays char(1),demand_end_date  datetime,isAadhaarExem TEXT,aadhaarNumber TEXT)";

        database.execSQL(nregaWorkDemant);
////creat table for work allocation
        String workAllocationMaster = "create table  IF NOT EXISTS  workAllocatioMaster(reg_no TEXT, app_no TEXT, app_name nvarchar(100)," +
                "demand_date_from datetime,demand_date_to datetime,bal_days TEXT,demand_id TEXT,id Text,primary key(id))";
        // Allocation rows are keyed by id alone. workAllocatioUploadMaster below follows the same
        // rule.
        database.execSQL(workAllocationMaster);

        String workUploadAllocationMaster = "create table  IF NOT EXISTS  workAllocatioUploadMaster( reg_no TEXT, app_name nvarchar(100),work_code TEXT," +
                "demand_date_from datetime,demand_date_to datetime,bal_days TEXT,workDistance TEXT,demand_id TEXT, Applicant_no TEXT ,id TEXT,primary key(id))";
        database.execSQL(workUploadAllocationMaster);

        //create table for storing attendance
        String musterLocalMaster =
                "create table IF NOT EXISTS nregaMusterRollAttendanceLocallyInsertMaster(Block_code char(100), " +
                        "work_code nvarchar(100), " + "Panchayat_code char(10), " + "MSR_No bigint(8), " + "Dt_From datetime, " +
                        "dt_to datetime ,"+ "reg_no varchar(30),Applicant_no Text ,"+"Applicant_Name TEXT,"+"Att_date datetime, "+"dayno TEXT ," +
                        "dayatt char(30), longitude varchar(30), latitude varchar(30), isRcrdUplded BOOL, autoUploadMarked BOOL," +
                        " isMsrChecked INTEGER)";
        database.execSQL(musterLocalMaster);

        // create musterroll and Atendance history table
        String msterHistory = "create table IF NOT EXISTS musterRollAttendanceHistory(Block_code char(7),work_code nvarchar(100),Panchayat_code  char(10) ," +
                "MSR_No bigint(8),Dt_From datetime ,dt_to datetime ,reg_no varchar(30),Applicant_no TEXT ,"
                + "Applicant_Name nvarchar(100),Att_date datetime ,dayno TEXT, dayatt char(1), longitude varchar(30), " +
                "latitude varchar(30), isRcrdUplded BOOL, insertTime TEXT, autoUploadMarked BOOL)";
        database.execSQL(msterHistory);


        // create musterroll attendance image table
        String musterAttendanceMasterTable = "create table IF NOT EXISTS musterRollAttendanceImageMaster(Block_code char(100)," +
                "work_code nvarchar(100), " + "Panchayat_code char(10), " + "MSR_No bigint(8), " + "Att_date datetime, " +
                "Workers_B64 TEXT, " + "WorkSite_B64 TEXT, " + "longitude varchar(30), "+"latitude varchar(30), " +
                 "isRcrdUplded BOOL, autoUploadMarked BOOL)";
        database.execSQL(musterAttendanceMasterTable);

        /// create a ERROR LOG TABLE
        String errorLog = "CREATE TABLE IF NOT EXISTS NregaErrorLogMaster( " + "error_DateTime datetime , "
                + " error_ModuleName TEXT , " + "error_MethodName TEXT , " + "error_Message  TEXT )";
        database.execSQL(errorLog);

        // Create Table For Eligible and days worked

        String EmpDays = "CREATE TABLE IF NOT EXISTS EmpDays(" +
                " panchayatCode TEXT, eliEmpDays TEXT, days_worked TEXT)";
        database.execSQL(EmpDays);



        // Both flags default to 0, and there is one row per work code and MSR number.
        String createIsPhotoCapturedTablePara ="create table IF NOT EXISTS tableUploadedAttendance(workCode nvarchar(100), msrNumber bigint(8), attendanceUploadDate datetime, isPhotoCapturedFlag INTEGER DEFAULT 0, uploadtime nvarchar(100), flg_firstphoto INTEGER DEFAULT 0, PRIMARY KEY(workCode, msrNumber))";
        database.execSQL(createIsPhotoCapturedTablePara);

        String createAttendancePhotoTablePara ="create table IF NOT EXISTS tableAttendancePhoto(workCode nvarchar(100), msrNumber bigint(8), userName varchar(20), attendanceUploadDate datetime, attendanceImage nvarchar(1000), uploadPhotoDate datetime, stateCode varchar(20), latitude varchar(30), longitude varchar(30))";
        database.execSQL(createAttendancePhotoTablePara);
    }

    /**
     * Removes the whole database file. The next open runs onCreate again.
     */
    public void deleteDB(Context objContext) {
        objContext.deleteDatabase("androidsqlite.db");
    }

        @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String query;
        query = "DROP TABLE IF EXISTS workers";
        database.execSQL(query);
        // Rerunning onCreate also runs its default language insert again.
        this.onCreate(database);
    }
    /**
     * Returns every row of workAllocatioUploadMaster with the encrypted fields decrypted. On any
     * error the rows read so far are returned.
     */
    public ArrayList<WorkAllocationMaster> getWorkAllocationUploadMasterData() {
        ArrayList<WorkAllocationMaster> workAllocationMasterArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query =  "SELECT * FROM workAllocatioUploadMaster";
            Cursor c = db.rawQuery(query,null);
            if (c.moveToFirst()) {
                do {
                    WorkAllocationMaster workAllocationMaster = new WorkAllocationMaster();
                    // Indexes follow the column order in the CREATE TABLE for
                    // workAllocatioUploadMaster: reg_no 0, app_name 1, work_code 2, the two demand
                    // dates 3 and 4, bal_days 5, workDistance 6, demand_id 7, Applicant_no 8, id
                    // 9. Reordering those columns breaks this mapping.
                    workAllocationMaster.setReg_no(user_encrypt.decrypt(c.getString(0)));
                    workAllocationMaster.setApp_name(user_encrypt.decrypt(c.getString(1)));
                    workAllocationMaster.setWork_code(user_encrypt.decrypt(c.getString(2)));
                    // The demand dates are read as stored; every other column here is decrypted.
                    workAllocationMaster.setDemand_date_from(c.getString(3));
                    workAllocationMaster.setDemand_date_to(c.getString(4));
                    workAllocationMaster.setBal_days(user_encrypt.decrypt(c.getString(5)));
                    workAllocationMaster.setWorkDistance(user_encrypt.decrypt(c.getString(6)));
                    workAllocationMaster.setDemand_id(user_encrypt.decrypt(c.getString(7)));
                    workAllocationMaster.setApplicant_no(user_encrypt.decrypt(c.getString(8)));
                    workAllocationMaster.setId(user_encrypt.decrypt(c.getString(9)));
                    workAllocationMasterArrayList.add(workAllocationMaster);
                } while (c.moveToNext());

            }
            c.close();
        } catch (Exception e) {
                        e.printStackTrace();
        } finally {
            // The finally block also closes the database, so every call opens it again through
            // getReadableDatabase.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return workAllocationMasterArrayList;
    }


    /**
     * Returns the decrypted distinct reg_no values of workAllocatioMaster, or whatever was
     * collected before an error.
     */
    public ArrayList<String> getJobCardNumberFromAllocation() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
            // DISTINCT works on the stored encrypted values, so duplicates are removed before
            // decryption.
            String query =  "SELECT distinct Reg_no FROM workAllocatioMaster";
            Cursor c = db.rawQuery(query,null);

            if (c.moveToFirst()) {
                do {
                    list.add(user_encrypt.decrypt(c.getString(0)));
                } while (c.moveToNext());

            }
            c.close();

            // This second pass only logs each row. Its indexes follow the workAllocatioMaster
            // column order, where 3 and 4 are the dates and are logged without decryption.
            query =  "SELECT * FROM workAllocatioMaster";
            c = db.rawQuery(query,null);
            if (c.moveToFirst()) {
                do {
                    Log.d("TAG", "workAllocatioMaster: "+user_encrypt.decrypt(c.getString(0))+", "+user_encrypt.decrypt(c.getString(1))+", "+user_encrypt.decrypt(c.getString(2))+", "+
                            c.getString(3)+", "+c.getString(4)+", "+user_encrypt.decrypt(c.getString(5))+", "+user_encrypt.decrypt(c.getString(6))+", "+user_encrypt.decrypt(c.getString(7)));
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



    /**
     * Maps label keys to their text in the currently selected language, with both decrypted. Keys
     * with no row for that language are absent from the map.
     */
    public HashMap<String, String> getLabels(String commaSepratedKeyString) {
        HashMap<String, String> labels = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
            // An empty string still splits into one empty key, so keys.length is at least 1. A
            // null argument throws here, is caught below, and an empty map is returned.
            String[] keys = commaSepratedKeyString.split(",");
            String[] keyArray = new String[keys.length + 1];
            keyArray[0] = user_encrypt.encrypt("language") ;
            for (int i = 1; i < keys.length + 1 ; i++)
                keyArray[i] =  keys[i-1].replace("'", "") ;

            // The first bound value fills the subquery's key=? and must be the same encryption of
            // "language" used when onCreate stored the default row; the rest are the caller's keys
            // with single quotes stripped, and they are compared as given, not encrypted.
            Cursor c = db.rawQuery("select LBLKEY , LBLVALUE from NregaMultiLangLabelMaster where LBLLANGID=(select value from NregaLanguageOptions where key=?) and LBLKEY IN ("+makePlaceholders(keys.length+1)+")", keyArray);
            if (c.moveToFirst()) {
                do {
                    // Keys and values are stored encrypted and are decrypted before being put in
                    // the map.
                    labels.put(user_encrypt.decrypt(c.getString(0).toString()), user_encrypt.decrypt(c.getString(1).toString()));
                } while (c.moveToNext());

            } c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return labels;

    }
    /**
     * Builds len comma-separated placeholders for an IN list, e.g. len 3 gives "?,?,?", which is 5
     * characters, the len * 2 - 1 capacity reserved below.
     */
    String makePlaceholders(int len) {
        // A zero or negative count throws, because an empty IN () list is not valid SQL.
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }



    /**
     * Reads pending attendance rows for auto upload. Code, registration, applicant and name fields
     * are decrypted; dates, day fields and coordinates are read as stored.
     */
    public ArrayList<MusterRollAttendanceMaster> getAutoUploadMarkedAttendanceData() {
        ArrayList<MusterRollAttendanceMaster> masters = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
            // Only rows not yet uploaded and marked for auto upload are returned. The BOOL columns
            // hold 0 and 1.
            String query = "select * from nregaMusterRollAttendanceMaster where isRcrdUplded = 0 AND autoUploadMarked = 1";
            Cursor c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {
                    MusterRollAttendanceMaster mrol = new MusterRollAttendanceMaster();
                    // Prefixing "" turns a null Block_code or work_code into the text "null"
                    // before decryption. The other columns pass null straight through.
                    mrol.setMustRollBlock_code(user_encrypt.decrypt("" + c.getString(c.getColumnIndex("Block_code"))));
                    mrol.setMustRollWork_Code(user_encrypt.decrypt("" + c.getString(c.getColumnIndex("work_code"))));
                    mrol.setMustRollPanchayat_code(user_encrypt.decrypt(c.getString(c.getColumnIndex("Panchayat_code"))));
                    // Columns are found by name, so this read does not depend on column order. A
                    // missing name gives index -1, and the read then throws into the catch below.
                    mrol.setMustRollMsr_No(c.getString(c.getColumnIndex("MSR_No")));
                    mrol.setMustRolldt_from(c.getString(c.getColumnIndex("Dt_From")));
                    mrol.setMustRolldt_to(c.getString(c.getColumnIndex("dt_to")));
                    mrol.setMustRollreg_no(user_encrypt.decrypt(c.getString(c.getColumnIndex("reg_no"))));
                    mrol.setMustRollApplicant_no(user_encrypt.decrypt(c.getString(c.getColumnIndex("Applicant_no"))));
                    mrol.setMustRollApplicant_name(user_encrypt.decrypt(c.getString(c.getColumnIndex("Applicant_Name"))));
                    mrol.setMustRollAtt_date(c.getString(c.getColumnIndex("Att_date")));
                    mrol.setMustRolldayno(c.getString(c.getColumnIndex("dayno")));
                    mrol.setMustRolldayatt(c.getString(c.getColumnIndex("dayatt")));
                    mrol.setMustRollLongitude(c.getString(c.getColumnIndex("longitude")));
                    mrol.setMustRollLatitude(c.getString(c.getColumnIndex("latitude")));
                    masters.add(mrol);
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
        return masters;

    }



    /**
     * Returns the decrypted distinct applicant names allocated under one registration number. The
     * list is empty when nothing matches or an error occurs.
     */
    public ArrayList<String> getApplicantNameAccordingToRegCode(String regCode) {
        ArrayList<String> appNames = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try{
            db.beginTransaction();
            // The stored reg_no is matched against the encrypted argument, so a row is found only
            // if it was written with the same encryption of the same text.
            String regno=user_encrypt.encrypt(regCode);
            String query = "SELECT distinct app_name FROM workAllocatioMaster WHERE reg_no=?";
            Cursor cursor = db.rawQuery(query,new String[]{regno});
            if (cursor.moveToFirst()) {
                do {
                    appNames.add(user_encrypt.decrypt(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return appNames;
    }
}
