/*
 * Builds the chat area and routes chat messages into it. onCreate inflates a portrait or landscape
 * layout into the given ViewStub. init must come after it, since init hands the list container and
 * e-commerce text view found there to a ChatViewController and an EcommerceChatViewController.
 * displayChatMessage sends type 6 messages to the e-commerce controller and all others to the chat
 * controller, first preparing gift display data for type 2. Click listeners are kept in a set and
 * called by sendOnClickItemMessageNormal, and the custom item adapter is read back by ChatAdapter
 * through getCustomItemAdapter.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.chatcomponent.model.BaseItemView;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.CustomItemAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.GiftChatItemData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 1、支持自定义chatItemView
 * 2、支持设置chatlistview点击监听
 */

public class ChatComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, ChatComponent {
    private static final String TAG = "ChatComponentImpl";
    private BaseItemView mBaseItemView;
    private ChatViewController mViewController;
    private View mRootView;
    private EcommerceChatViewController mEcommerceChatViewController;
    private TextView mEcommerceTextView;
    private View mChatListParentView;
    private Map<String, String> mMapChatId = new HashMap<>();
    /**
     * Set only in init; the logging in displayChatMessage, relayoutChatList and
     * sendOnClickItemMessageNormal goes through it, so those need init first.
     */
    private ChatComponentAdapter sChatComponentAdapter;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and calls come in no fixed
     * order.
     */
    private Set<OnClickChatItemListener> clickListeners = new HashSet<>();
    private CustomItemAdapter mCustomItemAdapter;
    private View decorView;

    @Override
    public void init(ChatComponentAdapter adapter) {
        // Must run after onCreate, because mChatListParentView and mEcommerceTextView stay null
        // until the layout has been inflated.
        sChatComponentAdapter = adapter;
        mViewController = new ChatViewController(adapter, this);
        mViewController.init(mChatListParentView);
        mViewController.initFilterMsgListener();

        mEcommerceChatViewController = new EcommerceChatViewController(mEcommerceTextView, sChatComponentAdapter);
    }

