/*
 * Opens mqqapi forward links that arrive through the JS bridge by handing the whole message url to
 * the system as an ACTION_VIEW intent. isMatch filters by prefix. doAction parses the url and
 * starts the activity through ActivityHelper from the attached activity.
 */
package com.tencent.qqsports.anchor.js

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.qqsports.components.ActivityHelper
import com.tencent.qqsports.jsbridge.JSBridge
import com.tencent.qqsports.jsbridge.JSBridgeMessage
import com.tencent.qqsports.jsbridge.action.JSBridgeAction
import com.tencent.qqsports.logger.Loger

class JSBridgeForwardQQScheme(bridge: JSBridge) : JSBridgeAction(bridge) {

    /**
     * Prefix match: a null message or a null url gives false.
     */
    override fun isMatch(msg: JSBridgeMessage?): Boolean {
        var result = false
        msg?.let {
            it.url?.let {
                if (it.startsWith(SCHEME_FORWARD_URL)) {
                    result = true
                }
            }
        }
        return result
    }

    override fun doAction(message: JSBridgeMessage?): Boolean {
        // Returns true even when parsing, the context or the launch fails, so the message always
        // counts as handled.
        forwardQQ(getAttachedActivity(), message?.url)
        return true
    }

    private fun forwardQQ(context: Context?, data: String?) {
        // The full url, scheme included, becomes the intent data, and no parameters are extracted
        // from it.
        val uri = parseUri(data)
        uri?.let {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context?.let {
                // The launch needs both a context and its package manager.
                if (it.packageManager != null) {
                    ActivityHelper.startActivityByIntent(it, intent)
                }
            }
        }
    }

    private companion object {
        private const val TAG = "JSBridgeForwardQQScheme"
        private const val SCHEME_FORWARD_URL = "mqqapi://forward/url"

        private fun parseUri(uriStr: String?): Uri? {
            var uri: Uri? = null
            // Any exception from parsing is logged and leaves uri null, so forwardQQ does nothing.
            try {
                uri = Uri.parse(uriStr)
            } catch (e: Exception) {
                Loger.e(TAG, "-->parseUri:$e")
            }

            return uri
        }
    }
}
