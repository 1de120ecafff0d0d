package com.caltanor.activity.map.baodientu.data;

import java.util.ArrayList;

/**
 * A category of articles; start is filled in by the owning list, not parsed.
 */
public class DanhMucBaiBaoDienTu {
	public String catName;
	public String oldCatName;
	public ArrayList<TieuDeBaiBaoDienTu> title;
	/** phan nay ko parse tu json, la do minh tu them vao */
	public int start;// address start

	public int getSoLuongBaiBao() {
		return title != null ? title.size() : 0;
	}

	public TieuDeBaiBaoDienTu getBaiBao(int pos) {
		return title != null && title.size() > pos ? title.get(pos) : null;
	}

	/**
	 * A null list is ignored. The article list is created on first use, so a category parsed
	 * without articles can still take more.
	 */
	public void addThemBaiBao(ArrayList<TieuDeBaiBaoDienTu> arr) {
		if (arr != null) {
			if (title == null) {
				title = new ArrayList<TieuDeBaiBaoDienTu>();
			}
			title.addAll(arr);
		}
	}

}
