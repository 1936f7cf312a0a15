// Stand-in for the ad SDK's bonus-page player (com.tencent.ams.adcore.gesture.player), which no
// registry serves.
package com.tencent.ams.adcore.gesture.player;

public interface PlayerEventListener {
    void onEvent(PlayerEvent event);
}
