/*
 * Decides how an H5 page is shown over the video player. In full-screen mode the web fragment goes
 * to the more-controller callback under MORE_FRAG_TAG; otherwise it is shown as a bottom dialog
 * under WEBVIEW_DIALOG_SCREEN_TAG. A page can first be preloaded into an invisible container. When
 * loading finishes, it is shown in whichever mode the player is in at that moment. In full-screen
 * mode, openWebView takes over a preload that is still pending. mPreloadWebViewFragment is the
 * state these paths share: it is cleared on finish, error or stop, and the controller is shown
 * while a preload runs and hidden when it ends.
 */
package com.tencent.qqsports.codec.biz

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.qqsports.codec.export.IPlayerViewProvider
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.VideoUtils
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.logger.Loger

/**
 * 播放器webview 处理类
 */
open class CodecWebViewController(mPlayerView: IPlayerViewProvider?, protected val mWebViewFragmentCreator: IWebViewFragmentCreator?, mMoreControllerCallback: IMoreControllerCallback?) : BaseCodecController(), ICodecWebViewListener, IFragmentCallback {

    /**
     * Source of the parent view, context, fragment manager and screen mode; every use goes through
     * a null-safe call except after the null check in preLoadWebView.
     */
    protected var mPlayerView: IPlayerViewProvider? = mPlayerView
    /**
     * Receives show and hide requests for the full-screen fragment.
     */
    protected var mMoreControllerCallback: IMoreControllerCallback? = mMoreControllerCallback
    /**
     * Off-screen parent for preloaded web views; stays null if initView found no video parent
     * view.
     */
    private var mInvisibleWebViewContainer: FrameLayout?=null
    /**
     * Fragment of the preload in progress; non-null only between preLoadWebView and its finish,
     * error or stop.
     */
    private var mPreloadWebViewFragment: IWebViewFragment?=null
    /**
     * Called just before a page is shown, on both the open and preload-finish paths.
     */
    private var mWebViewPreShowListener: IWebViewPreShowListener?=null

    private var mFullScreenFragmentManager: FragmentManager?=null
    private var mBottomFragmentManager:FragmentManager? = null

    /**
     * Runs after the properties above are assigned, so the default getters can read mPlayerView.
     * An override of the getters runs here before subclass properties are initialized, and the
     * managers are captured only once.
     */
    init {
        initFragmentManager()
    }

    private fun initFragmentManager() {
        mFullScreenFragmentManager = getFullScreenFragmentManager()
        mBottomFragmentManager = getBottomFragmentManager()
    }

    /**
     * 获取全屏Activity的fragmentManager
     */

    protected open fun getFullScreenFragmentManager(): FragmentManager? {
        // Both getters default to the player's manager; subclasses may return separate ones.
        return mPlayerView?.fragmentManager
    }

    /**
     * 获取底部弹窗的fragmentmanager
     */
    protected open fun getBottomFragmentManager(): FragmentManager? {
        return mPlayerView?.fragmentManager
    }

    override fun initView() {
        // With no player or video parent view nothing is inflated, and preloaded views are then
        // never attached.
        mPlayerView?.apply {
            val parent = videoParentView
            parent?.apply {
                // Inflated without attaching so the parent's layout params are used, then added
                // explicitly.
                val rootView = LayoutInflater.from(playerContext).inflate(R.layout.player_webview_controller_layout, parent, false)
                parent.addView(rootView)
                mInvisibleWebViewContainer = rootView.findViewById(R.id.invisible_webview_container)
                mRootView = rootView
            }
        }
    }

    /**
     * 通知H5
     */
    override fun updateParamToWebView(msg: String) {
        // A full-screen page is notified only while visible.
        var webViewFragment = getFullScreenWebViewFragment()
        webViewFragment?.apply {
            if(isVisibleNow()) {
                notifyH5WithParam(NOTIFY_H5_EVENT_KEY, msg)
            }
        }

        // The dialog page is reached through its innerFragment; other inner fragment types are
        // skipped.
        var dialogFrag = getDialogWebViewFragment()
        dialogFrag?.apply {
            if(isVisibleNow()) {
                val innerFragment = innerFragment
                if(innerFragment is IWebViewFragment) {
                    innerFragment.notifyH5WithParam(NOTIFY_H5_EVENT_KEY, msg)
                }
            }
        }
    }

