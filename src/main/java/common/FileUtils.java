package common;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Shared file reading and writing.
 * <p>
 * saveFile/getContentFile with a key: the content is encrypted by EncodeDecodeAES with that key and
 * reads back only with the same key. Without a key the text is written as it is (UTF-8).
 */
public class FileUtils {
	private static final String TAG = "FileUtils";
	private static final String CHARSET = "UTF-8";

	/**
	 * The app's temporary folder: on the memory card when writable, else under /data/data/..., and
	 * last the cache folder.
	 */
	public static String initTempFolder(Context context) {
		String data = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cynelin/data";
		if (!checkPath(data)) {
			data = context.getFilesDir().getPath();
		}
		if (!checkPath(data)) {
			data = context.getCacheDir().getPath();
		}
		return data;
	}

	private static boolean checkPath(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return f.mkdirs();
		}
		return f.isDirectory();
	}

	/**
	 * The string's MD5, as 32 lower-case hex digits.
	 */
	public static String toMD5(String content) {
		try {
			byte[] array = md5(content.getBytes(CHARSET));
			StringBuilder sb = new StringBuilder();
			for (byte b : array) {
				sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
			}
			return sb.toString();
		} catch (Exception e) {
			VMLog.e(TAG, "toMD5 : " + e.getMessage());
			return "";
		}
	}

	private static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	/**
	 * Writes the text to the file (overwriting), making the parent folder when missing.
	 */
	public static boolean saveFile(String path, String data) {
		try {
			return writeBytes(path, (data == null ? "" : data).getBytes(CHARSET));
		} catch (Exception e) {
			VMLog.e(TAG, "saveFile : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Writes the text, encrypted with the key, to the file (overwriting).
	 */
	public static boolean saveFile(String path, String key, String data) {
		try {
			return writeBytes(path, EncodeDecodeAES.encrypt(key, data == null ? "" : data).getBytes(CHARSET));
		} catch (Exception e) {
			VMLog.e(TAG, "saveFile : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Reads a file written by saveFile(path, key, data). Null when there is no file or the key is wrong.
	 */
	public static String getContentFile(String path, String key) {
		byte[] b = getBinaryDataFromFile(path);
		if (b == null || b.length == 0) {
			return null;
		}
		try {
			return EncodeDecodeAES.decrypt(key, new String(b, CHARSET));
		} catch (Exception e) {
			VMLog.e(TAG, "getContentFile : cannot read " + path);
			return null;
		}
	}

	/**
	 * The file's whole content, null when it cannot be read.
	 */
	public static byte[] getBinaryDataFromFile(String path) {
		if (path == null) {
			return null;
		}
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			VMLog.e(TAG, "getBinaryDataFromFile : " + e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * The content of the temporary file called name (in the temporary folder), null when there is none.
	 */
	public static String getTempFile(Context context, String name) {
		byte[] b = getBinaryDataFromFile(tempFilePath(context, name));
		if (b == null) {
			return null;
		}
		try {
			return new String(b, CHARSET);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean saveTempFile(Context context, String name, String data) {
		return saveFile(tempFilePath(context, name), data);
	}

	private static String tempFilePath(Context context, String name) {
		return initTempFolder(context) + "/" + toMD5(name);
	}

	/**
	 * Initialises the shared ImageLoader (with the configuration of services.common.Data).
	 */
	public static ImageLoader khoiTaoImageloader(ImageLoader mImgLoader, Context context) {
		return services.common.Data.khoiTaoImageloader(mImgLoader, context);
	}

	private static boolean writeBytes(String path, byte[] data) throws Exception {
		File f = new File(path);
		File parent = f.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(f, false);
			out.write(data);
			out.flush();
			return true;
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
