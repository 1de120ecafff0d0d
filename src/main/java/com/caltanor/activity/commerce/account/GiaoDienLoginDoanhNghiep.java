/*
 * Builds the enterprise login screen as a support Fragment, with fields for company code, phone
 * and password plus links to sign up, reset a password, open a help dialog, switch to personal
 * login and leave. Values saved in UserInfor prefill the fields when the view is created, and
 * save() writes them back according to the remember-password checkbox. The login button and a
 * successful Samsung Pass fingerprint scan both end in dangNhapDoanhNghiep, which builds a
 * LoginInput and hands it to the host through LoginDoanhNghiep_Listener. The fragment never logs
 * in by itself, so a host that sets no listener gets no login.
 */
package com.caltanor.activity.commerce.account;

import activity.base.BaseActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.description.DialogHuongDanNapTien;

import common.UserInfor;
import common.VMLog;

import globals.Object.LoginInput;

public class GiaoDienLoginDoanhNghiep extends Fragment {

    private String TAG = "GiaoDienLoginDoanhNghiep";

    private EditText edMaDoanhNghiep, edPhone, edPass;
    private TextView btnQuenMatKhau, btnSignUp, btnHuongDan;
    private boolean bSave = false;
    private LinearLayout btnImgLoginFingerPrint;
    /**
     * Set true once the fingerprint dialog starts, and cleared when the scan fails or no stored
     * key exists; it stays true after a successful scan that goes on to log in.
     */
    private boolean bDangNhapVanTay = false;

    /**
     * Read once in onCreateView and cached, so the click handler decides support without querying
     * the device again.
     */
    private boolean bFeatureEnable;

    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    /**
     * Guards against a second identify session starting while one is already open; onFinished
     * resets it whatever the outcome.
     */
    private boolean onReadyIdentify = false;
    private boolean smsIncomming = false;

    /**
     * Callbacks the host uses to run the actual login or switch to the personal login screen.
     */
    public interface LoginDoanhNghiep_Listener {
        void suKienDangNhapVaoDoanhNghiep(LoginInput input);

        void suKienDangNhapCaNhan();
    }

    private LoginDoanhNghiep_Listener listener;

