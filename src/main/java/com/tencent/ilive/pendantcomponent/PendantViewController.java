/*
 * Drives a room pendant that is shown either as a web page inside a web container or as an image
 * run by a PendantImageCtrl. showPendant routes each PendantBean by its pendantType. Web pendants
 * are loaded one second later through the web client, and its load-state observer pushes the
 * bean's data into the page once loading ends. Image pendants size their container from the bean's
 * meta and start the image controller. Page data is delivered as execEventCallback('setActData',
 * ...), either at once or batched by a UI runnable that drains a queue filled on the logic thread.
 * Sizing scales against the maximum sizes given through setWebPendantMaxSize and
 * setPicPendantMaxSize, and show or hide events reach the PendantListener only for view id 2.
 */
package com.tencent.ilive.pendantcomponent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.model.PendantJavascriptInterface;
import com.tencent.ilive.pendantcomponent.model.PicPendantListener;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ExternalJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ReportJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.Provider;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.adapter.WebViewAdapter;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;
import com.tencent.okweb.webview.listeners.IReceivedError;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ThreadCenter.HandlerKeyable so the controller itself can be passed as the key to
 * ThreadCenter.postDelayedUITask for the delayed web show and the batched data updates.
 */
public class PendantViewController implements ThreadCenter.HandlerKeyable {
    public final String TAG = "PendantViewController";
    /**
     * Copied into the image controller only when initPicCtrl creates it; setters called after that
     * point change this field but not the existing controller.
     */
    private int defaultPicId;
    private boolean showDefaultPic;
    private PendantImageCtrl roomImageActCtrl;
    private FragmentActivity mActivity;
    private ViewGroup mWebContainer;
    private ViewGroup mImageContainer;
    private BaseWebView mWebView;
    private String mUrl;
    private BaseWebClient mWebManager;
    private BaseWebAdapter mWebAdapter;
    private PendantComponentImpl mPendantComponentImpl;
    private PendantListener mPendantListener;
    /**
     * Last computed web pendant size in dp, reused by updateLayoutParams to size the web view
     * again.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Maximum pendant sizes in dp, zero until the matching setter runs; meta sizes that are zero
     * or too large are replaced or scaled against these.
     */
    private int mWebPendantMaxWidth = 0;
    private int mWebPendantMaxHeight = 0;
    private int mPicPendantMaxWidth = 0;
    private int mPicPendantMaxHeight = 0;
    private PendantJavascriptInterface mPendantJavascriptInterface;
    private static final float SHOW_BUBBLE_BIG_PERCENT = 1.05f;//展示弹窗时放大比例
    private static final int SHOW_BUBBLE_BIG_DURATION = 1500;//展示放大的时长
    private static final int SHOW_BUBBLE_SMALL_DURATION = 200;//恢复到正常大小的时长
    /**
     * Last bean passed to showPendant; read later by the load-end handler, the goods-bubble
     * checks, the bubble height and the image sizing.
     */
    private PendantBean mCurWorkingBean;
    /**
     * Web URL recorded when a goods-bubble page is loaded, compared with the current bean's URL
     * when loading ends.
     */
    private String mNeedAnimationUrl;
    /**
     * Updates queued from the logic thread, guarded by the synchronized helpers; the second list
     * is the UI runnable's own snapshot of one batch.
     */
    private List<String> mWaitUpdateDataList = new ArrayList<>();
    private List<String> mRunnableHandleUpdateDataList = new ArrayList<>();
    /**
     * True while the batching runnable is scheduled, so repeated async updates do not post a
     * second copy of it.
     */
    private boolean mIsWaiting = false;
    /**
     * Set just before loadUrl in innerShowWebPendant and cleared on load end or failure; only a
     * failure seen while it is true hides and recycles the web container.
     */
    private volatile boolean isPendantLoadUrl = false; //标记弹窗是否正在加载url中(区分常规请求重载webview的loadingState行为)

    /**
     * Only stores references; neither the web client nor the image controller exists until init
     * runs.
     */
    public PendantViewController(FragmentActivity activity, PendantComponentImpl pendantComponentImpl, ViewGroup webContainer,
                                 ViewGroup imageContainer) {
        mActivity = activity;
        mPendantComponentImpl = pendantComponentImpl;
        mWebContainer = webContainer;
        mImageContainer = imageContainer;
    }

    /**
     * Builds the web side first, which also registers the JS modules, then the image controller.
     */
    public void init() {
        initWebPage(false);
        initPicCtrl();
    }

    /**
     * Idempotent: a non-null adapter means the web side is already built. The order matters
     * because the JS modules are registered on the new client before its adapter is read. Returns
     * false, with mWebManager still set, when the client yields no adapter; the next web show then
     * builds a fresh client.
     */
    private boolean initWebPage(boolean forceInit) {
        //如果已经初始化过了，则不用再初始化了
        if (mWebAdapter != null) {
            return true;
        }
        initWebManager();
        registerJSModuleExtra();

        mWebAdapter = mWebManager.getWebAdapter();
        if (mWebAdapter == null) {
            mPendantComponentImpl.getLog().e(TAG, "create wrapper failed");
            return false;
        }

        // Passes the web container as both arguments, so the web view is created inside that
        // container.
        mWebManager.onCreate(mWebContainer, mWebContainer);
        return true;
    }

