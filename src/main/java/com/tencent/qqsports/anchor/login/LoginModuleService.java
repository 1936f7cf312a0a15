/*
 * Exposes the login subsystem through ILoginService by handing nearly every call to
 * LoginManager.getInstance(), so callers reach login state, tokens, VIP and mute flags and
 * listeners without depending on LoginManager directly. onCreate registers this instance with
 * ModulesMgr and then starts login initialization, and onDestroy removes that registration. The
 * object keeps no state of its own, so every getter re-reads LoginManager on each call. A few
 * methods do not delegate at all and instead return a fixed value or do nothing; these are noted
 * where they appear.
 */
package com.tencent.qqsports.anchor.login;

import android.content.Context;

import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.login.ILoginRefreshListener;
import com.tencent.qqsports.modules.interfaces.login.ILoginService;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.interfaces.login.LoginUserInfoChangedListener;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.login.UserInfo;

import java.util.Map;

/**
 * No fields: any number of instances would read and change whatever LoginManager.getInstance()
 * returns.
 */
public class LoginModuleService implements ILoginService {
    @Override
    public void onCreate() {
        // Registration comes before loginInit, so the service is already registered under
        // ILoginService while initialization runs; calling onCreate again repeats both calls.
        ModulesMgr.register(ILoginService.class, this);
        LoginManager.getInstance().loginInit();
    }

    @Override
    public void onDestroy() {
        // Only the ModulesMgr entry keyed by the interface class is removed; nothing here clears
        // LoginManager's login state or its listeners.
        ModulesMgr.unregister(ILoginService.class);
    }

    @Override
    public boolean isLogined() {
        return LoginManager.getInstance().isLogined();
    }

    /**
     * The provider checks are separate LoginManager queries; this class does not combine them or
     * relate them to isLogined.
     */
    @Override
    public boolean isWxLogined() {
        return LoginManager.getInstance().isWxLogined();
    }

    @Override
    public boolean isQQLogined() {
        return LoginManager.getInstance().isQQLogined();
    }

    @Override
    public boolean isOpenQQLogined() {
        return LoginManager.getInstance().isOpenQQLogined();
    }

    @Override
    public boolean isOriginQQLogined() {
        return LoginManager.getInstance().isOriginQQLogined();
    }

    @Override
    public boolean isLogining() {
        return LoginManager.getInstance().isLogining();
    }

    /**
     * The boolean comes straight from LoginManager; this layer adds no check of null or empty
     * nickname or logo.
     */
    @Override
    public boolean syncUserInfo(String nickName, String userLogo) {
        return LoginManager.getInstance().syncUserInfo(nickName, userLogo);
    }

    /**
     * Each identifier is forwarded to its own LoginManager getter; none is derived from another
     * here.
     */
    @Override
    public String getUid() {
        return LoginManager.getInstance().getUid();
    }

    @Override
    public UserInfo getUserInfo() {
        return LoginManager.getInstance().getUserInfo();
    }

    @Override
    public String getUserLogo() {
        return LoginManager.getInstance().getUserLogo();
    }

    @Override
    public String getUserId() {
        return LoginManager.getInstance().getUserId();
    }

    @Override
    public String getVuid() {
        return LoginManager.getInstance().getVuid();
    }

    /**
     * Credential strings are not held here, so each result reflects LoginManager at the moment of
     * the call.
     */
    @Override
    public String getSessionKey() {
        return LoginManager.getInstance().getSessionKey();
    }

    @Override
    public String getSkey() {
        return LoginManager.getInstance().getSkey();
    }

    @Override
    public String getUserLskey() {
        return LoginManager.getInstance().getUserLskey();
    }

    @Override
    public String getUserNickName() {
        return LoginManager.getInstance().getUserNickName();
    }

    @Override
    public String getPayToken() {
        return LoginManager.getInstance().getPayToken();
    }

    @Override
    public String getPf() {
        return LoginManager.getInstance().getPf();
    }

    @Override
    public String getCommonId() {
        return LoginManager.getInstance().getCommonId();
    }

    @Override
    public String getCookie() {
        return LoginManager.getInstance().getCookie();
    }

