/*
 * Builds a bottom-sheet panel whose content is one inner fragment, chosen at creation from a
 * supplied fragment, a web URL or a custom view. The factory method sets the height and background
 * alpha, then records the content through setContentFrag. UI style, extra object and callback
 * calls reach the content only when it implements ICustomViewFragment and are ignored otherwise.
 * Showing attaches the sheet to android.R.id.content, and quitting dismisses it.
 */
package com.tencent.qqsports.player.module.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.qqsports.codec.biz.IBottomWebViewFragment
import com.tencent.qqsports.codec.biz.ICustomViewFragment
import com.tencent.qqsports.codec.biz.IFragmentCallback
import com.tencent.qqsports.codec.biz.WebViewParam
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.player.module.webview.PlayerWebviewFragment
import com.tencent.qqsports.webview.webfrags.BottomSheetWebViewFrag

class CodecBottomWebViewFragment: BottomSheetWebViewFrag(), IBottomWebViewFragment {
    /**
     * Kept alongside the base class's content so the forwarding methods can reach it; until
     * setContentFrag runs it is null and every forward does nothing.
     */
    private var innerFragment: Fragment?  = null

    override fun setContentFrag(innerFragment: Fragment?) {
        this.innerFragment = innerFragment
        super.setContentFrag(innerFragment)
    }

    override fun adjustUiStyle(webViewParam: WebViewParam, supportLandScape: Boolean) {
        (innerFragment as? ICustomViewFragment)?.adjustUiStyle(webViewParam, supportLandScape)
    }

    fun isSameContentView(view: View): Boolean {
        // True only when the content is a CustomFragment whose view is the given view; web or
        // other content always gives false.
        return (innerFragment as? CustomFragment)?.let { it.view == view } ?: false
    }

    override fun getInnerFragment(): ICustomViewFragment? {
        return innerFragment as? ICustomViewFragment
    }

    override fun isVisibleNow(): Boolean {
        return super.isVisible()
    }

    override fun quitFragment() {
        dismiss()
    }

    override fun setExtraObj(extraObj: Any?) {
        (innerFragment as? ICustomViewFragment)?.setExtraObj(extraObj)
    }

    override fun setFragmentCallback(callback: IFragmentCallback?) {
        (innerFragment as? ICustomViewFragment)?.setFragmentCallback(callback)
    }

    override fun showFragment(fragmentManager: FragmentManager, tag: String) {
        show(fragmentManager, android.R.id.content, tag)
    }

    class CustomFragment : BaseFragment() {
        private var mRootView: View? = null

        fun setRootView(rootView: View?) {
            this.mRootView = rootView
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Returns the view handed in at creation; when none was set, the base class builds the
            // view.
            return mRootView ?: super.onCreateView(inflater, container, savedInstanceState)
        }

        companion object {
            fun newInstance(contentView: View?): CustomFragment {
                val frag = CustomFragment()
                frag.setRootView(contentView)
                return frag
            }
        }
    }

    companion object {

        fun newInstance(url: String?, innerFragment: Fragment?, customView: View?, height: Int): CodecBottomWebViewFragment {
            val instance = CodecBottomWebViewFragment()
            instance.setContentHeight(height)
            instance.setBackgroundAlphaEnabled(false)
            var finalFrag = innerFragment
            // A supplied fragment wins. Otherwise a non-empty URL gives a PlayerWebviewFragment
            // with the title bar off, then a custom view gives a CustomFragment, and with neither
            // the content stays null. For example, an empty URL together with a view falls through
            // to the CustomFragment branch.
            finalFrag = when {
                finalFrag == null -> {
                    when {
                        !url.isNullOrEmpty() -> {
                            val webViewFragment = PlayerWebviewFragment()
                            val args = Bundle()
                            args.putString("url", url)
                            args.putBoolean("isShowTitleBar", false)
                            webViewFragment.arguments = args
                            webViewFragment
                        }

                        customView != null -> CustomFragment.newInstance(customView)

                        else -> null
                    }
                }

                else -> finalFrag
            }
            instance.setContentFrag(finalFrag)
            return instance
        }
    }
}
