/*
 * Lets the user crop a chosen image: the image path and crop type arrive in the launching intent,
 * and the cropped file's path is sent back as the result. onCreate must run in this order: set the
 * storage folder, read the extras, read the size and EXIF rotation, choose `imageInfor`, then call
 * `showImage` and `refreshLayout`. `showImage` shrinks the size fields in place and saves an
 * upright working copy at `path/sFileName`. `refreshLayout` sizes the `ScaleImageView` to the crop
 * aspect. On crop, the view's drawing cache is scaled, written over that same file and
 * recompressed with the chosen quality.
 */
package activity.cropimages;

import activity.base.BaseActivity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorritec.R;

import common.AsyncRotateImage;
import common.Common;
import common.ImageUtils;
import common.ImageUtils.CropType;

import java.io.File;
import java.io.IOException;

import widget.ScaleImageView;

public class CropImageActivity extends BaseActivity {
	// ////////////////////////////////////////////////////////////
	// define
	// ////////////////////////////////////////////////////////////
	public final int MAX = 1536;
	private final String FolderCynelin = "CYNELIN";
	/**
	 * Folder where both the working copy and the final crop are written. It is set by
	 * initFolderStoredImage and falls back to the external storage root.
	 */
	public String path;
	/**
	 * Millisecond-timestamp name chosen in onCreate. showImage and the crop code both write to
	 * this one name, so cropping overwrites the working copy.
	 */
	private String sFileName;
	private String sPathFileImage;
	int nImageWidth = 0;
	int nImageHeight = 0;
	int nImageRotate = 0;
	/**
	 * Five ints: aspect x, aspect y, output width, output height and quality. Index 4 is the
	 * quality handed to ImageUtils.resizeImage.
	 */
	int[] imageInfor;
	CropType cropType;
	RelativeLayout layoutImage;
	ScaleImageView scaleImageView;
	ProgressBar progressBar;

