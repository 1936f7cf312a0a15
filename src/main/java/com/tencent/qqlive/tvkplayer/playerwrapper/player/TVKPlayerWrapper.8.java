package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.ITVKInnerVRControl;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责sdk业务逻辑
 */
public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper {

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    // 播放状态信息
    private TVKPlayerState mState;

    // BIZ业务模块
    private TVKTPPlayer mPlayer;

    // BIZ业务信息
    private TVKPlayerWrapperInfo mPlaybackInfo;

    // BIZ业务参数
    private TVKPlayerWrapperParam mPlaybackParams;

    // 上报事件
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    // 消息事件处理句柄
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();

    // 监听代理
    private TVKPlayerWrapperListeners mWrapperListener;

    // 任务切换控制器
    private TVKPlayerWrapperSwitchModel mSwitcher;

    private ITPMonetPlayerProcessInner mMonetPlugin;

    // 按平均码率选择清晰度: 取码率不超过avgBitrate的最高清晰度, 都超过时取最低清晰度
    private void handleSwitchDefinitionWithSelfAdaption(final int avgBitrate) {
        TVKLogUtil.i(mTag, "handleSwitchDefinitionWithSelfAdaption bitrate:" + avgBitrate);
        TVKNetVideoInfo netVideo = mPlaybackInfo.getNetVideoInfo();
        // A non-positive duration returns here. That also keeps the division by duration below
        // from dividing by zero.
        if (null == netVideo || netVideo.getDuration() <= 0) {
            TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, netVideo is empty.");
            return;
        }

        List<TVKNetVideoInfo.DefnInfo> definitionList = netVideo.getDefinitionList();
        if (definitionList != null && 0 < definitionList.size()) {
            Map<String, Integer> definitionBitrateMap = new HashMap<>();
            for (TVKNetVideoInfo.DefnInfo info : definitionList) {
                if (TextUtils.isEmpty(info.getDefn()) || info.getDefn().equalsIgnoreCase("audio")) { // 跳过音频流
                    continue;
                }
                // Bitrate is file size divided by duration, truncated to int: a 50,000,000 size
                // over a duration of 100 gives 500,000. Entries with the same definition name
                // overwrite each other, so the last one in the list wins.
                definitionBitrateMap.put(info.getDefn(), (int) (info.getFileSize() / netVideo.getDuration()));
            }

            List<Map.Entry<String, Integer>> mapList = new ArrayList<>();
            mapList.addAll(definitionBitrateMap.entrySet());
            Collections.sort(mapList, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                    return o2.getValue() - o1.getValue();
                }
            });

            String definition = null;
            // The list is sorted highest bitrate first. The loop stops at the first entry the
            // average bitrate can carry; if none fits, it ends on the lowest entry. With A=2000,
            // B=1000, C=500, an average of 1200 picks B and an average of 300 picks C.
            for (Map.Entry<String, Integer> entry : mapList) {
                definition = entry.getKey();
                if (avgBitrate >= entry.getValue()) {
                    break;
                }
            }
            // This is reached when every entry was audio or had an empty name, so the map was
            // empty and no switch is started.
            if (TextUtils.isEmpty(definition)) {
                TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, err, def:" + definition);
                return;
            }
            // 发起切码率
            TVKLogUtil.i(mTag, "handleSwitchDefinitionSelfAdaption, switch to:" + definition);
            switchDefinitionWithSelfAdaption(definition);
        } else {
            TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, definition list is empty.");
        }
    }

    //switch definition with self adaption
    private void switchDefinitionWithSelfAdaption(String definition) throws TVKPlayerWrapperException {
        if (invalidCall(11)) {
            TVKPlayerWrapperException vodException = new TVKPlayerWrapperException();
            vodException.commInfo.level = 3;
            vodException.commInfo.state = mState.copy();
            vodException.commInfo.message = "switch definition with self adaption, but state is error : " +
                    mState;
            vodException.errInfo.module = 200;
            vodException.errInfo.code = 111003;

            processException(vodException);
            return;
        }

        if (null == mPlaybackInfo.getNetVideoInfo()) {
            TVKPlayerWrapperException vodException = new TVKPlayerWrapperException();
            vodException.commInfo.level = 3;
            vodException.commInfo.state = mState.copy();
            vodException.commInfo.message = "switch definition with self adaption, but state error, net video info null";
            vodException.errInfo.module = 200;
            vodException.errInfo.code = 111003;

            processException(vodException);
            return;
        }

        mPlaybackInfo.getSwitchTaskParam().setDefinition(mPlaybackParams.getDefinition());
        mPlaybackInfo.getSwitchTaskParam().setDefinitionStyle(mPlaybackParams.getDefinitionStyle());

        // The suspend state is set before the task is queued. On status 0 the task id is stored
        // before the CGI request goes out, so the completion callback can match it.
        mState.changeSuspendState(101);

        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(3, mPlaybackInfo.getSwitchTaskParam());

        if (ret.status == 0) {
            notifyDefinitionEvent(511, definition);

            mPlaybackInfo.getSwitchTaskParam().setTaskId(ret.taskId);
            sendCGIRequest(1);

        } else if (ret.status == 1) { // task already exists
            TVKPlayerWrapperException vodException = new TVKPlayerWrapperException();
            vodException.commInfo.level = 1;
            vodException.commInfo.state = mState.copy();
            vodException.commInfo.message = "switch definition with self adaption: add task, but duplicate, no re video info";
            processException(vodException);

            notifyDefinitionEvent(511, definition);
        }
    }

    //on info from media player
    private void handleOnPlayerInfo(int what, long arg1, long arg2, Object extra) {
        // The player code is mapped to a wrapper code first, and the executor table is keyed by
        // that mapped code. Codes the helper marks as frequent are not logged.
        int errorCode = TVKPlayerWrapperHelper.PlayerHelper.toWrapperMsg(what);

        if (!TVKPlayerWrapperHelper.PlayerHelper.isFrequentMsg(errorCode)) {
            TVKLogUtil.i(mTag, "player info, what : " + TVKPlayerWrapperMsg.StringDefine(errorCode));
        }

        MessageExecutor executive = mMessageHandler.get(errorCode);
        if (executive != null) {
            executive.execute(errorCode, arg1, arg2, extra);
        } else { // 原样抛给上层 有些事件上层是可以感知的
            mWrapperListener.onInfo(this, errorCode, arg1, arg2, extra);
        }
    }

    private void handlePlayerSwitchDefinition(long state, Object extra) {
        // 1000 marks success; any other state is handled as failure. extra must be a non-null Long
        // task id.
        if (state == 1000L) { // 成功
            handlePlayerSwitchDefinitionSuccess((Long) extra);
        } else { // 失败
            handlePlayerSwitchDefinitionFailed((Long) extra);
        }
    }

    private void handlePlayerSelectTrack(long state, Object extra) {
        // extra must be a non-null Long here; anything else fails on the cast or unboxing.
        Long trackId = (Long) extra;

        // 9999 and 9998 are not switcher task ids. They only refresh the stored audio or subtitle
        // track name from the player's track info and never touch the switcher.
        if (trackId.longValue() == 9999L) { // 单独处理, 从播放器的轨道信息中取音频轨
            String eventValue = TVKPlayerWrapperHelper.PlayerHelper.getAudioTrackName(mPlayer.getTrackInfo());
            mPlaybackInfo.setAudioTrackName(eventValue);

            return;
        } else if (trackId.longValue() == 9998L) { // 单独处理, 从播放器的轨道信息中取字幕轨
            String eventValue = TVKPlayerWrapperHelper.PlayerHelper.getSubtitleTrackName(mPlayer.getTrackInfo());
            mPlaybackInfo.setSubtitleTrackName(eventValue);

            return;
        }

        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.getTask(trackId);

        if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.state = mState.copy();
            commException.commInfo.level = 1;
            commException.commInfo.subType = 0;
            commException.commInfo.message = "player select track success , but no task retrieved";

            processException(commException);
            return;
        }

        // Only task types 1 (audio) and 2 (subtitle) are dispatched; other types are dropped
        // silently.
        if (state == 1000L && ret.type == 1) { // 音频轨切换成功
            handlePlayerSelectAudioTrackSuccess(trackId);
        } else if (state != 1000L && ret.type == 1) {
            handlePlayerSelectAudioTrackFailed(trackId);
        } else if (state == 1000L && ret.type == 2) {
            handlePlayerSelectSubtitleTrackSuccess(trackId);
        } else if (state != 1000L && ret.type == 2) {
            handlePlayerSelectSubtitleTrackFailed(trackId, state);
        }
    }

    private void handlePlayerSelectAudioTrackSuccess(long trackId) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskSuccess(1, trackId);

        if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch suc,but non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            mState.changeSuspendState(100);
            return;
        } else if (ret.status == 3) {
            mPlaybackInfo.setAudioTrackName(ret.task.getAudioTrackName());
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch suc,but not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }

        if (ret.status == 0) {
            mPlaybackInfo.setAudioTrackName(ret.task.getAudioTrackName());
            mState.changeSuspendState(100);
            notifyAudioTrackInfoEvent(126, ret.task.getAudioTrackName());
        }
    }

    private void handlePlayerSelectAudioTrackFailed(long trackId) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskFailed(1, trackId);

        if (ret.status == 0) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch failed";
            commException.commInfo.state = mState.copy();
            processException(commException);
            mState.changeSuspendState(100);
            return;

        } else if (ret.status == 2) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch failed,non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            mState.changeSuspendState(100);
            return;

        } else if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch failed,not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }
    }

    /**
     * Subtitle completions never change the suspend state.
     */
    private void handlePlayerSelectSubtitleTrackSuccess(long trackId) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskSuccess(2, trackId);

        if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch suc,but non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        } else if (ret.status == 3) {
            mPlaybackInfo.setAudioTrackName(ret.task.getAudioTrackName());
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch suc,but not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }

        if (ret.status == 0) {
            mPlaybackInfo.setSubtitleTrackName(ret.task.getSubtitleTrackName());
            mWrapperListener.onInfo(this, 129, 0, 0, ret.task.getSubtitleTrackName());
        }
    }

    private void handlePlayerSelectSubtitleTrackFailed(long trackId, long state) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskFailed(2, trackId);

        if (ret.status == 0) {
            // arg1 carries the failing state here, while the success path sends 0, so listeners
            // can tell the two apart on message 129.
            mWrapperListener.onInfo(this,
                    129, state, 0, ret.task.getSubtitleTrackName());

            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch failed";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (ret.status == 2) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch failed,non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch failed,not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }
    }

    private void handlePlayerSwitchDefinitionSuccess(long taskId) {
        TVKPlayerWrapperSwitchModel.Ret ret = null;

        // Both switch types are queried because a definition switch completion carries only the
        // task id. Type 0 wins unless it reports status 2, in which case the type 3 result is used
        // and type is set to true.
        TVKPlayerWrapperSwitchModel.Ret test01 = mSwitcher.onTaskSuccess(0, taskId);
        TVKPlayerWrapperSwitchModel.Ret test02 = mSwitcher.onTaskSuccess(3, taskId);

        boolean type = false;
        if (test01.status == 2 &&
                test02.status == 2) {

            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch suc,but non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (test01.status == 2) {
            ret = test02;
            type = true;
        } else {
            ret = test01;
        }

        // On status 3 the suspend state is left unchanged, unlike status 0 below.
        if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch suc,but not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }

        if (ret.status == 0) { // task is exists and switch suc
            // The URL is only replaced when the player returns a non-null value. Duration is
            // refreshed only for non-live playback.
            String before = mPlayer.getPropertyString(0);
            if (before != null) {
                mPlaybackInfo.getMediaInfo().setUrl(before);
            }
            mPlaybackInfo.getMediaInfo().setWidth(mPlayer.getVideoWidth());
            mPlaybackInfo.getMediaInfo().setHeight(mPlayer.getVideoHeight());
            if (!mPlaybackInfo.isLive()) {
                mPlaybackInfo.getMediaInfo().setDuration(mPlayer.getDurationMs());
            }

            mState.changeSuspendState(100);

            TVKPlayerWrapperHelper.LogHelper.printMediaInfo(mPlaybackInfo.getMediaInfo());

            // Type 3 tasks are the ones queued by switchDefinitionWithSelfAdaption; they report
            // 512 with the definition, while type 0 reports 111.
            if (type) {
                notifyDefinitionEvent(512, ret.task.getDefinition());
            } else {
                notifyDefinitionEvent(111, 1);
            }
            if (null != mMonetPlugin) {
                mMonetPlugin.notifyMessage(1, 0, 0);
            }

        }
    }

    private void handlePlayerSwitchDefinitionFailed(long taskId) {
        // Only type 0 tasks are checked on failure, unlike the success path, which also checks
        // type 3.
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskFailed(0, taskId);

        // Only status 0 restores the suspend state; statuses 2 and 3 leave it untouched.
        if (ret.status == 0) { // switch failed
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch failed";
            commException.commInfo.state = mState.copy();
            processException(commException);

            mState.changeSuspendState(100);
            return;

        } else if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch failed,non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch failed,not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }
    }

    private void handlePlayerBuffer(int errorcode) {
        mWrapperListener.onInfo(this, errorcode, 0, 0, null);
    }

    private void handlePlayerDecoderType(int errorcode, int arg1) {
        // Only 114 (video) and 115 (audio) are handled. The converted type is sent as both arg1
        // and extra.
        if (errorcode == 114) {
            int tmp = TVKPlayerWrapperHelper.PlayerHelper.toVideoDecoderType(arg1);

            mPlaybackInfo.getPlayerInfo().setVideoDecoderType(tmp);
            mWrapperListener.onInfo(this, errorcode, tmp, 0, tmp);

            TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.getPlayerInfo());

        } else if (errorcode == 115) {
            int tmp = TVKPlayerWrapperHelper.PlayerHelper.toAudioDecoderType(arg1);

            mPlaybackInfo.getPlayerInfo().setAudioDecoderType(tmp);
            mWrapperListener.onInfo(this, errorcode, tmp, 0, tmp);

            TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.getPlayerInfo());
        }
    }

    private void handlePlayerDecodingSlow(int errorcode) {
        mWrapperListener.onInfo(this, errorcode, 0, 0, null);
    }

    private void handlePlayerVideoCrop(TPPlayerMsg.TPVideoCropInfo cropInfo) {
        if (mMonetPlugin != null && !TVKCodecUtils.isManufacturerBlackListForCrop()) {
            mMonetPlugin.setExtraInfo(cropInfo.width, cropInfo.height, cropInfo.cropLeft, cropInfo.cropRight,
                    cropInfo.cropTop, cropInfo.cropBottom, TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }
        // Crop info is stored even when the Monet plugin is absent or the device is on the crop
        // blacklist.
        mPlaybackInfo.setVideoCropInfo(cropInfo);
    }

    private void handlePlayerHlsTag(String tag) {
        mReportHelper.reportHlsTag(tag);
        mWrapperListener.onInfo(this, 123, 0, 0, tag);
    }

    private void handlePlayerType(int playerType) {
        int tmp = TVKPlayerWrapperHelper.PlayerHelper.toPlayerType(playerType);

        mPlaybackInfo.getPlayerInfo().setPlayerType(tmp);
        TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.getPlayerInfo());
        mWrapperListener.onInfo(this, 124, tmp, 0, tmp);
    }

    private void handlePlayerUrlExpired(Map<String, String> params) { //URL过期后重走CGI
        // The player's parameters must be merged into the video info before the CGI request, so
        // that the request carries them. params must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mPlaybackParams.getVideoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        sendCGIRequest(8);
    }

    private void handlePlayerProxyNoMoreData(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mPlaybackParams.getVideoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        // The switch task keeps the current definition, and play type 2 is set before request 16
        // rebuilds the playback parameters. Event 209 is sent only after the request is issued.
        mPlaybackInfo.getSwitchTaskParam().setDefinition(mPlaybackInfo.getCurrentDefinition());
        mPlaybackInfo.getSwitchTaskParam().setDefinitionStyle(3);
        mPlaybackParams.getVideoInfo().setPlayType(2);

        sendCGIRequest(16); // 重走cgi 修改播放参数信息

        mWrapperListener.onInfo(this, 209, 0, 0, null);
    }

    private void handlePlayerOfflineCgiFailedChanageToOnline(int errorcode) {
        // The error code is passed on unchanged as the CGI request reason.
        mPlaybackParams.getVideoInfo().setPlayType(2);
        mPlaybackParams.getVideoInfo().removeConfigMap("compatible_mode");

        TVKLogUtil.i(mTag, "sendRequest Offline changer to PLAYER_TYPE_ONLINE_VOD");
        sendCGIRequest(errorcode);
    }

    private void handleSurfaceCreate(Object surfaceHolder) {
        if (invalidCallBack(110, "onSurfaceCreated")) {
            return;
        }

        // 通知surface创建
        if (mWrapperListener != null) {
            mWrapperListener.onInfo(this, 518, 0, 0, null);
        }
        TVKPlayerWrapperHelper.LogHelper.printSurfaceEvent(110);

        // A VR view takes precedence: the player renders into the VR view's object, and the VR
        // control gets the real surface. Without VR or Monet, the player gets the surface
        // directly. With Monet, only Monet receives it, below.
        if (null != mPlaybackParams.getVrRenderView() && null != mPlayer) {
            mPlayer.setSurface(((ITVKRenderSurface) mPlaybackParams.getVrRenderView()).getRenderObject());
            ((ITVKInnerVRControl) mPlaybackParams.getVrRenderView()).setRenderSurface(mPlaybackParams.getRenderSurface());
        } else if (null == mMonetPlugin && null != mPlayer &&
                mPlaybackParams.getRenderSurface() != null) {
            mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
        }

        // Clears the marker that handleSurfaceDestroyed records when the surface is lost in state
        // 6 or 7.
        if (mState.is(7, 6) && mState.hasExtra(1001)) {
            mState.removeExtraState(1001);
        }

        if (null != mMonetPlugin && mPlaybackParams.getRenderSurface() != null) { // 传入到monet组件
            mMonetPlugin.setRenderSurface(mPlaybackParams.getRenderSurface().getRenderObject());
        }

        if (mPlaybackParams.getVrRenderView() != null) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.getVrRenderView()).onSurfaceCreated(surfaceHolder);
        }
    }

    private void handleSurfaceDestroyed(Object surfaceHolder) {// surface已经销毁，不能继续使用
        if (invalidCallBack(112, "onSurfaceDestroyed")) {
            TVKLogUtil.i(mTag, "onSurfaceDestroyed return");
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printSurfaceEvent(112);

        // Marks that the surface was lost in state 6 or 7; handleSurfaceCreate removes the marker.
        if (mState.is(6, 7)) {
            mState.recordExtraState(1001);
        }

        // 清空surface 在monet组件模式下会由monet组件处理surface为空的状态
        if (null != mPlayer && mMonetPlugin == null) {
            mPlayer.setSurface(null);
        }

        // 清空surface
        if (null != mMonetPlugin) {
            mMonetPlugin.setRenderSurface(null);

        }

        // surface销毁 通知上层
        if (null != mWrapperListener) {
            mWrapperListener.onInfo(this, 519, 0, 0, null);
        }

        if (mPlaybackParams.getVrRenderView() != null) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.getVrRenderView()).onSurfaceDestroy(surfaceHolder);
        }
    }

    /**
     * Handles one wrapper message. what is the mapped wrapper code, not the raw player code.
     */
    interface MessageExecutor {
        void execute(final int what, final long arg1, final long arg2, final Object extra);
    }
}
