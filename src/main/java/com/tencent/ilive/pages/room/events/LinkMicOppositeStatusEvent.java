/*
 * Tells receivers that the other side of a link-mic session paused or resumed, as one
 * OppositeStatus value from the constructor; a null argument is stored as given.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 连麦对方暂停继续事件
 */

public class LinkMicOppositeStatusEvent implements ModuleEventInterface {

    public enum OppositeStatus{
        //暂停
        PAUSE,
        //继续
        RESUME;
    }

    public OppositeStatus oppositeStatus;

    public LinkMicOppositeStatusEvent(OppositeStatus status) {
        this.oppositeStatus = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
