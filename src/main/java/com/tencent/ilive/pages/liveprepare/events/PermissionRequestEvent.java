package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** Asks the page to request the permissions going live needs. */
public class PermissionRequestEvent implements ModuleEventInterface {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
