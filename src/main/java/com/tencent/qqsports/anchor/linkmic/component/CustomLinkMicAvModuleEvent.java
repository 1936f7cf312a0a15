/*
 * Immutable module event carrying a single flag that says whether link-mic should be closed;
 * cloning uses the interface's default implementation instead of copying the field here.
 */
package com.tencent.qqsports.anchor.linkmic.component;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 连麦模式下的事件处理
 */
public final class CustomLinkMicAvModuleEvent implements ModuleEventInterface{
    private final boolean closeLinkMic;

    public CustomLinkMicAvModuleEvent(boolean closeLinkMic) {
        this.closeLinkMic = closeLinkMic;
    }

    public final boolean getCloseLinkMic() {
        return this.closeLinkMic;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
    }

    public Object clone() {
        return ModuleEventInterface.DefaultImpls.clone(this);
    }
}
