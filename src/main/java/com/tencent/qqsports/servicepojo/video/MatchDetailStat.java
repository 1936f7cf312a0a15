/*
 * Carries match statistics for the detail screen: team info, a list of stat groups, refresh
 * interval, support type, a clock-in card and a share url. Most getters read through teamInfo and
 * return "" for names or null for other fields when teamInfo is missing. Colors can be overwritten
 * by syncTeamColor before getLeftColor and getRightColor turn them into ints, and getGroupByType
 * picks one group from stats by its type code. getUniqueId comes from the clock-in card alone.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.IBaseItem;
import com.tencent.qqsports.servicepojo.clockin.ClockInCardInfo;

import java.util.List;

public class MatchDetailStat extends BaseDataPojo implements IBaseItem {
    private static final long serialVersionUID = -2903699129268175836L;

    public String isShowPbpStats;  // isShowPbpStats == 1 ? 显示战况tab : 不显示
    public MatchStatTeamInfo teamInfo;
    public List<MatchDetailBaseGrp> stats;
    public int updateFrequency;
    private String supportType;
    public ClockInCardInfo cardInfo;
    public String isShowFloatLay;
    public String shareUrl;  // 比赛详情分享url地址

    public int getSize() {
        return stats != null ? stats.size() : 0;
    }

    /**
     * Null or empty colors are skipped, so a blank value never erases a color already held;
     * nothing happens without teamInfo.
     */
    public void syncTeamColor(String leftColor, String rightColor) {
        if (teamInfo != null) {
            if (!TextUtils.isEmpty(leftColor)) {
                teamInfo.setLeftColor(leftColor);
            }
            if (!TextUtils.isEmpty(rightColor)) {
                teamInfo.setRightColor(rightColor);
            }
        }
    }

    public boolean isShowPbpStats() {
        // Only the exact string "1" counts; "true", "01" or null give false, and isShowFloatLay
        // follows the same rule.
        return TextUtils.equals("1", isShowPbpStats);
    }

    public boolean isShowFloatLay() {
        return TextUtils.equals("1", isShowFloatLay);
    }

    public String getRightName() {
        return teamInfo == null ? "" : teamInfo.rightName;
    }

    public String getRightBadge() {
        return teamInfo == null ? null : teamInfo.rightBadge;
    }

    public String getRightTeamId() {
        return teamInfo == null ? null : teamInfo.rightId;
    }

    public String getLeftBadge() {
        return teamInfo == null ? null : teamInfo.leftBadge;
    }

    public String getLeftTeamId() {
        return teamInfo == null ? null : teamInfo.leftId;
    }

    public String getLeftName() {
        return teamInfo == null ? "" : teamInfo.leftName;
    }

    public String getLeftTeamUrl() {
        return teamInfo == null ? null : teamInfo.lTeamUrl;
    }

    public String getRightTeamUrl() {
        return teamInfo == null ? null : teamInfo.rTeamUrl;
    }

    public int getLeftColor(final int defColor) {
        String colorStr = teamInfo != null ? teamInfo.getLeftColor() : null;
        // With no color string, defColor goes to CApplication.getColorFromRes; otherwise the
        // string goes to ColorUtils.parseColor2 with defColor as the second argument, so one int
        // serves both paths.
        return !TextUtils.isEmpty(colorStr) ? ColorUtils.parseColor2(colorStr, defColor) : CApplication.getColorFromRes(defColor);
    }

    public int getRightColor(final int defColor) {
        String colorStr = teamInfo != null ? teamInfo.getRightColor() : null;
        return !TextUtils.isEmpty(colorStr) ? ColorUtils.parseColor2(colorStr, defColor) : CApplication.getColorFromRes(defColor);
    }

    public String getLeftTeamColor() {
        return teamInfo == null ? null : teamInfo.getLeftColor();
    }

    public String getRightTeamColor() {
        return teamInfo == null ? null : teamInfo.getRightColor();
    }

    @Override
    public String toString() {
        // Prints only team info, stats and update frequency.
        return "MatchDetailStat{" +
                "teamInfo=" + teamInfo +
                ", stats=" + stats +
                ", updateFrequency=" + updateFrequency +
                '}';
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    /**
     * Compares against String.valueOf(type), so type 3 matches "3" but not "03" or " 3"; null
     * groups are skipped.
     */
    public MatchDetailBaseGrp getGroupByType(int type) {
        // 遍历stats下面是否有指定的type
        return CollectionUtils.get(stats, matchDetailBaseGrp -> matchDetailBaseGrp != null &&
                TextUtils.equals(matchDetailBaseGrp.type, String.valueOf(type)));
    }

    @Override
    public String getUniqueId() {
        // Null without a card, so the item's identity comes from the card alone.
        return cardInfo != null ? cardInfo.getUniqueId() : null;
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        return null;
    }

}
