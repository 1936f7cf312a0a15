/*
 * Shows a centered tip about the player's orientation lock. The tip fades in over 200 ms, plays
 * its Lottie icon halfway through, and fades out and hides after 2,500 ms. Two tip views are
 * inflated together the first time a tip is needed. Tapping one replaces it with the other in the
 * root container and sets the container's orientation lock. One UI event id shows the lock tip and
 * the other shows the unlock tip. The unlock tip is throttled, and showing the lock tip clears
 * that throttle. A single hide runnable is reused, removed on page destroy, and run early when
 * switching to float mode.
 */
package com.tencent.qqsports.player.module;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

/**
 * 旋转方向锁屏提示层
 */
public class PlayerOrientationTipController extends UIController {
    private static final String TAG = "PlayerOrientationTipController";
    private View mLockScreenTipsView = null;
    private View mUnlockScreenTipsView = null;
    private long mUnLockTipsShownTime = 0; // 上次显示解锁提示的时间，用于避免短时间内重复显示
    private static final String PLAYER_DIRECTION_LOCK_ON_FILE = "animation_direction_lock_on.json";
    private static final String PLAYER_DIRECTION_LOCK_OFF_FILE = "animation_direction_lock_off.json";
    private LottieAnimationView mLockAnimationView;
    private LottieAnimationView mUnlockAnimationView;
    // 提示显示时长
    private static final int NORMAL_MSG_TIP_TIME = 2500;

    /**
     * Holds the current fade so it can be cancelled before the next fade starts.
     */
    private Animator mInOutAnim;
    /**
     * Created once by delayHideTips and reused, so removeRunnable can target it.
     */
    private Runnable mTipsViewHideRunnable = null;

    public PlayerOrientationTipController(Context context, IEventDispatcher eventDispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, rootView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_tips_container_layout;
    }

    private void initOrientationLock() {
        // Both views are inflated together, so if either is missing both are inflated again.
        if (mLockScreenTipsView == null || mUnlockScreenTipsView == null) {
            // Inflated with no parent, so the centered FrameLayout params are set explicitly below
            // before addView.
            mLockScreenTipsView = LayoutInflater.from(mContext).inflate(R.layout.view_tips_video_orientation_lock_enable, null, false);
            mUnlockScreenTipsView = LayoutInflater.from(mContext).inflate(R.layout.view_tips_video_orientation_lock_disable, null, false);
            mLockAnimationView = mLockScreenTipsView.findViewById(R.id.tips_icon);
            LottieHelper.setAnimation(getContext(), mLockAnimationView, PLAYER_DIRECTION_LOCK_OFF_FILE);
            mUnlockAnimationView = mUnlockScreenTipsView.findViewById(R.id.tips_icon);
            LottieHelper.setAnimation(getContext(), mUnlockAnimationView, PLAYER_DIRECTION_LOCK_ON_FILE);

            // One listener serves both views and tells them apart by identity. Tapping the first
            // view swaps in the second and locks orientation; tapping the second swaps back and
            // unlocks. Swapping does not restart the hide timer, so the new view fades out when
            // the original timer fires.
            View.OnClickListener listener = view -> {
                trackNewBtnClick("cell_screen_lock");
                if (view == mLockScreenTipsView) {
                    switchTipsView(mUnlockScreenTipsView);
                    setPlayerOrientationLockStatus(true);
                } else if (view == mUnlockScreenTipsView) {
                    switchTipsView(mLockScreenTipsView);
                    setPlayerOrientationLockStatus(false);
                }
            };
            mLockScreenTipsView.setLayoutParams(createTipLp());
            mUnlockScreenTipsView.setLayoutParams(createTipLp());
            mLockScreenTipsView.setOnClickListener(listener);
            mUnlockScreenTipsView.setOnClickListener(listener);
        }
    }

