/*
 * Asks receivers to lock or unlock the screen; isLock defaults to false, so an event sent without
 * setting it means unlock.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 操作锁屏的事件
 */

public class LockScreenEvent implements ModuleEventInterface {

    /**
     * 是否锁屏
     */
    public boolean isLock;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
