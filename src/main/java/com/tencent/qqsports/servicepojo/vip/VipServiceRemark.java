/*
 * Carries a remark title and the AppJumpParam to follow when it is tapped, both read-only.
 */
package com.tencent.qqsports.servicepojo.vip;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class VipServiceRemark implements Serializable {
    private static final long serialVersionUID = -3878461909975809495L;
    private String title;
    private AppJumpParam jumpData;

    public String getTitle() {
        return title;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }
}
