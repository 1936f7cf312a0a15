/*
 * Turns touches on the player's gesture layer into taps, double taps, long-press speed-up,
 * horizontal seeking, vertical volume or brightness drags, VR panning and pinch zoom. Every event
 * goes first to a GestureDetectorCompat for tap detection, then onTouch dispatches it by action:
 * DOWN resets the gesture state and arms the long-press helper, MOVE picks one mode per gesture in
 * mScrollState and feeds it deltas, and UP or CANCEL runs that mode's end callback and returns to
 * SCROLL_NONE. The coordinate fields, mLastDistance and mScrollState are the state shared across
 * these steps. Lifecycle overrides show or hide the layer and undo or reapply zoom on screen-mode
 * switches.
 */
package com.tencent.qqsports.player.module.gesture;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;

import com.tencent.qqsports.common.util.BrightnessUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

public class PlayerGestExController extends UIController implements View.OnTouchListener {
    private static final String TAG = "PlayerGestExController";

    /**
     * Gesture modes held in mScrollState; once a mode other than SCROLL_NONE is chosen it lasts
     * until UP or CANCEL resets it.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_HORIZONTAL = 1;
    private static final int SCROLL_VERTICAL_VOLUME = 2;
    private static final int SCROLL_VERTICAL_LIGHT = 3;
    private static final int SCROLL_VR_SCROLL = 4;
    private static final int SCROLL_SCALE = 5;
    private static final int SCROLL_LONG_PRESS = 6;
    private static final int SCROLL_DISABLE = 7;

    private static final int ZOOM_NONE = 0;
    private static final int ZOOM_IN = 1;
    private static final int ZOOM_OUT = 2;

    /**
     * Set on DOWN, chosen on the first MOVE past the slop, and also set to SCROLL_LONG_PRESS
     * asynchronously by the long-press helper's trigger listener.
     */
    private int mScrollState;

    private static final float MIN_ADJUST_RATE = 0.01f;

    private final PlayerLongPressTriggerSpeedHelper mLongPressSpeedHelper;
    private final GestureDetectorCompat mGestureDetector;

    /**
     * DOWN coordinates anchor the slop check and the seek offset, while last* hold the previous
     * MOVE for per-event deltas in VR panning.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float endX;
    private float endY;
    /**
     * Y at which brightness or volume was last actually changed, so small drags add up until they
     * pass MIN_ADJUST_RATE.
     */
    private float lastModY;
    private float mLastDistance; // lastest spacing of zoom

    /**
     * Derived from the platform touch slop as slop*5/2 in integer math, e.g. a slop of 8 gives 20
     * and a slop of 9 gives 22; also divided by 3 as the pinch threshold.
     */
    private final int mSpanSlop;

    /**
     * Equals -0.125, so a 40 px drag right becomes -5 in the published pan point.
     */
    private static final float VR_SCROLL_RATE = -(45f / 360f);

