/*
 * Renders a horizontal divider row whose padding, line color, background color and line thickness
 * come from the bound item. Inflation applies the optional side padding from setPadding. Binding
 * accepts a LayoutLineBeanData, either directly or as the first object of a TwoArgBeanData, and
 * any other item type restores the default style through resetStyle. The root view also serves as
 * the background view, so background color and padding both act on it.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.beandata.LayoutLineBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;

/**
 * 通用的线（分隔线）样式的模板
 */
public class CommonGrpLineWrapper extends ListViewBaseWrapper {
    private static final String TAG = CommonGrpLineWrapper.class.getSimpleName();

    private View lineView;
    private View lineBgView;
    /**
     * Default side padding, read from resources once when the class loads.
     */
    private static final int COMMON_PADDING = CApplication.getDimensionPixelSize(R.dimen.common_page_maring_lr);
    /**
     * -1 means no override: inflation then keeps the layout's padding, while resetStyle falls back
     * to COMMON_PADDING.
     */
    private int mPadding = -1;

    public CommonGrpLineWrapper(Context context) {
        super(context);
    }

    public void setPadding(int padding) {
        mPadding = padding;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.normal_group_line_sep_layout, parent, false);
        lineView = convertView.findViewById(R.id.line_view_v);
        // The root itself is the background view, so a bgColor from the data tints the whole row,
        // padding included.
        lineBgView = convertView;
        if (mPadding >= 0) {
            convertView.setPadding(mPadding, 0, mPadding, 0);
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object groupObj, Object childObj, int groupPos, int childPos, boolean isLast, boolean isExpand) {
        LayoutLineBeanData lineBeanData = null;
        if (childObj instanceof LayoutLineBeanData) {
            lineBeanData = (LayoutLineBeanData) childObj;
        } else if (childObj instanceof TwoArgBeanData) {
            TwoArgBeanData beanData = (TwoArgBeanData) childObj;
            if (beanData.getFstObj() instanceof LayoutLineBeanData) {
                lineBeanData = (LayoutLineBeanData) beanData.getFstObj();
            }
        } else {
            // Only an unknown item type resets the style. A TwoArgBeanData whose first object is
            // not a line bean leaves the row as it was last bound.
            resetStyle();
        }
        if (convertView != null & lineBeanData != null) {
            // A negative padding in the data keeps the view's current padding on that side. For
            // example, paddingLeft -1 with a current left padding of 24 stays 24, while 0 removes
            // the padding.
            int paddingLeft = lineBeanData.getPaddingLeft();
            int paddingRight = lineBeanData.getPaddingRight();
            int paddingTop = lineBeanData.getPaddingTop();
            int paddingBottom = lineBeanData.getPaddingBottom();
            paddingLeft = paddingLeft < 0 ? convertView.getPaddingLeft() : paddingLeft;
            paddingTop = paddingTop < 0 ? convertView.getPaddingTop() : paddingTop;
            paddingRight = paddingRight < 0 ? convertView.getPaddingRight() : paddingRight;
            paddingBottom = paddingBottom < 0 ? convertView.getPaddingBottom() : paddingBottom;
            convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            int lineColor = lineBeanData.getLineColor();
            // A color of 0 is treated as unset and keeps the view's current color, which on a
            // recycled row may come from an earlier item.
            if (lineColor != 0 && lineView != null) {
                lineView.setBackgroundColor(lineColor);
            }
            int bgColor = lineBeanData.getBgColor();
            if (bgColor != 0 && lineBgView != null) {
                lineBgView.setBackgroundColor(bgColor);
            }
            int lineHeight = lineBeanData.getLineHeight();
            // A thickness of 0 or below becomes 1 pixel, so the line stays visible.
            ViewUtils.setViewHeight(lineView, lineHeight > 0 ? lineHeight : 1);
        }
    }

    /**
     * Restores the default padding, a 1 pixel grey line and the app foreground background, so that
     * a recycled row bound to a non-line item drops another item's style.
     */
    private void resetStyle() {
        if (mPadding >= 0) {
            setPadding(mPadding, mPadding);
        } else {
            setPadding(COMMON_PADDING, COMMON_PADDING);
        }
        if (lineView != null) {
            lineView.setBackgroundColor(CApplication.getColorFromRes(R.color.recycler_std_grey2));
            ViewUtils.setViewHeight(lineView, 1);
        }
        if (lineBgView != null) {
            lineBgView.setBackgroundColor(CApplication.getColorFromRes(R.color.recycler_app_fg_color));
        }
    }

    /**
     * Sets left and right padding and zeroes top and bottom. The call is skipped when left and
     * right already match, and in that case any top or bottom padding is left as it is.
     */
    private void setPadding(int left, int right) {
        if (convertView != null) {
            if (convertView.getPaddingLeft() != left || convertView.getPaddingRight() != right) {
                convertView.setPadding(left, 0, right, 0);
            }
        }
    }
}
