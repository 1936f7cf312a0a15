package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.richmedia.ITVKInnerRichMediaProcess;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKCommonErrorCodeUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;

public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper
{
    /**
     * 日志标志
     */
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    private TVKPlayerState mState;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private TVKPlayerWrapperListeners mWrapperListener;

    private TVKTPPlayer mPlayer;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    private ITVKInnerRichMediaProcess mInnerRichMediaProcess;

    private ITPMonetPlayerProcessInner mMonetPlugin;

    private void handleSurfaceChanged(Object surface, int width, int height) {
        if (invalidCallBack(111, "onSurfaceChanged")) {
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.logCallback(111);
        mWrapperListener.onVideoViewChanged(this, width, height);
        mInnerRichMediaProcess.setViewWidthAndHeight(width, height);
        // The cast assumes the render surface also implements IVideoSurfaceCallBack, or it throws.
        if (mPlaybackParams.getRenderSurface() != null) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.getRenderSurface()).onSurfaceChanged(surface, width, height);
        }
        // The surface is pushed again on every change only when this config flag is set. Types
        // other than Surface or SurfaceHolder are ignored.
        if (mPlayer != null && TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange.getValue()) {
            if (surface instanceof Surface) {
                mPlayer.setSurface((Surface)surface);
            } else if (surface instanceof SurfaceHolder) {
                mPlayer.setSurface(((SurfaceHolder)surface).getSurface());
            }
        }
    }

    private void handleDownloadProgress(int what, long arg1, long arg2, Object extra) {
        if (extra instanceof TPPlayerMsg.TPDownLoadProgressInfo) {
            TPPlayerMsg.TPDownLoadProgressInfo speedInfo = (TPPlayerMsg.TPDownLoadProgressInfo)extra;
            mPlaybackInfo.setDownloadSpeed(speedInfo.downloadSpeedKBps);
            if (getDuration() > 0) {
                int playbackSpeed = 0;
                if (speedInfo.currentDownloadSize > 0 && speedInfo.totalFileSize > 0) {
                    // Percentages use float division: 30 MB of 120 MB gives 25. The file-size
                    // ratio wins whenever both sizes are known.
                    playbackSpeed = (int)(speedInfo.currentDownloadSize * 1.0f / speedInfo.totalFileSize * 100.f);
                } else {
                    // Without file sizes, the playable duration plus one second is used. For
                    // example, (29000 + 1000) / 60000 gives 50.
                    playbackSpeed = (int)(((speedInfo.playableDurationMS + 1000) * 1.0f / getDuration()) * 100.f);
                }
                // Clamped to 0..100, so the extra second or rounding can never report more than
                // complete.
                if (playbackSpeed <= 0) {
                    playbackSpeed = 0;
                }
                if (playbackSpeed >= 100) {
                    playbackSpeed = 100;
                }
                mPlaybackInfo.setPlaybackSpeed(playbackSpeed);
            } else if (speedInfo.totalFileSize > 0) {
                int playbackSpeed = (int)(speedInfo.currentDownloadSize * 1.0f / speedInfo.totalFileSize * 100.f);
                // Without a duration, an out-of-range ratio is only logged and the previous speed
                // is kept.
                if (playbackSpeed >= 0 && playbackSpeed <= 100) {
                    mPlaybackInfo.setPlaybackSpeed(playbackSpeed);
                } else {
                    TVKLogUtil.w(mTag, "file dowload progress is invalid:" + playbackSpeed);
                }
            }
            // The buffered percentage must never trail the play head. With a duration of 100000
            // ms, a speed of 20 and a position of 35000, it is raised to 35.
            if (getDuration() > 0 && mPlaybackInfo.getPlaybackSpeed() / 100.0f * getDuration() < getCurrentPosition()) {
                mPlaybackInfo.setPlaybackSpeed((int)(getCurrentPosition() * 1.0f / getDuration() * 100.0f));
            }
        }
        // Every info message is forwarded, including non-progress ones and progress updates that
        // changed nothing.
        mWrapperListener.onInfo(this, what, arg1, arg2, extra);
    }

    private void handleVideoSeiInfo(Object extra) {
        // The cast assumes extra is a TPVideoSeiInfo, and any other type throws here.
        String seiData = TVKPlayerWrapperHelper.PlayerHelper.extractLiveSeiString((TPPlayerMsg.TPVideoSeiInfo)extra);
        if (!TextUtils.isEmpty(seiData)) {
            TVKLogUtil.i(mTag, "handleVideoSeiInfo, seiData:" + seiData);
            mReportHelper.updateHlsTag(seiData);
            mWrapperListener.onInfo(this, 123, 0, 0, seiData);
        } else {
            TVKLogUtil.w(mTag, "handleVideoSeiInfo, not ad sei info");
        }
    }

    /**
     * Returns true when the caller must stop, either because the callback is stale or an exception
     * has already been processed.
     */
    private boolean onGetInfoSuccessInvalid(TVKNetVideoInfo netVideoInfo) {
        String logMsg = "";
        boolean isVodCgi = true;

        if (netVideoInfo instanceof TVKVideoInfo) {
            logMsg = "VodInfoSuccess";
            isVodCgi = true;
            TVKLogUtil.i(mTag, "vod video info request success");
        } else if (netVideoInfo instanceof TVKLiveVideoInfo) {
            logMsg = "LiveInfoSuccess";
            isVodCgi = false;
            TVKLogUtil.i(mTag, "live video info request success");
        }

        // This runs even when the info is neither vod nor live. The log label is then empty.
        if (invalidCallBack(108, logMsg)) {
            return true;
        }

        // An empty definition list is only treated as an error when the config flag is on.
        if (isVodCgi && TVKMediaPlayerConfig.PlayerConfig.is_def_list_empty.getValue() && netVideoInfo instanceof TVKVideoInfo) {
            final TVKVideoInfo vodInfo = (TVKVideoInfo)netVideoInfo;
            if (vodInfo.getDefinitionList() == null || vodInfo.getDefinitionList().size() <= 0) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.source = 2;
                exception.commInfo.message = "player [preview permission timeout] error";
                exception.errInfo.type = 200;
                exception.errInfo.what = 101;
                exception.errInfo.code = TVKCommonErrorCodeUtil.CGI_DEFLIST_EMPTY;
                processException(exception);
                return true;
            }
        }
        // This validates the info already held in mPlaybackInfo, not the argument, so that info
        // must be stored before this runs.
        if (!TVKPlayerWrapperHelper.NetVideoInfoHelper.isValidCgiResponse(mPlaybackParams.getPlayerVideoInfo(), mPlaybackInfo.getNetVideoInfo())) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.source = 2;
            exception.commInfo.message = "player [cgi response check] error";
            exception.errInfo.type = 200;
            exception.errInfo.what = 104;
            exception.errInfo.code = 111014;
            processException(exception);
            return true;
        }
        return false;
    }

    /**
     * Types 1 to 3 map to themselves, and every other value becomes 0.
     */
    private int TPToTVKTrackType(int tpTrackType) {
        int track = 0;
        switch(tpTrackType) {
            case 1:
                track = 1;
                break;
            case 2:
                track = 2;
                break;
            case 3:
                track = 3;
                break;
        }
        return track;
    }

    private void handlePlayerSurfaceRotate(int rotation) {}

    private class TVKPlayerRichMedidiaListener implements ITVKInnerRichMediaProcess.OnInnerRichMediaProcessListener {
        @Override
        public long onNeedUpdatePosition(ITVKInnerRichMediaProcess process) {
            return getCurrentPosition();
        }

    }

    private class TVKPlayerProxyListener implements ITPPlayerProxyListener {
        @Override
        public long getAdvRemainTimeMs() {
            return mWrapperListener.getAdvRemainTimeMs();
        }
    }

    interface MessageExecutor {
        void execute(int what, long arg1, long arg2, Object extra);
    }

    private class TVKTPPlayerListener implements TVKTPPlayerListeners.Combine {


        void handleVideoCgiInfo(TVKNetVideoInfo netVideoInfo) {
            if (invalidCallBack(109, "onVideoCGIED")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(109);
            mWrapperListener.onVideoCGIed(TVKPlayerWrapper.this,netVideoInfo);
        }

        @Override
        public void onPrepared(ITVKTPPlayer mp) {
            // While one of these suspended states is pending, the callback validity check is skipped
            if ((mState.suspendIs(102)
                    || mState.suspendIs(105)
                    || mState.suspendIs(104)
                    || mState.suspendIs(106))
                    || !invalidCallBack(101, "onPrepared")) {
                TVKPlayerWrapperHelper.LogHelper.logCallback(101);
                // A saved resume position is applied once after prepare and then cleared, so a
                // later prepare does not seek again.
                if (mPlaybackInfo.getPosition() > 0) {
                    seekToInner((int)mPlaybackInfo.getPosition(),mPlaybackInfo.getBufferCount());
                    mPlaybackInfo.setPosition(0);
                    mPlaybackInfo.setBufferCount(0);
                }
                String curAudio = TVKPlayerWrapperHelper.PlayerHelper.getOriginalAudioName(mPlayer.getTrackInfo());
                String selectAudio = TVKPlayerWrapperHelper.PlayerHelper.getSelectedAudioName(mPlayer.getTrackInfo());
                String ckeyString = mp.getPropertyString(0);
                if (ckeyString != null) {
                    mPlaybackInfo.getMediaInfo().setPropertyString(ckeyString);
                }
                mPlaybackInfo.getMediaInfo().setVideoWidth(mp.getVideoWidth());
                mPlaybackInfo.getMediaInfo().setVideoHeight(mp.getVideoHeight());
                mPlaybackInfo.getMediaInfo().setOriginalAudioName(curAudio);
                mPlaybackInfo.setPlayUrl(selectAudio);
                // The duration must be stored before the loopback setup below, which reads it.
                TVKPlayerWrapperHelper.PlayerHelper.setMediaDuration(mPlaybackInfo, mp.getDurationMs());
                TVKPlayerWrapperHelper.LogHelper.logMediaInfo(mPlaybackInfo.getMediaInfo());
                if (mPlaybackParams.isLoopback()) {
                    // The loop ends at the duration minus the end offset. A duration of 600000
                    // with an offset of 5000 ends at 595000.
                    mPlayer.setLoopback(mPlaybackParams.isLoopback(),mPlaybackParams.getLoopStartPosition(),mPlaybackInfo.getMediaInfo().getDuration() -  mPlaybackParams.getLoopEndOffset());
                }
                if (mPlaybackParams.getSurfaceHolder() != null) {
                    mPlaybackParams.getSurfaceHolder().setFixedSize(mPlaybackInfo.getMediaInfo().getVideoWidth(), mPlaybackInfo.getMediaInfo().getVideoHeight());
                }
                if (mPlaybackParams.getRenderSurface() != null) {
                     ((ITVKRenderSurface) mPlaybackParams.getRenderSurface()).setFixedSize(mPlaybackInfo.getMediaInfo().getVideoWidth(),mPlaybackInfo.getMediaInfo().getVideoHeight());
                }
                if(mMonetPlugin != null) {
                    mMonetPlugin.setFixSize(mPlaybackInfo.getMediaInfo().getVideoWidth(),mPlaybackInfo.getMediaInfo().getVideoHeight());
                }
                
                TVKLogUtil.i(mTag,"LONG_PLAYER_ADDRESS=====");
                // The property value is passed on unchanged as the extra of info 530.
                long plyerAddress = getPropertyLong(207);
                TVKLogUtil.i(mTag,"LONG_PLAYER_ADDRESS2=====");
                mWrapperListener.onInfo(TVKPlayerWrapper.this, 530,0,0,plyerAddress);
                // The suspended state is applied last, after the size, duration and audio names
                // are stored, so listeners notified there can read them.
                applySuspendedPlayState();
            }

        }

        private void applySuspendedPlayState() {
            // A pending start before reaching state 5 only marks the player prepared and does not
            // start it. Both early branches return.
            if (mState.suspendIs(104, 106) &&
                    mState.less(5)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }
            // Same as above, but also emits info 529.
            if (mState.suspendIs(106) &&
                    mState.less(5)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                mWrapperListener.onInfo(TVKPlayerWrapper.this,529,0,0,null);
                return;
            }
            if (mState.suspendIs(102)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                notifyDefinitionEvent(111, 2);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
            }

            if (mState.suspendIs(105)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
            } else if (mState.suspendIs(100,
                    101,
                    103)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
            } else if (mState.suspendIs(104) &&
                    (mState.is(5) ||
                            mState.is(6))) {
                mState.changeSuspendState(100);
                // Playback is resumed through startInner once the suspend state is cleared.
                startInner();
            } else if (mState.suspendIs(106) &&
                    (mState.is(5) ||
                            mState.is(6))) {
                mState.changeSuspendState(100);
                startInner();
                mWrapperListener.onInfo(TVKPlayerWrapper.this,529,0,0,null);
            }
        }

        @Override
        public void onCompletion(ITVKTPPlayer mp) {
            if (invalidCallBack(102, "onCompletion")) {
                return;
            }
            // The switch types are cleared and the player is reset before the state moves to 8, so
            // no pending switch survives completion.
            mSwitcher.clearSwitchTypes(0, 1, 2);
            mPlayer.reset();
            mState.changeSuspendState(100);
            mState.changeState(8);
            // Completing while paused is reported as an exception, and onCompletion is not sent to
            // the listener.
            if (mPlaybackInfo.isPaused()) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.source = 2;
                exception.errInfo.what = 111012;
                exception.errInfo.code = 111012;
                exception.errInfo.type = 200;
                exception.commInfo.message = "player completion [preview permission timeout] error";
                processException(exception);
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(102);
            mWrapperListener.onCompletion(TVKPlayerWrapper.this);
        }

        @Override
        public void onInfo(ITVKTPPlayer mp, int what, long arg1, long arg2, Object extra) {
            if (invalidCallBack(103, "onInfo")) {
                return;
            }
            handleOnPlayerInfo(what,arg1,arg2,extra);
        }

        @Override
        public void onError(ITVKTPPlayer mp, int what, int extra, long detailCode, long arg2) {
            if (invalidCallBack(104, "onError")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(104);
            handleOnPlayerError(what , extra);
        }

        @Override
        public void onSeekComplete(ITVKTPPlayer mp) {
            if (invalidCallBack(105, "onSeekComplete")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(105);
            mWrapperListener.onSeekComplete(TVKPlayerWrapper.this);
        }

        @Override
        public void onVideoSizeChanged(ITVKTPPlayer mp, long width, long height) {
            if (invalidCallBack(106, "onVideoSizeChanged")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(106);
            mWrapperListener.onVideoSizeChanged(TVKPlayerWrapper.this,(int)width,(int)height);
            mInnerRichMediaProcess.setVideoWidthAndHeight((int)width,(int)height);
            // The stored size comes from the player, while the Monet plugin below gets the
            // callback values.
            mPlaybackInfo.getMediaInfo().setVideoWidth(mp.getVideoWidth());
            mPlaybackInfo.getMediaInfo().setVideoHeight(mp.getVideoHeight());
            if (mPlaybackParams.getSurfaceHolder() != null) {
                mPlaybackParams.getSurfaceHolder().setFixedSize(
                        mPlaybackInfo.getMediaInfo().getVideoWidth(),
                        mPlaybackInfo.getMediaInfo().getVideoHeight());
            }
            if (mPlaybackParams.getRenderSurface() != null) {
                ((ITVKRenderSurface) mPlaybackParams.getRenderSurface()).setFixedSize(
                        mPlaybackInfo.getMediaInfo().getVideoWidth(),
                        mPlaybackInfo.getMediaInfo().getVideoHeight());
            }
            if (mMonetPlugin != null) {
                mMonetPlugin.setFixSize((int)width, (int)height);
            }
        }

        @Override
        public void onSubtitleData(ITVKTPPlayer mp, TPSubtitleData subtitleData) {
            if (invalidCallBack(107, "onSubtitleData")) {
                return;
            }
            mWrapperListener.onSubtitleData(subtitleData);
        }

        @Override
        public void onVideoFrameOut(ITVKTPPlayer mp, TPVideoFrameBuffer videoFrame) {
            if (invalidCallBack(107, "onVideoFrameOut")) {
                return;
            }
            // Only the first data plane of the frame is forwarded.
            mWrapperListener.onVideoOutputFrame(videoFrame.data[0],videoFrame.srcWidth,videoFrame.srcHeight,
                    videoFrame.rotation,0,videoFrame.ptsMs);
        }

        @Override
        public void onAudioFrameOut(ITVKTPPlayer mp, TPAudioFrameBuffer audioFrame) {
            // Audio frames pass the validity check but are not forwarded.
            if (invalidCallBack(107, "onAudioFrameOut")) {
                return;
            }
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            TVKLogUtil.i(mTag, "video onCaptureVideoSuccess");
            // The bitmap is assumed non-null, because its width and height are read directly.
            mWrapperListener.onCaptureImageSucceed(TVKPlayerWrapper.this, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        }

        @Override
        public void onCaptureVideoFailed(int what) {
            TVKLogUtil.i(mTag, "video onCaptureVideoFailed！");
            mWrapperListener.onCaptureImageFailed(TVKPlayerWrapper.this, 0 , what);
        }
    }
}
