/*
 * Shared base for the account-cancellation request models; it gives every request the same
 * parameter map, carrying the current scene, so each subclass only needs to supply a URL, a
 * response class and a caching choice.
 */
package com.tencent.qqsports.cancelaccount.model

import com.tencent.qqsports.cancelaccount.AccountCancelConfig
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener

/**
 * Description: 注销账户模块的请求model基类
 *
 */
abstract class AccountCancelBaseModel<T>(dataListener: IDataListener) : BaseDataModel<T>(dataListener) {

    /**
     * Builds a new map on each call; when AccountCancelConfig.getSceneFrom() returns null, "scene"
     * is sent as an empty string rather than being left out.
     */
    override fun getReqMapParams(opCode: Int): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("scene", AccountCancelConfig.getSceneFrom() ?: "")
        }
    }
}
