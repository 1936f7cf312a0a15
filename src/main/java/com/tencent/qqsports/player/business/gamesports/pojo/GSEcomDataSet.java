/*
 * Chart line data set that carries an extra colour value and a flag saying whether to use it, with
 * both kept next to the usual MPAndroidChart line-series data so drawing code can pick between the
 * two colours. The class only stores these two values and never reads them itself.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public final class GSEcomDataSet extends LineDataSet {
    public final int getOriginLineColor() {
        return originLineColor;
    }

    public final void setOriginLineColor(int originLineColor) {
        this.originLineColor = originLineColor;
    }

    public GSEcomDataSet(List<? extends Entry> entries, String label, int originLineColor) {
        // The raw List cast lets a list of any Entry subtype be passed to the LineDataSet
        // constructor, which takes a list of plain Entry.
        super((List)entries, label);
        this.originLineColor = originLineColor;
    }

    public final boolean isUseOriginLineColor() {
        return isUseOriginLineColor;
    }

    public final void setUseOriginLineColor(boolean useOriginLineColor) {
        this.isUseOriginLineColor = useOriginLineColor;
    }

    /**
     * Starts false, so the colour is not used until setUseOriginLineColor(true) is called.
     */
    private boolean isUseOriginLineColor;
    private int originLineColor;
}
