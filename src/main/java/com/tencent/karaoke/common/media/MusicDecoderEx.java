/*
 * Decodes music for a dubbing service in one of three modes fixed by open: both files through two
 * M4aDecoders, only the original through FfmpegPlayer, or only the dub file through one
 * M4aDecoder. The M4a paths stage decoded bytes in a PCMBuffer per stream. getPCMData serves
 * requests from that buffer and refills it one decode at a time. open also derives a per-stream
 * frame length of 1/50 second of two-byte samples. The duration, timestamp, sample-rate, channel
 * and seek methods dispatch on musicType and fall back to 0 or do nothing when no mode applies.
 */
package com.tencent.karaoke.common.media;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;

public class MusicDecoderEx {

    private static final String TAG = "MusicDubService";
    /**
     * Set by open and read by every later call; release does not change it.
     */
    private static final int MUSIC_ALL = 1; //伴奏和人声同时存在
    private static final int MUSIC_ORIG = 2;
    private static final int MUSIC_DUB = 3;
    private int musicType;

    //M4a
    private M4aDecoder decoder = new M4aDecoder();
    private M4AInformation musicInfo = null;
    /**
     * Bytes in 1/50 second of audio at two bytes per sample, as set by open.
     */
    private int origFrameLen = 0;

    //M4a
    private M4aDecoder dubDecoder = new M4aDecoder();
    private M4AInformation musicDubInfo = null;
    private int dubFrameLen = 0;

    private PCMBuffer origBuffer;
    private PCMBuffer dubBuffer;

    private BaseDecoder baseDecoder = new FfmpegPlayer();
    private AudioInformation baseInfo = null;

    /**
     * Scratch shorts for the FFmpeg path; get enlarges it when a request needs more room.
     */
    private short[] pOrigData;

    /**
     * Returns 0 on success, or 1 when both paths are empty or a needed decoder gives no audio
     * information. What an earlier open left open is released first.
     */
    public int open(String ordFile, String dubFile) {
        Log.w(TAG, "MusicDecoder open call");
        release();

        int ret = 1;

        // With both paths empty, no decoder is initialized and 1 is returned.
        if (TextUtils.isEmpty(ordFile) && TextUtils.isEmpty(dubFile)) {
            Log.e(TAG, "MusicDecoder file is null ");
            return ret;
        }

        if (!TextUtils.isEmpty(ordFile) && !TextUtils.isEmpty(dubFile)) {
            decoder.init(ordFile);
            musicInfo = decoder.getAudioInformation();
            dubDecoder.init(dubFile);
            musicDubInfo = dubDecoder.getAudioInformation();

            if (musicInfo != null && musicDubInfo != null) {
                // The cast applies to the sample rate before multiplying. Example: 44100 Hz with 2
                // channels gives 44100 * 2 * 2 / 50 = 3528 bytes.
                origFrameLen = (int) musicInfo.getSampleRate() * musicInfo.getChannels() * 2 / 50;
                Log.w(TAG, "  nOrgInfo=" + musicInfo + " mOrigFrameLen=" + origFrameLen);
                dubFrameLen = (int) musicDubInfo.getSampleRate() * musicDubInfo.getChannels() * 2 / 50;

                // The buffers hold 16384 bytes, but each refill in getPCMData asks for at most
                // SIZE bytes.
                int nOrignAudioBufferSize = 4 * 4096;
                int nDubAudioBufferSize = 4 * 4096;
                origBuffer = new PCMBuffer(nOrignAudioBufferSize);
                dubBuffer = new PCMBuffer(nDubAudioBufferSize);

                Log.w(TAG, "  DubInfo=" + musicDubInfo + " mDubFrameLen=" + dubFrameLen);
                musicType = MUSIC_ALL;
                // Durations are compared in whole seconds. A mismatch is only logged, and open
                // still succeeds.
                if (musicInfo.getDuration() / 1000 != (musicDubInfo.getDuration() / 1000)) {
                    Log.w(TAG, "  getDuration is not same org=" + (musicInfo.getDuration() / 1000)
                            + " dub=" + (musicDubInfo.getDuration() / 1000));
                }
                if (musicInfo != null) {
                    ret = 0;
                }
            }
        } else if (!TextUtils.isEmpty(ordFile)) {
            baseDecoder.init(ordFile, false);
            musicType = MUSIC_ORIG;
            baseInfo = baseDecoder.getAudioInformation();
            if (baseInfo == null) {
                return ret;
            }
            origFrameLen = (int) baseInfo.getSampleRate() * baseInfo.getChannels() * 2 / 50;
            // The dub frame length mirrors the original so callers see one frame size in this
            // mode.
            dubFrameLen = origFrameLen;
            pOrigData = new short[origFrameLen / 2];
            Log.w(TAG, "  m_baseInfo=" + baseInfo + " mOrigFrameLen=" + origFrameLen);
            if (baseInfo != null) {
                ret = 0;
            }
        } else if (!TextUtils.isEmpty(dubFile)) {
            dubDecoder.init(dubFile);
            musicDubInfo = dubDecoder.getAudioInformation();
            if (musicDubInfo == null) {
                return ret;
            }

            dubFrameLen = (int) musicDubInfo.getSampleRate() * musicDubInfo.getChannels() * 2 / 50;
            int nDubAudioBufferSize = 4 * 4096;
            dubBuffer = new PCMBuffer(nDubAudioBufferSize);
            Log.w(TAG, "mDubFrameLen=" + dubFrameLen);
            musicType = MUSIC_DUB;
            Log.w(TAG, "  getDuration  dub=" + (musicDubInfo.getDuration() / 1000));
            if (musicDubInfo != null) {
                ret = 0;
            }
        }

        return ret;
    }

