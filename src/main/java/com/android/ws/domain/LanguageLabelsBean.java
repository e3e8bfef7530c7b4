/*
 * Holder of one language label, made of an ID, a key and a value, all strings; unlike the other
 * domain beans it is not Serializable.
 */
package com.android.ws.domain;

public class LanguageLabelsBean {
	
	String langID;
	String langValue;
	String langKey;
	public String getLangID() {
		return langID;
	}
	public void setLangID(String langID) {
		this.langID = langID;
	}
	public String getLangValue() {
		return langValue;
	}
	public void setLangValue(String langValue) {
		this.langValue = langValue;
	}
	public String getLangKey() {
		return langKey;
	}
	public void setLangKey(String langKey) {
		this.langKey = langKey;
	}
	
}
