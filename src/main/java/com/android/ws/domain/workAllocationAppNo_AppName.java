/*
 * A Serializable holder for a demand id, an applicant number and a row id, all kept as Strings.
 * Each field stays null until its setter runs.
 */
package com.android.ws.domain;

import java.io.Serializable;

/**
 * Demand id, applicant number and row id of a work allocation entry.
 */
public class workAllocationAppNo_AppName implements Serializable {

	private static final long serialVersionUID = 1L;

	private String demand_id;
	private String app_no;
	private String id;

	public String getDemand_id() {
		return demand_id;
	}

	public void setDemand_id(String demand_id) {
		this.demand_id = demand_id;
	}

	public String getApp_no() {
		return app_no;
	}

	public void setApp_no(String app_no) {
		this.app_no = app_no;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
