/*
 * Runs playback as one self-reposting Runnable, mPump, on the work handler: start() opens a fresh
 * decoder and posts it, each run decodes into the reused mFrame and mixes it, and pause() or
 * stop() end the loop by clearing mPlaying and removing pending posts. A null mDecoder means
 * nothing is loaded, so resume and seek do nothing and the position getters return 0.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.rtcengine.api.audio.audioeffect.RTCMusicAccompanyParam;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.decoder.IRTCOnePathDecoder;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.decoder.RTCAudioInfo;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.decoder.RTCFFmpegDecoder;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCThreadPool;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.Arrays;

/**
 * Plays one accompaniment file (the param's origin file path) into the push: on its work thread it
 * decodes the file in 20 ms frames of PCM, mixes each frame, at the set volume, into the SDK's
 * external audio, and reports start, progress (every progress interval), the end (or loops) and
 * the decoder's errors.
 */
class RTCInnerMusicAccompany implements IRTCInnerMusicAccompany {
    private static final String TAG = "RTCInnerMusicAccompany";
    /**
     * Counted from the end of each run, so one cycle takes 20 ms plus the decode and mix time.
     */
    private static final long FRAME_MS = 20;
    private static final int MAX_VOLUME = 100;

    private final ITRTCEngineContext mContext;
    private final HandlerThread mWorkThread;
    private final Handler mWorkHandler;
    private IRTCInnerMusicAccompanyListener mListener;
    private IRTCOnePathDecoder mDecoder;
    private byte[] mFrame;
    private long mProgressIntervalMs;
    private long mLastProgressMs;
    private boolean mLoop;
    private boolean mPlaying;
    private int mVolume = MAX_VOLUME;

    /**
     * One instance, so removeCallbacks(mPump) cancels exactly the queued run.
     */
    private final Runnable mPump = new Runnable() {
        @Override
        public void run() {
            pump();
        }
    };

    RTCInnerMusicAccompany(ITRTCEngineContext context) {
        mContext = context;
        mWorkThread = RTCThreadPool.shareInstance().obtainHandleThread(TAG);
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    HandlerThread getWorkThread() {
        return mWorkThread;
    }

    Handler getWorkHandler() {
        return mWorkHandler;
    }

    @Override
    public void start(RTCMusicAccompanyParam param) {
        // Releases any earlier decoder and cancels its pump, so restarting never leaves two loops
        // running.
        stop();
        IRTCOnePathDecoder decoder = new RTCFFmpegDecoder();
        int ret = decoder.open(param == null ? null : param.getOriginFilePath());
        // Nonzero means failure; mDecoder stays null after the stop above, so resume() does
        // nothing until a start succeeds.
        if (ret != 0) {
            decoder.release();
            RTCLog.e(TAG, "start: open failed " + ret);
            if (mListener != null) {
                mListener.onError(ret);
            }
            return;
        }
        mDecoder = decoder;
        mFrame = new byte[decoder.getFrameLength()];
        // Seconds to milliseconds: an interval of 2 becomes 2000.
        mProgressIntervalMs = (long) (param.getProgressIntervalSec() * 1000);
        mLastProgressMs = 0;
        mPlaying = true;
        if (mListener != null) {
            mListener.onStart();
        }
        mWorkHandler.post(mPump);
    }

    private void pump() {
        if (!mPlaying) {
            return;
        }
        int length = mDecoder.getData(mFrame, mFrame.length);
        // Zero or negative length is end of data; with looping on, the pump rewinds and retries
        // one period later without reporting completion.
        if (length <= 0) {
            if (mLoop) {
                seek(0);
                mWorkHandler.postDelayed(mPump, FRAME_MS);
                return;
            }
            // The decoder is kept after completion, so position and duration can still be read.
            mPlaying = false;
            if (mListener != null) {
                mListener.onProgressUpdate(mDecoder.getCurrentTimeMs());
                mListener.onComplete();
            }
            return;
        }
        long position = mDecoder.getCurrentTimeMs();
        mix(length, position);
        // Fires once position has moved a full interval past the last report: with 1000 ms and 20
        // ms frames, reports come at 1000, 2000 and so on.
        if (mListener != null && position - mLastProgressMs >= mProgressIntervalMs) {
            mLastProgressMs = position;
            mListener.onProgressUpdate(position);
        }
        mWorkHandler.postDelayed(mPump, FRAME_MS);
    }

    private void mix(int length, long position) {
        TRTCCloud cloud = mContext.getTRTCCloud();
        // Without a TRTCCloud the frame is dropped, but the pump keeps advancing the track.
        if (cloud == null) {
            return;
        }
        RTCAudioInfo info = mDecoder.getAudioInfo();
        TRTCCloudDef.TRTCAudioFrame frame = new TRTCCloudDef.TRTCAudioFrame();
        frame.data = Arrays.copyOf(mFrame, length);
        if (mVolume != MAX_VOLUME) {
            // Treats the data as 16-bit little-endian samples, scaled and clamped to the short
            // range: bytes 00 40 (16384) at volume 50 become 00 20 (8192), and 20000 at volume 200
            // clamps to 32767. A trailing odd byte is left as is.
            for (int i = 0; i + 1 < length; i += 2) {
                int sample = (short) ((frame.data[i] & 0xff) | (frame.data[i + 1] << 8)) * mVolume / MAX_VOLUME;
                sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                frame.data[i] = (byte) sample;
                frame.data[i + 1] = (byte) (sample >> 8);
            }
        }
        frame.sampleRate = (int) info.getSampleRate();
        frame.channel = info.getChannels();
        frame.timestamp = position;
        cloud.mixExternalAudioFrame(frame);
    }

    @Override
    public void pause() {
        mPlaying = false;
        mWorkHandler.removeCallbacks(mPump);
    }

    @Override
    public void resume() {
        // Skipped without a loaded decoder or while already playing, which prevents a second pump
        // loop.
        if (mDecoder == null || mPlaying) {
            return;
        }
        mPlaying = true;
        mWorkHandler.post(mPump);
    }

    @Override
    public void stop() {
        pause();
        if (mDecoder != null) {
            mDecoder.release();
            mDecoder = null;
        }
    }

    @Override
    public void seek(long timeMs) {
        if (mDecoder != null) {
            mDecoder.seekTo(timeMs);
            mLastProgressMs = timeMs;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mDecoder == null ? 0 : mDecoder.getCurrentTimeMs();
    }

    @Override
    public long getDuration() {
        return mDecoder == null ? 0 : mDecoder.getDurationMs();
    }

    @Override
    public void setVolume(int volume) {
        mVolume = volume;
    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public void setListener(IRTCInnerMusicAccompanyListener listener) {
        mListener = listener;
    }
}
