package common;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Bo dau tieng Viet: "Nguyễn Văn Đức" thanh "Nguyen-Van-Duc" (khoang trang thanh dau "-").
 */
public class AccentRemover {

	private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

	public static String removeAccent(String s) {
		if (s == null) {
			return "";
		}
		String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
		temp = DIACRITICS.matcher(temp).replaceAll("");
		return temp.replace('đ', 'd').replace('Đ', 'D').replaceAll("\\s", "-");
	}
}
