/*
 * Loads the current-match list for the player, caches it per match id and converts it into
 * recycler items grouped as just watched, live and finished. setMatchId must run before a load,
 * because both the URL and the cache name read matchId. Changing the id stores the previous one in
 * mLastMid, which is sent as mids on non-periodic loads and picks the just-watched section.
 * Periodic loads instead send every match id in the current response. The cache, refresh and
 * period-refresh paths each sync with MatchInfoPool and then rebuild mDataList, which getDataList
 * hands to the adapter.
 */
package com.tencent.qqsports.player.module.matchlist.model;

import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.matchlist.adapter.PlayerMatchListAdapter;
import com.tencent.qqsports.player.module.matchlist.pojo.PlayerMatchListPo;
import com.tencent.qqsports.recycler.beandata.GroupTitleBeanData;
import com.tencent.qqsports.recycler.beandata.LayoutLineBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.match.MatchInfoPool;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相关赛况的数据Model
 */
public class PlayerRelatedMatchesModel extends BaseDataModel<PlayerMatchListPo> {

    private static final String TAG = "PlayerRelatedMatchesModel";
    /**
     * Joined with each match's live id to give every separator row its own id.
     */
    private static final String LINE_ID_PREFIX = "line_id_";

    private static final String JUST_WATCH_MATCH_TITLE = "刚看过的比赛";
    private static final String LIVING_MATCHES_TITLE = "直播中";
    private static final String FINISHED_MATCHES_TITLE = "已结束";

    private String matchId;
    /**
     * The match shown before the current one. It stays null until the id changes for the first
     * time.
     */
    private String mLastMid;

    /**
     * Created once and then cleared and refilled in place, so a holder of this reference sees each
     * rebuild.
     */
    private List<IBeanItem> mDataList;
    /**
     * Colors are resolved once, when the model is built; each white/black pair is then chosen by
     * orientation at conversion time.
     */
    private int mWhiteBgColor = CApplication.getColorFromRes(R.color.player_portrait_relate_match_list_bg);
    private int mGrpBlackTxtColor = CApplication.getColorFromRes(R.color.black_primary);
    private int mBlackBgColor = CApplication.getColorFromRes(R.color.player_stat_controller_header_bg);
    private int mGrpWhiteTxtColor = CApplication.getColorFromRes(R.color.white);
    private int mBlackBgLineColor = CApplication.getColorFromRes(R.color.std_black0);
    private int mWhiteBgLineColor = CApplication.getColorFromRes(R.color.player_portrait_relate_match_line_bg);

    public PlayerRelatedMatchesModel(IDataListener dataListener) {
        super(dataListener);
    }

    @Override
    protected Class<?> getClazz() {
        return PlayerMatchListPo.class;
    }

    @Override
    protected String getCacheName() {
        // One cache entry per match, for example "PlayerRelatedMatchesModel_123" for match 123.
        return TAG + "_" + matchId;
    }

    public void setMatchId(String nMatchId) {
        Loger.d(TAG, "-->setMatchId()--begin--mLastMid=" + mLastMid + ",matchId=" + matchId);
        // Setting the same id again keeps mLastMid. For example, A then B gives mLastMid=A and
        // matchId=B, and setting B again leaves both unchanged.
        if (!TextUtils.equals(matchId, nMatchId)) {
            //切换比赛时，记录上一场比赛Id, 给过滤用
            mLastMid = matchId;
            matchId = nMatchId;
        }
        Loger.d(TAG, "-->setMatchId()--end--mLastMid=" + mLastMid + ",matchId=" + matchId);
    }

    @Override
    protected String getUrl(int loadType) {
        StringBuilder builder = new StringBuilder();
        builder.append(URLConstants.getUrl());
        builder.append("match/currentMatch?mid=");
        // With no match id the URL still carries "mid=" with an empty value.
        builder.append(!TextUtils.isEmpty(matchId) ? matchId : "");
        // For example, matchId B with previous match A on a normal load gives
        // "...match/currentMatch?mid=B&mids=A".
        String matchIds = this.getParameterMatchIds(loadType);
        if (!TextUtils.isEmpty(matchIds)) {
            builder.append("&mids=");
            builder.append(matchIds);
        }
        return builder.toString();
    }

