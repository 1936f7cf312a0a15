/*
 * Holds one match's state as parsed from server JSON, with statuses, types and versions kept as
 * strings and read as ints through CommonUtil.optInt, which falls back to MATCH_INVALID_VALUE.
 * Callers register listeners, held as weak references in a synchronized list. syncFromData merges
 * a newer copy into this object through the pool's ObjectSyncer, records the incoming version and,
 * when the syncer reports a change, notifies listeners on the main thread. The rest are small
 * status predicates and display strings built from team names, scores, quarters and shoot-out
 * goals.
 */
package com.tencent.qqsports.servicepojo.match;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.utils.ObjectSyncer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Serializable, so the listener list below is transient and comes back null after Java
 * deserialization; the listener methods check for that case.
 */
public class MatchInfo implements Serializable {
    private static final String TAG = "MatchInfo";
    // matchPeriod: 0-pre-start 1-进行中(score ongoing) 2-finish
    // 3-postponed_pre, 4-postponed_on, 5-cancel
    public static final int MATCH_PERIOD_PRESTART = 0;
    public static final int MATCH_PERIOD_ONGOING = 1;
    public static final int MATCH_PERIOD_FINISHED = 2;
    public static final int MATCH_PERIOD_POSTPONED_PRE_MATCH = 3;
    public static final int MATCH_PERIOD_POSTPONED_IN_MATCH = 4;
    public static final int MATCH_PERIOD_CANCEL = 5;

    // 枚举定义：0预告 1开幕 2结束；
    // 直播时，用于和matchPeriod一起判断，是否在直播
    public static final int LIVE_PERIOD_PRESTART = 0;
    public static final int LIVE_PERIOD_ONGOING = 1;
    public static final int LIVE_PERIOD_FINISHED = 2;

    /**
     * The numeric order is not the declaration order: audio is 2 and video is 3, matching the
     * liveType field comment.
     */
    public static final int LIVE_TYPE_NONE = 0;
    public static final int LIVE_TYPE_PIC_WORD = 1;
    public static final int LIVE_TYPE_VIDEO = 3;
    public static final int LIVE_TYPE_AUDIO = 2;
    public static final int LIVE_TYPE_COLLECTION = 4;

    // matchType: 1 足球，2 篮球，3 综合，4 非vs
    public static final int MATCH_TYPE_FOOTBALL = 1;
    public static final int MATCH_TYPE_BASKETBALL = 2;
    public static final int MATCH_TYPE_GENERAL = 3;
    public static final int MATCH_TYPE_NON_VS = 4;
    private static final long serialVersionUID = 3070405177304671867L;
    /**
     * Passed as the fallback to CommonUtil.optInt for the status fields, so a missing or
     * unparsable status compares unequal to every period and type constant.
     */
    public static final int MATCH_INVALID_VALUE = -1;
    /**
     * Compared against logoType in isCircleBadge; any value other than these two makes
     * isCircleBadge return the caller's default.
     */
    private static final String LOGO_TYPE_CIRCLE = "1";
    private static final String LOGO_TYPE_RECT = "2";
    /**
     * Compared exactly, case included, against goUp by isLeftGoUp and isRightGoUp.
     */
    private static final String LEFT_GO_UP = "left";
    private static final String RIGHT_GO_UP = "right";
    /**
     * Matched against source case-insensitively, so the "gameLive" spelling in the field comment
     * also matches.
     */
    private static final String GAME_LIVE = "gamelive"; // 游戏赛事的来源sourceName

