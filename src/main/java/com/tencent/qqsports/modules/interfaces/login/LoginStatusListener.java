/*
 * Callbacks for login success, logout (flagged by user action) and cancellation.
 */
package com.tencent.qqsports.modules.interfaces.login;

/**
 * 登录状态回调
 *
 */
public interface LoginStatusListener {
    /**
     * 登录成功
     */
    void onLoginSuccess();
    /**
     * 登出
     */
    void onLogout(boolean userAction);
    void onLoginCancel();
}
