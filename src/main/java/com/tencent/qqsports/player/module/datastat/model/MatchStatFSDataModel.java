/*
 * Loads full-screen match statistics and turns each response into two lists for the side adapter.
 * The score list holds goal-detail and score-trend groups, and the team list holds comparison and
 * max-player groups; onGetResponse rebuilds both on every response. On demand, the class also
 * builds per-team player rows for the bottom adapter and merges fresh player stats into rows
 * already shown, matching them by player id. setMatchDetailInfo must be called first: without it,
 * team headers lack match info, side selection fails and player lookups return nothing. The
 * response's update frequency sets the refresh interval, which in turn sets the cache time.
 */
package com.tencent.qqsports.player.module.datastat.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.helper.MatchHelper;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.player.business.stat.model.MatchDataStatModel;
import com.tencent.qqsports.player.module.datastat.pojo.MatchStatTrendWrapperData;
import com.tencent.qqsports.recycler.beandata.GroupTitleBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.utils.ObjectSyncer;
import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;
import com.tencent.qqsports.servicepojo.video.MatchDetailStat;
import com.tencent.qqsports.servicepojo.video.MatchStatBaskballMaxPlayerItem;
import com.tencent.qqsports.servicepojo.video.MatchStatBasketballDetailGoalGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatBasketballMaxPlayerGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatComparisonDataGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatComparisonDataItem;
import com.tencent.qqsports.servicepojo.video.MatchStatPlayersDetailGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatScoreTrendGroup;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tencent.qqsports.player.module.datastat.adapter.DataStatBottomFragmentAdapter.VIEW_TYPE_PLAYER;
import static com.tencent.qqsports.player.module.datastat.adapter.DataStatBottomFragmentAdapter.VIEW_TYPE_SEP;
import static com.tencent.qqsports.player.module.datastat.adapter.DataStatSideFragmentAdapter.VIEW_TYPE_BASKETBALL_SCORE;
import static com.tencent.qqsports.player.module.datastat.adapter.DataStatSideFragmentAdapter.VIEW_TYPE_HEADER;
import static com.tencent.qqsports.player.module.datastat.adapter.DataStatSideFragmentAdapter.VIEW_TYPE_HEADER_WITH_TEAM;
import static com.tencent.qqsports.player.module.datastat.adapter.DataStatSideFragmentAdapter.VIEW_TYPE_PLAYER_VS;
import static com.tencent.qqsports.player.module.datastat.adapter.DataStatSideFragmentAdapter.VIEW_TYPE_SCORE_LINE_CHART;
import static com.tencent.qqsports.player.module.datastat.adapter.DataStatSideFragmentAdapter.VIEW_TYPE_TEAM_VS_RATIO;

public class MatchStatFSDataModel extends MatchDataStatModel {
    /**
     * The same instance is cleared and refilled on each response, so a list obtained earlier from
     * getScoreList changes in place.
     */
    private List<IBeanItem> scoreList;
    /**
     * Also reused in place across responses, like scoreList.
     */
    private List<IBeanItem> teamList;
    /**
     * Null until set from outside. While null, isLeftTeam returns false, getTeamColor keeps its
     * default color and getPlayerList returns null.
     */
    private MatchDetailInfo matchDetailInfo;
    /**
     * Created on the first sync and reused after that. It is set to skip transient fields.
     */
    private ObjectSyncer mObjectSyncer;

    public MatchStatFSDataModel(Context context, IDataListener listener, String matchId) {
        super(context, listener, matchId);
    }

    @Override
    protected String getUrl(int reqType) {
        // matchId comes from the superclass constructor. The request type is ignored, so every
        // request hits the same full-screen URL.
        return URLConstants.getUrl() + "match/statDetail?mid=" + matchId + "&fullscreen=1";
    }

    public void setMatchDetailInfo(MatchDetailInfo matchDetailInfo) {
        this.matchDetailInfo = matchDetailInfo;
    }

    public boolean isLeftTeam(String teamId) {
        // Returns false for an empty id, and also when match info is unset, because the id is then
        // compared against null.
        return !TextUtils.isEmpty(teamId) && TextUtils.equals(teamId, matchDetailInfo == null ? null : matchDetailInfo.getLeftTeamId());
    }

