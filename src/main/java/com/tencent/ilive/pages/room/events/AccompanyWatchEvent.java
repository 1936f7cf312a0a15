/*
 * Tells 伴看 modules what to do with the video. type holds one of the TYPE_ codes 0 to 6 and starts
 * at TYPE_LOAD_VIDEO (0), and videoUrl stays null unless a sender sets it.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 伴看消息
 */

public class AccompanyWatchEvent implements ModuleEventInterface {

    /**
     * 加载视频
     */
    public final static int TYPE_LOAD_VIDEO = 0;

    /**
     * 伴看中
     */
    public final static int TYPE_IN_BIZ = 1;

    /**
     * 离开伴看
     */
    public final static int TYPE_OUT_BIZ = 2;
    /**
     * 视频重播消息
     */
    public final static int TYPE_REPLAY_VIDEO = 3;

    /**
     * 视频播放消息
     */
    public final static int TYPE_PLAY_VIDEO = 4;

    /**
     * 视频停止消息
     */
    public final static int TYPE_STOP_VIDEO = 5;

    /**
     * 通知H5伴看业务层发送伴看切画面通知
     */
    public final static int TYPE_CALL_OUT_ACCOMPANY = 6;

    /**
     * 伴看消息类型
     */
    public int type = TYPE_LOAD_VIDEO;

    /**
     * 视频的URL
     */
    public String videoUrl;

    @Override
    public String toString() {
        // Builds a readable log line. For type 4 with no URL set it gives
        // AccompanyWatchEvent{type=4, videoUrl='null'}, because string concatenation renders a
        // null reference as the text null.
        return "AccompanyWatchEvent{" +
                "type=" + type +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
