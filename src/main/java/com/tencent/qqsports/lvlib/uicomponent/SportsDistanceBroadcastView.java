/*
 * Shows a distance figure in a popup that fades in, pulses and then removes itself from this
 * RelativeLayout. triggerShowToastView fills two text views, cancels any pending removal, re-adds
 * the one inflated popup at the right edge and starts an AnimatorSet that is built once and
 * reused. When that set ends, RemoveViewHandler posts a delayed removal of the popup.
 * onDetachedFromWindow cancels that message and clears the children.
 */
package com.tencent.qqsports.lvlib.uicomponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.manager.TypefaceManager;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动距离播报动画view
 */

public class SportsDistanceBroadcastView extends RelativeLayout {

    private static final String TAG = "LiveLikeThresholdToastView";

    private static final int MSG_REMOVE_VIEW  = 0x11;
    private static final int REMOVE_DELAY_TIME = 100;
    private static final int ANIM_TOTAL_TIME = 5 * 1000;
    private static final int ANIM_ALPHA_TIME = 100;
    private static final int ANIM_SCALE_UP_TIME = 100;
    private static final int ANIM_SCALE_DOWN_TIME = 300;
    private static final String UNIT = "米";

    private View mMoveView;
    private TextView mLikeSumTV;
    private TextView mLikeAppendTV;
    private AnimatorSet mAnimatorSet;
    private RemoveViewHandler mRemoveViewHandler;

    public SportsDistanceBroadcastView(Context context) {
        this(context, null);
    }

    public SportsDistanceBroadcastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportsDistanceBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SportsDistanceBroadcastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Inflating against this layout with attachToRoot false gives mMoveView RelativeLayout
        // params without adding it, and addAnimView later reads their width and height.
        mMoveView = LayoutInflater.from(getContext()).inflate(R.layout.custom_broadcast_anim_view_layout,  this, false);
        mLikeSumTV = (TextView) mMoveView.findViewById(R.id.like_sum_tv);
        mLikeAppendTV = (TextView) mMoveView.findViewById(R.id.like_append_tv);
        Typeface tf = TypefaceManager.getTypefaceInstance(Typeface.BOLD);
        mLikeSumTV.setTypeface(tf);
        mLikeAppendTV.setTypeface(tf);
        // The no-argument Handler uses the Looper of the constructing thread.
        mRemoveViewHandler = new RemoveViewHandler(mMoveView, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping a pending removal before clearing children keeps the handler from touching this
        // layout after it leaves the window.
        mRemoveViewHandler.removeMessages(MSG_REMOVE_VIEW);
        removeAllViews();
        super.onDetachedFromWindow();
    }

    private void startAnimator() {
        // Built only on the first call; later calls restart the same set, so the end listener is
        // registered once.
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mMoveView, "alpha", 0, 1);
            alphaAnimator.setDuration(ANIM_ALPHA_TIME);
            animatorList.add(alphaAnimator);

            // Ten pulses of 100 ms up to 1.1x and 300 ms back to 1x; with the 100 ms fade-in the
            // sequence runs 100 + 10 × 400 = 4100 ms.
            for (int i = 0; i < 10; i++) {
                AnimatorSet up = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(mMoveView, "scaleX", 1, 1.1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(mMoveView, "scaleY", 1, 1.1f);
                scaleX.setDuration(ANIM_SCALE_UP_TIME);
                scaleY.setDuration(ANIM_SCALE_UP_TIME);
                up.playTogether(scaleX, scaleY);

                AnimatorSet down = new AnimatorSet();
                scaleX = ObjectAnimator.ofFloat(mMoveView, "scaleX", 1.1f, 1);
                scaleY = ObjectAnimator.ofFloat(mMoveView, "scaleY", 1.1f, 1);
                scaleX.setDuration(ANIM_SCALE_DOWN_TIME);
                scaleY.setDuration(ANIM_SCALE_DOWN_TIME);
                down.playTogether(scaleX, scaleY);
                animatorList.add(up);
                animatorList.add(down);
            }
            mAnimatorSet.playSequentially(animatorList);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, " ==onAnimationEnd== ");
                    try {
                        // The popup goes about 100 ms after the sequence ends, roughly 4200 ms
                        // after start; if posting throws, all children are removed at once
                        // instead.
                        mRemoveViewHandler.sendEmptyMessageDelayed(MSG_REMOVE_VIEW, REMOVE_DELAY_TIME);
                    } catch (Exception e) {
                        Loger.e(TAG, "remove view exception : " + e.toString());
                        removeAllViews();
                    }
                }
            });
        }
        mAnimatorSet.start();
    }

    public void triggerShowToastView(long count) {
        setLikeInfo(count);
        // Cancelling first stops an earlier run's removal message from taking away the popup that
        // is about to be shown again.
        mRemoveViewHandler.removeMessages(MSG_REMOVE_VIEW);
        // mMoveView may still be attached from a previous show, and addView throws
        // IllegalStateException for a child that already has a parent.
        removeAllViews();
        addAnimView();
        startAnimator();
    }

    private void addAnimView() {
        ViewGroup.LayoutParams tempParams = mMoveView.getLayoutParams();
        // Only width and height carry over, so the popup is always pinned to the right edge with
        // an 11 dp right margin.
        LayoutParams params = new RelativeLayout.LayoutParams(tempParams.width, tempParams.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = SystemUtil.dpToPx(11);
        mMoveView.setLayoutParams(params);
        addView(mMoveView);
    }

    private void setLikeInfo(long count) {
        // The texts change only when the split returns exactly two parts; otherwise the previous
        // texts stay.
        String[] numStr = CommonUtil.tenTh2wan5(count, UNIT);
        if (numStr.length == 2) {
            if (mLikeSumTV != null) {
                mLikeSumTV.setText(numStr[0]);
            }
            if (mLikeAppendTV != null) {
                mLikeAppendTV.setText(numStr[1]);
            }
        }
    }

    /**
     * Static and holding both targets weakly, so queued messages keep neither view alive, and a
     * collected view or parent makes the removal a no-op.
     */
    public static class RemoveViewHandler extends Handler {

        private WeakReference<View> viewRef;
        private WeakReference<ViewGroup> parentRef;

        RemoveViewHandler(View view, ViewGroup parent) {
            viewRef = new WeakReference<>(view);
            parentRef = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_REMOVE_VIEW && viewRef != null && parentRef != null) {
                ViewGroup parentView = parentRef.get();
                View view = viewRef.get();
                if (view != null && parentView != null) {
                    parentView.removeView(view);
                }
            }
        }
    }
}
