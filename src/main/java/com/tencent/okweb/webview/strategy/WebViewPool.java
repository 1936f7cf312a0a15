/*
 * Keeps two queues of ready-made WebViews: a common queue whose beans are handed out as they are,
 * and a frame queue whose head can have a frame page loaded in advance. getWebViewBean answers
 * through the listener before it returns, passing the bean, whether its frame finished loading,
 * and the queue it came from. offer then refills the drained queue and may schedule loadFrame on
 * the UI thread after a delay. releaseWebViewBean puts used beans back, and clear destroys
 * everything. Frame use needs a frame url with a non-empty _bid and a ready offline package for
 * that id.
 */
package com.tencent.okweb.webview.strategy;

import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebUtil;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.DefaultWebViewCreator;
import com.tencent.okweb.webview.IWebViewCreator;

import java.util.ArrayList;

/**
 * 预创建WebView池子
 */
public class WebViewPool {
    /**
     * These values are reported as fromQueue, and go compares them with FROM_LOAD_FRAME_QUEUE to
     * pick which queue offer refills.
     */
    public static final int FROM_COMMON_QUEUE = 0;
    public static final int FROM_LOAD_FRAME_QUEUE = 1;
    /**
     * Delay in milliseconds that offer uses when it is given an interval of zero or less.
     */
    private static final long DEFAULT_LOAD_FRAME_INTERVAL = 2000;
    private static final String TAG = "WebClient|WebViewPool";
    /**
     * A single instance, so that removeUITask in getWebViewBean and clear can cancel a pending
     * loadFrame.
     */
    private final Runnable mLoadFrameRunnable = new Runnable() {
        @Override
        public void run() {
            loadFrame();
        }
    };
    private ArrayList<WebViewBean> mWebViewPool;
    private ArrayList<WebViewBean> mLoadedFramePool;
    private IWebViewCreator mWebViewCreator;
    /**
     * Cached only once it is true; a false result is asked again on each canUseWebFrame call.
     */
    private boolean isJsFrameExist;
    private String mWebFrameUrl;
    private boolean mWebFrameUrlOk = false;
    private String mFrameBid = null;


    public WebViewPool(final IWebViewCreator creator, final String webFrameUrl) {
        // 1、pool准备
        mWebViewPool = new ArrayList<>(1);
        mLoadedFramePool = new ArrayList<>(1);
        // 2、creator
        mWebViewCreator = creator;

        // 3、frameUrl准备
        this.mWebFrameUrl = webFrameUrl;
        // The first check only demands an http or https scheme before the url is parsed for its
        // _bid.
        this.mWebFrameUrlOk = !TextUtils.isEmpty(mWebFrameUrl)
                && (mWebFrameUrl.contains("http://") || mWebFrameUrl.contains("https://"));
        if (mWebFrameUrlOk) {
            this.mFrameBid = Uri.parse(mWebFrameUrl).getQueryParameter("_bid");
        }

        this.mWebFrameUrlOk = !TextUtils.isEmpty(mFrameBid);

    }


    /**
     * 预创建WebView到池子中，需要在主线程调用
     */
    public void preCreateWebView() {
        //预创建2个WebView
        mWebViewPool.add(buildWebViewBean());
        // Each queue starts with one bean, and both WebViews are built on the calling thread.
        mLoadedFramePool.add(buildWebViewBean());
    }


    /**
     * 获取WebView
     */
    public void getWebViewBean(final boolean isNeedLoadFrame, FetchWebViewListener listener) {
        //去掉当前的预加载任务
        OkWebThread.removeUITask(mLoadFrameRunnable);
        // The frame queue is used only when the caller asks for it and the frame url and its
        // offline package are both usable.
        if (isNeedLoadFrame && canUseWebFrame()) {
            getBeanLoad(listener);
        } else {
            getBeanNoLoad(listener);
        }
    }

