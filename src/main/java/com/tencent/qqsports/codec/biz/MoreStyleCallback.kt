/*
 * Mirrors the more-style animation of the video onto the codec controller's root view, applying
 * scale and horizontal offset so overlays track the video; the open and exit callbacks do nothing.
 */
package com.tencent.qqsports.codec.biz

import android.view.View

open class MoreStyleCallback(private val codecController: BaseCodecController) : MoreStyleController.IMoreStyleCallback {

    override fun onMoreStyleOpen(moreStyle: Int) {

    }

    override fun onVideoViewPropChanged(animatedValues: AnimScaleParams) {
        codecController.rootView?.let { updateRootViewProperty(it, animatedValues.scaleX, animatedValues.transX) }
    }

    override fun onExitMoreMode() {}

    /**
     * One scale is applied to both axes, and only the horizontal position moves.
     */
    protected open fun updateRootViewProperty(rootView: View, scale: Float, transX: Float) {
        rootView.apply {
            scaleX = scale
            scaleY = scale
            translationX = transX
        }
    }
}
