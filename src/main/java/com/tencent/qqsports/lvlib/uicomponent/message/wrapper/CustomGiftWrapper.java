/*
 * Renders a gift chat message as one line of rich text in a list row. inflateConvertView inflates
 * the row and keeps its TextView in contentTv, so it must run before fillDataToView on the same
 * wrapper. fillDataToView then builds a SpannableStringBuilder from the prefix icons, the user
 * name and the gift part, all through LiveChatMsgUtil and processGiftItem, and sets it on that
 * TextView. The gift part expects exactly three items (text, image, text) and draws the image
 * inline at the 14dp text size.
 */
package com.tencent.qqsports.lvlib.uicomponent.message.wrapper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.GiftChatItemData;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatViewMessage;
import com.tencent.qqsports.lvlib.uicomponent.message.LiveChatMsgUtil;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;

import java.util.ArrayList;

/**
 * Summary：礼物Wrapper
 */
public class CustomGiftWrapper extends ListViewBaseWrapper {
    /**
     * ARGB value with a full alpha byte, applied once to the whole row text when it is inflated.
     */
    private static final int COLOR_DEFAULT = 0xffFFCA00;

    private static final int SIZE_TEXT_DP = 14;

    private static final String PLACE_HOLDER = "[]";

    /**
     * Pixel width and height of the inline gift icon, computed once from SIZE_TEXT_DP so the icon
     * matches the text size.
     */
    private final int size;

    /**
     * Set by inflateConvertView and reused by fillDataToView; each wrapper instance holds one
     * row's TextView.
     */
    private TextView contentTv;

    public CustomGiftWrapper(Context context) {
        super(context);
        size = UIUtil.dp2px(context, SIZE_TEXT_DP);
    }

    @Override
    public View inflateConvertView(final LayoutInflater inflater, final int position, final int viewType, final boolean isVip, final boolean isWaiter, final ViewGroup viewGroup) {
        View itemView = inflater.inflate(R.layout.custom_chat_message, viewGroup, false);
        contentTv = (TextView) itemView.findViewById(R.id.msg_content_tw);
        contentTv.setTextColor(COLOR_DEFAULT);
        return itemView;
    }

    @Override
    public void fillDataToView(final Object convertViewObj, final Object childData,
                               final int pos, final int viewType, final boolean notFlingStatus, final boolean hasTop) {
        // Any other data type blanks the row instead of leaving stale text.
        if (!(childData instanceof CustomChatViewMessage)) {
            contentTv.setText(null);
            return;
        }

        CustomChatViewMessage msg = (CustomChatViewMessage) childData;
        ChatMessageData.SpeakerInfo speakerInfo = msg.speakerInfo;
        // On missing speaker info, returns without calling setText, so the TextView keeps whatever
        // text it already shows.
        if (speakerInfo == null || speakerInfo.speakId == null) { // 空判断判断
            return;
        }
        // Copies the message uid into the shared speakId object before the name step receives msg.
        speakerInfo.speakId.businessUid = msg.getUid();
        SpannableStringBuilder content = new SpannableStringBuilder();

        // 处理预处理图标
        LiveChatMsgUtil.processPreIcon(content, msg.getIdentityType(), msg.getVipType(), msg.isAdmin());

        // 处理用户昵称
        LiveChatMsgUtil.processUserName(contentTv, content, msg.isCp(), msg, false, true, mWrapperListener);

        // 处理礼物内容
        processGiftItem(msg, content);

        contentTv.setText(content);
    }

    /**
     * Appends " 送出", the first text, an inline icon and the second text to content, skipping any
     * part whose item is null.
     */
    private void processGiftItem(final CustomChatViewMessage msg, SpannableStringBuilder content) {
        if (msg == null || msg.mGiftChatItemData == null) {
            return;
        }

        ArrayList<GiftChatItemData.Item> items = msg.mGiftChatItemData.items;
        // Any item count other than three skips the gift part, so the row shows only the prefix
        // icons and the name.
        if (items == null || items.size() != 3) {
            return;
        }

        // The casts assume the order text, image, text; an item of another type at one of these
        // positions throws ClassCastException.
        GiftChatItemData.TextItem preChatItem = (GiftChatItemData.TextItem) items.get(0);
        GiftChatItemData.ImageItem icon = (GiftChatItemData.ImageItem) items.get(1);
        GiftChatItemData.TextItem postChatItem = (GiftChatItemData.TextItem) items.get(2);
        // 前文本
        if (preChatItem != null) {
            content.append(" 送出").append(preChatItem.text);
        }

        // icon

        if (icon != null && icon.mBitmap != null) {
            // The two-character placeholder holds the span's position. For example, if content has
            // 10 characters, "[]" fills 10..12 and the image span covers exactly 10 to 12.
            int len = content.length();
            content.append(PLACE_HOLDER);
            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), icon.mBitmap);
            // Square bounds of size pixels, whatever the bitmap's own dimensions are.
            drawable.setBounds(0, 0, size, size);
            CenterImageSpan imageSpan = new CenterImageSpan(drawable);
            // EXCLUSIVE_EXCLUSIVE keeps the following postChatItem text from being absorbed into
            // the image span.
            content.setSpan(imageSpan, len, len+PLACE_HOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 后文本
        if (postChatItem != null) {
            content.append(postChatItem.text);
        }
    }
}
