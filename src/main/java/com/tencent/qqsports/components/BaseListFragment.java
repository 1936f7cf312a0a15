/*
 * Base fragment for a pull-to-refresh list page. It switches between loading, content, error and
 * empty states either through an embedded LoadingStateView or, when that field is null, through a
 * LoadingFragment added as a child fragment into the container given by getLoadingContainerId.
 * Subclasses assign mRecyclerView and mLoadingStateView before onViewCreated runs. That hook then
 * applies the stored nested-scroll listener and the theme color, and creates a
 * ReportOnScrollHelper when isEnableScrollReport returns true. The scroll-report methods all
 * forward to that helper and do nothing if it was never created, and onDestroy cancels pending
 * reports and unregisters it.
 */
package com.tencent.qqsports.components;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.viewcompat.INestedScrollInfoSupplier;
import com.tencent.qqsports.components.boss.ReportOnScrollHelper;
import com.tencent.qqsports.components.boss.ReportOnScrollListener;
import com.tencent.qqsports.components.listener.INestScrollingEnabled;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.util.Set;

/**
 * Description: 自带加载组件的RecyclerView列表页面
 */
public abstract class BaseListFragment extends BaseFragment implements IPageStateView, ReportOnScrollListener.IReportOnScrollListener , INestScrollingEnabled {
    private static final String TAG = "BaseListFragment";
    /**
     * Prefix of the child LoadingFragment tag built in getLoadingFragTag.
     */
    private static final String LOADING_TAG = "loading_frag";
    private String mLoadingFragTag;
    protected LoadingStateView mLoadingStateView;
    public PullToRefreshRecyclerView mRecyclerView;
    private ReportOnScrollHelper reportOnScrollHelper;

    /**
     * Kept so that a listener set before the list view exists is still applied in onViewCreated.
     */
    private INestedScrollInfoSupplier mNestScrollListener;

