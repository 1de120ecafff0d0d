/*
 * Wraps the wallet's HTTP endpoints in one method per server operation. Each method checks its
 * Android context, builds a URL and a payload, and hands the request to a transport method
 * inherited from InternetServiceGetPostServiceSecurity. Most payloads are the input object's own
 * toString text sent as the body. Some methods build query strings by concatenation or
 * String.format instead, and a few send name/value form pairs through postListParam. The only
 * state is the listener passed to the constructor, held in an inherited field and shared by every
 * call. Nothing is returned: a null context triggers listener.handleError(null) and sends nothing,
 * and any other result is left to the inherited get, post or postListParam.
 */
package activity.widget.pvcombank.service;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import activity.diadiem.GiaoDienDiaDiem;
import activity.transfer.GiaoDienMuonTien;
import activity.transfer.GiaodienTaiKhoanLienKet;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToATMActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.TransferToCMNDActivity;
import activity.transfer.TransferToCardActivity;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha;
import activity.transfer.data.ObjectBatThongBaoDinhky;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.ObjectTatThongBaoDinhky;
import activity.transfer.duyetgiaodich.DuyetGiaoDichBaseActivity;
import activity.transfer.duyetgiaodich.GiaoDienDuyetTheoLo;
import activity.transfer.guitietkiem.GiaoDienChiTietSoTietKiem;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem;
import activity.transfer.inquiry.AccountInquiry;
import activity.transfer.inquiry.view.DialogDetailsInquiry;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.transfer.tangqua.GiaoDienTangQua;
import activity.transfer.thanhtoan.GiaoDienMuaMaTheGame;
import activity.transfer.thanhtoan.GiaoDienNapTienDienTu;
import activity.transfer.thanhtoan.GiaoDienThanhToanDienThoai;
import activity.transfer.thanhtoan.GiaoDienThanhToanHocPhi;
import activity.transfer.thanhtoan.GiaoDienThanhToanInternet;
import activity.transfer.thanhtoan.GiaoDienThanhToanTienDien;
import activity.transfer.thanhtoan.GiaoDienTraTienVay;
import activity.transfer.thanhtoan.GiaodienChungKhoan;
import activity.transfer.thanhtoan.GiaodienMuaTheCao;
import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay;
import activity.transfer.thanhtoan.vexe.GiaoDienThanhToanVeXe;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim;
import activity.transfer.todiffirentwallet.GiaoDienChuyenTienDenViKhac;
import activity.transfer.tuthien.GiaoDienTuThienActivity;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Activity;
import android.content.Context;

import common.VMLog;

import globals.Object.AccountInfor;
import globals.Object.LoginInput;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectChangePassInput;
import globals.Object.ObjectDeleteAccUsedInput;
import globals.Object.ObjectPasswordForgetInput;
import globals.Object.ObjectSearchAccUsedInput;
import globals.Object.ObjectTransactionMoneyInput;
import globals.Object.ObjectVerifyOTPInput;
import globals.Object.SaoKeInput;
import globals.ResultHanMuc;
import globals.TienIch;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every request made through one instance reports through the same inherited listener field, so
 * callers that need different callbacks need separate instances. No method stores request data
 * between calls, so the methods may be called in any order and independently of each other. Three
 * transport shapes appear: get with a null body and all data in the query string (datVeVer2 is the
 * one exception), post with one string body, and postListParam with a list of name/value pairs.
 */
public class PVCOMBANK_AccService extends InternetServiceGetPostServiceSecurity {

	/**
	 * Log tag passed to every VMLog.e call in this class, so all of its trace lines can be
	 * filtered under one name.
	 */
	private static final String TAG = "PVCOMBANK_AccService";

	/**
	 * Stores the listener in the field inherited from the base class. A null listener is tolerated
	 * everywhere because every error branch checks it first, but a missing context is then
	 * reported to no one.
	 */
	public PVCOMBANK_AccService(InternetServiceListener lnr) {
		this.listener = lnr;
	}

	public void signUpPerson(Context context, AccountInfor object) {
		// Guard shared, with small variations, by every method. A null context, or a null input
		// where it is checked, sends no request and reports handleError(null) instead. The
		// listener null check keeps an instance without a listener from throwing here.
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		// The input's toString supplies the payload, and whatever text it produces is sent
		// unchanged as the value of the single createNewAcc field.
		String json = object.toString();
		String sServices = "https://api.wallet.example/vmbank/services/account/createNewAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("createNewAcc", json));
		// Unlike post, which takes the whole payload as one string, postListParam takes the list
		// of pairs. The trailing String.class and 5 are the same arguments every transport call in
		// this class passes.
		postListParam(context, sServices, params, String.class, 5);
	}
	
	/**
	 * Sends the credentials as three separate form fields rather than one serialized object. The
	 * type field is always the literal "1", whatever the input holds.
	 */
	public void login(Context context, LoginInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}

