/*
 * Shows a full-screen, title-less dialog where the user enters a verification code for a wallet
 * top-up from a card. While it is open, a once-per-second countdown runs and polls the server for
 * the top-up outcome. The countdown is one RunnableEx posted on a Handler, and TIME_CHANGE is its
 * shared counter: it starts at 300 and is set to 0 whenever the countdown stops. On every fifth
 * tick with a known STT, kiemTraNapTienVaoVi queries the service; on a final result code it alerts
 * the user, stops the countdown, informs the DialogXacNhanGDListener and dismisses. The confirm
 * button hands the typed code to that same listener.
 */
package activity.transfer.naptien;

import InternetService.InternetServiceRootHandle;

import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.vmfinancial.R;

import common.VMLog;

import globals.Object.MessResult;

import widget.AlertDialog;
import widget.EditTextEx;

public class DialogXacNhanGiaoDich extends Dialog {

	private DialogXacNhanGDListener gdListener;
	private String TAG = "DialogXacNhanGiaoDich";
	/**
	 * Seconds left in the countdown; 0 means stopped, which is the state that onStart and initView
	 * check before starting again from 300.
	 */
	public int TIME_CHANGE = 300;
	private Button btnXacNhan;
	private LinearLayout lnRoot;
	private LinearLayout lnCenter;
	private TextView tvTitle, tvTimeCount;
	private EditTextEx edMaXacThuc;
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private Activity mActivity;
	/**
	 * Transaction number sent with each status poll; when it is null no polling happens and the
	 * countdown simply runs out.
	 */
	private String STT;

	public DialogXacNhanGiaoDich(Activity context, String stt) {
		super(context);
		this.mActivity = context;
		STT = stt;
	}

	public void setDialogXacNhanGDListener(DialogXacNhanGDListener gdListener) {
		this.gdListener = gdListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_xac_nhan_giao_dich);
		// Stretch the window to the whole screen so the transparent root layout covers everything
		// behind the dialog.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// initView must run first, because it looks up the views that initEvent attaches listeners
		// to.
		initView();
		initEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Showing the dialog again after it was closed restarts the countdown from 300.
		if (TIME_CHANGE == 0 && runableUpdate != null) {
			TIME_CHANGE = 300;
			runableUpdate.run();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops polling while the dialog is hidden and leaves TIME_CHANGE at 0, the state onStart
		// looks for.
		stopGetOTP();
	}

	public void initView() {
		lnRoot = (LinearLayout) findViewById(R.id.ln_root);
		lnCenter = (LinearLayout) findViewById(R.id.ln_xac_nhan_giao_dich);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTimeCount = (TextView) findViewById(R.id.tv_count_down_time);
		edMaXacThuc = (EditTextEx) findViewById(R.id.ed_ma_xac_thuc);
		btnXacNhan = (Button) findViewById(R.id.btn_send_xac_nhan);
		if (runableUpdate == null) {
			initTimer();
		}
		if (TIME_CHANGE == 0) {
			TIME_CHANGE = 300;
		}
		// run() calls main() at once, so the first tick happens synchronously here: 300 becomes
		// 299 before the next tick is posted one second later.
		runableUpdate.run();
	}

