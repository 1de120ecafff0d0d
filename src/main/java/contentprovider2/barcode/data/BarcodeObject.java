/*
 * Holds one barcode record together with the details of its manufacturer. It is filled either
 * field by field through the first constructor, or from the current row of a Cursor through the
 * second. The Cursor constructor reads every column by name, so the query behind the cursor must
 * project all of those columns, and the cursor must already be positioned on a row.
 */
package contentprovider2.barcode.data;

import android.database.Cursor;

public class BarcodeObject {
	
	public int id;
	/**
	 * The empty-string defaults only survive when the Cursor constructor gets null. The
	 * manufacturer strings have no initialiser, so on that path they stay null.
	 */
	public String content = "";
	public long createdDate;
	public long modifiedDate;
	public String name = "";
	public String path = "";
	
	//insert manufacurer
	public int pManufacturerId;
	public String pGcpCode;
	public String pGlnCode;
	public String pName;
	public String pDescription;
	public String pAddress;
	public String pTel;
	public String pFax;
	public int pStatus;
	
	public BarcodeObject(int id, String content, long createdDate,
			long modifiedDate, String name, String path, int pManufacturerId,
			String pGcpCode, String pGlnCode, String pName, String pDescription,
			String pAddress, String pTel, String pFax, int pStatus) {
		super();
		this.id = id;
		this.content = content;
		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
		this.name = name;
		this.path = path;
		this.pManufacturerId = pManufacturerId;
		this.pGcpCode = pGcpCode;
		this.pGlnCode = pGlnCode;
		this.pName = pName;
		this.pDescription = pDescription;
		this.pAddress = pAddress;
		this.pTel = pTel;
		this.pFax = pFax;
		this.pStatus = pStatus;
	}
	
	/**
	 * When c is null the object keeps its defaults: id, the dates and the manufacturer numbers are
	 * 0, content, name and path are "", and the other manufacturer fields are null.
	 */
	public BarcodeObject(Cursor c) {
		if (c != null) {
			this.id = c.getInt(c.getColumnIndex("_id"));
			// The record's content comes from the "title" column, not from a column named content.
			this.content = c.getString(c.getColumnIndex("title"));
			// Both dates are read as text and parsed with Long.parseLong, so a null or non-numeric
			// value throws NumberFormatException and construction fails.
			this.createdDate = Long.parseLong(c.getString(c.getColumnIndex("createdDate")));
			this.modifiedDate = Long.parseLong(c.getString(c.getColumnIndex("modifiedDate")));
			this.name = c.getString(c.getColumnIndex("name"));
			this.path = c.getString(c.getColumnIndex("bc_imagepath"));
			
			//insert manufacurer
			this.pManufacturerId = c.getInt(c.getColumnIndex("pManufacturerId"));
			this.pGcpCode = c.getString(c.getColumnIndex("pGcpCode"));
			this.pGlnCode = c.getString(c.getColumnIndex("pGlnCode"));
			this.pName = c.getString(c.getColumnIndex("pName"));
			this.pDescription = c.getString(c.getColumnIndex("pDescription"));
			this.pAddress = c.getString(c.getColumnIndex("pAddress"));
			this.pTel = c.getString(c.getColumnIndex("pTel"));
			this.pFax = c.getString(c.getColumnIndex("pFax"));
			this.pStatus = c.getInt(c.getColumnIndex("pStatus"));
		}
	}

	

}
