/*
 * Picks service host names by a test-mode flag: the poll, TV and connect hosts switch to -test
 * variants when it is on, and the Vv host never changes. The flag starts false and nothing in this
 * class sets it, so the production names are returned.
 */
package com.lanvenex.icsdk.common;

/**
 * 网络域名
 *
 */
public class NetHost {

    private static boolean testMode = false;

    /**
     * 获取PollHost
     */
    public static String getPollHost() {
        if (isTestMode()) {
            return "service2-test.example";
        }
        return "service2.example";
    }

    /**
     * 获取TvHost
     */
    public static String getTvHost() {
        if (isTestMode()) {
            return "service3-test.example";
        }
        return "service3.example";
    }

    /**
     * 获取VvHost
     */
    public static String getVvHost() {
        return "service4.example";
    }

    /**
     * 获取连接域名
     */
    public static String getConnectHost() {
        if (isTestMode()) {
            return "service1-test.example";
        }
        return "service1.example";
    }

    public static boolean isTestMode() {
        return testMode;
    }

}
