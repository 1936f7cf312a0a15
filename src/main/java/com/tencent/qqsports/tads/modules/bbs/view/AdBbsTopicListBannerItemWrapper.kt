/*
 * Binds a topic-list banner ad to a rounded image and an action button inside a RecyclerView, and
 * reports exposure when the banner becomes the first visible item. fillDataToView records the item
 * position and AdOrder, loads the image, and sets up click and action handling through the service
 * from AppAdServiceManager. Attaching registers a scroll listener on the parent RecyclerView and
 * detaching removes it. The listener calls triggerExpose, which binds exposure and, after a delay,
 * switches the button background and marks the order, so later binds show the final background at
 * once.
 */
package com.tencent.qqsports.tads.modules.bbs.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.servicepojo.bbs.BbsListTopDataPO
import com.tencent.qqsports.tads.R
import com.tencent.qqsports.tads.common.data.AdOrder
import com.tencent.qqsports.tads.common.data.IAdvert
import com.tencent.qqsports.tads.common.util.ALog
import com.tencent.qqsports.tads.injector.AppAdServiceManager
import com.tencent.qqsports.tads.injector.IAdActionUtil

/**
 * 话题 列表 顶部 广告
 * */
class AdBbsTopicListBannerItemWrapper(
        context: Context?,
        private val headerViewHeightWidthRatio: Float
) : ListViewBaseWrapper(context) {

    private companion object {
        private const val TAG = "AdBbsTopicListBanner"

        /**
         * Placeholder colour shown in the image view while the ad image loads.
         */
        private val PLACEHOLDER_COLOR = Color.parseColor("#F1F1F1")

        private const val ACTION_CHANGE_BG_DELAY = 1500L   // 按钮显示变化的时间
        /**
         * The marker is stored on the AdOrder itself, so the changed background survives view
         * recycling for the same order.
         */
        private const val ACTION_CHANGE_BG_KEY = "action.change.bg.key"       // 用于保存状态的key
    }

    private val context: Context? = context
    private var mRivAd: RecyclingImageView? = null
    internal var mTvAdAction: TextView? = null
    private var mAdOrder: AdOrder? = null

    private var mAttachStateCallback: IAdActionUtil.AttachStateCallback? = null

    /**
     * Last first-visible position the scroll listener has seen; -1 means nothing has been seen
     * since the last attach.
     */
    private var mCurrentPosition = -1
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                val mFirstVisiblePosition = it.findFirstVisibleItemPosition()
                // -1 is returned when the layout has no visible item, so nothing is recorded.
                if (mFirstVisiblePosition == -1) {
                    return
                }

                // Exposure fires only when the first visible position changes. For example, with
                // mItemPosition 0, scrolling that keeps position 0 first fires once, while
                // scrolling to 3 and back to 0 fires again.
                if (mCurrentPosition != mFirstVisiblePosition) {
                    mCurrentPosition = mFirstVisiblePosition
                    if (mCurrentPosition == mItemPosition) {
                        triggerExpose()
                    }
                }
            }
        }
    }

    /**
     * Adapter position from the last successful fillDataToView; it stays -1 until then, so no
     * exposure can fire before data is bound.
     */
    private var mItemPosition = -1

    override fun inflateConvertView(inflater: LayoutInflater, layoutId: Int, viewType: Int, isCycle: Boolean, childHeightNoVer: Boolean, parent: ViewGroup?): View {
        convertView = inflater.inflate(R.layout.ad_bbs_topic_list_banner_item, parent, false)
        mRivAd = convertView.findViewById(R.id.riv_ad) as RecyclingImageView?
        mRivAd?.setRoundedCornerRadius(SystemUtil.dpToPx(6))
        mTvAdAction = convertView.findViewById(R.id.tv_ad_action) as TextView?

        val realWidth = SystemUtil.getCurrentScreenWidth() - 2 * CApplication.getDimensionPixelSize(R.dimen.feed_item_horizontal_padding)
        // Example: a 1080px screen with 30px horizontal padding gives a width of 1020px, and a
        // ratio of 2.0 gives a height of 510px.
        val realHeight = (realWidth / headerViewHeightWidthRatio).toInt()
        ViewUtils.setViewWH(mRivAd, realWidth, realHeight)

        return convertView
    }

    override fun fillDataToView(dataList: Any?, objData: Any?, position: Int, itemType: Int, isFirstShow: Boolean, isLoadingData: Boolean) {
        if (objData is BbsListTopDataPO.Banner) {
            val adOrder = objData.adOrder
            if (adOrder is AdOrder) {
                mItemPosition = position

                mAdOrder = adOrder
                ALog.getInstance().d(TAG, "set data: $adOrder")
                if (!adOrder.isImgLoadSuc) {
                    mRivAd?.setTag(R.id.ad_order_asyncIimg, adOrder)
                }

                mRivAd?.setPlaceHolderDrawable(ColorDrawable(PLACEHOLDER_COLOR))
                // 加载广告图片
                AppAdServiceManager.getAppAdService().obtainAdUiUtils().loadAdImage(mRivAd, adOrder, adOrder.resourceUrl0)
                // 设置点击时的处理
                mRivAd?.setOnClickListener {
                    // The listener captures this bind's adOrder, so a recycled view opens
                    // whichever order was bound to it last.
                    AppAdServiceManager.getAppAdService().obtainAdClickUtil().startStreamAdJump(context, adOrder)
                }
                // 设置操作按钮，并保存其挂载状态回调
                mAttachStateCallback = AppAdServiceManager.getAppAdService().obtainAdActionUtil().setupActionView(mTvAdAction, adOrder)
                // 判定是否已进行背景变化处理
                if (adOrder.getExtraInfo(ACTION_CHANGE_BG_KEY) != null) {
                    // The order was already marked by triggerExpose, so the final background is
                    // shown at once instead of after the delay.
                    ALog.getInstance().d(TAG, "contains ${adOrder.oid}")
                    mTvAdAction?.setBackgroundResource(R.drawable.btn_blue1_20dp_round_corner_drawable)
                } else {
                    ALog.getInstance().d(TAG, "not contains ${adOrder.oid}")
                    // An unmarked order starts with this background, which triggerExpose replaces
                    // after ACTION_CHANGE_BG_DELAY.
                    mTvAdAction?.setBackgroundResource(R.drawable.btn_30alpha_black_20dp_round_corner_drawable)
                }
                return
            }
        }

        ALog.getInstance().d(TAG, "invalid data: $objData")
    }

    private fun triggerExpose() {
        // Binding runs even when mAdOrder is null; only the marker step below is skipped in that
        // case.
        AppAdServiceManager.getAppAdService().obtainAdUiUtils().bindAdWithView(mAdOrder, mRivAd, false)
        mAdOrder?.let {
            // 判定是否已进行背景变化处理
            if (it.getExtraInfo(ACTION_CHANGE_BG_KEY) == null) {
                // The runnable captures the order, so after 1500 ms it marks that order even if
                // the view has since been rebound, while the background change goes to whatever
                // mTvAdAction holds then.
                mTvAdAction?.postDelayed(object : Runnable {
                    override fun run() {
                        mTvAdAction?.setBackgroundResource(R.drawable.btn_blue1_20dp_round_corner_drawable)
                        it.addExtraInfo(ACTION_CHANGE_BG_KEY, Any())
                    }
                }, ACTION_CHANGE_BG_DELAY)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerViewEx.ViewHolderEx?) {
        super.onViewAttachedToWindow(holder)
        // The reset makes the first scroll after reattachment count as a change, so the banner can
        // be exposed again after each reattach.
        mCurrentPosition = -1
        (holder?.itemView?.parent as? RecyclerView)?.addOnScrollListener(mOnScrollListener)
        // Forwards the attach to the callback that setupActionView returned for the most recent
        // bind.
        mAttachStateCallback?.onAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerViewEx.ViewHolderEx?) {
        // Removing the listener pairs with the add on attach, so scrolling stops driving exposure
        // while the item is off screen.
        super.onViewDetachedFromWindow(holder)
        (holder?.itemView?.parent as? RecyclerView)?.removeOnScrollListener(mOnScrollListener)

        mAttachStateCallback?.onDetachedFromWindow()
    }
}
