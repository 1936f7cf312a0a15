/*
 * Reports link-mic stream information: whether link-mic has started, false by default, and an int
 * linkMicType whose values are not defined here.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 *  连麦流信息
 */

public class LinkMicMediaEvent implements ModuleEventInterface {

    public boolean isLinckMicStart = false;

    public int linkMicType;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
