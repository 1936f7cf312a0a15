/*
 * Runs the live-start preparation request for the prepare page and turns its result into dialogs,
 * page events and analytics reports. A StartLivePrepareEvent, or an activity resume while the
 * static isNeedRefresh flag is set, calls initPrepareData, which calls startLivePrepare. That
 * method applies for a room through the start-live service, stores the returned room and program
 * ids in the shared LivePrepareBizContext, and reports back through a StartLivePrepareCallback.
 * Success posts LivePrepareEndEvent, while auth and other failures post LivePrepareErrEndEvent and
 * show a dialog. If an earlier live session is found, the user may shut it, and the request runs
 * again after a two-second loading overlay.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.activity.AuthWebActivity;
import com.tencent.ilive.pages.liveprepare.events.HideLoadingEvent;
import com.tencent.ilive.pages.liveprepare.events.LivePrepareEndEvent;
import com.tencent.ilive.pages.liveprepare.events.LivePrepareErrEndEvent;
import com.tencent.ilive.pages.liveprepare.events.ShowLoadingEvent;
import com.tencent.ilive.pages.liveprepare.events.StartLivePrepareEvent;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.ShutLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.livesdk.accountengine.UserEngine;

public class PrepareModule extends LivePrepareBaseModule {
    private final String TAG = "PrepareModule";
    /**
     * Default auth page address, used by toAuth when live config has no "live_auth_face_url"
     * entry.
     */
    private static final String LIVE_AUTH_URL = "https://auth.example/base/h5/phone_collect.html?isHiddenTitleRightButton=true";
    /**
     * When true, the next activity resume re-runs the prepare request and then clears the flag;
     * being static, it is shared by every instance of this module.
     */
    public static boolean isNeedRefresh;
    private StartLiveServiceInterface startLiveService;
    private LogInterface logger;
    private UserEngine userEngine;
    private DataReportInterface dataReportInterface;
    private AppGeneralInfoService appGeneralInfoService;
    /**
     * Shared page context that receives roomId and programId from a successful apply; shutPreLive
     * later reads programId from it.
     */
    private LivePrepareBizContext prepareBizContext;

    /**
     * One method is called per request outcome: onSuccess with the server's prepare notice
     * (possibly empty), onAuth for failure code 1004, and onFail for every other failure code.
     */
    public interface StartLivePrepareCallback {
        void onSuccess(String notify);

        void onAuth();

        void onFail(int code, String msg);

    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // onCreate must run before any request or report, since the user engine, start-live,
        // report and device-info services are all resolved here and the request path does not
        // check them for null.
        userEngine = BizEngineMgr.getInstance().getUserEngine();
        startLiveService = userEngine.getService(StartLiveServiceInterface.class);
        logger = userEngine.getService(LogInterface.class);
        dataReportInterface = userEngine.getService(DataReportInterface.class);
        appGeneralInfoService = userEngine.getService(AppGeneralInfoService.class);
        prepareBizContext = (LivePrepareBizContext) getBizLogicContext();
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        // The observer is a field, so this same instance can be passed to removeObserver in
        // onDestroy.
        getEvent().observe(StartLivePrepareEvent.class, startLivePrepareObserver);
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
        if (isNeedRefresh) {
            // The request is asynchronous, so clearing the flag right after starting it stops a
            // later resume from firing a second request.
            initPrepareData();
            isNeedRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEvent().removeObserver(StartLivePrepareEvent.class, startLivePrepareObserver);

    }

    /**
     * Created when the module is constructed, so observe and removeObserver always get the same
     * object.
     */
    Observer<StartLivePrepareEvent> startLivePrepareObserver = new Observer<StartLivePrepareEvent>() {
        @Override
        public void onChanged(StartLivePrepareEvent startLivePrepareEvent) {
            handleStartLivePrepare(startLivePrepareEvent);
        }

        public void handleStartLivePrepare(StartLivePrepareEvent event) {
            initPrepareData();
        }
    };

    /**
     * Maps each prepare outcome to the page: a notice dialog and end event on success, an auth
     * dialog on code 1004, or an error dialog that closes the page on other failures.
     */
    private void initPrepareData() {
        startLivePrepare(new StartLivePrepareCallback() {
            @Override
            public void onSuccess(String notify) {
                showNotify(notify);
                // Dialog show is non-blocking, so the end event is posted at once while the notice
                // is still on screen.
                getEvent().post(new LivePrepareEndEvent());

            }

            @Override
            public void onAuth() {
                // The error-end event goes out before the dialog, so listeners leave the loading
                // state even when context is null and no dialog is shown.
                getEvent().post(new LivePrepareErrEndEvent());
                LiveLogger.onlineLogImmediately().i("开播准备页实名认证", TAG, "wait for auth");
                if (context != null) {

                    // The left button reports click (1,1), dismisses the dialog and backs out of
                    // the page; the right button tries to open the auth web page.
                    CustomizedDialog dialog = DialogUtil.createDialog(context, "", "完成主播认证后才可以进行直播", "取消", "去认证",
                            new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                                    reportAuthDialogClick(1, 1);
                                    dialog.dismiss();
                                    ((Activity) context).onBackPressed();
                                    LiveLogger.onlineLogImmediately().i("开播准备页取消实名认证", TAG, "开播准备页取消实名认证");

                                }
                            }, new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                                    LiveLogger.onlineLogImmediately().i("开播准备页进行实名认证", TAG, "开播准备页进行实名认证");
                                    // Dismissed only when the web page actually opened; otherwise
                                    // the dialog stays up so the user can retry or cancel.
                                    if (toAuth()) {
                                        dialog.dismiss();
                                    }
                                    // Reported whether or not the page opened, with button id 2.
                                    reportAuthDialogClick(2, 1);
                                }
                            });
                    // Without this the dialog would close on any button press, defeating the
                    // conditional dismiss in the right button.
                    dialog.setAutoDismiss(false);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "authDialog");
                    // Exposure report with zt_str1 = 1, matching the click reports of this dialog.
                    reportAuthDialogShow(1);
                } else {

                    getLog().d(TAG, "au result cxt null");
                }
            }

            @Override
            public void onFail(final int code, String msg) {
                // Shows the server message in a one-button dialog whose OK finishes the activity.
                // Only code 1009 adds reports: an exposure with zt_str1 = 6 and, on OK, a click
                // with zt_str1 = 6.
                getEvent().post(new LivePrepareErrEndEvent());
                CustomizedDialog dialog = DialogUtil.createOneBtnDialog(context, null, msg, context.getString(R.string.ilive_ok),
                        new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                                ((Activity) context).finish();
                                //点击确定时上报信息
                                if (code == 1009) {
                                    // Since zt_str1 is 6, reportAuthDialogClick leaves out
                                    // zt_str2, so the button id 0 is not sent.
                                    reportAuthDialogClick(0, 6);
                                }
                            }
                        });
                dialog.setRightBtnColor(context.getResources().getColor(R.color.app_theme_color));
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                if (code == 1009) {
                    reportAuthDialogShow(6);
                }
            }


        });
    }

    /**
     * Reads the auth page address from live config, falling back to LIVE_AUTH_URL, and opens it in
     * AuthWebActivity; the helper's boolean result decides whether the auth dialog is dismissed.
     */
    protected boolean toAuth() {
        String face_url = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class).getString("live_auth_face_url", LIVE_AUTH_URL);
        Intent intent = new Intent(context, AuthWebActivity.class);
        intent.putExtra("url", face_url);
        return StartWebViewHelper.startInnerWebView(context, intent);
    }

    public void startLivePrepare(final StartLivePrepareCallback startLivePrepareCallback) {
        // Returns with no callback when not logged in, so no end or error event is posted for this
        // call.
        if (userEngine == null || !userEngine.loginSuccess()){
            return;
        }
        LiveApplyInfo liveApplyInfo = new LiveApplyInfo();
        liveApplyInfo.roomType = 0;
        // The device id is sent with the apply request and also written to the online log.
        liveApplyInfo.machine = appGeneralInfoService.getDeviceID();
        LiveLogger.onlineLogImmediately().i("开播准备页请求", TAG, "device id = "+liveApplyInfo.machine);
        startLiveService.applyLive(liveApplyInfo, new StartLiveApplyCallback() {
            @Override
            public void onSuccess(final LiveApplyRoomInfo liveApplyRoomInfo) {
                // Ids are stored before the callback runs, so the success handler and any later
                // shutPreLive see the new room and program.
                prepareBizContext.roomId = liveApplyRoomInfo.roomId;
                prepareBizContext.programId = liveApplyRoomInfo.programId;
                LiveLogger.onlineLogImmediately().i("开播准备请求成功", TAG, "startLivePrepare onSuccess:roomid=" + liveApplyRoomInfo.roomId);
                if (startLivePrepareCallback != null) {
                    // The callback runs before the conflict check, so the notice dialog and
                    // LivePrepareEndEvent come first and any conflict dialog is shown on top.
                    startLivePrepareCallback.onSuccess(liveApplyRoomInfo.roomPrepareNotify);
                }

                // Status values other than 0, 1 and 2 fall through with no dialog.
                switch (liveApplyRoomInfo.continueLiveStatus) {
                    case 0://正常开播
                        Log.i(TAG, "onSuccess: normal start live");
                        break;
                    case 1://是否继续直播确认对话框 (case是同一设备)
                        showContinueOrReopenNotice();
                        break;
                    case 2://是否重新直播确认对话框(case为不同设备)
                        showRestartLiveNotice();
                        break;
                }
                // Runs after every successful apply, whatever the conflict status.
                userEngine.getEnginLogic().tryToRefreshLogin();
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                LiveLogger.onlineLogImmediately().e("开播准备页请求失败", TAG, "startLivePrepare onFail:failCode=" + failCode + ";errMsg=" + errMsg);
                if (startLivePrepareCallback != null) {
                    // Only 1004 goes to the auth flow; all other codes pass the server code and
                    // message to onFail unchanged.
                    if (failCode == 1004) {
                        startLivePrepareCallback.onAuth();

                    } else {
                        startLivePrepareCallback.onFail(failCode, errMsg);
                    }
                }
            }
        });
    }

    // 认证弹窗点击上报
    public void reportAuthDialogClick(int buttonId, int zt_str1) {
        // Builds a click report for the auth dialog. zt_str2 is added only when zt_str1 is 1:
        // cancel sends zt_str1=1, zt_str2=1 and go-auth sends zt_str1=1, zt_str2=2, while the
        // code-1009 OK sends zt_str1=6 alone.
        ReportTask reportTask = dataReportInterface.newTask();
        reportTask.setPage("identity_page")
                .setPageDesc("实名认证页面")
                .setModule("window")
                .setModuleDesc("实名认证页面弹窗")
                .setActType("click")
                .setActTypeDesc("认证页面弹窗点击")
                .addKeyValue("zt_str1", zt_str1);
        if (zt_str1 == 1) {
            reportTask.addKeyValue("zt_str2", buttonId);
        }
        // Sending goes through the base module's sendDataReport rather than the task itself.
        sendDataReport(reportTask);
    }

    // 弹窗推出上报
    public void reportAuthDialogShow(int zt_str1) {
        // Exposure report on the same page and module as the click report, with only zt_str1 set.
        ReportTask reportTask = dataReportInterface.newTask();
        reportTask.setPage("identity_page")
                .setPageDesc("实名认证页面")
                .setModule("window")
                .setModuleDesc("实名认证页面弹窗")
                .setActType("view")
                .setActTypeDesc("认证页面弹窗曝光")
                .addKeyValue("zt_str1", zt_str1);
        sendDataReport(reportTask);
    }

    private void showNotify(String notify) {
        // A null or empty notice shows no dialog.
        if (TextUtils.isEmpty(notify)) {
            return;
        }
        DialogUtil.createOneBtnDialog(context, null, notify, context.getString(R.string.ilive_ok), new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                dialog.dismiss();
            }
        }).setRightBtnColor(context.getResources().getColor(R.color.app_theme_color)).show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * "是" keeps the current session and only closes the dialog; "重新开播" shuts the earlier session
     * and repeats preparation.
     */
    private void showContinueOrReopenNotice() { //同一设备进行直播：1。直播间继续直播 2。重新直播
        DialogUtil.createDialog(context, null, "是否需要续播？", "是", "重新开播",
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        getLog().i(TAG, "Same device start live conflict, continue start live");
                        dialog.dismiss();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        getLog().i(TAG, "Same device start live conflict, restart live");
                        // Started before dismiss; the loading overlay it posts covers the page
                        // while the dialog closes.
                        shutPreAndRePrepare(); //结束上次直播并重新准备
                        dialog.dismiss();
                    }
                }).show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * "是" shuts the other device's session and repeats preparation; "否" backs out of the page
     * without dismissing the dialog itself.
     */
    private void showRestartLiveNotice() {//不同设备进行直播
        DialogUtil.createDialog(context, null, "检测到在另一台设备已经开启直播，是否需要结束上场直播？", "是", "否",
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        getLog().i(TAG, "Different device start live conflict, shut pre live");
                        shutPreAndRePrepare();
                        dialog.dismiss();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        getLog().i(TAG, "Different device start live conflict, close prepare page");
                        ((Activity) context).onBackPressed();
                    }
                }).show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    private void shutPreAndRePrepare() {
        // The shut request is asynchronous and its result is only logged; the new prepare request
        // is timed by the fixed 2000 ms delay, not by the shut result.
        shutPreLive();
        showLoading(2000, new ShowLoadingCallback() {
            @Override
            public void onLoadingFinished() {
                //初始化开播准备页面
                initPrepareData();
            }
        });
    }

    private void shutPreLive() { //结束上次开播
        // Uses the programId saved by the last successful apply.
        startLiveService.shutLive(prepareBizContext.programId, new ShutLiveCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "shutPreLive onSuccess: programId = " + prepareBizContext.programId);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.e(TAG, "shutPreLive failed, errCode = " + errCode + " errMsg = " + errMsg);
            }
        });
    }

    /**
     * Posts ShowLoadingEvent now, then after showLoadingInterval milliseconds on the UI thread
     * posts HideLoadingEvent and calls the callback, which must not be null.
     */
    private void showLoading(long showLoadingInterval, final ShowLoadingCallback callback) {
        getEvent().post(new ShowLoadingEvent());
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                getEvent().post(new HideLoadingEvent());
                callback.onLoadingFinished();
            }
        }, showLoadingInterval);
    }


    /**
     * Lets showLoading's caller choose what runs once the overlay is hidden; here it re-runs the
     * prepare request.
     */
    interface ShowLoadingCallback {
        void onLoadingFinished();
    }
}
