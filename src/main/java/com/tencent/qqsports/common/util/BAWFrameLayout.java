/*
 * A FrameLayout that applies BAWHelper's current grayscale state to itself as soon as it is
 * inflated.
 */
package com.tencent.qqsports.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BAWFrameLayout extends FrameLayout {

    public BAWFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        BAWHelper.checkBAW(this);
    }
}
