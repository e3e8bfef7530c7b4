/*
 * Serializable record of a work code, block code, financial year and msr_no, each read and written
 * through MB-prefixed accessors.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class MeasurementBookMaster implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String work_code;

	public String getMBWorkcode() {
		return work_code;
	}

	public void setMBWorkcode(String work_code) {
		this.work_code = work_code;
	}
	private String block_code;

	public String getMBBlock_code() {
		return block_code;
	}

	public void setMBBlock_code(String block_code) {
		this.block_code = block_code;
	}
	/**
	 * Primitive int, so an msr_no that was never set reads as 0, not null.
	 */
	private int msr_no;

	public void setMBMsr_no(int msr_no) {
		this.msr_no = msr_no;
	}
	public int getMBMsr_no() {
		return msr_no;
	}

	private String fin_year;

	public void setMBFin_year(String fin_Year) {
		this.fin_year = fin_Year;
	}

	public String getMBFin_year() {
		return fin_year;
	}

}
