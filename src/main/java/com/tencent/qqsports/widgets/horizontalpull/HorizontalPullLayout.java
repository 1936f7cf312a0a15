/*
 * Adds a pull-to-load gesture for a horizontally scrolling RecyclerView: dragging left past its
 * end slides the list left and widens an AnimationView footer pinned to the right edge.
 * RecyclerView scroll callbacks show the footer only when the list cannot scroll further right.
 * onInterceptTouchEvent claims a leftward horizontal drag, and onTouchEvent feeds each move into
 * updateViews. On release, dragRelease animates the offset back to zero, and a single reusable
 * CustomRunnable, posted after the same 400 ms, ends the pull. mIsPulling is set on release and
 * cleared by finishRefreshing or detach; while it is set, every touch is intercepted.
 */
package com.tencent.qqsports.widgets.horizontalpull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

/**
 * 用于实现类似记分牌的向左上拉加载更多功能
 */

public class HorizontalPullLayout extends FrameLayout {
    private static final String TAG = HorizontalPullLayout.class.getSimpleName();
    /**
     * Used both as the spring-back animation length and as the delay before CustomRunnable runs,
     * so the callbacks fire when the animation ends.
     */
    private static final long BACK_TOP_DUR = 400;
    // 滑动方向
    private static final int DIRECTION_UNKNOWN = 0;
    private static final int DIRECTION_X = 1;
    private static final int DIRECTION_Y = 2;

    /**
     * Width of the strip at the right edge where a down event counts as a touch on the footer.
     */
    private int mMarginSize = CApplication.getDimensionPixelSize(R.dimen.bbs_margin_18);
    private AnimationView mFooterView;

    private CanScrollMonitor mCanScrollMonitor;

    private int mTouchSlop;
    private float mTouchStartX;//滑动起点坐标
    private float mTouchStartY;//滑动起点坐标
    /**
     * Last X seen during a drag; dragRelease animates from here back to mTouchStartX.
     */
    private float mTouchCurX; //滑动时的当前X
    private View.OnClickListener onFooterClick;
    private float mPullHeight;
    private Rect mRect;
    private CustomRunnable mCustomRunnable;
    private RecyclerView mChildView;

    /**
     * Set when a release starts the spring-back; while true, all touches are intercepted and
     * handed to super, so no new drag can begin until finishRefreshing or detach clears it.
     */
    private boolean mIsPulling = false;
    // 拖动时位移的减速插值
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(10);
    private int mScrollDirection;
    private String mPullToLoadTips;
    private String mReleaseToLoadTips;
    private OnRightAnimationCompleteListener onCircleRefreshListener;
    private HorizontalPullListener mHorizontalPullListener;
    /**
     * A leftward drag must exceed this before it is intercepted, and the halved drag must reach it
     * before the listener gets a percentage.
     */
    private final int minPullDistance = SystemUtil.dpToPx(5);
    private boolean isDisableFooter;//是否禁止滚动底部时显示出footer

    private int footerColor;

    public HorizontalPullLayout(Context context) {
        this(context, null);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPullLayout);
        if (typedArray != null) {
            footerColor = typedArray.getColor(R.styleable.HorizontalPullLayout_footerColor, CApplication.getColorFromRes(R.color.widgets_white));
            mPullToLoadTips = typedArray.getString(R.styleable.HorizontalPullLayout_pull_to_load_tips);
            mReleaseToLoadTips = typedArray.getString(R.styleable.HorizontalPullLayout_release_to_load_tips);
            typedArray.recycle();
        }

        if (getChildCount() > 1) {
            throw new RuntimeException("you can only attach one child");
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Scales the deceleration in updateViews: the halved drag is divided by this before
        // interpolation.
        mPullHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
        addFooterView();
    }

