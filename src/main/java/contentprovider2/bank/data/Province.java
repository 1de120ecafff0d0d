/*
 * Holds one province record with optional string coordinates, a checked flag and a list of
 * SubProvince children. Its three constructors each set a growing subset of fields.
 */
package contentprovider2.bank.data;

import java.util.List;

public class Province {

	public int ID;
	public String NAME_VI;
	public String NAME_EN;
	public int CODE;
	public String SMS;
	public int ORDER;
	/**
	 * Coordinates are kept as strings, matching the VARCHAR(25) cLAT and cLNG columns in
	 * ProvinceTable.
	 */
	public String LAT;
	public String LNG;
	public boolean isChecked = false;
	/**
	 * No constructor assigns this, so it is null until a caller sets it.
	 */
	public List<SubProvince> CHILDS;

	/**
	 * Leaves LAT, LNG and NAME_EN null and isChecked false.
	 */
	public Province(int ID, int CODE, String NAME_VI, String SMS, int ORDER) {
		this.ID = ID;
		this.NAME_VI = NAME_VI;
		this.CODE = CODE;
		this.SMS = SMS;
		this.ORDER = ORDER;
	}

	public Province(int ID, int CODE, String NAME_VI, String SMS, int ORDER, String LAT, String LNG) {
		this.ID = ID;
		this.NAME_VI = NAME_VI;
		this.CODE = CODE;
		this.SMS = SMS;
		this.ORDER = ORDER;
		this.LAT = LAT;
		this.LNG = LNG;
	}

	/**
	 * The isSelected argument is stored in isChecked.
	 */
	public Province(int ID, int CODE, String NAME_VI, String SMS, int ORDER, String LAT, String LNG, boolean isSelected) {
		this.ID = ID;
		this.NAME_VI = NAME_VI;
		this.CODE = CODE;
		this.SMS = SMS;
		this.ORDER = ORDER;
		this.LAT = LAT;
		this.LNG = LNG;
		this.isChecked = isSelected;
	}
}
