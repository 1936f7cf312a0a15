/*
 * Drives the anchor-side playback controls for accompany-watch video. It observes video, accompany
 * and touch events on the room event bus. The first video or accompany event builds the control
 * panel and fetches the player, report, watch and log services. Player state changes update the
 * panel, toggle a cover frame and push a numbered command to the server through
 * noticeStateToServer, which lets only one request be in flight at a time via requestBusy. Three
 * UI-thread tasks keyed to this module run on ThreadCenter: a 500 ms position poll and a 5 s
 * heartbeat, which both reschedule themselves, and a 5 s panel auto-hide. Activity pause and
 * resume, screen rotation and user actions pause or resume the player and send report tasks.
 */
package com.tencent.ilive.pages.room.bizmodule.accompanywatch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.SPUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.AccompanyVideoEvent;
import com.tencent.ilive.pages.room.events.AccompanyWatchEvent;
import com.tencent.ilive.pages.room.events.ComponentVisibleEvent;
import com.tencent.ilive.pages.room.events.PlayerTouchEvent;
import com.tencent.ilive.pages.room.events.VideoCoverFrameEvent;
import com.tencent.ilive.util.AccompanyWatchUtil;
import com.tencent.ilive.videocontrolpanelcomponentinterface.ButtonType;
import com.tencent.ilive.videocontrolpanelcomponentinterface.ComponentEventListener;
import com.tencent.ilive.videocontrolpanelcomponentinterface.SeekType;
import com.tencent.ilive.videocontrolpanelcomponentinterface.VideoControlPanelComponent;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStateRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomWatchCallBack;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;
import com.tencent.ilivesdk.accompanywatchserviceinterface.FilmInfo;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;

/**
 * Implementing HandlerKeyable lets this module be the key for every task it posts, so
 * ThreadCenter.clear(this) can drop them all in one call.
 */
public class AnchorVideoControlModule extends RoomBizModule implements ThreadCenter.HandlerKeyable {


