/*
 * Immutable payload holding one body type number for an item.
 */
package com.tencent.falco.base.libapi.effect.data;

public class BodyItemInfo {
    public final int bodyType;

    public BodyItemInfo(int bodyType) {
        this.bodyType = bodyType;
    }
}
