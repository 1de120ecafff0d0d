/*
 * Turns a raw camera preview frame into a JPEG file, then reads it back, rotates it by 90 degrees
 * and saves it again, all on a background thread. The listener gets the file path, or null after
 * any exception. The folder comes from getPathStoreImage and the name from toMD5.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lưu hình ảnh scan
 *
 */
public class AsyncSaveImageScanned extends AsyncTask<Void, Void, String> {
	private byte[] data;
	private Camera.Parameters parameters;
	private Context context;
	AsyncSaveImageScannedListener listener;

	public AsyncSaveImageScanned(byte[] data,
			Camera.Parameters parameters, Context context,
			AsyncSaveImageScannedListener pListener) {
		listener = pListener;
		this.data = data;
		this.context = context;
		this.parameters = parameters;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			// The frame is read with the preview size and format from the parameters, so they must
			// describe the same frame as data.
			Camera.Size previewSize = parameters.getPreviewSize();
			YuvImage ouImage = new YuvImage(data,
					parameters.getPreviewFormat(), previewSize.width,
					previewSize.height, null);
			// The hashed input never changes, so the name is the same on every run and each new
			// scan replaces the previous file.
			String fileName = toMD5(AsyncSaveImageScanned.class.getName()
					.toString());
			String temp = getPathStoreImage();
			String tempPath = getPathStoreImage() + "/" + fileName;
			result = tempPath;
			File file = new File(tempPath);
			FileOutputStream filecon = new FileOutputStream(file);
			try {
				ouImage.compressToJpeg(
						new Rect(0, 0, ouImage.getWidth(), ouImage.getHeight()), 90,
						filecon);
			} finally {
				// Closing in finally releases the stream even when compression throws; the
				// exception still reaches the outer catch.
				filecon.close();
			}
			if (file.exists()) {
				int width = ImageUtils.getWidthImage(tempPath);
				int height = ImageUtils.getHeightImage(tempPath);
				Bitmap bTemp = ImageUtils.decodeSampledBitmapFromFile(tempPath,
						width, height);
				// The JPEG is decoded back at its stored size and rotated, and saveBitmap writes
				// it under the same folder and name.
				Bitmap bitmapnewRotate = ImageUtils.rotate(90, bTemp);
				ImageUtils.saveBitmap(fileName, temp, bitmapnewRotate);
				bitmapnewRotate.recycle();
				bTemp.recycle();
			}

		} catch (Exception e) {
			result = null;
			Log.e(AsyncSaveImageScanned.class.getSimpleName(), e.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(String messageReturn) {
		super.onPostExecute(messageReturn);
		System.gc();
		if (listener != null) {
			listener.onComplete(messageReturn);
		}
	}

	/**
	 * Tries the app folder on external storage, then internal files, then cache; the cache path is
	 * returned even if checkPath fails for it.
	 */
	private String getPathStoreImage() {
		String result = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/cynelin/data";
		if (!checkPath(result)) {
			result = context.getFilesDir().getPath();
		}
		if (!checkPath(result)) {
			result = context.getCacheDir().getPath();
		}
		return result;
	}

	public static boolean checkPath(String path) {
		boolean result = true;
		File file = new File(path);
		if (!file.exists()) {
			result = file.mkdirs();
		}
		return result;
	}

	public String toMD5(String content) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(content.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing 0x100 forces three hex digits so the substring keeps two with a leading
				// zero, e.g. byte 0x0A gives 10a, then 0a; the 16-byte digest yields 32
				// characters.
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

	public interface AsyncSaveImageScannedListener {
		public void onComplete(String returnMessage);
	}
}
