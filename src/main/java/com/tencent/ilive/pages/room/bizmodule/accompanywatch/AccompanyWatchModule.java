/*
 * Runs the anchor-side watch-together mode of a live room: it checks that the mode is supported,
 * offers an entry button, and moves the room between normal and watch-together state. The button
 * either opens the control panel or, after checking for conflicts, calls pickMovie;
 * startNewAccompany stores a film, and noticeVideoPrepare posts its URL as an AccompanyWatchEvent.
 * An AccompanyVideoEvent from the player then drives the flow: type 1 starts the server task or
 * switches its source, type 0 shows the active state, and type 6 reports a failure. The flag
 * mService.isAccompanyWatchMode(), set on start success and cleared on stop success, picks the
 * branch at every step. The path ends in stopAccompanyWatch, whose success callback restores the
 * normal state.
 */
package com.tencent.ilive.pages.room.bizmodule.accompanywatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.SPUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.accompanywatchcomponentinterface.AccompanyWatchComponent;
import com.tencent.ilive.accompanywatchcomponentinterface.PanelItem;
import com.tencent.ilive.accompanywatchcomponentinterface.PanelStateChangeListener;
import com.tencent.ilive.accompanywatchcomponentinterface.VolumeChangeListener;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.AccompanyVideoEvent;
import com.tencent.ilive.pages.room.events.AccompanyWatchEvent;
import com.tencent.ilive.pages.room.events.FocusEnableEvent;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;
import com.tencent.ilive.util.AccompanyWatchUtil;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomQueryRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStartRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStopRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomWatchCallBack;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;
import com.tencent.ilivesdk.accompanywatchserviceinterface.FilmInfo;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicOpenState;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCVideoParam;

/**
 * Also acts as a ThreadCenter handler key; mComponent is built only when the SDK supports the
 * feature, so component calls assume that check passed.
 */
public class AccompanyWatchModule extends RoomBizModule implements ThreadCenter.HandlerKeyable {
    protected static final String TAG = "AccompanyWatchModule";

    protected AccompanyWatchComponent mComponent;
    protected AccompanyWatchServiceInterface mService;
    protected LogInterface mLogInterface;
    protected DataReportInterface reportInterface;
    /**
     * Created lazily by getCurrentVolume or saveCurrentVolume, whichever runs first, and then
     * shared by both.
     */
    protected SPUtil volumeSPUtil;

    /**
     * URL of the film picked last; startNewAccompany sets it, and every start or source-switch
     * request sends it.
     */
    protected String mUrl = "";
    /**
     * Stays false when the SDK info interface is null, so the lifecycle hooks below return early
     * and no component is built.
     */
    protected boolean supportAccompanyWatch;

    @Override
    public void onCreate(final Context context) {
        // The support flag is read before super.onCreate so it already holds its final value for
        // anything the base class triggers; the services are fetched only afterwards.
        HostProxyInterface hostProxyInterface = getRoomEngine().getService(HostProxyInterface.class);
        if (hostProxyInterface.getSdkInfoInterface() != null) {
            supportAccompanyWatch = hostProxyInterface.getSdkInfoInterface().supportAccompanyWatch();
        }
        super.onCreate(context);
        initService();
    }

    @Override
    public void onEnterRoom(final boolean justCreate) {
        super.onEnterRoom(justCreate);
        if (!supportAccompanyWatch) {
            return;
        }
        // A task may still be running on the server from an earlier session, so it is stopped
        // first on each room entry.
        stopLastAccompanyWatch();
        //进入房间, 查看第一次引导提示
        planShowFirstTip();
        mLogInterface.d(TAG, "onEnterRoom");
    }

    /**
     * 查询服务端是否仍处于陪看中, 是则停止上次的陪看任务
     */
    protected void stopLastAccompanyWatch() {
        // Asks the server, by anchor uid, whether a task is active. On success the returned id
        // goes to stopAccompanyWatch; query errors are ignored and nothing is stopped.
        AccomQueryRequest request = new AccomQueryRequest();
        request.uid = getRoomBizContext().getAnchorInfo().uid;
        mService.queryServerInAccompanyMode(request, new AccomWatchCallBack() {
            @Override
            public void onSuccess(String taskId) {
                // If the id is empty, stopAccompanyWatch falls back to the service's current task
                // id. onStopSuccess resets the UI only when local mode is on, so a leftover server
                // task is just stopped.
                stopAccompanyWatch(taskId);
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
            }
        });
    }

