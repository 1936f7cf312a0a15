/*
 * Shows a match's replay videos in a pull-to-refresh list with a sticky tab header, and a tap on a
 * row switches what the host player plays. Data comes either from a MatchReplayPO passed in the
 * arguments or from MatchReplayDataModel. Every fill goes through onFillData, which asks the model
 * to assemble rows for the SectionFilter's current filter. Scrolling selects the tab of the first
 * row below the sticky header, while a tab tap scrolls to its section and holds that tab in
 * mTargetSelectTab until the scroll settles. The loaded list and the chosen filter are copied into
 * the host's MatchDetailInfo and flagged so the other orientation can pick them up, and click and
 * exposure events are reported per vid.
 */
package com.tencent.qqsports.player.business.replay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.components.BaseListFragment;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.IVideoChangeListener;
import com.tencent.qqsports.player.OnPlayListener;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.business.replay.boss.MatchReplayBoss;
import com.tencent.qqsports.player.business.replay.filter.FilterItem;
import com.tencent.qqsports.player.business.replay.filter.SectionFilter;
import com.tencent.qqsports.player.business.replay.filter.ValueIdFilterItem;
import com.tencent.qqsports.player.business.replay.model.ListDataAssembler;
import com.tencent.qqsports.player.business.replay.model.MatchReplayDataModel;
import com.tencent.qqsports.player.business.replay.view.MatchReplayTabsStickyView;
import com.tencent.qqsports.player.business.replay.wrapper.MatchReplayTabsWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.helper.RecyclerScroller;
import com.tencent.qqsports.recycler.pulltorefresh.IPullToRefreshView;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.recycler.wrapper.RecyclerViewBaseWrapper;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener;
import com.tencent.qqsports.servicepojo.match.replay.IReplayTabItem;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayHighLight;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;
import com.tencent.qqsports.servicepojo.player.IMultiLangVideo;
import com.tencent.qqsports.servicepojo.utils.ObjectSyncer;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * 比赛录像带 详情页 基类fragment
 */
