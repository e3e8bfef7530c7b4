/*
 * Holds a worker's Aadhaar number, enrollment id, name, mobile number and address with getters
 * only; nothing here assigns them, so a new instance has all nulls.
 */
package com.ey.aadhaar.domain;

import java.io.Serializable;

/**
 * A worker's Aadhaar details.
 */
public class WorkersInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String aadharNo;
	private String enrollmentId;
	private String name;
	private String mobileNo;
	private String address;

	public String getAadharNo() {
		return aadharNo;
	}

	public String getEnrollmentId() {
		return enrollmentId;
	}

	public String getName() {
		return name;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getAddress() {
		return address;
	}
}
