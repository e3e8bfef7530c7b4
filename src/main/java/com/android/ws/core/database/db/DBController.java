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
import android.content.ContentValues;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.workAllocationAppNo_AppName;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.android.ws.domain.MeasurementActivityMaster;
import com.android.ws.domain.MusterRollPicturesBean;
import com.android.ws.domain.WorkAllocationMasterData;
import com.android.ws.domain.WorkBulkDemandInfoBean;
import com.android.ws.domain.workpreviewdemand;
import com.android.ws.AssetDetailBean;
import com.android.ws.WorkCompletionBean;
import com.android.ws.domain.MeasurementBookMaster;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;
import com.android.ws.domain.WorkDemandMaster;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.GroupMaster;
import com.android.ws.domain.RegistrationMaster;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.WorkMaster;
import android.widget.Toast;
import com.android.ws.domain.AttVerificationBean;
import com.android.ws.domain.LocationMaster;
import com.ey.aadhaar.domain.Registration;
import com.ey.aadhaar.domain.VillageVO;
import com.ey.aadhaar.domain.Worker;
import com.ey.aadhaar.domain.WorkersInfoVO;
import java.util.List;
import com.android.ws.domain.Ippe_WorkPlanningBean;
import com.android.ws.domain.LanguageLabelsBean;
import com.android.ws.domain.LanguageSupportBean;
import com.android.ws.domain.workCatBean;
import com.ey.aadhaar.domain.WorkProposedStatusBean;
import com.android.ws.domain.EmpDaysBeanClass;
import com.android.ws.domain.ModuleViseRole;
import com.android.ws.domain.MultiActDataBean;
import com.android.ws.domain.UserRoles;
import com.ey.aadhaar.domain.ZeroAttCloser;
import java.util.Calendar;
import java.util.Locale;
import android.text.TextUtils;
import com.android.ws.core.database.table.AttendancePhoto;
import com.android.ws.utilities.DatabaseStatus;
import java.text.DateFormat;

/**
 * Suppresses the lint warning for SimpleDateFormat built without a Locale; most date formats in
 * the class use the device's default locale, and the stored date strings depend on those patterns.
 */
