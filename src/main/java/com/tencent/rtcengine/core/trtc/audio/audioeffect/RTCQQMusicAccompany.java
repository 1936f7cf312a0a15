/*
 * Plays one of a song's two tracks through an inner accompany and passes that accompany's
 * callbacks to the user's listener, on the listener handler when one is set. initEffect supplies
 * the SDK and resetEffect removes it. start needs the SDK, so without it start only reports an
 * error. Switching tracks restarts the inner accompany on the other file at the same position, so
 * this object, not the inner one, keeps both paths, the loop flag and the mix flag. The control
 * methods share one lock, and mPlaying is volatile because the inner callbacks clear it without
 * that lock.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.rtcengine.api.audio.audioeffect.IRTCMusicAccompanyListener;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCQQMusicAccompany;
import com.tencent.rtcengine.api.audio.audioeffect.RTCMusicAccompanyParam;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.trtc.TRTCCloud;

/**
 * Song accompaniment: keeps the original and dub tracks and which one plays; the chosen track is
 * decoded and mixed into the push by an inner accompany (RTCInnerMusicAccompanyFactory), whose
 * start, progress, completion (or loop) and errors it reports. Switching the track goes on at the
 * same position. Volumes and mixing go to the SDK. Error -2 means the engine is not attached or no param was given; a
 * file that can't be decoded gives the decoder's code.
 */
public class RTCQQMusicAccompany implements IRTCQQMusicAccompany, IRTCInnerAudioEffect {
    private static final String TAG = "RTCQQMusicAccompany";
    /**
     * These are the only two values switchAccompanyType acts on, and any other value is ignored.
     * Playback starts on TYPE_DUB unless a switch came first.
     */
    private static final int TYPE_ORIGIN = 1;
    private static final int TYPE_DUB = 2;

    private TRTCCloud mTrtcCloud;
    private ITRTCEngineContext mContext;
    private IRTCInnerMusicAccompany mAccompany;
    private Handler mListenerHandler;
    private IRTCMusicAccompanyListener mListener;
    private RTCMusicAccompanyParam mParam;
    private int mAccompanyType = TYPE_DUB;
    private boolean mLoopback;
    /**
     * start applies this flag to the SDK each time it runs, and enableMixPublish applies it at
     * once only while playing.
     */
    private boolean mMixPublish;
    /**
     * The inner callbacks clear this on completion or error without the lock. pause and resume
     * read it so that a transition is not repeated.
     */
    private volatile boolean mPlaying;

    /**
     * Completion and error clear mPlaying before the user hears of them, so a pause that follows
     * does nothing.
     */
    private final IRTCInnerMusicAccompanyListener mTrackListener = new IRTCInnerMusicAccompanyListener() {
        @Override
        public void onStart() {
            notifyListener(l -> l.onStart());
        }

        @Override
        public void onProgressUpdate(long timeMs) {
            notifyListener(l -> l.onProgressUpdate(timeMs));
        }

        @Override
        public void onComplete() {
            mPlaying = false;
            notifyListener(l -> l.onComplete());
        }

        @Override
        public void onError(int error) {
            mPlaying = false;
            notifyListener(l -> l.onError(error));
        }
    };

    private interface Call {
        void on(IRTCMusicAccompanyListener listener);
    }

    /**
     * mListener is read when the runnable runs, not when it is posted, so a listener cleared in
     * between gets nothing. Without a handler the call runs on the caller's thread, which for
     * track events is the inner accompany's thread.
     */
    private void notifyListener(Call call) {
        final Runnable run = () -> {
            IRTCMusicAccompanyListener listener = mListener;
            if (listener != null) {
                call.on(listener);
            }
        };
        if (mListenerHandler != null) {
            mListenerHandler.post(run);
        } else {
            run.run();
        }
    }

    /**
     * Returns the path for mAccompanyType and falls back to the other path when the chosen one is
     * null or empty. For example, TYPE_ORIGIN with origin "" and dub "a.mp3" gives "a.mp3". mParam
     * must be set first.
     */
    private String currentFile() {
        String dub = mParam.getDubFilePath();
        String origin = mParam.getOriginFilePath();
        if (mAccompanyType == TYPE_ORIGIN) {
            return TextUtils.isEmpty(origin) ? dub : origin;
        }
        return TextUtils.isEmpty(dub) ? origin : dub;
    }

