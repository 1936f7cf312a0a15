/*
 * Base class for link span descriptors with neutral defaults: range 0 to 0, no font style or
 * colors, and not clickable. Its inclusive-inclusive flags make text inserted at either edge join
 * the span. Because the font style is 0, TextViewEx adds no StyleSpan unless a subclass returns a
 * positive style.
 */
package com.tencent.qqsports.widgets.textview;

import android.os.Bundle;
import android.text.Spannable;

public  abstract class SimpleLinkSpan implements ILinkSpanInterface {

    public SimpleLinkSpan(){

    }

    @Override
    public int getFontStyle() {
        return 0;
    }

    @Override
    public int getPressedBgResColor() {
        return 0;
    }

    @Override
    public int getUnderLineResColor() {
        return 0;
    }

    @Override
    public int getForegroundResColor() {
        return 0;
    }

    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public int getEnd() {
        return 0;
    }

    @Override
    public int getFlag() {
        return Spannable.SPAN_INCLUSIVE_INCLUSIVE;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public boolean isEnableClick() {
        return false;
    }
}
