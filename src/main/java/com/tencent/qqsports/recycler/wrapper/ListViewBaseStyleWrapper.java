/*
 * Colors an item's root view background according to a comment style supplied by the listener. On
 * each fill, getStyle asks the listener for the style under type key 1010. When the answer is
 * missing or not a CommentStyle, it falls back to STYLE_WHITE. processStyle then maps the style to
 * one of the four show*Style methods. Inflation is left to subclasses, and the background is
 * painted only on a convertView that has been assigned elsewhere.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.R;

/**
 * Description: 根据样式设置条目的背景色
 */
public abstract class ListViewBaseStyleWrapper extends ListViewBaseWrapper {
    public ListViewBaseStyleWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(final LayoutInflater inflater, final int resId, final int pos, final boolean hasLeft, final boolean hasTop, final ViewGroup parent) {
        // Creates no view and leaves convertView untouched, so the show*Style methods do nothing
        // unless a subclass assigns convertView.
        return null;
    }

    @Override
    public void fillDataToView(Object group, Object child, int groupPos, int childPos, boolean isGroupExpand, boolean hasExpandAnim) {
        // The style is read from the listener again on every fill, so a style change shows up on
        // the next bind.
        processStyle(getStyle());
    }

    private void processStyle(CommentStyle nightStyle) {
        if (null != nightStyle) {
            switch (nightStyle) {
                case STYLE_DAY:
                    showDayStyle();
                    break;
                case STYLE_GREY:
                    showGreyStyle();
                    break;
                case STYLE_WHITE:
                    showWhiteStyle();
                    break;
                case STYLE_NIGHT:
                    showNightStyle();
                    break;
                // Any other constant is drawn as day style.
                default:
                    showDayStyle();
                    break;
            }
        }
    }

    /**
     * 评论文字的白天模式
     */
    public void showDayStyle() {
        if (null != convertView) {
            convertView.setBackgroundColor(CApplication.getColorFromRes(R.color.recycler_app_fg_color));
        }
    }

    /**
     * 评论文字的灰色模式
     */
    public void showGreyStyle() {
        if (convertView != null) {
            convertView.setBackgroundColor(CApplication.getColorFromRes(R.color.recycler_std_grey4));
        }
    }

    /**
     * 评论文字的白色模式
     */
    public void showWhiteStyle() {
        if (null != convertView) {
            convertView.setBackgroundColor(CApplication.getColorFromRes(R.color.recycler_white));
        }
    }

    /**
     * 评论文字的夜晚模式
     */
    public void showNightStyle() {
        if (null != convertView) {
            convertView.setBackgroundColor(CApplication.getColorFromRes(R.color.recycler_std_black1));
        }
    }

    public CommentStyle getStyle() {
        Object style = null;
        if (null != mWrapperListener) {
            // 1010: 评论样式参数
            style = mWrapperListener.onWrapperGetData(this, 1010);
        }
        // Covers a missing listener, a null answer and a value of another type. For example, a
        // String answer yields STYLE_WHITE, so getStyle never returns null.
        if (!(style instanceof CommentStyle)) {
            style = CommentStyle.STYLE_WHITE;
        }
        return (CommentStyle) style;
    }

    /**
     * Each of these checks queries the listener again through getStyle.
     */
    protected boolean isDayStyle() {
        return getStyle() == CommentStyle.STYLE_DAY;
    }

    protected boolean isNightStyle() {
        return getStyle() == CommentStyle.STYLE_NIGHT;
    }

    protected boolean isGreyStyle() {
        return getStyle() == CommentStyle.STYLE_GREY;
    }
}
