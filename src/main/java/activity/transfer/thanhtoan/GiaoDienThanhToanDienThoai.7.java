package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.TienIch;
import widget.EditTextEx;

public class GiaoDienThanhToanDienThoai extends BaseActivity
{
	private String TAG = "GiaoDienThanhToanDienThoai";
	
	private float PHAN_TRAM_PHI = 5.2f;
	private int nIndexButton = 0;
	private int typeAutho = 0;
	private String sMaOTPConfirm = "";
	
	private EditTextEx edAmount;
	private EditText edCode;
	private Button btnToken, btnSMS, btnEmail, btnTraCuu;
	private LinearLayout panelActive, panelActiveEmail;
	private TextView tvKhuyenMai, tvTimeCount, tvTimeCountEmail;
	private Spinner spinSoLuong;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private int nNhaMangHienTai = 0;
	private int nOptionThanhToan = 0;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung = null;
	
    private Button[] filterByTypeButtons = new Button[4];
    /**
     * Carrier 1 always puts the chosen amount in the field. For other carriers, spinner position 2
     * only recomputes the promotion label and leaves the amount field as it is.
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
				// Non-digits are stripped first, so "100.000 đ" becomes 100000. A string with no
				// digits left throws NumberFormatException.
				int nSoTien = Integer.valueOf(sTien.trim().replaceAll("\\D", ""));
				// Spinner positions are zero-based, so position 0 means a quantity of 1.
				int nSoLuong = spinSoLuong.getSelectedItemPosition() + 1;
				// For example, 100000 × 2 × 5.2 / 100 = 10400, rounded to the nearest whole đồng.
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
	
	private String sKetQuaTraCuu;
	
	private TokenPanel tokenPanel;
	
	/**
	 * 0 shows the token panel, 1 the SMS panel and 2 the email panel. Any other value leaves
	 * visibility unchanged. Only the token branch recolours its button.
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
	
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private void showDialogGetCode(final int nTypeGet)
	{
		//kiem tra nha mang hien tai
		if ((nNhaMangHienTai != 6 || nOptionThanhToan != 4 || checkInputDTCD()) && checkInput())
		{
			boolean bCheck = true;
        	String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";		
        	// nTypeGet 1 is SMS, 2 is email and 0 is token. If token passes its check, no dialog
        	// is shown here.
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
				        			// A new code is requested only when the countdown sits at its
				        			// start value (120 for SMS, 300 for email) or has finished at
				        			// 0. Otherwise the click just closes the dialog.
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

    private String soDTSoTay = "";
    /**
     * Assumes all four filter buttons are set. The one whose id matches gets the pressed style and
     * the rest are reset.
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

    
    private Spinner spin;
    private CountDownTimer time;

	private void layMaOTPConfirm()
	{
		VMLog.e(TAG,"layMaOTPConfirm : ====================> START");
		if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)
		{
			// The buttons stay disabled until the countdown reaches its end and re-enables them.
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
			String phone = "";
            if(DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0){
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }
            // function id depends on the carrier and the payment option
            int nFunId;
            // 439 is used only for carrier 6 with option 4. 414 covers any other carrier with
            // option not 3, and carrier 6 with option 0 or 2. Everything else, including option 3,
            // gets 415.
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


			if(phone.length() > 0)
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						 showLoadingScreen();
					}
				});
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton + " ,funcID : " + nFunId);
				String id = DataFinal.accountInfor.id;
				// Accounts where bCaNhan is false are identified by walletLogin instead of id.
				if(!TienIch.bCaNhan){
					id = DataFinal.accountInfor.walletLogin;
				}
				// For any nIndexButton other than 1 or 2, typeAutho keeps its previous value,
				// which starts at 0.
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

							// Only msgCode 31 or 32 starts the countdown. Any other code shows the
							// server's message.
							if(mess.msgCode != 31 && mess.msgCode != 32)
							{
								showDialogAlert2(mess.msgContent);
							}
							else
							{
								VMLog.e(TAG,"onComplete : data : " + data.toString());
								// The timer runnable is built once and then reused for later
								// requests.
								if (runableUpdate == null)
								{
									initTimer();
								}
								// A countdown already in progress is not reset. The restart value
								// here is always 120.
								if (TIME_CHANGE == 0)
								{
									TIME_CHANGE = 120;
								}
								// run() ticks at once and then reposts itself every second.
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
					// The decrement happens first, so starting at 120 the first display reads 119.
					// When the value reaches 1, it is forced to 0, the buttons are re-enabled and
					// the loop stops.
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
						// Reposting stops once TIME_CHANGE is 0, which the else branch of main()
						// guarantees.
						if (TIME_CHANGE > 0) {
							handler.postDelayed(runableUpdate, 1_000);
						}
					}
				}
			};
		}
	}
	
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Drop pending ticks so the runnable stops updating this screen after leaving.
		if (handler != null)
		{
			if (runableUpdate != null)
			handler.removeCallbacks(runableUpdate);
		}
	}
	
	@Override
	public void handleSMSResponse(String msg)
	{
		super.handleSMSResponse(msg);
		 final int Len = msg.length();
		 // Messages shorter than 6 characters are ignored. The account list dialog takes the code
		 // first, then the confirm dialog, then this screen.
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
		    		// Only the first 6 characters are kept as the code, and it is submitted
		    		// straight away.
		    		sMaOTPConfirm = msg.substring(0, 6).trim();
			    	VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
			    	
			    	// The countdown stops once a code has arrived.
			    	if (handler != null)
					{
						if (runableUpdate != null)
						handler.removeCallbacks(runableUpdate);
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
	
	@Override
	public void handlePushResponse(String id)
	{
		super.handlePushResponse(id);
		sKetQuaTraCuu = id;
		VMLog.e(TAG, "handlePushResponse : id : " + id);
		// A push result ends the waiting timer.
		if (time != null)
		time.cancel();
		
		try
		{
			// Any exception in this block, such as malformed JSON or an idShow that does not match
			// the expected shape, is caught and ignored.
			GiaoDienThanhToanTienDien.KetQuaTraCuu kq = new Gson().fromJson(id, GiaoDienThanhToanTienDien.KetQuaTraCuu.class);
			String idShow = kq.aps.idShow;
			btnTraCuu.setVisibility(View.GONE);
			// Carrier 6 at spinner position 4 treats idShow as a bill id. An empty value or "-1"
			// shows the alert text instead.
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
				// Otherwise idShow is split on "_" and the third part is read as the amount, so
				// "a_b_150000" gives 150000. Fewer than three parts throws here.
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

}
