/*
 * Builds a one-line gift message in a chat list row: the speaker name, a gift-action text, an
 * inline gift icon and the gift count, each appended as spans to one TextView. getView reuses a
 * row only when its type tag matches getType(). It then estimates widths with getTextLength,
 * multiplied by a 14dp text size, to decide how far to shorten the speaker name and the gift name
 * with an ellipsis. Only gift data with exactly three items is rendered; any other message clears
 * the text. The avatar view is hidden on every path.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.CenterIconImageSpan;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.GiftChatItemData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

@Deprecated
public class FlexibleChatItem extends PublicScreenItem {

    private final String TAG = "FlexibleChatItem";
    private final String SMALL_PREFIX = "...";

    public FlexibleChatItem(ChatMessageData chatMessageData, ChatComponentImpl chatComponent) {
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
        if (o instanceof FlexibleChatItem) {
            FlexibleChatItem p = (FlexibleChatItem) o;
            return (p.mChatMessageData != null && mChatMessageData != null
                    && p.mChatMessageData.equals(mChatMessageData));
        }
        return false;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        // 优化cell回收使用
        if (convertView != null) {
            // A recycled row is kept only if the tag set at inflation equals this item's type; a
            // missing tag or another type forces a fresh inflate.
            Integer viewType = (Integer) convertView.getTag(R.id.tag_item_type);
            if (viewType == null || viewType != getType()) {
                convertView = null;
            }
        }

        // needModify becomes true whenever a new view is inflated and stays true once set; it is
        // false only for a reused view when it was already false.
        if (convertView == null || needModify) {
            needModify = true;
        } else {
            needModify = false;
        }
        if (convertView == null) {
            componentAdapter.getLogger().e(TAG, "convertView = null, need get new");
            // 没有view,首次进行加载
            convertView = View.inflate(context, R.layout.listitem_flexible_msg, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Tagging with getType() lets the recycling check above recognise this view when the
            // list hands it back.
            convertView.setTag(R.id.tag_item_type, getType());
        }

        final TextView msgContent = (TextView) convertView.findViewById(R.id.msg_content_tw);
        if (mChatMessageData == null || mChatMessageData.speakerInfo.speakerName == null) {
            msgContent.setText(null);
        } else {
            // Clearing first is needed because every part below is added with append, so a reused
            // row would otherwise keep its old text in front.
            msgContent.setText(null);
            // A gift name wider than this many units is first budgeted at this size, and only
            // widened later if the speaker name leaves room.
            int wrapContentNameLength = 3;
            // Without a parent the width falls back to 291dp; at density 3 that is 873px.
            int contentWidth = parent != null ? parent.getWidth() : UIUtil.dp2px(msgContent.getContext(), 291);
            // Each unit from getTextLength is taken as one textSize wide, so every width below is
            // units times textSize in pixels; at density 3 textSize is 42px.
            int textSize = UIUtil.dp2px(msgContent.getContext(), 14);
            componentAdapter.getLogger().d("FlexibleChatItem_text", "textSize is " + textSize);
            componentAdapter.getLogger().d("FlexibleChatItem_text", "contentWidth is " + contentWidth);
            // Items are read by position as name text, image, count text, and the casts rely on
            // that order.
            if (mChatMessageData.mGiftChatItemData != null && mChatMessageData.mGiftChatItemData.items.size() == 3) {
                GiftChatItemData.TextItem giftNameItem = (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(0);
                GiftChatItemData.ImageItem imageItem = (GiftChatItemData.ImageItem) mChatMessageData.mGiftChatItemData.items.get(1);
                GiftChatItemData.TextItem giftNumItem = (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(2);

                Drawable bitmapDrawable = new BitmapDrawable(imageItem.mBitmap);
                int iconHeight = UIUtil.dp2px(context, 28);
                // Scales the bitmap to a fixed 28dp height and keeps its aspect ratio: a 60x40
                // bitmap at density 3 gets height 84 and width 60*84/40 = 126.
                int iconWidth = bitmapDrawable.getIntrinsicWidth() * iconHeight / bitmapDrawable.getIntrinsicHeight();
                componentAdapter.getLogger().d("FlexibleChatItem_text", "iconWidth is " + iconWidth);
                // The count's unit width is doubled, so a count "x10" (1.5 units, rounded up to 2)
                // is reserved as 4 units.
                int giftCountLength = 2 * getTextLength(giftNumItem.text);
                componentAdapter.getLogger().d("FlexibleChatItem_text", "giftCountLength is " + giftCountLength);

                boolean needSplitSpeakerName = false;
                boolean needSplitGiftName = false;
                int giftNameLength;
                // Space left for both names after the icon, two units of gap and the count; with
                // width 873, textSize 42, icon 126 and count 4 units this is 873 - 126 - 84 - 168
                // = 495.
                int namesLength = contentWidth - iconWidth - 2 * textSize - giftCountLength * textSize;   // 2为中间必须的间距
                componentAdapter.getLogger().d("FlexibleChatItem_text", "namesSpace is " + namesLength);

                int giftNameItemLength = getTextLength(giftNameItem.text);        // 礼物名称
                componentAdapter.getLogger().d("FlexibleChatItem_text", "giftNameItemLength is " + giftNameItemLength);

                if (giftNameItemLength > wrapContentNameLength) {
                    giftNameLength = wrapContentNameLength;
                } else {
                    giftNameLength = giftNameItemLength;
                }

                // Reserves the budgeted gift name plus two units for the prefix of the action
                // text; with a three-unit budget, 495 - 5*42 = 285px remain for the speaker name.
                int speakerNameExtraSpace = namesLength - (giftNameLength + 2) * textSize;
                componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameExtraSpace is " + speakerNameExtraSpace);

                String speakerName = mChatMessageData.speakerInfo.speakerName.trim();
                String speakerNameChars = speakerName;
                componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameChars is " + speakerNameChars);

                int speakerNameLength = getTextLength(speakerNameChars);
                componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameLength is " + speakerNameLength);
                int speakerNameSpace = speakerNameLength * textSize;
                componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameSpace is " + speakerNameSpace);

                componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameExtraSpace is " + speakerNameExtraSpace);
                // When the speaker name is wider than its share, its unit count is cut to what
                // fits (285/42 = 6), and a gift name over its budget is also marked for
                // shortening.
                if (speakerNameSpace > speakerNameExtraSpace) {
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameSpace > speakerNameExtraSpace");
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameSpace " + speakerNameSpace);
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameExtraSpace " + speakerNameExtraSpace);

                    // 空间不够，需要截断说话人名称
                    speakerNameLength = speakerNameExtraSpace / textSize;
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "needSplitSpeakerName");
                    needSplitSpeakerName = true;

                    if (giftNameLength < giftNameItemLength) {
                        needSplitGiftName = true;
                        componentAdapter.getLogger().d("FlexibleChatItem_text", "needSplitGiftName");
                    }
                } else {
                    // 空间够
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameSpace <= speakerNameExtraSpace");
                    if (giftNameLength < giftNameItemLength) {
                        // 可以进行续接礼物名称
                        componentAdapter.getLogger().d("FlexibleChatItem_text", "giftNameLength < giftNameItemLength");
                        componentAdapter.getLogger().d("FlexibleChatItem_text", "giftNameLength " + giftNameLength);
                        componentAdapter.getLogger().d("FlexibleChatItem_text", "giftNameItemLength " + giftNameItemLength);
                        // Extra room needed to show the rest of the gift name, plus two units of
                        // gap.
                        int needFullSpace = (giftNameItemLength - giftNameLength + 2) * textSize;
                        // Example: a 4-unit speaker name (168px) leaves 285 - 168 = 117, while a
                        // 5-unit gift name needs (5 - 3 + 2)*42 = 168, so it cannot be shown in
                        // full.
                        if (speakerNameExtraSpace - speakerNameSpace > needFullSpace) {
                            // 可以进行完全展示
                            componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameExtraSpace - speakerNameSpace > needFullSpace");
                            componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameExtraSpace " + speakerNameExtraSpace);
                            componentAdapter.getLogger().d("FlexibleChatItem_text", "needFullSpace " + needFullSpace);
                            componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameSpace " + speakerNameSpace);
                            giftNameLength = giftNameItemLength;
                        } else {
                            // 还是不能完全放下
                            componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameExtraSpace - speakerNameSpace <= needFullSpace");
                            // The gift name grows by whatever whole units are spare: 3 + (117 -
                            // 2)/42 = 5. This count is later used as a character count for the
                            // substring.
                            giftNameLength = giftNameLength + (speakerNameExtraSpace - speakerNameSpace - 2) / textSize;   // -2操作是为了保证前后有一定的间隔
                            componentAdapter.getLogger().d("FlexibleChatItem_text", "giftNameLength " + giftNameLength);
                            needSplitGiftName = true;
                        }
                    }
                }

                // 所有的数据，处理完成
                speakerName = speakerNameChars.trim();
                // The action text is a fixed two-character prefix followed by the full gift name;
                // it is replaced below only when shortening was chosen.
                String giftName = "\u9001\u51fa" + giftNameItem.text;

                if (needSplitSpeakerName) {
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "needSplitSpeakerName");
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerName " + speakerName);
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameLength " + speakerNameLength);

                    // Passes speakerNameLength - 3 to LongWordBreaker, which leaves room for the
                    // appended ellipsis; with 6 fitting units the value passed is 3.
                    speakerName = LongWordBreaker.breakLongWord(speakerName, speakerNameLength - 1 - 2) + "...";
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerName " + speakerName);
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "speakerNameLength " + speakerNameLength);
                }

                if (needSplitGiftName) {
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "needSplitGiftName");
                    // Shortening is applied only when more than one unit is allowed; otherwise the
                    // full gift name is kept.
                    if (giftNameLength > 1) {
                        giftName = "\u9001\u51fa" + giftNameItem.text.substring(0, giftNameLength - 1) + "...";
                    }

                    componentAdapter.getLogger().d("FlexibleChatItem_text", "giftName " + giftName);
                    componentAdapter.getLogger().d("FlexibleChatItem_text", "giftNameLength " + giftNameLength);
                }

                int newStartIndex = mCacheId;
                int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                // The trailing space separates the name from the gift text and falls under the
                // same bold, click and colour spans.
                StringBuffer name = new StringBuffer();
                name.append(speakerName);
                name.append(" ");

                SpannableString sNickname = new SpannableString(name);
                sNickname.setSpan(
                        new StyleSpan(Typeface.BOLD), 0, name.length(), flag);

                PublicScreenItem.NoLineClickSpan msgNameSpan = new PublicScreenItem.NoLineClickSpan(
                        mChatMessageData, name.toString(), mChatComponentImpl);
                // The click span only receives taps because a link movement method is set on the
                // TextView just after the name is appended.
                sNickname.setSpan(msgNameSpan, 0, name.length(), flag);
                // 0xCCFFFFFF is white at 80% alpha (0xCC = 204 of 255).
                sNickname.setSpan(new ForegroundColorSpan(0xCCFFFFFF), 0, name.length(), flag);

                // 昵称
                msgContent.append(sNickname);
                msgContent.setMovementMethod(ChatLinkMovementMethod.getInstance());
                msgContent.setLongClickable(false);
                componentAdapter.getLogger().d(TAG, "getView: name is " + sNickname.toString());

                // 礼物动作
                SpannableString giftNameString = new SpannableString(giftName);
                // A style span is added only when boldStyle is set, and bold then picks bold or
                // normal; colour is likewise gated by colorStyle.
                if (giftNameItem.boldStyle) {
                    giftNameString.setSpan(new StyleSpan(giftNameItem.bold ? Typeface.BOLD : Typeface.NORMAL), 0,
                            giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (giftNameItem.colorStyle) {
                    giftNameString.setSpan(new ForegroundColorSpan(giftNameItem.color), 0, giftName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                msgContent.append(giftNameString);

                // 礼物图标
                SpannableString pic = new SpannableString("pic");
                // The placeholder "pic" is three characters, so the image span over 0..3 replaces
                // all of it, drawn at the 28dp-scaled size computed earlier.
                bitmapDrawable.setBounds(0, 0, iconWidth, iconHeight);
                CenterIconImageSpan span = new CenterIconImageSpan(bitmapDrawable);
                pic.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msgContent.append(pic);

                // 礼物数目
                SpannableString giftCountString = new SpannableString(LongWordBreaker.breakLongWord(giftNumItem.text));
                if (giftNumItem.boldStyle) {
                    giftCountString.setSpan(new StyleSpan(giftNumItem.bold ? Typeface.BOLD : Typeface.NORMAL), 0,
                            giftNumItem.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (giftNumItem.colorStyle) {
                    giftCountString.setSpan(new ForegroundColorSpan(giftNumItem.color), 0, giftNumItem.text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                msgContent.append(giftCountString);
            } else {
                // A message without three-item gift data shows no text.
                msgContent.setText(null);
            }
        }

        // 隐藏头像
        CircleImageView circleImageView = (CircleImageView) convertView.findViewById(R.id.msg_face);
        // Runs for new and reused rows alike, so the avatar never shows in this layout.
        circleImageView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Width in units: each character in U+4E00–U+9FA5 counts 1, any other counts 0.5, and the
     * total is rounded up. Two ideographs plus "ab" give 2 + 1 = 3; "abc" gives 1.5, rounded up to
     * 2.
     */
    public int getTextLength(String text){
        double length = 0;
        for(int i = 0 ;i < text.length(); i++){
            String subStr = text.substring(i,i+1);
            boolean isCN = subStr.matches("[\u4E00-\u9FA5]");
            if(isCN){
                length = length + 1;
            }else{
                length = length + 0.5;
            }
        }
        return (int) Math.ceil(length);
    }
}
