/*
 * Caps input length like InputFilter.LengthFilter and also shows a toast when the field has no
 * room left.
 */
package com.tencent.qqsports.widgets.textview;

import android.text.InputFilter;
import android.text.Spanned;

import com.tencent.qqsports.common.TipsToast;

public class LengthFilterEx extends InputFilter.LengthFilter {

    private final int mMax ;

    public LengthFilterEx(int max) {
        super(max);
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the replaced range. Example: max 10, 10 chars present, inserting without
        // replacing gives 0, so the toast shows.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            TipsToast.getInstance().showTipsText("最多输入"+mMax+"字");
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
