/*
 * Tab view with a text label and a counter badge. Each constructor inflates the red-count layout,
 * binds the label and badge views, and turns off child clipping. fillItemData takes the label from
 * one of four accepted data types and applies it. It returns the label's measured width plus 8dp
 * while the badge is visible. setCount turns a count string into badge text or hides the badge.
 */
package com.tencent.qqsports.components.slidenav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData;
import com.tencent.qqsports.servicepojo.SlideTabInfo;
import com.tencent.qqsports.servicepojo.video.TabsInfoPo;

/**
 * @desc 带有小红点的导航条
 */

public class SlideNavBarRedCountView extends SlideNavBarItemView {
    private TextView mRedPoint;
    /**
     * Extra width counted for the badge whenever it is visible.
     */
    private final int mRedPointWidth = SystemUtil.dpToPx(8);

    public SlideNavBarRedCountView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SlideNavBarRedCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SlideNavBarRedCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context);
        mTxtView = (TextView) findViewById(R.id.tab_txt);
        mRedPoint = (TextView) findViewById(R.id.red_txt_tv);
        // Lets the badge draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.slide_nav_bar_txt_redcount_layout;
    }

    @Override
    public Object getItemData() {
        return mDataItem;
    }

    @Override
    public int getFitContentWidth() {
        int width = super.getFitContentWidth();
        width += (mRedPoint != null && mRedPoint.getVisibility() == VISIBLE) ? mRedPointWidth : 0;
        return width;
    }

    @Override
    public int fillItemData(Object dataItem, ColorStateList textColor) {
        int width = 0;
        if (dataItem != null) {
            String tabTxt = null;
            mDataItem = dataItem;
            //1、拿取tab数据
            if (mDataItem instanceof TabsInfoPo) {
                tabTxt = ((TabsInfoPo) mDataItem).getTabName();
            } else if (mDataItem instanceof SlideTabInfo) {
                tabTxt = ((SlideTabInfo) mDataItem).tabName;
            } else if (mDataItem instanceof String) {
                tabTxt = (String)mDataItem;
            } else if (mDataItem instanceof ScheduleCustomData.ScheduleCustomItem) {
                tabTxt = ((ScheduleCustomData.ScheduleCustomItem) mDataItem).getName();
            }
            //2、获取标题和字体大小
            Loger.d("TAB_Title","tab title:"+tabTxt);
            // With empty text the label, colours and base size are not touched.
            if (!TextUtils.isEmpty(tabTxt) && mTxtView != null) {
                if (textColor != null) {
                    mTxtView.setTextColor(textColor);
                }

                mTxtView.setText(tabTxt);
                //3、获取文本宽度
                TextPaint paint = mTxtView.getPaint();
                if (paint != null) {
                    // measureText works from the paint, so the width is known before layout,
                    // unlike getFitContentWidth.
                    width = (int) paint.measureText(tabTxt);
                }
                // Records colours and base size from the label; the colours are read only on the
                // first successful call.
                initTextColorSize();
            }
            // The badge width is added even when no label text was found.
            width += (mRedPoint.getVisibility() == VISIBLE) ? mRedPointWidth : 0;
        }
        return width;
    }

    public void setCount(String countStr) {
        int count = CommonUtil.optInt(countStr);
        // Example: "150" shows the capped string resource, "5" shows 5, and 0 or less hides the
        // badge.
        if (count > 99) {
            mRedPoint.setText(R.string.max_point_count);
            showRedPoint();
        } else if (count > 0) {
            mRedPoint.setText(String.valueOf(count));
            showRedPoint();
        } else {
            hideRedPoint();
        }
    }

    @Override
    public void showRedPoint() {
        super.showRedPoint();
        if (mRedPoint != null) {
            mRedPoint.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideRedPoint() {
        super.hideRedPoint();
        if (mRedPoint != null) {
            // INVISIBLE keeps the badge's layout space, while the width and shown checks count
            // only VISIBLE.
            mRedPoint.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean isRedPointShown() {
        return mRedPoint != null && mRedPoint.getVisibility() == VISIBLE;
    }
}