    /**
     * For each goal-detail group, emits a header and a quarter-score row. For each score-trend
     * group, it emits a header and a chart row, but only if the group has data and the chart data
     * is non-null. Other group types are skipped. Example: stats of goal group, comparison group,
     * trend group with data gives four items in this order: header, score, header, chart.
     */
    private List<IBeanItem> generateScoreList() {
        MatchDetailStat detailStat = mResponseData;
        if (scoreList == null) {
            scoreList = new ArrayList<>();
        } else {
            scoreList.clear();
        }
        if (detailStat != null && detailStat.stats != null) {
            for (MatchDetailBaseGrp grp : detailStat.stats) {
                if (grp instanceof MatchStatBasketballDetailGoalGroup) {
                    MatchStatBasketballDetailGoalGroup detailGoalGroup = (MatchStatBasketballDetailGoalGroup) grp;
                    GroupTitleBeanData titleBeanData = GroupTitleBeanData.newInstance(detailGoalGroup.text, null, false);
                    scoreList.add(CommonBeanItem.newInstance(VIEW_TYPE_HEADER, TwoArgBeanData.newInstance(titleBeanData, grp)));
                    //战况模块
                    scoreList.add(CommonBeanItem.newInstance(VIEW_TYPE_BASKETBALL_SCORE, detailGoalGroup.goals, detailStat.teamInfo));
                    // Skips the trend check, so a group is handled by only one branch.
                    continue;
                }
                if (grp instanceof MatchStatScoreTrendGroup) {
                    MatchStatScoreTrendGroup scoreTrendGroup = (MatchStatScoreTrendGroup) grp;
                    // Built before the hasData test from the group and the superclass's latest
                    // request data. A null result drops the header as well.
                    final MatchStatTrendWrapperData lrWrapperData = generateLRDataList(scoreTrendGroup, mNewReqData);
                    if (scoreTrendGroup.hasData() && lrWrapperData != null) {
                        // Unlike the goal-detail header, this title also carries match info.
                        GroupTitleBeanData titleBeanData = GroupTitleBeanData.newInstance(scoreTrendGroup.text, null, false, matchDetailInfo);
                        scoreList.add(CommonBeanItem.newInstance(VIEW_TYPE_HEADER, TwoArgBeanData.newInstance(titleBeanData, grp)));
                        scoreList.add(CommonBeanItem.newInstance(VIEW_TYPE_SCORE_LINE_CHART, lrWrapperData));
                    }
                }
            }
        }
        return scoreList;
    }

    /**
     * For each comparison group with team stats, adds a team header and then one ratio row per
     * stat. For each max-player group with a positive size, adds a team header and then one row
     * per player, paired with the whole response. A group reporting size zero adds nothing, not
     * even its header.
     */
    private List<IBeanItem> generateTeamList(int reqType) {
        MatchDetailStat detailStat = mResponseData;
        if (teamList == null) {
            teamList = new ArrayList<>();
        } else {
            teamList.clear();
        }
        if (detailStat != null && detailStat.stats != null) {
            for (MatchDetailBaseGrp grp : detailStat.stats) {
                if (grp instanceof MatchStatComparisonDataGroup) {
                    MatchStatComparisonDataGroup comparisonGrp = (MatchStatComparisonDataGroup) grp;
                    if (comparisonGrp.getTeamStatSize() > 0) {
                        GroupTitleBeanData titleBeanData = GroupTitleBeanData.newInstance(comparisonGrp.text, null, false, matchDetailInfo);
                        teamList.add(CommonBeanItem.newInstance(VIEW_TYPE_HEADER_WITH_TEAM, TwoArgBeanData.newInstance(titleBeanData, grp)));
                        for (MatchStatComparisonDataItem teamStat : comparisonGrp.teamStats) {
                            // Rows animate only when the load is not periodic, so a timed refresh
                            // does not replay the animation.
                            teamStat.isNeedAnimation = !BaseDataModel.isPeriodLoad(reqType);
                            teamList.add(CommonBeanItem.newInstance(VIEW_TYPE_TEAM_VS_RATIO, teamStat, detailStat.teamInfo));
                        }
                    }
                    continue;
                }

                if (grp instanceof MatchStatBasketballMaxPlayerGroup) {
                    MatchStatBasketballMaxPlayerGroup maxPlayerGroup = (MatchStatBasketballMaxPlayerGroup) grp;
                    if (maxPlayerGroup.getMaxPlayerSize() > 0) {
                        GroupTitleBeanData titleBeanData = GroupTitleBeanData.newInstance(maxPlayerGroup.text, null, false, matchDetailInfo);
                        teamList.add(CommonBeanItem.newInstance(VIEW_TYPE_HEADER_WITH_TEAM, TwoArgBeanData.newInstance(titleBeanData, grp)));
                        // If the array is null, the header stays in the list with no player rows
                        // under it.
                        if (maxPlayerGroup.maxPlayers != null) {
                            MatchStatBaskballMaxPlayerItem[] maxPlayers = maxPlayerGroup.maxPlayers;
                            for (MatchStatBaskballMaxPlayerItem player : maxPlayers) {
                                teamList.add(CommonBeanItem.newInstance(VIEW_TYPE_PLAYER_VS,
                                        TwoArgBeanData.newInstance(player, detailStat)));
                            }
                        }
                    }
                }
            }
        }
        return teamList;
    }

