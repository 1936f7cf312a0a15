/*
 * Shows web content in a dialog pinned to the bottom of the screen, inside a container view.
 * newInstance keeps the content fragment and url in plain fields and puts the height in the
 * arguments. onCreateDialog builds a full-width bottom window, and onActivityCreated resolves the
 * height and places either the given fragment or a new DefaultWebViewFragment in the container.
 * onStart runs after that and resizes the window to the same height. setFragmentCallback has to be
 * called before onActivityCreated for the default content to receive the callback. adjustUiStyle
 * and setExtraObj reach only the fragment held in innerFragment.
 */
package com.tencent.qqsports.codec.biz.webview

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.qqsports.codec.biz.IBottomWebViewFragment
import com.tencent.qqsports.codec.biz.ICustomViewFragment
import com.tencent.qqsports.codec.biz.IFragmentCallback
import com.tencent.qqsports.codec.biz.IWebViewFragment
import com.tencent.qqsports.codec.biz.R
import com.tencent.qqsports.codec.biz.WebViewParam
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.VideoUtils
import com.tencent.qqsports.common.util.ViewUtils

/**
 * 默认的承载Web内容的底部对话框
 */
open class DefaultBottomDialogWebViewFragment : AppCompatDialogFragment(), IBottomWebViewFragment {
    /**
     * Set by newInstance or, after recreation, by the tag lookup in onActivityCreated;
     * innerFragment, mUrl and the callback are not written to saved state by this class.
     */
    private var innerFragment: IWebViewFragment? = null
    private var mUrl: String? = null
    private var webViewFragmentCallback: IFragmentCallback? = null
    /**
     * Stays 0 until onActivityCreated, and onStart leaves the window unresized while it is 0.
     */
    private var mHeight = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AppCompatDialog(context!!, R.style.BottomDialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        val wlp = window?.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full height at first; onStart replaces the height with mHeight once it is known.
        wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.gravity = Gravity.BOTTOM
        window?.attributes = wlp
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.default_bottom_webview_fragment_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        // The check skips resizing when there is no window or the height has not been resolved.
        if (window != null && mHeight > 0) {
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mHeight)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A DialogFragment has no dialog when it is not shown as one, and then no content is
        // added.
        if (dialog != null) {
            // 未指定高度时，使用屏幕高度减去列表视频高度
            val hint = SystemUtil.getScreenHeightIntPx() - VideoUtils.listVideoHeight()
            // Zero or negative counts as unspecified. The height comes from the arguments, which a
            // recreated dialog gets back.
            mHeight = arguments?.getInt(KEY_HEIGHT)?.takeIf { it > 0 } ?: hint
            // A recreated dialog takes the content fragment that its child manager has restored.
            innerFragment = innerFragment ?: childFragmentManager.findFragmentByTag(FRAG_TAG) as? IWebViewFragment
            // A supplied fragment is hosted only if it is also a Fragment; any other
            // IWebViewFragment is not placed, and a default page is built from mUrl instead.
            if (innerFragment is Fragment) {
                // For example, a height argument of 0 on a 2000px screen with a 600px list video
                // gives 1400px here and for the window in onStart.
                ViewUtils.setViewHeight(dialog!!.findViewById(R.id.web_frag_container), mHeight)
                // Adding under FRAG_TAG is what lets the lookup above find the content after
                // recreation.
                FragmentHelper.replaceWithoutAnim(childFragmentManager, R.id.web_frag_container, innerFragment as Fragment, FRAG_TAG)
            } else {
                ViewUtils.setViewHeight(dialog!!.findViewById(R.id.web_frag_container), mHeight)
                val fragment = DefaultWebViewFragment.newInstance(mUrl)
                // Only the default content gets the stored callback; a supplied fragment keeps its
                // own.
                fragment.setFragmentCallback(webViewFragmentCallback)
                // This default fragment is not stored in innerFragment, so adjustUiStyle and
                // setExtraObj do nothing for it until a recreation picks it up by tag.
                FragmentHelper.replaceWithoutAnim(childFragmentManager, R.id.web_frag_container, fragment, FRAG_TAG)
            }
        }
    }

    override fun showFragment(fm: FragmentManager, tag: String) {
        show(fm, tag)
    }

    /**
     * Null unless the fragment passed to newInstance implements ICustomViewFragment; the default
     * fragment is returned only once a recreated dialog has taken it back as its content.
     */
    override fun getInnerFragment(): ICustomViewFragment? {
        return innerFragment
    }

    override fun isVisibleNow(): Boolean {
        // True only while the fragment is added, not hidden and its view is attached to a window.
        return super.isVisible()
    }

    override fun adjustUiStyle(openParam: WebViewParam, withAnim: Boolean) {
        innerFragment?.adjustUiStyle(openParam, withAnim)
    }

    override fun setExtraObj(extra: Any?) {
        innerFragment?.setExtraObj(extra)
    }

    override fun quitFragment() {
        // Allowing state loss lets a close from the page work even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }

    override fun setFragmentCallback(webViewFragmentCallback: IFragmentCallback?) {
        this.webViewFragmentCallback = webViewFragmentCallback
    }

    companion object {
        private const val FRAG_TAG = "webFrag"
        private const val KEY_HEIGHT = "height"

        /**
         * A height of zero or less selects the screen-height-minus-list-video default.
         */
        fun newInstance(fragment: IWebViewFragment?, url: String?, height: Int): DefaultBottomDialogWebViewFragment {
            val frag = DefaultBottomDialogWebViewFragment()
            // Plain fields, unlike the height, so they are gone if the system recreates the
            // dialog.
            frag.innerFragment = fragment
            frag.mUrl = url
            frag.arguments = Bundle().apply { putInt(KEY_HEIGHT, height) }
            return frag
        }
    }
}
