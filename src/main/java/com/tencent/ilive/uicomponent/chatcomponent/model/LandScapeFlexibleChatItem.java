/*
 * Renders one landscape public-screen chat row for a gift message as a single line of styled
 * spans: the speaker name, "送出" plus the gift name, the gift icon and a trailing gift text.
 * getView reuses a cached row view only when its type tag matches getType(), otherwise inflates a
 * new one. It then splits the row's pixel width among these parts, shortening the speaker and gift
 * names with "..." so the icon and trailing text still fit. getTextLength supplies the width
 * estimate, in character units, that this budgeting multiplies by a fixed 14dp font size.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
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

public class LandScapeFlexibleChatItem extends PublicScreenItem {

    private final String TAG = "LandScapeFlexibleChatItem";

    /**
     * 太长要做换行处理时，人名和礼物名称后要跟“……”
     */
    private final String SMALL_PREFIX = "...";

    public LandScapeFlexibleChatItem(ChatMessageData chatMessageData, ChatComponentImpl chatComponent) {
        super(chatMessageData, chatComponent);
    }

    /**
     * Two items are equal only when both hold non-null message data and that data is equal; an
     * item whose data is null equals nothing but itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof LandScapeFlexibleChatItem) {
            LandScapeFlexibleChatItem item = (LandScapeFlexibleChatItem) obj;
            if (item.mChatMessageData != null && this.mChatMessageData != null) {
                return item.mChatMessageData.equals(this.mChatMessageData);
            }
        }
        return false;
    }

    /**
     * 当大小礼物都有时，处理文字单行。
     *
     * @param convertView ListView的ListItem缓存，为空时直接创建新的View
     */
    @SuppressWarnings("ResourceType")
    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        // A recycled view is kept only if it carries a type tag equal to getType(); otherwise it
        // is discarded so a row laid out for another item type is never reused.
        Integer itemType = null;
        //convertView为空，按正常走
        if (convertView == null || (itemType = (Integer) convertView.getTag(com.tencent.ilive.uicomponent.chatcomponent.R.id.tag_item_type)) == null || itemType != getType()) {
            convertView = null;
        }
        // needModify becomes true whenever a new view must be built and, once true, stays true; it
        // keeps its false value only when a matching recycled view exists.
        if (convertView != null && !needModify) {
            needModify = false;
        } else {
            needModify = true;
        }
        if (convertView == null) {     // 缓存不可用时新建View
            componentAdapter.getLogger().e("FlexibleChatItem", "convertView = null, need get new");
            convertView = View.inflate(context, R.layout.listitem_landscape_flexible_msg, null);
            // The new row is tagged with its type so the check above can accept it on later calls.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(com.tencent.ilive.uicomponent.chatcomponent.R.id.tag_item_type, getType());
        }

        ImageView luxuryBkgView = (ImageView) convertView.findViewById(R.id.luxury_item_image_bkg);
        TextView msgView = (TextView) convertView.findViewById(R.id.msg_content_tw);//弹幕
        // Luxury gifts show the dedicated background image in place of the usual bubble
        // background; both branches set both views because recycled rows may carry the other
        // state.
        if (mChatMessageData.mGiftInfo != null && mChatMessageData.mGiftInfo.canShowLuxuryAnimation) {
            convertView.findViewById(R.id.item_root).setBackground(null);
            luxuryBkgView.setVisibility(View.VISIBLE);
        } else {
            luxuryBkgView.setVisibility(View.GONE);
            convertView.findViewById(R.id.item_root).setBackgroundResource(R.drawable.chat_msg_bg);
        }
        if (mChatMessageData != null && mChatMessageData.speakerInfo.speakerName != null) {
            msgView.setText(null);
            // The available width is the parent's width, or 291dp when no parent is given; the
            // font size is taken as 14dp in pixels, and the width budget is counted in multiples
            // of it.
            int contentWidth;
            if (null != parent) {
                contentWidth = parent.getWidth();
            } else {
                contentWidth = UIUtil.dp2px(msgView.getContext(), 291.0F);
            }
            int fontSize = UIUtil.dp2px(msgView.getContext(), 14.0F);
            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "textSize is " + fontSize);
            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "contentWidth is " + contentWidth);

            // Text is built only for gift data with exactly three items, expected in the order
            // text, image, text; any other count leaves the text empty, and a different order
            // fails the casts below.
            if (mChatMessageData.mGiftChatItemData != null && mChatMessageData.mGiftChatItemData.items.size() == 3) {
                GiftChatItemData.TextItem text1 = (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(0);
                GiftChatItemData.ImageItem image = (GiftChatItemData.ImageItem) mChatMessageData.mGiftChatItemData.items.get(1);
                GiftChatItemData.TextItem text2 = (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(2);

                Drawable mDrawable = new BitmapDrawable(image.mBitmap);
                int iconWidth = UIUtil.dp2px(context, 28.0F);
                // iconWidth is the fixed 28dp icon height, and iconHeight is the width that keeps
                // the bitmap's intrinsic aspect ratio; for example, a bitmap twice as wide as tall
                // at 84px gives 168. setBounds below uses them in that order.
                int iconHeight = mDrawable.getIntrinsicWidth() * iconWidth / mDrawable.getIntrinsicHeight();

                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "iconWidth is " + iconHeight);

                // 计算可分给msg.text内容的宽度
                int giftCountLength = getTextLength(text2.text) * 2;//gift的宽度
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftCountLength is " + giftCountLength);
                int namesSpace = contentWidth - iconHeight - fontSize * 2 - giftCountLength * fontSize;
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "namesSpace is " + namesSpace);

                // 计算礼物名宽度，礼物名最长按3字计算，固定前缀长度为2字
                int giftNameItemLength = getTextLength(text1.text);//giftName的宽度
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftNameItemLength is " + giftNameItemLength);
                // The gift name is budgeted at no more than 3 characters plus 2 for the fixed
                // prefix; a 5-character Chinese gift name gives speakerNameExtraSpace = 537 -
                // (3+2)*42 = 327 in the example above.
                int giftNameLength = (giftNameItemLength > 3) ? 3 : giftNameItemLength;
                int speakerNameExtraSpace = namesSpace - (giftNameLength + 2) * fontSize;
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace is " + speakerNameExtraSpace);

                String speakerName = mChatMessageData.speakerInfo.speakerName;
                speakerName = speakerName.trim();
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameChars is " + speakerName);
                int speakerNameLength = getTextLength(speakerName);
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameLength is " + speakerNameLength);
                int speakerNameSpace = speakerNameLength * fontSize;
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameSpace is " + speakerNameSpace);

                // 优先保证人名有足够空间，再用结余空间展示礼物名
                boolean needSplitSpeakerName = false;
                boolean needSplitGiftName = false;
                componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace is " + speakerNameExtraSpace);
                // The speaker name has priority: if it needs more than the space left after the
                // minimum gift name, it is cut to the characters that fit. A 10-character Chinese
                // name needs 420 > 327, so speakerNameLength becomes 327/42 = 7; the gift name
                // stays at its capped length and is marked for "..." only if it was capped.
                if (speakerNameSpace > speakerNameExtraSpace) {
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameSpace > speakerNameExtraSpace");
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameSpace " + speakerNameSpace);
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace " + speakerNameExtraSpace);
                    // 拆分人名,如果剩下最少的宽度连礼物名都显示不开，同时要拆分礼物名
                    needSplitSpeakerName = true;// 开启拆分
                    speakerNameLength = speakerNameExtraSpace / fontSize;
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "needSplitSpeakerName");
                    if (giftNameLength < giftNameItemLength) {// 本身礼物名截取才拆分
                        needSplitGiftName = true;
                        componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "needSplitGiftName");
                    }
                } else {
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameSpace <= speakerNameExtraSpace");
                    // When the name fits and the gift name was capped, leftover space decides
                    // whether the full gift name is shown. With a 4-character name, extraSpace =
                    // 327 - 168 = 159 and needFullSpace = (5-3+2)*42 = 168, so the length grows by
                    // (159-2)/42 = 3 to 6 and the name is still marked for splitting; if
                    // extraSpace were larger, neither flag is set and the gift name is shown
                    // whole.
                    if (giftNameLength < giftNameItemLength) {// 本身礼物名截取
                        componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftNameLength < giftNameItemLength");
                        componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftNameLength " + giftNameLength);
                        componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftNameItemLength " + giftNameItemLength);
                        //剩余宽度大于礼物本身长度，则展示完整
                        int needFullSpace = (giftNameItemLength - giftNameLength + 2) * fontSize;//完整宽度
                        int extraSpace = speakerNameExtraSpace - speakerNameSpace;//所有的剩余宽度
                        if (extraSpace > needFullSpace) {
                            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace - speakerNameSpace > needFullSpace");
                            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace " + speakerNameExtraSpace);
                            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "needFullSpace " + needFullSpace);
                            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameSpace " + speakerNameSpace);
                        } else {
                            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace - speakerNameSpace <= needFullSpace");
                            // 用剩余宽度扩展礼物名可显示的字数
                            giftNameLength = (extraSpace - 2) / fontSize + giftNameLength;
                            needSplitGiftName = true;
                            componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftNameLength " + giftNameLength);
                        }
                    }
                }
                // 对人名进行截取或拆分
                speakerName = speakerName.trim();
                if (needSplitSpeakerName) {
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "needSplitSpeakerName");
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerName " + speakerName);
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameLength " + speakerNameLength);
                    // The name is broken to speakerNameLength minus 3 units to leave room for the
                    // appended "..."; with the 7 from the example above, 4 units are kept.
                    speakerName = LongWordBreaker.breakLongWord(speakerName, speakerNameLength - 1 - 2) + "...";
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerName " + speakerName);
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "speakerNameLength " + speakerNameLength);
                }
                // 如果被拆分将拼“…”
                String giftName = "送出" + text1.text;
                if (needSplitGiftName) {
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "needSplitGiftName");
                    // Only lengths above 1 truncate, keeping giftNameLength - 1 characters before
                    // "..."; a length of 1 leaves the full gift name.
                    if (giftNameLength > 1) {
                        giftName = "送出" + text1.text.substring(0, giftNameLength - 1) + "...";
                    }
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftName " + giftName);
                    componentAdapter.getLogger().d("LandScapeFlexibleChatItem_text", "giftNameLength " + giftNameLength);
                }

                // 拼接人名和礼物名
                int dimensColor = mCacheId;
                StringBuffer buffer = new StringBuffer();
                buffer.append(speakerName);
                // The trailing space belongs to the name span, so the name's click area is
                // separate from the gift text that follows.
                buffer.append(" ");// 用按钮类型创建span，点击弹框文字和礼物文字要分开了


                //1人名
                SpannableString nameSpan = new SpannableString(buffer);
                // All three spans cover the whole name plus space: bold, a click span built from
                // the message data and the displayed name, and white at about 80% alpha.
                nameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameSpan.setSpan(new NoLineClickSpan(mChatMessageData, buffer.toString(), mChatComponentImpl), 0, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameSpan.setSpan(new ForegroundColorSpan(0xCCFFFFFF), 0, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgView.append(nameSpan);

                // The movement method and disabled long click are set on the view each time, since
                // a recycled view is filled again on every call.
                msgView.setMovementMethod(ChatLinkMovementMethod.getInstance());
                msgView.setLongClickable(false);
                componentAdapter.getLogger().d(TAG, "getView: name is " + nameSpan.toString());

                //2文字
                SpannableString contenttextSpan = new SpannableString(giftName);
                // The bold or normal style covers at most the first text1.text.length() characters
                // of the displayed gift text, counted from the start of the "送出" prefix, while the
                // color covers the whole displayed gift text.
                if (text1.boldStyle) {
                    contenttextSpan.setSpan(new StyleSpan(text1.bold ? Typeface.BOLD : Typeface.NORMAL), 0, Math.min(text1.text.length(), giftName.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (text1.colorStyle) {
                    contenttextSpan.setSpan(new ForegroundColorSpan(text1.color), 0, giftName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                msgView.append(contenttextSpan);

                //3图片
                SpannableString imagesSpan = new SpannableString("pic");
                CenterIconImageSpan span = null;
                mDrawable.setBounds(0, 0, iconHeight, iconWidth);
                span = new CenterIconImageSpan(mDrawable);
                imagesSpan.setSpan(span, 0, "pic".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgView.append(imagesSpan);

                //4送的文字
                SpannableString giftSpan = new SpannableString(LongWordBreaker.breakLongWord(text2.text));
                if (text2.boldStyle) {
                    giftSpan.setSpan(new StyleSpan(text2.bold ? Typeface.BOLD : Typeface.NORMAL), 0, text2.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (text2.colorStyle) {
                    giftSpan.setSpan(new ForegroundColorSpan(text2.color), 0, text2.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                msgView.append(giftSpan);

            } else {
                msgView.setText(null);
            }
        } else {
            msgView.setText(null);
        }
        //图标主播大哥不显示了
        CircleImageView imageView = (CircleImageView) convertView.findViewById(R.id.msg_face);//头像
        imageView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 获取宽度，中文都按照1个字节，其余字符都按照0.5个字节。
     */
    public int getTextLength(String text) {
        double length = 0;
        int index = 0;
        while (index < text.length()) {
            String temp = text.substring(index++, index);
            if (temp.matches("[\u4e00-\u9fa5]")) {
                length += 1;
            } else {
                length += 0.5;
            }
        }
        return (int) Math.ceil(length);
    }
}
