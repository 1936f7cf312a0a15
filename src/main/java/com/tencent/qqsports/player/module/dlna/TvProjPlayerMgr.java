/*
 * Bridges the in-app player to a TV-casting session: it routes player events and page lifecycle
 * callbacks to the shared TvProjDevCtrl singleton, and maps the status strings that singleton
 * reports back onto player states and events. A cast starts by choosing a device if none is set.
 * It then runs an auth query through NetVideoInfoQueryModel, which calls doCast and hands the
 * video, a start position in seconds and the definition to TvProjDevCtrl. attachDlnaController and
 * detachDlnaController decide whether this controller hears device callbacks. An action chosen on
 * the device-list page is parked in mSelTvAction and runs in onPageResumed.
 */
package com.tencent.qqsports.player.module.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.VideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.inter.IPlayerListener;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.IChangeDeviceListener;
import com.tencent.qqsports.player.IProjectPlayerManager;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.BaseController;
import com.tencent.qqsports.player.livecgi.NetVideoInfoQueryModel;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.tvproj.ITvSelectListener;
import com.tencent.qqsports.tvproj.TvProjDevCtrl;
import com.tencent.qqsports.tvproj.TvProjDeviceListActivity;
import com.tencent.qqsports.tvproj.dlna.ControlModel;

import java.util.List;

import org.json.JSONObject;

/**
 * Controller that drives a remote cast through the IProjectPlayerManager contract; most playback
 * queries are answered by TvProjDevCtrl rather than by a local player.
 */
public class TvProjPlayerMgr extends BaseController implements IProjectPlayerManager {
    private static final String TAG = "TvProjPlayerMgr";
    private static final int MAX_VOLUME = 100;
    private static final int MIN_VOLUME = 0;
    private final Handler mHandler;
    /**
     * Last status string seen or set on detach; getCastingStatus returns it while no listener is
     * attached, and doCast logs it on retry.
     */
    private String mLastCastStaus = "idle";
    private IVideoInfo mVideoInfo;
    private NetVideoInfo mNetVideoInfo;
    private NetVideoInfoQueryModel mQueryDataModel;
    /**
     * Deferred result of a device-list visit, set by TvSelected and consumed once by
     * onPageResumed, which then nulls it.
     */
    private Runnable mSelTvAction;
    /**
     * True while mPlayListener is registered with TvProjDevCtrl; it guards attach and detach so
     * each registers or unregisters at most once per cycle.
     */
    private boolean isAttachController;
    /**
     * Working volume during one adjust gesture, on a 0..100 scale; 0 means re-read it from the
     * device on the next step.
     */
    private int curVolume;
    /**
     * Start position in ms for the pending auth query; the query callback reads it when the query
     * completes, so the latest refreshAuthInfo call wins.
     */
    private long mStartPos;
    /**
     * Shared debounce timestamp for play, pause and resume; starting at -1 lets the very first
     * click through.
     */
    private long mLastClickTime = -1;

    /**
     * Device callbacks; both play-change variants forward only the action string to
     * onCastStatusChange, and volume or setting changes are dropped.
     */
    private final IPlayerListener mPlayListener = new IPlayerListener() {
        @Override
        public void onPlayChange(String action, SingleUrlVideo singleUrlVideo) {
            onCastStatusChange(action);
        }

        @Override
        public void onPlayChange(String action, VideoInfo videoInfo) {
            onCastStatusChange(action);
        }

        @Override
        public void onVolumeChanged(Volume volume) {
            // Ignore
        }

        @Override
        public void onSettingChange(String action, JSONObject jsonObject) {
            // Ignore
        }
    };

