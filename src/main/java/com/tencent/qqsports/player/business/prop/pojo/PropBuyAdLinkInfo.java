/*
 * Holds the button text and jump target for an ad link, which callers read through PropBuyAdInfo's
 * null-checked getters.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description: 奥运专享广告跳转信息
 */

public class PropBuyAdLinkInfo implements Serializable {
    private static final long serialVersionUID = 2086219044514089859L;

    public String text;//按钮文本
    public AppJumpParam jumpData;
}
