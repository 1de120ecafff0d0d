package activity.transfer.thanhtoan.vemaybay;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import common.VMLog;
import globals.TienIch;

import java.util.ArrayList;
import widget.ExpandableHeightGridView;

public class GiaoDienDatVeMayBay extends BaseActivity {
	private ObjectSanBay sanBay;
	private EditText edtChonNgayDi, edtChonNgayVe;
	private String thoiGianDi, thoiGianVe = "";
	private Spinner spinChonSanBayDi, spinChonSanBayDen, spinChonEmbe, spinChonTreEm,
			spinChonNguoiLon;
	private ArrayAdapter<String> adapterChonSanBayDi, adapterChonSanBayDen;
	private ThongTinVe thongTinChonVeDi, thongTinChonVeVe;
	private LinearLayout lnTTBayDi, lnTTBayVe, lnNguoiLonBayLuotDi, lnTreEmBayLuotDi,
			lnEmBeBayLuotDi, lnTTNguoiTT;
	private ExpandableHeightGridView gridNguoiBayVe;
	private LayoutThongTinThanhToan lnTTThanhToanBayDi, lnTTThanhToanBayVe;
	private TextView tvTTBayDi, tvTTBayVe;
	private ArrayList<ObjectNguoiBay> dsNguoiBayVe;
	private AdapterChonNguoiBayVe adapterChonNguoiBayVe;
	private ObjectThongTinVe thongTinVe;
	private int phiHanhLyDi = 0;
	private boolean checkSoTien = true;

