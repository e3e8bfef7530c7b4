/*
 * A serializable holder for one registration record with eight string fields for registration,
 * village, family, father, head of household, caste, days already worked and the fra_benificiary
 * value. The accessors for reg_no, village_code, headofhouse and caste carry an R prefix (for
 * example getRReg_no), while the others are named after their fields. Each accessor stores or
 * returns the value unchanged.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class RegistrationMaster implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String reg_no;
	private String village_code;
	private String famId;
	private String fatherName;
	private String headofhouse;
	private String caste;
	/**
	 * Kept as a string, so a day count is neither parsed nor bounded here; callers must convert it
	 * and handle empty text.
	 */
	private String days_allready_worked;
	private String fra_benificiary;
	
	
	public String getFra_benificiary() {
		return fra_benificiary;
	}
	public void setFra_benificiary(String fra_benificiary) {
		this.fra_benificiary = fra_benificiary;
	}
	public String getDays_allready_worked() {
		return days_allready_worked;
	}
	public void setDays_allready_worked(String days_allready_worked) {
		this.days_allready_worked = days_allready_worked;
	}
	public String getFamId() {
		return famId;
	}
	public void setFamId(String fam_id) {
		this.famId = fam_id;
	}
	public String getFatherName() {
		return fatherName;
	}
	public void setFatherName(String father_name) {
		this.fatherName = father_name;
	}
	/**
	 * Uses the R prefix and different casing from the field headofhouse it returns.
	 */
	public String getRHeadOfHouse() {
		return headofhouse;
	}
	public void setRHeadOfHouse(String head_of_house) {
		this.headofhouse = head_of_house;
	}
	public String getRcaste() {
		return caste;
	}
	public void setRcaste(String caste) {
		this.caste = caste;
	}
	public String getRReg_no() {
		return reg_no;
	}
	public void setRReg_no(String reg_no) {
		this.reg_no = reg_no;
	}
	public String getRVillage_code() {
		return village_code;
	}
	public void setRVillage_code(String village_code) {
		this.village_code = village_code;
	}
}
