/*
 * Builds classified-listing request URLs from Data.getROOT_IP() plus
 * "/raovatsrv/service/classified" and sends them through the inherited post and get helpers of
 * VMPostServiceSecurity, naming the result class for each response. Each request method either
 * passes the Gson JSON of an input object to a helper or, when the input is null, calls
 * handleError(null) on the listener given at construction. Either way the caller gets one
 * callback. Several link builders are public static, so other code can build the same URLs, such
 * as image and CV links, without an instance.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.demo.services.result.CmRaoVat;
import com.caltanor.activity.demo.services.result.CmXacThucBatDongSan;

public class RaoVatServiceSecurity extends VMPostServiceSecurity {
	/**
	 * The listener is kept in the inherited field. It receives both server results and the
	 * null-input errors raised by the methods below.
	 */
	public RaoVatServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends the filter object as JSON text to the findNearest endpoint and asks for a CmRaoVat
	 * result. A null input skips the request and calls handleError(null) when a listener is set.
	 */
	public void getRaoVat(Context context, GetRaoVatInput input) {
		if (input != null) {
			postKhongCauTrucCoMaHoa(context, getURL_GET_VIEC_LAM(), input.toString(), CmRaoVat.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	/**
	 * There is no input, so there is no null check. The category list comes from the inherited
	 * getKieuKhongCoCauTrucJSON helper and is parsed as CmRaoVat.ObjectRaoVat.
	 */
	public void getDanhMucRaoVat(Context context) {
		getKieuKhongCoCauTrucJSON(context, getURL_GET_DANH_MUC_RAO_VAT(), CmRaoVat.ObjectRaoVat.class);
	}

	/**
	 * Request body for the list query. toString is its serialization, so each public field becomes
	 * a JSON key under its Java name. Example: categoryId "3", offset 0, limit 20 and no other
	 * values give {"categoryId":"3","offset":0,"limit":20}, because Gson by default leaves out
	 * null strings, while ints always appear.
	 */
	public static class GetRaoVatInput {
		public String categoryId;// matBang
		public String areaId;// viTri
		public String keyword;// tukhoa
		public int offset;// trangso
		public int limit;// sotin

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Serialized the same way as GetRaoVatInput, but categoryId is an int, so it is written as a
	 * JSON number and not as a string.
	 */
	public static class ObjectDanhMucRaoVat {
		public int categoryId;
		public String categoryName;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	private String getURL_GET_VIEC_LAM() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/findNearest";
	}

	/**
	 * Lay tin theo toa do
	 */
	public void getRaoVatByLatLng(Context context, GetRaoVatByLatLngInput input) {
		// Same flow as getRaoVat, but against findByLatLong. jobLevelId starts as null, so Gson
		// leaves it out of the body unless the caller sets it.
		if (input != null) {
			postKhongCauTrucCoMaHoa(context, getURL_GET_VIEC_LAM_BY_LATLNG(), input.toString(), CmRaoVat.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public void getChiTietRaoVat(Context context, String input) {
		if (input != null) {
			// Sets the inherited cacheStatus flag to false before this request. Nothing here sets
			// it back, so it keeps that value on this instance for later requests.
			cacheStatus = false;
			// The id goes into the URL path unencoded and the body is an empty string, so the path
			// alone selects the listing.
			postKhongCauTrucCoMaHoa(context, getURL_GET_CHI_TIET_VIEC_LAM_BY_ID(input), "",
					CmRaoVat.ObjectRaoVat.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	/**
	 * Coordinates, distance and salaries are strings, so they are sent as JSON strings. offset,
	 * limit and workLocationId are ints and are always sent, as 0 when unset.
	 */
	public static class GetRaoVatByLatLngInput {
		public Integer jobLevelId = null;
		public String latitude;// kinh do
		public String longtitude;// vi do
		public String distance;// khoang cach toi da
		public String keyword;// tukhoa

		public int offset;// trangso
		public int limit;// sotin
		public String categoryId;// matBang
		public int workLocationId;// viTri
		public String minSalary;// tien thap nhat
		public String maxSalary;// tien cao nhat

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	private String getURL_GET_VIEC_LAM_BY_LATLNG() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/findByLatLong";
	}

	private String getURL_GET_CHI_TIET_VIEC_LAM_BY_ID(String id) {
		// Example: id "42" gives ROOT_IP + "/raovatsrv/service/classified/42".
		return Data.getROOT_IP() + "/raovatsrv/service/classified/" + id;
	}

	private String getURL_GET_DANH_MUC_RAO_VAT() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/category";
	}

	public void CheckVaTaoTKRaoVat(Context context) {
		// Appends the value from ManageSeed.getAccount(context) right after the link's trailing
		// slash, so the path carries the account and the body is empty.
		postKhongCauTrucCoMaHoa(context, getLinkCheckVaTaoTKRaoVat() + ManageSeed.getAccount(context), "",
				CmKetQuaDangTinBatDongSan.class);
	}

	private String getLinkCheckVaTaoTKRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/account/";
	}

	/**
	 * Xac thuc ung vien
	 */
	public void XacThucRaoVat(Context context, BatDongSanServiceSecurity.XacThucBDSInput input) {
		if (input != null) {
			// The input type comes from BatDongSanServiceSecurity and is serialized by its own
			// toString. The reply is parsed as CmXacThucBatDongSan.
			postKhongCauTrucCoMaHoa(context, getLinkXacThucRaoVat(), input.toString(), CmXacThucBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkXacThucRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/verifyToken";
	}

	public void LayTinRaoVat(Context context, BatDongSanServiceSecurity.LayTinBDSInput input) {
		if (input != null) {
			// Unlike the other request methods here, this one uses
			// postKhongCauTrucCoMaHoaTraVeString, still naming CmKetQuaDangTinBatDongSan as the
			// result class.
			postKhongCauTrucCoMaHoaTraVeString(context, getLinkLayDanhSachTinRaoVat(), input.toString(),
					CmKetQuaDangTinBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkLayDanhSachTinRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/findByAccountId";
	}

	/**
	 * Kiem tra dang tin
	 */
	public void KiemTraDangTinRaoVat(Context context, BatDongSanServiceSecurity.LayTinBDSInput input) {
		if (input != null) {
			// Sends the same LayTinBDSInput type as LayTinRaoVat, but to the getRemainningResource
			// path.
			postKhongCauTrucCoMaHoa(context, getLinkKiemTraDangTinRaoVat(), input.toString(),
					CmKetQuaDangTinBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkKiemTraDangTinRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/getRemainningResource";
	}

	/**
	 * Dang tin moi
	 */
	public static class DangTinRaoVatInput {
		public String accountId;
		public String categoryId;
		public String title;
		public String name;
		public String gender;
		public String birthday;
		public String address;
		public String video;
		public String description;
		/**
		 * exDate defaults to 1 and extendDate to null. A new object therefore sends "exDate":1 and
		 * leaves out extendDate unless it is set.
		 */
		public Integer exDate = 1;
		public Integer extendDate = null;

		public String areaId;
		public String token;
		public String phone;
		public String email;
		/**
		 * latitude and longtitude are primitive doubles, so they are always sent, as 0.0 when
		 * unset.
		 */
		public double latitude;
		public double longtitude;
		public String image;
		public String sessionId;

		public String jobLevelId; // level
		public String education;
		public String employeeType;
		public String experience;
		public String foreignLanguage;
		public String computingSkill;
		public String dateStart;

		public String imageLink;
		public String skill;
		public String maxSalary;
		public String minSalary;
		public String salary;

		public String educationId;
		public String employeeTypeId;
		public String experienceId;

		public String id; // Id cua tin, dung trong update

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}

	}

	public void createRaoVat(Context context, DangTinRaoVatInput input) {
		if (input != null) {
			// A null input skips the create request and calls handleError(null), as in the other
			// methods.
			postKhongCauTrucCoMaHoa(context, getLinkCreateRaoVat(), input.toString(), CmKetQuaDangTinBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkCreateRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/create";
	}

	/**
	 * Joins the segments in the order id, session, account with "/" and no encoding. Example:
	 * ("7", "s1", "a9") gives ".../classified/upload/7/s1/a9". getLinkUpCV builds the same shape
	 * under uploadCv.
	 */
	public static String getLinkUpAnh(String id, String session, String idAcount) {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/upload/" + id + "/" + session + "/"
				+ idAcount;
	}

	public static String getLinkUpCV(String id, String session, String idAcount) {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/uploadCv/" + id + "/" + session + "/"
				+ idAcount;
	}

	/**
	 * Lay chi tiet tin raovat
	 */
	public void LayChiTietTinRaoVat(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput input) {
		if (input != null) {
			// Unlike the other account calls, the reply is parsed as CmKetQuaLayTinRaoVat.
			postKhongCauTrucCoMaHoa(context, getLinkLayChiTietTinRaoVat(), input.toString(), CmKetQuaLayTinRaoVat.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkLayChiTietTinRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/getDetailForAccount";
	}

	/**
	 * Xoa Tin RaoVat
	 */
	public void XoaTinRaoVat(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput input) {
		if (input != null) {
			postKhongCauTrucCoMaHoa(context, getLinkXoaTinRaoVat(), input.toString(),
					CmKetQuaDangTinBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkXoaTinRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/deleteClassifiedForAccount";
	}

	public static String getLinkAnhTrongTinRaoVat(String sID) {
		// A value that already starts with "http" is returned unchanged as a complete link.
		// Anything else, including null, is appended as the image query value, so null gives
		// "...getImage?image=null".
		if (sID == null || !sID.startsWith("http"))
			return Data.getROOT_IP() + "/raovatsrv/service/classified/getImage?image=" + sID;
		return sID;
	}

	public static String getLinkCVTrongTinRaoVat(String sID) {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/downloadCV?cv=" + sID;
	}

	public static String getIdAnhTrongTinRaoVat(String input) {
		// Undoes getLinkAnhTrongTinRaoVat for links on the current root. Example: ROOT_IP +
		// "/raovatsrv/service/classified/getImage?image=abc.jpg" gives "abc.jpg". A string without
		// that prefix comes back unchanged, and null gives "".
		if (input != null)
			return input.replace(Data.getROOT_IP() + "/raovatsrv/service/classified/getImage?image=", "");
		return "";
	}

	/**
	 * Sua Tin RaoVat
	 */
	public static class SuaTinRaoVatInput {
		public String accountId;
		/**
		 * id is a primitive int here, so it is always serialized, as 0 when unset, unlike the
		 * String id in DangTinRaoVatInput.
		 */
		public int id;
		public String jobTitle;
		public String company;
		public String companyInfo;
		public String companyAddress;
		public String contactInfo;
		public String phone;
		public String email;
		public String website;
		public double latitude;
		public double longtitude;
		public String workLocationId;
		public String jobLevelId;
		public String categoryId;
		public String salary;
		public String minSalary;
		public String maxSalary;
		public int quantity;
		public String jobRequirement;
		public String jobDescription;
		public String deadline;
		public String image;
		public String video;
		public String sessionId;
		public Integer extendDate = null;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	public void SuaTinRaoVat(Context context, DangTinRaoVatInput input) {
		if (input != null) {
			// Posts a DangTinRaoVatInput to updateClassifiedForAccount. Its id field names the
			// listing being changed.
			postKhongCauTrucCoMaHoa(context, getLinkSuaTinRaoVat(), input.toString(), CmKetQuaDangTinBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkSuaTinRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/updateClassifiedForAccount";
	}

	/**
	 * Xoa Anh trong Tin RaoVat
	 */
	public void XoaAnhTrongTinRaoVat(Context context, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input) {
		if (input != null) {
			postKhongCauTrucCoMaHoa(context, getLinkXoaAnhTrongTinRaoVat(), input.toString(),
					CmKetQuaDangTinBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

	public static String getLinkXoaAnhTrongTinRaoVat() {
		return Data.getROOT_IP() + "/raovatsrv/service/classified/deleteImage";
	}

	public void upLoadFileAnhRaoVat(Context context, String path, String sIdQuanLy, String session, String idAcount) {
		// Only the local file path is null-checked. The three URL segments go into getLinkUpAnh as
		// given, and postFileCoMaHoa receives the file path instead of a JSON body.
		if (path != null) {
			String url = getLinkUpAnh(sIdQuanLy, session, idAcount);
			postFileCoMaHoa(context, url, path, CmKetQuaDangTinBatDongSan.class);
		} else {
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}

}
