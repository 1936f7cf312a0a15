/*
 * Signs the host's account in through a LoginImpWns made in init. On success it gives the login
 * info to the channel, replants the web cookies, tells the re-login observers and then tells the
 * caller. On failure it logs the error and tells the observers before the caller. login and logout
 * use the adapter and LoginImpl that init sets, so init must run first, while getLoginInfo returns
 * null when there is no LoginImpl. logout clears the login info in both the LoginImpl and the
 * channel.
 */
package com.tencent.ilivesdk.loginservice;

import android.content.Context;

import com.tencent.falco.base.libapi.login.HostParseLoginDataCallback;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceAdapter;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.falco.base.libapi.login.NoLoginObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's login: signs the host's account in to the live backend (LoginImpWns over the channel),
 * hands the tickets to the channel, and tells observers about logins and missing logins.
 */
public class LoginServiceImpl implements LoginServiceInterface {
    private static final String TAG = "LoginServiceImpl";

    private LoginServiceAdapter adapter;
    private LoginImpl loginImpl;
    private NoLoginObserver noLoginObserver;
    private HostParseLoginDataCallback parseCallback;
    private final List<LoginObserver> reLoginObservers = new ArrayList<>();

    /**
     * Calling init again replaces the LoginImpl, and with it any login info the old one held.
     */
    public void init(LoginServiceAdapter adapter) {
        this.adapter = adapter;
        this.loginImpl = new LoginImpWns(adapter);
    }

    public void setHostParseLoginDataCallback(HostParseLoginDataCallback callback) {
        this.parseCallback = callback;
    }

    /**
     * doLogin gets the parse callback that is set when this call is made; a callback set later
     * does not reach a login that is already running.
     */
    public void login(LoginRequest request, final LoginCallback callback) {
        loginImpl.setRequest(request);
        loginImpl.doLogin(new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The channel gets the new login first, so the observers and the caller that run
                // afterwards already find it in place.
                adapter.getChannel().setLoginInfo(loginInfo);
                adapter.getLog().i(TAG, "login success uid=" + loginInfo.uid);
                // the web pages get the new login's cookies (this sets up the web service)
                adapter.rePlantCookie();
                // Iterating over a copy lets an observer add or remove observers while it is being
                // told, without breaking the loop.
                for (LoginObserver observer : new ArrayList<>(reLoginObservers)) {
                    observer.onLoginSuccess();
                }
                if (callback != null) {
                    callback.onSuccess(loginInfo);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                adapter.getLog().e(TAG, "login failed " + code + " " + msg);
                for (LoginObserver observer : new ArrayList<>(reLoginObservers)) {
                    observer.onLoginFail();
                }
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        }, parseCallback);
    }

    /**
     * Observers are not told about a logout.
     */
    public void logout() {
        loginImpl.clearLoginInfo();
        adapter.getChannel().setLoginInfo(null);
    }

    public LoginInfo getLoginInfo() {
        return loginImpl == null ? null : loginImpl.getLoginInfo();
    }

    /** A guest has no login, or logged in as a guest. */
    public boolean isGuest() {
        LoginInfo info = getLoginInfo();
        // A missing info, an info with a null loginType, or a GUEST loginType each count as guest;
        // any other type does not.
        return info == null || info.loginType == null || info.loginType == LoginType.GUEST;
    }

    public void setNoLoginObserver(NoLoginObserver observer) {
        this.noLoginObserver = observer;
    }

    public void notifyNoLogin(NoLoginObserver.NoLoginReason reason) {
        if (noLoginObserver != null) {
            noLoginObserver.onNoLogin(reason);
        }
    }

    public void addRoomReLoginObserver(LoginObserver observer) {
        // Null observers and observers already in the list (by equals) are ignored, so each
        // observer is told at most once per login.
        if (observer != null && !reLoginObservers.contains(observer)) {
            reLoginObservers.add(observer);
        }
    }

    public void removeRoomReLoginObserver(LoginObserver observer) {
        reLoginObservers.remove(observer);
    }

    public void onCreate(Context context) {
    }

    /**
     * Only the re-login observers are removed; the no-login observer stays until onDestroy.
     */
    public void clearEventOutput() {
        reLoginObservers.clear();
    }

    public void onDestroy() {
        reLoginObservers.clear();
        noLoginObserver = null;
    }
}
