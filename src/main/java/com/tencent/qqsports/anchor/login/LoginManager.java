/*
 * Keeps the anchor app's signed-in account, either WeChat or open-platform QQ, in one in-memory
 * LoginUserInfo record. The record is read from SpConfig JSON when the singleton is built and
 * written back after each login change. Whether the user is logged in is worked out from the
 * record's type, open id, access token and expiry timestamp. A cookie map is built lazily from the
 * record for the current login type and cached until a login change empties it. While the user is
 * logged in, an hourly timer refreshes the WeChat token, and Foreground callbacks start and stop
 * it. Profile fields such as nick and uid come from the live engine's user service, not from this
 * record.
 */
package com.tencent.qqsports.anchor.login;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.qqsports.anchor.pojo.LoginUserInfo;
import com.tencent.qqsports.anchor.pojo.RefreshWxTokenPO;
import com.tencent.qqsports.common.TimerTaskManager;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.ILoginRefreshListener;
import com.tencent.qqsports.modules.interfaces.login.ILoginService;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.interfaces.login.LoginUserInfoChangedListener;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.login.WXUserInfoPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A singleton. Implementing ForegroundListener lets the Foreground tracker start and stop the
 * token-refresh timer.
 */
public class LoginManager implements Foreground.ForegroundListener, ILoginService {
    private static final String TAG = "LoginManager";
    private static final String USER_INFO_CACHE_PATH = "kuserinfo";
    public static final int LOGIN_NONE_TYPE = -1;
    public static final int LOGIN_WX_TYPE = 2;
    public static final int LOGIN_OPEN_QQTYPE = 3; // 开放平台QQ登录
    /**
     * 30 days. 30*24*3600 gives 2,592,000, which fits in an int. Multiplying by 1000L promotes the
     * result to long, giving 2,592,000,000 ms, which is above Integer.MAX_VALUE.
     */
    private static final long EXPIRE_IN_MS_QQ_LOGIN = 30 * 24 * 3600 * 1000L;
    private static final long REFRESH_LOGIN_PROTECT_GAP = 20 * 1000L;

    /**
     * Holder idiom: class initialisation runs once, so the instance is created once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final LoginManager loginManagerInstance = new LoginManager();
    }

    private LoginManager() {
        // The cache is read synchronously so that the first isLogined or getCookiesMap call
        // already sees the persisted login.
        syncReadUserInfo();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.loginManagerInstance;
    }

    /**
     * Built on demand in getCookiesMap. Login changes empty it rather than null it, and an empty
     * map is the signal to rebuild it from userInfo.
     */
    private Map<String, String> cookiesMap;
    /**
     * Null until the cache read or the first login. The shown code never sets it back to null;
     * logout and login changes empty it with clearInfo instead.
     */
    private LoginUserInfo userInfo = null;
    private volatile boolean mIsLogining;
    private final Object mLoginStatusLock = new Object();
    private final List<LoginStatusListener> mLoginStatusListeners = new ArrayList<>();
    /**
     * Id returned by TimerTaskManager for the hourly refresh; null when no refresh task is
     * scheduled.
     */
    private String mTimerTaskId = null;

    /**
     * A missing expire time counts as expired. The check uses the wall clock, so with an expiry of
     * 1000 a current time of 999 is valid and 1000 is not.
     */
    private boolean isLoginTimeValid() {
        return userInfo != null && userInfo.getExpireTime() != null && System.currentTimeMillis() < userInfo.getExpireTime();
    }

    public String getWxRefreshToken() {
        return userInfo != null ? userInfo.getWxRefreshToken() : null;
    }

    private int getLoginType() {
        return userInfo != null ? userInfo.getType() : LOGIN_NONE_TYPE;
    }

    /**
     * Missing or empty JSON leaves userInfo null, so getLoginType reports LOGIN_NONE_TYPE and
     * isLogined is false.
     */
    private void syncReadUserInfo() {
        final String userInfoJson = SpConfig.getUserInfoJson();
        if (!TextUtils.isEmpty(userInfoJson)) {
            userInfo = GsonUtil.fromJson(userInfoJson, LoginUserInfo.class);
        }
        Loger.i(TAG, "syncReadUserInfo(), read userinfo from json, mUserInfo: " + userInfo);
    }

