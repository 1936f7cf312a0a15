/*
 * Shows a floating view over a list when the user drags the list back toward its top while an
 * anchor item is not fully on screen. It hides that view on an upward drag, when the anchor
 * becomes fully visible, or when the list sits at its top. initListView finds the list by id and
 * routes its touch events to onTouch and its scroll events to handleOnScroll. The listener
 * supplies both the floating view and the anchor test. Callers set the listener, call initListView
 * once the child views exist, then call refreshFloatingView to attach the view. Visibility changes
 * run through two slide animations whose callbacks maintain isAnimating.
 */
package com.tencent.qqsports.basebusiness.widgets.floatingScrollContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

/**
 * 列表的浮动效果容器。
 * <ul>
 *     <li>响应子列表的touch事件和scroll事件</li>
 *     <li>通过{@link IFloatingScrollListener}创建floatingview并判断anchor view，
 *     anchor view完全可见时floatingview隐藏</li>
 * </ul>
 */

public class BaseFloatingScrollContainer extends RelativeLayout implements View.OnTouchListener, Animation.AnimationListener {

    private static final String TAG = BaseFloatingScrollContainer.class.getSimpleName();

    /**
     * Supplies the floating view and decides which list child is the anchor; with none set, no
     * view is created and no anchor is ever found.
     */
    private IFloatingScrollListener mFloatingViewListener;

    // FloatingView
    private View mFloatingView;

    /**
     * The list found by content_list_view; only a RecyclerView or ListView gets touch and scroll
     * listeners.
     */
    private ViewGroup mParentView;

    /**
     * Minimum vertical finger travel, in pixels, before a drag counts as a scroll.
     */
    private int mTouchSlop;

    private Animation topInAnim, topOutAnim;

    /**
     * -1 marks that no gesture is in progress; onLastTouchEvent restores it after each UP or
     * CANCEL.
     */
    private float mInitDownX = -1, mInitDownY = -1, mCurrentX = -1, mCurrentY = -1;

    /**
     * Set once a drag direction has been acted on; while true, later MOVE events of the same
     * gesture are ignored.
     */
    protected boolean mIsTrigger = false;

    /**
     * True between onAnimationStart and onAnimationEnd; while it holds, dismissFloatingView hides
     * at once instead of starting another animation.
     */
    private boolean isAnimating = false;

    public BaseFloatingScrollContainer(Context context) {
        super(context);
        init(context);
    }

    public BaseFloatingScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public BaseFloatingScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setmFloatingViewListener(IFloatingScrollListener mFloatingViewListener) {
        this.mFloatingViewListener = mFloatingViewListener;
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initAnim();
    }

