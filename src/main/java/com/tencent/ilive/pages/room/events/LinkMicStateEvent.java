/*
 * Reports the link-mic state as an int, either UN_LINKING (0) or LINGKING (1); it starts at
 * UN_LINKING, so an event left unset reads as not linking.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 连麦状态事件
 */

public class LinkMicStateEvent implements ModuleEventInterface {
    public static final int UN_LINKING = 0;
    public static final int LINGKING = 1;
    public int linkMicState = UN_LINKING;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
