/*
 * Decodes an audio file through an FfmpegPlayer and hands the caller fixed-format 16-bit PCM as
 * bytes. open() initialises the decoder, reads the stream format and sizes one frame and a
 * reusable short buffer. getData() then decodes into that buffer and packs it into the caller's
 * byte array. Until open() succeeds, getAudioInfo returns null and getFrameLength and
 * getDurationMs return -1.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect.decoder;

import android.text.TextUtils;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * <p>
 * Title: RTCFFmpegDecoder
 * </p>
 * <p>
 * Description: FFmpeg audio decoding
 * </p>
 */
public class RTCFFmpegDecoder implements IRTCOnePathDecoder {

    private static final String TAG = "RTCFFmpegDecoder";

    /**
     * Bytes per 16-bit PCM sample.
     */
    private static final int BYTE_NUM_SAMPLE_SIZE = 2;
    /**
     * Frames per second, so one frame holds 20 ms of audio.
     */
    private static final int SAMPLE_NUM_PER_SEC = 50;
    /**
     * Marks "not yet known" and is also the error result of getData.
     */
    private static final int INVALID_INT_VALUE = -1;

    private RTCAudioInfo mAudioInfo = null;
    private final BaseDecoder mBaseDecoder;
    private short[] mShortPCMData;
    private int mFrameLength = INVALID_INT_VALUE;

    public RTCFFmpegDecoder() {
        mBaseDecoder = new FfmpegPlayer();
    }

    @Override
    public int open(String file) {
        RTCLog.i(TAG, "Api call: open file:" + file);
        if (TextUtils.isEmpty(file)) {
            RTCLog.e(TAG, "file is null ");
            // -2001006 means an empty path; -2001005 means the decoder failed to init or report
            // its format.
            return -2001006;
        }

        int open = mBaseDecoder.init(file, false);
        if (open != 0) {
            RTCLog.e(TAG, "decoder init failed, error:" + open);
            return -2001005;
        }

        AudioInformation audioInformation = mBaseDecoder.getAudioInformation();
        if (audioInformation == null) {
            RTCLog.e(TAG, "getAudioInformation failed");
            return -2001005;
        }

        mAudioInfo = RTCDecoderUtil.convert2RTCAudioInfo(audioInformation);
        // Bytes in 20 ms: 2 * sampleRate * channels / 50. The long cast keeps the product from
        // overflowing int. For example, 44100 Hz stereo gives 176400 / 50 = 3528 bytes.
        mFrameLength = (int) ((long) BYTE_NUM_SAMPLE_SIZE * mAudioInfo.getSampleRate() * mAudioInfo.getChannels()
                / SAMPLE_NUM_PER_SEC);
        // One short per two bytes, for example 1764 shorts for 3528 bytes.
        mShortPCMData = new short[mFrameLength / BYTE_NUM_SAMPLE_SIZE];
        RTCLog.i(TAG, "  audio info=" + mAudioInfo + " frameLength=" + mFrameLength);
        return 0;
    }

    @Override
    public RTCAudioInfo getAudioInfo() {
        return mAudioInfo;
    }

    @Override
    public int getFrameLength() {
        return mFrameLength;
    }

    @Override
    public int getData(byte[] buffer, int bufferSize) {
        // Grows the buffer when bufferSize needs more shorts than it holds, and never shrinks it.
        // This also covers a call made before open().
        if (mShortPCMData == null || mShortPCMData.length < bufferSize / BYTE_NUM_SAMPLE_SIZE) {
            mShortPCMData = new short[bufferSize / BYTE_NUM_SAMPLE_SIZE];
        }
        // The decoder's result is passed on as the byte count to pack and return. If it exceeds
        // buffer.length, the converter throws and -1 is returned instead.
        int length = mBaseDecoder.decodeData(bufferSize, mShortPCMData);
        try {
            RTCDecoderUtil.convertShortArray2ByteArray(mShortPCMData, length, buffer);
        } catch (ArrayIndexOutOfBoundsException e) {
            RTCLog.w(TAG, e.toString());
            return INVALID_INT_VALUE;
        }
        return length;
    }

    @Override
    public long getDurationMs() {
        if (mAudioInfo == null) {
            return INVALID_INT_VALUE;
        }
        return mAudioInfo.getDurationMs();
    }

    @Override
    public long getCurrentTimeMs() {
        return mBaseDecoder.getCurrentTime();
    }

    @Override
    public void seekTo(long second) {
        // The value is narrowed to int before it reaches the decoder.
        mBaseDecoder.seekTo((int) second);
    }

    @Override
    public void release() {
        mBaseDecoder.release();
    }
}
