/*
 * Wraps MediaDataServer.requestStartOrCloseLiveForOpenSdk with the start subcommand and the
 * adapter given at construction. The orientation is read from the player callback.
 */
package com.tencent.ilivesdk.trtcservice.req;

import android.content.Context;

import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;
import com.tencent.ilivesdk.basemediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaRequestInfo;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceAdapter;

/**
 * Tells the backend the anchor's push has started (0x5001, start) once the TRTC room is entered.
 */
public class RoomCtrlRequest {
    private final TRTCMediaServiceAdapter adapter;

    public RoomCtrlRequest(TRTCMediaServiceAdapter adapter) {
        this.adapter = adapter;
    }

    public void requestStartLive(Context context, TRTCMediaRequestInfo requestInfo, IPlayerStatusNotify playerCallback,
            int startLiveReportType, MediaDataServer.RequestCallback callback) {
        // A null player callback counts as portrait.
        boolean landscape = playerCallback != null && playerCallback.isLandscape();
        MediaDataServer.requestStartOrCloseLiveForOpenSdk(context, adapter, MediaDataServer.SUBCMD_0X5001_START,
                requestInfo, landscape, startLiveReportType, callback);
    }
}
