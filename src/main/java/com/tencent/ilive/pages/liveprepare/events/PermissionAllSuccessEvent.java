/*
 * Carries no fields; receivers react to the event type alone, and nothing is written when it is
 * parceled.
 */
package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** Every permission going live needs was granted. */
public class PermissionAllSuccessEvent implements ModuleEventInterface {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
