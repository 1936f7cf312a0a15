/*
 * One tab of props: its name, tab index, rank info, tag image and the list of PropItemInfo it
 * shows. All fields are public, with no accessors.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 一个分页的道具信息
 */

public class PropItemPage implements Serializable {
    private static final long serialVersionUID = -5050989560421282927L;

    public String name; // 分页的名称，如礼物
    public String tabIndex; //分页的索引参数，如item_default_1
    public PropRankInfo rankInfo;
    public String tagImg;
    public List<PropItemInfo> props;

    public static final String ANCHOR_TAB_INDEX = "anchor";
}
