/*
 * Shows short-lived overlay tips on the video player: a pause tip, a centred speed-change message,
 * and fast or slow long-press speed tips with looping Lottie icons. onUIEvent sends each event id
 * to a show method, which calls showSelf, inflates its ViewStub on first use and makes its view
 * visible. The pause and centre tips post a hide runnable on the UI thread that fades the view
 * out. When a fade ends or the speed tips are dismissed, checkVisibleChildAndHide hides the whole
 * controller once no child of the root is visible. clearOps drops all tips, animations and pending
 * runnables when the video changes or the player resets.
 */
package com.tencent.qqsports.player.toast;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioUtils;
import com.tencent.qqsports.video.R;

/**
 * Description: 全屏toast的逻辑处理Controller
 */
public class PlayerScreenToastController extends UIController {
    private static final String TAG = "PlayerScreenToastController";
    //动画icon
    private static final String ANIMAITON_SPEED_SLOW = "lottie_player_slow.json";
    private static final String ANIMAITON_SPEED_FAST = "lottie_player_fast.json";

    /**
     * Stubs are inflated at most once; the matching view field below stays null until then and
     * serves as the "already inflated" marker.
     */
    private ViewStub mPauseTipVs;
    private ViewStub mCommonCenterTipVs;
    private ViewStub mSlowSpeedContainerVs;
    private ViewStub mFastSpeedContainerVs;

    private TextView mCommonCenterTipTv;
    private View mPauseTipView;
    private View mSlowSpeedContainer;
    private View mFastSpeedContainer;
    private TextView mSlowSpeedTv;
    private TextView mFastSpeedTv;
    private LottieAnimationView mSlowIconView;
    private LottieAnimationView mFastIconView;

    /**
     * Kept so a new show or clearOps can cancel a fade that is still running.
     */
    private Animator mPauseTipAnim;
    private Animator mCenterTipAnim;

    /**
     * Each runnable is created once and reused; removing it before posting again restarts its
     * countdown.
     */
    private Runnable mHidePauseTipRunnable;
    private Runnable mHideCenterTipRunnable;

    /**
     * Delays passed to UiThreadUtil.postDelay before the fade-out starts.
     */
    private static final int PAUSE_MSG_TIP_TIME = 1200;
    private static final int NORMAL_MSG_TIP_TIME = 2500;

    //tips view高度,区分横竖屏
    private static final int SPEED_CONTAINER_VERTICAL_MAX_HEIGHT = SystemUtil.dpToPx(360);
    private static final int SPEED_CONTAINER_HORIZONTAL_PLUS_HEIGHT = SystemUtil.dpToPx(50);