    public void setListener(LoginDoanhNghiep_Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login_doanh_nghiep, container, false);
        //Doanh nghiệp
        edMaDoanhNghiep = (EditText) view.findViewById(R.id.doanh_nghiep_ed_ma_so);
        edPhone = (EditText) view.findViewById(R.id.doanh_nghiep_ed_so_phone);
        edPass = (EditText) view.findViewById(R.id.doanh_nghiep_ed_pass);
        btnSignUp = (TextView) view.findViewById(R.id.btnSignUp);
        btnQuenMatKhau = (TextView) view.findViewById(R.id.btnQuenMatKhau);
        btnHuongDan = (TextView) view.findViewById(R.id.btn_huong_dan);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Chuyển sang đăng ký doanh nghiệp
                Intent intent = new Intent(getActivity(), GiaoDienDangKyViDoanhNghiep.class);
                startActivity(intent);
            }
        });

        btnQuenMatKhau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), LoginMainForgotPassDialog.class);
                startActivity(it);
            }
        });

        btnHuongDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHuongDanNapTien danNapTien = new DialogHuongDanNapTien(getActivity(), null, DialogHuongDanNapTien.HD_LOGIN);
                danNapTien.show();
            }
        });

        // Only the personal button has an action; the enterprise button's handler is empty because
        // this screen already is the enterprise form.
        Button btnCaNhan = (Button) view.findViewById(R.id.login_commerce_btn_ca_nhan);
        Button btnDoanhNghiep = (Button) view.findViewById(R.id.login_commerce_btn_doanh_nhan);

        btnCaNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.suKienDangNhapCaNhan();
            }
        });

        btnDoanhNghiep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Button btnDangNhap = (Button) view.findViewById(R.id.doanh_nghiep_btnLogin);
        btnDangNhap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Đăng nhập doanh nghiệp
                dangNhapDoanhNghiep(edPass.getText().toString());
            }
        });

        CheckBox cbSave = (CheckBox) view.findViewById(R.id.doanh_nghiep_cb_save);
        // This listener is attached before the restore below, so restoring the checked state also
        // rewrites the same true value to UserInfor.
        cbSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserInfor.setIsAllowSavePassword(getActivity(), isChecked);
            }
        });

        if (UserInfor.isAllowSavePassword(getActivity()))
            cbSave.setChecked(true);


        //Gắn mã số doanh nghiệp cũ
        String sMaDN = UserInfor.getMaDoanhNghiep(getActivity());
        // Prefill only non-empty stored values, so a first launch leaves the layout's defaults
        // untouched.
        if (sMaDN != null && !sMaDN.isEmpty())
            edMaDoanhNghiep.setText(sMaDN);


        //Gắn số điện thoại cũ
        String sPhone = UserInfor.getUserName(getActivity());
        if (sPhone != null && !sPhone.isEmpty())
            edPhone.setText(sPhone);

        //Gắn password cũ
        String pass = UserInfor.getPassword(getActivity());
        if (pass != null && !pass.isEmpty())
            edPass.setText(pass);


        // If the constructor throws, mSpass stays null and the isFeatureEnabled call below throws
        // NullPointerException, which the generic catch turns into a hidden fingerprint button.
        try {
            mSpass = new Spass();
            mSpass.initialize(getActivity());
        } catch (SsdkUnsupportedException | UnsupportedOperationException e) {

        }
        btnImgLoginFingerPrint = (LinearLayout) view.findViewById(R.id.login_commerce_ln_fingerprint);
        // Any failure in the feature query hides the button, so a device without working
        // fingerprint support never shows it.
        try {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            VMLog.e(TAG, "onCreateView : bFeatureEnable : " + bFeatureEnable);
            if (!bFeatureEnable) {
                btnImgLoginFingerPrint.setVisibility(View.GONE);
            } else {
                btnImgLoginFingerPrint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            btnImgLoginFingerPrint.setVisibility(View.GONE);
        }
        btnImgLoginFingerPrint.setOnClickListener(onFingerClick);
        RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        return view;
    }

    //    ************Chức năng đăng nhập*******************//
    private void dangNhapDoanhNghiep(String password) {
        // A blank company code only flags the field and returns; no LoginInput reaches the
        // listener.
        if (edMaDoanhNghiep.getText().toString().isEmpty()) {
            edMaDoanhNghiep.setError("Vui lòng nhập mã doanh nghiệp.");
        } else {
            LoginInput input = new LoginInput();
            input.pass = password;
            //Số điện thoại đang bị che bằng '*' thì dùng số đã lưu
            String sTemp = edPhone.getText().toString();
            // A masked phone such as "0912***678" is replaced by the saved number, e.g.
            // "0912345678", so the real value is sent.
            if (sTemp.contains("*")) {
                sTemp = UserInfor.getUserName(getActivity());
            }
            // If nothing was saved, or the saved value is masked too, the field text is sent as
            // typed, asterisks included.
            if (sTemp == null || sTemp.contains("*")) {
                sTemp = edPhone.getText().toString();
            }

            input.user = sTemp;

            input.companyCode = edMaDoanhNghiep.getText().toString();

            if (listener != null)
                listener.suKienDangNhapVaoDoanhNghiep(input);
        }
    }

    /**
     * Public so the host can persist the form; it reads the checkbox choice back from UserInfor
     * rather than from the view.
     */
    public void save() {
        boolean isSave = UserInfor.isAllowSavePassword(getActivity());
        if (isSave) {
            // Company code and password are stored only when saving is allowed; the other branch
            // deletes the password and leaves the stored company code as it was.
            UserInfor.setMaDoanhNghiep(getActivity(), edMaDoanhNghiep.getText().toString());
            UserInfor.setPassword(getActivity(), edPass.getText().toString());

            String sTemp = edPhone.getText().toString();
            // A masked phone is never stored, so the real saved number is not overwritten by its
            // masked form.
            if (!sTemp.contains("*")) {
                VMLog.e(TAG, "save : sTemp : " + sTemp);
                UserInfor.setUserName(getActivity(), sTemp);
            }
        } else {
            UserInfor.deletePassword(getActivity());
            String sTemp = edPhone.getText().toString();
            // The phone number is kept even when saving passwords is off, so the field can still
            // be prefilled next time.
            if (!sTemp.contains("*")) {
                VMLog.e(TAG, "save 2 : sTemp : " + sTemp);
                UserInfor.setUserName(getActivity(), sTemp);
            }
        }

    }

    /**
     * Handles the fingerprint button: offers enrollment when no finger is registered, otherwise
     * runs an identify dialog and logs in with the stored key on success.
     */
    View.OnClickListener onFingerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnImgLoginFingerPrint)) {
                // The SpassFingerprint instance is created lazily on the first click and reused
                // afterwards.
                if (mSpassFingerprint == null) {
                    mSpassFingerprint = new SpassFingerprint(getActivity());
                }
                if (bFeatureEnable) {
                    if (!mSpassFingerprint.hasRegisteredFinger()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                        builder.setTitle("Thông báo");
                        builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Enrollment only logs whether a finger now exists; the user must
                                // press the button again to scan.
                                mSpassFingerprint.registerFinger(getActivity()
                                        , new SpassFingerprint.RegisterListener() {
                                            @Override
                                            public void onFinished() {
                                                VMLog.e(TAG, "registerFinger : =============> finished");
                                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                                } else {
                                                    VMLog.e(TAG, "onFinished : tao van tay that bai");
                                                }
                                            }
                                        });
                            }
                        });
                        builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    } else {
                        /**
                         * Bat dau quet van tay
                         */
                        if (!onReadyIdentify) {
                            // Set before starting so a fast second tap during the dialog is
                            // ignored until onFinished clears it.
                            onReadyIdentify = true;
                            mSpassFingerprint.startIdentifyWithDialog(getActivity(), new SpassFingerprint.IdentifyListener() {
                                @Override
                                public void onStarted() {
                                    bDangNhapVanTay = true;
                                }

                                @Override
                                public void onReady() {
                                    //When fingerprint sensor is ready after user see dialog that instruct to swipe finger.
                                }

                                @Override
                                public void onFinished(int eventStatus) {
                                    // Both a fingerprint match and the dialog's password fallback
                                    // count as success.
                                    if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS
                                            || eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
                                        /**
                                         * Neu quet van tay thanh cong => lay mpin
                                         */
                                        String seedStart = ManageSeed.getKeyMKTK();
                                        // Only whether the key exists is logged, never its value.
                                        VMLog.e(TAG, "onFinished : seedStart : " + (seedStart != null && seedStart.length() > 0));
                                        String sIdTk = ManageSeed.getKeyTK();
                                        VMLog.e(TAG, "onFinished : sIdTk : " + sIdTk);
                                        // Both stored keys must be non-empty; missing either shows
                                        // a notice that one normal account login is needed first.
                                        if (seedStart == null || seedStart.length() <= 0 || sIdTk == null || sIdTk.length() <= 0) {
                                            hideLoadingScreen();
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage("Bạn cần đăng nhập bằng tài khoản Cynelin 1 lần để có thể sử dụng chức năng đăng nhập bằng vân tay lần sau.");
                                            builder.setTitle("Thông báo");
                                            builder.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.show();
                                            bDangNhapVanTay = false;
                                        } else {
                                            // The stored key is passed as the password, so the
                                            // company code and phone still come from the form and
                                            // a blank code stops the login as usual.
                                            dangNhapDoanhNghiep(seedStart);
                                        }

                                    } else {
                                        bDangNhapVanTay = false;
                                    }
                                    // Runs on every outcome, which lets the next click start a
                                    // fresh identify session.
                                    onReadyIdentify = false;
                                }
                            }, true);
                        }
                    }
                } else {
                    // Reached when the cached feature flag was false, which cannot normally happen
                    // because the button is then hidden.
                    Toast.makeText(getActivity(), "Thiết bị không hỗ trợ vân tay.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * getActivity() is null once the fragment is detached; the resulting NullPointerException is
     * caught, so the call silently does nothing.
     */
    private void showLoading() {
        try {
            ((BaseActivity) getActivity()).showLoadingScreen();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Same null-activity handling as showLoading; used to dismiss any loading screen before
     * showing the missing-key notice.
     */
    private void hideLoadingScreen() {
        try {
            ((BaseActivity) getActivity()).hideLoadingScreen();
        } catch (NullPointerException e) {

        }
    }

}
