/*
 * A prop container for H5 pages. When its view is created, it opens the buy panel as a dialog and
 * watches its direct child fragments. Once the buy panel's view exists, the show fragment is
 * created and added inside that panel's own child fragment manager. Events from the buy manager
 * reach this class as IPropBuyCallback. They are forwarded to the nested show fragment, found
 * through a two-level tag lookup, and some purchase events are filtered out first. Page-view
 * statistics are extended with the target code and the logged-in uid.
 */
package com.tencent.qqsports.player.business.prop

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyCallback
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO
import com.tencent.qqsports.player.business.prop.utils.PropBuyManager
import com.tencent.qqsports.player.business.prop.view.PropThemeHelper
import com.tencent.qqsports.pvanno.PVName
import com.tencent.qqsports.video.R
import java.util.Properties

/**
 * Description:
 * H5 页面使用的虚拟道具容器，道具展示页挂在购买面板内部
 */
@PVName(name = "page_anchor_props")
class PropContainerFragmentForH5 : PropContainerBaseFragment(), IPropBuyCallback {
    companion object {
        @JvmStatic
        fun newH5Instance() = PropContainerFragmentForH5()
    }

    /**
     * Read from arguments in onCreate. It is handed to the show fragment and added to page-view
     * properties, where it may be null.
     */
    private var mTargetCode: String? = null
    private var mSceneFrom: String? = null
    private var mCycleType: String? = null
    /**
     * Only handed to buy panels created after it is set, so it must be set before onViewCreated to
     * reach the first panel.
     */
    private var mPropPanelDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTargetCode = arguments?.getString("targetCode")
        mSceneFrom = arguments?.getString("sceneFrom")
        mCycleType = arguments?.getString("cycleType")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPropPanel()
        // A false recursive flag means only direct children such as the buy panel are observed,
        // not the show fragment nested inside it.
        childFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifeCircleCallback, false)
    }

    /**
     * If the panel is visible it is left as is. A tagged panel that is not added or not visible is
     * removed and rebuilt. A new panel gets the dismiss listener and the buy strategy before it is
     * shown.
     */
    private fun showPropPanel() {
        if (!isAdded) {
            Loger.d(TAG, "showPropBuyPanel(), host not attached")
            return
        }
        var buyFrag = FragmentHelper.getFragmentWithTag(childFragmentManager, FRAG_TAG_PROP_BUY)
        if (buyFrag != null) {
            if (buyFrag.isAdded && buyFrag.isVisible) {
                Loger.d(TAG, "showPropBuyPanel(), showing, skip show")
                return
            } else {
                Loger.d(TAG, "showPropBuyPanel(), removing old fragment")
                FragmentHelper.removeWithoutAnim(childFragmentManager, FRAG_TAG_PROP_BUY)
                buyFrag = null
            }
        }
        if (buyFrag == null) {
            PropBuyFragment.getH5Instance(arguments).also { buyFrag = it }?.apply {
                (this as? PropBuyBaseFragment)?.let {
                    it.setDismissListener(mPropPanelDismissListener)
                    it.setSceneStrategy(getPropBuyStrategy())
                }
            }
        }
        Loger.d(TAG, "showPropBuyPanel(), show buy fragment $buyFrag")
        FragmentHelper.showFragmentDialog(childFragmentManager, buyFrag as DialogFragment?, FRAG_TAG_PROP_BUY)
    }


    // the show fragment is hosted inside the buy panel, so it can only be added once the panel's view exists
    private val mFragmentLifeCircleCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Runs each time a PropBuyFragment view is created, including a rebuilt panel.
        // initPropShowFragment skips the work when a show fragment is already added.
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            if (f is PropBuyFragment) {
                initPropShowFragment()
            }
        }
    }

    /**
     * The show fragment receives only the target code in its arguments.
     */
    override fun createPropShowFragment(): PropShowFragment {
        return PropShowFragment.getInstance().apply {
            arguments = Bundle().apply {
                putString("targetCode", mTargetCode)
            }
        }
    }

    /**
     * Finds the buy panel in this container's manager and adds the show fragment to the panel's
     * own child manager at top_mp4_area. If there is no panel, nothing is added.
     */
    override fun addPropShowFragment(fragment: PropShowFragment?) {
        fragment?.apply {
            val buyFrag = FragmentHelper.getFragmentWithTag(this@PropContainerFragmentForH5.childFragmentManager, FRAG_TAG_PROP_BUY)
            buyFrag?.let {
                FragmentHelper.addWithoutAnim(it.childFragmentManager, R.id.top_mp4_area, fragment, FRAG_TAG_PROP_SHOW)
            }
        }
    }

    /**
     * Registers this fragment for buy events. Because the base class memoizes the manager,
     * registration happens once for each manager.
     */
    override fun onPropBuyManagerCreated(mgr: PropBuyManager?) {
        super.onPropBuyManagerCreated(mgr)
        mgr?.addBuyStateListener(this)
    }

    /**
     * The show fragment lives in the buy panel's child manager, so it is reached through the panel
     * rather than through this container's manager.
     */
    private fun obtainPropShowFragment(): PropShowFragment? {
        return FragmentHelper.getFragmentWithTag(childFragmentManager, FRAG_TAG_PROP_BUY)?.let { buy ->
            FragmentHelper.getFragmentWithTag(buy.childFragmentManager, FRAG_TAG_PROP_SHOW) as? PropShowFragment
        }
    }

    /**
     * A successful purchase whose message is normal type stops here. Failures, null messages and
     * other types are forwarded.
     */
    override fun onPropBuyComplete(succ: Boolean, msg: PropMsgPO?) {
        if (succ && msg?.isNormalType() == true) {
            Loger.d(TAG, "intercept normal prop")
            return
        }
        obtainPropShowFragment()?.onPropBuyComplete(succ, msg)
    }

    override fun onPropRealBuyComplete(succ: Boolean, resp: PropBuyResp?, requestInfo: PropItemInfo?) {
        obtainPropShowFragment()?.onPropRealBuyComplete(succ, resp, requestInfo)
    }

    override fun onPropSendResponse(resp: PropBuyResp?) {
        obtainPropShowFragment()?.onPropSendResponse(resp)
    }

    override fun onPropBuyBegin(requestInfo: PropItemInfo?) {
        // A request whose type equals "401" is not forwarded. A null request or type compares
        // unequal, so it is forwarded.
        if (TextUtils.equals("401", requestInfo?.type)) {
            Loger.d(TAG, "intercept normal prop")
            return
        } else {
            obtainPropShowFragment()?.onPropBuyBegin(requestInfo)
        }
    }

    override fun getThemeId(): Int {
        return PropThemeHelper.THEME_ID_H5
    }

    override fun appendExtraToPV(properties: Properties?, linkType: Int) {
        super.appendExtraToPV(properties, linkType)
        // uid_interaction holds the target code, and uid holds the current login uid.
        WDKBossStat.putKeValueToProperty(properties, "uid_interaction", mTargetCode)
        WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid())
    }

    fun setPropPanelDismissListener(propPanelDismissListener: DialogInterface.OnDismissListener?) {
        mPropPanelDismissListener = propPanelDismissListener
    }
}
