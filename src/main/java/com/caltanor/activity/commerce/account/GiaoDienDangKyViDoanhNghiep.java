/*
 * Business wallet registration screen: it collects a company code, company name, legal
 * representative, phone and optional email, plus two cropped A4 images, and submits them to the
 * bank service. Picking an image records which button was tapped, then sends the photo through
 * CropImageActivity. The cropped path is stored in imagePaths under a slot chosen by that button.
 * The Done button validates everything and then runs three requests strictly in sequence: upload
 * the first image, upload the second, then register with the two results the server returned. Each
 * step starts only from the previous step's success callback.
 */
package com.caltanor.activity.commerce.account;

import InternetService.InternetServiceRootHandle;
import InternetService.ObjectResult.RootMessResult;

import PushNotification.GMCUtil;

import activity.cropimages.CropImageActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.base.PVCOMBANKUpdateAccountInforBaseActivity;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.Common;
import common.FileUtils;
import common.ImageUtils;
import common.VMLog;
import common.VVCommon;

import java.util.HashMap;
import java.util.regex.Pattern;

import widget.AlertDialog;

public class GiaoDienDangKyViDoanhNghiep extends PVCOMBANKUpdateAccountInforBaseActivity {

    private String TAG = "LoginMainDialog";

    public final int REQUEST_CODE_GALLERY = 0x1;
    public final int REQUEST_CODE_CROP = 0x2;
    public final int REQUEST_CODE_TAKE_PICTURE = 0x3;
    public final int REQUEST_LOCATION = 0x4;

    private ImageLoader mImgLoader;
    private DisplayImageOptions options;
    private TextView tvTitle;
    private ImageButton btnBack;
    private Button btnDone;
    private TextView tvDKSD;
    private EditText edtMaDoanhNghiep;
    private EditText edtTenCongTy;
    private EditText edtDaiDienCTy;
    private EditText edtPhone;
    private EditText edtMail;

    private ImageView imageViewID_Before;
    private ImageView imageViewID_After;
    private Button btnGalleryID_Before;
    private Button btnGalleryID_After;
    private Button btnCapture_Before;
    private Button btnCapture_After;

    private HashMap<String, String> imagePaths;

    private final String FolderCynelin = "CYNELIN";
    private final String sKey_ID_Mat_Sau_new = "sKey_ID_Mat_Sau_new";
    private final String sKey_ID_Mat_Truoc_new = "sKey_ID_Mat_Truoc_new";

    public String mCurrentPhotoPath;


