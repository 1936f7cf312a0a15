/*
 * Video-screen title bar that installs a VideoTitleBarInnerView as the base TitleBar's custom view
 * during construction. Callers pick a left-aligned style (live flag, drop-down arrow, title, VIP
 * level) or a centred one. The bar forwards the title color, the click listener and drop-down
 * queries to the inner view. Other methods show, hide and fade the custom view, and resize it
 * through the base class's width helpers when the DLNA placeholder comes or goes.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

public class VideoTitleBar extends TitleBar {
    private static final String TAG = VideoTitleBar.class.getSimpleName();

    private VideoTitleBarInnerView mInnerView;

    public VideoTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Both constructors call this, so mInnerView is set before any public method runs. Its height
     * comes from the titlebar_height dimension, and setCustomView hands it to the base class.
     */
    private void init(final Context context) {
        mInnerView = new VideoTitleBarInnerView(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CApplication.getDimensionPixelSize(R.dimen.titlebar_height));
        mInnerView.setLayoutParams(lp);
        setCustomView(mInnerView);
    }

    @Override
    public TitleBar setOnTitleClickListener(View.OnClickListener l) {
        mInnerView.setOnClickListener(l);
        return this;
    }

    public void clearTitle() {
        if (mInnerView != null) {
            // An empty title hides the title, arrow and live dot, and false hides the live icon.
            // The VIP badge is hidden too, because the three-argument fillData passes a null
            // level.
            mInnerView.fillData(false, "", false);
        }
    }

    public void updateTitleAlpha(float alpha) {
        if (mCustomView != null) {
            // The custom view is made visible first, so a fade applied after hideCustomView still
            // shows.
            showCustomView();
            mCustomView.setAlpha(alpha);
        }
    }

    public View getInnerView() {
        return mInnerView;
    }

    /**
     * 填充标题栏左侧的样式
     *
     * @param liveFlag true--直播，false--点播
     * @param showDropDown true--显示下箭头，false--不显示下箭头
     * @param title 顶部显示的标题
     */
    public void fillLeftStyle(boolean liveFlag, boolean showDropDown, CharSequence title, String vipStartLevel) {
        if (mInnerView != null) {
            setCustomViewGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mInnerView.fillData(liveFlag, title, showDropDown, vipStartLevel);
        }
    }

    /**
     * 填充标题居中的样式
     */
    public void fillMiddleStyle(boolean showDropDownIcon, String title) {
        if (mInnerView != null) {
            setCustomViewGravity(Gravity.CENTER);
            // The middle style never shows the live icon. A null title becomes an empty one, which
            // hides the title text.
            mInnerView.fillData(false, title != null ? title : "", showDropDownIcon);
        }
    }

    public void setCustomViewGravity(int gravity) {
        if (mInnerView != null) {
            mInnerView.setGravity(gravity);
        }
    }

    public boolean showingDropDown() {
        return mInnerView != null ? mInnerView.showingDropDown() : false;
    }

    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        if (mInnerView != null) {
            mInnerView.setTitleColor(color);
        }
    }

    public void updateDLNAPlaceHolder(boolean isExist) {
        // With no custom view the gravity counts as centred, which takes the second branch.
        int gravity = mCustomView == null ? Gravity.CENTER : mCustomView.getGravity() ;
        // The mask matches LEFT|CENTER_VERTICAL from fillLeftStyle but not CENTER. Left-aligned
        // titles call the two-argument width helper with 1 and the weight sum; centred titles pass
        // only the sum. The sum is 2 when the DLNA placeholder exists and 1 otherwise, so a
        // present placeholder with left gravity calls updateCustomViewWidth(1, 2).
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            int weightSum = isExist ? 2 : 1;
            updateCustomViewWidth(1, weightSum);
        } else {
            int weightSum = isExist ? 2 : 1;
            updateCustomViewWidth(weightSum);
        }
    }

    public void hideCustomView() {
        Loger.d(TAG, "-->hideCustomView()");
        if (mCustomView != null) {
            mCustomView.setVisibility(GONE);
        }
    }

    public void showCustomView() {
        Loger.d(TAG, "-->showCustomView()");
        if (mCustomView != null) {
            mCustomView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Loger.d(TAG, "setVisibility = " + visibility);
    }

    public TextView getTitleView() {
        // The base class's title view is returned only when the inner view is null.
        return mInnerView != null? mInnerView.getTitleView() : mTitleView;
    }
}
