/*
 * Declares the room's public chat list component. init gives it its adapter, then messages arrive
 * through displayChatMessage. The room can refresh, resize, hide, pause and resume the list. Click
 * listeners registered here are told the ids of the speaker that was tapped. A custom item adapter
 * lets the host supply its own rows.
 */
package com.tencent.ilive.uicomponent.chatcomponentinterface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;

/** The room's public chat list: shows chat messages and reports clicks on a speaker. */
public interface ChatComponent extends UIOuter {
    void init(ChatComponentAdapter adapter);

    void displayChatMessage(ChatMessageData chatMessageData);

    void refreshChatList();

    void refreshChatList(boolean scrollToLast, boolean isDelay);

    void relayoutChatList(int layoutHeight);

    void changeChatViewVisibility(int visibility);

    void setOnClickChatItemListener(OnClickChatItemListener listener);

    void removeOnClickChatItemListener(OnClickChatItemListener listener);

    void sendOnClickItemMessageNormal(UIChatUidInfo uid);

    void setCustomItemAdapter(CustomItemAdapter customItemAdapter);

    int getMeasuredHeight();

    void getLocationOnScreen(int[] loc);

    ChatComponentAdapter getChatComponentAdapter();

    void pauseRefreshList();

    void resumeRefreshList();
}
