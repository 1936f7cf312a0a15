package com.tencent.ilivesdk.supervisionservice_interface.model;

import java.util.List;

/** The room's admins, the most it may have, and whether the anchor is in the room. */
public class RoomAdminList {
    public int max;
    public boolean isAnchorInRoom;
    public List<RoomAdminInfo> adminInfoList;
}
