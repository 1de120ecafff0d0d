/*
 * Hosts a soft token screen made of a header and a swappable content panel. The constructor
 * inflates the layout, wires the back, title, option and forget-link buttons, and sets up the
 * Spass fingerprint support. It then calls check(), which picks the first child screen from the
 * DataFinal account data and the static IS_ACC_TOKEN flag. Each showView method clears panelRoot,
 * sets the title and the fingerprint button's visibility, and adds one child viewer. The register,
 * change and forget callbacks return to the token number display screen, registration only on
 * success. The status field, set by check() and by a successful registration, decides what the
 * forget link offers, and setSMS passes a message string to whichever child viewer references are
 * still held.
 */
package com.talvotro.pvcombank.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.R;
import com.talvotro.activity.home.widget.PopupOptions;

import common.VMLog;

import globals.DataFinal;

import java.util.ArrayList;

public class PVComBankTokenView extends RelativeLayout {
    public final String TAG = "PVComBankTokenView";
    /**
     * Static, so a value set by one instance after a successful registration is seen by check() in
     * every later instance; when it is true and no seed is recorded, check() opens the forget
     * screen instead of a registration screen.
     */
    public static boolean IS_ACC_TOKEN = false;
    private final int STATUS_NO_SEED = 0;
    private final int STATUS_HAD_SEED = 1;
    /**
     * Holds STATUS_NO_SEED or STATUS_HAD_SEED; selectOption reads it to choose between the
     * two-item popup and opening the forget screen directly.
     */
    private int status = 0;
    private PVComBankTokenViewListener listener;
    /**
     * An Activity, used for the inflater service, the AlertDialog, the fingerprint calls and every
     * child viewer constructor.
     */
    private Activity context;
    private View layout;
    private ImageButton ivBtnOption;
    private LinearLayout panelRoot;
    private TextView tvTitle;
    /**
     * Each child viewer reference is set when its screen is shown and cleared by some other screen
     * switches; setSMS forwards only to the ones that are non-null.
     */
    private PVCOMBANKRegisterSoftTokenViewer pvcombankRegisterSoftTokenViewer;
    private PVCOMBANKForgetPaswordsSoftTokenViewer pVCOMBANKForgetPaswordsSoftTokenViewer;
    private PVCOMBANKChangePaswordsSoftTokenViewer pvcombankChangePaswordsSoftTokenViewer;
    private PVCOMBANKDisplayNumberSoftTokenViewer pvcombankDisplayNumberSoftTokenViewer;
    private TextView btnQuenMatKhau;
    private PVComBankDangKyTokenView dkTokenSocialView;

    /*code truy cap van tay*/
    private SpassFingerprint mSpassFingerprint;
    private Spass mSpass;
    /**
     * Result of the capability check in initView; when false, layTokenBangVanTay returns before
     * identifying and showViewDisplayNumberToken hides btnVanTay.
     */
    private boolean bFeatureEnable;

    private ImageButton  btnVanTay;
    /*END*/

    private boolean bDangNhapVanTay = false;
    /**
     * onReadyIdentify is set just before identification starts and bDangNhapVanTay once the dialog
     * reports onStarted; both are cleared in onFinished, so taps during an identification do not
     * start another.
     */
    private boolean onReadyIdentify = false;

    public void setListener(PVComBankTokenViewListener listener) {
        this.listener = listener;
    }

