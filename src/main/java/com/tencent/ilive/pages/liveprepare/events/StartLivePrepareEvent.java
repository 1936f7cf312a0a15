/*
 * Marker event with no payload: describeContents returns 0 and writeToParcel writes nothing, so
 * only its type is meaningful.
 */
package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 开始开播面初始化
 */
public class StartLivePrepareEvent implements ModuleEventInterface {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
