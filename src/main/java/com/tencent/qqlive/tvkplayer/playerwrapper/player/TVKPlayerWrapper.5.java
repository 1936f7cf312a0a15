package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.bridge.TVKSDKMgrWrapper;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithSubtitle;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import java.util.List;

public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper
{
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    // 回调到Wrapper外接对象
    private TVKPlayerWrapperListeners mWrapperListener;

    // 播放回调实现体
    private TVKTPPlayerListener mPlayerListener;

    // 数据模型
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperInfo mPlaybackInfo;

    // Monet 插件
    private ITPMonetPlayerProcessInner mMonetPlugin;
    private TPMonetSurfaceCallBack mMonetSurfaceCallback;

    // 播放器内核
    private TVKTPPlayer mPlayer;

    // CGI请求
    private TVKPlayerWrapperCGIModel mWrapperCGI;

    // 切换器
    private TVKPlayerWrapperSwitchModel mSwitcher;

    // 播放状态
    private TVKPlayerState mState;

    // 注册的回收对象
    private List<ITVKPlayerRecycled> mRecycleModes;

    /**
     * 设置其他播放器可选参数
     *
     */
    private void setupPlayerOptionalParams()
    {
        // 设置播放策略
        int fmt = TVKPlayerWrapperPlayerStrategy.getFormat(mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo());
        int formatCache = TVKPlayerWrapperPlayerStrategy.getFormatCache(fmt, mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo());

        // fmt
        TPOptionalParam param = new TPOptionalParam().buildLong(202, fmt);
        mPlayer.setPlayerOptionalParam(param);

        // format cache
        TPOptionalParam param0 = new TPOptionalParam().buildLong(203, formatCache);
        mPlayer.setPlayerOptionalParam(param0);

        TVKPlayerWrapperHelper.LogHelper.logPlayerStrategy(fmt, formatCache);

        // These two are built here but applied only after the extra and default options below.
        // Keep that order if moving them.
        TPOptionalParam param1 = new TPOptionalParam().buildLong(100, mPlaybackInfo.getElapsedTime());
        TPOptionalParam param2 = new TPOptionalParam().buildLong(500, mPlaybackParams.getSkipEndPosition());

        // 音量增益系数
        mPlayer.setAudioGainRatio(mPlaybackParams.getAudioGainRatio());

        // 循环播放 、 循环播放开始时间、循环播放结束时间
        if (mPlaybackParams.isLoopback())
        {
            // The loop end is the duration minus the skipped end. For example, 600000 minus 30000
            // gives 570000, in the same units as the duration. Loopback is only pushed when
            // enabled, and turning it off is never sent here.
            mPlayer.setLoopback(mPlaybackParams.isLoopback(), mPlaybackParams.getLoopStartPosition(),
                                mPlaybackInfo.getMediaInfo().getDuration() - mPlaybackParams.getSkipEndPosition());
        }

        // 静音
        mPlayer.setOutputMute(mPlaybackParams.isOutputMute());

        // 播放倍速
        mPlayer.setPlaySpeedRatio(mPlaybackParams.getSpeedRatio());

        String tags = TVKMediaPlayerConfig.PlayerConfig.live_hls_tag_array_list.getValue();
        String[] tagArray = TVKUtils.getStringToArray(tags, ",");
        // The tag list is only passed on when the config yields at least one entry.
        if (tagArray.length > 0)
        {
            TPOptionalParam param3 = new TPOptionalParam().buildQueueString(118, tagArray);
            mPlayer.setPlayerOptionalParam(param3);
        }

        if (mPlaybackParams.isExtraOptionsEnabled())
        {
            TPOptionalParam param3 = new TPOptionalParam().buildLong(121, 37);
            TPOptionalParam param4 = new TPOptionalParam().buildLong(405, -1);
            TPOptionalParam param5 = new TPOptionalParam().buildLong(404, -1);
            TPOptionalParam param6 = new TPOptionalParam().buildBoolean(400, false);
            TPOptionalParam param7 = new TPOptionalParam().buildBoolean(119, true);
            mPlayer.setPlayerOptionalParam(param3);
            mPlayer.setPlayerOptionalParam(param4);
            mPlayer.setPlayerOptionalParam(param5);
            mPlayer.setPlayerOptionalParam(param6);
            mPlayer.setPlayerOptionalParam(param7);
        }

        if (!TVKPlayerWrapperPlayerStrategy.isDefaultOptionEnabled(mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo()))
        {
            TPOptionalParam param3 = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(param3);
        }

        mPlayer.setPlayerOptionalParam(param1);
        mPlayer.setPlayerOptionalParam(param2);

        // HDR 高帧率丢帧
        int hdr_rate = TVKUtils.optInt(
                mPlaybackParams.getVideoInfo().getExtraRequestParamValue("spsfrhdr", String.valueOf(0)), 0);
        // The drop option needs both the config switch and a value of at least 100.
        if (TVKMediaPlayerConfig.PlayerConfig.hdr_high_frame_rate_drop_enable.getValue() && hdr_rate >= 100)
        {
            TPOptionalParam param3 = new TPOptionalParam().buildBoolean(122, true);
            mPlayer.setPlayerOptionalParam(param3);
        }
        // Config-driven options and pass-through params are applied last, after all the options
        // above.
        setConfigParams();
    }

    private void setConfigParams()
    {
        long jitterValue = TVKPlayerWrapperPlayerStrategy.getJitterValue(mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo(),
                                                                         mPlaybackInfo.getMode());
        // A jitter value of zero or less means nothing is sent, and the player keeps its own
        // setting.
        if (jitterValue > 0)
        {
            TPOptionalParam param0 = new TPOptionalParam().buildLong(102, jitterValue);
            mPlayer.setPlayerOptionalParam(param0);
        }

        long buffer_size;
        // Play type 1 is live. Anything else, including missing video info, uses the VOD buffer
        // size.
        if (mPlaybackParams.getVideoInfo() != null && mPlaybackParams.getVideoInfo().getPlayType() == 1)
        {
            // 直播
            buffer_size = TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_livestreaming.getValue();
        }
        else
        {
            // 点播
            buffer_size = TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue();
        }

        if (buffer_size > 0)
        {
            TPOptionalParam param0 = new TPOptionalParam().buildLong(103, buffer_size);
            mPlayer.setPlayerOptionalParam(param0);
        }

        // Accurate start position is requested only for media shorter than the configured
        // duration.
        if (TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue()
                && mPlaybackInfo.getNetVideoInfo().getDuration()
                < TVKMediaPlayerConfig.PlayerConfig.duration_of_accurate_startpos.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam()
                    .buildBoolean(101, TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        // 透传参数
        if (mPlaybackParams.getOptionalParamList() != null)
        {
            // Caller-supplied params are sent after the built-in ones above, in list order.
            for (TPOptionalParam param : mPlaybackParams.getOptionalParamList())
            {
                mPlayer.setPlayerOptionalParam(param);
            }
        }
        // These options are only sent when the config value is true, so false is never pushed
        // explicitly.
        if (TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam()
                    .buildBoolean(201, TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.is_use_neon_optimization.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam()
                    .buildBoolean(115, TVKMediaPlayerConfig.PlayerConfig.is_use_neon_optimization.getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam().buildBoolean(401,
                                                                        TVKMediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation
                                                                                                   .getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        // Only devices from makers on the configured list get the fixed 2000 threshold.
        if (TVKCodecUtils.isInListForManufactureCommon(
                TVKMediaPlayerConfig.PlayerConfig.wifi_latency_manufacturer_white_list.getValue()))
        {
            // wifi 延迟时间阈值
            TPOptionalParam param0 = new TPOptionalParam().buildLong(409, 2000);
            mPlayer.setPlayerOptionalParam(param0);
        }
        if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0)
        {
            TPOptionalParam param0 = new TPOptionalParam().buildLong(104,
                                                                     TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking
                                                                                               .getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.enable_set_mediacodec_operate_rate.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam().buildBoolean(208,
                                                                        TVKMediaPlayerConfig.PlayerConfig.enable_set_mediacodec_operate_rate
                                                                                                   .getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }
    }

    private void setupPresetMediaTrack()
    {
        // All sources are added in a first pass, so that every track exists before any selection
        // in the second pass.
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfos())
        {
            // 3: 字幕轨道
            if (trackInfo.trackType == 3)
            {
                // The cast relies on every type 3 track being a subtitle track.
                TVKTrackInfoWithSubtitle trackInfoWithSubtitle = (TVKTrackInfoWithSubtitle) trackInfo;
                List<String> urlList = trackInfoWithSubtitle.subTitle.getUrlList();
                if (urlList != null && !urlList.isEmpty())
                {
                    // Only the first URL is used. An empty first URL skips the track even when
                    // later URLs exist.
                    if (!TextUtils.isEmpty(urlList.get(0)))
                    {
                        String[] allUrl = new String[] {urlList.get(0)};
                        mPlayer.addSubtitleSource(allUrl, "text/x-subrip", trackInfoWithSubtitle.name);
                    }
                }
            }
            // 2: 音频轨道
            else if (trackInfo.trackType == 2)
            {
                TVKTrackInfoWithAudio trackInfoWithAudio = (TVKTrackInfoWithAudio) trackInfo;
                if (!TextUtils.isEmpty(trackInfoWithAudio.audioTrack.getAudioPlayUrl()))
                {
                    String[] allUrl = new String[] {trackInfoWithAudio.audioTrack.getAudioPlayUrl()};
                    TPDownloadParamData downloadParamData = new TPDownloadParamData();
                    downloadParamData.setAudioTrackKeyId(trackInfoWithAudio.audioTrack.getKeyId());
                    mPlayer.addAudioTrackSource(allUrl, trackInfoWithAudio.name, downloadParamData);
                }
            }

        }

        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfos())
        {
            // A selected subtitle is selected even if no source was added for it above.
            if (trackInfo.isSelected && trackInfo.trackType == 3)
            {
                selectSubtitle(trackInfo);
            }
            else if (trackInfo.isSelected && trackInfo.trackType == 2)
            {
                // The original audio track is not selected explicitly. Only other selected audio
                // tracks are switched to.
                if (!TVKPlayerWrapperHelper.PlayerHelper.isOriginalAudioName(trackInfo.name))
                {
                    selectAudioTrack(trackInfo, true);
                }
            }
        }
    }
    
    /**
     * 内部开始播放
     *
     * @throws TVKPlayerWrapperException
     */
    private void startInner() throws TVKPlayerWrapperException
    {
        // The important-option flag is set only when resuming from background while playing or
        // paused, and it must be sent before start.
        if (mState.hasExtra(1001))
        {
            // 后台切换恢复时设置重要参数
            if (mState.is(6, 7))
            {
                TVKLogUtil.i(mTag, "start player , back stage resume , set important option id");
                TPOptionalParam optionalParam = new TPOptionalParam().buildLong(501, 1);
                mPlayer.setPlayerOptionalParam(optionalParam);
            }
        }

        try
        {
            mPlayer.start();
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException startException = new TVKPlayerWrapperException();
            startException.commInfo.level = 1;
            startException.commInfo.state = mState.copy();
            startException.commInfo.msg = "start inner, tp player occur exception, " + e.getMessage();
            processException(startException);
        }
        // This runs even when start threw, because a level 1 exception is only logged and does not
        // stop this method, so the state still becomes 6.
        mState.changeState(6);
    }


    private void pauseInner() throws TVKPlayerWrapperException
    {
        try
        {
            mPlayer.pause();
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException pauseException = new TVKPlayerWrapperException();
            pauseException.commInfo.level = 1;
            pauseException.commInfo.state = mState.copy();
            pauseException.commInfo.msg = "pause inner, tp player occur exception, " + e.getMessage();
            processException(pauseException);
            // On failure this returns before the state change, so the state is not moved to 7.
            // This differs from startInner.
            return;
        }
        mState.changeState(7);
    }

    private void stopInner() throws TVKPlayerWrapperException
    {
        try
        {
            // The position is saved before stop and reset, because it can no longer be read from
            // the player afterwards. It is then used as the resume point.
            mPlaybackInfo.setElapsedTime(mPlayer.getCurrentPositionMs());

            TVKPlayerWrapperHelper.LogHelper.logStopInfo(mTag, mPlaybackInfo, mState);

            mPlayer.stop();
            mPlayer.reset();

            mWrapperCGI.reset();

            // 通知 Monet 插件
            if (mMonetPlugin != null)
            {
                mMonetPlugin.notifyMessage(2, 0, 0);
            }

            if (mPlaybackParams.getRenderSurface() != null)
            {
                mPlaybackParams.getRenderSurface().removeSurfaceCallBack(mMonetSurfaceCallback);
            }
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException stopException = new TVKPlayerWrapperException();
            stopException.commInfo.level = 1;
            stopException.commInfo.state = mState.copy();
            stopException.commInfo.msg = "stop inner, tp player occur exception, " + e.getMessage();
            processException(stopException);
        }
        finally
        {
            // The finally block runs whether or not stop succeeded. Only suspend states 101 and
            // 103 are cleared here, so a suspend state such as 105, set by a caller just before,
            // survives the stop.
            if (mState.suspendIs(101, 103))
            {
                mState.changeSuspendState(100);
            }

            mSwitcher.resetSwitch(0, 1, 2);
        }
    }

    private void releaseInner() throws TVKPlayerWrapperException
    {
        try
        {
            // stopInner catches its own IllegalStateException, so reset and release still run
            // after a failed stop.
            stopInner();
            mPlayer.reset();
            mPlayer.release();
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException releaseException = new TVKPlayerWrapperException();
            releaseException.commInfo.level = 1;
            releaseException.commInfo.state = mState.copy();
            releaseException.commInfo.msg = "release inner, tp player occur exception, " + e.getMessage();
            processException(releaseException);
        }
        finally
        {
            // Recycled objects, state 12 and suspend state 100 are applied even when release
            // failed.
            for (ITVKPlayerRecycled recycled : mRecycleModes)
            {
                recycled.recycle();
            }
            mState.changeState(12);
            mState.changeSuspendState(100);
        }
    }

    private void seekToInner(int msec, int mode) throws TVKPlayerWrapperException
    {
        // 检查预览
        if (TVKPlayerWrapperHelper.PlayerHelper.isPrePlayEnded(mPlaybackInfo, msec))
        {
            // When the preview has ended, no seek is issued. Level 2 with code 111012 routes to
            // processErrorException, which sends onPermissionTimeout.
            TVKPlayerWrapperException seekException = new TVKPlayerWrapperException();
            seekException.commInfo.state = mState.copy();
            seekException.commInfo.level = 2;
            seekException.errInfo.errorCode = 111012;
            seekException.errInfo.detailCode = 111012;
            seekException.errInfo.errorType = 200;
            seekException.commInfo.msg = "player seek [preview permission timeout] error";
            processException(seekException);
        }
        else
        {
            try
            {
                mPlayer.seekTo(msec, mode);
            }
            catch (IllegalStateException e)
            {
                TVKPlayerWrapperException seekException = new TVKPlayerWrapperException();
                seekException.commInfo.level = 1;
                seekException.commInfo.state = mState.copy();
                seekException.commInfo.msg = "seek inner, tp player occur exception, " + e.getMessage();
                processException(seekException);
            }
        }
    }

    private void seekForLiveInner(long msec)
    {
        long msec_win = msec;
        // Values with more than 10 digits are taken as milliseconds and turned into seconds. For
        // example, 12345678901234 (14 digits) becomes 12345678901, while a 10-digit value and -1
        // pass through unchanged.
        if (String.valueOf(msec).length() > 10)
        {
            msec_win = msec / 1000;
        }

        TVKPlayerWrapperHelper.LogHelper.logSeekForLive(mTag, msec, mPlaybackInfo);

        // Here the media info is already held, so the current URLs are updated and played without
        // a new CGI request.
        if (msec_win != -1 && mPlaybackInfo.isReady())
        {
            // The suspend state must be set before stopInner, because stopInner's finally block
            // only resets 101 and 103, so 105 is kept for the replay.
            mState.changeSuspendState(105);
            mPlaybackParams.setLiveSeekTime(msec_win);
            stopInner();

            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);
            playVideoWithMediaSource();
        }
        else if (msec_win == -1 && mPlaybackInfo.isReady())
        {
            mState.changeSuspendState(105);
            mPlaybackParams.setLiveSeekTime(msec_win);

            stopInner();

            sendCGIRequest(7);
        }
        else if (msec_win != -1 && !mPlaybackInfo.isReady())
        {
            mState.changeSuspendState(105);
            mPlaybackParams.setLiveSeekTime(msec_win);

            stopInner();

            sendCGIRequest(7);
        }
        else
        {
            TVKPlayerWrapperException seekLiveException = new TVKPlayerWrapperException();
            seekLiveException.commInfo.state = mState.copy();
            seekLiveException.commInfo.level = 1;
            seekLiveException.commInfo.msg = "seekForLive , error state or error params";
            processException(seekLiveException);
        }
    }

    /**
     * 处理不同等级的播放器异常
     *
     * @param exception Wrapper异常
     */
    private void processException(TVKPlayerWrapperException exception)
    {
        if (exception == null)
        {
            return;
        }
        // Levels other than 1 to 5 are ignored silently.
        if (exception.commInfo.level == 1)
        {
            // 警告异常
            processWarningException(exception);
        }
        else if (exception.commInfo.level == 3)
        {
            // 致命异常
            processFatalException(exception);
        }
        else if (exception.commInfo.level == 2)
        {
            // 错误异常
            processErrorException(exception);
        }
        else if (exception.commInfo.level == 4)
        {
            // 重试异常
            processRetryException(exception);
        }
        else if (exception.commInfo.level == 5)
        {
            // 重置异常
            processReOpenException(exception);
        }
    }

    /**
     * 处理警告异常
     *
     * @param warningException Wrapper警告异常
     */
    private void processWarningException(TVKPlayerWrapperException warningException)
    {
        if (warningException.commInfo.level != 1)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(warningException);
    }

    /**
     * 处理致命异常
     *
     * @param fatalException Wrapper致命异常
     */
    private void processFatalException(TVKPlayerWrapperException fatalException)
    {
        if (fatalException.commInfo.level != 3)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(fatalException);

        // The exception is thrown from a method without a throws clause, so it must be unchecked
        // and reaches the caller uncaught in debug builds.
        if (TVKSDKMgrWrapper.isDebug)
        {
            throw fatalException;
        }
        else
        {
            // Outside debug builds, a fatal exception is downgraded and re-dispatched, so it gets
            // the full error handling of level 2.
            fatalException.commInfo.level = 2;
            processException(fatalException);
        }
    }

    /**
     * 处理错误异常
     *
     * @param errorException Wrapper错误异常
     */
    private void processErrorException(TVKPlayerWrapperException errorException)
    {
        if (errorException.commInfo.level != 2)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(errorException);

        // 1. stop current player
        stopInner();

        // 2. reset param
        mPlaybackParams.setFormatList(new int[] {1});
        mPlaybackInfo.reset();

        // 3. reset stream
        mSwitcher.resetSwitch(0, 1, 2);

        // 4. reset suspend
        mState.changeSuspendState(100);

        // 5. callback listener
        if (errorException.errInfo.errorCode == 111012)
        {
            // 预览结束
            mWrapperListener.onPermissionTimeout(this);
        }
        else
        {
            mState.changeState(1);
            // The error type is shifted by 10000, for example 200 becomes 10200. The change is
            // written into the exception itself, so dispatching the same object again would add it
            // twice.
            errorException.errInfo.errorType = errorException.errInfo.errorType + 10000;
            mWrapperListener.onError(this, errorException.errInfo.errorType, errorException.errInfo.detailCode,
                                     (int) errorException.commInfo.position, "", errorException.netVideoInfo);
        }
    }

    /**
     * 处理重试异常
     *
     * @param retryException Wrapper重试异常
     */
    private void processRetryException(TVKPlayerWrapperException retryException)
    {
        if (retryException.commInfo.level != 4)
        {
            return;
        }

        // A retry without retry info is dropped before it is even logged.
        if (retryException.retryInfo == null)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(retryException);

        if (retryException.retryInfo.retryType == 1)
        {
            // The failure position becomes the resume point, so the new request restarts where
            // playback broke off.
            mPlaybackInfo.setElapsedTime(retryException.commInfo.position);
            mPlaybackInfo.getRequestInfo().setDefinition(retryException.retryInfo.definition);
            mState.changeSuspendState(104);

            sendCGIRequest(6);
        }
        else if (retryException.retryInfo.retryType == 2)
        {
            // Retry type 2 is handled as a plain error. Other retry types are only logged.
            retryException.commInfo.level = 2;
            processException(retryException);
        }
    }

    /**
     * 处理重置异常
     *
     * @param reOpenException Wrapper重置异常
     */
    private void processReOpenException(TVKPlayerWrapperException reOpenException)
    {
        if (reOpenException.commInfo.level != 5)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(reOpenException);
        // The reopen goes through a fresh request 9 while suspend state 106 is set.
        mState.changeSuspendState(106);
        sendCGIRequest(9);
    }

    /**
     * 无效调用，异常处理
     *
     * @param nOpt Wrapper调用id
     * @return 有效，返回false，无效返回true
     */
    private boolean invalidCall(int nOpt)
    {
        // True means the call is not allowed in the current state. No exception is raised for it.
        return !TVKPlayerStateStrategy.validStateCall(nOpt, mState);
    }

    /**
     * 无效回调，异常处理
     *
     * @param nEvt  回调到外界监听对象的事件id
     * @param tsMsg 描述信息
     * @return 有效返回false，无效返回true
     */
    private boolean invalidCallBack(int nEvt, String tsMsg)
    {
        // A rejected callback is logged as a level 1 warning with reason 0x02, and the caller
        // should drop the event.
        if (!TVKPlayerStateStrategy.validStateCallback(nEvt, mState))
        {
            // 异常，状态错误
            TVKPlayerWrapperException callbackException = new TVKPlayerWrapperException();
            callbackException.commInfo.level = 1;
            callbackException.commInfo.msg = "callback :" + tsMsg + " error state";
            callbackException.commInfo.state = mState.copy();
            callbackException.commInfo.reason = 0x02;       // 0x02 状态错误

            processException(callbackException);
            return true;
        }
        return false;
    }

    private void handleOnVideoInfoForNormalOpen()
    {
        // The state moves to 3 before the info is handed to the listener, so any state checks made
        // during that call already see the new state.
        mState.changeState(3);
        mPlayerListener.handleVideoCgiInfo(mPlaybackInfo.getNetVideoInfo());
    }
}
