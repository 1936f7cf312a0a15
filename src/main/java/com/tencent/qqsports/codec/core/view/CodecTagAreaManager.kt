/*
 * Keeps the tag-area views inside one bound container in step with the CodecTagInfo items that are
 * shown and hidden. Each child is linked to its CodecTagInfo only through View.tag, and every
 * lookup, duplicate check, ordering step and click relies on that tag. showAreaView asks the
 * adapter for a view, works out its insertion index by priority, adds it through
 * ILocatableContainer, binds it and reports it to the listener. hideAreaView and clearAllViews
 * remove views and hand them back to the adapter for reuse. bindViewContainer must be called
 * first, because with no container showAreaView does nothing.
 */
package com.tencent.qqsports.codec.core.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tencent.qqsports.codec.core.OnTagAreaStatusListener
import com.tencent.qqsports.codec.core.view.adapter.CodecTagViewDefaultAdapter
import com.tencent.qqsports.codec.core.view.adapter.ICodecTagViewAdapter
import com.tencent.qqsports.codec.utils.CLogger
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo

/**
 * Desc: 各个view构建需要的数据都从tagInfo里获取, container需要根据定位信息定位
 *
 */
class CodecTagAreaManager {

    companion object {
        const val TAG = "CodecTagAreaManager"
    }

    /**
     * Custom adapters are reached only through this default adapter, which receives them via
     * setCustomViewAdapter.
     */
    private var mViewAdapter: CodecTagViewDefaultAdapter? = CodecTagViewDefaultAdapter()
    private var mTagViewClickListener: OnTagViewClickListener? = null
    private var mTagAreaListener: OnTagAreaStatusListener?= null
    /**
     * Held as a ViewGroup for the child APIs; bindViewContainer checks the ILocatableContainer
     * requirement.
     */
    private var mViewContainer: ViewGroup? = null   // 遵循ILocatableContainer接口

    fun setTagAreaListener(listener: OnTagAreaStatusListener?) {
        mTagAreaListener = listener
    }

    fun setOnTagViewClickListener(listener: OnTagViewClickListener?) {
        mTagViewClickListener = listener
    }

    fun setCustomViewAdapter(adapter: ICodecTagViewAdapter?) {
        mViewAdapter?.setCustomViewAdapter(adapter)
    }

    /**
     * 绑定作为view容器的ViewGroup, 必须实现ILocatableContainer接口
     */
    fun bindViewContainer(container: ViewGroup) {
        // Binding the same container again is allowed, but binding a different one throws until
        // unbindViewContainer clears this field.
        if (mViewContainer != null && mViewContainer != container) {
            throw IllegalArgumentException("container already bound, current: $mViewContainer, new:$container")
        }
        if (container !is ILocatableContainer) {
            throw IllegalArgumentException("view container must implement ILocatableContainer interface...")
        }
        mViewContainer = container
    }

    fun unbindViewContainer() {
        // Views are cleared first so the adapter gets each one back through releaseView before
        // releaseAll runs, and the container is dropped last.
        clearAllViews()
        mViewAdapter?.releaseAll()
        mViewContainer = null
    }

    fun clearAllViews() {
        CLogger.d(TAG, "clearAllViews")
        val childCount = mViewContainer?.childCount ?: 0
        // 倒序遍历, 移除子view时不影响剩余子view的下标
        for (i in childCount - 1 downTo 0) {
            val view = mViewContainer?.getChildAt(i)
            val tag = view?.tag
            if (view != null && tag is CodecTagInfo) {
                mTagAreaListener?.onTagAreaHide(tag, true)
                mViewContainer?.removeView(view)
                mViewAdapter?.releaseView(getViewTypeFromTagInfo(tag), view)
            }
        }
        // Removes any remaining children that carried no CodecTagInfo tag.
        mViewContainer?.removeAllViews()
    }

    private fun getContext(): Context? {
        return mViewContainer?.context
    }

    fun onDestroy() {
        unbindViewContainer()
    }

    fun showAreaView(tagInfo: CodecTagInfo) {
        // Duplicates are detected by dotId, so a second info with the same dotId is ignored.
        if (isTagAlreadyInView(tagInfo)) {
            return
        }
        val context = getContext() ?: return
        val viewType = getViewTypeFromTagInfo(tagInfo)
        val view = mViewAdapter?.onCreateTagView(context, viewType)
        view ?: return
        if (mViewContainer != null) {
            val locParam = LocationParam()
            // The index is computed before the view is added, so the new view is compared only
            // with the views already shown.
            locParam.index = indexForTagView(tagInfo)
            locParam.widthPercent = tagInfo.areaWidthPercent
            locParam.heightPercent = tagInfo.areaHeightPercent
            locParam.marginTopPercent = tagInfo.areaMarginTopPercent
            locParam.marginLeftPercent = tagInfo.areaMarginLeftPercent
            (mViewContainer as? ILocatableContainer)?.addView(view, locParam)
            // Binding happens after the view is attached; the click listener and later lookups
            // read the view's tag.
            mViewAdapter?.onBindTagView(view, viewType, tagInfo)
            view.setOnClickListener(mViewClickListener)
            mTagAreaListener?.onTagAreaShow(tagInfo)
        }
    }

