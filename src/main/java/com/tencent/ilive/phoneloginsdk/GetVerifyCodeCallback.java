/*
 * Reports a verify-code request's outcome: onSuccess, or onFail with a code such as the negative
 * constants below.
 */
package com.tencent.ilive.phoneloginsdk;

public interface GetVerifyCodeCallback {

    void onSuccess();

    void onFail(int errorCode, String errorMsg);

    int PHONE_NOT_BIND = -1;
    int INFO_LOSS = -2;
    int ILLEGAL_PHONE_NUMBER = -3;

}
