/*
 * Extends the chat component adapter with a room-id lookup, an admin check by uid and a way to
 * send module events.
 */
package com.tencent.qqsports.lvlib.uicomponent.message;

import com.tencent.ilive.base.event.ModuleEventInterface;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;

public interface CustomChatComponentAdapter extends ChatComponentAdapter {
    long getRoomId();

    boolean isAdmin(String uid);

    void sendEvent(ModuleEventInterface moduleEventInterface);
}
