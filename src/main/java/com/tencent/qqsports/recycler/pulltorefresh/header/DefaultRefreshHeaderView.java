/*
 * Default header with a hint text, an update time and a ring that fills as the user drags. While
 * swiping the ring stays empty until the last fifth of the header height, then grows in fixed
 * degrees per pixel; release-to-refresh shows the full 330-degree ring, and refreshing spins it
 * with an endless rotation. Ring geometry is computed once in initView from a dimension resource.
 * Reattaching to a window re-applies the current state's visuals.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;

public class DefaultRefreshHeaderView extends BaseRefreshHeaderView {
    private static final String TAG = DefaultRefreshHeaderView.class.getSimpleName();
    private static final int ROTATE_ANIM_DURATION = 600;
    private static final int MIN_ANGLE_STEP = 1;
    private static final int TOTAL_ANGLE = 330;

    private TextView mHintTextView;
    private TextView mHeaderTimeHintView;  // 上次更新时间的字符"上次更新时间"或者""
    private TextView mHeaderTimeView;  // 上次更新时间的具体时间
    private RingEx ringEx;
    private Animation ringRotateAnimate;
    /**
     * Degrees per pixel across the last fifth of the header height; always at least
     * MIN_ANGLE_STEP.
     */
    private int angleStep; //每像素下拉对应的圆环角度
    /**
     * Visible height below which the ring stays at 0 degrees.
     */
    private int mRollHeight;

    public DefaultRefreshHeaderView(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, View container) {
        this.setGravity(Gravity.BOTTOM);
        mHintTextView = (TextView) container.findViewById(R.id.section_list_header_hint_textview);
        mHeaderTimeHintView = (TextView) container.findViewById(R.id.section_list_header_time_hint);
        mHeaderTimeView = (TextView) container.findViewById(R.id.section_list_header_time);
        ringEx = (RingEx) container.findViewById(R.id.ringEx);
        mHeaderViewHeight = CApplication.getDimensionPixelSize(R.dimen.pull_to_refresh_total_height);
        // With a header height of 100 px this gives 80, leaving a 20 px span in which the ring
        // fills, so the angle step is 330 / 20 = 16.
        mRollHeight = (mHeaderViewHeight * 4) / 5;
        //每像素对应多少度
        angleStep = (mHeaderViewHeight - mRollHeight) > 0 ? TOTAL_ANGLE / (mHeaderViewHeight - mRollHeight) : MIN_ANGLE_STEP;
        // Integer division yields 0 when the span exceeds 330 px, and a zero span takes the other
        // branch; either way the step falls back to 1 degree per pixel.
        angleStep = angleStep > 0 ? angleStep : MIN_ANGLE_STEP;
        initAnimation();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.section_listview_header;
    }

    public void applyDayTheme() {
        if (mContainer != null) {
            mContainer.setBackgroundResource(R.color.recycler_app_bg_color);
        }
        if (mHintTextView != null) {
            mHintTextView.setTextColor(CApplication.getColorFromRes(R.color.recycler_text_color_gray_1));
        }
        if (mHeaderTimeHintView != null) {
            mHeaderTimeHintView.setTextColor(CApplication.getColorFromRes(R.color.recycler_text_color_black));
        }
        if (mHeaderTimeView != null) {
            mHeaderTimeView.setTextColor(CApplication.getColorFromRes(R.color.recycler_text_color_black));
        }
    }

    public void applyNightTheme() {
        if (mContainer != null) {
            mContainer.setBackgroundResource(R.color.recycler_std_black1);
        }
        if (mHintTextView != null) {
            mHintTextView.setTextColor(CApplication.getColorFromRes(R.color.recycler_white80));
        }
        if (mHeaderTimeHintView != null) {
            mHeaderTimeHintView.setTextColor(CApplication.getColorFromRes(R.color.recycler_white));
        }
        if (mHeaderTimeView != null) {
            mHeaderTimeView.setTextColor(CApplication.getColorFromRes(R.color.recycler_white));
        }
    }

    @Override
    public void updateHeaderTime(String updateTimeStr) {
        if (mHeaderTimeView != null) {
            mHeaderTimeView.setText(updateTimeStr);
        }
    }

    private void initAnimation() {
        // Rotates from 330 to 0 degrees about the ring's center, every 600 ms on a linear
        // interpolator, repeating until cleared.
        ringRotateAnimate = new RotateAnimation(
                TOTAL_ANGLE, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ringRotateAnimate.setRepeatCount(Animation.INFINITE);
        ringRotateAnimate.setDuration(ROTATE_ANIM_DURATION);
        ringRotateAnimate.setInterpolator(new LinearInterpolator());
        ringRotateAnimate.setStartTime(Animation.START_ON_FIRST_FRAME);
    }

    @Override
    protected void applyDefaultState() {
        // The running animation is cleared in every state hook, so the spin only continues while
        // the header is refreshing.
        ringEx.clearAnimation();
        ringEx.setAngle(0);
        mHintTextView.setText(R.string.pull_to_refresh_list_header_hint_normal);
    }

    @Override
    protected void applySwipeToRefresh() {
        ringEx.clearAnimation();
        mHintTextView.setText(R.string.pull_to_refresh_list_header_hint_normal);
    }

    @Override
    protected void applyReleaseToRefresh() {
        ringEx.clearAnimation();
        // Shows the full ring at once, since partial angles are only set during swiping.
        ringEx.setAngle(TOTAL_ANGLE);
        mHintTextView.setText(R.string.pull_to_refresh_list_header_hint_ready);
    }

    @Override
    protected void applyRefreshing() {
        ringEx.clearAnimation();
        mHintTextView.setText(R.string.pull_to_refresh_list_header_hint_loading);
        ringEx.setAngle(TOTAL_ANGLE);
        // The angle is set before the rotation starts so the spin runs on a full ring.
        ringEx.startAnimation(ringRotateAnimate);
    }

    @Override
    protected void adjustHeightInSwipeToRefresh(int visibleHeight, int dy) {
        // With a roll height of 80 and a step of 16, a visible height of 90 gives (90 - 80) * 16 =
        // 160 degrees; at 100 the state changes to release and the angle jumps to 330.
        if (visibleHeight > mRollHeight) {
            ringEx.setAngle((visibleHeight - mRollHeight) * angleStep);
        } else {
            ringEx.setAngle(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Loger.d(TAG, "onDetachedFromWindow ....");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int lastState = mState;
        // Setting -1 defeats setState's equality check so the hooks for the saved state run again,
        // restoring the hint and ring after the view is reattached.
        mState = -1;
        setState(lastState);
        Loger.d(TAG, "reattached to window");
    }
}
