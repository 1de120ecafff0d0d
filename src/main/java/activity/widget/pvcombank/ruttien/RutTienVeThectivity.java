/*
 * Sends a withdrawal to the single card the user saved as their own. Each onStart looks that card
 * up through searchAccUsed and keeps it in objectAddNewAccUsedInput; if the result holds no entry
 * or several, an alert closes the screen. Once the token panel yields a token, transfer builds a
 * card-transfer request from the stored card and the entered amount, sends it with
 * transactionMoneyToCard, and shows the server's message.
 */
package activity.widget.pvcombank.ruttien;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivityFinancial;
import activity.transfer.TransferToCardActivity;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectSearchAccUsedInput;
import globals.Object.ObjectStatus;

import widget.AlertDialog;
import widget.EditTextEx;

public class RutTienVeThectivity extends BaseActivityFinancial {


    public EditTextEx amount;
    /**
     * Stays null until a lookup returns exactly one card; transfer stops while it is null.
     */
    ObjectAddNewAccUsedInput objectAddNewAccUsedInput;

    @Override
    public void setContentView() {
        setContentView(R.layout.rut_tien_ve_the);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // navigationBar comes from the base class; when it is null the title setup is skipped.
        if (navigationBar != null) {
            navigationBar.buttonLeft.setVisibility(View.GONE);
            navigationBar.buttonRight.setVisibility(View.GONE);
            String title = getString(R.string.financer_viewer_rut_tien_ve_the);
            navigationBar.title.setText(title.toUpperCase());
        }
        // The lookup runs on every start, so the card is fetched again after returning to this
        // screen.
        checkTaiKhoan();
    }

    private void checkTaiKhoan() {
        // Cleared first, so a card from an earlier start can't be used while the new request is
        // pending or after it fails.
        objectAddNewAccUsedInput = null;
        try {
            ObjectSearchAccUsedInput input = new ObjectSearchAccUsedInput();
            input.type = ObjectStatus.ACC_USED_CARD_MYSELF;
            input.phoneOwner = DataFinal.accountInfor.id;
            showLoadingScreen();
            PVCOMBANK_InternetService sv = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    // If the request fails, only the loading screen is hidden; the field stays
                    // null, and transfer later returns without sending.
                    if (isSusccess) {
                        try {
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                            if (messResult != null) {
                                if (messResult.msgCode == 1) {
                                    // The generic result field is turned back into JSON and parsed
                                    // again to get the typed search result class.
                                    handlerData(new Gson().fromJson(new Gson().toJson(messResult.result), DiaLogShowDanhSachTaiKhoanThuongDung.ObjectSearchAccUsedResult.class));
                                } else {
                                    Toast.makeText(RutTienVeThectivity.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            sv.searchAccUsed(this, input);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingScreen();
        }
    }

    protected void handlerData(DiaLogShowDanhSachTaiKhoanThuongDung.ObjectSearchAccUsedResult result) {

        // Only a list with exactly one entry is accepted; an empty list or several entries leave
        // the field null.
        if (result != null && result.list != null && result.list.size() == 1) {
            String s = result.list.get(0);
            // Entries come as JSON with escaped quotes, which are unescaped before parsing:
            // {\"cardNumber\":\"9\"} becomes {"cardNumber":"9"}.
            s = s.replace("\\\"", "\"");
            objectAddNewAccUsedInput = new Gson().fromJson(s, ObjectAddNewAccUsedInput.class);
        }

        if (objectAddNewAccUsedInput == null) {
            // Passing true makes the alert's dismissal finish the activity.
            showAlert(true, "Bạn chưa tạo tài khoản thẻ!");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        amount = (EditTextEx) findViewById(R.id.amount);
        initToken();

    }

    public void initToken() {
        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(this, false);
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {

                // A transfer starts only from the token panel, after it has produced a token.
                transfer(token);

            }
        });

    }

    protected void transfer(String token) {
        // Here the amount is validated before the card check, so validation runs even when no card
        // was found.
        if (!GiaoDienRutTien.checkInput(amount, 0)) {
            return;
        }
        if (objectAddNewAccUsedInput == null) {
            return;
        }
        TransferToCardActivity.ObjectTransactionViaCardNumberInput input = new TransferToCardActivity.ObjectTransactionViaCardNumberInput();
        // Only the card number and the card owner's name come from the stored card; the rest of
        // the request comes from the amount field, the token and the logged-in user.
        input.cardNumber = objectAddNewAccUsedInput.cardNumber;
        input.nameBenefit = objectAddNewAccUsedInput.cardOwnerName;
        // Every non-digit is stripped before parsing: "2.000.000" becomes 2000000.0.
        input.amount = Double.parseDouble(amount.getText().toString().replaceAll("\\D", ""));
        input.token = token;
        input.id = DataFinal.accountInfor.id;
        input.appId = GMCUtil.APP_ID;
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    try {
                        MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                        // A withdrawal made closes the screen with its message; a refusal leaves it open.
                        showAlert(messResult.msgCode == 1, messResult.msgContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).transactionMoneyToCard(this, input);
    }

    /**
     * The finish flag decides whether closing the alert also closes the activity.
     */
    private void showAlert(final boolean finish, String text) {
        AlertDialog.alert(this, text, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                if (finish) {
                    finish();
                }
            }
        });
    }
}
