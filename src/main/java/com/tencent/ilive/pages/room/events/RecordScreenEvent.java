/*
 * Carries one screen-recording interaction, chosen by mEventName from the constants 1 to 7, plus
 * flags for the danmu choice, recording start and stop, privacy mode and notifications. The
 * constructor sets only mEventName. The flags keep their defaults, all false except
 * isNotificationOpen which is true, until the sender fills in the ones that fit that event type.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 录屏事件
 */

public class RecordScreenEvent implements ModuleEventInterface {

    /**
     * 弹幕勾选
     */
    public static final int DANMU_SELECT_TYPE = 1;
    /**
     * 录屏点击
     */
    public static final int START_RECORD_TYPE = 2;
    /**
     * 录屏点击结束
     */
    public static final int NEED_STOP_RECORD_TYPE = 3;
    /**
     * 确认结束录屏
     */
    public static final int COMMIT_STOP_RECORD_TYPE = 4;
    /**
     * 操作按钮的点击事件
     */
    public static final int CLICK_OP_BTN_TYPE = 5;
    /**
     * 隐私模式开关
     */
    public static final int CLICK_PRIVATE_MODE_BTN_TYPE = 6;
    /**
     * 消息通知开关
     */
    public static final int CLICK_MSG_NOTIFY_SWITCH_BTN_TYPE = 7;

    /**
     * 获取弹幕选中状态
     */
    public boolean isDanmuSelect;
    /**
     * 是否开始录屏
     */
    public boolean isStartRecord;
    /**
     * 是否结束录屏
     */
    public boolean isStopRecord;
    /**
     * 针对Record事件，区分事件类型
     */
    public int mEventName;
    /**
     * 隐私模式开关
     */
    public boolean isPrivateModeOpen = false;
    /**
     * 通知模式开关
     */
    public boolean isNotificationOpen = true;

    /**
     * No range check: eventName 0 or 8 is stored and matches none of the constants.
     */
    public RecordScreenEvent(int eventName) {
        this.mEventName = eventName;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