    protected static final String TAG = "AnchorVideoControlModule";
    protected VideoControlPanelComponent mVideoControlPanelComponent;
    protected AVPlayerBuilderServiceInterface mPlayer;
    /**
     * True while the seek bar is being dragged (TYPE_SEEK) and false again on TYPE_SEEK_END; while
     * true the position poll leaves the panel's position alone so it does not overwrite the
     * dragged value.
     */
    protected boolean isProgressDrugging = false;
    /**
     * Set only when onActivityPause paused the player itself, so onActivityResume resumes that
     * pause but never one the user chose.
     */
    protected boolean pauseByActivityPause = false;
    /**
     * True from completion or error until the next first frame; it stops showPanel from drawing
     * the panel over the replay state and makes heartbeats report state 2.
     */
    protected boolean videoComplete = false;
    /**
     * Tracks whether the panel is considered visible, so a touch down can toggle it.
     */
    protected boolean showComponent = true;
    /**
     * Set between start-buffer and end-buffer events; while set, heartbeats report state 2.
     */
    protected boolean buffering;
    //上报所用
    protected DataReportInterface mDataReportInterface;
    //接口
    protected AccompanyWatchServiceInterface mWatchService;
    //日志
    protected LogInterface mLogInterface;
    //当前画面位置
    protected Rect currentRect;
    //音量
    protected SPUtil volumeSPUtil;

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        getEvent().observe(AccompanyVideoEvent.class, new Observer<AccompanyVideoEvent>() {
            @Override
            public void onChanged(AccompanyVideoEvent accompanyVideoEvent) {
                handleVideoEvent(accompanyVideoEvent);
            }
        });
        getEvent().observe(AccompanyWatchEvent.class, new Observer<AccompanyWatchEvent>() {
            @Override
            public void onChanged(AccompanyWatchEvent accompanyWatchEvent) {
                handleAccompanyEvent(accompanyWatchEvent);
            }
        });
        getEvent().observe(PlayerTouchEvent.class, new Observer<PlayerTouchEvent>() {
            @Override
            public void onChanged(PlayerTouchEvent playerTouchEvent) {
                // Only ACTION_DOWN toggles the panel, so the moves and the up of the same gesture
                // do not toggle it again.
                int action = playerTouchEvent.motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    return;
                }
                panelControlByTouch();
            }
        });
    }


    //处理陪看事件
    protected void handleAccompanyEvent(AccompanyWatchEvent event) {
        // The services used below are null until this first call, so it must run before any
        // handling.
        initComponentIfNeed();
        int type = event.type;
        // Type 2 tears the session down: it resets the panel, stops the heartbeat and the position
        // poll, then clears any remaining task such as a pending auto-hide.
        if (type == 2) {
            resetControlState();
            stopHeartBeatInterval();
            stopPositionInterval();
            clearTaskAll();
        }

    }

    protected void clearTaskAll() {
        ThreadCenter.clear(this);
    }

    //处理视频相关事件
    protected void handleVideoEvent(AccompanyVideoEvent event) {
        // Every handler below relies on the fields that this call fills in.
        initComponentIfNeed();
        int type = event.type;
        // Type 9, which sendRectChangeEvent posts, has no case here and is ignored like any other
        // unlisted type.
        switch (type) {
            case 0:
                handleFirstFrame();
                break;
            case 1:
                handlePrepareEnd();
                break;
            case 2:
                handlePrepareStart();
                break;
            case 3:
                handleStartBuffer();
                break;
            case 4:
                handleEndBuffer();
                break;
            case 8:
                handleToResume();
                break;
            case 7:
                handleToPause();
                break;
            case 5:
                handlePlayComplete();
                break;
            case 10:
                handleVolumeChange(event);
                break;
            case 6:
                handlePlayError();
                break;
            default:
        }
    }

    //首帧
    protected void handleFirstFrame() {
        // Cleared before showPanel, because showPanel skips the panel while videoComplete is true,
        // so after a replay the panel would stay hidden.
        videoComplete = false;
        showPanel();
        // Starts both self-rescheduling loops; heartBeatWithServer first removes any pending
        // heartbeat, so repeated first frames do not stack them.
        getCurrentPositionInterval();
        heartBeatWithServer();
        fixPositionFirstFrame();
        mVideoControlPanelComponent.showPauseButton();
    }

    //播放准备
    protected void handlePrepareStart() {
        // The cover stays up and the position poll stops while a new source loads, so the bar does
        // not show a stale position.
        setVideoCover(true);
        stopPositionInterval();
        showVideoLoading();
    }

    //播放准备结束
    protected void handlePrepareEnd() {
        setVideoCover(false);
        // The duration is read once preparation has ended.
        mVideoControlPanelComponent.setDuration(mPlayer.getVideoDurationMs());
        mVideoControlPanelComponent.hideVideoLoading();
    }

    //播放结束
    protected void handlePlayComplete() {
        // The heartbeat is not stopped here; it keeps running and reports state 2 because
        // videoComplete is set.
        mVideoControlPanelComponent.hideVideoLoading();
        mVideoControlPanelComponent.showReplayState();
        hidePanel();
        setVideoCover(false);
        stopPositionInterval();
        videoComplete = true;
    }

    //播放错误
    protected void handlePlayError() {
        // pause() sends command 1 and shows the play button before the error is shown as a replay
        // state.
        pause();
        handlePlayComplete();
    }

    //开始缓冲
    protected void handleStartBuffer() {
        buffering = true;
        noticeStateToServer(1);
        showVideoLoading();
    }

    //结束缓冲
    protected void handleEndBuffer() {
        mVideoControlPanelComponent.hideVideoLoading();
        buffering = false;
        // Command 2 is sent only when the player is not paused, so the end of buffering never
        // overrides a user's pause.
        if (!mPlayer.isPaused()) {
            //当前不可能处于暂停中
            noticeStateToServer(2);
        }
    }

    //设置播放
    protected void handleToResume() {
        play();
    }

    //设置暂停
    protected void handleToPause() {
        pause();
    }

    //音量改变
    protected void handleVolumeChange(AccompanyVideoEvent event) {
        boolean isEnd = event.volumeChangeEnd;
        // Intermediate volume events are dropped; the server receives the stored ratio from
        // volumeSPUtil, while event.volumeValue is only logged.
        if (!isEnd) {
            return;
        }
        noticeStateToServer(5);
        LiveLogger.onlineLogImmediately().i("直播页面调节陪看音量", TAG, "volume value = " + event.volumeValue);


    }

    //显示loading，这里需要判断是否在陪看中
    protected void showVideoLoading() {
        // Loading is shown only in accompany-watch mode.
        if (mWatchService.isAccompanyWatchMode()) {
            mVideoControlPanelComponent.showVideoLoading();
        }
    }

    /**
     * Returns the panel to its starting look: no replay state, pause button, position 0, hidden,
     * no cover.
     */
    private void resetControlState() {
        mVideoControlPanelComponent.hideReplayState();
        mVideoControlPanelComponent.showPauseButton();
        mVideoControlPanelComponent.setCurrentPosition(0L);
        hidePanel();
        setVideoCover(false);
    }

    //设置封面
    protected void setVideoCover(boolean show) {
        VideoCoverFrameEvent event = new VideoCoverFrameEvent();
        event.show = show;
        // The cover frame is drawn elsewhere; this only posts the request on the event bus.
        getEvent().post(event);
    }

    //竖屏时修正控制栏位置
    protected void fixPositionFirstFrame() {
        mLogInterface.d(TAG, "fixPositionFirstFrame in ");
        // The cast below treats context as an Activity.
        if (context == null) {
            return;
        }

        // This reads the requested orientation, not the measured one; only PORTRAIT and
        // USER_PORTRAIT move the controls, and every other value returns here.
        int orientation = ((Activity) context).getRequestedOrientation();
        boolean isPortrait =
                orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        if (!isPortrait) {
            return;
        }

        Rect rect = mPlayer.getDisplayViewRect();
        // The rect may be null and is passed through as it is; it is logged only when present.
        mVideoControlPanelComponent.fixControlLocation(rect);
        if (rect != null) {
            mLogInterface.d(TAG, "fixPositionFirstFrame fixControlLocation " + rect.toString());
        }
    }

    //播放组件初始化
    protected void initComponentIfNeed() {
        // Idempotent: the component is built and wired only on the first call.
        if (mVideoControlPanelComponent != null) {
            return;
        }
        mVideoControlPanelComponent = getComponentFactory()
                .getComponent(VideoControlPanelComponent.class)
                .setRootView(getRootView().findViewById(R.id.anchor_video_control_slot))
                .build();
        mVideoControlPanelComponent.setButtonClickListener(new ComponentEventListener() {
            @Override
            public void onClick(ButtonType type) {
                handleClick(type);
            }

            @Override
            public void onSeek(long seek, SeekType type) {
                handleSeek(seek, type);
            }
        });
        //sdk 功能
        mPlayer = getRoomEngine().getService(AVPlayerBuilderServiceInterface.class);
        mDataReportInterface = getRoomEngine().getService(DataReportInterface.class);
        mWatchService = getRoomEngine().getService(AccompanyWatchServiceInterface.class);
        mLogInterface = getRoomEngine().getService(LogInterface.class);
        // These stored volume settings are read later by noticeStateToServer.
        volumeSPUtil = SPUtil.get(context, "video_volume_accompany");


    }

    protected void handleSeek(long seek, SeekType type) {
        if (type == SeekType.TYPE_SEEK_END) {
            // The drag is reported before seekTo, so the origin is still the old playback
            // position, not the target.
            reportAccompanyDrag(mPlayer.getCurrentPositionMs(), seek).send();
            // The position is in ms and narrowed to int for the player.
            mPlayer.seekTo((int) seek);
            mVideoControlPanelComponent.setCurrentPosition(seek);
            noticeStateToServer(3);
            isProgressDrugging = false;
        } else if (type == SeekType.TYPE_SEEK) {
            mVideoControlPanelComponent.setCurrentPosition(seek);
            isProgressDrugging = true;
        }
        // Every seek callback restarts the 5 s auto-hide, so the panel stays up while a drag is in
        // progress.
        showPanel();
    }

    //进度监听任务
    protected void getCurrentPositionInterval() {
        // Rescheduled first: videoPositionTask calls this method, so the poll repeats every 500 ms
        // until stopPositionInterval removes it, even when the code below returns early.
        ThreadCenter.postDelayedUITask(this, videoPositionTask, 500);

        Rect tmpRect = mPlayer.getDisplayViewRect();
        // The first rect seen is only stored and raises no change event.
        if (currentRect == null) {
            currentRect = tmpRect;
            return;
        }

        // Rects are compared by toString, so equal coordinates count as unchanged; a null rect is
        // ignored and the old one is kept.
        if (tmpRect == null || tmpRect.toString().equals(currentRect.toString())) {
            return;
        }

        currentRect = tmpRect;
        // On a real layout change the controls are moved again and a type 9 event is posted.
        fixPositionFirstFrame();
        sendRectChangeEvent();
    }

    //改变通知
    protected void sendRectChangeEvent() {
        AccompanyVideoEvent changeEvent = new AccompanyVideoEvent();
        changeEvent.type = 9;
        getEvent().post(changeEvent);
    }


    protected void stopPositionInterval() {
        ThreadCenter.removeUITask(this, videoPositionTask);
    }

    //心跳包
    protected void heartBeatWithServer() {
        // Removing the pending heartbeat first keeps only one queued; heartBeatTask calls this
        // method again, so the heartbeat repeats every 5 s.
        stopHeartBeatInterval();
        ThreadCenter.postDelayedUITask(this, heartBeatTask, 5 * 1000);
    }

    protected void stopHeartBeatInterval() {
        ThreadCenter.removeUITask(this, heartBeatTask);
    }

    //show时主动停掉消失
    //展示控制界面
    protected void showPanel() {
        // Each show restarts the auto-hide, so the panel disappears 5 s after the latest show.
        intentDisMissPanel();
        ComponentVisibleEvent event = new ComponentVisibleEvent();
        event.visible = true;
        getEvent().post(event);
        // When the video has completed, the visible event is still posted and showComponent still
        // becomes true, but the panel itself stays hidden.
        if (!videoComplete) {
            mVideoControlPanelComponent.showPanel();
        }
        showComponent = true;
    }

    //隐藏控制界面
    protected void hidePanel() {
        // Null-checked because hidePanel can run before initialisation, for example from
        // onSwitchScreen.
        removeDismissPanelTask();
        if (mVideoControlPanelComponent != null) {
            mVideoControlPanelComponent.hidePanel();
        }
        ComponentVisibleEvent event = new ComponentVisibleEvent();
        event.visible = false;
        getEvent().post(event);
        showComponent = false;
    }

    protected void removeDismissPanelTask() {
        ThreadCenter.removeUITask(this, disMissPanelTask);
    }

    protected Runnable disMissPanelTask = new Runnable() {
        @Override
        public void run() {
            hidePanel();
        }
    };

    protected void intentDisMissPanel() {
        // Removing the old task before posting keeps exactly one auto-hide pending.
        ThreadCenter.removeUITask(this, disMissPanelTask);
        ThreadCenter.postDelayedUITask(this, disMissPanelTask, 5 * 1000);
    }

    private void panelControlByTouch() {
        if (showComponent) {
            hidePanel();
        } else {
            showPanel();
        }
    }

    protected void handleClick(ButtonType type) {
        if (type == ButtonType.TYPE_PLAY) {
            // The action is chosen from the player's state, not from the button's icon; the click
            // is reported in both cases.
            if (mPlayer.isPaused()) {
                play();
            } else {
                pause();
            }
            reportAccompanyPauseClick().send();
        } else if (type == ButtonType.TYPE_REPLAY) {
            sendReplayEvent();
        }
    }

    protected void play() {
        // play and pause each update the button and send command 2 or 1 respectively.
        mPlayer.resumePlay();
        mVideoControlPanelComponent.showPauseButton();
        noticeStateToServer(2);
    }

    protected void pause() {
        mPlayer.pausePlay();
        mVideoControlPanelComponent.showPlayButton();
        noticeStateToServer(1);
    }

    //重播
    protected void sendReplayEvent() {
        // Restarting playback is left to whatever observes accompany event type 3.
        mVideoControlPanelComponent.hideReplayState();
        AccompanyWatchEvent event = new AccompanyWatchEvent();
        event.type = 3;
        getEvent().post(event);
    }

    //控制接口
    protected void noticeStateToServer(int cmd) {
        // A command that arrives while a request is in flight is dropped, not queued; the next
        // heartbeat carries the current state.
        if (requestBusy) {
            return;
        }
        String taskId = mWatchService.getTaskId();
        mLogInterface.d(TAG, "taskid is " + taskId);
        // Without a task id nothing is sent.
        if (taskId == null || "".equals(taskId)) {
            return;
        }

        AccomStateRequest request = new AccomStateRequest();
        request.cmd = cmd;
        request.uid = getRoomBizContext().getAnchorInfo().uid;
        request.roomId = getRoomBizContext().getRoomInfo().roomId;
        // The state is filled in only for command 4: 1 when playing, otherwise 2. For example, if
        // the player is not paused but buffering is true, the state is first 1 and is then forced
        // to 2.
        if (cmd == 4) {
            request.state = mPlayer.isPaused() ? 2 : 1;
            if (buffering || videoComplete) {
                request.state = 2;
            }
        }
        request.currentPosition = mPlayer.getCurrentPositionMs();
        if (volumeSPUtil != null) {
            // Default ratio 50 when nothing is stored; if volumeSPUtil is null both volume fields
            // keep their defaults.
            request.volumeRatio = volumeSPUtil.getInt("key_video_volume_accompany",50);
            request.adjustVolumeSwitch =1;
        }
        // Set just before the call; both callbacks clear it, so one reply of either kind unblocks
        // the next command.
        requestBusy = true;
        mWatchService.keepStateWithServer(request, new AccomWatchCallBack() {
            @Override
            public void onSuccess(String s) {
                requestBusy = false;
                handleStateSuccess(s);
            }

            @Override
            public void onError(boolean connected, int errCode, String errMsg) {
                requestBusy = false;

            }
        });

    }

    protected void handleStateSuccess(String s) {
        // The reply "-1" posts accompany event type 6.
        if ("-1".equals(s)) {
            callAccompanyOutBiz();
        }
    }

    //踢出
    protected void callAccompanyOutBiz() {
        AccompanyWatchEvent event = new AccompanyWatchEvent();
        event.type = 6;
        getEvent().post(event);
    }

    @Override
    public void onActivityPause(LifecycleOwner activityContext) {
        super.onActivityPause(activityContext);
        // A null service means the module has not been initialised yet.
        if (mWatchService == null) {
            return;
        }
        if (!mWatchService.isAccompanyWatchMode()) {
            return;
        }

        // The player is paused directly rather than through pause(), so the panel's button is left
        // unchanged; a completed or already paused video is left as it is.
        if (!mPlayer.isPaused()&& !videoComplete) {
            mPlayer.pausePlay();
            pauseByActivityPause = true;
            noticeStateToServer(1);
        }
    }

    @Override
    public void onActivityResume(LifecycleOwner activityContext) {
        super.onActivityResume(activityContext);
        if (mWatchService == null) {
            return;
        }
        if (!mWatchService.isAccompanyWatchMode()) {
            return;
        }

        // Only a pause made in onActivityPause is resumed, and command 2 is sent.
        if (pauseByActivityPause) {
            mPlayer.resumePlay();
            pauseByActivityPause = false;
            noticeStateToServer(2);
        }
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        if (mVideoControlPanelComponent != null) {
            mVideoControlPanelComponent.onSwitchLandscape(isLandscape);
        }
        // Landscape hides the panel; both directions send a report, but only once the service
        // exists.
        if (isLandscape) {
            hidePanel();
            if (mWatchService == null) {
                return;
            }
            reportAccompanyScreenLand().send();
        } else {
            if (mWatchService == null) {
                return;
            }
            reportAccompanyScreenPortrait().send();
        }

    }

    /**
     * Builds the task without sending it; the caller calls send(). Origin and current are
     * positions in ms.
     */
    protected ReportTask reportAccompanyDrag(long origin, long current) {
        FilmInfo filmInfo = mWatchService.getAccompanyVideoInfo();
        String movieInfo = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        return mDataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("accompany_play_page")
                .setModuleDesc("陪看页面")
                .setActType("drag")
                .setActTypeDesc("拖动")
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", movieInfo)
                .addKeyValue("zt_str3", origin)
                .addKeyValue("zt_str4", current)
                .addKeyValue("play_id", mWatchService.getTaskId());
    }

    /**
     * Sent on return to portrait, as the end of the full-screen view.
     */
    protected ReportTask reportAccompanyScreenPortrait() {
        FilmInfo filmInfo = mWatchService.getAccompanyVideoInfo();
        String movieInfo = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        return mDataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("accompany_play_full")
                .setModuleDesc("陪看横屏页面")
                .setActType("end")
                .setActTypeDesc("结束")
                .addKeyValue("play_id", mWatchService.getTaskId())
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", movieInfo);
    }

    /**
     * Unlike the other builders, this one accepts a null service or null film info and reports
     * null values.
     */
    protected ReportTask reportAccompanyScreenLand() {
        String taskid = null;
        String vid = null;
        String movieInfo = null;
        if (mWatchService != null) {
            FilmInfo filmInfo = mWatchService.getAccompanyVideoInfo();
            vid = null;
            if (filmInfo != null) {
                vid = filmInfo.vid;
            }
            movieInfo = AccompanyWatchUtil.formatFilmInfo(filmInfo);
            taskid = mWatchService.getTaskId();
        }
        return mDataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("accompany_play_full")
                .setModuleDesc("陪看横屏页面")
                .setActType("start")
                .setActTypeDesc("开始")
                .addKeyValue("play_id", taskid)
                .addKeyValue("zt_str1", vid)
                .addKeyValue("zt_str2", movieInfo);
    }

    /**
     * Sent after each play/pause click, whichever way it toggled.
     */
    protected ReportTask reportAccompanyPauseClick() {
        FilmInfo filmInfo = mWatchService.getAccompanyVideoInfo();
        String movieInfo = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        return mDataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("accompany_play_pause")
                .setModuleDesc("暂停按钮")
                .setActType("click")
                .setActTypeDesc("点击")
                .addKeyValue("play_id", mWatchService.getTaskId())
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", movieInfo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every keyed task, so no poll, heartbeat or auto-hide fires after destroy.
        clearTasks();
    }

    protected void clearTasks() {
        ThreadCenter.clear(this);
    }

    /**
     * Reschedules itself before the drag check, so the poll keeps running during a drag even
     * though the position is not updated.
     */
    protected Runnable videoPositionTask = new Runnable() {
        @Override
        public void run() {
            getCurrentPositionInterval();
            if (isProgressDrugging) {
                return;
            }
            mVideoControlPanelComponent.setCurrentPosition(mPlayer.getCurrentPositionMs());
        }

    };
    /**
     * Rescheduled before sending, so a command dropped because requestBusy is set does not end the
     * heartbeat loop.
     */
    protected Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            heartBeatWithServer();
            noticeStateToServer(4);
        }
    };

    /**
     * volatile so that a value written in the server callbacks is seen by the next caller of
     * noticeStateToServer.
     */
    volatile boolean requestBusy =false;
}
