/*
 * Extends the projection library's play-status constants with two string states that local code
 * can report to the TV.
 */
package com.tencent.qqsports.tvproj.pojo;

import com.lanvenex.projection.common.util.ProjectionPlayStatus;

public class ProjPlayStatus extends ProjectionPlayStatus {

    /**
     * pcsdk：添加回调状态，可由本地控制，通知TV端，auth等待中
     */
    public final static String AUTH_PREPARING = "authPreparing";

    /**
     * pcsdk：添加回调状态，可由本地控制，通知TV端，下一个视频流等待中
     */
    public final static String STREAM_PREPARING = "streamPreparing";
}
