/*
 * Serializable feed entry with a logo, a name and its jump parameters, all public fields without
 * logic.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class FeedEntranceItem implements Serializable {
    private static final long serialVersionUID = 3677801766968784133L;
    public String logo;
    public String name;
    public AppJumpParam jumpParam;
}
