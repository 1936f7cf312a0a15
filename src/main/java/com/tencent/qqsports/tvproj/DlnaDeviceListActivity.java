/*
 * Lets the user pick a device to project to: DLNA devices found by the shared search model and
 * filtered for the current Wi-Fi, a camera QR scan that binds a TV, and a web tips panel. A caller
 * opens it through startActivity, which stores a static listener. onCreate builds the views, fills
 * the list, registers for device-change callbacks, and then either starts a search or shows the
 * content. Picking a device records it and leads to quitActivity, which reports the choice or a
 * cancel to the listener once and stops the search. onDestroy unregisters the callback, destroys
 * the WebView and drops pending handler posts.
 */
package com.tencent.qqsports.tvproj;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.permission.PermissionUtils;
import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.servicepojo.IJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.tvproj.dlna.ControlModel;
import com.tencent.qqsports.tvproj.dlna.DeviceName;
import com.tencent.qqsports.tvproj.dlna.DeviceWrapper;
import com.tencent.qqsports.tvproj.dlna.DlnaController;
import com.tencent.qqsports.tvproj.dlna.DlnaDeviceSearchModel;
import com.tencent.qqsports.tvproj.dlna.DlnaHelper;
import com.tencent.qqsports.tvproj.dlna.DlnaPolicyModel;
import com.tencent.qqsports.tvproj.dlna.ProjectUtils;
import com.tencent.qqsports.tvproj.dlna.TVProjectController;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectController;
import com.tencent.qqsports.tvproj.projection.sdk.manage.TvListManager;
import com.tencent.qqsports.tvproj.projection.ui.CameraActivity;
import com.tencent.qqsports.tvproj.view.DeviceListAdapter;
import com.tencent.qqsports.tvproj.view.TVDeviceListAdapter;
import com.tencent.qqsports.tvproj.view.UnRollListView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: DLNA 设备列表页面
 */
@PVName(name = "page_device_project")
public class DlnaDeviceListActivity extends BaseActivity implements View.OnClickListener, PermissionUtils.PermissionCallback {

    private static final String TAG = "DlnaDeviceListActivity";
    /**
     * Tips page loaded into mTipsWebView; a load error hides the tips area for the rest of the
     * page's life.
     */
    private static final String DLNA_TIPS_URL = "https://sports.qq.com/kbsweb/kbsshare/projection-detail.htm";

    /**
     * Static, so it is shared by every instance: startActivity sets it, checkAndNotifyBeforeQuit
     * uses it once and clears it, and onDestroy clears it again. A second startActivity before the
     * first page closes replaces the earlier listener.
     */
    private static IProjSelDeviciceListener projSelDeviciceListener; // 设备切换监听器，尽可能在关闭页面时释放
    private TitleBar mTitleBar = null;
    public static final String FROM_TYPE = "from_type";
    private View mRefreshView = null;
    private ImageView mRefreshImg = null;
    private ProgressBar mTitleRefreshBar = null;

    /**
     * "3" routes a selection through the DLNA controller and a jump back to the casting page, and
     * "0" makes a successful QR bind close the page. Any other value simply closes the page on
     * selection.
     */
    private String mFromType = "0";
    private WebView mTipsWebView = null;

    private RelativeLayout layoutNoDevice;
    private ProgressBar searchProgressBar;
    private LinearLayout layoutDeviceList; //设备列表外层布局
    private TextView tvNoDeviceName;
    private View splitView;
    private UnRollListView dlnaDevicelistView;
    private DeviceListAdapter dlnaAdapter;
    private UnRollListView tencentTvlistView;
    private TVDeviceListAdapter tVDeviceListAdapter;

    /**
     * Assigned only in onSelectDeviceWrapper; when the page quits it decides between
     * onSelectDevice and onCancelSelect.
     */
    private DeviceWrapper mSelectedDevice;

    private LinearLayout layoutCamera;

    private TextView cameraLoginState; // 手机相机码登录状态
    /**
     * Rows in dlnaAdapter are built from this list in the same order, so the click and remove
     * handlers can use an adapter position as an index into it.
     */
    private List<DeviceWrapper> dlnaDataList;
    private ArrayList<TVInfo> tencentTvDataList;  // 无效
    /**
     * Counts taps on the no-device area. Taps one to three see values 0 to 2 and show no toast;
     * from the fourth tap on, the counter is at least 3 and the error tip appears before each new
     * search.
     */
    private  int noDeviceClickTime=0;
    /**
     * Created in onCreate on the main thread; search-model callbacks post through it so view
     * updates run there. onDestroy clears it so nothing runs after teardown.
     */
    private Handler mUiHandler;

