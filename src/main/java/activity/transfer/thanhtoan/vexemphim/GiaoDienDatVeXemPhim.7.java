package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.widget.TextViewGheNgoi;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;
import java.util.ArrayList;
import widget.EditTextEx;

public class GiaoDienDatVeXemPhim extends BaseActivity {
    public class DsSoLuongVe {
        public String idVe;
        public int    sl;
        public double gia;

        public DsSoLuongVe(String ve, int sl, double gia) {
            this.idVe = ve;
            this.sl = sl;
            this.gia = gia;
        }

        @Override
        public String toString() {
            // Serializes the public fields to JSON with Gson.
            return new Gson().toJson(this);
        }
    }

    public class ObjectDatVePhimCGV {

        public String
                user,
                idRap,
                idPhim,
                idKhungGio,

                dsGhe,
                dsGheDon,
                dsGheDoi,
                dsGheBon,

                token,
                otpConfirm;
        public int typeAuthenticate;
        public ArrayList<DsSoLuongVe> dsSoLuongVe;
        public int appId;

        public double soTien;

        @Override
        public String toString() {
            // Serializes the booking request to JSON. Null fields are left out under Gson's
            // defaults.
            return new Gson().toJson(this);
        }
    }

    private LinearLayout lnPhongChieu;
    private Phong phongChieu;
    private ObjectLichChieu lichChieu;
    private String idRap, idPhim, idKhungGio;

    private LinearLayout panelActive, panelActiveEmail;

    private Button btnSMS, btnToken, btnEmail;
    private TextView tvTimeCount, tvTimeCountEmail;
    private TokenPanel tokenPanel;
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    private Handler handler;

    private int nIndexButton = 0;
    private boolean bThanhCong = false;
    private int typeAutho = 0;
    private EditTextEx edtPhoneRecieveMessage;
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";

    private int posGridNgayChieu = -1;
    private StringBuilder sIDGheDon = new StringBuilder();
    private StringBuilder sIDGheDoi = new StringBuilder();
    private StringBuilder sIDGheBon = new StringBuilder();

    private double soTien = 0, nSoPhi = 0;
    private boolean checkSoTien = true;

    public LinearLayout getViewDay(Day day) {
        LinearLayout lnDay = new LinearLayout(this);
        lnDay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lnDay.setOrientation(LinearLayout.HORIZONTAL);
        lnDay.removeAllViews();

        // View Label
        Ghe gheLabel = new Ghe();
        gheLabel.hien = 1;
        String sttDay = day.stt_day;
        // An empty or missing stt_day falls back to stt for the row label.
        if (sttDay == null || sttDay.isEmpty())
            sttDay = day.stt;

        gheLabel.stt = sttDay;
        gheLabel.type = "";
        // The label cell is typed "label" only for CGV. Otherwise its type stays empty.
        if (DialogChonGheXemPhim.isCGV)
            gheLabel.type = "label";

        TextViewGheNgoi tvGheLabelDay = getViewGhe(gheLabel);
        tvGheLabelDay.setTextColor(Color.BLACK);
        tvGheLabelDay.setText(sttDay);
        tvGheLabelDay.setTypeface(null, Typeface.BOLD);
        tvGheLabelDay.setGravity(Gravity.CENTER);
        tvGheLabelDay.setBackgroundResource(android.R.color.transparent);
        lnDay.addView(tvGheLabelDay);

        for (int i = 0; i < day.ghe.size(); i++) {
            // Strips the row label from each seat's stt in place, so "A12" in row "A" becomes
            // "12". replace removes every occurrence, not only a prefix. For example, row "1" and
            // seat "11" gives "".
            if (day.ghe.get(i).stt != null)
                day.ghe.get(i).stt = day.ghe.get(i).stt.replace(sttDay, "").trim();
            TextViewGheNgoi tvGhe = getViewGhe(day.ghe.get(i));
            lnDay.addView(tvGhe);
        }

        // Tagging the row with its Day lets it be read back from the view later.
        lnDay.setTag(day);
        return lnDay;
    }

    public void initViewPhongChieu(Phong phong) {
        // Clears the previous room first, so a null room or row list leaves the layout empty.
        lnPhongChieu.removeAllViews();
        if (phong == null || phong.day == null)
            return;
        for (int i = 0; i < phong.day.size(); i++) {
            LinearLayout lnDay = getViewDay(phong.day.get(i));
            lnPhongChieu.addView(lnDay);
        }

    }

