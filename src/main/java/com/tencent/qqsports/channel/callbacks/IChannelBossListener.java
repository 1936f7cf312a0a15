package com.tencent.qqsports.channel.callbacks;

import java.util.Map;

/**
 * channel boss上报
 */
public interface IChannelBossListener {
    /**
     * 数据上报
     * @param iCmd cmd
     * @param map key value pair
     */
    void onRcvChannelMsgBoss(String iCmd, Map<String, String> map);

    /**
     * 判断iCmd是否需要上报
     * @param iCmd int
     * @return true or false
     */
    boolean isNeedRcvChannelMsgBoss(int iCmd);

    /**
     * 返回设备ID
     * @return string
     */
    String onGetDeviceId();

    /**
     * 获取appVersionId
     * @return string
     */
    String onGetAppVersionId();
}
