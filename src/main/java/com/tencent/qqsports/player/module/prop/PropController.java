/*
 * Manages a full-screen overlay that holds the match prop fragment while a match video plays.
 * showSelf adds a PropContainerFragmentForMatch under a fixed tag when none is present. Switching
 * to inline or float, stopping the video or switching match removes that fragment and hides the
 * overlay, so the next show builds a fresh one for the current match id. UI events 16001 to 16003
 * unblock, block or open the purchase panel. The fragment's callbacks return here to republish
 * sent props as event 16005 and to open links in the player webview.
 */
package com.tencent.qqsports.player.module.prop;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.business.prop.PropContainerFragmentForMatch;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayTempUIController;
import com.tencent.qqsports.player.module.PlayerWebviewController;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.video.R;

public class PropController extends PlayTempUIController implements
        PlayerWebviewController.IOpenWebviewCallback, PropShowFragmentForFullScreen.OnSendPropCompleteListener {
    private static final String TAG = "PropController";

    public PropController(Context context, IEventDispatcher eventDispatcher, ViewGroup viewGroup, PlayerVideoViewContainer container) {
        super(context, eventDispatcher, viewGroup, container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_prop_lottery_for_fullscreen_layout;
    }


    @Override
    protected void showSelf() {
        super.showSelf();
        // Runs on every show; initPropShowFragment skips the add when a fragment is already
        // present.
        initPropShowFragment();
    }

    private void initPropShowFragment() {
        String curMatchId = getVideoMatchId();
        try {
            // The tag lookup prevents a second fragment on repeated shows. With no match id,
            // nothing is added, but the overlay still shows.
            if (getPropContainerFragmentForMatch() == null && !TextUtils.isEmpty(curMatchId)) {
                Loger.d(TAG, "init prop container fragment, matchId: " + curMatchId);
                // The category is "olympic" only when the match detail info carries an Olympic
                // album; otherwise null is passed.
                String category = olympic() ? "olympic" : null;
                PropContainerFragmentForMatch propFrag = PropContainerFragmentForMatch.newMatchInstance(curMatchId, true, category);
                propFrag.setSendPropCompleteListener(this);
                // The fragment starts blocked when the container's local danmaku switch is off;
                // events 16001 and 16002 change the block later.
                propFrag.notifyBlock(!mPlayerContainerView.isDanmakuLocalSwitchEnabled());
                propFrag.setOpenWebviewCallback(this);
                FragmentHelper.addWithoutAnim(getFragmentManager(), R.id.prop_full_screen_root, propFrag, "prop_container_full_screen_tag");
            }
        } catch (Exception e) {
            Loger.d(TAG, "initPropShowFragment exception = " + e);
        }
    }

    private boolean olympic() {
        MatchDetailInfo infoObj = getMatchDetailInfo();
        return infoObj != null && infoObj.getOlympicAlbum() != null;
    }

    private boolean isCanShowProp() {
        // All conditions are required: a non-VR match video playing in full screen, not cast over
        // DLNA and not in a pre-roll ad.
        return !isVrVideo() && !TextUtils.isEmpty(getVideoMatchId()) && !isDlnaCasting() && isPlayerFullScreen()
                && isPlaying() && !isPlayingPreAd();
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        PropContainerFragmentForMatch propFrag = getPropContainerFragmentForMatch();
        switch (event.getId()) {
            // Unblocks an existing fragment. With none yet, showSelf creates one, whose block
            // state then comes from the danmaku switch rather than from this event.
            case 16001:
                if (propFrag != null) {
                    propFrag.notifyBlock(false);
                } else {
                    showSelf();
                }
                break;
            // Only blocks an existing fragment; nothing is created.
            case 16002:
                if (propFrag != null) {
                    propFrag.notifyBlock(true);
                }
                break;
            case 16003:
                // Outside full screen, the click is passed to the container as 2005 instead of
                // opening the panel. A String message preselects that prop; any other message type
                // opens the panel with no preselection.
                if (isPlayerFullScreen()) {
                    if (isLandscapeMoreMode()) {
                        publishEvent(17403);
                    }
                    String defaultPropId = null;
                    if (event.getMessage() instanceof String) {
                        defaultPropId = event.getStringMessage();
                    }
                    showPropBuyView(defaultPropId);
                } else if (mPlayerContainerView != null){
                    notifyInternalViewClicked(mPlayerContainerView, 2005, null);
                }
                // Tracking and propEntranceClick run for a true boolean message, whether or not
                // the panel opened above.
                if (event.getBooleanMessage()) {
                    WDKMatchEvent.trackPropClick(getContext());
                    if (propFrag != null) {
                        propFrag.propEntranceClick();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHideController() {
        // Re-shows the overlay when the player's controls hide, if props may show at that moment.
        if (isPlayerFullScreen() && isCanShowProp()) {
            showSelf();
        }
    }

    @Override
    protected void onShowController() {
        // Closes only the purchase panel; the overlay and fragment stay.
        hidePropBuyView();
    }

    @Override
    protected boolean onSwitchToFull(int targetOrientationState) {
        Loger.d(TAG, "-->onSwitchToFull(), targetOrientation=" + targetOrientationState);
        if (isCanShowProp()) {
            showSelf();
        }
        return super.onSwitchToFull(targetOrientationState);
    }

    @Override
    protected boolean onSwitchToInner() {
        discardPropFrags();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        discardPropFrags();
        return super.onSwitchToFloat();
    }

    private void discardPropFrags() {
        Loger.d(TAG, "IN discard prop frags ....");
        FragmentManager mgr = getFragmentManager();
        if (mgr != null) {
            // Removes the fragment by the same tag used when adding it, then hides the overlay;
            // both steps run even when no fragment is present.
            FragmentHelper.removeWithoutAnim(mgr, "prop_container_full_screen_tag");
        }
        hideSelf();
    }

    @Override
    protected boolean onVideoStarted() {
        if (isCanShowProp()) {
            showSelf();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoStoped() {
        discardPropFrags();
        return super.onVideoStoped();
    }

    private void showPropBuyView(String defaultSelectPropId) {
        // When the user is not logged in or the login has expired, the login dialog is shown and
        // nothing else happens.
        if (isLoginExpiredOrNotLogin()) {
            showLoginDialog();
            return;
        }
        String curMatchId = getVideoMatchId();
        if (!TextUtils.isEmpty(curMatchId)) {
            PropContainerFragmentForMatch propBuyFrag = getPropContainerFragmentForMatch();
            Loger.d(TAG, "-->showPropBuyView(), curMatchId: " + curMatchId + ", mPropBuyFragment: " + propBuyFrag +
                ", tabIndex=" + defaultSelectPropId);
            // If the fragment returns false from showPropPanel, the click falls back to the
            // container as 2005, the same as the inline path in onUIEvent. With no fragment,
            // nothing happens.
            if (propBuyFrag != null && !propBuyFrag.showPropPanel(null, null,  defaultSelectPropId) && mPlayerContainerView != null) {
                notifyInternalViewClicked(mPlayerContainerView, 2005, null);
            }
        }
    }

    private void hidePropBuyView() {
        PropContainerFragmentForMatch propBuyFrag = getPropContainerFragmentForMatch();
        if (propBuyFrag != null) {
            propBuyFrag.hidePropBuyPanel();
        }
    }

    @Override
    protected boolean onMatchInfoSwitch() {
        Loger.d(TAG, "onRelatedMatchchanged and discard the prop fragments ....");
        discardPropFrags();
        return super.onMatchInfoSwitch();
    }

    @Override
    public void onSendComplete(PropMsgPO msgPO) {
        if (msgPO != null) {
            // Null messages are dropped; others are republished unchanged as 16005.
            publishEvent(16005, msgPO);
        }
    }

    @Override
    public void onOpenPlayerWebview(String linkUrl, int type) {
        if (!TextUtils.isEmpty(linkUrl)) {
            // Empty or null links are ignored; the type is passed through unchanged.
            openWebView(linkUrl, type, null);
        }
    }
}
