/*
 * Base for search data models: it holds the current search key and the set of ids already
 * reported, and turns off caching.
 */
package com.tencent.qqsports.components.search

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener

import java.util.HashSet

abstract class SearchKeyBaseModel<T>(listener: IDataListener?) : BaseDataModel<T>(listener) {
    var searchKey: String? = null
    var reportedIdSet: Set<String> = HashSet() //被上报过的id列表
    override fun isNeedCache(): Boolean {
        return false
    }
}
