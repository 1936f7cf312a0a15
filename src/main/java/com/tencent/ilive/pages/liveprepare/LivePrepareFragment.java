/*
 * Runs the live-prepare page: it builds the page's modules and context, then asks for runtime
 * permissions one step at a time in a fixed chain (phone state, camera, microphone, storage). A
 * step that issues a request stops the chain, and onRequestPermissionsResult later resumes it past
 * that step. Modules drive the page through the shared module event bus. A PermissionRequestEvent
 * starts the chain and, once nothing is left to ask, a PermissionAllSuccessEvent is posted back,
 * while a FloatPermissionEvent opens an overlay-permission prompt. Location grants and activity
 * results are passed on to modules as events, and a visible camera, audio or storage deny dialog
 * holds the chain until the user acts.
 */
package com.tencent.ilive.pages.liveprepare;

import static com.tencent.ilive.util.LivePermissionsHelper.PERMISSION_REQ_CODE;
import static com.tencent.ilive.util.LivePermissionsHelper.REQUEST_STATE_AUDIO;
import static com.tencent.ilive.util.LivePermissionsHelper.REQUEST_STATE_CAMERA;
import static com.tencent.ilive.util.LivePermissionsHelper.REQUEST_STATE_PHONE;
import static com.tencent.ilive.util.LivePermissionsHelper.REQUEST_STATE_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.floatwindow.interfaces.OnFloatWindowPermissionListener;
import com.tencent.falco.base.floatwindow.permission.FWPermission;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.interfaces.LiveFragmentAction;
import com.tencent.ilive.pages.liveprepare.events.ActivityResultEvent;
import com.tencent.ilive.pages.liveprepare.events.FloatPermissionEvent;
import com.tencent.ilive.pages.liveprepare.events.LocationPermissionEvent;
import com.tencent.ilive.pages.liveprepare.events.PermissionAllSuccessEvent;
import com.tencent.ilive.pages.liveprepare.events.PermissionRequestEvent;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilive.util.LivePermissionsHelper;

@SuppressWarnings("ALL")
public class LivePrepareFragment extends LiveTemplateFragment implements ThreadCenter.HandlerKeyable {

    /**
     * Intent boolean extra: when true, the permission chain runs once as the page's activity is
     * created, without leading on to start live.
     */
    public static final String KEY_PERMISSION_REQUEST_ONSTART = "key_permission_request_onstart";

    private static final String TAG = "LivePrepareFragment";

    /**
     * Key handed to LivePermissionsHelper both when storing the time the phone-state request was
     * refused and when deciding whether to ask again.
     */
    private static final String SP_READ_PHONE_STATE_TIME = "sp_read_phone_state_time";

    /**
     * Filled in createBizModuleContext; sendDataReport reads its room and program ids.
     */
    LivePrepareBizContext livePrepareBizContext;
    /**
     * Typed handle on the modules built in createBootBizModules; observers registered later on it
     * rely on that having run first.
     */
    LivePrepareBootBizModules liveprepareBootBizModules;
    /**
     * Each tip dialog field stays non-null from creation until one of its buttons is clicked, so
     * the matching show method does not build a second copy while it is set.
     */
    private CustomizedDialog cameraTipDialog;
    private CustomizedDialog audioTipDialog;
    //存储权限弹框
    private CustomizedDialog storageTipDialog;
    /**
     * Set by a module's PermissionRequestEvent, so only that chain, and not the one started with
     * the page, moves on to start live once nothing is left to ask.
     */
    private boolean startLiveRequested;

    @Override
    public void createBootBizModulesExtData() {

    }

