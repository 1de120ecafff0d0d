package com.talvotro.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.talvotro.R;
import com.talvotro.activity.base.BaseActivityTalvotro;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManagePin;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;

import common.Animation;
import common.ScreenInfo;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * <b>Thay đổi mật khẩu ví token</b>
 * <p>
 * Giao diện thay đổi mật khẩu
 * </p>
 */
public class ChangePasswordTalvoTroActivity extends BaseActivityTalvotro {
    EditTextEx										v_pin;
    EditTextEx										v_repin;
    EditTextEx										v_oldpin;
    String											serial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    boolean validate() {
        String pin = v_pin.getText().toString();
        String repin = v_repin.getText().toString();
        String olderPin = v_oldpin.getText().toString();
        boolean b = true;
        v_oldpin.setError(null);
        v_repin.setError(null);
        v_pin.setError(null);
        if (olderPin.length() == 0) {
            Animation.shake(getApplicationContext(), v_oldpin);
            v_oldpin.setError(getString(R.string.talvotro_reg_pin_empty));
            b = false;
        }
        if (pin.length() == 0) {
            Animation.shake(getApplicationContext(), v_pin);
            v_pin.setError(getString(R.string.talvotro_reg_enter_new_pin));
            b = false;
        }
        if (repin.length() == 0) {
            Animation.shake(getApplicationContext(), v_repin);
            v_repin.setError(getString(R.string.talvotro_reg_enter_new_repin));
            b = false;
        }

        if (olderPin.length() != 6) {
            Animation.shake(getApplicationContext(), v_oldpin);
            v_oldpin.setError(getString(R.string.talvotro_pin_invalid));
            b = false;
        }
        if (pin.length() != 6) {
            Animation.shake(getApplicationContext(), v_pin);
            v_pin.setError(getString(R.string.talvotro_pin_invalid));
            b = false;
        }
        if (repin.length() != 6) {
            Animation.shake(getApplicationContext(), v_repin);
            v_repin.setError(getString(R.string.talvotro_pin_invalid));
            b = false;
        }
        if (pin.length() > 0 && repin.length() > 0 && (pin.compareTo(repin) != 0)) {

            v_repin.setError(getString(R.string.talvotro_pin_mismatch));
            Animation.shake(getApplicationContext(), v_repin);
            b = false;
        }

        return b;
    }

    public void change_pwd(View v) {
        if (Common.isAllowUsingToken(getApplicationContext()) == false)
            return;
        String seed = ManageSeed.getSeedStarFromText(getApplicationContext());
        if (seed == null || seed.length() == 0) {
            AlertDialog.alert(this, R.string.softToken_has_register_other_phone);
            return;
        }
        final String pin = v_pin.getText().toString();
        final String oldpin = v_oldpin.getText().toString();

        if (validate()) {


            String otp = GenOtp.generateOtp(null, oldpin, getApplicationContext());
            showLoadingScreen();
            VVTokenService service = new VVTokenService(this, new VVFinancialServiceHandle() {

                @Override
                public void onCompleted(Object data, boolean success) {
                    hideLoadingScreen();
                    if (success) {
                        Common.saveTimeUsingToken(getApplicationContext());
                        ManagePin.changePin(oldpin, pin, getApplicationContext());
                        AlertDialog dialog = new AlertDialog(ChangePasswordTalvoTroActivity.this);
                        dialog.show(R.string.change_password_talvotro_success, new AlertDialog.AlertDialogListener() {

                            @Override
                            public void onDismiss(boolean isOk) {
                                finish();
                            }
                        });

                    }
                }
            });
            service.verifyTalvoTro(ManageSeed.getAccount(getApplicationContext()), otp);
        }
    }

    @Override
    public void setContentView() {

        if (ScreenInfo.isMediumScreen(getApplicationContext())) {
            setContentView(R.layout.s_com_sotftoken_activity_change_password);
        } else {
            setContentView(R.layout.com_sotftoken_activity_change_password);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        if (navigationBar != null && navigationBar.title != null) {
            String title = getString(R.string.change_talvotro_pwd_navi_title);

            navigationBar.title.setText(title.toUpperCase());
        }
        String seed = ManageSeed.getSeedStarFromText(getApplicationContext());

        int typeToken = Common.getTokenType(getApplicationContext());
        if ((seed == null || seed.length() == 0) && typeToken == 3 && Common.isHasSoftToken(getApplicationContext())) {
            AlertDialog.alert(this, R.string.softToken_has_register_other_phone, new AlertDialog.AlertDialogListener() {

                @Override
                public void onDismiss(boolean isOk) {
                    finish();
                }
            });
        } else {
            if ((seed == null || seed.length() == 0)) {
                AlertDialog.alert(this, R.string.not_have_softoken, new AlertDialog.AlertDialogListener() {

                    @Override
                    public void onDismiss(boolean isOk) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void initViews() {
        v_pin = (EditTextEx) findViewById(R.id.pin);
        v_repin = (EditTextEx) findViewById(R.id.repin);
        v_oldpin = (EditTextEx) findViewById(R.id.oldpin);
        v_pin.setTypeface(Typeface.DEFAULT_BOLD);
        v_repin.setTypeface(Typeface.DEFAULT_BOLD);
        v_oldpin.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
