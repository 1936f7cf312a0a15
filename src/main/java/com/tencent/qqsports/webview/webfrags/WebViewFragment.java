/*
 * A fragment that shows a web page in an X5 web view and connects the page's JavaScript to native
 * code. Arguments from a newInstance overload or preLoadUrl are read by initData in onCreate.
 * onCreateView then builds or reuses the web view, wires listeners, the JS interface and the
 * JSBridge, and starts loading a URL (through Sonic when possible) or inline HTML. The load
 * callbacks swap a LoadingFragment child between loading, content and error states. Page-to-native
 * calls arrive in onJSBridgeAction, and native-to-page calls go out as "javascript:" URLs. The
 * static sNativeCallback is shared by all instances and is consumed on the next UI resume.
 */
package com.tencent.qqsports.webview.webfrags;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IForceRefreshListener;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.immersive.SystemUiManager;
import com.tencent.qqsports.common.manager.DealMgr;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.UriUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.components.LoadingFragment;
import com.tencent.qqsports.components.titlebar.ITitleInterface;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.imagefetcher.utils.ImageSaver;
import com.tencent.qqsports.jsbridge.IJSBridgeCallback;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.webview.WebViewLoadResultListener;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.rxbus.RxBus;
import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.rxevents.RxJSBridgeAnchorShareEvent;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.webview.ISyncCookieListener;
import com.tencent.qqsports.webview.R;
import com.tencent.qqsports.webview.SportsWebviewActivity;
import com.tencent.qqsports.webview.WebSdkSettings;
import com.tencent.qqsports.webview.jsbridge.ImageSaveHelper;
import com.tencent.qqsports.webview.jsbridge.QQSportsJavaScriptInterface;
import com.tencent.qqsports.webview.jsbridge.WebViewShareHelper;
import com.tencent.qqsports.webview.jsbridge.action.*;
import com.tencent.qqsports.webview.sonic.SonicHelper;
import com.tencent.qqsports.webview.x5web.X5WebView;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;

/**
 * 显示WebPage的Fragment
 */
