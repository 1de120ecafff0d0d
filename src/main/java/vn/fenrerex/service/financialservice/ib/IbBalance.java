/*
 * Response with the balance as a top-level string next to msg.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbBalance extends IbObject {

	public String balance;
}
