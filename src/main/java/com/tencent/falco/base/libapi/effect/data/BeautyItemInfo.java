/*
 * Immutable payload holding one beauty type number for an item.
 */
package com.tencent.falco.base.libapi.effect.data;

public class BeautyItemInfo {
    public final int beautyType;

    public BeautyItemInfo(int beautyType) {
        this.beautyType = beautyType;
    }
}