    /**
     * Applies the listener at once if the list already exists; otherwise onViewCreated applies the
     * stored value later.
     */
    public void setNestScrollListener(INestedScrollInfoSupplier listener) {
        mNestScrollListener = listener;
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollListener(listener);
        }
    }

    public INestedScrollInfoSupplier getNestScrollListener() {
        return mNestScrollListener;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    /**
     * Reports false while no list view exists.
     */
    public boolean isNestedScrollingEnabled() {
        return mRecyclerView != null && mRecyclerView.isNestedScrollingEnabled();
    }

    /**
     * 获取LoadingStateView状态变更监听器：如重新加载
     *
     * @return LoadingListener
     */
    protected LoadingStateView.LoadingListener getLoadingListener() {
        // A subclass that implements LoadingListener gets the loading-view callbacks without
        // overriding this; otherwise null is passed to LoadingFragment.
        return this instanceof LoadingStateView.LoadingListener ? (LoadingStateView.LoadingListener) this : null;
    }

    /**
     * 获取RecyclerView
     *
     * @return RecyclerView
     */
    public PullToRefreshRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 获取LoadingView的FragmentTag
     */
    protected String getLoadingFragTag() {
        // Built once from the MD5 of toString() and cached, so every later show and remove call
        // looks up the same child fragment.
        if (mLoadingFragTag == null) {
            mLoadingFragTag = LOADING_TAG + "_" + CommonUtil.md5String(toString());
        }
        return mLoadingFragTag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRecyclerView != null) {
            if (mNestScrollListener != null) {
                mRecyclerView.setNestedScrollListener(mNestScrollListener);
            }
            String themeColor = getThemeColor();
            // A null or empty color keeps the list's default; otherwise the value must be a format
            // Color.parseColor accepts, such as "#FF0000", or it throws IllegalArgumentException.
            if (!TextUtils.isEmpty(themeColor)) {
                mRecyclerView.setThemeColor(Color.parseColor(themeColor));
            }
            createScrollReport();
        }
    }

    private void createScrollReport() {
        // The null check creates the helper at most once per fragment instance, so a repeated
        // onViewCreated does not register a second one.
        if(isEnableScrollReport()) {
            if (reportOnScrollHelper == null) {
                reportOnScrollHelper = new ReportOnScrollHelper(mRecyclerView, this);
                reportOnScrollHelper.registerListener(this);
            }
        }
    }

    /**
     * 显示加载中界面
     */
    @Override
    public void showLoadingView() {
        // The embedded view wins; the LoadingFragment route is used only with a non-zero container
        // id on an added fragment, because it goes through the child fragment manager.
        if (mLoadingStateView != null) {
            mLoadingStateView.showLoadingView();
        } else if (getLoadingContainerId() != 0 && isAdded()) {
            Loger.d(TAG, "showlodingview, add loadingframgent : " + this);
            LoadingFragment.showLoadingView(FragmentHelper.getChildFragMgr(this), getLoadingContainerId(),
                    getLoadingFragTag(), getLoadingListener(), getLoadingStyle());
        }
        // The list is hidden even when neither loading view could be shown.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载完成, 内容在RecyclerView内
     */
    @Override
    public void showContentView() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Unlike the other states, this fallback removes the LoadingFragment whenever the fragment
        // is added, without checking the container id; the embedded view is only hidden.
        if (mLoadingStateView != null) {
            mLoadingStateView.setVisibility(View.GONE);
        } else if (isAdded()) {
            Loger.d(TAG, "remove loading view, this: " + this);
            LoadingFragment.removeLoadingView(FragmentHelper.getChildFragMgr(this), getLoadingFragTag());
        }
    }

    /**
     * 显示加载失败
     */
    @Override
    public void showErrorView() {
        // Same branch order as showLoadingView, but no loading style is passed.
        if (mLoadingStateView != null) {
            mLoadingStateView.showErrorView();
        } else if (isAdded() && getLoadingContainerId() != 0) {
            LoadingFragment.showErrorView(FragmentHelper.getChildFragMgr(this), getLoadingContainerId(),
                    getLoadingFragTag(), getLoadingListener());
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmptyView() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        // The embedded view is used only while the fragment is added; when it exists but the
        // fragment is detached, the else branch also fails on isAdded, so only the list gets
        // hidden.
        if (mLoadingStateView != null && isAdded()) {
            mLoadingStateView.showEmptyView();
        } else if (isAdded() && getLoadingContainerId() != 0) {
            LoadingFragment.showEmptyView(FragmentHelper.getChildFragMgr(this), getLoadingContainerId(),
                    getLoadingFragTag(), getLoadingListener(), getLoadingStyle());
        }
    }

    /**
     * 强制刷新页面
     */
    public void forceRefresh() {
        // Delegates to the pull-to-refresh view and has no effect before the list exists.
        if (mRecyclerView != null) {
            mRecyclerView.forceRefresh();
        }
    }

    /**
     * 请求回调
     */
    protected void onRecyclerViewRequestDone() {
        if (mRecyclerView != null) {
            mRecyclerView.onDataRequestDone();
        }
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper wrapper, int what, View view, int pos, Object extra) {
        Object data = super.onWrapperGetData(wrapper, what, view, pos, extra);
        // Request code 2000 is answered with this page's getNewPVName(), replacing whatever the
        // superclass returned; other codes pass through unchanged.
        if (what == 2000) {
            String newPVName = getNewPVName();
            data = newPVName;
        }
        return data;
    }

    /**
     * 页面数据是否为空
     *
     * @return true: 为空, false, 非空
     */
    @Override
    public boolean isContentEmpty() {
        // The field is passed as is, so a null list goes straight to RecyclerViewEx.isListEmpty.
        return RecyclerViewEx.isListEmpty(mRecyclerView);
    }

    /**
     * 设置需要排除Id的集合
     */
    public final void setReportedIdSet(Set<String> reportedIdSet) {
        // This and the reporting entry points below do nothing unless the helper was created in
        // onViewCreated.
        if (reportOnScrollHelper != null) {
            reportOnScrollHelper.setReportedIdSet(reportedIdSet);
        }
    }

    /**
     * 清空已经上报过的Id
     */
    protected final void clearReportIdsSet() {
        if (reportOnScrollHelper != null) {
            reportOnScrollHelper.clearReportIdsSet();
        }
    }

    /**
     * fragment跟用户已经没有交互了,取消上报吧.就当是之前上报的吧
     */
    private void tryCancelReport() {
        // Called only from onDestroy, before the helper unregisters this fragment.
        if (reportOnScrollHelper != null) {
            reportOnScrollHelper.tryCancelReport();
        }
    }

    /**
     * 对外暴露的触发上报的入口
     */
    public final void tryTriggerReport() {
        if (reportOnScrollHelper != null) {
            reportOnScrollHelper.tryTriggerReport();
        }
    }

    /**
     * 对外暴露的触发上报的入口
     */
    public final void tryTriggerReport(RecyclerView recyclerView, int itemPos) {
        // Reports for an item position in the given RecyclerView, which need not be this
        // fragment's list.
        if (reportOnScrollHelper != null) {
            reportOnScrollHelper.triggerReport(recyclerView, itemPos);
        }
    }

    /**
     * 对外暴露的触发上报的入口
     */
    public final void tryTriggerReport(int what, String extra) {
        if (reportOnScrollHelper != null) {
            // Forwards a request code and an extra string to the helper's try2Report.
            reportOnScrollHelper.try2Report(what, extra);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending reports before unregistering; the helper reference itself is kept, so
        // later reporting calls still reach it.
        tryCancelReport();
        if (reportOnScrollHelper != null) {
            reportOnScrollHelper.unRegisterListener();
        }
    }

    /**
     * 横竖屏Lifecycle
     *
     * @param newConfig new configuration
     */
    @Override
    public void onScreenSizeChanged(Configuration newConfig) {
        super.onScreenSizeChanged(newConfig);
        // Rebinds all rows after a screen size or orientation change so item layouts are measured
        // again; skipped while there is no list or no adapter.
        RecyclerView.Adapter adapter = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
        if (adapter != null) {
            Loger.d(TAG, "onScreenSizeChanged and notify refresh ui");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止数据加载
     *
     * @param isLoadSuccess 是否成功
     * @param hasMore       是否还有更多数据
     */
    protected void stopLoad(boolean isLoadSuccess, boolean hasMore) {
        if (mRecyclerView != null) {
            // On success, hasMore is passed on; on failure, the footer is re-enabled and only the
            // request-done signal is sent, so the has-more state is left untouched.
            if (isLoadSuccess) {
                mRecyclerView.onDataCompleted(hasMore);
            } else {
                mRecyclerView.setFooterEnableState(true);
                mRecyclerView.onDataRequestDone();
            }
        }
    }

    /**
     * 停止数据加载
     *
     * @param isLoadSuccess 是否成功
     */
    protected void stopLoad(boolean isLoadSuccess) {
        // On success this always reports hasMore as false; for example, stopLoad(true) equals
        // stopLoad(true, false).
        stopLoad(isLoadSuccess, false);
    }

    /**
     * 返回RecyclerView Header个数
     */
    protected int getRecyclerViewHeaderCnt() {
        return mRecyclerView != null ? mRecyclerView.getHeaderCount() : 0;
    }

    /**
     * 通过itemPos获取AdapterPosition
     */
    protected final int getAdapterPosFromItemPos(int itemPos) {
        // Without a list, the item position comes back unchanged, as if there were no headers.
        return mRecyclerView != null ? mRecyclerView.getAdapterPosFromItemPos(itemPos) : itemPos;
    }

    /**
     * 子类有需要可以复写该方法设置Loading样式
     *
     * @return LoadingStyle, 默认为null
     */
    protected LoadingStateView.LoadingStyle getLoadingStyle() {
        // Passed to the LoadingFragment calls for the loading and empty states; null unless
        // overridden.
        return null;
    }

    /**
     * 子类需实现；显示加载组件容器的ID
     *
     * @return ViewID
     */
    protected int getLoadingContainerId() {
        // Zero turns off the LoadingFragment route for the loading, error and empty states, while
        // showContentView still tries to remove it by tag.
        return 0;
    }

    /**
     * A returned string such as "#FFFFFF" makes onViewCreated tint the list; null or empty leaves
     * it unchanged.
     */
    public String getThemeColor() {
        return null;
    }

    @Override
    protected void onFirstUiVisible() {

    }

    /**
     * 是否需要Scroll场景下的上报,默认关闭
     */
    protected boolean isEnableScrollReport() {
        // Must already return true when onViewCreated runs, because the helper is created only
        // there.
        return false;
    }
}
