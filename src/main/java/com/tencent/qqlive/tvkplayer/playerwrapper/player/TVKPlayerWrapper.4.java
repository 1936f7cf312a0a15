package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogReporter;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.io.IOException;
import java.util.Map;

/**
 * 功能：
 * 1、外部层播放器各种回调的转发；
 * 2、tpplayer 播放器操作的封装，包括：音频轨道；Surface 设置；
 * 3、外部视频请求逻辑管理；
 * 4、外部播放器状态机管理；
 */

public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper
{

    /**
     * TP 播放器
     */
    private TVKTPPlayer mPlayer;
    /**
     * Marked active or non-active by type 1 real-time info messages.
     */
    private ITPPlayerProxy mPlayerProxy;
    /**
     * Monet 插件
     */
    private ITPMonetPlayerProcessInner mMonetPlugin;

    // 播放信息
    private TVKPlayerWrapperInfo mPlaybackInfo;
    // playback 相关参数：surface、传递参数等
    private TVKPlayerWrapperParam mPlaybackParams;
    // 所有回调统一管理的类
    private TVKPlayerWrapperListeners mWrapperListener;
    // 日志 tag
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    private WrapperInnerSurfaceCallback mSurfaceCallback;

    /**
     * Each exception stores a copy of this state rather than the live object.
     */
    private TVKPlayerState mState;

    // 管理切换任务
    private TVKPlayerWrapperSwitchModel mSwitcher;

    /**
     * Type 1 wants an Integer: 0 marks the proxy active, 1 marks it non-active, and any other
     * integer is ignored without a log line. Type 6 wants a Map, which is cast without checking
     * that keys are Integer and values Long. Every other type is dropped.
     */
    private void handleRealTimeInfoMsg(int type, Object value)
    {
        switch (type) {
            case 1: {
                if (value != null && (value instanceof Integer)) {
                    if ((int)value == 0) {
                        TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : active");
                        mPlayerProxy.setIsActive(true);
                    } else if ((int) value == 1) {
                        TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : non-active");
                        mPlayerProxy.setIsActive(false);
                    }
                } else {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value invalid ");
                }
            }
            break;
            case 6: {
                if (value != null && (value instanceof Map)) {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value : " + value);
                    Map<Integer, Long> skipPos = (Map<Integer, Long>)value;
                    updateEndPos(skipPos);
                } else {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value invalid ");
                }
            }
            break;
            default: {
            }
        }
    }

    /**
     * Only key 2 is read. A value of zero or less is stored as 0, so {2: -300} gives 0 and {2:
     * 90000} gives 90000. If key 2 is absent, the stored skip end position is kept, and it is
     * still logged and re-sent to the player.
     */
    private void updateEndPos(Map<Integer, Long> skipPos)
    {
        for (Map.Entry<Integer, Long> entry : skipPos.entrySet()) {
            switch (entry.getKey()) {
                case 2: {
                    mPlaybackParams.setSkipEndPos(entry.getValue() > 0 ? entry.getValue() : 0);
                }
                break;
            }
        }
        TVKLogUtil.i(mTag, "updateEndPos,skip end time=" + mPlaybackParams.getSkipEndPos());

        // With no player yet, the value lives only in mPlaybackParams. Key 500 is at the threshold
        // used by setPlayerOptionalParam, so it always goes straight to the player rather than
        // being stored.
        if (null != mPlayer) {
            TPOptionalParam param = new TPOptionalParam().buildLong(500, mPlaybackParams.getSkipEndPos());
            mPlayer.setPlayerOptionalParam(param);
        }
    }

    /**
     * Each listener setter checks invalidCall(30) and reports a failure as a category 1 exception
     * holding a copy of the current state.
     */
    @Override
    public void setOnVideoCGIedListener(ITVKPlayerWrapper.OnVideoCGIedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoCGIedListener, error state";
            processException(exception);
            return;
        }

        mWrapperListener.setVideoCGIedListener(listener);
    }

    @Override
    public void setOnVideoPreparingListener(ITVKPlayerWrapper.OnVideoPreparingListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoPreparingListener, error state";
            processException(exception);
            return;
        }

        mWrapperListener.setVideoPreparingListener(listener);
    }

    @Override
    public void setOnVideoPreparedListener(ITVKPlayerWrapper.OnVideoPreparedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoPreparedListener, error state";
            processException(exception);
            return;
        }

        mWrapperListener.setVideoPreparedListener(listener);
    }

    @Override
    public void setOnNetVideoInfoListener(ITVKPlayerWrapper.OnNetVideoInfoListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnNetVideoInfoListener, error state";
            processException(exception);
        }

        mWrapperListener.setNetVideoInfoListener(listener);
    }

    @Override
    public void setOnCompletionListener(ITVKPlayerWrapper.OnCompletionListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnCompletionListener, error state";
            processException(exception);
        }

        mWrapperListener.setCompletionListener(listener);
    }

    @Override
    public void setOnLoopbackChangedListener(ITVKPlayerWrapper.OnLoopBackChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnLoopbackChangedListener, error state";
            processException(exception);
        }

        mWrapperListener.setLoopBackChangedListener(listener);
    }

    @Override
    public void setOnPermissionTimeoutListener(ITVKPlayerWrapper.OnPermissionTimeoutListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnPermissionTimeoutListener, error state";
            processException(exception);
        }

        mWrapperListener.setPermissionTimeoutListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(ITVKPlayerWrapper.OnSeekCompleteListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnSeekCompleteListener, error state";
            processException(exception);
        }

        mWrapperListener.setSeekCompleteListener(listener);
    }

    @Override
    public void setOnCaptureImageListener(ITVKPlayerWrapper.OnCaptureImageListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnCaptureImageListener, error state";
            processException(exception);
        }

        mWrapperListener.setCaptureImageListener(listener);
    }

    @Override
    public void setOnErrorListener(ITVKPlayerWrapper.OnErrorListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnErrorListener, error state";
            processException(exception);
        }

        mWrapperListener.setErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(ITVKPlayerWrapper.OnInfoListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnInfoListener, error state";
            processException(exception);
        }

        mWrapperListener.setInfoListener(listener);
    }

    @Override
    public void setOnGetUserInfoListener(ITVKPlayerWrapper.OnGetUserInfoListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnGetUserInfoListener, error state";
            processException(exception);
        }

        mWrapperListener.setGetUserInfoListener(listener);
    }

    @Override
    public void setOnLogoPositionListener(ITVKPlayerWrapper.OnLogoPositionListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnLogoPositionListener, error state";
            processException(exception);
        }

        mWrapperListener.setLogoPositionListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(ITVKPlayerWrapper.OnVideoSizeChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoSizeChangedListener, error state";
            processException(exception);
        }

        mWrapperListener.setVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnVideoViewChangedListener(ITVKPlayerWrapper.OnVideoViewChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoViewChangedListener, error state";
            processException(exception);
        }

        mWrapperListener.setVideoViewChangedListener(listener);
    }

    @Override
    public void setOnVideoOutputFrameListener(ITVKPlayerWrapper.OnVideoOutputFrameListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoOutputFrameListener, error state";
            processException(exception);
        }

        mWrapperListener.setVideoOutputFrameListener(listener);
    }

    @Override
    public void setOnAudioPcmDataListener(ITVKPlayerWrapper.OnAudioPcmDataListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnAudioPcmDataListener, error state";
            processException(exception);
        }

        mWrapperListener.setAudioPcmDataListener(listener);
    }

    /**
     * 设置字幕数据回调
     */
    @Override
    public void setOnSubtileDataListener(ITVKPlayerWrapper.OnSubtitleDataListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnSubtileDataListener, error state";
            processException(exception);
        }

        mWrapperListener.setSubtitleDataListener(listener);
    }

    @Override
    public void setOnPlayStateChangeListener(ITVKPlayerWrapper.OnPlayerStateChangeListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnPlayStateChangeListener, error state";
            processException(exception);
        }

        mWrapperListener.setStateChangeListener(listener);
    }

    @Override
    public void setOnPlayerProxyListener(ITVKPlayerWrapper.OnPlayerProxyListener listener)
    {
        // Unlike the other setters, this one does no state check.
        mWrapperListener.setPlayerProxyListener(listener);
    }

    /**
     * Every read is logged with its id and value.
     */
    @Override
    public long getPropertyLong(int id) throws IllegalStateException {
        long value = mPlayer.getPropertyLong(id);
        TVKLogUtil.i(mTag, "paramId=" + id + ", propertyLong=" + value);
        return value;
    }

    @Override
    public String getPropertyString(int id) throws IllegalStateException {
        return mPlayer.getPropertyString(id);
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam param)
    {
        // Only param type 1 is handled; any other type is silently dropped. Keys below 500 are
        // kept in mPlaybackParams and are not sent to the current player. For example, key 499 is
        // stored and key 500 is sent now.
        if (param.getParamType() == 1) {

            // key 小于 500 的参数先存起来，其余直接交给播放器
            if (param.getKey() < 500) {
                mPlaybackParams.setOptionalParam(param);
            } else {
                mPlayer.setPlayerOptionalParam(param);
            }
        }
    }

    /**
     * A null or empty name returns null without scanning. Matching is exact and case-sensitive,
     * and the first match wins.
     */
    private TVKTrackInfo findTrack(int trackType, String trackName)
    {
        if (TextUtils.isEmpty(trackName)) {
            return null;
        }
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfos()) {
            if (trackInfo.trackType == trackType && trackInfo.name.equals(trackName)) {
                return trackInfo;
            }
        }
        return null;
    }

    // 音轨切换逻辑
    // 1、切换原音到某某音轨：
    //		audioInfo.name : 参数；
    //		根据name找到播放 url
    //
    // 2、切换某某音轨到原音：
    //		audioInfo.name : 参数；
    //		播放器调用 selectTrack
    private void selectAudioTrack(TVKPlayerWrapperInfo.RequestInfo askInfo) throws TVKPlayerWrapperException {
        // The request's start time is read as the switch task id, where -1 means no task exists
        // yet. The user agent is read as the track name.
        long trackId = askInfo.getStartTime();
        String trackName = askInfo.getUserAgent();
        TVKTrackInfo trackInfo = findTrack(2, trackName);
        TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = null;

        if (trackInfo != null) {
            // Tracks of type 2 are assumed to be TVKTrackInfoWithAudio; any other subclass fails
            // this cast.
            TVKTrackInfoWithAudio trackInfoWithAudio = (TVKTrackInfoWithAudio)trackInfo;
            audioTrackInfo = trackInfoWithAudio.audioTrack;
        }

        // The original-audio name may pass with no audio info, because it can only be selected
        // from tracks the player already has. Any other name needs audio info and a non-empty play
        // url. Both failures reset suspend state to 100 and cancel by the raw start time, which is
        // still -1 when no task was added.
        if (!TVKPlayerWrapperHelper.PlayerHelper.isOriginalAudioName(trackName) && null == audioTrackInfo) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "select audio track, but audio track info is null .";
            processException(exception);
            mState.changeSuspendState(100);
            mSwitcher.cancelTask(1, askInfo.getStartTime());
            return;
        }

        if (!TVKPlayerWrapperHelper.PlayerHelper.isOriginalAudioName(trackName)
                && null != audioTrackInfo
                && TextUtils.isEmpty(audioTrackInfo.getAudioPlayUrl())) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "select audio track, new track, audio track play url null .";
            processException(exception);
            mState.changeSuspendState(100);
            mSwitcher.cancelTask(1, askInfo.getStartTime());
            return;
        }

        // 未指定任务 id 时新建切换任务
        if (trackId == -1) {
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(1, askInfo);
            trackId = ret.taskId;

            // A duplicate task only reports the error. Suspend state is left alone and nothing is
            // cancelled.
            if (ret.status == 1) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.category = 1;
                exception.commInfo.state = mState.copy();
                exception.commInfo.message = "switch audio track model : add task when select, but duplicate , track name :" + askInfo.getUserAgent();
                processException(exception);

                return;
            }
        }

        // 检查 task 状态
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.queryTask(1, trackId);

        // Status 2 means the task is gone, so suspend state is reset to 100 but no task is
        // cancelled. Status 3 means a newer task exists, so suspend state and tasks are left
        // untouched.
        if (ret.status == 2) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.category = 1;
            exception.commInfo.message = "switch audio track model : video info suc,but non_existent_task";
            exception.commInfo.state = mState.copy();
            processException(exception);
            mState.changeSuspendState(100);
            return;
        }

        if (ret.status == 3) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.category = 1;
            exception.commInfo.message = "switch audio track model : video info suc,but not_latest_task";
            exception.commInfo.state = mState.copy();
            processException(exception);
            return;
        }

        // 播放器已有该音轨则直接选中，否则先添加音轨源
        int trackIndex = TVKPlayerWrapperHelper.PlayerHelper.findAudioIndexByName(trackName, mPlayer.getTrackInfo());

        // Event 525 is sent before selectTrack on both paths, so listeners hear of the switch
        // before the player acts on it.
        if (trackIndex != -1) {
            notifyAudioTrackInfoEvent(525, trackName);
            mPlayer.selectTrack(trackIndex, trackId);
            return;
        } else {
            // When audio info is null here, nothing is added, because only the original-audio name
            // reaches this point without it. The lookup below then fails and the task is marked
            // failed.
            if (audioTrackInfo != null) {
                String[] audioPlayUrls = new String[1];
                audioPlayUrls[0] = audioTrackInfo.getAudioPlayUrl();

                TPDownloadParamData paramData = new TPDownloadParamData();
                paramData.setAudioTrackKeyId(audioTrackInfo.getKeyId());
                mPlayer.addAudioTrackSource(audioPlayUrls, trackName, paramData);
            }
        }

        // This second lookup relies on the added source showing up in getTrackInfo right after
        // addAudioTrackSource returns.
        trackIndex = TVKPlayerWrapperHelper.PlayerHelper.findAudioIndexByName(trackName, mPlayer.getTrackInfo());

        if (trackIndex == -1) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "select audio track, but track id -1, failed .";
            processException(exception);
            mState.changeSuspendState(100);
            mSwitcher.failTask(1, trackId);
            return;
        }

        notifyAudioTrackInfoEvent(525, trackName);
        mPlayer.selectTrack(trackIndex, trackId);
    }

    /**
     * 预设媒体轨道配置的封装
     */
    private void setupMediaTrackWrap() {
        setupPresetMediaTrack();
    }

    private void playVideoWithMediaSource() throws TVKPlayerWrapperException {
        // The source is checked before reset, so a null or invalid source leaves the current
        // player as it was. Both errors use category 2, main code 200 and sub and ext code 111007.
        if (mPlaybackInfo.getMediaSource() == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 2;
            exception.commInfo.message = "play video, but media source in playback info is null";
            exception.errInfo.mainCode = 200;
            exception.errInfo.subCode = 111007;
            exception.errInfo.extCode = 111007;
            processException(exception);
            return;
        }

        if (!mPlaybackInfo.getMediaSource().isValid()) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 2;
            exception.commInfo.message = "play video, but media source in playback info is invalid";
            exception.errInfo.mainCode = 200;
            exception.errInfo.subCode = 111007;
            exception.errInfo.extCode = 111007;
            processException(exception);
            return;
        }

        // Reset comes first so that optional params, preset tracks and the data source all apply
        // to a fresh player.
        mPlayer.reset();

        try {
            // Options and preset tracks are set before the data source.
            setupPlayerOptionalParams();
            setupMediaTrackWrap();

            // Types 1 and 3 set the TP video info before their data source; type 2 sets only the
            // url. Any other type sets no data source, and prepareAsync still runs.
            if (mPlaybackInfo.getMediaSource().getType() == 1) {
                mPlayer.setTPVideoInfo(mPlaybackInfo.getMediaSource().getTpVideoInfo());
                mPlayer.setDataSource(mPlaybackInfo.getMediaSource().getFileUrl());
            } else if (mPlaybackInfo.getMediaSource().getType() == 2) {
                mPlayer.setDataSource(mPlaybackInfo.getMediaSource().getUrl());
            } else if (mPlaybackInfo.getMediaSource().getType() == 3) {
                mPlayer.setTPVideoInfo(mPlaybackInfo.getMediaSource().getTpVideoInfo());
                mPlayer.setDataSource(mPlaybackInfo.getMediaSource().getFileDescriptor());
            }
        } catch (IOException exception) {
            TVKPlayerWrapperException wrappedException = new TVKPlayerWrapperException();
            wrappedException.commInfo.category = 2;
            wrappedException.commInfo.state = mState.copy();
            wrappedException.commInfo.message = "play video, set dataSource occur exception, " + exception.getMessage();
            wrappedException.errInfo.mainCode = 200;
            wrappedException.errInfo.subCode = 111007;
            wrappedException.errInfo.extCode = 111007;
            processException(wrappedException);
            return;
        } catch (NullPointerException exception) {
            TVKLogUtil.e(mTag, "playVideoWithMediaSource NullPointerException");
            new TVKLogReporter().logReport("800009", "hd");
            return;
        }

        // HDR10 and super-resolution are handled before the check below reads isHdr10 and
        // isSuperResolution.
        handleHDR10Enhance();
        handleSuperResolution();
        // A selected track, HDR10 or super-resolution makes the render view be released as a VR
        // render and clears the VR control.
        if ((mPlaybackInfo.getSelectedTrack() != -1
                || mPlaybackInfo.isHdr10()
                || mPlaybackInfo.isSuperResolution())
                && mPlaybackParams.getRenderView() != null) {
            TVKVrRenderControl vrControl = (TVKVrRenderControl)mPlaybackParams.getRenderView();
            vrControl.releaseRender();
            mPlaybackParams.setVrControl(null);
        }

        // Surface priority is the render view first, then the Monet plugin's texture wrapped in a
        // new Surface, then the render surface only if it is ready. If none applies, no surface is
        // set before prepare.
        if (mPlaybackParams.getRenderView() != null) {
            mPlayer.setSurface(((ITVKRenderSurface)mPlaybackParams.getRenderView()).getRenderObject());
        } else {
            if ((mMonetPlugin != null) && (mMonetPlugin.getRenderObject() != null)) {
                mPlayer.setSurface(new Surface((SurfaceTexture) mMonetPlugin.getRenderObject()));
            } else if (mPlaybackParams.getRenderSurface() != null && mPlaybackParams.getRenderSurface().isSurfaceReady()) {
                mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
            }
        }

        // The callback is added even when the surface was not ready, so later surface changes
        // reach mSurfaceCallback.
        if (mPlaybackParams.getRenderSurface() != null) {
            mPlaybackParams.getRenderSurface().addSurfaceCallBack(mSurfaceCallback);
        }

        // Prepare is asynchronous; the state changes below happen before the player reports
        // prepared.
        try {
            mPlayer.prepareAsync();
        } catch (IOException exception) {
            TVKPlayerWrapperException wrappedException = new TVKPlayerWrapperException();
            wrappedException.commInfo.category = 2;
            wrappedException.commInfo.state = mState.copy();
            wrappedException.commInfo.message = "play video, prepare tp player occur exception, " + exception.getMessage();
            wrappedException.errInfo.mainCode = 200;
            wrappedException.errInfo.subCode = 111007;
            wrappedException.errInfo.extCode = 111007;
            processException(wrappedException);
            return;
        }

        // In suspend state 102, definition event 523 with value 2 is sent once prepare has
        // started.
        if (mState.suspendIs(102)) {
            notifyDefinitionEvent(523, 2);
        }

        // Suspend states 101, 104 and 106 keep the current state and skip onVideoPreparing; every
        // other state moves to 4 and notifies.
        if (!mState.suspendIs(101, 104, 106)) {
            mState.changeState(4);
            mWrapperListener.onVideoPreparing(this);
        }
    }

}
