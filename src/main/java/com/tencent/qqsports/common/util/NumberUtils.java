/*
 * Formats integers for display: addComma inserts the default locale's grouping separators, for
 * example 1234567 becomes "1,234,567" in an English locale, and getWString shortens counts above
 * 99999 to whole 万 units.
 */
package com.tencent.qqsports.common.util;

import java.text.NumberFormat;

public class NumberUtils {

    public static String addComma(String originalStr) {
        String d = originalStr;
        if (d != null) {
            // Null strings, strings that already contain a comma and strings that fail int parsing
            // all come back unchanged.
            if (d.contains(",")) {
                return d;
            }
            try {
                int n = Integer.parseInt(d);
                d = addComma(n);
            } catch (NumberFormatException ex) {}
        }
        return d;
    }

    public static String addComma(int value) {
        java.text.NumberFormat nf = NumberFormat.getIntegerInstance();
        String d = nf.format(value);
        return d;
    }

    /**
     * 超过10万以X万展示
     */
    public static String getWString(int num) {
        if (num > 99999) {
            // Integer division truncates, so 123456 gives "12万" and 100000 gives "10万".
            return num/10000 + "万";
        }
        String s = String.valueOf(num);
        return s;
    }

}
