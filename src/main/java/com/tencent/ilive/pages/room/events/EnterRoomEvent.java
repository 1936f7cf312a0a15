/*
 * Fires once entering the room has finished; isOutEnter, set by the constructor, tells a re-entry
 * after leaving apart from a plain entry.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 进房完成的事件
 */

public class EnterRoomEvent implements ModuleEventInterface {

    /**
     * 是否退出重进
     */
    public boolean isOutEnter;

    public EnterRoomEvent(boolean isOutEnter) {
        this.isOutEnter = isOutEnter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
