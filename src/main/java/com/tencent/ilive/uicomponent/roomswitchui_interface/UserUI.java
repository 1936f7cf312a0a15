package com.tencent.ilive.uicomponent.roomswitchui_interface;

import java.io.Serializable;

/** One member of the room's audience as the audience list shows it. */
public class UserUI implements Serializable {
    public long uin;
    public String faceUrl;
    public long version;
    public long tinyid;
    public int clientType;
    public String nickName;
    public long enterTime;
    public byte[] businessData;
    public String logoFullUrl;
    public String businessUid;
    public int initialClientType;
    /** On the contribution rank (the top list) rather than only present. */
    public boolean isrank;
    public boolean isactioned;

    /** The same member is the same uin. */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserUI && ((UserUI) o).uin == uin;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uin);
    }
}
