/*
 * Shows a full-screen sign-up form as a Dialog over the given Activity, checks the entered fields,
 * and sends them, with the app, function and device ids from GMCUtil, to the account registration
 * call. A successful reply stores the phone as the id of a fresh DataFinal.accountInfor and then
 * opens LoginMainConfirmSigin. That screen reads the id to verify the code, so the global must be
 * set before the activity starts. The dialog then dismisses itself; a rejected reply leaves it
 * open with a toast.
 */
package com.caltanor.activity.commerce.account;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.VMLog;
import common.VVCommon;

import globals.DataFinal;
import globals.Object.AccountInfor;
import globals.Object.MessResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginMainDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvDKSD;
    private EditText edName;
    private EditText edPhone;
    private EditText edPass;
    private EditText edRepass;
    private EditText edMail;
    private EditText edtAccBank;
    private EditText edtIdCard;
    private EditText edNameAlias;
    private Button btnDone;
    private Activity context;
    private String TAG = "LoginMainDialog";

    /**
     * Used with matches(), which needs the whole string to fit, so it accepts exactly 10 or 11
     * digits: "0912345678" passes, while "091234567" and "+84912345678" do not.
     */
    Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");

    public LoginMainDialog(Activity context) {
        // The context is kept as the Activity used to start the confirm screen and to open the
        // terms dialog.
        super(context, android.R.style.Theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView; the layout size is set
        // after the content so the form fills the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_Center;
        setContentView(R.layout.layout_dang_ky_account);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initView();
    }

    private void initView() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.layout_dang_ky_account_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the title both close the dialog without sending anything.
                LoginMainDialog.this.dismiss();
            }
        });

        tvTitle = (TextView) findViewById(R.id.layout_dang_ky_account_tv_title);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMainDialog.this.dismiss();
            }
        });

        tvDKSD = (TextView) findViewById(R.id.reg_vi_ca_nhan_tv_dieu_khoan);

        edPhone = (EditText) findViewById(R.id.layout_dang_ky_account_tv_phone);
        edName = (EditText) findViewById(R.id.layout_dang_ky_account_tv_acc_name);
        edNameAlias = (EditText) findViewById(R.id.layout_dang_ky_account_tv_acc_name_alias);
        edPass = (EditText) findViewById(R.id.layout_dang_ky_account_tv_passwords);
        edRepass = (EditText) findViewById(R.id.layout_dang_ky_account_tv_RePasswords);
        edMail = (EditText) findViewById(R.id.layout_dang_ky_account_tv_email);
        edtIdCard = (EditText) findViewById(R.id.layout_dang_ky_account_tv_card);
        edtAccBank = (EditText) findViewById(R.id.layout_dang_ky_account_tv_bank);

        tvDKSD.setText(Html.fromHtml("<b>Tôi đồng ý với các </b><a href=\"https://www.google.com\">điều khoản</a> <b> đăng ký tài khoản</b>"));
        // Tapping the terms text opens DialogHuongDanNapTien in its DK_DKSD mode.
        tvDKSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHuongDanNapTien danNapTien = new DialogHuongDanNapTien(context, null, DialogHuongDanNapTien.DK_DKSD);
                danNapTien.show();
            }
        });
        btnDone = (Button) findViewById(R.id.layout_dang_ky_account_btnSignUp);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is built or sent unless every check in kiemTraDieuKien passes.
                if (kiemTraDieuKien() == true) {

                    AccountInfor input = new AccountInfor();
                    input.acc_name = edName.getText().toString();
                    input.email = edMail.getText().toString();
                    // The phone number is sent as the account id; the same field is read again
                    // when the reply arrives.
                    input.id = edPhone.getText().toString();
                    input.pass = edPass.getText().toString();
                    input.idCard = edtIdCard.getText().toString();
                    input.accBank = edtAccBank.getText().toString();

                    // App, function and device ids come from static GMCUtil fields.
                    input.appId = GMCUtil.APP_ID;
                    input.funcId = GMCUtil.FUNC_ID;
                    input.deviceId = GMCUtil.DEVICE_ID;

                    PVCOMBANK_InternetService pvService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            // Only successful calls are handled; a failed call shows nothing here,
                            // and the form stays as it is.
                            if (isSusccess) {
                                PVCOMBANK_handleSignUpPerson(data);
                            }
                        }
                    });
                    pvService.dangKyTaiKhoan(context, input);
                }
            }
        });
    }

    private void confirmSusscess(Object data) {
        try {
            VMLog.e(TAG, "confirmSusscess : data = " + (String) data);
            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
            if (null != messResult) {
                if (messResult.msgCode == 1) {

                    Toast.makeText(getContext(), "Đăng ký thành công", Toast.LENGTH_SHORT).show();
                    DataFinal.accountInfor = new AccountInfor();
                    DataFinal.accountInfor.id = edPhone.getText().toString();
                    VMLog.e(TAG, "go to confirm");

                } else {
                    Toast.makeText(getContext(), messResult.msgContent, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean kiemTraDieuKien() {
        boolean result = false;
        // Checks run in order, and the first failure shows its toast and returns false: required
        // fields, phone format, password rules for both entries, then matching, then the e-mail
        // only when one is entered. Name, id card and bank account are sent unchecked.
        if (edPhone.getText().toString().length() == 0 || edPass.getText().toString().length() == 0
                || edRepass.getText().toString().length() == 0) {
            Toast.makeText(getContext(), "Xin nhập đầy đủ thông tin.", Toast.LENGTH_SHORT).show();
        } else if (isPhone(edPhone.getText().toString()) == false) {
            Toast.makeText(getContext(), "Xin kiểm tra lại số điện thoại.", Toast.LENGTH_SHORT).show();
        } else if (validateFenreRexPassword(edPass.getText().toString()) == false || validateFenreRexPassword(edRepass.getText().toString()) == false) {
            Toast.makeText(getContext(), "Xin kiểm tra lại mật khẩu.", Toast.LENGTH_SHORT).show();
        } else if (edPass.getText().toString().equalsIgnoreCase(edRepass.getText().toString()) == false) {
            Toast.makeText(getContext(), "Mật khẩu và mật khẩu nhập lại khác nhau.", Toast.LENGTH_SHORT).show();
        } else if (edMail.getText().toString().length() > 0 && VVCommon.isEmail(edMail.getText().toString()) == false) {
            Toast.makeText(getContext(), "Xin kiểm tra lại thư điện tử.", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return result;
    }

    private boolean isPhone(String phone) {
        boolean result = false;
        // Null or empty input returns false without running the pattern.
        if (null != phone && phone.length() != 0) {
            Matcher matcher = isPhonePattern_VI.matcher(phone);
            result = matcher.matches();
        }
        return result;
    }

    private boolean validateFenreRexPassword(String pass) {
        boolean valResult = false;
        // Length must be 6 to 20 before the VVCommon rule is tried; a 5-character entry is
        // rejected without calling isVVPassword.
        if (pass.length() != 0 && pass.length() >= 6 && pass.length() <= 20) {
            valResult = true;
        }
        if (valResult) {
            valResult = VVCommon.isVVPassword(pass);
        }
        return valResult;
    }

    protected void PVCOMBANK_handleSignUpPerson(Object data) {
        VMLog.e(TAG, "PVCOMBANK_handleSignUpPerson : =======> START");
        try {
            VMLog.e(TAG, "data=" + (String) data);
            // A non-String value or bad JSON falls into the catch, which only prints the trace and
            // leaves the dialog open.
            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
            if (messResult != null) {
                if (messResult.msgCode == 1) {
                    Toast.makeText(context, "Đăng ký thành công", Toast.LENGTH_SHORT).show();

                    // A new AccountInfor replaces any earlier one and holds only the phone as id;
                    // LoginMainConfirmSigin sends this id with the code and stores it.
                    DataFinal.accountInfor = new AccountInfor();
                    DataFinal.accountInfor.id = edPhone.getText().toString();
                    VMLog.e(TAG, "go to confirm");
                    // The Intent carries no extras, so the confirm screen runs with vantaymongmat
                    // false and shows the reg_success dialog on success.
                    Intent it = new Intent(context, LoginMainConfirmSigin.class);
                    context.startActivity(it);
                    // Dismissing after starting the activity removes the form; the entered values
                    // are not kept.
                    dismiss();
                } else {
                    Toast.makeText(context, messResult.msgContent, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
