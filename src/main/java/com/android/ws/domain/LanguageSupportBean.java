/*
 * A plain Serializable holder for one language's id and description. Both fields stay null until
 * their setters are called.
 */
package com.android.ws.domain;

import java.io.Serializable;

/**
 * A language the server supports: its id and description.
 */
public class LanguageSupportBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields do not
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String language_id;
	private String language_description;

	public String getLanguage_id() {
		return language_id;
	}

	public void setLanguage_id(String language_id) {
		this.language_id = language_id;
	}

	public String getLanguage_description() {
		return language_description;
	}

	public void setLanguage_description(String language_description) {
		this.language_description = language_description;
	}
}