    /**
     * Serialises the whole record through GsonUtil and stores it with SpConfig. A null record
     * writes nothing, so it never overwrites stored JSON.
     */
    private void asyncStoreUserInfoCache() {
        Loger.i(TAG, "-->asyncStoreUserInfoCache()--userInfo:" + userInfo);
        if (userInfo != null) {
            final String jsonString = GsonUtil.toJson(userInfo);
            Loger.i(TAG, "-->asyncStoreUserInfoCache()--jsonString length:" + (jsonString == null ? 0 : jsonString.length()));
            SpConfig.saveUserInfoJson(jsonString);
        }
    }

    private void asyncRemoveUserInfoCache() {
        SpConfig.removeUserInfoJson();
    }


    /**
     * Sets the record's type to WeChat even on failure. A failed first login (isRefresh false)
     * then wipes the cookies, the record fields and the stored JSON. A failed refresh keeps the
     * existing token, which stays usable until its expiry.
     */
    public void onWXLoginFail(int errCode, String msg, boolean isRefresh) {
        Loger.d(TAG, "-->onWXLoginFail()--errCode:" + errCode + ",msg:" + msg + ",isRefresh:" + isRefresh);
        synchronized (this) {
            if (userInfo == null) {
                userInfo = new LoginUserInfo();
            }
            userInfo.setType(LOGIN_WX_TYPE);
        }
        if (!isRefresh) {
            cleanLoginInfo();
        }
    }

    /**
     * Merges the WeChat profile into the record and empties cached cookies under the instance
     * lock, the same lock the synchronized cookie methods use. It then sets a new 30-day expiry
     * and persists the record.
     */
    void onWXLoginSuccess(WXUserInfoPO.WXUserInfo userinfo, boolean isRefresh) {
        synchronized (this) {
            if (userInfo == null) {
                userInfo = new LoginUserInfo();
            }
            userInfo.setType(LOGIN_WX_TYPE);
            userInfo.syncFromFastWX(userinfo);
            clearCookiesMap();
        }
        userInfo.setExpireTime(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L);
        Loger.i(TAG, "onWXLoginSuccess, isRefresh: " + isRefresh + ", mUserInfo: " + userInfo);
        asyncStoreUserInfoCache();
    }

    /**
     * Only a login that is still valid triggers an immediate token refresh and starts the hourly
     * timer. The Foreground listener is added in every case, so a later return to the foreground
     * can start the timer.
     */
    public void loginInit() {
        if (isLogined()) {
            refreshLogin();
            startRefreshLoginTimerTask();
        }
        Foreground.getInstance().addListener(this);
    }

    private void refreshLogin() {
        // A failed refresh is only logged. The current token stays in use until isLoginTimeValid
        // fails.
        if (!WXLoginMgr.refreshWxTokenFromWX()) {
            Loger.e(TAG, "-->refreshLogin()--refresh wx token fail");
        }
    }

    private void startRefreshLoginTimerTask() {
        // Any earlier task is cancelled first, so repeated calls from loginInit, foregrounding and
        // new logins leave at most one hourly task.
        stopRefreshLoginTimerTask();
        // refresh the login once an hour
        mTimerTaskId = TimerTaskManager.getInstance().addTimerTask(this::refreshLogin, 60 * 60 * 1000L, 60 * 60 * 1000L);
    }

    private void stopRefreshLoginTimerTask() {
        // An empty id means nothing is scheduled, so there is nothing to cancel.
        if (!TextUtils.isEmpty(mTimerTaskId)) {
            TimerTaskManager.getInstance().cancelTimerTask(mTimerTaskId);
            mTimerTaskId = null;
        }
    }

    @Override
    public void onBecameForeground() {
        Loger.d(TAG, "LoginModuleService becameForground ....");
        // The refresh is posted to the UI thread with an 800 ms delay, and the hourly timer is
        // restarted from this moment.
        if (isLogined()) {
            if (userInfo != null) {
                Loger.i(TAG, "now start refresh login timertask ...");
                UiThreadUtil.postDelay(this::refreshLogin, 800);
            }
            startRefreshLoginTimerTask();
        }
    }

