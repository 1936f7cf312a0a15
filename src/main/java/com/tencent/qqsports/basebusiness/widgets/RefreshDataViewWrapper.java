/*
 * List item wrapper that shows a refresh bar: one title line on a background view whose shape
 * depends on the item's style. The row view is inflated once and reused. Each bind sets the title
 * from RefreshBarData and calls setStyle, which rebuilds margins and background only when the
 * style changes.
 */
package com.tencent.qqsports.basebusiness.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.recommend.RefreshBarData;

/**
 * 刷新条件形成的banner
 *
 */
public class RefreshDataViewWrapper extends ListViewBaseWrapper {

    private TextView mTvTitle;
    private FrameLayout mBgView;

    private int mStyle = -1; // 0代表圆角, 1 代表直角

    public RefreshDataViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int location, int type, boolean showBottomShadow, boolean isFirst, ViewGroup container) {
        // convertView is kept across calls, so the layout is inflated and the child views looked
        // up only the first time. The white background is reset on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refresh_data_view_layout, container, false);
            mTvTitle = convertView.findViewById(R.id.tv_title);
            mBgView = convertView.findViewById(R.id.bg_view);
        }
        convertView.setBackground(CApplication.getDrawableFromRes(R.color.white));
        return convertView;
    }

    @Override
    public void fillDataToView(Object listData, Object itemData, int type, int position, boolean showBottomShadow, boolean isFirst) {
        // Items of any other type are ignored, leaving the previous title and style on screen.
        if (itemData instanceof RefreshBarData) {
            RefreshBarData refreshBarData = (RefreshBarData) itemData;
            mTvTitle.setText(refreshBarData.getContent());
            setStyle(refreshBarData.getStyle());
        }
    }

    /**
     * mStyle starts at -1 so the first real style always applies. Style 0 gives side margins from
     * bbs_margin_12 and a blue3 shape with a 2dp radius. Style 1 drops the margins and uses a flat
     * blue3 fill. Any other value is remembered but changes nothing, and the layout params are
     * re-set in every case.
     */
    private void setStyle(int style) {
        if (mStyle != style) {
            mStyle = style;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBgView.getLayoutParams();
            switch (mStyle) {
                case 0:
                    layoutParams.leftMargin = CApplication.getDimensionPixelSize(R.dimen.bbs_margin_12);
                    layoutParams.rightMargin = CApplication.getDimensionPixelSize(R.dimen.bbs_margin_12);
                    ViewUtils.setBackGroundBgShapeDrawable(mBgView, CApplication.getColorFromRes(R.color.blue3), SystemUtil.dpToPx(2));
                    break;
                case 1:
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    mBgView.setBackground(CApplication.getDrawableFromRes(R.color.blue3));
                    break;
            }
            mBgView.setLayoutParams(layoutParams);
        }
    }
}
