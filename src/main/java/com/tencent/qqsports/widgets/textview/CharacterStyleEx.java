/*
 * Styles a span from the colour resources of its ILinkSpanInterface and forwards clicks to a
 * wrapped ClickableSpan. A caller reports touch state through notifyPressed, and the next
 * updateDrawState paints the pressed background or clears it. Each style is applied only when its
 * resource id is non-zero.
 */
package com.tencent.qqsports.widgets.textview;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;

import java.lang.reflect.Method;

/**
 * 公共 Span
 *
 *
 */
public class CharacterStyleEx extends CharacterStyle implements ITouchListener {
    /**
     * When null, updateDrawState leaves the paint unchanged.
     */
    private ILinkSpanInterface linkSpanInterface;
    private boolean isPressed;
    private ClickableSpan clickableSpan;

    public void setLinkSpanInterface(ILinkSpanInterface linkSpanInterface) {
        this.linkSpanInterface = linkSpanInterface;
    }

    public void setClickableSpan(ClickableSpan clickableSpan) {
        this.clickableSpan = clickableSpan;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (linkSpanInterface != null)
            if (linkSpanInterface.getForegroundResColor() != 0)
                ds.setColor(CApplication.getColorFromRes(linkSpanInterface.getForegroundResColor()));
        if (linkSpanInterface != null)
            if (linkSpanInterface.getPressedBgResColor() != 0)
                ds.bgColor = isPressed ? CApplication.getColorFromRes(linkSpanInterface.getPressedBgResColor()) : Color.TRANSPARENT;

        if (linkSpanInterface != null)
            if (linkSpanInterface.getUnderLineResColor() != 0) {
                try {
                    // Draws a coloured underline 1 dp thick through a two-argument
                    // setUnderlineText found by reflection; if the lookup or the call throws, a
                    // plain underline is used.
                    Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                    method.invoke(ds, CApplication.getColorFromRes(linkSpanInterface.getUnderLineResColor()), SystemUtil.dpToPx(1));
                } catch (Exception e) {
                    ds.setUnderlineText(true);
                }
            }
    }

    @Override
    public void notifyPressed(boolean pressed) {
        isPressed = pressed;
    }

    @Override
    public void onClick(View textView) {
        // Without a wrapped span the click does nothing.
        if (clickableSpan != null)
            clickableSpan.onClick(textView);
    }
}
