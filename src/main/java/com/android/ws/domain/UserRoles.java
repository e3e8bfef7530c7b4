/*
 * A Serializable holder for a role code and its description. Both fields stay null until their
 * setters run.
 */
package com.android.ws.domain;

import java.io.Serializable;

/**
 * A user role: its code and description.
 */
public class UserRoles implements Serializable {

	/**
	 * A fixed serialVersionUID, so serialized copies stay readable while the field list is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String role_code;
	private String role_description;

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public String getRole_description() {
		return role_description;
	}

	public void setRole_description(String role_description) {
		this.role_description = role_description;
	}
}
