/*
 * Builds URLs for the place ("DiaDiem") endpoints and sends requests through the inherited
 * postKhongCauTrucCoMaHoa and getKieuKhongCoCauTrucJSON, passing a result class with each call.
 * The public request methods that take an input share one shape. A non-null input is turned into
 * JSON by its Gson-based toString and posted as the body; a null input goes straight to
 * listener.handleError(null), or is dropped if no listener is set. Most URLs start from
 * Data.getROOT_IP(). The per-user search, insert, update and delete calls instead use a fixed host
 * with a userToken query taken from the static ServiceDiaDiem.sessionIdDiaDiem, which is read when
 * the URL is built, so it must be set first.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmDiaDiem;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinDiaDiem;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinDiaDiem;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmXacThucBatDongSan;
import com.caltanor.activity.map.diadiem.ServiceDiaDiem;

public class DiaDiemServiceSecurity extends VMPostServiceSecurity {

	/**
	 * Stores the callback in the inherited listener field that every null-input branch checks;
	 * with a null listener, null inputs produce no callback at all.
	 */
	public DiaDiemServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Posts the search criteria to findNearest and names CmDiaDiem as the result class;
	 * getDiaDiemByLatLng below follows the same path against findByLatLong.
	 */
	public void getDiaDiem(Context context, GetDiaDiemInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getURL_GET_VIEC_LAM(), input.toString(), CmDiaDiem.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public void getDiaDiemByLatLng(Context context, GetDiaDiemByLatLngInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getURL_GET_VIEC_LAM_BY_LATLNG(), input.toString(), CmDiaDiem.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	/**
	 * The id is appended as is as the last path segment and the body is an empty string; for
	 * example, id "15" gives ROOT/DiaDiemsrv/service/classified/15.
	 */
	public void getChiTietDiaDiem(Context context, String input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getURL_GET_CHI_TIET_VIEC_LAM_BY_ID(input), "", CmDiaDiem.ObjectDiaDiem.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	/**
	 * Takes no input, so there is no null branch, and it goes through getKieuKhongCoCauTrucJSON
	 * rather than a post.
	 */
	public void getDanhMucDiaDiem(Context context) {
		getKieuKhongCoCauTrucJSON(context, getURL_GET_DANH_MUC_RAO_VAT(), CmDiaDiem.ObjectDiaDiem.class);
	}
	
	private String getURL_GET_VIEC_LAM() {
		return new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/findNearest").toString();
	}
	
	private String getURL_GET_VIEC_LAM_BY_LATLNG() {
		return new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/findByLatLong").toString();
	}
	
	private String getURL_GET_CHI_TIET_VIEC_LAM_BY_ID(String id) {
		return new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/").append(id).toString();
	}
	
	private String getURL_GET_DANH_MUC_RAO_VAT() {
		return new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/category").toString();
	}
	
	/**
	 * Every input class here serializes itself with a fresh Gson in toString, and that string is
	 * the request body, so editing toString or renaming a public field changes what the server
	 * receives.
	 */
	public static class GetDiaDiemInput {
		public String keyword;
		public String categoryId;
		public String areaId;
		/**
		 * Primitive limit and offset are always written, as 0 when unset, while null String fields
		 * are left out by Gson's default settings.
		 */
		public int limit;
		public int offset;
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	public static class GetDiaDiemByLatLngInput {
		public String keyword;
		/**
		 * Boxed and null by default, so the field is omitted from the JSON unless a caller sets
		 * it.
		 */
		public Integer jobLevelId = null;
		public String categoryId;
		public int workLocationId;
		public String latitude;
		public String longtitude;
		public String distance;
		public String minSalary;
		public String maxSalary;
		public int limit;
		public int offset;
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	public static class DangTinDiaDiemInput {
		public String userName;
		public String talvoTro;
		public String name;
		public String description;
		public String categoryId;
		public String address;
		public String streetId;
		public String districtId;
		public String provinceId;
		public String countryId;
		public String latitude;
		public String longtitude;
		public String phone;
		public String mobile;
		public String email;
		public String website;
		public String langId;
		public String photos;
		public String icon;
		public String image;
		public String audio;
		public String bookData;
		public String placeId;
		public String video;
		public String floor;
		public String storeId;
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	public static class SuaTinDiaDiemInput {
		/**
		 * Null extendDate is omitted from the JSON, whereas the primitive id, quantity and
		 * coordinates are always written, as 0 or 0.0 when unset.
		 */
		public Integer extendDate = null;
		public int id;
		public String jobTitle;
		public String salary;
		public String categoryId;
		public String jobLevelId;
		public int quantity;
		public String deadline;
		public String minSalary;
		public String maxSalary;
		public String workLocationId;
		public String jobRequirement;
		public String jobDescription;
		public double latitude;
		public double longtitude;
		public String accountId;
		public String sessionId;
		public String email;
		public String company;
		public String website;
		public String companyAddress;
		public String contactInfo;
		public String companyInfo;
		public String phone;
		public String image;
		public String video;
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	public static class LayTinDiaDiemInput {
		public String userName;
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	public static class XoaTinDiaDiemInput {
		public String userName;
		public int placeId;
		public String talvoTro;
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	public static class ObjectDanhMucDiaDiem {
		public int categoryId;
		public String categoryName;
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	/**
	 * Reuses the verification input type from BatDongSanServiceSecurity, and posts to verifyToken
	 * with CmXacThucBatDongSan as the result class.
	 */
	public void XacThucDiaDiem(Context context, BatDongSanServiceSecurity.XacThucBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkXacThucDiaDiem(), input.toString(), CmXacThucBatDongSan.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public static String getLinkXacThucDiaDiem() {
		String url = new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/").append("verifyToken").toString();
		return url;
	}
	
	/**
	 * The URL is the fixed search prefix with sessionIdDiaDiem appended; a null session appends
	 * the text "null" through StringBuilder.
	 */
	public void LayTinDiaDiem(Context context, LayTinDiaDiemInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, new StringBuilder().append(getLinkLayDanhSachTinDiaDiem()).append(ServiceDiaDiem.sessionIdDiaDiem).toString(), input.toString(), CmPlace.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public static String getLinkLayDanhSachTinDiaDiem() {
		return "https://service.example/mcommerce/services/place/user/search?userToken=";
	}
	
	public void KiemTraDangTinDiaDiem(Context context, BatDongSanServiceSecurity.LayTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkKiemTraDangTinDiaDiem(), input.toString(), CmKetQuaDangTinBatDongSan.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public static String getLinkKiemTraDangTinDiaDiem() {
		return new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/getRemainningResource").toString();
	}
	
	public void createDiaDiem(Context context, DangTinDiaDiemInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkCreateDiaDiem(), input.toString(), CmKetQuaDangTinDiaDiem.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	/**
	 * Unlike the search, update and delete links, which return a bare prefix for the caller to
	 * complete, this one appends sessionIdDiaDiem itself at call time.
	 */
	public static String getLinkCreateDiaDiem() {
		return new StringBuilder("https://service.example/mcommerce/services/place/user/insert?userToken=").append(ServiceDiaDiem.sessionIdDiaDiem).toString();
	}
	
	/**
	 * Joins id, session and account as path segments, with a trailing empty string that adds
	 * nothing; id "7", session "abc" and account "3" give
	 * ROOT/DiaDiemsrv/service/classified/upload/7/abc/3.
	 */
	public static String getLinkUpAnh(String id, String session, String idAcount) {
		String url = Data.getROOT_IP() + "/DiaDiemsrv/service/classified/upload/" + id + "/" + session + "/" + idAcount + "";
		return url;
	}
	
	public static String getLinkUpCV(String id, String session, String idAcount) {
		String url = Data.getROOT_IP() + "/DiaDiemsrv/service/classified/uploadCv/" + id + "/" + session + "/" + idAcount + "";
		return url;
	}
	
	public void LayChiTietTinDiaDiem(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkLayChiTietTinDiaDiem(), input.toString(), CmKetQuaLayTinDiaDiem.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public static String getLinkLayChiTietTinDiaDiem() {
		return new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/getDetailForAccount").toString();
	}
	
	public void XoaTinDiaDiem(Context context, XoaTinDiaDiemInput input) {
		// The URL carries userToken from sessionIdDiaDiem, then &appToken= with input.talvoTro,
		// and talvoTro is also sent again inside the JSON body.
		if (input != null)
			postKhongCauTrucCoMaHoa(context, new StringBuilder().append(getLinkXoaTinDiaDiem()).append(ServiceDiaDiem.sessionIdDiaDiem).append("&appToken=").append(input.talvoTro).toString(), input.toString(), CmKetQuaDangTinDiaDiem.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public static String getLinkXoaTinDiaDiem() {
		return "https://service.example/mcommerce/services/place/user/delete?userToken=";
	}
	
	/**
	 * The image id is placed directly after image= in the query string, which
	 * getIdAnhTrongTinDiaDiem relies on when it strips the prefix back off.
	 */
	public static String getLinkAnhTrongTinDiaDiem(String sID) {
		String url = Data.getROOT_IP() + "/DiaDiemsrv/service/classified/getImage?image=" + sID;
		return url;
	}
	
	public static String getLinkCVTrongTinDiaDiem(String sID) {
		String url = Data.getROOT_IP() + "/DiaDiemsrv/service/classified/downloadCV?cv=" + sID;
		return url;
	}
	
	// Strips the prefix built by getLinkAnhTrongTinDiaDiem, leaving the image id
	public static String getIdAnhTrongTinDiaDiem(String input) {
		// Rebuilds the same prefix as getLinkAnhTrongTinDiaDiem and removes every occurrence. For
		// example, ROOT/DiaDiemsrv/service/classified/getImage?image=abc becomes "abc". A null
		// input gives "", and a URL built under a different ROOT_IP is returned unchanged.
		String idAnh = input != null ? input.replace(new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/").append("getImage?image=").toString(), "") : "";
		return idAnh;
	}
	
	/**
	 * Sends a DangTinDiaDiemInput body, the same type createDiaDiem uses, to the update prefix
	 * plus sessionIdDiaDiem, and names CmKetQuaDangTinDiaDiem as the result class.
	 */
	public void SuaTinDiaDiem(Context context, DangTinDiaDiemInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, new StringBuilder().append(getLinkSuaTinDiaDiem()).append(ServiceDiaDiem.sessionIdDiaDiem).toString(), input.toString(), CmKetQuaDangTinDiaDiem.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public static String getLinkSuaTinDiaDiem() {
		return "https://service.example/mcommerce/services/place/user/update?userToken=";
	}
	
	/**
	 * Posts to deleteImage with the image-removal input type from BatDongSanServiceSecurity and
	 * CmKetQuaDangTinBatDongSan as the result class.
	 */
	public void XoaAnhTrongTinDiaDiem(Context context, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkXoaAnhTrongTinDiaDiem(), input.toString(), CmKetQuaDangTinBatDongSan.class);
		else {
			if (listener != null)
				listener.handleError(null);
		}
	}
	
	public static String getLinkXoaAnhTrongTinDiaDiem() {
		return new StringBuilder().append(Data.getROOT_IP()).append("/DiaDiemsrv/service/classified/deleteImage").toString();
	}
}
