/*
 * A base activity for account-update screens. It launches camera capture, gallery picking, crop
 * and location requests, and routes their results to empty hook methods that subclasses override.
 * onActivityResult dispatches on the request code. A result that is not OK only restores the
 * scroll position. takePicture stores the output path in mCurrentPhotoPath before launching the
 * camera, and the capture result hands that stored path on, so the field must keep its value until
 * the result arrives. A token entered in the token panel is kept in sTokenInput and passed to
 * buttonDoneOnClicked.
 */
package activity.widget.pvcombank.updateinfo;

import activity.base.BaseActivityFinancial;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;

import common.VMLog;

import java.io.File;
import java.io.IOException;

public class PVCOMBANKUpdateAccountInforBaseActivity extends BaseActivityFinancial {
	private String TAG = "PVCOMBANKUpdateAccountInforBaseActivity";
	// request value
	public final int REQUEST_CODE_GALLERY = 1;
	public final int REQUEST_CODE_CROP = 2;
	public final int REQUEST_CODE_TAKE_PICTURE = 3;
	/**
	 * The location result is expected to carry its coordinates as the string extras "lat" and
	 * "log".
	 */
	public final int REQUEST_LOCATION = 4;

	private final String FolderCynelin = "CYNELIN";

	/**
	 * Absolute path of the camera output file. takePicture sets it before launching and clears it
	 * to null if setup throws.
	 */
	public String mCurrentPhotoPath;

	/**
	 * Vertical offset that scrollToCurrentPostion restores; a value of 0 turns restoring off, and
	 * so does idButtonClicked being 0.
	 */
	public int nOffSetScrollView;
	public ScrollView scrollView;
	public int idButtonClicked;
	public String sTokenInput = "";
	public int typeAutho = 0;
	public boolean bLayMaConfirm = false;

	/**
	 * Returns the CYNELIN folder on external storage, or the storage root when the folder is
	 * missing and cannot be created.
	 */
	public String getInitTempFolder() {
		File file = new File(Environment.getExternalStorageDirectory(), FolderCynelin);
		if (!file.exists() && !file.mkdirs())
			return Environment.getExternalStorageDirectory().getAbsolutePath();

		return file.getPath();
	}

	/**
	 * Init temp photo file
	 */
	private File setUpPhotoFile() throws IOException {

		// Deletes the previous capture before a new one. The returned file always has the same
		// name in the storage root, so successive captures reuse one file.
		if (mCurrentPhotoPath != null) {
			File fold = new File(mCurrentPhotoPath);
			if (fold.exists())
				fold.delete();
		}

		File photoFile = new File(Environment.getExternalStorageDirectory(),
				"temp_photo.jpg");
		return photoFile;
	}

	@Override
	public void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		// The panel is initialised before its listener is registered.
		tokenPanel.inits(this, true);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				VMLog.e(TAG, "onGetToken : token received");
				// The token is stored first, so buttonDoneOnClicked and later code can read it
				// from sTokenInput.
				sTokenInput = token;
				buttonDoneOnClicked(token);
				VMLog.e(TAG, "onGetToken : token handled");
			}
		});
	}

	/**
	 * Here it only logs; it is the hook subclasses override to act on a submitted token.
	 */
	public void buttonDoneOnClicked(String token) {
		VMLog.e(TAG, "buttonDoneOnClicked : =============> START");

	}

	/**
	 * Mở thư viện ảnh
	 */
	public void openGallery() {
		// Keeps the soft keyboard hidden when this window regains focus after the picker.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	/**
	 * Mở camera để chụp ảnh
	 */
	public void takePicture() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			File photoFile = setUpPhotoFile();
			// The path is saved here because onActivityResult passes this field, not data from the
			// result intent, to handleTakePicture.
			mCurrentPhotoPath = photoFile.getAbsolutePath();

			takePictureIntent.putExtra("android.intent.extra.screenOrientation", 1);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
		} catch (IOException ex) {
			ex.printStackTrace();
			mCurrentPhotoPath = null;
		}
		// The camera is launched even when setup failed, in which case no output extra is set.
		startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
	}

	void scrollToCurrentPostion() {
		// Restores nothing unless an offset, a clicked button id and the scroll view are all
		// present.
		if (nOffSetScrollView == 0 || idButtonClicked == 0 || scrollView == null)
			return;

		// Scroll to button item
		final Handler handler = new Handler();
		// Waits 700 ms, then queues the scroll on the view itself, so it runs after the work
		// already queued on that view.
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

	/**
	 * Get path of image file
	 */
	public String getPath(Uri uri) {

		// Returns null when the query yields no cursor, the DATA column is missing or there is no
		// row. The cursor is closed in every case by the finally block.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null)
			return null;
		try {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index < 0 || !cursor.moveToFirst())
				return null;
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	/**
	 * This and the three hooks below do nothing here; subclasses override them to receive each
	 * result.
	 */
	public void handleTakePicture(String mCurrentPhotoPath) {

	}

	public void handleOpenGallery(String filepath) {

	}

	public void handleCropImage(String filepath) {

	}

	public void handleGetLocation(String lat, String log) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed request only restores the scroll position.
		if (resultCode != RESULT_OK) {
			scrollToCurrentPostion();
			return;
		}

		switch (requestCode) {
		// Camera and gallery results do not restore the scroll; crop and location results do.
		case REQUEST_CODE_TAKE_PICTURE:
			handleTakePicture(mCurrentPhotoPath);
			break;
		case REQUEST_CODE_GALLERY:

			Uri targetUri = data.getData();
			// getPath may return null, and the hook receives that null unchanged.
			String filepath = getPath(targetUri);
			handleOpenGallery(filepath);
			break;
		case REQUEST_CODE_CROP:
			// The crop result carries the image path as the string extra "data".
			filepath = data.getStringExtra("data");
			handleCropImage(filepath);
			scrollToCurrentPostion();
			break;

		case REQUEST_LOCATION:
			// The location hook runs only when the result intent is present.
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
