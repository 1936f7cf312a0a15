/*
 * Backpack link that adds a hasNotice flag to JumpDataLink; it is package-private and read by
 * PropItemPO.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

/**
 * Description:游戏背包记录跳转地址
 */

class PropBagInfo extends JumpDataLink {
    private static final long serialVersionUID = -8707588422620502136L;
    String hasNotice; //是否有新内容、notice: 0：无 1：有
}
