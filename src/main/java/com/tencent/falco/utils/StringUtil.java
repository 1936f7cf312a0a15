/*
 * Small string helpers: a null-tolerant empty check, comma-separated "?" lists appended into a
 * caller's builder, and counts shortened to units of ten thousand.
 */
package com.tencent.falco.utils;

import java.util.Locale;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    /** Appends "?, ?, ..." with count placeholders. */
    public static void appendPlaceholders(StringBuilder builder, int count) {
        // For count 3 this appends "?,?,?", with no spaces; zero or a negative count appends
        // nothing.
        for (int i = 0; i < count; i++) {
            builder.append('?');
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }

    /** 12345 -> "1.2万"; below ten thousand the number itself. */
    public static String tenTh2wan(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Integer division truncates: 12999 gives tenths 12 and "1.2万", while 20000 gives 20 and,
        // with a zero last digit, "2万".
        long tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return String.format(Locale.US, "%.1f万", tenths / 10.0);
    }
}
