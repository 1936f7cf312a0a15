/*
 * Keeps one process-wide instance that starts the base authorization flow at most once, and only
 * when the config value under CONFIG_KEY, read through CommonConfigManager, is non-zero. startAuth
 * registers the caller's provider and a logging listener, initializes with region, type and config
 * source taken from CommonHelp, then requests a renewal. The flag is read only on the first call,
 * so a config value that arrives after that call has no effect on authorization.
 */
package com.lanvenex.icsdk.common.auth;

import com.lanvenex.aiagent.base.auth.AuthData;
import com.lanvenex.aiagent.base.auth.AuthListener;
import com.lanvenex.aiagent.base.auth.AuthManager;
import com.lanvenex.aiagent.base.auth.AuthRequest;
import com.lanvenex.icsdk.common.CommonHelp;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.config.CommonConfigManager;

/**
 * 启动授权
 */
public class ProjectionAuthManager extends AuthManager {
    /**
     * Set to true on the first call whatever the flag says, so a zero flag also stops later calls
     * from checking the config again.
     */
    private static volatile boolean authStarted = false;//授权是否已经启动
    private static final Object lock = new Object();

    private ProjectionAuthManager() {

    }

    /**
     * Holder class gives lazy, thread-safe creation: the instance is built when getInstance first
     * loads this class.
     */
    private static class Holder {
        private static final ProjectionAuthManager instance = new ProjectionAuthManager();
    }

    public static ProjectionAuthManager getInstance() {
        return Holder.instance;
    }

    /**
     * 设置合作方的产品信息
     */
    public void initCommonHelp(String productCode, String productCodeVersion) {
        CommonHelp.setProductInfo(productCode, productCodeVersion);
    }

    /**
     * 启动授权，只执行一次；配置开关关闭时不授权
     */
    public void startAuth(AuthRequest.IProvider provider) {
        // Double-checked guard: the unlocked check skips locking after setup, and the check inside
        // the lock lets only one thread run the setup.
        if (!authStarted) {
            synchronized (lock) {
                if (!authStarted) {
                    // getInt2 returns 0 when the key is absent or not an Integer, so authorization
                    // stays off until a parsed config holds an integer here, for example one
                    // restored from storage when CommonConfigManager loads.
                    int authFlag = CommonConfigManager.getInt2(CONFIG_KEY, 0);
                    ICLog.info(TAG, "start auth,authFlag:" + authFlag);
                    if (authFlag != 0) {
                        // Provider and listener are set before init and renewAuth, so they are
                        // already in place when the flow starts.
                        getInstance().setProvider(provider);
                        getInstance().addAuthListener(authListener);
                        getInstance().init(CommonHelp.getProductRegion(),
                                CommonHelp.getProductType(),
                                CommonHelp.getConfigSource(),
                                0);
                        getInstance().renewAuth();
                    }
                    // Placed outside the flag branch so both outcomes count as started.
                    authStarted = true;
                }
            }

        }

    }

    /**
     * Only logs each outcome with its refresh flag; it does not change state here.
     */
    private static AuthListener authListener = new AuthListener() {

        @Override
        public void onAuthSuccess(boolean isRefresh, AuthData data) {
            ICLog.info(TAG, "onAuthSuccess " + isRefresh + " data:" + data);
        }

        @Override
        public void onAuthFailure(boolean isRefresh, int errorCode, String errorMsg) {
            ICLog.info(TAG, "onAuthFailure isRenewal" + isRefresh + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
        }

        @Override
        public void onAuthRetrying(boolean isRefresh, int errorCode, String errorMsg) {
            ICLog.info(TAG, "onAuthRetrying isRenewal:" + isRefresh + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
        }
    };

    @Override
    public java.lang.String getPreferencesName() {
        return null;
    }

    @Override
    public java.lang.String getLogTag() {
        return TAG;
    }

    private static final String TAG = "ProjectionAuthManager";
    /**
     * Must also appear in CommonConfigManager.configKeys, because only those keys are copied into
     * its cache.
     */
    private static final String CONFIG_KEY = "projection_auth_flag";//中控下发key 0 关闭 非0 开启
}
