/*
 * Serializable list item holding the user's clock-in card state: availability, clock-in status,
 * competition id, description, rank, card position, and the CardConfigGroup layouts before and
 * after the schedule starts. Status strings are decoded by fixed codes: cardAllowed "1" means a
 * card is available, and userAllowed "0" means the user has clocked in. setUserClockedIn writes
 * that "0" locally, so hasClockedIn becomes true without new data.
 */
package com.tencent.qqsports.servicepojo.clockin;

import com.tencent.qqsports.servicepojo.IBaseItem;

import java.io.Serializable;

/**
 * 用户操作卡片信息
 * com.tencent.qqsports.servicepojo.clockin.ClockInCardInfo
 */

public class ClockInCardInfo implements IBaseItem, Serializable {
    private static final long serialVersionUID = -1738098913119537346L;

    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String MIDDLE = "un";

    /**
     * Every instance reports the same id, the class's serialVersionUID as a string.
     */
    @Override
    public String getUniqueId() {
        return String.valueOf(serialVersionUID);
    }

    private String cardAllowed; // 是否有可用卡（0无1有）
    private String userAllowed; // 打卡状态（0表示已打卡）
    private String competitionId; // 当前赛程所属主赛事id
    private String desc; // 卡片说明
    private String userRank; // 我的排名
    private String cardPos; // 卡片位置

    private CardConfigGroup before; // 赛程开始前的布卡样式
    private CardConfigGroup after; // 赛程开始后的布卡样式


    /**
     * Returns null for any other item, so no partial-change payload is reported.
     */
    @Override
    public Object getChangePayloads(Object other) {
        return null;
    }

    public boolean hasCard() {
        return "1".equals(cardAllowed);
    }

    public boolean hasClockedIn() {
        return "0".equals(userAllowed);
    }

    /**
     * Returns the desc field as the bonus text.
     */
    public String getCardBonus() {
        return desc;
    }

    public void setUserClockedIn() {
        userAllowed = "0";
    }

    public void setUserAllowed(String userAllowed) {
        this.userAllowed = userAllowed;
    }
    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public CardConfigGroup getBefore() {
        return before;
    }

    public CardConfigGroup getAfter() {
        return after;
    }

    public String getPos() {
        return cardPos;
    }

    public String getCompetitionId() {
        return competitionId;
    }

}
