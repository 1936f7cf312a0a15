package com.tencent.ilive.uicomponent.chatcomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.chatcomponent.model.BaseItemView;
import com.tencent.ilive.uicomponent.chatcomponent.policy.MessageManager;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the public chat list: incoming messages wait in the MessageManager's queues and a refresh
 * tick moves a batch of them into the ChatAdapter, keeps the list at ChatAdapter.MAX_ITEM_COUNT
 * rows, drops rows whose messages the room has deleted (once the filter is on) and scrolls to the
 * newest row. While paused, messages only queue.
 */
public class ChatViewController implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "ChatViewController";
    private static final long REFRESH_INTERVAL_MS = 300;

    private final ChatComponentAdapter mAdapter;
    private final ChatComponentImpl mComponent;
    private final MessageManager mMessageManager = new MessageManager();
    private ChatListView mListView;
    private ChatAdapter mChatAdapter;
    private MessageFilterServiceInterface mFilter;
    private boolean mPaused;
    private boolean mRefreshPosted;

    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            mRefreshPosted = false;
            if (mPaused || mChatAdapter == null) {
                return;
            }
            showMessages(mMessageManager.getShowMessagesList());
            if (mMessageManager.hasMessageElement()) {
                postRefresh();
            }
        }
    };

    public ChatViewController(ChatComponentAdapter adapter, ChatComponentImpl component) {
        mAdapter = adapter;
        mComponent = component;
    }

    /**
     * Puts the list into its parent view; without a parent there is no list and messages only
     * queue.
     */
    public void init(View chatListParent) {
        if (!(chatListParent instanceof ViewGroup)) {
            mAdapter.getLogger().e(TAG, "init: no chat list parent");
            return;
        }
        Context context = chatListParent.getContext();
        mChatAdapter = new ChatAdapter(context, mAdapter, mComponent);
        mChatAdapter.mAnchorId = mAdapter.getAnchorId();
        mListView = new ChatListView(context);
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setAdapter(mChatAdapter);
        ((ViewGroup) chatListParent).addView(mListView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * From now on messages of deleted ids or speakers are not shown, and rows already shown for
     * them go at the next refresh.
     */
    public void initFilterMsgListener() {
        mFilter = mAdapter.getMessageFilter();
    }

    public View getView() {
        return mListView;
    }

    public void handleChatMessage(ChatMessageData message) {
        if (isFiltered(message)) {
            return;
        }
        mMessageManager.add(message);
        postRefresh();
    }

    public void pauseRefreshList() {
        mPaused = true;
    }

    /**
     * Shows everything that queued while paused at once.
     */
    public void resumeRefreshList() {
        mPaused = false;
        if (mChatAdapter != null && mMessageManager.hasMessageElement()) {
            showMessages(mMessageManager.getAllMessagesList());
        }
    }

    public void unInit() {
        ThreadCenter.clear(this);
        mRefreshPosted = false;
        if (mChatAdapter != null) {
            mChatAdapter.unInt();
        }
    }

    private void postRefresh() {
        if (!mRefreshPosted && !mPaused) {
            mRefreshPosted = true;
            ThreadCenter.postDelayedUITask(this, mRefreshTask, REFRESH_INTERVAL_MS);
        }
    }

    private void showMessages(List<ChatMessageData> messages) {
        if (!messages.isEmpty()) {
            mChatAdapter.addMessages(messages);
        }
        int over = mChatAdapter.getCount() - ChatAdapter.MAX_ITEM_COUNT;
        if (over > 0) {
            mChatAdapter.removeFirstMessage(over);
        }
        if (mFilter != null) {
            List<PublicScreenItem> removed = new ArrayList<>();
            for (int i = 0; i < mChatAdapter.getCount(); i++) {
                PublicScreenItem item = (PublicScreenItem) mChatAdapter.getItem(i);
                if (isFiltered(item.getChatViewData())) {
                    removed.add(item);
                }
            }
            if (!removed.isEmpty()) {
                mChatAdapter.removeAllItems(removed);
            }
        }
        if (mChatAdapter.getCount() > 0) {
            mListView.setSelection(mChatAdapter.getCount() - 1);
        }
    }

    private boolean isFiltered(ChatMessageData message) {
        if (mFilter == null || message == null) {
            return false;
        }
        long uid = message.speakerInfo != null && message.speakerInfo.speakId != null ? message.speakerInfo.speakId.uid : 0;
        return mFilter.isMsgFiltered(message.messageId, uid);
    }

    /**
     * The chat list as the component hands it out.
     */
    public static class ChatListView extends ListView implements BaseItemView {
        public ChatListView(Context context) {
            super(context);
        }
    }
}
