/*
 * Runs the start-live flow on the anchor preparation page: it gathers room settings into one
 * StartLiveInfo, checks them, asks the start-live service to open the broadcast and, on success,
 * opens the live-room activity and closes this page. onCreate sets up the start button and
 * observers for three page events, onLivePrepare seeds the room id, program id and name from the
 * service's apply-room info, and onAVInitSucceed allows navigation. A click goes through the
 * permission check, a one-time notice dialog, throttling and validation before the service call,
 * whose result arrives through a StartLiveUICallback. The fields carry state between these
 * callbacks, so onCreate must run before any of them.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.floatwindow.permission.FWPermission;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.LiveType;
import com.tencent.ilive.pages.liveprepare.OrientationType;
import com.tencent.ilive.pages.liveprepare.events.AnchorPredictEvent;
import com.tencent.ilive.pages.liveprepare.events.ChangeLiveStartOpVisibilityEvent;
import com.tencent.ilive.pages.liveprepare.events.FloatPermissionEvent;
import com.tencent.ilive.pages.liveprepare.events.PermissionAllSuccessEvent;
import com.tencent.ilive.pages.liveprepare.events.PermissionRequestEvent;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilive.startlivebuttoncomponent_interface.StartLiveButtonComponent;
import com.tencent.ilive.startlivebuttoncomponent_interface.StartLiveButtonComponentAdapter;
import com.tencent.ilive.util.LivePermissionsHelper;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomNoticeItem;
import com.tencent.ilivesdk.startliveserviceinterface.model.RoomTagElement;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;
import com.tencent.livesdk.accountengine.UserEngine;

import java.util.ArrayList;

/**
 * 主播预览页的开播流程处理
 */
public class StartLiveModule extends LivePrepareBaseModule {

    /**
     * Template with one %s slot, filled in isLiveInfoValid with LiveStartModuleConfig's protocol
     * description when the anchor has not ticked the protocol box.
     */
    private static final String FORMAT_START_LIVE_PROTOCOL_DIALOG_MSG = "请您阅读%s并勾选同意方可开播。";

    private static final String TAG = "PrepareLiveModule";
    /**
     * Set in onCreate and cast to FragmentActivity for every dialog and to Activity when
     * finishing, so it must be such an activity.
     */
    private Context context;
    /**
     * One request object reused across clicks; onCreate, onLivePrepare, the notice handler,
     * setStartLiveInfo and the public setters all write it, and the last write before startLive
     * wins.
     */
    private StartLiveInfo startLiveInfo = new StartLiveInfo(); // 保存用户设置的信息，之后用于开播
    /**
     * Set only by onAVInitSucceed; until then goToRoom shows the "initializing" toast instead of
     * navigating, even after a successful start.
     */
    private boolean mCanGotoRoom = false;
    /**
     * If this is null in onCreate, the method returns early and the services, button and event
     * observers are never set up.
     */
    private UserEngine userEngine;
    private StartLiveServiceInterface startLiveService;
    private LogInterface logger;
    private ToastInterface toast;
    private LivePrepareBizContext prepareBizContext;
    private AppGeneralInfoService appService;
    private DataReportInterface dataReporter;

    private StartLiveButtonComponent mStartLiveButtonComponent;

    /**
     * Set by any of the notice dialog's three buttons; after that isNeedUsePredictDialog returns
     * false for the rest of this module's life.
     */
    private boolean mHasNotify = false; // 只弹出一次
    /**
     * Set to 1 in setStartLiveInfoFromPredict and never reset here; only the screen-capture room
     * receives it, as "start_live_type".
     */
    private int mStartLiveReportType = 0; // 0, 正常开播，1，预约开播

    /**
     * Receives the outcome of requestStartLive: onSuccess for a started broadcast, onMultiLive for
     * fail code 1012, onFail for every other failure.
     */
    public interface StartLiveUICallback {
        void onSuccess();

        void onFail(int failCode, String errMsg);

        void onMultiLive();
    }

