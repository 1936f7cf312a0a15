/*
 * A vertical three-panel swipe view: init stacks previous, middle and next image panels of equal
 * height and scrolls so the middle one fills the view. While dragging, updateView follows the
 * finger; then resetSmoothly, switchToPrevious or switchToNext starts a Scroller animation, and
 * computeScroll detects the frame it finishes so onScrollEnd can move the ScrollAdapter position,
 * reload the blurred images and snap back to the middle. mSwipeDir, mIsTouch and mSwipeLoading
 * record whether a switch is in flight, so the middle cover is hidden only when idle.
 * setImageLoader and init must run before the other calls, since those fields are used unchecked.
 */
package com.tencent.widget.swipegallery;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.utils.FastBlurUtil;
import com.tencent.widget.R;

public class VideoScrollLayout extends LinearLayout implements ScrollAdapter.VideoObserver {
    private static final String TAG = "VideoScrollLayout";

    /**
     * Duration in milliseconds of every Scroller animation started here.
     */
    private static final int SWIPE_TIME = 200;

    /**
     * Used as the fade-out duration of the layout transition installed on this view.
     */
    private static final int ANIM_TIMEOUT = 350;

    /**
     * DIRECTION_NONE marks a reset or idle state, which onScrollEnd ignores; the other two pick
     * which adapter step to take.
     */
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_PREV = 1;
    public static final int DIRECTION_NEXT = 2;

    /**
     * 上一个直播view
     */
    protected ImageView mPrevView;
    /**
     *  中间直播view
     */
    protected ImageView mMiddleView;
    /**
     * 下一个直播view
     */
    protected ImageView mNextView;
    /**
     * 滑动动画
     */
    protected Scroller mScroller;
    /**
     * whether the scroller was finished at the last computeScroll
     */
    protected boolean mLastIsEnd = false;
    /**
     * whether the scroller has just finished
     */
    protected boolean mIsGetEndTime = false;
    /**
     * view height
     */
    protected int mHeight;

    private ScrollAdapter mAdapter;
    private FrameLayout mMiddleLayout;
    private ViewStub mLoadingHolder;
    /**
     * listener for switch events.
     */
    private ScrollListener mListener;
    /**
     * swipe direction
     */
    private int mSwipeDir = 0;

    private ImageLoaderInterface mImageLoader;
    private boolean mIsTouch = false;
    private boolean mSwipeLoading = false;

