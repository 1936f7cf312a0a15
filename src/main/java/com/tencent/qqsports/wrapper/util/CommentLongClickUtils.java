/*
 * Highlights a comment text view while its long-press popup is open and restores it afterwards.
 * onLongClickStart picks and applies the color and onLongClickWindowDismiss undoes it, so the two
 * calls belong together.
 */
package com.tencent.qqsports.wrapper.util;

import android.view.View;

import com.tencent.qqsports.recycler.wrapper.CommentStyle;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.widgets.textview.CommentSelectBgTextView;
import com.tencent.qqsports.wrapper.R;

/**
 * 长按Util
 */
public class CommentLongClickUtils {

    /**
     * 长按动作开始
     *
     * @param wrapper   视图
     * @param container 容器
     */
    public static void onLongClickStart(ListViewBaseWrapper wrapper, View container) {
        // Blue is the default highlight; only a style wrapper in night style switches to the dark
        // color.
        int resId = R.color.blue3;
        if (wrapper instanceof ListViewBaseStyleWrapper) {
            ListViewBaseStyleWrapper baseStyleWrapper = (ListViewBaseStyleWrapper) wrapper;
            if (baseStyleWrapper.getStyle() == CommentStyle.STYLE_NIGHT) {
                resId = R.color.black171717;
            }
        }
        // A container of any other type is left untouched, both here and on dismiss.
        if (container instanceof CommentSelectBgTextView) {
            CommentSelectBgTextView selectBgTextView = (CommentSelectBgTextView) container;
            selectBgTextView.setSelectedBgColor(resId);
        }
    }

    /**
     * 弹窗消失
     *
     * @param container 容器
     */
    public static void onLongClickWindowDismiss(View container) {
        if (container instanceof CommentSelectBgTextView) {
            CommentSelectBgTextView selectBgTextView = (CommentSelectBgTextView) container;
            // Clears the highlight set in onLongClickStart.
            selectBgTextView.setBackgroundToOrigin();
        }
    }
}
