/*
 * Keeps the last colour given to setBackgroundColor, so setBackgroundToOrigin can undo a temporary
 * selection highlight.
 */
package com.tencent.qqsports.widgets.textview;

import android.content.Context;
import android.util.AttributeSet;

public class CommentSelectBgTextView extends TextViewEx {
    /**
     * Zero means no colour was recorded, so an explicit transparent colour also restores to no
     * background.
     */
    private int mOriginBgColor = 0;

    public CommentSelectBgTextView(Context context) {
        super(context);
    }

    public CommentSelectBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentSelectBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        mOriginBgColor = color;
        super.setBackgroundColor(color);
    }

    public void setSelectedBgColor(int color) {
        // Takes a colour resource id and bypasses the override, so the recorded colour stays
        // intact.
        super.setBackgroundColor(getContext().getResources().getColor(color));
    }

    public void setBackgroundToOrigin() {
        if (mOriginBgColor != 0) {
            super.setBackgroundColor(mOriginBgColor);
        } else {
            setBackground(null);
        }
    }
}
