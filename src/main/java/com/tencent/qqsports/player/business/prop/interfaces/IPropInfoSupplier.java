package com.tencent.qqsports.player.business.prop.interfaces;

import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;

/**
 * 道具信息回调,
 *
 */
public interface IPropInfoSupplier {
    // 礼物道具播放完成的通知
    void onGiftPropFinished();

    // 增加一条发送成功的评论信息
    void appendPropComment(PropMsgPO propComment);

    // 道具是否被禁用
    boolean isPropBlocked();
}
