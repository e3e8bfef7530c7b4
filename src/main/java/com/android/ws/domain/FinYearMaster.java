/*
 * Serializable holder of a single financial-year string, stored as given with no format check.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class FinYearMaster implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String m_fin_year;
	public String getFinYear() {
		return m_fin_year;
	}
	public void setFinYear(String finYear) {
		this.m_fin_year = finYear;
	}
}
