package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.LayoutThanhToanThe;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Phone bill payment screen (Viettel, Mobifone, Vinaphone, Vietnamobile).
 */
public class GiaoDienThanhToanDienThoai extends BaseActivity {
	private String TAG = "GiaoDienThanhToanDienThoai";
	private float PHAN_TRAM_PHI = 5.2f;

	private ImageButton btnGioiThieu;
	private GiaoDienThanhToanInternet.ThongTinChitietInternet thongTin;
	private ViewFlipper vfSotay;
	private HeaderTabView headerTabView;
	private LinearLayout lnHeaderTab1;
	private LinearLayout lnHeaderTab3;
	private LinearLayout lnSoTay;
	private EditTextEx edPhone;
	private TextView tvAmount;
	private TextView tvPhi;
	private EditTextEx edAmount;
	private EditTextEx edtPhoneRecieveMessage;
	private Spinner spin;
	private Spinner spinSoLuong;
	private TextView tvPromotionAmount;
	public LinearLayout lnThanhToan;
	private TextView tvPhiTraSau;
	private TextView tvKhuyenMai;
	private GridView gridButton;
	private Button btnTraCuu;
	private LayoutThanhToanThe lnThanhToanThe;
	public Button btnLayMaGiaoDich;
	private Button btnContact;
	private Button btnSMS;
	private Button btnToken;
	private Button btnEmail;
	private Button btnActive;
	private Button btnActiveEmail;
	private TextView tvHuongDanVina;
	private TextView tvNgayVangKM;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;
	private EditText edCode;
	private EditText edCodEmail;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private ButtonAdapter adapter;
	private TokenPanel tokenPanel;
	private LinearLayout panelSoTien;
	private TextView tvTitle;
	private String sIdDirect;
	private String sTTResultQT;

	/**
	 * Kiểu hình thức thanh toán - Viettel | mobifone | Vinaphone
	 */
	private int nHinhThucThanhToan = 0;
	/**
	 * Mã token người dùng nhập
	 */
	private String sTokenInput = "";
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
	private int nIndexButtonGia = 0;
	private String sPhoneTraCuu = "";
	private String sKetQuaTraCuu;
	private Toast toastTraCuu;
	private Button[] filterByTypeButtons = new Button[4];
	private ArrayAdapter<String> spinnerArrayAdapter = null;
	private int posSoTay = -1;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;

	private String assetGioiThieu = "gioithieu/hd_dt_viettel";

	private AlertDialog alertDialogConfirmOtp;
	private boolean checkSoTien = true;
	private String oldParam = "";
	private String oldMaGD = "";
	private int currentTab = 1;