    @Override
    public BootBizModules createBootBizModules() {
        // Orientation is read from the activity once, at creation, and handed to the modules
        // factory as an extra.
        boolean isLandscape = !UIUtil.isScreenPortrait(getActivity());
        Bundle extraData = new Bundle();
        extraData.putBoolean("screen_orientation_landscape", isLandscape);
        LivePrepareConfig livePrepareConfig = new LivePrepareConfig();
        // The prepare-page config is merged into the factory first so the modules built on the
        // next line use it.
        getBizModulesFactory().getConfig().merge(livePrepareConfig.createBizModulesConfig());
        // The cast requires the factory to return a LivePrepareBootBizModules (or a subclass such
        // as the landscape one) for this pageType; any other type throws ClassCastException.
        liveprepareBootBizModules = (LivePrepareBootBizModules) getBizModulesFactory().createBootBizModules(pageType, extraData);
        return liveprepareBootBizModules;
    }

    @Override
    public BizModuleContext createBizModuleContext() {
        livePrepareBizContext = new LivePrepareBizContext();
        // An absent or empty "source" extra falls back to "0".
        livePrepareBizContext.source = getActivity().getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(livePrepareBizContext.source)) {
            livePrepareBizContext.source = "0";
        }
        return livePrepareBizContext;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //请求权限
        liveprepareBootBizModules.getModuleEvent().observe(PermissionRequestEvent.class, new Observer<PermissionRequestEvent>() {
            @Override
            public void onChanged(@Nullable PermissionRequestEvent event) {
                handleRequestEvent(event);
            }
            private void handleRequestEvent(PermissionRequestEvent event) {
                startLiveRequested = true;
                toLiveOrCheckPermission(LivePermissionsHelper.REQUEST_STATE_ZERO);
            }
        });
        // Runs after the observer is registered; this chain leaves the start flag untouched.
        requestPermissionOnStart();
    }

    public void requestPermissionOnStart() {
        // A detached fragment or a missing intent means nothing is requested.
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }
        boolean shouldRequestStart = intent.getBooleanExtra(KEY_PERMISSION_REQUEST_ONSTART, false);
        if (shouldRequestStart) {
            checkPermissions(LivePermissionsHelper.REQUEST_STATE_ZERO);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Modules create their views before the layout is returned below.
        bootBizModules.onCreateView();
        setFullScreen();

        //请求悬浮权限
        liveprepareBootBizModules.getModuleEvent().observe(FloatPermissionEvent.class, new Observer<FloatPermissionEvent>() {
            @Override
            public void onChanged(@Nullable FloatPermissionEvent event) {
                handleFloatPermission(event);
            }

            private void handleFloatPermission(FloatPermissionEvent permissionEvent) {
                // The prompt shows only while overlay permission is missing; with it granted the
                // event is ignored.
                if (!FWPermission.hasPermission(getContext())) {
                    showPermission();
                }
            }
        });
        return liveprepareBootBizModules.getLayout();
    }

    /**
     * The short-circuit order fixes the sequence phone, camera, audio, storage. The first step
     * returning true (a request issued or its deny dialog visible) stops the rest, and false means
     * no step had anything to ask. Each step is passed over when its own state constant is not
     * above fromStateCode, so callers pass the code of the step just answered.
     */
    public boolean checkPermissions(int fromStateCode) {
        return
                requestPhoneStatePermission(fromStateCode)
                        || requestCameraPermission(fromStateCode)
                        || requestAudioPermission(fromStateCode)
                        || requestStoragePermission(fromStateCode);
    }

    /**
     * Start live follows only when no step is pending and a module asked for it. The flag is
     * cleared before posting so later callbacks cannot post success again. Example: with only
     * camera missing, the first call asks for camera and returns; the grant calls back with
     * REQUEST_STATE_CAMERA, checkPermissions finds nothing to ask, and success is posted.
     */
    protected void toLiveOrCheckPermission(int fromStateCode) {
        if (checkPermissions(fromStateCode) || !startLiveRequested) {
            return;
        }
        startLiveRequested = false;
        notifyPermissionSuccess();
    }

    //检测相机权限
    protected boolean requestCameraPermission(int fromStateCode) {
        Log.i(TAG, "checkCameraPermission");
        // Passed over once the chain has moved to or beyond camera's state code.
        if (REQUEST_STATE_CAMERA <= fromStateCode) {
            return false;
        }
        // A visible deny dialog counts as pending and holds the chain until the user answers it.
        if (cameraTipDialog != null && cameraTipDialog.isVisible()) {
            return true;
        }

        // Returning true right after the request leaves the chain waiting for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat
                    .requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, PERMISSION_REQ_CODE);
            return true;
        }
        return false;
    }

    //检测麦克风使用权限
    protected boolean requestAudioPermission(int fromStateCode) {
        Log.i(TAG, "checkAudioPermission");
        // Same pattern as the camera step, for RECORD_AUDIO and its own state code.
        if (REQUEST_STATE_AUDIO <= fromStateCode) {
            return false;
        }
        if (audioTipDialog != null && audioTipDialog.isVisible()) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(getActivity(),
                    new String[] {Manifest.permission.RECORD_AUDIO},
                    PERMISSION_REQ_CODE);
            return true;
        }
        return false;
    }

    /**
     * Overlay-permission prompt: the cancel handler is empty, and the other button sends the user
     * to the overlay setting through FWPermission.
     */
    private void showPermission () {
        final Activity activity = getActivity();
        CustomizedDialog customizedDialog = DialogUtil.createDialog(activity, activity
                        .getString(R.string.float_permission_dialog_title),
                activity.getString(R.string.float_permission_msg),
                activity.getString(R.string.ilive_cancel),
                activity.getString(R.string.ilive_go_setting),
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {

                    }
                },
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        //去设置页进行权限开启
                        gotoFWPermissionSettingPage(activity);
                    }
                }
        );
        // Requires the host activity to be a FragmentActivity, otherwise the cast throws.
        customizedDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    private void gotoFWPermissionSettingPage(Activity activity) {
        FWPermission.requestPermission(activity, new OnFloatWindowPermissionListener() {
        });
    }

    //检测读取存储权限
    protected boolean requestStoragePermission(int fromStateCode) {
        Log.i(TAG, "checkStoragePermission");
        if (REQUEST_STATE_STORAGE <= fromStateCode) {
            return false;
        }
        if (storageTipDialog != null && storageTipDialog.isVisible()) {
            return true;
        }
        // Only WRITE_EXTERNAL_STORAGE is checked, but write and read are requested together; the
        // result handler reacts to the write entry.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(getActivity(),
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQ_CODE);
            return true;
        }
        return false;
    }

    //检测读取电话权限
    private boolean requestPhoneStatePermission(int fromStateCode) {
        Log.i(TAG, "checkReadPhoneStatePermission");
        if (REQUEST_STATE_PHONE <= fromStateCode) {
            return false;
        }
        // When the permission is not held, LivePermissionsHelper.shouldRequest with the refusal
        // key decides. A no makes this step pass as if granted, so the chain moves on without
        // asking.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!LivePermissionsHelper.shouldRequest(getContext(), SP_READ_PHONE_STATE_TIME)) {
                return false;
            }
            // 申请权限
            ActivityCompat.requestPermissions(getActivity(),
                    new String[] {Manifest.permission.READ_PHONE_STATE},
                    PERMISSION_REQ_CODE);
            return true;
        }
        return false;
    }

    private void showStoragePermissionDenyDialog() {
        // Nothing is shown while a copy is already set or when the fragment has no activity.
        if (storageTipDialog == null && getActivity() != null) {
            storageTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "开播需要存储权限",
                    "取消", "去设置",
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            // Cancel is reported with zt_str2 "1" and going to settings with "2".
                            // Both buttons clear the field so a later refusal can build a new
                            // dialog.
                            ReportTask reportTask = BizEngineMgr.getInstance().getLiveEngine().getService
                                    (DataReportInterface.class)
                                    .newTask()
                                    .setPage("authority_page").setPageDesc("权限页面")
                                    .setModule("window").setModuleDesc("用户权限")
                                    .setActType("click").setActTypeDesc("权限页面弹窗点击")
                                    .addKeyValue("zt_str1", "2")
                                    .addKeyValue("zt_str2", "1");
                            sendDataReport(reportTask);
                            dialog.dismiss();
                            storageTipDialog = null;
                        }
                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                            AppInfoUtil.jumpAppSettings(getContext());
                            storageTipDialog = null;
                            ReportTask reportTask = BizEngineMgr.getInstance().getLiveEngine().getService
                                    (DataReportInterface.class)
                                    .newTask()
                                    .setPage("authority_page").setPageDesc("权限页面")
                                    .setModule("window").setModuleDesc("用户权限")
                                    .setActType("click").setActTypeDesc("权限页面弹窗点击")
                                    .addKeyValue("zt_str1", "2")
                                    .addKeyValue("zt_str2", "2");
                            sendDataReport(reportTask);
                        }
                    }, false);

            storageTipDialog.show(getActivity().getSupportFragmentManager(), "");
            // Exposure report, sent each time this dialog is created and shown.
            ReportTask reportTask = BizEngineMgr.getInstance().getLiveEngine().getService
                    (DataReportInterface.class)
                    .newTask()
                    .setPage("authority_page").setPageDesc("权限页面")
                    .setModule("window").setModuleDesc("用户权限")
                    .setActType("view").setActTypeDesc("权限页面弹窗曝光")
                    .addKeyValue("zt_str1", "2");
            sendDataReport(reportTask);
        }
    }

    private void sendLocationPermissionEvent(boolean isSuccess) {
        // Modules receive the location result as 0 for granted and -1 otherwise.
        int result = isSuccess ? 0 : -1;
        LocationPermissionEvent event = new LocationPermissionEvent(result);
        getBootBizModules().getModuleEvent().post(event);
    }

    private void showCameraPermissionDenyDialog() {
        // Mirrors the storage dialog, without data reports.
        if (cameraTipDialog == null && getActivity() != null) {
            cameraTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有摄像头权限才可以获取你的图像",
                    "取消", "去设置",
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                            cameraTipDialog = null;
                        }
                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                            AppInfoUtil.jumpAppSettings(getContext());
                            cameraTipDialog = null;
                        }
                    }, false);

            cameraTipDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    private void showAudioPermissionDenyDialog() {
        if (audioTipDialog == null && getActivity() != null) {
            audioTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有麦克风权限才可以获取你的声音",
                    "取消", "去设置",
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                            audioTipDialog = null;
                        }
                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                            AppInfoUtil.jumpAppSettings(getContext());
                            audioTipDialog = null;
                        }
                    }, false);

            audioTipDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requests made with the shared PERMISSION_REQ_CODE are handled here.
        if (requestCode != PERMISSION_REQ_CODE) {
            return;
        }
        if (permissions.length > 0 && grantResults.length > 0) {
            // i follows each permission's position so its result is read from the same index of
            // grantResults; each handler checks that bound itself.
            int i = 0;
            for (String permission : permissions) {
                // Location results are passed to modules as a LocationPermissionEvent rather than
                // advancing the chain.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    handleRequestLocation(grantResults, i);
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    handleRequestCamera(grantResults, i);
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    handleRequestAudio(grantResults, i);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    handleRequestWriteStorage(grantResults, i);
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    handleRequestReadPhoneResult(grantResults, i);
                }
                i++;
            }
        }

    }

    //执行定位权限申请结果处理
    protected void handleRequestLocation(@NonNull int[] grantResults, int i) {
        if (grantResults.length <= i) {
            return;
        }
        boolean isSuccess = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
        sendLocationPermissionEvent(isSuccess);
    }

    //执行相机权限申请结果处理
    protected void handleRequestCamera(@NonNull int[] grantResults, int i) {
        // After a denial, shouldShowRequestPermissionRationale returns false when the system will
        // not show the prompt again (for example "don't ask again"). Only then does the settings
        // dialog appear. A plain denial, like a grant, lets the chain go on past camera.
        boolean isNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA);
        if (grantResults.length <= i) {
            return;
        }
        if (grantResults[i] == PackageManager.PERMISSION_DENIED && !isNeverAsk) {
            showCameraPermissionDenyDialog();
            return;
        }
        // Any deny dialog still up is dismissed before the chain resumes.
        if (null != cameraTipDialog) {
            cameraTipDialog.dismiss();
        }
        toLiveOrCheckPermission(REQUEST_STATE_CAMERA);
    }

    //执行麦克风权限申请结果处理
    protected void handleRequestAudio(@NonNull int[] grantResults, int i) {
        // Same decision as the camera handler, for the microphone.
        boolean isNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.RECORD_AUDIO);
        if (grantResults.length <= i) {
            return;
        }
        if (grantResults[i] == PackageManager.PERMISSION_DENIED && !isNeverAsk) {
            showAudioPermissionDenyDialog();
            return;
        }
        if (null != audioTipDialog) {
            audioTipDialog.dismiss();
        }
        toLiveOrCheckPermission(REQUEST_STATE_AUDIO);
    }

    protected void handleRequestWriteStorage(@NonNull int[] grantResults, int i) {
        // Same decision as the camera handler, keyed on the write-storage entry.
        boolean isNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (grantResults.length <= i) {
            return;
        }
        if (grantResults[i] == PackageManager.PERMISSION_DENIED && !isNeverAsk) {
            showStoragePermissionDenyDialog();
            return;
        }
        if (null != storageTipDialog) {
            storageTipDialog.dismiss();
        }
        toLiveOrCheckPermission(REQUEST_STATE_STORAGE);
    }

    protected void handleRequestReadPhoneResult(@NonNull int[] grantResults, int i) {
        // The chain resumes before the result is read, whatever it is. A refusal only records its
        // time under the key that requestPhoneStatePermission passes to shouldRequest.
        toLiveOrCheckPermission(REQUEST_STATE_PHONE);
        if (grantResults.length <= i) {
            return;
        }
        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
            LivePermissionsHelper.saveRejectTime(getActivity(), SP_READ_PHONE_STATE_TIME);
        }
    }

    protected void notifyPermissionSuccess() {
        // Tells modules that every permission step passed after a module's start request.
        PermissionAllSuccessEvent permissionAllSuccessEvent = new PermissionAllSuccessEvent();
        getBootBizModules().getModuleEvent().post(permissionAllSuccessEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach modules unchanged through the module event bus.
        ActivityResultEvent activityResultEvent = new ActivityResultEvent(requestCode, resultCode, data);
        getBootBizModules().getModuleEvent().post(activityResultEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        Log.v("LiveFragment", "LiveStartFragment --onResume)");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down LiveStartResultReport together with the view.
        LiveStartResultReport.unInit();
    }

    protected void sendDataReport(ReportTask reportTask) {
        // uid stays 0 when no login info is available.
        long uid = 0;
        LoginServiceInterface login = BizEngineMgr.getInstance()
                .getUserEngine()
                .getService(LoginServiceInterface.class);
        if (login.getLoginInfo() != null) {
            uid = login.getLoginInfo().uid;
        }
        //数据上报
        reportTask.addKeyValue("roomid", livePrepareBizContext.roomId)
                .addKeyValue("program_id", livePrepareBizContext.programId)
                .addKeyValue("anchor", uid).send();
    }

    private void finishActivity() {
        // Closes through the host's action callback when one is set, otherwise by a back press on
        // the activity.
        if (actionCallback != null) {
            actionCallback.onFragmentAction(LiveFragmentAction.CLOSE_ACTIVITY, null);
        } else {
            getActivity().onBackPressed();
        }
    }
}
