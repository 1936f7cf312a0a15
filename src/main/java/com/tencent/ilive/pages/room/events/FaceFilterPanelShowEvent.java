/*
 * Module event carrying the panel type, set once at construction; describeContents reports no
 * special contents and writeToParcel writes no fields.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** Opens a face panel: 1 beauty, 2 filter, 3 magic. */
public class FaceFilterPanelShowEvent implements ModuleEventInterface {
    public final int type;

    public FaceFilterPanelShowEvent(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