    @Override
    public void onBecameBackground() {
        Loger.d(TAG, "becameBackground, stop refreshTimerTask");
        // Cancels only the hourly task. A delayed refresh already posted by onBecameForeground
        // still runs.
        stopRefreshLoginTimerTask();
    }

    public static void startLoginPage(final Context ctx, boolean showLogout) {
        LoginActivity.startActivity(ctx, showLogout);
    }

    /**
     * Shows the login page with the logout option enabled.
     */
    public static void startLoginPage(final Context ctx) {
        startLoginPage(ctx, true);
    }


    /**
     * qqLoginInfo must not be null because its fields are read directly. The record is cleared
     * first, so a WeChat refresh token from an earlier login does not survive. The expiry is a
     * fixed 30 days from now rather than a value from the SDK.
     */
    public void syncQQLoginInfo(final QQLoginInfo qqLoginInfo) {
        Loger.i(TAG, "-->syncQQLoginInfo()--qqLoginInfo:" + qqLoginInfo);
        if (userInfo == null) {
            userInfo = new LoginUserInfo();
        }
        userInfo.clearInfo();
        clearCookiesMap();
        userInfo.setType(LOGIN_OPEN_QQTYPE);
        userInfo.setOpenId(qqLoginInfo.openID);
        userInfo.setAccessToken(qqLoginInfo.accessToken);
        userInfo.setExpireTime(System.currentTimeMillis() + EXPIRE_IN_MS_QQ_LOGIN);
        asyncStoreUserInfoCache();
    }

    /**
     * The expiry comes from the server response: an expiresInMs of 7,200,000 gives two hours from
     * now. A null response still clears the record and cookies and persists the emptied record,
     * which then reads as logged out.
     */
    public void syncWxLoginInfo(final RefreshWxTokenPO refreshWxTokenPO) {
        if (userInfo == null) {
            userInfo = new LoginUserInfo();
        }
        userInfo.clearInfo();
        clearCookiesMap();
        if (refreshWxTokenPO != null) {
            userInfo.setType(LOGIN_WX_TYPE);
            userInfo.setOpenId(refreshWxTokenPO.getOpenid());
            userInfo.setAccessToken(refreshWxTokenPO.getAccess_token());
            userInfo.setExpireTime(System.currentTimeMillis() + refreshWxTokenPO.getExpiresInMs());
            userInfo.setWxRefreshToken(refreshWxTokenPO.getRefresh_token());
        }
        asyncStoreUserInfoCache();
    }


    /**
     * The record is cleared and the empty record persisted before the code is exchanged, so an
     * exchange that never calls back leaves the user logged out. When WXLoginMgr calls back, the
     * caller's callback runs first and then the hourly refresh timer starts.
     */
    public void onGetWxLoginCode(final String code, final Runnable callback) {
        if (userInfo == null) {
            userInfo = new LoginUserInfo();
        }
        userInfo.clearInfo();
        clearCookiesMap();
        asyncStoreUserInfoCache();
        WXLoginMgr.refreshWxLoginInfo(code, () -> {
            if (callback != null) {
                callback.run();
            }
            startRefreshLoginTimerTask();
        });
    }


    /**
     * Keeps the same record object but empties it, and deletes the stored JSON rather than writing
     * an empty record. It neither stops the refresh timer nor notifies listeners.
     */
    public void cleanLoginInfo() {
        clearCookiesMap();
        if (userInfo != null) {
            userInfo.clearInfo();
        }
        asyncRemoveUserInfoCache();
    }


    /**
     * Holds mLoginStatusLock while CollectionUtils.reverseProcesList walks the listener list; each
     * non-null listener gets onLogout(isActive).
     */
    public void notifyLogout(boolean isActive) {
        synchronized (mLoginStatusLock) {
            CollectionUtils.reverseProcesList(mLoginStatusListeners, loginStatusListener -> {
                if (loginStatusListener != null) {
                    loginStatusListener.onLogout(isActive);
                }
            });
        }
    }

