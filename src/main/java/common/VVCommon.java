/*
 * Validates and normalises user input with regular expressions and reads the language choice from
 * the shared preferences file. It also converts money between numbers and locale-formatted text
 * through NumberFormat and copies bundled assets to external storage. No instance state exists;
 * the patterns are static fields compiled once at class load.
 */
package common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VVCommon {
	static Pattern phonePattern = Pattern
			.compile("^\\s*\\+{0,1}(((\\(\\s*\\d+\\s*\\))+)|(\\d+)|-|\\s*)+$");
	static Pattern idPattern = Pattern.compile("^\\s*\\d+\\s*$");
	static Pattern vvPwdPattern = Pattern.compile("^[0-9a-zA-Z]+");
	
	
	/**
	 * Rejects any text containing a double or single quote and accepts everything else, including
	 * an empty string; pwd must not be null.
	 */
	public static boolean isVVPassword(String pwd) {
		if(pwd.contains("\"") || pwd.contains("'")) {
			return false;
		} else return true;
	}

	static Pattern isEmailPattern = Pattern
			.compile("([_A-Za-z0-9-]+)(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*"
					+ "(\\.[A-Za-z]{2,})");

	// match: digits with an optional leading '+', grouped by parentheses,
	// spaces or dashes; but not numbers containing letters
	public static boolean isPhone(String str) {
		// The whole string must match, yet the repeated group can match nothing, so an empty or
		// all-space string also passes; str must not be null.
		Matcher m = phonePattern.matcher(str);

		if (m != null && m.matches())
			return true;
		return false;
	}

	// REMOVE: ()<space>-
	public static String getPhone(String str) {
		if (str != null) {
			// A leading plus and all other characters are kept, so "+84 (28) 123-456" becomes
			// "+8428123456".
			return str.replaceAll("[\\(\\)\\s\\-]", "");
		} else
			return str;
	}

	public static boolean isEmail(String email) {
		if (email == null || email.length() == 0)
			return false;
		// matches() needs the whole string, ending in a dot and two or more letters, so
		// "a.b@x-y.com" passes and "a@b" fails.
		Matcher reg = isEmailPattern.matcher(email);
		return reg.matches();
	}

	public static boolean isIDNumber(String str) {
		// Digits with optional surrounding spaces, so " 0123 " passes but "01 23" fails.
		Matcher m = idPattern.matcher(str);

		if (m != null && m.matches())
			return true;
		return false;
	}

	public static boolean isHardToken(String str) {
		// Exactly six digits; this pattern is compiled on every call rather than held in a static
		// field.
		Pattern pt = Pattern.compile("^[\\d]{6}$");
		Matcher m = pt.matcher(str);
		if (m != null && m.matches()) {
			return true;
		}
		return false;
	}
	public static final String[] supportedLocale = {"vi","en"};
	
	
	public static Locale getSettingLocale(Application app){
		SharedPreferences setting = app.getSharedPreferences("fenrerex share preference",  Context.MODE_PRIVATE);
		// The stored index picks an entry of supportedLocale, 0 for "vi" (the default) and 1 for
		// "en"; any other stored value makes the array access throw.
		int lang = setting.getInt("language", 0);
		Locale l = new Locale(supportedLocale[lang]);
		return l;
	}
	
	public static int getSettingLocaleIndex(Context activity){
		SharedPreferences setting = activity.getSharedPreferences("fenrerex share preference",  Context.MODE_PRIVATE);
		int lang = setting.getInt("language", 0);
		return lang;
	}
	
	/**
	 * format money according to current locale (default locale)
	 * @param money
	 * @return formated amount money based on the default locale
	 */
	@Deprecated
	public static String formatMoney(double money){
		Locale l = Locale.getDefault();
		NumberFormat fmt = NumberFormat.getNumberInstance(l);
		fmt.setMinimumFractionDigits(0);
		return  fmt.format(money);
	}
	
	/**
	 * return amount money formated with the given locale
	 * @param money
	 * @param l - locale used to format money
	 * @return formated amount money based on the given locale
	 */
	public static String formatMoney(double money,Locale l){
		// A number instance keeps at most three fraction digits by default, and a zero minimum
		// drops trailing zeros: with Locale.US, 1234567.5 gives "1,234,567.5" and 1000.0 gives
		// "1,000".
		NumberFormat fmt = NumberFormat.getNumberInstance(l);
		fmt.setMinimumFractionDigits(0);
		return  fmt.format(money);
	}
	
	public static String moneyFromLocaledString(String money,Locale l){
		NumberFormat fmt = NumberFormat.getNumberInstance(l);
		fmt.setMinimumFractionDigits(0);
		Number nb;
		try {
			// parse reads from the start and stops at the first unusable character, so with
			// Locale.US "1,234.5" gives "1234.5" and "12abc" gives "12"; text with no leading
			// number returns "0".
			nb = fmt.parse(money);
			
		} catch (ParseException e) {
			nb = new Integer(0);
			Log.e("VV", "cannot parse money value from: "+ money);
		}
		return nb.toString();

	}
	
	public static Number localedStringToNumber(String money,Locale l) throws ParseException{
		NumberFormat fmt = NumberFormat.getNumberInstance(l);
		fmt.setMinimumFractionDigits(0);
		// Parses the same way as moneyFromLocaledString, but the ParseException reaches the caller
		// instead of becoming zero.
		Number nb = fmt.parse(money);
		return nb;
	}
	
	/**
	 * copy from assets directory to external storage
	 * @param file
	 * @param path
	 * @param app 
	 */
	public static void copyAssets(String file, String path, Application app){
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		Log.e("", "External location: " + sdcard);
		AssetManager assetManager = app.getAssets();
		String[] files = null;

		try {
			// Lists the top level of the assets folder, then copies each entry to the external
			// storage root under the same name, 1024 bytes at a time.
			files = assetManager.list("");
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
			return;
		}
		for (String filename : files){
			InputStream in = null;
			OutputStream out = null;
			try {
				
				in = assetManager.open(filename);
				out = new FileOutputStream(sdcard + "/" + filename);
				
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (Exception e) {
				// A failed entry, such as one that cannot be opened as a file, is logged and the
				// loop moves on to the next.
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			}
		}

	}
	
}
