/*
 * Static report settings copied from an IEventConReportConfig by init; the Wi-Fi-only and sampling
 * flags can also be changed later through synchronized accessors.
 */
package com.tencent.eventcon.core;

/**
 * 调用Eventcon提供的回调，设置相关的参数
 */
public class EventConReportConfig {

    /**
     * 默认上传周期数
     */
    private static final int DEFAULT_CHECK_FREQUENCY = 60;

    /**
     * 默认日志上报频率配置
     */
    private static int reportFrequency = 1;

    /**
     * 默认日志有效期
     */
    private static int logExpired = 3;

    /**
     * 是否仅在wifi下上报
     *
     * @see #hitSampling
     */
    private static boolean reportOnlyWifi = true;

    /**
     * 是否命中抽样（上层回调）
     */
    private static boolean hitSampling = true;

    /**
     * 公钥
     */
    private static String encryptPublicKey;

    /**
     * A null config keeps every default; an expiry of zero or less keeps the current value of 3,
     * while the other values, including a null public key, are copied as given.
     */
    public static void init(IEventConReportConfig reportConfig) {
        if (reportConfig != null) {
            logExpired = reportConfig.getLogExpired() <= 0 ?
                logExpired : reportConfig.getLogExpired();
            reportOnlyWifi = reportConfig.reportOnlyWifi();
            hitSampling = reportConfig.hitSampling();
            encryptPublicKey = reportConfig.getEncryptPublicKey();
        }
    }

    /**
     * Nothing in this class changes it, so it stays at 1.
     */
    public static int getReportFrequency() {
        return reportFrequency;
    }

    public static int getLogExpired() {
        return logExpired;
    }

    public static synchronized boolean isReportOnlyWifi() {
        return reportOnlyWifi;
    }

    public static synchronized void setReportOnlyWifi(boolean reportOnlyWifi) {
        EventConReportConfig.reportOnlyWifi = reportOnlyWifi;
    }

    public static synchronized boolean isHitSampling() {
        return hitSampling;
    }

    public static synchronized void setHitSampling(boolean notify) {
        EventConReportConfig.hitSampling = notify;
    }

    public static String getEncryptPublicKey() {
        return encryptPublicKey;
    }

    /**
     * Constant 60; EventCon.start multiplies it by 60 before starting the file timer.
     */
    public static int getCheckFrequency() {
        return DEFAULT_CHECK_FREQUENCY;
    }
}
