/*
 * Describes one privilege entry with an icon, a title and the AppJumpParam used when it is tapped,
 * all exposed through read-only getters.
 */
package com.tencent.qqsports.servicepojo.vip;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class VipCenterPrivilegePO implements Serializable {
    private static final long serialVersionUID = -5209517866605533219L;
    private String icon;
    private String title;
    private AppJumpParam jumpData;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }
}