    /**
     * Returns a new list on each call. The list is empty when the id is empty, match info is
     * unset, or the team has no players. The separator flag is passed through every call, so at
     * most one separator is added.
     */
    public List<IBeanItem> getTeamPlayersList(final String teamId){
        ArrayList<IBeanItem> result = new ArrayList<>();
        if(!TextUtils.isEmpty(teamId) && matchDetailInfo != null){
            final List<MatchStatPlayersDetailGroup.PlayerStat> playerStats = getPlayerList(teamId);
            final int teamColor = getTeamColor(teamId);
            if(playerStats != null && playerStats.size() > 0){
                boolean addSepHeader = false;
                for(int i = 0; i < playerStats.size(); i++){
                    addSepHeader = addSinglePlayerBeanItem(result, playerStats, teamColor, addSepHeader, i);
                }
            }
        }
        return result;
    }

    /**
     * playerStats is the output list and seq is the source list. Appends the player at pos, and
     * adds a separator row first when this player is not a starter, the previous one is, and no
     * separator exists yet. Returns the updated flag. Example: A and B started, C and D did not,
     * which gives A, B, separator, C, D. A list that begins with non-starters gets no separator
     * for them, since pos 0 has no previous player.
     */
    private boolean addSinglePlayerBeanItem(final List<IBeanItem> playerStats, final List<MatchStatPlayersDetailGroup.PlayerStat> seq,
                                        int teamColor, boolean addSepHeader, final int pos){
        final MatchStatPlayersDetailGroup.PlayerStat curPlayer = seq.get(pos);
        if(!curPlayer.isStarted() && !addSepHeader){
            final MatchStatPlayersDetailGroup.PlayerStat preItem = (pos > 0) ? seq.get(pos - 1) : null;
            if(preItem != null && preItem.isStarted()){
                // The separator row carries the first non-starter as its data.
                playerStats.add(CommonBeanItem.newInstance(VIEW_TYPE_SEP, curPlayer));
                addSepHeader = true;
            }
        }
        playerStats.add(CommonBeanItem.newInstance(VIEW_TYPE_PLAYER, curPlayer, teamColor));
        return addSepHeader;
    }

    /**
     * The loop does not break, so if several player groups exist, the last one is used.
     */
    private MatchStatPlayersDetailGroup getPlayersData(){
        MatchStatPlayersDetailGroup result = null;
        if(mResponseData != null && mResponseData.stats != null){
            for(MatchDetailBaseGrp baseGrp : mResponseData.stats){
                if(baseGrp instanceof MatchStatPlayersDetailGroup){
                    result = (MatchStatPlayersDetailGroup) baseGrp;
                }
            }
        }
        return result;
    }

    /**
     * The left and right teams get their support colors from match info. Any other id, or unset
     * match info, keeps the primary blue resource color.
     */
    private int getTeamColor(final String teamId){
        int color = CApplication.getColorFromRes(R.color.blue_primary);
        if(!TextUtils.isEmpty(teamId) && matchDetailInfo != null){
            if(TextUtils.equals(teamId, matchDetailInfo.getLeftTeamId())){
                color = MatchHelper.getLeftSupportColor(matchDetailInfo);
            }else if(TextUtils.equals(teamId, matchDetailInfo.getRightTeamId())){
                color = MatchHelper.getRightSupportColor(matchDetailInfo);
            }
        }
        return color;
    }

    /**
     * Returns null when the id is empty, match info or the player group is missing, or the id
     * matches neither side.
     */
    private List<MatchStatPlayersDetailGroup.PlayerStat> getPlayerList(final String teamId){
        final MatchStatPlayersDetailGroup playersGroup = getPlayersData();
        if(!TextUtils.isEmpty(teamId) && matchDetailInfo != null && playersGroup != null){
            if(TextUtils.equals(teamId, matchDetailInfo.getLeftTeamId())){
                return playersGroup.getLeftPlayerList();
            }else if(TextUtils.equals(teamId, matchDetailInfo.getRightTeamId())){
                return playersGroup.getRightPlayerList();
            }
        }
        return null;
    }

