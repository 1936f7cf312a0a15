/*
 * Adapts the generic codec web-view controller to the player screen by picking which fragment
 * shows a tag's content: a custom-view ad fragment, a plain web fragment, or a React Native
 * fragment. Full-screen content goes through notifyShowMoreFragment under the "right_frag_tag"
 * tag, and other content goes into a bottom dialog tagged "player_webview_dialog_tag" on the
 * activity's fragment manager. Player events are sent out by casting mPlayerView to
 * ICodecPlayerViewProvider. When the object is built, it registers lifecycle callbacks so that
 * every WebViewFragment created later gets the property interceptor before PlayerWebviewFragment
 * handles the bridge.
 */
package com.tencent.qqsports.player.module.tag

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.qqsports.codec.biz.CodecWebViewController
import com.tencent.qqsports.codec.biz.IBottomWebViewFragment
import com.tencent.qqsports.codec.biz.IMoreControllerCallback
import com.tencent.qqsports.codec.biz.IWebViewFragment
import com.tencent.qqsports.codec.biz.IWebViewFragmentCreator
import com.tencent.qqsports.codec.biz.WebViewParam
import com.tencent.qqsports.codec.export.IPlayerViewProvider
import com.tencent.qqsports.common.function.Consumer
import com.tencent.qqsports.common.gsonutil.GsonUtil
import com.tencent.qqsports.common.interfaces.IRNFragmentCallback
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.rn.RnModuleMgr
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler
import com.tencent.qqsports.player.module.webview.IPlayerWebviewCallback
import com.tencent.qqsports.player.module.webview.PlayerWebviewFragment
import com.tencent.qqsports.player.module.webview.PlayerWebviewShareWrapper
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo
import com.tencent.qqsports.servicepojo.codec.CodecTagJumpInfo
import com.tencent.qqsports.servicepojo.rn.RNScriptInfo
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig
import com.tencent.qqsports.servicepojo.share.ShareContentPO
import com.tencent.qqsports.webview.jsbridge.action.JSBridgeMatchPropAction
import com.tencent.qqsports.webview.webfrags.WebViewFragment

/**
 * Description: 将IPlayerViewProvider转换为具体的类
 */

