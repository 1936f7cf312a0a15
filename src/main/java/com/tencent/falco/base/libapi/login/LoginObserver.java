/*
 * Notified of a login's success or failure, without any further details.
 */
package com.tencent.falco.base.libapi.login;

public interface LoginObserver {
    void onLoginSuccess();

    void onLoginFail();
}
