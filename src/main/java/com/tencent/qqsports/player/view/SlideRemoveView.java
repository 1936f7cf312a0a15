/*
 * Lets a finger drag this view, or the view getRemoveView returns, sideways. A fast or far enough
 * release animates it off screen and reports the direction to an OnRemoveListener.
 * dispatchTouchEvent drives a three-value slide state: ACTION_DOWN arms sliding only if the
 * SlideHelperListener's isCanTriggerSlide agrees. ACTION_MOVE scrolls the item by the finger's
 * step and consumes the event, and ACTION_UP or ACTION_CANCEL picks a fling-right, fling-left or
 * distance-based outcome. The Scroller started there is advanced frame by frame in computeScroll,
 * which snaps the item back to offset 0 before calling onRemove.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 可滑动移除的itemView
 */
public class SlideRemoveView extends FrameLayout {
    private static final String TAG = "SlideRemoveView";
    //Measure and calculate the sliding speed ，unit：pixels/s
    private static final int SNAP_VELOCITY = 600;
    /**
     * Obtained lazily on an armed down and recycled in resetVarState; while it is null,
     * getXScrollVelocity returns 0.
     */
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    /**
     * View whose scroll offset is dragged and animated; taken from getRemoveView on each armed
     * down and kept after the gesture so computeScroll can keep animating it.
     */
    private View itemView;
    private OnRemoveListener mRemoveListener;
    /**
     * Set when a fling-off animation starts and read in computeScroll when that animation
     * finishes.
     */
    private RemoveDirection removeDirection;
    /**
     * Reference x for the next move step; once sliding starts it is overwritten with each consumed
     * move's x, while downY stays at the down position.
     */
    private int downX;
    private int downY;
    private int mTouchSlop;
    private int mSlideState;
    private int screenWidth;
    // 没有滑动
    private static final int SLIDE_NONE = 0;
    // 可以滑动，初始值
    private static final int SLIDE_INIT = 1;
    // 滑动中
    private static final int SLIDE_MOVE = 2;
    private SlideHelperListener mSlideHelperListener;
    private Rect mPaddingRect;

    public SlideRemoveView(Context context) {
        super(context);
        init(context);
    }

