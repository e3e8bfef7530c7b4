/*
 * A serializable holder for one measurement row made of thirteen string fields: year, work and
 * number codes, a date, book and page values, an activity code, a quantity, a unit price, a labour
 * component, coordinates and a photo. Quantity and price are kept as text, so nothing is parsed or
 * range-checked here, and callers must handle empty or malformed values themselves. Every accessor
 * uses the getMBulk_ or setMBulk_ prefix except the pair for Bulk_finYear.
 */
package com.android.ws.domain;

import java.io.Serializable;

/*
 * 
 *          Measurment Bulk  Data Domain
*/

public class NregaMeasurementBulkDataMaster  implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	private String Bulk_finYear;
	private String Bulk_work_code;
	private String Bulk_msr_no;
	private String Bulk_mdate;
	private String Bulk_mbookno;
	private String Bulk_pageno;
	private String Bulk_actcode;
	/**
	 * Numeric-looking values such as quantity and price are kept as strings; arithmetic needs
	 * parsing by the caller, which fails on empty or non-numeric text.
	 */
	private String Bulk_qty;
	private String Bulk_uprice;
	private String Bulk_labcomp;
	private String Bulk_longitude;
	private String Bulk_latitude;
	/**
	 * The photo is stored as a string and is not checked or decoded by this class.
	 */
	private String Bulk_wphoto;
	
	public String getBulk_finYear() {
		return Bulk_finYear;
	}
	public void setBulk_finYear(String bulk_finYear) {
		Bulk_finYear = bulk_finYear;
	}
	/**
	 * The setter parameter has the same name as the field, so the this. qualifier is what makes
	 * the assignment reach the field.
	 */
	public void setMBulk_work_code(String Bulk_work_code)
	{
		this.Bulk_work_code=  Bulk_work_code;
	}
	public String getMBulk_work_code()
	{
		return Bulk_work_code;
	}
	public void setMBulk_msr_no(String Bulk_msr_no)
	{
		this.Bulk_msr_no=  Bulk_msr_no;
	}
	public String getMBulk_msr_no()
	{
		return Bulk_msr_no;
	}
	public void setMBulk_mdate(String Bulk_mdate)
	{
		this.Bulk_mdate=  Bulk_mdate;
	}
	public String getMBulk_mdate()
	{
		return Bulk_mdate;
	}
	public void setMBulk_mbookno(String Bulk_mbookno)
	{
		this.Bulk_mbookno=  Bulk_mbookno;
	}
	public String getMBulk_mbookno()
	{
		return Bulk_mbookno;
	}
	public void setMBulk_pageno(String Bulk_pageno)
	{
		this.Bulk_pageno=  Bulk_pageno;
	}
	public String getMBulk_pageno()
	{
		return Bulk_pageno;
	}
	public void setMBulk_actcode(String Bulk_actcode)
	{
		this.Bulk_actcode=  Bulk_actcode;
	}
	public String getMBulk_actcode()
	{
		return Bulk_actcode;
	}
	public void setMBulk_qty(String Bulk_qty)
	{
		this.Bulk_qty=  Bulk_qty;
	}
	public String getMBulk_qty()
	{
		return Bulk_qty;
	}
	public void setMBulk_uprice(String Bulk_uprice)
	{
		this.Bulk_uprice=  Bulk_uprice;
	}
	public String getMBulk_uprice()
	{
		return Bulk_uprice;
	}
	public void setMBulk_labcomp(String Bulk_labcomp)
	{
		this.Bulk_labcomp=  Bulk_labcomp;
	}
	public String getMBulk_labcomp()
	{
		return Bulk_labcomp;
	}
	public void setMBulk_longitude(String Bulk_longitude)
	{
		this.Bulk_longitude=  Bulk_longitude;
	}
	public String getMBulk_longitude()
	{
		return Bulk_longitude;
	}
	
	public void setMBulk_latitude(String Bulk_latitude)
	{
		this.Bulk_latitude=  Bulk_latitude;
	}
	public String getMBulk_latitude()
	{
		return Bulk_latitude;
	}
	public void setMBulk_wphoto(String Bulk_wphoto)
	{
		this.Bulk_wphoto=  Bulk_wphoto;
	}
	public String getMBulk_wphoto()
	{
		return Bulk_wphoto;
	}
}
