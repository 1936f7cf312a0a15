/*
 * Floating tip bar that slides in, stays a while and slides out on its own. showSelf starts the
 * top-in animation. When it ends, a runnable is posted for 2000 ms that calls dismissSelf and
 * tells the listener the dismiss duration. Clicking the bar forwards the jump data saved by
 * setTipsData to the listener. The pending runnable is removed on detach, so it cannot run after
 * the view leaves the window.
 */
package com.tencent.qqsports.basebusiness.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public class RefreshTipsFloatingView extends FrameLayout implements View.OnClickListener,
        Animation.AnimationListener {
    public interface OnRefreshTipsViewListener {
        void onRefreshTipsViewStartDismiss(int durationMs);

        void onRefreshTipsViewClicked(AppJumpParam jumpData);
    }

    private View mRootView;
    private Animation topInAnim = null;
    private Animation topOutAnim = null;
    private TextView mTitleView = null;
    private OnRefreshTipsViewListener mListener = null;
    private int mHeight;

    /**
     * Default length in ms of both slide animations, also what getDuration reports.
     */
    private static final int ANIMATION_DURATION = 300;

    public RefreshTipsFloatingView(Context context) {
        super(context);

        initViews(context);
    }

    public RefreshTipsFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public RefreshTipsFloatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public void setOnRefreshTipsViewListener(OnRefreshTipsViewListener listener) {
        mListener = listener;
    }

    public void setTipsContent(String txt) {
        setTipsData(txt, null);
    }

    /**
     * Empty text is set as null, leaving the title blank. The jump data is replaced on every call,
     * so setTipsContent clears any earlier jump target.
     */
    public void setTipsData(String txt, AppJumpParam jumpData) {
        if (mTitleView != null) {
            mTitleView.setText(TextUtils.isEmpty(txt) ? null : txt);
        }
        mjumpData = jumpData;
    }

    private boolean isNavBarWhiteColor;
    /**
     * Returns early when the color mode is unchanged. The flag starts false, so the call with true
     * in initViews always applies the blue3 background with blue1 text.
     */
    public void setNavBarBgWhiteColor(boolean isWhite) {
        if (isNavBarWhiteColor == isWhite) {
            return;
        }
        isNavBarWhiteColor = isWhite;
        if (isNavBarWhiteColor) {
            mRootView.setBackgroundColor(CApplication.getColorFromRes(R.color.blue3));
            mTitleView.setTextColor(CApplication.getColorFromRes(R.color.blue1));
        } else {
            mRootView.setBackgroundColor(CApplication.getColorFromRes(R.color.white20));
            mTitleView.setTextColor(CApplication.getColorFromRes(R.color.std_white0));
        }
    }

    private void initViews(Context context) {
        // Inflating with this as root returns the root itself, so mRootView is this view and the
        // click listener covers the whole bar.
        mRootView = inflate(context, R.layout.refresh_tips_floating_layout, this);
        mRootView.setOnClickListener(this);
        mHeight = getResources().getDimensionPixelSize(R.dimen.refresh_tips_floating_view_height);
        mTitleView = mRootView.findViewById(R.id.tv_title);

        topInAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_top_in);
        topOutAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_top_out);

        if (topInAnim != null) {
            topInAnim.setAnimationListener(this);
            topInAnim.setDuration(ANIMATION_DURATION);
        }

        if (topOutAnim != null) {
            topOutAnim.setAnimationListener(this);
            topOutAnim.setDuration(ANIMATION_DURATION);
        }
        setNavBarBgWhiteColor(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the slide-in schedules the automatic dismiss; the end of the slide-out
        // just keeps the view GONE.
        if (animation == topInAnim) {
            setVisibility(View.VISIBLE);

            delayNotifyTipsStartDismiss(2000);
        } else if (animation == topOutAnim) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses with ANIMATION_DURATION, which matches the value getDuration reports to the
     * listener.
     */
    private Runnable delayNotifyRun = () -> {
        dismissSelf();

        if (mListener != null) {
            mListener.onRefreshTipsViewStartDismiss(getDuration());
        }
    };

    private void delayNotifyTipsStartDismiss(long millis) {
        // Removing first keeps at most one dismiss pending, so a later slide-in ending restarts
        // the 2000 ms wait instead of adding another.
        UiThreadUtil.removeRunnable(delayNotifyRun);
        UiThreadUtil.postDelay(delayNotifyRun, millis);
    }

    public CharSequence getTitleTxt() {
        return mTitleView != null ? mTitleView.getText() : null;
    }

    /**
     * Does nothing while already visible. The view is set VISIBLE right after the animation
     * starts, so repeated calls during the slide-in are ignored.
     */
    public void showSelf() {
        if (getVisibility() != VISIBLE) {
            clearAnimation();
            startAnimation(topInAnim);
            setVisibility(View.VISIBLE);
        }
    }

    public void dismissSelf() {
        dismissSelf(ANIMATION_DURATION);
    }

    /**
     * Acts only while visible. The given duration is written into the shared slide-out animation
     * and stays there until the next dismiss sets it again; dismissSelf() resets it to 300 ms.
     */
    public void dismissSelf(int durationMs) {
        if (getVisibility() == View.VISIBLE) {
            clearAnimation();
            topOutAnim.setDuration(durationMs);
            startAnimation(topOutAnim);
            setVisibility(View.GONE);
        }
    }

    public int getTipHeight() {
        return mHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        UiThreadUtil.removeRunnable(delayNotifyRun);
    }

    private AppJumpParam mjumpData;

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onRefreshTipsViewClicked(mjumpData);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    public int getDuration() {
        return ANIMATION_DURATION;
    }
}