    override fun openWebView(webViewParam: WebViewParam) {
        // A null player counts as small screen.
        var isPlayerFullScreen = mPlayerView?.isFullScreenMode?:false
        if(isPlayerFullScreen) {
            Loger.i(TAG, "onShowWebView - isPlayerFullScreen")
            var webviewFragment = getFullScreenWebViewFragment()
            // An already visible page is left alone, so a second open does not stack another one.
            if(webviewFragment?.isVisibleNow() == true) {
                return
            }else {
                mWebViewPreShowListener?.onWebViewPreShow(webViewParam)
                // The reference is kept because stopPreloadWebView nulls the field. Stopping
                // detaches the load listener and empties the invisible container, so
                // onLoadFinished will not also show this fragment.
                var preloadFragment = mPreloadWebViewFragment
                stopPreloadWebView()  //移除预加载的
                var newFragment = initFullScreenWebViewFragment(preloadFragment, webViewParam)
                newFragment?.adjustUiStyle(webViewParam, isPlayerFullScreen)
                notifyShowWebViewFragment(webViewParam, newFragment)
            }
        }else {
            //小屏，弹出底部弹窗
            Loger.i(TAG, "onShowWebView - isPlayerFullScreen not")
            // A dialog opens only if none is attached under the dialog tag yet.
            if(!isDialogWebViewShown() && mBottomFragmentManager != null && mBottomFragmentManager != null) {
                mWebViewPreShowListener?.onWebViewPreShow(webViewParam)
                Loger.i(TAG, "onShowWebView - BottomWebViewFrag show ")
                val dialogFragment = initBottomWebViewFragment(webViewParam)
                dialogFragment?.showFragment(mBottomFragmentManager!!, WEBVIEW_DIALOG_SCREEN_TAG)
            }
        }
    }


    /**
     * 初始化底部弹窗
     */
    protected open fun initBottomWebViewFragment(webViewParam: WebViewParam): IBottomWebViewFragment? {
        var result: IBottomWebViewFragment?=null
        if(mBottomFragmentManager != null) {
            // The url is passed and no inner fragment is given, so the dialog builds its own page,
            // unlike onPreLoadWebViewEnd which hands over the preloaded fragment.
            result = mWebViewFragmentCreator?.newBottomDialogInstance(webViewParam.url, getDialogWebViewHeight(), null)
            result?.apply {
                adjustUiStyle(webViewParam, false)
                // A JS quit from this page closes the dialog itself rather than calling
                // onJsQuitFragment on this controller.
                setFragmentCallback(object: IFragmentCallback {
                    override fun onJsQuitFragment() {
                        result?.quitFragment()
                    }
                })
            }
        }
        return result
    }

    /**
     * The param is not used; the full-screen page is hidden through the callback and a visible
     * dialog is quit.
     */
    override fun hideWebView(webViewParam: WebViewParam) {
        getFullScreenWebViewFragment()?.apply {
            notifyHideMoreFragment()
        }
        var dialogFragment = getDialogWebViewFragment()
        if(dialogFragment != null && dialogFragment.isVisibleNow()) {
            dialogFragment.quitFragment()
        }
    }

    private fun notifyShowWebViewFragment(param: WebViewParam?, iFragment: IWebViewFragment?) {
        // A fragment that is not an androidx Fragment, or a null param, is dropped without any
        // notice.
        if(iFragment is Fragment && param != null) {
            iFragment.setExtraObj(param.mExtraObj)
            notifyShowMoreFragment(param.openType, iFragment as Fragment)
        }
    }

    protected fun notifyShowMoreFragment(openType: Int, fragment: Fragment?) {
        mMoreControllerCallback?.onShowMoreFragment(openType, fragment, null)
    }


