/*
 * Drives a phone payment screen where a carrier (nNhaMangHienTai 1, 2, 3 or 6, set from the
 * intent, a carrier button, an ad tag or a saved account) and a spinner option (nOptionThanhToan)
 * decide which inputs show, which promotion rate PHAN_TRAM_PHI applies and which server call pays.
 * The amount comes from the ButtonAdapter price grid or the typed amount field. checkInput or
 * checkInputDTCD validates it, and the payment is then confirmed by a token, a fingerprint-derived
 * OTP, or an SMS or email code whose countdown runs on a shared Handler through runableUpdate. A
 * header tab switches between account payment, card payment through LayoutThanhToanThe, and a
 * transaction-code flow for guests. Bill lookups send a request and then wait for a push that
 * handlePushResponse turns into an amount. Most handlers read and write the same fields, so
 * carrier and option must be set before any check or payment runs.
 */
package activity.transfer.thanhtoan;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.map.view.HeaderTabView;

import widget.AlertDialog;
import widget.EditTextEx;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import com.vmfinancial.R;
import common.VMLog;
import globals.DataFinal;
import globals.TienIch;
import android.graphics.Color;
import InternetService.InternetServiceRootHandle;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import globals.Object.MessResult;
import android.content.DialogInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.talvotro.sdk.GenOtp;
import common.ScreenInfo;
import globals.Object.ObjectThongTinQuangCao;
import java.util.ArrayList;
import PushNotification.GMCUtil;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;
import android.app.Dialog;
import android.view.Window;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import globals.Object.ObjectAddNewAccUsedInput;
import java.util.List;

// Phone-payment screen; selecting a payment option updates fields, visibility and promotion text.
/**
 * Phone bill payment screen (Viettel, Mobifone, Vinaphone, Vietnamobile).
 */
public class GiaoDienThanhToanDienThoai extends BaseActivity {
	/**
	 * Row that opens the saved-accounts dialog through searchAccUsed; a guest is sent to login
	 * first and the dialog reopens when login returns.
	 */
	private LinearLayout lnSoTay;

	private String TAG = "GiaoDienThanhToanDienThoai";
	public LinearLayout lnThanhToan;
	private LinearLayout lnHeaderTab3;
	private LinearLayout lnHeaderTab1;

	/**
	 * Phone that receives notices for a guest. It is visible only while DataFinal.accountInfor is
	 * null, and checkInput then requires at least 10 characters in it.
	 */
	private EditTextEx edtPhoneRecieveMessage;
	private TextView tvPromotionAmount;
	private TextView tvTitle;
	private EditTextEx edAmount;
	private EditText edCode;
	private EditTextEx edPhone;
	private ImageButton btnGioiThieu;
	private EditText edCodEmail;
	private Button btnContact;
	private Button btnActive;
	private Button btnActiveEmail;
	private Button btnSMS;
	private Button btnEmail;
	private Button btnToken;
	private TextView tvTimeCount;

	private LinearLayout panelSoTien;
	private Button btnTraCuu;
	private TextView tvTimeCountEmail;
	private TextView tvPhiTraSau;
	private GridView gridButton;

	private TextView tvAmount;
	private TextView tvPhi;
	private TextView tvHuongDanVina;
	private TextView tvKhuyenMai;
	private TextView tvNgayVangKM;

	private Spinner spin;
	private Spinner spinSoLuong;

	/**
	 * Promotion rate in percent used by every promotion preview. The spinner listener,
	 * filterByType and xulyNgayVang overwrite it, so the start value is replaced on the first
	 * selection. Example: 50,000 at 5.0 gives a promotion of 2,500.
	 */
	private float PHAN_TRAM_PHI = 5.2f;

	private HeaderTabView headerTabView;

	// Token
	private TokenPanel tokenPanel;

	/**
	 * Raw JSON of the last lookup push. A repeated tap on the lookup button can reuse its amount
	 * instead of asking the server again.
	 */
	private String sKetQuaTraCuu;

	/**
	 * Countdown for the lookup toast. It is created once, restarted on each accepted lookup and
	 * cancelled when the push result arrives.
	 */
	private CountDownTimer time;
	/**
	 * Runnable that ticks the OTP wait. initTimer builds it once, and it reposts itself on handler
	 * every second while TIME_CHANGE stays above zero.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	public Button btnLayMaGiaoDich;
	/**
	 * Sequence value returned when an international card payment is created. confirmOtpTheQT
	 * parses it back into an int.
	 */
	private String sTTResultQT;
	private boolean bLayAmount = true;
	/**
	 * Set once a payment succeeds. The next balance refresh then shows the server message, and
	 * dismissing that message leaves the screen.
	 */
	private boolean bThanhCong = false;
	private Handler handler;
	/**
	 * Authentication type sent with the OTP request: 1 when nIndexButton is SMS, 2 when it is
	 * email. For token it keeps its previous value.
	 */
	private int typeAutho = 0;
	/**
	 * Token or fingerprint OTP sent with the next payment. The token panel and the fingerprint
	 * flow set it; the SMS and email flows do not touch it.
	 */
	private String sTokenInput = "";

	/**
	 * One-based index of the chosen price button. 0 means none: ButtonAdapter.getSoTien then
	 * returns 0, and checkInput reports that no price was chosen.
	 */
	private int nIndexButtonGia = 0;
	/**
	 * Number sent in the last postpaid lookup. The lookup button compares the field with it to
	 * decide whether to reuse the stored push result.
	 */
	private String sPhoneTraCuu = "";

	private ViewFlipper vfSotay;
	/**
	 * The four carrier buttons in layout order. filterByType maps index 0 to carrier 1, index 1 to
	 * carrier 3, index 2 to carrier 2 and index 3 to carrier 6.
	 */
	private Button filterByTypeButtons[] = new Button[4];
	private ArrayAdapter<String> spinnerArrayAdapter = null;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung = null;

	private LayoutThanhToanThe lnThanhToanThe;

	/**
	 * Phone number picked from the saved-accounts dialog. It is carried across a carrier switch
	 * and the spinner reset, and is cleared after one spinner selection has used it.
	 */
	private String soDTSoTay = "";
	/**
	 * Spinner position to select after a carrier switch, taken from a saved account or an ad tag.
	 * -1 means none; it is cleared together with soDTSoTay.
	 */
	private int posSoTay = -1;
	/**
	 * Asset path for the help dialog. filterByType and the carrier 6 branches of the spinner
	 * listener change it.
	 */
	private String assetGioiThieu = "gioithieu/hd_dt_viettel";
	/**
	 * Toast that shows the lookup countdown. While it is on screen, the lookup button returns at
	 * once.
	 */
	private Toast toastTraCuu;
	/**
	 * True while a fingerprint identify dialog is running; taps on the fingerprint button are
	 * ignored until it clears.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Keeps a second identify call from starting before the first one finishes. The identify
	 * callback resets it on every outcome.
	 */
	private boolean onReadyIdentify = false;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;

	/**
	 * Price grid adapter. Its getSoTien turns nIndexButtonGia into an amount and is read by every
	 * payment path and every promotion preview.
	 */
	private ButtonAdapter adapter;
	private AlertDialog alertDialogConfirmOtp;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private QuangCaoAdapter quangCaoAdapter;
	/**
	 * Id returned when a direct card payment is created; confirmDirect sends it back together with
	 * the OTP.
	 */
	private String sIdDirect;
	/**
	 * Fixed-line bill details filled by layThongTinHoaDon. It stays null until a lookup succeeds
	 * and is the only source of the code, provider and amount for the fixed-line payment.
	 */
	private GiaoDienThanhToanInternet.ThongTinChitietInternet thongTin;
	/**
	 * JSON text of the last request that created a transaction code. An identical request shows
	 * oldMaGD again without calling the server.
	 */
	private String oldParam = "";
	private String oldMaGD = "";
	/**
	 * Last tab chosen in the header. onActivityResult restores it after a login that was started
	 * by a tab change.
	 */
	private int currentTab = 1;
	/**
	 * Reacts to the option spinner. It resets the price choice, the amount and the promotion, then
	 * sets visibility, input type, hint and PHAN_TRAM_PHI for carrier 1, carrier 6 or the other
	 * carriers, and finally writes the promotion label. checkInput, the payment methods and the
	 * function-id choice all read nOptionThanhToan and the field visibility set here.
	 */
	AdapterView.OnItemSelectedListener itemSelect = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			VMLog.e(TAG, "itemSelect : position : " + position);
			hideKeyboard();
			// Clears the chosen price so getSoTien returns 0 until the user picks again. The rate
			// and subscriber type reset to defaults that the branches below may override.
			nIndexButtonGia = 0;
			PHAN_TRAM_PHI = 5.0f;
			nLoaiThueBao = 2;
			// Redraws the grid so no price stays highlighted and the count of 7 or 8 matches the
			// new position.
			if (adapter != null)
				adapter.notifyDataSetChanged();

			tvHuongDanVina.setVisibility(View.GONE);

			String text;
			// Every other method branches on this value, so it is stored before any branch reads
			// it.
			nOptionThanhToan = position;
			// A number chosen in the saved-accounts dialog survives the reset; otherwise the phone
			// field is cleared.
			if (soDTSoTay.isEmpty())
				edPhone.setText("");
			else
				edPhone.setText(soDTSoTay);
			edAmount.setText("");
			edAmount.setHint(getResources().getString(R.string.amount));
			text = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> ";

