/*
 * Drives soft-token registration in two stages inside one inflated layout. A Done click validates
 * the phone and both PIN fields and calls dangKyTokenSocial. On success it hides the main panel,
 * shows the SMS activation panel and keeps the reply's result as the encrypted starting seed. A
 * six-digit code typed there, or a message passed to handlerSms, is used as a PIN to decrypt that
 * seed, and an OTP generated from it is sent through confirmRegTokenSocial. On confirmation the
 * seed is re-encrypted with the user's PIN and saved through ManageSeed, the listener is told
 * registration finished, and the start flag keeps a second code from launching another
 * confirmation meanwhile.
 */
package com.talvotro.pvcombank.view;

import InternetService.InternetServiceRootHandle;
import InternetService.ObjectResult.RootMessResult;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.pvcombank.PVCOMBANK_talvotro_InternetService;
import com.talvotro.sdk.Encoding;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.widget.EditTextToken;

import common.VMLog;

import globals.DataFinal;

import widget.AlertDialog;

public class PVComBankDangKyTokenView extends RelativeLayout {
    private String TAG = "PVComBankDangKyTokenView";
    private Context context;
    private Button btnDone;
    private EditTextToken edId, edPhone, edPass, edRePass;
    private LinearLayout llMain, llActiveSms;

    private final String soTaiKhoan = "Tài khoản: ";
    private final String soDienThoai = "Điện thoại: ";

    private EditText edSms;
    private Button btnActive;
    /**
     * Encrypted seed taken from the registration reply's result field or from a vmb009 message; it
     * stays null until one of these arrives.
     */
    private String seedStart;
    /**
     * Code used as the PIN to decrypt seedStart.
     */
    private String firstPass;
    /**
     * Decrypted seed; it feeds OTP generation and is later re-encrypted under the edPass PIN
     * before saving.
     */
    private String SeedGoc;
    /**
     * Set when a confirmation is launched and cleared only in the confirmRegTokenSocial callback,
     * so codes arriving while one is pending are dropped; the vmb010 path never touches it.
     */
    private boolean start = false;
    private String phone;
    /**
     * msgCode the registration reply must carry for its result to be kept as seedStart; any other
     * code only shows msgContent.
     */
    public static final int CODE_MESS_SOCIAL = 26;
    /**
     * Gets onSendRequestRegisterFinished(true) only after the success dialog is dismissed; it may
     * be null, and each use checks for that.
     */
    private PVCOMBANKRegisterSoftTokenViewer.PVCOMBANKRegisterSoftTokenViewerListener listener;

    public void setListener(PVCOMBANKRegisterSoftTokenViewer.PVCOMBANKRegisterSoftTokenViewerListener listener) {
        this.listener = listener;
    }

