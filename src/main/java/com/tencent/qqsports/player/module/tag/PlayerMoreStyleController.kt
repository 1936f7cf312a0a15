/*
 * Landscape "more" mode for the player, built on MoreStyleController. It adds a title bar (title
 * text, live icon and VIP icon) above the shrunken video, slides and fades that bar in and out
 * alongside the base enter and exit animations, and reports tracking events. Each event carries
 * properties built from the video container and the right-side fragment. View fields are bound
 * once in initView, and mTitleTopMargin is set in caculateDimens and read by fillDataToTitleView.
 * Enter and exit are announced to other controllers through mUiController.publishEvent.
 */
package com.tencent.qqsports.player.module.tag

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.codec.biz.MoreStyleController
import com.tencent.qqsports.codec.export.IPlayerViewProvider
import com.tencent.qqsports.common.interfaces.IVideoInfo
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.config.vip.VipView
import com.tencent.qqsports.player.PlayerHelper
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.eventcontroller.BaseController
import com.tencent.qqsports.player.module.more.WDKLandscapeMoreEvent
import com.tencent.qqsports.servicepojo.IPropertiesSupplier
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener
import com.tencent.qqsports.video.R

import java.util.Properties

/**
 * Desp: 横屏时更多
 *
 */
class PlayerMoreStyleController(playerView: IPlayerViewProvider?, moreCallback: MoreStyleController.IMoreStyleCallback?,
                                private val mUiController: BaseController) : MoreStyleController(playerView, moreCallback) {
    private var mTitleContainer: LinearLayout? = null
    private var mTitleView: TextView? = null
    private var mLiveIcon: View? = null
    private var mTitleVipIcon: VipView? = null
    /**
     * Recomputed in caculateDimens as the shadow top margin minus 32 dp; applied to the title
     * container each time the title is filled.
     */
    private var mTitleTopMargin = 0 // 标题距离顶部的位置

    /**
     * Attachment goes through the owning controller instead of a direct addView; the index
     * argument is ignored.
     */
    override fun addContentViewToParent(parentView: ViewGroup, contentView: View, index: Int) {
        mUiController.addControllerViewToParent(parentView, contentView)
    }

    override fun showMoreMode(tabFragment: Fragment) {
        // super runs first so the base state, including moreModeVideoViewWidth, is ready before
        // the title is filled and the step event is tracked.
        super.showMoreMode(tabFragment)
        fillDataToTitleView()
        WDKLandscapeMoreEvent.trackClickEvent(mPlayerView?.getPlayerContext(), "sports_userpath_analysis_step",
                null, null, obtainBossProperties(tabFragment))
    }

    override fun onHideMoreFragment(fromUserGesture: Boolean) {
        // Tracks the close only in more style, and does so before super hides the fragment, while
        // the right fragment can still be found by its tag.
        if (isUIStyleMore) {
            val rightFrag = FragmentHelper.getFragmentWithTag(mPlayerView?.getFragmentManager(), "right_frag_tag")
            WDKLandscapeMoreEvent.trackClickEvent(mPlayerView?.getPlayerContext(), "cell_close",
                    obtainBossProperties(rightFrag))
        }
        super.onHideMoreFragment(fromUserGesture)
    }

    private fun obtainBossProperties(rightFrag: Fragment?): Properties? {
        val videoParent = mPlayerView?.getVideoParentView()
        // Returns null at once when the parent is not a PlayerVideoViewContainer; otherwise the
        // smart cast lets the with block call the container's methods.
        val properties: Properties? = if (videoParent is PlayerVideoViewContainer) WDKBossStat.obtainProperty() else return null
        with(videoParent) {
            WDKBossStat.putKeValueToProperty(properties, "PagesName", "match_onmatch_livemore_h5")
            WDKBossStat.putKeValueToProperty(properties, "liveState", if (isInLiveBackPlay()) "playback" else "live")
            WDKBossStat.putKeValueToProperty(properties, "matchId", getVideoMatchId(videoParent))
            WDKBossStat.putKeValueToProperty(properties, "screenState", PlayerHelper.getReportScreenState(videoParent))
        }
        // The fragment may add its own keys to the same Properties object.
        if (rightFrag is IPropertiesSupplier) {
            (rightFrag as IPropertiesSupplier).obtainProperties(properties)
        }
        return properties
    }

    private fun getVideoMatchId(playerView: PlayerVideoViewContainer): String? {
        val vInfo: IVideoInfo = playerView.getPlayingVideoInfo()
        // mid is null when the playing video has no extra info.
        val matchDetailInfo = vInfo.getExtraInfo() as MatchDetailInfo?
        return matchDetailInfo?.mid
    }

    override val layoutResId: Int
        get() = R.layout.player_landscape_more_layout

    override fun initView() {
        // The guard makes repeat calls no-ops, so views are inflated and looked up only once.
        if (mRootView == null) {
            super.initView()
            mTitleContainer = mRootView!!.findViewById(R.id.title_container)
            mTitleView = mRootView!!.findViewById(R.id.player_lw_video_title)
            mLiveIcon = mRootView!!.findViewById(R.id.player_lw_live_tag_icon)
            mTitleVipIcon = mRootView!!.findViewById(R.id.vip_icon)
        }
    }

    private fun fillDataToTitleView() {
        // Skips filling when the title views are not bound yet or the player view cannot supply a
        // title.
        if (mTitleContainer == null || mTitleView == null || mPlayerView !is ICodecPlayerViewProvider) {
            return
        }
        with(mTitleContainer) {
            ViewUtils.setViewTopMargin(this, mTitleTopMargin)
            val title: String? = (mPlayerView as ICodecPlayerViewProvider?)?.getTitle()
            if (!TextUtils.isEmpty(title)) {
                // Matches the container width to the shrunken video width, so the title spans the
                // video area.
                ViewUtils.setViewWidth(this, moreModeVideoViewWidth)
                mLiveIcon?.visibility = if ((mPlayerView as ICodecPlayerViewProvider?)?.isLiveVideo() == true) View.VISIBLE else View.GONE
                mTitleContainer?.visibility = View.VISIBLE
                val isLiveVideo = (mPlayerView as ICodecPlayerViewProvider?)?.isLiveVideo() == true
                val matchIconType = getMatchIconType()
                // The VIP icon shows only for a positive icon type that fillData accepts. A null
                // or "0" type hides it.
                if (CommonUtil.optInt(matchIconType) > 0 && mTitleVipIcon?.fillData(matchIconType) == true) {
                    mTitleVipIcon?.visibility = View.VISIBLE
                } else {
                    mTitleVipIcon?.visibility = View.GONE
                }
                // Live videos get a leading space before the title text.
                mTitleView?.text = (if (isLiveVideo) " " else "") + title
            } else {
                mTitleContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * 计算横屏更多时, 需要展示的相关尺寸
     */
    override fun caculateDimens() {
        // The base dimensions are computed first. The title margin is then derived from them: with
        // a 100 px shadow margin and 32 dp = 64 px, it becomes 36 px.
        super.caculateDimens()
        // 标题距离顶部的位置
        mTitleTopMargin = getShadowTopMargin() - TITLE_EXTRA_MARGIN_DIFF
    }

    override fun onClickToDismiss() {
        // The click is reported before super dismisses the more mode.
        bossClickEvent()
        super.onClickToDismiss()
    }

    private fun bossClickEvent() {
        if (isUIStyleMore) {
            val rightFrag = FragmentHelper.getFragmentWithTag(mPlayerView?.getFragmentManager(), "right_frag_tag")
            WDKLandscapeMoreEvent.trackClickEvent(mPlayerView?.getPlayerContext(), "cell_player",
                    obtainBossProperties(rightFrag))
        }
    }

    override fun onShowModeChange(curMode: Int) {
        // Only callbacks that implement IPlayerMoreStyleCallback are told about the new mode.
        super.onShowModeChange(curMode)
        (moreCallback as?IPlayerMoreStyleCallback)?.onMoreShowTypeChange(curMode)
    }

    override fun onEnterMoreAnimEnd() {
        super.onEnterMoreAnimEnd()
        // Published only after the enter animation finishes.
        mUiController.publishEvent(17407)
    }

    override fun exitMoreMode() {
        // Published before super starts leaving more mode.
        mUiController.publishEvent(17409)
        super.exitMoreMode()
    }

    override fun getOtherEnterMoreAnim(): ObjectAnimator {
        return getTitleAnim(true)
    }

    override fun getOtherExitModeAnim(): ObjectAnimator {
        return getTitleAnim(false)
    }

    private fun getTitleAnim(isEnter: Boolean): ObjectAnimator {
        val fromX: Float
        val toX: Float
        // Distance the title travels. For example, a 1920 px player with a 600 px right container
        // and 48 dp = 144 px gives 1176. Enter then moves from -1176 to 0 with alpha going 0 to 1,
        // and exit reverses both, each over 250 ms.
        val delta: Int = getPlayerWidth() - rightContainerWidth - SystemUtil.dpToPx(RIGHT_MARGIN)
        fromX = if (isEnter) -delta.toFloat() else 0f
        toX = if (isEnter) 0f else -delta.toFloat()
        val fromAlpha = if (isEnter) 0f else 1f
        val toAlpha = if (isEnter) 1f else 0f
        return ObjectAnimator.ofPropertyValuesHolder(mTitleContainer,
                PropertyValuesHolder.ofFloat("translationX", fromX, toX),
                PropertyValuesHolder.ofFloat("alpha", fromAlpha, toAlpha)).setDuration(ANIM_DURATION)
    }

    private fun getPlayerWidth(): Int {
        // Width is 0 when no player view or parent exists, which makes delta negative.
        return mPlayerView?.getVideoParentView()?.getWidth() ?: 0
    }

    /**
     * 获取赛事IconType数据
     */
    private fun getMatchIconType(): String? {
        // The icon type is read only when the title container's context implements
        // MatchInfoSupplyListener; otherwise the result is null.
        val ctx: Context? = if (mTitleContainer != null) mTitleContainer!!.getContext() else null
        var listener: MatchInfoSupplyListener? = if (ctx is MatchInfoSupplyListener) ctx else null
        if (listener != null) {
            val matchDetailInfo = listener.getMatchDetailInfo()
            return matchDetailInfo?.getIconType()
        }
        return null
    }

    companion object {
        private const val RIGHT_MARGIN = 48
        private const val ANIM_DURATION = 250L
        private val TITLE_EXTRA_MARGIN_DIFF = SystemUtil.dpToPx(32)
    }
}