    /**
     * TextUtils.equals treats two null ids as equal, so an info with a null dotId matches any
     * child whose dotId is also null.
     */
    private fun isTagAlreadyInView(info: CodecTagInfo?): Boolean {
        var isInView = false
        if (info != null) {
            val childCount = mViewContainer?.childCount ?: 0
            for (i in 0 until childCount) {
                val tmpView = mViewContainer?.getChildAt(i)
                val tmpViewInfo = tmpView?.tag as? CodecTagInfo
                if (tmpViewInfo != null && TextUtils.equals(tmpViewInfo.dotId, info.dotId)) {
                    isInView = true
                    break
                }
            }
        }
        return isInView
    }

    /**
     * Returns the position of the first tagged child that info is not higher than, so info is
     * inserted before it. If info is higher than all of them, the result is one past the last
     * tagged child. For example, with tagged children A at 0 and B at 1, an info higher than A but
     * not B gets 1, and one higher than both gets 1 and then 2.
     */
    private fun indexForTagView(info: CodecTagInfo): Int {
        var index = -1
        var isInList = false
        val childCount = mViewContainer?.childCount ?: 0
        for (i in 0 until childCount) {
            val tmpView = mViewContainer?.getChildAt(i)
            val tmpViewInfo = tmpView?.tag as? CodecTagInfo
            if (tmpViewInfo != null) {
                if (!info.isHigherThan(tmpViewInfo)) {
                    index = i
                    isInList = true
                    break
                } else {
                    index = i
                }
            }
        }
        // This also covers children that are all untagged: index stays -1 and becomes 0.
        if (!isInList && childCount > 0) {
            index ++
        }
        // An empty container leaves index at -1, which is turned into 0.
        return if (index >= 0) index else 0
    }

    fun hideAreaView(tagInfo: CodecTagInfo) {
        CLogger.d(TAG, "hideAreaView , dotId = ${tagInfo.dotId}, closeDotid = ${tagInfo.closeDotId}")
        var targetView: View? = null
        val childCount = mViewContainer?.childCount ?: 0
        for (i in 0 until childCount ) {
            val tmpView = mViewContainer?.getChildAt(i)
            val tmpViewInfo = tmpView?.tag as? CodecTagInfo
            CLogger.d(TAG, "hideAreaView , iratating, dotId = ${tmpViewInfo?.dotId}, closeDotid = ${tmpViewInfo?.closeDotId}")
            if (tmpViewInfo != null) {
                // The closeDotId match is tried only when the incoming closeDotId is not empty,
                // and it is checked before dotId for each child. The first child that matches
                // either id is removed.
                if (!TextUtils.isEmpty(tagInfo.closeDotId) && TextUtils.equals(tmpViewInfo.closeDotId, tagInfo.closeDotId)) {
                    CLogger.d(TAG, "hideAreaView, match closeId")
                    targetView = tmpView
                } else if (TextUtils.equals(tagInfo.dotId, tmpViewInfo.dotId)) {
                    CLogger.d(TAG, "hideAreaView, match dotId")
                    targetView = tmpView
                }
            }
            if (targetView != null) {
                break
            }
        }
        targetView?.let {
            mViewContainer?.removeView(it)
            mTagAreaListener?.onTagAreaHide(tagInfo)
            // The view type comes from the tagInfo that was passed in, not from the removed view's
            // own tag.
            mViewAdapter?.releaseView(getViewTypeFromTagInfo(tagInfo), it)
        }
    }

    /**
     * The adapter sees the click first; the external listener runs only when the adapter returns
     * anything other than true, including when there is no adapter.
     */
    private val mViewClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val tagInfo = v?.tag as? CodecTagInfo
            if (tagInfo != null) {
                val clickHandled = mViewAdapter?.onViewClick(v, getViewTypeFromTagInfo(tagInfo), tagInfo)
                if (clickHandled != true) {
                    mTagViewClickListener?.onViewClick(v, tagInfo)
                }
            }
        }
    }

    private fun getViewTypeFromTagInfo(info: CodecTagInfo): Int {
        // -1 is the view type used when there is no adapter.
        return mViewAdapter?.getViewType(info) ?: -1
    }

    fun getContainerView(): ViewGroup? {
        return mViewContainer
    }

}
