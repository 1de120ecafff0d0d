/*
 * Rotates an image file by 90 degrees on a background thread and writes the result back under the
 * same folder and name. The file's size is read, the bitmap is decoded, rotated and saved through
 * ImageUtils, and then the path is handed to the listener on the UI thread.
 */
package common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * xoay hình ảnh
 *
 */
public class AsyncRotateImage extends AsyncTask<String, Object, String> {
	AsyncRotateImageListener listener;

	public AsyncRotateImage(AsyncRotateImageListener pListener) {
		listener = pListener;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		if (params != null) {
			// The listener receives this input path in every case, including a missing file or a
			// caught exception.
			result = params[0];
			try {
				if (result != null && result.length() != 0) {
					File f = new File(result);
					if (f.exists()) {
						int width = ImageUtils.getWidthImage(result);
						int height = ImageUtils.getHeightImage(result);
						Bitmap bTemp = ImageUtils.decodeSampledBitmapFromFile(
								result, width, height);
						if (bTemp != null) {
							Bitmap bitmapnewRotate = ImageUtils.rotate(90,
									bTemp);
							if (bitmapnewRotate != null) {
								// For /a/b/c.jpg, name is /c.jpg with its leading slash kept, and
								// tempPath is /a/b.
								String name = result.substring(
										result.lastIndexOf("/"),
										result.length());
								String tempPath = result.substring(0,
										result.lastIndexOf("/"));
								ImageUtils.saveBitmap(name, tempPath,
										bitmapnewRotate);
								bitmapnewRotate.recycle();
								bTemp.recycle();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String resultSave) {
		super.onPostExecute(resultSave);
		System.gc();
		if (listener != null) {
			listener.onComplete(resultSave);
		}
	}

	public interface AsyncRotateImageListener {
		public void onComplete(String nameImage);
	}
}