@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {
    String className = "DBController";

    /**
     * Every encrypt and decrypt call in the class goes through this one instance, so values
     * written and the values later bound into WHERE clauses are produced by the same object.
     */
    private Crypto user_encrypt;
    /**
     * Path of the database file as resolved by the Context; getDBFile hands it out, and the file
     * may not exist until a database is first opened.
     */
    private File filename;
    /**
     * Kept so getLabels can look up string resources when a label has no stored translation.
     */
    private Context context;

        /**
         * Version 5 is passed to SQLiteOpenHelper, so onCreate runs for a new file and onUpgrade
         * runs when an existing file reports a lower version. The Crypto object is built once here
         * and reused by every method.
         */
        public DBController(Context context) {
        super(context, "androidsqlite.db", null, 5);
        // getDatabasePath returns the same location the helper opens under the name given to
        // super, so this File points at the live database.
        this.filename = context.getDatabasePath("androidsqlite.db");
        Log.d("database path ", this.filename.toString());
        this.user_encrypt = new Crypto("10101");
        this.context = context;
    }

        /**
         * Returns the path computed in the constructor; callers can read its size or copy it, but
         * it says nothing about whether the database is open.
         */
        public File getDBFile() {
        return this.filename;
    }

        /**
         * Runs once for a new file inside the helper's own transaction; every CREATE uses IF NOT
         * EXISTS, so onUpgrade can call this again to rebuild only the tables it dropped while the
         * others keep their rows.
         */
        @Override
    public void onCreate(SQLiteDatabase database) {

                // Work categories keyed by work_cat_code; insertWorkCategoryDataInLocalDB writes
                // the code encrypted, so a repeated code makes that insert return -1 instead of
                // adding a second row.
                String query = "CREATE TABLE IF NOT EXISTS NregaWorkCategoryData("
                + "work_cat_code Text,"
                + "work_cat_name Text,"
                + "PRIMARY KEY(work_cat_code)"
                + ")";
        database.execSQL(query);
        // The registration key spans panchayat, mobile and device number, so the same phone can
        // hold one row per panchayat; insertRegistrationData stores all three encrypted.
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
        // Column order matters here: the getWorkersList family reads these twelve columns by
        // position, isUpdated at 10 and isSync at 11.
        database.execSQL(worker);
        // Village rows keyed by village_code; insertVillageData writes them unencrypted, and
        // getVillageList reads code and name from positions 1 and 2.
        String village = "CREATE TABLE IF NOT EXISTS village ("
                + "panchayat_code TEXT,"
                + "village_code TEXT NOT NULL,"
                + "village_name TEXT,"
                + "PRIMARY KEY (village_code))";
        database.execSQL(village);

         // Role codes and descriptions, both encrypted by insertUserRoles; the autoincrement ID
         // keeps each inserted role as a separate row even when codes repeat.
         String roleMapping = "CREATE TABLE IF NOT EXISTS roleMapping(ID INTEGER PRIMARY KEY   AUTOINCREMENT,role_code TEXT , role_desc TEXT )";
        database.execSQL(roleMapping);

        // Maps roles to module codes; clearFinRoleLanguageData empties it before a fresh load, and
        // getRoleModuleFromTables decrypts the module code read from it.
        String moduleViseRoleMapping = "CREATE TABLE IF NOT EXISTS moduleViseRoleMapping(ID INTEGER PRIMARY KEY   AUTOINCREMENT,role_code TEXT , module_code TEXT)";
        database.execSQL(moduleViseRoleMapping);

          // Holds several activity lines per MSR with msr_code first; getMultiActDataFromLocal
          // skips position 0 and reads activity through act_code from positions 1 to 5.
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
        // One completion report per work code because workCode is the key; getWorkCompletionReport
        // reads the nine columns by position and takes accuracy at 8 as a float.
        database.execSQL(workCompletion);
        // Asset rows keyed by the pair of ids; getAssetData passes positions 0, 1 and 2 to the
        // bean constructor in this column order.
        String assetTable = "CREATE TABLE IF NOT EXISTS assetDetail("
                + "assetId Text,"
                + "nregaAssetId Text,"
                + "assetName Text,"
                + "PRIMARY KEY(assetId,nregaAssetId)"
                + ")";
        database.execSQL(assetTable);
        // Works offered for geotagging, written encrypted by insertWorkGeoTagging, filtered by
        // status in getWorkStatuData and removed by deleteCompleteTaggedWork.
        String workForGeoTagging = "CREATE TABLE IF NOT EXISTS WorkForGeoTagging("
                + "work_code TEXT,"
                + "work_name TEXT ,"
                + "work_status TEXT,"
                +
                "PRIMARY KEY (work_code))";
        database.execSQL(workForGeoTagging);
        // Stores document images by name; insertuploadData supplies both columns and the
        // autoincrement ID becomes the returned row id.
        String docDetail = "CREATE TABLE IF NOT EXISTS Doc_detail(ID INTEGER PRIMARY KEY   AUTOINCREMENT,docname TEXT , docimage BLOB )";
        database.execSQL(docDetail);
        // insertmsrvalue writes one row per call, leaving msrcheckvalue NULL when the flag passed
        // in is false.
        String msrCheckDetail = "CREATE TABLE IF NOT EXISTS msrcheck_detail(ID INTEGER PRIMARY KEY AUTOINCREMENT,wrkcode TEXT,msrnumber TEXT,msrcheckvalue TEXT )";
        database.execSQL(msrCheckDetail);
        String docLink = "CREATE TABLE IF NOT EXISTS Doc_link(ID INTEGER PRIMARY KEY   AUTOINCREMENT,doc_id TEXT , State_Code Text,District_Code Text,Block_Code Text, " +
                "Panchayat_Code Text,Village_Code Text,uname Text,Entry_Date Text,Doc_path Text,imeino Text,Doc_type Text,Doc_name Text)";
        database.execSQL(docLink);
        // Links each work category to its proposal status texts, both encrypted;
        // getWorkStatusMasterData looks them up by encrypted category code.
        String wrkPrgsStaus = "CREATE TABLE IF NOT EXISTS NregaWorkProStatusData(work_cat_code Text,work_pro_status Text)";
        database.execSQL(wrkPrgsStaus);

        // Zero-attendance and closure entries keyed by district, work code and muster roll number;
        // getZeroAttAndCloserMasterSaveDataForUpload reads the eight columns by position in this
        // order.
        String zer = "CREATE TABLE IF NOT EXISTS zerAttAndCloser("
                + "state_code Text,"
                + "district_code Text,"
                +"block_code Text,"
                + "muster_roll_no Text,"
                + "muster_to_date Text,"
                + "work_code Text,"
                + "fin_year Text,"
                + "status Text,"
                + "PRIMARY KEY(district_code, work_code, muster_roll_no)"
                + ")";
        database.execSQL(zer);
        String encoding = "PRAGMA androidsqlite='UTF-8'";
        database.execSQL(encoding);
//create table for language selected option
        String langOptions = "CREATE TABLE IF NOT EXISTS NregaLanguageOptions(key Text,value Text)";
        database.execSQL(langOptions);
        String encryptedLangKey = user_encrypt.encrypt("language");
        String encryptedLanguage = user_encrypt.encrypt("EN");
        // Seeds the default entry with EN encrypted. The insert has no existence check, so every
        // run of onCreate, including the one from onUpgrade, adds a further row with the same key,
        // and the update methods change all rows sharing that key.
        database.execSQL("INSERT INTO NregaLanguageOptions VALUES('" + encryptedLangKey + "','" + encryptedLanguage + "')");

        // Supported language ids and descriptions, both encrypted by
        // insertSupportedLanguageMasterData; getSupportedLanguage selects distinct pairs to
        // collapse repeated downloads.
        String supportedLangs = "CREATE TABLE IF NOT EXISTS NregaSupportedLanguageMaster(LBLLANGID TEXT,LAGUAGE_DESC varchar(100))";
        database.execSQL(supportedLangs);

        // The autoincrement ID occupies position 0, which is why
        // getIppeWorkPlanningUploadMasterData starts reading at position 1 and ends with
        // workStatus at 13.
        String ippeWorkPlanning = "CREATE TABLE IF NOT EXISTS NregaIPPEworkPlanningTransactionData( ID INTEGER PRIMARY KEY   AUTOINCREMENT ,FinYear TEXT,  Village_Name TEXT , Priority tinyInt , Proposal_Date  Date_Time , Work_Name TEXT ,Work_Cat TEXT, Estimated_PDays float , Estimated_Cost double ,  Exp_WorkStartDate DateTime , Img_Data TEXT , Latitude double , Longitude double ,workStatus TEXT)";
        database.execSQL(ippeWorkPlanning);

        // Translated labels with key, value and language id all stored encrypted; there is no key,
        // so loading the same language twice leaves duplicate rows.
        String multiLabelMaster = "CREATE TABLE IF NOT EXISTS NregaMultiLangLabelMaster (LBLKEY \tvarchar(50), LBLVALUE \tnvarchar(200) , LBLLANGID TEXT )";
        database.execSQL(multiLabelMaster);

        // Login and location profile keyed by the encrypted panchayat code. getLocationMasterData
        // reads its twenty columns by position and getUrl reads base_url at 14, so the column
        // order must stay as written.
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
        // Job card registrations keyed by encrypted Reg_no; getJobcardFilterMasterData logs the
        // first six columns by position and getRegistrationMasterData reads the first five.
        database.execSQL(nregaReg);


        ////Demand  details Applicant table
        String nregaApplicant = "CREATE TABLE IF NOT EXISTS NregaApplicantMaster(Applicant_Name TEXT, Age NUMERIC, "
                + "disabled TEXT, Reg_no TEXT, Applicant_no TEXT, Uid_no TEXT, Group_Id TEXT)";
        // Applicants have no key, so the list form of insertApplicantMasterData deletes every row
        // before loading to avoid duplicates; Group_Id is kept unencrypted and is matched plainly
        // by getWorkerGroupListData.
        database.execSQL(nregaApplicant);

        ////Applicant group table
        String applicantGroup = "CREATE TABLE IF NOT EXISTS ApplicantGroupMaster(group_name TEXT, job_card_no NUMERIC, "
                + "Applicant_No TEXT, Mate_name TEXT, " + "id TEXT)";
        // Group rows are stored unencrypted; getGroupIds and getOwnerInfo read group_name,
        // job_card_no and Mate_name as they were written.
        database.execSQL(applicantGroup);


        String nregaWorkMaster = "CREATE TABLE IF NOT EXISTS NregaWorkMaster( "
                + "work_code TEXT,"
                + "work_name TEXT ,"
                + "work_status TEXT,"
                +"PRIMARY KEY (work_code))";
        // Work codes and names keyed by encrypted work_code; getWorkMasterData and
        // getIssueWorkMasterData read positions 0 and 1.
        database.execSQL(nregaWorkMaster);


        String valliageMaster = "CREATE TABLE IF NOT EXISTS NregaVillageMaster( "
                + "Village_Code TEXT,"
                + "Village_Name TEXT ,"
                +"PRIMARY KEY (Village_Code))";
        // Village codes and names, both encrypted; getSaveVillageCodeMasterData finds a code by
        // the encrypted name.
        database.execSQL(valliageMaster);

        String nregaMaster = "CREATE TABLE IF NOT EXISTS nregaMeasurementBookMaster(Block_Code char(7), "
                + "Work_Code nvarchar(100), "
                + "Msr_no bigint(8),"
                + "fin_year char(9)," +
                "PRIMARY KEY (Block_Code ,Work_Code,Msr_no))";
        // Block and work code are encrypted on insert while Msr_no and fin_year stay plain, so
        // getMeasurementBookMasterWorkCodeData filters fin_year without encrypting it.
        database.execSQL(nregaMaster);

////create table for muster roll and attendace entry to store locally


        String musterAttendanceMaster = "create table IF NOT EXISTS nregaMusterRollAttendanceMaster(Block_code char(7),work_code nvarchar(100),Panchayat_code  char(10) ," +
                "MSR_No bigint(8),Dt_From datetime ,dt_to datetime ,reg_no varchar(30),Applicant_no TEXT ,"
                + "Applicant_Name nvarchar(100),Att_date datetime ,dayno TEXT, dayatt char(1), longitude varchar(30), latitude varchar(30), isRcrdUplded BOOL, autoUploadMarked BOOL, isMsrChecked INTEGER,"
                + "isAttendanceSubmited BOOL,Att_time TEXT,Uid_encrypt TEXT)";
        // Working attendance rows without a key; writers first delete by work code, MSR number and
        // date and then insert. Several readers use positions: Block_code 0 to dayatt 11,
        // longitude 12, latitude 13, isRcrdUplded 14, so the column order must stay as written.
        database.execSQL(musterAttendanceMaster);

        String MBActivity = "create table  IF NOT EXISTS nregaMeasurementBookActivityMaster(act_code varchar(20),"
                + " act_name nvarchar(1000), "
                + "work_code nvarchar(100), "
                + "PRIMARY KEY (act_code, work_code))";
        // Measurement activities keyed by activity and work code, all encrypted; inserting a pair
        // already present returns -1 and skips that row.
        database.execSQL(MBActivity);

        String MBBulk = "create table IF NOT EXISTS NregaMeasurementBookBulkMaster (workcode nvarchar(100) , msrno bigint(8) , mdate datetime , mbookno TEXT , pageno TEXT , actcode varchar(30) , qty TEXT , uprice TEXT, labcomp TEXT , longitude varchar(30) , latitude varchar(30), wphoto TEXT,finYear TEXT)";
        // Thirteen plain-text columns in the order getNregaMeasurementBulkDataMasterData expects
        // from the query it is given; the grid reader takes only the first twelve.
        database.execSQL(MBBulk);

        ////create table for fininacial year

        String nregaFinYear = "create table IF NOT EXISTS NregaFinYearMaster (fin_year char(9),PRIMARY KEY (fin_year))";
        // One row per financial year; insertFinYearMasterData therefore gets -1 back for a year
        // that is already present.
        database.execSQL(nregaFinYear);

////create table for work demand
        String nregaWorkDemant = "CREATE TABLE IF NOT EXISTS NregaWorkDemandMaster( " + "Village_Code TEXT,"
                + "Reg_no TEXT , " + "Applicant_no TEXT ," + "date_of_application datetime, "
                + "demand_start_date datetime ,no_of_days TEXT, holidays char(1),demand_end_date  datetime,isAadhaarExem TEXT,aadhaarNumber TEXT)";

        // Demand rows read by position 0 to 9 in getWorkDemandMasterData; aadhaarNumber at 9 may
        // be NULL, which that reader turns into an empty string.
        database.execSQL(nregaWorkDemant);
////creat table for work allocation
        String workAllocationMaster = "create table  IF NOT EXISTS  workAllocatioMaster(reg_no TEXT, app_no TEXT, app_name nvarchar(100)," +
                "demand_date_from datetime,demand_date_to datetime,bal_days TEXT,demand_id TEXT,id Text,primary key(id))";
        // Allocation rows keyed by the encrypted id; getDataForWorkAllocation reads reg_no 0,
        // app_no 1, app_name 2, the two dates 3 and 4, bal_days 5, demand_id 6 and id 7.
        database.execSQL(workAllocationMaster);

        String workUploadAllocationMaster = "create table  IF NOT EXISTS  workAllocatioUploadMaster( reg_no TEXT, app_name nvarchar(100),work_code TEXT," +
                "demand_date_from datetime,demand_date_to datetime,bal_days TEXT,workDistance TEXT,demand_id TEXT, Applicant_no TEXT ,id TEXT,primary key(id))";
        // Allocations queued for upload, read by getWorkAllocationUploadMasterData at positions 0
        // to 9 in exactly this order, including workDistance at 6 and Applicant_no at 8.
        database.execSQL(workUploadAllocationMaster);

        //create table for storing attendance
        String musterLocalMaster =
                "create table IF NOT EXISTS nregaMusterRollAttendanceLocallyInsertMaster(Block_code char(100), " +
                        "work_code nvarchar(100), " + "Panchayat_code char(10), " + "MSR_No bigint(8), " + "Dt_From datetime, " +
                        "dt_to datetime ,"+ "reg_no varchar(30),Applicant_no Text ,"+"Applicant_Name TEXT,"+"Att_date datetime, "+"dayno TEXT ," +
                        "dayatt char(30), longitude varchar(30), latitude varchar(30), isRcrdUplded BOOL, autoUploadMarked BOOL," +
                        " isMsrChecked INTEGER)";
        // Same leading columns as the working attendance table but without the submitted flag;
        // checkEitherAutoUploadIsMarked reads autoUploadMarked here and deleteUploadedAttendance
        // clears uploaded rows.
        database.execSQL(musterLocalMaster);

        // create musterroll and Atendance history table
        String msterHistory = "create table IF NOT EXISTS musterRollAttendanceHistory(Block_code char(7),work_code nvarchar(100),Panchayat_code  char(10) ," +
                "MSR_No bigint(8),Dt_From datetime ,dt_to datetime ,reg_no varchar(30),Applicant_no TEXT ,"
                + "Applicant_Name nvarchar(100),Att_date datetime ,dayno TEXT, dayatt char(1), longitude varchar(30), " +
                "latitude varchar(30), isRcrdUplded BOOL, insertTime TEXT, autoUploadMarked BOOL)";
        // History copy of attendance; queryRawDataFromDB reads isRcrdUplded at 14 and insertTime
        // at 15, which depends on insertTime preceding autoUploadMarked here.
        database.execSQL(msterHistory);


        // create musterroll attendance image table
        String musterAttendanceMasterTable = "create table IF NOT EXISTS musterRollAttendanceImageMaster(Block_code char(100)," +
                "work_code nvarchar(100), " + "Panchayat_code char(10), " + "MSR_No bigint(8), " + "Att_date datetime, " +
                "Workers_B64 TEXT, " + "WorkSite_B64 TEXT, " + "longitude varchar(30), "+"latitude varchar(30), " +
                 "isRcrdUplded BOOL, autoUploadMarked BOOL)";
        // Attendance photos stored as text; the readers take Workers_B64 at 5, WorkSite_B64 at 6,
        // longitude 7, latitude 8 and isRcrdUplded 9.
        database.execSQL(musterAttendanceMasterTable);

        /// create a ERROR LOG TABLE
        String errorLog = "CREATE TABLE IF NOT EXISTS NregaErrorLogMaster( " + "error_DateTime datetime , "
                + " error_ModuleName TEXT , " + "error_MethodName TEXT , " + "error_Message  TEXT )";
        // Error log entries stored unencrypted, read back by position in getErrorLogMasterData.
        database.execSQL(errorLog);

        // Create Table For Eligible and days worked

        String EmpDays = "CREATE TABLE IF NOT EXISTS EmpDays(" +
                " panchayatCode TEXT, eliEmpDays TEXT, days_worked TEXT)";
        // Eligible employment days and days worked per panchayat, all three encrypted by
        // insertEmpDaysMasterData.
        database.execSQL(EmpDays);



        // One row per work code and MSR number; insertUploadedAttendanceData writes with REPLACE,
        // and both flags start at 0 until updateAttnPhotoTakenStatus and Update_SecondPhoto_Flag
        // set them.
        String createIsPhotoCapturedTablePara ="create table IF NOT EXISTS tableUploadedAttendance(workCode nvarchar(100), msrNumber bigint(8), attendanceUploadDate datetime, isPhotoCapturedFlag INTEGER DEFAULT 0, uploadtime nvarchar(100), flg_firstphoto INTEGER DEFAULT 0, PRIMARY KEY(workCode, msrNumber))";
        database.execSQL(createIsPhotoCapturedTablePara);

        String createAttendancePhotoTablePara ="create table IF NOT EXISTS tableAttendancePhoto(workCode nvarchar(100), msrNumber bigint(8), userName varchar(20), attendanceUploadDate datetime, attendanceImage nvarchar(1000), uploadPhotoDate datetime, stateCode varchar(20), latitude varchar(30), longitude varchar(30))";
        // Captured attendance photos without a key; deleteAttendancePhotoData removes them by work
        // code and MSR number, the bulk delete methods by upload date.
        database.execSQL(createAttendancePhotoTablePara);
    }

    /**
     * Context.deleteDatabase removes the file together with its journal files; the next
     * getReadableDatabase or getWritableDatabase call creates a new file and runs onCreate.
     */
    public void deleteDB(Context objContext) {
        objContext.deleteDatabase("androidsqlite.db");
    }

        /**
         * Only the workers table is dropped; onCreate then recreates it and skips every table that
         * still exists, so those keep their rows and do not pick up edited CREATE statements. For
         * example a file at version 4 loses its workers rows and nothing else.
         */
        @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String query;
        query = "DROP TABLE IF EXISTS workers";
        database.execSQL(query);
        this.onCreate(database);
    }
    /**
     * Returns every queued upload allocation decrypted, with the two demand dates left as stored;
     * an exception part-way returns the rows read so far.
     */
    public ArrayList<WorkAllocationMaster> getWorkAllocationUploadMasterData() {
        ArrayList<WorkAllocationMaster> workAllocationMasterArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query =  "SELECT * FROM workAllocatioUploadMaster";
            Cursor c = db.rawQuery(query,null);
            // moveToFirst is false for an empty table, so the loop is skipped and an empty list
            // comes back.
            if (c.moveToFirst()) {
                do {
                    WorkAllocationMaster workAllocationMaster = new WorkAllocationMaster();
                    // Positions follow the CREATE order of workAllocatioUploadMaster; reordering
                    // that table's columns would silently shift every field here.
                    workAllocationMaster.setReg_no(user_encrypt.decrypt(c.getString(0)));
                    workAllocationMaster.setApp_name(user_encrypt.decrypt(c.getString(1)));
                    workAllocationMaster.setWork_code(user_encrypt.decrypt(c.getString(2)));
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
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return workAllocationMasterArrayList;
    }


    /**
     * Returns the decrypted distinct registration numbers of the allocation table; SQLite matches
     * column names without regard to case, so Reg_no selects reg_no.
     */
    public ArrayList<String> getJobCardNumberFromAllocation() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
            // DISTINCT works on the stored encrypted text, so duplicates are removed before
            // decryption.
            String query =  "SELECT distinct Reg_no FROM workAllocatioMaster";
            Cursor c = db.rawQuery(query,null);

            if (c.moveToFirst()) {
                do {
                    list.add(user_encrypt.decrypt(c.getString(0)));
                } while (c.moveToNext());

            }
            c.close();

            // This second pass only writes each allocation row to the log; the returned list comes
            // from the first query alone.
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
     * Builds a map from decrypted label key to decrypted label text for the selected language.
     * Callers pass keys in their stored encrypted form, separated by commas and optionally
     * single-quoted, because they are compared directly against LBLKEY and later decrypted.
     */
    public HashMap<String, String> getLabels(String commaSepratedKeyString) {
        HashMap<String, String> labels = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
            // For example "'K1','K2'" splits into two keys, so keyArray has three slots with slot
            // 0 reserved for the language lookup.
            String[] keys = commaSepratedKeyString.split(",");
            String[] keyArray = new String[keys.length + 1];
            // Slot 0 is the encrypted word language, bound to the subquery that reads the chosen
            // language id from NregaLanguageOptions.
            keyArray[0] = user_encrypt.encrypt("language") ;
            for (int i = 1; i < keys.length + 1 ; i++)
                keyArray[i] =  keys[i-1].replace("'", "") ;

            // The first bound value selects the language through the subquery and the following
            // values fill the IN list built by makePlaceholders.
            Cursor c = db.rawQuery("select LBLKEY , LBLVALUE from NregaMultiLangLabelMaster where LBLLANGID=(select value from NregaLanguageOptions where key=?) and LBLKEY IN ("+makePlaceholders(keys.length+1)+")", keyArray);
            if (c.moveToFirst()) {
                do {
                    // Both key and text are decrypted, so the map's keys are plain label names.
                    labels.put(user_encrypt.decrypt(c.getString(0).toString()), user_encrypt.decrypt(c.getString(1).toString()));
                } while (c.moveToNext());

            } c.close();
            // A label that no language download has stored falls back to the English string of the same name
            // (label_<key> where the key is a Java word, such as "long")
            for (int i = 1; i < keyArray.length; i++) {
                // Decrypting recovers the plain key so it can be used as a resource name.
                String key = user_encrypt.decrypt(keyArray[i].trim());
                // getIdentifier returns 0 when no string resource has the name, which sends the
                // lookup on to the prefixed form below.
                int id = key == null ? 0 : context.getResources().getIdentifier(key, "string", context.getPackageName());
                if (id == 0 && key != null)
                    id = context.getResources().getIdentifier("label_" + key, "string", context.getPackageName());
                // A value already returned by the query takes precedence; the resource string
                // fills in only keys the table did not supply.
                if (id != 0 && !labels.containsKey(key))
                    labels.put(key, context.getString(id));
            }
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
     * Returns len question marks joined by commas for an IN list; for 3 it appends "?" and then
     * ",?" twice, giving "?,?,?", and the capacity 3*2-1 = 5 is exactly that length.
     */
    String makePlaceholders(int len) {
        // getLabels passes at least 2, because split returns at least one element, so this branch
        // is reached only from other callers.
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
     * Returns decrypted rows not yet uploaded but marked for automatic upload, read by column name
     * so the table's column order does not matter here.
     */
    public ArrayList<MusterRollAttendanceMaster> getAutoUploadMarkedAttendanceData() {
        ArrayList<MusterRollAttendanceMaster> masters = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
            String query = "select * from nregaMusterRollAttendanceMaster where isRcrdUplded = 0 AND autoUploadMarked = 1";
            Cursor c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {
                    MusterRollAttendanceMaster mrol = new MusterRollAttendanceMaster();
                    // Concatenating with an empty string turns a NULL column into the text null
                    // before decryption instead of passing null.
                    mrol.setMustRollBlock_code(user_encrypt.decrypt("" + c.getString(c.getColumnIndex("Block_code"))));
                    mrol.setMustRollWork_Code(user_encrypt.decrypt("" + c.getString(c.getColumnIndex("work_code"))));
                    mrol.setMustRollPanchayat_code(user_encrypt.decrypt(c.getString(c.getColumnIndex("Panchayat_code"))));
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
     * Returns the distinct applicant names allocated to one job card; the card number is encrypted
     * first so it equals the stored reg_no text.
     */
    public ArrayList<String> getApplicantNameAccordingToRegCode(String regCode) {
        ArrayList<String> appNames = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try{
            db.beginTransaction();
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

    //Upload Work Allocation Data
    public void insertWorkAllocationUploadMasterData(
            ArrayList<WorkAllocationBean> workAllBeanArrayList) {
        // Writes one upload row per bean, encrypting everything except the two demand dates; a
        // repeated id makes that insert return -1 and the loop continues with the next bean.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            // A null or empty list writes nothing, but the empty transaction is still committed
            // and closed.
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

    /**
     * Runs a complete statement built by the caller, so any encrypted literals it compares against
     * must already be in the statement.
     */
    public void updateAttISRecord(String qry) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL(qry);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same as updateAttISRecord but with bind arguments, which keeps encrypted values out of the
     * SQL text; the statement must not return rows.
     */
    public void updateAllocationMasterAccordingRemaining(String qry,
                                                         String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL(qry, whereArgs);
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
        // Each result reads like "dd-MM-yyyy to dd-MM-yyyy - 12 days", where 12 is the decrypted
        // bal_days of one distinct date and balance combination for the applicant name.
        ArrayList<String> demand = new ArrayList<String>();
        SQLiteDatabase db=this.getReadableDatabase();
        try{
            db.beginTransaction();
            // The applicant name is encrypted so it equals the stored app_name; DISTINCT removes
            // repeats of the same date and balance triple.
            Cursor cursor=db.rawQuery("SELECT distinct demand_date_from,demand_date_to,bal_days FROM workAllocatioMaster WHERE app_name=?", new String[] {user_encrypt.encrypt(app)});

            // Stored demand dates are parsed month first with slashes and printed day first with
            // dashes, so the same day is shown in the other order.
            final SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
            if(cursor.moveToFirst()){
                do{
                    // A NULL date makes toString throw; the outer catch then ends the loop and the
                    // list read so far is returned.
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
     * Reverses the display format of getDemandDateFromAccordingToRegCode: day-first input dates
     * are turned back into the stored month-first form before matching.
     */
    public ArrayList<workAllocationAppNo_AppName> getDemandIdFromWorkAllocationData(String jobcard, String date_from, String date_to){
        final SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

        Date dateObj1 = new Date();
        Date dateObj2 = new Date();
        try {
            // If parsing fails the Date objects keep their initial value, the current moment, so
            // the query then searches for today's date.
            dateObj1 = sf.parse(date_from);
            dateObj2 = sf.parse(date_to);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String d_from = sdf1.format(dateObj1);
        String d_to = sdf1.format(dateObj2);
        ArrayList<workAllocationAppNo_AppName> list=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        try{
            db.beginTransaction();
            // The trailing % lets stored values that carry extra text after the date, such as a
            // time, still match the date prefix.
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
        // Returns decrypted distinct registration numbers for one village, encrypting the village
        // code so it equals the stored text.
        ArrayList<String> jcn = new ArrayList<String>();
        SQLiteDatabase db=this.getReadableDatabase();
        try{
            db.beginTransaction();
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
     * Removes uploaded rows from the four attendance tables in one transaction and returns the
     * total removed; for example 3, 0, 3 and 1 deleted rows return 7.
     */
    public int deleteUploadedAttendance() {
        int nregaMusterRollAttendanceMaster = 0, nregaMusterRollAttendanceLcllyInsrtdRecordsCount = 0, musterRollAttendanceHistory = 0, musterRollAttendanceImageMaster = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            // Each delete returns its own count; a count left at 0 after an exception means that
            // delete was not reached.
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
     * Returns every decrypted registration number that contains jcn, matched case-sensitively;
     * rows are not made distinct, so a card allocated twice appears twice.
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
                    // The substring test runs after decryption because encrypted text cannot be
                    // matched by part in SQL.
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
        // Returns distinct work codes from attendance that contain the search word, compared in
        // lower case on both sides so the match ignores case.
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
     * Returns every work code of NregaWorkMaster decrypted, in table order.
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


    /**
     * Writes one unencrypted log row per entry; a null list leaves the table unchanged.
     */
    public void insertErrorLogMasterData(
            ArrayList<NregaErrorLog> errorLogMasterDatArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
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

    /**
     * Returns all log rows read by position in the CREATE order of NregaErrorLogMaster.
     */
    public ArrayList<NregaErrorLog> getErrorLogMasterData() {
        ArrayList<NregaErrorLog> negaErErrorDetails = new ArrayList<NregaErrorLog>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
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
     * Returns the row id of the last insert, which is -1 when the last year was already present
     * and 0 when the list is null or empty.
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

    /**
     * Returns each stored year as a bean, in table order.
     */
    public ArrayList<FinYearMaster> getfinYearMasterData() {
        ArrayList<FinYearMaster> finYearDetails = new ArrayList<FinYearMaster>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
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
     * The return inside try still runs the finally block first, so the row is committed before its
     * id is returned; 0 comes back only after an exception.
     */
    public long insertmsrvalue(String msr,boolean val,String wrkcode) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("wrkcode", wrkcode);
            values.put("msrnumber", msr);
            // Without this put the column is left NULL, so a false flag is stored as NULL rather
            // than 0.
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
     * Replaces one day's attendance of a muster roll: rows for the first entry's work code and MSR
     * number at olddate are deleted, each entry is inserted under crntime with a computed day
     * number and the submitted flag, and the upload is recorded in tableUploadedAttendance.
     * Success is marked only after all of that, so a failure undoes the delete too.
     */
    public long UpdateMusterRollAttendanceLocallyInsertMasterData(
            ArrayList<MusterRollAttendanceMaster> listMsterRollDetailsBean,
            boolean autoUploadMarked, String crntime,String epochtime,String olddate) {
        SQLiteDatabase db = this.getWritableDatabase();

        long response = 0;
        try {
            db.beginTransaction();

            // get(0) runs before the null check below, so a null or empty list throws here, the
            // transaction rolls back and 0 is returned.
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
                    // The attendance date written is crntime, not the entry's own date, which is
                    // why the delete above uses olddate.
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
                    String dtfrom = objMusterRollAttendanceMaster
                            .getMustRolldt_from();
                    // Dt_From arrives month first with slashes and is rewritten as year-month-day
                    // with unpadded parts; the parse below accepts single digits, so both dates
                    // share one format.
                    SimpleDateFormat formatter =
                            new SimpleDateFormat("yyyy-M-d");
                    Date date1 =
                            new SimpleDateFormat("MM/dd/yyyy").parse(dtfrom);

                    String dateInString = formatter.format(date1).toString();

                    String dtCrnt = crntime;   //local current date

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    // crntime must already be in yyyy-MM-dd; a different format throws
                    // ParseException, which rolls the whole call back.
                    Date d1 = sdf.parse(dtCrnt);
                    Date d2 = sdf.parse(dateInString);

                    // day number of the attendance date within the muster roll, counted from 1
                    long diff = d1.getTime() - d2.getTime();
                    // With a roll starting on the 1st and attendance on the 3rd, diff is 2 *
                    // 86,400,000 ms, giving 2 + 1 = 3; the attendance date equal to the start date
                    // gives day 1.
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

                    // Booleans are stored as 1 and 0 so the queries that compare with = 0 and = 1
                    // find them.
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

                    // Submitted rows are what getMusterRollAttendanceLocallyInsertMasterData,
                    // getworkData and getmustroll_data look for.
                    values.put("isAttendanceSubmited",
                            1);
                    values.put("Att_time", epochtime);

                    response =
                            db.insert("nregaMusterRollAttendanceMaster",
                                    null, values);
                }
                // Passes the open database so the record joins this transaction; only the first
                // entry is used, as all entries share the work code and MSR number.
                insertUploadedAttendanceData(db, listMsterRollDetailsBean.get(0));
            }
            // Reached only when nothing above threw, so the delete, inserts and upload record
            // commit together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return response;
    }


    /**
     * Expects the work code, the MSR number and the attendance date in that order, encrypts only
     * the work code, and returns the number of rows deleted.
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
     * Returns the submitted but not yet uploaded rows of nregaMusterRollAttendanceMaster,
     * decrypted and read by column name.
     */
    public ArrayList<MusterRollAttendanceMaster> getMusterRollAttendanceLocallyInsertMasterData()
    {
        ArrayList<MusterRollAttendanceMaster> musterRollAttendanceMasterArrayList = new ArrayList<MusterRollAttendanceMaster>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select *  from nregaMusterRollAttendanceMaster"
                    + " where isAttendanceSubmited=1 AND isRcrdUplded=0", null);
            // This first moveToFirst and getCount have no effect on the result; the loop below
            // moves to the first row again.
            cursor.moveToFirst();
            cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    MusterRollAttendanceMaster objMusterRollAttendanceMaster = new MusterRollAttendanceMaster();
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
                    // Boolean.parseBoolean is true only for the text true, so the stored 0 yields
                    // false, which agrees with the isRcrdUplded = 0 filter.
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


	/*
	 * Muster Roll Picture module methods start from here.
	 */
	public void insertMusterRollAttendanceImages(MusterRollPicturesBean data, boolean autoUploadMarker){
		// Stores one photo row with codes encrypted and images as given; a null bean writes
		// nothing but still commits the empty transaction.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {           
			sqLiteDatabase.beginTransaction();
			if(data != null){
				ContentValues contentValues = new ContentValues();
				contentValues.put("Block_code", user_encrypt.encrypt(data.getBlock_Code()));
				contentValues.put("Panchayat_code", user_encrypt.encrypt(data.getPanchayat_code()));
				contentValues.put("work_code", user_encrypt.encrypt(data.getWork_Code()));
				contentValues.put("MSR_No", data.getMsr_No());
				contentValues.put("Att_date", data.getAtt_date());
				contentValues.put("Workers_B64", data.getWorkersImg());
				contentValues.put("WorkSite_B64", data.getWorkSiteImg());
				contentValues.put("longitude", data.getLongitude());
				contentValues.put("latitude", data.getLatitude());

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
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
	//muster roll pictures
	public ArrayList<MusterRollPicturesBean> getMusterRollAttendanceImages(ArrayList<String> keys){
		// Expects the MSR number, the work code and the date in that order, the reverse of the
		// first two keys in updateMusterRollAttendanceImages.
		ArrayList<MusterRollPicturesBean> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			Cursor cursor = sqLiteDatabase.rawQuery("select * from musterRollAttendanceImageMaster where MSR_No=? and work_code=? and Att_date=?", new String[]{keys.get(0), user_encrypt.encrypt(keys.get(1)), keys.get(2)});
			if (cursor.moveToFirst()) {
				do{
					MusterRollPicturesBean musterRollBean = new MusterRollPicturesBean();
					musterRollBean.setBlock_Code(user_encrypt.decrypt("" + cursor.getString(0)));
					musterRollBean.setPanchayat_code(user_encrypt.decrypt("" + cursor.getString(2)));
					musterRollBean.setWork_Code(user_encrypt.decrypt(cursor.getString(1)));
					musterRollBean.setMsr_No(cursor.getString(3));
					musterRollBean.setAtt_date(cursor.getString(4));
					musterRollBean.setWorkersImg(cursor.getString(5));
					musterRollBean.setWorkSiteImg(cursor.getString(6));
					musterRollBean.setLongitude(cursor.getString(7));
					musterRollBean.setLatitude(cursor.getString(8));
					// Position 9 is isRcrdUplded; a NULL there makes parseInt throw, which ends
					// the loop and returns the rows read so far.
					if(Integer.parseInt(cursor.getString(9)) == 1){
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
	//get musterroll images not yet uploaded.
	public ArrayList<MusterRollPicturesBean> getMusterRollCompleteImages(){
		// Returns every photo row not yet uploaded, decrypting the codes and leaving image text,
		// coordinates and date as stored.
		ArrayList<MusterRollPicturesBean> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			Cursor cursor = sqLiteDatabase.rawQuery("select * from musterRollAttendanceImageMaster where isRcrdUplded = 0", null);
			if (cursor.moveToFirst()) {
				do{
					MusterRollPicturesBean musterRollBean = new MusterRollPicturesBean();
					musterRollBean.setBlock_Code(user_encrypt.decrypt("" + cursor.getString(0)));
					musterRollBean.setPanchayat_code(user_encrypt.decrypt("" + cursor.getString(2)));
					musterRollBean.setWork_Code(user_encrypt.decrypt(cursor.getString(1)));
					musterRollBean.setMsr_No(cursor.getString(3));
					musterRollBean.setAtt_date(cursor.getString(4));
					musterRollBean.setWorkersImg(cursor.getString(5));
					musterRollBean.setWorkSiteImg(cursor.getString(6));
					musterRollBean.setLongitude(cursor.getString(7));
					musterRollBean.setLatitude(cursor.getString(8));
					if(Integer.parseInt(cursor.getString(9)) == 1){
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
		// Same as getMusterRollCompleteImages but limited to rows also marked for automatic
		// upload.
		ArrayList<MusterRollPicturesBean> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			Cursor cursor = sqLiteDatabase.rawQuery("select * from musterRollAttendanceImageMaster where isRcrdUplded = 0 AND autoUploadMarked = 1", null);
			if (cursor.moveToFirst()) {
				do{
					MusterRollPicturesBean musterRollBean = new MusterRollPicturesBean();
					musterRollBean.setBlock_Code(user_encrypt.decrypt("" + cursor.getString(0)));
					musterRollBean.setPanchayat_code(user_encrypt.decrypt("" + cursor.getString(2)));
					musterRollBean.setWork_Code(user_encrypt.decrypt(cursor.getString(1)));
					musterRollBean.setMsr_No(cursor.getString(3));
					musterRollBean.setAtt_date(cursor.getString(4));
					musterRollBean.setWorkersImg(cursor.getString(5));
					musterRollBean.setWorkSiteImg(cursor.getString(6));
					musterRollBean.setLongitude(cursor.getString(7));
					musterRollBean.setLatitude(cursor.getString(8));
					if(Integer.parseInt(cursor.getString(9)) == 1){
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
		// Expects the work code, the MSR number and the date in that order and returns how many
		// rows received the new images, 0 when none matched.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		int rowAffect = 0;
		try {           
			sqLiteDatabase.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("Workers_B64", workerImage);
			values.put("WorkSite_B64", worksiteImage);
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
		// Marks rows as uploaded; the where arguments are taken once from the first entry, so
		// every pass of the loop updates the same set of rows.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			ContentValues values = new ContentValues();
			// Built before the loop, so an empty list throws here and nothing is updated.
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
		// Deletes the rows of each entry by its own work code, MSR number and date; the log line
		// always names the first entry.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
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
		// Inserts unsubmitted attendance rows for a date; the delete below removes rows only by
		// the first entry's date, across all work codes, before the list is written.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {           
			sqLiteDatabase.beginTransaction();
			if(data != null) {
				if(!data.isEmpty()) {
					// This delete matches on date alone, so rows of other works on the same date
					// are removed as well.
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
					// dayno is stored encrypted here, while
					// UpdateMusterRollAttendanceLocallyInsertMasterData and
					// insertUpdateMustRollMasterData store it plain;
					// getMusterRollAttendanceTotalMasterData and getMusterRollAttendanceDateWise
					// decrypt it, get_datatobe_uploaded does not.
					values.put("dayno", user_encrypt.encrypt(data.get(i).getMustRolldayno()));
					values.put("dayatt", data.get(i).getMustRolldayatt());

					if(data.get(i).isRecordUploaded()){
						values.put("isRcrdUplded", 1);
					}else{
						values.put("isRcrdUplded", 0);
					}

					// Zero keeps these rows out of the submitted queries until a later submit
					// rewrites them.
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
		// Returns one bean per distinct not-yet-uploaded work code with only the work code set.
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			// BOOL gives the column numeric affinity, so the text '0' is converted and equals the
			// stored integer 0.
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
		// Returns every attendance row, decrypting codes, names and dayno; position 14 gives the
		// uploaded flag.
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
					// A NULL at position 14 makes parseInt throw and ends the loop with the rows
					// read so far.
					if (Integer.parseInt(cursor.getString(14)) == 0) {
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
		// Returns distinct work codes with submitted, not yet uploaded rows on the given date; the
		// date must match the stored text exactly.
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			Cursor cursor = sqLiteDatabase.rawQuery("select distinct work_code  from nregaMusterRollAttendanceMaster where  isAttendanceSubmited=1 AND isRcrdUplded=0 AND Att_date = ?", new String[]{datee});
			cursor.moveToFirst();
			cursor.getCount();

			if (cursor.moveToFirst()) {
				do {
					MusterRollAttendanceMaster activityBean = new MusterRollAttendanceMaster();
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
		// Distinct applies to the MSR number and both coordinates together, so one MSR appears
		// once per distinct location recorded for it.
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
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
		// Returns the distinct MSR numbers of a work code whatever their flags.
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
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
		// Returns rows still being edited, unsubmitted and not uploaded, for one work code, MSR
		// number and date, with dayno decrypted.
		ArrayList<MusterRollAttendanceMaster> data = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		try {
			sqLiteDatabase.beginTransaction();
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
		// Writes one encrypted row per activity; a repeated activity and work code pair returns -1
		// and is skipped.
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {           
			sqLiteDatabase.beginTransaction();
			if(data != null){
				for(int i=0; i < data.size(); i++){
					ContentValues contentValues = new ContentValues();
					contentValues.put("act_code", user_encrypt.encrypt(data.get(i).getMeasurementBookActivity_Code()));
					contentValues.put("act_name", user_encrypt.encrypt(data.get(i).getMeasurementBookActivity_Name()));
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


    /**
     * Replaces one muster roll's rows: the delete uses the first entry's work code, MSR number and
     * stored date, and every insert uses currentDate, so rows move to currentDate when the two
     * differ. Returns the last insert's row id.
     */
    public long insertUpdateMustRollMasterData(ArrayList<MusterRollAttendanceMaster> muster_roll_daily_data, String currentDate) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.beginTransaction();
            // A null or empty list throws here; the catch then logs it and the finally still
            // commits, leaving the table unchanged.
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
                String str11 = currentDate;
                // currentDate must be in yyyy-MM-dd because the day-number calculation below
                // parses it with that pattern.
                muster_attendance.put("Att_date", str11);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date date = sdf.parse(muster_roll_daily_data.get(i).getMustRolldt_from());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
                String now = sdf1.format(date);

                // day number of the attendance date, counted from the muster roll start date (1-based)
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                Date currAttDate = sdf2.parse(currentDate);
                Date monsterRollStartDate = sdf2.parse(now);
                long difference = currAttDate.getTime() - monsterRollStartDate.getTime();
                // As in the other writer, a start on the 1st and attendance on the 5th give 4 full
                // days plus 1, so dayno is 5.
                long dayNo = (difference / (1000 * 60 * 60 * 24) + 1);
                System.out.println("difference between days: " + dayNo);

                String dayno = Long.toString(dayNo);
                muster_attendance.put("dayno", dayno);

                String str12 = muster_roll_daily_data.get(i).getMustRolldayatt();
                muster_attendance.put("dayatt", str12);


                // Only the uploaded flag is written; the submitted and auto-upload columns are
                // left NULL, which neither an = 0 nor an = 1 filter matches.
                if (muster_roll_daily_data.get(i).isRecordUploaded() == true) {
                    muster_attendance.put("isRcrdUplded", 1);
                } else {
                    muster_attendance.put("isRcrdUplded", 0);
                }

                Log.d("Attendance: ", " block " + muster_roll_daily_data.get(i).getMustRollBlock_code());
                result = db.insert("nregaMusterRollAttendanceMaster", null, muster_attendance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        // The returned list is discarded; the call reopens the database and reads the whole table
        // again after this one was closed.
        getMusterRollAttendanceTotalMasterData();
        Log.d("updated query", "insertUpdateMustRollMasterData: ");
        return result;
    }

    /**
     * Expects the MSR number, the work code and the date in that order and reads the flag from the
     * locally-inserted table, true when the first matching row holds a value above 0.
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
            c.close();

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
     * The result is the total number of rows updated. Matching on the registration and applicant
     * numbers as well means each entry marks only its own worker's row, even when several rows
     * share the work code, MSR number and date.
     */
    public int updateUploadStatus(ArrayList<MusterRollAttendanceMaster> dataArray) {
        // Marks one row per entry as uploaded and adds up the counts; three entries each matching
        // one row return 3.
        int result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            if (dataArray != null && dataArray.size() > 0) {
                for (MusterRollAttendanceMaster en : dataArray) {
                    String date = en.getMustRollAtt_date();
                    String work_code = en.getMustRollWork_Code();
                    String msr_no = en.getMustRollMsr_No();

                    ContentValues cv = new ContentValues();
                    cv.put("isRcrdUplded", 1);
                    // Only the MSR number and date are bound as given; the work code and both
                    // worker numbers are encrypted to equal the stored text.
                    result += db.update("nregaMusterRollAttendanceMaster", cv, "work_code=? AND MSR_No=? AND Att_date=? AND reg_no=? AND Applicant_no=?", new String[]{user_encrypt.encrypt(work_code), msr_no, date, user_encrypt.encrypt(en.getMustRollreg_no()), user_encrypt.encrypt(en.getMustRollApplicant_no())});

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
     * Copies attendance rows into the history table with codes, names and dayno encrypted and
     * returns the last row id.
     */
    public long insertAttendanceHistory(ArrayList<MusterRollAttendanceMaster> muster_roll_daily_data, boolean onTimeUpload) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.beginTransaction();
            // The time is taken once as HH:mm, so every row of one call shares the same
            // insertTime.
            String insertingTime = "";
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            insertingTime = simpleDateFormat.format(date);
            // Returning here still runs the finally block, which commits the empty transaction and
            // closes the database.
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
                // The caller's flag decides whether these history rows are picked up by
                // queryAutoUploadMarkedData.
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

    /**
     * Returns history rows not yet uploaded, read by position; dayno is returned as stored, which
     * is its encrypted form when written by insertAttendanceHistory.
     */
    public ArrayList<MusterRollAttendanceMaster> queryRawDataFromDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MusterRollAttendanceMaster> arrayList = new ArrayList<>();
        MusterRollAttendanceMaster musterRollAttendanceMaster;
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select * from musterRollAttendanceHistory where isRcrdUplded = 0", null);
            if (cursor.moveToFirst()) {
                do {
                    musterRollAttendanceMaster = new MusterRollAttendanceMaster();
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
                    // Position 14 is isRcrdUplded and position 15 is insertTime, following the
                    // history table's column order.
                    int intRecored = Integer.parseInt(cursor.getString(14));
                    if (intRecored == 1) {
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

    /**
     * Same reading as queryRawDataFromDB, limited to rows also marked for automatic upload.
     */
    public ArrayList<MusterRollAttendanceMaster> queryAutoUploadMarkedData() {
        ArrayList<MusterRollAttendanceMaster> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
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
                    if (intRecored == 1) {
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

    /**
     * Returns the job card and applicant number of every demand row, decrypted from positions 1
     * and 2.
     */
    public ArrayList<workpreviewdemand> getWorkerBuklPreviewListData() {

        ArrayList<workpreviewdemand> list = new ArrayList<workpreviewdemand>();

        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            workpreviewdemand data;
            db.beginTransaction();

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

    /**
     * Joins registrations, villages and applicants so each applicant comes with the village name
     * of its job card; the WHERE repeats the join conditions and does not narrow the result.
     */
    public ArrayList<WorkBulkDemandInfoBean> getWorkerBuklDamandListData() {

        ArrayList<WorkBulkDemandInfoBean> list = new ArrayList<WorkBulkDemandInfoBean>();

        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            WorkBulkDemandInfoBean workbulkinfo;
            db.beginTransaction();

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
                    // Age is stored numeric and read as an int; the other four fields are
                    // decrypted.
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

    /**
     * Same join as getWorkerBuklDamandListData narrowed to one group; Group_Id is stored plain, so
     * the argument is bound without encryption.
     */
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

    /**
     * Returns every allocation row decrypted except the two demand dates, read by position in the
     * table's column order.
     */
    public ArrayList<WorkAllocationMasterData> getDataForWorkAllocation() {

        ArrayList<WorkAllocationMasterData> list = new ArrayList<WorkAllocationMasterData>();

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            WorkAllocationMasterData data;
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

    /**
     * Returns the activities of one work code, encrypting the code for the lookup and decrypting
     * all three columns.
     */
    public ArrayList<MeasurementActivityMaster> getMeasurementBookActivityMasterData(String workcode) {

        ArrayList<MeasurementActivityMaster> list = new ArrayList<MeasurementActivityMaster>();

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            MeasurementActivityMaster data;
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





    /**
     * Returns the distinct activity codes whose stored name equals the encrypted act_name.
     */
    public ArrayList<MeasurementActivityMaster> getMeasurementBookActivityCodeData(String act_name) {
        MeasurementActivityMaster measurementActivityMaster;
        ArrayList<MeasurementActivityMaster> measurementActivityMastersList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();
            String query = "select distinct act_code from nregaMeasurementBookActivityMaster where act_name= ?";
            Cursor cursor = db.rawQuery(query, new String[]{user_encrypt.encrypt(act_name)});
            if (cursor.moveToFirst()) {
                do {
                    measurementActivityMaster = new MeasurementActivityMaster();
                    measurementActivityMaster.setMeasurementBookActivity_Code(user_encrypt.decrypt(cursor.getString(0)));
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
     * Stores measurement entries as given, without encryption, one row per entry.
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
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Runs the caller's SQL as given and reads columns by position. The query must therefore
     * return the thirteen columns in the order workcode, msrno, mdate, mbookno, pageno, actcode,
     * qty, uprice, labcomp, longitude, latitude, wphoto, finYear.
     */
    public ArrayList<NregaMeasurementBulkDataMaster> getNregaMeasurementBulkDataMasterData(String query) {
        ArrayList<NregaMeasurementBulkDataMaster> nregaMeasurementSixtyMasterList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();

            // The caller's SQL must select the thirteen columns in the order set out above; the
            // cursor is read by position.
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
                    nregaMeasurementSixtyMaster.setMBulk_longitude(cursor.getString(9));
                    nregaMeasurementSixtyMaster.setMBulk_latitude(cursor.getString(10));
                    nregaMeasurementSixtyMaster.setMBulk_wphoto(cursor.getString(11));
                    nregaMeasurementSixtyMaster.setBulk_finYear(cursor.getString(12));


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
     * Encrypts block and work code and keeps MSR number and year plain; a repeated key returns -1
     * and skips the row.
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
     * Stores one completion report as given; a second report for the same work code returns -1 and
     * is not stored.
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
     * Returns every completion report built through the nine-argument constructor, with accuracy
     * read as a float.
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
                cursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }

        return workCompletionMasterList;
    }


    /**
     * Removes each completed work from the geotagging list, encrypting its code so it equals the
     * stored work_code.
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
     * Stores an asset id and name; nregaAssetId is not set by this method.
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
     * Stores each asset with its scheme asset id and name; assetId is not set by this method.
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

    /**
     * Returns every asset row, passing assetId, nregaAssetId and assetName by position to the bean
     * constructor.
     */
    public ArrayList<AssetDetailBean> getAssetData() {
        ArrayList<AssetDetailBean> assetDetailBeans = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.beginTransaction();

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
     * Returns each distinct financial year of the measurement book table, read as stored.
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
     * Returns the decrypted distinct work codes of one financial year; fin_year is stored plain
     * and bound as given.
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
     * Returns every MSR number recorded for a work code, read as an int.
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
     * Encrypts village, job card, applicant, day count and Aadhaar number, and keeps the dates,
     * holidays flag and exemption flag plain.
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
     * Returns every demand row with encrypted fields decrypted, read by position in the table's
     * column order.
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
                    // A NULL Aadhaar number becomes an empty string, so callers never receive null
                    // for it from this method.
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
     * Returns one worker's demand rows, encrypting both numbers for the lookup; positions 8 and 9
     * are not read here.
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
     * Runs the same lookup as getWorkDemandMasterDataTodateWise and returns the same fields.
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




    /**
     * Writes each village with code and name encrypted; a repeated code returns -1 and is skipped.
     */
    public void insertVillageMasterData(ArrayList<VillageMaster> villageMasterlts) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (villageMasterlts != null) {
                for (int i = 0; i < villageMasterlts.size(); i++) {
                    // insert the village data into the village master table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Village_Code", user_encrypt.encrypt(villageMasterlts.get(i).getVvillageCode()));
                    contentValues.put("Village_Name", user_encrypt.encrypt(villageMasterlts.get(i).getVvillageName()));
                    sqLiteDatabase.insert("NregaVillageMaster", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Reads all villages without opening a transaction, then closes the database.
     */
    public ArrayList<VillageMaster> getVillageMasterData() {
        VillageMaster villageMasterObj = null;
        ArrayList<VillageMaster> villageMasterLst = new ArrayList<VillageMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {
            String query_string = "SELECT * FROM NregaVillageMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    villageMasterObj = new VillageMaster();
                    villageMasterObj.setVvillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    villageMasterObj.setVvillageName(user_encrypt.decrypt(cursor.getString(1)));
                    villageMasterLst.add(villageMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return villageMasterLst;
    }

    /**
     * Returns the villages whose stored name equals the encrypted name given.
     */
    public ArrayList<VillageMaster> getSaveVillageCodeMasterData(String villageName) {
        VillageMaster villageMasterObj = null;
        ArrayList<VillageMaster> villageMasterLst = new ArrayList<VillageMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaVillageMaster where Village_Name =?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(villageName)});
            if (cursor.moveToFirst()) {
                do {
                    villageMasterObj = new VillageMaster();
                    villageMasterObj.setVvillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    villageMasterObj.setVvillageName(user_encrypt.decrypt(cursor.getString(1)));
                    villageMasterLst.add(villageMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return villageMasterLst;
    }

    /**
     * Stores each work with code, name and status encrypted; a repeated code is skipped.
     */
    public void insertWorkMasterData(ArrayList<WorkMaster> workMastersLst) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (workMastersLst != null) {

                for (int i = 0; i < workMastersLst.size(); i++) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("work_code", user_encrypt.encrypt(workMastersLst.get(i).getWWorkcode()));
                    contentValues.put("work_name", user_encrypt.encrypt(workMastersLst.get(i).getWworkname()));
                    contentValues.put("work_status", user_encrypt.encrypt(workMastersLst.get(i).getWork_status()));
                    sqLiteDatabase.insert("NregaWorkMaster", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Writes the same encrypted fields as insertWorkMasterData into the geotagging table instead.
     */
    public void insertWorkGeoTagging(ArrayList<WorkMaster> workMastersLst) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (workMastersLst != null) {

                for (int i = 0; i < workMastersLst.size(); i++) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("work_code", user_encrypt.encrypt(workMastersLst.get(i).getWWorkcode()));
                    contentValues.put("work_name", user_encrypt.encrypt(workMastersLst.get(i).getWworkname()));
                    contentValues.put("work_status", user_encrypt.encrypt(workMastersLst.get(i).getWork_status()));
                    sqLiteDatabase.insert("WorkForGeoTagging", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Builds each WorkMaster from the decrypted code and name; the status column is not read.
     */
    public ArrayList<WorkMaster> getWorkMasterData() {
        WorkMaster workMasterObj;
        ArrayList<WorkMaster> workMasterLst = new ArrayList<WorkMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaWorkMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    workMasterObj = new WorkMaster(user_encrypt.decrypt(cursor.getString(0)), user_encrypt.decrypt(cursor.getString(1)));
                    workMasterLst.add(workMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return workMasterLst;
    }

    /**
     * Returns only the geotagging works whose stored status equals the encrypted form of the
     * literal passed in the query.
     */
    public ArrayList<WorkMaster> getWorkStatuData() {
        WorkMaster workMasterObj = null;
        ArrayList<WorkMaster> workMasterLst = new ArrayList<WorkMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM WorkForGeoTagging where work_status=?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt("03")});
            if (cursor.moveToFirst()) {
                do {
                    workMasterObj = new WorkMaster();
                    workMasterObj.setWWorkcode(user_encrypt.decrypt(cursor.getString(0)));
                    workMasterObj.setWworkname(user_encrypt.decrypt(cursor.getString(1)));
                    workMasterObj.setWork_status(user_encrypt.decrypt(cursor.getString(2)));
                    workMasterLst.add(workMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return workMasterLst;
    }

    /**
     * Reads the same two fields as getWorkMasterData but fills them through setters.
     */
    public ArrayList<WorkMaster> getIssueWorkMasterData() {
        WorkMaster workMasterObj;
        ArrayList<WorkMaster> workMasterLst = new ArrayList<WorkMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaWorkMaster ";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    workMasterObj = new WorkMaster();
                    workMasterObj.setWWorkcode(user_encrypt.decrypt(cursor.getString(0)));
                    workMasterObj.setWworkname(user_encrypt.decrypt(cursor.getString(1)));
                    workMasterLst.add(workMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return workMasterLst;
    }

    /**
     * Replaces the applicant table: the delete and the inserts share one transaction, and a null
     * list leaves the existing rows in place. Returns the last row id.
     */
    public long insertApplicantMasterData(ArrayList<ApplicantMaster> villageMasterlts) {
        long lst = 0L;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            if (villageMasterlts != null) {
                // delete old records
                String delete_script = "delete from NregaApplicantMaster";
                sqLiteDatabase.execSQL(delete_script);
                for (int i = 0; i < villageMasterlts.size(); i++) {
                    // insert the applicant data into the applicant master table
                    ContentValues values = new ContentValues();
                    values.put("Applicant_Name", user_encrypt.encrypt(villageMasterlts.get(i).getAApplicant_name()));
                    values.put("Age", villageMasterlts.get(i).getAAge());
                    values.put("disabled", villageMasterlts.get(i).getADisabled());
                    values.put("Reg_no", user_encrypt.encrypt(villageMasterlts.get(i).getAReg_no()));
                    values.put("Applicant_no", user_encrypt.encrypt(villageMasterlts.get(i).getAApplicant_no()));
                    values.put("Uid_no", user_encrypt.encrypt(villageMasterlts.get(i).getUid_no()));
                    values.put("Group_Id", villageMasterlts.get(i).getGroupId());

                    lst = sqLiteDatabase.insert("NregaApplicantMaster", null, values);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return lst;
    }

    /**
     * Replaces the group table the same way as the applicant list load, storing group fields
     * plain, and returns the last row id.
     */
    public long insertGroupMasterData(ArrayList<GroupMaster> groupMasterlts) {
        long lst = 0L;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();

            if (groupMasterlts != null) {

                // delete old records
                String delete_script = "delete from ApplicantGroupMaster";
                sqLiteDatabase.execSQL(delete_script);

                for (int i = 0; i < groupMasterlts.size(); i++) {
                    // insert the group data into the applicant group master table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("group_name", groupMasterlts.get(i).getGroupNameId());
                    contentValues.put("job_card_no", groupMasterlts.get(i).getJobCardNo());
                    contentValues.put("Applicant_No", groupMasterlts.get(i).getApplicantNo());
                    contentValues.put("Mate_name", groupMasterlts.get(i).getMateName());
                    contentValues.put("id", groupMasterlts.get(i).getGrpId());

                    lst = sqLiteDatabase.insert("ApplicantGroupMaster", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return lst;
    }

    /**
     * Returns one display string per group row, such as "G1 JCN: 12" for group G1 and job card 12.
     */
    public ArrayList<String> getGroupIds() {
        ArrayList idsList = new ArrayList();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();

            String delete_script = "Select group_name,job_card_no from ApplicantGroupMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(delete_script, null);
            if (cursor.moveToFirst()) {
                do {
                    idsList.add(cursor.getString(0) + " JCN: " + cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return idsList;
    }

    /**
     * Returns the distinct group ids found among applicants, as stored.
     */
    public ArrayList<String> getGroupIdFromApplicantTable() {
        ArrayList idsList = new ArrayList();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            String delete_script = "Select distinct Group_Id from NregaApplicantMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(delete_script, null);
            if (cursor.moveToFirst()) {
                do {
                    idsList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return idsList;
    }

    /**
     * When several rows share the group name, the last one read wins; with no match both array
     * entries stay null.
     */
    public String[] getOwnerInfo(String groupid) {
        String details[] = new String[2];
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {

            sqLiteDatabase.beginTransaction();

            String query_string = "SELECT Mate_name,job_card_no FROM ApplicantGroupMaster WHERE group_name =?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{groupid});
            if (cursor.moveToFirst()) {
                do {

                    details[0] = cursor.getString(0);
                    details[1] = cursor.getString(1);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return details;

    }

    /**
     * Adds one applicant without deleting anything; Uid_no and Group_Id are not set and stay NULL.
     */
    public void insertApplicantMasterData(ApplicantMaster applicantMaster) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (applicantMaster != null) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("Applicant_Name", user_encrypt.encrypt(applicantMaster.getAApplicant_name()));
                contentValues.put("Age", applicantMaster.getAAge());
                contentValues.put("disabled", applicantMaster.getADisabled());
                contentValues.put("Reg_no", user_encrypt.encrypt(applicantMaster.getAReg_no()));
                contentValues.put("Applicant_no", user_encrypt.encrypt(applicantMaster.getAApplicant_no()));
                sqLiteDatabase.insert("NregaApplicantMaster", null, contentValues);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Age is numeric, so the comparison with 18 is numeric and returns adult applicants only.
     */
    public ArrayList<ApplicantMaster> getApplicantMasterData() {
        ApplicantMaster applicantMasterObj = null;
        ArrayList<ApplicantMaster> applicantMasterLst = new ArrayList<ApplicantMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaApplicantMaster where Age >=18";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    applicantMasterObj = new ApplicantMaster();
                    applicantMasterObj.setAApplicant_name(user_encrypt.decrypt(cursor.getString(0)));
                    applicantMasterObj.setAAge(cursor.getInt(1));
                    applicantMasterObj.setADisabled(cursor.getString(2));
                    applicantMasterObj.setAReg_no(user_encrypt.decrypt(cursor.getString(3)));
                    applicantMasterObj.setAApplicant_no(user_encrypt.decrypt(cursor.getString(4)));
                    applicantMasterObj.setUid_no(user_encrypt.decrypt(cursor.getString(5)));
                    applicantMasterObj.setGroupId(cursor.getString(6));
                    applicantMasterLst.add(applicantMasterObj);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return applicantMasterLst;
    }

    /**
     * Returns distinct name and age pairs for one job card; the second query only writes every
     * distinct job card to the log.
     */
    public ArrayList<ApplicantMaster> getApplicantNameMasterData(String regCode) {
        ApplicantMaster applicantMasterObj = null;
        ArrayList<ApplicantMaster> applicantMasterLst = new ArrayList<ApplicantMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            int i = 1;
            String query_string = "SELECT distinct NregaApplicantMaster.Applicant_Name,NregaApplicantMaster.Age FROM NregaApplicantMaster where Reg_no = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(regCode)});
            if (cursor.moveToFirst()) {
                do {
                    applicantMasterObj = new ApplicantMaster();
                    applicantMasterObj.setAApplicant_name(user_encrypt.decrypt(cursor.getString(0)));
                    applicantMasterObj.setAAge(cursor.getInt(1));
                    applicantMasterLst.add(applicantMasterObj);

                } while (cursor.moveToNext());
            }
            cursor.close();

            // log every registration number stored in the table
            query_string = "SELECT distinct Reg_no FROM NregaApplicantMaster";
            cursor = sqLiteDatabase.rawQuery(query_string, null);
            Log.d("NregaApplicationMaster", " Table complete data");

            if (cursor.moveToFirst()) {
                do {
                    Log.d("Row number " + i, user_encrypt.decrypt(cursor.getString(0)) + ", ");
                    i = i + 1;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return applicantMasterLst;
    }

    /**
     * Returns every applicant row whose job card and name both equal the encrypted arguments.
     */
    public ArrayList<ApplicantMaster> getApplicantNumberMasterData(String applicantReg, String applicantName) {
        ApplicantMaster applicantMasterObj = null;
        ArrayList<ApplicantMaster> applicantMasterLst = new ArrayList<ApplicantMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaApplicantMaster where Reg_no = ? and Applicant_Name =? ";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(applicantReg), user_encrypt.encrypt(applicantName)});
            if (cursor.moveToFirst()) {
                do {
                    applicantMasterObj = new ApplicantMaster();
                    applicantMasterObj.setAApplicant_name(user_encrypt.decrypt(cursor.getString(0)));
                    applicantMasterObj.setAAge(cursor.getInt(1));
                    applicantMasterObj.setADisabled(cursor.getString(2));
                    applicantMasterObj.setAReg_no(user_encrypt.decrypt(cursor.getString(3)));
                    applicantMasterObj.setAApplicant_no(user_encrypt.decrypt(cursor.getString(4)));
                    applicantMasterObj.setUid_no(user_encrypt.decrypt(cursor.getString(5)));
                    applicantMasterObj.setGroupId(cursor.getString(6));
                    applicantMasterLst.add(applicantMasterObj);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return applicantMasterLst;
    }

    /**
     * Encrypts every registration field; the caste is joined to an empty string first, so a null
     * caste is stored as the encrypted text null.
     */
    public void insertRegistrationMasterData(ArrayList<RegistrationMaster> locGHmasterlts) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (locGHmasterlts != null) {
                for (int i = 0; i < locGHmasterlts.size(); i++) {
                    // insert the registration data into the registration master table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Head_of_household", user_encrypt.encrypt(locGHmasterlts.get(i).getRHeadOfHouse()));
                    contentValues.put("Caste", user_encrypt.encrypt(locGHmasterlts.get(i).getRcaste() + ""));
                    contentValues.put("Reg_no", user_encrypt.encrypt(locGHmasterlts.get(i).getRReg_no()));
                    contentValues.put("Village_Code", user_encrypt.encrypt(locGHmasterlts.get(i).getRVillage_code()));
                    contentValues.put("fam_Id", user_encrypt.encrypt(locGHmasterlts.get(i).getFamId()));
                    contentValues.put("fra_benificary", user_encrypt.encrypt(locGHmasterlts.get(i).getFra_benificiary()));
                    sqLiteDatabase.insert("NregaRegMaster", null, contentValues);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Returns every registration with the first five columns decrypted; fra_benificary and
     * days_already_worked are not read.
     */
    public ArrayList<RegistrationMaster> getRegistrationMasterData() {
        RegistrationMaster registrationMasterObj = null;
        ArrayList<RegistrationMaster> registrationMasterLst = new ArrayList<RegistrationMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaRegMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    registrationMasterObj = new RegistrationMaster();
                    registrationMasterObj.setRHeadOfHouse(user_encrypt.decrypt(cursor.getString(0)));
                    registrationMasterObj.setRcaste(user_encrypt.decrypt(cursor.getString(1)));
                    registrationMasterObj.setRReg_no(user_encrypt.decrypt(cursor.getString(2)));
                    registrationMasterObj.setRVillage_code(user_encrypt.decrypt(cursor.getString(3)));
                    registrationMasterObj.setFamId(user_encrypt.decrypt(cursor.getString(4)));
                    registrationMasterLst.add(registrationMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return registrationMasterLst;
    }

    /**
     * Returns every decrypted job card number of NregaRegMaster, one per row.
     */
    public ArrayList<String> getRegJCN() {
        ArrayList regNo = new ArrayList();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT Reg_no FROM NregaRegMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    regNo.add(user_encrypt.decrypt(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return regNo;
    }

    /**
     * Returns the distinct decrypted job cards of one village as beans holding only the number.
     */
    public ArrayList<RegistrationMaster> getRegistrationMasterDataByVillage(String villageCode) {
        RegistrationMaster registrationMasterObj = null;
        ArrayList<RegistrationMaster> registrationMasterLst = new ArrayList<RegistrationMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT distinct NregaRegMaster.Reg_no FROM NregaRegMaster where Village_Code =?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(villageCode)});
            if (cursor.moveToFirst()) {
                do {
                    registrationMasterObj = new RegistrationMaster();
                    registrationMasterObj.setRReg_no(user_encrypt.decrypt(cursor.getString(0)));
                    registrationMasterLst.add(registrationMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return registrationMasterLst;
    }


	/**
	 * Encrypts most profile fields, keeping currentDate, k_value and date_change plain; since
	 * panchayat_code is the key, a second profile for the same panchayat is skipped.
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
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}

	
		
	/**
	 * Stores one document and returns its row id, or -1 when the insert reports failure.
	 */
	public long insertuploadData(String docName, String docImage) {
		
		 long rowInserted = 0; 
		SQLiteDatabase database = this.getWritableDatabase();
		try {

			database.beginTransaction();

			ContentValues values = new ContentValues();
				values.put("docname",docName );
			    values.put("docimage",docImage );
			 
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
	 * Reads every profile row by position in the table's column order and decrypts all but the
	 * date, key value and date-change flag.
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
	 * Writes allocation rows with everything except the demand dates encrypted and returns the
	 * last row id; a repeated id is skipped.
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
	 * Sets dayatt to A on every row of the work code and MSR number, across all attendance dates.
	 */
	public void insertUpdateMustRollMasterDataEmptySelection(String workCode, String msrNo) {
		
		SQLiteDatabase database = this.getWritableDatabase();

		try {

			database.beginTransaction();


			ContentValues values = new ContentValues();
			
			values.put("dayatt", "A");

			int rows = database.update("nregaMusterRollAttendanceMaster", values,
					"MSR_No=? AND work_code =?", new String[]{msrNo,user_encrypt.encrypt(workCode)});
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
	 * Sets date_change to Y on every profile row;
	 * insertUpdateLocationMasterDataByDateChangeAfterLogin sets it back to N.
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
	 * Clears the flag set by insertUpdateLocationMasterDataByDateChange, again on every profile
	 * row.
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
	 * Runs the caller's SQL and collects only its first column, decrypted when isEncrypted is
	 * true.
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
	 * The argument is executed as the whole SQL statement and must return the encrypted applicant
	 * name, family id and head of household as its first three columns.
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
	 * Encrypts five worker fields and inserts them into a table named aadhar; nothing is opened
	 * when mainObj is null.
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
	 * Drops and recreates the workers table with the same columns and key as onCreate, so every
	 * worker row is removed.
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
	 * Stores workers as plain text; spaces are stripped from the village code so
	 * getWorkersListBySearch, which strips the argument the same way, can match it exactly.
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
					values.put("village_code", list.get(i).getVillage_code().replaceAll(" ", ""));
					values.put("registration_no", list.get(i).getReg_no());
					values.put("applicant_no", list.get(i).getApplicant_no());
					values.put("applicant_name", list.get(i).getApplicant_name());
					// The flags are stored as integers so the isSync = 0 and isUpdated = 1 filters
					// in getWorkersListForSync match them.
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
	 * Stores the device registration with the three key fields encrypted and the registered flag
	 * plain.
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
	 * Stores each village of a panchayat in plain text; a repeated village code is skipped because
	 * it is the key.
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
	 * Drops and recreates the registration and village tables with their onCreate definitions,
	 * emptying both.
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
	 * Reads every registration row decrypted; SQLite table names ignore case, so REGISTRATION
	 * names the registration table.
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
	
	
	/**
	 * Updates the Aadhaar details and flags of one worker, found by its plain registration and
	 * applicant numbers.
	 */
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
				
				database.update("workers", values,
						"registration_no = ? AND applicant_no = ?",
						new String[] {updatedWorker.getReg_no(), updatedWorker.getApplicant_no()});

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
	 * Sets isSync to 1 for each listed worker so getWorkersListForSync no longer returns it.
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
	 * Builds each VillageVO from the code and name at positions 1 and 2, skipping the panchayat
	 * code.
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
	 * The leading % makes the registration match a suffix: "45" finds every registration ending in
	 * 45 within the village.
	 */
	public ArrayList<Worker> getWorkersListBySearch(String regNo, String villageCode) {
		villageCode = villageCode.replaceAll(" ", "");
		ArrayList<Worker> list = new ArrayList<Worker>();
		SQLiteDatabase database = this.getReadableDatabase();
		try {
			database.beginTransaction();
			String selectQuery = "SELECT * FROM workers where "
					+ "registration_no like ? " + "and " + "village_code =?";
			Cursor cursor = database.rawQuery(selectQuery, new String[] {"%"+regNo, villageCode });

			if (cursor.moveToFirst()) {
				do {
					Worker worker = new Worker();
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
	

    /**
     * Returns the worker stored under the exact registration and applicant number, including
     * isUpdated but not isSync.
     */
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

    /**
     * Returns every worker with both flags, as stored.
     */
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

    /**
     * Workers edited locally but not yet synced, the rows updateSyncValue later marks with isSync
     * 1.
     */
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
    /**
     * Returns workers that have an Aadhaar number stored.
     */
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

	/**
	 * Stores each planned work, encrypting village, name, category, estimates, image and status
	 * and keeping year, priority, dates and coordinates plain.
	 */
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

	/**
	 * Stores each category with code and name encrypted; a repeated code is skipped.
	 */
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

	/**
	 * Returns every work category with code and name decrypted.
	 */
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

	/**
	 * Stores each supported language with id and description encrypted; repeats are kept.
	 */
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

	/**
	 * Empties the year, module-role and language tables together before fresh master data is
	 * loaded.
	 */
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
	/**
	 * DISTINCT on the stored pairs drops rows repeated by earlier loads.
	 */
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

	/**
	 * Stores each label encrypted and sets the selected language to keyValue; with an empty list
	 * neither happens.
	 */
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

					// This update runs once per label with the same value, so the result equals a
					// single update.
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

	/**
	 * Changes the selected language id used by getLabels, on every row keyed by the encrypted word
	 * language.
	 */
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

	/**
	 * Returns every planned work, starting at position 1 because the ID takes position 0.
	 */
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
					// Joining with an empty string makes a NULL estimate the text null before
					// decryption.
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
	/**
	 * Returns the number of planned works not yet cleared, 0 when the table is empty or the query
	 * fails.
	 */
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
	/**
	 * Stores the encrypted base URL on every profile row, outside a transaction.
	 */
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

	/**
	 * Returns the decrypted job cards of one village that contain the filter text; the second
	 * query only writes every registration row to the log.
	 */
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
	/**
	 * Runs one statement given as text; execSQL runs only a single statement per call.
	 */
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

	/**
	 * Stores each category's status text, both encrypted.
	 */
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

	/**
	 * Returns every decrypted status text of one category.
	 */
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
	/**
	 * Returns k_value from the last profile row read, as stored, or null when there is none.
	 */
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
    /**
     * The argument is run as a complete query, not just a table name, so it must itself select the
     * count.
     */
    public int getDataCountFromTable(String table){
        return getDataCountFromTable(table,null);
    }

    


    /**
     * Returns the first column of the first row as an int, 0 for no rows or on failure.
     */
    public int getDataCountFromTable(String query, String[] args) {
        SQLiteDatabase database = getReadableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.rawQuery(query, args);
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

    /**
     * rawQuery alone is enough because column names are known without moving the cursor; the
     * argument is a query, so its SELECT list decides the names.
     */
    public ArrayList<String> getColumNames(String tableName) {
        SQLiteDatabase database = getReadableDatabase();

        ArrayList<String> data = new ArrayList<String>();
        Cursor cur = null;
        try {
            database.beginTransaction();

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

    /**
     * Returns the database file's size in bytes, 0 if reading it fails.
     */
    public long getDataBaseSize() {
        SQLiteDatabase db = getReadableDatabase();

        try {
            File f = new File(db.getPath());
            return f.length();
        } catch (Exception e) {
            return 0;
        } finally {
            db.close();
        }
    }

    /**
     * Deletes all rows of the named table while keeping the table itself.
     */
    public void deleteTableFromDataBase(String TABLE_NAME) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

        }
    }

    /**
     * Runs the caller's delete statement in a transaction.
     */
    public void deleteTableWithWhereClause(String query_record_for_delete) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();

            db.execSQL(query_record_for_delete);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns the first column of the last row the query produces, 0 when it produces none.
     */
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

    /**
     * Stores eligible and worked days per panchayat, all encrypted.
     */
    public void insertEmpDaysMasterData(
            ArrayList<EmpDaysBeanClass> fra_master_list ) {

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (fra_master_list != null && fra_master_list.size() > 0) {
                for (int i = 0; i < fra_master_list.size(); i++) {
                    ContentValues cValues = new ContentValues();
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

    /**
     * Flattens two decrypted columns per row, so rows (a1, b1) and (a2, b2) give [a1, b1, a2, b2].
     */
    public ArrayList<String> getFraBenificiaryValue(String QUERY) {
        ArrayList<String> getDATA = new ArrayList<String>();

        SQLiteDatabase database = getReadableDatabase();

        Cursor cur = null;

        try {
            database.beginTransaction();

            cur = database.rawQuery(QUERY, null);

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
        // Returns the decrypted base_url from position 14 of the last profile row; with no rows
        // the result is null.
        String ip = null;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cur = null;
        try {
            cur = database.rawQuery("select * from NregaLocMaster", null);
            if (cur.moveToFirst()) {

                do {
                    // Joining with an empty string passes the text null to decrypt when the column
                    // is NULL.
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

    /**
     * Returns the distinct block, work code, end date and MSR number combinations for an MSR
     * number across all works.
     */
    public ArrayList<ZeroAttCloser> getZeroAttAndCloserDetail(String msr_no){

        ArrayList<ZeroAttCloser> zerolist = new ArrayList<ZeroAttCloser>();

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = null;
        try {
            db.beginTransaction();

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

    /**
     * Stores each zero-attendance entry with codes and status encrypted and MSR number, end date
     * and year plain.
     */
    public void insertZeroAttCloserData(
            ArrayList<ZeroAttCloser> zeroattlist) {

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (zeroattlist != null && zeroattlist.size() > 0) {
                for (int i = 0; i < zeroattlist.size(); i++) {
                    ContentValues cValues = new ContentValues();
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

    /**
     * Stores each user role with code and description encrypted.
     */
    public void insertUserRoles(
            ArrayList<UserRoles> zeroattlist) { //RoleMapping

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (zeroattlist != null && zeroattlist.size() > 0) {
                for (int i = 0; i < zeroattlist.size(); i++) {
                    ContentValues cValues = new ContentValues();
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

    /**
     * Stores each role-to-module link with both codes encrypted.
     */
    public void insertModuleViseUserRoles(
            ArrayList<ModuleViseRole> zeroattlist) {

        SQLiteDatabase db = getWritableDatabase();


        try {
            db.beginTransaction();

            if (zeroattlist != null && zeroattlist.size() > 0) {
                for (int i = 0; i < zeroattlist.size(); i++) {
                    ContentValues cValues = new ContentValues();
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

    /**
     * Returns every zero-attendance entry, read by position in the table's column order and
     * decrypted.
     */
    public ArrayList<ZeroAttCloser> getZeroAttAndCloserMasterSaveDataForUpload(){
        ArrayList<ZeroAttCloser> zerolist = new ArrayList<ZeroAttCloser>();

        SQLiteDatabase db = getReadableDatabase();


        try {
            db.beginTransaction();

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

    /**
     * Stores each activity line plain under the same msr_data value.
     */
    public void inserMultiActData(ArrayList<MultiActDataBean> multi_sub_list,String msr_data){
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();

            if (multi_sub_list != null && multi_sub_list.size() > 0) {
                for (int i = 0; i < multi_sub_list.size(); i++) {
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

    /**
     * The caller's query must return the multiActivityData columns in table order, since reading
     * starts at position 1.
     */
    public ArrayList<MultiActDataBean> getMultiActDataFromLocal(String query){

        ArrayList<MultiActDataBean> multi_list = new ArrayList<MultiActDataBean>();

        SQLiteDatabase db = getReadableDatabase();

        try {
            db.beginTransaction();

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

    /**
     * The caller's query must return an encrypted module code as its first column.
     */
    public ArrayList<ModuleViseRole> getRoleModuleFromTables(String query, String[] args){
        ArrayList<ModuleViseRole> roles_list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        try {
            db.beginTransaction();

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

    /**
     * Returns every bulk measurement row; finYear at position 12 is not read here.
     */
    public ArrayList<NregaMeasurementBulkDataMaster> getNregaMeasurementBulkDataMasterDataForGrid(){
        ArrayList<NregaMeasurementBulkDataMaster> getAllData = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        try {
            db.beginTransaction();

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

    /**
     * Returns the first column of the last row as text, an empty string for no rows, and the text
     * null for a NULL value.
     */
    public String executeQuerys(String queryString){
        SQLiteDatabase database = getReadableDatabase();
        String no_of_selection ="";

        try {
            database.beginTransaction();

            Cursor cursor = database.rawQuery(queryString,null);
            if (cursor.moveToFirst()) {
                do{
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
     * only writes one row, replacing the row a previous day left for the same work code and MSR
     * number. The date uses yyyy-MM-dd, which getUploadedWorkCode matches exactly,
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

        // REPLACE removes the old row with the same work code and MSR number and inserts a new
        // one, so both photo flags return to their default 0; the work code is stored plain here.
        db.insertWithOnConflict("tableUploadedAttendance", null, cValues, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Returns the plain work codes whose upload was recorded today, compared by the yyyy-MM-dd
     * date text.
     */
    public List<String> getUploadedWorkCode(){
        List<String> ms_code = new ArrayList<>();
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        String currDate = out.format(currentTime);

        SQLiteDatabase db = getReadableDatabase();
        try {
            db.beginTransaction();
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


    /**
     * Returns the MSR numbers of a work code recorded as uploaded today.
     */
    public List<String> getUploadedMSRNo(String workCode) {
        List<String> uploadedAttendance = new ArrayList<>();
        Date date = Calendar.getInstance().getTime();
        // Display a date in year-month-day format
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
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
     * Returns distinct MSR numbers of a work code that are submitted, not uploaded and dated
     * exactly dateTime.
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
     * Returns the 12-hour upload time stored for the pair, or an empty string when none is
     * recorded.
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
     * The key allows at most one row per pair, so this returns its upload date or an empty string.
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

    /**
     * Runs the same lookup as getUploadedDate and returns the same date.
     */
    public String get_previous_data(String workCode, String msrNumber) {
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
     * Runs the same lookup again and returns the stored upload date, or an empty string.
     */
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
     * Reports success whenever no exception was thrown while inserting, along with a message for
     * the caller to show.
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
     * Counts upload records where a photo was captured but flg_firstphoto is still 0.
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
            if (cursor != null) {
                cursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return attendanceTakenCount;
    }

    /**
     * Returns every stored photo row, read by column name.
     */
    public List<AttendancePhoto> getAttendancePhotoData() {
        List<AttendancePhoto> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            db.beginTransaction();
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
     * Deletes the photo rows of a work code and MSR number, then its upload record after this
     * database is closed.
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
            deleteUploadedAttnPhotoData(attendancePhoto);
        }
    }

    /**
     * Removes the upload record of the pair from tableUploadedAttendance.
     */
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
     * An empty date makes the two-step delete clear both tables completely.
     */
    public void deleteAllPreviousAttnPhotoData() {
        deleteAllPreviousAttnPhotoData("");
    }

    /**
     * With a date, rows of every other date are removed and that date's rows are kept; passing
     * today's yyyy-MM-dd keeps only today's. The same filter is then applied to
     * tableUploadedAttendance.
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
            deleteAllPreviousAttnData(uploadDate);
        }
    }

    /**
     * Clears tableUploadedAttendance completely through the empty-date branch.
     */
    public void deleteAllPreviousAttnData() {
        deleteAllPreviousAttnData("");
    }

    /**
     * Deletes upload records of every date other than uploadDate, or all of them when it is empty.
     */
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
     * The reverse of deleteAllPreviousAttnPhotoData: deletes photos of exactly this date, or all
     * photos when the date is empty, then does the same for upload records.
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

    /**
     * Deletes upload records of exactly uploadDate, or all of them when it is empty.
     */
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
     * Sets isPhotoCapturedFlag to 1 on the pair's upload record, so getAttendancePhotoCount can
     * count it.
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
     * Returns the captured flag for the pair on the given date, 0 when no record matches.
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
     * Returns rows not yet uploaded for one work code, MSR number and date, with dayno as stored
     * and Att_time in datewithtime.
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
                    // Position 14 is isRcrdUplded in the working table's column order.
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
     * Setting flg_firstphoto to 1 removes the pair's record from the count in
     * getAttendancePhotoCount.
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
