/*
 * Collects a card's bank, card type, number, holder name, registration and expiry dates and note,
 * and sends them to the server through addNewAccUsed as a saved-account record of type
 * ACC_USED_CARD_MYSELF. Each time the screen starts, hienThiThongTinMacDinh copies any record left
 * in the static objectAddNewAccUsedInput into the fields and then clears it, so a record chosen in
 * the list dialog or found by checkTaiKhoan is shown once. The user confirms with a token, or with
 * a code sent by SMS or email: nIndexButton holds the chosen method (0, 1 or 2), layMaOTPConfirm
 * asks for the code, and a Handler-posted runnable counts the shared TIME_CHANGE down once a
 * second. The typed or SMS-read code goes into sMaOTPConfirm and is sent with the token and dates
 * by editAccUsed, whose reply closes the screen, offers a login, or shows the server's message.
 */
package activity.widget.pvcombank.ruttien;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.TransferBaseActivity;
import activity.widget.LoaiTheDialog;
import activity.widget.pvcombank.PVCOMBANKComitViewer;
import activity.widget.pvcombank.accused.CustomerAdapterAccUsed;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.Animation;
import common.ScreenInfo;
import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.LoaiThe;
import contentprovider2.bank.data.Province;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectSearchAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

public class DangKiTheRutTienActivity extends TransferBaseActivity {

    public static final String NAME = "Thẻ nhận tiền";
    /**
     * One-shot hand-off of a record to display, set by handlerData or the list dialog and cleared
     * by hienThiThongTinMacDinh right after it fills the form; CustomerAdapterAccUsed.edit travels
     * with it to mark edit mode.
     */
    public static ObjectAddNewAccUsedInput objectAddNewAccUsedInput = null;
    private String TAG = "DangKiTheRutTienActivity";

    /**
     * Id of the record being edited, copied only when edit mode was on at display time; otherwise
     * it stays empty and editAccUsed sends it empty.
     */
    private String idAccUsed = "";
    /**
     * Display name of the edited record; the commit viewer submits it as the alias, so outside
     * edit mode that alias is an empty string.
     */
    private String nameAccUsed = "";

    EditTextEx SoThe;
    TextView tvTitle;
    private Button ngayDangKy;
    private Button ngayHetHan;

    /**
     * Dates kept as year-month-day strings for getMillisecondsByString, from the picker (unpadded)
     * or from a loaded record (yyyy-MM-dd); an empty string is sent as 0.
     */
    String sNgayDangKi = "";
    String sNgayHetHan = "";

    TextView tvLuuTaiKhoanThuongDung;

    LoaiThe loaiThe;

    public Button btnLoaiThe;

    TextView tvAlias;

    LinearLayout panelActive;
    LinearLayout panelActiveEmail;
    LinearLayout panelComit;
    PVCOMBANKComitViewer pvcombankComitViewer;

    private Button buttonTransfer;
    private Button btnShowDanhSachTKThuongDung;

    /**
     * Token typed by the user, stored just before editAccUsed reads it; transfer("") resets it to
     * empty for the SMS and email paths.
     */
    private String sTokenInput = "";

    private boolean bFeatureEnable;
    /**
     * Alias prefix, the part of the alias before " - "; the card-number watcher appends the last
     * four card characters to it.
     */
    private String sChuoiAlias = "";

    /**
     * The six-character code typed in the SMS or email field or read from an incoming SMS.
     */
    private String sMaOTPConfirm = "";

    /**
     * Chosen confirmation method, 0 token, 1 SMS, 2 email; editAccUsed sends it as
     * typeAuthenticate and the countdown uses it to pick which label to update.
     */
    private int nIndexButton = 0;

    private EditText edCode;
    private EditText edCodEmail;
    private TextView tvTimeCount;
    private TextView tvTimeCountEmail;
    private Button btnToken;
    private Button btnSMS;
    private Button btnEmail;

    private Button btnActive;
    private Button btnActiveEmail;

    private boolean bLayMaConfirm = false;

    private boolean bDangNhapVanTay = false;

    private boolean onReadyIdentify = false;

    /**
     * Method sent with the code request, set to 1 or 2 from nIndexButton; it keeps its last value
     * when nIndexButton is 0.
     */
    private int typeAutho = 0;