    @Override
    protected int getCacheMode() {
        return 1;
    }

    @Override
    protected long getCacheTime() {
        // Cached data is treated as valid for 10000 ms, that is 10 seconds.
        return 10000L;
    }

    @Override
    protected void onGetCacheData(PlayerMatchListPo data) {
        super.onGetCacheData(data);
        if (data != null) {
            // Syncs the cached matches from the shared MatchInfoPool before they are converted
            // into rows.
            MatchInfoPool.syncFromPool(data.getMatches());
        }
        this.mResponseData = data;
        convertData2BeanList(0);
    }

    @Override
    protected PlayerMatchListPo onRefreshNewData(PlayerMatchListPo oldData, PlayerMatchListPo newData) {
        if (newData != null) {
            // Pushes the fresh match states into the shared pool so other users of the pool see
            // them.
            MatchInfoPool.syncToPool(newData.getMatches());
        }
        super.onRefreshNewData(oldData, newData);
        // Unlike the period path, this path does not assign mResponseData itself, so the rebuild
        // uses whatever mResponseData holds after super returns.
        convertData2BeanList(1);
        return newData;
    }

    @Override
    protected PlayerMatchListPo onPeriodRefreshData(PlayerMatchListPo oldData, PlayerMatchListPo newData) {
        if (newData != null) {
            MatchInfoPool.syncToPool(newData.getMatches());
        }
        this.mResponseData = newData;
        // The load type given here reaches isPeriodLoad in the classification loop, where it
        // decides whether unclassified matches are kept.
        convertData2BeanList(4);
        return mResponseData;
    }

    public List<IBeanItem> getDataList() {
        return mDataList;
    }

