/*
 * Holds the gift details attached to a comment, reached through DMComment.getStGiftInfo. The class
 * declares fields only, with no accessors or behavior of its own, and is Serializable along with
 * the comment that holds it.
 */
package com.tencent.qqsports.player.module.danmaku.core.pojo;

import java.io.Serializable;

public class DMGiftInfo implements Serializable {
    private static final long serialVersionUID = 2865302094805186857L;

    /**
     *  鲜花赠送者帐号ID
     */
    private String strStarAccountId;
    /**
     * 鲜花赠送者帐号NICK
     */
    private String strStarNick;

    /**
     * 鲜花赠送者头像
     */
    private String strStarHeadUrl;
    /**
     *  道具单位
     */
    private String strToolUnit;

    /**
     * 道具单价
     */
    private int dwToolPrice;

    /**
     * 赠送道具个数
     */
    private int dwToolCount;
    /**
     * 帐号类型
     */
    private int dwStarAccountType;

    /**
     * 礼物ID
     */
    private String strGiftId;

    /**
     * 礼物名称
     */
    private String strGiftName;

    /**
     * 礼物动画ID
     */
    private String strEffectId;

}
