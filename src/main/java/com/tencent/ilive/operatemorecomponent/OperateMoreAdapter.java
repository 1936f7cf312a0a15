/*
 * Gives the more-operations component logging, reporting, an item configuration as JSON, and the
 * current live level.
 */
package com.tencent.ilive.operatemorecomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import org.json.JSONObject;

public interface OperateMoreAdapter {
    LogInterface getLogger();
    DataReportInterface getReporter();
    JSONObject getItemsConfig();
    int getCurLiveLevel();
}
