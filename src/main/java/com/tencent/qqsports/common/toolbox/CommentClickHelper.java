/*
 * Turns raw touch events on an anchor view into either a click or a long click with the press's
 * screen coordinates. ACTION_DOWN posts a delayed runnable that fires the long click after the
 * system long-press timeout. An UP, a CANCEL or a move past the touch slop removes it first. The
 * flag the runnable sets makes onClick skip the click that ends the same gesture.
 */
package com.tencent.qqsports.common.toolbox;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

import com.tencent.qqsports.common.util.UiThreadUtil;

/**
 * 评论点击与长按处理的工具类
 */
public class CommentClickHelper implements View.OnClickListener, View.OnTouchListener {

    private View mAnchorView;
    private OnCommentClickListener mListener;
    /**
     * Set by the long-click runnable and reset on each ACTION_DOWN; onClick reads it to suppress
     * the click after a long press.
     */
    private boolean mPerformLongClick;
    private Runnable mLongClickRunnable = () -> {
            mPerformLongClick = true;
            if (mListener != null) {
                mListener.onCommentLongClick(mAnchorView, this.mDownRawX, this.mDownRawY);
            }
    };
    private float mDownRawX, mDownRawY;
    private int mTouchSlop;

    public CommentClickHelper(View anchorView) {
        this(anchorView, null);
    }

    public CommentClickHelper(View anchorView, View clickView) {
        mAnchorView = anchorView;
        // The anchor's touch and click listeners are replaced by this helper; an optional
        // clickView shares the same click handling.
        mTouchSlop = ViewConfiguration.get(anchorView.getContext()).getScaledTouchSlop();
        mAnchorView.setOnTouchListener(this);
        mAnchorView.setOnClickListener(this);
        if (clickView != null) {
            clickView.setOnClickListener(this);
        }
    }

    public void setClickListener(OnCommentClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a listener nothing is tracked and the event passes through.
        if (mListener == null) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPerformLongClick = false;
                mDownRawX = ev.getRawX();
                mDownRawY = ev.getRawY();
                UiThreadUtil.removeRunnable(mLongClickRunnable);
                UiThreadUtil.postDelay(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                UiThreadUtil.removeRunnable(mLongClickRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drift of at least the touch slop on either axis, say 10 px against an 8 px
                // slop, cancels the pending long press.
                if (Math.abs(ev.getRawX() - mDownRawX) >= mTouchSlop || Math.abs(ev.getRawY() - mDownRawY) >= mTouchSlop) {
                    UiThreadUtil.removeRunnable(mLongClickRunnable);
                }
                break;
        }
        // Always returns false so the view keeps its own press and click handling, which calls
        // onClick on release.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!mPerformLongClick && mListener != null) {
            // Clicks report -1 for both coordinates; only long clicks carry the press position.
            mListener.onCommentClick(v, -1, -1);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(View view, float x, float y);
        void onCommentLongClick(View view, float x, float y);
    }

}
