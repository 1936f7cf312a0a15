/*
 * Shows a basketball-themed pull-to-refresh header built from image views: while pulling, a hoop
 * slides down and fades in and a ball follows the pulled edge; when refreshing starts both hide
 * and a one-shot shot animation plays, whose last frame starts a ball-bounce animation. The base
 * class state hooks drive it: applyDefaultState resets the views and stops both animations,
 * applyRefreshing starts the shot, and adjustHeightInSwipeToRefresh places the views for each
 * pulled height. CustomAnimationDrawable copies the shot frames and polls on the UI thread to
 * catch the last frame, since AnimationDrawable has no end callback. The theme methods change
 * nothing.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;

/**
 * 篮球类头的交互动画：下拉篮板，投篮命中，球落篮板，球弹地
 */
public class ShootRefreshHeaderView extends BaseRefreshHeaderView {
    private static final String TAG = "ShootRefreshHeaderView";

    /**
     * Divisor in the ball offset: the ball reaches its full MAX_BALL_HEIGHT offset only when
     * pulled to twice the header height.
     */
    private static final int HALF_BALL_SIZE_LIMIT = 2;

    private ImageView mBasketryView;
    private ImageView mBallView;
    private RecyclingImageView mShootImageView;
    private ImageView mBallBounceView;
    private TextView mHintTextView;
    /**
     * Largest lift of the ball above the pulled edge.
     */
    private static final int MAX_BALL_HEIGHT = SystemUtil.dpToPx(46);

