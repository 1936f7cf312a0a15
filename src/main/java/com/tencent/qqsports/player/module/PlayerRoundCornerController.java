/*
 * Shows and hides a rounded-corner overlay on the player and runs its corner animations. The
 * overlay should be visible only when the rounded-corner style is on and the player is not full
 * screen. That check runs at construction, on event 17200, and on switches to inner or float mode.
 * A switch to full screen hides the overlay without checking. Events 15106 and 15107 animate the
 * corners in and out, either to a given Float progress or with a full ease animation, and both are
 * skipped while the view from initViewByid is null.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.view.PlayerRoundedCornerView;
import com.tencent.qqsports.video.R;

public class PlayerRoundCornerController extends UIController {
    private static final String TAG = "PlayerRoundCornerController";
    /**
     * Root view cast to the rounded-corner type. It is null if the inflated layout root is some
     * other view, which disables both animation handlers.
     */
    private PlayerRoundedCornerView mRoundedCornerView = null;

    public PlayerRoundCornerController(Context context, IEventDispatcher eventDispatcher, ViewGroup parent, PlayerVideoViewContainer playerVideoViewContainer) {
        super(context, eventDispatcher, parent, playerVideoViewContainer);
        // Initial visibility decision; later mode changes re-run the same check.
        if (canShowSelf()) {
            showSelf();
        }
    }

    private boolean canShowSelf() {
        // Both conditions are required, so a rounded-corner style in full screen still stays
        // hidden.
        return isRoundedCornerStyle() && !isPlayerFullScreen();
    }

    @Override
    protected void onAuthError(String msg) {

    }

    @Override
    protected void onPlayError(String msg) {

    }

    @Override
    protected boolean onBeginLoading(boolean isLoading) {
        return false;
    }

    @Override
    protected boolean onPlayerReset() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_rounded_corner_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mRoundedCornerView = (mRootView instanceof PlayerRoundedCornerView) ? (PlayerRoundedCornerView) mRootView : null;
    }

    @Override
    public void onUIEvent(Event eventObj) {
        // The base class sees every event first; only the three ids below are handled here.
        super.onUIEvent(eventObj);
        if (eventObj != null) {
            int eventId = eventObj.getId();
            switch (eventId) {
                case 15106:
                    onAnimInRoundCorner(eventObj.getMessage());
                    break;
                case 15107:
                    onAnimOutRoundCorner(eventObj.getMessage());
                    break;
                case 17200:
                    // Unlike the switch callbacks, this path also hides the overlay when the check
                    // fails.
                    if (canShowSelf()) {
                        showSelf();
                    } else {
                        hideSelf();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPrePlayVipMask() {

    }

    @Override
    protected void onPostPlayVipMask() {

    }

    @Override
    protected boolean onSwitchToInner() {
        // Only shows the overlay; a failed check leaves the current visibility as it was, and the
        // base result is returned unchanged.
        if (canShowSelf()) {
            showSelf();
        }
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        if (canShowSelf()) {
            showSelf();
        }
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToFull(int moduleId) {
        // Hidden before the base switch, whatever the style.
        hideSelf();
        return super.onSwitchToFull(moduleId);
    }

    private void onAnimInRoundCorner(Object msgObj) {
        Loger.d(TAG, "onAnimInRoundCorner, msgObj: " + msgObj);
        if (mRoundedCornerView != null) {
            // The overlay is made visible before animating, even where canShowSelf would be false,
            // such as in full screen.
            if (!isSelfVisible()) {
                showSelf();
            }
            // A Float message is passed on as the progress; any other message, including null,
            // plays the full ease-in animation.
            if (msgObj instanceof Float) {
                mRoundedCornerView.startInProgress((float) msgObj);
            } else {
                mRoundedCornerView.startEaseInAnimation();
            }
        }
    }

    private void onAnimOutRoundCorner(Object msgObj) {
        Loger.d(TAG, "onAnimOutRoundCorner, msgObj: " + msgObj);
        if (mRoundedCornerView != null) {
            if (!isSelfVisible()) {
                showSelf();
            }
            // Mirrors the ease-in handler: a Float progress or, otherwise, the full ease-out
            // animation.
            if (msgObj instanceof Float) {
                mRoundedCornerView.startOutProgress((float) msgObj);
            } else {
                mRoundedCornerView.startEaseOutAnimation();
            }
        }
    }
}
