package com.tencent.ilivesdk.avplayerservice_interface;

/** One decoded audio frame that the player hands out while it plays. */
public class PlayerAudioFrameBuffer {
    /** PCM planes (one for interleaved audio) and the byte size of each. */
    public byte[][] data;
    public int[] size;
    public int format;
    public int mediaType;
    public int sampleRate;
    public int channels;
    public long channelLayout;
    public int nbSamples;
    public long ptsMs;
}
