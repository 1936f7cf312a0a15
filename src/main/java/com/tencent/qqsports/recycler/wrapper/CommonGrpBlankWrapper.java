/*
 * Renders a blank spacer row in a list. The constructor takes a default background color from
 * resources, inflateConvertView builds the row and applies any preset height, and fillDataToView
 * paints the stored color each time the row is bound. Height is read only during inflation, so
 * setHeight must be called before the row is created, while setColor takes effect on the next
 * bind.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.R;

/**
 * 通用的block分隔占位样式的模板（带颜色背景）
 */
public class CommonGrpBlankWrapper extends ListViewBaseWrapper {
    private static final String TAG = CommonGrpBlankWrapper.class.getSimpleName();
    private View mContentView;
    /**
     * -1 means the layout keeps its own height; any value 0 or above, including 0, replaces it at
     * inflation.
     */
    private int mHeight = -1;
    private int mColor;

    public CommonGrpBlankWrapper(Context context) {
        super(context);
        mColor = CApplication.getColorFromRes(R.color.recycler_app_fg_color);
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * Takes a color value, not a resource id, and passes it straight to setBackgroundColor on the
     * next bind.
     */
    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.normal_group_blank_layout, parent, false);
        mContentView = convertView.findViewById(R.id.grp_blank_view_id);
        if (mHeight >= 0 && mContentView != null) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (params != null) {
                params.height = mHeight;
                mContentView.setLayoutParams(params);
            }
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object groupObj, Object childObj, int groupPos, int childPos, boolean isLast, boolean isExpand) {
        if (mContentView != null) {
            mContentView.setBackgroundColor(mColor);
        }
    }
}
