/*
 * Serializable entrance data for a match: ids, profile texts, a jump target and user identities.
 */
package com.tencent.qqsports.servicepojo.match;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

public class OlympicEntranceInfo implements Serializable {
    private static final long serialVersionUID = -2702083159240343202L;

    public String mid;
    public String liveGid;

    public List<UserIdentity> identities;

    public UserIdentity getIdentity() {
        // Returns the first identity, or null when the list is null or empty.
        return identities != null && identities.size() >= 1 ? identities.get(0) : null;
    }

    public String isBigLive;

    public String name;
    public String avatar;
    public String longProfile;

    public AppJumpParam jumpData;
}