    /** Closes the decoders and their files. */
    public void release() {
        decoder.release();
        dubDecoder.release();
        baseDecoder.release();
    }

    public int getOrgFrameLen() {
        return origFrameLen;
    }

    public int getDubFrameLen() {
        return dubFrameLen;
    }

    public M4AInformation getDubInfo() {
        return musicDubInfo;
    }

    /**
     * Serves len bytes from the buffer. When fewer are left, it copies the tail, decodes one new
     * block and tops up from its start. Example: 4096 valid, 4000 read, len 3528 gives 96 from the
     * tail and min(new length, 3432) from the refill. The result falls short of len only when the
     * decode yields too little, such as 0.
     */
    protected int getPCMData(M4aDecoder decoder, PCMBuffer buffer, byte[] data, int len) {
        int decodeLen = len;
        if ((buffer.decodeTotalDataLen - buffer.readedLen) >= len) {
            System.arraycopy(buffer.decodeTotalData,
                    buffer.readedLen,
                    data,
                    0, len);
            buffer.readedLen += len;
        } else {
            int readAvailLen = buffer.decodeTotalDataLen - buffer.readedLen;
            if (readAvailLen > 0) {
                System.arraycopy(buffer.decodeTotalData,
                        buffer.readedLen,
                        data,
                        0, readAvailLen);
            }

            // The refill overwrites the buffer from offset 0, which is why the unread tail is
            // copied out first.
            buffer.decodeTotalDataLen = decoder.decode(SIZE, buffer.decodeTotalData);
            int dubNum = Math.min(buffer.decodeTotalDataLen, len - readAvailLen);
            System.arraycopy(buffer.decodeTotalData, 0, data, readAvailLen, dubNum);
            // readedLen never exceeds decodeTotalDataLen, because dubNum is capped by the new
            // length.
            buffer.readedLen = dubNum;
            decodeLen = dubNum + readAvailLen;
        }

        return decodeLen;
    }