    @SuppressWarnings("unused")
    public String mid;
    /**
     * Raw goal count; getLeftGoal returns homeNormalGoal instead whenever isShootOut is "1", so
     * read it through the getter for display and win checks.
     */
    private String leftGoal;
    private String rightGoal;
    /**
     * Parsed by getVersionLong to order updates in isShouldSync; syncFromData assigns it itself
     * after syncObject, and only when the incoming version is positive.
     */
    @ObjectSyncer.IgnoreSync
    public String matchInfoVersion;
    //队伍ID
    @SuppressWarnings("unused")
    public String leftId;
    //左边球队名称
    @SuppressWarnings("unused")
    public String leftName;
    //左边球队Logo
    @SuppressWarnings("unused")
    public String leftBadge;
    //左边球队对应的数据是否可用
    @SuppressWarnings("unused")
    public String isLeftTeamAble;
    //队伍ID
    @SuppressWarnings("unused")
    public String rightId;
    //右边球队名称
    @SuppressWarnings("unused")
    public String rightName;
    //右边球队Logo
    @SuppressWarnings("unused")
    public String rightBadge;
    //右边球队对应的数据是否可用
    @SuppressWarnings("unused")
    public String isRightTeamAble;
    //标题      (比赛标题（如 法甲）)
    @SuppressWarnings("unused")
    private String matchDesc;
    //开始时间
    public String startTime;
    //标题
    @SuppressWarnings("unused")
    private String title;
    //logo
    @SuppressWarnings("unused")
    private String logo;
    // logoType值=1 => 圆形；logoType值=2 => 方形
    @SuppressWarnings("unused")
    private String logoType;
    //0未开始，1进行中，2已结束，3赛前延期，4赛中延期，5取消
    @ObjectSyncer.IgnoreSyncEmptyValue
    private String matchPeriod;
    //0预告，1开幕，2结束
    @ObjectSyncer.IgnoreSyncEmptyValue
    private String livePeriod;
    // 直播对象类型, 0-none; 1-pure text, PIC, PIC-TEXT, vote; 2-音频 audio; 3-视频 video; 4-collection
    @ObjectSyncer.IgnoreSyncEmptyValue
    private String liveType;
    private String onlineCnt;
    private String quarter;
    private String quarterTime;
    //主队Logo地址
    public String lTeamUrl;
    //客队Logo地址
    public String rTeamUrl;
    //是否是中国的比赛
    private String isChina;
    private String competitionName;
    //比赛类型: 1足球 2篮球 3综合 4非vs
    private String matchType;

    @ObjectSyncer.IgnoreSync
    public MatchLiveInfo personalLiveRoom;

    /**
     * Weak references let a registered listener be garbage collected without unregistering;
     * cleared entries are pruned whenever the list is walked. Iterating a
     * Collections.synchronizedList needs a manual lock on the list, which is why every loop below
     * synchronizes on it.
     */
    public transient List<WeakReference<IMatchChangeListener>> mPropChangeListeners = Collections.synchronizedList(new LinkedList<WeakReference<IMatchChangeListener>>());

    private String homeNormalGoal; // 主队正规时间进球
    private String awayNormalGoal; // 客队正规时间进球
    private String homeShootOutGoal; // 主队点球大战进球
    private String awayShootOutGoal; // 客队点球大战进球
    private String shootOutDesc; // 点球标题
    /**
     * Only "left" and "right" are recognized; any other value makes both isLeftGoUp and
     * isRightGoUp false.
     */
    private String goUp; // "left" 或 "right"
    /**
     * Only the exact string "1" turns shoot-out handling on in getLeftGoal, getRightGoal and the
     * win checks.
     */
    private String isShootOut; // 是否点球大战

    /**
     * Appended in parentheses after the team name by getLeftNameScore, and part of equals and
     * hashCode, unlike the shoot-out goals.
     */
    private String leftScore;//主队总比分
    private String rightScore; //客队总比分
    private String commentator;
    private String leftTeamDesc;
    private String rightTeamDesc;
    private String isGold;

    /**
     * Gson maps the JSON key extraQuarterDesc_h onto this field; getHorizDetailQuarterTime prefers
     * it over the quarter fields.
     */
    @SerializedName("extraQuarterDesc_h")
    private String extraHorizonQuarterDesc;
    private String extraQuarterDesc;

    public String leftTeamId;
    public String rightTeamId;
    public String roseNewsTitle;
    private String source; // 支持的来源为：gameLive
    private String roomName;
    private String roomNotice;
    public String cate;//赛程历史tabkey
    public String groupName;//名称
    public String tag;
    /**
     * Read only by shouldShowDetailList, which needs the exact string "1".
     */
    private String listExist; // number, 1-有， 0-没有


    /**
     * Drops every registration at once, live or cleared; a null list is left as is.
     */
    void cleanListeners() {
        if (mPropChangeListeners != null) {
            mPropChangeListeners.clear();
        }
    }

