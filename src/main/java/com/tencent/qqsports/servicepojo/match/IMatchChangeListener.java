package com.tencent.qqsports.servicepojo.match;

/**
 *
 * 比赛实时信息接口
 */
public interface IMatchChangeListener {

    /**
     * 比赛信息更新回调接口
     *
     * @param matchInfo 更新后的比赛信息
     * @return boolean 是否已处理比赛信息
     */
    boolean onMatchInfoChange(MatchInfo matchInfo);
}
