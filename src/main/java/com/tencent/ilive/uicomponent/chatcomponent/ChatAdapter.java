/*
 * Keeps the ordered list of chat items behind a list view and turns incoming chat messages into
 * items. addMessages passes each non-null message to parseMessage. parseMessage first asks the
 * component's custom item adapter for an item and otherwise picks a built-in item by messageType.
 * The chosen item is appended unless an equal one is already held, and the list view is then told
 * the data changed. getView and getItemViewType read straight from the same list, so each row
 * shows whatever its item builds.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.falco.utils.ArraySetList;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.FollowAnchorMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.LikeMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.LikeMultipleMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.MessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.SystemMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.UserEnterMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.model.GiftChatItem;
import com.tencent.ilive.uicomponent.chatcomponent.model.LandScapeFlexibleChatItem;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatAdapter extends BaseAdapter implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "ChatAdapter";
    /**
     * Ordered item store; appends, head removal and by-index removal all go through it, and
     * built-in items are checked with contains before being added.
     */
    private final ArraySetList<PublicScreenItem> mItems;
    private Context mContext ;
    private ChatComponentAdapter chatComponentAdapter;
    private Set<Integer> mItemViewTypes ;
    private int mRefreshTime = 3000;
    public static final int MAX_ITEM_COUNT = 120;
    private static final int ITEM_TYPE_COUNT = 12;
    public long mAnchorId;
    /**
     * Owning component; supplies the custom item adapter and is passed to every built-in item
     * created here.
     */
    private ChatComponentImpl mChatComponentImpl;

    public ChatAdapter(Context context, ChatComponentAdapter chatComponentAdapter, ChatComponentImpl chatComponentImpl) {
        mItemViewTypes = new HashSet<>();
        mContext = context;
        this.chatComponentAdapter = chatComponentAdapter;
        mItems = new ArraySetList();
        mChatComponentImpl = chatComponentImpl;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublicScreenItem item = (PublicScreenItem) getItem(position);
        // Each item builds or recycles its own row view, so convertView reuse relies on the item
        // handling a view made for its own type.
        return item.getViewEx(mContext, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns the message type itself, so the count covers every type value.
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Android requires this value to lie in 0 to getViewTypeCount() - 1, so every item's
        // getType must stay below 12.
        return mItems.get(position).getType();
    }

    public void setRefreshTime(int time) {
        mRefreshTime = time;
    }

    public void unInt() {
        // Passes this adapter as the key to ThreadCenter.clear, matching the HandlerKeyable role
        // the class declares.
        ThreadCenter.clear(this);
    }

    /**
     * 添加消息
     */
    public void addMessages(Collection<ChatMessageData> messages) {

        // Null entries are logged and skipped; a notification is sent per parsed message, so a
        // batch of five messages of known types triggers five notifyDataSetChanged calls.
        for (final ChatMessageData message : messages) {

            if (message == null) {
                chatComponentAdapter.getLogger().d(MessageItem.class.getSimpleName(), "message = null");
                continue;
            }
            parseMessage(message);


        }
    }

    /**
     * 解析消息message成Item，并将Item放入ListView的队列中
     */
    private void parseMessage(final ChatMessageData message) {

        if (message == null) {
            return;
        }

        PublicScreenItem messageItem = null;
        // 如果存在自定义的itemAdapter, 为自定义item
        if (mChatComponentImpl.getCustomItemAdapter() != null) {
            messageItem = mChatComponentImpl.getCustomItemAdapter().getCustomItem(message, mChatComponentImpl);
        }
        if (messageItem != null) {
            mItems.add(messageItem);
        } else if (message.messageType == 1) {
            //文本消息
            messageItem = addTextMessage(message);
        } else if (message.messageType == 2) {
            messageItem = addFlexibleMessage(message);
        } else if (message.messageType == 3) {
            messageItem = addUserEnterMessage(message);
        } else if (message.messageType == 4) {
            messageItem = addSystemMessage(message);
        } else if (message.messageType == 5) {
            messageItem = addFollowAnchorMessage(message);
        } else if (message.messageType == 9) {
            messageItem = addLikeMessage(message);
        } else if (message.messageType == 10) {
            messageItem = addMultipleLikeMessage(message);
        } else {
            // Other types, such as 6, 7 or 8, return here, so they add nothing, record no view
            // type and send no notification.
            return;
        }

        // Reached even when an add method returned null, so the list is notified although nothing
        // was added.
        mItemViewTypes.add(message.messageType);

        // Only the uid is copied; when an add method found an equal item, the uid goes onto the
        // new instance it returned, not onto the one held in the list.
        if (messageItem != null && message.speakerInfo != null && message.speakerInfo.speakId != null) {
            messageItem.setMsgSendUid(message.speakerInfo.speakId.uid);
        }
        notifyDataSetChanged();
    }

    public void removeFirstMessage(int removeCount) {
        // Removes from the head, oldest first; a count of zero or less removes nothing yet still
        // notifies.
        for (int i = 0; i < removeCount; i++) {
            mItems.removeFirst();
        }
        notifyDataSetChanged();
    }
    private PublicScreenItem addTextMessage(ChatMessageData message) {
        // Dereferences speakerInfo without a check, so text messages must carry it; an empty name
        // is replaced with a dash in the message object itself.
        if (StringUtil.isEmpty(message.speakerInfo.speakerName)) {
            message.speakerInfo.speakerName = "-";
        }
        MessageItem mi = new MessageItem(message, mChatComponentImpl);
        // 已经添加的消息，不再添加
        if (mItems.contains(mi)) {
            return mi;
        }
        mItems.add(mi);
        return mi;
    }


    private PublicScreenItem addFlexibleMessage(ChatMessageData message) {
        PublicScreenItem item = null;
        // Portrait always builds a gift item; landscape builds one only when the host adapter
        // allows it, otherwise returning null so nothing is added.
        if (UIUtil.isScreenPortrait(mContext)) {
            item = new GiftChatItem(message, mChatComponentImpl);
        } else {
            if (!chatComponentAdapter.isShowLandFlexibleChatItem()) {
                return item;
            }
            item = new LandScapeFlexibleChatItem(message, mChatComponentImpl);
        }
        // 已经添加的消息，不再添加
        if (mItems.contains(item)) {
            return item;
        }
        mItems.add(item);
        return item;
    }

    private PublicScreenItem addUserEnterMessage(ChatMessageData message) {
        // Enter messages need a non-empty speaker name and a non-null speakerInfo; without a name
        // they are logged and dropped.
        if (TextUtils.isEmpty(message.speakerInfo.speakerName)) {
            chatComponentAdapter.getLogger().e(TAG, "addUserEnterMessage: name is null");
            return null;
        }
        UserEnterMessageItem mi = new UserEnterMessageItem(message, mChatComponentImpl);
        // 已经添加的消息，不再添加
        if (mItems.contains(mi)) {
            return mi;
        }
        // 如果上一条是进入房间消息或者小礼物，则替换之前的消息，显示最后的消息
        if (mItems.size() > 0) {
            PublicScreenItem item = mItems.get(mItems.size() - 1);
            if (item.getType() == 3 || item.getType() == 9) {
                mItems.remove(mItems.size() - 1);
            }
        }

        mItems.add(mi);
        return mi;
    }

    private PublicScreenItem addSystemMessage(ChatMessageData message) {

        SystemMessageItem mi = new SystemMessageItem(message, mChatComponentImpl);
        // 已经添加的消息，不再添加
        if (mItems.contains(mi)) {
            return mi;
        }
        mItems.add(mi);
        return mi;
    }

    private PublicScreenItem addFollowAnchorMessage(ChatMessageData message) {
        chatComponentAdapter.getLogger().i(TAG, "FOLLOW_ANCHOR_MESSAGE " + message.rawStrContent);

        FollowAnchorMessageItem info = new FollowAnchorMessageItem(message, mChatComponentImpl);
        // 已经添加的消息，不再添加
        if (mItems.contains(info)) {
            return info;
        }
        mItems.add(info);
        return info;
    }

    private PublicScreenItem addLikeMessage(ChatMessageData message) {
        LikeMessageItem info = new LikeMessageItem(message, mChatComponentImpl);

        if (mItems.contains(info)) {
            return info;
        }
        // 如果上一条是进入房间消息或者小礼物，则替换之前的消息，显示最后的消息
        if (mItems.size() > 0) {
            PublicScreenItem item = mItems.get(mItems.size() - 1);
            if (item.getType() == 3 || item.getType() == 9) {
                mItems.remove(mItems.size() - 1);
            }
        }

        mItems.add(info);
        return info;
    }

    private PublicScreenItem addMultipleLikeMessage(ChatMessageData message) {
        LikeMultipleMessageItem info = new LikeMultipleMessageItem(message, mChatComponentImpl);

        if (mItems.contains(info)) {
            return info;
        }
        mItems.add(info);
        return info;
    }

    public void removeAllItems(List<PublicScreenItem> removedItems) {
        // Removes every held item equal to one in the given list, then notifies once.
        mItems.removeAll(removedItems);
        notifyDataSetChanged();
    }

}
