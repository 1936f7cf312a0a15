/*
 * Base class for one row on the public chat screen. It holds the message data and the chat
 * component, and subclasses build the row in getView. getViewEx wraps getView and then clears
 * needModify, so the flag is true only until the first view is built. NoLineClickSpan shows
 * clickable text in the link colour without an underline, and a click passes the speaker id to the
 * chat component.
 */
package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;

/**
 * 公屏消息项
 *
 */
public abstract class PublicScreenItem {

    protected ChatMessageData mChatMessageData;
    protected int mCacheId = 0;
    protected boolean needModify;

    public long msgSendUid = 0;  //发送消息用户的uid
    /**
     * chat component adapter
     */
    protected final ChatComponentAdapter componentAdapter;
    protected ChatComponent mChatComponentImpl;

    public PublicScreenItem(ChatMessageData chatMessageData, ChatComponent componentImpl){
        // componentImpl must not be null; the adapter is read once here and kept in a final field.
        this.componentAdapter = componentImpl.getChatComponentAdapter();
        this.mChatMessageData = chatMessageData;
        // Set back to false only by getViewEx; setChatMessageData does not set it to true again.
        needModify = true;
        mChatComponentImpl = componentImpl;
    }

    public int getType() {
        if (mChatMessageData != null) {
            return mChatMessageData.messageType;
        }
        // -1 marks a row with no message data, which no defined message type uses.
        return -1;
    }

    public abstract View getView(Context context, View convertView, ViewGroup parent);

    public View getViewEx(Context context, View convertView, ViewGroup parent) {
        View contentView = getView(context, convertView, parent);
        needModify = false;
        return contentView;
    }

    public ChatMessageData getChatViewData() {
        return mChatMessageData;
    }

    public void setChatMessageData (ChatMessageData chatMessageData){
        mChatMessageData = chatMessageData;
    }

    public long getMsgSendUid() {
        return msgSendUid;
    }

    public void setMsgSendUid(long msgSendUid) {
        this.msgSendUid = msgSendUid;
    }

    public static class NoLineClickSpan extends ClickableSpan {

        ChatMessageData chatMessageData;
        String mText;
        ChatComponent mChatComponentImpl;

        public NoLineClickSpan(ChatMessageData chatMessageData, String text, ChatComponent chatComponentImpl) {
            super();
            this.mText = text;
            this.chatMessageData = chatMessageData;
            mChatComponentImpl = chatComponentImpl;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the paint's link colour but removes the underline that ClickableSpan normally
            // draws.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            // Needs non-null chatMessageData and speakerInfo; the ChatMessageData constructor
            // creates speakerInfo, but speakId may still be null.
            mChatComponentImpl.sendOnClickItemMessageNormal(chatMessageData.speakerInfo.speakId);
        }
    }
}
