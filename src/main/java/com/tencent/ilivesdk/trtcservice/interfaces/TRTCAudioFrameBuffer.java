package com.tencent.ilivesdk.trtcservice.interfaces;

/** One decoded audio frame of the video watched together, as the player hands it on. */
public class TRTCAudioFrameBuffer {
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
