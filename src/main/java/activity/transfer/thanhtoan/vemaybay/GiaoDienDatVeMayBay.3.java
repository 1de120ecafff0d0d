package activity.transfer.thanhtoan.vemaybay;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Calendar;

import widget.AlertDialog;
import widget.EditTextEx;

// Flight ticket booking screen: banner, date and passenger pickers with fare
// updates, token and OTP buttons, and the payment request.
public class GiaoDienDatVeMayBay extends BaseActivity {
	private ImageButton btnBack;
	private TextView tvTitle;
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;

	private ImageButton btnHdsd;

	private EditText edtChonNgayDi, edtChonNgayVe;
	private EditText edtPhoneTT, edtEmailTT;
	private EditTextEx edtPhoneRecieveMessage;

	private Spinner spinChonSanBayDi;
	private Button btnTraCuu;

	/**
	 * Only thoiGianVe gets the "" initializer; thoiGianDi starts as null until a valid departure
	 * date is picked.
	 */
	private String thoiGianDi, thoiGianVe = "";

	private Calendar cNgayDi, cNgayVe, cNgayHienTai;

	private ImageButton btnClearNgayVe;

	private ThongTinVe thongTinChonVeDi;
	private ThongTinVe thongTinChonVeVe;
	private LinearLayout lnTTBayDi;

	private Spinner spinChonNguoiLon, spinChonTreEm, spinChonEmbe;
	/**
	 * These are zero-based spinner indices. Adults = index + 1, while children and infants equal
	 * their index. They are the baseline each listener uses to compute the change.
	 */
	private int posChonNguoiLon, posChonTreEm, posChonEmbe;
	private LinearLayout lnNguoiLonBayLuotDi, lnTreEmBayLuotDi, lnEmBeBayLuotDi;

	private LayoutThongTinThanhToan lnTTThanhToanBayDi;

	private LayoutThongTinThanhToan lnTTThanhToanBayVe;

	private ArrayList<ObjectNguoiBay> dsNguoiBayVe;

	private AdapterChonNguoiBayVe adapterChonNguoiBayVe;

	private int phiHanhLyDi = 0;

	public ArrayList<ObjectNguoiBay> dsNguoiLon1;
	public ArrayList<ObjectNguoiBay> dsNguoiLon2;
	public ArrayList<ObjectNguoiBay> dsTreEm1;
	public ArrayList<ObjectNguoiBay> dsTreEm2;
	public ArrayList<ObjectNguoiBay> dsEmBe1;
	public ArrayList<ObjectNguoiBay> dsEmBe2;

	/**
	 * Stays false until the first adult selection callback runs, so the initial selection does not
	 * trim the infant count.
	 */
	private boolean start;

	private String sTokenInput = "";
	private String sMaOTPConfirm = "";

	public Button btnLayMaGiaoDich;

	/**
	 * Holds the serialized form of the last request that got msgCode 1, so an identical request is
	 * not sent twice.
	 */
	private String oldParam = "";
	private String oldMaGD = "";

	private Button btnActive;
	private Button btnActiveEmail;
	private EditText edCode;
	private EditText edCodEmail;
	private Spass mSpass;
	private boolean bFeatureEnable;
	private boolean bDangNhapVanTay = false;
	private ObjectSanBay sanBay;
	private TokenPanel tokenPanel;
	private String idDatVeGiaCao = "";

	public static class ObjectNguoiBay {
		public int xungDanh;
		// hanh ly
		public int maHanhLy;
		public String ten;
		public String ngaySinh;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	public class SanBayDiDen {
		public String maSanBayDi;
		public String maSanBayDen;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	@Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 0) {
			// Advances through items 1 to count-1 and skips item 0 once cycling starts. With 5
			// items, item 4 goes to 4 % 4 + 1 = 1 and item 2 goes to 3.
			int val = (viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(val, true);
		}
	}

	public void initQuangCao() {

		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		// Keeps the banner at 480:720 of the screen width, so a 1080 px wide screen gets a 720 px
		// tall banner.
		int vpHeight = (int) ((float) ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);

		viewpagerQC.getLayoutParams().height = vpHeight;

		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();

			// lay quang cao tren VMApp
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				// Only entries flagged VMApp == 1 are shown on this screen.
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(GiaoDienDatVeMayBay.this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);

			// uu tien hien quang cao co pos 20
			for (int i = 0; i < listQcResults.size(); i++) {
				if (listQcResults.get(i).pos == 20) {
					TienIch.posQuangCao = i;
					break;
				}
			}

			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}

