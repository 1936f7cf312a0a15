package com.tencent.ilivesdk.startliveserviceinterface.model;

import java.util.List;

/** The anchor's room as the apply returned it, with any scheduled notices. */
public class LiveApplyRoomInfo {
    public long roomId;
    public String programId;
    public String roomName;
    public String defaultRoomName;
    public String roomLogo;
    public String roomLogo34;
    public String roomLogo169;
    /** 0 a new show, 1 the show still runs on this device, 2 it runs on another device. */
    public int continueLiveStatus;
    public String roomPrepareNotify;
    public boolean todayHasRoomNotice;
    public List<LiveApplyRoomNoticeItem> beginRoomNoticeItems;

    @Override
    public String toString() {
        return "LiveApplyRoomInfo{roomId=" + roomId + ", programId=" + programId + ", roomName=" + roomName
                + ", continueLiveStatus=" + continueLiveStatus + "}";
    }
}
