/*
 * Requests news categories, article lists, searches and article content from the "/ttthWeb" paths
 * on the main or backup root, choosing a result class for each request. Requests go through the
 * inherited get, post, getKieuKhongCoCauTrucJSON and getBaoDienTuTrongDiaDiem helpers of
 * VMPostServiceSecurity. Results go to the listener passed to the constructor. Several methods set
 * the inherited cacheStatus flag to true before requesting, and that value stays on the instance
 * for later calls.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;
import android.net.Uri;

import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmBaoDienTuTaiDiaDiem;
import com.caltanor.activity.demo.services.result.CmChiTietNoidungBaoDienTu;
import com.caltanor.activity.demo.services.result.CmRealTime;
import com.caltanor.activity.demo.services.result.CmRealTimeCategory;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

public class RealTimeServiceSecurity extends VMPostServiceSecurity {
	public static final String TAG = "RealTimeService";

	private static final String URL_TIME = "realtime?";
	private static final String URL_PARAM = "/ttthWeb/newscentral/";
	private static final String URL_PARAM_1 = "/ttthWeb/category/";

	// Public ----------------------------------------------------------------------------------------------
	public RealTimeServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	public void getRealTime(Context context, int nLoai) {
		String data = "{" + "\"type\":" + nLoai + "}";
		post(context, URL_TIME, data, CmRealTime.class);
	}

	public void getRealTimeType0(Context context, int nLoai) {
	}

	public void getRealTimeCategory(Context context, boolean duPhong) {
		// When DataDefault.DuLieuDanhMucTrai already holds data and a listener exists, that data
		// is returned at once with no network call. With a null listener, a request is made even
		// if the data is held.
		if(DataDefault.DuLieuDanhMucTrai != null && listener != null) {
			listener.handleResponse(DataDefault.DuLieuDanhMucTrai);
		}else {
			// langId is sent both as the JSON body and as the last path segment. Example: nLangId
			// 1 gives ROOT_IP + "/ttthWeb/category/listv3/1".
			String data = "{" + "\"langId\":" + Data.nLangId + "}";
			// duPhong true switches to the root from Data.getROOT_IP_DU_PHONG(); false keeps
			// Data.getROOT_IP().
			if(!duPhong) {
				get(context, getURL_REAL_TIME_CATEGORY_NGON() + Data.nLangId, data, CmRealTimeCategory.class);
			}else {
				get(context, getURL_REAL_TIME_CATEGORY_NGON_DU_PHONG() + Data.nLangId, data, CmRealTimeCategory.class);
			}
		}
	}

	public void getRealTimeCategoryType(Context context, int nIdCategory) {
	}

	public void getRealTimeData(Context context, int nIdCategory, String Title) {
		// The second argument of Uri.encode lists characters to leave unescaped. All of these are
		// letters, digits or "-", which Uri.encode already leaves as they are, so the title is
		// escaped as usual.
		String Url = getURL_GET_DATA_TTTH() + nIdCategory + "/" + Uri.encode(Title, "utf-8");
		get(context, Url, "", CmRealTimeCategoryType.class);
	}

	public void getDanhSachBaiBaoTongHop(Context context, String nIdCategory, String Title, int page) {
		// The page number is the last path segment. Example: category "5", title "Tin moi", page 2
		// gives ".../newscentral/dataWithPage/5/Tin%20moi/2".
		cacheStatus=true;
			String Url = getURL_GET_DATA_TTTH_Bao() + nIdCategory + "/" + Uri.encode(Title, "utf-8") + "/" + page;
			get(context, Url, "", CmRealTimeCategoryType.class);
	}

	// lay bao dien tu tai dia diem
	public void getBaoDienTu(Context context, int nIdDiaDiem) {
		String Url = getURL_GET_BAO_DIEN_TU_TAI_DIA_DIEM() + nIdDiaDiem;
		// Both place-based methods here send through the inherited getBaoDienTuTrongDiaDiem helper
		// rather than get.
		getBaoDienTuTrongDiaDiem(context, Url, "", CmBaoDienTuTaiDiaDiem.class);
	}

	// + them bao dien tu
	public void getThemBaoDienTu(Context context, int nIdDiaDiem, String category, int page) {
		cacheStatus = true;
		// Segments follow the order place id, encoded category, page.
		String Url = getURL_ADD_MORE_BAO_DIEN_TU_THEO_MUC_TRONG_DIA_DIEM() + nIdDiaDiem + "/"
				+ Uri.encode(category) + "/" + page;
		getBaoDienTuTrongDiaDiem(context, Url, "", CmBaoDienTuTaiDiaDiem.class);
	}

	// tim kiem bao dien tu
	public void timKiemBaoDienTu(Context context, int nIdDiaDiem, String tuKhoa, int offset, int sl) {
		if (tuKhoa != null) {
			// The count goes in the "no" parameter, while timKiemBaoTongHop uses "number".
			// Example: place 4, keyword "mua", offset 0, sl 10 gives
			// ".../searchDataNoGrouping/4/mua?offset=0&no=10".
			String Url = getURL_TIM_KIEM_NOI_DUNG_BAI_BAO_DIEN_TU() + nIdDiaDiem + "/" + Uri.encode(tuKhoa)
					+ "?offset=" + offset + "&no=" + sl;
			getKieuKhongCoCauTrucJSON(context, Url, CmBaoDienTuTaiDiaDiem.class);
		} else {
			if (listener != null) {
				// A null keyword skips the request and reports handleResponse(null), not
				// handleError.
				listener.handleResponse(null);
			}
		}
	}

	// tim kiem bao tong hop
	public void timKiemBaoTongHop(Context context, String tuKhoa, int offset, int sl) {
		if (tuKhoa != null) {
			String Url = getURL_TIM_KIEM_NOI_DUNG_BAI_BAO_TONG_HOP() + Uri.encode(tuKhoa) + "?offset=" + offset
					+ "&number=" + sl;
			getKieuKhongCoCauTrucJSON(context, Url, CmBaoDienTuTaiDiaDiem.class);
		} else {
			if (listener != null) {
				listener.handleResponse(null);
			}
		}
	}

	// lay noi dung bai viet
	public void getNoiDungBaoDienTu(Context context, String nIdBaiBao) {
		// A null or empty id makes no request and gives the listener no callback at all.
		if (nIdBaiBao != null && nIdBaiBao.length() > 0) {
			cacheStatus = true;
			String Url = getURL_GET_NOI_DUNG_BAI_BAO_DIEN_TU() + nIdBaiBao;
			get(context, Url, "", CmChiTietNoidungBaoDienTu.class);
		}
	}

	// Private functions-----------------------------------------------------------------------
	private String getURL_ROOT_1() {
		// Builds paths on the main root. The DU_PHONG variants differ only in using
		// Data.getROOT_IP_DU_PHONG().
		return Data.getROOT_IP() + URL_PARAM;
	}

	private String getURL_ROOT_1_DU_PHONG() {
		return Data.getROOT_IP_DU_PHONG() + URL_PARAM;
	}

	private String getURL_REAL_TIME_CATEGORY() {
		return getURL_ROOT_1() + "categories";
	}

	private String getURL_REAL_TIME_CATEGORY_NGON() {
		return Data.getROOT_IP() + URL_PARAM_1 + "listv3" + "/";
	}

	private String getURL_REAL_TIME_CATEGORY_NGON_DU_PHONG() {
		return Data.getROOT_IP_DU_PHONG() + URL_PARAM_1 + "listv3" + "/";
	}

	private String getURL_GET_DATA_TTTH() {
		return getURL_ROOT_1() + "data/";
	}

	private String getURL_GET_DATA_TTTH_Bao() {
		return getURL_ROOT_1() + "dataWithPage/";
	}

	private String getURL_GET_BAO_DIEN_TU_TAI_DIA_DIEM() {
		return getURL_ROOT_1() + "getDataByPlaceId/";
	}

	private String getURL_GET_NOI_DUNG_BAI_BAO_DIEN_TU() {
		return getURL_ROOT_1() + "getDataByNewsId/";
	}

	private String getURL_TIM_KIEM_NOI_DUNG_BAI_BAO_DIEN_TU() {
		return getURL_ROOT_1() + "searchDataNoGrouping/";
	}

	private String getURL_ADD_MORE_BAO_DIEN_TU_THEO_MUC_TRONG_DIA_DIEM() {
		return getURL_ROOT_1() + "getDataByPlaceAndCatAndPage/";
	}

	private String getURL_TIM_KIEM_NOI_DUNG_BAI_BAO_TONG_HOP() {
		return getURL_ROOT_1() + "searchDataCynelinAll/";
	}

}
