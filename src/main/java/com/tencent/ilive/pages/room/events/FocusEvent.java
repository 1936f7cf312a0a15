/*
 * Module event carrying the tapped focus rectangle, set once at construction; the Rect is stored
 * as passed and writeToParcel writes no fields.
 */
package com.tencent.ilive.pages.room.events;

import android.graphics.Rect;
import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** A tap-to-focus area on the camera preview. */
public class FocusEvent implements ModuleEventInterface {
    public final Rect rect;

    public FocusEvent(Rect rect) {
        this.rect = rect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
