/*
 * Data for one playoff matchup: the names, badges and scores of both sides, a background and a
 * label, plus the bracket's matches list. The list is ordered by round from the final down, so a
 * bracket with a final, semifinal and quarterfinal yields a list of size 3.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.io.Serializable;
import java.util.List;

public class PlayoffVsDataPO implements Serializable {
    private static final long serialVersionUID = 5933874708636020399L;
    public String backgroundPic; // 背景图片
    public String rightBadge; // 右侧球队LOGO
    public String leftName; // 左侧球队名称
    public String leftScore; // 左侧球队比分
    public String name; // 说明描述，如：半决赛
    public String leftBadge; // 左侧球队LOGO
    public String rightName;  // 右侧球队名称
    public String rightScore; // 右侧球队比分
    // 比赛信息按固定顺序放置。即：下标0放总决赛或者冠军赛，下标1放半决赛，下标2放4强。。。递减。下标n放小组赛或者跳过。
    public List<MatchInfo> matches;
}
