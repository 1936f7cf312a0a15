/*
 * Shows search results for one key in a list and fetches them through a model that subclasses
 * supply. The key arrives through setDefaultSearchWords, which only stores it, or setSearchWords,
 * which stores it and fetches at once. refreshSearchData pushes the stored key into the model
 * built in onViewCreated and starts a refresh. The IDataListener callbacks onDataComplete and
 * onDataError end the loading state and pick the content, empty or error view. Subclasses turn the
 * model's data into list items. dealyRefreshSearchData debounces fetches by re-posting one shared
 * runnable, which onDestroy and hiding the fragment cancel.
 */
package com.tencent.qqsports.components.search;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqsports.common.manager.MentionedUserManager;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.components.BaseRecyclerListFragment;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;

import java.util.ArrayList;

public abstract class SearchResultBaseListFragment extends BaseRecyclerListFragment implements ISearchContentListener, IDataListener {
    private static final String TAG = "SearchResultBaseListFragment";

    /**
     * Debounce window in milliseconds: each new call to dealyRefreshSearchData within this time
     * pushes the fetch back, so fast typing leads to one request.
     */
    private static final int SEARCH_RESULT_LOAD_DELAY_MS = 200;

    private String mSearchKey;
    private SearchKeyBaseModel mModel;
    private boolean mSearchOnce = false;  // 是否搜索过一次，主要用于埋点
    /**
     * Created on the first debounced refresh and then reused, so removeRunnable can find the
     * pending post.
     */
    private Runnable mLoadSearchStringRunnable;

    @Override
    protected int getLayoutId() {
        return R.layout.search_list_fragment;
    }

    @Override
    public void setDefaultSearchWords(String searchWords) {
        // Only stores the key. It is sent when onViewCreated first calls refreshSearchData, or on
        // the next refresh after that.
        mSearchKey = searchWords;
    }

    @Override
    public void setSearchWords(String searchWords) {
        mSearchKey = searchWords;
        // Before onViewCreated mModel is still null, so this shows the empty view instead of
        // fetching.
        refreshSearchData();

        // 针对艾特列表，搜索某一个关键词，第一次只发一次WDK上报；从单个搜索词返回，不再重复上报
        if (!mSearchOnce) {
            MentionedUserManager.trackWDKClickEvent(getContext(), getNewPVName(), "cell_search_at", null);
        }
        // Set after the check, so the tracking event fires only on the first call until onDestroy
        // clears the flag.
        mSearchOnce = true;
    }

    // 配置recyclerView，列表滑动时隐藏父容器的搜索键盘
    @Override
    protected void configRecyclerView() {
        super.configRecyclerView();
        mRecyclerView.addDispatchEventHandler(event -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE
                    && getParentFragment() != null && getParentFragment() instanceof SearchContainerFragment) {
                ((SearchContainerFragment) getParentFragment()).setSearchKeyboardHidden();
            }
            // Returns false so the move event keeps its normal dispatch; the handler only hides
            // the parent's keyboard.
            return false;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model exists only from here on; any earlier refresh falls into the empty-view branch
        // of refreshSearchData.
        mModel = createSearchModel();

        refreshSearchData();
    }

    protected void refreshSearchData() {
        if (mModel != null) {
            showLoadingView();
            // The key is pushed into the model on every refresh, so pull-to-refresh also queries
            // with the latest mSearchKey.
            mModel.setSearchKey(mSearchKey);
            mModel.refreshData();
        } else {
            showEmptyView();
        }
    }

    /**
     * 取消延时的网络请求
     */
    private void cancelDelaySearchReq() {
        if (mLoadSearchStringRunnable != null) {
            UiThreadUtil.removeRunnable(mLoadSearchStringRunnable);
        }
    }

    void dealyRefreshSearchData() {
        if (mLoadSearchStringRunnable == null) {
            mLoadSearchStringRunnable = () -> refreshSearchData();
        } else {
            // Removing the pending post before posting again restarts the window: calls at 0, 100
            // and 250 ms give a single fetch at 450 ms.
            cancelDelaySearchReq();
        }
        UiThreadUtil.postDelay(mLoadSearchStringRunnable, SEARCH_RESULT_LOAD_DELAY_MS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delayed refresh still pending would otherwise run after the fragment is destroyed.
        cancelDelaySearchReq();
        mSearchOnce = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            cancelDelaySearchReq();
        }
    }

    @Override
    public void onDataComplete(BaseDataModel dataModel, int dataType) {
        Loger.i(TAG, "onDataComplete, dataModel: " + dataModel);
        // A null model counts as "not over", so the list stays in the request-done state.
        stopLoad(dataModel != null && !dataModel.hasMoreData());
        refreshRecyclerView(dataType);

        if (isContentEmpty()) {
            showEmptyView();
        } else {
            showContentView();
            // Reads the reported ids from mModel, not from the dataModel argument, and only when
            // there is content to show.
            setReportedIdSet(mModel.getReportedIdSet());
            tryTriggerReport();
        }
    }

    @Override
    public void onDataError(BaseDataModel dataModel, int retCode, String retMsg, int dataType) {
        Loger.e(TAG, "retCode: " + retCode + ", retMsg: " + retMsg + ", dataType: " + dataType);
        stopLoad(dataModel != null && !dataModel.hasMoreData());
        showErrorView();
    }

    // 停止上拉、下拉loading状态，当isPageOver为true视为没有更多数据
    @Override
    protected void stopLoad(boolean isPageOver) {
        Loger.i(TAG, "-->stopLoad(),  isPageOver: " + isPageOver);
        if (isPageOver) {
            mRecyclerView.onDataCompleted();
        } else {
            mRecyclerView.onDataRequestDone();
        }
    }

    // 1：整体刷新；2：追加数据
    protected void refreshRecyclerView(int refreshType) {
        // Type 1 replaces the whole list and scrolls to the top, but only when the response data
        // exists. Type 2 appends. Any other value leaves the list untouched.
        if (refreshType == 1) {
            if (isResponseDataValidate(mModel)) {
                mRecyclerView.smoothScrollToPosition(0);
                mAdapter.onDataSetChanged(getSearchResultWrapperList());
            }
        } else if (refreshType == 2) {
            mAdapter.addItems(getSearchResultWrapperList());
        }
    }

    // 是否应答数据是否有效
    protected boolean isResponseDataValidate(SearchKeyBaseModel dataModel) {
        return mAdapter != null && dataModel != null && dataModel.getResponseData() != null;
    }

    // model中data数据转成adapter中List<IBeanItem>
    protected abstract ArrayList<IBeanItem> getSearchResultWrapperList();

    public abstract SearchKeyBaseModel createSearchModel();

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path, so it shows the loading view again and re-queries
        // with the current key.
        refreshSearchData();
    }
}
