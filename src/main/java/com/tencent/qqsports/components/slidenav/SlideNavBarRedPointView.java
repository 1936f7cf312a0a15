/*
 * Shows a slide navigation tab item with a title and an optional red dot beside it, and reports
 * how wide its content is. fillItemData takes the title from one of three data types, sets and
 * measures it, and adds the dot's width when the dot is visible. getFitContentWidth adds the same
 * dot allowance to the base width. showRedPoint and hideRedPoint toggle the dot, and both width
 * methods read its visibility, so toggling it changes the widths reported after that.
 */
package com.tencent.qqsports.components.slidenav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.SlideTabInfo;
import com.tencent.qqsports.servicepojo.video.TabsInfoPo;

public class SlideNavBarRedPointView extends SlideNavBarItemView {
    private View mRedPoint;

    /**
     * Extra width counted for the dot, 6dp converted to pixels; it is added only while the dot is
     * VISIBLE.
     */
    private final int mRedPointWidth= SystemUtil.dpToPx(6);

    public SlideNavBarRedPointView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SlideNavBarRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SlideNavBarRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the superclass constructor, so tab_txt and red_point are looked up in whatever it
     * has set up; if red_point is absent, mRedPoint stays null.
     */
    private void init(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super.init(ctx);
        mTxtView = findViewById(R.id.tab_txt);
        mRedPoint = findViewById(R.id.red_point);
    }

    protected int getLayoutResId() {
        return R.layout.slide_nav_bar_txt_redpoint_layout;
    }

    @Override
    public Object getItemData() {
        return mDataItem;
    }

    @Override
    public int getFitContentWidth() {
        return super.getFitContentWidth() + (mRedPoint != null && mRedPoint.getVisibility() == VISIBLE ? mRedPointWidth : 0);
    }

    /**
     * Returns the title's measured pixel width plus the dot allowance, so a 40px title with the
     * dot showing gives 40 + dpToPx(6). A null item returns 0 and keeps the previous data. An
     * unrecognized type or an empty title leaves the text untouched but still counts a visible
     * dot.
     */
    public int fillItemData(Object tabDataItem, ColorStateList textColor) {
        int ret = 0;
        if (tabDataItem != null) {
            mDataItem = tabDataItem;
            String title = null;
            if (mDataItem instanceof TabsInfoPo) {
                title = ((TabsInfoPo) mDataItem).getTabName();
            } else if (mDataItem instanceof SlideTabInfo) {
                title = ((SlideTabInfo) mDataItem).tabName;
            } else if (mDataItem instanceof String) {
                title = (String) mDataItem;
            }
            Loger.d("TAB_Title", "tab title:" + title);
            if (!TextUtils.isEmpty(title) && mTxtView != null) {
                if (textColor != null) {
                    mTxtView.setTextColor(textColor);
                }
                mTxtView.setText(title);
                TextPaint textPaint = mTxtView.getPaint();
                ret = textPaint != null ? (int) textPaint.measureText(title) : 0;
                initTextColorSize();
            }
            if (mRedPoint.getVisibility() == VISIBLE) {
                ret += mRedPointWidth;
            }
        }
        return ret;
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
            // INVISIBLE rather than GONE keeps the dot's layout space, but the width methods stop
            // counting it.
            mRedPoint.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean isRedPointShown() {
        return mRedPoint != null && mRedPoint.getVisibility() == VISIBLE;
    }
}
