/*
 * Sends job-listing requests to the vieclamsrv service. Most public request methods check their
 * input, build a URL from Data.getROOT_IP() plus a fixed path, and pass that URL, a body string
 * and the expected result class to the inherited postKhongCauTrucCoMaHoa. LayTinViecLam calls
 * postKhongCauTrucCoMaHoaTraVeString instead. The nested input classes turn themselves into the
 * JSON body through Gson in toString. When an input is null, the listener gets handleError(null)
 * if one is set, and nothing is sent. The static link builders are also called from outside this
 * class, for example by UploadService for image uploads.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinViecLam;
import com.caltanor.activity.demo.services.result.CmViecLamTimViec;
import com.caltanor.activity.demo.services.result.CmXacThucBatDongSan;

import common.VMLog;

public class ViecLamTimViecServiceSecurity extends VMPostServiceSecurity {

	/**
	 * Only sets the listener; the null-input branches below read it and skip the error callback
	 * when it is null.
	 */
	public ViecLamTimViecServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Used only as the log tag in getViecLamTimViec.
	 */
	public String TAG = "ViecLamTimViecServiceSecurity";

	/**
	 * Search filter posted by getViecLamTimViec. A default Gson leaves out null fields, so a null
	 * categoryId or keyword is simply absent from the body. The int and double fields are always
	 * sent, including when they are zero.
	 */
	public static class GetViecLamTimViecInput {
		public int workLocationId;// dia diem, 0=tat ca
		public int jobLevelId = 0;// cap bac, 0=tat ca
		public String categoryId;// id var nghe (cap1), null = tat ca
		public double longtitude;
		public double latitude;
		public int distance;// khoang cach km
		public String keyword;// tu khoa
		public int limit;// lay toi da
		public int offset;// offset
		public String minSalary;// muc luong, chuoi khoang
		public String maxSalary;// muc luong, chuoi khoang

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Edit payload for SuaTinViecLam. extendDate starts as null, so Gson omits it unless a caller
	 * sets it, while id and the other numeric fields are sent even when they are zero.
	 */
	public static class SuaTinViecLamInput {
		public String sessionId;
		public String accountId;
		public String jobTitle;
		public int id;
		public String workLocationId;// dia diem
		public String jobLevelId;// cap bac
		public String categoryId;// nganh
		public String salary;// muc luong
		public int quantity;// so luong tuyen dung
		public String deadline;// han dang tin
		public Integer extendDate = null;// gia han
		public String company;
		public String companyAddress;
		public String website;
		public String phone;
		public String email;
		public String video;
		public String jobDescription;
		public String jobRequirement;
		public double latitude;// vi tri dat tin
		public double longtitude;// kinh do
		public String image;// ID Anh
		public String imageLink = "";// link Anh
		public String companyInfo;
		public String contactInfo;
		public String token;
		public String minSalary;
		public String maxSalary;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Create payload for createViecLam. Unlike the edit payload it has no id, and its extension
	 * field exDate defaults to 1, so every create sends it unless a caller clears it.
	 */
	public static class DangTinViecLamInput {
		public String sessionId;
		public String accountId;
		public String jobTitle;
		public String workLocationId;// dia diem
		public String jobLevelId;// cap bac
		public String categoryId;// nganh
		public String salary;// muc luong
		public int quantity;// so luong tuyen dung
		public String deadline;// han dang tin
		public Integer exDate = 1;// gia han
		public String company;
		public String companyAddress;
		public String website;
		public String phone;
		public String email;
		public String video;
		public String jobDescription;
		public String jobRequirement;
		public double latitude;// vi tri dat tin
		public double longtitude;// kinh do
		public String image;// ID Anh
		public String imageLink = "";// link Anh
		public String companyInfo;
		public String contactInfo;
		public String token;
		public String minSalary;
		public String maxSalary;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * The URL getter is called twice, once for the log line and once for the request; each call
	 * reads the root address at that moment.
	 */
	public void getViecLamTimViec(Context context, GetViecLamTimViecInput input) {
		if (input != null) {
			VMLog.e(TAG, getURL_GET_VIEC_LAM());
			postKhongCauTrucCoMaHoa(context, getURL_GET_VIEC_LAM(), input.toString(),
					CmViecLamTimViec.class);
		} else if (listener != null)
			listener
					.handleError(null);
	}

	/**
	 * There is no null check here: the account returned by ManageSeed.getAccount is appended
	 * straight to the path and the body is empty, so that value alone selects the target resource.
	 */
	public void CheckVaTaoTKViecLam(Context context) {
		postKhongCauTrucCoMaHoa(context, this.getLinkCheckVaTaoTKViecLam() + ManageSeed.getAccount(context), "",
				CmKetQuaDangTinBatDongSan.class);
	}

	private String getLinkCheckVaTaoTKViecLam() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/account/";
	}

	public void getViecLamByLatLng(Context context, GetViecLamByLatLngInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getURL_GET_VIEC_LAM_BY_LATLNG(),
					input.toString(), CmViecLamTimViec.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	/**
	 * The id becomes the last path segment and the body is empty. The reply is parsed as the
	 * nested ObjectViecLamTimViec class, not the list type used by the searches.
	 */
	public void getChiTietViecLam(Context context, String ID) {
		if (ID != null)
			postKhongCauTrucCoMaHoa(context, getURL_GET_CHI_TIET_VIEC_LAM_BY_LATLNG(ID),
					"", CmViecLamTimViec.ObjectViecLamTimViec.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	private String getURL_GET_VIEC_LAM() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/findNearest";
	}

	private String getURL_GET_VIEC_LAM_BY_LATLNG() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/findByLatLong";
	}

	private String getURL_GET_CHI_TIET_VIEC_LAM_BY_LATLNG(String id) {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/" + id;
	}

	public void XacThucViecLam(Context context,
							   BatDongSanServiceSecurity.XacThucBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkXacThucViecLam(),
					input.toString(), CmXacThucBatDongSan.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkXacThucViecLam() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/verifyToken";
	}

	/**
	 * Unlike its sibling methods, this one posts through postKhongCauTrucCoMaHoaTraVeString,
	 * though it still passes CmKetQuaDangTinBatDongSan as the result class.
	 */
	public void LayTinViecLam(Context context, BatDongSanServiceSecurity.LayTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoaTraVeString(context,
					getLinkLayDanhSachTinViecLam(), input.toString(),
					CmKetQuaDangTinBatDongSan.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkLayDanhSachTinViecLam() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/findByAccountId";
	}

	public void KiemTraDangTinViecLam(Context context, BatDongSanServiceSecurity.LayTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkKiemTraDangTinViecLam(),
					input.toString(), CmKetQuaDangTinBatDongSan.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkKiemTraDangTinViecLam() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/getRemainningResource";
	}

	public void createViecLam(Context context, DangTinViecLamInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkCreateViecLam(),
					input.toString(), CmKetQuaDangTinBatDongSan.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkCreateViecLam() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/create";
	}

	/**
	 * Puts the three values into the path as raw segments, in session, device, email order.
	 * Nothing is encoded, so a value containing "/" would split into extra segments.
	 * UploadService.upLoadFileAnhViecLam posts image files to this address.
	 */
	public static String getLinkUpAnh(String sessionHeader, String deviceHeader,
									  String emailHeader) {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/upload/" + sessionHeader + "/"
				+ deviceHeader + "/" + emailHeader;
	}

	/**
	 * Takes the same input class as XoaTinViecLam; only the endpoint and the result class
	 * CmKetQuaLayTinViecLam differ.
	 */
	public void LayChiTietTinViecLam(Context context,
									 BatDongSanServiceSecurity.LayChiTietTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkLayChiTietTinViecLam(),
					input.toString(), CmKetQuaLayTinViecLam.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkLayChiTietTinViecLam() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/getDetailForAccount";
	}

	public void XoaTinViecLam(Context context,
							  BatDongSanServiceSecurity.LayChiTietTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkXoaTinViecLam(),
					input.toString(), CmKetQuaDangTinBatDongSan.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkXoaTinViecLam() {
		return Data.getROOT_IP() +
				"/vieclamsrv/service/career/deleteCareerForAccount";
	}

	/**
	 * Turns a stored image id into a fetchable URL. For example, "abc" becomes the root plus
	 * "/vieclamsrv/service/career/getImage?image=abc", while a value that already starts with
	 * "http" is returned unchanged. A null id is appended as the text "null".
	 */
	public static String getLinkAnhTrongTinViecLam(String sID) {
		return sID == null || !sID.startsWith("http") ? Data.getROOT_IP()
				+ "/vieclamsrv/service/career/getImage?image=" + sID : sID;
	}

	/**
	 * Reverses getLinkAnhTrongTinViecLam by removing every occurrence of the getImage prefix, so
	 * the URL built for "abc" gives back "abc". A URL on another host comes back unchanged, and
	 * null gives an empty string.
	 */
	public static String getIdAnhTrongTinViecLam(String sID) {
		return sID != null ? sID.replace(Data.getROOT_IP()
				+ "/vieclamsrv/service/career/getImage?image=", "")
				: "";
	}

	public void SuaTinViecLam(Context context, SuaTinViecLamInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkSuaTinViecLam(),
					input.toString(), CmKetQuaDangTinBatDongSan.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkSuaTinViecLam() {
		return Data.getROOT_IP()
				+ "/vieclamsrv/service/career/updateCareerForAccount";
	}

	public void XoaAnhTrongTinViecLam(Context context,
									  BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input) {
		if (input != null)
			postKhongCauTrucCoMaHoa(context, getLinkXoaAnhTrongTinViecLam(),
					input.toString(), CmKetQuaDangTinBatDongSan.class);
		else if (listener != null)
			listener
					.handleError(null);
	}

	public static String getLinkXoaAnhTrongTinViecLam() {
		return Data.getROOT_IP()
				+ "/vieclamsrv/service/career/deleteImage";
	}

	/**
	 * Filter for getViecLamByLatLng. Unlike GetViecLamTimViecInput, the coordinates and distance
	 * here are strings, and jobLevelId is a nullable Integer left as null, so Gson omits it unless
	 * a caller sets it.
	 */
	public static class GetViecLamByLatLngInput {
		public int workLocationId;// dia diem
		public Integer jobLevelId = null;// cap bac
		public String categoryId;// nganh
		public String latitude;// vi do
		public String longtitude;// kinh do
		public int limit;// lay toi da
		public int offset;// offset
		public String distance;// khoang cach km
		public String keyword;// tu khoa
		public String minSalary;
		public String maxSalary;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
}
