/*
 * Serializable holder linking a work code to one activity's code and name. The accessors carry a
 * MeasurementBook prefix while the fields use plain names, so getMeasurementBookActivity_Code
 * reads Activity_Code.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class MeasurementActivityMaster implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Activity_Code;
	private String Activity_Name;
	private String work_code;

	public String getMeasurementBookWork_code() {
		return work_code;
	}

	public void setMeasurementBookWork_code(String work_code) {
		this.work_code = work_code;
	}

	public String getMeasurementBookActivity_Code() {
		return Activity_Code;
	}

	public void setMeasurementBookActivity_Code(String activity_Code) {
		this.Activity_Code = activity_Code;
	}

	public String getMeasurementBookActivity_Name() {
		return Activity_Name;
	}

	public void setMeasurementBookActivity_Name(String activity_Name) {
		this.Activity_Name = activity_Name;
	}
}
