package common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lorritec.R;

/**
 * The screen sizes shared by the screens.
 * <p>
 * The screen's width and height and the keyboard's height are kept (SplashActivity and the dialogs
 * with a keyboard write them) in Common's shared settings file; with no value kept yet they come
 * from the device's DisplayMetrics.
 */
public class ScreenInfo {

	private static final String KEY_SCREEN_WIDTH = "SCREEN_INFO_WIDTH";
	private static final String KEY_SCREEN_HEIGHT = "SCREEN_INFO_HEIGHT";
	private static final String KEY_HEIGHT_KEYBROAD = "SCREEN_INFO_HEIGHT_KEYBROAD";

	/** Screens shorter than this (dp) use the compact layouts (s_...). */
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
	 * The screen's width (px).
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
	 * The screen's height (px).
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
	 * Keeps the soft keyboard's height, measured while it is open.
	 */
	public static void setHeightKeybroad(int height, Context context) {
		nHeightKeybroad = height;
		Common.putSetting(KEY_HEIGHT_KEYBROAD, height, context);
	}

	/**
	 * The soft keyboard's height (px). Until it has been measured, 2/5 of the screen's height.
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
	 * The app's navigation bar height (px).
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
	 * The system status bar's height (px), 0 when the system has none.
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
	 * A short screen (under 600dp high): the screens use the compact layouts.
	 */
	public static boolean isMediumScreen(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int height = Math.max(getScreenHeight(context), getScreenWidth(context));
		return height / metrics.density < MEDIUM_SCREEN_MAX_HEIGHT_DP;
	}

	/**
	 * A tablet: a screen of size large or above.
	 */
	public static boolean isTabletDevice(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