    /**
     * Images are cached in memory only, and the fail drawable is shown on failure, for an empty
     * URI and while loading.
     */
    private DisplayImageOptions op = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.img_default_fail)
            .showImageForEmptyUri(R.drawable.img_default_fail)
            .showImageOnLoading(R.drawable.img_default_fail)
            .cacheOnDisk(false)
            .cacheInMemory(true)
            .setProcessor(new DisplayImageOptions.OptionBitmapProcessor() {
                // Every decoded bitmap passes through this blur before it is shown in any of the
                // three panels.
                @Override public Bitmap process(Bitmap bitmap) {
                    // 做高斯模糊
                    return FastBlurUtil.transform(bitmap, 20, 3);
                }
            }).build();

    public VideoScrollLayout(Context context) {
        super(context);
    }

    public VideoScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoader(ImageLoaderInterface loader) {
        mImageLoader = loader;
    }

    /**
     * All three panels get the same width x height params, and the layout is vertical, so they
     * cover y ranges 0..h, h..2h and 2h..3h; with h=1000, scrollY 1000 shows exactly the middle
     * panel.
     */
    public void init(int width, int height) {

        mAdapter = new ScrollAdapter();
        mScroller = new Scroller(getContext());
        mHeight = height;
        LayoutParams params = new LayoutParams(width, mHeight);
        // 上一个view
        FrameLayout prev = new FrameLayout(getContext());
        mPrevView = new ImageView(getContext());
        mPrevView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        prev.addView(mPrevView, params);
        // 下一个view
        FrameLayout next = new FrameLayout(getContext());
        mNextView = new ImageView(getContext());
        mNextView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        next.addView(mNextView, params);

        addView(prev, params);
        // Building the middle panel also installs the layout transition on this whole view.
        addView(mMiddleLayout = initMiddleLayoutAndAnim(params), params);
        addView(next, params);
        setOrientation(VERTICAL);
        // 滚动到中间的view
        setScrollY(mHeight);
    }

    private FrameLayout initMiddleLayoutAndAnim(LayoutParams params) {
        // Disappearing children fade alpha from 1 to 0 over ANIM_TIMEOUT with acceleration, while
        // appearing children show at once at constant alpha 1.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.APPEARING, 0);
        transition.setDuration(LayoutTransition.DISAPPEARING, ANIM_TIMEOUT);
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, ANIM_TIMEOUT);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(this, holder1);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("alpha", 1f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(this, holder2);
        transition.setInterpolator(LayoutTransition.DISAPPEARING, new AccelerateInterpolator());
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator1);
        transition.setAnimator(LayoutTransition.APPEARING, animator2);
        setLayoutTransition(transition);
        FrameLayout middle = new FrameLayout(getContext());
        mMiddleView = new ImageView(getContext());
        mMiddleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        middle.addView(mMiddleView, params);
        // Placeholder laid over the middle image; touchBegin hides it and getLoadingHolder exposes
        // it to callers.
        mLoadingHolder = new ViewStub(getContext());
        middle.addView(mLoadingHolder, params);
        return middle;
    }

    @Override public void computeScroll() {
        boolean scroll = mScroller.computeScrollOffset();
        boolean isEnd = mScroller.isFinished();
        // True only on the first frame where the scroller reports finished after not being
        // finished. Because mLastIsEnd starts false, the very first computeScroll also fires
        // onScrollEnd once, which returns early while mSwipeDir is NONE.
        mIsGetEndTime = isEnd && !mLastIsEnd;
        mLastIsEnd = isEnd;
        if (scroll) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Invalidating schedules another computeScroll, so the animation keeps stepping until
            // it ends.
            invalidate();
        }

        if (mIsGetEndTime) {
            // 滚动结束
            onScrollEnd();
        }
    }

    /**
     * Hides the middle cover only when no finger is down and no animation runs, but always clears
     * mSwipeLoading so a later touchEnd can reset again.
     */
    public void resetToPlaydingModeIfNoTouch() {
        if (!mIsTouch && mScroller.isFinished()) {
            // 没触屏 && 没有滑动时，恢复
            resetToPlaydingMode();
        }
        mSwipeLoading = false;
    }

    private void resetToPlaydingMode() {
        // reset to playing mode.
        if (mMiddleLayout.getVisibility() != INVISIBLE) {
            mMiddleLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setAdapter(ScrollAdapter adapter) {
        this.mAdapter = adapter;
        this.mAdapter.addObserver(this);
    }

    /**
     * Refreshes only the neighbour panels; at a list edge the adapter returns null and that panel
     * keeps its old image.
     */
    @Override public void onChange() {
        Pair<String, String> prev = mAdapter.getPrevRoom();
        Pair<String, String> next = mAdapter.getNextRoom();
        if (prev != null) {
            mImageLoader.displayImage(prev.first, mPrevView, op);
        }
        if (next != null) {
            mImageLoader.displayImage(next.first, mNextView, op);
        }
    }

    /**
     * A positive offset (dragging down) moves toward the previous panel: with h=1000 and offset
     * 300, scrollY becomes 700.
     */
    public void updateView(int offset) {
        scrollTo(getScrollX(), mHeight - offset);
    }

    public void resetSmoothly() {
        mSwipeDir = DIRECTION_NONE;
        // The deltas land on scrollX 0 and scrollY h; from scrollY 700 with h=1000 the dy is 300.
        mScroller.startScroll(getScrollX(), getScrollY(), -getScrollX(),
                -getScrollY() + mHeight, SWIPE_TIME);
        invalidate();
        if (mListener != null) {
            mListener.onCancelSwitch();
        }
    }

    public void switchToPrevious() {
        mSwipeDir = DIRECTION_PREV;
        // Targets scrollY 0, which fully shows the previous panel.
        mScroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), -getScrollY(), SWIPE_TIME);
        invalidate();
    }

    public void switchToNext() {
        mSwipeDir = DIRECTION_NEXT;
        // Targets scrollY 2h; with h=1000, from scrollY 1200 the dy is 800, ending on the next
        // panel.
        mScroller.startScroll(getScrollX(), getScrollY(), -getScrollX(),
                -getScrollY() + mHeight * 2, SWIPE_TIME);
        invalidate();
    }

    public void setSwitchListener(ScrollListener l) {
        mListener = l;
    }

    protected void onScrollEnd() {
        Log.i(TAG, "onScrollEnd...");
        if (mSwipeDir == DIRECTION_NONE) {
            return;
        }
        if (mSwipeDir == DIRECTION_PREV) {
            // The adapter is moved before the images reload so getCurRoom and the neighbours
            // reflect the new position; mSwipeLoading is true only if the index actually changed.
            mSwipeLoading = mAdapter.swipe2Prev();
        } else {
            mSwipeLoading = mAdapter.swipe2Next();
        }
        resetPositionAndLoadImageOrder();
        if (mListener != null) {
            if (mSwipeLoading) {
                mListener.onSwich(mSwipeDir);
            } else {
                // 没有可切换的房间
                mListener.onEnd(mSwipeDir);
            }
        }
        // Clearing the direction lets touchBegin allow a new swipe and makes later scroll ends
        // no-ops.
        mSwipeDir = 0;
    }

    /**
     * The current image is loaded synchronously and the cover made visible before snapping back to
     * the middle, so the jump to scrollY h shows the new room's image rather than the old one.
     */
    private void resetPositionAndLoadImageOrder() {
        // 先加载当前再加载其他
        Bitmap b = mImageLoader.loadImageSync(mAdapter.getCurRoom().first, op);
        mMiddleView.setImageBitmap(b);
        if (mMiddleLayout.getVisibility() != VISIBLE) {
            mMiddleLayout.setVisibility(View.VISIBLE);
        }
        resetLayoutPosition();

        Pair<String, String> prev = mAdapter.getPrevRoom();
        if (prev != null) {
            mImageLoader.displayImage(prev.first, mPrevView, op);
        }
        Pair<String, String> next = mAdapter.getNextRoom();
        if (next != null) {
            mImageLoader.displayImage(next.first, mNextView, op);
        }
    }

    public void resetLayoutPosition() {
        setScrollX(0);
        setScrollY(mHeight);
    }

    /**
     * Returns whether a new drag may begin: only when no animation is running and no switch is
     * pending.
     */
    public boolean touchBegin() {
        // 加载View 消失，让用户看不到正在加载
        mLoadingHolder.setVisibility(INVISIBLE);
        mIsTouch = true;
        // 滑动进行中不能触发新的滑动
        return mScroller.isFinished() && mSwipeDir == DIRECTION_NONE;
    }

    public void touchEnd() {
        mIsTouch = false;
        // If no switch was triggered, the cover is hidden after a 100 ms delay, once the reset
        // animation has had time to start.
        if (!mSwipeLoading) {
            // 没有触发滑动状态，恢复到正常状态
            postDelayed(new Runnable() {
                @Override public void run() {
                    resetToPlaydingMode();
                }
            }, 100);
        }
    }

    public View getLoadingHolder() {
        return mLoadingHolder;
    }

    /**
     * onSwich fires after the adapter moved in direction from, onEnd when there was no room in
     * that direction, and onCancelSwitch when resetSmoothly runs.
     */
    public interface ScrollListener {
        void onEnd(int from);
        void onCancelSwitch();
        void onSwich(int from);
    }

}
