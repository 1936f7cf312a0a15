/*
 * Runs playback on a TV or DLNA renderer in place of the local player, turning player events, page
 * lifecycle calls and ControlModel callbacks into ControlModel commands, player states and
 * published events. A cast starts in authAndOpenVideo or doCast. A device is chosen from the
 * preferred list or through the device-list activity, whose result is held in mSelTvAction until
 * the page resumes. The video is then authorised through NetVideoInfoQueryModel, and cast() hands
 * it to ControlModel. ControlModel reports back through onStateChanged, which posts to the main
 * thread, and onCastStatusChange maps each status to a player state and a 30401 event. The
 * isAttachController flag and mLastCastStaus are shared by every path: attaching registers this
 * listener, and detaching unregisters it and records the status that getCastingStatus reports
 * while detached.
 */
package com.tencent.qqsports.player.module.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.tvproj.DlnaDeviceListActivity;
import com.tencent.qqsports.tvproj.IProjSelDeviciceListener;
import com.tencent.qqsports.tvproj.dlna.ControlListener;
import com.tencent.qqsports.tvproj.dlna.ControlModel;
import com.tencent.qqsports.tvproj.dlna.DevicePolicyUtils;
import com.tencent.qqsports.tvproj.dlna.DeviceWrapper;
import com.tencent.qqsports.tvproj.dlna.DlnaController;
import com.tencent.qqsports.tvproj.dlna.DlnaDeviceSearchModel;
import com.tencent.qqsports.tvproj.dlna.ProjectUtils;
import com.tencent.qqsports.tvproj.dlna.TVProjectController;
import com.tencent.qqsports.tvproj.projection.sdk.manage.TvListManager;

import java.util.List;

/**
 * Description: DLNA的业务逻辑和控制层
 *
 */
