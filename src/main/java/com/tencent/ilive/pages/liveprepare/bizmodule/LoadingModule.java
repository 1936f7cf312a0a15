/*
 * Drives the live-prepare page's loading overlay from the user engine's login and AV-init state,
 * and starts live preparation once AV init succeeds. onCreate fetches the user engine and data
 * reporter, then checkState registers a state callback and picks the first display (success, error
 * or busy) from the engine's current flags; later changes arrive through userInitStateCallback.
 * The loading component's callback sends view and click reports and routes retries to a host
 * re-login or a media SDK re-init. Event-bus observers let other modules show or hide the overlay.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.events.HideLoadingEvent;
import com.tencent.ilive.pages.liveprepare.events.LivePrepareErrEndEvent;
import com.tencent.ilive.pages.liveprepare.events.ShowLoadingEvent;
import com.tencent.ilive.pages.liveprepare.events.StartLivePrepareEvent;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingCallback;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingComponent;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.accountengine.UserInitStateCallback;

/**
 * 做系统初始化相关的事情：登录、avinit
 */
public class LoadingModule extends LivePrepareBaseModule{
    private final String TAG = "LoadingModule";
    DataReportInterface dataReporter;
    UserEngine userEngine;
    PrepareLoadingComponent loadingComponent;
    /**
     * Receives engine state changes once checkState has registered it; login success only logs,
     * and preparation starts only from onAvInitSucceed, so a page whose login succeeded keeps
     * waiting for AV init.
     */
    private UserInitStateCallback userInitStateCallback = new UserInitStateCallback() {
        @Override
        public void onLoginSucceed() {
            getLog().e(TAG, "login success");
        }

        @Override
        public void onLoginFail(int errCode, String errMessage) {
            getLog().e(TAG, "onLoginFail--errCode="+errCode);
            loadingComponent.showPrepareErr();
        }

        @Override
        public void onAvInitSucceed() {
            getLog().e(TAG, "AvInit success");
            // startPrepareLive shows the loading overlay and posts StartLivePrepareEvent before
            // success is reported, so the overlay stays up until onLivePrepare or a hide event
            // clears it.
            startPrepareLive();

            loadingComponent.showPrepareSuccess();
        }

        @Override
        public void onAvInitFail() {
            getLog().e(TAG, "onAvInitFail");
            loadingComponent.showPrepareErr();
        }
    };

    public LoadingModule() {
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        // Kept in a field so onDestroy can unregister the callback; checkState looks the engine up
        // again on its own.
        userEngine = BizEngineMgr.getInstance().getUserEngine();

        // 直播启播相关服务获取
        dataReporter = userEngine.getService(DataReportInterface.class);

        // checkState dereferences loadingComponent, so it relies on onInflateComponent having
        // built the component before this point.
        checkState();
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();

        // These subscriptions let other modules drive the overlay through the page event bus
        // instead of calling this module directly.
        getEvent().observe(LivePrepareErrEndEvent.class, livePrepareErrEndObserver);
        getEvent().observe(ShowLoadingEvent.class, showLoadingObserver);
        getEvent().observe(HideLoadingEvent.class, hideLoadingEventObserver);
    }

