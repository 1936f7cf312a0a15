// Stand-in for the native audio player library's decoder type (com.tencent.mediaplayer): the
// members the accompaniment decoder calls.
package com.tencent.mediaplayer;

public abstract class BaseDecoder {
    /** Opens a file; 0 when it can be decoded. */
    public abstract int init(String path, boolean isEncrypted);

    /** Null until a file is open. */
    public abstract AudioInformation getAudioInformation();

    /** Decodes up to bufferSize bytes of 16-bit PCM into out; returns the bytes given, 0 at the end. */
    public abstract int decodeData(int bufferSize, short[] out);

    /** Position of the PCM handed out, in milliseconds. */
    public abstract long getCurrentTime();

    public abstract int seekTo(int ms);

    public abstract void release();
}
