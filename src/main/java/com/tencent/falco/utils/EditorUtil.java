/*
 * InputFilters that strip line breaks and cut inserted text to what fits a length budget, with the
 * budget counted by an overridable lengthOf.
 */
package com.tencent.falco.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Input filters for text fields. */
public final class EditorUtil {
    private EditorUtil() {
    }

    /** Drops line breaks and keeps the text within maxLength characters. */
    public static class DisableEnterEditLengthFilter implements InputFilter {
        private final int maxLength;

        public DisableEnterEditLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        protected int lengthOf(CharSequence s) {
            return s.length();
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder in = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c != '\n' && c != '\r') {
                    in.append(c);
                }
            }
            // Length is measured on the existing text with the replaced range removed, so
            // replacing a selection frees its room.
            CharSequence kept = new StringBuilder(dest).replace(dstart, dend, "");
            int room = maxLength - lengthOf(kept);
            // Returning "" rejects the whole insert when the field is already full.
            if (room <= 0) {
                return "";
            }
            // Trims the insert from its end one char at a time until it fits. With max 5, existing
            // text "abc" and insert "defg", room is 2 and "de" is kept.
            while (in.length() > 0 && lengthOf(in) > room) {
                in.setLength(in.length() - 1);
            }
            return in.toString();
        }
    }

    /** As DisableEnterEditLengthFilter, counting a Chinese character as two and others as one, over twice maxLength. */
    public static class DisableEnterEditLengthFilterChEn extends DisableEnterEditLengthFilter {
        public DisableEnterEditLengthFilterChEn(int maxLength) {
            super(maxLength * 2);
        }

        @Override
        protected int lengthOf(CharSequence s) {
            int n = 0;
            for (int i = 0; i < s.length(); i++) {
                // Any char above 0x7f counts as two. With maxLength 4, the budget is 8: four such
                // chars or eight ASCII ones.
                n += s.charAt(i) > 0x7f ? 2 : 1;
            }
            return n;
        }
    }
}
