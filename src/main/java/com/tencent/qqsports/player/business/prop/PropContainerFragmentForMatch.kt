/*
 * Hosts gift props on the match page, with the full-screen or normal variants chosen by the
 * "fullScreen" argument. onCreate reads mid and that flag. onPropBuyManagerCreated fills the buy
 * manager's mid from the activity's match info when the mid argument is empty. onViewCreated calls
 * initPropShowFragment so the show fragment is built and added. Buy panels are dialogs under two
 * tags, the regular buy tag and FRAG_TAG_PROP_BUY_OLYMPIC. When sceneFrom is "olympic",
 * showPropPanel and togglePanel switch between them, and in full screen the olympic path only
 * leaves full screen. Prop icon clicks in the message list open the matching panel and send a
 * click track.
 */
package com.tencent.qqsports.player.business.prop

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment

import com.tencent.qqsports.boss.WDKCommonEvent
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.config.boss.WDKMatchEvent
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.IPlayerVideoListener
import com.tencent.qqsports.player.business.prop.ad.TrackBuilder
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapter
import com.tencent.qqsports.player.business.prop.olympic.PropOlympicFragment
import com.tencent.qqsports.player.business.prop.olympic.PropPanelSwitchCallback
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo
import com.tencent.qqsports.player.business.prop.utils.PropBuyManager
import com.tencent.qqsports.player.module.PlayerWebviewController
import com.tencent.qqsports.player.module.prop.PropBuyFragmentForFullScreen
import com.tencent.qqsports.player.module.prop.PropShowFragmentForFullScreen
import com.tencent.qqsports.servicepojo.match.MatchInfo
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener
import com.tencent.qqsports.video.R

/**
 * Desc: 比赛页礼物道具的容器fragment
 *
 */
