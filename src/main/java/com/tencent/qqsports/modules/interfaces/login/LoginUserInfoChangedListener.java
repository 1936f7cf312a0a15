/*
 * Single callback, with no arguments, raised when the login profile changes.
 */
package com.tencent.qqsports.modules.interfaces.login;

/**
 * 监听登录的昵称和logo信息改变
 *
 */
public interface LoginUserInfoChangedListener {
    void onLoginUserInfoChanged();
}
