/*
 * Assembles a codec controller from a player provider and, when useDefault is on, wires in a web
 * view listener built from a more-style controller and a web view fragment factory. Setters only
 * record values and return the builder, so they can be chained in any order before build.
 */
package com.tencent.qqsports.codec.export

import com.tencent.qqsports.codec.biz.CodecWebViewController
import com.tencent.qqsports.codec.biz.IMoreControllerCallback
import com.tencent.qqsports.codec.biz.IWebViewFragmentCreator
import com.tencent.qqsports.codec.biz.MoreStyleCallback
import com.tencent.qqsports.codec.biz.MoreStyleController
import com.tencent.qqsports.codec.biz.webview.DefaultWebViewFragmentFactory

class CodecControllerBuilder {
    private var playerProvider: IPlayerViewProvider? = null
    private var useDefault = false
    private var webViewFactory: IWebViewFragmentCreator? = null

    fun playerProvider(playerProvider: IPlayerViewProvider?): CodecControllerBuilder {
        this.playerProvider = playerProvider
        return this
    }

    fun webViewFactory(webViewFactory: IWebViewFragmentCreator?): CodecControllerBuilder {
        this.webViewFactory = webViewFactory
        return this
    }

    fun useDefault(useDefault: Boolean): CodecControllerBuilder {
        this.useDefault = useDefault
        return this
    }

    fun build(): ICodecController {
        val controller = CodecControllerImpl()
        if (useDefault) {
            val moreController: IMoreControllerCallback = MoreStyleController(playerProvider, MoreStyleCallback(controller))
            // With no factory given, a default one is made and stored back into the builder, so
            // later builds from this builder reuse it.
            val webViewFactoryInner = webViewFactory ?: DefaultWebViewFragmentFactory().also { webViewFactory = it }
            controller.setWebViewListener(CodecWebViewController(playerProvider, webViewFactoryInner, moreController))
        }
        // Attaching happens after the listener is set; build throws if no player provider was
        // supplied.
        controller.attach(playerProvider!!)
        return controller
    }
}
