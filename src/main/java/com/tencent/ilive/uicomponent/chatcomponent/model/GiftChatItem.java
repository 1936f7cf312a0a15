/*
 * Renders a gift message row as four separate views: speaker name, gift-action text, gift icon and
 * gift count. getView reuses a row only when it carries a GiftItemViewHolder under the
 * gift_item_type tag. Otherwise it inflates the layout, looks up the four views once and stores
 * them in a new holder on the row. Tapping the name sends the speaker's id to the chat component.
 * The gift parts are filled only when the gift data has exactly three items, in the order name
 * text, image, count text.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.GiftChatItemData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

public class GiftChatItem extends PublicScreenItem {

    private final String TAG = "GiftChatItem";

    public GiftChatItem(ChatMessageData chatMessageData, ChatComponentImpl chatComponent) {
        super(chatMessageData, chatComponent);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof GiftChatItem) {
            GiftChatItem p = (GiftChatItem) o;
            return (p.mChatMessageData != null && mChatMessageData != null
                    && p.mChatMessageData.equals(mChatMessageData));
        }
        return false;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        Log.d("GiftChatItem", "GiftChatItem getView ");
        GiftItemViewHolder t = null;
        if (convertView != null) {
            // The holder stored under this tag also serves as the type check: a row bound by
            // another item type lacks it and is dropped.
            Object tagT = convertView.getTag(R.id.gift_item_type);
            if (tagT == null || !(tagT instanceof GiftItemViewHolder)) {
                convertView = null;
            } else {
                t = (GiftItemViewHolder) tagT;
            }
        }

        if (convertView == null) {
            componentAdapter.getLogger().e(TAG, "convertView = null, need get new");
            // 没有view,首次进行加载
            convertView = View.inflate(context, R.layout.listitem_gift_msg, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // The holder caches the findViewById results, so a reused row skips the lookups.
            t = new GiftItemViewHolder();
            t.nameTv = (TextView) convertView.findViewById(R.id.msg_name_tw);
            t.contentTv = (TextView) convertView.findViewById(R.id.msg_content_tw);
            t.giftIconIv = (ImageView) convertView.findViewById(R.id.gift_icon_iv);
            t.giftNumTv = (TextView) convertView.findViewById(R.id.gift_num_tv);
            convertView.setTag(R.id.gift_item_type, t);
        }

        if (t != null) {
            // Listeners are set on every bind, not only at inflation, because each closure reads
            // this item's message data and a recycled row must report the current speaker.
            t.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    componentAdapter.getLogger().i(TAG, "onClick");
                    mChatComponentImpl.sendOnClickItemMessageNormal(mChatMessageData.speakerInfo.speakId);
                }
            });
        }

        if (mChatMessageData != null && mChatMessageData.speakerInfo.speakerName != null) {
            componentAdapter.getLogger().e(TAG, "do show work");
            t.nameTv.setText(mChatMessageData.speakerInfo.speakerName.trim());
            t.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChatComponentImpl.sendOnClickItemMessageNormal(mChatMessageData.speakerInfo.speakId);
                }
            });

            if (mChatMessageData.mGiftChatItemData != null && mChatMessageData.mGiftChatItemData.items.size() == 3) {
                GiftChatItemData.TextItem giftNameItem =
                        (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(0);
                GiftChatItemData.ImageItem imageItem =
                        (GiftChatItemData.ImageItem) mChatMessageData.mGiftChatItemData.items.get(1);
                GiftChatItemData.TextItem giftNumItem =
                        (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(2);

                // The action text is the fixed prefix plus the full gift name; this layout does no
                // width-based shortening.
                t.contentTv.setText("\u9001\u51fa" + giftNameItem.text);          // 送出礼物
                BitmapDrawable bitmapDrawable = new BitmapDrawable(imageItem.mBitmap);
                t.giftIconIv.setImageDrawable(bitmapDrawable);          // 礼物图标
                t.giftNumTv.setText(giftNumItem.text);
                // The count colour is applied unconditionally from the item on every bind.
                t.giftNumTv.setTextColor(giftNumItem.color);
            }

        }

        return convertView;
    }

    /**
     * Holds the four child views found at inflation; as a non-static inner class, each holder
     * keeps a reference to the item that created it.
     */
    public class GiftItemViewHolder {
        public TextView nameTv;
        public TextView contentTv;
        public ImageView giftIconIv;
        public TextView giftNumTv;
    }
}