    /**
     * The SDK logs out first, then local state is wiped, then listeners run, so any listener that
     * queries this manager already sees the logged-out state.
     */
    public void logout() {
        LiveAnchorHelper.doSdkLogout();
        cleanLoginInfo();
        notifyLogout(true);
    }

    /**
     * Looks up the engine's user service on every call; nothing is cached here, so each getSdk
     * helper below does its own lookup.
     */
    public UserInfo getSdkUserInfo() {
        final UserInfoServiceInterface userInfoService = BizEngineMgr.getInstance().getUserEngine().getService(UserInfoServiceInterface.class);
        UserInfo userInfo = userInfoService.getSelfInfo();
        Loger.d(TAG, "-->getSdkUserInfo()--sdkUserInfo:" + userInfo);
        return userInfo;
    }

    /**
     * These SDK helpers fall back to an empty string or 0 when the SDK has no self info.
     */
    public String getSdkUserNick() {
        UserInfo sdkUserInfo = getSdkUserInfo();
        return sdkUserInfo == null ? "" : sdkUserInfo.nick;
    }

    public String getSdkUserHeadUrl() {
        UserInfo sdkUserInfo = getSdkUserInfo();
        return sdkUserInfo == null ? "" : sdkUserInfo.headUrl;
    }

    public long getSdkUserExplicitUid() {
        UserInfo sdkUserInfo = getSdkUserInfo();
        return sdkUserInfo == null ? 0 : sdkUserInfo.explicitUid;
    }

    public long getSdkUserUid() {
        UserInfo sdkUserInfo = getSdkUserInfo();
        return sdkUserInfo == null ? 0 : sdkUserInfo.uid;
    }


    /**
     * Reflects the SDK session only, independent of the locally stored WeChat or QQ record checked
     * by isLogined.
     */
    public boolean isSdkLogined() {
        return getSdkUserInfo() != null;

    }




    /**
     * Returns null, not an empty string, when there are no cookies. For example, {openid=a}
     * becomes "openid=a; ", trailing separator included.
     */
    public synchronized String getCookieString() {
        String result = null;
        final Map<String, String> cookies = getCookiesMap();
        if (cookies != null && cookies.size() > 0) {
            result = getStrCookie(cookies);
        }
        return result;
    }

    @Override
    public synchronized Map<String, String> getCookiesMap() {
        // Rebuilds only when the map is missing or empty. After syncQQLoginInfo empties it, the
        // next call sees type 3 and fills it with QQ cookies. With no login type, an existing map
        // is emptied and returned as is.
        if (cookiesMap == null || cookiesMap.isEmpty()) {
            final int loginType = getLoginType();
            switch (loginType) {
                case LOGIN_WX_TYPE:
                    cookiesMap = getWXCookie(cookiesMap, userInfo);
                    break;
                case LOGIN_OPEN_QQTYPE:
                    cookiesMap = getOpenQQCookie(cookiesMap, userInfo);
                    break;
                default:
                    if (cookiesMap != null && cookiesMap.size() > 0) {
                        cookiesMap.clear();
                    }
                    break;
            }
        }
        return cookiesMap;
    }

    private synchronized void clearCookiesMap() {
        if (cookiesMap != null) {
            cookiesMap.clear();
        }
    }

