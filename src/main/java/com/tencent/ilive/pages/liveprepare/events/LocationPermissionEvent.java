/*
 * Event holding one status int fixed at construction. writeToParcel writes nothing, so the status
 * would not survive parceling.
 */
package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** The location permission result: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
public class LocationPermissionEvent implements ModuleEventInterface {
    public final int permissionStatus;

    public LocationPermissionEvent(int permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
