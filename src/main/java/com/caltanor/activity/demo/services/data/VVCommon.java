/*
 * Formats an amount as a grouped number for the device's default locale.
 */
package com.caltanor.activity.demo.services.data;

import java.text.NumberFormat;
import java.util.Locale;

public class VVCommon {
	
	@Deprecated
	public static String formatMoney(double money){
		Locale locale = Locale.getDefault();
		NumberFormat fmt = NumberFormat.getNumberInstance(locale);
		// Whole amounts show no decimals; a fractional part keeps up to the format's default
		// maximum digits.
		fmt.setMinimumFractionDigits(0);
		String strMoney = fmt.format(money);
		return strMoney;
	}
	

	
}
