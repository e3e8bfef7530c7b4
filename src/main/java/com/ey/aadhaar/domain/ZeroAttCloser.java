/*
 * Mutable Serializable record of a muster roll, identified by state, district and block codes,
 * work code, muster roll number, end date and financial year, plus a status. All values are
 * Strings passed through unchanged by plain getters and setters, so the date and year formats are
 * whatever the caller stores.
 */
package com.ey.aadhaar.domain;

import java.io.Serializable;

/**
 * A muster roll to be closed with zero attendance.
 */
public class ZeroAttCloser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state_code;
	private String district_code;
	private String block_code;
	private String work_code;
	private String mustroll_number;
	/**
	 * Kept as text; nothing here parses the date or checks its format.
	 */
	private String must_to_date;
	private String fin_year;
	/**
	 * Free-form String; this class imposes no set of status values.
	 */
	private String status;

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

	public String getWork_code() {
		return work_code;
	}

	public void setWork_code(String work_code) {
		this.work_code = work_code;
	}

	public String getMustroll_number() {
		return mustroll_number;
	}

	public void setMustroll_number(String mustroll_number) {
		this.mustroll_number = mustroll_number;
	}

	public String getMust_to_date() {
		return must_to_date;
	}

	public void setMust_to_date(String must_to_date) {
		this.must_to_date = must_to_date;
	}

	public String getFin_year() {
		return fin_year;
	}

	public void setFin_year(String fin_year) {
		this.fin_year = fin_year;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
