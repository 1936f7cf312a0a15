/*
 * Models one football match event, such as a goal, card or substitution, with player, team, video
 * and news links. Event kinds are told apart by exact comparison of type against Chinese label
 * constants, and the side by comparing side with "left".
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * 足球技术统计事件item
 */
public class MatchStatFootballEventItem implements Serializable {
    private static final long serialVersionUID = -215994950662089459L;

    /**
     * Compared to the raw type text, so type must hold these exact labels; other wording or extra
     * whitespace matches no is* method.
     */
    private static final String EVENT_TYPE_GOAL = "进球";
    private static final String EVENT_TYPE_OWN_GOAL = "乌龙";
    private static final String EVENT_TYPE_PENALTY = "点球";
    private static final String EVENT_TYPE_REPLACE_UP = "换上";
    private static final String EVENT_TYPE_REPLACE_DOWN = "换下";
    private static final String EVENT_TYPE_YELLOW_CARD = "黄牌";
    private static final String EVENT_TYPE_RED_CARD = "红牌";

    /**
     * Any side other than exactly "left", including null, makes isLeft false.
     */
    private static final String SIDE_LEFT = "left";


    public AppJumpParam jumpData;
    public String vid;
    public String index;
    public String type;//事件类型，换上、换下、乌龙球、黄牌、红牌、点球、进球
    public String side;//事件属于那个队伍，本方、对方
    public String playerId;//球员ID
    public String teamId;//球队ID
    public String playerName;//球员名字
    public String playUrl;//视频播放地址，可直接播放
    public String time;//事件发生的时间
    public String score;

    public String logo;//如果是球队则logo为队徽，如果是球员则logo为球员头像

    public String awayGoal;
    public String homeGoal;

    public String newsId;
    public String newsAppUrl;
    public String playerUrl;
    public String eventPeriod;

    public boolean isReplaceUp() {
        // equals is called on the constant, so a null type gives false rather than an exception.
        return EVENT_TYPE_REPLACE_UP.equals(type);
    }

    public boolean isReplaceDown() {
        return EVENT_TYPE_REPLACE_DOWN.equals(type);
    }

    public boolean isOwnGoal() {
        return EVENT_TYPE_OWN_GOAL.equals(type);
    }

    public boolean isYellowCard() {
        return EVENT_TYPE_YELLOW_CARD.equals(type);
    }

    public boolean isRedCard() {
        return EVENT_TYPE_RED_CARD.equals(type);
    }

    public boolean isReplace() {
        // True for either direction of a substitution; isCard below works the same way for yellow
        // and red.
        return isReplaceDown() || isReplaceUp();
    }

    public boolean isCard() {
        return isYellowCard() || isRedCard();
    }

    public boolean isPenalty() {
        return EVENT_TYPE_PENALTY.equals(type);
    }

    public boolean isGoal() {
        return EVENT_TYPE_GOAL.equals(type);
    }

    public boolean isLeft() {
        return SIDE_LEFT.equals(side);
    }
}
