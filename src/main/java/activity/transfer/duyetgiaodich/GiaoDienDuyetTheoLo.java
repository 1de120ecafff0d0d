/*
 * Shows one batch of transactions waiting for approval and lets the user approve or cancel it
 * after authenticating with a token, an SMS code or an email code. Data comes either from the
 * server, when the intent carries a transaction id, or from a JSON string in the intent.
 * xuLyDuLieuLenh parses it into mess, builds a WebView header and a totals footer, and fills
 * DuyetLoAdapter. The overlay rlActiveMain collects the code, and duyetGiaoDichLo sends it using
 * mess, so parsing must happen before any submit. nIndexButton (method), nTrangThaiDuyet (approve
 * or cancel) and the inherited countdown TIME_CHANGE with isRunningTimer are shared by the click
 * handlers, the OTP request, the timer and the SMS callback.
 */
package activity.transfer.duyetgiaodich;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import java.io.File;
import java.util.ArrayList;

import widget.EditTextEx;

/**
 * Keeps all per-screen state in fields, because callbacks from the network service, the token
 * panel, the timer and incoming SMS each read and change the same values.
 */
public class GiaoDienDuyetTheoLo extends DuyetGiaoDichBaseActivity {
    public GiaoDienDuyetTheoLo() {
    }

    private String TAG = "GiaoDienDuyetTheoLo";
    private RelativeLayout rlTop;
    private RelativeLayout rlActiveMain;
    private TextView tvTongTien;
    private TextView tvTrangThai;
    private Button btnTaiLink;
    private ListView lvGiaoDich;
    private ImageButton btnActiveMain;
    /**
     * The parsed server response for this batch. It is null until xuLyDuLieuLenh runs, and
     * duyetGiaoDichLo reads mess.result without a check, so a submit before loading has finished
     * throws.
     */
    private ChiTietGiaoDichObject mess;
    /**
     * The user's role list, parsed from the account JSON in onCreate. xuLyDuLieuLenh reads it to
     * decide whether the approve option is shown.
     */
    private QuyenLapDuyetGiaoDich quyenNguoiDung;
    private DuyetLoAdapter adapter;
    /**
     * The attachment name from the batch's linkFile. Both download triggers, the button and a
     * header link, do nothing while it is empty, so downloads only work after the batch is parsed.
     */
    private String sFileName = "";

    /**
     * Created on first use in initTimer. The timer runnable only ticks while this is non-null.
     */
    private Handler handler;
    /**
     * False after each OTP request and set true by the first SMS handled, so only one incoming
     * message per request is used as a code.
     */
    boolean isMess = false;

    private TextView tvTimeCount;
    private TextView tvTimeCountEmail;
    private EditTextEx edComment;
    private EditText edCode;
    private EditText edCodEmail;
    private LinearLayout panelActive;
    private LinearLayout panelActiveEmail;
    private Button btnToken;
    private Button btnSMS;
    private Button btnEmail;
    private Button btnActive;
    private Button btnActiveEmail;
    private TokenPanel tokenPanel;

    private Button btnDuyet;
    private Button btnHuy;

    /**
     * Set to 1 or 2 in layMaOTPConfirm and sent with the OTP request. When the token method is
     * selected it keeps its previous value, starting at 0.
     */
    private int typeAutho = 0;
    /**
     * Filled only by the token panel. Both OTP buttons reset it to empty, so an OTP submit never
     * carries an old token.
     */
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";
    /**
     * The selected authentication method: 0 token, 1 SMS, 2 email. duyetGiaoDichLo sends it as
     * typeAuthenticate, and the panels, timer labels and OTP request branch on it.
     */
    private int nIndexButton = 0;
    /**
     * Chooses whether duyetGiaoDichLo calls the approve or the cancel service. Value 2 also makes
     * the reason box visible.
     */
    private int nTrangThaiDuyet = 1; // 1: duyet, 2: huy duyet

