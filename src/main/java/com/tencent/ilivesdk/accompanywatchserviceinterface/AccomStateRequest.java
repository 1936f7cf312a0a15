package com.tencent.ilivesdk.accompanywatchserviceinterface;

/** A play-control command on the film: cmd, play state (1 playing, 2 paused), position, volume. */
public class AccomStateRequest {
    public long roomId;
    public long uid;
    public int cmd;
    public int state;
    public long currentPosition;
    public int volumeRatio;
    public int adjustVolumeSwitch;
}