public class DlnaPlayerManager extends BaseController implements IProjectPlayerManager,
        ControlListener {

    private static final String TAG = "DlnaPlayerManager";

    /**
     * Video being cast or about to be cast; replaced whenever ControlModel reports a different
     * casting video (syncCastingData, onDlnaVideoPreparing, onNextVideoPlayed).
     */
    private IVideoInfo mVideoInfo;
    /**
     * Auth result from the last query; set to null when mVideoInfo is swapped for the casting
     * video, so the pay and VIP getters below fall back to other sources.
     */
    private NetVideoInfo mNetVideoInfo;
    /**
     * Last status handled by onCastStatusChange, used to drop repeated statuses and returned by
     * getCastingStatus while detached; detachDlnaController overwrites it, and every call in this
     * class passes 0.
     */
    private int mLastCastStaus = 0;
    /**
     * True only while this listener is registered with ControlModel; makes attach and detach
     * no-ops when repeated.
     */
    private boolean isAttachController;

    /**
     * Start position in milliseconds kept for the asynchronous auth callback, which clamps it, so
     * -1 becomes 0.
     */
    private long mStartPos;
    /**
     * Device-list result waiting to run; onPageResumed runs it once and clears it, and
     * selectTvDevice clears it when a preferred device is found directly.
     */
    private Runnable mSelTvAction;
    /**
     * Created on the first refreshAuthInfo and then reused along with its listener.
     */
    private NetVideoInfoQueryModel mQueryDataModel;
    /**
     * Token returned by the last setVolume call, matched in onActionDone; -1 means no volume
     * change has been sent.
     */
    private int mVolumeActionCode = -1;

    /**
     * Bound to the main looper so ControlModel callbacks run on the UI thread; its queue is
     * cleared in onPageDestroyed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last accepted play, pause or resume click; clicks within 1000 ms of it are
     * dropped, so a pause at t followed by a resume at t+800 does nothing.
     */
    private long mLastClickTime = -1;
    /**
     * Working volume during a drag gesture; 0 means it is re-read from ControlModel at the next
     * adjustment.
     */
    private int curVolume = 0;
    /**
     * Volume range used by adjustVolume is 0 to 100.
     */
    private static final int MAX_VOLUME = 100;
    private static final int MIN_VOLUME = 0;

    public DlnaPlayerManager(Context context, IEventDispatcher eventDispatcher, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, playerContainerView);
    }

    /**
     * Handles events only while casting, and always passes every event on to the base controller
     * as well.
     */
    @Override
    public boolean onEvent(Event event) {
        if (isDlnaCasting()) {
            switch (event.getId()) {
                case 10000:
                    Loger.d(TAG, "PLAY_CLICK, mLastClickTime: " + mLastClickTime);
                    // The play click (10000) re-casts mVideoInfo from position 0, but only when
                    // the boolean message is false and the click is outside the 1000 ms debounce
                    // window.
                    if (event.getMessage() != null && !event.getBooleanMessage()
                            && System.currentTimeMillis() - mLastClickTime > 1000) {
                        mLastClickTime = System.currentTimeMillis();
                        doCast(2, 0L);
                    }
                    break;
                case 10001:
                    if (System.currentTimeMillis() - mLastClickTime > 1000) {
                        mLastClickTime = System.currentTimeMillis();
                        pause();
                    }
                    break;
                case 10002:
                    if (System.currentTimeMillis() - mLastClickTime > 1000) {
                        mLastClickTime = System.currentTimeMillis();
                        resume();
                    }
                    break;
                // Event 19 only detaches the listener; it does not stop the remote playback.
                case 19:
                    detachDlnaController(0);
                    break;
                // The integer message carries the cast type that doCast(int) switches on.
                case 30402:
                    doCast(event.getIntMessage());
                    break;
                case 30403:
                    doQuitCast();
                    break;
                case 30404:
                    onDlnaChangeDevice(event.getMessage());
                    break;
                // The end of a volume gesture clears the cached volume so the next gesture reads
                // the device again.
                case 15002:
                    onAdjustVolumeEnd();
                    break;
                default:
                    break;
            }
        }
        return super.onEvent(event);
    }

    /**
     * Resuming has three cases while casting: this page is the casting page, so attach and sync; a
     * device choice is pending, so attach and run it; otherwise another page's video is on the TV,
     * so this page returns to the local player.
     */
    @Override
    protected boolean onPageResumed() {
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
                // -1 is passed through as the start position for the local player.
                switchNormalPlayer(-1L);
                updateDlnaQuickEntry();
            }
        } else if (mSelTvAction != null) {
            mSelTvAction.run();
            mSelTvAction = null;
        }
        return super.onPageResumed();
    }

    /**
     * Detaching while paused stops ControlModel callbacks from updating a hidden page and resets
     * mLastCastStaus to 0.
     */
    @Override
    protected boolean onPagePaused() {
        if (isDlnaCasting()) {
            Loger.d(TAG, "onPagePaused, detach dlna player");
            detachDlnaController(0);
        }
        return super.onPagePaused();
    }

    /**
     * Besides detaching, drops any posted onStateChanged work so none of it runs after the page is
     * gone.
     */
    @Override
    protected boolean onPageDestroyed() {
        Loger.d(TAG, "onPageDestroyed ...");
        detachDlnaController(0);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.onPageDestroyed();
    }

    /**
     * If this page is the one being cast, the player view starts in DLNA mode, synced with the
     * current cast status.
     */
    @Override
    protected boolean onPlayerInit() {
        if (isCastingPage()) {
            Loger.i(TAG, "onPlayerInit to attach the dlna player");
            switchDlnaPlayer(true);
        }
        return super.onPlayerInit();
    }

    /**
     * Runs after the base reset, and re-attaches only when not already casting on this casting
     * page.
     */
    @Override
    protected boolean onPlayerReset() {
        boolean ret = super.onPlayerReset();
        if (!isDlnaCasting() && isCastingPage()) {
            Loger.i(TAG, "onPlayerReset to attach the dlna player");
            switchDlnaPlayer(true);
        }
        return ret;
    }

    /**
     * When the VIP mask is shown, switches to the DLNA view without syncing, and re-queries auth
     * from position 0 if nothing is playing.
     */
    @Override
    public void onRefreshAuthInfoAction(int type) {
        boolean isShowMask = isVipMaskShow();
        Loger.d(TAG, "onLoginVipChangeAction, isVipMaskShow: " + isShowMask);
        if (isShowMask) {
            switchDlnaPlayer(false);
            boolean isPlaying = isPlaying();
            Loger.d(TAG, "isPlaying: " + isPlaying);
            if (!isPlaying) {
                refreshAuthInfo(getVideoInfo());
            }
        }
    }

    /**
     * Stores the new definition, re-casts as type 1 at the current position, then publishes 12010
     * with it; null is ignored.
     */
    @Override
    public void switchDefn(IDefinitionInfo newDefn) {
        if (newDefn != null) {
            ProjectUtils.setCastDefn(newDefn);
            doCast(1);
            publishEvent(12010, newDefn);
        }
    }

    /**
     * If the requested video is already being cast, the view only attaches and syncs. Otherwise it
     * stores the video, locks orientation and authorises, choosing a device first if none is
     * active. When no preferred device exists, both branches run later, from onPageResumed.
     */
    @Override
    public void authAndOpenVideo(IVideoInfo videoInfo, NetVideoInfo netVideoInfo, int from, long startPos) {
        IVideoInfo castVideoInfo = ControlModel.getInstance().getCastingVideoInfo();
        if (castVideoInfo != null && IVideoInfoUtils.isTheSameVideo(videoInfo, castVideoInfo)) {
            Loger.i(TAG, "the same video with playing item and just attach player");
            switchDlnaPlayer(true);
        } else {
            Loger.i(TAG, "authAndOpen, startPos: " + startPos + ", videoInfo: " + videoInfo);
            mVideoInfo = videoInfo;
            notifyUpdateVideo(videoInfo);
            setOrientationLocked(true);
            if (getCurrentActiveDevice() == null) {
                // Cancelling the device list returns to the local player at the requested
                // position.
                selectTvDevice(() -> refreshAuthInfo(videoInfo, -1, startPos), () -> switchNormalPlayer(startPos));
            } else {
                refreshAuthInfo(videoInfo, -1, startPos);
            }
        }
    }

    /**
     * Refreshes auth with -1, which the auth callback clamps to a cast start of 0.
     */
    private void refreshAuthInfo(IVideoInfo videoInfo) {
        refreshAuthInfo(videoInfo, -1, -1L);
    }

    /**
     * Detaches and reports status 3, meaning connecting, then queries auth. A free or paid video
     * is cast as type 2; an authorised but unpaid video gets the VIP mask; an auth failure or
     * query error reports status 2.
     */
    @Override
    public void refreshAuthInfo(IVideoInfo videoInfo, int from, long startPos) {
        // Detaching first keeps callbacks from the earlier cast from overwriting the connecting
        // status while the query is in flight.
        detachDlnaController(0);
        onCastStatusChange(3);
        mStartPos = startPos;
        mVideoInfo = videoInfo;
        // The listener reads mStartPos and mVideoInfo from fields, so a later call's values are
        // the ones the callback uses.
        if (mQueryDataModel == null) {
            mQueryDataModel = new NetVideoInfoQueryModel(new IDataListener() {
                @Override
                public void onDataComplete(BaseDataModel<?> dataModel, int errorCode) {
                    NetVideoInfoQueryModel netVideoInfoQueryModel = (NetVideoInfoQueryModel) dataModel;
                    mNetVideoInfo = netVideoInfoQueryModel.getResponseData();
                    if (mNetVideoInfo != null && mNetVideoInfo.isAuthOk()) {
                        //需要判断是否是真的可以播放
                        //1.视频为免费可以播放；2.视频为付费且用户已经购买可播放；3.视频为付费且用户未购买不可以播放
                        if (isVideoFreeOrUserPaid()) {
                            // For example, mStartPos -1 casts from 0, and 30000 casts from 30000
                            // ms.
                            doCast(2, Math.max(0, mStartPos));
                        } else {
                            //视频为付费且用户未购买不可以播放
                            hideControllerLayer();
                            showPrePlayVipMask();
                        }
                    } else {
                        onCastStatusChange(2);
                    }
                }

                @Override
                public void onDataError(BaseDataModel<?> dataModel, int errorCode, String dataSource, int retCode) {
                    onCastStatusChange(2);
                }
            });
        }
        // Each call issues a new query on the shared model.
        mQueryDataModel.queryVideoInfo(videoInfo);
    }

    private void registerControlModel() {
        // Registration is what lets ControlModel deliver onStateChanged, onActionDone and
        // quitCasting to this object.
        ControlModel.getInstance().register(this);
    }

    private void unregisterControlModel() {
        ControlModel.getInstance().unregister(this);
    }

    private boolean isRegisterControlModel() {
        return ControlModel.getInstance().isRegistered(this);
    }

    // 同步投屏的相关数据
    private void syncCastingData() {
        IVideoInfo castingVideoInfo = ControlModel.getInstance().getCastingVideoInfo();
        if (castingVideoInfo != null && !IVideoInfoUtils.isTheSameVideo(mVideoInfo, castingVideoInfo)) {
            Loger.i(TAG, "syncCastingData video info: " + castingVideoInfo);
            mVideoInfo = castingVideoInfo;
            mNetVideoInfo = null;
            notifyUpdateVideo(castingVideoInfo);
        }
    }

    /**
     * 通知清晰度信息已更新
     */
    private void onGetDefnInfo() {
        publishEvent(401);
    }

    /**
     * 打印当前投屏音量
     */
    private void onGetVolume() {
        Loger.d(TAG, "onGetVolume: " + ControlModel.getInstance().getVolume());
    }

    /**
     * 当前是否是正在投屏播放的页面
     */
    private boolean isCastingPage() {
        // Null when the context is not a BaseActivity, in which case the result rests on how
        // ProjectUtils treats null.
        AppJumpParam curPageJumpParam = getAppJumpParam();
        return ProjectUtils.isCurrentDlnaCastingPage(curPageJumpParam);
    }

    // 所选电视投屏操作
    private DeviceWrapper selectTvDevice(Runnable onSelected, Runnable onCancelled) {
        DeviceWrapper deviceWrapper = DevicePolicyUtils.getPreferSelectedDevice(
                TvListManager.getInstance().getOnTvList(),
                DlnaDeviceSearchModel.getInstance().getDeviceList());
        Loger.d(TAG, "selectTvDevice, prefer selected deviceWrapper=" + deviceWrapper
                + ", device ssid: " + (deviceWrapper == null ? "Null" : deviceWrapper.ssid));
        if (deviceWrapper != null) {
            mSelTvAction = null;
            onProjSelectDevice(deviceWrapper);
            if (onSelected != null) {
                onSelected.run();
            }
        } else {
            // 投屏选择设备列表
            DlnaDeviceListActivity.startActivity(mContext, "0", new IProjSelDeviciceListener() {

                @Override
                public void onSelectDevice(DeviceWrapper deviceWrapper) {
                    // Deferred so the selection runs once the page has resumed, after the list
                    // activity closes.
                    mSelTvAction = () -> selectAndRun(deviceWrapper, onSelected);
                }

                private void selectAndRun(DeviceWrapper deviceWrapper, Runnable onSelected) {
                    onProjSelectDevice(deviceWrapper);
                    if (onSelected != null) {
                        onSelected.run();
                    }
                }

                @Override
                public void onCancelSelect() {
                    // The cancel path is deferred the same way; a null onCancelled makes it do
                    // nothing.
                    mSelTvAction = () -> runIfPresent(onCancelled);
                }

                private static void runIfPresent(Runnable runnable) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
        return deviceWrapper;
    }

    private DeviceWrapper getCurrentActiveDevice() {
        return ControlModel.getInstance().getActiveDevice();
    }

    /**
     * Anything that is not a DeviceWrapper, null included, is ignored.
     */
    private void onDlnaChangeDevice(Object devInfo) {
        if (devInfo instanceof DeviceWrapper) {
            onProjSelectDevice((DeviceWrapper) devInfo);
        }
    }

    /**
     * Stores the device, remembers it as preferred on the controller matching its type, then
     * points ControlModel at that controller; null is ignored.
     */
    private void onProjSelectDevice(DeviceWrapper wrapper) {
        if (wrapper != null) {
            Loger.i(TAG, "onProjSelectDevice: " + wrapper);
            ProjectUtils.setDeviceWrapper(wrapper);
            // 记住投屏哪一个设备
            if (wrapper.isTvDevice()) {
                TVProjectController.getInstance().setPreferedDevice(wrapper);
            } else {
                DlnaController.getInstance().setPreferedDevice(wrapper);
            }
            // Reads the device back from ProjectUtils rather than using the argument directly.
            setControllerForDevcie(ProjectUtils.getDeviceWrapper());
        }
    }

    /**
     * 发起投屏动作
     *
     * @param castType 投屏类型
     */
    @Override
    public void doCast(int castType) {
        // Live videos always start at 0; others start at the current playing position, clamped to
        // at least 0.
        doCast(castType, Math.max(0, isLiveVideo() ? 0 : getVideoPlayingPos()));
    }

    private void prepareVideoInfo() {
        // Takes both values from the player view, replacing whatever an earlier cast left behind.
        mVideoInfo = getVideoInfo();
        mNetVideoInfo = getNetVideoInfoFromView();
    }

    /**
     * Type 0, the cast button, loads the view's video; with no active device it picks one, casts
     * type 2 afterwards and logs the icon click. Type 1 switches definition, type 2 starts a new
     * cast, and type 4 retries by re-authorising at the remote position. Other types are only
     * logged.
     */
    private void doCast(int castType, long startPos) {
        Loger.i(TAG, "cast type: " + castType + ", startPos: " + startPos + ", video: " + getVideoInfo() + ", isDlnaCasting: " + isDlnaCasting());
        switch (castType) {
            case 0:
                prepareVideoInfo();
                //选择投屏的设备
                // 所选电视投屏操作
                DeviceWrapper deviceWrapper = getCurrentActiveDevice();
                Loger.d(TAG, "selectTvDevice, deviceWrapper=" + deviceWrapper
                        + ", ssid: " + (deviceWrapper == null ? "Null" : deviceWrapper.ssid));
                if (deviceWrapper == null) {
                    selectTvDevice(() -> {
                        Loger.d(TAG, "onSelAct isExecuted ...");
                        // Captures the startPos computed when the button was pressed, not the
                        // position when the device is finally chosen.
                        doCast(2, startPos);
                    }, null);
                    WDKPlayerEvent.trackDlnaIconClickEvent(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer", getVideoInfo(), getNetVideoInfoFromView(), isPlayerFullScreen());
                    return;
                }
                // 已有投屏设备时直接投屏
            case 1:
            case 2:
                IDefinitionInfo castDefn = ProjectUtils.getCastDefn();
                // Only type 1 is sent as a definition switch.
                cast(mVideoInfo, castDefn, startPos, castType == 1);
                break;
            case 4:
                // Re-applies the stored device as preferred before auth starts again.
                ControlModel.getInstance().setPreferedDevice(ProjectUtils.getDeviceWrapper());
                Loger.d(TAG, "retry cast, cast status: " + mLastCastStaus);
                refreshAuthInfo(mVideoInfo, -1, getCurrentPosition());
                break;
            default:
                Loger.e(TAG, "doCast, wrong cast type: " + castType);
                break;
        }
    }

    /**
     * Shows the DLNA view without syncing, converts the start to whole seconds and asks
     * ControlModel to cast. A non-zero return reports status 3, meaning connecting; zero reports
     * status 10, playback failed. Either way the quick entry is refreshed.
     */
    private void cast(IVideoInfo videoInfo, IDefinitionInfo definitionInfo, long startPos, boolean isSwitchDefn) {
        boolean isCastSucces = false;
        switchDlnaPlayer(false);
        // For example, 90500 ms becomes 90 s, and any negative start becomes 0.
        int castPos = (int) (Math.max(0, startPos) / 1000);
        ControlModel controlModel = ControlModel.getInstance();
        int castRet = controlModel.cast(getAttachedActivity(), getAppJumpParam(), definitionInfo, videoInfo,
                castPos, isSwitchDefn, TvkPlayerUtils.getTvkUserInfo(null, isUserVipOrPaidVideo() || PayModuleMgr.isVip()));
        isCastSucces = castRet != 0;
        Loger.i(TAG, "isCastSucces: " + isCastSucces + ", isSwitchDefn: " + isSwitchDefn + ", startPos: " + startPos + ", videoInfo: " + videoInfo);
        if (!isCastSucces) {
            onCastStatusChange(10); // 播放失败
        } else {
            onCastStatusChange(3); // 连接中
        }
        updateDlnaQuickEntry();
    }

    /**
     * Re-sends ControlModel's last cast and maps the boolean result to status 3 or 10.
     */
    private void retryCast() {
        switchDlnaPlayer(false);
        ControlModel controlModel = ControlModel.getInstance();
        boolean isCastSucces = controlModel.retryCast();
        onCastStatusChange(isCastSucces ? 3 : 10);
    }

    /**
     * With no container, nothing happens, including the attach.
     */
    private void switchDlnaPlayer(boolean isSync) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.switchToDlnaPlayer();
            attachDlnaController(isSync);
        }
    }

    /**
     * The listener is detached before the view switches back, so no late status reaches the local
     * player.
     */
    private void switchNormalPlayer(long startPos) {
        Loger.i(TAG, "switchNormalPlayer, videoInfo: " + mVideoInfo);
        if (mPlayerContainerView != null) {
            detachDlnaController(0);
            mPlayerContainerView.switchToNormalPlayer(startPos);
        }
    }

    /**
     * Sets the controller for the stored device and registers. When syncing, it adopts the casting
     * video and replays the current ControlModel status, which now comes from the model because
     * the flag is already set.
     */
    private void attachDlnaController(boolean isSync) {
        if (!isAttachController) {
            Loger.d(TAG, "attachDlnaController, isSync: " + isSync);
            setControllerForDevcie(ProjectUtils.getDeviceWrapper());
            registerControlModel();
            isAttachController = true;
            if (isSync) {
                syncCastingData();
                onCastStatusChange(getCastingStatus());
            }
        }
    }

    /**
     * Besides unregistering, records syncStatus so that getCastingStatus, and the repeat check in
     * onCastStatusChange, use it while detached.
     */
    private void detachDlnaController(int syncStatus) {
        if (isAttachController) {
            Loger.d(TAG, "detachDlnaController, status: " + syncStatus);
            unregisterControlModel();
            mLastCastStaus = syncStatus;
            isAttachController = false;
        }
    }

    /**
     * TV devices use TVProjectController and all others use DlnaController; null leaves the
     * current controller unchanged.
     */
    private void setControllerForDevcie(DeviceWrapper wrapper) {
        if (wrapper != null) {
            ControlModel controlModel = ControlModel.getInstance();
            boolean isTvDeviceType = wrapper.isTvDevice();
            controlModel.setCurrentController(isTvDeviceType ? TVProjectController.getInstance() : DlnaController.getInstance());
        }
    }


    // 退出投屏
    private void doQuitCast() {
        // The position is read before stop() so the local player resumes where the cast had
        // reached.
        long pos = getCurrentPosition();
        Loger.d(TAG, "-->doQuitCast(), currentPos=" + pos);
        stop();
        switchNormalPlayer(pos);
    }

    private int getCastingStatus() {
        return isAttachController ? ControlModel.getInstance().getStatus() : mLastCastStaus;
    }

    /**
     * While detached this reports 2, which handleErrorStatus turns into status event 4.
     */
    private int getCastingErrorStatus() {
        return isAttachController ? ControlModel.getInstance().getStatusError() : 2;
    }

    // ControlListener进度，状态等回调
    @Override
    public void onStateChanged(final int whichState) {
        // Work is posted to the main looper, so the UI changes below run on the main thread
        // whatever thread calls in. Case 1 is a status change, 2 a position change, 3 the volume,
        // 5 and 6 definition info and 7 the next video; other values are ignored.
        Loger.d(TAG, "onStateChanged(), query which: " + whichState + ", WHICH_STATUS(1)");
        mHandler.post(() -> {
            switch (whichState) {
                case 1:
                    onCastStatusChange(getCastingStatus());
                    break;
                case 2:
                    handlePositionChange();
                    break;
                case 3:
                    // 查询音量回调
                    onGetVolume();
                    break;
                case 5:
                case 6:
                    // 查询清晰度回调
                    onGetDefnInfo();
                    break;
                case 7:
                    // 下一个视频开始播放
                    onNextVideoPlayed();
                    break;
            }
        });
    }

    @Override
    public void onActionDone(int token, boolean isSuccess) {
        if (mVolumeActionCode > 0 && mVolumeActionCode == token) {
            Loger.d(TAG, "volume action, cur volume: " + ControlModel.getInstance().getVolume());
        }
    }

    @Override
    public void quitCasting() {
        Loger.d(TAG, "-->quitCasting()");
        doQuitCast();
    }

    /**
     * 播放器当前状态切换
     *
     * @param newStatus 状态
     */
    private void onCastStatusChange(int newStatus) {
        Loger.d(TAG, "onCastStatusChange, newStatus=" + newStatus + ", lastStatus: " + mLastCastStaus);
        if (mLastCastStaus == newStatus) {
            return;
        }
        switch (newStatus) {
            case 0:
                Loger.i(TAG, "on idle status and change to stopped");
                // Status 0 publishes the cast-ended event without changing the player state,
                // unlike 8 and 9.
                notifyDlnaStatusChange(5); // 投屏结束
                break;
            case 2:
                setPlayerState(26);
                notifyDlnaStatusChange(9);
                break;
            case 3:
                setPlayerState(4); // 连接中
                onDlnaVideoPreparing();
                notifyDlnaStatusChange(1);
                break;
            case 4:
                setPlayerState(10);
                break;
            case 5:
                handleStatusPlaying();  // 正在播放
                break;
            case 7:
                setPlayerState(18);
                publishEvent(6);
                notifyDlnaStatusChange(3);
                break;
            case 8:
            case 9:
                setPlayerState(0);
                notifyDlnaStatusChange(5);
                break;
            case 10:
                setPlayerState(26); // 播放失败
                handleErrorStatus();
                break;
            case 11:
                setPlayerState(26);
                notifyDlnaStatusChange(11);
                break;
            default:
                break;
        }
        // Recorded only after the handlers, so code called from them still sees the previous
        // status.
        mLastCastStaus = newStatus;
    }

    private void notifyDlnaStatusChange(int state) {
        publishEvent(30401, state);
    }

    // 投屏连接中，同步视频信息并存储待播列表
    private void onDlnaVideoPreparing() {
        boolean isAtchContanler = isAttachController;
        IVideoInfo videoInfo = isAtchContanler ? ControlModel.getInstance().getCastingVideoInfo() : mVideoInfo;
        if (isAtchContanler && videoInfo != null && !IVideoInfoUtils.isTheSameVideo(videoInfo, mVideoInfo)) {
            mVideoInfo = videoInfo;
            mNetVideoInfo = null;
            Loger.d(TAG, "onDlnaVideoPreparing, new videoInfo: " + videoInfo);
        }
        List playlist = mPlayerContainerView != null ? mPlayerContainerView.onDlnaVideoPreparing(videoInfo) : null;
        Loger.d(TAG, "onDlnaVideoPreparing, isAttachController: " + isAtchContanler + ", playList: " + playlist);
        ControlModel.getInstance().storePendingVideoList(playlist);
    }

    // 进度改变
    private void handlePositionChange() {
        Loger.v(TAG, "handlePostionChange, position: " + getCurrentPosition());
        // Progress event 200 is published only while playing.
        if (isPlaying() && mPlayerContainerView != null) {
            publishEvent(200);
        }
    }

    private void handleErrorStatus() {
        int errorStatus = getCastingErrorStatus();
        Loger.w(TAG, "handleError status: " + errorStatus);
        // Error 1 maps to event 7, 2 to 4 and 3 to 6; any other error publishes nothing.
        switch (errorStatus) {
            case 1:
                notifyDlnaStatusChange(7);
                break;
            case 2:
                notifyDlnaStatusChange(4);
                break;
            case 3:
                notifyDlnaStatusChange(6);
                break;
            default:
                break;
        }
    }

    // 下一个视频开始播放
    private void onNextVideoPlayed() {
        // Takes the video from ControlModel without a null check, so a null casting video is
        // passed on as it is.
        if (isDlnaCasting()) {
            mVideoInfo = ControlModel.getInstance().getCastingVideoInfo();
            notifyUpdateVideo(mVideoInfo);
        }
    }

    private void handleStatusPlaying() {
        Loger.d(TAG, "-->handleStatusPlaying(), mLastCastStatus = " + mLastCastStaus);
        setPlayerState(14);
        notifyDlnaStatusChange(2);  // 投屏开始
        publishEvent(5);
        // The first-cast event 30405 is published once; ProjectUtils stores the flag that prevents
        // repeats.
        if (!ProjectUtils.hasShowFirstCast()) {
            publishEvent(30405);
            ProjectUtils.setShowFirstCast();
        }
    }

    private AppJumpParam getAppJumpParam() {
        // Null whenever the context is not a BaseActivity.
        return mContext instanceof BaseActivity ? ((BaseActivity) mContext).getAppJumpParam() : null;
    }

    private void updateDlnaQuickEntry() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).updateDlnaQuickEntry();
        }
    }

    // 投屏暂停
    private void pause() {
        // Pause and resume act on the remote device only; the player state changes when
        // ControlModel reports the new status.
        ControlModel.getInstance().pause();
    }

    // 投屏继续
    private void resume() {
        ControlModel.getInstance().play();
    }

    private void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean changeState) {
        ControlModel.getInstance().stop();
    }

    // view里的拖动条变化，使投屏进度变化
    @Override
    public void seekTo(long msec) {
        Log.d(TAG, "seekTo, position: " + msec);
        // Milliseconds are truncated to whole seconds, so 65999 becomes 65.
        ControlModel.getInstance().setPosition((int) (msec / 1000));
        // 更新进度
        publishEvent(200);
    }

    @Override
    public long getCurrentPosition() {
        // ControlModel counts in whole seconds, so values here are always multiples of 1000 ms.
        return ControlModel.getInstance().getPosition() * 1000L;
    }

    @Override
    public long getRealCurrentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ControlModel.getInstance().getDuration() * 1000L;
    }

    //调节投屏音量
    @Override
    public void adjustVolume(boolean isUp, float percent) {
        if (mPlayerContainerView != null) {
            int deltaV = (isUp ? 1 : -1) * (int) (percent * MAX_VOLUME);
            // Also re-reads the device volume on every step while the volume is 0, since 0 is the
            // reload marker.
            if (curVolume <= 0) {
                curVolume = ControlModel.getInstance().getVolume();
            }
            curVolume = Math.min(Math.max(MIN_VOLUME, curVolume + deltaV), MAX_VOLUME);
            mVolumeActionCode = ControlModel.getInstance().setVolume(curVolume);
            publishEvent(15001, curVolume / 100.0f);
        }
    }

    private void onAdjustVolumeEnd() {
        Loger.d(TAG, "onAdjustVolumeEnd: " + curVolume);
        // Resetting to 0 makes the next gesture start from the device's real volume.
        curVolume = 0;
    }

    /*********************************
     * interface impl of playerManager
     ********************************/

    @Override
    public IVideoInfo getPlayingVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public NetVideoInfo getNetVideoInfo() {
        return mNetVideoInfo;
    }

    private NetVideoInfo getNetVideoInfoFromView() {
        return mPlayerContainerView != null ? mPlayerContainerView.getNetVideoInfo() : null;
    }

    @Override
    public boolean isUserPaid() {
        // False whenever there is no auth info, as after a video swap.
        return mNetVideoInfo != null && mNetVideoInfo.isUserPaidForVideo();
    }

    @Override
    public boolean isUserVip() {
        // Falls back to the account-wide VIP flag when there is no auth info.
        return (mNetVideoInfo != null && mNetVideoInfo.isUserVip()) || PayModuleMgr.isVip();
    }

    @Override
    public boolean isNeedPay() {
        // Either the auth result or the video's own flag can mark the video as paid.
        return (mNetVideoInfo != null && mNetVideoInfo.isVideoNeedPay())
                || (mVideoInfo != null && mVideoInfo.isNeedPay());
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public IDefinitionInfo getCurDefn() {
        return ControlModel.getInstance().getCurDefn();
    }

    @Override
    public List<IDefinitionInfo> getDefnList() {
        return ControlModel.getInstance().getDefnList();
    }

    @Override
    public SpeedRatioInfo getCurSpeedRatio() {
        // Speed ratio, stream dump and TVK info have no casting counterpart here and come back as
        // null, so callers must handle null.
        return null;
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    @Override
    public SpeedRatioInfo getPreSpeedRatio() {
        return null;
    }

    @Override
    public List<SpeedRatioInfo> getSpeedRatioList() {
        return null;
    }

    @Override
    public String getStreamDumpInfo() {
        return null;
    }

    @Override
    public TVKNetVideoInfo getTvkNetVideoInfo() {
        return null;
    }

    @Override
    public void switchSpeedRatio(SpeedRatioInfo info) {
    }

    @Override
    public void clearVideoInfo() {
        // Clears only local references; the cast on the device keeps going.
        mVideoInfo = null;
        mNetVideoInfo = null;
    }

    @Override
    public void syncPlayerInfo(boolean isUiVisible) {
        // Only UI visibility is forwarded to the base controller.
        setUiVisible(isUiVisible);
    }

    /**
     * Opens the device list with "1" and reports the choice straight to the caller, null on
     * cancel. Unlike selectTvDevice, nothing is deferred and no controller is set here.
     */
    @Override
    public void changeDevice(IChangeDeviceListener deviceListener) {
        // 投屏选择设备列表
        DlnaDeviceListActivity.startActivity(mContext, "1", new IProjSelDeviciceListener() {
            @Override
            public void onSelectDevice(DeviceWrapper deviceWrapper) {
                deviceListener.onDevice(deviceWrapper);
            }

            @Override
            public void onCancelSelect() {
                deviceListener.onDevice(null);
            }
        });
    }
}
