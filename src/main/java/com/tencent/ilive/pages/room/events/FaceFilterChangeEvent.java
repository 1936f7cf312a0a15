package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** A filter change: the filter file (empty clears it) and its strength 0-100. */
public class FaceFilterChangeEvent implements ModuleEventInterface {
    public int type;
    public String filterPath;
    public int level;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
