/*
 * Drives the landscape fullscreen settings panel of the player: it inflates a layout with a
 * danmaku settings entry, a feedback entry and two picture-size choices, and opens when UI event
 * 17204 arrives while the device is in landscape. Clicks on the panel background close it, while
 * clicks on the entries are routed through onClick to handlers that publish player events, start a
 * jump or change the zoom mode. The zoom choice is stored through PlayerHelper and re-read at
 * setup and on each show, so the two size options stay in step with the stored flag. Every
 * screen-mode switch hides the panel.
 */
package com.tencent.qqsports.player.module.settings

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager
import com.tencent.qqsports.player.PlayerHelper
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.event.Event
import com.tencent.qqsports.player.event.IEventDispatcher
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController
import com.tencent.qqsports.video.R

class FullScreenSettingsController(context: Context, eventProxy: IEventDispatcher, parentView: ViewGroup, tContainerView: PlayerVideoViewContainer) : PlayBaseUIController(context, eventProxy, parentView, tContainerView), View.OnClickListener {

    private var mDanmakuSettingBtn: View? = null
    private var mDanmakuSettingIV: ImageView? = null
    private var mDanmakuSettingTV: TextView? = null

    private var mFeedbackBtn: View? = null
    private var mFeedbackIV: ImageView? = null
    private var mFeedbackTV: TextView? = null

    private var mScreenItemDefaultTV: TextView? = null
    private var mScreenItemFillTV: TextView? = null

    companion object {
        const val TAG = "FullScreenSettingsController"
    }

    override fun getLayoutResId(): Int {
        return R.layout.player_fullscreen_settings_layout
    }

    /**
     * Both setting rows are searched for the same child ids setting_iv and setting_title, and
     * their icon and title are filled in here. Clicks on the rows and size options reach onClick,
     * while clicks anywhere else on the root fall to dismissSelf.
     */
    override fun initViewByid() {
        super.initViewByid()
        mRootView?.apply {
            setOnClickListener { dismissSelf() }

            mDanmakuSettingBtn = findViewById(R.id.danmaku_settings)
            mDanmakuSettingIV = mDanmakuSettingBtn?.findViewById(R.id.setting_iv)
            mDanmakuSettingTV = mDanmakuSettingBtn?.findViewById(R.id.setting_title)

            mDanmakuSettingIV?.setImageResource(R.drawable.ic_player_bullet_site30)
            mDanmakuSettingTV?.text = CApplication.getStringFromRes(R.string.danmaku_settings_title)
            mDanmakuSettingTV?.setTextColor(CApplication.getColorFromRes(R.color.white))
            mDanmakuSettingBtn?.apply {
                setOnClickListener(this@FullScreenSettingsController)
            }

            mFeedbackBtn = mRootView?.findViewById(R.id.feedback_btn)
            mFeedbackBtn?.setOnClickListener(this@FullScreenSettingsController)
            mFeedbackIV = mFeedbackBtn?.findViewById(R.id.setting_iv)
            mFeedbackTV = mFeedbackBtn?.findViewById(R.id.setting_title)
            mFeedbackIV?.setImageResource(R.drawable.ic_player_fankui)
            mFeedbackTV?.text = CApplication.getStringFromRes(R.string.feed_back_page_title)
            mFeedbackTV?.setTextColor(CApplication.getColorFromRes(R.color.white))

            mScreenItemDefaultTV = mRootView?.findViewById(R.id.screen_setting_default_tv)
            mScreenItemFillTV = mRootView?.findViewById(R.id.screen_setting_fill_tv)
            mScreenItemDefaultTV?.setOnClickListener(this@FullScreenSettingsController)
            mScreenItemFillTV?.setOnClickListener(this@FullScreenSettingsController)
            initScreenZoomType()
        }
    }

    override fun onUIEvent(event: Event?) {
        // A null event is ignored entirely, including the base class handling; only id 17204 opens
        // the panel.
        event?.let {
            super.onUIEvent(it)
            when (it.id) {
                17204 -> {
                    Loger.d(TAG, "show fullscreen settings controller.")
                    showContent()
                }
            }
        }
    }

    override fun onShowController() {
        Loger.d(TAG, "onShowController")
    }

    private fun showContent() {
        // The panel is only shown in landscape; in portrait the request is logged and dropped. The
        // zoom state is refreshed before the in-animation so the highlighted option matches the
        // stored flag when it appears.
        if (SystemUtil.isLandscapeOrientation()) {
            showSelf()
            initScreenZoomType()
            showWithAnim()
        } else {
            Loger.i(TAG, "showContent failed cause portrait layout!")
        }
    }

