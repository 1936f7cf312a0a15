package com.tencent.qqsports.modules.interfaces.login;

/**
 * 手机QQ AccessToken刷新结果回调
 *
 */
public interface ILoginRefreshListener {
    /**
     * 因登录态丢失，需要刷新登录态后通过此回调返回刷新结果
     * @param success 刷新结果
     */
    void onLoginRefreshFinished(boolean success);
}
