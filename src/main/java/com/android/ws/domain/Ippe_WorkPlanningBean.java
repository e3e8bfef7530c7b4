/*
 * Serializable holder for one work-planning proposal: category, year, village, priority, dates,
 * name, status, estimates, image data and coordinates. Every field, including the dates, cost,
 * person-days and coordinates, is a String, so callers parse and format them themselves. The
 * fields are package-private, so code in this package can bypass the accessors.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class Ippe_WorkPlanningBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	String str_workCat;
	String str_finYear;
	String str_village;
	String str_prority;
	String str_proposalDate;
	String str_workName;
	String str_expStartDate;
	String str_workProStatus;

	public String getStr_workProStatus() {
		return str_workProStatus;
	}

	public void setStr_workProStatus(String str_workProStatus) {
		this.str_workProStatus = str_workProStatus;
	}

	public String getStr_workCat() {
		return str_workCat;
	}

	public void setStr_workCat(String str_workCat) {
		this.str_workCat = str_workCat;
	}

	public String getStr_finYear() {
		return str_finYear;
	}

	public void setStr_finYear(String str_finYear) {
		this.str_finYear = str_finYear;
	}

	public String getStr_village() {
		return str_village;
	}

	public void setStr_village(String str_village) {
		this.str_village = str_village;
	}

	public String getStr_prority() {
		return str_prority;
	}

	public void setStr_prority(String str_prority) {
		this.str_prority = str_prority;
	}

	public String getStr_proposalDate() {
		return str_proposalDate;
	}

	public void setStr_proposalDate(String str_proposalDate) {
		this.str_proposalDate = str_proposalDate;
	}

	public String getStr_workName() {
		return str_workName;
	}

	public void setStr_workName(String str_workName) {
		this.str_workName = str_workName;
	}

	public String getStr_expStartDate() {
		return str_expStartDate;
	}

	public void setStr_expStartDate(String str_expStartDate) {
		this.str_expStartDate = str_expStartDate;
	}

	public String getStr_estimatedCost() {
		return str_estimatedCost;
	}

	public void setStr_estimatedCost(String str_estimatedCost) {
		this.str_estimatedCost = str_estimatedCost;
	}

	public String getStr_estimatedPersonDays() {
		return str_estimatedPersonDays;
	}

	public void setStr_estimatedPersonDays(String str_estimatedPersonDays) {
		this.str_estimatedPersonDays = str_estimatedPersonDays;
	}

	public String getStr_imageData() {
		return str_imageData;
	}

	public void setStr_imageData(String str_imageData) {
		this.str_imageData = str_imageData;
	}

	/**
	 * Cost and person-days stay text: a blank or non-numeric value is stored as it is and fails
	 * only where a caller parses it.
	 */
	String str_estimatedCost;
	String str_estimatedPersonDays;
	/**
	 * The image data travels as one string inside the bean, so serializing the bean copies the
	 * whole image text with it.
	 */
	String str_imageData;
	/**
	 * Coordinates kept as strings hold whatever precision and format the caller wrote, and nothing
	 * here checks their range.
	 */
	String str_latitude;
	String str_longitude;

	public String getStr_latitude() {
		return str_latitude;
	}

	public void setStr_latitude(String str_latitude) {
		this.str_latitude = str_latitude;
	}

	public String getStr_longitude() {
		return str_longitude;
	}

	public void setStr_longitude(String str_longitude) {
		this.str_longitude = str_longitude;
	}

}
