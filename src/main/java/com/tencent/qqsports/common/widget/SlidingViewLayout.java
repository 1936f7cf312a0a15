/*
 * Holds a slide view inside a frame layout and moves it by translation between collapsed (offset
 * 0) and expanded (offset equal to the layout's width, or its height when vertical), by finger
 * drag or by animation. onInterceptTouchEvent records the down point and takes over the gesture
 * once checkDraggingStatus sees a drag in the allowed direction. onTouchEvent then moves the view
 * through onActionMove, and on release it chooses expand or collapse from fling speed or distance.
 * Every path shares mScrollStatus as one state machine and reports to listeners in the order
 * before-start, scroll changes, after-finished, with an optional divider shown only while the view
 * moves.
 */
package com.tencent.qqsports.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SlidingViewLayout can drag the SlideView use drag gesture.
 */

public class SlidingViewLayout extends FrameLayout {
    private static final String TAG = "SlidingViewLayout";
    private static final boolean ENABLE_LOG = SystemUtil.getDebugMode();
    private static final boolean ENABLE_DETAIL_LOG = false;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    // 内容可右滑展开、左滑收缩
    public static final int DRAG_TO_RIGHT = 1;
    public static final int DRAG_TO_LEFT = 2;
    // 内容可下滑展开、向上收缩
    public static final int DRAG_TO_TOP = 3;
    public static final int DRAG_TO_BOTTOM = 4;

    // 滑动结束回调中的触发方式
    public static final int TRIGGER_OTHER = 0;
    /**
     * These are the fingerUp values given to onAfterScrollFinished: 0 from smoothExpand,
     * smoothCollapse and smoothSwitch, 1 after a finger release, and 2 from immediateExpand and
     * immediateCollapse.
     */
    public static final int TRIGGER_SLIDE = 1;
    public static final int TRIGGER_IMMEDIATELY = 2;

    private int mTouchSlop;
    private int mMinimumVelocity;

    /**
     * This is the fraction of the max translation a drag must pass before release settles in the
     * dragged direction; with width 1000 and 0.3, expanding needs more than 300 px, and collapsing
     * needs the offset to fall below 700.
     */
    private static final float DEFAULT_TRIGGER_SLOP = 0.3f;
    private float mExpandSlop = DEFAULT_TRIGGER_SLOP;
    private float mCollapseSlop = DEFAULT_TRIGGER_SLOP;
    private boolean mEnableIntercept = true;
    /**
     * Set when this layout takes the DOWN itself, so that onActionMove must detect the drag
     * because the intercept path no longer runs.
     */
    private boolean isInterceptFromActionDown = false;

    /**
     * Reference point for drag detection and offsets, set on DOWN and reset to the current touch
     * point when a drag is recognised.
     */
    private float mStartX, mStartY;

    /**
     * In dp per second; init scales it by density, so at density 3 the fling threshold is 1200
     * px/s.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    private VelocityTracker mVelocityTracker;

    /**
     * mLeftDivider exists only if setSlideView ran while dividers were wanted.
     */
    private View mSlideView, mLeftDivider;
    /**
     * This flag is passed unchanged to every listener callback until the next
     * notifyBeforeScrollStart.
     */
    private boolean mStartFromCollapse = true; // 记录本次滑动是否从折叠状态开始
    /**
     * Holds both the idle and animation states below and the DRAG_TO_* constants while a finger
     * drag is active; their values (1 to 4 against 10, 11, 20, 21) never collide.
     */
    private int mScrollStatus = IDLE_COLLAPSE;
    public static final int IDLE_EXPAND = 10;
    public static final int IDLE_COLLAPSE = 11;
    public static final int ANIM_EXPANDING = 20;
    public static final int ANIM_COLLAPSING = 21;

    private final List<OnSlideViewScrollListener> mListeners = new ArrayList<>();
    private int mOrientation = HORIZONTAL; // 传递属性且优先级大于xml定义
    private boolean bNeedDivider;
    private int mDividerColor, mDividerWidth = 1;

    /**
     * -1 means no slide_view_id attribute was given; otherwise onMeasure looks the view up by this
     * id.
     */
    private int mSlideViewId = -1;
    // 两端不拦截事件的范围
    private int mStartUnInterceptRange = 0, mEndUnInterceptRange = 0;
    private int mDefaultMaxTranslation = 0; // View未渲染时的参数

