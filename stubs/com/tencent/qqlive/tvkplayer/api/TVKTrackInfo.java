// Stand-in for the TVK player SDK's TVKTrackInfo (maker's player engine, not served): an audio/subtitle track.
package com.tencent.qqlive.tvkplayer.api;

public class TVKTrackInfo {
    public int trackType;
    public String name;
    public boolean isSelected;
}
