/*
 * Opens the supervision menu for the user uid, together with the isAdmin and isBanChat flags.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 协管菜单的事件
 */

public class SupervisionMenuEvent implements ModuleEventInterface {

    public long uid;
    public boolean isAdmin;
    public boolean isBanChat;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Sets all three fields at once, so every event built this way has a complete set of values.
     */
    public SupervisionMenuEvent(long uid, boolean isAdmin, boolean isBanChat) {
        this.uid = uid;
        this.isAdmin = isAdmin;
        this.isBanChat = isBanChat;
    }
}
