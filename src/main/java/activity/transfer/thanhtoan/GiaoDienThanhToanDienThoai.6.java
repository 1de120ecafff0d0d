package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;
import widget.EditTextEx;

public class GiaoDienThanhToanDienThoai extends BaseActivity {
    private EditTextEx edAmount, edPhone, edtPhoneRecieveMessage;
    private ButtonAdapter adapter;
    private GridView gridButton;
    private Spinner spinSoLuong;
    private LinearLayout panelActive;
    private String TAG = GiaoDienThanhToanDienThoai.class.getSimpleName();

    private int nIndexButton = 0;
    private boolean bThanhCong = false;
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";
    private int nNhaMangHienTai = 0;

    /**
     * Sent as loaiThueBao for every carrier except 1.
     */
    private int nLoaiThueBao = 2;
    private int nOptionThanhToan = 0;

    private int nIndexButtonGia = 0;

    /**
     * When false, checkInput skips every amount and denomination check.
     */
    private boolean checkSoTien = true;

    //Thanh toan dien thoai tra truoc
    public class ObjectBillingCellphone {
        public int appId = 0;
        public String user;

        public int nhaMang; // nhà mạng
        public int soTien; // số tiền nạp
        public String soDienThoai; // số điện thoại
        public String token;
        public String otpConfirm;
        public int typeAuthenticate = 0;
        public int loaiThueBao;
        public String companyCode = "";
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    //Mua the dien thoại
    public class ObjectMuaTheCao {
        public Integer appId;
        public String user;

        public int nhaMang; // nhà mạng
        public int soTien; // số tiền nạp

        public String token;
        public String otpConfirm;
        public int typeAuthenticate = 0;

        public int soLuong;

        public String companyCode = "";
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    //--------------------------------------------------------------------------
    //                  XULY
    //--------------------------------------------------------------------------

