/*
 * Sends a withdrawal to the single bank account the user saved as their own. Each onStart looks
 * that account up through searchAccUsed and keeps it in objectAddNewAccUsedInput; if the result
 * holds no entry or several, an alert closes the screen. Once the token panel yields a token,
 * transfer builds a bank-transfer request from the stored account and the entered amount, sends it
 * with transactionMoneyToBank, and shows the server's message.
 */
package activity.widget.pvcombank.ruttien;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivityFinancial;
import activity.transfer.TransferToBankActivity;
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

public class RutTienVeTaiKhoanActivity extends BaseActivityFinancial {

    public EditTextEx amount;
    /**
     * Stays null until a lookup returns exactly one account; transfer does nothing while it is
     * null.
     */
    ObjectAddNewAccUsedInput objectAddNewAccUsedInput;

    @Override
    public void setContentView() {
        setContentView(R.layout.rut_tien_ve_tai_khoan);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // navigationBar comes from the base class and may be null, in which case the title setup
        // is skipped.
        if (navigationBar != null) {
            navigationBar.buttonLeft.setVisibility(View.GONE);
            navigationBar.buttonRight.setVisibility(View.GONE);
            String title = getString(R.string.financer_viewer_rut_tien_ve_tai_khoan);
            navigationBar.title.setText(title.toUpperCase());
        }

        // The lookup runs on every start, so the account is fetched again after returning from
        // another screen.
        checkTaiKhoan();
    }

    private void checkTaiKhoan() {
        // Cleared first, so an account from an earlier start can't be used while the new request
        // is pending or after it fails.
        objectAddNewAccUsedInput = null;
        try {
            ObjectSearchAccUsedInput input = new ObjectSearchAccUsedInput();
            input.type = ObjectStatus.ACC_USED_BANK_MYSELF;
            input.phoneOwner = DataFinal.accountInfor.id;
            showLoadingScreen();
            PVCOMBANK_InternetService sv = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    // If the request fails, only the loading screen is hidden: no alert, the field
                    // stays null, and the token button then has no effect.
                    if (isSusccess) {
                        try {
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                            if (messResult != null) {
                                if (messResult.msgCode == 1) {
                                    // The generic result field is turned back into JSON and parsed
                                    // again to get the typed search result class.
                                    handlerData(new Gson().fromJson(new Gson().toJson(messResult.result), DiaLogShowDanhSachTaiKhoanThuongDung.ObjectSearchAccUsedResult.class));
                                } else {
                                    Toast.makeText(RutTienVeTaiKhoanActivity.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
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
            // Each entry is a JSON string with escaped quotes, which are unescaped before parsing:
            // {\"aliasName\":\"A\"} becomes {"aliasName":"A"}.
            s = s.replace("\\\"", "\"");
            objectAddNewAccUsedInput = new Gson().fromJson(s, ObjectAddNewAccUsedInput.class);
        }

        if (objectAddNewAccUsedInput == null) {
            // Passing true makes the alert's dismissal finish the activity, so the user can't stay
            // on the screen without an account.
            showAlert(true, "Bạn chưa tạo tài khoản!");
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
        if (objectAddNewAccUsedInput == null) {
            return;
        }
        // Amount validation through GiaoDienRutTien.checkInput runs only after the account check
        // has passed.
        if (!GiaoDienRutTien.checkInput(amount, 0)) {
            return;
        }
        TransferToBankActivity.ObjectTransactionToBankInput input = new TransferToBankActivity.ObjectTransactionToBankInput();
        input.bankCode = String.valueOf(objectAddNewAccUsedInput.bankCode);
        input.bankNumber = objectAddNewAccUsedInput.BankNumber;
        input.nameBenefit = objectAddNewAccUsedInput.AccOwnerName;
        // Branch name and branch code go into the request only when bankCode is 1; for other banks
        // they aren't set.
        if (objectAddNewAccUsedInput.bankCode == 1) {
            input.tenChiNhanh = objectAddNewAccUsedInput.branchName;
            input.maChiNhanh = objectAddNewAccUsedInput.branchCode;
        }
        // Every non-digit is stripped before parsing: "1.500.000" becomes 1500000.0.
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
        }).transactionMoneyToBank(this, input);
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
