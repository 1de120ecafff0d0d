package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;
import java.util.List;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienThanhToanDienThoai extends BaseActivity {
	public LinearLayout lnThanhToan;
	private String TAG = GiaoDienThanhToanDienThoai.class.getSimpleName();

	private AlertDialog alertDialogConfirmOtp;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private String sTTResultQT, sIdDirect;

	protected void confirmDirect(String otp, String otpGetTypeSMS) {
		try {
			// Nothing is sent unless an id from the earlier direct request is held.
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
								// Only the rejection path closes the confirmation dialog; a
								// success keeps it and shows the message on top.
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							// A transport failure closes the screen once the alert is dismissed
							// (finish is true).
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}
					}
				}).confirmNapTienDirect(this, input);
			}
		} catch (Exception e) {
		}
	}

	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			final GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				// STT may arrive in decimal form, e.g. "12.0" fails parseInt and is truncated to
				// 12 via parseFloat. If that also fails, the outer catch reports failure before
				// any loading screen is shown.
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
	 * On dismiss the payment layout is shown again; with finish set, the screen is also left
	 * through onBackPressed.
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

	private EditTextEx edPhone;
	private int nHinhThucThanhToan = 0;
	private int nNhaMangHienTai = 0;
	private int nIndexButtonGia = 0;
	private Spinner spin;
	private Button[] filterByTypeButtons = new Button[4];

	public class ObjectTraCuuTraSau {
		public String user;
		public int nhaMang;
		public String soDienThoai;
		/**
		 * VMApp 6 is sent with every request built from these objects; toString serializes to JSON
		 * for logging.
		 */
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectBillingCellphone {
		public String user, token, soDienThoai, otpConfirm, companyCode;
		public int soTien, nhaMang, loaiThueBao,
		appId, typeAuthenticate, VMApp;

		public ObjectBillingCellphone() {
			companyCode = "";
			VMApp = 6;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectMuaTheCao {
		public String user, token, otpConfirm, companyCode;
		public int soTien, soLuong, nhaMang, typeAuthenticate, VMApp;
		/**
		 * Boxed so it can stay null; Gson leaves null fields out of the JSON by default.
		 */
		public Integer appId;

		public ObjectMuaTheCao() {
			companyCode = "";
			VMApp = 6;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	private String soDTSoTay = "";
	private int posSoTay = -1;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung = null;

	public void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
			// not logged in: open the login screen first
			Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
			// 12346 is the request code for the login result.
			startActivityForResult(intent, 12346);
		} else {
			// The dialog is built once and reused; the selection state below is reset before every
			// show.
			if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
							@Override
							public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
								VMLog.d(TAG, "ObjectAddNewAccUsedInput : " + objectAddNewAccUsedInput.toString());

								soDTSoTay = objectAddNewAccUsedInput.soDienThoai;

								// Subscriber position: loaiThueBao 1 gives 2, else ngayVang gives
								// 1, else 0. The same rule repeats for nhaMang 2 and 3.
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
									// nHinhThucThanhToan holds the string resource id of the
									// active tab. If it already matches the carrier, the field is
									// filled in place; otherwise the carrier's tab is switched and
									// soDTSoTay and posSoTay stay set.
									if (nHinhThucThanhToan == R.string.financer_viewer_viettel) {
										edPhone.setText(objectAddNewAccUsedInput.soDienThoai);
										edPhone.setError(null);
										try {
											spin.setSelection(posSoTay);
										} catch (Exception e) {
										}
									} else {
										// filterByTypeButtons order: 0 Viettel, 1 Mobifone, 2
										// Vinaphone, 3 other carriers. This is not the nhaMang
										// order (1, 3, 2).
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
									// For nhaMang values other than 1 to 5, posSoTay keeps -1 from
									// the reset before show.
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
			soDTSoTay = "";
			posSoTay = -1;
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}

	public class ButtonAdapter extends BaseAdapter {
		/**
		 * Must stay in step with getView and getSoTien: with nNhaMangHienTai 2 and the first
		 * spinner item, the list starts at 20.000, so 7 buttons instead of 8.
		 */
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
		 * nIndexButtonGia is 1-based (list position + 1) and 0 means no price chosen, which
		 * returns 0. The same index maps to different amounts per case: index 1 is 20000 when
		 * nNhaMangHienTai is 2 with spinner position 0, and 10000 otherwise.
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

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ButtonViewHolder holder;
			if (arg1 == null) {
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				arg1 = inflater.inflate(R.layout.item_button_thanh_toan_mobile, null);
				holder = new ButtonViewHolder();
				holder.btnItem = (TextView) arg1.findViewById(R.id.item_button_thanh_toan_mobile);
				arg1.setTag(holder);
			}
			// The holder is read back from the tag for both freshly inflated and recycled rows.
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
			// Highlights the chosen button; the +1 matches the 1-based nIndexButtonGia used by
			// getSoTien.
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

	public class ObjectNgayVang {
		public int msgCode;
		public String msgContent;
		public List<Result> result;

		/**
		 * Joins each result's date text with ", "; a null or empty list gives "". An entry without
		 * both dates adds an empty item.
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

			public String getNgayVang() {
				// Both dates must be positive; the -1 default marks a date as unset and yields "".
				// A range within one day shows a single date, otherwise "start-end".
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
