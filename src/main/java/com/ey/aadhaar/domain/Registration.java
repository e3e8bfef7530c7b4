/*
 * Plain Serializable holder of the device's panchayat code, mobile number, IMEI and registration
 * flag, filled through setters. DBController.checkIsRegistered returns a list of these, which
 * SplashScreenActivity checks.
 */
package com.ey.aadhaar.domain;

import java.io.Serializable;

/**
 * The panchayat registration of this device.
 */
public class Registration implements Serializable {

	private static final long serialVersionUID = 1L;

	private String panchayatCode;
	private String mobileNo;
	private String imeiNo;
	/**
	 * Held as a String; this class gives it no fixed set of values.
	 */
	private String isRegistered;

	public String getPanchayatCode() {
		return panchayatCode;
	}

	public void setPanchayatCode(String panchayatCode) {
		this.panchayatCode = panchayatCode;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public String getIsRegistered() {
		return isRegistered;
	}

	public void setIsRegistered(String isRegistered) {
		this.isRegistered = isRegistered;
	}
}
