package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetAdaptor;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetUtils;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.monet.api.TVKMonetProcessFactory;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.richmedia.ITVKInnerRichMediaProcess;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;

public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper
{
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";
    private WrapperInnerLooper mLooper;
    private TVKTPPlayer mPlayer;
    private TVKPlayerState mState;
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private TVKPlayerWrapperListeners mWrapperListener;
    private TVKMonetAdaptor mMonetAdaptor;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private WrapperInnerSurfaceCallback mSurfaceCallback;
    private ITPMonetPlayerProcessInner mMonetPlugin;
    private ITVKInnerRichMediaProcess mInnerRichMediaProcess;

    /**
     * Adds effect 2 (super resolution) when params do not enable it but the playback info asks for
     * it and no track is selected. In every other case effect 2 is removed, and Monet is shut down
     * if that was its last effect.
     */
    private void handleSuperResolution() {
        if (!mPlaybackParams.isSuperResolutionEnabled()) {
            if (mPlaybackInfo != null && mPlaybackInfo.isSuperResolution() && mPlaybackInfo.getSelectedTrack() == -1) {
                int ret = TVKMonetUtils.checkSRAbility();
                int sdk_ver = Build.VERSION.SDK_INT;
                // All three checks must pass: the SR ability value against its threshold, SDK 24
                // or higher, and codec support. The value is logged in hex, the same form as the
                // threshold it is compared with.
                if (ret < 0x00030001 || sdk_ver < 24 || !TVKCodecUtils.isSupportSuperResolution()) {
                    TVKLogUtil.e(mTag, "The phone dont support SuperResolution: (GLES-Version): " + Integer.toHexString(ret));
                } else {
                    if (mPlaybackInfo.isSuperResolution()) {
                        TVKMonetAdaptor effectManager = getMonetPlayerProcess();
                        if (effectManager != null) {
                            effectManager.addEffect(new TVKPlayerEffect(2));
                            TVKLogUtil.i(mTag, "Monet: running super resolution enhance post processing");
                        }
                    }
                }
                // This path returns whether or not the effect was added, so the removal branch
                // below never runs for it.
                return;
            }
        }
        if (mMonetAdaptor != null) {
            // 关闭超分功能
            TVKPlayerEffect superResolutionEffect = new TVKPlayerEffect(2);
            mMonetAdaptor.removeEffect(superResolutionEffect);
            TVKLogUtil.i(mTag, "Monet: close super resolution enhance post processing");
            // The plugin is torn down only once the adaptor holds no effects. The view surface is
            // then reattached and given back to the player, so frames go straight to the view
            // again.
            if (!mMonetAdaptor.checkEffectMap() && null != mMonetPlugin) {
                mMonetPlugin.stop();
                mMonetPlugin = null;
                mMonetAdaptor.setPlugin(null);
                mPlaybackParams.attachRenderSurface((ITVKRenderSurface) mPlaybackParams.getRenderView(),
                        mLooper.getLooper(), mSurfaceCallback);
                // The player gets the surface back only when it is already ready; otherwise
                // nothing is set here.
                if (mPlaybackParams.getRenderSurface() != null && mPlaybackParams.getRenderSurface().isSurfaceReady()) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                }
            }
        }
    }

    /**
     * Returns the existing plugin if there is one; otherwise creates and prepares a new one.
     * Returns null when creation or prepare fails. mPlaybackInfo and its media info must be
     * non-null here.
     */
    public ITPMonetPlayerProcess initMonetProcess() {
        if (mMonetPlugin != null) {
            return mMonetPlugin;
        }
        mMonetPlugin = TVKMonetProcessFactory.createMonetProcessManager(mPlaybackParams.getPlayerType());
        if (null == mMonetPlugin) {
            return null;
        }
        int prepareRet = mMonetPlugin.prepare();
        if (prepareRet != 12000000) {
            TVKLogUtil.w(mTag, "initMonetProcess,prepare failed!");
            return null;
        }
        // Crop info is passed on only when present and the manufacturer is not on the crop black
        // list.
        if (null != mPlaybackInfo.getCropInfo() && !TVKCodecUtils.isManufacturerBlackListForCrop()) {
            mMonetPlugin.setExtraInfo(mPlaybackInfo.getCropInfo().width,
                    mPlaybackInfo.getCropInfo().height,
                    mPlaybackInfo.getCropInfo().cropLeft,
                    mPlaybackInfo.getCropInfo().cropRight,
                    mPlaybackInfo.getCropInfo().cropTop,
                    mPlaybackInfo.getCropInfo().cropBottom,
                    TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }
        // The order matters here. The player is taken off the view surface first, then the view
        // surface is handed to Monet as its output, and only after that is the player given
        // Monet's input surface.
        TVKLogUtil.i(mTag, "monet release surface for player");
        if (mPlaybackParams.getRenderSurface()!= null){
            mPlayer.setSurface(null);
        }

        // The fixed size is the source video's width and height from the media info.
        mMonetPlugin.setFixSize(mPlaybackInfo.getMediaInfo().getVideoWidth(),
                mPlaybackInfo.getMediaInfo().getVideoHeight());
        if (mPlaybackParams.getRenderSurface()!= null){
            mMonetPlugin.setRenderSurface(mPlaybackParams.getRenderSurface().getRenderObject());//只要有Surface对象，就传入Monet
        }
        TVKLogUtil.i(mTag, "monet update surface for player");
        // The player now renders into a new Surface wrapping Monet's SurfaceTexture, so frames go
        // player, then Monet, then the view. If the plugin has no render object, the player stays
        // detached from the surface cleared above.
        if (null != mMonetPlugin.getRenderObject()){
            mPlayer.setSurface(new Surface((SurfaceTexture) mMonetPlugin.getRenderObject()));
        }
        return mMonetPlugin;
    }

    @Override
    public TVKMonetAdaptor getMonetPlayerProcess() {
        if (mPlaybackParams.getVRControl() != null) {
            return null;
        }
        ITPMonetPlayerProcess process = initMonetProcess();
        mMonetAdaptor.setPlugin(process);
        return mMonetAdaptor;
    }

    @Override
    public ITVKRichMediaProcess getRichMediaProcess() {
        // A null process also fails instanceof, so null is returned with a warning.
        if (mInnerRichMediaProcess instanceof ITVKRichMediaProcess) {
            return (ITVKRichMediaProcess) mInnerRichMediaProcess;
        }
        TVKLogUtil.w(mTag, "rich media process  is null");
        return null;
    }

    @Override
    public void setFlowId(String flowId) {
        mPlaybackParams.setFlowId(flowId);
        // mInnerRichMediaProcess must be non-null here.
        mInnerRichMediaProcess.setFlowId(flowId);

    }

    /**
     * Calls rejected by invalidCall are reported through processException as type 1 and change
     * nothing.
     */
    @Override
    public void setVideoScaleParam(float param) {
        if (invalidCall(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            TVKLogUtil.i(mTag, "monet release surface for player");
            exception.commInfo.type = 1;
            exception.commInfo.message = "setVideoScaleParam, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(5);
        mPlaybackParams.setScaleParam(param);
        if (mPlaybackParams.getRenderView() != null) {
            mPlaybackParams.getRenderView().setScaleParam(param);
        }
    }

    @Override
    public void setXYaxis(int xYaxis) {
        if (invalidCall(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "setXYaxis, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(5);
        mPlaybackParams.setXYaxis(xYaxis);
        if (mPlaybackParams.getRenderView() != null) {
            // The view gets the value read back from params, while the rich media process gets the
            // raw argument.
            mPlaybackParams.getRenderView().setXYaxis(mPlaybackParams.getXYaxis());
        }
        mInnerRichMediaProcess.setXYaxis(xYaxis);
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        if (invalidCall(6)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "setPlaySpeedRatio, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(6);
        mPlaybackParams.setPlaybackSpeed(speedRatio);
        // The player gets the speed read back from params, not the raw argument.
        mPlayer.setPlaySpeedRatio(mPlaybackParams.getPlaybackSpeed());
    }

    // -------- player control ----------------------------------------------------
    @Override
    public void prepare() {
        if (invalidCall(33)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "prepare, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(33);
        playVideoWithMediaSource();
    }

    @Override
    public void start() {
        // Suspend states 102 and 104 are rejected before the general state check; all three report
        // the same message.
        if (mState.suspendIs(102)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "start, error state";
            processException(exception);
            return;
        }
        if (mState.suspendIs(104)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "start, error state";
            processException(exception);
            return;
        }
        if (invalidCall(7)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "start, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(7);
        startInner();
    }

    @Override
    public void pause() {
        if (invalidCall(8)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "pause, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(8);
        pauseInner();
    }

    @Override
    public void stop() {
        if (invalidCall(9)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "stop, error state";
            processException(exception);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(9);
        // Stop moves to state 9 before teardown and to state 10 after. VR rendering and the Monet
        // plugin are released before the suspend flags and states are reset.
        mState.changeState(9);
        stopInner();
        if (mPlaybackParams.getVRControl() != null) {
            ((TVKVrRenderControl) mPlaybackParams.getVRControl()).releaseRender();
            mPlaybackParams.setVRControl((ITVKVRControl) null);
        }
        if (null != mMonetPlugin) {
            mMonetPlugin.stop();
            mMonetPlugin = null;
            mMonetAdaptor.setPlugin(null);
        }
        // The suspend flags are replaced by an array holding only 1.
        mPlaybackParams.setSuspendFlags(new int[]{1});
        mState.changeState(10);
        mState.changeSuspendState(100);
        mState.removeExtraState(1001);
    }

    /**
     * The fixed referer marks this request as a deselect. The task is added before the player
     * index is checked, so a missing selected track must cancel it. A duplicate returns early
     * without cancelling.
     */
    private void deselectSubtitle(TVKTrackInfo trackInfo) {
        mPlaybackInfo.getRequestInfo().setReferer("tvk_original_subtitle_track_name");
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(2,
                mPlaybackInfo.getRequestInfo());

        int subtitleIndex = TVKPlayerWrapperHelper.PlayerHelper.findSelectedSubtitleIndex(mPlayer.getTrackInfo());
        if (ret.resultCode == 1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 1;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "switch subtitle track model : add task when select, but duplicate , subtitle name :"
                    + ret.request.getReferer();
            processException(e);
            return;
        }
        if (subtitleIndex == -1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.state = mState.copy();
            e.commInfo.type = 1;
            e.commInfo.message = "switch subtitle , deselect , but no selected track in player ";
            processException(e);
            mSwitcher.cancelTask(2, ret.taskId);
            return;
        }
        // Event 128 with an empty name announces the switch to no subtitle before the player is
        // asked to deselect.
        mWrapperListener.onInfo(this,
                128,
                0L,
                0L,
                "");
        // The task id goes with the request so its completion can be matched to this task.
        mPlayer.deselectTrack(subtitleIndex, ret.taskId);
    }

    /**
     * The index is looked up by name before the task is added. Event 128 is sent even when the
     * lookup fails; in that case the task is cancelled and event 129 follows with the same name.
     */
    private void selectSubtitle(TVKTrackInfo trackInfo) {
        String subtitleName = trackInfo.name;
        int subtitleIndex = TVKPlayerWrapperHelper.PlayerHelper.findSubtitleIndexByName(subtitleName,
                mPlayer.getTrackInfo());
        mPlaybackInfo.getRequestInfo().setReferer(subtitleName);
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(2,
                mPlaybackInfo.getRequestInfo());
        if (ret.resultCode == 1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 1;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "switch subtitle track model : add task when select, but duplicate , subtitle name :"
                    + ret.request.getReferer();
            processException(e);
            return;
        }
        mWrapperListener.onInfo(this,
                128,
                0L,
                0L,
                subtitleName);
        if (subtitleIndex == -1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.state = mState.copy();
            e.commInfo.type = 1;
            e.commInfo.message = "switch subtitle , but player track id -1, failed ";
            processException(e);
            mSwitcher.cancelTask(2, ret.taskId);
            mWrapperListener.onInfo(this,
                    129,
                    0L,
                    0L,
                    subtitleName);
            return;
        }
        mPlayer.selectTrack(subtitleIndex, ret.taskId);
    }

    /**
     * info must be a TVKTrackInfoWithAudio, or the casts below throw ClassCastException. The
     * suspend state is set to 103 before either switch path starts.
     */
    private void selectAudioTrack(TVKTrackInfo info, boolean isUserSelect) throws TVKPlayerWrapperException {
        if (invalidCall(12)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 3;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "switch audio track, but state is error : " + mState;
            e.errInfo.model = 200;
            e.errInfo.code = 111003;
            processException(e);
            return;
        }
        if (!TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 3;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "state error, not support multi audioTrack";
            e.errInfo.model = 200;
            e.errInfo.code = 111002;
            processException(e);
            return;
        }
        mState.changeSuspendState(103);
        String switchAudioName = info.name;
        TVKNetVideoInfo.AudioTrackInfo audioTracks = ((TVKTrackInfoWithAudio) info).audioTrack;
        TVKTrackInfoWithAudio trackInfoWithAudio = (TVKTrackInfoWithAudio) info;
        int track_domain_type = trackInfoWithAudio.sourceType;
        // Tracks that are external or have their own play URL are switched directly. The start
        // time marks the caller: -1 for a user selection, 9999 otherwise. Event 524 is sent only
        // for the non-user case.
        if (track_domain_type == TVKTrackInfoWithAudio.EXTERNAL_AUDIOTRACK
                || audioTracks != null && !TextUtils.isEmpty(audioTracks.getAudioPlayUrl())) {
            if (!isUserSelect) {
                notifyAudioTrackInfoEvent(524, switchAudioName);
                mPlaybackInfo.getRequestInfo().setStartTime(9999L);
            } else {
                mPlaybackInfo.getRequestInfo().setStartTime(-1L);
            }
            mPlaybackInfo.getRequestInfo().setUserAgent(switchAudioName);
            // The current position is saved as elapsed time before either switch path runs.
            mPlaybackInfo.setElapsedTime(mPlayer.getCurrentPositionMs());
            selectAudioTrack(mPlaybackInfo.getRequestInfo());
        } else {
            // 无单独播放地址的音轨需要重新请求视频信息
            mPlaybackInfo.getRequestInfo().setUserAgent(switchAudioName);
            mPlaybackInfo.setElapsedTime(mPlayer.getCurrentPositionMs());
            // The task id is stored in the request's start time before the CGI request is made.
            // Result codes other than 0 and 1 fall through with no action.
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(1, mPlaybackInfo.getRequestInfo());
            if (ret.resultCode == 0) {
                notifyAudioTrackInfoEvent(524, switchAudioName);
                mPlaybackInfo.getRequestInfo().setStartTime(ret.taskId);
                mWrapperCGI.request(3, mPlaybackParams, mPlaybackInfo);
            } else if (ret.resultCode == 1) {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.type = 1;
                e.commInfo.state = mState.copy();
                e.commInfo.message = "switch audio track model : add task, but duplicate, no re video info";
                processException(e);
            }
        }
    }

    @Override
    public void addTrackInfo(TVKTrackInfo info) {
        if (invalidCall(35)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "addTrackInfo, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(35);
        mPlaybackInfo.addTrackInfo(info);
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        if (invalidCall(36)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "addTrackInfo, error state";
            processException(exception);
            // A rejected call returns an empty array instead of null.
            return new TVKTrackInfo[0];
        }
        TVKTrackInfo[] tvkTrackInfos = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        if (tvkTrackInfos == null) {
            return new TVKTrackInfo[0];
        }
        return tvkTrackInfos;
    }

    @Override
    public void selectTrack(int index) {
        if (invalidCall(37)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, error state";
            processException(exception);
            return;
        }
        TVKTrackInfo[] tracks = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        // The index refers to the order of getTrackInfos(), the same order getTrackInfo() returns.
        if (index >= tracks.length || index < 0) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, index out of range.";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(37);
        // Selecting an already selected track only logs and returns.
        if (tracks[index].isSelected) {
            TVKLogUtil.i(mTag, "the media track has been selected.");
            return;
        }
        // Only one subtitle (type 3) and one audio (type 2) track stay selected. Flags on other
        // tracks of the same type are cleared and the target is flagged before the switch is
        // issued.
        if (tracks[index].trackType == 3) {
            for (TVKTrackInfo info : mPlaybackInfo.getTrackInfos()) {
                if (info.trackType == 3
                        && info.isSelected) {
                    info.isSelected = false;
                }
            }
            tracks[index].isSelected = true;
            selectSubtitle(tracks[index]);
        } else if (tracks[index].trackType == 2) {
            for (TVKTrackInfo info : mPlaybackInfo.getTrackInfos()) {
                if (info.trackType == 2
                        && info.isSelected) {
                    info.isSelected = false;
                }
            }
            tracks[index].isSelected = true;
            // Selections made through this method always take the non-user path, which uses start
            // time 9999 and sends event 524 when the switch is direct.
            selectAudioTrack(tracks[index], false);
        } else {
            TVKLogUtil.i(mTag, "the media track not supported.");
        }
    }

    @Override
    public void deselectTrack(int index) {
        if (invalidCall(39)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "deselectTrack, error state";
            processException(exception);
            return;
        }
        TVKTrackInfo[] tracks;
        tracks = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        if (index >= tracks.length || index < 0) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, index out of range.";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(39);
        if (!tracks[index].isSelected) {
            TVKLogUtil.i(mTag, "the media track has been deselected.");
            return;
        }
        // Only subtitle tracks can be deselected; other types only log.
        if (tracks[index].trackType == 3) {
            tracks[index].isSelected = false;
            deselectSubtitle(tracks[index]);
        } else {
            TVKLogUtil.i(mTag, "the media track not supported.");
        }
    }

    @Override
    public int getSelectedTrack(int trackType) {
        if (invalidCall(38)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, error state";
            processException(exception);
            return -1;
        }
        TVKTrackInfo[] tracks = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].trackType != trackType) {
                continue;
            }
            if (tracks[i].isSelected) {
                return i;
            }
        }
        return -1;
    }

}
