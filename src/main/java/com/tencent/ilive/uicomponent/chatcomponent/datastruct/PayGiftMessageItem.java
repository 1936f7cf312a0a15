/*
 * Builds the public-chat row for a paid-gift message: the sender's shortened name, a line naming
 * the gift and its count (or naming the receiver when it is not the anchor), and a gift icon drawn
 * as an image span inside the text. getView fills the row. It then either calls
 * createGiftSpannable directly with a default bitmap or asks loadGiftSpannable to fetch the icon,
 * whose callbacks also end in createGiftSpannable. createGiftSpannable places the icon, stores the
 * finished span in the TextView's message_item_tag and shows it. getView reads that tag right
 * afterwards to fill mCacheStr, so the cache is filled only when the span was built before getView
 * returned.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *    desc   : 付费礼物消息
 * </pre>
 */
public class PayGiftMessageItem extends PublicScreenItem {

    private static final String TAG = "PayGiftMessageItem";
    /**
     * 本地缓存
     */
    private SpannableString mCacheStr;


    public PayGiftMessageItem(ChatMessageData messageData, ChatComponentImpl chatComponent) {
        super(messageData, chatComponent);
    }

    public ChatMessageData getMessage() {
        return mChatMessageData;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when they are the same instance, or when both hold non-null message
        // data that compare equal; an item with null data equals only itself.
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (obj instanceof PayGiftMessageItem) {
            PayGiftMessageItem item = (PayGiftMessageItem) obj;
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
            componentAdapter.getLogger().e(TAG,"convertView = null, need get new");
            view = View.inflate(context, R.layout.chat_msg_paygift_item, null);
            // -2 is WRAP_CONTENT for width and height; the type tag set next is what lets a later
            // call reuse this view.
            view.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
            view.setTag(R.id.tag_item_type, getType());
        }
        //3.如果数据为null, 直接返回
        if (mChatMessageData == null) {
            componentAdapter.getLogger().e(TAG,"message is null");
            return view;
        }
        int cacheId = mCacheId;
        // needModify is cleared here, so the branch below always runs and the cache check further
        // down depends only on mCacheStr.
        needModify = false;//修改为false
        String name = null;
        if (!needModify) {
            //1.渲染到页面上
            name = mChatMessageData.speakerInfo.speakerName;
            TextView tv = (TextView) view.findViewById(R.id.sender);
            // The message data is stored as the plain tag; createGiftSpannable compares against it
            // and drops an icon meant for a view that has since been rebound to another message.
            tv.setTag(mChatMessageData);
            name = (name != null) ? (name.trim()) : "";
            // Names longer than five characters keep their first four plus an ellipsis, e.g.
            // "ABCDEFG" becomes "ABCD..."; a name of exactly five characters is kept whole.
            if (name.length() > 5) {
                name = name.substring(0, 4) + "...";
            }
            ChatMessageData.GiftInfo giftInfo = mChatMessageData.mGiftInfo;
            if (null == giftInfo) {
                componentAdapter.getLogger().e(TAG,"message!=null, gift info is null");
                // Without gift info the row shows only the name plus fixed text, and skips the
                // click span, the icon and the cache.
                StringBuffer buffer = new StringBuffer(name).append("\uFF1A送出")
                        .append(" 礼物 ");
                tv.setText(buffer);
                return view;
            }
            //点击高亮和点击处理
            tv.setHighlightColor(Color.TRANSPARENT);
            tv.setMovementMethod(ChatLinkMovementMethod.getInstance());
            // cacheId was read from mCacheId at the start of this call; once mCacheStr holds a
            // finished span, it is shown as is and nothing below is rebuilt.
            if (!needModify && cacheId == mCacheId && mCacheStr != null) {
                tv.setText(mCacheStr);
                return view;
            }
            TextView tv1 = (TextView) view.findViewById(R.id.gift_msg_name_tw);
            tv1.setText(name);
            tv1.setTextColor(0xccffffff);
            // This plain text stays on screen until an asynchronous icon load completes and
            // createGiftSpannable replaces it with the span.
            tv.setText(new StringBuilder().append(" " + name + " "));
            int mPosition = -10000;
            // The gift counts as sent to someone else only when playUin is non-zero and differs
            // from the anchor id; a zero or the anchor id takes the anchor branch.
            boolean isOther = (mChatMessageData.mGiftInfo.playUin != componentAdapter.getAnchorId() && mChatMessageData.mGiftInfo.playUin != 0) ? true : false;
            StringBuilder sb = null;
            if (!isOther) {//送给主播的礼物处理
                sb = new StringBuilder().append("  送出 ");
                if (!TextUtils.isEmpty(giftInfo.giftName)) {//礼物事件
                    sb.append(" x").append(mChatMessageData.mGiftInfo.sendCount).append("个").append(giftInfo.giftName);
                    // mPosition is the index of the last character, e.g. "  送出  x3个Rose" gives 12,
                    // the final 'e'; since that is not a space, createGiftSpannable falls back to
                    // the last character, which here is the same place.
                    mPosition = sb.length() - 1;
                } else {
                    // With no gift name, mPosition stays at -10000, so the icon falls on the last
                    // character of "礼物".
                    sb.append("礼物");
                }
            } else {//礼物事件,给别人送出礼物处理
                sb = new StringBuilder().append("给 ").append(mChatMessageData.mGiftInfo.playName).append("  送了");
                if (!TextUtils.isEmpty(giftInfo.giftName)) {//礼物
                    sb.append(" x").append(mChatMessageData.mGiftInfo.sendCount).append("个").append(" ");
                    // Here the text ends in a space, e.g. "给 Bob  送了 x2个 ", and mPosition points
                    // at that trailing space, which the icon then covers.
                    mPosition = sb.length() - 1;
                } else sb.append("礼物");
            }
            String msgString = sb.toString();
            int start = -1;
            if (isOther) {
                start = msgString.indexOf(mChatMessageData.mGiftInfo.playName);
            }
            SpannableString s = new SpannableString(msgString);
            // The whole text is one clickable span. A tap does nothing in landscape, needs a
            // non-zero sender uid and a FragmentActivity on top, and is ignored while a fragment
            // tagged mini_user_info_dialog is present.
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Activity activity = componentAdapter.getActivityLifeService().getTopActivity();
                    if (activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        return;
                    }
                    if (mChatMessageData.speakerInfo.speakId.uid != 0 && activity instanceof FragmentActivity) {
                        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                        if (fragmentManager.findFragmentByTag("mini_user_info_dialog") != null) {
                            // 资料卡弹窗已显示时不再重复弹出
                            return;
                        }
                        mChatComponentImpl.sendOnClickItemMessageNormal(mChatMessageData.speakerInfo.speakId);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super is not called, so the link colour is not applied either; the text
                    // keeps its own colour and shows no underline.
                    ds.setUnderlineText(false);
                }
            }, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The length difference is zero because s was built from msgString, so start ends up
            // equal to mPosition and the playName index found earlier is replaced.
            start = mPosition + (s.length() - msgString.length());
            // The tag is cleared so that, after the icon step, it holds a span only if
            // createGiftSpannable ran before control came back here.
            tv.setTag(R.id.message_item_tag, (Object) null);
            // The image callbacks hold the TextView only weakly, so a pending load does not keep a
            // discarded row reachable.
            WeakReference<TextView> weakReference = new WeakReference(tv);
            if (!TextUtils.isEmpty(giftInfo.giftName)) {
                loadGiftSpannable(weakReference, start, giftInfo, s);
            } else {
                // The default icon is decoded at once, so on this path the span is finished before
                // the cache line below reads the tag.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ilive_gift_default);
                createGiftSpannable(weakReference, start, s, bitmap);
            }
            // mCacheStr gets the span when the icon was placed synchronously, and null otherwise,
            // which makes the next getView build the text again; the tag is then cleared so it
            // does not carry over to another bind.
            mCacheStr = (SpannableString) tv.getTag(R.id.message_item_tag);
            tv.setTag(R.id.message_item_tag, (Object) null);
            CircleImageView userView = (CircleImageView) view.findViewById(R.id.msg_face);
            // The avatar view is always hidden for this row.
            userView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 加载礼物图片
     *
     * @param weakReference 弱引用
     * @param mPosition     位置
     * @param giftInfo      礼物信息
     * @param span          资源
     */
    private void loadGiftSpannable(final WeakReference<TextView> weakReference,
                                   final int mPosition, final ChatMessageData.GiftInfo giftInfo,
                                   final SpannableString span) {

        // An empty URI or a failed load falls back to the default gift drawable; the icon is
        // cached in memory and on disk, decoded as RGB_565 and shown with a 300 ms fade-in.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ilive_gift_default)
                .showImageOnFail(R.drawable.ilive_gift_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Every outcome except the start ends in createGiftSpannable: the loaded bitmap on
        // success, or the decoded default icon on failure, on cancellation or when a null bitmap
        // comes back.
        componentAdapter.getImageLoaderInterface().loadImage(giftInfo.iconUrl, mOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, String reason) {
                createGiftSpannable(weakReference, mPosition, span, BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.ilive_gift_default));
                componentAdapter.getLogger().i("loadGiftLogo", "onLoadingFailed:%s", reason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (null != bitmap) {
                    createGiftSpannable(weakReference, mPosition, span, bitmap);
                } else {
                    createGiftSpannable(weakReference, mPosition, span, BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.ilive_gift_default));
                    componentAdapter.getLogger().i("loadGiftLogo", "bitmap is null");
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                createGiftSpannable(weakReference, mPosition, span, BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.ilive_gift_default));
                componentAdapter.getLogger().i("loadGiftLogo", "onLoadingCancelled");
            }
        });
    }

    /**
     * 创建礼物图片资源
     *
     * @param weakReference 弱引用
     * @param mPosition     位置
     * @param span          资源
     * @param bitmap        礼物图片
     */
    private void createGiftSpannable(final WeakReference<TextView> weakReference, final int mPosition, SpannableString span, Bitmap bitmap) {

        BitmapDrawable d = new BitmapDrawable(bitmap);
        TextView textView = weakReference.get();
        // Stops when the TextView has been collected or its plain tag now holds different message
        // data, meaning the row was reused for another message.
        if (textView == null || textView.getTag() != mChatMessageData) {
            return;
        }
        // The icon height is fixed at 20dp and the width scales with the bitmap's aspect ratio in
        // integer math, e.g. a 60x40 bitmap with 20dp at 60px gives bounds of 90x60.
        int h = UIUtil.dp2px(textView.getContext(), 20);
        int w = bitmap.getWidth();
        int hh = bitmap.getHeight();
        d.setBounds(0, 0, w * h / hh, h);
        CenterIconImageSpan giftLogo = new CenterIconImageSpan(d);
        // The icon goes at mPosition only when that index is in range and holds a space; otherwise
        // it covers the last character.
        if (mPosition < 0 || mPosition >= span.length() || ' ' != span.charAt(mPosition)) {
            span.setSpan(giftLogo, span.length() - 1, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(giftLogo, mPosition, mPosition + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The span is also stored in message_item_tag so that getView, when this runs during its
        // own call, can copy it into mCacheStr.
        if (weakReference.get() != null) {
            weakReference.get().setTag(R.id.message_item_tag, span);
            weakReference.get().setText(span);
        }
    }
}
