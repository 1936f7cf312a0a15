/*
 * Pre-check request for account cancellation; it posts the shared scene parameter to a
 * caller-supplied URL and parses the reply as AccountCancelCheckResultPO, without caching.
 */
package com.tencent.qqsports.cancelaccount.model

import com.tencent.qqsports.cancelaccount.pojo.AccountCancelCheckResultPO
import com.tencent.qqsports.httpengine.datamodel.IDataListener

/**
 * Description: 注销账户预检接口
 *
 */
class AccountCancelCheckModel(private val requestUrl: String?, listener: IDataListener)
    : AccountCancelBaseModel<AccountCancelCheckResultPO>(listener) {

    /**
     * The URL comes straight from the constructor and may be null; this class adds no fallback.
     */
    override fun getUrl(opCode: Int) = requestUrl

    override fun getClazz() = AccountCancelCheckResultPO::class.java

    override fun isNeedCache() = false
}
