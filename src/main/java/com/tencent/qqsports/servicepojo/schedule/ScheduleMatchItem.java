/*
 * Holds one scheduled match as list data. A MatchInfo carries the match state, and this item adds
 * display, payment, video and playback flags around it. Most state queries delegate to matchInfo
 * and return false, null or a fixed default when it is absent. Refreshed data is merged in through
 * syncDataFrom, which keeps some local values when the source's are empty and notifies listeners
 * registered by property key. matchInfo can also be synced with the process-wide MatchInfoPool.
 * getPlayVideoInfo turns the item into a BaseVideoInfo for the player, choosing between a live
 * stream and a recorded video by live state.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.IBaseItem;
import com.tencent.qqsports.servicepojo.IDataPoJoInterface;
import com.tencent.qqsports.servicepojo.IFeedHotMatchItem;
import com.tencent.qqsports.servicepojo.feed.LiveInteractionPO;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfoPool;
import com.tencent.qqsports.servicepojo.match.MatchLiveInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.profile.IHistoryItemInterface;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.List;

/**
 * Description: match list item to represent one Match.
 */

public class ScheduleMatchItem extends BaseDataPojo implements IBaseItem, IDataPoJoInterface, IFeedHotMatchItem,
        IHistoryItemInterface {
    private static final long serialVersionUID = -3442035218221006708L;

    // key
    public static final String MATCH_PIC_KEY = "match_pic";
    /**
     * These keys are meant for addPropertyChangeListener. syncDataFrom fires the vid, user count,
     * playback and highlight keys when those values change.
     */
    public static final String VIDEO_ID_KEY = "vid";
    public static final String USER_NUM_KEY = "user_num";
    public static final String HAS_PLAYBACK_KEY = "ifHasPlayback";
    public static final String HAS_HIGHLIGHTS_KEY = "ifHasHighlights";
    /**
     * isPay, ifHasVideo, ifHasPlayback, ifHasHighlights and isFree are string flags. Only "1"
     * reads as true, so null, "0" or any other value reads as false.
     */
    private String isPay;
    private String liveSource;
    private String matchPic;
    private String userNum; // 人气值

    private String coverPicture; //视频封面
    /**
     * getPlayVideoInfo uses this as the vid of the live stream.
     */
    private String liveId;  //腾讯视频的liveId
    private MatchInfo matchInfo;
    private String ifHasVideo;
    private String ifHasPlayback;
    private String ifHasHighlights;
    public MatchLiveInfo personalLiveRoom;
    public AppJumpParam jumpData;
    public int updateFrequency; //更新频率
    /**
     * getVid reads from this object, and syncDataFrom replaces it wholesale.
     */
    public VideoItemInfo videoInfo; // 精彩看点中包含的视频
    public List<LiveInteractionPO> topics; //赛事话题，比赛时用
    public String title;

    private String matchDescEx;
    private List<ActivityTag> activityTags;

    private MatchAdInfo ad;

    /**
     * Transient and created lazily, so it is null after deserialization. Listeners do not survive
     * serialization, and no events fire until a listener is added again.
     */
    private transient PropertyChangeSupport pcs;
    /**
     * Transient, so it comes back as false after deserialization.
     */
    private transient boolean isChecked = false;
    private String columnName;
    /**
     * tagType holds one of the TYPE_ strings "1", "2" or "3", and getTagType returns it for
     * comparison with them.
     */
    public static class ActivityTag implements Serializable {
        private static final long serialVersionUID = -318544041702904687L;
        public static final String TYPE_LIVE_INTERACTIVE = "1";
        public static final String TYPE_RED_PACKAGE = "2";
        public static final String TYPE_DRAW_LOTTERY = "3";
        private String tagName;
        private String tagType;

        public String getTagType() {
            return tagType;
        }
    }

    private String iconType;

    private String isFree; //是否免费观看

    /**
     * An empty key is ignored before pcs is created, so a null or blank key never allocates
     * support. Listeners hear only the named property.
     */
    public void addPropertyChangeListener(String prop, PropertyChangeListener listener) {
        if (TextUtils.isEmpty(prop)) return;
        if (pcs == null) {
            pcs = new PropertyChangeSupport(this);
        }
        pcs.addPropertyChangeListener(prop, listener);
    }

    /**
     * Does nothing when no listener was ever added or when the key is empty.
     */
    public void removePropertyChangeListener(String prop, PropertyChangeListener listener) {
        if (pcs != null && !TextUtils.isEmpty(prop)) {
            pcs.removePropertyChangeListener(prop, listener);
        }
    }

    /**
     * Merges refreshed data into this item. A null source is ignored. Fields use different rules:
     * some keep local values, others are overwritten. Events fire only after all fields are
     * written.
     */
    public void syncDataFrom(ScheduleMatchItem srcSMI) {
        if (srcSMI == null) return;
        // When a local MatchInfo exists it is updated in place, so other holders of the same
        // object see the change. Otherwise the source's object is adopted by reference and becomes
        // shared.
        if (matchInfo != null) {
            matchInfo.syncFromData(srcSMI.getMatchInfo());
        } else {
            matchInfo = srcSMI.getMatchInfo();
        }
        // liveSource is copied even when empty, which can switch getLiveType between 1 and 3.
        setLiveSource(srcSMI.getLiveSource());
        // matchPic, coverPicture and isPay keep the local value when the source's is empty.
        // jumpData keeps the local value when the source's is null.
        matchPic = TextUtils.isEmpty(srcSMI.matchPic)? matchPic: srcSMI.getMatchPic();
        coverPicture = TextUtils.isEmpty(srcSMI.coverPicture)? coverPicture: srcSMI.coverPicture;
        isPay = TextUtils.isEmpty(srcSMI.isPay)? isPay: srcSMI.isPay;
        jumpData = (srcSMI.jumpData != null)? srcSMI.jumpData: jumpData;
        // From here the fields are replaced unconditionally. Each old value is captured first so
        // the comparisons below can run.
        updateFrequency = srcSMI.updateFrequency;
        String oldVid = getVid();
        videoInfo = srcSMI.videoInfo;
        String oldUserNum= userNum;
        userNum = srcSMI.userNum;
        String oldIfHasHighlights = ifHasHighlights;
        ifHasHighlights = srcSMI.ifHasHighlights;
        String oldIfHasPlayback = ifHasPlayback;
        ifHasPlayback = srcSMI.ifHasPlayback;
        // Events carry null old and new values. PropertyChangeSupport still delivers them because
        // it only suppresses equal non-null values, so listeners must re-read the getter. An event
        // fires only when the new value is non-empty and differs from the old one. For example,
        // userNum going from "100" to "120" fires USER_NUM_KEY, while "120" to "" clears the value
        // silently.
        if (pcs != null) {
            // getVid now reads the replaced videoInfo, so this compares the new vid with the old
            // one.
            if (!TextUtils.isEmpty(getVid()) && !TextUtils.equals(getVid(), oldVid)) {
                pcs.firePropertyChange(VIDEO_ID_KEY, null, null);
            }
            if (!TextUtils.isEmpty(srcSMI.userNum) && !TextUtils.equals(srcSMI.userNum, oldUserNum)) {
                pcs.firePropertyChange(USER_NUM_KEY, null, null);
            }
            if (!TextUtils.isEmpty(srcSMI.ifHasHighlights) && !TextUtils.equals(srcSMI.ifHasHighlights, oldIfHasHighlights)) {
                pcs.firePropertyChange(HAS_HIGHLIGHTS_KEY, null, null);
            }
            if (!TextUtils.isEmpty(srcSMI.ifHasPlayback) && !TextUtils.equals(srcSMI.ifHasPlayback, oldIfHasPlayback)) {
                pcs.firePropertyChange(HAS_PLAYBACK_KEY, null, null);
            }
        }
    }


    public String getVid() {
        return videoInfo != null ? videoInfo.getVid() : null;
    }

    // 判断两个赛程item是否表示同一场比赛
    public boolean isTheSameMatch(MatchInfo smi) {
        // Also returns true when both mids are null, because TextUtils.equals treats two nulls as
        // equal.
        return matchInfo != null && smi != null && TextUtils.equals(matchInfo.getMid(), smi.getMid());
    }

    public boolean isTheSameMatch(ScheduleMatchItem smi) {
        // Compares from the other item's side. smi must be non-null, because it is dereferenced
        // directly.
        return smi.isTheSameMatch(this.matchInfo);
    }

    // 根据matchInfo中的mid从pool同步数据
    public boolean syncMatchInfoFromPool() {
        // The result only reports that a matchInfo existed. It does not say whether the pool
        // changed anything.
        boolean res = false;
        if (matchInfo != null) {
            MatchInfoPool.getInstance().syncFromPool(matchInfo);
            res = true;
        }
        return res;
    }


    // 同步数据到pool
    public boolean syncMatchInfoToPool() {
        boolean res = false;
        if (matchInfo != null) {
            MatchInfoPool.getInstance().syncToPool(matchInfo);
            res = true;
        }
        return res;
    }

    public BaseVideoInfo getPlayVideoInfo() {
        String vid = getVid();
        BaseVideoInfo vi = null;
        // The live stream is chosen only when all of these hold: the live type resolves to 3, the
        // match is ongoing, and liveId is non-empty. In that case liveId becomes the vid, and the
        // cover and pay flag come from this item.
        if (isVideoLiveType() && isLiveOngoing() && !TextUtils.isEmpty(getLiveId())) {
            vi = BaseVideoInfo.obtainBaseVideoInfo();
            vi.setVid(getLiveId());
            vi.setLiveVideo(true);
            vi.setCoverUrl(getCoverUrl());
            vi.setIsNeedPay(isNeedPay());
        } else if (!TextUtils.isEmpty(vid) && (isLivePreStart() || isLiveFinished())) {
            vi = BaseVideoInfo.obtainBaseVideoInfo();
            vi.setVid(vid);
            if (videoInfo != null) {
                vi.setTitle(videoInfo.getTitle());
                vi.setCoverUrl(videoInfo.getCoverUrl());
                vi.setDuration(videoInfo.getDuration());
                vi.setIconType(videoInfo.getIconType());
            }
            if (TextUtils.isEmpty(vi.getCoverUrl())) vi.setCoverUrl(getCoverUrl());
        }
        // Either branch gets the user count as views, this item as extra info, and ad strategy 3.
        // When neither condition holds, null is returned.
        if (vi != null) {
            vi.setViews(getUserNum());
            vi.setExtraInfo(this);
            vi.setAdStrategy(3);
        }
        return vi;
    }

    public MatchAdInfo getAd() {
        return ad;
    }

    public void setAd(MatchAdInfo ad) {
        this.ad = ad;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLiveSource() {
        return liveSource;
    }

    /**
     * Same "1" test as isNeedPay.
     */
    public boolean isPay() {
        return "1".equals(isPay);
    }

    public boolean isVideoNeedPay() {
        return videoInfo != null && videoInfo.isNeedPay();
    }

    public boolean hasVideoInfo() {
        return videoInfo != null;
    }

    /**
     * Writes "1" or "0", so the value round-trips through isPay and isNeedPay.
     */
    public void setIsPay(boolean pay) {
        this.isPay = pay ? "1" : "0";
    }

    public String getMatchId() {
        return matchInfo != null ? matchInfo.getMid() : null;
    }

    public boolean isLivePreStart() {
        return matchInfo != null && matchInfo.isLivePreStart();
    }

    public boolean isLiveOngoing() {
        return matchInfo != null && matchInfo.isLiveOngoing();
    }

    public boolean isLiveFinished() {
        return matchInfo != null && matchInfo.isLiveFinished();
    }

    public int getMatchPeriod() {
        // Returns -1 when there is no matchInfo.
        return matchInfo != null? matchInfo.getMatchPeriod() : -1;
    }

    public String getMatchPic() {
        return matchPic;
    }

    public String getCoverUrl() {
        // 视频或直播的封面优先
        return !TextUtils.isEmpty(coverPicture) ? coverPicture: matchPic;
    }

    public String getMatchDesc() {
        return matchInfo != null? matchInfo.getMatchDesc() :"";
    }

    public boolean getIfHasVideo() {
        return "1".equals(ifHasVideo);
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveSource(String liveSource) {
        this.liveSource = liveSource;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public int getMatchType() {
        // Returns 3 when there is no matchInfo.
        return matchInfo != null? matchInfo.getMatchType() : 3;
    }

    public String getStartTime() {
        return matchInfo != null? matchInfo.startTime: null;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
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

    public boolean isMatchOngoingBasedOnLivePeriod() {
        return matchInfo != null && matchInfo.isMatchOngoingBasedOnLivePeriod();
    }

    public boolean isVsMatch() {
        return matchInfo != null && matchInfo.isVsMatch();
    }

    public boolean isHasPlayback() {
        return "1".equals(ifHasPlayback);
    }

    public boolean isHasHighlights() {
        return "1".equals(ifHasHighlights);
    }

    public String getIfHasPlayback() {
        return ifHasPlayback;
    }

    public String getIfHasHighlights() {
        return ifHasHighlights;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setIfHasPlayback(String ifHasPlayback) {
        this.ifHasPlayback = ifHasPlayback;
    }

    public void setIfHasHighlights(String ifHasHighlights) {
        this.ifHasHighlights = ifHasHighlights;
    }

    // 图文直播(1)在有liveSource时按视频直播(3)处理
    private int getLiveType() {
        // Returns 0 without matchInfo, so neither isVideoLiveType nor isPicWordLiveType is true
        // then. A type 1 with a liveSource set counts only as video live.
        int type = 0;
        if (matchInfo != null) {
            type = matchInfo.getLiveType();
            if (type == 1 && !TextUtils.isEmpty(this.liveSource)) {
                type = 3;
            }
        }
        return type;
    }

    public boolean isNeedPay() {
        return TextUtils.equals(isPay, "1") ;
    }

    public String getDetailQuarterTime() {
        return matchInfo == null ? null : matchInfo.getDetailQuarterTime();
    }

    public String getHorizDetailQuarterTime() {
        return matchInfo == null ? null : matchInfo.getHorizDetailQuarterTime();
    }

    public boolean isVideoLiveType() {
        return getLiveType() == 3;
    }

    public boolean isPicWordLiveType() {
        return getLiveType() == 1;
    }

    @Override
    public String getUniqueId() {
        // Uses the match id, which is null without matchInfo.
        return getMatchId();
    }

    @Override
    public Object getChangePayloads(Object o) {
        return null;
    }

    public String getMatchDescEx() {
        return matchDescEx;
    }

    public List<LiveInteractionPO> getTopics() {
        return topics;
    }

    public void setTopics(List<LiveInteractionPO> topic) {
        this.topics = topic;
    }

    public boolean hasActivityTags() {
        // Both a null list and an empty list give false.
        return activityTags != null && activityTags.size() > 0;
    }

    public List<ActivityTag> getActivityTags() {
        return activityTags;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void markChecked(boolean checked) {
        this.isChecked = checked;
    }

    //---------------------------- 以下为IFeedHotMatchItem接口实现 -----------------------------
    @Override
    public String getHid() {
        // Same id as getUniqueId.
        return getMatchId();
    }

    public String getTitle() {
        return title;
    }

    public String getMatchTitle() {
        return matchInfo == null ? null : matchInfo.getTitle();
    }

    @Override
    public String toString() {
        return super.toString() + ", matchInfo: " + matchInfo;
    }

    public boolean hasVid() {
        return !TextUtils.isEmpty(getVid());
    }

    public boolean isLeftTeamWin() {
        return matchInfo != null && matchInfo.isLeftTeamWin();
    }

    public boolean canShowMatchResult() {
        return matchInfo != null && matchInfo.canShowMatchResult();
    }

    public boolean isRightTeamWin() {
        return matchInfo != null && matchInfo.isRightTeamWin();
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean showFreeTicket(){
        // Needs isFree to be "1", and the match must be either not started or ongoing by live
        // period.
        return isFreeTicket() && (isMatchPreStart() || isMatchOngoingBasedOnLivePeriod());
    }

    public String getScheduleTitle() {
        // isVsMatch guarantees matchInfo is non-null before it is read. There is no space around
        // VS: desc "Final" with names "A" and "B" gives "Final AVSB". Otherwise the result falls
        // back to getMatchTitle, which is null without matchInfo.
        return isVsMatch() ? String.format("%s %sVS%s",
                matchInfo.getMatchDesc(), matchInfo.getLeftName(), matchInfo.getRightName()) : getMatchTitle();
    }

    private boolean isFreeTicket() {
        return "1".equals(isFree);
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsFreeStr() {
        return isFree;
    }

    public boolean isCircleBadge(boolean defaultIsCircle) {
        // matchInfo decides, given the caller's default. Without matchInfo the default is returned
        // unchanged.
        if (matchInfo != null) {
            defaultIsCircle = matchInfo.isCircleBadge(defaultIsCircle);
        }
        return defaultIsCircle;
    }

    @Override
    public String getExposureId() {
        // A non-empty base exposure id wins; otherwise the match id is used.
        return TextUtils.isEmpty(super.getExposureId()) ? getMatchId() : super.getExposureId();
    }
}
