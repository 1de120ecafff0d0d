/*
 * Holds one sub-province entry: a name, string coordinates, a checked flag and PARRENT_ID, all set
 * by the single constructor.
 */
package contentprovider2.bank.data;

public class SubProvince {

	public String NAME;
	public int PARRENT_ID;
	public boolean isChecked = false;
	public String LAT;
	public String LNG;

	public SubProvince(String NAME, String LAT, String LNG, boolean isChecked, int PARRENT_ID) {
		this.LNG = LNG;
		this.LAT = LAT;
		this.NAME = NAME;
		this.isChecked = isChecked;
		this.PARRENT_ID = PARRENT_ID;
	}
}
