package com.tencent.qqsports.servicepojo.match;

/**
 * 支持直播间广告信息提供接口
 *
 */
public interface MatchAdsInfoSupplyListener {

    /**
     * 获取当前直播间或直播间列表的广告信息实体
     */
    MatchAdsPO getMatchAdsInfo();
}