    @Override
    protected void onInflateComponent() {
        loadingComponent = getComponentFactory().getComponent(PrepareLoadingComponent.class)
                .setRootView(getRootView().findViewById(R.id.prepare_loading_view)).build();
        loadingComponent.setLoadingCallback(new PrepareLoadingCallback() {
            @Override
            public void onRetryClick() {
                sendDataReport(dataReporter.newTask()
                        .setPage("loading_page")
                        .setPageDesc("加载页面")
                        .setModule("fail")
                        .setModuleDesc("加载失败")
                        .setActType("click")
                        .setActTypeDesc("提醒重试按钮点击"));
                loadingComponent.showLoginBusy();
                UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
                // A missing engine falls back to re-login. Otherwise a login failure takes
                // priority: if both login and AV init failed, only re-login is tried. If neither
                // flag is set, nothing is retried and the busy state stays.
                if(userEngine == null) {
                    reLogin();
                    return;
                }
                if (userEngine.loginFail()) {
                    reLogin();
                } else if (userEngine.avInitFail()) {
                    // Re-runs media SDK init without repeating login.
                    userEngine.getEnginLogic().initMediaSdk();
                }
            }

            @Override
            public void onShowLoginBusy() {
                loadingComponent.showLoading();

                sendDataReport(dataReporter.newTask()
                        .setPage("loading_page")
                        .setPageDesc("加载页面")
                        .setModule("loading")
                        .setModuleDesc("加载中")
                        .setActType("view")
                        .setActTypeDesc("加载页面曝光"));
            }

            @Override
            public void onShowPrepareErr() {
                // The error view replaces the spinner, so loading is hidden before the failure
                // exposure is reported.
                loadingComponent.hideLoading();

                sendDataReport(dataReporter.newTask()
                        .setPage("loading_page")
                        .setPageDesc("加载页面")
                        .setModule("fail")
                        .setModuleDesc("加载失败")
                        .setActType("view")
                        .setActTypeDesc("失败提示页面曝光"));
            }

            @Override
            public void onShowPrepareSuccess() {

                // Background success report; zt_str1 is fixed at 1 here, and the report is sent
                // from both the initial check and the AV-init callback.
                sendDataReport(dataReporter.newTask()
                        .setPage("loading_page")
                        .setPageDesc("加载页面")
                        .setModule("loading")
                        .setModuleDesc("加载中")
                        .setActType("success")
                        .setActTypeDesc("开播准备页加载结果（后台）")
                        .addKeyValue("zt_str1", 1));
            }

            // Casts the module context to Activity, so the module must be hosted with an Activity
            // context.
            @Override
            public void onCloseClick() {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void onLivePrepare() {
        getLog().i(TAG, "onLivePrepare");

        super.onLivePrepare();
        // Clears the overlay that startPrepareLive showed once preparation has begun.
        loadingComponent.hideLoading();
    }

    /**
     * The callback is registered before the flags are read, so a change that happens after the
     * check is still delivered. Three cases: AV init already done starts preparation; either
     * failure shows the error view; anything else shows the busy state. A null engine leaves the
     * view untouched and registers nothing.
     */
    private void checkState() {
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null) {

            // 监听用户状态初始化
            userEngine.addUserInitCallback(userInitStateCallback);

            if (userEngine.avInitSuccess()) {
                getLog().i(TAG, "checkState--avInitSuccess");
                startPrepareLive();

                loadingComponent.showPrepareSuccess();
            } else if (userEngine.loginFail() || userEngine.avInitFail()) {
                getLog().i(TAG, "checkState--loginFail or avInitFail");
                loadingComponent.showPrepareErr();
            } else {
                getLog().i(TAG, "checkState--wait login or wait avinit");
                loadingComponent.showLoginBusy();
            }
        }
    }

    private void startPrepareLive() {
        getLog().i(TAG, "startPrepareLive");

        loadingComponent.showLoading();
        getEvent().post(new StartLivePrepareEvent());
    }

    private void reLogin() {
        getLog().i(TAG, "reLogin");
        // Re-login is delegated to the host's login interface; when the host supplies none, the
        // retry only logs.
        HostProxyInterface hostProxy = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class);
        if(hostProxy.getLoginInterface() != null) {
            hostProxy.getLoginInterface().onReLogin();
        }
    }

    /**
     * Each observer checks for null because an event may arrive before loadingComponent is built.
     */
    Observer livePrepareErrEndObserver = new Observer<LivePrepareErrEndEvent>() {
        @Override
        public void onChanged(LivePrepareErrEndEvent event) {
            if(loadingComponent != null) {
                loadingComponent.hideLoading();
            }
        }
    };

    Observer<ShowLoadingEvent> showLoadingObserver = new Observer<ShowLoadingEvent>() {
        @Override
        public void onChanged(ShowLoadingEvent event) {
            if(loadingComponent != null) {
                loadingComponent.showLoading();
            }
        }
    };

    Observer<HideLoadingEvent> hideLoadingEventObserver = new Observer<HideLoadingEvent>() {
        @Override
        public void onChanged(HideLoadingEvent event) {
            if(loadingComponent != null) {
                loadingComponent.hideLoading();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the callback so the engine stops calling into this module after destruction;
        // userEngine is the instance fetched in onCreate.
        if (userEngine != null) {
            userEngine.removeUserInitCallback(userInitStateCallback);
        }

        getEvent().removeObserver(LivePrepareErrEndEvent.class, livePrepareErrEndObserver);
    }
}
