/*
 * A plain, non-serializable holder for one work-allocation row with nine string fields: a name,
 * applicant name, registration and applicant numbers, an application date, a demand start date, a
 * day count, holidays and a demand id. Dates and counts are kept as text, so nothing here checks
 * their format or range. Each accessor reads or writes one field unchanged.
 */
package com.android.ws.domain;

public class WorkAllocation {
	/**
	 * The fields have no access modifier, so same-package code can reach them without the
	 * accessors.
	 */
	String name;
	String applicant_name;
	String reg_no;
	String applicant_no;
	String date_of_application;
	String demand_startDate;
	/**
	 * The day count and holidays are strings; any arithmetic on them requires the caller to parse
	 * them first.
	 */
	String no_of_days;
	String holidays;
	String demand_id;
	public String getDemand_id() {
		return demand_id;
	}
	public void setDemand_id(String demand_id) {
		this.demand_id = demand_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApplicant_name() {
		return applicant_name;
	}
	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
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
	public String getDate_of_application() {
		return date_of_application;
	}
	public void setDate_of_application(String date_of_application) {
		this.date_of_application = date_of_application;
	}
	public String getDemand_startDate() {
		return demand_startDate;
	}
	public void setDemand_startDate(String demand_startDate) {
		this.demand_startDate = demand_startDate;
	}
	public String getNo_of_days() {
		return no_of_days;
	}
	public void setNo_of_days(String no_of_days) {
		this.no_of_days = no_of_days;
	}
	public String getHolidays() {
		return holidays;
	}
	public void setHolidays(String holidays) {
		this.holidays = holidays;
	}
	
	
}
