/*
 * Player list controller for choosing a commentator, backed by the language cameras of the current
 * NetVideoInfo. Event 10251 opens the list inline in full screen, or as CommentatorBotSheetFrag
 * otherwise. Picking a camera with a live id switches to that live stream at once. A camera
 * without one is kept in selectedItem and event 24 is published; when event 15211 arrives, the
 * kept item is matched by title in the refreshed list and its live id, if any, is switched to.
 * Panel visibility is mirrored to the player container.
 */
package com.tencent.qqsports.player.module.commentator;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.player.utils.CameraOrigHelper;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

import java.util.Collections;
import java.util.List;

public class CommentatorController extends PlayBaseListController<CameraItem> {
    public CommentatorController(Context context, IEventDispatcher eventDispatcher, ViewGroup parent,
                                 PlayerVideoViewContainer playerVideoViewContainer) {
        super(context, eventDispatcher, parent, playerVideoViewContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_base_list_controller_layout;
    }

    @Override
    public void onUIEvent(Event eventObj) {
        // A null event is dropped before it reaches the base class.
        if(eventObj != null) {
            super.onUIEvent(eventObj);
            int eventId = eventObj.getId();
            switch (eventId) {
                case 10251:
                    // Full screen uses this controller's own list view; otherwise the bottom sheet
                    // is shown, and its clicks call back into onItemClick.
                    if(isPlayerFullScreen()) {
                        onShowList();
                    } else {
                        CommentatorBotSheetFrag.show(getActivityFragMgr(), this);
                    }
                    break;
                case 15211:
                    onRefreshVideoForSwitchCommentator();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected List<CameraItem> getItemList() {
        NetVideoInfo vBean = getNetVideoInfo();
        // Without video info an empty list is returned rather than null, so both the list and the
        // sheet show no rows.
        return vBean == null ? Collections.<CameraItem>emptyList() : vBean.getLanguageCameras();
    }

    @Override
    protected CameraItem getCurrentItem() {
        return getCurCameraFromMultiLanguage();
    }

    @Override
    protected PlayBaseListRecyclerAdapter createRecyclerAdapter() {
        return new PlayBaseListRecyclerAdapter(mContext, this);
    }

    @Override
    protected CameraItem getItem(RecyclerViewEx.ViewHolderEx childVh) {
        // Returns null for a null holder or for row data that is not a CameraItem.
        return (childVh == null || !(childVh.getChildData() instanceof CameraItem)) ? null : (CameraItem) childVh.getChildData();
    }

    @Override
    protected boolean onItemClick(CameraItem selItem) {
        // Ignored when the item or the container view is null, and then nothing is tracked either.
        // A handled click hides the list.
        if(selItem != null && mPlayerContainerView != null) {
            String liveId = selItem.getLiveId();
            Loger.d(TAG, "tSelItem playing liveId: " + liveId + ", playingVid: " + mPlayerContainerView.getPlayingVid());
            if(!TextUtils.isEmpty(liveId)) { //当前点击显示的是子直播流
                switchLiveId(liveId);
            } else {
                // Kept until the next 15211 event, which resolves its live id from the refreshed
                // list.
                selectedItem = selItem;
                publishEvent(24);
            }
            // Tracked in both branches; liveId is empty or null in the kept-item branch.
            WDKPlayerEvent.trackCommentatorItemClick(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer", getVideoInfo(), liveId, isPlayerFloatScreen());
            return true;
        }
        return false;
    }

    private void onRefreshVideoForSwitchCommentator() {
        Loger.d(TAG, "-->onRefreshVideoForSwitchCommentator(), selectedItem=" + selectedItem);
        // The kept item had no live id, so its live id is looked up by title in the refreshed list.
        // selectedItem is cleared in every case, so a repeated 15211 finds nothing to switch.
        final CameraItem targetItem = selectedItem == null ? null : CameraOrigHelper.getCameraItemByTitle(getItemList(), selectedItem.getTitle());
        if(targetItem != null && !TextUtils.isEmpty(targetItem.getLiveId())) { //上次点击的是子直播流
            switchLiveId(targetItem.getLiveId());
        }
        selectedItem = null;
    }

    @Override
    protected void onPanelVisibilityChanged(boolean isShow) {
        if(mPlayerContainerView != null) {
            // Mirrors showing and hiding of the list into the container; skipped while the
            // container is null.
            mPlayerContainerView.setLanguagePanelShow(isShow);
        }
    }

    private static final String TAG = CommentatorController.class.getSimpleName();
}
