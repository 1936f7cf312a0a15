/*
 * Builds one pager fragment for each RightContributionTabInfo tab. A tab whose type is "1" gets an
 * AnchorContributionListFragment from newInstance. Every other type gets an OnLineUserFragment
 * that also receives the room audience adapter. Both receive the tab's transObj, the shared image
 * loader and the click callback.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter
import com.tencent.qqsports.components.pageadapter.CFragmentExPagerAdapter
import com.tencent.qqsports.lvlib.uicomponent.contribution.IContributionClickCallback
import com.tencent.qqsports.lvlib.uicomponent.contribution.RightContributionTabInfo

class RightContributionNavAdapter(fm: FragmentManager, private val imageLoader: ImageLoaderInterface?, private val roomAudienceAdapter : RoomAudienceAdapter?, private val clickCallback: IContributionClickCallback?) : CFragmentExPagerAdapter<RightContributionTabInfo>(fm) {

    override fun createFragment(dataItem: RightContributionTabInfo): Fragment {
        return when(dataItem.type) {
            "1" -> AnchorContributionListFragment.newInstance(dataItem.transObj, imageLoader, clickCallback)
            else -> OnLineUserFragment(roomAudienceAdapter, dataItem.transObj, imageLoader, clickCallback)
        }
    }

}