    /**
     * The list is rebuilt here if deserialization left it null. Null listeners are ignored and
     * duplicates are rejected by identity through containsListener, so each listener is held at
     * most once and later gets at most one callback per notification.
     */
    void addPropChangeListener(final IMatchChangeListener tListener) {
        if (mPropChangeListeners == null) {
            mPropChangeListeners = Collections.synchronizedList(new LinkedList<>());
        }
        if (tListener != null && !containsListener(tListener) && mPropChangeListeners != null) {
            mPropChangeListeners.add(new WeakReference<IMatchChangeListener>(tListener));
        }
    }

    /**
     * Walks the list under its lock, pruning cleared references met before the match. It stops at
     * the first identity match, which is enough because addPropChangeListener never stores the
     * same listener twice.
     */
    void removePropChangeListener(final IMatchChangeListener tListener) {
        if (tListener != null && mPropChangeListeners != null && mPropChangeListeners.size() > 0) {
            synchronized (mPropChangeListeners) {
                Iterator<WeakReference<IMatchChangeListener>> iter = mPropChangeListeners.iterator();
                while (iter.hasNext()) {
                    final WeakReference<IMatchChangeListener> tWrObj = iter.next();
                    // Null slots are skipped rather than removed; only cleared references and the
                    // matching listener are taken out.
                    if (tWrObj == null) {
                        continue;
                    }
                    if (tWrObj.get() == null) {
                        iter.remove();
                        continue;
                    }
                    if (tWrObj.get() == tListener) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Listeners are only ever called on the main thread. Off the main thread the method reposts
     * itself through UiThreadUtil and returns at once, so callbacks run later and not before this
     * call returns.
     */
    void notifyMatchChanged() {
        if (SystemUtil.isMainThread()) {
            Loger.d(TAG, "notifyMatchChanged in main thread ...");
            if (mPropChangeListeners != null && mPropChangeListeners.size() > 0) {
                synchronized (mPropChangeListeners) {
                    Iterator<WeakReference<IMatchChangeListener>> iter = mPropChangeListeners.iterator();
                    WeakReference<IMatchChangeListener> tWrObj;
                    while (iter.hasNext()) {
                        tWrObj = iter.next();
                        if (tWrObj != null) {
                            if (tWrObj.get() == null) {
                                iter.remove();
                            } else {
                                // A listener whose onMatchInfoChange returns false is unregistered
                                // on the spot, which lets a callback ask to stop receiving
                                // updates.
                                if (!tWrObj.get().onMatchInfoChange(this)) {
                                    iter.remove();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Loger.d(TAG, "notifyMatchChanged in non-main thread ...");
            UiThreadUtil.runOnUiThread(this::notifyMatchChanged);
        }
    }

    /**
     * Identity comparison, not equals. It prunes cleared references as a side effect, so calling
     * it can shrink the list.
     */
    private boolean containsListener(final IMatchChangeListener tListener) {
        boolean result = false;
        if (mPropChangeListeners != null && mPropChangeListeners.size() > 0) {
            synchronized (mPropChangeListeners) {
                Iterator<WeakReference<IMatchChangeListener>> iter = mPropChangeListeners.iterator();
                WeakReference<IMatchChangeListener> tWrObj;
                while (iter.hasNext()) {
                    tWrObj = iter.next();
                    if (tWrObj == null) {
                        continue;
                    }
                    if (tWrObj.get() == null) {
                        iter.remove();
                        continue;
                    }
                    if (tWrObj.get() == tListener) {
                        result = true;
                        break;
                    }
                }
            }
        }
        Loger.d(TAG, "containsListener result: " + result + ", tListner: " + tListener);
        return result;
    }

    public boolean shouldShowDetailList() {
        return "1".equals(listExist);
    }

    /**
     * Compares only mid through TextUtils.equals, so two matches that both lack a mid count as the
     * same match.
     */
    public boolean isSameMatch(MatchInfo matchInfo) {
        return null != matchInfo && TextUtils.equals(matchInfo.getMid(), mid);
    }

    /**
     * The three live-period checks are exclusive; an empty or unparsable livePeriod becomes -1 and
     * makes all three false.
     */
    public boolean isLivePreStart() {
        return CommonUtil.optInt(livePeriod, MATCH_INVALID_VALUE) == LIVE_PERIOD_PRESTART;
    }

    public boolean isLiveOngoing() {
        return CommonUtil.optInt(livePeriod, MATCH_INVALID_VALUE) == LIVE_PERIOD_ONGOING;
    }

    public boolean isLiveFinished() {
        return CommonUtil.optInt(livePeriod, MATCH_INVALID_VALUE) == LIVE_PERIOD_FINISHED;
    }

    /**
     * Anything other than type 4 counts as head-to-head, including a missing matchType, which
     * parses to -1.
     */
    public boolean isVsMatch() {
        return CommonUtil.optInt(matchType, MATCH_INVALID_VALUE) != MATCH_TYPE_NON_VS;
    }

    /**
     * A match postponed before kickoff (3) is grouped with not started (0).
     */
    public boolean isMatchPreStart() {
        int matchPeriodValue = CommonUtil.optInt(matchPeriod, MATCH_INVALID_VALUE);
        return (matchPeriodValue == MATCH_PERIOD_PRESTART) || (matchPeriodValue == MATCH_PERIOD_POSTPONED_PRE_MATCH);
    }

    /**
     * Wider than isMatchOngoing: a match postponed mid-game (4) still counts as having a live
     * score, while isMatchOngoing accepts only 1.
     */
    public boolean isMatchScoreOnGoing() {
        int matchPeriodValue = CommonUtil.optInt(matchPeriod, MATCH_INVALID_VALUE);
        return (matchPeriodValue == MATCH_PERIOD_POSTPONED_IN_MATCH) || (matchPeriodValue == MATCH_PERIOD_ONGOING);
    }

    public boolean isMatchOngoing() {
        return CommonUtil.optInt(matchPeriod, MATCH_INVALID_VALUE) == MATCH_PERIOD_ONGOING;
    }

    public boolean isMatchFinished() {
        return CommonUtil.optInt(matchPeriod, MATCH_INVALID_VALUE) == MATCH_PERIOD_FINISHED;
    }

    public boolean isMatchCancel() {
        return CommonUtil.optInt(matchPeriod, MATCH_INVALID_VALUE) == MATCH_PERIOD_CANCEL;
    }

    /**
     * Example: isShootOut "1", homeNormalGoal "1", leftGoal "5" gives "1"; with isShootOut "0" the
     * same data gives "5".
     */
    public String getLeftGoal() {
        return isShootOut() ? homeNormalGoal : leftGoal;
    }

    public String getRightGoal() {
        return isShootOut() ? awayNormalGoal : rightGoal;
    }

    public String getLeftScore() {
        return leftScore;
    }

    public String getRightScore() {
        return rightScore;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getLeftId() {
        return leftId;
    }

    public void setLeftId(String leftId) {
        this.leftId = leftId;
    }

    public String getLeftName() {
        return leftName;
    }

    public String getLeftTeamUrl() {
        return lTeamUrl;
    }

    public String getRightTeamUrl() {
        return rTeamUrl;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public String getLeftBadge() {
        return leftBadge;
    }

    public void setLeftBadge(String leftBadge) {
        this.leftBadge = leftBadge;
    }

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public String getRightBadge() {
        return rightBadge;
    }

    public void setRightBadge(String rightBadge) {
        this.rightBadge = rightBadge;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * DateUtil.getYTTDateStr supplies a relative day label when it can. If it returns empty, the
     * full "MM月dd日 HH:mm" form is used; otherwise " HH:mm" is appended to the label, for example
     * the label plus " 19:30".
     */
    public String getRelativeStartTime() {
        String todayDesc = DateUtil.getYTTDateStr(startTime, "yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(todayDesc)) {
            todayDesc = DateUtil.convertTime(startTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
        } else {
            todayDesc += " " + DateUtil.convertTime(startTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        }
        return todayDesc;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns -1 when the field is missing or unparsable; the setter stores the int back as a
     * decimal string, so equals and the syncer see the same form the server sends.
     */
    public int getMatchPeriod() {
        return CommonUtil.optInt(matchPeriod, MATCH_INVALID_VALUE);
    }

    public void setMatchPeriod(int matchPeriod) {
        this.matchPeriod = String.valueOf(matchPeriod);
    }

    public int getMatchType() {
        return CommonUtil.optInt(matchType, MATCH_INVALID_VALUE);
    }

    public String getMatchTypeStr() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = String.valueOf(matchType);
    }

    public int getLivePeriod() {
        return CommonUtil.optInt(livePeriod, MATCH_INVALID_VALUE);
    }

    public void setLivePeriod(int livePeriod) {
        this.livePeriod = String.valueOf(livePeriod);
    }

    public String getQuarter() {
        return quarter;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public String getQuarterTime() {
        return quarterTime;
    }

    public void setQuarterTime(String quarterTime) {
        this.quarterTime = quarterTime;
    }

    public void setLeftGoal(String leftGoal) {
        this.leftGoal = leftGoal;
    }

    public void setRightGoal(String rightGoal) {
        this.rightGoal = rightGoal;
    }

    public int getLiveType() {
        return CommonUtil.optInt(liveType, MATCH_INVALID_VALUE);
    }

    public void setLiveType(int liveType) {
        this.liveType = String.valueOf(liveType);
    }

    /**
     * Example: leftName "A", leftScore "3", rightName "B" with no score gives "A(3) vs B". Non-vs
     * matches use title, which may be null.
     */
    public String getVideoSpecialPageTitle() {
        if (isVsMatch()) {
            return getLeftNameScore() + " vs " + getRightNameScore();
        }
        return title;
    }

    public long getVersionLong() {
        return CommonUtil.optLong(matchInfoVersion);
    }

    /**
     * Null becomes "", so syncFromData never copies a null version once getVersionLong has found
     * it positive.
     */
    public String getVersionString() {
        return matchInfoVersion == null ? "" : matchInfoVersion;
    }

    public boolean isFootballMatch() {
        return getMatchType() == MATCH_TYPE_FOOTBALL;
    }

    public boolean isBasketballMatch() {
        return getMatchType() == MATCH_TYPE_BASKETBALL;
    }

    public void setCommentator(String commentator) {
        this.commentator = commentator;
    }

    /**
     * Empty parts are left out: a name with no score gives just the name, and both empty give "".
     */
    public String getLeftNameScore() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(leftName)) {
            sb.append(leftName);
        }

        if (!TextUtils.isEmpty(leftScore)) {
            sb.append("(").append(leftScore).append(")");
        }
        return sb.toString();
    }

    public String getRightNameScore() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(rightName)) {
            sb.append(rightName);
        }

        if (!TextUtils.isEmpty(rightScore)) {
            sb.append("(").append(rightScore).append(")");
        }
        return sb.toString();
    }

    /**
     * A server-sent extraQuarterDesc overrides the composed quarter text whenever it is non-empty.
     */
    public String getDetailQuarterTime() {
        if (!TextUtils.isEmpty(extraQuarterDesc)) {
            return extraQuarterDesc;
        }
        return getDetailQuarterTimeOnly();
    }

    /**
     * Example: quarter "Q2" and quarterTime "05:12" give "Q2 05:12"; with only one of them that
     * one is returned alone, and with neither the literal "进行中" fallback is returned, so the
     * result is never empty.
     */
    public String getDetailQuarterTimeOnly() {
        if (!TextUtils.isEmpty(quarter) && !TextUtils.isEmpty(quarterTime)) {
            return quarter + " " + quarterTime;
        } else if (!TextUtils.isEmpty(quarter)) {
            return quarter;
        } else if (!TextUtils.isEmpty(quarterTime)) {
            return quarterTime;
        }
        return "进行中";
    }

    /**
     * Same fallback chain as getDetailQuarterTime, but checks the horizontal override first.
     */
    public String getHorizDetailQuarterTime() {
        if (!TextUtils.isEmpty(extraHorizonQuarterDesc)) {
            return extraHorizonQuarterDesc;
        }
        return getDetailQuarterTimeOnly();
    }

    public String getHorizExtraQuarterDesc() {
        return extraHorizonQuarterDesc;
    }

    public String getCommentator() {
        return commentator;
    }

    public boolean isShootOut() {
        return TextUtils.equals("1", isShootOut);
    }

    public void setLeftScore(String leftScore) {
        this.leftScore = leftScore;
    }

    public void setRightScore(String rightScore) {
        this.rightScore = rightScore;
    }

    public void setIsShootOut(String isShootOut) {
        this.isShootOut = isShootOut;
    }

    public void setHomeNormalGoal(String homeNormalGoal) {
        this.homeNormalGoal = homeNormalGoal;
    }

    public void setAwayNormalGoal(String awayNormalGoal) {
        this.awayNormalGoal = awayNormalGoal;
    }

    public void setHomeShootOutGoal(String homeShootOutGoal) {
        this.homeShootOutGoal = homeShootOutGoal;
    }

    public void setAwayShootOutGoal(String awayShootOutGoal) {
        this.awayShootOutGoal = awayShootOutGoal;
    }

    public void setExtraQuarterDesc(String extraQuarterDesc) {
        this.extraQuarterDesc = extraQuarterDesc;
    }

    /**
     * Prints only a subset of the fields; the scores, shoot-out data and room fields are left out,
     * and the Object.toString of the instance is appended.
     */
    @Override
    public String toString() {
        return "MatchInfo [mid=" + mid + ", leftGoal=" + leftGoal
                + ", rightGoal=" + rightGoal + ", version=" + matchInfoVersion
                + ", leftId=" + leftId + ", leftName=" + leftName
                + ", leftBadge=" + leftBadge + ", isLeftTeamAble=" + isLeftTeamAble
                + ", rightId=" + rightId + ", rightName=" + rightName
                + ", rightBadge=" + rightBadge + ", isRightTeamAble=" + isRightTeamAble
                + ", matchDesc=" + matchDesc + ", startTime=" + startTime
                + ", title=" + title + ", logo=" + logo + ", logoType=" + logoType
                + ", matchPeriod=" + matchPeriod + ", livePeriod=" + livePeriod
                + ", liveType=" + liveType + ", onlineCnt=" + onlineCnt
                + ", quarter=" + quarter + ", quarterTime=" + quarterTime
                + "], super: " + super.toString();
    }

    /**
     * Example: local 5, remote 7 gives true; local 7, remote 5 gives false; equal versions give
     * false. A non-positive version on either side forces a sync, and a null argument never does.
     */
    public boolean isShouldSync(MatchInfo matchInfo) {
        boolean result = false;
        if (matchInfo != null) {
            long remoteVer = matchInfo.getVersionLong();
            long localVer = this.getVersionLong();
            result = remoteVer <= 0 || localVer <= 0 || remoteVer > localVer;
        }
        return result;
    }

    /**
     * The order matters: the version gate runs first, then syncObject copies from matchInfo into
     * this object, then the version is taken over whenever it is positive, even if syncObject
     * reported no change. Listeners are notified only when syncObject returns true. A null
     * argument fails isShouldSync, so the dereference on the version line is never reached with
     * null.
     */
    public boolean syncFromData(MatchInfo matchInfo) {
        boolean result = false;
        if (isShouldSync(matchInfo)) {
            result = MatchInfoPool.getInstance().getObjectSyncer().syncObject(matchInfo, this);
            if (matchInfo.getVersionLong() > 0) {
                matchInfoVersion = matchInfo.getVersionString();
            }
            if (result) {
                notifyMatchChanged();
            }
        }
        return result;
    }

    public String getLeftTeamId() {
        return leftTeamId;
    }

    public String getRightTeamId() {
        return rightTeamId;
    }

    /**
     * A live broadcast in progress overrides the match status. Example: livePeriod "1" with
     * matchPeriod "0" gives 1; otherwise the parsed matchPeriod, or -1, is returned.
     */
    public int getMatchPeriodBasedOnLivePeriod() {
        int matchPeriodValue;
        if (CommonUtil.optInt(livePeriod, MATCH_INVALID_VALUE) != LIVE_PERIOD_ONGOING) {
            matchPeriodValue = CommonUtil.optInt(matchPeriod, MATCH_INVALID_VALUE);
        } else {
            matchPeriodValue = MATCH_PERIOD_ONGOING;
        }
        return matchPeriodValue;
    }

    public boolean isMatchOngoingBasedOnLivePeriod() {
        return getMatchPeriodBasedOnLivePeriod() == MATCH_PERIOD_ONGOING;
    }

    public String getHomeNormalGoal() {
        return homeNormalGoal;
    }

    public String getAwayNormalGoal() {
        return awayNormalGoal;
    }

    public String getHomeShootOutGoal() {
        return homeShootOutGoal;
    }

    public String getAwayShootOutGoal() {
        return awayShootOutGoal;
    }

    String getShootOutDesc() {
        return shootOutDesc;
    }

    public boolean isLeftGoUp() {
        return TextUtils.equals(goUp, LEFT_GO_UP);
    }

    public boolean isRightGoUp() {
        return TextUtils.equals(goUp, RIGHT_GO_UP);
    }

    /**
     * Only decided once canShowMatchResult holds. Unparsable goals count as 0. With a shoot-out,
     * getLeftGoal means regular-time goals, and a tie there is settled by shoot-out goals.
     * Example: regular time 1-1 and shoot-out 4-3 gives true.
     */
    public boolean isLeftTeamWin() {
        if (canShowMatchResult()) {
            if (CommonUtil.optInt(getLeftGoal(), 0) > CommonUtil.optInt(getRightGoal(), 0)) {
                return true;
            }
            if (isShootOut()) {
                if (CommonUtil.optInt(getLeftGoal(), 0) == CommonUtil.optInt(getRightGoal(), 0)
                        && CommonUtil.optInt(getHomeShootOutGoal(), 0) > CommonUtil.optInt(getAwayShootOutGoal(), 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirror of isLeftTeamWin. Both return false for a draw without a shoot-out and before the
     * result can be shown.
     */
    public boolean isRightTeamWin() {
        if (canShowMatchResult()) {
            if (CommonUtil.optInt(getRightGoal(), 0) > CommonUtil.optInt(getLeftGoal(), 0)) {
                return true;
            }
            if (isShootOut()) {
                if (CommonUtil.optInt(getRightGoal(), 0) == CommonUtil.optInt(getLeftGoal(), 0)
                        && CommonUtil.optInt(getAwayShootOutGoal(), 0) > CommonUtil.optInt(getHomeShootOutGoal(), 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs matchPeriod 2 and the live period not ongoing, so a finished match whose live
     * broadcast is still marked ongoing shows no result.
     */
    public boolean canShowMatchResult() {
        return !isLiveOngoing() && isMatchFinished();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isVideoLiveType() {
        return CommonUtil.optInt(liveType, MATCH_INVALID_VALUE) == LIVE_TYPE_VIDEO;
    }

    public boolean isExternalGameSource() {
        return GAME_LIVE.equalsIgnoreCase(source);
    }

    /**
     * Needs both an external game source and live type 3 (video).
     */
    public boolean isGameLive() {
        return isExternalGameSource() && isVideoLiveType();
    }

    /**
     * Builds a new object on each call from the left team's name and badge plus the room fields.
     */
    public MatchAnchorDetailData getAnchorDetailData() {
        return new MatchAnchorDetailData(leftName, leftBadge, roomName, roomNotice);
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getLeftTeamDesc() {
        return leftTeamDesc;
    }

    public String getRightTeamDesc() {
        return rightTeamDesc;
    }

    public boolean isChinaMatch() {
        return "1".equals(isChina);
    }

    public boolean isGoldMatch() {
        return "1".equals(isGold);
    }

    /**
     * "1" forces circle and "2" forces rectangle; an empty or any other logoType returns the
     * caller's default.
     */
    public boolean isCircleBadge(boolean isDefCircle) {
        if (TextUtils.isEmpty(logoType)) {
            return isDefCircle;
        }
        if (TextUtils.equals(LOGO_TYPE_CIRCLE, logoType)) {
            return true;
        }
        if (TextUtils.equals(LOGO_TYPE_RECT, logoType)) {
            return false;
        }
        return isDefCircle;
    }

    public String getOnlineCnt() {
        return onlineCnt;
    }

    public void setOnlineCnt(String onlineCnt) {
        this.onlineCnt = onlineCnt;
    }

    /**
     * Compares raw strings, so "01" and "1" differ even though they parse to the same period. The
     * shoot-out fields, scores' companions such as onlineCnt and commentator, and the room fields
     * are outside the compared set. The getClass check makes a subclass instance never equal to a
     * plain MatchInfo.
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MatchInfo matchInfo = (MatchInfo) o;

        if (!Objects.equals(matchPeriod, matchInfo.matchPeriod)) return false;
        if (!Objects.equals(matchType, matchInfo.matchType)) return false;
        if (!Objects.equals(logoType, matchInfo.logoType)) return false;
        if (!Objects.equals(livePeriod, matchInfo.livePeriod)) return false;
        if (!Objects.equals(liveType, matchInfo.liveType)) return false;

        if (!Objects.equals(mid, matchInfo.mid)) return false;
        if (!Objects.equals(leftId, matchInfo.leftId)) return false;
        if (!Objects.equals(leftName, matchInfo.leftName)) return false;
        if (!Objects.equals(leftBadge, matchInfo.leftBadge)) return false;
        if (!Objects.equals(leftGoal, matchInfo.leftGoal)) return false;
        if (!Objects.equals(leftScore, matchInfo.leftScore)) return false;
        if (!Objects.equals(isLeftTeamAble, matchInfo.isLeftTeamAble)) return false;
        if (!Objects.equals(rightId, matchInfo.rightId)) return false;
        if (!Objects.equals(rightName, matchInfo.rightName)) return false;
        if (!Objects.equals(rightBadge, matchInfo.rightBadge)) return false;
        if (!Objects.equals(rightGoal, matchInfo.rightGoal)) return false;
        if (!Objects.equals(rightScore, matchInfo.rightScore)) return false;
        if (!Objects.equals(isRightTeamAble, matchInfo.isRightTeamAble)) return false;
        if (!Objects.equals(matchDesc, matchInfo.matchDesc)) return false;
        if (!Objects.equals(startTime, matchInfo.startTime)) return false;
        if (!Objects.equals(title, matchInfo.title)) return false;
        if (!Objects.equals(logo, matchInfo.logo)) return false;

        if (!Objects.equals(quarter, matchInfo.quarter)) return false;
        if (!Objects.equals(quarterTime, matchInfo.quarterTime)) return false;

        if (!Objects.equals(lTeamUrl, matchInfo.lTeamUrl)) return false;
        if (!Objects.equals(rTeamUrl, matchInfo.rTeamUrl)) return false;

        if (!Objects.equals(matchInfoVersion, matchInfo.matchInfoVersion)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. The string fields use 0 for null, and the four status
        // fields are folded in through optInt. Equal strings parse to equal ints, so objects that
        // are equal always get the same hash.
        int result = mid != null ? mid.hashCode() : 0;
        result = 31 * result + (leftId != null ? leftId.hashCode() : 0);
        result = 31 * result + (leftName != null ? leftName.hashCode() : 0);
        result = 31 * result + (leftBadge != null ? leftBadge.hashCode() : 0);
        result = 31 * result + (leftGoal != null ? leftGoal.hashCode() : 0);
        result = 31 * result + (leftScore != null ? leftScore.hashCode() : 0);
        result = 31 * result + (isLeftTeamAble != null ? isLeftTeamAble.hashCode() : 0);
        result = 31 * result + (rightId != null ? rightId.hashCode() : 0);
        result = 31 * result + (rightName != null ? rightName.hashCode() : 0);
        result = 31 * result + (rightBadge != null ? rightBadge.hashCode() : 0);
        result = 31 * result + (rightGoal != null ? rightGoal.hashCode() : 0);
        result = 31 * result + (rightScore != null ? rightScore.hashCode() : 0);
        result = 31 * result + (isRightTeamAble != null ? isRightTeamAble.hashCode() : 0);
        result = 31 * result + (matchDesc != null ? matchDesc.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (quarter != null ? quarter.hashCode() : 0);
        result = 31 * result + (quarterTime != null ? quarterTime.hashCode() : 0);
        result = 31 * result + (lTeamUrl != null ? lTeamUrl.hashCode() : 0);
        result = 31 * result + (rTeamUrl != null ? rTeamUrl.hashCode() : 0);
        result = 31 * result + (logoType != null ? logoType.hashCode() : 0);
        result = 31 * result + (matchInfoVersion != null ? matchInfoVersion.hashCode() : 0);

        // int type fields
        result = 31 * result + CommonUtil.optInt(matchPeriod);
        // matchType, livePeriod and liveType are mixed in after matchPeriod in that fixed order;
        // changing the order changes every hash value but not equality.
        result = 31 * result + CommonUtil.optInt(matchType);
        result = 31 * result + CommonUtil.optInt(livePeriod);
        result = 31 * result + CommonUtil.optInt(liveType);
        return result;
    }
}
