/*
 * Holds the detail data of one match as served by the backend and wraps the nested MatchInfo, so
 * most getters delegate to it and fall back to a fixed default (empty string, null, "0", false or
 * a set number) when it is absent. Many flags arrive as strings and are read by comparing with "1"
 * or "0", or by parsing through CommonUtil.optInt. A later fetch is merged through mergeNewInfo,
 * which accepts only data for the same mid. It runs the shared ObjectSyncer, then syncs MatchInfo,
 * and finally merges vote counts by keeping the larger value. mergeInfoForLivingToFinish is a
 * narrower merge that refreshes MatchInfo and the video lists while keeping the local live period
 * and version.
 */
package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.IBaseItem;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayHighLight;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.servicepojo.utils.ObjectSyncer;
import com.tencent.qqsports.servicepojo.video.LiveSource;
import com.tencent.qqsports.servicepojo.video.MarkDataPO;
import com.tencent.qqsports.servicepojo.video.TabsInfoPo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Describe: pojo javabean of match detail info
 */
public class MatchDetailInfo extends BaseDataPojo implements IBaseItem {

    private static final long serialVersionUID = 183774176418309510L;

    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    /**
     * Carries IgnoreSync; mergeNewInfo refreshes it separately through syncFromData after the
     * ObjectSyncer pass.
     */
    @ObjectSyncer.IgnoreSync
    public MatchInfo matchInfo;
    private List<TabsInfoPo> tabs;
    public String targetId; // 视频id
    /**
     * Read by isPay(), which treats any value above zero as paid.
     */
    public int isPay;//1 付费 0不付费
    private MatchAdBannner adBanner; // banner广告
    public List<MatchReplayRecord> replay;// 集锦，回放列表
    public List<MatchReplayHighLight> highlights;//精彩瞬间回放列表
    public List<LiveSource> liveSourceList;  //直播源列表类型
    public String liveId; // 直播id
    private String liveIdPictureWord;
    public AppJumpParam jumpData;

    /**
     * Only the exact string "1" turns on needAutoRefresh; anything else, including null, leaves it
     * off.
     */
    private String useDetailData;  // 接口用法"1":可用，可设置刷新；"0":不可用，做兼容使用，不设置循环刷新
    /**
     * Seconds held as a string; getRefreshInterval converts it to milliseconds.
     */
    private String updateFrequency;  // 该接口刷新时间  秒为单位
    private String quarterDesc; // 格式类型：如下5－8
    private String programId;
    private String topicId;//话题Id
    private String periodDelay; // 切换比赛旧猜想等倒计时
    private MatchPropInfo propsGoodsInfo; // 是否可打赏道具,打赏道具商品信息
    private String backgroundIMG; // 背景图片
    private List<MarkDataPO> markData; // 角标栏数据

    private MatchDmConfig dmConfig;// 是否可发弹幕
    /**
     * The vote fields are strings holding counts; they carry IgnoreSync and are combined by
     * mergeSupportInfo, which keeps the larger count, so a later fetch never lowers a count this
     * object already holds.
     */
    @ObjectSyncer.IgnoreSync
    private String supportType; // 拥护信息类型
    @ObjectSyncer.IgnoreSync
    private String leftSupport; // 左边的得票数
    @ObjectSyncer.IgnoreSync
    private String rightSupport; // 右边的得票数
    @ObjectSyncer.IgnoreSync
    private String neuSupport; // 中立的
    private String rightColor; // 后台组装一个颜色值，返回给前端，在红白小人上使用，前端显示：slogo_color
    private String leftColor;
    private String hasGuess; // 是否简报中已经拥护
    private String iconType;//签到类型

    public String coverPicture;//录播封面图片

    private String leftPropsTeamLogo;  //礼物飘屏：A冠名礼物飘屏左侧logo
    private String rightPropsTeamLogo;  //礼物飘屏：A冠名礼物飘屏右侧logo


    public String cardAllowed;//流量卡状态：0-不可领取；1-可领取
    public String broadcastAllowed;//流量卡运营位状态：0-不可领取；1-可领取
    public String broadcastUserId;
    public String userAllowed;//用户留存状态：0-没用免费流量；1-可领取

    @ObjectSyncer.SyncNullValue
    private List<OlympicEntranceInfo> liveRoomList; // 奥运会直播间
    @ObjectSyncer.SyncNullValue
    private ScheduleMatchItem focusMatch;//切像

    private int ifHasVideo; //用于是否在前台显示放视频的入口 0 不显示小窗，1显示小窗
    private String isFree;

