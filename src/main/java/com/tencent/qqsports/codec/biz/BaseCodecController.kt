/*
 * Base for controllers that own one nullable root view: subclasses build it in initView, showSelf
 * shows and stretches it, and hideSelf sets it GONE so it takes no layout space.
 */
package com.tencent.qqsports.codec.biz

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class BaseCodecController {

    protected var mRootView: View? = null

    open fun initView() {

    }

    fun showSelf() {
        // initView runs first so a root it creates is the one shown and resized; a null root turns
        // both later steps into no-ops.
        initView()
        setViewVisible(mRootView, true)
        adjustRootViewSize()
    }

    open fun adjustRootViewSize() {
        val lp = mRootView?.layoutParams
        // Only FrameLayout params not already MATCH_PARENT on both axes are rewritten and
        // reassigned; other layout param types are left unchanged.
        if (lp is FrameLayout.LayoutParams && (lp.width != ViewGroup.LayoutParams.MATCH_PARENT || lp.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            mRootView!!.layoutParams = lp
        }
    }

    open fun setViewVisible(view: View?, isVisible: Boolean) {
        view?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    open fun hideSelf() {
        setViewVisible(mRootView, false)
    }

    protected val isSelfVisible: Boolean get() = mRootView?.visibility == View.VISIBLE

    val rootView: View?
        get() = mRootView

    protected open fun addContentViewToParent(parentView: ViewGroup, contentView: View, index: Int) {
        parentView.addView(contentView, index)
    }
}
