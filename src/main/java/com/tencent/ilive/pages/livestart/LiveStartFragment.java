/*
 * Runs the page where an anchor prepares a live broadcast: it waits for the user engine to finish
 * login and audio/video setup, then shows the camera preview and a form whose values it sends
 * through LiveStartLogic to request the broadcast. Until setup succeeds it shows a loading view or
 * a failure view with retry and close. onCreateView builds the logic objects and modules first,
 * because every later step reads them. Runtime permissions are checked one at a time in a fixed
 * chain: camera, microphone, storage, phone state, then location. The chain pauses at the first
 * missing permission and continues from the permission result callback or from onResume. Each
 * screen change and tap also sends an analytics event, and addAnchorInfo copies the anchor, room
 * and program ids into LiveStartResultReport as it goes.
 */
package com.tencent.ilive.pages.livestart;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.page.fragment.LiveFragment;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.pages.liveprepare.activity.AuthWebActivity;
import com.tencent.ilive.pages.liveprepare.activity.LiveRuleWebActivity;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.pages.livestart.modules.BeautyModule;
import com.tencent.ilive.pages.livestart.modules.CommodityModule;
import com.tencent.ilive.pages.livestart.modules.CoverModule;
import com.tencent.ilive.pages.livestart.modules.DevOptionsEntranceModule;
import com.tencent.ilive.pages.livestart.modules.EnableSendGiftModule;
import com.tencent.ilive.pages.livestart.modules.FilterModule;
import com.tencent.ilive.pages.livestart.modules.FocusModule;
import com.tencent.ilive.pages.livestart.modules.LabelModule;
import com.tencent.ilive.pages.livestart.modules.LocationModule;
import com.tencent.ilive.pages.livestart.modules.MirrorCameraModule;
import com.tencent.ilive.pages.livestart.modules.RoomDescModule;
import com.tencent.ilive.pages.livestart.modules.SwitchCameraModule;
import com.tencent.ilive.pages.livestart.modules.SwitchOrientationModule;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.RoomTagElement;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.accountengine.UserInitStateCallback;
import com.tencent.livesdk.liveengine.LiveEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Overrides finish and onBackPressed from LiveFragment so that leaving the page also releases the
 * preview, the receiver, the login callback and the modules.
 */
public class LiveStartFragment extends LiveFragment {

    /**
     * All five permission requests share this one code, so onRequestPermissionsResult tells them
     * apart by permission name, not by request code.
     */
    private static final int PERMISSION_REQ_CODE = 10000;

    private static final String TAG = "LiveStartFragment";

    /**
     * Stays hidden until audio/video setup succeeds; showPrepareSuccess then hands it once to
     * livePreviewLogic and mirrorCameraModule to host the camera preview.
     */
    private FrameLayout previewView; // startLive 预览view

    // module
    private BeautyModule beautyModule; // 美颜
    private FilterModule filterModule; // 滤镜
    private SwitchCameraModule switchCameraModule; // 切换前后摄像头
    private MirrorCameraModule mirrorCameraModule; // 是否开启镜像翻转
    private CommodityModule commodityModule; // 商品
    private LocationModule locationModule; // 地理位置
    private LabelModule labelModule; // 标签
    private EnableSendGiftModule enableSendGiftModule; // 是否开启礼物
    private CoverModule coverModule; // 封面
    private RoomDescModule roomDescModule; // 房间描述
    private SwitchOrientationModule switchOrientationModule; // 竖屏 横屏
    private DevOptionsEntranceModule devOptionsEntranceModule; // 测试包-进入开发者选项页
    private FocusModule focusModule;

    /**
     * Holds the room info loaded by startLivePrepare; getLiveRoomInfo can be null until that
     * loads, which is why most readers here check it before use.
     */
    private LiveStartLogic liveStartLogic; // 开播逻辑（主业务流程）
    /**
     * Owns the camera preview and its beauty and filter data; the beauty, filter, switch-camera
     * and mirror modules are all built on this same instance.
     */
    private LivePreviewLogic livePreviewLogic; // 开播预览逻辑

    // view
    private View startLiveInfoView;
    private View loadingView;
    private View loadingAnimViewParent;
    private LottieAnimationView loadingLottieAnimView;
    private View loadingFailView;
    private View loadingCloseView;
    private ImageView ruleStateView; // 直播协议选中状态
    /**
     * Really the current checked state of the agreement box, not only whether it was tapped: each
     * tap flips it, setViewModuleDatas overwrites it from the room name, and the start button
     * refuses to continue while it is false.
     */
    private boolean ruleStateClicked; // 直播协议选中状态 是否点击过
    private EditText roomTitleET; // 直播间标题

    private ToastInterface toastHelper; // falco toast

    /**
     * Keeps preview init to a single run and gates resumePreview and pausePreview; finish sets it
     * back to false after stopping and releasing the preview.
     */
    private boolean previewInit = false; // 预览是否已初始化

    // 权限提示dialog
    private CustomizedDialog cameraTipDialog;
    /**
     * Each tip-dialog field is non-null while its dialog object is kept. The show methods build a
     * dialog only when the field is null, so a second denial while the dialog exists shows nothing
     * new.
     */
    private CustomizedDialog audioTipDialog;
    private CustomizedDialog locationTipDialog;
    private CustomizedDialog storageTipDialog;
    private CustomizedDialog phoneStateTipDialog;

    /**
     * onCreateView already starts the permission chain, so the first onResume skips it and only
     * later resumes run it again.
     */
    private boolean isFirstLiveStart = true; // 记录是否第一次进入startLive

    /**
     * Both finish and onDestroy try to unregister the receiver; this flag makes only the first of
     * them do it and skips it entirely if registration never happened.
     */
    private boolean receiverRegistered; // 商品广播是否已注册

