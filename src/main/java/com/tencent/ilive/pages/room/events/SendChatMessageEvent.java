/*
 * Asks for the user's typed chat text to be sent; the constructor stores the string as given,
 * empty or null included.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 发送聊天信息
 */

public class SendChatMessageEvent implements ModuleEventInterface {
    public String inputMsg;

    public SendChatMessageEvent(String text) {
        this.inputMsg = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
