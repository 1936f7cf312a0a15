/*
 * Hosts the gift prop UI for a live room. newInstance builds the arguments, and onCreate reads
 * them into the room id, the anchor avatar and the buy manager's live uid. onViewCreated then
 * calls initPropShowFragment, for which createPropShowFragment and addPropShowFragment build the
 * show fragment and attach it under a fixed tag. The buy panel opens on demand as a dialog child
 * fragment, and this class serves as its buy scene strategy, supplying tracking maps, the theme,
 * the top spacing and the target icon. propShow forwards incoming prop messages to the show
 * fragment.
 */
package com.tencent.qqsports.player.business.prop

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapter
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO
import com.tencent.qqsports.player.business.prop.view.PropThemeHelper
import com.tencent.qqsports.player.module.prop.PropShowFragmentForFullScreen
import com.tencent.qqsports.video.R

class PropContainerFragmentForLive : PropContainerBaseFragment(), IPropBuySceneStrategy {
    private var mAnchorAvatar: String? = null
    private var mRoomId: String? = null
    private val mShowContainerId: Int = R.id.prop_show_container
    /**
     * This is read only in createPropShowFragment, so a value set after the show fragment is built
     * never reaches it.
     */
    private var sendPropCompleteListener: PropShowFragmentForFullScreen.OnSendPropCompleteListener? = null
    /**
     * Like sendPropCompleteListener, this is handed on only when the show fragment is created.
     */
    var propWrapperListener: PropMsgListAdapter.IPropWrapperListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle from newInstance holds "sceneFrom" = "live" plus any caller params.
        arguments?.apply { setParams(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPropShowFragment()
    }

    override fun createPropShowFragment(): PropShowFragment {
        val propShowFragment = PropShowFragment.getInstance(null)
        propShowFragment?.setPropWrapperClickListener(propWrapperListener)
        // Registers the show fragment for buy state changes. This is skipped when no buy manager
        // is available.
        obtainPropBuyManager()?.addBuyStateListener(propShowFragment)
        (propShowFragment as? PropShowFragmentForFullScreen)?.setSendPropCompleteListener(sendPropCompleteListener)
        return propShowFragment
    }

    override fun addPropShowFragment(frag: PropShowFragment?) {
        frag?.apply {
            // propShow later finds this fragment by the same tag.
            FragmentHelper.addWithoutAnim(childFragmentManager, mShowContainerId, this, "container_show_frag_tag")
        }
    }

    fun setParams(params: Bundle) {
        mRoomId = params.getString("roomid")
        mAnchorAvatar = params.getString(KEY_ANCHOR_AVATAR_URL)
        // The live uid is dropped if the buy manager is not yet available.
        obtainPropBuyManager()?.setLiveUid(params.getString(KEY_USER_ID))
    }

    fun showPropBuyPanel(propId: String?, targetCode: String?) {
        // childFragmentManager is only usable while this fragment is attached.
        if (!isAdded) {
            Loger.d("PropContainerBaseFragment", "showPropBuyPanel(), host not attached")
            return
        }
        // If a dialog under this tag is added and visible, the call returns. Otherwise the stale
        // one is removed and a fresh one is shown.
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
        fragment = getNewInstancePropBuyFragment(propId, targetCode)
        Loger.d("PropContainerBaseFragment", "showPropBuyPanel(), show buy fragment $fragment")
        FragmentHelper.showFragmentDialog(childFragmentManager, fragment as DialogFragment, "container_buy_frag_tag")
    }

    private fun getNewInstancePropBuyFragment(propId: String?, targetCode: String?): PropBuyBaseFragment {
        val fragment = PropBuyFragment.getInstance(null, propId, targetCode, null)
        // This container answers the buy fragment's scene questions (tracking maps, theme, target
        // icon).
        fragment.setSceneStrategy(this)
        arguments?.apply {
            // The container arguments are copied in only when the buy fragment already has its own
            // arguments Bundle.
            fragment.arguments?.putAll(this)
        }
        return fragment
    }

    fun setSendPropCompleteListener(sendPropCompleteListener: PropShowFragmentForFullScreen.OnSendPropCompleteListener?) {
        this.sendPropCompleteListener = sendPropCompleteListener
    }

    override fun getThemeId(): Int {
        return PropThemeHelper.THEME_ID_LIVE
    }

    override fun getPropShowStrategy(): IPropShowSceneStrategy {
        return object : IPropShowSceneStrategy {
            /**
             * The live scene has no own user id, loads no prop messages and turns off self-play on
             * completion.
             */
            override fun getMyPropUserId(): String? = null

            override fun shouldLoadPropMsg(): Boolean = false

            override fun propSelfPlayWhenComplete(): Boolean = false
        }
    }

    /**
     * status and diamondCount are ignored, so every call yields the same three entries.
     */
    override fun diamondDialogParams(status: Boolean, diamondCount: String?): Map<String, String?> {
        return mapOf("scene" to "cp_live",
            "roomId" to mRoomId,
            "uid" to LoginModuleMgr.getUid())
    }

    override fun getTopSpaceHeight(): Int {
        // 66 dp is converted to pixels for the current screen density.
        return SystemUtil.dpToPx(TOP_SPACE_DP)
    }

    override fun anchorWebStyle(): Boolean = false

    /**
     * Comes from the KEY_ANCHOR_AVATAR_URL argument and is null when that argument is absent.
     */
    override fun targetIcon(): String? = mAnchorAvatar

    override fun getNewPVName(): String = "cp_page_live"

    override fun commonParams(): Map<String, String?> {
        return mapOf("PagesName" to "cp_page_live",
            "roomId" to mRoomId,
            "uid" to LoginModuleMgr.getUid())
    }

    fun propShow(po: PropMsgPO?) {
        // Null messages are ignored, and so are calls made while detached, because the lookup
        // needs childFragmentManager.
        if (po == null || !isAdded) {
            return
        }

        // 自己发送的道具不再重复展示
        if (po.userId != null && po.userId == LoginModuleMgr.getUid()) {
            return
        }
        (FragmentHelper.getFragmentWithTag(childFragmentManager, "container_show_frag_tag") as? PropShowFragment)?.apply { propShow(po) }
    }

    override fun needCache(): Boolean = true

    companion object {
        @JvmStatic
        fun newInstance(params: Bundle? = null): PropContainerFragmentForLive {
            val fragment = PropContainerFragmentForLive()
            val args = Bundle()
            // This is put before putAll, so a "sceneFrom" in params overrides "live".
            args.putString("sceneFrom", "live")
            if (params != null) {
                args.putAll(params)
            }
            fragment.arguments = args
            return fragment
        }

        private const val BOTTOM_MARGIN_DP = 220
        private const val TOP_SPACE_DP = 66
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_ANCHOR_AVATAR_URL = "KEY_ANCHOR_URL"
    }
}
