package com.tencent.ilivesdk.startliveserviceinterface;

import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;nnpublic interface StartLiveApplyCallback {
    void onSuccess(LiveApplyRoomInfo roomInfo);

    void onFail(int failCode, String errMsg);
}
