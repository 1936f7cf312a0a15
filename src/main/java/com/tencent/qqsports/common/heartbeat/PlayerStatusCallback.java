/*
 * Lets HeartBeatManager ask whether playback continues in background and which page name to
 * report.
 */
package com.tencent.qqsports.common.heartbeat;

/**
 * 供于业务的播放器回调接口，主要回调和业务相关的播放器状态 <br />
 */

public interface PlayerStatusCallback {

    public String pageName();

    public boolean isPlaying();
}