    /**
     * Prevents overlapping service calls; set before the room-id check and cleared on each later
     * early return and in both service callbacks.
     */
    private boolean requestStartLiveInBusy = false; // 是否正在申请开播
    /**
     * Updated only once the network check passes, so a click rejected for having no network does
     * not open the 2-second window.
     */
    private long lastClickTsMillisecond = 0; // 上一次点击开播按钮的时间ms
    /**
     * Default callback used by both click entry points; success leads to goToRoom.
     */
    private StartLiveUICallback startLiveUICallback = new StartLiveUICallback() {
        @Override
        public void onSuccess() {
            goToRoom();
        }

        @Override
        public void onMultiLive() {
            // One-button dialog whose click listener is empty.
            String msg = context.getString(R.string.multi_live_err_tips);
            DialogUtil.createOneBtnDialog(context,
                    null,
                    msg,
                    context.getString(R.string.ilive_ok),
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {

                        }
                    })
                    .setRightBtnColor(context.getResources().getColor(R.color.app_theme_color))
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "");
        }

        @Override
        public void onFail(int failCode, String errMsg) {
            // The message is the service's own, or for codes other than 1007 and 1012 a default
            // when the service sent none.
            toast.showToast(errMsg);
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.context = context;
        // Shared page state, read later for live type, cover, room name, protocol flag, location
        // and orientation.
        prepareBizContext = (LivePrepareBizContext) getBizLogicContext();
        userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine == null) {
            return;
        }
        // Services are looked up once here and kept in fields for the module's other methods.
        startLiveService = userEngine.getService(StartLiveServiceInterface.class);
        logger = userEngine.getService(LogInterface.class);
        toast = userEngine.getService(ToastInterface.class);
        appService = userEngine.getService(AppGeneralInfoService.class);
        dataReporter = userEngine.getService(DataReportInterface.class);

        // The button is mounted in the start_live_slot view; its adapter's needStartLive is where
        // clicks enter the flow.
        mStartLiveButtonComponent = getComponentFactory().getComponent(StartLiveButtonComponent.class)
                .setRootView(getRootView().findViewById(R.id.start_live_slot))
                .build();
        mStartLiveButtonComponent.init(new StartLiveButtonComponentAdapter() {
            @Override
            public void needStartLive() {
                // When permissions are missing, ensurePermission posts a PermissionRequestEvent
                // and the flow resumes through the PermissionAllSuccessEvent observer below.
                if (ensurePermission()) { // 已经授权,允许开播
                    requestStartLive();
                }
            }

            @Override
            public DataReportInterface getDataReporter() {
                // This reporter comes from the live engine, unlike the user-engine reporter the
                // module itself uses.
                return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            }

            @Override
            public String getProgramId() {
                // Empty string when there is no biz context.
                if (getBizLogicContext() != null) {
                    return ((LivePrepareBizContext) getBizLogicContext()).programId;
                }
                return "";
            }
        });

        getEvent().observe(ChangeLiveStartOpVisibilityEvent.class, new Observer<ChangeLiveStartOpVisibilityEvent>() {
            @Override
            public void onChanged(ChangeLiveStartOpVisibilityEvent changeLiveStartOpVisibilityEvent) {
                handleVisibilityChanged(changeLiveStartOpVisibilityEvent);
            }

            public void handleVisibilityChanged(ChangeLiveStartOpVisibilityEvent changeLiveStartOpVisibilityEvent) {
                if (null != mStartLiveButtonComponent) {
                    mStartLiveButtonComponent.setVisibility(changeLiveStartOpVisibilityEvent.mVisibility);
                }
            }
        });

        getEvent().observe(PermissionAllSuccessEvent.class, new Observer<PermissionAllSuccessEvent>() {
            @Override
            public void onChanged(PermissionAllSuccessEvent permissionAllSuccessEvent) {
                handlePermissionAllSuccess(permissionAllSuccessEvent);
            }

            public void handlePermissionAllSuccess(PermissionAllSuccessEvent event) {
                // Re-enters the click path once all permissions are granted, so the notice check,
                // throttling and validation run again.
                requestStartLive();
            }

        });

        getEvent().observe(AnchorPredictEvent.class, new Observer<AnchorPredictEvent>() {
            @Override
            public void onChanged(AnchorPredictEvent anchorPredictEvent) {
                handleAnchorPredict(anchorPredictEvent);
            }

            public void handleAnchorPredict(AnchorPredictEvent event) {
                // Only events carrying a notice item change anything; the item is copied into the
                // service's current apply-room info.
                if (null != event && null != event.getNoticeItem()) {
                    LiveApplyRoomInfo liveApplyRoomInfo = userEngine.getService(StartLiveServiceInterface.class).getLiveApplyRoomInfo();
                    setStartLiveInfoFromPredict(liveApplyRoomInfo, event);
                }
            }

        });

        // Initial source only; setStartLiveInfo replaces it with "0" before every service call.
        startLiveInfo.source = prepareBizContext.source;
    }

    /**
     * Copies the notice's program id, three logo variants and title into the shared apply-room
     * info, writes the program id into the biz context, and puts program id and name into
     * startLiveInfo; setStartLiveInfo later replaces that name with the biz context's roomName.
     */
    private void setStartLiveInfoFromPredict(LiveApplyRoomInfo info, AnchorPredictEvent event) {
        if (null != info && null != event && null != event.getNoticeItem()) {
            mStartLiveReportType = 1;
            info.programId = event.getNoticeItem().programId;
            info.roomLogo = event.getNoticeItem().roomLogo11;
            info.roomLogo34 = event.getNoticeItem().roomLogo34;
            info.roomLogo169 = event.getNoticeItem().roomLogo169;
            info.roomName = event.getNoticeItem().roomTitle;
            ((LivePrepareBizContext) getBizLogicContext()).programId = info.programId;
            startLiveInfo.programId = info.programId;
            startLiveInfo.roomName = info.roomName;
        }
    }

    /**
     * 判断要不要动态申请权限
     */
    protected boolean ensurePermission() {
        // True when no permission screen is needed; otherwise posts PermissionRequestEvent and
        // returns false so needStartLive stops.
        boolean readyLive = true;
        if (LivePermissionsHelper.shouldShowPermissionAct(context)) {
            readyLive = false;
            getEvent().post(new PermissionRequestEvent());
        }
        return readyLive;
    }

    @Override
    public void onAVInitSucceed() {
        super.onAVInitSucceed();
        mCanGotoRoom = true;
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();
        // Takes room id, program id and name from the service's apply-room info and marks the
        // cover unedited until setCover runs with an edited cover.
        LiveApplyRoomInfo liveApplyRoomInfo = userEngine.getService(StartLiveServiceInterface.class).getLiveApplyRoomInfo();
        startLiveInfo.programId = liveApplyRoomInfo.programId;
        startLiveInfo.roomId = liveApplyRoomInfo.roomId;
        startLiveInfo.roomName = liveApplyRoomInfo.roomName;
        startLiveInfo.logoEdited = false;
    }

    /**
     * Steps run in order: throttle, network, room id, click report, validation, fill request,
     * service call; each failure before the call returns without contacting the service.
     */
    public void requestStartLive(final StartLiveUICallback callback) {

        // Example: a passing click at 10000 ms sets the timestamp; a click at 11500 ms gives 1500
        // < 2000 and is ignored; one at 12100 ms proceeds.
        if (requestStartLiveInBusy || System.currentTimeMillis() - lastClickTsMillisecond < 2000) {
            // ignore while busy or for too fast clicks
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            LiveLogger.onlineLogImmediately().i("开播准备页开播失败", TAG, "network unavailable");
            toast.showToast("当前没有网络连接", true);
            return;
        }

        lastClickTsMillisecond = System.currentTimeMillis();
        requestStartLiveInBusy = true;

        // A room id of zero or below stops the start and clears the busy flag, since the service
        // call needs a room.
        if (startLiveInfo.roomId <= 0) {
            LiveLogger.onlineLogImmediately().e("开播准备页请求开播失败", TAG, "requestStartLive error roomId is null");
            toast.showToast("房间号为空", 1);
            requestStartLiveInBusy = false;
            return;
        }

        // The click report is sent only after throttle, network and room-id checks pass, before
        // validation.
        sendDataReport(dataReporter.newTask().setPage("setting_page")
                .setPageDesc("开播准备页面")
                .setModule("start")
                .setModuleDesc("开播按钮")
                .setActType("click")
                .setActTypeDesc("开播按钮点击"));

        // isLiveInfoValid either shows a prompt or, for screen capture, posts
        // FloatPermissionEvent.
        if (!isLiveInfoValid()) {
            requestStartLiveInBusy = false;
            return; // 前面确认重要信息有没有输入，已经弹框了，所以这里直接返回
        }
        // Runs only after validation, so the request reflects the biz context at the moment of the
        // click.
        setStartLiveInfo();

        userEngine.getService(DataReportInterface.class).newQualityTask().setActType("startLive").send();
        LiveLogger.onlineLogImmediately().i("开播准备页请求开播", TAG, "startLiveInfo = " + startLiveInfo);
        startLiveService.startLive(startLiveInfo, new StartLiveCallback() {
            @Override
            public void onSuccess() {
                LiveLogger.onlineLogImmediately().i("开播准备页请求开播成功", TAG, "requestStartLive onSuccess");
                LiveStartResultReport.startLiveResult = "1";
                LiveStartResultReport.report();
                // zt_int2 carries the live type's value, with camera used when none is set.
                userEngine.getService(DataReportInterface.class).newQualityTask().setActType("startLiveSucc")
                        .addKeyValue("zt_int2", (prepareBizContext.liveType == null ? LiveType.LIVE_CAMERA : prepareBizContext.liveType).value)
                        .send();
                // Cleared before callback.onSuccess, which may navigate to the room and finish
                // this activity.
                requestStartLiveInBusy = false;
                callback.onSuccess();
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                LiveLogger.onlineLogImmediately().e("开播准备页请求开播失败", TAG, "requestStartLive onFail:failCode=" + failCode + ";errMsg=" + errMsg);
                // 1007 reports result "3" and passes the service message through; 1012 reports "6"
                // and shows the multi-live dialog; anything else reports "5".
                if (failCode == 1007) {
                    LiveStartResultReport.startLiveResult = "3";
                    LiveStartResultReport.report();
                    callback.onFail(failCode, errMsg);
                } else if (failCode == 1012) {
                    LiveStartResultReport.startLiveResult = "6";
                    LiveStartResultReport.report();
                    callback.onMultiLive();
                } else {
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "开播失败，请重试";
                    }
                    LiveStartResultReport.startLiveResult = "5";
                    LiveStartResultReport.report();
                    callback.onFail(failCode, errMsg);
                }
                // Every failure branch also sends a quality report carrying failCode in zt_int1.
                userEngine.getService(DataReportInterface.class).newQualityTask().setActType("startLiveFailed")
                        .addKeyValue("zt_int1", failCode)
                        .send();
                requestStartLiveInBusy = false;
            }
        });
    }


    /**
     * Overwrites source, device, location, gift flag and room name from the biz context, so
     * earlier setter calls on these fields do not survive. A non-empty roomTag is appended as a
     * type-1 tag with an empty url; the list is never cleared here, so two clicks with tag "x"
     * leave two elements.
     */
    private void setStartLiveInfo() {
        startLiveInfo.source = "0";
        startLiveInfo.machine = appService.getDeviceID();
        startLiveInfo.phoneModel = DeviceInfoUtil.getDeviceModel();

        startLiveInfo.city = prepareBizContext.city;
        startLiveInfo.lat = prepareBizContext.lat;
        startLiveInfo.lng = prepareBizContext.lng;
        startLiveInfo.isOpenGift = prepareBizContext.isOpenGift;

        startLiveInfo.roomName = prepareBizContext.roomName;

        if (!TextUtils.isEmpty(prepareBizContext.roomTag)) {
            this.addElement(1, prepareBizContext.roomTag, "");
        }
        // Logos are copied only when the cover is marked edited.
        setCover(prepareBizContext.coverInfo);

        // Logs the final request before the service call.
        logger.i(TAG, "requestStartLive start:%s", startLiveInfo.toString());
    }

    /**
     * Checks run in order and the first failure shows its prompt and returns false; result codes
     * "2" and "4" are reported for missing cover and unchecked protocol, while the title and
     * screen checks report none.
     */
    private boolean isLiveInfoValid() {
        if (null == prepareBizContext.coverInfo || TextUtils.isEmpty(prepareBizContext.coverInfo.roomLogo)) {
            LiveStartResultReport.startLiveResult = "2";
            LiveStartResultReport.report();
            DialogUtil.createOneBtnDialog(context,
                    null,
                    "请上传直播封面!",
                    "好的",
                    null)
                    .setRightBtnColor(0xFF2980FF)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "");
            return false;
        }
        if (TextUtils.isEmpty(prepareBizContext.roomName)) {
            DialogUtil.createOneBtnDialog(context,
                    null,
                    "请输入直播标题!",
                    "好的",
                    null)
                    .setRightBtnColor(0xFF2980FF)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "");
            return false;
        }
        if (!prepareBizContext.protocolChecked) {/// 没有同意开播协议
            LiveStartResultReport.startLiveResult = "4";
            LiveStartResultReport.report();
            String msg = String.format(FORMAT_START_LIVE_PROTOCOL_DIALOG_MSG, LiveStartModuleConfig.getLiveStartProtocolDesc());
            DialogUtil.createOneBtnDialog(context,
                    null,
                    msg,
                    "好的",
                    null)
                    .setRightBtnColor(0xFF2980FF)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "");
            return false;
        }
        // Screen-capture starts also need a chosen orientation and floating-window permission.
        if (prepareBizContext.liveType == LiveType.LIVE_SCREEN) {
            if (prepareBizContext.orientationType == null) {
                DialogUtil.createOneBtnDialog(context,
                        null,
                        context.getString(R.string.screen_cap_orientation_choose),
                        context.getString(R.string.button_ok),
                        null)
                        .setRightBtnColor(0xFF2980FF)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "");
                return false;
            }

            // Without floating-window permission, posts FloatPermissionEvent and stops this
            // attempt.
            if (!FWPermission.hasPermission(context)) { // 无权限
                getEvent().post(new FloatPermissionEvent());
                return false;
            }
        }

        return true;
    }

    /**
     * Formats a resource string with the given arguments, or returns empty when there is no
     * context.
     */
    private String getStringFromContext(int resId, Object... params) {
        if (null != context) {
            return context.getResources().getString(resId, params);
        }
        return "";
    }

    /**
     * 点击开播按钮
     */
    public void requestStartLive() {
        LiveLogger.onlineLogImmediately().i("开播准备页点击开播", TAG, "click start live");
        // When the notice dialog is shown, the start waits for the user's choice in it.
        if (!isNeedUsePredictDialog()) {
            requestStartLive(startLiveUICallback);
        }
    }

    /**
     * Looks only at the first begin-notice item, and at most once per module because of
     * mHasNotify; returns true only when a dialog was shown.
     */
    private boolean isNeedUsePredictDialog() {
        // 1. 如果有多个需求，只弹出第一个
        // 2. 如果处于非预告模式，且预告不为空时，弹出选择启用的弹窗
        if (null != startLiveService && null != startLiveService.getLiveApplyRoomInfo()) {
            LiveApplyRoomInfo liveApplyRoomInfo = startLiveService.getLiveApplyRoomInfo();
            if (null != liveApplyRoomInfo.beginRoomNoticeItems && liveApplyRoomInfo.beginRoomNoticeItems.size() > 0 && !mHasNotify) {
                final LiveApplyRoomNoticeItem item = liveApplyRoomInfo.beginRoomNoticeItems.get(0);
                // A notice with no program id, or one already in the request, shows no dialog and
                // the start proceeds.
                if (null == item.programId || item.programId.equals(startLiveInfo.programId)) {
                    logger.i(TAG, "already using predict pid:" + startLiveInfo.programId);
                } else {
                    String title = "";
                    // Cancel only dismisses; OK posts AnchorPredictEvent, which this module
                    // applies to the request, and the anchor must click again to start.
                    CustomizedDialog dialog = DialogUtil.createDialog(context, title, getStringFromContext(R.string.has_live_predict_tips, item.roomTitle), getStringFromContext(R.string.button_cancel), getStringFromContext(R.string.button_ok), new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            mHasNotify = true;
                            dialog.dismiss();
                        }
                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            mHasNotify = true;
                            getEvent().post(new AnchorPredictEvent(item));
                        }
                    });
                    dialog.setMiddleBtnVisible(true);
                    // The middle "no" button starts the broadcast with the current request,
                    // ignoring the notice.
                    dialog.setMiddleBtn(R.string.button_no, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            mHasNotify = true;
                            requestStartLive(startLiveUICallback);
                        }
                    });
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs AV init done and a positive room id; live type defaults to camera when unset.
     */
    private void goToRoom() {
        if (mCanGotoRoom && startLiveInfo.roomId > 0) {
            switch (prepareBizContext.liveType == null ? LiveType.LIVE_CAMERA : prepareBizContext.liveType) {
                case LIVE_CAMERA:
                    goToCameraLiveRoom();
                    break;
                case LIVE_SCREEN:
                    goToScreenLiveRoom();
                    break;
            }
        } else {
            toast.showToast("初始化中");
        }
    }

    private void goToCameraLiveRoom() {
        Intent intent = new Intent();
        // Room id, source and program id go to the room activity as extras.
        intent.putExtra("roomid", startLiveInfo.roomId);
        intent.putExtra("source", startLiveInfo.source);
        intent.putExtra("program_id", startLiveInfo.programId);
        // The target class comes from PageFactory's activity config keyed by page type value:
        // landscape room when the screen is not portrait, anchor room otherwise.
        if (!UIUtil.isScreenPortrait(context)) { // 横屏
            Class tempClass = (Class) PageFactory.getActivityConfig().get().get(PageType.LIVE_ROOM_LANDSCAPE.value);
            intent.setClass(context, tempClass);
        } else { // 竖屏开播
            Class tempClass = (Class) PageFactory.getActivityConfig().get().get(PageType.LIVE_ROOM_ANCHOR.value);
            intent.setClass(context, tempClass);
        }
        // Opens the room in a new task, clears activities above it, then finishes this preparation
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screen_orientation_landscape", !UIUtil.isScreenPortrait(context));
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    private void goToScreenLiveRoom() {
        Intent intent = new Intent();
        intent.putExtra("roomid", startLiveInfo.roomId);
        intent.putExtra("source", startLiveInfo.source);
        intent.putExtra("program_id", startLiveInfo.programId);
        // Screen-capture starts always use the screen anchor room class, whatever the orientation.
        Class tempClass = (Class) PageFactory.getActivityConfig().get().get(PageType.LIVE_ROOM_SCREEN_ANCHOR.value);
        intent.setClass(context, tempClass);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("start_live_type", mStartLiveReportType);
        intent.putExtra("screen_orientation_landscape", !UIUtil.isScreenPortrait(context));
        // True only for SCREEN_LANDSCAPE; the cover logo below is non-null because validation
        // passed before this start.
        intent.putExtra("screen_choose_landscape", prepareBizContext.orientationType == OrientationType.SCREEN_LANDSCAPE);
        intent.putExtra("screen_choose_room_logo", prepareBizContext.coverInfo.roomLogo);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 设置房间标题
     */
    public void setRoomName(String name) {
        // setStartLiveInfo later replaces this with the biz context's roomName.
        startLiveInfo.roomName = name;
    }

    /**
     * 设置是否允许送礼
     */
    public void setEnableSendGift(boolean isOpenGift) {
        // setStartLiveInfo later replaces this with the biz context's isOpenGift.
        startLiveInfo.isOpenGift = isOpenGift;
    }

    /**
     * 添加房间标签
     *
     * @param type 标签类型
     * @param text 标签文字
     * @param url  标签图片url
     */
    public void addElement(int type, String text, String url) {
        // Creates the tag list when it is still null, then appends; duplicate tags are kept.
        RoomTagElement element = new RoomTagElement();
        element.type = type;
        element.text = text;
        element.url = url;
        if (startLiveInfo.tags == null) {
            startLiveInfo.tags = new ArrayList<>();
        }
        startLiveInfo.tags.add(element);
    }

    /**
     * 设置开播发起的入口页面
     */
    public void setSource(String source) {
        // setStartLiveInfo later sets source to "0" before each service call.
        startLiveInfo.source = source;
    }

    /**
     * 设置地理位置
     */
    public void setLocation(String city, String lat, String lng) {
        // setStartLiveInfo later replaces these with the biz context's location values.
        startLiveInfo.city = city;
        startLiveInfo.lat = lat;
        startLiveInfo.lng = lng;
    }

    /**
     * Copies the three logo sizes and their times only for an edited cover; otherwise only
     * logoEdited is cleared and older logo fields stay in the request.
     */
    public void setCover(CoverInfo coverInfo) {
        if (coverInfo != null && coverInfo.edit) {
            startLiveInfo.roomLogo = coverInfo.roomLogo;
            startLiveInfo.roomLogoTime = coverInfo.roomLogoTime;
            startLiveInfo.roomLogo_16_9 = coverInfo.roomLogo_16_9;
            startLiveInfo.roomLogo_16_9_Time = coverInfo.roomLogo_16_9_Time;
            startLiveInfo.roomLogo_3_4 = coverInfo.roomLogo_3_4;
            startLiveInfo.roomLogo_3_4_Time = coverInfo.roomLogo_3_4_Time;
            startLiveInfo.logoEdited = true;
        } else {
            startLiveInfo.logoEdited = false;
        }
    }

    @Override
    public void onActivityResume(LifecycleOwner activity) {
        // Only delegates to the base module.
        super.onActivityResume(activity);
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base module.
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Only delegates to the base module.
        super.finish();
    }
}
