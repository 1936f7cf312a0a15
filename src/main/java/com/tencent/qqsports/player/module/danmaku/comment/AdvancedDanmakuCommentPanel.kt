/*
 * Comment panel for advanced danmaku that picks a fullscreen or portrait layout and quick-comment
 * style. It passes a style mode of 9284 in fullscreen and 530 otherwise to the face, text-property
 * and star-avatar sub-panels. The extra send parameters come from the text-property panel when it
 * is the advanced type. newInstance packs the bar mode, text limit, fullscreen and single-line
 * flags into the arguments and sets the theme.
 */
package com.tencent.qqsports.player.module.danmaku.comment

import android.os.Bundle
import com.tencent.qqsports.commentbar.CommentPanel
import com.tencent.qqsports.commentbar.submode.FacePanelFragment
import com.tencent.qqsports.commentbar.submode.PanelModeBaseFragment
import com.tencent.qqsports.commentbar.submode.quickcomment.QuickCommentStyle
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.video.R

class AdvancedDanmakuCommentPanel : CommentPanel() {
    override fun getLayoutResId(): Int {
        Loger.i(TAG, "->getLayoutResId()-isFullScreenMode:$isFullScreenMode")
        return if (isFullScreenMode) R.layout.comment_panel_advanced_danmaku_fullscreen_layout else R.layout.comment_panel_advanced_danmaku_layout
    }

    override fun isSingleLineControlBarMode() = isSingleLineControlBarMode

    override fun createDanmakuTxtPropertyFrag(contentHeight: Int): PanelModeBaseFragment {
        // Uses the same values as styleMode, so all sub-panels share one style.
        val paramStyleMode = if (isFullScreenMode) 9284L else 530L
        return AdvancedDanmakuTxtPropPanelFragment.newInstance(contentHeight, paramStyleMode).apply {
            // Links the text-property panel to the panel container and the edit text it styles.
            setEditText(mPanelContainer, getEditTextView())
        }
    }

    override fun createDanmakuStarAvatarFrag(contentHeight: Int): PanelModeBaseFragment {
        return AdvancedDanmakuStarAvatarPanelFragment.newInstance(contentHeight, styleMode)
    }

    override fun getQuickCommentStyle(): QuickCommentStyle {
        return if(isFullScreenMode) QuickCommentStyle.ADVANCED_LANDSCAPE else QuickCommentStyle.ADVANCED_PORTRAIT
    }

    override fun newInstanceFacePanelFragment(contentHeight: Int): FacePanelFragment = FacePanelFragment.newInstance(contentHeight, styleMode)

    // 面板样式: 全屏 9284, 竖屏 530
    private val styleMode: Long get() = if (isFullScreenMode)
        9284L
    else
        530L

    override fun getExParamBundle(): Bundle? {
        Loger.d(TAG, "-->getExParamBundle()--")
        // Falls back to the parent bundle when the panel is missing, is of another type, or
        // returns a null config.
        return (getDanmakuTxtPropertyPanel() as? AdvancedDanmakuTxtPropPanelFragment)?.getToSendDmConfig()
            ?: super.getExParamBundle()
    }

    companion object {
        private const val TAG = "AdvancedDanmakuCommentPanel"

        @JvmStatic
        fun newInstance(isFullscreen: Boolean, maxLimitCount: Int, isSingleLine: Boolean = isFullscreen): AdvancedDanmakuCommentPanel {
            val fragment = AdvancedDanmakuCommentPanel()
            val args = Bundle()
            args.putInt("bar_mode", 1537)
            args.putInt("max_txt_length", maxLimitCount)
            args.putBoolean("full_screen", isFullscreen)
            args.putBoolean("single_line_control_bar", isSingleLine)
            fragment.arguments = args
            fragment.setTheme(if (isFullscreen) 1 else 0)
            return fragment
        }
    }
}
