/*
 * Base class for the link-mic sheet pages. Each subclass names its layout through getLayoutRes,
 * and this class inflates it. It also answers every back press with true. Subclasses cannot
 * override either behavior.
 */
package com.tencent.qqsports.anchor.linkmic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.components.IBackPressedListener

abstract class LinkMicBaseFragment : BaseFragment(), ILinkMicBottomSheetContentFragment, IBackPressedListener {
    /**
     * Both colors are read once for each fragment instance, when the instance is constructed.
     */
    protected val colorRed = CApplication.getColorFromRes(R.color.red1)
    protected val colorBlue = CApplication.getColorFromRes(R.color.blue1)

    protected abstract fun getLayoutRes(): Int

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    final override fun onBackPressed(): Boolean {
        return true
    }

}
