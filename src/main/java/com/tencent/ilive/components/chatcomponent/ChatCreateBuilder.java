package com.tencent.ilive.components.chatcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;

/** Builds the room's public chat list; the chat module inits it once its slot is inflated. */
public class ChatCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ChatComponentImpl();
    }
}
