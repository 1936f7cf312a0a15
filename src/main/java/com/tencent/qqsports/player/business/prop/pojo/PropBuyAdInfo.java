/*
 * Ad text and an optional link for a free prop. When link is absent, both link getters return null
 * instead of throwing, so callers must check for null.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description: 免费道具广告信息
 */
public class PropBuyAdInfo implements Serializable {
    private static final long serialVersionUID = 8115124101079732414L;

    public String word;

    public PropBuyAdLinkInfo link;

    public String getAdWord() {
        return word;
    }

    public String getAdLinkTxt() {
        return link == null ? null : link.text;
    }

    public AppJumpParam getAdLinkJumpData() {
        return link == null ? null : link.jumpData;
    }
}
