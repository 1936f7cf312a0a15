package com.tencent.qqsports.servicepojo.prop;

/**
 * Desc: 对应队伍的礼物可能有多个，比如球队徽章和主客队等，这个接口利于统一js的传参
 */
public interface ITeamIdQueryListener {
    /**
     * 返回的teamId会和对应队伍的礼物匹配，可根据teamId动态加载对应的礼物
     */
    String getTeamId();
}
