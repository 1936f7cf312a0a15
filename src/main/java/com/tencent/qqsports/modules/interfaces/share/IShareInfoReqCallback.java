/*
 * Share info request result: content fields on success, error code and message on failure.
 */
package com.tencent.qqsports.modules.interfaces.share;

public interface IShareInfoReqCallback {
    void onSuccess(String title, String content, String iconUrl, String jumpUrl, boolean needAddChannel);
    void onFail(int err, String errMsg);
}
