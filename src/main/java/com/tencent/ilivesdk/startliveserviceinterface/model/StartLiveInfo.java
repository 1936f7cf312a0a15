/*
 * Plain data that the anchor's choices are gathered into before going live. Three covers are kept,
 * each paired with its own time, beside the device, place and coordinates given as strings, the
 * gift switch and the tag list.
 */
package com.tencent.ilivesdk.startliveserviceinterface.model;

import java.util.List;

/** What the anchor set before going live: title, covers, place, gifts and tags. */
public class StartLiveInfo {
    public long roomId;
    public String programId;
    public String roomName;
    public boolean logoEdited;
    public String roomLogo;
    public long roomLogoTime;
    public String roomLogo_3_4;
    public long roomLogo_3_4_Time;
    public String roomLogo_16_9;
    public long roomLogo_16_9_Time;
    public String source;
    public String machine;
    public String phoneModel;
    public String city;
    public String lat;
    public String lng;
    public boolean isOpenGift;
    public List<RoomTagElement> tags;

    /**
     * Shows only a few identifying fields; covers, coordinates, device data and tags stay out of
     * the text.
     */
    @Override
    public String toString() {
        return "StartLiveInfo{roomId=" + roomId + ", programId=" + programId + ", roomName=" + roomName
                + ", source=" + source + ", city=" + city + ", isOpenGift=" + isOpenGift + "}";
    }
}
