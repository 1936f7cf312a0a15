/*
 * Serializable refresh tip: a title string plus the jump parameters attached to it.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class RefreshTipsPO implements Serializable {
    private static final long serialVersionUID = -2491274105393199082L;

    public String title;
    public AppJumpParam jumpData;
}
