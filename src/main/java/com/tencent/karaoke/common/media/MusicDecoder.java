/*
 * Decodes audio to 16-bit PCM bytes, either from an original plus accompaniment pair through
 * M4aDecoder, or from a single file through FfmpegPlayer. open chooses the path and records it in
 * mHasdub, and every later call follows that choice. get hands out bytes on request. In the pair
 * path it does so from two 4096-byte staging arrays that are refilled in lockstep, so the two
 * outputs stay sample-aligned. The query and seek methods forward to whichever decoder open
 * selected.
 */
package com.tencent.karaoke.common.media;

import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;

public class MusicDecoder {

    private static final String TAG = "OpenSdk|MusicDecoder";
    /**
     * Size of each lockstep decode into the two staging arrays, in bytes.
     */
    final int mSize = 4096;
    /**
     * dataSize is the count of valid bytes from the last decode; index is how many of them get has
     * already handed out.
     */
    int dataSize = 0;
    int index = 0;
    byte[] origByteTemp = new byte[mSize];
    byte[] dubByteTemp = new byte[mSize];

    private M4aDecoder m4aDecoder = new M4aDecoder();

    /**
     * Set only by open. It decides the path for get, the queries and seekTo.
     */
    private boolean mHasdub = false;
    private M4AInformation m4AInformation = null;
    private BaseDecoder mBaseDecoder = new FfmpegPlayer();
    private AudioInformation mBaseInfo = null;

    public MusicDecoder() {
    }

    /**
     * Returns 0 on success, or 1 when the chosen decoder gives no audio information. A null
     * accompanyPath selects the single-file path. What an earlier open left open is released first.
     */
    public int open(String orginalPath, String accompanyPath) {
        // Closes both decoders, so reopening starts from a clean state whichever path the previous
        // open used.
        release();
        //如果伴奏路径为空，则只使用FFmpeg读取解码音频
        if (accompanyPath == null) {
            mBaseDecoder.init(orginalPath, false);
            mHasdub = false;
            mBaseInfo = mBaseDecoder.getAudioInformation();
            if (mBaseInfo == null) {
                return 1;
            }
        } else {
            m4aDecoder.init(orginalPath, accompanyPath);
            mHasdub = true;
            m4AInformation = m4aDecoder.getAudioInformation();
            if (m4AInformation == null) {
                return 1;
            }
        }
        return 0;
    }

    /** Closes the decoders and their files. */
    public void release() {
        m4aDecoder.release();
        mBaseDecoder.release();
    }

    /**
     * Returns the number of bytes written into each array. In the pair path this is less than len
     * only when a refill yields too few bytes.
     */
    public int get(byte[] origByte, byte[] dubByte, int len) {
        if (mHasdub) {
            if (dataSize - index >= len) {
                System.arraycopy(origByteTemp, index, origByte, 0, len);
                System.arraycopy(dubByteTemp, index, dubByte, 0, len);
                this.index += len;
            } else {
                // Serve the unread tail first, because the refill below overwrites the staging
                // arrays. Example: dataSize 4096, index 4000, len 200 gives leftNum 96. The refill
                // supplies dubNum = min(new dataSize, 104), index becomes 104, and 200 is
                // returned.
                int leftNum = dataSize - index;
                if (leftNum > 0) {
                    System.arraycopy(origByteTemp, index, origByte, 0, leftNum);
                    System.arraycopy(dubByteTemp, index, dubByte, 0, leftNum);
                }

                dataSize = m4aDecoder.decode(mSize, origByteTemp, mSize, dubByteTemp);
                int dubNum = Math.min(dataSize, len - leftNum);
                System.arraycopy(origByteTemp, 0, origByte, leftNum, dubNum);
                System.arraycopy(dubByteTemp, 0, dubByte, leftNum, dubNum);
                index = dubNum;
                len = dubNum + leftNum;
            }
        } else {
            // Single-file path: len bytes are requested as len/2 shorts, and decodeData's result
            // is used as a byte count. Each pass writes one 4-byte interleaved two-channel frame,
            // low byte first (little-endian). Only whole 4-byte frames are written, and dubByte is
            // left untouched.
            short[] destByte = new short[len / 2];
            len = mBaseDecoder.decodeData(len, destByte);

            for (int j = 0; j < len / 4; j++) {
                //左右声道
                for (int i = 0; i < 2; i++) {
                    origByte[j * 4 + i * 2] = (byte) (destByte[2 * j + i] & 0x00ff);
                    origByte[j * 4 + i * 2 + 1] = (byte) ((destByte[2 * j + i] & 0xff00) >> 8);
                }

            }
        }


        return len;
    }

    public int getLength() {
        // The M4a info is used only when open took the pair path and got its info; otherwise the
        // FFmpeg decoder's info is read.
        if (mHasdub && m4AInformation != null) {
            return m4AInformation.getDuration();
        } else {
            return (int) mBaseInfo.getDuration();
        }
    }

    public int getTimestamp() {
        if (mHasdub && m4AInformation != null) {
            return m4aDecoder.getCurrentTime();
        } else {
            return (int) mBaseDecoder.getCurrentTime();
        }
    }

    /**
     * 采样率
     */
    public long getSampleRate() {
        if (mHasdub && m4AInformation != null) {
            return m4AInformation.getSampleRate();
        } else {
            return mBaseInfo.getSampleRate();
        }
    }

    /**
     * 通道数
     */
    public int getChannels() {
        if (mHasdub && m4AInformation != null) {
            return m4AInformation.getChannels();
        } else {
            return mBaseInfo.getChannels();
        }
    }

    /**
     * Forwards the position in milliseconds to the decoder chosen by open.
     */
    public void seekTo(final int ms) {
        if (mHasdub && m4AInformation != null) {
            m4aDecoder.seekTo(ms);
        } else {
            mBaseDecoder.seekTo(ms);
        }
    }
}
