/*
 * Static hook through which the host supplies a login-status provider and a rewarded-ad provider;
 * the add, remove and obtain methods delegate to whichever provider was last set. With no provider
 * set they do nothing or return null, and calls made before a setter runs are not replayed later.
 */
package com.tencent.qqsports;

import com.tencent.qqsports.modules.interfaces.ad.IAdRewarded;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;

public class PlayerSdkConfig {
    private static IPlayerAdConfigListener mPlayerAdConfigListener;
    private static IPlayerLoginListenr mPlayerLoginListener;

    public interface IPlayerLoginListenr {
        void addLoginStatusListener(LoginStatusListener loginStatusListener);

        void removeLoginStatusListener(LoginStatusListener loginStatusListener);
    }

    public interface IPlayerAdConfigListener {
        IAdRewarded obtainRewarded();
    }

    /**
     * Not instantiable; all state is static.
     */
    private PlayerSdkConfig() {
    }

    public static void setPlayerLoginListener(IPlayerLoginListenr iPlayerLoginListenr) {
        mPlayerLoginListener = iPlayerLoginListenr;
    }

    public static void setPlayerAdConfigListener(IPlayerAdConfigListener iPlayerAdConfigListener) {
        mPlayerAdConfigListener = iPlayerAdConfigListener;
    }

    public static void addLoginStatusListener(LoginStatusListener loginStatusListener) {
        if (mPlayerLoginListener != null) {
            mPlayerLoginListener.addLoginStatusListener(loginStatusListener);
        }
    }

    public static void removeLoginStatusListener(LoginStatusListener loginStatusListener) {
        if (mPlayerLoginListener != null) {
            mPlayerLoginListener.removeLoginStatusListener(loginStatusListener);
        }
    }

    /**
     * Returns null when no ad provider is set, so callers must handle a missing IAdRewarded.
     */
    public static IAdRewarded obtainRewarded() {
        if (mPlayerAdConfigListener != null) {
            return mPlayerAdConfigListener.obtainRewarded();
        }
        return null;
    }
}
