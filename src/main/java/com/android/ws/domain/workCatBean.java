/*
 * Pairs a work category code with its display name as two strings. The fields are package-private,
 * so code in the same package can also set them directly, bypassing the setters.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class workCatBean implements Serializable{

	public String getStr_workCatCode() {
		return str_workCatCode;
	}

	public void setStr_workCatCode(String str_workCatCode) {
		this.str_workCatCode = str_workCatCode;
	}

	public String getStr_workCatName() {
		return str_workCatName;
	}

	public void setStr_workCatName(String str_workCatName) {
		this.str_workCatName = str_workCatName;
	}

	String str_workCatCode;
	String str_workCatName;

	private static final long serialVersionUID = 1L;

}
