/*
 * Shows one team's player statistics as a horizontal list and fills it from a MatchStatFSDataModel
 * keyed by the current team id. Rows come in two ways: setTeamId treats a team change as a switch
 * and replaces the whole list, while onDataComplete fills an empty list or updates the existing
 * items in place. When a player expands, onToggle collapses the previously expanded player. When
 * the layout animation ends, the first player may pop up and the gradient background is revealed.
 * A page event is sent each time the list is filled, and a stay-time timer runs until the next
 * switch or until the view is destroyed.
 */
package com.tencent.qqsports.player.module.datastat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.function.Supplier;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.module.datastat.adapter.DataStatBottomFragmentAdapter;
import com.tencent.qqsports.player.module.datastat.model.MatchStatFSDataModel;
import com.tencent.qqsports.player.module.datastat.view.SinglePlayerWrapper;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.layoutmanager.LinearLayoutManagerEx;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.video.MatchStatPlayersDetailGroup;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * 技术统计－球员统计
 *
 */
@PVName(name = "page_inside_ad")
public class DataStatPlayerFragment extends BaseFragment implements IDataListener, SinglePlayerWrapper.PlayerToggleListener, RecyclerViewEx.OnChildClickListener {
    private static final String TAG = "DataStatPlayerFragment";
    private final static String KEY_TEAMID = "teamID";

    /**
     * Team whose players are listed; it is read from the arguments in onCreate and replaced by
     * setTeamId.
     */
    private String mTeamId;
    private BeanBaseRecyclerAdapter mAdatper;
    private PullToRefreshRecyclerView mRecyclerView;
    private View mGradientBgView;
    private Supplier mDataSupplier;

    /**
     * Player expanded most recently, and its adapter position; onToggle uses both to collapse that
     * player when another one expands.
     */
    private MatchStatPlayersDetailGroup.PlayerStat mLastExpandPlayer;
    private int mLastExpandPlayerPos;

    /**
     * Set by trackPV and used by the scroll listener to pick the left or right bench event name.
     */
    private boolean isLeftTeam;

    /**
     * When set, every row click is forwarded here with the row view and the click is reported as
     * handled.
     */
    private View.OnClickListener mBlackAreaClickListener;