    public SlidingViewLayout(Context context) {
        this(context, null);
    }

    public SlidingViewLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlidingViewLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet, defStyle);
    }

    public SlidingViewLayout addOnSlideViewScrollListener(OnSlideViewScrollListener listener) {
        // An ArrayList allows duplicates, so a listener added twice receives each callback twice,
        // and one remove call drops only one copy.
        mListeners.add(listener);
        return this;
    }

    public SlidingViewLayout removeOnSlideViewScrollListener(OnSlideViewScrollListener listener) {
        mListeners.remove(listener);
        return this;
    }

    /**
     * 滑动方向设置, 可以设置竖直
     */
    public SlidingViewLayout setOrientation(int orientation) {
        // init has already applied the XML orientation in the constructor, so a call here replaces
        // it; the value is read afresh by every drag, translation and range check.
        mOrientation = orientation;
        return this;
    }

    /**
     * 设置拖动展开收起时触发的滑动距离比例, 默认为DEFAULT_TRIGGER_SLOP
     * @param expandSlop 展开滑动距离比例
     * @param collapseSlop 收缩滑动距离比例
     */
    public SlidingViewLayout setTriggerSlop(float expandSlop, float collapseSlop) {
        mExpandSlop = expandSlop;
        mCollapseSlop = collapseSlop;
        return this;
    }

    /**
     * 设置不拦截事件的区域, 在区间内时不拦截事件
     * @param startRange 起始位置
     * @param endRange 结束位置(拦截区间实际上是: [mStartUnInterceptRange, getMaxTranslation() - mEndUnInterceptRange])
     */
    public SlidingViewLayout setUnInterceptRange(int startRange, int endRange) {
        // For example, with width 1000, start 50 and end 100, a collapsed layout intercepts only
        // for touches with x in [50, 900].
        mStartUnInterceptRange = startRange;
        mEndUnInterceptRange = endRange;
        return this;
    }

    private void init(Context context, AttributeSet ats, int defStyle) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging slop is the distance a move must exceed before checkDraggingStatus treats it
        // as a drag.
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        final float density = context.getResources().getDisplayMetrics().density;
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        // defStyle is passed as both the default style attribute and the default style resource.
        TypedArray ta = context.obtainStyledAttributes(ats, R.styleable.SlidingViewLayout, defStyle, defStyle);
        if (ta != null) {
            try {
                if (ta.hasValue(R.styleable.SlidingViewLayout_slide_view_id)) {
                    mSlideViewId = ta.getResourceId(R.styleable.SlidingViewLayout_slide_view_id, -1);
                    Loger.d(TAG, "has slide view id: " + mSlideViewId);
                }
                mOrientation = ta.getInteger(R.styleable.SlidingViewLayout_slide_orientation, HORIZONTAL);
                bNeedDivider = ta.getBoolean(R.styleable.SlidingViewLayout_slide_need_divider, true);
                mDividerColor = ta.getColor(R.styleable.SlidingViewLayout_slide_divider_color, Color.GRAY);
                mDividerWidth = ta.getDimensionPixelSize(R.styleable.SlidingViewLayout_slide_divider_width, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally so the TypedArray is released even when reading an attribute
                // throws.
                ta.recycle();
            }
        }
        Loger.d(TAG, "init, mSlideViewId: " + mSlideViewId + ", mOrientation: " + mOrientation +
                ", bNeedDivider: " + bNeedDivider + ", dividerColor: " + mDividerColor + ", mDividerWidth: " + mDividerWidth);
    }

    public SlidingViewLayout setSlideView(View slideView) {
        // A null slide view is rejected here, so the rest of the class can dereference mSlideView
        // once it is set.
        ObjectHelper.requireNotNull(slideView, "slideView must not be null!");
        mSlideView = slideView;
        Loger.d(TAG, "mSlideView: " + mSlideView);
        // The divider is created at most once and added as the last child, so it draws above the
        // slide view; it stays GONE until notifyScrollChange shows it.
        if (needLeftDivider() && mLeftDivider == null) { // 给左侧添加分割线
            mLeftDivider = new View(getContext());
            mLeftDivider.setBackgroundColor(mDividerColor);
            // The width comes from slide_divider_width (default 1 px), and the height fills the
            // layout.
            LayoutParams lp = new LayoutParams(mDividerWidth, LayoutParams.MATCH_PARENT);
            addView(mLeftDivider, lp);
            ViewUtils.setVisibility(mLeftDivider, View.GONE);
        }
        return this;
    }

    protected boolean needLeftDivider() {
        return bNeedDivider;
    }

    public void setNeedDivider(boolean need) {
        bNeedDivider = need;
    }

    public SlidingViewLayout enableIntercept(boolean enable) {
        mEnableIntercept = enable;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The lookup waits until measure because the children are not yet attached when the
        // constructor runs; it repeats on each measure while mSlideView is still null.
        if (mSlideView == null && mSlideViewId != -1) { // 若xml中指定了slide_view_id, 则自动获取实例
            final View slideView = findViewById(mSlideViewId);
            setSlideView(slideView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        // With interception disabled or no slide view, events pass straight to the FrameLayout
        // default and are not tracked.
        if (isNeedIntercept()) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            // The tracker is fed from both this method and onTouchEvent, because onUpHorizontal
            // and onUpVertical read the velocity of the whole gesture.
            mVelocityTracker.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Returning true takes the gesture from the children: they receive CANCEL, and
                    // later events go to onTouchEvent with mScrollStatus already in a DRAG_TO_*
                    // state.
                    if (isInterceptMoveAction(x, y) && checkDraggingStatus(ev)) { // 拖拽切换状态, true表示拦截滚动事件
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The down coordinates are the reference that checkDraggingStatus measures the
                    // move against.
                    mStartX = x;
                    mStartY = y;
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev); // 事件被view处理或不处理将导致onTouchEvent被调用或不调用
    }

    /**
     * An expanded idle layout always allows interception; a collapsed idle one allows it only
     * inside the intercept range and where no visible child under the point can scroll in
     * direction -1, so scrollable content keeps its own gesture. A layout that is dragging or
     * animating never intercepts here.
     */
    private boolean isInterceptMoveAction(float x, float y) {
        // 闲置状态使用能自动拦截
        boolean interceptWithPosition = mScrollStatus == IDLE_EXPAND ||
                (mScrollStatus == IDLE_COLLAPSE && isInsideInterceptRange(Math.round(x), Math.round(y)) && !canScroll(this, false, -1, Math.round(x), Math.round(y)));
        return interceptWithPosition;
    }

    private boolean isNeedIntercept() {
        return mEnableIntercept && mSlideView != null;
    }

    /**
     * Walks visible children from the topmost down, recursing into any child that contains the
     * point, and reports true if any of them can scroll by dx along the current orientation.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    // The point is shifted by this group's scroll offset, tested against child
                    // bounds in parent coordinates, and then made relative to the child's left and
                    // top for the recursion.
                    if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                            y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
                            canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {

                        return true;
                    }
                }
            }
        }

        // The root call passes checkV false, so the layout itself never counts, only its
        // descendants.
        return checkV && (mOrientation == VERTICAL ? v.canScrollVertically(dx) : v.canScrollHorizontally(dx));
    }

    protected boolean isInsideInterceptRange(int x, int y) {
        int start = mStartUnInterceptRange;
        // The far bound shrinks with mEndUnInterceptRange, measured back from the max translation,
        // which is the layout width or height.
        int end = getMaxTranslation() - mEndUnInterceptRange;
        if (mOrientation == VERTICAL) {
            return y >= start && y <= end;
        }
        return x >= start && x <= end;
    }

    /**
     * Drives the drag once this layout owns the gesture: it claims DOWN, moves the slide view on
     * MOVE, and settles it on UP or CANCEL.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSlideView != null) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true makes this view the target for the rest of the gesture when
                    // no child took the DOWN, so later MOVE events arrive here without passing
                    // through interception.
                    isInterceptFromActionDown = true; // 处理移动过快时不从拦截MOVE事件转发的DOWN事件
                    return true;
                case MotionEvent.ACTION_MOVE:
                    onActionMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The view settles only if a drag was recognised; a tap or small move leaves
                    // mScrollStatus idle and nothing animates.
                    if (mScrollStatus == DRAG_TO_BOTTOM || mScrollStatus == DRAG_TO_TOP) {
                        onUpVertical();
                    } else if (mScrollStatus == DRAG_TO_RIGHT || mScrollStatus == DRAG_TO_LEFT) {
                        onUpHorizontal();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void onUpHorizontal() {
        // The units are 1000 ms, so velocities are in px per second, matching the units of
        // mMinimumVelocity.
        mVelocityTracker.computeCurrentVelocity(1000);
        final float velocity = mVelocityTracker.getXVelocity();
        mVelocityTracker.recycle();
        mVelocityTracker = null;

        Loger.d(TAG, "onTouchEvent ACTION_UP, velocity: " + velocity);
        // A fling in the drag direction wins over distance; with threshold 1200, a rightward
        // release at 1500 px/s expands even after a short drag.
        if (mScrollStatus == DRAG_TO_RIGHT && velocity > mMinimumVelocity) {
            smoothExpandNoCallback(1 /*fingerUp*/, velocity);
            return;
        } else if (mScrollStatus == DRAG_TO_LEFT && velocity < -mMinimumVelocity) {
            smoothCollapseNoCallback(1 /*fingerUp*/, velocity);
            return;
        }
        // Without a qualifying fling, the offset decides through canDragHorizontal.
        if (canDragHorizontal()) {
            smoothExpandNoCallback(1 /*fingerUp*/);
        } else {
            smoothCollapseNoCallback(1 /*fingerUp*/);
        }
    }

    /**
     * For DRAG_TO_LEFT with width 1000 and collapse slop 0.3, an offset of 800 is above 700, so
     * the view expands back; an offset of 600 collapses it.
     */
    private boolean canDragHorizontal() { // 松手时位移是否超过展开阈值
        return (mScrollStatus == DRAG_TO_RIGHT && mSlideView.getTranslationX() > (getMaxTranslation() * mExpandSlop))
                || (mScrollStatus == DRAG_TO_LEFT && mSlideView.getTranslationX() > (getMaxTranslation() * (1 - mCollapseSlop)));
    }

    private void onUpVertical() {
        mVelocityTracker.computeCurrentVelocity(1000);
        final float velocity = mVelocityTracker.getYVelocity();
        mVelocityTracker.recycle();
        mVelocityTracker = null;

        if (mScrollStatus == DRAG_TO_BOTTOM && velocity > mMinimumVelocity) {
            smoothExpandNoCallback(1 /*fingerUp*/, velocity);
            return;
        } else if (mScrollStatus == DRAG_TO_TOP && velocity < -mMinimumVelocity) {
            smoothCollapseNoCallback(1 /*fingerUp*/, velocity);
            return;
        }
        if (canDragVertical()) {
            smoothExpandNoCallback(1 /*fingerUp*/);
        } else {
            smoothCollapseNoCallback(1 /*fingerUp*/);
        }
    }

    /**
     * This is the vertical counterpart of canDragHorizontal, using translationY and the layout
     * height.
     */
    private boolean canDragVertical() {
        return (mScrollStatus == DRAG_TO_BOTTOM && mSlideView.getTranslationY() > (getMaxTranslation() * mExpandSlop))
                || (mScrollStatus == DRAG_TO_TOP && mSlideView.getTranslationY() > (getMaxTranslation() * (1 - mCollapseSlop)));
    }

    /**
     * Turns the finger position into a translation: from 0 when dragging open, and from the max
     * translation when dragging closed.
     */
    private void onActionMove(MotionEvent event) {
        if (isInterceptFromActionDown) {
            // When this layout received the DOWN itself, drag detection has to happen here,
            // because interception no longer runs for this gesture.
            checkDraggingStatus(event);
        }
        if (mOrientation == VERTICAL) {
            if (mScrollStatus == DRAG_TO_BOTTOM) { // 向底部滑动
                // The offset is clamped at 0, so moving back past the start point keeps the view
                // collapsed instead of moving it the other way.
                float offsetY = Math.max(0, event.getY() - mStartY);
                setContentTranslation(offsetY);
                notifyScrollChange(DRAG_TO_BOTTOM, offsetY);
            } else if (mScrollStatus == DRAG_TO_TOP) {
                // For example, with max 1000, start 800 and current 600, the translation is 1000 -
                // 200 = 800.
                float translationY = getMaxTranslation() - Math.max(0, mStartY - event.getY());
                setContentTranslation(translationY);
                notifyScrollChange(DRAG_TO_TOP, translationY);
            }
        } else {
            if (mScrollStatus == DRAG_TO_RIGHT) { // 向右滑动
                float offsetX = Math.max(0, event.getX() - mStartX);
                setContentTranslation(offsetX);
                notifyScrollChange(DRAG_TO_RIGHT, offsetX);
            } else if (mScrollStatus == DRAG_TO_LEFT) {
                float translationX = getMaxTranslation() - Math.max(0, mStartX - event.getX());
                setContentTranslation(translationX);
                notifyScrollChange(DRAG_TO_LEFT, translationX);
            }
        }
    }

    /**
     * A drag is recognised only past the touch slop, with the main-axis distance more than twice
     * the cross-axis distance, and only in the direction that leaves the current idle state.
     */
    private boolean checkDraggingStatus(MotionEvent ev) { // check if drag up, drag down, drag left, drag right
        float xDiff = Math.abs(ev.getX() - mStartX);
        float yDiff = Math.abs(ev.getY() - mStartY);
        Loger.d(TAG, "xDiff: " + xDiff + ", yDiff: " + yDiff + ", mTouchSlop: " + mTouchSlop);
        if (mOrientation == VERTICAL) {
            // For example, yDiff 30 and xDiff 14 pass because 15 > 14, while xDiff 16 would not.
            if (yDiff > mTouchSlop && (yDiff * 0.5f > xDiff)) {
                if (mScrollStatus == IDLE_COLLAPSE && ev.getY() > mStartY) { // 向下滑
                    mScrollStatus = DRAG_TO_BOTTOM;
                    notifyBeforeScrollStart(true);
                    // The start is reset to the recognition point, so the view begins at offset 0
                    // rather than jumping by the slop distance.
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    return true;
                } else if (mScrollStatus == IDLE_EXPAND && ev.getY() < mStartY) {
                    mScrollStatus = DRAG_TO_TOP;
                    notifyBeforeScrollStart(false);
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    return true;
                }
            }
        } else {
            if (xDiff > mTouchSlop && (xDiff * 0.5f > yDiff)) {
                if (mScrollStatus == IDLE_COLLAPSE && ev.getX() > mStartX) { // 向右滑
                    mScrollStatus = DRAG_TO_RIGHT;
                    notifyBeforeScrollStart(true);
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    return true;
                } else if (mScrollStatus == IDLE_EXPAND && ev.getX() < mStartX) {
                    mScrollStatus = DRAG_TO_LEFT;
                    notifyBeforeScrollStart(false);
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only acts from IDLE_COLLAPSE; calls made while the view is expanded, dragging or animating
     * are ignored.
     */
    public void smoothExpand() {
        if (mScrollStatus == IDLE_COLLAPSE) {
            notifyBeforeScrollStart(true);
            smoothExpandNoCallback(0 /*fingerUp*/);
        }
    }

    /**
     * Takes the shorter of a velocity-based time (remaining distance / speed, times 4) and a
     * distance-based time; for max 1000, offset 400 and 2000 px/s that is min(1200, 180) = 180 ms,
     * and at 20000 px/s it is min(120, 180) = 120 ms.
     */
    private void smoothExpandNoCallback(int fingerUp, float velocity) { // 手指松开时按照松开时的速度展开, velocity单位为像素/秒
        float computeTime = Math.round(Math.abs((getMaxTranslation() - getContentTranslation()) / velocity) * 1000) * 4f; // 放慢4倍展开
        float normalTime = Math.max((1 - getContentTranslation() / (float) getMaxTranslation()) * ANIM_DURATION, 100);
        Loger.d(TAG, "duration: " + computeTime + ", normal duration: " + normalTime + ", velocity: " + velocity);
        playExpandAnim(fingerUp, (long) Math.min(computeTime, normalTime));
    }

    /**
     * The duration scales with the remaining fraction: 300 ms from offset 0, 225 ms from 250 of
     * 1000, and never below 100 ms.
     */
    private void smoothExpandNoCallback(int fingerUp) { // 手指松开时按照剩余距离的百分比展开
        playExpandAnim(fingerUp, (long) Math.max(((1 - getContentTranslation() / (float) getMaxTranslation()) * ANIM_DURATION), 100L)); // 剩余距离比例为1时,最长展开动画为ANIM_DURATION
    }

    private void playExpandAnim(int fingerUp, long duration) {
        // A zero duration arises only on the velocity path when the offset already equals the
        // target; it returns with no animation or callbacks and leaves mScrollStatus as it was.
        if (duration <= 0) {
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(getContentTranslation(), getMaxTranslation()).
                setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addUpdateListener(animation -> {
            float translation = (float) animation.getAnimatedValue();
            // On the last frame, listeners get IDLE_EXPAND before the state changes, and then the
            // finish callback; the view itself moves only after these calls, so listeners run one
            // step ahead of the drawn position.
            if (animation.getAnimatedFraction() >= 1) {
                notifyScrollChange(IDLE_EXPAND, translation);
                mScrollStatus = IDLE_EXPAND;
                notifyAfterScrollFinished(fingerUp, true);
            } else {
                notifyScrollChange(ANIM_EXPANDING, translation);
                mScrollStatus = ANIM_EXPANDING;
            }
            setContentTranslation(translation);
        });
        anim.start();
    }

    /**
     * The divider gets the same translation, so it stays aligned with the slide view while it
     * moves.
     */
    private void setContentTranslation(float translation) {
        if (mOrientation == VERTICAL) {
            ViewUtils.setTranslationY(mSlideView, translation);
            ViewUtils.setTranslationY(mLeftDivider, translation);
        } else {
            ViewUtils.setTranslationX(mSlideView, translation);
            ViewUtils.setTranslationX(mLeftDivider, translation);
        }
    }

    private float getContentTranslation() {
        return mOrientation == VERTICAL ? mSlideView.getTranslationY() : mSlideView.getTranslationX();
    }

    private static final int ANIM_DURATION = 300;

    public SlidingViewLayout setDefaultMaxTranslation(int maxTranslation) {
        mDefaultMaxTranslation = maxTranslation;
        return this;
    }

    /**
     * Expanded means shifted by the full width or height of this layout; before layout that size
     * is 0, so the value from setDefaultMaxTranslation is used instead.
     */
    protected int getMaxTranslation() {
        int value = mOrientation == VERTICAL ? getHeight() : getWidth();
        return value == 0 ? mDefaultMaxTranslation : value; // 尚未渲染时有高度和宽度为0的情况
    }

    /**
     * Jumps straight to the expanded position from any state, with no animation, and reports
     * trigger 2.
     */
    public void immediateExpand() {
        notifyBeforeScrollStart(mScrollStatus == IDLE_COLLAPSE);
        setContentTranslation(getMaxTranslation());
        notifyScrollChange(IDLE_EXPAND, getMaxTranslation());
        mScrollStatus = IDLE_EXPAND;
        notifyAfterScrollFinished(2, true);
    }

    public void smoothCollapse() {
        if (mScrollStatus == IDLE_EXPAND) {
            notifyBeforeScrollStart(false);
            smoothCollapseNoCallback(0 /*fingerUp*/);
        }
    }

    private void smoothCollapseNoCallback(int fingerUp, float velocity) {
        // velocity is negative for a collapse, so abs is used; for offset 600, max 1000 and -2000
        // px/s this gives min(1200, 180) = 180 ms.
        float computeTime = Math.round(Math.abs(getContentTranslation() / velocity) * 1000) * 4f; // 放慢4倍
        float normalTime = Math.max((getContentTranslation() / (float) getMaxTranslation()) * ANIM_DURATION, 100);
        playCollapseAnim(fingerUp, (long) Math.min(computeTime, normalTime));
    }

    private void smoothCollapseNoCallback(int fingerUp) {
        // The collapse time is proportional to the current offset: 300 ms from fully open, with a
        // 100 ms floor.
        playCollapseAnim(fingerUp, (long) Math.max((getContentTranslation() / (float) getMaxTranslation()) * ANIM_DURATION, 100L));
    }

    private void playCollapseAnim(int fingerUp, long duration) {
        if (duration <= 0) {
            return;
        }
        // Animates to 0 with deceleration, while expanding uses acceleration.
        ValueAnimator anim = ValueAnimator.ofFloat(getContentTranslation(), 0).
                setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animation -> {
            float translation = (float) animation.getAnimatedValue();
            if (animation.getAnimatedFraction() >= 1) {
                notifyScrollChange(IDLE_COLLAPSE, translation);
                mScrollStatus = IDLE_COLLAPSE;
                notifyAfterScrollFinished(fingerUp, false);
            } else {
                notifyScrollChange(ANIM_COLLAPSING, translation);
                mScrollStatus = ANIM_COLLAPSING;
            }
            setContentTranslation(translation);
        });
        anim.start();
    }

    /**
     * Jumps to offset 0 from any state and reports trigger 2.
     */
    public void immediateCollapse() {
        notifyBeforeScrollStart(mScrollStatus == IDLE_COLLAPSE);
        setContentTranslation(0);
        notifyScrollChange(IDLE_COLLAPSE, 0);
        mScrollStatus = IDLE_COLLAPSE;
        notifyAfterScrollFinished(2, false);
    }

    /**
     * 标准的原子性操作: 折叠状态时展开、展开状态时折叠
     */
    public void smoothSwitch() {
        if (mScrollStatus == IDLE_COLLAPSE) {
            notifyBeforeScrollStart(true);
            smoothExpandNoCallback(0 /*fingerUp*/);
        } else if (mScrollStatus == IDLE_EXPAND) {
            notifyBeforeScrollStart(false);
            smoothCollapseNoCallback(0 /*fingerUp*/);
        }
    }

    /**
     * 标准的原子性操作: 折叠状态时展开、展开状态时折叠
     */
    public void immediateSwitch() {
        if (mScrollStatus == IDLE_COLLAPSE) {
            immediateExpand();
        } else if (mScrollStatus == IDLE_EXPAND) {
            immediateCollapse();
        }
    }

    public int getStatus() {
        return mScrollStatus;
    }

    public boolean isCollapse() {
        return getStatus() == IDLE_COLLAPSE;
    }

    public boolean isExpand() {
        return getStatus() == IDLE_EXPAND;
    }

    /**
     * The stored flag is reused by every later notifyScrollChange and notifyAfterScrollFinished
     * call for this movement.
     */
    protected void notifyBeforeScrollStart(boolean startFromCollapse) {
        mStartFromCollapse = startFromCollapse;
        Loger.d(TAG, "#notifyBeforeScrollStart, mStartFromCollapse: " + mStartFromCollapse);

        for (OnSlideViewScrollListener listener : mListeners) {
            listener.onBeforeScrollStart(startFromCollapse);
        }
    }

    protected void notifyScrollChange(int scrollStatus, float scrollX) { // DRAG_TO_RIGHT, DRAG_TO_LEFT: 0 <= [0, scrollX] <= maxTranslation
        // fraction is the translation over the max translation; 300 of 1000 reports 0.3.
        float fraction = scrollX / (float) getMaxTranslation();
        Loger.v(TAG, String.format("#notifyScrollChange, mStartFromCollapse: %b, scrollStatus: %d, scrollX: %f, fraction: %f",
                mStartFromCollapse, scrollStatus, scrollX, fraction));
        // The divider is shown on every scroll update and hidden again only by
        // notifyAfterScrollFinished.
        ViewUtils.setVisibility(mLeftDivider, View.VISIBLE);

        for (OnSlideViewScrollListener listener : mListeners) {
            listener.onSlideViewScroll(mStartFromCollapse, scrollStatus, scrollX, fraction);
        }
    }

    protected void notifyAfterScrollFinished(int fingerUp, boolean isExpanded) {
        Loger.d(TAG, "#notifyAfterScrollFinished, isExpanded: " + isExpanded);
        ViewUtils.setVisibility(mLeftDivider, View.GONE);

        for (OnSlideViewScrollListener listener : mListeners) {
            listener.onAfterScrollFinished(mStartFromCollapse, fingerUp, isExpanded);
        }
    }

    /**
     * Callbacks arrive in the order before-start, then zero or more scroll updates, then
     * after-finished; fingerUp takes the TRIGGER_* values.
     */
    public interface OnSlideViewScrollListener {
        void onBeforeScrollStart(boolean startFromCollapse);

        void onSlideViewScroll(boolean startFromCollapse, int scrollStatus, float scrollX, float scrollRateX);

        void onAfterScrollFinished(boolean startFromCollapse, int fingerUp, boolean isExpanded);
    }
}
