/*
 * Loads the signed-in user's personal profile and three stored document images from the financial
 * service, lets the user edit the fields and replace any image by camera or gallery plus cropping,
 * then submits the changes. On first creation, onCreate fetches the profile into the views and
 * starts getImage, which downloads the ID-before, ID-after and signature images into a temp
 * folder, recording their paths in imagePaths. A picker button stores its id in idButtonClicked,
 * and the later take-picture, gallery and crop handlers read that id to pick the crop type and
 * target slot. Crop results go into imagePaths under the *_new keys. buttonDoneOnClicked validates
 * the fields, sends only the images that changed, optionally after verifying a token, and
 * onDestroy deletes every file listed in imagePaths.
 */
package activity.updateinfo;

import activity.cropimages.CropImageActivity;
import activity.signup.widget.IssueDialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vmfinancial.R;

import common.Animation;
import common.Common;
import common.FileUtils;
import common.ImageUtils;
import common.VMLog;

import contentprovider2.bank.AsyncGetProvince;
import contentprovider2.bank.data.Province;

import globals.DataFinal;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import vn.fenrerex.service.financialservice.VVFinancialService;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbGetInforPersonal;
import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

public class UpdateAccountInfoActivity extends UpdateAccountInforBaseActivity {
    /**
     * Used only as the log tag in handleGetInforPersonal.
     */
    private String TAG = "UpdateAccountInfoActivity";

    // Define variable image
    private final String sKey_ID1 = "sKey_ID1";
    /**
     * Plain keys hold paths of the images downloaded by getID1, getID2 and getSignImage, so
     * checkImage and buttonDoneOnClicked treat them as the server's copy.
     */
    private final String sKey_ID2 = "sKey_ID2";
    private final String sKey_Sign = "sKey_Sign";
    /**
     * The *_new keys are filled only by handleCropImage, so each holds the latest cropped
     * replacement for its slot; buttonDoneOnClicked compares it with the matching plain key to
     * decide what to upload.
     */
    private final String sKey_ID1_new = "sKey_ID1_new";
    private final String sKey_ID2_new = "sKey_ID2_new";
    private final String sKey_Sign_new = "sKey_Sign_new";

    /**
     * cmnd1, cmnd2 and signature are passed with the temp folder as the second argument of the
     * matching image download calls.
     */
    private final String cmnd1 = "cmnd1";

    private final String cmnd2 = "cmnd2";

    private final String signature = "signature";


    TextView tvAccount;
    ProgressBar progressBarId1, progressBarId2, progressBarPerson, progressBarSign;

    EditTextEx fullName, nickname, id_2, email, address;
    EditTextEx edPhone;
    Button birthDay;
    Button issueDate;
    Button issuePlace;
    /**
     * Stays null until the first successful province load; after that it is reused, so later taps
     * on the issue place open the dialog without reloading.
     */
    ArrayList<Province> provinces;
    // View for image
    ImageView imageViewID_After, imageViewID_Before, imageViewSign;
    Button btnCapture_After, btnGalleryID_After, btnCapture_Before, btnGalleryID_Before, btnCaptureSign, btnGallerySign;

