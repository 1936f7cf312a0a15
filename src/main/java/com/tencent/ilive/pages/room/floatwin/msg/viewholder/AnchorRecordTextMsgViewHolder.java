/*
 * Renders a chat row for the floating recording window in a single TextView, either as nickname,
 * full-width colon and message in two colours, or as the message alone. Both colours are parsed
 * once in the constructor and reused on every bind.
 */
package com.tencent.ilive.pages.room.floatwin.msg.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.anchor.R;

/**
 * 录屏（悬浮窗）文本消息处理
 */
public class AnchorRecordTextMsgViewHolder extends RecyclerView.ViewHolder {
    public AnchorRecordTextMsgViewHolder(View itemView) {
        super(itemView);
        mMsgContentTv = itemView.findViewById(R.id.aud_msg_content_tv);

        nickNameColor = Color.parseColor("#299FFF");
        msgColor = Color.parseColor("#F7F8FA");
    }

    private TextView mMsgContentTv;

    /**
     * 消息内容颜色
     */
    private int msgColor;

    /**
     * 昵称颜色
     */
    private int nickNameColor;


    public void setTextMsg(String sendUserNickName, String message) {
        // Null parts become empty strings so that the span offsets below are computed from valid
        // lengths.
        sendUserNickName = sendUserNickName == null ? "" : sendUserNickName;
        message = message == null ? "" : message;
        String finalTip = sendUserNickName + "：" + message;
        SpannableString spannableString = new SpannableString(finalTip);
        ForegroundColorSpan nickNameSpan = new ForegroundColorSpan(nickNameColor);
        ForegroundColorSpan msgSpan = new ForegroundColorSpan(msgColor);
        // The nickname span also covers the full-width colon. For "Ann" and "hi" the text "Ann：hi"
        // gets the nickname colour on 0..4 and the message colour on 4..6.
        spannableString.setSpan(nickNameSpan, 0, sendUserNickName.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(msgSpan, sendUserNickName.length() + 1, finalTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMsgContentTv.setText(spannableString);
    }

    /**
     * With no sender, the whole text takes the message colour.
     */
    public void setTextMsg(String message) {
        message = message == null ? "" : message;
        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan msgSpan = new ForegroundColorSpan(msgColor);
        spannableString.setSpan(msgSpan, 0, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mMsgContentTv.setText(spannableString);
    }
}
