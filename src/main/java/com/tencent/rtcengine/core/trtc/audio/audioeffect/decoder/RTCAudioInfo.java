/*
 * A plain holder filled through its setters, with no checks, so numbers left unset stay 0 and tags
 * stay null. Only channels, duration and sample rate can be read back.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect.decoder;

/**
 * An accompaniment file's PCM format, length and tags, as its decoder reports them.
 */
public class RTCAudioInfo {
    /**
     * Nothing reads the tag fields and numSamples except toString, which prints them for logging.
     */
    private String album;
    private String artist;
    private int channels;
    private String date;
    private long durationMs;
    private long numSamples;
    private long sampleRate;
    private String title;
    private String writer;

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setNumSamples(long numSamples) {
        this.numSamples = numSamples;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    @Override
    public String toString() {
        // Prints every field, with unset tags shown as null, so missing values are visible in
        // logs.
        return "RTCAudioInfo{sampleRate=" + sampleRate + ", channels=" + channels + ", durationMs=" + durationMs
                + ", numSamples=" + numSamples + ", title=" + title + ", artist=" + artist + ", album=" + album
                + ", date=" + date + ", writer=" + writer + "}";
    }
}
