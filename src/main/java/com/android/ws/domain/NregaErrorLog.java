/*
 * A holder of four strings for one log entry (a date-time, a module name, a method name and a
 * message); unlike most classes here it does not implement Serializable.
 */
package com.android.ws.domain;

public class NregaErrorLog {

	/**
	 * The fields have no access modifier, so code in the same package can read or write them
	 * directly without the accessors.
	 */
	String m_DateTime;
	String m_ModuleName;
	String m_MethodName;
	String m_Message;
	public String getM_DateTime() {
		return m_DateTime;
	}
	public void setM_DateTime(String m_DateTime) {
		this.m_DateTime = m_DateTime;
	}
	public String getM_ModuleName() {
		return m_ModuleName;
	}
	public void setM_ModuleName(String m_ModuleName) {
		this.m_ModuleName = m_ModuleName;
	}
	public String getM_MethodName() {
		return m_MethodName;
	}
	public void setM_MethodName(String m_MethodName) {
		this.m_MethodName = m_MethodName;
	}
	public String getM_Message() {
		return m_Message;
	}
	public void setM_Message(String m_Message) {
		this.m_Message = m_Message;
	}
	
}
