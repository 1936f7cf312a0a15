/*
 * Contract for heartbeat receivers; by default HeartBeatManager delivers each beat on the UI
 * thread.
 */
package com.tencent.qqsports.common.heartbeat;

/**
 * 向 HeartBeatManager 注册后接收心跳定时通知的任务接口
 */

public interface IHeartBeatTask {

    /**
     * 定时通知
     */
    void onHeartBeat(long seq, Object extra);

    default boolean isHbTaskRunOnUiThread() {
        return true;
    }
}