    @Override
    protected void onInflateComponent() {
        if (!supportAccompanyWatch) {
            return;
        }
        // The component is mounted in the operate_accompany_watch_slot view of the room root view;
        // the click listener is the only entry into onButtonClick.
        mComponent = getComponentFactory()
                .getComponent(AccompanyWatchComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_accompany_watch_slot))
                .build();
        mComponent.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    //------------------第一次显示引导Tip
    protected void planShowFirstTip() {
        // The tip shows on every room entry until hideAccompanyTip has saved the flag.
        if (hasShowedTip()) {
            return;
        }
        mComponent.showAccompanyTip();
    }

    protected boolean hasShowedTip() {
        // The preference holds the string "true" once saved; an absent key reads as "" and counts
        // as not shown.
        SPUtil spUtil = SPUtil.get(context, "accompany_watch");
        return TextUtils.equals("true", spUtil.getString("accompany_watch_first_showed", ""));
    }

    protected void hideAccompanyTip() {
        // The flag is saved only if the tip is on screen when the button is clicked, so the tip
        // keeps showing on later entries until then. The live-over handler hides it without
        // saving.
        if (mComponent.isShowingAccompanyTip()) {
            mComponent.hideAccompanyTip();
            SPUtil spUtil = SPUtil.get(context, "accompany_watch");
            spUtil.putString("accompany_watch_first_showed", "true");
        }
    }
    //------------------


    protected void initService() {
        // Must run before onEnterRoom, which uses mService and mLogInterface.
        mLogInterface = getRoomEngine().getService(LogInterface.class);
        mService = getRoomEngine().getService(AccompanyWatchServiceInterface.class);
        reportInterface = getRoomEngine().getService(DataReportInterface.class);
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        if (!supportAccompanyWatch) {
            return;
        }
        // AccompanyVideoEvent comes from the player side and is sent on to
        // handleAccompanyVideoEvent.
        getEvent().observe(AccompanyVideoEvent.class, new Observer<AccompanyVideoEvent>() {
            @Override
            public void onChanged(final AccompanyVideoEvent accompanyVideoEvent) {
                handleAccompanyVideoEvent(accompanyVideoEvent);
            }
        });
        getEvent().observe(ShowLiveOverEvent.class, new Observer<ShowLiveOverEvent>() {
            @Override
            public void onChanged(final ShowLiveOverEvent event) {
                if (!supportAccompanyWatch) {
                    return;
                }
                //停止直播
                if (mService.isAccompanyWatchMode()) {
                    // When the broadcast ends, an active task is stopped so the server does not
                    // keep composing the film into the stream.
                    stopAccompanyWatch();
                }
                if (mComponent != null && mComponent.isShowingAccompanyTip()) {
                    mComponent.hideAccompanyTip();
                }
            }
        });
        // This module posts AccompanyWatchEvent itself with types 0, 1, 2 and 4; only type 6, from
        // elsewhere, is acted on here, and it stops the current task.
        getEvent().observe(AccompanyWatchEvent.class, new Observer<AccompanyWatchEvent>() {
            @Override
            public void onChanged(AccompanyWatchEvent accompanyWatchEvent) {
                if (accompanyWatchEvent.type == 6) {
                    stopAccompanyWatch();
                }
            }
        });
    }

    /**
     * 点击入口
     */
    protected void onButtonClick() {
        // The click is reported before any state change, so the report carries the task id and
        // film of the state the user clicked in.
        reportAccompanyWatchButtonClick().send();
        hideAccompanyTip();
        // In active mode the button opens the control panel. Otherwise a film is picked, but only
        // when no conflicting feature is on; pickMovie does nothing here and is meant for
        // subclasses, which then call startNewAccompany.
        if (mService.isAccompanyWatchMode()) {
            showPanel();
        } else {
            if (!canOpenAccompanyWatch()) {
                return;
            }
            pickMovie();
        }
    }

