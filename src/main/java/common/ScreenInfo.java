package common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lorritec.R;

/**
 * Kich thuoc man hinh dung chung cho cac giao dien.
 * <p>
 * Chieu rong, chieu cao man hinh va chieu cao ban phim duoc luu lai (SplashActivity va cac dialog
 * co ban phim ghi vao) trong file cai dat chung cua Common; khi chua co gia tri luu thi lay tu
 * DisplayMetrics cua thiet bi.
 */
public class ScreenInfo {

	private static final String KEY_SCREEN_WIDTH = "SCREEN_INFO_WIDTH";
	private static final String KEY_SCREEN_HEIGHT = "SCREEN_INFO_HEIGHT";
	private static final String KEY_HEIGHT_KEYBROAD = "SCREEN_INFO_HEIGHT_KEYBROAD";

	/** Man hinh co chieu cao nho hon muc nay (dp) dung cac layout rut gon (s_...). */
	private static final int MEDIUM_SCREEN_MAX_HEIGHT_DP = 600;

	private static int nScreenWidth;
	private static int nScreenHeight;
	private static int nHeightKeybroad;

	public static void setScreenWidth(int width, Context context) {
		nScreenWidth = width;
		Common.putSetting(KEY_SCREEN_WIDTH, width, context);
	}

	public static void setScreenHeight(int height, Context context) {
		nScreenHeight = height;
		Common.putSetting(KEY_SCREEN_HEIGHT, height, context);
	}

	/**
	 * Chieu rong man hinh (px).
	 */
	public static int getScreenWidth(Context context) {
		if (nScreenWidth <= 0) {
			nScreenWidth = Common.getValueInt(KEY_SCREEN_WIDTH, context);
		}
		if (nScreenWidth <= 0) {
			return context.getResources().getDisplayMetrics().widthPixels;
		}
		return nScreenWidth;
	}

	/**
	 * Chieu cao man hinh (px).
	 */
	public static int getScreenHeight(Context context) {
		if (nScreenHeight <= 0) {
			nScreenHeight = Common.getValueInt(KEY_SCREEN_HEIGHT, context);
		}
		if (nScreenHeight <= 0) {
			return context.getResources().getDisplayMetrics().heightPixels;
		}
		return nScreenHeight;
	}

	/**
	 * Luu chieu cao ban phim ao do duoc khi ban phim mo.
	 */
	public static void setHeightKeybroad(int height, Context context) {
		nHeightKeybroad = height;
		Common.putSetting(KEY_HEIGHT_KEYBROAD, height, context);
	}

	/**
	 * Chieu cao ban phim ao (px). Khi chua do duoc lan nao thi lay 2/5 chieu cao man hinh.
	 */
	public static int getHeightKeybroad(Context context) {
		if (nHeightKeybroad <= 0) {
			nHeightKeybroad = Common.getValueInt(KEY_HEIGHT_KEYBROAD, context);
		}
		if (nHeightKeybroad <= 0) {
			return getScreenHeight(context) * 2 / 5;
		}
		return nHeightKeybroad;
	}

	/**
	 * Chieu cao thanh dieu huong (navigation bar) cua ung dung (px).
	 */
	public static int getNavigationHeightBar(Context context) {
		Resources res = context.getResources();
		try {
			return res.getDimensionPixelSize(R.dimen.height_navigation_bar);
		} catch (Resources.NotFoundException e) {
			VMLog.e("ScreenInfo", "getNavigationHeightBar : " + e.getMessage());
			return (int) (48 * res.getDisplayMetrics().density + 0.5f);
		}
	}

	/**
	 * Chieu cao thanh trang thai cua he thong (px), 0 neu he thong khong co.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Man hinh thap (duoi 600dp chieu cao): cac giao dien dung layout rut gon.
	 */
	public static boolean isMediumScreen(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int height = Math.max(getScreenHeight(context), getScreenWidth(context));
		return height / metrics.density < MEDIUM_SCREEN_MAX_HEIGHT_DP;
	}

	/**
	 * May tinh bang: man hinh loai large tro len.
	 */
	public static boolean isTabletDevice(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
