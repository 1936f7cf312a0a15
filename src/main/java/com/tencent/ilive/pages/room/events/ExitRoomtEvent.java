/*
 * Requests leaving the live room. isFinishPage, taken from the constructor, tells the receiver
 * whether to finish the current page as well or to keep it open.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 退出直播间事件
 */

public class ExitRoomtEvent implements ModuleEventInterface {

    /**
     * 是否finish当前页面
     */
    public boolean isFinishPage = true;

    public ExitRoomtEvent(boolean isFinishPage) {
        this.isFinishPage = isFinishPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
