/*
 * Holds one clarity option in wire form, copying the name and value straight from a ClarityInfo.
 */
package com.lanvenex.projection.lan.castmessage;

import com.lanvenex.projection.common.entity.ClarityInfo;

public class LanPlayDef {
    public String name = ""; // 清晰度名称
    public String value = ""; // 清晰度值

    public LanPlayDef(ClarityInfo clarityInfo) {
        this.name = clarityInfo.name;
        this.value = clarityInfo.value;
    }
}