	/**
	 * If the folder is missing and mkdirs fails, path falls back to the storage root, so files are
	 * still written somewhere.
	 */
	private void initFolderStoredImage() {
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory(), FolderCynelin);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				path = Environment.getExternalStorageDirectory().getPath();
			} else {
				path = Environment.getExternalStorageDirectory().getPath()
						+ "/" + FolderCynelin;
			}
		} else {
			path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ FolderCynelin;
		}
	}

	// ///////////////////////////////////////////////////////////////
	// get path on where
	// ///////////////////////////////////////////////////////////////
	public String getPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init folder stored image path
		initFolderStoredImage();

		// lấy path image để hiển thị theo loại crop tương ứng
		Intent i = getIntent();
		if (i != null) {
			sPathFileImage = i.getStringExtra("data");
			if (sPathFileImage == null || sPathFileImage.length() == 0) {
				finish();
				return;
			}

			// The int extra is an index into CropType.values(). -1 means it is absent and closes
			// the activity; any other index outside the enum throws.
			int nIndexCropType = i.getIntExtra("data1", -1);
			if (nIndexCropType == -1) {
				finish();
				return;
			} else {
				cropType = CropType.values()[nIndexCropType];
			}
		}

		// lấy width, height, rotate của bức ảnh cần hiển thị lên
		int[] imageAtt = getAttibuteImage(sPathFileImage);
		// getAttibuteImage returns null only when ExifInterface throws an IOException.
		if (imageAtt == null) {
			finish();
			return;
		}
		// Sizes missing from EXIF are read from the file header. A size that still reads as 0 closes the activity below.
		nImageWidth = imageAtt[0];
		nImageHeight = imageAtt[1];
		nImageRotate = imageAtt[2];

		// show ảnh lên
		if ((nImageWidth == 0) || (nImageHeight == 0)) {
			finish();
			return;
		}

		// For signatures both output sides equal the display width, so the result is square.
		// refreshLayout then uses imageInfor[2] for both view sides and ignores the 3:4 aspect.
		if (cropType == CropType.crSig) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;

			imageInfor = new int[] { 3, 4, width, width, 30 }; // aspect x,
																// aspect y,
																// width,
																// height,
																// quality
		} else {
			imageInfor = ImageUtils.getInfoImageByType(cropType);
		}

		sFileName = System.currentTimeMillis() + ".jpg";
		setContentView(R.layout.activity_crop_image);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layoutImage = (RelativeLayout) findViewById(R.id.layout);
		scaleImageView = (ScaleImageView) findViewById(R.id.scaleImage);

		// show image from path
		showImage();
		refreshLayout();
	}

	/**
	 * Sets the view width to the screen width minus 16dp, and the height from the aspect. Example:
	 * a 1080px screen at density 3 gives 1080-48=1032, and aspect 3:4 gives a height of
	 * 1032*4/3=1376.
	 */
	public void refreshLayout() {
		int aspect_X = imageInfor[0];
		int aspect_Y = imageInfor[1];

		if (cropType.ordinal() == CropType.crParanoma.ordinal()) {
			if (nImageWidth > nImageHeight) {
				// The quotient is taken as a float, so a whole ratio such as 3000x1000 gives 3:1,
				// while 1500x1000 gives 1.5 and takes the 15:10 branch.
				float tempA = (float) nImageWidth / nImageHeight;
				if (tempA == (int) tempA) {
					aspect_Y = 1;
					aspect_X = (int) tempA;
				} else {
					aspect_Y = 10;
					// Tenths are cut off by the int cast. A 4000x3000 image gives 1.333, so the
					// aspect becomes 13:10.
					aspect_X = (int) (tempA * 10);
				}
			} else {
				float tempA = (float) nImageHeight / nImageWidth;
				if (tempA == (int) tempA) {
					aspect_Y = 1;
					aspect_X = (int) tempA;
				} else {
					aspect_Y = 10;
					aspect_X = (int) (tempA * 10);
				}
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// This MAX, and the nImageWidth and nImageHeight below, are locals that hide the fields of
		// the same names. The fields are left unchanged.
		int MAX = (metrics.widthPixels)
				- Common.convertDiptoPix(16, getApplicationContext());
		int nImageHeight = MAX * aspect_Y / aspect_X;
		int nImageWidth = MAX;

		// For crSig the view becomes a square imageInfor[2] pixels wide, replacing the
		// aspect-based height.
		try {
			if (cropType == CropType.crSig && imageInfor != null) {
				nImageHeight = imageInfor[2];
				nImageWidth = imageInfor[2];
			}
		} catch (Exception e) {
		}

		scaleImageView.getLayoutParams().height = nImageHeight;
		scaleImageView.getLayoutParams().width = nImageWidth;
	}

	/**
	 * Returns RESULT_CANCELED with an empty intent. No file path is sent.
	 */
	public void buttonCancel(View v) {
		Intent i = new Intent();
		setResult(RESULT_CANCELED, i);
		finish();
	}

	/**
	 * Captures what the view currently shows, scales it to the output size and saves it, then
	 * recompresses the file at imageInfor[4]. Panoramas are scaled to the downsampled image size,
	 * with the larger side passed as the width. Other types use imageInfor[2] x imageInfor[3].
	 */
	public void buttonCropClick(View v) {

		// The drawing cache must be built before getDrawingCache returns a bitmap. It is turned
		// off again on both the error path and the success path.
		scaleImageView.setDrawingCacheEnabled(true);
		scaleImageView.buildDrawingCache(true);

		try {
			if (cropType.ordinal() == CropType.crParanoma.ordinal()) {
				if (nImageWidth < nImageHeight) {
					ImageUtils.saveBitmap(
							sFileName,
							path,
							Bitmap.createScaledBitmap(
									scaleImageView.getDrawingCache(true),
									nImageHeight, nImageWidth, false));
				} else {
					ImageUtils.saveBitmap(
							sFileName,
							path,
							Bitmap.createScaledBitmap(
									scaleImageView.getDrawingCache(true),
									nImageWidth, nImageHeight, false));
				}
			} else {
				ImageUtils.saveBitmap(sFileName, path, Bitmap
						.createScaledBitmap(
								scaleImageView.getDrawingCache(true),
								imageInfor[2], imageInfor[3], false));
			}

			ImageUtils.resizeImage(path + "/" + sFileName,
					null, 
					imageInfor[4],
					getApplicationContext());

		} catch (Exception e) {
			e.printStackTrace();
			scaleImageView.setDrawingCacheEnabled(false);
			setResult(RESULT_CANCELED, new Intent());
			finish();
			return;
		}

		scaleImageView.setDrawingCacheEnabled(false);

		// Co kq, tra ve qua file path;
		Intent i = new Intent();
		// This path is returned with RESULT_OK only when saving succeeded above.
		i.putExtra("data", path + "/" + sFileName);
		setResult(RESULT_OK, i);
		finish();
	}

	// set view (max: 1536)
	public void showImage() {

		// Caps the longer side at MAX and keeps the ratio, so 4000x3000 becomes 1536x1152. Square
		// images take the first branch.
		if ((nImageHeight <= nImageWidth) && (nImageWidth > MAX)) {
			nImageHeight = (nImageHeight * MAX) / nImageWidth;
			nImageWidth = MAX;
		} else if ((nImageHeight > nImageWidth) && (nImageHeight > MAX)) {
			nImageWidth = (nImageWidth * MAX) / nImageHeight;
			nImageHeight = MAX;
		}

		// S1: show lên ảnh theo với khung hình hiện tại
		Bitmap bitmapnew = ImageUtils.decodeSampledBitmapFromFile(
				sPathFileImage, nImageWidth, nImageHeight);
		if (bitmapnew != null) {

			// S2: ảnh xoay gì không nhỉ?
			if (nImageRotate != 0) {
				Bitmap bitmapnewRotate = ImageUtils.rotate(nImageRotate,
						bitmapnew);
				if (bitmapnewRotate == null) {
					return;
				}
				
				String pathNew = path + "/" + sFileName;
				// save truoc
				ImageUtils.saveBitmap(sFileName, path, bitmapnewRotate);

				// hiển thị ảnh vừa lưu
				ImageLoader.getInstance()
						.displayImage("file://" + pathNew, scaleImageView);

				// The loader is given the saved file's URI, so the in-memory bitmaps can be
				// recycled right after.
				bitmapnewRotate.recycle();
			} else {
				String pathNew = path + "/" + sFileName;
				ImageUtils.saveBitmap(sFileName, path, bitmapnew);

				// hiển thị ảnh vừa lưu
				ImageLoader.getInstance()
						.displayImage("file://" + pathNew, scaleImageView);
			}

			bitmapnew.recycle();
		}
	}

	/**
	 * Rotates the source file at sPathFileImage in the background, then reloads that source file
	 * into the view. nImageRotate and the working copy are not touched.
	 */
	public void buttonRotateOnClicked(View v) {
		if (sPathFileImage == null || sPathFileImage.length() == 0) {
			return;
		}

		showLoadingScreen();
		AsyncRotateImage asyncRotateImage = new AsyncRotateImage(
				new AsyncRotateImage.AsyncRotateImageListener() {

					@Override
					public void onComplete(String path) {
						hideLoadingScreen();

						// hiển thị lại ảnh đã xoay
						ImageLoader.getInstance().displayImage(
								"file://" + sPathFileImage, scaleImageView);
					}
				});
		asyncRotateImage.execute(sPathFileImage);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	// //////////////////////////////////////////////////////////////
	// rotate
	// //////////////////////////////////////////////////////////////
	private int[] getAttibuteImage(String path) {
		int[] att = null;
		try {
			ExifInterface exif = new ExifInterface(path);
			att = new int[] {
					exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0),
					exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0),
					getRotate(exif) };
			if (att[0] == 0 || att[1] == 0) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				att[0] = Math.max(opts.outWidth, 0);
				att[1] = Math.max(opts.outHeight, 0);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return att;
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees. Normal, mirrored and unknown values all give
	 * 0.
	 */
	public int getRotate(ExifInterface exif) {
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		int rotate = 0;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		}
		return rotate;
	}

	/**
	 * Runs the same save-and-recompress steps as buttonCropClick off the UI thread. The drawing
	 * cache is built first on the UI thread in onPreExecute. doInBackground only prints
	 * exceptions, so onPostExecute always returns RESULT_OK with the path.
	 */
	public class AsyncResizeImage extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);

			scaleImageView.setDrawingCacheEnabled(true);
			scaleImageView.buildDrawingCache(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (cropType.ordinal() == CropType.crParanoma.ordinal()) {
					if (nImageWidth < nImageHeight) {
						ImageUtils.saveBitmap(sFileName, path, Bitmap
								.createScaledBitmap(
										scaleImageView
												.getDrawingCache(true),
										nImageHeight, nImageWidth, false));
					} else {
						ImageUtils.saveBitmap(sFileName, path, Bitmap
								.createScaledBitmap(
										scaleImageView
												.getDrawingCache(true),
										nImageWidth, nImageHeight, false));
					}
				} else {
					ImageUtils
							.saveBitmap(sFileName, path, Bitmap
									.createScaledBitmap(
											scaleImageView
													.getDrawingCache(true),
											imageInfor[2], imageInfor[3], false));
				}

				ImageUtils.resizeImage(path + "/" + sFileName,
						null, 
						imageInfor[4],
						getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			scaleImageView.setDrawingCacheEnabled(false);

			// Co kq, tra ve qua file path;
			Intent i = new Intent();
			i.putExtra("data", path + "/" + sFileName);
			setResult(RESULT_OK, i);
			finish();
		}
	}

}
