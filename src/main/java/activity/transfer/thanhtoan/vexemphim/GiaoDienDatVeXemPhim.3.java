package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.thanhtoan.vexemphim.PopupChonRapPhim.ChonRapPhimListener;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.talvotro.widget.TokenPanel;
import com.talvotro.widget.TokenPanel.TokenPanelListener;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.caltanor.activity.video.YouTubeVideoPlayer;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.TienIch;
import java.util.ArrayList;
import java.util.HashMap;
import widget.EditTextEx;
import widget.ExpandableHeightGridView;

public class GiaoDienDatVeXemPhim extends BaseActivity {

	private ImageButton btnBack;
	private ImageButton btnHdsd;
	private TextView tvTitle;
	private Button btnChonRap;
	private Button btnChonPhim;
	private String sMaOTPConfirm = "";
	
	private Spinner spinChonThanhPho;
	
	// Khai bao bien 
	private TinhThanhRapPhim tinhThanhRapPhim;
	private ObjectRapPhim rapPhim;
	private ObjectLichChieu lichChieu;
	private PopupChonRapPhim popupChonRap;
	private PopupChonRapPhim popupChonPhim;
	
	//Khai bao thong tin cho phong
	private LinearLayout lnPhongChieu;
	private LinearLayout lnThongTinPhim;
	private LinearLayout lnTrichDoanPhim;
	
	private ExpandableHeightGridView gridLichPhim;
	private ExpandableHeightGridView gridThoiGianChieu;
	private DialogChonGheXemPhim dialogChonGheXemPhim;
	
	private AdapterNgayChieuPhim adapterNgayChieuPhim;
	private AdapterGioChieuPhim adapterGioChieuPhim;
	private Button btnChonVe;
	public Button btnLayMaGiaoDich;
	private Button btnActive, btnActiveEmail;
	private EditText edCode, edCodEmail;
	
	private Spass mSpass;
	private TokenPanel tokenPanel;
	private String sTokenInput = "";
	
	private EditTextEx edtPhoneRecieveMessage;
	
	private Phong phongChieu;
	private String idRap;
	private String idPhim;
	private String idKhungGio;
	
	private int posGridNgayChieu = -1;
	private int posGridGioChieu = -1;
	private int posSpinChonRap = -1;
	private int posSpinChonPhim = -1;
	
	private StringBuilder sSoGhe = new StringBuilder();
	private StringBuilder sIDGhe = new StringBuilder();
	private StringBuilder sIDGheDon = new StringBuilder();
	private StringBuilder sIDGheDoi = new StringBuilder();
	private StringBuilder sIDGheBon = new StringBuilder();
	private HashMap<String, Integer> ticketMap = null;
	private double soTien = 0;

	private boolean bFeatureEnable;
	private boolean bDangNhapVanTay = false;
	// Tham so va ma giao dich cua lan tao giao dich truoc, dung lai khi tham so khong doi
	private String oldParam = "";
	private String oldMaGD = "";

	public class DsSoLuongVe {
		public String idVe;
		public int sl;
		public double gia;
		
		public DsSoLuongVe(String idVe, int sl, double gia) {
			this.idVe = idVe;
			this.sl = sl;
			this.gia = gia;
		}
		
		@Override
		public String toString() {
			// Serializes this entry's fields to JSON with Gson.
			return new Gson().toJson(this);
		}
	}
	