    /**
     * 接收商品数量变化的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "num" extra counts as 0 goods. The same count goes to the
            // module, which displays it, and to the logic, which sends it with the start request.
            int num = intent.getIntExtra("num", 0);
            if (commodityModule != null) {
                commodityModule.setGoodsNum(num);
            }
            if (liveStartLogic != null) {
                liveStartLogic.setGoodsNum(num);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.startlive_portrait_layout, container, false);

        Log.v("ilivesdkdemo", "LiveStartFragment --onCreateView)");

        // Must run first: the permission dialogs, the state views and the report helpers below all
        // use the fields set here.
        initViewModules(rootView);

        // 权限检查
        checkPermissions();

        setFullScreen();

        // 监听商品数量广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.ilive.commodity");
        // The receiver is registered on the application context, not on the activity, so it is
        // removed by hand in finish or onDestroy; when the fragment has no activity yet it is
        // never registered and the flag stays false.
        if (getActivity() != null) {
            getActivity().getApplicationContext().registerReceiver(mBroadcastReceiver, filter);
            receiverRegistered = true;
        }

        // 根据登录状态更新页面
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        // The callback is added before the state is read, so a change that lands after the read
        // still reaches this page. With no user engine, none of the three views is chosen and the
        // layout keeps its default visibility.
        if (userEngine != null) {
            userEngine.addUserInitCallback(userInitStateCallback);
            // Three outcomes: setup succeeded means show the preview and load room data; a failed
            // login or failed setup means show the failure view; anything else means still in
            // progress, and userInitStateCallback moves the page on later.
            if (userEngine.avInitSuccess()) {
                showPrepareSuccess();
                initData();
            } else if (userEngine.loginFail() || userEngine.avInitFail()) {
                showLoginErr();
            } else {
                showLoginBusy();
            }
        }

        // 开播页面曝光
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                .setPage("setting_page").setPageDesc("开播准备页面")
                .setModule("page").setModuleDesc("开播准备页面")
                .setActType("view").setActTypeDesc("开播准备页面曝光")
                .addKeyValue("anchor", getAnchor()).addKeyValue("roomid", getRoomID()).addKeyValue("program_id", getProgramID())
                .send();

        return rootView;
    }

    // 登录中，显示加载页
    private void showLoginBusy() {
        LiveStartLogic.getLogger().e(TAG, "showLoginBusy");
        previewView.setVisibility(View.GONE);
        startLiveInfoView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingFailView.setVisibility(View.GONE);
        loadingCloseView.setVisibility(View.GONE);
        showLoading();

        // 页面曝光
        DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page_desc", "加载页面");
        map.put("page_module_desc", "加载中");
        map.put("act_type_desc", "加载页面曝光");
        addAnchorInfo(map);
        dataReport.reportEvent("loading_page", "loading", "view", map);
    }

    /**
     * Keeps the loading container visible but shows the failure and close views inside it and
     * stops the animation. It is reached from onCreateView, from both failure callbacks and,
     * through the retry path, whenever a new attempt fails.
     */
    private void showLoginErr() {
        LiveStartLogic.getLogger().e(TAG, "showLoginErr");
        previewView.setVisibility(View.GONE);
        startLiveInfoView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingFailView.setVisibility(View.VISIBLE);
        loadingCloseView.setVisibility(View.VISIBLE);
        hideLoading();

        // 页面曝光
        DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page_desc", "加载页面");
        map.put("page_module_desc", "加载失败");
        map.put("act_type_desc", "失败提示页面曝光");
        addAnchorInfo(map);
        dataReport.reportEvent("loading_page", "fail", "view", map);
    }

    /**
     * Can run more than once, for example once directly from onCreateView and again after a retry.
     * The previewInit flag keeps preview and mirror setup to the first call, while the visibility
     * changes repeat each time.
     */
    private void showPrepareSuccess() {
        LiveStartLogic.getLogger().e(TAG, "showPrepareSuccess");
        previewView.setVisibility(View.VISIBLE);
        // 预览只初始化一次
        if (!previewInit) {
            livePreviewLogic.init(previewView);
            mirrorCameraModule.init(previewView);
        }
        previewInit = true;
        startLiveInfoView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // 后台加载结果
        DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        // The map is filled only for the side effect of addAnchorInfo, which stores the ids in
        // LiveStartResultReport; the task below is built from its own fields.
        addAnchorInfo(map);
        dataReport.newTask().setPage("loading_page").setPageDesc("加载页面")
                .setModule("loading").setModuleDesc("加载中")
                .setActType("success").setActTypeDesc("开播准备页加载结果（后台）")
                .addKeyValue("zt_str1", 1)
                .send();
    }

    /**
     * Drives the page when login or audio/video setup finishes after the page opened. It is
     * removed again in onDestroyView and in finish.
     */
    private UserInitStateCallback userInitStateCallback = new UserInitStateCallback() {

        @Override
        public void onLoginSucceed() {
            // Only logs: the page waits for audio/video setup, not for login, before it shows the
            // preview.
            LiveStartLogic.getLogger().e(TAG, "login success");
        }

        @Override
        public void onLoginFail(int i) {
            showLoginErr();
        }

        @Override
        public void onAvInitSucceed() {
            LiveStartLogic.getLogger().e(TAG, "AvInit success");
            // Same path as the success branch in onCreateView: show the preview, then load the
            // room data.
            showPrepareSuccess();
            initData();
        }

        @Override
        public void onAvInitFail() {
            showLoginErr();
        }
    };

    private void showLoading() {
        // The visibility check keeps a second call from restarting the animation that is already
        // playing.
        if (loadingAnimViewParent.getVisibility() != View.VISIBLE) {
            loadingAnimViewParent.setVisibility(View.VISIBLE);
            loadingLottieAnimView.playAnimation();
        }
    }

    private void hideLoading() {
        loadingAnimViewParent.setVisibility(View.GONE);
        loadingLottieAnimView.clearAnimation();
    }