    public ShootRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ShootRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, View view) {
        mBallView = view.findViewById(R.id.img_ball);
        mBasketryView = view.findViewById(R.id.img_basketry);
        mShootImageView = view.findViewById(R.id.img_shoot);
        mBallBounceView = view.findViewById(R.id.img_ball_bounce);
        mHintTextView = view.findViewById(R.id.tv_hint);

        // reset uses this height for the hoop's hidden offset, so it has to be set before reset
        // runs.
        mHeaderViewHeight = CApplication.getDimensionPixelSize(R.dimen.shoot_pull_to_refresh_total_height);
        reset();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shoot_refresh_header_layut;
    }

    private void startAnimation() {
        // Starts only when the shot view is GONE, so a call during a running shot does nothing;
        // stopShootAnimation sets it back to GONE.
        if (mShootImageView != null && mShootImageView.getVisibility() == View.GONE) {
            mShootImageView.setVisibility(View.VISIBLE);
            // The wrapping drawable is built on the first refresh and reused for later ones.
            if (mShootAnimation == null) {
                AnimationDrawable shootAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.shoot_animation);
                mShootAnimation = new CustomAnimationDrawable(shootAnimation) {
                    @Override
                    void onLastFrame() {
                        // At the last frame the shot is hidden and the bounce starts from the
                        // bounce view's background, but only if that view is still GONE; reset
                        // hides it again for the next round.
                        stopShootAnimation();
                        if (mBallBounceView != null && mBallBounceView.getVisibility() == View.GONE) {
                            mBallBounceView.setVisibility(View.VISIBLE);
                            mBallBounceAnimation = (AnimationDrawable) mBallBounceView.getBackground();
                            if (mBallBounceAnimation != null) {
                                mBallBounceAnimation.start();
                            }
                        }
                    }
                };
                // One-shot playback halts on the last frame, which is the state the polling check
                // looks for.
                mShootAnimation.setOneShot(true);
            }
            ViewCompat.setBackground(mShootImageView, mShootAnimation);
            mShootAnimation.start();
        }
    }

    private void stopAnimation() {
        Loger.d(TAG, "stopAnimation: ");
        stopShootAnimation();
        stopBallAnimation();
    }

    private void stopShootAnimation() {
        if (mShootAnimation != null && mShootImageView != null) {
            mShootImageView.setVisibility(View.GONE);
            mShootAnimation.stop();
        }
    }

    private void stopBallAnimation() {
        // Stops the bounce but leaves its view visible; reset, called first in applyDefaultState,
        // hides it.
        if (mBallBounceAnimation != null && mBallBounceView != null) {
            mBallBounceAnimation.stop();
        }
    }

    private void reset() {
        if (mBallView != null) {
            mBallView.setVisibility(View.GONE);
        }
        if (mBallBounceView != null) {
            mBallBounceView.setVisibility(View.GONE);
        }
        if (mHintTextView != null) {
            mHintTextView.setVisibility(View.GONE);
        }
        if (mBasketryView != null) {
            mBasketryView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBasketryView.getLayoutParams();
            // A negative top margin of one header height puts the hoop fully above the container
            // until a pull brings it down.
            params.topMargin = -mHeaderViewHeight;
            mBasketryView.setLayoutParams(params);
        }
        ViewUtils.setViewHeight(mContainer, 0);
    }

    @Override
    protected void applyDefaultState() {
        reset();
        stopAnimation();
    }

    @Override
    protected void applySwipeToRefresh() {
        super.applySwipeToRefresh();
    }

    @Override
    protected void applyReleaseToRefresh() {
        super.applyReleaseToRefresh();
    }

    @Override
    protected void applyRefreshing() {
        if (mBallView != null) {
            mBallView.setVisibility(View.GONE);
        }
        if (mBasketryView != null) {
            mBasketryView.setVisibility(View.GONE);
        }
        startAnimation();
    }

    @Override
    protected void adjustHeightInSwipeToRefresh(int currentHeight, int dy) {
        if (mBasketryView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBasketryView.getLayoutParams();
            // The hoop follows the pull: with a 100 px header and 40 px pulled, the margin is -60
            // and alpha 0.4; at 100 px or more it sits at margin 0, opaque and visible. Below that
            // it moves only while already visible, so after applyRefreshing hides it, it stays
            // hidden until a pull reaches full height or reset runs.
            if (currentHeight >= mHeaderViewHeight) {
                params.topMargin = 0;
                mBasketryView.setLayoutParams(params);
                mBasketryView.setVisibility(View.VISIBLE);
                mBasketryView.setAlpha(1.0f);
            } else if (mBasketryView.getVisibility() == View.VISIBLE) {
                float progress = (float) currentHeight / getHeaderViewHeight();
                params.topMargin = currentHeight - mHeaderViewHeight;
                mBasketryView.setLayoutParams(params);
                mBasketryView.setAlpha(progress);
            }
        }
        if (mBallView != null) {
            // The ball sits at the pulled height minus an offset growing with the pull and capped
            // at MAX_BALL_HEIGHT: with a 100 px header and MAX_BALL_HEIGHT of 92 px, 100 pulled
            // gives offset 46 and margin 54, while 250 pulled gives 115, capped to 92, and margin
            // 158.
            int topOffset = (int) ((float) (MAX_BALL_HEIGHT * currentHeight) / (getHeaderViewHeight() * HALF_BALL_SIZE_LIMIT));
            int topMargin = (int) ((float) currentHeight - Math.min(topOffset, MAX_BALL_HEIGHT));
            ViewUtils.setViewTopMargin(mBallView, topMargin);
            // The ball is first shown only on a downward move.
            if (!ViewUtils.isVisible(mBallView) && dy > 0) {
                mBallView.setVisibility(View.VISIBLE);
            }
        }
    }

    private abstract static class CustomAnimationDrawable extends AnimationDrawable {
        /**
         * Poll interval: 6 ms, or the shortest frame duration when that is lower.
         */
        private int minFrameDuration = 6;
        private Runnable frameCheckTask = null;

        CustomAnimationDrawable(AnimationDrawable animation) {
            // A null source gives a drawable with no frames.
            final int n = animation != null ? animation.getNumberOfFrames() : 0;
            for (int i = 0; i < n; i++) {
                final Drawable frame = animation.getFrame(i);
                final int duration = animation.getDuration(i);
                if (duration < minFrameDuration) {
                    minFrameDuration = duration;
                }
                addFrame(frame, duration);
            }
        }

        @Override
        public void start() {
            Loger.d(TAG, "start: isRunning() " + isRunning());
            // The check runs after super.start has gone back to the first frame, so a shot that
            // played before is not taken as already at its end.
            super.start();
            scheduleFrameCheck();
        }

        private void scheduleFrameCheck() {
            // The method reference is cached so removeRunnable is handed the same instance that
            // was posted.
            if (frameCheckTask == null) { // cache the runnable
                frameCheckTask = this::scheduleFrameCheck;
            }
            // Removing first keeps at most one check pending, even when start is called again
            // during polling.
            UiThreadUtil.removeRunnable(frameCheckTask);
            // Polling stops once the last frame is current, so onLastFrame fires once per start.
            if (getCurrent() == getFrame(getNumberOfFrames() - 1)) {
                onLastFrame();
            } else {
                UiThreadUtil.postDelay(frameCheckTask, minFrameDuration);
            }
        }

        @Override
        public void stop() {
            super.stop();
            // Also drops the pending check, so onLastFrame cannot fire after a stop.
            UiThreadUtil.removeRunnable(frameCheckTask);
        }

        abstract void onLastFrame();
    }

    /**
     * The shot drawable is created on the first startAnimation and reused; the bounce drawable is
     * read from the bounce view's background at the end of each shot.
     */
    private CustomAnimationDrawable mShootAnimation;
    private AnimationDrawable mBallBounceAnimation;

    @Override
    public void applyDayTheme() {

    }

    @Override
    public void applyNightTheme() {

    }
}
