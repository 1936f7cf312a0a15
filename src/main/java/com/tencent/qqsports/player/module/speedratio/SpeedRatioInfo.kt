/*
 * Holds one speed option as a display label and a multiplier; equality and hash both use both
 * fields, so equal options hash alike.
 */
package com.tencent.qqsports.player.module.speedratio

class SpeedRatioInfo(val ratioDesc: String, val ratio: Float) {

    override fun equals(other: Any?): Boolean {
        return if(other is SpeedRatioInfo) other.ratio == ratio && other.ratioDesc == ratioDesc else super.equals(other)
    }

    override fun hashCode(): Int {
        return ratioDesc.hashCode() + ratio.hashCode()
    }

    override fun toString(): String {
        return "ratioDesc: $ratioDesc, ratio : $ratio"
    }
}
