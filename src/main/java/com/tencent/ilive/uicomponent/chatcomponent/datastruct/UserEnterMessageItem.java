/*
 * Renders the public-chat row announcing that a user entered the live room: the sender's name
 * followed by a fixed phrase, with the name made tappable. getView reuses a row whose type tag
 * matches or inflates a new one. It then restyles the message text on every call, builds the
 * spanned text and hides the label area. equals compares the wrapped message data.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

/**
 * <pre>
 *    desc   : 用户进入直播间
 * </pre>
 */
public class UserEnterMessageItem extends PublicScreenItem {

    public UserEnterMessageItem(ChatMessageData messageData, ChatComponentImpl chatComponent) {
        super(messageData, chatComponent);
        // The inherited needModify flag is set here; getView in this class does not read it.
        needModify = true;
    }

    public ChatMessageData getMessage() {
        return mChatMessageData;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when they are the same instance, or when both hold non-null message
        // data that compare equal.
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (obj instanceof UserEnterMessageItem) {
            UserEnterMessageItem item = (UserEnterMessageItem) obj;
            if (item.mChatMessageData != null && this.mChatMessageData != null
                    && item.mChatMessageData.equals(mChatMessageData))
                return true;
        }
        return false;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View view = null;
        //1.如果convertView不为null,看类型是否匹配,匹配则复用,不匹配则置空
        if (convertView != null) {
            Integer tag = (Integer) convertView.getTag(R.id.tag_item_type);
            if (tag != null && tag == getType()) {
                view = convertView;
            }
        }
        //2.如果类型不匹配,则新创建一个view
        if (view == null) {
            // -2 is WRAP_CONTENT for width and height; the type tag set next is what lets a later
            // call reuse this inflated row.
            view = View.inflate(context, R.layout.listitem_user_enter_room_msg, null);
            view.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
            view.setTag(R.id.tag_item_type, getType());
        }

        TextView msgContent = (TextView) view.findViewById(R.id.msg_content_tw);
        // Colour, bold face, shadow and size are set on each bind, so a reused row does not keep
        // older styles.
        msgContent.setTextColor(0xccffffff);
        msgContent.setTypeface(null, Typeface.BOLD);
        msgContent.setShadowLayer(1, 0, 0.5f, 0x80000000);
        // The name is trimmed and then passed through LongWordBreaker, and the span ranges below
        // are taken from this processed name.
        String name = LongWordBreaker.breakLongWord(mChatMessageData.speakerInfo.speakerName.trim());
        msgContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // When the name is empty the text on the view is cleared.
        if (!TextUtils.isEmpty(name)) {
            String text = "";
            text += name;
            text += " 进入直播间";
            SpannableString ss = new SpannableString(text);
            // For the name "Tom" the text is "Tom 进入直播间", and both the click span and the colour
            // span cover indexes 0 to 3, the name only.
            ss.setSpan(new NoLineClickSpan(mChatMessageData, name, mChatComponentImpl),
                    0, name.length() + 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xccffffff),
                    0, name.length() + 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The link movement method makes the click span respond to taps, and long clicks on
            // the text are turned off.
            msgContent.setMovementMethod(ChatLinkMovementMethod.getInstance());
            msgContent.setLongClickable(false);
            msgContent.setText(ss);
        } else {
            msgContent.setText("");
        }
        final View labelContainer = view.findViewById(R.id.msg_label_container);
        ImageView qqLabelView = (ImageView) view.findViewById(R.id.msg_qq_label_iv);
        TextView userLabelView = (TextView) view.findViewById(R.id.msg_user_label_tv);
        userLabelView.setTypeface(null, Typeface.BOLD);
        userLabelView.setShadowLayer(1, 0, 0.5f, 0x80000000);
        // The label area has its click listener cleared and is hidden on every bind, so a reused
        // row never shows an earlier label.
        labelContainer.setOnClickListener(null);
        labelContainer.setVisibility(View.GONE);
        return view;
    }


}
