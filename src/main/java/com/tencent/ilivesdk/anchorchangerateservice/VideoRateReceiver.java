/*
 * Receives the list of stream gears, or a failure code and message.
 */
package com.tencent.ilivesdk.anchorchangerateservice;

import java.util.List;

public interface VideoRateReceiver {
    void onReceive(List<RateInfo> rateInfoList);

    void onFailed(int code, String msg);
}