    /**
     * Leaving fullscreen for the inner screen hides the panel and returns false instead of the
     * base result, unlike the float and full switches below.
     */
    override fun onSwitchToInner(): Boolean {
        Loger.d(TAG, "onSwitchToInner")
        onHideController()
        return false
    }

    override fun onSwitchToFloat(): Boolean {
        Loger.d(TAG, "onSwitchToFloat")
        onHideController()
        return super.onSwitchToFloat()
    }

    override fun onSwitchToFull(from: Int): Boolean {
        Loger.d(TAG, "onSwitchToFull")
        onHideController()
        return super.onSwitchToFull(from)
    }

    private fun dismissSelf() {
        // If the player's controller layer is visible, the tap hides that layer through
        // hideControllerLayer; otherwise the panel itself is animated out.
        if (isPlayerControllerVisible) {
            hideControllerLayer()
        } else {
            onHideController()
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            when(it.id) {
                R.id.danmaku_settings -> {
                    onDMSettingBtnClicked()
                }
                R.id.feedback_btn -> {
                    onFeedbackBtnClicked()
                }
                R.id.screen_setting_default_tv -> {
                    onScreenDefaultBtnClicked()
                }
                R.id.screen_setting_fill_tv -> {
                    onScreenFillBtnClicked()
                }
                else -> {}
            }
        }
    }


    override fun onHideController() {
        // Guarded so a panel that is already hidden is not animated out again.
        if (isSelfVisible) {
            hideWithAnim()
        }
    }

    override fun getInAnimator(view: View?, listener: Animator.AnimatorListener?): Animator? {
        // In landscape the panel slides horizontally from an offset of contentLandscapeWidth() to
        // 0, and the out animator runs from 0 back to that offset; otherwise it fades from alpha 0
        // to getVisibleAlpha() and back.
        return if (SystemUtil.isLandscapeOrientation()) PlayerHelper.getSlideAnimator(view, contentLandscapeWidth(), 0, 0, listener)
        else PlayerHelper.getFadeAnimator(view, 0f, getVisibleAlpha(), 0, listener)
    }

    override fun getOutAnimator(view: View?, listener: Animator.AnimatorListener?): Animator? {
        return if (SystemUtil.isLandscapeOrientation()) PlayerHelper.getSlideAnimator(view, 0, contentLandscapeWidth(), 0, listener)
        else PlayerHelper.getFadeAnimator(view, getVisibleAlpha(), 0f, 0, listener)
    }

    private fun initScreenZoomType() {
        setZoomBtnItemSelectState(PlayerHelper.isIsZoomInFullScreen())
    }

    private fun onScreenDefaultBtnClicked() {
        // The selection and the stored flag change only when zoomOutPlayer reports success; on
        // failure a retry toast is shown and the old state stays. The click is tracked in both
        // cases.
        if (zoomOutPlayer()) {
            setZoomBtnItemSelectState(false)
            PlayerHelper.setIsZoomInFullScreen(false)
        } else {
            showTryAgainToast()
        }
        trackBtnClickEvent("cell_size_default")
    }

    private fun onScreenFillBtnClicked() {
        // Mirror of the default option: zoomInPlayer must succeed before the flag is stored as
        // true and the fill option is highlighted.
        if (zoomInPlayer()) {
            PlayerHelper.setIsZoomInFullScreen(true)
            setZoomBtnItemSelectState(true)
        } else {
            showTryAgainToast()
        }
        trackBtnClickEvent("cell_size_fill")
    }

    private fun onDMSettingBtnClicked() {
        // Publishes event 10111 and then 10270, in that order, before tracking the click.
        publishEvent(10111)
        publishEvent(10270)
        trackBtnClickEvent("cell_bullet")
    }

    private fun onFeedbackBtnClicked() {
        // Event 10111 is published and the player is switched to the inner screen before the jump
        // with id 423, which requires login, is started with this context.
        publishEvent(10111)
        switchToInnerScreen()
        JumpProxyManager.build(423).needLogin().jump(context)
        trackBtnClickEvent( "cell_help")
    }

    private fun setZoomBtnItemSelectState(isZoomIn: Boolean) {
        // Exactly one option is selected: for isZoomIn true the fill text is selected and the
        // default text is not, and for false the reverse.
        mScreenItemDefaultTV?.isSelected = !isZoomIn
        mScreenItemFillTV?.isSelected = isZoomIn
    }

    private fun trackBtnClickEvent(expValue: String?) {
        // Every settings click is reported with the fixed second argument "settings", so only
        // expValue tells the buttons apart.
        trackNewBtnClick(expValue, "settings")
    }

    private fun showTryAgainToast() {
        TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.try_again_later))
    }
}
