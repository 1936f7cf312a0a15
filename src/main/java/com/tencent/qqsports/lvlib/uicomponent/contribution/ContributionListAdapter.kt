/*
 * Recycler adapter for the contribution list. It creates a ContributionItemWrapper for view type
 * CONTRIBUTION_WRAPPER, passing on the image loader and anchor flag, and a NoneViewWrapper for any
 * other type.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import android.content.Context

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.recycler.wrapper.NoneViewWrapper

class ContributionListAdapter(
        context: Context?,
        private val imageLoader: ImageLoaderInterface?,
        private val isUseForAnchor: Boolean
) : BeanBaseRecyclerAdapter(context) {

    override fun createWrapper(viewType: Int): ListViewBaseWrapper =
            when (viewType) {
                CONTRIBUTION_WRAPPER -> ContributionItemWrapper(mContext, imageLoader, isUseForAnchor)
                else -> NoneViewWrapper(mContext)
            }

    /**
     * Only contribution rows are selectable; needSelector returns false for every position.
     */
    override fun isChildSelectable(position: Int): Boolean {
        return getItemViewType(position) == CONTRIBUTION_WRAPPER
    }

    override fun needSelector(position: Int): Boolean {
        return false
    }

    companion object {
        const val CONTRIBUTION_WRAPPER = 1
    }

}