    public PlayerScreenToastController(Context context, IEventDispatcher dispatcher, ViewGroup rootContainer, PlayerVideoViewContainer uiContainer) {
        super(context, dispatcher, rootContainer, uiContainer);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.player_screen_toast_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // Only the stubs are looked up here; their children are found after inflation.
        mPauseTipVs = mRootView.findViewById(R.id.pause_tip_vs);
        mCommonCenterTipVs = mRootView.findViewById(R.id.common_center_tip_vs);
        mSlowSpeedContainerVs = mRootView.findViewById(R.id.slow_speed_tip_vs);
        mFastSpeedContainerVs = mRootView.findViewById(R.id.fast_speed_tip_vs);
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        // 10117 shows the pause tip, 10262 the centre speed-change text, 10263 and 10264 the fast
        // and slow long-press tips, and 10265 dismisses both long-press tips.
        switch (event.getId()) {
            case 10117:
                showPauseTipToast();
                break;
            case 10262:
                onShowCenterSwitchRatio(event);
                break;
            case 10263:
                onShowFastSpeedRation(event);
                break;
            case 10264:
                onShowSlowSpeedRation(event);
                break;
            case 10265:
                onDismissGuestureSpeedRatioToast();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo iVideoInfo) {
        // Clears before delegating so tips from the previous video do not stay on screen.
        clearOps();
        return super.onUpdateVideo(iVideoInfo);
    }

    @Override
    protected boolean onPlayerReset() {
        clearOps();
        return super.onPlayerReset();
    }

    private void clearOps(){
        // Nothing is reset while the controller itself is not visible.
        if (isSelfVisible()) {
            cancelAnim(mPauseTipAnim);
            cancelAnim(mCenterTipAnim);
            ViewUtils.setVisibility(mPauseTipView, View.GONE);
            ViewUtils.setVisibility(mCommonCenterTipTv, View.GONE);
            ViewUtils.setVisibility(mSlowSpeedContainer, View.GONE);
            ViewUtils.setVisibility(mFastSpeedContainer, View.GONE);
            cancelCenterTipRun();
            cancelHidePauseTipRun();
            hideSelf();
        }
    }

    //暂停提示
    private void showPauseTipToast() {
        showSelf();
        inflatePauseTipVs();
        // The pause tip replaces the centre tip in the same area.
        ViewUtils.setVisibility(mCommonCenterTipTv, View.GONE);
        ViewUtils.setVisibility(mPauseTipView, View.VISIBLE);
        startPauseTipAnim();
    }

    private void inflatePauseTipVs() {
        // ViewStub.inflate may only be called once, so the cached view guards it.
        if (mPauseTipView == null) {
            mPauseTipView = mPauseTipVs.inflate();
        }
    }

    private void startPauseTipAnim() {
        // Cancels the running fade and the pending hide, so repeated pauses restart the 1200
        // countdown instead of stacking.
        cancelAnim(mPauseTipAnim);
        UiThreadUtil.removeRunnable(mHidePauseTipRunnable);
        mPauseTipAnim = ViewUtils.animateToVisible(mPauseTipView, null);
        if (mHidePauseTipRunnable == null) {
            mHidePauseTipRunnable = new Runnable() {
                @Override
                public void run() {
                    mPauseTipAnim = ViewUtils.animateToTransparent(mPauseTipView, new SimpleAnimatorListener() {
                        // Android calls onAnimationEnd after onAnimationCancel too, so this flag
                        // stops a fade that a new pause tip cancelled from hiding the tip that was
                        // just shown again.
                        private boolean mCancelled;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            mCancelled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (mCancelled) {
                                return;
                            }
                            ViewUtils.setVisibility(mPauseTipView, View.GONE);
                            checkVisibleChildAndHide();
                        }
                    });
                }
            };
        } else {
            cancelHidePauseTipRun();
        }
        UiThreadUtil.postDelay(mHidePauseTipRunnable, PAUSE_MSG_TIP_TIME);
    }

    private void cancelHidePauseTipRun() {
        if (mHidePauseTipRunnable != null) {
            UiThreadUtil.removeRunnable(mHidePauseTipRunnable);
        }
    }

