/*
 * Horizontal layout built from title_bar_inner_view that shows a live icon, a title, a drop-down
 * arrow, a live dot and a VIP start-level badge. fillData sets each child's visibility from its
 * flags and the title, and the title bar reads the arrow's visibility back through
 * showingDropDown. Every constructor calls initView, which looks the children up once.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public class VideoTitleBarInnerView extends LinearLayout {
    private ImageView mLiveIcon;
    private TextView mLiveTitle;
    private ImageView mTitleDropDown;
    private View mLiveDot;
    private VipView mStartVipIcon;

    public VideoTitleBarInnerView(Context context) {
        super(context);
        initView();
    }

    public VideoTitleBarInnerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public VideoTitleBarInnerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The inflated children are attached directly to this layout, so findViewById on this view
        // finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_inner_view, this, true);
        mLiveIcon = (ImageView) findViewById(R.id.live_icon);
        mLiveTitle = (TextView) findViewById(R.id.live_title);
        mTitleDropDown = (ImageView) findViewById(R.id.title_drop_down);
        mLiveDot = findViewById(R.id.live_dot);
        mStartVipIcon = (VipView) findViewById(R.id.start_vip_icon);
    }

    public void fillData(boolean showLive, CharSequence title, boolean showDropDown) {
        fillData(showLive, title, showDropDown, null);
    }

    public void fillData(boolean showLive, CharSequence title, boolean showDropDown, String vipStartLevel) {
        // Only the title view is checked here; the other children are used without checks, so they
        // must also exist in the layout.
        if (mLiveTitle == null) {
            return;
        }
        mLiveIcon.setVisibility(showLive ? VISIBLE : GONE);
        // The arrow and the live dot appear only together with a non-empty title, while the live
        // icon depends on showLive alone.
        if (!TextUtils.isEmpty(title)) {
            mTitleDropDown.setVisibility(showDropDown ? VISIBLE : GONE);
            mLiveDot.setVisibility(showLive ? VISIBLE : GONE);
            mLiveTitle.setVisibility(VISIBLE);
            mLiveTitle.setText(title);
        } else {
            mTitleDropDown.setVisibility(GONE);
            mLiveDot.setVisibility(GONE);
            mLiveTitle.setVisibility(GONE);
        }
        // The badge shows only when optInt gives a level above 0 and VipView.fillData returns
        // true. The short-circuit keeps fillData from being called for a level of 0 or less.
        if (CommonUtil.optInt(vipStartLevel) > 0 && mStartVipIcon.fillData(vipStartLevel)) {
            mStartVipIcon.setVisibility(VISIBLE);
        } else {
            mStartVipIcon.setVisibility(GONE);
        }
    }

    public boolean showingDropDown() {
        // This reflects the last fillData call, and returns false if the arrow view was not found.
        return mTitleDropDown != null ? mTitleDropDown.getVisibility() == VISIBLE : false;
    }

    public void setTitleColor(int color) {
        if (mLiveTitle != null) {
            mLiveTitle.setTextColor(color);
        }
    }

    public TextView getTitleView() {
        return mLiveTitle;
    }
}
