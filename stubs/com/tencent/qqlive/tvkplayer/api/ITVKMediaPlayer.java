// Stand-in for the TVK player SDK's ITVKMediaPlayer (maker's player engine, not served): the player API the app drives;
// TVKMediaPlayerStandIn is the plain engine behind it.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;

/**
 * Groups the callback interfaces a player reports through with the calls that open, drive, query
 * and release playback; the listener interfaces from OnMidAdListener to onAudioPcmDataListener
 * declare no methods here.
 */
public interface ITVKMediaPlayer {

    interface OnVideoPreparingListener {
        void onVideoPreparing(ITVKMediaPlayer player);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(ITVKMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(ITVKMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(ITVKMediaPlayer player, int model, int what, int extra, String curNetCdnUrl, Object backupUrl);
    }

    interface OnInfoListener {
        boolean onInfo(ITVKMediaPlayer player, int what, Object extra);
    }

    interface OnGetUserInfoListener {
        TVKUserInfo onGetUserInfo(ITVKMediaPlayer player);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(ITVKMediaPlayer player, TVKNetVideoInfo netVideoInfo);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(ITVKMediaPlayer player);
    }

    interface OnVideoStopAsyncCompleteListener {
        void onStopAsyncComplete(ITVKMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITVKMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ITVKMediaPlayer player, int width, int height);
    }

    interface OnCaptureImageListener {
        void onCaptureImageSucceed(ITVKMediaPlayer player, int reqId, int width, int height, Bitmap bitmap);

        void onCaptureImageFailed(ITVKMediaPlayer player, int reqId, int errCode);
    }

    interface OnPreAdListener {
        void onPreAdPreparing(ITVKMediaPlayer player);

        void onPreAdPrepared(ITVKMediaPlayer player, long adDuration);

        void onPreAdStartPlaying(ITVKMediaPlayer player);

        void onPreAdCloseClick(ITVKMediaPlayer player);

        void onPreAdPlayCompleted(ITVKMediaPlayer player);
    }

    interface OnPostRollAdListener {
        void onPostrollAdPreparing(ITVKMediaPlayer player);

        void onPostrollAdPrepared(ITVKMediaPlayer player, long adDuration);

        void onPostAdPlayCompleted(ITVKMediaPlayer player);

        void onPostAdCloseClick(ITVKMediaPlayer player);
    }

    interface OnAdClickedListener {
        void onAdReturnClick(ITVKMediaPlayer player);

        void onAdSkipClick(ITVKMediaPlayer player, boolean reserveVid);

        void onAdFullScreenClick(ITVKMediaPlayer player);

        void onAdExitFullScreenClick(ITVKMediaPlayer player);

        void onAdWarnerTipClick(ITVKMediaPlayer player);

        void onEnterVipTipClick(ITVKMediaPlayer player);

        void onLandingViewClosed(ITVKMediaPlayer player);

        void onLandingViewWillPresent(ITVKMediaPlayer player);

        void onLandingViewFail(ITVKMediaPlayer player);

        void onVolumeChange(ITVKMediaPlayer player, float volumeRatio);
    }

    interface OnMidAdListener {
    }

    interface OnAnchorAdListener {
    }

    interface OnScrollAdListener {
    }

    interface OnAdCustomCommandListener {
    }

    interface OnLoopBackChangedListener {
    }

    interface OnLogoPositionListener {
    }

    interface OnVideoOutputFrameListener {
    }

    interface onAudioPcmDataListener {
    }

    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String curdefn, long msec, long msec2);
    void openMediaPlayerByUrl(Context context, String streamUrl, String lastPlayedDef, long msec, long msec2);
    void openMediaPlayerByUrl(Context context, String streamUrl, String lastPlayedDef, long msec, long msec2, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);
    void openMediaPlayerByPfd(Context context, ParcelFileDescriptor descriptor, long msec, long msec2);
    void refreshPlayer();
    void updatePlayerVideoView(ITVKVideoViewBase videoView);
    void updateUserInfo(TVKUserInfo userInfo);
    void updateReportParam(TVKProperties properties);
    void updateVrReportParam(TVKProperties properties);
    void setVideoScaleParam(float scale);
    void setXYaxis(int type);
    void setPlaySpeedRatio(float ratio);
    void start();
    void pause();
    void onClickPause();
    void onClickPause(ViewGroup vg);
    void stop();
    void stopAsync();
    void addTrack(int trackType, String name, String url) throws IllegalArgumentException;
    void addTrack(int trackType, String name, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException;
    void removeTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;
    TVKTrackInfo[] getTrackInfo();
    void selectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;
    void selectTrack(int trackIndex);
    int getSelectedTrack(int trackType);
    void deselectTrack(int trackIndex);
    void deselectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;
    void switchDefinition(String defn);
    void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String droppedDef);
    void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String droppedDef);
    void release();
    void skipAd();
    void seekTo(int msec);
    void seekToAccuratePos(int msec);
    void seekToAccuratePosFast(int msec);
    void seekForLive(long msec);
    boolean setOutputMute(boolean isMute);
    boolean getOutputMute();
    void setLoopback(boolean isLoopBack);
    void setLoopback(boolean loopBackFlag, long startPos, long endPos);
    boolean isLoopBack();
    void setAudioGainRatio(float audioGainRatio);
    void onSkipAdResult(boolean isSkip);
    int captureImageInTime(int refType, int timeoutMs) throws IllegalAccessException;
    void pauseDownload();
    void resumeDownload();
    int getBufferPercent();
    long getDuration();
    int getDownloadSpeed(int type);
    long getCurrentPosition();
    String getHlsTagInfo(String tag);
    long getAdCurrentPosition();
    int getVideoWidth();
    int getVideoHeight();
    int getVideoRotation();
    long getPlayedTime();
    TVKNetVideoInfo getCurNetVideoInfo();
    boolean isADRunning();
    boolean isPlayingAD();
    boolean isPlaying();
    boolean isPausing();
    boolean isContinuePlaying();
    boolean isAdMidPagePresent();
    boolean isNeedPlayPostRollAd();
    String getStreamDumpInfo();
    ITVKPlayerProcess getProcess();
    ITVKRichMediaProcess getRichMediaProcess();
    void removeAdMidPagePresent();
    void saveReport();
    boolean onTouchEvent(View view, MotionEvent event);
    boolean onKeyEvent(KeyEvent event);
    void setOnPreAdListener(OnPreAdListener listener);
    void setOnMidAdListener(OnMidAdListener listener);
    void setOnPostRollAdListener(OnPostRollAdListener listener);
    void setOnAnchorAdListener(OnAnchorAdListener listener);
    void setOnAdClickedListener(OnAdClickedListener listener);
    void setOnGetUserInfoListener(OnGetUserInfoListener listener);
    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);
    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);
    void setOnVideoPreparingListener(OnVideoPreparingListener listener);
    void setOnVideoPreparedListener(OnVideoPreparedListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnLoopbackChangedListener(OnLoopBackChangedListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnCaptureImageListener(OnCaptureImageListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnLogoPositionListener(OnLogoPositionListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnScrollAdListener(OnScrollAdListener listener);
    void setOnAdCustomCommandListener(OnAdCustomCommandListener listener);
    void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener);
    void setOnAudioPcmDataListener(onAudioPcmDataListener listener);
    void setOnStopAsyncCompleteListener(OnVideoStopAsyncCompleteListener listener);
    void setNextLoopVideoInfo(TVKPlayerVideoInfo playerVideoInfo, String reason);
    void onRealTimeInfoChange(int infoCode, Object extraObj);
    void setNextPlayerVideoInfo(TVKPlayerVideoInfo playerVideoInfo);
    ITVKVRControl applyVRControl(boolean enable);
}
