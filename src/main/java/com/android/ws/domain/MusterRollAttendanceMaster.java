/*
 * A serializable, mutable holder for one attendance row: string fields for codes, dates, applicant
 * details, coordinates and two timestamps, plus three boolean flags. Every getter and setter reads
 * or writes one field directly with no checks or conversion, so null, empty or malformed text is
 * stored exactly as given. Latitude and longitude each have two accessor pairs that write the same
 * field, so a value set through one pair is read back through the other. Selection state can be
 * changed with setSelected or toggleChecked and read with isSelected or getSelected, which all use
 * one field. An instance can also carry a list of other instances of its own type.
 */
package com.android.ws.domain;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 
 *          Muster Roll Attendance Domain
*/

public class MusterRollAttendanceMaster implements Serializable
{
	
	/**
	 * Fixed at 1L so that serialized instances stay readable while the fields stay compatible;
	 * changing it makes data serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ATT_ID;
	
	private String uid_encrypt_cipher;
	
	private String datewithtime;
	
	/**
	 * Kept apart from datewithtime; neither string has a format enforced here, so callers decide
	 * and parse the layout.
	 */
	private String insertingTime;
	
	private String Block_Code;
	private String Work_Code;
	private String Panchayat_code;
	private String Msr_No;
	private String dt_from;
	private String dt_to;
	private String reg_no;
	private String Applicant_no;
	private String Applicant_name;
	private String Att_date;
	private String dayno;
	private String dayatt;
	private String muster_latitude;
	private String muster_longitude;

	private String noAttMsg;
	/**
	 * All three flags start false, so a new object counts as unselected, unchecked and not
	 * uploaded until a setter or toggleChecked changes it.
	 */
	private boolean isSelected = false;
	private boolean isMsrCloserChecked = false;
	private boolean isRecordUploaded = false;
	
	public String getATT_ID() {
		return ATT_ID;
	}

	public void setATT_ID(String aTT_ID) {
		ATT_ID = aTT_ID;
	}

	public String getUid_encrypt_cipher() {
		return uid_encrypt_cipher;
	}

	public void setUid_encrypt_cipher(String uid_encrypt_cipher) {
		this.uid_encrypt_cipher = uid_encrypt_cipher;
	}

	public String getDatewithtime() {
		return datewithtime;
	}

	public void setDatewithtime(String datewithtime) {
		this.datewithtime = datewithtime;
	}

	public String getMuster_latitude() {
		return muster_latitude;
	}

	public void setMuster_latitude(String muster_latitude) {
		this.muster_latitude = muster_latitude;
	}

	public String getMuster_longitude() {
		return muster_longitude;
	}

	public void setMuster_longitude(String muster_longitude) {
		this.muster_longitude = muster_longitude;
	}

	/**
	 * Null until setSelectedList is called.
	 */
	private ArrayList<MusterRollAttendanceMaster> SelectedList;
	
	public String getNoAttMsg() {
		
		return noAttMsg;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setNoAttMsg(String noAttMsg) {
	this.noAttMsg = noAttMsg;
		
	}
	/**
	 * The MustRoll-prefixed accessors use field names that differ from their own, for example
	 * getMustRollBlock_code returns Block_Code and setMustRollMsr_No writes Msr_No.
	 */
	public String getMustRollBlock_code() {
		return Block_Code;
	}
	public void setMustRollBlock_code(String Block_code) {
		this.Block_Code = Block_code;
	}
	public String getMustRollWork_Code() {
		return Work_Code;
	}
	public void setMustRollWork_Code(String Work_Code) {
		this.Work_Code = Work_Code;
	}
	public String getMustRollPanchayat_code() {
		return Panchayat_code;
	}
	public void setMustRollPanchayat_code(String Panchayat_code) {
		this.Panchayat_code = Panchayat_code;
	}
	public String getMustRollMsr_No() {
		return Msr_No;
	}
	public void setMustRollMsr_No(String Msr_No) {
		this.Msr_No = Msr_No;
	}
	public String getMustRolldt_from() {
		return dt_from;
	}
	public void setMustRolldt_from(String dt_from) {
		this.dt_from = dt_from;
	}
	public String getMustRolldt_to() {
		return dt_to;
	}
	public void setMustRolldt_to(String dt_to) {
		this.dt_to = dt_to;
	}
	public String getMustRollreg_no() {
		return reg_no;
	}
	public void setMustRollreg_no(String reg_no) {
		this.reg_no = reg_no;
	}
	public String getMustRollApplicant_no() {
		return Applicant_no;
	}
	public void setMustRollApplicant_no(String Applicant_no) {
		this.Applicant_no = Applicant_no;
	}
	public String getMustRollApplicant_name() {
		return Applicant_name;
	}
	public void setMustRollApplicant_name(String Applicant_name) {
		this.Applicant_name = Applicant_name;
	}
	public String getMustRollAtt_date() {
		return Att_date;
	}
	public void setMustRollAtt_date(String Att_date) {
		this.Att_date = Att_date;
	}
	public String getMustRolldayno() {
		return dayno;
	}
	public void setMustRolldayno(String dayno) {
		this.dayno = dayno;
	}
	public String getMustRolldayatt() {
		return dayatt;
	}
	public void setMustRolldayatt(String dayatt) {
		this.dayatt = dayatt;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public boolean getSelected()
	{
		return isSelected;
	}
	/**
	 * Flips the same field that setSelected writes: starting from false, one call gives true and a
	 * second call gives false again.
	 */
	public void toggleChecked() {
		isSelected = !isSelected;
	}
	public ArrayList<MusterRollAttendanceMaster> getSelectedList() {
		return SelectedList;
	}
	public void setSelectedList(
			ArrayList<MusterRollAttendanceMaster> selectedList) {
		// Stores the caller's list reference itself, so later changes made to that list show up
		// through getSelectedList.
		SelectedList = selectedList;
	}

	/**
	 * @param  latitude.
	 */
	public void setMustRollLatitude(String latitude) {
		// Writes muster_latitude, the same field as setMuster_latitude, so whichever setter runs
		// last decides the value.
		this.muster_latitude = latitude;

	}

	/**
	 * @return  latitude.
	 */
	public String getMustRollLatitude() {
		return muster_latitude;
	}
	
	/**
	 * @param  longitude.
	 */
	public void setMustRollLongitude(String longitude) {
		// Writes muster_longitude, the same field as setMuster_longitude.
		this.muster_longitude = longitude;
	}
	
	public String getMustRollLongitude() {
		return muster_longitude;
	}
	public boolean isMsrCloserChecked() {
		return isMsrCloserChecked;
	}

	public void setMsrCloserChecked(boolean isMsrCloserChecked) {
		this.isMsrCloserChecked = isMsrCloserChecked;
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
	public String getInsertingTime() {
		return insertingTime;
	}

	public void setInsertingTime(String insertingTime) {
		this.insertingTime = insertingTime;
	}
}
