package com.tencent.rtcengine.core.trtc.audio.audioeffect.decoder;

/**
 * Decodes one audio file to 16-bit PCM for the music accompaniment.
 */
public interface IRTCOnePathDecoder {
    /** 0 when the file is open, else an error code. */
    int open(String file);

    RTCAudioInfo getAudioInfo();

    /** Bytes of PCM in one 20 ms frame. */
    int getFrameLength();

    /** Decodes up to bufferSize bytes into buffer; returns the count, 0 at the end, -1 on failure. */
    int getData(byte[] buffer, int bufferSize);

    long getDurationMs();

    long getCurrentTimeMs();

    void seekTo(long ms);

    void release();
}
