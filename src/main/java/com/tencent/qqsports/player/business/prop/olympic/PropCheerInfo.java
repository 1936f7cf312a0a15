package com.tencent.qqsports.player.business.prop.olympic;

import java.io.Serializable;

/**
 * 助威信息: the competitor the props cheer for, the cheer text and the target icon, as the server
 * sends them in the olympic prop album.
 */
public class PropCheerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 助威对象
     */
    private String competitor;

    /**
     * 助威描述
     */
    private String desc;

    /**
     * 助威对象图标
     */
    private String icon;

    /**
     * 助威总分贝
     */
    private String totalDecibel;

    public String getCompetitor() {
        return competitor;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTotalDecibel() {
        return totalDecibel;
    }
}