    protected fun notifyHideMoreFragment() {
        mMoreControllerCallback?.onHideMoreFragment(false)
    }

    /**
     * 查看是否有底部弹窗显示
     */
    private fun isDialogWebViewShown(): Boolean {
        // Counts any fragment attached under the tag, visible or not, unlike
        // isPlayerWebViewShowing.
        var dialogFragment = FragmentHelper.getFragmentWithTag(mBottomFragmentManager, WEBVIEW_DIALOG_SCREEN_TAG)
        return dialogFragment != null
    }



    override fun preLoadWebView(webViewParam: WebViewParam) {
        val url = webViewParam.url
        // Preloading is skipped when there is no player or url, or while either page is already on
        // screen.
        if (mPlayerView == null || TextUtils.isEmpty(url) || isPlayerWebViewShowing()) {
            //不触发H5弹窗的预加载，1.无URL，2:webView正在展示 (比较好需要用户主动点击打开)
            return
        }
        val openType: Int = webViewParam.openType
        Loger.i(TAG, "onPreLoadWebViewStart, preload start, openType = $openType, url = $url")
        var webViewFragment = mPreloadWebViewFragment
        // The first call creates and attaches a new fragment; later calls reuse the one in flight.
        if (webViewFragment == null) {
            Loger.i(TAG, "preLoadWebView, creating new webview fragment")
            // The controller is shown for as long as the preload runs; each end path hides it.
            showSelf()
            webViewFragment = mWebViewFragmentCreator?.newFullScreenInstance(url)
            mPreloadWebViewFragment = webViewFragment
            webViewFragment?.apply {
                // mPlayerView was checked for null at the top of this method.
                val playerContext = mPlayerView!!.playerContext
                val preloadWebView = preloadUrl(playerContext, url)
                mInvisibleWebViewContainer?.addView(preloadWebView)
                // The listener captures this call's webViewParam.
                webViewFragment!!.setWebLoadResultListener(getWebLoadResultListener(webViewParam))
            }

        } else {
            Loger.i(TAG, "preLoadWebView, preloading in progress, redirect url")
            // Only the url changes here; the listener still carries the first call's webViewParam,
            // while the extra object is refreshed below.
            webViewFragment.loadUrl(url)
        }
        // The container is resized on every call, so the latest openType decides its width.
        adjustPreloadContainer(openType)
        mPreloadWebViewFragment?.setExtraObj(webViewParam.mExtraObj)
    }

    private fun getWebLoadResultListener(webViewParam: WebViewParam): WebLoadResultListener {
        val webLoadResultListener = object : WebLoadResultListener {
            override fun onLoadBegin(webView: View?, url: String?) {
                Loger.i(TAG, "preLoadWebView, onLoadBegin")
            }

            override fun onLoadFinished(webView: View?, url: String?) {
                Loger.i(TAG, "preLoadWebView, onLoadFinished")
                // The view is removed only if it is still in the invisible container.
                if (webView != null && webView.parent === mInvisibleWebViewContainer) {
                    mInvisibleWebViewContainer?.removeView(webView)
                }
                // The fragment is passed on before the field is cleared; the same fragment is then
                // shown or dropped by onPreLoadWebViewEnd.
                onPreLoadWebViewEnd(mPreloadWebViewFragment, webViewParam)
                mPreloadWebViewFragment = null
                hideSelf()
            }

            override fun onLoadError(webView: View?, url: String?) {
                Loger.i(TAG, "preLoadWebView, onLoadError")
                // On error the preloaded page is discarded and nothing is shown.
                mPreloadWebViewFragment = null
                if (webView != null && webView.parent === mInvisibleWebViewContainer) {
                    mInvisibleWebViewContainer?.removeView(webView)
                }
                hideSelf()
            }
        }
        return webLoadResultListener
    }

    override fun changeWebViewOrientation(orientation: Int) {
        //方向变化时移除正在显示的全屏WebView
        val isVisible = FragmentHelper.isFragmentVisible(mFullScreenFragmentManager, MORE_FRAG_TAG)
        if (isVisible) {
            mMoreControllerCallback?.onHideMoreFragment(true)
        }
    }




