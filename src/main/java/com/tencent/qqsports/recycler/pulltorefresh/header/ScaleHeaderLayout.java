/*
 * Stretches a header layout as the list below it is pulled down and springs it back to its base
 * height on release. The list forwards touch events through onListDispatchEvent: a down records
 * the start Y, moves grow the layout height by the drag divided by mScaleFactor up to a cap, and
 * an up either starts a refresh through OnHeaderStateListener or springs back. setLayoutHeight
 * must run first, since it sets the base height, the cap and the release threshold. isAnimating
 * blocks touch handling during the spring-back, and isRefreshing blocks a second refresh until
 * stopRefresh is called.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.pulltorefresh.IDispatchEventHandler;

public class ScaleHeaderLayout extends RelativeLayout implements IDispatchEventHandler {
    private static final String TAG = "ScaleHeaderLayout";
    private static final int SCROLL_DURATION = 500; // ms

    /**
     * The drag distance is divided by this, so with 3.0 a 90 px drag adds 30 px of height.
     */
    private float mScaleFactor = 3.0f;
    private float downY;
    /**
     * Height cap while pulling; -1 means not yet computed.
     */
    private int mMaxScaleLen = -1;
    /**
     * Extra height past the base that a release must reach to start a refresh.
     */
    private int mUpScrollLen;
    private int mHeaderViewHeight;

    private OnHeaderStateListener mLoaderListener;
    private ObjectAnimator mDefaultAnimator;
    private boolean isAnimating;
    private boolean isRefreshing = false;

    public ScaleHeaderLayout(Context context) {
        this(context, null);
    }

    public ScaleHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {

    }

    /**
     * 设置测量的高度
     *
     * @param mHeaderViewHeight
     */
    public void setLayoutHeight(int mHeaderViewHeight) {
        this.mHeaderViewHeight = mHeaderViewHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mHeaderViewHeight);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.mHeaderViewHeight;
        }
        setLayoutParams(layoutParams);
        // Computed only on the first call, so later height changes keep the first cap and
        // threshold. For a 100 px header the cap is 140 and the threshold is the smaller of
        // dpToPx(45) and 40.
        if (this.mMaxScaleLen < 0) { // re-calc once
            this.mMaxScaleLen = (int) (this.mHeaderViewHeight * 1.4f);
            mUpScrollLen = Math.min(SystemUtil.dpToPx(45), mMaxScaleLen - mHeaderViewHeight);
        }
    }

    public void setScaleFactor(float scaleFactor) {
        this.mScaleFactor = scaleFactor;
    }

    public void setHeaderLoadListener(OnHeaderStateListener loadListener) {
        this.mLoaderListener = loadListener;
    }

    public void removeHeaderLoadListener() {
        this.mLoaderListener = null;
    }

    /**
     * listView 回调 touchEvent
     *
     * @param event
     */
    public void setOnTouchEvent(MotionEvent event) {
        float currentY = event.getY();
        Loger.i(TAG, "setOnTouchEvent, currentY = " + currentY);
        // Actions other than down, move and up, such as cancel, are ignored, so a cancelled
        // gesture leaves the header stretched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Loger.i(TAG, "ACTION_DOWN");
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Loger.i(TAG, "ACTION_MOVE, isAnimating = " + isAnimating + ", isAbleToPull = " + isAbleToPull(currentY));
                onActionMove(currentY);
                break;
            case MotionEvent.ACTION_UP:
                Loger.i(TAG, "ACTION_UP");
                onActionUp();
                break;
        }
    }

    private void onActionUp() {
        if (!isAnimating) {
            // How far the header currently stands beyond its base height.
            int mScrollen = getHeight() - mHeaderViewHeight;
            Loger.i(TAG, "mScrollen:" + mScrollen + ";" + "mUpScrollLen:" + mUpScrollLen);
            // Without a listener a long pull neither refreshes nor springs back. isRefreshing then
            // stays true until stopRefresh, and later releases only spring the header back.
            if (mScrollen >= mUpScrollLen && !isRefreshing) {
                if (mLoaderListener != null) {
                    isRefreshing = true;
                    // The spring-back starts before the listener is told, so the header returns to
                    // base height while the load runs.
                    animateDefault();
                    mLoaderListener.onHeaderLoadStarted();
                }
            } else if (mScrollen > 0) {
                animateDefault();
            }
        }
    }

    private void onActionMove(float mCurrentY) {
        if (!isAnimating && isAbleToPull(mCurrentY)) {
            // Height is base plus drag over scale factor: base 100, drag 90 and factor 3 give 130,
            // under a 140 cap, so 130 is set; a 150 drag gives 150, which is clamped to 140, and
            // that is set only when the height is not already 140.
            float moveLength = (mCurrentY - downY);
            float mScrollen = mHeaderViewHeight + moveLength / mScaleFactor;
            if (moveLength > 0 && mScrollen < mMaxScaleLen) {
                setVisibleHeight((int) mScrollen);
            } else if (moveLength > 0 && getHeight() != mMaxScaleLen) {
                setVisibleHeight(mMaxScaleLen);
            }
        }
    }

    private void animateDefault() {
        // ObjectAnimator finds getVisibleHeight and setVisibleHeight by reflection from the
        // "visibleHeight" name, so renaming those methods stops the spring-back.
        mDefaultAnimator = ObjectAnimator.ofInt(this, "visibleHeight", mHeaderViewHeight);
        mDefaultAnimator.setDuration(SCROLL_DURATION);
        mDefaultAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mDefaultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeAllListeners();
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }
        });
        mDefaultAnimator.start();
    }

    /**
     * Falls back to the base height before layout params exist.
     */
    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp != null ? lp.height : mHeaderViewHeight;
    }

    public void setVisibleHeight(int height) {
        Loger.d(TAG, "setVisibleHeight = " + height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Layout params must already be set, as setLayoutHeight does.
        lp.height = height;
        setLayoutParams(lp);
    }

    public void stopRefresh() {
        isRefreshing = false;
    }

    private boolean isAbleToPull(float mCurrentY) {
        // A pull counts only while the layout is at or below its parent's top, is shown, and the
        // finger is at or below the down point.
        return getTop() >= 0 && isShown() && mCurrentY >= downY;
    }

    /**
     * Cancels a running spring-back and clears isAnimating so touch handling is not left blocked.
     */
    public void onDestroy() {
        if (mDefaultAnimator != null) {
            mDefaultAnimator.cancel();
            mDefaultAnimator.removeAllListeners();
            mDefaultAnimator = null;
            isAnimating = false;
            Loger.e(TAG, "mDefaultAnimator.cancel();");
        }
    }

    @Override
    public boolean onListDispatchEvent(MotionEvent ev) {
        setOnTouchEvent(ev);
        // Reports every event as handled, whatever setOnTouchEvent did with it.
        return true;
    }

    public interface OnHeaderStateListener {
        void onHeaderLoadStarted();
    }
}
