package com.tencent.ilive.uicomponent.chatcomponentinterface;

import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

/** Lets the host show its own list item for a message; null keeps the built-in item. */
public interface CustomItemAdapter {
    PublicScreenItem getCustomItem(ChatMessageData message, ChatComponent chatComponent);
}
