package com.android.ws.core.database.table;

/**
 * One row of tableUploadedAttendance. The class also holds column names of
 * nregaMusterRollAttendanceMaster, which MSRNO_QUERY reads.
 */
public class UploadedAttendance {
    // Table Name
    public static final String TABLE_UPLOADED_ATTENDANCE = "tableUploadedAttendance";

    // Column name of Uploaded Attendance table
    public static final String COLUMN_WORK_CODE = "workCode";
    /**
     * The primary key is (workCode, msrNumber) without the date, so the table holds at most one
     * row per pair. Inserting the same pair for a different date conflicts with the existing row.
     */
    public static final String COLUMN_MSR_NUMBER = "msrNumber";
    /**
     * DELETE_PREVIOUS_UPLOADED_ATTENDANCE_QUERY keeps only rows whose date equals the argument.
     * Rows with a null date remain.
     */
    public static final String COLUMN_ATTENDANCE_UPLOAD_DATE = "attendanceUploadDate";
    /**
     * Both flag columns default to 0 when an insert omits them. ATTENDANCE_PHOTO_COUNT compares
     * each flag to its own argument, in the order first-photo flag, then captured flag.
     */
    public static final String COLUMN_IS_PHOTO_CAPTURED_FLAG = "isPhotoCapturedFlag";
    /**
     * Stored as text. Because of the primary key, TIME_QUERY returns at most one row even though
     * it has no date filter.
     */
    public static final String RECORD_TIME = "uploadtime";
    public static final String FLAG_UPLOADED_PHOTO_FIRST = "flg_firstphoto";

    /**
     * The entity carries only three columns. The flags and the record time are read and written
     * through the queries only.
     */
    private String workCode;
    private String msrNumber;
    private String attendanceUploadDate;

    /**
     * Entity Constructor
     */
    public UploadedAttendance(){ }

    /**
     * Parameter order is work code, MSR number, then date.
     */
    public UploadedAttendance(String workCode, String msrNumber, String attendanceUploadDate){
        this.workCode = workCode;
        // MSRNO_QUERY spells the nregaMusterRollAttendanceMaster names inline rather than using
        // the constants below, so renaming a column means editing both.
        this.msrNumber = msrNumber;
        this.attendanceUploadDate = attendanceUploadDate;
    }

    /**
     * TABLE_UPLOADED_ATTENDANCE creation query
     */
    public static final String CREATE_TABLE_UPLOADED_ATTENDANCE_QUERY = "create table IF NOT EXISTS " +
            TABLE_UPLOADED_ATTENDANCE + "(" +
            COLUMN_WORK_CODE + " nvarchar(100), " +
            COLUMN_MSR_NUMBER + " bigint(8), " +
            COLUMN_ATTENDANCE_UPLOAD_DATE + " datetime, " +
            COLUMN_IS_PHOTO_CAPTURED_FLAG + " INTEGER DEFAULT 0, " +
            RECORD_TIME+ " nvarchar(100), " +
            FLAG_UPLOADED_PHOTO_FIRST+" INTEGER DEFAULT 0, " +
            "PRIMARY KEY("+COLUMN_WORK_CODE+", "+COLUMN_MSR_NUMBER+")" +
            ")";

    /**
     * Deletes previous data from the table
     */
    public static final String DELETE_PREVIOUS_UPLOADED_ATTENDANCE_QUERY = "delete from " + TABLE_UPLOADED_ATTENDANCE + " where " + COLUMN_ATTENDANCE_UPLOAD_DATE + " <> ?";


    /**
     * Count the rows matching the first photo flag and the photo captured flag
     */
    public static final String ATTENDANCE_PHOTO_COUNT = "select count(*) from " + TABLE_UPLOADED_ATTENDANCE +" where "+FLAG_UPLOADED_PHOTO_FIRST+ " = ? and "+ COLUMN_IS_PHOTO_CAPTURED_FLAG +" = ?";

    /**
     * Select attendance date of tableUploadedAttendance
     */
    public static final String UPLOAD_ATTENDANCE_DATE_QUERY = "select distinct " + COLUMN_ATTENDANCE_UPLOAD_DATE + " from " + TABLE_UPLOADED_ATTENDANCE + " where "+COLUMN_WORK_CODE+" = ? and "+COLUMN_MSR_NUMBER+" = ?";

    /**
     * Select previous date from tableUploadedAttendance
     */
    public static final String UPLOAD_ATTENDANCE_PREVIOUS_DATE_ = UPLOAD_ATTENDANCE_DATE_QUERY + " ";

    /**
     * Select msr number based on work code
     */
    public static final String MSRNO_QUERY = "select distinct MSR_No from nregaMusterRollAttendanceMaster where work_code = ? and isAttendanceSubmited = ? and isRcrdUplded = ?  AND Att_date = ?";

    /**
     * Select the photo captured flag from tableUploadedAttendance
     */
    public static final String ATTENDANCE_PHOTO_CAPTURED_QUERY = "select distinct "+ COLUMN_IS_PHOTO_CAPTURED_FLAG +" from " + TABLE_UPLOADED_ATTENDANCE + " where "+COLUMN_WORK_CODE+" = ? and "+COLUMN_MSR_NUMBER+" = ? and "+COLUMN_ATTENDANCE_UPLOAD_DATE+" = ?";

    /**
     * Select record upload time from tableUploadedAttendance
     */
    public static final String TIME_QUERY = "select "+ RECORD_TIME+" from " + TABLE_UPLOADED_ATTENDANCE + " where "+COLUMN_WORK_CODE+" = ? and "+COLUMN_MSR_NUMBER+" = ?";

    /**
     * Select distinct work code from tableUploadedAttendance
     */
    public static final String WORK_CODE_LIST_QUERY = "select distinct "+ COLUMN_WORK_CODE+" from " + TABLE_UPLOADED_ATTENDANCE + " where "+ COLUMN_ATTENDANCE_UPLOAD_DATE+" = ?";

    /**
     * Select distinct MSR number from tableUploadedAttendance
     */
    public static final String MSR_NO_LIST_QUERY = "select distinct "+ COLUMN_MSR_NUMBER+" from " + TABLE_UPLOADED_ATTENDANCE + " where "+"workCode = ? and "+COLUMN_ATTENDANCE_UPLOAD_DATE+" = ?";


    /**
     * Table name nregaMusterRollAttendanceMaster
     */
    public static final String TABLE_MSR_ATTENDANCE = "nregaMusterRollAttendanceMaster";

    /**
     * Table nregaMusterRollAttendanceMaster for isAttendanceSubmited
     */
    public static final String ATTENDANCE_SUBMIT = "isAttendanceSubmited";

    /**
     * Table nregaMusterRollAttendanceMaster for work_code
     */
    public static final String WORK_CODE = "work_code";

    /**
     * Table nregaMusterRollAttendanceMaster for MSR_No
     */
    public static final String MSR_NUMBER = "MSR_No";

    /**
     * Table nregaMusterRollAttendanceMaster for isRcrdUplded
     */
    public static final String RECORD_UPLOADED = "isRcrdUplded";

    /**
     * getter and setter of class variables
     */

    public String getWorkCode() {
        return workCode;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }

    public String getMsrNumber() {
        return msrNumber;
    }

    public void setMsrNumber(String msrNumber) {
        this.msrNumber = msrNumber;
    }

    public String getAttendanceUploadDate() {
        return attendanceUploadDate;
    }

    public void setAttendanceUploadDate(String attendanceUploadDate) {
        this.attendanceUploadDate = attendanceUploadDate;
    }
}
