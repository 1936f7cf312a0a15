package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.roomdesccomponent_interface.OnRoomDescChangeListener;
import com.tencent.ilive.roomdesccomponent_interface.RoomDescComponent;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;

/**
 * The room title input of the prepare page. It shows the applied room's title once the room is
 * applied for, and keeps what the anchor types in the biz context's roomName; an empty input
 * takes the room's default title, which the input shows as its hint.
 */
public class RoomDescModule extends LivePrepareBaseModule {
    private RoomDescComponent mRoomDescComponent;
    private String mDefaultTitle;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mRoomDescComponent = getComponentFactory().getComponent(RoomDescComponent.class)
                .setRootView(getRootView().findViewById(R.id.room_desc_slot))
                .build();
        if (mRoomDescComponent == null) {
            return;
        }
        mRoomDescComponent.setOnRoomDescChangedListener(new OnRoomDescChangeListener() {
            @Override
            public void OnRoomDescChanged(String desc) {
                ((LivePrepareBizContext) getBizLogicContext()).roomName = TextUtils.isEmpty(desc) ? mDefaultTitle : desc;
            }
        });
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();
        if (mRoomDescComponent == null || startLiveService == null) {
            return;
        }
        LiveApplyRoomInfo roomInfo = startLiveService.getLiveApplyRoomInfo();
        if (roomInfo == null) {
            return;
        }
        mDefaultTitle = roomInfo.defaultRoomName;
        ((LivePrepareBizContext) getBizLogicContext()).roomName =
                TextUtils.isEmpty(roomInfo.roomName) ? mDefaultTitle : roomInfo.roomName;
        mRoomDescComponent.setRoomDesc(roomInfo.roomName, roomInfo.defaultRoomName);
    }
}
