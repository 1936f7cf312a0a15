/*
 * Tracks, per pointer id, where each pointer went down, where it last was and which tracked edges
 * it began in, and moves one captured child of the parent through idle, dragging and settling
 * states. The parent feeds every touch event to shouldInterceptTouchEvent or processTouchEvent;
 * while idle, each move asks the callback whether to capture the child under that pointer's start,
 * and once captured the active pointer's moves pass through the callback's clamps into view
 * offsets. Lifting that pointer hands its velocity to onViewReleased, which may call
 * settleCapturedViewAt; the parent must then call continueSettling on each frame until it returns
 * false.
 */
package com.tencent.qqsports.swipeback.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Drags one child of a parent with the finger and settles it afterwards, for the swipe-back
 * layout. Unlike the platform's helper it lets the callback read each pointer's last position, so
 * the callback can decide on capture from where the touch is.
 * <p>
 * The callback is asked to capture the child under the first touch on each move until it accepts;
 * from then on moves drag the child (within the clamps the callback gives) and the release hands
 * over the velocity, from which the callback usually settles the child somewhere.
 */
public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_TOP = 4;
    public static final int EDGE_BOTTOM = 8;

    public static final int DIRECTION_HORIZONTAL = 1;
    public static final int DIRECTION_VERTICAL = 2;

    private static final int EDGE_SIZE_DP = 20;
    private static final int MAX_SETTLE_DURATION = 600;

    private final ViewGroup mParent;
    private final Callback mCallback;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mEdgeSize;
    private final float mMaxVelocity;
    /**
     * Bit mask of EDGE_ flags; it starts at 0, so no edge counts as touched until
     * setEdgeTrackingEnabled is called.
     */
    private int mTrackingEdges;
    private int mDragState = STATE_IDLE;
    private View mCapturedView;
    /**
     * The pointer whose moves drag the captured view; -1 after cancelTracking.
     */
    private int mActivePointerId = -1;
    private VelocityTracker mVelocityTracker;
    /**
     * These three maps are filled on each down, with mLastMotion's arrays then updated in place on
     * every move, and emptied per pointer on its pointer-up and all at once on up, cancel and each
     * new gesture.
     */
    private final SparseArray<float[]> mInitialMotion = new SparseArray<>();
    private final SparseArray<float[]> mLastMotion = new SparseArray<>();
    private final SparseArray<Integer> mEdgesTouched = new SparseArray<>();

    public abstract static class Callback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        /**
         * The clamps return 0 by default, so a callback that reports a positive drag range on an
         * axis must also override that axis's clamp, or a drag would move the child to position 0
         * there.
         */
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    private ViewDragHelper(Context context, ViewGroup parent, float sensitivity, Callback callback) {
        mParent = parent;
        mCallback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        // The slop shrinks as sensitivity grows: a system slop of 16 px stays 16 at sensitivity 1
        // and becomes 32 at 0.5; sensitivity at or below 0.01 counts as 0.01, giving 100 times the
        // slop.
        mTouchSlop = (int) (vc.getScaledTouchSlop() * (1 / Math.max(sensitivity, 0.01f)));
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();
        // 20 dp rounded to pixels: at density 3 this is 60.5, truncated to 60.
        mEdgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mScroller = new OverScroller(context);
    }

    public static ViewDragHelper create(ViewGroup parent, float sensitivity, Callback callback) {
        return new ViewDragHelper(parent.getContext(), parent, sensitivity, callback);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mTrackingEdges = edgeFlags;
    }

    public int getViewDragState() {
        return mDragState;
    }

    public float getLastMotionX(int pointerId) {
        float[] p = mLastMotion.get(pointerId);
        return p != null ? p[0] : 0;
    }

    public float getLastMotionY(int pointerId) {
        float[] p = mLastMotion.get(pointerId);
        return p != null ? p[1] : 0;
    }

    /**
     * Whether the pointer went down within the edge strip of one of the given (tracked) edges.
     */
    public boolean isEdgeTouched(int edges, int pointerId) {
        Integer touched = mEdgesTouched.get(pointerId);
        // Only flags recorded at down count, and those were already masked by the tracked edges.
        return touched != null && (touched & edges) != 0;
    }

    /**
     * Whether the pointer has moved past the touch slop along the given directions.
     */
    public boolean checkTouchSlop(int directions, int pointerId) {
        float[] start = mInitialMotion.get(pointerId);
        float[] last = mLastMotion.get(pointerId);
        if (start == null || last == null) {
            return false;
        }
        float dx = last[0] - start[0];
        float dy = last[1] - start[1];
        boolean horizontal = (directions & DIRECTION_HORIZONTAL) != 0;
        boolean vertical = (directions & DIRECTION_VERTICAL) != 0;
        if (horizontal && vertical) {
            // With both directions the straight-line distance is compared, squared to skip a root:
            // a move of 12 by 12 against a slop of 16 gives 288 > 256, true, although neither axis
            // alone passes.
            return dx * dx + dy * dy > (float) mTouchSlop * mTouchSlop;
        } else if (horizontal) {
            return Math.abs(dx) > mTouchSlop;
        } else if (vertical) {
            return Math.abs(dy) > mTouchSlop;
        }
        return false;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        handleEvent(ev);
        return mDragState == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        handleEvent(ev);
    }

    private void handleEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture drops all pointer data and the old velocity tracker; the drag state
            // and captured view are kept, so a settling view can still be caught below.
            cancelTracking();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                int pointerId = ev.getPointerId(index);
                float x = ev.getX(index);
                float y = ev.getY(index);
                mInitialMotion.put(pointerId, new float[]{x, y});
                mLastMotion.put(pointerId, new float[]{x, y});
                mEdgesTouched.put(pointerId, edgesAt(x, y));
                // Only the first finger of a gesture can catch a settling view; it stops the
                // animation where it is and becomes the active pointer of a new drag.
                if (action == MotionEvent.ACTION_DOWN && mDragState == STATE_SETTLING && mCapturedView != null) {
                    // catching a settling view takes it back
                    mScroller.abortAnimation();
                    captureView(mCapturedView, pointerId);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    int pointerId = ev.getPointerId(i);
                    float x = ev.getX(i);
                    float y = ev.getY(i);
                    float[] last = mLastMotion.get(pointerId);
                    if (last == null) {
                        continue;
                    }
                    float dx = x - last[0];
                    float dy = y - last[1];
                    // The last position is updated in place before any drag, so dx and dy are
                    // always steps since the previous event.
                    last[0] = x;
                    last[1] = y;
                    if (mDragState == STATE_DRAGGING) {
                        if (pointerId == mActivePointerId) {
                            dragBy((int) dx, (int) dy);
                        }
                    } else if (mDragState == STATE_IDLE) {
                        float[] start = mInitialMotion.get(pointerId);
                        // The capture target is the child under where this pointer went down, not
                        // where it is now, and the callback is asked again on every move until it
                        // agrees.
                        View child = start != null ? findTopChildUnder((int) start[0], (int) start[1]) : null;
                        if (child != null && mCallback.tryCaptureView(child, pointerId)) {
                            captureView(child, pointerId);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerId = ev.getPointerId(ev.getActionIndex());
                if (mDragState == STATE_DRAGGING && pointerId == mActivePointerId) {
                    // A remaining finger cannot take over this drag; it can only capture again
                    // through tryCaptureView once the state is back to idle.
                    releaseViewForPointerUp();
                }
                mInitialMotion.remove(pointerId);
                mLastMotion.remove(pointerId);
                mEdgesTouched.remove(pointerId);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mDragState == STATE_DRAGGING) {
                    // The velocity is read before cancelTracking recycles the tracker.
                    releaseViewForPointerUp();
                }
                cancelTracking();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragState == STATE_DRAGGING) {
                    // A cancelled drag is released with zero velocity.
                    dispatchViewReleased(0, 0);
                }
                cancelTracking();
                break;
            default:
                break;
        }
    }

    private int edgesAt(float x, float y) {
        int edges = 0;
        // Each test uses the parent's own left, top, right and bottom, moved inward by mEdgeSize;
        // a corner touch can set two flags, and untracked edges are masked away.
        if (x < mParent.getLeft() + mEdgeSize) edges |= EDGE_LEFT;
        if (y < mParent.getTop() + mEdgeSize) edges |= EDGE_TOP;
        if (x > mParent.getRight() - mEdgeSize) edges |= EDGE_RIGHT;
        if (y > mParent.getBottom() - mEdgeSize) edges |= EDGE_BOTTOM;
        return edges & mTrackingEdges;
    }

    private View findTopChildUnder(int x, int y) {
        // Walks from the last child down, so the child drawn on top wins where children overlap;
        // only visible children count, and right and bottom bounds are exclusive.
        for (int i = mParent.getChildCount() - 1; i >= 0; i--) {
            View child = mParent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void captureView(View child, int pointerId) {
        mCapturedView = child;
        mActivePointerId = pointerId;
        mCallback.onViewCaptured(child, pointerId);
        // onViewCaptured runs before the state becomes dragging, so the callback learns the child
        // before the state change.
        setDragState(STATE_DRAGGING);
    }

    private void dragBy(int dx, int dy) {
        View child = mCapturedView;
        int oldLeft = child.getLeft();
        int oldTop = child.getTop();
        int left = oldLeft;
        int top = oldTop;
        // A zero step or a zero range leaves that axis alone; the clamp gets the proposed position
        // and the step, and the view is offset by the clamped position minus the old one.
        if (dx != 0 && mCallback.getViewHorizontalDragRange(child) > 0) {
            left = mCallback.clampViewPositionHorizontal(child, oldLeft + dx, dx);
            child.offsetLeftAndRight(left - oldLeft);
        }
        if (dy != 0 && mCallback.getViewVerticalDragRange(child) > 0) {
            top = mCallback.clampViewPositionVertical(child, oldTop + dy, dy);
            child.offsetTopAndBottom(top - oldTop);
        }
        if (left != oldLeft || top != oldTop) {
            // Reports only a real change, with the clamped deltas: dragging 10 px against a clamp
            // that allows 4 reports dx 4.
            mCallback.onViewPositionChanged(child, left, top, left - oldLeft, top - oldTop);
        }
    }

    private void releaseViewForPointerUp() {
        // Pixels per second for the active pointer, capped at the system's maximum fling velocity.
        mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
        dispatchViewReleased(mVelocityTracker.getXVelocity(mActivePointerId), mVelocityTracker.getYVelocity(mActivePointerId));
    }

    private void dispatchViewReleased(float xvel, float yvel) {
        mCallback.onViewReleased(mCapturedView, xvel, yvel);
        // If the callback settled the view the state is already settling or idle, so only a
        // release left in dragging drops back to idle here.
        if (mDragState == STATE_DRAGGING) {
            // the callback did not settle the view
            setDragState(STATE_IDLE);
        }
    }

    /**
     * Starts moving the captured view to the position; continueSettling moves it on each frame.
     *
     * @return whether there is a way to go
     */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        if (mCapturedView == null) {
            return false;
        }
        int startLeft = mCapturedView.getLeft();
        int startTop = mCapturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        // Already in place: the state goes straight to idle, which also drops the captured view,
        // and false tells the caller no frames are needed.
        if (dx == 0 && dy == 0) {
            mScroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        // At least 1 so an unmeasured parent cannot cause a division by zero.
        int range = Math.max(1, Math.max(mParent.getWidth(), mParent.getHeight()));
        // The duration scales with the longer axis against the parent's larger side, kept between
        // 100 and 600 ms: 540 px in a 1080 px wide parent takes 300 ms, while 50 px would take 27
        // ms and is raised to 100.
        int duration = Math.max(100, Math.min(MAX_SETTLE_DURATION, MAX_SETTLE_DURATION * Math.max(Math.abs(dx), Math.abs(dy)) / range));
        mScroller.startScroll(startLeft, startTop, dx, dy, duration);
        setDragState(STATE_SETTLING);
        return true;
    }

    /**
     * Moves a settling view one step on.
     *
     * @return whether it is still settling (call again on the next frame)
     */
    public boolean continueSettling(boolean deferCallbacks) {
        if (mDragState != STATE_SETTLING || mCapturedView == null) {
            return false;
        }
        // False once the scroller's time is up; the view is still moved to the last computed
        // position below.
        boolean keepGoing = mScroller.computeScrollOffset();
        int x = mScroller.getCurrX();
        int y = mScroller.getCurrY();
        int dx = x - mCapturedView.getLeft();
        int dy = y - mCapturedView.getTop();
        // Offsets are the scroller's position minus the view's current one, so each frame puts the
        // view exactly where the scroller says.
        if (dx != 0) mCapturedView.offsetLeftAndRight(dx);
        if (dy != 0) mCapturedView.offsetTopAndBottom(dy);
        if (dx != 0 || dy != 0) {
            mCallback.onViewPositionChanged(mCapturedView, x, y, dx, dy);
        }
        // Reaching the final position ends the settle early, before the scroller's time runs out.
        if (keepGoing && x == mScroller.getFinalX() && y == mScroller.getFinalY()) {
            mScroller.abortAnimation();
            keepGoing = false;
        }
        if (!keepGoing) {
            if (deferCallbacks) {
                // With deferCallbacks the return to idle, and its onViewDragStateChanged call, run
                // later from the parent's message queue instead of inside this call.
                mParent.post(() -> setDragState(STATE_IDLE));
            } else {
                setDragState(STATE_IDLE);
            }
        }
        return keepGoing;
    }

    private void setDragState(int state) {
        if (mDragState != state) {
            mDragState = state;
            // The callback is told before the captured view is dropped; setting the current state
            // again notifies nothing.
            mCallback.onViewDragStateChanged(state);
            if (state == STATE_IDLE) {
                mCapturedView = null;
            }
        }
    }

    private void cancelTracking() {
        // Forgets all pointers and recycles the tracker; the drag state and captured view are left
        // to setDragState.
        mActivePointerId = -1;
        mInitialMotion.clear();
        mLastMotion.clear();
        mEdgesTouched.clear();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
