/*
 * Holds one branch record in public mutable fields, all set by a single constructor.
 */
package contentprovider2.bank.data;

public class Branch {

	public int ID;
	public int PARENT_ID;
	public int PROVINCE_ID;
	public String NAME_VI;
	public String NAME_EN;
	public String CODE;
	public String SMS;

	/**
	 * NAME_EN is never assigned, so it stays null; CODE is a String here, unlike the int CODE in
	 * Bank.
	 */
	public Branch(int ID, String NAME_VI, String CODE, int PROVINCE_ID, int PARENT_ID, String SMS) {
		this.SMS = SMS;
		this.ID = ID;
		this.CODE = CODE;
		this.NAME_VI = NAME_VI;
		this.PROVINCE_ID = PROVINCE_ID;
		this.PARENT_ID = PARENT_ID;
	}
}
