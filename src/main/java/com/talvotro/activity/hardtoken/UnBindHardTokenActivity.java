/*
 * Screen for unbinding the hard token, confirmed with a code from either the soft or the hard
 * token. initViews first picks a starting token type and shows it on the two selector buttons and
 * the token panel. The user can switch with buttonOnClicked, which updates nTokenUsing and the
 * panel. When the panel hands over a code, it is sent with nTokenUsing through VVTokenService, and
 * a success clears the stored hard token flag and picks a new stored token type.
 */
package com.talvotro.activity.hardtoken;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvotro.R;
import com.talvotro.activity.base.BaseActivityTalvotro;
import com.talvotro.common.Common;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;
import com.talvotro.widget.TokenPanel;

import common.ScreenInfo;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;

import widget.AlertDialog;

public class UnBindHardTokenActivity extends BaseActivityTalvotro {

    Button softtoken, hardtoken;
    /**
     * Token type sent with the unbind request: 3 for the soft token, 1 for the hard token, or the
     * stored type read in initViews.
     */
    int nTokenUsing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (navigationBar != null && navigationBar.title != null) {
            String title = getString(R.string.unbind_hardtoken);

            navigationBar.title.setText(title.toUpperCase());
        }

    }


    @Override
    public void initViews() {
        hardtoken = (Button) findViewById(R.id.hardToken);
        softtoken = (Button) findViewById(R.id.softToken);

        String sSoftoken = getString(R.string.using_soft1);
        softtoken.setText(sSoftoken.toUpperCase());
        String sHardtoken = getString(R.string.using_hard1);
        hardtoken.setText(sHardtoken.toUpperCase());

        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(this, true);

        // The type is set before the panel refreshes, so the panel and nTokenUsing start on the
        // soft token when its seed is on this phone, otherwise on the hard token.
        String seed = ManageSeed.getSeedStarFromText(getApplicationContext());
        Common.setTokenType(getApplicationContext(), seed != null && seed.length() != 0 ? 3 : 1);

        tokenPanel.refreshTokenType();

        // The panel supplies the entered code; checkInput always returns true here, so every code
        // is sent.
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

            @Override
            public void onGetToken(String token) {
                if (checkInput()) {

                    showLoadingScreen();
                    new VVTokenService(UnBindHardTokenActivity.this, new VVFinancialServiceHandle() {
                        @Override
                        public void onCompleted(Object data, boolean isSuccessed) {
                            hideLoadingScreen();

                            if (isSuccessed == true) {

                                // After unbinding, the stored type falls back to 3 when a soft
                                // token is still registered, and otherwise to 0.
                                Common.setHasHardToken(getApplicationContext(), false);
                                if (Common.isHasSoftToken(getApplicationContext())) {
                                    Common.setTokenType(getApplicationContext(), 3);
                                } else {
                                    Common.setTokenType(getApplicationContext(), 0);
                                }
                                AlertDialog alertDialog = new AlertDialog(UnBindHardTokenActivity.this);
                                alertDialog.show(R.string.unbind_hardtoken_success, new AlertDialog.AlertDialogListener() {
                                    @Override
                                    public void onDismiss(boolean isOk) {
                                        finish();
                                    }
                                });
                            }

                        }
                    }).unregisterHardToken(token, Integer.toString(nTokenUsing));

                }

            }

        });


        // Set after the panel listener is attached; it reads the type set by the call above.
        nTokenUsing = Common.getTokenType(getApplicationContext());
        // Only types 3 and 1 highlight a button; any other stored value leaves both buttons plain.
        if (Common.getTokenType(getApplicationContext()) == 3) {
            softtoken.setTextColor(Color.WHITE);
            hardtoken.setTextColor(Color.BLACK);
            softtoken.setBackgroundResource(R.drawable.blue_button_bg);
            hardtoken.setBackgroundResource(R.drawable.btn_transparent_bg);
        } else if (Common.getTokenType(getApplicationContext()) == 1) {
            hardtoken.setTextColor(Color.WHITE);
            softtoken.setTextColor(Color.BLACK);
            hardtoken.setBackgroundResource(R.drawable.blue_button_bg);
            softtoken.setBackgroundResource(R.drawable.btn_transparent_bg);
        } else {
            hardtoken.setTextColor(Color.BLACK);
            softtoken.setTextColor(Color.BLACK);
            hardtoken.setBackgroundResource(R.drawable.btn_transparent_bg);
            softtoken.setBackgroundResource(R.drawable.btn_transparent_bg);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setContentView() {
        // Medium screens get their own layout file; both layouts must provide the ids looked up in
        // initViews.
        if (ScreenInfo.isMediumScreen(getApplicationContext())) {
            setContentView(R.layout.s_activity_unbind_hard_token);
        } else {
            setContentView(R.layout.activity_unbind_hard_token);
        }
    }

    public boolean checkInput() {
        boolean flag = true;

        return flag;
    }

    /**
     * Dispatches by view id; clicks from any other view are ignored.
     */
    public void buttonOnClicked(View v) {
        if (v.getId() == R.id.softToken) {
            softTokenSelected();
        } else if (v.getId() == R.id.hardToken) {
            hardTokenSelected();
        }
    }

    /**
     * Selecting the soft token needs both the stored soft token flag and a non-empty seed on this
     * phone. A registered token with no seed here shows the other-phone message instead and leaves
     * the selection as it was.
     */
    public void softTokenSelected() {
        if (!Common.isHasSoftToken(getApplicationContext())) {
            AlertDialog alertDialog = new AlertDialog(UnBindHardTokenActivity.this);
            alertDialog.show(R.string.not_have_softoken);
        } else {
            String seed = ManageSeed.getSeedStarFromText(getApplicationContext());
            if (seed != null && seed.length() != 0) {
                nTokenUsing = 3;
                tokenPanel.refreshTokenType(nTokenUsing);
                softtoken.setTextColor(Color.WHITE);
                hardtoken.setTextColor(Color.BLACK);

                softtoken.setBackgroundResource(R.drawable.blue_button_bg);
                hardtoken.setBackgroundResource(R.drawable.btn_transparent_bg);
            } else {
                AlertDialog alertDialog = new AlertDialog(UnBindHardTokenActivity.this);
                alertDialog.show(R.string.softToken_has_register_other_phone);
            }
        }
    }

    /**
     * Selecting the hard token needs only the stored hard token flag.
     */
    public void hardTokenSelected() {
        if (!Common.isHasHardToken(getApplicationContext())) {
            AlertDialog alertDialog = new AlertDialog(UnBindHardTokenActivity.this);
            alertDialog.show(R.string.not_have_hardtoken);
        } else {

            nTokenUsing = 1;
            tokenPanel.refreshTokenType(nTokenUsing);
            hardtoken.setTextColor(Color.WHITE);
            softtoken.setTextColor(Color.BLACK);

            hardtoken.setBackgroundResource(R.drawable.blue_button_bg);
            softtoken.setBackgroundResource(R.drawable.btn_transparent_bg);
        }
    }

}
