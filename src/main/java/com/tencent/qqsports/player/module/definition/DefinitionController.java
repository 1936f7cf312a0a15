/*
 * Controls the player's video definition picker. On a UI event it shows the list inline in
 * landscape or as a bottom sheet in portrait, and it turns a picked entry into a definition
 * switch. A VIP-only entry is switched to at once for paid or VIP users; otherwise the choice is
 * parked in selectedItem and an event is published, and a later event applies the parked choice if
 * the user has since become paid or VIP. Panel visibility is mirrored to the player container.
 */
package com.tencent.qqsports.player.module.definition;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * 清晰度切换
 */

public class DefinitionController extends PlayBaseListController<IDefinitionInfo> {
    private static final String TAG = DefinitionController.class.getSimpleName();

    public DefinitionController(Context context, IEventDispatcher eventDispatcher, ViewGroup parent, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, parent, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_base_list_controller_layout;
    }

    /**
     * super.onUIEvent runs for every event before the two ids handled here are checked; other ids
     * get no extra handling.
     */
    @Override
    public void onUIEvent(Event event) {
        if (event != null) {
            super.onUIEvent(event);
            switch (event.getId()) {
                case 10240:
                    showDefnList();
                    break;
                case 15203:
                    onRefreshVideoForSwitchDefinition();
                    break;
            }
        }
    }

    /**
     * In portrait the bottom sheet receives this controller and calls back into getItemList,
     * getCurrentItem and onItemClick.
     */
    private void showDefnList() {
        if (SystemUtil.isLandscapeOrientation()) {
            onShowList();
        } else {
            PlayerDefnBotSheetFrag.show(getActivityFragMgr(), this);
        }
    }

    @Override
    protected List<IDefinitionInfo> getItemList() {
        return getDefnList();
    }

    @Override
    protected IDefinitionInfo getCurrentItem() {
        return getCurrentDefn();
    }

    @Override
    protected PlayBaseListRecyclerAdapter createRecyclerAdapter() {
        return new PlayBaseListRecyclerAdapter(mContext, null);
    }

    /**
     * Returns true for any non-null item while a container is present, even when the item equals
     * the current definition and nothing is switched.
     */
    @Override
    protected boolean onItemClick(IDefinitionInfo definitionInfo) {
        if (null != mPlayerContainerView && definitionInfo != null) {
            if (!definitionInfo.equals(getCurrentItem())) {
                if (definitionInfo.isVipOnly()) {
                    Loger.i(TAG, "target definition is vip only, sel defn: " + definitionInfo);
                    if (isUserPaid() || isUserVip()) {
                        switchDefn(definitionInfo);
                    } else {
                        // Stored so onRefreshVideoForSwitchDefinition can apply it once the user's
                        // status changes; the published event starts that path.
                        selectedItem = definitionInfo;
                        publishEvent(23);
                    }
                } else {
                    Loger.i(TAG, "target definition is free, defn: " + definitionInfo);
                    switchDefn(definitionInfo);
                }
            }

            // A click on the "fhd" entry is tracked whether or not a switch happened, tagged as a
            // live or an on-demand player.
            if ("fhd".equals(definitionInfo.getDefinitionKey())) {
                String playerType = mPlayerContainerView.isLiveVideoInfo() ? "LivePlayer" : "VideoPlayer";
                WDKPlayerEvent.trackDefinition1080PClickEvent(mContext, playerType, getVideoInfo(), getNetVideoInfo(), isPlayerFullScreen());
            }
            return true;
        }
        return false;
    }

    @Override
    protected IDefinitionInfo getItem(RecyclerViewEx.ViewHolderEx viewHolder) {
        return viewHolder != null && viewHolder.getChildData() instanceof IDefinitionInfo ?
                (IDefinitionInfo) viewHolder.getChildData() : null;
    }

    /**
     * Hiding also publishes an event after the base class has hidden the panel.
     */
    @Override
    protected void hideSelf() {
        super.hideSelf();
        publishEvent(10241);
    }


    /**
     * Applies the parked definition only for a paid or VIP user. If the video is playing or paused
     * it switches in place; otherwise it saves the choice as the last definition for this video
     * and simulates a play click, so the reopened video uses it.
     */
    private void onRefreshVideoForSwitchDefinition() {
        Loger.d(TAG, "selectedItem: " + selectedItem + ", isUserVipOrPaid: " + isUserVipOrPaidVideo());
        if (selectedItem != null && (isUserPaid() || isUserVip())) {
            if (isPlaying() || isPlayerPaused()) {
                Loger.i(TAG, "directly switch defn");
                switchDefn(selectedItem);
            } else {
                Loger.d(TAG, "trigger play click to reopen the video");
                PlayerHelper.saveLastDefn(selectedItem, getVideoInfo());
                triggerPlayClick();
            }
        }
        // Cleared on every path, so a parked choice is tried at most once.
        selectedItem = null;
    }

    @Override
    protected void onPanelVisibilityChanged(boolean isVisible) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setDefinitionPanelShow(isVisible);
        }
    }
}
