/*
 * Describes one circle: identity, display texts and images, counts, follow and selection state, an
 * optional team binding, and a list of recommendation reasons. getRecmdReason picks one reason at
 * random and keeps it, so repeated calls on the same object show the same reason.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class BbsCirclePO implements Serializable {
    public static final long serialVersionUID = -7478209121338214926L;

    public String id;    //moduleId
    public String name;  //圈子名称
    public String icon; // 头像
    public String icon2; //大图标
    public String desc;  //描述
    public String backColor; // 背景颜色
    public int followCount; //关注数
    public int topicCount;  //主题内容 总数
    public boolean followed; //是否已经关注
    public String leaderTitle; // 圈主头衔
    public String leaderList; // 圈主列表，fanId::是否vip粉丝-0:否 1:是
    public String headerImg;    //圈子背景大图
    public String reportUseForLocal;    //上报值用于本地模块识别
    public boolean isSelected;    // 是否选中
    public String groupId; // 所属大组ID
    public List<String> recmdReasons; // 精彩推荐，原因列表
    /**
     * Cache for getRecmdReason. Because it is transient, serialization drops it, and a
     * deserialized copy may pick a different reason.
     */
    private transient String recmdReason; // 精彩推荐，原因
    public boolean isfollowCountShow = true; // 是否展示关注与话题大图标，默认展示
    public int bindType; // 绑定类型，0-默认 1-绑定球队
    public BindParams bindParams; // 绑定参数，bindType=1时值有效
    public String bulletin; // 我的圈子公告

    /**
     * Returns null when there are no reasons. With several reasons a random index from 0 to len-1
     * is used; for example len 3 may give index 2. With exactly one reason, that reason is used. A
     * null element is cached as "", so the pick is not repeated.
     */
    public String getRecmdReason() {
        if(recmdReasons == null || recmdReasons.size() < 1) {
            return null;
        }
        if(recmdReason == null){
            int len = recmdReasons.size();
            if(len > 1) {
                int index = new Random().nextInt(len);
                recmdReason = recmdReasons.get(index);
            } else if(len == 1) {
                recmdReason = recmdReasons.get(0);
            }
            if(recmdReason == null)
                recmdReason = "";
        }
        return recmdReason;
    }

    public static class BindParams implements Serializable {
        public static final long serialVersionUID = -8572287948714226269L;
        public static final String DEFAULT_FANS_NAME = "成员";
        public String teamId; // 绑定球队ID
        public String teamName; // 绑定球队名称
        public String clientLogo;
        public String masterLogo; // 绑定球队logo
        private String fansName; // 球队粉丝名称

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }
    }

    /**
     * A null or empty name comes back unchanged, without the suffix.
     */
    public String getNameWithSuffix() {
        if(TextUtils.isEmpty(name)) {
            return name;
        }
        return name  + "圈";
    }

    // 获取粉丝名称
    public String getFansName() {
        // Falls back to the default name only when bindParams is missing; if bindParams exists but
        // fansName is unset, null is returned.
        if (bindParams != null) {
            return bindParams.fansName;
        }
        return BbsCirclePO.BindParams.DEFAULT_FANS_NAME;
    }
}
