/*
 * TextView subclass used as each tag in TagLayout. Its constructors and setSelected only forward
 * to AppCompatTextView; TagLayout toggles the selected state to switch the text colour list and
 * background selector.
 */
package com.tencent.qqsports.widgets.taglayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description: 横纵向滑动TagLayout显示的child view
 */

public class TagView extends AppCompatTextView {
    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置Tag View 的选中态
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
