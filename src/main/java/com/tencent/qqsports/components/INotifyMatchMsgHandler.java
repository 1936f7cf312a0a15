package com.tencent.qqsports.components;

import com.tencent.qqsports.servicepojo.channel.NotifyItemPO;

/**
 * Description: 处理MatchNotifyService分发的msgs
 *         由于SchemeNotifyType各个模块都有需求处理，统一且按照同一个处理规格
 */

public interface INotifyMatchMsgHandler {
    // 消息是否已被正常处理完成
    boolean onHandleNotifyItem(NotifyItemPO msg);
}
