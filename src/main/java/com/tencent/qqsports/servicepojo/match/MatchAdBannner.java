/*
 * Serializable pair of ad jump links for the live video screen; nothing in this class assigns
 * either field, so each getter returns null unless something outside fills it.
 */
package com.tencent.qqsports.servicepojo.match;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

import java.io.Serializable;

/**
 * 直播间广告实体
 *
 */
public class MatchAdBannner implements Serializable {
    private JumpDataLink liveOnVideoSetting;// 视频设置上方banner广告
    private JumpDataLink liveOnVideoLoading;// 视频直播视频加载框上方banner广告

    public JumpDataLink getLiveOnVideoLoading() {
        return liveOnVideoLoading;
    }

    public JumpDataLink getLiveOnVideoSetting() {
        return liveOnVideoSetting;
    }

}
