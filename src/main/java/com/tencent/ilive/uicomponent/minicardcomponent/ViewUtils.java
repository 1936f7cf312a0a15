package com.tencent.ilive.uicomponent.minicardcomponent;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** View helpers for the mini card. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Shows the text, or hides the view (GONE) when the text is empty; a null view is skipped. */
    public static void safeSetTextWithVisibility(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
