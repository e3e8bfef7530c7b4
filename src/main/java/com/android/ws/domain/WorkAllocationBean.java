/*
 * A serializable holder for one allocation row with ten string fields: an id, registration and
 * applicant numbers, applicant name, demand id, a demand date range, balance days, work distance
 * and work code. Each accessor reads or writes one field with no validation. Distance and balance
 * days are text, so callers must parse them before comparing or adding.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class WorkAllocationBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The fields have no access modifier, so same-package code can read and write them directly.
	 */
	String id;
	String reg_No;
	String applicant_no;
	String applicant_name;
	String demand_id;
	/**
	 * The field name demand_left_form and its accessors are spelled this way; callers must use
	 * that exact spelling.
	 */
	String demand_left_form;
	String demand_left_to;
	/**
	 * Kept as a string; an empty or non-numeric value is stored as given.
	 */
	String bal_days;
	String work_distance;
	String work_code;

	public String getWork_distance() {
		return work_distance;
	}

	public void setWork_distance(String work_distance) {
		this.work_distance = work_distance;
	}

	public String getWork_code() {
		return work_code;
	}

	public void setWork_code(String work_code) {
		this.work_code = work_code;
	}

	public String getReg_No() {
		return reg_No;
	}

	public void setReg_No(String reg_No) {
		this.reg_No = reg_No;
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

	public String getDemand_left_form() {
		return demand_left_form;
	}

	public void setDemand_left_form(String demand_left_form) {
		this.demand_left_form = demand_left_form;
	}

	public String getDemand_left_to() {
		return demand_left_to;
	}

	public void setDemand_left_to(String demand_left_to) {
		this.demand_left_to = demand_left_to;
	}

	public String getBal_days() {
		return bal_days;
	}

	public void setBal_days(String bal_days) {
		this.bal_days = bal_days;
	}

	public String getDemand_id() {
		return demand_id;
	}

	public void setDemand_id(String demand_id) {
		this.demand_id = demand_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
}
