package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtcengine.api.audio.audioeffect.IRTCMusicAccompanyListener;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCQQMusicAccompany;
import com.tencent.rtcengine.api.audio.audioeffect.RTCMusicAccompanyParam;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.trtc.TRTCCloud;

/**
 * Song accompaniment: keeps the original and dub tracks, which one plays, the play position and
 * the mix volumes, and reports start, progress (every progress interval), completion (or loops)
 * and errors. The track's sound itself is the media engine's; volumes and mixing go to the SDK.
 * Error -1 means no playable file, -2 that the engine is not attached.
 */
public class RTCQQMusicAccompany implements IRTCQQMusicAccompany, IRTCInnerAudioEffect {
    private static final String TAG = "RTCQQMusicAccompany";
    private static final int TYPE_ORIGIN = 1;
    private static final int TYPE_DUB = 2;

    private final Handler mWorkHandler = new Handler(Looper.getMainLooper());
    private TRTCCloud mTrtcCloud;
    private Handler mListenerHandler;
    private IRTCMusicAccompanyListener mListener;
    private RTCMusicAccompanyParam mParam;
    private int mAccompanyType = TYPE_DUB;
    private boolean mLoopback;
    private boolean mMixPublish;
    private boolean mPlaying;
    private long mDurationMs;
    private long mPositionMs;
    private long mLastTickMs;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            mPositionMs += now - mLastTickMs;
            mLastTickMs = now;
            if (mDurationMs > 0 && mPositionMs >= mDurationMs) {
                if (mLoopback) {
                    mPositionMs = 0;
                } else {
                    mPositionMs = mDurationMs;
                    mPlaying = false;
                    notifyProgress(mPositionMs);
                    notifyListener(l -> l.onComplete());
                    return;
                }
            }
            notifyProgress(mPositionMs);
            mWorkHandler.postDelayed(this, intervalMs());
        }
    };

    private interface Call {
        void on(IRTCMusicAccompanyListener listener);
    }

    private void notifyListener(Call call) {
        final IRTCMusicAccompanyListener listener = mListener;
        if (listener == null) {
            return;
        }
        if (mListenerHandler != null) {
            mListenerHandler.post(() -> call.on(listener));
        } else {
            call.on(listener);
        }
    }

    private void notifyProgress(long position) {
        notifyListener(l -> l.onProgressUpdate(position));
    }

    private long intervalMs() {
        float sec = mParam == null ? 1f : mParam.getProgressIntervalSec();
        return Math.max(10L, (long) (sec * 1000));
    }

    private String currentFile() {
        if (mParam == null) {
            return null;
        }
        String dub = mParam.getDubFilePath();
        String origin = mParam.getOriginFilePath();
        if (mAccompanyType == TYPE_ORIGIN) {
            return TextUtils.isEmpty(origin) ? dub : origin;
        }
        return TextUtils.isEmpty(dub) ? origin : dub;
    }

    private static long readDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            RTCLog.e(TAG, "read duration failed: " + e);
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    @Override
    public synchronized void start(RTCMusicAccompanyParam param) {
        stop();
        mParam = param;
        if (mTrtcCloud == null) {
            notifyListener(l -> l.onError(-2));
            return;
        }
        String file = currentFile();
        mDurationMs = TextUtils.isEmpty(file) ? -1 : readDurationMs(file);
        if (mDurationMs < 0) {
            notifyListener(l -> l.onError(-1));
            return;
        }
        mTrtcCloud.enableMixExternalAudioFrame(mMixPublish, true);
        mPositionMs = 0;
        mPlaying = true;
        mLastTickMs = SystemClock.elapsedRealtime();
        notifyListener(l -> l.onStart());
        mWorkHandler.postDelayed(mTick, intervalMs());
    }

    @Override
    public synchronized void pause() {
        if (!mPlaying) {
            return;
        }
        mTick.run();
        mPlaying = false;
        mWorkHandler.removeCallbacks(mTick);
    }

    @Override
    public synchronized void resume() {
        if (mPlaying || mParam == null || (mDurationMs > 0 && mPositionMs >= mDurationMs)) {
            return;
        }
        mPlaying = true;
        mLastTickMs = SystemClock.elapsedRealtime();
        mWorkHandler.postDelayed(mTick, intervalMs());
    }

    @Override
    public synchronized void stop() {
        mPlaying = false;
        mPositionMs = 0;
        mWorkHandler.removeCallbacks(mTick);
    }

    @Override
    public synchronized void switchAccompanyType(int type) {
        if (type == TYPE_ORIGIN || type == TYPE_DUB) {
            mAccompanyType = type;
        }
    }

    @Override
    public synchronized void enableMixPublish(boolean enable) {
        mMixPublish = enable;
        if (mTrtcCloud != null && mPlaying) {
            mTrtcCloud.enableMixExternalAudioFrame(enable, true);
        }
    }

    @Override
    public synchronized void setLoopback(boolean loopback) {
        mLoopback = loopback;
    }

    @Override
    public void setListener(IRTCMusicAccompanyListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void setPublishVolume(int value) {
        if (mTrtcCloud != null) {
            mTrtcCloud.callExperimentalAPI("{\"api\": \"setMixExternalPublishVolume\",\"params\": {\"volume\":" + value + "}}");
        }
    }

    @Override
    public synchronized void setLocalVolume(int value) {
        if (mTrtcCloud != null) {
            mTrtcCloud.callExperimentalAPI("{\"api\": \"setMixExternalPlayoutVolume\",\"params\": {\"volume\":" + value + "}}");
        }
    }

    @Override
    public void setListenerHandler(Handler handler) {
        mListenerHandler = handler;
    }

    @Override
    public synchronized boolean initEffect(ITRTCEngineContext context) {
        if (context == null || context.getTRTCCloud() == null) {
            return false;
        }
        mTrtcCloud = context.getTRTCCloud();
        return true;
    }

    @Override
    public synchronized void resetEffect() {
        stop();
        mTrtcCloud = null;
        mListenerHandler = null;
    }

    @Override
    public String description() {
        return "RTCQQMusicAccompany:{type:" + mAccompanyType + ",playing:" + mPlaying + ",hashCode:" + hashCode() + "}";
    }
}
