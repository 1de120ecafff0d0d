/*
 * Holds one bank record in public mutable fields, filled by one of two constructors that differ
 * only in whether NAME_EN is set.
 */
package contentprovider2.bank.data;

public class Bank {

	public int ID;
	public String NAME_VI;
	public String NAME_EN;
	public int CODE;
	public String SMS;
	public int ORDER;

	public Bank(int ID, int CODE, String NAME_VI, String NAME_EN, String SMS, int ORDER) {
		this.SMS = SMS;
		this.ID = ID;
		this.CODE = CODE;
		this.ORDER = ORDER;
		this.NAME_EN = NAME_EN;
		this.NAME_VI = NAME_VI;
	}

	/**
	 * NAME_EN is not assigned here, so it stays null for banks built this way.
	 */
	public Bank(int ID, int CODE, String NAME_VI, String SMS, int ORDER) {
		this.SMS = SMS;
		this.ID = ID;
		this.CODE = CODE;
		this.ORDER = ORDER;
		this.NAME_VI = NAME_VI;
	}
}
