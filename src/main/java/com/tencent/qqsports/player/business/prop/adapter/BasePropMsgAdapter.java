/*
 * Shows a queue of items as a vertical stack of at most mMaxPropLine views in a caller-supplied
 * LinearLayout, each removed again after a per-item delay. Items wait in mAddingList, shown ones
 * map to a RemoveRunnable timer in mShowingMap, and removals wait in mRemovingList. trigger()
 * performs at most one removal, or one addition when no removal happened. The container's
 * LayoutTransition sets mIsTransitioning during appear and disappear animations and calls
 * trigger() again at their end, so queued work advances one animated step at a time. Removed views
 * hand their wrapper back to a typed pool for reuse, and subclasses supply queue merging, wrapper
 * creation and wrapper types.
 */
package com.tencent.qqsports.player.business.prop.adapter;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ObjectReuseCacheWithType;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.view.IPropAnimatorInterface;
import com.tencent.qqsports.player.business.prop.view.PropMsgAnimator;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 道具消息弹幕Adapter
 *
 */
public abstract class BasePropMsgAdapter<T> {

    private static final String TAG = "BasePropDanmakuAdapter";

    protected LinearLayout mPropListView;
    protected List<T> mAddingList;
    /**
     * Insertion-ordered, so shown items are listed oldest first. A key is put when executeAdd
     * shows its view and dropped on every removal path here; its value holds the view and the
     * pending timer.
     */
    protected LinkedHashMap<T, RemoveRunnable> mShowingMap;
    protected List<T> mRemovingList;

    protected int mMaxPropLine;
    /**
     * A DISAPPEARING view is no longer in mShowingMap when its transition reports, so the
     * transition callbacks report this item instead of looking it up by view.
     */
    protected T mLastRemovedProp;

    /**
     * True between the start and end of an APPEARING or DISAPPEARING transition; while set,
     * executeRemove and executeAdd do nothing and urgent removals are queued instead of done at
     * once.
     */
    protected boolean mIsTransitioning = false;
    /**
     * While set, trigger() does nothing, but items can still be queued for adding or removal;
     * resume() clears it and restarts processing.
     */
    protected boolean mIsPausing = false;
    protected Context mContext;
    protected LayoutInflater mInflater;

    private IPropAnimatorInterface mPropCallback;
    /**
     * 缓存wrapper
     */
    private ObjectReuseCacheWithType mWrapperPool;

