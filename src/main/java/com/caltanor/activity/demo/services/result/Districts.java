/*
 * Serializable district record with codes, name, zip code, BigDecimal area, population and
 * density, parent and province ids, and create and modify stamps.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.math.BigDecimal;

public class Districts implements Serializable{
	private static final long serialVersionUID = 1L;
	public int DistrictID;
	public String DistrictCode;
	public String DistrictName;
	public String ZipCode;
	public BigDecimal Area;
	public BigDecimal Population;
	public BigDecimal Density;
	public int ParentID;
	public String CreateOn;
	public int ModifyID;
	public String ModifyOn;
	public int ProvinceID;
}