    /** Starts the chosen track from timeMs. */
    private void playTrack(long timeMs) {
        // The loop flag is set again on every start because a switch also restarts here. The
        // chosen file goes in as the only path, with the caller's progress interval.
        mAccompany.setLoop(mLoopback);
        mAccompany.start(new RTCMusicAccompanyParam.Builder().originFilePath(currentFile())
                .progressIntervalSec(mParam.getProgressIntervalSec()).build());
        // The seek happens only after start, and a start from 0 skips it.
        if (timeMs > 0) {
            mAccompany.seek(timeMs);
        }
    }

    @Override
    public synchronized void start(RTCMusicAccompanyParam param) {
        // Stopping first means a second start replaces playback instead of layering it. mParam is
        // stored even when it is null, and resume then does nothing.
        stop();
        mParam = param;
        if (mTrtcCloud == null || param == null) {
            notifyListener(l -> l.onError(-2));
            return;
        }
        // The inner accompany is made once per engine context and reused across starts. initEffect
        // drops it when the context changes.
        if (mAccompany == null) {
            mAccompany = RTCInnerMusicAccompanyFactory.createInnerMusicAccompanyProxy(mContext);
            mAccompany.setListener(mTrackListener);
        }
        // Mixing is turned on before playback so the first decoded frames are mixed. The first
        // flag comes from enableMixPublish, and the second is always true here.
        mTrtcCloud.enableMixExternalAudioFrame(mMixPublish, true);
        mPlaying = true;
        playTrack(0);
    }

    @Override
    public synchronized void pause() {
        // Pausing when not playing does nothing, so repeated pauses never reach the inner
        // accompany.
        if (mPlaying) {
            mPlaying = false;
            mAccompany.pause();
        }
    }

    @Override
    public synchronized void resume() {
        // Resume needs an earlier start that had a param and made an inner accompany.
        if (!mPlaying && mParam != null && mAccompany != null) {
            mPlaying = true;
            mAccompany.resume();
        }
    }

    @Override
    public synchronized void stop() {
        mPlaying = false;
        if (mAccompany != null) {
            mAccompany.stop();
        }
    }

    @Override
    public synchronized void switchAccompanyType(int type) {
        // Only a real change to a known type has any effect. While playing, the other file
        // restarts at the current position, so a switch at 42000 ms plays from 42000 ms. While
        // stopped, the choice is only stored for the next start.
        if ((type == TYPE_ORIGIN || type == TYPE_DUB) && type != mAccompanyType) {
            mAccompanyType = type;
            if (mPlaying) {
                playTrack(mAccompany.getCurrentPosition());
            }
        }
    }

    @Override
    public synchronized void enableMixPublish(boolean enable) {
        // While stopped, the flag is only stored and start applies it.
        mMixPublish = enable;
        if (mTrtcCloud != null && mPlaying) {
            mTrtcCloud.enableMixExternalAudioFrame(enable, true);
        }
    }

    @Override
    public synchronized void setLoopback(boolean loopback) {
        // The flag is stored so a restart by playTrack keeps it, and it is passed on at once when
        // an inner accompany exists.
        mLoopback = loopback;
        if (mAccompany != null) {
            mAccompany.setLoop(loopback);
        }
    }

    @Override
    public void setListener(IRTCMusicAccompanyListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void setPublishVolume(int value) {
        if (mTrtcCloud != null) {
            // The value is put into the experimental JSON call without any check. For example, 80
            // gives params {"volume":80}.
            mTrtcCloud.callExperimentalAPI("{\"api\": \"setMixExternalPublishVolume\",\"params\": {\"volume\":" + value + "}}");
        }
    }

    @Override
    public synchronized void setLocalVolume(int value) {
        if (mTrtcCloud != null) {
            // The JSON has the same shape as in setPublishVolume but names the local playout
            // volume.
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
        // A new context drops the accompany so the next start builds one for that context, while
        // the same context keeps the current one.
        if (mContext != context) {
            mContext = context;
            mAccompany = null;
        }
        mTrtcCloud = context.getTRTCCloud();
        return true;
    }

    @Override
    public synchronized void resetEffect() {
        // Playback stops before the SDK is detached. The context, accompany, listener and track
        // choice all stay, so a later initEffect with the same context can start again.
        stop();
        mTrtcCloud = null;
        mListenerHandler = null;
    }

    @Override
    public String description() {
        return "RTCQQMusicAccompany:{type:" + mAccompanyType + ",playing:" + mPlaying + ",hashCode:" + hashCode() + "}";
    }
}
