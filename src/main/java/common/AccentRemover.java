package common;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Removes Vietnamese accents: "Nguyễn Văn Đức" becomes "Nguyen-Van-Duc" (spaces become "-").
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
