package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.widget.TextViewGheNgoi;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vmfinancial.R;
import common.VMLog;
import globals.Object.MessResult;
import globals.TienIch;
import java.util.HashMap;
import org.json.JSONObject;

public class GiaoDienDatVeXemPhim extends BaseActivity {

	private JsonPhongChieu jsonPhongChieu;

	private int posSpinChonRap = -1;
	private int posSpinChonPhim = -1;

	private LinearLayout lnPhongChieu;
	private LinearLayout lnThanhToanVePhim;

	private LinearLayout.LayoutParams paramSeat;

	/** ve da chon (temp) */
	private HashMap<String, Integer> ticketMap = null;

	private AdapterNgayChieuPhim adapterNgayChieuPhim;

	private Button btnChonVe;

	private RelativeLayout rlPhi;
	private AdapterGioChieuPhim adapterGioChieuPhim;

	private ObjectRapPhim rapPhim;
	private Phong phongGet = null;

	private Phong phongChieu;

	private String idPhim;
	private String idRap;

	private String idKhungGio;
	private int posGridGioChieu = -1;
	private TextView tvTenRap;
	private TextView tvTenPhim;
	private TextView tvTenPhongChieu;
	private TextView tvManHinhPC;
	private TextView tvGioChieu;
	private TextView tvSoGhe;

	private StringBuilder sSoGhe = new StringBuilder();
	private StringBuilder sIDGhe = new StringBuilder();
	private StringBuilder sIDGheDon = new StringBuilder();
	private StringBuilder sIDGheDoi = new StringBuilder();
	private StringBuilder sIDGheBon = new StringBuilder();

	private double nSoPhi = 0;
	private double soTien = 0;

