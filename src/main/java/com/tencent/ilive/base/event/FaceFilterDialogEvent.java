package com.tencent.ilive.base.event;

import android.os.Parcel;

/** Asks the room to show the beauty panel; the state says which panel state is wanted (1: shown). */
public class FaceFilterDialogEvent implements ModuleEventInterface {
    public final int state;

    public FaceFilterDialogEvent(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
    }
}
