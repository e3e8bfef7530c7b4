/*
 * Serializable holder of one activity row: its code, name, unit, labComp and quantity, all
 * strings.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class MultiActDataBean implements Serializable
{
	/**
	 * Package-private rather than private; serialization finds it either way, as long as it stays
	 * a static final long.
	 */
	static final long serialVersionUID = 1L;
	private String activity_code;
	private String activity;
	private String unit;
	private String labComp;
	/**
	 * Quantity is text, so any calculation must parse it and deal with input that is blank or not
	 * a number.
	 */
	private String quantity;

	public String getActivity_code() {
		return activity_code;
	}

	public void setActivity_code(String activity_code) {
		this.activity_code = activity_code;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getLabComp() {
		return labComp;
	}

	public void setLabComp(String labComp) {
		this.labComp = labComp;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

}
