/*
 * Stateless module event: describeContents returns 0 and writeToParcel writes no data, so the
 * class itself is the whole message.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

public class CloseMiniCardEvent implements ModuleEventInterface {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
