/*
 * Mutable event with one public flag; it stays false until the sender sets it.
 */
package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** Tells whether the anchor tag finished loading. */
public class AnchorTagInitEvent implements ModuleEventInterface {
    public boolean isTagInitSuccess;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
