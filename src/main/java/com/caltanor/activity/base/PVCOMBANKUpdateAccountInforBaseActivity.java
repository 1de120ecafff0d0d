/*
 * Base activity for account-update screens that collect images, a location and a token. It wires a
 * TokenPanel whose callback stores the token and forwards it to buttonDoneOnClicked. It also
 * starts gallery and camera requests under fixed request codes. onActivityResult sends each
 * successful result to an empty handle hook that subclasses override. Camera output goes to a
 * fixed file whose path is kept in mCurrentPhotoPath until the result arrives, and gallery results
 * become a file path through the media store. Cancelled results, crop results and location results
 * also return the scroll view to its saved offset.
 */
package com.caltanor.activity.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.talvotro.widget.TokenPanel;
import com.caltanor.R;

import common.VMLog;

import java.io.File;
import java.io.IOException;

public class PVCOMBANKUpdateAccountInforBaseActivity extends
        BaseActivityComerce {
    private String TAG = "PVCOMBANKUpdateAccountInforBaseActivity";
    /**
     * Vertical offset that scrollToCurrentPostion restores; while it is zero, nothing is restored.
     */
    public int nOffSetScrollView;
    public String mCurrentPhotoPath;
    /**
     * Only tested for being non-zero; zero also disables scroll restoring.
     */
    public int idButtonClicked;
    public ScrollView scrollView;

    public final int REQUEST_CODE_GALLERY = 1; // Request lay anh tu thu vien
    public final int REQUEST_CODE_CROP = 2; // Request Crop anh
    public final int REQUEST_CODE_TAKE_PICTURE = 3; // Request Chup anh
    public final int REQUEST_LOCATION = 4; // GetLocation
    private final String FolderCynelin = "CYNELIN"; // Tap tin chua anh tam

    /**
     * Last token received from the panel; empty until one arrives.
     */
    public String sTokenInput = "";
    // type authentication
    public int typeAutho = 0;
    public boolean bLayMaConfirm = false;

    public String getInitTempFolder() {
        File z = new File(Environment.getExternalStorageDirectory(),
                FolderCynelin);
        // If the CYNELIN folder cannot be created, the storage root is returned instead.
        if (!z.exists()) {
            if (!z.mkdirs()) {
                return Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        }
        return z.getPath();
    }

    private File setUpPhotoFile() throws IOException {
        // Deletes the previous capture first. The new file always has the same fixed name in the
        // storage root, not in the CYNELIN folder.
        if (mCurrentPhotoPath != null) {
            File fold = new File(mCurrentPhotoPath);
            if (fold.exists())
                fold.delete();
        }

        // The file is not created here; the camera app writes to it through EXTRA_OUTPUT.
        File f = new File(Environment.getExternalStorageDirectory(),
                "temp_photo.jpg");

        return f;
    }

    @Override
    public void initViews() {
        // May be null if the layout has no scrollView; scrollToCurrentPostion checks for that.
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Any failure while setting up the panel, including a layout without tokenPanel, is caught
        // and ignored, so the screen still opens without a working panel.
        try {
            tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
            tokenPanel.inits(this, true);

            tokenPanel
                    .onButtonClicked(new TokenPanel.TokenPanelListener() {
                        @Override
                        public void onGetToken(String token) {
                            VMLog.e(TAG, "onGetToken : token received");
                            // The token is stored before the hook runs, so overrides can also read
                            // sTokenInput.
                            sTokenInput = token;
                            buttonDoneOnClicked(token);
                            VMLog.e(TAG, "onGetToken : token 2 handled");
                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * Hook for subclasses; the default only logs.
     */
    public void buttonDoneOnClicked(String token) {
        VMLog.e(TAG, "buttonDoneOnClicked : =============> START");
    }

    public void openGallery() {
        // Hides the soft keyboard before leaving for the picker.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The URI of the picked image comes back under REQUEST_CODE_GALLERY.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    public void takePicture() {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File f = setUpPhotoFile();
            // The path is recorded before the camera starts, because onActivityResult hands this
            // field, not the returned intent, to handleTakePicture.
            mCurrentPhotoPath = f.getAbsolutePath();
            takePictureIntent
                    .putExtra(
                            MediaStore.EXTRA_SCREEN_ORIENTATION,
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            takePictureIntent
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentPhotoPath = null;
        }
        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
    }

    // Restores the scroll position after returning from another screen
    void scrollToCurrentPostion() {
        // Both fields start at 0, so nothing happens until a subclass sets them.
        if (nOffSetScrollView != 0 && idButtonClicked != 0
                && scrollView != null) {
            Handler handler = new Handler();
            // Waits 700 ms, then posts the scroll to the scroll view's queue; the horizontal
            // position is always reset to 0.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, nOffSetScrollView);
                        }
                    });
                }
            }, 700);
        }
    }

    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Returns null when there is no cursor or no path column; otherwise expects at least one
        // row. The cursor is closed even if reading throws.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    // region Activity Result
    public void handleTakePicture(String mCurrentPhotoPath) {

    }

    public void handleOpenGallery(String photoPath) {

    }

    public void handleCropImage(String filePath) {

    }

    public void handleGetLocation(String lat, String log) {

    }

    // endregion

    // region OnActivity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, only restores the scroll position,
        // whatever the request code.
        if (resultCode != RESULT_OK) {
            scrollToCurrentPostion();
        } else {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    Uri targetUri = data.getData();
                    // getPath returns null when the URI has no path column, and that null is
                    // passed on unchanged.
                    String path = getPath(targetUri);
                    handleOpenGallery(path);
                    break;
                case REQUEST_CODE_CROP:
                    // The crop result carries the file path as the string extra named data.
                    String filePath = data.getStringExtra("data");
                    handleCropImage(filePath);
                    scrollToCurrentPostion();
                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    // The image was written to the file set up in takePicture, so the saved path
                    // is used instead of the intent.
                    handleTakePicture(mCurrentPhotoPath);
                    break;
                case REQUEST_LOCATION:
                    // A location result is ignored when no intent comes back; the lat and log
                    // extras may still be null.
                    if (data != null) {
                        String lat = data.getStringExtra("lat");
                        String slong = data.getStringExtra("log");
                        handleGetLocation(lat, slong);
                        scrollToCurrentPostion();
                    }

                    break;
                default:
                    break;
            }
        }
    }
    // endregion
}
