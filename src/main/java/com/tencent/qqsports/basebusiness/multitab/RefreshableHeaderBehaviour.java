/*
 * Drives a pull-to-refresh header inside an AppBarLayout. It watches raw touch events and turns
 * the downward pull into a damped offset that it passes to a child tagged "offset_receiver".
 * Releasing past the refresh threshold starts a refresh on the header; otherwise an animator
 * returns the offset to zero. mScrollState, isRefreshing and mBackAnimator together decide whether
 * touches are tracked. The owner must call onRefreshDone to end a refresh and reset the header.
 */
package com.tencent.qqsports.basebusiness.multitab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * 自带刷新Header的Behaviour
 */
public class RefreshableHeaderBehaviour extends AppBarLayout.Behavior {
    private static String TAG = "RefreshableHeaderBehaviour";
    public static String OFFSET_RECEIVER_TAG = "offset_receiver";

    private static final float TOUCH_DIFFERENTIAL = 8.0f;

    private static final float EXPAND_RATIO = 0.4f;
    private static final long ANIMATE_BACK_DURATION = 500;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    private IRefreshableHeader mRefreshableHeader;
    private int mScrollState = STATE_IDLE;
    private int mCurrentOffset = 0;
    private float mDownY = 0.0f;

    /**
     * Screen-based defaults only apply until onLayoutChild finds a tagged header and recomputes
     * both values from its height.
     */
    private int mMaxOffset = (int) (SystemUtil.getScreenHeightIntPx() * EXPAND_RATIO);
    private int mRefreshOffset = SystemUtil.dpToPx(150);

    private Interpolator mInterpolator = new DecelerateInterpolator(4.0f);
    private ValueAnimator mBackAnimator = null;
    private boolean isRefreshing = false;

    public RefreshableHeaderBehaviour() {
    }

