/*
 * Holds two debug switches for the feed list in companion-object state. The recommend-reason flag
 * is read from ProfileLocalPreference on its first query and written back on each toggle. The
 * style-debug flag is kept only in memory, so it resets to disabled with the process.
 */
package com.tencent.qqsports.basebusiness.feed

import com.tencent.qqsports.config.sp.ProfileLocalPreference

/**
 * feed列表热点调试工具
 *
 * 打开热点调试列表，有以下几个功能
 * 1：推荐理由：如果有的话，是否显示
 */
class HomeFeedListHelper {
    companion object {

        private const val KEY_ENABLE_RECOMMEND_REASON = "ENABLE_RECOMMEND_REASON"
        private const val STATUS_NONE = -1// 未设置过
        private const val STATUS_DISABLE = 0
        private const val STATUS_ENABLE = 1
        private var STYLE_DEBUG = STATUS_DISABLE

        /**
         * Starts at STATUS_NONE so that the first isEnableRecommendReason call loads the stored
         * value; a missing key falls back to STATUS_DISABLE.
         */
        private var RECOMMEND_REASON = STATUS_NONE

        /**
         * 判断是否显示推荐理由，首次调用时从本地配置读取
         */
        fun isEnableRecommendReason() =
            if(STATUS_NONE == RECOMMEND_REASON){
                RECOMMEND_REASON = ProfileLocalPreference.getInt(KEY_ENABLE_RECOMMEND_REASON,
                    STATUS_DISABLE)
                RECOMMEND_REASON
            } else{
                RECOMMEND_REASON
            } == STATUS_ENABLE

        private fun enableRecommendReason(isEnable: Boolean){
            RECOMMEND_REASON = if(isEnable)STATUS_ENABLE else STATUS_DISABLE
            // The cache is set before writing, so later reads skip the preference lookup; toggling
            // twice from disabled stores 1 and then 0.
            ProfileLocalPreference.putInt(KEY_ENABLE_RECOMMEND_REASON, RECOMMEND_REASON)
        }

        /**
         * 切换推荐理由的显示状态
         */
        fun toggleRecommendReason(){
            val isEnabled = isEnableRecommendReason()
            enableRecommendReason(!isEnabled)
        }

        //********** 调试样式 *********//
        fun isEnableStyleDebug() = STYLE_DEBUG == STATUS_ENABLE

        fun toggleStyleDebug(){
            STYLE_DEBUG = if(isEnableStyleDebug())STATUS_DISABLE else STATUS_ENABLE
        }
    }
}
