/*
 * Renders a colored gap between containers. Inflation applies any preset height and background
 * resource. Binding takes a LayoutSepBeanData, directly or as the first object of a
 * TwoArgBeanData, and applies its height and color; any other item restores the default background
 * and height. setLayoutHeight is the single path for height changes and does nothing without a
 * content view or layout params.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.beandata.LayoutSepBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;

/**
 * container的间隔分隔线解决类
 */

public class CommonGrpSepWrapper extends ListViewBaseWrapper {
    private static final int BG_COLOR = CApplication.getColorFromRes(R.color.recycler_app_bg_color);
    /**
     * Default gap height: 10 dp, converted to pixels once when the class loads.
     */
    private static final int CELL_HEIGHT = SystemUtil.dpToPx(10);
    private View mContentView;
    private int mHeight = -1;
    /**
     * Although it is set through setBackgroundColor, this value is applied with
     * setBackgroundResource, so callers pass a resource id. -1 means unset.
     */
    private int mColorRes = -1;

    public CommonGrpSepWrapper(Context context) {
        super(context);
    }

    public void setBackgroundColor(int color) {
        mColorRes = color;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.normal_group_seperator_layout, parent, false);
        mContentView = convertView.findViewById(R.id.grp_sep_view_id);
        if (mHeight >= 0 && mContentView != null) {
            setLayoutHeight(mHeight);
        }
        if (mColorRes >= 0 && mContentView != null) {
            mContentView.setBackgroundResource(mColorRes);
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object header, Object data, int position, int viewType, boolean isFirst, boolean isLast) {
        LayoutSepBeanData sepData = null;
        if (data instanceof TwoArgBeanData) {
            Object oth = ((TwoArgBeanData) data).getFstObj();
            if (oth instanceof LayoutSepBeanData) {
                sepData = (LayoutSepBeanData) oth;
            }
        } else if (data instanceof LayoutSepBeanData) {
            sepData = (LayoutSepBeanData) data;
        } else {
            // Inflation applies any non-negative id, but this default branch needs a positive one;
            // otherwise it paints BG_COLOR.
            if (mColorRes > 0) {
                mContentView.setBackgroundResource(mColorRes);
            } else {
                mContentView.setBackgroundColor(BG_COLOR);
            }
            if (mHeight >= 0) {
                setLayoutHeight(mHeight);
            } else {
                setLayoutHeight(CELL_HEIGHT);
            }
        }
        // A height or color of 0 in the data leaves that property unchanged. A TwoArgBeanData
        // whose first object is not a separator bean changes nothing at all, so a recycled row
        // keeps an earlier item's look.
        if (sepData != null) {
            int color = sepData.getColor();
            int heightPx = sepData.getHeight();
            if (heightPx > 0) {
                setLayoutHeight(heightPx);
            }
            if (color != 0) {
                mContentView.setBackgroundColor(color);
            }
        }
    }

    private void setLayoutHeight(int height) {
        if (mContentView != null) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (params != null) {
                params.height = height;
                mContentView.setLayoutParams(params);
            }
        }
    }
}