    /**
     * Transient, so Java serialization skips it, and marked IgnoreSync; it is set only through
     * updateVideoFilter and handed back untyped by getVideoFilter.
     */
    @ObjectSyncer.IgnoreSync
    private transient Object mFilterItem;

    /**
     * Client-side flag, false until markVideoOrFilterUpdated sets it; also transient and excluded
     * from sync.
     */
    @ObjectSyncer.IgnoreSync
    private transient boolean mVideoUpdated = false;

    private MatchPreVideoInfo foreshowVideos;

    public String tabPosition;


    private String welcomeWord; // 弹窗欢迎语
    private String onLiveMatchCnt; // 直播中比赛场次(展示引导用)
    private String onLivesDesc; // 直播中比赛描述(展示引导用)
    public String wallStatus; // 流量包状态
    private String openVideoStat;
    private String openVideoStyle;
    private String highlightVersion;

    /**
     * Any non-empty value disables the tag feature in isCodecTagEnabled, whatever its content, so
     * even "0" turns it off.
     */
    private String codecTagDisabled;  //标签接口是否可用code

    /**
     * Makes both video lists non-null so callers can add items without null checks; existing
     * lists, even empty ones, are left as they are.
     */
    public void assureVideoLists() {
        if (replay == null) {
            replay = new ArrayList<>(4);
        }
        if (highlights == null) {
            highlights = new ArrayList<>(1);
        }

    }


    public void markVideoOrFilterUpdated(boolean updated){
        mVideoUpdated = updated;
    }

    public boolean isVideoOrFilterUpdated(){
        return mVideoUpdated;
    }

    public void updateVideoFilter(Object filterItem){
        mFilterItem = filterItem;
    }

    public Object getVideoFilter(){
        return mFilterItem;
    }

    /**
     * The prop accessors below return a neutral value when propsGoodsInfo is absent: false or
     * null, and for getPropUserId an empty string rather than null.
     */
    public boolean isAnyoneCanShutProp(){
        return propsGoodsInfo != null && propsGoodsInfo.isAnyoneCanShutProp();
    }

    public String getFreeGiftHint(){
        return propsGoodsInfo != null ? propsGoodsInfo.getNotice() : null;
    }

    public JumpDataLink getPropBlockInfo() {
        return propsGoodsInfo != null ? propsGoodsInfo.getShutInfo() : null;

    }

    public String getPropUserId(){
        return propsGoodsInfo == null ? "" : propsGoodsInfo.getUserId();
    }

    /**
     * All three must hold: no config or a config that is not disabled, a non-empty targetId, and a
     * targetId other than "0"; for example targetId "0" gives false even with no dmConfig.
     */
    public boolean hasDanmaku() {                                                                   // 是否可发弹幕
        return (dmConfig == null || !dmConfig.isDisable()) && !TextUtils.isEmpty(targetId) && !"0".equals(targetId);
    }

    public String getProgramId() {                                                                  // 专题id
        return programId;
    }

    public String getLeftName() {
        return matchInfo != null ? matchInfo.getLeftName() : "";                               // 左边队伍名称；
    }

    public String getLeftBadge() {
        return matchInfo != null ? matchInfo.getLeftBadge() : "";                                   // 左队队徽
    }

    public String getRightBadge() {
        return matchInfo != null ? matchInfo.getRightBadge() : "";                                  // 右队队徽
    }

    public String getLeftGoal() {
        return matchInfo != null ? matchInfo.getLeftGoal() : "";                                    // 左队进球数：列表比赛状态成ongong，此条件才有效；
    }

    public String getRightGoal() {
        return matchInfo != null ? matchInfo.getRightGoal() : "";                                   // 右队进球数：列表比赛状态成ongong，此条件才有效；
    }

    public String getLeftTeamId() {
        return matchInfo != null ? matchInfo.getLeftId() : "";                                      // 左队id
    }

    public boolean isGameLive() {                                                                   // 是否为代理直播源
        return matchInfo != null && matchInfo.isGameLive();
    }

    public boolean isExternalGameSource() {                                                         // 是否为外部直播源
        return matchInfo != null && matchInfo.isExternalGameSource();
    }

    public String getDyAnchorTag() {
        return matchInfo != null ? matchInfo.tag : null;
    }

    public String getDyAnchorCate() {
        return matchInfo != null ? matchInfo.cate : null;
    }

