/*
 * Carries one work-demand record: the registered household and applicant asking for work, the
 * village, the application date, the demand start and end dates, the day count, holidays, and an
 * Aadhaar number or exemption. Every value, including dates and counts, is held as a string with
 * no parsing or checks, so whatever format the caller supplies is kept as is. Being Serializable,
 * a record can be passed through Java serialization.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class WorkDemandMaster implements Serializable {

	/**
	 * Keeping this id fixed lets records serialized earlier be read back after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String reg_no;
	private String applicant_no;
	private String Village_Code;
	private String date_of_application;
	private String demand_start_date;
	private String no_of_days;
	private String holidays;
	private String demand_end_date;

	private String aadhaarNumber, aadhaarExemption;


	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	public String getAadhaarExemption() {
		return aadhaarExemption;
	}

	public void setAadhaarExemption(String aadhaarExemption) {
		this.aadhaarExemption = aadhaarExemption;
	}

	/**
	 * The accessors add a Wd prefix that the field names lack, so code must use these method names
	 * rather than the field names.
	 */
	public String getWdReg_no() {
		return reg_no;
	}
	public void setWdReg_no(String Reg_no) {
		this.reg_no = Reg_no;
	}

	public String getWdApplicant_no() {
		return applicant_no;
	}
	public void setWdApplicant_no(String Applicant_no) {
		this.applicant_no = Applicant_no;
	}

	/**
	 * The getter for this field is spelled getWdvillageCode with a lowercase v, so the pair does
	 * not match by name.
	 */
	public void setWdVillageCode(String VillageCode) {
		this.Village_Code = VillageCode;
	}
	public String getWdvillageCode() {
		return Village_Code;
	}


	public void setWdDate_of_Application(String Date_of_Application) {
		this.date_of_application = Date_of_Application;
	}
	public String getWdDate_of_Application() {
		return date_of_application;
	}

	public void setWdDemand_start_date(String Demand_start_date) {
		this.demand_start_date = Demand_start_date;
	}
	public String getWdDemand_start_date() {
		return demand_start_date;
	}


	public void setWdNo_of_days(String No_of_days) {
		this.no_of_days = No_of_days;
	}
	public String getWdNo_of_days() {
		return no_of_days;
	}

	public void setWdHolidays(String Holidays) {
		this.holidays = Holidays;
	}
	public String getWdHolidays() {
		return holidays;
	}

	public void setWdDemand_end_date(String Demand_end_date) {
		this.demand_end_date = Demand_end_date;
	}
	public String getWdDemand_end_date() {
		return demand_end_date;
	}


}
