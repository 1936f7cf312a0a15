/*
 * Runs the multi-camera layer that shows two players side by side, driven by UI events from the
 * dispatcher: 10210 enters double mode, 10218 and 10212 return to a single master view, and 10217
 * returns to the full camera view. Entering from a normal view shrinks the current player into a
 * small right-hand player and loads the chosen camera into the large view. Entering from camera
 * view scales the large player left and prepares a new small player beside it. The small player
 * lives in mSmallPlayerMgr, and every transition ends by updating the landscape show type and
 * camera-view flag, which also drive the stay-time reports. A camera list fragment fills the right
 * container between the top of the main picture and the small player.
 */
package com.tencent.qqsports.player.module.multicamera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.module.multicamera.small.SmallPlayerMgr;
import com.tencent.qqsports.player.pojos.PropAnimInfo;
import com.tencent.qqsports.player.utils.CameraOrigHelper;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * 多视角的播放控制层
 */
public class MultiCameraExController extends PlayBaseUIController {
    private static final String TAG = "MultiCameraExController";
    private static final String CAMERA_LIST_FRAG_TAG = "cameraListFrag";
    /**
     * Duration shared by every animator set in this layer, so the main player, small player,
     * overlay fade and right container move in step.
     */
    public static final long ANIM_DURATION = 300L;
    /**
     * Space kept between the right screen edge (after any notch) and both the right container and
     * the small player, used by adjustRightVgLp and the translationX targets.
     */
    public static final int CAMERA_LIST_RIGHT_GAP = SystemUtil.dpToPx(16);
    /**
     * Width of the right container and also the on-screen width the small player is scaled to;
     * getMasterViewWidth returns this value.
     */
    protected static final int MORE_MODE_RIGHT_CONTAINER_WIDTH = SystemUtil.dpToPx(226);
    /**
     * Extra horizontal gap subtracted in getCameraViewWidth between the main picture and the right
     * column.
     */
    protected static final int MORE_MORE_GAP_WIDTH = SystemUtil.dpToPx(48);
    private ViewGroup mRightVg;
    private SmallPlayerMgr mSmallPlayerMgr;
    /**
     * Set in onPagePaused when the small player switched to background play; onPageResumed reads
     * it to pick startFgPlay over resumePlay and then clears it.
     */
    private boolean isSmallBgPlay;
    private MultiCameraListFragment.ICameraFragCallback mCameraListCb;
    private PropAnimInfo mPropAnimInfo;
    /**
     * Created once and reused, so cancelAutoBackDblMode removes the same Runnable instance that
     * was posted.
     */
    private Runnable mAutoBackDblModeAct;
    /**
     * Zero means no double-mode period is being timed; reportDoublePlayerStayTime resets it to
     * zero so each period is reported at most once.
     */
    private long mEnterDoublePlayerTimestamp = 0L;
    /**
     * Start of the current camera-view period, or zero when none; cleared by reportCameraStayTime.
     */
    private long mEnterCameraViewTimestamp = 0L;

    public MultiCameraExController(Context context, IEventDispatcher dispatcher, ViewGroup controllerLayerView, PlayerVideoViewContainer videoContainer) {
        super(context, dispatcher, controllerLayerView, videoContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_multicamera_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // Host of the camera list fragment (showCameraListFrag replaces into this id), and the
        // view slid in and out by the enter and exit animations.
        mRightVg = (ViewGroup) mRootView.findViewById(R.id.multcamera_right_container);
        // A clickable root consumes touches, so taps on the overlay do not reach views beneath it.
        mRootView.setClickable(true);
        mRootView.setBackgroundResource(com.tencent.qqsports.codec.biz.R.drawable.more_bg_ad);
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, "onShow");
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "onHide");
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // Leaves camera view or double mode for a live video when the main vid changes, or in
        // portrait when the new info is a non-main-language camera; other updates keep the current
        // layout.
        if ((isCameraView() || isLandscapeDblPlayer()) && isLiveVideo()
                && (isMainVidChanged(videoInfo) || (!isLandscapeScreen() && isNonMainLangCamera(videoInfo)))) {
            Loger.i(TAG, "now exit cameraview or dbl mode");
            // Double mode collapses first without animation: selectCameraViewImmediately releases
            // the small player and hides this layer, then the next line clears the camera-view
            // flag it set.
            if (isLandscapeDblPlayer()) {
                selectCameraViewImmediately();
            }
            setCameraView(false);
        }
        // Runs on every update, even when no mode is left, so a visible camera list reflects the
        // new playing camera.
        notifyCameraItemChanged();
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected boolean onBeginLoading(boolean isLive) {
        // In landscape double mode the base loading UI is suppressed; the short-circuit means
        // super is not even called. Reset, play error and auth error below use the same guard.
        return !isLandscapeDblPlayer() && super.onBeginLoading(isLive);
    }

