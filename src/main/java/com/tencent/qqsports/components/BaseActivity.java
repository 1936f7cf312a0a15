/*
 * Base activity that wraps each screen's layout in a shared root and wires page-view statistics,
 * status bar handling and a DLNA quick-entry view. onCreate reads the "expReport" intent extra and
 * decides on immersive mode. setContentView inflates the common root, inflates the subclass layout
 * into its ViewStub, keeps the DLNA stub for later use, and hands the views to SwipeBackHelper.
 * The DLNA entry is re-evaluated in onStart and on configuration changes and torn down in
 * onDestroy, each step only after ModulesMgr reports its modules as initialised. The resume and
 * pause hooks report to AutoBossMgr and WDKBossStat using getPVName, getNewPVName and the
 * Properties from getPVParameter, which subclasses extend through the protected hooks.
 */
package com.tencent.qqsports.components;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.NewPVNameConstant;
import com.tencent.qqsports.common.immersive.SystemUiManager;
import com.tencent.qqsports.common.interfaces.IDlnaBtnEventListener;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.push.IPushFilter;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.dlna.DlnaModuleMgr;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.swipeback.SwipeBackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BaseActivity extends AbsActivity implements SystemUiManager.ImmersiveListener, IDlnaBtnEventListener, IPushFilter {
    private static final String TAG = "BaseActivity";
    /**
     * Starting value of mCurrentStatusBarColor, kept until setStatusBarColor records an explicit
     * color.
     */
    public static final int STATUS_BAR_COLOR_DEFAULT = -1;

    /**
     * Both views stay null until setContentView(int) runs. mActRootView is the shared
     * activity_base_content root, and mActContentView is the subclass layout inflated into its
     * stub.
     */
    protected View mActRootView, mActContentView;
    protected ViewStub mDlnaQuickEntranceStub = null;
    /**
     * Null until DlnaModuleMgr.showView returns a view. The field is passed back on later calls so
     * the module can reuse it.
     */
    protected View mDlnaQuickEntranceView = null;
    protected AppJumpParam mAppJumpParam = null;

    private String newPVName;
    private boolean isStatusBarBgLight = true;
    private boolean isImmersiveEnabled = true;
    private int mCurrentStatusBarColor = STATUS_BAR_COLOR_DEFAULT;

    /**
     * Created on the first add; all registered listeners are told about each show or hide of the
     * DLNA entry.
     */
    private List<IDlnaEntraceVisibleListener> mDlnaEntraceVisibleListeners;
    /**
     * isDisablePageNotify  is true，不通知页面上的数据更新，即数据缓存完，不通知页面
     *              false， 通知页面上的数据更新，即数据缓存完，通知页面
     */
    protected boolean isDisablePageNotify;
    /**
     * 从外面带进来的实验字段
     */
    private String mExpReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shouldEnableImmersive is consulted here, during super.onCreate, so a subclass override
        // must not depend on fields the subclass sets after calling super.onCreate.
        initExtReport();
        checkImmersiveMode();
    }

    private void initExtReport() {
        final Intent intent = getIntent();
        // Stays null when there is no intent or the extra is absent, and it is then reported as
        // null in getPVParameter.
        mExpReport = intent != null ? intent.getStringExtra("expReport") : null;
        Loger.d(TAG, "exp report info: " + mExpReport);
    }

    @Override
    public String getExpReport() {
        return mExpReport;
    }

    @Override
    public void setContentView(int layoutId) {
        mActRootView = LayoutInflater.from(this).inflate(R.layout.activity_base_content, null);
        final ViewStub viewStub = (ViewStub) mActRootView.findViewById(R.id.activity_custom_content);
        // The layout resource must be set before inflate, which replaces the stub with the
        // subclass layout and returns that layout's root view.
        viewStub.setLayoutResource(layoutId);
        mActContentView = viewStub.inflate();
        // The DLNA stub is only located here, not inflated; showDlnaEntryView later hands it to
        // DlnaModuleMgr.
        mDlnaQuickEntranceStub = (ViewStub) mActRootView.findViewById(R.id.dlna_quick_entrance_stub);
        super.setContentView(mActRootView);
        // Runs after the root is installed as the content view, so swipe-back gets the final root
        // and inner content views.
        SwipeBackHelper.onActivityCreated(this, mActRootView, mActContentView);
        Loger.d(TAG, "mDlnaQuickEntranceStub: " + mDlnaQuickEntranceStub);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-evaluated on every start, so returning to this screen picks up any change in whether
        // the entry should show.
        updateDlnaQuickEntry();
    }

    @Override
    protected final void onResumeBoss() {
        Loger.d(TAG, "onActivity onResumeBoss ....");
        WDKBossStat.trackActivityResume(this);
        // getPVParameter is called with step 1 here and step 2 on pause.
        AutoBossMgr.onUiResume(this, this, getPVName(), getNewPVName(), getPVParameter(1));
    }

    @Override
    public String getNewPVName() {
        // Looked up once and cached; if NewPVNameConstant returns null, the lookup is repeated on
        // the next call.
        if (newPVName == null) {
            newPVName = NewPVNameConstant.getPVName(this);
        }
        return newPVName;
    }

    @Override
    protected final void onPauseBoss(long stayTime) {
        Loger.i(TAG, "onPause, stayDuration: " + stayTime + ", this: " + this);
        AutoBossMgr.onUiPause(this, this, getPVName(), getNewPVName(), stayTime, getPVParameter(2));
        WDKBossStat.trackActivityPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityManager.getInstance().notifyConfigurationChanged(newConfig);
        // 旋转屏幕通常后在这里响应变化
        updateDlnaQuickEntry();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share module so that QQ share callbacks started from this
        // activity are delivered.
        onShareToQQResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any showing share panel is dismissed before the DLNA view is destroyed; this is skipped
        // when modules are not initialised.
        destoryDlnaEntryView();
    }

    public final void addDlnaEntryShowListener(IDlnaEntraceVisibleListener listener) {
        if (mDlnaEntraceVisibleListeners == null) {
            mDlnaEntraceVisibleListeners = new ArrayList<>();
        }
        // Duplicates are not filtered, so a listener added twice is notified twice, and each
        // remove call drops only one occurrence.
        mDlnaEntraceVisibleListeners.add(listener);
    }

    public final void removeDlnaEntryShowListener(IDlnaEntraceVisibleListener listener) {
        if (mDlnaEntraceVisibleListeners != null) {
            mDlnaEntraceVisibleListeners.remove(listener);
        }
    }

    public final boolean isDlnaEntryShowing() {
        // Returns false before any DLNA view has been created.
        return mDlnaQuickEntranceView != null && mDlnaQuickEntranceView.getVisibility() == View.VISIBLE;
    }

    private void notifyDlnaEntryShowing(int visibility) {
        if (mDlnaEntraceVisibleListeners != null) {
            // Listeners must not add or remove listeners from inside the callback, because the
            // list is iterated directly.
            for (IDlnaEntraceVisibleListener entraceVisibleListener : mDlnaEntraceVisibleListeners) {
                entraceVisibleListener.onDlnaEntraVisibleChange(visibility);
            }
        }
    }

    public final void updateDlnaQuickEntry() {
        if (ModulesMgr.isModulesInited()) {
            // DlnaModuleMgr decides whether this activity needs the quick entry; nothing is
            // changed while modules are uninitialised.
            if (DlnaModuleMgr.isNeedShowDlnaQuickEntry(this)) {
                showDlnaEntryView();
            } else {
                hideDlnaEntryView();
            }
        }
    }

    public final void showDlnaEntryView() {
        if (ModulesMgr.isModulesInited()) {
            Loger.d(TAG, "-->showDlnaEntryView(), activity=" + this);
            // Passes the current view (null at first) and the stub, and stores whatever view the
            // module returns.
            mDlnaQuickEntranceView = DlnaModuleMgr.showView(mDlnaQuickEntranceView, mDlnaQuickEntranceStub, this);
            notifyDlnaEntryShowing(View.VISIBLE);
        }
    }

    public final void hideDlnaEntryView() {
        if (ModulesMgr.isModulesInited()) {
            Loger.d(TAG, "hideDlnaEntryView(), activity=" + this + ", mDlnaQuickEntranceView: " + mDlnaQuickEntranceView);
            if (mDlnaQuickEntranceView != null) {
                DlnaModuleMgr.hideView(mDlnaQuickEntranceView);
            }
            // Listeners receive GONE even when no view was ever created.
            notifyDlnaEntryShowing(View.GONE);
        }
    }

    private void destoryDlnaEntryView() {
        if (ModulesMgr.isModulesInited()) {
            if (ShareModuleMgr.isShowing()) {
                ShareModuleMgr.dismiss();
            }
            // Called even when no view was shown, so mDlnaQuickEntranceView may be null here.
            DlnaModuleMgr.destroyView(mDlnaQuickEntranceView);
        }
    }

    private void onShareToQQResult(int requestCode, int resultCode, Intent data) {
        if (ModulesMgr.isModulesInited()) {
            ShareModuleMgr.onShareToQQActivityResult(requestCode, resultCode, data);
        }
    }

    public final boolean isDisablePageNotify() {
        return isDisablePageNotify;
    }

    protected final void disablePageNotify() {
        this.isDisablePageNotify = true;
    }

    @Override
    public final Properties getPVParameter(int step) {
        // A fresh Properties object is built on each call. "page" holds the class simple name,
        // "page_new" holds getPVName (the same simple name unless overridden), and "expReport"
        // holds the intent extra; subclass extras are appended last.
        Properties params = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(params, "page", getClass().getSimpleName());
        WDKBossStat.putKeValueToProperty(params, "page_new", getPVName());
        WDKBossStat.putKeValueToProperty(params, "expReport", getExpReport());
        appendExtraToPV(params);
        return params;
    }

    /**
     * 对于已经改名了的，各业务自己通过json或其他解析得到后的newPvName，可以继承实现个性化处理
     */
    public String getPVName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 默认获取对应的跳转页id，若某个跳转页面属于多个id，则获取页面的id。所以每个的mJumpPageType值是不一样的；
     * 注意，要重写的话，注意pv的的传参时page_id的值也会改变哦!!!
     */
    protected int getJumpPageType() {
        // Looks up the page type registered for this concrete class in JumpProxyManager;
        // overriding it also changes the page id sent with page views.
        return JumpProxyManager.getInstance().getJumpPageType(getClass());
    }

    /**
     * 获取跳转页面所带的参数
     */
    public final AppJumpParam getAppJumpParam() {
        // Created only once. The type is copied only when the lookup gives a value of 0 or more,
        // so a negative result keeps the type that newInstance set.
        if (mAppJumpParam == null) {
            mAppJumpParam = AppJumpParam.newInstance();
            int jumpType = getJumpPageType();
            if (jumpType >= 0) {
                mAppJumpParam.type = jumpType;
            }
        }
        // applyJumpData runs on every call, not just on creation, so subclasses can refresh the
        // shared object each time it is read.
        applyJumpData(mAppJumpParam);
        return mAppJumpParam;
    }

    protected void appendExtraToPV(Properties params) {}

    protected void applyJumpData(AppJumpParam jumpData) {}

    public boolean canShowReloginHint() {
        return true;
    }

    public boolean canShowSpread() {
        return true;
    }

    protected boolean shouldEnableImmersive() {
        return false;
    }

    @Override
    public final boolean isImmersiveEnabled() {
        return isImmersiveEnabled;
    }

    @Override
    public final boolean isStatusBarBgLight() {
        return isStatusBarBgLight;
    }

    public final void setStatusBarBgLight(boolean bgLight) {
        this.isStatusBarBgLight = bgLight;
    }

    private boolean checkImmersiveMode() {
        // Immersive mode is enabled only when the subclass opts in and SystemUiManager succeeds.
        // Otherwise the status bar is tinted from isStatusBarBgLight, which is still true at this
        // point unless a subclass changed it earlier.
        this.isImmersiveEnabled = shouldEnableImmersive() && SystemUiManager.enableImmersiveMode(this);
        if (!this.isImmersiveEnabled) {
            SystemUiManager.setStatusBarColor(this, isStatusBarBgLight());
        }
        Loger.d(TAG, "checkImmersiveMode, isImmersiveEnabled: " + isImmersiveEnabled);
        return this.isImmersiveEnabled;
    }

    public final void setStatusBarColor(int color, boolean isBgLight) {
        // The color and the light flag are recorded before they are applied, so
        // getCurrentStatusBarColor and isStatusBarBgLight reflect the latest request.
        this.mCurrentStatusBarColor = color;
        this.isStatusBarBgLight = isBgLight;
        Loger.d(TAG, "-->setStatusBarColor(), color=" + color + ", isBgLight=" + isBgLight);
        SystemUiManager.setStatusBarColor(this, color, isBgLight);
    }

    public final void setStatusBarColorRes(int colorRes, boolean isBgLight) {
        // Resolves the color resource through CApplication and then follows the same path as
        // setStatusBarColor.
        setStatusBarColor(CApplication.getColorFromRes(colorRes), isBgLight);
    }

    public int getCurrentStatusBarColor() {
        return mCurrentStatusBarColor;
    }

    @Override
    public boolean shouldFilter(String pushJson) {
        // By default this activity does not filter any push message.
        return false;
    }

    @Override
    public void onDlnaBtnEvent(boolean isClickEvent) {
        if (ModulesMgr.isModulesInited()) {
            Loger.i(TAG, "-->onDlnaBtnEvent()--isClickEvent:" + isClickEvent);
            DlnaModuleMgr.onDlnaBtnEvent(isClickEvent);
        }
    }

    public boolean supportScreenCapture() {
        return true;
    }

    protected final void fixOreoOrientation() {
        // Locks portrait only on versions below Oreo; on Oreo and later the declared orientation
        // is left as it is.
        if (!VersionUtils.hasOreo()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Android 5 至 Android 7 上，uiMode 未变化时跳过覆盖配置，规避 androidx 下 WebView 的崩溃
     * @param overrideConfiguration 当前的配置
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The range covers API 21 to 25 inclusive. If either Resources or either Configuration is
        // null, or the uiModes differ, the override is passed to super as usual.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            Resources res = getResources();
            Resources appRes = getApplicationContext().getResources();
            if (res != null && appRes != null) {
                Configuration conf1 = res.getConfiguration();
                Configuration conf2 = appRes.getConfiguration();
                if (conf1 != null && conf2 != null && (conf1.uiMode == conf2.uiMode)) {
                    Loger.i(TAG, "applyOverrideConfiguration, skip for compatible androidx webview crash");
                    return;
                }
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
