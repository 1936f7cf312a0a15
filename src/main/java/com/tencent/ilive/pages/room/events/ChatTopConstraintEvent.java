package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** A view above the chat list: the chat list may not reach above top (a y on screen when absolutePosition, else from the chat parent). */
public class ChatTopConstraintEvent implements ModuleEventInterface {
    public int top;
    public boolean absolutePosition;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
