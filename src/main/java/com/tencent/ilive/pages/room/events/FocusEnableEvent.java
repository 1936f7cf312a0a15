/*
 * Turns focusing on or off; enable defaults to false, so a sender has to set it to true to turn
 * focusing on.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 对焦事件开启与否
 */

public class FocusEnableEvent implements ModuleEventInterface {
    public boolean enable;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
