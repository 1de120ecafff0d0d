/*
 * Holds a wallet and a name, the same shape as Approver.
 */
package vn.fenrerex.service.financialservice.data;

public class Promoter {
	public String wallet;
	public String name;
}
