/*
 * Maps a section bar's integer progress to an entry in configItems: that entry's name becomes the
 * shown text, and on release the entry is saved through DanmakuSettingFragment with itemFlag and
 * isLive. Progress past the end of the list shows an empty string and saves nothing.
 */
package com.tencent.qqsports.player.module.danmaku.settings.view

import com.tencent.qqsports.player.module.danmaku.config.ConfigItem
import com.tencent.qqsports.player.module.danmaku.settings.DanmakuSettingFragment

class SectionSeekProgressChangedListener(val itemFlag: String, var configItems: List<ConfigItem>, val isLive: Boolean) : IDanmakuSeekProgressChangedListener {
    override fun getProgressChangeShowText(progress: Int, progressFloat: Float): String {
        return if (progress < configItems.size) {
            configItems[progress].name
        } else {
            ""
        }
    }

    override fun onSeekFinished(progress: Int, progressFloat: Float) {
        if (progress < configItems.size) {
            DanmakuSettingFragment.saveSeekBarDmConfig(itemFlag, configItems[progress], isLive)
        }
    }

}
