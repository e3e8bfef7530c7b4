/*
 * A serializable pair of a village code and a village name, set and read through Vvillage-prefixed
 * accessors that copy the strings in and out without checks.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class VillageMaster implements Serializable{


	private static final long serialVersionUID = 1L;
	
	private String m_Village_Code;
	private String m_Village_Name;

	public void setVvillageCode(String village_Code) 
	{
		this.m_Village_Code=  village_Code;
	}
	public void setVvillageName(String village_Name)
	{
		this.m_Village_Name=  village_Name;
	}
	public String getVvillageCode()
	{
		return m_Village_Code;
	}
	public String getVvillageName() 
	{
		return m_Village_Name;
	}
	
}
