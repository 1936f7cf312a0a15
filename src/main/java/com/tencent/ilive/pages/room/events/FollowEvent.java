/*
 * Module event carrying the user's uid and the new follow state, both final and set by the
 * constructor; writeToParcel writes neither field.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** The user followed (or unfollowed) uid from the mini card. */
public class FollowEvent implements ModuleEventInterface {
    public final long uid;
    public final boolean followed;

    public FollowEvent(long uid, boolean followed) {
        this.uid = uid;
        this.followed = followed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
