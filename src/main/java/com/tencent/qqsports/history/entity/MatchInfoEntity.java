/*
 * Snapshot of a match for the local watch history, with integer match fields stored as strings
 * through String.valueOf. Two factories copy the same MatchInfo fields from either a match detail
 * or a schedule item. They differ only in where the pay, free and icon values come from.
 * convertToScheduleMatchItem rebuilds a ScheduleMatchItem from the snapshot and parses the numeric
 * fields back with CommonUtil.optInt. convertToUploadHistoryInfo and convertToUploadList produce
 * type-1 upload records that carry the live period as the watch period.
 */
package com.tencent.qqsports.history.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoEntity extends BaseHistoryEntity {
    public static final String TABLE_NAME = "matches";
    public static final String COLUMN_ID = "mid";
    public static final String LIVE_PERIOD = "livePeriod";

    public String mid = "";
    public String title;
    public String commentator;
    public String logo;
    public String leftBadge;
    public String rightBadge;
    public String isPay, isFree, matchDesc, iconType;
    public String quarter, quarterTime; // 阶段, 阶段时间
    public String matchPeriod, matchType, livePeriod, liveType;
    public String leftName, leftGoal, leftScore, lTeamUrl;
    public String rightName, rightGoal, rightScore;
    public String startTime, watchPeriod, watchDuration;
    public String homeNormalGoal, awayNormalGoal, homeShootOutGoal, awayShootOutGoal;
    public String extraQuarterDesc;
    /**
     * Gson reads and writes this field under the key extraQuarterDesc_h rather than under its Java
     * name.
     */
    @SerializedName("extraQuarterDesc_h")
    public String extraQuarterDescH;
    public String isShootOut;

    public static MatchInfoEntity newInstance(MatchDetailInfo matchDetail) {
        // Returns null when the detail or its MatchInfo is missing, so callers must check the
        // result.
        if (matchDetail != null && matchDetail.matchInfo != null) {
            final MatchInfo matchInfo = matchDetail.matchInfo;
            MatchInfoEntity entity = new MatchInfoEntity();
            // isPay is copied through String.valueOf, so its text is however the detail's value
            // prints; the schedule factory writes "1" or "0" instead.
            entity.isPay = String.valueOf(matchDetail.isPay);
            entity.isFree = matchDetail.getIsFreeStr();
            entity.iconType = matchDetail.getIconType();

            entity.mid = matchInfo.getMid();
            entity.matchDesc = matchInfo.getMatchDesc();
            entity.startTime = matchInfo.getStartTime();
            entity.title = matchInfo.getTitle();
            entity.logo = matchInfo.getLogo();
            entity.quarter = matchInfo.getQuarter();
            entity.quarterTime = matchInfo.getQuarterTime();
            entity.commentator = matchInfo.getCommentator();
            // Integer periods and types become strings here, e.g. a live period of 2 is stored as
            // "2" and parsed back by optInt in convertToScheduleMatchItem.
            entity.matchPeriod = String.valueOf(matchInfo.getMatchPeriod());
            entity.matchType = String.valueOf(matchInfo.getMatchType());
            entity.livePeriod = String.valueOf(matchInfo.getLivePeriod());
            entity.liveType = String.valueOf(matchInfo.getLiveType());

            entity.leftName = matchInfo.leftName;
            entity.leftBadge = matchInfo.leftBadge;
            entity.leftGoal = matchInfo.getLeftGoal();
            entity.leftScore = matchInfo.getLeftScore();
            entity.rightName = matchInfo.rightName;
            entity.rightBadge = matchInfo.getRightBadge();
            entity.rightGoal = matchInfo.getRightGoal();
            entity.rightScore = matchInfo.getRightScore();
            // The shoot-out flag is stored as "1" or "0" and passed back to setIsShootOut in that
            // same form.
            entity.isShootOut = matchInfo.isShootOut() ? "1" : "0";
            entity.homeNormalGoal = matchInfo.getHomeNormalGoal();
            entity.awayNormalGoal = matchInfo.getAwayNormalGoal();
            entity.homeShootOutGoal = matchInfo.getHomeShootOutGoal();
            entity.awayShootOutGoal = matchInfo.getAwayShootOutGoal();
            return entity;
        }
        return null;
    }

    public static MatchInfoEntity newInstance(ScheduleMatchItem item) {
        // Same null rule as the detail factory: a missing item or a missing MatchInfo gives null.
        if (item != null && item.getMatchInfo() != null) {
            final MatchInfo matchInfo = item.getMatchInfo();
            MatchInfoEntity entity = new MatchInfoEntity();
            // The boolean pay flag is written as "1" or "0", the form setIsPay later receives in
            // convertToScheduleMatchItem.
            entity.isPay = item.isPay() ? "1" : "0";
            entity.isFree = item.getIsFreeStr();
            entity.iconType = item.getIconType();

            entity.mid = matchInfo.getMid();
            entity.matchDesc = matchInfo.getMatchDesc();
            entity.startTime = matchInfo.getStartTime();
            entity.title = matchInfo.getTitle();
            entity.logo = matchInfo.getLogo();
            entity.quarter = matchInfo.getQuarter();
            entity.quarterTime = matchInfo.getQuarterTime();
            entity.commentator = matchInfo.getCommentator();
            entity.matchPeriod = String.valueOf(matchInfo.getMatchPeriod());
            entity.matchType = String.valueOf(matchInfo.getMatchType());
            entity.livePeriod = String.valueOf(matchInfo.getLivePeriod());
            entity.liveType = String.valueOf(matchInfo.getLiveType());

            entity.leftName = matchInfo.leftName;
            entity.leftBadge = matchInfo.leftBadge;
            entity.leftGoal = matchInfo.getLeftGoal();
            entity.leftScore = matchInfo.getLeftScore();
            entity.rightName = matchInfo.rightName;
            entity.rightBadge = matchInfo.getRightBadge();
            entity.rightGoal = matchInfo.getRightGoal();
            entity.rightScore = matchInfo.getRightScore();
            entity.isShootOut = matchInfo.isShootOut() ? "1" : "0";
            entity.homeNormalGoal = matchInfo.getHomeNormalGoal();
            entity.awayNormalGoal = matchInfo.getAwayNormalGoal();
            entity.homeShootOutGoal = matchInfo.getHomeShootOutGoal();
            entity.awayShootOutGoal = matchInfo.getAwayShootOutGoal();
            return entity;
        }
        return null;
    }

    public ScheduleMatchItem convertToScheduleMatchItem() {
        // The MatchInfo is attached before it is filled. Because it is the same object, the
        // setters below still show up in the returned item.
        final ScheduleMatchItem item = new ScheduleMatchItem();
        final MatchInfo matchInfo = new MatchInfo();
        item.setMatchInfo(matchInfo);

        item.setIsPay(this.isPay);
        item.setIsFree(this.isFree);
        item.setIconType(this.iconType);
        // Only the fields captured by the factories are restored; watchPeriod, watchDuration, both
        // extra-quarter texts and lTeamUrl are not passed into the MatchInfo.
        matchInfo.mid = this.mid;
        matchInfo.setMatchDesc(this.matchDesc);
        matchInfo.setStartTime(this.startTime);
        matchInfo.setTitle(this.title);
        matchInfo.setLogo(this.logo);
        matchInfo.setQuarter(this.quarter);
        matchInfo.setQuarterTime(this.quarterTime);
        matchInfo.setCommentator(this.commentator);
        matchInfo.setMatchPeriod(CommonUtil.optInt(this.matchPeriod));
        matchInfo.setMatchType(CommonUtil.optInt(this.matchType));
        matchInfo.setLivePeriod(CommonUtil.optInt(this.livePeriod));
        matchInfo.setLiveType(CommonUtil.optInt(this.liveType));

        matchInfo.leftName = this.leftName;
        matchInfo.leftBadge = this.leftBadge;
        matchInfo.setLeftGoal(this.leftGoal);
        matchInfo.setLeftScore(this.leftScore);
        matchInfo.rightName = this.rightName;
        matchInfo.rightBadge = this.rightBadge;
        matchInfo.setRightGoal(this.rightGoal);
        matchInfo.setRightScore(this.rightScore);
        matchInfo.setIsShootOut(this.isShootOut);
        matchInfo.setHomeNormalGoal(this.homeNormalGoal);
        matchInfo.setAwayNormalGoal(this.awayNormalGoal);
        matchInfo.setHomeShootOutGoal(this.homeShootOutGoal);
        matchInfo.setAwayShootOutGoal(this.awayShootOutGoal);

        return item;
    }

    @Override
    public UploadWatchHistoryInfo convertToUploadHistoryInfo() {
        final UploadWatchHistoryInfo uploadInfo = new UploadWatchHistoryInfo();
        // The upload record uses the match id as hid, the creation time in seconds, livePeriod as
        // the watch period, and type code 1.
        uploadInfo.hid = this.mid;
        uploadInfo.watchTime = String.valueOf(time);
        uploadInfo.watchPeriod = this.livePeriod;
        uploadInfo.type = String.valueOf(1);
        return uploadInfo;
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Otherwise it builds one upload
     * record per entity in the same order, e.g. three entities give a three-element list.
     */
    public static List<UploadWatchHistoryInfo> convertToUploadList(List<MatchInfoEntity> entityList) {
        List<UploadWatchHistoryInfo> uploadList = null;
        if (!CommonUtil.isEmpty(entityList)) {
            uploadList = new ArrayList<>(entityList.size());
            for (MatchInfoEntity entity : entityList) {
                uploadList.add(entity.convertToUploadHistoryInfo());
            }
        }
        return uploadList;
    }
}