    public SlideRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideRemoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        screenWidth = SystemUtil.getScreenWidthIntPx();
        scroller = new Scroller(context);
        mTouchSlop = SystemUtil.getScaledTouchSlop();
    }

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface OnRemoveListener {
        void onRemove(RemoveDirection direction);
    }

    public interface SlideHelperListener {
        boolean onInterceptTouchEvent(MotionEvent ev);

        boolean isCanTriggerSlide(MotionEvent ev);
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        mRemoveListener = removeListener;
    }

    public void setSlideHelperListener(SlideHelperListener slideHelperListener) {
        mSlideHelperListener = slideHelperListener;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // Hover events are intercepted when the helper's onInterceptTouchEvent returns true for
        // them; without a helper the FrameLayout default decides.
        return (mSlideHelperListener != null && mSlideHelperListener.onInterceptTouchEvent(event)) || super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel,
            // e.g. 39.7 becomes 40.
            int mX = (int) (event.getX() + 0.5f);
            int mY = (int) (event.getY() + 0.5f);
            // Only a down inside the top padding strip is intercepted; Rect.contains excludes the
            // bottom edge, so with paddingTop 40 a point at y 40 is not taken, and an empty rect
            // from zero top padding never intercepts.
            isIntercept = getTopPaddingRect().contains(mX, mY);
        }
        Loger.d(TAG, "onInterceptTouchEvent, isIntercept: " + isIntercept);
        return isIntercept || super.onInterceptTouchEvent(event);
    }

    private Rect getTopPaddingRect() {
        if (mPaddingRect == null) {
            // One Rect is reused and re-set on every call because width and padding can change
            // after the first layout.
            mPaddingRect = new Rect(0, 0, getWidth(), getPaddingTop());
        } else {
            mPaddingRect.set(0, 0, getWidth(), getPaddingTop());
        }
        return mPaddingRect;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While a removal animation is still running, a new down neither arms a slide nor
                // updates downX and downY; it only goes to the children.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(event);
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                Loger.d(TAG, "dis ACTION_DOWN downX:" + downX + ", downY: " + downY);
                // Without a SlideHelperListener this is false, so mSlideState stays SLIDE_NONE and
                // no later move is consumed.
                if (isCanSilde(event)) {
                    mSlideState = SLIDE_INIT;
                    addVelocityTracker(event);
                    itemView = getRemoveView();
                }
                Loger.d(TAG, "ACTION_DOWN, mSlideState: " + mSlideState + ", downX: " + downX + ", downY: " + downY + ", itemView: " + itemView);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is taken over when sliding is armed and either the tracked horizontal
                // speed exceeds 600 px/s, or the finger has gone farther than the touch slop
                // sideways while staying within it vertically from downY.
                if ((mSlideState == SLIDE_INIT || mSlideState == SLIDE_MOVE)
                        && (Math.abs(getXScrollVelocity()) > SNAP_VELOCITY
                        || (Math.abs(event.getX() - downX) > mTouchSlop && Math.abs(event.getY() - downY) < mTouchSlop))) {
                    mSlideState = SLIDE_MOVE;
                    addVelocityTracker(event);
                    int moveX = (int) event.getX();
                    // A finger moving right by 30 px gives deltaX -30, so scrollBy makes the
                    // offset negative and the content follows the finger rightward; as downX then
                    // follows each move, later steps pass the slop test only when larger than the
                    // slop.
                    int deltaX = downX - moveX;
                    downX = moveX;
                    Loger.d(TAG, "ontouch ACTION_MOVE deltaX:" + deltaX);
                    if (itemView != null) {
                        itemView.scrollBy(deltaX, 0);
                    }
                    // Returning true consumes the move so children do not also react to the drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Loger.d(TAG, "dis ACTION_UP or CANCEL, mSlideState=" + mSlideState);
                if (mSlideState == SLIDE_MOVE) {
                    int velocityX = getXScrollVelocity();
                    // Velocity sign decides first: a fast rightward release flies off right, a
                    // fast leftward one flies off left, otherwise the distance already dragged
                    // decides.
                    if (velocityX > SNAP_VELOCITY) {
                        scrollRight();
                    } else if (velocityX < -SNAP_VELOCITY) {
                        scrollLeft();
                    } else {
                        scrollByDistanceX();
                    }
                    // Reset comes after the outcome is chosen, since the velocity is read from the
                    // tracker that resetVarState recycles.
                    resetVarState();
                    return true;
                }
                // Non-sliding ups and cancels also reset, so an armed slide never carries into the
                // next gesture.
                resetVarState();
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void resetVarState() {
        mSlideState = SLIDE_NONE;
        recycleVelocityTracker();
    }

    protected boolean isCanSilde(MotionEvent event) {
        return mSlideHelperListener != null && mSlideHelperListener.isCanTriggerSlide(event);
    }


    private void scrollRight() {
        if (itemView != null) {
            removeDirection = RemoveDirection.RIGHT;
            // Ends at -screenWidth, fully off to the right: width 1080 and scrollX -200 give delta
            // 880, an 880 ms run from -200 to -1080, as duration equals distance in ms.
            final int delta = (screenWidth + itemView.getScrollX());
            // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
            scroller.startScroll(itemView.getScrollX(), 0, -delta, 0,
                    Math.abs(delta));
            postInvalidate();// 刷新itemView
        }
    }

    private void scrollLeft() {
        if (itemView != null) {
            removeDirection = RemoveDirection.LEFT;
            // Mirror of scrollRight ending at +screenWidth; scrollX 300 with width 1080 gives
            // delta 780 and a 780 ms run.
            final int delta = (screenWidth - itemView.getScrollX());
            // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
            scroller.startScroll(itemView.getScrollX(), 0, delta, 0,
                    Math.abs(delta));
            postInvalidate();// 刷新itemView
        }
    }

    private void scrollByDistanceX() {
        if (itemView != null) {
            // 如果向左滚动的距离大于屏幕的三分之一，就让其删除
            if (itemView.getScrollX() >= screenWidth / 3) {
                scrollLeft();
            } else if (itemView.getScrollX() <= -screenWidth / 3) {
                // 如果向右滚动的距离大于屏幕的三分之一，就让其删除
                scrollRight();
            } else {
                // 直接滚回到原始位置,没有采用Scroller的方式
                itemView.scrollTo(0, 0); // 回滚效果
            }
        }
    }

    @Override
    public void computeScroll() {
        // 调用startScroll的时候scroller.computeScrollOffset()返回true，
        if (scroller.computeScrollOffset() && itemView != null) {
            // The Scroller moves itemView's offset rather than this view's, so nothing animates
            // when itemView is null.
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //通知View重绘-invalidate()->onDraw()->computeScroll()
            postInvalidate();
            // computeScrollOffset still returns true on the call that reaches the end and marks it
            // finished, so this branch and onRemove run once per animation.
            if (scroller.isFinished()) {
                Loger.i(TAG, "onScrollFinished ....");
                // 移除动画结束,恢复位置
                itemView.scrollTo(0, 0);

                if (mRemoveListener != null) {
                    mRemoveListener.onRemove(removeDirection);
                }
            }
        }
    }

    private void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            // 创建一个VelocityTracker 对象，并将触摸content界面的滑动事件加入到VelocityTracker当中。
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getXScrollVelocity() {
        int velocity = 0;
        if (velocityTracker != null) {
            //1000表示1000毫秒速率也就是1秒钟的滑动速率
            velocityTracker.computeCurrentVelocity(1000);
            // Positive values mean the finger moves right, negative left.
            velocity = (int) velocityTracker.getXVelocity();
        }
        return velocity;
    }

    /**
     * Defaults to this view itself; being protected, it can be overridden to slide a different
     * view.
     */
    protected View getRemoveView() {
        return this;
    }
}
