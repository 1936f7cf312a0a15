package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** The live ended (by the anchor or by supervision): the room exits with notify as the notice. */
public class PlayOverEvent implements ModuleEventInterface {
    public enum Source {
        ANCHOR_CLOSE,
        ANCHOR_SUPERVISION
    }

    public final String notify;
    public final Source source;

    public PlayOverEvent(String notify) {
        this(notify, Source.ANCHOR_CLOSE);
    }

    public PlayOverEvent(String notify, Source source) {
        this.notify = notify;
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
