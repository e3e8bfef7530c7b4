package global.buss.logics;

/**
 * One row of the attendance status table: the applicant and the attendance shown for them.
 */
public class InvoiceData {
    public String applicant_Name;
    public String Attendance_type;

    public InvoiceData(String applicant_Name, String Attendance_type) {
        this.applicant_Name = applicant_Name;
        this.Attendance_type = Attendance_type;
    }
}
