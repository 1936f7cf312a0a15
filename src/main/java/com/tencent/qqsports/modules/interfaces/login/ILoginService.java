/*
 * Declares what a login module must provide once ModulesMgr can find it: listener registration,
 * login-state checks, credential and profile getters, setters that take values sent by the
 * backend, screens and dialogs to open, a QQ token-refresh flow with its own listener, and four
 * mute flags set from time strings. LoginModuleMgr wraps each method declared here in a static
 * call that looks the implementation up first. Only launchWxMiniProgram has a body, so an
 * implementation must supply every other method.
 */
package com.tencent.qqsports.modules.interfaces.login;

import android.content.Context;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.modules.IModuleInterface;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.login.UserInfo;

import java.util.Map;

/**
 * 帐号对外暴露的服务接口
 *
 */
@Repeater()
public interface ILoginService extends IModuleInterface {
    /**
     * Plain and priority login-status listeners have separate add and remove methods. Remove a
     * listener with the method that matches the one that added it, because nothing here says one
     * remove method covers both tiers. The priority remove has a plural name but takes one
     * listener.
     */
    void addLoginStatusListener(LoginStatusListener l);
    void addPriorityLoginStatusListener(LoginStatusListener l);
    void removeLoginStatusListener(LoginStatusListener l);
    void removePriorityLoginStatusListeners(LoginStatusListener l);

    /**
     * Profile-change listeners have their own type, so registering a LoginStatusListener does not
     * subscribe to them.
     */
    void addUserInfoChangedListener(LoginUserInfoChangedListener l);
    void removeUserInfoChangedListener(LoginUserInfoChangedListener l);

    /**
     * isLogining covers a login still in progress. The others check a finished login, split by the
     * type of account that was used.
     */
    boolean isLogining();
    boolean isLogined();
    boolean isQQLogined();
    boolean isOpenQQLogined();
    boolean isOriginQQLogined();
    boolean isWxLogined();
    /**
     * 当前有cookie协议形式
     */
    Map<String, String> getCookiesMap();
    /**
     * 即时生成cookie
     */
    String getCookie();
    /**
     * 是否开始自动刷新手机QQ的AccessToken
     */
    boolean isNeedRefresh();

    /**
     * Raw identity and credential strings. The interface does not say whether they may be null or
     * empty when no one is logged in, and LoginModuleMgr returns null for each one when no
     * implementation exists.
     */
    String getOpenId();
    String getQQNum();

    String getSkey();

    String getPayToken();

    String getCommonId();
    String getPf();

    String getUserLskey();

    String getVuid();
    String getSessionKey();
    String getAccessToken();
    String getUid();

    /**
     * Profile getters. UserInfo is the full object, and the string getters below it each return
     * one field of the profile.
     */
    UserInfo getUserInfo();
    String getUserLogo();
    String getUserId();
    String getUserNickName();
    boolean isAdmin();

    /**
     * The VIP status is an int code, and getVipIconRes maps a size to an int resource.
     * LoginModuleMgr substitutes -1 for both when no service is found.
     */
    int getVipStatus();
    boolean isNflVip();
    boolean isNbaPackage();
    String getVipStatusMark();
    int getVipIconRes(int size);
    String getVipList();
    String getNbaVipStatus();

    /**
     * The ad-free state is a flag plus a long expiry time, and the expiry falls back to -1 in
     * LoginModuleMgr.
     */
    boolean hasPureStatus();
    long getPureStatusExpiredTime();
    /**
     * 从后台返回的pure_status和pure_status_validTime同步该用户的去广告状态，前提是表明该字段有效用户返回该字段<br/>
     * @param pureStatus 是否去广告
     * @param pureValidTime 去广告的过期时间
     */
    boolean syncPureStatus(boolean pureStatus, long pureValidTime);
    /**
     * 同步vip状态，nba_is_vip
     */
    boolean syncVipStatus(int nbaIsVip);
    /**
     * 同步后台发来的用户信息coin, nick
     */
    boolean syncUserInfo(String coin, String nick);