    /**
     * Built once by initTimer and reused for every later countdown. Each run ticks once and
     * reposts itself one second later while time remains.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    /**
     * Switches the authentication method. Token can be selected at any time. SMS and email are
     * only accepted while no countdown is running, so the method cannot change while a code is
     * pending. Selecting the current method again does nothing except the final panel refresh.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnToken)) {
                if (nIndexButton != 0) {
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 0;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                if (nIndexButton != 1) {
                    if (!isRunningTimer) {
                        // Starting the countdown value at the full SMS wait is what lets the
                        // active button and the dialog's OK button request a code, since both
                        // check for 120 or 0. For example, with TIME_CHANGE at 87 mid-countdown,
                        // no new request is made.
                        TIME_CHANGE = 120;
                        btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                        btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnToken.setTextColor(Color.BLACK);
                        btnSMS.setTextColor(Color.WHITE);
                        btnEmail.setTextColor(Color.BLACK);
                        nIndexButton = 1;
                        showDialogGetCode(nIndexButton);
                    }
                }
            } else if (v.equals(btnEmail)) {
                if (nIndexButton != 2) {
                    if (!isRunningTimer) {
                        // Same as the SMS branch, but with the 300-second email wait that the
                        // email button checks for.
                        TIME_CHANGE = 300;
                        btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                        btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnToken.setTextColor(Color.BLACK);
                        btnSMS.setTextColor(Color.BLACK);
                        btnEmail.setTextColor(Color.WHITE);
                        nIndexButton = 2;
                        showDialogGetCode(nIndexButton);
                    }
                }
            }

            // Runs even when the click was ignored, so the visible panel always matches
            // nIndexButton.
            xuLyHienThiActive(nIndexButton);
        }
    };

    /**
     * Views are bound and the roles are parsed before any data is loaded, because xuLyDuLieuLenh
     * writes to btnDuyet, tvTrangThai and the list and reads quyenNguoiDung. On the JSON-extra
     * path it runs synchronously at the end of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_duyet_theo_lo);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);

        rlBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlTop = (RelativeLayout) findViewById(R.id.duyet_theo_lo_rl_top);
        rlActiveMain = (RelativeLayout) findViewById(R.id.duyet_theo_lo_rl_active);
        tvTongTien = (TextView) findViewById(R.id.duyet_theo_lo_tv_so_tien);
        tvTrangThai = (TextView) findViewById(R.id.duyet_theo_lo_tv_trang_thai);

        btnTaiLink = (Button) findViewById(R.id.duyet_theo_lo_btn_link);
        btnTaiLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Before the batch is parsed the name is empty, so an early tap is ignored rather
                // than starting a download of an empty id.
                if (!sFileName.isEmpty()) {
                    taiFileDinhKem();
                }
            }
        });


        lvGiaoDich = (ListView) findViewById(R.id.duyet_theo_lo_listview);
        // The adapter exists from the start, but it is attached to the list only after parsing,
        // once the header and footer views have been added.
        adapter = new DuyetLoAdapter();
        lvGiaoDich.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // the list has a header view, so positions are shifted by one
                try {
                    // Tapping the header gives index 0, so getItem(-1) throws and the catch
                    // ignores the tap. Tapping the footer gives an index past the list end and is
                    // ignored the same way, as is any tap while the adapter list is still null.
                    ChiTietDuyetLoItem item = (ChiTietDuyetLoItem) adapter.getItem(index - 1);
                    VMLog.e(TAG, "onItemClick : item : " + item.toString());
                    hienThiDuLieuItem(item);
                } catch (Exception e2) {

                }
            }
        });


        btnActiveMain = (ImageButton) findViewById(R.id.duyet_theo_lo_btn_duyet);
        btnActiveMain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the authentication overlay. The first back press closes it again instead
                // of leaving the screen.
                rlActiveMain.setVisibility(View.VISIBLE);
            }
        });


        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        // The listener fires when the panel's button is pressed. With no token registered it only
        // shows the warning toast from showDialogGetCode(0). Otherwise it stores the entered token
        // and submits at once.
        tokenPanel.inits(this, false);
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

            @Override
            public void onGetToken(String token) {
                if (DataFinal.accountInfor.isToken == 0) {
                    showDialogGetCode(0);
                } else {
                    sTokenInput = token;
                    duyetGiaoDichLo();
                }
            }
        });

        tvTimeCount = (TextView) findViewById(R.id.thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.thanh_toan_tv_count_time_email);

        edComment = (EditTextEx) findViewById(R.id.comment);

        edCode = (EditText) findViewById(R.id.thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.thanh_toan_ed_active_code_email);

        panelActive = (LinearLayout) findViewById(R.id.thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.thanh_toan_ll_active_email);
        btnToken = (Button) findViewById(R.id.thanh_toan_btn_token);
        btnSMS = (Button) findViewById(R.id.thanh_toan_btn_sms);
        btnEmail = (Button) findViewById(R.id.thanh_toan_btn_email);
        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);

        btnActive = (Button) findViewById(R.id.thanh_toan_btn_active);
        btnActiveEmail = (Button) findViewById(R.id.thanh_toan_btn_active_email);
        btnActive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE + " - " + edCode);
                // The OTP path always sends an empty token, even if a token was entered earlier.
                sTokenInput = "";

                if (edCode != null)
                    if (edCode.getText().toString().length() == 6) {
                        sMaOTPConfirm = edCode.getText().toString();
                        duyetGiaoDichLo();
                        return;
                    }

                if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0)
                        TIME_CHANGE = 120;
                    layMaOTPConfirm();
                }
            }
        });
        btnActiveEmail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the SMS button, using the email field and the 300-second wait as the
                // value that allows a new request.
                sTokenInput = "";

                if (edCodEmail != null)
                    if (edCodEmail.getText().toString().length() == 6) {
                        sMaOTPConfirm = edCodEmail.getText().toString();
                        duyetGiaoDichLo();
                        return;
                    }

                if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0)
                        TIME_CHANGE = 300;
                    layMaOTPConfirm();
                }
            }
        });


        btnDuyet = (Button) findViewById(R.id.duyet_theo_lo_btn_duyet_2);
        btnHuy = (Button) findViewById(R.id.duyet_theo_lo_btn_huy);

        btnDuyet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching back to approve mode hides the reason box. Its text is only sent when
                // cancelling. Work is posted with runOnUiThread, which here on the UI thread runs
                // at once.
                if (nTrangThaiDuyet != 1) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            btnDuyet.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                            btnDuyet.setTextColor(Color.WHITE);
                            btnHuy.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnHuy.setTextColor(Color.BLACK);
                            edComment.setVisibility(View.GONE);

                            nTrangThaiDuyet = 1;
                        }
                    });
                }
            }
        });
        btnHuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel mode shows the reason box. duyetGiaoDichLo sends its text as
                // lyDoDuyetThatBai only in this mode.
                if (nTrangThaiDuyet != 2) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            btnDuyet.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnDuyet.setTextColor(Color.BLACK);
                            btnHuy.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                            btnHuy.setTextColor(Color.WHITE);
                            edComment.setVisibility(View.VISIBLE);

                            nTrangThaiDuyet = 2;
                        }
                    });
                }
            }
        });

        Gson gson = new Gson();
        // If the account has no roles JSON, Gson returns null. The role check in xuLyDuLieuLenh is
        // then skipped and the approve option keeps its layout visibility.
        quyenNguoiDung = gson.fromJson(DataFinal.accountInfor.roles, QuyenLapDuyetGiaoDich.class);

        // One extra carries a transaction id that is fetched from the server. The other carries
        // the full response JSON and is parsed directly. With neither, the screen stays empty.
        Bundle bund = getIntent().getExtras();
        if (bund != null) {
            String idGD = bund.getString("tamnv");
            if (idGD != null) {
                layChiTietGiaoDich(idGD);
            } else {
                String sData = bund.getString("tamnv110");
                if (sData != null) {
                    xuLyDuLieuLenh(sData);
                    // xuLyDuLieuLenh has already added the header and footer at this point,
                    // because runOnUiThread from onCreate runs immediately. The adapter is
                    // attached after them.
                    lvGiaoDich.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Only three function ids show a detail dialog: 403, 414 and 1. Any other id does nothing. 403
     * needs the bank list, so its dialog appears asynchronously and only if a bank matches.
     */
    private void hienThiDuLieuItem(final ChiTietDuyetLoItem item) {
        if (item.funcId == 403) {
            new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {

                @Override
                public void onComplete(ArrayList<Bank> result) {
                    // Banks are matched by their SMS field against the item's bankCode, ignoring
                    // case. The first match builds the dialog and stops the loop. With no match,
                    // no dialog appears.
                    for (Bank temp : result) {
                        VMLog.e(TAG, "onComplete : temp.SMS : " + temp.SMS);
                        if (temp.SMS.equalsIgnoreCase(item.giaoDich.bankCode)) {
                            String sNdTemp = "";
                            sNdTemp += "Ngân hàng: <font color=\"#0563B5\">" + temp.NAME_VI + "</font><br/>";
                            try {
                                sNdTemp += "Chủ tài khoản: <font color=\"#0563B5\">" + item.giaoDich.nameBenefit + "</font><br/>";
                            } catch (Exception e) {
                                sNdTemp += "Chủ tài khoản: <font color=\"#0563B5\">" + item.giaoDich.nameBenefit + "</font><br/>";
                            }

                            sNdTemp += "Số tài khoản: <font color=\"#0563B5\">" + item.giaoDich.bankAcc + "</font><br/>";

                            sNdTemp += "Số tiền: <font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(item.giaoDich.amount)) + " đ</font><br/>";
                            sNdTemp += "Phí: <font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(item.giaoDich.feeAmount)) + " đ</font><br/>";

                            sNdTemp += "Nội dung: <font color=\"#0563B5\">" + item.giaoDich.content + "</font>";

                            taoDialogNoiDung(sNdTemp);
                            break;
                        }
                    }

                }
            }).execute(Integer.toString(1));
        } else if (item.funcId == 414) {
            Gson gson414 = new Gson();
            // The item is serialized back to JSON through its toString and read as another model.
            // Fields that model lacks are dropped, and missing ones keep their defaults.
            ThongTinTienDienThoai input = gson414.fromJson(item.giaoDich.toString(), ThongTinTienDienThoai.class);

            String sContent = "";
            sContent = taoDuLieuThanhToanDienThoai(sContent, input, TienIch.fomatAmount(String.valueOf(item.giaoDich.feeAmount)));
            // Turns paragraphs into line breaks and then trims one trailing break, where 5 is the
            // length of "<br/>". For example, "<p>A</p><p>B</p>" becomes "A<br/>B<br/>" and then
            // "A<br/>B".
            sContent = sContent.replaceAll("<p>", "").replaceAll("</p>", "<br/>");
            if (sContent.endsWith("<br/>")) {
                sContent = sContent.substring(0, sContent.length() - 5);
            }
            taoDialogNoiDung(sContent);
        } else if (item.funcId == 1) {
            Gson gson1 = new Gson();
            GiaoDichDuyetChuyenVi info = gson1.fromJson(item.giaoDich.toString(), GiaoDichDuyetChuyenVi.class);

            String sContent = "";
            // The fee is cast to int, which drops any fraction: a feeAmount of 1500.75 is passed
            // as 1500.
            sContent += taoDuLieuChuyenTienDenVi(info, (int) item.giaoDich.feeAmount);
            if (sContent.endsWith("<br/>")) {
                sContent = sContent.substring(0, sContent.length() - 5);
            }
            taoDialogNoiDung(sContent);
        }
    }

    /**
     * Renders an HTML fragment through Html.fromHtml in a plain TextView inside a cancelable
     * AlertDialog that has only a close button.
     */
    private void taoDialogNoiDung(String sNoiDung) {
        TextView tvContent = new TextView(GiaoDienDuyetTheoLo.this);
        tvContent.setPadding(10, 10, 10, 10);
        tvContent.setTextSize(16);
        tvContent.setText(Html.fromHtml(sNoiDung));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(tvContent);
        dialog.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The overlay acts as a modal layer: back hides it first, and only a second back, or a
        // back with it already hidden, leaves the screen.
        if (rlActiveMain != null && rlActiveMain.getVisibility() == View.VISIBLE) {
            rlActiveMain.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Sends a single entry, the batch's maGiaoDich from mess, and the server acts on it as a
     * whole. The user is walletLogin, or the account id when walletLogin is empty. The request
     * carries either the token or the OTP, whichever path last set its field.
     */
    private void duyetGiaoDichLo() {
        DuyetGiaoDichObject input = new DuyetGiaoDichObject();
        if (DataFinal.accountInfor.walletLogin.isEmpty()) {
            input.user = DataFinal.accountInfor.id;
        } else {
            input.user = DataFinal.accountInfor.walletLogin;
        }
        input.token = sTokenInput;
        input.otpConfirm = sMaOTPConfirm;
        input.appId = GMCUtil.APP_ID;
        input.typeAuthenticate = nIndexButton;
        input.funcId = mess.result.funcId;
        input.companyCode = mess.result.companyCode;
        input.dsGiaoDich.add(mess.result.maGiaoDich);
        VMLog.e(TAG, "duyetGiaoDichLo : funcId : " + input.funcId);

        // The loading screen shown here is hidden at the start of each callback. When isSusccess
        // is false, nothing else is shown.
        showLoadingScreen();
        if (nTrangThaiDuyet == 1) {
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        Gson gson = new Gson();
                        MessResult result = gson.fromJson(data.toString(), MessResult.class);
                        // msgCode 1 means success. The overlay is hidden before alertSuccess, so
                        // the onBackPressed that runs when the alert closes leaves the screen
                        // instead of only closing the overlay.
                        if (result.msgCode == 1) {
                            rlActiveMain.setVisibility(View.GONE);
                            alertSuccess(true);
                        } else if (result.msgCode == 26) {
                            // 26: the session requires logging in again
                            showConfirmLoginAlertDialog(GiaoDienDuyetTheoLo.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent it;
                                    it = new Intent(GiaoDienDuyetTheoLo.this, LoginMainActivity.class);
                                    startActivity(it);
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), result.msgContent, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }).duyetGiaoDich(this, input);
        } else if (nTrangThaiDuyet == 2) {
            // The reason typed in the comment box is attached only for a cancel request.
            input.lyDoDuyetThatBai = edComment.getText().toString();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        Gson gson = new Gson();
                        MessResult result = gson.fromJson(data.toString(), MessResult.class);
                        if (result.msgCode == 1) {
                            rlActiveMain.setVisibility(View.GONE);
                            alertSuccess(false);
                        } else if (result.msgCode == 26) {
                            // 26: the session requires logging in again
                            showConfirmLoginAlertDialog(GiaoDienDuyetTheoLo.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent it;
                                    it = new Intent(GiaoDienDuyetTheoLo.this, LoginMainActivity.class);
                                    startActivity(it);
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), result.msgContent, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }).huyDuyetGiaoDich(this, input);
        }
    }

    /**
     * Picks the success text by mode. Closing the alert always calls onBackPressed, which by then
     * leaves the activity because the overlay is already hidden.
     */
    private void alertSuccess(boolean bDuyet) {
        String sContent = "Huỷ giao dịch thành công";
        if (bDuyet) {
            sContent = "Duyệt giao dịch thành công";
        }

        widget.AlertDialog.alert(this, sContent, new widget.AlertDialog.AlertDialogListener() {

            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }

        });
    }

    private void layChiTietGiaoDich(String idGD) {
        // Wallet accounts send walletLogin as the user and the account id as the company code. If
        // walletLogin is empty, the id becomes the user and the company code is empty: for example
        // walletLogin "" and id "X1" send user "X1" with company "".
        String sUser = DataFinal.accountInfor.walletLogin;
        String sCompanyCode = DataFinal.accountInfor.id;

        if (sUser.isEmpty()) {
            sUser = DataFinal.accountInfor.id;
            sCompanyCode = "";
        }

        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    // The same parser as the JSON-extra path runs on the response. The adapter is
                    // attached after the header and footer are added.
                    xuLyDuLieuLenh(data.toString());
                    lvGiaoDich.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }).layChiTietGiaoDichDuyet(this, sUser, sCompanyCode, idGD);
    }

    /**
     * Parses the response into mess. On msgCode 1 it builds the header HTML, sets the status text
     * and which actions are available, then parses the nested batch JSON for the list and totals.
     * Any exception is only logged, so a half-built screen can remain.
     */
    private void xuLyDuLieuLenh(String data) {
        try {

            VMLog.d(TAG, "onComplete : data :" + data);
            Gson gson = new Gson();
            mess = gson.fromJson(data, ChiTietGiaoDichObject.class);
            if (mess.msgCode == 1) {

                String sNoiDung = "<p>Ví: <font color=\"#0074a7\">%s</font></p>";
                sNoiDung = String.format(sNoiDung, mess.result.companyCode);

                sNoiDung = "<p><font color=\"black\">Người lập:</font> <font color=\"#0074a7\">"
                        + mess.result.nameLap + "</font></p>";

                sNoiDung += "<p><font color=\"black\">Thời gian lập:</font> <font color=\"#0074a7\">"
                        + TienIch.convertDateWithHours(mess.result.thoiGianLap) + "</font></p>";

                // Status 1 means waiting for approval. The approve option is shown only if some
                // role entry has the same funcId and nguoiDuyetGiaoDich 1. The cancel option and
                // the overlay button stay available either way.
                if (mess.result.trangThai == 1) {
                    if (quyenNguoiDung != null) {
                        boolean bTimThay = false;
                        for (int i = 0; i < quyenNguoiDung.list.size(); i++) {
                            QuyenLapDuyetGiaoDichItem item = quyenNguoiDung.list.get(i);
                            if (item.funcId == mess.result.funcId) {
                                if (item.nguoiDuyetGiaoDich == 1) {
                                    bTimThay = true;
                                    break;
                                }
                            }
                        }
                        if (bTimThay) {
                            btnDuyet.setVisibility(View.VISIBLE);
                        } else {
                            btnDuyet.setVisibility(View.GONE);
                        }
                    }

                    tvTrangThai.setText(Html.fromHtml("Trạng thái: <font color=\"#0074a7\">Chờ duyệt</font>"));
                } else {
                    // Any other status hides the button that opens the overlay, so a finished
                    // batch cannot be acted on. The extra header lines depend on the status: 2
                    // adds expiry, 3 adds the canceller, and anything else adds the approver.
                    btnActiveMain.setVisibility(View.GONE);

                    if (mess.result.trangThai == 2) {
                        sNoiDung += "<p><font color=\"black\">Thời gian hết hạn:</font> <font color=\"#0074a7\">"
                                + TienIch.convertDateWithHours(mess.result.thoiGianHetHan) + "</font></p>";
                        tvTrangThai.setText(Html.fromHtml("Trạng thái: <font color=\"#0074a7\">Đã hết hạn</font>"));
                    } else if (mess.result.trangThai == 3) {
                        sNoiDung += "<p><font color=\"black\">Người huỷ:</font> <font color=\"#0074a7\">"
                                + mess.result.nameDuyet + "</font></p>";
                        sNoiDung += "<p><font color=\"black\">Thời gian huỷ:</font> <font color=\"#0074a7\">"
                                + TienIch.convertDateWithHours(mess.result.thoiGianHuy) + "</font></p>";
                        tvTrangThai.setText(Html.fromHtml("Trạng thái: <font color=\"#0074a7\">Đã huỷ</font>"));
                    } else {
                        sNoiDung += "<p><font color=\"black\">Người duyệt:</font> <font color=\"#0074a7\">"
                                + mess.result.nameDuyet + "</font></p>";
                        sNoiDung += "<p><font color=\"black\">Thời gian duyệt:</font> <font color=\"#0074a7\">"
                                + TienIch.convertDateWithHours(mess.result.thoiGianDuyet) + "</font></p>";
                        tvTrangThai.setText(Html.fromHtml("Trạng thái: <font color=\"#0074a7\">Đã duyệt</font>"));
                    }
                }

                // The link target is never opened. The header's WebViewClient intercepts the tap
                // and starts the attachment download.
                sNoiDung += "<p><font color=\"black\">Tải danh sách:</font> <a href=\"http://haiivl.com\">Danh sách giao dịch</a>";

                // The same HTML goes to the top text view through Html.fromHtml and to the header
                // WebView, so both show the same details.
                tvTongTien.setText(Html.fromHtml(sNoiDung));

                final WebView tvHeader = new WebView(getApplicationContext());
                tvHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                // A null base URL loads the string as an inline document. Link taps then reach
                // shouldOverrideUrlLoading below.
                tvHeader.loadDataWithBaseURL(null, sNoiDung, "text/html", "utf-8", null);
                tvHeader.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // any link in the header downloads the attached file
                        VMLog.e(TAG, "shouldOverrideUrlLoading : url : " + url);

                        if (!sFileName.isEmpty()) {
                            taiFileDinhKem();
                        }

                        // Returning true stops the WebView from navigating, so the header keeps
                        // showing the details after a tap.
                        return true;
                    }
                });

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        lvGiaoDich.addHeaderView(tvHeader);
                    }
                });

                String sFullList = mess.result.fullInput;

                double nTongTien = 0, nTongPhi = 0;
                VMLog.e(TAG, "layChiTietGiaoDich : sFullList : " + sFullList);
                // fullInput is itself a JSON string inside the response, so it is parsed a second
                // time into the batch model. sFileName is taken from it next, which enables
                // downloads.
                final ChiTietDuyetLo duyetLo = gson.fromJson(sFullList, ChiTietDuyetLo.class);
                sFileName = duyetLo.linkFile;

                if (adapter != null) {
                    // Iterates backwards so that removing index i leaves the unvisited lower
                    // indices unchanged. For example, in a four-item list, removing index 2 does
                    // not move items 0 and 1. Entries with funcId 0 are dropped from both the list
                    // and the totals.
                    for (int i = duyetLo.dsGiaoDich.size() - 1; i >= 0; i--) {
                        ChiTietDuyetLoItem item = duyetLo.dsGiaoDich.get(i);

                        if (item.funcId == 0) {
                            duyetLo.dsGiaoDich.remove(i);
                        } else {
                            if (item.giaoDich != null) {
                                // Prefers amount and falls back to the integer soTien when amount
                                // is 0. For example, amount 0 with soTien 50000 adds 50000, and
                                // entries with a null giaoDich add nothing.
                                if (item.giaoDich.amount != 0) {
                                    nTongTien += item.giaoDich.amount;
                                } else {
                                    nTongTien += item.giaoDich.soTien;
                                }

                                nTongPhi += item.giaoDich.feeAmount;
                            }
                        }
                    }

                    View v = View.inflate(getApplicationContext(), R.layout.view_footer_duyet_theo_lo, null);
                    // A local view from the inflated footer, separate from the tvTongTien field
                    // that holds the header text.
                    TextView tvTongTien = (TextView) v.findViewById(R.id.footer_duyet_theo_lo_tv_tien);
                    TextView tvTongPhi = (TextView) v.findViewById(R.id.footer_duyet_theo_lo_tv_phi);
                    TextView tvTongTienVaPhi = (TextView) v.findViewById(R.id.footer_duyet_theo_lo_tv_tong_so_tien);

                    tvTongTien.setText(Html
                            .fromHtml("<font color=\"black\">Tổng tiền:</font> <font color=\"#0074a7\">"
                                    + TienIch.fomatAmount(String.valueOf(nTongTien)) + " đ</font>"));
                    tvTongPhi.setText(Html
                            .fromHtml("<font color=\"black\">Tổng phí:</font> <font color=\"#0074a7\">"
                                    + TienIch.fomatAmount(String.valueOf(nTongPhi)) + " đ</font>"));
                    // The combined line shows the server's total, not nTongTien + nTongPhi
                    // computed above.
                    tvTongTienVaPhi.setText(Html
                            .fromHtml("<font color=\"black\">Tổng tiền + phí:</font> <font color=\"#0074a7\">"
                                    + TienIch.fomatAmount(String.valueOf(duyetLo.total)) + " đ</font>"));
                    tvTongTienVaPhi.setTypeface(null, Typeface.BOLD);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            lvGiaoDich.addFooterView(v);

                            // The adapter copies the filtered list into its own list before the
                            // refresh.
                            adapter.setDanhSachGiaoDich(duyetLo.dsGiaoDich);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            VMLog.e(TAG, "onComplete : e : " + e.getMessage());
        }
    }

    /**
     * Enqueues a system download of the attachment, with its id URL-encoded into the request URL.
     * The file is saved under its base name only, and an unusable name stops the download before
     * any request is made.
     */
    private void taiFileDinhKem() {
        String sTenTepLuu = layTenTepLuu(sFileName);
        if (sTenTepLuu == null) {
            VMLog.e(TAG, "taiFileDinhKem : ten tep khong hop le");
            return;
        }

        String url = "https://bank.example/services/media/getFile?id=" + Uri.encode(sFileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Tải tệp đính kèm");
        request.setTitle("Đang tải tệp đính kèm");

        // These two request options need API 11. Older devices still download, just without media
        // scanning and without the completion notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // An empty subdirectory saves straight into the external public storage root, under the
        // name from layTenTepLuu.
        request.setDestinationInExternalPublicDir("", sTenTepLuu);

        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Keeps only the last path component, so directory parts of the server's name never reach the
     * save path. For example, "docs/../lo.xlsx" gives "lo.xlsx", while null, an empty name, "." or
     * ".." give null.
     */
    private static String layTenTepLuu(String sTen) {
        if (sTen == null) {
            return null;
        }
        String sTenTep = new File(sTen).getName();
        if (sTenTep.isEmpty() || sTenTep.equals(".") || sTenTep.equals("..")) {
            return null;
        }
        return sTenTep;
    }

    /**
     * Checks that the chosen method is registered: a phone number for 1, an email for 2, a token
     * for 0. If not, it shows a toast with the missing item filled into %s. For a registered SMS
     * or email method it shows a confirmation dialog whose OK may request a code.
     */
    private void showDialogGetCode(int nTypeGet) {
        String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
        boolean bCheck = true;
        if (nTypeGet == 1) // SMS
        {
            if (DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
                bCheck = false;
                sThongBao = String.format(sThongBao, "số điện thoại");
            }
        } else if (nTypeGet == 2) // Email
        {
            if (DataFinal.accountInfor.email.length() == 0) {
                bCheck = false;
                sThongBao = String.format(sThongBao, "thư điện tử");
            }
        } else if (nTypeGet == 0) // Token
        {
            if (DataFinal.accountInfor.isToken == 0) {
                bCheck = false;
                sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
            }
        }

        if (!bCheck) {
            Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
        } else {
            // The token method needs no dialog, since the code is typed into the token panel.
            if (nTypeGet == 0)
                return;

            final Dialog dialogGet = new Dialog(this);
            dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_show_option_active, null);
            dialogGet.setContentView(view);

            TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);

            String sContent;
            if (nTypeGet == 1) {
                sContent = getResources().getString(R.string.content_active_sms);
                sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
            } else {
                sContent = getResources().getString(R.string.content_active_email);
                sContent = String.format(sContent, DataFinal.accountInfor.email);
            }
            tvContent.setText(sContent);

            Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
            int idOk = R.string.ok;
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
                    // Uses the same gate as the active buttons: a code is only requested when the
                    // countdown is at its full value for the method or has reached 0. The dialog
                    // closes either way.
                    if (nTypeGet == 1) {
                        VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                        if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                            layMaOTPConfirm();
                        }
                    } else if (nTypeGet == 2) {
                        if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                            layMaOTPConfirm();
                        }
                    }

                    dialogGet.dismiss();
                }
            });

            dialogGet.show();
        }
    }

    /**
     * Requests an OTP under function 422 and disables the three option buttons. They are enabled
     * again when the countdown ends or an SMS code arrives. Without an authentication phone number
     * only an email code is requested.
     */
    private void layMaOTPConfirm() {
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
        // Resetting here lets handleSMSResponse accept the first SMS that follows this request.
        isMess = false;
        // Without an authentication phone, only the email method continues. The token and SMS
        // methods return before any button is disabled.
        if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {
            return;
        }

        // The option buttons stay disabled until the countdown ends or a code arrives by SMS.
        btnSMS.setEnabled(false);
        btnToken.setEnabled(false);
        btnEmail.setEnabled(false);


        String phone = "";
        if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
            phone = DataFinal.accountInfor.phoneAuthenticate;
        }

        // The OTP is requested under function id 422, the value passed to getOTPConfirm.
        int nFunId = 422;

        if (phone.length() > 0 || nIndexButton == 2) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showLoadingScreen();
                }
            });

            VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
            // Only SMS and email set typeAutho. With the token method selected, the previous value
            // is sent.
            if (nIndexButton == 1) // SMS
            {
                typeAutho = 1;
            } else if (nIndexButton == 2) // Email
            {
                typeAutho = 2;
            }

            String sID = DataFinal.accountInfor.id;
            // Accounts where TienIch.bCaNhan is false use walletLogin as the requester instead of
            // the account id.
            if (!TienIch.bCaNhan) {
                sID = DataFinal.accountInfor.walletLogin;
            }

            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess && data != null) {
                        Gson gson = new Gson();
                        PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = gson.fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                        if (mess.msgCode == 31 || mess.msgCode == 32) // Lay ma OTP thanh cong
                        {
                            VMLog.e(TAG, "onComplete : data : " + data.toString());
                            // The timer runnable is created on the first successful request and
                            // reused afterwards. run() ticks immediately and then every second.
                            if (runableUpdate == null)
                                initTimer();

                            // A countdown that had reached 0 restarts at 120. The email path has
                            // already set 300 before calling, so it keeps its longer wait.
                            if (TIME_CHANGE == 0)
                                TIME_CHANGE = 120;
                            runableUpdate.run();
                        } else {
                            Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_SHORT).show();
                    }
                }
            }).getOTPConfirm(this, sID, GMCUtil.APP_ID, nFunId, typeAutho, phone);
        } else {
            VMLog.e(TAG, "layMaOTPConfirm : phone sai");
        }

    }

    /**
     * Creates the handler and the countdown runnable only once, so later requests reuse the same
     * runnable and removeCallbacks always refers to the instance that was posted.
     */
    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
        VMLog.e(TAG, "initTimer : ==============> nIndexButton : " + nIndexButton);
        if (handler == null)
            handler = new Handler();

        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

                @Override
                public void runonce() {
                    main();
                }

                void main() {
                    // Each tick subtracts one second first. Starting from 120, the label shows 119
                    // on the first tick and counts down to 2; the tick that reaches 1 ends the
                    // countdown.
                    TIME_CHANGE--;
                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        }
                    } else {
                        isRunningTimer = false;
                        // Resetting to 0 both stops the reposting in run() and marks the countdown
                        // as expired, which the request gates accept.
                        TIME_CHANGE = 0;

                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                        }

                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);

                        // Removes any tick that is already queued, so a stopped countdown cannot
                        // resume.
                        handler.removeCallbacks(runableUpdate);
                    }
                }

                @Override
                public void run() {
                    // Ticks once and reposts only while time remains. After the final tick sets 0,
                    // the chain stops.
                    if (handler != null) {
                        main();

                        if (TIME_CHANGE > 0) {
                            handler.postDelayed(runableUpdate, DateUtils.SECOND_IN_MILLIS);
                        }
                    }
                }
            };
        }
    }

    /**
     * Shows exactly one input panel for the method: the token panel for 0, the SMS code panel for
     * 1, the email code panel for 2. Other values leave the panels unchanged.
     */
    private void xuLyHienThiActive(int nTypeActive) {
        if (nTypeActive == 0) {
            // Token
            btnToken.setTextColor(Color.WHITE);

            tokenPanel.setVisibility(View.VISIBLE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.GONE);
        } else if (nTypeActive == 1) {
            // SMS
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.VISIBLE);
            panelActiveEmail.setVisibility(View.GONE);

        } else if (nTypeActive == 2) {
            // Email
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        if (!isMess) {
            isMess = true;
            if (msg.length() >= 6) {
                sMaOTPConfirm = msg.substring(0, 6).trim();

                btnSMS.setEnabled(true);
                btnToken.setEnabled(true);
                btnEmail.setEnabled(true);

                // The code actually submitted is the whole message with the "Ma OTP xac thuc :"
                // prefix removed and trimmed.
                sMaOTPConfirm = msg.replace("Ma OTP xac thuc :", "").trim();
                VMLog.e(TAG, "handleSMSResponse : OTP received");

                if (handler != null && runableUpdate != null) {
                    handler.removeCallbacks(runableUpdate);
                }
                isRunningTimer = false;
                // Zero marks the countdown as expired, so a later request is allowed immediately.
                TIME_CHANGE = 0;

                edCode.setText(sMaOTPConfirm);
                duyetGiaoDichLo();
            }
        }
    }

    /**
     * Maps a function id to its display label. Any id without a case returns the empty string. The
     * adapter uses it for each row's title.
     */
    public static String getNoiDung(int fundId) {
        String sND = "";
        switch (fundId) {
            case 0:
                sND = "Loại giao dịch sai";
                break;
            case 1:
                sND = "Chuyển tiền đến Ví";
                break;

            case 400:
                sND = "Xóa tài khoản thường dùng";
                break;
            case 401:
                sND = "Thay đổi tài khoản thường dùng";
                break;
            case 402:
                sND = "Thay đổi hạn mức";
                break;
            case 403:
                sND = "Chuyển tiền đến tài khoản";
                break;

            case 405:
                sND = "Xác nhận đăng ký Ví doanh nghiệp";
                break;

            case 406:
                sND = "Chuyển tiền đến thẻ";
                break;
            case 410:
                sND = "Mượn tiền";
                break;
            case 414:
                sND = "Thanh toán tiền điện thoại";
                break;
            case 415:
                sND = "Mua thẻ cào";
                break;
            case 416:
                sND = "Thanh toán tiền điện";
                break;
            case 417:
                sND = "Mua mã thẻ đtử";
                break;
            case 418:
                sND = "Nạp tiền đtử";
                break;
            case 419:
                sND = "Thanh toán tiền vé máy bay";
                break;
            case 420:
                sND = "Gửi tiết kiệm";
                break;
            case 421:
                sND = "Rút tiết kiệm";
                break;

            case 430:
                sND = "Lập lệnh theo lô";
                break;
            default:
                break;
        }

        return sND;
    }

    /*
    Class liên quan
     */
    public class ChiTietDuyetLo {
        public String companyCode;
        /**
         * The batch entries. xuLyDuLieuLenh removes those with funcId 0 from this list in place
         * before passing it to the adapter.
         */
        public ArrayList<ChiTietDuyetLoItem> dsGiaoDich;
        /**
         * The server's total, shown as the total + fee line in the footer instead of the sums
         * computed on the client.
         */
        public int total;
        /**
         * The attachment name. It is copied into sFileName and reduced to its base name before
         * saving.
         */
        public String linkFile;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public class ChiTietDuyetLoItem {
        public int trangThai;
        /**
         * Selects the row label through getNoiDung and the detail dialog in hienThiDuLieuItem. A
         * value of 0 is filtered out before display.
         */
        public int funcId;
        /**
         * May be null. Rows then hide their amount, fee and description lines, and the totals skip
         * the entry.
         */
        public ChiTietDuyetLoObject giaoDich;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public class ChiTietDuyetLoObject {
        public String id;
        public String companyCode;
        public String transDesc;
        public String loaiThueBao;
        public String bankNumber;
        public String otpConfirm;
        /**
         * When 0, the integer soTien is used instead, both in the totals and in the row text.
         */
        public double amount = 0;
        public int soTien = 0;
        public String content;
        public String bankCode;
        public String bankAcc;
        public String nameBenefit;
        public String nameBenefitSaoKe;
        public String soDienThoai;
        public String toAcc;
        public String nameUsed;
        public String fromAcc;
        public int nhaMang;
        public long transTime;
        public int typeAuthenticate;
        public int appId;
        public String token;
        public int type;
        public double feeAmount;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public class DuyetLoAdapter extends BaseAdapter {

        /**
         * A copy owned by the adapter. It stays null until the first setDanhSachGiaoDich, and the
         * count and item lookups treat that as empty.
         */
        private ArrayList<ChiTietDuyetLoItem> dsGiaoDich;

        public void setDanhSachGiaoDich(ArrayList<ChiTietDuyetLoItem> dsGiaoDich) {
            // Creates the list on first use, then clears it and adds all entries. Later calls
            // replace the contents rather than share the caller's list.
            if (this.dsGiaoDich == null) {
                this.dsGiaoDich = new ArrayList<ChiTietDuyetLoItem>();
            }
            this.dsGiaoDich.clear();
            this.dsGiaoDich.addAll(dsGiaoDich);
        }

        @Override
        public int getCount() {
            return dsGiaoDich != null ? dsGiaoDich.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null before any list is set. With a list, an out-of-range position throws,
            // which the list's click handler relies on to ignore header and footer taps.
            return dsGiaoDich != null ? dsGiaoDich.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GiaoDienDuyetGiaoDich.TraCuuHolder holder;
            // Inflates and configures the row only when no recycled view exists. The three lower
            // rows start hidden, and one of them is reused below for the description.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_tra_cuu_tiet_kiem, null);
                holder = new GiaoDienDuyetGiaoDich.TraCuuHolder();

                holder.tvMaSo = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_ma_so);
                holder.tvMaSo.setTextColor(Color.BLACK);
                holder.tvSoTien = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong1a);
                holder.tvHieuLuc = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong1b);

                holder.tvLaiSuat = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong2a);
                holder.tvLaiSuat.setVisibility(View.GONE);
                holder.tvKyHan = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong2b);
                holder.tvKyHan.setVisibility(View.GONE);

                holder.tvNgayGui = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong3a);
                holder.tvNgayGui.setVisibility(View.GONE);
                holder.tvNgayDaoHan = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong3b);
                holder.tvNgayDaoHan.setVisibility(View.GONE);


                convertView.setTag(holder);
            }
            // Reads the holder back from the tag, which works for both new and recycled rows.
            holder = (GiaoDienDuyetGiaoDich.TraCuuHolder) convertView.getTag();

            ChiTietDuyetLoItem item = dsGiaoDich.get(position);
            if (item.giaoDich != null) {
                holder.tvSoTien.setVisibility(View.VISIBLE);
                holder.tvHieuLuc.setVisibility(View.VISIBLE);
                // The description line is made visible here because recycled rows may have hidden
                // it, and the else branch hides all three lines again for entries without data.
                holder.tvLaiSuat.setVisibility(View.VISIBLE);
                // Applies the same amount-or-soTien rule as the totals, so each row agrees with
                // its contribution to the footer.
                if (item.giaoDich.amount != 0) {
                    holder.tvSoTien.setText(Html.fromHtml("<font color=\"black\">Số tiền:</font> "
                            + "<font color=\"#0074a7\">" + TienIch.fomatAmount(String.valueOf(item.giaoDich.amount)) + " đ</font>"));
                } else {
                    holder.tvSoTien.setText(Html.fromHtml("<font color=\"black\">Số tiền:</font> "
                            + "<font color=\"#0074a7\">" + TienIch.fomatAmount(String.valueOf(item.giaoDich.soTien)) + " đ</font>"));
                }
                holder.tvHieuLuc.setText(Html.fromHtml("<font color=\"black\">Phí:</font> "
                        + "<font color=\"#0074a7\">" + TienIch.fomatAmount(String.valueOf(item.giaoDich.feeAmount)) + " đ</font>"));
                holder.tvLaiSuat.setText(item.giaoDich.transDesc);
            } else {
                holder.tvSoTien.setVisibility(View.GONE);
                holder.tvHieuLuc.setVisibility(View.GONE);
                holder.tvLaiSuat.setVisibility(View.GONE);
            }

            String sHienThi = GiaoDienDuyetTheoLo.getNoiDung(item.funcId);
            // The addition runs before the string concatenation, so position 0 shows as "1. "
            // followed by the label.
            holder.tvMaSo.setText(position + 1 + ". " + sHienThi);


            return convertView;
        }
    }

    public class ObjectDoanhNghiepLapLenhTheoLo {
        /**
         * Fields are serialized by name with Gson, so changing a name changes the JSON key sent.
         */
        public String user;
        public String companyCode;
        public String otpConfirm;
        public String token;
        public int appId;
        public int typeAuthenticate;
        public int VMApp;
        public String linkFile;


        /**
         * A new instance serializes with appId 5, typeAuthenticate 0 and VMApp 6 until changed.
         * Its string fields start null, and Gson leaves null fields out by default.
         */
        public ObjectDoanhNghiepLapLenhTheoLo() {
            appId = 5;
            typeAuthenticate = 0;
            VMApp = 6;
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
