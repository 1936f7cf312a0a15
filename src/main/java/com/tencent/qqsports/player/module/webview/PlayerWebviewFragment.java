/*
 * Hosts a web page inside the player, either by inflating a layout with an X5 webview or by
 * wrapping a ready-made ad view. Share, quit and load-result events are handed to callbacks set
 * from outside instead of being handled here. The webview background color comes from the
 * arguments Bundle through initData into mWebviewBgColor. initView applies it, and adjustUiStyle
 * or setWebViewBgColor can override it later. The same WebViewParam and isPlayerWebview pair
 * decides both the loading-view style and the title bar and background.
 */
package com.tencent.qqsports.player.module.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.codec.biz.IFragmentCallback;
import com.tencent.qqsports.codec.biz.IWebViewFragment;
import com.tencent.qqsports.codec.biz.WebLoadResultListener;
import com.tencent.qqsports.codec.biz.WebViewParam;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.webview.WebViewLoadResultListener;
import com.tencent.qqsports.servicepojo.IPropertiesSupplier;
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.webview.R;
import com.tencent.qqsports.webview.jsbridge.WebViewShareHelper;
import com.tencent.qqsports.webview.webfrags.WebViewFragment;
import com.tencent.qqsports.webview.webfrags.WebViewTitleBarFragment;
import com.tencent.qqsports.webview.x5web.X5WebView;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.util.Properties;

/**
 * Description: 播放器内使用的webview
 * <p>
 */
public class PlayerWebviewFragment extends WebViewTitleBarFragment implements IWebViewFragment, IPropertiesSupplier {
    /**
     * Written by newInstance(String) and read back in initData under the same key.
     */
    private static final String EXTRA_WEBVIEW_BG_COLOR = "webview_bg_color";
    private IPlayerWebviewCallback mCallback;
    private View mCustomView;
    /**
     * Null means no color has been chosen yet; initData fills it from the arguments only while it
     * is still null, so a color set earlier through setWebViewBgColor or adjustUiStyle wins.
     */
    private Integer mWebviewBgColor = null;
    /**
     * Passed through untouched to the share callback and used as the source for obtainProperties.
     */
    private Object mExtraObj;
    private WebLoadResultListener mLoadListener;
    private IFragmentCallback mFragmentCallback;

    /**
     * 预加载url，这样fragment显示时就不需要请求数据了
     *
     * @param context
     * @param url
     * @param container
     */
    public static PlayerWebviewFragment preLoadUrl(Context context, String url, ViewGroup container) {
        // Delegates to the base class's static preload with a fresh instance; any other result
        // type, including null, comes back as null.
        WebViewFragment fragment = preLoadUrl(context, url, container, new PlayerWebviewFragment());
        if (fragment instanceof PlayerWebviewFragment) {
            return (PlayerWebviewFragment) fragment;
        }
        return null;
    }

    public static PlayerWebviewFragment newAdWebviewInstance(View adWebview) {
        // No arguments Bundle is set, so initData leaves the background color alone, and
        // onCreateView returns this view instead of inflating a layout.
        PlayerWebviewFragment webviewFragment = new PlayerWebviewFragment();
        webviewFragment.setCustomView(adWebview);
        return webviewFragment;
    }

    public static PlayerWebviewFragment newInstance(String url, IPlayerWebviewCallback callback) {
        PlayerWebviewFragment webviewFragment = new PlayerWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webviewFragment.setArguments(bundle);
        // The callback lives only in a field, not in the arguments Bundle, so a fragment that
        // Android rebuilds from its arguments comes back without it.
        webviewFragment.setPlayerWebviewCallback(callback);
        return webviewFragment;
    }

    public static PlayerWebviewFragment newInstance(String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowLoading", true);
        bundle.putBoolean("isEnableReceivedTitle", true);
        // An explicit 0 (fully transparent ARGB) stops initData from falling back to app_bg_color.
        bundle.putInt(EXTRA_WEBVIEW_BG_COLOR, 0);
        bundle.putInt("loadingStateViewBgColor", CApplication.getColorFromRes(R.color.app_bg_color));
        bundle.putBoolean("needLoadingTipsClose", false);
        PlayerWebviewFragment webviewFragment = new PlayerWebviewFragment();
        webviewFragment.setArguments(bundle);
        return webviewFragment;
    }

    @Override
    protected boolean adjustSystemUI() {
        return false;
    }

    @Override
    public void onStart() {
        if (getView() != null) {
            BAWHelper.checkBAW(getView());
        }
        super.onStart();
    }

