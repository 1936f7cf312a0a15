/*
 * Bottom sheet that hosts a ContributionListFragment. newInstance stores the transfer data in the
 * arguments under "transfer_data", turns off the top flag and sets the content height to 40% of
 * the screen height. createSubFragment later passes that data to the child and hands it this
 * sheet's image loader and click callback.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment

class ContributionListContainerFragment(private val imageLoader: ImageLoaderInterface?, private val clickCallback: IContributionClickCallback?) : BottomSheetContainerFragment() {

    /**
     * No-argument constructor for framework re-creation; the loader and callback are then null, so
     * a recreated child list gets neither.
     */
    constructor() : this(null, null)

    override fun createSubFragment(): Fragment =
            ContributionListFragment.newInstance(arguments?.getSerializable("transfer_data") as? ContributionTransferPO).apply {
                this.imageLoader = this@ContributionListContainerFragment.imageLoader
                this.clickCallback = this@ContributionListContainerFragment.clickCallback
            }


    fun quitContributionPage() {
        quitPage(1)
    }

    companion object {

        private const val RATIO = 0.4f

        @JvmStatic
        fun newInstance(ili: ImageLoaderInterface?, po: ContributionTransferPO?, callback: IContributionClickCallback?): ContributionListContainerFragment =
                ContributionListContainerFragment(ili, callback).apply {
                    arguments = Bundle().apply {
                        putSerializable("transfer_data", po)
                    }
                    setNeedTopFlag(false)
                    // For example, a screen height of 2000px gives a sheet height of 800px.
                    setContentHeight((SystemUtil.getCurrentScreenHeight() * RATIO).toInt())
                }

    }
}