    private Handler handler;
    /**
     * Both are created lazily by initTimer and shared by the countdown, the SMS handler and
     * onDestroy, which removes any pending tick.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    @Override
    public void setContentView() {
        setContentView(R.layout.dang_ki_rut_tien_ve_the);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // navigationBar comes from the base class and is null-checked because it may be missing;
        // the title reads as a register title until handlerData switches it to an edit title.
        if (navigationBar != null) {
            navigationBar.buttonLeft.setVisibility(View.GONE);
            navigationBar.buttonRight.setVisibility(View.GONE);
            String title = getString(R.string.dang_ky) + " " + getString(R.string.financer_viewer_the_nhan_tien);
            navigationBar.title.setText(title.toUpperCase());
        }
        // Runs on every start, so the province and receiver name are reset each time, but record
        // fields are refilled only while the static hand-off is still set.
        hienThiThongTinMacDinh();
    }

    @Override
    public void onDestroy() {
        // Drops a pending tick so the countdown does not keep posting itself after the screen is
        // gone.
        if (handler != null && runableUpdate != null) {
            handler.removeCallbacks(runableUpdate);
        }
        super.onDestroy();
    }

    private void checkTaiKhoan() {
        // Cleared first so a stale record cannot be shown if the search fails or finds no single
        // match.
        objectAddNewAccUsedInput = null;
        try {
            ObjectSearchAccUsedInput input = new ObjectSearchAccUsedInput();
            input.type = ObjectStatus.ACC_USED_CARD_MYSELF;
            input.phoneOwner = DataFinal.accountInfor.id;
            showLoadingScreen();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        try {
                            // Any reply other than msgCode 1 shows the server's msgContent; a
                            // failed call shows nothing and only hides the loading screen.
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                            if (messResult != null) {
                                if (messResult.msgCode == 1) {
                                    // result is re-encoded to JSON and decoded again so Gson can
                                    // turn it into the typed search result class.
                                    handlerData(new Gson().fromJson(new Gson().toJson(messResult.result),
                                            DiaLogShowDanhSachTaiKhoanThuongDung.ObjectSearchAccUsedResult.class));
                                } else {
                                    Toast.makeText(DangKiTheRutTienActivity.this, messResult.msgContent,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Called whether the search succeeded or not, so the form is always filled
                    // after the loading screen closes.
                    hienThiThongTinMacDinh();
                }
            }).searchAccUsed(this, input);

        } catch (Exception e) {
            // An exception before the request is sent must also hide the loading screen, which was
            // already shown.
            e.printStackTrace();
            hideLoadingScreen();
        }
    }

    protected void handlerData(DiaLogShowDanhSachTaiKhoanThuongDung.ObjectSearchAccUsedResult result) {
        // Only exactly one saved card switches the form to edit mode; zero or several entries
        // leave it in register mode.
        if (result != null && result.list != null && result.list.size() == 1) {
            String s = result.list.get(0);
            // Each list entry is a JSON string with escaped quotes, so each backslash-quote pair
            // is turned into a plain quote before parsing.
            s = s.replace("\\\"", "\"");
            objectAddNewAccUsedInput = new Gson().fromJson(s, ObjectAddNewAccUsedInput.class);
            // The static flag makes the next hienThiThongTinMacDinh call keep the record's id and
            // name for the update.
            CustomerAdapterAccUsed.edit = true;
            if (tvTitle != null) {
                String title = getString(R.string.sua_doi) + " " + getString(R.string.financer_viewer_the_nhan_tien);
                tvTitle.setText(title);
            }

            if (navigationBar != null) {
                navigationBar.buttonLeft.setVisibility(View.GONE);
                navigationBar.buttonRight.setVisibility(View.GONE);
                String title = getString(R.string.sua_doi) + " " + getString(R.string.financer_viewer_the_nhan_tien);
                navigationBar.title.setText(title.toUpperCase());
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        ImageButton btnBack = (ImageButton) findViewById(R.id.dang_ki_rut_tien_btn_back);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.dang_ki_rut_tien_tv_title);
        tvAlias = (TextView) findViewById(R.id.dang_ki_rut_tien_tv_alias);
        // intComit
        panelComit = (LinearLayout) findViewById(R.id.panelComit);
        // Confirming in the commit viewer stores the token and submits at once, with nameAccUsed
        // as the alias.
        pvcombankComitViewer = new PVCOMBANKComitViewer(this,
                new PVCOMBANKComitViewer.PVCOMBANKComitViewerListener() {

                    @Override
                    public void onComit(String token) {

                        sTokenInput = token;
                        editAccUsed(nameAccUsed);
                    }
                }, DataFinal.accountInfor.isToken);
        panelComit.addView(pvcombankComitViewer);

        // The province and branch pickers of the base form are hidden because
        // hienThiThongTinMacDinh fixes the province itself.
        btnProvinceInfo.setVisibility(View.GONE);
        btnBranchInfo.setVisibility(View.GONE);
        ngayDangKy = (Button) findViewById(R.id.ngaydangky);
        ngayHetHan = (Button) findViewById(R.id.ngayhethan);
        ngayDangKy.setOnClickListener(onDateSelect);
        ngayHetHan.setOnClickListener(onDateSelect);
        btnLoaiThe = (Button) findViewById(R.id.loaithe);
        btnLoaiThe.setOnClickListener(clickLoaiThe);
        btnShowDanhSachTKThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
        btnShowDanhSachTKThuongDung.setVisibility(View.GONE);
        btnShowDanhSachTKThuongDung.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchAccUsed();
            }
        });

        tvLuuTaiKhoanThuongDung = (TextView) findViewById(R.id.btnLuuTkThuongdung);
        tvLuuTaiKhoanThuongDung.setVisibility(View.GONE);
        SoThe = (EditTextEx) findViewById(R.id.soThe);
        SoThe.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Inputs of six characters or fewer leave the alias as it is; longer ones rebuild
                // it, for example prefix "TK ABC" and card "1234567890" give "TK ABC - 7890".
                if (s.toString().length() > 6) {
                    try {
                        if (s.toString().contains("-")) {
                            // If the typed text holds a dash, its part before the first dash
                            // becomes the new alias prefix.
                            sChuoiAlias = s.toString().split("-")[0].trim();
                        }
                        // Last four characters of the card text, safe here because the length is
                        // already above six.
                        String sTemp = s.toString().substring(s.toString().length() - 4, s.toString().length());
                        tvAlias.setText(sChuoiAlias + " - " + sTemp);
                    } catch (Exception e) {
                    }
                }

            }
        });

        SoThe.setOnEditorActionListener(onEditActionListener);
        amount.setOnEditorActionListener(onEditActionListener);
        // The amount field is hidden on this form; editAccUsed then sends 0 for it.
        amount.setVisibility(View.GONE);
        edComment.setOnEditorActionListener(onEditActionListener);
        receiverName.setOnEditorActionListener(onEditActionListener);
        // The SMS and email confirmation views are bound only when the screen is not medium-sized;
        // on medium screens these buttons, panels and code fields stay null.
        if (!ScreenInfo.isMediumScreen(getApplicationContext())) {
            btnToken = (Button) findViewById(R.id.dang_ki_the_btn_token);
            btnSMS = (Button) findViewById(R.id.dang_ki_the_btn_sms);
            btnEmail = (Button) findViewById(R.id.dang_ki_the_btn_email);
            btnToken.setOnClickListener(optionActiveClick);
            btnSMS.setOnClickListener(optionActiveClick);
            btnEmail.setOnClickListener(optionActiveClick);
            panelActive = (LinearLayout) findViewById(R.id.dang_ki_the_ll_active);
            panelActiveEmail = (LinearLayout) findViewById(R.id.dang_ki_the_ll_active_email);
            // The form starts with the token method selected and its panel shown.
            xuLyHienThiActive(0);
            edCode = (EditText) findViewById(R.id.dang_ki_the_ed_active_code);
            edCodEmail = (EditText) findViewById(R.id.dang_ki_the_ed_active_code_email);
            tvTimeCount = (TextView) findViewById(R.id.dang_ki_the_tv_count_time);
            tvTimeCountEmail = (TextView) findViewById(R.id.dang_ki_the_tv_count_time_email);
            btnActive = (Button) findViewById(R.id.dang_ki_the_btn_active);
            btnActiveEmail = (Button) findViewById(R.id.dang_ki_the_btn_active_email);

            btnActive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                    // A full six-character code submits the form: with TienIch.bThayDoi off it
                    // goes through transfer(""), which also clears the token, and with it on it
                    // calls editAccUsed directly; both use the alias as the name.
                    if ((edCode != null) && (edCode.getText().toString().length() == 6)) {

                        sMaOTPConfirm = edCode.getText().toString().trim();
                        if (!TienIch.bThayDoi)
                            transfer("");
                        else {
                            editAccUsed(tvAlias.getText().toString());
                        }
                    } else if ((TIME_CHANGE == 120) || (TIME_CHANGE == 0)) {
                        if (TIME_CHANGE == 0) {
                            // Resetting to 120 lets a finished countdown start again from the full
                            // SMS wait.
                            TIME_CHANGE = 120;
                        }
                        layMaOTPConfirm();
                    }

                }
            });
            btnActiveEmail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same as the SMS button, but the email wait is 300 seconds, so 300 or 0
                    // counts as idle.
                    if ((edCodEmail != null) && (edCodEmail.getText().toString().length() == 6)) {
                        sMaOTPConfirm = edCodEmail.getText().toString().trim();
                        if (TienIch.bThayDoi)
                            editAccUsed(tvAlias.getText().toString());
                        else
                            transfer("");
                    } else if ((TIME_CHANGE == 300) || (TIME_CHANGE == 0)) {
                        if (TIME_CHANGE == 0) {
                            TIME_CHANGE = 300;
                        }
                        layMaOTPConfirm();
                    }
                }
            });
        }
    }

    View.OnClickListener optionActiveClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch highlights the tapped button, greys the other two and records the
            // method, then checks whether that method is registered.
            if (v.equals(btnToken)) {
                if (nIndexButton != 0) {
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 0;
                }
                showDialogGetCode(nIndexButton);
            } else if (v.equals(btnSMS)) {
                // Tapping SMS always resets the wait to 120, the value the request guards treat as
                // idle, even if a countdown is still running.
                TIME_CHANGE = 120;
                if (nIndexButton != 1) {
                    btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setTextColor(Color.BLACK);
                    btnSMS.setTextColor(Color.WHITE);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 1;
                }
                showDialogGetCode(nIndexButton);
            } else if (v.equals(btnEmail)) {
                // Email likewise resets the wait to 300.
                TIME_CHANGE = 300;
                if (nIndexButton != 2) {
                    btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.BLACK);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.WHITE);
                    nIndexButton = 2;
                }
                showDialogGetCode(nIndexButton);
            }
            // The panel for the recorded method is shown even when showDialogGetCode rejected the
            // method.
            xuLyHienThiActive(nIndexButton);

        }
    };

    private void xuLyHienThiActive(int nTypeActive) {
        // Exactly one of the three panels is visible for each value 0, 1 or 2; any other value
        // leaves the panels unchanged.
        if (nTypeActive == 0) {
            btnToken.setTextColor(Color.WHITE);
            // tokenPanel belongs to the base class and holds the token entry.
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

    protected void searchAccUsed() {
        DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(
                DangKiTheRutTienActivity.this,
                new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
                            ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                        // The chosen record goes through the static hand-off, so
                        // hienThiThongTinMacDinh fills the form from it and then clears it.
                        DangKiTheRutTienActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
                        hienThiThongTinMacDinh();
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

                    }
                }, "Sổ tay thường dùng", 3);
        diaLogShowDanhSachTaiKhoanThuongDung.show();
    }

    View.OnClickListener clickLoaiThe = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.loaithe) {
                // A card type can only be picked after a bank is set, because the type list is
                // loaded per bank; without one, the bank button is shaken instead.
                if (bank == null) {
                    Animation.shake(getApplicationContext(), btnBankInfo);
                } else {
                    showLoaiTheDialog();
                }
            }

        }
    };

    protected void showLoaiTheDialog() {
        // Lists card types for the selected bank's ID; the choice is stored in loaiThe and shown
        // on the button.
        LoaiTheDialog branchesDialog = new LoaiTheDialog(this, bank.ID, new LoaiTheDialog.LoaitheDialogListener() {

            @Override
            public void onSelectedItem(int index, LoaiThe question) {
                loaiThe = question;
                setLoaiThe();
            }
        });
        branchesDialog.show();
    }

    protected void setLoaiThe() {
        // A null card type clears the button text.
        if (loaiThe == null) {
            btnLoaiThe.setText("");
        } else {
            btnLoaiThe.setText(loaiThe.NAME_VI);
        }
    }

    private void hienThiThongTinMacDinh() {
        // The province is always reset to the same fixed entry, and setProvince reloads the bank
        // list for it.
        province = new Province(1, 0, "Hà Nội", "", 1);

        setProvince(province);
        receiverName.setText(DataFinal.accountInfor.acc_name);
        if (objectAddNewAccUsedInput != null) {
            try {
                SoThe.setText(objectAddNewAccUsedInput.cardNumber);
                edComment.setText(objectAddNewAccUsedInput.desc);
                // Shown dates use MM/dd/yyyy, while the stored strings use yyyy-MM-dd; a date of
                // zero or below gives an empty stored string, sent later as 0.
                ngayDangKy.setText(convertMinisecondToDate(objectAddNewAccUsedInput.dateReg));
                ngayHetHan.setText(convertMinisecondToDate(objectAddNewAccUsedInput.dateExp));
                sNgayDangKi = objectAddNewAccUsedInput.dateReg > 0
                        ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(objectAddNewAccUsedInput.dateReg)) : "";
                sNgayHetHan = objectAddNewAccUsedInput.dateExp > 0
                        ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(objectAddNewAccUsedInput.dateExp)) : "";
                tvAlias.setText(objectAddNewAccUsedInput.aliasName);
                // The alias prefix is the text before the first dash, so "TK ABC - 7890" gives "TK
                // ABC".
                try {
                    String sTemp = tvAlias.getText().toString();
                    if (sTemp != null && sTemp.length() > 0)
                        sTemp = sTemp.split("-")[0].trim();
                    sChuoiAlias = sTemp;
                } catch (Exception e) {
                }
                // The bank is rebuilt only for a positive bankId, and the card type only for a
                // positive cardTypeId with that bank; otherwise loaiThe keeps its earlier value.
                if (objectAddNewAccUsedInput.bankId > 0) {
                    bank = new Bank(objectAddNewAccUsedInput.bankId, objectAddNewAccUsedInput.bankCode,
                            objectAddNewAccUsedInput.bankName, "", 1);
                    setBank(bank);
                    if (objectAddNewAccUsedInput.cardTypeId > 0) {
                        loaiThe = new LoaiThe(objectAddNewAccUsedInput.cardTypeId, objectAddNewAccUsedInput.cardTypeName,
                                bank.ID);

                    }
                }
                setLoaiThe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // In edit mode the id and display name are kept for the update, the token panel is shown,
        // and the list button and save label are hidden.
        if (CustomerAdapterAccUsed.edit) {
            idAccUsed = objectAddNewAccUsedInput.id;
            nameAccUsed = objectAddNewAccUsedInput.getTenHienThi();
            tokenPanel.setVisibility(View.VISIBLE);
            btnShowDanhSachTKThuongDung.setVisibility(View.INVISIBLE);
            tvLuuTaiKhoanThuongDung.setVisibility(View.INVISIBLE);
        }
        // Both are cleared so a later onStart does not refill the form or stay in edit mode.
        objectAddNewAccUsedInput = null;
        CustomerAdapterAccUsed.edit = false;
    }

    /**
     * The base's bank picker lists the base's banks, loaded once the province is set.
     */
    @Override
    public void setProvince(Province province) {
        super.setProvince(province);
        // The bank list shared with the base picker is cleared and refilled only when the load
        // finishes; until then it still holds the earlier banks.
        new AsyncGetBank(this, new AsyncGetBank.GetBankListener() {
            @Override
            public void onComplete(ArrayList<Bank> result) {
                banks.clear();
                banks.addAll(result);
            }
        }).execute(String.valueOf(province.ID));
    }

