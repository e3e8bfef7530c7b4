/*
 * Serializable record of one applicant; its getters and setters only copy values and check
 * nothing.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class ApplicantMaster implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Held as a string, not a boolean, and this class puts no limit on which values it takes.
	 */
	private String disabled;

	public String getADisabled() {
		return disabled;
	}

	public void setADisabled(String disabled) {
		this.disabled = disabled;
	}

	/**
	 * Primitive int, so an applicant whose age was never set reads as 0 rather than null.
	 */
	private int age;

	public int getAAge() {
		return age;
	}

	public void setAAge(int age) {
		this.age = age;
	}

	private String reg_no;

	public String getAReg_no() {
		return reg_no;
	}

	public void setAReg_no(String reg_no) {
		this.reg_no = reg_no;
	}

	private String applicant_no;

	public String getAApplicant_no() {
		return applicant_no;
	}

	public void setAApplicant_no(String app_no) {
		applicant_no = app_no;
	}

	private String applicant_name;

	public String getAApplicant_name() {
		return applicant_name;
	}

	public void setAApplicant_name(String app_name) {
		applicant_name = app_name;
	}

	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String grpId) {
		groupId = grpId;
	}

	private String uid_no;

	public String getUid_no() { return uid_no; }

	public void setUid_no(String uid_no) { this.uid_no = uid_no; }

}
