/*
 * Submits the account-cancellation request to the fixed "cancellation/submit" path under the base
 * URL, with the shared scene parameter and no caching.
 */
package com.tencent.qqsports.cancelaccount.model

import com.tencent.qqsports.cancelaccount.pojo.AccountCancelSubmitPO
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.IDataListener

/**
 * Description: 提交账户注销申请
 *
 */
class AccountCancelSubmitModel(listener: IDataListener) : AccountCancelBaseModel<AccountCancelSubmitPO>(listener) {

    /**
     * The path is appended directly to URLConstants.getUrl(), so that value must already end with
     * a separator.
     */
    override fun getUrl(opCode: Int) = URLConstants.getUrl() + "cancellation/submit"

    override fun getClazz() = AccountCancelSubmitPO::class.java

    override fun isNeedCache() = false
}