    /**
     * Takes the head of the common queue, or builds a new WebView when the queue is empty, the
     * head is null or its webView is gone, or an exception is thrown; loadFrameFinish is always
     * false here.
     */
    private void getBeanNoLoad(FetchWebViewListener listener) {
        try {
            if (mWebViewPool.size() < 1) {
                //如果从池子中拿没有获取到，就重新创建
                OkWebLog.i(TAG, "getBeanNoLoad, list is null, just create");
                listener.onFetch(buildWebViewBean(), false, FROM_COMMON_QUEUE);
                return;
            }
            // The removed bean belongs to the caller until it is handed back through
            // releaseWebViewBean.
            WebViewBean bean = mWebViewPool.remove(0);
            if (bean == null) {
                OkWebLog.i(TAG, "getBeanNoLoad no cache, just create");
                listener.onFetch(buildWebViewBean(), false, FROM_COMMON_QUEUE);
            } else {
                if (bean.webView == null) {
                    OkWebLog.i(TAG, "getBeanNoLoad use cache, entity has fault, recreate webView");
                    destroyBean(bean);
                    bean = buildWebViewBean();
                }
                listener.onFetch(bean, false, FROM_COMMON_QUEUE);
            }
        } catch (Exception e) {
            OkWebLog.e(TAG, "getBeanNoLoad exception, " + e);
            listener.onFetch(buildWebViewBean(), false, FROM_COMMON_QUEUE);
        }
    }

    /**
     * Beans come from the frame queue, but the reported state depends on how far the frame load
     * got; any exception gives a new bean tagged as frame queue.
     */
    private void getBeanLoad(FetchWebViewListener listener) {
        try {
            if (mLoadedFramePool.size() < 1) {
                OkWebLog.i(TAG, "getBeanLoad, cache list is null, just create");
                listener.onFetch(buildWebViewBean(), false, FROM_LOAD_FRAME_QUEUE);
                return;
            }
            WebViewBean bean = mLoadedFramePool.remove(0);
            if (bean == null) {
                OkWebLog.i(TAG, "getBeanLoad no cache, just create");
                listener.onFetch(buildWebViewBean(), false, FROM_LOAD_FRAME_QUEUE);
            } else {
                // 1、WebView无效
                if (bean.webView == null) {
                    OkWebLog.i(TAG, "getBeanLoad use cache, entity has fault, recreate webView");
                    destroyBean(bean);
                    listener.onFetch(buildWebViewBean(), false, FROM_LOAD_FRAME_QUEUE);
                    return;
                }
                //2、WebView有效：a、还未加载H5Frame，则直接返回
                //b、已经加载了H5Frame，但未加载成功：使用普通队列中获取的WebView
                //c：已经加载了H5Frame，且H5Frame加载成功：使用该WebView
                if (!bean.isLoadHFrame) {
                    OkWebLog.i(TAG, "getBeanLoad, not load h5 frame");
                    listener.onFetch(bean, false, FROM_LOAD_FRAME_QUEUE);
                } else {
                    // A frame that was started but is not finished makes the call fall back to the
                    // common queue, so fromQueue is FROM_COMMON_QUEUE.
                    if (!bean.webView.checkJsFrameLoadFinish()) {
                        OkWebLog.i(TAG, "getBeanLoad, load h5 frame is not finish, just call getBeanNoLoad");
                        getBeanNoLoad(listener);
                    } else {
                        // This is the only path that reports loadFrameFinish as true.
                        listener.onFetch(bean, true, FROM_LOAD_FRAME_QUEUE);
                    }
                }
            }
        } catch (Exception e) {
            OkWebLog.e(TAG, "getBeanLoad exception, " + e);
            listener.onFetch(buildWebViewBean(), false, FROM_LOAD_FRAME_QUEUE);
        }
    }

    /**
     * Refills the chosen queue up to one bean, then schedules a frame load only when the frame
     * head still needs one; for example, offer(true, 0) on an empty frame queue adds a bean and
     * posts loadFrame after 2000 ms.
     */
    public void offer(boolean isLoadFrameWebView, long intervalTime) {
        ArrayList<WebViewBean> dstList =
                isLoadFrameWebView ? mLoadedFramePool : mWebViewPool;
        if (dstList.size() < 1) {
            //放入一个到池子中
            dstList.add(buildWebViewBean());
        }

        if (intervalTime <= 0) {
            intervalTime = DEFAULT_LOAD_FRAME_INTERVAL;
        }

        // The schedule is checked against the frame queue whichever queue was refilled.
        if (mWebFrameUrlOk && needLoadWebFrame()) {
            OkWebThread.postUITask(mLoadFrameRunnable, intervalTime);
        }
    }

