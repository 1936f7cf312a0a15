/*
 * Runs the anchor info panel in the live room. On entering the room it shows the cached head image
 * and nickname at once. It then fetches fresh anchor info through GetAnchorInfoCase and keeps a
 * UidInfo from the result, so head clicks can open the anchor's mini card. It also listens for
 * sports broadcast events and keeps a running support distance, which it shows as formatted text.
 * onEnterRoom uses the component set in onInflateComponent and the case made in onCreateCases, so
 * both must run before it. The broadcast observer is added on enter and removed on exit, using the
 * single mObserver instance.
 */
package com.tencent.qqsports.anchor.bizmodule;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilivesdk.domain.factory.BaseObserver;
import com.tencent.ilivesdk.domain.usecase.GetAnchorInfoCase;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.newcomponent.CustomAnchorInfoCallback;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.bizmodule.CustomAnchorInfoBaseModule;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg;
import com.tencent.qqsports.lvlib.uicomponent.CustomAnchorInfoComponent;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.CustomClickEvent;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;
import com.tencent.qqsports.lvlib.utils.RoomInfoHelper;

public class CustomAnchorInfoModule extends CustomAnchorInfoBaseModule {
    private static final String TAG = "CustomAnchorInfoModule";

    /**
     * Stays null until the first non-null fetch result arrives, and head clicks are ignored until
     * then.
     */
    private UidInfo anchorUidInfo;
    protected CustomAnchorInfoComponent customAnchorInfoComponent;
    private GetAnchorInfoCase getAnchorInfoCase;
    /**
     * Running distance total shown in the extra info line. An incremental message adds 1 to it,
     * and an absolute message replaces it only when its value is nonzero.
     */
    private long anchorSupportDistance = 0;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onInflateComponent() {
        // Binds the panel to the anchor_info_slot view. Later methods call this field without a
        // null check.
        customAnchorInfoComponent = getComponentFactory().getComponent(CustomAnchorInfoComponent.class)
                .setRootView(getRootView().findViewById(R.id.anchor_info_slot)).build();
    }

    @Override
    protected void onCreateCases() {
        super.onCreateCases();
        getAnchorInfoCase = new GetAnchorInfoCase();
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        customAnchorInfoComponent.setCallback(new CustomAnchorInfoCallback() {
            @Override
            public void onPvButtonClick() {
                // Forwards the PV button tap to the room event bus for other modules to handle.
                getEvent().post(new CustomClickEvent(0));
            }


            @Override
            public void onClickUserHead() {
                // Skips the event until anchor info has loaded, because the mini card needs a
                // UidInfo.
                if (anchorUidInfo != null) {
                    getEvent().post(new ClickUserHeadEvent(anchorUidInfo, MiniCardClickFrom.ANCHOR));
                }
            }

            @Override
            public void onFollowClick() {


            }

            /**
             * 点击数据显示区域
             */
            @Override
            public void onDataShowAreaClick() {
            }

        });

    }

    @Override
    public void onEnterRoom(boolean isReEnter) {
        super.onEnterRoom(isReEnter);
        final RoomBizContext roomBizContext = getRoomBizContext();
        LiveAnchorInfo anchorInfo = roomBizContext.getAnchorInfo();

        // Fills the panel from the room context right away, so it is not blank while the fetch
        // below is in flight.
        customAnchorInfoComponent.fillAnchorHeadImg(anchorInfo.getHeadUrl());
        customAnchorInfoComponent.fillAnchorName(anchorInfo.getNickName());

        // The observer is tied to mLifecycleOwner, and the query is keyed by the room id of the
        // current entry.
        getAnchorInfoCase.execute(mLifecycleOwner, roomBizContext.getEnterRoomInfo().roomId, new BaseObserver<LiveAnchorInfo>() {
            @Override
            public void onChanged(LiveAnchorInfo changedLiveInfo) {
                if (changedLiveInfo != null) {
                    // Redraws head and name and rewrites the distance line, so the line shows the
                    // current total, 0 at first, even before any broadcast arrives.
                    updateAnchorInfo(changedLiveInfo);

                    anchorUidInfo = new UidInfo();
                    anchorUidInfo.uid = changedLiveInfo.uid;
                    // The business uid comes from the head image URL, not from a separate field of
                    // the result.
                    anchorUidInfo.businessUid = LiveUriUtils.getUid(changedLiveInfo.headUrl);
                    anchorUidInfo.initialClientType = changedLiveInfo.initialClientType;
                }
            }

        });


        // 监听广播消息
        getEvent().observe(SportsBroadcastEvent.class, mObserver);
        // Loads the room's pendants once per room entry.
        refreshSportsRoomInfo();
    }

    private void updateAnchorInfo(LiveAnchorInfo anchorInfo) {
        if (null != anchorInfo) {
            customAnchorInfoComponent.fillAnchorHeadImg(anchorInfo.getHeadUrl());
            customAnchorInfoComponent.fillAnchorName(anchorInfo.getNickName());
            updateAnchorDistanceInfo(anchorSupportDistance);
        }

    }

    /**
     * 刷新房间挂件
     *
     */
    private void refreshSportsRoomInfo() {
        long roomId = getRoomId();
        // A room id of 0 or less means there is nothing to query, so no request is made.
        if (roomId > 0) {
            RoomInfoHelper.refreshRoomInfo(String.valueOf(roomId), po -> {
                if (null != po) {
                    // A null result is dropped, and only the pendant list of a result is posted.
                    postPendantEvent(po.getPendants());
                }
            });
        }
    }

    @Override
    public void onExitRoom(boolean isReEnter) {
        super.onExitRoom(isReEnter);
        // Removes the same observer instance that onEnterRoom added, so events stop updating the
        // panel after exit.
        getEvent().removeObserver(SportsBroadcastEvent.class, mObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private final Observer<SportsBroadcastEvent> mObserver = new Observer<SportsBroadcastEvent>() {
        @Override
        public void onChanged(SportsBroadcastEvent sportsBroadcastEvent) {
            handleBroadcastEvent(sportsBroadcastEvent);
        }


        // 处理广播消息
        private void handleBroadcastEvent(SportsBroadcastEvent event) {
            Loger.i(TAG, "receive broadcast msg : " + event);
            // Returns early on a null event or message, or when the message is neither distance
            // nor PV type.
            if (event == null || event.getMsg() == null ||
                    !event.getMsg().isDistanceType() && !event.getMsg().isPVType()) {
                return;
            }
            SportsBroadcastMsg msg = event.getMsg();
            if (event.getMsg().isDistanceType()) {
                Loger.i(TAG, "receive sports distance broadcast message : " + msg);
                // 解析数据，更新UI
                if (msg.isOnlyIncremental()) {
                    anchorSupportDistance++;
                } else {
                    anchorSupportDistance = msg.getCurrentDistance() != 0 ? msg.getCurrentDistance() : anchorSupportDistance;
                }
                updateAnchorDistanceInfo(anchorSupportDistance);


            }
        }
    };

    private void updateAnchorDistanceInfo(long supportDistance) {
        Loger.d(TAG, "-->updateAnchorDistanceInfo()--supportDistance:" + supportDistance);
        // The raw count is formatted by CommonUtil.tenTh2wan and then put into the
        // sprint_mi_count_format string resource.
        String supportDistanceStr = CommonUtil.tenTh2wan(supportDistance);
        customAnchorInfoComponent.fillAnchorExtInfo(CApplication.getStringFromRes(R.string.sprint_mi_count_format, supportDistanceStr));
    }


}
