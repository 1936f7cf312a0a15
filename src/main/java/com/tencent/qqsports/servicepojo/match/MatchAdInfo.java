/*
 * Serializable set of public ad jump-link slots for the live room, grouped by match phase plus
 * in-video score box and court spots; callers read and write them directly.
 */
package com.tencent.qqsports.servicepojo.match;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

import java.io.Serializable;

/**
 * 直播间内的广告配置
 *
 */
public class MatchAdInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 3875596834950310987L;

    /**
     * 直播前
     */
    public JumpDataLink livePreTop;

    /**
     * 直播中
     */
    public JumpDataLink liveOnTop;

    //视频直播中计分盒子广告
    public JumpDataLink liveOnScoreBox;

    /**
     * 直播后
     */
    public JumpDataLink liveAfterTop;

    /**
     * 视频直播中看台广告
     */
    public JumpDataLink liveOnCourt;

}