    private void convertData2BeanList(int loadType) {
        // With no response the previous rows stay untouched rather than being cleared.
        if (mResponseData != null) {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            } else {
                mDataList.clear();
            }

            List<ScheduleMatchItem> matchList = mResponseData.getMatches();
            if (!CollectionUtils.isEmpty(matchList)) {
                List<ScheduleMatchItem> justWatchMatchList = new ArrayList<>(1);
                List<ScheduleMatchItem> livingMatchList = new ArrayList<>();
                List<ScheduleMatchItem> finishedMatchList = new ArrayList<>();
                for (ScheduleMatchItem match : matchList) {
                    // This check comes first, so the previous match goes to the top section even
                    // while it is live. Once that match has finished, it falls through to the
                    // finished section.
                    if (TextUtils.equals(mLastMid, match.getMatchId()) && !match.isLiveFinished()) {
                        //刚看过的比赛
                        justWatchMatchList.add(match);
                    } else if (match.isLiveOngoing()) {
                        //直播中的比赛
                        livingMatchList.add(match);
                    } else if (match.isLiveFinished()) {
                        //已结束的比赛
                        finishedMatchList.add(match);
                    } else {
                        // A match that is neither live nor finished is listed under the finished
                        // title only on periodic loads; on other loads it is dropped.
                        if (BaseDataModel.isPeriodLoad(loadType)) {
                            finishedMatchList.add(match);
                        }
                    }
                }
                // Orientation is read once per rebuild, so after a rotation the colors change only
                // when the list is converted again.
                boolean isLandScape = SystemUtil.isLandscapeOrientation();
                Loger.i(TAG, "isLandScape: " + isLandScape);
                // The section order is fixed, and an empty section adds neither a title nor rows.
                addMatchBeamItem(justWatchMatchList, JUST_WATCH_MATCH_TITLE, isLandScape);
                addMatchBeamItem(livingMatchList, LIVING_MATCHES_TITLE, isLandScape);
                addMatchBeamItem(finishedMatchList, FINISHED_MATCHES_TITLE, isLandScape);
            }
        }
    }

    private void addMatchBeamItem(List<ScheduleMatchItem> matchList, String title, boolean isLandScape) {
        int matchCount = CollectionUtils.sizeOf(matchList);
        if (matchCount > 0) {
            GroupTitleBeanData titleData = GroupTitleBeanData.newInstance(title, null, false);
            titleData.setBgColor(isLandScape ? mBlackBgColor : mWhiteBgColor);
            titleData.setTextColor(isLandScape ? mGrpWhiteTxtColor : mGrpBlackTxtColor);
            // The title data is wrapped in a TwoArgBeanData whose second argument is null, under
            // the adapter's title type.
            mDataList.add(CommonBeanItem.newInstance(PlayerMatchListAdapter.VIEW_TYPE_TITLE, TwoArgBeanData.newInstance(titleData, null)));
            ScheduleMatchItem match;
            for (int i = 0; i < matchCount; i++) {
                match = matchList.get(i);
                // A VS match and a non-VS match get different row types, and landscape switches
                // each to its dark variant.
                if (match.isVsMatch()) {
                    //带VS的比赛
                    mDataList.add(CommonBeanItem.newInstance(isLandScape ? PlayerMatchListAdapter.DARK_BG_MATCH_TYPE_VS :
                            PlayerMatchListAdapter.MATCH_TYPE_VS, match));
                } else {
                    mDataList.add(CommonBeanItem.newInstance(isLandScape ? PlayerMatchListAdapter.DARK_BG_MATCH_TYPE_NONE_VS :
                            PlayerMatchListAdapter.MATCH_TYPE_NONE_VS, match));
                }
                // 每场比赛后的分隔线
                mDataList.add(CommonBeanItem.newInstance(2003,
                        new LayoutLineBeanData(LINE_ID_PREFIX + match.getLiveId(), 0, 0,
                                isLandScape ? mBlackBgLineColor : mWhiteBgLineColor)));
            }
        }
    }

    /**
     * 清空相关赛况的数据
     */
    public void clearContent() {
        // Keeps matchId and mLastMid, so the next load still uses the same match ids.
        if (mDataList != null) {
            mDataList.clear();
        }
        this.mResponseData = null;
    }

    /**
     * 获取多久定时刷新
     */
    public long getUpdateFrequencyInMs() {
        // The server value is in seconds. With no data the rate falls back to 10 s, which is 10000
        // ms, and a value of 30 gives 30000 ms.
        return (mResponseData == null ? 10L : mResponseData.getUpdateFrequency()) * 1000L;
    }

    private String getParameterMatchIds(int loadType) {
        StringBuilder matchIdsBuilder = new StringBuilder();
        // Periodic loads send the ids of all matches now held, joined by commas; for example,
        // matches A, B and C give "A,B,C".
        if (BaseDataModel.isPeriodLoad(loadType)) {
            List<ScheduleMatchItem> dataList = this.mResponseData == null ?
                    Collections.<ScheduleMatchItem>emptyList() : this.mResponseData.getMatches();
            if (!CollectionUtils.isEmpty(dataList)) {
                for (int i = 0; i < dataList.size(); i++) {
                    ScheduleMatchItem match = CollectionUtils.get(dataList, i, null);
                    if (match != null && !TextUtils.isEmpty(match.getMatchId())) {
                        matchIdsBuilder.append(match.getMatchId());
                        if (i < dataList.size() - 1) {
                            matchIdsBuilder.append(",");
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(mLastMid)) {
            // Non-periodic loads send only the previously watched match, and nothing when there is
            // none.
            matchIdsBuilder.append(mLastMid);
        }
        Loger.d(TAG, "-->getParameterMatchIds()--matchIdsBuilder:" + matchIdsBuilder);
        return matchIdsBuilder.toString();
    }

    public boolean isLastSeeMatch(String matchId) {
        // True only when both ids are non-empty and equal, so it is false until a match switch has
        // recorded mLastMid.
        return !TextUtils.isEmpty(matchId) && !TextUtils.isEmpty(mLastMid)
                && TextUtils.equals(mLastMid, matchId);
    }
}
