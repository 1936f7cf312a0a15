package com.tencent.ilivesdk.anchorfinishpageserviceinterface;

public interface FinishDataCallBack {
    /** rsp is null when the reply could not be read. */
    void onCallback(FinishInfoRsp rsp);

    void onFailed(int code, String msg);
}
