/*
 * Holder of a group ID and group name ID, the mate's name, and one applicant number and job card
 * number, all strings. It implements Serializable without declaring serialVersionUID, so Java
 * derives one from the class structure, and changing the class can stop copies serialized earlier
 * from being read.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class GroupMaster implements Serializable
{
	private String groupNameId;
	private String mateName;
	private String grpId;
	private String applicantNo;
	private String jobCardNo;			

	public String getGroupNameId() {
		return groupNameId;
	}

	public void setGroupNameId(String groupNameId) {
		this.groupNameId = groupNameId;
	}
	public String getMateName() {
		return mateName;
	}

	public void setMateName(String mateName) {
		this.mateName = mateName;
	}
	public String getGrpId() {
		return grpId;
	}

	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}
	public String getApplicantNo() {
		return applicantNo;
	}

	public void setApplicantNo(String applicantNo) {
		this.applicantNo = applicantNo;
	}
	public String getJobCardNo() {
		return jobCardNo;
	}

	public void setJobCardNo(String jobCardNo) {
		this.jobCardNo = jobCardNo;
	}
}
