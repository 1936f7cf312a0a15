/*
 * Builds property sets for highlight-tab statistics and sends each one through WDKBossStat under
 * the same custom event id, exp_click_event. Each public method takes a fresh property set and
 * writes its own method-specific keys. Most of them then add the shared sub_ei, scene, matchId and
 * screenState keys through putKeyValue2Property, and every method tracks the event against the
 * application context.
 */
package com.tencent.qqsports.player.business.replay.boss

import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.common.CApplication
import java.util.Properties

/**
 * 回放-集锦相关Boss数据上报<br/>
 * - 搜索按钮、关键字事件<br/>
 * - tab页面pv
 */
class MatchHighlightsBoss {
    companion object {
        /**
         * 设置公共参数
         * @param properties BOSS属性
         * @param subEi 子事件
         * @param scene 集锦的类型
         * @param mid 比赛id
         * @param pageType 屏幕状态
         */
        private fun putKeyValue2Property(properties: Properties, subEi: String?,
                                         scene: String?, mid: String?, pageType: String?) {
            // These keys are shared by onTopBtnEvent, onPvEvent and onPvEndEvent;
            // onHighlightBtnClick writes matchId and screenState itself and never sets sub_ei or
            // scene.
            WDKBossStat.putKeValueToProperty(properties, "sub_ei", subEi)
            WDKBossStat.putKeValueToProperty(properties, "scene", scene)
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid)
            WDKBossStat.putKeValueToProperty(properties, "screenState", pageType)
        }

        /**
         * 搜索按钮、关键字事件
         * @param subEi 子事件
         * @param scene 集锦的类型
         * @param method 操作类型
         * @param btnName 按钮名称
         * @param mid 比赛id
         * @param pageType 屏幕状态
         * @param vid 视频vid
         */
        fun onTopBtnEvent(subEi: String?, scene: String?,
                          method: String?, btnName: String?,
                          mid: String?, pageType: String?,
                          vid: String?) {
            val properties = WDKBossStat.obtainProperty()
            WDKBossStat.putKeValueToProperty(properties, "method", method)
            WDKBossStat.putKeValueToProperty(properties, "vid", vid)
            WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName)
            putKeyValue2Property(properties, subEi, scene, mid, pageType)
            WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", true, properties)
        }

        /**
         * 集锦tab页面pv
         * @param scene 集锦的类型
         * @param mid 比赛id
         * @param pageType 屏幕状态
         */
        @JvmStatic
        fun onPvEvent(scene: String?, mid: String?, pageType: String?) {
            val properties = WDKBossStat.obtainProperty()
            WDKBossStat.putKeValueToProperty(properties, "method", "pv")
            // Page view events fix sub_ei to highlights, so scene is what tells which highlight
            // type is shown.
            putKeyValue2Property(properties, "highlights", scene, mid, pageType)
            WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", true, properties)
        }

        /**
         * 集锦tab页面pv结束
         * @param scene 集锦的类型
         * @param mid 比赛id
         * @param pageType 屏幕状态
         * @param stayTime 停留时长
         */
        @JvmStatic
        fun onPvEndEvent(scene: String?, mid: String?,
                         pageType: String?, stayTime: Long?) {
            val properties = WDKBossStat.obtainProperty()
            // A null stayTime passes null for stay_sec instead of a number string; how that is
            // stored is up to putKeValueToProperty.
            WDKBossStat.putKeValueToProperty(properties, "stay_sec", stayTime?.toString())
            WDKBossStat.putKeValueToProperty(properties, "method", "pv_end")
            putKeyValue2Property(properties, "highlights", scene, mid, pageType)
            WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", true, properties)
        }

        /**
         * Reports a click on the highlights cell; method and BtnName are fixed literals, so only
         * the match id and screen state vary between calls.
         */
        fun onHighlightBtnClick(mid: String?, pageType: String?) {
            val properties = WDKBossStat.obtainProperty()
            WDKBossStat.putKeValueToProperty(properties, "method", "click")
            WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_highlights")
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid)
            WDKBossStat.putKeValueToProperty(properties, "screenState", pageType)
            WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", true, properties)
        }
    }
}
