/*
 * Response to a prop purchase: the ordered feedback list, the buyer and target codes, and counts
 * such as diamonds left, total hits, props left, points and rank, plus a rank-info object. All
 * fields except orderId are private and read-only through their getters. Numeric values stay as
 * strings, so callers must parse them themselves.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 道具购买响应
 */
public class PropBuyResp implements Serializable {
    private static final long serialVersionUID = 2219438441702301357L;

    private List<PropFeedback> feedback;//反馈参数，道具购买后的动画反馈按照feedback返回的顺序播放
    private String targetCode;//道具作用对象
    private String diamondLeft;//剩余钻石数
    private String userIdx;//用户头像
    private String userId;//用户idx
    private String propsId;//道具编号
    private String totalHits;//道具总数
    private String leftNum;//剩余道具数量
    private String points;//积分
    private String userRank;//用户排行
    private PropRankInfo rankInfo;//排行数目

    /**
     * Public and set directly, unlike the private fields above; toString prints only this field.
     */
    public String orderId;

    public String getDiamondLeft() {
        return diamondLeft;
    }

    public String getUserIdx() {
        return userIdx;
    }

    public String getUserId() {
        return userId;
    }

    public String getPropsId() {
        return propsId;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public String getTotalHits() {
        return totalHits;
    }

    public String getLeftNum() {
        return leftNum;
    }

    public String getPoints() {
        return points;
    }

    public String getUserRank() {
        return userRank;
    }

    public PropRankInfo getRankInfo() {
        return rankInfo;
    }

    public List<PropFeedback> getFeedback() {
        return feedback;
    }

    @Override
    public String toString() {
        return "PropBuyResp{" +
                "orderid='" + orderId;
    }
}
