package com.tencent.qqsports.servicepojo.match;

/**
 * 比赛ID查询接口类
 *
 */
public interface IMatchIdQueryListener {

    /**
     * 返回当前比赛ID
     *
     * @return  当前播放比赛的MID
     */
    String getMatchMid();
}