    /**
     * Also returns false while match info is unset, because getPlayerList then returns null.
     */
    public boolean hasValidPlayersData(final String teamId){
        if(!TextUtils.isEmpty(teamId)) {
            final List<MatchStatPlayersDetailGroup.PlayerStat> playerStats = getPlayerList(teamId);
            return playerStats != null && playerStats.size() > 0;
        }
        return false;
    }

    /**
     * Updates the displayed rows' player objects in place so the adapter can refresh without
     * rebuilding. A row's player is either its item data or the first object of a two-argument
     * pair. Rows whose id is missing from the new data, or rows without a player, are left as they
     * are. Returns true if any sync reported a change, and false for empty input.
     */
    public boolean updatePlayerList(final List<IBeanItem> orgData, final String teamId){
        boolean modified = false;
        if(!CommonUtil.isEmpty(orgData) && !TextUtils.isEmpty(teamId)) {
            final List<MatchStatPlayersDetailGroup.PlayerStat> playerStats = getPlayerList(teamId);
            if (!CollectionUtils.isEmpty(playerStats)) {
                // 创建playerId到PlayerStat的映射关系，把新数据的同ID数据的同步到原数据中
                Map<String, MatchStatPlayersDetailGroup.PlayerStat> idToPlayerMap = new HashMap<>();
                for (MatchStatPlayersDetailGroup.PlayerStat player : playerStats) {
                    if (player != null && !TextUtils.isEmpty(player.getPlayerId())) {
                        // When ids repeat, the later player overwrites the earlier one in the map.
                        idToPlayerMap.put(player.getPlayerId(), player);
                    }
                }
                for (IBeanItem bean : orgData) {
                    if (bean == null) {
                        continue;
                    }
                    MatchStatPlayersDetailGroup.PlayerStat playerStat = null;
                    Object beanData = bean.getItemData();
                    if (beanData instanceof MatchStatPlayersDetailGroup.PlayerStat) {
                        playerStat = (MatchStatPlayersDetailGroup.PlayerStat) beanData;
                    } else if (beanData instanceof TwoArgBeanData) {
                        TwoArgBeanData twoArgBeanData = (TwoArgBeanData) beanData;
                        if (twoArgBeanData.getFstObj() instanceof MatchStatPlayersDetailGroup.PlayerStat) {
                            playerStat = (MatchStatPlayersDetailGroup.PlayerStat) twoArgBeanData.getFstObj();
                        }
                    }
                    if (playerStat != null && !TextUtils.isEmpty(playerStat.getPlayerId())) {
                        MatchStatPlayersDetailGroup.PlayerStat srvPlayerStat = idToPlayerMap.get(playerStat.getPlayerId());
                        if (srvPlayerStat != null) {
                            if (mObjectSyncer == null) {
                                mObjectSyncer = new ObjectSyncer();
                                mObjectSyncer.ignoreTransient(true);
                            }
                            // |= keeps the result true once any row has reported a change.
                            modified |= mObjectSyncer.syncObject(srvPlayerStat, playerStat);
                        }
                    }
                }
            }
        }
        return modified;
    }

    @Override
    protected void onGetResponse(MatchDetailStat dataObj, int reqType) {
        // Both lists are rebuilt after the superclass handling. The request type only affects the
        // animation flag on team rows.
        super.onGetResponse(dataObj, reqType);
        generateScoreList();
        generateTeamList(reqType);
    }

    public List<IBeanItem> getScoreList() {
        return scoreList;
    }

    public List<IBeanItem> getTeamList() {
        return teamList;
    }


    /**
     * The interval is in seconds, since getCacheTime multiplies it by 1000. It is 1800 before any
     * response arrives; after that it is the server's value as given, zero included.
     */
    public int getRefreshInterval() {
        return mResponseData == null ? 1800 : mResponseData.updateFrequency;
    }

    public boolean isCacheEffect() {
        // Delegates to the superclass check on the current response, and returns false when there
        // is none.
        return mResponseData != null && isCacheEffect(mResponseData);
    }

    public boolean isDataValid() {
        // Requires a response with at least one stat group and non-null team info.
        return mResponseData != null && !CollectionUtils.isEmpty(mResponseData.stats) && mResponseData.teamInfo != null;
    }

    @Override
    protected long getCacheTime() {
        // Converts seconds to milliseconds as a long to avoid int overflow. Example: 1800 becomes
        // 1,800,000.
        return getRefreshInterval() * 1000L;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    protected boolean needCard() {
        return false;
    }

}
