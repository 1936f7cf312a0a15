/*
 * Builds the default web fragments: a full-screen DefaultWebViewFragment for a url, or a bottom
 * dialog that hosts the given fragment, or a default page for the url.
 */
package com.tencent.qqsports.codec.biz.webview

import com.tencent.qqsports.codec.biz.IBottomWebViewFragment
import com.tencent.qqsports.codec.biz.IWebViewFragment
import com.tencent.qqsports.codec.biz.IWebViewFragmentCreator

/**
 * 默认提供的WebViewFragment工厂，代码实现WebView，不带按钮
 */
open class DefaultWebViewFragmentFactory : IWebViewFragmentCreator {
    override fun newFullScreenInstance(url: String) : IWebViewFragment {
        return DefaultWebViewFragment.newInstance(url)
    }

    override fun newBottomDialogInstance(url: String?, height: Int, fragment: IWebViewFragment?) : IBottomWebViewFragment {
        // A height of zero or less makes the dialog use the screen height minus the list video
        // height.
        return DefaultBottomDialogWebViewFragment.newInstance(fragment, url, height)
    }
}
