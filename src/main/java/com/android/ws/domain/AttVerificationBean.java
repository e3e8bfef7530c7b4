/*
 * Serializable row for a verification list that carries names and a family ID plus a selection
 * flag that list code can set or flip.
 */
package com.android.ws.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class AttVerificationBean implements Serializable{
		private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so code in this package can read or write these directly, bypassing the
	 * setters.
	 */
	String applicant_name ,Head_Of_HouseHold,fam_Id;

	boolean isSelected = false;
	
	public String getApplicant_name() {
			return applicant_name;
		}

		public void setApplicant_name(String applicant_name) {
			this.applicant_name = applicant_name;
		}

		public String getFam_Id() {
			return fam_Id;
		}

		public void setFam_Id(String fam_id) {
			this.fam_Id = fam_id;
		}

		public String getHead_Of_HouseHold() { return Head_Of_HouseHold; }

		public void setHead_Of_HouseHold(String Head_Of_HouseHold) {
		  this.Head_Of_HouseHold = Head_Of_HouseHold;
		}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean getSelected() {
		return isSelected;
	}

	/**
	 * Flips the flag, so two calls in a row leave it as it was.
	 */
	public void toggleChecked() {
		isSelected = !isSelected;
	}

	/**
	 * A list of this same type, so serializing one bean also serializes every bean in the list; it
	 * is null until set.
	 */
	private ArrayList<AttVerificationBean> SelectedList;

	public ArrayList<AttVerificationBean> getSelectedList() {
		return SelectedList;
	}

	public void setSelectedList(ArrayList<AttVerificationBean> selectedList) {
		this.SelectedList = selectedList;
	}


}
