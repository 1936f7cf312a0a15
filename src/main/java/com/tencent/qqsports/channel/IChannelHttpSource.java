/*
 * Contract for a data source that refreshes on a timer and also on demand when a push arrives.
 */
package com.tencent.qqsports.channel;

import com.tencent.qqsports.channel.pojo.TcpNotifyPO;

public interface IChannelHttpSource {
    // 开始频道相关刷新任务
    void startRefreshTimerTask(long delay, long interval);

    // 停止频道相关刷新任务
    void stopRefreshTimerTask();

    /**
     * 收到Channel推送，主动触发频道数据刷新
     */
    void refreshData(TcpNotifyPO notifyPO);
}
