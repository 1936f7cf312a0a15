/*
 * The constructor stores its collaborators, makes the JS bridge and calls initView, which adds the
 * title bar and then a full-size web view placed below the view with id 99. When each page
 * finishes loading, the web view client copies its title into titleView, shows the back button
 * only if there is history, and asks updateRightImgButton about sharing. attachToCurrentActivity
 * and closeLandingView add and remove the page, and closing also destroys the web view.
 */
package com.tencent.ams.adcore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ams.adcore.data.AdShareInfo;
import com.tencent.ams.adcore.webview.AdWebViewWrapper;

/**
 * An ad's landing page: a title bar over a web view, attached over the current activity's
 * content or filling an activity of its own. Subclasses may build their own title bar and handle its
 * buttons.
 */
public class AdCorePage extends RelativeLayout {

    /** Where a page reports its errors and mind pings. */
    public interface ReportListener {
        /**
         * attachToCurrentActivity calls this with a null Throwable and a plain message as the
         * code.
         */
        void onException(Throwable t, String exceptionCode);

        void onMindPing(String oid, String type);
    }

    protected Context mContext;
    protected AdCorePageListener mAdPageListener;
    protected boolean isIndependentActivity;
    protected boolean isFromSplash;
    protected AdCoreServiceHandler adServiceHandler;
    protected TextView titleView;
    protected View mImgBtnRight;
    /**
     * Null unless a subclass's title bar sets it; the load callback skips it while it is null.
     */
    protected View mImgBtnPrevious;
    protected View mLoadingView;
    /**
     * Hidden again by reloadWebView when set.
     */
    protected View mLnrError;
    protected String mLastTitle;
    protected AdWebViewWrapper mWebViewWrapper;
    protected AdCoreJsBridge mJsBridge;
    protected AdShareInfo shareInfo;
    protected String oid;
    protected String soid;
    protected boolean mInPlayer;
    private ReportListener mReportListener;

    public AdCorePage(Context context, AdCorePageListener listener, boolean isIndependentActivity,
            boolean isFromSplash, AdCoreServiceHandler serviceHandler) {
        super(context);
        mContext = context;
        mAdPageListener = listener;
        this.isIndependentActivity = isIndependentActivity;
        this.isFromSplash = isFromSplash;
        adServiceHandler = serviceHandler;
        mJsBridge = new AdCoreJsBridge(context);
        setBackgroundColor(Color.WHITE);
        // initView runs inside the constructor, so overrides of it, addTitleBar or buildTitleView
        // run before the subclass's own field initialisers.
        initView();
    }

    protected void initView() {
        addTitleBar();
        mWebViewWrapper = new AdWebViewWrapper(mContext);
        WebView webView = mWebViewWrapper.getWebview();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Saved even when there is no titleView to show it.
                mLastTitle = view.getTitle();
                if (titleView != null) {
                    titleView.setText(mLastTitle);
                }
                if (mImgBtnPrevious != null) {
                    mImgBtnPrevious.setVisibility(view.canGoBack() ? VISIBLE : GONE);
                }
                // The base updateRightImgButton does nothing; a subclass decides based on whether
                // shareInfo is set.
                updateRightImgButton(shareInfo != null, mImgBtnRight, true);
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 99 is the id that buildTitleView gives its frame. A title bar built another way must
        // carry the same id for the web view to sit below it.
        lp.addRule(RelativeLayout.BELOW, 99);
        addView(webView, lp);
    }

    /** The title bar, with the id 99 that the web view sits below; a subclass may add its own. */
    protected void addTitleBar() {
        addView(buildTitleView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A frame holding the page title, which each loaded page sets. */
    protected FrameLayout buildTitleView() {
        FrameLayout frame = new FrameLayout(mContext);
        frame.setId(99);
        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        frame.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    /**
     * Empty hook, called after every page load.
     */
    public void updateRightImgButton(boolean showShareButton, View imgBtnRight, boolean needShow) {
    }

    public void setReportListener(ReportListener listener) {
        mReportListener = listener;
    }

    public void setInPlayer(boolean inPlayer) {
        mInPlayer = inPlayer;
    }

    public void setShareInfo(AdShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Does nothing after closeLandingView, which clears the wrapper.
     */
    public void loadWebView(String url) {
        if (mWebViewWrapper != null) {
            mWebViewWrapper.loadUrl(url);
        }
    }

    public void reloadWebView() {
        if (mLnrError != null) {
            mLnrError.setVisibility(GONE);
        }
        if (mWebViewWrapper != null) {
            mWebViewWrapper.reload();
        }
    }

    /** Opens a canvas (native) landing page; the base page has none and loads the link. */
    public void openCanvasAd(String link) {
        // Subclasses with a native page override this; here the link loads like any URL.
        loadWebView(link);
    }

    /** Lays the page over the content of the activity that the context is. */
    public void attachToCurrentActivity() {
        // Without an activity there is no content view to join, so it reports and returns.
        if (!(mContext instanceof Activity)) {
            if (mReportListener != null) {
                mReportListener.onException(null, "attachToCurrentActivity: no activity");
            }
            return;
        }
        ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        // The getParent() == null check keeps a second call from adding the page twice.
        if (content != null && getParent() == null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void closeLandingView() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mWebViewWrapper != null) {
            // Destroyed and cleared after leaving the view tree, so later loads and reloads are
            // no-ops.
            mWebViewWrapper.destroy();
            mWebViewWrapper = null;
        }
    }
}
