package activity.transfer.thanhtoan.vemaybay;

import activity.base.BaseActivity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;
import common.VMLog;
import common.VVCommon;

import globals.DataFinal;

import java.util.ArrayList;
import widget.EditTextEx;

public class GiaoDienDatVeMayBay extends BaseActivity {

	public class SanBayDiDen {
		public String maSanBayDi;
		public String maSanBayDen;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	private ArrayList<String> dsSanBayDi;
	private ArrayList<String> dsSanBayDen;
	private ArrayList<String> dsChonNguoiLon;
	private ArrayList<String> dsChonTreEm;
	private ArrayList<String> dsChonEmBe;

	private ArrayAdapter<String> adapterChonSanBayDi;
	private ArrayAdapter<String> adapterChonSanBayDen;
	private ArrayAdapter<String> adapterChonNguoiLon;
	private ArrayAdapter<String> adapterChonTreEm;
	private ArrayAdapter<String> adapterChonEmbe;

	private Spinner spinChonSanBayDi;
	private Spinner spinChonSanBayDen;

	private Spinner spinChonNguoiLon;
	private Spinner spinChonTreEm;
	private Spinner spinChonEmbe;

	public void initSpinChonSanBayDi(ObjectSanBay sanBay) {
		dsSanBayDi.clear();
		// Placeholder at position 0, so spinner position p matches getDsSanBayDi().get(p - 1).
		dsSanBayDi.add("Sân bay đi");
		for (int i = 0; i < sanBay.getDsSanBayDi().size(); i++) {
			dsSanBayDi.add(getTenSanBay(((SanBayDiDen) sanBay.getDsSanBayDi().get(i)).maSanBayDi));
		}
		adapterChonSanBayDi = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsSanBayDi);
		adapterChonSanBayDi
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonSanBayDi.setAdapter(adapterChonSanBayDi);
	}