	/**
	 * One passenger entry for the return-leg grid. toString serialises it to JSON for logging.
	 */
	public static class ObjectNguoiBay {
		public int xungDanh;
		public String ten, ngaySinh;
		public int maHanhLy;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ThongTinVe {
		public String thoiGian;
		public String gioBay;
		public String gioDen;
		public String thoiGianBay;
		public String maChuyenBay;
		public int hangBay;
		public double gia;
		public String maSanBayDi;
		public String maSanBayDen;
		public long thoiGianCapNhat;

		/**
		 * Compares route, date, times, flight code, hangBay and the exact double price, and
		 * ignores thoiGianCapNhat. This ticket's string fields must be non-null, because equals is
		 * called on them.
		 */
		public boolean soSanhThongTinVe(ThongTinVe ve) {
			return ve != null && maSanBayDi.equals(ve.maSanBayDi) && maSanBayDen.equals(ve
					.maSanBayDen) && thoiGian.equals(ve.thoiGian) && gioBay.equals(ve
					.gioBay) && gioDen.equals(ve.gioDen) && thoiGianBay.equals(ve
					.thoiGianBay) && maChuyenBay.equals(ve.maChuyenBay) && hangBay ==
					ve.hangBay && gia == ve.gia;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Lookup response parsed by Gson from the service result. msgCode decides whether result is
	 * used.
	 */
	public class ObjectThongTinVe {
		/** msgCode = 1: tra cuu thanh cong */
		public int msgCode;
		public String msgContent;
		public DanhSachVe result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectTraCuuVeMayBay {
		public String user;
		public String thoiGianDi;
		public String thoiGianVe;
		public String maSanBayDi;
		public String maSanBayDen;
		public int slNguoiLon;
		public int slTreEm;
		public int slEmBe;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class SanBayDiDen {
		public String maSanBayDen;
		public String maSanBayDi;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/** * goi tra cuu ve may bay * */
	public void traCuuVeMayBay() {
		if (checkInputMayBay()) {
			showLoadingScreen();
			try {
				checkSoTien = false;
				ObjectTraCuuVeMayBay input = new ObjectTraCuuVeMayBay();
				input.user = "";
				// vi tri 0 cua spinner san bay la dong goi y, khong phai san bay
				input.maSanBayDi = sanBay.getDsSanBayDi().get(spinChonSanBayDi
						.getSelectedItemPosition() - 1).maSanBayDi;
				// The destination list depends on the departure code, so the departure must be
				// resolved first. The same -1 hint-row offset applies.
				input.maSanBayDen = sanBay.getDsSanBayDen(input.maSanBayDi).get(spinChonSanBayDen
						.getSelectedItemPosition() - 1).maSanBayDen;
				input.thoiGianDi = thoiGianDi;
				input.thoiGianVe = thoiGianVe;
				// Infant and child counts are the raw spinner positions, so position 0 means none.
				input.slEmBe = spinChonEmbe.getSelectedItemPosition();
				input.slTreEm = spinChonTreEm.getSelectedItemPosition();
				// vi tri 0 cua spinner nguoi lon ung voi 1 nguoi lon
				input.slNguoiLon = spinChonNguoiLon.getSelectedItemPosition() + 1;
				VMLog.d("GiaoDienThanhToanVeMayBay", "traCuuVeMayBay input : " + input
						.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object result, boolean isSusccess) {
						// Runs first, so the loading screen is cleared on every result path.
						hideLoadingScreen();
						if (isSusccess && result != null) {
							thongTinVe = new Gson().fromJson(result.toString(),
									ObjectThongTinVe.class);
							VMLog.d("GiaoDienThanhToanVeMayBay", "thongTinVe : " +
									thongTinVe);
							// Any code other than 1 ends here without opening the dialog.
							if(thongTinVe.msgCode != 1) {
								showDialogAlert2("Không lấy được thông tin tra cứu vé.");
								return;
							}
							// Unlike the list lookups above, these read the adapters at the raw
							// position, with no -1.
							DialogChonVeMayBay chonVeMayBay = new DialogChonVeMayBay(
									GiaoDienDatVeMayBay.this,
									thongTinVe,
									adapterChonSanBayDi.getItem
											(spinChonSanBayDi
													.getSelectedItemPosition()),
									adapterChonSanBayDen.getItem
											(spinChonSanBayDen
													.getSelectedItemPosition()));
							chonVeMayBay.setDialogChonVeMayBayListener(new
									DialogChonVeMayBay
									.DialogChonVeMayBayListener() {
								@Override
								public void chonVeVe(ThongTinVe thongTin, int
										viTriChonVe) {
									// Stored even when null. A null pick with viTriChonVe other
									// than -1 leaves the return panel and the total as they are.
									thongTinChonVeVe = thongTin;
									VMLog.d("GiaoDienThanhToanVeMayBay",
											"thongTinVe ve: " + thongTin);
									if (thongTin != null) {
										if (lnTTBayVe.getVisibility() != View.VISIBLE) {
											lnTTBayVe.setVisibility(View.VISIBLE);
										}
										// For hangBay 2 the return passenger grid is hidden, and
										// the adapter still receives the value.
										if (thongTin.hangBay == 2) {
											gridNguoiBayVe.setVisibility(View.GONE);
										} else {
											gridNguoiBayVe.setVisibility(View.VISIBLE);
										}
										adapterChonNguoiBayVe.setHangBay(thongTin.hangBay);
										tvTTBayVe.setText("Về " +
												TienIch.getDayOfWeek(edtChonNgayVe
														.getText().toString()) +
												edtChonNgayVe.getText().toString() +
												" " + thongTin.maSanBayDi + "-" +
												thongTin.maSanBayDen + " " + thongTin
												.maChuyenBay + " " + thongTin.gioBay +
												"-" + thongTin.gioDen
										);
										lnTTThanhToanBayVe.setThongTinTT(thongTin,
												spinChonNguoiLon
														.getSelectedItemPosition() + 1,
												spinChonTreEm
														.getSelectedItemPosition(),
												spinChonEmbe
														.getSelectedItemPosition(),
												adapterChonNguoiBayVe.getPhiHanhLyVe());
										// The displayed total is always the outbound panel total
										// plus the return panel total.
										setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() +
												lnTTThanhToanBayVe.getTongSoTien()
										);
									} else if (viTriChonVe == -1) {
										// -1 drops the return leg, so the total falls back to the
										// outbound panel alone.
										lnTTBayVe.setVisibility(View.GONE);
										setTongSoTien(
												lnTTThanhToanBayDi.getTongSoTien()
										);
									}
								}

								@Override
								public void chonVeDi(ThongTinVe thongTin) {
									VMLog.d("GiaoDienThanhToanVeMayBay",
											"thongTinVe di: " + thongTin);
									if (thongTin != null) {
										thongTinChonVeDi = thongTin;
										// Passenger rows are built only while the outbound panel
										// is still hidden. Once it is shown, a new outbound pick
										// only pushes its hangBay to the existing rows in the else
										// branch.
										if (lnTTBayDi.getVisibility() != View.VISIBLE) {
											lnTTBayDi.setVisibility(View.VISIBLE);
											lnTTNguoiTT.setVisibility(View.VISIBLE);
											lnNguoiLonBayLuotDi.removeAllViews();
											lnTreEmBayLuotDi.removeAllViews();
											lnEmBeBayLuotDi.removeAllViews();
											// Uses <= because position 0 means one adult, so this
											// runs position + 1 times. For example, position 2
											// builds 3 adult rows.
											for (int i = 0; i <=
													spinChonNguoiLon
															.getSelectedItemPosition(); i++)
											{
												LayoutNguoiBay lay = new
														LayoutNguoiBay
														(GiaoDienDatVeMayBay.this,
																1);
												lay.setHangBay(thongTin.hangBay);
												lay.setChonHanhLyListener(new LayoutNguoiBay
														.ChonHanhLyListener() {
													@Override
													public void getPhiHanhLy(int
																					 phiHanhLy) {
														// Adds each reported amount to the running outbound
														// fee instead of replacing it.
														phiHanhLyDi += phiHanhLy;
														lnTTThanhToanBayDi
																.setThongTinTT
																(thongTinChonVeDi,
																		spinChonNguoiLon
																				.getSelectedItemPosition() + 1,
																		spinChonTreEm
																				.getSelectedItemPosition(),
																		spinChonEmbe
																				.getSelectedItemPosition(),
																		phiHanhLyDi);
														setTongSoTien
																(lnTTThanhToanBayDi
																		.getTongSoTien
																				() +
																		lnTTThanhToanBayVe
																				.getTongSoTien());
													}
												});
												lnNguoiLonBayLuotDi.addView(lay);
												// Each adult and child also adds one entry to
												// dsNguoiBayVe, but infants do not. The return grid
												// therefore gets one cell per adult and child.
												dsNguoiBayVe.add(new ObjectNguoiBay());
											}
											for (int i = 0; i < spinChonTreEm
													.getSelectedItemPosition(); i++) {
												LayoutNguoiBay lay = new
														LayoutNguoiBay
														(GiaoDienDatVeMayBay.this,
																3);
												lay.setHangBay(thongTin.hangBay);
												lay.setChonHanhLyListener(new LayoutNguoiBay
														.ChonHanhLyListener() {
													@Override
													public void getPhiHanhLy(int
																					 phiHanhLy) {
														phiHanhLyDi += phiHanhLy;
														lnTTThanhToanBayDi
																.setThongTinTT
																(thongTinChonVeDi,
																		spinChonNguoiLon
																				.getSelectedItemPosition() + 1,
																		spinChonTreEm
																				.getSelectedItemPosition(),
																		spinChonEmbe
																				.getSelectedItemPosition(),
																		phiHanhLyDi);
														setTongSoTien
																(lnTTThanhToanBayDi
																		.getTongSoTien
																				() +
																		lnTTThanhToanBayVe
																				.getTongSoTien());
													}
												});
												lnTreEmBayLuotDi.addView(lay);
												dsNguoiBayVe.add(new ObjectNguoiBay());
											}
											for (int i = 0; i < spinChonEmbe
													.getSelectedItemPosition(); i++) {
												LayoutNguoiBay lay = new
														LayoutNguoiBay
														(GiaoDienDatVeMayBay.this,
																5);
												lay.setHangBay(thongTin.hangBay);
												lnEmBeBayLuotDi.addView(lay);
											}

											// Resets to 0 after the rows are built and before the
											// first outbound price is shown. Later row callbacks
											// then add up from zero.
											phiHanhLyDi = 0;

											// The adapter is created only here, so chonVeVe, which
											// calls it, depends on an outbound pick having built
											// the rows first.
											adapterChonNguoiBayVe = new AdapterChonNguoiBayVe
													(GiaoDienDatVeMayBay.this, dsNguoiBayVe);
											adapterChonNguoiBayVe.setChonHanhLyListener(
													new AdapterChonNguoiBayVe
															.ChonHanhLyBayVeListener() {
														@Override
														public void getPhiHanhLy(int
																						 phiHanhLy) {
															// The return fee is passed exactly as the adapter
															// reports it, without adding it to earlier amounts
															// as phiHanhLyDi does.
															lnTTThanhToanBayVe.setThongTinTT(
																	thongTinChonVeVe,
																	spinChonNguoiLon
																			.getSelectedItemPosition() + 1,
																	spinChonTreEm
																			.getSelectedItemPosition(),
																	spinChonEmbe
																			.getSelectedItemPosition(),
																	phiHanhLy);
															setTongSoTien(
																	lnTTThanhToanBayDi.getTongSoTien() +
																			lnTTThanhToanBayVe
																					.getTongSoTien()
															);
														}
													}
											);
											gridNguoiBayVe.setAdapter
													(adapterChonNguoiBayVe);
										} else {
											for (int i = 0; i <
													lnNguoiLonBayLuotDi.getChildCount(); i++)
											{
												LayoutNguoiBay lay = (LayoutNguoiBay)
														lnNguoiLonBayLuotDi.getChildAt(i);
												if (lay != null) {
													lay.setHangBay(thongTin.hangBay);
												}
											}
											for (int i = 0; i <
													lnTreEmBayLuotDi.getChildCount(); i++)
											{
												LayoutNguoiBay lay = (LayoutNguoiBay)
														lnTreEmBayLuotDi.getChildAt(i);
												if (lay != null) {
													lay.setHangBay(thongTin.hangBay);
												}
											}
											for (int i = 0; i <
													lnEmBeBayLuotDi.getChildCount(); i++)
											{
												LayoutNguoiBay lay = (LayoutNguoiBay)
														lnEmBeBayLuotDi.getChildAt(i);
												if (lay != null) {
													lay.setHangBay(thongTin.hangBay);
												}
											}
										}
										tvTTBayDi.setText("Đi " +
												TienIch.getDayOfWeek(edtChonNgayDi
														.getText().toString()) +
												edtChonNgayDi.getText().toString() +
												" " + thongTin.maSanBayDi + "-" +
												thongTin.maSanBayDen + " " + thongTin
												.maChuyenBay + " " + thongTin.gioBay + "-" +
												thongTin.gioDen
										);

										lnTTThanhToanBayDi.setThongTinTT(thongTin,
												spinChonNguoiLon
														.getSelectedItemPosition() + 1,
												spinChonTreEm
														.getSelectedItemPosition(),
												spinChonEmbe
														.getSelectedItemPosition(),
												phiHanhLyDi);
										setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() +
												lnTTThanhToanBayVe.getTongSoTien()
										);
									} else if (thongTin == null) {
										// A null outbound pick only hides the panels. It keeps
										// thongTinChonVeDi and leaves the total unchanged.
										lnTTBayDi.setVisibility(View.GONE);
										lnTTNguoiTT.setVisibility(View.GONE);
									}
								}
							});
							chonVeMayBay.setTTBanDau(thongTinChonVeDi, thongTinChonVeVe);
							chonVeMayBay.show();
						} else {
							showDialogAlert2("Không lấy được thông tin tra cứu vé.");
						}
					}
				}).traCuuVeMayBay(this, input);
			} catch (Exception e) {
				hideLoadingScreen();
				showDialogAlert2("Không lấy được thông tin tra cứu vé.");
			}
		}
	}

}
