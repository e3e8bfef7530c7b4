/*
 * A plain, non-serializable holder for one allocation row with eight private string fields: an id,
 * registration and applicant numbers, applicant name, a demand date range, balance days and a
 * demand id. The accessors copy values in and out unchanged, so no date order or numeric range is
 * enforced.
 */
package com.android.ws.domain;

public class WorkAllocationMasterData 
{
	private String id;
	private String reg_no;
	private String app_no;
	private String app_name;
	private String demand_dateFrom;
	private String demand_dateTo;
	/**
	 * Stored as a string; parsing it and rejecting bad text is left to callers.
	 */
	private String bal_days;
	private String demand_id;

		

	public String getReg_no() {
		return reg_no;
	}
	public void setReg_no(String reg_no) {
		this.reg_no = reg_no;
	}
	public String getApp_no() {
		return app_no;
	}
	public void setApp_no(String app_no) {
		this.app_no = app_no;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getDemand_dateFrom() {
		return demand_dateFrom;
	}
	public void setDemand_dateFrom(String demand_dateFrom) {
		this.demand_dateFrom = demand_dateFrom;
	}
	public String getDemand_dateTo() {
		return demand_dateTo;
	}
	public void setDemand_dateTo(String demand_dateTo) {
		this.demand_dateTo = demand_dateTo;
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
