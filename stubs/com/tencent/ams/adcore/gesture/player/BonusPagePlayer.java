// Stand-in for the ad SDK's bonus-page player (com.tencent.ams.adcore.gesture.player), which no
// registry serves.
package com.tencent.ams.adcore.gesture.player;

import android.content.Context;
import android.view.ViewGroup;

public interface BonusPagePlayer {
    void init(Context context, ViewGroup container);

    void loadVideo(VideoParams params);

    void restart();

    void setOutputMute(boolean mute);

    void onPageStart();

    void onPageResume();

    void onPagePause();

    void onPageStop();

    void onPageOut();
}
