/*
 * Starts an HTTP request for a URL with a target class, reporting to a listener.
 */
package com.tencent.qqsports.codec

interface HttpReqProxy {
    fun startRequest(url: String, clazz: Class<*>, resultListener: HttpResultListener): Cancelable
}