    private void initAnim() {
        // Both animations report to this container, so onAnimationEnd tells them apart by
        // identity.
        topInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_top_in);
        topOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_top_out);

        if (topInAnim != null) {
            topInAnim.setAnimationListener(this);
        }

        if (topOutAnim != null) {
            topOutAnim.setAnimationListener(this);
        }
    }

    public void initListView() {
        mParentView = (ViewGroup) findViewById(R.id.content_list_view);
        // Fails fast when the layout lacks content_list_view, since the other steps read
        // mParentView.
        ObjectHelper.requireNotNull(mParentView, "parent list view must not be null!");

        if (mParentView instanceof RecyclerView) {
            // onTouch returns false, so the list still receives and handles every event.
            mParentView.setOnTouchListener(this);
            ((RecyclerView) mParentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    handleOnScroll(recyclerView, recyclerView.getChildCount());
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        } else if (mParentView instanceof ListView) {
            mParentView.setOnTouchListener(this);
            ((ListView) mParentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    handleOnScroll(view, visibleItemCount);
                }
            });
        }
    }

    public void refreshFloatingView() {
        // A null listener or a null result removes any current floating view.
        View fView = (mFloatingViewListener != null) ? mFloatingViewListener.onCreateFloatingView() : null;
        if (fView != null) {
            // The same instance as before is kept as is, so its visibility and animation stay
            // intact; a new instance replaces the old one.
            if (mFloatingView != fView) {
                removeFloatingView();
                addFloatingView(fView);
            }
        } else {
            removeFloatingView();
        }
    }

    protected void removeFloatingView() {
        if (mFloatingView != null) {
            removeView(mFloatingView);
            mFloatingView = null;
        }

        // The removed view may have been mid-animation; clearing the flag keeps the next dismiss
        // from skipping its animation.
        isAnimating = false;
    }

    protected void addFloatingView(View floatingView) {
        if (floatingView != null) {
            addView(floatingView);
            mFloatingView = floatingView;
            // Added INVISIBLE, so it is laid out but not shown until showFloatingView runs.
            floatingView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isRefreshing() {
        // True only for a RecyclerViewEx whose isListAtTop says so; a plain RecyclerView or
        // ListView always gives false.
        return mParentView instanceof RecyclerViewEx ? ((RecyclerViewEx) mParentView).isListAtTop() : false;
    }

    protected void showFloatingView() {
        // The visibility check stops repeated MOVE events from restarting the in-animation.
        if (mFloatingView != null && mFloatingView.getVisibility() != View.VISIBLE) {
            mFloatingView.clearAnimation();
            mFloatingView.startAnimation(topInAnim);
            mFloatingView.setVisibility(View.VISIBLE);
            Loger.d(TAG, "floatingview visible..........");
        }
    }

    public void dismissFloatingView(boolean withAnim) {
        if (mFloatingView != null && mFloatingView.getVisibility() == View.VISIBLE) {
            mFloatingView.clearAnimation();
            Loger.d(TAG, "floatingview GONE.........., isAnimating: " + isAnimating);
            // Without animation, or while another animation runs, the view goes GONE at once;
            // otherwise onAnimationEnd for topOutAnim hides it.
            if (!withAnim || isAnimating) {
                mFloatingView.setVisibility(View.GONE);
            } else {
                mFloatingView.startAnimation(topOutAnim);
            }
        }
    }

    protected void onLastTouchEvent() {
        mInitDownX = -1;
        mInitDownY = -1;
        mCurrentX = -1;
        mCurrentY = -1;
        mIsTrigger = false;
        Loger.d(TAG, "onLastTouchEvent, ACTION_UP.....");
    }

    /**
     * Returns whether the gesture is consumed: false when the anchor is fully visible or this
     * container can still scroll up, so later MOVE events keep re-checking.
     */
    protected boolean onUpScrolling() {
        boolean handled = true;
        if (isRefreshing()) { // 刷新时隐藏
            dismissFloatingView(false);
        } else if (isShowFloatingViewInList() || isChildScrollToTop()) { // 锚点view完全可见，或者容器还能向上滚动时不处理
            handled = false;
        } else {
            showFloatingView();  // anchor view不完全可见时显示
        }
        return handled;
    }

    protected boolean onDownScrolling() {
        boolean dismiss = false;
        // isDismissFloatingViewInList returns true in this class, so an upward drag always
        // dismisses here; subclasses may override it.
        if (isDismissFloatingViewInList()) {
            dismiss = true;
            dismissFloatingView(true);
        }
        return dismiss;
    }

    protected boolean isShowFloatingViewInList() {
        if (mParentView == null || mFloatingViewListener == null) {
            return false;
        }

        boolean isAnchorInList = false;

        // Only children currently attached to the list are checked, so an anchor scrolled off
        // screen counts as not visible.
        int childCount = mParentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mParentView.getChildAt(i);

            int percent = VideoUtils.getVisiblePercent(childView);

            // A partly visible anchor, below 100, does not count.
            if (mFloatingViewListener.isTheAnchorView(childView) && percent == 100) {
                isAnchorInList = true;
                break;
            }
        }
        return isAnchorInList;
    }

    protected boolean isDismissFloatingViewInList() {
        return true;
    }

    protected boolean onMoveDownTouchEvent(MotionEvent ev) {
        if (mParentView != null && !mIsTrigger && ev != null) {
            // The first DOWN or MOVE of a gesture sets the start point; later events measure from
            // it.
            if (mInitDownX < 0 && mInitDownY < 0) {
                mInitDownX = ev.getRawX();
                mInitDownY = ev.getRawY();
            }

            // 判断移动
            mCurrentX = ev.getRawX();
            mCurrentY = ev.getRawY();

            float dx = mCurrentX - mInitDownX;
            float dy = mCurrentY - mInitDownY;

            // Example: with a touch slop of 24, a move from (100,500) to (105,530) gives dy 30 and
            // dx 5, so it counts, and because dy is positive (finger moving down) onUpScrolling
            // runs.
            if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > mTouchSlop) {
                if (dy > 0) {
                    mIsTrigger = onUpScrolling();
                } else {
                    mIsTrigger = onDownScrolling();
                }
            }
        }
        return mIsTrigger;
    }

    private void handleOnScroll(View v, int visibleItemCount) {
        // Any scroll, including a fling, hides the view instantly once the anchor is fully
        // visible.
        if (isShowFloatingViewInList()) {
            dismissFloatingView(false);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == topInAnim) {
            if (mFloatingView != null) {
                mFloatingView.setVisibility(View.VISIBLE);
            }
        } else if (animation == topOutAnim) {
            if (mFloatingView != null) {
                mFloatingView.setVisibility(View.GONE);
                Loger.d(TAG, "onAnimationEnd GONE..........");
            }
        }
        isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    onMoveDownTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reset on both UP and CANCEL so the next gesture starts fresh.
                    onLastTouchEvent();
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * For a RecyclerView, i is an adapter position and null comes back when that item has no view
     * holder laid out; for a ListView, i indexes the visible children only.
     */
    protected View getChildAt(View parent, int i) {
        View child = null;
        if (parent instanceof RecyclerView) {
            RecyclerView.ViewHolder viewHolder = ((RecyclerView) parent).findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                child = viewHolder.itemView;
            }
        } else if (parent instanceof ListView) {
            child = ((ListView) parent).getChildAt(i);
        }
        return child;
    }

    public boolean isChildScrollToTop() {
        // Asks this container, not the list, whether it can scroll upward.
        return canScrollVertically(-1);
    }

    public interface IFloatingScrollListener {

        /**
         * Called for each attached list child while looking for a fully visible anchor.
         */
        boolean isTheAnchorView(View childView);

        /**
         * Called by refreshFloatingView; returning the same instance keeps the current view, and
         * null removes it.
         */
        View onCreateFloatingView();
    }

}
