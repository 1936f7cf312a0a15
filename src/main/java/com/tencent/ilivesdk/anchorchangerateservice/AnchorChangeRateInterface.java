package com.tencent.ilivesdk.anchorchangerateservice;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The stream gears (video rates) the anchor may switch between. */
public interface AnchorChangeRateInterface extends ServiceBaseInterface {
    void setAdapter(AnchorChangeRateAdapter adapter);

    void getAnchorVideoRate(RateRequestInfo rateRequestInfo, VideoRateReceiver videoRateReceiver);
}
