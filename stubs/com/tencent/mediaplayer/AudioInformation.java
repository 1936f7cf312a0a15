// Stand-in for the native audio player library's file information (com.tencent.mediaplayer):
// the members the accompaniment decoder reads.
package com.tencent.mediaplayer;

public class AudioInformation {
    private final long sampleRate;
    private final int channels;
    private final long duration;

    public AudioInformation(long sampleRate, int channels, long duration) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.duration = duration;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }
}
