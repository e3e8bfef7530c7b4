package global.buss.logics;

/**
 * Rows for the attendance status screen. It holds sample rows; nothing is fetched from the server.
 */
public class Invoices {

    public InvoiceData[] getInvoices() {
        return new InvoiceData[] {
                new InvoiceData("Applicant 1", "Present"),
                new InvoiceData("Applicant 2", "Absent") };
    }
}
