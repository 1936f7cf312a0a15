/*
 * Serializable tab list of a second-level video channel: a top title plus its tab entries.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import java.io.Serializable;
import java.util.List;

public class SecondVideoChannelTabListPO implements Serializable {
    private static final long serialVersionUID = -9196074326665494612L;

    public String topTitle;
    public List<VideoTabItemInfo> list;
}
