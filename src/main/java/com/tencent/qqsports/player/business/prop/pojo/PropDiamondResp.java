/*
 * Holds a user's diamond count as a string and parses it to an int through CommonUtil.optInt on
 * every getDiamondCount call, with no caching.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * Description: 用户钻石数据
 */

public class PropDiamondResp implements Serializable {

    private String diamondCount;

    public int getDiamondCount() {
        return CommonUtil.optInt(diamondCount);
    }
}
