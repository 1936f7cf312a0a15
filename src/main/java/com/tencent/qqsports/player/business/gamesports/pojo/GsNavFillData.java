/*
 * Holds navigation fill data: a start position, the selected navigation index and an untyped list
 * of extra data. It only stores values set through the constructor or setters.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public final class GsNavFillData implements Serializable {
    public final int getEffectWrapperStartPos() {
        return effectWrapperStartPos;
    }

    public final void setEffectWrapperStartPos(int effectWrapperStartPos) {
        this.effectWrapperStartPos = effectWrapperStartPos;
    }

    public final int getSelectNavIndex() {
        return selectNavIndex;
    }

    public final void setSelectNavIndex(int selectNavIndex) {
        this.selectNavIndex = selectNavIndex;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public final ArrayList<Object> getExtraDataList() {
        return extraDataList;
    }

    public final void setExtraDataList(ArrayList<Object> extraDataList) {
        this.extraDataList = extraDataList;
    }

    /**
     * A position value set by whoever builds the object; nothing here checks its range.
     */
    private int effectWrapperStartPos;
    /**
     * An index into the navigation tabs, stored without bounds checks.
     */
    private int selectNavIndex;
    /**
     * Typed as Object, so callers must cast each element to the type they expect.
     */
    private ArrayList<Object> extraDataList;

    public GsNavFillData(int effectWrapperStartPos, int selectNavIndex, ArrayList<Object> extraDataList) {
        this.effectWrapperStartPos = effectWrapperStartPos;
        this.selectNavIndex = selectNavIndex;
        this.extraDataList = extraDataList;
    }
}
