package com.talvotro.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.talvotro.R;
import com.talvotro.activity.base.BaseActivityTalvotro;
import com.talvotro.common.Common;
import com.talvotro.service.financialservice.VVTokenService;
import com.talvotro.widget.TokenPanel;

import common.ScreenInfo;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbGetTokenType;

import widget.AlertDialog;

public class ChangeTokenTypeActivity extends BaseActivityTalvotro {
    TextView        tvMess;
    boolean         isChangeToSoftToken = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    boolean validate() {
        return true;
    }

    @Override
    public void setContentView() {

        if (ScreenInfo.isTabletDevice(getApplicationContext())) {
            setContentView(R.layout.activity_change_token_type);
        } else if (ScreenInfo.isMediumScreen(getApplicationContext())) {
            setContentView(R.layout.s_activity_change_token_type);
        } else {
            setContentView(R.layout.activity_change_token_type);
        }

    }

    @Override
    protected void onStart() {

        super.onStart();
        if (navigationBar != null && navigationBar.title != null) {
            String title = getString(R.string.change_token_type);

            navigationBar.title.setText(title.toUpperCase());
        }
        boolean isHardToken = Common.isHasHardToken(getApplicationContext());
        if (Common.getTokenType(getApplicationContext()) == 1) {
            if (!Common.isHasSoftToken(getApplicationContext())) {
                AlertDialog.alert(this, R.string.change_token_type_using_only_hardtoken, new AlertDialog.AlertDialogListener() {

                    @Override
                    public void onDismiss(boolean isOk) {
                        finish();
                    }
                });
            }
        } else if (Common.getTokenType(getApplicationContext()) == 3) {
            if (!Common.isHasHardToken(getApplicationContext())) {
                AlertDialog.alert(this, R.string.change_token_type_using_only_softoken, new AlertDialog.AlertDialogListener() {

                    @Override
                    public void onDismiss(boolean isOk) {
                        finish();
                    }
                });
            }
        }

    }

    private void refreshlayout() {
        if (Common.getTokenType(getApplicationContext()) == 1) {
            String mess = getString(R.string.change_token_type_current_token_hard);
            mess = "<i>" + String.format(mess, Common.getSerialHardToken(getApplicationContext())) + "</i>";
            tvMess.setText(Html.fromHtml(mess));
            isChangeToSoftToken = true;
        } else if (Common.getTokenType(getApplicationContext()) == 3) {
            String mess = getString(R.string.change_token_type_current_token_soft);
            mess = "<i>" + mess + "</i>";
            tvMess.setText(Html.fromHtml(mess));
            isChangeToSoftToken = false;
        }
    }

    @Override
    public void initViews() {
        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(this, true);
        tokenPanel.refreshTokenType();
        tvMess = (TextView) findViewById(R.id.mess);

        showLoadingScreen();
        VVTokenService get = new VVTokenService(this, new VVFinancialServiceHandle() {

            @Override
            public void onCompleted(Object data, boolean success) {
                hideLoadingScreen();
                if (success) {
                    IbGetTokenType ibgetTokenType = (IbGetTokenType) data;
                    if (ibgetTokenType.model != null) {
                        if (ibgetTokenType.model.type == 1) {
                            Common.setSerialHardToken(getApplicationContext(), ibgetTokenType.model.serial);
                        }
                    }
                }
                refreshlayout();
            }
        });
        get.getTokenType();

        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

            @Override
            public void onGetToken(String token) {
                if (Common.isAllowUsingToken(getApplicationContext())) {
                    showLoadingScreen();
                    VVTokenService changeTokenType = new VVTokenService(ChangeTokenTypeActivity.this, new VVFinancialServiceHandle() {

                        @Override
                        public void onCompleted(Object data, boolean success) {
                            hideLoadingScreen();
                            if (success) {
                                Common.saveTimeUsingToken(getApplicationContext());
                                Common.setTokenType(getApplicationContext(), isChangeToSoftToken ? 3 : 1);
                                AlertDialog dialog = new AlertDialog(ChangeTokenTypeActivity.this);
                                dialog.show(R.string.change_token_type_success, new AlertDialog.AlertDialogListener() {

                                    @Override
                                    public void onDismiss(boolean isOk) {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                    changeTokenType.changeTokenType(token, isChangeToSoftToken ? 3 : 1);
                }

            }
        });
    }
}
