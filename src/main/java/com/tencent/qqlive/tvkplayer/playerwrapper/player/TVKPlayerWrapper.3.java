package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetAdaptor;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPCaptureParams;

/**
 * Public face of the player. Every public call first asks invalidCall with its own API id. When
 * that check fails, it builds a TVKPlayerWrapperException, hands it to processException, and
 * returns a default value instead of throwing. getDownloadSpeed is the one exception and throws.
 */
public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate,
        ITVKPlayerLogged,
        ITVKPlayerWrapper {
    private TVKPlayerWrapperParam mPlaybackParams;                  // 播放参数
    private TVKPlayerState mState;                                  // 播放器状态信息
    private TVKTPPlayer mPlayer;                                    // 媒体播放器
    private TVKPlayerWrapperInfo mPlaybackInfo;                     // 播放器信息
    private TVKPlayerWrapperSwitchModel mSwitcher;                  // 清晰度切换模块
    private TVKTPPlayerListener mPlayerListener;                    // 播放器回调

    private ITPMonetPlayerProcessInner mMonetPlugin;                // 画质增强预处理库
    private TVKMonetAdaptor mMonetAdaptor;                          // 画质增强适配器

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * @param userInfo  播放用户信息
     * @param videoInfo 播放视频信息
     * @param definition 切换的清晰度
     * @param reopen 是否重新开始
     * @throws TVKPlayerWrapperException
     */
    private void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, boolean reopen)
            throws TVKPlayerWrapperException {
        // The three guards below report at level 3 with module 200 and then return. Nothing is
        // thrown from this method itself, despite its throws clause.
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 3;
            e.commInfo.playerState = mState.copy();
            e.commInfo.message = "switch definition, but state is error : " + mState;
            e.errInfo.module = 200;
            e.errInfo.errorCode = 111003;

            processException(e);
            return;
        }

        if (null == videoInfo) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 3;
            e.commInfo.playerState = mState.copy();
            e.commInfo.message = "switch definition, but play video info is null";
            e.errInfo.module = 200;
            e.errInfo.errorCode = 111002;

            processException(e);

            return;
        }

        // A switch needs the net video info of the current playback to be in place. Without it,
        // the same code 111003 as a bad state is reported.
        if (null == mPlaybackInfo.getNetVideoInfo()) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 3;
            e.commInfo.playerState = mState.copy();
            e.commInfo.message = "switch definition, but state error, net video info null";
            e.errInfo.module = 200;
            e.errInfo.errorCode = 111003;

            processException(e);
            return;
        }

        TVKLogUtil.i(mTag, (reopen ? "reopen" : "") + " switch definition to " + definition);

        // Params must be set before the request info below, because the request info is read back
        // through getRequestVideoInfo and getRequestDefinition rather than taken from the raw
        // arguments.
        mPlaybackParams.setUserInfo(userInfo);
        mPlaybackParams.setVideoInfo(videoInfo);
        mPlaybackParams.setDefinition(definition);

        mPlaybackInfo.getRequestInfo().setVideoInfo(mPlaybackParams.getRequestVideoInfo());
        mPlaybackInfo.getRequestInfo().setDefinition(mPlaybackParams.getRequestDefinition());

        // Reopen path: suspend state 102 and event 522 with value 2, then a full stop and a
        // request of type 2.
        if (reopen) {
            mState.changeSuspendState(102);
            notifyDefinitionEvent(522, 2);

            // The current player is stopped before the new request is sent, so the reopen never
            // runs alongside the old stream.
            stopInner();
            sendCGIRequest(2);
        } else {
            // Non-reopen path: suspend state 101, and the switch is queued in the switch model
            // instead of stopping playback.
            mState.changeSuspendState(101);
            TVKPlayerWrapperSwitchModel.Ret retVO = mSwitcher.addTask(0, mPlaybackInfo.getRequestInfo());

            if (retVO.result == 0) {
                notifyDefinitionEvent(522, 1);
                // The video info returned by addTask replaces the one set a few lines above, so
                // the request of type 1 carries the switcher's version.
                mPlaybackInfo.getRequestInfo().setVideoInfo(retVO.videoInfo);
                sendCGIRequest(1);
            } else if (retVO.result == 1) {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();

                e.commInfo.level = 1;
                e.commInfo.playerState = mState.copy();
                e.commInfo.message = "switch definition : add task, but duplicate, no re video info";

                processException(e);
                notifyDefinitionEvent(522, 1);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchDefinition(String definition) throws IllegalStateException, IllegalArgumentException {
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, error state";
            e.commInfo.playerState = mState.copy();

            processException(e);
            return;
        }

        if (definition == null) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, definition null";
            e.commInfo.playerState = mState.copy();

            processException(e);
            return;
        }

        // Goes through the public overload, which repeats the checks, logs the call and always
        // takes the non-reopen path.
        switchDefinition(mPlaybackParams.getUserInfo(), mPlaybackParams.getVideoInfo(), definition);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, error state";
            processException(e);
            return;
        }

        if (definition == null) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, definition null";
            processException(e);
            return;
        }

        // Only the definition is required. A null user or video info falls back to the values
        // currently in the params.
        if (userInfo == null)
            userInfo = mPlaybackParams.getUserInfo();
        if (videoInfo == null)
            videoInfo = mPlaybackParams.getVideoInfo();

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(11);
        switchDefinition(userInfo, videoInfo, definition, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException {
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, error state";
            processException(e);
            return;
        }

        if (definition == null) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, definition null";
            processException(e);
            return;
        }

        // The picture enhancement plugin is stopped and detached from the adaptor before the
        // reopen stops the player. Clearing the field makes a later reopen skip this block.
        if (null != mMonetPlugin) {
            TVKLogUtil.i("TPMonetPlayerProcess", "reopen player, stop monet");
            mMonetPlugin.stop();
            mMonetPlugin = null;
            mMonetAdaptor.setPlugin(null);
        }

        if (userInfo == null)
            userInfo = mPlaybackParams.getUserInfo();
        if (videoInfo == null)
            videoInfo = mPlaybackParams.getVideoInfo();

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(11);
        switchDefinition(userInfo, videoInfo, definition, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        if (invalidCall(13)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "release, error state";
            processException(e);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(13);
        releaseInner();
    }

    // 媒体控制接口
    @Override
    public void seekTo(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekTo, error state";
            processException(e);
            return;
        }

        // Below state 5 the target position is also stored in playback info, with a buffer count
        // of 0. The same 0 is then passed to seekToInner.
        if (mState.less(5)) {
            mPlaybackInfo.setPosition(msec); // 保存用户seek到的进度
            mPlaybackInfo.setBufferCount(0);
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(14);

        seekToInner(msec, 0);
    }

    @Override
    public void seekToAccuratePos(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekToAccuratePos, error state";
            processException(e);
            return;
        }

        // Same as seekTo, but both the stored buffer count and the value passed to seekToInner are
        // 3.
        if (mState.less(5)) {
            mPlaybackInfo.setPosition(msec); // 保存用户seek到的进度
            mPlaybackInfo.setBufferCount(3);
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(14);

        seekToInner(msec, 3);
    }

    @Override
    public void seekToAccuratePosFast(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekToAccuratePosFast, error state";
            processException(e);
            return;
        }

        // TVK 暂不支持
        TVKPlayerWrapperException e = new TVKPlayerWrapperException();

        e.commInfo.playerState = mState.copy();
        e.commInfo.level = 3;
        e.commInfo.message = "seekToAccuratePosFast, unsupported api now";
        processException(e);
    }

    @Override
    public void seekForLive(long offsetTime) {
        if (invalidCall(34)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekForLive, error state";
            processException(e);

            return;
        }

        // Only an offset of exactly zero is rejected. Any other value, negative included, goes on
        // to seekForLiveInner.
        if (offsetTime == 0L) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekForLive, position error";
            processException(e);

            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(14);
        seekForLiveInner(offsetTime);
    }

    @Override
    public boolean setOutputMute(boolean enable) {
        if (invalidCall(15)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setOutputMute, error state";
            processException(e);
            return false;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(15);
        mPlaybackParams.setOutputMute(enable);

        // The player gets the value read back from the params, not the raw argument, so both
        // always hold the same flag.
        mPlayer.setOutputMute(mPlaybackParams.isOutputMute());
        return true;
    }

    @Override
    public boolean getOutputMute() {
        if (invalidCall(25)){
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getOutputMute, error state";
            processException(e);
            return false;
        }

        return mPlaybackParams.isOutputMute();
    }

    @Override
    public void setLoopback(boolean loop) {
        if (invalidCall(16)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setLoopback, error state";
            processException(e);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(16);
        mPlaybackParams.setLoopback(loop);

        // The loop ends skipEnd before the media end. For example, a duration of 600000 ms and a
        // skip end of 30000 ms give an end of 570000 ms, starting at the params start position.
        mPlayer.setLoopback(loop, mPlaybackParams.getStartPositionMs(),
                (mPlaybackInfo.getMediaInfo().getDurationMs() - mPlaybackParams.getSkipEndPositionMs()));
    }

    @Override
    public void setLoopback(boolean loop, long startMilli, long endMilli) {
        if (invalidCall(16)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setLoopback, error state";
            processException(e);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(16);
        // Only the loop flag is kept in the params. The explicit range goes straight to the player
        // and is not stored, so isLoopBack reports the flag alone.
        mPlaybackParams.setLoopback(loop);

        mPlayer.setLoopback(loop, startMilli, endMilli);
    }

    @Override
    public boolean isLoopBack() {
        if (invalidCall(25)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "isLoopBack, error state";
            processException(e);
            return false;
        }

        return mPlaybackParams.isLoopback();
    }

    @Override
    public void setAudioGainRatio(float gain) {
        if (invalidCall(17)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setAudioGainRatio, error state";
            processException(e);
            return;
        }

        mPlaybackParams.setAudioGainRatio(gain);
        mPlayer.setAudioGainRatio(gain);
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException {
        // Checked before invalidCall. Suspend state 102 is the one set by a reopen switch, and
        // captures are refused in it as well as in 104 and 105.
        if (mState.suspendIs(102, 105, 104)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "captureImageInTime, error state";
            processException(e);
            return -1;
        }

        if (invalidCall(31)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "captureImageInTime, error state";
            processException(e);
            return -1;
        }

        // Only negative sizes are rejected. Zero width or height is passed through to the capture
        // params.
        if (width < 0 || height < 0) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "captureImageInTime, width, height less 0";
            processException(e);
            return -1;
        }

        TPCaptureParams tpCaptureParams;
        tpCaptureParams = new TPCaptureParams();
        tpCaptureParams.width = width;
        tpCaptureParams.height = height;
        tpCaptureParams.format = 37;

        // Config tolerances are clamped to zero or more. For example, -100 becomes 0 and 200 stays
        // 200. The after tolerance is handled the same way.
        long captureFramePlusToleranceBefore = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() > 0
                ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue()
                : 0;
        long captureFramePlusToleranceAfter = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() > 0
                ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue()
                : 0;

        tpCaptureParams.requestedTimeMsToleranceBefore = captureFramePlusToleranceBefore;
        tpCaptureParams.requestedTimeMsToleranceAfter = captureFramePlusToleranceAfter;

        // The image comes back through mPlayerListener. A return of 0 only means the request was
        // issued, while -1 means one of the checks above refused it.
        mPlayer.captureVideo(tpCaptureParams, mPlayerListener);
        return 0;
    }

    @Override
    public void pauseDownload() {
        if (invalidCall(18)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "pauseDownload, error state";
            processException(e);
            return;
        }

        mPlayer.pauseDownload();
    }

    @Override
    public void resumeDownload() {
        if (invalidCall(19)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.reportType = 3;
            e.commInfo.message = "resumeDownload, error state";
            processException(e);

            return;
        }

        mPlayer.resumeDownload();
    }

    @Override
    public int getBufferPercent() {
        if (invalidCall(20)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getBufferPercent, error state";
            e.commInfo.reportType = 3;
            processException(e);

            return 0;
        }

        return mPlaybackInfo.getPlaybackSpeed();
    }

    @Override
    public long getDuration() {
        if (invalidCall(21)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getDurationMs, error state";
            e.commInfo.reportType = 3;
            processException(e);
            return 0L;
        }

        return mPlaybackInfo.getMediaInfo().getDurationMs();
    }

    @Override
    public int getDownloadSpeed(int unit) {
        if (invalidCall(22)) {
            // Unlike the other getters, a bad state here throws IllegalStateException instead of
            // reporting and returning a default.
            throw new IllegalStateException("getDownloadSpeed, error state :" + mState);
        }

        return mPlaybackInfo.getStreamType();
    }

    @Override
    public long getCurrentPosition() {
        if (invalidCall(23)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getCurrentPosition, error state";
            e.commInfo.reportType = 3;

            processException(e);

            return 0L;
        }

        // In suspend states 102, 104 and 105 the player is not asked. The last cached elapsed time
        // is returned.
        if (mState.suspendIs(102)) {
            return mPlaybackInfo.getElapsedTime();
        } else if (mState.suspendIs(104)) {
            return mPlaybackInfo.getElapsedTime();
        } else if (mState.suspendIs(105)) {
            return mPlaybackInfo.getElapsedTime();
        }

        // Only in states 6 and 7, which isPlaying and isPausing test for, is the cache refreshed
        // from the player. Otherwise the cached value stands.
        if (mState.is(6, 7)) {
            long TmpPosition = mPlayer.getCurrentPositionMs();
            mPlaybackInfo.setElapsedTime(TmpPosition);
        }

        // The preview check uses the freshly cached position. On timeout, a level 2 error with
        // code 111012 is reported on every such call, and the position is still returned.
        if (TVKPlayerWrapperHelper.PlayerHelper.isPreviewTimeout(mPlaybackInfo, mPlaybackInfo.getElapsedTime())) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 2;
            e.errInfo.subCode = 111012;
            e.errInfo.errorCode = 111012;
            e.errInfo.module = 200;
            e.commInfo.message = "player position [preview permission timeout] error";
            processException(e);

            return mPlaybackInfo.getElapsedTime();
        }

        return mPlaybackInfo.getElapsedTime();
    }

    /**
     * Width, height and rotation all come from the cached media info and return 0 when the state
     * check fails.
     */
    @Override
    public int getVideoWidth() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getVideoWidth, error state";
            processException(e);

            return 0;
        }

        return mPlaybackInfo.getMediaInfo().getWidth();
    }

    @Override
    public int getVideoHeight() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getVideoHeight, error state";
            processException(e);

            return 0;
        }

        return mPlaybackInfo.getMediaInfo().getHeight();
    }

    @Override
    public int getVideoRotation() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getVideoRotation, error state";
            processException(e);

            return 0;
        }

        return mPlaybackInfo.getMediaInfo().getRotation();
    }

    @Override
    public long getPlayedTime() {
        if (invalidCall(26)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getPlayedTime, error state";

            processException(e);
            return 0L;
        }

        return mPlaybackInfo.getStartPosition();
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        if (invalidCall(27)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getCurNetVideoInfo, error state";
            processException(e);

            return null;
        }

        return mPlaybackInfo.getNetVideoInfo();
    }

    @Override
    public boolean isPlaying() {
        if (invalidCall(28)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "isPlaying, error state";
            e.commInfo.reportType = 3;

            processException(e);

            return false;
        }

        return mState.is(6);
    }

    @Override
    public boolean isPausing() {
        if (invalidCall(28)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "isPausing, error state";
            e.commInfo.reportType = 3;

            processException(e);

            return false;
        }

        return mState.is(7);
    }

    @Override
    public String getStreamDumpInfo() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getStreamDumpInfo, error state";
            processException(e);

            return null;
        }

        return mPlaybackInfo.getMediaInfo().getStreamDumpInfo();
    }

    // Monitor interface
    @Override
    public void onRealTimeInfoChange(int what, Object data) throws IllegalArgumentException {
        // Real-time info messages are dispatched only after the state check passes. Otherwise they
        // are dropped with a level 1 report.
        if (invalidCall(32)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "onRealTimeInfoChange, error state";
            e.commInfo.reportType = 3;
            processException(e);

            return;
        }

        handleRealTimeInfoMsg(what, data);
    }
}
