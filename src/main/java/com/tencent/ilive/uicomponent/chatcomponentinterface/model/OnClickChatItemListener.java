package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

/** Told which speaker was clicked in the chat list. */
public interface OnClickChatItemListener {
    void onClickItem(UIChatUidInfo uidInfo);
}
