/*
 * Provides static dump entry points that take a tag, an IBeanItem or any object, and an optional
 * module name that Java callers may omit.
 */
package com.tencent.qqsports.recycler.beanitem

class BeanItemUtils {
    companion object {

        @JvmStatic
        @JvmOverloads
        fun dump(tag: String?, beanItem: IBeanItem?, moduleName: String? = null) {
        }

        @JvmStatic
        @JvmOverloads
        fun dump(tag: String?, obj: Any?, moduleName: String? = null) {
        }
    }
}