    /**
     * The image loader and display options are built only when there is no saved state, so a
     * recreated activity does not rebuild them here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mImgLoader = FileUtils.khoiTaoImageloader(mImgLoader, GiaoDienDangKyViDoanhNghiep.this);
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
                    .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty).cacheInMemory(false).build();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.dialog_dang_ky_account_vi_doanh_nghiep);
    }

    @Override
    public void initViews() {
        // Maps a slot key to the file path of a cropped image. It is filled by handleCropImage and
        // read by checkInput and both upload methods; a missing key means no image has been chosen
        // for that slot.
        imagePaths = new HashMap<>();

        tvTitle = (TextView) findViewById(R.id.layout_dang_ky_account_tv_title);
        tvDKSD = (TextView) findViewById(R.id.reg_vi_doanh_nghiep_tv_dieu_khoan);
        btnBack = (ImageButton) findViewById(R.id.layout_dang_ky_account_btn_back);
        btnDone = (Button) findViewById(R.id.reg_vi_doanh_nghiep_btn_signup);
        edtMaDoanhNghiep = (EditText) findViewById(R.id.reg_vi_doanh_nghiep_edt_ma_so_doanh_nghiep);
        edtTenCongTy = (EditText) findViewById(R.id.reg_vi_doanh_nghiep_edt_ten_cong_ty);
        edtDaiDienCTy = (EditText) findViewById(R.id.reg_vi_doanh_nghiep_edt_ho_ten);
        edtPhone = (EditText) findViewById(R.id.reg_vi_doanh_nghiep_edt_so_dien_thoai);
        edtMail = (EditText) findViewById(R.id.reg_vi_doanh_nghiep_edt_email);

        imageViewID_Before = (ImageView) findViewById(R.id.thong_tin_vi_doanh_nghiep_imageView1);
        imageViewID_After = (ImageView) findViewById(R.id.thong_tin_vi_doanh_nghiep_imageView2);
        btnGalleryID_Before = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnGallery1);
        btnCapture_Before = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnCapture1);
        btnGalleryID_After = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnGallery2);
        btnCapture_After = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnCapture2);

        // Runs after the image views are looked up, because it writes their layout heights.
        resizeImageLayout();

        // The markup only styles the text; tapping the view is handled in initEvent, which opens
        // the terms dialog.
        tvDKSD.setText(Html.fromHtml("<b>Tôi đồng ý với các </b><a href=\"https://www.google.com\">điều khoản</a> <b> đăng ký tài khoản</b>"));
        initEvent();
    }

    private void initEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the title behaves like the back button.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All four image buttons share one listener, which tells them apart by view id.
        btnGalleryID_Before.setOnClickListener(btnImageClick);
        btnGalleryID_After.setOnClickListener(btnImageClick);

        btnCapture_Before.setOnClickListener(btnImageClick);
        btnCapture_After.setOnClickListener(btnImageClick);

        // Uploading begins only when every field passes checkInput; the upload chain then
        // continues to registration on its own.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    uploadFileMatTruoc();
                }
            }
        });

        tvDKSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHuongDanNapTien danNapTien = new DialogHuongDanNapTien(GiaoDienDangKyViDoanhNghiep.this,
                        null, DialogHuongDanNapTien.DK_DKSD);
                danNapTien.show();
            }
        });


    }

    /**
     * Checks every field and does not stop at the first failure, so all errors are shown at once.
     * Each failing field gets an inline error, and missing images get a toast. Returns true only
     * if nothing failed. Email is optional: an empty value skips its check, but a non-empty value
     * must pass VVCommon.isEmail.
     */
    private boolean checkInput() {

        boolean bKT = true;

        if (edtMaDoanhNghiep.getText().toString().trim().isEmpty()) {
            edtMaDoanhNghiep.setError("Vui lòng nhập mã số doanh nghiệp.");
            bKT &= false;
        }

        if (edtTenCongTy.getText().toString().trim().isEmpty()) {
            edtTenCongTy.setError("Vui lòng nhập tên doanh nghiệp.");
            bKT &= false;
        }

        if (edtDaiDienCTy.getText().toString().trim().isEmpty()) {
            edtDaiDienCTy.setError("Vui lòng nhập họ tên người đại diện theo pháp luật.");
            bKT &= false;
        }

        // An empty phone gets the "please enter" message, and only a non-empty phone is checked
        // against the 10-or-11-digit pattern.
        if (edtPhone.getText().toString().trim().isEmpty()) {
            edtPhone.setError("Vui lòng nhập số điện thoại.");
            bKT &= false;
        } else {
            if (!isPhone(edtPhone.getText().toString().trim())) {
                edtPhone.setError("Vui lòng kiểm tra lại số điện thoại.");
                bKT &= false;
            }
        }

        if (!edtMail.getText().toString().trim().isEmpty()) {
            if (!VVCommon.isEmail(edtMail.getText().toString().trim())) {
                edtMail.setError("Vui lòng kiểm tra lại thư điện tử.");
                bKT &= false;
            }
        }

        String imagePathMatTruoc = imagePaths.get(sKey_ID_Mat_Truoc_new);
        String imagePathMatSau = imagePaths.get(sKey_ID_Mat_Sau_new);
        VMLog.d(TAG, "mat truoc : " + imagePathMatTruoc);
        VMLog.d(TAG, "mat sau : " + imagePathMatSau);
        // Both image slots must hold a non-empty path; a single missing image blocks submission.
        if (imagePathMatTruoc == null || imagePathMatTruoc.isEmpty() ||
                imagePathMatSau == null || imagePathMatSau.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Vui lòng chọn ảnh đăng ký kinh doanh", Toast.LENGTH_LONG).show();
            bKT &= false;
        }

        return bKT;
    }

    /**
     * matches() must consume the whole input, so one of the two alternatives must cover the entire
     * string. The check accepts exactly 10 or 11 digits: "0912345678" passes, while "091234567" (9
     * digits) or "+84912345678" fails.
     */
    private Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");

    private boolean isPhone(String phone) {
        return phone != null && phone.length() != 0 && isPhonePattern_VI.matcher(phone).matches();
    }

    /**
     * Accepts only passwords 6 to 20 characters long that also satisfy VVCommon.isVVPassword.
     */
    private boolean validateFenreRexPassword(String pass) {
        return pass.length() != 0 &&
                pass.length() >= 6 && pass.length() <= 20 &&
                VVCommon.isVVPassword(pass);
    }


