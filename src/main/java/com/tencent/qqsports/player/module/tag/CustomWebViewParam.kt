/*
 * Extends WebViewParam with a View to show; newCustomViewInstance fills in the view and the
 * inherited openType in one call.
 */
package com.tencent.qqsports.player.module.tag

import android.view.View

import com.tencent.qqsports.codec.biz.WebViewParam

class CustomWebViewParam: WebViewParam() {
    var view: View? = null
    companion object {
        fun newCustomViewInstance(view: View?, openType: Int): CustomWebViewParam {
            return CustomWebViewParam().apply {
                this.view = view
                this.openType = openType
            }
        }
    }
}
