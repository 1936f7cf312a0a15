/*
 * Creates the fragments the codec module asks for: bottom sheets built through
 * CodecBottomWebViewFragment.newInstance, full-screen web fragments, ad web views and React Native
 * bottom sheets. Each bottom variant fills only the newInstance arguments for its own content, so
 * newInstance picks the matching branch.
 */
package com.tencent.qqsports.player.module.tag

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.tencent.qqsports.codec.biz.IBottomWebViewFragment
import com.tencent.qqsports.codec.biz.IWebViewFragment
import com.tencent.qqsports.codec.biz.IWebViewFragmentCreator
import com.tencent.qqsports.modules.interfaces.rn.RnModuleMgr
import com.tencent.qqsports.player.module.webview.PlayerWebviewFragment
import com.tencent.qqsports.servicepojo.rn.RNScriptInfo

class CustomWebViewFragmentFactory: IWebViewFragmentCreator {

    override fun newBottomDialogInstance(url: String?, height: Int, innerFragment: IWebViewFragment?): IBottomWebViewFragment {
        // The cast throws if innerFragment is non-null but not a Fragment; a Fragment given here
        // takes priority over the URL.
        return CodecBottomWebViewFragment.newInstance(url, innerFragment as Fragment?, null, height)
    }

    override fun newFullScreenInstance(url: String): IWebViewFragment {
        // Unlike the bottom-sheet path, only the url argument is set; isShowTitleBar is not
        // passed.
        return PlayerWebviewFragment().apply {
            val args = Bundle()
            args.putString("url", url)
            arguments = args
        }
    }

    fun newAdWebViewInstance(view: View): IWebViewFragment? {
        return PlayerWebviewFragment.newAdWebviewInstance(view)
    }

    fun newBottomAdViewInstance(view: View, height: Int): IBottomWebViewFragment? {
        return CodecBottomWebViewFragment.newInstance(null, null, view, height)
    }

    fun newRnBottomInstance(rnScriptInfo: RNScriptInfo?, height: Int): IBottomWebViewFragment? {
        val reactFragmentFrag = RnModuleMgr.newInstanceFragment(rnScriptInfo)
        return CodecBottomWebViewFragment.newInstance(null, reactFragmentFrag, null, height).apply {
            // These two flags are set after construction, on top of the height and content that
            // newInstance already applied.
            setNeedTopFlag(false)
            setLockBehaviorEnabled(true)
        }
    }
}