    /**
     * Priority listeners are added through a different LoginManager method than
     * addLoginStatusListener; remove them with removePriorityLoginStatusListeners, not
     * removeLoginStatusListener.
     */
    @Override
    public void addPriorityLoginStatusListener(LoginStatusListener loginStatusListener) {
        LoginManager.getInstance().addPriorityLoginStatusListener(loginStatusListener);
    }

    @Override
    public void removePriorityLoginStatusListeners(LoginStatusListener loginStatusListener) {
        LoginManager.getInstance().removePriorityLoginStatusListeners(loginStatusListener);
    }

    @Override
    public void addLoginStatusListener(LoginStatusListener listener) {
        LoginManager.getInstance().addLoginStatusListener(listener);
    }

    @Override
    public void removeLoginStatusListener(LoginStatusListener listener) {
        LoginManager.getInstance().removeLoginStatusListener(listener);
    }

    @Override
    public Map<String, String> getCookiesMap() {
        return LoginManager.getInstance().getCookiesMap();
    }

    @Override
    public String getAccessToken() {
        return LoginManager.getInstance().getAccessToken();
    }

    @Override
    public boolean isAdmin() {
        return LoginManager.getInstance().isAdmin();
    }

    @Override
    public int getVipStatus() {
        return LoginManager.getInstance().getVipStatus();
    }

    @Override
    public boolean isNflVip() {
        return LoginManager.getInstance().isNflVip();
    }

    @Override
    public boolean isNbaPackage() {
        return LoginManager.getInstance().isNbaPackage();
    }

    @Override
    public int getVipIconRes(int vipType) {
        return LoginManager.getInstance().getVipIconRes(vipType);
    }

    @Override
    public boolean hasPureStatus() {
        return LoginManager.getInstance().hasPureStatus();
    }

    @Override
    public long getPureStatusExpiredTime() {
        return LoginManager.getInstance().getPureStatusExpiredTime();
    }

    @Override
    public String getVipStatusMark() {
        return LoginManager.getInstance().getVipStatusMark();
    }

    /**
     * Pushes the value into LoginManager and returns its boolean result unchanged.
     */
    @Override
    public boolean syncVipStatus(int vipStatus) {
        return LoginManager.getInstance().syncVipStatus(vipStatus);
    }

    /**
     * The expiry time is passed through untouched; its unit is whatever LoginManager uses.
     */
    @Override
    public boolean syncPureStatus(boolean isPureStatus, long pureStatusExpiredTime) {
        return LoginManager.getInstance().syncPureStatus(isPureStatus, pureStatusExpiredTime);
    }

    @Override
    public String getOpenId() {
        return LoginManager.getInstance().getOpenId();
    }

    @Override
    public String getQQNum() {
        return LoginManager.getInstance().getQQNum();
    }

    @Override
    public void onLogout() {
        LoginManager.getInstance().onLogout();
    }

    @Override
    public void onLoginCancel() {
        LoginManager.getInstance().onLoginCancel();
    }

    /**
     * Always returns false without asking LoginManager, so a caller gating a refresh on this value
     * never sees true; checkAndRefreshLogin is the path that reaches LoginManager.
     */
    @Override
    public boolean isNeedRefresh() {
        return false;
    }

    @Override
    public void addPersistRefreshLoginListener(ILoginRefreshListener iLoginRefreshListener) {
        LoginManager.getInstance().addPersistRefreshLoginListener(iLoginRefreshListener);
    }

    @Override
    public void removePersistRefreshLoginListener(ILoginRefreshListener iLoginRefreshListener) {
        LoginManager.getInstance().removePersistRefreshLoginListener(iLoginRefreshListener);
    }

    /**
     * showTips is passed through unchanged, as in isCanFastLoginQQ below.
     */
    @Override
    public boolean checkWeixinInstalled(boolean showTips) {
        return LoginManager.getInstance().checkWeixinInstalled(showTips);
    }

    /**
     * Returns false for every appId and url and launches nothing.
     */
    @Override
    public boolean launchWxMiniProgram(String oldAppId, String url) {
        return false;
    }

    @Override
    public boolean isCanFastLoginQQ(boolean showTips) {
        return LoginManager.getInstance().isCanFastLoginQQ(showTips);
    }

