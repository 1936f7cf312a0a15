/*
 * Keeps quick comments in one shared list; each update clears it first, so null input leaves it
 * empty.
 */
package com.tencent.qqsports.lvlib.utils

object LiveQuickCommentMgr {
    @JvmStatic
    var quickCommentList: MutableList<String> = mutableListOf()

    @JvmStatic
    fun updateQuickComment(quickComment: List<String>?) {
        quickCommentList.clear()
        quickComment?.let {
            quickCommentList.addAll(it)
        }
    }
}
