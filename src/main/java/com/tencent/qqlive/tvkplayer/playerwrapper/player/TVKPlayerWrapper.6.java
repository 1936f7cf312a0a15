package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithSubtitle;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetAdaptor;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.richmedia.ITVKInnerRichMediaProcess;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.ITVKInnerVRControl;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;
import java.util.ArrayList;

public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper {
    private static final String TAG = "SuperResolution";

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    private WrapperInnerLooper mLooper;

    private TVKPlayerWrapperCGIModel mWrapperCGI;

    private TVKPlayerWrapperSwitchModel mSwitcher;

    private TVKPlayerWrapperListeners mWrapperListener;

    private WrapperInnerSurfaceCallback mSurfaceCallback;

    private TVKPlayerState mState;

    private TVKPlayerWrapperInfo mPlaybackInfo;

    private TVKPlayerWrapperParam mPlaybackParams;

    private TVKTPPlayer mPlayer;

    private TVKMonetAdaptor mMonetAdaptor;

    private ITVKInnerRichMediaProcess mInnerRichMediaProcess;

    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    private ITPMonetPlayerProcessInner mMonetPlugin;

    private void handleOnVideoInfoForSwitchDefinition (TVKPlayerWrapperInfo.RequestInfo requestInfo) {

        // Status 2 means the switch task no longer exists and status 3 means a newer switch task
        // has replaced it. Either way the reply is handed to processException with handleType 1
        // and no error info, before any rendering or player change.
        TVKPlayerWrapperSwitchModel.Ret switchRet = mSwitcher.checkTask(0, requestInfo.getRequestId());
        if (switchRet.status == 2) {


            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.handleType = 1;
            playerWrapperException.commInfo.message = "switch definition : video info suc,but non_existent_task";
            playerWrapperException.commInfo.state = mState.copy();

            this.processException(playerWrapperException);
            return ;

        }

        if (switchRet.status == 3) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.handleType = 1;
            playerWrapperException.commInfo.message = "switch definition : video info suc,but not_latest_task";
            playerWrapperException.commInfo.state = mState.copy();

            this.processException(playerWrapperException);
            return ;

        }
        
        // HDR10 enhance and super resolution only apply to sources that are neither HDR10 nor DRM;
        // for such sources VR and Monet rendering are turned off instead
        if (!mPlaybackInfo.isHdr10() && mPlaybackInfo.getDrmType() == -1) {
            handleHDR10Enhance();
            handleSuperResolution();
        } else {

            if (mPlaybackParams.getVRControl() != null) {
                TVKLogUtil.i(mTag, "VR closed by source is HDR10 or DRM");

                mWrapperListener.onInfo(this, 73, 0, 0, null);

                // Assumes every VR control stored in the params is a TVKVrRenderControl.
                TVKVrRenderControl desc = (TVKVrRenderControl) mPlaybackParams.getVRControl();

                // The VR render is released first. The render surface is then rebuilt from the
                // video view, and the player is rebound to it, so the player never keeps drawing
                // into the released VR surface.
                desc.releaseRender();
                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);

                if (mPlaybackParams.getRenderSurface() != null) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }

            }

            if (mMonetAdaptor != null) {
                if (mMonetPlugin != null) {
                    mMonetPlugin.stop();
                    mMonetPlugin = null;
                }
                mMonetAdaptor.setPlugin(null);
                TVKLogUtil.i(mTag, "Monet closed by source is HDR10 or DRM");

                // Info 74 is sent when the source has a non-zero HDR type, otherwise 75.
                if (mPlaybackInfo.getHdrType() != 0) {
                    mWrapperListener.onInfo(this, 74, 0, 0, null);
                } else {
                    mWrapperListener.onInfo(this, 75, 0, 0, null);
                }

                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);
                if (mPlaybackParams.getRenderSurface() != null) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }
            }
        }


        // These checks run after the VR and Monet teardown, so that teardown happens even when the
        // switch then fails on the media source.
        if (mPlaybackInfo.getMediaSource() == null) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.state = mState.copy();
            playerWrapperException.commInfo.handleType = 2;
            playerWrapperException.commInfo.message = "switch definition, but media source in playback info is null";
            playerWrapperException.errInfo.errType = 200;
            playerWrapperException.errInfo.errCode = 111007;
            playerWrapperException.errInfo.errDetailCode = 111007;

            this.processException(playerWrapperException);
            return;
        }

        if (!mPlaybackInfo.getMediaSource().isValid()) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.state = mState.copy();
            playerWrapperException.commInfo.handleType = 2;
            playerWrapperException.commInfo.message = "switch definition, but media source in playback info is invalid";
            playerWrapperException.errInfo.errType = 200;
            playerWrapperException.errInfo.errCode = 111007;
            playerWrapperException.errInfo.errDetailCode = 111007;

            this.processException(playerWrapperException);
            return;
        }

        // mode 3 when self adaptive switching is enabled in the config, else mode 2
        int adaptMode = 2;
        if (mPlaybackParams.getPlayerVideoInfo() != null
                && mPlaybackParams.getPlayerVideoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) {
            adaptMode = 3;
        }

        try {
            // Source type 1 switches with getUrl and type 3 with getPlayUrl. Any other type sends
            // no 523 event and makes no switch call, but the Monet notify below still runs.
            if (mPlaybackInfo.getMediaSource().getSourceType() == 1) {
                notifyDefinitionEvent(523, 1);

                mPlayer.switchDefinition(mPlaybackInfo.getMediaSource().getUrl(), switchRet.taskId,
                        mPlaybackInfo.getMediaSource().getTPVideoInfo(), adaptMode);

            } else if (mPlaybackInfo.getMediaSource().getSourceType() == 3) {
                notifyDefinitionEvent(523, 1);

                mPlayer.switchDefinition(
                        mPlaybackInfo.getMediaSource().getPlayUrl(),
                        switchRet.taskId,
                        mPlaybackInfo.getMediaSource().getTPVideoInfo(), adaptMode);

            }


            if (mMonetPlugin != null) {
                mMonetPlugin.notifyMessage(0, 0, 0);
            }
        } catch (IllegalStateException exception) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.state = mState.copy();
            playerWrapperException.commInfo.handleType = 2;
            playerWrapperException.commInfo.message = "switch definition, tp player occur an exception : " + exception.getMessage();
            playerWrapperException.errInfo.errType = 200;
            playerWrapperException.errInfo.errCode = 111007;

            this.processException(playerWrapperException);
            return;
        }
        
    }


    // VR rendering is not available together with Monet, nor for DRM or HDR10 sources
    @Override
    public ITVKVRControl getVRControl(boolean isKeepLastFrame) {
        // When true, a VR control is returned or created. When false, any existing VR control is
        // released and null is returned.
        if (isKeepLastFrame) {
            // VR cannot coexist with Monet, so any stored control is cleared.
            if (mMonetPlugin != null) {
                TVKLogUtil.e(mTag, "getVRControl error, had monet!");
                mPlaybackParams.setVRControl((ITVKVRControl) null);
                return null;
            }
            if (mPlaybackInfo.getDrmType() == -1 && !mPlaybackInfo.isHdr10()) {
                if (mPlaybackParams.getVRControl() != null) {
                    return mPlaybackParams.getVRControl();
                } else {
                    // The new control is also used as an ITVKRenderSurface. Its render object
                    // takes the player output, while the previous render surface is kept as its
                    // target.
                    ITVKInnerVRControl control = new TVKVrRenderControl(mPlaybackParams.getContext(), mPlaybackParams.getRenderSurface(), null);

                    ITVKRenderSurface renderSurface = mPlaybackParams.getRenderSurface();

                    // The player surface is switched only from state 4 upward. Earlier, only the
                    // control is stored, and the player picks it up later.
                    if (mPlayer != null && mState.state() >= 4) {
                        mPlayer.setSurface(((ITVKRenderSurface)control).getRenderObject());

                    }
                    control.setRenderSurface(renderSurface);

                    mPlaybackParams.setVRControl(control);

                    ((ITVKRenderSurface)control).setFixedSize(mPlaybackInfo.getMediaInfo().getVideoWidth(), mPlaybackInfo.getMediaInfo().getVideoHeight());

                    return control;
                }
            }

            // Reached only for DRM or HDR10 sources. The stored control is cleared and the player
            // goes back to the plain render surface.
            TVKLogUtil.e(mTag, "getVRControl error,drm or hdr10!");

            mPlaybackParams.setVRControl((ITVKVRControl) null);

            if (mPlayer != null) {
                if (mPlaybackParams.getRenderSurface() != null) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }
                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);
            }
        } else {
            if (mPlaybackParams.getVRControl() != null) {
                TVKVrRenderControl desc = (TVKVrRenderControl) mPlaybackParams.getVRControl();
                // The render surface is detached before the render is released. The player is then
                // rebound to a freshly reset surface, but only from state 4 upward.
                desc.setRenderSurface(null);
                desc.releaseRender();
                mPlaybackParams.setVRControl((ITVKVRControl) null);
                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);
                if (mPlayer != null && mState.state() >= 4) {
                    if (mPlaybackParams.getRenderSurface() != null) {
                        mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                    } else {
                        mPlayer.setSurface(null);
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The order is request first, then the 520 info event, then the report, so listeners hear of
     * the request only after it has been issued.
     */
    private void sendCGIRequest(int videoInfoFormat) {

        mWrapperCGI.request(videoInfoFormat, mPlaybackParams, mPlaybackInfo);

        mWrapperListener.onInfo(this, 520, 0, 0, null);

        mReportHelper.onCGIRequest();
    }

    private void notifyAudioTrackInfoEvent(int audio_track, String info) {

        String audio = TVKPlayerWrapperHelper.PlayerHelper.convertAudioTrackName(info);
        mWrapperListener.onInfo(this, audio_track, 0, 0, audio);
    }

    /**
     * Only events 522, 523 and 111 are forwarded, with the mode as the first argument. Any other
     * value is silently dropped.
     */
    private void notifyDefinitionEvent(int event, int mode) {

        if (event == 522) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition start , mode : " + mode);
            mWrapperListener.onInfo(this, 522, mode, 0, null);
        } else if (event == 523) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition player start , mode : " + mode);
            mWrapperListener.onInfo(this, 523, mode, 0, null);

        } else if (event == 111) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition done , mode : " + mode);
            mWrapperListener.onInfo(this, 111, mode, 0, null);

        }
    }

    private void notifyDefinitionEvent(int event, Object extraInfo) {

        // Event 511 reaches listeners as 523, the same code as a plain switch start, with the
        // extra info attached. Event 512 is forwarded unchanged.
        if (event == 511) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player start , extra: " + extraInfo);
            mWrapperListener.onInfo(this, 523, 0, 0, extraInfo);
        } else if (event == 512) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player end , extra: " + extraInfo);
            mWrapperListener.onInfo(this, 512, 0, 0, extraInfo);
        }
    }

    private void handleOnVideoInfoDealCommonInfo (int format, TVKNetVideoInfo netVideoInfo) {

        // This must come first, because the helpers below read the stored info back through
        // getNetVideoInfo.
        mPlaybackInfo.setNetVideoInfo(netVideoInfo);

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoMergeFromNetVideoInfo(
                mPlaybackParams.getPlayerVideoInfo(), netVideoInfo);

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoStartSkipTime(
                format,
                mPlaybackParams,
                mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoRemoveQuickPlay(mPlaybackParams.getPlayerVideoInfo());

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoLiveBackPlay(mPlaybackParams.getPlayerVideoInfo(),mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPrePlay(
            mPlaybackParams.getPlayerVideoInfo(), mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoDefinitionList(mPlaybackInfo.getNetVideoInfo());

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoConvertMediaFormat(mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPayType(mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoDRM(mPlaybackInfo, mPlaybackInfo.getNetVideoInfo());

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoHDREnhance(mPlaybackInfo, mPlaybackInfo.getNetVideoInfo());

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPresetSubtitle(mPlaybackParams.getPlayerVideoInfo(),
            mPlaybackInfo.getNetVideoInfo());

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(
            mPlaybackInfo, mPlaybackParams);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoMediaInfoDuration(
            mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        // Runs before the pre-ad duration step, which reads the playback info again after the
        // tracks have been merged.
        handleMediaTrack(netVideoInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealMediaDurationWhenHasPAd(
                mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.LogHelper.logVideoInfo(format, mPlaybackInfo);

        // Listeners are notified only after every derived field has been filled in.
        mWrapperListener.onNetVideoInfo(this, mPlaybackInfo.getNetVideoInfo());

        if (mPlaybackInfo.getNetVideoInfo().getCurDefinition() != null) {
            TVKLogUtil.i(TAG, "enable sr : " + mPlaybackInfo.getNetVideoInfo().getCurDefinition().getSuperResolution());
        }

        TVKEventParams.GetVInfoResponseParam param = new TVKEventParams.GetVInfoResponseParam();
        param.videoInfo = netVideoInfo;
        param.playerVideoInfo = mPlaybackParams.getPlayerVideoInfo();
        // Assumes the player video info is non-null at this point.
        TVKLogUtil.i(mTag, "adsid=" + mPlaybackParams.getPlayerVideoInfo().getSessionId());

        mWrapperListener.onInfo(this, 521, 0, 0, param);

        mReportHelper.onNetVideoInfo(netVideoInfo);

        mReportHelper.reportState(mState, "", null);

        // The rich media process receives the video info last, after the report.
        mInnerRichMediaProcess.setVideoInfo(netVideoInfo);
    }

    /**
     * Merges the subtitles and audio tracks of the net video info into the track list,
     * and adds the original audio track when the list has none.
     *
     * @param info net video info
     */
    private void handleMediaTrack(TVKNetVideoInfo info) {
        // A null info leaves the track list untouched.
        if (null == info) {
            return;
        }
        // Tracks are matched by name. Type 3 tracks are assumed to be TVKTrackInfoWithSubtitle,
        // and type 2 tracks TVKTrackInfoWithAudio.
        ArrayList<TVKTrackInfo> backupTrackList = mPlaybackInfo.getTrackInfoList();
        if (null == backupTrackList) {
            backupTrackList = new ArrayList<>();
        }
        // update existing subtitle tracks by name, add the others as new tracks
        if (null != info.getSubTitleList() && info.getSubTitleList().size() > 0) {
            for (TVKNetVideoInfo.SubTitle subTitle : info.getSubTitleList()) {
                // A subtitle without a name cannot be matched by name, so it is skipped.
                if (TextUtils.isEmpty(subTitle.getmName())) {
                    TVKLogUtil.w(mTag, "subtitile name is empty.");
                    continue;
                }
                TVKTrackInfo existSubtitleTrack = null;
                for (TVKTrackInfo trackinfo : backupTrackList) {
                    if (trackinfo.trackType != 3) {
                        continue;
                    }
                    if (trackinfo.name.equals(subTitle.getmName())) {
                        existSubtitleTrack = trackinfo;
                        break;
                    }
                }

                if (null != existSubtitleTrack) {
                    ((TVKTrackInfoWithSubtitle) existSubtitleTrack).subTitle = subTitle;
                } else {
                    TVKTrackInfoWithSubtitle newSubtitle = new TVKTrackInfoWithSubtitle();
                    newSubtitle.sourceType = TVKTrackInfoWithSubtitle.GETVINFO_SUBTITLE;
                    newSubtitle.trackType = 3;
                    newSubtitle.name = subTitle.getmName();
                    newSubtitle.subTitle = subTitle;
                    mPlaybackInfo.addTrackInfo(newSubtitle);
                }
            }
        }

        // select the current subtitle when no subtitle track is selected yet
        boolean realSubtitleSelected = false;
        for (TVKTrackInfo trackinfo : backupTrackList) {
            if (trackinfo.trackType != 3) {
                continue;
            }

            if (trackinfo.isSelected) {
                realSubtitleSelected = true;
                break;
            }
        }
        TVKNetVideoInfo.SubTitle curSubtitleInfo = info.getCurSubtitle();
        if (!realSubtitleSelected && null != curSubtitleInfo) {
            for (TVKTrackInfo trackinfo : backupTrackList) {
                if (trackinfo.trackType != 3) {
                    continue;
                }
                TVKTrackInfoWithSubtitle thisSubTitle = (TVKTrackInfoWithSubtitle) trackinfo;
                // Matching uses reference identity, so only a track that holds the very same
                // SubTitle object as the current subtitle is selected.
                if (thisSubTitle.subTitle == curSubtitleInfo) {
                    thisSubTitle.isSelected = true;
                }
            }
        }


        // update existing audio tracks by name, add the others as new tracks
        for (TVKNetVideoInfo.AudioTrackInfo audiotrackInfo : info.getAudioTrackList()) {
            // An audio track without a name cannot be matched by name, so it is skipped.
            if (TextUtils.isEmpty(audiotrackInfo.getAudioTrack())) {
                TVKLogUtil.w(mTag, "audio track name is empty.");
                continue;
            }
            TVKTrackInfo existAudioTrack = null;
            for (TVKTrackInfo trackinfo : backupTrackList) {
                if (trackinfo.trackType != 2) {
                    continue;
                }

                if (trackinfo.name.equals(audiotrackInfo.getAudioTrack())) {
                    existAudioTrack = trackinfo;
                    break;
                }
            }

            if (null != existAudioTrack) {
                ((TVKTrackInfoWithAudio) existAudioTrack).audioTrack = audiotrackInfo;
            } else {
                TVKTrackInfoWithAudio newAudioTrackInfo = new TVKTrackInfoWithAudio();
                newAudioTrackInfo.sourceType = TVKTrackInfoWithAudio.GETVINFO_AUDIOTRACK;
                newAudioTrackInfo.trackType = 2;
                newAudioTrackInfo.name = audiotrackInfo.getAudioTrack();
                newAudioTrackInfo.audioTrack = audiotrackInfo;
                mPlaybackInfo.addTrackInfo(newAudioTrackInfo);
            }
        }

        // select the current audio track when no audio track is selected yet
        boolean realTrackSelected = false;
        for (TVKTrackInfo trackinfo : backupTrackList) {
            if (trackinfo.trackType != 2) {
                continue;
            }

            if (trackinfo.isSelected) {
                realTrackSelected = true;
                break;
            }
        }
        TVKNetVideoInfo.AudioTrackInfo curaudioTrack = info.getCurAudioTrack();
        boolean curTrackMatched = false;
        if (!realTrackSelected && null != curaudioTrack) {
            for (TVKTrackInfo trackinfo : backupTrackList) {
                if (trackinfo.trackType != 2) {
                    continue;
                }
                TVKTrackInfoWithAudio thisAudioInfo = (TVKTrackInfoWithAudio) trackinfo;
                // As with subtitles, the track must hold the same AudioTrackInfo instance as the
                // current audio track to be selected.
                if (thisAudioInfo.audioTrack == curaudioTrack) {
                    thisAudioInfo.isSelected = true;
                    curTrackMatched = true;
                }
            }
        }
        // add the original audio track if missing; it is selected unless the current audio track was just selected
        boolean existOriginalAudioTrack = false;
        for (TVKTrackInfo trackinfo : backupTrackList) {
            if (trackinfo.trackType == 2) {
                // The original audio track is recognised only by this fixed name, so it is added
                // at most once per list.
                if (trackinfo.name.equals("tvk_original_audio_track_name")) {
                    existOriginalAudioTrack = true;
                    break;
                }
            }
        }
        if (!existOriginalAudioTrack) {
            TVKTrackInfoWithAudio newaudioTrackInfo = new TVKTrackInfoWithAudio();
            newaudioTrackInfo.sourceType = TVKTrackInfoWithAudio.GETVINFO_AUDIOTRACK;
            newaudioTrackInfo.trackType = 2;
            newaudioTrackInfo.name = "tvk_original_audio_track_name";
            newaudioTrackInfo.audioTrack = null;
            // If the current audio track was just selected, the original track is added
            // unselected. Otherwise the original track becomes the selected one.
            newaudioTrackInfo.isSelected = !curTrackMatched;
            TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = new TVKNetVideoInfo.AudioTrackInfo();
            // The original track ends up holding an empty AudioTrackInfo rather than null.
            newaudioTrackInfo.audioTrack = audioTrackInfo;
            mPlaybackInfo.addTrackInfo(newaudioTrackInfo);
        }
    }

    private void handleOnVideoInfoForVideoKeyExpire () {

        if (mPlaybackInfo.getMediaSource() != null) {
            // Without a media source, only the "exttag" removal below takes place.
            mPlayer.updateTpVideoInfo(mPlaybackInfo.getMediaSource().getTPVideoInfo());
        }

        // "exttag" is dropped from the extra request params so it is not sent again with later
        // requests.
        mPlaybackParams.getPlayerVideoInfo().getExtraRequestParamsMap().remove("exttag");
    }

    private void handleOnVideoInfoForNoMoreData () {

        // Expects a media source to be set.
        mPlayer.updateTpVideoInfo(mPlaybackInfo.getMediaSource().getTPVideoInfo());

        mPlaybackParams.getPlayerVideoInfo().getExtraRequestParamsMap().remove("exttag");

    }

    private void handleOnVideoInfoForSelectAudioTrack (TVKPlayerWrapperInfo.RequestInfo requestInfo) {

        selectAudioTrack(requestInfo);

    }

    private void handleOnVideoInfoForSwitchDefinitionReOpen () {

        playVideoWithMediaSource();

    }

    private void handleOnVideoInfoForErrorRetry () {
        playVideoWithMediaSource();
    }

    private void handleOnVideoInfoForLiveBackPlay () {
        playVideoWithMediaSource();
    }

    private void handleOnVideoInfoForReOpen () {
        playVideoWithMediaSource();
    }

}
