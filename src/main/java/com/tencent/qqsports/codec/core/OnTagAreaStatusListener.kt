/*
 * Callbacks fired when a tag's area view is hidden, with an optional remove-rule flag, or shown.
 */
package com.tencent.qqsports.codec.core

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo

interface OnTagAreaStatusListener {

    /**
     * 隐藏TagView时候的回调
     */
    fun onTagAreaHide(tagInfo: CodecTagInfo, needRemoveRule: Boolean = false)

    /**
     * 显示TagView时候的回调
     */
    fun onTagAreaShow(tagInfo: CodecTagInfo)

}
