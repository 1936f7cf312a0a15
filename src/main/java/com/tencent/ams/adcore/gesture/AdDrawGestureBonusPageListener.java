/*
 * Declares the callbacks a bonus page reports to, covering its readiness and start, button clicks,
 * and video playback through to its close. The click callbacks also carry the Context and a map of
 * string click details.
 */
package com.tencent.ams.adcore.gesture;

import android.content.Context;

import java.util.Map;

/** Hears the bonus page that a splash interaction opened: its life, video and buttons. */
public interface AdDrawGestureBonusPageListener {
    void onBonusPageReady();

    void onBonusPageStart();

    void onBonusPageTransitStart();

    void onEastEggPlayFinish();

    void onBonusPagePlayingActionButtonClick(Context context, boolean isFullScreen,
            Map<String, String> clickInfo);

    void onBonusPageEndActionButtonClick(Context context, boolean isAutoOpen,
            Map<String, String> clickInfo);

    void onBonusPageReplayButtonClick();

    void onBonusPageMuteButtonClick(boolean isMute);

    void onBonusPageSkipButtonClick();

    void onBonusPageClose(int cause, long duration);

    void onBonusPageVideoPlayStart(boolean isFullScreen);

    void onBonusPageVideoPlayFinish(boolean isFullScreen);

    void onBonusPageVideoPlayNotFinish(int cause);
}