	/**
	 * Wires every view and listener; the carrier is read from the intent extra further down, and
	 * the code after that read depends on nNhaMangHienTai already holding the carrier.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giao_dien_thanh_toan_dien_thoai);

		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			@Override
			public void getInputDichVuCong(final LayoutThanhToanThe.ObjectInputThe inputThe) {
				int nFunId;
				// The first clause is covered by the second, since 1 is not 6. Result: 414 for any
				// carrier but 6 unless the option is 3, and for carrier 6 with option 0 or 2; 439
				// for carrier 6 with option 4; 415 for everything else.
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
				// non-digits stripped, so "50.000 đ" becomes 50000. The field must then hold at
				// least one digit, because Double.valueOf rejects an empty string.
				double soTien = adapter.getSoTien();
				if(soTien == 0){
					soTien = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
				}
				if (soTien == 0) {
					showToastAlert("Vui lòng nhập số tiền.");
				}

				// A logged-in user gets notices on their wallet login; a guest gets them on the
				// typed phone number.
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

					// Carrier 6 goes out as nhaMang 5 for options 0 and 1, and as 4 for options 2
					// and 3; other carriers keep their own code.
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

					// The quantity spinner is zero-based, so position 0 sends 1. A hidden spinner
					// always sends 1.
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
						// Viettel is always sent as loaiThueBao 2, which is postpaid by the
						// field's own legend. The other carriers send nLoaiThueBao.
						dichVuCong.loaiThueBao = 2;
					}
					else{
						dichVuCong.loaiThueBao = nLoaiThueBao;
					}
				}

				// Redirect flow: on msgCode 1 the server's result is a URL, which is opened in the
				// browser.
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
							VMLog.e(TAG, "onComplete : data.toString : " + data.toString());
							if (isSusccess) {
								MessResult result = new Gson().fromJson(data.toString(),MessResult.class);
								VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
								if (result.msgCode == 1) {
									sIdDirect = (String) result.result;
									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanDienThoai.this, null);
									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
										@Override
										public void suKienXacNhan(String otp) {
											confirmDirect(otp, inputThe.otpGetType);
											// The confirm button is disabled once the OTP is sent,
											// so a second tap cannot send another confirmation
											// while this one is pending.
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
									// The dialog may be left over from an earlier attempt;
									// stopping its OTP fetch keeps it from running on after a
									// failure.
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
							MessResult result = new Gson().fromJson(data.toString(),MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode+" ,content: "+result.msgContent);
							if(result.msgCode == 0){
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							}
							else if(result.msgCode == 1){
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
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				// Every tab switch re-enables the amount check; only tab 3 turns it off again
				// below.
				checkSoTien = true;
				currentTab = tab;
				// Tabs 1 and 2 need a logged-in account. Without one, the login screen opens with
				// request code 12345 and the layout stays as it was. Tab 1 shows account payment
				// and tab 2 shows card payment.
				if (tab == 1 || tab == 2) {
					if (DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent, 12345);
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
					// Tab 3 is the transaction-code flow: no amount field, no payment panels, only
					// the get-code button.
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
		lnThanhToanThe.setVisibility(View.GONE);
		// A guest starts on tab 3 and must type a phone number to receive messages.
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
		spinSoLuong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int nSoTien = 0;
				try {
					nSoTien = adapter.getSoTien();
				} catch (Exception e) {
				}

				int nSoLuong = position + 1;
				// Promotion is amount × quantity × percent / 100, rounded. For example, 100000 × 2
				// × 5.2 / 100 = 10400.
				int nKM = Math.round(nSoTien * nSoLuong * PHAN_TRAM_PHI / 100);
				String sKhuyenMai = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> " + TienIch.fomatAmount(String.valueOf(nKM)) + " đ";
				// For carrier 6, spinner options 0 and 1 show a 6.5% label. PHAN_TRAM_PHI is
				// already set to 6.5 for that carrier, so the label and the figure agree.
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
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				// DataFinal.accountInfor must be non-null here. Accounts with isToken 0 are sent
				// to showDialogGetCode(0) and do not pay.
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

		filterByTypeButtons[0] = (Button) findViewById(R.id.button1);
		filterByTypeButtons[1] = (Button) findViewById(R.id.button2);
		filterByTypeButtons[2] = (Button) findViewById(R.id.button3);
		filterByTypeButtons[3] = (Button) findViewById(R.id.button4);
		// Button 1 starts selected.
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
					// Reached only for non-empty text; the first line of the watcher strips
					// non-digits before parsing.
					double value = Integer.valueOf(soTien.replaceAll("\\D", ""));
					int khuyenMai =(int) Math.round(PHAN_TRAM_PHI * value / 100);
					String sKhuyenMai = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> " + TienIch.fomatAmount(String.valueOf(khuyenMai)) + " đ";

					// For Viettel with any option but 1, the promotion is truncated instead of
					// rounded. For example, 12345 × 5.2 / 100 = 641.94 gives 641 here and 642
					// above.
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

				try {
					double value = Integer.valueOf(s.toString().replaceAll("\\D", ""));
					// Amounts above 100,000,000 are rewritten to the cap. setText runs this
					// watcher again with the capped value, which is not above the cap, so it does
					// not loop.
					if(value > 100000000){ // > 100tr
						edAmount.setText(TienIch.fomatAmount(String.valueOf(100000000)));
					}
					// Fee tiers: below 20,000,000 the fee is 1.100 đ; 20,000,000 and above it is
					// 3.300 đ. Empty text falls into the catch and shows the 1.100 đ fee.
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
		btnTraCuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps are ignored while the previous lookup result toast is still on screen.
				if (toastTraCuu != null && toastTraCuu.getView().isShown()){
					return;
				}

				// Carrier 6 with spinner option 4 is a fixed-line lookup, which has its own
				// request.
				if (nNhaMangHienTai == 6 && spin.getSelectedItemPosition() == 4) {
					traCuuDTCoDinh();
				} else {
					// A number is looked up only at 10 or 11 characters.
					if (edPhone.getText().toString().length() != 10
							&& edPhone.getText().toString().length() != 11) {
						if(edPhone.getText().toString().equalsIgnoreCase(sPhoneTraCuu)){
							if (toastTraCuu != null && !toastTraCuu.getView().isShown()
									&& sKetQuaTraCuu != null
									&& !sKetQuaTraCuu.isEmpty()) {
								GiaoDienThanhToanTienDien.KetQuaTraCuu kq = new Gson().fromJson(sKetQuaTraCuu, GiaoDienThanhToanTienDien.KetQuaTraCuu.class);
								String idShow = kq.aps.idShow;
								// The third "_"-separated part of idShow is the amount owed; for
								// example, "x_y_150000" gives 150000. Zero or less shows the
								// server's alertContent instead.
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
						// Stored before the prefix check, so a number that fails the check is
						// still remembered as the last one looked up.
						sPhoneTraCuu = edPhone.getText().toString();
						// Only carriers 1, 2 and 3 run the postpaid lookup. Each needs one of the
						// prefixes listed for it; otherwise an error is shown on the field and
						// nothing is sent.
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

							String inputID = "";
							// Personal accounts (TienIch.bCaNhan) send the account id, other
							// accounts send the wallet login, and a guest sends an empty user.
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

		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// An OTP is accepted only at exactly 6 characters. Anything else turns the tap
				// into a request for a new OTP, allowed only while TIME_CHANGE is 120 or 0.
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

		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the SMS button, but the email OTP uses 300 in place of 120.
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

		// getExtras() must be non-null. The extra holds a string resource id that picks the
		// carrier: 1 Viettel, 2 Vinaphone, 3 Mobifone, 6 Vietnamobile.
		nHinhThucThanhToan = getIntent().getExtras().getInt("userB_id_thanhtoan", 0);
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
				// Vietnamobile switches every promotion figure on this screen from 5.2% to 6.5%.
				PHAN_TRAM_PHI = 6.5f;
				nNhaMangHienTai = 6;
				spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.thanh_toan_thue_bao_khac));
			}
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(spinnerArrayAdapter);
		}

		// Only Viettel keeps the typed amount field; the other carriers choose an amount from the
		// grid and show the fee line.
		if (nNhaMangHienTai != 1) {
			edAmount.setVisibility(View.GONE);
			tvPhi.setVisibility(View.VISIBLE);
		}

		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

		gridButton = (GridView) findViewById(R.id.thanh_toan_grid_button);
		adapter = new ButtonAdapter();
		gridButton.setAdapter(adapter);
		gridButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				VMLog.e(TAG, "onItemClick : click click " + arg2);
				// One-based, so 0 means no grid button has been tapped yet.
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
					// Setting the amount fires the edAmount watcher, which recomputes the
					// promotion and fee text. That overwrites the label set just above.
					edAmount.setText(TienIch.fomatAmount(String.valueOf(nSoTien)));
				}
			}
		});

		initVanTay();
		ketNoiLaySoDuTaiKhoan("");

		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInput()){
					int nFunId;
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
					// This flow always sends an amount of 0.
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

					// A request identical to the last successful one shows its code again and
					// creates no new transaction.
					if(oldParam.equals(thanhToanTuTK.toString())){
						showDialogMaGD(oldMaGD);
					}
					else{
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : "+data.toString());
								hideLoadingScreen();
								if (isSusccess) {
									try {
										// The callback data must be a String here; it is cast, not
										// converted.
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

		// The tag from an ad click picks the carrier button and, for Viettel, the spinner option.
		// The checks are case-insensitive substring tests, and the first match wins.
		if (getIntent() != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null) {

			if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().contains("km 50%")) {
				// "km 50%" and "vietnamobile" give position 1, "trả sau" and "gmobile" give 2,
				// "thẻ cào" gives 3; any other tag leaves -1.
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
				// The position is applied only when it is within the spinner's item count, so -1
				// leaves the selection unchanged.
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
		// The bank list for the card panel is read from the asset jsonNapTienTheBank.txt.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
	}

	/**
	 * Node input để lấy mã tra cứu cho dịch vụ trả sau
	 */
	public class ObjectTraCuuTraSau {
		/**
		 * Request body for the postpaid lookup. VMApp is always 6, and nhaMang takes the screen's
		 * carrier code as it is.
		 */
		public ObjectTraCuuTraSau() {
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
			// Gson JSON of the public fields; this is what the lookup log prints.
			return new Gson().toJson(this);
		}
	}
}
