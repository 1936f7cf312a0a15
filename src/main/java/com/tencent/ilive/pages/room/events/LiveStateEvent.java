/*
 * Reports one playback condition of the live room as a LiveState value set in the constructor. The
 * value covers buffering start and stop, a transport-layer buffer start, network loss, or stutter,
 * and a null argument is stored as given.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 直播间状态消息事件
 */

public class LiveStateEvent implements ModuleEventInterface {

    public enum LiveState{
        START_BUFFER, //开始buffer
        STOP_BUFFER, //退出buffer
        NETWORK_ANOMALY, //断网
        START_BUFFER_INNER, //传输层buffer
        VIDEO_CATON; //卡顿
    }

    public LiveState liveState;

    public LiveStateEvent(LiveState liveState) {
        this.liveState = liveState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
