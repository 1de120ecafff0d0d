/*
 * Base screen for account-update forms: it starts the gallery picker or camera and sends each
 * result to an empty hook (handleTakePicture, handleOpenGallery, handleCropImage,
 * handleGetLocation) that subclasses override. onActivityResult picks the hook by request code. It
 * also restores the scroll position from nOffSetScrollView and idButtonClicked, which subclasses
 * set before leaving the screen. initViews binds the scroll view and token panel, and forwards the
 * panel's token to buttonDoneOnClicked. takePicture stores mCurrentPhotoPath before the camera
 * starts, so the result branch can hand that path on.
 */
package activity.updateinfo;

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

import java.io.File;
import java.io.IOException;

public class UpdateAccountInforBaseActivity extends BaseActivityFinancial {

	/**
	 * These four codes tell the results apart in onActivityResult; nothing in this class starts
	 * REQUEST_CODE_CROP or REQUEST_LOCATION, it only handles their results.
	 */
	public final int REQUEST_CODE_GALLERY = 0x1;
	public final int REQUEST_CODE_CROP = 0x2;
	public final int REQUEST_CODE_TAKE_PICTURE = 0x3;
	public final int REQUEST_LOCATION = 0x4;

	private final String FolderCynelin = "CYNELIN";
	public ScrollView scrollView;
	public int nOffSetScrollView;
	public int idButtonClicked;

	// init folder - Create folder if mySD Card not already exist.
	public String getInitTempFolder() {
		// Uses the CYNELIN folder under external storage. If the folder is missing and cannot be
		// created, the storage root path is returned instead.
		File folderVM = new File(Environment.getExternalStorageDirectory(),
				FolderCynelin);
		if (!folderVM.exists()) 
			if(!folderVM.mkdirs())
				return Environment.getExternalStorageDirectory().getAbsolutePath();
		return folderVM.getPath();
	}
	
	public String mCurrentPhotoPath;
	/**
	 * The old path and the returned file are both temp_photo.jpg at the storage root, so the
	 * delete removes the previous capture and each new photo replaces it.
	 */
	private File setUpPhotoFile() throws IOException {
		if(mCurrentPhotoPath != null){
			File f1 = new File(mCurrentPhotoPath);
			if(f1.exists()) f1.delete();
		}
		File file = null;
		file = new File(Environment.getExternalStorageDirectory(),
				"temp_photo.jpg");
		return file;
	}
	@Override
	public void initViews() {
		// findViewById gives null when the layout has no scrollView, and scrollToCurrentPostion
		// checks for that before scrolling.
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		/** ToKenPanel */
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, true);
		// The token from the panel goes straight to buttonDoneOnClicked, so a subclass's submit
		// logic only has to override that hook.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				buttonDoneOnClicked(token);
			}
		});

	}

	/**
	 * Empty hook; subclasses override it to act on the token from the token panel.
	 */
	public void buttonDoneOnClicked(String autotoken) {

	}

	public void openGallery() {
		// Keeps the soft keyboard hidden while the picker covers this screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// The result comes back under REQUEST_CODE_GALLERY, where getPath turns the returned
		// content Uri into a file path.
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	public void takePicture() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is saved in a field because the result branch reads mCurrentPhotoPath, not the
		// returned Intent, before calling handleTakePicture.
		try {
			File photoFile = setUpPhotoFile();
			mCurrentPhotoPath = photoFile.getAbsolutePath();
			takePictureIntent.putExtra("android.intent.extra.screenOrientation", 1);
			// EXTRA_OUTPUT makes the camera app write the full image to photoFile instead of
			// returning a thumbnail.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
		} catch (IOException e) {
			e.printStackTrace();
			mCurrentPhotoPath = null;
		}
		// After an IOException the camera still opens, but without EXTRA_OUTPUT, and
		// handleTakePicture later gets a null path.
		this.startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
	}

	/**
	 * Both values must be non-zero, so a subclass has to record an offset and a button id first.
	 * With nOffSetScrollView = 420, the scroll view jumps to y = 420 about 700 ms later, through a
	 * second post on the view's own queue.
	 */
	void scrollToCurrentPostion() {
		if (nOffSetScrollView == 0 || idButtonClicked == 0)
			return;
		if(scrollView == null) return;
		Handler handler = new Handler();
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
	 * Reads the DATA column from the first row the content resolver returns for the Uri; the
	 * caller must pass a Uri the resolver can answer with that column.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	// override this method
	public void handleTakePicture(String filePath){
		
	}
	/**
	 * Empty hooks; onActivityResult calls them with the file path, or the lat/log extras, taken
	 * from the matching result.
	 */
	public void handleOpenGallery(String filePath){
		
	}
	public void handleCropImage(String filePath){
		
	}
	public void handleGetLocation(String lat, String log){
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result other than RESULT_OK, such as the user backing out of the picker, only restores
		// the scroll position.
		if(resultCode != RESULT_OK){
			scrollToCurrentPostion();
			return;
		}
		
		switch (requestCode) {
		
		case REQUEST_LOCATION:
			// A location result without data skips both the hook and the scroll restore.
			if(data == null)
				return;
			String lat = data.getStringExtra("lat");
			String slong = data.getStringExtra("log");
			handleGetLocation(lat, slong);
			scrollToCurrentPostion();
			break;
			
		// Unlike the location and crop branches, the camera and gallery branches do not restore
		// the scroll position.
		case REQUEST_CODE_TAKE_PICTURE:			
			handleTakePicture(mCurrentPhotoPath);
			break;

		case REQUEST_CODE_GALLERY:
			
			Uri targetUri = data.getData();
			String str_filePath = getPath(targetUri);
			handleOpenGallery(str_filePath);
			break;

		case REQUEST_CODE_CROP:
			// The crop result carries its path as a String extra named "data", not as a Uri.
			str_filePath = data.getStringExtra("data");
			handleCropImage(str_filePath);
			scrollToCurrentPostion();
			break;
		}
	}
}
