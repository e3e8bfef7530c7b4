/*
 * Mutable record of one worker, located by state, district, block, panchayat and village codes
 * plus registration and applicant numbers. It also holds the seeded Aadhaar number or enrollment
 * id and two int flags. Every field has a plain getter and setter and nothing is validated or
 * derived, so callers decide which identifier is filled and what the flags mean.
 */
package com.ey.aadhaar.domain;

import java.io.Serializable;

/**
 * A worker of a job card with the Aadhaar number or enrollment id seeded for them; passed between screens as a Serializable extra.
 */
public class Worker implements Serializable {

	/**
	 * A declared serial version keeps instances passed between screens readable while the field
	 * set stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String state_code;
	private String district_code;
	private String block_code;
	private String panchayat_code;
	private String village_code;
	private String reg_no;
	private String applicant_no;
	private String applicant_name;
	/**
	 * Stored as given; this class applies no format or check-digit test.
	 */
	private String aadhaarNumber;
	private String enrollmentId;
	/**
	 * Both int flags are 0 until set; this class gives them no other meaning.
	 */
	private int isUpdated;
	private int isSync;

	public String getState_code() {
		return state_code;
	}

	public void setState_code(String state_code) {
		this.state_code = state_code;
	}

	public String getDistrict_code() {
		return district_code;
	}

	public void setDistrict_code(String district_code) {
		this.district_code = district_code;
	}

	public String getBlock_code() {
		return block_code;
	}

	public void setBlock_code(String block_code) {
		this.block_code = block_code;
	}

	public String getPanchayat_code() {
		return panchayat_code;
	}

	public void setPanchayat_code(String panchayat_code) {
		this.panchayat_code = panchayat_code;
	}

	public String getVillage_code() {
		return village_code;
	}

	public void setVillage_code(String village_code) {
		this.village_code = village_code;
	}

	public String getReg_no() {
		return reg_no;
	}

	public void setReg_no(String reg_no) {
		this.reg_no = reg_no;
	}

	public String getApplicant_no() {
		return applicant_no;
	}

	public void setApplicant_no(String applicant_no) {
		this.applicant_no = applicant_no;
	}

	public String getApplicant_name() {
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	public String getEnrollmentId() {
		return enrollmentId;
	}

	public void setEnrollmentId(String enrollmentId) {
		this.enrollmentId = enrollmentId;
	}

	public int getIsUpdated() {
		return isUpdated;
	}

	public void setIsUpdated(int isUpdated) {
		this.isUpdated = isUpdated;
	}

	public int getIsSync() {
		return isSync;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}
}
