/*
 * Event with no fields for the module event channel; since nothing is parcelled, only its type
 * tells receivers what happened.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

public class CameraMirrorEvent implements ModuleEventInterface {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because the event has no state to carry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
