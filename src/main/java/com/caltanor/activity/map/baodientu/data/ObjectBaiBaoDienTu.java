/*
 * Keeps an ordered list of categories, each holding its own article list, and converts one flat
 * article index covering all categories into a category and a position inside it.
 * getDanhSachTenDanhMucVaDanhDauBatDauTungDanhMuc writes each category's start offset while
 * collecting names. getDanhMucCuaBaiBao reads those offsets, so it depends on that method having
 * run after the article counts last changed. getTatCaBaiBao flattens every article in category
 * order and stamps each one with its category index.
 */
package com.caltanor.activity.map.baodientu.data;

import java.util.ArrayList;

public class ObjectBaiBaoDienTu {
	public ArrayList<DanhMucBaiBaoDienTu> data;

	public ObjectBaiBaoDienTu(ArrayList<DanhMucBaiBaoDienTu> duLieu) {
		data = duLieu;
		// A null argument becomes an empty list, so data is non-null right after construction.
		if (data == null) {
			data = new ArrayList<DanhMucBaiBaoDienTu>();
		}
	}

	/**
	 * moi load tung danh muc, nhan su kien load them se tu cong them vao
	 */
	public void addThemBaiBao(int nViTriMuc, ArrayList<TieuDeBaiBaoDienTu> arr) {
		// An index at or past the end is ignored, so appended articles are simply dropped.
		if (data != null && data.size() > nViTriMuc) {
			data.get(nViTriMuc).addThemBaiBao(arr);
		}
	}

	/**
	 * xac dinh ca dang sach danh muc
	 * */
	public ArrayList<String> getDanhSachTenDanhMucVaDanhDauBatDauTungDanhMuc() {
		ArrayList<String> kq = new ArrayList<String>();

		if (data != null) {
			int nTong = 0;
			for (int i = 0; i < data.size(); i++) {
				DanhMucBaiBaoDienTu danhMucTemp = data.get(i);

				if (danhMucTemp != null) {
					// Running sum of earlier counts, e.g. counts 3 and 5 give starts 0 and 3.
					danhMucTemp.start = nTong;
					nTong += danhMucTemp.getSoLuongBaiBao();
					// String concatenation turns a null catName into the text "null" rather than
					// skipping it.
					kq.add("" + danhMucTemp.catName);
				}
			}
			return kq;
		} else {
			return kq;
		}
	}

	/**
	 * xac dinh ca dang sach danh muc
	 * */
	public ArrayList<String> getDanhSachTenCuDanhMuc() {
		ArrayList<String> kq = new ArrayList<String>();

		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				DanhMucBaiBaoDienTu danhMucTemp = data.get(i);

				if (danhMucTemp != null) {
					kq.add("" + danhMucTemp.oldCatName);
				}
			}
			return kq;
		} else {
			return kq;
		}
	}

	/**
	 * xac dinh dang sach tat ca bai bao
	 * */
	public ArrayList<TieuDeBaiBaoDienTu> getTatCaBaiBao() {
		ArrayList<TieuDeBaiBaoDienTu> kq = new ArrayList<TieuDeBaiBaoDienTu>();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				DanhMucBaiBaoDienTu danhMucTemp = data.get(i);

				if (danhMucTemp != null) {
					for (int j = 0; j < danhMucTemp.getSoLuongBaiBao(); j++) {
						// Writes the category index onto the shared article object, not onto a
						// copy.
						danhMucTemp.getBaiBao(j).ViTriDanhMuc = i;
						kq.add(danhMucTemp.getBaiBao(j));
					}
				}
			}
			return kq;
		} else {
			return kq;
		}
	}

	/**
	 * xac dinh tong so luong bai bao
	 * */
	public int getTongSoLuongBaiBao() {
		int kq = 0;
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				DanhMucBaiBaoDienTu danhMucTemp = data.get(i);

				if (danhMucTemp != null) {
					kq += danhMucTemp.getSoLuongBaiBao();
				}
			}
			return kq;
		} else {
			return kq;
		}
	}

	/**
	 * Returns the first category whose start plus count exceeds posBaiBao, e.g. starts 0 and 3
	 * with counts 3 and 5 give 1 for position 4; it falls back to 0 when none matches.
	 */
	public int getDanhMucCuaBaiBao(int posBaiBao) {
		int kq = 0;
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				DanhMucBaiBaoDienTu danhMucTemp = data.get(i);
				if (danhMucTemp != null) {
					if (danhMucTemp.start + danhMucTemp.getSoLuongBaiBao() > posBaiBao) {
						return i;
					}
				}
			}
		}
		return kq;
	}

	public DanhMucBaiBaoDienTu getDanhMuc(int pos) {
		return data != null && data.size() > pos ? data.get(pos) : null;
	}

	public TieuDeBaiBaoDienTu getBaiBao(int pos) {
		if (data != null && data.size() > 0) {

			int nDem = 0;
			for (int i = 0; i < data.size(); i++) {
				int nSoLuong = data.get(i).getSoLuongBaiBao();
				nDem += nSoLuong;
				// With counts 3 and 5 and pos 4, nDem reaches 8 in category 1 and viTri becomes 4
				// - 3 = 1; a pos at or beyond the total returns null.
				if (nDem > pos) {
					// vi tri cua bai bao trong danh muc nay
					int viTri = pos - (nDem - nSoLuong);
					DanhMucBaiBaoDienTu temp = data.get(i);
					if (temp != null) {
						return temp.getBaiBao(viTri);
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

}
