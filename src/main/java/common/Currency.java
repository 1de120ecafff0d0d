/*
 * Turns an amount held as a locale-formatted string into words, in Vietnamese when the locale's
 * language is vi and in English otherwise, with toString as the entry point. The Vietnamese path
 * parses the string and reformats it in US style so it can be split at commas into three-digit
 * groups. Each group is read with readNumber and followed by a scale word from thousand_million,
 * then the currency unit is appended. The English path keeps the whole-number part, and
 * formatCurrencyE walks it from the right in groups of three using getHundreds, getTens, getDigit
 * and place. The locale comes lazily from getLocale, so setting currentLocale before toString
 * decides the language.
 */
package common;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

public class Currency {
    /**
     * Stores the context and the raw amount string; nothing is parsed until toNumber or toString
     * is called.
     */
    public Currency(Context pcontext, String number) {
        this.context = pcontext;
        this.number = number;
    }

    // region properties

    public Locale currentLocale;

    /**
     * Falls back to the device default locale on first use and caches it in currentLocale, so a
     * later change of the default is not seen once a value is set.
     */
    Locale getLocale() {
        if (currentLocale == null) {
            currentLocale = Locale.getDefault();
        }

        return currentLocale;
    }

    Context context;

    String number;

    /**
     * Normalises number with VVCommon.moneyFromLocaledString, parses that as a double and formats
     * it back with VVCommon.formatMoney, both under getLocale(); any exception along the way
     * yields an empty string instead of propagating.
     */
    public String toNumber() {
        try {

            String temp = VVCommon.moneyFromLocaledString(number, getLocale());
            return VVCommon.formatMoney(Double.parseDouble(temp), getLocale());

        } catch (Exception e) {

        }
        return "";

    }

    /**
     * Indexed by a single decimal digit 0 to 9; numberString(int) reads it with i % 10.
     */
    static final String[] numberString = {"không", "một", "hai", "ba", "bốn", "năm", "sáu", "bảy", "tám", "chín"};

    /**
     * Scale words indexed by group position counted from the right: index 0 is the units group and
     * gets no word, index 1 the thousands group, and so on; its length of 8 caps how many groups
     * formatCurrencyV reads.
     */
    static final String[] thousand_million = {"", "nghìn", "triệu", "tỷ", "nghìn tỷ", "tỷ tỷ", "tỷ tỷ tỷ", "tỷ tỷ tỷ tỷ"};

    static final String hundred = "%s trăm";

    static final String ten = "%s mười";

    /**
     * ten_2 takes the partial result first and the tens digit word second, the same argument order
     * as khong_tram_muoi_3 and linh below.
     */
    static final String ten_2 = "%1$s %2$s mươi";

    static final String khong_tram_muoi = "mười";

    static final String unit_currency = "%sđồng";

    static final String khong_tram_muoi_2 = "%s mươi";

    static final String khong_tram_muoi_3 = "%1$s %2$s";

    /**
     * The three constants below are the replacements in formatCurrencyV's final replaceAll chain.
     */
    static final String muoi_mot = "mươi một";

    static final String muoi_lam = "mươi lăm";

    static final String muoi_lam_2 = "mười lăm";

    static final String linh = "%1$s linh %2$s";

    // endregion properties

    // region phương thức riêng của Java

