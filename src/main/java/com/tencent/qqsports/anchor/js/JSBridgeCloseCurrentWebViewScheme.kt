/*
 * Handles bridge messages whose url starts with the close-webview scheme by quitting the hosting
 * activity. isMatch selects the message by prefix, and doAction then closes the page.
 */
package com.tencent.qqsports.anchor.js

import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.jsbridge.JSBridge
import com.tencent.qqsports.jsbridge.JSBridgeMessage
import com.tencent.qqsports.jsbridge.action.JSBridgeAction

/**
 * Description: 关闭当前webview
 */
class JSBridgeCloseCurrentWebViewScheme(bridge: JSBridge) : JSBridgeAction(bridge) {


    /**
     * A null message or a null url yields false. Any url that begins with the scheme matches,
     * whatever follows it.
     */
    override fun isMatch(msg: JSBridgeMessage?): Boolean {
        var result = false
        msg?.let {
            it.url?.let {
                if (it.startsWith(SCHEME_CLOSE_CURRENT_WEB_VIEW)) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Reports the message as handled even when it is null and nothing happens.
     */
    override fun doAction(message: JSBridgeMessage?): Boolean {
        message?.let {
            onQuitActivity()
        }
        return true
    }

    private fun onQuitActivity() {
        // The quit only happens when the attached activity is a BaseActivity; otherwise the call
        // does nothing.
        val activity = getAttachedActivity()
        (activity as? BaseActivity)?.quitActivity()
    }

    private companion object {
        private const val SCHEME_CLOSE_CURRENT_WEB_VIEW = "jsbridge://ui/closeCurrentWebView"
    }
}
