package com.tencent.livesdk.accountengine;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine of the logged-in account: the user level of the service registry, the SDK login and
 * the media (AV) init, with callbacks for both.
 */
public class UserEngine {
    private enum State { NONE, RUNNING, SUCCESS, FAIL }

    private final ServiceAccessor accessor;
    private final List<UserInitStateCallback> callbacks = new ArrayList<>();
    private final UserEngineLogic logic = new UserEngineLogic();
    private State loginState = State.NONE;
    private State avState = State.NONE;
    private LoginRequest lastRequest;
    private RoomEngine currentRoomEngine;

    public UserEngine(ServiceAccessor accessor) {
        this.accessor = accessor;
    }

    public <T> T getService(Class<T> serviceClass) {
        return accessor.getService(serviceClass);
    }

    public ServiceAccessor getServiceAccessor() {
        return accessor;
    }

    public synchronized void addUserInitCallback(UserInitStateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeUserInitCallback(UserInitStateCallback callback) {
        callbacks.remove(callback);
    }

    private synchronized List<UserInitStateCallback> callbackList() {
        return new ArrayList<>(callbacks);
    }

    public boolean loginSuccess() {
        return loginState == State.SUCCESS;
    }

    public boolean loginFail() {
        return loginState == State.FAIL;
    }

    public boolean avInitSuccess() {
        return avState == State.SUCCESS;
    }

    public boolean avInitFail() {
        return avState == State.FAIL;
    }

    public UserEngineLogic getEnginLogic() {
        return logic;
    }

    public RoomEngine getCurrentRoomEngine() {
        return currentRoomEngine;
    }

    public void setCurrentRoomEngine(RoomEngine roomEngine) {
        currentRoomEngine = roomEngine;
    }

    /**
     * Logs in through the login service; on success the channel gets the account's tickets, the
     * callbacks hear onLoginSucceed and, when the request asks for it, the media SDK is started.
     */
    public void login(final LoginRequest request, final com.tencent.livesdk.accountengine.SdkLoginCallback callback) {
        lastRequest = request;
        LoginServiceInterface loginService = getService(LoginServiceInterface.class);
        if (loginService == null) {
            onLoginResult(false, -1, "no login service", null, callback);
            return;
        }
        loginState = State.RUNNING;
        loginService.login(request, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginResult(true, 0, null, loginInfo, callback);
            }

            @Override
            public void onFail(int code, String msg) {
                onLoginResult(false, code, msg, null, callback);
            }
        });
    }

    /** Fetches the account's own profile, which the pages read as this user's (getSelfInfo). */
    private void querySelfInfo(LoginInfo info) {
        final UserInfoServiceInterface userInfoService = getService(UserInfoServiceInterface.class);
        if (userInfoService == null || info == null) {
            return;
        }
        userInfoService.queryUserInfo(info.uid, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                userInfoService.setSelfInfo(userInfo);
            }

            @Override
            public void onFail(boolean needRetry, int errCode, String errMsg) {
            }
        });
    }

    private void onLoginResult(boolean ok, int code, String msg, LoginInfo info,
                               com.tencent.livesdk.accountengine.SdkLoginCallback callback) {
        if (ok) {
            loginState = State.SUCCESS;
            ChannelInterface channel = getService(ChannelInterface.class);
            if (channel != null) {
                channel.setLoginInfo(info);
            }
            querySelfInfo(info);
            for (UserInitStateCallback c : callbackList()) {
                c.onLoginSucceed();
            }
            if (callback != null) {
                callback.onSucceed(info);
            }
            // once: a refreshed login (the prepare page refreshes it after each apply) does not
            // start the media SDK, and so the prepare steps, again
            if ((lastRequest == null || lastRequest.initOpenSDK) && avState != State.SUCCESS) {
                initOpensdkAv();
            }
        } else {
            loginState = State.FAIL;
            for (UserInitStateCallback c : callbackList()) {
                c.onLoginFail(code, msg);
            }
            if (callback != null) {
                callback.onFail(code, msg);
            }
        }
    }

    /**
     * Starts the media SDK. The push engine itself is created when a room is entered, so the init
     * here only needs an account; without one it fails.
     */
    public void initOpensdkAv() {
        boolean ok = loginSuccess();
        avState = ok ? State.SUCCESS : State.FAIL;
        for (UserInitStateCallback c : callbackList()) {
            if (ok) {
                c.onAvInitSucceed();
            } else {
                c.onAvInitFail();
            }
        }
    }

    /** Logs out: the account state goes back to none and the room is left. */
    public void logout() {
        LoginServiceInterface loginService = getService(LoginServiceInterface.class);
        if (loginService != null) {
            loginService.logout();
        }
        loginState = State.NONE;
        avState = State.NONE;
        lastRequest = null;
        if (currentRoomEngine != null) {
            currentRoomEngine.exitRoom();
        }
    }

    /** Retries of the engine's two steps. */
    public class UserEngineLogic {
        /** Logs in again with the last request. */
        public void tryToRefreshLogin() {
            if (lastRequest != null) {
                login(lastRequest, null);
            }
        }

        public void initMediaSdk() {
            initOpensdkAv();
        }
    }
}