    private void showNotify(String msg) {
        // A null or empty message shows no dialog; prepare success passes its notify text here, so
        // most loads end without a popup.
        if (TextUtils.isEmpty(msg) || getActivity() == null) {
            return;
        }

        DialogUtil.createOneBtnDialog(getActivity(),null, msg, getString(R.string.ok),
                new CustomizedDialog.OnDialogBtnClickListener(){
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        dialog.dismiss();
                    }
                })
                .setRightBtnColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(),"");
    }

    /**
     * Builds the logic objects first, because the modules take them as constructor or init
     * arguments. It then binds each module to its view and wires the page buttons; the lambdas
     * read the fields at tap time, not at wiring time.
     */
    private void initViewModules(View rootView) {
        LiveEngine liveEngine = BizEngineMgr.getInstance().getLiveEngine();
        liveStartLogic = new LiveStartLogic(getContext(), liveEngine, this);
        livePreviewLogic = new LivePreviewLogic(getContext(), liveEngine);
        toastHelper = liveEngine.getService(ToastInterface.class);

        previewView = rootView.findViewById(R.id.preview_view);
        startLiveInfoView = rootView.findViewById(R.id.ll_start_live_info_container);
        loadingView = rootView.findViewById(R.id.fl_loading);
        loadingAnimViewParent = rootView.findViewById(R.id.fl_loading_anim);
        loadingLottieAnimView = rootView.findViewById(R.id.iv_loading);
        loadingLottieAnimView.setAnimation(LoadingFactory.getDefaultLottieLoadingAnimPath());
        // Restart mode with infinite repeats keeps the loading animation looping until hideLoading
        // clears it.
        loadingLottieAnimView.setRepeatMode(LottieDrawable.RESTART);
        loadingLottieAnimView.setRepeatCount(LottieDrawable.INFINITE);
        loadingFailView = rootView.findViewById(R.id.fl_loading_err);
        loadingCloseView = rootView.findViewById(R.id.iv_loading_close);

        // 各个模块初始化
        beautyModule = new BeautyModule(livePreviewLogic);
        filterModule = new FilterModule(livePreviewLogic);
        switchCameraModule = new SwitchCameraModule(livePreviewLogic, liveStartLogic);
        mirrorCameraModule = new MirrorCameraModule(livePreviewLogic);
        commodityModule = new CommodityModule();
        locationModule = new LocationModule();
        // The location module reads its location through the helper owned by liveStartLogic, so
        // both work from the same location source.
        locationModule.setLocationHelper(liveStartLogic.getLocation());
        labelModule = new LabelModule();
        enableSendGiftModule = new EnableSendGiftModule();
        coverModule = new CoverModule();
        roomDescModule = new RoomDescModule();
        switchOrientationModule = new SwitchOrientationModule();
        devOptionsEntranceModule = new DevOptionsEntranceModule();

        // 各个模块绑定view
        beautyModule.init(rootView.findViewById(R.id.tv_beauty), rootView.findViewById(R.id.ll_start_live_info_container));
        filterModule.init(rootView.findViewById(R.id.tv_filter), rootView.findViewById(R.id.ll_start_live_info_container));
        switchCameraModule.init(rootView.findViewById(R.id.iv_switch_camera));
        commodityModule.init((TextView) rootView.findViewById(R.id.tv_commodity), liveStartLogic);
        locationModule.init((TextView) rootView.findViewById(R.id.tv_location));
        labelModule.init((TextView) rootView.findViewById(R.id.tv_label));
        enableSendGiftModule.init((TextView) rootView.findViewById(R.id.tv_enable_send_gift));
        coverModule.init(getActivity(), rootView, (ImageView) rootView.findViewById(R.id.iv_cover));
        roomTitleET = rootView.findViewById(R.id.et_desc);
        // Besides the title field, the module receives the parent of the beauty entry view, the
        // row that holds that button.
        roomDescModule.init(getActivity(), rootView, roomTitleET, (View) rootView.findViewById(R.id.tv_beauty).getParent());
        switchOrientationModule.init(getActivity(), rootView.findViewById(R.id.iv_switch_orientation), liveStartLogic);
        devOptionsEntranceModule.init(rootView.findViewById(R.id.dev_options_page_entrance));

        // 业务按钮
        loadingCloseView.setOnClickListener(v -> {
            finish();
            getActivity().finish();
        });

        ruleStateView = rootView.findViewById(R.id.iv_rule_state);
        ruleStateView.setOnClickListener(v -> {
            // Flips the checked state and reports it, with zt_str1 "1" for checked and "2" for
            // unchecked.
            ruleStateClicked = !ruleStateClicked;
            ruleStateView.setImageResource(ruleStateClicked ? R.drawable.ic_rule_selected : R.drawable.ic_rule_unselected);

            // 协议选中行为日志
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "开播准备页面");
            map.put("page_module_desc", "协议");
            map.put("act_type_desc", "开播协议前勾选框点击");
            map.put("zt_str1", ruleStateClicked ? "1" : "2");
            addAnchorInfo(map);
            dataReport.reportEvent("setting_page", "rule", "click", map);
        });

        // Reports the tap and switches to the loading view before it retries. With no user engine
        // or a failed login, it asks the host app to log in again; with failed audio/video setup,
        // it re-runs only that setup. In every other state it just waits. The outcome comes back
        // through userInitStateCallback.
        rootView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            // 失败提示页重试
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "加载页面");
            map.put("page_module_desc", "加载失败");
            map.put("act_type_desc", "提醒重试按钮点击");
            addAnchorInfo(map);
            dataReport.reportEvent("loading_page", "fail", "click", map);
            showLoginBusy();

            UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
            if (userEngine == null) {
                // 没有用户引擎则重新登录
                reLogin();
                return;
            }

            // 登录失败，重新登录 否则重新初始化av
            if (userEngine.loginFail()) {
                reLogin();
            } else if (userEngine.avInitFail()) {
                userEngine.initOpensdkAv();
            }
        });

        // Reports the quit, then tears the page down the same way as the close button on the
        // failure view.
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "开播准备页面");
            map.put("page_module_desc", "关闭开播页面");
            map.put("act_type_desc", "主播点击关闭开播页面");
            addAnchorInfo(map);
            dataReport.reportEvent("setting_page", "page", "quit", map);
            finish();
            getActivity().finish();
        });

        // 直播协议
        rootView.findViewById(R.id.tv_live_protocol).setOnClickListener(v -> {

            // The agreement URL comes from the config service under LIVE_PROTOCOL_URL_KEY, and the
            // built-in constant is used when no value is configured.
            String liveProtocolUrl = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class).getString(LIVE_PROTOCOL_URL_KEY, LIVE_PROTOCOL_URL);
            Intent intent = new Intent(getActivity(), LiveRuleWebActivity.class);
            intent.putExtra("url", liveProtocolUrl);
            UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
            // The anchor, room and program extras are added only when the login info and the room
            // info are available; otherwise the web page opens with the URL alone.
            if (userEngine != null && userEngine.getService(LoginServiceInterface.class) != null && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
                intent.putExtra(KEY_ANCHOR, String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().uid));
            }
            if (liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null) {
                intent.putExtra(KEY_ROOMID, String.valueOf(liveStartLogic.getLiveRoomInfo().roomId));
                intent.putExtra(KEY_PROGRAM_ID, liveStartLogic.getLiveRoomInfo().programId);
            }
            StartWebViewHelper.startInnerWebView(getContext(), intent);

            // 开播协议详情_点击
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "开播准备页面");
            map.put("page_module_desc", "协议详情");
            map.put("act_type_desc", "开播协议详情点击");
            addAnchorInfo(map);
            dataReport.reportEvent("setting_page", "rule_detail", "click", map);
        });

        // Checks run in a fixed order, and the first failure shows a dialog and stops: room info
        // present, then a cover, then a title, then the agreement box. LiveStartResultReport gets
        // code "5" for missing info, "2" for no cover and "4" for an unchecked agreement; an empty
        // title sends no result report. Only when every check passes are the form values copied
        // into liveStartLogic and the start request sent.
        rootView.findViewById(R.id.btn_start_live).setOnClickListener(v -> {
            if (liveStartLogic == null || liveStartLogic.getLiveRoomInfo() == null) {
                if (toastHelper != null) {
                    toastHelper.showToast("开播信息为空，请返回重试");
                }
                return;
            }

            // 开播行为数据上报
            initStartLiveResultDataReport();

            // 页面行为日志
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "开播准备页面");
            map.put("page_module_desc", "开播按钮");
            map.put("act_type_desc", "开播按钮点击");
            addAnchorInfo(map);
            dataReport.reportEvent("setting_page", "start", "click", map);

            if (liveStartLogic == null || liveStartLogic.getLiveRoomInfo() == null || liveStartLogic.getStartLiveInfo() == null) {
                LiveStartResultReport.startLiveResult = "5";
                LiveStartResultReport.report();
                LiveStartLogic.getLogger().e(TAG, "startlive activity or logic is null");
                return;
            }

            CoverInfo coverInfo = coverModule.getCoverInfo();
            if ((coverInfo == null || TextUtils.isEmpty(coverInfo.roomLogo)) && getActivity() != null) {
                // 封面判断
                LiveStartResultReport.startLiveResult = "2";
                LiveStartResultReport.report();

                DialogUtil.createOneBtnDialog(getActivity(), null, getString(R.string.upload_cover_tips), getString(R.string.ok),
                        null)
                        .setRightBtnColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(),"");
                return;
            }
            // 直播间标题判断
            if (roomDescModule.roomDescEmpty()) {
                DialogUtil.createOneBtnDialog(getActivity(),null, getString(R.string.live_title_tips), getString(R.string.ok),
                        null)
                        .setRightBtnColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(),"");
                return;
            }
            // 开播协议判断
            if (!ruleStateClicked) {
                LiveStartResultReport.startLiveResult = "4";
                LiveStartResultReport.report();

                DialogUtil.createOneBtnDialog(getActivity(),null, getString(R.string.live_rule_tips), getString(R.string.ok), null)
                        .setRightBtnColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(),"");
                return;
            }

            // Copies each module's current value into liveStartLogic just before the request, so
            // edits made after loading the room data are the ones that get sent.
            liveStartLogic.setSource("0");
            liveStartLogic.setCover(coverInfo);
            liveStartLogic.setRoomName(roomDescModule.getRoomDesc());
            liveStartLogic.setEnableSendGift(enableSendGiftModule.isEnableSendGift());
            liveStartLogic.setLocation(locationModule.getCity(), locationModule.getLat(), locationModule.getLng());
            // label
            if (!TextUtils.isEmpty(labelModule.getLabel())) {
                liveStartLogic.addElement(1, labelModule.getLabel(), "");
            }

            // 请求开播
            liveStartLogic.requestStartLive(new LiveStartLogic.StartLiveUICallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(int errCode, String msg) {

                }

                @Override
                public void onMultiLive() {
                    // 多开提示
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil.createOneBtnDialog(getActivity(),null, getString(R.string.multi_live_err_tips), getString(R.string.ok),
                            new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {

                                }
                            })
                            .setRightBtnColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(),"");
                }
            });
        });

        // 测试环境提示
        AppGeneralInfoService appGeneralInfoService = liveEngine.getService(AppGeneralInfoService.class);
        // On a server test environment, a long toast warns the anchor before anything is sent.
        if (appGeneralInfoService.isSvrTestEnv()) {
            toastHelper.showToast("测试环境开播", Toast.LENGTH_LONG);
        }
    }

    /**
     * Does nothing until login has succeeded. It starts the asynchronous prepare request behind
     * the loading animation and right away fills the form from any room info already held; the
     * success callback fills it again once fresh data arrives.
     */
    private void initData() {
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine == null || !userEngine.loginSuccess()) {
            return;
        }

        // 开播准备
        showLoading();
        liveStartLogic.startLivePrepare(new LiveStartLogic.StartLivePrepareCallback() {
            @Override
            public void onSuccess(String notify) {
                // Success refreshes the form from the new room info, then stops the animation and
                // shows any notice text from the server.
                setViewModuleDatas();
                hideLoading();
                showNotify(notify);
            }

            @Override
            public void onAuth() {
                hideLoading();
                // A page closed while the request ran has no activity to build the dialog on.
                if (getActivity() == null) {
                    return;
                }
                // Cancel reports click 1 and closes the page; confirm reports click 2 and opens
                // the verification page, adding a fixed query suffix to the configured address.
                CustomizedDialog authDialog = DialogUtil.createDialog(getActivity(), "", "完成主播认证后才可以进行直播", "取消", "去认证", new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        liveStartLogic.reportAuthDialogClick(1);
                        dialog.dismiss();
                        finish();
                        getActivity().finish();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        liveStartLogic.reportAuthDialogClick(2);
                        dialog.dismiss();

                        // The address comes from the config service under LIVE_AUTH_KEY, and the
                        // built-in constant is used when no value is configured.
                        String verifyPageUrl = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class).getString(LIVE_AUTH_KEY, LIVE_AUTH_URL);
                        Intent intent = new Intent(getActivity(), AuthWebActivity.class);
                        intent.putExtra("url", verifyPageUrl + "?_wv=16778245");
                        StartWebViewHelper.startInnerWebView(getActivity(), intent);
                    }
                });
                // The dialog's show report is sent only when the dialog is actually shown.
                if (getActivity() != null) {
                    authDialog.show(getActivity().getSupportFragmentManager(), "authDialog");
                    liveStartLogic.reportAuthDialogShow();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideLoading();
                // A page closed while the request ran has no activity to show the failure on.
                if (getActivity() == null) {
                    return;
                }
                // Pressing OK on the failure dialog closes the page, since the form cannot be used
                // without prepared room data.
                DialogUtil.createOneBtnDialog(getActivity(),null, errorMsg, getString(R.string.ok), new CustomizedDialog.OnDialogBtnClickListener(){
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        finish();
                        getActivity().finish();
                    }
                })
                        .setRightBtnColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(),"");
            }
        });

        // 用已有的房间信息填充页面
        setViewModuleDatas();
    }

    /**
     * A null room info leaves every module unchanged. Only the first tag is shown as the label; an
     * empty or null tag list leaves the label as it was.
     */
    private void setViewModuleDatas() {
        if (liveStartLogic.getLiveRoomInfo() != null) {
            roomDescModule.setRoomDesc(liveStartLogic.getLiveRoomInfo().roomName, liveStartLogic.getLiveRoomInfo().defaultRoomName);
            enableSendGiftModule.setSendGiftTV(liveStartLogic.getLiveRoomInfo().isGift);
            coverModule.setCover(liveStartLogic.getLiveRoomInfo().roomLogo);
            coverModule.setRoomId(liveStartLogic.getLiveRoomInfo().roomId);
            coverModule.setProgramId(liveStartLogic.getLiveRoomInfo().programId);
            commodityModule.setJumpUrl(liveStartLogic.getLiveRoomInfo().goodsUrl);
            commodityModule.setGoodsNum(liveStartLogic.getLiveRoomInfo().goodsNum);
            liveStartLogic.setGoodsNum(liveStartLogic.getLiveRoomInfo().goodsNum);
            commodityModule.setProgramId(liveStartLogic.getLiveRoomInfo().programId);
            if (liveStartLogic.getLiveRoomInfo().tags != null && liveStartLogic.getLiveRoomInfo().tags.size() > 0) {
                RoomTagElement element = liveStartLogic.getLiveRoomInfo().tags.get(0);
                labelModule.setLabel((element).text);
            }

            // 若标题非空，主播之前已经阅读过协议
            ruleStateClicked = !TextUtils.isEmpty(liveStartLogic.getLiveRoomInfo().roomName);
            ruleStateView.setImageResource(ruleStateClicked ? R.drawable.ic_rule_selected : R.drawable.ic_rule_unselected);
        }
    }

    private void sendLocationRequest() {
        // Only starts the location module's own status check; callers must make sure location
        // permission is already granted.
        locationModule.checkLocationStatus();
    }

    private void setLocationPermissionDeny() {
        locationModule.setLocationPermissionDeny();
    }

    /**
     * Reports the starting grant state of camera, microphone and fine location as "是" or "否";
     * storage and phone state are not included. Then it starts the permission chain.
     */
    private void checkPermissions() {
        if (getActivity() == null) {
            return;
        }

        // 只上报初始情况
        DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page_desc", "权限页面");
        map.put("page_module_desc", "用户权限");
        map.put("act_type_desc", "权限初始情况");
        map.put("zt_str1", ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? "是" : "否");
        map.put("zt_str2", ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? "是" : "否");
        map.put("zt_str3", ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ? "否" : "是");
        addAnchorInfo(map);
        dataReport.reportEvent("authority_page", "authority", "result", map);

        // 从摄像头开始依次检测，最终检测定位
        checkCameraPermission();
    }

    /**
     * 检测摄像头权限
     */
    private void checkCameraPermission() {
        // 先关闭已显示的权限提示dialog
        closeAllPermissionDialog();
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                // 显示权限被拒绝的原因
                showCameraPermissionDenyDialog();
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSION_REQ_CODE);
            }
        } else {
            // 有权限，继续检测下一项
            checkAudioPermission();
        }
    }

    /**
     * 检测麦克风权限
     */
    private void checkAudioPermission() {
        // 先关闭已显示的权限提示dialog
        closeAllPermissionDialog();
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {
                // 显示权限被拒绝的原因
                showAudioPermissionDenyDialog();
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSION_REQ_CODE);
            }
        } else {
            // 有权限，继续检测下一项
            checkStoragePermission();
        }

    }

    /**
     * 检测存储权限
     */
    private void checkStoragePermission() {
        // 先关闭已显示的权限提示dialog
        closeAllPermissionDialog();
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 显示权限被拒绝的原因
                showStoragePermissionDenyDialog();
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQ_CODE);
            }
        } else {
            // 有权限，继续检测下一项
            checkReadPhoneStatePermission();
        }

    }

    /**
     * 检测设备手机状态权限
     */
    private void checkReadPhoneStatePermission() {
        // 先关闭已显示的权限提示dialog
        closeAllPermissionDialog();
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_PHONE_STATE)) {
                // 显示权限被拒绝的原因
                showReadPhoneStateDenyDialog();
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_REQ_CODE);
            }
        } else {
            // 有权限，继续检测下一项
            checkLocationPermission();
        }

    }

    /**
     * 检测位置信息权限
     */
    private void checkLocationPermission() {
        // 先关闭已显示的权限提示dialog
        closeAllPermissionDialog();
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 显示权限被拒绝的原因
                showLocationPermissionDenyDialog();
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_REQ_CODE);
            }
        } else {
            // 有权限，开始请求获取定位
            sendLocationRequest();
        }

    }

    /**
     * 权限被拒绝,显示dialog并提示重新获取权限
     */
    private void showLocationPermissionDenyDialog() {
        // Unlike the other four tip dialogs, both buttons here dismiss the dialog and clear the
        // field, and cancel does not close the page, so the page keeps working without a location.
        // Reports use zt_str1 "3"; zt_str2 is "1" for cancel and "2" for settings.
        if (locationTipDialog == null && getActivity() != null) {
            locationTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有定位权限才可以获取你的位置", "取消", "去设置", new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    dialog.dismiss();
                    locationTipDialog = null;
                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "3");
                    map.put("zt_str2", "1");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);
                }
            }, new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    dialog.dismiss();
                    // 跳转设置页
                    AppInfoUtil.jumpAppSettings(getContext());

                    locationTipDialog = null;
                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "3");
                    map.put("zt_str2", "2");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);
                }
            });
            locationTipDialog.show(getActivity().getSupportFragmentManager(), "");
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "3");
            addAnchorInfo(map);
            dataReport.reportEvent("authority_page", "window", "view", map);
        }
    }

    /**
     * 权限被拒绝,显示dialog并提示重新获取权限
     */
    private void showCameraPermissionDenyDialog() {
        // Cancel closes the page, since broadcasting needs the camera. Neither button dismisses
        // the dialog or clears this field; closeAllPermissionDialog clears it only while it is
        // visible. Reports use zt_str1 "1"; zt_str2 is "1" for cancel and "2" for settings.
        if (cameraTipDialog == null && getActivity() != null) {
            cameraTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有摄像头权限才可以获取你的图像", "取消", "去设置", new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "1");
                    map.put("zt_str2", "1");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);

                    // 取消按钮则退出开播
                    finish();
                    getActivity().finish();
                }
            }, new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    // 跳转设置页
                    AppInfoUtil.jumpAppSettings(getContext());

                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "1");
                    map.put("zt_str2", "2");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);
                }
            }, false);
            cameraTipDialog.show(getActivity().getSupportFragmentManager(), "");
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "1");
            addAnchorInfo(map);
            dataReport.reportEvent("authority_page", "window", "view", map);
        }
    }

    /**
     * 权限被拒绝,显示dialog并提示重新获取权限
     */
    private void showAudioPermissionDenyDialog() {
        // Cancel closes the page. As with the camera dialog, the buttons leave the field set.
        // Reports use zt_str1 "2"; zt_str2 is "1" for cancel and "2" for settings.
        if (audioTipDialog == null && getActivity() != null) {
            audioTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有麦克风权限才可以获取你的声音", "取消", "去设置", new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    // 取消按钮则退出开播
                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "2");
                    map.put("zt_str2", "1");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);

                    finish();
                    getActivity().finish();
                }
            }, new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    // 跳转设置页
                    AppInfoUtil.jumpAppSettings(getContext());

                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "2");
                    map.put("zt_str2", "2");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);
                }
            }, false);
            audioTipDialog.show(getActivity().getSupportFragmentManager(), "");
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "2");
            addAnchorInfo(map);
            dataReport.reportEvent("authority_page", "window", "view", map);
        }
    }

    /**
     * 权限被拒绝,显示dialog并提示重新获取权限
     */
    private void showStoragePermissionDenyDialog() {
        // Cancel closes the page, and the buttons leave the field set. Reports send zt_str1 "2",
        // with zt_str2 "1" for cancel and "2" for settings.
        if (storageTipDialog == null && getActivity() != null) {
            storageTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "开播需要存储权限", "取消", "去设置", new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "2");
                    map.put("zt_str2", "1");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);

                    // 取消按钮则退出开播
                    finish();
                    getActivity().finish();
                }
            }, new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    // 跳转设置页
                    AppInfoUtil.jumpAppSettings(getContext());

                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "2");
                    map.put("zt_str2", "2");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);
                }
            }, false);
            storageTipDialog.show(getActivity().getSupportFragmentManager(), "");
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "2");
            addAnchorInfo(map);
            dataReport.reportEvent("authority_page", "window", "view", map);
        }
    }

    /**
     * 权限被拒绝,显示dialog并提示重新获取权限
     */
    private void showReadPhoneStateDenyDialog() {
        // Cancel closes the page, and the buttons leave the field set. Reports send zt_str1 "2",
        // with zt_str2 "1" for cancel and "2" for settings.
        if (phoneStateTipDialog == null && getActivity() != null) {
            phoneStateTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "开播需要手机状态权限", "取消", "去设置", new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "2");
                    map.put("zt_str2", "1");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);

                    // 取消按钮则退出开播
                    finish();
                    getActivity().finish();
                }
            }, new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    // 跳转设置页
                    AppInfoUtil.jumpAppSettings(getContext());

                    DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("page_desc", "权限页面");
                    map.put("page_module_desc", "用户权限");
                    map.put("act_type_desc", "权限页面弹窗点击");
                    map.put("zt_str1", "2");
                    map.put("zt_str2", "2");
                    addAnchorInfo(map);
                    dataReport.reportEvent("authority_page", "window", "click", map);
                }
            }, false);
            phoneStateTipDialog.show(getActivity().getSupportFragmentManager(), "");
            DataReportInterface dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "2");
            addAnchorInfo(map);
            dataReport.reportEvent("authority_page", "window", "view", map);
        }
    }

    /**
     * Only a dialog that is currently visible is dismissed and its field set to null. A kept
     * dialog that is not visible stays referenced, so its show method will not build a new one
     * while that reference remains.
     */
    private void closeAllPermissionDialog() {
        if (cameraTipDialog != null && cameraTipDialog.isVisible()) {
            cameraTipDialog.dismiss();
            cameraTipDialog = null;
        }
        if (audioTipDialog != null && audioTipDialog.isVisible()) {
            audioTipDialog.dismiss();
            audioTipDialog = null;
        }
        if (locationTipDialog != null && locationTipDialog.isVisible()) {
            locationTipDialog.dismiss();
            locationTipDialog = null;
        }
        if (storageTipDialog != null && storageTipDialog.isVisible()) {
            storageTipDialog.dismiss();
            storageTipDialog = null;
        }
        if (phoneStateTipDialog != null && phoneStateTipDialog.isVisible()) {
            phoneStateTipDialog.dismiss();
            phoneStateTipDialog = null;
        }
    }

    /**
     * 检查权限，权限关闭则弹窗
     */
    private void onResumeCheckPermisson() {
        // 从摄像头开始依次检测，最终检测定位
        checkCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. Empty arrays, which a cancelled system
        // request can produce, also end the method with no change.
        if (requestCode == PERMISSION_REQ_CODE) {
            if (permissions.length <= 0 || grantResults.length <= 0) {
                return;
            }

            // 判断有没有缺失的权限
            for (int i = 0; i < permissions.length; i++) {
                // check Location permission
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                    if (grantResults.length > i) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // Granted location has no later step, so it starts the location
                            // request directly.
                            sendLocationRequest();
                            if (locationTipDialog != null) {
                                locationTipDialog.dismiss();
                            }
                        } else {
                            showLocationPermissionDenyDialog();
                        }
                    }
                } else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    if (grantResults.length > i) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showCameraPermissionDenyDialog();
                        } else {
                            if (cameraTipDialog != null) {
                                cameraTipDialog.dismiss();
                            }
                            checkCameraPermission();
                        }
                    }
                } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                    if (grantResults.length > i) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showAudioPermissionDenyDialog();
                        } else {
                            if (audioTipDialog != null) {
                                audioTipDialog.dismiss();
                            }
                            checkAudioPermission();
                        }
                    }
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults.length > i) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showStoragePermissionDenyDialog();
                        } else {
                            if (storageTipDialog != null) {
                                storageTipDialog.dismiss();
                            }
                            checkStoragePermission();
                        }
                    }
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                    if (grantResults.length > i) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showReadPhoneStateDenyDialog();
                        } else {
                            if (storageTipDialog != null) {
                                storageTipDialog.dismiss();
                            }
                            checkReadPhoneStatePermission();
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded to the cover module, which checks the request code
        // itself.
        coverModule.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The goods entry is shown only in portrait and hidden in landscape; the orientation
        // module is told which way the screen turned.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (commodityModule != null) {
                commodityModule.setVisible(true);
            }
            switchOrientationModule.onSwitchToPortrait();
        } else {
            if (commodityModule != null) {
                commodityModule.setVisible(false);
            }
            switchOrientationModule.onSwitchToLandscape();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.v("ilivesdkdemo", "LiveStartFragment --onResume)");

        if (LiveStartFragment.isNeedRefresh) {
            initData();
            LiveStartFragment.isNeedRefresh = false;
        }

        // The preview exists only after audio/video setup succeeded and before finish released it.
        if (previewInit) {
            livePreviewLogic.resumePreview();
        }

        // 已有定位权限则请求定位
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 有权限，开始请求获取定位
            sendLocationRequest();
        }

        // The first resume follows onCreateView, which has already started the chain, so the chain
        // would otherwise run twice in a row.
        if (isFirstLiveStart) {
            isFirstLiveStart = false;
        } else {
            // 第一次进入不必检测权限
            onResumeCheckPermisson();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a preview that was set up; with previewInit false there is nothing to pause.
        if (previewInit) {
            livePreviewLogic.pausePreview();
        }
    }

    @Override
    public void onDestroyView() {
        // 移除登录状态回调
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null) {
            userEngine.removeUserInitCallback(userInitStateCallback);
        }

        roomDescModule.unInit();

        // 美颜滤镜销毁
        beautyModule.uninit();
        filterModule.uninit();

        LiveStartResultReport.unInit();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed only if registration happened and finish has not already removed
        // it; the cover module is released here as well.
        super.onDestroy();
        if (getActivity() != null && receiverRegistered) {
            getActivity().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
            receiverRegistered = false;
        }
        if (coverModule != null) {
            coverModule.unInit();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // 释放预览
        if (previewInit) {
            livePreviewLogic.stopPreview();
            livePreviewLogic.uninit();
            previewInit = false;
        }

        if (getActivity() != null && receiverRegistered) {
            getActivity().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
            receiverRegistered = false;
        }

        // 移除登录状态回调
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null) {
            userEngine.removeUserInitCallback(userInitStateCallback);
        }

        coverModule.unInit();
        roomDescModule.unInit();
        beautyModule.uninit();
        filterModule.uninit();

        LiveStartResultReport.unInit();
    }

    /**
     * 返回键销毁页面
     */
    @Override
    public boolean onBackPressed() {
        finish();
        getActivity().finish();
        return super.onBackPressed();
    }

    /**
     * 一次性数据上报初始化
     */
    private void initStartLiveResultDataReport() {
        // 切换前后摄像头
        LiveStartResultReport.cameraMode = switchCameraModule.isFontCamera ? "1" : "2";

        // 切换横竖屏幕
        if (getContext() != null && !UIUtil.isScreenPortrait(getContext())) {
            LiveStartResultReport.screenOrientation = "2";
        } else {
            LiveStartResultReport.screenOrientation = "1";
        }
        // 封面拍照或者选图
        if (coverModule.getCoverInfo() != null && coverModule.getCoverInfo().edit) {
            LiveStartResultReport.coverUrl = coverModule.getCoverInfo().roomLogo;
            if (!TextUtils.isEmpty(coverModule.getCoverInfo().roomLogo_16_9)) {
                LiveStartResultReport.coverUrl += "," + coverModule.getCoverInfo().roomLogo_16_9;
            }
            if (!TextUtils.isEmpty(coverModule.getCoverInfo().roomLogo_3_4)) {
                LiveStartResultReport.coverUrl += "," + coverModule.getCoverInfo().roomLogo_3_4;
            }
        } else {
            LiveStartResultReport.coverUrl = liveStartLogic.getLiveRoomInfo().roomLogo;
            if (!TextUtils.isEmpty(liveStartLogic.getLiveRoomInfo().roomLogo_16_9)) {
                LiveStartResultReport.coverUrl += "," + liveStartLogic.getLiveRoomInfo().roomLogo_16_9;
            }
            if (!TextUtils.isEmpty(liveStartLogic.getLiveRoomInfo().roomLogo_3_4)) {
                LiveStartResultReport.coverUrl += "," + liveStartLogic.getLiveRoomInfo().roomLogo_3_4;
            }
        }
        // 标题修改
        LiveStartResultReport.title = (roomTitleET.getText() == null || TextUtils.isEmpty(roomTitleET.getText())) ? "1" : "2";
        // 位置信息
        LiveStartResultReport.location = TextUtils.isEmpty(locationModule.getCity()) ? "" : locationModule.getCity();
        // 标签信息
        LiveStartResultReport.label = labelModule.getLabel();
        // 礼物开关
        LiveStartResultReport.enableSendGift = enableSendGiftModule.isEnableSendGift() ? "是" : "否";
        // 美颜
        LiveStartResultReport.beautyMode = LiveSdkBeautyFilterConfig.getReportBeautyResult(livePreviewLogic.getBeautyData());
        // 滤镜
        LiveStartResultReport.filterMode = LiveSdkBeautyFilterConfig.getReportBeautyResult(livePreviewLogic.getFilterData());
    }

    /**
     * Returns the logged-in uid as text, or an empty string when the user engine, login service or
     * login info is missing.
     */
    private String getAnchor() {
        String anchor = "";
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null && userEngine.getService(LoginServiceInterface.class) != null
                && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            anchor = String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().uid);
        }
        return anchor;
    }

    /**
     * Returns the room id as text, or an empty string until room info has loaded.
     */
    private String getRoomID() {
        String roomID = "";
        if (liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null) {
            roomID = String.valueOf(liveStartLogic.getLiveRoomInfo().roomId);
        }
        return roomID;
    }

    /**
     * Returns the program id, or an empty string until room info has loaded; a null programId
     * inside the room info is passed through as null.
     */
    private String getProgramID() {
        String programID = "";
        if (liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null) {
            programID = liveStartLogic.getLiveRoomInfo().programId;
        }
        return programID;
    }

    /**
     * Adds the anchor, room and program keys to the map only when their source is available. It
     * also stores the same values in LiveStartResultReport, so every event sent through here
     * refreshes the one-time result report.
     */
    private void addAnchorInfo(Map<String, String> map) {
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null && userEngine.getService(LoginServiceInterface.class) != null
                && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            String anchor = String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().uid);
            map.put(KEY_ANCHOR, anchor);

            // 数据上报信息
            LiveStartResultReport.anchor = anchor;
        }

        if (liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null) {
            String roomID = String.valueOf(liveStartLogic.getLiveRoomInfo().roomId);
            map.put(KEY_ROOMID, roomID);
            String programID = liveStartLogic.getLiveRoomInfo().programId;
            map.put(KEY_PROGRAM_ID, programID);

            LiveStartResultReport.roomId = roomID;
            LiveStartResultReport.programId = programID;
        }
    }

    /**
     * Asks the host app to run its login again through the host proxy; when the host gives no
     * login interface, nothing happens.
     */
    public void reLogin() {
        // 通知宿主重新登录
        HostProxyInterface hostProxy = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class);
        if(hostProxy.getLoginInterface() != null) {
            hostProxy.getLoginInterface().onReLogin();
        }
    }

    /**
     * These keys are shared by the report maps and the extras passed to the agreement web page.
     */
    private static final String KEY_ANCHOR = "anchor";
    private static final String KEY_ROOMID = "roomid";
    private static final String KEY_PROGRAM_ID = "program_id";

    /**
     * Default agreement address, used when the config service has no value under
     * LIVE_PROTOCOL_URL_KEY.
     */
    private static final String LIVE_PROTOCOL_URL = "https://ilive.qq.com/base/h5/agreement.html";
    private static final String LIVE_PROTOCOL_URL_KEY = "live_protocol_url";

    /**
     * Default verification address, used when the config service has no value under LIVE_AUTH_KEY.
     */
    private static final String LIVE_AUTH_URL = "https://ilive.qq.com/base/h5/verify_page.html";
    private static final String LIVE_AUTH_KEY = "live_auth_url";

    /**
     * Static and public, so its value outlives any single fragment. onResume reloads the room data
     * when it is true and then clears it; nothing in this class sets it to true.
     */
    public static boolean isNeedRefresh = false;
}
