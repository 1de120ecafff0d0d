/*
 * Holds an ID, a name and a PARENT_ID, all set by the constructor.
 */
package contentprovider2.bank.data;

public class LoaiThe {

	public int ID;
	public int PARENT_ID;
	public String NAME_VI;

	public LoaiThe(int ID, String NAME_VI, int PARENT_ID) {
		this.ID = ID;
		this.NAME_VI = NAME_VI;
		this.PARENT_ID = PARENT_ID;
	}
}
