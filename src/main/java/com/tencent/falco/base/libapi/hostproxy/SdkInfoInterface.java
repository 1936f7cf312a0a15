/*
 * Switches the host sets for SDK behaviour: test environment, background play, data areas, gift
 * order, finish page, float window cases, companion watch, mini cards, async resource loading and
 * live prediction. One method instead reports a permission result back.
 */
package com.tencent.falco.base.libapi.hostproxy;

/** Host switches the SDK reads. */
public interface SdkInfoInterface {
    boolean isTestEnv();

    boolean isBackgroundPlay();

    boolean showDataArea();

    int giftSortingMethod();

    boolean hideAllDataInFinishPage();

    boolean stopPlayingWhenRoomActivityStop();

    boolean isStartLive();

    boolean isFloatWindowEnabled();

    boolean isFloatWindowShowWhenAppInBackground();

    void floatWindowPermissionRequestResult(boolean result);

    boolean isFloatWindowShowWhenRoomFinish();

    boolean supportAccompanyWatch();

    boolean disableExternalMiniCard();

    boolean isWebActivityShowFloatWindow();

    boolean aekitResAsyncLoad();

    boolean useLivePredict();
}
