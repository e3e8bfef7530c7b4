/*
 * Serializable holder of a panchayat code and two day counts: eligible days and days already
 * worked. The counts are strings, so any arithmetic has to parse them first and handle values that
 * are blank or not numbers.
 */
package com.android.ws.domain;

import java.io.Serializable;

public class EmpDaysBeanClass implements Serializable{
		private static final long serialVersionUID = 1L;
		private String panchayat_code;
		private String elig_empDays;
		private String days_alreadyWorked;

		public String getPanchayat_code() {
			return panchayat_code;
		}

		public void setPanchayat_code(String panchayat_code) {
			this.panchayat_code = panchayat_code;
		} 

		public String getElig_empDays() {
			return elig_empDays;
		}

		public void setElig_empDays(String elig_empDays) {
			this.elig_empDays = elig_empDays;
		} 

		public String getDays_alreadyWorked() {
			return days_alreadyWorked;
		}

		public void setDays_alreadyWorked(String days_alreadyWorked) {
			this.days_alreadyWorked = days_alreadyWorked;
		} 		


}
