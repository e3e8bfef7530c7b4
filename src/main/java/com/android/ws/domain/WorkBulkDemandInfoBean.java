/*
 * Holds one applicant's row for a bulk work-demand list. It carries the registration and applicant
 * numbers, name, village and age, plus two flags for whether the row is selected and whether its
 * applicant details are shown. Each getter and setter reads or writes one field with no checks, so
 * null strings pass through unchanged.
 */
package com.android.ws.domain;

public class WorkBulkDemandInfoBean {

    /**
     * Both flags start false, so a new row is unselected and its applicant details are hidden
     * until a setter changes them.
     */
    private boolean isSelected;
    private boolean applicantInfoVisibility;
    private String applicant_no;

    public boolean isApplicantInfoVisible() {
        return applicantInfoVisibility;
    }
    public void setApplicantInfoVisibility(boolean applicantInfoVisibility) {
        this.applicantInfoVisibility = applicantInfoVisibility;
    }

    public boolean isSelected() {
        return isSelected;
    }
    public void setApplicant_no(String applicant_no) {
        this.applicant_no = applicant_no;
    }
    public String getApplicant_no() {
        return applicant_no;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private String village_name;
    private String reg_no;
    private String applicant_name;
    /**
     * Age is a primitive int, so a row whose age was never set reads as 0 rather than null.
     */
    private int age;

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
