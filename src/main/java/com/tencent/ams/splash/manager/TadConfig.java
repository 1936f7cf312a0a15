/*
 * Gives one entry point to splash and core settings. The getters delegate straight to the
 * SplashConfig or AdCoreConfig singletons, so each call returns what those hold at that moment.
 * getInstance creates the single instance lazily under the class lock and, on that first call
 * only, copies the app-provided mid into AdCoreStore. update forwards a refresh request together
 * with the app's MMA flag and swallows any error.
 */
package com.tencent.ams.splash.manager;

import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.service.SplashConfig;

public class TadConfig {

    private static final String TAG = "TadConfig";

    /**
     * Read and written only inside the synchronized getInstance, so the class lock alone orders
     * access to it.
     */
    private static TadConfig mAdConfig = null;

    private TadConfig() {
    }

    /**
     * 获取实例
     *
     * @return TadConfig
     */
    public static synchronized TadConfig getInstance() {
        if (mAdConfig == null) {
            mAdConfig = new TadConfig();
            // 核心SDK初始化mid
            final String mid = AppTadConfig.getInstance().getMid();
            AdCoreStore.getInstance().setMid(mid);
        }
        return mAdConfig;
    }

    /**
     * 获取开屏广告缓存过期时间
     *
     * @return 过期时间
     */
    public int getCacheExpiredTime() {
        return SplashConfig.getInstance().getCacheExpiredTime();
    }

    /**
     * 获取开屏广告pvType
     *
     * @return pvType
     */
    public int getPvType() {
        return SplashConfig.getInstance().getPvType();
    }


    /**
     * 获取mind url
     *
     * @return mind url
     */
    public String getMindUrl() {
        // The mind URL and the exception URL come from the core config, while the other URLs come
        // from the splash config.
        return AdCoreConfig.getInstance().getMindUrl();
    }


    /**
     * 获取开屏广告点击汇报的url
     *
     * @return 点击URL
     */
    public String getClickUrl() {
        return SplashConfig.getInstance().getClickUrl();
    }

    /**
     * 获取开屏广告曝光汇报的url
     *
     * @return 曝光URL
     */
    public String getExposureUrl() {
        return SplashConfig.getInstance().getExposureUrl();
    }

    /**
     * 获取开屏广告异常数据汇报的url
     *
     * @return URL
     */
    public String getExceptionUrl() {
        return AdCoreConfig.getInstance().getExceptionUrl();
    }


    /**
     * 获取开屏广告Lview请求的url
     *
     * @return URL
     */
    public String getLviewUrl() {
        return SplashConfig.getInstance().getLviewUrl();
    }

    /**
     * 开屏业务监测上报数据地址
     *
     * @return 监测数据地址
     */
    public String getSplashMonitorUrl() {
        return SplashConfig.getInstance().getSplashMonitorUrl();
    }

    /**
     * needReRequest is passed through unchanged and useMma is read fresh on each call; errors are
     * printed rather than rethrown, so callers cannot see a failure.
     */
    public void update(boolean needReRequest) {
        try {
            boolean useMma = AppAdCoreConfig.getInstance().isUseMma();
            SplashConfig.getInstance().update(needReRequest, useMma);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备档位
     *
     * @return 设备档位
     */
    public int getDeviceLevel() {
        return SplashConfig.getInstance().getDeviceLevel();
    }

    /**
     * 获取defn
     *
     * @return defn
     */
    public String getDefn() {
        return SplashConfig.getInstance().getDefn();
    }

    /**
     * 是否使用webp格式
     *
     * @return true or false
     */
    public boolean isUseWebp() {
        return SplashConfig.getInstance().isUseWebp();
    }

    /**
     * 是否使用开屏CPM
     *
     * @return true or false
     */
    public boolean useSplashCPM() {
        return SplashConfig.getInstance().useSplashCPM();
    }

    /**
     * 获取开屏广告等待时间
     *
     * @return 等待时间
     */
    public int getSplashWait() {
        return SplashConfig.getInstance().getSplashWait();
    }

    /**
     * 是否使用GET方式
     *
     * @return 默认是true
     */
    public boolean isByGet() {
        // Constant true; no configuration is consulted.
        return true;
    }
}
