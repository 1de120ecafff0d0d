/*
 * Sends debug and error messages to Logcat while isLog is true, and some overloads also write
 * timestamped text files. isLog starts true and path starts empty, so Logcat output works before
 * init runs, but files are written only after init has chosen a folder.
 */
package common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class VMLog {
	static boolean isLog = true;
	static String path = "";

	public static void init(boolean bLog, Context context) {
		path = initTempFolder(context);
		isLog = bLog;
	}

	static public boolean checkPath(String path) {
		File f = new File(path);
		if (!f.exists())
			if (!f.mkdirs()) {
				return false;
			} else
				return true;
		else
			return true;
	}

	/**
	 * Returns the first of external storage, the files directory or the cache directory that
	 * exists or can be created; the cache path is returned even if checkPath fails for it.
	 */
	public static String initTempFolder(Context context) {
		String data = Environment.getExternalStorageDirectory().getPath()
				+ "/CYNELIN_LOG/";
		if (!checkPath(data)) {
			// Nếu folder tạm tạo trên sdcard ko ok -> tạo trên /data/data/...
			data = context.getFilesDir().getPath();
		}
		if (!checkPath(data)) {
			// Nếu folder tạm tạo trên /data/data/... ko ok -> tạo trên chace
			// data.
			data = context.getCacheDir().getPath();
		}
		return data;
	}

	public static void d(String TAG, String message) {
		if (isLog)
			Log.d(TAG, message);
	}

	public static void e(String TAG, String message) {
		if (isLog)
			Log.e(TAG, message);
	}
	
	static public void d(String TAG, String message, boolean isWriteFile) {
		if (isLog)
			Log.d(TAG, message);
	}

	/**
	 * The method argument becomes the Logcat tag and TAG is prefixed to the text, so d("login",
	 * "Api", "ok") logs "Api:ok" under tag "login".
	 */
	static public void d(String method, String TAG, String message) {
		d(method, TAG + ":" + message);
	}

	static public void e(String method, String TAG, String message) {
		e(method, TAG + ":" + message);
	}

	static public void d(String method, String TAG, String message,
			boolean isWriteFile) {
		d(method, TAG + ":" + message);
		// The file write is not gated by isLog; with TAG "Api" it writes message alone to path +
		// "/Api_" + current millis + ".txt".
		if (isWriteFile && path.length() != 0) {
			FileUtils.saveFile(path + "/" + TAG + "_"
					+ System.currentTimeMillis() + ".txt", message);
		}
	}

	static public void e(String method, String TAG, String message,
			boolean isWriteFile) {
		e(method, TAG + ":" + message);
		if (isWriteFile && path.length() != 0) {
			FileUtils.saveFile(path + "/" + TAG + "_"
					+ System.currentTimeMillis() + ".txt", message);
		}
	}
}