    private void cancelAnim(Animator animator) {
        // Only a running animator is cancelled; null or finished ones are skipped.
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 播放器加载控制速率视图
     */
    private void onShowCenterSwitchRatio(Event event) {
        // Payloads that are not a SpeedRatioInfo are ignored without showing anything.
        if (event.getMessage() instanceof SpeedRatioInfo) {
            SpeedRatioInfo info = (SpeedRatioInfo) event.getMessage();
            // The ratio is turned into text with String.valueOf and placed into the format string.
            CharSequence tipHit = getGestureTipsHint(R.string.player_speed_ratio_change_format, String.valueOf(info.getRatio()));
            showCenterTipsView(tipHit);
        }
    }

    private void showCenterTipsView(CharSequence tipMsg) {
        Loger.d(TAG, "center tip msg: " + tipMsg);
        // This runs before showSelf and the VISIBLE call. Cancelling a fade-out fires its end
        // listener, which sets GONE and may hide the controller, and the steps after it undo that.
        cancelAnim(mCenterTipAnim);
        showSelf();
        infalteCenterTipVs();
        ViewUtils.setVisibility(mCommonCenterTipTv, View.VISIBLE);
        // Removing the pending hide makes each new message get a full NORMAL_MSG_TIP_TIME.
        UiThreadUtil.removeRunnable(mHideCenterTipRunnable);
        mCenterTipAnim = ViewUtils.animateToVisible(mCommonCenterTipTv, null);
        mCommonCenterTipTv.setText(tipMsg);
        if (mHideCenterTipRunnable == null) {
            mHideCenterTipRunnable = new Runnable() {
                @Override
                public void run() {
                    mCenterTipAnim = ViewUtils.animateToTransparent(mCommonCenterTipTv, new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ViewUtils.setVisibility(mCommonCenterTipTv, View.GONE);
                            checkVisibleChildAndHide();
                        }
                    });
                }
            };
        } else {
            cancelCenterTipRun();
        }
        UiThreadUtil.postDelay(mHideCenterTipRunnable, NORMAL_MSG_TIP_TIME);
    }

    private void cancelCenterTipRun() {
        if (null != mHideCenterTipRunnable) {
            UiThreadUtil.removeRunnable(mHideCenterTipRunnable);
        }
    }

    private void infalteCenterTipVs() {
        if (mCommonCenterTipTv == null) {
            // The cast requires the stub's layout root to be a TextView.
            mCommonCenterTipTv = (TextView) mCommonCenterTipVs.inflate();
        }
    }

    private void onShowFastSpeedRation(Event event) {
        if (event.getMessage() instanceof SpeedRatioInfo) {
            SpeedRatioInfo info = (SpeedRatioInfo) event.getMessage();
            showSelf();
            inflateFastVs();
            adjustFastSpeedView(info.getRatioDesc());
            // A null composition means the Lottie file was never set. The callback sets infinite
            // repeat and plays only if the icon is still shown, so a tip dismissed first does not
            // start animating. Later shows just replay the loaded animation.
            if (mFastIconView.getComposition() == null) {
                LottieHelper.setAnimation(CApplication.getAppContext(), mFastIconView, ANIMAITON_SPEED_FAST, () -> {
                    mFastIconView.setRepeatCount(LottieDrawable.INFINITE);
                    if (mFastIconView.isShown()) {
                        LottieHelper.playAnim(mFastIconView);
                    }
                });
            } else {
                LottieHelper.playAnim(mFastIconView);
            }
        }
    }

    private void onShowSlowSpeedRation(Event event) {
        if (event.getMessage() instanceof SpeedRatioInfo) {
            SpeedRatioInfo info = (SpeedRatioInfo) event.getMessage();
            showSelf();
            inflateSlowVs();
            adjustSlowSpeedView(info.getRatioDesc());
            // Same load-once, then replay flow as the fast tip, using the slow animation file.
            if (mSlowIconView.getComposition() == null) {
                LottieHelper.setAnimation(CApplication.getAppContext(), mSlowIconView, ANIMAITON_SPEED_SLOW, () -> {
                    mSlowIconView.setRepeatCount(LottieDrawable.INFINITE);
                    if (mSlowIconView.isShown()) {
                        LottieHelper.playAnim(mSlowIconView);
                    }
                });
            } else {
                LottieHelper.playAnim(mSlowIconView);
            }
        }
    }

    private void inflateFastVs() {
        if (mFastSpeedContainer == null) {
            mFastSpeedContainer = mFastSpeedContainerVs.inflate();
            // Child views are looked up once, together with the single inflation.
            mFastSpeedTv = mFastSpeedContainer.findViewById(R.id.fast_speed_tip_tv);
            mFastIconView = mFastSpeedContainer.findViewById(R.id.fast_speed_icon);
        }
    }

    private void inflateSlowVs() {
        if (null == mSlowSpeedContainer) {
            mSlowSpeedContainer = mSlowSpeedContainerVs.inflate();
            mSlowSpeedTv = mSlowSpeedContainer.findViewById(R.id.slow_speed_tip_tv);
            mSlowIconView = mSlowSpeedContainer.findViewById(R.id.slow_speed_icon);
        }
    }

    /**
     * The icons are paused, not cancelled, so a later show can resume them with playAnim. Hiding
     * the controller waits on whether the pause or centre tip is still visible.
     */
    private void onDismissGuestureSpeedRatioToast() {
        Loger.d(TAG, "dimiss reset speed reatio toast");
        ViewUtils.setVisibility(mFastSpeedContainer, View.GONE);
        ViewUtils.setVisibility(mSlowSpeedContainer, View.GONE);
        LottieHelper.pauseAnim(mSlowIconView);
        LottieHelper.pauseAnim(mFastIconView);
        checkVisibleChildAndHide();
    }

    //长按快速播放屏幕toast展示
    private void adjustFastSpeedView(String ratioDesc) {
        String tipHit = getGestureTipsHint(R.string.player_speed_fast_ratio_format, ratioDesc);
        mFastSpeedTv.setText(tipHit);
        // Width and height are recomputed on every show, because the orientation can change
        // between gestures.
        int width = getSpeedContainerWidth();
        int height = getSpeedContainerHeight();
        Loger.d(TAG, "width: " + width + ", height: " + height + ", tipsHint: " + tipHit);
        ViewUtils.setViewWH(mFastSpeedContainer, width, height);
        // Portrait shows no background. In landscape the gradient is built only while none is set,
        // so it keeps its first width. Clearing it in portrait makes the next landscape show
        // rebuild it with the current width.
        if (!isLandscapeScreen()) {
            ViewUtils.setBackground(mFastSpeedContainer, null);
        } else if (mFastSpeedContainer.getBackground() == null) {
            GradientDrawable bgDrawable = getGestureSpeedTipBg(width, true);
            ViewUtils.setBackground(mFastSpeedContainer, bgDrawable);
        }
        // Fast and slow tips are mutually exclusive, so showing one hides the other.
        ViewUtils.setVisibility(mSlowSpeedContainer, View.GONE);
        ViewUtils.setVisibility(mFastSpeedContainer, View.VISIBLE);
    }

    //长按慢速播放屏幕toast展示
    private void adjustSlowSpeedView(String ratioDesc) {
        String tipHit = getGestureTipsHint(R.string.player_speed_slow_ratio_format, ratioDesc);
        mSlowSpeedTv.setText(tipHit);
        int width = getSpeedContainerWidth();
        int height = getSpeedContainerHeight();
        ViewUtils.setViewWH(mSlowSpeedContainer, width, height);
        Loger.d(TAG, "width: " + width + ", height: " + height + ", tipsHint: " + tipHit);
        // Mirrors the fast-tip background rule, with the slow variant of the gradient.
        if (!isLandscapeScreen()) {
            ViewUtils.setBackground(mSlowSpeedContainer, null);
        } else if (mSlowSpeedContainer.getBackground() == null) {
            GradientDrawable bgDrawable = getGestureSpeedTipBg(width, false);
            ViewUtils.setBackground(mSlowSpeedContainer, bgDrawable);
        }
        ViewUtils.setVisibility(mSlowSpeedContainer, View.VISIBLE);
        ViewUtils.setVisibility(mFastSpeedContainer, View.GONE);
    }

    private String getGestureTipsHint(int hintResId, String ratioDes) {
        // The resource string must hold one %s-style placeholder that takes ratioDes.
        return String.format(CApplication.getStringFromRes(hintResId), ratioDes);
    }

    private int getSpeedContainerHeight() {
        int height;
        if (!isLandscapeScreen()) {
            height = SPEED_CONTAINER_VERTICAL_MAX_HEIGHT;
        } else {
            // For example, a 1080 px tall player gives 1080 plus 50dp converted to pixels.
            height = getPlayerHeight() + SPEED_CONTAINER_HORIZONTAL_PLUS_HEIGHT;
        }
        return height;
    }

    private int getSpeedContainerWidth() {
        // Integer division, for example 1920 / 4 = 480 in landscape or 1080 / 3 = 360 in portrait;
        // any remainder is dropped.
        int divResult = isLandscapeScreen() ? 4 : 3;
        return getPlayerWidth() / divResult;
    }

    private GradientDrawable getGestureSpeedTipBg(int width, boolean isFastGesture) {
        // isFastGesture selects the fast or slow variant of the long-press background.
        return SpeedRatioUtils.getLongPressSpeedTipBgDrawable(width, isFastGesture);
    }

    private void checkVisibleChildAndHide() {
        // Tests the root's children with ViewUtils.isVisible and hides the controller only when
        // none is visible, so one tip fading out leaves any other visible tip on screen.
        if (!ViewUtils.hasChild((ViewGroup) mRootView, v -> ViewUtils.isVisible(v))) {
            hideSelf();
        }
    }
}
