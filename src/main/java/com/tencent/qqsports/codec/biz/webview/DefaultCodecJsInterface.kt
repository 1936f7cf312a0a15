/*
 * Exposes methods to page JavaScript through a web fragment. The WebView calls these methods on
 * its own background thread. Each method therefore posts its work to the UI thread through
 * UiThreadUtil before touching the fragment.
 */
package com.tencent.qqsports.codec.biz.webview

import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.tencent.qqsports.codec.biz.IWebViewFragment
import com.tencent.qqsports.common.util.UiThreadUtil

/**
 * 默认的Js交互类
 */
open class DefaultCodecJsInterface(private val mWebViewFragment: IWebViewFragment) {

    @JavascriptInterface
    fun closeWebView() {
        UiThreadUtil.postRunnable(object : Runnable {
            override fun run() {
                mWebViewFragment.quitFragment()
            }
        })
    }

    @JavascriptInterface
    fun toast(msg: String) {
        UiThreadUtil.postRunnable(object : Runnable {
            override fun run() {
                // The toast is shown only while the fragment is attached and has a context;
                // otherwise the message is dropped.
                if (mWebViewFragment is Fragment && (mWebViewFragment as Fragment).context != null) {
                    Toast.makeText((mWebViewFragment as Fragment).context, msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    @JavascriptInterface
    fun setWebViewBgColor(color: Int) {
        UiThreadUtil.postRunnable(object : Runnable {
            override fun run() {
                mWebViewFragment.setWebViewBgColor(color)
            }

        })
    }
}