    @Override
    protected boolean onPagePaused() {
        if (mSmallPlayerMgr != null && isLandscapeDblPlayer()) {
            // The small player tries background play only when both this layer and its manager
            // allow it; otherwise it is paused, so it never keeps playing in the foreground behind
            // a paused page.
            if (isOkForBgPlay() && mSmallPlayerMgr.canLiveBgPlay()) {
                isSmallBgPlay = mSmallPlayerMgr.startBgPlay();
            }
            if (!isSmallBgPlay) {
                mSmallPlayerMgr.pausePlay();
            }
            Loger.i(TAG, "pagePause, isBgPlay: " + isSmallBgPlay);
        }
        return super.onPagePaused();
    }

    @Override
    protected boolean onPageResumed() {
        if (isLandscapeDblPlayer() && mSmallPlayerMgr != null) {
            Loger.i(TAG, "pageResume, isBgPlay: " + isSmallBgPlay);
            if (isSmallBgPlay) {
                mSmallPlayerMgr.startFgPlay();
            } else {
                mSmallPlayerMgr.resumePlay();
            }
        }
        // Cleared even when not in double mode, so a flag from an earlier pause never carries into
        // a later resume.
        isSmallBgPlay = false;
        return super.onPageResumed();
    }

    @Override
    protected boolean onPlayerReset() {
        return !isLandscapeDblPlayer() && super.onPlayerReset();
    }

    @Override
    protected void onPlayError(String ret) {
        if (!isLandscapeDblPlayer()) {
            super.onPlayError(ret);
        }
    }

    @Override
    protected void onAuthError(String ret) {
        if (!isLandscapeDblPlayer()) {
            super.onAuthError(ret);
        }
    }

    @Override
    protected boolean onPageDestroyed() {
        // Drops any pending auto-return to double mode so it cannot fire after the page is gone.
        cancelAutoBackDblMode();
        return super.onPageDestroyed();
    }

    @Override
    protected void showSelf() {
        super.showSelf();
        // Clears animation state left on the right container, which selectCameraViewAnim
        // translates out by the container width, before the list fragment is attached.
        ViewUtils.cleanViewAnimState(mRightVg);
        showCameraListFrag();
    }

    @Override
    protected void hideSelf() {
        Loger.d(TAG, "hide self, mRoot: " + mRootView);
        super.hideSelf();
        // Hiding also cancels the pending auto-return and removes the list fragment; showSelf adds
        // it back.
        cancelAutoBackDblMode();
        removeCameraListFrag();
    }