		String sServices = "https://api.wallet.example/vmbank/services/account/";
		// Logged before the endpoint name is appended, so the trace shows only the service root,
		// not the full login path.
		VMLog.e(TAG, "root url="+sServices);
		sServices += "login";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", object.user));
		params.add(new BasicNameValuePair("pass", object.pass));
		params.add(new BasicNameValuePair("type", "1"));
		postListParam(context, sServices, params, String.class,
				5);
	}
	
	/**
	 * Sends user, pass and newPass as three form fields to the changePass endpoint. The two
	 * passwords are not compared or validated here, and an empty newPass is sent as it is.
	 */
	public void changePass(Context context, ObjectChangePassInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		VMLog.e(TAG, "phone"+object.user);
		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "changePass";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", object.user));
		params.add(new BasicNameValuePair("pass", object.pass));
		params.add(new BasicNameValuePair("newPass", object.newPass));
		
		postListParam(context, sServices, params, String.class,
				5);
	}
	/**
	 * Reads only phone and newPassword from the input and sends them under the field names phone
	 * and newPass to the forgetPassAcc endpoint; the Java field name and the wire name differ for
	 * the password.
	 */
	public void passwordUpdate(Context context, ObjectPasswordForgetInput object){
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		
		VMLog.e(TAG, "phone"+object.phone);
		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "forgetPassAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", object.phone));
		params.add(new BasicNameValuePair("newPass", object.newPassword));
		postListParam(context, sServices, params, String.class,
				5);
		
	}

	/**
	 * Sends the phone and otp pair as two form fields to the confirmOTPToCreateNewAcc endpoint.
	 * verifyForgetPass sends the identical pair, so only the endpoint path tells the two apart.
	 */
	public void verifyReg(Context context, ObjectVerifyOTPInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}

		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "confirmOTPToCreateNewAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", object.phone));
		params.add(new BasicNameValuePair("otp", object.otp));
		postListParam(context, sServices, params, String.class,
				5);
	}

	/**
	 * Same two fields as verifyReg, but it requires an Activity rather than any Context and
	 * targets confirmOTPToForgetPassAcc.
	 */
	public void verifyForgetPass(Activity context, ObjectVerifyOTPInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}

		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "confirmOTPToForgetPassAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", object.phone));
		params.add(new BasicNameValuePair("otp", object.otp));
		postListParam(context, sServices, params, String.class,
				5);
	}
	
	/**
	 * Wraps the whole serialized input in one form field named after the endpoint segment, the
	 * same pattern signUpPerson and editAccInfor use.
	 */
	public void transactionMoney(Context context, ObjectTransactionMoneyInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();

		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "transactionMoney";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("transactionMoney", json));
		// The logged text is the endpoint URL only; the JSON payload itself is not written to the
		// trace here.
		VMLog.e(TAG, "transactionMoney : url : " + sServices);
		postListParam(context, sServices, params, String.class,
				5);
	}
	
	/**
	 * Identical to transactionMoney except that both the endpoint segment and the form field name
	 * carry the 1 suffix. In this method the two names always match each other.
	 */
	public void transactionMoney1(Context context, ObjectTransactionMoneyInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "transactionMoney1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("transactionMoney1", json));
		postListParam(context, sServices, params, String.class,
				5);
	}
	
	/**
	 * From here on most methods use post, sending the serialized object as the entire body instead
	 * of wrapping it in a named field. This one targets the autoBank service's transactionToBank
	 * path.
	 */
	public void transactionMoneyToBank(Activity context, TransferToBankActivity.ObjectTransactionToBankInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();

		String sServices = "https://api.wallet.example/vmbank/services/autoBank/";
		sServices += "transactionToBank";
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Same autoBank service as transactionMoneyToBank, but the card-number variant path and the
	 * TransferToCardActivity input type.
	 */
	public void transactionMoneyToCard(Activity context, TransferToCardActivity.ObjectTransactionViaCardNumberInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();

		String sServices = "https://api.wallet.example/vmbank/services/autoBank/";
		sServices += "transactionViaCardNumber";
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Posts to the NhanTienBangDiDong path, whose service segment and method segment carry the
	 * same name, so the URL repeats it twice.
	 */
	public void transactionMoneyToATM(Activity context, TransferToATMActivity.ObjectTransferATM object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();

		String sServices = "https://api.wallet.example/vmbank/services/NhanTienBangDiDong/";
		sServices += "NhanTienBangDiDong";
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * The only caller of the loanRequest path. The input's toString is the complete body, so every
	 * field the server reads has to be produced by that method.
	 */
	public void muonTien(Activity context, GiaoDienMuonTien.MuonTienInfo object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();

		String sServices = "https://api.wallet.example/vmbank/services/loan/loanRequest";
		post(context, sServices, json, String.class,
				5);
	}

	
	/**
	 * Logs the full JSON before sending, so the request body for the inquiry1 endpoint is visible
	 * in the trace, unlike most post-based methods here.
	 */
	public void saoKe(Activity context, SaoKeInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		VMLog.e(TAG, "json=" + json);
		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "inquiry1";

		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Takes the same SaoKeGift type as saoKeKhuyenMai. Only the service path differs (gift versus
	 * promotion), so one input object can be sent to either list request.
	 */
	public void saoKeTangQua(Activity context, AccountInquiry.SaoKeGift object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		String sServices = "https://api.wallet.example/vmbank/services/gift/";
		sServices += "getListGift";

		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Twin of saoKeTangQua for the promotion service's getListPromotion path; no field of the
	 * input is read here beyond its toString.
	 */
	public void saoKeKhuyenMai(Activity context, AccountInquiry.SaoKeGift object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();

		String sServices = "https://api.wallet.example/vmbank/services/promotion/";
		sServices += "getListPromotion";

		post(context, sServices, json, String.class,
				5);
	}

	/**
	 * Returns to the form-field style: the serialized ThongTinViEdit goes inside a single editAcc
	 * field. Both the JSON and the URL are logged before the request is sent.
	 */
	public void editAccInfor(Activity context, PVCOMBANKUpdateAccountInfoActivity.ThongTinViEdit object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}

		String json = object.toString();
		VMLog.e(TAG, "json="+json);

		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "editAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("editAcc", json));
		VMLog.e(TAG, "editAccInfor : url : " + sServices);
		postListParam(context, sServices, params, String.class,
				5);
	}
	
	/**
	 * Posts to the same addAccUsed path and takes the same input type as themTheLuu. This one also
	 * rejects a null input before calling toString.
	 */
	public void addNewAccUsed(Activity context, ObjectAddNewAccUsedInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		VMLog.e(TAG, "json="+json);
		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "addAccUsed";
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Sends the serialized confirmation object as the raw body to
	 * confirmTransactionMoneyToAccNotExist, logging the JSON first.
	 */
	public void xacThucChuyenTienChuaTonTai(Activity context, TransferMoneyActivity.ObjectConfirmTransactionMoneyToAccNotExist object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		VMLog.e(TAG, "json="+json);
		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "confirmTransactionMoneyToAccNotExist";
		post(context, sServices, json, String.class, 5);
	}

	/**
	 * Raw-body post of ObjectSearchAccUsedInput to searchAccUsed. The input is checked for null,
	 * so a missing object reaches the listener rather than throwing.
	 */
	public void searchAccUsed(Activity context, ObjectSearchAccUsedInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		VMLog.e(TAG, "json="+json);
		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "searchAccUsed";
		post(context, sServices, json, String.class, 5);
	}

	/**
	 * Same shape as searchAccUsed with the delete input type and the deleteAccUsed path.
	 */
	public void deleteAccUsed(Activity context, ObjectDeleteAccUsedInput object) {
		if (context == null || object == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		VMLog.e(TAG, "json="+json);

		String sServices = "https://api.wallet.example/vmbank/services/account/";
		sServices += "deleteAccUsed";
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Only the context is checked here; the four values are appended in a fixed order: id, appId,
	 * funcId, typeAuthenticate.
	 */
	public void getOTPConfirm(Activity context, String id, int appId, int funcId, int typeAuthenticate, String sendPhone) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/getOTP";
		sServices += "?id=";
		// The id is appended as given. For id "abc", appId 7, funcId 2 and typeAuthenticate 1, the
		// query reads ?id=abc&appId=7&funcId=2&typeAuthenticate=1, and a null id becomes the text
		// null through string concatenation.
		sServices += id;
		sServices += "&appId=";
		sServices += String.valueOf(appId);
		sServices += "&funcId=";
		sServices += String.valueOf(funcId);
		sServices += "&typeAuthenticate=";
		sServices += String.valueOf(typeAuthenticate);
		VMLog.e(TAG, "getOTPConfirm : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Puts sID directly after ?id= and sends a get with no body. A null sID yields the query
	 * id=null, because only the context is checked.
	 */
	public void getCurrentAmount(Activity context, String sID) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/getAmount";
		sServices += "?id=";
		sServices += sID;

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Only the context is checked, so a null tk throws NullPointerException at tk.toString()
	 * instead of reaching the listener.
	 */
	public void checkAccount(Activity context, TienIch.TaiKhoanBanDau tk) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/checkAccount";
		String json = tk.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same request and endpoint as checkAccount but it accepts any Context, for callers that hold
	 * no Activity.
	 */
	public void checkAccount2(Context context, TienIch.TaiKhoanBanDau tk) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/checkAccount";
		String json = tk.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * The account id goes into the idOwner query parameter of searchTransactionLimit, and the
	 * finished URL is logged before the get.
	 */
	public void layHanMuc(Activity context, String accId) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/searchTransactionLimit";
		sServices += "?idOwner=";
		sServices += accId;
		VMLog.e(TAG, "layHanMuc : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * input.toString() runs in the very first log line, before the context check. A null input
	 * therefore throws NullPointerException even when the context is also null, and the listener
	 * is not called in that case.
	 */
	public void thayDoiHanMuc(Activity context, ResultHanMuc.ThongTinHanMuc input) {
		VMLog.e(TAG, "thayDoiHanMuc : START : " + input.toString());
		if (context == null) {
			VMLog.e(TAG, "thayDoiHanMuc : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/editTransactionLimit";
		// The trace label here reads layHanMuc, so this method's URL shows up in logs under that
		// other method's name.
		VMLog.e(TAG, "layHanMuc : url : " + sServices);
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Fills four %s slots in the order type, status, offset and limit. All four are strings, so
	 * paging values must already be formatted by the caller.
	 */
	public void layDanhSachTangQua(Activity activity, String type, String status, String offset, String limit) {
		if (activity == null) {
			VMLog.e(TAG, "layDanhSachTangQua : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/icon/admGetIcon?type=%s&status=%s&offset=%s&limit=%s";
		// String.format renders a null argument as the text null. For example, type "1", status
		// null, offset "0" and limit "20" produce type=1&status=null&offset=0&limit=20.
		sServices = String.format(sServices, type, status, offset, limit);
		VMLog.e(TAG, "layDanhSachTangQua : url : " + sServices);

		get(activity, sServices, null, String.class, 5);
	}
	
	/**
	 * Takes the same ObjectGift type as tangKhuyenMai but posts it to the gift service's
	 * createGift path. The input is not null-checked.
	 */
	public void tangQuaNguoiKhac(Activity context, GiaoDienTangQua.ObjectGift input) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/gift/createGift";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same input type and guard as tangQuaNguoiKhac; only the promotion service's createPromotion
	 * path differs.
	 */
	public void tangKhuyenMai(Activity context, GiaoDienTangQua.ObjectGift input) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/promotion/createPromotion";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Appends id after getLoanById?id= and sends a get. The error log reuses the tangQuaNguoiKhac
	 * label, as several detail lookups below do.
	 */
	public void layChiTietMuonTien(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/loan/getLoanById?id=";
		sServices += id;
		VMLog.e(TAG, "layChiTietMuonTien : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Looks up a billing result by maGiaoDich; the id is concatenated unchanged after the equals
	 * sign.
	 */
	public void layChiTietTheCao(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/getChiTietKetQuaMuaTheCao?maGiaoDich=";
		sServices += id;
		VMLog.e(TAG, "layChiTietTheCao : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Targets the same getChiTietThongTinTraCuuHoaDon URL as checkTrangThaiCuocTienDienNuoc, so
	 * the two methods send identical requests for the same id.
	 */
	public void layChiTietMaHoaDon(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/getChiTietThongTinTraCuuHoaDon?maGiaoDich=";
		sServices += id;
		VMLog.e(TAG, "layChiTietTheCao : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Reads one icon record by id from the icon service, the counterpart of the list that
	 * layDanhSachTangQua fetches from the same service.
	 */
	public void layChiTietAnhQuaTang(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/icon/getIconById?id=";
		sServices += id;
		VMLog.e(TAG, "layChiTietAnhQuaTang : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Parameters map by position into idOwner, status and secssion: maso goes to idOwner,
	 * ngaysudung to status, idSession to secssion. So ("A1", "2", "s9") yields
	 * idOwner=A1&status=2&secssion=s9, sent as a get even though it changes a status.
	 */
	public void thayDoiTrangThaiKhuyenMai(Activity context, String maso, String ngaysudung, String idSession) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/promotion/editStatusPromotion?idOwner=%s&status=%s&secssion=%s";
		sServices = String.format(sServices, maso, ngaysudung, idSession);
		VMLog.e(TAG, "layChiTietMuonTien : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Shares the ObjectBillingCellphone input type with datLichNapTienDT. This method posts to the
	 * billing service's cellphone path, the other to DatThanhToanDienThoaiService.
	 */
	public void napTienDienThoai(Activity context, GiaoDienThanhToanDienThoai.ObjectBillingCellphone input) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/cellphone";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectMuaTheCao to the billing buyCard path. muaTheGame uses a path with the same last
	 * segment under a different service.
	 */
	public void muaTheDienThoai(Activity context, GiaoDienThanhToanDienThoai.ObjectMuaTheCao input) {
		if (context == null) {
			VMLog.e(TAG, "muaTheDienThoai : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/buyCard";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * First step of the pair with thanhToanTienDien as far as the endpoints go: traCuuHoaDon here,
	 * thanhToanHoaDon there, both under the billing service with different input types.
	 */
	public void traCuuTienDien(Activity context, GiaoDienThanhToanTienDien.TienDienInfo input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuTienDien : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/traCuuHoaDon";
		String json = input.toString();

		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Sends the same request as layChiTietMaHoaDon; the transaction code is appended unchanged to
	 * the query.
	 */
	public void checkTrangThaiCuocTienDienNuoc(Activity context, String maGiaoDich) {
		if (context == null) {
			VMLog.e(TAG, "checkTrangThaiCuocTienDienNuoc : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/getChiTietThongTinTraCuuHoaDon?maGiaoDich=";
		sServices += maGiaoDich;
		VMLog.e(TAG, "checkTrangThaiCuocTienDienNuoc : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Posts ThanhToanTienDienInfo to billing thanhToanHoaDon. The error label reads
	 * traCuuTienDien, so its log lines carry that name.
	 */
	public void thanhToanTienDien(Activity context, GiaoDienThanhToanTienDien.ThanhToanTienDienInfo input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuTienDien : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/thanhToanHoaDon";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts to ThanhToanInternetService's thanhToanHoaDon path. thanhToanTienTruyenHinh reuses
	 * this input type for a different service.
	 */
	public void thanhToanTienInternet(Activity context, GiaoDienThanhToanInternet.ThanhToanInternetInfo input) {
		if (context == null) {
			VMLog.e(TAG, "thanhToanTienInternet : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanInternetService/thanhToanHoaDon";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Builds the same URL as layChiTietMaHoaDonInternet, so a status check and a detail lookup for
	 * one id are the same request.
	 */
	public void checkTrangThaiCuocInternet(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "checkTrangThaiCuocInternet : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanInternetService/layChiTietGiaoDichThanhToanInternet?id=";
		sServices += id;
		VMLog.e(TAG, "checkTrangThaiCuocInternet : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Unlike traCuuDienThoaiTraSau, this builds its JSON body here with String.format instead of
	 * an input object's toString.
	 */
	public void traCuuDienThoaiTraSauViettel(Activity context, String user, String targetPhone) {
		if (context == null) {
			VMLog.e(TAG, "traCuuDienThoaiTraSauViettel : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/searchViettel";
		String json = "{\"soDienThoai\":\"%s\",\"user\":\"%s\"}";
		// targetPhone fills the first slot and user the second, matching soDienThoai then user. So
		// user "u1" and targetPhone "0900" give {"soDienThoai":"0900","user":"u1"}, and both
		// values are inserted exactly as given.
		json = String.format(json, targetPhone, user);
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectTraCuuTraSau to the billing searchDt path; only the context is checked before
	 * input.toString().
	 */
	public void traCuuDienThoaiTraSau(Activity context, GiaoDienThanhToanDienThoai.ObjectTraCuuTraSau input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuDienThoaiTraSau : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/billing/searchDt";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Shares the banknet redirectAddMoney path with chuyenTienBangTheRedirect, though each sends
	 * its own input type's toString.
	 */
	public void napTienRedirect(Activity context, GiaoDienNapTienTuTheNganHang.NapTienRedirect input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuDienThoaiTraSauViettel : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/banknet/redirectAddMoney";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Shares banknet directAddMoney with chuyenTienBangTheDirect; confirmNapTienDirect posts to
	 * the matching VerifyOTP path of the same service.
	 */
	public void napTienDirect(Activity context, GiaoDienNapTienTuTheNganHang.NapTienDirect input) {
		if (context == null) {
			VMLog.e(TAG, "napTienDirect : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/banknet/directAddMoney";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * OTP confirmation for the banknet directAddMoney flow; ObjectConfirmOTPDirect's toString is
	 * the whole body.
	 */
	public void confirmNapTienDirect(Activity context, GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input) {
		if (context == null) {
			VMLog.e(TAG, "confirmNapTienDirect : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/banknet/directAddMoneyVerifyOTP";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts MuaTheGameObject to the game service's buyCard path, which shares its last segment
	 * with the billing buyCard used by muaTheDienThoai.
	 */
	public void muaTheGame(Activity context, GiaoDienMuaMaTheGame.MuaTheGameObject input) {
		if (context == null) {
			VMLog.e(TAG, "muaTheGame : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/game/buyCard";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectGuiTienTietKiem to the tietKiem service; the list, detail and rutSoTietKiem
	 * methods below address the same service.
	 */
	public void guiTienTietKiem(Activity context, GiaoDienGuiTietKiem.ObjectGuiTienTietKiem input) {
		if (context == null) {
			VMLog.e(TAG, "guiTienTietKiem : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/tietKiem/guiTietKiem";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * tk fills user and session fills secssion, in that order; for ("090", "s1") the query is
	 * user=090&secssion=s1.
	 */
	public void layDanhSachSoTietKiem(Activity context, String tk, String session) {
		if (context == null) {
			VMLog.e(TAG, "guiTienTietKiem : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/tietKiem/danhSachSoTietKiem?user=%s&secssion=%s";
		sServices = String.format(sServices, tk, session);
		VMLog.e(TAG, "layDanhSachSoTietKiem : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Three %s slots filled in parameter order: tk to user, idSession to secssion, maSo to
	 * maGiaoDich.
	 */
	public void layChiTietSoTietKiem(Activity context, String tk, String idSession, String maSo) {
		if (context == null) {
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/tietKiem/chiTietSoTietKiem?user=%s&secssion=%s&maGiaoDich=%s";
		sServices = String.format(sServices, tk, idSession, maSo);
		VMLog.e(TAG, "layDanhSachSoTietKiem : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	/**
	 * The format order differs from the parameter order. sessionId fills secssion, saving fills
	 * soSoTietKiem and tk fills user, so ("u", "s", "n") yields secssion=s&soSoTietKiem=n&user=u.
	 */
	public void layChiTietSoTietKiemDoanhNghiep(Activity context, String tk, String sessionId, String saving) {
		if (context == null) {
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/tietKiem/chiTietSoTietKiemTheoSoSo?secssion=%s&soSoTietKiem=%s&user=%s";
		sServices = String.format(sServices, sessionId, saving, tk);
		VMLog.e(TAG, "layDanhSachSoTietKiem : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Posts ObjectRutSoTietKiem to rutSoTietKiem in the same tietKiem service; only the context is
	 * checked.
	 */
	public void rutSoTietKiem(Activity context, GiaoDienChiTietSoTietKiem.ObjectRutSoTietKiem input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/tietKiem/rutSoTietKiem";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * begin, end and index fill the %d slots for from, to and offset, and limit is fixed at 100 in
	 * the literal. So ("p", "c", 0, 10, 200) yields
	 * user=p&companyCode=c&from=0&to=10&offset=200&limit=100.
	 */
	public void layDanhSachDuyetGiaoDich(Activity context, String phone, String maDoanhNghiep, int begin, int end, int index) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/company/danhSachGiaoDich?user=%s&companyCode=%s&from=%d&to=%d&offset=%d&limit=100";
		sServices = String.format(sServices, phone, maDoanhNghiep, begin, end, index);
		VMLog.e(TAG, "layDanhSachDuyetGiaoDich : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * phone, maDoanhNghiep and maGiaoDich map in order to user, companyCode and maGiaoDich of the
	 * company service's chiTietGiaoDich path.
	 */
	public void layChiTietGiaoDichDuyet(Activity context, String phone, String maDoanhNghiep, String maGiaoDich) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/company/chiTietGiaoDich?user=%s&companyCode=%s&maGiaoDich=%s";
		sServices = String.format(sServices, phone, maDoanhNghiep, maGiaoDich);
		VMLog.e(TAG, "layDanhSachDuyetGiaoDich : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Sends a get with no query parameters at all, so the request is the same for every caller.
	 */
	public void layLaiSuatTietKiem(Activity context, String sMaBank) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/tietKiem/getLaiSuatForMobile";
		VMLog.e(TAG, "layDanhSachDuyetGiaoDich : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Same DuyetGiaoDichObject type as duyetGiaoDich; the two methods differ only in the company
	 * service path they post to.
	 */
	public void huyDuyetGiaoDich(Activity context, DuyetGiaoDichBaseActivity.DuyetGiaoDichObject input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/company/huyGiaoDich";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts the DuyetGiaoDichObject to duyetGiaoDich; huyDuyetGiaoDich sends the same object shape
	 * to huyGiaoDich.
	 */
	public void duyetGiaoDich(Activity context, DuyetGiaoDichBaseActivity.DuyetGiaoDichObject input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/company/duyetGiaoDich";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts to the napTienDienTu napTien path, which napTienDienTu, napTienTuThien,
	 * napTienChungKhoan and napTienHocPhi also use. The input type's toString is what
	 * distinguishes these requests.
	 */
	public void chuyenTienDenViKhac(Activity context, GiaoDienChuyenTienDenViKhac.ObjectChuyenTienViKhac input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/napTienDienTu/napTien";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectSendAllMail to the account service's sendInquiryToEmail path; only the context
	 * is checked.
	 */
	public void guiToanBoSaoKe(Activity context, AccountInquiry.ObjectSendAllMail input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/sendInquiryToEmail";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts the batch object to the company service's lapGiaoDichTheoLo path.
	 */
	public void duyetLenhTheoLo(Activity context, GiaoDienDuyetTheoLo.ObjectDoanhNghiepLapLenhTheoLo input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/company/lapGiaoDichTheoLo";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Unlike every other method, the host part is not fixed in a literal.
	 */
	public void sendMailChiTietGiaoDich(Activity context, DialogDetailsInquiry.SendMailSaoKe input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		// The mail server's address can be set with the system property "email.server".
		String sServices = System.getProperty("email.server", "http://203.0.113.10:58080") + "/email/services/email/sendEmail";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectChuyenTienMatInput to the bankPlus service's chuyenTienMat path.
	 */
	public void chuyenTienTanNha(Activity context, GiaoDienChuyenTienTanNha.ObjectChuyenTienMatInput input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/bankPlus/chuyenTienMat";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectChuyenTienCMND to chuyenTienCMND/chuyenTien; only the context is checked before
	 * toString.
	 */
	public void chuyenTienCMND(Activity context, TransferToCMNDActivity.ObjectChuyenTienCMND input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/chuyenTienCMND/chuyenTien";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Uses a different service root from the rest of the class. Its query string carries fixed
	 * token values written into the literal, not values from the input, and the input object goes
	 * only into the body.
	 */
	public void searchATM(Activity context, GiaoDienDiaDiem.SearchATMDiemGiaoDich input) {
		VMLog.e(TAG, "searchATM : start");
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/mcommerce/services/place/search?appToken=abc&userToken=null";
		String json = input.toString();
		VMLog.e(TAG, "searchATM : url : " + sServices);
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same napTien path as chuyenTienDenViKhac and three other methods; only the
	 * NapTienDienTuInput type differs.
	 */
	public void napTienDienTu(Activity context, GiaoDienNapTienDienTu.NapTienDienTuInput input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/napTienDienTu/napTien";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * The int is appended through string concatenation, so ma 3 produces maNhaMang=3 and a
	 * negative value keeps its minus sign.
	 */
	public void getNgayVang(Activity context, int ma) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/DatThanhToanDienThoaiService/layTinKhuyenMai?maNhaMang=";
		sServices += ma;

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Same input type as napTienDienThoai, but posted to DatThanhToanDienThoaiService's
	 * datGiaoDich path.
	 */
	public void datLichNapTienDT(Activity context, GiaoDienThanhToanDienThoai.ObjectBillingCellphone input) {
		if (context == null) {
			VMLog.e(TAG, "datLichNapTienDT : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/DatThanhToanDienThoaiService/datGiaoDich";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts InternetInfo to ThanhToanInternetService's traCuuHoaDon path. traCuuCuocTruyenHinh
	 * sends the same type to another service.
	 */
	public void traCuuTienInternet(Activity context, GiaoDienThanhToanInternet.InternetInfo input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuTienInternet : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanInternetService/traCuuHoaDon";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same URL as checkTrangThaiCuocInternet; both append the id after
	 * layChiTietGiaoDichThanhToanInternet?id=.
	 */
	public void layChiTietMaHoaDonInternet(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanInternetService/layChiTietGiaoDichThanhToanInternet?id=";
		sServices += id;
		VMLog.e(TAG, "layChiTietTheCao : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Reuses GiaoDienThanhToanInternet.InternetInfo as its input, posted to
	 * ThanhToanTruyenHinhCapService's traCuuHoaDon path.
	 */
	public void traCuuCuocTruyenHinh(Activity context, GiaoDienThanhToanInternet.InternetInfo input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuTienInternet : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTruyenHinhCapService/traCuuHoaDon";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Builds the same URL as layChiTietMaHoaDonTruyenHinh from the id appended as given.
	 */
	public void checkTrangThaiCuocTruyenHinh(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "checkTrangThaiCuocTruyenHinh : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTruyenHinhCapService/layChiTietGiaoDichThanhToanTruyenHinhCap?id=";
		sServices += id;
		VMLog.e(TAG, "checkTrangThaiCuocTruyenHinh : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Identical request to checkTrangThaiCuocTruyenHinh; only the log labels differ.
	 */
	public void layChiTietMaHoaDonTruyenHinh(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTruyenHinhCapService/layChiTietGiaoDichThanhToanTruyenHinhCap?id=";
		sServices += id;
		VMLog.e(TAG, "layChiTietTheCao : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Reuses the ThanhToanInternetInfo input type but posts to ThanhToanTruyenHinhCapService's
	 * thanhToanHoaDon path.
	 */
	public void thanhToanTienTruyenHinh(Activity context, GiaoDienThanhToanInternet.ThanhToanInternetInfo input) {
		if (context == null) {
			VMLog.e(TAG, "thanhToanTienInternet : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTruyenHinhCapService/thanhToanHoaDon";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectTraCuuTienVay to ThanhToanTienVayService's traCuuHoaDon path;
	 * thanhToanTienTraTienVay handles the matching thanhToanHoaDon.
	 */
	public void traCuuTraTienVay(Activity context, GiaoDienTraTienVay.ObjectTraCuuTienVay input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuTienInternet : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTienVayService/traCuuHoaDon";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same URL as layChiTietMaHoaDonTraTienVay, with the id appended after ?id=.
	 */
	public void checkTrangThaiCuocTraTienVay(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "checkTrangThaiCuocTraTienVay : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTienVayService/layChiTietGiaoDichThanhToanTienVay?id=";
		sServices += id;
		VMLog.e(TAG, "checkTrangThaiCuocTraTienVay : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Identical request to checkTrangThaiCuocTraTienVay under a different log label.
	 */
	public void layChiTietMaHoaDonTraTienVay(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "tangQuaNguoiKhac : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTienVayService/layChiTietGiaoDichThanhToanTienVay?id=";
		sServices += id;
		VMLog.e(TAG, "layChiTietTheCao : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Posts ThanhToanTraTienVay to ThanhToanTienVayService's thanhToanHoaDon path; only the
	 * context is checked.
	 */
	public void thanhToanTienTraTienVay(Activity context, GiaoDienTraTienVay.ThanhToanTraTienVay input) {
		if (context == null) {
			VMLog.e(TAG, "thanhToanTienInternet : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/ThanhToanTienVayService/thanhToanHoaDon";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts NapViTuTheCao to the TheCaoDienThoaiService napViTuTheCao path.
	 */
	public void napViTuTheCao(Activity context, GiaoDienNapTienTuTheNganHang.NapViTuTheCao input) {
		if (context == null) {
			VMLog.e(TAG, "napViTuTheCao : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/TheCaoDienThoaiService/napViTuTheCao";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}

	/**
	 * Posts to the napVi path that chuyenTienBangTheVisaMaster also uses; confirmOTPNapViQT and
	 * kiemTraNapTienVaoVi address the same service.
	 */
	public void napTienQuocTe(Activity context, GiaoDienNapTienTuTheNganHang.NapTienQuocTe input) {
		if (context == null) {
			VMLog.e(TAG, "NapTienQuocTe : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/VisaMasterService/napVi";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * OTP step posted to confirmOTPNapVi in the same service as napTienQuocTe.
	 */
	public void confirmOTPNapViQT(Activity context, GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input) {
		if (context == null) {
			VMLog.e(TAG, "confirmOTPNapViQT : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/VisaMasterService/confirmOTPNapVi";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same path and input type as addNewAccUsed. Only the context is checked here, so a null input
	 * throws at toString instead of reaching the listener.
	 */
	public void themTheLuu(Activity context, ObjectAddNewAccUsedInput input) {
		if (context == null) {
			VMLog.e(TAG, "themTheLuu : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/account/addAccUsed";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectCheckNapVi to that service's checkResult path.
	 */
	public void kiemTraNapTienVaoVi(Activity context, GiaoDienNapTienTuTheNganHang.ObjectCheckNapVi input) {
		if (context == null) {
			VMLog.e(TAG, "kiemTraNapTienVaoVi : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/VisaMasterService/checkResult";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/* QUAN LY THONG TIN RAP PHIM */
	public void getTinhThanhRapPhim(Activity context) {
		// Takes no input beyond the context; the request is the fixed getTinhThanhRapPhim path
		// under the vePhim service.
		if (context == null) {
			VMLog.e(TAG, "getTinhThanhRapPhim : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getTinhThanhRapPhim";
		VMLog.e(TAG, "getRapPhim : url : " + sServices);
		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * The one request aimed at a public IP-echo service instead of the wallet host; the format
	 * query asks for a JSON reply.
	 */
	public void getCurrentIp(Activity context) {
		if (context == null) {
			VMLog.e(TAG, "getTinhThanhRapPhim : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "http://api.ipify.org/?format=json";
		VMLog.e(TAG, "getCurrentIp : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Appends the ip string as given to getIPAddressInfo?ip=, so a null ip is sent as the text
	 * null.
	 */
	public void getTinhThanhTheoIP(Activity context, String ip) {
		if (context == null) {
			VMLog.e(TAG, "getTinhThanhRapPhim : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/web/getIPAddressInfo?ip=";
		sServices += ip;
		VMLog.e(TAG, "getTinhThanhTheoIP : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * The title goes into the thanhPho query parameter unchanged, so a value with spaces or
	 * ampersands is placed into the URL exactly as typed.
	 */
	public void getRapVaPhimCuaThanhPho(Activity context, String title) {
		if (context == null) {
			VMLog.e(TAG, "getRapVaPhimCuaThanhPho : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getRapVaPhimCuaThanhPho?thanhPho=";
		sServices += title;
		VMLog.e(TAG, "getRapPhim : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Parameterless get of the vePhim getFull path; it logs under its own method name.
	 */
	public void getFullRap_Phim(Activity context) {
		if (context == null) {
			VMLog.e(TAG, "getFullRap_Phim : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getFull";
		VMLog.e(TAG, "getFullRap_Phim : url : " + sServices);
		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Parameterless get of vePhim getRapPhim; getPhimCuaRap and the other per-rap lookups take an
	 * idRap from the caller.
	 */
	public void getRapPhim(Activity context) {
		if (context == null) {
			VMLog.e(TAG, "getRapPhim : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getRapPhim";
		VMLog.e(TAG, "getRapPhim : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}

	/**
	 * Parameterless get of vePhim getFullPhimDangChieu.
	 */
	public void getFullPhimDangChieu(Activity context) {
		if (context == null) {
			VMLog.e(TAG, "getFullPhimDangChieu : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getFullPhimDangChieu";
		VMLog.e(TAG, "getFullPhimDangChieu : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}

	/**
	 * Appends id as idRap; getPhimDangChieuCuaRap builds the same shape against a different path.
	 */
	public void getPhimCuaRap(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "getPhimCuaRap : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getPhimCuaRap";
		sServices += "?idRap=";
		sServices += id;
		VMLog.e(TAG, "getPhimCuaRap : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}

	/**
	 * Same query layout as getPhimCuaRap, ?idRap= followed by the id, against the
	 * getPhimDangChieuCuaRap path.
	 */
	public void getPhimDangChieuCuaRap(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "getPhimDangChieuCuaRap : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getPhimDangChieuCuaRap";
		sServices += "?idRap=";
		sServices += id;
		VMLog.e(TAG, "getPhimDangChieuCuaRap : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Query order is idRap then idPhim; for ("r1", "p2") the URL ends ?idRap=r1&idPhim=p2.
	 */
	public void getLichChieuPhim(Activity context, String idTheater, String id) {
		if (context == null) {
			VMLog.e(TAG, "getLichChieuPhim : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getLichChieuPhim";
		sServices += "?idRap=";
		sServices += idTheater;
		sServices += "&idPhim=";
		sServices += id;
		VMLog.e(TAG, "getLichChieuPhim : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}

	/**
	 * Appends three ids in the fixed order idRap, idPhim, idKhungGio; ("r1", "p2", "t3") ends
	 * ?idRap=r1&idPhim=p2&idKhungGio=t3.
	 */
	public void getGheNgoiCuaPhim(Activity context,
			String idTheater, String idFilm, String idTime) {
		if (context == null) {
			VMLog.e(TAG, "getGheNgoiCuaPhim : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/getGheNgoiCuaPhim";
		sServices += "?idRap=";
		sServices += idTheater;
		sServices += "&idPhim=";
		sServices += idFilm;
		sServices += "&idKhungGio=";
		sServices += idTime;
		
		VMLog.e(TAG, "getGheNgoiCuaPhim : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Posts the booking object's toString to vePhim datVeCGV; only the context is checked.
	 */
	public void datVeCGV(Activity context,
			GiaoDienDatVeXemPhim.ObjectDatVePhimCGV object) {
		if (context == null) {
			VMLog.e(TAG, "DatVeCGV : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/datVeCGV";
		String json = object.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Posts ObjectDatVeTTCPQG to the vePhim datVePhimQuocGia path.
	 */
	public void datVeTTCPQG(Activity context, GiaoDienDatVeXemPhim.ObjectDatVeTTCPQG input) {
		if (context == null) {
			VMLog.e(TAG, "datVeTTCPQG : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/datVePhimQuocGia";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Posts ObjectLayDSPhimBHD to the vePhim path that shares this method's name.
	 */
	public void layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA(Activity context,
			GiaoDienDatVeXemPhim.ObjectLayDSPhimBHD input) {
		if (context == null) {
			VMLog.e(TAG, "layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * The only booking method that neither posts a body nor calls the input's toString: it reads
	 * fifteen fields of ObjectDatVePhim one by one.
	 */
	public void datVeVer2(Activity context, GiaoDienDatVeXemPhim.ObjectDatVePhim input) {
		if (context == null) {
			VMLog.e(TAG, "datVeVer2 : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/datVeVer2";
		// Booking fields go URL-encoded in the query string
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("companyCode", input.companyCode));
		params.add(new BasicNameValuePair("user", input.user));
		params.add(new BasicNameValuePair("token", input.token));
		params.add(new BasicNameValuePair("otpConfirm", input.otpConfirm));
		// Numeric fields pass through String.valueOf, so the wire value is the Java text form of
		// that number.
		params.add(new BasicNameValuePair("typeAuthenticate", String.valueOf(input.typeAuthenticate)));
		params.add(new BasicNameValuePair("appId", String.valueOf(input.appId)));
		params.add(new BasicNameValuePair("idRap", input.idRap));
		params.add(new BasicNameValuePair("idPhim", input.idPhim));
		params.add(new BasicNameValuePair("idKhungGio", input.idKhungGio));
		params.add(new BasicNameValuePair("dsCho", input.dsCho));
		params.add(new BasicNameValuePair("dsChoTheoHangGhe", input.dsChoTheoHangGhe));
		params.add(new BasicNameValuePair("khungGio", input.khungGio));
		params.add(new BasicNameValuePair("ngayChieu", input.ngayChieu));
		params.add(new BasicNameValuePair("soTien", String.valueOf(input.soTien)));
		params.add(new BasicNameValuePair("nhaCungCap", String.valueOf(input.nhaCungCap)));
		// URLEncodedUtils.format joins the pairs with & in list order and form-encodes each name
		// and value as UTF-8. A space becomes + and an & inside a value becomes %26, so pairs
		// (user, "a b") and (idRap, "7") give user=a+b&idRap=7.
		String json = URLEncodedUtils.format(params, "UTF-8");
		// The same encoded string is both appended after ? and passed as get's third argument,
		// which every other get call here leaves null.
		sServices += "?" + json;
		
		get(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Concatenates idRap, idPhim and idKhungGio in one expression; values are inserted as given.
	 */
	public void layDanhSachVePhimBHD(Activity context, String id, String idPhim, String idKhungGio) {
		if (context == null) {
			VMLog.e(TAG, "layDanhSachVePhimBHD : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/layDanhSachVePhimBHD?idRap=" + id + "&idPhim=" + idPhim + "&idKhungGio=" + idKhungGio;
		VMLog.e(TAG, "layDanhSachVePhimBHD : url : " + sServices);
		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Adds dsVe after the three ids, so ("r", "p", "t", "1,2") ends
	 * idRap=r&idPhim=p&idKhungGio=t&dsVe=1,2. The trailing ? in the literal means the first
	 * parameter follows it directly.
	 */
	public void layDanhSachGheTrongBHD(Activity context,
			String idRap, String idPhim, String idKhungGio, String dsVe) {
		if (context == null) {
			VMLog.e(TAG, "layDanhSachGheTrongBHD : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/layDanhSachGheTrongBHD?";
		sServices += "idRap=";
		sServices += idRap;
		sServices += "&idPhim=";
		sServices += idPhim;
		sServices += "&idKhungGio=";
		sServices += idKhungGio;
		sServices += "&dsVe=";
		sServices += dsVe;
		VMLog.e(TAG, "layDanhSachGheTrongBHD : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Posts ObjectDatveBHD to the vePhim datVePhimBHD path; datVeGLX posts the same type
	 * elsewhere.
	 */
	public void datVeBHD(Activity context, GiaoDienDatVeXemPhim.ObjectDatveBHD input) {
		if (context == null) {
			VMLog.e(TAG, "datVeBHD : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/datVePhimBHD";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Same query shape as layDanhSachVePhimBHD, with idDateTime going into idKhungGio.
	 */
	public void layDanhSachVePhimGLX(Activity context, String idTheater, String idFilm, String idDateTime) {
		if (context == null) {
			VMLog.e(TAG, "layDanhSachVePhimGLX : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/layDanhSachVePhimGLX?";
		sServices += "idRap=";
		sServices += idTheater;
		sServices += "&idPhim=";
		sServices += idFilm;
		sServices += "&idKhungGio=";
		sServices += idDateTime;
		VMLog.e(TAG, "layDanhSachVePhimGLX : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Same four-parameter query as layDanhSachGheTrongBHD, against the matching GLX path.
	 */
	public void layDanhSachGheTrongGLX(Activity context,
			String idRap, String idPhim, String idKhungGio, String dsVe) {
		if (context == null) {
			VMLog.e(TAG, "layDanhSachGheTrongGLX : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/layDanhSachGheTrongGLX?";
		sServices += "idRap=";
		sServices += idRap;
		sServices += "&idPhim=";
		sServices += idPhim;
		sServices += "&idKhungGio=";
		sServices += idKhungGio;
		sServices += "&dsVe=";
		sServices += dsVe;
		VMLog.e(TAG, "layDanhSachGheTrongGLX : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}

	/**
	 * Posts the same input type as datVeBHD to a different vePhim path.
	 */
	public void datVeGLX(Activity context, GiaoDienDatVeXemPhim.ObjectDatveBHD input) {
		if (context == null) {
			VMLog.e(TAG, "datVePhimGLX : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/vePhim/datVePhimGLX";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Sends no payload of its own: the body argument is an empty literal, and the path alone
	 * selects the result.
	 */
	public void traCuuSanBayDiDen(Activity context) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/datVeMayBay/traCuuSanBayDiDen";
		post(context, sServices, "", String.class, 5);
	}
	
	/**
	 * Posts ObjectTraCuuVeMayBay to the datVeMayBay service's traCuuVeMayBay path.
	 */
	public void traCuuVeMayBay(Activity context, GiaoDienDatVeMayBay.ObjectTraCuuVeMayBay input) {
		if (context == null) {
			VMLog.e(TAG, "traCuuVeMayBay : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/datVeMayBay/traCuuVeMayBay";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Appends the id after traCuuTrangThaiDatVeMayBay?id= and sends a get with no body.
	 */
	public void traCuuTrangThaiDatVeMayBay(Activity context, String id) {
		if (context == null) {
			VMLog.e(TAG, "getThontraCuuTrangThaiDatVeMayBaygTinQuangCao : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/datVeMayBay/traCuuTrangThaiDatVeMayBay?id=";
		sServices += id;
		VMLog.e(TAG, "traCuuTrangThaiDatVeMayBay : url : " + sServices);
		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Posts ObjectDatVeGiaCao to yeuCauDatVeMayBayGiaCao; yeuCauDatVeMayBay below takes a
	 * different input type.
	 */
	public void yeuCauDatVeMayBayGiaCao(Activity context, GiaoDienDatVeMayBay.ObjectDatVeGiaCao input) {
		if (context == null) {
			VMLog.e(TAG, "yeuCauDatVeMayBayGiaCao : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/datVeMayBay/yeuCauDatVeMayBayGiaCao";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Posts ObjectInputDatVeMayBay to the datVeMayBay yeuCauDatVeMayBay path.
	 */
	public void yeuCauDatVeMayBay(Activity context, GiaoDienDatVeMayBay.ObjectInputDatVeMayBay input) {
		if (context == null) {
			VMLog.e(TAG, "yeuCauDatVeMayBay : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/datVeMayBay/yeuCauDatVeMayBay";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Another caller of the shared napTien path, sending ObjectTuThien's toString.
	 */
	public void napTienTuThien(Activity context, GiaoDienTuThienActivity.ObjectTuThien input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/napTienDienTu/napTien";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Shares the napTien path with the methods above, sending ObjectNapTienChungKhoan.
	 */
	public void napTienChungKhoan(Activity context, GiaodienChungKhoan.ObjectNapTienChungKhoan input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/napTienDienTu/napTien";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Shares the napTien path as well, sending ObjectNapTienHocPhi.
	 */
	public void napTienHocPhi(Activity context, GiaoDienThanhToanHocPhi.ObjectNapTienHocPhi input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/napTienDienTu/napTien";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * Posts ObjectTaoGiaoDichThanhToanTuTK to the paymentGateway service, which getThongTinTheCao
	 * and paymentCynelinPort also use.
	 */
	public void taoGiaoDichThanhToanTuTK(Activity context, ObjectTaoGiaoDichThanhToanTuTK input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/paymentGateway/taoGiaoDichThanhToanTuTK";
		String json = input.toString();
		post(context, sServices, json, String.class,
				5);
	}
	
	/**
	 * The whole query is fixed in the literal, so the request is the same on every call regardless
	 * of the boolean argument.
	 */
	public void getThongTinQuangCao(Activity context, boolean isUseNetwork3G) {
		if (context == null) {
			VMLog.e(TAG, "getThongTinQuangCao : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/managerImage/searchImage?type=-1&offset=0&limit=1000&VMApp=1&appId=5&q=1";
		VMLog.e(TAG, "getThongTinQuangCao : url : " + sServices);

		get(context, sServices, null, String.class,
				5);
	}
	
	/**
	 * Posts ObjectLayDanhSachTheSaoKe to the banknet layDanhSachTheSaoKe path.
	 */
	public void layDanhSachTheSaoKe(Activity context, AccountInquiry.ObjectLayDanhSachTheSaoKe input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/banknet/layDanhSachTheSaoKe";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectLayDanhSachSaoKeThe to the banknet layDanhSachSaoKeThe path.
	 */
	public void layDanhSachSaoKeThe(Activity context, AccountInquiry.ObjectLayDanhSachSaoKeThe input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/banknet/layDanhSachSaoKeThe";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * dangkyLKTK, editLKTK and huyLKTK all take ObjectUpdateLKTK and differ only in the lienKetTK
	 * path segment: dangKy, edit or huy.
	 */
	public void dangkyLKTK(Activity context, GiaodienTaiKhoanLienKet.ObjectUpdateLKTK input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/dangKy";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same input type as dangkyLKTK, posted to the lienKetTK edit path.
	 */
	public void editLKTK(Activity context, GiaodienTaiKhoanLienKet.ObjectUpdateLKTK input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/edit";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same input type again, posted to the lienKetTK huy path.
	 */
	public void huyLKTK(Activity context, GiaodienTaiKhoanLienKet.ObjectUpdateLKTK input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/huy";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * tk fills idVi and sessionId fills session, in that order; ("v1", "s1") yields
	 * idVi=v1&session=s1.
	 */
	public void layDsLKTK(Activity context, String tk, String sessionId) {
		if (context == null) {
			VMLog.e(TAG, "layDsLKTK : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/getDanhSach?idVi=%s&session=%s";
		sServices = String.format(sServices, tk, sessionId);
		VMLog.e(TAG, "layDsLKTK : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Query order is id, idVi, session and VMApp; the int idApp is concatenated as decimal text.
	 */
	public void checkTkLk(Activity context, String linkTk, String tk, String sessionId, int idApp) {
		if (context == null) {
			VMLog.e(TAG, "layDsLKTK : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/check?id=" + linkTk + "&idVi=" + tk
				+ "&session=" + sessionId + "&VMApp=" + idApp;
		VMLog.e(TAG, "checkTkLk : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * money is a double, so concatenation uses its Java text form. For example, 50000 is sent as
	 * soTien=50000.0, and values of ten million or more switch to exponent form, such as 1.0E7.
	 */
	public void naptienTKLK(Activity context, String id, String tk, String sessionId, int appId, double money) {
		if (context == null) {
			VMLog.e(TAG, "naptienTKLK : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/napTien?id=" + id + "&idVi=" + tk
				+ "&session=" + sessionId + "&VMApp=" + appId + "&soTien=" + money;
		VMLog.e(TAG, "naptienTKLK : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Same four parameters as checkTkLk, in the same order, against the checkTrangThai path.
	 */
	public void checkTrangThaiNaptienTKLK(Activity context, String id, String tk, String sessionId, int appId) {
		if (context == null) {
			VMLog.e(TAG, "checkTrangThaiNaptienTKLK : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/checkTrangThai?id=" + id + "&idVi=" + tk
				+ "&session=" + sessionId + "&VMApp=" + appId;
		VMLog.e(TAG, "checkTrangThaiNaptienTKLK : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Here the id goes under idGiaoDich rather than id, followed by idVi, session, VMApp and the
	 * maXacThuc code appended as given.
	 */
	public void maXacThucNaptienTKLK(Activity context, String id, String tk, String sessionId, int appId, String maXacThuc) {
		if (context == null) {
			VMLog.e(TAG, "maXacThucNaptienTKLK : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/maXacThuc?idGiaoDich=" + id + "&idVi=" + tk
				+ "&session=" + sessionId + "&VMApp=" + appId + "&maXacThuc=" + maXacThuc;
		VMLog.e(TAG, "maXacThucNaptienTKLK : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Same id, idVi, session and VMApp layout as checkTrangThaiNaptienTKLK, against
	 * huyYeuCauNapTien.
	 */
	public void huyYeuCauNapTienTKLK(Activity context, String id, String tk, String sessionId, int appId) {
		if (context == null) {
			VMLog.e(TAG, "huyYeuCauNapTienTKLK : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/huyYeuCauNapTien?id=" + id + "&idVi=" + tk
				+ "&session=" + sessionId + "&VMApp=" + appId;
		VMLog.e(TAG, "huyYeuCauNapTienTKLK : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Posts ObjectTraCuuTaiKhoanNganHang to the admin service's traCuuTaiKhoanNganHang path.
	 */
	public void traCuuTaiKhoanNganHang(Activity context, TransferToBankActivity.ObjectTraCuuTaiKhoanNganHang input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/admin/traCuuTaiKhoanNganHang";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ThongTinTkChuyenNhanTien to lienKetTK's chuyenTienTuTKDenTK path.
	 */
	public void chuyenTienTuTKDenTK(Activity context, TransferToBankActivity.ThongTinTkChuyenNhanTien input) {
		if (context == null) {
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/lienKetTK/chuyenTienTuTKDenTK";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same banknet redirectAddMoney path as napTienRedirect, with the TransferToBankActivity input
	 * type.
	 */
	public void chuyenTienBangTheRedirect(Activity context, TransferToBankActivity.ObjectThanhToanQuaTheRedirect input) {
		if (context == null) {
			VMLog.e(TAG, "chuyenDenTkRedirect : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/banknet/redirectAddMoney";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Same banknet directAddMoney path as napTienDirect; its error log reuses the redirect label.
	 */
	public void chuyenTienBangTheDirect(Activity context, TransferToBankActivity.ObjectThanhToanQuaTheDirect input) {
		if (context == null) {
			VMLog.e(TAG, "chuyenDenTkRedirect : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/banknet/directAddMoney";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Shares the napVi path with napTienQuocTe, sending ObjectThanhToanQuaVisa's toString.
	 */
	public void chuyenTienBangTheVisaMaster(Activity context, TransferToBankActivity.ObjectThanhToanQuaVisa input) {
		if (context == null) {
			VMLog.e(TAG, "chuyenDenTkVisaMaster : context == null");
			if (listener != null)
				listener.handleError(null);
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/VisaMasterService/napVi";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Format order differs from the parameter order: idSession fills session and id fills idVi, so
	 * (id "v", idSession "s") yields session=s&idVi=v.
	 */
	public void getDsThongBaoDinhKy(Activity context, String id, String idSession) {
		if (context == null) {
			VMLog.e(TAG, "getDsThongBaoDinhKy : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/thongBaoThanhToanHoaDon/getDanhSach?session=%s&idVi=%s";
		sServices = String.format(sServices, idSession, id);
		VMLog.e(TAG, "getDsThongBaoDinhKy : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Three slots in the order session, idVi, maKhachHang, filled from idSession, id and maKH; the
	 * parameter list puts id first.
	 */
	public void getViDaThanhToanHoadon(Activity context, String id, String idSession, String maKH) {
		if (context == null) {
			VMLog.e(TAG, "getDsThongBaoDinhKy : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/thongBaoThanhToanHoaDon/getChiTiet?session=%s&idVi=%s&maKhachHang=%s";
		sServices = String.format(sServices, idSession, id, maKH);
		VMLog.e(TAG, "getDsThongBaoDinhKy : url : " + sServices);

		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Posts ObjectBatThongBaoDinhky to the thongBaoThanhToanHoaDon reg path; tatThongBaoDinhky
	 * uses the reject path of the same service.
	 */
	public void batThongBaoDinhky(Activity context, ObjectBatThongBaoDinhky input) {
		if (context == null) {
			VMLog.e(TAG, "batThongBaoDinhky : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/thongBaoThanhToanHoaDon/reg";
		String json = input.toString();

		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectTatThongBaoDinhky to thongBaoThanhToanHoaDon's reject path.
	 */
	public void tatThongBaoDinhky(Activity context, ObjectTatThongBaoDinhky input) {
		if (context == null) {
			VMLog.e(TAG, "tatThongBaoDinhky : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/thongBaoThanhToanHoaDon/reject";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectGetDsChuyenDi to the veXeOto getDSChuyenDi path; getDSGhe and datVeXe use the
	 * same service.
	 */
	public void getDSChuyenDi(Activity context, GiaoDienThanhToanVeXe.ObjectGetDsChuyenDi input) {
		if (context == null) {
			VMLog.e(TAG, "getDSChuyenDi : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/veXeOto/getDSChuyenDi";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectGetDsGhe to the veXeOto getDSGhe path.
	 */
	public void getDSGhe(Activity context, GiaoDienThanhToanVeXe.ObjectGetDsGhe input) {
		if (context == null) {
			VMLog.e(TAG, "getDSGhe : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/veXeOto/getDSGhe";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * Posts ObjectDatChoNgoi to the veXeOto thanhToanChoNgoi path, whose name differs from this
	 * method's.
	 */
	public void datVeXe(Activity context, GiaoDienThanhToanVeXe.ObjectDatChoNgoi input) {
		if (context == null) {
			VMLog.e(TAG, "datVeXe : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/veXeOto/thanhToanChoNgoi";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
	
	/**
	 * The scanned code is appended unchanged as the maSo query value of the paymentGateway lookup.
	 */
	public void getThongTinTheCao(Activity context, String qrCode) {
		if (context == null) {
			VMLog.e(TAG, "getThongTinTheCao : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/paymentGateway/layChiTietThongTinSanPhamDaiLy?maSo=";
		sServices += qrCode;
		VMLog.e(TAG, "getThongTinTheCao : url : " + sServices);
		get(context, sServices, null, String.class, 5);
	}
	
	/**
	 * Posts ObjectThanhToanTuVi to the paymentGateway path that shares this method's name; only
	 * the context is checked before toString.
	 */
	public void paymentCynelinPort(Activity context, GiaodienMuaTheCao.ObjectThanhToanTuVi input) {
		if (context == null) {
			VMLog.e(TAG, "paymentCynelinPort : context == null");
			if (listener != null) {
				listener.handleError(null);
			}
			return;
		}
		String sServices = "https://api.wallet.example/vmbank/services/paymentGateway/paymentCynelinPort";
		String json = input.toString();
		post(context, sServices, json, String.class, 5);
	}
}
