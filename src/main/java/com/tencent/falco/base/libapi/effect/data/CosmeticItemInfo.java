/*
 * Immutable payload pairing a cosmetic material string with an extra string.
 */
package com.tencent.falco.base.libapi.effect.data;

public class CosmeticItemInfo {
    public final String material;
    public final String extra;

    public CosmeticItemInfo(String material, String extra) {
        this.material = material;
        this.extra = extra;
    }
}