    public MatchAnchorDetailData getAnchorDetailData() {                                            // 主播信息
        return matchInfo != null ? matchInfo.getAnchorDetailData() : null;
    }

    /**
     * 获取切换比赛剩余时间 单位秒
     *
     * @return
     */
    public int getMatchSwitchLeftTimeInSecs() {
        return CommonUtil.optInt(periodDelay, 0);
    }

    /**
     * 获取当前比赛视频播放阶段
     *
     * @return 当前比赛视频播放阶段，无比赛信息时为2
     */
    public int getLivePeriod() {
        return matchInfo != null ? matchInfo.getLivePeriod() : 2;
    }

    /**
     * 设置当前比赛视频播放阶段
     */
    public void setLivePeriod(int period) {
        // Ignored without matchInfo, so getLivePeriod then still reports 2.
        if (matchInfo != null) {
            matchInfo.setLivePeriod(period);
        }
    }

    public String getRightTeamId() {
        return matchInfo != null ? matchInfo.getRightId() : "";                                     // 右队id
    }

    public String getRightName() {
        return matchInfo != null ? matchInfo.getRightName() : "";                                   // 右边队伍名称
    }

    /**
     * 获取左侧队伍url
     *
     * @return
     */
    public String getLeftTeamUrl() {
        return matchInfo != null ? matchInfo.getLeftTeamUrl() : null;
    }

    /**
     * 获取右侧队伍url
     *
     * @return
     */
    public String getRightTeamUrl() {
        return matchInfo != null ? matchInfo.getRightTeamUrl() : null;
    }

    /**
     * 获取左队分数
     *
     * @return 有MatchInfo时取其leftScore值, 否则默认为"0"
     */
    public String getLeftScore() {
        return matchInfo != null ? matchInfo.getLeftScore() : "0";
    }

    /**
     * 获取右队分数
     *
     * @return 有MatchInfo时取其rightScore值, 否则默认为"0"
     */
    public String getRightScore() {
        return matchInfo != null ? matchInfo.getRightScore() : "0";
    }

    public boolean isPay() {
        // Only positive values count: 1 gives true, while 0 or a negative value gives false.
        return isPay > 0;
    }

    public String getMatchDesc() {
        return matchInfo != null ? matchInfo.getMatchDesc() : "";
    }

    public String getMatchTitle() {
        return matchInfo != null ? matchInfo.getTitle() : "";
    }

    public String getCommentator() {
        return matchInfo != null ? matchInfo.getCommentator() : null;
    }

    public int getMatchType() {
        return matchInfo != null ? matchInfo.getMatchType() : 0x03;
    }

    public String getStartTime() {
        return matchInfo != null ? matchInfo.getStartTime() : "";
    }

    public boolean isLivePreStart() {
        return matchInfo != null && matchInfo.isLivePreStart();
    }

    public boolean isLiveOnGoing() {
        return matchInfo != null && matchInfo.isLiveOngoing();
    }

    public boolean isLiveFinished() {
        return matchInfo != null && matchInfo.isLiveFinished();
    }

    public boolean isMatchFinished() {
        return matchInfo != null && matchInfo.isMatchFinished();
    }

    public boolean isMatchPreStart() {
        return matchInfo != null && matchInfo.isMatchPreStart();
    }

    public boolean isMatchOnGoing() {
        return matchInfo != null && matchInfo.isMatchOngoing();
    }

    public boolean isVsMatch() {
        return matchInfo != null && matchInfo.isVsMatch();
    }

    public boolean isNonVsMatch() {
        // Also true when matchInfo is absent, since isVsMatch is then false.
        return !isVsMatch();
    }

    public String getTitle() {
        return matchInfo != null ? matchInfo.getTitle() : "";
    }

