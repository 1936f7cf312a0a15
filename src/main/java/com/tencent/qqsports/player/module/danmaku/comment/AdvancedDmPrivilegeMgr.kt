/*
 * Keeps one shared copy of the advanced danmaku privilege data and answers whether a text color,
 * size or scroll position may be used, and which tip goes with it. On first access the object
 * registers a login listener and starts a fetch. After a login, or after a logout that succeeded,
 * it clears the data and fetches it again. Each query turns the option into an item id through
 * AdvancedDmPrivilegeMap and reads the matching map of the stored data. When no item is found,
 * only the default option counts as enabled.
 */
package com.tencent.qqsports.player.module.danmaku.comment

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener
import com.tencent.qqsports.player.module.danmaku.DanmakuSendConfigManager
import com.tencent.qqsports.player.module.danmaku.comment.model.AdvancedDmPrivilegeDataModel
import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegeItemPO
import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegePO
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize

/**
 * 高级弹幕的权限管理器
 *
 */
object AdvancedDmPrivilegeMgr {
    private const val tag = "AdvancedDmPrivilegeMgr"
    /**
     * Null until a fetch completes, and set back to null on login or logout, so queries use the
     * defaults until new data arrives.
     */
    private var privilegePO: AdvancedDmPrivilegePO? = null

    private val loginStatusListener = object : LoginStatusListener {

        override fun onLoginSuccess() {
            // The old account's privileges are cleared first, so they are not used while the new
            // request is running.
            setPrivilegePO(null)
            Loger.i(tag, "-->onLoginSuccess()--now refresh advanced danmaku privilege")
            DanmakuSendConfigManager.getInstance().resetSendConfig()
            refresh(null)
        }

        override fun onLoginCancel() {
            Loger.i(tag, "-->onLoginCancel()--")
        }

        override fun onLogout(isSuccess: Boolean) {
            setPrivilegePO(null)
            Loger.i(tag, "-->onLogout()--isSuccess:$isSuccess")
            DanmakuSendConfigManager.getInstance().resetSendConfig()
            // The cached data is cleared on every logout, but it is fetched again only when the
            // logout succeeded.
            if (isSuccess) {
                refresh(null)
            }
        }
    }

    /**
     * Runs once, on first access of the object, so the listener is added a single time.
     */
    init {
        Loger.i(tag, "-->AdvancedDmPrivilegeMgr#init--")
        LoginModuleMgr.addLoginStatusListener(loginStatusListener)
        refresh(null)
    }

    /**
     * Each call starts a new request; on completion the stored data is replaced by the model's
     * response, while on error it stays as it was. A model of any other type reaches neither the
     * store nor the listener.
     */
    fun refresh(listener: IAdvancedDmPrivilegeRefreshListener?) {
        val dataResultModel = object : IDataListener {

            override fun onDataComplete(model: BaseDataModel<*>?, retCode: Int) {
                Loger.d(tag, "-->refresh()#onDataComplete()-")
                (model as? AdvancedDmPrivilegeDataModel)?.run {
                    val responseData = this.responseData
                    setPrivilegePO(responseData)
                    listener?.onAdvancedDmPrivilegeRefreshDone(true, responseData)
                }
            }
            override fun onDataError(model: BaseDataModel<*>?, retCode: Int, retMsg: String?, extraCode: Int) {
                Loger.d(tag, "-->refresh()#onDataError()-retCode:$retCode,retMsg:$retMsg")
                (model as? AdvancedDmPrivilegeDataModel)?.run {
                    listener?.onAdvancedDmPrivilegeRefreshDone(false, this.responseData)
                }
            }
        }
        AdvancedDmPrivilegeDataModel(dataResultModel).refreshData()
    }

    /**
     * Stores the current privilege data and logs the new value.
     */
    private fun setPrivilegePO(nValue: AdvancedDmPrivilegePO?) {
        Loger.i(tag, "-->setPrivilegePO()--nValue:$nValue")
        privilegePO = nValue
    }

    private val advancedDmPrivilegePO: AdvancedDmPrivilegePO?
        get() = privilegePO

    /**
     * Returns null if the color has no item id or the stored data has no entry under that id, and
     * also when no data is held.
     */
    private fun getTxtColorPrivilegeItem(color: Int?): AdvancedDmPrivilegeItemPO? = AdvancedDmPrivilegeMap.getColorItemID(color)?.let {
        advancedDmPrivilegePO?.color?.get(it)
    }

    private fun getTxtSizePrivilegeItem(size: ConfigItem?): AdvancedDmPrivilegeItemPO? = AdvancedDmPrivilegeMap.getSizeItemID(size)?.let {
        advancedDmPrivilegePO?.fontSize?.get(it)
    }

    private fun getTxtLocationPrivilegeItem(location: ConfigItem?): AdvancedDmPrivilegeItemPO? = AdvancedDmPrivilegeMap.getLocationItemID(location)?.let {
        advancedDmPrivilegePO?.scrollType?.get(it)
    }

    /**
     * Example: with no data, white returns true and red returns false; once data is held, the
     * item's flag decides, even for white.
     */
    fun isTxtColorItemEnabled(color: Int?): Boolean = getTxtColorPrivilegeItem(color)?.isHasPrivilege?:
            (color == DanmakuTextColor.WHITE)

    /**
     * Converts the raw size through AdvancedDmPrivilegeMap, then uses the same rule as the
     * ConfigItem version.
     */
    fun isTxtSizeItemEnabled(size: Int): Boolean = isTxtSizeItemEnabled(AdvancedDmPrivilegeMap.getSizeItem(size))

    fun isTxtSizeItemEnabled(size: ConfigItem?): Boolean = getTxtSizePrivilegeItem(size)?.isHasPrivilege?:
            (size == DanmakuTextSize.NORMAL)

    fun isTxtLocationItemEnabled(location: Int): Boolean = isTxtLocationItemEnabled(AdvancedDmPrivilegeMap.getLocationItem(location))

    fun isTxtLocationItemEnabled(location: ConfigItem?): Boolean = getTxtLocationPrivilegeItem(location)?.isHasPrivilege?:
            (location == DanmakuLayer.R2L_TOP)

    /**
     * Null whenever the item lookup finds nothing, so callers must handle a missing tip.
     */
    fun getTxtColorPrivilegeItemTips(color: Int?): String? = getTxtColorPrivilegeItem(color)?.tips

    fun getTxtSizePrivilegeItemTips(size: ConfigItem?): String? = getTxtSizePrivilegeItem(size)?.tips

    fun getTxtLocationPrivilegeItemTips(location: ConfigItem?): String? = getTxtLocationPrivilegeItem(location)?.tips
}
