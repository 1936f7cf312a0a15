/*
 * Shows live-room prop messages in a LinearLayout through a fixed pool of row views that are
 * reused by switching their visibility instead of being added and removed. The constructor creates
 * up to mMaxPropLine hidden rows. executeAdd takes the head of mAddingList, fills a non-visible
 * row, shows it and posts a RemoveRunnable for the prop's display time, keyed by the message in
 * mShowingMap. executeRemove takes the head of mRemovingList, cancels that runnable and hides its
 * row. Neither step runs while mIsTransitioning is set.
 */
package com.tencent.qqsports.player.business.prop.adapter;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.view.PropMsgAnimatorForLive;
import com.tencent.qqsports.player.business.prop.view.PropMsgViewLiveWrapper;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.recycler.wrapper.NoneViewWrapper;

/**
 * 直播间道具上墙适配器
 *
 */
public class PropMsgListAdapterForLive extends PropMsgListAdapter {
    private static final String TAG = "PropMsgListAdapterForLive";

    public PropMsgListAdapterForLive(LinearLayout propListView, int maxPropLine, IPropWrapperListener clickListener) {
        super(propListView, maxPropLine);
        setWrapperClickListener(clickListener);
        // getWrapper hands mPropWrapperClickListener to each row wrapper it builds, so the
        // listener is set before initChildView creates the rows.
        initChildView();
    }

    @Override
    protected ListViewBaseWrapper getWrapper(int type) {
        ListViewBaseWrapper result;
        // Type 1 is the only type given a prop row, and getValidWrapperView returns null for any
        // other type.
        if (type == 1) {
            result = new PropMsgViewLiveWrapper(mContext);
            ((PropMsgViewLiveWrapper)result).setClickListener(mPropWrapperClickListener);
        } else {
            result = new NoneViewWrapper(mContext);
        }
        return result;
    }

    @Override
    protected LayoutTransition getLayoutTransition(LayoutTransition.TransitionListener listener){
        PropMsgAnimatorForLive animator = new PropMsgAnimatorForLive(listener);
        return animator;
    }

    /**
     * 初始化显示本身就需要一排
     */
    private void initChildView() {
        if (mPropListView == null) {
            return;
        }
        for (int i = 0; i < mMaxPropLine; i++) {
            addChildView(mPropListView);
        }
    }

    /**
     * 动态地给父容器添加子view
     */
    private View addChildView(ViewGroup parentLayout) {
        final ListViewBaseWrapper wrapper = getWrapperInternal(1);
        final View view = wrapper == null ? null : wrapper.getConvertView();
        if (view != null) {
            view.setTag(wrapper);
            // INVISIBLE keeps the row's space in the layout, and the row stays a child so
            // getValidWrapperView can reuse it.
            view.setVisibility(View.INVISIBLE);
            parentLayout.addView(view, 0);
        }
        return view;
    }

    /**
     * 在addingList中取第一个进入显示列表
     */
    @Override
    protected synchronized void executeAdd() {
        // Returning here leaves the message in mAddingList, so a later call can still show it.
        if (getShowingCount() >= mMaxPropLine || mIsTransitioning) {
            return;
        }
        PropMsgPO propMsg = null;
        if (mAddingList.size() > 0) {
            propMsg = mAddingList.remove(0);
        }
        if (propMsg == null) {
            return;
        }
        Loger.d(TAG, "executeAdd, addingList size = " + mAddingList.size());
        // The message has already been taken from mAddingList, so if no hidden row is found it is
        // not shown.
        final View targetView = getValidWrapperView(propMsg);
        if (targetView == null) {
            return;
        }
        // 更新View的显示
        Object wrapObj = targetView.getTag();
        if (wrapObj instanceof ListViewBaseWrapper) {
            ((ListViewBaseWrapper)wrapObj).fillDataToView(null, propMsg, 0, 0, false, false);
        }
        targetView.setVisibility(View.VISIBLE);
        RemoveRunnable propRunnable = new RemoveRunnable(propMsg, targetView);
        // mShowingMap ties the message to its pending runnable so executeRemove can cancel it
        // early.
        mShowingMap.put(propMsg, propRunnable);
        UiThreadUtil.postDelay(propRunnable, getTotalDisplayTime(propMsg));
    }

    /**
     * 通过设置View的可见性用于控制移除View
     */
    @Override
    protected synchronized void removeView(View removeView) {
        if (removeView == null || mPropListView == null || removeView.getParent() != mPropListView) {
            return;
        }
        // Hiding rather than detaching keeps the row in the pool for the next executeAdd.
        removeView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected synchronized boolean executeRemove() {
        boolean result = false;
        if (!mIsTransitioning && !CommonUtil.isListEmpty(mRemovingList) && mPropListView != null && mPropListView.getChildCount() > 0) {
            Loger.d(TAG, "executeRemove, removingList size = " + mRemovingList.size());
            RemoveRunnable task;
            // mLastRemovedProp is recorded even when no task is found, and in that case the method
            // returns false.
            mLastRemovedProp = mRemovingList.remove(0);
            task = mShowingMap.remove(mLastRemovedProp);
            if (task != null && task.getView() != null) {
                removeView(task.getView());
                UiThreadUtil.removeRunnable(task);
                result = true;
            }
        }
        return result;
    }

    /**
     * 检出有效的部分可直接进行复用的显示道具的View
     */
    private View getValidWrapperView(PropMsgPO propModel){
        if (mPropListView == null || getWrapperType(propModel) != 1) {
            return null;
        }
        View resultView = null;
        // 如果当前贴条数已经是每排显示的道具个数, 则进行复用选定,
        if (mPropListView.getChildCount() >= mMaxPropLine) {
            for (int i = mPropListView.getChildCount() - 1; i >=0; i--) {
                View targetView = mPropListView.getChildAt(i);
                if (targetView.getVisibility() != View.VISIBLE) {
                    resultView = targetView;
                    break;
                }
            }
        } else {
            resultView = addChildView(mPropListView);
        }
        return resultView;
    }

}