    public String getMid() {
        // Returns "" without matchInfo, which mergeNewInfo and getUniqueId both depend on.
        return matchInfo != null ? matchInfo.mid : "";
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTopicId() {
        return topicId;
    }


    public List<TabsInfoPo> getTabs() {
        return tabs;
    }

    /**
     * 视频专题的页面标题， 一般是联赛名，  不含收藏吐槽按钮
     *
     * @return
     */
    public String getVideoSpecialPageTitle() {
        return matchInfo != null ? matchInfo.getVideoSpecialPageTitle() : "";
    }

    /**
     * 若是新数据的拥护信息无效则保留旧数据信息，有效则更新
     *
     * @param info 新的MatchDetailInfo
     */
    private void mergeSupportInfo(MatchDetailInfo info) {
        // A null input leaves all current values unchanged.
        if (info == null) {
            return;
        }
        // Only a type that reads as positive replaces the stored one, and the raw string is
        // copied; a type of zero or less keeps the old one.
        if (info.getSupportType() > 0) {
            supportType = info.supportType;
        }

        // Each count keeps the larger of old and new: an old left count of 10 with a new 7 stays
        // 10, while a new 12 becomes 12.
        setLeftSupport(Math.max(getLeftSupport(), info.getLeftSupport()));
        setRightSupport(Math.max(getRightSupport(), info.getRightSupport()));
        setNeuSupport(Math.max(getNeuSupport(), info.getNeuSupport()));
    }


    public int getSupportType() {
        return CommonUtil.optInt(supportType);
    }

    public void setSupportType(int type) {
        this.supportType = String.valueOf(type);
    }


    public int getLeftSupport() {
        return CommonUtil.optInt(leftSupport);
    }

    public int getRightSupport() {
        return CommonUtil.optInt(rightSupport);
    }


    private int getNeuSupport() {
        return CommonUtil.optInt(neuSupport);
    }

    public void setLeftSupport(int value) {
        // Negative values are dropped and the previous count is kept, so no negative vote count is
        // stored.
        if (value >= 0) {
            leftSupport = String.valueOf(value);
        }
    }

    public void setRightSupport(int value) {
        if (value >= 0) {
            rightSupport = String.valueOf(value);
        }
    }

    private void setNeuSupport(int value) {
        if (value >= 0) {
            neuSupport = String.valueOf(value);
        }
    }

    /**
     * Parses the count, adds one and writes it back as a string, so "5" becomes "6".
     */
    public void addLeftSupport() {
        setLeftSupport(getLeftSupport() + 1);
    }

    public void addRightSupport() {
        setRightSupport(getRightSupport() + 1);
    }

    public boolean isHasCommentTab() {
        boolean result = false;
        // Stops at the first tab of type 1; null or empty tabs give false.
        if (tabs != null && tabs.size() > 0) {
            for (TabsInfoPo info : tabs) {
                if (info.getTabType() == 1) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean hasHighlightsTab() {
        boolean result = false;
        if (tabs != null && tabs.size() > 0) {
            for (TabsInfoPo info : tabs) {
                // Same scan as isHasCommentTab, looking for type 19 instead.
                if (info.getTabType() == 19) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isHasLiveVideo() {
        return !TextUtils.isEmpty(liveId);
    }

    public boolean isHasVideoList() {
        // True if either list has at least one entry.
        return (replay != null && replay.size() > 0) || (highlights != null && highlights.size() > 0);
    }

    public boolean isVideoSrcExist() {
        // A source exists either while the live is ongoing and a liveId is set, or after the live
        // has finished when replay or highlights hold videos.
        return (isLiveOnGoing() && isHasLiveVideo()) || (isLiveFinished() && isHasVideoList());
    }


    public int getTabsSize() {
        return tabs != null ? tabs.size() : 0;
    }

    public long getRefreshInterval() {
        // Multiplying by the long 1000L makes the product a long, so a large seconds value cannot
        // overflow int; "30" gives 30000 ms.
        return CommonUtil.optInt(updateFrequency) * 1000L;
    }

    public boolean needAutoRefresh() {
        return TextUtils.equals("1", useDetailData);
    }

    public boolean isShouldSync(MatchDetailInfo otherInfo) {
        // A null other info is passed on as a null MatchInfo; without this object's own matchInfo
        // the answer is false.
        MatchInfo otherMatchInfo = otherInfo != null ? otherInfo.matchInfo : null;
        return matchInfo != null ? matchInfo.isShouldSync(otherMatchInfo) : false;
    }

    public BaseVideoInfo getLiveVideoInfo(String liveId) {
        BaseVideoInfo videoInfo;
        // Game-live matches get a video info built without a liveId, so the argument is ignored;
        // otherwise an empty argument falls back to the stored liveId.
        if(isGameLive()) {
            videoInfo = BaseVideoInfo.newDyLiveVideoInfo();
        } else {
            videoInfo = BaseVideoInfo.newLiveVideoInfo(TextUtils.isEmpty(liveId) ? this.liveId : liveId);
        }
        // Copies this match's data into the new video info in both branches before returning it.
        videoInfo.syncMatchInfo(this);
        return videoInfo;
    }

    public BaseVideoInfo getForshowVideo(){
        return foreshowVideos;
    }

    public void setForeshowVideo(MatchPreVideoInfo newInfo){
        foreshowVideos = newInfo;
    }


    public boolean isLiveIdChanged(String newLiveId){
        // For game-live sources this never reports a change, whatever the new id is.
        return !isGameLive() && !isSameLiveId(newLiveId);
    }

    public boolean isSameLiveId(String liveId){
        // TextUtils.equals treats two nulls as equal, so a null new id matches a null stored id.
        return TextUtils.equals(liveId, this.liveId);
    }

    public BaseVideoInfo getLiveVideoInfo() {
        return getLiveVideoInfo(null);
    }

    public boolean isPropEnable() {
        // Props are enabled only while the live is ongoing, even when the goods info allows them.
        return isLiveOnGoing() && propsGoodsInfo != null && propsGoodsInfo.isPropEnable();
    }

    public List<MarkDataPO> getMarkDataList() {
        return markData;
    }

    public String getLogo() {
        return matchInfo != null ? matchInfo.getLogo() : "";
    }

    public String getQuarterDesc() {
        // Prefers the served quarterDesc; when it is empty, falls back to MatchInfo's detail
        // quarter time, and without MatchInfo to the fixed text "进行中".
        return TextUtils.isEmpty(quarterDesc) ? (matchInfo != null ? matchInfo.getDetailQuarterTime() : "进行中") : quarterDesc;
    }

    public String getShootOutDesc() {
        return matchInfo == null ? null : matchInfo.getShootOutDesc();
    }

    /**
     * 获取当前比赛阶段
     *
     * @return 阶段码
     */
    public String getQuarter() {
        return matchInfo == null ? null : matchInfo.getQuarter();
    }

    public int getLiveSourceListSize() {
        return liveSourceList == null ? 0 : liveSourceList.size();
    }

    public void mergeNewInfo(MatchDetailInfo newDetail) {
        // Data for another match is ignored; when neither side has matchInfo, both mids are "" and
        // the merge goes ahead.
        if (newDetail == null || !TextUtils.equals(getMid(), newDetail.getMid())) {
            return;
        }
        // Order matters: the syncer, when the pool provides one, copies fields from newDetail into
        // this object, then MatchInfo syncs itself, and vote counts are merged last so the maximum
        // is taken against this object's counts.
        ObjectSyncer objectSyncer = MatchInfoPool.getInstance().getObjectSyncer();
        if(objectSyncer != null){
            objectSyncer.syncObject(newDetail, this);
        }
        if(matchInfo != null){
            matchInfo.syncFromData(newDetail.matchInfo);
        }
        // 若是新数据的拥护信息无效则保留旧数据信息，有效则更新
        mergeSupportInfo(newDetail);

    }

    public boolean mergeInfoForLivingToFinish(MatchDetailInfo newInfo) {
        // Needs both the new info and the current matchInfo; otherwise nothing changes and false
        // is returned.
        if(newInfo != null && matchInfo != null) {
            // Saves the live period and version before the sync and restores them afterwards, so
            // the sync updates the rest of MatchInfo but not these two values.
            int oldLivePeriod = matchInfo.getLivePeriod();
            String oldMatchInfoVersion = matchInfo.matchInfoVersion;
            boolean stateChanged = matchInfo.syncFromData(newInfo.matchInfo);
            matchInfo.setLivePeriod(oldLivePeriod);
            matchInfo.matchInfoVersion = oldMatchInfoVersion;
            // The video lists and banner are taken as references from newInfo and replace the old
            // ones even when newInfo's are null.
            replay = newInfo.replay;
            highlights = newInfo.highlights;
            adBanner = newInfo.adBanner;
            // Returns whatever syncFromData reported as its change flag.
            return stateChanged;
        } else {
            return false;
        }
    }

    public String getRightColor(){
        return rightColor;
    };

    public String getLeftColor(){
        return leftColor;
    };

    public String getBackgroundIMG() {
        return backgroundIMG;
    }

    public boolean ifHasVideoByMatchDetail() {
        // Only the value 1 counts; 0 or any other number means no small window.
        return ifHasVideo == 1;
    }

    public boolean ifHasVideoByLiveType(){
        // Checks for live type 3 in MatchInfo; without matchInfo the result is false.
        return matchInfo != null && matchInfo.getLiveType() == 3;
    };

    public boolean shouldShowDropDown() {
        return getLiveMatchCnt() > 0 && isLiveOnGoing() && isVideoSrcExist(); // 有直播中比赛且当前直播中并有视频源时显示下拉
    }

    public int getLiveMatchCnt() {
        return CommonUtil.optInt(onLiveMatchCnt);
    }

    public String getOnLivesDesc() {
        return onLivesDesc == null ? "" : onLivesDesc;
    }

    public boolean isHasStat(){
        // Needs openVideoStat "1" and a style of 0, 1 or 2.
        return "1".equals(openVideoStat) && isStatStyleValid();
    }

    private boolean isStatStyleValid() {
        int styleNum = getStatStyle();
        // The -1 fallback that getStatStyle passes to optInt lies outside these values, so a style
        // that falls back fails the check.
        return styleNum == 2 || styleNum == 1 || styleNum == 0;
    }

    public int getStatStyle(){
        return CommonUtil.optInt(openVideoStyle, -1);
    }

    public String getOpenVideoStyle() {
        return openVideoStyle;
    }

    public String getWelcomeWord() {
        return welcomeWord;
    }

    public List<LiveSource> getLiveSourceList() {
        return liveSourceList;
    }


    public boolean isCodecTagEnabled(){
        return TextUtils.isEmpty(codecTagDisabled);
    }

    /**
     * 是否为连续视频直播
     *
     * @return true: 是，false:不是
     */
    public boolean isVideoLiveType() {
        return matchInfo != null && matchInfo.isVideoLiveType();
    }

    public JumpDataLink getLiveOnVideoLoading() {
        return adBanner != null ? adBanner.getLiveOnVideoLoading() : null;
    }

    public JumpDataLink getLiveOnVideoSetting() {
        return adBanner != null ? adBanner.getLiveOnVideoSetting() : null;
    }

    public String getIconType(){
        return iconType;
    }

    public boolean getIsFree(){
        // Only "1" counts as free; null or any other string gives false.
        return "1".equals(isFree);
    }

    public String getIsFreeStr(){
        return isFree;
    }

    public boolean showFreeTicket() {
        // A ticket shows only for free matches for which isMatchPreStart or isMatchOnGoing holds.
        return getIsFree() && (isMatchPreStart() || isMatchOnGoing());
    }

    public List<OlympicEntranceInfo> getLiveRoomList() {
        return liveRoomList;
    }

    public ScheduleMatchItem getFocusMatch() {
        return focusMatch;
    }

    public boolean isBasketballMatch(){
        return matchInfo != null && matchInfo.isBasketballMatch();
    }
    public String getMatchInfoVersion(){
        return matchInfo != null ? matchInfo.matchInfoVersion : null;
    }

    public boolean hasTimeOutEntrance(){
        // Both "1" and "2" count; null or any other value gives false.
        return TextUtils.equals("1", wallStatus) || TextUtils.equals("2", wallStatus);
    }

    public boolean clockInEnable(){
        return TextUtils.equals("1", cardAllowed);
    }

    public boolean hasBottomNotify(){
        return TextUtils.equals("1", broadcastAllowed);
    }

    public boolean hasClockIn(){
        // Here "0" means clocked in, the reverse of the flags that test for "1"; setClockIn stores
        // "0", so this returns true afterwards.
        return "0".equals(userAllowed);
    }

    public void setClockIn(){
        userAllowed = "0";
    }

    @Override
    public String toString() {
        // Also appends super.toString(), and liveId or useDetailData print as "null" when unset.
        return "mid: " + getMid() + ", liveId: " + liveId + ", leftTeam: " + getLeftName() + ", rightName: "
                + getRightName() + ", leftTeamId: " + getLeftTeamId() + ", rightTeamId: " + getRightTeamId()
                + ", isLiveOnGoing: " + isLiveOnGoing() + ", useDetailData: " + useDetailData
                + ", tabs: " + tabs + ", " + super.toString();
    }

    @Override
    public String getUniqueId() {
        // Without matchInfo the type is null and the mid is "", and string concatenation turns
        // null into "null", so the hash is taken of "null_".
        String mathType = matchInfo == null ? null : matchInfo.getMatchTypeStr();
        return CommonUtil.md5String(mathType + "_" + getMid());
    }

    public boolean isCircleBadge(boolean defValue){
        // Passes defValue through to MatchInfo and returns it unchanged when matchInfo is absent.
        return matchInfo != null ? matchInfo.isCircleBadge(defValue) : defValue;
    }

    public OlympicAlbum getOlympicAlbum(){
        return propsGoodsInfo != null ? propsGoodsInfo.getOlympicAlbum() : null;
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        // Always null; no change payload is computed for this item.
        return null;
    }


}
