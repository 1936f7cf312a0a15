/*
 * Hosts the virtual-prop show fragment and routes calls to it. A buy manager is created lazily and
 * once. Subclasses decide how the show fragment is created and where it is attached. The callback
 * and the block flag are cached here so that a show fragment created later starts with the latest
 * values. Every call that goes to the show fragment first looks it up by tag in this fragment's
 * child manager, and does nothing if the host is detached or no fragment is found.
 */
package com.tencent.qqsports.player.business.prop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyManagerSupplier
import com.tencent.qqsports.player.business.prop.utils.PropBuyManager
import com.tencent.qqsports.player.business.prop.view.PropThemeHelper
import com.tencent.qqsports.player.business.prop.view.PropThemeResIdProvider
import com.tencent.qqsports.servicepojo.comment.CommentInfo
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener
import com.tencent.qqsports.video.R

/**
 * Description:
 * 虚拟道具代码抽象
 */
abstract class PropContainerBaseFragment : BaseFragment(), PropBuyBaseFragment.OnPropBuyDataChangedListener, IPropBuyManagerSupplier, PropThemeResIdProvider {
    /**
     * Tags used to find the show fragment and the buy dialog by lookup in a child fragment
     * manager.
     */
    companion object {
        const val TAG = "PropContainerBaseFragment"
        const val FRAG_TAG_PROP_SHOW = "container_show_frag_tag"
        const val FRAG_TAG_PROP_BUY = "container_buy_frag_tag"
    }

    /**
     * Created on first call to obtainPropBuyManager and released in onDestroy.
     */
    private var mPropBuyManager: PropBuyManager? = null
    private var mMp4Callback: GiftAnimPlayFrag.PropMp4StatusCallback? = null
    /**
     * Stored even when no show fragment exists yet, so initPropShowFragment can apply it to a
     * newly created one.
     */
    private var mBlocked: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prop_container_layout, container, false)
    }

    private fun isMatchExist(): Boolean {
        return FragmentHelper.findInterfaceByClass(this, MatchInfoSupplyListener::class.java) != null
    }

    /**
     * Returns null when the user is not logged in or the activity does not implement
     * MatchInfoSupplyListener. The check uses the activity directly, while isMatchExist goes
     * through FragmentHelper.findInterfaceByClass.
     */
    private fun getMyPropUserId(): String? {
        return if (LoginModuleMgr.isLogined() && activity is MatchInfoSupplyListener) (activity as? MatchInfoSupplyListener)?.getMatchDetailInfo()?.propUserId
        else null
    }

    fun getPropBuyStrategy(): IPropBuySceneStrategy {
        return IPropBuySceneStrategy.generateSimpleStrategy(isMatchExist())
    }

    open fun getPropShowStrategy(): IPropShowSceneStrategy {
        return IPropShowSceneStrategy.generateSimpleStrategy(isMatchExist(), getMyPropUserId())
    }

    /**
     * Does nothing while detached or when a tagged show fragment is already added. A tagged
     * fragment that exists but is not added is re-added without its strategy, callback or block
     * state being applied again.
     */
    fun initPropShowFragment() {
        if (isAdded) {
            var showFrag = FragmentHelper.getFragmentWithTag(childFragmentManager, FRAG_TAG_PROP_SHOW) as? PropShowFragment
            if (showFrag?.isAdded == true) {
                Loger.d(TAG, "initPropShowFragment(), already added, skip show")
            } else {
                if (showFrag == null) {
                    // The buy manager is created before the show fragment, so
                    // onPropBuyManagerCreated hooks have run before the strategy is built.
                    obtainPropBuyManager()
                    showFrag = createPropShowFragment()?.apply {
                        setPropShowStrategy(getPropShowStrategy())
                        setPropMp4Callback(mMp4Callback)
                        notifyBlock(mBlocked)
                    }
                }
                // Receives null if createPropShowFragment returned null, so implementations must
                // accept a null fragment.
                addPropShowFragment(showFrag)
            }
        } else {
            Loger.d(TAG, "initPropShowFragment(), host not attached")
        }
    }

    private fun getPropShowFragment(): PropShowFragment? {
        return if (isAdded) (FragmentHelper.getFragmentWithTag(childFragmentManager, FRAG_TAG_PROP_SHOW) as? PropShowFragment) else null
    }

    /**
     * Memoized, so onPropBuyManagerCreated runs exactly once for each manager instance this
     * fragment holds.
     */
    override fun obtainPropBuyManager(): PropBuyManager {
        return mPropBuyManager ?: PropBuyManager().also {
            mPropBuyManager = it
            onPropBuyManagerCreated(it)
        }
    }

    /**
     * Missing arguments or keys pass null to mid, sceneFrom and cycleType.
     */
    open fun onPropBuyManagerCreated(mgr: PropBuyManager?) {
        mgr?.setMid(arguments?.getString("mid"))
        mgr?.sceneFrom = arguments?.getString("sceneFrom")
        mgr?.setCycleType(arguments?.getString("cycleType"))
    }

    fun setPropMp4Callback(callback: GiftAnimPlayFrag.PropMp4StatusCallback?) {
        mMp4Callback = callback
    }

    fun notifyBlock(blocked: Boolean) {
        mBlocked = blocked
        getPropShowFragment()?.notifyBlock(blocked)
    }

    fun pauseAnimation() {
        getPropShowFragment()?.pauseAnimation()
    }

    fun resumeAnimation() {
        getPropShowFragment()?.resumeAnimation()
    }

    /**
     * Dismisses the buy dialog by tag, and is a no-op while detached.
     */
    fun hidePropBuyPanel() {
        if (!isAdded) return
        FragmentHelper.dismissFragmentDialog(childFragmentManager, FRAG_TAG_PROP_BUY)
    }

    fun showTxtPropItem(propList: MutableList<CommentInfo>?, startImmediately: Boolean) {
        getPropShowFragment()?.showTxtPropItem(propList, startImmediately)
    }

    fun clearTxtPropItems() {
        getPropShowFragment()?.clearTxtPropItems()
    }


    fun clearAnimation() {
        getPropShowFragment()?.clearAnimation()
    }

    override fun onTargetCodeChanged(targetCode: String?) {
        getPropShowFragment()?.onTargetCodeChanged(targetCode)
    }

    abstract fun addPropShowFragment(fragment: PropShowFragment?)

    abstract fun createPropShowFragment(): PropShowFragment?

    override fun getThemeId(): Int {
        return PropThemeHelper.THEME_ID_DEFAULT
    }

    /**
     * Destroys the manager and drops the callback reference so the show fragment's listener is not
     * kept past this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPropBuyManager?.onDestroy()
        mMp4Callback = null
    }
}
