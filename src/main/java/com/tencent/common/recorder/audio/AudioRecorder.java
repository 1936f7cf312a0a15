/*
 * Encodes a steady stream of silent stereo PCM into AAC and passes the encoded frames to a muxer
 * delegate held by weak reference. A timer puts a zeroed 1920-byte block from a BytePool into
 * mAudioDataQueue every 10 ms. The codec's asynchronous input callback drains that queue, stamps
 * each buffer from a running sample count and returns the block to the pool. The output callback
 * forwards encoded frames to the muxer with presentation times kept rising, and the format-change
 * callback adds the audio track and starts the muxer. start() does nothing unless the constructor
 * obtained both a codec and a format.
 */
package com.tencent.common.recorder.audio;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.tencent.base.LogUtils;
import com.tencent.common.recorder.MediaMuxerDeleget;
import com.tencent.interfaces.IRecorder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {
    private static final String TAG = "MediaSdk|AudioRecorder";

    protected static final int DEFAULT_BITRATE = 64 * 1000;
    /**
     * 48 kHz sample rate; writeDataToCodec divides it by 1000 to get 48 samples per millisecond
     * for input timestamps.
     */
    protected static final int DEFAULT_RATE = 48 * 1000;

    protected MediaFormat mMediaFormat;
    protected MediaCodec mMediaCodec;
    protected WeakReference<MediaMuxerDeleget> mMediaMuxer;
    /**
     * Filled by the timer thread and drained by the codec input callback; both offer and poll lock
     * on the queue itself.
     */
    protected Queue<BytePool.Data> mAudioDataQueue;

    protected IRecorder.RecorderType mRecorderType;

    /**
     * Last presentation time handed to the muxer; -1, or any value of zero or below, means no
     * frame has been written yet.
     */
    protected long mAudioPresentationTimeUsLast = -1;

    /**
     * Ten preallocated 2000-byte blocks, each large enough for one 1920-byte mute frame; the pool
     * adds blocks if all are borrowed.
     */
    protected BytePool mAudioDataBytePool = new BytePool(10, 2000);

    protected Timer mTimer;
    /**
     * Samples of 4 bytes each queued to the codec so far; it sets every input timestamp and
     * nothing here resets it.
     */
    protected long mSampleCount;

    /**
     * Set false by startCodec; the timer and every data callback do work only while it is false.
     */
    protected AtomicBoolean mQuit = new AtomicBoolean(false);

    /**
     * Creates the encoder and format eagerly; either is null if no AAC encoder is available, and
     * start() then returns at once.
     */
    public AudioRecorder(MediaMuxerDeleget muxer, IRecorder.RecorderType type) {
        mMediaMuxer = new WeakReference<>(muxer);
        mRecorderType = type;

        mAudioDataQueue = new LinkedList<>();

        mMediaCodec = createAudioCodec();
        mMediaFormat = createMediaFormat();
    }

    public void start() {
        if ((mMediaFormat == null) || (mMediaCodec == null)) {
            return;
        }

        // The codec is configured and started before the timer begins producing mute frames;
        // startAudioEngine is an empty hook that subclasses may fill.
        startAudioEngine();
        startCodec();
        startDataCheckTimer();
    }

    /**
     * Stops the timer first so no more blocks are queued, then the codec, then the muxer; codec
     * and muxer failures are only logged, so the later steps still run. Clearing the pool frees
     * every block, including any still waiting in the queue.
     */
    private void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        try {
            if (mMediaCodec != null) {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }

        try {
            if ((mMediaMuxer != null) && (mMediaMuxer.get() != null)) {
                mMediaMuxer.get().stopMuxer();
                // With the reference dropped, writeDataToMuxer and resetOutputFormat skip the
                // muxer.
                mMediaMuxer = null;
            }
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }

        mAudioDataQueue.clear();
        mAudioDataBytePool.clear();
    }

    public void stop() {
        release();
    }

    private void startCodec() {
        // MediaCodec must be configured before start.
        configureEncodec();
        mMediaCodec.start();
        mQuit.set(false);
    }

    /**
     * The muxer needs the encoder's actual output format to add the audio track before it can
     * start.
     */
    private void resetOutputFormat() {
        MediaFormat midiaFormat = mMediaCodec.getOutputFormat();
        if ((mMediaMuxer != null) && (mMediaMuxer.get() != null)) {
            mMediaMuxer.get().addAudioTrackToMuxer(midiaFormat);
            mMediaMuxer.get().startMuxer();
        }
    }

    /**
     * Asks for 48 kHz stereo AAC-LC at 64 kbit/s, but only after confirming that some encoder
     * lists AAC; otherwise returns null.
     */
    public MediaFormat createMediaFormat() {
        MediaCodecInfo mediaCodecInfo = selectAudioCodec(MediaFormat.MIMETYPE_AUDIO_AAC);
        if (mediaCodecInfo == null) {
            return null;
        }

        MediaFormat mediaFormat = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC, DEFAULT_RATE, 2);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, DEFAULT_BITRATE);

        return mediaFormat;
    }

    private MediaCodec createAudioCodec() {
        try {
            return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            LogUtils.getLogger().e(TAG, "create voice record fail:" + e.getMessage());
            return null;
        }
    }

    private void configureEncodec() {
        try {
            mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(MediaCodec codec, int index) {
                    if (!mQuit.get()) {
                        writeDataToCodec(codec, index);
                    }
                }

                @Override
                public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                    if (!mQuit.get()) {
                        writeDataToMuxer(codec, index, info);
                    }
                }

                @Override
                public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                }

                @Override
                public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                    if (!mQuit.get()) {
                        resetOutputFormat();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    /**
     * Returns the first encoder in MediaCodecList order whose supported types match mimeType,
     * ignoring case, or null if none does.
     */
    protected final static MediaCodecInfo selectAudioCodec(final String mimeType) {
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    protected void startAudioEngine() {
    }

    /**
     * Every available input buffer is queued, even with size 0 when no frame is ready, so the
     * codec keeps getting its buffers back.
     */
    protected void writeDataToCodec(MediaCodec codec, int index) {
        try {
            final ByteBuffer buffer = codec.getInputBuffer(index);
            //填充音频数据到编码器，如果没有准备好的数据，填入空
            BytePool.Data audioData = null;
            if (mAudioDataQueue.size() > 0) {
                synchronized (mAudioDataQueue) {
                    audioData = mAudioDataQueue.poll();
                }

                //存在音频数据
                if ((audioData != null) && (audioData.mUsedLength > 0)) {
                    ((Buffer) buffer).clear();
                    buffer.put(audioData.mData, 0, audioData.mUsedLength);
                }
            }

            // Timestamp in microseconds from samples already queued: mSampleCount / 48 gives whole
            // milliseconds, then times 1000. After one 1920-byte frame mSampleCount is 480, so the
            // next buffer gets 10000 us.
            codec.queueInputBuffer(index, 0, (audioData != null) && (audioData.mUsedLength > 0) ? audioData.mUsedLength : 0, 1000 * (mSampleCount / (DEFAULT_RATE / 1000)), 0);

            if ((audioData != null) && (audioData.mUsedLength > 0)) {
                // Four bytes per stereo sample: 1920 bytes is 480 samples, which is 10 ms at 48
                // kHz.
                mSampleCount += audioData.mUsedLength / 4;
            }

            if (audioData != null) {
                // The block goes back to the pool only after its bytes have been copied into the
                // codec buffer.
                mAudioDataBytePool.freeByteData(audioData);
            }
        } catch (IllegalStateException e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    /**
     * The output buffer is released even when the frame is dropped because the muxer is gone or
     * not started yet.
     */
    protected void writeDataToMuxer(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            ByteBuffer outputBuffer = codec.getOutputBuffer(index);

            //将数据写入到mediaMuxer中进行混流编码
            if ((mMediaMuxer != null) && (mMediaMuxer.get() != null) && (mMediaMuxer.get().isMuxerStart()) && (!mQuit.get())) {
                //保证音频时间戳递增，时间戳递减将会导致混流异常
                if (mAudioPresentationTimeUsLast <= 0) {
                    mAudioPresentationTimeUsLast = info.presentationTimeUs;
                } else {
                    // A backwards timestamp is moved 100 us past the last one: last 20000 and
                    // incoming 15000 is written as 20100, which becomes the new last.
                    if (mAudioPresentationTimeUsLast > info.presentationTimeUs) {
                        info.presentationTimeUs = mAudioPresentationTimeUsLast + 100;
                    }
                    mAudioPresentationTimeUsLast = info.presentationTimeUs;
                }
                ((Buffer) outputBuffer).position(info.offset);
                ((Buffer) outputBuffer).limit(info.offset + info.size);

                try {
                    if (mMediaMuxer.get() != null) {
                        mMediaMuxer.get().writeAudioDataToMuxer(outputBuffer, info);
                    }
                } catch (Exception e) {
                    LogUtils.getLogger().e(TAG, e.getMessage());
                }
            }

            codec.releaseOutputBuffer(index, false);
        } catch (IllegalStateException e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    //启动计时器，每10毫秒写入一帧静音数据
    void startDataCheckTimer() {
        // The task runs on the timer thread right away and then every 10 ms, so the queue is
        // shared across threads and offer is synchronized.
        mTimer = new Timer();
        // One 1920-byte frame per 10 ms matches 48 kHz stereo in real time.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                generateMuteData();
            }
        }, 0, 10);
    }

    /**
     * The block stays marked used in the pool until writeDataToCodec frees it.
     */
    void generateMuteData() {
        if (!mQuit.get()) {
            BytePool.Data data = mAudioDataBytePool.getData();
            // Pool blocks are reused, so leftover bytes are zeroed to give PCM silence.
            Arrays.fill(data.mData, (byte) 0);
            data.mUsedLength = 1920;

            synchronized (mAudioDataQueue) {
                mAudioDataQueue.offer(data);
            }
        }
    }
}
