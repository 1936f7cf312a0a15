/*
 * Backs the danmaku opacity slider. Progress 60 is labelled "60%", and when seeking ends the
 * progress is saved as text alpha in the isLive config. fraction is unused.
 */
package com.tencent.qqsports.player.module.danmaku.settings.view

import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalConfigManager

class AlphaSeekProgressChangedListener(val isLive: Boolean): IDanmakuSeekProgressChangedListener {

    override fun getProgressChangeShowText(progress: Int, fraction: Float): String {
        return "$progress%"
    }

    override fun onSeekFinished(progress: Int, fraction: Float) {
        with(DanmakuGlobalConfigManager.getInstance(isLive)) {
            setShowTextAlpha(progress)
        }
    }
}