    @Override
    protected boolean initData() {
        // The base initialisation runs first and its result is returned unchanged; the color
        // lookup only adds state.
        final boolean result = super.initData();
        final Bundle args = getArguments();
        if (mWebviewBgColor == null && args != null) {
            // The fallback applies only when the key is missing: an instance from newInstance(url,
            // callback) gets app_bg_color, while one from newInstance(url) gets the stored 0.
            mWebviewBgColor = args.getInt(EXTRA_WEBVIEW_BG_COLOR, CApplication.getColorFromRes(com.tencent.qqsports.video.R.color.app_bg_color));
        }
        return result;
    }

    @Override
    public boolean isEnablePVBoss() {
        return false;
    }

    public void setPlayerWebviewCallback(IPlayerWebviewCallback callback) {
        mCallback = callback;
    }

    public void setCustomView(View customView) {
        mCustomView = customView;
    }

    public View getCustomView() {
        return mCustomView;
    }

    @Override
    protected int getLayoutResId() {
        return com.tencent.qqsports.video.R.layout.player_webview_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a custom view the base onCreateView is skipped entirely.
        if (mCustomView != null) {
            return mCustomView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Runs after the base initView so that webViewRL has already been set up.
        updateBgColor();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (mTitleBar != null) {
            setTitleBarBg(CApplication.getColorFromRes(com.tencent.qqsports.video.R.color.player_more_bg_color), false);
            mTitleBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Does nothing while webViewRL is null, so a color set before the view exists is applied later
     * by initView.
     */
    private void updateBgColor() {
        if (webViewRL != null) {
            webViewRL.setBackgroundColor(mWebviewBgColor);
        }
    }

    // 退出时回调给外部处理
    @Override
    protected void quitFragmentActivity() {
        // With no fragment callback, quitting does nothing here; the host decides how to close the
        // fragment.
        if (mFragmentCallback != null) {
            mFragmentCallback.onJsQuitFragment();
        }
    }

    // 点击左上的"×"按键取消时的回调
    @Override
    protected void onCloseBtnClick() {
        // Takes the same path as quitFragmentActivity and quitFragment, so every exit reaches the
        // host through onJsQuitFragment.
        if (mFragmentCallback != null) {
            mFragmentCallback.onJsQuitFragment();
        }
    }

    /**
     * 外部调用告知要调整UI
     */
    public void adjustUiStyle(boolean showTitleBar, int webviewBgColor) {
        // The flag is stored first and initTitleBar runs again so the new title-bar setting and
        // colors take effect on an already built view.
        mIsShowTitleBar = showTitleBar;
        mWebviewBgColor = webviewBgColor;
        initTitleBar();
        updateBgColor();
    }

    @Override
    public void setExtraObj(Object extraObj) {
        mExtraObj = extraObj;
    }

    @Override
    public Properties obtainProperties(Properties properties) {
        // Returns null when the extra object does not supply properties.
        return mExtraObj instanceof IPropertiesSupplier ? ((IPropertiesSupplier) mExtraObj).obtainProperties(properties) : null;
    }

    @Override
    protected WebViewShareHelper initShareHandler() {
        // Built once and then reused on later calls.
        if (mShareHelper == null) {
            mShareHelper = new PlayerWebviewShareHelper(getAttachedActivity(), this);
        }
        return mShareHelper;
    }

    private class PlayerWebviewShareHelper extends WebViewShareHelper {
        PlayerWebviewShareHelper(Activity activity, IShareHelperListener listener) {
            super(activity, listener);
        }

        @Override
        protected void triggerShare(ShareContentPO shareContent, ShareBtnConfig shareBtnConfig,
                                    IShareResultHandler shareResultHandler) {
            // Hands the content to mCallback together with the helper's mWebShareBtnConfig and the
            // fragment's mExtraObj; with no callback set, nothing is shown.
            if (mCallback != null) {
                mCallback.onShareDialogShow(shareContent, shareResultHandler, mWebShareBtnConfig, mExtraObj);
            }
        }
    }

    /**
     * 预加载url
     *
     * @param context
     * @param url
     */
    @Override
    public View preloadUrl(Context context, String url) {
        // The webview is registered before the layout is adjusted and the JS bridges are set up,
        // and loadUrl comes last, so the result listener and bridges are in place before loading
        // begins.
        X5WebView wv = new X5WebView(context);
        setWebview(wv);

        adjustWebViewLayoutParam();

        wv.setmLoadResultListener(this);// 此页面需要设置Webview的加载结果接口回调，处理加载完成和加载失败的UI变化
        initJsBridges(context);
        wv.loadUrl(url);
        return wv;
    }

    @Override
    public void setWebViewBgColor(int color) {
        mWebviewBgColor = color;
        updateBgColor();
    }

    @Override
    public void setWebLoadResultListener(WebLoadResultListener loadListener) {
        // The wrapper reads this field on every call, so a later call replaces the target and a
        // null listener silences the events.
        mLoadListener = loadListener;
        setWebViewLoadResultListener(new WebViewLoadResultListener() {
            @Override
            public void onLoadBegin(View webView, String url) {
                if (mLoadListener != null) {
                    mLoadListener.onLoadBegin(webView, url);
                }
            }

            @Override
            public void onLoadFinished(View webView, String url) {
                if (mLoadListener != null) {
                    mLoadListener.onLoadFinished(webView, url);
                }
            }

            @Override
            public void onLoadError(View webView, String errUrl) {
                if (mLoadListener != null) {
                    mLoadListener.onLoadError(webView, errUrl);
                }
            }
        });
    }

    @Override
    public void adjustUiStyle(WebViewParam param, boolean isPlayerWebview) {
        // 调整Loading状态下的样式
        setLoadingStyle(obtainWebViewLoadingStyle(param, isPlayerWebview));
        // Example: openType 2 in the player gives true and player_more_bg_color; any non-player
        // webview gives false and app_bg_color; a player webview with another openType gives false
        // and 0.
        boolean needAdjustUiStyle = param.openType == 2 && isPlayerWebview;
        int errorViewBgColor = !needAdjustUiStyle && !isPlayerWebview ? CApplication.getColorFromRes(com.tencent.qqsports.video.R.color.app_bg_color) :
                (needAdjustUiStyle ? CApplication.getColorFromRes(com.tencent.qqsports.video.R.color.player_more_bg_color) : 0);
        adjustUiStyle(needAdjustUiStyle, errorViewBgColor);
    }

    /**
     * webview当前是否可见的状态
     */
    @Override
    public boolean isVisibleNow() {
        // Delegates to Fragment.isVisible.
        return super.isVisible();
    }

    @Override
    public void quitFragment() {
        if (mFragmentCallback != null) {
            mFragmentCallback.onJsQuitFragment();
        }
    }

    @Override
    public void setFragmentCallback(IFragmentCallback callback) {
        mFragmentCallback = callback;
    }

    /**
     * Error layout is always the h5 one. The player webview gets no close button, a transparent
     * loading rect without text and a black error rect. Background: openType 2 uses
     * player_more_bg_color in the player and 0 elsewhere; other open types use app_bg_color only
     * for a non-transparent player load, otherwise 0.
     */
    private LoadingStateView.LoadingStyle obtainWebViewLoadingStyle(WebViewParam param, boolean isPlayerWebview) {
        if (param == null) {
            return null;
        }
        LoadingStateView.LoadingStyle loadingStyle = new LoadingStateView.LoadingStyle();
        final int openType = param.openType;
        boolean transparent = needTransparentLoading(param);
        loadingStyle.errorLayoutRes = com.tencent.qqsports.video.R.layout.loading_view_state_error_h5;
        if (isPlayerWebview) {
            loadingStyle.needCloseBtn = false;
            loadingStyle.loadingRectDrawableRes = com.tencent.qqsports.video.R.drawable.transparent;
            loadingStyle.loadingRectText = false;
            loadingStyle.errorRectDrawableRes = com.tencent.qqsports.video.R.drawable.loading_view_bg_black_0;
        } else {
            loadingStyle.needCloseBtn = true;
        }
        if (openType == 2) {
            loadingStyle.backgroundColor = isPlayerWebview ? CApplication.getColorFromRes(com.tencent.qqsports.video.R.color.player_more_bg_color) : 0;
        } else {
            loadingStyle.backgroundColor = isPlayerWebview ? (!transparent ? CApplication.getColorFromRes(com.tencent.qqsports.video.R.color.app_bg_color) : 0)
                    : 0;
        }
        return loadingStyle;
    }

    /**
     * 是否需要透明的loading效果，附带CodecTagInfo时使用
     *
     * @return 是否透明效果
     */
    private boolean needTransparentLoading(WebViewParam param) {
        // A transparent loading view is chosen only when the param's extra object is a
        // CodecTagInfo, and it matters only for player webviews whose openType is not 2.
        return param != null && param.mExtraObj instanceof CodecTagInfo;
    }
}