    /*
     * 能否开启陪看功能
     * @return true能开启，否则不能
     */
    protected boolean canOpenAccompanyWatch() {
        // Link-mic is checked first, so when both are on, the link-mic message is shown; an empty
        // message means no conflict.
        String errMsgWhenLink = "";
        if (inLinkMic()) {
            errMsgWhenLink = "连麦开启中，此功能不可用";
        } else if (inAccompanyMusic()) {
            errMsgWhenLink = "伴奏开启中，此功能不可用";
        }
        if (!TextUtils.isEmpty(errMsgWhenLink)) {
            ToastInterface toastInterface = getToastInterface();
            toastInterface.showToast(errMsgWhenLink, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    protected ToastInterface getToastInterface() {
        return getRoomEngine().getService(ToastInterface.class);
    }

    protected boolean inLinkMic() {
        LinkMicBizServiceInterface linkMicService = getRoomEngine().getService(LinkMicBizServiceInterface.class);
        // Any link-mic state other than UNOPEN counts as busy, including states that are still
        // being set up.
        return linkMicService.getLinkMicState() != LinkMicOpenState.UNOPEN;
    }

    protected boolean inAccompanyMusic() {
        return getRoomBizContext().getRoomState().isAccompanyMusic;
    }

    /////----------- 上报

    /**
     * 入口点击上报
     */
    protected ReportTask reportAccompanyWatchButtonClick() {
        // The only report here that checks filmInfo for null, because the button can be clicked
        // before any film is set; without a film only play_id is sent.
        ReportTask reportTask = reportInterface.newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("accompany_play").setModuleDesc("陪看按钮入口")
                .setActType("click").setActTypeDesc("点击").addKeyValue("play_id", mService.getTaskId());
        FilmInfo filmInfo = mService.getAccompanyVideoInfo();
        if (filmInfo != null) {
            String roomInfoJson = AccompanyWatchUtil.formatFilmInfo(filmInfo);
            reportTask.addKeyValue("zt_str1", filmInfo.vid)
                    .addKeyValue("zt_str2", roomInfoJson);
        }
        return reportTask;
    }

    /**
     * 陪看请求上报
     */
    protected ReportTask reportAccompanyWatchReq() {
        // Unlike the click report, this dereferences filmInfo directly, so it relies on
        // startNewAccompany having set a film; the same holds for the other report builders below.
        FilmInfo filmInfo = mService.getAccompanyVideoInfo();
        String roomInfoJson = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        ReportTask reportTask = reportInterface.newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("accompany_play_agreement").setModuleDesc("陪看协议")
                .setActType("start").setActTypeDesc("开始")
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", roomInfoJson)
                .addKeyValue("play_id", mService.getTaskId());
        return reportTask;
    }

    /**
     * 陪看请求结果上报
     */
    protected ReportTask reportAccompanyWatchResp(int errCode) {
        FilmInfo filmInfo = mService.getAccompanyVideoInfo();
        String roomInfoJson = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        // zt_int1 is a result flag rather than a server code: getStartCallBack passes 0 on error
        // and onAccompanySuccess passes 1 on success.
        ReportTask reportTask = reportInterface.newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("accompany_play_agreement").setModuleDesc("陪看协议")
                .setActType("result").setActTypeDesc("结果")
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", roomInfoJson)
                .addKeyValue("zt_int1", errCode)
                .addKeyValue("play_id", mService.getTaskId());
        return reportTask;
    }

    /**
     * 处理播放事件, 发送播放请求
     */
    protected void handleAccompanyVideoEvent(AccompanyVideoEvent event) {
        // Type 10, which this module posts for volume changes, and any other type fall through
        // with no action.
        if (event.type == 0) {
            enterAccompanyMode();
        } else if (event.type == 1) {
            handlePrepareComplete(event);
        } else if (event.type == 6) {
            handlePlayError();
        }
    }

    protected void handlePlayError() {
        // A failure before the mode is on counts as a failed entry (hide loading, post type 2,
        // toast); during playback it only shows a toast and the mode stays on.
        if (!mService.isAccompanyWatchMode()) {
            onEnterAccompanyError("影片播放失败");
        } else {
            showToast("影片播放异常，请稍后重试");
        }
    }

    protected void showToast(String errMsg) {
        getRoomEngine().getService(ToastInterface.class).showToast(errMsg, Toast.LENGTH_LONG);
    }

    protected void handlePrepareComplete(AccompanyVideoEvent event) {
        // The same prepare event serves both a first start and a film change; the local mode flag
        // decides which. The new URL is already in mUrl from startNewAccompany.
        if (mService.isAccompanyWatchMode()) {
            //如果当前已经处于播放状态, 切换播放源
            changeAccompanyUrl(event.widthHeight);
        } else {
            // The loading overlay stays up until the start callback or the type 0 video event
            // hides it.
            mComponent.showFullScreenLoading();
            //第一次播放
            startAccompanyWatch(event.widthHeight, getStartCallBack());
            //上报
            reportAccompanyWatchReq().send();
        }
    }

    /**
     * 陪看播放中,点击面板
     */
    protected void showPanel() {
        // For the library and close items the matching clickType (1 or 3) is reported, and for
        // screen switch clickType 2; volume changes are not reported.
        mComponent.showPanel(new PanelStateChangeListener() {
            @Override
            public void onClickItem(PanelItem item) {
                //根据用户选项做出不同的处理
                if (item == PanelItem.ITEM_VIDEO_LIBRARY) {
                    // Picking a new film while active goes through the same prepare path, which
                    // then reaches changeAccompanyUrl instead of a new start.
                    reportAccompanyPanelClick(1).send();
                    pickMovie();
                } else if (item == PanelItem.ITEM_SCREEN_SWITCH) {
                    switchScreen();
                    reportAccompanyPanelClick(2).send();
                } else if (item == PanelItem.ITEM_CLOSE) {
                    showStopConfirmDialog();
                    reportAccompanyPanelClick(3).send();
                } else if (item == PanelItem.ITEM_VOLUME) {
                    showMovieVolumeDialog();
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 面板点击上报
     * @param clickType 1,切换影片2,切换屏幕3,关闭陪看
     */
    protected ReportTask reportAccompanyPanelClick(int clickType) {
        FilmInfo filmInfo = mService.getAccompanyVideoInfo();
        String roomInfoJson = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        ReportTask reportTask = reportInterface.newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("accompany_play_platform").setModuleDesc("陪看面板")
                .setActType("click").setActTypeDesc("点击")
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", roomInfoJson)
                .addKeyValue("zt_int1", clickType)
                .addKeyValue("play_id", mService.getTaskId());
        return reportTask;
    }

    protected ReportTask reportAccompanyExitClick() {
        FilmInfo filmInfo = mService.getAccompanyVideoInfo();
        String roomInfoJson = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        // timelong is the current wall-clock millis minus the service start time, taken at the
        // moment the exit is confirmed.
        return reportInterface.newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("accompany_play_popup").setModuleDesc("陪看退出弹窗")
                .setActType("click").setActTypeDesc("点击")
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", roomInfoJson)
                .addKeyValue("play_id", mService.getTaskId())
                .addKeyValue("timelong", System.currentTimeMillis() - mService.getStartTime());
    }

    /**
     * 选择影片
     */
    protected void pickMovie() {
        // 空实现, 由子类重写
    }

    /**
     * 切换屏幕方向
     */
    protected void switchScreen() {
        // Assumes context is an Activity. Any requested orientation other than landscape,
        // including unspecified, is switched to landscape.
        Activity activity = (Activity)context;
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 进入伴音模式
     */
    protected void enterAccompanyMode() {
        // Handles video event type 0; it hides the loading overlay as well, so an entry that
        // succeeds through this event also clears it.
        mComponent.showAccompanyState();
        mComponent.hideFullScreenLoading();
    }

    /**
     * 把新播放源包装成event, 准备开始播放
     */
    protected void noticeVideoPrepare() {
        // Type 0 carries the film URL to the player side, which is expected to answer with a type
        // 1 AccompanyVideoEvent holding the video size.
        AccompanyWatchEvent event = new AccompanyWatchEvent();
        event.type = 0;
        event.videoUrl = mUrl;
        getEvent().post(event);
        mLogInterface.d(TAG, "noticeVideoPrepare url" + mUrl);
    }

    /**
     * 通知业务层结束伴音
     */
    protected void noticeOutBiz() {
        // Type 2 is posted both on a failed entry and when resetting to normal, so listeners see
        // the same signal for both.
        AccompanyWatchEvent event = new AccompanyWatchEvent();
        event.type = 2;
        getEvent().post(event);
    }

    /**
     * 通知业务层开始伴音
     */
    protected void noticeInBiz() {
        // Type 1 is posted only from onAccompanySuccess, after the mode flag is set.
        AccompanyWatchEvent event = new AccompanyWatchEvent();
        event.type = 1;
        getEvent().post(event);
    }

    protected void noticePlayerPlay() {
        // Type 4 follows a successful start and also a successful source switch.
        AccompanyWatchEvent event = new AccompanyWatchEvent();
        event.type = 4;
        getEvent().post(event);
    }

    protected void noticeVideoVolumeChange(int volumeValue, VolumeChangeListener.ChangeAction action) {
        // Sent for every slider change; volumeChangeEnd is true only for TYPE_CHANGE_END, so
        // listeners can tell drag steps from the final value.
        AccompanyVideoEvent event = new AccompanyVideoEvent();
        event.type = 10;
        event.volumeValue = volumeValue;
        event.volumeChangeEnd = action == VolumeChangeListener.ChangeAction.TYPE_CHANGE_END;
        getEvent().post(event);
    }

    /**
     * 开始陪看success/error的回调
     */
    protected AccomWatchCallBack getStartCallBack() {
        // A fresh callback per start request. Success enters the mode; failure reports result 0
        // and undoes the entry UI, leaving the mode flag false.
        return new AccomWatchCallBack() {
            @Override
            public void onSuccess(String taskId) {
                onAccompanySuccess();
                mLogInterface.d(TAG, "start AccomWatch success ");
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                reportAccompanyWatchResp(0).send();
                mLogInterface.d(TAG, "start AccomWatch err code " + errCode + " msg is " + errMsg);
                onEnterAccompanyError("进入陪看业务失败，请稍后再试");
            }
        };
    }

    protected void onAccompanySuccess() {
        // The flag is set first, so later clicks open the panel and later prepare events switch
        // the source instead of starting a new task.
        mService.setAccompanyMode(true);
        noticeInBiz();
        noticePlayerPlay();
        mComponent.hideFullScreenLoading();
        // Disables anchor focus while the film is being composed; onStopSuccess turns it back on.
        setAnchorFocusState(false);
        reportAccompanyWatchResp(1).send();
    }

    protected void setAnchorFocusState(boolean enable) {
        // Posted as an event; whatever listens applies the enable flag.
        FocusEnableEvent focusEnableEvent = new FocusEnableEvent();
        focusEnableEvent.enable = enable;
        getEvent().post(focusEnableEvent);
    }

    /*
     * 开始陪看
     * @param setting 伴音的分辨率
     * @param callBack 开始陪看success/error的回调
     */
    protected void startAccompanyWatch(int[] setting, AccomWatchCallBack callBack) {
        // The builders run in a fixed order: buildBackground sets canvasWidth and canvasHeight,
        // which buildVideoParam and buildLayoutParam then read. The crop step is independent of
        // them.
        AccomStartRequest request = new AccomStartRequest();
        request.roomId = getRoomBizContext().getRoomInfo().roomId;
        request.anchorUid = getRoomBizContext().getAnchorInfo().uid;
        request.url = mUrl;
        // The saved film volume (50 if none was ever saved) is sent with the request, so playback
        // starts at the last level chosen in the volume dialog.
        request.volumeRatio = getCurrentVolume();
        request.adjustVolumeSwitch = 1;
        buildBackground(request, setting);
        buildVideoParam(request);
        buildLayoutParam(request);
        buildCropParam(request);
        // The same request type serves first start and source switch; the callback passed in
        // decides what follows.
        mService.startAccompanyWatch(request, callBack);
    }


    /*
     * 切换播放源
     */
    protected void changeAccompanyUrl(int[] setting) {
        //切换播放源
        startAccompanyWatch(setting, new AccomWatchCallBack() {

            @Override
            public void onSuccess(String taskId) {
                // A switch does not change the mode or send a report; it only tells the player to
                // play.
                noticePlayerPlay();
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                mLogInterface.d(TAG, "change url err code " + errCode + " msg is " + errMsg);
                // On failure the mode stays on and the UI is unchanged.
                showToast("影片播放异常，请稍后重试");
            }
        });
    }

    protected void onEnterAccompanyError(String errStr) {
        // Called only before the mode is on: hides loading, posts type 2 so other modules go back
        // to normal, then shows the given message.
        mComponent.hideFullScreenLoading();
        noticeOutBiz();
        ToastInterface toastInterface = getToastInterface();
        toastInterface.showToast(errStr, Toast.LENGTH_LONG);
    }

    /*
     * 配置背景layout参数
     */
    protected void buildBackground(AccomStartRequest request, int[] setting) {
        // The canvas size comes from the video size in setting; the canvas background is set as
        // the string "0x000000".
        Rect rect = AccompanyWatchUtil.calCanvasRect(setting);
        request.canvasWidth = rect.width();
        request.canvasHeight = rect.height();
        request.canvasColor = "0x000000";
    }

    /*
     * 配置主播小图layout参数
     */
    protected void buildLayoutParam(AccomStartRequest request) {
        // The anchor's small window is placed on the canvas size just computed, so buildBackground
        // must run first.
        Rect rect = AccompanyWatchUtil.calAnchorWindowRect(new int[]{request.canvasWidth, request.canvasHeight});
        request.layoutX = rect.left;
        request.layoutWidth = rect.width();
        request.layoutY = rect.top;
        request.layoutHeight = rect.height();
    }

    /*
     * 配置视频输出参数
     */
    protected void buildVideoParam(AccomStartRequest request) {
        // The output video uses the canvas size one to one.
        request.videoWidth = request.canvasWidth;
        request.videoHeight = request.canvasHeight;
    }

    /*
     * 配置视频源裁剪参数
     */
    protected void buildCropParam(AccomStartRequest request) {
        // The anchor view size is converted from dp to pixels. The portrait video constants apply
        // only when the TRTC service or its room control service is missing; otherwise the live
        // encoder size is used.
        int anchorViewWidth = UIUtil.dp2px(context, AccompanyWatchUtil.PORTRAIT_ACCOMPANY_ANCHOR_WIDTH);
        int anchorViewHeight = UIUtil.dp2px(context, AccompanyWatchUtil.PORTRAIT_ACCOMPANY_ANCHOR_HEIGHT);
        int videoWidth = AccompanyWatchUtil.PORTRAIT_ACCOMPANY_VIDEO_WIDTH;
        int videoHeight = AccompanyWatchUtil.PORTRAIT_ACCOMPANY_VIDEO_HEIGHT;
        TRTCMediaServiceInterface mediaServiceInterface = getRoomEngine().getService(TRTCMediaServiceInterface.class);
        if(mediaServiceInterface != null && mediaServiceInterface.getRoomCtrlService() != null){
            TRTCVideoParam videoParam = mediaServiceInterface.getRoomCtrlService().getTRTCVideoParam();
            videoWidth = videoParam.getVideoWidth();
            videoHeight = videoParam.getVideoHeight();
        }
        // The crop is computed in normalized 0 to 1 units from the anchor view and the camera
        // video, so the small window shows the camera without stretching.
        RectF rectF = getRenderCropParams(anchorViewWidth, anchorViewHeight, videoWidth, videoHeight);
        buildCropParamInRect(request, rectF);
    }

    /**
     * 计算主播窗口的cropparam值
     */
    public RectF getRenderCropParams(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        mLogInterface.i(TAG, "getRenderCropParams  ");
        // Starts as the full frame; with any zero dimension or matching aspect ratios offset stays
        // 0 and the full frame is returned.
        RectF crop = new RectF(0, 0, 1, 1);
        float offset = 0.0F; //偏差值
        // The ratios are compared by cross-multiplying in int, so no division is done until a
        // mismatch is found.
        if (surfaceHeight != 0 && surfaceWidth != 0 && videoWidth != 0 && videoHeight != 0) {
            //计算x轴和y轴缩放比
            if (surfaceWidth * videoHeight != surfaceHeight * videoWidth) { //窗口与视频宽高比不一致
                if (surfaceWidth * videoHeight > surfaceHeight * videoWidth) {//窗口过宽（裁剪视频上下）
                    // Window wider than video: e.g. window 200x100 with video 720x1280 gives 0.5 -
                    // 100*720*0.5/200/1280 = 0.359375, so the crop keeps y from 0.359 to 0.641.
                    offset = 0.5f - (float) surfaceHeight * videoWidth * 0.5f / surfaceWidth / videoHeight;
                } else {//窗口过窄（裁剪视频左右）
                    // Window narrower than video: e.g. window 100x200 with video 720x1280 gives
                    // 64000/144000 - 0.5 = -0.0556, a negative offset.
                    offset = (float) surfaceWidth * videoHeight * 0.5f / surfaceHeight / videoWidth - 0.5f;
                }
            }
        }
        mLogInterface.i(TAG, "isaac videoWidth " + videoWidth + " videoHeight=" + videoHeight + " / " + offset);
        if (offset > 0) {//窗口过宽（裁剪视频上下）
            crop.set(0, offset, 1, 1 - offset);
        } else {//窗口过窄（裁剪视频左右）
            // A negative offset trims both sides: for -0.0556 the crop is x 0.0556 to 0.9444 over
            // the full height. Offset 0 also lands here and keeps the whole frame.
            crop.set(0 - offset, 0, 1 + offset, 1);
        }
        return crop;
    }

    /*
     * 从rectf配置视频源裁剪参数
     */
    protected void buildCropParamInRect(AccomStartRequest request, RectF rectF) {
        // Left and top become the crop origin, and the rectangle's own width and height the crop
        // size, all normalized.
        request.cropX = rectF.left;
        request.cropY = rectF.top;
        request.cropWidth = rectF.width();
        request.cropHeight = rectF.height();
        // Only an exact 1.0 is changed to 0.99, so a full-frame crop is sent as 0.99 by 0.99,
        // while a value such as 0.889 is sent as it is.
        if (request.cropWidth == 1) {
            request.cropWidth = 0.99;
        }
        if (request.cropHeight == 1) {
            request.cropHeight = 0.99;
        }
    }

    /**
     * 显示确认退出陪看弹窗
     */
    protected void showStopConfirmDialog() {
        // The cancel button only closes the dialog; the confirm button closes it, requests the
        // stop and reports the exit.
        CustomizedDialog.OnDialogBtnClickListener l = new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn type) {
                dialog.dismiss();
            }
        };
        CustomizedDialog.OnDialogBtnClickListener r = new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn type) {
                dialog.dismiss();
                // The UI is reset only in the stop success callback; a failed stop leaves the mode
                // on and shows a toast.
                stopAccompanyWatch();
                reportAccompanyExitClick().send();
            }
        };
        String title = "";
        String content = "退出将关闭视频播放器，返回正常直播状态。确认退出吗？";
        String negative = "取消";
        String positive = "退出陪看模式";
        // Assumes context is a FragmentActivity, as the dialog is shown through its support
        // fragment manager.
        DialogUtil.createDialog(context, title, content, negative, positive, l, r)
                .show(((FragmentActivity)context).getSupportFragmentManager(), "");
    }

    /**
     * 显示影片音量弹窗
     */
    protected void showMovieVolumeDialog() {
        // Opens at the saved volume; each slider change is sent to the player and shown on the
        // component, but only the final value is saved.
        if (mComponent != null) {
            mComponent.showVolumeDialog(getCurrentVolume(), new VolumeChangeListener() {
                @Override
                public void onVolumeChangeListener(int volume, ChangeAction action) {
                    // 保存当前音量设置
                    if (action == ChangeAction.TYPE_CHANGE_END) {
                        saveCurrentVolume(volume);
                    }
                    // 通知播放器设置音量
                    noticeVideoVolumeChange(volume, action);
                    // 组件显示音量图标变化
                    mComponent.setCurrentVolume(volume);
                }
            });
        }
    }


    protected int getCurrentVolume() {
        if (volumeSPUtil == null) {
            volumeSPUtil = SPUtil.get(context, "video_volume_accompany");
        }
        // Defaults to 50 until a value has been saved.
        return volumeSPUtil.getInt("key_video_volume_accompany", 50);
    }

    protected void saveCurrentVolume(int volume) {
        if (volumeSPUtil == null) {
            volumeSPUtil = SPUtil.get(context, "video_volume_accompany");
        }
        volumeSPUtil.putInt("key_video_volume_accompany", volume);
    }

    /**
     * 停止陪看, taskId为空时使用当前任务id
     */
    protected void stopAccompanyWatch(String taskId) {
        // The nanoTime value links the request, success and failure log lines of one stop call.
        final long timestamp = System.nanoTime();
        LiveLogger.onlineLogImmediately().i("直播页面停止陪看", TAG, "stop accompany watch, task id = " + taskId + ", timestamp = " + timestamp);
        AccomStopRequest request = new AccomStopRequest();
        request.roomId = getRoomBizContext().getRoomInfo().roomId;
        request.uid = getRoomBizContext().getAnchorInfo().uid;
        // An empty or null id means the current task; the resolved id stays on the request so the
        // success path reports the task that was actually stopped.
        request.taskId = TextUtils.isEmpty(taskId) ? mService.getTaskId() : taskId;
        mService.stopAccompanyWatch(request,
                new AccomWatchCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        onStopSuccess(request.taskId);
                        LiveLogger.onlineLogImmediately().i("直播页面停止陪看成功", TAG, "stop accompany watch success, timestamp = " + timestamp);
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        // Failure leaves local state unchanged, so the user can try again from the
                        // panel.
                        showToast("操作失败，请稍后重试");
                        LiveLogger.onlineLogImmediately().i("直播页面停止陪看失败", TAG, "stop accompany watch fail,isTimeout = " + isTimeout + ", errCode = " + errCode + ", errMsg = " + errMsg + ", timestamp = " + timestamp);
                    }
                }
        );
    }

    /**
     * Stops whatever task the service holds now.
     */
    protected void stopAccompanyWatch() {
        stopAccompanyWatch("");
    }

    protected void onStopSuccess(String taskId) {
        // The guard makes this a no-op for a leftover server task stopped on entry while local
        // mode is off: no reset, no report, and focus is not re-enabled.
        if (mService.isAccompanyWatchMode()) {
            resetToNormalState();
            //上报
            getAccompanyWatchStopResultTask(taskId).send();
            setAnchorFocusState(true);
        }
    }

    protected ReportTask getAccompanyWatchStopResultTask(String taskId) {
        FilmInfo filmInfo = mService.getAccompanyVideoInfo();
        String roomInfoJson = AccompanyWatchUtil.formatFilmInfo(filmInfo);
        // timelong is measured from the service start time when the stop succeeds; play_id is the
        // id of the stopped task rather than the current one.
        ReportTask reportTask = reportInterface.newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("accompany_play_page").setModuleDesc("陪看页面")
                .setActType("end").setActTypeDesc("结束")
                .addKeyValue("zt_str1", filmInfo.vid)
                .addKeyValue("zt_str2", roomInfoJson)
                .addKeyValue("play_id", taskId)
                .addKeyValue("timelong", System.currentTimeMillis() - mService.getStartTime());
        return reportTask;
    }

    /*
     * 恢复常规直播状态
     */
    protected void resetToNormalState() {
        // The mode flag is cleared last, after the UI change and the type 2 notice.
        mComponent.showNormalState();
        noticeOutBiz();
        mService.setAccompanyMode(false);
    }

    /*
     * 设置新的播放源并通知准备播放
     */
    protected void startNewAccompany(final String vid, final String title,  String videoUrl, final String type) {
        // Vid, title, type and URL are stored as the service's current film, which all the report
        // builders read.
        FilmInfo info = new FilmInfo();
        info.title = title;
        info.type = type;
        info.vid = vid;
        info.url = videoUrl;
        mService.setAccompanyInfo(info);
        // The URL is kept so the start or switch request built after the player's prepare event
        // uses this film; calling this while active overwrites the previous URL.
        mUrl = videoUrl;
        noticeVideoPrepare();
    }

    /**
     * 设置context
     */
    public void setContext(Context context) {
        // Replaces the context used for preferences, dp conversion, dialogs and the Activity
        // casts, so it must be an Activity, in fact a FragmentActivity, for those paths.
        this.context = context;
    }
}
