/*
 * Shows either the box score list or the matchup list from a MatchStatFSDataModel, depending on a
 * show-type string. The type comes from the arguments in onCreate and can change through
 * setFragmentType; onDataComplete and onDataError refill the list or swap it for the loading state
 * view, and tapping that view requests the data again. A page event and a stay-time measurement
 * are tied to the current type: they start at view creation or on a switch and are reported on the
 * next switch or in onDestroy.
 */
package com.tencent.qqsports.player.module.datastat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.qqsports.common.function.Supplier;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.module.datastat.adapter.DataStatSideFragmentAdapter;
import com.tencent.qqsports.player.module.datastat.model.MatchStatFSDataModel;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.util.List;

/**
 * 技术统计-单方面
 *
 */
@PVName(name = "match_detail_data")
public class DataStatSideFragment extends BaseFragment implements IDataListener {
    private static final String TAG = "DataStatSideFragment";
    private final static String KEY_FRAG_KEY_TYPE = "show_type";
    private PullToRefreshRecyclerView mRecyclerView;
    private LoadingStateView mLoadingStateView;

    /**
     * Only these two values select a list; fillDataByType treats any other type as empty.
     */
    public final static String TYPE_TEAM = "type_team";
    public final static String TYPE_SCORE = "type_score";

    private String mFragmentShowType = TYPE_SCORE;

    private DataStatSideFragmentAdapter mAdatper;

    private Supplier mDataSupplier;

    public static DataStatSideFragment newInstance(final String showType) {
        final DataStatSideFragment frag = new DataStatSideFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAG_KEY_TYPE, showType);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if (bd != null) {
            // The default also applies when the stored value is null, so newInstance(null) shows
            // the box score.
            mFragmentShowType = bd.getString(KEY_FRAG_KEY_TYPE, TYPE_SCORE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.player_stat_side_frag_layout, container, false);
        mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.list_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mLoadingStateView = (LoadingStateView) view.findViewById(R.id.loading_view);
        mAdatper = new DataStatSideFragmentAdapter(getContext());
        mRecyclerView.setAdapter(mAdatper);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Tapping the loading or error view asks the supplier for data again.
        mLoadingStateView.setLoadingListener(v -> refreshData());
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The PV and timer start before the data request, so they cover the time spent loading.
        trackPvByType();
        startTrackDuration();
        refreshData();
    }

    private void refreshData() {
        if (mDataSupplier != null) {
            mDataSupplier.get();
        }
    }

    public void setDataSupplier(Supplier dataSupplier) {
        this.mDataSupplier = dataSupplier;
    }

    /**
     * The null checks let these calls arrive before onCreateView or after the views are gone
     * without failing.
     */
    public void showContentView() {
        if (mLoadingStateView != null) {
            mLoadingStateView.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorView() {
        if (mLoadingStateView != null) {
            mLoadingStateView.setVisibility(View.VISIBLE);
            mLoadingStateView.showErrorView();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (mLoadingStateView != null) {
            mLoadingStateView.setVisibility(View.VISIBLE);
            mLoadingStateView.showEmptyView();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Refuses the switch when the type is unchanged, the model is null or the model is still
     * loading, and returns whether the switch happened. The old duration is ended before
     * mFragmentShowType changes because endTrackDuration picks its event name from the current
     * type. For example, score to team reports durationBoxScorePanel, then sends pageMatchup.
     */
    public boolean setFragmentType(final String type, final MatchStatFSDataModel model) {
        boolean isSwitched = false;
        if (!TextUtils.equals(type, mFragmentShowType) && model != null && !model.isLoading()) {
            if (isTrackDurationStarted()) {
                endTrackDuration();
            }
            startTrackDuration();
            mFragmentShowType = type;
            isSwitched = true;
            trackPvByType();
            fillDataByType(model);
        }
        return isSwitched;
    }

    /**
     * A null model changes nothing. An unknown type or an empty list shows the empty view instead
     * of the rows.
     */
    private void fillDataByType(MatchStatFSDataModel model) {
        if (model != null) {
            List<IBeanItem> iBeanItems = null;
            if (TextUtils.equals(mFragmentShowType, TYPE_SCORE)) {
                iBeanItems = model.getScoreList();
            } else if (TextUtils.equals(mFragmentShowType, TYPE_TEAM)) {
                iBeanItems = model.getTeamList();
            }

            if (!CollectionUtils.isEmpty(iBeanItems)) {
                showContentView();
                // Stopping the scroll first keeps an ongoing fling from running over the replaced
                // items.
                mRecyclerView.stopScroll();
                mAdatper.onDataSetChanged(iBeanItems);
            } else {
                showEmptyView();
            }
        }
    }

    @Override
    public void onDataComplete(final BaseDataModel baseDataModel, final int errCode) {
        if (baseDataModel instanceof MatchStatFSDataModel) {
            fillDataByType((MatchStatFSDataModel)baseDataModel);
        }
    }

    @Override
    public void onDataError(BaseDataModel baseDataModel, int errorCode, String errorMsg, int tag) {
        if (baseDataModel instanceof MatchStatFSDataModel) {
            if (isContentEmpty()) {
                showErrorView();
            }
        }
    }

    @Override
    protected boolean isContentEmpty() {
        return RecyclerViewEx.isListEmpty(mRecyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        endTrackDuration();
    }

    private void trackPvByType() {
        if (TextUtils.equals(mFragmentShowType, TYPE_SCORE)) {
            WDKPlayerEvent.trackFullScreenPlayerEvent("pageBoxScore");
        } else if (TextUtils.equals(mFragmentShowType, TYPE_TEAM)) {
            WDKPlayerEvent.trackFullScreenPlayerEvent("pageMatchup");
        }
    }

    /**
     * 0 means no measurement is running; startTrackDuration overwrites it without reporting, so
     * callers end the previous measurement first.
     */
    private long mStartTime = 0;
    private void startTrackDuration() {
        mStartTime = System.currentTimeMillis();
    }

    private boolean isTrackDurationStarted() {
        return mStartTime > 0;
    }

    /**
     * For a type other than the two constants nothing is reported, but the timer is still reset to
     * 0.
     */
    private void endTrackDuration() {
        if (isTrackDurationStarted()) {
            long ds = System.currentTimeMillis() - mStartTime;
            if (TextUtils.equals(mFragmentShowType, TYPE_SCORE)) {
                WDKPlayerEvent.trackPlayerUserStayTime("durationBoxScorePanel", ds);
            } else if (TextUtils.equals(mFragmentShowType, TYPE_TEAM)) {
                WDKPlayerEvent.trackPlayerUserStayTime("durationMatchupPanel", ds);
            }
            mStartTime = 0;
        }
    }
}