	public void initEvent() {
		lnRoot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touches on the outer layout to its default handling.
				return false;
			}
		});
		lnCenter.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch on the inner panel keeps it from reaching the outer
				// layout.
				return true;
			}
		});
		btnXacNhan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or whitespace-only code only shows an inline error; otherwise the
				// trimmed code goes to the listener.
				if (edMaXacThuc.getText().toString().trim().isEmpty()) {
					edMaXacThuc.setError("Vui lòng nhập mã xác thực.");
				} else {
					gdListener.suKienXacNhan(edMaXacThuc.getText().toString().trim());
				}
			}
		});
	}

	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START");
		if (handler == null) {
			handler = new Handler();
		}
		if (runableUpdate == null) {
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

				@Override
				public void runonce() {
					main();
				}

				void main() {
					// The decrement comes first, so expiry comes when the count drops to 1:
					// starting from 300, the label shows 299 down to 2, and the tick that reaches
					// 1 ends the countdown.
					TIME_CHANGE--;
					if (TIME_CHANGE > 1) {
						if (tvTimeCount != null) {
							tvTimeCount.setText(mActivity.getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							// Polls every fifth second, for example at 295, 290 and so on down to
							// 5, and only while the label view exists and a transaction number is
							// known.
							if (TIME_CHANGE > 0 && TIME_CHANGE % 5 == 0 && STT != null) {
								kiemTraNapTienVaoVi();
							}
						}
					} else {
						// Forced to 0 so run() does not repost, and so a later onStart can restart
						// the countdown.
						TIME_CHANGE = 0;
						if (gdListener != null) {
							gdListener.napTheKhongThanhCong();
						}
						if (tvTimeCount != null) {
							tvTimeCount.setText("Thời gian chờ mã xác thực là 300 giây");
						}
						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					if (handler != null) {
						main();
						// Stop rescheduling once the countdown has expired
						if (TIME_CHANGE > 0) {
							handler.postDelayed(runableUpdate, 1000);
						}
					}
				}
			};
		}

	}

	public void kiemTraNapTienVaoVi() {
		GiaoDienNapTienTuTheNganHang.ObjectCheckNapVi checkNapVi = new GiaoDienNapTienTuTheNganHang.ObjectCheckNapVi();
		try {
			// Accepts whole or decimal text, so "12.0" becomes 12 through the float fallback; text
			// that neither parser accepts throws out of this method.
			checkNapVi.STT = Integer.parseInt(STT);
		} catch (Exception e) {
			float fStt = Float.parseFloat(STT);
			checkNapVi.STT = (int) fStt;
		}
		VMLog.d(TAG, "kiemTraNapTienVaoVi input: " + checkNapVi.toString());
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (isSusccess) {
					MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
					int resultValue;
					try {
						// Same whole-or-decimal fallback as for STT, so a result of "1.0" counts
						// as 1.
						resultValue = Integer.parseInt(result.result.toString());
					} catch (Exception e) {
						float tempValue = Float.parseFloat(result.result.toString());
						resultValue = (int) tempValue;
					}
					// Kết quả verify: 1-thanh cong,18 - Giao dịch
					// bị hủy,19 - Kết nối không thành
					// công,20 - Sai mã OTP,21 - Thông tin
					// thẻ không chính xác,22 - Sai cvv,23
					// - Sai số thẻ
					if (resultValue == 0) {

					} else if (resultValue == 1) {// thành công
						// For every final code the alert comes before dismiss(), because
						// alertSuccess only shows a message while this dialog is still showing;
						// code 0 and unlisted codes change nothing, so polling continues.
						gdListener.napTheThanhCong();
						alertSuccess("Nạp ví thành công.");
						stopGetOTP();
						dismiss();
					} else if (resultValue == 18) {// Giao dịch bị hủy
						alertSuccess("Giao dịch bị hủy.");
						stopGetOTP();
						if (gdListener != null) {
							gdListener.napTheKhongThanhCong();
						}
						dismiss();
					} else if (resultValue == 19) {// Kết nối không thành công
						alertSuccess("Kết nối không thành công.");
						stopGetOTP();
						if (gdListener != null) {
							gdListener.napTheKhongThanhCong();
						}
						dismiss();
					} else if (resultValue == 20) {// Sai mã OTP
						alertSuccess("Sai mã OTP.");
						stopGetOTP();
						if (gdListener != null) {
							gdListener.napTheKhongThanhCong();
						}
						dismiss();
					} else if (resultValue == 21) {// Thông tin thẻ
						// không chính xác
						alertSuccess("Thông tin thẻ không chính xác.");
						stopGetOTP();
						if (gdListener != null) {
							gdListener.napTheKhongThanhCong();
						}
						dismiss();
					} else if (resultValue == 22) {// Sai số CVV
						alertSuccess("Sai số CVV.");
						stopGetOTP();
						if (gdListener != null) {
							gdListener.napTheKhongThanhCong();
						}
						dismiss();
					} else if (resultValue == 23) {// Sai số thẻ
						alertSuccess("Sai số thẻ.");
						stopGetOTP();
						if (gdListener != null) {
							gdListener.napTheKhongThanhCong();
						}
						dismiss();
					}
				}
				VMLog.d(TAG, "kiemTraNapTienVaoVi resutl: " + data);
			}
		}).kiemTraNapTienVaoVi(mActivity, checkNapVi);
	}

	public void setMaOTP(final String maOTP) {
		// Filling in the code stops the ticking but leaves TIME_CHANGE as it is, so the label
		// keeps its last value and onStart restarts only if stopGetOTP has since set the count to
		// 0.
		edMaXacThuc.setText(maOTP);
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
	}

	public void enableBtnXacNhan(boolean enable) {
		btnXacNhan.setEnabled(enable);
	}

	public void stopGetOTP() {
		// Zero marks the countdown as stopped; onStart, initView and run() all read this value.
		TIME_CHANGE = 0;
		if (tvTimeCount != null) {
			tvTimeCount.setText("Thời gian chờ mã xác thực là 300 giây");
		}
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
	}

	private void alertSuccess(String sMess) {
		// Skipped once the dialog is gone; any exception from showing the alert is swallowed.
		if (isShowing()) {
			try {
				AlertDialog.alert(mActivity, sMess, new AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Callbacks to the owner: suKienXacNhan gets the trimmed entered code, napTheThanhCong fires
	 * on result 1, and napTheKhongThanhCong fires on expiry or on any of the failure codes.
	 */
	public interface DialogXacNhanGDListener {
		void suKienXacNhan(String maXacThuc);

		void napTheThanhCong();

		void napTheKhongThanhCong();
	}
}