    /**
     * All three constructors store the Activity before initView, which needs it for the inflater
     * service.
     */
    public PVComBankTokenView(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public PVComBankTokenView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PVComBankTokenView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Views are looked up before their listeners are attached, and check() runs last because each
     * showView method writes tvTitle, btnVanTay and panelRoot.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this RelativeLayout and returns the
        // root, so layout and this hold the same views.
        layout = layoutInflater.inflate(R.layout.pvcombank_token_view, this);

        ivBtnOption = (ImageButton) layout.findViewById(R.id.btn_gioithieu);
        ivBtnOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.suKienGioiThieu();
                }
            }
        });

        tvTitle = (TextView) layout.findViewById(R.id.pvcombank_token_view_tv_title);
        panelRoot = (LinearLayout) layout.findViewById(R.id.pvcombank_token_view_content);

        btnQuenMatKhau = (TextView) layout.findViewById(R.id.btnQuenMatKhau);
        btnQuenMatKhau.setOnClickListener(selectOption);
        // Wraps the existing label in u tags and renders it through Html.fromHtml so the link text
        // appears underlined.
        String quen = "<u>" + btnQuenMatKhau.getText().toString() + "</u>";
        btnQuenMatKhau.setText(Html.fromHtml(quen));

        ImageButton btnBack = (ImageButton) layout.findViewById(R.id.pvcombank_token_view_btn_back);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.suKienBamNutBack();
                }
            }
        });

        // Tapping the title has the same effect as the back button.
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.suKienBamNutBack();
                }

            }
        });

        /*
		  code truy cap van tay
		 */

        btnVanTay = (ImageButton) layout.findViewById(R.id.pvcombank_token_view_btn_vantay);
        // Errors from initialize on an unsupported device are swallowed. The isFeatureEnabled call
        // below then decides; if it throws, the button is hidden and bFeatureEnable keeps its
        // default false.
        mSpass = new Spass();
        try {
            mSpass.initialize(context);
        } catch (SsdkUnsupportedException e) {

        } catch (UnsupportedOperationException e) {

        }

        try {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if (!bFeatureEnable) {
                btnVanTay.setVisibility(GONE);
            } else {
                btnVanTay.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            btnVanTay.setVisibility(GONE);
        }

        // The click is dropped once bDangNhapVanTay shows that an identification dialog has
        // started.
        btnVanTay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "onLongClick : ================> START");
                if (bDangNhapVanTay) {
                    return;
                } else {
                    layTokenBangVanTay();
                }
            }
        });
        // Runs after btnVanTay visibility is set. The display screen then sets it again from
        // bFeatureEnable, while every other screen hides it.
        check();
    }

    /**
     * Creates the SpassFingerprint lazily. If no finger is registered, it offers to register one;
     * otherwise it opens the identify dialog, and on an eventStatus of 0 or 100 it asks the
     * display viewer for a new OTP through generateNewOtpFingerPrint.
     */
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(context);
        }
        // The SpassFingerprint object is built even when the feature is off, but nothing past this
        // point runs without bFeatureEnable.
        if (!bFeatureEnable) {
            return;
        }
        if (!mSpassFingerprint.hasRegisteredFinger()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
            builder.setTitle("Thông báo");
            builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The register callback only logs whether a finger now exists; the user must
                    // tap btnVanTay again to identify.
                    mSpassFingerprint.registerFinger(context, new SpassFingerprint.RegisterListener() {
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
            // Stops a second identify dialog from starting while one is pending; the flag is
            // cleared only in onFinished.
            if (!onReadyIdentify) {
                onReadyIdentify = true;
                mSpassFingerprint.startIdentifyWithDialog(context, new SpassFingerprint.IdentifyListener() {
                    @Override
                    public void onFinished(int eventStatus) {
                        // Any other status value just resets the flags. The OTP is generated only
                        // if showViewDisplayNumberToken has already created the display viewer.
                        if (eventStatus == 0 || eventStatus == 100) {
                            if (pvcombankDisplayNumberSoftTokenViewer != null) {
                                pvcombankDisplayNumberSoftTokenViewer.generateNewOtpFingerPrint();
                            }
                        }
                        bDangNhapVanTay = false;
                        onReadyIdentify = false;
                    }

                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onStarted() {
                        // Set at onStarted, so the click check in initView blocks only once the
                        // dialog has started; onReadyIdentify covers the gap before that.
                        bDangNhapVanTay = true;
                    }
                }, true);
            }
        }
    }

    /**
     * A seed exists when accountInfor.isToken is 1. Without one and with IS_ACC_TOKEN false,
     * TYPE_ACCOUNT 0 opens normal registration and 1 or 2 opens social registration. Any other
     * value leaves panelRoot empty with status at STATUS_NO_SEED. When IS_ACC_TOKEN is true, the
     * forget screen opens whatever the type.
     */
    private void check() {
        if (DataFinal.accountInfor != null && DataFinal.accountInfor.isToken == 1) {
            status = STATUS_HAD_SEED;
            showViewDisplayNumberToken();
        } else {
            status = STATUS_NO_SEED;

            if (!IS_ACC_TOKEN) {
                if (DataFinal.TYPE_ACCOUNT == 0) {
                    showViewDangKiToken();
                } else if (DataFinal.TYPE_ACCOUNT == 1 ||
                        DataFinal.TYPE_ACCOUNT == 2) {
                    showViewDangKiTokenSocial();
                }

            } else {
                showViewQuenMatKhauToken();
            }


        }

    }

    /**
     * With a seed, offers forget or change PIN; without one, hides the forget-password link (none
     * of the screen switches below show it again) and opens the forget screen.
     */
    private OnClickListener selectOption = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (status == STATUS_HAD_SEED) {
                showOptionHadSeed();
                return;
            }
            btnQuenMatKhau.setVisibility(GONE);
            showViewQuenMatKhauToken();
        }
    };

    /**
     * Shows a one-item popup anchored to tvTitle; any selection opens the forget screen.
     */
    protected void showOptionNoSeed() {
        ArrayList<String> sTitle = new ArrayList<String>();
        sTitle.add(context.getString(R.string.quen_mat_khau_token));
        PopupOptions popup = new PopupOptions(context, 3, sTitle);
        popup.setListener(new PopupOptions.QuanLyPopupListener() {
            @Override
            public void PopupOptionsListener_onSelected(int pos) {
                showViewQuenMatKhauToken();
            }
        });
        popup.show(tvTitle);
    }

    /**
     * Popup positions follow insertion order: 0 is the forget item and 1 the change item, and
     * other positions are ignored.
     */
    protected void showOptionHadSeed() {
        ArrayList<String> sTitle = new ArrayList<String>();
        sTitle.add(context.getString(R.string.quen_mat_khau_token));
        sTitle.add(context.getString(R.string.doi_mat_khau_token));
        PopupOptions popup = new PopupOptions(context, 3, sTitle);
        popup.setListener(new PopupOptions.QuanLyPopupListener() {
            @Override
            public void PopupOptionsListener_onSelected(int pos) {
                if (pos == 0) {
                    showViewQuenMatKhauToken();
                } else if (pos == 1) {
                    showViewDoiMatKhauToken();
                }
            }
        });
        popup.show(tvTitle);
    }

    /**
     * Opens the change screen; whether the change succeeded or not, its callback returns to the
     * display screen.
     */
    protected void showViewDoiMatKhauToken() {
        if (panelRoot != null) {
            VMLog.e(TAG, "showViewDoiMatKhauToken : =================> ");
            tvTitle.setText("Đổi mật khẩu token");
            btnVanTay.setVisibility(GONE);
            // Clearing the register reference stops setSMS from forwarding to it once this screen
            // replaces it.
            pvcombankRegisterSoftTokenViewer = null;
            panelRoot.removeAllViews();
            pvcombankChangePaswordsSoftTokenViewer
                    = new PVCOMBANKChangePaswordsSoftTokenViewer(context, new PVCOMBANKChangePaswordsSoftTokenViewer.PVCOMBANKChangePaswordsSoftTokenViewerListner() {
                @Override
                public void onChangePasswordFinished(boolean isSuccess) {
                    showViewDisplayNumberToken();
                }
            });
            panelRoot.addView(pvcombankChangePaswordsSoftTokenViewer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            panelRoot.refreshDrawableState();
        }
    }

    /**
     * Used for TYPE_ACCOUNT 0. A new register viewer is built on each call; on success the
     * callback records the seed and switches to the display screen, while a failure leaves this
     * screen in place.
     */
    public void showViewDangKiToken() {
        if (panelRoot != null) {
            VMLog.e(TAG, "showViewDangKiToken : ============>");
            tvTitle.setText("Đăng ký mật khẩu token");
            btnVanTay.setVisibility(GONE);
            dkTokenSocialView = null;
            pVCOMBANKForgetPaswordsSoftTokenViewer = null;
            panelRoot.removeAllViews();
            pvcombankRegisterSoftTokenViewer
                    = new PVCOMBANKRegisterSoftTokenViewer(context, new PVCOMBANKRegisterSoftTokenViewer.PVCOMBANKRegisterSoftTokenViewerListener() {
                @Override
                public void onSendRequestRegisterFinished(boolean isSuccess) {
                    // Marks the seed as present and sets the static flag only when isSuccess is true.
                    if (!isSuccess) {
                        return;
                    }
                    status = STATUS_HAD_SEED;
                    IS_ACC_TOKEN = true;
                    showViewDisplayNumberToken();
                }
            });
            panelRoot.addView(pvcombankRegisterSoftTokenViewer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            panelRoot.refreshDrawableState();
        }
    }

    /**
     * Social variant for TYPE_ACCOUNT 1 or 2. Unlike the normal register screen, an existing
     * PVComBankDangKyTokenView is reused and given a new listener on every call. Success handling
     * matches showViewDangKiToken.
     */
    public void showViewDangKiTokenSocial() {
        if (panelRoot != null) {
            tvTitle.setText("Đăng ký mật khẩu token");
            btnVanTay.setVisibility(GONE);
            pvcombankRegisterSoftTokenViewer = null;
            pVCOMBANKForgetPaswordsSoftTokenViewer = null;
            panelRoot.removeAllViews();
            if (dkTokenSocialView == null) {
                dkTokenSocialView = new PVComBankDangKyTokenView(context);
            }
            dkTokenSocialView.setListener(new PVCOMBANKRegisterSoftTokenViewer.PVCOMBANKRegisterSoftTokenViewerListener() {
                @Override
                public void onSendRequestRegisterFinished(boolean isSuccess) {
                    if (!isSuccess) {
                        return;
                    }
                    status = STATUS_HAD_SEED;
                    IS_ACC_TOKEN = true;
                    showViewDisplayNumberToken();
                }
            });
            panelRoot.addView(dkTokenSocialView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            panelRoot.refreshDrawableState();
        }
    }

    /**
     * Reached from check() when IS_ACC_TOKEN is set, from selectOption and from both popups. Its
     * callback ignores isSuccess and always returns to the display screen.
     */
    protected void showViewQuenMatKhauToken() {
        if (panelRoot != null) {
            VMLog.e(TAG, "showViewQuenMatKhauToken : =============> START");
            tvTitle.setText("Đổi/Quên mật khẩu token");
            btnVanTay.setVisibility(GONE);
            dkTokenSocialView = null;
            pvcombankRegisterSoftTokenViewer = null;
            panelRoot.removeAllViews();
            pVCOMBANKForgetPaswordsSoftTokenViewer
                    = new PVCOMBANKForgetPaswordsSoftTokenViewer(context, new PVCOMBANKForgetPaswordsSoftTokenViewer.PVCOMBANKForgetPaswordsSoftTokenViewerListner() {
                @Override
                public void onForgetPasswordFinished(boolean isSuccess) {
                    showViewDisplayNumberToken();
                }
            });
            panelRoot.addView(pVCOMBANKForgetPaswordsSoftTokenViewer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            panelRoot.refreshDrawableState();
        }
    }

    /**
     * Clears all four child flow references, so setSMS forwards to none of them afterwards. The
     * display viewer is kept across calls, so the same object is shown again after switching away
     * and back. This is the only screen that can make btnVanTay visible.
     */
    private void showViewDisplayNumberToken() {
        VMLog.e(TAG, "showViewDisplayNumberToken : ==========> START");
        if (panelRoot != null) {
            VMLog.e(TAG, "showViewDisplayNumberToken : ==========> panelRoot != null");
            tvTitle.setText("6 số token");
            panelRoot.removeAllViews();
            dkTokenSocialView = null;
            pvcombankChangePaswordsSoftTokenViewer = null;
            pVCOMBANKForgetPaswordsSoftTokenViewer = null;
            pvcombankRegisterSoftTokenViewer = null;
            if (pvcombankDisplayNumberSoftTokenViewer == null) {
                pvcombankDisplayNumberSoftTokenViewer = new PVCOMBANKDisplayNumberSoftTokenViewer(context);
            }
            if (btnVanTay != null) {
                if (!bFeatureEnable) {
                    btnVanTay.setVisibility(GONE);
                } else {
                    btnVanTay.setVisibility(VISIBLE);
                }
            }
            panelRoot.addView(pvcombankDisplayNumberSoftTokenViewer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            panelRoot.refreshDrawableState();
        }
    }

    /**
     * Sends the same message to every child viewer still referenced; the display viewer is never
     * sent messages.
     */
    public void setSMS(String msg) {
        VMLog.e(TAG, "setSMS : =========> START");
        if (pvcombankRegisterSoftTokenViewer != null) {
            pvcombankRegisterSoftTokenViewer.handlerSms(msg);
        }
        if (pVCOMBANKForgetPaswordsSoftTokenViewer != null) {
            pVCOMBANKForgetPaswordsSoftTokenViewer.handlerSms(msg);
        }
        if (pvcombankChangePaswordsSoftTokenViewer != null) {
            pvcombankChangePaswordsSoftTokenViewer.handlerSms(msg);
        }

        if (dkTokenSocialView != null) {
            dkTokenSocialView.handlerSms(msg);
        }
    }

    /**
     * Callbacks for the header buttons: suKienBamNutBack fires from both the back button and the
     * title, suKienGioiThieu from the option button, and neither fires while no listener is set.
     */
    public interface PVComBankTokenViewListener {
        void suKienBamNutBack();

        void suKienGioiThieu();


    }

}
