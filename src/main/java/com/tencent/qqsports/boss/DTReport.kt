/*
 * Static wrappers around VideoReport that tag a view with an element id and with element params.
 * Each call is skipped when the view or the key is null. @JvmStatic lets Java code call these
 * methods without going through the INSTANCE field.
 */
package com.tencent.qqsports.boss

import android.view.View
import com.tencent.qqlive.module.videoreport.VideoReport

object DTReport {

    /**
     * 上报事件ID及事件参数
     */
    @JvmStatic
    fun reportElement(targetView: View?, eid: String?,pages: Map<String, String>? = null) {
        // The id is set first; a null eid skips only the id, and the params are still tried one by
        // one.
        reportElement(targetView, eid)
        pages?.entries?.forEach {
            reportParam(targetView, it.key, it.value)
        }
    }

    /**
     * 上报事件ID及一个事件参数
     */
    @JvmStatic
    fun reportElementWithOneParam(targetView: View?, eid: String?, pName: String?, pValue: String? = null) {
        reportElement(targetView, eid)
        reportParam(targetView, pName, pValue)
    }

    /**
     * 上报事件参数
     */
    @JvmStatic
    fun reportParam(targetView: View?, pName: String?, pValue: String?) {
        // A null pValue is still passed on; only a null view or a null name skips the call.
        if (targetView != null && pName != null) {
            VideoReport.setElementParam(targetView, pName, pValue)
        }
    }

    /**
     * 上报事件ID
     */
    @JvmStatic
    fun reportElement(targetView: View?, eid: String?) {
        if (targetView != null && eid != null) {
            VideoReport.setElementId(targetView, eid)
        }
    }

    /**
     * 上报事件的时候需要在相同_dt_eid 的情况下传入不同的标识
     */
    @JvmStatic
    fun reportElement(targetView: View?, eid: String?, position: Int?) {
        if (targetView != null && eid != null) {
            VideoReport.setElementId(targetView, eid)
            // Tells apart views that share one eid; position 3 sets the identifier "3", and a null
            // position passes null.
            VideoReport.setElementReuseIdentifier(targetView, position?.toString())
        }
    }
}
