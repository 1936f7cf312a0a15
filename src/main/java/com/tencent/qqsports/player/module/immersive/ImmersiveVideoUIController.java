/*
 * Drives the overlay UI of the vertical immersive video page. The layout root is an
 * ImmersiveVideoUIView: its button callbacks are passed outward through notifyInternalViewClicked,
 * and player lifecycle and UI events decide when the overlay and control bar appear. mCurVideoInfo
 * records which video's listeners are registered on the view, so fillData must unregister it
 * before registering the new one. mIsDoubleClickPaused suppresses the control bar on the next
 * start, and isPreAdPlaying keeps the main controller hidden during pre-roll ads. The overlay
 * shows only on the immersive inner screen while no ad content plays; float and full screen hide
 * it.
 */
package com.tencent.qqsports.player.module.immersive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.immersive.SystemUiManager;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.module.danmaku.DanmakuSwitchConfig;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;
import com.tencent.qqsports.video.R;

import java.util.concurrent.atomic.AtomicBoolean;

//
// 描述：竖屏沉浸页面视频UI层
//
public class ImmersiveVideoUIController extends PlayBaseUIController implements
        ImmersiveVideoUIView.OnImmersiveVideoUIViewListener {
    private static final String TAG = "ImmersiveVideoUIController";

    /**
     * Null until initViewByid casts the root view, which is why most callers check it first.
     */
    private ImmersiveVideoUIView mImmersiveVideoUIView;
    /**
     * The video whose listeners are currently registered on the view; fillData and
     * onBackBtnClicked unregister by this value, so it must stay in step with registerListeners.
     */
    private VideoItemInfo mCurVideoInfo;
    // 双击暂停时置位，下次开始播放时不展示控制条
    private boolean mIsDoubleClickPaused;
    /**
     * Set by the pre-roll ad start event and cleared by the end event or a stop; while true the
     * main controller is kept hidden.
     */
    private AtomicBoolean isPreAdPlaying = new AtomicBoolean(false);

    public ImmersiveVideoUIController(Context context, IEventDispatcher eventDispatcher,
                                      ViewGroup containerView, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, containerView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        // initViewByid casts this layout's root to ImmersiveVideoUIView, so the root must stay
        // that type.
        return R.layout.immerse_video_ui_controller;
    }

    @Override
    protected void initViewByid() {
        Loger.d(TAG, "initViewByid: ");
        super.initViewByid();
        if (mRootView != null) {
            // The cast throws ClassCastException if the layout root is any other view type.
            mImmersiveVideoUIView = (ImmersiveVideoUIView) mRootView;
            mImmersiveVideoUIView.setViewClickListener(this);
            // 状态栏沉浸，调整标题bar布局的top margin
            int newTopMargin = SystemUiManager.adjustHeightForStatusBar(getAttachedActivity(),
                    ImmersiveVideoUIView.CONTENT_TOP_MARGIN);
            mImmersiveVideoUIView.adjustContentTopMargin(newTopMargin);
        }
    }

    @Override
    public void onCommentBtnClicked(View view) { // 根据点击事件的caller，分发给外部回调
        Loger.d(TAG, "onCommentBtnClicked isPreAdPlaying : " + isPreAdPlaying.get());
        // Each button passes its own fixed code together with the current video, so the outer
        // listener can tell the callers apart.
        notifyInternalViewClicked(view, 1000, getVideoInfo());
    }

    @Override
    public void onShareBtnClicked(View view) {
        notifyInternalViewClicked(view, 1001, getVideoInfo());
    }

    @Override
    public void onLikeBtnClicked(View view) {
        notifyInternalViewClicked(view, 1002, getVideoInfo());
    }

    @Override
    public void onVideoLikeLongPressed(View view) {
        notifyInternalViewClicked(view, 1003, getVideoInfo());
    }

    @Override
    public void onDanmakuSwitchClicked() {
        // Reads the current switch and stores its opposite. The prop view and input are then
        // synced to the new state: if the switch was on, both are closed; if it was off, both are
        // opened.
        boolean isDanmakuPlaying = DanmakuSwitchConfig.isVodDanmakuLocalSwitchOn();
        Loger.d(TAG, "onDanmakuSwitchClick - switch to " + !isDanmakuPlaying);
        DanmakuSwitchConfig.setVodDanmakuSwitch(!isDanmakuPlaying);
        if (isDanmakuPlaying) {
            mPlayerContainerView.closeDanmakuPropView();
            mImmersiveVideoUIView.hideDanmakuInput();
        } else {
            mPlayerContainerView.openDanmakuPropView();
            mImmersiveVideoUIView.showDanmakuInput();
        }
    }

    @Override
    public void onDanmakuInputClicked() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.publishDanmaku();
        }
    }

    @Override
    public void onBackBtnClicked(View view) { // “向上”按钮点击
        if (mImmersiveVideoUIView != null) {
            // The shown video's listeners are dropped before the click is passed on, so the view
            // holds none for mCurVideoInfo after the up button.
            mImmersiveVideoUIView.unregisterListeners(mCurVideoInfo);
        }
        notifyInternalViewClicked(view, 1004, getVideoInfo());
    }

    @Override
    public int onGetCommentBottomSheetState() {
        return getBottomSheetState();
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, " onShowController selfVisible " + isSelfVisible() + " isImmersiveInnerScreen " + isImmersiveInnerScreen());
        // All three must hold: immersive inner screen, not already visible and no ad content
        // playing; otherwise the call does nothing.
        if (isImmersiveInnerScreen() && !isSelfVisible() && !isPlayingAdContent()) {
            showSelf();
            showWithAnim();
        }
    }

    @Override
    protected void applyInnerScreen() {
        Loger.d(TAG, "applyInnerScreen: ");
        super.applyInnerScreen();
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "onHideController: isSelfVisible " + isSelfVisible() + ", isPreAdPlaying : " + isPreAdPlaying);
        // During a pre-roll ad in immersive mode, hide requests are ignored and the overlay keeps
        // its current state.
        if (isPreAdPlaying.get() && isImmersiveMode()) {
            return;
        }
        if (isSelfVisible()) {
            hideWithAnim();
        }
    }

    @Override
    protected void applyFloatScreen() {
        // The overlay belongs only to the inner immersive screen, so float and full screen both
        // hide it.
        hideSelf();
    }

    @Override
    protected void applyFullScreen() {
        Loger.d(TAG, "applyFullScreen...");
        hideSelf();
    }

    @Override
    protected void showSelf() {
        Loger.d(TAG, "showSelf");
        super.showSelf();
    }

    /**
     * Only a VideoItemInfo is shown; any other type leaves both the view and mCurVideoInfo
     * untouched. The order matters: unregister the old video, fill, store the new one, then
     * register it, so the view never holds listeners for two videos at once. On the first call
     * mCurVideoInfo is still null when it is unregistered.
     */
    private void fillData() {
        if (mImmersiveVideoUIView != null) {
            // 填充沉浸页的展示
            IVideoInfo videoInfo = getVideoInfo();
            if (videoInfo instanceof VideoItemInfo) {
                Loger.d(TAG, "fillData: unregisterListeners " + mCurVideoInfo);
                mImmersiveVideoUIView.unregisterListeners(mCurVideoInfo);
                mImmersiveVideoUIView.fillData((VideoItemInfo) videoInfo);
                mCurVideoInfo = (VideoItemInfo) videoInfo;
                Loger.d(TAG, "fillData: registerListeners " + mCurVideoInfo);
                mImmersiveVideoUIView.registerListeners(mCurVideoInfo);
            }
        }
    }

    @Override
    protected void hideSelf() {
        Loger.d(TAG, "hideSelf: ");
        super.hideSelf();
    }

    @Override
    protected boolean onSwitchToInner() {
        Loger.d(TAG, "onSwitchToInner");
        // Rebuilds the inner screen state before the base class handles the switch.
        switchToInnerScreenState();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFull(int switchMode) {
        Loger.d(TAG, "onSwitchToFull: isImmersiveMode " + isImmersiveMode());
        // Entering full mode from immersive mode shows the controller layer only if the player is
        // playing or paused.
        if (isImmersiveMode() && (isPlaying() || isPlayerPaused())) {
            showConrollerLayer();
        }
        return super.onSwitchToFull(switchMode);
    }

    @Override
    public void onUIEvent(Event event) {
        if (event != null) {
            // The base class sees every event first; only the ids below get extra handling here.
            super.onUIEvent(event);
            switch (event.getId()) {
                case 10117: // 双击暂停
                    if (isImmersiveInnerScreen()) {
                        // Recorded only on the inner screen; onVideoStarted reads the flag once
                        // and clears it.
                        mIsDoubleClickPaused = true;
                    }
                    break;
                case 17301: // 沉浸动画开始
                    Loger.d(TAG, "onUIEvent: immersive animationStart controlBarVisible " + isPlayerControllerVisible());
                    hideControllerLayer();  // 动画运行中禁止播放暂停等事件
                    break;
                case 17302: // 沉浸动画结束
                    Loger.d(TAG, "onUIEvent: immersive animationEnd ");
                    switchToInnerScreenState();
                    break;
                case 17307:    // 切换Item，同Override onUpdateVideo
                    if (isImmersiveInnerScreen()) {
                        fillData();
                    }
                    break;
                case 17306: // 进入详情页
                    applyFixedAtTopUIState();
                    break;
                case 17304:
                    Loger.d(TAG, "onUIEvent expanded");
                    switchToInnerScreenState();
                    break;
                case 17305:
                    Loger.d(TAG, "onUIEvent collapsed");
                    switchToInnerScreenState();
                    break;
                case 17308: // 前贴广告开始
                    setPreAdPlayingFlag(true);
                    break;
                case 17309: // 前贴广告结束
                    setPreAdPlayingFlag(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts only on the immersive inner screen with no ad content. It makes the overlay visible,
     * refreshes the data, and applies the full-screen or fixed-at-top UI; if neither state holds,
     * the layout is left as it is. The control bar is then offered last.
     */
    private void switchToInnerScreenState() { // 沉浸页的播放状态决定于动画结束事件
        boolean isPlayerVisible = mPlayerContainerView != null && mPlayerContainerView.isPlayerVisible();
        Loger.d(TAG, "switchToInnerScreenState isImmersiveInnerScreen " + isImmersiveInnerScreen()
                + " isSelfVisible " + isSelfVisible() + " isFullState " + isImmersiveFullScreenState()
                + " isFixedState " + isImmersiveFixedAtTopState() + " isPlayerVisible " + isPlayerVisible);
        if (isImmersiveInnerScreen() && !isPlayingAdContent()) {
            if (!isSelfVisible()) {
                showSelf();
            }
            fillData();
            if (isImmersiveFullScreenState()) {
                applyFullScreenUIState();
            } else if (isImmersiveFixedAtTopState()) {
                applyFixedAtTopUIState();
            }
            showControlBarLayer();
        }
    }

    /**
     * Null-safe, since an event may arrive before initViewByid has set the view.
     */
    private void applyFullScreenUIState() { // 沉浸页全屏UI
        if (mImmersiveVideoUIView != null) {
            mImmersiveVideoUIView.applyFullScreenUIState();
        }
    }

    private void applyFixedAtTopUIState() { // 沉浸页详情UI
        if (mImmersiveVideoUIView != null) {
            mImmersiveVideoUIView.applyFixedAtTopUIState();
        }
    }

    @Override
    protected boolean onPlayerInit() {
        Loger.d(TAG, "onPlayerInit: ");
        return super.onPlayerInit();
    }

    @Override
    protected boolean onPlayerReset() {
        boolean isHintMobNetShow = mPlayerContainerView != null && mPlayerContainerView.isHintMobNetShow();
        Loger.d(TAG, "onPlayerReset: isHintMobNetShow " + isHintMobNetShow + " isImmersiveInnerScreen " + isImmersiveInnerScreen());
        // 若在沉浸页已展示移动网确认，返回false不做重置
        if (isImmersiveInnerScreen() && ViewUtils.isVisible(mPlayerContainerView) && isHintMobNetShow) {
            // Returning false skips the base reset, so a mobile network prompt already visible on
            // the immersive page stays in place.
            return false;
        }
        return super.onPlayerReset();
    }

    @Override
    protected void onPrePlayVipMask() {
    }

    @Override
    protected boolean onVideoStarted() {
        Loger.d(TAG, "onVideoStarted visible " + isSelfVisible() + " controlBarVisible " + isPlayerControllerVisible()
                + " isPlaying " + isPlaying() + " isPaused " + isPlayerPaused() + " mIsDoubleClickPaused " + mIsDoubleClickPaused);
        // A start after a double-click pause skips the control bar once; the flag is cleared
        // either way, so the next start shows it again.
        if (!mIsDoubleClickPaused) {
            showControlBarLayer();
        }
        mIsDoubleClickPaused = false;
        // Runs on every start, so the overlay reflects the video that is actually playing.
        fillData();   // 开始播放更新视频信息
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        Loger.d(TAG, "onVideoPaused: ");
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        Loger.d(TAG, "onVideoStoped: ");
        // Clears the ad flag on stop, so a stop without an end event cannot leave the main
        // controller hidden.
        setPreAdPlayingFlag(false);
        return super.onVideoStoped();
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        Loger.d(TAG, "onUpdateVideo: isImmersiveMode " + isImmersiveMode()
                + " mImmersiveVideoUIView " + mImmersiveVideoUIView + " isSelfVisible " + isSelfVisible());
        // A new video drops any pending double-click suppression from the previous one.
        mIsDoubleClickPaused = false;
        if (isImmersiveMode()) {
            // When the update refers to a different video than the one shown, the pending attend
            // request of the previous video is cancelled before the data is filled again.
            if (mImmersiveVideoUIView != null && !IVideoInfoUtils.isTheSameVideo(mCurVideoInfo, videoInfo)) {
                mImmersiveVideoUIView.cancelAttendNetReq();
            }
            // If the new info is not a VideoItemInfo, fillData leaves the previous video's data
            // and listeners in place.
            fillData();
        }
        return super.onUpdateVideo(videoInfo);
    }

    private void showControlBarLayer() {
        // Example: inner screen, no player animation, paused gives canShow true. The same state
        // with an animation running gives false, and nothing is shown.
        boolean canShow = isImmersiveInnerScreen() && !isPlayerAnimRunning() && (isPlaying() || isPlayerPaused());
        Loger.d(TAG, "showControlBarLayer: canShow " + canShow + ", isPreAdPlaying : " + isPreAdPlaying);
        if (canShow) {
            // Auto-hide is turned off before showing, so the bar stays until something else hides
            // it.
            disableAutoHideController();
            showConrollerLayer();
        }
        // Checked regardless of canShow, so during a pre-roll ad the main controller is hidden
        // even right after being shown above.
        if(isPreAdPlaying.get()) {
            justHideMainController();
        }
    }

    private void setPreAdPlayingFlag(boolean isPlaying) {
        Loger.d(TAG, "setHideControllBarFlag : " + isPlaying);
        // If the flag already holds the value, compareAndSet fails and leaves it unchanged; the
        // control bar is still re-evaluated below.
        isPreAdPlaying.compareAndSet(!isPlaying, isPlaying);
        showControlBarLayer();
    }

    @Override
    protected boolean onBeginLoading(boolean isPreplay) {
        // Returns false without calling the base class, so loading is not handled here.
        return false;
    }

    @Override
    protected void onPostPlayVipMask() {
        //don't override of base
    }
}