    @Override
    public void onUIEvent(Event event) {
        // The base class handles the event first; only the four ids below are handled here.
        super.onUIEvent(event);
        int eventId = event.getId();
        switch (eventId) {
            // The message may be a CameraItem or an IVideoInfo; switchToDoublePlayerMode ignores
            // other types unless camera view is already on.
            case 10210:
                Object videoObj = event.getMessage();
                switchToDoublePlayerMode(videoObj);
                break;
            case 10218:
                backMasterCameraView();
                break;
            case 10212:
                backMasterViewImmediately();
                break;
            case 10217:
                selectCameraViewAnim();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onSwitchToFull(int mode) {
        // Entering full screen from camera view schedules a return to double mode with the main
        // camera 600 ms later.
        checkAutoBackDblMode();
        return super.onSwitchToFull(mode);
    }

    @Override
    protected void setLandscapeShowType(int landscapeShowType) {
        super.setLandscapeShowType(landscapeShowType);
        // Show type 4 is the value onEnterDoublePlayerMode sets: it starts the double-mode timer
        // and closes any open camera-view period. Any other type closes the double-mode period
        // instead.
        if (landscapeShowType == 4) {
            mEnterDoublePlayerTimestamp = System.currentTimeMillis();
            reportCameraStayTime();
        } else {
            reportDoublePlayerStayTime();
        }
    }

    @Override
    protected void setCameraView(boolean isCameraView) {
        super.setCameraView(isCameraView);
        if (isCameraView) {
            // Turning camera view on starts its timer; turning it off reports the elapsed time.
            mEnterCameraViewTimestamp = System.currentTimeMillis();
        } else {
            reportCameraStayTime();
        }
    }

    /**
     * Reports whole seconds only, truncating: 2750 ms reports 2 s, while 800 ms reports nothing
     * but still clears the timestamp.
     */
    private void reportDoublePlayerStayTime() {
        if (mEnterDoublePlayerTimestamp > 0L) {
            long now = System.currentTimeMillis();
            long stayMills = now - mEnterDoublePlayerTimestamp;
            if (stayMills >= 1000) {
                int stayInSecs = (int) (stayMills / 1000);
                Loger.d(TAG, "reportDoublePlayerStayTime, time = " + stayInSecs);
                WDKPlayerEvent.trackDblModeStayTime(mPlayerContainerView, stayInSecs);
            }
            mEnterDoublePlayerTimestamp = 0L;
        }
    }

    /**
     * Same rules as the double-mode report: periods under one second are dropped and the timestamp
     * is always reset once read.
     */
    private void reportCameraStayTime() {
        if (mEnterCameraViewTimestamp > 0L) {
            long now = System.currentTimeMillis();
            long stayMills = now - mEnterCameraViewTimestamp;
            if (stayMills >= 1000) {
                int stayInSecs = (int) (stayMills / 1000);
                Loger.d(TAG, "reportCameraStayTime, time = " + stayInSecs);
                WDKPlayerEvent.trackExpandModeStayTime(mPlayerContainerView, stayInSecs);
            }
            mEnterCameraViewTimestamp = 0L;
        }
    }

    /**
     * Only acts in camera view. On later calls the earlier post is removed first, so at most one
     * auto-return is pending; the lambda reads getMainCamera when it runs, not when it is
     * scheduled.
     */
    private void checkAutoBackDblMode() {
        if (isCameraView()) {
            if (mAutoBackDblModeAct == null) {
                mAutoBackDblModeAct = () -> {
                    Loger.i(TAG, "checkAutoBackDblMode()");
                    switchToDoublePlayerMode(getMainCamera());
                };
            } else {
                cancelAutoBackDblMode();
            }
            UiThreadUtil.postDelay(mAutoBackDblModeAct, 600L);
        }
    }

    private void cancelAutoBackDblMode() {
        UiThreadUtil.removeRunnable(mAutoBackDblModeAct);
    }

    @Override
    protected boolean onSwitchToInner() {
        // Stay times are reported before collapsing. selectCameraViewImmediately restarts the
        // camera timer through setCameraView(true), and the double-mode report it triggers becomes
        // a no-op because the timestamp is already zero.
        if (isLandscapeDblPlayer()) {
            reportDoublePlayerStayTime();
        }
        if (isCameraView()) {
            reportCameraStayTime();
        }
        cancelAutoBackDblMode();
        if (isLandscapeDblPlayer()) {
            selectCameraViewImmediately();
        }
        return super.onSwitchToInner();
    }

    /**
     * Builds a live video info for the camera's live id. When a current video exists, it copies
     * that video's main vid, program id, cover, title and extra info, and the pay flag comes from
     * the camera's VIP-only setting.
     */
    private IVideoInfo createVideoInfoFromCamera(CameraItem camera) {
        IVideoInfo og = getVideoInfo();
        BaseVideoInfo videoInfo = BaseVideoInfo.newLiveVideoInfo(camera.getLiveId());
        if (og != null) {
            videoInfo.setIsNeedPay(camera.isVipOnly());
            videoInfo.setMainVid(og.getMainVid());
            videoInfo.setProgramId(og.getProgramId());
            videoInfo.setCoverUrl(og.getCoverUrl());
            videoInfo.setTitle(og.getTitle());
            videoInfo.setExtraInfo(og.getExtraInfo());
        }
        return videoInfo;
    }

    /**
     * Picks the path from the camera-view flag read before onEnterDoublePlayerMode runs. In camera
     * view the current player stays large and a new small player is added. Otherwise the current
     * player shrinks to the right and the new video takes the large view. Nothing happens when
     * there is no video and camera view is off.
     */
    private void switchToDoublePlayerMode(Object videoObj) {
        Loger.i(TAG, "switchToDoublePlayerMode, videoObj = " + videoObj);
        IVideoInfo videoInfo = null;
        if (videoObj instanceof CameraItem) {
            videoInfo = createVideoInfoFromCamera((CameraItem) videoObj);
        } else if (videoObj instanceof IVideoInfo) {
            videoInfo = (IVideoInfo) videoObj;
        }
        boolean isCameraView = isCameraView();
        if (videoInfo != null || isCameraView) {
            hideControllerLayer();
            showSelf();
            Loger.i(TAG, "switchToDoublePlayerMode, isCameraView: " + isCameraView);
            onEnterDoublePlayerMode();
            if (isCameraView) {
                backSwitchToDoublePlayerMode(videoInfo);
            } else {
                enterSwitchToDoublePlayerMode(videoInfo);
            }
        }
    }

    /**
     * Order matters here. The shrink animation starts on the current view first. The media player
     * is then detached so the container can load videoInfo into a new large player, and the
     * detached player is handed to the small-player manager when the animation ends.
     */
    private void enterSwitchToDoublePlayerMode(IVideoInfo videoInfo) {
        Loger.i(TAG, "enterSwitchToDoublePlayerMode, videoinfo = " + videoInfo);
        startEnterDblPlayerAnim();
        NetVideoInfo netInfo = getNetVideoInfo();
        detachWrapMediaPlayer();
        setMutePlay(true);
        updatePlayVideoInfo(videoInfo, netInfo, true);
    }

    private void backSwitchToDoublePlayerMode(IVideoInfo videoInfo) {
        Loger.i(TAG, "backSwitchToDoublePlayerMode, videoinfo = " + videoInfo);
        View playerView = getTvkVideoView();
        if (playerView != null) {
            int curWidth = getPlayerWidth();
            int curHeight = getPlayerHeight();
            float videoWhRatio = getSafeVideoWhRatio();
            boolean isInScale = isInScaleMode();
            setMutePlay(true);
            prepareSmallPlayer(videoInfo);
            int containerWidth = MORE_MODE_RIGHT_CONTAINER_WIDTH;
            // Scales the small player so the rendered video is as wide as the container. With a
            // 678 px container, 1080 px height and a 16:9 ratio, the rendered width is 1920 and
            // smallScale ≈ 0.353, giving a height of about 381. The int/float conditional makes
            // this float division.
            float smallScale = containerWidth / (isInScale ? curWidth : (videoWhRatio * curHeight));
            int newContainerHeight = (int) (curHeight * smallScale + 0.5f);
            int notchRightSize = NotchPhoneUtil.getRightNotchSize(getAttachedActivity());
            adjustRightVgLp(notchRightSize);
            // Views scale about their centre, so this moves the centre to right-align the scaled
            // view: with width 2340, container 678, gap 48 and no notch, (2340-678)/2-48 = 783.
            // The positive Y offset bottom-aligns it.
            int destTransX = (curWidth - containerWidth) / 2 - CAMERA_LIST_RIGHT_GAP - notchRightSize;
            int destTransY = (curHeight - newContainerHeight) / 2;
            Loger.d(TAG, "rightNotchSize: " + notchRightSize);
            // Start offset of the container width plus the notch, so the right column and small
            // player slide in from beyond the right edge.
            float fromTransX = containerWidth + notchRightSize;
            ObjectAnimator smallPlayerAnim = null;
            View rightSmallView = getRightSmallPlayerView();
            // Float division by zero gives NaN or infinity; NaN fails the >= 0 test, so neither
            // value reaches setScale.
            if (rightSmallView != null && smallScale >= 0 && smallScale != Float.POSITIVE_INFINITY) {
                rightSmallView.setScaleX(smallScale);
                rightSmallView.setScaleY(smallScale);
                rightSmallView.setTranslationY(destTransY);
                float sfTransX = destTransX;
                float smallFromTransX = fromTransX + sfTransX;
                Loger.d(TAG, "fromTransX: " + smallFromTransX + ", destTransx: " + destTransX);
                smallPlayerAnim = ObjectAnimator.ofFloat(rightSmallView, "translationX", smallFromTransX, sfTransX);
            }
            // 放大动画
            Animator zoomAnim = getLargePlayerScaleAnim(notchRightSize);
            ObjectAnimator fadeRootAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
            ObjectAnimator rightContainerAnim = ObjectAnimator.ofFloat(mRightVg, "translationX", fromTransX, 0f);

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(zoomAnim, fadeRootAnim, rightContainerAnim);
            if (smallPlayerAnim != null) {
                // A second playTogether adds the small player's slide so it starts with the rest
                // of the set.
                animSet.playTogether(smallPlayerAnim);
            }
            animSet.setDuration(ANIM_DURATION);
            Loger.d(TAG, "backSwitchToDoublePlayerMode start");
            animSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    disableOrientationSensor();
                    showCameraListFrag();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "backSwitchToDoublePlayerMode end");
                    animSet.removeListener(this);
                    enableOrientationSensor();
                    // Published only after the layout settles, carrying the manager that now owns
                    // the small player.
                    publishEvent(10214, mSmallPlayerMgr);
                }
            });
            animSet.start();
        }
    }

    private void prepareSmallPlayer(IVideoInfo videoInfo) {
        if (mSmallPlayerMgr == null) {
            mSmallPlayerMgr = new SmallPlayerMgr();
        }
        mSmallPlayerMgr.setNetVideoInfo(getNetVideoInfo());
        // The small player is inserted one index above the large player's view, so it is drawn
        // over it.
        int bigIdx = ViewUtils.indexInViewGroup(mPlayerContainerView, getTvkVideoView());
        Loger.i(TAG, "prepareSmallPlayer(), view idx: " + bigIdx);
        mSmallPlayerMgr.preparePlayer(mPlayerContainerView, bigIdx + 1, videoInfo, isUseSurfaceView());
    }

    private Animator getLargePlayerScaleAnim(int notchRightSize) {
        Animator result = null;
        View playerView = getTvkVideoView();
        if (playerView != null) {
            int curWidth = getPlayerWidth();
            int curHeight = getPlayerHeight();
            float videoWhRatio = getSafeVideoWhRatio();
            boolean isInScale = isInScaleMode();
            // The main picture gets the width left after the notch, the right column and the gap.
            // For example, 2340-0-678-144 = 1518, and with 1080 px height at 16:9 the scale is
            // 1518/1920 ≈ 0.79.
            int scaleW = getCameraViewWidth(curWidth, notchRightSize);
            // Without scale mode the divisor is the rendered video width; a zero player height
            // falls back to screen height so the divisor stays non-zero.
            float scale = (float) scaleW / (isInScale ? curWidth : (curHeight > 0 ? (videoWhRatio * curHeight) : SystemUtil.getScreenHeightIntPx()));
            // Both branches shift the view left so the scaled picture starts at the left edge:
            // (1518-2340)/2 = -411 in the example above.
            int destTransX = isInScale ? (int) ((curWidth * scale - curWidth) / 2.0f) : (scaleW - curWidth) / 2;
            Loger.d(TAG, "getLargePlayerScaleAnim, scale = " + scale);
            result = ObjectAnimator.ofPropertyValuesHolder(playerView,
                    PropertyValuesHolder.ofFloat("translationX", destTransX),
                    PropertyValuesHolder.ofFloat("scaleX", scale), PropertyValuesHolder.ofFloat("scaleY", scale));
            ((ObjectAnimator) result).addUpdateListener(valueAnimator -> {
                notifyPropAnimChanged(valueAnimator);
            });
        }
        return result;
    }

    private void detachWrapMediaPlayer() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.detachMediaPlayer();
        }
    }

    private void updatePlayVideoInfo(IVideoInfo videoInfo, NetVideoInfo netVideoInfo, boolean detachMediaPlayer) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.updatePlayVideo(videoInfo, netVideoInfo, detachMediaPlayer);
        }
    }

    private float getSafeVideoWhRatio() {
        float videoWhRatio = getVideoWhRatio();
        if (videoWhRatio <= 0) {
            // A missing or non-positive ratio is treated as 16:9, so the scale formulas never
            // divide by a ratio-derived zero or negative width.
            videoWhRatio = 16.0f / 9;
        }
        return videoWhRatio;
    }

    private void startEnterDblPlayerAnim() {
        Loger.i(TAG, "startEnterDblPlayerAnim");
        int curWidth = getPlayerWidth();
        int curHeight = getPlayerHeight();
        boolean isInScale = isInScaleMode();
        float videoWhRatio = getSafeVideoWhRatio();
        int notchRightSize = NotchPhoneUtil.getRightNotchSize(getAttachedActivity());
        int containerWidth = getMasterViewWidth();
        int scaleW = getCameraViewWidth(curWidth, notchRightSize);
        float newScale = scaleW / (isInScale ? curWidth : (videoWhRatio * curHeight));
        int destTransX = (scaleW - curWidth) / 2;
        Loger.d(TAG, "scale: " + newScale + ", transX: " + destTransX + ", notchSize: " + notchRightSize);
        // Broadcasts the final large-view transform immediately, ahead of the shrink animation and
        // before the new video is loaded into the container.
        notifyTvkViewPropChanged(getPropAnimInfo(newScale, destTransX, 0f));
        // Without double-mode support, the current playback is stopped rather than moved into the
        // small player.
        if (!PlayerHelper.isSptDblMode()) {
            Loger.w(TAG, "not support dbl mode and stop playing");
            stopPlaying();
        }
        WrapMediaPlayer curMediaPlayer = getMediaPlayer();
        View playerView = getTvkVideoView();
        if (playerView != null && curMediaPlayer != null) {
            Loger.d(TAG, "startEnterDblPlayerAnim starts");
            // The shrinking view is raised for the animation and put back by orderDownCtrlView
            // when it ends.
            bringCtrlViewToFront(playerView, Integer.MAX_VALUE);
            // Math.max(1, ...) keeps the divisor positive when the player height is zero.
            float newScale2 = containerWidth / (isInScale ? curWidth : Math.max(1, (videoWhRatio * curHeight)));
            int newContainerHeight = (int) (curHeight * newScale2 + 0.5f);
            adjustRightVgLp(notchRightSize);
            AnimatorSet animSet = new AnimatorSet();
            Animator scale2RightSmallAnim = scaleToRightSmallAnim(playerView, newScale2, curWidth, curHeight, containerWidth, newContainerHeight, notchRightSize);
            ObjectAnimator fadeRootAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
            animSet.playTogether(scale2RightSmallAnim, fadeRootAnim);
            animSet.setDuration(ANIM_DURATION);
            animSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    disableOrientationSensor();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "startEnterDblPlayerAnim end");
                    orderDownCtrlView(playerView);
                    enableOrientationSensor();
                    // curMediaPlayer was captured before detachWrapMediaPlayer, so the old stream
                    // is what becomes the small player.
                    attachSmallPlayer(curMediaPlayer);
                    publishEvent(10214, mSmallPlayerMgr);
                }
            });
            animSet.start();
        }
    }

    // 多人视角的主画面宽度，根据手机是否刘海屏做调整
    protected final int getCameraViewWidth(int playerWidth, int notchRightSize){
        return playerWidth - notchRightSize - getMasterViewWidth() -MORE_MORE_GAP_WIDTH;
    }

    protected final int getMasterViewWidth(){
        return MORE_MODE_RIGHT_CONTAINER_WIDTH;
    }

    private Animator scaleToRightSmallAnim(View playerView, float newScale, int curWidth, int curHeight, int containerWidth, int newContainerHeight, int notchSize) {
        // Uses the same right-aligned, bottom-aligned placement as the small player in
        // backSwitchToDoublePlayerMode, so both entry paths end with the small view in the same
        // spot.
        int destTransX = (curWidth - containerWidth) / 2 - CAMERA_LIST_RIGHT_GAP - notchSize;
        int destTransY = (curHeight - newContainerHeight) / 2;
        return ObjectAnimator.ofPropertyValuesHolder(playerView,
                PropertyValuesHolder.ofFloat("scaleX", newScale), PropertyValuesHolder.ofFloat("scaleY", newScale),
                PropertyValuesHolder.ofFloat("translationX", destTransX), PropertyValuesHolder.ofFloat("translationY", destTransY)
        );
    }

    /**
     * If the small player holds a video, it is loaded into the main container. Otherwise the main
     * camera's live id is played with the live-id switch. If neither is available, nothing
     * changes.
     */
    private void backMasterViewImmediately() {
        Loger.i(TAG, "backMasterViewImmediately");
        IVideoInfo videoInfo = null;
        if (mSmallPlayerMgr != null) {
            videoInfo = mSmallPlayerMgr.getVideoInfo();
        }
        NetVideoInfo netInfo = getNetVideoInfo();
        if (mSmallPlayerMgr != null && videoInfo != null) {
            setCameraView(false);
            updatePlayVideoInfo(videoInfo, netInfo, true);
        } else if (netInfo != null) {
            setCameraView(false);
            switchLiveIdWithNoAd(getMainCameraVid());
        }
    }

    /**
     * Returns null when there is no net info or no main camera in its list.
     */
    private String getMainCameraVid() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        List<CameraItem> cameraList = netVideoInfo != null ? netVideoInfo.getCameraList() : null;
        CameraItem mainCamera = CameraOrigHelper.getMainCamera(cameraList);
        return mainCamera != null ? mainCamera.getLiveId() : null;
    }

    /**
     * Moves the small player into the main container. The manager drops its reference first, then
     * the container recycles its own player and attaches this one. The view animates back to
     * identity scale and position while the overlay fades, and exit handling waits for the
     * animation to end. Nothing happens without a small player.
     */
    private void backMasterCameraView() {
        Loger.i(TAG, "backMasterCameraView");
        WrapMediaPlayer smallPlayer = null;
        if (mSmallPlayerMgr != null) {
            smallPlayer = mSmallPlayerMgr.getWrapMediaPlayer();
        }
        if (smallPlayer != null) {
            mSmallPlayerMgr.clearMediaPlayer();
            mPlayerContainerView.recycleMediaPlayer();
            mPlayerContainerView.attachMediaPlayer(smallPlayer, true);
            setMutePlay(false);
            ITVKVideoViewBase tvkView = smallPlayer.getVideoView();
            if (tvkView instanceof View) {
                publishEvent(10215, 0);
                ObjectAnimator zoomAnim = ObjectAnimator.ofPropertyValuesHolder((View) tvkView,
                        PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f),
                        PropertyValuesHolder.ofFloat("translationX", 0f), PropertyValuesHolder.ofFloat("translationY", 0f)
                );
                zoomAnim.addUpdateListener(valueAnimator -> {
                    notifyPropAnimChanged(valueAnimator);
                });
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(zoomAnim, fadeAnim);
                animSet.setDuration(ANIM_DURATION);
                Loger.d(TAG, "backMasterCameraView start");
                animSet.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        disableOrientationSensor();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Loger.d(TAG, "backMasterCameraView end");
                        enableOrientationSensor();
                        onExitDoublePlayerMode();
                        setCameraView(false);
                    }
                });
                animSet.start();
            }
        }
    }

    /**
     * Values for properties not in the animation come back null and default to identity, e.g.
     * getLargePlayerScaleAnim has no translationY. scaleY is assumed to equal scaleX.
     */
    private void notifyPropAnimChanged(ValueAnimator valueAnimator) {
        Float scaleX = (Float) valueAnimator.getAnimatedValue("scaleX");
        Float transX = (Float) valueAnimator.getAnimatedValue("translationX");
        Float transY = (Float) valueAnimator.getAnimatedValue("translationY");
        notifyTvkViewPropChanged(getPropAnimInfo(scaleX != null ? scaleX : 1f, transX != null ? transX : 0f,
                transY != null ? transY : 0f));
    }

    /**
     * A single instance is reused and overwritten on every call, with equal X and Y scale and
     * alpha fixed at 1.
     */
    private PropAnimInfo getPropAnimInfo(float scale, float transX, float transY) {
        if (mPropAnimInfo == null) {
            mPropAnimInfo = PropAnimInfo.newInstance(scale, scale, transX, transY, 1.0f);
        } else {
            mPropAnimInfo.update(scale, scale, transX, transY, 1.0f);
        }
        return mPropAnimInfo;
    }

    /**
     * The immediate form of selectCameraViewAnim: it runs the same end steps without animation,
     * after clearing the player view's animation state, and does not toggle the controller.
     */
    private void selectCameraViewImmediately() {
        Loger.i(TAG, "selectCameraViewImmediately");
        View playerView = getTvkVideoView();
        ViewUtils.cleanViewAnimState(playerView);
        setCameraView(true);
        onExitDoublePlayerMode();
        releaseSmallPlayer();
        setMutePlay(false);
    }

    private void notifyCameraItemChanged() {
        MultiCameraListFragment listFrag = getCameraListFrag();
        // Only a fragment that is currently visible is refreshed.
        if (listFrag != null && listFrag.isUiVisible()) {
            listFrag.notifyCameraItemChanged();
        }
    }

    /**
     * Restores the large player to full size, fades the overlay, and slides the right column and
     * small player out by the container width. The small player's target is relative to its
     * current translation. All state changes wait until the animation ends.
     */
    private void selectCameraViewAnim() {
        Loger.i(TAG, "selectCameraViewAnim");
        View playerView = getTvkVideoView();
        if (playerView != null) {
            ObjectAnimator playerAnim = ObjectAnimator.ofPropertyValuesHolder(playerView,
                    PropertyValuesHolder.ofFloat("translationX", 0f), PropertyValuesHolder.ofFloat("translationY", 0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f)
            );
            playerAnim.addUpdateListener(valueAnimator -> {
                notifyPropAnimChanged(valueAnimator);
            });
            ObjectAnimator rootAlphaAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 1, 0f);
            ObjectAnimator rightContainerAnim = ObjectAnimator.ofFloat(mRightVg, "translationX", MORE_MODE_RIGHT_CONTAINER_WIDTH);
            ObjectAnimator smallPlayerAnim = null;
            View rightSmallView = getRightSmallPlayerView();
            if (rightSmallView != null) {
                float toTransX = MORE_MODE_RIGHT_CONTAINER_WIDTH + rightSmallView.getTranslationX();
                smallPlayerAnim = ObjectAnimator.ofFloat(rightSmallView, "translationX", toTransX);
            }

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(playerAnim, rootAlphaAnim, rightContainerAnim);
            if (smallPlayerAnim != null) {
                animSet.playTogether(smallPlayerAnim);
            }
            Loger.d(TAG, "selectCameraViewAnim start");
            animSet.setDuration(ANIM_DURATION).addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    disableOrientationSensor();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "selectCameraViewAnim ends");
                    enableOrientationSensor();
                    setCameraView(true);
                    onExitDoublePlayerMode();
                    releaseSmallPlayer();
                    setMutePlay(false);
                    // The controller toggles only when playback is not loading or in error.
                    if (!isInLoadingOrErrorState()) {
                        toggleController();
                    }
                }
            });
            // Published with 1 before the animation starts; backMasterCameraView publishes the
            // same event with 0.
            publishEvent(10215, 1);
            animSet.start();
        }
    }

    private void onEnterDoublePlayerMode() {
        Loger.i(TAG, "onEnterDoublePlayerMode");
        // Resets zoom and scale type so the geometry used by the enter animations starts from the
        // inner default.
        PlayerHelper.setIsZoomInFullScreen(false);
        setScaleType(getInnerDefScaleType());
        boolean isCameraView = isCameraView();
        setLandscapeShowType(4);
        // The payload is 1 when camera view was on before show type 4 was set, otherwise 0.
        publishEvent(10213, isCameraView ? 1 : 0);
    }

    private void onExitDoublePlayerMode() {
        Loger.i(TAG, "onExitDoublePlayerMode");
        // Setting type 0 reports the double-mode stay time. hideSelf then removes the list
        // fragment and cancels any pending auto-return.
        setLandscapeShowType(0);
        publishEvent(10216, mSmallPlayerMgr);
        hideSelf();
    }

    /**
     * 从大播放器容器获取当前的播放器
     */
    private WrapMediaPlayer getMediaPlayer() {
        return mPlayerContainerView != null ? mPlayerContainerView.getWrapMediaPlayer() : null;
    }

    private void attachSmallPlayer(WrapMediaPlayer mediaPlayer) {
        // Created lazily here as well as in prepareSmallPlayer, since either entry path may be the
        // first to need it.
        if (mSmallPlayerMgr == null) {
            mSmallPlayerMgr = new SmallPlayerMgr();
        }
        mSmallPlayerMgr.attachMediaPlayer(mediaPlayer);
    }

    private void releaseSmallPlayer() {
        if (mSmallPlayerMgr != null) {
            mSmallPlayerMgr.releaseMediaPlayer();
        }
    }

    /**
     * Returns null when there is no manager or player, or when the player's video view is not a
     * View.
     */
    private View getRightSmallPlayerView() {
        WrapMediaPlayer smallPlayer = null;
        if (mSmallPlayerMgr != null) {
            smallPlayer = mSmallPlayerMgr.getWrapMediaPlayer();
        }
        ITVKVideoViewBase tvkView = smallPlayer != null ? smallPlayer.getVideoView() : null;
        if (tvkView instanceof View) {
            return (View) tvkView;
        }
        return null;
    }

    /**
     * Vertical space above the scaled main picture, which scales about its centre with no Y shift:
     * (H - scale*H)/2. For example, 1080 px at scale 0.79 gives about 113. The list uses this as
     * its top margin.
     */
    private int getRightVgTopPadding(int notchRightSize) {
        int curWidth = getPlayerWidth();
        int curHeight = getPlayerHeight();
        boolean isInScale = isInScaleMode();
        float videoWhRatio = getSafeVideoWhRatio();
        int scaleW = getCameraViewWidth(curWidth, notchRightSize);
        float newScale = scaleW / (isInScale ? curWidth : (videoWhRatio * curHeight));
        float topPadding = (curHeight - newScale * curHeight) / 2.0f;
        return (int) topPadding;
    }

    /**
     * Height of the bottom-aligned small player, computed the same way as newContainerHeight, so
     * the list ends just above it.
     */
    private int getRightVgBottomPadding() {
        int curWidth = getPlayerWidth();
        int curHeight = getPlayerHeight();
        float videoWhRatio = getSafeVideoWhRatio();
        boolean isInScale = isInScaleMode();
        float toScale = (float) getMasterViewWidth() / (isInScale ? curWidth : (videoWhRatio * curHeight));
        return (int) (toScale * curHeight + 0.5f);
    }

    private void adjustRightVgLp(int notchRightSize) {
        // Keeps the right column clear of the notch plus the gap, with the same width the small
        // player is scaled to.
        ViewUtils.setViewRightMargin(mRightVg, notchRightSize + CAMERA_LIST_RIGHT_GAP);
        ViewUtils.setViewWidth(mRightVg, MORE_MODE_RIGHT_CONTAINER_WIDTH);
    }

    private MultiCameraListFragment getCameraListFrag() {
        // Returns null when no fragment has the tag or it is of another type.
        Fragment frag = FragmentHelper.getFragmentWithTag(getFragmentManager(), CAMERA_LIST_FRAG_TAG);
        return frag instanceof MultiCameraListFragment ? (MultiCameraListFragment) frag : null;
    }

    private void showCameraListFrag() {
        Loger.i(TAG, "showCameraListFrag");
        MultiCameraListFragment listFrag = getCameraListFrag();
        // Added only when absent, so repeated showSelf calls do not replace an existing list.
        if (listFrag == null) {
            listFrag = MultiCameraListFragment.newInstance(getCameraListCallback());
            FragmentHelper.replaceWithoutAnim(getFragmentManager(), R.id.multcamera_right_container,
                    listFrag, CAMERA_LIST_FRAG_TAG);
        }
    }

    private MultiCameraListFragment.ICameraFragCallback getCameraListCallback() {
        // Built once; every method reads controller state when called, so the cached callback
        // stays current.
        if (mCameraListCb == null) {
            mCameraListCb = new MultiCameraListFragment.ICameraFragCallback() {
                @Override
                public CharSequence getTitleText(TextView cameraListTv) {
                    StringBuilder sb = new StringBuilder();
                    MatchDetailInfo matchDetailInfo = getMatchDetailInfo();
                    // Returns an empty title when there is no match info or no TextView; the
                    // TextView is otherwise unused.
                    if (matchDetailInfo != null && cameraListTv != null) {
                        if (matchDetailInfo.isVsMatch()) {
                            sb.append(matchDetailInfo.getLeftName()).append("VS").append(matchDetailInfo.getRightName());
                        } else {
                            sb.append(matchDetailInfo.getTitle());
                        }
                        return sb.toString();
                    }
                    return "";
                }

                @Override
                public List<CameraItem> getCameraItems() {
                    return MultiCameraExController.this.getCameraItems();
                }

                @Override
                public void switchCamera(CameraItem cameraItem) {
                    // The click is tracked before the switch is forwarded.
                    trackNewBtnClick("cell_perspective_switch");
                    notifySwitchCamera(cameraItem);
                }

                @Override
                public CameraItem getPlayingCameraItem2() {
                    return getPlayingCamerItem();
                }

                @Override
                public int getBottomMargin() {
                    return getRightVgBottomPadding();
                }

                @Override
                public int getTopMargin() {
                    int notchRightSize = NotchPhoneUtil.getRightNotchSize(getAttachedActivity());
                    return getRightVgTopPadding(notchRightSize);
                }

                @Override
                public String getVipLevelText() {
                    MatchDetailInfo matchDetailInfo = getMatchDetailInfo();
                    return matchDetailInfo != null ? matchDetailInfo.getIconType() : null;
                }
            };
        }
        return mCameraListCb;
    }

    private void removeCameraListFrag() {
        MultiCameraListFragment listFrag = getCameraListFrag();
        // Removal is skipped unless the fragment is present and added.
        if (listFrag != null && listFrag.isAdded()) {
            FragmentHelper.removeWithoutAnim(getFragmentManager(), CAMERA_LIST_FRAG_TAG);
        }
    }

    @Override
    protected boolean isAdjustRootViewEnabled() {
        return false;
    }
}
