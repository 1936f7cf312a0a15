/*
 * Extends the chat component contract with click callbacks for chat items and influence views, a
 * link-mic mode switch and a follow-message refresh.
 */
package com.tencent.qqsports.lvlib.uicomponent.component;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatViewMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Description: 自定义聊天组件接口
 *
 */

public interface ICustomChatComponent extends ChatComponent {

    /**
     * 设置监听聊天内容点击事件
     * @param l
     */
    void setOnChatItemClickListener(Function1<? super UIChatUidInfo, Boolean> l);

    void handleLinkMicMode(boolean isLinkMicMode);

    void refreshFollowMsg(boolean anchor);

    /**
     * This callback receives the clicked CustomChatViewMessage and returns Unit, unlike the item
     * click listener, which returns a Boolean.
     */
    void setInfluenceViewClickCallback(Function1<? super CustomChatViewMessage, Unit> l);
}
