/*
 * Phone-login service contract: getVerifyCode asks for a code for a number and answers through
 * GetVerifyCodeCallback, while getLoginResult takes the number with a security code and answers
 * through PhoneLoginCallback.
 */
package com.tencent.ilive.phoneloginsdk;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface PhoneLoginInterface extends ServiceBaseInterface {

    void getVerifyCode(String phoneNumber, GetVerifyCodeCallback callback);

    void getLoginResult(String phoneNumber, String securityCode, PhoneLoginCallback callback);
}
