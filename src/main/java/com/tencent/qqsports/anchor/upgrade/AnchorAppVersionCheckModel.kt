/*
 * Posts a version check to live/checkVersion on the configured base URL, with the login's open id,
 * access token and app version as query parameters, and parses the reply as CheckVersionPO. After
 * the base class handles a response, trimMd5 is called on the stored response data. Caching is
 * turned off, so every check goes to the server.
 */
package com.tencent.qqsports.anchor.upgrade

import com.tencent.qqsports.anchor.login.LoginManager
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.httpengine.datamodel.PostDataModel
import com.tencent.qqsports.upgrade.pojo.CheckVersionPO

/**
 * Description: 主播端APP升级检测model
 */
class AnchorAppVersionCheckModel(listener: IDataListener?) :
        PostDataModel<CheckVersionPO?>(listener) {

    override fun getClazz(): Class<*> {
        return CheckVersionPO::class.java
    }

    override fun getUrl(flag: Int): String {
       // The open id and access token are read from LoginManager each time the URL is built.
       return "${URLConstants.getUrl()}live/checkVersion?userOpenId=${LoginManager.getInstance().openId}&" +
               "accessToken=${LoginManager.getInstance().accessToken}&version=${SystemUtil.getAppVersion()}"
    }

    override fun onGetResponse(po: CheckVersionPO?, retCode: Int) {
        super.onGetResponse(po, retCode)
        // Runs after the base handling. When there is no response data, nothing is trimmed.
        mResponseData?.trimMd5()
    }

    /**
     * 版本检测结果不缓存
     */
    override fun isNeedCache(): Boolean {
        return false
    }
}
