/*
 * Marker event with no fields, the counterpart of HideLoadingEvent; nothing is written when it is
 * parceled.
 */
package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** Shows the prepare page loading view. */
public class ShowLoadingEvent implements ModuleEventInterface {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
