/*
 * Name and wallet pair used for the promoter and approver lists of RegisterCorpObject.
 */
package vn.fenrerex.service.financialservice.data;

public class RegisterCorp_UserObject {
	public String wallet;
	public String name;

	/**
	 * Arguments come name first, then wallet.
	 */
	public RegisterCorp_UserObject(String name, String wallet) {
		super();
		this.wallet = wallet;
		this.name = name;
	}
}
