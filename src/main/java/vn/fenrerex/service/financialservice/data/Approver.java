/*
 * Plain holder pairing a wallet identifier with a display name.
 */
package vn.fenrerex.service.financialservice.data;

public class Approver {
	public String wallet;
	public String name;
}
