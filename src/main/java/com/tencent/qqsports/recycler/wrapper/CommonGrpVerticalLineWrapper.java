/*
 * Renders a vertical divider whose padding, color, length and thickness are set through setters
 * before inflation. inflateConvertView applies every setting once and logs the current values.
 * Binding does nothing, so a setter called after a row is inflated has no effect on that row.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;

/**
 * 通用的垂直线（分隔线）样式的模板
 */
public class CommonGrpVerticalLineWrapper extends ListViewBaseWrapper {
    private static final String TAG = CommonGrpVerticalLineWrapper.class.getSimpleName();

    private View lineView;
    private static final int COMMON_PADDING = CApplication.getDimensionPixelSize(R.dimen.common_page_maring_lr);
    /**
     * Unset markers: padding applies only when 0 or more, color only when non-zero, and length and
     * width only when positive.
     */
    private int mPadding = -1;
    private int mLineColor = 0;
    private int mLineHeight = -1;    // 线的长度
    private int mLineWidth = -1;     // 线的宽度

    public CommonGrpVerticalLineWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.normal_group_vertical_line_sep_layout, parent, false);
        lineView = convertView.findViewById(R.id.line_view_v);
        Loger.d(TAG, "-->inflateConvertView(), mPadding=" + mPadding + ", mLineColor=" + mLineColor + ", mLineHeight=" +
                mLineHeight + ", mLineWidth=" + mLineWidth);
        if (mPadding >= 0) {
            // Padding goes on top and bottom only; left and right are set to zero.
            convertView.setPadding(0, mPadding, 0, mPadding);
        }
        if (mLineColor != 0) {
            lineView.setBackgroundColor(mLineColor);
        }
        if (mLineHeight > 0 || mLineWidth > 0) {
            // Only positive values overwrite the layout params, so setting just the width keeps
            // the layout's own height.
            ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
            if (layoutParams != null) {
                if (mLineHeight > 0) {
                    layoutParams.height = mLineHeight;
                }
                if (mLineWidth > 0) {
                    layoutParams.width = mLineWidth;
                }
                lineView.setLayoutParams(layoutParams);
            }
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object header, Object data, int position, int viewType, boolean isFirst, boolean isLast) {
    }

    public void setPadding(int mPadding) {
        this.mPadding = mPadding;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }
}
