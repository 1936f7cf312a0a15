/*
 * A chat list item that renders one ChatMessageData into a single TextView. The text is a bold,
 * coloured, clickable "name: " prefix followed by every text element of the message. getView
 * reuses a convertView only when its type tag matches getType(); otherwise it inflates a new one.
 * The inherited mCacheId and needModify fields decide whether a cached SpannableString can be
 * shown instead of rebuilding the text. Equality delegates to the wrapped message data.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

public class MessageItem extends PublicScreenItem {

    private static final String TAG = "MessageItem";

    private static final boolean enable_single_line = true;

    // 消息内容的默认颜色
    private static final int DEFAULT_MSG_BODY_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_TRANS_COLOR = 0x00000000;

    //自己发送消息的昵称颜色
    private static final int SELF_MSG_NAME_COLOR = 0xFF2DEEA3;

    /**
     * When needModify is false, this string is shown directly and the rebuild is skipped. It is
     * filled from the TextView's message_item_tag tag.
     */
    private SpannableString mCacheStr;

    public MessageItem(ChatMessageData chatMessageData, ChatComponentImpl chatConponentImpl) {
        super(chatMessageData,chatConponentImpl);

    }

    @Override
    public ChatMessageData getChatViewData() {
        return mChatMessageData;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal only when both wrap non-null message data that compares equal,
        // whatever their other state.
        if(o == null) return false;
        if(this == o) {
            return true;
        }
        if (o instanceof MessageItem) {
            MessageItem other = (MessageItem) o;
            if (other.mChatMessageData != null && mChatMessageData != null &&
                    other.mChatMessageData.equals(mChatMessageData)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public View getView(Context th, View convertView, ViewGroup parent) {
        if(convertView != null){
            Integer itemType = (Integer) convertView.getTag(R.id.tag_item_type);
            // A recycled view that is untagged or tagged with another item type is dropped and
            // inflated fresh, because its layout may not contain the views looked up below.
            if(itemType == null || itemType != getType()){
                convertView = null;
            }
        }

        //没有convertView就创建一个
        if (null == convertView) {
            //使用LayoutParams指定convertView的大小
            componentAdapter.getLogger().e(TAG, "getView: convertView is null, need create");
            convertView = View.inflate(th, R.layout.listitem_chat_msg, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, getType());
        }
        TextView mTxtMsg = convertView.findViewById(R.id.msg_content_tw);
        if (null != mChatMessageData && null != mChatMessageData.speakerInfo.speakerName) {
            // A non-zero mCacheId forces one rebuild and is reset to 0. Example: with mCacheId 5,
            // needModify becomes true; on the next call mCacheId is 0, so needModify is false.
            if (mCacheId == 0) {
                needModify = false;
            } else {
                needModify = true;
                mCacheId = 0;
            }

            // The message is assembled with append, so any text left from a recycled view must be
            // cleared first.
            mTxtMsg.setText(null);
            // Surrounding spaces are trimmed. Example: " Tom " becomes "Tom: ".
            String speakerName = mChatMessageData.speakerInfo.speakerName.trim();
            StringBuilder speaker = new StringBuilder("");
            speaker.append(speakerName);
            speaker.append(": ");
            SpannableString spUserName = new SpannableString(speaker);

            TextView mTxtName = convertView.findViewById(R.id.msg_name_tw);
            // 0xCC alpha is 204 of 255, which gives white at about 80 percent opacity. The
            // logged-in user's own messages get SELF_MSG_NAME_COLOR instead.
            mTxtName.setTextColor(0xCCFFFFFF);
            if (componentAdapter.getLoginService().getLoginInfo() != null && mChatMessageData.speakerInfo.speakId.uid == componentAdapter.getLoginService().getLoginInfo().uid) {
                mTxtName.setTextColor(SELF_MSG_NAME_COLOR);
            }

            mTxtMsg.setTextColor(DEFAULT_MSG_BODY_COLOR);

            // The cached path returns before the movement method is set and before the avatar is
            // hidden further down.
            if (!needModify && mCacheStr != null) {
                mTxtMsg.setText(mCacheStr);
                return convertView;
            }
            int speakerSpanStart = 0;
            int speakerE = speaker.length();
            StyleSpan sspan =new StyleSpan(android.graphics.Typeface.BOLD);
            spUserName.setSpan(sspan, speakerSpanStart,speakerE, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // NoLineClickSpan makes the name clickable. It only receives touches because of the
            // movement method set below.
            spUserName.setSpan(new NoLineClickSpan(mChatMessageData, speaker.toString(), mChatComponentImpl), speakerSpanStart, speakerE, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置颜色
            int color;
            // isOfficialRoom returns false, so the colour is chosen by comparing the speaker's uid
            // with the logged-in uid.
            if (isOfficialRoom()) {
                color = DEFAULT_MSG_BODY_COLOR;
            } else if (componentAdapter.getLoginService().getLoginInfo() != null
                    && mChatMessageData.speakerInfo.speakId.uid == componentAdapter.getLoginService().getLoginInfo().uid) {
                color = SELF_MSG_NAME_COLOR;
            } else {
                color = 0xCCFFFFFF;
            }
            spUserName.setSpan(new ForegroundColorSpan(color), speakerSpanStart, speakerE, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // 1. 先添加名字
            mTxtMsg.append(spUserName);

            // ChatLinkMovementMethod delivers taps to the click spans. Long-click is turned off on
            // this TextView.
            mTxtMsg.setMovementMethod(ChatLinkMovementMethod.getInstance());
            mTxtMsg.setLongClickable(false);

            componentAdapter.getLogger().d(TAG,"getView: name is "+spUserName.toString());

            // 文本消息，没有消息内容部分就return掉
            if (mChatMessageData.msgContent == null || mChatMessageData.msgContent.msgElements == null || mChatMessageData.msgContent.msgElements.size() == 0) {
                componentAdapter.getLogger().d(TAG,"getView: return  "+spUserName.toString());
                return convertView;
            }

            // The background is fully transparent (alpha 0).
            BackgroundColorSpan bcs = new BackgroundColorSpan(DEFAULT_TRANS_COLOR);


            int elementSize = mChatMessageData.msgContent.msgElements == null ? 0 : mChatMessageData.msgContent.msgElements.size();
            for (int i = 0; i < elementSize; i++) {
                ChatMessageData.MsgElement element = mChatMessageData.msgContent.msgElements.get(i);

                // Only elements that carry textMsg are appended; any other element types are
                // skipped.
                if (element.textMsg != null) {
                    // Each text passes through LongWordBreaker.breakLongWord before it is wrapped
                    // in a span.
                    String msg = LongWordBreaker.breakLongWord(element.textMsg.strText);
                    SpannableString spanText = new SpannableString(msg);

                    //设置背景透明
                    spanText.setSpan(bcs, 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTxtMsg.append(spanText);
                }
            }

            // The tag is read into mCacheStr and then cleared, so a recycled TextView does not
            // carry it over to another item.
            mCacheStr = (SpannableString) mTxtMsg.getTag(R.id.message_item_tag);
            mTxtMsg.setTag(R.id.message_item_tag, null);

        } else {
            // Without message data or a speaker name, the view is left blank.
            mTxtMsg.setText(null);
        }

        CircleImageView faceImg = convertView.findViewById(R.id.msg_face);
        // The avatar is hidden for this item on every path that reaches here.
        faceImg.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * This always returns false, so the official-room colour branch in getView is never taken.
     */
    private boolean isOfficialRoom() {
        return false;
    }

}
