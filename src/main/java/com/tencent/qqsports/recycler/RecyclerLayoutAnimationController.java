/*
 * Extends LayoutAnimationController so each RecyclerViewEx child can get its own entry animation
 * and delay. Start offsets are built from the actual durations of the earlier children.
 * attachLayoutAnimationParameters fills two parallel per-child lists, animations and delays,
 * through the overridable getViewAnimation and getViewDelay hooks. getDelayForView then sums those
 * lists to place each child in time. Once registered as the RecyclerView's layout animation
 * listener on attach, it tracks whether the animation is running and, when it ends, posts queued
 * padding refresh tasks to the main thread; detaching drops any that are still pending.
 */
package com.tencent.qqsports.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制 RecyclerViewEx 的 Item 出现时所播放的 Animator 效果
 */

public class RecyclerLayoutAnimationController extends LayoutAnimationController implements Animation.AnimationListener {
    private static final String TAG = "RecyclerLayoutAnimation";
    /**
     * Per-child animation list, parallel to delays and indexed by child position; a null entry
     * falls back to the controller's default animation.
     */
    private List<Animation> animations;
    /**
     * Per-child delay, as a fraction of that child's animation duration; rebuilt by init whenever
     * its size no longer matches the count passed in.
     */
    private List<Float> delays;

    private List<Runnable> mPaddingRefreshTasks; // 对于可以动画删除且涉及paddingtop的view，需要在动画结束的时候，根据新的数据状态，重新更新一下paddingtop

    private boolean isAnimating = false; // 是否正在加载动画中,一些view需要在这里面做一些View本身的修改

    /**
     * Created lazily on the main looper in onAnimationEnd and kept so that detaching can cancel
     * the tasks it has posted.
     */
    private Handler mHandler;

    public RecyclerLayoutAnimationController(Animation animation) {
        super(animation);
    }

    public RecyclerLayoutAnimationController(Context context, int resId) {
        this(AnimationUtils.loadAnimation(context, resId));
    }

    public RecyclerLayoutAnimationController(Context context, Animation animation, float delay) {
        super(animation, delay);
    }

    public RecyclerLayoutAnimationController(Context context, int resId, float delay) {
        this(context, AnimationUtils.loadAnimation(context, resId), delay);
    }

    /**
     * Called per child with its index and the total count. If either list is missing or sized for
     * a different count, both lists are rebuilt from the current children before the index is
     * read. The controller's delay and animation are then set to this child's values.
     */
    public void attachLayoutAnimationParameters(RecyclerViewEx recyclerView, View child, int index, int count) {
        Loger.d(TAG, "attachLayoutAnimationParameters() -> index : " + index + " , count : " + count + " , child : " + child);
        if (delays == null || delays.size() != count || animations == null || animations.size() != count) {
            init(recyclerView);
        }
        setDelay(delays.get(index));
        Animation animation = animations.get(index);
        setAnimation(animation == null ? mAnimation : animation);
    }