    public int get(byte[] orgData, byte[] dubData, int origLen, int dubLen) {
        // 1 is returned when no branch applies, for example MUSIC_ALL called with a null dubData.
        int orgDecode = 1;
        int dubDecode = 0;

        if ((MUSIC_ALL == musicType) && (dubData != null)) {

            orgDecode = getPCMData(decoder, origBuffer, orgData, origLen);
            dubDecode = getPCMData(dubDecoder, dubBuffer, dubData, dubLen);

            // When the original filled the whole request, the dub count is returned, so a short
            // dub read shows up; otherwise the original's shorter count is returned.
            if (orgDecode == origLen) {
                orgDecode = dubDecode;
            }

        } else if (MUSIC_ORIG == musicType) {
            if (pOrigData == null || pOrigData.length < (origLen / 2)) {
                pOrigData = new short[origLen / 2];
            }

            // dubLen is reused for decodeData's byte count. Halved, it gives the number of shorts,
            // each written as two little-endian bytes.
            dubLen = baseDecoder.decodeData(origLen,pOrigData);
            orgDecode = dubLen;

            int writeLen = dubLen / 2;
            for (int j = 0; j < writeLen; j++) {
                orgData[j * 2] = (byte) (pOrigData[j] & 0x00ff);
                orgData[j * 2 + 1] = (byte) ((pOrigData[j] & 0xff00) >> 8);
            }
        } else if (MUSIC_DUB == musicType) {
            // Dub-only mode writes into dubData, leaves orgData untouched and returns the dub byte
            // count.
            orgDecode = getPCMData(dubDecoder, dubBuffer, dubData, dubLen);
        }

        return orgDecode;
    }

    /**
     * This and the other queries return 0 when musicType matches no mode whose info is present.
     */
    public int getLength() {
        if ((MUSIC_ALL == musicType) && (musicInfo != null)) {
            return musicInfo.getDuration();
        }

        if ((MUSIC_ORIG == musicType) && (baseInfo != null)) {
            return (int) baseInfo.getDuration();
        }

        if ((MUSIC_DUB == musicType) && (musicDubInfo != null)) {
            return musicDubInfo.getDuration();
        }

        return 0;
    }

    public int getTimestamp() {
        if ((MUSIC_ALL == musicType) && (musicInfo != null)) {
            return decoder.getCurrentTime();
        }

        if ((MUSIC_ORIG == musicType) && (baseInfo != null)) {
            return (int) baseDecoder.getCurrentTime();
        }

        if ((MUSIC_DUB == musicType) && (musicDubInfo != null)) {
            return dubDecoder.getCurrentTime();
        }

        return 0;
    }

    /**
     * 采样率
     */
    public long getSampleRate() {
        if ((MUSIC_ALL == musicType) && (musicInfo != null)) {
            return musicInfo.getSampleRate();
        }

        if ((MUSIC_ORIG == musicType) && (baseInfo != null)) {
            return baseInfo.getSampleRate();
        }

        if ((MUSIC_DUB == musicType) && (musicDubInfo != null)) {
            return musicDubInfo.getSampleRate();
        }

        return 0;
    }

    /**
     * 通道数
     */
    public int getChannels() {
        if ((MUSIC_ALL == musicType) && (musicInfo != null)) {
            return musicInfo.getChannels();
        }

        if ((MUSIC_ORIG == musicType) && (baseInfo != null)) {
            return baseInfo.getChannels();
        }

        if ((MUSIC_DUB == musicType) && (musicDubInfo != null)) {
            return musicDubInfo.getChannels();
        }

        return 0;
    }

    public void seekTo(final int ms) {

        if ((MUSIC_ALL == musicType) && (musicInfo != null)) {
            decoder.seekTo(ms);
            dubDecoder.seekTo(ms);
            // Both streams are repositioned, then both staging buffers are emptied so the next get
            // decodes from the new position instead of serving bytes decoded before the seek.
            origBuffer.decodeTotalDataLen = 0;
            origBuffer.readedLen = 0;
            dubBuffer.decodeTotalDataLen = 0;
            dubBuffer.readedLen = 0;
            return;
        }

        if ((MUSIC_ORIG == musicType) && (baseInfo != null)) {
            baseDecoder.seekTo(ms);
            return;
        }

        if ((MUSIC_DUB == musicType) && (musicDubInfo != null)) {
            dubDecoder.seekTo(ms);
            return;
        }
    }

    /**
     * Largest byte count requested from an M4aDecoder in each refill.
     */
    static final int SIZE = 4096;

    /**
     * decodeTotalData holds the latest decoded block, decodeTotalDataLen is its valid byte count
     * and readedLen is how much getPCMData has handed out.
     */
    private class PCMBuffer {
        public byte[] decodeTotalData;
        public int decodeTotalDataLen;
        public int readedLen;

        public PCMBuffer(int len) {
            decodeTotalData = new byte[len];
            decodeTotalDataLen = 0;
            readedLen = 0;
        }
    }
}
