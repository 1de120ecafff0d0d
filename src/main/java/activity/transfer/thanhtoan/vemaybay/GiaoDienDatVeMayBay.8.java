package activity.transfer.thanhtoan.vemaybay;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

// Flight ticket booking screen.
public class GiaoDienDatVeMayBay extends BaseActivity {

    private EditText edCodEmail, edCode;
    private Button btnToken;
    private CountDownTimer time;
    android.app.AlertDialog countDownDialog;

    private boolean bThanhCong = false;
    private int nIndexButton = 0;
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";

    private LinearLayout lnTTNguoiTT;
    private boolean checkSoTien = true;
    private int countCheck = 1;
    private String idDatVeGiaCao = "";
    private double soTienTTVeCao = 0;
    private boolean fromPush = false;

    /**
     * Request body for paying the higher fare. Gson leaves out null fields by default, so appId
     * and typeAuthenticate are absent from the JSON until they are set.
     */
    public class ObjectDatVeGiaCao {
        public String user;
        public Integer appId = null;
        public Integer typeAuthenticate = null;
        public String token;
        public String otpConfirm;
        public String idDat;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Response of the booking status lookup. msgCode 1 means the lookup itself worked, and
     * result.trangThai then holds the booking status.
     */
    public class ResultTrangThaiVe {
        public int msgCode;
        public String msgContent;
        public ObjectResultTrangThaiDatVe result;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Polls the booking status for one id. Each terminal status takes one off countCheck, and the
     * countdown timer and dialog close only when it reaches 0. Status 0 polls again after a second
     * without changing countCheck.
     */
    public void traCuuTrangThaiDatVeMayBay(final String idShow) {
        // Once the timer is stopped, any pending one-second re-poll returns here without sending
        // another request.
        if(!isRunningTimer) {
            return;
        }
        PVCOMBANK_InternetService integration = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d("GiaoDienThanhToanVeMayBay", "traCuuTrangThaiDatVeMayBay data: "+ data);
                hideLoadingScreen();
                if (isSusccess && data != null) {
                    try {
                        ResultTrangThaiVe result = new Gson().fromJson(data.toString(), ResultTrangThaiVe.class);
                        // Only msgCode 1 counts as a readable status; any other code ends this
                        // id's lookup as a failure.
                        if (result.msgCode != 1) {
                            countCheck--;
                            if (countCheck <= 0){
                                time.cancel();
                                countDownDialog.dismiss();
                                isRunningTimer = false;
                            }
                            showDialogAlert2("Lỗi tra cứu trạng thái vé, xin vui lòng thử lại.");
                            return;
                        }
                        // A null result reaches the catch below and counts as one failed lookup.
                        switch (result.result.trangThai){
                            case 0: // not finished yet, poll again
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        traCuuTrangThaiDatVeMayBay(idShow);
                                    }
                                }, 1000);
                                break;
                            case 1: //Thành công
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                alertSuccess("đặt vé thành công");
                                break;
                            case 2: //Thất bại
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("đặt vé không thành công");
                                break;
                            case 4: //Hết thời gian đặt vé
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("hết thời gian đặt vé");
                                break;
                            case 5: //Thông tin người lớn sai
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Thông tin người lớn sai");
                                break;
                            case 6: //Thông tin trẻ em sai
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Thông tin trẻ em sai");
                                break;
                            case 7: //Thông tin em bé sai
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Thông tin em bé sai");
                                break;
                            case 8: //Không tra cứu được chuyến bay
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không tra cứu được chuyến bay");
                                break;
                            case 9: //Chuyến bay đã hết chỗ
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Chuyến bay đã hết chỗ");
                                break;
                            case 10: //Không đặt được chuyến bay
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không đặt được chuyến bay");
                                break;
                            case 11: //Không đặt được chuyến bay do quá giờ
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không đặt được chuyến bay do quá giờ");
                                break;
                            case 12: //Không lấy được phí chuyển tiền
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không lấy được phí chuyển tiền");
                                break;
                            case 13: //Có thay đổi chuyến bay
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Có thay đổi chuyến bay");
                                break;
                            // A price difference ends every outstanding lookup at once, even when
                            // two ids are being tracked.
                            case 30: // Thanh toán tiền chênh lệch
                                countCheck = 0;
                                // After the user has cancelled a price difference, the change is
                                // shown again as a confirm dialog. Otherwise the payer section
                                // opens with the amount due, and the token inputs are cleared for
                                // a fresh entry.
                                if (!checkSoTien) {
                                    showSimpleDialog(result.result.moTaThayDoi, result.result.id);
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                } else{
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                    lnTTNguoiTT.setVisibility(View.VISIBLE);
                                    idDatVeGiaCao = result.result.id;
                                    hideLoadingScreen();
                                    soTienTTVeCao = result.result.soTienPhaiThanhToan;
                                    setTongSoTien(soTienTTVeCao);
                                    filterbyView(btnToken);
                                    edCode.setText("");
                                    edCodEmail.setText("");
                                }
                                break;
                            case 31: //Đã thanh toán giá vé cao hơn giá vé tra cứu.
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Đã thanh toán giá vé cao hơn giá vé tra cứu");
                                break;
                            // Unlisted statuses neither poll again nor change countCheck, so the
                            // timer and dialog stay as they are.
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        countCheck--;
                        if (countCheck <= 0){
                            time.cancel();
                            countDownDialog.dismiss();
                            isRunningTimer = false;
                        }
                        showDialogAlert2("Giao dịch không thành công");
                    }
                } else {
                    countCheck--;
                    if (countCheck <= 0){
                        time.cancel();
                        countDownDialog.dismiss();
                        isRunningTimer = false;
                    }
                    showDialogAlert2("Lỗi tra cứu trạng thái vé, xin vui lòng thử lại.");
                }
            }
        });
        integration.traCuuTrangThaiDatVeMayBay(this,idShow);
    }

    /**
     * Asks whether to go ahead with a changed booking. The dialog cannot be dismissed without
     * choosing a button.
     */
    public void showSimpleDialog(String message, final String idShow) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        isRunningTimer = true;
                        checkSoTien = true;
                        // Two ids joined by ";" start two parallel lookups, and countCheck is set
                        // to 2 so that both must end before the timer stops. Example: "A1; B2"
                        // polls "A1" and "B2".
                        if (idShow.contains(";") && !idShow.split(";")[1].trim().isEmpty()) {
                            countCheck = 2;
                            traCuuTrangThaiDatVeMayBay(idShow.split(";")[0].trim());
                            traCuuTrangThaiDatVeMayBay(idShow.split(";")[1].trim());
                            // Both lookups run in the background, so the loading screen is not
                            // kept up for them.
                            hideLoadingScreen();
                        } else {
                            countCheck = 1;
                            traCuuTrangThaiDatVeMayBay(idShow.trim());
                        }
                        hienThiToastTraCuu();
                    }
                });

        builder.setNegativeButton("Hủy bỏ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining drops the pending high-fare id. checkSoTien false makes a
                        // later price difference show this dialog again rather than the payment
                        // section.
                        idDatVeGiaCao = "";
                        checkSoTien = false;
                        // Opened from a notification, the screen has nothing left to show, so it
                        // closes.
                        if (fromPush){
                            onBackPressed();
                        }
                    }
                });

        builder.create().show();

    }

    /**
     * Places the booking at the higher fare for idDat, using the token or OTP already entered.
     */
    public void dateVeGiaCao(final String idDat) {
        // The balance checks apply only when an amount is due. Without a promotion, the amount
        // must be below the balance. With a promotion of at least 50000, it must be below the
        // balance plus the promotion. Example: balance 150000, promotion 60000, amount 200000 is
        // allowed because 200000 < 210000.
        if (soTienTTVeCao > 0) {
            // When the promotion is on but below 50000, neither check blocks the request.
            if (checkSoTien && soTienTTVeCao >= DataFinal.accountInfor.amount && !DataFinal.accountInfor.promotionStatus) {
                showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
                return;
            } else if (soTienTTVeCao >= (DataFinal.accountInfor.amount + DataFinal.accountInfor.promotionTotal)
                    && DataFinal.accountInfor.promotionStatus && DataFinal.accountInfor.promotionTotal >= 50000){
                showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
                return;
            }
        }

        ObjectDatVeGiaCao input = new ObjectDatVeGiaCao();
        input.user = DataFinal.accountInfor.id;
        // Accounts that are not personal are identified by wallet login instead of account id.
        if (!TienIch.bCaNhan) input.user = DataFinal.accountInfor.walletLogin;
        input.appId = GMCUtil.APP_ID;
        // The index of the selected authentication button tells the server which kind of token is
        // sent.
        input.typeAuthenticate = nIndexButton;
        input.token = sTokenInput;
        input.otpConfirm = sMaOTPConfirm;
        input.idDat = idDat;
        VMLog.d("GiaoDienThanhToanVeMayBay", "dateVeGiaCao input : "+ input.toString());
        showLoadingScreen();
        PVCOMBANK_InternetService placeApi = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                VMLog.d("GiaoDienThanhToanVeMayBay", "yeu cau dat ve may bay gia cao data: "+ data);
                if (isSusccess && data != null) {
                    try {
                        // The pending high-fare state is cleared before parsing, so it is gone
                        // even when the reply cannot be read.
                        soTienTTVeCao = 0;
                        idDatVeGiaCao = "";
                        bThanhCong = true;
                        final MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                        if (messResult.msgCode == 1) {
                            // The balance refresh waits one second and shows the server message
                            // once it returns.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                }
                            }, 1000);

                        }else {
                            showDialogAlert2(messResult.msgContent);
                        }
                    } catch (Exception e) {
                        showDialogAlert2("Đặt vé giá cao thất bại, xin vui lòng thử lại.");
                    }
                } else {
                    showDialogAlert2("Đặt vé giá cao thất bại, xin vui lòng thử lại.");
                }
            }
        });
        placeApi.yeuCauDatVeMayBayGiaCao(this,input);
    }
}