    /**
     * Entries come out in the map's iteration order, which a HashMap does not fix. Every pair, the
     * last included, ends with "; ".
     */
    private static String getStrCookie(final Map<String, String> cookies) {
        String result = null;
        if (cookies != null && cookies.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Reuses and clears the map it is given, or creates one when passed null. Open id and token
     * keys are added only when their values are non-empty, but the four fixed keys are always
     * added, so the result is never empty. loginType "0" here marks QQ, against "1" for WeChat.
     */
    private static Map<String, String> getOpenQQCookie(Map<String, String> cookies, final LoginUserInfo userInfo) {
        if (cookies == null) {
            cookies = new HashMap<>();
        } else {
            cookies.clear();
        }
        final String openID = userInfo == null ? null : userInfo.getOpenId();
        if (!TextUtils.isEmpty(openID)) {
            cookies.put("vqq_openid", openID);
            cookies.put("person_id", openID);
        }

        final String accessToken = userInfo == null ? null : userInfo.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            cookies.put("vqq_access_token", accessToken);
            cookies.put("accessToken", accessToken);
        }
        cookies.put("vqq_appid", "YOUR_QQ_APP_ID");
        cookies.put("main_login", "qq");
        cookies.put("loginType", "0");
        cookies.put("ext_data", "0:YOUR_QQ_APP_ID");
        return cookies;
    }

    /**
     * Same pattern as getOpenQQCookie but with WeChat key names, main_login "wx" and loginType
     * "1".
     */
    private static Map<String, String> getWXCookie(Map<String, String> cookies, final LoginUserInfo userInfo) {
        if (cookies == null) {
            cookies = new HashMap<>();
        } else {
            cookies.clear();
        }
        final String openID = userInfo == null ? null : userInfo.getOpenId();
        if (!TextUtils.isEmpty(openID)) {
            cookies.put("openid", openID);
            cookies.put("person_id", openID);
        }
        final String accessToken = userInfo == null ? null : userInfo.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            cookies.put("access_token", accessToken);
            cookies.put("accessToken", accessToken);
        }
        cookies.put("appid", "YOUR_WX_APP_ID");
        cookies.put("main_login", "wx");
        cookies.put("loginType", "1");
        cookies.put("ext_data", "1:YOUR_WX_APP_ID");
        return cookies;
    }

    @Override
    public String getCookie() {
        return getCookieString();
    }

    @Override
    public String getUid() {
        // Gives "0" when the SDK has no self info, because getSdkUserUid falls back to 0.
        return String.valueOf(getSdkUserUid());
    }

    @Override
    public String getUserId() {
        // Null whenever the local login is invalid, even if the record still holds an open id.
        return isLogined() ? getOpenId() : null;
    }

    @Override
    public boolean checkWeixinInstalled(boolean showHint) {
        return WXLoginMgr.checkWxInstalled(showHint);
    }

    @Override
    public boolean isLogined() {
        // The record has one type, so at most one of these two checks can pass.
        return isQQLogined() || isWxLogined();
    }

    @Override
    public boolean isWxLogined() {
        // When userInfo is null, getLoginType returns LOGIN_NONE_TYPE and the && chain stops
        // before userInfo.getOpenId. Unlike the QQ check, this one does not require an access
        // token.
        return getLoginType() == LOGIN_WX_TYPE && !TextUtils.isEmpty(userInfo.getOpenId()) && isLoginTimeValid();
    }

    @Override
    public boolean isQQLogined() {
        return isOpenQQLogined();
    }

    @Override
    public boolean isOpenQQLogined() {
        return getLoginType() == LOGIN_OPEN_QQTYPE && userInfo != null && !TextUtils.isEmpty(userInfo.getOpenId())
                && !TextUtils.isEmpty(userInfo.getAccessToken()) && isLoginTimeValid();
    }

    @Override
    public boolean isLogining() {
        return mIsLogining;
    }

    @Override
    public String getOpenId() {
        return userInfo != null ? userInfo.getOpenId() : null;
    }

    @Override
    public String getAccessToken() {
        // Returns an empty string when there is no record, whereas getOpenId returns null in that
        // case.
        return userInfo != null ? userInfo.getAccessToken() : "";
    }

    @Override
    public void addLoginStatusListener(LoginStatusListener listener) {
        // Duplicates are skipped using the listener's equals.
        synchronized (mLoginStatusListeners) {
            if (!mLoginStatusListeners.contains(listener)) {
                mLoginStatusListeners.add(listener);
            }
        }
    }

    @Override
    public void removeLoginStatusListener(LoginStatusListener listener) {
        synchronized (mLoginStatusListeners) {
            mLoginStatusListeners.remove(listener);
        }
    }

