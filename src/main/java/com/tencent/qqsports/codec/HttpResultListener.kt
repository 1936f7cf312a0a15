/*
 * Receives a request's result object, or an error code and optional message.
 */
package com.tencent.qqsports.codec

interface HttpResultListener {
    fun onDataComplete(resultObj: Any)
    fun onDataError(retCode: Int, retMsg: String?)
}
