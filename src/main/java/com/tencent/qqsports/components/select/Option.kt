/*
 * Serializable pair of an optional icon (resource id or image link) and optional display text.
 */
package com.tencent.qqsports.components.select

import java.io.Serializable

/**
 * 选项
 *
 */
class Option(var icon: Any?,// resId 或 String类型的图片链接
             var value: String?) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 3915472429746003574L
    }
}
