/*
 * Holds process-wide settings in one eagerly created instance: three long values, an int strategy
 * code and a test id string. Callers write them through the setters and read them back through the
 * getters. reset returns every field to its default.
 */
package com.tencent.ams.splash.data;

import com.tencent.ams.adcore.utility.SLog;

public class RealTimeSplashConfig {
    public final static String TAG = "RealTimeSplashConfig";
    private long leftTime;
    private long extraLeftTime;
    private long realTimeMaterialTimeout;
    private int localSelectOrderStrategy;
    private String testIds = "";
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static RealTimeSplashConfig realTimeSplashConfig = new RealTimeSplashConfig();

    private RealTimeSplashConfig() {

    }

    public static RealTimeSplashConfig getInstance() {
        return realTimeSplashConfig;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setExtraLeftTime(long extraLeftTime) {
        this.extraLeftTime = extraLeftTime;
    }

    public long getExtraLeftTime() {
        return extraLeftTime;
    }

    public void setRealTimeMaterialTimeout(long realTimeMaterialTimeout) {
        this.realTimeMaterialTimeout = realTimeMaterialTimeout;
    }

    public long getRealTimeMaterialTimeout() {
        return realTimeMaterialTimeout;
    }

    public void setLocalSelectOrderStrategy(int localSelectOrderStrategy) {
        this.localSelectOrderStrategy = localSelectOrderStrategy;
        SLog.d(TAG, "setLocalSelectOrderStrategy:" + localSelectOrderStrategy);
    }

    public int getLocalSelectOrderStrategy() {
        return this.localSelectOrderStrategy;
    }

    public void setTestIds(String testIds) {
        this.testIds = testIds;
        SLog.d(TAG, "testIds:" + testIds);
    }

    public String getTestIds() {
        return this.testIds;
    }

    /**
     * Restores the field defaults: zeros for the numbers and an empty testIds, not null.
     */
    public void reset() {
        leftTime = 0;
        extraLeftTime = 0;
        realTimeMaterialTimeout = 0;
        localSelectOrderStrategy = 0;
        testIds = "";
    }
}