    /**
     * 停止预加载
     */
    override fun stopPreloadWebView() {
        Loger.i(TAG, "stopPreloadWebView")
        // This does nothing when no preload is running.
        mPreloadWebViewFragment?.apply {
            // The listener is cleared before stopLoading, so no finish or error callback reaches
            // this controller afterwards.
            setWebLoadResultListener(null)
            stopLoading()
            mPreloadWebViewFragment = null
            mInvisibleWebViewContainer?.removeAllViews()
            hideSelf()
        }
    }

    /**
     * 预加载页面结束后回调，准备支撑H5
     * @param webViewFragment IWebViewFragment
     */
    protected open fun onPreLoadWebViewEnd(webViewFragment: IWebViewFragment?, webViewParam: WebViewParam) {
        Loger.i(TAG, "onPreLoadWebViewEnd, webViewFragment= $webViewFragment")
        if (webViewFragment == null) return
        // A page the user already opened wins, and the preloaded one is not shown.
        if (isPlayerWebViewShowing()) {
            Loger.i(TAG, "onPreLoadWebViewEnd, current showing webview, skip...")
            return
        }
        var dialogFragment:IBottomWebViewFragment?=null
        mWebViewPreShowListener?.onWebViewPreShow(webViewParam)


        // The mode is read when loading ends, not when the preload started.
        var isPlayerFullScreen = mPlayerView?.isFullScreenMode?:false
        webViewFragment.adjustUiStyle(webViewParam, isPlayerFullScreen)
        if (isPlayerFullScreen) {
            webViewFragment.setFragmentCallback(this)
            notifyShowWebViewFragment(webViewParam, webViewFragment)
        }else {
            mBottomFragmentManager?.apply {
                // The url is null because the already loaded fragment is wrapped in the dialog.
                dialogFragment = mWebViewFragmentCreator?.newBottomDialogInstance(null, getDialogWebViewHeight(), webViewFragment)
                dialogFragment?.showFragment(mBottomFragmentManager!!, WEBVIEW_DIALOG_SCREEN_TAG)
                // A JS quit in the inner page closes the wrapping dialog captured above.
                webViewFragment.setFragmentCallback(object: IFragmentCallback {
                    override fun onJsQuitFragment() {
                        dialogFragment?.quitFragment()
                    }
                })
            }
        }
    }


    private fun isPlayerWebViewShowing(): Boolean {
        // Visible in either manager counts as showing.
        val moreVisible = FragmentHelper.isFragmentVisible(mFullScreenFragmentManager, MORE_FRAG_TAG)
        val dialogVisible = FragmentHelper.isFragmentVisible(mBottomFragmentManager, WEBVIEW_DIALOG_SCREEN_TAG)
        return moreVisible || dialogVisible
    }

    /**
     * 调整预加载webview的宽高。openType为3时宽取屏高与播放器宽的较大值，其他的取屏宽
     * @param openType
     */
    private fun adjustPreloadContainer(openType: Int) {
        // Height is always the screen width. Example: openType 3, player width 1080, screen height
        // 2340 gives a width of 2340. Any other openType uses the screen width.
        mInvisibleWebViewContainer?.apply {
            var width = SystemUtil.getScreenWidthIntPx()
            if (openType == 3) {
                width = getPlayerWidth().coerceAtLeast(SystemUtil.getScreenHeightIntPx())
            }
            ViewUtils.setViewWH(this, width, SystemUtil.getScreenWidthIntPx())
        }
    }

    private fun getPlayerWidth(): Int {
        mPlayerView?.apply {
            val videoParentView = videoParentView
            videoParentView?.apply {
                // Returns 0 with no player or parent, so openType 3 then falls back to the screen
                // height.
                return videoParentView.width
            }
        }
        return 0
    }