    /**
     * Creates the image controller once and hooks its show and hide callbacks to sendPendantShow
     * and sendPendantHide, which notify the listener only for the goods bubble.
     */
    private boolean initPicCtrl() {
        if (roomImageActCtrl != null) {
            return true;
        }

        if (roomImageActCtrl == null) {
            roomImageActCtrl = new PendantImageCtrl();
            roomImageActCtrl.init(mActivity, mImageContainer, mPendantComponentImpl);
            roomImageActCtrl.setDefaultPicId(defaultPicId);
            roomImageActCtrl.setShowDefaultPic(showDefaultPic);
            roomImageActCtrl.setPicPendantListener(new PicPendantListener() {
                @Override
                public void onPicPantShow() {
                    sendPendantShow();
                }

                @Override
                public void onPicPantHide() {
                    sendPendantHide();
                }
            });
        }
        return true;
    }

    /**
     * Builds the web client around a parent proxy that supplies the activity, no fragment manager,
     * a no-op close and a default WebConfig, then attaches the load-state observer that ties page
     * loading to data delivery.
     */
    private void initWebManager() {
        IWebParentProxy parentProxy = new IWebParentProxy() {
            @Override
            public Activity getParentActivity() {
                return mActivity;
            }

            @Override
            public FragmentManager getNormalFragmentManager() {
                return null;
            }

            @Override
            public void closeCurrentPage() {

            }

            @Override
            public WebConfig createWebConfig() {
                WebConfig.Builder builder = new WebConfig.Builder();
                return builder.build();
            }
        };

        // The binding proxy is returned only for a WebViewAdapter; any other adapter gets null and
        // mWebView is not captured.
        mWebManager = WebBuilder
                .with(mUrl, parentProxy)
                .setJSModuleRegistry(new BaseJSModuleRegistry())
                .setBindingProxyCreator(new BindingProxyCreator() {
                    @Override
                    public IBindingProxy getBindingProxy(BaseWebAdapter adapter) {
                        if (adapter instanceof WebViewAdapter) {
                            return new IWebViewBindingProxy() {
                                @Override
                                public void initWebViewExtra(BaseWebView baseWebView) {
                                    // Captured when the web client creates its view; code that
                                    // checks mWebView != null (sizing, loadUrl, data pushes) stays
                                    // idle until this has run.
                                    mWebView = baseWebView;
                                    mWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                                    mWebView.addIReceivedErrorListener(new IReceivedError() {
                                        @Override
                                        public void onReceivedErr(int i, String s, String s1) {
                                            mPendantComponentImpl.getLog().e(TAG,"onReceivedErr errorCode "+i+" description "+s+" failingUrl "+s1);
                                        }
                                    });
                                }

                                @Override
                                public IWebRefreshParent createRefreshLayout() {
                                    return null;
                                }
                            };
                        }

                        return null;
                    }
                })
                .build();
        // The observer receives the load state as an Integer: 0 start, 1 end, 2 failure; other
        // values and non-Integer arguments are ignored.
        mWebManager.registerLoadStateObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                mPendantComponentImpl.getLog().i(TAG,
                        "registerLoadStateObserver update " + o.toString() + " arg " + arg.toString());
                if (arg instanceof Integer) {
                    int loadState = (int) arg;
                    switch (loadState) {
                        case 0: { // 开始加载
                            mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_START");
                            break;
                        }
                        case 1: { // 加载完成
                            mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_END");
                            // Cleared first so a failure reported after this load has ended no
                            // longer closes the container.
                            isPendantLoadUrl = false;
                            // Both branches only log; the data push below runs in either case.
                            if (isEcGoodsBubble() && mNeedAnimationUrl != null && mNeedAnimationUrl.equals(mCurWorkingBean.webPendantUrl)) {
                                mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_END showEcGoodsBubbleAnimation");
                            } else {
                                mPendantComponentImpl.getLog().i(TAG, "LOAD_END normal webview show");
                            }
                            // Delivers the current bean's webPendantData to the freshly loaded
                            // page; a null bean or empty data just logs and returns.
                            SynUpdateWebPendantData(mCurWorkingBean);
                            mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_END done");
                            break;
                        }
                        case 2: { // 加载失败
                            mPendantComponentImpl.getLog().e(TAG, "update WebLoadingState.LOAD_FAIL");
                            // Failures outside a pendant loadUrl are only logged.
                            if (isPendantLoadUrl) {
                                mPendantComponentImpl.getLog().e(TAG,
                                        "update WebLoadingState.LOAD_FAIL isPendantLoadUrl close web");
                                // Recycling tears down the web client, so the next web pendant
                                // rebuilds it through initWebPage.
                                hideWebContainerView(true);
                                isPendantLoadUrl = false;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        });

        // Tells the adapter that a web component is active each time a new client is built.
        if (mPendantComponentImpl != null) {
            mPendantComponentImpl.getAdapter().onWebComponentResume(mWebManager);
        }
    }

    /**
     * Clears whatever is registered under the module's name before registering a lazy provider
     * that returns this exact instance, so rebuilding the client replaces modules from the
     * previous one.
     */
    private void registerJSModuleExtra(final BaseJSModule jsModule) {
        if (null != mWebManager.getJsModuleProvider().getJSModules(jsModule.getName())) {
            mWebManager.getJsModuleProvider().getJSModules(jsModule.getName()).clear();
        }
        mWebManager.getJsModuleProvider().registerJsModuleLazy(jsModule.getName(),
                new Provider() {
                    @Override
                    public BaseJSModule get() {
                        return getJSModule();
                    }

                    public BaseJSModule getJSModule() {
                        return jsModule;
                    }
                }
        );
    }

    /**
     * Registers four modules: report, UI, pendant and external. The pendant module gets a
     * back-reference to this controller, the login and toast services, and whatever mWebView holds
     * at registration time.
     */
    protected void registerJSModuleExtra() {
        registerJSModuleExtra(new ReportJavascriptInterface(mWebManager));
        registerJSModuleExtra(new UIJavascriptInterface(mWebManager));
        {
            mPendantJavascriptInterface = new PendantJavascriptInterface(mWebManager, mPendantComponentImpl.getLog());
            mPendantJavascriptInterface.setLoginServiceInterface(mPendantComponentImpl.getAdapter().getLoginService());
            mPendantJavascriptInterface.setPendantComponentImpl(mPendantComponentImpl);
            mPendantJavascriptInterface.setPendantViewController(this);
            mPendantJavascriptInterface.setWebView(mWebView);
            mPendantJavascriptInterface.setToastInterface(mPendantComponentImpl.getAdapter().getToast());
            // The scroll control is looked up on each call, so a control set on the component
            // later still receives the page's scroll requests.
            mPendantJavascriptInterface.setWebScrollControlListener(
                    new AppJavascriptInterface.WebScrollControl() {
                        @Override
                        public void onScroll(boolean scrollable) {
                            PendantComponent.PendantWebScrollControl webScrollControl = mPendantComponentImpl.getWebScrollControl();
                            if (null != webScrollControl) {
                                webScrollControl.onScroll(scrollable);
                            }
                        }
                    }
            );
            registerJSModuleExtra(mPendantJavascriptInterface);
        }
        {
            ExternalJavascriptInterface externalJavascriptInterface = new ExternalJavascriptInterface(mWebManager);
            externalJavascriptInterface.setSdkEventInterface(mPendantComponentImpl.getAdapter().getSdkEventService());
            registerJSModuleExtra(externalJavascriptInterface);
        }
    }

    /**
     * 需要通知宿容器Resume事件
     */
    public void onResume() {
        // Marks the page visible (1) before forwarding resume.
        if (null != mWebAdapter) {
            mWebAdapter.notifyVisibleChange(1);
            mWebAdapter.onActivityResume();
        }
    }

    /**
     * 需要通知宿容器Pause事件
     */
    public void onPause() {
        if (null != mWebAdapter) {
            mWebAdapter.onActivityPause();
        }
    }

    /**
     * 需要通知宿容器Stop事件
     */
    public void onStop() {
        if (null != mWebAdapter) {
            // Marks the page invisible (0) before forwarding stop.
            mWebAdapter.notifyVisibleChange(0);
            mWebAdapter.onActivityStop();
        }
    }

    /**
     * 通知宿容器销毁Destroy事件，并且反初始化
     */
    public void onDestory() {
        // Order of teardown: adapter destroy and stop, web component pause, animation clear,
        // client destroy, listener drop, then removal of the pending batch runnable.
        if (null != mWebAdapter) {
            mWebAdapter.onActivityDestroy();
            mWebAdapter.onActivityStop();
        }
        if (mPendantComponentImpl != null) {
            mPendantComponentImpl.getAdapter().onWebComponentPause();
        }
        if (mWebContainer != null){
            mWebContainer.clearAnimation();
        }
        unInitWeb();
        mPendantListener = null;
        ThreadCenter.removeDefaultUITask(mDelayUpdateDataRunnable);
    }

    /**
     * 反初始化web处理
     */
    private void unInitWeb() {
        // Nulling the adapter is what makes initWebPage rebuild everything on the next web show.
        if (mWebManager != null) {
            mWebManager.destroy();
        }
        mWebAdapter = null;
        mWebManager = null;
        mWebView = null;
    }

    /**
     * A null bean is ignored. The bean becomes the current one before routing, so even an
     * unhandled type is recorded. Type 1 stops the image pendant and shows the web pendant 1000 ms
     * later with this controller as the task key. Types 2 and 3 hide and recycle the web side,
     * then show the image at once.
     */
    public void showPendant(final PendantBean bean, final long roomId, final long anchorId) {
        if (bean == null) {
            return;
        }
        mPendantComponentImpl.getLog().i(TAG, "showPendant \n" + bean.toString());

        mCurWorkingBean = bean;
        if (bean.pendantType == 1L) {//html弹窗
            if (roomImageActCtrl != null) {
                roomImageActCtrl.end();
            }
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    innerShowWebPendant(bean, roomId, anchorId);
                }
            }, 1000);

        } else if (bean.pendantType == 2L || bean.pendantType == 3L) { //非html弹窗
            hideWebContainerView(true);
            innerShowPicPendant(bean);
        }
    }

    /**
     * 同步更新web弹窗
     */
    public void SynUpdateWebPendantData(PendantBean pendantBean) {
        // Needs non-empty webPendantData. A single object such as {"a":1} is wrapped into
        // [{"a":1}]. If parsing fails the array stays empty and the flag stays true, so [] is sent
        // through evaluateJavascript.
        if (pendantBean == null || TextUtils.isEmpty(pendantBean.webPendantData)) {
            mPendantComponentImpl.getLog().e(TAG, "pendantBean == null || TextUtils.isEmpty(pendantBean.webPendantData)");
            return;
        }
        boolean isUseNewCall = true;
        if (mWebView != null) {
            JSONArray data = new JSONArray();
            try {
                JSONObject dataObject = new JSONObject(pendantBean.webPendantData);
                data.put(dataObject);
                isUseNewCall = judgeUseNewCallByRedirectUrl(dataObject);
            } catch (Exception e) {
                mPendantComponentImpl.getLog().e(TAG, "SynUpdateWebPendantData JSONException: " + e.getMessage());
            }
            mPendantComponentImpl.getLog().i(TAG, "SynUpdateWebPendantData setActData:\n" + data.toString());
            // Falls back to the javascript: URL path when any redirect_url in the data has no
            // scheme.
            if (isUseNewCall) {
                onCallJSUseEvaluateJavascript("setActData", data.toString());
            } else {
                onCallJS("setActData", data.toString());
            }
        }
    }

    /**
     * 异步更新web弹窗
     */
    public void AsynUpdateWebPendantData(final PendantBean pendantBean) {
        // A null bean is ignored; its data, even null, is queued on the logic thread, and the
        // batching runnable is started only if it is not already waiting.
        if (pendantBean == null) {
            return;
        }

        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                addUpdateWebData(pendantBean.webPendantData);
            }
        });

        if (!mIsWaiting) {
            mIsWaiting = true;
            ThreadCenter.postDelayedUITask(this, mDelayUpdateDataRunnable, 1000);
        }
    }

    /**
     * Runs on the UI thread. On an empty queue it clears mIsWaiting and stops. Otherwise it
     * snapshots and clears the queue, sends all entries as one array and posts itself again after
     * 1000 ms. For example, three updates within one second reach the page as one setActData call
     * with a three-element array.
     */
    private Runnable mDelayUpdateDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(mWaitUpdateDataList.size()==0) {
                    mIsWaiting = false;
                    return;
                }

                mRunnableHandleUpdateDataList.clear();
                // getUpdateWebDataList returns the live queue, so its entries must be copied into
                // the snapshot before clearUpdateWebData empties it.
                mRunnableHandleUpdateDataList.addAll(getUpdateWebDataList());
                clearUpdateWebData();

                JSONArray data  = new JSONArray();
                boolean isUseNewCall=true;
                for(int i = 0 ; i<mRunnableHandleUpdateDataList.size();i++) {
                    if (mRunnableHandleUpdateDataList.get(i)!=null) {
                        try {
                            JSONObject dataObject = new JSONObject(mRunnableHandleUpdateDataList.get(i));
                            data.put(dataObject);
                            // The non-short-circuit AND makes one scheme-less redirect_url switch
                            // the whole batch to onCallJS; entries that fail to parse do not
                            // affect the flag.
                            isUseNewCall = isUseNewCall & judgeUseNewCallByRedirectUrl(dataObject);
                        }catch(Exception e){
                            mPendantComponentImpl.getLog().e(TAG,"Exception " + e.getMessage());
                        }
                    }
                }
                // Without a web view the batch is dropped, because the queue was already cleared.
                if(mWebView != null) {
                    String setActData = data.toString();
                    mPendantComponentImpl.getLog().i(TAG,"mDelayUpdateDataRunnable setActData:\n" + setActData);
                    if(isUseNewCall) {
                        onCallJSUseEvaluateJavascript("setActData",setActData);
                    }else {
                        onCallJS("setActData",setActData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mPendantComponentImpl.getLog().e(TAG, e.getMessage());
            }
            // Re-posted even after an exception, so polling continues until the queue is seen
            // empty.
            ThreadCenter.postDelayedUITask(PendantViewController.this, mDelayUpdateDataRunnable, 1000);

        }
    };

    /**
     * The three queue helpers synchronize on the controller, because adds come from the logic
     * thread while the runnable reads and clears on the UI thread.
     */
    private synchronized void addUpdateWebData(String data) {
        try {
            mWaitUpdateDataList.add(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void clearUpdateWebData() {
        mWaitUpdateDataList.clear();
    }

    private synchronized List<String> getUpdateWebDataList() {
        return mWaitUpdateDataList;
    }

    public void setPendantListener(PendantListener listener) {
        mPendantListener = listener;
    }

    public void setDefaultPicId(int defaultPicId) {
        this.defaultPicId = defaultPicId;
    }

    public void setShowDefaultPic(boolean showDefaultPic) {
        this.showDefaultPic = showDefaultPic;
    }

    /**
     * Runs 1000 ms after showPendant. It rebuilds a recycled web side and hides the image
     * container. A bean with pendantVisible 0 hides and recycles the web side and returns.
     * Otherwise it sizes the view from meta and loads the built URL. The parent stays hidden at
     * the end; showWebContainerView is what makes it visible.
     */
    private void innerShowWebPendant(final PendantBean pendantBean, final long roomId, final long anchorId) {
        //web未初始化或已被回收时，重新初始化
        if (mWebManager == null || mWebAdapter == null) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowWebPendant mWebManager == null || mWebAdapter == null");
            initWebPage(false);
        }
        mImageContainer.setVisibility(View.GONE);
        if (pendantBean.pendantVisible == 0L) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowWebPendant pendantBean.pendantVisible == PendantBean.UNVISIBLE hide close web");
            hideWebContainerView(true);
            ((View) mWebContainer.getParent()).setVisibility(View.GONE);
            return;
        }
        updateWebContainerLayout(pendantBean.meta);
        // If the web view has not been captured yet, no URL is loaded and only the visibility step
        // below runs.
        if (mWebView != null) {
            String url = buildUrl(pendantBean, roomId, anchorId);

            if (url != null) {
                mPendantComponentImpl.getLog().i(TAG, "updateActInfo: will call loadUrl, url is " + url);
                if (mWebManager == null) {
                    mPendantComponentImpl.getLog().e(TAG, "updateActInfo mWebManager = null");
                    return;
                }
                // Set before loadUrl so a failure reported for this load hides and recycles the
                // container.
                isPendantLoadUrl = true;
                mWebManager.loadUrl(url);
                if (isEcGoodsBubble()) {
                    mNeedAnimationUrl = pendantBean.webPendantUrl;
                }
            }
        }

        mPendantComponentImpl.getLog().i(TAG, "show with web load result");
        if (mWebContainer != null && mWebContainer.getParent() instanceof View) {
            ((View) mWebContainer.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * pendantVisible 0 ends the image and hides its parent. picVisible 0 leaves the current
     * display untouched. Otherwise it sizes the container, makes sure the controller exists and
     * starts it with the maximum sizes.
     */
    private void innerShowPicPendant(PendantBean pendantBean) {
        if (pendantBean.pendantVisible == 0L) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowPicPendant pendantBean.pendantVisible == PendantBean.UNVISIBLE hide");
            if (roomImageActCtrl != null) {
                roomImageActCtrl.end();
            }
            ((View) mImageContainer.getParent()).setVisibility(View.GONE);
            return;
        }
        if (pendantBean.picVisible == 0) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowPicPendant pendantBean.picVisible == PendantBean.UNVISIBLE do nothing just return");
            return;
        }

        updatePicContainerLayout(pendantBean.meta);
        initPicCtrl();
        roomImageActCtrl.start(pendantBean, mPicPendantMaxWidth, mPicPendantMaxHeight);
    }

    /**
     * 更新web容器大小
     */
    private void updateWebContainerLayout(String data) {
        // Meta width and height are in dp. A zero or missing value uses the maximum, and a value
        // over either maximum is scaled by the larger ratio, keeping the aspect. Example: max
        // 200x100 and meta 400x100 give ratios 2 and 1, scale 2, so the result is 200x50. If
        // parsing fails, the previous size is kept.
        if (!TextUtils.isEmpty(data) && mWebView != null) {
            try {
                JSONObject obj = new JSONObject(data);
                mWidth = obj.optInt("width");
                mHeight = obj.optInt("height");

                if (mWidth == 0 || mHeight == 0) {
                    mWidth = mWebPendantMaxWidth;
                    mHeight = mWebPendantMaxHeight;
                } else {
                    if (mWidth > mWebPendantMaxWidth || mHeight > mWebPendantMaxHeight) {
                        float imageWidthToSlWidth = mWidth * 1f / (mWebPendantMaxWidth * 1f);
                        float imageHeightToSlHeight = mHeight * 1f / (mWebPendantMaxHeight * 1f);
                        float scale = Math.max(imageWidthToSlWidth, imageHeightToSlHeight);
                        mWidth = (int) (mWidth / scale);
                        mHeight = (int) (mHeight / scale);
                    } else {
                        mPendantComponentImpl.getLog().i(TAG, "updateWebContainerLayout  mWidth " + mWidth + " mHeight " + mHeight);
                    }
                }
            } catch (Exception e) {
                mPendantComponentImpl.getLog().e(TAG, e.toString());
            }

            // The container and the web view both receive the same size in px.
            updateWebContainerLayout(dip2px(mWidth), dip2px(mHeight));
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            mLayoutParams.width = dip2px(mWidth);
            mLayoutParams.height = dip2px(mHeight);
            mPendantComponentImpl.getLog().i(TAG, "updateWebContainerLayout  layoutParams.width " + mLayoutParams.width +
                    " layoutParams.height " + mLayoutParams.height);
            mWebView.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * 更新图片弹窗容器大小
     */
    private void updatePicContainerLayout(String data) {
        // Starts from the maximum size, which is kept if parsing fails, and scales the same way as
        // the web pendant. Example: max 200x100 and meta 400x100 give 200x50 dp.
        if (!TextUtils.isEmpty(data) && mImageContainer != null) {
            int imageWidth = mPicPendantMaxWidth;
            int imageHeight = mPicPendantMaxHeight;

            try {
                JSONObject obj = new JSONObject(data);
                imageWidth = obj.optInt("width");
                imageHeight = obj.optInt("height");

                if (imageWidth == 0 || imageHeight == 0) {
                    imageWidth = mPicPendantMaxWidth;
                    imageHeight = mPicPendantMaxHeight;
                } else {
                    if (imageWidth > mPicPendantMaxWidth || imageHeight > mPicPendantMaxHeight) {
                        if (imageWidth > mPicPendantMaxWidth || imageHeight > mPicPendantMaxHeight) {
                            float imageWidthToSlWidth = imageWidth * 1f / (mPicPendantMaxWidth * 1f);
                            float imageHeightToSlHeight = imageHeight * 1f / (mPicPendantMaxHeight * 1f);
                            float scale = Math.max(imageWidthToSlWidth, imageHeightToSlHeight);
                            imageHeight = (int) (imageHeight / scale);
                            imageWidth = (int) (imageWidth / scale);
                        }
                    }
                }
            } catch (Exception e) {
                mPendantComponentImpl.getLog().e(TAG, e.toString());
            }

            // Type 3 adds 9 dp of width before conversion, so 200x50 becomes 209x50.
            if (mCurWorkingBean.pendantType == 3L) {
                imageWidth = imageWidth + 9;
            }
            updatePicContainerLayout(dip2px(imageWidth), dip2px(imageHeight));
        }
    }

    /**
     * 更新web容器的位置与大小
     */
    void updateLayoutParams(int left, int right, int top, int bottom) {
        // Size comes from the last mWidth and mHeight. A nonzero left anchors LEFT with a left
        // margin, otherwise RIGHT with a right margin. BOTTOM is used only when top is 0 and
        // bottom is not. Example: left 0, right 10, top 0, bottom 20 give RIGHT|BOTTOM with
        // margins of 10 and 20 dp. Margins on the unused sides keep their previous values.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.width = dip2px(mWidth);
        layoutParams.height = dip2px(mHeight);

        int horizontal_gravity = Gravity.LEFT;
        int vertical_gravity = Gravity.TOP;

        if (left != 0) {
            horizontal_gravity = Gravity.LEFT;
        } else {
            horizontal_gravity = Gravity.RIGHT;
        }

        if (horizontal_gravity == Gravity.RIGHT) {
            layoutParams.rightMargin = dip2px(right);
        } else {
            layoutParams.leftMargin = dip2px(left);
        }


        if (top == 0 && bottom != 0) {
            vertical_gravity = Gravity.BOTTOM;
        } else {
            vertical_gravity = Gravity.TOP;
        }

        if (vertical_gravity == Gravity.BOTTOM) {
            layoutParams.bottomMargin = dip2px(bottom);
        } else {
            layoutParams.topMargin = dip2px(top);
        }

        layoutParams.gravity = (horizontal_gravity | vertical_gravity);

        mWebView.setLayoutParams(layoutParams);
        mPendantComponentImpl.getLog().i(TAG, "updateLayout-webView left: " + mWebView.getLeft() + ", top: " + mWebView.getTop() +
                ", base view left: " + mWebContainer.getLeft() + ", top: " + mWebContainer.getTop());
    }

    /**
     * Returns null for an empty URL. It appends roomId, anchorId and view_id after '?' or '&'.
     * roomId is masked to its low 32 bits, so -1 becomes 4294967295.
     */
    private String buildUrl(PendantBean pendantBean, long roomId, long anchorId) {
        String url = pendantBean.webPendantUrl;
        long viewId = pendantBean.pendantViewId;

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String startUrl = url.trim();
        StringBuilder urlBuilder = new StringBuilder(startUrl);
        if (url.contains("?")) {
            urlBuilder.append("&");
        } else {
            urlBuilder.append("?");
        }

        urlBuilder.append("roomId=");
        urlBuilder.append(roomId & 0xFFFFFFFFl);
        urlBuilder.append("&anchorId=");
        urlBuilder.append(anchorId);
        urlBuilder.append("&view_id=");
        urlBuilder.append(viewId);

        appendMetaData(pendantBean, urlBuilder);
        return urlBuilder.toString();
    }

    private void appendMetaData(PendantBean pendantBean, StringBuilder urlBuilder) {
        // Appends every meta key as &key=value using getString, without URL encoding; for example
        // {"width":100} adds &width=100. A parse failure stops appending silently and keeps any
        // pairs already added.
        if (TextUtils.isEmpty(pendantBean.meta)) return;

        try {
            JSONObject object = new JSONObject(pendantBean.meta);
            Iterator<String> keys = object.keys();
            String key;
            String value;
            while (keys.hasNext()) {
                key = keys.next();
                value = object.getString(key);
                urlBuilder.append("&");
                urlBuilder.append(key);
                urlBuilder.append("=");
                urlBuilder.append(value);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the parent when it is a View, then the container, then notifies the listener.
     */
    private void showWebContainerView() {
        mPendantComponentImpl.getLog().i(TAG, "showWebContainerView");

        if (mWebContainer != null) {
            if (mWebContainer.getParent() instanceof View) ((View) mWebContainer.getParent()).setVisibility(View.VISIBLE);
            mWebContainer.setVisibility(View.VISIBLE);
            sendPendantShow();
        }
    }

    //view_id为2 展示一个缩放扩散的动画
    public void showWebContainerView(long viewId) {
        mPendantComponentImpl.getLog().i(TAG, "showWebContainerView viewId " + viewId);
        if (viewId != 2) {
            showWebContainerView();
        } else {
            showEcGoodsBubbleAnimation();
        }
    }

    private boolean isEcGoodsBubble() {
        return mCurWorkingBean != null && mCurWorkingBean.pendantViewId == 2;
    }

    /**
     * Shows the container, then scales it from 0 to 1.05 over 1500 ms and from 1.05 back to 1 over
     * 200 ms, with a decelerate interpolator across the set.
     */
    private void showEcGoodsBubbleAnimation() {
        if (null == mWebContainer) {
            return;
        }
        //先清除掉旧的可能存在的动画
        mWebContainer.clearAnimation();

        //先让容器显示出来
        showWebContainerView();

        AnimatorSet animatorSet = new AnimatorSet();
        //先放大到1.05倍的特效
        Animator scaleX1 = ObjectAnimator.ofFloat(mWebContainer, "scaleX", 0f, SHOW_BUBBLE_BIG_PERCENT);
        scaleX1.setDuration(SHOW_BUBBLE_BIG_DURATION);
        Animator scaleY1 = ObjectAnimator.ofFloat(mWebContainer, "scaleY", 0f, SHOW_BUBBLE_BIG_PERCENT);
        scaleY1.setDuration(SHOW_BUBBLE_BIG_DURATION);
        // 以容器左下角为缩放中心
        mWebContainer.setPivotX(0);
        // The pivot height comes from getEcGoodsBubbleHeight, so it is 0, the top edge, when
        // neither a measured height nor a layout height is available.
        mWebContainer.setPivotY(getEcGoodsBubbleHeight());
        animatorSet.play(scaleX1).with(scaleY1);

        //然后再缩小回到原大小
        Animator scaleX2 = ObjectAnimator.ofFloat(mWebContainer, "scaleX", SHOW_BUBBLE_BIG_PERCENT, 1f);
        scaleX2.setDuration(SHOW_BUBBLE_SMALL_DURATION);
        Animator scaleY2 = ObjectAnimator.ofFloat(mWebContainer, "scaleY", SHOW_BUBBLE_BIG_PERCENT, 1f);
        scaleY2.setDuration(SHOW_BUBBLE_SMALL_DURATION);
        animatorSet.play(scaleX2).with(scaleY2).after(scaleX1);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /*
     * 获取商品泡泡的高度
     * */
    private int getEcGoodsBubbleHeight() {
        // Type 1 reads the web container, every other type the image container. It prefers the
        // measured height and falls back to the layout height, which can be a negative constant
        // such as MATCH_PARENT (-1). It returns 0 without a bean.
        if (null == mCurWorkingBean) {
            return 0;
        }
        int height = 0;
        if (mCurWorkingBean.pendantType == 1L) {
            if (null == mWebContainer) {
                return 0;
            }
            height = mWebContainer.getMeasuredHeight();
            if (height == 0 && null != mWebContainer.getLayoutParams()) {
                height = mWebContainer.getLayoutParams().height;
            }
        } else {
            if (null == mImageContainer) {
                return 0;
            }
            height = mImageContainer.getMeasuredHeight();
            if (height == 0 && null != mImageContainer.getLayoutParams()) {
                height = mImageContainer.getLayoutParams().height;
            }
        }
        mPendantComponentImpl.getLog().i(TAG, "getEcGoodsBubbleHeight mCurWorkingBean.pendantType + " + mCurWorkingBean.pendantType + "  height is " + height);
        return height;
    }

    /**
     * recycle true also destroys the web client; the next web show rebuilds it.
     */
    public void hideWebContainerView(boolean recycle) {
        mPendantComponentImpl.getLog().i(TAG, "hideWebContainerView");

        if (mWebContainer != null) {
            mWebContainer.setVisibility(View.GONE);
            sendPendantHide();
        }

        if (recycle) {
            mPendantComponentImpl.getLog().i(TAG, "hideWebContainerView closeWeb");
            unInitWeb();
        }
    }

    /**
     * Ends the image pendant and then notifies the listener, which reacts only for the goods
     * bubble.
     */
    public void hidePicContainerView() {
        if (roomImageActCtrl != null) {
            roomImageActCtrl.end();
        }
        sendPendantHide();
    }

    /**
     * Asks both the pendant JS module and the image controller to close any half-screen dialog
     * they hold.
     */
    public void hideHalfWebViewDialog() {
        if (mPendantJavascriptInterface != null) {
            mPendantJavascriptInterface.hideHalfWebViewDialog();
        }
        if (roomImageActCtrl != null) {
            roomImageActCtrl.hideDialog();
        }
    }

    /**
     * Only goods-bubble pendants notify; the height passed is in px from getEcGoodsBubbleHeight.
     */
    public void sendPendantShow() {
        if (mPendantListener != null) {
            if (isEcGoodsBubble()) {
                mPendantListener.onPendantShow(getEcGoodsBubbleHeight());
            }
        }
    }

    public void sendPendantHide() {
        if (mPendantListener != null) {
            if (isEcGoodsBubble()) {
                mPendantListener.onPendantHide();
            }
        }
    }

    /**
     * Converts dp to px using the activity's display density.
     */
    public int dip2px(float inDpValue) {
        return UIUtil.dp2px(mActivity, inDpValue);
    }

    /**
     * Stores the dp limits and resizes the container to the maximum at once, so it has a size
     * before any meta arrives.
     */
    public void setWebPendantMaxSize(int maxWidth, int maxHeight) {
        mWebPendantMaxWidth = maxWidth;
        mWebPendantMaxHeight = maxHeight;
        updateWebContainerLayout(dip2px(maxWidth), dip2px(mWebPendantMaxHeight));
    }

    public void setPicPendantMaxSize(int maxWidth, int maxHeight) {
        mPicPendantMaxWidth = maxWidth;
        mPicPendantMaxHeight = maxHeight;
        updatePicContainerLayout(dip2px(maxWidth), dip2px(mPicPendantMaxHeight));
    }

    /**
     * Shared by meta sizing and the max-size setter; requestLayout makes the new size apply on the
     * next layout pass.
     */
    private void updateWebContainerLayout(int width, int height) {
        if (mWebContainer != null) {
            ViewGroup.LayoutParams lp = mWebContainer.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mWebContainer.setLayoutParams(lp);
            mWebContainer.requestLayout();
        }
    }

    private void updatePicContainerLayout(int width, int height) {
        if (mImageContainer != null) {
            ViewGroup.LayoutParams lp = mImageContainer.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mImageContainer.setLayoutParams(lp);
            mImageContainer.requestLayout();
        }
    }

    /**
     * Loads a javascript: URL with the JSON inserted raw as the second argument. For example,
     * setActData with [{"a":1}] becomes javascript:execEventCallback('setActData',[{"a":1}]). Used
     * when a redirect_url has no scheme.
     */
    @Deprecated
    private void onCallJS(String eventName, final String json) {
        final String script = "javascript:execEventCallback('" + eventName + "'," + json + ")";
        mPendantComponentImpl.getLog().i(TAG, "onCallJS - " + script);
        ((BaseWebView) mWebManager.getWebAdapter().getWebInstance().getView()).loadUrl(script);
    }

    /**
     * Runs the same call through evaluateJavascript; the returned value is received but ignored.
     */
    private void onCallJSUseEvaluateJavascript(String eventName, final String json) {
        final String script = "execEventCallback('" + eventName + "'," + json + ")";
        mPendantComponentImpl.getLog().i(TAG, "onCallJSNew - " + script);
        ((BaseWebView) mWebManager.getWebAdapter().getWebInstance().getView()).evaluateJavascript(script,new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                onJsResult((String) o);
            }

            public void onJsResult(String result) {

            }
        });
    }

    /**
     * Expects data.infos[i].redirect_url and returns false at the first URL without a scheme:
     * "/goods/1" gives false, while one starting with "https:" keeps true. A missing key or a
     * non-object entry throws before any false is set, so the result is then true.
     */
    private boolean judgeUseNewCallByRedirectUrl(JSONObject jsonObject) {
        boolean isUseNewCall = true;
        if (jsonObject == null) {
            return isUseNewCall;
        }
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray infos = data.getJSONArray("infos");

            final int infoLen = infos.length();
            for (int i = 0; i < infoLen; i++) {
                JSONObject info = infos.getJSONObject(i);
                String redirect_url = info.getString("redirect_url");
                Uri redirect_uri = Uri.parse(redirect_url);
                String scheme = redirect_uri.getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    isUseNewCall = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return isUseNewCall;
        }
        return isUseNewCall;
    }
}
