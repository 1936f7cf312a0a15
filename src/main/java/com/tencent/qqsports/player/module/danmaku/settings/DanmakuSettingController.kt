/*
 * Controls the landscape danmaku settings panel on the player. A matching UI event shows the
 * panel, and showSelf then places a new DanmakuSettingFragment in the panel's container. Any
 * switch to inner, float or full mode hides the panel again. showSelf and hideSelf wrap the base
 * controller's visibility with adding and removing the fragment under FRAG_DANMAKU_SETTING_TAG, so
 * the fragment exists only while the panel is shown. A tap on the root view closes either the
 * whole control layer or just this panel.
 */
package com.tencent.qqsports.player.module.danmaku.settings

import android.content.Context
import android.view.ViewGroup
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.PlayerHelper
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.event.Event
import com.tencent.qqsports.player.event.IEventDispatcher
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController
import com.tencent.qqsports.video.R

class DanmakuSettingController(context: Context, eventProxy: IEventDispatcher, parentView: ViewGroup, tContainerView: PlayerVideoViewContainer)
    : PlayBaseUIController(context, eventProxy, parentView, tContainerView) {

    companion object {
        const val TAG = "DanmakuSettingController"

        const val FRAG_DANMAKU_SETTING_TAG = "danmaku_settings"
    }

    override fun getLayoutResId(): Int {
        return R.layout.player_danmaku_settings_controller_layout
    }

    override fun initViewByid() {
        super.initViewByid()
        // mRootView is nullable, so the background and click handler are skipped when it is
        // absent.
        mRootView?.apply {
            background = CApplication.getDrawableFromRes(R.drawable.bg_player_control)
            setOnClickListener {
                dismissSelf()
            }
        }
    }

    override fun onUIEvent(event: Event?) {
        // A null event returns before the base class is called, so super never receives null from
        // here.
        event ?: return
        super.onUIEvent(event)
        /* 10270: 显示弹幕设置 */
        if (event.id == 10270) {
            Loger.d(TAG, "show danmaku settings controller.")
            onShowSettingFragment()
        }
    }

    override fun onShowController() {
        Loger.d(TAG, "onShowController")
    }

    private fun onShowSettingFragment() {
        // The panel only opens in landscape. In portrait the request is logged and dropped.
        if (SystemUtil.isLandscapeOrientation()) {
            showSelf()
        } else {
            Loger.i(TAG, "onShowDanmakuSettings controll failed cause portrait layout!")
        }
    }

    /**
     * Hides the panel and returns false itself, while the float and full switches below return the
     * base result.
     */
    override fun onSwitchToInner(): Boolean {
        Loger.d(TAG, "onSwitchToInner")
        hideSelf()
        return false
    }

    override fun onSwitchToFloat(): Boolean {
        Loger.d(TAG, "onSwitchToFloat")
        hideSelf()
        return super.onSwitchToFloat()
    }

    override fun onSwitchToFull(fromWhat: Int): Boolean {
        Loger.d(TAG, "onSwitchToFull")
        hideSelf()
        return super.onSwitchToFull(fromWhat)
    }

    override fun showSelf() {
        super.showSelf()
        fragmentManager?.let {
            // A new fragment instance is built on every show, so its arguments carry the current
            // page name, screen state, live flag, vid and match id.
            FragmentHelper.replaceRight2Left(it, R.id.danmaku_settings_fragment_container,
                    DanmakuSettingFragment.newInstance(true, playerNewPagesName, PlayerHelper.getReportScreenState(mPlayerContainerView), isLiveVideo, videoVid, videoMatchId), FRAG_DANMAKU_SETTING_TAG)
        }
    }

    override fun hideSelf() {
        // The fragment is removed by tag before the base hide runs, the reverse of the order in
        // showSelf.
        fragmentManager?.let {
            FragmentHelper.removeWithoutAnim(it, FRAG_DANMAKU_SETTING_TAG)
        }
        super.hideSelf()
    }

    private fun dismissSelf() {
        // If the player's control layer is visible, the tap hides that whole layer. Otherwise only
        // this panel is hidden.
        if (isPlayerControllerVisible()) {
            hideControllerLayer()
        } else {
            hideSelf()
        }
    }
}