    @Override
    public void setBank(Bank bank) {
        super.setBank(bank);
        VMLog.e(TAG, "setBank : bank : " + bank.SMS);
        // Lấy phần mã ngân hàng trước kí tự "/" để ghép vào tên gợi nhớ
        String sMaNganHang = bank.SMS.trim();
        int length = sMaNganHang.length();
        try {
            // An empty SMS code leaves the alias untouched; a non-empty alias without a dash keeps
            // the old prefix, which is still written back.
            if (length > 0) {
                if (sMaNganHang.contains("/")) {
                    sMaNganHang = sMaNganHang.split("/")[0];
                }
                String sAliasCu = tvAlias.getText().toString();
                if (sAliasCu.length() == 0)
                    sChuoiAlias = "TK " + sMaNganHang;
                else if (sAliasCu.contains("-")) {
                    String sDuoiAlias = sAliasCu.split("-")[1].trim();
                    sChuoiAlias = "TK " + sMaNganHang + " - " + sDuoiAlias;
                }
                tvAlias.setText(sChuoiAlias);
            }
        } catch (Exception e) {
        }

    }

    public String convertMinisecondToDate(long time) {
        String dateString = null;
        // Formats the time in the device's default time zone.
        dateString = new SimpleDateFormat("MM/dd/yyyy").format(new Date(time));
        return dateString;
    }

