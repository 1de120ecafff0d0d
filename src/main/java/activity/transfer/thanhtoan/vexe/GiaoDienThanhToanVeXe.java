/*
 * Runs the bus-ticket search screen: it reads a province and district list from a bundled JSON
 * asset into paired departure and arrival spinners, checks the travel date, and sends the chosen
 * route to the booking service. The trip list that comes back is cached under the request's JSON
 * form, so a repeated search with the same criteria reopens the trip dialog without a network
 * call. Picking a trip in that dialog sends a second request for its seat layout. A header tab bar
 * switches between payment panels, and tabs 1 and 2 require login. The account balance is fetched
 * on start and after login, and shown in the header.
 */
package activity.transfer.thanhtoan.vexe;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.GiaoDienTraTienVay;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienThanhToanVeXe extends BaseActivity {
	private String TAG = "GiaoDienThanhToanVeXe";
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;
	private CountDownTimer time;
	private boolean isRunningTimer = false;
	private boolean bPushInfo = false;
	private boolean bThanhCong = false; // kiểm tra xem kết quả giao dịch thành
										// công.
	private boolean bLayAmount = false;
	private int typeAutho = 0;
	private int nIndexButton = 0;
	private String sTokenInput = "";
	private String sMaOTPConfirm = "";

	private Button btnSMS;
	private Button btnEmail;
	private Button btnActive;
	private TokenPanel tokenPanel;
	private Button btnToken;
	private EditText edtChonNgayDi;

	private Button btnActiveEmail;
	private ImageButton btnGioiThieu;
	/**
	 * Asset path handed to DialogGioiThieu when the intro button is pressed.
	 */
	private String assetGioiThieu = "gioithieu/hd_tt_tra_tien_vay"; // file
																	// giới thiệu

	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private LinearLayout panelComit;

	public Button btnLayMaGiaoDich;
	public LinearLayout lnThanhToan;
	private LayoutThanhToanThe lnThanhToanThe;
	private GiaoDienTraTienVay.ThongTinChitietTruyenHinh thongTin;
	private TextView tvAmount;

	private TextView tvPhi;
	private TextView tvPromotionAmount;

	private Handler handler;
	private HeaderTabView headerTabView;
	/**
	 * Cleared whenever the user is on a tab other than 1 or 2, and set back to true on each tab
	 * change.
	 */
	private boolean checkSoTien = true;
	private RelativeLayout lnHeaderTab1;
	private LinearLayout lnHeaderTab3;
	private String oldParam = "";
	private String oldMaGD = "";
	/**
	 * Last tab requested, saved before any login redirect so onActivityResult can reopen the same
	 * tab after login.
	 */
	private int currentTab = 1;
	private Button btnTimVe;

	private String sIdDirect;
	private LinearLayout lnActiveTT;
	private LinearLayout lnTraCuu;
	private Toast toastTraCuu;
	private String sTTResultQT;
	private TextView tvTitle;
	private LinearLayout lnInfoTT;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dat_vexe);
		// initUI must run before initEvent, because initEvent attaches listeners to views that
		// initUI looks up.
		initUI();
		initEvent();
	}

	private Spinner spnTinhDi;

	void initUI() {
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {

			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe input) {
			}
		}, this);

		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		// thanh toan
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
		// header tab view
		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (RelativeLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		// Tabs 1 and 2 are the payment and card panels and need a logged-in account. Any other
		// tab, such as 3, shows the get-transaction-code button and hides both payment panels.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				// 1 thanh toán
				// 2 thẻ
				checkSoTien = true;
				currentTab = tab;
				if (tab != 1 && tab != 2) {
					lnHeaderTab3.setVisibility(View.GONE);
					lnHeaderTab1.setVisibility(View.VISIBLE);
					lnThanhToan.setVisibility(View.GONE);
					lnThanhToanThe.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					checkSoTien = false;
				} else {
					// With no account, the tab is not switched; LoginMainActivity is opened
					// instead, and onActivityResult calls changeTab(currentTab) once login
					// succeeds.
					if (DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(),
								LoginMainActivity.class);
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					} else {
						lnHeaderTab1.setVisibility(View.VISIBLE);
						lnHeaderTab3.setVisibility(View.GONE);
						lnThanhToan.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
						if (tab == 1) {
							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);
						} else {
							// show the.
							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// Looked up before the login check below, which sets its visibility.
		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
		lnThanhToanThe.setVisibility(View.GONE);
		if (DataFinal.accountInfor == null) {
			// A guest starts on tab 3, which needs no login, and must enter a phone number to
			// receive messages.
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnBack = (ImageButton) findViewById(R.id.thanh_toan_internet_btn_back);
		tvTitle = (TextView) findViewById(R.id.thanh_toan_internet_tv_title);
		// All six spinners must be found before initSpinChonTinhDi and initSpinChonTinhDen run,
		// because those methods and their listeners read the other spinner fields.
		spnTinhDi = (Spinner) findViewById(R.id.spin_chon_tinh_di);
		spnTinhDen = (Spinner) findViewById(R.id.spin_chon_tinh_den);
		spnHuyenDi = (Spinner) findViewById(R.id.spin_chon_huyen_di);
		spnHuyenDen = (Spinner) findViewById(R.id.spin_chon_huyen_den);
		spnDiemDi = (Spinner) findViewById(R.id.spin_chon_diem_di);
		spnDiemDen = (Spinner) findViewById(R.id.spin_chon_diem_den);
		// doc file danh sach tinh thanh
		objectTinhThanh = new Gson().fromJson(
				TienIch.docFileAssert(this, "tinhThanhInputVeXeRe.txt").trim(),
				ObjectTinhThanh.class);
		// Departure and arrival are built from the same list with one placeholder each, so equal
		// positions in the two spinners always mean the same province.
		initSpinChonTinhDi(objectTinhThanh);
		initSpinChonTinhDen(objectTinhThanh);
		btnTimVe = (Button) findViewById(R.id.thanh_toan_btn_timvexe);
		edtChonNgayDi = (EditText) findViewById(R.id.edt_chon_ngay_di);

		// Returns at once for a guest; otherwise fetches the balance with an empty success
		// message.
		ketNoiLaySoDuTaiKhoan("");
	}

	private ObjectTinhThanh objectTinhThanh;

	private Spinner spnTinhDen;

	public void initEvent() {

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(
						GiaoDienThanhToanVeXe.this,
						new DialogGioiThieu.DialogGioiThieuListener() {
							@Override
							public void clickOnWebViewListener(int position) {
							}
						}, assetGioiThieu);
				dialogGioiThieu.show();
			}
		});
		edtChonNgayDi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The calendar starts at the current date and time of the click. Only the day
				// fields are then replaced, so the time of day is kept.
				final Calendar cNgayDi = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						GiaoDienThanhToanVeXe.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								cNgayDi.set(Calendar.YEAR, year);
								cNgayDi.set(Calendar.MONTH, monthOfYear);
								cNgayDi.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								VMLog.d("vexe_debug", "selectCalendar.before(cNgayDi) : "
										+ cNgayDi.before(Calendar.getInstance()));
								// Because the kept time of the click is earlier than this fresh
								// Calendar.getInstance(), picking today's date counts as before
								// now and is refused the same way as a past day.
								if (cNgayDi
										.before(Calendar.getInstance())) {
									Toast.makeText(
											getApplicationContext(),
											"Vui lòng chọn ngày đi sau ngày hiện tại",
											Toast.LENGTH_SHORT).show();
								} else {
									// The dd-MM-yyyy text becomes the request's thoiGian, matching
									// the DD-MM-YYYY format noted on ObjectGetDsChuyenDi.
									edtChonNgayDi.setText(TienIch.convertStringtoDateFormat(
											cNgayDi.getTimeInMillis(),
											"dd-MM-yyyy"));
								}
							}
						}, cNgayDi.get(Calendar.YEAR),
						cNgayDi.get(Calendar.MONTH),
						cNgayDi.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
			}
		});
		btnTimVe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is the placeholder entry, so it means no province was chosen.
				if (spnTinhDi.getSelectedItemPosition() == 0
						|| spnTinhDen.getSelectedItemPosition() == 0) {
					Toast.makeText(getApplicationContext(),
							"Vui lòng chọn đầy đủ nơi đi và nơi đến",
							Toast.LENGTH_SHORT).show();
				} else if (edtChonNgayDi.getText().toString().trim().isEmpty()) {
					edtChonNgayDi.setError("Vui lòng chọn ngày đi");
				} else {
					edtChonNgayDi.setError(null);
					final ObjectGetDsChuyenDi getDsChuyenDi = new ObjectGetDsChuyenDi();
					// Spinner positions are shifted by the placeholder. For example, position 3
					// reads tinhThanhs.get(2).
					getDsChuyenDi.tinhDi = objectTinhThanh.tinhThanhs.get(
							spnTinhDi.getSelectedItemPosition() - 1).tinh;
					getDsChuyenDi.tinhDen = objectTinhThanh.tinhThanhs.get(
							spnTinhDen.getSelectedItemPosition() - 1).tinh;
					// A placeholder district is sent as null, so only the province limits the
					// search on that side.
					if (spnHuyenDi.getSelectedItemPosition() == 0) {
						getDsChuyenDi.huyenDi = null;
					} else {
						// The district index is taken from the selected province's own huyens
						// list. For example, district position 2 reads huyens.get(1).
						getDsChuyenDi.huyenDi = objectTinhThanh.tinhThanhs
								.get(spnTinhDi.getSelectedItemPosition() - 1).huyens
								.get(spnHuyenDi.getSelectedItemPosition() - 1);
					}
					if (spnHuyenDen.getSelectedItemPosition() == 0) {
						getDsChuyenDi.huyenDen = null;
					} else {
						getDsChuyenDi.huyenDen = objectTinhThanh.tinhThanhs
								.get(spnTinhDen.getSelectedItemPosition() - 1).huyens
								.get(spnHuyenDen.getSelectedItemPosition() - 1);
					}
					getDsChuyenDi.thoiGian = edtChonNgayDi.getText().toString()
							.trim();
					VMLog.d("vexe_debug", "getDsChuyenDi input: " + getDsChuyenDi.toString());
					VMLog.d("vexe_debug", "getDsChuyenDi ss : " + getDsChuyenDi.toString()
							.equals(getDsChuyenDiTemp));
					// dung lai ket qua cu neu dieu kien tim kiem khong doi
					if (getDsChuyenDiTemp == null
							|| getDsChuyenDiTemp.isEmpty()
							|| !getDsChuyenDi.toString().equals(
									getDsChuyenDiTemp)) {
						// Reached only when no key is cached yet or the new request's JSON differs
						// from the cached one. The field starts as "", so the first search always
						// goes to the network.
						showLoadingScreen();
						new PVCOMBANK_InternetService(
								new InternetServiceRootHandle() {
									@Override
									public void onComplete(Object data,
											boolean isSusccess) {
										// Hidden before parsing, so the loader is dismissed even
										// when parsing fails.
										hideLoadingScreen();
										VMLog.d("vexe_debug", "getDsChuyenDi : " + data);
										// A null data or malformed JSON throws inside this try and
										// is dropped. In that case no dialog appears, and chuyenDi
										// and getDsChuyenDiTemp keep their previous values.
										try {
											ResultDsChuyenDi ketQua = new Gson().fromJson(
													data.toString(),
													ResultDsChuyenDi.class);
											showDialogChonChuyenDi(
													getDsChuyenDi, ketQua);
											// The result and its key are stored only once the
											// response has been parsed and shown.
											chuyenDi = ketQua;
											getDsChuyenDiTemp = getDsChuyenDi
													.toString();
										} catch (Exception e) {
											// Get du lieu sai
										}
									}
								}).getDSChuyenDi(GiaoDienThanhToanVeXe.this,
								getDsChuyenDi);
					} else {
						// Same criteria as the cached key, so the stored trip list is reused
						// without a request.
						showDialogChonChuyenDi(getDsChuyenDi, chuyenDi);
					}
				}
			}
		});
	}

	/**
	 * Trip list from the last successful search; read only when getDsChuyenDiTemp equals the new
	 * request's JSON.
	 */
	ResultDsChuyenDi chuyenDi;
	/**
	 * JSON of the request that produced chuyenDi, used as the cache key.
	 */
	String getDsChuyenDiTemp = "";

	void showDialogChonChuyenDi(final ObjectGetDsChuyenDi getDsChuyenDi,
			ResultDsChuyenDi chuyenDi) {
		// The chuyenDi parameter hides the field of the same name, so the list shown is the one
		// passed in, either fresh or cached.
		DialogChonNhaXe chonNhaXe = new DialogChonNhaXe(this, (ArrayList) chuyenDi.result);
		chonNhaXe
				.setDialogChonNhaXeListener(new DialogChonNhaXe.DialogChonNhaXeListener() {
					@Override
					public void chonXe(final ObjectDsChuyenDi chuyenDi) {
						// get ds ghe

						final ObjectGetDsGhe inputGetDsGhe = new ObjectGetDsGhe();
						// The route and date come from the search request, while the vehicle type,
						// trip id, seat mode and link come from the trip the user tapped.
						inputGetDsGhe.tinhDi = getDsChuyenDi.tinhDi;
						inputGetDsGhe.huyenDi = getDsChuyenDi.huyenDi;
						inputGetDsGhe.tinhDen = getDsChuyenDi.tinhDen;
						inputGetDsGhe.huyenDen = getDsChuyenDi.huyenDen;
						inputGetDsGhe.thoiGian = getDsChuyenDi.thoiGian;
						inputGetDsGhe.loaiPhuongTien = chuyenDi.loaiPhuongTien;
						inputGetDsGhe.idChuyenDi = chuyenDi.idChuyenDi;
						// The trip's typeChonCho value is sent under the name loaiChonCho.
						inputGetDsGhe.loaiChonCho = chuyenDi.typeChonCho;
						inputGetDsGhe.linkChonChuyenDi = chuyenDi.linkChonChuyenDi;

						VMLog.d("vexe_debug", "input get ds ghe : "
								+ inputGetDsGhe.toString());
						showLoadingScreen();
						new PVCOMBANK_InternetService(
								new InternetServiceRootHandle() {
									@Override
									public void onComplete(Object data,
											boolean isSusccess) {
										// The seat response is parsed and written to the debug
										// log; a parse failure is dropped inside the catch.
										hideLoadingScreen();
										VMLog.d("vexe_debug", "getDSGhe : " + data);
										try {
											ObjectResultDsGhe resultDsGhe = new Gson()
													.fromJson(
															data.toString(),
															ObjectResultDsGhe.class);
											VMLog.d("vexe_debug",
													"getDSGhe resultDsGhe: "
															+ resultDsGhe
																	.toString());
										} catch (Exception e) {
											// Get du lieu sai
										}
									}
								}).getDSGhe(GiaoDienThanhToanVeXe.this,
								inputGetDsGhe);
					}
				});
		chonNhaXe.show();
	}

	/**
	 * Rebuilds the departure province list and its selection listener. It reads the province list
	 * passed in, not the field.
	 */
	void initSpinChonTinhDi(final ObjectTinhThanh objectTinhThanh) {
		ArrayList<String> listEntries = new ArrayList<String>();
		// The placeholder at index 0 is why every province lookup subtracts one.
		listEntries.add("Chọn tỉnh/thành đi");
		for (TinhThanh tinhThanh : objectTinhThanh.tinhThanhs) {
			listEntries.add(tinhThanh.tinh);
		}
		ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listEntries);
		adapterSpin
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTinhDi.setAdapter(adapterSpin);
		spnTinhDi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning to the placeholder resets the district spinner to just its own
				// placeholder.
				if (position == 0) {
					initSpinChonQuanHuyenDi(null);
				} else if (position == spnTinhDen.getSelectedItemPosition()) {
					showDialogAlert2("Vui lòng chọn tỉnh/thành khác");
					spnTinhDi.setSelection(0);
				} else {
					initSpinChonQuanHuyenDi(objectTinhThanh.tinhThanhs
							.get(position - 1));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private Spinner spnHuyenDi;

	/**
	 * Replaces the departure district adapter, which also resets its selection. A previously
	 * chosen district therefore never survives a province change.
	 */
	void initSpinChonQuanHuyenDi(TinhThanh tinhThanh) {
		ArrayList<String> listEntries = new ArrayList<String>();
		listEntries.add("Chọn quận/huyện đi");
		// A null province, or one with no huyens, leaves only the placeholder in the list.
		if (tinhThanh != null && tinhThanh.huyens != null) {
			listEntries.addAll(tinhThanh.huyens);
		}
		ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listEntries);
		adapterSpin
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnHuyenDi.setAdapter(adapterSpin);

	}

	private Spinner spnHuyenDen;

	/**
	 * Mirror of initSpinChonTinhDi for the arrival side. Here a clash with the departure position
	 * resets the arrival spinner.
	 */
	void initSpinChonTinhDen(final ObjectTinhThanh objectTinhThanh) {
		ArrayList<String> listEntries = new ArrayList<String>();
		listEntries.add("Chọn tỉnh/thành đến");
		for (TinhThanh tinhThanh : objectTinhThanh.tinhThanhs) {
			listEntries.add(tinhThanh.tinh);
		}
		ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listEntries);
		adapterSpin
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTinhDen.setAdapter(adapterSpin);
		spnTinhDen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					initSpinChonQuanHuyenDen(null);
				} else if (position == spnTinhDi.getSelectedItemPosition()) {
					showDialogAlert2("Vui lòng chọn tỉnh/thành khác");
					spnTinhDen.setSelection(0);
				} else {
					initSpinChonQuanHuyenDen(objectTinhThanh.tinhThanhs
							.get(position - 1));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private Spinner spnDiemDi;

	/**
	 * Mirror of initSpinChonQuanHuyenDi for the arrival district spinner.
	 */
	void initSpinChonQuanHuyenDen(TinhThanh tinhThanh) {
		ArrayList<String> listEntries = new ArrayList<String>();
		listEntries.add("Chọn quận/huyện đến");
		if (tinhThanh != null && tinhThanh.huyens != null) {
			listEntries.addAll(tinhThanh.huyens);
		}
		ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listEntries);
		adapterSpin
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnHuyenDen.setAdapter(adapterSpin);
	}

	private Spinner spnDiemDen;

	/**
	 * Gson model of the province asset; the list order fixes the spinner positions.
	 */
	public class ObjectTinhThanh {
		public String quocGia;
		public List<TinhThanh> tinhThanhs = null;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * One province with its district names. A null huyens gives an empty district spinner.
	 */
	public class TinhThanh {
		public String tinh;
		public List<String> huyens = null;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Fetches the balance and copies it into the shared DataFinal.accountInfor, then shows it in
	 * the header tab view. sThanhCong is shown as an alert only when bThanhCong is set.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
		// A guest, or an account without an id, has nothing to fetch, so no loader is shown.
		if (DataFinal.accountInfor == null
				|| DataFinal.accountInfor.id == null) {
			return;
		}
		// Posted to the UI thread so this method can be called from outside it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showLoadingScreen();
			}
		});
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				// The success alert runs before parsing, so it appears even when the balance
				// cannot be read.
				hideLoadingScreen();
				if (bThanhCong)
					alertSuccess(sThanhCong);
				boolean bLayThanhCong = true;
				if (isSusccess) {
					try {
						VMLog.e(TAG,
								"onComplete : ketNoiLaySoDuTaiKhoan : "
										+ "data : " + data.toString());
						TransferMoneyActivity.AmountResult result = new Gson()
								.fromJson(data.toString(),
										TransferMoneyActivity.AmountResult.class);
						// Only msgCode 1 updates the shared account. Any other code, or an
						// exception while parsing, leaves the stored balance unchanged and marks
						// the fetch as failed.
						if (result.msgCode == 1) {
							DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
							DataFinal.accountInfor.amount = result.result.amount;
							DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
							if (DataFinal.accountInfor != null) {
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								// The amount is rounded to whole units before formatting. For
								// example, 1234.6 becomes "1235".
								headerTabView.initText(TienIch
										.fomatAmount(String
												.valueOf(Math
														.round(DataFinal.accountInfor.amount))),
										null, null);
							}
						} else {
							bLayThanhCong = false;
						}
					} catch (Exception e) {
						bLayThanhCong = false;
					}
				} else {
					bLayAmount = bLayThanhCong;
				}

				// bLayAmount ends up equal to bLayThanhCong for every response.
				bLayAmount = bLayThanhCong;
			}
		}).getCurrentAmount(GiaoDienThanhToanVeXe.this,
				DataFinal.accountInfor.id);
	}

	private EditTextEx edtPhoneRecieveMessage;

	/**
	 * Closing the dialog leaves the screen, whether the user confirms or not.
	 */
	private void alertSuccess(String sMess) {
		AlertDialog.alert(this, sMess,
				new AlertDialog.AlertDialogListener() {
					@Override
					public void onDismiss(boolean isOk) {
						onBackPressed();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both login request codes hide the phone field and refresh the balance unless
		// TienIch.bThayDoi is set. Only the tab-change code reopens the saved tab.
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if (DataFinal.accountInfor != null) {
				// Replays the tab the user asked for before being sent to login. If login was
				// cancelled, the account is still null and the screen stays as it was.
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
			if (DataFinal.accountInfor != null) {
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		}
	}

	/**
	 * Request body for the trip search. Its JSON form also serves as the cache key, so any added
	 * field takes part in the cache comparison.
	 */
	public class ObjectGetDsChuyenDi {
		public String tinhDi;
		public String huyenDi; // Quận/ Huyện
		public String tinhDen;
		public String huyenDen;
		public String thoiGian; // DD-MM-YYYY

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Trip search response, in which result holds the trips shown by DialogChonNhaXe.
	 */
	public class ResultDsChuyenDi {
		public int msgCode;
		public String msgContent;
		public List<ObjectDsChuyenDi> result = null;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * One trip offered by a bus operator, including the seat mode (typeChonCho) and link needed
	 * for the seat request.
	 */
	public class ObjectDsChuyenDi {
		public String idChuyenDi;
		public String diemBatDat;
		public String diemKetThuc;
		public String tenNhaXe;
		public String giaThapNhat;
		public boolean trungChuyen = false;
		public String thoiGianChuyenDi;
		public String loaiPhuongTien; // Loại xe
		public String linkChonChuyenDi;
		public int typeChonCho;
		public List<String> listThoiGianDon = null;
		public List<String> listThoiGianTra = null;
		public int soGheTrong;
		public String thongBao;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Seat request built from the search route plus the chosen trip's id, vehicle type, seat mode
	 * and link.
	 */
	public class ObjectGetDsGhe {
		public String tinhDi;
		public String huyenDi; // Quận/ Huyện
		public String tinhDen;
		public String huyenDen;
		public String thoiGian; // DD-MM-YYYY
		public String loaiPhuongTien;
		public String idChuyenDi;
		public String linkChonChuyenDi;
		public int loaiChonCho;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Seat response wrapper parsed by the trip dialog listener.
	 */
	public class ObjectResultDsGhe {
		public int msgCode;
		public String msgContent;
		public ResultDSGhe result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Seat details for one trip: the most tickets allowed (maxVe), the booking link, and the
	 * pickup, drop-off and seat lists.
	 */
	public class ResultDSGhe {
		public String idChuyenDi;
		public int maxVe;
		public String linkDatVe;

		public String tinhDi;
		public String tinhDen;
		public String thoiGian;
		public ThonTinDiemDiDen thonTinDiemDiDen;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Pickup points, drop-off points, transfer points and the seat grid for a trip.
	 */
	public class ThonTinDiemDiDen {
		public List<ListDiaDiemDonTra> listDiaDiemDon = null;
		public List<ListDiaDiemDonTra> listDiemTraKhach = null;
		public List<Object> listDiemTrungChuyenDi = null;
		public List<GheVeXeReList> gheVeXeReList = null;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * One pickup or drop-off point. It is shared by both lists, so each entry carries its own
	 * point type.
	 */
	public class ListDiaDiemDonTra {
		public int dataPointType;
		public int dataUnfixedPoint;
		public String dataPickupIndex;
		public int indexTranfer;
		public String tranfer_ID;
		public String time;
		public String location;
		public String address;
		public String note;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * One seat cell, placed by floor, row and column index, with its status and price.
	 */
	public class GheVeXeReList {
		public String stt;
		public String floor;
		public String id;
		public String name;
		public String colindex;
		public String rowIndex;
		public String status;
		public String type;
		public String value;
		public int trangthai;
		public int gia;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Booking request that carries the passenger's contact details, the chosen pickup and
	 * drop-off, the amount and the list of tickets.
	 */
	public class ObjectDatChoNgoi {
		public String OTP;
		public String idChuyenDi;
		public String loaiPhuongTien;
		public String thoiGianXuatPhat;
		public String tinhDi;
		public String huyenDi;
		public String tinhDen;
		public String huyenDen;
		public String sdt;
		public String email;
		public String html;
		public String maGiaoDich;
		public int trangThai;
		public String hoTen;
		public String user;
		public int VMApp;
		public int loaiChonCho;
		public PickTicket pickStart;
		public PickTicket pickEnd;
		public String linkDatVe;
		public String idViDat;
		public int thoiGian;
		public int soTien;
		public String thongTinDatVeThanhCong;
		public List<String> listVeXe = null;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Pickup or drop-off choice inside ObjectDatChoNgoi; its fields are a subset of
	 * ListDiaDiemDonTra.
	 */
	public class PickTicket {
		public int dataPointType;
		public int dataUnfixedPoint;
		public String time;
		public String location;
		public String address;
		public String note;
		public String tranfer_ID;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

}
