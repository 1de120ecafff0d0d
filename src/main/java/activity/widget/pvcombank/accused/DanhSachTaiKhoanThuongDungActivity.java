/*
 * Shows the saved-account dialog as this activity's whole content and routes a picked account to
 * the screen that handles it. onStart builds the dialog once and shows it on every start. Its
 * listener chooses a target activity from the item's type and from the static flag
 * TienIch.bThayDoi, hands the item over through a static field on that activity, and then starts
 * it. Dismissing the dialog finishes the activity after a short delay, the back key goes through
 * that dismissal, and OTP codes read from SMS are passed into the dialog.
 */
package activity.widget.pvcombank.accused;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.TransferToCardActivity;
import activity.widget.pvcombank.ruttien.DangKiTaiKhoanRutTienActivity;
import activity.widget.pvcombank.ruttien.DangKiTheRutTienActivity;
import activity.widget.pvcombank.ruttien.RutTienVeThectivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import common.VMLog;

import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

/**
 * No layout of its own is set here; what the user sees is the dialog created in onStart.
 */
public class DanhSachTaiKhoanThuongDungActivity extends BaseActivity {
    /**
     * Created once per activity instance and kept, so returning to this screen shows the same
     * dialog again instead of building a new one.
     */
    DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    private String TAG = "DanhSachTaiKhoanThuongDungActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check makes creation happen only on the first onStart, while the show call
        // below runs on every start, including after coming back from a screen started by the
        // listener.
        if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
            diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                @Override
                public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                    // TienIch.bThayDoi is a static flag read at the moment of selection: false
                    // routes the item to a transfer screen, true routes it to an edit screen, so
                    // whoever sets the flag before this screen opens decides the route.
                    if(!TienIch.bThayDoi){
                        if(objectAddNewAccUsedInput != null){
                            // Each branch stores the item in a static field of the target activity
                            // before startActivity, because the Intent carries no extras; the
                            // target can only get the item from that field.
                            if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_WALLET){
                                //Type ví cynelin
                                TransferMoneyActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                                startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, TransferMoneyActivity.class));
                            }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_BANK){
                                //TH tài khoản ngân hàng chuyển sang TK ngân hàng TransferToBankActivity
                                TransferToBankActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                                startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, TransferToBankActivity.class));

                            }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_BANK_MYSELF){
                                // Logs the whole selected item through its toString before handing
                                // it to the bank transfer screen, the same screen that the plain
                                // bank case uses.
                                VMLog.e(TAG, "DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem : objectAddNewAccUsedInput : " + objectAddNewAccUsedInput.toString());
                                TransferToBankActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                                startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, TransferToBankActivity.class));

                            }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_CARD){
                                //Thẻ ngân hang chuyển sang thẻ ngân hang TransferToCardActivity
                                TransferToCardActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                                startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, TransferToCardActivity.class));

                            }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_CARD_MYSELF){
                                /**
                                 * Trường hợp thẻ rút tiền ko được chuyển chỉ có thể rút
                                 */
                                startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, RutTienVeThectivity.class));
                            }
                        }
                    }else{
                        //Edit tài khoản
                        CustomerAdapterAccUsed.edit = true;
                        // In edit mode CustomerAdapterAccUsed.edit is set before routing. Wallet,
                        // bank and card items reuse the transfer screens, while the two
                        // own-account types go to the registration screens
                        // DangKiTaiKhoanRutTienActivity and DangKiTheRutTienActivity instead.
                        if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_WALLET){
                            //Type ví cynelin
                            TransferMoneyActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                            startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, TransferMoneyActivity.class));
                        }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_BANK){
                            //TH TK ngân hang chuyển tiền sang TK ngân hang
                            TransferToBankActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                            startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, TransferToBankActivity.class));

                        }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_BANK_MYSELF){
                            DangKiTaiKhoanRutTienActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                            startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, DangKiTaiKhoanRutTienActivity.class));
                        }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_CARD){
                            //Edit thẻ ngân hang
                            TransferToCardActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                            startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, TransferToCardActivity.class));
                        }else if(objectAddNewAccUsedInput.type == ObjectStatus.ACC_USED_CARD_MYSELF){
                            DangKiTheRutTienActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                            startActivity(new Intent(DanhSachTaiKhoanThuongDungActivity.this, DangKiTheRutTienActivity.class));
                        }
                    }
                }

                @Override
                public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
                }

                @Override
                public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
                    // The finish is posted 100 ms later instead of being called directly, so the
                    // dismissal completes before the activity closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                }
            },"Sổ tay thường dùng", 0);
        }
        diaLogShowDanhSachTaiKhoanThuongDung.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The back key only dismisses the dialog, and the
        // activity's own finish call sits only in the dialog's onDismiss callback.
        if(diaLogShowDanhSachTaiKhoanThuongDung != null)
            diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
    }
    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        // Only the first six characters are used, trimmed at both ends: "123456 is your code"
        // gives "123456", and a message shorter than six characters is ignored. The log line
        // leaves the code itself out.
        if (msg.length() >= 6) {
            String sMaOTPConfirm = msg.substring(0, 6).trim();
            VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
            if(diaLogShowDanhSachTaiKhoanThuongDung != null){
                diaLogShowDanhSachTaiKhoanThuongDung.setOtpSms(sMaOTPConfirm);
            }
        }
    }
}
