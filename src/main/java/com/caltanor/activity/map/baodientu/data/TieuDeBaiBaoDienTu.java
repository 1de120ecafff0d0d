package com.caltanor.activity.map.baodientu.data;

/** bai bao cua tung danh muc */
public class TieuDeBaiBaoDienTu {
	public String id;
	public String name;
	/**
	 * The dialog joins source and created into its date line, and it passes id to its listener as
	 * origin.
	 */
	public String source;
	public String created;
	public String image;
	/** link cua muc bai bao dien tu */
	public String link;
	/** link cua goc cua bai bao do' */
	public String linkGoc;
	/** vi tri trong danh sach, ko parse --> do minh tu them vao */
	public int ViTriTrongDanhSach;
	/** vi tri danh muc cua bai bao, minh tu xac dinh va them vao */
	public int ViTriDanhMuc;
}
