/*
 * Provides two List extensions: an order-sensitive comparison that checks elements index by index
 * with a caller-supplied predicate, and a wrapper around the standard joinToString whose defaults
 * become Java overloads.
 */
package com.tencent.qqsports.common.util

/**
 * 比较列表是否有序且数据相同
 *
 * @param predicate 比较两个对象的对等关系
 */
fun <T> List<T>.isSameOrder(list: List<T>?, predicate: (T, T?) -> Boolean): Boolean {
    if (this === list) {
        return true
    }
    if (this.isEmpty() && list.isNullOrEmpty()) {
        return true
    }
    if (list == null || this.size != list.size) {
        return false
    }
    for (i in 0 until size) {
        // A null element in this list skips the predicate, so that index counts as matching
        // whatever the other list holds.
        this.getOrNull(i)?.let {
            if (!predicate(it, list.getOrNull(i))) {
                return false
            }
        }
    }
    return true
}

/**
 * 容器转为字符串
 */
@JvmOverloads
fun <T> List<T>.joinToStr(separator: CharSequence = ",", prefix: CharSequence = "", postfix: CharSequence = "",
                          limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null): String {
    return joinToString(separator, prefix, postfix, limit, truncated, transform)
}
