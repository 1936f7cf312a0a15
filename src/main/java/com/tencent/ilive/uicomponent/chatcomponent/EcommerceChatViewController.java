/*
 * Shows an e-commerce message's screen text in a supplied text view, then hides it after a fixed
 * delay. Each new message restarts that delay, so the text stays until five seconds after the
 * latest message. The hide timer is posted through ThreadCenter under this controller as its key,
 * and unInit clears it and drops the view.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;

/**
 * Shows an E-buy (type 6) message's screen text in its own text view above the chat list, and
 * hides it again a few seconds later.
 */
public class EcommerceChatViewController implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "EcommerceChatViewController";
    private static final long SHOW_DURATION_MS = 5000;

    private TextView mTextView;
    private final ChatComponentAdapter mAdapter;
    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
            }
        }
    };

    public EcommerceChatViewController(TextView textView, ChatComponentAdapter adapter) {
        mTextView = textView;
        mAdapter = adapter;
    }

    public void displayEcommerceMessage(ChatMessageData message) {
        // Does nothing for messages without screen text, or after unInit has dropped the text
        // view.
        if (mTextView == null || message == null || TextUtils.isEmpty(message.mEBuyScreenMsg)) {
            return;
        }
        if (mAdapter != null && mAdapter.getLogger() != null) {
            mAdapter.getLogger().i(TAG, "displayEcommerceMessage " + message.mEBuyScreenMsg);
        }
        mTextView.setText(message.mEBuyScreenMsg);
        mTextView.setVisibility(View.VISIBLE);
        // Removing the pending hide before posting a new one restarts the window: a message at 0 s
        // and another at 3 s keep the text visible until 8 s, not 5 s.
        ThreadCenter.removeUITask(this, mHideTask);
        ThreadCenter.postDelayedUITask(this, mHideTask, SHOW_DURATION_MS);
    }

    public void unInit() {
        ThreadCenter.clear(this);
        mTextView = null;
    }
}
