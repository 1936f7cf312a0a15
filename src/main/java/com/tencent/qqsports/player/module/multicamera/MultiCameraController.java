/*
 * Drives the multi-camera panel of the player: it reads the camera list from the current
 * NetVideoInfo, wraps each CameraItem in a bean item whose view type selects the wrapper in
 * CameraRecyclerAdapter, and switches playback when an item is clicked. A camera with a live id is
 * switched to at once through switchLiveId. Otherwise the clicked item is kept in selectedItem and
 * event 21 is published. When event 15204 arrives later, that item's title is used to find the
 * camera in the refreshed NetVideoInfo and switch to its live id. Event 10250 opens the panel, as
 * a bottom sheet in inner-screen mode and as the list otherwise.
 */
package com.tencent.qqsports.player.module.multicamera;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiCameraController extends PlayBaseListController<CameraItem> {
    private static final String TAG = MultiCameraController.class.getSimpleName();

    public MultiCameraController(Context context, IEventDispatcher eventDispatcher, ViewGroup controllerLayout, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, controllerLayout, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_base_list_controller_layout;
    }

    @Override
    public void onUIEvent(Event event) {
        // A null event is ignored entirely, so super.onUIEvent never sees it.
        if (event != null) {
            super.onUIEvent(event);
            int evtId = event.getId();
            switch (evtId) {
                // show multi-camera panel
                case 10250:
                    if (isPlayerInnerScreen()) {
                        MultiCameraBotSheetFrag.show(getActivityFragMgr(), this);
                    } else {
                        onShowList();
                    }
                    break;
                // video refreshed after camera switch
                case 15204:
                    onRefreshVideoForSwitchCamera();
                    break;
            }
        }
    }

    @Override
    protected List<IBeanItem> convertToBeanList(List<CameraItem> list) {
        List<IBeanItem> beanList = null;
        // When sz is 0 the method returns null, not an empty list.
        final int sz = CollectionUtils.sizeOf(list);
        if (sz > 0) {
            beanList = new ArrayList<IBeanItem>(sz);
            for (int i = 0; i < sz; i++) {
                CameraItem cameraItem = list.get(i);
                // Penguin-live cameras get type 2, which makes the adapter use
                // QQLiveCameraViewWrapper; every other camera gets type 1.
                if (cameraItem.isPenguinLiveType()) {
                    beanList.add(CommonBeanItem.newInstance(CameraRecyclerAdapter.QQ_LIVE_CAMERA_TYP, cameraItem));
                } else {
                    beanList.add(CommonBeanItem.newInstance(1, cameraItem));
                }
            }
        }
        return beanList;
    }

    @Override
    protected List<CameraItem> getItemList() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        // With no NetVideoInfo, an immutable empty list is returned.
        List<CameraItem> itemList = netVideoInfo != null ? netVideoInfo.getCameraList() : Collections.emptyList();
        return itemList;
    }

    @Override
    protected CameraItem getCurrentItem() {
        return getCurCameraFromMultiCamera();
    }

    @Override
    protected PlayBaseListRecyclerAdapter createRecyclerAdapter() {
        return new CameraRecyclerAdapter(mContext, this);
    }

    @Override
    protected CameraItem getItem(RecyclerViewEx.ViewHolderEx viewHolder) {
        // Returns null when the holder is null or its child data is not a CameraItem.
        return viewHolder != null && viewHolder.getChildData() instanceof CameraItem ? (CameraItem) viewHolder.getChildData() : null;
    }

    @Override
    protected void onItemClick(CameraItem selItem) {
        if (selItem != null && mPlayerContainerView != null) {
            String liveId = selItem.getLiveId();
            Loger.d(TAG, "tSelItem playing liveId: " + liveId + ", playingVid: " + mPlayerContainerView.getPlayingVid());
            if (!TextUtils.isEmpty(liveId)) {
                //QQ 直播
                switchLiveId(liveId);
            } else {//V5 点播
                // The item is stored so that onRefreshVideoForSwitchCamera can resolve it by title
                // once the video has been refreshed after event 21.
                this.selectedItem = selItem;
                publishEvent(21, selItem);
            }

            // Tracking runs after either branch; the player label depends on isLiveVideo().
            WDKPlayerEvent.trackSwitchMultiCamera(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                    mPlayerContainerView.getPlayingVideoInfo(), mPlayerContainerView.getNetVideoInfo(), mPlayerContainerView.isFullScreen());
        }
    }

    /**
     * 点播切换机位时，按选中项的标题取得对应机位，并切换播放
     */
    private void onRefreshVideoForSwitchCamera() {
        Loger.d(TAG, "-->onRefreshVideoForSwitchCamera(), selectedItem=" + selectedItem);
        // Needs a stored selection with a non-empty title. The camera is looked up again by that
        // title because the clicked item had no live id. For example, a click on "A" with an empty
        // live id is stored; on 15204, getCameraFromTitle("A") supplies the live id. If no camera
        // is found, switchLiveId gets null.
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getTitle())) {
            NetVideoInfo netVideoInfo = getNetVideoInfo();
            CameraItem curVidCameraItem = netVideoInfo != null ? netVideoInfo.getCameraFromTitle(selectedItem.getTitle()): null;
            String liveId = curVidCameraItem == null ? null : curVidCameraItem.getLiveId();
            Loger.d(TAG, "tSelItem playing liveId: " + liveId + ", playingVid: " + mPlayerContainerView.getPlayingVid());
            switchLiveId(liveId);
        }
        // Cleared even when no switch happened, so a later 15204 without a new click does nothing.
        selectedItem = null;
    }

    @Override
    protected void onPanelVisibilityChanged(boolean visibility) {
        // Reports panel visibility to the player container, if one is present.
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setMultiCameraPanelShow(visibility);
        }
    }
}
