/*
 * A Fragment whose whole view is a WebView built in code, with JavaScript and DOM storage on and
 * the bridge installed as CodecTagBridge. preloadUrl can create and start loading the WebView
 * before the fragment has a view. onCreateView then returns that same instance. Page start, finish
 * and error events go through the shared webViewClient to the WebLoadResultListener.
 * notifyH5WithParam calls a page function named by CodecTagSdkMgr. The url is kept in saved state
 * so a recreated fragment reloads it.
 */
package com.tencent.qqsports.codec.biz.webview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.tencent.qqsports.codec.CodecTagSdkMgr
import com.tencent.qqsports.codec.biz.IFragmentCallback
import com.tencent.qqsports.codec.biz.IWebViewFragment
import com.tencent.qqsports.codec.biz.WebLoadResultListener
import com.tencent.qqsports.codec.biz.WebViewParam

/**
 * 默认的WebView
 */
open class DefaultWebViewFragment : Fragment(), IWebViewFragment {
    companion object {
        @JvmStatic
        fun newInstance(url: String?) : DefaultWebViewFragment {
            val ret = DefaultWebViewFragment()
            // Kept as a field, not an argument; onSaveInstanceState is what carries it across
            // recreation.
            ret.mUrl = url
            return ret
        }

        private const val KEY_URL = "url"
    }

    protected var mWebView: WebView? = null
    protected var mUrl: String? = null
    protected var mResultListener: WebLoadResultListener? = null
    /**
     * Remembered so a WebView created later starts with the last color set.
     */
    protected var mWebViewBgColor = Color.WHITE

    protected var mWebViewCallback: IFragmentCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A WebView built earlier by preloadUrl or a previous call is returned as is, without
        // reloading.
        if (mWebView == null) {
            val context = inflater.context
            // A recreated fragment gets its url back from the saved state.
            mUrl = mUrl ?: savedInstanceState?.getString(KEY_URL)
            initWebView(context, mUrl)
        }
        return mWebView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written even when null, in which case a recreated fragment starts blank.
        outState.putString(KEY_URL, mUrl)
    }

    protected open fun initWebView(context: Context, url: String?) {
        mWebView = WebView(context)
        mWebView?.setBackgroundColor(mWebViewBgColor)
        // webViewClient is initialised during construction, so it is already set when this runs,
        // including when called from preloadUrl.
        mWebView?.webViewClient = webViewClient
        // Open, so a subclass can install a different bridge object.
        installJsBridge()
        mWebView?.settings?.run {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        var lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWebView?.layoutParams = lp
        // A null or empty url leaves the page blank until loadUrl or preloadUrl is called.
        if (!url.isNullOrEmpty()) {
            mWebView?.loadUrl(url)
        }
    }

    open fun installJsBridge() {
        mWebView?.addJavascriptInterface(DefaultCodecJsInterface(this), "CodecTagBridge")
    }

    override fun notifyH5WithParam(arg1: String?, arg2: String?): Boolean {
        // Without a callback name nothing is sent and false is returned.
        if (!CodecTagSdkMgr.notifyH5Callback.isNullOrEmpty()) {
            // For example, callback onTag with arg1 it's and a null arg2 loads
            // javascript:onTag('it\'s', 'null'), because a null argument becomes the text null.
            mWebView?.loadUrl("javascript:${CodecTagSdkMgr.notifyH5Callback}('${escapeJs(arg1)}', '${escapeJs(arg2)}')")
            return true
        }
        return false
    }

    // 转义后作为JS单引号字符串参数使用
    private fun escapeJs(value: String?): String {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; a\'b becomes a\\\'b.
        return value.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
    }

    override fun isVisibleNow(): Boolean {
        return super.isVisible()
    }

    override fun loadUrl(url: String) {
        // Before the view exists this only records the url, and onCreateView loads it later.
        mUrl = url
        mWebView?.loadUrl(url)
    }

    override fun preloadUrl(context: Context, url: String): View {
        if (mWebView == null) {
            // Built with the caller's context, and onCreateView later returns this same WebView.
            initWebView(context, url)
        } else {
            mWebView!!.loadUrl(url)
        }
        mUrl = url
        return mWebView!!
    }

    override fun stopLoading() {
        mWebView?.stopLoading()
    }

    override fun setWebLoadResultListener(resultListener: WebLoadResultListener?) {
        mResultListener = resultListener
    }

    override fun setExtraObj(extra: Any?) {
    }

    override fun adjustUiStyle(openParam: WebViewParam, withAnim: Boolean) {
        // openType 1 makes the page background fully transparent (ARGB 0); every other value gives
        // white.
        if (openParam.openType == 1) {
            setWebViewBgColor(0x0)
        } else {
            setWebViewBgColor(Color.WHITE)
        }
    }

    override fun setWebViewBgColor(bgColor: Int) {
        this.mWebViewBgColor = bgColor
        // The stored color is applied by initWebView if the WebView does not exist yet.
        mWebView?.setBackgroundColor(bgColor)
    }

    override fun setFragmentCallback(webViewFragmentCallback: IFragmentCallback?) {
        this.mWebViewCallback = webViewFragmentCallback
    }

    override fun quitFragment() {
        // Only forwards to the callback; the fragment does not remove itself.
        mWebViewCallback?.onJsQuitFragment()
    }


    protected val webViewClient : WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mResultListener?.onLoadBegin(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            mResultListener?.onLoadFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // This overload also reports failed subresources, not only the main page; the url is
            // an empty string when the request or its url is null.
            mResultListener?.onLoadError(view, request?.url?.toString() ?: "")
        }
    }
}
