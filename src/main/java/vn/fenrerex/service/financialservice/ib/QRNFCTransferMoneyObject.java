/*
 * Holds a receiver, an amount kept as text, and a comment for a transfer.
 */
package vn.fenrerex.service.financialservice.ib;

public class QRNFCTransferMoneyObject {

	
	public String receiver;

	
	public String amount;
	
	public String comment;
	
}