    private boolean checkInput() {
        // When checkSoTien is false, only the phone field is checked. It must hold at least 10
        // characters after trimming, and only while visible.
        if (!checkSoTien) {
            if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
                edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
                return false;
            }
        } else {
            if (soTien <= 0) {
                showDialogAlert2("Vui lòng chọn ghế ngồi.");
                return false;
            } else if (soTien + nSoPhi >= DataFinal.accountInfor.amount) {
                showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
                return false;
            }
        }
        return true;
    }

    /**
     * 0 shows the token panel, 1 the SMS panel and 2 the email panel. Any other value leaves the
     * panels unchanged.
     */
    private void xuLyHienThiActive(int nTypeActive) {
        if (nTypeActive == 0) {
            btnToken.setTextColor(Color.WHITE);
            tokenPanel.setVisibility(View.VISIBLE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.GONE);
        } else if (nTypeActive == 1) {
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.VISIBLE);
            panelActiveEmail.setVisibility(View.GONE);
        } else if (nTypeActive == 2) {
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.VISIBLE);
        }
    }

    private void showDialogGetCode(final int nTypeGet) {
        if (checkInput()) {
            boolean bCheck = true;
            String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
            if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
                sThongBao = String.format(sThongBao, "số điện thoại");
                bCheck = false;
            } else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
                sThongBao = String.format(sThongBao, "thư điện tử");
                bCheck = false;
            } else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
                sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
                bCheck = false;
            }
            if (bCheck == false) {
                showDialogAlert2(sThongBao);
            } else if (nTypeGet != 0) {
                final Dialog dialogGet = new Dialog(this);
                dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

                String sContent = "";
                TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
                if (nTypeGet == 1) {
                    sContent = getResources().getString(R.string.content_active_sms);
                    sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
                } else {
                    sContent = getResources().getString(R.string.content_active_email);
                    sContent = String.format(sContent, DataFinal.accountInfor.email);
                }
                tvContent.setText(sContent);

                Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
                int idOk = R.string.ok;
                Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
                btnOK.setText(idOk);
                btnCacel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogGet.dismiss();
                    }
                });
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nTypeGet == 1) {
                            VMLog.e("GiaoDienThanhToanInternet", "onClick : TIME_CHANGE : " + TIME_CHANGE);
                            // A new code is requested only when the counter is idle (0) or at its
                            // start value (120 for SMS, 300 for email). During a running countdown
                            // the button just closes the dialog.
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

    private void layMaOTPConfirm() {
        VMLog.e("GiaoDienThanhToanInternet", "layMaOTPConfirm : ====================> START");
        // Requires phoneAuthenticate for every method, email included. Without it, nothing is sent
        // and the buttons stay as they are.
        if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {

            // Disables all method buttons for the whole wait. Only the final countdown tick
            // enables them again.
            btnSMS.setEnabled(false);
            btnToken.setEnabled(false);
            btnEmail.setEnabled(false);

            String phone = "";
            if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)
                phone = DataFinal.accountInfor.phoneAuthenticate;

            if (phone.length() > 0) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showLoadingScreen();
                    }
                });

                {
                    VMLog.e("GiaoDienThanhToanInternet", "layMaOTPConfirm : nIndexButton : " + nIndexButton);


                    String id = DataFinal.accountInfor.id;
                    if (TienIch.bCaNhan == false)
                        id = DataFinal.accountInfor.walletLogin;
                    // typeAutho changes only for indexes 1 and 2. Otherwise it keeps its previous
                    // value, which starts at 0.
                    if (nIndexButton == 1)
                        typeAutho = 1;
                    else if (nIndexButton == 2)
                        typeAutho = 2;

                    int funcId = 432;
                    // CGV and 123P bookings use a different function id when requesting the code.
                    if (DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P) {
                        funcId = 445;
                    }


                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess && data != null) {
                                PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                                // Only codes 31 and 32 start the countdown. Any other code shows
                                // the server's message instead.
                                if (mess.msgCode == 31 || mess.msgCode == 32) {
                                    VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
                                    if (runableUpdate == null)
                                        initTimer();
                                    // Resets to 120 only when idle, so a running countdown is not
                                    // restarted. Calling run() here shows the first tick
                                    // immediately rather than after one second.
                                    if (TIME_CHANGE == 0)
                                        TIME_CHANGE = 120;
                                    runableUpdate.run();
                                } else
                                    showDialogAlert2(mess.msgContent);
                            } else
                                showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                        }
                    }).getOTPConfirm(this, id, GMCUtil.APP_ID, funcId,typeAutho, phone);
                }
            } else {
                VMLog.e("GiaoDienThanhToanInternet", "layMaOTPConfirm : phone sai");
                return;
            }

        }
    }

    private void initTimer() {
        VMLog.e("GiaoDienThanhToanInternet", "initTimer : ==============> START : " + TIME_CHANGE);
        VMLog.e("GiaoDienThanhToanInternet", "initTimer : ==============> nIndexButton : " + nIndexButton);

        if (handler == null)
            handler = new Handler();
        // The runnable is built once and reused. Later requests only reset the counter and call
        // run() again.
        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

                // A single tick with no rescheduling.
                @Override
                public void runonce() {
                    main();
                }

                // One countdown tick: updates the waiting text or resets the buttons when time runs out
                void main() {
                    // The counter is decremented before it is checked, so the value 1 is never
                    // shown. Starting from 120, the immediate run() shows 119, ticks show 119 down
                    // to 2, and the tick that reaches 1 resets the counter to 0 and ends the
                    // countdown.
                    TIME_CHANGE--;
                    VMLog.e("GiaoDienThanhToanInternet", "main : TIME_CHANGE : " + TIME_CHANGE);
                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        }
                    }
                    else {
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                        }
                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);
                        // Clears any tick still queued, so no stray tick follows the reset.
                        handler.removeCallbacks(runableUpdate);
                    }
                }

                @Override
                public void run() {
                    // Without a handler, run() neither ticks nor reschedules.
                    if (handler != null) {
                        main();
                        // Reposting only while the counter is above zero is what stops the loop.
                        // The final tick sets the counter to 0, so nothing is scheduled after it.
                        if (TIME_CHANGE > 0)
                            handler.postDelayed(runableUpdate, 1000);
                    }
                }
            };
        }
    }

    public void napTienVePhimCGV() {
        boolean checkInput = checkInput();
        try {
            if (checkInput) {

                ObjectDatVePhimCGV input = new ObjectDatVePhimCGV();
                input.user = DataFinal.accountInfor.id;
                if (TienIch.bCaNhan == false)
                    input.user = DataFinal.accountInfor.walletLogin;
                input.appId = GMCUtil.APP_ID;
                // The selected method index (0 token, 1 SMS, 2 email) is sent as typeAuthenticate.
                input.typeAuthenticate = nIndexButton;
                input.token = sTokenInput;
                input.otpConfirm = sMaOTPConfirm;
                // The cast truncates toward zero before the value is stored back into a double, so
                // 95000.7 is sent as 95000.
                input.soTien = (int) soTien;

                // posGridNgayChieu starts at -1 and must point to a valid schedule entry first. An
                // invalid index throws here and ends in the generic error dialog below.
                input.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
                input.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
                input.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;

                input.dsGhe = "";
                if (sIDGheDon.length() > 0)
                    input.dsGheDon = sIDGheDon.substring(0, sIDGheDon.length() - 1);
                if (sIDGheDoi.length() > 0)
                    input.dsGheDoi = sIDGheDoi.substring(0, sIDGheDoi.length() - 1);
                if (sIDGheBon.length() > 0)
                    input.dsGheBon = sIDGheBon.substring(0, sIDGheBon.length() - 1);

                ArrayList<DsSoLuongVe> dsSoLuongVe = new ArrayList<DsSoLuongVe>();
                // Only ticket types with a quantity above zero are sent.
                for (int i = 0; i < phongChieu.giaVe.size(); i++) {
                    if (phongChieu.giaVe.get(i).sl > 0) {
                        dsSoLuongVe.add(new DsSoLuongVe(phongChieu.giaVe.get(i).idVe, phongChieu.giaVe.get(i).sl, phongChieu.giaVe.get(i).gia));
                    }

                }
                input.dsSoLuongVe = dsSoLuongVe;

                VMLog.d("GiaoDienThanhToanInternet", "napTienVePhim : input prepared");

                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
                        VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
                        if (isSusccess) {
                            VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
                            // Expects data to be a JSON String. Any other type makes this cast
                            // throw.
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                            if (messResult != null) {
                                if (messResult.msgCode == 1) {
                                    bThanhCong = true;
                                    alertSuccess(messResult.msgContent);

                                    // Refreshes the balance one second after the success alert,
                                    // passing along the same message.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                        }
                                    }, 1000);
                                } else if (messResult.msgCode == 26) {
                                    showConfirmLoginAlertDialog(GiaoDienDatVeXemPhim.this,
                                            messResult.msgContent,
                                            "Đồng ý", "Đóng",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    Intent it = new Intent(GiaoDienDatVeXemPhim.this, LoginMainActivity.class);
                                                    startActivity(it);
                                                }
                                            });
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                    // After a failed booking with no registered token, the
                                    // SMS/email panel is shown.
                                    if (DataFinal.accountInfor.isToken == 0)
                                        panelActive.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
                        }
                    }
                }).datVeCGV(this, input);

            }
        } catch (Exception e) {
            hideLoadingScreen();
            showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
        }
    }

}
