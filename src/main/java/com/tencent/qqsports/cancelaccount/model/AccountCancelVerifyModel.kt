/*
 * Fetches the second-verification data from "cancellation/telcityinfo" and exposes parts of the
 * parsed AccountCancelVerifyPO to its callers; it also holds a mutable agreement flag for the
 * verification page.
 */
package com.tencent.qqsports.cancelaccount.model

import com.tencent.qqsports.cancelaccount.pojo.AccountCancelVerifyPO
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.IDataListener

/**
 * Description: 账号注销二次验证model，DataModel
 *
 */
class AccountCancelVerifyModel(listener: IDataListener) : AccountCancelBaseModel<AccountCancelVerifyPO>(listener) {

    override fun getUrl(opCode: Int) = URLConstants.getUrl() + "cancellation/telcityinfo"

    override fun getClazz() = AccountCancelVerifyPO::class.java

    /**
     * Returns true before any response has arrived or when parsing gave null, so callers treat
     * "not loaded yet" the same as "nothing to verify".
     */
    fun isVerifyInfoEmpty() :Boolean {
        return mResponseData?.isVerifyInfoEmpty() ?: true
    }

    fun getCopyWritingTips() = mResponseData?.copyWritingTips

    fun getCopyWriting() = mResponseData?.copyWriting

    /**
     * Plain page state kept on the model and never set by it; it starts false for each new
     * instance.
     */
    var hasReadAgreement = false

    override fun isNeedCache() = false
}
