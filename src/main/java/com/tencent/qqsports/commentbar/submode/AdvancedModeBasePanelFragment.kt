/*
 * Reads the panel style and target panel height from the fragment arguments in initData, passes
 * the height to setTargetHeight, and paints the created view's background with the colour that
 * PanelStyle gives for the stored style.
 */
package com.tencent.qqsports.commentbar.submode

import android.os.Bundle
import android.view.View

import com.tencent.qqsports.logger.Loger

/**
 * Desc: 高级模式下的评论面板基类
 */
abstract class AdvancedModeBasePanelFragment : PanelModeBaseFragment() {
    /**
     * Style bits shared with subclasses; it stays 0L unless initData finds arguments.
     */
    protected var panelStyleMode: Long = 0L

    companion object {
        private const val TAG = "AdvancedModeBasePanelFragment"

        const val KEY_PANEL_STYLE_MODE = "panelStyleMode"
    }

    override fun initData() {
        val args = arguments
        // With no arguments the current value is kept, but Bundle.getLong returns 0L for a missing
        // key, so a bundle without this key resets the style to 0.
        panelStyleMode = args?.getLong(KEY_PANEL_STYLE_MODE) ?: panelStyleMode
        // Falls back to -1 both when there are no arguments and when the key is absent.
        var targetPanelHeight = arguments?.getInt("target_panel_height", -1) ?: -1
        Loger.i(TAG, "->initData()-panelStyleMode:${PanelStyle.toHexString(panelStyleMode)},targetPanelHeight:$targetPanelHeight")
        setTargetHeight(targetPanelHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(PanelStyle.getPanelBgColor(panelStyleMode))
    }

}
