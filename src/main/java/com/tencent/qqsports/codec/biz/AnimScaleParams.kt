/*
 * Mutable scale and translation values for both axes; update overwrites all four in place.
 */
package com.tencent.qqsports.codec.biz

data class AnimScaleParams (var scaleX: Float, var scaleY: Float, var transX: Float, var transY: Float) {
    fun update(scaleX: Float, scaleY: Float, transX: Float, transY: Float) {
        this.scaleX = scaleX
        this.scaleY = scaleY
        this.transX = transX
        this.transY = transY
    }
}
