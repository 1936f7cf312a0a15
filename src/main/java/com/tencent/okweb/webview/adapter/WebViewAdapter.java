/*
 * Ties the web framework's adapter lifecycle to a single WebViewBinding. createBinding makes the
 * binding lazily, and the activity callbacks forward pause, resume and teardown to it. Back
 * navigation, refresh and the web instance are answered from the same binding. createBinding is
 * expected to run before onActivityCreate, since onActivityCreate only attaches the view of an
 * existing binding. Both destroy paths drop the binding and the cached IWebInstance, so the next
 * createBinding starts over.
 */
package com.tencent.okweb.webview.adapter;

import android.app.Activity;
import android.view.View;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.OkWebLog;

public class WebViewAdapter extends BaseWebAdapter {
    private static final String TAG = "WebViewAdapter";
    private WebViewBinding mWebViewBinding;
    private WebViewInstance mWebInstance;

    @Override
    public IBinding createBinding(String url) {
        if(mWebViewBinding == null){
            mWebViewBinding = new WebViewBinding();
        }
        return mWebViewBinding;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        if (mWebViewBinding == null) {
            OkWebLog.e(TAG, "onActivityCreate: wtf, WebView Binding is null, return");
            return;
        }
        // Puts the binding's WebView into its container, creating one from the pool when none was
        // bound.
        mWebViewBinding.addWebView();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mWebViewBinding != null) {
            mWebViewBinding.pause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mWebViewBinding != null) {
            mWebViewBinding.resume();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mWebViewBinding != null) {
            mWebViewBinding.release();
            // Clearing lets the next createBinding build a fresh binding. mWebInstance is cleared
            // too, so getWebInstance builds a new wrapper for the next binding.
            mWebViewBinding = null;
        }
        mWebInstance = null;
        mActivity = null;
    }

    @Override
    public void onDestroyWithoutWeb() {
        super.onDestroyWithoutWeb();
        // Unlike onActivityDestroy, this path empties and detaches the WebView but does not
        // destroy it.
        if(mWebViewBinding != null) {
            mWebViewBinding.destroyWithoutWeb();
            mWebViewBinding = null;
        }
        mWebInstance = null;
    }

    @Override
    public boolean onBackPressed() {
        // True only when the WebView had history to go back to; false leaves the back press to the
        // caller.
        return mWebViewBinding != null && mWebViewBinding.goBack();
    }

    @Override
    public int getWebType() {
        return 0;
    }

    @Override
    public void refreshPage(String url) {
        if (mWebViewBinding != null) {
            mWebViewBinding.reload(url);
        }
    }

    @Override
    public void closePullRefresh() {
        if (mWebViewBinding == null) {
            return;
        }
        // getRefreshParent returns a view only when it implements IWebRefreshParent, so the cast
        // below cannot fail.
        View refreshParent = mWebViewBinding.getRefreshParent();
        if (refreshParent == null) {
            return;
        }
        ((IWebRefreshParent) refreshParent).setEnableRefresh(false);
    }

    @Override
    public IWebInstance getWebInstance() {
        // The instance is built once per binding, from the WebView the binding holds at that
        // moment. It stays null while there is no binding or no WebView yet.
        if(mWebInstance == null) {
            if(mWebViewBinding != null && mWebViewBinding.getWebView() != null) {
                mWebInstance = new WebViewInstance(mWebViewBinding.getWebView());
            }
        }
        return mWebInstance;
    }

    @Override
    public View getRefreshWebParent() {
        if (mWebViewBinding != null) {
            return mWebViewBinding.getRefreshParent();
        }
        return null;
    }

    @Override
    public void bindJSModuleProvider(IJsModuleProvider moduleProvider) {
        if (mWebViewBinding != null) {
            mWebViewBinding.setJsModuleProvider(moduleProvider);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void registerTempRefreshListener(IWebRefreshParent.RefreshListener refreshListener) {
        if (mWebViewBinding == null) {
            return;
        }
        // The listener is stored only while the WebView has no parent. addWebView applies it once
        // and then clears it, so it affects the next attach only.
        if (!mWebViewBinding.isWebViewAttached()) {
            mWebViewBinding.setRefreshListener(refreshListener);
        }
    }
}