    /**
     * 打开微信登录界面
     * @param ctx 跳转上下文
     */
    void startWxEntryActivity(Context ctx, int channelId);

    /**
     * 登录成功后，存在错过通知的情况，在访问前的登录状态比较
     * @param extraData 存放QQParam || AppJumpParam
     * @param isForced 是否强制刷新(NBA帐号 || 微信 ? 这种表示的是跳过 均需要跳过单点登录访问)
     * @return 如果不满足单点登录，重新拉起单点登录
     */
    boolean onRefreshUserInfo(Object extraData, boolean isForced);
    /**
     * 注册阻塞型QQ刷新登录态回调
     */
    void addPersistRefreshLoginListener(ILoginRefreshListener listener);

    /**
     * 清除阻塞型QQ刷新登录态回调
     */
    void removePersistRefreshLoginListener(ILoginRefreshListener listener);
    /**
     * 调用接口，刷新QQ登录态，需搜同步调用addPersistRefreshLoginListener接口，异步接口回调登录刷新结果
     */
    void refreshLoginForLost(ILoginRefreshListener listener);
    /**
     * 检测登录态有效，无需刷新登录态
     */
    boolean checkAndRefreshLogin();
    /**
     * 展示QQ的登录框
     * @param ctx 顶级容器上下文
     */
    void showLoginDialogWithLostToast(Context ctx);
    /**
     * 是否可以快速登录QQ
     */
    boolean isCanFastLoginQQ(boolean launchUI);
    /**
     * 检测是否安装了微信
     */
    boolean checkWeixinInstalled(boolean checkAndLaunch);
    /**
     * 处理登出事件
     */
    void onLogout();

    /**
     * 处理登录取消事件
     */
    void onLoginCancel();

    /**
     * 弹出登出按钮
     */
    void showLogoutDialog(Context ctx);

    /**
     * 弹出登录dialog
     */
    void showLoginDialog(Context ctx);

    /**
     * 弹出登录dialog
     */
    void showLoginDialog(Context ctx, Runnable runnable);

    /**
     * 弹出登录dialog
     */
    void showLoginDialog(Context ctx, AppJumpParam appJumpParam);

    /**
     * 跳转到登录全屏界面
     */
    void switchLogin(Context ctx, String pageName);

    /**
     * 外部检测到登录态过期, 调用的接口
     */
    void onLoginExpireDetected();

    /**
     * 跳转到个人中心界面
     */
    void startUserInfoActivity(Context ctx);

    /**
     * 判断是否是新用户（登录当日的新增）
     */
    boolean isNewUser();

    /**
     *
     * @param appId      被跳转的小程序原始ID
     * @param path       拉起小程序页面的可带参路径，不填默认拉起小程序首页
     */
    default boolean launchWxMiniProgram(String appId, String path) {
        // This is the only default body. An implementation that does not override it reports
        // false, and LoginModuleMgr passes that straight back, so a caller cannot tell it from a
        // missing service.
        return false;
    }

    /**
     * 是否是禁言
     */
    boolean isSupportMute();

    /**
     *
     * @param timeStr 是否禁言的起止时间
     */
    void setSupportMute(String timeStr);

    /**
     * 是否在禁言粉丝说
     */
    boolean isFansMute();

    /**
     *
     * @param timeStr 是否禁言的起止时间
     */
    void setFansMute(String timeStr);

    /**
     * 是否在禁言评论
     */
    boolean isCommentMute();

    /**
     *
     * @param timeStr 是否禁言的起止时间
     */
    void setCommentMute(String timeStr);

    /**
     * 是否在禁言@
     */
    boolean isAtMute();

    /**
     *
     * @param timeStr 是否禁言的起止时间
     */
    void setAtMute(String timeStr);

    /**
     * QQ常态化授权
     */
    void qqLoginWithToken(Object token);
}
