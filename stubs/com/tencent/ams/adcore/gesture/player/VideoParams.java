// Stand-in for the ad SDK's bonus-page player (com.tencent.ams.adcore.gesture.player), which no
// registry serves: what to play.
package com.tencent.ams.adcore.gesture.player;

public class VideoParams {
    public String vid;
    public String url;
    public boolean mute;
    public float volume = 1f;
}