    @Override
    public boolean checkAndRefreshLogin() {
        return LoginManager.getInstance().checkAndRefreshLogin();
    }

    @Override
    public void refreshLoginForLost(ILoginRefreshListener iLoginRefreshListener) {
        LoginManager.getInstance().refreshLoginForLost(iLoginRefreshListener);
    }

    @Override
    public void showLogoutDialog(Context ctx) {
        LoginManager.getInstance().showLogoutDialog(ctx);
    }

    @Override
    public void showLoginDialog(Context ctx) {
        LoginManager.getInstance().showLoginDialog(ctx);
    }

    /**
     * The Runnable and AppJumpParam overloads both forward their extra argument; when it is used
     * is decided by LoginManager.
     */
    @Override
    public void showLoginDialog(Context ctx, Runnable r) {
        LoginManager.getInstance().showLoginDialog(ctx, r);
    }

    @Override
    public void showLoginDialog(Context ctx, AppJumpParam jumpData) {
        LoginManager.getInstance().showLoginDialog(ctx, jumpData);
    }

    /**
     * Empty body: no dialog or toast is shown through this service.
     */
    @Override
    public void showLoginDialogWithLostToast(Context ctx) {

    }

    @Override
    public void switchLogin(Context context, String loginType) {
        LoginManager.getInstance().switchLogin(context, loginType);
    }

    @Override
    public void onLoginExpireDetected() {
        LoginManager.getInstance().onLoginExpireDetected();
    }

    /**
     * Ignores both userInfoData and isSuccess and always returns false.
     */
    @Override
    public boolean onRefreshUserInfo(Object userInfoData, boolean isSuccess) {
        return false;
    }

    /**
     * Nothing happens on hot start, while onAppHotExit below is forwarded.
     */
    @Override
    public void onAppHotStart() {
    }

    @Override
    public void onAppHotExit() {
        LoginManager.getInstance().onAppHotExit();
    }

    /**
     * Empty: no activity is started and requestCode is ignored.
     */
    @Override
    public void startWxEntryActivity(Context context, int requestCode) {
    }

    @Override
    public void startUserInfoActivity(Context context) {
        LoginManager.getInstance().startUserInfoActivity(context);
    }

    @Override
    public boolean isNewUser() {
        return LoginManager.getInstance().isNewUser();
    }

    @Override
    public boolean isSupportMute() {
        return LoginManager.getInstance().isSupportMute();
    }

    /**
     * Mute setters take a String status while the getters return boolean; how the string maps to
     * the flag is decided in LoginManager.
     */
    @Override
    public void setSupportMute(String status) {
        LoginManager.getInstance().setSupportMute(status);
    }

    @Override
    public boolean isFansMute() {
        return LoginManager.getInstance().isFansMute();
    }

    @Override
    public void setFansMute(String status) {
        LoginManager.getInstance().setFansMute(status);
    }

    @Override
    public boolean isCommentMute() {
        return LoginManager.getInstance().isCommentMute();
    }

    @Override
    public void setCommentMute(String status) {
        LoginManager.getInstance().setCommentMute(status);
    }

    @Override
    public boolean isAtMute() {
        return LoginManager.getInstance().isAtMute();
    }

    @Override
    public void setAtMute(String status) {
        LoginManager.getInstance().setAtMute(status);
    }

    /**
     * The token is typed Object and forwarded with no cast or check here.
     */
    @Override
    public void qqLoginWithToken(Object token) {
        LoginManager.getInstance().qqLoginWithToken(token);
    }

    /**
     * This and getVipList return null instead of delegating, so callers must handle null.
     */
    @Override
    public String getNbaVipStatus() {
        return null;
    }

    @Override
    public String getVipList() {
        return null;
    }

    /**
     * The listener is neither stored nor passed on, so registering through this service produces
     * no callbacks.
     */
    @Override
    public void addUserInfoChangedListener(LoginUserInfoChangedListener listener) {

    }

    /**
     * Empty, matching the add method above, which keeps nothing to remove.
     */
    @Override
    public void removeUserInfoChangedListener(LoginUserInfoChangedListener listener) {
        
    }
}
