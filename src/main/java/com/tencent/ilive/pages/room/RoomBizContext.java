package com.tencent.ilive.pages.room;

import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomMode;

/** What the room's modules share: the room to enter, the live info the server returned on entry, and the room's state. */
public class RoomBizContext extends BizModuleContext {
    /** Flags the room's modules set and read while the live runs. */
    public static class RoomState {
        public boolean isSwitchRoom;
        public boolean isSwipedScreen;
        public boolean isAccompanyMusic;
    }

    /** The stream's TRTC signature, stream id and business info that the push module enters with. */
    public static class TRTCInfo {
        public String sig = "";
        public String streamId = "";
        public String bussInfo = "";
    }

    /** Set by the room control module once the room is entered. */
    public LiveInfo mLiveInfo;
    /** Camera live unless the screen-capture room's modules set otherwise. */
    public LiveRoomMode roomMode = LiveRoomMode.TYPE_PHONE;
    private final EnterRoomInfo enterRoomInfo = new EnterRoomInfo();
    private final RoomState roomState = new RoomState();
    private final TRTCInfo trtcInfo = new TRTCInfo();

    public EnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public TRTCInfo getTRTCInfo() {
        return trtcInfo;
    }

    /** The entered room's info; before entry, only the id the room was opened with. */
    public LiveRoomInfo getRoomInfo() {
        if (mLiveInfo != null && mLiveInfo.roomInfo != null) {
            return mLiveInfo.roomInfo;
        }
        LiveRoomInfo info = new LiveRoomInfo();
        info.roomId = enterRoomInfo.roomId;
        return info;
    }

    public LiveAnchorInfo getAnchorInfo() {
        if (mLiveInfo != null && mLiveInfo.anchorInfo != null) {
            return mLiveInfo.anchorInfo;
        }
        return new LiveAnchorInfo();
    }

    /** True once the live info holds both the room and the anchor. */
    public boolean checkLiveInfoComplete() {
        return mLiveInfo != null && mLiveInfo.roomInfo != null && mLiveInfo.anchorInfo != null;
    }
}
