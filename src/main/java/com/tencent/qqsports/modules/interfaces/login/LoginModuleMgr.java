/*
 * Static facade over the login module. Each method looks up the ILoginService implementation
 * through ModulesMgr at call time, forwards its arguments unchanged and returns the result. No
 * reference is cached and no state is kept, so the class needs no setup. When no service is found,
 * each method falls back to a fixed default: false for booleans, null for objects and strings, -1
 * for the int and long getters, and a silent no-op for void methods. A caller therefore cannot
 * tell a missing service from a real false or null answer.
 */
package com.tencent.qqsports.modules.interfaces.login;

import android.content.Context;

import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.login.UserInfo;

import java.util.Map;

/**
 * Has no fields, and every member is static.
 */
public final class LoginModuleMgr {

    /**
     * The short-circuit && calls the service only when one is found. Otherwise the answer is
     * false, the same as "no login in progress".
     */
    public static boolean isLogining() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isLogining();
    }

    /**
     * With no service this returns false, so callers behave as if logged out. Every boolean
     * wrapper below follows the same pattern.
     */
    public static boolean isLogined() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isLogined();
    }

    public static boolean isQQLogined() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isQQLogined();
    }

    public static boolean isOpenQQLogined() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isOpenQQLogined();
    }

    public static boolean isOriginQQLogined() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isOriginQQLogined();
    }

    public static boolean isWxLogined() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isWxLogined();
    }

    /**
     * Returns null rather than an empty map when no service exists, so check for null before
     * iterating.
     */
    public static Map<String, String> getCookiesMap() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getCookiesMap() : null;
    }

    public static String getCookie() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getCookie() : null;
    }

    public static boolean isNeedRefresh() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isNeedRefresh();
    }

    /**
     * With no service the listener is dropped silently. Nothing is queued, so it is not registered
     * later even if a service appears, and it never hears a login event.
     */
    public static void addPriorityLoginStatusListener(LoginStatusListener l) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.addPriorityLoginStatusListener(l);
        }
    }

    /**
     * Forwards to the plural-named removal method. Use it for listeners added through
     * addPriorityLoginStatusListener.
     */
    public static void removePriorityLoginStatusListeners(LoginStatusListener l) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.removePriorityLoginStatusListeners(l);
        }
    }

    public static void addLoginStatusListener(LoginStatusListener l) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.addLoginStatusListener(l);
        }
    }

    public static void removeLoginStatusListener(LoginStatusListener l) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.removeLoginStatusListener(l);
        }
    }

    /**
     * Like the status listeners, a profile listener is dropped silently when the service is
     * missing.
     */
    public static void addUserInfoChangedListener(LoginUserInfoChangedListener l) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.addUserInfoChangedListener(l);
        }
    }

    public static void removeUserInfoChangedListener(LoginUserInfoChangedListener l) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.removeUserInfoChangedListener(l);
        }
    }

    /**
     * Each credential getter from here down returns null when no service is found. This wrapper
     * never produces an empty string itself.
     */
    public static String getOpenId() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getOpenId() : null;
    }

    public static String getQQNum() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getQQNum() : null;
    }

    public static String getSkey() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getSkey() : null;
    }

    public static String getPayToken() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getPayToken() : null;
    }

    public static String getCommonId() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getCommonId() : null;
    }

    public static String getPf() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getPf() : null;
    }

    public static String getUserLskey() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getUserLskey() : null;
    }

    public static String getVuid() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getVuid() : null;
    }

    public static String getSessionKey() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getSessionKey() : null;
    }

    public static String getAccessToken() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getAccessToken() : null;
    }

    public static String getUid() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getUid() : null;
    }

    public static UserInfo getUserInfo() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getUserInfo() : null;
    }

    public static String getUserLogo() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getUserLogo() : null;
    }

    public static String getUserId() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getUserId() : null;
    }

    public static String getUserNickName() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getUserNickName() : null;
    }

    public static boolean isAdmin() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isAdmin();
    }

    /**
     * Returns -1 when no service exists. For example, a caller checking the status against 0 or 1
     * matches neither.
     */
    public static int getVipStatus() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getVipStatus() : -1;
    }

    public static boolean isNflVip() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isNflVip();
    }

    public static boolean isNbaPackage() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isNbaPackage();
    }

    public static String getVipStatusMark() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getVipStatusMark() : null;
    }

    /**
     * Returns -1 in place of a resource id without a service. Passing -1 to an Android resource
     * lookup throws, so check the value before use.
     */
    public static int getVipIconRes(int size) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getVipIconRes(size) : -1;
    }

    public static boolean hasPureStatus() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.hasPureStatus();
    }

    /**
     * The fallback expiry of -1 is earlier than any System.currentTimeMillis() value, so a time
     * comparison treats it as already expired.
     */
    public static long getPureStatusExpiredTime() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getPureStatusExpiredTime() : -1;
    }

    /**
     * The parameter names differ from the interface's, but both values are passed in the same
     * order. false covers both a missing service and the service reporting false.
     */
    public static boolean syncPureStatus(boolean curAdStatus, long adValidTime) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.syncPureStatus(curAdStatus, adValidTime);
    }

    public static boolean syncVipStatus(int vipStatus) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.syncVipStatus(vipStatus);
    }

    /**
     * uid and uNickName are passed by position into the interface's coin and nick parameters.
     */
    public static boolean syncUserInfo(String uid, String uNickName) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.syncUserInfo(uid, uNickName);
    }

    /**
     * Without a service nothing opens, and the caller gets no signal that nothing opened.
     */
    public static void startWxEntryActivity(Context ctx, int channelId) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.startWxEntryActivity(ctx, channelId);
        }
    }

    /**
     * Returns false when no service exists, whatever isForce is set to.
     */
    public static boolean onRefreshUserInfo(Object extra, boolean isForce) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.onRefreshUserInfo(extra, isForce);
    }

    /**
     * The persistent refresh listener is dropped silently without a service, just like the status
     * listeners.
     */
    public static void addPersistRefreshLoginListener(ILoginRefreshListener listener) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.addPersistRefreshLoginListener(listener);
        }
    }

    public static void removePersistRefreshLoginListener(ILoginRefreshListener listener) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.removePersistRefreshLoginListener(listener);
        }
    }

    /**
     * Without a service, the listener passed here is never invoked. Code waiting on
     * onLoginRefreshFinished gets no result, neither true nor false.
     */
    public static void refreshLoginForLost(ILoginRefreshListener listener) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.refreshLoginForLost(listener);
        }
    }

    /**
     * Returns false when the service is missing, the same value a failed check would give.
     */
    public static boolean checkAndRefreshLogin() {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        return s != null && s.checkAndRefreshLogin();
    }

    public static void showLoginDialogWithLostToast(Context ctx) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.showLoginDialogWithLostToast(ctx);
        }
    }

    /**
     * Without a service this returns false, and launchUI has no effect.
     */
    public static boolean isCanFastLoginQQ(boolean launchUI) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        return s != null && s.isCanFastLoginQQ(launchUI);
    }

    /**
     * Without a service this returns false, and checkAndLaunch has no effect.
     */
    public static boolean checkWeixinInstalled(boolean checkAndLaunch) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        return s != null && s.checkWeixinInstalled(checkAndLaunch);
    }

    /**
     * A silent no-op without a service, so no logout handling runs.
     */
    public static void onLogout() {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.onLogout();
        }
    }

    public static void onLoginCancel() {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.onLoginCancel();
        }
    }

    public static void showLogoutDialog(Context ctx) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.showLogoutDialog(ctx);
        }
    }

    /**
     * Each showLoginDialog overload forwards to its matching overload. Without a service no dialog
     * shows, the Runnable never runs and the AppJumpParam is discarded.
     */
    public static void showLoginDialog(Context ctx) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.showLoginDialog(ctx);
        }
    }

    public static void showLoginDialog(Context ctx, Runnable runnable) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.showLoginDialog(ctx, runnable);
        }
    }

    public static void showLoginDialog(Context ctx, AppJumpParam appJumpParam) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.showLoginDialog(ctx, appJumpParam);
        }
    }

    /**
     * The pageName is passed through unchanged, and nothing happens without a service.
     */
    public static void switchLogin(Context ctx, String pageName) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.switchLogin(ctx, pageName);
        }
    }
    /**
     * Only notifies the service. Without one, the detected expiry is not acted on.
     */
    public static void onLoginExpireDetected() {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.onLoginExpireDetected();
        }
    }
    public static void startUserInfoActivity(Context ctx) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.startUserInfoActivity(ctx);
        }
    }
    /**
     * Returns false when no service exists.
     */
    public static boolean isNewUser() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isNewUser();
    }

    /**
     * false can come from a missing service or from the interface's default body when the
     * implementation does not override it.
     */
    public static boolean launchWxMiniProgram(String appId, String path) {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.launchWxMiniProgram(appId, path);
    }

    /**
     * Each of the four mute areas has a getter that answers false without a service and a setter
     * that drops timeStr silently.
     */
    public static boolean isSupportMute() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null && s.isSupportMute();
    }

    public static void setSupportMute(String timeStr) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.setSupportMute(timeStr);
        }
    }

    public static boolean isFansMute() {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        return s != null && s.isFansMute();
    }

    public static void setFansMute(String timeStr) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.setFansMute(timeStr);
        }
    }

    public static boolean isCommentMute() {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        return s != null && s.isCommentMute();
    }

    public static void setCommentMute(String timeStr) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.setCommentMute(timeStr);
        }
    }

    public static boolean isAtMute() {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        return s != null && s.isAtMute();
    }

    public static void setAtMute(String timeStr) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.setAtMute(timeStr);
        }
    }
    /**
     * The token is forwarded as a plain Object with no type check here.
     */
    public static void qqLoginWithToken(Object token) {
        ILoginService s= ModulesMgr.get(ILoginService.class);
        if (s != null) {
            s.qqLoginWithToken(token);
        }
    }

    /**
     * VIP list and NBA VIP status come back as raw strings, or null without a service.
     */
    public static String getVipList() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getVipList() : null;
    }

    public static String getNbaVipStatus() {
        ILoginService s = ModulesMgr.get(ILoginService.class);
        return s != null ? s.getNbaVipStatus() : null;
    }
}
