/*
 * Supplies the base NetworkMonitor with the send loss rate from the engine's room statistics. The
 * rate is 0 while there is no engine or its init has not succeeded.
 */
package com.tencent.ilivesdk.trtcservice.logic;

import android.content.Context;

import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;
import com.tencent.ilivesdk.basemediaservice.push.NetworkMonitor;
import com.tencent.rtcengine.api.IRTCEngine;

/**
 * The network monitor fed by the TRTC room's upstream loss (percent, scaled to 1/10000).
 */
public class TRTCNetworkMonitor extends NetworkMonitor {
    private final IRTCEngine trtcEngine;

    public TRTCNetworkMonitor(Context context, BaseMediaServiceAdapter serviceAdapter, IRTCEngine engine) {
        super(context, serviceAdapter);
        trtcEngine = engine;
    }

    @Override
    public long getSendLossRate() {
        if (trtcEngine == null || !trtcEngine.isEngineInitSuccess()) {
            return 0;
        }
        // An upLoss of 5 percent gives 500, that is, 5% on the 1/10000 scale.
        return trtcEngine.getRoomCtrl().getQualityStatistics().networkStatistics.upLoss * 100L;
    }
}
