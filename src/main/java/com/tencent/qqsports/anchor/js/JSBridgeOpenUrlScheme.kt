/*
 * Opens a web page requested over the JS bridge in SportsWebviewActivity. Messages are matched by
 * the openUrl scheme prefix. doAction reads the target address and the title from the bridge url's
 * url and title parameters, then launches the page without sharing support.
 */
package com.tencent.qqsports.anchor.js

import com.tencent.qqsports.jsbridge.JSBridge
import com.tencent.qqsports.jsbridge.JSBridgeMessage
import com.tencent.qqsports.jsbridge.action.JSBridgeAction
import com.tencent.qqsports.webview.SportsWebviewActivity

class JSBridgeOpenUrlScheme(bridge: JSBridge) : JSBridgeAction(bridge) {

    override fun isMatch(msg: JSBridgeMessage?): Boolean {
        var result = false
        msg?.let {
            it.url?.let {
                if (it.startsWith(SCHEME_OPEN_URL)) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Always reports the message as handled, even when it is null.
     */
    override fun doAction(message: JSBridgeMessage?): Boolean {
        openUrl(message?.url)
        return true
    }

    private fun openUrl(url: String?) {
        // Both values come from parameters of the bridge url itself.
        val targetUrl = getStringParamFromUrl(url, KEY_URL)
        val title = getStringParamFromUrl(url, KEY_TITLE)
        SportsWebviewActivity.startActivityWithoutSupportShare(getAttachedActivity(), targetUrl, title)
    }

    private companion object {
        private const val SCHEME_OPEN_URL = "jsbridge://ui/openUrl"
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
    }
}