    /**
     * From here on the interface members return fixed defaults (null, false or 0) or do nothing,
     * whatever the login state.
     */
    @Override
    public void onLogout() {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLoginExpireDetected() {

    }

    @Override
    public void showLogoutDialog(Context ctx) {

    }

    @Override
    public String getVipStatusMark() {
        return null;
    }

    @Override
    public boolean isNbaPackage() {
        return false;
    }

    @Override
    public boolean isNflVip() {
        return false;
    }

    @Override
    public String getSessionKey() {
        return null;
    }

    @Override
    public void showLoginDialog(Context ctx) {

    }

    @Override
    public void showLoginDialog(Context ctx, Runnable loginSuccTask) {

    }

    @Override
    public void showLoginDialogWithLostToast(Context ctx) {

    }

    @Override
    public com.tencent.qqsports.servicepojo.login.UserInfo getUserInfo() {
        return null;
    }

    @Override
    public String getPf() {
        return null;
    }

    @Override
    public String getUserLskey() {
        return null;
    }

    @Override
    public String getPayToken() {
        return null;
    }

    @Override
    public String getUserLogo() {
        return null;
    }

    @Override
    public boolean onRefreshUserInfo(Object rawData, boolean status) {
        return false;
    }

    @Override
    public String getVipList() {
        return null;
    }

    @Override
    public boolean isFansMute() {
        return false;
    }

    @Override
    public boolean isCommentMute() {
        return false;
    }

    @Override
    public boolean isAtMute() {
        return false;
    }

    @Override
    public boolean isSupportMute() {
        return false;
    }

    @Override
    public String getVuid() {
        return null;
    }

    @Override
    public String getCommonId() {
        return null;
    }

    @Override
    public void qqLoginWithToken(Object tokens) {

    }

    @Override
    public String getSkey() {
        return null;
    }

    @Override
    public String getQQNum() {
        return null;
    }

    @Override
    public String getNbaVipStatus() {
        return null;
    }

    @Override
    public boolean syncUserInfo(String userName, String userlogo) {
        return false;
    }

    /**
     * Always returns false and starts no refresh; token refresh happens only through refreshLogin
     * via loginInit, foregrounding and the hourly timer.
     */
    @Override
    public boolean checkAndRefreshLogin() {
        return false;
    }

    @Override
    public void switchLogin(Context context, String destLoginType) {

    }

    /**
     * Always false, even when isQQLogined is true for an open-platform QQ login.
     */
    @Override
    public boolean isOriginQQLogined() {
        return false;
    }

    @Override
    public boolean isCanFastLoginQQ(boolean isFromQQfull) {
        return false;
    }

    /**
     * Returns null; the nickname is available through getSdkUserNick instead.
     */
    @Override
    public String getUserNickName() {
        return null;
    }

    @Override
    public boolean syncVipStatus(int isNbaVip) {
        return false;
    }

    @Override
    public int getVipStatus() {
        return 0;
    }

    @Override
    public void startUserInfoActivity(Context context) {

    }

    @Override
    public void addPriorityLoginStatusListener(LoginStatusListener loginStatusListener) {

    }

    @Override
    public void removePriorityLoginStatusListeners(LoginStatusListener loginStatusListener) {

    }

    @Override
    public boolean hasPureStatus() {
        return false;
    }

    @Override
    public void startWxEntryActivity(Context context, int type) {

    }

    @Override
    public int getVipIconRes(int vipType) {
        return 0;
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public boolean isNewUser() {
        return false;
    }

    @Override
    public void refreshLoginForLost(ILoginRefreshListener listener) {

    }

    @Override
    public void addPersistRefreshLoginListener(ILoginRefreshListener listener) {

    }

    @Override
    public void removePersistRefreshLoginListener(ILoginRefreshListener listener) {

    }

    @Override
    public void addUserInfoChangedListener(LoginUserInfoChangedListener listener) {

    }

    @Override
    public void removeUserInfoChangedListener(LoginUserInfoChangedListener listener) {

    }

    @Override
    public void setSupportMute(String message) {

    }

    @Override
    public void setCommentMute(String message) {

    }

    @Override
    public void setAtMute(String message) {

    }

    @Override
    public void setFansMute(String message) {

    }

    @Override
    public void showLoginDialog(Context context, AppJumpParam jumpData) {

    }

    @Override
    public boolean isNeedRefresh() {
        return false;
    }

    @Override
    public boolean syncPureStatus(boolean isPureStatus, long expiredTime) {
        return false;
    }

    @Override
    public long getPureStatusExpiredTime() {
        return 0;
    }
}
