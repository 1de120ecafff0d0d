package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.sdk.GenOtp;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienThanhToanDienThoai extends BaseActivity {
    //VanTay
    private boolean bFeatureEnable;
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;

    //UI
    private ViewPagerQuangCao viewpagerQC;
    private QuangCaoAdapter quangCaoAdapter ;
    private EditTextEx edPhone, edAmount, edtPhoneRecieveMessage;
    private HeaderTabView headerTabView;
    private Button btnTraCuu;
    private TextView  tvNgayVangKM, tvPhi;
    private ViewFlipper vfSotay;

    private String TAG = "GiaoDienThanhToanDienThoai";
    private CountDownTimer time ;
    private  Toast toastTraCuu ;
    private float PHAN_TRAM_PHI = 5.2f;
    private boolean bThanhCong = false;

    private String sTokenInput = "";
    private int nNhaMangHienTai = 0;
    private int nOptionThanhToan = 0;

    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung = null;
    private boolean bDangNhapVanTay = false;
    private boolean onReadyIdentify = false;
    private String oldMaGD = "";
    private int currentTab = 1;

    @Override
    public void goNextITem() {
        super.goNextITem();
        if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 0) {
            int curr = viewpagerQC.getCurrentItem();
            // The next page is always in 1..count-1, so after the first round page 0 is never
            // shown again. For example, with 5 pages and the current page 4, 4 % 4 + 1 = 1.
            int nextItem = (curr % (quangCaoAdapter.getCount() - 1)) + 1;
            viewpagerQC.setCurrentItem(nextItem, true);
        }
    }

    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
        int screenWidth = ScreenInfo.getScreenWidth(this);
        // The banner keeps a 720:480 ratio, so a width of 1080 gives a height of 720.
        int height = (int) ((float) screenWidth * 480d / 720d);
        viewpagerQC.getLayoutParams().height = height;
        if (DataFinal.thongTinQuangCao != null) {
            final ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
            // Only entries with VMApp == 1 are shown.
            for (int i=0; i<DataFinal.thongTinQuangCao.result.size(); i++) {
                if( DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            // If no page has pos 24, TienIch.posQuangCao keeps its earlier shared value. onPause
            // also writes to it, so returning to this screen restores the last page.
            for (int i=0; i< listQcResults.size(); i++) {
                if(listQcResults.get(i).pos == 24) {
                    TienIch.posQuangCao = i;
                    break;
                }
            }
            // The jump is made without animation so the start page appears directly.
            viewpagerQC.setCurrentItem(TienIch.posQuangCao,false);
        }
    }

    public void showDialogMaGD(String maGiaoDich) {
        oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaoDienThanhToanDienThoai.this,
                new DialogLayMaGD.DialogLayMaGDListener() {
                    @Override
                    public void clickOnWebViewListener(int position) {
                    }
                }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
        dialogLayMaGD.show();
    }

    public void initVanTay() {
        //VanTay
        mSpass = new Spass();
        // Failures here are ignored. If the SDK is unusable, isFeatureEnabled below throws and the
        // button is hidden.
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {
        } catch (UnsupportedOperationException e) {
        }
        ImageButton btnVanTay = (ImageButton)findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            bFeatureEnable = mSpass.isFeatureEnabled(0);
            if(bFeatureEnable)btnVanTay.setVisibility(View.VISIBLE);
            else btnVanTay.setVisibility(View.GONE);
        } catch (Exception e) {
            btnVanTay.setVisibility(View.GONE);
        }
        btnVanTay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is ignored while an identification is in progress.
                if(!bDangNhapVanTay) {
                    if(checkInput()) {
                        try {
                            layTokenBangVanTay();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }
    private  void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");

        // The fingerprint object is created once and reused for later taps.
        if(mSpassFingerprint==null)
            mSpassFingerprint = new SpassFingerprint(this);
        if(bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                // Thiết bị chưa đăng ký vân tay
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaoDienThanhToanDienThoai.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e(TAG, "registerFinger : =============> finished");
                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    // Tạo vân tay thành công
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    sTokenInput = generateNewOtpFingerPrint();
                                    // A newly registered finger goes straight to payment without
                                    // an identify step. Keep this 6/4 dispatch the same as the one
                                    // in the identify callback below.
                                    if (nNhaMangHienTai == 6 && nOptionThanhToan == 4){
                                        thanhToanTienDTCD();
                                    } else {
                                        napTienDienThoai();
                                    }
                                }else{
                                    VMLog.e(TAG, "onFinished : tao van tay that bai");
                                }
                            }
                        });
                    }
                });
                builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            } else {
                // This flag is set before the identify dialog starts, so a second tap before
                // onStarted fires cannot start another identification. Both flags are cleared on
                // every finish status, so a failed or cancelled check allows a retry.
                if (!onReadyIdentify) {
                    if (checkInput()) {
                        onReadyIdentify = true;
                        mSpassFingerprint.startIdentifyWithDialog(GiaoDienThanhToanDienThoai.this, new SpassFingerprint.IdentifyListener() {
                            @Override
                            public void onStarted() {
                                bDangNhapVanTay = true;
                            }

                            @Override
                            public void onReady() {
                            }

                            @Override
                            public void onFinished(int nStatus) {
                                // 0: xác thực vân tay thành công, 100: xác thực bằng mật khẩu thành công
                                if (nStatus == 0 || nStatus == 100) {
                                    VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // A new token is made on each successful check and read later
                                    // by the payment call, so it must be set before the dispatch.
                                    sTokenInput = generateNewOtpFingerPrint();
                                    // This must match the branch in the register callback: only
                                    // the pair 6/4 calls thanhToanTienDTCD, and every other pair
                                    // calls napTienDienThoai.
                                    if (nNhaMangHienTai == 6 && nOptionThanhToan == 4){
                                        thanhToanTienDTCD();
                                    } else {
                                        napTienDienThoai();
                                    }
                                }
                                bDangNhapVanTay = false;
                                onReadyIdentify = false;
                            }
                        }, true);
                    }
                }
            }
        }
    }
    private String  generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }
    @Override
    public void onResume() {
        super.onResume();
        if(vfSotay!=null)vfSotay.startFlipping();
        if(diaLogShowDanhSachTaiKhoanThuongDung!=null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())diaLogShowDanhSachTaiKhoanThuongDung.loadData();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(vfSotay!=null)vfSotay.stopFlipping();
        if(viewpagerQC!=null)TienIch.posQuangCao = viewpagerQC.getCurrentItem();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with data only fills the phone field, and only for GET_TRANSFER_ACCOUNT with a
        // non-null "receiver" extra.
        if(data != null) {
            String sover = data.getStringExtra("receiver");
            if (sover != null) {
                if (requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT) {
                    edPhone.setText(sover);
                }
            }
        }else{
            // Both request codes need account info. They hide the receive-message field and reload
            // the balance unless TienIch.bThayDoi is set.
            if(requestCode == 12345) {
                if (DataFinal.accountInfor != null) {
                    // This restores the tab that was active before the request.
                    headerTabView.changeTab(currentTab);
                    edtPhoneRecieveMessage.setVisibility(View.GONE);
                    if(!TienIch.bThayDoi)ketNoiLaySoDuTaiKhoan("");
                }
            } else {if(requestCode == 12346) {
                if (DataFinal.accountInfor != null) {
                    searchAccUsed();
                    edtPhoneRecieveMessage.setVisibility(View.GONE);
                    if(!TienIch.bThayDoi)ketNoiLaySoDuTaiKhoan("");
                }
            }}

        }
    }
    // Hiển thị toast đếm ngược thời gian tra cứu số điện thoại
    private  void hienThiToastTraCuu() {
        VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
        int time_out = 45;
        String sMess = String.format("Hệ thống đang tra cứu số điện thoại %s : %s giây", edPhone.getText().toString(), String.valueOf(time_out));
        toastTraCuu = Toast.makeText(getApplicationContext(), sMess, Toast.LENGTH_SHORT);
        toastTraCuu.show();
        if(time == null) {
            // The countdown lasts 45000 ms with 1000 ms ticks. The timer is built once, and later
            // calls restart the same one.
            time = new CountDownTimer(time_out * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Integer division floors the remaining time, so 44999 ms shows as 44 seconds.
                    long sTime = l / 1000;
                    VMLog.e(TAG, "onTick : sTime : "+ sTime);
                    // The phone field is read on every tick, so the toast follows edits made
                    // during the countdown.
                    String sMess = String.format("Hệ thống đang tra cứu số điện thoại %s : %s giây", edPhone.getText().toString(), String.valueOf(sTime));
                    toastTraCuu.setText(sMess);
                    toastTraCuu.show();
                }
                @Override
                public void onFinish() {
                    // The lookup button is re-enabled only when the countdown ends.
                    btnTraCuu.setEnabled(true);
                }
            };
        }
        time.start();
    }
    private void xulyNgayVang() {
        edAmount.setHint(getResources().getString(R.string.amount_max));
        // The fee percent becomes 50, up from the 5.2 default, and nothing here sets it back.
        PHAN_TRAM_PHI = 50;
        tvNgayVangKM.setVisibility(View.VISIBLE);
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object object, boolean isSuccess) {
                if(isSuccess && object != null) {
                    Gson gson = new Gson();
                    ObjectNgayVang vang = gson.fromJson(object.toString(), ObjectNgayVang.class);
                    String sNgayVang2 = vang.getListNgayKM();
                    // This collapses empty list entries, so "1, ,2" becomes "1, 2".
                    sNgayVang2 = sNgayVang2.replaceAll(", ,", ", ");

                    // Values other than 1, 2 and 3 leave the promotion text unchanged.
                    if(nNhaMangHienTai == 1) {
                        tvNgayVangKM.setText(Html.fromHtml("Cynelin tạm giữ 20.000 đ và tự động nạp đến số tiền tối đa vào ngày được khuyến mại 50% gần nhất. Những ngày được KM 50% gần đây của Viettel: "+sNgayVang2));
                    } else {if(nNhaMangHienTai == 3) {
                        tvNgayVangKM.setText(Html.fromHtml("Cynelin tạm giữ 20.000 đ và tự động nạp đến số tiền tối đa vào ngày được khuyến mại 50% gần nhất. Những ngày được KM 50% gần đây của Mobifone: "+sNgayVang2));
                    } else {if(nNhaMangHienTai == 2) {
                        tvNgayVangKM.setText(Html.fromHtml("Cynelin tạm giữ 20.000 đ và tự động nạp đến số tiền tối đa vào ngày được khuyến mại 50% gần nhất. Những ngày được KM 50% gần đây của Vinaphone: "+sNgayVang2));
                    }}}
                }
            }
        }).getNgayVang(this, nNhaMangHienTai);
    }
    private void ketNoiLaySoDuTaiKhoan(final  String sThanhCong) {
        if(DataFinal.accountInfor!=null && DataFinal.accountInfor.id!=null) {
            // The loading screen is posted to the UI thread so this method can be called from any
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingScreen();
                }
            });
            //Kết nối lấy số dư từ internet
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object object, boolean isSuccess) {
                    hideLoadingScreen();
                    // A success alert is shown as soon as the balance call returns, even if the
                    // balance call itself failed. Closing the alert calls onBackPressed and leaves
                    // this screen.
                    if (bThanhCong) {
                        alertSuccess(sThanhCong);
                    }
                    //Đọc dữ liệu và thiết lập lại
                    if (isSuccess) {
                        try {
                            VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + object.toString());
                            Gson gson = new Gson();
                            TransferMoneyActivity.AmountResult amountResult = gson.fromJson(object.toString(), TransferMoneyActivity.AmountResult.class);

                            // Only msgCode 1 updates the cached balance. Parse errors are
                            // swallowed, so the header keeps its old amount.
                            if (amountResult.msgCode == 1) {
                                DataFinal.accountInfor.amount = amountResult.result.amount;
                                DataFinal.accountInfor.promotionTotal = amountResult.result.promotionTotal;

                                if (DataFinal.accountInfor != null) {
                                    DataFinal.accountInfor.promotionStatus = amountResult.result.promotionStatus;
                                    // The amount is rounded to a whole number before formatting.
                                    headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }).getCurrentAmount(this, DataFinal.accountInfor.id);
        }
    }
    private void alertSuccess(final String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOkClick) {
                onBackPressed();
            }
        });
    }
}