class PropContainerFragmentForMatch : PropContainerBaseFragment(), PropPanelSwitchCallback {
    /**
     * This holds "" when newMatchInstance received a null mid.
     */
    private var mid: String? = null
    private var isFullScreen: Boolean = false
    private var openWebviewCallback: PlayerWebviewController.IOpenWebviewCallback? = null
    private var sendPropCompleteListener: PropShowFragmentForFullScreen.OnSendPropCompleteListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mid = arguments?.getString("mid")
        // A missing flag reads as false.
        isFullScreen = arguments?.getBoolean("fullScreen") == true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPropShowFragment()
    }

    private fun getMatchInfo(): MatchInfo? {
        // The result is null when the activity does not implement MatchInfoSupplyListener or has
        // no match detail.
        return (activity as? MatchInfoSupplyListener).let { listener ->
            listener?.matchDetailInfo?.matchInfo
        }
    }

    override fun onPropBuyManagerCreated(buyManager: PropBuyManager?) {
        super.onPropBuyManagerCreated(buyManager)
        // The fallback runs only for a null or empty mid argument. An empty mid, which
        // newMatchInstance stores for null, triggers the lookup from the activity.
        if (TextUtils.isEmpty(arguments?.getString("mid")) && null != buyManager) {
            val matchInfo = getMatchInfo()
            buyManager.setMid(matchInfo?.mid)
        }
        // The full-screen flag is set whichever way mid was resolved.
        buyManager?.setFullScreen(isFullScreen)
    }

    override fun createPropShowFragment(): PropShowFragment {
        // Only the full-screen variant takes sendPropCompleteListener, through the cast below.
        val propShowFragment = if (isFullScreen) PropShowFragmentForFullScreen.getInstance(mid) else PropShowFragment.getInstance(mid)
        propShowFragment?.setPropWrapperClickListener(wrapperClickListener)
        obtainPropBuyManager()?.addBuyStateListener(propShowFragment)
        (propShowFragment as? PropShowFragmentForFullScreen)?.setSendPropCompleteListener(sendPropCompleteListener)
        return propShowFragment
    }

    override fun addPropShowFragment(frag: PropShowFragment?) {
        frag?.apply {
            FragmentHelper.addWithoutAnim(childFragmentManager, R.id.prop_show_container, this, "container_show_frag_tag")
        }
    }

    fun showPropBuyPanel(propId: String?, targetCode: String?, rankId: String?) {
        if (!isAdded) {
            Loger.d("PropContainerBaseFragment", "showPropBuyPanel(), host not attached")
            return
        }
        // Same reuse rule as the live container: a visible dialog is left as it is, and a hidden
        // or detached one is removed before a new one is shown.
        var fragment = FragmentHelper.getFragmentWithTag(childFragmentManager, "container_buy_frag_tag")
        if (fragment != null) {
            if (fragment.isAdded && fragment.isVisible) {
                Loger.d("PropContainerBaseFragment", "showPropBuyPanel(), showing, skip show")
                return
            } else {
                Loger.d("PropContainerBaseFragment", "showPropBuyPanel(), removing old fragment")
                FragmentHelper.removeWithoutAnim(childFragmentManager, "container_buy_frag_tag")
            }
        }
        fragment = getNewInstancePropBuyFragment(propId, targetCode, rankId, openWebviewCallback)
        Loger.d("PropContainerBaseFragment", "showPropBuyPanel(), show buy fragment $fragment")
        FragmentHelper.showFragmentDialog(childFragmentManager, fragment as DialogFragment, "container_buy_frag_tag")
    }

    private fun getNewInstancePropBuyFragment(propId: String?, targetCode: String?, rankId: String?, openWebviewCallback: PlayerWebviewController.IOpenWebviewCallback? = null): PropBuyBaseFragment {
        // Only the full-screen buy fragment gets the webview callback. Normal mode ignores it.
        val fragment: PropBuyBaseFragment = if (isFullScreen) PropBuyFragmentForFullScreen.getInstance(mid, propId, targetCode, rankId).apply {
            // 全屏模式才需要打开webview
            this.setOpenWebviewCallback(openWebviewCallback)
        } else PropBuyFragment.getInstance(mid, propId, targetCode, rankId)
        // The scene strategy comes from getPropBuyStrategy rather than from this container.
        fragment.setSceneStrategy(getPropBuyStrategy())
        return fragment
    }

    fun showPropPanel(propId: String?, targetCode: String?, rankId: String?): Boolean {
        // Returns false only in the olympic full-screen case, where no panel is shown. It returns
        // true otherwise, even if showPropBuyPanel returns early because the fragment is detached.
        if (needToggle()) {
            return showPropForOlympic(propId, targetCode)
        }

        showPropBuyPanel(propId, targetCode, rankId)
        return true
    }

    private fun showPropForOlympic(propId: String?, targetCode: String?): Boolean {
        // In full screen the player is switched to portrait instead, and the caller sees false.
        if (isFullScreen) {
            switchPortrait()
            return false
        } else {

            // The current sceneFrom argument is passed on to the olympic panel.
            val fragment = PropOlympicFragment.newInstance(mid, arguments?.getString("sceneFrom"), propId, targetCode)
            FragmentHelper.showFragmentDialog(childFragmentManager, fragment as DialogFragment, FRAG_TAG_PROP_BUY_OLYMPIC)
            return true
        }
    }

    fun setSendPropCompleteListener(sendPropCompleteListener: PropShowFragmentForFullScreen.OnSendPropCompleteListener?) {
        this.sendPropCompleteListener = sendPropCompleteListener
    }

    fun setOpenWebviewCallback(openWebviewCallback: PlayerWebviewController.IOpenWebviewCallback?) {
        this.openWebviewCallback = openWebviewCallback
    }

    fun propEntranceClick() {
        // "1" marks full screen and "2" marks normal. The page name comes from the open buy
        // dialog, or is null when none is shown.
        WDKCommonEvent.trackClick(context, WDKMatchEvent.getAnchorProperties(mid, if (isFullScreen) "1" else "2"),
            (FragmentHelper.getFragmentWithTag(childFragmentManager, "container_buy_frag_tag") as? PropBuyBaseFragment)?.getNewPVName()
            , "cell_gift_entrance")
    }

    override fun togglePanel(olympic: Boolean) {
        if (!isAdded) {
            Loger.d("PropContainerBaseFragment", "showPropBuyPanel(), host not attached")
            return
        }

        // For example, olympic = true dismisses the regular buy dialog and opens the olympic
        // panel, or leaves full screen. olympic = false dismisses the olympic panel and opens the
        // regular one with null ids.
        val tag = if (olympic) "container_buy_frag_tag" else FRAG_TAG_PROP_BUY_OLYMPIC
        val fragment = FragmentHelper.getFragmentWithTag(childFragmentManager, tag)
        if (fragment != null) {
            FragmentHelper.dismissFragmentDialog(childFragmentManager, tag)
        }

        // 显示另一个面板
        if (olympic) {
            showPropForOlympic(null, null)
        } else {
            showPropBuyPanel(null, null, null)
        }
    }

    /**
     * True only when sceneFrom is exactly "olympic".
     */
    override fun needToggle() = TextUtils.equals("olympic", arguments?.getString("sceneFrom"))

    private fun switchPortrait() {
        // The interface is looked up only while attached. With no listener or no player view, the
        // method returns.
        val playerVideoListener = if (isAdded) FragmentHelper.findInterfaceByClass(this, IPlayerVideoListener::class.java) else null
        val playerView = playerVideoListener?.getPlayerView() ?: return
        // Acts only when the player is in full screen. It unlocks the orientation first, then
        // applies the inner screen.
        if (playerView.isFullScreen) {
            playerView.setOrientationLocked(false)
            playerView.applyInnerScreen()
        }
    }

    /**
     * Of these callbacks, only icon clicks and rank updates act. The others are left empty.
     */
    private val wrapperClickListener = object : PropMsgListAdapter.IPropWrapperListener {
        override fun onPropIconClick(po: PropMsgPO?) {
            po?.let {
                // A null isOlympic counts as not olympic. The regular panel opens with no rank id.
                if (it.isOlympic == true) showPropForOlympic(it.propsId, it.targetCode) else showPropBuyPanel(it.propsId, it.targetCode, null)
                TrackBuilder()
                    .pvName("match_onmatch_detail_discuss")
                    .btnName("cell_yellow_bar")
                    .method("click")
                    .put("matchId", mid)
                    .put("propid", it.propsId)
                    .track(context)
            }
        }

        override fun onHeadIconClick(po: PropMsgPO?) {
        }

        override fun onPropBtnClick(po: PropMsgPO?) {
        }

        override fun onPropProgressComplete(po: PropMsgPO?) {
        }

        override fun onPropExp(po: PropMsgPO?) {
        }

        // Rank info reaches the buy dialog only if it is present and implements
        // OnRankInfoUpdateListener.
        override fun onRankInfoUpdate(rankInfo: PropRankInfo?) {
            (FragmentHelper.getFragmentWithTag(childFragmentManager, "container_buy_frag_tag") as? OnRankInfoUpdateListener)?.onRankInfoUpdate(rankInfo)
        }
    }

    companion object {
        const val FRAG_TAG_PROP_BUY_OLYMPIC = "container_buy_frag_tag_olympic"

        @JvmStatic
        fun newMatchInstance(mid: String?, isFullScreen: Boolean?, sceneFrom: String?): PropContainerFragmentForMatch {
            val fragment = PropContainerFragmentForMatch()
            val args = Bundle()
            // A null isFullScreen is stored as false. A null mid becomes "", which makes
            // onPropBuyManagerCreated fall back to the activity's match info.
            args.putBoolean("fullScreen", isFullScreen == true)
            args.putString("mid", (mid ?: ""))
            args.putString("sceneFrom", sceneFrom)

            fragment.arguments = args
            return fragment
        }
    }
}
