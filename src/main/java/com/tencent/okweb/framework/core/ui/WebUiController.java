/*
 * Builds title, progress-bar and error-view components from the web config and passes each
 * web-view event to all of them in the order they were added. Nothing happens unless the listeners
 * returned by the three getters are attached to the web view. A reported error sets a flag that
 * makes the next page-finished event a no-op until a page start or refresh clears it. Load-state
 * changes go out through a private Observable that holds at most one observer, and destroy empties
 * the component list so later events reach nothing.
 */
package com.tencent.okweb.framework.core.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ErrorViewController;
import com.tencent.okweb.framework.component.IComponent;
import com.tencent.okweb.framework.component.ProgressBarController;
import com.tencent.okweb.framework.component.TitleController;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.widget.IWebInstance;
import com.tencent.okweb.webview.listeners.ChromeClientListener;
import com.tencent.okweb.webview.listeners.IReceivedError;
import com.tencent.okweb.webview.listeners.OnPageLoadingListener;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The UI around one page, made from its web config: title, load progress and error view. It turns
 * the web view's load events into component calls and tells a load-state observer 0 (start),
 * 1 (end) or 2 (fail).
 */
public class WebUiController {
    public static final int LOAD_START = 0;
    public static final int LOAD_END = 1;
    public static final int LOAD_FAIL = 2;
    /**
     * Shown by every component on any received error, whatever the error code or failing url.
     */
    private static final String ERROR_TIPS = "网络异常, 请点击刷新";

    private final WebConfig mConfig;
    private final String mUrl;
    /**
     * Filled in the order title, progress, error view; each event loop visits them in that order.
     */
    private final List<IComponent> mComponents = new ArrayList<>();
    private ProgressBarController mLoading;
    private BaseWebClient mClient;
    /**
     * While true, onPageFinished does nothing, so a page that fails and then finishes keeps its
     * error view and sends no LOAD_END.
     */
    private boolean mHasError;
    private final LoadState mLoadState = new LoadState();

    public WebUiController(WebConfig config, String url) {
        mConfig = config;
        mUrl = url;
    }

    public WebConfig getConfig() {
        return mConfig;
    }

    /**
     * With a null config only the client is kept and no component is made, so every later event is
     * a no-op. A null rootView drops the progress bar and a null webContainer drops the error
     * view. A second call appends a second set of components.
     */
    public void createComponentManager(ViewGroup rootView, ViewGroup webContainer, BaseWebClient client) {
        mClient = client;
        if (mConfig == null) {
            return;
        }
        if (mConfig.getTitle() != null) {
            mComponents.add(new TitleController(mConfig.getTitle()));
        }
        if (mConfig.getNeedLoading() && rootView != null) {
            mLoading = new ProgressBarController(rootView);
            // Tells the progress bar whether a title sits above it.
            mLoading.setHasTitle(mConfig.getTitle() != null);
            mLoading.setProgressBarColor(mUrl);
            mComponents.add(mLoading);
        }
        if (mConfig.getNeedErrorView() && webContainer != null) {
            mComponents.add(new ErrorViewController(webContainer));
        }
        // Each component gets the client after all of them exist, so the list is complete before
        // any component can use it.
        for (IComponent component : mComponents) {
            component.setWebClient(client);
        }
    }

    public void showLoading() {
        if (mLoading != null) {
            mLoading.onPageBegin(true);
        }
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.onPageComplete();
        }
    }

    public void showErrorView(String message) {
        // Every component gets onPageError, not only the error view, and the observer gets
        // LOAD_FAIL (2).
        mHasError = true;
        for (IComponent component : mComponents) {
            component.onPageError(mUrl, message, true);
        }
        notifyLoadState(LOAD_FAIL);
    }

    public void setLoadStateObserver(Observer observer) {
        // Only the newest observer is kept; passing null just removes the current one.
        mLoadState.deleteObservers();
        if (observer != null) {
            mLoadState.addObserver(observer);
        }
    }

    /**
     * Reloads the page shown, or the client's url when the view never loaded one.
     */
    public void refreshPage(boolean needAnimate, BaseWebAdapter webAdapter) {
        // Cleared first so that the next onPageFinished is not suppressed by an earlier failure.
        mHasError = false;
        for (IComponent component : mComponents) {
            component.reset();
        }
        if (webAdapter == null) {
            return;
        }
        String url = null;
        IWebInstance instance = webAdapter.getWebInstance();
        // The url stays null when the view already holds a loaded url, and the adapter then
        // reloads in place. If no view exists, or it has never loaded anything (its url is empty),
        // the client's url is passed, or this controller's url when there is no client.
        if (instance == null || !(instance.getView() instanceof WebView)
                || TextUtils.isEmpty(((WebView) instance.getView()).getUrl())) {
            url = mClient != null ? mClient.getURL() : mUrl;
        }
        webAdapter.refreshPage(url);
    }

    /**
     * A back callback set by the page takes the press; otherwise the web view goes back in its
     * history if it can.
     */
    public boolean onBackPress(BaseWebAdapter webAdapter) {
        // Components hear of the press even when it ends up unhandled.
        for (IComponent component : mComponents) {
            component.onBackPress();
        }
        if (webAdapter == null) {
            return false;
        }
        String callback = webAdapter.getBackKeyCallBack();
        if (!TextUtils.isEmpty(callback) && mClient != null) {
            // Answers the page's back callback with errCode 0 and consumes the press, so the web
            // view's history is not touched.
            JSCallDispatcher.with(mClient.getJsSender()).callback(callback).errCode(0).dispatcher();
            return true;
        }
        return webAdapter.onBackPressed();
    }

    public IReceivedError getReceiveErrorListener() {
        return new IReceivedError() {
            @Override
            public void onReceivedErr(int errorCode, String description, String failingUrl) {
                showErrorView(ERROR_TIPS);
            }
        };
    }

    public OnPageLoadingListener getLoadingPageListener() {
        return new OnPageLoadingListener() {
            @Override
            public void onPageStarted(String url) {
                // A new page start clears the error flag, so a later successful finish is handled
                // normally again.
                mHasError = false;
                for (IComponent component : mComponents) {
                    component.onPageBegin(true);
                }
                notifyLoadState(LOAD_START);
            }

            @Override
            public void onPageFinished(String url) {
                if (mHasError) {
                    return;
                }
                for (IComponent component : mComponents) {
                    // When the config says the web page hides loading itself, the progress bar
                    // gets no completion here and stays until hideLoading is called.
                    if (component != mLoading || !mConfig.getHideLoadingByWeb()) {
                        component.onPageComplete();
                    }
                }
                notifyLoadState(LOAD_END);
            }
        };
    }

    public ChromeClientListener getChromeClientListener() {
        return new ChromeClientListener() {
            @Override
            public void onReceivedTitle(String title) {
                for (IComponent component : mComponents) {
                    component.onTitleChange(title);
                }
            }
        };
    }

    public void destroy() {
        // After this, the component list is empty and the client is gone, so any listener still
        // attached to the web view does nothing.
        for (IComponent component : mComponents) {
            component.onDestroy();
        }
        mComponents.clear();
        mLoading = null;
        mClient = null;
        mLoadState.deleteObservers();
    }

    private void notifyLoadState(int state) {
        mLoadState.setChanged();
        mLoadState.notifyObservers(state);
    }

    /**
     * Observable.setChanged is protected; this public override lets notifyLoadState call it.
     * Without setChanged, notifyObservers sends nothing.
     */
    private static class LoadState extends Observable {
        @Override
        public synchronized void setChanged() {
            super.setChanged();
        }
    }
}