	private void visiablePhimInfo(int vi) {
		tvTenRap.setVisibility(vi);
		tvTenPhim.setVisibility(vi);
		tvTenPhongChieu.setVisibility(vi);
		tvManHinhPC.setVisibility(vi);
		tvGioChieu.setVisibility(vi);
		tvSoGhe.setVisibility(vi);
		rlPhi.setVisibility(vi);
		lnPhongChieu.setVisibility(vi);
		lnThanhToanVePhim.setVisibility(vi);
		// View.VISIBLE is 0, so the texts are filled only when showing and a room is loaded;
		// hiding only toggles visibility.
		if (phongChieu == null || vi != 0)
			return;
		// Spinner positions are one-based against the lists, so posSpinChonRap 3 reads
		// dsRapPhim.get(2); both positions must be at least 1 before this runs.
		tvTenRap.setText(Html.fromHtml("Rạp: <b>" + rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).tenRap + "</b>"));
		tvTenPhim.setText(Html.fromHtml("Phim: <b>" + rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim + "</b>"));
		tvTenPhongChieu.setText(Html.fromHtml("Phòng chiếu: <b>" + phongChieu.phong + "</b>"));
		tvManHinhPC.setText("Màn hình - phòng chiếu " + phongChieu.phong);
		tvGioChieu.setText(Html.fromHtml("Giờ chiếu: <b>" + adapterGioChieuPhim.getKhungGioChieu() + " "
				+ adapterNgayChieuPhim.getDayOfWeek2() + " - " + adapterNgayChieuPhim.getNgayChieu2() + "</b>"));
	}

	/**
	 * Sau lưa chon ve xong xử lý merge Ghe Json và Ghe từ server.
	 */
	public void xulyMergeGhe() {
		VMLog.d("GiaoDienThanhToanInternet", "xulyMergeGhe phongchieu isCGV: " + DialogChonGheXemPhim.isCGV);

		if(DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.isBHD || DialogChonGheXemPhim.isGLX) {
			phongChieu = phongGet;
		}else {
			MessResult res = null;

			for (int i = 0; i < jsonPhongChieu.result.size(); i++) {
				// Only the first asset entry whose idRap matches the selected cinema is used.
				if (jsonPhongChieu.result.get(i).idRap.equals(rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap)) {
					//trường hợp phòng chiếu mà đang là TTCPQG-NCC phòng chiếu số 4D sẽ ở phòng chiếu 13
					if (DialogChonGheXemPhim.isTTCPQG_NCC && phongGet.phong.contains("4D")) {
		                // Index 12 is the thirteenth asset room for this cinema.
		                res = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,
		                        "jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(12).path + ".txt"), MessResult.class);
		            }
					else if (DialogChonGheXemPhim.isCGV) {
						VMLog.d("GiaoDienThanhToanInternet", "phong get: " + phongGet.phong);
						String soPhongCGV = phongGet.phong.replaceAll("Cinema", "").trim();
		                for(int i2 = 0; i2<jsonPhongChieu.result.get(i).phongchieu.size(); i2++) {
		                	VMLog.d("GiaoDienThanhToanInternet", "phong json: " + jsonPhongChieu.result.get(i).phongchieu.get(i2).path);
		                	if(jsonPhongChieu.result.get(i).phongchieu.get(i2).path.contains(soPhongCGV)) {
		                		res = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,
			                            "jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(i2).path + ".txt"), MessResult.class);
		                		break;
		                	}
		                }
		            }  else {
						VMLog.d("GiaoDienThanhToanInternet", "xulyMergeGhe phongchieu phong2: "
								+ Integer.parseInt(phongGet.phong.replaceAll("[\\D]", "").trim()));
						try {
							res = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,
									"jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(Integer.parseInt(phongGet.phong.replaceAll("[\\D]", "").trim()) - 1).path + ".txt"), MessResult.class);
						} catch (Exception ex) {
							res = null;
						}
						VMLog.d("GiaoDienThanhToanInternet", "assetPhongPhongChieu 123: " + TienIch.docFileAssert(GiaoDienDatVeXemPhim.this, "jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(Integer.parseInt(phongGet.phong.replaceAll("[\\D]", "").trim()) - 1).path + ".txt"));
					}
					break;
				}
			}
			try {
				phongChieu = new Gson().fromJson(res.result.toString(), Phong.class);
			} catch (Exception e) {
				// Fallback parse for when an empty stt shows up as "stt=," in the string form of
				// the result; quoting it as "" lets Gson read it as an empty string.
				phongChieu = new Gson().fromJson(res.result.toString().replaceAll("stt=,", "stt=\"\","), Phong.class);
			}

			// The asset layout is combined here with the room fetched from the server.
			phongChieu.merge(phongGet);
			appendLog(phongChieu.toString());
		}
		VMLog.d("GiaoDienThanhToanInternet", "phongChieu.merge(phongGet) : " + phongChieu.toString());

		if (phongChieu.giaVe != null && phongChieu.giaVe.size() > 0 && !DialogChonGheXemPhim.isBHD){
			showDialogChonLoaiVe();

		} else if(phongChieu.giaVe != null && phongChieu.giaVe.size() > 0 && !DialogChonGheXemPhim.isGLX) {
			showDialogChonLoaiVeGLX();
		}

		visiablePhimInfo(View.VISIBLE);

		// vẽ sơ đồ ghê ngồi
		initViewPhongChieu(phongChieu);
		// Selection accumulators and totals are reset after the new layout is drawn, so the labels
		// start from zero for this room.
		sSoGhe = new StringBuilder();
		sIDGhe = new StringBuilder();
		sIDGheDon = new StringBuilder();
		sIDGheDoi = new StringBuilder();
		sIDGheBon = new StringBuilder();
		soTien = 0;
		nSoPhi = 0;

		setTextSoGhe(sSoGhe);
		setTextSoTien(soTien);
		setTextPhi(nSoPhi);
	}

	/**
	 * Prior seat choices are cleared before asking for ticket types, so the seat map is rebuilt
	 * from scratch after the dialog closes.
	 */
	void showDialogChonLoaiVeGLX() {

		btnChonVe.setVisibility(View.VISIBLE);
		phongChieu.clearChonGhe();
		DialogChonLoaiVePhim chonLoaiVePhim = new DialogChonLoaiVePhim(this, phongChieu);
		chonLoaiVePhim.setDialogChonLoaiVePhimListener(new DialogChonLoaiVePhim.DialogChonLoaiVePhimListener() {

			@Override
			public void anDialog(Phong phongChieu, double soTien, double soPhi) {
				VMLog.d("GiaoDienThanhToanInternet", "anDialog chon ve: " + phongChieu.giaVe.toString());
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				if (DialogChonGheXemPhim.isGLX) {
						// Chosen quantities are sent as "idVe:sl;" pairs, skipping zero counts;
						// two tickets of id 5 and one of id 7 give "5:2;7:1;".
						String slVeBhd = "";
						for (GiaVe giaVe : phongChieu.giaVe) {
							if (giaVe.sl > 0) {
								slVeBhd += giaVe.idVe + ":" + giaVe.sl + ";";
							}
						}
						VMLog.d("GiaoDienThanhToanInternet", "slVeBhd : " + slVeBhd);
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object obj, boolean isSuccess) {
								hideLoadingScreen();
								// On failure or an empty reply only the loading screen is hidden
								// and the current layout stays as it is.
								if (!isSuccess || obj == null)
									return;
								VMLog.d("GiaoDienThanhToanInternet", "layDanhSachGheTrongGLX : " + obj);
								try {
									JSONObject jsonObject = new JSONObject(obj.toString().trim());
									VMLog.d("GiaoDienThanhToanInternet", "phongGet GLX : "
											+ jsonObject.getJSONArray("result").getJSONObject(0).toString());
									phongGet = new Gson().fromJson(jsonObject.getJSONArray("result").getJSONObject(0).toString(),
											Phong.class);
									// Without a room name the merge cannot run, so the chosen
									// showtime position is cleared and the user is told.
									if (phongGet == null || phongGet.phong == null) {
										showDialogAlert2("Không lấy được thông tin phòng chiếu.");
										posGridGioChieu = -1;
										return;
									}
									// The prices picked in the dialog are carried onto the fetched
									// room so xulyMergeGhe sees them.
									phongGet.giaVe = phongChieu.giaVe;
									VMLog.d("GiaoDienThanhToanInternet", "phongGet bhd2 : " + phongGet.toString());
									xulyMergeGhe();
								} catch (Exception e) {
								}
							}
						}).layDanhSachGheTrongGLX(GiaoDienDatVeXemPhim.this, idRap, idPhim, idKhungGio, slVeBhd);
						// Returning here skips the local reset below; the refresh happens in the
						// callback through xulyMergeGhe.
						return;
					}

				// For the other chains the total comes from the dialog, prior seat picks and
				// ticketMap are dropped, and the same room is redrawn.
				GiaoDienDatVeXemPhim.this.soTien = soTien;
				sSoGhe.setLength(0);
				sIDGhe.setLength(0);
				sIDGheDon.setLength(0);
				sIDGheDoi.setLength(0);
				sIDGheBon.setLength(0);
				ticketMap = null;
				showLoadingScreen();
				initViewPhongChieu(phongChieu);
				hideLoadingScreen();
				setTextSoGhe(sSoGhe);
				setTextSoTien(soTien);
				setTextPhi(soPhi);
			}
		});
		chonLoaiVePhim.show();
	}	

	/**
	 * Same flow as showDialogChonLoaiVeGLX, but the server round trip runs for BHD instead of GLX.
	 */
	public void showDialogChonLoaiVe() {

			btnChonVe.setVisibility(View.VISIBLE);
			phongChieu.clearChonGhe();
			DialogChonLoaiVePhim chonLoaiVePhim = new DialogChonLoaiVePhim(this, phongChieu);
			chonLoaiVePhim.setDialogChonLoaiVePhimListener(new DialogChonLoaiVePhim.DialogChonLoaiVePhimListener() {

				@Override
				public void anDialog(Phong phongChieu, double soTien, double soPhi) {
					VMLog.d("GiaoDienThanhToanInternet", "anDialog chon ve: " + phongChieu.giaVe.toString());
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
					if (DialogChonGheXemPhim.isBHD) {
						// Same "idVe:sl;" encoding as the GLX request, zero counts skipped.
						String slVeBhd = "";
						for (GiaVe giaVe : phongChieu.giaVe) {
							if (giaVe.sl > 0) {
								slVeBhd += giaVe.idVe + ":" + giaVe.sl + ";";
							}
						}
						VMLog.d("GiaoDienThanhToanInternet", "slVeBhd : " + slVeBhd);
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object obj, boolean isSuccess) {
								hideLoadingScreen();
								if (!isSuccess || obj == null)
									return;
								VMLog.d("GiaoDienThanhToanInternet", "layDanhSachGheTrongBHD : " + obj);
								try {
									JSONObject jsonObject = new JSONObject(obj.toString().trim());
									VMLog.d("GiaoDienThanhToanInternet", "phongGet BHD : "
											+ jsonObject.getJSONArray("result").getJSONObject(0).toString());
									phongGet = new Gson().fromJson(jsonObject.getJSONArray("result").getJSONObject(0).toString(),
											Phong.class);
									if (phongGet == null || phongGet.phong == null) {
										showDialogAlert2("Không lấy được thông tin phòng chiếu.");
										posGridGioChieu = -1;
										return;
									}
									phongGet.giaVe = phongChieu.giaVe;
									VMLog.d("GiaoDienThanhToanInternet", "phongGet bhd2 : " + phongGet.toString());
									xulyMergeGhe();
								} catch (Exception e) {
								}
							}
						}).layDanhSachGheTrongBHD(GiaoDienDatVeXemPhim.this, idRap, idPhim, idKhungGio, slVeBhd);
						return;
					}

					GiaoDienDatVeXemPhim.this.soTien = soTien;
					sSoGhe.setLength(0);
					sIDGhe.setLength(0);
					sIDGheDon.setLength(0);
					sIDGheDoi.setLength(0);
					sIDGheBon.setLength(0);
					ticketMap = null;
					showLoadingScreen();
					initViewPhongChieu(phongChieu);
					hideLoadingScreen();
					setTextSoGhe(sSoGhe);
					setTextSoTien(soTien);
					setTextPhi(soPhi);
				}
			});
			chonLoaiVePhim.show();
		}

	/**
	 * vẽ view ghế ngồi phòng chiếu, xử lý riêng theo loại rạp
	 * @param ghe
	 * @return
	 */
	public TextViewGheNgoi getViewGhe(Ghe ghe) {
		TextViewGheNgoi tvGhe = new TextViewGheNgoi(this);
		tvGhe.setGravity(Gravity.CENTER);
		tvGhe.setLayoutParams(paramSeat);
		tvGhe.setTextColor(Color.WHITE);
		if (DialogChonGheXemPhim.isCGV) {
			// A seat with no type is a gap in the grid; INVISIBLE keeps its space so the rows stay
			// aligned.
			if (ghe.type == null || ghe.type.isEmpty()) {
				tvGhe.setVisibility(View.INVISIBLE);
				tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
				tvGhe.setText("");
			} else {
				if (ghe.trangthai != 0) {
					tvGhe.setVisibility(View.VISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
					tvGhe.setText("");
				} else {
					if (ghe.chonGhe) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
						tvGhe.setText(ghe.stt);
					} else {
						if (ghe.type.contains("VIP")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
							tvGhe.setText(ghe.stt);
							// VIP seats use black text to stand out on their background; the white
							// default applies everywhere else.
							if(!ghe.chonGhe)	tvGhe.setTextColor(Color.BLACK);
						} else if (ghe.type.contains("Sweetbox")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
							tvGhe.setText(ghe.stt);
						} else {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			}
		} else if(DialogChonGheXemPhim.isBHD || DialogChonGheXemPhim.isGLX) {
			// For BHD and GLX a null stt marks a gap instead of an empty type.
			if (ghe.stt == null) {
				tvGhe.setVisibility(View.INVISIBLE);
				tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
				tvGhe.setText("");
			} else {
				if (ghe.trangthai != 0) {
					tvGhe.setVisibility(View.VISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
					tvGhe.setText("");
				} else {
					if (ghe.chonGhe) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
						tvGhe.setText(ghe.stt);
						// Text colour is reset to white because the view may have been set to
						// black for VIP before.
						tvGhe.setTextColor(Color.WHITE);
					} else {
						if (ghe.type.contains("VIP")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
							tvGhe.setText(ghe.stt);
							if(!ghe.chonGhe)	tvGhe.setTextColor(Color.BLACK);
						} else if (ghe.type.contains("Couple")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
							tvGhe.setText(ghe.stt);
						} else {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			}
		} else {
			if (DialogChonGheXemPhim.is123P) {
				// hien 0 marks a gap in the grid for these chains.
				if (ghe.hien == 0) {
					tvGhe.setVisibility(View.INVISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
					tvGhe.setText("");
				} else {
					if (ghe.trangthai != 0) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
						tvGhe.setText("");
					} else {
						if (ghe.chonGhe) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 0) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 1) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 2) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			} else {
				if (ghe.hien == 0) {
					tvGhe.setVisibility(View.INVISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
					tvGhe.setText("");
				} else {
					if (ghe.trangthai != 0) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
						tvGhe.setText("");
					} else {
						if (ghe.chonGhe) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 0) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 1) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
							tvGhe.setText(ghe.stt);
						} else {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			}
		}

		// The seat object is attached to its view so it can be read back from the view later.
		tvGhe.setTag(ghe);
		return tvGhe;
	}
}
