/*
 * Describes one work item by code and name, with an overall status and two stage statuses, all
 * kept as plain strings. The no-argument constructor leaves every field null. The two-argument
 * constructor sets only the code and name, so the statuses stay null until their setters run.
 * Being Serializable, a record can cross Java serialization.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class WorkMaster  implements Serializable{

	private static final long serialVersionUID = 1L;

	private String work_code;
	private String work_name;
	private String work_status;
	private String stage1_status;
	private String stage2_status;
	public WorkMaster()
	{

	}

	public WorkMaster(String w_work_code, String w_work_name) {
		work_code= w_work_code;
		work_name= w_work_name;
	}

	public String getWWorkcode() {
		return work_code;
	}

	public void setWWorkcode(String work_code) {
		this.work_code = work_code;
	}

	public String getWworkname() {
		return work_name;
	}

	public void setWworkname(String w_work_name) {
		this.work_name = w_work_name;
	}


	public String getWork_status() {
		return work_status;
	}

	public void setWork_status(String work_status) {
		this.work_status = work_status;
	}


	public String getStage1_status() {
		return stage1_status;
	}

	public void setStage1_status(String stage1_status) {
		this.stage1_status = stage1_status;
	}

	public String getStage2_status() {
		return stage2_status;
	}

	public void setStage2_status(String stage2_status) {
		this.stage2_status = stage2_status;
	}

}
