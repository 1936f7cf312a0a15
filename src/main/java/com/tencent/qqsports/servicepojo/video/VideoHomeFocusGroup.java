/*
 * Home focus card with ids, a picture, a footer and an optional MatchInfo. getMatchId reads the id
 * from that MatchInfo.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.io.Serializable;

/**
 * Description: 首页视频前三个焦点图组件
 */

public class VideoHomeFocusGroup extends HomeVideoBaseItem implements Serializable {
    private static final long serialVersionUID = -1236994893086258616L;

    public String pic;
    public String userNum;
    public String vid;
    public String cid;
    public String liveId;
    public String targetId;
    public String footer;

    //元数据
    public MatchInfo matchInfo;// 比赛信息，非比赛相关焦点图可能无此字段

    /**
     * Returns null when matchInfo is absent, and otherwise whatever matchInfo.getMid gives.
     */
    public String getMatchId() {
        return null != matchInfo ? matchInfo.getMid() : null;
    }
}
