/*
 * Character span that paints the text it covers in one fixed color, and carries the ICustomSpan
 * marker so these spans can be told apart from other spans in the same text.
 */
package com.tencent.qqsports.components.mention;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class CustomColorSpan extends CharacterStyle
        implements UpdateAppearance, ICustomSpan {
    private final int color;

    public CustomColorSpan(int color) {
        super();
        this.color = color;
    }

    public final int getColor() {
        return color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (ds != null) {
            ds.setColor(color);
        }
    }
}
