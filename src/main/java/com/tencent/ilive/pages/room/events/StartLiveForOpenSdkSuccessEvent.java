/*
 * Signals that starting a live broadcast for the open SDK succeeded; it carries no data, so
 * receivers act on its arrival alone.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 开播成功之后返回的事件
 */

public class StartLiveForOpenSdkSuccessEvent implements ModuleEventInterface {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