@PVName(name = "h5_page")
public class WebViewFragment extends BaseFragment implements IForceRefreshListener,
        IJSBridgeCallback, LoginStatusListener, WebViewLoadResultListener,
        WebViewShareHelper.IShareHelperListener, LoadingStateView.LoadingListener {

    private static final String TAG = "WebViewFragment";
    /**
     * Argument key read by initData into isLazyLoadWeb; a missing key gives false.
     */
    protected static final String WEBVIEW_LAZY_LOAD = "isLazyLoadWebview";
    /**
     * Passed as the argument of the page callback in processNativeCallback, depending on whether
     * the opened native page reported success.
     */
    public static final String LOGIN_SUCCESS = "1";
    public static final String LOGIN_FAILED = "0";
    /**
     * Argument keys. The newInstance overloads and initData write or read some of them as string
     * literals, so those literals must stay equal to these values.
     */
    public static final String EXTRA_ERROR_VIEW_LAYOUT_ID = "errorViewLayoutID";
    public static final String EXTRA_WEBVIEW_BG_COLOR = "webviewBgColor";
    public static final String ENABLE_RECEIVE_TITLE = "isEnableReceivedTitle";
    public static final String ENABLE_NEED_LOADING_TIPS_CLOSE = "needLoadingTipsClose";
    public static final String EXTRA_LOADING_STATE_VIEW_BG_COLOR = "loadingStateViewBgColor";
    public static final String EXTRA_KEY_URL_DATA = "urlData";
    public static final String EXTRA_SHOW_LOADING = "isShowLoading";

    /**
     * Used by loadURLData, which percent-encodes the HTML with this charset before handing it to
     * loadData with this MIME type.
     */
    public static final String URL_DATA_DEFAULT_MIME_TYPE = "text/html;charset=utf-8";
    public static final String URL_DATA_DEFAULT_ENCODING = "utf-8";
    /**
     * Names of the window CustomEvents that notifyH5WithParam dispatches on UI resume and UI
     * pause.
     */
    private static final String ONSHOW_JS_EVENT_TYPE = "qqsports.show";
    private static final String ONHIDE_JS_EVENT_TYPE = "qqsports.hide";
    /**
     * Name under which registerJavascriptInterface exposes QQSportsJavaScriptInterface to page
     * script.
     */
    private static final String JS_BRIGE_OBJ_NAME = "QQSportsBridge";
    /**
     * Shared tag of the LoadingFragment child, so showing loading, showing the error view and
     * removing all act on the same fragment.
     */
    private static final String LOADING_FRAG_TAG = "loading_frag_tag";

    /**
     * URL query parameter checked in initWebView; when it is absent it counts as true.
     */
    private static final String AUTO_PLAY = "autoplay";

    /**
     * Item id that obtainMenuClickListener matches to tell the save item apart from other context
     * menu items.
     */
    private static final int SAVE_IMAGE_MENU_ID = 99; // 保存图片的id

    /**
     * Container the web view is added to; setWebViewBg colors this container, not the web view.
     */
    protected ViewGroup webViewRL;
    /**
     * May be injected through setWebview or preLoadUrl before any view exists. initView only looks
     * up or creates a view when this is still null, and onPreDestroyView sets it back to null.
     */
    protected X5WebView webView = null;
    /**
     * Created on first use in saveImage and destroyed in onPreDestroyView.
     */
    private ImageSaveHelper mImgSaveHelper;
    protected String mLoadUrl = null; // 要加载的url
    protected String mHtmlData = null; // WebView直接加载的Html数据
    protected boolean mIsShowLoading = true; // 是否显示内部的Loading
    protected boolean mForceNeedLoading = true; // 开始加载时是否需要显示loading，加载完成后置为false，加载出错后置为true
    protected boolean isEnableReceivedTitle = true;
    protected boolean isLazyLoadWeb;    // 用于标记当前页面是否需要懒加载
    /**
     * Set true only by onLoadFinished. While it is true, loadWebContent skips loading, so a
     * preloaded page that already finished is not fetched again.
     */
    protected boolean mLoadFinished = false; // 网页内容是否加载完毕
    /**
     * Applied to the web view in initWebView; 0 when the argument is absent.
     */
    protected int mWebViewBgColor = 0; // 设置WebView的背景色
    private boolean mIsTransparentBg = false; // WebView 是否是透明背景
    /**
     * When true, the next onLoginSuccess does not reload the page. Both login success and login
     * cancel reset it.
     */
    private boolean mIsLoginTriggeredByH5 = false; // 登录是否由H5触发
    /**
     * Filled by the ACTION_SET_SHARE_BTNS bridge action and handed back through
     * onGetShareBtnConfig and GET_DATA_SHARE_WEB_BTNCONFIG.
     */
    protected ShareBtnConfig mWebShareBtnConfig;
    /**
     * Only read in initWebView, so it must be set before the view is created to have any effect.
     */
    private boolean enableSaveImage = true;
    /**
     * May be preset through setLoadingStyle before onCreate. initData only fills fields still
     * unset, so preset values win over arguments.
     */
    protected LoadingStateView.LoadingStyle mLoadingStyle;
    /**
     * Outer listener that is told about begin, finish and error after this fragment has handled
     * them.
     */
    private WebViewLoadResultListener mWebViewLoadResultListener = null;
    /**
     * Host callbacks for bridge requests such as opening native pages, quitting, background color
     * and close clicks.
     */
    private IWebViewListener mWebViewListener;
    /**
     * Created lazily by initShareHandler and bound to the activity attached at that first call.
     */
    protected WebViewShareHelper mShareHelper;
    //记录打开原生页面后需要回调给H5的方法及结果
    public static JSNativeCallback sNativeCallback;
    //记录H5本身的耗时
    private final JSBridgeActionWebViewInitTime.JsWebViewInitTimeInfo webViewInitTimeInfo = new JSBridgeActionWebViewInitTime.JsWebViewInitTimeInfo();
    /**
     * Built in initData from mLoadUrl. Every use checks for null, and null means loading without
     * Sonic.
     */
    private SonicHelper mSonicHelper;
    /**
     * Created once per fragment by initJsBridges and dropped in onPreDestroyView, so a recreated
     * view gets a new bridge.
     */
    protected JSBridge mJsBridge;

    /**
     * Takes Object; anything that is not an X5WebView is ignored and leaves the current field
     * unchanged.
     */
    public void setWebview(Object webview) {
        if (webview instanceof X5WebView) {
            this.webView = (X5WebView) webview;
        }
    }

    public void setLoadingStyle(LoadingStateView.LoadingStyle bizStyle) {
        this.mLoadingStyle = bizStyle;
    }

    /**
     * Starts loading a page before the fragment is attached. It puts a new web view into the
     * caller's parent, makes the fragment its load listener and bridge owner, and sets arguments
     * holding only the URL. Returns null for an empty URL, a null parent or a null context. All
     * other arguments then take initData defaults, for example loading shown and titles received.
     */
    public static WebViewFragment preLoadUrl(Context context, String url, ViewGroup parent, WebViewFragment preloadFragment) {
        if (TextUtils.isEmpty(url) || parent == null || context == null) {
            return null;
        }

        X5WebView x5WebView = new X5WebView(context);
        // The view stays in this parent. initView only adds a web view to webViewRL when it has no
        // parent, so a preloaded view is never moved.
        parent.addView(x5WebView);

        if (preloadFragment == null) {
            // Without a given fragment a plain WebViewFragment is created; a subclass instance
            // passed in keeps its own overrides.
            preloadFragment = new WebViewFragment();
        }

        preloadFragment.setWebview(x5WebView);
        // Sets MATCH_PARENT in both directions with FrameLayout params.
        preloadFragment.adjustWebViewLayoutParam();
        x5WebView.setmLoadResultListener(preloadFragment);
        // A bridge is only created when context is an Activity. initWebView calls this again
        // later, reuses that bridge and registers it with the web view a second time.
        preloadFragment.initJsBridges(context);

        // Replaces any arguments the passed fragment already had, leaving only the URL.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        preloadFragment.setArguments(bundle);
        // Loading starts now, so onLoadBegin may run while the fragment is not yet added;
        // showLoadingView checks isAdded and does nothing in that case.
        x5WebView.loadUrl(url);

        return preloadFragment;
    }

    public void adjustWebViewLayoutParam() {
        if (this.webView != null) {
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.webView.setLayoutParams(layoutParam);
        }
    }

    /**
     * Shows loading by default.
     */
    public static WebViewFragment newInstance(String url) {
        return newInstance(url, true);
    }

    public static WebViewFragment newInstance(String url, boolean isShowLoading) {
        // Receives page titles by default.
        return newInstance(url, isShowLoading, true);
    }

    /**
     * Uses the app background color for the loading view.
     */
    public static WebViewFragment newInstance(String url, boolean isShowLoading, boolean isEnableReceivedTitle) {
        return newInstance(url, isShowLoading, isEnableReceivedTitle, CApplication.getColorFromRes(R.color.app_bg_color));
    }

    /**
     * Passes no inline HTML, a web view background of 0 and no close button on the loading tips.
     */
    public static WebViewFragment newInstance(String url, boolean isShowLoading, boolean isEnableReceivedTitle, int loadingStateViewBgColor) {
        return newInstance(url, null, isShowLoading, isEnableReceivedTitle, 0, loadingStateViewBgColor, false);
    }

    /**
     * Writes every argument read by initData except "isBgTransparent" and the lazy-load flag,
     * which therefore default to false.
     */
    public static WebViewFragment newInstance(String url, String data, boolean isShowLoading, boolean isEnableReceivedTitle, int webViewBgColor, int loadingStateViewBgColor, boolean isNeedCloseBtn) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("urlData", data);
        bundle.putBoolean("isShowLoading", isShowLoading);
        bundle.putBoolean("isEnableReceivedTitle", isEnableReceivedTitle);
        bundle.putInt("webviewBgColor", webViewBgColor);
        bundle.putInt("loadingStateViewBgColor", loadingStateViewBgColor);
        bundle.putBoolean("needLoadingTipsClose", isNeedCloseBtn);
        return newInstance(bundle);
    }

    /**
     * Omits urlData and webviewBgColor, so initData gets null HTML and a background of 0, and it
     * sets the error layout instead.
     */
    public static WebViewFragment newInstance(String url, boolean isShowLoading,
                                              boolean isEnableReceivedTitle,
                                              int loadingStateViewBgColor,
                                              boolean needLoadingTipsClose,
                                              int errorViewId) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowLoading", isShowLoading);
        bundle.putBoolean("isEnableReceivedTitle", isEnableReceivedTitle);
        bundle.putInt("loadingStateViewBgColor", loadingStateViewBgColor);
        bundle.putBoolean("needLoadingTipsClose", needLoadingTipsClose);
        bundle.putInt("errorViewLayoutID", errorViewId);
        return newInstance(bundle);
    }

    /**
     * The arguments are not read here but in onCreate, by initData.
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs here, so setLoadingStyle has to be called before onCreate for its values
        // to take priority. The login listener added here is removed in onDestroy.
        super.onCreate(savedInstanceState);
        initData();
        LoginModuleMgr.addLoginStatusListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (webView == null) {
            return;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return;
        }
        int type = result.getType();
        MenuItem.OnMenuItemClickListener listener = obtainMenuClickListener(result);
        Loger.d(TAG, "onCreateContextMenu - type = " + type);
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, SAVE_IMAGE_MENU_ID, 0, "保存至相册").setOnMenuItemClickListener(listener);
        }
    }

    private MenuItem.OnMenuItemClickListener obtainMenuClickListener(final WebView.HitTestResult result) {
        // Captures the hit result taken when the menu was built. Returns true only for the save
        // item, so any other item is left for other handlers.
        return menuItem -> {
            boolean isHandled = false;
            if (menuItem != null && menuItem.getItemId() == SAVE_IMAGE_MENU_ID) {
                isHandled = true;
                saveImage(result);
            }
            return isHandled;
        };
    }

    /**
     * 初始化数据
     */
    protected boolean initData() {
        // Returns true only when the arguments hold a non-empty URL. Without arguments every field
        // keeps its initial value, but the Sonic helper is still created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLoadUrl = bundle.getString("url", null);
            mHtmlData = bundle.getString("urlData", null);
            mWebViewBgColor = bundle.getInt("webviewBgColor", 0);
            mIsShowLoading = bundle.getBoolean(EXTRA_SHOW_LOADING, true);
            // Both flags start from the same key. mForceNeedLoading then changes on load finish
            // and load error, while mIsShowLoading stays fixed.
            mForceNeedLoading = bundle.getBoolean(EXTRA_SHOW_LOADING, true);
            isEnableReceivedTitle = bundle.getBoolean(ENABLE_RECEIVE_TITLE, true);
            // This key has no constant; onViewCreated reads the result.
            mIsTransparentBg = bundle.getBoolean("isBgTransparent", false);
            isLazyLoadWeb = bundle.getBoolean(WEBVIEW_LAZY_LOAD, false);
            // Treats a null backgroundColor, a null needCloseBtn and an errorLayoutRes of -1 as
            // unset. For example, a style preset with a background color keeps that color even
            // when the arguments carry another one.
            if (mLoadingStyle == null) {
                mLoadingStyle = new LoadingStateView.LoadingStyle();
            }

            if (mLoadingStyle.backgroundColor == null) {
                mLoadingStyle.backgroundColor = bundle.getInt(EXTRA_LOADING_STATE_VIEW_BG_COLOR, CApplication.getColorFromRes(R.color.app_bg_color));
            }

            if (mLoadingStyle.needCloseBtn == null) {
                mLoadingStyle.needCloseBtn = bundle.getBoolean(ENABLE_NEED_LOADING_TIPS_CLOSE, false);
            }

            if (mLoadingStyle.errorLayoutRes == -1) {
                mLoadingStyle.errorLayoutRes = bundle.getInt(EXTRA_ERROR_VIEW_LAYOUT_ID, R.layout.loading_view_state_error);
            }
        }

        // Runs even when mLoadUrl is null, for example for inline HTML pages.
        mSonicHelper = SonicHelper.createSonicHelper(mLoadUrl);         // 初始化Sonic预加载框架

        Loger.i(TAG, "url: " + mLoadUrl + ", mIsShowLoading: " + mIsShowLoading + ", isEnableReceivedTitle: " + isEnableReceivedTitle
                + ", mIsTransparentBg: " + mIsTransparentBg);
        return !TextUtils.isEmpty(mLoadUrl);
    }

    /**
     * Subclasses may return another layout. When the web view has no parent, the layout must
     * contain R.id.webViewRL, because initView adds the view there; R.id.web_view is optional.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_webview_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This timestamp and the one set in loadUrl are handed to page script through
        // GET_DATA_WEBVIEW_INIT_TIME.
        updateWebViewInitTime();
        ViewGroup rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        initView(rootView);
        // Loading starts before onViewCreated. A preloaded view that already reported
        // onLoadFinished is skipped, while one still loading gets its URL loaded again.
        loadWebContent();
        return rootView;
    }

    private void loadWebContent() {
        // A URL takes precedence over inline HTML when both are present.
        if (!mLoadFinished && webView != null) {
            if (!TextUtils.isEmpty(mLoadUrl)) {
                // 绑定sonic预加载的数据
                // 判断当前是否已经被sonicBind到某个WebView中
                if (!sonicBindPreloadOk()) {
                    loadUrl();
                }
            } else {
                // Inline HTML is used only when there is no URL; empty HTML leaves the view blank,
                // because loadURLData returns early.
                loadURLData(mHtmlData);
            }
        }
    }

    /***
     * 判断当前是否已经被sonicBind到某个WebView中
     */
    private boolean sonicBindPreloadOk() {
        if (mSonicHelper != null) {
            // True means Sonic took over delivering the page to this web view.
            return mSonicHelper.bindWebviewNotifyReady(webView);
        }
        return false;
    }

    private X5WebView findWebViewById(View rootView) {
        // Returns null when rootView is null or the layout has no view with that id.
        return rootView != null ? (X5WebView) rootView.findViewById(R.id.web_view) : null;
    }

    /**
     * Order of sources for the web view: an injected or preloaded view first, then the layout's
     * R.id.web_view, then a new full-size view.
     */
    protected void initView(final View view) {
        if (view != null) {
            webViewRL = view.findViewById(R.id.webViewRL);
            if (webView == null) {
                webView = findWebViewById(view);
                if (webView == null) {
                    webView = new X5WebView(getContext());
                    ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    webView.setLayoutParams(layoutParam);
                }
            }
            // Only an unparented view is added. A view from the layout or a preloaded parent
            // already has a parent, and addView would throw IllegalStateException for it.
            if (webView.getParent() == null) {
                webViewRL.addView(webView);
            }
            // Empty hook here; subclasses can style views before the web view is configured.
            applyColorStyle();
            initWebView();
        }
    }

    /**
     * Final, so subclasses cannot reorder the setup. Later steps such as the bridge and the
     * context menu need webView, and none of them run while it is null.
     */
    protected final void initWebView() {
        adjustWebViewTopMargin();
        if (webView != null) {
            webView.setBackgroundColor(mWebViewBgColor);
            webView.setmLoadResultListener(this);
            webView.setEnableReceivedTitle(isEnableReceivedTitle);
            // Each call wraps the current webView in a new interface object.
            registerJavascriptInterface();
            // Uses the currently attached activity. If it is not an Activity, no bridge is created
            // or registered.
            initJsBridges(getAttachedActivity());
            if (enableSaveImage) {
                registerForContextMenu(webView);
            }
            // Example: a URL with "?autoplay=false" gives false and a URL without the parameter
            // gives true. Autoplay is enabled only when both this and the global switch are true.
            boolean isAutoPlay = UriUtils.parseBoolParam(mLoadUrl, AUTO_PLAY, true);    // H5链接中的autoplay参数，缺省为true
            boolean isAllowAutoPlay = SpConfig.isVideoAutoPlay();                       // 视频自动播放的开关
            webView.setAutoPlay(isAutoPlay && isAllowAutoPlay);
            Loger.i(TAG, "isAutoPlay: " + isAutoPlay + ", isAllowAutoPlay: " + isAllowAutoPlay);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only when hosted by SportsWebviewActivity is its root made transparent, so content
        // behind the activity can show through.
        if (mIsTransparentBg && getActivity() instanceof SportsWebviewActivity) {
            View rootView = getActivity().findViewById(R.id.root);
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.transparent);
            }
        }
    }


    /**
     * The page actions of this H5 stack, in the order the earlier bridge listed them; each is put in
     * front of the bridge's own actions.
     */
    private static void registerWebJsActions(JSBridge bridge) {
        // Each action receives the bridge it will be registered on.
        JSBridgeAction[] actions = {new JSBridgeActionLogin(bridge), new JSBridgeActionOpenNative(bridge),
                new JSBridgeActionBoss(bridge), new JSBridgeActionShare(bridge), new JSBridgeActionSetLog(bridge),
                new JSBridgeActionGetLog(bridge), new JSBridgeActionSaveImage(bridge), new JSBridgeActionClose(bridge),
                new JSBridgeActionVipChange(bridge), new JSActionDisableOuterGestureOnce(bridge),
                new JSBridgeActionRequestPermission(bridge), new JsBridgeActionBbsAttendUser(bridge),
                new JSBridgeActionShowContent(bridge), new JSBridgeActionAppInstalled(bridge),
                new JSBridgeActionLifecycle(bridge), new JSBridgeActionSetWebViewBg(bridge), new JSBridgeActionAdvert(bridge),
                new JSBridgeActionGetCurPageInfo(bridge), new JSBridgeActionCallAddPostView(bridge),
                new JSBridgeActionCallInputView(bridge), new JSBridgeActionCallTopicComment(bridge),
                new JSBridgeActionSetSharePanel(bridge), new JSBridgeActionClearBtn(bridge), new JSBridgeActionFollow(bridge),
                new JSBridgeActionShowShareBtn(bridge), new JSBridgeActionBtn(bridge), new JSBridgeActionSetTitle(bridge),
                new JSBridgeActionWallet(bridge), new JSBridgeActionScheme(bridge), new JSBridgeActionWebViewInitTime(bridge),
                new JSBridgeActionUpdatePoint(bridge), new JSBridgeActionIsLogin(bridge), new JSBridgeActionGetCookie(bridge),
                new JSBridgeActionNativeLog(bridge), new JSBridgeActionLevelupShare(bridge), new JSBridgeActionProp(bridge),
                new JSBridgeActionSaveViewState(bridge), new JSBridgeActionShowAnchorShare(bridge),
                new JSBridgeActionRefreshPlayerAuth(bridge), new JSBridgeActionAppBarCollapsed(bridge)};
        // Registered from last to first, so the front of the list ends up first. Example with A,
        // B, C: registering C gives [C], then B gives [B, C], then A gives [A, B, C].
        for (int i = actions.length - 1; i >= 0; i--) {
            bridge.registerPriorityJsAction(actions[i]);
        }
    }

    /**
     * Called from preLoadUrl and from initWebView. The bridge is built only once and stays bound
     * to the Activity from the first successful call; each call registers it with the current web
     * view again.
     */
    protected void initJsBridges(Context context) {
        if (webView != null && context instanceof Activity) {
            if (mJsBridge == null) {
                mJsBridge = new JSBridge((Activity) context, this);
                registerWebJsActions(mJsBridge);
            }
            webView.registerJsBridge(mJsBridge);
        }
    }

    /**
     * 注册优先级较高的JSBridgeAction
     *
     * @param jsAction 高优先级的JSBridgeAction
     */
    public void registerPriorityJsBridge(JSBridgeAction jsAction) {
        // Has no effect until initJsBridges has created the bridge, that is after preLoadUrl or
        // onCreateView; earlier calls are dropped.
        if (mJsBridge != null && jsAction != null) {
            mJsBridge.registerPriorityJsAction(jsAction);
        }
    }

    private void registerJavascriptInterface() {
        if (webView != null) {
            webView.addJavascriptInterface(new QQSportsJavaScriptInterface(webView), JS_BRIGE_OBJ_NAME);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment lifecycle to the web view so it resumes and pauses along with it.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Tears the web view down before the base class destroys the view. It is public, and a
        // second call finds webView null and only resets fields.
        onPreDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        LoginModuleMgr.removeLoginStatusListener(this);
    }

    /**
     * The web view's current address, which can differ from mLoadUrl after navigating inside the
     * page.
     */
    public String getUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    /***
     * 利用Sonic进行加载url的时候加载
     * */
    protected final void sonicLoadUrl() {
        // Same decision as sonicBindPreloadOk plus loadUrl, for subclasses. loadUrl itself checks
        // Sonic again, for refresh.
        if (webView != null && (mSonicHelper == null || !mSonicHelper.bindWebviewNotifyReady(webView))) {
            loadUrl();
        }
    }

    /***
     * 加载链接
     * @param url H5页面链接
     */
    public void loadUrl(String url) {
        // An empty URL is ignored and the previous mLoadUrl is kept.
        if (!TextUtils.isEmpty(url)) {
            mLoadUrl = url;
            loadUrl();
        }
    }

    protected final void loadUrl() {
        // The load timestamp is updated even when nothing is loaded, for example when webView is
        // null.
        updateWebViewLoadUrlTime();
        Loger.i(TAG, "-->loadUrl()--webViewInitTimeInfo:" + webViewInitTimeInfo);
        if (webView != null && !TextUtils.isEmpty(mLoadUrl)) {
            // When the Sonic helper belongs to this same URL, its session is refreshed instead of
            // the page being loaded directly. Example: after loadUrl(other) the helper built for
            // the first URL does not match, so a plain load runs.
            if (mSonicHelper == null || !mSonicHelper.isMatchCurrentUrl(mLoadUrl)) {
                webView.loadUrl(mLoadUrl);
                Loger.i(TAG, "start to load url: " + mLoadUrl);
            } else {
                mSonicHelper.refresh();
            }
        }
    }

    private void loadURLData(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            try {
                // URLEncoder turns spaces into '+', which loadData's percent-decoding would keep
                // literally, so they are put back as spaces. Example: "<p>a b</p>" becomes
                // "%3Cp%3Ea+b%3C%2Fp%3E" and then "%3Cp%3Ea b%3C%2Fp%3E". A real '+' was encoded
                // as %2B and is unaffected.
                url = URLEncoder.encode(url, URL_DATA_DEFAULT_ENCODING).replaceAll("\\+", " ");
                webView.loadData(url, URL_DATA_DEFAULT_MIME_TYPE,
                        URL_DATA_DEFAULT_ENCODING);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported; the catch only satisfies the checked exception.
                Loger.e(TAG, "exception: " + e);
            }
        }
    }

    /**
     * Removes the loading or error child by its shared tag, and only while the fragment is added
     * so the child fragment manager is usable.
     */
    protected void showContentView() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (isAdded()) {
            LoadingFragment.removeLoadingView(FragmentHelper.getChildFragMgr(this), LOADING_FRAG_TAG);
        }
    }

    /**
     * INVISIBLE keeps the web view's layout space while the overlay is shown. The overlay is shown
     * only when the fragment is added and its view contains the loading container.
     */
    public void showLoadingView() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }

        if (mLoadingStyle != null) {
            // Marks the style so the loading child replaces any existing one under the same tag.
            mLoadingStyle.replaceLoadingFragment = true;
        }

        if (isAdded() && getView() != null && getView().findViewById(getLoadingContainerViewId()) != null) {
            LoadingFragment.showLoadingView(FragmentHelper.getChildFragMgr(this), getLoadingContainerViewId(),
                    LOADING_FRAG_TAG, this, mLoadingStyle);
        }
    }

    protected int getLoadingContainerViewId() {
        return R.id.loading_container;
    }

    /**
     * The web view is hidden at once, while the error child is posted to the UI thread.
     */
    public void showErrView() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }

        // start to show error view.
        UiThreadUtil.postRunnable(() -> {
            // Checked when the runnable runs, because the fragment may have been removed after
            // posting.
            if (isAdded()) {
                LoadingFragment.showErrorView(FragmentHelper.getChildFragMgr(WebViewFragment.this),
                        getLoadingContainerViewId(),
                        LOADING_FRAG_TAG, WebViewFragment.this, mLoadingStyle);
            }
        });
    }

    /**
     * A null, empty or whitespace-only title becomes "【分享】"; for example "  " becomes "【分享】" and "
     * a " is returned unchanged.
     */
    String checkTitle(String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
            title = "【分享】";
        }
        return title;
    }

    /**
     * Opens the original mLoadUrl, not the current page address, through a browser chooser, and
     * only while the activity is alive.
     */
    public void openInExternalBrowser() {
        if (getActivity() != null && !ActivityHelper.isActivityFinished(getActivity())) {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(UriUtils.getUriFromString(mLoadUrl));
            startActivity(Intent.createChooser(it, "请选择浏览器"));
        }
    }

    /***
     * 重写UiResume和UiPause回调Javascript对应的生命周期
     * */
    @Override
    protected void onUiResume(boolean contentEmpty) {
        // The pending native-page callback is delivered before the show event and the bridge
        // resume, so the page learns the result first.
        super.onUiResume(contentEmpty);
        Loger.i(TAG, "........onUiResume..........");
        processNativeCallback();
        notifyH5WithParam(ONSHOW_JS_EVENT_TYPE, null);
        if (mJsBridge != null) {
            mJsBridge.onResume(getAttachedActivity());
        }
    }

    @Override
    protected void onUiPause(boolean contentEmpty) {
        super.onUiPause(contentEmpty);
        // The hide event is dispatched before the bridge is paused.
        notifyH5WithParam(ONHIDE_JS_EVENT_TYPE, null);
        if (mJsBridge != null) {
            mJsBridge.onPause(getAttachedActivity());
        }
    }

    /**
     * Only marks success when the name matches the pending callback of any instance. Example: with
     * "cb1" pending, a call with "cb2" changes nothing.
     */
    public static void notifyNativeCallbackSuccess(String jumpCallbackName) {
        if (sNativeCallback != null && TextUtils.equals(jumpCallbackName, sNativeCallback.callbackName)) {
            sNativeCallback.succeeded = true;
        }
    }

    //解析callbackName并包装为JSNativeCallback
    protected void checkNativeCallback(AppJumpParam jumpParam) {
        // Replaces any earlier pending callback, so only the most recent native jump across all
        // instances is reported.
        if (jumpParam != null) {
            String callbackName = jumpParam.getJumpCallbackName();
            if (!TextUtils.isEmpty(callbackName)) {
                Loger.i(TAG, "openNativePage, callbackName is " + callbackName);
                sNativeCallback = new JSNativeCallback(callbackName);
            }
        }
    }

    /**
     * Runs on every UI resume. It sends "1" or "0" at most once, then clears the callback even
     * when webView is null and nothing was sent.
     */
    protected void processNativeCallback() {
        //每次都要一发成功失败的回调
        if (webView != null && sNativeCallback != null && !TextUtils.isEmpty(sNativeCallback.callbackName)) {
            exeJsMethod(sNativeCallback.callbackName, sNativeCallback.succeeded ? LOGIN_SUCCESS : LOGIN_FAILED);
        }
        sNativeCallback = null;
    }

    /**
     * Does nothing unless the hosting activity implements ITitleInterface.
     */
    protected void setTitle(String title) {
        if (this.getActivity() instanceof ITitleInterface) {
            ((ITitleInterface) this.getActivity()).updateTitleTxt(title);
        }
    }

    /**
     * Pending result for a page callback; succeeded starts false and only
     * notifyNativeCallbackSuccess sets it.
     */
    private static class JSNativeCallback {
        private final String callbackName;
        private boolean succeeded;

        private JSNativeCallback(String handleName) {
            callbackName = handleName;
            succeeded = false;
        }
    }

    //是否调整沉浸式状态栏样式
    protected boolean adjustSystemUI() {
        // Subclasses return false to stop setTitleBarBg from changing the status bar.
        return true;
    }

    /**
     * Empty hook called from initView just before initWebView.
     */
    protected void applyColorStyle() {

    }

    /**
     * The color passes through SystemUiManager.adjustStatusColor before it is applied.
     */
    protected void setTitleBarBg(int color, boolean isLightStatusBar) {
        if (adjustSystemUI()) {
            setStatusBarColor(SystemUiManager.adjustStatusColor(getActivity(), color), isLightStatusBar);
        }
    }

    /**
     * Reached from the ACTION_SHOW_WEB_CONTENT bridge action. It removes the loading overlay
     * whatever the load state, so the page can show itself early.
     */
    private void showWebContent() {
        Loger.i(TAG, "showWebContent");
        showContentView();
        if (mWebViewListener != null) {
            mWebViewListener.onJsShowContentView();
        }
    }

    /**
     * Only stores the config here; subclasses may also update their UI.
     */
    protected void onSetShareBtns(ShareBtnConfig shareBtnConfig) {
        this.mWebShareBtnConfig = shareBtnConfig;
    }

    /**
     * Empty hooks reached from bridge actions; subclasses provide the behavior.
     */
    protected void setFollowButton(String id, String status) {

    }

    public void setActionButton(final String callbackName, final AppJumpParam jumpParam, String status) {

    }

    protected void clearActionButton() {

    }

    private void shareImageInfo(String imgUrl) {
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.imgType = 3;
    }

    protected void showShareBtn() {
    }

    /**
     * Share helper callbacks: no title, the original URL and the last share button config set by
     * the page.
     */
    @Override
    public String onGetTitle() {
        return null;
    }

    @Override
    public String onGetLoadUrl() {
        return mLoadUrl;
    }

    @Override
    public ShareBtnConfig onGetShareBtnConfig() {
        return mWebShareBtnConfig;
    }

    /**
     * Entry point of the IForceRefreshListener interface.
     */
    @Override
    public void onForceRefresh() {
        forceRefresh();
    }

    /***
     * 登录成功重置cookie
     * @param callbackName 登录成功后在H5注册的回调
     * */
    private void onLoginSyncCookie(String callbackName) {
        // Does nothing unless a user is logged in and a web view exists.
        if (!WebSdkSettings.isUserLogined() || webView == null) {
            return;
        }
        // With a callback name, the listener passed to synCookies calls that page function with
        // the logged-in user info as JSON; without one, no listener is passed.
        final ISyncCookieListener cookieListener = !TextUtils.isEmpty(callbackName) ? () -> {
            exeJsMethod(callbackName, GsonUtil.toJson(LoginModuleMgr.getUserInfo()));
        } : null;
        webView.synCookies(cookieListener);
    }

    /***
     * 开始加载时的处理
     * @param view WebView
     * @param url 当前页面的链接
     */
    @Override
    public void onLoadBegin(View view, String url) {
        // Loading is shown only when both flags are true. Example sequence: the first load shows
        // loading; the finish shows content and clears mForceNeedLoading; an in-page navigation
        // then shows no loading; an error shows the error view and sets the flag again; a retry
        // shows loading.
        mLoadFinished = false;
        Loger.i(TAG, "onLoadBegin, url: " + url + ", isShowLoading: " + mIsShowLoading + ", mForceNeedLoading:" + mForceNeedLoading);
        if (mIsShowLoading && mForceNeedLoading) {
            showLoadingView();
        }
        if (mWebViewLoadResultListener != null) {
            mWebViewLoadResultListener.onLoadBegin(view, url);
        }
    }

    /***
     * 加载完成时的处理
     * @param view WebView
     * @param url 当前页面的链接
     */
    @Override
    public void onLoadFinished(View view, String url) {
        // With mIsShowLoading false the views are never switched; the event is only forwarded.
        mLoadFinished = true;
        Loger.i(TAG, "onLoadFinished .., url: " + url + ", isShowLoading: " + mIsShowLoading + ", mForceNeedLoading:" + mForceNeedLoading);
        if (mIsShowLoading) {
            showContentView();
            mForceNeedLoading = false;
        }
        if (mWebViewLoadResultListener != null) {
            mWebViewLoadResultListener.onLoadFinished(view, url);
        }
    }

    /***
     * 加载错误时进行处理
     * @param view WebView
     * @param url 当前页面的链接
     */
    @Override
    public void onLoadError(View view, String url) {
        // The error view appears only when loading views are enabled; mForceNeedLoading is set
        // again so the retry shows loading.
        mLoadFinished = false;
        Loger.i(TAG, "onLoadError .., url: " + url + ", isShowLoading: " + mIsShowLoading + ",mForceNeedLoading:" + mForceNeedLoading);
        if (mIsShowLoading) {
            showErrView();
            mForceNeedLoading = true;
        }
        if (mWebViewLoadResultListener != null) {
            mWebViewLoadResultListener.onLoadError(view, url);
        }
    }

    @Override
    public void onErrorViewClicked(View view) {
        // Retry from the error view. A URL containing '#' reloads the current page; any other URL
        // goes through loadUrl, including the Sonic check.
        Loger.i("X5Webview", "onErrorViewClicked - loadUrl()");
        if (!TextUtils.isEmpty(mLoadUrl)) {
            if (mLoadUrl.contains("#") == true) {
                webView.reload();
            } else {
                loadUrl();
            }
        }
    }

    @Override
    public void onLoadingTipsCloseClick(View view) {
        Loger.i(TAG, "-->onLoadingCloseClick()--");
        if (mWebViewListener != null) {
            mWebViewListener.onLoadingTipsCloseClick(view);
        }
    }

    @Override
    public void onErrorTipsCloseClick(View view) {
        if (mWebViewListener != null) {
            mWebViewListener.onErrorTipsCloseClick(view);
        }
    }

    /***
     * 登录成功对应的操作
     */
    @Override
    public void onLoginSuccess() {
        // After a login started outside the page, cookies are synced and the current address (not
        // mLoadUrl) is reloaded. A login started by the page is left for the page to handle. The
        // flag is cleared in both cases.
        if (!mIsLoginTriggeredByH5) {
            Loger.i(TAG, "loign success, and now to reload the h5 ....");
            if (webView != null) {
                onLoginSyncCookie(null);                       // 同步cookie
                webView.loadUrl(webView.getUrl());
            }
        }
        mIsLoginTriggeredByH5 = false;
    }

    /***
     * 登录取消时的回调
     */
    @Override
    public void onLoginCancel() {
        Loger.i(TAG, "onLoginCancel ....,this:" + this);
        mIsLoginTriggeredByH5 = false;
    }

    /***
     * 登出成功的回调
     * */
    @Override
    public void onLogout(boolean success) {
        // Cookies are synced and the current address is reloaded whatever the value of success.
        // The sync returns early when no user is logged in.
        Loger.i(TAG, "onLogout, isSuccess: " + success + ", just do nothing because webview helper will be triggerd to clear cookie");
        if (webView != null) {
            onLoginSyncCookie(null);                       // 同步cookie
            webView.loadUrl(webView.getUrl());
        }
    }

    @Override
    public void forceRefresh(boolean manually, int flag) {
        // The arguments are not used. When the host reports tab three, the page gets a
        // "shequHomeClick" event with no detail instead of a reload.
        boolean isFirstTab = HostAppModuleMgr.isNavigationBarTabThree();
        if (isFirstTab) {
            notifyH5WithParam("shequHomeClick", "");
        } else {
            loadUrl();
        }
    }

    public void forceRefresh() {
        // Placeholder arguments; the overload does not read them.
        forceRefresh(false, -1);
    }

    /**
     * Returns true only when the web view had history to go back to, which means the back key was
     * consumed.
     */
    public boolean onBackKeyEvent() {
        boolean retVal = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            retVal = true;

        }
        return retVal;
    }

    /**
     * Stops parent views from intercepting the current touch sequence, and reports the bridge
     * action as handled.
     */
    private boolean disableOuterGesture() {
        Loger.i(TAG, "-->disableOuterGesture(), webView=" + webView);
        if (webView != null) {
            webView.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Only one outer listener is kept; setting another replaces it.
     */
    public void setWebViewLoadResultListener(WebViewLoadResultListener mWebViewLoadResultListener) {
        this.mWebViewLoadResultListener = mWebViewLoadResultListener;
    }

    /***
     * 通知H5页面发送自定义的事件
     * @param msgType 自定义事件的类型
     * @param param 自定消息的参数
     */
    public boolean notifyH5WithParam(final String msgType, final String param) {
        // param is inserted as a raw JavaScript expression, so it must be valid JSON or script.
        // Example: ("a", "{\"x\":1}") produces window.dispatchEvent(new CustomEvent("a",
        // {"detail":{"x":1}})). Returns true whenever msgType is non-empty.
        boolean isNotifyH5Ok = false;
        if (!TextUtils.isEmpty(msgType)) {
            String execValue;
            if (!TextUtils.isEmpty(param)) {
                execValue = "window.dispatchEvent(new CustomEvent(\"" + msgType + "\", {\"detail\":" + param + "}))";
            } else {
                execValue = "window.dispatchEvent(new CustomEvent(\"" + msgType + "\"))";
            }
            exeRawJsMethod(execValue);
            isNotifyH5Ok = true;
        }
        return isNotifyH5Ok;
    }

    /**
     * Returns the same helper on later calls.
     */
    protected WebViewShareHelper initShareHandler() {
        if (mShareHelper == null) {
            mShareHelper = new WebViewShareHelper(getAttachedActivity(), this);
        }
        return mShareHelper;
    }

    protected void shareHandler(ShareContentPO contentPO, IShareResultHandler resultHandler) {
        Loger.d(TAG, "shareHandler");
        initShareHandler();
        // initShareHandler above guarantees the helper exists here.
        mShareHelper.shareHandler(contentPO, resultHandler);
    }

    @Override
    public void appendExtraToPV(Properties properties, int autoBossFlag) {
        // Adds the loaded URL to the page-view report.
        super.appendExtraToPV(properties, autoBossFlag);
        WDKBossStat.putKeValueToProperty(properties, "url", mLoadUrl);
    }

    /**
     * Colors the container behind the web view and tells the host the same color.
     */
    private void setWebViewBg(int bgColor) {
        if (webViewRL != null) {
            webViewRL.setBackgroundColor(bgColor);
        }
        if (mWebViewListener != null) {
            mWebViewListener.onJsSetWebViewBgColor(bgColor);
        }
    }

    public void setWebViewListener(IWebViewListener mWebViewListener) {
        this.mWebViewListener = mWebViewListener;
    }

    /***
     *  复制数据到剪切板
     */
    public void copyUrl() {
        // Copies the trimmed original URL, not the current page address, and then shows a tip.
        if (getActivity() != null && !ActivityHelper.isActivityFinished(getActivity())) {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (myClipboard == null) {
                return;
            }
            ClipData myClip = ClipData.newPlainText("data", mLoadUrl.trim());
            myClipboard.setPrimaryClip(myClip);
            TipsToast.getInstance().showTipsText(CApplication.getRes().getString(R.string.copy_h5_success_tips));
        }
    }

    /**
     * Setter pair writing into the object that page script reads back through
     * GET_DATA_WEBVIEW_INIT_TIME.
     */
    protected final void updateWebViewInitTime() {
        webViewInitTimeInfo.setInitializeTime(System.currentTimeMillis());
    }

    protected final void updateWebViewLoadUrlTime() {
        webViewInitTimeInfo.setLoadUrlTime(System.currentTimeMillis());
    }

    /**
     * Every method has a default, so hosts override only what they need; the two boolean ones
     * default to false, meaning not handled.
     */
    public interface IWebViewListener {

        default void onJsShowContentView() {

        }

        default void onJsSetWebViewBgColor(int bgColor) {

        }

        default boolean onOpenNativePage(AppJumpParam appJumpParam) {
            return false;
        }

        default boolean onJsQuitActivity() {
            return false;
        }

        default void onLoadingTipsCloseClick(View v) {

        }

        default void onErrorTipsCloseClick(View v) {

        }
    }

    /**
     * Must be called before the view is created, because the context menu is registered only in
     * initWebView.
     */
    public void setEnableSaveImageFlag(boolean flag) {
        enableSaveImage = flag;
    }

    /**
     * The hit result's extra is either an image URL or base64 image data. A URL save gets no
     * result callback, while a base64 save shows a toast with the result.
     */
    private void saveImage(final WebView.HitTestResult result) {
        if (result == null) {
            return;
        }
        String extraUrlOrImgBase64 = result.getExtra();
        if (TextUtils.isEmpty(extraUrlOrImgBase64)) {
            return;
        }
        if (mImgSaveHelper == null) {
            mImgSaveHelper = new ImageSaveHelper(getAttachedActivity());
        }
        if (CommonUtil.isUrl(extraUrlOrImgBase64)) {
            mImgSaveHelper.saveImageByUrl(extraUrlOrImgBase64, null);
        } else {
            mImgSaveHelper.saveImageByBase64(extraUrlOrImgBase64, ImageSaver::toastImgSaveResult);
        }
    }

    /**
     * Without a listener this is false, and the bridge action is reported as not handled.
     */
    private boolean onQuitActivity() {
        return mWebViewListener != null && mWebViewListener.onJsQuitActivity();
    }

    /**
     * Returns true for any non-null jump, even without a listener. When the target needs login and
     * no user is logged in, the login is marked as page-triggered so the following onLoginSuccess
     * skips its reload.
     */
    private boolean openNative(AppJumpParam jumpParam) {
        boolean ret = false;
        if (jumpParam != null) {
            if (jumpParam.param != null && jumpParam.param.isNeedLogin() && !WebSdkSettings.isUserLogined()) {
                mIsLoginTriggeredByH5 = true;
            }
            checkNativeCallback(jumpParam);
            if (mWebViewListener != null) {
                mWebViewListener.onOpenNativePage(jumpParam);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Sends page-reported statistics together with this fragment's page-view name and parameters.
     */
    private void onWebAutoBoss(Properties properties) {
        AutoBossMgr.onWebAutoBoss(getAttachedActivity(), getNewPVName(),
                getPVParameter(3), properties);
    }

    /**
     * The method name is JSON-encoded into a quoted literal, so quotes in it cannot break the
     * script, and a missing function makes the call a no-op. Example: ("onLogin", "1") produces
     * typeof window["onLogin"] ==='function' && window["onLogin"](1). The parameters are inserted
     * raw, so "1" arrives as a number.
     */
    void exeJsMethod(String methodName, String paramsStr) {
        if (!TextUtils.isEmpty(methodName) && webView != null) {
            String paramStr = !TextUtils.isEmpty(paramsStr) ? paramsStr : "";
            String methodNameLiteral = GsonUtil.toJson(methodName);
            String execCode = "typeof window[" + methodNameLiteral + "] ===" + "'function' && window[" + methodNameLiteral + "]("
                    + paramStr + ")";
            exeRawJsMethod(execCode);
        }
    }

    public final void exeRawJsMethod(String execCode) {
        try {
            if (!TextUtils.isEmpty(execCode) && webView != null) {
                // Loading a "javascript:" URL runs the code in the current page.
                String jsExecCode = "javascript: " + execCode;
                Loger.i(TAG, "exeJsMethod: " + jsExecCode);
                webView.loadUrl(jsExecCode);
            }
        } catch (Exception e) {
            // Failures are only logged; callers get no signal.
            Loger.e(TAG, "exeRawJsMethod exception, code = " + execCode + ", e = " + e);
        }
    }

    @Override
    public void onJSBridgeResponse(String netBackCallbackName, String response, JSBridgeAction bridgeAction) {
        // When the response carries no callback name, the action's own callback name is used.
        if (TextUtils.isEmpty(netBackCallbackName) && bridgeAction != null) {
            netBackCallbackName = bridgeAction.getCallbackName();
        }
        exeJsMethod(netBackCallbackName, response);
    }

    @Override
    public boolean onJSBridgeAction(int actionId, Object actionArg1, Object actionArg2, Object actionArg3, JSBridgeAction bridgeAction) {
        // true means handled. The default case and WEB_AUTO_BOSS return false. Some cases return
        // the result of their handler, and the rest return true even when the argument type did
        // not match.
        boolean retVal = true;
        switch (actionId) {
            case JSBridgeActionDef.ACTION_SHARE_REFRESH:   // H5希望刷新
                forceRefresh();
                break;
            case JSBridgeActionDef.OPEN_NATIVE_ACTION:   // H5希望打开原生页面
                if (actionArg1 instanceof AppJumpParam) {
                    retVal = openNative((AppJumpParam) actionArg1);
                } else {
                    retVal = false;
                }
                break;
            case JSBridgeActionDef.WEB_AUTO_BOSS:          // H5的boss统计
                if (actionArg1 instanceof Properties) {
                    onWebAutoBoss((Properties) actionArg1);
                }
                // Reported as not handled even after the statistics were sent.
                retVal = false;
                break;
            case JSBridgeActionDef.ACTION_LOAD_URL:       //H5希望重新加载
                if (actionArg1 instanceof String) {
                    // An empty string is ignored by loadUrl(String); a null argument reloads the
                    // current mLoadUrl.
                    loadUrl((String) actionArg1);
                } else if (actionArg1 == null) {
                    loadUrl();
                }
                break;
            case JSBridgeActionDef.ACTION_QUIT_ACTIVITY:         //H5希望quit页面
                retVal = onQuitActivity();
                break;
            case JSBridgeActionDef.ACTION_SHOW_WEB_CONTENT:          //H5通知显示内容
                showWebContent();
                break;
            case JSBridgeActionDef.ACTION_DISABLE_OUTER_GESTURE:       //h5禁用手势
                retVal = disableOuterGesture();
                break;
            case JSBridgeActionDef.ACTION_SET_WEBVIEW_BG:            //H5设置背景
                if (actionArg1 instanceof Integer) {
                    setWebViewBg((Integer) actionArg1);
                }
                break;
            case JSBridgeActionDef.ACTION_SET_IS_LOGININ_TRIGGER:         //H5标记登录是否由H5触发
                if (actionArg1 instanceof Boolean) {
                    // Read by onLoginSuccess and by openNative's own check.
                    mIsLoginTriggeredByH5 = (Boolean) actionArg1;
                }
                break;
            case JSBridgeActionDef.ACTION_SYNC_COOKIE:        //同步cookie
                if (webView != null) {
                    webView.synCookies(null);
                }
                break;
            case JSBridgeActionDef.ACTION_SET_SHARE_BTNS:
                if (actionArg1 instanceof ShareBtnConfig) {
                    onSetShareBtns((ShareBtnConfig) actionArg1);
                }
                break;
            case JSBridgeActionDef.ACTION_SET_TITLE:         //H5设置标题
                if (actionArg1 instanceof String) {
                    setTitle((String) actionArg1);
                }
                break;
            case JSBridgeActionDef.ACTION_SET_TITLE_BAR_BG:          //标题背景色
                if (actionArg1 instanceof Integer && actionArg2 instanceof Boolean) {
                    setTitleBarBg((Integer) actionArg1, (Boolean) actionArg2);
                }
                break;
            case JSBridgeActionDef.ACTION_CLEAR_BTN:      //清除动作按钮
                clearActionButton();
                break;
            case JSBridgeActionDef.ACTION_FOLLOW:
                if (actionArg1 instanceof String && actionArg2 instanceof String) {
                    setFollowButton((String) actionArg1, (String) actionArg2);
                }
                break;
            case JSBridgeActionDef.ACTION_SHOW_SHARE_BTN:    //显示分享按钮
                showShareBtn();
                break;
            case JSBridgeActionDef.ACTION_SET_BTN:
                if (actionArg1 instanceof String && actionArg2 instanceof AppJumpParam && actionArg3 instanceof String) {
                    setActionButton((String) actionArg1, (AppJumpParam) actionArg2, (String) actionArg3);
                }
                break;
            case JSBridgeActionDef.ACTION_LIFECYCLE_EVENT_RESUME:
            case JSBridgeActionDef.ACTION_LIFECYCLE_EVENT_PAUSE:
                if (actionArg1 instanceof String) {
                    // The argument is script built by the lifecycle action and is run as is.
                    exeRawJsMethod((String) actionArg1);
                }
                break;
            case JSBridgeActionDef.ACTION_DEAL:   //提交数据
                if (actionArg1 instanceof HashMap) {
                    // The raw map is handed to DealMgr unchanged.
                    DealMgr.INSTANCE.postData((HashMap) actionArg1);
                }
                Loger.d(TAG, "bbsDeleteReply " + actionArg1 + "|" + actionArg2 + "|" + actionArg3);
                break;
            case JSBridgeActionDef.ACTION_SHOW_ANCHOR_SHARE:
                if (actionArg1 instanceof String) {
                    // Broadcast on the event bus for whichever component shows the anchor share.
                    RxBus.getDefault().post(new RxJSBridgeAnchorShareEvent((String) actionArg1));
                }
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }

    @Override
    public Object onJSBridgeActionGetData(JSBridgeAction bridgeAction, int dataId) {
        // Data requested by bridge actions; any other id returns null.
        if (dataId == JSBridgeActionDef.GET_DATA_SHARE_WEB_BTNCONFIG) {
            return mWebShareBtnConfig;
        } else if (dataId == JSBridgeActionDef.GET_DATA_WEBVIEW_INIT_TIME) {
            return webViewInitTimeInfo;
        } else if (dataId == JSBridgeActionDef.GET_DATA_CURRENT_FRAG) {
            return this;
        } else if (dataId == JSBridgeActionDef.GET_DATA_SHARE_HANDLER) {
            return initShareHandler();
        } else if (dataId == JSBridgeActionDef.GET_DATA_WEBVIEW_CONTAINER_ID) {
            // Returned as a boxed resource id, so actions can place views into the web view
            // container.
            return R.id.webViewRL;
        }
        return null;
    }

    /**
     * The margin is applied to the loading container, not the web view; the host module computes
     * it from this fragment and the web view.
     */
    private void adjustWebViewTopMargin() {
        View rootView = getView();
        if (rootView != null) {
            View loadingContainer = rootView.findViewById(R.id.loading_container);
            int topMargin = HostAppModuleMgr.adjustFeedContentTopMargin(this, webView);
            Loger.d(TAG, "adjustWebViewTopMargin()--topMargin:" + topMargin + "，webView:" + webView);
            ViewUtils.setViewTopMargin(loadingContainer, topMargin);
        }
    }

    /**
     * Order: unregister the context menu, detach the view, clear its children, destroy it, then
     * release Sonic, the bridge and the image helper. Those helpers are released only when a web
     * view exists.
     */
    public void onPreDestroyView() {
        Loger.i(TAG, "-->onPreDestroyView()");
        try {
            if (webView != null) {
                unregisterForContextMenu(webView);
                ViewUtils.removeViewFromParent(webView);
                webView.removeAllViews();
                webView.destroy();
                if (mSonicHelper != null) {
                    mSonicHelper.onDestroy();
                }
                if (mJsBridge != null) {
                    mJsBridge.onDestroy(getAttachedActivity());
                }
                if (mImgSaveHelper != null) {
                    mImgSaveHelper.onDestroy();
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed so that the field reset below always runs.
            Loger.e(TAG, "destroy WebView exception: " + e);
        }
        // With these reset, a recreated view builds a new web view and bridge, and loadWebContent
        // loads again because mLoadFinished is false.
        webView = null;
        mJsBridge = null;
        mLoadFinished = false;
    }
}
