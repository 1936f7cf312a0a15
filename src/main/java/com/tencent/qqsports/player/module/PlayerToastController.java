/*
 * Shows the player's short-lived hints on an overlay: a top message bar that slides in and out, a
 * large pause mark, a centred text tip that fades, and slow or fast gesture speed panels with
 * looping Lottie icons. Player and UI events reach onUIEvent and the lifecycle overrides, which
 * choose a hint and route it to showTopTipsView, showCenterTipsView, showPauseTipToast or
 * onShowGestureSpeedRatio. Hiding is timed by runnables posted on the UI thread. The top bar's
 * timer is shared through mTopTipHideRunnable and hasPendingHideTopTipAct, so a bar pushed out
 * while the controller is visible can slide back in once the controller hides. Most hide paths
 * check whether another hint is still visible before hiding the overlay itself.
 */
package com.tencent.qqsports.player.module;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioUtils;
import com.tencent.qqsports.player.utils.LiveVipFrequencyControlMgr;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.video.R;

/**
 * Description: 播放器tip控制器
 * 显示手势播放区域的速率变化tips
 * 显示控制栏中的提示tips
 * 显示普通的带有缩放动画的提示（如暂停）等
 */

public class PlayerToastController extends UIController {
    private static final String TAG = "PlayerToastController";
    private TextView mTopMsgTipTv = null;   //顶部提示，带上下平移动画
    private View mPauseTipView = null;  //播放器暂停时候的大暂停标记显示
    /**
     * Centre text tip. Showing it hides a visible pause mark, and showing the pause mark hides it,
     * unless the top bar is up; in that case the bar is slid out instead.
     */
    private TextView mCommonCenterTipTv = null;
    /**
     * Slow and fast speed panels, each with a container, a label and a looping icon. When hidden
     * they are set INVISIBLE rather than GONE, and onShowGestureSpeedRatio leaves only one of them
     * visible.
     */
    private View mSlowSpeedContainer = null;
    private TextView mSlowSpeedTv = null;
    private LottieAnimationView mSlowIconView;
    private View mFastSpeedContainer = null;
    private TextView mFastSpeedTv = null;
    private LottieAnimationView mFastIconView;
    /**
     * Lottie asset names that initViewByid loads into the slow and fast icons.
     */
    private static final String ANIMAITON_SPEED_SLOW = "lottie_player_slow.json";
    private static final String ANIMAITON_SPEED_FAST = "lottie_player_fast.json";
    /**
     * Created lazily by delayHideTips and reused for every top-bar timer, so removeRunnable can
     * always cancel whichever one is pending.
     */
    private Runnable mTopTipHideRunnable;
    /**
     * Fades the pause mark out once PAUSE_MSG_TIP_TIME has passed. The fade is kept in
     * mFadeInOutAnim so that a newer tip can cancel it. At the end of the fade the overlay is
     * hidden only if the top bar is not showing.
     */
    private Runnable mHidePauseTipRunnable = new Runnable() {
        @Override
        public void run() {
            mFadeInOutAnim = ViewUtils.animateToTransparent(mPauseTipView, new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewUtils.setVisibility(mPauseTipView, View.GONE);
                    if (!isTopTipsViewShown()) {
                        hideSelf();
                    }
                }
            });
        }
    };
    /**
     * The same fade-out applied to the centre tip, posted by showCenterTipsView with
     * NORMAL_MSG_TIP_TIME.
     */
    private Runnable mHideCenterTipRunnable = new Runnable() {
        @Override
        public void run() {
            mFadeInOutAnim = ViewUtils.animateToTransparent(mCommonCenterTipTv, new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewUtils.setVisibility(mCommonCenterTipTv, View.GONE);
                    if (!isTopTipsViewShown()) {
                        hideSelf();
                    }
                }
            });
        }
    };
    /**
     * Last width applied to both speed panels. It stays 0 until setSpeedContainerParams first
     * runs, and it lets that method skip relayout when the width has not changed.
     */
    private int mSpeedContainerWidth;
    /**
     * Tip-type codes compared with the diamond pay tip type of NetVideoInfo to choose the icon
     * beside the tip.
     */
    private static final String DIAMOND_PAY_TOAST_TYPE_VIP = "0";//vip
    private static final String DIAMOND_PAY_TOAST_TYPE_UNLOCK = "1";//等待解锁
    /**
     * Display times in milliseconds: 2.5 s for ordinary top and centre tips, 1.2 s for the pause
     * mark, and 15 s for the bar saying a definition switch is under way. onToastSwitchDefnDone
     * normally reschedules that 15 s timer to a shorter one.
     */
    private static final int NORMAL_MSG_TIP_TIME = 2500;
    private static final int PAUSE_MSG_TIP_TIME = 1200;
    private static final int SWITCH_DEFN_BEGIN_TIP_TIME = 15000;
    /**
     * Pixel sizes resolved once when the class loads: the width of the left icon, the speed panel
     * height for vertical video, the extra height added to the root height otherwise, a radius
     * offset, and the slide distance of the top bar. The radius offset is zero, so a panel's
     * radius equals its width.
     */
    private static final int UNI_COM_ICON_WIDTH = SystemUtil.dpToPx(14);
    private static final int SPEED_CONTAINER_VERTICAL_MAX_HEIGHT = SystemUtil.dpToPx(360);
    private static final int SPEED_CONTAINER_HORIZONTAL_PLUS_HEIGHT = SystemUtil.dpToPx(50);   //横屏的高度在视频在的基础上加50dp
    private static final int SPEED_CONTAINER_RADIUS_DIVIDE_HEIGHT = SystemUtil.dpToPx(0);
    private static final int ANIM_TRANSLATION_Y = SystemUtil.dpToPx(60);
    /**
     * True while a top-bar hide timer is pending. onHideController uses it to slide the bar back
     * in when the controller pushed the bar out before its time ran out.
     */
    private boolean hasPendingHideTopTipAct;
    /**
     * mInOutAnim is the top bar's slide and mFadeInOutAnim is the fade of the pause mark or the
     * centre tip. Each slot holds one animator, so starting a new one cancels the old.
     */
    private Animator mInOutAnim, mFadeInOutAnim;
    private boolean hasShownUnicomTips = false; //是否已经显示过联通卡免流量提示

    public PlayerToastController(Context context, IEventDispatcher eventDispatcher, ViewGroup rootView, PlayerVideoViewContainer videoViewContainer) {
        super(context, eventDispatcher, rootView, videoViewContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_toast_layout;
    }

    /**
     * Binds the views and loads both speed icons to loop forever. It sizes the speed panels at the
     * first pre-draw, when mRootView already has a measured width. The listener removes itself so
     * it runs only once.
     */
    @Override
    protected void initViewByid() {
        super.initViewByid();
        mTopMsgTipTv = mRootView.findViewById(R.id.player_tip_toast_msg);
        mPauseTipView = mRootView.findViewById(R.id.stop_tip);
        mCommonCenterTipTv = mRootView.findViewById(R.id.common_center_tip);
        mSlowSpeedContainer = mRootView.findViewById(R.id.slow_speed_tip);
        mSlowSpeedTv = mRootView.findViewById(R.id.slow_speed_tip_tv);
        mSlowIconView = mRootView.findViewById(R.id.slow_speed_icon);
        mFastSpeedContainer = mRootView.findViewById(R.id.fast_speed_tip);
        mFastSpeedTv = mRootView.findViewById(R.id.fast_speed_tip_tv);
        mFastIconView = mRootView.findViewById(R.id.fast_speed_icon);
        LottieHelper.setAnimation(mSlowIconView.getContext(), mSlowIconView, ANIMAITON_SPEED_SLOW, () -> mSlowIconView.setRepeatCount(LottieDrawable.INFINITE));
        LottieHelper.setAnimation(mFastIconView.getContext(), mFastIconView, ANIMAITON_SPEED_FAST, () -> mFastIconView.setRepeatCount(LottieDrawable.INFINITE));
        mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                setSpeedContainerParams();
                return true;     //返回true保证本次绘制继续进行
            }
        });
    }

    /**
     * Dispatches on the event id; ids not listed are ignored. A message tip is shown only for a
     * non-empty CharSequence, and it passes forceShow as true so it appears even over the
     * controller. Speed-ratio branches need a SpeedRatioInfo payload.
     */
    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        if (event != null) {
            switch (event.getId()) {
                case 10110:
                    onShowController();
                    break;
                case 10111:
                    onHideController();
                    break;
                case 10242:
                    onToastSwitchDefnBegin();
                    break;
                case 10243:
                    onToastSwitchDefnDone();
                    break;
                case 17501:
                    if (event.getMessage() instanceof CharSequence) {
                        CharSequence msg = (CharSequence) event.getMessage();
                        if (msg != null && msg.length() > 0) {
                            showTopTipsView(msg, NORMAL_MSG_TIP_TIME, 0, true, false);
                        }
                    }
                    break;
                case 10117: //controller上显示暂停
                    showPauseTipToast();
                    break;
                case 10262:
                    if (event.getMessage() instanceof SpeedRatioInfo) {
                        SpeedRatioInfo speedRatioInfo = (SpeedRatioInfo) event.getMessage();
                        // The ratio is formatted into a string resource and shown as a centre tip.
                        String toastMsg = String.format(CApplication.getStringFromRes(R.string.player_speed_ratio_change_format), speedRatioInfo.getRatio());
                        onShowCommonCenterToast(toastMsg);
                    }
                    break;
                // Both ids go to one handler, which checks the id to pick the slow panel (10264)
                // or the fast panel.
                case 10263:
                case 10264:
                    onShowGestureSpeedRatio(event);
                    break;
                case 10265:
                    onDismissGuestureSpeedRatioToast();
                    break;
            }
        }
    }

    /**
     * Shows a start-of-play hint only when neither this overlay nor the controller is visible.
     * Diamond pay tips take priority. Otherwise, on a mobile network, outside float screen and not
     * for a local file, it shows one of two hints: a free-data hint with its icon, or the
     * mobile-data hint. The free-data hint appears once, because the flag blocks repeats for the
     * life of this controller. The mobile-data hint appears on every start.
     */
    @Override
    protected boolean onVideoStarted() {
        if (!isSelfVisible() && !isPlayerControllerVisible()) {
            NetVideoInfo videoInfo = getNetVideoInfo();
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getDiamondPayTips())) {
                onShowDiamondPayTopToast(videoInfo.getDiamondPayTips(), videoInfo.getDiamondPayTipType(), videoInfo.hasLiveDiamondPayToast());
            } else if (!isPlayerFloatScreen() && SystemUtil.isMobNetwork() && !isLocalFileStream()) { //本地流不显示流量提示
                if (UnicomKingCardManager.getInstance().isUnicomKingCard()) {
                    final String msg = CApplication.getStringFromRes(R.string.player_unicom_free_hint);
                    if (!hasShownUnicomTips) {
                        hasShownUnicomTips = true;
                        showTopTipsView(msg, NORMAL_MSG_TIP_TIME, R.drawable.unicom_icon);
                    }
                } else {
                    final String msg = CApplication.getStringFromRes(R.string.player_mob_net_hint);
                    showTopTipsView(msg, NORMAL_MSG_TIP_TIME);
                }
            }
        }
        return super.onVideoStarted();
    }

    /**
     * For a new video, every tip, animation and timer is cleared and the overlay is hidden, so
     * nothing left from the old video can reappear or fire its hide later. The speed panels become
     * INVISIBLE, which keeps their laid-out size.
     */
    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        cancelFadeAnim();
        cancelTopTipAnim();
        removePendingHide();
        hideSelf();
        ViewUtils.setVisibility(mPauseTipView, View.GONE);
        ViewUtils.setVisibility(mTopMsgTipTv, View.GONE);
        ViewUtils.setVisibility(mCommonCenterTipTv, View.GONE);
        ViewUtils.setVisibility(mSlowSpeedContainer, View.INVISIBLE);
        ViewUtils.setVisibility(mFastSpeedContainer, View.INVISIBLE);
        return super.onUpdateVideo(videoInfo);
    }

    /**
     * Does the same clearing as onUpdateVideo but does not change the overlay's own visibility.
     */
    @Override
    protected boolean onPlayerReset() {
        cancelFadeAnim();
        cancelTopTipAnim();
        removePendingHide();
        ViewUtils.setVisibility(mPauseTipView, View.GONE);
        ViewUtils.setVisibility(mTopMsgTipTv, View.GONE);
        ViewUtils.setVisibility(mCommonCenterTipTv, View.GONE);
        ViewUtils.setVisibility(mSlowSpeedContainer, View.INVISIBLE);
        ViewUtils.setVisibility(mFastSpeedContainer, View.INVISIBLE);
        return super.onPlayerReset();
    }

    /**
     * Cancels the top-bar timer so it cannot run after the page is destroyed.
     */
    @Override
    protected boolean onPageDestroyed() {
        removePendingHide();
        return super.onPageDestroyed();
    }

    /**
     * When the controller appears, the top bar slides out. Its hide timer and pending flag stay in
     * place, so onHideController can bring the bar back.
     */
    private void onShowController() {
        if (isSelfVisible()) {
            animOutTopTipView();
        }
    }

    /**
     * Brings the top bar back only when four things hold: its hide timer has not fired, the bar is
     * not already shown, the controller is gone, and playback is running. The bar keeps the text
     * it last had, and the original timer still ends it.
     */
    private void onHideController() {
        Loger.i(TAG, "hasPendingHideTopTipAct: " + hasPendingHideTopTipAct + ", canShowTopTips(): " + canShowTopTips());
        if (mRootView != null && hasPendingHideTopTipAct && canShowTopTips() && isPlaying()) { //未开始播放前不显示
            animInTopTipView();
        }
    }

    /**
     * Resizes the speed panels for the new size. With vertical video on a notched device, the top
     * bar is slid out and the overlay is hidden unless the pause mark is showing.
     */
    @Override
    protected boolean onSwitchToFull(int orientation) {
        Loger.d(TAG, "onSwitchToFull");
        observerRootViewLayout();
        if (isVerticalVideo() && NotchPhoneUtil.getNotchHeight(getAttachedActivity()) > 0) {
            animOutTopTipView();
            if (mPauseTipView == null || mPauseTipView.getVisibility() != View.VISIBLE) {
                hideSelf();
            }
        }
        return super.onSwitchToFull(orientation);
    }

    @Override
    protected boolean onSwitchToInner() {
        observerRootViewLayout();
        return super.onSwitchToInner();
    }

    /**
     * Cancels the top-bar timer and clears the pending flag, so the bar will not come back after
     * the controller hides. It then makes room: it shows the overlay if hidden, or else slides out
     * the top bar, or, if the bar is not up, drops the centre tip and its timer. The pause mark
     * then fades in and a fresh 1.2 s hide is posted, so repeated pauses restart the timer.
     */
    private void showPauseTipToast() {
        removePendingHide();
        if (!isSelfVisible()) {
            showSelf();
        } else {
            if (isTopTipsViewShown()) {
                animOutTopTipView();
            } else {
                ViewUtils.setVisibility(mCommonCenterTipTv, View.GONE);
                UiThreadUtil.removeRunnable(mHideCenterTipRunnable);
            }
        }
        ViewUtils.setVisibility(mPauseTipView, View.VISIBLE);
        UiThreadUtil.removeRunnable(mHidePauseTipRunnable);
        cancelFadeAnim();
        mFadeInOutAnim = ViewUtils.animateToVisible(mPauseTipView, null);
        UiThreadUtil.postDelay(mHidePauseTipRunnable, PAUSE_MSG_TIP_TIME);
    }

    private void cancelFadeAnim() {
        if (mFadeInOutAnim != null && mFadeInOutAnim.isRunning()) {
            mFadeInOutAnim.cancel();
        }
        mFadeInOutAnim = null;
    }

    /**
     * Shows "switching to <name>, please wait" with the name coloured, for up to 15 s. Nothing is
     * shown if the current definition has no alias name.
     */
    private void onToastSwitchDefnBegin() {
        IDefinitionInfo curDefn = getCurrentDefn();
        Loger.d(TAG, "onToastSwitchDefnBegin, curDefn: " + curDefn);
        String defnName = curDefn != null ? curDefn.getDefnAliasName() : null;
        if (!TextUtils.isEmpty(defnName)) {
            SpannableStringBuilder formatSS = getSpannableStr("正在为您切换为", defnName, "，请稍候...");
            showTopTipsView(formatSS, SWITCH_DEFN_BEGIN_TIP_TIME);
        }
    }

    /**
     * Replaces the switching text with "switched to <name>". showTopTipsView reschedules the timer
     * to 2.5 s, which cuts the 15 s wait short.
     */
    private void onToastSwitchDefnDone() {
        IDefinitionInfo curDefn = getCurrentDefn();
        Loger.d(TAG, "onToastSwitchDefnDone, curDefn: " + curDefn);
        String defnName = curDefn != null ? curDefn.getDefnAliasName() : null;
        if (!TextUtils.isEmpty(defnName)) {
            SpannableStringBuilder formatSS = getSpannableStr("已为您切换为", defnName, null);
            showTopTipsView(formatSS, NORMAL_MSG_TIP_TIME);
        }
    }

    /**
     * For pay-live videos the tip is shown once per match id. The frequency manager reports
     * through a callback whether the match is already cached; only an uncached match shows the
     * toast and is then cached. Type "0" gets the VIP icon, type "1" the lock icon, and any other
     * type no icon. Other videos always show the tip, without an icon.
     */
    private void onShowDiamondPayTopToast(String tipStr, String tipType, boolean isPayLive) {
        Loger.d(TAG, "onShowDiamondPayTopToast, msg: " + tipStr + ", tipType : " + tipType + ", isPayLive : " + isPayLive);
        if (isPayLive) { //付费直播
            String matchId = getVideoMatchId();
            LiveVipFrequencyControlMgr.getInstance().checkPlayerToastInCache(matchId, isExist -> {
                Loger.i(TAG, "checkPlayerToastInCache : " + matchId + ",isExist : " + isExist);
                int resId = DIAMOND_PAY_TOAST_TYPE_VIP.equals(tipType) ? R.drawable.vip_icon_orange : (DIAMOND_PAY_TOAST_TYPE_UNLOCK.equals(tipType) ? R.drawable.player_icon_lock_prompt : 0);
                boolean isPlayerToastInCache = isExist;
                if (!isPlayerToastInCache) {
                    showDiamondPayTopToast(tipStr, resId);
                    LiveVipFrequencyControlMgr.getInstance().cachePlayerToast(matchId);
                } else {
                    Loger.i(TAG, "diamond live toast of this match mid: " + matchId + ",already shown!");
                }
            });
        } else {
            showDiamondPayTopToast(tipStr, 0);
        }
    }

    /**
     * Shown with forceShow and the golden style, and then an exposure event is tracked. An empty
     * tip shows nothing and tracks nothing.
     */
    private void showDiamondPayTopToast(String tipStr, int resId) {
        if (!TextUtils.isEmpty(tipStr)) {
            showTopTipsView(tipStr, NORMAL_MSG_TIP_TIME, resId, false, true);
            WDKPlayerEvent.trackDiamondPayToastExp(mContext, tipStr, getVideoVid(), getPlayerNewPagesName(), null);
        }
    }

    private void onShowCommonCenterToast(CharSequence toastStr) {
        Loger.d(TAG, "onShowCommonCenterToast, msg: " + toastStr);
        if (!TextUtils.isEmpty(toastStr)) {
            showCenterTipsView(toastStr, NORMAL_MSG_TIP_TIME);
        }
    }

    /**
     * Shows the overlay and sizes the panels again in case the player size changed. It then shows
     * one panel with the formatted ratio text and starts its icon, while hiding the other panel
     * and clearing its text. A message that is not a SpeedRatioInfo does nothing.
     */
    private void onShowGestureSpeedRatio(Event event) {
        if (event == null) {
            return;
        }
        Loger.e(TAG, "onShowGestureSpeedRatioToast === >  event : " + event);
        if (event.getMessage() instanceof SpeedRatioInfo) {
            SpeedRatioInfo speedRatioInfo = (SpeedRatioInfo) event.getMessage();
            if (!isSelfVisible()) {
                showSelf();
            }
            setSpeedContainerParams();
            String tipStr = speedRatioInfo.getRatioDesc();
            if (event.getId() == 10264) {
                ViewUtils.setVisibility(mSlowSpeedContainer, View.VISIBLE);
                ViewUtils.setVisibility(mFastSpeedContainer, View.INVISIBLE);
                mSlowSpeedTv.setText(getGestureTipSS(R.string.player_speed_slow_ratio_format, tipStr));
                mFastSpeedTv.setText(null);
                LottieHelper.playAnim(mSlowIconView);
            } else {
                ViewUtils.setVisibility(mFastSpeedContainer, View.VISIBLE);
                ViewUtils.setVisibility(mSlowSpeedContainer, View.INVISIBLE);
                mFastSpeedTv.setText(getGestureTipSS(R.string.player_speed_fast_ratio_format, tipStr));
                mSlowSpeedTv.setText(null);
                LottieHelper.playAnim(mFastIconView);
            }
        }
    }

    private String getGestureTipSS(int id, String speedRatioDesc) {
        return String.format(CApplication.getStringFromRes(id), speedRatioDesc);
    }

    /**
     * Hides both panels and pauses both icons. The overlay stays if the top bar is up.
     */
    private void onDismissGuestureSpeedRatioToast() {
        ViewUtils.setVisibility(mFastSpeedContainer, View.INVISIBLE);
        ViewUtils.setVisibility(mSlowSpeedContainer, View.INVISIBLE);
        if (!isTopTipsViewShown()) {
            hideSelf();
        }
        LottieHelper.pauseAnim(mSlowIconView);
        LottieHelper.pauseAnim(mFastIconView);
    }

    /**
     * Sets the left icon before the text and makes the bar visible. A zero icon id removes any
     * icon left from an earlier tip.
     */
    private void fillDataToMsg(CharSequence msgStr, int leftIconId) {
        if (mTopMsgTipTv != null) {
            mTopMsgTipTv.setCompoundDrawables(setupLeftDrawable(leftIconId), null, null, null);
            mTopMsgTipTv.setText(msgStr);
            ViewUtils.setVisibility(mTopMsgTipTv, View.VISIBLE);
        }
    }

    /**
     * Scales the icon to UNI_COM_ICON_WIDTH wide and keeps its aspect ratio. For example, with a
     * width of 42 px, a 60×30 drawable has ratio 2.0 and gets bounds of 42×21. A drawable with no
     * intrinsic height is treated as square.
     */
    private Drawable setupLeftDrawable(int leftIconId) {
        Drawable leftDrawable = leftIconId != 0 ? CApplication.getDrawableFromRes(leftIconId) : null;
        if (leftDrawable != null) {
            float aspectRotio = leftDrawable.getIntrinsicHeight() > 0 ? (leftDrawable.getIntrinsicWidth() * 1.0f / leftDrawable.getIntrinsicHeight()) : 1.0f;
            leftDrawable.setBounds(0, 0, UNI_COM_ICON_WIDTH, (int)(UNI_COM_ICON_WIDTH / aspectRotio));
        }
        return leftDrawable;
    }

    private void showTopTipsView(CharSequence msg, int hideTime) {
        showTopTipsView(msg, hideTime, 0);
    }

    private void showTopTipsView(CharSequence msg, int hideTime, int leftIconId) {
        showTopTipsView(msg, hideTime, leftIconId, false, false);
    }

    /**
     * Unless forceShow is set, a tip is dropped while the controller is visible. If the bar is
     * already up, only the text, style and timer change and the slide is not replayed; otherwise
     * the bar slides in first.
     */
    private void showTopTipsView(CharSequence msg, int hideTime, int leftIconId, boolean forceShow, boolean isShowAsGolden) {
        if (forceShow || !isPlayerControllerVisible()) {
            if (!isTopTipsAlreadyShown()) {
                animInTopTipView();
            }
            setTopTipStyle(isShowAsGolden);
            fillDataToMsg(msg, leftIconId);
            delayHideTips(hideTime);
        }
    }

    /**
     * Dropped while the controller is visible. Otherwise it clears the slot as showPauseTipToast
     * does, in the opposite direction. It then fades the centre tip in with the new text and
     * restarts a 2.5 s hide.
     */
    private void showCenterTipsView(CharSequence str, int hideTime) {
        if (!isPlayerControllerVisible()) {
            if (!isSelfVisible()) {
                showSelf();
            } else {
                if (isTopTipsViewShown()) {
                    animOutTopTipView();
                } else {
                    ViewUtils.setVisibility(mPauseTipView, View.GONE);
                    UiThreadUtil.removeRunnable(mHidePauseTipRunnable);
                }
            }
            ViewUtils.setVisibility(mCommonCenterTipTv, View.VISIBLE);
            UiThreadUtil.removeRunnable(mHideCenterTipRunnable);
            cancelFadeAnim();
            if (mCommonCenterTipTv != null) {
                mFadeInOutAnim = ViewUtils.animateToVisible(mCommonCenterTipTv, null);
                mCommonCenterTipTv.setText(str);
            }
            UiThreadUtil.postDelay(mHideCenterTipRunnable, NORMAL_MSG_TIP_TIME);
        }
    }

    /**
     * 顶部信息是否已显示
     */
    private boolean isTopTipsAlreadyShown() {
        return isSelfVisible() && isTopTipsViewShown();
    }

    //是否可以显示顶部提示
    private boolean canShowTopTips() {
        return (!isSelfVisible() || !isTopTipsViewShown()) && !isPlayerControllerVisible();
    }

    /**
     * Checks only the bar's own visibility, not the overlay's; isTopTipsAlreadyShown adds the
     * overlay check.
     */
    private boolean isTopTipsViewShown() {
        return mTopMsgTipTv != null && mTopMsgTipTv.getVisibility() == View.VISIBLE;
    }

    /**
     * Removes the timer if one was ever created and clears the pending flag, so onHideController
     * will not bring the bar back.
     */
    private void removePendingHide() {
        if (mTopTipHideRunnable != null) {
            UiThreadUtil.removeRunnable(mTopTipHideRunnable);
        }
        hasPendingHideTopTipAct = false;
    }

    /**
     * Creates the shared hide runnable on first use; later calls first remove the pending one, so
     * each new tip restarts the time from now. For example, a 15 s switching tip followed 3 s
     * later by the done tip hides 2.5 s after the second one, at 5.5 s. The runnable slides the
     * bar out only if the overlay is visible.
     */
    private void delayHideTips(int delayTime) {
        Loger.d(TAG, "delay to hide tips: " + delayTime);
        if (mTopTipHideRunnable == null) {
            mTopTipHideRunnable = () -> {
                if (isSelfVisible()) {
                    animOutTopTipView();
                }
                hasPendingHideTopTipAct = false;
            };
        } else {
            removePendingHide();
        }
        UiThreadUtil.postDelay(mTopTipHideRunnable, delayTime);
        hasPendingHideTopTipAct = true;
    }

    /**
     * Shows the overlay and the bar and replaces any running slide. It then slides the bar down
     * over 200 ms from ANIM_TRANSLATION_Y above its place.
     */
    private void animInTopTipView() {
        Loger.d(TAG, "animInTopTipView.....");
        showSelf();
        ViewUtils.setVisibility(mTopMsgTipTv, View.VISIBLE);
        cancelTopTipAnim();
        mInOutAnim = getInAnimForPos();
        mInOutAnim.start();
    }

    /**
     * Slides the bar out only if it is visible. When the slide ends, the bar is hidden, and the
     * overlay is hidden too unless the pause mark is up.
     */
    private void animOutTopTipView() {
        cancelTopTipAnim();
        if (mTopMsgTipTv != null && mTopMsgTipTv.getVisibility() == View.VISIBLE) {
            mInOutAnim = getOutAnimForPos();
            mInOutAnim.start();
        }
    }

    private void cancelTopTipAnim() {
        if (mInOutAnim != null && mInOutAnim.isRunning()) {
            mInOutAnim.cancel();
        }
        mInOutAnim = null;
    }

    private Animator getInAnimForPos() {
        Animator anim = null;
        anim = ObjectAnimator.ofFloat(mTopMsgTipTv, "translationY", new float[]{-ANIM_TRANSLATION_Y, 0});
        anim.setDuration(200);
        anim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Android calls onAnimationEnd when an animator is cancelled. So when
                // animInTopTipView cancels a running slide-out, that end callback sets the bar
                // GONE, and setting it VISIBLE here at start restores it.
                ViewUtils.setVisibility(mTopMsgTipTv, View.VISIBLE);
            }
        });
        return anim;
    }

    private Animator getOutAnimForPos() {
        Animator anim = null;
        anim = ObjectAnimator.ofFloat(mTopMsgTipTv, "translationY", new float[]{0, -ANIM_TRANSLATION_Y});
        anim.setDuration(200);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Also runs when cancelTopTipAnim cancels this slide part-way, so a bar cancelled
            // mid-slide still ends up GONE.
            @Override
            public void onAnimationEnd(Animator animation) {
                Loger.d(TAG, "top tip anim out end");
                if (mPauseTipView.getVisibility() != View.VISIBLE) {
                    hideSelf();
                }
                ViewUtils.setVisibility(mTopMsgTipTv, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        return anim;
    }

    /**
     * Builds prefix + coloured middle + suffix, and skips an empty or null prefix or suffix. With
     * the 6-character done prefix, the alias "HD" and no suffix, the span covers indices 6 to 8.
     */
    private SpannableStringBuilder getSpannableStr(CharSequence prefixStr, CharSequence midStr, CharSequence lastStr) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefixStr)) {
            sb.append(prefixStr);
        }
        int startIndex = sb.length();
        sb.append(midStr);
        int endIndex = sb.length();
        sb.setSpan(new ForegroundColorSpan(CApplication.getColorFromRes(R.color.blue_links)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(lastStr)) {
            sb.append(lastStr);
        }
        return sb;
    }

    @Override
    protected boolean isAdjustRootViewEnabled() {
        return isImmersiveMode() || super.isAdjustRootViewEnabled();
    }

    /**
     * 设置背景container的宽高
     */
    private void setSpeedContainerParams() {
        // Each panel takes a quarter of the root width in full screen and a third otherwise. A
        // 1920 px full-screen root gives 480 px, and a 1080 px inline root gives 360 px. Layout
        // params and backgrounds are rewritten only when that width changes, or while it is 0,
        // which also covers a root that has not been measured yet.
        int divisor = isPlayerFullScreen() ? 4 : 3;
        int speedContainerWidth = mRootView.getWidth() / divisor;
        Loger.d(TAG, "mSpeedContainerWidth : " + mSpeedContainerWidth + ",newSpeedWidth : " + speedContainerWidth);
        if (mSpeedContainerWidth != speedContainerWidth || mSpeedContainerWidth == 0) {
            mSpeedContainerWidth = speedContainerWidth;
            if (mFastSpeedContainer != null) {
                ViewGroup.LayoutParams fLayoutParams = mFastSpeedContainer.getLayoutParams();
                fLayoutParams.width = mSpeedContainerWidth;
                fLayoutParams.height = getSpeedContainerHeight();
                mFastSpeedContainer.setLayoutParams(fLayoutParams);
                mFastSpeedContainer.setBackground(getGestureSpeedTipBg(true));
            }
            if (mSlowSpeedContainer != null) {
                ViewGroup.LayoutParams sLayoutParams = mSlowSpeedContainer.getLayoutParams();
                sLayoutParams.width = mSpeedContainerWidth;
                sLayoutParams.height = getSpeedContainerHeight();
                mSlowSpeedContainer.setLayoutParams(sLayoutParams);
                mSlowSpeedContainer.setBackground(getGestureSpeedTipBg(false));
            }
        }
    }

    /**
     * Inline players get no background. In full screen the radius is the width minus a zero
     * offset, so a 480 px panel gets radius 480. The drawable itself comes from SpeedRatioUtils.
     */
    private GradientDrawable getGestureSpeedTipBg(boolean isFast) {
        if (!isPlayerFullScreen()) {
            return null;
        }
        int curWidth = mSpeedContainerWidth;
        int bgRadius = curWidth;
        if (curWidth > SPEED_CONTAINER_RADIUS_DIVIDE_HEIGHT) {
            bgRadius = curWidth - SPEED_CONTAINER_RADIUS_DIVIDE_HEIGHT;
        }
        return SpeedRatioUtils.getLongPressSpeedTipBgDrawable(bgRadius, isFast);
    }

    /**
     * Called on every switch to full screen or inline. It shows the overlay and sizes the panels
     * from the root's current width and height.
     */
    private void observerRootViewLayout() {
        if (mRootView != null) {
            showSelf();
            setSpeedContainerParams();
        }
    }

    /**
     * Vertical video uses a fixed 360 dp height. Otherwise the panel is 50 dp taller than the
     * root; for example, a 1080 px root at 3x density gives 1080 + 150 = 1230 px.
     */
    private int getSpeedContainerHeight() {
        return isVerticalVideo() ? SPEED_CONTAINER_VERTICAL_MAX_HEIGHT : mRootView.getHeight() + SPEED_CONTAINER_HORIZONTAL_PLUS_HEIGHT;
    }

    /**
     * Only showDiamondPayTopToast asks for the golden style. Every other tip resets the bar to
     * white text on the grey rounded background, so a later tip never keeps the gold look.
     */
    private void setTopTipStyle(boolean shouldShowAsGolden) {
        if (mTopMsgTipTv == null) {
            return;
        }
        Loger.i(TAG, "setTopTipStyle isShowAsGolden : " + shouldShowAsGolden);
        int txtColorResId = shouldShowAsGolden ? R.color.gold5 : R.color.text_color_white;
        int bgResId = shouldShowAsGolden ? R.drawable.player_common_title_gold_bg : R.drawable.shape_round_cornor_14dp_btn_gray_bg;
        mTopMsgTipTv.setTextColor(CApplication.getColorFromRes(txtColorResId));
        mTopMsgTipTv.setBackgroundResource(bgResId);
    }
}