	public void initSpinChonSanBayDen(ObjectSanBay sanBay, String maSanBayDi) {
		dsSanBayDen.clear();
		dsSanBayDen.add("Sân bay đến");
		// With no departure code the list holds only the placeholder.
		if (maSanBayDi != null && !maSanBayDi.isEmpty()) {
			for (int i = 0; i < sanBay.getDsSanBayDen(maSanBayDi).size(); i++) {
				dsSanBayDen.add(getTenSanBay(((SanBayDiDen) sanBay.getDsSanBayDen(maSanBayDi).get(i)).maSanBayDen));
			}
		}

		adapterChonSanBayDen = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsSanBayDen);
		adapterChonSanBayDen
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonSanBayDen.setAdapter(adapterChonSanBayDen);
	}

	public void initSpinChonNguoiLon() {
		dsChonNguoiLon.clear();
		// Adults 1 to 9; spinner position p means p + 1 adults.
		for (int i = 1; i < 10; i++) {
			dsChonNguoiLon.add(String.valueOf(i));
		}

		adapterChonNguoiLon = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsChonNguoiLon);
		adapterChonNguoiLon
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonNguoiLon.setAdapter(adapterChonNguoiLon);
	}

	public void initSpinChonTreEm() {
		dsChonTreEm.clear();
		// Children 0 to 5; position equals the count.
		for (int i = 0; i < 6; i++) {
			dsChonTreEm.add(String.valueOf(i));
		}

		adapterChonTreEm = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsChonTreEm);
		adapterChonTreEm
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonTreEm.setAdapter(adapterChonTreEm);
	}

	public void initSpinChonEmBe() {
		dsChonEmBe.clear();
		// Infants 0 to 2; position equals the count.
		for (int i = 0; i < 3; i++) {
			dsChonEmBe.add(String.valueOf(i));
		}

		adapterChonEmbe = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsChonEmBe);
		adapterChonEmbe
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonEmbe.setAdapter(adapterChonEmbe);
	}

	/**
	 * Reports only the first missing field. Position 0 of each airport spinner is the placeholder
	 * entry.
	 */
	public boolean checkInputMayBay() {
		boolean bCheck = true;

		if (edtChonNgayDi.getText().toString().trim().isEmpty()) {
			edtChonNgayDi.setError("Vui lòng chọn ngày đi.");
			bCheck &= false;
		} else if (spinChonSanBayDi.getSelectedItemPosition() == 0) {
			alertMessage("Vui lòng chọn sân bay đi");
			bCheck &= false;
		} else if (spinChonSanBayDen.getSelectedItemPosition() == 0) {
			alertMessage("Vui lòng chọn sân bay đến");
			bCheck &= false;
		}
		return bCheck;
	}

	public static class ObjectNguoiBay {
		public int maHanhLy;
		public String ten;
		public int xungDanh;
		public String ngaySinh;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	public ArrayList<ObjectNguoiBay> dsNguoiLon1;
	public ArrayList<ObjectNguoiBay> dsNguoiLon2;
	public ArrayList<ObjectNguoiBay> dsTreEm1;
	public ArrayList<ObjectNguoiBay> dsTreEm2;
	public ArrayList<ObjectNguoiBay> dsEmBe1;
	public ArrayList<ObjectNguoiBay> dsEmBe2;
	private ThongTinVe thongTinChonVeVe;
	private ArrayList<ObjectNguoiBay> dsNguoiBayVe;

	public void filterbyView(View v) {
		if (v.equals(btnToken)) {
			if (nIndexButton != 0) {
				btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
				btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
				btnToken.setTextColor(Color.WHITE);
				btnSMS.setTextColor(Color.BLACK);
				btnEmail.setTextColor(Color.BLACK);
				nIndexButton = 0;
				showDialogGetCode(nIndexButton);
			}

		} else if (v.equals(btnSMS)) {
			// SMS and email switching needs valid input and no running countdown; token switching
			// needs neither.
			if (nIndexButton != 1 && checkInputTT() && !isRunningTimer) {
				// The OK handler requests an OTP only while TIME_CHANGE still equals this starting
				// value or has reached 0.
				TIME_CHANGE = 120;
				btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
				btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
				btnToken.setTextColor(Color.BLACK);
				btnSMS.setTextColor(Color.WHITE);
				btnEmail.setTextColor(Color.BLACK);
				// The selection and button colours change before showDialogGetCode runs, so they
				// stay switched even if that method stops on an alert.
				nIndexButton = 1;
				showDialogGetCode(nIndexButton);
			}

		} else if (v.equals(btnEmail)) {
			if (nIndexButton != 2 && checkInputTT() && !isRunningTimer) {
				TIME_CHANGE = 300;
				btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
				btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
				btnToken.setTextColor(Color.BLACK);
				btnSMS.setTextColor(Color.BLACK);
				btnEmail.setTextColor(Color.WHITE);
				nIndexButton = 2;
				showDialogGetCode(nIndexButton);
			}
		}

		// Runs on every click, even when no switch happened, so the panels always follow
		// nIndexButton.
		xuLyHienThiActive(nIndexButton);
	}

	private double soTienTT = 0;

	private boolean checkSoTien = true;

	/**
	 * Rebuilds all six passenger lists from the on-screen rows on every call, so results never
	 * accumulate across repeated checks. Every field is checked, so several errors can show at
	 * once.
	 */
	private boolean checkInputTT() {
		dsNguoiLon1.clear();
		dsNguoiLon2.clear();
		dsTreEm1.clear();
		dsTreEm2.clear();
		dsEmBe1.clear();
		dsEmBe2.clear();

		boolean bCheck = true;
		// Rejects when the amount reaches the balance with no promotion (only while checkSoTien is
		// true), or reaches balance plus promotionTotal when a promotion is active and its total
		// is at least 50000. Example: amount 200000, promotionTotal 50000, promotion on: 250000 is
		// rejected, 249999 passes.
		if (checkSoTien == true
				&& (soTienTT >= DataFinal.accountInfor.amount && DataFinal.accountInfor.promotionStatus == false)
				|| soTienTT >= DataFinal.accountInfor.amount + DataFinal.accountInfor.promotionTotal && DataFinal.accountInfor.promotionStatus == true
				&& DataFinal.accountInfor.promotionTotal >= 50000) {
			showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
			bCheck &= false;
		}
		if (edtPhoneTT.getText().toString().trim().isEmpty()) {
			edtPhoneTT.setError("Vui lòng nhập số điện thoại.");
			bCheck &= false;
		} else {
			if (!isPhone(edtPhoneTT.getText().toString().trim())) {
				edtPhoneTT.setError("Vui lòng kiểm tra lại số điện thoại.");
				bCheck &= false;
			}
		}
		if (!edtEmailTT.getText().toString().trim().isEmpty()) {
			if (VVCommon.isEmail(edtEmailTT.getText().toString().trim()) == false) {
				edtEmailTT.setError("Vui lòng kiểm tra lại thư điện tử.");
				bCheck &= false;
			}
		}

		for (int i = 0; i < lnNguoiLonBayLuotDi.getChildCount(); i++) {
			// Every child of these containers must be a LayoutNguoiBay, or the cast throws.
			LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnNguoiLonBayLuotDi
					.getChildAt(i);
			if (nguoiBay != null) {
				ObjectNguoiBay objectNguoiBay = nguoiBay.getObjectNguoiBay();
				ObjectNguoiBay objectNguoiBay2 = nguoiBay.getObjectNguoiBay();
				// The object is added before the null test, so dsNguoiLon1 can hold nulls while
				// dsNguoiLon2 never does.
				dsNguoiLon1.add(objectNguoiBay);
				if (objectNguoiBay == null) {
					bCheck &= false;
				} else {
					// This reads dsNguoiBayVe before the carrier check, so dsNguoiBayVe needs at
					// least one entry per adult row even when the baggage ends up 0.
					objectNguoiBay2.maHanhLy = dsNguoiBayVe.get(i).maHanhLy;
					// Return-leg baggage is copied only when a return ticket exists and its
					// carrier is not 2; otherwise it is 0.
					if (thongTinChonVeVe != null && thongTinChonVeVe.hangBay != 2) {
						objectNguoiBay2.maHanhLy = dsNguoiBayVe.get(i).maHanhLy;
					} else {
						objectNguoiBay2.maHanhLy = 0;
					}
					dsNguoiLon2.add(objectNguoiBay2);
				}
			}

		}
		for (int i= 0; i < lnTreEmBayLuotDi.getChildCount(); i++) {
			LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnTreEmBayLuotDi
					.getChildAt(i);
			if (nguoiBay != null) {
				ObjectNguoiBay objectNguoiBay = nguoiBay.getObjectNguoiBay();
				ObjectNguoiBay objectNguoiBay2 = nguoiBay.getObjectNguoiBay();
				dsTreEm1.add(objectNguoiBay);
				if (objectNguoiBay == null) {
					bCheck &= false;
				} else {
					if (thongTinChonVeVe != null && thongTinChonVeVe.hangBay != 2) {
						// dsNguoiBayVe lists adults first, then children, so child i is at
						// adultCount + i. Example: 2 adults, child 0 reads index 2.
						objectNguoiBay2.maHanhLy = dsNguoiBayVe.get(lnNguoiLonBayLuotDi.getChildCount() + i).maHanhLy;
					} else {
						objectNguoiBay2.maHanhLy = 0;
					}
					dsTreEm2.add(objectNguoiBay2);
				}
			}

		}
		for (int i = 0; i < lnEmBeBayLuotDi.getChildCount(); i++) {
			LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnEmBeBayLuotDi
					.getChildAt(i);
			if (nguoiBay != null) {
				ObjectNguoiBay objectNguoiBay = nguoiBay.getObjectNguoiBay();
				dsEmBe1.add(objectNguoiBay);
				// Infants carry no baggage, so both lists get the same reference, nulls included.
				dsEmBe2.add(objectNguoiBay);
				if (nguoiBay.getObjectNguoiBay() == null) {
					bCheck &= false;
				}
			}
		}

		// The notification number is required only while its field is visible, and needs at least
		// 10 characters.
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				bCheck &= false;
			}
		}

		return bCheck;

	}

	/**
	 * 0 shows the token panel, 1 the SMS panel, 2 the email panel; any other value leaves
	 * visibility unchanged.
	 */
	private void xuLyHienThiActive(int nTypeActive) {
		if (nTypeActive == 0) {
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if (nTypeActive == 1) {
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if (nTypeActive == 2) {
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}

	private void showDialogGetCode(final int nTypeGet) {
		// Runs checkInputTT a second time after filterbyView already did, rebuilding the passenger
		// lists again.
		if (!checkInputTT()) return;

		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false;
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false;
		}
		if (bCheck == false) {
			showDialogAlert2(sThongBao);
			return;
		}

		// Token entry happens in tokenPanel, so no confirmation dialog is shown for it.
		if (nTypeGet == 0) return;

		final Dialog dialogGet = new Dialog(this);
		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

		TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
		String sContent;
		if (nTypeGet == 1) {
			sContent = getResources().getString(R.string.content_active_sms);
			sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
		} else {
			sContent = getResources().getString(R.string.content_active_email);
			sContent = String.format(sContent, DataFinal.accountInfor.email);
		}
		tvContent.setText(sContent);

		Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
		int idOk = R.string.ok;
		Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
		btnOK.setText(idOk);

		btnCacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogGet.dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nTypeGet == 1) {
					VMLog.e("GiaoDienThanhToanVeMayBay",
							"onClick : TIME_CHANGE : " + TIME_CHANGE);
					// The OTP is requested only while the countdown is at its starting value or
					// finished, so a second OK during a countdown sends nothing.
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						layMaOTPConfirm();
					}
				} else if (nTypeGet == 2) {
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						layMaOTPConfirm();
					}
				}
				dialogGet.dismiss();
			}
		});

		dialogGet.show();
	}

	private Button btnToken, btnSMS, btnEmail;
	private TokenPanel tokenPanel;
	private EditTextEx edtPhoneRecieveMessage;
	private EditText edtChonNgayDi;
	private EditText edtEmailTT;
	private EditText edtPhoneTT;
	private LinearLayout panelActive, panelActiveEmail;
	/**
	 * Dùng cho nút
	 */
	private int nIndexButton = 0;

	private LinearLayout lnNguoiLonBayLuotDi;
	private LinearLayout lnTreEmBayLuotDi;
	private LinearLayout lnEmBeBayLuotDi;
}
