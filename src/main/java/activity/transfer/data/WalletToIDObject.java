/*
 * Serializable holder of text fields, with amount and issueDate also kept as strings; the fixed
 * serialVersionUID keeps serialized instances readable after compatible class changes.
 */
package activity.transfer.data;

import java.io.Serializable;

public class WalletToIDObject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String token;
	public String id;
	public String bankCode;
	public String bankName;
	public String branchCode;
	public String branchName;
	public String amount;
	public String description;
	public String notifingPhones;
	public String issuePlace;
	public String name;
	public String issueDate;
}