	public void initEvent() {
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tvTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnHdsd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogHuongDanNapTien dialog = new DialogHuongDanNapTien(GiaoDienDatVeXemPhim.this, null, 1);
				dialog.show();
			}
		});
		
		lnThongTinPhim.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VMLog.d("GiaoDienThanhToanInternet", "lnThongTinPhim posSpinChonPhim : " + posSpinChonPhim);
				DialogThongTinPhim dialogThongTinPhim = new DialogThongTinPhim(GiaoDienDatVeXemPhim.this, rapPhim, posSpinChonPhim);
				dialogThongTinPhim.show();
			}
		});
		
		lnTrichDoanPhim.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GiaoDienDatVeXemPhim.this, YouTubeVideoPlayer.class);
		        // Film positions are offset by one against dsPhim, so this assumes posSpinChonPhim
		        // is at least 1; position 3 reads dsPhim index 2.
		        intent.putExtra("video_id", YouTubeVideoPlayer.getYouTubeVideoId(rapPhim.result.dsPhim.get(posSpinChonPhim - 1).trailer));
		        intent.putExtra("video_time", 0);
		        startActivity(intent);
			}
		});
		
		spinChonThanhPho.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position > 0)
				{
					// Spinner position 0 is a leading entry with no city, so position p maps to
					// result index p-1 and position 0 loads with an empty city name.
					initFullRapPhimTinhThanh(tinhThanhRapPhim.result.get(position-1).tinhThanh);
				}
				else {
					initFullRapPhimTinhThanh("");
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		btnChonRap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A second tap on the button closes the open popup instead of stacking another.
				if(popupChonRap != null && popupChonRap.isShowing()) {
					popupChonRap.dismiss();
				}else {
					popupChonRap = new PopupChonRapPhim(GiaoDienDatVeXemPhim.this, 0, rapPhim, new ChonRapPhimListener() {
						
						@Override
						public void setLoaiSapXep(String loaixep) {
							
						}
						
						@Override
						public void onItemClicked(int position) {
							chonRapTuPopUp(position);
						}
					});
					popupChonRap.show2(view);
				}
			}
		});
		
		btnChonPhim.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(popupChonPhim != null && popupChonPhim.isShowing()) {
					popupChonPhim.dismiss();
				}else {
					popupChonPhim = new PopupChonRapPhim(GiaoDienDatVeXemPhim.this, 1, rapPhim, new ChonRapPhimListener() {
						
						@Override
						public void setLoaiSapXep(String loaixep) {
							
						}
						
						@Override
						public void onItemClicked(int position) {
							chonPhimTuPopUp(position);
						}
					});
					popupChonPhim.show2(view);
				}
			}
		});
		
		gridLichPhim.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the day already chosen does nothing. A new day clears the time choice,
				// rebuilds the time grid from that day's schedule and hides film info until a time
				// is picked.
				if(position != posGridNgayChieu)
				{
					posGridGioChieu = -1;
					posGridNgayChieu = position;
					
					adapterNgayChieuPhim.setVitriChonNgayChieu(position);
					
					adapterGioChieuPhim = new AdapterGioChieuPhim(lichChieu.result.get(position), GiaoDienDatVeXemPhim.this);
					gridThoiGianChieu.setAdapter(adapterGioChieuPhim);
					
					gridThoiGianChieu.setVisibility(View.VISIBLE);
					
					visiablePhimInfo(View.GONE);
				}
			}
		});
		
		gridThoiGianChieu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Seats are fetched only once a day has been chosen, using that day's room and
				// film and the tapped slot's idKhungGio.
				if(position != posGridGioChieu)
				{
					posGridGioChieu = position;
					adapterGioChieuPhim.setVitriChonGioChieu(position);
					if(posGridNgayChieu >= 0)
						getGheNgoiCuaPhim(lichChieu.result.get(posGridNgayChieu).idRap, lichChieu.result.get(posGridNgayChieu).idPhim, 
								lichChieu.result.get(posGridNgayChieu).groupNgayChieu.get(position).idKhungGio);
				}
			}
		});
		
		lnPhongChieu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The dialog is rebuilt on each open from the current seat builders, amount and
				// selections; the last ticketMap is handed back through setIDLoaiGhe.
				if(dialogChonGheXemPhim == null || !dialogChonGheXemPhim.isShowing())
				{
					dialogChonGheXemPhim = new DialogChonGheXemPhim(GiaoDienDatVeXemPhim.this, phongChieu, soTien, 
							sSoGhe, sIDGhe, rapPhim, adapterNgayChieuPhim, adapterGioChieuPhim, posSpinChonRap, posSpinChonPhim);
					dialogChonGheXemPhim.setDialogChonGheXemPhimListener(new DialogChonGheXemPhim.DialogChonGheXemPhimListener() {
						
						@Override
						public void anDialog(Phong phongChieu, double soTien, StringBuilder sSoGhe, StringBuilder sIDGhe
								, StringBuilder sIDGheDon, StringBuilder sIDGheDoi, StringBuilder sIDGheBon) {
							VMLog.d("GiaoDienThanhToanInternet", "phongChieu new: " + phongChieu.toString());
							VMLog.d("GiaoDienThanhToanInternet", "sSoGhe : " + sSoGhe);
							VMLog.d("GiaoDienThanhToanInternet", "sIDGhe : " + sIDGhe);
							VMLog.d("GiaoDienThanhToanInternet", "sIDGheDon : " + sIDGheDon);
							VMLog.d("GiaoDienThanhToanInternet", "sIDGheDoi : " + sIDGheDoi);
							// The dialog's builders replace this activity's own, so later reads
							// see the dialog's selection.
							GiaoDienDatVeXemPhim.this.sSoGhe = sSoGhe;
							GiaoDienDatVeXemPhim.this.sIDGhe = sIDGhe;
							GiaoDienDatVeXemPhim.this.sIDGheDon = sIDGheDon;
							GiaoDienDatVeXemPhim.this.sIDGheDoi = sIDGheDoi;
							GiaoDienDatVeXemPhim.this.sIDGheBon = sIDGheBon;
							showLoadingScreen();
							initViewPhongChieu(phongChieu);
							hideLoadingScreen();
							
							setTextSoGhe(sSoGhe);
							// For CGV the amount and fee are not updated here; ticket counts
							// arrive separately through anDialogCGV.
							if(!DialogChonGheXemPhim.isCGV)
							{
								GiaoDienDatVeXemPhim.this.soTien = soTien;
								setTextSoTien(soTien);
								setTextPhi(soTien);
							}
								
						}

						@Override
						public void anDialogCGV(HashMap<String, Integer> ticketMap) {
							GiaoDienDatVeXemPhim.this.ticketMap = ticketMap;
						}
					});

					dialogChonGheXemPhim.setIDLoaiGhe(sIDGheDon, sIDGheDoi, sIDGheBon, ticketMap);
					dialogChonGheXemPhim.show();
				}
			}
		});
		
		//Chon loai ve
		btnChonVe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//check xem co BHD hoac GLX khong -> hien thi dialog chon loai ve
				if (DialogChonGheXemPhim.isBHD)
					showDialogChonLoaiVe();
				else
					showDialogChonLoaiVeGLX();
			}
		});
		
		tokenPanel.onButtonClicked(new TokenPanelListener() {
			
			@Override
			public void onGetToken(String token) {
				// With isToken equal to 0 the token is ignored and the code dialog opens instead
				// of paying.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;

					// Provider checks run in a fixed order: TTCPQG_NCC first, then CGV or 123P
					// together, then BHD, GLX and the default. The same order is repeated in both
					// OTP handlers.
					if (DialogChonGheXemPhim.isTTCPQG_NCC) {
						napTienVePhimTTCPQG();
						return;
					}

					if (!DialogChonGheXemPhim.isCGV && !DialogChonGheXemPhim.is123P) {
						if (DialogChonGheXemPhim.isBHD)
							napveBHD();
						else if (DialogChonGheXemPhim.isGLX) {
							napveGLX();
						} else
							napTienVePhim();
					} else {
						napTienVePhimCGV();
					}
				}
			}
		});
		
		btnActive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VMLog.e("GiaoDienThanhToanInternet", "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// An OTP is accepted only at exactly 6 characters. Any other length asks for a new
				// code, but only when TIME_CHANGE is 120 or 0; 0 is reset to 120 first, and any
				// other value leaves the tap without effect.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					
					if (DialogChonGheXemPhim.isTTCPQG_NCC) {
						napTienVePhimTTCPQG();
						return;
					}

					if (!DialogChonGheXemPhim.isCGV && !DialogChonGheXemPhim.is123P) {
						if (DialogChonGheXemPhim.isBHD)
							napveBHD();
						else if (DialogChonGheXemPhim.isGLX) {
							napveGLX();
						} else
							napTienVePhim();
					} else {
						napTienVePhimCGV();
					}
				}
				else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}
				}
			}
		});
		
		btnActiveEmail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					
					if (DialogChonGheXemPhim.isTTCPQG_NCC) {
						napTienVePhimTTCPQG();
						return;
					}

					if (!DialogChonGheXemPhim.isCGV && !DialogChonGheXemPhim.is123P) {
						if (DialogChonGheXemPhim.isBHD)
							napveBHD();
						else if (DialogChonGheXemPhim.isGLX) {
							napveGLX();
						} else
							napTienVePhim();
					} else {
						napTienVePhimCGV();
					}
				}
				else {
					// Same rule as the SMS code, with 300 in place of 120.
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 300;
						}
						layMaOTPConfirm();
					}
				}
			}
		});
		
		//Van tay
		mSpass = new Spass();
		// Devices without the Samsung pass SDK throw here; the error is dropped and the feature
		// check below hides the button.
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}

		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			// Any failure while checking fingerprint support hides the button as well.
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable)
				btnVanTay.setVisibility(View.VISIBLE);
			else
				btnVanTay.setVisibility(View.GONE);
		} catch (Exception e) {
			btnVanTay.setVisibility(View.GONE);
		}
	
		btnVanTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fingerprint token is requested only when no fingerprint login is in progress and
				// the input passes checkInput.
				if (!bDangNhapVanTay && checkInput()) {
					try {
						layTokenBangVanTay();
					} catch (Exception ex) {
					}
				}
			}
		});
		
		btnLayMaGiaoDich.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkInput()) {
					
					int soTien = 0;
					
					ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
					if (DataFinal.accountInfor != null) {
						dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					
					if (!DialogChonGheXemPhim.isTTCPQG_NCC) {
						if (DialogChonGheXemPhim.isCGV)
						{
							dichVuCong.soTien = soTien;
							dichVuCong.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
							dichVuCong.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
							dichVuCong.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;
							dichVuCong.dsGhe = "";
							if (sIDGheDon.length() > 0)
								dichVuCong.dsGheDon = sIDGheDon.substring(0, sIDGheDon.length()-1);
							if (sIDGheDoi.length() > 0)
								dichVuCong.dsGheDoi = sIDGheDoi.substring(0, sIDGheDoi.length()-1);
							if (sIDGheBon.length() > 0)
								dichVuCong.dsGheBon = sIDGheBon.substring(0, sIDGheBon.length()-1);

							ArrayList<DsSoLuongVe> dsSoLuongVe = new ArrayList<DsSoLuongVe>();
							// Only ticket types with a count above zero are sent.
							for (int i = 0; i < phongChieu.giaVe.size(); i++) {
								if (phongChieu.giaVe.get(i).sl > 0)
									dsSoLuongVe.add(new DsSoLuongVe(phongChieu.giaVe.get(i).idVe, phongChieu.giaVe.get(i).sl, phongChieu.giaVe.get(i).gia));
							}
						
							dichVuCong.dsSoLuongVe = dsSoLuongVe;
						}
						else
						{
							// This check must come before the substring calls below, which would
							// throw on an empty builder.
							if(sSoGhe.length()<1)
							{
								showDialogAlert2("Vui lòng chọn ghế.");
								return;
							}
							dichVuCong.soTien = soTien;
							dichVuCong.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
							dichVuCong.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
							dichVuCong.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;
							dichVuCong.dsCho = sSoGhe.substring(0, sSoGhe.length()-1);
							dichVuCong.khungGio = lichChieu.result.get(posGridNgayChieu).khungGio;
							dichVuCong.dsChoTheoHangGhe = sIDGhe.substring(0, sIDGhe.length()-1);
							dichVuCong.ngayChieu = TienIch.getDayOfWeek(lichChieu.result.get(posGridNgayChieu).ngayChieu) + lichChieu.result.get(posGridNgayChieu).ngayChieu;
						}
							
					}
		
					ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
					// 432 is the default; CGV and 123P override it with 445 and provider 1 below.
					// For TTCPQG_NCC no show or seat fields are filled.
					thanhToanTuTK.funcId = 432;
					dichVuCong.nhaCungCap = 0;
					if (DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P)
					{
						dichVuCong.nhaCungCap = 1;
						thanhToanTuTK.funcId = 445;
					}
						
					thanhToanTuTK.soTien = soTien;
					VMLog.d("GiaoDienThanhToanInternet", "thanhToanTuTK : " + thanhToanTuTK.toString());
					// Cung tham so voi lan truoc thi hien lai ma giao dich cu
					if (oldParam.equals(thanhToanTuTK.toString())) {
						showDialogMaGD(oldMaGD);
					} else {
					showLoadingScreen();
					
					PVCOMBANK_InternetService pvcomService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object obj, boolean result) {
							VMLog.d("GiaoDienThanhToanInternet", "taoGiaoDichThanhToanTuTK : " + obj.toString());
							hideLoadingScreen();
							// When result is false only the loading screen is hidden; no message
							// is shown.
							if (result) {
								try {
									TaoGDResult resultGD = new Gson().fromJson((String) obj, TaoGDResult.class);
									if (resultGD.msgCode == 1) {
										// oldParam is stored only when msgCode is 1, so a failed
										// or unparsable reply leaves the next identical tap free
										// to send again.
										oldParam = thanhToanTuTK.toString();
										showDialogMaGD(resultGD.result.maGiaoDich);
									}
									 else showDialogAlert2(resultGD.msgContent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					
					pvcomService.taoGiaoDichThanhToanTuTK(GiaoDienDatVeXemPhim.this, thanhToanTuTK);
					}
				}
			}
		});
	}
}
