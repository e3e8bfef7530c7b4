/*
 * Serializable record of location and session values: state, district, block and panchayat codes
 * and names, plus role, passwords, l_kvalue, device IMEI, base URL, app version and dates. Most
 * accessors carry an M prefix while the fields carry an l_ prefix, so getMBlock_code reads
 * l_block_code; userName, dbt_district and role_code keep plain names. The class only stores
 * values and does no encryption or lookup of its own.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class LocationMaster implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * These three use plain names, unlike the l_-prefixed fields below, and their accessor pairs
	 * have no M prefix.
	 */
	private String dbt_district;
	private String l_district_code;
	private String l_app_version;
	private String l_block_code;
	private String l_block_name;
	/**
	 * Dates are plain strings, and no format or time zone is enforced here.
	 */
	private String l_current_date;
	private String l_date_change;
	private String l_district_name;
	private String l_kvalue;
	/**
	 * l_pwd, l_login_pwd and l_login_pwd_decrypt are three independent fields; setting one never
	 * updates the others, so callers must keep them in step.
	 */
	private String l_login_pwd;
	private String l_login_pwd_decrypt;
	private String l_mob_imei;
	private String l_panchayat_code;
	private String l_panchayat_name;
	private String l_pwd;
	private String l_state_code;
	private String l_state_name;
	/**
	 * Any URL string is kept as it is; nothing here checks that it is well formed or ends in a
	 * slash.
	 */
	private String l_url;
	private String role_code;

	public String getDbt_district() {
		return dbt_district;
	}

	public void setDbt_district(String dbt_district) {
		this.dbt_district = dbt_district;
	}
	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	/**
	 * Accessor names differ from field names: this pair reads and writes l_state_code, and the
	 * same pattern runs down to getMversion.
	 */
	public String getMState_code() {
		return l_state_code;
	}

	public void setMState_code(String State_code) {
		l_state_code = State_code;
	}

	public String getMState_name() {
		return l_state_name;
	}

	public void setMState_name(String m_state_name) {
		l_state_name = m_state_name;
	}

	public String getMDistrict_name() {
		return l_district_name;
	}

	public void setMDistrict_name(String m_District_name) {
		l_district_name = m_District_name;
	}

	public String getMBlock_name() {
		return l_block_name;
	}

	public void setMBlock_name(String m_Block_name) {
		l_block_name = m_Block_name;
	}

	public String getMPanchayat_name() {
		return l_panchayat_name;
	}

	public void setMPanchayat_name(String m_Panchayat_name) {
		l_panchayat_name = m_Panchayat_name;
	}

	public String getMDistrict_code() {
		return l_district_code;
	}

	public void setMDistrict_code(String District_code) {
		l_district_code = District_code;
	}

	public String getMBlock_code() {
		return l_block_code;
	}

	public void setMBlock_code(String Block_code) {
		l_block_code = Block_code;
	}

	public String getMPanchayat_code() {
		return l_panchayat_code;
	}

	public void setMPanchayat_code(String Panchayat_code) {
		l_panchayat_code = Panchayat_code;
	}

	public void setMpwd(String pwd) {
		l_pwd = pwd;
	}

	public String getMpwd() {
		return l_pwd;
	}

	public void setMcurrent_date(String current_date) {
		l_current_date = current_date;
	}

	public String getMcurrent_date() {
		return l_current_date;
	}

	public void setMk_value(String k_value) {
		this.l_kvalue = k_value;
	}

	public String getMk_value() {
		return l_kvalue;
	}

	public void setMlogin_pwd(String login_pwd) {
		this.l_login_pwd = login_pwd;
	}

	public String getMlogin_pwd() {
		return l_login_pwd;
	}
	public void setMlogin_pwd_decrypt(String login_pwd_decrypt) {
		this.l_login_pwd_decrypt = login_pwd_decrypt;
	}

	public String getMlogin_pwd_decrypt() {
		return l_login_pwd_decrypt;
	}

	public void setMBaseUrl(String l_url) {
		this.l_url = l_url;
	}

	public String getMBaseUrl() {
		return l_url;
	}

	public void setMdate_change(String date_change) {
		this.l_date_change = date_change;
	}

	public String getMdate_change() {
		return l_date_change;
	}

	public void setMimei_no(String mobile_imei_no) {
		this.l_mob_imei = mobile_imei_no;
	}

	public String getMimei_no() {
		return l_mob_imei;
	}

	public void setMversion(String app_version) {
		this.l_app_version = app_version;
	}

	public String getMversion() {
		return l_app_version;
	}

}
