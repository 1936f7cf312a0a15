/*
 * Lets a wrapped page be dragged off screen, either from one edge or from anywhere on screen, with
 * a dim mask view drawn behind it. Touch events reach the drag helper only while swipe-back is
 * enabled and a slide view is set. The inner callback decides whether a drag may start and clamps
 * the view to one axis and direction. It also turns the view's position into a scroll percent,
 * which goes to the mask and to the optional callback. On release the view settles either fully
 * out or back to 0, animated through computeScroll. onLayout reapplies the stored drag offset so
 * that a relayout keeps the view where the drag left it.
 */
package com.tencent.qqsports.swipeback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.swipeback.SwipeSlideCallback;
import com.tencent.qqsports.swipeback.masktransform.IPreviousViewTransform;

/**
 * Description: 包装被滑动返回的Activity
 * 画面从左滑动
 */

public class SwipeBackFrameLayout extends FrameLayout {
    private static String TAG = SwipeBackFrameLayout.class.getSimpleName();
    /**
     * 从左边缘滑出
     */
    public static final int EDGE_LEFT = 1;
    /**
     * 从右边缘滑出
     */
    public static final int EDGE_RIGHT = 2;
    /**
     * 从顶部边缘滑出
     */
    public static final int EDGE_TOP = 4;
    /**
     * 从底部边缘滑出
     */
    public static final int EDGE_BOTTOM = 8;
    /**
     * 全屏任意位置横向滑出（非边缘触发）
     */
    public static final int HOR_SCREEN_LEFT = 16;
    /**
     * 全屏任意位置纵向滑出（非边缘触发）
     */
    public static final int VER_SCREEN_TOP = 32;

    /**
     * Measured in pixels per second, so it scales with screen density; at density 3 this is 90,
     * and release velocities from the drag helper are compared against it.
     */
    private static int FLING_VELOCITY = (int) (30 * SystemUtil.getDensity()); // 滑动速度达到 30dp/s ，视为想要关闭Activity
    /**
     * Compared with mScrollPercent in two places: once on release to choose between settling out
     * and settling back, and once on idle to decide whether onSwipeFinished is reported.
     */
    private static float SCROLL_PERCENT_THRESHOLD = 0.4f;   //屏幕滑动比例大于此阈值，关闭Activity

    private ViewDragHelper mDragHelper;
    private DimMaskView mDimMaskView;

    private boolean mIsDragging;    //是否正在滑动

    private View mSlideView;    //被滑动的View
    private boolean mEnableSwipeBack = true; //是否可滑动
    private float mScrollPercent;   //页面滑动的百分比
    /**
     * Position from the last layout pass, before any drag offset is added; onViewPositionChanged
     * subtracts it from the helper's absolute left/top to get the offset that onLayout reapplies.
     */
    private int mOriginSlideViewLeft;//记录被滑动的View滑动前位置
    private int mOriginSlideViewTop;

    /**
     * Must be exactly one of the six constants, because tryCaptureView switches on it and throws
     * for any other value, including OR-ed combinations such as 3.
     */
    private int mSlideTriggerType = EDGE_LEFT;

    private SwipeSlideCallback mSlideCallback;

