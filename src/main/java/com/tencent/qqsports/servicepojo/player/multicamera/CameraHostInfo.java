/*
 * Read-only host info for a camera view: an icon, an inform text and a jump target. There are no
 * setters.
 */
package com.tencent.qqsports.servicepojo.player.multicamera;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class CameraHostInfo implements Serializable {

    private static final long serialVersionUID = 2748292140768147380L;
    private String icon;

    private String inform;
    private AppJumpParam jumpData;

    public String getIcon() {
        return icon;
    }

    public String getInform() {
        return inform;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }
}
