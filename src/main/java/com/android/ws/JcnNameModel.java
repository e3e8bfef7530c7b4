/*
 * Holds a registration number and an applicant name, with plain getters and setters.
 */
package com.android.ws;

public class JcnNameModel {
    String regNo;
    String applicantName;

    public String getRegNo() {
        return regNo;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }
}
