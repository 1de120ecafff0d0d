package common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads, rotates, saves and compresses images.
 */
public class ImageUtils {
	private static final String TAG = "ImageUtils";

	/**
	 * The kinds of crop frame. CropImageActivity receives the kind through its intent by ordinal, so
	 * the order must stay.
	 */
	public enum CropType {
		crCMND, cr3x4, cr4x3, crA4, crSig, crParanoma
	}

	/**
	 * The crop settings of each kind: {aspect width, aspect height, saved width, saved height,
	 * largest size (KB)}.
	 */
	public static int[] getInfoImageByType(CropType type) {
		switch (type) {
		case crCMND:
			// ID card 85.6 x 54 mm
			return new int[] { 8, 5, 856, 535, 150 };
		case cr3x4:
			return new int[] { 3, 4, 480, 640, 100 };
		case cr4x3:
			return new int[] { 4, 3, 640, 480, 100 };
		case crA4:
			// A4 210 x 297 mm
			return new int[] { 210, 297, 840, 1188, 300 };
		case crSig:
			return new int[] { 3, 4, 480, 640, 30 };
		case crParanoma:
		default:
			return new int[] { 16, 9, 1280, 720, 200 };
		}
	}

	/**
	 * The width of the image in the file (from its header, without decoding); 0 when unreadable.
	 */
	public static int getWidthImage(String path) {
		BitmapFactory.Options options = readBounds(path);
		return Math.max(options.outWidth, 0);
	}

	/**
	 * The height of the image in the file; 0 when unreadable.
	 */
	public static int getHeightImage(String path) {
		BitmapFactory.Options options = readBounds(path);
		return Math.max(options.outHeight, 0);
	}

	private static BitmapFactory.Options readBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/**
	 * The largest shrink factor (a power of 2) that keeps the image no smaller than reqWidth x reqHeight.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Decodes the image from a file, shrunk to the size to show. Null when it cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = readBounds(path);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			VMLog.e(TAG, "decodeSampledBitmapFromFile : out of memory " + path);
			return null;
		}
	}

	/**
	 * Decodes the image from a resource, shrunk to the size to show.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError e) {
			VMLog.e(TAG, "decodeSampledBitmapFromResource : out of memory");
			return null;
		}
	}

	/**
	 * A new image turned by degrees clockwise; null when memory runs out.
	 */
	public static Bitmap rotate(int degrees, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			VMLog.e(TAG, "rotate : out of memory");
			return null;
		}
	}

	/**
	 * Saves the image as a JPEG file (quality 100) called name in the folder path.
	 */
	public static boolean saveBitmap(String name, String path, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return writeJpeg(new File(folder, name), bitmap, 100);
	}

	private static boolean writeJpeg(File file, Bitmap bitmap, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return true;
		} catch (Exception e) {
			VMLog.e(TAG, "saveBitmap : " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Compresses the JPEG image in the file path until it is no larger than maxSizeKb KB: lowers the
	 * quality, then shrinks the image if it is still too large. Writes to newPath, or over path
	 * when newPath is null.
	 */
	public static void resizeImage(String path, String newPath, int maxSizeKb, Context context) {
		String output = (newPath == null || newPath.length() == 0) ? path : newPath;
		File source = new File(path);
		if (!source.isFile()) {
			return;
		}
		long maxBytes = maxSizeKb * 1024L;
		if (maxBytes <= 0) {
			return;
		}
		if (source.length() <= maxBytes) {
			if (!output.equals(path)) {
				byte[] b = FileUtils.getBinaryDataFromFile(path);
				if (b != null) {
					writeBytes(new File(output), b);
				}
			}
			return;
		}

		Bitmap bitmap = decodeSampledBitmapFromFile(path, 0, 0);
		if (bitmap == null) {
			return;
		}
		byte[] result = null;
		int quality = 90;
		while (true) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			result = bos.toByteArray();
			if (result.length <= maxBytes) {
				break;
			}
			if (quality > 40) {
				quality -= 10;
				continue;
			}
			int w = bitmap.getWidth() * 3 / 4;
			int h = bitmap.getHeight() * 3 / 4;
			if (w < 16 || h < 16) {
				break;
			}
			Bitmap smaller = Bitmap.createScaledBitmap(bitmap, w, h, true);
			if (smaller != bitmap) {
				bitmap.recycle();
			}
			bitmap = smaller;
		}
		bitmap.recycle();
		writeBytes(new File(output), result);
	}

	private static void writeBytes(File file, byte[] data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (Exception e) {
			VMLog.e(TAG, "resizeImage : " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