	private void initEvent(){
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

		btnHdsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHuongDanNapTien dialogHuongDanNapTien = new DialogHuongDanNapTien(GiaoDienDatVeMayBay.this, null, 3);
				dialogHuongDanNapTien.show();
			}
		});

		btnClearNgayVe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtChonNgayVe.setText("");
				thoiGianVe = "";
				btnClearNgayVe.setVisibility(View.GONE);
			}
		});

		edtChonNgayDi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog datePickerDialog1 = new DatePickerDialog(GiaoDienDatVeMayBay.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Only year, month and day are overwritten. The time of day stays as it
						// was when the Calendar was created, and the before() check compares full
						// instants.
						if (cNgayDi == null) {
							cNgayDi = Calendar.getInstance();
						}
						cNgayDi.set(Calendar.YEAR, year);
						cNgayDi.set(Calendar.MONTH, monthOfYear);
						cNgayDi.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						if (cNgayDi.before(cNgayHienTai)) {
							// Ngay di nho hon hien tai
							edtChonNgayDi.setError("Chọn ngày đi không được nhỏ hơn ngày hiện tại.");
							edtChonNgayDi.setText("");
							showDialogAlert2("Chọn ngày đi không được nhỏ hơn ngày hiện tại.");
						} else {
							edtChonNgayDi.setError(null);
							// The field text and the stored thoiGianDi come from two different
							// converters, so their formats need not match.
							edtChonNgayDi.setText(TienIch.convertDate(cNgayDi.getTimeInMillis()));
							thoiGianDi = convertDate(cNgayDi.getTimeInMillis());
						}

					}
				}, cNgayHienTai.get(Calendar.YEAR), cNgayHienTai.get(Calendar.MONTH),
						cNgayHienTai.get(Calendar.DAY_OF_MONTH));
				datePickerDialog1.show();
			}
		});

		edtChonNgayVe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog datePickerDialog2 = new DatePickerDialog(GiaoDienDatVeMayBay.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (cNgayVe == null) {
							cNgayVe = Calendar.getInstance();
						}
						cNgayVe.set(Calendar.YEAR, year);
						cNgayVe.set(Calendar.MONTH, monthOfYear);
						cNgayVe.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						if (cNgayVe.before(cNgayHienTai)) {
							// ngay ve nho hon hien tai
							edtChonNgayVe.setError("Chọn ngày về không được nhỏ hơn ngày hiện tại.");
							edtChonNgayVe.setText("");
							showDialogAlert2("Chọn ngày về không được nhỏ hơn ngày hiện tại.");
						} else {
							edtChonNgayVe.setError(null);
							edtChonNgayVe.setText(TienIch.convertDate(cNgayVe.getTimeInMillis()));
							thoiGianVe = convertDate(cNgayVe.getTimeInMillis());

							// The clear button appears only after a valid return date is set.
							btnClearNgayVe.setVisibility(View.VISIBLE);
						}
					}
				}, cNgayHienTai.get(Calendar.YEAR), cNgayHienTai.get(Calendar.MONTH),
						cNgayHienTai.get(Calendar.DAY_OF_MONTH));
				datePickerDialog2.show();
			}
		});

		spinChonSanBayDi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position == 0) {
					initSpinChonSanBayDen(sanBay, null);
				} else {
					// Spinner position 0 is a placeholder entry, so list index = position - 1.
					initSpinChonSanBayDen(sanBay, ((SanBayDiDen) sanBay.getDsSanBayDi().get(position - 1)).maSanBayDi);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinChonNguoiLon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VMLog.d("GiaoDienThanhToanVeMayBay","ve_may_bay_spin_chon_nguoi_lon");
				// Adults plus children must not exceed 6. With 3 children and adult index 3, 3 + 3
				// + 1 = 7 is rejected.
				if (posChonTreEm + position + 1 > 6) {
					AlertDialog alertDialog = new AlertDialog(GiaoDienDatVeMayBay.this);
					alertDialog.show("Tổng số người lớn và trẻ em không lớn hơn 6");
					// check nguoi lon
					spinChonNguoiLon.setSelection(posChonNguoiLon);
				} else {
					// With one adult, at most one infant is allowed, so the infant count drops to
					// 1.
					if (position == 0 && start) {
						// 1 nguoi lon chi di kem 1 em be
						if (posChonEmbe > 1) {
							spinChonEmbe.setSelection(1);
						}

					}
					start = true;
					int change = position - posChonNguoiLon;
					// Passenger rows and fares are rebuilt only while the outbound section is
					// visible. Otherwise only posChonNguoiLon is updated.
					if (lnTTBayDi.getVisibility() == View.VISIBLE) {

						if (change > 0) {
							// tang so nguoi lon
							for (int i = 0; i < change; i++) {
								LayoutNguoiBay view = new LayoutNguoiBay(GiaoDienDatVeMayBay.this, 1);
								view.setHangBay(thongTinChonVeDi.hangBay);
								view.setChonHanhLyListener(new LayoutNguoiBay.ChonHanhLyListener() {

									@Override
									public void getPhiHanhLy(int phiHanhLy) {
										// Each row reports a baggage fee, which is added to the
										// running outbound total before the fares are redrawn.
										phiHanhLyDi += phiHanhLy;
										lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi,
												spinChonNguoiLon.getSelectedItemPosition() + 1,
												spinChonTreEm.getSelectedItemPosition(),
												spinChonEmbe.getSelectedItemPosition(), phiHanhLyDi);
										setTongSoTien(
												lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());
									}
								});
								lnNguoiLonBayLuotDi.addView(view);
								// One entry per adult or child; infants never get an entry here.
								// Its size drives the fee sent with the request.
								dsNguoiBayVe.add(new ObjectNguoiBay());
							}
							adapterChonNguoiBayVe.setChangeValue(change);
						} else if (change < 0) {
							// giam so nguoi lon

							for (int i = 0; i < Math.abs(change); i++) {
								LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnNguoiLonBayLuotDi
										.getChildAt(lnNguoiLonBayLuotDi.getChildCount() - 1);
								phiHanhLyDi += nguoiBay.getPhiHanhLy();
								lnNguoiLonBayLuotDi.removeView(nguoiBay);
								adapterChonNguoiBayVe.removePhiHanhLyVe();
								// Removes the entry just before the last (children) slots. With 5
								// entries and 2 children, index 2 is removed.
								dsNguoiBayVe.remove(
										dsNguoiBayVe.size() - 1 - spinChonTreEm.getSelectedItemPosition());
							}
						}
						adapterChonNguoiBayVe.notifyDataSetChanged();
						// cap nhap lai thong tin thanh toan
						lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(),
								phiHanhLyDi);
						lnTTThanhToanBayVe.setThongTinTT(thongTinChonVeVe, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(), adapterChonNguoiBayVe.getPhiHanhLyVe());
						setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());

					} 

					// Updated only when the selection is accepted, so a rejected pick leaves the
					// baseline untouched.
					posChonNguoiLon = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinChonTreEm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VMLog.d("GiaoDienThanhToanVeMayBay","ve_may_bay_spin_chon_tre_em");
				if (posChonNguoiLon + position + 1 > 6) {
					AlertDialog alertDialog = new AlertDialog(GiaoDienDatVeMayBay.this);
					alertDialog.show("Tổng số người lớn và trẻ em không lớn hơn 6");
					// check tre em
					spinChonTreEm.setSelection(posChonTreEm);
				} else {

					int change = position - posChonTreEm;
					if (lnTTBayDi.getVisibility() == View.VISIBLE) {
						if (change > 0) {
							// tang so tre em
							for (int i = 0; i < change; i++) {
								LayoutNguoiBay view = new LayoutNguoiBay(GiaoDienDatVeMayBay.this, 3);
								view.setHangBay(thongTinChonVeDi.hangBay);
								view.setChonHanhLyListener(new LayoutNguoiBay.ChonHanhLyListener() {

									@Override
									public void getPhiHanhLy(int phiHanhLy) {
										phiHanhLyDi += phiHanhLy;
										lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi,
												spinChonNguoiLon.getSelectedItemPosition() + 1,
												spinChonTreEm.getSelectedItemPosition(),
												spinChonEmbe.getSelectedItemPosition(), phiHanhLyDi);
										setTongSoTien(
												lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());
									}
								});
								lnTreEmBayLuotDi.addView(view);

								dsNguoiBayVe.add(new ObjectNguoiBay());
							}

							adapterChonNguoiBayVe.setChangeValue(change);
						} else if (change < 0) {
							// giam so tre em
							
							for (int i = 0; i < Math.abs(change); i++) {
								LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnTreEmBayLuotDi
										.getChildAt(lnTreEmBayLuotDi.getChildCount() - 1);
								phiHanhLyDi += nguoiBay.getPhiHanhLy();
								lnTreEmBayLuotDi.removeView(nguoiBay);
								adapterChonNguoiBayVe.removePhiHanhLyVe();
								dsNguoiBayVe.remove(dsNguoiBayVe.size() - 1);
							}
						}
						adapterChonNguoiBayVe.notifyDataSetChanged();
						// cap nhap lai thong tin thanh toan
						lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(),
								phiHanhLyDi);
						lnTTThanhToanBayVe.setThongTinTT(thongTinChonVeVe, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(), adapterChonNguoiBayVe.getPhiHanhLyVe());
						setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());

					} 

					posChonTreEm = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinChonEmbe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VMLog.d("GiaoDienThanhToanVeMayBay","ve_may_bay_spin_chon_em_be");
				// Index 2 means two infants, which is refused while adult index 0 (one adult) is
				// selected.
				if (position == 2 && spinChonNguoiLon.getSelectedItemPosition() == 0) {
					// 1 ng lon chi di kem 1 em be
					alertMessage("1 người lớn chỉ đi kèm với 1 em bé.");
					// khong cho chon
					spinChonEmbe.setSelection(posChonEmbe);
				} else {
					int change = position - posChonEmbe;
					if (lnTTBayDi.getVisibility() == View.VISIBLE) {
						if (change > 0) {
							// tang em be
							for (int i = 0; i < change; i++) {
								// Infant rows get no airline and no baggage listener, and they add
								// nothing to dsNguoiBayVe.
								LayoutNguoiBay view = new LayoutNguoiBay(GiaoDienDatVeMayBay.this, 5);
								lnEmBeBayLuotDi.addView(view);
							}
						} else if (change < 0) {
							// giam em be
							lnEmBeBayLuotDi.removeViews(lnEmBeBayLuotDi.getChildCount() + change, Math.abs(change));
						}
						adapterChonNguoiBayVe.notifyDataSetChanged();
						// cap nhap lai thong tin thanh toan
						lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(),
								phiHanhLyDi);
						lnTTThanhToanBayVe.setThongTinTT(thongTinChonVeVe, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(), adapterChonNguoiBayVe.getPhiHanhLyVe());
						setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());

					} 

					posChonEmbe = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnTraCuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				traCuuVeMayBay();
			}
		});

		tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {

			@Override
			public void onTouchButtonActive() {
				checkInputTT();
			}
		});

		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				// When isToken is 0, the code dialog opens and the token is not used.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				}else {
					sTokenInput = token;
					// A non-empty idDatVeGiaCao sends the confirmation through dateVeGiaCao
					// instead of napTienVeMayBay. The same choice is made by the OTP buttons.
					if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
						dateVeGiaCao(idDatVeGiaCao);
					}else {
						napTienVeMayBay();
					}
				}
			}
		});
		
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VMLog.e("GiaoDienThanhToanVeMayBay", "onClick : TIME_CHANGE : "+TIME_CHANGE);
				// A 6-character code submits the payment. Otherwise a new code is requested only
				// when TIME_CHANGE is 120 or 0, and a 0 is reset to 120 first.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
						dateVeGiaCao(idDatVeGiaCao);
					}else {
						napTienVeMayBay();
					}
				} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});

		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
						dateVeGiaCao(idDatVeGiaCao);
					}else {
						napTienVeMayBay();
					}
				} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 300;
					}
					layMaOTPConfirm();

				}
			}
		});

		mSpass = new Spass();

		// Initialization errors are ignored. The feature check below then hides the button if it
		// throws.
		try {
			mSpass.initialize(GiaoDienDatVeMayBay.this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}
		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable) {
				btnVanTay.setVisibility(View.VISIBLE);
			} else {
				btnVanTay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			btnVanTay.setVisibility(View.GONE);
		}
		btnVanTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while bDangNhapVanTay is true, and only after checkInputTT passes.
				if (!bDangNhapVanTay) {
					if (checkInputTT()) {
						try {
							layTokenBangVanTay();
						} catch (Exception e) {
						}
					}
				}
			}
		});

		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInputTT()) {

					int soTien = 0;

					ObjectInputCuaDichVuCong objectInputCuaDichVuCong = new ObjectInputCuaDichVuCong();
					// The processing phone comes from the logged-in account when one exists,
					// otherwise from the typed field.
					if (DataFinal.accountInfor != null) {
						objectInputCuaDichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						objectInputCuaDichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					
					objectInputCuaDichVuCong.maSanBayDi = thongTinChonVeDi.maSanBayDi;
					objectInputCuaDichVuCong.maSanBayDen = thongTinChonVeDi.maSanBayDen;

					objectInputCuaDichVuCong.hangBay1 = thongTinChonVeDi.hangBay;
					objectInputCuaDichVuCong.maChuyenBay1 = thongTinChonVeDi.maChuyenBay;
					objectInputCuaDichVuCong.thoiGian1 = thongTinChonVeDi.thoiGian;
					objectInputCuaDichVuCong.gioBayDi1 = thongTinChonVeDi.gioBay;
					
					objectInputCuaDichVuCong.dsNguoiLon1 = dsNguoiLon1;
					objectInputCuaDichVuCong.dsTreEm1 = dsTreEm1;
					objectInputCuaDichVuCong.dsEmBe1 = dsEmBe1;
					
					// The ticket amounts are sent as 0. The fee is 55000 per entry in
					// dsNguoiBayVe, so 3 passengers give 165000.
					objectInputCuaDichVuCong.soTien1 = 0.0;
					objectInputCuaDichVuCong.fee1 = dsNguoiBayVe.size()*55000;

					// Return-leg fields are filled only when a return flight was chosen. Its fee
					// uses the same passenger count as the outbound leg.
					if (thongTinChonVeVe != null) {

						objectInputCuaDichVuCong.hangBay2 = thongTinChonVeVe.hangBay;
						objectInputCuaDichVuCong.maChuyenBay2 = thongTinChonVeVe.maChuyenBay;
						objectInputCuaDichVuCong.thoiGian2 = thongTinChonVeVe.thoiGian;
						objectInputCuaDichVuCong.gioBayDi2 = thongTinChonVeVe.gioBay;

						objectInputCuaDichVuCong.dsNguoiLon2 = dsNguoiLon2;
						objectInputCuaDichVuCong.dsTreEm2 = dsTreEm2;
						objectInputCuaDichVuCong.dsEmBe2 = dsEmBe2;

						objectInputCuaDichVuCong.soTien2 = 0.0;
						objectInputCuaDichVuCong.fee2 = dsNguoiBayVe.size()*55000;
					}

					objectInputCuaDichVuCong.emailLienHe = edtEmailTT.getText().toString().trim();
					objectInputCuaDichVuCong.sdtLienHe = edtPhoneTT.getText().toString().trim();
					
					ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = objectInputCuaDichVuCong;
					thanhToanTuTK.funcId = 438;
					thanhToanTuTK.soTien = soTien;

					VMLog.d("GiaoDienThanhToanVeMayBay", "thanhToanTuTK : " + thanhToanTuTK.toString());

					// An identical serialized request shows the stored transaction code without
					// calling the service.
					if (oldParam.equals(thanhToanTuTK.toString())) {
						showDialogMaGD(oldMaGD);
					} else {
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object object, boolean isSusscess) {
								VMLog.d("GiaoDienThanhToanVeMayBay", "taoGiaoDichThanhToanTuTK : " + object.toString());
								// The loading screen is hidden before the result is checked, so it
								// closes on failure too.
								hideLoadingScreen();
								if (isSusscess) {
									try {
										Gson gson = new Gson();
										TaoGDResult resultGD = gson.fromJson((String) object, TaoGDResult.class);
										if (resultGD.msgCode == 1) {
											// The request is remembered only on msgCode 1, so a
											// failed attempt can be resent unchanged.
											oldParam = thanhToanTuTK.toString();
											showDialogMaGD(resultGD.result.maGiaoDich);
										} else {
											showDialogAlert2(resultGD.msgContent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}).taoGiaoDichThanhToanTuTK(GiaoDienDatVeMayBay.this, thanhToanTuTK);
					}
				}
			}
		});
	}

}
