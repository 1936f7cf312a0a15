/*
 * Star-avatar sub-panel that supplies only its layout and does no view setup of its own.
 */
package com.tencent.qqsports.player.module.danmaku.comment

import android.content.Context
import android.os.Bundle
import com.tencent.qqsports.commentbar.submode.AdvancedModeBasePanelFragment
import com.tencent.qqsports.video.R

class AdvancedDanmakuStarAvatarPanelFragment : AdvancedModeBasePanelFragment() {

    override fun getLayoutRes() = R.layout.advanced_danmaku_star_avatar_panel_layout

    override fun initView(context: Context?) {}

    companion object {
        /**
         * Stores the target height and style mode in the fragment arguments, with the style mode
         * defaulting to 0 when the caller omits it.
         */
        fun newInstance(panelHeight: Int, panelStyleMode: Long = 0): AdvancedDanmakuStarAvatarPanelFragment = AdvancedDanmakuStarAvatarPanelFragment().apply {
            val args = Bundle()
            args.putInt("target_panel_height", panelHeight)
            args.putLong("panelStyleMode", panelStyleMode)
            arguments = args
        }
    }
}
