/*
 * Holds one navigation entry's fill data: a start position and range, the tab data object and that
 * object's index. The tab data is typed as IGSNavDataListener, so it can hold a player tab or a
 * trend section, which are both shown implementing that interface. It only stores values from the
 * constructor or setters.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import com.tencent.qqsports.player.business.gamesports.listener.IGSNavDataListener;

import java.io.Serializable;

public final class GsNavFillDataItem implements Serializable {


    public final int getEffectWrapperStartPos() {
        return effectWrapperStartPos;
    }

    public final void setEffectWrapperStartPos(int effectWrapperStartPos) {
        this.effectWrapperStartPos = effectWrapperStartPos;
    }

    public final int getEffectWrapperRange() {
        return effectWrapperRange;
    }

    public final void setEffectWrapperRange(int effectWrapperRange) {
        this.effectWrapperRange = effectWrapperRange;
    }

    public final IGSNavDataListener getExtraData() {
        return extraData;
    }

    public final void setExtraData(IGSNavDataListener extraData) {
        this.extraData = extraData;
    }

    public final int getExtraDataIndex() {
        return extraDataIndex;
    }

    public final void setExtraDataIndex(int extraDataIndex) {
        this.extraDataIndex = extraDataIndex;
    }

    /**
     * Start position paired with the range below; the two are stored as given, with no check that
     * they agree.
     */
    private int effectWrapperStartPos;
    /**
     * Length that goes with the start position; not checked for being positive.
     */
    private int effectWrapperRange;
    /**
     * Tab data whose name, type and sub-item count drive the navigation entry.
     */
    private IGSNavDataListener extraData;
    /**
     * Position of extraData within its source list, stored as given.
     */
    private int extraDataIndex;

    public GsNavFillDataItem(int effectWrapperStartPos, int effectWrapperRange, IGSNavDataListener extraData, int extraDataIndex) {
        this.effectWrapperStartPos = effectWrapperStartPos;
        this.effectWrapperRange = effectWrapperRange;
        this.extraData = extraData;
        this.extraDataIndex = extraDataIndex;
    }
}
