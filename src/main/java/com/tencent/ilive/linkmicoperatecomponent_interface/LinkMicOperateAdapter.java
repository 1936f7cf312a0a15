/*
 * Host-supplied services that the link-mic operate component draws on after init: a logger, a data
 * reporter, and a factory method for PushReceiver instances.
 */
package com.tencent.ilive.linkmicoperatecomponent_interface;

import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface LinkMicOperateAdapter {

    /**
     * 获取日志
     *
     * @return
     */
    LogInterface getLogger();

    /**
     * 获取数据上报
     *
     * @return
     */
    DataReportInterface getReporter();

    /**
     * 创建pushReceiver
     *
     * @return
     */
    PushReceiver createPushReceiver();

}