    /**
     * The handler is bound to the main looper and is only cleared on page destroy.
     */
    public TvProjPlayerMgr(Context context, IEventDispatcher dispatcher, PlayerVideoViewContainer videoContainer) {
        super(context, dispatcher, videoContainer);
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean onEvent(Event event) {
        // Event ids are only acted on while a cast is live; every event still reaches
        // super.onEvent afterwards.
        if (isDlnaCasting()) {
            switch (event.getId()) {
                case 19:
                    detachDlnaController("idle");
                    break;
                case 10000:
                    onHandlePlayClick(event);
                    break;
                case 10001:
                    onHandlePauseClick();
                    break;
                case 10002:
                    onHandleResumeClick();
                    break;
                case 30404:
                    onDlnaChangeDevice(event.getMessage());
                    break;
                case 15002:
                    onAdjustVolumeEnd();
                    break;
                case 30402:
                    doCast(event.getIntMessage());
                    break;
                case 30403:
                    doQuitCast();
                    break;
            }
        }
        return super.onEvent(event);
    }

    private void onHandleResumeClick() {
        // Ignores a resume within 1000 ms of any earlier play, pause or resume click, e.g. a
        // resume at t=1500 after a pause at t=1000 is dropped.
        if (System.currentTimeMillis() - mLastClickTime > 1000L) {
            mLastClickTime = System.currentTimeMillis();
            resume();
        }
    }

    private void onHandlePauseClick() {
        if (System.currentTimeMillis() - mLastClickTime > 1000L) {
            mLastClickTime = System.currentTimeMillis();
            pause();
        }
    }

    /**
     * Recasts from position 0 only when the event carries a message whose boolean value is false,
     * subject to the same 1000 ms debounce.
     */
    private void onHandlePlayClick(Event event) {
        Loger.d(TAG, "PLAY_CLICK, mLastClickTime: " + mLastClickTime);
        if (event.getMessage() != null && !event.getBooleanMessage() &&
                (System.currentTimeMillis() - mLastClickTime > 1000L)) {
            mLastClickTime = System.currentTimeMillis();
            doCast(2, 0L);
        }
    }

    @Override
    protected boolean onPageResumed() {
        // The three casting branches are: on the cast page, reattach and resync status; returning
        // from the device list, attach first and then run the chosen action; on any other page,
        // fall back to the local player.
        if (isDlnaCasting()) {
            if (isCastingPage()) {
                Loger.d(TAG, "onPageResumed, attach dlna player");
                attachDlnaController(true);
            } else if (mSelTvAction != null) {
                attachDlnaController(true);
                mSelTvAction.run();
                mSelTvAction = null;
            } else {
                Loger.w(TAG, "onPageResumed and is casting video without current page");
                // With -1, the container is told to resume the normal player without a known
                // position.
                switchNormalPlayer(-1);
                updateDlnaQuickEntry();
            }
        } else {
            // run the action chosen on the device list page, if any
            if (mSelTvAction != null) {
                mSelTvAction.run();
                mSelTvAction = null;
            }
        }
        return super.onPageResumed();
    }

    @Override
    protected boolean onPagePaused() {
        if (isDlnaCasting()) {
            Loger.d(TAG, "onPagePaused, detach dlna player");
            // Unregisters while the page is hidden and records "idle" as the last status, so a
            // later resume resyncs from the device.
            detachDlnaController("idle");
        }
        return super.onPagePaused();
    }

    @Override
    protected boolean onPageDestroyed() {
        Loger.d(TAG, "onPageDestroyed ...");
        // Detach runs unconditionally here because it is a no-op when nothing is attached; pending
        // handler posts are then dropped.
        detachDlnaController("idle");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.onPageDestroyed();
    }

    @Override
    protected boolean onPlayerInit() {
        // A freshly initialised player on the page that owns the cast switches to the cast view
        // and pulls the current device status.
        if (isCastingPage()) {
            Loger.i(TAG, "onPlayerInit to attach the dlna player");
            switchDlnaPlayer(true);
        }
        return super.onPlayerInit();
    }

    @Override
    protected boolean onPlayerReset() {
        // super runs first so that its reset state is in place before the cast view is reattached.
        boolean ret = super.onPlayerReset();
        if (!isDlnaCasting() && isCastingPage()) {
            Loger.i(TAG, "onPlayerReset to attach the dlna player");
            switchDlnaPlayer(true);
        }
        return ret;
    }

    @Override
    public void onRefreshAuthInfoAction(int authCode) {
        // Only acts while the VIP mask is shown: it switches to the cast view without a status
        // sync and, if nothing plays, re-queries auth; the -1 position becomes a cast from 0.
        boolean isShowVipMask = isVipMaskShow();
        Loger.d(TAG, "onLoginVipChangeAction, isVipMaskShow: " + isShowVipMask);
        if (isShowVipMask) {
            switchDlnaPlayer(false);
            boolean isPlaying = isPlaying();
            Loger.d(TAG, "isPlaying: " + isPlaying);
            if (!isPlaying) {
                refreshAuthInfo(getVideoInfo());
            }
        }
    }

    @Override
    public void switchDefn(IDefinitionInfo defn) {
        if (defn != null) {
            // Stores the chosen definition before recasting, because cast() reads it back from
            // TvProjDevCtrl; status 1 recasts from the current playing position.
            TvProjDevCtrl.INSTANCE.setCastDefinition(defn);
            doCast(1);
            publishEvent(12010, defn);
        }
    }

    @Override
    public void authAndOpenVideo(IVideoInfo videoInfo, NetVideoInfo netVideoInfo, int level, long positionMs) {
        // If the device is already casting this same video, only the view and listener are
        // attached, with a status sync; nothing is re-queried.
        final IVideoInfo curVideoInfo = TvProjDevCtrl.INSTANCE.getMVideoInfo();
        if (curVideoInfo != null && IVideoInfoUtils.isTheSameVideo(videoInfo, curVideoInfo)) {
            Loger.i(TAG, "the same video with playing item and just attach player");
            switchDlnaPlayer(true);
        } else {
            Loger.i(TAG, "authAndOpen, startPos: " + positionMs + ", videoInfo: " + videoInfo);
            mVideoInfo = videoInfo;
            notifyUpdateVideo(videoInfo);
            // Orientation stays locked while the cast is prepared.
            setOrientationLocked(true);
            final long startPos = positionMs;
            final DeviceWrapper curDevice = getDevice();
            if (curDevice == null) {
                // With no device yet, the auth query waits for a device choice; if the list
                // returns no device, the fallback resumes local playback at positionMs.
                selectDevice(() -> refreshAuthInfo(videoInfo, -1, startPos), () -> switchNormalPlayer(positionMs));
            } else {
                refreshAuthInfo(videoInfo, -1, positionMs);
            }
        }
    }

    private void refreshAuthInfo(IVideoInfo videoInfo) {
        refreshAuthInfo(videoInfo, -1, -1);
    }

    @Override
    public void refreshAuthInfo(IVideoInfo videoInfo, int level, long positionMs) {
        // Detaches first, so device callbacks cannot overwrite the "authPreparing" state set next
        // while the auth query runs.
        detachDlnaController("idle");
        onCastStatusChange("authPreparing");
        mStartPos = positionMs;
        mVideoInfo = videoInfo;
        // The query model is built once and reused; its listener reads mStartPos and mVideoInfo at
        // completion time rather than capturing them.
        if (mQueryDataModel == null) {
            mQueryDataModel = new NetVideoInfoQueryModel(new IDataListener() {
                @Override
                public void onDataComplete(BaseDataModel<?> baseDataModel, int dataFrom) {
                    mNetVideoInfo = ((NetVideoInfoQueryModel) baseDataModel).getResponseData();
                    // A failed auth or a null response reports "error". A paid video the user has
                    // not bought hides the controls and shows the VIP mask instead of casting.
                    // Otherwise the cast starts from max(0, mStartPos), so -1 becomes 0.
                    if (mNetVideoInfo != null && mNetVideoInfo.isAuthOk()) {
                        if (isVideoFreeOrUserPaid()) {
                            doCast(2, Math.max(0, mStartPos));
                        } else {
                            hideControllerLayer();
                            showPrePlayVipMask();
                        }
                    } else {
                        onCastStatusChange("error");
                    }
                }

                @Override
                public void onDataError(BaseDataModel<?> baseDataModel, int errCode, String errReason, int ext) {
                    onCastStatusChange("error");
                }
            });
        }
        mQueryDataModel.queryVideoInfo(videoInfo);
    }

    private void registerControlModel() {
        TvProjDevCtrl.INSTANCE.addPlayListener(mPlayListener);
    }

    private void unregisterControlModel() {
        TvProjDevCtrl.INSTANCE.removePlayListener(mPlayListener);
    }

    private void syncCastingData() {
        IVideoInfo videoInfo = TvProjDevCtrl.INSTANCE.getMVideoInfo();
        // Adopts the device's current video only when it differs from the local one, and clears
        // the net info, which belongs to the old video.
        if (videoInfo != null && !IVideoInfoUtils.isTheSameVideo(mVideoInfo, videoInfo)) {
            Loger.i(TAG, "syncCastingData video info: " + videoInfo);
            mVideoInfo = videoInfo;
            mNetVideoInfo = null;
            notifyUpdateVideo(videoInfo);
        }
    }

    /**
     * Asks TvProjDevCtrl whether this page's jump parameters match the page that started the cast;
     * the parameters are null outside a BaseActivity.
     */
    private boolean isCastingPage() {
        return TvProjDevCtrl.INSTANCE.isCastingPage(getCurPageJumpParam());
    }

    private void onDlnaChangeDevice(Object device) {
        if (device instanceof DeviceWrapper) {
            onProjSelectDevice((DeviceWrapper) device);
        }
    }

    /**
     * Device changes are only logged; the cast is not restarted here.
     */
    private void onProjSelectDevice(DeviceWrapper device) {
        if (device != null) {
            Loger.i(TAG, "onProjSelectDevice: " + device);
        }
    }

    @Override
    public void doCast(int status) {
        // Live streams always cast from 0; on-demand video uses the local playing position,
        // clamped to at least 0.
        long playedTime = Math.max(0, isLiveVideo() ? 0 : getVideoPlayingPos());
        doCast(status, playedTime);
    }

    private void prepareVideoInfo() {
        mVideoInfo = getVideoInfo();
        mNetVideoInfo = getNetVideoInfoFromView();
    }

    /**
     * Status codes: 0 starts a user cast and, if a device is already set, falls through to the
     * plain cast path; 1 and 2 cast mVideoInfo directly; 4 re-runs the auth query from the
     * device's current position.
     */
    private void doCast(int castStatus, long startPos) {
        Loger.i(TAG, "cast type: " + castStatus + ", startPos: " + startPos + ", video: " + getVideoInfo()
                + ", isDlnaCasting: " + isDlnaCasting());
        switch (castStatus) {
            case 0:
                if (onProjClick(startPos)) {
                    break;
                }
            case 1:
            case 2:
                cast(mVideoInfo, startPos, 1 == castStatus);
                break;
            case 4:
                Loger.d(TAG, "retry cast, cast status: " + mLastCastStaus);
                refreshAuthInfo(mVideoInfo, -1, getCurrentPosition());
                break;
            default:
                Loger.e(TAG, "doCast, wrong cast type: " + castStatus);
                break;
        }
    }

    /**
     * Snapshots the video info from the local view, then either opens the device list and returns
     * true, so the cast resumes after selection, or returns false when a device exists.
     */
    private boolean onProjClick(long startPos) {
        prepareVideoInfo();
        DeviceWrapper device = getDevice();
        Loger.d(TAG, "device: " + device);
        if (device == null) {
            selectDevice(() -> {
                Loger.d(TAG, "onSelAct isExecuted ...");
                doCast(2, startPos);
            }, null);
            WDKPlayerEvent.trackDlnaIconClickEvent(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                    getVideoInfo(), getNetVideoInfoFromView(), isPlayerFullScreen());
            return true;
        }
        return false;
    }

    private DeviceWrapper getDevice() {
        return TvProjDevCtrl.INSTANCE.getMDevice();
    }

    private void selectDevice(Runnable runnable, Runnable fallbackAction) {
        // The listener only records the choice; the actions run later, when this page resumes.
        TvProjDeviceListActivity.startActivity(mContext, 4, new TvSelected(runnable, fallbackAction));
    }

    private void cast(IVideoInfo videoInfo, long startPos, boolean replay) {
        // Switches the view without a status sync, since a new cast is about to be started.
        switchDlnaPlayer(false);
        IDefinitionInfo definitionInfo = TvProjDevCtrl.INSTANCE.getCastDefinition();
        // Negative positions become 0 and ms are truncated to whole seconds, e.g. 125900 ms casts
        // from 125 s.
        startPos = Math.max(0, startPos);
        startPos /= 1000; // startPos按秒为单位
        TvProjDevCtrl.INSTANCE.startCast(videoInfo, startPos, definitionInfo, getCurPageJumpParam());
        // Refreshes the activity's quick-entry UI after the cast request has been issued.
        updateDlnaQuickEntry();
    }

    private AppJumpParam getCurPageJumpParam() {
        return mContext instanceof BaseActivity ? ((BaseActivity) mContext).getAppJumpParam() : null;
    }

    private void retryCast() {
        switchDlnaPlayer(false);
    }

    private void switchDlnaPlayer(boolean updateUi) {
        // Without a container nothing is switched and the listener stays detached.
        if (mPlayerContainerView != null) {
            mPlayerContainerView.switchToDlnaPlayer();
            attachDlnaController(updateUi);
        }
    }

    private void switchNormalPlayer(final long curPos) {
        Loger.i(TAG, "switchNormalPlayer, videoInfo: " + mVideoInfo);
        if (mPlayerContainerView != null) {
            // Detaches before the view swap so that late device callbacks no longer drive player
            // state.
            detachDlnaController("idle");
            mPlayerContainerView.switchToNormalPlayer(curPos);
        }
    }

    /**
     * When getStatus is true, it adopts the device's video and replays its current status, so the
     * UI matches a cast already in progress.
     */
    private void attachDlnaController(boolean getStatus) {
        if (!isAttachController) {
            Loger.d(TAG, "attachDlnaController, isSync: " + getStatus);
            registerControlModel();
            isAttachController = true;
            if (getStatus) {
                syncCastingData();
                onCastStatusChange(getCastingStatus());
            }
        }
    }

    private void detachDlnaController(String status) {
        if (isAttachController) {
            Loger.d(TAG, "detachDlnaController, status: " + status);
            unregisterControlModel();
            // The given status is remembered so that getCastingStatus has a value while detached.
            mLastCastStaus = status;
            isAttachController = false;
        }
    }

    private void doQuitCast() {
        // The position is read from the device before stopping, so local playback resumes where
        // the TV was.
        long currentPos = getCurrentPosition();
        Loger.d(TAG, "-->doQuitCast(), currentPos=" + currentPos);
        stop();
        switchNormalPlayer(currentPos);
    }

    private String getCastingStatus() {
        return isAttachController ? TvProjDevCtrl.INSTANCE.getMStatus() : mLastCastStaus;
    }

    /**
     * Maps device status strings to player state and cast-status events. Preparing states, "stop"
     * and "error" set state directly, "idle" only notifies, and "play"/"pause" go through
     * change-only handlers. Any action, even an unknown one, is stored as the last status.
     */
    private void onCastStatusChange(String action) {
        Loger.i(TAG, "status changed: " + action);

        switch (action) {
            case "start":
            case "authPreparing":
            case "streamPreparing":
                setPlayerState(4);
                notifyDlnaStatusChange(1);
                break;
            case "idle":
                notifyDlnaStatusChange(5);
                break;
            case "stop":
                setPlayerState(0);
                notifyDlnaStatusChange(5);
                break;
            case "play":
                handleStatusPlaying();
                break;
            case "pause":
                handleStatusPaused();
                break;
            case "error":
                setPlayerState(26);
                notifyDlnaStatusChange(6);
                break;
            default:
                Loger.w(TAG, "no handler status: " + action);
                break;
        }

        mLastCastStaus = action;
    }

    private void notifyDlnaStatusChange(int status) {
        // Publishes the cast status code as event 30401 for the rest of the player to react to.
        publishEvent(30401, status);
    }

    private void onDlnaVideoPreparing() {
        IVideoInfo videoInfo = isAttachController ? TvProjDevCtrl.INSTANCE.getMVideoInfo() : mVideoInfo;
        if (isAttachController && videoInfo != null) {
            if (!IVideoInfoUtils.isTheSameVideo(videoInfo, mVideoInfo)) {
                mVideoInfo = videoInfo;
                mNetVideoInfo = null;
                Loger.d(TAG, "onDlnaVideoPreparing, new videoInfo: " + videoInfo);
            }
        }
        List<?> playList = mPlayerContainerView == null ? null : mPlayerContainerView.onDlnaVideoPreparing(videoInfo);
        Loger.d(TAG, "onDlnaVideoPreparing, isAttachController: " + isAttachController + ", playList: " + playList);
    }

    private void onNextVideoPlayed() {
        if (isDlnaCasting()) {
            mVideoInfo = ControlModel.getInstance().getCastingVideoInfo();
            notifyUpdateVideo(mVideoInfo);
        }
    }

    private void handleStatusPlaying() {
        // State and play events fire only on a transition into the playing state; the position
        // update fires on every "play" report.
        if (getPlayerState() != 14) {
            setPlayerState(14);
            notifyDlnaStatusChange(2);
            publishEvent(5);
        }
        notifyPosChanged();
    }

    private void handleStatusPaused() {
        // Paused events fire once per transition; repeated "pause" reports are ignored.
        if (getPlayerState() != 18) {
            setPlayerState(18);
            publishEvent(6);
            notifyDlnaStatusChange(3);
        }
    }

    private void notifyPosChanged() {
        publishEvent(200);
    }

    private void updateDlnaQuickEntry() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).updateDlnaQuickEntry();
        }
    }

    private void pause() {
        TvProjDevCtrl.INSTANCE.pause();
    }

    private void resume() {
        TvProjDevCtrl.INSTANCE.resume();
    }

    private void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean runInMain) {
        TvProjDevCtrl.INSTANCE.stopCast();
    }

    @Override
    public void seekTo(long position) {
        Log.d(TAG, "seekTo, position: " + position);
        // Integer division truncates to whole seconds, e.g. 90500 ms seeks to 90 s; the position
        // event is published right after the request.
        int seekt = (int) (position / 1000); // ms转为s
        TvProjDevCtrl.INSTANCE.seekTo(seekt);
        publishEvent(200);
    }

    @Override
    public long getCurrentPosition() {
        // Position and duration come from the device's last report, not from a local player.
        return TvProjDevCtrl.INSTANCE.getMCurPos();
    }

    @Override
    public long getRealCurrentPosition() {
        return getCurrentPosition();//getCurrentPosition与getRealCurrentPosition 当前在dlna一致，此处为求一致
    }

    @Override
    public long getDuration() {
        return TvProjDevCtrl.INSTANCE.getMDuration();
    }

    @Override
    public void adjustVolume(boolean up, float percent) {
        if (mPlayerContainerView != null) {
            // Example: percent 0.05 going up gives step 5; with curVolume 0 the device volume, say
            // 40, is read first, giving 45, which is clamped to 0..100 and published as 0.45.
            int step = (up ? 1 : -1) * (int) (percent * MAX_VOLUME);
            if (curVolume <= 0) {
                curVolume = TvProjDevCtrl.INSTANCE.curVolume();
            }
            curVolume += step;
            curVolume = Math.min(Math.max(MIN_VOLUME, curVolume), MAX_VOLUME);
            TvProjDevCtrl.INSTANCE.setVolume(curVolume);
            Loger.d(TAG, "volume: " + curVolume);
            publishEvent(15001, curVolume / 100.0f);
        }
    }

    private void onAdjustVolumeEnd() {
        Loger.i(TAG, "onAdjustVolumeEnd: " + curVolume);
        // Resetting to 0 forces the next gesture to re-read the device volume instead of building
        // on a stale value.
        curVolume = 0;
    }

    @Override
    public IVideoInfo getPlayingVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public NetVideoInfo getNetVideoInfo() {
        return mNetVideoInfo;
    }

    private NetVideoInfo getNetVideoInfoFromView() {
        return mPlayerContainerView == null ? null : mPlayerContainerView.getNetVideoInfo();
    }

    @Override
    public boolean isUserPaid() {
        // Both flags are false until an auth response has filled mNetVideoInfo.
        return mNetVideoInfo != null && mNetVideoInfo.isUserPaidForVideo();
    }

    @Override
    public boolean isUserVip() {
        // VIP is true if either the auth response or the pay module says so.
        return (mNetVideoInfo != null && mNetVideoInfo.isUserVip()) || PayModuleMgr.isVip();
    }

    @Override
    public boolean isNeedPay() {
        // Needs payment if either the auth response or the video info flags it.
        return (mNetVideoInfo != null && mNetVideoInfo.isVideoNeedPay()) ||
                (mVideoInfo != null && mVideoInfo.isNeedPay());
    }

    @Override
    public IDefinitionInfo getCurDefn() {
        return TvProjDevCtrl.INSTANCE.getMCurDefn();
    }

    @Override
    public List<IDefinitionInfo> getDefnList() {
        return TvProjDevCtrl.INSTANCE.getMDefnList();
    }

    @Override
    public void clearVideoInfo() {
        mVideoInfo = null;
        mNetVideoInfo = null;
    }

    @Override
    public void syncPlayerInfo(boolean isUserUiOp) {
        setUiVisible(isUserUiOp);
    }

    @Override
    public void changeDevice(IChangeDeviceListener changeDeviceListener) {
        // The method reference forwards the chosen device straight to the caller's listener,
        // without the deferred-resume path that TvSelected uses.
        TvProjDeviceListActivity.startActivity(mContext, 4, changeDeviceListener::onDevice);
    }

    @Override
    public SpeedRatioInfo getCurSpeedRatio() {
        // Speed ratio, TVK info, stream dump, played time and buffer percentage have no cast
        // counterpart, so they report null or 0.
        return null; // Ignore
    }

    @Override
    public void switchSpeedRatio(SpeedRatioInfo speedRatioInfo) {
        // Ignore
    }

    @Override
    public SpeedRatioInfo getPreSpeedRatio() {
        return null; // Ignore
    }

    @Override
    public List<SpeedRatioInfo> getSpeedRatioList() {
        return null; // Ignore
    }

    @Override
    public TVKNetVideoInfo getTvkNetVideoInfo() {
        return null; // Ignore
    }

    @Override
    public String getStreamDumpInfo() {
        return null; // Ignore
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Turns a device-list result into one deferred action: the select action when a device is
     * chosen, the fallback when the result is null; either may itself be null.
     */
    private class TvSelected implements ITvSelectListener {
        Runnable selectAction;
        Runnable fallbackAction;

        TvSelected(Runnable selectAction, Runnable fallbackAction) {
            this.selectAction = selectAction;
            this.fallbackAction = fallbackAction;
        }

        @Override
        public void onDeviceSelect(DeviceWrapper device) {
            if (device == null) {
                // Stored instead of run, because the device list is still in front; onPageResumed
                // executes it once.
                mSelTvAction = () -> runFallbackAction();
            } else {
                mSelTvAction = () -> runSelectAction();
            }
        }

        private void runFallbackAction() {
            if (fallbackAction != null) {
                fallbackAction.run();
            }
        }

        private void runSelectAction() {
            if (selectAction != null) {
                selectAction.run();
            }
        }
    }
}