    /***
     * Định dạng số nguyên với dấu phẩy phân cách hàng nghìn
     *
     * @return chuỗi rỗng nếu không phải số hợp lệ
     */
    public static String currencyFormattedOf(String str) {
        String pattern = "###,###,###,###,###,###";
        DecimalFormat myFormatter = new DecimalFormat(pattern);
        // The formatter built from the pattern is replaced at once by a US-locale instance with
        // the pattern reapplied, so grouping uses commas whatever the device locale; grouping size
        // three repeats across all digits, so 1234567 prints as 1,234,567.
        myFormatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        myFormatter.applyPattern(pattern);
        String output = "";
        try {
            // Long.parseLong rejects separators, decimals, blanks, null and values outside the
            // long range; each such case lands in the catch and the method returns the empty
            // string.
            output = myFormatter.format(Long.parseLong(str));

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return output;
    }

    /****
     * Tên hàng (nghìn, triệu...) bằng tiếng anh theo vị trí nhóm ba chữ số
     */
    String place(int n) {

        String data = "";

        // Maps a group position from formatCurrencyE, where 1 is the units group, to its English
        // scale word; position 1 and anything above 5 give the empty string.
        switch (n) {
            case 2:
                data = "thousand";
                break;
            case 3:
                data = "million";
                break;
            case 4:
                data = "billion";
                break;
            case 5:
                data = "trillion";
                break;
        }

        return data;

    }

    /**
     * Reads a string of up to three digits by its value: 0 gives empty, 1 to 10 go to getDigit (so
     * "010" reads as ten), 11 to 99 go to getTens, and from 100 up the string must be exactly
     * three characters because its digits are then taken by position.
     */
    String getHundreds(String mynumber) {
        String data;

        int tempNum = Integer.parseInt(mynumber);

        if (tempNum == 0)
            return "";
        if (tempNum <= 10)
            return getDigit(mynumber);
        if (tempNum < 100 && tempNum > 10)
            return getTens(mynumber);

        //is a 3 digit number
        String hundred = mynumber.substring(0, 1);
        // Example: "305" gives three hundred, its tens digit is 0 and units 5, so the else-if adds
        // and five; "345" sends "45" to getTens for and forty five; "300" adds nothing.
        String temp = getDigit(hundred);

        data = temp + " hundred";
        hundred = mynumber.substring(1, 2);

        String hundred2 = mynumber.substring(2, 3);

        if (!hundred.equals("0")) {
            temp = getTens(mynumber.substring(1, 3));
            data += " and " + temp;
        } else if (hundred.equals("0") && !hundred2.equals("0")) {
            temp = getDigit(hundred2);
            data += " and " + temp;
        }


        return data;
    }

    /**
     * Expects exactly three digits: the first digit's getDonVi word is followed by a fixed text,
     * then either getChuc of the last two digits when they exceed 10, or another fixed text and
     * the last digit's getDonVi word when they are 10 or less.
     */
    String getTram(String tram) {
        String hangtram = tram.substring(0, 1);
        String hangchuc = tram.substring(1, 3);
        String data;

        if (Integer.parseInt(hangchuc) > 10) {
            data = getDonVi(hangtram) + " tr\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdm " + getChuc(hangchuc);
        } else {
            data = getDonVi(hangtram) + " tr\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdm linh " + getDonVi(tram.substring(2, 3));
        }

        return data;

    }

    /**
     * Expects two digits and joins the getDonVi word of the first, a fixed text and the getDonVi
     * word of the second; a 0 digit contributes an empty word.
     */
    String getChuc(String chuc) {

        String hangchuc = chuc.substring(0, 1);
        String hangdonvi = chuc.substring(1, 2);

        String data = getDonVi(hangchuc) + " m\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdi ";
        data += getDonVi(hangdonvi);

        return data;

    }

    /**
     * Called with two digits whose first is non-zero: a leading 1 picks a teen word from the whole
     * value 10 to 19, otherwise the first digit picks the tens word and the units word from
     * getDigit is appended after a space.
     */
    String getTens(String tensText) {
        String data = null;

        String string = tensText.substring(0, 1);

        if (string.equals("1")) {
            switch (Integer.parseInt(tensText)) {
                case 10:
                    data = "ten";
                    break;
                case 11:
                    data = "eleven";
                    break;
                case 12:
                    data = "twelve";
                    break;
                case 13:
                    data = "thirteen";
                    break;
                case 14:
                    data = "fourteen";
                    break;
                case 15:
                    data = "fifteen";
                    break;
                case 16:
                    data = "sixteen";
                    break;
                case 17:
                    data = "seventeen";
                    break;
                case 18:
                    data = "eighteen";
                    break;
                case 19:
                    data = "nineteen";
                    break;
                default:
                    break;

            }

        } else {
            switch (Integer.parseInt(string)) {
                case 2:
                    data = "twenty";
                    break;
                case 3:
                    data = "thirty";
                    break;
                case 4:
                    data = "forty";
                    break;
                case 5:
                    data = "fifty";
                    break;
                case 6:
                    data = "sixty";
                    break;
                case 7:
                    data = "seventy";
                    break;
                case 8:
                    data = "eighty";
                    break;
                case 9:
                    data = "ninety";
                    break;
                default:
                    break;
            }

            // A units digit of 0 gives an empty getDigit word, so "40" reads as forty with a
            // trailing space.
            String dv = tensText.substring(1, 2);
            data += " " + getDigit(dv);
        }

        return data;
    }

    /**
     * Accepts any integer string, so "05" and "010" parse to 5 and 10; only 1 to 10 have words,
     * and 0 or any other value gives the empty string.
     */
    public String getDigit(String digit) {
        String data = "";
        switch (Integer.parseInt(digit)) {
            case 1:
                data = "one";
                break;
            case 2:
                data = "two";
                break;
            case 3:
                data = "three";
                break;
            case 4:
                data = "four";
                break;
            case 5:
                data = "five";
                break;
            case 6:
                data = "six";
                break;
            case 7:
                data = "seven";
                break;
            case 8:
                data = "eight";
                break;
            case 9:
                data = "nine";
                break;
            case 10:
                data = "ten";
                break;

        }
        return data;
    }

    /**
     * Maps the parsed values 1 to 10 to fixed words and returns empty for 0 or any other value,
     * the same contract as getDigit.
     */
    public String getDonVi(String sohangDonVi) {
        String data = "";
        switch (Integer.parseInt(sohangDonVi)) {
            case 1:
                data = "m\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdt";
                break;
            case 2:
                data = "hai";
                break;
            case 3:
                data = "ba";
                break;
            case 4:
                data = "b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdn";
                break;
            case 5:
                data = "n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdm";
                break;
            case 6:
                data = "s\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdu";
                break;
            case 7:
                data = "b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdy";
                break;
            case 8:
                data = "t\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdm";
                break;
            case 9:
                data = "ch\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdn";
                break;
            case 10:
                data = "m\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdi";
                break;

        }
        return data;
    }

    /***
     * Đọc số tiền bằng tiếng anh
     *
     * @param mynumber Số tiền nhập vào dạng String (chỉ gồm chữ số)
     */
    public String formatCurrencyE(String mynumber) {
        String temp = "";

        // nCount is the group position handed to place: 1 for the rightmost three digits, rising
        // by one per group.
        int nCount = 1;

        // Expects at least one digit; groups are cut from the right end of mynumber and prepended
        // to temp, so the words come out highest group first.
        while (mynumber.length() != 0) {

            if (mynumber.length() > 3) {

                String sub = mynumber.substring(mynumber.length() - 3, mynumber.length());

                // A group like "045" is read from its last two digits; "005" falls to the next
                // branch, where getHundreds still reads it by value as five; an all-zero group
                // adds nothing, so 1000000 reads as one million.
                if (sub.substring(0, 1).equals("0") && !sub.substring(1, 2).equals("0")) {
                    temp = "and " + getHundreds(sub.substring(1, 3)) + " " + place(nCount) + " " + temp;
                } else if (!sub.equals("000")) {
                    temp = "and " + getHundreds(sub) + " " + place(nCount) + " " + temp;
                }

                mynumber = mynumber.substring(0, mynumber.length() - 3);

            } else {
                //Handle the last three or less.
                temp = getHundreds(mynumber) + " " + place(nCount) + " " + temp;
                mynumber = "";
            }

            nCount++;
        }


        // Drops one trailing character left by the appended spaces; 1005 builds "one thousand and
        // five" followed by two spaces and returns it with one space still at the end.
        return temp.substring(0, temp.length() - 1);
    }

    /*
    * format tiền xu. VD 1 nghìn usd có phẩy
    * 1,001
    *
    * 93426310     93,426,310
    * 2488656      2,488,656
    * 32032924     32,032,924
    *
    * */
    public String getCurrencyFomat(String self) {
        String separator = ",";
        String result = "";
        boolean first = true;

        // odd is the length of the leading partial group: a separator goes before index odd the
        // first time, then before each later index i with i % 3 == odd. For 93426310, length 8
        // gives odd 2 and commas before indexes 2 and 5, giving 93,426,310; when the length is a
        // multiple of three, odd is 0 and the second branch inserts before 3, 6 and so on.
        int odd = self.length() % 3;
        for (int i = 0; i < self.length(); i++) {
            if (i != 0) {
                if (i == odd && first) {
                    first = false;
                    result = String.format("%s%s", result, separator);
                } else if ((i % 3 == odd && i != self.length() - 1) && !(first && odd != 0)) {
                    result = String.format("%s%s", result, separator);
                }
            }
            result = String.format("%s%c", result, self.charAt(i));
        }
        return result;
    }

    // endregion


    // region phương thức dùng cho toString

    /*********************
     *
     * @param n    chữ số
     * @param flag là mảng con hơn 0
     * @return cách đọc ba chữ số cuối của n (chữ)
     */
    public String readNumber(int n, boolean flag) {
        // Only the last three digits of n are read, split into hundreds, tens and units digits.
        int group = (n % 1000);
        String result = "";
        int tram = (group / 100);
        int chuc = (group % 100) / 10;
        int dv = (group % 100) % 10;

        // flag marks a group that is not the leftmost, so a non-zero group is read with its
        // hundreds even when that digit is 0: with flag, 5 reads as không trăm linh năm, without
        // it just năm; a zero group gives empty either way, so the caller skips it.
        if (tram != 0 || (flag && group != 0)) {
            result = String.format(hundred, numberString(tram));

            if (chuc != 0) {
                if (chuc == 1) {
                    // The ten format appends its tens word after the hundreds text when the tens
                    // digit is 1; other tens digits use ten_2, so 234 reads as hai trăm ba mươi
                    // bốn.
                    result = String.format(ten, result);
                } else {
                    result = String.format(ten_2, result, numberString(chuc));
                }
                if (dv != 0) {
                    result = String.format("%s %s", result, numberString(dv));
                }
            } else {
                if (dv != 0) {
                    result = String.format(linh, result, numberString(dv));
                }
            }
        } else {
            if (chuc != 0) {
                if (chuc == 1) {
                    result = khong_tram_muoi;
                } else {
                    result = String.format(khong_tram_muoi_2, numberString(chuc));

                }
            }
            if (dv != 0) {
                result = String.format(khong_tram_muoi_3, result, numberString(dv));
            }
        }

        // trim removes the leading space left when khong_tram_muoi_3 is applied to an empty
        // result, as for a lone units digit.
        return result.trim();
    }

    /**********************
     *
     * @param i chữ số (lấy hàng đơn vị)
     * @return chữ số bằng tiếng việt
     */
    public String numberString(int i) {
        // Only the last decimal digit of i is used, so 12 reads the same as 2.
        return numberString[i % 10];
    }

    /*********************
     *  Đọc số tiền bằng tiếng việt
     * @param self số tiền dạng String theo locale hiện tại
     * @return null nếu không chuyển được thành số
     */
    public String formatCurrencyV(String self) {


        // An empty string returns empty while an unparseable one returns null, so callers must
        // handle both.
        if (!self.equals("")) {
            String result = "";

            String[] ti_trieu_nghin = thousand_million;
            Number nb;// số sau khi convert từ
            try {
                nb = VVCommon.localedStringToNumber(self, getLocale());
            } catch (ParseException e) {
                return null;
            }

            Locale loc_us = Locale.US; // để ghi nhận phẩy

            // Formatting in Locale.US and splitting at commas yields the three-digit groups
            // highest first, e.g. 1234567 gives 1, 234 and 567.
            String[] arrSeparator = VVCommon.formatMoney(nb.doubleValue(), loc_us).split(",");

            for (int i = 0; i < arrSeparator.length; i++) {
                // Stops once there are more groups than thousand_million has scale words, since
                // the index arrSeparator.length - i - 1 would otherwise pass its last entry.
                if ((i > ti_trieu_nghin.length - 1) || (arrSeparator.length - i > ti_trieu_nghin.length)) {
                    System.out.println("break");
                    break;
                }

                // For 1234567, group 1 is read without flag and takes scale index 2, group 234
                // index 1, and group 567 index 0 with the empty scale word; empty readings from
                // 000 groups are skipped along with their scale word.
                String readNumber = readNumber(Integer.valueOf(arrSeparator[i]), i != 0);
                if (!readNumber.equals("")) {
                    result = String.format("%s %s %s ", result, readNumber,
                            ti_trieu_nghin[arrSeparator.length - i - 1]);
                }
            }
            // unit_currency appends the currency unit straight after the accumulated text, which
            // already ends in a space from the group format.
            result = String.format(unit_currency, result);

            // Each replaceAll treats its first argument as a regular expression and rewrites every
            // match across the whole text, in this order, with muoi_mot, muoi_lam and muoi_lam_2.
            result = result.replaceAll("m\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdi m\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdt", muoi_mot)
                    .replaceAll("m\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdi n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdm", muoi_lam)
                    .replaceAll("m\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?i n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdm", muoi_lam_2);

            // The text always contains the currency unit, so after trim it is never empty and the
            // first-letter uppercasing below has a character to work on.
            result = result.trim();

            // Viết hoa chữ đầu tiên
            String str1 = result.substring(0, 1).toUpperCase();
            String str2 = result.substring(1);
            return str1 + str2;

        } else {
            return "";
        }

    }

    @Override
    public String toString() {

        String temp = "";

        // Language vi selects the Vietnamese reading of the raw string; any other language takes
        // the English path.
        if (getLocale().getLanguage().equals("vi")) {

            temp = formatCurrencyV(number);

        } else {

            String tempNumber = "";
            try {

                Number numberF = VVCommon.localedStringToNumber(number, getLocale());
                // longValue drops any fractional part of the parsed number, and the digits go to
                // formatCurrencyE as a plain string.
                tempNumber += numberF.longValue();

            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure returns the empty string here, while formatCurrencyV returns
                // null for the same case.
                return temp;
            }

            temp = formatCurrencyE(tempNumber);
            // Uppercases the first letter only when at least two characters came back.
            if (temp != null && temp.length() > 1) {
                String str1 = temp.substring(0, 1).toUpperCase();
                String str2 = temp.substring(1);
                temp = str1 + str2;
            }

        }

        return temp;
    }

    // endregion phương thức toString
}