    /**
     * 获取全屏Fragment,如果没有就空
     */
    protected fun getFullScreenWebViewFragment(): IWebViewFragment? {
        var fragment = FragmentHelper.getFragmentWithTag(mFullScreenFragmentManager, MORE_FRAG_TAG)
        // A fragment under the tag that is not an IWebViewFragment is treated as absent.
        return if(fragment is IWebViewFragment)fragment else null
    }

    /**
     * 获取底部弹窗fragment
     */
    protected fun getDialogWebViewFragment(): IBottomWebViewFragment? {
        var dialogFragment = FragmentHelper.getFragmentWithTag(mBottomFragmentManager, WEBVIEW_DIALOG_SCREEN_TAG)
        return if(dialogFragment is IBottomWebViewFragment)(dialogFragment) else null
    }

    /**
     * 初始化全屏的WebviewFragment
     * @param preloadFragment IWebViewFragment
     * @param param WebViewParam
     */
    protected open fun initFullScreenWebViewFragment(preloadFragment: IWebViewFragment?, param: WebViewParam): IWebViewFragment? {
        // The preload fragment is returned unchanged when the url is empty or a full-screen
        // fragment already exists. In that case no callback is set on it.
        var target = preloadFragment
        val url = param.url
        if (!TextUtils.isEmpty(url)) {
            if (getFullScreenWebViewFragment() == null) {
                if (target == null) { //没预加载的
                    Loger.d(TAG, "initFullScreenWebViewFragment, webview fragment is null ,initing now....")
                    target = mWebViewFragmentCreator?.newFullScreenInstance(url)
                }else {
                    Loger.d(TAG, "initFullScreenWebViewFragment, REUSE current preloading frament....")
                }
                // This controller receives the JS quit, which hides the more-fragment.
                target?.setFragmentCallback(this)
            } else {
                Loger.d(TAG, "webview fragment exists...")
            }
        }
        return target
    }

    /**
     * 获取展示webview的窗口高度：全屏高度 - 当前播放的视频的高度
     */
    protected open fun getDialogWebViewHeight(): Int {
        // Example: a screen of 2340 and a list video of 600 give a default of 1740.
        val screenHeight: Int = SystemUtil.getScreenHeightIntPx()
        var videoHeight = screenHeight - VideoUtils.listVideoHeight()
        mPlayerView?.apply {
            val playerContext = playerContext
            val activity = if (playerContext is Activity) playerContext else null
            val contentView = activity?.findViewById<View>(android.R.id.content)
            // Measured instead when both views exist. Example: a visible content area of 2200 and
            // a visible video of 600 give 1600.
            if (videoParentView != null && contentView != null) {
                val rect = Rect()
                contentView.getGlobalVisibleRect(rect)
                val contentHeight = rect.height()
                videoParentView?.getGlobalVisibleRect(rect)
                val videoHeightVisible = rect.height()
                videoHeight = contentHeight - videoHeightVisible
            }
        }
        // Example: a result of 400, below 600, returns 2340 - 300 = 2040.
        if (videoHeight < VideoUtils.listVideoHeight()) {//高度小于列表视频高度时，取屏幕高度减去列表视频高度的一半
            return screenHeight - VideoUtils.listVideoHeight() / 2;
        }
        return videoHeight
    }



    fun setWebViewPreShowListener(listener: IWebViewPreShowListener) {
        mWebViewPreShowListener = listener
    }

    companion object {
        private const val TAG = "CodecWebViewController"
        /**
         * The event key used by updateParamToWebView for both pages.
         */
        private const val NOTIFY_H5_EVENT_KEY = "qqsports.liveDotActivityParams"
        const val MORE_FRAG_TAG = "right_frag_tag"
        const val WEBVIEW_DIALOG_SCREEN_TAG = "player_webview_dialog_tag"
    }

    interface IWebViewPreShowListener {
        fun onWebViewPreShow(webViewParam: WebViewParam)
    }

    /**
     * Used for the full-screen fragment; dialogs install their own callbacks.
     */
    override fun onJsQuitFragment() {
        notifyHideMoreFragment()
    }
}