    private boolean needLoadWebFrame() {
        boolean needLoadWebFrame = false;
        // True only when the frame queue's head has a live webView that has not started loading
        // the frame.
        if (mLoadedFramePool != null && mLoadedFramePool.size() >= 1) {
            WebViewBean bean = mLoadedFramePool.get(0);
            if (bean != null && bean.webView != null) {
                needLoadWebFrame = !bean.isLoadHFrame;
            }
        }
        return needLoadWebFrame;
    }


    /**
     * 是否可以使用H5Frame
     */
    private boolean canUseWebFrame() {
        if (!mWebFrameUrlOk) {
            return false;
        }
        if (isJsFrameExist) {
            return true;
        }
        // The ready check uses the _bid taken from the frame url in the constructor.
        isJsFrameExist =
                OkWebManager.getInstance().getOfflinePackageManager().isOfflinePackageReady(mFrameBid);
        return isJsFrameExist;
    }

    private void loadFrame() {
        WebViewBean bean = mLoadedFramePool.get(0);
        // The checks are repeated because the queue may change between posting and running.
        if (bean == null || bean.webView == null) {
            return;
        }
        if (bean.isLoadHFrame) {
            return;
        }
        // The flag is set before loading, so a second run never loads the frame twice.
        bean.isLoadHFrame = true;
        //加载H5Frame，带上时间戳
        bean.webView.offlineLoadUrl(mWebFrameUrl + "&_t=" + System.currentTimeMillis());
    }

    private WebViewBean buildWebViewBean() {
        WebViewBean bean = new WebViewBean();
        bean.webView = createWebView();
        // isLoadHFrame keeps its default, so a new bean counts as having no frame.
        bean.hasLoadUrl = false;
        return bean;
    }

    public BaseWebView createWebView() {
        // Falls back lazily to the default creator, and WebViews are always created with the
        // application.
        if (mWebViewCreator == null) {
            mWebViewCreator = new DefaultWebViewCreator();
        }
        return mWebViewCreator.createWebView(OkWebManager.getInstance().getApplication());
    }

    public void releaseWebViewBean(WebViewBean bean, boolean isLoadFrame) {
        if (bean == null) {
            return;
        }
        try {
            if (bean.webView == null) {
                destroyBean(bean);
                return;
            }

            //修改为application的Context
            if (bean.webView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper contextWrapper = (MutableContextWrapper) bean.webView.getContext();
                // Pointing the wrapper back at the application context keeps the pooled WebView
                // from holding the context it was last shown in.
                contextWrapper.setBaseContext(contextWrapper.getApplicationContext());
            }

            bean.hasLoadUrl = false;
            // The flags are reset so the bean is handed out next time as a fresh one; queues have
            // no size limit here.
            bean.isLoadHFrame = false;

            boolean isSucc = isLoadFrame ? mLoadedFramePool.add(bean) : mWebViewPool.add(bean);
            if (!isSucc) {
                destroyBean(bean);
            }
        } catch (Exception e) {
            OkWebLog.e(TAG, "releaseWebViewBean exception, bean is " + bean + ", e is " + e);
            // An IllegalArgumentException returns without destroying the bean, while any other
            // exception destroys it.
            if (e instanceof IllegalArgumentException) {
                return;
            }
            destroyBean(bean);
        }
    }

    /**
     * 清理池子中的WebView，确保销毁
     */
    public void clear() {
        // Pending loadFrame is cancelled first, so it cannot run against a destroyed bean.
        OkWebThread.removeUITask(mLoadFrameRunnable);
        if (mWebViewPool != null) {
            for (WebViewBean bean : mWebViewPool) {
                if (bean != null) {
                    destroyBean(bean);
                }
            }
            mWebViewPool.clear();
        }

        if (mLoadedFramePool != null) {
            for (WebViewBean bean : mLoadedFramePool) {
                if (bean != null) {
                    destroyBean(bean);
                }
            }
            mLoadedFramePool.clear();
        }
    }

    private void destroyBean(WebViewBean bean) {
        if (bean == null) {
            return;
        }
        OkWebUtil.destroyWebView(bean.webView);
        // A null webView makes later fetches treat the bean as unusable and build a replacement.
        bean.webView = null;
    }


    public interface FetchWebViewListener {
        /**
         * Called from inside getWebViewBean, so the caller has the bean by the time that call
         * returns.
         */
        void onFetch(WebViewBean webViewBean, boolean loadFrameFinish, int fromQueue);
    }

}
