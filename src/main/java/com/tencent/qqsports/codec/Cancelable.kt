/*
 * A handle returned by HttpReqProxy.startRequest so callers can cancel it.
 */
package com.tencent.qqsports.codec

interface Cancelable {

    fun cancel()
}