    /**
     * The team id goes into the arguments so that onCreate reads it back rather than relying on a
     * setter.
     */
    public static DataStatPlayerFragment newInstance(final String teamId) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TEAMID, teamId);
        final DataStatPlayerFragment frag = new DataStatPlayerFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if (bd != null) {
            mTeamId = bd.getString(KEY_TEAMID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.player_stat_controller_players_layout, container, false);
        mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.list_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mGradientBgView = view.findViewById(R.id.gradient_bg);
        final LinearLayoutManagerEx layoutManagerEx = new LinearLayoutManagerEx(getContext());
        layoutManagerEx.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter reports expand and collapse changes back to onToggle through this fragment.
        mAdatper = new DataStatBottomFragmentAdapter(getContext());
        ((DataStatBottomFragmentAdapter)mAdatper).setToggleListener(this);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_right);
        mRecyclerView.setLayoutManager(layoutManagerEx);
        mRecyclerView.setLayoutAnimation(controller);
        // The listener pops up the first player and reveals the gradient once the rows have
        // animated in.
        mRecyclerView.setLayoutAnimationListener(mLayoutAnimationListener);
        mRecyclerView.setAdapter(mAdatper);
        mRecyclerView.setOnChildClickListener(this);
        mRecyclerView.addOnScrollListener(mScrollListener);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the supplier is called here; rows appear when setTeamId or onDataComplete later
        // supplies a model.
        refreshData();
    }

    /**
     * Does nothing when the id is unchanged (TextUtils.equals also treats two nulls as equal).
     * Otherwise the old expansion state is cleared first, so the old team's player is not left
     * expanded and its position is not reused against the new list.
     */
    public void setTeamId(final String teamId, final MatchStatFSDataModel model) {
        if (!TextUtils.equals(mTeamId, teamId)) {
            mTeamId = teamId;
            mLastExpandPlayerPos = -1;
            if (mLastExpandPlayer != null) {
                mLastExpandPlayer.expand = false;
            }
            mLastExpandPlayer = null;
            fillDataByTeamId(model, true);
        }
    }

    public void setDataSupplier(Supplier dataSupplier) {
        this.mDataSupplier = dataSupplier;
    }

    /**
     * With no supplier set, no data is requested.
     */
    private void refreshData() {
        if (mDataSupplier != null) {
            mDataSupplier.get();
        }
    }

    public void setBlankClickListener(View.OnClickListener clickListener) {
        this.mBlackAreaClickListener = clickListener;
    }

    @Override
    public boolean onChildClick(final RecyclerViewEx parent, final RecyclerViewEx.ViewHolderEx vh) {
        boolean handled = false;
        if (mBlackAreaClickListener != null) {
            mBlackAreaClickListener.onClick(vh.itemView);
            handled = true;
        }
        return handled;
    }

    private Animation.AnimationListener mLayoutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // This runs after the layout animation, so the first row's view holder is bound by the
            // time popupFirstPlayer looks it up; the popup depends on
            // SpConfig.shouldPopupPlayerInfo.
            if (SpConfig.shouldPopupPlayerInfo()) {
                popupFirstPlayer();
                SpConfig.hasShownPopupPlayerInfo();
            }
            // The gradient is animated in only once, while it is still hidden.
            if (mGradientBgView.getVisibility() != View.VISIBLE) {
                ViewUtils.animateToVisible(mGradientBgView, null);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Does nothing when position 0 has no bound holder, for example when the list is empty.
     */
    private void popupFirstPlayer() {
        if (mRecyclerView != null) {
            RecyclerViewEx.ViewHolderEx vholder = (RecyclerViewEx.ViewHolderEx) mRecyclerView.findViewHolderForAdapterPosition(0);
            if (vholder != null && vholder.getWrapper() instanceof SinglePlayerWrapper) {
                ((SinglePlayerWrapper) vholder.getWrapper()).expandInfo();
            }
        }
    }

    /**
     * A null model, or a null adapter before onCreateView, returns early. On a switch, the list is
     * replaced and scrolled to the start, and the PV and timer restart. On a plain refresh of an
     * empty list, it is filled and the timer starts. Otherwise, updatePlayerList changes the
     * existing items and the list is redrawn only if that call returns true.
     */
    private void fillDataByTeamId(final MatchStatFSDataModel model, final boolean isSwitch) {
        if (null == model || null == mAdatper) {
            return;
        }
        if (isSwitch) {
            trackPV(model);
            startTrackDuration();
            List<IBeanItem> beanList = model.getTeamPlayersList(mTeamId);
            // The animation is scheduled before the data changes so that the new team's rows
            // animate in and trigger the end-of-animation listener.
            mRecyclerView.scheduleLayoutAnimation();
            mAdatper.onDataSetChanged(beanList);
            mRecyclerView.scrollToAdapterPosWithOffset(0,0);
        } else if (isContentEmpty()) {
            trackPV(model);
            List<IBeanItem> beanList = model.getTeamPlayersList(mTeamId);
            mAdatper.onDataSetChanged(beanList);
            startTrackDuration();
        } else if (model.updatePlayerList(mAdatper.getmItems(), mTeamId)) {
            mAdatper.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataComplete(final BaseDataModel baseDataModel, final int errCode) {
        if (baseDataModel instanceof MatchStatFSDataModel) {
            fillDataByTeamId((MatchStatFSDataModel)baseDataModel, false);
        }
    }

    @Override
    public void onDataError(final BaseDataModel baseDataModel, final int errType, final String errTip, final int errCode) {

    }

    @Override
    protected boolean isContentEmpty() {
        return RecyclerViewEx.isListEmpty(mRecyclerView);
    }

    @Override
    public void onToggle(ListViewBaseWrapper wrapper, MatchStatPlayersDetailGroup.PlayerStat playerStat, int position, boolean isExpand) {
        if (isExpand) {
            if (mLastExpandPlayer != null && mLastExpandPlayerPos >= 0 && mLastExpandPlayerPos != position) {
                // The holder can be null when the old row is off screen; the data flag at the next
                // line is cleared either way.
                RecyclerViewEx.ViewHolderEx vholder = (RecyclerViewEx.ViewHolderEx) mRecyclerView.findViewHolderForAdapterPosition(mLastExpandPlayerPos);
                mLastExpandPlayer.expand = false;
                if (vholder != null && vholder.getWrapper() != null) {
                    ListViewBaseWrapper lasWrapper = vholder.getWrapper();
                    if (lasWrapper instanceof SinglePlayerWrapper) {
                        ((SinglePlayerWrapper) lasWrapper).shrinkInfo();
                    }
                }
            }
            mLastExpandPlayer = playerStat;
            mLastExpandPlayerPos = position;
        }
        Loger.d(TAG, "onToggle, name = " + playerStat.getName() + ", expand = " + isExpand);
        playerStat.expand = isExpand;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLastExpandPlayerPos = -1;
        if (mLastExpandPlayer != null) {
            mLastExpandPlayer.expand = false;
        }
        endTrackDuration();
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A bench event is sent only when scrolling settles on a list that has rows.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isContentEmpty()) {
                if (isLeftTeam) {
                    WDKPlayerEvent.trackFullScreenPlayerEvent("moduleLeftTeamBench");
                } else {
                    WDKPlayerEvent.trackFullScreenPlayerEvent("moduleRightTeamBench");
                }
            }
        }
    };

    /**
     * 0 means no stay-time measurement is running.
     */
    private long mStartTime = 0;
    /**
     * A null model changes nothing and leaves isLeftTeam as it was.
     */
    private void trackPV(MatchStatFSDataModel model) {
        if (null != model) {
            if (model.isLeftTeam(mTeamId)) {
                isLeftTeam = true;
                WDKPlayerEvent.trackFullScreenPlayerEvent("pageLeftTeam");
            } else {
                isLeftTeam = false;
                WDKPlayerEvent.trackFullScreenPlayerEvent("pageRightTeam");
            }
        }
    }

    /**
     * A running measurement is reported before restarting. For example, one started at 10000 ms
     * and switched at 25000 ms reports 15000 ms for the previous team, then restarts.
     */
    private void startTrackDuration() {
        if (isTrackDurationStarted()) {
            endTrackDuration();
        }
        mStartTime = System.currentTimeMillis();
    }

    private boolean isTrackDurationStarted() {
        return mStartTime > 0;
    }

    /**
     * Resetting to 0 stops a second call from reporting the same interval again.
     */
    private void endTrackDuration() {
        if (isTrackDurationStarted()) {
            long ds = System.currentTimeMillis() - mStartTime;
            WDKPlayerEvent.trackPlayerUserStayTime("durationPlayerStatsPanel", ds);
            mStartTime = 0;
        }
    }
}
