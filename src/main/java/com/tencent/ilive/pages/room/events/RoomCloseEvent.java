/*
 * Immutable event holding one short code, set once in the constructor, that tells receivers where
 * the close was pressed.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** The close button was pressed; notify says from where. */
public class RoomCloseEvent implements ModuleEventInterface {
    /**
     * Final, so the code cannot change after the event is posted.
     */
    public final short notify;

    public RoomCloseEvent(short notify) {
        this.notify = notify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
