package com.android.ws.core.database.table;

/**
 * One row of tableAttendancePhoto. Every value is held as a String, including the number, the
 * dates and the coordinates.
 */
public class AttendancePhoto {
    // Table Name
    public static final String TABLE_ATTENDANCE_PHOTO = "tableAttendancePhoto";

    // Column name of Attendance Photo table
    public static final String COLUMN_WORK_CODE = "workCode";
    /**
     * The msrNumber column is declared bigint(8), but this entity carries it as a String.
     */
    public static final String COLUMN_MSR_NUMBER = "msrNumber";
    public static final String COLUMN_USER_NAME = "userName";
    /**
     * DELETE_PREVIOUS_ATTENDANCE_PHOTO_QUERY keeps only rows whose date equals the argument. Rows
     * with a null date are never deleted, since NULL <> ? is never true.
     */
    public static final String COLUMN_ATTENDANCE_UPLOAD_DATE = "attendanceUploadDate";
    public static final String COLUMN_ATTENDANCE_IMAGE = "attendanceImage";
    /**
     * The column name word order differs from the field name photoUploadDate. Queries must use
     * this constant, not the field name.
     */
    public static final String COLUMN_PHOTO_UPLOAD_DATE = "uploadPhotoDate";
    /**
     * Used like the COLUMN_ constants despite its name. It is the stateCode column in the create
     * query.
     */
    public static final String STATE_CODE = "stateCode";
    /**
     * Coordinates are stored as text, up to the declared varchar(30), not as numbers.
     */
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";

    /**
     * The fields map one to one onto the table columns.
     */
    private String workCode;
    private String msrNumber;
    private String userName;
    private String attendanceUploadDate;
    private String attendanceImage;
    private String photoUploadDate;
    private String stateCode;
    private String latitude;
    private String longitude;

    /**
     * Entity Constructor
     */
    public AttendancePhoto(){ }

    /**
     * Entity Constructor with some model parameters
     *
     * @param workCode work code: a unique work code related to each work
     * @param msrNumber msr number is the register number for attendance report
     * @param userName username is a unique string for necessary user
     * @param attendanceUploadDate attendance date
     * @param attendanceImage base64 encoded string of uploading image
     * @param photoUploadDate date and time of the photo upload
     * @param stateCode state code of necessary state
     * @param latitude gps location data
     * @param longitude gps location data
     */
    public AttendancePhoto(String workCode, String msrNumber, String userName, String attendanceUploadDate,
                           String attendanceImage, String photoUploadDate, String stateCode, String latitude, String longitude) {
        // The parameters follow the same order as the columns in
        // CREATE_TABLE_ATTENDANCE_PHOTO_QUERY.
        this.workCode = workCode;
        this.msrNumber = msrNumber;
        this.userName = userName;
        this.attendanceUploadDate = attendanceUploadDate;
        // Per the constructor doc, this holds base64 image text. Its size follows the image, not
        // the declared nvarchar(1000).
        this.attendanceImage = attendanceImage;
        this.photoUploadDate = photoUploadDate;
        this.stateCode = stateCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * TABLE_ATTENDANCE_PHOTO creation query
     */
    public static final String CREATE_TABLE_ATTENDANCE_PHOTO_QUERY = "create table IF NOT EXISTS " +
            TABLE_ATTENDANCE_PHOTO + "(" +
            COLUMN_WORK_CODE + " nvarchar(100), " +
            COLUMN_MSR_NUMBER + " bigint(8), " +
            COLUMN_USER_NAME + " varchar(20), " +
            COLUMN_ATTENDANCE_UPLOAD_DATE + " datetime, " +
            COLUMN_ATTENDANCE_IMAGE + " nvarchar(1000), " +
            COLUMN_PHOTO_UPLOAD_DATE + " datetime, " +
            STATE_CODE + " varchar(20), " +
            COLUMN_LATITUDE+ " varchar(30), " +
            COLUMN_LONGITUDE+ " varchar(30)" +
            ")";

    /**
     * Count the rows of the table
     */
    public static final String ATTENDANCE_PHOTO_COUNT_QUERY = "select count(*) from " + TABLE_ATTENDANCE_PHOTO;

    /**
     * Deletes previous data from the table
     */
    public static final String DELETE_PREVIOUS_ATTENDANCE_PHOTO_QUERY = "delete from " + TABLE_ATTENDANCE_PHOTO + " where " + COLUMN_ATTENDANCE_UPLOAD_DATE + " <> ?";

    /**
     * Get all data of Attendance
     */
    public static final String ATTENDANCE_PHOTO_ALL_DATA_QUERY = "select distinct * from " + TABLE_ATTENDANCE_PHOTO;

    /***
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAttendanceUploadDate() {
        return attendanceUploadDate;
    }

    public void setAttendanceUploadDate(String attendanceUploadDate) {
        this.attendanceUploadDate = attendanceUploadDate;
    }

    public String getAttendanceImage() {
        return attendanceImage;
    }

    public void setAttendanceImage(String attendanceImage) {
        this.attendanceImage = attendanceImage;
    }

    public String getPhotoUploadDate() {
        return photoUploadDate;
    }

    public void setPhotoUploadDate(String photoUploadDate) {
        this.photoUploadDate = photoUploadDate;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
