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
 * Doc, ghi file dung chung.
 * <p>
 * saveFile/getContentFile co khoa: noi dung duoc ma hoa bang EncodeDecodeAES voi khoa do; chi doc
 * lai duoc voi dung khoa. Ban khong khoa ghi nguyen van ban (UTF-8).
 */
public class FileUtils {
	private static final String TAG = "FileUtils";
	private static final String CHARSET = "UTF-8";

	/**
	 * Thu muc tam cua ung dung: tren the nho neu ghi duoc, neu khong thi trong /data/data/..., cuoi
	 * cung la thu muc cache.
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
	 * MD5 cua chuoi, dang hex chu thuong 32 ky tu.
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
	 * Ghi van ban vao file (ghi de), tao thu muc cha neu chua co.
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
	 * Ghi van ban da ma hoa bang khoa vao file (ghi de).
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
	 * Doc file ghi boi saveFile(path, key, data). Tra ve null khi khong co file hoac sai khoa.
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
	 * Toan bo noi dung file, null khi khong doc duoc.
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
	 * Noi dung file tam mang ten name (trong thu muc tam), null khi chua co.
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
	 * Khoi tao ImageLoader dung chung (cau hinh cua services.common.Data).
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
