/*
 * Immutable description of a decoded M4A file, built once by the decoder from the container format
 * and the file's metadata tags. The only derived value is the sample count, computed from the rate
 * and the duration in the constructor. The tags are null when the file lacks them.
 */
package com.tencent.karaoke.common.media;

/**
 * What the M4A decoder learns of a file: its PCM format, length and tags.
 */
public class M4AInformation {
    private long sampleRate;
    private int channels;
    private int duration;
    private long numSamples;
    private String title;
    private String artist;
    private String album;
    private String date;
    private String writer;

    public M4AInformation(long sampleRate, int channels, int duration, String title, String artist,
            String album, String date, String writer) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.duration = duration;
        // Samples per channel = rate × milliseconds / 1000, for example 44100 × 3000 / 1000 =
        // 132300. sampleRate is a long, so the product cannot overflow int, and the division
        // truncates. A duration of 0 gives 0.
        this.numSamples = sampleRate * duration / 1000;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.date = date;
        this.writer = writer;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Length in milliseconds. */
    public int getDuration() {
        return duration;
    }

    /** Samples per channel. */
    public long getNumSamples() {
        return numSamples;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getDate() {
        return date;
    }

    public String getWriter() {
        return writer;
    }

    @Override
    public String toString() {
        // Album, date, writer and the sample count are not included.
        return "M4AInformation{sampleRate=" + sampleRate + ", channels=" + channels + ", duration="
                + duration + ", title=" + title + ", artist=" + artist + "}";
    }
}