public abstract class MatchReplayInnerBaseFragment extends BaseListFragment implements IDataListener,
        IVideoChangeListener, IPullToRefreshView.IRefreshListener, RecyclerViewEx.OnChildClickListener,
        IViewWrapperListener, LoadingStateView.LoadingListener {
    private static final String TAG = "MatchReplayBaseFragment";
    /**
     * Argument key for a Serializable MatchReplayPO; loadDataFromLocal uses it only when it is a
     * MatchReplayPO whose hasVideo() is true, and otherwise the network load runs.
     */
    public static final String KEY_OUTER_DATAS = "outer_data";
    /**
     * Argument key for a Serializable FilterItem, preselected without notifying the filter
     * listener; it is only read when KEY_OUTER_DATAS holds usable data.
     */
    public static final String KEY_FILTER = "filter_data";
    /**
     * 代码调用listView滚动到指定位置时，手机可能会还未生成视图，而导致定位出现偏移
     * 在定位后，需要延迟一段时间直接进行再次微调处理（准确性可能会有问题）
     */
    private static final int LOCATE_DELAY = 60;
    /**
     * sticky header的高度
     */
    private static final int STICKY_HEADER_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.match_replay_tabs_area_height);
    /**
     * listView的适配器，由子类具体实现
     */
    protected BeanBaseRecyclerAdapter mAdapter;
    /**
     * Taken from the "mid" argument, or from the host activity when that is a
     * MatchInfoSupplyListener, and may stay null; initData sets it before onCreate builds the
     * model.
     */
    private String mMatchId;
    /**
     * Created in onCreate before any view exists, with this fragment as the listener that receives
     * onDataComplete and onDataError.
     */
    protected MatchReplayDataModel mMatchReplayModel;
    /**
     * section filter
     */
    protected SectionFilter mSectionFilter;
    /**
     * 数据变化后，视图的横向滚动条位置需当前定位
     * 搭配getter方法使用，在getter方法中会重置
     */
    protected boolean needRelocateHorizontal = false;
    /**
     * listView对应的sticky header
     */
    protected MatchReplayTabsStickyView mStickyHeader;
    /**
     * 自动滚动时，应该选中的tab，
     * 用tab壳子进行点击滚动后，其实会重新触发滚动事件，需要标记一下，在滚动事件完成后才进行tab的处理
     */
    private IReplayTabItem mTargetSelectTab = null;
    /**
     * 视图列表对象是否更新的辅助数据
     */
    private ObjectSyncer mObjectSyncer = new ObjectSyncer();
    /**
     * 当前子项在上报时记录吧，防止重复上报同一次展示
     * 详情页的子项太多，需要手动管理上报
     */
    private HashSet<String> mReportIdSet = new HashSet<>();
    /**
     * 视频的vid，用于视图切换的特殊处理
     */
    private String mCurrentVid;
    /**
     * 筛选项变化的回调
     */
    private SectionFilter.FilterChangeListener mFilterChangeCallback = (filterItem, extraData) -> {
        // The new filter is mirrored into MatchDetailInfo first, then the list is rebuilt for it.
        // Only after that, if the change carried a tab as extra data, does the list scroll to that
        // tab's section, whose index is looked up in the freshly assembled model data.
        Loger.d(TAG, "onFilterChanged to : " + filterItem);
        updateFilterToMatchDetail(getMatchDetail());
        onFillData(filterItem);
        if (extraData instanceof IReplayTabItem) {
            scrollToSection((IReplayTabItem) extraData);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before the model is built because the model takes mMatchId, and the
        // filter listener is attached before any fill can fire it.
        initData();
        mSectionFilter = new SectionFilter();
        mSectionFilter.setFilterChangeListener(mFilterChangeCallback);
        // getListDataAssembler is called here in onCreate, so subclasses must be able to supply
        // the assembler before their views exist.
        mMatchReplayModel = new MatchReplayDataModel(mMatchId, this, getListDataAssembler());
    }

    /**
     * init intent data from bundle and activity's datas
     */
    protected void initData() {
        // The "mid" argument wins; the host activity is only asked when that argument is missing
        // or null.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mMatchId = bundle.getString("mid", null);
        }
        if (mMatchId == null && getActivity() instanceof MatchInfoSupplyListener) {
            mMatchId = ((MatchInfoSupplyListener) getActivity()).getMatchMid();
        }
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutRes();

    /**
     * Inflates the subclass layout without attaching it to the container, and wires the list in
     * initView before returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutRes(), container, false);
        initView(contentView);
        return contentView;
    }

    /**
     * Retry from the error view shows loading again and forces a refresh; the result arrives
     * through onDataComplete or onDataError.
     */
    @Override
    public void onErrorViewClicked(View view) {
        showLoadingView();
        if (mMatchReplayModel != null) {
            mMatchReplayModel.refreshData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Argument data replaces the network load when present; its fill is posted, so it runs
        // after view creation has finished.
        if (!loadDataFromLocal()) {
            loadData();
        }
        // Hands this fragment's own id set to the base list; onDestroyView empties it again.
        setReportedIdSet(mReportIdSet);
    }

    /**
     * init views
     */
    protected void initView(View containerView) {
        // A null container leaves mAdapter and the list unset; onFillData and handleSelectTab
        // check for that and do nothing.
        if (containerView == null) {
            return;
        }
        // The adapter gets this fragment as its wrapper listener, so its wrappers pull data
        // through onWrapperGetData and send events through onWrapperAction.
        mAdapter = initAdapter();
        mAdapter.setWrapperListener(this);
        mRecyclerView = (PullToRefreshRecyclerView) containerView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mStickyHeader = (MatchReplayTabsStickyView) containerView.findViewById(R.id.sticky_view);
        // The sticky header's own scroll listener is added before mOnScrollListener, so on each
        // scroll event the header updates before tab selection runs.
        mRecyclerView.addOnScrollListener(mStickyHeader.getOnScrollListener());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setOnChildClickListener(this);
        // With no item animator, rows refreshed by notifyBeanItemChanged are rebound without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        // Seeds mCurrentVid from the player so the first onVideoChange can also refresh the rows
        // of the video that was playing before.
        mCurrentVid = getPlayingVid();
        mStickyHeader.setStickyViewType(1);
        mStickyHeader.setHideRealCellWhenOverlay(true);
        mStickyHeader.setWrapperListener(this);
    }

    /**
     * 获取当前的listView适配器，由子类中具体的配器进行初始化
     */
    public abstract BeanBaseRecyclerAdapter initAdapter();

    /**
     * 获取listView的布局管理器，由子类处具体处理
     */
    public abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 获取数据加工器，由子类中具体加工器进行初始化
     */
    public abstract ListDataAssembler getListDataAssembler();

    /**
     * Shows the loading view, then starts the model's normal load; onViewCreated uses it only when
     * no argument data was supplied.
     */
    protected void loadData() {
        showLoadingView();
        if(mMatchReplayModel != null) {
            mMatchReplayModel.loadData();
        }
    }

    /**
     * 取数据以其他场景传入的为原始依据
     *
     * @return
     */
    private boolean loadDataFromLocal() {
        // Returns true only for a MatchReplayPO that has video; a missing or non-FilterItem filter
        // simply becomes null.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable replayData = bundle.getSerializable(KEY_OUTER_DATAS);
            Serializable filterData = bundle.getSerializable(KEY_FILTER);
            final MatchReplayPO replayPO = replayData instanceof MatchReplayPO ? (MatchReplayPO) replayData : null;
            final FilterItem filterItem = filterData instanceof FilterItem ? (FilterItem) filterData : null;
            if (replayPO != null && replayPO.hasVideo()) {
                // The posted fill is skipped if the fragment has been detached by the time it
                // runs.
                UiThreadUtil.postRunnable(() -> {
                    if (isAdded()) {
                        updateFromOuterData(replayPO, filterItem);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 使用其他场景传入的数据进行详情页的初始化
     *
     * @param replayPO
     * @param filterItem
     */
    protected void updateFromOuterData(MatchReplayPO replayPO, Object filterItem) {
        // The response is pushed into the model first so onFillData assembles from it. A
        // FilterItem is selected silently because the fill below already applies it; any other
        // filterItem leaves the fill with null, which keeps the filter's last value. Unlike
        // onDataComplete, nothing is copied into MatchDetailInfo here.
        if (mMatchReplayModel != null && mSectionFilter != null) {
            mMatchReplayModel.updateResponse(replayPO);
            FilterItem outerFilterItem = null;
            if (filterItem instanceof FilterItem) {
                outerFilterItem = (FilterItem) filterItem;
                boolean isNeedNotify = false; // 使用外部的数据进行筛选项的初始化，不需要回调通知
                mSectionFilter.selectFilter(outerFilterItem, null, isNeedNotify);
            }
            onFillData(outerFilterItem);
        }
    }

    @Override
    protected int getLoadingContainerId() {
        return R.id.loading_fragment_container;
    }

    @Override
    public void onDataComplete(BaseDataModel<?> model, int dataType) {
        // Only callbacks from the replay model that arrive while the fragment is attached are
        // handled. After the fill, both the list and the filter are pushed into MatchDetailInfo,
        // and either step may flag it for orientation sync.
        if (model instanceof MatchReplayDataModel && isAdded()) {
            onFillData(null);
            updateListToMatchDetail(getMatchDetail());
            updateFilterToMatchDetail(getMatchDetail());
        }
    }

    /**
     * 数据请求到后，需要考虑数据在横竖屏之间同步的问题
     * 更新matchDetailInfo需要进一步完成，前提时横竖屏时同一数据实例
     *
     * @param mDetailInfo
     */
    private void updateListToMatchDetail(MatchDetailInfo mDetailInfo) {
        // Copies the highlight and replay lists into the shared detail through ObjectSyncer, but
        // only lists that are non-empty in the response; an empty response list leaves the
        // detail's copy as it was.
        if (mMatchReplayModel != null && mMatchReplayModel.getResponseData() != null) {
            MatchReplayPO listData = mMatchReplayModel.getResponseData();
            if (mDetailInfo == null || listData == null) {
                return;
            }
            // Called before the syncs below write into mDetailInfo.highlights and
            // mDetailInfo.replay.
            mDetailInfo.assureVideoLists();
            boolean hasChanged = false;
            if (listData.getHighLightSize() > 0) {
                hasChanged = mObjectSyncer.syncObject(listData.getHighlights(), mDetailInfo.highlights);
            }
            if (listData.getReplaySize() > 0) {
                // The sync call comes before "|| hasChanged", so the replay list is synced even
                // when the highlight sync already reported a change.
                hasChanged = mObjectSyncer.syncObject(listData.getReplay(), mDetailInfo.replay) || hasChanged;
            }
            if (hasChanged) {
                markOrientationSync(true);
            }
        }
    }

    /**
     * 更新筛选项数据
     *
     * @param mDetailInfo
     */
    private void updateFilterToMatchDetail(MatchDetailInfo mDetailInfo) {
        // Writes only on a difference: a local filter with no stored one is copied, a null local
        // filter clears the stored one, and two non-null filters are copied when equals fails.
        // Both null only logs. Every write also flags orientation sync.
        if (mDetailInfo != null && mSectionFilter != null) {
            Object mDetailFiterItem = mDetailInfo.getVideoFilter();
            FilterItem filterItem = mSectionFilter.getCurrentFilter();
            if (filterItem == null && mDetailFiterItem == null) {
                Loger.d(TAG, "no filters....");
            } else if (filterItem != null && mDetailFiterItem == null) {
                mDetailInfo.updateVideoFilter(filterItem);
                markOrientationSync(true);
            } else if (filterItem == null) {
                mDetailInfo.updateVideoFilter(null);
                markOrientationSync(true);
            } else if (!filterItem.equals(mDetailFiterItem)) {
                mDetailInfo.updateVideoFilter(filterItem);
                markOrientationSync(true);
            }
        }
    }

    /**
     * Forwards the flag to the host's MatchDetailInfo and does nothing when no host supplies one.
     */
    protected void markOrientationSync(boolean hasChanged) {
        Loger.d(TAG, "markOrientationSync - " + hasChanged);
        final MatchDetailInfo detailInfo = getMatchDetail();
        if (detailInfo != null) {
            detailInfo.markVideoOrFilterUpdated(hasChanged);
        }
    }

    protected MatchDetailInfo getMatchDetail() {
        // Null when FragmentHelper finds no MatchInfoSupplyListener; every caller treats null as
        // nothing to sync.
        MatchInfoSupplyListener infoSupplyListener = FragmentHelper.findInterfaceByClass(this, MatchInfoSupplyListener.class);
        return infoSupplyListener == null ? null : infoSupplyListener.getMatchDetailInfo();
    }


    /**
     * 填充数据
     *
     * @param filterItem 当前的筛选项，传入空的话忽略，直接使用最后的值进行
     */
    protected void onFillData(FilterItem filterItem) {
        // Rebuilds the whole adapter from the model for the given filter, shows the content, then
        // shows or hides the sticky header depending on whether the model has sticky tabs.
        // Exposure reporting runs last so it sees the new rows.
        Loger.d(TAG, "onFillData, filterItem = " + filterItem);
        if (mAdapter != null && mMatchReplayModel != null) {
            boolean noMore = false;
            mRecyclerView.onDataCompleted(noMore);
            mAdapter.onDataSetChanged(mMatchReplayModel.assembleByFilter(filterItem));
            showContentView();
            if (mStickyHeader != null) {
                if (!mMatchReplayModel.hasStickyTabs()) {
                    // INVISIBLE rather than GONE keeps the header's layout space.
                    mStickyHeader.setVisibleFlag(false);
                    mStickyHeader.setVisibility(View.INVISIBLE);
                } else {
                    mStickyHeader.setVisibleFlag(true);
                    mStickyHeader.setVisibility(View.VISIBLE);
                    // triggerScroll and updateStickView make the newly shown header match the
                    // current scroll position without waiting for a scroll event.
                    mStickyHeader.triggerScroll(mRecyclerView);
                    mStickyHeader.updateStickView();
                }
            }
            tryTriggerReport();
        }
    }

    /**
     * 自动滚动定位，需要计算stickview的高度
     *
     * @return
     */
    protected int getStickyHeaderHeight() {
        // Used as the y offset when jumping to a section or item while sticky tabs exist;
        // subclasses can override it.
        return STICKY_HEADER_HEIGHT;
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int modelId, String errorStr, int errorCode) {
        // A non-empty error text is toasted; the error view replaces the list only when it has no
        // content, so a failed refresh keeps the rows already shown.
        if (model instanceof MatchReplayDataModel && isAdded()) {
            if (!TextUtils.isEmpty(errorStr)) {
                TipsToast.getInstance().showTipsText(errorStr);
            }
            if (isContentEmpty()) {
                showErrorView();
            } else {
                showContentView();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Pull-to-refresh reloads through the model, and the list updates in onDataComplete.
     */
    @Override
    public void onRefresh() {
        if(mMatchReplayModel != null) {
            mMatchReplayModel.refreshData();
        }
    }

    @Override
    public long getLastRefreshTime() {
        // Returns 0 while the model has not been created.
        return mMatchReplayModel != null ? mMatchReplayModel.getLastRefreshTime() : 0;
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper viewBaseWrapper, int type) {
        // Wrappers ask for data by type: 101 gets the current filter, 102 the model's response,
        // 103 the horizontal relocation flag, 2003 and 2004 the playing vid and video info, and
        // 2007 whether to highlight the playing row. Any other type keeps the base class result.
        Object parentData = super.onWrapperGetData(viewBaseWrapper, type);
        switch (type) {
            case 101:
                parentData = mSectionFilter.getCurrentFilter();
                break;
            case 102:
                parentData = mMatchReplayModel.getResponseData();
                break;
            case 103:
                parentData = needRelocateHorizontal;
                // Type 103 is read-once: the flag is reset as it is returned, so only the first
                // wrapper to ask after it was set sees true.
                needRelocateHorizontal = false;
                break;
            case 2003:
                parentData = getPlayingVid();
                break;
            case 2004:
                parentData = getPlayingVideoInfo();
                break;
            case 2007:
                parentData = needHighlightPlayingVideo();
                break;
            default:
                break;
        }
        return parentData;
    }

    /**
     * 是否需要高量展示当前项
     *
     * @return {@code true} 高量展示，{@code false} 普通停留状态
     */
    protected boolean needHighlightPlayingVideo() {
        // Wrappers read this through type 2007; a subclass returns false to show the playing row
        // in its normal state.
        return true;
    }

    @Override
    public boolean onWrapperAction(ListViewBaseWrapper wrapper, View view, int actionId, int position, RecyclerViewEx.ViewHolderEx viewHolder, Object actionData) {
        boolean consumed = false;
        // Only action 1050 from a horizontal child is handled here; an unconsumed action falls
        // through to the base class.
        if (actionId == 1050) {
            consumed = onHorizontalItemClick(viewHolder);
        }
        return consumed || super.onWrapperAction(wrapper, view, actionId, position, viewHolder, actionData);
    }

    @Override
    public boolean onWrapperAction(ListViewBaseWrapper viewBaseWrapper, View view, int actionId, int position, Object actionData) {
        boolean consumed = false;
        // Both helpers always return true, so actions 1030 and 107 never reach the base class.
        if (actionId == 1030) {
            consumed = triggerHorizontalReport(viewBaseWrapper);
        } else if (actionId == 107) {
            consumed = triggerReportMoreBtn();
        }
        return consumed || super.onWrapperAction(viewBaseWrapper, view, actionId, position, actionData);
    }

    /**
     * 当横向滚动到指定位置，需要进行横向的入屏上报
     *
     * @param viewBaseWrapper
     */
    private boolean triggerHorizontalReport(ListViewBaseWrapper viewBaseWrapper) {
        // Turns the wrapper's child position into an outer list position by adding the header
        // count, then reports exposure for the inner horizontal list; child 3 with one header
        // gives index 4.
        if (viewBaseWrapper instanceof RecyclerViewBaseWrapper && mRecyclerView != null) {
            RecyclerViewBaseWrapper wrapper = (RecyclerViewBaseWrapper) viewBaseWrapper;
            RecyclerView hRecyclerView = wrapper.getInnerRecyclerView();
            int childPos = wrapper.getChildPos();
            final int selfIndex = childPos + mRecyclerView.getHeaderCount(); // 自己在列表中的位置
            tryTriggerReport(hRecyclerView, selfIndex);
        }
        return true;
    }

    private boolean triggerReportMoreBtn() {
        // Only the first exposure of the more button per fragment instance is reported; the flag
        // is not reset, not even in onDestroyView.
        if (mReportedShowMore) {
            return true;
        }
        mReportedShowMore = true;
        Properties properties = WDKBossStat.obtainProperty();
        MatchReplayBoss.trackEiEvent(getContext(), properties, "playback", "cell_more", "exp", getBossPagesName());
        return true;
    }

    // 更多按钮是否已曝光
    private boolean mReportedShowMore = false;


    private boolean onHorizontalItemClick(RecyclerViewEx.ViewHolderEx viewHolder) {
        boolean consumed = false;
        // A replay record reports a click with its child position and then switches the player to
        // it; a highlight scrolls the list to its section and reports the tab tap. Any other data
        // leaves the action unconsumed.
        if (viewHolder != null && viewHolder.getChildData() != null) {
            Object itemData = viewHolder.getChildData();
            Loger.d(TAG, "onHorizontalItemClick data = " + itemData + ",wrapper = " + viewHolder.getWrapper());
            if (itemData instanceof MatchReplayRecord) {
                Properties properties = WDKBossStat.obtainProperty();
                WDKBossStat.putKeValueToProperty(properties, "sublocations", String.valueOf(viewHolder.getChildPos()));
                MatchReplayBoss.trackEiEvent(getContext(), properties, "playback", "cell_video", "click", getBossPagesName());
                consumed = updateVideoInfo((MatchReplayRecord) itemData);
            } else if (itemData instanceof MatchReplayHighLight) {
                // 这里tab需要进行滚动切换
                MatchReplayHighLight hight = (MatchReplayHighLight) itemData;
                consumed = scrollToSection(hight);
                trackSelectTab(hight);
            }
        }
        return consumed;
    }

    private boolean scrollToSection(IReplayTabItem overlayTab) {
        // -1 means no model or no section for the tab; the list is left alone and false is
        // returned.
        int targetPos = mMatchReplayModel != null ? mMatchReplayModel.getIndexByTabGroup(overlayTab) : -1;
        if (targetPos >= 0) {
            // Any running fling is stopped first so it cannot move the list away from the jump
            // target.
            mRecyclerView.stopScroll();
            int offset = mMatchReplayModel.hasStickyTabs() ? getStickyHeaderHeight() : 0;
            // The tab is stored so that onScrolled selects it when the jump settles, instead of
            // deriving the tab from row positions.
            mTargetSelectTab = overlayTab;
            Loger.d(TAG, "scrollToSection, scroll, index = " + targetPos);
            // The offset is the sticky height minus one dp, so the section's top sits one dp under
            // the header's lower edge; a 120 px header with 3 px per dp passes 117.
            mRecyclerView.scrollToItemPosWithOffset(targetPos, offset - SystemUtil.dpToPx(1));
            return true;
        }
        return false;
    }

    @Override
    public boolean onChildClick(RecyclerViewEx recyclerViewEx, RecyclerViewEx.ViewHolderEx viewHolder) {
        boolean consumed = false;
        // IVideoInfo rows switch the player directly and MatchReplayRecord rows are converted by
        // PlayerHelper first; both report a click by vid.
        if (viewHolder != null && viewHolder.getChildData() != null) {
            Object data = viewHolder.getChildData();
            if (data instanceof IVideoInfo) {
                IVideoInfo videoInfo = (IVideoInfo) data;
                consumed = updateVideoInfo(videoInfo);
                reportVideoClick(videoInfo);
            } else if (data instanceof MatchReplayRecord) {
                MatchReplayRecord record = (MatchReplayRecord) data;
                consumed = updateVideoInfo(record);
                reportRecordClick(record);
            }
        }
        // Runs for every click, even unconsumed ones or those with a null holder, so subclasses
        // can handle other kinds of row.
        onChildItemClicked(consumed, viewHolder);
        return consumed;
    }

    private boolean updateVideoInfo(MatchReplayRecord replayRecord) {
        // The PlayerHelper conversion result is passed on as is, null included.
        return updateVideoInfo(PlayerHelper.getVideoInfo(replayRecord));
    }

    private boolean updateVideoInfo(IVideoInfo videoInfo) {
        // The ad strategy is set on the new video before it is handed to the player.
        if (videoInfo != null) {
            videoInfo.setAdStrategy(1); // 切换视频时的广告策略
        }
        IPlayerVideoListener playerVideoListener = getPlayerVideoListener();
        boolean consumed = false;
        if (playerVideoListener != null) {
            // The playing info is read before and after updatePlayVideo so onVideoInfoUpdated can
            // compare them; when no IPlayerVideoListener is found, nothing is switched and false
            // is returned.
            IVideoInfo originalPlayingVideoInfo = getPlayingVideoInfo();
            consumed = playerVideoListener.updatePlayVideo(videoInfo, true);
            onVideoInfoUpdated(consumed, originalPlayingVideoInfo, getPlayingVideoInfo());
        }
        return consumed;
    }

    /**
     * 视频切换后的回调，子类可以根据需要实现自己的逻辑
     *
     * @param consumed 是否切换成功
     * @param originalPlayingVideoInfo 切换前播放的视频
     * @param currentPlayingVideoInfo 切换后播放的视频
     */
    protected void onVideoInfoUpdated(boolean consumed, IVideoInfo originalPlayingVideoInfo, IVideoInfo currentPlayingVideoInfo) {
        // Default only logs; it is called only when a player listener was found.
        Loger.d(TAG, "-->onVideoInfoUpdated()-updateSuccess:" + consumed + ",originalPlayingVideoInfo:" + originalPlayingVideoInfo + ",currentPlayingVideoInfo:" + currentPlayingVideoInfo);
    }

    /**
     * 子条目点击的回调
     * 进一步细分具体的子项处理，可由此处理，根据数据结构中具体的数据细分
     *
     * @param consumed 是否以消耗点击事件
     * @param viewHolder 点击了视图的holder
     */
    protected void onChildItemClicked(boolean consumed, RecyclerViewEx.ViewHolderEx viewHolder) {
        Loger.d(TAG, "-->onChildItemClicked()--consumed:" + consumed + ",childData:" + (viewHolder == null ? null : viewHolder.getChildData()));
    }


    private void reportVideoClick(IVideoInfo videoInfo) {
        // Relies on a non-null videoInfo, which the instanceof check in onChildClick guarantees.
        reportByVid(videoInfo.getVid(), "click");
    }

    private void reportRecordClick(MatchReplayRecord replayRecord) {
        IVideoInfo videoInfo = PlayerHelper.getVideoInfo(replayRecord);
        // A record without video info gives a null vid, which reportByVid drops.
        String vid = videoInfo == null ? null : videoInfo.getVid();
        reportByVid(vid, "click");
    }

    private void reportByVid(String vid, String key) {
        // Empty vids are dropped. The event is filed under the highlight holding the vid, or under
        // a fixed label when no highlight holds it. key is "click" for taps and "exp" for
        // exposures.
        if (!TextUtils.isEmpty(vid) && mMatchReplayModel != null) {
            int subLocation = getSubLocationByVid(vid);
            MatchReplayHighLight highLight = mMatchReplayModel.getHighLightFromVid(vid);
            // getSubLocationByVid returns -1 only without an adapter; a vid missing from the list
            // still gets a position, the count of all counted rows.
            if (subLocation < 0) {
                return;
            }
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "vid", vid);
            WDKBossStat.putKeValueToProperty(properties, "sublocations", String.valueOf(subLocation));
            FilterItem currentFilterItem = mSectionFilter.getCurrentFilter();
            // filterId is added only when the current filter is a ValueIdFilterItem and the vid's
            // highlight has filters.
            if(currentFilterItem instanceof ValueIdFilterItem) {
                String filterId = ((ValueIdFilterItem) currentFilterItem).filterId();
                boolean includeFilterId = false; // 详情页的上报中加入筛选项参数
                if (highLight != null && highLight.getFilterSize() > 0) {
                    includeFilterId = true;
                }
                if (includeFilterId) {
                    WDKBossStat.putKeValueToProperty(properties, "filterId", filterId);
                }
            }
            // Subclasses add their parameters after the filter id and before the event is sent.
            appendExtraParamOnReportByVid(properties);
            Loger.d(TAG, "reportByVid, properties = " + properties + ", method = " + key);
            String tabName = highLight != null ? highLight.getName() : "完整回看";
            MatchReplayBoss.trackEiEvent(getContext(), properties, tabName, "cell_video", key, getBossPagesName());
        }
    }

    /**
     * 需要在视图上报时附加一些特殊的参数，继承此方法
     *
     * @param properties
     */
    protected void appendExtraParamOnReportByVid(Properties properties) {

    }

    /**
     * 获取当前vid在视图中的位置
     * 上报时需要调整位置（子项的location实际视图的某一个，但上报的location需要按照实际子项的位置生成）
     *
     * @param vid
     * @return
     */
    private int getSubLocationByVid(String vid) {
        // Counts the rows before the first row whose vid matches, skipping rows of ignored view
        // types; the matched row itself is not counted. Rows of type 8, then video A, then video B
        // give 1 for B, because the type-8 row is skipped and A is counted.
        if (mAdapter != null && vid != null) {
            int subLocation = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                Object listData = mAdapter.getItem(i);
                int itemType = mAdapter.getViewType(i);
                if (listData instanceof IVideoInfo && TextUtils.equals(vid, ((IVideoInfo) listData).getVid())) {
                    break;
                } else if (listData instanceof MatchReplayRecord) {
                    // A MatchReplayRecord's vid is read through PlayerHelper, the same conversion
                    // the click path uses.
                    IVideoInfo tempVideo = PlayerHelper.getVideoInfo((IMultiLangVideo) listData);
                    String tempVid = tempVideo == null ? null : tempVideo.getVid();
                    if (TextUtils.equals(vid, tempVid)) {
                        break;
                    }
                }
                if (!isIgnoreViewType(itemType)) {
                    subLocation += 1;
                }
            }
            return subLocation;
        }
        return -1;
    }

    private boolean isIgnoreViewType(int itemType) {
        // Rows of these view types are left out of reported positions.
        return itemType == 8 ||
                itemType == 2002 ||
                itemType == 2003;
    }

    private void trackSelectTab(MatchReplayHighLight hightLight) {
        // Reports a tab tap under the highlight's name; filterId, null when the filter is not a
        // ValueIdFilterItem, is added only when the highlight has filters, and subclasses may add
        // parameters before sending.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "tabName", hightLight.getName());
        String filterId = getCurrentFilterId();
        if (hightLight.getFilterSize() > 0) {
            WDKBossStat.putKeValueToProperty(properties, "filterId", filterId);
        }
        appendExtraParamOnTrackSelectTab(properties);
        MatchReplayBoss.trackEiEvent(getContext(), properties, hightLight.getName(), "cell_tab", "click", getBossPagesName());
    }

    /**
     * 需要在视图上报时附加一些特殊的参数，继承此方法
     *
     * @param properties
     */
    protected void appendExtraParamOnTrackSelectTab(Properties properties) {

    }

    private String getCurrentFilterId() {
        // Null when there is no filter or it is not a ValueIdFilterItem.
        FilterItem currentFilterItem = mSectionFilter == null ? null : mSectionFilter.getCurrentFilter();
        return currentFilterItem instanceof ValueIdFilterItem ? ((ValueIdFilterItem) currentFilterItem).filterId() : null;
    }

    @Override
    public void onVideoChange(IVideoInfo iVideoInfo) {
        Loger.d(TAG, "onVideoChange, current = " + mCurrentVid + ", switch to = " + (iVideoInfo == null ? "" : iVideoInfo.getVid()));
        // A null video gives a null vid, which notifyWrapperVideoChange ignores, so mCurrentVid
        // keeps its old value.
        String vid = iVideoInfo == null ? null : iVideoInfo.getVid();
        notifyWrapperVideoChange(vid);
    }

    private void notifyWrapperVideoChange(String vid) {
        // Updates mCurrentVid, then rebinds every row showing either the old or the new vid,
        // passing both vids as payload.
        if (mMatchReplayModel != null && mAdapter != null && !TextUtils.isEmpty(vid)) {
            String originalVid = mCurrentVid;
            mCurrentVid = vid;
            List<Integer> orignalList = mMatchReplayModel.getIndexListFromVid(originalVid);
            List<Integer> toList = mMatchReplayModel.getIndexListFromVid(vid);
            int originSize = CollectionUtils.sizeOf(orignalList);
            int toSize = CollectionUtils.sizeOf(toList);
            if (originSize > 0 || toSize > 0) {
                // A set merges the two index lists, so a row listed for both vids is notified
                // once.
                HashSet<Integer> targetSet = new HashSet<>();
                if (orignalList != null) {
                    targetSet.addAll(orignalList);
                }
                if (toList != null) {
                    targetSet.addAll(toList);
                }
                for (Integer toIndex : targetSet) {
                    mAdapter.notifyBeanItemChanged(toIndex, TwoArgBeanData.newInstance(originalVid, vid));
                }
                // Scrolls smoothly to the first row of the new vid; when the new vid has no row
                // the index is -1 and asyncScrollToPos does nothing.
                int index = CollectionUtils.get(toList, 0, -1);
                asyncScrollToPos(index, true);
            }
        }
    }

    /**
     * 滚动到指定位置，列表滚动中时不处理
     *
     * @param index
     */
    private void asyncScrollToPos(int index, boolean smoothScroll) {
        // Skips negative indexes and any call made while the list is dragging or settling. Rows
        // are brought on screen below the sticky header, but a row of view type 6 scrolls the list
        // to the top with no offset.
        if (index >= 0 && mRecyclerView != null && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            int yOffset = mMatchReplayModel.hasStickyTabs() ? getStickyHeaderHeight() : 0;
            if (mAdapter.getViewType(index) == 6) {
                index = 0;
                yOffset = 0;
            }
            RecyclerScroller.scrollIntoScreen(mRecyclerView, index, yOffset, 0, smoothScroll);
        }
    }

    /**
     * 延迟定位到当前播放的视频项，防止数据还未完成加载而影响视频定位
     */
    protected void asyncLocateToPlayingItem() {
        // Removing before posting collapses repeated calls within LOCATE_DELAY into a single run;
        // onDestroyView also cancels it.
        UiThreadUtil.removeRunnable(onPortraitRunnable);
        UiThreadUtil.postDelay(onPortraitRunnable, LOCATE_DELAY);
    }

    /**
     * 由于定位的时候并不准确，在垂直方向上，在延时判断是否需要重新定位再次定位
     */
    private Runnable onPortraitRunnable = () -> {
        // Runs only while attached and in portrait: it locates the playing item, then rebinds the
        // more-button row.
        if (isAdded() && !SystemUtil.isLandscapeOrientation()) {
            locateToPlayingItem();
            notifyRefreshMoreBtn();
        }
    };

    private void locateToPlayingItem() {
        if (mMatchReplayModel != null && mRecyclerView != null) {
            String currentPlrayingVid = getPlayingVid();
            // If the playing vid has its own row, that row is scrolled into view without
            // animation. Otherwise the list jumps to the section of the highlight holding the vid,
            // offset by the sticky header height.
            List<Integer> positionList = mMatchReplayModel.getIndexListFromVid(currentPlrayingVid);
            int index = CollectionUtils.get(positionList, 0, -1);
            Loger.d(TAG, "locateToPlayingItem, vid = " + currentPlrayingVid + ", index = " + index);
            if (index < 0) {
                MatchReplayHighLight hightLight = mMatchReplayModel.getHighLightFromVid(currentPlrayingVid);
                int tabIndex = mMatchReplayModel.getIndexByTabGroup(hightLight);
                int stickyMarginTop = mMatchReplayModel.hasStickyTabs() ? getStickyHeaderHeight() : 0; // 加上sticky头部的高度
                mRecyclerView.scrollToAdapterPosWithOffset(tabIndex, stickyMarginTop);
            } else {
                asyncScrollToPos(index, false);
            }
        }
    }

    private void notifyRefreshMoreBtn() {
        // -1 means the model has no portrait record list row; otherwise that row is rebound with
        // payload 106.
        int moreItemIndex = mMatchReplayModel != null ? mMatchReplayModel.getPortraitRecordListIndex() : -1;
        if(moreItemIndex >= 0 && mAdapter != null) {
            mAdapter.notifyBeanItemChanged(moreItemIndex, 106);
        }
    }


    /**
     * Last state from onScrollStateChanged; asyncScrollToPos only scrolls while it is
     * SCROLL_STATE_IDLE.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * 监听滚动事件，识别选中，同时进行tab切换处理
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Stores the state for asyncScrollToPos, and the tab is re-evaluated on every state
            // change, including when a scroll comes to rest.
            mScrollState = newState;
            handleSelectTab();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 非竖向的滚动不进行处理
            if (dy == 0) {
                // 这里处理需要注意，tab主动去切换时，到达目标位置的框架滚动时间在dy==0时触发的。
                // 但如果触发滚动手势，依然有可能也会出现在dy==0的时段中，这种情况要滤除，不然会出现tab切换两次
                if (mTargetSelectTab != null) {
                    // mTargetSelectTab is not cleared here, so it keeps winning until the next
                    // vertical movement or a configuration change.
                    selectTab(mTargetSelectTab);
                } else {
                    handleSelectTab();
                }
            } else {
                // Any real vertical movement drops the pending tab target, and the tab follows the
                // scroll position again.
                mTargetSelectTab = null;
                handleSelectTab();
            }
        }
    };

    /**
     * 处理选中状态的tab，并执行tab切换处理
     */
    private void handleSelectTab() {
        if (mRecyclerView == null || mAdapter == null) {
            return;
        }
        if (mMatchReplayModel != null) {
            // 如果存在sticky视图，以sticky的高度作为边界计算
            int height = mMatchReplayModel.hasStickyTabs() ? getStickyHeaderHeight() : 0;
            int firstPos = mRecyclerView.getFirstVisiblePosition();
            int lastPos = mRecyclerView.getLastVisiblePosition();
            // Stays 0 when no visible row qualifies, so the tab group of item 0 is used.
            int selectTabPos = 0;
            if (height > 0) {
                for (int index = firstPos; index <= lastPos; index++) {
                    RecyclerViewEx.ViewHolderEx mViewHolder = mRecyclerView.getChildViewHolderEx(index);
                    View itemView = mViewHolder == null ? null : mViewHolder.getConvertView();
                    if (itemView != null) {
                        if (itemView.getTop() >= height) {
                            selectTabPos = mAdapter.getItemPosFromAdapterPos(index);
                            break;
                        }
                    }
                }
            } else {
                // Without sticky tabs the first visible row decides, mapped from adapter position
                // to item position like the loop above.
                selectTabPos = mAdapter.getItemPosFromAdapterPos(firstPos);
            }
            IReplayTabItem selectItem = mMatchReplayModel.getTabGroupByIndex(selectTabPos);
            // A null tab group leaves the current selection unchanged.
            if (selectItem != null) {
                selectTab(selectItem);
            }
        }
    }

    /**
     * tab切换，会同步到sticky和列表中的tab同步状态上（由于是真实视图，需要处理）
     *
     * @param selectItem
     */
    private void selectTab(IReplayTabItem selectItem) {
        if (mStickyHeader != null) {
            // The header and the in-list tabs row are separate views, so both are updated; the
            // list row is skipped when no holder is found or its wrapper is not a
            // MatchReplayTabsWrapper.
            mStickyHeader.setSelectTab(selectItem);
        }
        // 获取虚拟tab对应的view
        RecyclerViewEx.ViewHolderEx viewHolder = getStickyTabsViewHolder();
        ListViewBaseWrapper wrapper = viewHolder == null ? null : viewHolder.getWrapper();
        if (wrapper instanceof MatchReplayTabsWrapper) {
            ((MatchReplayTabsWrapper) wrapper).setSelect(selectItem);
        }
    }

    /**
     * 由于使用RecyclerView，需要区别管理占位的tab子项都视图壳子
     *
     * @return
     */
    private RecyclerViewEx.ViewHolderEx getStickyTabsViewHolder() {
        // Adds the header count to turn the model's tabs row index into an adapter position; the
        // result is null without a model, without a tabs row (-1) or without a list.
        int tabPos = mMatchReplayModel != null ? mMatchReplayModel.getStickyTabIndex() : -1;
        RecyclerViewEx.ViewHolderEx viewHolder = null;
        if (mRecyclerView != null && tabPos >= 0) {
            viewHolder = mRecyclerView.getChildViewHolderEx(tabPos + mRecyclerView.getHeaderCount());
        }
        return viewHolder;
    }


    @Override
    protected boolean isEnableScrollReport() {
        // Turns on the base class's scroll exposure reporting.
        return true;
    }

    /**
     * 获取当前播放视频，在当界面上的的播放占位vid
     *
     * @return
     */
    protected String getPlayingVid() {
        // Null when no OnPlayListener is found or it has no video info.
        IVideoInfo videoInfo = getPlayingVideoInfo();
        return videoInfo != null ? videoInfo.getVid() : null;
    }

    /**
     * 获取当前播放的视频信息
     *
     * @return
     */
    protected IVideoInfo getPlayingVideoInfo() {
        OnPlayListener playListener = getOnPlayListener();
        return playListener == null ? null : playListener.getPlayVideoInfo();
    }


    protected OnPlayListener getOnPlayListener() {
        // Looked up on each call rather than cached in a field.
        return FragmentHelper.findInterfaceByClass(this, OnPlayListener.class);
    }

    protected IPlayerVideoListener getPlayerVideoListener() {
        return FragmentHelper.findInterfaceByClass(this, IPlayerVideoListener.class);
    }

    public void onChangeLanguageConfig() {
        if (mMatchReplayModel != null && mAdapter != null) {
            // Finds the first model row of item type 6 and rebinds that index with a null payload;
            // nothing happens when there is no such row.
            int moreIndex = CollectionUtils.indexOf(mMatchReplayModel.getDataList(), item -> {
                return item != null && item.getItemType() == 6;
            });
            if (moreIndex >= 0) {
                mAdapter.notifyBeanItemChanged(moreIndex, null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears any pending tab target, so after rotation the tab again follows the scroll
        // position.
        mTargetSelectTab = null;
    }

    /**
     * 曝光上报，按vid进行
     *
     * @param position position
     * @param uniqueId uniqueId
     */
    @Override
    public void reportExposure(int position, String uniqueId) {
        // The unique id is taken as a vid, so exposures use the same position and filter logic as
        // clicks, with key "exp".
        reportByVid(uniqueId, "exp");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending locate run and empties the id set handed to setReportedIdSet in
        // onViewCreated.
        UiThreadUtil.removeRunnable(onPortraitRunnable);
        mReportIdSet.clear();
    }

    /**
     * 获取当前boss用的pageName
     *
     * @return pageName
     */
    protected String getBossPagesName() {
        // Page name attached to every reported event; subclasses override it to report under
        // another page.
        return "match_aftermatch_detail_review";
    }
}
