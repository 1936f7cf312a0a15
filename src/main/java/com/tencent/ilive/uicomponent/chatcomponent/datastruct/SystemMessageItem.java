/*
 * Renders a system message in the public chat as a single styled TextView showing the content,
 * prefixed by "name:" when the speaker has a name. A view is reused when its type tag matches;
 * otherwise a new one is built and tagged. Text and colour are then set on every call.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

/**
 * <pre>
 *    desc   : 系统消息
 * </pre>
 */
public class SystemMessageItem extends PublicScreenItem {

    public SystemMessageItem(ChatMessageData messageData, ChatComponentImpl chatComponent) {
        super(messageData, chatComponent);
    }

    public ChatMessageData getMessage() {
        return mChatMessageData;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        TextView view = null;
        //1.如果convertView不为null,看类型是否匹配,匹配则复用,不匹配则置空
        if (convertView != null) {
            Integer tag = (Integer) convertView.getTag(R.id.tag_item_type);
            if (tag != null && tag == getType()) {
                // A matching view is cast straight to TextView, and its layout params are reset to
                // wrap content on reuse.
                view = (TextView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
            }
        }
        //2.如果类型不匹配,则新创建一个view
        if (view == null) {
            // Padding, size, bold face, shadow and background are set only when the view is
            // created, so a reused view keeps the styling from its first build.
            view = new TextView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
            view.setLineSpacing(0f, 1.15f);
            view.setPadding(UIUtil.dp2px(context, 10), UIUtil.dp2px(context, 2),
                    UIUtil.dp2px(context, 10), UIUtil.dp2px(context, 2));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTypeface(null, Typeface.BOLD);
            view.setShadowLayer(1, 0, 0.5f, 0x80000000);
            view.setBackgroundResource(R.drawable.chat_msg_bg);
            view.setTag(R.id.tag_item_type, getType());
        }
        // The colour is the message's own, set on a reused view too.
        if (mChatMessageData.mTextContentColor != 0) {
            view.setTextColor(mChatMessageData.mTextContentColor);
        } else {
            view.setTextColor(0xccffffff);
        }
        //3.渲染到页面上, 没有发送者名字时只显示内容
        String name = mChatMessageData.speakerInfo.speakerName;
        // The joined text passes through LongWordBreaker before display, e.g. name "Sys" and
        // content "hi" become "Sys:hi" before breaking.
        String text = LongWordBreaker.breakLongWord(TextUtils.isEmpty(name) ? mChatMessageData.rawStrContent
                : name + ":" + mChatMessageData.rawStrContent);
        view.setText(text);
        return view;
    }
}
