/*
 * A LinearLayout that measures and places its children in the usual order but reverses the order
 * in which they are drawn.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RtlDrawLinearLayout extends LinearLayout {
    public RtlDrawLinearLayout(Context context) {
        this(context, null);
    }

    public RtlDrawLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtlDrawLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getChildDrawingOrder is consulted only while this is enabled.
        setChildrenDrawingOrderEnabled(true);
    }

    // 倒序绘制子View，使前面的子View覆盖在后面的之上
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // For example, with 3 children, drawing position 0 draws child 2, and child 0 is drawn
        // last, on top.
        return childCount - drawingPosition - 1;
    }
}