class PlayerCodecWebViewController(playerView: IPlayerViewProvider?,
                                   fragmentCreator: IWebViewFragmentCreator?, callback: IMoreControllerCallback?)
    : CodecWebViewController(playerView, fragmentCreator, callback), PlayerCodecControllerImpl.IRNListener, WebViewFragment.IWebViewListener {

    /**
     * Passes web-fragment events on to the player. The cast requires mPlayerView to be null or an
     * ICodecPlayerViewProvider; any other type throws.
     */
    private var mPlayerWebViewCallback = object : IPlayerWebviewCallback {
        override fun publishEvent(eventId: Int) {
            (mPlayerView as ICodecPlayerViewProvider?)?.publishEvent(eventId)
        }

        // Instead of showing a share dialog here, wraps the share arguments into one object and
        // publishes them as event 17203 for the player to handle.
        override fun onShareDialogShow(po: ShareContentPO?, handler: IShareResultHandler?, config: ShareBtnConfig?, extra: Any?) {
            (mPlayerView as ICodecPlayerViewProvider?)?.publishEvent(17203,
                    PlayerWebviewShareWrapper.newInstance(po, handler, config, extra))
        }
    }

    /**
     * Bottom dialogs go on the activity's fragment manager rather than the player's, so they can
     * sit outside the player view.
     */
    override fun getBottomFragmentManager(): FragmentManager? {
        return FragmentHelper.getActivityFragMgr(mPlayerView?.playerContext)
    }

    /**
     * For a custom view, both holders are checked against that exact view, and each one that
     * matches is closed. A full-screen match is closed through notifyHideMoreFragment, and a
     * bottom-dialog match is dismissed directly.
     */
    override fun hideWebView(webViewParam: WebViewParam) {
        if (webViewParam is CustomWebViewParam && webViewParam.view != null) {
            Loger.i(TAG, "hideWebView, using customViewParam")
            val customView = webViewParam.view
            getFullScreenWebViewFragment().let {
                // Uses identity (===), so an equal but different view instance does not count as a
                // match.
                if (it is PlayerWebviewFragment && it.getCustomView() === customView) {
                    notifyHideMoreFragment()
                }
            }
            getDialogWebViewFragment().let {
                if (it is CodecBottomWebViewFragment && it.isSameContentView(customView!!)) {
                    it.dismiss()
                }
            }
        } else {
            Loger.i(TAG, "hideWebView default")
            super.hideWebView(webViewParam)
        }
    }

    /**
     * A bottom ad fragment is built only when the param carries a view and the creator is a
     * CustomWebViewFragmentFactory. Any other case falls back to the base bottom fragment.
     */
    override fun initBottomWebViewFragment(webViewParam: WebViewParam): IBottomWebViewFragment? {
        return if (webViewParam is CustomWebViewParam && webViewParam.view != null
                && mWebViewFragmentCreator is CustomWebViewFragmentFactory) {
            return mWebViewFragmentCreator
                    .newBottomAdViewInstance(webViewParam.view!!, getDialogWebViewHeight())
        } else {
            super.initBottomWebViewFragment(webViewParam)
        }
    }

    override fun initFullScreenWebViewFragment(rootFrag: IWebViewFragment?, webViewParam: WebViewParam): IWebViewFragment? {
        if (webViewParam is CustomWebViewParam && webViewParam.view != null) {
            Loger.d(TAG, "initFullScreenWebViewFragment - view =${webViewParam.view}")
            val fragmentFactory = mWebViewFragmentCreator
            val adWebViewParam = webViewParam
            // An ad fragment is created only when no full-screen fragment exists yet. If one
            // already exists, or the factory is not custom, control falls through to the base path
            // below.
            if (adWebViewParam.view != null && getFullScreenWebViewFragment() == null && fragmentFactory is CustomWebViewFragmentFactory) {
                Loger.d(TAG, "webview fragment is null ,initing now....")
                return fragmentFactory.newAdWebViewInstance(adWebViewParam.view!!)
            }
        }
        // Only fragments from the base path get this controller as listener plus the player
        // callback. The ad fragment returned above gets neither.
        return super.initFullScreenWebViewFragment(rootFrag, webViewParam).also {
            if (it is PlayerWebviewFragment) {
                it.setWebViewListener(this)
                it.setPlayerWebviewCallback(mPlayerWebViewCallback)
            }
        }
    }

    /**
     * Does nothing when the tag has no RN script info. In full screen it shows the right-hand RN
     * fragment, and otherwise it opens an RN bottom dialog.
     */
    override fun onShowRN(webViewParam: WebViewParam) {
            getRnScriptInfo(webViewParam)?.let {
                if (null != mPlayerView && mPlayerView!!.isFullScreenMode) {
                    val frag = getFullScreenRNFragment(it)
                    // Checking visibility keeps notifyShowMoreFragment from being sent again for
                    // an RN page that is already on screen.
                    if (frag != null && frag.isVisible) {
                        // 已经在显示，不再重复显示
                        return
                    }
                    notifyShowMoreFragment(webViewParam.openType,frag)
                } else {
                    showRnBottomFragment(it)
                }
            }
    }

    private fun showRnBottomFragment(scriptInfo: RNScriptInfo) {
        val fragmentFactory = mWebViewFragmentCreator
        // Without the custom factory or a player context, no RN bottom dialog is shown at all.
        if(fragmentFactory is CustomWebViewFragmentFactory && mPlayerView?.playerContext != null){
            Loger.i(TAG, "showRnBottomFragment")
            val rnBottomFragment = fragmentFactory.newRnBottomInstance(scriptInfo, getDialogWebViewHeight())
            rnBottomFragment?.showFragment(FragmentHelper.getActivityFragMgr(mPlayerView?.playerContext),
                    "player_webview_dialog_tag")
        }
    }

    /**
     * Script info is read only when mExtraObj is a CodecTagInfo that has jumpInfo. Otherwise this
     * returns null.
     */
    private fun getRnScriptInfo(webViewParam: WebViewParam?): RNScriptInfo? {
         return if(webViewParam != null && webViewParam.mExtraObj is CodecTagInfo){
            val tagInfo = webViewParam.mExtraObj as CodecTagInfo
            tagInfo.jumpInfo?.let { getRnScriptInfo(it) }
        } else null
    }

    private fun getRnScriptInfo(jumpInfo: CodecTagJumpInfo): RNScriptInfo? {
        // An empty or null rnParams gives null before any JSON parsing takes place.
        return if (!TextUtils.isEmpty(jumpInfo.rnParams)) GsonUtil.fromJson(jumpInfo.rnParams, RNScriptInfo::class.java) else null
    }

    private fun getFullScreenRNFragment(it: RNScriptInfo): Fragment? {
        // Reuses whatever fragment already sits under "right_frag_tag". Only a newly created RN
        // fragment gets the close callback that hides the full-screen holder.
        return FragmentHelper.getFragmentWithTag(mPlayerView?.fragmentManager, "right_frag_tag")
                ?: RnModuleMgr.newInstanceFragment(it, object : IRNFragmentCallback {
                    override fun onCloseFragment(): Boolean {
                        notifyHideMoreFragment()
                        return true
                    }
                })
    }

    override fun onPreLoadWebViewEnd(moreFrag: IWebViewFragment?, webViewParam: WebViewParam) {
        super.onPreLoadWebViewEnd(moreFrag,webViewParam)
        // When a right-hand or bottom fragment is already visible, the preloaded fragment is left
        // unwired so it does not replace the listener of the one on screen.
        if(!hasFragmentShowing()) {
            //只有全屏状态下才设置WebViewListener，竖屏模式不设置
            if(moreFrag != null && moreFrag is PlayerWebviewFragment){
                if(mPlayerView != null && mPlayerView!!.isFullScreenMode){
                    moreFrag.setWebViewListener(this);
                }
                // The player callback is attached in both orientations; only the listener depends
                // on full screen.
                moreFrag.setPlayerWebviewCallback(mPlayerWebViewCallback)
            }
        }
    }

    /**
     * Checks two separate managers, because full-screen and bottom fragments are held in different
     * places.
     */
    private fun hasFragmentShowing(): Boolean{
        return FragmentHelper.isFragmentVisible(getFullScreenFragmentManager(), "right_frag_tag") ||
                FragmentHelper.isFragmentVisible(getBottomFragmentManager(), "player_webview_dialog_tag");
    }

    /**
     * A JS request to quit only closes the full-screen holder and then reports true.
     */
    override fun onJsQuitActivity(): Boolean {
        notifyHideMoreFragment()
        return true
    }

    override fun onJsSetWebViewBgColor(color: Int) {
       // Does nothing when mRootView is null.
       mRootView?.setBackgroundColor(color)
    }

    override fun onLoadingTipsCloseClick(v: View?) {
        notifyHideMoreFragment()
    }

    override fun onErrorTipsCloseClick(v: View?) {
        notifyHideMoreFragment()
    }

    /**
     * Registered recursively, so nested WebViewFragments also get the priority interceptor as soon
     * as their view exists.
     */
    private val mFragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks(){
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            Loger.i(TAG, "onFragmentViewCreated - $f")
            if(f is WebViewFragment){
                f.registerPriorityJsBridge(mPropIntercept)
            }
        }
    }

    //在PlayerWebviewFragment前，拦截Jsbridge
    private val mPropIntercept = JSBridgeMatchPropAction(Consumer<String> { prop ->
       mPlayerView.let {
          // A matched property string is published as event 16003 only when the player view is an
          // ICodecPlayerViewProvider. Otherwise it is dropped.
          if(it is ICodecPlayerViewProvider){
              it.publishEvent(16003, prop)
          }
       }
    })

    /**
     * Placed after mFragmentCallback and mPropIntercept so that both are initialized before
     * registration. Kotlin runs initializers in source order, so moving this block higher would
     * register null references.
     */
    init {
        interceptWebviewJsBridge()
    }

    private fun interceptWebviewJsBridge(){
        // If the player view or its fragment manager is null, no interception is set up.
        val fm = mPlayerView?.fragmentManager
        fm?.registerFragmentLifecycleCallbacks(mFragmentCallback, true);
    }

    companion object {
        const val TAG = "PlayerCodecWebViewController"

    }
}
