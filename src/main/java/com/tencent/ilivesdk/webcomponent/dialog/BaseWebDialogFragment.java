/*
 * Base dialog fragment that shows a web page inside a container supplied by its subclass.
 * onCreateView inflates the subclass layout and gets the web and loading containers. Then
 * initWebPage builds a web client, registers JavaScript modules and loads the URL from the "url"
 * argument. Lifecycle callbacks go to the web adapter, and onResume and onStop notify the page
 * through its "visibilitychange" callback with state 1 or 0. A background colour or resource set
 * before the web view exists is stored and applied again once the binding proxy receives the view.
 * onDestroyView destroys the client and then calls the registered dismiss listener.
 */
package com.tencent.ilivesdk.webcomponent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.js.ReportJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.Provider;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.adapter.WebViewAdapter;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;

import java.util.ArrayList;

public abstract class BaseWebDialogFragment extends DialogFragment implements IWebParentProxy {
    /**
     * Uses the runtime class name, so log lines name the concrete subclass.
     */
    public final String TAG = this.getClass().getSimpleName();

    protected Dialog mDialog;

    protected String mUrl;
    /**
     * Read from the "mPreload" argument and passed to initWebPage.
     */
    protected boolean mPreload = false;

    //web
    protected BaseWebClient mWebClient;
    protected BaseWebAdapter mWebAdapter;
    protected BaseWebView mWebView;
    protected FrameLayout mLoadingContainer;
    protected FrameLayout mWebContainer;

    /**
     * For the resource, -1 means "not set" and negative values are skipped. The color is applied
     * whenever it has been set, since any int, negative ones included, is a valid ARGB color.
     */
    private int mWebViewBackgroundColor = -1;
    private boolean mWebViewBackgroundColorSet = false;
    private int mWebViewBackgroundResource = -1;

    /**
     * When true, onResume plants the cookie for mUrl each time the dialog resumes.
     */
    protected boolean mPlantCookieWhenResume;

