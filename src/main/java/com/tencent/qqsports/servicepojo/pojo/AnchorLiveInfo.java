package com.tencent.qqsports.servicepojo.pojo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * An anchor's live room entry (remote config "anchorLive", live notices): where tapping it goes.
 */
public class AnchorLiveInfo implements Serializable {
    private static final long serialVersionUID = -3050722419420245196L;

    public AppJumpParam jumpData;
    /** The anchor as listed for a link-mic: head, identity badge, name and follow status (AttendStatus). */
    public String avatar;
    public String identityUrl;
    public String name;
    public String followed;
}
