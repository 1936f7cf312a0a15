/*
 * Thin wrappers over SystemUtil's px and dp conversions, plus a padding setter whose defaults are
 * the view's current padding.
 */
package com.tencent.qqsports.tads.extensions

import android.view.View

import com.tencent.qqsports.common.util.SystemUtil

fun getDp(px: Int): Int {
    return SystemUtil.pxToDp(px)
}

fun getPx(dp: Int): Int {
    return SystemUtil.dpToPx(dp)
}

/**
 * 设置内边距，未指定的方向保持原有值。
 * @see View.setPadding
 * */
fun View.overridePadding(
        left: Int = paddingLeft,
        top: Int = paddingTop,
        right: Int = paddingRight,
        bottom: Int = paddingBottom) {
    // Defaults are read at call time, so overridePadding(top = 8) keeps left, right and bottom
    // unchanged.
    this.setPadding(left , top, right, bottom)
}