    public RefreshableHeaderBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true lets the AppBarLayout be dragged directly, so pulls that start on the
        // header itself reach this behaviour.
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                Loger.d(TAG, "canDrag");
                return true;
            }
        });
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        final View refreashView = child.findViewWithTag(OFFSET_RECEIVER_TAG);
        if (refreashView instanceof IRefreshableHeader) {
            mRefreshableHeader = (IRefreshableHeader) refreashView;
            // Example: a header measured at 500px gives mMaxOffset 200 and mRefreshOffset 160.
            mMaxOffset = (int) (refreashView.getMeasuredHeight() * EXPAND_RATIO);
            mRefreshOffset = (int) (mMaxOffset * 0.8f);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        handleTouch(ev);
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        handleTouch(ev);
        return super.onTouchEvent(parent, child, ev);
    }

    private void handleTouch(MotionEvent ev) {
        int offset = getTopAndBottomOffset();
        final int action = ev.getAction();
        // UP and CANCEL are always handled so a pull can always finish; other events are tracked
        // only when nothing is settling, animating or refreshing, and the app bar is not pushed
        // up.
        if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) || (mScrollState != STATE_SETTLING && !isAnimating() && !isRefreshing && offset >= 0)) {
            float rawY = ev.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The down position is recorded only while the header is at rest, so a new
                    // finger during a leftover offset keeps measuring from the earlier start
                    // point.
                    if (mCurrentOffset == 0) {
                        mDownY = ev.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float delta = rawY - mDownY;
                    // Since offset must be at least 0 to get here, this requires the app bar to
                    // sit exactly at offset 0 while the finger moves below where it went down.
                    if (delta > 0.0f && offset <= 0) {
                        mScrollState = STATE_DRAGGING;
                        norifyOffset((int) delta);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    delta = rawY - mDownY;
                    Loger.d(TAG, "handleTouch, delta = " + delta + ", mRefreshOffset = " + mRefreshOffset);
                    if (delta > 0.0f) {
                        // 滑动距离大于刷新偏移位，显示刷新header并触发刷新
                        if (mRefreshableHeader != null && delta > mRefreshOffset) {
                            mRefreshableHeader.onRefreshStart();
                            isRefreshing = true;
                        } else {
                            animateBack();
                        }
                    } else if (mScrollState == STATE_DRAGGING && !isRefreshing) {
                        animateBack();
                    }
                    break;
            }
        }
    }

    /**
     * Stores the undamped offset and sends the header the damped one; reaching 0 or below fully
     * resets the state and cancels the timeout.
     */
    private void norifyOffset(int offset) {
        mCurrentOffset = offset;
        if (mRefreshableHeader != null) {
            int realOffset = getProcessedOffset(offset);
            mRefreshableHeader.onHeaderOffset(realOffset);
        }
        if (mCurrentOffset <= 0) {
            mScrollState = STATE_IDLE;
            isRefreshing = false;
            UiThreadUtil.removeRunnable(mOverTimeHandler);
            mBackAnimator = null;
        }
    }

    private void animateBack() {
        Loger.d(TAG, "animateBack");
        if (mCurrentOffset > 0) {
            // A new animator always starts from the current raw offset unless one is already
            // running.
            if (mBackAnimator == null || !mBackAnimator.isRunning()) {
                mBackAnimator = ValueAnimator.ofInt(mCurrentOffset, 0);
            }
            mBackAnimator.setDuration(ANIMATE_BACK_DURATION);
            mBackAnimator.addUpdateListener(mProgressListener);
            mBackAnimator.addListener(mAnimatorListener);
            mBackAnimator.start();
            // Forces the offset to 0 once 750ms have passed, in case the animation does not reach
            // 0 on its own.
            assureOverTimeHandler();
        } else {
            mScrollState = STATE_IDLE;
        }
    }

    private boolean isAnimating() {
        return mBackAnimator != null && mBackAnimator.isRunning();
    }

    /**
     * Each animated value is fed back through norifyOffset as a raw offset, so the header gets the
     * same damping as during the drag.
     */
    private ValueAnimator.AnimatorUpdateListener mProgressListener = (animation) -> {
        final Object value = animation.getAnimatedValue();
        if (value instanceof Integer) {
            norifyOffset((int) value);
        }
    };

    private Animator.AnimatorListener mAnimatorListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // While settling, handleTouch ignores every event except UP and CANCEL until
            // norifyOffset sees 0 and sets the state back to idle.
            mScrollState = STATE_SETTLING;
            mBackAnimator = null;
        }
    };

    private void assureOverTimeHandler() {
        UiThreadUtil.removeRunnable(mOverTimeHandler);
        UiThreadUtil.postDelay(mOverTimeHandler, ANIMATE_BACK_DURATION + 250);
    }

    private Runnable mOverTimeHandler = () -> norifyOffset(0);

    /**
     * Example with mMaxOffset 200 and a raw pull of 800: 800 / 8 = 100, ratio 0.5, and the
     * decelerate curve 1 - (1 - 0.5)^8 ≈ 0.996 gives 199.
     */
    private int getProcessedOffset(int originOffset) {
        originOffset = (int) Math.min(mMaxOffset, originOffset / TOUCH_DIFFERENTIAL);
        float interValue = mInterpolator.getInterpolation(originOffset / (float) mMaxOffset);
        return (int) (interValue * mMaxOffset);
    }

    /**
     * isRefreshing is cleared first so that handleTouch and animateBack treat the header as idle
     * again while it animates closed.
     */
    public void onRefreshDone() {
        isRefreshing = false;
        animateBack();
        if (mRefreshableHeader != null) {
            mRefreshableHeader.onRefreshDone();
        }
    }

    /**
     * 自定义刷新header的接口，滑动时通知offset改变，手指抬离时调onRefreshStart，手动通过onRefreshDone恢复HeaderView
     */
    public interface IRefreshableHeader {
        void onHeaderOffset(int offset);
        void onRefreshStart();
        void onRefreshDone();
        void setHeaderRefreshListener(IHeaderRefreshListener listener);
    }
}
