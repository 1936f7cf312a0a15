/*
 * After each measure, fits text set through setEllipsizedText into getMaxLines() lines and appends
 * a suffix that the listener supplies. The full text is kept in originalStrBuilder and laid out
 * once in a cached StaticLayout. When it needs more lines than allowed, TextUtils.ellipsize
 * shortens it to the width of all lines minus the suffix, and setText shows it with the suffix.
 * With no listener or no text, nothing is changed.
 */
package com.tencent.qqsports.widgets.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;

/**
 *
 * 处理字符串末尾的省略号
 *
 */
public class EllipsizedTextView extends AppCompatTextView {

    public static final String TAG = "EllipsizedTextView";
    private static final String ELLIPSIS_NORMAL = "...";
    private SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    /**
     * Only setEllipsizedText updates this, so each measure restarts from the full text rather than
     * the shortened text on screen.
     */
    private CharSequence originalStrBuilder = null;
    private OnEllipsizedTextViewListener ellipsizedTextViewListener;
    /**
     * Built at the width of the first measure after setEllipsizedText and reused until the next
     * call.
     */
    private StaticLayout mStaticLayout = null;

    public EllipsizedTextView(Context context) {
        super(context);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEllipsizedTextViewListener(OnEllipsizedTextViewListener ellipsizedTextViewListener) {
        this.ellipsizedTextViewListener = ellipsizedTextViewListener;
    }

    public void setEllipsizedText(CharSequence text, TextView.BufferType type) {
        mStaticLayout = null;
        originalStrBuilder = text;
        setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (originalStrBuilder == null || ellipsizedTextViewListener == null || TextUtils.isEmpty(originalStrBuilder)) {
            return;
        }
        TextPaint textPaint = getPaint();
        int maxLines = getMaxLines();

        int availableTextWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        Loger.d(TAG, "originalStrBuilder " + originalStrBuilder.toString());
        if (mStaticLayout == null) {
            //noinspection deprecation
            mStaticLayout = new StaticLayout(originalStrBuilder, textPaint, availableTextWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
        }
        final int lineCount = mStaticLayout.getLineCount();
        Loger.d(TAG, "lineCount " + lineCount + " maxLines " + maxLines);
        if (lineCount > maxLines) {

            SpannableStringBuilder endStringSpannableStringBuilder = ellipsizedTextViewListener.getEllipsisSpannableString();
            int ellipsisWidth = 0;
            if (endStringSpannableStringBuilder != null) {
                // The suffix width is the width of its measured characters plus the intrinsic
                // width of each CenterImageSpan drawable; the += truncates the float to an int.
                ellipsisWidth += textPaint.measureText(endStringSpannableStringBuilder.toString());
                Object[] characterStyles = endStringSpannableStringBuilder.getSpans(0, endStringSpannableStringBuilder
                        .length(), CharacterStyle.class);
                for (Object characterStyle : characterStyles) {
                    if (characterStyle instanceof CenterImageSpan) {
                        Drawable drawable = ((CenterImageSpan) characterStyle).getDrawable();
                        if (drawable != null) {
                            ellipsisWidth += drawable.getIntrinsicWidth();
                        }
                    }
                }
            }
            // Treats all lines as one run of width. Example: width 300, 2 lines, suffix 40 gives
            // 600 - 3 - 40 = 557 px.
            float totalTextWidthAllowed = (float) (availableTextWidth * getMaxLines()) - 3 - ellipsisWidth;
            CharSequence ellipsizedText = TextUtils.ellipsize(originalStrBuilder, textPaint, totalTextWidthAllowed, getEllipsize());
            // One builder serves every measure, so it is cleared before the new text is built.
            spannableStringBuilder.clear();
            spannableStringBuilder.append(ellipsizedText);
            if (endStringSpannableStringBuilder != null) {
                spannableStringBuilder.append(endStringSpannableStringBuilder);
            }
            Loger.d(TAG, "_onMeasure_ tmpBuilder " + spannableStringBuilder.toString());
            setText(spannableStringBuilder);
        }
    }

    /**
     * Supplies the suffix shown after the ellipsized text; a null return adds no suffix and no
     * width.
     */
    public interface OnEllipsizedTextViewListener {
        SpannableStringBuilder getEllipsisSpannableString();
    }
}
