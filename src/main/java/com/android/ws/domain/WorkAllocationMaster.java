/*
 * A serializable holder for one allocation record with ten string fields: an id, applicant number,
 * demand id, work distance, balance days, a demand date range, work code, registration number and
 * applicant name. The accessors store and return values unchanged, so dates and numbers are never
 * checked for format or order. For example, a from-date later than the to-date is stored without
 * complaint.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class WorkAllocationMaster implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The fields have no access modifier, so same-package code can change them without going
	 * through the setters.
	 */
	String id;
	String applicant_no;
	String demand_id;
	String workDistance;
	/**
	 * Kept as text, so callers must parse it before doing arithmetic and must handle empty values.
	 */
	String bal_days;
	String demand_date_from;
	String demand_date_to;
	String work_code;
	String reg_no;
	String app_name;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getApplicant_no() {
		return applicant_no;
	}
	public void setApplicant_no(String applicant_no) {
		this.applicant_no = applicant_no;
	}
	public String getDemand_id() {
		return demand_id;
	}
	public void setDemand_id(String demand_id) {
		this.demand_id = demand_id;
	}
	public String getWorkDistance() {
		return workDistance;
	}
	public void setWorkDistance(String workDistance) {
		this.workDistance = workDistance;
	}
	public String getReg_no() {
		return reg_no;
	}
	public void setReg_no(String reg_no) {
		this.reg_no = reg_no;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getWork_code() {
		return work_code;
	}
	public void setWork_code(String work_code) {
		this.work_code = work_code;
	}
	public String getDemand_date_from() {
		return demand_date_from;
	}
	public void setDemand_date_from(String demand_date_from) {
		this.demand_date_from = demand_date_from;
	}
	public String getDemand_date_to() {
		return demand_date_to;
	}
	public void setDemand_date_to(String demand_date_to) {
		this.demand_date_to = demand_date_to;
	}
	public String getBal_days() {
		return bal_days;
	}
	public void setBal_days(String bal_days) {
		this.bal_days = bal_days;
	}
	
}
