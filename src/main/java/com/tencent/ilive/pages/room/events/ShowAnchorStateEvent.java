/*
 * Event holding an anchor state, either PAUSE or RECOVER, and the uin it applies to, both set by
 * the constructor and exposed as public fields.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 展示主播状态
 */

public class ShowAnchorStateEvent implements ModuleEventInterface {
    public AnchorState anchorState;
    public long uin;

    /**
     * Stores both arguments as given, with no check, so a null state stays null on the event.
     */
    public ShowAnchorStateEvent(AnchorState state, long uin) {
        this.anchorState = state;
        this.uin = uin;
    }

    public enum AnchorState {
        PAUSE,       // 主播进入离开状态
        RECOVER      // 主播由离开状态返回
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes neither field into the parcel; describeContents still returns 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