    /**
     * UIComponent生命周期回调
     */
    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // The content view must be a ViewStub; the layout is chosen by orientation once, at
        // creation, and a ViewStub can be inflated only once.
        ViewStub viewStub = (ViewStub) contentView;
        if (UIUtil.isScreenPortrait(contentView.getContext())) {
            viewStub.setLayoutResource(R.layout.portrait_chat_layout);
        } else {
            viewStub.setLayoutResource(R.layout.landscape_chat_layout);
        }
        mRootView = viewStub.inflate();
        mChatListParentView = mRootView.findViewById(R.id.fl_chat_list);
        mEcommerceTextView = (TextView) mRootView.findViewById(R.id.ecommerce_message_tv);
    }

    @Override
    public UIView getView() {
        // Needs init to have run, since mViewController is created there; whatever the controller
        // returns is cast to BaseItemView.
        mBaseItemView = (BaseItemView) mViewController.getView();
        return mBaseItemView;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void refreshChatList() {

    }

    @Override
    public void refreshChatList(boolean scrollToLast, boolean isDelay) {

    }


    /**
     * 显示消息
     */
    @Override
    public void displayChatMessage(final ChatMessageData chatViewMessage) {
        if (chatViewMessage == null) {
            sChatComponentAdapter.getLogger().i(TAG, "chatViewMessage == null return");
            return;
        }

        // Type 6 goes to the e-commerce text view; every other type reaches the chat controller
        // only once init has created it.
        if (chatViewMessage.messageType == 6) {
            mEcommerceChatViewController.displayEcommerceMessage(chatViewMessage);
        } else if(mViewController != null) {
            if (chatViewMessage.messageType == 2) {
                // Gift data is filled in from the image loader's callbacks, which may arrive after
                // handleChatMessage below has already taken the same message object.
                prepareGiftItemData(chatViewMessage);
            }

            mViewController.handleChatMessage(chatViewMessage);
        }
    }

    @Override
    public void relayoutChatList(int layoutHeight) {
        sChatComponentAdapter.getLogger().i(TAG, "relayoutChatList  height " + layoutHeight);
        if (mChatListParentView != null) {
            // Both the list container and its parent must use LinearLayout params or the casts
            // throw; both are set to the same height in pixels.
            LinearLayout.LayoutParams rd_empty_layoutParams = (LinearLayout.LayoutParams) mChatListParentView
                    .getLayoutParams();
            rd_empty_layoutParams.height = layoutHeight;
            mChatListParentView.setLayoutParams(rd_empty_layoutParams);

            ViewGroup parent = (ViewGroup) mChatListParentView.getParent();

            LinearLayout.LayoutParams markLayoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
            markLayoutParams.height = layoutHeight;
            parent.setLayoutParams(markLayoutParams);

            mChatListParentView.requestLayout();
        }
    }



    /**
     * 设置聊天消息显隐
     */
    @Override
    public void changeChatViewVisibility(int visibility) {
        // Hides or shows the whole inflated chat layout, including the e-commerce text view, and
        // needs onCreate to have run.
        this.mRootView.setVisibility(visibility);
    }

    /**
     * 设置点击监听
     */
    @Override
    public void setOnClickChatItemListener(OnClickChatItemListener listener) {
        clickListeners.add(listener);
    }

    @Override
    public void removeOnClickChatItemListener(OnClickChatItemListener listener) {
        clickListeners.remove(listener);
    }

    /**
     * 触发点击监听
     */
    @Override
    public void sendOnClickItemMessageNormal(UIChatUidInfo uid) {
        sChatComponentAdapter.getLogger().i(TAG, "sendOnClickItemMessageNormal clickListeners length " + clickListeners.size());
        // Every registered listener gets the same uid; a listener must not add or remove listeners
        // inside onClickItem, since the set is being iterated.
        for (OnClickChatItemListener listener : clickListeners) {
            listener.onClickItem(uid);
        }
    }

    /**
     * 设置自定义ItemAdapter
     */
    @Override
    public void setCustomItemAdapter(CustomItemAdapter customItemAdapter) {
        this.mCustomItemAdapter = customItemAdapter;
    }


    /**
     * 获取根View的测量高度
     */
    @Override
    public int getMeasuredHeight() {
        // Reads the root view's last measured height, which is 0 before the first measure pass.
        return mRootView.getMeasuredHeight();
    }

    @Override
    public void getLocationOnScreen(int[] loc) {
        mRootView.getLocationOnScreen(loc);
    }

    @Override
    public ChatComponentAdapter getChatComponentAdapter() {
        return sChatComponentAdapter;
    }

    /**
     * 暂停刷新
     */
    @Override
    public void pauseRefreshList() {
        if (mViewController != null) {
            mViewController.pauseRefreshList();
        }

    }

    /**
     * 恢复刷新
     */
    @Override
    public void resumeRefreshList() {
        if (mViewController != null) {
            mViewController.resumeRefreshList();
        }

    }

    public CustomItemAdapter getCustomItemAdapter() {
        return mCustomItemAdapter;
    }


    private void prepareGiftItemData(final ChatMessageData message) {
        // Only messages with gift info and the isEffect flag get prepared item data; others are
        // handed on unchanged.
        if (message.mGiftInfo == null) {
            return;
        }

        if (message.mGiftInfo.isEffect) {
            // Missing or failed icons fall back to the default gift drawable; icons are cached in
            // memory and on disk and decoded as RGB_565.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ilive_gift_default)
                    .showImageOnFail(R.drawable.ilive_gift_default).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300)).build();

            sChatComponentAdapter.getImageLoaderInterface().loadImage(
                    message.mGiftInfo.iconUrl, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    String failReason) {
                            // Builds the same three parts as on success, with the default drawable
                            // in place of the icon. For example, name Rose and count 3 give a
                            // white Rose, the default icon, then x3 in 0xFFFFE891, which is also
                            // set as the name color.
                            GiftChatItemData data = new GiftChatItemData();
                            data.add(new GiftChatItemData.TextItem().setText(message.mGiftInfo.giftName).setColor(Color.WHITE));
                            data.add(new GiftChatItemData.ImageItem().setBitmap(BitmapFactory.decodeResource(mRootView.getContext().getResources(), R.drawable.ilive_gift_default)));
                            data.add(new GiftChatItemData.TextItem().setText(" x" + message.mGiftInfo.sendCount).setColor(0xFFFFE891));
                            message.mGiftChatItemData = data;
                            message.mTextNameColor = 0xFFFFE891;
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            GiftChatItemData data = new GiftChatItemData();
                            data.add(new GiftChatItemData.TextItem().setText(message.mGiftInfo.giftName).setColor(Color.WHITE));
                            data.add(new GiftChatItemData.ImageItem().setBitmap(loadedImage));
                            data.add(new GiftChatItemData.TextItem().setText(" x" + message.mGiftInfo.sendCount).setColor(0xFFFFE891));
                            message.mGiftChatItemData = data;
                            message.mTextNameColor = 0xFFFFE891;
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

        }
    }

    @Override
    public void onDestroy() {
        // Assumes init ran, since both controllers are dereferenced without checks; clearing the
        // listeners means no later click reaches them.
        super.onDestroy();
        mViewController.unInit();
        clickListeners.clear();
        mEcommerceChatViewController.unInit();
        mEcommerceChatViewController = null;
    }

    public ChatViewController getViewController() {
        return mViewController;
    }

}
