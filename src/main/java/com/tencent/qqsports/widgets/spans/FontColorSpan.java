/*
 * Span that sets one fixed text colour in both the measure and the draw pass. Only the colour
 * changes, so text widths stay the same.
 */
package com.tencent.qqsports.widgets.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

@SuppressWarnings("unused")
public class FontColorSpan extends MetricAffectingSpan {
    private int fontColor;

    /**
     * Constructor
     *
     * @param fontColor color value
     */
    public FontColorSpan(int fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setColor(fontColor);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        drawState.setColor(fontColor);
    }
}
