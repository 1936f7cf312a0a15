/*
 * Sets up a list page on top of BaseListFragment. onCreateView inflates getLayoutId, and initViews
 * finds the LoadingStateView and the PullToRefreshRecyclerView, registers this fragment as
 * refresh, child-click and loading listener, sets a layout manager, and then creates and attaches
 * the adapter. These fields are filled during onCreateView, so BaseListFragment's onViewCreated
 * finds the list ready. Subclasses supply createAdapter.
 */
package com.tencent.qqsports.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.pulltorefresh.IPullToRefreshView;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

/**
 * Description: 带Lifecycle的RecyclerViewList
 */
public abstract class BaseRecyclerListFragment extends BaseListFragment implements IPullToRefreshView.IRefreshListener,
        RecyclerViewEx.OnChildClickListener, LoadingStateView.LoadingListener {

    protected BeanBaseRecyclerAdapter mAdapter;

    /**
     * The layout must contain the id recycler_view, and also loading_view_container when
     * isFindLoadingView is true; recycler_view is used without a null check.
     */
    protected int getLayoutId() {
        return R.layout.compo_base_recycler_list_frag_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        initViews(root);
        return root;
    }

    protected void initViews(View view) {
        // When false, mLoadingStateView stays null and BaseListFragment uses the LoadingFragment
        // route, which needs a non-zero getLoadingContainerId.
        if (isFindLoadingView()) {
            mLoadingStateView = (LoadingStateView) view.findViewById(R.id.loading_view_container);
            if (mLoadingStateView != null) {
                mLoadingStateView.setLoadingListener(this);
            }
        }
        mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setBackgroundColor(getRecyclerViewBgColor());
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnChildClickListener(this);
        // The layout manager is set before the adapter is created and attached, so an override can
        // replace it first.
        configRecyclerView();
        // A new adapter is created each time the view is built, replacing the previous one in
        // mAdapter.
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    protected boolean isFindLoadingView() {
        return true;
    }

    /**
     * 给RecyclerView配置默认的LinearLayout
     * 子类没有特殊要求可以不用复写
     */
    protected void configRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
    }

    protected int getRecyclerViewBgColor() {
        return CApplication.getColorFromRes(R.color.custom_channel_item_bg_color);
    }

    protected BeanBaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    protected abstract BeanBaseRecyclerAdapter createAdapter();

}
