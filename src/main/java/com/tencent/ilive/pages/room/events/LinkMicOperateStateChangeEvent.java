/*
 * Module event carrying the link-mic entrance's new state, fixed at construction and read only
 * through getState; like the other room events, it writes nothing to a parcel.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent;

/** The link-mic entrance shows a new state. */
public class LinkMicOperateStateChangeEvent implements ModuleEventInterface {
    private final LinkMicOperateComponent.LinkMicState state;

    public LinkMicOperateStateChangeEvent(LinkMicOperateComponent.LinkMicState state) {
        this.state = state;
    }

    public LinkMicOperateComponent.LinkMicState getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
