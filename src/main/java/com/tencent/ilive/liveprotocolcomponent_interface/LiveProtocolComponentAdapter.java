/*
 * Gives the protocol component a logger, data reporting, the protocol URL, and the uid, room id
 * and program id.
 */
package com.tencent.ilive.liveprotocolcomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface LiveProtocolComponentAdapter {
    LogInterface getLogger();
    String getProtocolUrl();
    long getUid();
    DataReportInterface getDataReport();
    long getRoomId();
    String getProgramId();
}