    /**
     * All three constructors keep the context and build the view the same way; the context must be
     * an Activity, since later service and dialog calls cast it.
     */
    public PVComBankDangKyTokenView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public PVComBankDangKyTokenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PVComBankDangKyTokenView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view, wires both buttons and prefills the fields from
     * DataFinal.accountInfor when it is set.
     */
    private void initView() {
        View view = inflate(context, R.layout.layout_dang_ky_token, this);

        llMain = (LinearLayout) view
                .findViewById(R.id.layout_dang_ky_token_ll_main);
        llActiveSms = (LinearLayout) view
                .findViewById(R.id.layout_dang_ky_token_ll_active_sms);

        edId = (EditTextToken) view
                .findViewById(R.id.layout_dang_ky_token_edt_id);
        edPhone = (EditTextToken) view
                .findViewById(R.id.layout_dang_ky_token_edt_phone);
        edPass = (EditTextToken) view
                .findViewById(R.id.layout_dang_ky_token_edt_token);
        edRePass = (EditTextToken) view
                .findViewById(R.id.layout_dang_ky_token_edt_ReToken);

        edSms = (EditText) view.findViewById(R.id.layout_dang_ky_token_ed_active_code);
        btnActive = (Button) view.findViewById(R.id.layout_dang_ky_token_btn_active);
        btnActive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so any six characters pass. The code is wrapped in
                // the same prefix handlerSms recognises, so typed and received codes share one
                // path; 123456 becomes that prefix, a space and 123456.
                if (edSms.getText().toString().length() == 6) {
                    String sms = "Ma OTP dang ki su dung soft token "+edSms.getText().toString();
                    handlerSms(sms );
                } else {
                    edSms.setError("Mã xác nhận gửi về tin nhắn gồm 6 số");
                }
            }
        });
        btnDone = (Button) view.findViewById(R.id.layout_dang_ky_token_btnDone);
        btnDone.setOnClickListener(onClick);

        if (DataFinal.accountInfor != null) {
            String textId = soTaiKhoan
                    + DataFinal.accountInfor.id;
            edId.setText(textId);
            // An id of 10 or 11 characters is copied as the phone number; otherwise the phone
            // field is left for the user to fill.
            if (DataFinal.accountInfor.id.length() == 10
                    || DataFinal.accountInfor.id.length() == 11) {
                edPhone.setText(DataFinal.accountInfor.id);
            }
        }
    }

    OnClickListener onClick = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (kiemTraDieuKien()) {
                PVCOMBANK_talvotro_InternetService service = new PVCOMBANK_talvotro_InternetService(
                        new InternetServiceRootHandle() {

                            @Override
                            public void onComplete(Object data, boolean isSuccess) {
                                if (isSuccess && data != null) {
                                    // The panels switch before the reply is parsed, so the SMS
                                    // panel shows even when msgCode differs from CODE_MESS_SOCIAL
                                    // or parsing fails.
                                    llActiveSms.setVisibility(View.VISIBLE);
                                    llMain.setVisibility(View.GONE);
                                    VMLog.e(TAG, "onClick : data : "
                                            + data.toString());
                                    try {
                                        // Parse errors, including data that is not a String, are
                                        // caught and only printed, leaving seedStart unchanged.
                                        ObjectMessTokenSocial messResult = new Gson()
                                                .fromJson((String) data,
                                                        ObjectMessTokenSocial.class);
                                        if (messResult != null) {
                                            if (messResult.msgCode == CODE_MESS_SOCIAL) {
                                                seedStart = messResult.result;
                                                Toast.makeText(
                                                        context,
                                                        "Vui lòng chờ tin nhắn!",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                Toast.makeText(
                                                        context,
                                                        messResult.msgContent,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Toast.makeText(
                                            context,
                                            "Đăng ký token thất bại",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                // DataFinal.accountInfor is read here without a null check, so it must be set
                // before Done is pressed.
                VMLog.e(TAG,
                        "onClick : DataFinal.accountInfor.id : "
                                + DataFinal.accountInfor.id);
                // Sends the typed phone and the account's phone; the reply is handled by the
                // callback built above.
                service.dangKyTokenSocial((Activity) context, edPhone
                                .getText().toString(),
                        DataFinal.accountInfor.phone);
            } else {
                Toast.makeText(context, "Hãy kiểm tra lại dữ liệu nhập.",
                        Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Every check runs and any one failing gives false: an empty or invalid phone, an empty or
     * invalid PIN in either field, or two PINs that differ ignoring case.
     */
    private boolean kiemTraDieuKien() {
        boolean result = true;
        if (edPhone.getText().length() == 0 || !edPhone.validatePhone()) {
            result = false;
        }

        if (edPass.getText().length() == 0
                || edRePass.getText().length() == 0
                || !edPass.validateFenreRexPassword()
                || !edRePass.validateFenreRexPassword()
                || !edPass.getText().toString()
                .equalsIgnoreCase(edRePass.getText().toString())) {
            result = false;
        }
        return result;
    }

    /*
     * Kich hoat
     */

    private void confirmToCreateAcc(String idTK, String phone, String OTPConfirm) {
        // Callers pass the account's phone as idTK and the typed phone as phone, together with the
        // OTP derived from the decrypted seed.
        PVCOMBANK_talvotro_InternetService service = new PVCOMBANK_talvotro_InternetService(new InternetServiceRootHandle() {

            @Override
            public void onComplete(Object data, boolean isSuccess) {
                // Cleared before anything else so that a later code can retry whether this attempt
                // succeeded, failed or threw.
                start = false;
                if (isSuccess && data != null) {
                    try {

                        VMLog.e(TAG, "onComplete : data : " + data.toString());
                        RootMessResult messResult
                                = new Gson().fromJson((String) data, RootMessResult.class);
                        if (messResult != null) {
                            // Only msgCode 1 completes registration; any other code ends with no
                            // message to the user.
                            if (messResult.msgCode == 1) {
                                // Token type 3 is recorded before the seed file is written.
                                Common.setTokenType(context, 3);
                                // The seed is saved encrypted under the PIN typed in edPass, not
                                // under the SMS code it was decrypted with.
                                String seedStartSave = Encoding
                                        .encrypSeedByPin(SeedGoc, edPass
                                                .getText().toString());
                                ManageSeed.taoFileNhanDangSeed(seedStartSave);

                                AlertDialog.alert((Activity) context, "Thành công",
                                        new AlertDialog.AlertDialogListener() {

                                            @Override
                                            public void onDismiss(boolean isOk) {
                                                if (listener != null) {
                                                    listener.onSendRequestRegisterFinished(true);
                                                }
                                            }
                                        });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context,
                            "Vui lòng kiểm tra lại kết nối mạng.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        service.confirmRegTokenSocial((Activity) context, idTK, phone, OTPConfirm);
    }


    /**
     * Handles typed codes and incoming messages alike, dispatching on the prefix; null and
     * messages matching no prefix are ignored.
     */
    public void handlerSms(String msg) {
        if (msg != null) {
            VMLog.e(TAG,
                    "handlerSms : ===================> msg length : "
                            + msg.length());
            // accountInfor.id is read for every non-null message, so accountInfor must already be
            // set.
            VMLog.e(TAG,
                    "handlerSms : ===================> DataFinal.accountInfor.id : "
                            + DataFinal.accountInfor.id);


            if (msg.startsWith("Ma OTP dang ki su dung soft token")){
                    // Stripping the prefix and trimming turns the typed 123456 back into s =
                    // 123456, which becomes the PIN for decrypting seedStart.
                    String s  = msg.replace("Ma OTP dang ki su dung soft token","").trim();
                    // While a confirmation is pending, later codes are dropped, not queued.
                    if (!start) {
                        start = true;
                        firstPass = s;
                        SeedGoc = Encoding
                                .decrypSeedByPin(seedStart, firstPass);
                        VMLog.e(TAG,
                                "handlerSms : ===================> PVCOMBANK_TYPE_OTP_REG_SOCIAL : seed decoded");

                        // The OTP is derived from the decrypted seed with an empty first argument.
                        String OTPConfirm = GenOtp.getOTP("", SeedGoc);
                        confirmToCreateAcc(DataFinal.accountInfor.phone,
                                edPhone.getText().toString(), OTPConfirm);
                    }

            }
            // "vmb009 <status> <seed> <pin>"
            else if (msg.startsWith("vmb009 ")) {
                // The message is expected as vmb009, status, seed and PIN separated by spaces;
                // after this cut, vmb009 1 ABC 987 leaves 1 ABC 987.
                msg = msg.substring("vmb009 ".length());
                // Only a status starting with 1 proceeds; anything else shows the failure toast.
                if (msg.startsWith("1")) {
                    try {
                        // 1 ABC 987 splits to [1, ABC, 987]; fewer than three parts throws, which
                        // the catch turns into the failure toast. seedStart and firstPass are
                        // overwritten even when start blocks a new confirmation.
                        String[] arr = msg.split(" ");
                        seedStart = arr[1];
                        firstPass = arr[2];
                        if (!start) {
                            start = true;
                            SeedGoc = Encoding
                                    .decrypSeedByPin(seedStart, firstPass);
                            VMLog.e(TAG,
                                    "handlerSms : ===================> vmb009 : seed decoded");

                            String OTPConfirm = GenOtp.getOTP("", SeedGoc);
                            confirmToCreateAcc(DataFinal.accountInfor.phone,
                                    edPhone.getText().toString(), OTPConfirm);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,
                                "Không đăng kí được soft Token!",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,
                            "Không đăng kí được soft Token!",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.startsWith("vmb010 ")) {
                // A status of 1 repeats the success steps of confirmToCreateAcc using the SeedGoc
                // already decrypted; any other status shows a failure dialog with no follow-up.
                if (msg.startsWith("vmb010 1")) {
                    Common.setTokenType(context, 3);
                    String seedStartSave = Encoding
                            .encrypSeedByPin(SeedGoc, edPass
                                    .getText().toString());
                    ManageSeed.taoFileNhanDangSeed(seedStartSave);
                    AlertDialog.alert((Activity) context, "Thành công",
                            new AlertDialog.AlertDialogListener() {
                                @Override
                                public void onDismiss(boolean isOk) {
                                    if (listener != null) {
                                        listener.onSendRequestRegisterFinished(true);
                                    }
                                }
                            });
                } else {
                    AlertDialog.alert((Activity) context, "Không thành công",
                            new AlertDialog.AlertDialogListener() {
                                @Override
                                public void onDismiss(boolean isOk) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Gson maps the registration reply onto these fields; result holds the encrypted seed when
     * msgCode equals CODE_MESS_SOCIAL, and toString serialises the object back to JSON.
     */
    public class ObjectMessTokenSocial {
        public int msgCode;
        public String msgContent;
        public String result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }


}
