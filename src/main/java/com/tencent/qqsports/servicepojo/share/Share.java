package com.tencent.qqsports.servicepojo.share;

import java.io.Serializable;

/**
 * 分享目标: a share channel (id), its icon and its name, as shown in share panels.
 */
public class Share implements Serializable {
    private static final long serialVersionUID = -5880458640458806000L;
    /** Id of an empty cell that only fills a panel's last row. */
    public static final int EMPTY_ID = -1;

    private final int id;
    private final int logo;
    private final String shareName;

    public Share(int id, int logo, String shareName) {
        this.id = id;
        this.logo = logo;
        this.shareName = shareName;
    }

    public static Share emptyInstance() {
        return new Share(EMPTY_ID, 0, null);
    }

    public int getId() {
        return id;
    }

    public int getLogo() {
        return logo;
    }

    public String getShareName() {
        return shareName;
    }
}