    /**
     * Layout changes other than APPEARING and DISAPPEARING are ignored by both handlers.
     */
    private LayoutTransition.TransitionListener mTransitionListener = new LayoutTransition.TransitionListener() {

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            onStartTransition(view, transitionType);
        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            onEndTransition(view, transitionType);
        }
    };

    private View.OnAttachStateChangeListener mAttachStateListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Unregisters itself so the listener fires once per removal, then returns the wrapper
            // stored in the view's tag to the pool under its type; after onDestory the pool is
            // null and nothing is released.
            v.removeOnAttachStateChangeListener(mAttachStateListener);
            ListViewBaseWrapper wrapper = (ListViewBaseWrapper) v.getTag();
            if (mWrapperPool != null && wrapper != null) {
                mWrapperPool.release(wrapper.getWrapperType(), wrapper);
            }
        }
    };

    /**
     * @param container：填充该view
     * @param maxLine：最大显示几行
     */
    public BasePropMsgAdapter(LinearLayout container, int maxLine) {
        // The container must start empty because every child is expected to be a view this adapter
        // added; executeRemove removes any top child it cannot match to a shown item.
        if (container == null || container.getChildCount() != 0) {
            throw new IllegalArgumentException("an EMPTY LinearLayout must be assigned!");
        }
        mPropListView = container;
        mContext = container.getContext();
        if (mContext != null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Installing the transition before any child is added makes every addView and removeView
        // animate and report through mTransitionListener.
        mPropListView.setLayoutTransition(getLayoutTransition(mTransitionListener));
        mPropListView.setOrientation(LinearLayout.VERTICAL);
        mAddingList = new ArrayList<T>();
        mRemovingList = new ArrayList<T>();
        mShowingMap = new LinkedHashMap<T, RemoveRunnable>();
        // A non-positive limit falls back to two lines, e.g. maxLine 0 gives mMaxPropLine 2 and a
        // pool built with 3.
        mMaxPropLine = maxLine <= 0 ? 2 : maxLine;
        mWrapperPool = new ObjectReuseCacheWithType(mMaxPropLine + 1);
    }

    protected LayoutTransition getLayoutTransition(LayoutTransition.TransitionListener listenr) {
        PropMsgAnimator defaultAnimator = new PropMsgAnimator(listenr);
        return defaultAnimator;
    }

    public void setPropCallback(IPropAnimatorInterface callback) {
        mPropCallback = callback;
    }

    /**
     * Appends the batch behind queued items, unlike the single-item overload, then lets the
     * subclass reorder or merge the queue before trying to show the next item.
     */
    public void addProp(List<T> protList) {
        if (protList != null && mAddingList != null) {
            mAddingList.addAll(protList);
            processAddingList(mAddingList);
            trigger();
        }
    }

    public void addProp(T prop) {
        if (prop != null && mAddingList != null) {
            // A single item goes to the front of the queue, so it is shown before earlier queued
            // items.
            mAddingList.add(0, prop);
            processAddingList(mAddingList);
            trigger();
        }
    }

    /**
     * Restarts the removal timer of a shown item so it ends delayTime ms from now; queued or
     * unknown items return false. Re-putting the same key keeps its place in the insertion order.
     */
    public boolean delayProp(T prop, long delayTime) {
        if (prop != null) {
            RemoveRunnable runnable = mShowingMap.get(prop);
            if (runnable != null) {
                UiThreadUtil.removeRunnable(runnable);
                UiThreadUtil.postDelay(runnable, delayTime);
                mShowingMap.put(prop, runnable);
                return true;
            }
        }

        return false;
    }

    /**
     * Drops the queue and removes every shown view at once, without waiting for a running
     * transition. Entries already in mRemovingList stay; when processed later they find no shown
     * item and let an addition run instead.
     */
    public void removeAllProp() {
        if (mAddingList != null) {
            mAddingList.clear();
        }
        // Iterates over a copy, so removing map entries inside the loop does not disturb the
        // iteration.
        List<T> showingList = getShowingList();
        if (showingList != null) {
            for (T t : showingList) {
                removePropInternal(t);
            }
        }
        mShowingMap.clear();
    }

    /**
     * An urgent removal happens at once when no transition runs, otherwise it jumps to the front
     * of the removal queue; a normal removal joins the end and waits its turn.
     */
    public void removeProp(T prop, boolean urgent) {
        if (prop != null) {
            if (urgent) {
                if (!mIsTransitioning) {
                    removePropInternal(prop);
                } else {
                    mRemovingList.add(0, prop);
                    trigger();
                }
            } else {
                mRemovingList.add(prop);
                trigger();
            }
        }
    }

    private void removePropInternal(T prop) {
        if (mShowingMap != null) {
            RemoveRunnable runnable = mShowingMap.get(prop);
            if (runnable != null) {
                // Set before removeView so the DISAPPEARING transition that removeView starts
                // reports this item.
                mLastRemovedProp = prop;
                removeView(runnable.getView());
                mShowingMap.remove(prop);
                // Cancels the pending timer so it does not later queue a removal for an item
                // already gone.
                UiThreadUtil.removeRunnable(runnable);
            }
        }
    }

    /**
     * For a shown item, rebinds the item to its existing view through the wrapper in the view's
     * tag. A queued item returns true unchanged, since it is bound when shown. Anything else, or a
     * shown view without a wrapper tag, returns false.
     */
    public boolean updateProp(T prop) {
        if (prop != null) {
            boolean isInShowingList = mShowingMap != null && mShowingMap.get(prop) != null;
            if (isInShowingList) {
                View view = getBindedView(prop);
                if (view != null && view.getTag() instanceof ListViewBaseWrapper) {
                    ListViewBaseWrapper wrapper = (ListViewBaseWrapper) view.getTag();
                    wrapper.fillDataToView(null, prop, 0, 0, false, false);
                    return true;
                }
            } else {
                boolean isInWaitList = mAddingList != null && mAddingList.contains(prop);
                if (isInWaitList) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isViewValid(View view) {
        if (mShowingMap != null) {
            for (RemoveRunnable runnable : mShowingMap.values()) {
                if (view == runnable.getView()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One step per call: an addition only runs when no removal succeeded, so a freed line is
     * filled on a later call, such as the one made at the end of the disappear transition.
     */
    private void trigger() {
        Loger.d(TAG, "trigger mIsPausing:" + mIsPausing);
        if (!mIsPausing) {
            boolean isRemovalSuccess = executeRemove();
            if (!isRemovalSuccess) {
                executeAdd();
            }
        }
    }

    protected synchronized boolean executeRemove() {
        boolean isRemovalSuccess = false;
        if (!mIsTransitioning && !CommonUtil.isListEmpty(mRemovingList) && mPropListView != null && mPropListView.getChildCount() > 0) {
            // If no shown item owns the top child, that view is removed instead and the call
            // counts as a removal, leaving the queue untouched.
            if (!isViewValid(mPropListView.getChildAt(0))) {
                removeView(mPropListView.getChildAt(0));
                return true;
            }
            Loger.d(TAG, "executeRemove, removingList size = " + mRemovingList.size());
            // The queued item is consumed even when it is no longer shown; in that case the method
            // returns false and trigger() falls through to an addition.
            mLastRemovedProp = mRemovingList.remove(0);
            RemoveRunnable removeRunnable = mShowingMap.remove(mLastRemovedProp);
            if (removeRunnable != null && removeRunnable.getView() != null) {
                removeView(removeRunnable.getView());
                UiThreadUtil.removeRunnable(removeRunnable);
                isRemovalSuccess = true;
            }
        }
        return isRemovalSuccess;
    }

    private synchronized void removeAllViews() {
        if (mPropListView != null) {
            int count = mPropListView.getChildCount();
            for (int i = 0; i < count; i++) {
                removeView(mPropListView.getChildAt(i));
            }
        }
    }

    protected synchronized void removeView(View view) {
        if (view != null && mPropListView != null) {
            if (view.getParent() == mPropListView) {
                // The wrapper is recycled when the view actually detaches rather than here; views
                // that are not direct children of the container are ignored.
                view.addOnAttachStateChangeListener(mAttachStateListener);
                mPropListView.removeView(view);
            }
        }
    }

    protected synchronized void executeAdd() {
        // The limit uses the larger of shown items and children, so neither can exceed it; e.g.
        // with mMaxPropLine 2, one shown item and two children, nothing is added.
        if (Math.max(getShowingCount(), mPropListView.getChildCount()) < mMaxPropLine && !mIsTransitioning) {
            T task = null;
            if (mAddingList.size() > 0) {
                task = mAddingList.remove(0);
            }
            if (task != null) {
                Loger.d(TAG, "executeAdd, addingList size = " + mAddingList.size());
                // The head item has already been taken off the queue, so if no wrapper or view is
                // available it is not shown.
                ListViewBaseWrapper wrapper = getWrapperInternal(getWrapperType(task));
                if (wrapper != null) {
                    View view = wrapper.getConvertView();
                    if (view != null) {
                        wrapper.fillDataToView(null, task, 0, 0, false, false);
                        // The tag lets updateProp, the detach listener and onAnimStateChanged find
                        // the wrapper from the view.
                        view.setTag(wrapper);
                        // A reused view may keep the offset and alpha of its last animation, so
                        // they are reset before it is added.
                        view.setTranslationY(0);
                        view.setTranslationX(0);
                        view.setAlpha(1.0f);
                        RemoveRunnable removeRunnable = new RemoveRunnable(task, view);
                        // The map entry and timer are set up before addView, so the APPEARING
                        // transition that addView starts can find the item through getBindedData.
                        mShowingMap.put(task, removeRunnable);
                        // getTotalDisplayTime gives the time in ms from adding until removal is
                        // queued, 1200 by default.
                        UiThreadUtil.postDelay(removeRunnable, getTotalDisplayTime(task));
                        mPropListView.addView(view);
                    }
                }
            }
        }
    }

    public void pause() {
        mIsPausing = true;
    }

    public void resume() {
        mIsPausing = false;
        // When a transition is running the queue is left as is, and processing resumes from its
        // end callback.
        if (!mIsTransitioning) {
            processAddingList(mAddingList);
            trigger();
        }
    }

    public List<T> getAddingList() {
        return this.mAddingList;
    }

    /**
     * Returns a copy in insertion order, or null rather than an empty list when nothing is shown.
     */
    public List<T> getShowingList() {
        List<T> list = null;
        if (mShowingMap != null && mShowingMap.size() > 0) {
            list = new ArrayList<T>(mShowingMap.keySet());
        }
        return list;
    }

    public View getBindedView(T prop) {
        if (prop != null) {
            RemoveRunnable removeRunnable = mShowingMap.get(prop);
            if (removeRunnable != null) {
                return removeRunnable.getView();
            }
        }

        return null;
    }

    /**
     * Linear search over shown items matching by view identity; returns null for views this
     * adapter no longer tracks.
     */
    private T getBindedData(View view) {
        if (mShowingMap != null) {
            for (RemoveRunnable runnable : mShowingMap.values()) {
                if (view == runnable.getView()) {
                    return runnable.getData();
                }
            }
        }
        return null;
    }

    protected ListViewBaseWrapper getWrapperInternal(int wrapperType) {
        ListViewBaseWrapper wrapper = null;
        // If the pool yields no wrapper of this type, the subclass creates one; a pooled wrapper
        // without a free view leaves the result null.
        Object pooledWrapper = mWrapperPool.acquire(wrapperType);
        if (pooledWrapper instanceof ListViewBaseWrapper) {
            // a pooled wrapper whose view is still attached is not used
            if (((ListViewBaseWrapper) pooledWrapper).getConvertView() != null && ((ListViewBaseWrapper) pooledWrapper).getConvertView().getParent() == null) {
                Loger.d(TAG, "getWrapperInternal - REUSED");
                wrapper = (ListViewBaseWrapper) pooledWrapper;
            }
        } else {
            wrapper = getWrapper(wrapperType);
            Loger.d(TAG, "getWrapperInternal - NEW");
        }
        if (wrapper != null) {
            wrapper.setWrapperType(wrapperType);
            // A newly created wrapper without a view is inflated here so executeAdd can take its
            // convert view.
            if (wrapper.getConvertView() == null) {
                wrapper.inflateConvertView(mInflater, 0, 0, false, false, null);
            }
        }
        return wrapper;
    }

    protected int getShowingCount() {
        return mShowingMap.size();
    }

    /**
     * Cancels every pending removal timer so none runs on this adapter afterwards, then empties
     * the queues and shuts down the wrapper pool.
     */
    public void onDestory() {
        for (T task : mShowingMap.keySet()) {
            RemoveRunnable runnable = mShowingMap.get(task);
            if (runnable != null) {
                UiThreadUtil.removeRunnable(runnable);
            }
        }
        mShowingMap.clear();
        mAddingList.clear();
        mRemovingList.clear();
        mWrapperPool.onDestroy();
        mWrapperPool = null;
    }

    private void onEndTransition(View view, int transitionType) {
        if (transitionType == LayoutTransition.DISAPPEARING || transitionType == LayoutTransition.APPEARING) {
            Loger.d(TAG, "endTransition = " + transitionType);
            int animState = getAnimationState(transitionType, false);
            T data = transitionType == LayoutTransition.DISAPPEARING ? mLastRemovedProp : getBindedData(view);
            // The flag is cleared before notifying so listeners see the idle state, and trigger()
            // then performs the next queued removal or addition.
            mIsTransitioning = false;
            onAnimStateChanged(view, data, animState);
            trigger();
        }
    }

    private void onStartTransition(View view, int transitionType) {
        if (transitionType == LayoutTransition.DISAPPEARING || transitionType == LayoutTransition.APPEARING) {
            Loger.d(TAG, "startTransition = " + transitionType);
            T data = transitionType == LayoutTransition.DISAPPEARING ? mLastRemovedProp : getBindedData(view);
            int animState = getAnimationState(transitionType, true);
            // Blocks further adds and removals until the matching end callback.
            mIsTransitioning = true;
            onAnimStateChanged(view, data, animState);
        }
    }

    private void onAnimStateChanged(View view, T data, int animState) {
        // Notifies the external callback first, then the view's wrapper when it also implements
        // IPropAnimatorInterface; state codes come from getAnimationState.
        if (mPropCallback != null) {
            mPropCallback.onAnimatorStateChanged(view, data, animState);
        }
        if (view.getTag() instanceof IPropAnimatorInterface) {
            IPropAnimatorInterface propCb = (IPropAnimatorInterface) view.getTag();
            propCb.onAnimatorStateChanged(view, data, animState);
        }
    }

    /**
     * Pairs a shown item with its view; when its posted delay elapses it queues a non-urgent
     * removal, so the item leaves behind earlier removals and after any running transition.
     */
    class RemoveRunnable implements Runnable {

        private T data;
        private View view;

        public RemoveRunnable(T data, View view) {
            super();
            this.data = data;
            this.view = view;
        }

        @Override
        public void run() {
            removeProp(data, false);
        }

        public View getView() {
            return view;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * 整合传入数据列表到mAddingList
     *
     * @param addingList 待补充数据列表
     */
    protected abstract void processAddingList(List<T> addingList);

    /**
     * 创建一个wrapper
     *
     * @param wrapperType wrapper类型
     * @return 创建的ListViewBaseWrapper
     */
    protected abstract ListViewBaseWrapper getWrapper(int wrapperType);

    /**
     * 获取数据对应的wrapper类型
     *
     * @param data 列表中的要展示的数据
     * @return wrapper类型
     */
    protected abstract int getWrapperType(T data);

    protected long getStickDisplayTime(T data) {
        return 3000;
    }

    protected long getTotalDisplayTime(T data) {
        return 1200;
    }

    // appearing: 0 start / 1 end; disappearing: 2 start / 3 end
    private int getAnimationState(int transitionType, boolean isStart) {
        if (transitionType == LayoutTransition.APPEARING) {
            return isStart ? 0 : 1;
        } else if (transitionType == LayoutTransition.DISAPPEARING) {
            return isStart ? 2 : 3;
        }
        // Other transition types give -1; the shown callers filter them out before calling.
        return -1;
    }

}
