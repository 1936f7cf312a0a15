/*
 * Tells a component whether to show itself; visible starts as true, so an event sent without
 * setting it means show.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 组件可见性事件
 */

public class ComponentVisibleEvent implements ModuleEventInterface {

    /**
     * 是否可见
     */
    public boolean visible = true;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