    /**
     * If bank or loaiThe is null, an exception is thrown before any request. The user then sees
     * "Thông tin chưa đầy đủ" and nothing is sent.
     */
    private void editAccUsed(String aliasName) {
        try {
            ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
            // Empty unless the form was opened in edit mode; see idAccUsed.
            input.id = idAccUsed;

            // A null alias leaves the input's own default unchanged.
            if (aliasName != null)
                input.aliasName = aliasName;
            input.type = ObjectStatus.ACC_USED_CARD_MYSELF;
            input.phoneOwner = DataFinal.accountInfor.id;
            input.token = sTokenInput;
            input.otpConfirm = sMaOTPConfirm;
            input.typeAuthenticate = nIndexButton;
            input.bankId = bank.ID;
            input.bankCode = bank.CODE;
            input.bankName = bank.NAME_VI;
            input.cardTypeId = loaiThe.ID;
            input.cardTypeName = loaiThe.NAME_VI;
            input.cardOwnerName = receiverName.getText().toString();
            input.cardNumber = SoThe.getText().toString();
            input.desc = edComment.getText().toString();
            // All non-digit characters are removed first, so "1,500,000" becomes 1500000.0. The
            // field is hidden on this form, so an empty one is sent as 0, as the account form does.
            input.amount = amount.getText().toString().length() > 0 ? Double.valueOf(amount.getText().toString().replaceAll("\\D", "")) : 0.0;
            // getMillisecondsByString already returns 0 for empty or unparsable text, so the dates
            // fall back to 0.
            try {
                input.dateReg = getMillisecondsByString(sNgayDangKi);
                input.dateExp = getMillisecondsByString(sNgayHetHan);
            } catch (Exception e) {
            }

            showLoadingScreen();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        try {
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                            if (messResult != null) {
                                // Code 1 shows the saved message and closes the screen when
                                // dismissed; code 26 offers to open the login screen; any other
                                // code shows the server's message.
                                if (messResult.msgCode == 1) {
                                    alertSuccessAddAccUsed(true);
                                } else if (messResult.msgCode == 26) {
                                    showConfirmLoginAlertDialog(DangKiTheRutTienActivity.this, messResult.msgContent,
                                            "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent it = new Intent(DangKiTheRutTienActivity.this,
                                                            LoginMainActivity.class);
                                                    startActivity(it);
                                                }
                                            });
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).addNewAccUsed(this, input);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when bank or loaiThe is missing, before the loading screen is shown; hiding
            // it here is harmless.
            hideLoadingScreen();
            Toast.makeText(DangKiTheRutTienActivity.this, "Thông tin chưa đầy đủ", Toast.LENGTH_SHORT).show();

        }
    }

    private void alertSuccessAddAccUsed(final boolean finish) {
        // When finish is true, the screen closes once the alert is dismissed.
        AlertDialog.alert(DangKiTheRutTienActivity.this, "Lưu thành công", new AlertDialog.AlertDialogListener() {

            public void onDismiss(boolean isOk) {
                if (finish) {
                    DangKiTheRutTienActivity.this.finish();
                }
            }
        });
    }

    TextView.OnEditorActionListener onEditActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Moves focus along receiver name, card number, amount, then note; returning false
            // still lets the keyboard's own action run.
            if (v.getId() == receiverName.getId()) {
                SoThe.requestFocus();
            } else if (v.getId() == SoThe.getId()) {
                amount.requestFocus();
            } else if (v.getId() == amount.getId()) {
                edComment.requestFocus();
            }
            return false;
        }
    };

    OnClickListener onDateSelect = new OnClickListener() {

        public void onClick(final View v) {
            // The picker opens on today's date; which button was tapped decides which date it
            // sets.
            final Calendar calendar = Calendar.getInstance();
            int currentDate = calendar.get(Calendar.DAY_OF_MONTH);
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentYear = calendar.get(Calendar.YEAR);
            new DatePickerDialog(DangKiTheRutTienActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, String date) {
                    if (v.getId() == ngayDangKy.getId()) {
                        // The button shows day-month-year via convertTime, while the stored string
                        // stays year-month-day for sending.
                        ngayDangKy.setText(convertTime(fomatTime(year, monthOfYear, dayOfMonth)));
                        sNgayDangKi = fomatTime(year, monthOfYear, dayOfMonth);
                    } else {
                        ngayHetHan.setText(convertTime(fomatTime(year, monthOfYear, dayOfMonth)));
                        sNgayHetHan = fomatTime(year, monthOfYear, dayOfMonth);
                    }

                }
            }, currentYear, currentMonth, currentDate).show();
        }
    };

    @Override
    public void transfer(String token) {
        // Stores the given token and submits with the current alias; the SMS and email buttons
        // call it with an empty token.
        sTokenInput = token;
        editAccUsed(tvAlias.getText().toString());
    }

    @Override
    public boolean checkInput() {
        // Always returns true whatever the base check finds, so showDialogGetCode always goes on
        // to its own checks.
        super.checkInput();
        return true;
    }

    public static long getMillisecondsByString(String input) {
        if (input != null) {
            try {
                // Non-lenient parsing rejects out-of-range fields such as month 13, and the
                // unpadded month and day from fomatTime still parse. Null, empty or unparsable
                // text returns 0; a valid date gives local midnight.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                formatter.setLenient(false);
                Date oldDate = formatter.parse(input);
                long milliseconds = oldDate.getTime();
                return milliseconds;
            } catch (Exception e) {
            }
        }
        return 0;
    }

    private String fomatTime(int year, int month, int date) {
        // No zero padding, so single-digit months and days stay one digit.
        return year + "-" + month + "-" + date;
    }

    private String convertTime(String input) {

        try {
            String[] arr = input.split("-");
            // Reverses a year-first string into day-month-year when the first part is longer than
            // the second, such as a four-digit year before a one-digit month; text with fewer than
            // three parts is returned unchanged.
            if (arr[0].length() > arr[1].length()) {
                input = arr[2] + "-" + arr[1] + "-" + arr[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    private void showDialogGetCode(final int nTypeGet) {
        if (checkInput()) {
            boolean bCheck = true;
            String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
            // Each method needs its own contact set up: SMS a non-empty authentication phone,
            // email a non-empty email, token an isToken flag other than 0; otherwise a toast says
            // what to register.
            if ((nTypeGet == 1) && (DataFinal.accountInfor.phoneAuthenticate.length() == 0)) {
                sThongBao = String.format(sThongBao, "số điện thoại");
                bCheck = false;
            } else if ((nTypeGet == 2) && (DataFinal.accountInfor.email.length() == 0)) {
                sThongBao = String.format(sThongBao, "thư điện tử");
                bCheck = false;
            } else if ((nTypeGet == 0) && (DataFinal.accountInfor.isToken == 0)) {
                sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
                bCheck = false;
            }
            if (!bCheck) {
                Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
            } else if (nTypeGet != 0) {
                final Dialog dialogGet;

                {
                    dialogGet = new Dialog(this);
                    dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
                    String sContent;
                    TextView tvContent = (TextView) dialogGet
                            .findViewById(R.id.dialog_show_option_active_tv_content);
                    if (nTypeGet == 1) {
                        sContent = getResources().getString(R.string.content_active_sms);
                        sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);

                    } else {
                        sContent = getResources().getString(R.string.content_active_email);
                        sContent = String.format(sContent, DataFinal.accountInfor.email);
                    }
                    tvContent.setText(sContent);
                    Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
                    int idOk = R.string.settings_money_transfer;
                    // The OK button's label depends on TienIch.bThayDoi.
                    if (TienIch.bThayDoi)
                        idOk = R.string.financer_viewer_reg_change;
                    Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
                    btnOK.setText(idOk);

                    btnCacel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogGet.dismiss();
                        }
                    });
                    btnOK.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nTypeGet == 1) {
                                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                                // OK asks for a code only when the countdown for that method is
                                // idle, and closes the dialog in every case.
                                if ((TIME_CHANGE == 120) || (TIME_CHANGE == 0)) {

                                    layMaOTPConfirm();
                                }
                            } else if (nTypeGet == 2) {
                                if ((TIME_CHANGE == 300) || (TIME_CHANGE == 0)) {

                                    layMaOTPConfirm();
                                }
                            }
                            dialogGet.dismiss();
                        }
                    });
                }
                dialogGet.show();
            }
        }
    }

    private void layMaOTPConfirm() {
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
        // A non-empty phoneAuthenticate is required for SMS, not for email, and the phone number
        // (empty without one) is sent in both cases.
        if (nIndexButton == 2 || ((DataFinal.accountInfor.phoneAuthenticate != null)
                && (DataFinal.accountInfor.phoneAuthenticate.length() > 0))) {
            String phone = "";
            if ((DataFinal.accountInfor.phoneAuthenticate != null)
                    && (DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }

            int nFunId = 401;
            if (phone.length() > 0 || nIndexButton == 2) {
                // The loading screen is shown through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showLoadingScreen();
                    }
                });
                VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
                // typeAutho phụ thuộc vào nIndexButton
                if (nIndexButton == 1) {
                    typeAutho = 1;
                } else if (nIndexButton == 2) {
                    typeAutho = 2;
                }

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && (data != null)) {
                            PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(),
                                    PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                            // Codes 31 and 32 mean the code was sent: the timer is created if
                            // needed, a wait of 0 is reset to 120, even for email, and the first
                            // tick runs now.
                            if ((mess.msgCode == 31) || (mess.msgCode == 32)) {
                                bLayMaConfirm = true;
                                VMLog.e(TAG, "onComplete : data : " + data.toString());
                                if (runableUpdate == null) {
                                    initTimer();
                                }
                                if (TIME_CHANGE == 0)
                                    TIME_CHANGE = 120;
                                runableUpdate.run();
                            } else {
                                // Any other code shows the server's message; a failed call or
                                // empty reply shows a generic retry message.
                                Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_SHORT).show();
                            bLayMaConfirm = false;
                        }
                    }
                }).getOTPConfirm(this, DataFinal.accountInfor.id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
            } else {
                VMLog.e(TAG, "layMaOTPConfirm : phone sai");
            }
        }
    }

    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START");
        // The handler and the runnable are each created only once and reused for later countdowns.
        if (handler == null) {
            handler = new Handler();
        }
        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
                @Override
                public void runonce() {
                    main();
                }

                void main() {
                    // Each tick takes one second off; above 1 it shows the remaining seconds on
                    // the chosen method's label. For example, from 120 the labels read 119 down to
                    // 2, and the tick that reaches 1 ends the countdown.
                    TIME_CHANGE--;
                    if (TIME_CHANGE > 1) {
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE
                                        + " giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)
                                        + TIME_CHANGE + " giây");
                        }
                    } else {
                        // At the end the wait is set to 0 so the buttons treat it as idle, the
                        // default wait text is restored and pending ticks are dropped.
                        TIME_CHANGE = 0;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                        }
                        handler.removeCallbacks(runableUpdate);

                    }
                }

                // Each run does one tick and posts itself again after 1000 ms, as long as a
                // handler exists and the countdown has not ended.
                public void run() {
                    if (handler != null) {
                        main();
                        if (TIME_CHANGE > 0)
                            handler.postDelayed(runableUpdate, 1000);
                    }
                }
            };
        }
    }

    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        // Only messages of at least six characters are used; the code is their first six
        // characters, so "123456 is your code" gives "123456".
        if (msg.length() >= 6) {
            sMaOTPConfirm = msg.substring(0, 6).trim();
            VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
            // The countdown stops once a code has arrived, and the code is put into the SMS field.
            if (handler != null && runableUpdate != null) {
                handler.removeCallbacks(runableUpdate);
            }
            edCode.setText(sMaOTPConfirm);
            /**
             * Nếu là giao dịch thay đổi thì lấy OTP xong gửi thông tin luôn
             */
            if (TienIch.bThayDoi) {
                // gọi hàm đổi thông tin tài khoản
                editAccUsed(tvAlias.getText().toString());
            }
        }
    }

}
