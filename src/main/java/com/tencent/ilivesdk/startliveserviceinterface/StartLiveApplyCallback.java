package com.tencent.ilivesdk.startliveserviceinterface;

import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;

public interface StartLiveApplyCallback {
    void onSuccess(LiveApplyRoomInfo roomInfo);

    /** failCode 1004: the anchor's identity is not verified yet. */
    void onFail(int failCode, String errMsg);
}