    /**
     * 这里是记分牌的内容，左滑记分牌的时候就是移动的这个内容
     */
    public void setChildView(RecyclerView childView) {
        mChildView = childView;
        // Every scroll update and each return to idle re-evaluates whether the footer should be
        // visible.
        mChildView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Loger.d(TAG, "-->onScrollStateChanged()--");
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle reports dx 0, which passes the dx >= 0 test, so the footer appears once
                    // the list has settled at its right end.
                    updateFooterViewVisibility(recyclerView, 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Loger.d(TAG, "-->onScrolled()--dx:" + dx + ",dy:" + dy);
                updateFooterViewVisibility(recyclerView, dx);
            }
        });
    }

    /**
     * The footer is shown only when the list is not moving back toward its start (dx >= 0) and
     * canScrollHorizontally(1) reports no more content to the right. Otherwise, or when disabled
     * or with no list, it is hidden.
     */
    private void updateFooterViewVisibility(RecyclerView recyclerView, int dx) {
        Loger.d(TAG, "-->updateFooterViewVisibility()--isDisableFooter:" + isDisableFooter);
        if (isDisableFooter || recyclerView == null) {
            hideFooterView();
        } else {
            boolean canScrollLeft = recyclerView.canScrollHorizontally(1);
            Loger.d(TAG, "-->updateFooterViewVisibility()--canScrollLeft:" + canScrollLeft);
            if (dx >= 0 && !canScrollLeft) {
                showFooterView();
            } else {
                hideFooterView();
            }
        }
    }


    private void addFooterView() {
        Loger.d(TAG, "addFooterView: , mTouchSlop: " + mTouchSlop);
        if (mFooterView == null) {
            mFooterView = new AnimationView(getContext());
            // Starts at width 0 on the right edge; updateViews widens it as the user drags.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.RIGHT;
            mFooterView.setLayoutParams(layoutParams);
            mFooterView.updateTipsStr(mPullToLoadTips, mReleaseToLoadTips);
            addView(mFooterView);
            mFooterView.setOnClickListener(v -> {
                if (onFooterClick != null) {
                    onFooterClick.onClick(v);
                }
            });

            // Posted so the color and visibility are applied after construction, when setChildView
            // may already have supplied the list.
            post(() -> {
                Loger.d(TAG, "-->addFooterView()--post()--run");
                updateFooterColor(footerColor);
                updateFooterViewVisibility(mChildView, 0);
            });
        }
    }

    /**
     * 修改foot的上下margin
     */
    public void updateFooterViewMargin(int topPx, int bottomPx) {
        ViewUtils.setViewTopMargin(mFooterView, topPx);
        ViewUtils.setViewBottomMargin(mFooterView, bottomPx);
    }

    public void setOnFooterClickListener(View.OnClickListener onFooterClick) {
        this.onFooterClick = onFooterClick;
    }

    public void showFooterView() {
        Loger.d(TAG, "-->showFooterView()--");
        if (mFooterView != null) {
            // Raised above the list so the widened footer draws over the translated content.
            mFooterView.bringToFront();
            if (!mFooterView.isShowing()) {
                mFooterView.show();
            }
        }
    }

    public void hideFooterView() {
        Loger.d(TAG, "-->hideFooterView()--");
        if (mFooterView != null) {
            mFooterView.hide();
        }
    }

    public void updateFooterColor(int color) {
        if (mFooterView != null) {
            mFooterView.updateColor(color);
        }
    }

    public void setCanScrollMonitor(CanScrollMonitor canScrollMonitor) {
        mCanScrollMonitor = canScrollMonitor;
    }

    public void setHorizontalPullListener(HorizontalPullListener horizontalPullListener) {
        mHorizontalPullListener = horizontalPullListener;
    }

    /**
     * 判断子View是否还能横向滚动
     */
    private boolean canChildScrollUp() {
        // With no monitor set, this returns false, so the child is treated as unable to scroll and
        // the pull is allowed.
        return mCanScrollMonitor != null && mCanScrollMonitor.canScrollHorizontally();
    }

    public void setIsDisableShowdingFooter(boolean isDisableFooter) {
        this.isDisableFooter = isDisableFooter;
    }

    /**
     * Builds a strip mMarginSize wide ending at getRight() and tests the event point against it.
     * The test also requires that the child cannot scroll.
     */
    private boolean isActionInFooterView(MotionEvent event) {
        if (mRect == null) {
            mRect = new Rect();
        }
        mRect.top = getTop();
        mRect.right = getRight();
        mRect.left = mRect.right - mMarginSize;
        mRect.bottom = getBottom();
        return mRect.contains((int) event.getX(), (int) event.getY()) && !canChildScrollUp();
    }

    private void updateViews(float curX, AnimationView.AnimatorStatus status) {
        // Negative diff means a leftward drag. Rightward drags, and drags beyond three footer
        // widths, leave the views as they are.
        float diff = curX - mTouchStartX;
        if (diff > 0 || Math.abs(diff) > AnimationView.MAX_WIDTH * 3) {
            return;
        }
        diff = Math.abs(diff) / 2;
        // The halved drag is scaled by DecelerateInterpolator(10), i.e. 1-(1-x)^20. Example:
        // mPullHeight 450 px and a 180 px drag give diff 90 and x 0.2. The factor is about 0.988,
        // so offsetX is about 88.9 px; growth flattens quickly as the drag lengthens.
        float offsetX = decelerateInterpolator.getInterpolation(diff / mPullHeight) * diff;
        if (mChildView != null) {
            Loger.d(TAG, "updateViews: offsetX " + offsetX);
            mChildView.setTranslationX(-offsetX);
        }
        mFooterView.updateFooterView(offsetX, status);
        if (mHorizontalPullListener != null && Math.abs(diff) >= minPullDistance) {
            // Uses the halved drag divided by the footer's maximum width, capped at 1, as the 0..1
            // percentage.
            float distance = Math.abs(diff) / (AnimationView.MAX_WIDTH * 1f);
            mHorizontalPullListener.updatePullDistance(Math.min(distance, 1f));
        }
    }

    private boolean isShowFooterView() {
        // A footer of width 0 counts as not shown, even if its show state is set.
        return mFooterView != null && mFooterView.getWidth() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mIsPulling) {
            return true;
        }
        if (isDisableFooter) {
            return false;
        }
        // Only the move that first crosses the touch slop fixes the direction, and the intercept
        // decision is made on that move alone.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mTouchCurX = mTouchStartX;
                mScrollDirection = DIRECTION_UNKNOWN;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                float diffX = x - mTouchStartX;
                float diffY = y - mTouchStartY;
                boolean isSlide = Math.abs(diffX) >= mTouchSlop || Math.abs(diffY) >= mTouchSlop;
                if (isSlide && mScrollDirection == DIRECTION_UNKNOWN) {
                    if (Math.abs(diffX) < Math.abs(diffY)) {
                        mScrollDirection = DIRECTION_Y;
                    } else {
                        mScrollDirection = DIRECTION_X;
                    }
                    if (mScrollDirection == DIRECTION_Y) {
                        if (getParent() != null) {
                            // A vertical gesture lets the parent take the touch back; a horizontal
                            // one below stops the parent from intercepting.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        if (diffX < 0 && Math.abs(diffX) > minPullDistance) {//left上拉
                            // Leftward past the minimum distance: the drag is claimed only when
                            // the child cannot scroll.
                            return !canChildScrollUp();
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsPulling) {
            return super.onTouchEvent(event);
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Consuming the down inside the visible footer strip keeps the following events
                // coming to this view.
                if (isShowFooterView() && isActionInFooterView(event)) {
                    return true;
                }
                return super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The release starts a pull only when a list exists and the monitor does not
                // report scrollable content. The listener is notified later only if the footer
                // reached its full width.
                if (mChildView != null && !canChildScrollUp()) {
                    mIsPulling = true;
                    boolean notifyListener = mFooterView.getWidth() >= AnimationView.MAX_WIDTH;
                    dragRelease();
                    // Replaces any pending runnable, so a single finishRefreshing follows the
                    // spring-back.
                    UiThreadUtil.postDelay(getCustomRunnable(notifyListener), BACK_TOP_DUR);
                } else {
                    mIsPulling = false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                mTouchCurX = event.getX();
                if (mChildView != null && !canChildScrollUp()) {
                    updateViews(mTouchCurX, AnimationView.AnimatorStatus.DRAG_DOWN);
                }
                return true;
            }
            default: {
                break;
            }
        }
        // Other actions, such as extra pointers, schedule a finish without the completion
        // callback.
        UiThreadUtil.postDelay(getCustomRunnable(false), BACK_TOP_DUR);
        return super.onTouchEvent(event);
    }

    /**
     * Keeps one CustomRunnable. Any pending post is removed first, so the most recent call's
     * notify flag is the one that runs.
     */
    private CustomRunnable getCustomRunnable(boolean listener) {
        if (mCustomRunnable != null) {
            UiThreadUtil.removeRunnable(mCustomRunnable);
        }
        if (mCustomRunnable == null) {
            mCustomRunnable = new CustomRunnable();
        }
        mCustomRunnable.setNotifyOnComplete(listener);
        return mCustomRunnable;
    }

    /**
     * 拖动释放
     */
    private void dragRelease() {
        // Animating toward mTouchStartX drives diff to 0 in updateViews, so the list translation
        // and footer width both return to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTouchCurX, mTouchStartX);
        valueAnimator.addUpdateListener(animation -> updateViews((float) animation.getAnimatedValue(), AnimationView.AnimatorStatus.DRAG_DOWN));
        valueAnimator.setDuration(BACK_TOP_DUR);
        valueAnimator.start();
    }

    /**
     * Clears mIsPulling last, after the footer is re-shown and the listener told the pull ended,
     * reopening touch handling.
     */
    public void finishRefreshing() {
        Log.d(TAG, "finishRefreshing");
        showFooterView();
        if (mHorizontalPullListener != null) {
            mHorizontalPullListener.endPull();
        }
        mIsPulling = false;
    }

    public void setOnRightAnimaCompListener(OnRightAnimationCompleteListener onRightAnimationCompleteListener) {
        this.onCircleRefreshListener = onRightAnimationCompleteListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending finish so it cannot run after detach, and resets the pull state
        // directly instead.
        if (mCustomRunnable != null) {
            UiThreadUtil.removeRunnable(mCustomRunnable);
        }
        mIsPulling = false;
    }

    private class CustomRunnable implements Runnable {
        private boolean notifyOnComplete;

        void setNotifyOnComplete(boolean notifyOnComplete) {
            this.notifyOnComplete = notifyOnComplete;
        }

        @Override
        public void run() {
            finishRefreshing();
            // The completion callback runs only for a release that widened the footer to its full
            // width.
            if (notifyOnComplete && onCircleRefreshListener != null) {
                onCircleRefreshListener.onRightAnimComplete();
            }
        }
    }

    public interface HorizontalPullListener {
        //根据拉动距离，产生0~1之间的百分比，用来调整其他view属性比如透明度等
        void updatePullDistance(float percentage);

        void endPull();
    }

    /**
     * 适配判断抬手的动画播放完毕后是否可以回调
     */
    public interface OnRightAnimationCompleteListener {
        void onRightAnimComplete();
    }

    /**
     * Supplies the answer to whether the child can still scroll horizontally; a true answer blocks
     * both intercepting and the pull on release.
     */
    public interface CanScrollMonitor {
        //判断子view是否还能横向滑动
        boolean canScrollHorizontally();
    }
}