    private boolean checkInput() {
        // Checks are chained with &= instead of returning early. Every failing field therefore
        // gets its own error in one pass, and the result is false if any check failed.
        boolean bKT = true;

        if (nNhaMangHienTai == 1) {
            // For carrier 1, option 6 treats edPhone as a customer code and only requires it to be
            // non-blank. Option 3 is card purchase, so the phone is not checked at all.
            if (nOptionThanhToan == 6) {
                if (edPhone.getText().toString().trim().isEmpty()) {
                    edPhone.setError("Vui lòng nhập mã khách hàng");
                    bKT &= false;
                }
            } else if (nOptionThanhToan != 3) {
                bKT &= edPhone.validate();
                // The prefix test runs only when validate() passed. It then cannot overwrite the
                // field's own validation error.
                if (bKT) {
                    if (!edPhone.getText().toString().startsWith("016") && !edPhone.getText().toString().startsWith("096")
                            && !edPhone.getText().toString().startsWith("097")
                            && !edPhone.getText().toString().startsWith("098")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Viettel");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
            }

            if (checkSoTien) {
                // When edAmount is hidden, the amount comes from the denomination grid.
                // nIndexButtonGia 0 means no denomination has been picked.
                if (edAmount.getVisibility() == View.GONE && nIndexButtonGia == 0) {
                    showDialogAlert2("Vui lòng chọn mệnh giá thẻ cào");
                    bKT &= false;
                } else if (checkSoTien && edAmount.getVisibility() == View.VISIBLE) {
                    try {
                        bKT &= edAmount.validate();
                        if (edAmount.getText().toString().length() > 0) {
                            // Every non-digit is stripped, so "50.000 đ" parses as 50000. If
                            // nothing is left, Double.valueOf("") throws NumberFormatException,
                            // which the catch below turns into a failed check.
                            double dAmount = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
                            // Kiem tra phi
                            int nPhi = 1100;
                            // The fee rises from 1100 to 3300 at 20,000,000 and up. The amount
                            // plus the fee must be strictly below the balance. For example, 50,000
                            // with a balance of 51,100 fails, because 51,100 is not less than
                            // 51,100.
                            if (dAmount >= 20000000) {
                                nPhi = 3300;
                            } // end if
                            // Kiem tra so tien
                            int nSoTienMin = 10000;
                            if (dAmount >= nSoTienMin && (dAmount + nPhi) < DataFinal.accountInfor.amount) {
                                bKT &= true;
                            } else if (dAmount < nSoTienMin) {
                                edAmount.setError("Số tiền tối thiểu là 10.000 đ");
                                bKT &= false;
                            } else if ((dAmount + nPhi) >= DataFinal.accountInfor.amount) {
                                edAmount.setError("Số tiền phải nhỏ hơn số dư tài khoản.");
                                bKT &= false;
                            } // end if
                        } else {
                            edAmount.setError(edAmount.getEmptyMessage());
                            bKT &= false;
                        } // end if
                    } catch (NumberFormatException e) {
                        edAmount.setError(edAmount.getError());
                        bKT &= false;
                    }
                }

            }

        } else if (nNhaMangHienTai == 2 || nNhaMangHienTai == 3) {
            if (nOptionThanhToan == 0 || nOptionThanhToan == 1 || nOptionThanhToan == 2) {
                bKT &= edPhone.validate();
                if (bKT) {
                    if (nNhaMangHienTai == 3) {
                        if (!edPhone.getText().toString().startsWith("090") && !edPhone.getText().toString().startsWith("093")
                                && !edPhone.getText().toString().startsWith("0120") && !edPhone.getText().toString().startsWith("0122")
                                && !edPhone.getText().toString().startsWith("0126") && !edPhone.getText().toString().startsWith("0128")) {
                            edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Mobifone");
                            bKT &= false;
                        } else
                            bKT &= true;
                    } else if (!edPhone.getText().toString().startsWith("091") && !edPhone.getText().toString().startsWith("094")
                            && !edPhone.getText().toString().startsWith("0123") && !edPhone.getText().toString().startsWith("0124")
                            && !edPhone.getText().toString().startsWith("0125") && !edPhone.getText().toString().startsWith("0127")
                            && !edPhone.getText().toString().startsWith("0129")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Vinaphone");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
                if (nOptionThanhToan == 1 && checkSoTien) {
                    try {
                        bKT &= edAmount.validate();
                        if (edAmount.getText().toString().length() > 0) {
                            double dAmount = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
                            // Kiem tra phi
                            int nPhi = 1100;
                            if (dAmount >= 20000000) {
                                nPhi = 3300;
                            } // end if
                            // Kiem tra so tien
                            int nSoTienMin = 10000;
                            if (dAmount >= nSoTienMin && (dAmount + nPhi) < DataFinal.accountInfor.amount) {
                                bKT &= true;
                            } else if (dAmount < nSoTienMin) {
                                edAmount.setError("Số tiền tối thiểu là 10.000 đ");
                                bKT &= false;
                            } else if ((dAmount + nPhi) >= DataFinal.accountInfor.amount) {
                                edAmount.setError("Số tiền phải nhỏ hơn số dư tài khoản.");
                                bKT &= false;
                            } // end if
                        } else {
                            edAmount.setError(edAmount.getEmptyMessage());
                            bKT &= false;
                        } // end if
                    } catch (NumberFormatException e) {
                        edAmount.setError(edAmount.getError());
                        bKT &= false;
                    }
                }

            }

            // For carriers 2 and 3 this denomination check runs whatever the option is, including
            // options that skipped the phone check.
            if (checkSoTien && edAmount.getVisibility() == View.GONE && nIndexButtonGia == 0) {
                showDialogAlert2("Vui lòng chọn mệnh giá thẻ cào");
                bKT &= false;
            }

        } else {
            if (nOptionThanhToan == 0) {
                bKT &= edPhone.validate();
                if (bKT) {
                    if (!edPhone.getText().toString().startsWith("092")
                            && !edPhone.getText().toString().startsWith("018")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Vietnamobile");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
            } else if (nOptionThanhToan == 2) {
                bKT &= edPhone.validate();
                if (bKT) {
                    if (!edPhone.getText().toString().startsWith("099")
                            && !edPhone.getText().toString().startsWith("019")) {
                        edPhone.setError("Số điện thoại không thuộc danh sách đầu số của Gmobile");
                        bKT &= false;
                    } else
                        bKT &= true;
                }
            }

            // This branch checks the denomination without looking at edAmount's visibility, so a
            // typed amount never satisfies it.
            if (checkSoTien && nIndexButtonGia == 0) {
                showDialogAlert2("Vui lòng chọn mệnh giá thẻ cào");
                bKT &= false;
            }

        }

        VMLog.d(TAG, "check so tien : " + checkSoTien);

        VMLog.d(TAG, "edtPhoneRecieveMessage.getVisibility() : " + (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE));
        // The notification number is required only while its field is visible. It must be at least
        // 10 characters after trimming.
        if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
            edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
            bKT &= false;
        }

        return bKT;
    }

    private void napTienDienThoai() {
        VMLog.e(TAG, "napTienDienThoai : ===============> START");

        // The keyboard is closed before validation, so field errors and alert dialogs appear with
        // it hidden.
        hideKeyboard();
        if (checkInput()) {
            VMLog.e(TAG, "napTienDienThoai : nNhaMangHienTai : " + nNhaMangHienTai + " : nOptionThanhToan :"
                    + nOptionThanhToan);
            // && binds tighter than ||, so this takes the top-up path for any carrier other than 6
            // unless the option is 3, and for carrier 6 only with option 0 or 2. Everything else
            // goes to card purchase, e.g. carrier 2 with option 3, or carrier 6 with option 1 or
            // 3. The first clause is already covered by the second.
            if (nNhaMangHienTai == 1 && nOptionThanhToan != 3 || nNhaMangHienTai != 6 && nOptionThanhToan != 3
                    || nNhaMangHienTai == 6 && (nOptionThanhToan == 0 || nOptionThanhToan == 2)) {
                // Thanh toan tra truoc
                VMLog.e(TAG, "napTienDienThoai : thanh toan tra truoc");
                try {
                    // getSoTien is read up front but used only when the grid is visible. If
                    // neither edAmount nor the grid is visible, soTien stays 0.
                    int nSotientheoAdapter = adapter.getSoTien();

                    ObjectBillingCellphone input = new ObjectBillingCellphone();
                    input.user = DataFinal.accountInfor.id;
                    // For a non-personal account the wallet login is sent as user and the account
                    // id as companyCode. Otherwise user is the account id and companyCode stays
                    // "".
                    if (!TienIch.bCaNhan) {
                        input.user = DataFinal.accountInfor.walletLogin;
                        input.companyCode = DataFinal.accountInfor.id;
                    }
                    input.token = sTokenInput;
                    input.otpConfirm = sMaOTPConfirm;
                    input.appId = GMCUtil.APP_ID;
                    input.soDienThoai = edPhone.getText().toString();
                    input.typeAuthenticate = nIndexButton;
                    if (edAmount.getVisibility() == View.VISIBLE) {
                        // Integer.valueOf throws on an empty string or on values beyond int range.
                        // The outer catch only logs it, and the loading screen has not been shown
                        // yet at this point.
                        input.soTien = Integer.valueOf(edAmount.getText().toString().trim().replaceAll("\\D", ""));
                    } else if (gridButton.getVisibility() == View.VISIBLE) {
                        input.soTien = nSotientheoAdapter;
                    }

                    // Carrier 6 is never sent as 6. Options 0 and 1 become 5, options 2 and 3
                    // become 4. checkInput tests Vietnamobile prefixes for option 0 and Gmobile
                    // prefixes for option 2. Any other option leaves nhaMang at its default 0.
                    if (nNhaMangHienTai == 6) {
                        if (nOptionThanhToan == 0 || nOptionThanhToan == 1) {
                            input.nhaMang = 5;
                        } else if (nOptionThanhToan == 2 || nOptionThanhToan == 3) {
                            input.nhaMang = 4;
                        }
                    } else
                        input.nhaMang = nNhaMangHienTai;

                    // Carrier 1 always sends loaiThueBao 2, whatever nLoaiThueBao holds.
                    if (nNhaMangHienTai == 1) {
                        // viettel
                        input.loaiThueBao = 2;
                    } else {
                        input.loaiThueBao = nLoaiThueBao;
                    }
                    VMLog.e(TAG, "napTienDienThoai : input1 : " + input.toString());
                    showLoadingScreen();
                    // Only non-6 carriers with option 1 use datLichNapTienDT. This is also the
                    // only case in which checkInput validates a typed amount for carriers 2 and 3.
                    // Only this callback handles msgCode 26.
                    if (nNhaMangHienTai != 6 && nOptionThanhToan == 1) {
                        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                hideLoadingScreen();
                                if (isSusccess) {
                                    VMLog.e(TAG, "onComplete : data : " + data.toString());
                                    // The response body is assumed to be a String. Gson returns
                                    // null for an empty body, and then nothing is shown.
                                    MessResult messResult = new Gson().fromJson((String) data, MessResult.class);

                                    if (messResult != null) {
                                        if (messResult.msgCode == 1) {
                                            bThanhCong = true;
                                            // On msgCode 1 the balance refresh waits 1500 ms and
                                            // receives the server's message text.
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                                }
                                            }, 1500);
                                        } else if (messResult.msgCode == 26) {
                                            // msgCode 26 offers a jump to LoginMainActivity. This
                                            // activity is not finished.
                                            showConfirmLoginAlertDialog(GiaoDienThanhToanDienThoai.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent it = new Intent(GiaoDienThanhToanDienThoai.this, LoginMainActivity.class);
                                                    startActivity(it);
                                                }
                                            });
                                        } else {
                                            showDialogAlert2(messResult.msgContent);
                                            // On failure, panelActive is revealed only when the
                                            // account has isToken 0.
                                            if (DataFinal.accountInfor.isToken == 0) {
                                                panelActive.setVisibility(View.VISIBLE);
                                            } // end if
                                        } // end if
                                    } // end if
                                } else {
                                    showDialogAlert2("Nạp tiền điện thoại không thành công. Xin thử lại sau.");
                                } // end if
                            }
                        }).datLichNapTienDT(this, input);
                    } else {
                        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                hideLoadingScreen();
                                if (isSusccess) {
                                    VMLog.e(TAG, "onComplete : data : " + data.toString());
                                    MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                                    if (messResult != null) {
                                        if (messResult.msgCode == 1) {
                                            bThanhCong = true;
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                                }
                                            }, 1500);
                                        } else {
                                            showDialogAlert2(messResult.msgContent);
                                            if (DataFinal.accountInfor.isToken == 0) {
                                                panelActive.setVisibility(View.VISIBLE);
                                            } // end if
                                        } // end if
                                    } // end if
                                } else {
                                    showDialogAlert2("Nạp tiền điện thoại không thành công. Xin thử lại sau.");
                                } // end if
                            }
                        }).napTienDienThoai(this, input);
                    } // end if

                } catch (Exception e) {
                    VMLog.e(TAG, "napTienDienThoai : e1 : " + e.getMessage());
                } // end try
            } else {
                // mua the cao
                try {
                    VMLog.d(TAG, "Mua the cao viettel");
                    int nSotientheoAdapter = adapter.getSoTien();

                    ObjectMuaTheCao input = new ObjectMuaTheCao();
                    input.user = DataFinal.accountInfor.id;
                    if (!TienIch.bCaNhan) {
                        input.user = DataFinal.accountInfor.walletLogin;
                        input.companyCode = DataFinal.accountInfor.id;
                    }
                    input.nhaMang = nNhaMangHienTai;

                    // nhaMang is first set to the raw carrier, then remapped for carrier 6 exactly
                    // as in the top-up path.
                    if (nNhaMangHienTai == 6) {
                        if (nOptionThanhToan == 0 || nOptionThanhToan == 1) {
                            input.nhaMang = 5;
                        } else if (nOptionThanhToan == 2 || nOptionThanhToan == 3) {
                            input.nhaMang = 4;
                        }
                    } else
                        input.nhaMang = nNhaMangHienTai;
                    input.soTien = nSotientheoAdapter;
                    if (spinSoLuong.getVisibility() == View.VISIBLE) {
                        // The spinner position is zero-based, so position 0 means a quantity of 1.
                        // A hidden spinner also means 1.
                        input.soLuong = spinSoLuong.getSelectedItemPosition() + 1;
                    } else
                        input.soLuong = 1;

                    input.typeAuthenticate = nIndexButton;
                    input.otpConfirm = sMaOTPConfirm;
                    input.token = sTokenInput;
                    input.appId = GMCUtil.APP_ID;

                    VMLog.d(TAG, "mau the cao: " + input.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.e(TAG, "onComplete : data : " + data.toString());
                                MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                                if (messResult != null) {
                                    if (messResult.msgCode == 1) {
                                        bThanhCong = true;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                            }
                                        }, 1500);
                                    } else {
                                        showDialogAlert2(messResult.msgContent);
                                        if (DataFinal.accountInfor.isToken == 0) {
                                            panelActive.setVisibility(View.VISIBLE);
                                        } // end if
                                    } // end if
                                } // end if
                            } else {
                                showDialogAlert2("Nạp tiền điện thoại không thành công. Xin thử lại sau.");
                            } // end if
                        }
                    }).muaTheDienThoai(this, input);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Nothing happens when no view has focus. HIDE_NOT_ALWAYS leaves a keyboard that the user
     * opened explicitly.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManagers = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagers.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
