package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** A beauty level change: type is the cosmetic type (-1 resets all), level 0-100. */
public class FaceBeautyChangeEvent implements ModuleEventInterface {
    public int type;
    public int level;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
