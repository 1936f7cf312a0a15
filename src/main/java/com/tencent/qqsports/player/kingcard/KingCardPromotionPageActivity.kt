/*
 * Shows a web page inside a WebView that comes from the KcSdkManager king-card manager, loading
 * the url passed in the intent extras and using the title extra for the title bar. Each attempt
 * switches the screen from loading to either error or content. Clicking the error view runs the
 * same setup again. Back press, the home action and slide-back all give the WebView's own history
 * priority before the activity reacts.
 */
package com.tencent.qqsports.player.kingcard

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.tencent.qqsports.components.TitleBarActivity
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.loadingview.LoadingStateView
import tmsdk.common.KcSdkManager

class KingCardPromotionPageActivity : TitleBarActivity(), LoadingStateView.LoadingListener {
    private var webView: WebView? = null
    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_king_card_promotion_layout;
    }

    override fun initViews() {
        super.initViews()
        findViewById<LoadingStateView>(R.id.loadingView).setLoadingListener(this)

        val title = getStringExtra("title")
        configureTitleBar(title)

        url = getStringExtra("url")
        initKcApplyViewer(url)
        Loger.i(TAG, "-->initViews()--title:$title,url:$url")
    }

    /**
     * Emptying the container first keeps repeated retries from stacking old WebViews. A null
     * manager, activation view or WebView all lead to the error view.
     */
    private fun initKcApplyViewer(url: String?) {
        Loger.i(TAG, "-->initKcApplyViewer()--1--url:$url,webView:${webView}")
        showLoadingView()
        findViewById<FrameLayout>(R.id.webViewContainer).removeAllViews()
        val kingCardInf = KcSdkManager.getInstance().getKingCardManager(applicationContext)
        webView = kingCardInf?.generateActivationView(this)?.getWebView()
        Loger.i(TAG, "-->initKcApplyViewer()--2--url:$url,webView:${webView}")
        if (webView == null) {
            showErrorView()
        } else {
            // -1 is MATCH_PARENT, so the WebView fills the container in both directions.
            findViewById<FrameLayout>(R.id.webViewContainer).addView(webView, FrameLayout.LayoutParams(-1, -1))
            webView?.loadUrl(url)
            showContentView()
        }
    }

    override fun onErrorViewClicked(v: View?) {
        initKcApplyViewer(url)
    }

    private fun showContentView() {
        findViewById<FrameLayout>(R.id.webViewContainer).visibility = View.VISIBLE
        findViewById<LoadingStateView>(R.id.loadingView).visibility = View.GONE
    }

    private fun showErrorView() {
        findViewById<FrameLayout>(R.id.webViewContainer).visibility = View.GONE
        findViewById<LoadingStateView>(R.id.loadingView).showErrorView()
    }

    private fun showLoadingView() {
        findViewById<FrameLayout>(R.id.webViewContainer).visibility = View.GONE
        findViewById<LoadingStateView>(R.id.loadingView).showLoadingView()
    }

    /**
     * A back press first steps back through the page history, and only closes the activity once
     * that history is empty.
     */
    override fun onBackPressed() {
        val webViewBackConsumed = webViewTry2GoBack()
        if (!webViewBackConsumed) {
            super.onBackPressed()
        }
    }

    override fun onHomeActionClick() {
        val webViewBackConsumed = webViewTry2GoBack()
        if (!webViewBackConsumed) {
            super.onHomeActionClick()
        }
    }

    /**
     * Slide-back is turned off while the WebView has history, so the swipe gesture does not close
     * the page mid-navigation.
     */
    override fun isEnableSlideBack(): Boolean {
        return !isWebViewCanGoBack()
    }


    private fun isWebViewCanGoBack(): Boolean {
        return webView?.canGoBack() == true
    }

    /**
     * Returns true only when a history step was taken, which tells the callers the event has been
     * consumed.
     */
    private fun webViewTry2GoBack(): Boolean {
        return if (isWebViewCanGoBack()) {
            webView?.goBack()
            true
        } else {
            false
        }
    }
}
