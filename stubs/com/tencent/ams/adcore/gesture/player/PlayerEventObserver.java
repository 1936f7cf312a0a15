// Stand-in for the ad SDK's bonus-page player (com.tencent.ams.adcore.gesture.player), which no
// registry serves: hands the player's events to the registered listener.
package com.tencent.ams.adcore.gesture.player;

public class PlayerEventObserver {

    private static PlayerEventListener listener;

    public static void register(PlayerEventListener l) {
        listener = l;
    }

    static void post(PlayerEvent event) {
        PlayerEventListener l = listener;
        if (l != null) {
            l.onEvent(event);
        }
    }
}
