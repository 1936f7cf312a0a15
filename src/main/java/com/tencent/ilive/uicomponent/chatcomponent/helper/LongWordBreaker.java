package com.tencent.ilive.uicomponent.chatcomponent.helper;

/**
 * Makes long words in chat text breakable: a zero-width space goes between the characters of a
 * word, so a text view can wrap it anywhere instead of pushing it onto a line of its own.
 */
public class LongWordBreaker {
    private static final char BREAK = '\u200B';

    public static String breakLongWord(String text) {
        return breakLongWord(text, Integer.MAX_VALUE);
    }

    /** Keeps at most maxLength characters of text (code points, not split), each made breakable. */
    public static String breakLongWord(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() * 2);
        int count = 0;
        for (int i = 0; i < text.length() && count < maxLength; count++) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (sb.length() > 0 && !Character.isWhitespace(cp)
                    && !Character.isWhitespace(sb.charAt(sb.length() - 1))) {
                sb.append(BREAK);
            }
            sb.appendCodePoint(cp);
        }
        return sb.toString();
    }
}
