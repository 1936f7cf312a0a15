/*
 * Builds a side panel with two tabs, contribution ranking and online users, and shows it inside
 * the slide-nav base fragment. newInstance stores the transfer data and the starting tab type in
 * the arguments. onCreate turns these into the tab list and a start index. Once the view exists,
 * the pager is filled and that tab is selected. The pager pages are child fragments, created by
 * RightContributionNavAdapter from the image loader, room audience adapter and click callback
 * passed to the constructor. Tapping the drag area removes the whole panel from the parent
 * fragment manager.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.components.main.MainSlideNavCommonFrag
import com.tencent.qqsports.components.pageadapter.CFragmentExPagerAdapter
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.contribution.ContributionTransferPO
import com.tencent.qqsports.lvlib.uicomponent.contribution.IContributionClickCallback
import com.tencent.qqsports.lvlib.uicomponent.contribution.RightContributionTabInfo

class RightContributionNavContainerFragment(
        private val imageLoader: ImageLoaderInterface? = null,
        private val clickCallback: IContributionClickCallback? = null,
        private val roomAudienceAdapter: RoomAudienceAdapter? = null
) : MainSlideNavCommonFrag<RightContributionTabInfo>(), View.OnClickListener {
    /**
     * Tap target that closes the panel; see onClick.
     */
    private var mDragContent: View? = null
    /**
     * Its width, and the pager's, is set once in adjustContentHeight.
     */
    private var mContentContainer: View? = null
    /**
     * Index of the tab to select first; set in onCreate and used in onViewCreated.
     */
    private var mInitNavId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null; both tabs then carry null data.
        val data = arguments?.getSerializable("transfer_data") as? ContributionTransferPO
        // Both missing arguments and a missing key fall back to "1", so the contribution tab opens
        // by default.
        val navTypeStr = if (arguments != null) arguments?.getString("right_contribution_nav_type", "1") else "1"
        if (mDataItems == null) {
            mDataItems = ArrayList<RightContributionTabInfo>()
        }
        mDataItems?.clear()
        // Both tabs share the same transfer object; only the title and type differ.
        mDataItems?.add(RightContributionTabInfo(CApplication.getStringFromRes(R.string.contribution), "1", data))
        mDataItems?.add(RightContributionTabInfo(CApplication.getStringFromRes(R.string.online_user), "2", data))
        // tab "1" is the contribution list (index 0), tab "2" the online users (index 1)
        var navId = 0
        // Any type other than "1" or "2" leaves navId at 0.
        if (navTypeStr != null) {
            when(navTypeStr) {
                "1" -> navId = 0
                "2" -> navId = 1
            }
        }
        mInitNavId = navId
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_topusers_nav_container_layout
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        rootView?.let {
            mDragContent = it.findViewById(R.id.top_right_drag_content)
            mDragContent?.setOnClickListener(this)
            mContentContainer = it.findViewById(R.id.top_right_content_container)
            // Runs after super.initView, so the base class has had the chance to set mViewPager
            // before its width is changed.
            adjustContentHeight()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager must be filled before refreshNavBar selects mInitNavId, or there would be no
        // page to select.
        refreshViewPager()
        refreshNavBar(mInitNavId)
    }

    override fun getItemData(index: Int): Any? {
        // Returns the tab title as the nav bar label, or null when the index is past the list, for
        // example index 2 with two tabs.
        return if(itemCount > index) mDataItems[index]?.title else null
    }

    override fun getItemTabId(item: RightContributionTabInfo?): String? {
        // The tab id is the type string, "1" or "2".
        return item?.type
    }

    override fun isContentEmpty(): Boolean {
        return mDataItems.isNullOrEmpty()
    }

    override fun forceRefresh(isNetOk: Boolean, retCode: Int) {
        // do nothing
    }

    override fun getPagerAdapter(): CFragmentExPagerAdapter<RightContributionTabInfo> {
        // Uses childFragmentManager, so the page fragments are owned by this fragment and go away
        // with it.
        return RightContributionNavAdapter(childFragmentManager, imageLoader, roomAudienceAdapter, clickCallback)
    }

    override fun onClick(v: View?) {
        Loger.d(TAG, "onClick, clicked view: $v")
        if (v != null) {
            when (v.id) {
                R.id.top_right_drag_content -> {
                    // Removes this panel from the parent's fragment manager with a left-to-right
                    // transition.
                    removeAnchorContributionFragment(parentFragMgr, this)
                }
            }
        }
    }

    override fun onSelectItem(index: Int): Boolean {
        Loger.i(TAG, "onSelectItem index : $index")
        return super.onSelectItem(index)
    }

    private fun adjustContentHeight() {
        val containerCl = mContentContainer?.layoutParams as ViewGroup.MarginLayoutParams
        // Integer division comes first: a 1085 px wide screen gives 108 * 7 = 756.
        val contentHeight = SystemUtil.getScreenWidthIntPx() / 10 * 7
        val maxHeight: Int = SystemUtil.dpToPx(245)
        // The rule sets a floor, not a cap. If 70% of the screen width is at most 245dp and the
        // screen is wider than 245dp, 245dp is used. Example: a 1000 px screen with 245dp = 735 px
        // gives 700, which is raised to 735. Otherwise the 70% value stays, as with 756 above. The
        // value is applied to the width.
        val finalContentHeight = if (contentHeight <= maxHeight && SystemUtil.getScreenWidthIntPx() > maxHeight) maxHeight else contentHeight
        containerCl.width = finalContentHeight
        mContentContainer?.layoutParams = containerCl
        val vpLp = mViewPager?.layoutParams
        vpLp?.width = finalContentHeight
        mViewPager?.layoutParams = vpLp
    }

    companion object {
        private const val TAG = "TopRightUserNavContainerFragment"

        @JvmStatic
        fun newInstance(imageLoader: ImageLoaderInterface?, data: ContributionTransferPO?, initNavType: RightContributionNavType,
                        roomAudienceAdapter: RoomAudienceAdapter?, clickCallback: IContributionClickCallback?): RightContributionNavContainerFragment {
            val fragment = RightContributionNavContainerFragment(imageLoader, clickCallback, roomAudienceAdapter)
            val args = Bundle()
            args.putSerializable("transfer_data", data)
            // The key and value must match what onCreate reads: "1" or "2".
            args.putString("right_contribution_nav_type", initNavType.type)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun removeAnchorContributionFragment(fragmentManager: FragmentManager?, fragment: Fragment) {
            // Does nothing when there is no fragment manager.
            fragmentManager?.let {
                FragmentHelper.removeLeft2Right(fragmentManager, fragment)
            }
        }
    }
}
