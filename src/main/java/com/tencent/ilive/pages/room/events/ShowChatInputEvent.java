/*
 * Requests that the chat input box be shown; it has no fields, so its arrival alone is the signal.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 显示聊天输入框
 */

public class ShowChatInputEvent implements ModuleEventInterface{
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
