/*
 * Shows text shortened in the middle with an ellipsis when it would not fit within the view's
 * maximum number of lines. setOriginText applies this at once when the view has a width, and
 * otherwise tries once after 200ms. ellipseAndSetText does the measuring and sets the result.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qqsports.logger.Loger;

public class MultiLineEllipseMiddleTextView extends AppCompatTextView {
    private static final String TAG = "MultiLineEllipseMiddleTextView";

    public MultiLineEllipseMiddleTextView(Context context) {
        super(context);
    }

    public MultiLineEllipseMiddleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineEllipseMiddleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOriginText(final String originText) {
        if (getWidth() > 0) {
            ellipseAndSetText(originText);
        } else {
            // The delayed try runs even if the width is still 0, and then the text is set
            // unshortened.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ellipseAndSetText(originText);
                }
            }, 200);
        }
    }

    private void ellipseAndSetText(String originText) {
        CharSequence resultText = originText;
        try {
            int showWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int maxLineCnt = getMaxLines();
            TextPaint textPaint = getPaint();
            float txtWidth = textPaint.measureText(originText);
            float dotWidth = textPaint.measureText("...");
            // The budget treats all lines as one long line minus the ellipsis width: 2 lines of
            // 300px with a 15px ellipsis allow 585px. A single-line limit, or text within one line
            // width, is left as is.
            if (showWidth > 0 && maxLineCnt > 1 && txtWidth > showWidth) {
                resultText = TextUtils.ellipsize(originText, textPaint, maxLineCnt * showWidth - dotWidth, TextUtils.TruncateAt.MIDDLE);
            }
            Loger.d(TAG, "-->ellipseAndSetText(), view width=" + showWidth + ", maxLineCnt=" + maxLineCnt +
                    ", initWidth=" + txtWidth + ", init text=" + originText + ", result text=" + resultText);
        } catch (Exception e) {
            // On failure the original text is still set below.
            Loger.e(TAG, "-->ellipseAndSetText fail", e);
        }
        setText(resultText);
    }

}
