/*
 * A Serializable pairing of a role code with a module code. Both fields stay null until set.
 */
package com.android.ws.domain;

import java.io.Serializable;

/**
 * A module that a role may use.
 */
public class ModuleViseRole implements Serializable {

	/**
	 * A fixed version id, so serialized instances stay compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String role_code;
	private String module_code;

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public String getModule_code() {
		return module_code;
	}

	public void setModule_code(String module_code) {
		this.module_code = module_code;
	}
}
