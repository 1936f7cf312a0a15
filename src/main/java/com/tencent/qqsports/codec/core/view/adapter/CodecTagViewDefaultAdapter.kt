/*
 * Creates, binds and recycles tag views by view type, building the built-in type itself and
 * handing other types to an optional custom adapter. Views come first from a per-type reuse pool,
 * and releaseView returns them there, so a view should be released under the same type it was
 * created with.
 */
package com.tencent.qqsports.codec.core.view.adapter

import android.content.Context
import android.view.View

import com.tencent.qqsports.codec.core.view.NormalTagView
import com.tencent.qqsports.codec.utils.CLogger
import com.tencent.qqsports.codec.utils.ObjectReuseCacheWithType
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo

class CodecTagViewDefaultAdapter : ICodecTagViewAdapter {
    private var customViewAdapter: ICodecTagViewAdapter? = null
    private val cachePool: ObjectReuseCacheWithType<Int, View> = ObjectReuseCacheWithType(10)

    fun setCustomViewAdapter(adapter: ICodecTagViewAdapter?) {
        customViewAdapter = adapter
    }

    override fun onCreateTagView(context: Context, viewType: Int): View? {
        // A pooled view of this type is reused before any new view is built; a non-built-in type
        // with no custom adapter set yields null.
        var view = cachePool.acquire(viewType)
        if (view == null) {
            CLogger.d(TAG, "onCreateTagView, creating new....")
            view = when (viewType) {
                BUILD_IN_VIEW_TYPE -> NormalTagView(context)
                else -> customViewAdapter?.onCreateTagView(context, viewType)
            }
        } else {
            CLogger.d(TAG, "onCreateTagView, reusing old....")
        }
        return view
    }

    override fun onBindTagView(view: View, viewType: Int, tagInfo: CodecTagInfo) {
        // The tag holds the bound info for every type and is cleared again in releaseView before
        // pooling.
        view.tag = tagInfo
        when (viewType) {
            BUILD_IN_VIEW_TYPE -> if (view is NormalTagView) {
                view.fillData(tagInfo)
            }
            else -> customViewAdapter?.onBindTagView(view, viewType, tagInfo)
        }
    }

    override fun onViewClick(view: View, viewType: Int, tagInfo: CodecTagInfo): Boolean {
        return when (viewType) {
            BUILD_IN_VIEW_TYPE -> false
            else -> customViewAdapter?.onViewClick(view, viewType, tagInfo) ?: false
        }
    }

    override fun getViewType(tagInfo: CodecTagInfo): Int {
        // Whenever a custom adapter is set its type wins, since getViewType returns a non-null
        // Int; only without one does actionType "3" map to the built-in type, and anything else to
        // TYPE_NONE.
        return if (customViewAdapter?.getViewType(tagInfo) != null) {
            customViewAdapter?.getViewType(tagInfo)!!
        } else if (tagInfo.actionType == "3") {
            BUILD_IN_VIEW_TYPE
        } else {
            TYPE_NONE
        }
    }

    // handle view recycle
    fun releaseView(viewType: Int, view: View) {
        // Only views no longer attached to a parent are reset and pooled; attached views are left
        // untouched.
        if (view.parent == null) {
            // reset
            view.setOnClickListener(null)
            view.tag = null
            cachePool.release(viewType, view)
        }
    }

    fun releaseAll() {
        cachePool.onDestroy()
    }

    companion object {
        const val TAG = "CodecTagViewDefaultAdapter"
        const val TYPE_NONE = -1
        const val OBJ_POLL_SIZE = 10

        const val BUILD_IN_VIEW_TYPE = -99
    }
}