    /**
     * The listener is stored before launch so the quit path can report back to this caller. A null
     * context does nothing and leaves any earlier listener in place.
     */
    public static void startActivity(Context context, String fromType, IProjSelDeviciceListener listener) {
        if (context != null) {
            projSelDeviciceListener = listener;
            Intent intent = new Intent();
            intent.setClass(context, DlnaDeviceListActivity.class);
            intent.putExtra(FROM_TYPE, fromType);
            ActivityHelper.startActivityByIntent(context, intent);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_dlna_device_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUiHandler = new Handler();
        Intent jumpIntent = getIntent();
        // A null intent or a missing or empty extra falls back to "0".
        mFromType = jumpIntent != null ? jumpIntent.getStringExtra(FROM_TYPE) : null;
        if (TextUtils.isEmpty(mFromType)) {
            mFromType = "0";
        }
        Loger.i(TAG, "fromType: " + mFromType);
        // initView must run first, because the list update below needs the list views.
        // updateDlnaListView also fills dlnaDataList, which getDeviceCnt reads afterwards.
        initView();
        updateDlnaListView();
        updateTvListView();
        DlnaDeviceSearchModel.getInstance().registerDlnaDeviceChangeCallback(iDlnaDeviceChange);
        // With no cached devices, a non-forced search starts and the finding view shows; otherwise
        // the list shows at once without searching.
        if (getDeviceCnt() <= 0) { // 设备为0的情况下直接开始搜索
            startRefresh(false);
        } else {
            showContentView();
        }
    }

    /**
     * Looks up views and wires click listeners. initTitleBar comes after mTitleBar is found,
     * because configureTitleBar throws if it is still null. updateLoginStateView depends on the
     * camera row's visibility as set by the layout.
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        layoutNoDevice = findViewById(R.id.layout_no_device);
        layoutNoDevice.setOnClickListener(this);
        layoutDeviceList = findViewById(R.id.layout_device_list);
        searchProgressBar = findViewById(R.id.progress_dlna_device_sel);
        tvNoDeviceName = findViewById(R.id.no_device);
        splitView = findViewById(R.id.split);
        dlnaDevicelistView = findViewById(R.id.dlna_ListView);
        dlnaDevicelistView.setOnItemClickListener(onDlnaItemClickListener);
        tencentTvlistView = findViewById(R.id.tencent_tv_ListView);
        tencentTvlistView.setOnItemClickListener(onPrivateTVItemClickListener);
        layoutCamera = findViewById(R.id.layout_camera);
        layoutCamera.setOnClickListener(this);
        cameraLoginState = findViewById(R.id.camera_login_state);
        updateLoginStateView();
        mTipsWebView = findViewById(R.id.tips_webview);
        // Removes this named JavaScript interface from the WebView before any page is loaded.
        mTipsWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        mTitleBar = configureTitleBar(R.string.profile_item_tv);
        // The refresh action always forces a new search; showRefreshingView makes it unclickable
        // until showContentView runs.
        mRefreshView = mTitleBar.addAction(new TitleBar.TitleBarAction() {
            @Override
            public int getLayoutResId() {
                return R.layout.titlebar_item_refresh;
            }

            @Override
            public void performAction(View view) {
                startRefresh(true);
            }
        });
        mRefreshImg = (ImageView) mRefreshView.findViewById(R.id.titlebar_btn_img);
        mTitleRefreshBar = (ProgressBar) mRefreshView.findViewById(R.id.titlebar_progress);
    }

    protected TitleBar configureTitleBar(int titleId) {
        String titleTxt = getResources().getString(titleId);
        return configureTitleBar(titleTxt);
    }

    protected TitleBar configureTitleBar() {
        return configureTitleBar((String) null);
    }

    /**
     * Throws if the layout has no title bar. A null or empty title keeps whatever title the bar
     * already has.
     */
    protected TitleBar configureTitleBar(String title) {
        if (mTitleBar == null) {
            throw new RuntimeException("U have to add titlebar in your xml with id 'titlebar'");
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
        setHomeActionAsBack();
        return mTitleBar;
    }

    protected void setHomeActionAsBack() {
        if (mTitleBar != null) {
            // The home button goes through quitActivity, so the listener is notified just as on
            // any other exit.
            mTitleBar.setHomeActionAsBack(view -> onHomeActionClick());
        }
    }

    protected void onHomeActionClick() {
        quitActivity();
    }

    private void initWebView() {
        if (mTipsWebView == null) {
            return;
        }
        // The tips panel is display-only: it takes no clicks or focus, and default viewport
        // scaling is off.
        mTipsWebView.setClickable(false);
        mTipsWebView.setFocusable(false);
        WebSettings settings = mTipsWebView.getSettings();
        if (settings != null) {
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
        }
        mTipsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Loger.d(TAG, "-->shouldOverrideUrlLoading(), url=" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Loger.d(TAG, "-->onReceivedError(), errorCode=" + errorCode + ", description=" + description
                        + ", failingUrl=" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag is set before hiding, so later progress callbacks above 50 cannot show
                // the panel again.
                mWebviewLoadError = true;
                setTipAreaVisible(false);
            }
        });
        mTipsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Loger.d(TAG, "-->onProgressChanged(), newProgress=" + newProgress);
                super.onProgressChanged(view, newProgress);
                // For example, progress 60 with no error shows the panel, progress 40 leaves it
                // unchanged, and after an error nothing shows it again.
                if (newProgress > 50 && ! mWebviewLoadError) {
                    setTipAreaVisible(true);
                }
            }
        });
        mTipsWebView.loadUrl(DLNA_TIPS_URL);
    }

    /**
     * Set only by onReceivedError and never reset here, so one load error keeps the tips hidden
     * for the life of the activity.
     */
    private boolean mWebviewLoadError = false;
    private void setTipAreaVisible(boolean visible) {
        Loger.d(TAG, "-->setTipAreaVisible(), visible=" + visible + ", mWebviewLoadError=" + mWebviewLoadError);
        if (mTipsWebView != null) {
            mTipsWebView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener so it does not outlive this page, even when quitActivity was
        // never called.
        projSelDeviciceListener = null;
        DlnaDeviceSearchModel.getInstance().unregisterDlnaDeviceChangeCallback(iDlnaDeviceChange);
        if (mTipsWebView != null) {
            try {
                // The WebView is detached from its parent before destroy(); any exception is
                // logged so the rest of onDestroy still runs.
                ViewUtils.removeViewFromParent(mTipsWebView);
                mTipsWebView.destroy();
            } catch (Exception e) {
                Loger.e(TAG, "exception happened when destroy web view, e=" + e);
                e.printStackTrace();
            }
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds dlnaDataList from the search model on every call. The adapter and its remove
     * listener are created only once, but the data is reset and the adapter reattached each time.
     */
    private void updateDlnaListView() {
        ArrayList<DeviceName> dlnaDeviceList = getDlnaDeviceList();
        if (dlnaAdapter == null) {
            dlnaAdapter = new DeviceListAdapter(this);
            // Removes the row from the backing list and from DlnaHelper, then rebuilds the names
            // so positions stay aligned. For example, removing position 0 from a one-device list
            // leaves a count of 0 and starts a forced search. An out-of-range position does
            // nothing.
            dlnaAdapter.setRemoveListener((position) -> {
                DeviceWrapper deviceName = null;
                int size = dlnaDataList != null ? dlnaDataList.size() : 0;
                if (position >= 0 && position < size) {
                    deviceName = dlnaDataList.remove(position);
                }
                if (deviceName != null) {
                    Loger.d(TAG, "remove item: " + deviceName);
                    DlnaHelper.removeDevice(deviceName);
                    dlnaAdapter.setDataList(convertDwToDns());
                    dlnaAdapter.notifyDataSetChanged();
                    if (dlnaAdapter.getCount() <= 0) {
                        startRefresh(true);
                    }
                }
            });
        }
        dlnaAdapter.setDataList(dlnaDeviceList);
        dlnaDevicelistView.setAdapter(dlnaAdapter);
    }

    private ArrayList<DeviceName> getDlnaDeviceList() {
        // The policy model filters and orders the raw search results for display, using the
        // current Wi-Fi SSID.
        dlnaDataList = DlnaPolicyModel.getInstance().getDeviceListForDisplay(DlnaDeviceSearchModel.getInstance().getDeviceList(),
                DlnaDeviceSearchModel.getInstance().getCurrentWifiSsid());
        return convertDwToDns();
    }

    /**
     * Builds one DeviceName per wrapper in the same order and marks as active the entry that
     * matches the device currently stored in ProjectUtils. A null dlnaDataList gives an empty
     * list.
     */
    private ArrayList<DeviceName> convertDwToDns() {
        ArrayList<DeviceName> deviceNames = new ArrayList<>();
        if (dlnaDataList != null) {
            final DeviceWrapper currentDW = ProjectUtils.getDeviceWrapper();
            for (int i = 0; i < dlnaDataList.size(); i++) {
                DeviceWrapper dw = dlnaDataList.get(i);
                DeviceName deviceName = DlnaPolicyModel.getInstance().getDisplayName(dw);
                deviceName.isActived = ProjectUtils.isCurrentActiveDevice(dw, currentDW);
                deviceNames.add(deviceName);
            }
        }
        return deviceNames;
    }

    private void updateTvListView() {
    }

    /**
     * A null list counts as zero; the total chooses between the device list and the no-device
     * area.
     */
    private int getDeviceCnt() {
        int listSize = dlnaDataList != null ? dlnaDataList.size() : 0;
        int tvListSize = tencentTvDataList != null ? tencentTvDataList.size() : 0;
        return listSize + (tvListSize);
    }

    /**
     * true shows the spinner, the finding text and the split line; false shows the no-device text
     * without the spinner or the split. The no-device area is made visible in both cases.
     */
    private void showFindView(boolean showFindingView) {
        Loger.d(TAG, "-->showFindView(), isSearch=" + showFindingView);
        layoutNoDevice.setVisibility(View.VISIBLE);
        if (showFindingView) {
            searchProgressBar.setVisibility(View.VISIBLE);
            tvNoDeviceName.setText(CApplication.getStringFromRes(R.string.finding_device));
            splitView.setVisibility(View.VISIBLE);
        } else {
            searchProgressBar.setVisibility(View.GONE);
            tvNoDeviceName.setText(CApplication.getStringFromRes(R.string.no_device));
            splitView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the camera row is hidden. INVISIBLE rather than GONE keeps the row's
     * layout stable when the login hint is not needed.
     */
    private void updateLoginStateView() {
        if (ViewUtils.isVisible(layoutCamera)) {
            if (LoginModuleMgr.isLogined()) {
                cameraLoginState.setVisibility(View.INVISIBLE);
            } else {
                cameraLoginState.setVisibility(View.VISIBLE);
            }
        }
    }

    private final UnRollListView.OnItemClickListener onDlnaItemClickListener = new UnRollListView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup adapterView, View view, int index, long l) {
            // Only the upper bound is checked. Once a device is picked, only the tapped row is
            // marked active before the selection is handled.
            if (dlnaDataList != null && index < dlnaDataList.size()) {
                DeviceWrapper deviceWrapper = dlnaDataList.get(index);
                if (deviceWrapper.getDevice() != null) {
                    if (dlnaAdapter != null) {
                        int count = dlnaAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            Object object = dlnaAdapter.getItem(i);
                            if (object instanceof DeviceName) {
                                DeviceName dn = (DeviceName) object;
                                dn.isActived = (i == index);
                            }
                        }
                        dlnaAdapter.notifyDataSetChanged();
                    }
                    onSelectDeviceWrapper(deviceWrapper);
                } else { // 设备有问题，重新刷新
                    startRefresh(true);
                }
            }
        }
    };

    private final UnRollListView.OnItemClickListener onPrivateTVItemClickListener = new UnRollListView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup adapterView, View view, int index, long l) {
            // The TV list requires login; a tap while logged out only shows the login dialog.
            if (!LoginModuleMgr.isLogined()) {
                LoginModuleMgr.showLoginDialog(DlnaDeviceListActivity.this);
            } else {
                if (tVDeviceListAdapter != null) {
                    ArrayList<TVDeviceListAdapter.TVInfoWrapper> tvinfolist = tVDeviceListAdapter.getTvinfolist();

                    for (int i = 0; tvinfolist != null && i < tvinfolist.size(); i++) {
                        TVDeviceListAdapter.TVInfoWrapper tvInfoWrapper = tvinfolist.get(i);
                        // Every row is cleared first so that only the tapped TV stays marked.
                        tvInfoWrapper.isActivited = false;
                    }

                    TVDeviceListAdapter.TVInfoWrapper tvInfoWrapper = (TVDeviceListAdapter.TVInfoWrapper) tVDeviceListAdapter.getItem(index);

                    if (tvInfoWrapper != null) {
                        tvInfoWrapper.isActivited = true;
                        tVDeviceListAdapter.notifyDataSetChanged();

                        if (tvInfoWrapper.tvInfo != null) {
                            DeviceWrapper deviceWrapper = new DeviceWrapper(tvInfoWrapper.tvInfo);
                            // The TV controller and preferred device are set, and ProjectUtils is
                            // updated before updateDlnaListView so that the DLNA rows recompute
                            // their active marks against this TV. Then the normal selection path
                            // runs.
                            ControlModel.getInstance().setCurrentController(TVProjectController.getInstance());
                            ControlModel.getInstance().setPreferedDevice(deviceWrapper);
                            ProjectUtils.setDeviceWrapper(deviceWrapper);
                            updateDlnaListView();
                            onSelectDeviceWrapper(deviceWrapper);
                        }
                    }
                }
            }
        }
    };

    private final DlnaDeviceSearchModel.IDlnaDeviceChange iDlnaDeviceChange = new DlnaDeviceSearchModel.IDlnaDeviceChange() {
        @Override
        public void onDlnaDeviceChange() {
            Loger.d(TAG, "-->onDlnaDeviceChange()");
            // The callback only posts. The list rebuild and the visibility switch happen on
            // mUiHandler's thread, which also ends any refreshing state.
            mUiHandler.post(() -> updateDeviceViews());
        }

        private void updateDeviceViews() {
            updateDlnaListView();
            showContentView();
        }
    };

    private final TvListManager.OnRefreshTvListener onRefreshTvListener = new TvListManager.OnRefreshTvListener() {
        @Override
        public void onSuc(ArrayList<TVInfo> tvList) {
            Loger.d(TAG, "-->onRefreshTvListener.onSuc(), TVList size=" + (tvList == null ? "Null" : tvList.size()));
            updateTvListView();
            showContentView();
        }

        @Override
        public void onFail(int errCode) {
            Loger.d(TAG, "-->onRefreshTvListener.onFail(), errCode=" + errCode);
        }
    };

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.layout_no_device) {
            // The check comes before the increment, so the tip appears from the fourth tap on, and
            // every tap still starts a forced search.
            if(noDeviceClickTime>=3) {
                TipsToast.getInstance().showTipsText(R.string.dlna_search_device_error_tips);
            }
            startRefresh(true);
            noDeviceClickTime++;
        }else if (id == R.id.layout_camera) {
            // The camera scan needs login; otherwise the login dialog is shown.
            if (LoginModuleMgr.isLogined()) {
                requestCamera();
            } else {
                LoginModuleMgr.showLoginDialog(this);
            }
        }
    }

    /**
     * forceSearch is passed through to the search model. The refreshing UI shows first, and it is
     * cleared only when showContentView runs after a device-change callback.
     */
    private void startRefresh(boolean forceSearch) {
        Loger.d(TAG, "-->startRefresh()");
        showRefreshingView();
        DlnaDeviceSearchModel.getInstance().startSearch(forceSearch);
    }

    /**
     * Hides the list, swaps the refresh icon for a spinner and disables the refresh action, so a
     * second search cannot be requested while one is shown as running.
     */
    private void showRefreshingView() {
        showFindView(true);
        layoutDeviceList.setVisibility(View.GONE);
        mRefreshImg.setVisibility(View.GONE);
        mTitleRefreshBar.setVisibility(View.VISIBLE);
        mRefreshView.setClickable(false);
    }

    /**
     * Restores the refresh button and shows either the list or the no-device text, depending on
     * getDeviceCnt.
     */
    private void showContentView() {
        if (getDeviceCnt() > 0) {
            layoutNoDevice.setVisibility(View.GONE);
            layoutDeviceList.setVisibility(View.VISIBLE);
        } else {
            showFindView(false);
            layoutDeviceList.setVisibility(View.GONE);
        }
        mRefreshImg.setVisibility(View.VISIBLE);
        mTitleRefreshBar.setVisibility(View.GONE);
        mRefreshView.setClickable(true);
    }

    @Override
    public void quitActivity() {
        // The listener is notified before the search stops and the activity finishes.
        checkAndNotifyBeforeQuit();
        DlnaDeviceSearchModel.getInstance().stopSearch();
        super.quitActivity();
    }

    /**
     * Because the listener is nulled after one call, repeated quits report only once, and a page
     * opened without a listener reports nothing.
     */
    private void checkAndNotifyBeforeQuit() {
        if (projSelDeviciceListener != null) {
            if (mSelectedDevice != null) {
                projSelDeviciceListener.onSelectDevice(mSelectedDevice);
            } else {
                projSelDeviciceListener.onCancelSelect();
            }
            projSelDeviciceListener = null;
        }
    }

    /**
     * The device is recorded and stored in ProjectUtils first. For from type "3", the DLNA
     * controller and preferred device are set and the page closes only if the jump back succeeds;
     * if it fails, the page stays open. Every other from type closes the page immediately.
     */
    private void onSelectDeviceWrapper(DeviceWrapper device) {
        Loger.d(TAG, "onSelectDeviceWrapper(), device:" + device);
        mSelectedDevice = device;
        ProjectUtils.setDeviceWrapper(device);
        if (TextUtils.equals("3", mFromType)) {
            ControlModel.getInstance().setCurrentController(DlnaController.getInstance());
            ControlModel.getInstance().setPreferedDevice(device);
            if( jumpToFormerCastingPage(ControlModel.getInstance().getAppJumpParam())) {
                quitActivity();
            }
        } else {
            quitActivity();
        }
    }

    /**
     * A null jump param stops ControlModel and returns false. A param that is not an AppJumpParam
     * also returns false, and otherwise the result is whatever JumpProxyManager reports.
     */
    private boolean jumpToFormerCastingPage(IJumpParam jumpParam) {
        boolean ret = false;
        if (jumpParam == null) {
            ControlModel.getInstance().stop();
        } else {
            if (jumpParam instanceof AppJumpParam) {
                final AppJumpParam appJumpParam = (AppJumpParam) jumpParam;
                ret = JumpProxyManager.getInstance().jumpToActivity(this, appJumpParam);
            }
        }
        return ret;
    }

    private void requestCamera() {
        // If the permission is already granted, the scanner opens directly; otherwise the request
        // result arrives in onPermissionResult with this activity as the callback.
        if (PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
            openCameraActivity();
        } else {
            PermissionUtils.requestPermission(this, new String[] {Manifest.permission.CAMERA}, this);
        }
    }

    @Override
    public void onPermissionResult(boolean hasPermission) {
        if (hasPermission) {
            openCameraActivity();
        } else {
            TipsToast.getInstance().showTipsText("此功能要求相机权限");
        }
    }

    /**
     * Request code used by openCameraActivity and matched in onActivityResult.
     */
    private static final int CODE_QR = 0X01;
    private void openCameraActivity() {
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, CODE_QR);
    }

    /**
     * Binds the scanned code through the TV controller. On success the TV list is refreshed, and
     * the page closes only when mFromType is "0"; on failure a toast shows the message, or the
     * error code when the message is empty.
     */
    private void bind(String deviceId) {
        Loger.d(TAG, "-->bind(), qrcode=" + deviceId);
        TVProjectController.getInstance().bind(deviceId, new ProjectController.OnResultListener() {
            @Override
            public void onSuc() {
                Loger.d(TAG, "-->onSuc(), mFromType=" + mFromType);
                Toast.makeText(DlnaDeviceListActivity.this, "bind suc", Toast.LENGTH_LONG).show();
                TvListManager.getInstance().refreshTvList();
                if (TextUtils.equals("0", mFromType)) {
                    quitActivity();
                }
            }

            @Override
            public void onFail(int i, String msg) {
                Loger.d(TAG, "-->onFail(), errCode=" + i + ", msg=" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(DlnaDeviceListActivity.this, msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DlnaDeviceListActivity.this, "bind fail errCode:" + i, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the QR request is handled. The scanned text is read from the
        // "dataInfo" extra, shown in a toast and passed to bind; a null bundle does nothing.
        if (requestCode == CODE_QR) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();

                if (bundle != null) {
                    String dataInfo = bundle.getString("dataInfo");
                    Toast.makeText(DlnaDeviceListActivity.this, dataInfo, Toast.LENGTH_LONG).show();
                    bind(dataInfo);
                }
            }
        }
    }

}
