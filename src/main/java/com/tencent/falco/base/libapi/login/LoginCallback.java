/*
 * Outcome of a login: the account on success, or an error code and message.
 */
package com.tencent.falco.base.libapi.login;

public interface LoginCallback {
    void onSuccess(LoginInfo loginInfo);

    void onFail(int code, String msg);
}
