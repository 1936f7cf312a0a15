// Stand-in for the TVK player engine (maker's player and renderer, not served). It decodes and draws nothing: it keeps
// the play state from the calls it gets and reports it through the listeners as the engine would: open -> preparing,
// net video info, prepared; start/pause/seek move a clock scaled by the speed ratio; completion fires when that clock
// reaches the duration (read from the opened file or URL when the platform can tell it; 0, as for live, otherwise);
// the first start reports the first frame (info 62).
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps playback as plain state: mState moves through the STATE_ constants, and the position is
 * mPositionBase plus the uptime elapsed since mPlayStartUptime, scaled by mSpeedRatio while
 * playing. Except onVideoPreparing, listener callbacks are posted to the main-looper mHandler, and
 * open() and stop() clear that handler, so a pending prepare, seek, capture or completion callback
 * from an earlier session is dropped. Callers open first, wait for prepared, then start.
 */
class TVKMediaPlayerStandIn implements ITVKMediaPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;
    /**
     * onInfo code of the first video frame shown.
     */
    private static final int INFO_FIRST_FRAME = 62;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TVKTrackInfo> mTracks = new ArrayList<>();
    private ITVKVideoViewBase mVideoView;
    private int mState = STATE_IDLE;
    private long mDuration;
    private long mPositionBase;
    private long mPlayStartUptime;
    private float mSpeedRatio = 1f;
    private boolean mOutputMute;
    private boolean mLoopback;
    private int mNextCaptureId = 1;
    private boolean mFirstFrameShown;
    private TVKNetVideoInfo mNetVideoInfo;

    private OnVideoPreparingListener mPreparingListener;
    private OnVideoPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnInfoListener mInfoListener;
    private OnNetVideoInfoListener mNetVideoInfoListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnCaptureImageListener mCaptureImageListener;
    private OnVideoStopAsyncCompleteListener mStopAsyncCompleteListener;

    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            if (mLoopback) {
                mPositionBase = 0;
                mPlayStartUptime = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            mPositionBase = mDuration;
            mState = STATE_COMPLETED;
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(TVKMediaPlayerStandIn.this);
            }
        }
    };

    TVKMediaPlayerStandIn(ITVKVideoViewBase videoView) {
        mVideoView = videoView;
    }

    private void open(String vid, String definition, long startPosition, long duration) {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_PREPARING;
        mFirstFrameShown = false;
        mDuration = Math.max(0, duration);
        mPositionBase = Math.max(0, startPosition);
        mNetVideoInfo = new TVKNetVideoInfo();
        mNetVideoInfo.setVid(vid);
        // Whole seconds. openMediaPlayer passes a duration of 0, so a video opened by vid reports
        // no length, never completes and has an unclamped position.
        mNetVideoInfo.mDuration = (int) (mDuration / 1000);
        mNetVideoInfo.mSvrTick = System.currentTimeMillis() / 1000;
        if (!TextUtils.isEmpty(definition)) {
            TVKNetVideoInfo.DefnInfo defnInfo = new TVKNetVideoInfo.DefnInfo(definition, definition);
            mNetVideoInfo.getDefinitionList().add(defnInfo);
            mNetVideoInfo.setCurDefinition(defnInfo);
        }
        if (mPreparingListener != null) {
            mPreparingListener.onVideoPreparing(this);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_PREPARING) {
                    return;
                }
                if (mNetVideoInfoListener != null) {
                    mNetVideoInfoListener.onNetVideoInfo(TVKMediaPlayerStandIn.this, mNetVideoInfo);
                }
                mState = STATE_PREPARED;
                if (mPreparedListener != null) {
                    mPreparedListener.onVideoPrepared(TVKMediaPlayerStandIn.this);
                }
            }
        });
    }

    private static long durationOf(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            return parseDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long durationOf(ParcelFileDescriptor descriptor) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(descriptor.getFileDescriptor());
            return parseDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parseDuration(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long position() {
        // Example: base 5000 and 2000 ms since start at ratio 1.5 give 8000, capped at mDuration
        // when that is known.
        long pos = mPositionBase;
        if (mState == STATE_PLAYING) {
            pos += (long) ((SystemClock.uptimeMillis() - mPlayStartUptime) * mSpeedRatio);
        }
        return mDuration > 0 ? Math.min(pos, mDuration) : pos;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mState == STATE_PLAYING && mDuration > 0) {
            long left = Math.max(0, mDuration - position());
            // Remaining media time is divided by the ratio: 10000 ms left at 2.0 fires after 5000
            // ms.
            mHandler.postDelayed(mCompletionRunnable, (long) (left / mSpeedRatio));
        }
    }

    private void moveTo(long msec) {
        boolean playing = mState == STATE_PLAYING;
        mPositionBase = mDuration > 0 ? Math.min(Math.max(0, msec), mDuration) : Math.max(0, msec);
        mPlayStartUptime = SystemClock.uptimeMillis();
        // A seek after completion leaves the player paused, so start() is needed to resume; a seek
        // while paused schedules no completion.
        if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        if (playing) {
            scheduleCompletion();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete(TVKMediaPlayerStandIn.this);
                }
            }
        });
    }

    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String curdefn,
                                long msec, long msec2) {
        open(videoInfo != null ? videoInfo.getVid() : null, curdefn, msec, 0);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String streamUrl, String lastPlayedDef, long msec, long msec2) {
        open(null, lastPlayedDef, msec, TextUtils.isEmpty(streamUrl) ? 0 : durationOf(streamUrl));
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String streamUrl, String lastPlayedDef, long msec, long msec2,
                                     TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
        open(videoInfo != null ? videoInfo.getVid() : null, lastPlayedDef, msec,
                TextUtils.isEmpty(streamUrl) ? 0 : durationOf(streamUrl));
    }

    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor descriptor, long msec, long msec2) {
        open(null, null, msec, descriptor == null ? 0 : durationOf(descriptor));
    }

    @Override
    public void refreshPlayer() {
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoView) {
        mVideoView = videoView;
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
    }

    @Override
    public void updateReportParam(TVKProperties properties) {
    }

    @Override
    public void updateVrReportParam(TVKProperties properties) {
    }

    @Override
    public void setVideoScaleParam(float scale) {
    }

    @Override
    public void setXYaxis(int type) {
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        // A zero or negative ratio is ignored, which also keeps the divisor in scheduleCompletion
        // positive.
        if (ratio <= 0) {
            return;
        }
        mPositionBase = position();
        mPlayStartUptime = SystemClock.uptimeMillis();
        mSpeedRatio = ratio;
        scheduleCompletion();
    }

    @Override
    public void start() {
        // Starting from STOPPED or COMPLETED does nothing; reopen, or seek first after completion.
        if (mState == STATE_PREPARED || mState == STATE_PAUSED) {
            mState = STATE_PLAYING;
            mPlayStartUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
            if (!mFirstFrameShown) {
                mFirstFrameShown = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mInfoListener != null) {
                            mInfoListener.onInfo(TVKMediaPlayerStandIn.this, INFO_FIRST_FRAME, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_PLAYING) {
            mPositionBase = position();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mCompletionRunnable);
        }
    }

    @Override
    public void onClickPause() {
        pause();
    }

    @Override
    public void onClickPause(ViewGroup vg) {
        pause();
    }

    @Override
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_STOPPED;
        mPositionBase = 0;
    }

    @Override
    public void stopAsync() {
        stop();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStopAsyncCompleteListener != null) {
                    mStopAsyncCompleteListener.onStopAsyncComplete(TVKMediaPlayerStandIn.this);
                }
            }
        });
    }

    @Override
    public void addTrack(int trackType, String name, String url) throws IllegalArgumentException {
        TVKTrackInfo trackInfo = new TVKTrackInfo();
        trackInfo.trackType = trackType;
        trackInfo.name = name;
        mTracks.add(trackInfo);
    }

    @Override
    public void addTrack(int trackType, String name, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException {
        // Neither videoInfo here nor url in the other overload is kept; a track holds only its
        // type and name.
        addTrack(trackType, name, (String) null);
    }

    @Override
    public void removeTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        mTracks.remove(trackInfo);
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        // A new array each call, but holding the same track objects, so later selection changes
        // show through it.
        return mTracks.toArray(new TVKTrackInfo[0]);
    }

    @Override
    public void selectTrack(int trackIndex) {
        if (trackIndex >= 0 && trackIndex < mTracks.size()) {
            selectTrack(mTracks.get(trackIndex));
        }
    }

    @Override
    public void selectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        for (TVKTrackInfo track : mTracks) {
            if (trackInfo != null && track.trackType == trackInfo.trackType) {
                track.isSelected = track == trackInfo;
            }
        }
    }

    @Override
    public int getSelectedTrack(int trackType) {
        for (int i = 0; i < mTracks.size(); i++) {
            if (mTracks.get(i).trackType == trackType && mTracks.get(i).isSelected) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void deselectTrack(int trackIndex) {
        if (trackIndex >= 0 && trackIndex < mTracks.size()) {
            mTracks.get(trackIndex).isSelected = false;
        }
    }

    @Override
    public void deselectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        if (trackInfo != null) {
            trackInfo.isSelected = false;
        }
    }

    @Override
    public void switchDefinition(String defn) {
        if (mNetVideoInfo != null && !TextUtils.isEmpty(defn)) {
            // Only relabels the current definition; the definition list and playback are left
            // unchanged.
            mNetVideoInfo.setCurDefinition(new TVKNetVideoInfo.DefnInfo(defn, defn));
        }
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String droppedDef) {
        switchDefinition(droppedDef);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String droppedDef) {
        switchDefinition(droppedDef);
    }

    @Override
    public void release() {
        stop();
        mState = STATE_IDLE;
    }

    @Override
    public void skipAd() {
    }

    @Override
    public void seekTo(int msec) {
        moveTo(msec);
    }

    @Override
    public void seekToAccuratePos(int msec) {
        moveTo(msec);
    }

    @Override
    public void seekToAccuratePosFast(int msec) {
        moveTo(msec);
    }

    @Override
    public void seekForLive(long msec) {
        moveTo(msec);
    }

    @Override
    public boolean setOutputMute(boolean isMute) {
        mOutputMute = isMute;
        return true;
    }

    @Override
    public boolean getOutputMute() {
        return mOutputMute;
    }

    @Override
    public void setLoopback(boolean isLoopBack) {
        mLoopback = isLoopBack;
    }

    @Override
    public void setLoopback(boolean loopBackFlag, long startPos, long endPos) {
        // startPos and endPos are ignored: looping restarts from 0 over the whole duration.
        mLoopback = loopBackFlag;
    }

    @Override
    public boolean isLoopBack() {
        return mLoopback;
    }

    @Override
    public void setAudioGainRatio(float audioGainRatio) {
    }

    @Override
    public void onSkipAdResult(boolean isSkip) {
    }

    /**
     * Nothing is rendered, so every capture request fails.
     */
    @Override
    public int captureImageInTime(int refType, int timeoutMs) throws IllegalAccessException {
        final int reqId = mNextCaptureId++;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCaptureImageListener != null) {
                    mCaptureImageListener.onCaptureImageFailed(TVKMediaPlayerStandIn.this, reqId, -1);
                }
            }
        });
        return reqId;
    }

    @Override
    public void pauseDownload() {
    }

    @Override
    public void resumeDownload() {
    }

    @Override
    public int getBufferPercent() {
        // Fixed: 100 from prepared onward, including completed and stopped; 0 while idle or
        // preparing.
        return mState >= STATE_PREPARED ? 100 : 0;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public int getDownloadSpeed(int type) {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position();
    }

    @Override
    public String getHlsTagInfo(String tag) {
        return null;
    }

    @Override
    public long getAdCurrentPosition() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        // Always 0 here: nothing is decoded, so width, height and rotation are never known.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoRotation() {
        return 0;
    }

    @Override
    public long getPlayedTime() {
        return position();
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        return mNetVideoInfo;
    }

    @Override
    public boolean isADRunning() {
        return false;
    }

    @Override
    public boolean isPlayingAD() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    @Override
    public boolean isPausing() {
        return mState == STATE_PAUSED;
    }

    @Override
    public boolean isContinuePlaying() {
        return false;
    }

    @Override
    public boolean isAdMidPagePresent() {
        return false;
    }

    @Override
    public boolean isNeedPlayPostRollAd() {
        return false;
    }

    @Override
    public String getStreamDumpInfo() {
        return "";
    }

    @Override
    public ITVKPlayerProcess getProcess() {
        return null;
    }

    @Override
    public ITVKRichMediaProcess getRichMediaProcess() {
        return null;
    }

    @Override
    public void removeAdMidPagePresent() {
    }

    @Override
    public void saveReport() {
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener listener) {
    }

    @Override
    public void setOnMidAdListener(OnMidAdListener listener) {
    }

    @Override
    public void setOnPostRollAdListener(OnPostRollAdListener listener) {
    }

    @Override
    public void setOnAnchorAdListener(OnAnchorAdListener listener) {
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener listener) {
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
        mNetVideoInfoListener = listener;
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        mPreparingListener = listener;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Stored but never called: this stub reports no errors, and a source whose duration cannot
        // be read just opens with duration 0.
        mErrorListener = listener;
    }

    @Override
    public void setOnLoopbackChangedListener(OnLoopBackChangedListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener listener) {
        mCaptureImageListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnLogoPositionListener(OnLogoPositionListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnScrollAdListener(OnScrollAdListener listener) {
    }

    @Override
    public void setOnAdCustomCommandListener(OnAdCustomCommandListener listener) {
    }

    @Override
    public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener) {
    }

    @Override
    public void setOnAudioPcmDataListener(onAudioPcmDataListener listener) {
    }

    @Override
    public void setOnStopAsyncCompleteListener(OnVideoStopAsyncCompleteListener listener) {
        mStopAsyncCompleteListener = listener;
    }

    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo playerVideoInfo, String reason) {
    }

    @Override
    public void onRealTimeInfoChange(int infoCode, Object extraObj) {
    }

    @Override
    public void setNextPlayerVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {
    }

    @Override
    public ITVKVRControl applyVRControl(boolean enable) {
        return null;
    }
}