    public SwipeBackFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeBackFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Created first because setSlideTriggerType uses mDragHelper without a null check.
        mDragHelper = ViewDragHelper.create(this,
                1.f, new ViewDragCallback());
        mDimMaskView = new DimMaskView(getContext());
        // -1 for both sizes is MATCH_PARENT; added in the constructor, so it becomes child 0 and
        // is drawn beneath children added later. It stays invisible until a drag is captured.
        addView(mDimMaskView, -1, -1);
        mDimMaskView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit order matters: the helper sees the event only when swipe-back is enabled
        // and a slide view exists; otherwise FrameLayout's default decides.
        return (mEnableSwipeBack && mSlideView != null && mDragHelper.shouldInterceptTouchEvent(ev))
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnableSwipeBack && mSlideView != null) {
            mDragHelper.processTouchEvent(event);
        }
        // While a drag is active, or while swipe-back is enabled with a slide view set, the event
        // is reported as consumed even if FrameLayout would not take it, so the rest of the
        // gesture keeps arriving here.
        return mIsDragging || (mEnableSwipeBack && mSlideView != null) || super.onTouchEvent(event);
    }

    public SwipeBackFrameLayout setSlideView(View slideView) {
        // Capture in tryCaptureView compares children against this reference, so it should be a
        // direct child of this layout for a drag to ever start.
        ObjectHelper.requireNotNull(slideView, "slideView must not be null!");
        this.mSlideView = slideView;
        return this;
    }

    public SwipeBackFrameLayout setPreView(View preView) {
        if (mDimMaskView != null) {
            mDimMaskView.setPreView(preView);
        }
        return this;
    }

    /**
     * 是使用没有页面显示
     */
    public SwipeBackFrameLayout setUseEmptyPreView() {
        if (mDimMaskView != null) {
            mDimMaskView.setUseEmptyPreview();
        }
        return this;
    }

    /**
     * 设置滑动关闭界面的触发方式:EDGE_LEFT,EDGE_RIGHT,EDGE_TOP,EDGE_BOTTOM,HOR_SCREEN_LEFT,VER_SCREEN_TOP
     * 全屏触发方式不启用边缘追踪
     */
    public SwipeBackFrameLayout setSlideTriggerType(int triggerType) {
        mSlideTriggerType = triggerType;
        // The four edge constants are passed straight through as edge flags; the two full-screen
        // types pass 0, so a drag can start anywhere and is gated only by touch slop in
        // tryCaptureView.
        if (triggerType != HOR_SCREEN_LEFT && triggerType != VER_SCREEN_TOP)
            mDragHelper.setEdgeTrackingEnabled(triggerType);
        else
            mDragHelper.setEdgeTrackingEnabled(0);
        return this;
    }

    public SwipeBackFrameLayout setBgViewRes(int bgRes) {
        if (mDimMaskView != null) {
            mDimMaskView.setBgViewRes(bgRes);
        }
        return this;
    }

    public SwipeBackFrameLayout setPrevTransform(IPreviousViewTransform prevTransform) {
        if (mDimMaskView != null) {
            mDimMaskView.setPrevTransform(prevTransform);
        }
        return this;
    }

    public SwipeBackFrameLayout setMaskDrawable(Drawable maskDrawable) {
        if (mDimMaskView != null) {
            mDimMaskView.setMaskDrawable(maskDrawable);
        }
        return this;
    }

    public SwipeBackFrameLayout setMaskDrawable(int maskDrawableId) {
        if (mDimMaskView != null) {
            mDimMaskView.setMaskDrawable(maskDrawableId);
        }
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lays children out the way FrameLayout does, from gravity and margins, but adds the
        // current drag offset to the slide view. Without this, any requestLayout during or after a
        // drag would snap the view back to its origin.
        int w = right - left;
        int h = bottom - top;

        //layout活动主窗口，设置偏移时，主窗口会跟随偏移
        final int count = getChildCount();

        final int parentLeft = getPaddingLeft();
        final int parentRight = w - getPaddingRight();

        final int parentTop = getPaddingTop();
        final int parentBottom = h - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp =
                    (FrameLayout.LayoutParams) child.getLayoutParams();

            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            int childLeft;
            int childTop;
            int gravity = lp.gravity;
            // -1 means no gravity was set, which falls back to top-start placement like
            // FrameLayout.
            if (gravity == -1) {
                gravity = Gravity.TOP | Gravity.START;
            }

            int layoutDirection = getLayoutDirection();
            Gravity.getAbsoluteGravity(gravity, layoutDirection);
            final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = parentLeft + (parentRight - parentLeft - width) / 2 +
                            lp.leftMargin - lp.rightMargin;
                    break;
                case Gravity.RIGHT:
                    childLeft = parentRight - width - lp.rightMargin;
                    break;
                default:
                    childLeft = parentLeft + lp.leftMargin;
            }
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    childTop = parentTop + (parentBottom - parentTop - height) / 2 +
                            lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = parentBottom - height - lp.bottomMargin;
                    break;
                case Gravity.TOP:
                default:
                    childTop = parentTop + lp.topMargin;
            }

            // The origin is stored before the offset is added. For example, with origin left 0 and
            // an offset of 300, the view is laid out at 300 while mOriginSlideViewLeft stays 0.
            if (mSlideView == child) {
                mOriginSlideViewLeft = childLeft;
                mOriginSlideViewTop = childTop;
                childLeft += mSlideViewOffsetX;
                childTop += mSlideViewOffsetY;
            }

            child.layout(childLeft, childTop,
                    childLeft + width,
                    childTop + height);
        }
    }

    /**
     * Clears the stored offset and percent, then relayouts so the slide view returns to its
     * gravity position.
     */
    public void resetOffset() {
        mSlideViewOffsetX = 0;
        mSlideViewOffsetY = 0;
        mScrollPercent = 0;
        requestLayout();
    }

    /**
     * Slide view displacement from its laid-out origin, written in onViewPositionChanged and read
     * by onLayout.
     */
    private int mSlideViewOffsetX;
    private int mSlideViewOffsetY;

    private void setSlideViewOffsetY(int offsetY) {
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation started by settleCapturedViewAt; invalidate keeps frames
        // coming until the helper reports that settling is done.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public SwipeBackFrameLayout setEnableSwipeBack(boolean enableSwipeBack) {
        this.mEnableSwipeBack = enableSwipeBack;
        return this;
    }

    public SwipeBackFrameLayout setSlideCallback(SwipeSlideCallback slideCallback) {
        this.mSlideCallback = slideCallback;
        return this;
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(final View child, int pointerId) {
            // A drag starts only on the slide view, only if no content under the touch point can
            // still scroll in the swipe's direction, and only once the touch has moved past the
            // slop. Edge modes also require the touch to have begun at the matching edge. The slop
            // check uses 1 for the horizontal cases and 2 for the vertical ones.
            boolean ret = false;
            if (mSlideView == child) {
                switch (mSlideTriggerType){
                    case EDGE_LEFT:
                        //-1表示目标可被水平方向向左滑动，即目标判断是否滑到了最右边
                        if (ViewUtils.canHorizScroll(SwipeBackFrameLayout.this, false, -1,
                                (int) mDragHelper.getLastMotionX(pointerId), (int) mDragHelper.getLastMotionY(pointerId))){
                            ret = false;
                        }else{
                            ret = mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId)
                                    && mDragHelper.checkTouchSlop(1, pointerId);
                        }
                        break;
                    case EDGE_RIGHT:
                        //1表示目标可被水平方向向右边滑动，即目标判断是否滑到了最左边
                        if (ViewUtils.canHorizScroll(SwipeBackFrameLayout.this, false, 1,
                                (int) mDragHelper.getLastMotionX(pointerId), (int) mDragHelper.getLastMotionY(pointerId))){
                            ret = false;
                        }else{
                            ret = mDragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)
                                    && mDragHelper.checkTouchSlop(1, pointerId);
                        }
                        break;
                    case EDGE_BOTTOM:
                        //1表示目标可被垂直方向向下滑动，即目标判断是否滑到了最上面
                        if (ViewUtils.canVertScroll(SwipeBackFrameLayout.this, false, 1,
                                (int) mDragHelper.getLastMotionX(pointerId), (int) mDragHelper.getLastMotionY(pointerId))){
                            ret = false;
                        }else{
                            ret = mDragHelper.isEdgeTouched(EDGE_BOTTOM, pointerId)
                                    && mDragHelper.checkTouchSlop(2, pointerId);
                        }
                        break;
                    case EDGE_TOP:
                        //-1表示目标可被垂直方向向上滑动，即目标判断是否滑到了最下面
                        if (ViewUtils.canVertScroll(SwipeBackFrameLayout.this, false, -1,
                                (int) mDragHelper.getLastMotionX(pointerId), (int) mDragHelper.getLastMotionY(pointerId))){
                            ret = false;
                        }else{
                            ret = mDragHelper.isEdgeTouched(EDGE_TOP, pointerId)
                                    && mDragHelper.checkTouchSlop(2, pointerId);
                        }
                        break;
                    case HOR_SCREEN_LEFT:
                        // Same check as EDGE_LEFT, but without the edge requirement, so any point
                        // on screen can start the swipe.
                        boolean canHorizScroll = ViewUtils.canHorizScroll(SwipeBackFrameLayout.this, false, -1,
                                (int) mDragHelper.getLastMotionX(pointerId), (int) mDragHelper.getLastMotionY(pointerId));
                        if (canHorizScroll){
                            ret = false;
                        }else{
                            ret = mDragHelper.checkTouchSlop(1, pointerId);
                        }
                        Loger.d(TAG, "x: " + mDragHelper.getLastMotionX(pointerId) + ", y: " + mDragHelper.getLastMotionY(pointerId)
                                + ", can horizScroll: " + canHorizScroll + ", isCaptured: " + ret);
                        break;
                    case VER_SCREEN_TOP:
                        if (ViewUtils.canVertScroll(SwipeBackFrameLayout.this, false, -1,
                                (int) mDragHelper.getLastMotionX(pointerId), (int) mDragHelper.getLastMotionY(pointerId))){
                            ret = false;
                        }else {
                            ret = mDragHelper.checkTouchSlop(2, pointerId);
                        }
                        break;
                    default:
                        // Reached for any value not among the six constants.
                        throw new IllegalArgumentException("wrong slide trigger type: " + mSlideTriggerType);
                }
            }

            return ret;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Bitmask test: for example, EDGE_TOP (4) & (1|2|16) is 0, so a vertical mode reports
            // no horizontal range and the helper will not drag sideways.
            return (mSlideTriggerType & (EDGE_LEFT|EDGE_RIGHT|HOR_SCREEN_LEFT)) != 0 ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (mSlideTriggerType & (EDGE_TOP|EDGE_BOTTOM|VER_SCREEN_TOP)) != 0 ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int ret = 0;
            switch (mSlideTriggerType){
                case EDGE_LEFT:
                case HOR_SCREEN_LEFT:
                    // Keeps left within [0, width]; for a width of 1080, -20 becomes 0 and 1200
                    // becomes 1080. EDGE_RIGHT mirrors this into [-width, 0]. Vertical modes fall
                    // through and return 0, pinning the horizontal position.
                    ret = Math.max(0, Math.min(left, getWidth()));
                    break;
                case EDGE_RIGHT:
                    ret = Math.min(0, Math.max(left, -getWidth()));
                    break;
            }
            return ret;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int ret = 0;
            switch (mSlideTriggerType){
                case EDGE_TOP:
                case VER_SCREEN_TOP:
                    // Same clamping as the horizontal case, using height: top stays within [0,
                    // height], or within [-height, 0] for EDGE_BOTTOM, and horizontal modes pin
                    // top at 0.
                    ret = Math.max(0, Math.min(top, getHeight()));
                    break;
                case EDGE_BOTTOM:
                    ret = Math.min(0, Math.max(top, -getHeight()));
                    break;
            }
            return ret;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            // Marks a drag in progress; onTouchEvent keeps consuming events while this is set, and
            // onViewDragStateChanged requires it before reporting a finished swipe.
            mIsDragging = true;
            if(mDimMaskView != null){
                mDimMaskView.setVisibility(View.VISIBLE);
            }
            Loger.d(TAG, "onViewCapture, isDragging: " + mIsDragging);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            switch (mSlideTriggerType){
                case EDGE_LEFT:
                case EDGE_RIGHT:
                    // Because of the clamping, this stays in [0, 1]; a left of 540 on a 1080-wide
                    // view gives 0.5.
                    mScrollPercent = Math.abs((float) left / getWidth());
                    break;
                case EDGE_BOTTOM:
                case EDGE_TOP:
                    mScrollPercent = Math.abs((float) top / getHeight());
                    break;
                case HOR_SCREEN_LEFT:
                    mScrollPercent = Math.abs((float) left / getWidth());
                    break;
                case VER_SCREEN_TOP:
                    mScrollPercent = Math.abs((float) top / getHeight());
                    break;
            }

            // Turns the helper's absolute position into an offset for onLayout to reapply.
            mSlideViewOffsetX = left - mOriginSlideViewLeft;
            mSlideViewOffsetY = top - mOriginSlideViewTop;

            dispatchMaskScrollPercent(mScrollPercent);
            if (mSlideCallback != null) {
                mSlideCallback.onPositionChanged(mSlideView, left, top, mScrollPercent);
            }
        }

        private void dispatchMaskScrollPercent(float scrollPercent) {
            if (mDimMaskView != null) {
                mDimMaskView.setScrollPercent(scrollPercent);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Only the axis of the current mode gets a non-zero target; the other stays 0,
            // matching the clamp that pins it.
            int finalLeft = 0, finalTop = 0;
            switch (mSlideTriggerType){
                case EDGE_LEFT:
                    finalLeft = onViewReleasedLeft(xvel, yvel);
                    break;
                case EDGE_RIGHT:
                    finalLeft = onViewReleaseRight(xvel, yvel);
                    break;
                case EDGE_BOTTOM:
                    finalTop = onViewReleaseBottom(xvel, yvel);
                    break;
                case EDGE_TOP:
                    finalTop = onViewReleaseTop(xvel, yvel);
                    break;
                case HOR_SCREEN_LEFT:
                    finalLeft = onViewReleasedLeft(xvel, yvel);
                    break;
                case VER_SCREEN_TOP:
                    finalTop = onViewReleaseTop(xvel, yvel);
                    break;
            }
            Loger.d(TAG, "onViewReleased, finalLeft: " + finalLeft + ", finalTop: " + finalTop
                    + ", xvel: " + xvel + ", yvel: " + yvel);
            // Starts the animation toward the chosen target; the frames are then driven by
            // computeScroll.
            mDragHelper.settleCapturedViewAt(finalLeft, finalTop);
            postInvalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            Loger.d(TAG, "onViewDragStateChanged, scrollPercent: " + mScrollPercent
                    + ", isDragging: " + mIsDragging + ", state: " + state);
            if (mSlideCallback != null) {
                mSlideCallback.onStateChanged(mSlideView, state);
            }
            // 0 为空闲状态
            if (state == 0) {
                // When the helper becomes idle after a real drag, the swipe counts as finished
                // only if the view ended past the threshold. A settle back to 0 drops the percent
                // to 0, so no finish is reported; a settle out ends at 1.0 and is reported.
                if (mIsDragging && mSlideCallback != null
                        && mScrollPercent > SCROLL_PERCENT_THRESHOLD) {
                    mSlideCallback.onSwipeFinished(mSlideView, mScrollPercent);
                }
                // Cleared on every idle transition, so onTouchEvent stops treating the gesture as
                // an active drag.
                mIsDragging = false;
            }
        }
    }

    /**
     * 横向向右滑动释放后的最终left：达到速度或比例阈值时移出到屏幕宽度处，否则回到0
     */
    private int onViewReleasedLeft(float xvel, float yvel) {
        int finalLeft = 0;
        // Either a fling or distance is enough. At density 3 the fling limit is 90, so xvel 2000
        // with yvel 300 closes even at a percent of 0.2; with no fling, a left of 500 on 1080
        // (about 0.46) also closes.
        if ((xvel > FLING_VELOCITY && xvel > Math.abs(yvel))
                || mScrollPercent > SCROLL_PERCENT_THRESHOLD) {
            finalLeft = getWidth();
        }
        return finalLeft;
    }

    /**
     * 横向向左滑动释放后的最终left：达到速度或比例阈值时移出到负屏幕宽度处，否则回到0
     */
    private int onViewReleaseRight(float xvel, float yvel) {
        int finalLeft = 0;
        // The velocity must be negative, meaning leftward, while the distance test uses the
        // unsigned percent. Either one is enough to send the view to -width.
        if ((xvel < 0 && Math.abs(xvel) > FLING_VELOCITY && Math.abs(xvel) > Math.abs(yvel))
                || mScrollPercent > SCROLL_PERCENT_THRESHOLD) {
            finalLeft = -getWidth();
        }
        return finalLeft;
    }

    /**
     * 纵向向下滑动释放后的最终top：达到速度或比例阈值时移出到屏幕高度处，否则回到0
     */
    private int onViewReleaseTop(float xvel, float yvel) {
        int finalTop = 0;
        // Used by both EDGE_TOP and VER_SCREEN_TOP. A downward velocity over the limit that also
        // dominates the horizontal velocity, or a percent over 0.4, moves the view to the full
        // height.
        if ((yvel > FLING_VELOCITY && yvel > Math.abs(xvel))
                || mScrollPercent > SCROLL_PERCENT_THRESHOLD) {
            finalTop = getHeight();
        }
        return finalTop;
    }

    /**
     * 纵向向上滑动释放后的最终top：达到速度或比例阈值时移出到负屏幕高度处，否则回到0
     */
    private int onViewReleaseBottom(float xvel, float yvel) {
        int finalTop = 0;
        // Used for EDGE_BOTTOM: an upward (negative) velocity over the limit that also dominates
        // the horizontal velocity, or a percent over 0.4, sends the view to -height.
        if ((yvel < 0 && Math.abs(yvel) > FLING_VELOCITY && Math.abs(yvel) > Math.abs(xvel))
                || mScrollPercent > SCROLL_PERCENT_THRESHOLD) {
            finalTop = -getHeight();
        }
        return finalTop;
    }
}
