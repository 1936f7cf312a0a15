/*
 * Hosts a search title bar above a child content fragment. instance() returns a container already
 * registered under containerTag, or builds a new one with the content fragment, default word, hint
 * and cancel callback. onCreateView inflates the layout, sets up the title bar and then places the
 * content fragment in R.id.search_content. When the content fragment implements
 * ISearchContentListener, text changes and clear clicks in the bar are passed to it, and each text
 * change is also kept as the default word.
 */
package com.tencent.qqsports.components.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.qqsports.common.immersive.SystemUiManager
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.components.R
import com.tencent.qqsports.logger.Loger

class SearchContainerFragment : BaseFragment() {
    private var mRootView: View? = null
    private var mSearchTitleBar: SearchTitleBar? = null
    private var mContentFrag: Fragment? = null
    private var mSearchCancelCallback: ISearchCancelCallback? = null
    /**
     * Updated on every text change, so content installed later through replaceSearchContentFrag
     * starts with the latest word.
     */
    private var mDefaultSearchWord: String? = null
    private var mSearchActionListener: ISearchContentListener? = null
    /**
     * Applied to the bar only once, in initView, so changes after onCreateView do not reach the
     * bar.
     */
    private var mSearchHint: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Loger.d(TAG, "-->onCreateView()")
        mRootView = inflater.inflate(layoutRes, container, false)
        initView()
        setupFragment()
        return mRootView
    }

    /**
     * Page-view reporting is turned off for this container.
     */
    override fun isEnablePVBoss(): Boolean {
        return false
    }

    private val layoutRes: Int
        get() = R.layout.fragment_search_container_layout

    private fun initView() {
        val rootView = mRootView
        mSearchTitleBar = rootView?.findViewById(R.id.search_titlebar)
        mSearchTitleBar?.requestEditTextFocusable()
        mSearchTitleBar?.setHint(mSearchHint)
        // The !! throws if the layout has no view with id search_titlebar.
        SystemUiManager.adjustViewHeight(activity, mSearchTitleBar!!, 0)
        mSearchTitleBar?.setSearchClearKeyVisibility(View.GONE)
        mSearchTitleBar?.setSearchCallback(object : SearchTitleBar.SearchBarCallback {
            override fun onSearchCancelClicked() {
                Loger.i(TAG, "on search cancel clicked")
                // Hides the keyboard only when isTriggerShowKeyboardInner is true; the cancel
                // callback runs in both cases.
                if (mSearchTitleBar?.isTriggerShowKeyboardInner!!) {
                    mSearchTitleBar?.setKeyBoardVisibility(false)
                }
                mSearchCancelCallback?.onSearchCancelClicked()
            }

            override fun onSearchIconClicked() {
                Loger.i(TAG, "on search icon clicked")
            }

            override fun onSearchClearClicked() {
                Loger.i(TAG, "on search clear clicked")
                mSearchActionListener?.onClearSearchWords()
            }

            override fun onHandleSearchEditor(): Boolean {
                return true
            }

            override fun onSearchTextChanged(word: String) {
                Loger.i(TAG, "on search text changed : $word")
                // Stored so content installed later receives this word as its default.
                mDefaultSearchWord = word
                mSearchActionListener?.setSearchWords(word)
            }
        })
    }

    private fun setupFragment() {
        // replaceSearchContentFrag adds SUB_FRAG_TAG again, so the default content's tag is
        // "search_container_sub_frag_tag_search_container_sub_frag_tag_default".
        replaceSearchContentFrag(mContentFrag, SUB_FRAG_TAG + DEFAULT_TAG)
    }

    fun replaceSearchContentFrag(contentFrag: Fragment?, contentTag: String) {
        val childFragMan = childFragmentManager
        val subFragTag = "$SUB_FRAG_TAG$contentTag"
        // If a child already uses this tag, the call changes nothing, and the current content and
        // listener stay as they are.
        if (FragmentHelper.getFragmentWithTag(childFragMan, subFragTag) != null) return
        contentFrag?.let {
            // Content that does not implement ISearchContentListener clears the listener, so later
            // text changes and clear clicks are not passed on.
            mSearchActionListener = (it as? ISearchContentListener)
            val defaultWord = mDefaultSearchWord
            if (defaultWord != null) {
                // The default word is passed on before the fragment is placed in the container.
                mSearchActionListener?.setDefaultSearchWords(defaultWord)
            }
            setContentFrag(it)
            FragmentHelper.replaceWithoutAnim(childFragMan, R.id.search_content, it, subFragTag)
        } ?: Loger.e(TAG, "search content fragment is null, pls check it!")

    }

    private fun setContentFrag(contentFrag: Fragment?) {
        mContentFrag = contentFrag
    }

    private fun setDefaultSearchWord(searchWord: String?) {
        mDefaultSearchWord = searchWord
    }

    private fun setSearchHit(searchHit: String?) {
        mSearchHint = searchHit
    }

    fun show(fragmentMan: FragmentManager?, contId: Int, tag: String?) {
        // Adds the container only when the tag is unused, so repeated calls do not add it twice.
        if (FragmentHelper.getFragmentWithTag(fragmentMan, tag) == null) {
            FragmentHelper.addWithoutAnim(fragmentMan, contId, this, tag)
        }
    }

    fun setSearchKeyboardHidden() {
        mSearchTitleBar?.setKeyBoardVisibility(false)
    }

    companion object {
        private const val TAG = "SearchContainerFragment"
        private const val CONTAINER_FRAG_TAG = "container_frag_tag"
        private const val SUB_FRAG_TAG = "search_container_sub_frag_tag_"
        private const val DEFAULT_TAG = "default"

        @JvmStatic
        @JvmOverloads
        fun instance(fragmentMan: FragmentManager?, defSearchWord: String?, searchHit: String?, contentFrag: Fragment?,
                     searchCancelCb: ISearchCancelCallback? = null, containerTag: String = CONTAINER_FRAG_TAG): SearchContainerFragment {
            // A container found under containerTag is returned unchanged, and the other arguments
            // are ignored for it.
            val fragment = FragmentHelper.getFragmentWithTag(fragmentMan, containerTag) as? SearchContainerFragment
                    ?: SearchContainerFragment().also {
                        // Settings are kept in fields rather than an arguments Bundle, and
                        // initView and setupFragment read them later.
                        it.setContentFrag(contentFrag)
                        it.setDefaultSearchWord(defSearchWord)
                        it.mSearchCancelCallback = searchCancelCb
                        it.setSearchHit(searchHit)
                    }
            return fragment
        }
    }

}
