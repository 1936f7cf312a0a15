/*
 * Holds where a view goes inside its container: an index and size and margins given as fractions.
 */
package com.tencent.qqsports.codec.core.view;

public final class LocationParam {
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;
    /**
     * The four fractions below default to 0 until set. Their scale, whether 0–1 or 0–100, is set
     * by the code that fills them.
     */
    private float widthPercent;
    private float heightPercent;
    private float marginTopPercent;
    private float marginLeftPercent;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final float getWidthPercent() {
        return this.widthPercent;
    }

    public final void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    public final float getHeightPercent() {
        return this.heightPercent;
    }

    public final void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public final float getMarginTopPercent() {
        return this.marginTopPercent;
    }

    public final void setMarginTopPercent(float marginTopPercent) {
        this.marginTopPercent = marginTopPercent;
    }

    public final float getMarginLeftPercent() {
        return this.marginLeftPercent;
    }

    public final void setMarginLeftPercent(float marginLeftPercent) {
        this.marginLeftPercent = marginLeftPercent;
    }
}
