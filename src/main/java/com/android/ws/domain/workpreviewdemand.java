/*
 * Holds one applicant row for a demand preview: the registration number, applicant number and
 * name, plus selected and details-visible flags. It is a slimmer form of WorkBulkDemandInfoBean,
 * without village and age.
 */
package com.android.ws.domain;

public class workpreviewdemand {

    /**
     * Both flags start false; only the visibility flag has a setter here.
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


    private String reg_no;
    private String applicant_name;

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


}