			edAmount.setEnabled(true);
			// Carriers 1 and 6 have their own layouts; carriers 2 and 3 share the default branch.
			switch (nNhaMangHienTai) { // nha mang
			case 1:
				// Carrier 1 starts at 3.5%. Login state decides whether the notice phone and the
				// transaction-code button show.
				text = "<b>Khuyến mại 3.5%:</b> ";
				spinSoLuong.setVisibility(View.GONE);
				edPhone.setVisibility(View.VISIBLE);
				PHAN_TRAM_PHI = 3.5f;
				if (DataFinal.accountInfor == null) {
					edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
				} else {
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
				}
				// Position 2 sets subscriber type 1 and shows the lookup button, which then needs
				// a 10- or 11-digit number.
				if (position == 2) {
					PHAN_TRAM_PHI = 3.5f; // phan tram
					text = "<b>Khuyến mại 3.5%:</b> ";
					nLoaiThueBao = 1;
					btnTraCuu.setVisibility(View.VISIBLE);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					edPhone.setHint(R.string.so_dien_thoai);
					tvNgayVangKM.setVisibility(View.GONE);
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				} else if (position == 3) {
					PHAN_TRAM_PHI = 3.4f; // phan tram
					text = "<b>Khuyến mại 3.4%:</b> ";
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					tvNgayVangKM.setVisibility(View.GONE);
				} else if (position == 4) { // thanh toan dien
					edPhone.setHint(R.string.payment_electricity_customer_code); // ma khach hang
					edPhone.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

					tvNgayVangKM.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.VISIBLE);
					edAmount.setEnabled(false);
					edAmount.setVisibility(View.GONE);
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				} else if (position == 6) {
					edPhone.setHint(R.string.payment_electricity_customer_code); // ma khach hang
					edPhone.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

					tvNgayVangKM.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.VISIBLE);
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				} else {
					// Positions 0, 1 and 5 take a phone number. Position 1 also calls
					// xulyNgayVang, which lifts the rate to 50 and loads the promotion days.
					tvNgayVangKM.setVisibility(View.GONE);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					if (position == 1) {
						xulyNgayVang();
						text = "<b>Khuyến mãi 50%:</b>";
						tvNgayVangKM.setVisibility(View.VISIBLE);
					}
					edPhone.setHint(R.string.so_dien_thoai);
					btnTraCuu.setVisibility(View.GONE);
					if (DataFinal.accountInfor == null) {
						edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					} else {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				}
				break;
			// Carrier 6 starts with a 1,100 fee and subscriber type 1. Positions 0 and 1 use 6.5%,
			// positions 2 and 3 use 5%, and any other position switches to the fixed-line layout
			// at 0%.
			case 6: // vietnamobile
				nLoaiThueBao = 1;
				tvNgayVangKM.setVisibility(View.GONE);
				panelSoTien.setVisibility(View.VISIBLE);
				btnTraCuu.setVisibility(View.GONE);
				assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
				tvPhi.setText(getResources().getString(
						R.string.fees_transfer_money)
						+ ": "
						+ TienIch.fomatAmount(String.valueOf(1100))
						+ " đ");
				if (DataFinal.accountInfor == null) {
					edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
				} else {
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
				}
				// Position 0 is a top-up by phone number, with the contact picker and the price
				// grid.
				if (position == 0) {
					text = "<b>Khuyến mãi 6.5%:</b>";
					PHAN_TRAM_PHI = 6.5f;
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					edPhone.setHint(R.string.so_dien_thoai);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					btnContact.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
				} else if (position == 1) {
					text = "<b>Khuyến mãi 6.5%:</b>";
					PHAN_TRAM_PHI = 6.5f;
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
				} else if (position == 2) {
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					edPhone.setHint(R.string.so_dien_thoai);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					btnContact.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
					text = "<b>Khuyến mãi 5%:</b>";
					PHAN_TRAM_PHI = 5.0f;
				} else if (position == 3) {
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
					text = "<b>Khuyến mãi 5%:</b>";
					PHAN_TRAM_PHI = 5.0f;
				} else {
					text = "<b>Khuyến mãi 0%</b>";
					PHAN_TRAM_PHI = 0.0f;
					btnTraCuu.setVisibility(View.VISIBLE);
					edPhone.setVisibility(View.VISIBLE);
					edPhone.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					edPhone.setHint(R.string.payment_electricity_customer_code);
					tvNgayVangKM.setVisibility(View.GONE);
					spinSoLuong.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.GONE);
					edAmount.setVisibility(View.VISIBLE);
					edAmount.setEnabled(false);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
					if (position == 4)
						tvPhi.setText(getResources().getString(
								R.string.fees_transfer_money)
								+ ": "
								+ TienIch.fomatAmount(String.valueOf(3300))
								+ " đ");
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				}
				break;
			// Carriers 2 and 3: carrier 2 uses 4.8% and the other uses 4.9%, unless a position
			// below overrides it.
			default: // nha mang khac
				if (nNhaMangHienTai == 2) {// vina
					PHAN_TRAM_PHI = 4.8f; // phan tram
					text = "<b>Khuyến mãi 4.8%:</b>";
				} else {
					PHAN_TRAM_PHI = 4.9f; // phan tram
					text = "<b>Khuyến mãi 4.9%:</b>";
				}
				if (DataFinal.accountInfor == null) {
					edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
				} else {
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
				}
				// Position 0 is a top-up by phone with the price grid and contact picker.
				if (position == 0) {
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					tvNgayVangKM.setVisibility(View.GONE);
				} else if (position == 1) {
					panelSoTien.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					btnTraCuu.setVisibility(View.GONE);
					spinSoLuong.setVisibility(View.GONE);
					edAmount.setVisibility(View.VISIBLE);
					tvPhi.setVisibility(View.VISIBLE);
					xulyNgayVang();
					text = "<b>Khuyến mãi 50%:</b>";
				} else if (position == 2) {
					nLoaiThueBao = 1;
					if (nNhaMangHienTai == 2) {// vinaphone
						tvHuongDanVina.setVisibility(View.VISIBLE);
					} else {
						tvHuongDanVina.setVisibility(View.GONE);
					}
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					btnContact.setVisibility(View.VISIBLE);
					tvNgayVangKM.setVisibility(View.GONE);
				} else {
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					tvNgayVangKM.setVisibility(View.GONE);
				}
				break;
			}
			// Html.fromHtml renders the bold label. The amount watcher and the grid click later
			// rewrite the same view with a value.
			tvKhuyenMai.setText(Html.fromHtml(text));
			// The saved number and position are used once. Clearing them keeps the next selection
			// from refilling the field.
			soDTSoTay = "";
			posSoTay = -1;
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
    /**
     * Chosen confirmation method: 0 token, 1 SMS, 2 email. It selects the visible panel and the
     * timer label, and it is sent as typeAuthenticate.
     */
    private int nIndexButton = 0;

    // Switches between the token, SMS and email options, restyles the buttons,
    // asks for the matching code and refreshes the active state.
    View.OnClickListener optionActiveClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Choosing the token needs no input check and no idle timer. Tapping it while it is
            // already selected only refreshes the panel.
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
                // Carrier 6 with payment option 4 skips the input check
                if(nIndexButton != 1 && ((nNhaMangHienTai == 6 && nOptionThanhToan == 4)||checkInput())
                        && !isRunningTimer){

                    // 120 seconds is the SMS wait. btnActive requests a code only while
                    // TIME_CHANGE is 120 or 0, so this value arms it. The !isRunningTimer test
                    // keeps a running countdown from being switched.
                    TIME_CHANGE = 120;

                    btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.BLACK);
                    btnSMS.setTextColor(Color.WHITE);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 1;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnEmail)) {
                // Carrier 6 with payment option 4 skips the input check
                if(nIndexButton != 2 && ((nNhaMangHienTai == 6 && nOptionThanhToan == 4)||checkInput())
                        && !isRunningTimer){

                    // 300 seconds is the email wait, matching the checks in btnActiveEmail and in
                    // the dialog opened by showDialogGetCode.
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
            // Runs after every tap, so the visible panel always matches nIndexButton even when no
            // switch happened.
            xuLyHienThiActive(nIndexButton);
        }
    };

	/**
	 * Kiểu hình thức thanh toán - Viettel | mobifone | Vinaphone
	 */
	private int nHinhThucThanhToan = 0;
	/**
	 * Lấy mã OTP
	 */
	private String sMaOTPConfirm = "";
	/**
	 * Nhà cung cấp mạng hiện tại Viettel | Mobi | Vinaphone | VietnamMobi
	 */
	private int nNhaMangHienTai = 0;
	/**
	 * Loại thuê bao trả trước : 0 hoặc trả sau : 2
	 */
	private int nLoaiThueBao = 2;
	/**
	 * Option thanh toán: Thanh toán cước:0 Thanh toán VTC:1 Thanh toán dịch
	 * vụ:2 Thanh toán trả trước:3 Thanh toán tiền điện thoại cố định:4
	 */
	private int nOptionThanhToan = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giao_dien_thanh_toan_dien_thoai);

		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		// Card payment path. The panel hands over card details; this callback builds the service
		// input, picks a function id and calls one of three services by card type.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			@Override
			public void getInputDichVuCong(final LayoutThanhToanThe.ObjectInputThe inputThe) {
				// Function id: 414 for top-up options, 439 for the carrier 6 fixed-line bill, 415
				// otherwise. Example: carrier 2 at option 1 passes the second test and gets 414;
				// carrier 6 at option 3 fails every test and gets 415.
				int nFunId;
				if((nNhaMangHienTai == 1 && nOptionThanhToan != 3)
						|| (nNhaMangHienTai != 6 && nOptionThanhToan != 3)
						|| (nNhaMangHienTai == 6 && (nOptionThanhToan == 0 || nOptionThanhToan == 2))){
					nFunId = 414;
				}
				else if(nNhaMangHienTai == 6 && nOptionThanhToan == 4){
					nFunId = 439;
				}
				else{
					nFunId = 415;
				}
				final ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				// The amount picked in the grid wins. The typed amount is the fallback, with
				// non-digits stripped, so "50.000 đ" becomes 50000. A field with no digits
				// leaves the amount at 0.
				double soTien = adapter.getSoTien();
				if(soTien == 0){
					String sAmount = edAmount.getText().toString().replaceAll("\\D", "");
					if (!sAmount.isEmpty())
						soTien = Double.valueOf(sAmount);
				}
				// Zero after both sources stops here with a toast, and nothing is sent.
				if (soTien == 0) {
					showToastAlert("Vui lòng nhập số tiền.");
					return;
				}

				// A logged-in user gets notices on the wallet login; a guest uses the typed notice
				// phone.
				if (DataFinal.accountInfor != null) {
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				} else {
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				dichVuCong.soTien = soTien;

				// The fixed-line bill takes its code and provider from thongTin, so a lookup must
				// have succeeded first.
				if(nNhaMangHienTai == 6 && nOptionThanhToan == 4){
					dichVuCong.maThueBao = thongTin.maThueBao;
					dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
				}
				else if(! (nNhaMangHienTai == 1)
						&& ! (nNhaMangHienTai != 6 && nOptionThanhToan != 3)
						&& ! (nNhaMangHienTai == 6 && (nOptionThanhToan == 0 || nOptionThanhToan == 2))){

					// Carrier 6 is sent as service code 5 for options 0 and 1 and as 4 for options
					// 2 and 3; other options leave the code unset. Every other carrier sends its
					// own number.
					if (nNhaMangHienTai == 6) {
						if(nOptionThanhToan == 0 || nOptionThanhToan == 1){
							dichVuCong.nhaMang = 5;
						}
						else if (nOptionThanhToan == 2 || nOptionThanhToan == 3 ){
							dichVuCong.nhaMang = 4;
						}
					} else {
						dichVuCong.nhaMang = nNhaMangHienTai;
					}

					// The quantity comes from the spinner only while it is visible. Spinner
					// position 0 means one card.
					if (spinSoLuong.getVisibility() == View.VISIBLE) {
						dichVuCong.soLuong = spinSoLuong.getSelectedItemPosition() + 1;
					} else {
						dichVuCong.soLuong = 1;
					}
				}
				else{
					// Top-up branch: it sends the typed number. Carrier 1 always sends subscriber
					// type 2; the others send the nLoaiThueBao set by the spinner branch.
					dichVuCong.soDienThoai = edPhone.getText().toString();

					if (nNhaMangHienTai == 6) {
						if(nOptionThanhToan == 0 || nOptionThanhToan == 1){
							dichVuCong.nhaMang = 5;
						}
						else if (nOptionThanhToan == 2 || nOptionThanhToan == 3 ){
							dichVuCong.nhaMang = 4;
						}
					} else {
						dichVuCong.nhaMang = nNhaMangHienTai;
					}

					if(nNhaMangHienTai == 1){
						dichVuCong.loaiThueBao = 2;
					}
					else{
						dichVuCong.loaiThueBao = nLoaiThueBao;
					}
				}

				// typeThe 2 redirects to a bank page, and on success the result is a URL opened in
				// the browser. typeThe 3 sends card details directly and then waits for an OTP
				// dialog. Any other value goes through the international card service.
				if(inputThe.typeThe == 2){
					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheRedirect.funcId = nFunId;
					objectThanhToanQuaTheRedirect.noiDung = "";
					objectThanhToanQuaTheRedirect.soTienNap = soTien;
					objectThanhToanQuaTheRedirect.viNap = "Cynelin";
					objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;
					VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
								MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
								// msgCode 1 means success, and its result field holds the URL. Any
								// other code shows the server text.
								if (messResult.msgCode == 1) {
									String url = (String) messResult.result;
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);
								} else {
									showDialogAlert2(messResult.msgContent);
								}
							} else {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
							}
						}
					}).chuyenTienBangTheRedirect(GiaoDienThanhToanDienThoai.this, objectThanhToanQuaTheRedirect);
				}
				else if(inputThe.typeThe == 3){
					final TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId = nFunId;
					objectThanhToanQuaTheDirect.noiDung = "";
					objectThanhToanQuaTheDirect.soTienNap = soTien;
					objectThanhToanQuaTheDirect.viNap = "Cynelin";
					objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
					objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
					objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
					VMLog.d(TAG, "objectThanhToanQuaTheDirect : " + objectThanhToanQuaTheDirect.toString());

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							VMLog.e(TAG, "onComplete : data.toString : " + data);
							if (isSusccess) {
								MessResult result = new Gson().fromJson(data.toString(),MessResult.class);
								VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
								if (result.msgCode == 1) {
									// Stores the returned id, which confirmDirect needs together
									// with the OTP.
									sIdDirect = (String) result.result;
									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanDienThoai.this, null);
									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
										@Override
										public void suKienXacNhan(String otp) {
											confirmDirect(otp, inputThe.otpGetType);
											// The confirm button is disabled after sending so the
											// same OTP is not posted twice. handleSMSResponse
											// turns it back on when a new code arrives by SMS.
											dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										}

										@Override
										public void napTheThanhCong() {

										}

										@Override
										public void napTheKhongThanhCong() {
											if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
												dialogXacNhanGiaoDich.dismiss();
											}

											if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
												alertDialogConfirmOtp.dismiss();
											}
										}
									});
									dialogXacNhanGiaoDich.show();
								} else {
									// On a server rejection, any pending OTP wait in an earlier
									// dialog stops before the message shows.
									if (dialogXacNhanGiaoDich != null) {
										dialogXacNhanGiaoDich.stopGetOTP();
									}
									VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
									showDialogAlert2(result.msgContent);
								}
							}
						}
					}).chuyenTienBangTheDirect(GiaoDienThanhToanDienThoai.this, objectThanhToanQuaTheDirect);
				}
				else{
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaVisa.funcId = nFunId;
					objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
					objectThanhToanQuaVisa.soTienNap = soTien;
					objectThanhToanQuaVisa.idViNap = "Cynelin";
					objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
					if(inputThe.objectAddNewAccUsedInput != null){
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}
					objectThanhToanQuaVisa.STT = 0;
					objectThanhToanQuaVisa.trangThai = 0;
					VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.toString());
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (!isSusccess) {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							MessResult result = new Gson().fromJson(data.toString(),MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode+" ,content: "+result.msgContent);
							// msgCode 0 means bad input, 1 opens the OTP dialog, and 14, 44 and 59
							// show their own messages. Any other code leaves the screen unchanged.
							if(result.msgCode == 0){
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							}
							else if(result.msgCode == 1){
								// The result is kept as text because confirmOtpTheQT may have to
								// parse it as either an int or a float.
								sTTResultQT = result.result.toString();
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanDienThoai.this, sTTResultQT);
								dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
									@Override
									public void suKienXacNhan(String otp) {
										VMLog.d(TAG, "suKienXacNhan : "+otp);
										dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										confirmOtpTheQT(otp);
									}

									@Override
									public void napTheThanhCong() {

									}

									@Override
									public void napTheKhongThanhCong() {
										if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
											dialogXacNhanGiaoDich.dismiss();
										}

										if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
											alertDialogConfirmOtp.dismiss();
										}
									}
								});
								dialogXacNhanGiaoDich.show();
							}
							else if(result.msgCode == 14){
								showDialogAlert2("Tài khoản ví nạp không tồn tại.");
							}
							else if(result.msgCode == 44){
								showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
							}
							else if(result.msgCode == 59){
								showDialogAlert2(result.msgContent);
							}
						}
					}).chuyenTienBangTheVisaMaster(GiaoDienThanhToanDienThoai.this, objectThanhToanQuaVisa);
				}
			}
		}, this);

		edAmount = (EditTextEx) findViewById(R.id.thanh_toan_ed_amount);
		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		// Tabs 1 and 2 need a login. Without one the login screen opens, and onActivityResult
		// re-applies currentTab when it returns. Tab 1 shows account payment and tab 2 shows card
		// payment; any other tab shows the transaction-code flow.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				// Amount checks are on for tabs 1 and 2. Only the code tab turns them off, because
				// that flow sends an amount of 0.
				checkSoTien = true;
				currentTab = tab;
				if (tab == 1 || tab == 2) {
					if (DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					} else {
						lnHeaderTab1.setVisibility(View.VISIBLE);
						lnHeaderTab3.setVisibility(View.GONE);
						lnThanhToan.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
						edAmount.setVisibility(View.VISIBLE);
						if(tab == 1){
							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);
						}
						else{
							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
						}
					}
				} else {
					lnHeaderTab3.setVisibility(View.GONE);
					lnHeaderTab1.setVisibility(View.VISIBLE);
					lnThanhToan.setVisibility(View.GONE);
					lnThanhToanThe.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					checkSoTien = false;
					edAmount.setVisibility(View.GONE);
				}
			}
		});

		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
		// The card panel starts hidden. A guest is moved to tab 3 at once, since tabs 1 and 2 need
		// an account.
		lnThanhToanThe.setVisibility(View.GONE);
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}

		panelSoTien = (LinearLayout) findViewById(R.id.thanh_toan_ll_gia_tien);

		spin = (Spinner) findViewById(R.id.thanh_toan_spin_option);
		spin.setOnItemSelectedListener(itemSelect);

		spinSoLuong = (Spinner) findViewById(R.id.thanh_toan_spin_so_luong);
		// A quantity change reprices the promotion as price × quantity × rate. Example: 50,000 × 3
		// at 3.4% gives 5,100.
		spinSoLuong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int nSoTien = 0;
				// If adapter is not set yet, the caught exception leaves the amount at 0 and the
				// label shows 0.
				try {
					nSoTien = adapter.getSoTien();
				} catch (Exception e) {
				}

				int nSoLuong = position + 1;
				int nKM = Math.round(nSoTien * nSoLuong * PHAN_TRAM_PHI / 100);
				String sKhuyenMai = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> " + TienIch.fomatAmount(String.valueOf(nKM)) + " đ";
				// For carrier 6, positions 0 and 1 always label 6.5%; the value still uses
				// PHAN_TRAM_PHI, which those positions also set to 6.5.
				if (nNhaMangHienTai == 6 && spin != null && spin.getSelectedItemPosition() < 2) {
					sKhuyenMai = "<b>Khuyến mãi 6.5%:</b> " + TienIch.fomatAmount(String.valueOf(nKM)) + " đ";
				}
				tvKhuyenMai.setText(Html.fromHtml(sKhuyenMai));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_thoai_rl_actionbar);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.thanh_toan_dien_thoai_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		// Opens the help dialog for the current assetGioiThieu, so the help follows the last
		// carrier switch.
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienThanhToanDienThoai.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {

					}
				}, assetGioiThieu);
				dialogGioiThieu.show();
			}
		});
		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
		lnSoTay = (LinearLayout) findViewById(R.id.tt_dien_thoai_ln_so_tay);
		lnSoTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		// Token confirmation. An account without a token gets the token notice; otherwise the
		// entered token is stored and the payment runs for the current carrier and option.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					// Kiểm tra có phải là thanh toán tiền đt cố định không
					if (nNhaMangHienTai == 6 && nOptionThanhToan == 4) {
						// Gọi service thanh toán tiền điện thoại cố định
						thanhToanTienDTCD();
					} else {
						// Thanh toán cước điện thoại
						// Thanh toán VTC
						// Thanh toán dịch vụ
						// Thanh toán trả trước
						napTienDienThoai();
					}
				}
			}
		});

		// Button order fixes the carrier mapping in filterByType. button1 is highlighted first,
		// before any carrier is known.
		filterByTypeButtons[0] = (Button) findViewById(R.id.button1);
		filterByTypeButtons[1] = (Button) findViewById(R.id.button2);
		filterByTypeButtons[2] = (Button) findViewById(R.id.button3);
		filterByTypeButtons[3] = (Button) findViewById(R.id.button4);
		setSelectedType(R.id.button1);
		tvHuongDanVina = (TextView) findViewById(R.id.thanh_toan_tv_huong_dan_vina);
		tvNgayVangKM = (TextView) findViewById(R.id.thanh_toan_tv_ngay_vang_km);
		tvHuongDanVina.setText(Html
				.fromHtml("<b>Lưu ý:</b> Số điện thoại nhận thanh toán cần đăng ký tài khoản EZPay."
						+ "<br/>" + "Đăng ký EZPay qua SMS: Soạn <b>EZPAY</b> gửi <b>9888</b>"));

		tvPhiTraSau = (TextView) findViewById(R.id.thanh_toan_tv_phi_tra_sau);
		tvPhi = (TextView) findViewById(R.id.thanh_toan_tv_phi);
		tvKhuyenMai = (TextView) findViewById(R.id.thanh_toan_tv_khuyen_mai);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		edPhone = (EditTextEx) findViewById(R.id.thanh_toan_ed_phone);
		// Recomputes the promotion and the fee on every edit and caps the amount. Example: typing
		// 25.000.000 strips to 25000000, so the fee shows 3,300, and carrier 1 at 3.5% shows a
		// promotion of 875,000.
		edAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String soTien = s.toString();
				if (soTien.length() > 0) {
					// Non-digits are dropped before parsing, so formatted text such as 50.000
					// reads as 50000.
					double value = Integer.valueOf(soTien.replaceAll("\\D", ""));
					int khuyenMai =(int) Math.round(PHAN_TRAM_PHI * value / 100);
					String sKhuyenMai = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> " + TienIch.fomatAmount(String.valueOf(khuyenMai)) + " đ";

					// Carrier 1, except at position 1, truncates the promotion instead of rounding
					// it. Example: 3.5% of 10,999 is 384.965, shown as 384 instead of 385.
					if(nNhaMangHienTai == 1 && spin.getSelectedItemPosition() != 1){
                        khuyenMai =(int)(PHAN_TRAM_PHI * value / 100);
                        sKhuyenMai = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> " + TienIch.fomatAmount(String.valueOf(khuyenMai)) + " đ";
                    }
					else if (nNhaMangHienTai == 6 && spin != null && spin.getSelectedItemPosition() < 2) {
						sKhuyenMai = "<b>Khuyến mãi 6.5%:</b> " + TienIch.fomatAmount(String.valueOf(khuyenMai)) + " đ";
					}
					else if(tvKhuyenMai.getVisibility() == View.VISIBLE && spin.getSelectedItemPosition() == 1){
						sKhuyenMai = "<b>Khuyến mãi 50%:</b>" + TienIch.fomatAmount(String.valueOf(khuyenMai))+ " đ";
					}
					tvKhuyenMai.setText(Html.fromHtml(sKhuyenMai));
				}

				// Amounts over 100,000,000 are reset to that cap. setText re-enters this watcher
				// with the capped text.
				try {
					double value = Integer.valueOf(s.toString().replaceAll("\\D", ""));
					if(value > 100000000){ // > 100tr
						edAmount.setText(TienIch.fomatAmount(String.valueOf(100000000)));
					}
					// The fee is 1,100 below 20,000,000 and 3,300 from 20,000,000 up. When parsing
					// fails, for example on an empty field, the fee text falls back to 1,100.
					if (value >= 0 && value < 20000000) {
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": "
								+ TienIch.fomatAmount(String.valueOf(1100)) + " đ");
					} else if (value >= 20000000) {
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": "
								+ TienIch.fomatAmount(String.valueOf(3300)) + " đ");
					}
				} catch (NumberFormatException e) {
					tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": 1.100 đ");
				}
			}
		});
		btnTraCuu = (Button) findViewById(R.id.thanh_toan_btn_tra_cuu);
		// Lookup is ignored while the countdown toast is on screen. Carrier 6 at position 4 looks
		// up a fixed-line bill; the others need a 10- or 11-digit number with a prefix of the
		// carrier.
		btnTraCuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (toastTraCuu != null && toastTraCuu.getView().isShown()){
					return;
				}

				if (nNhaMangHienTai == 6 && spin.getSelectedItemPosition() == 4) {
					traCuuDTCoDinh();
				} else {
					// A number of the wrong length either reuses the stored push result, when it
					// equals the last looked-up number and the toast is gone, or marks the field
					// as missing.
					if (edPhone.getText().toString().length() != 10
							&& edPhone.getText().toString().length() != 11) {
						if(edPhone.getText().toString().equalsIgnoreCase(sPhoneTraCuu)){
							if (toastTraCuu != null && !toastTraCuu.getView().isShown()
									&& sKetQuaTraCuu != null
									&& !sKetQuaTraCuu.isEmpty()) {
								GiaoDienThanhToanTienDien.KetQuaTraCuu kq = new Gson().fromJson(sKetQuaTraCuu, GiaoDienThanhToanTienDien.KetQuaTraCuu.class);
								String idShow = kq.aps.idShow;
								// idShow is split on underscores and its third part is read as the
								// amount. A value of 0 or less shows the push alert text instead.
								int nSoTien = Integer.valueOf(idShow.trim().split("_")[2]);
								if (nSoTien > 0) {
									edAmount.setText(TienIch.fomatAmount(String.valueOf(nSoTien)));
								}else {
									showDialogAlert2(kq.aps.alertContent);
								}
							}
						}else{
							edPhone.setError("Vui lòng nhập số điện thoại");
						}

						return;
					} else {
						sPhoneTraCuu = edPhone.getText().toString();
						// Only carriers 1, 2 and 3 send a postpaid lookup; other carriers stop
						// after the number is stored.
						if (nNhaMangHienTai == 1 || nNhaMangHienTai == 3 || nNhaMangHienTai == 2) {
							if (nNhaMangHienTai == 1
									&& !edPhone.getText().toString().startsWith("016")
									&& !edPhone.getText().toString().startsWith("096")
									&& !edPhone.getText().toString().startsWith("098")) {
								edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Viettel");
								return;
							} else if (nNhaMangHienTai == 2
									&& !edPhone.getText().toString().startsWith("091")
									&& !edPhone.getText().toString().startsWith("094")
									&& !edPhone.getText().toString().startsWith("0123")
									&& !edPhone.getText().toString().startsWith("0124")
									&& !edPhone.getText().toString().startsWith("0125")
									&& !edPhone.getText().toString().startsWith("0127")
									&& !edPhone.getText().toString().startsWith("0129")) {
								edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Vinaphone");
								return;
							} else if (nNhaMangHienTai == 3
									&& !edPhone.getText().toString().startsWith("090")
									&& !edPhone.getText().toString().startsWith("093")
									&& !edPhone.getText().toString().startsWith("0120")
									&& !edPhone.getText().toString().startsWith("0122")
									&& !edPhone.getText().toString().startsWith("0126")
									&& !edPhone.getText().toString().startsWith("0128")) {
								edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Mobifone");
								return;
							}

							// The user id is the account id for a personal account and the wallet
							// login otherwise. A guest sends an empty id.
							String inputID = "";
							if (DataFinal.accountInfor != null) {
								inputID = DataFinal.accountInfor.id;
								if(!TienIch.bCaNhan){
									inputID = DataFinal.accountInfor.walletLogin;
								}
							}
							ObjectTraCuuTraSau objectTraCuuTraSau = new ObjectTraCuuTraSau();
							objectTraCuuTraSau.nhaMang = nNhaMangHienTai;
							objectTraCuuTraSau.soDienThoai = sPhoneTraCuu;
							objectTraCuuTraSau.user = inputID;
							VMLog.d("userA", "objectTraCuuTraSau : " + objectTraCuuTraSau.toString());

							GiaoDienThanhToanDienThoai.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showLoadingScreen();
								}
							});

							new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
								@Override
								public void onComplete(Object data, boolean isSusccess) {
									hideLoadingScreen();
									try {
										if (isSusccess) {
											MessResult result = new Gson().fromJson(data.toString(),MessResult.class);
											// msgCode 1 only means the request was accepted. The
											// amount arrives later by push, so a countdown toast
											// runs meanwhile.
											if (result.msgCode == 1) {
												hienThiToastTraCuu();
											} else {
												showDialogAlert2(result.msgContent);
											}
										}
									} catch (Exception e) {

									}
								}
							}).traCuuDienThoaiTraSau(GiaoDienThanhToanDienThoai.this,objectTraCuuTraSau);
						}
					}
				}
			}
		});

		btnContact = (Button) findViewById(R.id.thanh_toan_btn_contact);
		btnContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen contact comes back in onActivityResult as the receiver extra and
				// fills the phone field.
				Intent it = new Intent(getApplicationContext(), GiaoDienDanhBa.class);
				startActivityForResult(it, TransferMoneyActivity.GET_TRANSFER_ACCOUNT);
			}
		});

		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);

		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);

		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);

		// SMS confirm. A 6-character code pays at once. Anything else requests a new code, but
		// only while the timer is idle at 120 (armed) or 0 (expired); 0 is reset to 120 first.
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					// Kiểm tra có phải là thanh toán tiền đt cố định không
					if (nNhaMangHienTai == 6 && nOptionThanhToan == 4) {
						// Gọi service thanh toán tiền điện thoại cố định
						thanhToanTienDTCD();
					} else {
						// Thanh toán cước điện thoại
						// Thanh toán VTC
						// Thanh toán dịch vụ
						// Thanh toán trả trước
						napTienDienThoai();
					}
				} else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						// Kiểm tra xem đối tượng có lấy mã OTP thất bại lần nào
						// chưa.
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}
				}
			}
		});

		// Email confirm: the same rule as SMS with 300 seconds as the idle value.
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					// Kiểm tra có phải là thanh toán tiền đt cố định không
					if (nNhaMangHienTai == 6 && nOptionThanhToan == 4) {
						// Gọi service thanh toán tiền điện thoại cố định
						thanhToanTienDTCD();
					} else {
						// Thanh toán cước điện thoại
						// Thanh toán VTC
						// Thanh toán dịch vụ
						// Thanh toán trả trước
						napTienDienThoai();
					}
				} else {
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						// Kiểm tra xem đối tượng có lấy mã OTP thất bại lần nào
						// chưa.
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 300;
						}
						layMaOTPConfirm();
					}
				}
			}
		});

		tvTitle = (TextView) findViewById(R.id.thanh_toan_dien_thoai_tv_title);

		// Reads the carrier from the intent as a string resource id. A value of 0 skips this
		// setup, and an ad tag may still choose a carrier later.
		nHinhThucThanhToan = getIntent().getExtras().getInt("tamnv_id_thanhtoan", 0);
		if (nHinhThucThanhToan != 0) {
			if (nHinhThucThanhToan == R.string.financer_viewer_viettel) {
				tvTitle.setText("Thanh toán Viettel");
				nNhaMangHienTai = 1;
				panelSoTien.setVisibility(View.GONE);
				btnTraCuu.setVisibility(View.GONE);
				spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.thanh_toan_viettel_option));
			} else if (nHinhThucThanhToan == R.string.financer_viewer_vinaphone) {
				tvTitle.setText("Thanh toán Vinaphone");
				nNhaMangHienTai = 2;
				panelSoTien.setVisibility(View.VISIBLE);
				spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.thanh_toan_mobile_option));
			} else if (nHinhThucThanhToan == R.string.financer_viewer_mobifone) {
				tvTitle.setText("Thanh toán Mobifone");
				nNhaMangHienTai = 3;
				panelSoTien.setVisibility(View.VISIBLE);
				spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.thanh_toan_vinaphone_option));
			} else if (nHinhThucThanhToan == R.string.financer_viewer_mangkhac) {
				tvTitle.setText("Thanh toán Vietnamobile");
				tvKhuyenMai.setText("Khuyến mãi 6.5%:");
				PHAN_TRAM_PHI = 6.5f;
				nNhaMangHienTai = 6;
				spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.thanh_toan_thue_bao_khac));
			}
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(spinnerArrayAdapter);
		}

		// Only carrier 1 starts with a typed amount; the other carriers pay by price button.
		if (nNhaMangHienTai != 1) {
			edAmount.setVisibility(View.GONE);
			tvPhi.setVisibility(View.VISIBLE);
		}

		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

		gridButton = (GridView) findViewById(R.id.thanh_toan_grid_button);
		adapter = new ButtonAdapter();
		gridButton.setAdapter(adapter);
		// A tap stores position + 1 as nIndexButtonGia, prices the promotion from getSoTien and
		// writes the formatted price into edAmount, whose watcher then rewrites the label.
		// Example: position 3 on the 8-price grid is 50,000, which at 4.9% gives 2,450.
		gridButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				VMLog.e(TAG, "onItemClick : click click " + arg2);
				nIndexButtonGia = arg2 + 1;

				int nSoTien = adapter.getSoTien();
				VMLog.e(TAG, "onItemClick : nSoTien " + nSoTien);

				int nKM = Math.round(nSoTien * PHAN_TRAM_PHI / 100);
				String sKhuyenMai;
				if (nNhaMangHienTai == 6 && spin != null && (spin.getSelectedItemPosition() == 0 || spin.getSelectedItemPosition() == 1)) {
					sKhuyenMai = "<b>Khuyến mãi 6.5%:</b>" + TienIch.fomatAmount(String.valueOf(nKM)) + " đ";
					tvKhuyenMai.setText(Html.fromHtml(sKhuyenMai));
				} else {
					sKhuyenMai = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> " + TienIch.fomatAmount(String.valueOf(nKM)) + " đ";
					tvKhuyenMai.setText(Html.fromHtml(sKhuyenMai));
				}
				adapter.notifyDataSetChanged();
				if (edAmount != null) {
					edAmount.setText(TienIch.fomatAmount(String.valueOf(nSoTien)));
				}
			}
		});

		// The balance fetch passes an empty message; bThanhCong is still false here, so no alert
		// shows.
		initVanTay();
		ketNoiLaySoDuTaiKhoan("");

		// Transaction-code flow. After checkInput it builds the same service input as the card
		// path but with amount 0 and asks the server for a code. An unchanged request reuses the
		// previous code.
		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInput()){
					int nFunId;
					// Unlike the card path, carrier 1 gets 414 at every option here.
					if(nNhaMangHienTai == 1
							|| (nNhaMangHienTai != 6 && nOptionThanhToan != 3)
							|| (nNhaMangHienTai == 6 && (nOptionThanhToan == 0 || nOptionThanhToan == 2))){
						nFunId = 414;
					}
					else if(nNhaMangHienTai == 6 && nOptionThanhToan == 4){
						nFunId = 439;
					}
					else{
						nFunId = 415;
					}
					int soTien = 0;
					final ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();

					if (DataFinal.accountInfor != null) {
						dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					dichVuCong.soTien = soTien;

					if(nNhaMangHienTai == 6 && nOptionThanhToan == 4){
						dichVuCong.maThueBao = thongTin.maThueBao;
						dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
					}
					else if(! (nNhaMangHienTai == 1)
							&& ! (nNhaMangHienTai != 6 && nOptionThanhToan != 3)
							&& ! (nNhaMangHienTai == 6 && (nOptionThanhToan == 0 || nOptionThanhToan == 2))){

						if (nNhaMangHienTai == 6) {
							if(nOptionThanhToan == 0 || nOptionThanhToan == 1){
								dichVuCong.nhaMang = 5;
							}
							else if (nOptionThanhToan == 2 || nOptionThanhToan == 3 ){
								dichVuCong.nhaMang = 4;
							}
						} else {
							dichVuCong.nhaMang = nNhaMangHienTai;
						}

						if (spinSoLuong.getVisibility() == View.VISIBLE) {
							dichVuCong.soLuong = spinSoLuong.getSelectedItemPosition() + 1;
						} else {
							dichVuCong.soLuong = 1;
						}
					}
					else{
						dichVuCong.soDienThoai = edPhone.getText().toString();

						if (nNhaMangHienTai == 6) {
							if(nOptionThanhToan == 0 || nOptionThanhToan == 1){
								dichVuCong.nhaMang = 5;
							}
							else if (nOptionThanhToan == 2 || nOptionThanhToan == 3 ){
								dichVuCong.nhaMang = 4;
							}
						} else {
							dichVuCong.nhaMang = nNhaMangHienTai;
						}

						if(nNhaMangHienTai == 1){
							dichVuCong.loaiThueBao = 2;
						}
						else{
							dichVuCong.loaiThueBao = nLoaiThueBao;
						}
					}

					final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
					thanhToanTuTK.funcId = nFunId;
					thanhToanTuTK.soTien = soTien;
					VMLog.d(TAG, "thanhToanTuTK : "+thanhToanTuTK.toString());

					// Compares the toString text of the new request with the last request that
					// succeeded. Any change in a serialized field leads to a new server call.
					if(oldParam.equals(thanhToanTuTK.toString())){
						showDialogMaGD(oldMaGD);
					}
					else{
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : "+data);
								hideLoadingScreen();
								if (isSusccess) {
									try {
										TaoGDResult resultGD = new Gson().fromJson((String) data,TaoGDResult.class);
										if (resultGD.msgCode == 1) {
											oldParam = thanhToanTuTK.toString();// chỉ lưu param khi tạo GD thành công
											showDialogMaGD(resultGD.result.maGiaoDich);
										}else{
											showDialogAlert2(resultGD.msgContent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}).taoGiaoDichThanhToanTuTK(GiaoDienThanhToanDienThoai.this,thanhToanTuTK);
					}
				}
			}
		});

		// An ad tag selects the position and the carrier by substrings of its lower-cased text.
		// The first chain sets posSoTay from the first match, the second picks a carrier button,
		// and unmatched text picks button4. Only the button1 branch selects the position itself;
		// the others rely on changeViewbyFilter applying posSoTay.
		if (getIntent() != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null) {

			if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("km 50%")) {
				posSoTay = 1;
			} else if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("trả sau")) {
				posSoTay = 2;
			} else if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("vietnamobile")) {
				posSoTay = 1;
			} else if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("gmobile")) {
				posSoTay = 2;
			} else if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("thẻ cào")) {
				posSoTay = 3;
			}
			VMLog.d(TAG, "posSoTay qc : " + posSoTay);
			if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("viettel")) {
				filterByType(filterByTypeButtons[0]);
				if (posSoTay >= 0 && posSoTay < spin.getAdapter().getCount()) {
					spin.setSelection(posSoTay);
				}
			} else if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("vinaphone")) {
				filterByType(filterByTypeButtons[2]);
			} else if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("mobi")) {
				filterByType(filterByTypeButtons[1]);
			} else {
				filterByType(filterByTypeButtons[3]);
			}
		}

		initQuangCao();
		// The bank list for the card panel is parsed with Gson from a bundled JSON asset.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
	}

	/**
	 * Node input để lấy mã tra cứu cho dịch vụ trả sau
	 */
	public class ObjectTraCuuTraSau {
		public ObjectTraCuuTraSau() {
			// VMApp is fixed at 6 for every lookup request.
			VMApp = 6;
		}

		/**
		 * Đối tác là App: 6-
		 */
		public int VMApp;

		/**
		 * Nhà mạng: 1 - Viettel; 2 – Vinaphone; 3 – Mobiphone; 4 –
		 * Vietnammobile
		 */
		public int nhaMang;

		/**
		 * idUser của Cynelin
		 */
		public String user;

		/**
		 * Số điện thoại cần tra cứu
		 */
		public String soDienThoai;

		@Override
		public String toString() {
			// Gson serialization gives the JSON text that the log line prints.
			return new Gson().toJson(this);
		}
	}
    //VanTay
    private boolean bFeatureEnable;

    //UI
    private ViewPagerQuangCao viewpagerQC;

    @Override
    public void goNextITem() {
        super.goNextITem();
        if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
            int curr = viewpagerQC.getCurrentItem();
            int nextItem = (curr % (quangCaoAdapter.getCount() - 1)) + 1;
            viewpagerQC.setCurrentItem(nextItem, true);
        }
    }

    /**
     * Sizes the pager to 480/720 of the screen width, so 720 px gives 480 px. It keeps only ads
     * whose VMApp is 1 and starts at the ad whose pos is 24; without one it starts at the stored
     * TienIch.posQuangCao.
     */
    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
        int screenWidth = ScreenInfo.getScreenWidth(this);
        int height = (int) ((float) screenWidth * 480d / 720d);
        viewpagerQC.getLayoutParams().height = height;
        if (DataFinal.thongTinQuangCao != null) {
            final ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
            for (int i=0; i<DataFinal.thongTinQuangCao.result.size(); i++) {
                if( DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            for (int i=0; i< listQcResults.size(); i++) {
                if(listQcResults.get(i).pos == 24) {
                    TienIch.posQuangCao = i;
                    break;
                }
            }
            viewpagerQC.setCurrentItem(TienIch.posQuangCao,false);
        }
    }

    /**
     * Stores the code so an unchanged request can show it again. The fee text is passed
     * lower-cased with colons removed.
     */
    public void showDialogMaGD(String maGiaoDich) {
        oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaoDienThanhToanDienThoai.this,
                new DialogLayMaGD.DialogLayMaGDListener() {
                    @Override
                    public void clickOnWebViewListener(int position) {
                    }
                }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
        dialogLayMaGD.show();
    }

    /**
     * Initializes the fingerprint SDK. Init exceptions on unsupported devices are ignored, and any
     * failure of the feature check hides the button.
     */
    public void initVanTay() {
        //VanTay
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {
        } catch (UnsupportedOperationException e) {
        }
        ImageButton btnVanTay = (ImageButton)findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            bFeatureEnable = mSpass.isFeatureEnabled(0);
            if(bFeatureEnable)btnVanTay.setVisibility(View.VISIBLE);
            else btnVanTay.setVisibility(View.GONE);
        } catch (Exception e) {
            btnVanTay.setVisibility(View.GONE);
        }
        btnVanTay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while an identify dialog runs; the inputs must pass checkInput
                // before the fingerprint flow starts.
                if(!bDangNhapVanTay) {
                    if(checkInput()) {
                        try {
                            layTokenBangVanTay();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }
    /**
     * Without a registered finger, this offers enrolment and calls itself again once enrolment
     * finishes with a finger. Otherwise it opens one identify dialog; status 0 or 100 derives an
     * OTP and pays.
     */
    private  void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");

        if(mSpassFingerprint==null)
            mSpassFingerprint = new SpassFingerprint(this);
        if(bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                // Thiết bị chưa đăng ký vân tay
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaoDienThanhToanDienThoai.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e(TAG, "registerFinger : =============> finished");
                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    // Tạo vân tay thành công
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    layTokenBangVanTay();
                                }else{
                                    VMLog.e(TAG, "onFinished : tao van tay that bai");
                                }
                            }
                        });
                    }
                });
                builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            } else {
                if (!onReadyIdentify) {
                    if (checkInput()) {
                        onReadyIdentify = true;
                        mSpassFingerprint.startIdentifyWithDialog(GiaoDienThanhToanDienThoai.this, new SpassFingerprint.IdentifyListener() {
                            @Override
                            public void onStarted() {
                                bDangNhapVanTay = true;
                            }

                            @Override
                            public void onReady() {
                            }

                            @Override
                            public void onFinished(int nStatus) {
                                // 0: xác thực vân tay thành công, 100: xác thực bằng mật khẩu thành công
                                if (nStatus == 0 || nStatus == 100) {
                                    VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // The fingerprint OTP goes in the token slot, so the payment
                                    // request carries it exactly as a typed token.
                                    sTokenInput = generateNewOtpFingerPrint();
                                    // Only the pair 6/4 calls thanhToanTienDTCD, and every other
                                    // pair calls napTienDienThoai.
                                    if (nNhaMangHienTai == 6 && nOptionThanhToan == 4){
                                        thanhToanTienDTCD();
                                    } else {
                                        napTienDienThoai();
                                    }
                                }
                                // Both flags reset on any outcome so the next tap can start a new
                                // identify.
                                bDangNhapVanTay = false;
                                onReadyIdentify = false;
                            }
                        }, true);
                    }
                }
            }
        }
    }
    /**
     * Derives a one-time code from the seed GenOtp keeps for fingerprint use.
     */
    private String  generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }
    /**
     * Restarts the flipper and reloads the saved-accounts list if its dialog is open, so changes
     * made while paused show.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(vfSotay!=null)vfSotay.startFlipping();
        if(diaLogShowDanhSachTaiKhoanThuongDung!=null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())diaLogShowDanhSachTaiKhoanThuongDung.loadData();
    }
    /**
     * Stops flipping and saves the ad position so initQuangCao can restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(vfSotay!=null)vfSotay.stopFlipping();
        if(viewpagerQC!=null)TienIch.posQuangCao = viewpagerQC.getCurrentItem();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * A result with data and a receiver fills the phone field from contacts. Without data, a login
     * started by a tab change re-applies the tab, and one started from the saved-accounts row
     * reopens that dialog. Both refresh the balance unless TienIch.bThayDoi is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            String receiver = data.getStringExtra("receiver");
            if (receiver != null) {
                if (requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT) {
                    edPhone.setText(receiver);
                }
            }
        }else{
            if(requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
                if (DataFinal.accountInfor != null) {
                    headerTabView.changeTab(currentTab);
                    edtPhoneRecieveMessage.setVisibility(View.GONE);
                    if(!TienIch.bThayDoi)ketNoiLaySoDuTaiKhoan("");
                }
            } else {if(requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
                if (DataFinal.accountInfor != null) {
                    searchAccUsed();
                    edtPhoneRecieveMessage.setVisibility(View.GONE);
                    if(!TienIch.bThayDoi)ketNoiLaySoDuTaiKhoan("");
                }
            }}

        }
    }
    // Hiển thị toast đếm ngược thời gian tra cứu số điện thoại
    private  void hienThiToastTraCuu() {
        VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
        // 45-second countdown; each tick rewrites the toast. Example: a tick with 30,400 ms left
        // shows 30 seconds.
        int time_out = 45;
        String sMess = String.format("Hệ thống đang tra cứu số điện thoại %s : %s giây", edPhone.getText().toString(), String.valueOf(time_out));
        toastTraCuu = Toast.makeText(getApplicationContext(), sMess, Toast.LENGTH_SHORT);
        toastTraCuu.show();
        // The timer is created once and reads toastTraCuu on each tick, so later lookups reuse it
        // with the newest toast.
        if(time == null) {
            time = new CountDownTimer(time_out * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    long sTime = l / 1000;
                    VMLog.e(TAG, "onTick : sTime : "+ sTime);
                    String sMess = String.format("Hệ thống đang tra cứu số điện thoại %s : %s giây", edPhone.getText().toString(), String.valueOf(sTime));
                    toastTraCuu.setText(sMess);
                    toastTraCuu.show();
                }
                @Override
                public void onFinish() {
                    // When the countdown ends, the lookup button is enabled again after
                    // traCuuDTCoDinh disabled it.
                    btnTraCuu.setEnabled(true);
                }
            };
        }
        time.start();
    }
    /**
     * Switches the amount hint to the maximum text, sets the rate to 50% and loads the promotion
     * days for the current carrier. Carriers 1, 2 and 3 get a note with the date list; other
     * carriers get no note.
     */
    private void xulyNgayVang() {
        edAmount.setHint(getResources().getString(R.string.amount_max));
        PHAN_TRAM_PHI = 50;
        tvNgayVangKM.setVisibility(View.VISIBLE);
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object object, boolean isSuccess) {
                if(isSuccess && object != null) {
                    Gson gson = new Gson();
                    ObjectNgayVang vang = gson.fromJson(object.toString(), ObjectNgayVang.class);
                    String sNgayVang2 = vang.getListNgayKM();
                    // Entries without dates join as empty text and leave ", ," in the list; this
                    // collapses each such pair.
                    sNgayVang2 = sNgayVang2.replaceAll(", ,", ", ");

                    if(nNhaMangHienTai == 1) {
                        tvNgayVangKM.setText(Html.fromHtml("Cynelin tạm giữ 20.000 đ và tự động nạp đến số tiền tối đa vào ngày được khuyến mại 50% gần nhất. Những ngày được KM 50% gần đây của Viettel: "+sNgayVang2));
                    } else {if(nNhaMangHienTai == 3) {
                        tvNgayVangKM.setText(Html.fromHtml("Cynelin tạm giữ 20.000 đ và tự động nạp đến số tiền tối đa vào ngày được khuyến mại 50% gần nhất. Những ngày được KM 50% gần đây của Mobifone: "+sNgayVang2));
                    } else {if(nNhaMangHienTai == 2) {
                        tvNgayVangKM.setText(Html.fromHtml("Cynelin tạm giữ 20.000 đ và tự động nạp đến số tiền tối đa vào ngày được khuyến mại 50% gần nhất. Những ngày được KM 50% gần đây của Vinaphone: "+sNgayVang2));
                    }}}
                }
            }
        }).getNgayVang(this, nNhaMangHienTai);
    }
    /**
     * Refreshes the balance when an account with an id is loaded. After a payment, bThanhCong
     * makes it show the message whatever the call returns, and dismissing that message leaves the
     * screen. On msgCode 1 it updates the cached amounts and the header.
     */
    private void ketNoiLaySoDuTaiKhoan(final  String sThanhCong) {
        if(DataFinal.accountInfor!=null && DataFinal.accountInfor.id!=null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingScreen();
                }
            });
            //Kết nối lấy số dư từ internet
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object object, boolean isSuccess) {
                    hideLoadingScreen();
                    if (bThanhCong) {
                        alertSuccess(sThanhCong);
                    }
                    //Đọc dữ liệu và thiết lập lại
                    if (isSuccess) {
                        try {
                            VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + object.toString());
                            Gson gson = new Gson();
                            TransferMoneyActivity.AmountResult amountResult = gson.fromJson(object.toString(), TransferMoneyActivity.AmountResult.class);

                            if (amountResult.msgCode == 1) {
                                DataFinal.accountInfor.amount = amountResult.result.amount;
                                DataFinal.accountInfor.promotionTotal = amountResult.result.promotionTotal;

                                if (DataFinal.accountInfor != null) {
                                    DataFinal.accountInfor.promotionStatus = amountResult.result.promotionStatus;
                                    headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }).getCurrentAmount(this, DataFinal.accountInfor.id);
        }
    }
    /**
     * Dismissal always leaves the screen, unlike the two-argument overload.
     */
    private void alertSuccess(final String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOkClick) {
                onBackPressed();
            }
        });
    }

    /**
     * Turns the amount and price checks on. The code tab sets it to false, because the
     * transaction-code flow sends amount 0.
     */
    private boolean checkSoTien = true;

    //Thanh toan dien thoai tra truoc
    public class ObjectBillingCellphone {
        /**
         * Request body for top-ups; toString gives its Gson JSON for the service and the logs.
         */
        public int appId = 0;
        public String user;

        public int nhaMang; // nhà mạng
        public int soTien; // số tiền nạp
        public String soDienThoai; // số điện thoại
        public String token;
        public String otpConfirm;
        /**
         * Copied from nIndexButton: 0 token, 1 SMS, 2 email.
         */
        public int typeAuthenticate = 0;
        public int loaiThueBao;
        public String companyCode = "";
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    //Mua the dien thoại
    public class ObjectMuaTheCao {
        public Integer appId;
        public String user;

        public int nhaMang; // nhà mạng
        public int soTien; // số tiền nạp

        public String token;
        public String otpConfirm;
        public int typeAuthenticate = 0;

        /**
         * Number of cards to buy; it is 1 whenever the quantity spinner is hidden.
         */
        public int soLuong;

        public String companyCode = "";
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    //--------------------------------------------------------------------------
    //                  XULY
    //--------------------------------------------------------------------------

    private boolean checkInput() {
        // Validates the fields for the current carrier and option, marking each bad field, and
        // returns true only if every check passes. Results are combined with &=, so later checks
        // still run and show their errors.
        boolean bKT = true;

        if (nNhaMangHienTai == 1) {
            // Option 6 for carrier 1 needs only a non-empty code, and option 3 needs no phone at
            // all.
            if (nOptionThanhToan == 6) {
                if (edPhone.getText().toString().trim().isEmpty()) {
                    edPhone.setError("Vui lòng nhập mã khách hàng");
                    bKT &= false;
                }
            } else if (nOptionThanhToan != 3) {
                bKT &= edPhone.validate();
                if (bKT) {
                    if (!edPhone.getText().toString().startsWith("016") && !edPhone.getText().toString().startsWith("096")
                            && !edPhone.getText().toString().startsWith("097")
                            && !edPhone.getText().toString().startsWith("098")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Viettel");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
            }

            if (checkSoTien) {
                // With the amount field hidden, a price button must be chosen; with it shown, the
                // typed amount is checked instead.
                if (edAmount.getVisibility() == View.GONE && nIndexButtonGia == 0) {
                    showDialogAlert2("Vui lòng chọn mệnh giá thẻ cào");
                    bKT &= false;
                } else if (checkSoTien && edAmount.getVisibility() == View.VISIBLE) {
                    try {
                        bKT &= edAmount.validate();
                        if (edAmount.getText().toString().length() > 0) {
                            double dAmount = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
                            // Kiem tra phi
                            int nPhi = 1100;
                            if (dAmount >= 20000000) {
                                nPhi = 3300;
                            } // end if
                            // Kiem tra so tien
                            int nSoTienMin = 10000;
                            if (dAmount >= nSoTienMin && (dAmount + nPhi) < DataFinal.accountInfor.amount) {
                                bKT &= true;
                            } else if (dAmount < nSoTienMin) {
                                edAmount.setError("Số tiền tối thiểu là 10.000 đ");
                                bKT &= false;
                            } else if ((dAmount + nPhi) >= DataFinal.accountInfor.amount) {
                                edAmount.setError("Số tiền phải nhỏ hơn số dư tài khoản.");
                                bKT &= false;
                            } // end if
                        } else {
                            edAmount.setError(edAmount.getEmptyMessage());
                            bKT &= false;
                        } // end if
                    } catch (NumberFormatException e) {
                        edAmount.setError(edAmount.getError());
                        bKT &= false;
                    }
                }

            }

        } else if (nNhaMangHienTai == 2 || nNhaMangHienTai == 3) {
            // Carriers 2 and 3 at options 0 to 2 need a phone with the right prefix; option 1 also
            // checks the typed amount.
            if (nOptionThanhToan == 0 || nOptionThanhToan == 1 || nOptionThanhToan == 2) {
                bKT &= edPhone.validate();
                if (bKT) {
                    if (nNhaMangHienTai == 3) {
                        if (!edPhone.getText().toString().startsWith("090") && !edPhone.getText().toString().startsWith("093")
                                && !edPhone.getText().toString().startsWith("0120") && !edPhone.getText().toString().startsWith("0122")
                                && !edPhone.getText().toString().startsWith("0126") && !edPhone.getText().toString().startsWith("0128")) {
                            edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Mobifone");
                            bKT &= false;
                        } else
                            bKT &= true;
                    } else if (!edPhone.getText().toString().startsWith("091") && !edPhone.getText().toString().startsWith("094")
                            && !edPhone.getText().toString().startsWith("0123") && !edPhone.getText().toString().startsWith("0124")
                            && !edPhone.getText().toString().startsWith("0125") && !edPhone.getText().toString().startsWith("0127")
                            && !edPhone.getText().toString().startsWith("0129")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Vinaphone");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
                if (nOptionThanhToan == 1 && checkSoTien) {
                    try {
                        bKT &= edAmount.validate();
                        if (edAmount.getText().toString().length() > 0) {
                            double dAmount = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
                            // Kiem tra phi
                            int nPhi = 1100;
                            if (dAmount >= 20000000) {
                                nPhi = 3300;
                            } // end if
                            // Kiem tra so tien
                            int nSoTienMin = 10000;
                            if (dAmount >= nSoTienMin && (dAmount + nPhi) < DataFinal.accountInfor.amount) {
                                bKT &= true;
                            } else if (dAmount < nSoTienMin) {
                                edAmount.setError("Số tiền tối thiểu là 10.000 đ");
                                bKT &= false;
                            } else if ((dAmount + nPhi) >= DataFinal.accountInfor.amount) {
                                edAmount.setError("Số tiền phải nhỏ hơn số dư tài khoản.");
                                bKT &= false;
                            } // end if
                        } else {
                            edAmount.setError(edAmount.getEmptyMessage());
                            bKT &= false;
                        } // end if
                    } catch (NumberFormatException e) {
                        edAmount.setError(edAmount.getError());
                        bKT &= false;
                    }
                }

            }

            // For carriers 2 and 3, a price button is required at any option while the amount
            // field is hidden.
            if (checkSoTien && edAmount.getVisibility() == View.GONE && nIndexButtonGia == 0) {
                showDialogAlert2("Vui lòng chọn mệnh giá thẻ cào");
                bKT &= false;
            }

        } else {
            // Carrier 6 checks a phone at options 0 and 2, each against its own prefixes, and
            // requires a chosen price button whenever checkSoTien is true.
            if (nOptionThanhToan == 0) {
                bKT &= edPhone.validate();
                if (bKT) {
                    if (!edPhone.getText().toString().startsWith("092")
                            && !edPhone.getText().toString().startsWith("018")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Vietnamobile");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
            } else if (nOptionThanhToan == 2) {
                bKT &= edPhone.validate();
                if (bKT) {
                    if (!edPhone.getText().toString().startsWith("099")
                            && !edPhone.getText().toString().startsWith("019")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Gmobile");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
            }

            if (checkSoTien && nIndexButtonGia == 0) {
                showDialogAlert2("Vui lòng chọn mệnh giá thẻ cào");
                bKT &= false;
            }

        }

        VMLog.d(TAG, "check so tien : " + checkSoTien);

        VMLog.d(TAG, "edtPhoneRecieveMessage.getVisibility() : " + (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE));
        // A visible notice phone needs at least 10 characters after trimming.
        if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
            edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
            bKT &= false;
        }

        return bKT;
    }

    /**
     * Pays after checkInput passes. Top-up options build ObjectBillingCellphone and card purchases
     * build ObjectMuaTheCao. Success refreshes the balance after 1.5 s, which shows the message
     * and leaves; a failure shows the server text and, for an account without a token, the SMS
     * panel.
     */
    private void napTienDienThoai() {
        VMLog.e(TAG, "napTienDienThoai : ===============> START");

        hideKeyboard();
        if (checkInput()) {
            VMLog.e(TAG, "napTienDienThoai : nNhaMangHienTai : " + nNhaMangHienTai + " : nOptionThanhToan :"
                    + nOptionThanhToan);
            // The same test as the 414 function id; Java binds && before ||, so each pair of tests
            // is grouped.
            if (nNhaMangHienTai == 1 && nOptionThanhToan != 3 || nNhaMangHienTai != 6 && nOptionThanhToan != 3
                    || nNhaMangHienTai == 6 && (nOptionThanhToan == 0 || nOptionThanhToan == 2)) {
                // Thanh toan tra truoc
                VMLog.e(TAG, "napTienDienThoai : thanh toan tra truoc");
                try {
                    int nSotientheoAdapter = adapter.getSoTien();

                    ObjectBillingCellphone input = new ObjectBillingCellphone();
                    input.user = DataFinal.accountInfor.id;
                    if (!TienIch.bCaNhan) {
                        input.user = DataFinal.accountInfor.walletLogin;
                        input.companyCode = DataFinal.accountInfor.id;
                    }
                    input.token = sTokenInput;
                    input.otpConfirm = sMaOTPConfirm;
                    input.appId = GMCUtil.APP_ID;
                    input.soDienThoai = edPhone.getText().toString();
                    input.typeAuthenticate = nIndexButton;
                    // The typed amount is used when visible, otherwise the grid price when the
                    // grid is visible; with neither, soTien stays 0.
                    if (edAmount.getVisibility() == View.VISIBLE) {
                        input.soTien = Integer.valueOf(edAmount.getText().toString().trim().replaceAll("\\D", ""));
                    } else if (gridButton.getVisibility() == View.VISIBLE) {
                        input.soTien = nSotientheoAdapter;
                    }

                    if (nNhaMangHienTai == 6) {
                        if (nOptionThanhToan == 0 || nOptionThanhToan == 1) {
                            input.nhaMang = 5;
                        } else if (nOptionThanhToan == 2 || nOptionThanhToan == 3) {
                            input.nhaMang = 4;
                        }
                    } else
                        input.nhaMang = nNhaMangHienTai;

                    if (nNhaMangHienTai == 1) {
                        // viettel
                        input.loaiThueBao = 2;
                    } else {
                        input.loaiThueBao = nLoaiThueBao;
                    }
                    VMLog.e(TAG, "napTienDienThoai : input1 : " + input.toString());
                    showLoadingScreen();
                    // Carriers other than 6 at option 1 schedule the top-up instead of paying now.
                    // msgCode 26 then offers the login screen.
                    if (nNhaMangHienTai != 6 && nOptionThanhToan == 1) {
                        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                hideLoadingScreen();
                                if (isSusccess) {
                                    VMLog.e(TAG, "onComplete : data : " + data.toString());
                                    MessResult messResult = new Gson().fromJson((String) data, MessResult.class);

                                    if (messResult != null) {
                                        if (messResult.msgCode == 1) {
                                            bThanhCong = true;
                                            // The balance refresh runs after 1,500 ms; with
                                            // bThanhCong set, it shows the success text.
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                                }
                                            }, 1500);
                                        } else if (messResult.msgCode == 26) {
                                            showConfirmLoginAlertDialog(GiaoDienThanhToanDienThoai.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent it = new Intent(GiaoDienThanhToanDienThoai.this, LoginMainActivity.class);
                                                    startActivity(it);
                                                }
                                            });
                                        } else {
                                            showDialogAlert2(messResult.msgContent);
                                            if (DataFinal.accountInfor.isToken == 0) {
                                                panelActive.setVisibility(View.VISIBLE);
                                            } // end if
                                        } // end if
                                    } // end if
                                } else {
                                    showDialogAlert2("Nạp tiền điện thoại không thành công. Xin thử lại sau.");
                                } // end if
                            }
                        }).datLichNapTienDT(this, input);
                    } else {
                        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                hideLoadingScreen();
                                if (isSusccess) {
                                    VMLog.e(TAG, "onComplete : data : " + data.toString());
                                    MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                                    if (messResult != null) {
                                        if (messResult.msgCode == 1) {
                                            bThanhCong = true;
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                                }
                                            }, 1500);
                                        } else {
                                            showDialogAlert2(messResult.msgContent);
                                            if (DataFinal.accountInfor.isToken == 0) {
                                                panelActive.setVisibility(View.VISIBLE);
                                            } // end if
                                        } // end if
                                    } // end if
                                } else {
                                    showDialogAlert2("Nạp tiền điện thoại không thành công. Xin thử lại sau.");
                                } // end if
                            }
                        }).napTienDienThoai(this, input);
                    } // end if

                } catch (Exception e) {
                    VMLog.e(TAG, "napTienDienThoai : e1 : " + e.getMessage());
                } // end try
            } else {
                // mua the cao
                try {
                    VMLog.d(TAG, "Mua the cao viettel");
                    // Card purchase: the amount always comes from the grid, and the quantity from
                    // the spinner when visible.
                    int nSotientheoAdapter = adapter.getSoTien();

                    ObjectMuaTheCao input = new ObjectMuaTheCao();
                    input.user = DataFinal.accountInfor.id;
                    if (!TienIch.bCaNhan) {
                        input.user = DataFinal.accountInfor.walletLogin;
                        input.companyCode = DataFinal.accountInfor.id;
                    }
                    input.nhaMang = nNhaMangHienTai;

                    if (nNhaMangHienTai == 6) {
                        if (nOptionThanhToan == 0 || nOptionThanhToan == 1) {
                            input.nhaMang = 5;
                        } else if (nOptionThanhToan == 2 || nOptionThanhToan == 3) {
                            input.nhaMang = 4;
                        }
                    } else
                        input.nhaMang = nNhaMangHienTai;
                    input.soTien = nSotientheoAdapter;
                    if (spinSoLuong.getVisibility() == View.VISIBLE) {
                        input.soLuong = spinSoLuong.getSelectedItemPosition() + 1;
                    } else
                        input.soLuong = 1;

                    input.typeAuthenticate = nIndexButton;
                    input.otpConfirm = sMaOTPConfirm;
                    input.token = sTokenInput;
                    input.appId = GMCUtil.APP_ID;

                    VMLog.d(TAG, "mau the cao: " + input.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.e(TAG, "onComplete : data : " + data.toString());
                                MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                                if (messResult != null) {
                                    if (messResult.msgCode == 1) {
                                        bThanhCong = true;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                            }
                                        }, 1500);
                                    } else {
                                        showDialogAlert2(messResult.msgContent);
                                        if (DataFinal.accountInfor.isToken == 0) {
                                            panelActive.setVisibility(View.VISIBLE);
                                        } // end if
                                    } // end if
                                } // end if
                            } else {
                                showDialogAlert2("Nạp tiền điện thoại không thành công. Xin thử lại sau.");
                            } // end if
                        }
                    }).muaTheDienThoai(this, input);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Hides the keyboard only when a view has focus, since the window token comes from that view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManagers = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagers.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Carrier 1 copies the price into the amount field. For other carriers, position 2 only
     * updates the label with price × quantity × rate, and any other position copies the price.
     * Example: 30,000 with quantity 2 at 4.8% gives 2,880.
     */
    private void xuLyChonGiaTienNhanh(String sTien)
	{
		if (nNhaMangHienTai == 1)
		{
			edAmount.setText(sTien);
		}
		else
		{
			if(spin.getSelectedItemPosition() == 2)
			{
				int nSoTien = Integer.valueOf(sTien.trim().replaceAll("\\D", ""));
				int nSoLuong = spinSoLuong.getSelectedItemPosition() + 1;
				int nKM = Math.round(nSoTien * nSoLuong * PHAN_TRAM_PHI / 100);
				String sKhuyenMai = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> " + TienIch.fomatAmount(String.valueOf(nKM)) + " đ";
				if (nNhaMangHienTai == 6 && spin != null && spin.getSelectedItemPosition() < 2)
				{
					sKhuyenMai = "<b>Khuyến mãi 6.5%:</b>" + TienIch.fomatAmount(String.valueOf(nKM)) + " đ";
				}
				tvKhuyenMai.setText(Html.fromHtml(sKhuyenMai));
			} else {
				edAmount.setText(sTien);
			}
		}
	}
	
	/**
	 * Shows exactly one of the token panel, the SMS panel and the email panel; any other value
	 * changes nothing.
	 */
	private void xuLyHienThiActive(int nTypeActive)
	{
		if (nTypeActive == 0)
		{//token
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
			
		}
		else if (nTypeActive == 1)
		{
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		}
		else if (nTypeActive == 2)
		{
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Asks for a code only when the inputs pass: for carrier 6 option 4 the fixed-line check runs
	 * first, then checkInput. Missing phone, email or token registration shows a notice. SMS and
	 * email open a confirm dialog; token (0) does nothing further here.
	 */
	private void showDialogGetCode(final int nTypeGet)
	{
		//kiem tra nha mang hien tai
		if ((nNhaMangHienTai != 6 || nOptionThanhToan != 4 || checkInputDTCD()) && checkInput())
		{
			boolean bCheck = true;
        	// %s takes the missing channel; the token case replaces the whole text.
        	String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";		
        	if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0)
        	{
        		sThongBao = String.format(sThongBao, "số điện thoại");
        		bCheck = false;
        	}
        	else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0)
        	{
        		sThongBao = String.format(sThongBao, "thư điện tử");
        		bCheck = false;
        	}
        	else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0)
        	{
        		sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
        		bCheck = false;
        	}
        	if (!bCheck)
        	{
        		showDialogAlert2(sThongBao);
        	}
        	else if (nTypeGet != 0)
        	{
        			final Dialog dialogGet = new Dialog(GiaoDienThanhToanDienThoai.this);
        			dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        			dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
        			TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
        			String sContent;
        			if (nTypeGet == 1)
        			{
        				sContent = getResources().getString(R.string.content_active_sms);
        				sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
        			}
        			else
        			{
        				sContent = getResources().getString(R.string.content_active_email);
        				sContent = String.format(sContent, DataFinal.accountInfor.email);
        			}
        			tvContent.setText(sContent);
        			Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
        			int idOk = R.string.ok;
        			Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
        			btnOK.setText(idOk);
        			btnCacel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialogGet.dismiss();
						}
					});
        			btnOK.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (nTypeGet == 1)
							{
				        			VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				        			// A code is requested only while the timer is idle, at its
				        			// armed value or 0.
				        			if (TIME_CHANGE == 120 || TIME_CHANGE == 0)
				        			layMaOTPConfirm(); 
				        		} else if (nTypeGet == 2) {
				        			if (TIME_CHANGE == 300 || TIME_CHANGE == 0)
				        			layMaOTPConfirm();
							}
						
							dialogGet.dismiss();
						}
					});
        			dialogGet.show();
        	}
		}
		
	}
    /**
     * Highlights the button with the given id and resets the others; all four slots must already
     * be filled.
     */
    void setSelectedType(int ID)
    {
        VMLog.d(TAG, "sodienthoai3 ST : " + soDTSoTay);
        for(int i=0;i<4;i++)
        {
            if(filterByTypeButtons[i].getId() != ID)
            {
                filterByTypeButtons[i].setTextColor(getResources().getColor(android.R.color.black));
                filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter);
            }
            else
            {
                filterByTypeButtons[i].setTextColor(getResources().getColor(android.R.color.white));
                filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter_p);
            }
        }
    }

	/**
	 * Requests an OTP for SMS or email. SMS needs an authentication phone, while email proceeds
	 * without one. The three option buttons are disabled first. msgCodes 31 and 32 start the
	 * countdown; any other code shows its message.
	 */
	private void layMaOTPConfirm()
	{
		VMLog.e(TAG,"layMaOTPConfirm : ====================> START");
		if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0))
		{
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
			String phone = "";
            if(DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0){
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }
            // function id depends on the carrier and the payment option
            int nFunId;
            // The same function-id rule as the card path: 414, 439 for the fixed-line bill, 415
            // otherwise.
            if ((nNhaMangHienTai == 1 && nOptionThanhToan != 3) || (nNhaMangHienTai != 6 && nOptionThanhToan != 3) || (nNhaMangHienTai == 6 && (nOptionThanhToan == 0 || nOptionThanhToan == 2) ))
            {
                nFunId = 414;
            }
            else if (nNhaMangHienTai == 6 && nOptionThanhToan == 4)
            {
                nFunId = 439;
            }
            else
            {
                nFunId = 415;
            }


			if(phone.length() > 0 || nIndexButton == 2)
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						 showLoadingScreen();
					}
				});
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton + " ,funcID : " + nFunId);
				String id = DataFinal.accountInfor.id;
				// A non-personal account sends its wallet login instead of its id.
				if(!TienIch.bCaNhan){
					id = DataFinal.accountInfor.walletLogin;
				}
				if (nIndexButton == 1) {
					typeAutho = 1;
				} else if (nIndexButton == 2) {
					typeAutho = 2;
				}

				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {

						hideLoadingScreen();

						if (isSusccess && data !=null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);

							if(mess.msgCode != 31 && mess.msgCode != 32)
							{
								showDialogAlert2(mess.msgContent);
							}
							else
							{
								VMLog.e(TAG,"onComplete : data : " + data.toString());
								// The timer is built once. A TIME_CHANGE of 0 from an earlier wait
								// is reset to 120 before ticking.
								if (runableUpdate == null)
								{
									initTimer();
								}
								if (TIME_CHANGE == 0)
								{
									TIME_CHANGE = 120;
								}
								// Ticks once now; run then reposts itself every second.
								runableUpdate.run();
							}
						} else {

							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}
					}
				}).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId,
						typeAutho, phone );

			}else{
				VMLog.e(TAG,"layMaOTPConfirm : phone sai");
			}


 
		}
	}
	
	
	/**
	 * Creates the handler and the single runnable that drives the countdown. Each tick lowers
	 * TIME_CHANGE and shows it on the SMS or email label. At 1 or below it clears isRunningTimer,
	 * sets 0, restores the label and re-enables the buttons. Example: from 120 the first tick
	 * shows 119 and the last one shown is 2.
	 */
	private void initTimer()
	{
		VMLog.e(TAG, "initTimer : ==============> START" + " : " + TIME_CHANGE);
		VMLog.e(TAG, "initTimer : ==============> nIndexButton : " + nIndexButton);
		if (handler == null)
		{
			handler = new Handler();
		}
		
		if (runableUpdate == null)
		{
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx ()
			{
				@Override
				public  void runonce() {
					main();
				};

				void main(){
					TIME_CHANGE--;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1)
					{
						isRunningTimer = true;
						if (nIndexButton == 1)
						{
							if (tvTimeCount != null)
							tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}
						else if (nIndexButton == 2)
						{
							if (tvTimeCountEmail != null)
							tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}
					}
					else
					{
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if (nIndexButton == 1)
						{
							if (tvTimeCount != null)
							tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						}
						else if (nIndexButton == 2)
						{
							if (tvTimeCountEmail != null)
							tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
						}
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run()
				{
					if (handler != null) {
						main();
						if (TIME_CHANGE > 0) {
							// Reposts only while time remains, so the chain stops by itself after
							// the final tick sets 0.
							handler.postDelayed(runableUpdate, 1_000);
						}
					}
				}
			};
		}
	}
	
	
	/**
	 * Removes pending ticks so the runnable stops posting once the screen is left.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (handler != null)
		{
			if (runableUpdate != null)
			handler.removeCallbacks(runableUpdate);
		}
	}
	
	/**
	 * Routes an incoming SMS of 6 or more characters. It goes to the saved-accounts dialog if
	 * open, else to the transaction confirm dialog, else its first six characters become the OTP,
	 * the countdown stops and the payment runs at once. Example: 123456 is your code gives 123456.
	 */
	@Override
	public void handleSMSResponse(String msg)
	{
		super.handleSMSResponse(msg);
		 final int Len = msg.length();
		 if (Len >= 6)
	     {
	    	 if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())
	    	 {
	    		 diaLogShowDanhSachTaiKhoanThuongDung.setOtpSms(msg);
	    	 }
	    	 else
	    	 {
	    		if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing())
	    		{
	    			dialogXacNhanGiaoDich.enableBtnXacNhan(true);
	    			dialogXacNhanGiaoDich.setMaOTP(msg);
	    		}
	    		else
	    		{
		    		sMaOTPConfirm = msg.substring(0, 6).trim();
			    	VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
			    	
			    	if (handler != null)
					{
						if (runableUpdate != null)
						{
							handler.removeCallbacks(runableUpdate);
							TIME_CHANGE = 0;
							isRunningTimer = false;
							btnSMS.setEnabled(true);
							btnToken.setEnabled(true);
							btnEmail.setEnabled(true);
						}
					}
					
			    	edCode.setText(sMaOTPConfirm);
			    	if (nNhaMangHienTai == 6 && nOptionThanhToan == 4)
			    	{
			    		thanhToanTienDTCD();
			    	}
			    	else
			    	napTienDienThoai();
	    		}
	    	 }
	     }
	}
	
	/**
	 * The lookup result arrives as push JSON. It is kept for reuse, the countdown stops and the
	 * lookup button hides. For the fixed-line option a usable idShow loads the bill, and an empty
	 * or "-1" idShow shows the alert. Otherwise the third underscore-separated part of idShow
	 * becomes the amount. Parse errors are ignored.
	 */
	@Override
	public void handlePushResponse(String id)
	{
		super.handlePushResponse(id);
		sKetQuaTraCuu = id;
		VMLog.e(TAG, "handlePushResponse : id : " + id);
		if (time != null)
		time.cancel();
		
		try
		{
			GiaoDienThanhToanTienDien.KetQuaTraCuu kq = new Gson().fromJson(id, GiaoDienThanhToanTienDien.KetQuaTraCuu.class);
			String idShow = kq.aps.idShow;
			btnTraCuu.setVisibility(View.GONE);
			if (nNhaMangHienTai == 6 && spin.getSelectedItemPosition() == 4)
			{
				btnTraCuu.setEnabled(false);
				if (idShow != null && !idShow.isEmpty() && !idShow.equals("-1"))
				{
					layThongTinHoaDon(idShow);
				}
				else
				{
					showDialogAlert2(kq.aps.alertContent);
				}
			}
			else
			{
				int nSoTien = Integer.valueOf(idShow.trim().split("_")[2]);
				if (nSoTien > 0)
				edAmount.setText(TienIch.fomatAmount(String.valueOf(nSoTien)));
				else
				showDialogAlert2(kq.aps.alertContent);
			}
		}
		catch (Exception e)
		{
			
		}
	}

	/**
	 * Lấy loại thanh toán
	 * @param v
	 */
	public void filterByType(View v){
		// Switches carrier only when the tapped button differs from the current one. Each branch
		// sets the carrier, subscriber type, title, option list and help asset, then
		// changeViewbyFilter rebinds the spinner. The fourth button also clears the phone and sets
		// 6.5%.
		int ID = v.getId();
		if (ID == R.id.button1 && nHinhThucThanhToan != R.string.financer_viewer_viettel) {
			nLoaiThueBao = 2;
			nHinhThucThanhToan = R.string.financer_viewer_viettel;
			tvTitle.setText("Thanh toán Viettel");
			nNhaMangHienTai = 1;
			panelSoTien.setVisibility(View.GONE);
			btnTraCuu.setVisibility(View.GONE);
			edPhone.setVisibility(View.VISIBLE);
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources()
					.getStringArray(R.array.thanh_toan_viettel_option));
			VMLog.d(TAG, "sodienthoai ST : " + soDTSoTay);
			changeViewbyFilter(ID);
			assetGioiThieu = "gioithieu/hd_dt_viettel";
			btnTraCuu.setEnabled(true);
		} else if (ID == R.id.button2 && nHinhThucThanhToan != R.string.financer_viewer_mobifone) {
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			nLoaiThueBao = 2;
			nHinhThucThanhToan = R.string.financer_viewer_mobifone;
			tvTitle.setText("Thanh toán Mobifone");
			nNhaMangHienTai = 3;
			panelSoTien.setVisibility(View.VISIBLE);
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.thanh_toan_mobile_option));
			VMLog.d(TAG, "sodienthoai ST : " + soDTSoTay);

			changeViewbyFilter(ID);
			
			assetGioiThieu = "gioithieu/hd_dt_mobiphone";
			btnTraCuu.setEnabled(true);
		} else if (ID == R.id.button3 && nHinhThucThanhToan != R.string.financer_viewer_vinaphone) {
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			nLoaiThueBao = 2;
			nHinhThucThanhToan = R.string.financer_viewer_vinaphone;
			tvTitle.setText("Thanh toán Vinaphone");
			nNhaMangHienTai = 2;
			panelSoTien.setVisibility(View.VISIBLE);
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.thanh_toan_vinaphone_option));
			changeViewbyFilter(ID);
			assetGioiThieu = "gioithieu/hd_dt_vinaphone";
			btnTraCuu.setEnabled(true);
		} else if (ID == R.id.button4 && nHinhThucThanhToan != R.string.financer_viewer_mangkhac) {
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			edPhone.setText("");
			nLoaiThueBao = 1;
			nHinhThucThanhToan = R.string.financer_viewer_mangkhac;
			tvTitle.setText("Thanh toán Vietnamobile");
			tvKhuyenMai.setText("Khuyến mãi 6.5%:");
			PHAN_TRAM_PHI = 6.5f;
			nNhaMangHienTai = 6;
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.thanh_toan_thue_bao_khac));
			
			VMLog.d(TAG, "sodienthoai ST : " + soDTSoTay);
			changeViewbyFilter(ID);
			assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
			btnTraCuu.setEnabled(true);
		}
	}
	
	/**
	 * Applies a carrier switch. It highlights the button, rebinds the spinner, selects posSoTay if
	 * one is set and refills the phone from soDTSoTay, then shows the amount field only for
	 * carrier 1.
	 */
	public void changeViewbyFilter(int ID) {
		setSelectedType(ID);
		spinSoLuong.setVisibility(View.GONE);
		btnContact.setVisibility(View.VISIBLE);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(spinnerArrayAdapter);
		
		if (posSoTay >= 0) {
			try {
				spin.setSelection(posSoTay);
			} catch (Exception e) {
			}
		}
		edPhone.setText(soDTSoTay);
		VMLog.d(TAG, "sodienthoai2 ST : " + soDTSoTay);

		if(nNhaMangHienTai != 1) {
			edAmount.setVisibility(View.GONE);
			tvPhi.setVisibility(View.VISIBLE);
		} else {
			edAmount.setVisibility(View.VISIBLE);
			tvPhi.setVisibility(View.VISIBLE);
		}
		
		adapter.notifyDataSetChanged();
		
		if (edAmount.getVisibility() == View.VISIBLE) {
			edAmount.setHint(getResources().getString(R.string.amount));
		}
		tvNgayVangKM.setVisibility(View.GONE);
		if (edPhone.getVisibility() == View.VISIBLE) {
			edPhone.setHint(getResources().getString(R.string.so_dien_thoai));
		}
	}

	/**
	 * Fixed-line lookup runs only when no countdown exists or the OTP timer is idle, and the
	 * trimmed code must be exactly 8 characters. The provider is 1, or 6 for carrier 6 option 4.
	 * Acceptance disables the button and starts the countdown; the bill then arrives by push.
	 */
	public void traCuuDTCoDinh() {
		if (time == null || !isRunningTimer) {
			if (edPhone.getText().toString().length() == 0) {
				edPhone.setError("Vui lòng nhập mã khách hàng.");
			} else if (edPhone.getText().toString().trim().length() != 8) {
				edPhone.setError("Mã khách hàng phải chứa 8 kí tự gồm cả số và chữ.");
			} else {
				String maKhachHang = edPhone.getText().toString();
				GiaoDienThanhToanInternet.InternetInfo input = new GiaoDienThanhToanInternet.InternetInfo();
				input.maThueBao = maKhachHang;
				input.maNhaCungCap = 1;
				if(nNhaMangHienTai == 6  && nOptionThanhToan == 4){
					input.maNhaCungCap = 6;
				}
				input.user = "";
				if (DataFinal.accountInfor != null) {
					input.user = DataFinal.accountInfor.id;
					if(!TienIch.bCaNhan){
						input.user = DataFinal.accountInfor.walletLogin;
					}
				}
				showLoadingScreen();
				VMLog.d(TAG, "tra cuu thong tin tien internet1 :" + input.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							VMLog.e(TAG, "onComplete : data : " + data.toString());
							try {
								MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
								if (messResult.msgCode == 1) {
									btnTraCuu.setEnabled(false);
									hienThiToastTraCuu();
								} else {
									showDialogAlert2(messResult.msgContent);
								}
							} catch (Exception e) {
								showDialogAlert2("Không lấy được thông tin điện thoại cố định.");
							}
						}
					}
				}).traCuuTienInternet(GiaoDienThanhToanDienThoai.this, input);
			}
		}
	}
	
	/**
	 * Fetches the bill details for idShow, stores them in thongTin and shows their amount. Errors
	 * leave the previous thongTin in place.
	 */
	private void layThongTinHoaDon(final String idShow) {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				try {
					if (isSusccess) {
						VMLog.e(TAG, "layThongTinHoaDonDTCoDinh : onComplete : data.toString() : " + data.toString());
						MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
						if (result.msgCode == 1) {
							thongTin = new Gson().fromJson(result.result.toString(), GiaoDienThanhToanInternet.ThongTinChitietInternet.class);
							edAmount.setText(TienIch.fomatAmount(String.valueOf(thongTin.soTien)));
						} else {
							showDialogAlert2(result.msgContent);
						}
					}
				} catch (Exception e) {

				}
			}
		}).layChiTietMaHoaDonInternet(GiaoDienThanhToanDienThoai.this, idShow);
	}
	
	/**
	 * Needs a looked-up bill and a non-empty amount. With amount checks on and a bill present, the
	 * bill amount must be below the balance.
	 */
	public boolean checkInputDTCD() {
		boolean bKT = true;
		if (thongTin == null || edAmount.getText().toString().trim().isEmpty()) {
			bKT &= false;
			Toast.makeText(GiaoDienThanhToanDienThoai.this, "Vui lòng tra cứu thông tin điện thoại cố định.", Toast.LENGTH_LONG).show();
		}
			
		if(checkSoTien){
			if (thongTin != null) {
				if (thongTin.soTien  >= DataFinal.accountInfor.amount) {
					Toast.makeText(GiaoDienThanhToanDienThoai.this, "Số tiền thanh toán phải nhỏ hơn số dư tài khoản.", Toast.LENGTH_LONG).show();
					bKT &= false;
				}
			} else {
				try {
					int nSoTien = (int) thongTin.soTien;
					int nSoPhi = 1100;
					if (nSoTien >= 20000000) {
						nSoPhi = 3300;
					}
					if ((nSoTien + nSoPhi) >= DataFinal.accountInfor.amount) {
						Toast.makeText(GiaoDienThanhToanDienThoai.this, "Số tiền thanh toán phải nhỏ hơn số dư tài khoản.", Toast.LENGTH_LONG).show();
						bKT &= false;
					}
				} catch (Exception e) {
				}
			}
		}
		return bKT;
	}

	/**
	 * Pays the fixed-line bill from thongTin with the current token or OTP. Success refreshes the
	 * balance after 0.5 s, and msgCode 26 offers the login screen.
	 */
	public void thanhToanTienDTCD() {
		VMLog.e(TAG, "thanhToanTienInternet : ===============> START");
		if (checkInputDTCD()) {

			GiaoDienThanhToanInternet.ThanhToanInternetInfo input = new GiaoDienThanhToanInternet.ThanhToanInternetInfo();

			input.user = DataFinal.accountInfor.id;
			if(!TienIch.bCaNhan){
				input.user = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.maThueBao = thongTin.maThueBao;
			input.maNhaCungCap = thongTin.maNhaCungCap;
			input.soTien = thongTin.soTien;
			input.appId = GMCUtil.APP_ID;
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			VMLog.d(TAG, "input dtcodinh : " + input.toString());
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
						if(messResult != null){
							if (messResult.msgCode == 1) {
								bThanhCong = true;
								final String content = messResult.msgContent;
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										ketNoiLaySoDuTaiKhoan(content);
									}
								}, 500);
							} else if(messResult.msgCode == 26) {
								showConfirmLoginAlertDialog(GiaoDienThanhToanDienThoai.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent it = new Intent(GiaoDienThanhToanDienThoai.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							}
						}
					}
				}
			}).thanhToanTienInternet(GiaoDienThanhToanDienThoai.this, input);
		}
	}

	/**
	 * Sends the OTP with the id from the direct card payment. Success shows a plain alert, a
	 * server rejection closes the dialog and shows the reason, and a transport failure shows an
	 * alert that leaves the screen.
	 */
	protected void confirmDirect(String otp, String otpGetTypeSMS) {
		try {
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();

				final GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;
				VMLog.d(TAG, "confirmNapTienDirect input : " + input.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
							if (result.msgCode == 1) {
								alertSuccessConfirmOtp(result.msgContent);
							} else {
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}
					}
				}).confirmNapTienDirect(this, input);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Kept in a field so napTheKhongThanhCong can dismiss it.
	 */
	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	/**
	 * Parses sTTResultQT as an int, falling back to float and truncating. Example: "1234.0" fails
	 * int parsing and becomes 1234.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			final GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}

			showLoadingScreen();
			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
					if (!isSusccess) {
						alertSuccess("Chuyển tiền không thành công.", true);
						return;
					}
					MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);
					} else {
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(this, input);

		} catch (Exception e) {
			TienIch.hideKeyboard(this);
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * Shows the payment panel again on dismissal, and leaves the screen only when finish is true.
	 */
	private void alertSuccess(String sMess, final boolean finish) {
		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				lnThanhToan.setVisibility(View.VISIBLE);
				if (finish) {
					onBackPressed();
				}
			}
		});
	}

	/**
	 * A guest goes to login first, and onActivityResult reopens this on return. The dialog is
	 * built once. Picking an entry maps carrier and subscriber type to a spinner position, then
	 * fills the field directly if that carrier is active, or switches carrier and lets
	 * changeViewbyFilter apply it.
	 */
	public void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
			// not logged in: open the login screen first
			Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
			startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
		} else {
			if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
							@Override
							public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
								VMLog.d(TAG, "ObjectAddNewAccUsedInput : " + objectAddNewAccUsedInput.toString());

								soDTSoTay = objectAddNewAccUsedInput.soDienThoai;

								// For carriers 1 to 3, subscriber type 1 gives position 2, a
								// flagged promotion day gives 1 and anything else gives 0. Carrier
								// codes 5 and 4 give 0 and 2.
								if (objectAddNewAccUsedInput.nhaMang == 1) {
									if (objectAddNewAccUsedInput.loaiThueBao == 1) {
										posSoTay = 2;
									} else {
										if (objectAddNewAccUsedInput.ngayVang) {
											posSoTay = 1;
										} else {
											posSoTay = 0;
										}
									}
									if (nHinhThucThanhToan == R.string.financer_viewer_viettel) {
										edPhone.setText(objectAddNewAccUsedInput.soDienThoai);
										edPhone.setError(null);
										try {
											spin.setSelection(posSoTay);
										} catch (Exception e) {
										}
									} else {
										filterByType(filterByTypeButtons[0]);
									}
								} else if (objectAddNewAccUsedInput.nhaMang == 2) {
									if (objectAddNewAccUsedInput.loaiThueBao == 1) {
										posSoTay = 2;
									} else {
										if (objectAddNewAccUsedInput.ngayVang) {
											posSoTay = 1;
										} else {
											posSoTay = 0;
										}
									}

									if (nHinhThucThanhToan == R.string.financer_viewer_vinaphone) {
										edPhone.setText(objectAddNewAccUsedInput.soDienThoai);
										edPhone.setError(null);
										try {
											spin.setSelection(posSoTay);
										} catch (Exception e) {
										}
									} else {
										filterByType(filterByTypeButtons[2]);
									}
								} else if (objectAddNewAccUsedInput.nhaMang == 3) {

									if (objectAddNewAccUsedInput.loaiThueBao == 1) {
										posSoTay = 2;
									} else {
										if (objectAddNewAccUsedInput.ngayVang) {
											posSoTay = 1;
										} else {
											posSoTay = 0;
										}
									}
									if (nHinhThucThanhToan == R.string.financer_viewer_mobifone) {
										edPhone.setText(objectAddNewAccUsedInput.soDienThoai);
										edPhone.setError(null);
										try {
											spin.setSelection(posSoTay);
										} catch (Exception e) {
										}
									} else {
										filterByType(filterByTypeButtons[1]);
									}
								} else {
									if (objectAddNewAccUsedInput.nhaMang == 5) {
										posSoTay = 0;
									} else if (objectAddNewAccUsedInput.nhaMang == 4) {
										posSoTay = 2;
									}
									if (nHinhThucThanhToan == R.string.financer_viewer_mangkhac) {
										edPhone.setText(objectAddNewAccUsedInput.soDienThoai);
										edPhone.setError(null);
										try {
											spin.setSelection(posSoTay);
										} catch (Exception e) {
										}
									} else {
										filterByType(filterByTypeButtons[3]);
									}
								}
								diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
							}

							@Override
							public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
							}

							@Override
							public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
							}

						}, "Sổ tay thường dùng", 12);
			}
			// Cleared before showing, so an earlier pick is not reused if the dialog closes
			// without a choice.
			soDTSoTay = "";
			posSoTay = -1;
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}

	/**
	 * Price grid with 8 prices from 10,000 to 500,000, or 7 without 10,000 for carrier 2 at
	 * position 0. nIndexButtonGia is one-based against grid position, and getSoTien maps it
	 * through the same table that getView draws. Example: index 1 is 20,000 in the 7-price table
	 * and 10,000 in the other.
	 */
	public class ButtonAdapter extends BaseAdapter {
		public int getCount() {
			// one price option fewer (no 10.000) in this case
			if (nNhaMangHienTai == 2 && spin != null && spin.getSelectedItemPosition() == 0) {
				return 7;
			}
			return 8;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public class ButtonViewHolder {
			public TextView btnItem;
		}

		/**
		 * An index of 0 or out of range returns 0, which checkInput and the card path read as no
		 * price.
		 */
		public int getSoTien() {
			int nSoTien = 0;
			if (nNhaMangHienTai == 2 && spin != null && spin.getSelectedItemPosition() == 0) {
				if (nIndexButtonGia == 1) {
					nSoTien = 20000;
				} else if (nIndexButtonGia == 2) {
					nSoTien = 30000;
				} else if (nIndexButtonGia == 3) {
					nSoTien = 50000;
				} else if (nIndexButtonGia == 4) {
					nSoTien = 100000;
				} else if (nIndexButtonGia == 5) {
					nSoTien = 200000;
				} else if (nIndexButtonGia == 6) {
					nSoTien = 300000;
				} else if (nIndexButtonGia == 7) {
					nSoTien = 500000;
				}
			} else {
				if (nIndexButtonGia == 1) {
					nSoTien = 10000;
				} else if (nIndexButtonGia == 2) {
					nSoTien = 20000;
				} else if (nIndexButtonGia == 3) {
					nSoTien = 30000;
				} else if (nIndexButtonGia == 4) {
					nSoTien = 50000;
				} else if (nIndexButtonGia == 5) {
					nSoTien = 100000;
				} else if (nIndexButtonGia == 6) {
					nSoTien = 200000;
				} else if (nIndexButtonGia == 7) {
					nSoTien = 300000;
				} else if (nIndexButtonGia == 8) {
					nSoTien = 500000;
				}
			}

			return nSoTien;
		}

		/**
		 * Reuses a recycled row through its holder. The cell whose position + 1 equals
		 * nIndexButtonGia is highlighted.
		 */
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ButtonViewHolder holder;
			if (arg1 == null) {
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				arg1 = inflater.inflate(R.layout.item_button_thanh_toan_mobile, null);
				holder = new ButtonViewHolder();
				holder.btnItem = (TextView) arg1.findViewById(R.id.item_button_thanh_toan_mobile);
				arg1.setTag(holder);
			}
			holder = (ButtonViewHolder) arg1.getTag();
			if (nNhaMangHienTai == 2 && spin != null && spin.getSelectedItemPosition() == 0) {
				if (arg0 == 0) {
					holder.btnItem.setText("20.000");
				} else if (arg0 == 1) {
					holder.btnItem.setText("30.000");
				} else if (arg0 == 2) {
					holder.btnItem.setText("50.000");
				} else if (arg0 == 3) {
					holder.btnItem.setText("100.000");
				} else if (arg0 == 4) {
					holder.btnItem.setText("200.000");
				} else if (arg0 == 5) {
					holder.btnItem.setText("300.000");
				} else if (arg0 == 6) {
					holder.btnItem.setText("500.000");
				}
			} else {
				if (arg0 == 0) {
					holder.btnItem.setText("10.000");
				} else if (arg0 == 1) {
					holder.btnItem.setText("20.000");
				} else if (arg0 == 2) {
					holder.btnItem.setText("30.000");
				} else if (arg0 == 3) {
					holder.btnItem.setText("50.000");
				} else if (arg0 == 4) {
					holder.btnItem.setText("100.000");
				} else if (arg0 == 5) {
					holder.btnItem.setText("200.000");
				} else if (arg0 == 6) {
					holder.btnItem.setText("300.000");
				} else if (arg0 == 7) {
					holder.btnItem.setText("500.000");
				}
			}
			if (nIndexButtonGia == arg0 + 1) {
				holder.btnItem.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				holder.btnItem.setTextColor(Color.WHITE);
			} else {
				holder.btnItem.setBackgroundResource(R.drawable.icon_nuttrang);
				holder.btnItem.setTextColor(Color.BLACK);
			}

			return arg1;
		}
	}

	/**
	 * Gson target for the promotion-day response; getListNgayKM builds the text xulyNgayVang
	 * shows.
	 */
	public class ObjectNgayVang {
		public int msgCode;
		public String msgContent;
		public List<Result> result;

		/**
		 * Joins the date text of each entry with ", ". A null or empty result gives an empty
		 * string.
		 */
		public String getListNgayKM() {
			String ngayVang = "";
			if (result != null && !result.isEmpty()) {
				ngayVang = result.get(0).getNgayVang();
				if (result.size() > 1) {
					for (int i = 1; i < result.size(); i++) {
						ngayVang += ", " + result.get(i).getNgayVang();
					}
				}
			}
			return ngayVang;
		}

		public class Result {
			public String id, tieuDe, noiDung, urlThamChieu;
			public int maNhaMang;
			public long ngayBatDau = -1, ngayKetThuc = -1, ngayKhoiTao;

			/**
			 * Both dates must be set above 0 (default -1). The same calendar day shows one date;
			 * otherwise it shows start-end.
			 */
			public String getNgayVang() {
				if (ngayBatDau > 0 && ngayKetThuc > 0) {
					String ngayVang = "";
					if (!TienIch.convertDate(ngayBatDau).equals(TienIch.convertDate(ngayKetThuc))) {
						ngayVang = TienIch.convertDate(ngayBatDau) + "-" + TienIch.convertDate(ngayKetThuc);
					} else {
						ngayVang = TienIch.convertDate(ngayBatDau);
					}
					return ngayVang;
				}
				return "";
			}

			@Override
			public String toString() {
				return new Gson().toJson(this);
			}
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
