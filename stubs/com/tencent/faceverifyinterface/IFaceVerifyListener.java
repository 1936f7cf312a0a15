// Stand-in for the face-verification SDK's result listener.
package com.tencent.faceverifyinterface;

public interface IFaceVerifyListener {
    void onSucceed();

    void onFailed(String errorCode, String errorMsg);
}
