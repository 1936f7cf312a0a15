/*
 * Switches the player between full screen and inline when the device is tilted, and sets the
 * activity's requested orientation on each switch. Events 32 and 33 turn a sensor listener on and
 * off, and page destruction turns it off as well. Each sensor reading must pass
 * shouldHandleOrientation, then falls into a portrait, landscape or reverse-landscape band. A band
 * change calls applyFullScreen or applyInnerScreen on the container and records the new state in
 * the listener's orientationState. Separately, onSwitchToFull and onSwitchToInner request
 * landscape or portrait on the attached activity.
 */
package com.tencent.qqsports.player.module.orientation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.interfaces.video.IOrientationDetector;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.BaseController;

/**
 * 横竖屏切换的控制器
 */
public class OrientationController extends BaseController {
    private static final String TAG = "OrientationController";
    /**
     * Built with the application context; it delivers readings only between enable() and
     * disable().
     */
    private final OrientationEventListenerEx mOrientationListener;

    public OrientationController(Context context, IEventDispatcher dispatcher, PlayerVideoViewContainer container) {
        super(context, dispatcher, container);
        mOrientationListener = new OrientationEventListenerEx(CApplication.getAppContext());
    }

    @Override
    public boolean onEvent(Event event) {
        // The base handling runs first and its result is returned unchanged, so toggling the
        // listener never marks an event as handled.
        boolean handled = super.onEvent(event);
        final int eid = event.getId();
        if (eid == 32) {
            enableOrientationListen();
        } else if (eid == 33) {
            disableOrientationListen();
        }
        return handled;
    }

    @Override
    protected boolean onSwitchToFull(int targetOrientation) {
        Activity activity = getAttachedActivity();
        // Vertical videos keep their current orientation in full screen. Any target other than
        // reverse landscape maps to normal landscape; for example,
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE still requests LANDSCAPE.
        if (activity != null && !isVerticalVideo()) {
            activity.setRequestedOrientation(targetOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        return super.onSwitchToFull(targetOrientation);
    }

    @Override
    protected boolean onSwitchToInner() {
        Activity activity = getAttachedActivity();
        if (activity != null) {
            // Unlike onSwitchToFull, portrait is requested for vertical videos too.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return super.onSwitchToInner();
    }

    private void enableOrientationListen() {
        Loger.d(TAG, "enableOrientationListen");
        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
    }

    private void disableOrientationListen() {
        Loger.d(TAG, "disableOrientationListen");
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    protected boolean onPageDestroyed() {
        // Stops sensor callbacks so readings cannot reach the container after the page is
        // destroyed.
        disableOrientationListen();
        return super.onPageDestroyed();
    }

    private boolean isOrientationDetectorEnable() {
        IOrientationDetector orientDetector = mPlayerContainerView != null ? mPlayerContainerView.getOrientationDetector() : null;
        // A missing detector counts as enabled, so rotation is blocked only when a detector exists
        // and reports auto-orientation off.
        return orientDetector == null || orientDetector.isAutoOrientationEnable();
    }

    private boolean isWebviewOrientationEnabled() {
        // Rotation is blocked while the player webview is showing, unless landscape more mode is
        // active.
        return !isPlayerWebViewShowing() || isLandscapeMoreMode();
    }

    private boolean shouldHandleOrientation() {
        // Every condition must hold for a reading to act. The player must be playing or paused and
        // not vertical, VR, screen-locked, in multi-window mode or floating. The container, the
        // system rotation setting and the player-level switch must all allow it. This is
        // re-evaluated on every sensor callback.
        return mPlayerContainerView != null && !isVerticalVideo() && !isVrVideo() &&
                !isScreenLocked() && isOrientationDetectorEnable() && !isInMultiWindowMode() &&
                !HostAppModuleMgr.isShowH5Notify(getAttachedActivity()) &&
                mPlayerContainerView.ismSupportOrientation() && (isPlaying() || isPlayerPaused()) &&
                !mPlayerContainerView.isFloatScreen() && SystemUtil.isEnableAcceRotation() && isWebviewOrientationEnabled()
                && PlayerHelper.isEnablePlayerAutoOrientation();
    }

    private class OrientationEventListenerEx extends OrientationEventListener {
        /**
         * Holds the last state this listener applied itself. Because it starts at portrait, the
         * first portrait reading does nothing. Switches made outside this listener do not update
         * it.
         */
        private int orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        OrientationEventListenerEx(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (shouldHandleOrientation()) {
                boolean isOrientationLocked = mPlayerContainerView.isOrientationLocked();
                // The bands leave gaps (31–59, 121–269 and 301–329 degrees), and readings there
                // keep the current state, so small wobble near a boundary cannot flip the screen.
                // ORIENTATION_UNKNOWN (-1, device flat) fails every test and is ignored. For
                // example, 95 goes to reverse landscape, 285 to landscape and 45 to nothing.
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330) { //竖屏向下
                    handlePortrait(orientation, isOrientationLocked);
                } else if (orientation >= 270 && orientation <= 300) { // 横屏向右（顺时针转90度）
                    handleLandscape(orientation, isOrientationLocked);
                } else if (orientation >= 60 && orientation <= 120) { // 横屏向左（逆时针转90度）
                    handleReverseLandscape(orientation, isOrientationLocked);
                }
            }
        }

        private void handleReverseLandscape(int orientation, boolean isOrientationLocked) {
            // While locked, orientationState is not updated, so every reading in this band
            // republishes 10231 until the lock is released or the device leaves the band.
            if (orientationState != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) { //横屏，只转换一次
                Loger.i(TAG, "rland" + orientation + ", mIsOrientationLocked=" + isOrientationLocked);
                if (!isOrientationLocked) {
                    orientationState = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    mPlayerContainerView.applyFullScreen(orientationState);
                    publishEvent(10230);
                } else {
                    publishEvent(10231);
                }
            }
        }

        private void handleLandscape(int orientation, boolean isOrientationLocked) {
            if (orientationState != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏，只转换一次
                Loger.i(TAG, "land: " + orientation + ", mIsOrientationLocked=" + isOrientationLocked);
                if (!isOrientationLocked) {
                    orientationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    mPlayerContainerView.applyFullScreen(orientationState);
                    publishEvent(10230);
                } else {
                    publishEvent(10231);
                }
            }
        }

        private void handlePortrait(int orientation, boolean isOrientationLocked) {
            // Returns the player inline instead of applying a full-screen orientation; the lock
            // handling is the same as in the landscape bands.
            if (orientationState != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {  //竖屏，只转换一次
                Loger.i(TAG, "pori: " + orientation + ", mIsOrientationLocked=" + isOrientationLocked);
                if (!isOrientationLocked) {
                    orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    mPlayerContainerView.applyInnerScreen();
                    publishEvent(10230);
                } else {
                    publishEvent(10231);
                }
            }
        }
    }
}
