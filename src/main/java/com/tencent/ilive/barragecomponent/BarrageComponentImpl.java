/*
 * Shows chat and gift messages as lines that fly across the landscape room. initView inflates the
 * switch and the list into their slots; the switch only reports clicks, and the caller sets its
 * look with showSwitch. Each accepted message becomes a TextView placed in the next of three rows
 * by fly(), animated from the right edge past the left one, and then removed. showBarrage and
 * onDestroy clear the lines still in flight.
 */
package com.tencent.ilive.barragecomponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ilive.barragecomponent_interface.BarrageChatData;
import com.tencent.ilive.barragecomponent_interface.BarrageComponent;
import com.tencent.ilive.barragecomponent_interface.BarrageComponentAdapter;
import com.tencent.ilive.barragecomponent_interface.BarrageGiftData;
import com.tencent.ilive.barragecomponent_interface.BarrageListener;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.nio.charset.StandardCharsets;

/**
 * The landscape room's floating comments: each chat or gift line flies right to left across the
 * screen in one of a few rows, and a switch turns them on and off.
 */
public class BarrageComponentImpl extends UIBaseComponent implements BarrageComponent {
    /**
     * Rows are used in turn: 0, 1, 2, 0, ...
     */
    private static final int ROW_COUNT = 3;
    /**
     * The duration is fixed, so a longer line or a wider screen moves faster.
     */
    private static final long FLY_DURATION_MS = 8000;

    private BarrageComponentAdapter mAdapter;
    private BarrageListener mListener;
    private View mDecorView;
    private TextView mSwitchView;
    private FrameLayout mListView;
    private boolean mShow = true;
    private int mNextRow;

    @Override
    public void init(BarrageComponentAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Must be called before the switch and list methods. Until then mSwitchView and mListView are
     * null, so showSwitch and similar calls are dropped, not remembered.
     */
    @Override
    public void initView(View decorView, ViewStub switchSlot, ViewStub listSlot) {
        mDecorView = decorView;
        switchSlot.setLayoutResource(R.layout.barrage_switch_layout);
        mSwitchView = (TextView) switchSlot.inflate();
        // A click only notifies the listener; the switch's own state changes only through
        // showSwitch.
        mSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBarrageSwitchClick();
                }
            }
        });
        listSlot.setLayoutResource(R.layout.barrage_list_layout);
        mListView = (FrameLayout) listSlot.inflate();
    }

    @Override
    public void setListener(BarrageListener listener) {
        mListener = listener;
    }

    @Override
    public void showSwitch(boolean isOn) {
        if (mSwitchView != null) {
            mSwitchView.setSelected(isOn);
            mSwitchView.setText(isOn ? "弹幕开" : "弹幕关");
        }
    }

    @Override
    public void showSwitchButton(boolean visible) {
        if (mSwitchView != null) {
            mSwitchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSwitchButtonEnable(boolean enable) {
        if (mSwitchView != null) {
            mSwitchView.setEnabled(enable);
        }
    }

    @Override
    public void showBarrage(boolean show) {
        // The flag is stored even before initView, and fly() reads it for every new line.
        mShow = show;
        if (mListView != null) {
            if (!show) {
                // Hiding removes the lines already flying, so they do not come back when shown
                // again.
                mListView.removeAllViews();
            }
            mListView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void addBarrageEvent(BarrageChatData chatData) {
        // Only type-1 messages with content are shown.
        if (chatData == null || chatData.messageType != 1 || chatData.msgContent == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Text elements are joined in order and image elements skipped. For example, "hi", an
        // image, " there" gives "hi there". The text bytes are decoded as UTF-8.
        for (BarrageChatData.MsgElement element : chatData.msgContent.msgElements) {
            if (element.elementType == 1 && element.textMsg != null && element.textMsg.text != null) {
                text.append(new String(element.textMsg.text, StandardCharsets.UTF_8));
            }
        }
        if (text.length() == 0) {
            return;
        }
        // The speaker's name, when present, is prefixed with a full-width colon. uid stays 0 when
        // the speaker or their id is missing.
        String name = chatData.speakerInfo != null ? chatData.speakerInfo.speakerName : null;
        final long uid = chatData.speakerInfo != null && chatData.speakerInfo.speakId != null
                ? chatData.speakerInfo.speakId.uid : 0;
        TextView item = fly((name == null ? "" : name + "：") + text, chatData.isSelf);
        // fly() returns null while the barrage is hidden or not yet inflated; then there is no
        // line to make clickable.
        if (item != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener gets the speaker's uid, or 0 when it is unknown.
                        mListener.onBarrageMsgClick(uid);
                    }
                }
            });
        }
    }

    @Override
    public void addBarrageGiftEvent(BarrageGiftData giftData) {
        if (giftData == null) {
            return;
        }
        String nick = giftData.senderNick == null ? "" : giftData.senderNick;
        String gift = giftData.giftName == null ? "" : giftData.giftName;
        // For example, sender "A", gift "Rose" and count 3 give "A 送出 Rose x3". Gift lines are
        // never clickable and never in the self colour.
        fly(nick + " 送出 " + gift + " x" + giftData.giftNum, false);
    }

    /** Adds one line in the next row and flies it from the right edge out past the left one. */
    private TextView fly(String text, boolean isSelf) {
        if (!mShow || mListView == null) {
            return null;
        }
        final TextView item = new TextView(mListView.getContext());
        item.setText(text);
        item.setSingleLine(true);
        item.setTextSize(16);
        // The sender's own lines are amber and all others white, each with a black shadow for
        // contrast over video.
        item.setTextColor(isSelf ? 0xFFFFD54F : 0xFFFFFFFF);
        item.setShadowLayer(2, 1, 1, 0xFF000000);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = mListView.getResources().getDisplayMetrics().density;
        // Rows are 28 dp apart: at density 3 their tops sit at 0, 84 and 168 px.
        lp.topMargin = (int) (mNextRow * 28 * density);
        mNextRow = (mNextRow + 1) % ROW_COUNT;
        mListView.addView(item, lp);
        // Measured before layout so the animation knows how far left the line must go to leave the
        // screen completely.
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Uses the decor view's width once it is laid out, and the screen width before that.
        int width = mDecorView != null && mDecorView.getWidth() > 0 ? mDecorView.getWidth()
                : mListView.getResources().getDisplayMetrics().widthPixels;
        // Starts just past the right edge and ends one text width left of 0. For example, a width
        // of 1920 and a 300 px line give 2220 px travelled in 8 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", width, -item.getMeasuredWidth());
        animator.setDuration(FLY_DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListView != null) {
                    mListView.removeView(item);
                }
            }
        });
        animator.start();
        return item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the lines still flying when the component goes away.
        if (mListView != null) {
            mListView.removeAllViews();
        }
    }
}
