/*
 * Standalone result, not an IbObject, with an int responseCode, a time and a description.
 */
package vn.fenrerex.service.financialservice.ib;

public class ObjectCashOut {
	public int responseCode;
	public String responseTime;
	public String responseDesc;
}
