/*
 * Plays queued text prop comments one at a time in a single TextView. Each item slides in from the
 * right, and a posted runnable moves on to the next item after a fixed time. When the queue runs
 * out, the chain of posted runnables stops and the view is hidden. Items can be queued before the
 * view exists; onViewCreated starts playing them.
 */
package com.tencent.qqsports.commentbar.txtprop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.comment.CommentInfo;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Shows comments sent with a text prop one after another: each slides in from the side, stays a
 * moment and goes; the others wait in a queue.
 */
public class TxtPropEnterEffectDisplayFragment extends Fragment {
    private static final String TAG = "TxtPropEnterEffectDisplayFragment";
    /**
     * Time each item stays up, counted from its start, so it includes the 300 ms slide-in.
     */
    static final long SHOW_DURATION_MS = 3000L;
    private static final long ENTER_DURATION_MS = 300L;

    private final ArrayDeque<CommentInfo> mPendingItems = new ArrayDeque<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mItemView;
    /**
     * True while an item is up and the next showNext is posted. New items are then picked up by
     * the running chain rather than starting a second one.
     */
    private boolean mIsShowing;

    /**
     * A single instance, so that removeCallbacks in onDestroyView cancels exactly the pending
     * step.
     */
    private final Runnable mShowNextRunnable = this::showNext;

    public static TxtPropEnterEffectDisplayFragment newInstance() {
        return new TxtPropEnterEffectDisplayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.txt_prop_enter_effect_layout, container, false);
        mItemView = view.findViewById(R.id.txt_prop_comment_tv);
        mItemView.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts playing anything queued before the view existed.
        showNext();
    }

    public void addTxtPropCommentItem(List<CommentInfo> infoList) {
        if (infoList == null) {
            return;
        }
        for (CommentInfo info : infoList) {
            // Entries that are null or have empty content are dropped and never shown.
            if (info != null && !TextUtils.isEmpty(info.content)) {
                mPendingItems.add(info);
            }
        }
        Loger.d(TAG, "-->addTxtPropCommentItem()-pending:" + mPendingItems.size());
        if (!mIsShowing) {
            showNext();
        }
    }

    public void clearPendingPropCommentItem() {
        mPendingItems.clear();
    }

    public int getPendingCount() {
        return mPendingItems.size();
    }

    /**
     * Each call shows one item and posts itself again. An empty queue hides the view and clears
     * mIsShowing, which ends the chain.
     */
    private void showNext() {
        if (mItemView == null) {
            return;
        }
        CommentInfo info = mPendingItems.poll();
        if (info == null) {
            mIsShowing = false;
            mItemView.setVisibility(View.INVISIBLE);
            return;
        }
        mIsShowing = true;
        String nick = info.userinfo != null ? info.userinfo.nick : null;
        // For example, nick "Tom" and content "hi" give "Tom: hi"; with no nick, only the content
        // is shown.
        String text = TextUtils.isEmpty(nick) ? info.content : nick + ": " + info.content;
        mItemView.setText(FaceManager.getInstance().convertToSpannableStr(text, mItemView));
        mItemView.setVisibility(View.VISIBLE);
        // Before the first layout the width is 0, so the screen width is used as the start offset.
        float fromX = mItemView.getWidth() > 0 ? mItemView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        mItemView.setTranslationX(fromX);
        mItemView.animate().translationX(0).setDuration(ENTER_DURATION_MS).start();
        mHandler.postDelayed(mShowNextRunnable, SHOW_DURATION_MS);
    }

    @Override
    public void onDestroyView() {
        // Stops the chain and drops the view. The pending queue is kept, so a new view resumes
        // from it.
        mHandler.removeCallbacks(mShowNextRunnable);
        mIsShowing = false;
        mItemView = null;
        super.onDestroyView();
    }
}
