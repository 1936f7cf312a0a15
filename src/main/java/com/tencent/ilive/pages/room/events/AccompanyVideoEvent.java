/*
 * Describes one playback change of the video player used by 伴看 and passes it between room modules.
 * type holds one of the TYPE_ codes 0 to 10 and starts at -1, which matches none of them until a
 * sender sets it. widthHeight keeps width at index 0 and height at index 1, so it needs at least
 * two elements, and it stays null unless assigned.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 伴看相关事件
 */

public class AccompanyVideoEvent implements ModuleEventInterface {


    /**
     * 首帧事件
     */
    public static final int TYPE_FIRST_FRAME = 0;

    /**
     * prepare完成事件
     */
    public static final int TYPE_PREPARE_COMPLETE = 1;

    /**
     * 开启prepare
     */
    public static final int TYPE_PREPARE_START = 2;

    /**
     * 开始buffer事件
     */
    public static final int TYPE_BUFFER_START = 3;

    /**
     * buffer完成事件
     */
    public static final int TYPE_BUFFER_END = 4;

    /**
     * 播放完成事件
     */
    public static final int TYPE_PLAY_COMPLETE = 5;

    /**
     * 播放错误事件
     */
    public static final int TYPE_PLAY_ERROR = 6;

    /**
     * 需要暂停
     */
    public static final int TYPE_NEED_PAUSE = 7;

    /**
     * 需要恢复
     */
    public static final int TYPE_NEED_PLAY = 8;

    /**
     * 尺寸改变事件
     */
    public static final int TYPE_VIDEO_RECT_CHANGE = 9;

    /**
     * 音量变化
     */
    public static final int TYPE_VIDEO_VOLUME_CHANGE = 10;

    /**
     * 表示伴看的是哪一个事件
     */
    public int type = -1;

    /**
     * 尺寸数组，0:width;1:height
     */
    public int[] widthHeight;

    /**
     * 对应的音量
     */
    public int volumeValue;

    /**
     * 音量调节是否结束
     */
    public boolean volumeChangeEnd = false;
    /**
     * Returns 0, the Parcelable value that marks no file descriptors among the flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