    /**
     * Called from onDestroyView rather than from the dialog's own dismiss callback.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Modules queued by addCustomJsModule; registerCustomJsModule registers them during
     * initWebPage.
     */
    private ArrayList<BaseJSModule> cusAddJsModules = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mPreload = bundle.getBoolean("mPreload");
        }
        // Uses the no-title style, so the dialog shows only the inflated layout.
        setStyle(STYLE_NO_TITLE, R.style.AppDialog);
    }

    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "into onCreateView");
        int layoutId = getLayout();
        // A zero layout id gives no view at all, and no web setup happens.
        if (layoutId == 0) {
            LogUtil.e(TAG, "layout id is cannot 0");
            return null;
        }
        // Inflated without a parent; the dialog attaches the view later.
        View rootView = inflater.inflate(layoutId, null);
        mWebContainer = getWebContainer(rootView);
        mLoadingContainer = getLoadingContainer(rootView);
        // initView runs before the container check, so subclasses can set up their views first.
        // The check then throws if getWebContainer returned null.
        initView(rootView);
        if (mWebContainer == null) {
            throw new IllegalArgumentException("web container is cannot null");
        }
        // If setup fails, the view is returned before the dialog is fetched and made to close on
        // an outside touch.
        if(!initWebPage(mPreload,mUrl))
            return rootView;
        mDialog = getDialog();
        mDialog.setCanceledOnTouchOutside(true);
        LogUtil.i("InfoWebViewDialog", "onCreateView end");
        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from showing, such as committing after state has been saved, are printed and
        // swallowed instead of crashing the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 in place of a commit id when showing failed.
        return 0;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    public abstract FrameLayout getWebContainer(View rootView);

    public abstract FrameLayout getLoadingContainer(View rootView);

    public abstract int getLayout();

    public abstract void initView(View rootView);

    public abstract void registerJSModuleExtra();


    public FragmentManager getV4FragmentManager() {
        // Always null in this class.
        return null;
    }

    protected boolean initWebPage(boolean preload,String url) {
        // An existing adapter means the page is already set up, so repeat calls return true
        // without rebuilding.
        if (mWebAdapter != null) {
            return  true;
        }
        LogUtil.e(TAG, "[deeplink] initWebPage called");
        // The url parameter is used only when no "url" argument was given. It has to be stored
        // before initWebManager, because the builder reads mUrl.
        if(TextUtils.isEmpty(mUrl)){
            mUrl = url;
        }
        initWebManager();
        // Modules are registered in this order: report module, subclass modules, then queued
        // custom modules. All of them are registered before the adapter is fetched and the URL is
        // loaded, so they exist when the page starts running.
        registerJSModuleExtra(new ReportJavascriptInterface(mWebClient));
        registerJSModuleExtra();
        registerCustomJsModule();
        // load Web page
        mWebAdapter = mWebClient.getWebAdapter();
        // With no adapter, nothing is loaded and onCreateView skips the dialog setup.
        if (mWebAdapter == null) {
            LogUtil.e(TAG, "create wrapper failed");
            return false;
        }
        // The containers are handed to the client before loadUrl, so the loading and web views
        // have somewhere to attach.
        mWebClient.onCreate(mLoadingContainer,mWebContainer);
        mWebClient.loadUrl(mUrl);
        return true;
    }

    private void initWebManager() {
        mWebClient = WebBuilder.with(mUrl, this)
                .setJSModuleRegistry(new BaseJSModuleRegistry())
                .setBindingProxyCreator(new BindingProxyCreator() {
                    @Override
                    public IBindingProxy getBindingProxy(BaseWebAdapter baseWebAdapter) {
                        // Only a WebViewAdapter gets a binding proxy; for any other adapter the
                        // creator returns null and no stored background is applied.
                        if (baseWebAdapter instanceof WebViewAdapter) {
                            return new IWebViewBindingProxy() {
                                @Override
                                public void initWebViewExtra(BaseWebView baseWebView) {
                                    mWebView = baseWebView;
                                    // Applies the stored values again once the web view exists.
                                    // The resource goes first and the colour second, so a colour
                                    // set through the setter wins over a resource when both were
                                    // set.
                                    setWebViewBackgroundResource(mWebViewBackgroundResource);
                                    if (mWebViewBackgroundColorSet) {
                                        setWebViewBackgroundColor(mWebViewBackgroundColor);
                                    }
                                }

                                @Override
                                public IWebRefreshParent createRefreshLayout() {
                                    return null;
                                }
                            };
                        }
                        return null;
                    }

                }).build();
    }

    protected void registerJSModuleExtra(final BaseJSModule module) {
        // Any modules already listed under the same name are cleared first, so a repeated name
        // replaces the earlier module instead of adding a second one.
        if (mWebClient.getJsModuleProvider().getJSModules(module.getName()) != null) {
            mWebClient.getJsModuleProvider().getJSModules(module.getName()).clear();
        }
        // Lazy registration: the provider returns the same module instance each time it is asked.
        mWebClient.getJsModuleProvider().registerJsModuleLazy(module.getName(), new Provider() {
            @Override
            public Object get() {
                return getModule();
            }

            public BaseJSModule getModule() {
                return module;
            }
        });
    }


    public void setWebViewBackgroundColor(int webViewBackgroundColor) {
        mWebViewBackgroundColor = webViewBackgroundColor;
        // The colour is stored and flagged even when there is no web view yet, so initWebViewExtra
        // can apply it later.
        mWebViewBackgroundColorSet = true;
        if (null != mWebView) {
            mWebView.setBackgroundColor(webViewBackgroundColor);
        }
    }

    public void setWebViewBackgroundResource(int webViewBackgroundResource) {
        mWebViewBackgroundResource = webViewBackgroundResource;
        // A negative id is stored but not applied. Zero goes straight to setBackgroundResource,
        // which removes the background. A positive id first clears the colour to transparent and
        // then sets the drawable.
        if (webViewBackgroundResource >= 0 && null != mWebView) {
            if (webViewBackgroundResource > 0) {
                //清空颜色
                mWebView.setBackgroundColor(Color.TRANSPARENT);
            }
            mWebView.setBackgroundResource(mWebViewBackgroundResource);
        }
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "into onResume");
        super.onResume();
        // Lets the subclass size and style the dialog each time it resumes.
        initDialog(mDialog);

        if(mPlantCookieWhenResume && !TextUtils.isEmpty(mUrl)){
            // Needs both the flag and a non-empty URL.
            OkWebManager.getInstance().getOkWebCookie().plant(mUrl);
        }
        if (mWebAdapter != null) {
            mWebAdapter.onActivityResume();
        }
        WebComponentManager.getInstance().onResume(mWebClient);
        // Tells the page it became visible (state 1); onStop sends state 0 to the same callback.
        String callback = mWebClient.getCallback("visibilitychange");
        JSCallDispatcher.with(mWebClient.getJsSender())
                .addResultKV("state", 1)
                .callback(callback)
                .errCode(0)
                .useOldFunc(false)
                .dispatcher();
    }

    public abstract void initDialog(Dialog dialog);

    @Override
    public void onStart() {
        LogUtil.i(TAG, "into onStart");
        super.onStart();
        if (mWebAdapter != null) {
            mWebAdapter.onActivityStart();
        }
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "into onPause");
        super.onPause();
        if (mWebAdapter != null) {
            mWebAdapter.onActivityPause();
        }
        WebComponentManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "into onStop");
        super.onStop();
        if (mWebAdapter != null) {
            mWebAdapter.onActivityStop();
        }
        String callback = mWebClient.getCallback("visibilitychange");
        JSCallDispatcher.with(mWebClient.getJsSender())
                .addResultKV("state", 0)
                .callback(callback)
                .errCode(0)
                .useOldFunc(false)
                .dispatcher();
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG, "into onDestroyView");
        super.onDestroyView();
        if (mWebAdapter != null) {
            mWebAdapter.onActivityDestroy();
        }

        // The client is destroyed and both references nulled. The adapter null checks in later
        // callbacks then skip, and initWebPage can build a fresh client for a new view.
        if (mWebClient != null) {
            mWebClient.destroy();
        }
        mWebClient = null;
        mWebAdapter = null;
        if (mOnDismissListener != null) {
            // The listener receives mDialog as captured in onCreateView.
            mOnDismissListener.onDismiss(mDialog);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "into onDestroy");
        super.onDestroy();
    }

    @Override
    public void closeCurrentPage() {
        // Closes the dialog with dismissAllowingStateLoss, which does not fail when state has
        // already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    @Override
    public FragmentManager getNormalFragmentManager() {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            return activity.getSupportFragmentManager();
        }
        return null;
    }

    @Override
    public WebConfig createWebConfig() {
        // The page gets hardware acceleration, a loading view and an error view.
        return new WebConfig.Builder()
                .setNeedHardwareAcceleration(true)
                .setNeedLoading(true)
                .setNeedErrorView(true)
                .build();
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public void addCustomJsModule(BaseJSModule module){
        // Modules must be added before initWebPage runs inside onCreateView; after that,
        // initWebPage returns early and later additions are never registered.
        cusAddJsModules.add(module);
    }

    public void registerCustomJsModule(){
        if(cusAddJsModules.size() >0){
            for (BaseJSModule jsModule : cusAddJsModules){
                // Each module is given the current client before it is registered, so it can reach
                // the page.
                jsModule.setBaseWebClient(mWebClient);
                registerJSModuleExtra(jsModule);
            }
        }
    }
}
