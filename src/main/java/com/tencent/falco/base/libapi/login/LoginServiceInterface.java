package com.tencent.falco.base.libapi.login;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The live account: login, its info, and the observers of re-login and missing login. */
public interface LoginServiceInterface extends ServiceBaseInterface {
    void init(LoginServiceAdapter adapter);

    void login(LoginRequest request, LoginCallback callback);

    void logout();

    LoginInfo getLoginInfo();

    boolean isGuest();

    void addRoomReLoginObserver(LoginObserver observer);

    void removeRoomReLoginObserver(LoginObserver observer);

    void setNoLoginObserver(NoLoginObserver observer);

    void notifyNoLogin(NoLoginObserver.NoLoginReason reason);
}