    public PlayerGestExController(Context context, IEventDispatcher eventDispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContentView) {
        super(context, eventDispatcher, rootView, playerContentView);
        mLongPressSpeedHelper = new PlayerLongPressTriggerSpeedHelper(context, mPlayerContainerView);
        // Once the helper fires, onMoveEvent stops interpreting moves for the rest of the gesture.
        mLongPressSpeedHelper.setTriggerListener(() -> mScrollState = SCROLL_LONG_PRESS);
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 5 / 2;
        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap means no long press is in progress, so the helper's flag is
                // cleared first.
                setLongPressStateFalse();
                if (isToggleEnable()) {
                    // The container gets first chance to consume the tap; the controller is
                    // toggled only if it does not, and the tap counts as handled either way.
                    boolean isConsume = mPlayerContainerView.onConsumeTouchClick(e);
                    Loger.d(TAG, "onToggleClick is triggered through click listener ...");
                    if (!isConsume) {
                        onToggleClick();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setLongPressStateFalse();
                if (isDoubleTapEnabled() && !isInLoadingState()) {
                    Loger.d(TAG, "onDoubleTap is triggered ...");
                    // Live streams cannot be paused here, so a double tap only reveals the
                    // controller; on-demand video toggles between paused and playing.
                    if (isLiveVideo()) {
                        if (!isPlayerControllerVisible()) {
                            showConrollerLayer();
                        }
                    } else {
                        if (isPlaying()) {
                            trackNewBtnEvent("cell_pause", "dbclick");
                            onUserClickPause();
                            publishEvent(10117);
                        } else if (isPlayerPaused()) {
                            publishEvent(10002);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_gesture_ex_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        if (mRootView != null) {
            // The root view is this controller's touch listener, which is how every event reaches
            // onTouch.
            mRootView.setOnTouchListener(this);
        }
        if (mLongPressSpeedHelper != null) {
            mLongPressSpeedHelper.setRootView(mRootView);
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        Loger.i(TAG, "onSwitchToInner ....");
        // Zoom is only allowed in full screen (see isScaleEnable), so leaving it undoes any zoom;
        // the PlayerHelper flag is kept so onSwitchToFull can reapply it.
        zoomOutPlayer();
        return super.onSwitchToInner();
    }

    private void onToggleClick() {
        toggleController();
    }

    @Override
    protected boolean onSwitchToFloat() {
        zoomOutPlayer();
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToFull(int fromScreenType) {
        Loger.i(TAG, "onSwitchToFull ....");
        // Restores the zoomed-in state that a pinch recorded in PlayerHelper during an earlier
        // full-screen session.
        if (PlayerHelper.isIsZoomInFullScreen()) {
            zoomInPlayer();
        }
        return super.onSwitchToFull(fromScreenType);
    }

    @Override
    protected boolean onVideoStarted() {
        boolean isPlayingAd = isPlayingPreAd();
        Loger.d(TAG, "isPlaying ad: " + isPlayingAd);
        // The gesture layer stays hidden while a pre-roll ad plays.
        if (!isPlayingAd) {
            showSelf();
        } else {
            hideSelf();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoStoped() {
        hideSelf();
        return super.onVideoStoped();
    }

    @Override
    protected void onPlayError(String message) {
        Loger.d(TAG, "onPlayError, msg = " + message);
        super.onPlayError(message);
    }

    @Override
    protected void onControllerAdded() {
        Loger.d(TAG, "onController Added ...");
        // Makes the layer visible when the controller is added after playback has already begun or
        // paused.
        if (!isSelfVisible() && (isPlaying() || isPlayerPaused())) {
            showSelf();
        }
    }

    @Override
    protected boolean onPageResumed() {
        // On resume with paused main content and a hidden controller bar, the controller is
        // toggled into view unless toggle-only blocking or landscape more mode is active; every
        // path still calls super.
        if (isPlayerPaused() && !isPausedInAd() && !isPlayerControllerBarVisible()) {
            if (isBlockTouchEventWhenToggleOnly() || isLandscapeMoreMode()) {
                return super.onPageResumed();
            }
            toggleController();
            return super.onPageResumed();
        }
        return super.onPageResumed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Loger.d(TAG, "onTouchEvent: " + event);
        // Blocked touches and pre-roll ads make the listener return false without feeding the
        // gesture detector.
        boolean isBlockTouchEvent = isBlockTouchEvent();
        if (isBlockTouchEvent || mRootView == null || event == null) {
            Loger.d(TAG, "touch event is blocked and not handled");
            return false;
        }
        boolean isHandled;
        // The detector's result is only logged; the value returned to the view system comes from
        // the switch below.
        if (mGestureDetector.onTouchEvent(event)) {
            Loger.d(TAG, "onGestureDetector is triggered ....");
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isHandled = onDownEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDownEvent(event);
                // A second finger never consumes the event by itself; the pinch is handled on the
                // following MOVE events.
                isHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isHandled = onMoveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Loger.d(TAG, "UP event ...., ");
                // UP and CANCEL share cleanup so an interrupted gesture still ends its seek or
                // adjustment.
                onTouchActionFinish();
                isHandled = false;
                break;
            default:
                isHandled = false;
                break;
        }
        Loger.d(TAG, "isHandled: " + isHandled);
        return isHandled;
    }

    /**
     * Resets all coordinates to the DOWN point and decides whether this listener claims the
     * gesture; returning true keeps the later MOVE and UP events coming here.
     */
    private boolean onDownEvent(MotionEvent event) {
        boolean isHandled = false;
        mScrollState = SCROLL_NONE;
        lastX = downX = event.getX();
        lastY = downY = endY = event.getY();
        endX = event.getX();
        lastModY = event.getY();
        // Since && binds tighter than ||, this claims the gesture in full screen, with all
        // gestures enabled, in float screen, or when toggling is enabled and not restricted to
        // toggle-only blocking.
        if (isPlayerFullScreen() || isPlayerEnableAllGest() || isToggleEnable() && !isBlockTouchEventWhenToggleOnly() || isPlayerFloatScreen()) {
            isHandled = true;
        }
        // Stops parent views such as scrolling lists from stealing the claimed gesture.
        if (isHandled && mRootView instanceof ViewGroup) {
            ((ViewGroup) mRootView).requestDisallowInterceptTouchEvent(true);
        }
        setLongPressStateFalse();
        if (isLongPressEnabled()) {
            // Posts the delayed long-press check at the DOWN point; any later scroll, second
            // finger or finish cancels it.
            sendLongPressMessage(downX, downY);
        }
        Loger.d(TAG, "Down event, isHandled: " + isHandled + ", scrollState: " + (mScrollState == SCROLL_NONE ? "NONE" : "NOT_NONE")
                + ", downX: " + downX + ", downY: " + downY);
        return isHandled;
    }


    /**
     * The starting finger spacing is captured only before a mode is chosen, so a pinch started
     * mid-scroll does not reset the baseline.
     */
    private void onPointerDownEvent(MotionEvent event) {
        Loger.d(TAG, "scroll state: " + mScrollState);
        if (mScrollState == SCROLL_NONE) {
            mLastDistance = spacing(event);
        }
        // Two fingers rule out a long press.
        cancelLongPress();
    }

    private boolean onMoveEvent(MotionEvent event) {
        endX = event.getX();
        endY = event.getY();
        boolean isHandled = false;
        Loger.d(TAG, "on Action_MOVE event ..., mScrollState: " + mScrollState);
        // Disabled and long-press gestures ignore moves, but last* are still updated below so
        // deltas stay current.
        if (mScrollState != SCROLL_DISABLE && mScrollState != SCROLL_LONG_PRESS) {
            int zoomType = getZoomType(event);
            // Moves within mSpanSlop of DOWN in both axes are ignored until a mode is chosen, e.g.
            // with a slop of 20 a 15 px wobble does nothing; once a mode is set, every move is
            // processed.
            if (zoomType == ZOOM_NONE && Math.abs(endY - downY) <= mSpanSlop && Math.abs(endX - downX) <= mSpanSlop && mScrollState == SCROLL_NONE) {
                // do nothing
            } else {
                isHandled = handleMoveEventByScrollState(event, isHandled, zoomType, endX - downX, endY - downY);
            }
        }
        lastX = endX;
        lastY = endY;
        return isHandled;
    }

    /**
     * A mode picked by onScrollStateNone is applied to the same event that picked it; seek uses
     * the total offset from DOWN, VR the per-event delta, and volume or brightness the offset
     * since the last applied change.
     */
    private boolean handleMoveEventByScrollState(MotionEvent event, boolean isHandled, int zoomType, float moveX, float moveY) {
        if (mScrollState == SCROLL_NONE) {
            onScrollStateNone(zoomType, moveX, moveY);
        }
        if (mScrollState == SCROLL_SCALE) {
            // Recomputed against the current mLastDistance so each MOVE yields at most one zoom
            // step.
            zoomType = getZoomType(event);
            onVideoZoom(zoomType, event);
            isHandled = true;
        } else if (mScrollState == SCROLL_VR_SCROLL) {
            onVrGestScroll(endX - lastX, endY - lastY);
            isHandled = true;
        } else if (mScrollState == SCROLL_HORIZONTAL) {
            onSlideHorizontal(moveX);
            isHandled = true;
        } else if (mScrollState == SCROLL_VERTICAL_VOLUME || mScrollState == SCROLL_VERTICAL_LIGHT) {
            // lastModY advances only when an adjustment happened, letting sub-threshold moves
            // accumulate.
            if (onSlideVertical(endY - lastModY)) {
                lastModY = endY;
            }
            isHandled = true;
        }
        return isHandled;
    }

    // update scroll state
    private void onScrollStateNone(int zoomType, float moveX, float moveY) {
        // Choosing any mode rules out a long press.
        cancelLongPress();
        // Priority is pinch, then VR pan, then the dominant axis; equal X and Y movement falls to
        // the vertical branch.
        if (zoomType != ZOOM_NONE) {
            mScrollState = SCROLL_SCALE;
            Loger.d(TAG, "set scroll state to SCALE...");
        } else if (isVRGestCanScroll()) {
            mScrollState = SCROLL_VR_SCROLL;
        } else if (Math.abs(moveX) > Math.abs(moveY)) {
            if (isHScrollEnable()) {
                Loger.d(TAG, "set scroll state to Hscroll");
                mScrollState = SCROLL_HORIZONTAL;
                onSlideHorizontalBegin();
            } else {
                // A disabled direction locks the gesture as SCROLL_DISABLE, so it cannot switch to
                // the other axis until UP.
                mScrollState = SCROLL_DISABLE;
            }
        } else {
            if (isVScrollEnable()) {
                int playerWidth = getPlayerWidth();
                // The right half controls volume, e.g. with width 1081 the split is 540 by integer
                // division; during casting every vertical drag controls volume.
                if (downX >= (playerWidth / 2) || isDlnaCasting()) { // 滑动音量
                    mScrollState = SCROLL_VERTICAL_VOLUME;
                    onAdjustVolumeStart();
                } else { // 边滑亮度
                    mScrollState = SCROLL_VERTICAL_LIGHT;
                    onAdjustLightStart();
                }
                Loger.d(TAG, "set scroll state to Vscroll, downX: " + downX + ", playerWidth/2: " + (playerWidth / 2) + ", scrollState: " + mScrollState);
            } else {
                mScrollState = SCROLL_DISABLE;
            }
        }
    }

    /**
     * Euclidean distance between the first two pointers, or 0 when fewer than two are down.
     */
    private float spacing(MotionEvent event) {
        if (event == null || event.getPointerCount() <= 1) {
            return 0;
        }
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void onTouchActionFinish() {
        // Scale and VR modes need no closing call; the three modes with a begin step each get
        // their matching end.
        if (mScrollState == SCROLL_HORIZONTAL) {
            onSlideHorizontalEnd();
        } else if (mScrollState == SCROLL_VERTICAL_VOLUME) {
            onAdjustVolumeEnd();
        } else if (mScrollState == SCROLL_VERTICAL_LIGHT) {
            onAdjustLightEnd();
        }
        cancelLongPress();
        mScrollState = SCROLL_NONE;
    }


    /**
     * Removes the pending long-press message and runs the helper's done action, so cancelling also
     * ends a long press already in effect.
     */
    private void cancelLongPress() {
        if (mLongPressSpeedHelper != null) {
            mLongPressSpeedHelper.cancelRecordLongPressMsg();
            mLongPressSpeedHelper.triggerLongPressDoneAction();
        }
    }

    private void sendLongPressMessage(float downX, float downY) { // 记录长按状态
        if (mLongPressSpeedHelper != null) {
            mLongPressSpeedHelper.sendRecordLongPressMsg(downX, downY);
        }
    }

    private boolean isLongPressEnabled() {
        return isEnableGestureSwitchSpeedRatio() && mLongPressSpeedHelper != null && mLongPressSpeedHelper.isEnableLongPressAction();
    }

    private boolean isBlockTouchEvent() {
        return mPlayerContainerView != null && (mPlayerContainerView.isBlockTouchEvent() || mPlayerContainerView.isPlayingPreAd());
    }

    @Override
    protected boolean onDlnaSwitch(boolean isDlnaCasting) {
        if (isDlnaCasting()) {
            showSelf();
        }
        return false;
    }

    private boolean isPlayerEnableAllGest() {
        return mPlayerContainerView != null && mPlayerContainerView.isEnableAllGest();
    }

    // 以下为各个手势是否enable的方法
    private boolean isDoubleTapEnabled() {
        return mPlayerContainerView != null && !isDlnaCasting() && !isScreenLocked() && !isInErrorState() && mPlayerContainerView.isGestDoubleToggle();
    }

    private boolean isHScrollEnable() {
        // Live video may seek only in full screen with live-back enabled and not in camera view;
        // on-demand video needs only the container switch and no error state.
        return mPlayerContainerView != null && (!isLiveVideo() || (isPlayerFullScreen() && isEnableLiveBack() && !isCameraView())) && !isInErrorState() && mPlayerContainerView.isGestHScroll();
    }

    private boolean isVScrollEnable() {
        return mPlayerContainerView != null && !isInErrorState() && !mPlayerContainerView.isFloatScreen() && mPlayerContainerView.isGestVScroll();
    }

    private boolean isScaleEnable() {
        return mPlayerContainerView != null && !isDlnaCasting() && !isInErrorState() && mPlayerContainerView.isFullScreen() && mPlayerContainerView.isScaleEnable();
    }

    private void onSlideHorizontalBegin() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onSeekBegin();
        }
    }

    private long mSeekToPos;
    /**
     * moveX is the total offset from DOWN, so each call recomputes the target from the current
     * position rather than accumulating; the last value is kept for onSeekEnd.
     */
    private void onSlideHorizontal(float moveX) {
        Loger.d(TAG, "onSlideHorizontal  offsetX: " + moveX);
        if (mPlayerContainerView != null) {
            Loger.d(TAG, "onSlideHorizontal actual seek offsetX : " + moveX);
            int playerWidth = mPlayerContainerView.getWidth();
            float changePercent = moveX / playerWidth;
            mSeekToPos = convertPercentToPos(changePercent);
            Loger.d(TAG, "onSeek change percent: " + changePercent + ", seekToPos: " + mSeekToPos + ", playerWidth: " + playerWidth);
            mPlayerContainerView.onSeekChange(mSeekToPos);
        }
    }


    private void onSlideHorizontalEnd() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onSeekEnd(mSeekToPos);
        }
    }

    /**
     * Duration thresholds of 720000 and 240000 in the units of the duration and position getters;
     * they pick how much of the timeline a full-width swipe covers.
     */
    private static final long MID_SEEK_THREHOLD = 12 * 60 * 1000;
    private static final long LOW_SEEK_THRESHOLD = 4 * 60 * 1000;

    /**
     * Maps a signed fraction of player width to a target position clamped to [0, duration]; a live
     * stream without live-back, or a non-positive duration or negative position, yields 0.
     */
    private long convertPercentToPos(float percent) {
        long vDuration;
        long curPlayPos;
        if (!isLiveVideo()) {
            curPlayPos = getVideoPlayingPos();
            vDuration = getVideoDuration();
        } else {
            if (isEnableLiveBack()) {
                vDuration = getLiveBackTimeWin();
                curPlayPos = getLiveBackSeekCurPos();
            } else {
                vDuration = 0;
                curPlayPos = 0;
            }
        }
        long seekPos = 0;
        if (vDuration > 0 && curPlayPos >= 0) {
            float changedPos;
            // Example: duration 1200000 gives range 300000, so percent 0.5 adds 150000; duration
            // 480000 gives range 240000; duration 180000 still uses 240000, so a half swipe adds
            // 120000 before clamping to 180000.
            if (vDuration > MID_SEEK_THREHOLD) {
                changedPos = (vDuration / 4) * percent; // 用快进时长的四分之一作为拖动范围
            } else if (vDuration <= LOW_SEEK_THRESHOLD) {
                changedPos = LOW_SEEK_THRESHOLD * percent; // 用最大4min作为快进后退范围，4min及以下，以4min计算
            } else {
                changedPos = (vDuration / 2) * percent; //用快进时长的一半作为拖动范围，通常情况值
            }
            seekPos = Math.min(Math.max(0, (long)changedPos + curPlayPos), vDuration);
        }
        Loger.d(TAG, "isLiveVideoInfo: " + isLiveVideo() + ", seekPos: " + seekPos + ", curPlayPos: " + curPlayPos + ", vDuration: " + vDuration + ", percent: " + percent);
        return seekPos;
    }

    /**
     * Returns whether an adjustment was made; moveY is divided by player height and must exceed
     * 1%, e.g. height 600 needs more than 6 px; moving up (negative) raises and moving down
     * lowers.
     */
    private boolean onSlideVertical(float moveY) {
        int playerHeight = getPlayerHeight();
        boolean isAdjust = false;
        if (playerHeight > 0) {
            float rate = Math.min(1, moveY / playerHeight);
            Loger.d(TAG, "onSlideVertical, playerHeight: " + playerHeight + ", deltaY: " + moveY + ", rate: " + rate);
            if (Math.abs(rate) > MIN_ADJUST_RATE) {
                if (rate < 0) {
                    if (mScrollState == SCROLL_VERTICAL_VOLUME) {
                        adjustLargeVolume(rate);
                    } else {
                        adjustLargeLight(Math.abs(rate));
                    }
                } else if (rate > 0) {
                    if (mScrollState == SCROLL_VERTICAL_VOLUME) {
                        adjustSmallVolume(rate);
                    } else {
                        adjustSmallLight(Math.abs(rate));
                    }
                }
                isAdjust = true;
            }
        }
        Loger.i(TAG, "scrollState: " + mScrollState + ", deltaY: " + moveY + ", isAdjust: " + isAdjust);
        return isAdjust;
    }

    private void onAdjustVolumeStart() {
        Loger.i(TAG, "onAdjustVolumeStart ....");
        trackNewBtnEvent("cell_volume", "slide");
    }

    private void adjustLargeVolume(float rate) {
        if (mPlayerContainerView != null) {
            // Upward drags give negative rate, so negating passes a positive magnitude to the
            // raise direction.
            mPlayerContainerView.adjustVolume(true, -rate);
        }
    }

    private void adjustSmallVolume(float rate) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.adjustVolume(false, rate);
        }
    }

    private void onAdjustVolumeEnd() {
        Loger.i(TAG, "onAdjustVolumeEnd ...");
        if (mPlayerContainerView != null) {
            mPlayerContainerView.adjustVolumeEnd();
        }
    }

    /**
     * Static, so the last brightness set by a drag carries over to every instance; it starts at
     * 127 and is clamped to 0..255.
     */
    private static int mScreenLightStart = 127;
    private static final int SCREEN_LIGHT_ADJUST_STEP = 10;
    private void onAdjustLightStart() {
        trackNewBtnEvent("cell_luminance", "slide");
        // Each brightness drag first sets the window to the remembered value, so dragging
        // continues from where the previous drag left off.
        BrightnessUtil.setBrightness(getAttachedActivity(), mScreenLightStart);
        Loger.i(TAG, "onAdjustLightStart, initBrightness: " + mScreenLightStart);
    }

    /**
     * Raises brightness by the fixed step of 10 per qualifying move regardless of rate, e.g. 250
     * becomes 255 after clamping; the value the utility reports is published.
     */
    private void adjustLargeLight(float rate) {
        Activity attachedActivity = getAttachedActivity();
        int oBrightness = BrightnessUtil.getWinBrightness(attachedActivity);
        int nBrightness = adjustBrightnessValid(oBrightness + SCREEN_LIGHT_ADJUST_STEP);
        Loger.i(TAG, "nBrightness: " + nBrightness + ", oBrightness: " + oBrightness);
        float trueBrightness = BrightnessUtil.setBrightness(attachedActivity, nBrightness);
        mScreenLightStart = nBrightness;
        publishEvent(15003, trueBrightness);
    }



    /**
     * Mirrors adjustLargeLight downward, e.g. 5 becomes 0 after clamping, and remembers the result
     * as the next drag's start.
     */
    private void adjustSmallLight(float rate) {
        Activity attachActivity = getAttachedActivity();
        int oBriness = BrightnessUtil.getWinBrightness(attachActivity);
        oBriness -= SCREEN_LIGHT_ADJUST_STEP;
        oBriness = adjustBrightnessValid(oBriness);
        float trueBrightness = BrightnessUtil.setBrightness(attachActivity, oBriness);
        mScreenLightStart = oBriness;
        publishEvent(15003, trueBrightness);
    }

    private int adjustBrightnessValid(int oBrightness) {
        return Math.max(0, Math.min(255, oBrightness));
    }

    private void onAdjustLightEnd() {
        Loger.i(TAG, "onAdjustLightEnd ...");
        publishEvent(15004);
    }

    private void onVrGestScroll(float deltaX, float deltaY) {
        PointF pointF = new PointF(deltaX * (VR_SCROLL_RATE), deltaY * (VR_SCROLL_RATE));
        publishEvent(17101, pointF);
    }

    private boolean isVRGestCanScroll() {
        return !isDlnaCasting() && isVrVideo() && !isPlayerControllerVisible();
    }

    /**
     * After each zoom the baseline distance is reset, so another step needs a further change past
     * the threshold; the PlayerHelper flag records the choice for the next full-screen entry.
     */
    private void onVideoZoom(int zoomType, MotionEvent event) {
        Loger.i(TAG, "zoomType: " + zoomType + ", ZOOM_IN: " + ZOOM_IN + ", ZOOM_OUT: " + ZOOM_OUT);
        if (zoomType == ZOOM_IN) {
           PlayerHelper.setIsZoomInFullScreen(true);
           if (zoomInPlayer()) {
               trackNewBtnEvent("cell_screen", "open");
           }
           mLastDistance = spacing(event);
        } else if (zoomType == ZOOM_OUT) {
            if (zoomOutPlayer()) {
                trackNewBtnEvent("cell_screen", "close");
            }
            PlayerHelper.setIsZoomInFullScreen(false);
            mLastDistance = spacing(event);
        }
    }

    /**
     * Reports a pinch only in full screen with scaling enabled, when the spacing differs from
     * mLastDistance by more than mSpanSlop/3, e.g. about 6.67 px for a slop of 20; wider means
     * zoom in, narrower means zoom out.
     */
    private int getZoomType(MotionEvent event) {
        if (!isScaleEnable() || event == null) {
            return ZOOM_NONE;
        }
        if (event.getPointerCount() > 1) {
            float curDistance = spacing(event);
            boolean triggerZoom = Math.abs(curDistance - mLastDistance) > mSpanSlop/3.f;
            Loger.d(TAG, "isVideoScale lastDistance: " + mLastDistance + ", curDistance: " + curDistance + ", mSpanSlop = " + mSpanSlop);
            if (triggerZoom) {
                if (curDistance - mLastDistance > 0) {
                    return ZOOM_IN;
                } else {
                    return ZOOM_OUT;
                }
            }
        }
        return ZOOM_NONE;
    }

    @Override
    protected void removeSelfController() {
        super.removeSelfController();
        // Frees the long-press helper together with the controller.
        if (mLongPressSpeedHelper != null) {
            mLongPressSpeedHelper.release();
        }
    }

    private void setLongPressStateFalse() { // 设置长按为false
        if (mLongPressSpeedHelper != null) {
            mLongPressSpeedHelper.setLongPressState(false);
        }
    }

    private boolean isInLongPress() {
        return mLongPressSpeedHelper != null && mLongPressSpeedHelper.isInLongPress();
    }
}