    // instance image
    String typeImage;
    /**
     * Shared by the download callbacks, the crop handler, the submit logic and onDestroy; values
     * are local file paths.
     */
    HashMap<String, String> imagePaths = new HashMap<>();
    /**
     * On the first tap the province list is fetched before the dialog opens; if the fetch returns
     * null the loading screen is hidden, nothing is shown and provinces stays null, so the next
     * tap retries.
     */
    View.OnClickListener onIssuePlaceSelect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (provinces != null) {

                Common.hideKeyBoard(UpdateAccountInfoActivity.this);
                IssueDialog issueDialog = new IssueDialog(UpdateAccountInfoActivity.this, provinces, new IssueDialog.IssueDialogListener() {
                    @Override
                    public void onSelectedItem(int index, Province item) {
                        Common.showKeyBoard(getApplicationContext());
                        issuePlace.setTextColor(Color.BLACK);
                        issuePlace.setText(item.NAME_VI);
                    }
                });
                issueDialog.show();
            } else {
                showLoadingScreen();
                new AsyncGetProvince(getApplicationContext(), new AsyncGetProvince.GetProvinceListener() {
                    @Override
                    public void onComplete(ArrayList<Province> result) {
                        hideLoadingScreen();
                        if (result != null) {
                            provinces = new ArrayList<>();
                            // Prepends an entry labelled with the police string, so that choice
                            // sits at index 0 ahead of the fetched provinces.
                            provinces.add(new Province(0, 0, getString(R.string.the_police), "", 0));
                            provinces.addAll(result);
                            // Keeps the soft keyboard hidden while the selection dialog is on
                            // screen; the selection callback shows it again.
                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            Common.hideKeyBoard(UpdateAccountInfoActivity.this);
                            IssueDialog issueDialog = new IssueDialog(UpdateAccountInfoActivity.this, provinces, new IssueDialog.IssueDialogListener() {
                                @Override
                                public void onSelectedItem(int index, Province item) {
                                    Common.showKeyBoard(getApplicationContext());
                                    issuePlace.setTextColor(Color.BLACK);
                                    issuePlace.setText(item.NAME_VI);
                                }
                            });
                            issueDialog.show();

                        }
                    }
                }).execute(new String[0]);

            }
        }
    };


    // Event click
    View.OnClickListener onDateSelect = new View.OnClickListener() {
        // One listener serves both date buttons and always opens on today's date, whatever the
        // button already shows.
        @Override
        public void onClick(final View v) {
            Calendar calendar = Calendar.getInstance();
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            int mMonth = calendar.get(Calendar.MONTH);
            int mYear = calendar.get(Calendar.YEAR);

            DatePickerDialog dialogTemp = new DatePickerDialog(
                    UpdateAccountInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, String txt) {

                    // Routes by view id: a tap on birthDay writes the birthday, and any other view
                    // using this listener writes issueDate.
                    if (v.getId() == birthDay.getId()) {
                        birthDay.setText(txt);

                    } else {
                        issueDate.setText(txt);
                    }

                }
            }, mYear, mMonth, mDay);
            dialogTemp.show();
        }
    };

    /**
     * A long press on an image downloads the server copy for that slot again, overwriting its
     * plain key in imagePaths; returning false reports the long click as not consumed.
     */
    View.OnLongClickListener imageOnLongClicked = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            if (v.getId() == imageViewID_Before.getId()) {
                getID1();
            } else if (v.getId() == imageViewID_After.getId()) {
                getID2();
            } else if (v.getId() == imageViewSign.getId()) {
                getSignImage();
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.khoiTaoImageloader(null, this);
        // Profile and images are fetched only on first creation, not when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            showLoadingScreen();
            new VVFinancialService(this, new VVFinancialServiceHandle() {
                @Override
                public void onCompleted(Object result, boolean success) {
                    hideLoadingScreen();
                    // On failure the loading screen is hidden and the fields are left as they are.
                    if (success) {
                        IbGetInforPersonal ibGetInforPersonal = (IbGetInforPersonal) result;
                        handleGetInforPersonal(ibGetInforPersonal);
                    }
                }
            }).getInforPerson();

            getImage();
        }
    }

    /**
     * The phone field is shown only when the stored account id does not parse as an int: "12345"
     * hides it, while "abc" or "9123456789", which exceeds the int range, shows it and prefills
     * phoneToken if non-empty. A null accountInfor leaves the field's visibility unchanged.
     */
    private void handleGetInforPersonal(IbGetInforPersonal data) {
        if (DataFinal.accountInfor != null) {
            if (DataFinal.accountInfor.id != null) {
                VMLog.e(TAG, "handleGetInforPersonal : ===================> START");
                try {
                    Integer.valueOf(DataFinal.accountInfor.id);
                    edPhone.setVisibility(View.GONE);
                } catch (NumberFormatException ex) {
                    edPhone.setVisibility(View.VISIBLE);
                    if (DataFinal.accountInfor.phoneToken != null && DataFinal.accountInfor.phoneToken.length() > 0) {
                        edPhone.setText(DataFinal.accountInfor.phoneToken);
                    }
                }
            } else {
                edPhone.setVisibility(View.GONE);
            }
        }
        fullName.setText(data.model.name);
        // The account line is HTML with a grey label and a bold dark phone number; handleMessErr
        // later pulls the digits back out of this text.
        String account = "<font color=\"#838383\">" + getString(R.string.update_account_info_account)
                + "</font><font color=\"#212121\"><b>" + data.model.phone + "</b></font>";
        tvAccount.setText(Html.fromHtml(account));
        nickname.setText(data.model.nickname);
        birthDay.setText(data.model.DOB);
        id_2.setText(data.model.ID);
        issueDate.setText(data.model.DOI);
        issuePlace.setText(data.model.POI);
        email.setText(data.model.email);
        address.setText(data.model.address);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_update_account_info);
        // Giving focus to the root keeps any input field from taking focus, and with it the
        // keyboard, when the screen opens.
        findViewById(R.id.root).requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Common.hideKeyBoard(this);
        if (navigationBar != null && navigationBar.title != null) {
            String title = getString(R.string.update_wallet_walletphone);
            navigationBar.title.setText(title.toUpperCase());
        }
    }


    /**
     * Views must be bound before resizeImageLayout and setUpAction run, since both dereference
     * these fields.
     */
    @Override
    public void initViews() {
        super.initViews();
        progressBarId1 = (ProgressBar) findViewById(R.id.progressBarId1);
        progressBarId2 = (ProgressBar) findViewById(R.id.progressBarId2);
        progressBarSign = (ProgressBar) findViewById(R.id.progressBarSign);
        edPhone = (EditTextEx) findViewById(R.id.activity_update_info_tv_phone);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        nickname = (EditTextEx) findViewById(R.id.nickname);
        fullName = (EditTextEx) findViewById(R.id.fullname);
        birthDay = (Button) findViewById(R.id.birthday);
        id_2 = (EditTextEx) findViewById(R.id.id);
        issueDate = (Button) findViewById(R.id.issueDate);
        issuePlace = (Button) findViewById(R.id.issueBy);
        email = (EditTextEx) findViewById(R.id.email);
        address = (EditTextEx) findViewById(R.id.address);
        imageViewSign = (ImageView) findViewById(R.id.imageViewSign);
        imageViewID_Before = (ImageView) findViewById(R.id.imageViewID_Before);
        imageViewID_After = (ImageView) findViewById(R.id.imageViewID_After);
        btnCapture_After = (Button) findViewById(R.id.btnCapture_After);
        btnCapture_Before = (Button) findViewById(R.id.btnCapture_Before);
        btnGalleryID_After = (Button) findViewById(R.id.btnGalleryID_After);
        btnGalleryID_Before = (Button) findViewById(R.id.btnGalleryID_Before);
        btnCaptureSign = (Button) findViewById(R.id.btnCaptureSign);
        btnGallerySign = (Button) findViewById(R.id.btnGallerySign);
        // Resize view
        resizeImageLayout();
        setUpAction();
        fullName.clearFocus();
        if (com.talvotro.common.Common.getTokenType(getApplicationContext()) == 0) {
            // With token type 0 no token is needed, and buttonDoneOnClicked skips verification for
            // the same case.
            tokenPanel.setRequired(false);
        }
    }

    /**
     * Each image view gets the full width less 16dp, and a height that keeps the crop type's
     * width-to-height ratio, taken from the array as {width, height}. For a 1080px screen with
     * 16dp at 48px, and an array of {400, 300}, the width is 1032 and the height is 1032*300/400 =
     * 774. Multiplying before dividing keeps integer precision.
     */
    void resizeImageLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthID = metrics.widthPixels;
        widthID -= Common.convertDiptoPix(16, getApplicationContext());
        int heightID = ImageUtils.getInfoImageByType(ImageUtils.CropType.crCMND)[1] * widthID
                / ImageUtils.getInfoImageByType(ImageUtils.CropType.crCMND)[0];
        imageViewID_After.getLayoutParams().height = heightID;
        imageViewID_Before.getLayoutParams().height = heightID;
        // Person image
        int heightPerson = ImageUtils.getInfoImageByType(ImageUtils.CropType.cr3x4)[1] * widthID
                / ImageUtils.getInfoImageByType(ImageUtils.CropType.cr3x4)[0];
        // Sign image
        imageViewSign.getLayoutParams().height = heightPerson;

    }

    /**
     * The three capture buttons and the three gallery buttons share one listener and are told
     * apart by view id; the three image views share the long-press listener.
     */
    public void setUpAction() {
        birthDay.setOnClickListener(onDateSelect);
        issueDate.setOnClickListener(onDateSelect);
        issuePlace.setOnClickListener(onIssuePlaceSelect);
        // View.OnClickListener
        btnCapture_After.setOnClickListener(buttonPickerImageOnClicked);
        btnCapture_Before.setOnClickListener(buttonPickerImageOnClicked);
        btnGalleryID_After.setOnClickListener(buttonPickerImageOnClicked);
        btnGalleryID_Before.setOnClickListener(buttonPickerImageOnClicked);
        btnCaptureSign.setOnClickListener(buttonPickerImageOnClicked);
        btnGallerySign.setOnClickListener(buttonPickerImageOnClicked);
        //View.OnLongClickListener
        imageViewID_After.setOnLongClickListener(imageOnLongClicked);
        imageViewID_Before.setOnLongClickListener(imageOnLongClicked);
        imageViewSign.setOnLongClickListener(imageOnLongClicked);
    }

    /**
     * idButtonClicked is read later by handleTakePicture, handleOpenGallery and handleCropImage,
     * so it must be set before the picker starts.
     */
    View.OnClickListener buttonPickerImageOnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            idButtonClicked = v.getId();
            if (scrollView != null) {
                // Posting reads the scroll offset after pending layout work; nOffSetScrollView
                // keeps it while the picker is open.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nOffSetScrollView = scrollView.getScrollY();
                    }
                });
            }
            // Only the three capture buttons start the camera; every other button routed here
            // opens the gallery.
            if (idButtonClicked == btnCaptureSign.getId() || idButtonClicked == btnCapture_After.getId() || idButtonClicked == btnCapture_Before.getId()) {
                takePicture();
            } else {
                openGallery();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Deletes every file recorded in imagePaths, both downloaded and cropped, before the base
        // class tears down.
        deleteTempImage();
        super.onDestroy();
    }

    private void deleteTempImage() {
        if (imagePaths != null) {
            // Copying the values to an array gives a fixed list to walk while files are deleted.
            Object[] paths = imagePaths.values().toArray();
            for (Object path : paths) {
                if (path != null) {
                    String pathImage = (String) path;
                    if (pathImage != null && pathImage.length() != 0) {
                        File f = new File(pathImage);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses non-short-circuit & so every field is validated and marked, even after an earlier one
     * fails. Empty date and issue place buttons are shaken and given an error, since they have no
     * validate of their own.
     */
    public boolean checkInput() {
        boolean check = true;
        check = fullName.validate() & check;
        if (birthDay.getText().toString().length() == 0) {
            check = false;
            Animation.shake(getApplication().getApplicationContext(), birthDay);
            birthDay.setError("  not null ");
        }
        check = id_2.validate() & check;
        // Check issueDate empty
        if (issueDate.getText().toString().length() == 0) {
            check = false;
            Animation.shake(getApplication().getApplicationContext(), issueDate);
            issueDate.setError("  not null ");
        }
        // Check issuePlace empty
        if (issuePlace.getText().toString().length() == 0) {
            Animation.shake(getApplication().getApplicationContext(), issuePlace);
            issuePlace.setError("  not null ");
            check = false;
        }

        check = email.validate() & check;
        check = address.validate() & check;

        return check;

    }


    /**
     * Starts three independent downloads, each with its own progress bar; they may finish in any
     * order.
     */
    private void getImage() {
        getID1();
        getID2();
        getSignImage();
    }

    /**
     * ID1 is shown in imageViewID_Before and stored under sKey_ID1; on failure the map entry is
     * left unset.
     */
    private void getID1() {
        String folder = getInitTempFolder();
        progressBarId1.setVisibility(View.VISIBLE);
        new VVFinancialService(this, new VVFinancialServiceHandle() {
            @Override
            public void onCompleted(Object result, boolean success) {
                progressBarId1.setVisibility(View.GONE);
                if (success) {
                    imagePaths.put(sKey_ID1, (String) result);
                    ImageLoader.getInstance().displayImage("file://" + (String) result, imageViewID_Before);
                }
            }
        }).getImagePersonId1(folder, cmnd1);
    }

    /**
     * ID2 is shown in imageViewID_After and stored under sKey_ID2.
     */
    private void getID2() {
        String folder = getInitTempFolder();
        progressBarId2.setVisibility(View.VISIBLE);
        new VVFinancialService(this, new VVFinancialServiceHandle() {
            @Override
            public void onCompleted(Object result, boolean success) {
                progressBarId2.setVisibility(View.GONE);
                if (success) {
                    imagePaths.put(sKey_ID2, (String) result);
                    ImageLoader.getInstance().displayImage("file://" + (String) result, imageViewID_After);
                }
            }
        }).getImagePersonId2(folder, cmnd2);

    }


    /**
     * The signature is stored under sKey_Sign and shown in imageViewSign.
     */
    private void getSignImage() {
        String folder = getInitTempFolder();
        progressBarSign.setVisibility(View.VISIBLE);
        new VVFinancialService(this, new VVFinancialServiceHandle() {
            @Override
            public void onCompleted(Object result, boolean success) {
                progressBarSign.setVisibility(View.GONE);
                if (success) {
                    imagePaths.put(sKey_Sign, (String) result);
                    ImageLoader.getInstance().displayImage("file://" + (String) result, imageViewSign);
                }
            }
        }).getImagePersonSignature(folder, signature);

    }

    public void showImage(String path) {

    }

    @Override
    public void handleMessErr(Object r) {
        UpdateAccountInfoActivity.this.hideLoadingScreen();
        if (r != null) {
            IbObject obj = (IbObject) r;
            String message = getErrorCodeDescription(obj.msg.msgCode);
            if (obj.msg.msgCode.equals("RE202001")) {
                String phone = tvAccount.getText().toString().replaceAll("\\D", "");
                message = String.format(message, phone);
                AlertDialog.alert(UpdateAccountInfoActivity.this, message);
            } else {
                showDialogAlert(obj.msg.msgCode);
            }
        }
    }

    @Override
    public void handleTakePicture(String photoPath) {
        // Cropping image method
        ImageUtils.CropType cropType = ImageUtils.CropType.crCMND;
        if (idButtonClicked == btnCapture_After.getId() || idButtonClicked == btnCapture_Before.getId()) {
            cropType = ImageUtils.CropType.crCMND;
        } else if (idButtonClicked == btnCaptureSign.getId() || idButtonClicked == btnGallerySign.getId()) {
            cropType = ImageUtils.CropType.crSig;
        }
        // Open image for cropping
        Intent i1 = new Intent(UpdateAccountInfoActivity.this, CropImageActivity.class);
        i1.putExtra("data", photoPath);
        i1.putExtra("data1", cropType.ordinal());
        startActivityForResult(i1, 2);
    }

    @Override
    public void handleOpenGallery(String photoPath) {
        ImageUtils.CropType cropType = ImageUtils.CropType.crCMND;
        if (idButtonClicked == btnCapture_After.getId() || idButtonClicked == btnCapture_Before.getId()) {
            cropType = ImageUtils.CropType.crCMND;
        } else if (idButtonClicked == btnCaptureSign.getId() || idButtonClicked == btnGallerySign.getId()) {
            cropType = ImageUtils.CropType.crSig;
        }
        // Open image for cropping
        Intent i1 = new Intent(UpdateAccountInfoActivity.this, CropImageActivity.class);
        i1.putExtra("data", photoPath);
        i1.putExtra("data1", cropType.ordinal());
        startActivityForResult(i1, 2);
    }

    @Override
    public void handleCropImage(String photoPath) {
        // Save image for sending
        if (idButtonClicked == btnCapture_After.getId() || idButtonClicked == btnGalleryID_After.getId()) {
            ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewID_After);
            imagePaths.put(sKey_ID2_new, photoPath);
        } else if (idButtonClicked == btnCapture_Before.getId() || idButtonClicked == btnGalleryID_Before.getId()) {
            ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewID_Before);
            imagePaths.put(sKey_ID1_new, photoPath);
        } else if (idButtonClicked == btnCaptureSign.getId() || idButtonClicked == btnGallerySign.getId()) {
            ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewSign);
            imagePaths.put(sKey_Sign_new, photoPath);
        }

    }


    // Check image
    public boolean checkImage() {
        boolean valid = true;
        // Check id1 image
        if (imagePaths.get(sKey_ID1) == null || imagePaths.get(sKey_ID1).length() == 0) {
            AlertDialog.alert(UpdateAccountInfoActivity.this, R.string.reg_image_id1_empty);
            valid = false;
        }    // Check id2 image(reverse image)
        else if (imagePaths.get(sKey_ID2) == null || imagePaths.get(sKey_ID2).length() == 0) {
            AlertDialog.alert(UpdateAccountInfoActivity.this, R.string.reg_image_id2_empty);
            valid = false;
        }
        // Check Sign image
        else if (imagePaths.get(sKey_Sign) == null || imagePaths.get(sKey_Sign).length() == 0) {
            AlertDialog.alert(UpdateAccountInfoActivity.this, R.string.reg_image_sign1);
            valid = false;
        }
        return valid;
    }

    @Override
    public void buttonDoneOnClicked(final String token) {
        if (checkInput()) {
            String id1 = null, id2 = null, sign = null;
            if (imagePaths.get(sKey_ID1) != null && imagePaths.get(sKey_ID1).equalsIgnoreCase(imagePaths.get(sKey_ID1_new))) {
                id1 = null;
            } else {
                id1 = imagePaths.get(sKey_ID1_new);
            }
            if (imagePaths.get(sKey_ID2) != null && imagePaths.get(sKey_ID2).equalsIgnoreCase(imagePaths.get(sKey_ID2_new))) {
                id2 = null;
            } else {
                id2 = imagePaths.get(sKey_ID2_new);
            }
            if (imagePaths.get(sKey_Sign) != null && imagePaths.get(sKey_Sign).equalsIgnoreCase(imagePaths.get(sKey_Sign_new))) {
                sign = null;
            } else {
                sign = imagePaths.get(sKey_Sign_new);
            }
            if (com.talvotro.common.Common.getTokenType(getApplicationContext()) == 0) {
                showLoadingScreen();
                updateInfo(id1, id2, sign);
            } else {
                if (com.talvotro.common.Common.isAllowUsingToken(getApplicationContext())) {
                    showLoadingScreen();
                    // Copies into final locals so the anonymous callback can capture them.
                    final String finalId1 = id1,finalId2 = id2,finalSign = sign;
                    new VVFinancialService(this, new VVFinancialServiceHandle() {
                        @Override
                        public void onCompleted(Object result, boolean success) {
                            if (success) {
                                com.talvotro.common.Common.saveTimeUsingToken(getApplicationContext());
                                updateInfo(finalId1,finalId2,finalSign);
                            }
                        }
                    }).verifyToken(token, com.talvotro.common.Common.getTokenType(getApplicationContext()));
                }
            }
        }
    }

    /**
     * Arguments are positional: the form fields, fixed empty strings, the literal "True", and the
     * two ID paths plus the signature path, each null when that image was not replaced. The
     * loading screen is hidden on both outcomes, and only success shows an alert.
     */
    private void updateInfo(String id1, String id2, String sign) {
        new VVFinancialService(UpdateAccountInfoActivity.this, new VVFinancialServiceHandle() {
            @Override
            public void onCompleted(Object result, boolean success) {
                hideLoadingScreen();
                if (success) {
                    AlertDialog.alert(UpdateAccountInfoActivity.this, R.string.update_wallet_walletphone_success);
                }
            }
        }).setProfilePersonal(
                fullName.getText().toString(),
                birthDay.getText().toString(),
                id_2.getText().toString(),
                issueDate.getText().toString(),
                issuePlace.getText().toString(),
                "", email.getText().toString(),
                address.getText().toString(),
                "",
                "",
                "True", id1, id2, "", "", sign);
    }

}
