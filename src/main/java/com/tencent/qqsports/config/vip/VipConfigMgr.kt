/*
 * A singleton that resolves VIP badge items such as names and icons from a string vipType. The
 * first access to the object runs its init block, which starts a VipConfigDataModel refresh; the
 * listener stores the response, or clears it on error. Lookups use the loaded config when there is
 * one, and otherwise use built-in default items matched by fixed vipType strings.
 */
package com.tencent.qqsports.config.vip

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.vip.VipConfigPO
import kotlin.LazyThreadSafetyMode

/**
 * 会员配置管理
 */
object VipConfigMgr {
    private const val TAG = "VipConfigMgr"

    /**
     * Null until a refresh completes, and set back to null when the refresh reports an error.
     */
    private var vipConfig: VipConfigPO? = null

    /**
     * PUBLICATION mode lets threads racing on first access each build an item, but all of them
     * then read the single value that gets published.
     */
    private val mUserVipItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("1", "体育VIP", "https://cdn.example/vupload/user_vip.png")
    }

    private val mUserSeniorVipItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("1", "体育超级VIP", "https://cdn.example/vupload/user_senior_vip.png")
    }

    private val mUserNflItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("1", "NFL", "https://cdn.example/vupload/user_nfl.png", 1F)
    }

    private val mContentVipItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("2", "VIP")
    }

    private val mContentTicketItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("2", "用券")
    }

    private val mContentPayItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("2", "付费")
    }

    private val mContentSeniorVipItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("2", "超级VIP")
    }

    private val mContentNflItem : VipConfigPO.Item by lazy(LazyThreadSafetyMode.PUBLICATION) {
        VipConfigPO.Item("1", "NFL", "https://news-images.example/tnews/content_nfl.png", 0.75F)
    }

    /**
     * Runs once, on the first access to the object; the result of the refresh arrives later
     * through the listener.
     */
    init {
        val vipConfigDataModel = VipConfigDataModel(
                object : IDataListener {
                    override fun onDataComplete(model: BaseDataModel<*>, code: Int) {
                        Loger.i(TAG, "-->VipConfigDataModel#onDataComplete()-")
                        // The safe cast means a model of any other type stores null, which sends
                        // lookups to the defaults.
                        val dataModel = model as? VipConfigDataModel
                        vipConfig = dataModel?.responseData
                        Loger.d(TAG, "-->VipConfigDataModel#onDataComplete()-vipConfig:${vipConfig}")
                    }

                    override fun onDataError(model: BaseDataModel<*>, retCode: Int, retMsg: String?, extra: Int) {
                        Loger.e(TAG, "-->VipConfigDataModel#onDataError()-retCode:${retCode},retMsg:${retMsg}")
                        vipConfig = null
                    }
                }
        )
        vipConfigDataModel.refreshData()
    }

    /**
     * The body only logs, but calling it forces the object to initialise and so starts the config
     * refresh.
     */
    fun init(){
        Loger.i(TAG, "-->init()")
    }

    // Built-in defaults are used only while no remote config has been loaded
    @JvmStatic
    fun getConfigItem(vipType : String?) : VipConfigPO.Item? {
        // Reading the field once means the null check and the lookup see the same value even if
        // the listener replaces it in between.
        val config = vipConfig
        // Once a config is loaded, its answer is returned even when it is null, with no fallback
        // to the defaults; with no config, "3" returns the NFL user item and "99" returns null.
        return if (config != null) config.getConfigItem(vipType) else getDefaultItem(vipType)
    }

    @JvmStatic
    fun getIcon(vipType : String?) : String? {
        return getConfigItem(vipType)?.icon
    }

    private fun getDefaultItem(vipType : String?) : VipConfigPO.Item? {
        Loger.w(TAG, "-->getDefaultItem()-vipType:${vipType}")
        // Codes "1" to "3" map to items whose first argument is "1" and that carry icons, and "10"
        // to "13" map to items whose first argument is "2" and that have no icon, while "14" is an
        // item with first argument "1", an icon and a 0.75 value.
        return when (vipType){
            "1" -> mUserVipItem
            "2" -> mUserSeniorVipItem
            "3" -> mUserNflItem
            "10" -> mContentVipItem
            "11" -> mContentTicketItem
            "12" -> mContentPayItem
            "13" -> mContentSeniorVipItem
            "14" -> mContentNflItem
            else -> null
        }
    }
}
