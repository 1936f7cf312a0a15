// Stand-in for the splash SDK's start-up timing log (com.tencent.ams.splash.utility.CostAnalysis), which no registry
// serves: it keeps the stage times that the splash code sets and logs each stage's time since the splash start.
package com.tencent.ams.splash.utility;

import com.tencent.ams.adcore.utility.SLog;

public class CostAnalysis {
    private static final String TAG = "CostAnalysis";
    private static long stageStartTime;

    public static long bitmapDecodeEndTime;
    public static long bitmapDecodeStartTime;
    public static long callVideoAnimStartTime;
    public static long cpmRequestEndTime;
    public static long cpmRequestStartTime;
    public static long cpmSelectOrderEndTime;
    public static long preBitmapDecodeEndTime;
    public static long preBitmapDecodeStartTime;
    public static long showSplashAdStartTime;
    public static long splashImageShowTime;
    public static long splashOnStartTime;
    public static long splashPreInitEndTime;
    public static long splashPreInitStartTime;
    public static long videoAnimCallbackTime;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void printPerformance(String stage, long cost) {
        SLog.d(TAG, stage + " cost: " + cost + "ms");
    }

    private static void stage(String name) {
        long now = currentTimeMillis();
        if (stageStartTime == 0) {
            stageStartTime = now;
        }
        printPerformance(name, now - stageStartTime);
    }

    public static void onRequestSplashStart() {
        stageStartTime = 0;
        stage("onRequestSplashStart");
    }

    public static void onSplashCheckStrategyEnd() {
        stage("onSplashCheckStrategyEnd");
    }

    public static void onSplashInitEnd() {
        stage("onSplashInitEnd");
    }

    public static void onSplashInitStart() {
        stage("onSplashInitStart");
    }

    public static void onSplashResourceDecodeStart() {
        stage("onSplashResourceDecodeStart");
    }

    public static void onSplashShowStart() {
        stage("onSplashShowStart");
    }

    public static void onSplashParallelSelectBrandOrderEnd(Object order) {
        stage("onSplashParallelSelectBrandOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashParallelSelectEffectOrderEnd(Object order) {
        stage("onSplashParallelSelectEffectOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashParallelSelectOnlineOrderEnd(Object order) {
        stage("onSplashParallelSelectOnlineOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashSelectBrandOrderEnd(Object order) {
        stage("onSplashSelectBrandOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashSelectFirstOrderEnd(Object order) {
        stage("onSplashSelectFirstOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashSelectLocalOrderEnd(Object order) {
        stage("onSplashSelectLocalOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashSelectOnlineOrderEnd(Object order) {
        stage("onSplashSelectOnlineOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashSelectOrderEnd(Object order) {
        stage("onSplashSelectOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashSelectPreviewOrderEnd(Object order) {
        stage("onSplashSelectPreviewOrderEnd" + (order == null ? " (no order)" : ""));
    }

    public static void onSplashResourceDecodeEnd(Object order, int type) {
        stage("onSplashResourceDecodeEnd, type " + type);
    }

    public static void onSplashShowEnd(Object order, int type) {
        stage("onSplashShowEnd, type " + type);
    }
}
