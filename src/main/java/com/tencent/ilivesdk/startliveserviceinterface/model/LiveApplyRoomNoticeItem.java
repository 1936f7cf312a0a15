/*
 * Plain data for one scheduled show that comes back with a room apply. Each of the three covers is
 * paired with its own time field, and the tags carry a type and a text each.
 */
package com.tencent.ilivesdk.startliveserviceinterface.model;

import java.util.List;

/** A scheduled show (live notice): its title, covers, time and tags. */
public class LiveApplyRoomNoticeItem {
    public long anchorUid;
    public String programId;
    public String roomTitle;
    public String roomPrompt;
    public String roomLogo11;
    public long roomLogo11Time;
    public String roomLogo34;
    public long roomLogo34Time;
    public String roomLogo169;
    public long roomLogo169Time;
    public long roomPlayStartTime;
    public long roomPlayEndTime;
    public List<LiveApplyRoomTag> roomTags;
    public String ext;
}
