// Stand-in for the ad SDK's bonus-page player (com.tencent.ams.adcore.gesture.player), which no
// registry serves: one player event (1 start, 4 complete, 5 error, 14 progress).
package com.tencent.ams.adcore.gesture.player;

public class PlayerEvent {
    public final int eventId;
    public final int timeOffset;

    public PlayerEvent(int eventId, int timeOffset) {
        this.eventId = eventId;
        this.timeOffset = timeOffset;
    }
}
