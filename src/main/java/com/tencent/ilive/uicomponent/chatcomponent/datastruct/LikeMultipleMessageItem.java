package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;

/**
 * 连续点赞消息: a one-line tip of the message's text, drawn as a system message row.
 */
public class LikeMultipleMessageItem extends SystemMessageItem {
    public LikeMultipleMessageItem(ChatMessageData messageData, ChatComponentImpl chatComponent) {
        super(messageData, chatComponent);
    }
}
