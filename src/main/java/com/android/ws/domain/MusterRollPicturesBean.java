/*
 * A serializable holder for one picture record: location and date codes, two image fields kept as
 * strings, a latitude and a longitude, and an upload flag. Each accessor reads or writes one field
 * with no validation, so the class never interprets the image strings or the coordinates; callers
 * decide what they hold.
 */
package com.android.ws.domain;

import java.io.Serializable;

/*
 * 
 *          Muster Roll Pictures Domain
*/

public class MusterRollPicturesBean implements Serializable
{

	private String block_Code;
	private String work_Code;
	private String panchayat_code;
	private String att_date;
	private String msr_No;
	/**
	 * Both image fields are plain strings; their content and size are up to callers.
	 */
	private String workersImg;
	private String workSiteImg;
	private String latitude;
	private String longitude;
	/**
	 * A primitive boolean, so it is false on a new object until setRecordUploaded(true) is called.
	 */
	private boolean isRecordUploaded;
	public String getBlock_Code() {
		return block_Code;
	}
	public void setBlock_Code(String block_Code) {
		this.block_Code = block_Code;
	}
	public String getWork_Code() {
		return work_Code;
	}
	public void setWork_Code(String work_Code) {
		this.work_Code = work_Code;
	}
	public String getPanchayat_code() {
		return panchayat_code;
	}
	public void setPanchayat_code(String panchayat_code) {
		this.panchayat_code = panchayat_code;
	}
	public String getAtt_date() {
		return att_date;
	}
	public void setAtt_date(String att_date) {
		this.att_date = att_date;
	}
	public String getMsr_No() {
		return msr_No;
	}
	public void setMsr_No(String msr_No) {
		this.msr_No = msr_No;
	}
	public String getWorkersImg() {
		return workersImg;
	}
	public void setWorkersImg(String workersImg) {
		this.workersImg = workersImg;
	}
	public String getWorkSiteImg() {
		return workSiteImg;
	}
	public void setWorkSiteImg(String workSiteImg) {
		this.workSiteImg = workSiteImg;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return  isRecordUploaded.
	 */
	public boolean isRecordUploaded() {
		return isRecordUploaded;
	}
	/**
	 * @param  isRecordUploaded.
	 */
	public void setRecordUploaded(boolean isRecordUploaded) {
		this.isRecordUploaded = isRecordUploaded;
	}
	
}
