/*
 * Serializable pair of a status code and description, set through setters; neither value is
 * checked or derived here.
 */
package com.ey.aadhaar.domain;

import java.io.Serializable;

/**
 * A proposed-work status: its code and description.
 */
public class WorkProposedStatusBean implements Serializable {

	/**
	 * A fixed serial version keeps instances readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String str_workCatCode;
	private String str_proStatusDescription;

	public String getStr_workCatCode() {
		return str_workCatCode;
	}

	public void setStr_workCatCode(String str_workCatCode) {
		this.str_workCatCode = str_workCatCode;
	}

	public String getStr_proStatusDescription() {
		return str_proStatusDescription;
	}

	public void setStr_proStatusDescription(String str_proStatusDescription) {
		this.str_proStatusDescription = str_proStatusDescription;
	}
}