    /**
     * 初始化
     *
     * @param recyclerView recyclerView
     */
    private void init(RecyclerViewEx recyclerView) {
        // The lists are cleared and reused rather than reallocated, then refilled in child order
        // so that list position i matches child i.
        int count = recyclerView.getChildCount();
        if (delays == null) {
            delays = new ArrayList<>(count);
        } else {
            delays.clear();
        }
        if (animations == null) {
            animations = new ArrayList<>(count);
        } else {
            animations.clear();
        }
        // 为每一个 view 去获取其对应的 Animation 及 Delay
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerViewEx.ViewHolderEx viewHolder = recyclerView.getChildViewHolderEx(child);

            float delay = getViewDelay(recyclerView, viewHolder, child, i, count);
            delays.add(delay);

            Animation animation = getViewAnimation(recyclerView, viewHolder, child, i, count);
            animations.add(animation);
        }
        Loger.d(TAG, "init() -> animations : " + this.animations + " , delays : " + this.delays);
    }

    @Override
    protected long getDelayForView(View view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        AnimationParameters animationParams = params != null ? params.layoutAnimationParameters : null;
        if (animationParams == null) {
            // A view without layout animation parameters starts at once.
            return 0;
        }
        // The index after the controller's order (normal, reverse or random) has been applied.
        int index = getTransformedIndex(animationParams);
        // Start offset before interpolation: the sum of duration times delay fraction over every
        // child before this index.
        long viewDelay = getViewDelay(index, 0);
        float totalDelay = getTotalDelay(animationParams, 0);
        // With three children of 300 ms duration and delay 0.5, each adds 150 ms: index 2 gets
        // viewDelay 300 and a total of 450, so normalized is 0.667, and the linear interpolator
        // returns 450 × 0.667 = 300 ms.
        long result = getResultDelay(0, viewDelay, totalDelay);
        Loger.d(TAG, "getDelayForView() -> index : " + index + " , return : " + result + ", totalDelay: " + totalDelay);
        return result;
    }

    private long getResultDelay(long delay, long viewDelay, float totalDelay) {
        long result = delay;
        // A zero total, for example when every delay is 0, skips interpolation and returns the
        // passed delay, which also avoids dividing by zero.
        if (totalDelay > 0) {
            // Defaults to linear when no interpolator was set, and a linear interpolator makes the
            // result equal to viewDelay.
            if (mInterpolator == null) {
                mInterpolator = new LinearInterpolator();
            }
            float normalizedDelay = (float) viewDelay / totalDelay;
            result = (long) (totalDelay * mInterpolator.getInterpolation(normalizedDelay));
        }
        return result;
    }

    /**
     * 获取列表的所有条目所产生的延迟
     *
     * @param animationParams animationParams
     * @param totalDelay      当前累计的延迟
     * @return float
     */
    private float getTotalDelay(AnimationParameters animationParams, float totalDelay) {
        // Loops to animationParams.count, and entries beyond the lists' size count as zero, so
        // lists shorter than the count still give a finite total.
        for (int i = 0; i < animationParams.count; i++) {
            Animation animation = (animations != null && animations.size() > i) ? animations.get(i) : null;
            long duration = animation != null ? animation.getDuration() : 0;
            float viewDelay = (delays != null && delays.size() > i) ? delays.get(i) : 0;
            totalDelay += duration * viewDelay;
        }
        return totalDelay;
    }

    /**
     * 获取给定位置的 Item 所产生的延迟
     *
     * @param index      index
     * @param totalDelay totalDelay
     * @return long
     */
    private long getViewDelay(int index, long totalDelay) {
        // Same sum as getTotalDelay but stops before index, so index 0 always gets 0.
        for (int i = 0; i < index; i++) {
            Animation animation = (animations != null && animations.size() > i) ? animations.get(i) : null;
            long duration = animation != null ? animation.getDuration() : 0;
            float viewDelay = (delays != null && delays.size() > i) ? delays.get(i) : 0;
            totalDelay += duration * viewDelay;
        }
        return totalDelay;
    }

    /**
     * 此函数用来给 Child 追添加 Animation，子类可以继承
     *
     * @param recyclerView recyclerview
     * @param viewHolder   ViewHolderEx
     * @param child        child
     * @param index        index
     * @param count        count
     * @return Animation
     */
    protected Animation getViewAnimation(RecyclerViewEx recyclerView, RecyclerViewEx.ViewHolderEx viewHolder, View child, int index, int count) {
        // By default every child gets the controller's own animation.
        return mAnimation;
    }

    /**
     * 此函数用来给 Child 设置延迟参数，子类可以继承
     *
     * @param recyclerView recyclerView
     * @param viewHolder   ViewHolderEx
     * @param child        child
     * @param index        child index
     * @param count        recyclerView children count
     * @return delay, 相对于动画总时长的相对值
     */
    protected float getViewDelay(RecyclerViewEx recyclerView, RecyclerViewEx.ViewHolderEx viewHolder, View child, int index, int count) {
        // By default every child uses the controller's single delay fraction.
        return getDelay();
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This only fires after onRecyclerViewAttachedWindow has registered the controller as the
        // layout animation listener.
        isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimating = false;
        // 所有的动画都结束了，再进行刷新一下padding，对于可删除Item 且涉及padding的，在动画过程中不再更新padding（view的内容可能还没删除掉，就动画更新了会有错误）
        if (mPaddingRefreshTasks != null && !mPaddingRefreshTasks.isEmpty()) {
            final int size = mPaddingRefreshTasks.size();
            Loger.d(TAG, "onAnimationEnd() -> padding refresh tasks size : " + size);
            if (mHandler == null) {
                // Uses the main looper so that the tasks touch views on the UI thread.
                mHandler = new Handler(Looper.getMainLooper());
            }
            for (Runnable runnable : mPaddingRefreshTasks) {
                if (runnable != null) {
                    // Tasks are posted rather than run inline, so they run after this callback
                    // returns; null tasks are skipped.
                    mHandler.post(runnable);
                }
            }
            // Cleared so that each queued task runs once per animation end.
            mPaddingRefreshTasks.clear();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Queued tasks wait for the next onAnimationEnd; a task added twice is kept twice and runs
     * twice.
     */
    public void addRefreshTask(Runnable runnable) {
        if (mPaddingRefreshTasks == null) {
            mPaddingRefreshTasks = new ArrayList<>(4);
        }
        mPaddingRefreshTasks.add(runnable);
        Loger.d(TAG, "addRefreshTask() -> padding refresh task size : " + mPaddingRefreshTasks.size());
    }

    public void onRecyclerViewAttachedWindow(RecyclerView recyclerView) {
        Loger.d(TAG, "onRecyclerViewAttachedWindow() -> ");
        recyclerView.setLayoutAnimationListener(this);
    }

    public void onRecyclerViewDetachedWindow(RecyclerView recyclerView) {
        Loger.d(TAG, "onRecyclerViewDetachedWindow() -> ");
        if (mPaddingRefreshTasks != null) {
            Loger.d(TAG, "onRecyclerViewDetachedWindow() -> padding refresh task size : " + mPaddingRefreshTasks.size());
            mPaddingRefreshTasks.clear();
        }
        if (mHandler != null) {
            // Passing null removes every callback and message this handler has posted but not yet
            // run.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
