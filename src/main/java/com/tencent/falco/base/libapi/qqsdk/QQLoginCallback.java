/*
 * QQ login result: login info, or an error code and message.
 */
package com.tencent.falco.base.libapi.qqsdk;

public interface QQLoginCallback {
    void onSucceed(QQLoginInfo qqLoginInfo);

    void onFail(int errCode, String errMsg);
}
