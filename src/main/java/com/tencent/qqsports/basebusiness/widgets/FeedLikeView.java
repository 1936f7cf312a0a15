/*
 * Like button for feed items that takes all its state from an ILikeViewListener: whether the item
 * is liked, and its like count as a string. refreshData redraws the icon, color and count from the
 * listener, or hides the view when no listener is set. Clicking an item not yet liked, with
 * network and a logged-in user, raises the shown count by one. It then reports the new count
 * through onLikeClicked and redraws from the listener. Without login it opens the login dialog
 * instead.
 */
package com.tencent.qqsports.basebusiness.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

/**
 * Feed列表当中点赞的view
 */
public class FeedLikeView extends androidx.appcompat.widget.AppCompatTextView implements View.OnClickListener {
    private ILikeViewListener mLikeViewListener;
    /**
     * Side length of the like icon in pixels, 16dp, applied to its bounds before each
     * setCompoundDrawables call.
     */
    private int iconSize = SystemUtil.dpToPx(16);

    public FeedLikeView(Context context) {
        this(context, null);
    }

    public FeedLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setCompoundDrawablePadding(SystemUtil.dpToPx(2));
        setOnClickListener(this);
        setMinEms(2);
    }

    public void setLikeViewListener(ILikeViewListener listener) {
        mLikeViewListener = listener;
    }

    public void refreshData() {
        setSupportState();
    }

    private boolean isThumbed() {
        return mLikeViewListener != null && mLikeViewListener.isThumbed();
    }

    private String getThumbUpNum() {
        return mLikeViewListener != null ? mLikeViewListener.getThumbUpNum() : "0";
    }

    private void onLikeClicked(String data) {
        if (mLikeViewListener != null) {
            mLikeViewListener.onLikeClicked(data);
        }
    }

    /**
     * Icon and text color switch on isThumbed, and the count comes from getThumbUpNum. What shows
     * after a like therefore depends on whether the listener has already updated its own state.
     */
    private void setSupportState() {
        if (mLikeViewListener != null) {
            setVisibility(View.VISIBLE);
            int drawableId = isThumbed() ? R.drawable.icon_liked : R.drawable.icon_like_normal;
            Drawable likeDrawable = CApplication.getDrawableFromRes(drawableId);
            likeDrawable.setBounds(0, 0, iconSize, iconSize);
            setCompoundDrawables(likeDrawable, null, null, null);
            int textColorId = isThumbed() ? R.color.std_blue3 : R.color.std_grey1;
            int textColor = CApplication.getColorFromRes(textColorId);
            setTextColor(textColor);
            setTextEx(getThumbUpNum());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Counts are parsed with optLong, falling back to 0, so "12" becomes 13 and a missing or
     * non-numeric value becomes 1. The listener gets the new count as text, then setSupportState
     * redraws from the listener's values.
     */
    private void supportComment() {
        if (LoginModuleMgr.isLogined()) { // 已登录
            long likeNum = CommonUtil.optLong(getThumbUpNum(), 0);
            likeNum++;
            setTextEx(likeNum);
            onLikeClicked(String.valueOf(likeNum));
            setSupportState();
        } else {
            LoginModuleMgr.showLoginDialog(getContext());
        }
    }

    private void setTextEx(String likeNum) {
        long likeCnt = CommonUtil.optLong(likeNum, 0);
        setTextEx(likeCnt);
    }

    private void setTextEx(long likeCnt) {
        if (likeCnt <= 0) {
            setText("赞");
        } else {
            String showNum = CommonUtil.tenTh2wan(likeCnt);
            setText(showNum);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            if (isThumbed()) {
                return;
            }
            boolean isOnline = SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet));
            if (!isOnline) {
                return;
            }
            supportComment();
        }
    }
}
