/*
 * Anchor variant of the contribution list that adds a header showing the total diamond count on
 * top of the base fragment's list and state views. initViews binds the header views, and the state
 * hooks then toggle them: the header shows with formatted text on content and hides on empty or
 * error. newInstance puts the transfer object in the arguments and sets the image loader and click
 * callback on the instance.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.contribution.ContributionListFragment
import com.tencent.qqsports.lvlib.uicomponent.contribution.ContributionTransferPO
import com.tencent.qqsports.lvlib.uicomponent.contribution.IContributionClickCallback
import com.tencent.qqsports.widgets.loadingview.LoadingStateView

class AnchorContributionListFragment : ContributionListFragment() {
    private var mTotalDiamondContainer: View? = null
    private var mTotalDiamondTV: TextView? = null

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        mTotalDiamondTV = rootView?.findViewById(R.id.anchor_total_diamond_tv)
        mTotalDiamondContainer = rootView?.findViewById(R.id.anchor_contribution_top)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_anchor_contribution_list_fragment
    }

    override fun showContentView() {
        super.showContentView()
        // Runs only when the base model has a response; otherwise the header's visibility is left
        // as it was.
        getModelResponse()?.run {
            mTotalDiamondContainer?.visibility = View.VISIBLE
            // The formatter's output is used only when it has exactly two parts, which are joined
            // with no separator; otherwise the header shows with its previous text.
            val ss = CommonUtil.tenTh2wan5(this.totalDiamondCnt, DIAMOND)
            if (ss != null && ss.size == 2) {
                mTotalDiamondTV?.text = ss[0] + ss[1]
            }
        }
    }

    override fun showEmptyView() {
        super.showEmptyView()
        mTotalDiamondContainer?.visibility = View.GONE
    }

    override fun showErrorView() {
        super.showErrorView()
        mTotalDiamondContainer?.visibility = View.GONE
    }

    override fun getLoadingStyle(): LoadingStateView.LoadingStyle {
        // The empty state uses an anchor-specific drawable, and loading uses a transparent colour
        // resource, so no placeholder shows.
        return LoadingStateView.LoadingStyle().also {
            it.emptyRectDrawableRes = R.drawable.living_empty_contribution_anchor
            it.loadingRectDrawableRes = R.color.transparent
        }
    }

    override fun getRecyclerViewBgColor(): Int {
        return CApplication.getColorFromRes(R.color.transparent)
    }

    /**
     * Left empty, so tapping the empty view does nothing in this fragment.
     */
    override fun onEmptyViewClicked(view: View) {
    }

    override fun isUseForAnchor(): Boolean {
        return true
    }

    companion object {
        /**
         * Suffix text passed to the formatter for the total count.
         */
        const val DIAMOND = "钻"
        @JvmStatic
        fun newInstance(po: ContributionTransferPO?, ili: ImageLoaderInterface?, callback: IContributionClickCallback?) = AnchorContributionListFragment().apply {
            // Only po goes into the arguments Bundle; the loader and callback are assigned as
            // plain properties.
            this.arguments = Bundle().also {
                it.putSerializable("transfer_data", po)
            }
            imageLoader = ili
            clickCallback = callback
        }
    }
}