    /**
     * Sizes both image previews to the A4 crop ratio. The width is the screen width minus 16 dp
     * converted to pixels, and the height is width × info[1] / info[0] from ImageUtils for crA4.
     * The multiplication happens before the integer division, so only the final result is
     * truncated.
     */
    void resizeImageLayout() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int widthID = displaymetrics.widthPixels - Common.convertDiptoPix(16, getApplicationContext());
        int heightID = widthID * ImageUtils.getInfoImageByType(ImageUtils.CropType.crA4)[1] / ImageUtils.getInfoImageByType(ImageUtils.CropType.crA4)[0];

        imageViewID_After.getLayoutParams().height = heightID;
        imageViewID_Before.getLayoutParams().height = heightID;
    }


    /**
     * Shared click handler for the four image buttons.
     */
    View.OnClickListener btnImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button id is stored so that handleCropImage, which runs later, knows which
            // preview and slot the cropped image belongs to.
            idButtonClicked = v.getId();
            VMLog.e(TAG, "onClick : ==================> idButtonClicked : " + idButtonClicked);

            if (scrollView != null) {
                // The scroll offset is read in a posted runnable, so it is captured after the
                // current UI work rather than during the click.
                scrollView.post(new Runnable() {
                    public void run() {
                        nOffSetScrollView = scrollView.getScrollY();
                    }
                });
            }

            // The two gallery ids open the gallery; any other id handled here, which means the two
            // capture buttons, takes a photo.
            if (v.getId() == R.id.thong_tin_vi_doanh_nghiep_btnGallery1 || v.getId() == R.id.thong_tin_vi_doanh_nghiep_btnGallery2) {
                openGallery();
            } else {
                takePicture();
            }
        }
    };

    @Override
    public void handleTakePicture(String photoPath) {
        ImageUtils.CropType cropType = ImageUtils.CropType.crA4;

        Intent i1 = new Intent(this, CropImageActivity.class);
        i1.putExtra("data", photoPath);
        i1.putExtra("data1", cropType.ordinal());
        startActivityForResult(i1, REQUEST_CODE_CROP);

    }

    @Override
    public void handleOpenGallery(String photoPath) {
        ImageUtils.CropType cropType = ImageUtils.CropType.crA4;

        Intent i1 = new Intent(this, CropImageActivity.class);
        i1.putExtra("data", photoPath);
        i1.putExtra("data1", cropType.ordinal());
        startActivityForResult(i1, REQUEST_CODE_CROP);

    }

    @Override
    public void handleCropImage(String photoPath) {
        VMLog.d(TAG, "photoPath : " + photoPath);

        if (idButtonClicked == btnCapture_After.getId() || idButtonClicked == btnGalleryID_After.getId()) {
            ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewID_After);
            imagePaths.put(sKey_ID_Mat_Truoc_new, photoPath);
        } else {
            if (idButtonClicked == btnCapture_Before.getId() || idButtonClicked == btnGalleryID_Before.getId()) {
                ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewID_Before);
                imagePaths.put(sKey_ID_Mat_Sau_new, photoPath);
            }
        }
    }

    /**
     * First step of submission: reads the image in the sKey_ID_Mat_Truoc_new slot and
     * Base64-encodes it. It uploads the image as "imageCompany1", keyed by the trimmed company
     * code.
     */
    private void uploadFileMatTruoc() {
        byte[] buffer = FileUtils.getBinaryDataFromFile(imagePaths.get(sKey_ID_Mat_Truoc_new));

        // DEFAULT flags insert line breaks into the Base64 text; the server receives it in that
        // form.
        String base64 = Base64.encodeToString(buffer, Base64.DEFAULT);

        UploadAnhDN anhDN = new UploadAnhDN();
        anhDN.name = "imageCompany1";
        anhDN.value = base64;

        VMLog.d(TAG, "anhDN : " + anhDN.toString());

        showLoadingScreen();

        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                // If the request itself fails, the loading screen is hidden and no message is
                // shown, so the user can press Done again.
                if (isSusccess) {
                    VMLog.e(TAG, "kq=" + (String) data);

                    try {
                        RootMessResult messResult = new Gson().fromJson((String) data, RootMessResult.class);
                        // msgCode 1 means accepted. The returned result, converted to a string, is
                        // carried forward as the first image's reference. Any other code shows the
                        // server's message and stops the chain.
                        if (messResult.msgCode == 1) {
                            uploadFileMatSau(messResult.result.toString());
                        } else {
                            Toast.makeText(getApplicationContext(), messResult.msgContent, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Upload ảnh DKKD thất bại.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).uploadAnhDN(this, anhDN, edtMaDoanhNghiep.getText().toString().trim());
    }

    /**
     * Second upload step, reached only after the first upload succeeds. The first image's server
     * reference is captured as a final parameter, so it can be passed on from inside the callback.
     */
    private void uploadFileMatSau(final String anhUpLoadMatTruoc) {
        byte[] buffer = FileUtils.getBinaryDataFromFile(imagePaths.get(sKey_ID_Mat_Sau_new));

        String base64 = Base64.encodeToString(buffer, Base64.DEFAULT);

        UploadAnhDN anhDN = new UploadAnhDN();
        anhDN.name = "imageCompany2";
        anhDN.value = base64;

        VMLog.d(TAG, "anhDN : " + anhDN.toString());

        showLoadingScreen();

        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    VMLog.e(TAG, "kq=" + (String) data);

                    try {
                        RootMessResult messResult = new Gson().fromJson((String) data, RootMessResult.class);
                        // On success both server references go to registration, in the same order
                        // as the upload names imageCompany1 and imageCompany2.
                        if (messResult.msgCode == 1) {
                            dangKyViDN(anhUpLoadMatTruoc, messResult.result.toString());
                        } else {
                            Toast.makeText(getApplicationContext(), messResult.msgContent, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Upload ảnh DKKD thất bại.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).uploadAnhDN(this, anhDN, edtMaDoanhNghiep.getText().toString().trim());
    }

    /**
     * Final step: builds the registration payload from the trimmed fields and the two image
     * references. The phone number is sent as walletId. No loading screen is shown for this
     * request.
     */
    public void dangKyViDN(String imageCompany1, String imageCompany2) {
        RegAccountDN input = new RegAccountDN();
        input.companyCode = edtMaDoanhNghiep.getText().toString().trim();
        input.companyName = edtTenCongTy.getText().toString().trim();
        input.nameRepresent = edtDaiDienCTy.getText().toString().trim();
        input.walletId = edtPhone.getText().toString().trim();
        input.email = edtMail.getText().toString().trim();
        input.imageCompany1 = imageCompany1;
        input.imageCompany2 = imageCompany2;

        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d(TAG, "dangKyTaiKhoanDoanhNghiep : " + (String) data);
                // A failed request, null data, or unparsable JSON all end in the same generic
                // failure toast. A parsed reply with msgCode 1 shows a success dialog; any other
                // code shows the server's message.
                if (isSusccess && data != null) {
                    RootMessResult messResult = null;
                    try {
                        messResult = new Gson().fromJson((String) data, RootMessResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (messResult == null) {
                        Toast.makeText(getApplicationContext(), "Đăng ký tài khoản doanh nghiệp thất bại, xin vui lòng thử lại.", Toast.LENGTH_SHORT).show();
                    } else if (messResult.msgCode == 1) {
                        alertSuccess(messResult.msgContent);
                    } else {
                        Toast.makeText(getApplicationContext(), messResult.msgContent, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Đăng ký tài khoản doanh nghiệp thất bại, xin vui lòng thử lại.", Toast.LENGTH_SHORT).show();
                }
            }
        }).dangKyTaiKhoanDoanhNghiep(this, input);
    }

    /**
     * Leaves the screen after the success dialog closes, whichever way it was dismissed.
     */
    private void alertSuccess(String sMess) {
        AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });
    }

    /**
     * Request body for registration, serialized by Gson through toString. The app, function and
     * device ids are copied from GMCUtil when each instance is created.
     */
    public class RegAccountDN {
        String companyCode;
        String companyName;
        String nameRepresent;
        String walletId;
        String email;
        String imageCompany1;
        String imageCompany2;
        int appId = GMCUtil.APP_ID;
        int funcId = GMCUtil.FUNC_ID;
        int deviceId = GMCUtil.DEVICE_ID;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * One uploaded image as a name/value pair. The name is "imageCompany1" or "imageCompany2" and
     * the value is Base64 image data; it is serialized to JSON the same way.
     */
    public static class UploadAnhDN {
        public String name;
        public String value;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

}