    private FrameLayout.LayoutParams createTipLp() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    private void setPlayerOrientationLockStatus(boolean isLock) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setOrientationLocked(isLock);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        // A null event returns before super handles it.
        if (event == null) {
            return;
        }
        super.onUIEvent(event);
        switch (event.getId()) {
            case 10230:
                showLockOrientationTips();
                break;
            case 10231:
                showUnlockOrientationTips();
                break;
        }
    }

    @Override
    protected boolean onSwitchToFloat() {
        // A visible tip has its queued hide removed and run at once, which starts the fade-out,
        // and is then hidden.
        if (isSelfVisible()) {
            if (mTipsViewHideRunnable != null) {
                UiThreadUtil.removeRunnable(mTipsViewHideRunnable);
                mTipsViewHideRunnable.run();
            }
            hideSelf();
        }
        return super.onSwitchToFloat();
    }

    /**
     * 显示关闭屏幕旋转的提示，短时间内不重复显示
     */
    private void showUnlockOrientationTips() {
        // Throttle window of 2,400 ms. For example, if the tip was last shown at 10,000 ms, an
        // event at 12,000 ms (2,000 ms later) is skipped and one at 12,500 ms (2,500 ms later)
        // shows the tip. An initial value of 0 lets the first event through.
        if (System.currentTimeMillis() - mUnLockTipsShownTime > NORMAL_MSG_TIP_TIME - 100) {
            Loger.d(TAG, "-->showUnlockOrientationTips()");
            mUnLockTipsShownTime = System.currentTimeMillis();
            initOrientationLock();
            showTipsView(mUnlockScreenTipsView, NORMAL_MSG_TIP_TIME);
            animateLottieOnce(mUnlockAnimationView);
        }
    }

    /**
     * 显示开启屏幕旋转的提示
     */
    private void showLockOrientationTips() {
        Loger.d(TAG, "-->showLockOrientationTips()");
        // Resetting the timestamp lets an unlock tip that follows right after a lock tip show
        // without waiting.
        mUnLockTipsShownTime = 0;
        initOrientationLock();
        showTipsView(mLockScreenTipsView, NORMAL_MSG_TIP_TIME);
        animateLottieOnce(mLockAnimationView);
    }

    private void animateLottieOnce(LottieAnimationView animationView) {
        if (animationView != null) {
            // The icon starts 1,250 ms after the tip appears, halfway through its display time.
            UiThreadUtil.postDelay(() -> animationView.playAnimation(), NORMAL_MSG_TIP_TIME / 2);
        }
    }

    private void switchTipsView(View tips) {
        // The root is replaced only if it is a ViewGroup, so the tip becomes its only child.
        if (mRootView instanceof ViewGroup) {
            ((ViewGroup) mRootView).removeAllViews();
            ((ViewGroup) mRootView).addView(tips);
        }
    }

    private void showTipsView(View tips, int hideDelay) {
        boolean visible = isSelfVisible();
        // Returns early while a tip is already visible, so a second event neither replaces the tip
        // nor restarts its timer.
        if (tips == null || visible) {
            return;
        }
        showSelf();
        ((ViewGroup) mRootView).removeAllViews();
        ((ViewGroup) mRootView).addView(tips);
        animInView();
        delayHideTips(hideDelay);
    }

    private void delayHideTips(int delay) {
        // The first call creates the runnable. Later calls remove the queued copy first, so
        // posting again restarts the delay.
        if (mTipsViewHideRunnable == null) {
            mTipsViewHideRunnable = () -> {
                // Fades out only if still visible, so a tip already hidden another way is not
                // animated.
                if (isSelfVisible()) {
                    animOutView();
                }
            };
        } else {
            UiThreadUtil.removeRunnable(mTipsViewHideRunnable);
        }
        UiThreadUtil.postDelay(mTipsViewHideRunnable, delay);
    }

    private void animInView() {
        // The running fade is cancelled first so two alpha animators never drive the root at the
        // same time.
        cancelAnim();
        mInOutAnim = getInAnimForPos();
        mInOutAnim.start();
    }

    private void animOutView() {
        cancelAnim();
        mInOutAnim = getOutAnimForPos();
        mInOutAnim.start();
    }

    private void cancelAnim() {
        if (mInOutAnim != null && mInOutAnim.isRunning()) {
            mInOutAnim.cancel();
        }
    }

    private Animator getInAnimForPos() {
        // Fades the whole root container, not the individual tip view.
        Animator anim = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
        anim.setDuration(200);
        return anim;
    }

    private Animator getOutAnimForPos() {
        Animator anim = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f);
        anim.setDuration(200);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after cancel() as well, so a cancelled fade-out
                // still clears the tips (if the view is still visible) and hides this layer.
                if (mRootView instanceof ViewGroup && isSelfVisible()) {
                    ((ViewGroup) mRootView).removeAllViews();
                }
                hideSelf();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return anim;
    }

    @Override
    protected boolean onPageDestroyed() {
        // Removes a queued hide so the fade-out does not start after the page is destroyed.
        if (mTipsViewHideRunnable != null) {
            UiThreadUtil.removeRunnable(mTipsViewHideRunnable);
        }
        return super.onPageDestroyed();
    }
}
