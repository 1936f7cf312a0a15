package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/** Opens the finish page, with the notice to show and what ended the live. */
public class ShowLiveOverEvent implements ModuleEventInterface {
    /** What ended the live; the value goes into the finish page report. */
    public enum Source {
        ANCHOR_CLOSE(1),
        ANCHOR_SUPERVISION(2);

        public final int value;

        Source(int value) {
            this.value = value;
        }
    }

    public String notify;
    public Source source = Source.ANCHOR_CLOSE;

    public ShowLiveOverEvent(String notify, Source source) {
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
